/*
 * Holds typed references to the ten id-bearing views of activity_streaks: an ImageView, four
 * TextViews, a TabLayout, a ViewPager, a RelativeLayout, a ProgressBar and a FrameLayout. Every
 * inflate and bind overload ends in ViewDataBinding with R.layout.activity_streaks. Those without
 * a component argument pass DataBindingUtil's default. The concrete subclass finds the views and
 * calls the protected constructor with them in field order.
 */
package com.talraTix.wristgear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.talraTix.wristgear.R;

/**
 * Binding for activity_streaks, the heart-rate analysis: header, day/week/month tabs, the pages, their loading overlay and a fragment container.
 */
public abstract class ActivityStreaksBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final TextView welcomeTv;

  @NonNull
  public final TextView dayAnalysysTab;

  @NonNull
  public final TextView weekAnalysysTab;

  @NonNull
  public final TextView monthAnalysysTab;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewpager;

  /**
   * A RelativeLayout held separately from progressBar, so code can toggle the two views
   * independently.
   */
  @NonNull
  public final RelativeLayout rvProgress;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout fragmentContainer;

  protected ActivityStreaksBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backArrow,
      TextView welcomeTv,
      TextView dayAnalysysTab,
      TextView weekAnalysysTab,
      TextView monthAnalysysTab,
      TabLayout tabLayout,
      ViewPager viewpager,
      RelativeLayout rvProgress,
      ProgressBar progressBar,
      FrameLayout fragmentContainer) {
    // Ten view parameters follow the three the parent needs. Their order must match the subclass's
    // casts of slots 1 to 10, or a view would land in the wrong field or fail its cast.
    super(_bindingComponent, _root, _localFieldCount);
    this.backArrow = backArrow;
    this.welcomeTv = welcomeTv;
    this.dayAnalysysTab = dayAnalysysTab;
    this.weekAnalysysTab = weekAnalysysTab;
    this.monthAnalysysTab = monthAnalysysTab;
    this.tabLayout = tabLayout;
    this.viewpager = viewpager;
    this.rvProgress = rvProgress;
    this.progressBar = progressBar;
    this.fragmentContainer = fragmentContainer;
  }

  @NonNull
  public static ActivityStreaksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityStreaksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal picks the binding class for R.layout.activity_streaks and runs its
    // constructor, so the fields are set when this returns.
    return ViewDataBinding.<ActivityStreaksBinding>inflateInternal(inflater, R.layout.activity_streaks, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityStreaksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityStreaksBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the root gets no layout parameters from one; the caller attaches it later.
    return ViewDataBinding.<ActivityStreaksBinding>inflateInternal(inflater, R.layout.activity_streaks, null, false, component);
  }

  public static ActivityStreaksBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Among the bind overloads, only this one accepts an explicit component; the one-argument bind
   * passes DataBindingUtil's default instead.
   */
  @Deprecated
  public static ActivityStreaksBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityStreaksBinding)bind(component, view, R.layout.activity_streaks);
  }
}
