/*
 * Maps data-binding layout resources to their binding classes, and tag strings back to layouts.
 * INTERNAL_LAYOUT_ID_LOOKUP turns an R.layout ID into a small local code that picks a case in
 * getDataBinder. InnerLayoutIdLookup turns a root view's tag string back into an R.layout ID for
 * getLayoutId. A binding is built only when the view's tag names the same layout, so a view from
 * another layout causes an exception instead of being bound to the wrong fields. Layouts outside
 * the tables yield null or 0.
 */
package com.talraTix.wristgear;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talraTix.wristgear.databinding.ActivityAlarmBindingImpl;
import com.talraTix.wristgear.databinding.ActivityAlertsBindingImpl;
import com.talraTix.wristgear.databinding.ActivityBloodoxygenStreaksBindingImpl;
import com.talraTix.wristgear.databinding.ActivityCalorieStreaksBindingImpl;
import com.talraTix.wristgear.databinding.ActivityFeaturesBindingImpl;
import com.talraTix.wristgear.databinding.ActivityGuideBindingImpl;
import com.talraTix.wristgear.databinding.ActivityMainBindingImpl;
import com.talraTix.wristgear.databinding.ActivityOnboardingBindingImpl;
import com.talraTix.wristgear.databinding.ActivityPersonalDataBindingImpl;
import com.talraTix.wristgear.databinding.ActivityProfileBindingImpl;
import com.talraTix.wristgear.databinding.ActivitySleepStreaksBindingImpl;
import com.talraTix.wristgear.databinding.ActivityStepStreaksBindingImpl;
import com.talraTix.wristgear.databinding.ActivityStreaksBindingImpl;
import com.talraTix.wristgear.databinding.ActivityWatchBindingImpl;
import com.talraTix.wristgear.databinding.ActivityWatchFaceBindingImpl;
import com.talraTix.wristgear.databinding.SplashBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means the
   * layout is not one of these sixteen.
   */
  private static final int LAYOUT_ACTIVITYALARM = 1;

  private static final int LAYOUT_ACTIVITYALERTS = 2;

  private static final int LAYOUT_ACTIVITYBLOODOXYGENSTREAKS = 3;

  private static final int LAYOUT_ACTIVITYCALORIESTREAKS = 4;

  private static final int LAYOUT_ACTIVITYFEATURES = 5;

  private static final int LAYOUT_ACTIVITYGUIDE = 6;

  private static final int LAYOUT_ACTIVITYMAIN = 7;

  private static final int LAYOUT_ACTIVITYONBOARDING = 8;

  private static final int LAYOUT_ACTIVITYPERSONALDATA = 9;

  private static final int LAYOUT_ACTIVITYPROFILE = 10;

  private static final int LAYOUT_ACTIVITYSLEEPSTREAKS = 11;

  private static final int LAYOUT_ACTIVITYSTEPSTREAKS = 12;

  private static final int LAYOUT_ACTIVITYSTREAKS = 13;

  private static final int LAYOUT_ACTIVITYWATCH = 14;

  private static final int LAYOUT_ACTIVITYWATCHFACE = 15;

  private static final int LAYOUT_SPLASH = 16;

  /**
   * Keyed by R.layout resource ID; the initial capacity 16 matches the sixteen entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(16);

  static {
    // For example, R.layout.activity_alarm resolves to code 1, which selects the first case of the
    // switch in getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_alarm, LAYOUT_ACTIVITYALARM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_alerts, LAYOUT_ACTIVITYALERTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bloodoxygen_streaks, LAYOUT_ACTIVITYBLOODOXYGENSTREAKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_calorie_streaks, LAYOUT_ACTIVITYCALORIESTREAKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_features, LAYOUT_ACTIVITYFEATURES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_guide, LAYOUT_ACTIVITYGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_onboarding, LAYOUT_ACTIVITYONBOARDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_personal_data, LAYOUT_ACTIVITYPERSONALDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_profile, LAYOUT_ACTIVITYPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sleep_streaks, LAYOUT_ACTIVITYSLEEPSTREAKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_step_streaks, LAYOUT_ACTIVITYSTEPSTREAKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_streaks, LAYOUT_ACTIVITYSTREAKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_watch, LAYOUT_ACTIVITYWATCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_watch_face, LAYOUT_ACTIVITYWATCHFACE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.splash, LAYOUT_SPLASH);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown resource ID comes back as 0, skips the whole block and ends at return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A null tag is rejected before any comparison. For code 1 the tag must equal
      // "layout/activity_alarm_0", and the other layouts follow the same "layout/<name>_0"
      // pattern.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case either returns its binding or throws, so a known layout never reaches the final
      // return null.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYALARM: {
          // equals is called on the literal, so a tag that is not an equal String simply compares
          // false and leads to the exception below.
          if ("layout/activity_alarm_0".equals(tag)) {
            return new ActivityAlarmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_alarm is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYALERTS: {
          if ("layout/activity_alerts_0".equals(tag)) {
            return new ActivityAlertsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_alerts is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBLOODOXYGENSTREAKS: {
          if ("layout/activity_bloodoxygen_streaks_0".equals(tag)) {
            return new ActivityBloodoxygenStreaksBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bloodoxygen_streaks is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCALORIESTREAKS: {
          if ("layout/activity_calorie_streaks_0".equals(tag)) {
            return new ActivityCalorieStreaksBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_calorie_streaks is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFEATURES: {
          if ("layout/activity_features_0".equals(tag)) {
            return new ActivityFeaturesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_features is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGUIDE: {
          if ("layout/activity_guide_0".equals(tag)) {
            return new ActivityGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYONBOARDING: {
          if ("layout/activity_onboarding_0".equals(tag)) {
            return new ActivityOnboardingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_onboarding is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPERSONALDATA: {
          if ("layout/activity_personal_data_0".equals(tag)) {
            return new ActivityPersonalDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_personal_data is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPROFILE: {
          if ("layout/activity_profile_0".equals(tag)) {
            return new ActivityProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSLEEPSTREAKS: {
          if ("layout/activity_sleep_streaks_0".equals(tag)) {
            return new ActivitySleepStreaksBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sleep_streaks is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTEPSTREAKS: {
          if ("layout/activity_step_streaks_0".equals(tag)) {
            return new ActivityStepStreaksBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_step_streaks is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTREAKS: {
          if ("layout/activity_streaks_0".equals(tag)) {
            return new ActivityStreaksBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_streaks is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWATCH: {
          if ("layout/activity_watch_0".equals(tag)) {
            return new ActivityWatchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_watch is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWATCHFACE: {
          if ("layout/activity_watch_face_0".equals(tag)) {
            return new ActivityWatchFaceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_watch_face is invalid. Received: " + tag);
        }
        case  LAYOUT_SPLASH: {
          if ("layout/splash_0".equals(tag)) {
            return new SplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for splash is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for a resource ID that is not one of the sixteen layouts in the table.
    return null;
  }

  /**
   * Overload for a layout whose root is several views; only the tag of views[0] is examined.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // None of the sixteen layouts has a case here. A known layout whose first view has no tag
    // throws; one with a tag still returns null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, the same "not found" value that getDataBinder
    // uses.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is unboxed only after the null check, so an unknown tag cannot cause a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // For example, 1 gives "viewModel" and 0 gives "_all"; any other ID gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns one further mapper, from the data-binding base adapters library, in a list sized for
   * exactly that one entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder class, so this map is filled the first time convertBrIdToString reads it. Its
   * keys 0 and 1 must stay equal to BR._all and BR.viewModel.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  /**
   * Nested holder class, filled on the first getLayoutId call. Each tag string here must be the
   * one its getDataBinder case accepts, or getLayoutId and getDataBinder would disagree about the
   * same view.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(16);

    static {
      // For example, "layout/activity_alarm_0" gives R.layout.activity_alarm, which
      // INTERNAL_LAYOUT_ID_LOOKUP in turn maps to code 1.
      sKeys.put("layout/activity_alarm_0", R.layout.activity_alarm);
      sKeys.put("layout/activity_alerts_0", R.layout.activity_alerts);
      sKeys.put("layout/activity_bloodoxygen_streaks_0", R.layout.activity_bloodoxygen_streaks);
      sKeys.put("layout/activity_calorie_streaks_0", R.layout.activity_calorie_streaks);
      sKeys.put("layout/activity_features_0", R.layout.activity_features);
      sKeys.put("layout/activity_guide_0", R.layout.activity_guide);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_onboarding_0", R.layout.activity_onboarding);
      sKeys.put("layout/activity_personal_data_0", R.layout.activity_personal_data);
      sKeys.put("layout/activity_profile_0", R.layout.activity_profile);
      sKeys.put("layout/activity_sleep_streaks_0", R.layout.activity_sleep_streaks);
      sKeys.put("layout/activity_step_streaks_0", R.layout.activity_step_streaks);
      sKeys.put("layout/activity_streaks_0", R.layout.activity_streaks);
      sKeys.put("layout/activity_watch_0", R.layout.activity_watch);
      sKeys.put("layout/activity_watch_face_0", R.layout.activity_watch_face);
      sKeys.put("layout/splash_0", R.layout.splash);
    }
  }
}
