/*
 * Holds addresses for two backends. The first group joins DIS, whose host is chosen from
 * StringConstant.debugFlag when this class initializes and which ends in "/", with paths written
 * without a leading slash. The second group, from DIS_MD on, ignores debugFlag and selects actions
 * purely through query parameters on the root path. Every string in that group already carries a
 * "?", so extra parameters are joined with "&".
 */
package com.talvonex.hry.network;

public class UrlConstantCH {
    /**
     * Both hosts end in "/", so each path below begins directly with "index/"; adding a leading
     * slash would produce a double slash.
     */
    public static final String DIS = StringConstant.debugFlag ? "http://otc.test.tokenapp.example/" : "https://203.0.113.10:8088/";
    public static final String sell_orderlist = DIS + "index/sell/orderlist?";//卖币的买入订单列表
    public static final String buy_orderlist = DIS + "index/buy/orderlist?";//买币的卖出订单列表
    public static final String buy_list = DIS + "index/buy/list?";//买出的列表
    /**
     * MyTradeissue and MyTradeOrder, with showSellBuyData and getUserIssueServiceCharge, share the
     * Realtimesellbuy path, whose capitalisation differs from the other path segments.
     */
    public static final String MyTradeissue = DIS + "index/Realtimesellbuy/MyTradeissue?";//买出列表
    public static final String sell_list = DIS + "index/sell/list?";//出售的列表
    public static final String sell_addorder = DIS + "index/sell/addorder?";//卖出下单
    public static final String addorder = DIS + "index/buy/addorder?";//买入
    public static final String orderlist = DIS + "index/order/list?";//订单列表
    public static final String MyTradeOrder = DIS + "index/Realtimesellbuy/MyTradeOrder?";//我的订单列表
    public static final String user_save = DIS + "index/user/save?";//用户保存
    public static final String sell_info = DIS + "index/sell/info?";
    public static final String sell_orderinfo = DIS + "index/sell/orderinfo?";  //index/sell/orderinfo
    public static final String buy_orderinfo = DIS + "index/buy/orderinfo?";    //index/buy/orderinfo
    /**
     * savelog and the save, del and savepwd strings below have no "?", so a caller adding a query
     * must append it; user_info is the bare user path.
     */
    public static final String savelog = DIS + "index/order/savelog";
    public static final String checkpwd = DIS + "index/user/checkpwd?"; //index/user/checkpwd
    public static final String buy_save = DIS + "index/buy/save";

    public static final String sell_save = DIS + "index/sell/save"; //index/sell/save
    public static final String sell_del = DIS + "index/sell/del"; //index/sell/del
    public static final String buy_del = DIS + "index/buy/del"; //index/buy/del
    public static final String savepwd = DIS + "index/user/savepwd";  //index/user/savepwd
    public static final String user_info = DIS + "index/user"; // index/user

    public static final String showSellBuyData = DIS + "index/Realtimesellbuy/showSellBuyData?";

    public static final String getUserIssueServiceCharge = DIS + "index/Realtimesellbuy/getUserIssueServiceCharge?";


    /*淘宝部分*/
    public static final String DIS_MD = "https://www.shophub.example/";

    /**
     * Ends with "ctrl=", so a controller name is appended directly; ROOT + "getgoods" produces the
     * same value as goods below.
     */
    public final static String ROOT = DIS_MD + "?act=api&ctrl=";//根目录地址

    public final static String JINGPINTUIJIAN = DIS_MD + "?mod=appapi&act=tj_goods";
    /**
     * Ends with "fnuo_id=", so the value is concatenated straight on; with 42 the query ends in
     * fnuo_id=42.
     */
    public final static String HiDELOADURL = DIS_MD + "?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=";
    /**
     * These three are written out in full rather than built from DIS_MD, so changing DIS_MD leaves
     * them untouched.
     */
    public final static String NEWGOODSDETAIL = "https://www.shophub.example/?mod=appapi&act=newgoods_detail&ctrl=index";
    public final static String ADDLINGQUANSTATUS = "https://www.shophub.example/?mod=appapi&act=newgoods_detail&ctrl=click_yhq";
    public final static String PDD_URL = "https://www.shophub.example/?mod=appapi&act=appPddGoodsDetail&ctrl=pddUrl";

    /**
     * The appapi strings put mod=appapi before act, unlike goods, add_like and delete_like, which
     * use act=api with no mod.
     */
    public final static String getGratisCount = DIS_MD + "?mod=appapi&act=api&ctrl=getGratisCount";
    public final static String getUserGratisList = DIS_MD + "?mod=appapi&act=api&ctrl=getUserGratisList";
    public final static String getUserInviteInfo = DIS_MD + "?mod=appapi&act=api&ctrl=getUserInviteInfo";
    public final static String getUserGratisInfo = DIS_MD + "?mod=appapi&act=api&ctrl=getUserGratisInfo";
    public final static String goods = DIS_MD + "?act=api&ctrl=getgoods";//获取商品信息
    public final static String add_like = DIS_MD + "?act=api&ctrl=addmylike";//增加喜欢
    public final static String delete_like = DIS_MD + "?act=api&ctrl=deletemylike";//删除喜欢
    public final static String updateUserOrder = DIS_MD + "?mod=appapi&act=api&ctrl=updateUserOrder";//更新用户返利信息

    public final static String getExemptionGoods = DIS_MD + "?mod=appapi&act=appGoods02&ctrl=getExemptionGoods";//免单商品

}
