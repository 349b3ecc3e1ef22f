package com.talvonex.hry.ui;

/**
 * The orders screen: extra "index" names the list (cumulative, coming, already, invalid), which
 * titles it; extra "p" opens all orders.
 */
public class MyReturnActivity extends TitleActivity {

    public MyReturnActivity() {
        super("我的订单");
    }

    @Override
    protected String title() {
        String index = getIntent().getStringExtra("index");
        if ("cumulative".equals(index)) {
            return "累计收益";
        } else if ("coming".equals(index)) {
            return "待到账单";
        } else if ("already".equals(index)) {
            return "已到账单";
        } else if ("invalid".equals(index)) {
            return "失效单";
        }
        return super.title();
    }
}
