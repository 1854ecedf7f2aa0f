/*
 * Gives typed access to the two id-bearing views of activity_watch, a FrameLayout and a
 * ProgressBar. It creates the binding either by inflating that layout or by binding a view already
 * inflated from it. All inflate and bind overloads end in ViewDataBinding with
 * R.layout.activity_watch, using DataBindingUtil's default component when none is given. The
 * concrete subclass finds the views and passes them to the protected constructor.
 */
package com.talraTix.wristgear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talraTix.wristgear.R;

/**
 * Binding for activity_watch, the watch settings' host: a fragment container and the progress shown while firmware versions load.
 */
public abstract class ActivityWatchBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * Final, like the container; the constructor takes it second, after fragmentContainer.
   */
  @NonNull
  public final ProgressBar usermanualProgress;

  protected ActivityWatchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout fragmentContainer,
      ProgressBar usermanualProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainer = fragmentContainer;
    this.usermanualProgress = usermanualProgress;
  }

  @NonNull
  public static ActivityWatchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWatchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true and a non-null root, the inflated tree is added to root; otherwise
    // root only supplies layout parameters.
    return ViewDataBinding.<ActivityWatchBinding>inflateInternal(inflater, R.layout.activity_watch, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWatchBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityWatchBinding>inflateInternal(inflater, R.layout.activity_watch, null, false, component);
  }

  public static ActivityWatchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWatchBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of an activity_watch inflation.
    return (ActivityWatchBinding)bind(component, view, R.layout.activity_watch);
  }
}
