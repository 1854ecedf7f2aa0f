/*
 * Concrete binding for activity_main that locates eleven views once and binds no expressions.
 * mapBindings fills a twelve-slot array by id. The private constructor casts slots 1 to 11 into
 * the base fields in argument order, keeps slot 0 as the root RelativeLayout, then tags the root
 * and requests a first pass. The only changing state is mDirtyFlags, set by invalidateAll, read by
 * hasPendingBindings and cleared by executeBindings under the lock on this.
 */
package com.talraTix.wristgear.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talraTix.wristgear.R;

public class ActivityMainBindingImpl extends ActivityMainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers follow the base constructor's parameter order. For example,
        // R.id.layout_top_okay at 11 becomes the last argument, bindings[11]. Renumbering here
        // without matching the casts below would hand views to the wrong fields or fail a cast.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.nav_bar_layout, 1);
        sViewsWithIds.put(R.id.nav_home, 2);
        sViewsWithIds.put(R.id.nav_analysys, 3);
        sViewsWithIds.put(R.id.nav_activity, 4);
        sViewsWithIds.put(R.id.nav_watch, 5);
        sViewsWithIds.put(R.id.nav_profile, 6);
        sViewsWithIds.put(R.id.fragment_container, 7);
        sViewsWithIds.put(R.id.rl_overlay, 8);
        sViewsWithIds.put(R.id.layout_okay, 9);
        sViewsWithIds.put(R.id.rl_top_overlay, 10);
        sViewsWithIds.put(R.id.layout_top_okay, 11);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: the root at 0, then ids 1 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's layout tag once mapping is done. setRootTag then stores this binding
        // on root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions are bound, so clearing the flags is the whole pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
