/*
 * Pull-to-refresh container that adds load-more at the bottom for a ListView or RecyclerView
 * child. dispatchTouchEvent records where a gesture started and where it last moved, before any
 * child sees the event. When the finger lifts, and on each scroll of the child, canLoad checks
 * three things: the list is at the bottom, no load is running, and the drag went upward by at
 * least the touch slop. loadData then attaches the footer and calls OnLoadListener.onLoad. The
 * caller has to call setLoading(false) when the load finishes, or no further load can start.
 */
package com.ralsadex.person.baidu.custom;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.util.recyclerview.wrapper.HeaderAndFooterWrapper;

/**
 * 下拉刷新的容器，内部包含一个listview, listview滑到最下的时候能自动加载更多, 并且在上下左右方向的滑动问题
 */
public class RefreshLayout extends SwipeRefreshLayout implements ListView.OnScrollListener {

    /**
     * listview实例
     */
    private ListView mListView;
    
    private RecyclerView mRecyclerview;
	/**
	 * Adapter of mRecyclerview, read each time the child is looked up; the cast requires the
	 * adapter to be a HeaderAndFooterWrapper, which holds the footer.
	 */
	private HeaderAndFooterWrapper mHeaderAndFooterWrapper;

    /**
     * 上拉加载的监听接口
     */
    private OnLoadListener mOnLoadListener;

    /**
     * 按下的坐标x,y
     */
    private int mYDown, mXDown;

    /**
     * 移动过程中的最后坐标x,y
     */
    private int mLastY, mLastX;

    /**
     * 最小距离，手指移动距离大于此值才触发加载更多
     */
    private int mTouchSlop;

    /**
     * 当前是否正在加载中
     */
    private boolean isLoading = false;

    /**
     * 是否移动了
     */
    private boolean mIsMove;

    /**
     * 上拉加载更多的View
     */
    private View mListViewFooter;
    private ProgressBar mPb;
    private TextView mTv;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A single footer view is inflated once and reused for every load, and it is attached only
        // while loading.
        mListViewFooter = LayoutInflater.from(context).inflate(R.layout.listview_footer, null, false);
        mPb = (ProgressBar) mListViewFooter.findViewById(R.id.pull_to_refresh_load_progress);
        mTv = (TextView) mListViewFooter.findViewById(R.id.pull_to_refresh_loadmore_text);
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The lookup repeats on every layout until a ListView is found. With a RecyclerView child
        // it reruns each time, so a swapped RecyclerView or adapter is picked up.
        if (mListView == null) {
            getListView();
        }
    }

	private void getListView() {
        int childs = getChildCount();
        if (childs > 0) {
            // The content view is taken from index 1, not 0; if that index holds no view the
            // result is null and nothing is attached.
            View childView = getChildAt(1);
            if (childView instanceof ListView) {
                mListView = (ListView) childView;
                // 设置滚动监听器
                mListView.setOnScrollListener(this);
                Log.d("View", "### 找到listview");
            } else if(childView instanceof RecyclerView) {
            	// Comparing with the previous instance keeps repeated layouts from stacking
            	// duplicate scroll listeners on the same RecyclerView.
            	boolean isNewRecyclerview = mRecyclerview != childView;
            	mRecyclerview = (RecyclerView) childView;
            	mHeaderAndFooterWrapper = (HeaderAndFooterWrapper) mRecyclerview.getAdapter();
        		
				if (isNewRecyclerview)
				mRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
					@Override
        			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
						if (canLoad()) {
			                loadData();
			            }
        				super.onScrolled(recyclerView, dx, dy);
        			}
        		});
            	Log.d("View", "### 找到RecyclerView");
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This override sees every event before the children, so the coordinates are recorded even
        // when the list consumes the gesture.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mYDown = (int) ev.getRawY();
                mXDown = (int) ev.getRawX();
                break;

            case MotionEvent.ACTION_MOVE:
                mIsMove = true;
                mLastY = (int) ev.getRawY();
                mLastX = (int) ev.getRawX();
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger is a second trigger besides scrolling, which covers a list
                // that is already at the bottom and cannot scroll further.
                if (canLoad()) {
                    loadData();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 处理左右方向滑动拦截事件
     *
     * @param ev
     * @return
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                // mXDown and mLastX come from dispatchTouchEvent, which runs first for the same
                // event. For example, a down at x=100 and a move to x=115 gives 15, which is over
                // 10 pixels, so the move is left to the child instead of starting a refresh.
                int dWorkspace = Math.abs(mXDown - mLastX);
                if (dWorkspace > 10) {
                    return false;
                }
                return super.onInterceptTouchEvent(ev);
            default:
                return super.onInterceptTouchEvent(ev);
        }
    }

    /**
     * 是否可以加载更多, 条件是到了最底部, listview不在加载中, 并且是上拉操作.
     */
    private boolean canLoad() {
        // Because of short-circuit evaluation, isPullUp runs only at the bottom and when no load
        // is running, so only then does it use up the move flag.
        return isBottom() && !isLoading && isPullUp();
    }

	/**
     * 判断是否到了最底部
     */
    private boolean isBottom() {
        if ((mListView != null) && (mListView.getAdapter() != null)) {
            // While the footer is attached, the ListView adapter count includes it, so the footer
            // itself has to be the last visible row.
            return mListView.getLastVisiblePosition() == (mListView.getAdapter().getCount() - 1);
        } else if ((mRecyclerview != null) && (mRecyclerview.getAdapter() != null)){
        	// canScrollVertically(1) is false once the list cannot move any further down.
        	return !mRecyclerview.canScrollVertically(1);
        }
        return false;
    }

    /**
     * 是否是上拉操作
     */
    private boolean isPullUp() {
        // The move flag is cleared on the first check, so one drag reports a pull-up at most once.
        // For example, a down at y=800 and a last move at y=760 gives 40, which passes a slop of
        // 24.
        if (mIsMove) {
            mIsMove = false;
            return (mYDown - mLastY) >= mTouchSlop;
        }
        return false;
    }

    /**
     * 如果到了最底部,而且是上拉操作.监听器会调用onLoad()方法
     */
    private void loadData() {
        // Without a listener nothing happens: no footer appears and isLoading stays false.
        if (mOnLoadListener != null) {
            // 设置状态
            setLoading(true);
            // The footer is reset to its progress state in case setNoMoreData changed it earlier.
            mPb.setVisibility(View.VISIBLE);
        	mTv.setText(getResources().getString(R.string.progress_dialog));
            mOnLoadListener.onLoad();
        }
    }

    /**
     * @param loading 设置加载状态, true表示加载中
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
        if (isLoading) {
        	if (mListView != null) {
        		mListView.addFooterView(mListViewFooter);
			} else if (mRecyclerview != null) {
				// The RecyclerView branch relies on the wrapper found in getListView and refreshes
				// the whole adapter so the footer row appears.
				mHeaderAndFooterWrapper.addFootView(mListViewFooter);
				mHeaderAndFooterWrapper.notifyDataSetChanged();
			}
        } else {
        	if ((mListView != null) && (mListViewFooter != null)) {
        		mListView.removeFooterView(mListViewFooter);
			} else if (mRecyclerview != null) {
				mHeaderAndFooterWrapper.removeFootView();
				mHeaderAndFooterWrapper.notifyDataSetChanged();
			}
            // Zeroing the y coordinates makes the pull distance 0 until a new gesture records
            // fresh values, so a late scroll event cannot start another load right away.
            mYDown = 0;
            mLastY = 0;
        }
    }

    /**
     * Only changes how the footer looks; it neither detaches the footer nor blocks later loads.
     */
    public void setNoMoreData() {
    	mPb.setVisibility(View.GONE);
    	mTv.setText(getResources().getString(R.string.no_data));
    }
    
    /**
     * @param loadListener 上拉加载监听
     */
    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * ListView reports each scroll here, which gives the load check a trigger besides the finger
     * lift.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 滚到底部后自动加载，判断listview已经最底部
        if (canLoad()) {
            loadData();
        }
    }

    /**
     * 上拉加载的接口回调
     *
     */
    public interface OnLoadListener {
        void onLoad();
    }

}
