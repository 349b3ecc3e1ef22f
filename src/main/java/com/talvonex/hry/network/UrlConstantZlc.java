/*
 * Lists action strings on a third backend, each formed as IP plus a query of the form
 * ?mod=appapi&act=<group>&ctrl=<action>. IP is fixed from StringConstant.debugFlag when the class
 * initializes and ends in "/", so each query sits on the root path. Because every value already
 * holds a query, callers join extra parameters with "&".
 */
package com.talvonex.hry.network;

public class UrlConstantZlc {
    /**
     * This class reads debugFlag on its own, independently of UrlConstant and UrlConstantCH.
     */
    public static final String IP = StringConstant.debugFlag ? "http://test.tokenapp.example/" : "https://www.shophub.example/";
    public static final String updateUserLevel = IP + "?mod=appapi&act=memberlevel&ctrl=updateUserLevel";//更新申请升级内容
    public static final String updateUserWxchat = IP + "?mod=appapi&act=memberlevel&ctrl=updateUserWxchat";//更新用户微信
    public static final String checkUserWxchat = IP + "?mod=appapi&act=memberlevel&ctrl=checkUserWxchat";//检测更新用户微信
    public static final String userLevelList = IP + "?mod=appapi&act=memberlevel&ctrl=userLevelList";//会员等级
    public static final String myTeamUserList = IP + "?mod=appapi&act=memberlevel&ctrl=myTeamUserList";//我的团队
    public static final String selConfigInfo = IP + "?mod=appapi&act=memberlevel&ctrl=selConfigInfo";//核心升级信息
    public static final String approvalUpgrade = IP + "?mod=appapi&act=memberlevel&ctrl=approvalUpgrade";//免单申请
    /**
     * Only getCateList and hotKeyword use act=appCategory; getCountTeam, getTeamList and
     * myShoppingOrder use act=personalCenter, and the rest use act=memberlevel.
     */
    public static final String getCateList = IP + "?mod=appapi&act=appCategory&ctrl=getCateList";//底部分类
    public static final String hotKeyword = IP + "?mod=appapi&act=appCategory&ctrl=hotKeyword";//热门搜索
    public static final String getCountTeam = IP + "?mod=appapi&act=personalCenter&ctrl=getCountTeam";//我的团队总数
    public static final String getTeamList = IP + "?mod=appapi&act=personalCenter&ctrl=getTeamList";//用户团队列表
    public static final String myShoppingOrder = IP + "?mod=appapi&act=personalCenter&ctrl=myShoppingOrder";//我的预估收益
    /**
     * Adding a=7 gives IP + "?mod=appapi&act=memberlevel&ctrl=missUserInfo&a=7".
     */
    public static final String missUserInfo = IP + "?mod=appapi&act=memberlevel&ctrl=missUserInfo";//免单用户信息
    public static final String missAllReward = IP + "?mod=appapi&act=memberlevel&ctrl=missAllReward";//所有免单奖励
    public static final String missUserReward = IP + "?mod=appapi&act=memberlevel&ctrl=missUserReward";//用户免单奖励

}
