package com.talraTix.wristgear.viewmodel;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import androidx.lifecycle.ViewModel;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import org.junit.Test;

/**
 * ViewModelFactory builds the view model registered for a class and refuses any other class.
 */
public class ViewModelFactoryTest {

    static class RegisteredViewModel extends ViewModel {
    }

    static class UnknownViewModel extends ViewModel {
    }

    @Test
    public void createsRegisteredViewModelAndRefusesUnknownOne() {
        RegisteredViewModel registered = new RegisteredViewModel();
        Provider<ViewModel> provider = () -> registered;
        Map<Class<? extends ViewModel>, Provider<ViewModel>> creators =
                Collections.singletonMap(RegisteredViewModel.class, provider);
        ViewModelFactory factory = ViewModelFactory_Factory.create(() -> creators).get();

        assertSame(registered, factory.create(RegisteredViewModel.class));
        assertThrows(IllegalArgumentException.class, () -> factory.create(UnknownViewModel.class));
    }
}
