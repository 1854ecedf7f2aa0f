/*
 * Base binding for the activity_watch_face layout: it exposes the layout's fragmentContainer view
 * and holds the WatchFaceViewModel variable, while the concrete subclass supplies setViewModel and
 * the rebinding logic. The static inflate overloads inflate R.layout.activity_watch_face through
 * ViewDataBinding.inflateInternal, and the bind overloads wrap a view that is already inflated.
 * Each overload without a component argument passes DataBindingUtil.getDefaultComponent() to the
 * deprecated overload that takes one.
 */
package com.talraTix.wristgear.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.viewmodel.WatchFaceViewModel;

public abstract class ActivityWatchFaceBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout fragmentContainer;

  @Bindable
  protected WatchFaceViewModel mViewModel;

  /**
   * The subclass calls this after mapping the layout's views, passing the view it found for the
   * fragment_container id.
   */
  protected ActivityWatchFaceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout fragmentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainer = fragmentContainer;
  }

  public abstract void setViewModel(@Nullable WatchFaceViewModel viewModel);

  @Nullable
  public WatchFaceViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityWatchFaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot follow LayoutInflater.inflate: with attachToRoot false, root only
    // supplies layout parameters for the inflated view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWatchFaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityWatchFaceBinding>inflateInternal(inflater, R.layout.activity_watch_face, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWatchFaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWatchFaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the returned root view to
    // a hierarchy itself.
    return ViewDataBinding.<ActivityWatchFaceBinding>inflateInternal(inflater, R.layout.activity_watch_face, null, false, component);
  }

  public static ActivityWatchFaceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWatchFaceBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_watch_face.
    return (ActivityWatchFaceBinding)bind(component, view, R.layout.activity_watch_face);
  }
}
