/*
 * Fills a ListView with order rows: store name, order number, goods title, creation time, rebate
 * time and goods image. Each row also gets a four-step progress indicator chosen from its
 * position, and lottery panels chosen by the order's choujiang_status when the
 * "app_choujiang_onoff" preference is "1". Tapping a row saves goods fields to preferences and
 * opens the detail through RequestUtils when type is "buy_taobao", which is the default. For any
 * other type, it opens the order's fnuo_url in a web page. The adapter also acts as the network
 * listener for its two POST helpers and routes responses by their "send" and "addfoot" flags.
 * Those helpers use the MQuery that getView creates.
 */
package com.talvonex.hry.ui.main.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.talvonex.hry.R;
import com.talvonex.hry.RequestUtils;
import com.talvonex.hry.enty.MyTaobaoOrder;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.NetResult;
import com.talvonex.hry.network.Urls;
import com.talvonex.hry.utils.ActivityJump;
import com.talvonex.hry.utils.L;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.Token;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TeamOrderAdapter extends BaseAdapter implements NetAccess.NetAccessListener {
	List<MyTaobaoOrder> list;
	/**
	 * Reassigned on every getView call, so it always refers to the row bound last.
	 */
	ViewHolder holder;
	MQuery mq;
	Activity activity;
	/**
	 * Decides what a row tap does; see the click listener at the end of getView.
	 */
	private String type;

	public TeamOrderAdapter(List<MyTaobaoOrder> list, Activity context) {
		// The two-argument form defaults type to "buy_taobao".
		this(list, context, "buy_taobao");
	}
	public TeamOrderAdapter(List<MyTaobaoOrder> list, Activity context, String type) {
		this.list = list;
		this.activity = context;
		this.type = type;
	}
	@Override
	public int getCount() {
		// The list must be non-null; its size is the row count.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids follow the list order.
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		// Created again on every bind; sendOrder and addfoot depend on this instance existing.
		mq = new MQuery(activity);
		holder = new ViewHolder();
		// Views are looked up only for a fresh inflation and stored as the view's tag. A recycled
		// view instead gets its holder back from the tag, replacing the one created just above.
		if (v == null) {
			v = LayoutInflater.from(activity).inflate(
					R.layout.item_my_order, parent, false);
			holder.net_name = (TextView) v.findViewById(R.id.net_name);
			holder.time = (TextView) v.findViewById(R.id.time);
			holder.img = (ImageView) v.findViewById(R.id.img);
			holder.balance = (TextView) v.findViewById(R.id.balance);
			holder.order_num = (TextView) v.findViewById(R.id.order_number);
			holder.title = (TextView) v.findViewById(R.id.tv_title);
			holder.fanli_time= (TextView) v.findViewById(R.id.fanli_time);
			//抽奖逻辑
			holder.rl_not_lucky_draw = (RelativeLayout) v.findViewById(R.id.rl_not_lucky_draw);
			holder.rl_immediately_lucky_draw = (RelativeLayout) v.findViewById(R.id.rl_immediately_lucky_draw);
			holder.rl_get_reward = (FrameLayout) v.findViewById(R.id.rl_get_reward);

			holder.tv_not_luckt_draw = (TextView) v.findViewById(R.id.tv_not_luckt_draw);
			holder.tv_immediately_lucky_draw = (TextView) v.findViewById(R.id.tv_immediately_lucky_draw);
			holder.tv_get_reward = (TextView) v.findViewById(R.id.tv_get_reward);
			holder.progressBarLarge = (ProgressBar) v.findViewById(R.id.progressBarLarge);
			holder.rourd_1_iv= (ImageView) v.findViewById(R.id.rourd_1_iv);
			holder.rourd_2_iv= (ImageView) v.findViewById(R.id.rourd_2_iv);
			holder.rourd_3_iv= (ImageView) v.findViewById(R.id.rourd_3_iv);
			holder.rourd_4_iv= (ImageView) v.findViewById(R.id.rourd_4_iv);
		holder.wa_daojishi_ll = (RelativeLayout) v.findViewById(R.id.wa_daojishi_ll);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		mq.id(holder.net_name).text(list.get(position).getAds_name());

		//按位置循环显示四档进度条
		int markins=position%4;
		// The step depends only on position % 4, not on order data. Rows 0, 4 and 8 get 17 with
		// one orange dot; remainder 1 gets 37 with two; 2 gets 77 with three; 3 gets 100 with all
		// four. Every branch sets all four dots, so a recycled row is fully reset.
		if (markins==0){
			holder.progressBarLarge.setProgress(17);
			holder.rourd_1_iv.setImageResource(R.drawable.bg_round_orange_jindu);
			holder.rourd_2_iv.setImageResource(R.drawable.bg_round_gray_jindu);
			holder.rourd_3_iv.setImageResource(R.drawable.bg_round_gray_jindu);
			holder.rourd_4_iv.setImageResource(R.drawable.bg_round_gray_jindu);
		}else if (markins==1){
			holder.progressBarLarge.setProgress(37);
			holder.rourd_1_iv.setImageResource(R.drawable.bg_round_orange_jindu);
			holder.rourd_2_iv.setImageResource(R.drawable.bg_round_orange_jindu);
			holder.rourd_3_iv.setImageResource(R.drawable.bg_round_gray_jindu);
			holder.rourd_4_iv.setImageResource(R.drawable.bg_round_gray_jindu);
		}else if (markins==2){
			holder.progressBarLarge.setProgress(77);
			holder.rourd_1_iv.setImageResource(R.drawable.bg_round_orange_jindu);
			holder.rourd_2_iv.setImageResource(R.drawable.bg_round_orange_jindu);
			holder.rourd_3_iv.setImageResource(R.drawable.bg_round_orange_jindu);
			holder.rourd_4_iv.setImageResource(R.drawable.bg_round_gray_jindu);
		}else if (markins==3){
			holder.progressBarLarge.setProgress(100);
			holder.rourd_1_iv.setImageResource(R.drawable.bg_round_orange_jindu);
			holder.rourd_2_iv.setImageResource(R.drawable.bg_round_orange_jindu);
			holder.rourd_3_iv.setImageResource(R.drawable.bg_round_orange_jindu);
			holder.rourd_4_iv.setImageResource(R.drawable.bg_round_orange_jindu);
		}

		// createDate is read as epoch seconds and multiplied by 1000 for Date milliseconds, so
		// "100" becomes 100000 ms. If parsing fails, the exception is caught, the time text is
		// cleared and the rebate time is still set from the order.
		try {
				String time;
				// Formats the creation time into a full date and time string.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Long lt = Long.parseLong(list.get(position).getCreateDate());
				time = sdf.format(new Date(lt * 1000));
				mq.id(holder.time).text(time);
				holder.fanli_time.setText(list.get(position).getFanli_time());

		} catch (Exception e) {
			e.printStackTrace();
			mq.id(holder.time).text("");
			holder.fanli_time.setText(list.get(position).getFanli_time());

		}
		try {
			// The bg_error_image drawable shows if loading fails, and an exception thrown by the
			// call is caught so the rest of the row still binds.
			Glide.with(activity).load(list.get(position).getGoods_img())
					.dontAnimate().error(R.drawable.bg_error_image).into(holder.img);
		} catch (Exception e) {
			e.printStackTrace();
		}


		//判断抽奖逻辑
		if (SPUtils.getPrefString(activity, "app_choujiang_onoff", "").equals("1")){
			// Reached only when the lottery preference is "1"; a null status leaves the panels'
			// visibility unchanged.
			if(list.get(position).getChoujiang_status()!=null) {
				// Status "0" hides all three lottery panels.
				if (list.get(position).getChoujiang_status().equals("0")) {//无抽奖机会
					holder.rl_immediately_lucky_draw.setVisibility(View.GONE);
					holder.rl_not_lucky_draw.setVisibility(View.GONE);
					holder.rl_get_reward.setVisibility(View.GONE);
				} else if (list.get(position).getChoujiang_status().equals("1")) {//等订单成功可以抽奖
					// Status "1" shows only the waiting panel, with app_fanli_off_str as its text
					// when that string is present.
					holder.rl_immediately_lucky_draw.setVisibility(View.GONE);
					holder.rl_not_lucky_draw.setVisibility(View.VISIBLE);
					holder.rl_get_reward.setVisibility(View.GONE);
					if (list.get(position).getApp_fanli_off_str()!=null){
						holder.tv_not_luckt_draw.setText(list.get(position).getApp_fanli_off_str());

					}

				} else if (list.get(position).getChoujiang_status().equals("2")) {//立即抽奖
					// Status "2" shows only the draw-now panel; its click opens hongbao_url in a
					// web page when the URL is non-empty.
					holder.rl_immediately_lucky_draw.setVisibility(View.VISIBLE);
					holder.rl_not_lucky_draw.setVisibility(View.GONE);
					holder.rl_get_reward.setVisibility(View.GONE);
					if (list.get(position).getApp_fanli_off_str()!=null){
						holder.tv_immediately_lucky_draw.setText(list.get(position).getApp_fanli_off_str());
					}
					holder.rl_immediately_lucky_draw.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Uses the position captured at bind time to read the URL.
							if (list.get(position).getHongbao_url() != null && !list.get(position).getHongbao_url().equals("")){
								ActivityJump.toWebActivity(activity, String.valueOf(list.get(position).getHongbao_url()));
							}
						}
					});
				} else if (list.get(position).getChoujiang_status().equals("3")) {//获得体宝
					// Status "3" shows only the reward panel, with its text taken from
					// app_fanli_off_str when that string is present.
					holder.rl_immediately_lucky_draw.setVisibility(View.GONE);
					holder.rl_not_lucky_draw.setVisibility(View.GONE);
					holder.rl_get_reward.setVisibility(View.VISIBLE);
					if(list.get(position).getApp_fanli_off_str()!=null) {
						holder.tv_get_reward.setText(list.get(position).getApp_fanli_off_str());
					}
				}
			}
		}else {
			if (!list.get(position).getIs_daozhang().equals("未到账") && !list.get(position).getIs_daozhang().equals("待付款") && list.get(position).getIs_daozhang().contains("失效")) {

			}
		}
		// The order number is shown after a fixed "订单号：" label.
		mq.id(holder.order_num).text("订单号：" + list.get(position).getOrderId());
		mq.id(holder.title).text(list.get(position).getGoodsInfo());
		// Replaced on every bind, so the tap always acts on the order currently shown in this
		// view.
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// For "buy_taobao", the fnuo_id, title, image and URL are saved to preferences
				// first, then the detail request is built from gid, fnuo_url and fnuo_id.
				if (type.equals("buy_taobao")) {
					SPUtils.setPrefString(activity, "fnuo_id", list.get(position).getFnuo_id());
					SPUtils.setPrefString(activity, "goods_title", list.get(position).getGoodsInfo());
					SPUtils.setPrefString(activity, "goods_img", list.get(position).getGoods_img());
					SPUtils.setPrefString(activity, "fnuo_url", list.get(position).getFnuo_url());
					RequestUtils.getInstance(activity)
							.setId(list.get(position).getGid())
							.setUrl(list.get(position).getFnuo_url())
							.setFnuoId(list.get(position).getFnuo_id())
							.showDetail();
				} else {
					ActivityJump.toWebActivity(activity, list.get(position).getFnuo_url());
				}
			}
		});
		return v;

	}

	/**
	 * Caches each row's views so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView net_name, time, balance, order_num,title,fanli_time;
		ImageView img;

		//抽奖逻辑
		RelativeLayout rl_not_lucky_draw,wa_daojishi_ll;
		RelativeLayout  rl_immediately_lucky_draw;
		FrameLayout rl_get_reward;

		TextView tv_not_luckt_draw, tv_immediately_lucky_draw, tv_get_reward;
		//成长值抽奖逻辑
		ProgressBar progressBarLarge;
		ImageView rourd_1_iv,rourd_2_iv,rourd_3_iv,rourd_4_iv;
	}

	/**
	 * Posts the user token, order id and goods id to Urls.send_order with flag "send". It calls
	 * mq, so getView must have run at least once first.
	 */
	private void sendOrder(String order_id, String goods_id) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Token.getToken(activity));
		map.put("order_id", order_id);
		map.put("goods_id", goods_id);
		mq.request().setParams4(map).setFlag("send").byPost(Urls.send_order, this);
	}
	/**
	 * Posts the token and goods id to Urls.add_foot with flag "addfoot"; like sendOrder, it needs
	 * the mq that getView creates.
	 */
	private void addfoot(String goodsid) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Token.getToken(activity));
		map.put("goodsid", goodsid);
		mq.request().setParams4(map).setFlag("addfoot").byPost(Urls.add_foot, this);
	}

	@Override
	public void onAccessComplete(boolean isSuccess, String object, VolleyError error, String flag) {
		try {
			// The body is parsed before the flag is checked; any exception from parsing or
			// handling is caught and only printed.
			JSONObject json = JSONObject.parseObject(object);
			// Both flags only log the server's "msg" field, and only after NetResult.isSuccess
			// accepts the response.
			if (flag.equals("send")) {
				if (NetResult.isSuccess(activity, isSuccess, object, error)) {
					L.i(json.getString("msg"));
				}
			}
			if (flag.equals("addfoot")) {
				if (NetResult.isSuccess(activity, isSuccess, object, error)) {
					L.i(json.getString("msg"));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
