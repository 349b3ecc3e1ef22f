/*
 * Builds the user's personal page: profile, wallet and order summaries, daily sign-in, partner
 * section and links to account screens. Taps arrive in onClick, which picks a target by view id
 * and usually sends users with no stored token to the login screen. Replies to requests sent
 * through mq arrive in onAccessComplete, which picks a branch by the flag string set when each
 * request was made. onResume picks the logged-out layout, where protected views are bound to
 * Jump2Login, or the logged-in one, where it sends the user info request and four summary requests
 * whose replies fill the views and write shared preferences. Two callback chains gate screens:
 * user_info, getUserAlipay and identityCheckStatus_yz lead to the transfer screen, and
 * getUserAlipayQx then identityCheckStatus lead to the ads screen, each step passing its result
 * through an instance field that is reset before its request.
 */
package com.talvonex.hry.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.talvonex.hry.NewMainActivity;
import com.talvonex.hry.R;
import com.talvonex.hry.adapter.MyGridAdapter;
import com.talvonex.hry.dao.BaseFragment;
import com.talvonex.hry.distrube.PosterActivity;
import com.talvonex.hry.enty.MyGrid;
import com.talvonex.hry.enty.VIPCenter;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.NetResult;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.network.UrlConstantCH;
import com.talvonex.hry.network.Urls;
import com.talvonex.hry.push.MyApplication;
import com.talvonex.hry.ui.AccountAssociationActivity;
import com.talvonex.hry.ui.HisBabyActivity;
import com.talvonex.hry.ui.main.MyOrdersActivity;
import com.talvonex.hry.ui.main.TGNewerSeeActivity;
import com.talvonex.hry.ui.main.me.AcountLoginActivity;
import com.talvonex.hry.ui.ModifyAlipayActivity;
import com.talvonex.hry.ui.MyFavoriteActivity;
import com.talvonex.hry.ui.PersonalMsgActivity;
import com.talvonex.hry.ui.SettingActivity;
import com.talvonex.hry.ui.SystemMsgActivity;
import com.talvonex.hry.ui.WebActivity;
import com.talvonex.hry.ui.WithdrawActivity;
import com.talvonex.hry.ui.agent.ApplicationAgentActivity;
import com.talvonex.hry.ui.partner.ApplicationPartnerActivity;
import com.talvonex.hry.ui.main.team.MyTeamActivity;
import com.talvonex.hry.ui.partner.PartnerCenterActivity;
import com.talvonex.hry.ui.setting.BindAlipayActivity;
import com.talvonex.hry.ui.transaction.IdentityAuthenticationActivity;
import com.talvonex.hry.ui.transaction.InOrOutActivity;
import com.talvonex.hry.ui.transaction.myad.MyAdsActivity;
import com.talvonex.hry.ui.transaction.myad.SetPwdActivity;
import com.talvonex.hry.ui.wallet.AvailableActivity;
import com.talvonex.hry.utils.ActivityJump;
import com.talvonex.hry.utils.ImageUtils;
import com.talvonex.hry.utils.Jump2Activity;
import com.talvonex.hry.utils.L;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.ScreenUtil;
import com.talvonex.hry.utils.SendOrderUtil;
import com.talvonex.hry.utils.StringHighLightTextUtils;
import com.talvonex.hry.utils.T;
import com.talvonex.hry.utils.Token;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewMeFragment extends BaseFragment implements View.OnClickListener, NetAccess.NetAccessListener {
	/**
	 * Created in initData around the inflated root and used both for view lookups and for sending
	 * requests; it stays null until initData runs, which is why onHiddenChanged checks it before
	 * calling onResume.
	 */
	private MQuery mq;
	/**
	 * Root view inflated by createView; initData wraps it in mq, and the vip_center branch of
	 * onAccessComplete searches it directly for image views.
	 */
	private View view;
	private GridView my_grid;
	private MyGridAdapter adapter;
	private List<MyGrid> list;
	private TextView tvWithDraw;
	private ImageView user_img;
	/**
	 * Set from the nickname in the user info reply; the tca_trans_rl branch of onClick declares a
	 * local of the same name, so that branch reads the stored preference instead of this field.
	 */
	private String nickname = null;
	private LinearLayout ly, ly_unlogin;
	/**
	 * Filled from the "tid" value of the user info reply, which is also written to preferences and
	 * shown in the invite code views.
	 */
	private String tid = null;
	private String bind = null;
	/**
	 * These four are static, so every instance shares them and they keep their values after the
	 * fragment is gone; they stay null until the first successful user info reply sets them.
	 */
	public static String qdurl = null;
	public static String qhburl = null;
	public static String gywm = null;
	/**
	 * withdraw reads this: while it is null or empty, a user who has a stored phone number is sent
	 * to the bind screen instead of the withdraw screen.
	 */
	public static String zfb_au = null;
	HashMap<String, String> map = new HashMap<String, String>();
	private RelativeLayout mRlTitle;
	AlertDialog dialog = null;
	private View viewSign;//签到成功弹窗
	private PopupWindow popSign;

	/**
	 * Cleared to null before each user_info request so that a password read on an earlier tap
	 * cannot let a later, failed check pass.
	 */
	String trade_pwd = null;
	/**
	 * Cleared to null before each getUserAlipay request; only a non-empty value read from the
	 * reply lets the chain go on to the identity check.
	 */
	String alipay = null;
	/**
	 * Starts at -1 and is reset to -1 before each permission request; only a parsed status of 0
	 * moves on to the identity check, so a failed parse behaves like a refusal.
	 */
	int code = -1;
	/**
	 * Identity status for the ads chain and, below, for the transfer chain; each is reset to 0
	 * before its request, and only 1 counts as verified.
	 */
	int yzcode = 0;
	int yz_code = 0;
	/**
	 * Stays null if the application cast in onCreate fails; onResume wraps its use in try so that
	 * case only prints a stack trace.
	 */
	Tracker mTracker;
	/**
	 * These three lists are filled only by the vip_center reply, and their first four entries are
	 * read by fixed position, so the reply must hold at least four items in each.
	 */
	private List<VIPCenter.DataBean.WalletBean.ListBeanXX> walletList;
	private List<VIPCenter.DataBean.OrderBean.ListBeanX> orderList;
	private List<VIPCenter.DataBean.HhrBean.ListBean> partnerList;
	/**
	 * Set up in initData as a four-column grid; no adapter is set on it here.
	 */
	private RecyclerView partnerRecycler;
	private String mIsCanWithdraw;//是否可以提现 0否  1是
	private String mWithdrawTitle;//提现按钮的提示文字
	private String mWithdrawBg;//提现按钮的背景图
	private String subStr;
	private String substr;


	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_new_me, container, false);
		return view;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			MyApplication application = (MyApplication) MyApplication.getContext();
			mTracker = application.getDefaultTracker();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initData() {
		mq = new MQuery(view);
		mq.id(R.id.btn_login).clicked(this);//登录
		mq.id(R.id.settting).clicked(this);//设置
		mq.id(R.id.btn_login).clicked(this);
		mq.id(R.id.login_settting).clicked(this);
		mq.id(R.id.message).clicked(this);//系统消息

		mq.id(R.id.user_img).clicked(this);
		mq.id(R.id.user_name_tv).clicked(this);

		mq.id(R.id.ll_sign).clicked(this);//签到
		mq.id(R.id.sign_ll).clicked(this);//未签到

		mq.id(R.id.tuandui_ll).clicked(this);//团队
		mq.id(R.id.ll_partner_title).clicked(this);
		mq.id(R.id.ll_partner).clicked(this);
		mq.id(R.id.ll_wallet).clicked(this);
		mq.id(R.id.ll_order).clicked(this);
		mq.id(R.id.shouyi_ll).clicked(this);//收益
		mq.id(R.id.link_rl).clicked(this);//账号绑定
		mq.id(R.id.save_ll).clicked(this);//收藏
		mq.id(R.id.zuji_ll).clicked(this);//零用宝宝
		mq.id(R.id.questions_rl).clicked(this);//常见问题
		mq.id(R.id.about_rl).clicked(this);//关于
		mq.id(R.id.newuser_rl).clicked(this);//新手教程
		mq.id(R.id.myads_rl).clicked(this);//我的广告
		mq.id(R.id.tca_trans_rl).clicked(this);
		mq.id(R.id.my_wallet_rl).clicked(this);
		mq.id(R.id.my_xian_wallet_rl).clicked(this);
		mq.id(R.id.jiedian_rl).clicked(this);//申请节点
		mq.id(R.id.invite_rl).clicked(this);//生成专属海报

		partnerRecycler = view.findViewById(R.id.recycler_partner);
		partnerRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));

		user_img = view.findViewById(R.id.user_img);
		my_grid = view.findViewById(R.id.my_grid);
		my_grid.setFocusable(false);
		tvWithDraw = view.findViewById(R.id.tv_withdraw);
		tvWithDraw.setOnClickListener(this);
		// An empty token string is how this page decides the user is logged out; the same check
		// opens most protected branches of onClick.
		if (SPUtils.getPrefString(getActivity(), "token", "").equals("")) {
			startActivity(new Intent(getActivity(), AcountLoginActivity.class));
		}
	}

	@Override
	public void initView() {
		mRlTitle = (RelativeLayout) view.findViewById(R.id.rl_title);

	}

	public void sendOrder(String order_id) {
		// Posts the order id with the stored token under the flag "send"; onAccessComplete only
		// logs the reply's msg field when NetResult reports success.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Token.getToken(getActivity()));
		map.put("order_id", order_id);
		mq.request().setParams4(map).setFlag("send").byPost(Urls.send_order, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_login://点击登录
				this.startActivity(new Intent(getActivity(), AcountLoginActivity.class));
				break;
			case R.id.user_img://点击头像，去登陆
				if (SPUtils.getPrefString(getActivity(), "token", "").equals("")) {
					startActivity(new Intent(getActivity(), AcountLoginActivity.class));
				} else {
					Intent intent = new Intent(getActivity(), PersonalMsgActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.save_ll:
				if (SPUtils.getPrefString(getActivity(), "token", "").equals("")) {
					startActivity(new Intent(getActivity(), AcountLoginActivity.class));
				} else {
					Intent intent = new Intent(getContext(), MyFavoriteActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.settting://设置
			case R.id.login_settting:
				this.startActivity(new Intent(getActivity(), SettingActivity.class));
				break;
			case R.id.message:
				Intent intent_m = new Intent(getActivity(), SystemMsgActivity.class);
				intent_m.putExtra("id", "2");
				intent_m.putExtra("type", "2");
				intent_m.putExtra("title", "系统通知");
				startActivity(intent_m);
				break;
			case R.id.ll_sign:
			case R.id.sign_ll:
				if (SPUtils.getPrefString(getActivity(), "token", "").equals("")) {
					startActivity(new Intent(getActivity(), AcountLoginActivity.class));
				} else {
					// Throttles sign-in with the static lastClickTime. For example, a tap at time
					// 10000 ms sends and stores 10000; a tap at 12500 gives 2500, below 3000, so
					// only the message shows; a tap at 13000 gives 3000 and sends again.
					// lastClickTime starts at 0, so the first tap always passes.
					long curClickTime = System.currentTimeMillis();
					if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
						lastClickTime = curClickTime;
						sign();
					} else {
						T.showMessage(getContext(), "3秒内不能重复提交");
					}
				}
				break;
			case R.id.ll_wallet:
				//钱包
				withdraw();
				break;
			case R.id.tv_withdraw:
				//提现
				withdraw();
				break;
			case R.id.ll_order:
				//点击订单，显示订单列表
				searchOrder();
				break;
			case R.id.tv_all_order:
			case R.id.order_ll:
				//全部订单
				if (SPUtils.getPrefString(getActivity(), "token", "").equals("")) {
					startActivity(new Intent(getActivity(), AcountLoginActivity.class));
				} else {
					order();
				}
				break;
			case R.id.ll_order_cumulative_income:
				//累计收益
				Intent cumulativeIntent = new Intent(getContext(), MyOrdersActivity.class);
				cumulativeIntent.putExtra("index", "cumulative");
				startActivity(cumulativeIntent);
				break;

			case R.id.ll_order_coming_account:
				//待到账单
				Intent comingIntent = new Intent(getContext(), MyOrdersActivity.class);
				comingIntent.putExtra("index", "coming");
				startActivity(comingIntent);
				break;
			case R.id.ll_order_already_account:
				//已到账单
				Intent alreadyIntent = new Intent(getContext(), MyOrdersActivity.class);
				alreadyIntent.putExtra("index", "already");
				startActivity(alreadyIntent);
				break;
			case R.id.ll_invalid_order:
				//失效单
				Intent invalidIntent = new Intent(getContext(), MyOrdersActivity.class);
				invalidIntent.putExtra("index", "invalid");
				startActivity(invalidIntent);
				break;
			case R.id.my_order://我的订单
				if (SPUtils.getPrefString(getActivity(), "token", "").equals("")) {
					this.startActivity(new Intent(getActivity(), AcountLoginActivity.class));
				} else {
					searchOrder();
				}

				break;
			case R.id.ll_partner:
			case R.id.tv_partner_apply:
				applyPartner();
				break;
			case R.id.tv_partner_report_form:
				if (SPUtils.getPrefString(getActivity(), "token", "").equals("")) {
					startActivity(new Intent(getActivity(), AcountLoginActivity.class));
				} else {
					startActivity(new Intent(getContext(), PartnerCenterActivity.class));
				}
				break;
			case R.id.ll_partner_title:
				applyPartner();
				break;
			case R.id.ll_income_report://收益报表
				// partnerList is filled only by the vip_center reply; until then these taps do
				// nothing. The fixed indexes map 0 to the income report, 1 to fans, 2 to family
				// share and 3 to partner share.
				if (partnerList != null && partnerList.size() > 3)
				Jump2Activity.jumpQuickMethod(getActivity(), partnerList.get(0).getSkipUIIdentifier(), "");
				break;
			case R.id.ll_partner_fans://粉丝列表
				if (partnerList != null && partnerList.size() > 3)
				Jump2Activity.jumpQuickMethod(getActivity(), partnerList.get(1).getSkipUIIdentifier(), "");
				break;
			case R.id.ll_family_share://家人资质共享
				if (partnerList != null && partnerList.size() > 3)
				Jump2Activity.jumpQuickMethod(getActivity(), partnerList.get(2).getSkipUIIdentifier(), "");
				break;
			case R.id.ll_partner_share://合伙人资质共享
				if (partnerList != null && partnerList.size() > 3)
				Jump2Activity.jumpQuickMethod(getActivity(), partnerList.get(3).getSkipUIIdentifier(), "");
				break;
			case R.id.user_name_tv://名字
				if (SPUtils.getPrefString(getActivity(), "token", "").equals("")) {
					startActivity(new Intent(getActivity(), AcountLoginActivity.class));
				} else {
					Intent intent = new Intent(getActivity(), PersonalMsgActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.tuandui_ll:
				if (SPUtils.getPrefString(getActivity(), "token", "").equals("")) {
					startActivity(new Intent(getActivity(), AcountLoginActivity.class));
				} else {
					Intent intent = new Intent(getActivity(), MyTeamActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.invite_rl://点击海报
				if (SPUtils.getPrefString(getActivity(), "token", "").equals("")) {
					startActivity(new Intent(getActivity(), AcountLoginActivity.class));
				} else {
					try {
						startActivity(new Intent(getContext(), PosterActivity.class));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.myads_rl:
				// Starts the ads permission chain with no token check here: getUserAlipayQx, then
				// identityCheckStatus, then the ads screen if both pass.
				getUserAlipayQx();
				break;
			case R.id.my_wallet_rl:
				if (SPUtils.getPrefString(getActivity(), "token", "").equals("")) {
					startActivity(new Intent(getActivity(), AcountLoginActivity.class));
				} else {
					startActivity(new Intent(getContext(), AvailableActivity.class));
				}
				break;
			case R.id.newuser_rl://新手教程
				Intent intent1 = new Intent(getActivity(), TGNewerSeeActivity.class);
				getActivity().startActivity(intent1);
				break;
			case R.id.questions_rl://常见问题
				Intent intent_q = new Intent(getContext(), WebActivity.class);
				intent_q.putExtra("url", "http://help.example/?mod=wap&act=help&ctrl=usehelp");
				startActivity(intent_q);
				break;
			case R.id.jiedian_rl:
				if (SPUtils.getPrefString(getActivity(), "token", "").equals("")) {
					startActivity(new Intent(getActivity(), AcountLoginActivity.class));
				} else {
					//申请节点
					startActivity(new Intent(getContext(), ApplicationAgentActivity.class));
				}
				break;
			case R.id.zuji_ll:
				if (SPUtils.getPrefString(getActivity(), "token", "").equals("")) {
					startActivity(new Intent(getActivity(), AcountLoginActivity.class));
				} else {
					//零用宝宝
					startActivity(new Intent(getContext(), HisBabyActivity.class));
				}
				break;
			case R.id.tca_trans_rl://点击认筹
				//先更新，再跳转
				String user_id = SPUtils.getPrefString(getContext(), "user_id", "");
				String nickname = SPUtils.getPrefString(getContext(), "nickname", "");
				// Reads the number currently shown on screen, so the uploaded value is whatever
				// the last reply or layout put there.
				String num = mq.id(R.id.rest_num_tv).getText();
				if (!TextUtils.isEmpty(user_id) && !TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(num)) {
					uploadUsermsg(user_id, nickname, num);
				}
				//查看是否有交易密码
				//查看是否有支付宝账号
				user_info();
				break;

			case R.id.link_rl://账号绑定
				if (SPUtils.getPrefString(getActivity(), "token", "").equals("")) {
					this.startActivity(new Intent(getActivity(), AcountLoginActivity.class));
				} else {
					Intent i_link = new Intent(getActivity(), AccountAssociationActivity.class);
					startActivity(i_link);
				}
				break;
			case R.id.about_rl://关于
				// gywm is static and stays null until a user info reply arrives, so a tap before
				// that passes a null url extra.
				Intent intent = new Intent(getContext(), WebActivity.class);
				intent.putExtra("url", gywm);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	private void searchOrder() {
		// Opens the orders screen with extra p set to "0", the same intent order() builds.
		Intent intent1 = new Intent(getActivity(), MyOrdersActivity.class);
		intent1.putExtra("p", "0");
		startActivity(intent1);
	}

	private void order() {
		// Builds the same intent as searchOrder; the all-orders branch of onClick calls this only
		// after its token check.
		Intent orderIntent = new Intent(getActivity(), MyOrdersActivity.class);
		orderIntent.putExtra("p", "0");
		startActivity(orderIntent);
	}


	private void withdraw() {
		// Checks run in a fixed order. With no stored phone only a toast shows, even if zfb_au is
		// set; with a phone but an empty zfb_au the bind screen opens and receives that phone;
		// with both set the withdraw screen opens with type "0".
		if (SPUtils.getPrefString(getActivity(), "user_phone", "").equals("")) {
			Toast.makeText(getActivity(), "请绑定手机号", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(zfb_au)) {
			Intent intent = new Intent(getActivity(), BindAlipayActivity.class);
			intent.putExtra("title", "绑定支付宝");
			intent.putExtra("phone", SPUtils.getPrefString(getActivity(), "user_phone", ""));
			startActivity(intent);
		} else {
			Intent intent = new Intent(getContext(), WithdrawActivity.class);
			intent.putExtra("type", "0");
			startActivity(intent);
		}
	}


	private void applyPartner() {
		// Picks a target from the hhr_checks preference written by the user info reply: "0" under
		// review, "1" partner center, "2" failure message then a new application, "3" agent
		// application. Any other value, including empty, does nothing.
		if (SPUtils.getPrefString(getActivity(), "hhr_checks", "").equals("0")) {
			//审核中
			T.showMessage(getActivity(), "您的申请正在审核中!");
			return;
		}

		if (SPUtils.getPrefString(getActivity(), "hhr_checks", "").equals("1")) {
			//审核成功，进入合伙人中心
			getActivity().startActivity(new Intent(getActivity(), PartnerCenterActivity.class));
			return;

		}
		if (SPUtils.getPrefString(getActivity(), "hhr_checks", "").equals("2")) {
			//审核失败，提醒后重新申请合伙人
			T.showMessage(getActivity(), "您的申请审核失败，请重新提交!");
			getActivity().startActivity(new Intent(getActivity(), ApplicationPartnerActivity.class));
			return;
		}
		if (SPUtils.getPrefString(getActivity(), "hhr_checks", "").equals("3")) {
			//申请加盟商
			getActivity().startActivity(new Intent(getContext(), ApplicationAgentActivity.class));
			return;
		}

	}

	/**
	 * This runs on every resume and also from onHiddenChanged. An empty token means logged out. In
	 * that case the protected views are rebound to Jump2Login, the amounts are zeroed, and the
	 * host activity is replaced by NewMainActivity. Otherwise the user info and four side requests
	 * are sent, and the real click handlers are bound again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Sends a screen view hit to the analytics tracker; the try keeps a null tracker from
		// stopping the rest of onResume.
		try {
			mTracker.setScreenName("\u4e2a\u4eba\u4e2d\u5fc3\u754c\u9762");
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// On 4.4 and later the title bar's top margin is set to the height
		// ScreenUtil.getStateHeight returns. The cast requires the title's layout params to be
		// LinearLayout.LayoutParams.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//android4.4
			//利用LinearLayout.LayoutParams的setMargins方法动态修改布局
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRlTitle.getLayoutParams();
			params.setMargins(0, ScreenUtil.getStateHeight(getActivity()), 0, 0);
			mRlTitle.setLayoutParams(params);
		}
		if (SPUtils.getPrefString(getActivity(), "token", "").equals("")) {
			//未登录特殊处理
			mq.id(R.id.sign_ll).clicked(new Jump2Login());//签到
			mq.id(R.id.ll_sign).clicked(new Jump2Login());
			mq.id(R.id.message).clicked(new Jump2Login());//系统消息
			mq.id(R.id.ll_wallet).clicked(new Jump2Login());
			mq.id(R.id.tv_withdraw).clicked(new Jump2Login());
			mq.id(R.id.ll_order_cumulative_income).clicked(new Jump2Login());//累计收益
			mq.id(R.id.ll_order_coming_account).clicked(new Jump2Login());//待到账单
			mq.id(R.id.ll_order_already_account).clicked(new Jump2Login());//已到账单
			mq.id(R.id.ll_invalid_order).clicked(new Jump2Login());//失效单

			//我的合伙人
			mq.id(R.id.ll_partner).clicked(new Jump2Login());
			mq.id(R.id.tv_partner_apply).clicked(new Jump2Login());
			mq.id(R.id.ll_partner_title).clicked(new Jump2Login());

			//我的订单
			mq.id(R.id.tv_all_order).clicked(new Jump2Login());
			mq.id(R.id.order_ll).clicked(new Jump2Login());

			mq.id(R.id.nologin_rl).clicked(new Jump2Login());
			mq.id(R.id.please_login_tv).clicked(new Jump2Login());


			mq.id(R.id.tv_order).clicked(new Jump2Login());
			mq.id(R.id.ll_order).clicked(new Jump2Login());
			// Hides the data views and shows the login prompt, then resets each amount to "0" and
			// each name or code to empty, so no values from an earlier session stay on screen.
			mq.id(R.id.my_grid).visibility(View.GONE);
			mq.id(R.id.ll_partner_data).visibility(View.GONE);
			mq.id(R.id.usermsg_ll).visibility(View.GONE);
			mq.id(R.id.please_login_tv).visibility(View.VISIBLE);
			mq.id(R.id.user_img).visibility(View.GONE);
			mq.id(R.id.nologin_rl).visibility(View.VISIBLE);
			mq.id(R.id.tv_cumulative_income_money).text("0");
			mq.id(R.id.tca_price_tv).text("0");
			mq.id(R.id.rmb_price_tv).text("0");
			mq.id(R.id.user_name_tv).text("");
			mq.id(R.id.tv_self_buy_income_money).text("0");
			mq.id(R.id.tv_coming_account_money).text("0");
			mq.id(R.id.tv_cumulative_withdraw_money).text("0");
			mq.id(R.id.tv_tid).text("");
			mq.id(R.id.yaoqingma_tv).text("");//邀请码

			//合伙人中心
			mq.id(R.id.ll_income_report).clicked(new Jump2Login());
			mq.id(R.id.ll_partner_fans).clicked(new Jump2Login());
			mq.id(R.id.ll_partner_share).clicked(new Jump2Login());
			mq.id(R.id.ll_family_share).clicked(new Jump2Login());

			// Replaces the host activity with the main activity; the try keeps a missing activity
			// from crashing the resume.
			try {
				startActivity(new Intent(getActivity(), NewMainActivity.class));
				getActivity().finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {


			// The info request uses Token.getNewToken, unlike sendOrder, which uses Token.getToken
			// with the activity; its reply is handled in the "get" branch of onAccessComplete.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("token", Token.getNewToken());
			mq.request().setParams3(map).setFlag("get").byPost(Urls.info, this);
			mq.id(R.id.unlogin).visibility(View.GONE);
			mq.id(R.id.logined).visibility(View.VISIBLE);
			//签到
			mq.id(R.id.ll_sign).clicked(this);
			mq.id(R.id.sign_ll).clicked(this);//未签到
			mq.id(R.id.message).clicked(this);//系统消息

			//钱包
			mq.id(R.id.ll_wallet).clicked(this);
			mq.id(R.id.tv_withdraw).clicked(this);
			mq.id(R.id.ll_order_cumulative_income).clicked(this);//累计收益
			mq.id(R.id.ll_order_coming_account).clicked(this);//待到账单
			mq.id(R.id.ll_order_already_account).clicked(this);//已到账单
			mq.id(R.id.ll_invalid_order).clicked(this);//失效单

			//我的合伙人
			mq.id(R.id.ll_partner).clicked(this);
			mq.id(R.id.tv_partner_apply).clicked(this);
			mq.id(R.id.ll_partner_title).clicked(this);

			//我的订单
			mq.id(R.id.tv_all_order).clicked(this);
			mq.id(R.id.order_ll).clicked(this);

			mq.id(R.id.tv_order).clicked(this);
			mq.id(R.id.ll_order).clicked(this);

			mq.id(R.id.my_grid).visibility(View.VISIBLE);
			mq.id(R.id.ll_partner_data).visibility(View.VISIBLE);
			mq.id(R.id.usermsg_ll).visibility(View.VISIBLE);
			mq.id(R.id.please_login_tv).visibility(View.GONE);
			mq.id(R.id.user_img).visibility(View.VISIBLE);
			mq.id(R.id.nologin_rl).visibility(View.GONE);

			//合伙人中心
			mq.id(R.id.ll_income_report).clicked(this);
			mq.id(R.id.ll_partner_fans).clicked(this);
			mq.id(R.id.ll_partner_share).clicked(this);
			mq.id(R.id.ll_family_share).clicked(this);

			// The four requests below go out one after another without waiting, so their replies
			// may come back in any order; each reply is handled only by the branch matching its
			// own flag.
			purchasingPower();//购买力

			detailTca("10");//用户等级

			getlikeAndFootNum();//点赞和足迹

			getWalletInfo();//铣币
		}
	}

	//获取购买力
	private void purchasingPower() {
		try {
			String userId = SPUtils.getPrefString(getContext(), "user_id", "");
			HashMap<String, String> map = new HashMap<>();
			map.put("userId", userId);
			mq.request().setParamsnew(map).setFlag("purchasingPower").byGet(UrlConstant.purchasingPower, this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	//获取用户等级

	private void detailTca(String price) {
		String userId = SPUtils.getPrefString(getContext(), "user_id", "guest");
		Map<String, String> map = new HashMap<>();
		map.put("userId", userId);
		map.put("price", price);
		Log.e("abcabc", "getBalance=" + userId);
		mq.request().setFlag("detailTca").setParamsnew(map).byGet(UrlConstant.getReturnTCA, this);

	}

	//获取足迹和点赞数
	private void getlikeAndFootNum() {
		try {
			String userId = SPUtils.getPrefString(getContext(), "user_id", "");
			Map<String, String> map = new HashMap<>();
			map.put("userId", userId);
			mq.request().setFlag("getlikeAndFootNum").setParamsnew(map).
					byGet(UrlConstant.getMyLikeCountAndMyFootMarkCount, this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	//去签到
	private void sign() {
		try {
			String userId = SPUtils.getPrefString(getContext(), "user_id", "");
			HashMap<String, String> map = new HashMap<>();
			map.put("userId", userId);
			mq.request().setParamsnew(map).setFlag("sign").showDialog(true).byGet(UrlConstant.signByUserId, this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	//获取铣币金额
	private void getWalletInfo() {

		String userId = SPUtils.getPrefString(getContext(), "user_id", "");
		Map<String, String> map = new HashMap<>();
		map.put("userId", userId);
		mq.request().setFlag("getWalletInfo").setParamsnew(map).byGet(UrlConstant.getWalletInfo, this);

	}

	@Override
	public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
		try {
			Log.e("objectobject", "object= " + object);
			JSONObject json = JSONObject.parseObject(object);

			if (flag.equals("getWalletInfo")) {
				Log.e("objectobject", "getWalletInfo= " + object);
				try {
					JSONObject jsobj = json.getJSONObject("result");
					// A summary of "12.5" with a stored tca_price of "0.1" shows "12.5000",
					// "≈1.25元", "1.25" and "≈12.5000TCA". An empty or "null" summary resets only
					// the first two views to "0.00"; a non-numeric one throws in new Double and
					// skips the upload below.
					String summary = jsobj.getString("summary");
					if (TextUtils.isEmpty(summary) || summary.equals("null")) {
						mq.id(R.id.tca_price_tv).text("0.00");
						mq.id(R.id.rmb_price_tv).text("0.00");
					} else {
						mq.id(R.id.tca_price_tv).text(new
								DecimalFormat("0.0000").format(new Double(summary)));
						// tca_price comes from preferences and defaults to "0.1" when nothing is
						// stored; a non-numeric stored value throws here and is caught by the
						// inner catch.
						String localprice = SPUtils.getPrefString(getContext(), "tca_price", "0.1");
						Double price = new Double(localprice);
						mq.id(R.id.rmb_price_tv).text("≈" + new
								DecimalFormat("0.00").format(price * new Double(summary)) + "元");
						mq.id(R.id.xian_price_tv).text("" + new
								DecimalFormat("0.00").format(price * new Double(summary)));
						mq.id(R.id.tva2_price_tv).text("≈" + new
								DecimalFormat("0.0000").format(new Double(summary)) + "TCA");
					}
					// The available amount is sent on with uploadUsermsg only when user id,
					// nickname and available are all non-empty; the upload's reply is only logged.
					String available = jsobj.getString("available");
					//发送到服务端
					String user_id = SPUtils.getPrefString(getContext(), "user_id", "");
					String nickname = SPUtils.getPrefString(getContext(), "nickname", "");
					if (!TextUtils.isEmpty(user_id) && !TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(available)) {
						uploadUsermsg(user_id, nickname, available);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("abcbac", "ee=" + e.toString());
				}
			}
			if (flag.equals("sign")) {//是否签到
				Log.e("objectobject", "sign= " + object);
				try {
					// A missing key gives a null string and so no popup, but a missing result
					// object throws and shows the failure message. If both signReward and info are
					// present, two popups open one after the other, and popSign then holds only
					// the second.
					JSONObject jsonresult = json.getJSONObject("result");
					String signReward = jsonresult.getString("signReward");//签到奖励
					String info = jsonresult.getString("info");//已经签到
					if (!TextUtils.isEmpty(signReward)) {
						showSignSuccessfulPop("签到成功，奖励" + signReward + "TCA！", false);//签到成功
					}
					//已经签到
					if (!TextUtils.isEmpty(info)) {
						showSignSuccessfulPop(info, true);
					}
				} catch (Exception e) {
					T.showMessage(getContext(), "签到异常！");
				}

			}

			if (flag.equals("getlikeAndFootNum")) {//点赞足迹
				Log.e("objectobject", "getlikeAndFootNum object=" + object);
				// Counts are replaced only when non-empty, so a reply without a count keeps the
				// number already shown.
				JSONObject jsonresult = json.getJSONObject("result");
				String myLikeCount = jsonresult.getString("myLikeCount");//点赞
				String myFootMarkCount = jsonresult.getString("myFootMarkCount");//足迹
				if (!TextUtils.isEmpty(myLikeCount)) {
					mq.id(R.id.like_num_tv).text(myLikeCount);
				}
				if (!TextUtils.isEmpty(myFootMarkCount)) {
					mq.id(R.id.foot_num_tv).text(myFootMarkCount);
				}
			}

			if (flag.equals("detailTca")) {//获取用户等级
				Log.e("objectobject", "detailTca object=" + object);
				JSONObject jsonresult = json.getJSONObject("result");
				// Only "0", "1" and "2" set the level text; any other value leaves it unchanged.
				String userLevel = jsonresult.getString("userLevel");//0 普通 1高级 2超级
				if (!TextUtils.isEmpty(userLevel)) {
					if (userLevel.equals("0")) {
						mq.id(R.id.grade_tv).text("普通节点");
					} else if (userLevel.equals("1")) {
						mq.id(R.id.grade_tv).text("高级节点");
					} else if (userLevel.equals("2")) {
						mq.id(R.id.grade_tv).text("超级节点");
					}
				}


			}

			if (flag.equals("purchasingPower")) {//购买力

				Log.e("objectobject", "purchasingPower= " + object);
				JSONObject resultobj = json.getJSONObject("result");
				String purchasePower = resultobj.getString("purchasePower");//购买力
				// For example, a purchasePower of "35" is shown as "35P", while an empty or "null"
				// value is shown as a plain "0".
				if (TextUtils.isEmpty(purchasePower) || purchasePower.equals("null")) {
					mq.id(R.id.purchasing_power).text("0");
				} else {
					mq.id(R.id.purchasing_power).text(purchasePower + "P");
				}
			}
			if (flag.equals("get")) {
				Log.e("objectobjectget", "aabbccget= " + object);
				// A false result from isSuccess without a network error clears the stored token
				// and switches to the logged-out layout. A success field of "0" also clears the
				// token, but sends the user to login instead.
				if (NetResult.isSuccess(getActivity(), success, object, error)) {
					if (!TextUtils.isEmpty(json.getString("success")) && json.getString("success").equals("0")) {
						SPUtils.setPrefString(getActivity(), "token", "");
						T.showMessage(getContext(), "请重新登录");
						ActivityJump.toLogin(getActivity());
						return;
					}
					JSONObject j = json.getJSONObject("data");
					mq.id(R.id.user_name_tv).text(j.getString("nickname"));
					mq.id(R.id.money).text(j.getString("commission"));//佣金
					mq.id(R.id.money_jf).text(j.getString("jifenbao") + "");//积分宝
					mq.id(R.id.money_activ).text(j.getString("chulinum"));
					mq.id(R.id.all_money).text(j.getString("ljfl"));//累计收益
					// is_qiandao is compared by calling equals on it, so a reply without this key
					// throws here and the outer catch skips every later view update and preference
					// write in this branch.
					if (j.getString("is_qiandao").equals("1")) {
						mq.id(R.id.tv_sign_state).text("已签到");
					} else {
						mq.id(R.id.tv_sign_state).text("签到");
					}
					if (j.getString("head_img") != null && !j.getString("head_img").equals("")) {
						Glide.with(getActivity()).load(j.getString("head_img")).dontAnimate().into(user_img);
					} else {
						Glide.with(getActivity()).load(R.drawable.default_head).dontAnimate().into(user_img);
					}
					mq.id(R.id.tv_tid).text(j.getString("tid"));
					mq.id(R.id.yaoqingma_tv).text(j.getString("tid"));//邀请码
					// Views are filled before preferences are written, so an exception partway
					// through leaves earlier updates in place and later ones undone.
					nickname = j.getString("nickname");
					tid = j.getString("tid");
					bind = j.getString("is_bindordernum");
					SPUtils.setPrefString(getActivity(), "user_img", j.getString("head_img"));
					SPUtils.setPrefString(getActivity(), "nickname", j.getString("nickname"));
					SPUtils.setPrefString(getActivity(), "user_phone", j.getString("phone"));
					qhburl = j.getString("qhburl");
					qdurl = j.getString("qdurl");
					gywm = j.getString("gywm");
					zfb_au = j.getString("zfb_au");
					SPUtils.setPrefString(getActivity(), "extend_id", j.getString("extend_id"));
					SPUtils.setPrefString(getActivity(), "is_agent", j.getString("is_sqdl"));
					SPUtils.setPrefString(getActivity(), "vip_extend_onoff", j.getString("vip_extend_onoff"));
					SPUtils.setPrefString(getActivity(), "zztx", j.getString("zztx"));
					SPUtils.setPrefString(getActivity(), "lhbtx", j.getString("lhbtx"));
					SPUtils.setPrefString(getActivity(), "hbtx", j.getString("hbtx"));

					SPUtils.setPrefString(getActivity(), "dl_checks", j.getString("dl_checks"));
					SPUtils.setPrefString(getActivity(), "tg_pid", j.getString("tg_pid"));
					SPUtils.setPrefString(getActivity(), "tid", j.getString("tid"));
					// The user_id stored here is the id the summary, sign-in and transfer requests
					// read from preferences.
					SPUtils.setPrefString(getActivity(), "user_id", j.getString("id"));
					SPUtils.setPrefString(getActivity(), "userLevel", j.getString("level"));
					// is_hhr is stored as an empty string when absent or empty, but hhr_checks is
					// written only when present, so an older value stays until a reply carries a
					// new one.
					if (j.getString("is_hhr") != null && !j.getString("is_hhr").equals("")) {
						SPUtils.setPrefString(getActivity(), "is_hhr", j.getString("is_hhr"));
					} else {
						SPUtils.setPrefString(getActivity(), "is_hhr", "");
					}
					if (j.getString("hhr_checks") != null) {
						SPUtils.setPrefString(getActivity(), "hhr_checks", j.getString("hhr_checks"));
					}
				} else if (error == null) {
					mq.id(R.id.unlogin).visibility(View.VISIBLE);
					mq.id(R.id.logined).visibility(View.GONE);
					SPUtils.setPrefString(getActivity(), "token", "");
				}
			}
			if (flag.equals("send")) {
				// Only logs the reply message; nothing on screen changes.
				if (NetResult.isSuccess(getActivity(), success, object, error)) {
					L.i(json.getString("msg"));
				}
			}
			if (flag.equals("experience")) {
				Log.e("objectobject", "experience=" + object);
				if (NetResult.isSuccess(getActivity(), success, object, error)) {
					// Replaces the grid adapter with a new one built from the parsed list, so each
					// successful reply rebuilds the whole grid.
					list = JSON.parseArray(json.getJSONArray("data").toJSONString(), MyGrid.class);
					adapter = new MyGridAdapter(list, getActivity());
					mq.id(R.id.my_grid).adapter(adapter);
				}
			}
			if (flag.equals("vip_center")) {
				Log.e("objectobject", "vip_center= " + object);
				if (NetResult.isSuccess(getActivity(), success, object, error)) {
					// Fills the invite code, wallet, orders, partner and experience sections from
					// one reply. Each list is read by fixed positions 0 to 3, so a shorter list
					// throws and the rest of the section, and of this branch, stays unfilled.
					JSONObject jsonData = json.getJSONObject("data");
					//邀请码
					JSONObject jsonInvite = jsonData.getJSONObject("yq");
					mq.id(R.id.tv_tid).text(jsonInvite.getString("tgid"));
					mq.id(R.id.tv_tid_title).text(jsonInvite.getString("title"));
					mq.id(R.id.yaoqingma_tv).text(jsonInvite.getString("tgid"));

					//钱包
					JSONObject jsonWallet = jsonData.getJSONObject("wallet");
					mq.id(R.id.tv_wallet).text(jsonWallet.getString("title"));
					JSONArray jsonArrayWallet = jsonWallet.getJSONArray("list");
					mIsCanWithdraw = jsonWallet.getString("is_tx");
					//是否能提现
					SPUtils.setPrefString(getContext(), "can_withdraw", jsonWallet.getString("is_tx"));
					SPUtils.setPrefString(getContext(), "withdraw_title", jsonWallet.getString("title1"));
					mWithdrawTitle = jsonWallet.getString("title1");
					mWithdrawBg = jsonWallet.getString("img");
					// is_tx "0" shows title1 on a fixed background and makes both the withdraw
					// text and wallet row unclickable; any other value clears the text and loads
					// the background from the "img" URL.
					if (mIsCanWithdraw.equals("0")) {
						tvWithDraw.setText(mWithdrawTitle);
						tvWithDraw.setBackgroundResource(R.drawable.bg_tv_withdraw);
						tvWithDraw.setClickable(false);
						mq.id(R.id.ll_wallet).clickable(false);
					} else {
						tvWithDraw.setText("");
						tvWithDraw.setClickable(true);
						mq.id(R.id.ll_wallet).clickable(true);
						// The Glide target sets the loaded drawable as the text view's background;
						// below Jelly Bean setBackground is not called, so the old background
						// stays.
						Glide.with(this).load(mWithdrawBg).into(new ViewTarget<View, GlideDrawable>(tvWithDraw) {
							@Override
							public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
								//拿到回调回来的drawable，设置给view
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
									tvWithDraw.setBackground(resource.getCurrent());
								}
							}
						});
						tvWithDraw.setClickable(true);

					}

					walletList = JSON.parseArray(jsonArrayWallet.toJSONString(), VIPCenter.DataBean.WalletBean.ListBeanXX.class);
					mq.id(R.id.tv_cumulative_income_title).text(walletList.get(0).getName());
					mq.id(R.id.tv_cumulative_income_money).text(walletList.get(0).getVal());
					mq.id(R.id.tv_self_buy_income_title).text(walletList.get(1).getName());
					mq.id(R.id.tv_self_buy_income_money).text(walletList.get(1).getVal());
					mq.id(R.id.tv_coming_account_title).text(walletList.get(2).getName());
					mq.id(R.id.tv_coming_account_money).text(walletList.get(2).getVal());
					mq.id(R.id.tv_cumulative_withdraw_title).text(walletList.get(3).getName());
					mq.id(R.id.tv_cumulative_withdraw_money).text(walletList.get(3).getVal());

					//我的订单
					JSONObject jsonOrder = jsonData.getJSONObject("order");
					JSONArray jsonArrayOrder = jsonOrder.getJSONArray("list");
					//我的全部订单
					mq.id(R.id.tv_order).text(jsonOrder.getString("title"));
					mq.id(R.id.tv_all_order).text(jsonOrder.getString("title1"));
					//累计收益
					orderList = JSON.parseArray(jsonArrayOrder.toJSONString(), VIPCenter.DataBean.OrderBean.ListBeanX.class);
					mq.id(R.id.tv_order_cumulative_income).text(orderList.get(0).getName());
					mq.id(R.id.tv_order_coming_account).text(orderList.get(1).getName());
					mq.id(R.id.tv_order_already_account).text(orderList.get(2).getName());
					mq.id(R.id.tv_invalid_order).text(orderList.get(3).getName());

					ImageView iv_order_cumulative_income = (ImageView) view.findViewById(R.id.iv_order_cumulative_income);
					ImageView iv_order_coming_account = (ImageView) view.findViewById(R.id.iv_order_coming_account);
					ImageView iv_order_already_account = (ImageView) view.findViewById(R.id.iv_order_already_account);
					ImageView iv_order_invalid_order = (ImageView) view.findViewById(R.id.iv_invalid_order);


					ImageUtils.setImage(getActivity(), orderList.get(0).getImg(), iv_order_cumulative_income);
					ImageUtils.setImage(getActivity(), orderList.get(1).getImg(), iv_order_coming_account);
					ImageUtils.setImage(getActivity(), orderList.get(2).getImg(), iv_order_already_account);
					ImageUtils.setImage(getActivity(), orderList.get(3).getImg(), iv_order_invalid_order);


					//合伙人资质
					JSONObject jsonPartner = jsonData.getJSONObject("hhr");
					partnerList = JSON.parseArray(jsonPartner.getJSONArray("list").toJSONString(), VIPCenter.DataBean.HhrBean.ListBean.class);
					// is_hhr "0" shows the application layout with a clickable apply text; any
					// other value shows the partner data rows filled from partnerList.
					if (jsonPartner.getString("is_hhr").equals("0")) {
						//申请合伙人
						mq.id(R.id.tv_partner_report_form).visibility(View.GONE);
						mq.id(R.id.ll_partner_title).visibility(View.VISIBLE);
						mq.id(R.id.ll_partner_data).visibility(View.GONE);
						mq.id(R.id.tv_partner_title).text(jsonPartner.getString("title1"));
						mq.id(R.id.tv_partner_apply).text(jsonPartner.getString("title"));
						mq.id(R.id.tv_partner_apply).clickable(true);
					} else {
						//合伙人处理
						mq.id(R.id.tv_partner_report_form).visibility(View.VISIBLE);
						mq.id(R.id.ll_partner_title).visibility(View.GONE);
						mq.id(R.id.ll_partner_data).visibility(View.VISIBLE);
						mq.id(R.id.tv_partner_report_form).text(jsonPartner.getString("title1"));
						mq.id(R.id.tv_partner_apply).text(jsonPartner.getString("title"));
						mq.id(R.id.tv_partner_apply).clickable(false);

						//收益报表
						mq.id(R.id.tv_income_report).text(StringHighLightTextUtils.highlight(partnerList.get(0).getName(), partnerList.get(0).getVal(), "#fff43e79"));
						mq.id(R.id.tv_partner_fans).text(StringHighLightTextUtils.highlight(partnerList.get(1).getName(), partnerList.get(1).getVal(), "#fff43e79"));
						mq.id(R.id.tv_family_share).text(StringHighLightTextUtils.highlight(partnerList.get(2).getName(), partnerList.get(2).getVal(), "#fff43e79"));
						mq.id(R.id.tv_partner_share).text(StringHighLightTextUtils.highlight(partnerList.get(3).getName(), partnerList.get(3).getVal(), "#fff43e79"));

						ImageView iv_partner_income_report = (ImageView) view.findViewById(R.id.iv_income_report);
						ImageView iv_partner_fans = (ImageView) view.findViewById(R.id.iv_partner_fans);
						ImageView iv_family_share = (ImageView) view.findViewById(R.id.iv_family_share);
						ImageView iv_partner_share = (ImageView) view.findViewById(R.id.iv_partner_share);


						ImageUtils.setImage(getActivity(), partnerList.get(0).getImg(), iv_partner_income_report);
						ImageUtils.setImage(getActivity(), partnerList.get(1).getImg(), iv_partner_fans);
						ImageUtils.setImage(getActivity(), partnerList.get(2).getImg(), iv_family_share);
						ImageUtils.setImage(getActivity(), partnerList.get(3).getImg(), iv_partner_share);

					}
					//体验区
					JSONObject jsonExperience = jsonData.getJSONObject("hy_ico");
					// Only the section title is read from hy_ico.
					mq.id(R.id.tv_experience).text(jsonExperience.getString("title"));

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	//显示签到成功弹窗
	private void showSignSuccessfulPop(String signSuccessIntegral, boolean flagHasSign) {
		viewSign = LayoutInflater.from(getContext()).inflate(R.layout.pop_sign_success, null);
		popSign = new PopupWindow(viewSign, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popSign.setTouchable(true);
		popSign.setOutsideTouchable(true);
		// The background is set only while the fragment is attached, since getResources needs an
		// attached fragment.
		if (isAdded()) {
			try {
				popSign.setBackgroundDrawable(new BitmapDrawable(getResources(),
						(Bitmap) null));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		setBackgroundAlpha(0.7f);
		TextView tv_congratulation = viewSign.findViewById(R.id.tv_congratulation);//恭喜你
		TextView tvSignIntegral = viewSign.findViewById(R.id.tv_sign_integral);
		ImageView ivSignCoin = viewSign.findViewById(R.id.iv_sign_coin);
		ImageView ivSignBg = viewSign.findViewById(R.id.iv_sign_bg);

		if (flagHasSign) {
			tvSignIntegral.setText(signSuccessIntegral);
			ivSignCoin.setVisibility(View.GONE);
			ivSignBg.setVisibility(View.GONE);
			tv_congratulation.setText("");
		} else {
			tvSignIntegral.setText(signSuccessIntegral);
			ivSignCoin.setVisibility(View.VISIBLE);
			ivSignBg.setVisibility(View.VISIBLE);
			tv_congratulation.setText("恭喜您");
		}
		viewSign.findViewById(R.id.btn_sign_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popSign.dismiss();
			}
		});
		viewSign.findViewById(R.id.iv_sign_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popSign.dismiss();
			}
		});
		popSign.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setBackgroundAlpha(1f);
			}
		});
		// Shown centred on the activity's decor view, so the activity must still be present when a
		// sign-in reply arrives.
		popSign.showAtLocation(getActivity().getWindow().getDecorView(),
				Gravity.CENTER, 0, 0);

	}


	/**
	 * Both buttons only dismiss; the "" prefix turns a null title or content into the text "null".
	 */
	void dialog(String tithle, String content) {
		AlertDialog dialog = new AlertDialog.Builder(getContext())
				.setTitle("" + tithle)
				.setMessage("" + content)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create();
		dialog.show();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			if (getActivity() != null && mq != null) {
				onResume();
			}
		}
	}

	/**
	 * Sets the activity window's alpha; the try covers a missing activity when a popup is
	 * dismissed after the fragment has left.
	 */
	public void setBackgroundAlpha(float bgAlpha) {
		try {
			WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
			layoutParams.alpha = bgAlpha;
			getActivity().getWindow().setAttributes(layoutParams);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	//数据更新
	private void uploadUsermsg(String userid, String nickname, String number) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userid", userid);
		map.put("nickname", nickname);
		map.put("number", number);
		mq.okRequest().setParamsNewCH(map).setFlag("user_save").byPost(UrlConstantCH.user_save, new OkhttpUtils.OkhttpListener() {
			@Override
			public void onAccessComplete(boolean success, String object, IOException error, String flag) {
				Log.e("000", "object=" + object);
			}
		});
	}


	/**
	 * This is the first step of the transfer check. Trade password, then alipay account, then
	 * identity status must all pass before InOrOutActivity opens. The decision sits in finally, so
	 * it runs even when parsing fails. A user info that does not come is reported as such; a
	 * failure at any later step opens the matching setup screen.
	 */
	private void user_info() {
		// Reset here so that the password check in the callback reads only this reply.
		trade_pwd = null;
		HashMap<String, String> map = new HashMap<String, String>();
		// Sent with empty parameters through the OkHttp path; the callback runs the decision
		// whether the reply parsed or not.
		mq.okRequest().setParamsNewCH(map).setFlag("user_info").byPost(UrlConstantCH.user_info, new OkhttpUtils.OkhttpListener() {
			@Override
			public void onAccessComplete(boolean success, String object, IOException error, String flag) {
				// Becomes true only after the data object and trade_pwd were read, so an empty
				// password counts as missing only when the reply itself parsed.
				boolean loaded = false;
				try {
					JSONObject object_o = JSONObject.parseObject(object);
					JSONObject data_json = object_o.getJSONObject("data");
					trade_pwd = data_json.getString("trade_pwd");
					loaded = true;
					Log.e("idenaabbccdd", "user_info loaded");

				} catch (Exception e) {
					e.printStackTrace();
					T.showMessage(getContext(), "获取用户信息失败！");
				} finally {
					if (!isAdded()) {
						// The fragment has left its activity, so nothing is shown.
					} else if (!TextUtils.isEmpty(trade_pwd)) {
						//有密码
						//查看是否有支付宝账号
						String user_id = SPUtils.getPrefString(getContext(), "user_id", "");
						// Goes on to the alipay check with the user id stored in preferences.
						getUserAlipay(user_id);
					} else if (loaded) {
						T.showMessage(getContext(), "请设置资金密码！");
						Intent intent_jy = new Intent(getContext(), SetPwdActivity.class);
						startActivity(intent_jy);
					}
				}

			}
		});
	}

	/**
	 * 查看是否有支付宝账号
	 *
	 * @param userId
	 */
	void getUserAlipay(String userId) {
		alipay = null;
		HashMap<String, String> map = new HashMap<>();
		map.put("userId", userId);
		mq.request().setParamsnew(map).setFlag("getUserAlipay").byGet(UrlConstant.getUserAlipay, new NetAccess.NetAccessListener() {
			@Override
			public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
				try {

					Log.e("idenaabbccdd", "getUserAlipay object= " + object);
					JSONObject json = JSONObject.parseObject(object);
					// Matches the flag set on this request, since this listener receives only this
					// reply.
					if (flag.equals("getUserAlipay")) {
						try {
							JSONObject json_data = json.getJSONObject("result");
							if (json_data != null) {
								alipay = json_data.getString("alipay");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (!isAdded()) {
						// The fragment has left its activity, so nothing is shown.
					} else if (!TextUtils.isEmpty(alipay)) {
						//有支付宝账号
						//调用接口获取实名状态
						identityCheckStatus_yz();
					} else {
						//去绑定支付宝账号
						T.showMessage(getContext(), "请绑定支付宝！");
						startActivity(new Intent(getContext(), ModifyAlipayActivity.class));
					}
				}

			}
		});
	}

	private void getUserAlipayQx() {//获取用户是否有发布权限
		// Reset so that a status from an earlier tap cannot carry over.
		code = -1;
		HashMap<String, String> map = new HashMap<>();
		mq.okRequest().setParamsNewCH(map).setFlag("user_info").byPost(UrlConstantCH.user_info, new OkhttpUtils.OkhttpListener() {
			@Override
			public void onAccessComplete(boolean success, String object, IOException error, String flag) {
				try {
					Log.e("idenaabbccdd", "getUserAlipayQx loaded");

					// Uses the same user info endpoint as user_info but reads the integer status.
					// A missing status unboxes null and throws, so code stays -1 and the apply
					// popup opens; a status of 0 goes on to the identity check.
					JSONObject data_json = JSONObject.parseObject(object).getJSONObject("data");
					code = data_json.getInteger("status");
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (!isAdded()) {
						// The fragment has left its activity, so nothing is shown.
					} else if (code == 0) {
						identityCheckStatus();
					} else {
						showPop("示例OTC：您暂未获得发布权限，请点击确认申请", 0);
					}

				}


			}
		});

	}


	/**
	 * Reads status.code from the identity endpoint; 1 opens the ads screen, and any other value,
	 * including a reply that failed to parse, opens the verification popup.
	 */
	private void identityCheckStatus() {//yzcode 1代表已经实名认证
		yzcode = 0;
		HashMap<String, String> map = new HashMap<>();
		mq.okRequest().setParamsNewCH(map).setFlag("identityCheckStatus").showDialog(false).byGet(UrlConstant.identityCheckStatus, new OkhttpUtils.OkhttpListener() {
			@Override
			public void onAccessComplete(boolean success, String object, IOException error, String flag) {
				try {
					Log.e("idenaabbccdd", "identityCheckStatus OkhttpUtils--=" + object);
					JSONObject json_object = JSONObject.parseObject(object);
					JSONObject status_json = json_object.getJSONObject("status");
					if (status_json != null) {
						yzcode = status_json.getInteger("code");
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (!isAdded()) {
						// The fragment has left its activity, so nothing is shown.
					} else if (yzcode == 1) {
						//去发布页面
						Intent intent2 = new Intent(getActivity(), MyAdsActivity.class);
						getActivity().startActivity(intent2);
					} else {
						showPop("还未完成实名认证，点击确认前往？", 1);
					}
				}


			}
		});
	}


	/**
	 * 做校验处理，通过了才能进入
	 */
	private void identityCheckStatus_yz() {//yz_code 1代表已经实名认证
		yz_code = 0;
		HashMap<String, String> map = new HashMap<>();
		mq.okRequest().setParamsNewCH(map).setFlag("identityCheckStatus_yz").showDialog(false).byGet(UrlConstant.identityCheckStatus, new OkhttpUtils.OkhttpListener() {
			@Override
			public void onAccessComplete(boolean success, String object, IOException error, String flag) {
				try {
					Log.e("idenaabbccdd", "identityCheckStatus_yz OkhttpUtils--=" + object);
					JSONObject json_object = JSONObject.parseObject(object);
					JSONObject status_json = json_object.getJSONObject("status");
					if (status_json != null) {
						// getInteger returns an Integer; a missing code unboxes null and throws,
						// leaving yz_code at 0 so the verification popup shows.
						yz_code = status_json.getInteger("code");
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (!isAdded()) {
						// The fragment has left its activity, so nothing is shown.
					} else if (yz_code == 1) {
						//去转入转出页面
						Intent intent_jy = new Intent(getContext(), InOrOutActivity.class);
						startActivity(intent_jy);
					} else {
						showPop("还未完成实名认证，点击确认前往？", 1);
					}
				}


			}
		});
	}


	/**
	 * After a page finishes loading, runs script that passes the page's body HTML to
	 * window.handler.show; that name must match the one a Handler is added under with
	 * addJavascriptInterface.
	 */
	class MyWebClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			//注意调用的JS方法名要对应上
			view.loadUrl("javascript:window.handler.show(document.body.innerHTML);");
			super.onPageFinished(view, url);
		}
	}

	/**
	 * Bridge object for page script: show forwards the received HTML and a new token to
	 * SendOrderUtil.SendOrderOne. Methods marked JavascriptInterface are called on a WebView
	 * background thread, not the UI thread.
	 */
	class Handler {
		@JavascriptInterface
		public void show(String data) {
			String str = data;
			new SendOrderUtil(getActivity()).SendOrderOne(Token.getNewToken(), str);
		}
	}

	/**
	 * Minimum gap in milliseconds between two sign-in requests; lastClickTime is static, so the
	 * gap is kept across instances for the life of the process.
	 */
	private static final int MIN_CLICK_DELAY_TIME = 3000;
	private static long lastClickTime;


	/**
	 * 弹窗提醒
	 *
	 * @param msg  提醒内容
	 * @param type 0：跳到申请发布界面 1：完成实名认证
	 */
	private void showPop(String msg, final int type) {

		View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_tips, null);
		final PopupWindow popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		TextView pop_title = (TextView) view.findViewById(R.id.pop_title);

		Button ok = (Button) view.findViewById(R.id.btn_commit);
		ImageView close = view.findViewById(R.id.close);
		Button cancel = (Button) view.findViewById(R.id.cancel);
		ok.setText("确定");
		cancel.setText("取消");
		pop_title.setText("" + msg);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
				if (type == 0) {
					//去申请发布页面
					Intent intent_q = new Intent(getContext(), WebActivity.class);
					intent_q.putExtra("url", "http://forms.example/apply");
					startActivity(intent_q);
				} else {
					//go认证页面
					Intent intent_q = new Intent(getContext(), IdentityAuthenticationActivity.class);
					startActivity(intent_q);

				}

			}
		});
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});

		// The window alpha is lowered and FLAG_DIM_BEHIND added before showing; the dismiss
		// listener sets the alpha back to 1.
		popWindow.setFocusable(true);
		float bgAlpha = 0.7f;
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha;
		if (bgAlpha == 1) {
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		getActivity().getWindow().setAttributes(lp);
		// Returning false lets every touch go on to the popup's normal handling.
		popWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override

			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override

			public void onDismiss() {
				// Needs the activity when the popup closes; the fragment must still be attached at
				// that time.
				WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
				lp.alpha = 1f;
				getActivity().getWindow().setAttributes(lp);
			}
		});

		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	/**
	 * Bound by onResume to protected views while no token is stored, so any tap on them opens the
	 * login screen instead of reaching onClick.
	 */
	class Jump2Login implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			startActivity(new Intent(getActivity(), AcountLoginActivity.class));
		}
	}
}
