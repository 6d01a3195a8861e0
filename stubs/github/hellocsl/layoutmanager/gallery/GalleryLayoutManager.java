/*
 * Stand-in for github.hellocsl.layoutmanager.gallery.GalleryLayoutManager (a gallery-style
 * RecyclerView layout manager). Built on LinearLayoutManager: the first and last items get edge
 * space so every item can reach the centre, a snap helper centres the nearest item, and that item
 * is reported as selected when scrolling settles, after the first layout, and after a programmatic
 * scrollToPosition / smoothScrollToPosition (reported directly, without waiting for an animation).
 */
package github.hellocsl.layoutmanager.gallery;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GalleryLayoutManager extends LinearLayoutManager {

    /** Applied to every laid-out item; fraction is the item's offset from the centre in item sizes, clamped to [-1, 1]. */
    public interface ItemTransformer {
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position);
    }

    private RecyclerView mRecyclerView;
    private ItemTransformer mItemTransformer;
    private OnItemSelectedListener mOnItemSelectedListener;
    private boolean mCallbackInFling;
    private int mSelectedPosition = RecyclerView.NO_POSITION;
    /** Target of a programmatic scroll, reported once the layout that shows it is done. */
    private int mPendingPosition = RecyclerView.NO_POSITION;
    private boolean mSettlePosted;

    /** The app builds it horizontal (0), the only orientation this stand-in lays out. */
    public GalleryLayoutManager(int orientation) {
        // LinearLayoutManager does not use the context.
        super(null, orientation, false);
    }

    public void attach(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.setLayoutManager(this);
        recyclerView.addItemDecoration(new EdgeDecoration());
        new CentreSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mPendingPosition == RecyclerView.NO_POSITION) {
                    View centre = findCentreView();
                    if (centre != null) {
                        select(getPosition(centre), false);
                    }
                }
            }
        });
    }

    public void setCallbackInFling(boolean callbackInFling) {
        mCallbackInFling = callbackInFling;
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        mItemTransformer = itemTransformer;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public void scrollToPosition(int position) {
        mPendingPosition = position;
        super.scrollToPosition(position);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        View view = findViewByPosition(position);
        if (view == null || recyclerView.isLayoutRequested() || recyclerView.hasPendingAdapterUpdates()) {
            // Not on screen (or about to be laid out again): jump there, the settle step centres it.
            scrollToPosition(position);
            return;
        }
        recyclerView.smoothScrollBy(offsetFromCentre(view), 0);
        // The selection does not wait for the animation.
        final int target = position;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                select(target, true);
            }
        });
    }

    /** Fling snapping starts here with its final position known; report it early if asked to. */
    @Override
    public void startSmoothScroll(RecyclerView.SmoothScroller smoothScroller) {
        super.startSmoothScroll(smoothScroller);
        if (mCallbackInFling && smoothScroller.getTargetPosition() != RecyclerView.NO_POSITION) {
            select(smoothScroller.getTargetPosition(), false);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        transformItems();
        return scrolled;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        transformItems();
        if (mRecyclerView != null && !mSettlePosted) {
            mSettlePosted = true;
            mRecyclerView.post(mSettle);
        }
    }

    /** After a layout: centre and report a pending programmatic target, or make the first selection. */
    private final Runnable mSettle = new Runnable() {
        @Override
        public void run() {
            mSettlePosted = false;
            if (mRecyclerView.isLayoutRequested() || mRecyclerView.hasPendingAdapterUpdates()) {
                return; // the coming layout posts this again
            }
            int count = getItemCount();
            if (count == 0) {
                mSelectedPosition = RecyclerView.NO_POSITION;
                return;
            }
            if (mPendingPosition != RecyclerView.NO_POSITION) {
                int position = Math.min(mPendingPosition, count - 1);
                mPendingPosition = RecyclerView.NO_POSITION;
                View view = findViewByPosition(position);
                if (view != null) {
                    mRecyclerView.scrollBy(offsetFromCentre(view), 0);
                }
                select(position, true);
            } else if (mSelectedPosition == RecyclerView.NO_POSITION || mSelectedPosition >= count) {
                View centre = findCentreView();
                if (centre != null) {
                    select(getPosition(centre), true);
                }
            }
        }
    };

    private void select(int position, boolean always) {
        if (position == RecyclerView.NO_POSITION || (!always && position == mSelectedPosition)) {
            return;
        }
        mSelectedPosition = position;
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(mRecyclerView, findViewByPosition(position), position);
        }
    }

    private int parentCentre() {
        return (getPaddingLeft() + getWidth() - getPaddingRight()) / 2;
    }

    /** Distance of the item's own centre (edge space excluded) from the centre of the list. */
    private int offsetFromCentre(View child) {
        return (child.getLeft() + child.getRight()) / 2 - parentCentre();
    }

    private View findCentreView() {
        View closest = null;
        int closestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs(offsetFromCentre(child));
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = child;
            }
        }
        return closest;
    }

    private void transformItems() {
        if (mItemTransformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int size = child.getWidth();
            float fraction = size == 0 ? 0 : offsetFromCentre(child) / (float) size;
            mItemTransformer.transformItem(this, child, Math.max(-1f, Math.min(1f, fraction)));
        }
    }

    /** Snaps by the items' own centres, so the edge space of the first and last item is ignored. */
    private class CentreSnapHelper extends LinearSnapHelper {
        @Override
        public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
            int offset = offsetFromCentre(targetView);
            return new int[]{offset, 0};
        }

        @Override
        public View findSnapView(RecyclerView.LayoutManager layoutManager) {
            return findCentreView();
        }
    }

    /** Space before the first and after the last item, so that they too can sit in the centre. */
    private class EdgeDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int count = state.getItemCount();
            if (position == RecyclerView.NO_POSITION || (position != 0 && position != count - 1)) {
                return;
            }
            int size = view.getLayoutParams().width;
            if (size <= 0) {
                view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                size = view.getMeasuredWidth();
            }
            int edge = Math.max(0, (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2);
            if (position == 0) {
                outRect.left = edge;
            }
            if (position == count - 1) {
                outRect.right = edge;
            }
        }
    }
}
