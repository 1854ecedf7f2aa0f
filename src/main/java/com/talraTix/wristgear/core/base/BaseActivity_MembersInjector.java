/*
 * Fills a BaseActivity's injected fields from three providers. Each injectMembers call asks every
 * provider for its value with get() and stores the two fragment dispatchers through
 * DaggerAppCompatActivity's own injector, then writes the view model factory into the activity
 * itself. Whether get() returns a fresh or a shared object is up to the provider. Injection has to
 * run before BaseActivity.onCreate, because that method hands viewModelFactory straight to
 * ViewModelProvider.
 */
package com.talraTix.wristgear.core.base;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import com.talraTix.wristgear.viewmodel.ViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of a BaseActivity: the two fragment injectors of
 * DaggerAppCompatActivity and the shared ViewModelFactory.
 */
public final class BaseActivity_MembersInjector<V extends ViewModel, B extends ViewDataBinding>
    implements MembersInjector<BaseActivity<V, B>> {
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  private final Provider<DispatchingAndroidInjector<android.app.Fragment>>
      frameworkFragmentInjectorProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public BaseActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * The factory method only wraps the constructor; V and B are chosen by the caller and do not
   * change what gets injected.
   */
  public static <V extends ViewModel, B extends ViewDataBinding>
      MembersInjector<BaseActivity<V, B>> create(
          Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
          Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
          Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new BaseActivity_MembersInjector<V, B>(
        supportFragmentInjectorProvider, frameworkFragmentInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(BaseActivity<V, B> instance) {
    // The fragment dispatchers are fields of DaggerAppCompatActivity, so they are set through that
    // class's injector rather than assigned here.
    DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
        instance, supportFragmentInjectorProvider.get());
    DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
        instance, frameworkFragmentInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static <V extends ViewModel, B extends ViewDataBinding> void injectViewModelFactory(
      BaseActivity<V, B> instance, ViewModelFactory viewModelFactory) {
    // The field is package-private, which is why this class lives in the same package as
    // BaseActivity.
    instance.viewModelFactory = viewModelFactory;
  }
}
