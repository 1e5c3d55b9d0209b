/*
 * Stand-in for the carousel layout manager library, which no registry here serves. It holds only
 * what Etap2Fragment calls: fixed-size items laid out along one axis with the selected one in the
 * centre, an optional circular row, scrollToPosition, centre listeners and the zoom listener.
 */
package com.azoft.carousellayoutmanager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CarouselLayoutManager extends RecyclerView.LayoutManager {

    public interface OnCenterItemSelectionListener {
        /**
         * Called whenever the centred adapter position changes; -1 when no item is there.
         */
        void onCenterItemChanged(int adapterPosition);
    }

    private final int orientation;
    private final boolean circleLayout;
    private final List<OnCenterItemSelectionListener> listeners = new ArrayList<>();
    private CarouselZoomPostLayoutListener postLayoutListener;

    // Size of one item along the orientation, in pixels; 0 until the first item is measured.
    private int itemSize;
    // Distance in pixels from the centre of item 0 to the centre of the view.
    private int scroll;
    private int pendingPosition = RecyclerView.NO_POSITION;
    private int centerPosition = RecyclerView.NO_POSITION;

    /**
     * With circleLayout true the row runs on from the last item to the first.
     */
    public CarouselLayoutManager(int orientation, boolean circleLayout) {
        this.orientation = orientation;
        this.circleLayout = circleLayout;
    }

    public void setPostLayoutListener(CarouselZoomPostLayoutListener postLayoutListener) {
        this.postLayoutListener = postLayoutListener;
    }

    public void addOnItemSelectionListener(OnCenterItemSelectionListener listener) {
        listeners.add(listener);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == RecyclerView.HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == RecyclerView.VERTICAL;
    }

    /**
     * Centres item position at the next layout.
     */
    @Override
    public void scrollToPosition(int position) {
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = state.getItemCount();
        if (count == 0) {
            removeAndRecycleAllViews(recycler);
            setCenter(RecyclerView.NO_POSITION);
            return;
        }
        if (itemSize == 0) {
            View first = recycler.getViewForPosition(0);
            addView(first);
            measureChildWithMargins(first, 0, 0);
            itemSize = canScrollHorizontally() ? getDecoratedMeasuredWidth(first) : getDecoratedMeasuredHeight(first);
            removeAndRecycleView(first, recycler);
        }
        if (pendingPosition != RecyclerView.NO_POSITION) {
            scroll = Math.min(pendingPosition, count - 1) * itemSize;
            pendingPosition = RecyclerView.NO_POSITION;
        }
        // A shorter adapter may have replaced a longer one; a circular row may stand between its
        // last item and its first.
        scroll = Math.min(scroll, circleLayout ? count * itemSize - 1 : (count - 1) * itemSize);
        fill(recycler, count);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler, state.getItemCount());
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler, state.getItemCount());
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler, int count) {
        if (count == 0 || itemSize == 0) {
            return 0;
        }
        if (circleLayout) {
            scroll = Math.floorMod(scroll + delta, count * itemSize);
        } else {
            int next = Math.max(0, Math.min(scroll + delta, (count - 1) * itemSize));
            delta = next - scroll;
            scroll = next;
        }
        fill(recycler, count);
        return delta;
    }

    /**
     * Lays out the items that fit around the centre, each scaled by the zoom listener, and reports
     * the centred position.
     */
    private void fill(RecyclerView.Recycler recycler, int count) {
        detachAndScrapAttachedViews(recycler);
        boolean horizontal = canScrollHorizontally();
        int extent = horizontal ? getWidth() : getHeight();
        int nearest = Math.round((float) scroll / itemSize);
        int side = extent / 2 / itemSize + 1;
        if (circleLayout) {
            // An adapter position can be shown only once.
            side = Math.min(side, (count - 1) / 2);
        }
        for (int i = nearest - side; i <= nearest + side; i++) {
            int position = circleLayout ? Math.floorMod(i, count) : i;
            if (position < 0 || position >= count) {
                continue;
            }
            View child = recycler.getViewForPosition(position);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = getDecoratedMeasuredWidth(child);
            int height = getDecoratedMeasuredHeight(child);
            int offset = i * itemSize - scroll;
            int start = extent / 2 + offset - itemSize / 2;
            if (horizontal) {
                int top = (getHeight() - height) / 2;
                layoutDecorated(child, start, top, start + width, top + height);
            } else {
                int left = (getWidth() - width) / 2;
                layoutDecorated(child, left, start, left + width, start + height);
            }
            if (postLayoutListener != null) {
                postLayoutListener.transformChild(child, (float) offset / itemSize);
            }
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            removeAndRecycleView(holder.itemView, recycler);
        }
        setCenter(Math.floorMod(nearest, count));
    }

    /**
     * Pixels to scroll so that the nearest item stands in the centre.
     */
    int getOffsetToCenter() {
        return itemSize == 0 ? 0 : Math.round((float) scroll / itemSize) * itemSize - scroll;
    }

    private void setCenter(int position) {
        if (position != centerPosition) {
            centerPosition = position;
            for (OnCenterItemSelectionListener listener : listeners) {
                listener.onCenterItemChanged(position);
            }
        }
    }
}
