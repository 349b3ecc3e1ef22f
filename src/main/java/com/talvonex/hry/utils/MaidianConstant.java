/*
 * Holds the Chinese text labels used for tracking: an event type, a button-name key, labels for
 * individual taps and labels for screens. All are public static final strings, so callers refer to
 * them by name.
 */
package com.talvonex.hry.utils;

public class MaidianConstant {

    /*************** 埋点事件类型*************/
    public static final String TG_EVENT_ClickAction = "点击事件";
    /*************** 埋点事件类型*************/



    /***************埋点按钮名字*************/
    public static final String TG_EVENT_ClickName = "点击按钮";

    /**
     * The two wallet taps are the withdraw and lock-up confirmations, matching the screens
     * TG_VIEW_Wallet_0 and TG_VIEW_Wallet_2. The home labels name three shop entries, and the last
     * label is a buy tap on the detail page.
     */
    public static final String TG_EVENT_Wallet_0 = "提币确认";
    public static final String TG_EVENT_Wallet_2 = "锁仓确认";
    public static final String TG_EVENT_HomePDD = "首页拼多多";
    public static final String TG_EVENT_HomeJD = "首页京东";
    public static final String TG_EVENT_HomeTM = "首页天猫";
    public static final String TG_EVENT_DetailBuy = "详情页点击购买";

    public static final String TG_EVENT_search_btn = "搜索按钮";
    /**
     * The eight numbered search labels all hold the same text as TG_EVENT_Wallet_2, the lock-up
     * confirmation.
     */
    public static final String TG_EVENT_search_1_btn = "锁仓确认";
    public static final String TG_EVENT_search_2_btn = "锁仓确认";
    public static final String TG_EVENT_search_3_btn = "锁仓确认";
    public static final String TG_EVENT_search_4_btn = "锁仓确认";
    public static final String TG_EVENT_search_5_btn = "锁仓确认";
    public static final String TG_EVENT_search_6_btn = "锁仓确认";
    public static final String TG_EVENT_search_7_btn = "锁仓确认";
    public static final String TG_EVENT_search_8_btn = "锁仓确认";
    /***************埋点按钮名字*************/

    /************** 埋点view名字*************/
    public static final String TG_VIEW_Home = "首页界面";
    public static final String TG_VIEW_Income = "收益界面";
    public static final String TG_VIEW_MineCenter = "个人中心界面";
    public static final String TG_VIEW_Order = "订单界面";

    /**
     * Suffixes 0 to 3 name the withdraw, deposit, lock-up and frozen shopping-reward wallet
     * screens.
     */
    public static final String TG_VIEW_Wallet_0 = "提币界面";
    public static final String TG_VIEW_Wallet_1 = "充币界面";
    public static final String TG_VIEW_Wallet_2 = "锁仓界面";
    public static final String TG_VIEW_Wallet_3 = "购物奖励(冻结钱包)界面";

    public static final String TG_VIEW_GoodsDetail = "商品详情界面";
    public static final String TG_VIEW_Search = "搜索界面";
    public static final String TG_VIEW_SearchGoodsList = "搜索商品界面";


}
