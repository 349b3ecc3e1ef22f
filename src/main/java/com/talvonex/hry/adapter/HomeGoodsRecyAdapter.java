/*
 * Shows a list of goods in a RecyclerView, with an optional header view at position 0 and an
 * optional load-more footer at the last position. onBindViewHolder fills one of two layouts held
 * in each item view, chosen by the stored "goods_flstyle" preference, and writes an estimate text
 * built by DateUtil.priceFromNewXXX from the adapter's level and rate settings. Taps on a row go
 * through jump2Detail, which picks a detail screen from the row's pdd, jd and shop flags. The
 * share button either loads a page in the row's WebView, whose script later calls back into
 * androidJs, or hands the goods id to ShareGoodsUtils. The share tap passes the goods id, goods
 * type and loading dialog to that script callback through adapter fields. Like and delete requests
 * report back through onAccessComplete, keyed by their flag.
 */
package com.talvonex.hry.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.talvonex.hry.R;
import com.talvonex.hry.ui.freeOrders.bean.FreeGoods;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.NetResult;
import com.talvonex.hry.network.Urls;
import com.talvonex.hry.push.MyApplication;
import com.talvonex.hry.ui.main.me.AcountLoginActivity;
import com.talvonex.hry.utils.ActivityJump;
import com.talvonex.hry.utils.DateUtil;
import com.talvonex.hry.utils.ImageUtils;
import com.talvonex.hry.utils.L;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.ShareGoodsUtils;
import com.talvonex.hry.utils.StringHighLightTextUtils;
import com.talvonex.hry.utils.Token;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements NetAccessListener so the MQuery requests started by addLike and deleteLike return
 * their results to onAccessComplete.
 */
public class HomeGoodsRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements NetAccess.NetAccessListener {
    /**
     * View type codes from getItemViewType: the header is at position 0 when present, and the
     * footer is at the last position while mShowFooter is true.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_HEADER = 2;

    /**
     * Starts true, so a new adapter counts one footer row in getItemCount until
     * isShowFooter(false) is called.
     */
    private boolean mShowFooter = true;
    private View mHeaderView;
    private Activity activity;
    private List<FreeGoods> list;
    private MQuery mq;
    private View v;
    /**
     * Keyed by list index and filled by configCheckMap. Keys beyond the current list size stay
     * from earlier calls if the list has shrunk.
     */
    private Map<Integer, Boolean> isCheckMap = new HashMap<>();
    private TextView pop_title;
    private Button ok, cancel;
    private ImageView close;
    private PopupWindow popWindow;
    /**
     * Exposed through its getter and setter only. Binding reads "tca_price" from preferences into
     * a local variable of the same name instead.
     */
    private double tcaPrice = 0.01;

    /**
     * These three strings go unchanged into DateUtil.priceFromNewXXX for every bound row, so a
     * setter call changes only rows bound after it.
     */
    String userLevel = "0";
    String rate = "0.9";
    String addRate = "0";

    /**
     * Keeps a reference to the caller's list, so later changes to it show on the next bind.
     * isCheckMap is sized here only from the list's size at this moment.
     */
    public HomeGoodsRecyAdapter(Activity activity, List<FreeGoods> list) {
        this.activity = activity;
        this.list = list;
        mq = new MQuery(activity);
        configCheckMap(false);
    }

    /**
     * Writes the same value for each index from 0 to list.size() - 1. With 3 goods and true, keys
     * 0, 1 and 2 all map to true.
     */
    public void configCheckMap(boolean bool) {
        for (int i = 0; i < list.size(); i++) {
            isCheckMap.put(i, bool);
        }
    }

    /**
     * notifyItemInserted(0) is needed because isHasHeader now adds one to getItemCount and moves
     * every goods row down by one position.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getAddRate() {
        return addRate;
    }

    public void setAddRate(String addRate) {
        this.addRate = addRate;
    }

    public double getTcaPrice() {
        return tcaPrice;
    }

    public void setTcaPrice(double tcaPrice) {
        this.tcaPrice = tcaPrice;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_list, parent, false);
            holder = new MyHolder(v);
        } else if (viewType == TYPE_HEADER) {
            return new FooterViewHolder(mHeaderView);
        } else {
            // Inflating with a null root drops the layout's own width and height, so the next line
            // sets full width and wrapped height explicitly.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(v);
        }
        return holder;
    }

    /**
     * Overwritten on every bind, so these hold the flags of the most recently bound row, not of
     * any particular visible row.
     */
    private String jd;
    private String pdd;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder) {
            // Converts the adapter position to a list index. With a header present, position 3
            // reads list index 2. Without one, it reads index 3.
            final FreeGoods homeGoods = list.get(position - (isHasHeader() ? 1 : 0));
            jd = homeGoods.getJd();
            pdd = homeGoods.getPdd();

            //店铺名称
            if (!TextUtils.isEmpty(homeGoods.getShop_title())) {
                ((MyHolder) holder).mLlShopTitle.setVisibility(View.VISIBLE);
                ((MyHolder) holder).mTvShopTitle.setText(homeGoods.getShop_title());
            } else {
                ((MyHolder) holder).mLlShopTitle.setVisibility(View.GONE);
            }
            //屏蔽店铺名称
            ((MyHolder) holder).mLlShopTitle.setVisibility(View.GONE);

            // A failure in the estimate computation is printed and skipped, which leaves the text
            // view showing whatever it held before.
            try {
                // Falls back to "0.1" when the preference is absent.
                String tcaPrice = SPUtils.getPrefString(activity, "tca_price", "0.1");
                ((MyHolder) holder).fanli.setText("约挖" + DateUtil.priceFromNewXXX(userLevel,//自己的等级
                        tcaPrice,
                        homeGoods.getGoods_price() + "",//商品实际标价
                        homeGoods.getCommission() + "",//商品从淘宝获取到的赚得
                        rate,//自己当前省钱比例
                        addRate//自己当前等级加成率
                ) + "TCA");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The checks run in order: shop_id "1" or "2", then pdd, then jd. If none matches, the
            // icon is cleared.
            if (homeGoods.getShop_id().equals("1")) {
                ((MyHolder) holder).mIvShopType.setImageResource(R.mipmap.tianmao4);
            } else if (homeGoods.getShop_id().equals("2")) {
                ((MyHolder) holder).mIvShopType.setImageResource(R.mipmap.tianmao4);
            } else if (homeGoods.getPdd().equals("1")) {
                ((MyHolder) holder).mIvShopType.setImageResource(R.mipmap.pin4);
            } else if (homeGoods.getJd().equals("1")) {
                ((MyHolder) holder).mIvShopType.setImageResource(R.mipmap.jd4);
            } else {
                ((MyHolder) holder).mIvShopType.setImageDrawable(null);
            }

            // "goods_flstyle" chooses which half of the shared item layout is filled; unset counts
            // as "0". With any other value, only the shop title and estimate text are bound.
            if (SPUtils.getPrefString(activity, "goods_flstyle", "").equals("1")) {
                // isDestroyed exists only from API 17. Older devices always start the load, and
                // newer ones skip it once the activity is destroyed.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed())
                    Glide.with(activity).load(homeGoods.getGoods_img()).dontAnimate().into(((MyHolder) holder).goods_img_two);
                //商品标题
                ((MyHolder) holder).title_two.setText(homeGoods.getGoods_title());
                //商品销量/热销
                ((MyHolder) holder).goods_sale_two.setText("月销 " + homeGoods.getGoods_sales());
                ((MyHolder) holder).title_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both the title and the whole row container open the same detail screen.
                        jump2Detail(homeGoods);
                    }
                });
                ((MyHolder) holder).ll_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jump2Detail(homeGoods);
                    }
                });
                // Any equals on a null flag throws here. The catch then skips the rest of this
                // block, so later labels in it keep their previous text.
                try {
                    // Both branches set the same icon and current price. They differ only in the
                    // small label: yhq_span when the coupon flag is "1", otherwise zhe.
                    if (homeGoods.getYhq().equals("1")) {//优惠券开关
                        ImageUtils.setImage(activity, homeGoods.getGoods_ico_one(), ((MyHolder) holder).iv_discount_two);
                        //商品现价
                        ((MyHolder) holder).price_two.setText("￥" + homeGoods.getGoods_price());
                        ((MyHolder) holder).lq_price_two.setText(homeGoods.getYhq_span());
                    } else {
                        //商品标志
                        ImageUtils.setImage(activity, homeGoods.getGoods_ico_one(), ((MyHolder) holder).iv_discount_two);
                        //商品现价
                        ((MyHolder) holder).price_two.setText("￥" + homeGoods.getGoods_price());
                        ((MyHolder) holder).lq_price_two.setText(homeGoods.getZhe());
                    }
                    // Same precedence as the platform icon. The two jd branches give the same
                    // label whatever isJdSale is. When no branch matches, the label keeps its
                    // recycled text.
                    if (homeGoods.getShop_id().equals("1")) {
                        ((MyHolder) holder).goods_cost_price_two.setText("淘宝价 ￥" + homeGoods.getGoods_cost_price());
                    } else if (homeGoods.getShop_id().equals("2")) {
                        ((MyHolder) holder).goods_cost_price_two.setText("天猫价 ￥" + homeGoods.getGoods_cost_price());
                    } else if (homeGoods.getPdd().equals("1")) {
                        ((MyHolder) holder).goods_cost_price_two.setText("拼多多价 ￥" + homeGoods.getGoods_cost_price());
                    } else if (homeGoods.getJd().equals("1") && homeGoods.getIsJdSale().equals("1")) {
                        ((MyHolder) holder).goods_cost_price_two.setText("京东价 ￥" + homeGoods.getGoods_cost_price());
                    } else if (homeGoods.getJd().equals("1")) {
                        ((MyHolder) holder).goods_cost_price_two.setText("京东价 ￥" + homeGoods.getGoods_cost_price());
                    }
                    // Shows the sold-out overlay only for is_qiangguang "1". Every other value
                    // hides it.
                    if (homeGoods.getIs_qiangguang().equals("1")) {
                        ((MyHolder) holder).home_soldout_two.setVisibility(View.VISIBLE);
                    } else {
                        ((MyHolder) holder).home_soldout_two.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (SPUtils.getPrefString(activity, "goods_flstyle", "0").equals("0")) {
                // Price prefixes read from preferences, each defaulting to an empty string when
                // unset.
                String daoshoujia = SPUtils.getPrefString(activity, "app_daoshoujia_name", "");
                String juanhoujia = SPUtils.getPrefString(activity, "app_quanhoujia_name", "");
                // Same API 17 guard as the other layout, before loading the main goods image.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed())
                    Glide.with(activity)
                            .load(homeGoods.getGoods_img())
                            .dontAnimate()
                            .into(((MyHolder) holder).goods_img);
                ((MyHolder) holder).title.setText(homeGoods.getGoods_title());
                ((MyHolder) holder).lq_price.setText(homeGoods.getYhq_span());
                ((MyHolder) holder).price.setText(StringHighLightTextUtils.highlightAndMagnify(((homeGoods.getYhq() != null && homeGoods.getYhq().equals("1")) ? juanhoujia + homeGoods.getGoods_price() : daoshoujia + homeGoods.getGoods_price()), homeGoods.getGoods_price(), "#ff951e"));
                ((MyHolder) holder).price.setText(StringHighLightTextUtils.highlightAndMagnify("￥" + homeGoods.getGoods_price(),homeGoods.getGoods_price(),"#ff675b"));
                //发货地址
                ((MyHolder) holder).adress.setText(homeGoods.getProvcity());
                //热销
                ((MyHolder) holder).sale.setText("热销 " + homeGoods.getGoods_sales());
                ((MyHolder) holder).origin_price.setText("淘宝价 " + homeGoods.getGoods_cost_price());
                // Replaces the default label set just above. If no platform branch matches, that
                // default label stays.
                if (homeGoods.getShop_id().equals("1")) {
                    ((MyHolder) holder).origin_price.setText("淘宝价 ￥"+homeGoods.getGoods_cost_price());
                } else if (homeGoods.getShop_id().equals("2")) {
                    ((MyHolder) holder).origin_price.setText("天猫价 ￥"+homeGoods.getGoods_cost_price());
                } else if (homeGoods.getPdd().equals("1")) {
                    ((MyHolder) holder).origin_price.setText("拼多多价 ￥"+homeGoods.getGoods_cost_price());
                } else if (homeGoods.getJd().equals("1") && homeGoods.getIsJdSale().equals("1")) {
                    ((MyHolder) holder).origin_price.setText("京东价 ￥"+homeGoods.getGoods_cost_price());
                } else if (homeGoods.getJd().equals("1")) {
                    ((MyHolder) holder).origin_price.setText("京东价 ￥"+homeGoods.getGoods_cost_price());
                }

                String app_fanli_onoff = SPUtils.getPrefString(activity, "app_fanli_onoff", "");
                if (app_fanli_onoff.equals("0") && homeGoods.getCommission() != null) {
                }
                String app_choujiang_onoff = SPUtils.getPrefString(activity, "app_choujiang_onoff", "");
                if (app_choujiang_onoff.equals("1")) {
                }
                String all_fx_onoff = SPUtils.getPrefString(activity, "all_fx_onoff", "");
                if (all_fx_onoff.equals("1")
                        && SPUtils.getPrefString(activity, "goods_flstyle", "").equals("0") && homeGoods.getIs_hide_sharefl().equals("0")) {
                }

                ((MyHolder) holder).title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jump2Detail(homeGoods);
                    }
                });
                ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jump2Detail(homeGoods);
                    }
                });

                ((MyHolder) holder).ll_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
//              只是用来登录
                        if (Token.getNewToken().equals("")) {
                            // Without a token the tap only opens login and returns, before the
                            // shared fields below are changed.
                            ActivityJump.toLogin(activity);
                            return;
                        }
                        // These fields are shared by every row. Each androidJs copies them when it
                        // is created, so its page callback acts on the row that registered it.
                        fnuo_id = homeGoods.getFnuo_id();
                        // Captured from the tapped row so the androidJs created below copies this
                        // row's values.
                        getGoodsType = homeGoods.getGetGoodsType();
                        // Type code: pdd "1" gives "2", else jd "1" gives "1", else "0". For
                        // example, pdd "0" and jd "1" yield "1".
                        type = homeGoods.getPdd().equals("1") ? "2" : (homeGoods.getJd().equals("1") ? "1" : "0");
//              获取分享指令
                        if(type.equals("0")){
                            // Type "0" loads the share page in this row's WebView. The other types
                            // go straight to ShareGoodsUtils.
                            Log.e("aaaaaabb","00001 type="+type);
                            Log.e("aaaaaabb","00001 type="+type);
                            ((MyHolder) holder).webView.getSettings().setJavaScriptEnabled(true);
                            ((MyHolder) holder).webView.getSettings().setDomStorageEnabled(true);
                            ((MyHolder) holder).webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); // 设置缓存模式

                            ((MyHolder) holder).webView.addJavascriptInterface(new androidJs(), "AndroidWebView");
                            ((MyHolder) holder).webView.loadUrl(Urls.HiDELOADURL + fnuo_id);

                            // Kept in the shared mProgressDialog field so the androidJs callback
                            // can close it once the page reports success.
                            mProgressDialog = new Dialog(activity, R.style.LoadingProgressBar);
                            mProgressDialog.setContentView(R.layout.loading);
                            mProgressDialog.setCancelable(true);
                            mProgressDialog.show();

                            L.v("hideloadurl=", ((MyHolder) holder).webView.getUrl() + "");

                            //设定页面属性类
                            AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.H5, false);
                            // Opens the same page through the trade SDK in H5 mode inside the
                            // row's WebView. The callback below only logs outcomes.
                            AlibcTrade.show(
                                    activity,           //上下文，必须为Activity,
                                    ((MyHolder) holder).webView,
                                    null,
                                    null,
                                    new AlibcPage(Urls.HiDELOADURL + fnuo_id),
                                    alibcShowParams,
                                    null,
                                    null,
                                    new AlibcTradeCallback() {
                                        @Override
                                        public void onTradeSuccess(AlibcTradeResult tradeResult) {
                                            // Cart results are ignored. Pay results log the lists
                                            // of successful and failed orders.
                                            if (tradeResult.resultType.equals(AlibcResultType.TYPECART)) {
                                            } else if (tradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
                                                //paySuccessOrders 为成功的订单列表  payFailedOrders为付款失败的订单列表
                                                L.i("" + tradeResult.payResult.paySuccessOrders + tradeResult.payResult.payFailedOrders);
                                            }
                                        }

                                        @Override
                                        public void onFailure(int code, String msg) {
                                            // Failures are only logged with the SDK's code and
                                            // message, and the loading dialog is left open.
                                            L.i("电商SDK出错" + "," + "错误码=" + code + " / 错误消息=" + msg);
                                        }
                                    });
                        }else{
                            Log.e("aaaaaabb","00001 else="+type);
                            // Created lazily once per adapter and then reused, including by
                            // androidJs.
                            if (sahreGoodsUtils == null) {
                                Log.e("aaaaaabb","00001 else null="+type);
                                sahreGoodsUtils = new ShareGoodsUtils(activity);
                            }
                            Log.e("aaaaaabb","00001 else 0000="+type);
                            // Receives the goods id and the type code "1" or "2" worked out above.
                            sahreGoodsUtils.getPinDuoDuoImage(homeGoods.getFnuo_id(),type);
                        }
                    }
                });
            }
        }


    }

    /**
     * Saves id, title, image and url to preferences before navigating. The tracked label and the
     * target screen follow the order pdd, then jd, then the rest.
     */
    private void jump2Detail(FreeGoods homeGoods) {
        SPUtils.setPrefString(activity, "fnuo_id", homeGoods.getFnuo_id());
        SPUtils.setPrefString(activity, "goods_title", homeGoods.getGoods_title());
        SPUtils.setPrefString(activity, "goods_img", homeGoods.getGoods_img());
        SPUtils.setPrefString(activity, "fnuo_url", homeGoods.getFnuo_url());
        if (homeGoods.getPdd().equals("1")) {
            //页页面统计
            Tracker mTracker = ((MyApplication) activity.getApplication()).getDefaultTracker();
            mTracker.send(new HitBuilders.EventBuilder().setCategory("点击按钮").setAction("点击事件").setLabel("首页拼多多").build());

            // The whole FreeGoods object is passed along with its id and goods type.
            ActivityJump.toPinDuoDuoGoodsDetail(activity, homeGoods.getFnuo_id(), homeGoods.getGetGoodsType(), homeGoods);
        } else if (homeGoods.getJd().equals("1")) {
            Tracker mTracker = ((MyApplication) activity.getApplication()).getDefaultTracker();
            mTracker.send(new HitBuilders.EventBuilder().setCategory("点击按钮").setAction("点击事件").setLabel("首页京东").build());
            // This overload gets an extra "2" argument plus the goods object, unlike the
            // three-argument call in the last branch.
            ActivityJump.toGoodsDetail(activity, homeGoods.getFnuo_id(), homeGoods.getGetGoodsType(), "2", homeGoods);
        } else {
            //页页面统计
            Tracker mTracker = ((MyApplication) activity.getApplication()).getDefaultTracker();
            mTracker.send(new HitBuilders.EventBuilder().setCategory("点击按钮").setAction("点击事件").setLabel("首页天猫").build());

            // The sold-out check runs only in this last branch. Sold-out pdd or jd goods still
            // open their detail screens.
            if (homeGoods.getIs_qiangguang().equals("1")) {
                Toast.makeText(activity, "商品太火爆，已被抢光了！", Toast.LENGTH_SHORT).show();
            } else {
                ActivityJump.toGoodsDetail(activity, homeGoods.getFnuo_id(), homeGoods.getGetGoodsType());
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: a header, 10 goods and the footer shown give 1 + 10 + 1 = 12. A null list still
        // counts the header and footer.
        int begin = isHasHeader() ? 1 : 0;
        int end = mShowFooter ? 1 : 0;
        return list == null ? begin + end : list.size() + begin + end;
    }

    /**
     * The header counts only while a non-null view is set.
     */
    public boolean isHasHeader() {
        return mHeaderView != null;
    }

    /**
     * 是否显示底部
     */
    public void isShowFooter(boolean showFooter) {
        // Only the flag changes here. No notify call is made, so the footer appears or disappears
        // on the next refresh.
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return mShowFooter;
    }

    /**
     * Posts token and goods id. The "like" flag sends the response to the matching branch of
     * onAccessComplete.
     */
    private void addLike(String goodsid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(activity));
        map.put("goodsid", goodsid);
        mq.request().setParams3(map).setFlag("like").byPost(Urls.add_like, this);
    }

    private void deleteLike(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(activity));
        map.put("goodsid", id);
        // Same parameters as addLike, but with the "delete" flag and no loading dialog.
        mq.request().setParams3(map).setFlag("delete").showDialog(false).byPost(Urls.delete_like, this);
    }

    /**
     * Asks the user to log in before liking. It dims the activity window while the popup is open
     * and anchors it to the view with id pop_like.
     */
    private void showPopLike() {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_clear, null);
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop_title = (TextView) view.findViewById(R.id.pop_title);
        ok = (Button) view.findViewById(R.id.btn_commit);
        close = (ImageView) view.findViewById(R.id.close);
        cancel = (Button) view.findViewById(R.id.cancel);

        pop_title.setText("添加到我的喜欢需要登录，是否立即登录？");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel and confirm both reset every check to false and redraw. Confirm then also
                // opens the login screen.
                popWindow.dismiss();
                configCheckMap(false);
                notifyDataSetChanged();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                configCheckMap(false);
                notifyDataSetChanged();
                activity.startActivity(new Intent(activity, AcountLoginActivity.class));
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close only dismisses. The dismiss listener below still resets the checks and
                // restores the dim.
                popWindow.dismiss();
            }
        });

        popWindow.setFocusable(true);
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Dims the whole activity window to 70% opacity behind the popup.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Runs on every dismissal path, restoring full opacity and clearing all checks.
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
                configCheckMap(false);
                notifyDataSetChanged();
            }
        });
        // A background drawable is set so that touching outside the focusable popup can dismiss it
        // on older platform versions.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAtLocation((View) activity.findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, VolleyError error, String flag) {
        if (flag.equals("delete") && NetResult.isSuccess(activity, isSuccess, result, error)) {
            JSONObject.parseObject(result);
            notifyDataSetChanged();
        }
        if (flag.equals("like") && NetResult.isSuccess(activity, isSuccess, result, error)) {
            JSONObject.parseObject(result);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example with a header, 10 goods and the footer: position 0 is the header, 1 to 10 are
        // items, and 11 is the footer, because 11 + 1 equals the count of 12.
        if (position == 0 && isHasHeader()) {
            return TYPE_HEADER;
        }
        // The footer type is returned only for the last position. Position 0 yields the header
        // type before the footer check runs.
        return mShowFooter && position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    /**
     * Plain holder with no bound views, used for both the footer and the header.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the views of both layout variants from item_goods_list. Each bind fills only the
     * variant chosen by the "goods_flstyle" preference.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView fan_img;
        private ImageView goods_img;
        private ImageView goods_img_two;
        private ImageView home_soldout;
        private ImageView home_soldout_two;
        private TextView title;
        private TextView title_two;
        private TextView fanli;
        private TextView price;
        private TextView origin_price;
        private TextView lq_price;
        private TextView sale;
        private TextView adress;
        private LinearLayout ll_share;
        private TextView fxz;
        private RelativeLayout ly;
        private LinearLayout mLlShopTitle;
        private TextView mTvShopTitle;
        private ImageView mIvShopType;//平台来源标识
        private ImageView iv_discount_two;
        private TextView goods_cost_price_two;
        private TextView goods_sale_two;
        private TextView price_two;
        private LinearLayout ll_lq_two;
        private TextView lq_price_two;
        private LinearLayout ll_layout;
        private WebView webView;

        public MyHolder(View v) {
            super(v);
            fan_img = (ImageView) v.findViewById(R.id.fan_img);
            // Field ly holds the view with id ll, while ll_layout below holds the view with id ly.
            ly = (RelativeLayout) v.findViewById(R.id.ll);
            goods_img = (ImageView) v.findViewById(R.id.goods_img);
            home_soldout = (ImageView) v.findViewById(R.id.home_soldout);
            title = (TextView) v.findViewById(R.id.tv_title);
            fanli = (TextView) v.findViewById(R.id.goods_price_noCoast);
            price = (TextView) v.findViewById(R.id.goods_price);
            lq_price = (TextView) v.findViewById(R.id.lq_price);
            sale = (TextView) v.findViewById(R.id.goods_sale);
            adress = (TextView) v.findViewById(R.id.goods_address);
            ll_share = (LinearLayout) v.findViewById(R.id.ll_share);
            fxz = (TextView) v.findViewById(R.id.fxz);
            mIvShopType = (ImageView) v.findViewById(R.id.iv_shop_type);
            goods_img_two = (ImageView) v.findViewById(R.id.goods_img_two);
            home_soldout_two = (ImageView) v.findViewById(R.id.home_soldout_two);
            title_two = (TextView) v.findViewById(R.id.tv_title_two);
            goods_cost_price_two = (TextView) v.findViewById(R.id.goods_cost_price_two);
            goods_sale_two = (TextView) v.findViewById(R.id.goods_sale_two);
            iv_discount_two = (ImageView) v.findViewById(R.id.iv_discount_two);
            price_two = (TextView) v.findViewById(R.id.goods_price_two);
            ll_lq_two = (LinearLayout) v.findViewById(R.id.ll_lq_two);
            lq_price_two = (TextView) v.findViewById(R.id.lq_price_two);
            webView = (WebView) v.findViewById(R.id.webView);
            ll_layout = (LinearLayout) v.findViewById(R.id.ly);
            mLlShopTitle = (LinearLayout) v.findViewById(R.id.ll_shop_title);
            mTvShopTitle = (TextView) v.findViewById(R.id.tv_shop_title);
            origin_price = (TextView) v.findViewById(R.id.origin_price);
        }
    }

    /**
     * Written by the share tap and read by the next androidJs created. Only one set exists for the
     * whole adapter.
     */
    private String fnuo_id;
    private String getGoodsType;
    private String type;//0淘宝1京东2拼多多
    /**
     * Shared by the share tap and androidJs, and created by whichever needs it first.
     */
    private ShareGoodsUtils sahreGoodsUtils;
    /**
     * Each type "0" share tap replaces this field with its new dialog.
     */
    private Dialog mProgressDialog;

    /**
     * The page script calls into this class; see the registration name "AndroidWebView". Its
     * handler uses the fnuo_id and getGoodsType stored by the share tap that created it.
     */
    public class androidJs {
        /**
         * Copied when the instance is created, so a later share tap on another row does not change
         * the goods this callback shares.
         */
        private final String goodsId = fnuo_id;
        private final String goodsType = getGoodsType;

        @JavascriptInterface    //申明供js调用的android方法
        public void OnClickMethod(String type, String num) {
            if (type.equals("share_tdj_success")) {
                if (sahreGoodsUtils == null)
                    sahreGoodsUtils = new ShareGoodsUtils(activity);
                // Requests share content for the goods captured at creation, not the current
                // shared fields.
                sahreGoodsUtils.getTaobao(goodsId, goodsType);
                // Closes the dialog currently held in the shared field.
                mProgressDialog.dismiss();
            }
        }
    }
}
