/*
 * Dagger module listing the activities, and one service, that receive members injection through
 * dagger.android. For each abstract method annotated with @ContributesAndroidInjector, Dagger
 * produces a companion module named ActivityBuilder_ plus the capitalised method name. That module
 * declares a subcomponent for the returned type and puts its builder into a map keyed by that
 * class. At runtime, an injector is found by looking up the instance's class in that map. The
 * methods have no bodies; only their return types and annotations matter.
 */
package com.talraTix.wristgear.di;

import com.talraTix.wristgear.view.ui.BloodOxygenStreaksActivity;
import com.talraTix.wristgear.view.ui.CalorieStreaksActivity;
import com.talraTix.wristgear.view.ui.MainActivity;
import com.talraTix.wristgear.view.ui.SleepStreaksActivity;
import com.talraTix.wristgear.view.ui.StepsStreaksActivity;
import com.talraTix.wristgear.view.ui.StreaksActivity;
import com.talraTix.wristgear.view.ui.WatchActivity;
import com.talraTix.wristgear.view.ui.alarm.AlarmActivity;
import com.talraTix.wristgear.view.ui.alerts.AlertsActivity;
import com.talraTix.wristgear.view.ui.features.FeaturesActivity;
import com.talraTix.wristgear.view.ui.onboarding.OnBoardingActivity;
import com.talraTix.wristgear.view.ui.personal.PersonalDataActivity;
import com.talraTix.wristgear.view.ui.profile.GoalActivity;
import com.talraTix.wristgear.view.ui.profile.ProfileActivity;
import com.talraTix.wristgear.view.ui.services.SyncWearableDataService;
import com.talraTix.wristgear.view.ui.watch.watchface.WatchFaceActivity;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/**
 * Declares the activities and services that get a generated Dagger injector.
 */

@Module
abstract class ActivityBuilder {

    /**
     * No modules are given, so this subcomponent can only supply bindings it inherits from its
     * parent component.
     */
    @ContributesAndroidInjector()
    abstract MainActivity bindMainActivity();


    @ContributesAndroidInjector()
    abstract WatchActivity bindWatchActivity();

    @ContributesAndroidInjector()
    abstract ProfileActivity bindProfileActivity();

    /**
     * An empty modules array has the same effect as the bare annotation on the other methods.
     */
    @ContributesAndroidInjector(
            modules = {}
    )
    abstract PersonalDataActivity bindPersonalDataActivity();

    @ContributesAndroidInjector()
    abstract OnBoardingActivity bindOnBoardingActivity();

    @ContributesAndroidInjector()
    abstract FeaturesActivity bindFeaturesActivity();


    @ContributesAndroidInjector()
    abstract AlarmActivity bindAlarmActivity();

    /**
     * The method name, not the activity name, decides the companion module's name: this one yields
     * ActivityBuilder_BindAlertActivity, which keys AlertsActivity.
     */
    @ContributesAndroidInjector()
    abstract AlertsActivity bindAlertActivity();

    /**
     * A service is declared the same way, so its injector is looked up by the service's class
     * rather than by an activity class.
     */
    @ContributesAndroidInjector()
    abstract SyncWearableDataService bindSyncWearableDataServvice();

    @ContributesAndroidInjector()
    abstract WatchFaceActivity bindWatchFaceActivity();

    @ContributesAndroidInjector()
    abstract CalorieStreaksActivity bindCalorieStreaksActivity();

    @ContributesAndroidInjector()
    abstract StepsStreaksActivity bindStepsStreaksActivity();

    @ContributesAndroidInjector()
    abstract SleepStreaksActivity bindSleepStreaksActivity();

    @ContributesAndroidInjector()
    abstract BloodOxygenStreaksActivity bindBloodOxygenStreaksActivity();

    @ContributesAndroidInjector()
    abstract GoalActivity bindGoalActivity();

    /**
     * Each return type must be distinct, since the companion modules use it as the map key.
     */
    @ContributesAndroidInjector()
    abstract StreaksActivity bindStreaksActivity();
}
