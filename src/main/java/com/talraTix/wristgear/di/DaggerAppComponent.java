/*
 * Wires the app's objects together by hand-built providers. The root component holds one provider
 * per dependency, and initialize links them in order: the BLEApiHelper, database, HTTP client
 * chain, Retrofit Api and scheduler feed a data repository. That repository and the database feed
 * thirteen view-model factories, which are collected into a class-keyed map behind one shared
 * ViewModelFactory. Builder creates the component; it needs the App instance and supplies default
 * modules. inject(App) then gives the application dispatching injectors that map fifteen activity
 * classes and one service class to per-class subcomponent builders, while the other dispatchers
 * get empty maps.
 */
package com.talraTix.wristgear.di;

import android.app.Activity;
import android.app.Fragment;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.core.AppSchedulerProvider;
import com.talraTix.wristgear.core.base.BaseActivity_MembersInjector;
import com.talraTix.wristgear.di.ActivityBuilder_BindAlarmActivity.AlarmActivitySubcomponent;
import com.talraTix.wristgear.di.ActivityBuilder_BindAlertActivity.AlertsActivitySubcomponent;
import com.talraTix.wristgear.di.ActivityBuilder_BindBloodOxygenStreaksActivity.BloodOxygenStreaksActivitySubcomponent;
import com.talraTix.wristgear.di.ActivityBuilder_BindCalorieStreaksActivity.CalorieStreaksActivitySubcomponent;
import com.talraTix.wristgear.di.ActivityBuilder_BindFeaturesActivity.FeaturesActivitySubcomponent;
import com.talraTix.wristgear.di.ActivityBuilder_BindGoalActivity.GoalActivitySubcomponent;
import com.talraTix.wristgear.di.ActivityBuilder_BindMainActivity.MainActivitySubcomponent;
import com.talraTix.wristgear.di.ActivityBuilder_BindOnBoardingActivity.OnBoardingActivitySubcomponent;
import com.talraTix.wristgear.di.ActivityBuilder_BindPersonalDataActivity.PersonalDataActivitySubcomponent;
import com.talraTix.wristgear.di.ActivityBuilder_BindProfileActivity.ProfileActivitySubcomponent;
import com.talraTix.wristgear.di.ActivityBuilder_BindSleepStreaksActivity.SleepStreaksActivitySubcomponent;
import com.talraTix.wristgear.di.ActivityBuilder_BindStepsStreaksActivity.StepsStreaksActivitySubcomponent;
import com.talraTix.wristgear.di.ActivityBuilder_BindStreaksActivity.StreaksActivitySubcomponent;
import com.talraTix.wristgear.di.ActivityBuilder_BindSyncWearableDataServvice.SyncWearableDataServiceSubcomponent;
import com.talraTix.wristgear.di.ActivityBuilder_BindWatchActivity.WatchActivitySubcomponent;
import com.talraTix.wristgear.di.ActivityBuilder_BindWatchFaceActivity.WatchFaceActivitySubcomponent;
import com.talraTix.wristgear.di.module.AppModule;
import com.talraTix.wristgear.di.module.AppModule_ProvideAppDatabaseFactory;
import com.talraTix.wristgear.di.module.AppModule_ProvideBLEApiHelperFactory;
import com.talraTix.wristgear.di.module.AppModule_ProvideContextFactory;
import com.talraTix.wristgear.di.module.AppModule_ProvideSchedulerProviderFactory;
import com.talraTix.wristgear.di.module.NetworkModule;
import com.talraTix.wristgear.di.module.NetworkModule_ProvideApiFactory;
import com.talraTix.wristgear.di.module.NetworkModule_ProvideHTTPLOGGINGInterceptorsFactory;
import com.talraTix.wristgear.di.module.NetworkModule_ProvideInterceptorFactory;
import com.talraTix.wristgear.di.module.NetworkModule_ProvideOkHttpFactory;
import com.talraTix.wristgear.di.module.NetworkModule_ProvideRetrofitFactory;
import com.talraTix.wristgear.model.SDK.BLEApiHelper;
import com.talraTix.wristgear.model.api.Api;
import com.talraTix.wristgear.model.db.AppDatabase;
import com.talraTix.wristgear.model.db.DataRepository_Factory;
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
import com.talraTix.wristgear.viewmodel.AlarmViewModel;
import com.talraTix.wristgear.viewmodel.AlarmViewModel_Factory;
import com.talraTix.wristgear.viewmodel.AlertsViewModel;
import com.talraTix.wristgear.viewmodel.AlertsViewModel_Factory;
import com.talraTix.wristgear.viewmodel.BloodOxygenStreaksViewModel;
import com.talraTix.wristgear.viewmodel.BloodOxygenStreaksViewModel_Factory;
import com.talraTix.wristgear.viewmodel.CalorieStreaksViewModel;
import com.talraTix.wristgear.viewmodel.CalorieStreaksViewModel_Factory;
import com.talraTix.wristgear.viewmodel.FeaturesViewModel;
import com.talraTix.wristgear.viewmodel.FeaturesViewModel_Factory;
import com.talraTix.wristgear.viewmodel.MainViewModel;
import com.talraTix.wristgear.viewmodel.MainViewModel_Factory;
import com.talraTix.wristgear.viewmodel.OnBoardingViewModel;
import com.talraTix.wristgear.viewmodel.OnBoardingViewModel_Factory;
import com.talraTix.wristgear.viewmodel.PersonalDataViewModel;
import com.talraTix.wristgear.viewmodel.PersonalDataViewModel_Factory;
import com.talraTix.wristgear.viewmodel.SleepStreaksViewModel;
import com.talraTix.wristgear.viewmodel.SleepStreaksViewModel_Factory;
import com.talraTix.wristgear.viewmodel.StepsStreaksViewModel;
import com.talraTix.wristgear.viewmodel.StepsStreaksViewModel_Factory;
import com.talraTix.wristgear.viewmodel.StreaksViewModel;
import com.talraTix.wristgear.viewmodel.StreaksViewModel_Factory;
import com.talraTix.wristgear.viewmodel.ViewModelFactory;
import com.talraTix.wristgear.viewmodel.ViewModelFactory_Factory;
import com.talraTix.wristgear.viewmodel.WatchFaceViewModel;
import com.talraTix.wristgear.viewmodel.WatchFaceViewModel_Factory;
import com.talraTix.wristgear.viewmodel.WatchViewModel;
import com.talraTix.wristgear.viewmodel.WatchViewModel_Factory;
import com.ihsanbal.logging.LoggingInterceptor;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * Root component. Its nested subcomponent classes are inner (non-static), so each one reads the
 * parent's providers and dispatcher helpers through DaggerAppComponent.this instead of holding
 * copies.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Each subcomponent-builder provider hands out a brand-new builder on every get(), so every
   * activity injection starts from a fresh builder and shares no seed with earlier ones.
   */
  private Provider<MainActivitySubcomponent.Builder> mainActivitySubcomponentBuilderProvider;

  private Provider<OnBoardingActivitySubcomponent.Builder>
      onBoardingActivitySubcomponentBuilderProvider;

  private Provider<WatchActivitySubcomponent.Builder> watchActivitySubcomponentBuilderProvider;

  private Provider<StreaksActivitySubcomponent.Builder> streaksActivitySubcomponentBuilderProvider;

  private Provider<CalorieStreaksActivitySubcomponent.Builder>
      calorieStreaksActivitySubcomponentBuilderProvider;

  private Provider<BloodOxygenStreaksActivitySubcomponent.Builder>
      bloodOxygenStreaksActivitySubcomponentBuilderProvider;

  private Provider<StepsStreaksActivitySubcomponent.Builder>
      stepsStreaksActivitySubcomponentBuilderProvider;

  private Provider<SleepStreaksActivitySubcomponent.Builder>
      sleepStreaksActivitySubcomponentBuilderProvider;

  private Provider<WatchFaceActivitySubcomponent.Builder>
      watchFaceActivitySubcomponentBuilderProvider;

  private Provider<ProfileActivitySubcomponent.Builder> profileActivitySubcomponentBuilderProvider;

  private Provider<GoalActivitySubcomponent.Builder> goalActivitySubcomponentBuilderProvider;

  private Provider<PersonalDataActivitySubcomponent.Builder>
      personalDataActivitySubcomponentBuilderProvider;

  private Provider<AlarmActivitySubcomponent.Builder> alarmActivitySubcomponentBuilderProvider;

  private Provider<AlertsActivitySubcomponent.Builder> alertsActivitySubcomponentBuilderProvider;

  private Provider<FeaturesActivitySubcomponent.Builder>
      featuresActivitySubcomponentBuilderProvider;

  /**
   * The only service-side builder provider; getServiceInjectorFactories is where it is exposed,
   * and no activity map refers to it.
   */
  private Provider<SyncWearableDataServiceSubcomponent.Builder>
      syncWearableDataServiceSubcomponentBuilderProvider;

  /**
   * This and the other app-wide providers below are wrapped in DoubleCheck during initialize, so
   * each yields one instance for the lifetime of this component.
   */
  private Provider<BLEApiHelper> provideBLEApiHelperProvider;

  private Provider<Context> provideContextProvider;

  /**
   * Wraps the App passed to Builder.seedInstance; every get() returns that same object, and it is
   * the root that provideContextProvider builds on.
   */
  private Provider<App> seedInstanceProvider;

  /**
   * Single database instance; it is passed both to the repository and directly to every view-model
   * factory, so all of them see the same database object.
   */
  private Provider<AppDatabase> provideAppDatabaseProvider;

  /**
   * The two interceptor providers are both inputs of provideOkHttpProvider and are not read
   * anywhere else in this class.
   */
  private Provider<LoggingInterceptor> provideInterceptorProvider;

  private Provider<HttpLoggingInterceptor> provideHTTPLOGGINGInterceptorsProvider;

  /**
   * Shared OkHttpClient, built from both interceptors and consumed only by the Retrofit provider.
   */
  private Provider<OkHttpClient> provideOkHttpProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<Api> provideApiProvider;

  /**
   * Scheduler provider handed to the repository; only the repository consumes it here.
   */
  private Provider<AppSchedulerProvider> provideSchedulerProvider;

  /**
   * Not wrapped in DoubleCheck, so each get() builds a new repository; every view model created
   * through its factory therefore gets its own repository, while the repository's inputs stay
   * shared singletons.
   */
  private DataRepository_Factory dataRepositoryProvider;

  /**
   * The thirteen view-model factories are unscoped, so the ViewModelFactory receives a new view
   * model on each request through them.
   */
  private MainViewModel_Factory mainViewModelProvider;

  private OnBoardingViewModel_Factory onBoardingViewModelProvider;

  private PersonalDataViewModel_Factory personalDataViewModelProvider;

  private WatchViewModel_Factory watchViewModelProvider;

  private AlarmViewModel_Factory alarmViewModelProvider;

  private AlertsViewModel_Factory alertsViewModelProvider;

  private FeaturesViewModel_Factory featuresViewModelProvider;

  private StreaksViewModel_Factory streaksViewModelProvider;

  private CalorieStreaksViewModel_Factory calorieStreaksViewModelProvider;

  private BloodOxygenStreaksViewModel_Factory bloodOxygenStreaksViewModelProvider;

  private StepsStreaksViewModel_Factory stepsStreaksViewModelProvider;

  private SleepStreaksViewModel_Factory sleepStreaksViewModelProvider;

  private WatchFaceViewModel_Factory watchFaceViewModelProvider;

  /**
   * Map from view-model class to its factory, built once in initialize; it holds providers, not
   * view models, so nothing is created until a lookup calls get().
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>>
      mapOfClassOfAndProviderOfViewModelProvider;

  /**
   * Scoped with DoubleCheck, so every injected activity receives the very same ViewModelFactory
   * object.
   */
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  /**
   * Only Builder.build calls this, and only after it has checked the seed and filled in default
   * modules, so initialize can read builder fields without null checks of its own.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Entry point for creating the component: call seedInstance with the App, then build.
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Builds a fresh map on every call. Each provider is cast to a raw Provider because the map's
   * value type, Provider of AndroidInjector.Factory, is not a supertype of Provider of a concrete
   * subcomponent builder under Java generics; that cast is why unchecked warnings are suppressed.
   */
  @SuppressWarnings("unchecked")
  private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
      getMapOfClassOfAndProviderOfFactoryOf() {
    // Fifteen is the exact number of entries that follow, used as a size hint. Example: a
    // MainActivity instance is looked up by MainActivity.class, whose provider yields a new
    // MainActivitySubcomponentBuilder.
    return MapBuilder.<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>newMapBuilder(
            15)
        .put(MainActivity.class, (Provider) mainActivitySubcomponentBuilderProvider)
        .put(OnBoardingActivity.class, (Provider) onBoardingActivitySubcomponentBuilderProvider)
        .put(WatchActivity.class, (Provider) watchActivitySubcomponentBuilderProvider)
        .put(StreaksActivity.class, (Provider) streaksActivitySubcomponentBuilderProvider)
        .put(CalorieStreaksActivity.class, (Provider) calorieStreaksActivitySubcomponentBuilderProvider)
        .put(BloodOxygenStreaksActivity.class, (Provider) bloodOxygenStreaksActivitySubcomponentBuilderProvider)
        .put(StepsStreaksActivity.class, (Provider) stepsStreaksActivitySubcomponentBuilderProvider)
        .put(SleepStreaksActivity.class, (Provider) sleepStreaksActivitySubcomponentBuilderProvider)
        .put(WatchFaceActivity.class, (Provider) watchFaceActivitySubcomponentBuilderProvider)
        .put(ProfileActivity.class, (Provider) profileActivitySubcomponentBuilderProvider)
        .put(GoalActivity.class, (Provider) goalActivitySubcomponentBuilderProvider)
        .put(PersonalDataActivity.class, (Provider) personalDataActivitySubcomponentBuilderProvider)
        .put(AlarmActivity.class, (Provider) alarmActivitySubcomponentBuilderProvider)
        .put(AlertsActivity.class, (Provider) alertsActivitySubcomponentBuilderProvider)
        .put(FeaturesActivity.class, (Provider) featuresActivitySubcomponentBuilderProvider)
        .build();
  }

  /**
   * Called once per inject(App). The dispatcher it returns uses the map above, so an activity
   * class without an entry there has no factory to dispatch to.
   */
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        getMapOfClassOfAndProviderOfFactoryOf());
  }

  /**
   * Empty map: no broadcast receiver has a factory in this component.
   */
  private DispatchingAndroidInjector<BroadcastReceiver>
      getDispatchingAndroidInjectorOfBroadcastReceiver() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(Collections.emptyMap());
  }

  /**
   * Also empty, and rebuilt on each call; every activity injection receives its own empty
   * framework-fragment dispatcher.
   */
  private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(Collections.emptyMap());
  }

  /**
   * Keyed by service class, with the same raw-Provider cast as the activity map for the same
   * generics reason.
   */
  @SuppressWarnings("unchecked")
  private Map<
          Class<? extends Service>,
          Provider<AndroidInjector.Factory<? extends Service>>>
      getServiceInjectorFactories() {
    // A single entry means SyncWearableDataService is the only service this dispatcher can serve.
    return Collections.singletonMap(
        SyncWearableDataService.class, (Provider) syncWearableDataServiceSubcomponentBuilderProvider);
  }

  /**
   * Wraps the one-entry service map; it is handed to the App in injectApp.
   */
  private DispatchingAndroidInjector<Service> getDispatchingAndroidInjectorOfService() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        getServiceInjectorFactories());
  }

  /**
   * No content-provider factories are registered, so the map is empty.
   */
  private DispatchingAndroidInjector<ContentProvider>
      getDispatchingAndroidInjectorOfContentProvider() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(Collections.emptyMap());
  }

  /**
   * Empty support-fragment dispatcher, built anew per call; it is used both for the App and for
   * every activity.
   */
  private DispatchingAndroidInjector<androidx.fragment.app.Fragment> getSupportFragmentInjector() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(Collections.emptyMap());
  }

  /**
   * Assignment order matters. Each create call captures the current value of the provider fields
   * it is given, so a dependency's field must already be set. For example, seedInstanceProvider
   * must precede provideContextProvider, the context must precede the database, and the repository
   * must precede every view-model factory, or the factory would hold null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Anonymous providers whose get() calls an inner-class constructor; because these builders are
    // inner classes, they are tied to this component instance.
    this.mainActivitySubcomponentBuilderProvider =
        new Provider<MainActivitySubcomponent.Builder>() {
          @Override
          public MainActivitySubcomponent.Builder get() {
            return new MainActivitySubcomponentBuilder();
          }
        };
    this.onBoardingActivitySubcomponentBuilderProvider =
        new Provider<OnBoardingActivitySubcomponent.Builder>() {
          @Override
          public OnBoardingActivitySubcomponent.Builder get() {
            return new OnBoardingActivitySubcomponentBuilder();
          }
        };
    this.watchActivitySubcomponentBuilderProvider =
        new Provider<WatchActivitySubcomponent.Builder>() {
          @Override
          public WatchActivitySubcomponent.Builder get() {
            return new WatchActivitySubcomponentBuilder();
          }
        };
    this.streaksActivitySubcomponentBuilderProvider =
            new Provider<StreaksActivitySubcomponent.Builder>() {
              @Override
              public StreaksActivitySubcomponent.Builder get() {
                return new StreaksActivitySubcomponentBuilder();
              }
            };
    this.calorieStreaksActivitySubcomponentBuilderProvider =
            new Provider<CalorieStreaksActivitySubcomponent.Builder>() {
              @Override
              public CalorieStreaksActivitySubcomponent.Builder get() {
                return new CalorieStreaksActivitySubcomponentBuilder();
              }
            };
    this.bloodOxygenStreaksActivitySubcomponentBuilderProvider =
            new Provider<BloodOxygenStreaksActivitySubcomponent.Builder>() {
              @Override
              public BloodOxygenStreaksActivitySubcomponent.Builder get() {
                return new BloodOxygenStreaksActivitySubcomponentBuilder();
              }
            };
    this.stepsStreaksActivitySubcomponentBuilderProvider =
            new Provider<StepsStreaksActivitySubcomponent.Builder>() {
              @Override
              public StepsStreaksActivitySubcomponent.Builder get() {
                return new StepsStreaksActivitySubcomponentBuilder();
              }
            };
    this.sleepStreaksActivitySubcomponentBuilderProvider =
            new Provider<SleepStreaksActivitySubcomponent.Builder>() {
              @Override
              public SleepStreaksActivitySubcomponent.Builder get() {
                return new SleepStreaksActivitySubcomponentBuilder();
              }
            };
    this.watchFaceActivitySubcomponentBuilderProvider =
        new Provider<WatchFaceActivitySubcomponent.Builder>() {
          @Override
          public WatchFaceActivitySubcomponent.Builder get() {
            return new WatchFaceActivitySubcomponentBuilder();
          }
        };
    this.profileActivitySubcomponentBuilderProvider =
        new Provider<ProfileActivitySubcomponent.Builder>() {
          @Override
          public ProfileActivitySubcomponent.Builder get() {
            return new ProfileActivitySubcomponentBuilder();
          }
        };
    this.goalActivitySubcomponentBuilderProvider =
        new Provider<GoalActivitySubcomponent.Builder>() {
          @Override
          public GoalActivitySubcomponent.Builder get() {
            return new GoalActivitySubcomponentBuilder();
          }
        };
    this.personalDataActivitySubcomponentBuilderProvider =
        new Provider<PersonalDataActivitySubcomponent.Builder>() {
          @Override
          public PersonalDataActivitySubcomponent.Builder get() {
            return new PersonalDataActivitySubcomponentBuilder();
          }
        };
    this.alarmActivitySubcomponentBuilderProvider =
            new Provider<AlarmActivitySubcomponent.Builder>() {
              @Override
              public AlarmActivitySubcomponent.Builder get() {
                return new AlarmActivitySubcomponentBuilder();
              }
            };
    this.alertsActivitySubcomponentBuilderProvider =
            new Provider<AlertsActivitySubcomponent.Builder>() {
              @Override
              public AlertsActivitySubcomponent.Builder get() {
                return new AlertsActivitySubcomponentBuilder();
              }
            };
    this.featuresActivitySubcomponentBuilderProvider =
            new Provider<FeaturesActivitySubcomponent.Builder>() {
              @Override
              public FeaturesActivitySubcomponent.Builder get() {
                return new FeaturesActivitySubcomponentBuilder();
              }
            };
    // Builder provider for the service subcomponent; it is placed in the single-entry service map,
    // not the activity map.
    this.syncWearableDataServiceSubcomponentBuilderProvider =
        new Provider<SyncWearableDataServiceSubcomponent.Builder>() {
          @Override
          public SyncWearableDataServiceSubcomponent.Builder get() {
            return new SyncWearableDataServiceSubcomponentBuilder();
          }
        };
    // Only the module is needed here, so this line could sit anywhere before the repository is
    // created.
    this.provideBLEApiHelperProvider =
        DoubleCheck.provider(AppModule_ProvideBLEApiHelperFactory.create(builder.appModule));
    // Wraps the App given to the builder; Builder.build has already rejected a missing App.
    this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
    // Context comes from the module plus the App provider, which is why seedInstanceProvider is
    // assigned just above.
    this.provideContextProvider =
        DoubleCheck.provider(
            AppModule_ProvideContextFactory.create(builder.appModule, seedInstanceProvider));
    // The database needs only the context provider, so the context must exist first.
    this.provideAppDatabaseProvider =
        DoubleCheck.provider(AppModule_ProvideAppDatabaseFactory.create(provideContextProvider));
    // Both interceptors come from the network module alone; they must be set before the OkHttp
    // provider captures them.
    this.provideInterceptorProvider =
        DoubleCheck.provider(NetworkModule_ProvideInterceptorFactory.create(builder.networkModule));
    this.provideHTTPLOGGINGInterceptorsProvider =
            DoubleCheck.provider(NetworkModule_ProvideHTTPLOGGINGInterceptorsFactory.create(builder.networkModule));
    // Takes the module and both interceptor providers; if either field were still null here, the
    // client provider would carry that null.
    this.provideOkHttpProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideOkHttpFactory.create(
                builder.networkModule, provideInterceptorProvider,provideHTTPLOGGINGInterceptorsProvider));
    // Chain order: OkHttp client, then Retrofit, then Api. Each step captures the provider
    // assigned just before it.
    this.provideRetrofitProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideRetrofitFactory.create(
                builder.networkModule, provideOkHttpProvider));
    // The Api provider depends on the scoped Retrofit provider, so every Api lookup goes through
    // that single Retrofit instance.
    this.provideApiProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideApiFactory.create(builder.networkModule, provideRetrofitProvider));
    // The scheduler provider depends only on the app module; it is the last input the repository
    // needs.
    this.provideSchedulerProvider =
        DoubleCheck.provider(AppModule_ProvideSchedulerProviderFactory.create(builder.appModule));
    // All four inputs are already assigned at this point; the repository itself stays unscoped.
    this.dataRepositoryProvider =
        DataRepository_Factory.create(
            provideBLEApiHelperProvider,
            provideAppDatabaseProvider,
            provideApiProvider,
            provideSchedulerProvider);
    // Every view-model factory below takes the same two inputs: the unscoped repository provider
    // and the shared database provider.
    this.mainViewModelProvider =
        MainViewModel_Factory.create(dataRepositoryProvider, provideAppDatabaseProvider);
    this.onBoardingViewModelProvider =
        OnBoardingViewModel_Factory.create(dataRepositoryProvider, provideAppDatabaseProvider);
    this.personalDataViewModelProvider =
        PersonalDataViewModel_Factory.create(dataRepositoryProvider, provideAppDatabaseProvider);
    this.watchViewModelProvider =
            WatchViewModel_Factory.create(dataRepositoryProvider, provideAppDatabaseProvider);
    this.alarmViewModelProvider =
            AlarmViewModel_Factory.create(dataRepositoryProvider, provideAppDatabaseProvider);
    this.alertsViewModelProvider =
            AlertsViewModel_Factory.create(dataRepositoryProvider, provideAppDatabaseProvider);
    this.featuresViewModelProvider =
            FeaturesViewModel_Factory.create(dataRepositoryProvider, provideAppDatabaseProvider);
    this.streaksViewModelProvider =
            StreaksViewModel_Factory.create(dataRepositoryProvider, provideAppDatabaseProvider);
    this.calorieStreaksViewModelProvider =
            CalorieStreaksViewModel_Factory.create(dataRepositoryProvider, provideAppDatabaseProvider);
    this.bloodOxygenStreaksViewModelProvider =
            BloodOxygenStreaksViewModel_Factory.create(dataRepositoryProvider, provideAppDatabaseProvider);
    this.stepsStreaksViewModelProvider =
            StepsStreaksViewModel_Factory.create(dataRepositoryProvider, provideAppDatabaseProvider);
    this.sleepStreaksViewModelProvider =
            SleepStreaksViewModel_Factory.create(dataRepositoryProvider, provideAppDatabaseProvider);
    this.watchFaceViewModelProvider =
            WatchFaceViewModel_Factory.create(dataRepositoryProvider, provideAppDatabaseProvider);
    // Thirteen matches the number of put calls. Each value is cast to a raw Provider so a factory
    // of a concrete view model fits the Provider<ViewModel> value type. A class that is missing
    // here cannot be found in the map by the ViewModelFactory.
    this.mapOfClassOfAndProviderOfViewModelProvider =
        MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(13)
            .put(MainViewModel.class, (Provider) mainViewModelProvider)
            .put(OnBoardingViewModel.class, (Provider) onBoardingViewModelProvider)
            .put(PersonalDataViewModel.class, (Provider) personalDataViewModelProvider)
            .put(WatchViewModel.class, (Provider) watchViewModelProvider)
            .put(AlarmViewModel.class, (Provider) alarmViewModelProvider)
            .put(AlertsViewModel.class, (Provider) alertsViewModelProvider)
            .put(FeaturesViewModel.class, (Provider) featuresViewModelProvider)
            .put(StreaksViewModel.class, (Provider) streaksViewModelProvider)
            .put(CalorieStreaksViewModel.class, (Provider) calorieStreaksViewModelProvider)
            .put(BloodOxygenStreaksViewModel.class, (Provider) bloodOxygenStreaksViewModelProvider)
            .put(StepsStreaksViewModel.class, (Provider) stepsStreaksViewModelProvider)
            .put(SleepStreaksViewModel.class, (Provider) sleepStreaksViewModelProvider)
            .put(WatchFaceViewModel.class, (Provider) watchFaceViewModelProvider)
            .build();
    // Created last because it needs the finished map; wrapping it in DoubleCheck makes the factory
    // a single shared object.
    this.viewModelFactoryProvider =
        DoubleCheck.provider(ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
  }

  /**
   * Public entry point; the App must pass itself here before any activity or the service can be
   * injected through its dispatchers.
   */
  @Override
  public void inject(App app) {
    injectApp(app);
  }

  /**
   * Sets each dispatcher field on the App in turn and returns the same instance.
   */
  private App injectApp(App instance) {
    // Builds the activity map and dispatcher once per call; that dispatcher is what routes each
    // activity to its subcomponent builder.
    DaggerApplication_MembersInjector.injectActivityInjector(
        instance, getDispatchingAndroidInjectorOfActivity());
    DaggerApplication_MembersInjector.injectBroadcastReceiverInjector(
        instance, getDispatchingAndroidInjectorOfBroadcastReceiver());
    DaggerApplication_MembersInjector.injectFragmentInjector(
        instance, getDispatchingAndroidInjectorOfFragment());
    DaggerApplication_MembersInjector.injectServiceInjector(
        instance, getDispatchingAndroidInjectorOfService());
    DaggerApplication_MembersInjector.injectContentProviderInjector(
        instance, getDispatchingAndroidInjectorOfContentProvider());
    // Marks the App as injected after the framework-level injectors are in place, so its own check
    // does not inject it a second time.
    DaggerApplication_MembersInjector.injectSetInjected(instance);
    // Uses the support-library members injector, which sets the androidx fragment dispatcher
    // rather than the framework one set above.
    dagger.android.support.DaggerApplication_MembersInjector.injectSupportFragmentInjector(
        instance, getSupportFragmentInjector());
    // Returns the same App object that was passed in; inject(App) ignores this value.
    return instance;
  }

  /**
   * Collects the modules and the seed App. In this class nothing assigns the module fields except
   * build, so the component always runs with default AppModule and NetworkModule instances.
   */
  private static final class Builder extends AppComponent.Builder {
    private AppModule appModule;

    private NetworkModule networkModule;

    private App seedInstance;

    @Override
    public AppComponent build() {
      // Missing modules are filled with new default instances, so leaving them unset is not an
      // error.
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      // The App is required. Calling build without seedInstance throws IllegalStateException with
      // the App's canonical class name followed by " must be set".
      if (seedInstance == null) {
        throw new IllegalStateException(App.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    /**
     * checkNotNull throws at once on null, so a null App fails here rather than later in build.
     */
    @Override
    public void seedInstance(App instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Seed-then-build builder. The dispatcher's create path calls seedInstance with the activity and
   * then build; build refuses to run without a seed.
   */
  private final class MainActivitySubcomponentBuilder
      extends MainActivitySubcomponent.Builder {
    private MainActivity seedInstance;

    @Override
    public MainActivitySubcomponent build() {
      // Fails when no activity was seeded; the message names MainActivity's canonical class.
      if (seedInstance == null) {
        throw new IllegalStateException(MainActivity.class.getCanonicalName() + " must be set");
      }
      return new MainActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MainActivity arg0) {
      // Rejects null immediately; a later call replaces any earlier seed, though build only checks
      // that one is present.
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  /**
   * Subcomponent for MainActivity. It has no fields and keeps no state of its own.
   */
  private final class MainActivitySubcomponentImpl implements MainActivitySubcomponent {
    /**
     * Nothing is kept from the builder; the seed only serves the null check in build.
     */
    private MainActivitySubcomponentImpl(MainActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(MainActivity arg0) {
      injectMainActivity(arg0);
    }

    /**
     * Sets three members on the activity and returns it. The ViewModelFactory comes from the
     * scoped provider, so this activity gets the same factory as every other activity.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      // Each call builds a new empty support-fragment dispatcher, so activities never share
      // dispatcher objects.
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
          instance, DaggerAppComponent.this.getSupportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
          instance, DaggerAppComponent.this.getDispatchingAndroidInjectorOfFragment());
      // Supplies the view-model factory field that comes from the shared base activity's members
      // injector.
      BaseActivity_MembersInjector.injectViewModelFactory(
          instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Registered under OnBoardingActivity.class in the activity map; it follows the same
   * seed-then-build rule as the main-activity builder.
   */
  private final class OnBoardingActivitySubcomponentBuilder
      extends OnBoardingActivitySubcomponent.Builder {
    private OnBoardingActivity seedInstance;

    @Override
    public OnBoardingActivitySubcomponent build() {
      // Building with no seeded OnBoardingActivity throws IllegalStateException.
      if (seedInstance == null) {
        throw new IllegalStateException(
            OnBoardingActivity.class.getCanonicalName() + " must be set");
      }
      return new OnBoardingActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(OnBoardingActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  /**
   * Subcomponent for OnBoardingActivity; it keeps nothing from its builder.
   */
  private final class OnBoardingActivitySubcomponentImpl implements OnBoardingActivitySubcomponent {
    private OnBoardingActivitySubcomponentImpl(OnBoardingActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(OnBoardingActivity arg0) {
      injectOnBoardingActivity(arg0);
    }

    /**
     * Same three assignments as for MainActivity: support-fragment dispatcher, framework-fragment
     * dispatcher and the shared ViewModelFactory.
     */
    private OnBoardingActivity injectOnBoardingActivity(OnBoardingActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
          instance, DaggerAppComponent.this.getSupportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
          instance, DaggerAppComponent.this.getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectViewModelFactory(
          instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Builder for WatchActivity, reached through its key in the activity map.
   */
  private final class WatchActivitySubcomponentBuilder
      extends WatchActivitySubcomponent.Builder {
    private WatchActivity seedInstance;

    @Override
    public WatchActivitySubcomponent build() {
      // A missing seed fails here with WatchActivity's canonical name in the message.
      if (seedInstance == null) {
        throw new IllegalStateException(WatchActivity.class.getCanonicalName() + " must be set");
      }
      return new WatchActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(WatchActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  /**
   * Stateless subcomponent; inject passes the activity straight to the private method.
   */
  private final class WatchActivitySubcomponentImpl implements WatchActivitySubcomponent {
    private WatchActivitySubcomponentImpl(WatchActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(WatchActivity arg0) {
      injectWatchActivity(arg0);
    }

    /**
     * Both fragment dispatchers it sets are empty, so only the ViewModelFactory gives this
     * activity anything usable from this graph.
     */
    private WatchActivity injectWatchActivity(WatchActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
          instance, DaggerAppComponent.this.getSupportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
          instance, DaggerAppComponent.this.getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectViewModelFactory(
          instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Builder for StreaksActivity; a new one is created per injection by its anonymous provider.
   */
  private final class StreaksActivitySubcomponentBuilder
          extends StreaksActivitySubcomponent.Builder {
    private StreaksActivity seedInstance;

    @Override
    public StreaksActivitySubcomponent build() {
      // Guards against building without an activity.
      if (seedInstance == null) {
        throw new IllegalStateException(StreaksActivity.class.getCanonicalName() + " must be set");
      }
      return new StreaksActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(StreaksActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  /**
   * Subcomponent for StreaksActivity; the builder argument is accepted but not stored.
   */
  private final class StreaksActivitySubcomponentImpl implements StreaksActivitySubcomponent {
    private StreaksActivitySubcomponentImpl(StreaksActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(StreaksActivity arg0) {
      injectStreaksActivity(arg0);
    }

    /**
     * Injects the same three members as the other activity subcomponents.
     */
    private StreaksActivity injectStreaksActivity(StreaksActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
              instance, DaggerAppComponent.this.getSupportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
              instance, DaggerAppComponent.this.getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectViewModelFactory(
              instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Builder registered under CalorieStreaksActivity.class.
   */
  private final class CalorieStreaksActivitySubcomponentBuilder
          extends CalorieStreaksActivitySubcomponent.Builder {
    private CalorieStreaksActivity seedInstance;

    @Override
    public CalorieStreaksActivitySubcomponent build() {
      if (seedInstance == null) {
        // Exception text is the canonical class name plus " must be set".
        throw new IllegalStateException(CalorieStreaksActivity.class.getCanonicalName() + " must be set");
      }
      return new CalorieStreaksActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(CalorieStreaksActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  /**
   * Subcomponent for CalorieStreaksActivity with no state.
   */
  private final class CalorieStreaksActivitySubcomponentImpl implements CalorieStreaksActivitySubcomponent {
    private CalorieStreaksActivitySubcomponentImpl(CalorieStreaksActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(CalorieStreaksActivity arg0) {
      injectCalorieStreaksActivity(arg0);
    }

    /**
     * Reads the parent's providers through DaggerAppComponent.this; the ViewModelFactory it sets
     * is the single shared one.
     */
    private CalorieStreaksActivity injectCalorieStreaksActivity(CalorieStreaksActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
              instance, DaggerAppComponent.this.getSupportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
              instance, DaggerAppComponent.this.getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectViewModelFactory(
              instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Builder for BloodOxygenStreaksActivity, keyed by that class in the activity map.
   */
  private final class BloodOxygenStreaksActivitySubcomponentBuilder
          extends BloodOxygenStreaksActivitySubcomponent.Builder {
    private BloodOxygenStreaksActivity seedInstance;

    @Override
    public BloodOxygenStreaksActivitySubcomponent build() {
      // Building without a seeded activity throws.
      if (seedInstance == null) {
        throw new IllegalStateException(BloodOxygenStreaksActivity.class.getCanonicalName() + " must be set");
      }
      return new BloodOxygenStreaksActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(BloodOxygenStreaksActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  /**
   * Stateless subcomponent for BloodOxygenStreaksActivity.
   */
  private final class BloodOxygenStreaksActivitySubcomponentImpl implements BloodOxygenStreaksActivitySubcomponent {
    private BloodOxygenStreaksActivitySubcomponentImpl(BloodOxygenStreaksActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(BloodOxygenStreaksActivity arg0) {
      injectBloodOxygenStreaksActivity(arg0);
    }

    /**
     * Sets the two fragment dispatchers and the shared ViewModelFactory, then returns the same
     * instance.
     */
    private BloodOxygenStreaksActivity injectBloodOxygenStreaksActivity(BloodOxygenStreaksActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
              instance, DaggerAppComponent.this.getSupportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
              instance, DaggerAppComponent.this.getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectViewModelFactory(
              instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Builder for StepsStreaksActivity.
   */
  private final class StepsStreaksActivitySubcomponentBuilder
          extends StepsStreaksActivitySubcomponent.Builder {
    private StepsStreaksActivity seedInstance;

    @Override
    public StepsStreaksActivitySubcomponent build() {
      // Null-seed guard, as in the other builders.
      if (seedInstance == null) {
        throw new IllegalStateException(StepsStreaksActivity.class.getCanonicalName() + " must be set");
      }
      return new StepsStreaksActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(StepsStreaksActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  /**
   * Subcomponent for StepsStreaksActivity; its constructor discards the builder.
   */
  private final class StepsStreaksActivitySubcomponentImpl implements StepsStreaksActivitySubcomponent {
    private StepsStreaksActivitySubcomponentImpl(StepsStreaksActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(StepsStreaksActivity arg0) {
      injectStepsStreaksActivity(arg0);
    }

    /**
     * Two new empty fragment dispatchers are built for each call to this method.
     */
    private StepsStreaksActivity injectStepsStreaksActivity(StepsStreaksActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
              instance, DaggerAppComponent.this.getSupportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
              instance, DaggerAppComponent.this.getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectViewModelFactory(
              instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Builder for SleepStreaksActivity.
   */
  private final class SleepStreaksActivitySubcomponentBuilder
          extends SleepStreaksActivitySubcomponent.Builder {
    private SleepStreaksActivity seedInstance;

    @Override
    public SleepStreaksActivitySubcomponent build() {
      // Fails fast if seedInstance was never called.
      if (seedInstance == null) {
        throw new IllegalStateException(SleepStreaksActivity.class.getCanonicalName() + " must be set");
      }
      return new SleepStreaksActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SleepStreaksActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  /**
   * Stateless subcomponent for SleepStreaksActivity.
   */
  private final class SleepStreaksActivitySubcomponentImpl implements SleepStreaksActivitySubcomponent {
    private SleepStreaksActivitySubcomponentImpl(SleepStreaksActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(SleepStreaksActivity arg0) {
      injectSleepStreaksActivity(arg0);
    }

    /**
     * Injects the same three members; the view-model factory is fetched from the scoped provider
     * at injection time.
     */
    private SleepStreaksActivity injectSleepStreaksActivity(SleepStreaksActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
              instance, DaggerAppComponent.this.getSupportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
              instance, DaggerAppComponent.this.getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectViewModelFactory(
              instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Builder for WatchFaceActivity, registered under WatchFaceActivity.class.
   */
  private final class WatchFaceActivitySubcomponentBuilder
      extends WatchFaceActivitySubcomponent.Builder {
    private WatchFaceActivity seedInstance;

    @Override
    public WatchFaceActivitySubcomponent build() {
      // Missing seed leads to IllegalStateException.
      if (seedInstance == null) {
        throw new IllegalStateException(WatchFaceActivity.class.getCanonicalName() + " must be set");
      }
      return new WatchFaceActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(WatchFaceActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  /**
   * Subcomponent for WatchFaceActivity; nothing from the builder is kept.
   */
  private final class WatchFaceActivitySubcomponentImpl implements WatchFaceActivitySubcomponent {
    private WatchFaceActivitySubcomponentImpl(WatchFaceActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(WatchFaceActivity arg0) {
      injectWatchFaceActivity(arg0);
    }

    /**
     * The ViewModelFactory it sets draws on the same class-keyed map as every other activity's
     * factory.
     */
    private WatchFaceActivity injectWatchFaceActivity(WatchFaceActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
          instance, DaggerAppComponent.this.getSupportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
          instance, DaggerAppComponent.this.getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectViewModelFactory(
          instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Builder for ProfileActivity.
   */
  private final class ProfileActivitySubcomponentBuilder
      extends ProfileActivitySubcomponent.Builder {
    private ProfileActivity seedInstance;

    @Override
    public ProfileActivitySubcomponent build() {
      // Null-seed guard with the activity's canonical name in the message.
      if (seedInstance == null) {
        throw new IllegalStateException(ProfileActivity.class.getCanonicalName() + " must be set");
      }
      return new ProfileActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ProfileActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  /**
   * Stateless subcomponent for ProfileActivity.
   */
  private final class ProfileActivitySubcomponentImpl implements ProfileActivitySubcomponent {
    private ProfileActivitySubcomponentImpl(ProfileActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(ProfileActivity arg0) {
      injectProfileActivity(arg0);
    }

    /**
     * Sets the fragment dispatchers and the shared ViewModelFactory on the activity.
     */
    private ProfileActivity injectProfileActivity(ProfileActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
          instance, DaggerAppComponent.this.getSupportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
          instance, DaggerAppComponent.this.getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectViewModelFactory(
          instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Builder for GoalActivity; both GoalActivity and ProfileActivity have their own entries in the
   * activity map.
   */
  private final class GoalActivitySubcomponentBuilder
      extends GoalActivitySubcomponent.Builder {
    private GoalActivity seedInstance;

    @Override
    public GoalActivitySubcomponent build() {
      // A missing seed stops build here.
      if (seedInstance == null) {
        throw new IllegalStateException(GoalActivity.class.getCanonicalName() + " must be set");
      }
      return new GoalActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(GoalActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  /**
   * Subcomponent for GoalActivity with no stored state.
   */
  private final class GoalActivitySubcomponentImpl implements GoalActivitySubcomponent {
    private GoalActivitySubcomponentImpl(GoalActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(GoalActivity arg0) {
      injectGoalActivity(arg0);
    }

    /**
     * Same member set as the other activities; the result is the instance passed in.
     */
    private GoalActivity injectGoalActivity(GoalActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
          instance, DaggerAppComponent.this.getSupportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
          instance, DaggerAppComponent.this.getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectViewModelFactory(
          instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Builder for PersonalDataActivity.
   */
  private final class PersonalDataActivitySubcomponentBuilder
      extends PersonalDataActivitySubcomponent.Builder {
    private PersonalDataActivity seedInstance;

    @Override
    public PersonalDataActivitySubcomponent build() {
      // Throws when no PersonalDataActivity was seeded.
      if (seedInstance == null) {
        throw new IllegalStateException(
            PersonalDataActivity.class.getCanonicalName() + " must be set");
      }
      return new PersonalDataActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(PersonalDataActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  /**
   * Stateless subcomponent for PersonalDataActivity.
   */
  private final class PersonalDataActivitySubcomponentImpl
      implements PersonalDataActivitySubcomponent {
    private PersonalDataActivitySubcomponentImpl(PersonalDataActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(PersonalDataActivity arg0) {
      injectPersonalDataActivity(arg0);
    }

    /**
     * Sets three members; each call obtains the one shared ViewModelFactory.
     */
    private PersonalDataActivity injectPersonalDataActivity(PersonalDataActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
          instance, DaggerAppComponent.this.getSupportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
          instance, DaggerAppComponent.this.getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectViewModelFactory(
          instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Builder for AlarmActivity, keyed by AlarmActivity.class.
   */
  private final class AlarmActivitySubcomponentBuilder
          extends AlarmActivitySubcomponent.Builder {
    private AlarmActivity seedInstance;

    @Override
    public AlarmActivitySubcomponent build() {
      // Rejects a build with no seeded activity.
      if (seedInstance == null) {
        throw new IllegalStateException(AlarmActivity.class.getCanonicalName() + " must be set");
      }
      return new AlarmActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AlarmActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  /**
   * Subcomponent for AlarmActivity; its constructor ignores the builder.
   */
  private final class AlarmActivitySubcomponentImpl
          implements AlarmActivitySubcomponent {
    private AlarmActivitySubcomponentImpl(AlarmActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(AlarmActivity arg0) {
      injectAlarmActivity(arg0);
    }

    /**
     * Sets the same three members as every other activity subcomponent.
     */
    private AlarmActivity injectAlarmActivity(AlarmActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
              instance, DaggerAppComponent.this.getSupportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
              instance, DaggerAppComponent.this.getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectViewModelFactory(
              instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Builder for AlertsActivity.
   */
  private final class AlertsActivitySubcomponentBuilder
          extends AlertsActivitySubcomponent.Builder {
    private AlertsActivity seedInstance;

    @Override
    public AlertsActivitySubcomponent build() {
      // Null-seed guard.
      if (seedInstance == null) {
        throw new IllegalStateException(AlertsActivity.class.getCanonicalName() + " must be set");
      }
      return new AlertsActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AlertsActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  /**
   * Stateless subcomponent for AlertsActivity.
   */
  private final class AlertsActivitySubcomponentImpl
          implements AlertsActivitySubcomponent {
    private AlertsActivitySubcomponentImpl(AlertsActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(AlertsActivity arg0) {
      injectAlertsActivity(arg0);
    }

    /**
     * Injects both empty fragment dispatchers and the shared ViewModelFactory.
     */
    private AlertsActivity injectAlertsActivity(AlertsActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
              instance, DaggerAppComponent.this.getSupportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
              instance, DaggerAppComponent.this.getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectViewModelFactory(
              instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Builder for FeaturesActivity, the last entry in the activity map.
   */
  private final class FeaturesActivitySubcomponentBuilder
          extends FeaturesActivitySubcomponent.Builder {
    private FeaturesActivity seedInstance;

    @Override
    public FeaturesActivitySubcomponent build() {
      // Building without a seed throws IllegalStateException.
      if (seedInstance == null) {
        throw new IllegalStateException(FeaturesActivity.class.getCanonicalName() + " must be set");
      }
      return new FeaturesActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(FeaturesActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  /**
   * Subcomponent for FeaturesActivity with no state.
   */
  private final class FeaturesActivitySubcomponentImpl
          implements FeaturesActivitySubcomponent {
    private FeaturesActivitySubcomponentImpl(FeaturesActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(FeaturesActivity arg0) {
      injectFeaturesActivity(arg0);
    }

    /**
     * Same three assignments; returns the activity unchanged apart from those fields.
     */
    private FeaturesActivity injectFeaturesActivity(FeaturesActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
              instance, DaggerAppComponent.this.getSupportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
              instance, DaggerAppComponent.this.getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectViewModelFactory(
              instance, DaggerAppComponent.this.viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Builder for the service subcomponent, reached through the service map and not the activity
   * map.
   */
  private final class SyncWearableDataServiceSubcomponentBuilder
          extends SyncWearableDataServiceSubcomponent.Builder {
    private SyncWearableDataService seedInstance;

    @Override
    public SyncWearableDataServiceSubcomponent build() {
      // Like the activity builders, it refuses to build without a seeded service.
      if (seedInstance == null) {
        throw new IllegalStateException(
                SyncWearableDataService.class.getCanonicalName() + " must be set");
      }
      return new SyncWearableDataServiceSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SyncWearableDataService arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  /**
   * Subcomponent for SyncWearableDataService; unlike the activity subcomponents, it has no private
   * inject helper.
   */
  private final class SyncWearableDataServiceSubcomponentImpl
          implements SyncWearableDataServiceSubcomponent {
    private SyncWearableDataServiceSubcomponentImpl(SyncWearableDataServiceSubcomponentBuilder builder) {}

    /**
     * Injects no members, so the service receives nothing from this graph even though the
     * dispatcher routes it here.
     */
    @Override
    public void inject(SyncWearableDataService arg0) {}
  }
}
