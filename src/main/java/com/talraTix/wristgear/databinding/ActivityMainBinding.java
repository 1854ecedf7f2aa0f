/*
 * Exposes the eleven id-carrying views of activity_main: a LinearLayout, five ImageButtons, a
 * FrameLayout, and two RelativeLayout and LinearLayout pairs. The static inflate overloads all
 * reach ViewDataBinding.inflateInternal and the bind overloads reach ViewDataBinding.bind, both
 * with R.layout.activity_main, so the concrete class comes from the mapper. The fields are final
 * and set once.
 */
package com.talraTix.wristgear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talraTix.wristgear.R;

/**
 * Binding for activity_main: the tab content, the bottom navigation and the two first-run hints.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout navBarLayout;

  @NonNull
  public final ImageButton navHome;

  @NonNull
  public final ImageButton navAnalysys;

  @NonNull
  public final ImageButton navActivity;

  @NonNull
  public final ImageButton navWatch;

  @NonNull
  public final ImageButton navProfile;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * rlOverlay and rlTopOverlay are separate views at slots 8 and 10, each followed by its
   * LinearLayout at slots 9 and 11.
   */
  @NonNull
  public final RelativeLayout rlOverlay;

  @NonNull
  public final LinearLayout layoutOkay;

  @NonNull
  public final RelativeLayout rlTopOverlay;

  @NonNull
  public final LinearLayout layoutTopOkay;

  /**
   * The eleven views must arrive in exactly this order, which is the order of slots 1 to 11 in the
   * subclass.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout navBarLayout,
      ImageButton navHome,
      ImageButton navAnalysys,
      ImageButton navActivity,
      ImageButton navWatch,
      ImageButton navProfile,
      FrameLayout fragmentContainer,
      RelativeLayout rlOverlay,
      LinearLayout layoutOkay,
      RelativeLayout rlTopOverlay,
      LinearLayout layoutTopOkay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navBarLayout = navBarLayout;
    this.navHome = navHome;
    this.navAnalysys = navAnalysys;
    this.navActivity = navActivity;
    this.navWatch = navWatch;
    this.navProfile = navProfile;
    this.fragmentContainer = fragmentContainer;
    this.rlOverlay = rlOverlay;
    this.layoutOkay = layoutOkay;
    this.rlTopOverlay = rlTopOverlay;
    this.layoutTopOkay = layoutTopOkay;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies DataBindingUtil's default component, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // A non-null root provides layout parameters, and attachToRoot set to true also adds the
    // inflated view to root.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates detached, with no parent to supply layout parameters.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    // view must be the root of an inflated activity_main tree.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
