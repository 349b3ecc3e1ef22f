package com.talvonex.hry.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of text tabs that scrolls sideways; the tapped tab turns selected and is told to the
 * listener. Under the selected tab a line of the indicator height, under the row a border.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private static final int SELECTED_COLOR = 0xFFFF675B;
    private static final int NORMAL_COLOR = 0xFF333333;

    private final LinearLayout tabStrip;
    private final Paint paint = new Paint();
    private int indicatorHeight;
    private int borderColor;
    private int borderHeight;
    private boolean isAverageItem;
    private int selectedIndex;
    private MTabClickListener tabClickListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
    }

    public void setSelectedIndicatorHeight(int height) {
        indicatorHeight = height;
        invalidate();
    }

    public void setBottomBorder(int color, int height) {
        borderColor = color;
        borderHeight = height;
        invalidate();
    }

    public void setIsAverageItem(boolean isAverageItem) {
        this.isAverageItem = isAverageItem;
    }

    public void setTabClickListener(MTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    /**
     * Builds one tab per item; with average items each gets an equal share of width.
     */
    public void setTabDataSource(List<SlidingTabItem> items, int width) {
        tabStrip.removeAllViews();
        selectedIndex = 0;
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            final SlidingTabItem item = items.get(i);
            TextView tab = new TextView(getContext());
            tab.setText(item.getItemName());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(14);
            tab.setPadding(padding, 0, padding, 0);
            LinearLayout.LayoutParams lp = isAverageItem && width > 0
                    ? new LinearLayout.LayoutParams(width / items.size(), LayoutParams.MATCH_PARENT)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                    if (tabClickListener != null) {
                        tabClickListener.mtabClickListener(item);
                    }
                }
            });
            tabStrip.addView(tab, lp);
        }
        select(0);
    }

    private void select(int index) {
        selectedIndex = index;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ((TextView) tabStrip.getChildAt(i)).setTextColor(i == index ? SELECTED_COLOR : NORMAL_COLOR);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        if (borderHeight > 0) {
            paint.setColor(borderColor);
            canvas.drawRect(0, height - borderHeight, tabStrip.getWidth(), height, paint);
        }
        View selected = tabStrip.getChildAt(selectedIndex);
        if (indicatorHeight > 0 && selected != null) {
            paint.setColor(SELECTED_COLOR);
            canvas.drawRect(selected.getLeft(), height - indicatorHeight, selected.getRight(), height, paint);
        }
    }

    public interface MTabClickListener {
        void mtabClickListener(SlidingTabItem item);
    }

    /**
     * One tab: the name shown and the id handed back when it is tapped.
     */
    public static class SlidingTabItem {
        private String itemName;
        private String itemID;

        public static SlidingTabItem initItem(String itemName, String itemID) {
            SlidingTabItem item = new SlidingTabItem();
            item.itemName = itemName;
            item.itemID = itemID;
            return item;
        }

        public String getItemName() {
            return itemName;
        }

        public String getItemID() {
            return itemID;
        }
    }
}
