/*
 * Collects the app's ViewModels into a multibound map, with each entry keyed by its class through
 * @ViewModelKey, and binds ViewModelFactory as the ViewModelProvider.Factory that screens ask for.
 * Each ViewModel class must itself be injectable for its @Binds to resolve. Registering a new
 * ViewModel takes one more method of the same shape.
 */
package com.talraTix.wristgear.di.module;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.talraTix.wristgear.di.ViewModelKey;
import com.talraTix.wristgear.viewmodel.AlarmViewModel;
import com.talraTix.wristgear.viewmodel.AlertsViewModel;
import com.talraTix.wristgear.viewmodel.BloodOxygenStreaksViewModel;
import com.talraTix.wristgear.viewmodel.CalorieStreaksViewModel;
import com.talraTix.wristgear.viewmodel.FeaturesViewModel;
import com.talraTix.wristgear.viewmodel.MainViewModel;
import com.talraTix.wristgear.viewmodel.OnBoardingViewModel;
import com.talraTix.wristgear.viewmodel.PersonalDataViewModel;
import com.talraTix.wristgear.viewmodel.SleepStreaksViewModel;
import com.talraTix.wristgear.viewmodel.StepsStreaksViewModel;
import com.talraTix.wristgear.viewmodel.StreaksViewModel;
import com.talraTix.wristgear.viewmodel.ViewModelFactory;
import com.talraTix.wristgear.viewmodel.WatchFaceViewModel;
import com.talraTix.wristgear.viewmodel.WatchViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;

@Module
public abstract class ViewModelModule {

    @Binds
    @IntoMap
    @ViewModelKey(MainViewModel.class)
    abstract ViewModel bindsMainViewModel(MainViewModel mainViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(WatchViewModel.class)
    abstract ViewModel bindsWatchViewModel(WatchViewModel watchViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(StreaksViewModel.class)
    abstract ViewModel bindsStreaksViewModel(StreaksViewModel streaksViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(FeaturesViewModel.class)
    abstract ViewModel bindsFeaturesViewModel(FeaturesViewModel featuresViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(SleepStreaksViewModel.class)
    abstract ViewModel bindsSleepStreaksViewModel(SleepStreaksViewModel sleepStreaksViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(StepsStreaksViewModel.class)
    abstract ViewModel bindsStepsStreaksViewModel(StepsStreaksViewModel stepsStreaksViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(CalorieStreaksViewModel.class)
    abstract ViewModel bindsCalorieStreaksViewModel(CalorieStreaksViewModel calorieStreaksViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(BloodOxygenStreaksViewModel.class)
    abstract ViewModel bindsBloodOxygenStreaksViewModel(BloodOxygenStreaksViewModel bloodOxygenStreaksViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(PersonalDataViewModel.class)
    abstract ViewModel bindsPersonalDataViewModel(PersonalDataViewModel personalDataViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(AlarmViewModel.class)
    abstract ViewModel bindsAlarmViewModel(AlarmViewModel alarmViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(AlertsViewModel.class)
    abstract ViewModel bindsAlertsViewModel(AlertsViewModel alertsViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(OnBoardingViewModel.class)
    abstract ViewModel bindsOnBoardingViewModel(OnBoardingViewModel onboardingViewModel);

    /**
     * WatchFaceViewModel is the last of thirteen entries, and any ViewModel left out of this
     * module has no map entry.
     */
    @Binds
    @IntoMap
    @ViewModelKey(WatchFaceViewModel.class)
    abstract ViewModel bindsWatchFaceViewModel(WatchFaceViewModel watchFaceViewModel);

    /**
     * Binding the interface to ViewModelFactory lets any injection point ask for
     * ViewModelProvider.Factory without naming the concrete class, and this binding does not go
     * into the map.
     */
    @Binds
    abstract ViewModelProvider.Factory bindsViewModelFactory(ViewModelFactory factory);

}
