/*
 * Only the item views that touch the strip are kept as children, in adapter order. firstPosition
 * is the adapter position of child 0 and firstLeft its left edge; onLayout uses them to rebuild or
 * re-place the row. The view's own scroll never changes: moveItems offsets the children, recycles
 * those that leave and fills in new ones on either side. Drags come from onTouchEvent, and flings
 * are stepped frame by frame in computeScroll. Taps and selection reports are posted, so they run
 * after the current touch or layout, through ItemClick and TwoWayViewLayoutTask.
 */
package com.ss.android.picture.fun.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayList;

/**
 * Horizontal AdapterView: the adapter's item views stand side by side from the left padding, as
 * high as the strip, and a drag or a fling scrolls them between the first item's left edge and the
 * last item's right edge. Views that scroll out are handed back to the adapter for reuse (when it
 * has one view type). It takes the size its parent offers.
 * <p>
 * A tap on an item that does not take the click itself goes to the OnItemClickListener; a new
 * selection (setSelection) is reported to the OnItemSelectedListener once the layout showing it is
 * done.
 */
public class TwoWayView extends AdapterView<ListAdapter> {

    /**
     * Package-visible. When null, onLayout counts zero items and nothing is built.
     */
    ListAdapter adapter;
    /**
     * Set when the adapter's data changes, cleared by the layout that rebuilds the items.
     */
    boolean dataChanged;
    /**
     * The adapter count taken at the start of each layout. Filling, the end checks and the posted
     * click all use it, so a change in the data counts only after the next layout.
     */
    private int itemCount;
    /**
     * Adapter position of child 0; child i always shows position firstPosition + i.
     */
    private int firstPosition;
    /**
     * Left edge of the first item view; the next layout builds the items from there.
     */
    private int firstLeft;
    /**
     * Set by setSelection: the next layout builds the items anew from firstPosition.
     */
    private boolean rebuild;
    /**
     * Only setSelection sets a position here, and a layout with too few items clears it again.
     */
    private int selectedPosition = INVALID_POSITION;
    /**
     * The position last reported to the selection listener. Any difference from selectedPosition
     * marks a report still pending.
     */
    private int notifiedPosition = INVALID_POSITION;
    /**
     * Item views taken out of the strip, later handed to getView as convertView. The view added
     * last is reused first.
     */
    private final ArrayList<View> scrapViews = new ArrayList<View>();

    /**
     * Pixels a finger must move sideways before a touch becomes a drag.
     */
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private float downX;
    private float lastX;
    private boolean dragging;
    /**
     * The scroller x already applied to the items; computeScroll moves them only by the
     * difference.
     */
    private int lastFlingX;

    /**
     * A single reusable task. onLayout removes it before posting it, so several layouts in a row
     * still give one report.
     */
    private final TwoWayViewLayoutTask selectionTask = new TwoWayViewLayoutTask(this);
    private final ItemClick itemClick = new ItemClick();

    /**
     * Any change or invalidation only marks the data and asks for a layout; the item views are
     * rebuilt there, not here.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            requestLayout();
        }
    };

    public TwoWayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        scroller = new OverScroller(context);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter must stop notifying this view before the new one takes its place.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // Views from the old adapter are dropped and not kept as scrap, so the new adapter never
        // gets them back as convertView.
        removeAllViewsInLayout();
        scrapViews.clear();
        firstPosition = 0;
        firstLeft = getPaddingLeft();
        selectedPosition = INVALID_POSITION;
        notifiedPosition = INVALID_POSITION;
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // Null when the selection lies left of the shown items or is INVALID_POSITION. For
        // positions right of them, getChildAt goes out of range and also gives null.
        return selectedPosition >= firstPosition ? getChildAt(selectedPosition - firstPosition) : null;
    }

    /**
     * Selects the item and scrolls the strip so that it is the first one shown, or as near to that
     * as the end of the strip allows.
     */
    @Override
    public void setSelection(int position) {
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        selectedPosition = position;
        // The item becomes child 0 at the left padding. If that leaves the row short of the right
        // edge, moveItems(0) in onLayout moves it back.
        firstPosition = position;
        firstLeft = getPaddingLeft();
        rebuild = true;
        // A running fling would otherwise go on moving the items in computeScroll and carry the
        // selected item away.
        scroller.forceFinished(true);
        requestLayout();
    }

    /**
     * Here so that WindowAttachTracker, in this package, can read it.
     */
    @Override
    protected int getWindowAttachCount() {
        return super.getWindowAttachCount();
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Items without their own params get wrap-content width and the full strip height.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are not measured here; place measures each one when it is laid out.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        itemCount = adapter == null ? 0 : adapter.getCount();
        // New data or a new position: the item views are got from the adapter again. Otherwise
        // the views in place are only measured and placed again.
        if (dataChanged || rebuild) {
            // Children go to the scrap from last to first. Reuse takes from the end, so the old
            // child 0 is handed back first.
            for (int i = getChildCount() - 1; i >= 0; i--) {
                scrapViews.add(getChildAt(i));
            }
            removeAllViewsInLayout();
            // With fewer items than before, the row restarts from the last item at the left
            // padding. moveItems(0) below then shifts it right and fills in earlier items from the
            // left.
            if (firstPosition >= itemCount) {
                firstPosition = Math.max(itemCount - 1, 0);
                firstLeft = getPaddingLeft();
            }
            if (selectedPosition >= itemCount) {
                selectedPosition = INVALID_POSITION;
            }
            rebuild = false;
        }
        // Views kept from the last layout are measured and placed again side by side from
        // firstLeft, so a new height or item size takes effect.
        int itemLeft = firstLeft;
        for (int i = 0; i < getChildCount(); i++) {
            itemLeft = place(getChildAt(i), itemLeft, true).getRight();
        }
        if (itemCount > 0) {
            // Positions after the last kept child fill the rest of the strip's width.
            fillRight(firstPosition + getChildCount(), itemLeft);
            // Items ending short of the right edge move right, as far as the first item allows.
            moveItems(0);
        }
        dataChanged = false;
        if (selectedPosition != notifiedPosition) {
            // The report waits for a post so the listener sees the finished layout.
            removeCallbacks(selectionTask);
            post(selectionTask);
        }
    }

    /**
     * Reports the selection to the OnItemSelectedListener if it changed since the last report.
     */
    void notifyPendingChange() {
        if (selectedPosition == notifiedPosition) {
            return;
        }
        // Stored before calling out, so a listener that causes another layout does not trigger the
        // same report again.
        notifiedPosition = selectedPosition;
        OnItemSelectedListener listener = getOnItemSelectedListener();
        if (listener != null) {
            // An invalid selection, including one cleared by shrunken data, is reported as nothing
            // selected.
            if (selectedPosition >= 0 && adapter != null) {
                listener.onItemSelected(this, getSelectedView(), selectedPosition,
                        adapter.getItemId(selectedPosition));
            } else {
                listener.onNothingSelected(this);
            }
        }
    }

    /**
     * Sends the view-selected accessibility event only while a position is selected.
     */
    void sendPendingAccessibilityEvent() {
        if (selectedPosition >= 0) {
            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        }
    }

    /**
     * Adds items left to right from left until the right padding edge is passed or the items run
     * out. The last item added may stick out past the edge.
     */
    private void fillRight(int position, int left) {
        int end = getWidth() - getPaddingRight();
        while (left < end && position < itemCount) {
            left = addItem(position, left, true).getRight();
            position++;
        }
    }

    /**
     * Adds items right to left, each placed before child 0, and moves firstPosition back with each
     * one. It stops at position 0 or once the left padding is passed.
     */
    private void fillLeft(int position, int right) {
        int start = getPaddingLeft();
        while (right > start && position >= 0) {
            right = addItem(position, right, false).getLeft();
            firstPosition = position;
            position--;
        }
    }

    private View addItem(int position, int edge, boolean onRight) {
        View convertView = null;
        // A convertView is reused only when there is a single view type, because the scrap does
        // not record which type each view was.
        if (!scrapViews.isEmpty() && adapter.getViewTypeCount() == 1) {
            convertView = scrapViews.remove(scrapViews.size() - 1);
        }
        View child = adapter.getView(position, convertView, this);
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = generateDefaultLayoutParams();
        }
        // Index -1 appends and index 0 prepends, which keeps the children in adapter order.
        // Passing true avoids asking for a new layout from inside layout or scrolling.
        addViewInLayout(child, onRight ? -1 : 0, params, true);
        return place(child, edge, onRight);
    }

    /**
     * Measures the item view and places it with its left edge (or, when placed on the left, its
     * right edge) at edge.
     */
    private View place(View child, int edge, boolean onRight) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int heightSpec;
        if (params.height >= 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
        } else if (params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        }
        // Width is unspecified unless fixed, so both wrap_content and match_parent items take
        // their own preferred width.
        int widthSpec = params.width >= 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, heightSpec);

        int left = onRight ? edge : edge - child.getMeasuredWidth();
        // Every item sits at the top padding; a shorter wrap_content item is not centred.
        int top = getPaddingTop();
        child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        return child;
    }

    /**
     * Moves the items dx pixels (positive to the right), then back as far as needed to put the
     * first item's left edge no further right than the left padding and, unless the items are
     * fewer than fill the strip, the last item's right edge no further left than the right
     * padding. Returns false when such an end stopped the move.
     */
    private boolean moveItems(int dx) {
        if (getChildCount() == 0) {
            return false;
        }
        offsetItems(dx);
        int start = getPaddingLeft();
        int end = getWidth() - getPaddingRight();
        View first = getChildAt(0);
        View last = getChildAt(getChildCount() - 1);
        int back = 0;
        // If the adapter's last item is shown and ends short of the right padding, the row moves
        // right by the gap. For example, end 1000 and last right 940 give back 60.
        if (firstPosition + getChildCount() == itemCount && last.getRight() < end) {
            back = end - last.getRight();
        }
        // The first item must not start right of the left padding, and this wins over the right
        // end, so a short row stays left-aligned. For example, start 0 and first left -40 with
        // back 60 would leave 20, so back becomes 40.
        if (firstPosition == 0 && first.getLeft() + back > start) {
            back = start - first.getLeft();
        }
        if (back != 0) {
            offsetItems(back);
        }
        // firstLeft follows the items, so the next layout places them where they now are.
        firstLeft = getChildAt(0).getLeft();
        invalidate();
        // A drag ignores the result, while computeScroll stops a fling when it is false.
        return back == 0;
    }

    /**
     * Moves the item views; those that left the strip go to the scrap and the gaps are filled.
     */
    private void offsetItems(int dx) {
        int start = getPaddingLeft();
        int end = getWidth() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(dx);
        }
        // At least one child is always kept, so the fill calls below always have an edge to start
        // from.
        while (getChildCount() > 1 && getChildAt(0).getRight() <= start) {
            recycle(getChildAt(0));
            // Each child dropped from the left moves firstPosition on, so child i still shows
            // position firstPosition + i.
            firstPosition++;
        }
        while (getChildCount() > 1 && getChildAt(getChildCount() - 1).getLeft() >= end) {
            recycle(getChildAt(getChildCount() - 1));
        }
        // Gaps are filled on the right first and then on the left; fillLeft also moves
        // firstPosition back.
        fillRight(firstPosition + getChildCount(), getChildAt(getChildCount() - 1).getRight());
        fillLeft(firstPosition - 1, getChildAt(0).getLeft());
    }

    private void recycle(View child) {
        // Removed without a layout request; the view waits in the scrap until addItem reuses it.
        removeViewInLayout(child);
        scrapViews.add(child);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The tracker starts here too, so a drag that is taken over later still has its earliest
        // movements.
        trackVelocity(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                lastX = downX;
                // A touch on a flinging strip stops it and drags it on.
                dragging = !scroller.isFinished();
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Once sideways movement passes the slop, true is returned. The rest of the
                // gesture then comes to onTouchEvent, and the children get a cancel.
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    // lastX restarts at the point of takeover so the slop distance is not added to
                    // the first move.
                    lastX = event.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endTouch();
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        trackVelocity(event);
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                lastX = x;
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(x - downX) > touchSlop) {
                    dragging = true;
                    lastX = x;
                    // Asks the parents not to take over the rest of the gesture, so an enclosing
                    // scroller cannot steal the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // Only whole pixels are applied, and lastX advances by that same amount, so
                    // fractions carry over to the next move. For example, lastX 100 and x 103.7
                    // move the items 3 and leave lastX at 103.
                    int dx = (int) (x - lastX);
                    moveItems(dx);
                    lastX += dx;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Velocity is in pixels per second (units of 1000 ms), capped at the system
                    // maximum fling velocity.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    fling((int) velocityTracker.getXVelocity());
                } else {
                    // A touch that never became a drag counts as a tap on the item under the
                    // finger.
                    clickItemAt((int) x);
                }
                endTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                endTouch();
                break;
        }
        // Always true, so the view keeps getting the rest of any gesture whose down it received.
        return true;
    }

    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void endTouch() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void fling(int velocity) {
        // A release slower than the system minimum just stops. The scroller runs unbounded from 0,
        // and the ends in moveItems stop it instead.
        if (Math.abs(velocity) > minFlingVelocity) {
            lastFlingX = 0;
            scroller.fling(0, 0, velocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            // Each frame moves the items by the scroller's progress since the last frame; for
            // example, currX 120 after 80 moves them 40. When an end stops the move, the fling is
            // ended; otherwise another frame is asked for.
            if (moveItems(x - lastFlingX)) {
                lastFlingX = x;
                postInvalidateOnAnimation();
            } else {
                scroller.forceFinished(true);
            }
        }
    }

    /**
     * Posts the click, which runs after the touch has been handled.
     */
    private void clickItemAt(int x) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Finds the child whose horizontal span holds x. A tap in a gap or past the last item
            // clicks nothing.
            if (x >= child.getLeft() && x < child.getRight()) {
                itemClick.position = firstPosition + i;
                // Paired with isWindowStable in run, which compares against the count saved here
                // at tap time.
                itemClick.tracker.saveAttachCount();
                // A click still pending from an earlier tap is replaced by this one.
                removeCallbacks(itemClick);
                post(itemClick);
                return;
            }
        }
    }

    /**
     * Clicks the item, unless the window went away or the data changed since the tap.
     */
    private final class ItemClick implements Runnable {
        final WindowAttachTracker tracker = new WindowAttachTracker(TwoWayView.this);
        int position;

        @Override
        public void run() {
            if (!tracker.isWindowStable() || dataChanged || adapter == null || position >= itemCount) {
                return;
            }
            // If the item has scrolled out of view, the index falls outside the children,
            // getChildAt gives null and nothing is clicked.
            View child = getChildAt(position - firstPosition);
            if (child != null) {
                performItemClick(child, position, adapter.getItemId(position));
            }
        }
    }
}
