/*
 * The binding type for the activity_alerts layout, which exposes its fragment container as a
 * non-null field. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.activity_alerts. bind casts the result of ViewDataBinding.bind for an existing view of
 * that layout. Overloads without a component fall back to DataBindingUtil's default component.
 * ActivityAlertsBindingImpl passes the views to the protected constructor.
 */
package com.talraTix.wristgear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talraTix.wristgear.R;

/**
 * Binding for activity_alerts, the reminder screens' host: one fragment container.
 */
public abstract class ActivityAlertsBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout fragmentContainer;

  protected ActivityAlertsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout fragmentContainer) {
    // _localFieldCount is the number of observable fields the binding watches;
    // ActivityAlertsBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainer = fragmentContainer;
  }

  @NonNull
  public static ActivityAlertsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAlertsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAlertsBinding>inflateInternal(inflater, R.layout.activity_alerts, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAlertsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAlertsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the root gets no layout parameters from a container and is left unattached.
    return ViewDataBinding.<ActivityAlertsBinding>inflateInternal(inflater, R.layout.activity_alerts, null, false, component);
  }

  public static ActivityAlertsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAlertsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityAlertsBinding)bind(component, view, R.layout.activity_alerts);
  }
}
