package com.talraTix.wristgear.view.ui.personal.slider;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal picker: items shrink with their distance from the centre of the RecyclerView, the
 * item nearest the centre snaps to it, and callback hears its layout position each time scrolling
 * comes to rest. The callers pad the RecyclerView by half its width less half an item, so the
 * first and last items can reach the centre.
 */
public class SliderLayoutManager extends LinearLayoutManager {

    public OnItemSelectedListener callback = null;

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private RecyclerView recyclerView;
    private int pendingPosition = RecyclerView.NO_POSITION;

    public SliderLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        snapHelper.attachToRecyclerView(view);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        scaleChildren();
    }

    /**
     * A scroll asked for before the first layout (the fragments ask in onCreateView) starts once
     * the items are laid out.
     */
    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (pendingPosition != RecyclerView.NO_POSITION && getChildCount() > 0 && recyclerView != null) {
            final int position = pendingPosition;
            pendingPosition = RecyclerView.NO_POSITION;
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.smoothScrollToPosition(position);
                }
            });
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    /**
     * Scrolls until the item's centre meets the RecyclerView's centre, so the item it goes to is
     * the one that is reported as selected.
     */
    @Override
    public void smoothScrollToPosition(RecyclerView view, RecyclerView.State state, int position) {
        if (getChildCount() == 0) {
            pendingPosition = position;
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(view.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            }

            @Override
            protected void onStop() {
                super.onStop();
                // Already centred: no scroll starts, so report the item here.
                if (recyclerView != null && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    reportCentreItem();
                }
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            reportCentreItem();
        }
    }

    private void reportCentreItem() {
        View centre = findCentreChild();
        if (callback != null && centre != null) {
            callback.onItemSelected(getPosition(centre));
        }
    }

    private View findCentreChild() {
        float centre = getWidth() / 2f;
        View closest = null;
        float minDistance = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs(childCentre(child) - centre);
            if (distance < minDistance) {
                minDistance = distance;
                closest = child;
            }
        }
        return closest;
    }

    private float childCentre(View child) {
        return (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
    }

    /**
     * Full size at the centre, down to 60% half a width away.
     */
    private void scaleChildren() {
        float centre = getWidth() / 2f;
        if (centre <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.min(1f, Math.abs(childCentre(child) - centre) / centre);
            float scale = 1f - 0.4f * distance;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int layoutPosition);
    }
}
