package com.ralsadex.person.baidu.custom.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ralsadex.person.baidu.custom.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel showing five rows of adapter item views with the current item in the middle
 * row, between two lines. Dragging moves one item per row height, a fling keeps stepping for a
 * while, and a tap on an outer row brings that row to the middle. Every change of the current
 * item rebuilds the rows first and then calls the OnWheelChangedListeners.
 */
public class WheelView extends LinearLayout {
    private static final int VISIBLE_ITEMS = 5;
    private static final int CENTER_ROW = VISIBLE_ITEMS / 2;
    private static final int ITEM_HEIGHT_DP = 40;
    /** Pause between two steps of a fling */
    private static final int FLING_STEP_DELAY_MS = 40;
    /** A fling of v px/s moves v * FLING_DISTANCE_FACTOR px worth of items */
    private static final float FLING_DISTANCE_FACTOR = 0.2f;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private boolean isCyclic = false;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private final FrameLayout[] rows = new FrameLayout[VISIBLE_ITEMS];
    /** Row height when the wheel's own height is not fixed */
    private final int defaultItemHeight;
    private int itemHeight;
    private final Paint linePaint = new Paint();

    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downY;
    private float lastY;
    private boolean isDragging;
    /** Drag distance not yet turned into item steps, kept within half a row */
    private float dragOffset;
    /** Steps still to go in a fling, negative for upward items */
    private int flingSteps;

    private final Runnable flingRunnable = new Runnable() {
        @Override
        public void run() {
            if (flingSteps == 0) {
                return;
            }
            int step = flingSteps > 0 ? 1 : -1;
            if (!canMove(step)) {
                flingSteps = 0;
                return;
            }
            flingSteps -= step;
            setCurrentItem(currentItem + step);
            if (flingSteps != 0) {
                postDelayed(this, FLING_STEP_DELAY_MS);
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        defaultItemHeight = (int) (ITEM_HEIGHT_DP * density + 0.5f);
        itemHeight = defaultItemHeight;
        linePaint.setColor(0xFFBDBDBD);
        linePaint.setStrokeWidth(Math.max(1f, density));
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        for (int i = 0; i < VISIBLE_ITEMS; i++) {
            rows[i] = new FrameLayout(context);
            addView(rows[i], new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
    }

    /**
     * A fixed wheel height is shared out evenly among the rows; otherwise each row is 40 dp.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rowHeight = defaultItemHeight;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            rowHeight = Math.max(1, (MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop()
                    - getPaddingBottom()) / VISIBLE_ITEMS);
        }
        if (rowHeight != itemHeight) {
            itemHeight = rowHeight;
            for (FrameLayout row : rows) {
                row.getLayoutParams().height = rowHeight;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Sets the adapter and rebuilds the rows. The current item is kept if still in range.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        for (FrameLayout row : rows) {
            row.removeAllViews();
        }
        int old = currentItem;
        int count = getItemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        updateItems();
        if (currentItem != old) {
            notifyChangingListeners(old);
        }
    }

    /**
     * When cyclic, scrolling past the last item continues at the first and the other way round.
     */
    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        updateItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes index the current item. Out of range it wraps on a cyclic wheel and is clamped
     * otherwise. A change rebuilds the rows and then notifies the changing listeners.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (isCyclic) {
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        updateItems();
        notifyChangingListeners(old);
    }

    private void notifyChangingListeners(int old) {
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, currentItem);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * Whether the current item can move by step (+1 down the list, -1 up).
     */
    private boolean canMove(int step) {
        int count = getItemsCount();
        if (count == 0) {
            return false;
        }
        if (isCyclic) {
            return true;
        }
        int target = currentItem + step;
        return target >= 0 && target < count;
    }

    /**
     * Puts the item views around the current item into the rows. Rows with no item (past the
     * ends of a non-cyclic wheel, or repeats on a short cyclic one) are left empty.
     */
    private void updateItems() {
        int count = getItemsCount();
        for (int i = 0; i < VISIBLE_ITEMS; i++) {
            FrameLayout row = rows[i];
            View cached = row.getChildCount() > 0 ? row.getChildAt(0) : null;
            int offset = i - CENTER_ROW;
            int index = currentItem + offset;
            boolean shown;
            if (isCyclic) {
                shown = count > 0 && 2 * Math.abs(offset) < count;
                if (count > 0) {
                    index = ((index % count) + count) % count;
                }
            } else {
                shown = index >= 0 && index < count;
            }
            View view = shown ? viewAdapter.getItem(index, cached, row) : null;
            if (view == null) {
                if (cached != null) {
                    cached.setVisibility(INVISIBLE);
                }
                continue;
            }
            if (view != cached) {
                row.removeAllViews();
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                row.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            }
            view.setVisibility(VISIBLE);
        }
    }

    private void setDragOffset(float offset) {
        dragOffset = offset;
        for (FrameLayout row : rows) {
            row.setTranslationY(offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The rows only display; every touch goes to the wheel.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(flingRunnable);
                flingSteps = 0;
                downY = event.getY();
                lastY = downY;
                isDragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                if (!isDragging && Math.abs(y - downY) > touchSlop) {
                    isDragging = true;
                }
                if (isDragging) {
                    drag(y - lastY);
                }
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                setDragOffset(0);
                if (isDragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocityY = velocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > minFlingVelocity) {
                        // Finger moving up (negative velocity) brings later items.
                        flingSteps = Math.round(-velocityY * FLING_DISTANCE_FACTOR / itemHeight);
                        post(flingRunnable);
                    }
                } else {
                    // A tap on an outer row brings that row's item to the middle.
                    int row = (int) Math.floor((event.getY() - rows[0].getTop()) / itemHeight);
                    int step = Math.max(0, Math.min(VISIBLE_ITEMS - 1, row)) - CENTER_ROW;
                    if (step != 0 && canMove(step > 0 ? 1 : -1)) {
                        setCurrentItem(currentItem + step);
                    }
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                setDragOffset(0);
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Adds a finger movement of dy px: each half row crossed moves the current item by one.
     */
    private void drag(float dy) {
        float offset = dragOffset + dy;
        float half = itemHeight / 2f;
        while (offset <= -half && canMove(1)) {
            setCurrentItem(currentItem + 1);
            offset += itemHeight;
        }
        while (offset >= half && canMove(-1)) {
            setCurrentItem(currentItem - 1);
            offset -= itemHeight;
        }
        // At an end of a non-cyclic wheel the rows do not follow the finger further.
        if (!canMove(1) && offset < 0) {
            offset = 0;
        }
        if (!canMove(-1) && offset > 0) {
            offset = 0;
        }
        setDragOffset(offset);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(flingRunnable);
        flingSteps = 0;
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Lines above and below the middle row mark the current item.
        float top = rows[CENTER_ROW].getTop();
        float bottom = rows[CENTER_ROW].getBottom();
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
    }
}
