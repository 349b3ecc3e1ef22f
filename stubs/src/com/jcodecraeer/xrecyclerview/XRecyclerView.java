// Small stand-in of the XRecyclerView library for this project: a RecyclerView with header views,
// an empty view, pull-down refresh at its top and load more when scrolled to its end.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows, in order, a refresh line (no height until pulled), the header views, the adapter's rows
 * and a footer line. Pulled down at its top past the trigger distance it calls onRefresh; coming
 * to rest with the footer in sight it calls onLoadMore. loadMoreComplete, setNoMore and
 * refreshComplete end those states. A refresh starts the list over, so it clears "no more".
 */
public class XRecyclerView extends RecyclerView {
    private static final int TYPE_REFRESH = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    private static final int TYPE_HEADER_FIRST = Integer.MIN_VALUE + 2;

    private final List<View> headerViews = new ArrayList<>();
    private final TextView refreshView;
    private final TextView footerView;
    private final int triggerDistance;
    private Adapter innerAdapter;
    private WrapAdapter wrapAdapter;
    private View emptyView;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private float lastY = -1;

    private final AdapterDataObserver innerObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapAdapter.notifyDataSetChanged();
            showEmptyViewIfEmpty();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeChanged(positionStart + rowOffset(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeInserted(positionStart + rowOffset(), itemCount);
            showEmptyViewIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeRemoved(positionStart + rowOffset(), itemCount);
            showEmptyViewIfEmpty();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapAdapter.notifyDataSetChanged();
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        triggerDistance = (int) (56 * density);
        refreshView = makeLine(context, "正在刷新...");
        refreshView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        footerView = makeLine(context, "正在加载...");
        footerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * density)));
        footerView.setVisibility(GONE);
    }

    private static TextView makeLine(Context context, String text) {
        TextView line = new TextView(context);
        line.setText(text);
        line.setTextColor(Color.DKGRAY);
        line.setGravity(Gravity.CENTER);
        return line;
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (innerAdapter != null) {
            innerAdapter.unregisterAdapterDataObserver(innerObserver);
        }
        innerAdapter = adapter;
        wrapAdapter = new WrapAdapter();
        super.setAdapter(wrapAdapter);
        adapter.registerAdapterDataObserver(innerObserver);
        showEmptyViewIfEmpty();
    }

    /** Shown instead of this list while the adapter has no rows. */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        showEmptyViewIfEmpty();
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            loadingMore = false;
            footerView.setVisibility(GONE);
        }
    }

    public void setLoadingListener(LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public void loadMoreComplete() {
        loadingMore = false;
        footerView.setVisibility(GONE);
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        footerView.setText(noMore ? "没有更多了" : "正在加载...");
        footerView.setVisibility(noMore ? VISIBLE : GONE);
    }

    public void refreshComplete() {
        refreshing = false;
        setRefreshHeight(0);
    }

    private int rowOffset() {
        return 1 + headerViews.size();
    }

    private void showEmptyViewIfEmpty() {
        if (emptyView == null || innerAdapter == null) {
            return;
        }
        boolean empty = innerAdapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }

    private void setRefreshHeight(int height) {
        ViewGroup.LayoutParams params = refreshView.getLayoutParams();
        params.height = height;
        refreshView.setLayoutParams(params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lastY == -1) {
            lastY = event.getRawY();
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getRawY() - lastY;
                lastY = event.getRawY();
                int height = refreshView.getLayoutParams().height;
                if (pullRefreshEnabled && !refreshing && loadingListener != null
                        && refreshView.getParent() != null && (dy > 0 && refreshView.getTop() >= 0 || height > 0)) {
                    int newHeight = Math.max(0, height + (int) (dy / 2));
                    setRefreshHeight(newHeight);
                    refreshView.setText(newHeight >= triggerDistance ? "松开刷新" : "下拉刷新");
                    if (newHeight > 0) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (!refreshing && refreshView.getLayoutParams().height > 0) {
                    if (refreshView.getLayoutParams().height >= triggerDistance) {
                        refreshing = true;
                        refreshView.setText("正在刷新...");
                        setRefreshHeight(triggerDistance);
                        setNoMore(false);
                        loadingListener.onRefresh();
                    } else {
                        setRefreshHeight(0);
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled || loadingMore
                || noMore || refreshing || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (innerAdapter != null && innerAdapter.getItemCount() > 0 && last >= wrapAdapter.getItemCount() - 2) {
            loadingMore = true;
            footerView.setText("正在加载...");
            footerView.setVisibility(VISIBLE);
            loadingListener.onLoadMore();
        }
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        @Override
        public int getItemCount() {
            return rowOffset() + innerAdapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH;
            }
            if (position < rowOffset()) {
                return TYPE_HEADER_FIRST + position - 1;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return innerAdapter.getItemViewType(position - rowOffset());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH) {
                return new FixedHolder(refreshView);
            }
            if (viewType == TYPE_FOOTER) {
                return new FixedHolder(footerView);
            }
            if (viewType >= TYPE_HEADER_FIRST && viewType < TYPE_HEADER_FIRST + headerViews.size()) {
                return new FixedHolder(headerViews.get(viewType - TYPE_HEADER_FIRST));
            }
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!(holder instanceof FixedHolder)) {
                innerAdapter.onBindViewHolder(holder, position - rowOffset());
            }
        }
    }

    private static class FixedHolder extends ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }
}
