/*
 * Builds the Dagger provider graph by hand: the database from the app, the repository from the BLE
 * helper, database, Retrofit API chain and scheduler, then a one-entry map handed to the generated
 * ViewModelFactory_Factory. The view model is created, a steps row is inserted through
 * database.get(), and the row is read back through the view model's getall. The app comes from
 * PairedDeltaWatch.nearby and is released in tearDown.
 */
package com.talraTix.wristgear.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import androidx.lifecycle.ViewModel;

import com.talraTix.wristgear.di.module.AppModule;
import com.talraTix.wristgear.di.module.AppModule_ProvideAppDatabaseFactory;
import com.talraTix.wristgear.di.module.AppModule_ProvideBLEApiHelperFactory;
import com.talraTix.wristgear.di.module.AppModule_ProvideSchedulerProviderFactory;
import com.talraTix.wristgear.di.module.NetworkModule;
import com.talraTix.wristgear.di.module.NetworkModule_ProvideApiFactory;
import com.talraTix.wristgear.di.module.NetworkModule_ProvideHTTPLOGGINGInterceptorsFactory;
import com.talraTix.wristgear.di.module.NetworkModule_ProvideInterceptorFactory;
import com.talraTix.wristgear.di.module.NetworkModule_ProvideOkHttpFactory;
import com.talraTix.wristgear.di.module.NetworkModule_ProvideRetrofitFactory;
import com.talraTix.wristgear.model.db.AppDatabase;
import com.talraTix.wristgear.model.db.CRPStepsInfo;
import com.talraTix.wristgear.model.db.DataRepository;
import com.talraTix.wristgear.model.db.DataRepository_Factory;
import com.talraTix.wristgear.view.ui.services.PairedDeltaWatch;

import java.util.List;
import java.util.Map;

import javax.inject.Provider;

import dagger.internal.MapProviderFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * ViewModelFactory, given the view model map wired the way DaggerAppComponent wires it from
 * ViewModelModule's entries and the generated factories, builds the registered view model (here
 * the steps analysis one, reading the app's database) and refuses a class with no entry.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewModelFactoryTest {

    /** A view model no module registers. */
    static class UnknownViewModel extends ViewModel {
    }

    @After
    public void tearDown() {
        // Runs even when the test fails, so the next test starts from a stopped state.
        PairedDeltaWatch.stop();
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void createsTheRegisteredViewModelAndRefusesAnUnknownOne() {
        Application app = PairedDeltaWatch.nearby();
        AppModule appModule = new AppModule();
        NetworkModule networkModule = new NetworkModule();
        // Not wrapped in DoubleCheck, so unlike a scoped binding each get() asks the module again.
        Provider<AppDatabase> database = AppModule_ProvideAppDatabaseFactory.create(() -> app);
        // Generated factories take their providers in the order of the @Inject constructor: BLE
        // helper, database, API, scheduler; swapping any two breaks compilation, or mixes the
        // dependencies up where the types match.
        Provider<DataRepository> repository = DataRepository_Factory.create(
                AppModule_ProvideBLEApiHelperFactory.create(appModule), database,
                NetworkModule_ProvideApiFactory.create(networkModule, NetworkModule_ProvideRetrofitFactory.create(networkModule,
                        NetworkModule_ProvideOkHttpFactory.create(networkModule,
                                NetworkModule_ProvideInterceptorFactory.create(networkModule),
                                NetworkModule_ProvideHTTPLOGGINGInterceptorsFactory.create(networkModule)))),
                AppModule_ProvideSchedulerProviderFactory.create(appModule));
        // builder(1) sizes the map for its single entry; the raw Provider cast bridges Provider of
        // StepsStreaksViewModel to Provider of ViewModel, which is why unchecked and rawtypes are
        // suppressed.
        Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creators =
                MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(1)
                        .put(StepsStreaksViewModel.class, (Provider) StepsStreaksViewModel_Factory.create(repository, database))
                        .build();
        ViewModelFactory factory = ViewModelFactory_Factory.create(creators).get();

        // Created before the row is inserted; the assertion below still expects getall to return
        // that row.
        StepsStreaksViewModel steps = factory.create(StepsStreaksViewModel.class);
        // The assertion reads back the 4200 given here through getSteps.
        database.get().cRPStepsInfoDao().insert(new CRPStepsInfo("2024/02/01", 2, "AA:BB", 1706745600, 4200, 3100, 180, 45));
        List<CRPStepsInfo> days = PairedDeltaWatch.read(steps.getall());
        assertEquals(4200, days.get(0).getSteps());

        // UnknownViewModel has no entry in the map, so the factory is expected to throw
        // IllegalArgumentException rather than return null.
        assertThrows(IllegalArgumentException.class, () -> factory.create(UnknownViewModel.class));
    }
}
