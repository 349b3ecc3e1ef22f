// Small stand-in of the SwipeToLoadLayout library for this project: wraps a scrolling view, calls
// the refresh listener when it is pulled down at its top and the load-more listener when it is
// pulled up at its end, and shows a line of text while either runs.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The first child from the layout is the target. A drag that starts where the target cannot
 * scroll further moves it along (at half speed); released past the trigger distance it starts a
 * refresh (pulled down) or a load (pulled up, when load more is enabled). setRefreshing(false) and
 * setLoadingMore(false) end them.
 */
public class SwipeToLoadLayout extends FrameLayout {
    private static final int NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private final TextView headerView;
    private final TextView footerView;
    private final int touchSlop;
    private final int triggerDistance;
    private View target;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private int dragMode = NONE;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (64 * getResources().getDisplayMetrics().density);
        headerView = makeStateLine(context, "正在刷新...", Gravity.TOP);
        footerView = makeStateLine(context, "正在加载...", Gravity.BOTTOM);
    }

    private TextView makeStateLine(Context context, String text, int gravity) {
        TextView line = new TextView(context);
        line.setText(text);
        line.setTextColor(Color.DKGRAY);
        line.setBackgroundColor(Color.parseColor("#EEEEEE"));
        line.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        line.setPadding(0, padding, 0, padding);
        line.setVisibility(GONE);
        return line;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        target = getChildAt(0);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        headerView.setVisibility(refreshing ? VISIBLE : GONE);
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
        footerView.setVisibility(loadingMore ? VISIBLE : GONE);
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (target == null || refreshing || loadingMore) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragMode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (dy > touchSlop && onRefreshListener != null && !target.canScrollVertically(-1)) {
                    dragMode = PULL_DOWN;
                } else if (-dy > touchSlop && loadMoreEnabled && onLoadMoreListener != null
                        && !target.canScrollVertically(1)) {
                    dragMode = PULL_UP;
                }
                break;
            default:
                break;
        }
        return dragMode != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragMode == NONE) {
            return super.onTouchEvent(event);
        }
        float offset = (event.getY() - downY) / 2f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                target.setTranslationY(dragMode == PULL_DOWN ? Math.max(0f, offset) : Math.min(0f, offset));
                break;
            case MotionEvent.ACTION_UP:
                target.setTranslationY(0f);
                int mode = dragMode;
                dragMode = NONE;
                if (mode == PULL_DOWN && offset >= triggerDistance) {
                    setRefreshing(true);
                    onRefreshListener.onRefresh();
                } else if (mode == PULL_UP && -offset >= triggerDistance) {
                    setLoadingMore(true);
                    onLoadMoreListener.onLoadMore();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                target.setTranslationY(0f);
                dragMode = NONE;
                break;
            default:
                break;
        }
        return true;
    }
}
