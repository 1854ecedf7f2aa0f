/*
 * Holds typed references to the seven id-bearing views of activity_sleep_streaks: an ImageView,
 * four TextViews, a TabLayout and a ViewPager. It offers inflate and bind entry points keyed by
 * R.layout.activity_sleep_streaks. The overloads without a component argument use
 * DataBindingUtil's default component. The subclass finds the views and passes them to the
 * constructor in a fixed order.
 */
package com.talraTix.wristgear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.talraTix.wristgear.R;

/**
 * Binding for activity_sleep_streaks: header, day/week/month tabs and the pages.
 */
public abstract class ActivitySleepStreaksBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final TextView welcomeTv;

  /**
   * The three tab labels are plain TextViews, separate from the tabs of tabLayout; this binding
   * does not link them.
   */
  @NonNull
  public final TextView dayAnalysysTab;

  @NonNull
  public final TextView weekAnalysysTab;

  @NonNull
  public final TextView monthAnalysysTab;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * This is the androidx ViewPager, not ViewPager2, so it takes a PagerAdapter rather than a
   * RecyclerView adapter.
   */
  @NonNull
  public final ViewPager viewpager;

  protected ActivitySleepStreaksBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backArrow,
      TextView welcomeTv,
      TextView dayAnalysysTab,
      TextView weekAnalysysTab,
      TextView monthAnalysysTab,
      TabLayout tabLayout,
      ViewPager viewpager) {
    // Parameters arrive in the order the subclass casts slots 1 to 7, so adding a view means
    // changing both lists together.
    super(_bindingComponent, _root, _localFieldCount);
    this.backArrow = backArrow;
    this.welcomeTv = welcomeTv;
    this.dayAnalysysTab = dayAnalysysTab;
    this.weekAnalysysTab = weekAnalysysTab;
    this.monthAnalysysTab = monthAnalysysTab;
    this.tabLayout = tabLayout;
    this.viewpager = viewpager;
  }

  @NonNull
  public static ActivitySleepStreaksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySleepStreaksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Returns a binding whose fields are already filled, since the subclass constructor runs as
    // part of this call.
    return ViewDataBinding.<ActivitySleepStreaksBinding>inflateInternal(inflater, R.layout.activity_sleep_streaks, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySleepStreaksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySleepStreaksBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivitySleepStreaksBinding>inflateInternal(inflater, R.layout.activity_sleep_streaks, null, false, component);
  }

  public static ActivitySleepStreaksBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySleepStreaksBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySleepStreaksBinding)bind(component, view, R.layout.activity_sleep_streaks);
  }
}
