/*
 * Builds the endpoint strings of the main backend, each formed by concatenating the base DIS with
 * a path. StringConstant.debugFlag is a plain static field rather than a compile-time constant, so
 * DIS and every string derived from it are computed once, when this class is first initialized, in
 * declaration order. Flipping debugFlag afterwards changes none of them. Strings ending in "?"
 * take a query string appended directly, while those without it are complete paths to which any
 * parameters would need a leading "?".
 */
package com.talvonex.hry.network;

public class UrlConstant {

    /**
     * Debug selects a plain-HTTP host and release an HTTPS host; DIS has no trailing slash, so
     * every path below starts with "/".
     */
    public static final String DIS = StringConstant.debugFlag ? "http://203.0.113.10" : "https://tokenapp.shophub.example";// 正式环境
    /**
     * Example of the query convention: appending "a=1&b=2" yields DIS +
     * "/tcandy/help/getTaoCodeUrl?a=1&b=2"; nothing here escapes the values, so the caller must
     * pass them already encoded.
     */
    public static final String tao_bao_command = DIS + "/tcandy/help/getTaoCodeUrl?";
    public static final String wallet_address = DIS + "/tcandy/wallet/getWalletAddrByUserID?";// 钱包地址
    public static final String wallet_balance = DIS + "/tcandy/wallet/getPurseBalance?";// 钱包余额
    public static final String getLockBalance = DIS + "/tcandy/wallet/getLockBalance?";// 锁仓余额
    /**
     * Has no trailing "?", so a caller adding query parameters must supply the "?" itself, or the
     * first parameter would be glued onto the path.
     */
    public static final String transfer = DIS + "/tcandy/wallet/transfer";// 转账
    public static final String transferList = DIS + "/tcandy/wallet/getTransferInfo?";// 转账记录
    public static final String purchasingPower = DIS + "/tcandy/order/getPurchasePower?";// 获取购物力和分享力
    /**
     * Not the same as getLockRewardInfo below, which has a different path and ends in "?", so the
     * two are not interchangeable.
     */
    public static final String lockRewardInfo = DIS + "/tcandy/lock/lockRewardInfo";//锁仓量记录表

    public static final String gettcaPrice = DIS + "/tcandy/wallet/gettcaPrice";//获取最新的TCA价格
    public static final String getReturnTCA = DIS + "/tcandy/order/getReturnTCA?";// 已返TCA
    public static final String getLockRewardInfo = DIS + "/tcandy/lock/getLockRewardInfo?";//锁仓量
    public static final String getLockRecordInfo = DIS + "/tcandy/lock/getLockRecordInfo?";//锁仓明细
    public static final String getHoldingRewardInfo = DIS + "/tcandy/wallet/getHoldingRewardInfo?";//持币收益
    public static final String getShoppingRewardInfo = DIS + "/tcandy/shopping/getShoppingRewardInfo?";//消费奖励

    public static final String getMyLikeCountAndMyFootMarkCount = DIS + "/tcandy/order/getMyLikeCountAndMyFootMarkCount?";// 我的喜欢数和足迹数

    public static final String getLockRecordByLockIdAndUserId = DIS + "/tcandy/lock/getLockRecordByLockIdAndUserId?";//锁仓id  调用
    /**
     * Ranking endpoints come in pairs, a get...Rank and a getMy...Rank, which differ only by path
     * and both expect parameters after the "?".
     */
    public static final String getShoppingRewardRank = DIS + "/tcandy/order/getShoppingRewardRank?";//获取消费奖励排行榜
    public static final String getMyShoppingRewardRank = DIS + "/tcandy/order/getMyShoppingRewardRank?";//获取我的消费奖励排行

    public static final String getDataCenter = DIS + "/tcandy/help/getDataCenter";//获取数据中心
    /**
     * Points at a static .html page rather than an API action and carries no "?", so it is
     * complete as it stands.
     */
    public static final String get_problem_url = DIS + "/tcandy/question/normal_problem.html";//问题专区

    /**
     * The purchase, holding and lock ranking pairs that follow keep the same get/getMy split;
     * holding ranks sit under /tcandy/lock/ rather than /tcandy/wallet/.
     */
    public static final String getMyPurchasePowerRank=DIS + "/tcandy/purchase/getMyPurchasePowerRank?";// 购物力排行榜
    public static final String getPurchasePowerRank=DIS + "/tcandy/purchase/getPurchasePowerRank?"; // 购物力排行榜

    public static final String getMyHoldingRewardRank=DIS + "/tcandy/lock/getMyHoldingRewardRank?"; // 持币排行
    public static final String getHoldingRewardRank=DIS + "/tcandy/lock/getHoldingRewardRank?"; // 持币排行

    public static final String getMyLockRecordRank=DIS + "/tcandy/lock/getMyLockRecordRank?"; // 锁仓排行
    public static final String getLockRecordRank=DIS + "/tcandy/lock/getLockRecordRank?"; // 锁仓排行

    public static final String getShoppingCommissionInfo=DIS + "/tcandy/shopping/getShoppingCommissionInfo?"; // 消费奖励提成记录 listall
    public static final String getMyShoppingCommissionInfo=DIS + "/tcandy/shopping/getMyShoppingCommissionInfo?"; // 消费奖励提成记录 list1


    /**
     * Separate from signSugarByUserId at the end of the class, which points at a different path.
     */
    public static final String signByUserId = DIS + "/tcandy/sign/signByUserId?";//签到
    public static final String regesterRewardByUserId = DIS + "/tcandy/sign/regesterRewardByUserId?";//注册领取糖果
    public static final String getWalletInfo = DIS + "/tcandy/wallet/getWalletInfo?";//钱包  获取用户钱包相关信息
    public static final String getRewardByUserId = DIS + "/tcandy/sign/getRewardByUserId?";//奖励 显示奖励值
    public static final String getUserLevelInfo = DIS + "/tcandy/order/getUserLevelInfo?";//抵用券
    public static final String upgradeUserLevel = DIS + "/tcandy/order/upgradeUserLevel?";//升级    普通会员升级-实名认证
    public static final String getAllRewardByUserId = DIS + "/tcandy/sign/getAllRewardByUserId?";//根据用户获取所有的奖励
    public static final String updateInviteReward = DIS + "/tcandy/sign/updateInviteReward?";//修改邀请状态，领取 激励奖励
    public static final String getInviteUserToken = DIS + "/tcandy/sign/getInviteUserToken?";//获取邀请好友信息
    public static final String getUserLevelInfoNew = DIS + "/tcandy/order/getUserLevelInfoNew?";//获取登录用户等级信息、糖果条，新用户的收货地址及其提交时间
    public static final String upgradeUserLevelNew = DIS + "/tcandy/order/upgradeUserLevelNew?";//实名认证信息保存
    public static final String helpInfo = DIS + "/tcandy/help/helpInfo?";//帮助与反馈
    /**
     * The sms endpoints here and further down have no trailing "?", unlike the sign endpoints
     * mixed in between them.
     */
    public static final String sendUpgradeSMS = DIS + "/tcandy/sms/sendUpgradeSMS";//发送申请会员信息成功通知的短信

    public static final String sendUpgradeDoneSMS = DIS + "/tcandy/sms/sendUpgradeDoneSMS";//发送升级会员成功通知的短信

    public static final String sendSMS = DIS + "/tcandy/sms/sendSMS";//发送验证码

    public static final String checkCode = DIS + "/tcandy/sms/checkCode";//验证码校验
    public static final String getUserToken = DIS + "/tcandy/sign/getUserToken?";//获取用户邀请码
    public static final String getUserAlipay = DIS + "/tcandy/sign/getUserAlipay?";//获取用户支付宝账号

    public static final String sendGoSMS = DIS + "/tcandy/sms/sendGoSMS";//进入成功通知的短信

    public static final String sendPaySMS = DIS + "/tcandy/sms/sendPaySMS";//支付成功通知的短信


    /**
     * The activity group mixes /tcandy/activity/ paths with activityInfo under /tcandy/help/, so
     * not every activity string shares one module path.
     */
    public static final String getRewardPool = DIS + "/tcandy/activity/getRewardPool?";//获奖总额
    public static final String getActivityRank = DIS + "/tcandy/activity/getActivityRank?";//活动排名
    public static final String getMyActivityRank = DIS + "/tcandy/activity/getMyActivityRank?";//我的活动排名

    public static final String IsActivityLucky = DIS + "/tcandy/activity/IsActivityLucky?";//是否中奖
    public static final String getActivityRecord = DIS + "/tcandy/activity/getActivityRecord?";//活动记录
    public static final String activityInfo = DIS + "/tcandy/help/activityInfo?";//活动规则
    public static final String getActivityRule = DIS + "/tcandy/activity/getActivityRule?";//瓜分规则 注意事项介绍
    public static final String getActivityRewardRule = DIS + "/tcandy/activity/getActivityRewardRule?";//瓜分奖励 规则介绍
    public static final String getActivityAttention = DIS + "/tcandy/activity/getActivityAttention?";//活动 注意事项
    public static final String getActivityLuckyRule = DIS + "/tcandy/activity/getActivityLuckyRule?";//活动 瓜分规则
    public static final String identityCheck = DIS + "/tcandy/safety/identityCheck?" ;//实名认证内容
    public static final String identityCheck3New = DIS + "/tcandy/safety/identityCheck3New?";                  //实名认证信息保存
    public static final String identityCheckStatus = DIS + "/tcandy/safety/identityCheckStatus?" ;  //实名认证状态
    public static final String getActivityData = DIS + "/tcandy/activity/getActivityData?";//获取活动昨日排行榜截图
    //freeOrder
    public static final String freeOrderRule = DIS + "/tcandy/freeOrder/rule.html";
    /**
     * Like freeOrderRule, these are fixed .html pages without a "?"; orderHelp sits under
     * /tcandy/order/ rather than /tcandy/freeOrder/.
     */
    public static final String freeHelp = DIS + "/tcandy/freeOrder/freeHelp.html";
    public static final String orderHelp = DIS + "/tcandy/order/orderHelp.html";

    //糖果
    public static final String getSugarInfo = DIS + "/tcandy/sugar/getSugarInfo";//获取糖果余额、兑换比例
    /**
     * All four sugar exchange strings lack a trailing "?", whereas the two log strings after them
     * end in one and cashOut again does not.
     */
    public static final String SugarExchangeTCA = DIS + "/tcandy/sugar/SugarExchangeTCA";//糖果 兑换 TCA
    public static final String TCAExchangeSugar = DIS + "/tcandy/sugar/TCAExchangeSugar";//TCA 兑换 糖果
    public static final String getExchangeRecord = DIS + "/tcandy/sugar/getExchangeRecord";//获取最近兑换记录

    public static final String getSugarExchangeLog=DIS + "/tcandy/sugar/getSugarExchangeLog?";//充值记录  My
    public static final String cashRecord=DIS + "/tcandy/sugar/cashRecord?"; //提现记录
    public static final String cashOut=DIS + "/tcandy/sugar/cashOut";//糖果提现

    public static final String member=DIS + "/tcandy/member/member.html";//赚返规则

    public static final String checkPhone=DIS + "/tcandy/help/checkPhone?";//修改 手机

    public static final String taskCheck=DIS + "/tcandy/sign/taskCheck?";//任务分享
    public static final String getCommunityCode=DIS + "/tcandy/sign/getCommunityCode?";//用户获取社群推广码
    public static final String communityIdentify=DIS + "/tcandy/sign/communityIdentify?";//社群推广码
    public static final String subscriptionIdentify=DIS + "/tcandy/sign/subscriptionIdentify?";//关注公众号

    public static final String getChargeInfo=DIS + "/tcandy/sugar/getChargeInfo?";// 存币账户详情

    public static final String getTransfer=DIS + "/tcandy/wallet/getTransfer?";// 存币账户提现到钱包地址记录

    public static final String getOtherRewardByUserId=DIS + "/tcandy/sign/getOtherRewardByUserId?";// 团队收益 收益记录


    public static final String getServiceChargeByUser=DIS + "/tcandy/reward/getServiceChargeByUser?";//团队收益 明细

    public static final String getUpgradeInfo=DIS + "/tcandy/wallet/getUpgradeInfo?";//钱包地址 升级挖矿获取信息

    public static final String getLowLevelCount=DIS + "/tcandy/wallet/getLowLevelCount?";

    public static final String getUserInfoByID=DIS + "/tcandy/help/getUserInfoByID?";//搜索用户ID获取用户信息
    /**
     * These three income strings span the shopping and wallet modules, so renaming one module path
     * affects only some of them.
     */
    public static final String getShoppingRewardInfos=DIS + "/tcandy/shopping/getShoppingRewardInfos?";//我的收益中，购物奖励
    public static final String getTeamShoppingRewardInfos=DIS + "/tcandy/shopping/getTeamShoppingRewardInfos?";//我的收益中，团队购物奖励
    public static final String getWalletInfos=DIS + "/tcandy/wallet/getWalletInfos?";//我的收益中，持币奖励
    public static final String getShoppingRate=DIS + "/tcandy/wallet/getShoppingRate?";

    public static final String bindAlipay=DIS + "/tcandy/safety/bindAlipay"; //绑定支付宝信息保存


    /**
     * Already contains the query info=download, so further parameters are joined with "&" rather
     * than "?"; adding a=1 gives ...downloadUrl?info=download&a=1.
     */
    public static final String downloadUrl=DIS+"/tcandy/help/downloadUrl?info=download";
    public static final String getBuyPrice=DIS+"/tcandy/wallet/getBuyPrice?";
    /**
     * The path ends in signSugarByUserIdNew although the field name drops that suffix.
     */
    public static final String signSugarByUserId = DIS + "/tcandy/sign/signSugarByUserIdNew?";//签到
}
