package com.ralsadex.person.baidu.util.recyclerview.wrapper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralsadex.person.baidu.util.recyclerview.base.ViewHolder;

/**
 * Wraps another adapter and can show one footer view (e.g. "loading more") after its items.
 * Changes reported by the inner adapter are passed on as a full refresh.
 */
public class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** View type of the footer row; chosen far from the small types adapters usually use */
    private static final int TYPE_FOOTER = 200000;

    private final RecyclerView.Adapter mInnerAdapter;
    private View mFootView;

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Shows view as the footer, replacing any earlier one. The caller refreshes the list.
     */
    public void addFootView(View view) {
        mFootView = view;
    }

    /**
     * Removes the footer. The caller refreshes the list.
     */
    public void removeFootView() {
        mFootView = null;
    }

    private int getRealItemCount() {
        return mInnerAdapter.getItemCount();
    }

    private boolean isFooterPosition(int position) {
        return mFootView != null && position == getRealItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterPosition(position)) {
            return TYPE_FOOTER;
        }
        return mInnerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER && mFootView != null) {
            if (mFootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mFootView.getParent()).removeView(mFootView);
            }
            mFootView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            FrameLayout footContainer = new FrameLayout(parent.getContext());
            footContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            footContainer.addView(mFootView);
            return new ViewHolder(footContainer);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isFooterPosition(position)) {
            ViewGroup footContainer = (ViewGroup) holder.itemView;
            if (footContainer.getChildAt(0) != mFootView) {
                footContainer.removeAllViews();
                if (mFootView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mFootView.getParent()).removeView(mFootView);
                }
                footContainer.addView(mFootView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return getRealItemCount() + (mFootView != null ? 1 : 0);
    }
}
