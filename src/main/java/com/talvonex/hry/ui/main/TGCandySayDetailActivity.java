/*
 * Shows one article, fetched by the "ID" intent extra, as a grid that mixes rendered HTML text
 * blocks with goods cards, plus a pop-up list of goods. initData reads the cached level and price
 * preferences and starts two independent requests. initView builds the grid, header, buttons and
 * overlay, and keeps the content hidden. When the detail arrives, XMLParser turns the article HTML
 * into rows of wordList, the header is filled, shopList is replaced by the "items" array and the
 * grid is refreshed. The level-rate reply replaces levelRewardMap and ait_rate, which every TCA
 * estimate reads at the moment a row is drawn.
 */
package com.talvonex.hry.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseActivity;
import com.talvonex.hry.enty.TGCandySayBean;
import com.talvonex.hry.enty.TGCandySayHolder;
import com.talvonex.hry.enty.TGCandySayItemBean;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.Urls;
import com.talvonex.hry.utils.ActivityJump;
import com.talvonex.hry.utils.DateUtil;
import com.talvonex.hry.utils.SPUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class TGCandySayDetailActivity extends BaseActivity {

    /**
     * Finds views by id and builds both the Volley-style request in apiMain and the OkHttp request
     * in getUserlevelTrade.
     */
    private MQuery mq;
    /**
     * Kept as a field so that XMLParser.parserRes can close the loading dialog that apiMain opened
     * on this request.
     */
    private NetAccess netAccess;
    /**
     * Rows of the grid. Only XMLParser adds to it, and the span lookup reads it by position.
     */
    private List<TGCandySayItemBean> wordList = new ArrayList<>();
    private RecyclerView recyclerView;
    private MyAdapter adapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Inflated once in initView and filled with article data by setHeaderView.
     */
    private View headerView;

    private View buttonLayout;
    private View shopListViewLayout;
    private ListView shopListView;

    /**
     * Reads the shopList field on every call rather than a captured list, so the new list assigned
     * in apiMain shows once notifyDataSetChanged runs.
     */
    private BaseAdapter shopListAdapter;
    private List<TGCandySayItemBean> shopList = new ArrayList<>();

    private ImageView zanImage;
    private TextView zanTV;

    private String userLevel; //用户等级
    private String tcaPrice; //tca价格
    private String ait_rate="0.9";//    折换比例（系数）
    /**
     * Keyed by level string. levelRewardMap.get(userLevel) is passed to every TCA estimate and is
     * null for any level without an entry.
     */
    private HashMap<String,String> levelRewardMap = new HashMap<>();//等级和对应的奖励比例

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tgcandy_say_detail);
    }

    @Override
    public void initData() {
        // "0.1" is used only when no price has been stored under "tca_price".
        tcaPrice = SPUtils.getPrefString(this, "tca_price", "0.1");
        try {
            // The default level "0" has no entry in levelRewardMap, so such a user's reward lookup
            // yields null.
            userLevel = SPUtils.getPrefString(this, "userLevel", "0");
            // Defaults for levels 1 to 5 rise by 0.05 per level. They stay in use until
            // getUserlevelTrade brings a non-empty list.
            levelRewardMap.put("1","0.05");
            levelRewardMap.put("2","0.10");
            levelRewardMap.put("3","0.15");
            levelRewardMap.put("4","0.20");
            levelRewardMap.put("5","0.25");
        }catch (Exception e){
            e.printStackTrace();
        }
        mq = new MQuery(this);
        mq.id(R.id.tv_title).text("糖果说文章");
        mq.id(R.id.back).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 请求数据
        apiMain();
        //获取等级奖励比例
        getUserlevelTrade();
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.o_recycler_view);
        gridLayoutManager = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new MyAdapter(wordList);
        recyclerView.setAdapter(adapter);
        // The grid has 2 spans, so an item whose getSpaceSize is 2 fills a row and two items of
        // size 1 share a row.
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                TGCandySayItemBean item = wordList.get(position);
                return item.getSpaceSize();
            }
        });

        // Inflated with no parent and handed to the adapter, which places it above the article
        // rows.
        headerView = getLayoutInflater().inflate(R.layout.header_candy_say_detail,null);
        adapter.addHeaderView(headerView);
        // hideAllUI reads buttonLayout, which initButtonUI assigns, so these three calls must keep
        // this order.
        initButtonUI();
        initShopList();
        hideAllUI(true);
    }

    /**
     * Passed true from initView and false only after a detail response has been parsed. The goods
     * overlay is not touched here.
     */
    private void hideAllUI(boolean isHide){
        if(isHide){
            recyclerView.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.GONE);
        }else{
            buttonLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void initButtonUI(){
        buttonLayout = findViewById(R.id.o_btn_layout);
        View shopListLayout = findViewById(R.id.o_shop_list_btn_layout);
        shopListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is empty until a detail response has been parsed, or when "items" was
                // empty, so the tap does nothing then. The refresh is needed because apiMain may
                // have swapped in a new list object.
                if (shopList.size()>0) {
                    shopListViewLayout.setVisibility(View.VISIBLE);
                    shopListAdapter.notifyDataSetChanged();
                }
            }
        });
        //home
        View homeLayout = findViewById(R.id.o_home_layout);
        // Opens the article list screen on top of this one; this activity is not finished.
        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(TGCandySayDetailActivity.this, TGCandySayActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initShopList(){
        shopListViewLayout = findViewById(R.id.o_shop_listView_layout);
        // A tap anywhere on the dimmed overlay closes it again. It starts hidden below.
        shopListViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shopListViewLayout.setVisibility(View.GONE);
            }
        });
        shopListViewLayout.setVisibility(View.GONE);
        shopListView = (ListView)findViewById(R.id.o_shop_list);
        // getItem and getItemId return null and 0, so rows are reached only by position through
        // shopList.
        shopListAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return shopList.size();
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                LayoutInflater inflater = getLayoutInflater();
                View itemView;
                // A recycled row view is reused, and every field is rebound below.
                if(view == null){
                    itemView = inflater.inflate(R.layout.item_candy_say_detail_shop_list,null);
                }else{
                    itemView = view;
                }
                final TGCandySayItemBean item = shopList.get(i);
                setImage(itemView,R.id.o_say_image,item.getItempic());
                setText(itemView,R.id.o_title,item.getItemshorttitle());
                setText(itemView,R.id.o_price,"¥ " + item.getItemendprice());
                String tm = (item.getItemendprice() == null) ? "0" : item.getItemendprice();
                String cm = (item.getCouponmoney() == null) ? "0" : item.getCouponmoney();
                // The shown list price is end price plus coupon, with a missing value counted as
                // "0". For example, end price "19.9" and coupon "10" give "天猫价：¥29.90".
                setText(itemView,R.id.o_old_price,String.format("天猫价：¥%.2f",Double.parseDouble(tm) + Double.parseDouble(cm)));
                setText(itemView,R.id.o_scale,"已售" + item.getItemsale());
                // Uses whatever userLevel, tcaPrice, ait_rate and level reward hold at the moment
                // the row is drawn.
                String wa_tca=DateUtil.priceFromNewXXX(userLevel,tcaPrice,item.getItemendprice(), item.getTkrates(), ait_rate,levelRewardMap.get(userLevel));
                setText(itemView,R.id.o_tca,"预计挖矿  "+wa_tca+"  TCA");
                // The listener is set again on every bind, so a recycled view opens the item it
                // now shows.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityJump.toGoodsDetailWithLocalData(
                                TGCandySayDetailActivity.this,item);
                    }
                });
                return itemView;
            }
        };
        shopListView.setAdapter(shopListAdapter);
    }

    /**
     * viewID must name a TextView inside view, otherwise the cast throws ClassCastException.
     */
    private void setText(View view, int viewID, String text){
        TextView textView = (TextView)view.findViewById(viewID);
        textView.setText(text);
    }

    /**
     * Glide is bound to this activity and decodes the url as a bitmap into the ImageView found
     * under view.
     */
    private void setImage(View view, int viewID,String url){
        ImageView imageView = (ImageView)view.findViewById(viewID);
        Glide.with(this).load(url).asBitmap().into(imageView);
    }

    private void setHeaderView(TGCandySayBean bean){
        setImage(headerView,R.id.o_image,bean.getArticle_banner());
        setText(headerView,R.id.o_title,bean.getName());
        setImage(headerView,R.id.o_icon,bean.getHead_img());
        setText(headerView,R.id.o_nick,bean.getTalent_name());
        // checktime holds seconds, so it is multiplied by 1000 to get the milliseconds that
        // getDateToString takes. Text that is not a number makes Long.parseLong throw.
        setText(headerView,R.id.o_time, DateUtil.getDateToString(Long.parseLong(bean.getChecktime())*1000,"yyyy-MM-dd"));
        setText(headerView,R.id.o_see,bean.getReadtimes());
    }

    /**
     * Posts the article id and, on a parsed reply, builds every visible row. closeCustomDialog for
     * the dialog opened here is called only from XMLParser.parserRes.
     */
    private void apiMain(){
        Intent intent = getIntent();
        Map<String, String> params = new HashMap<>();
        // If the intent carries no "ID" extra, the "id" parameter is put with a null value.
        params.put("id", intent.getStringExtra("ID"));

        netAccess = mq.request();
        netAccess.setParams2(params).showCustomDialog(this, false)
                .byPost(Urls.CandySay.say_detail_url, new NetAccess.NetAccessListener() {
                    @RequiresApi(api = 24)
                    @Override
                    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
                        JSONObject json = null;
                        try {
                            json = JSONObject.parseObject(object);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // fastjson yields null for an empty or null body, and a body that is not
                        // JSON is dropped. In that case nothing is shown and the UI stays hidden.
                        if(json != null){
                            JSONObject jsonObject = json.getJSONObject("data");
                            TGCandySayBean respone = JSON.parseObject(jsonObject.toJSONString(),TGCandySayBean.class);

                            // The article is parsed into wordList before the notify below, so the
                            // refresh already sees the text and goods rows.
                            XMLParser xmlParser = new XMLParser();
                            xmlParser.parserRes(respone.getArticle());
                            hideAllUI(false);
                            setHeaderView(respone);
                            // Replaces the list object, which the pop-up list adapter picks up
                            // because it reads the field.
                            shopList = JSON.parseArray(jsonObject.getJSONArray("items").toJSONString(),TGCandySayItemBean.class);
                            adapter.notifyDataSetChanged();
                            // Scrolls back to the header after the rows are filled in.
                            recyclerView.scrollToPosition(0);
                        }
                    }
                });
    }

    /**
     * Fetches the level reward table and conversion rate. Rows already drawn keep the values they
     * were bound with until they are bound again.
     */
    private void getUserlevelTrade(){
        Map<String, String> map = new HashMap<>();
        // The map is empty; setHeadparams adds the request headers.
        mq.okRequest().setParamsNewCH(map).setHeadparams().byGet(Urls.getUserlevelTrade, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                try {
                    JSONObject json = JSONObject.parseObject(object);
                    // A reply without "success" gives null here, and unboxing it to int throws
                    // into the catch below.
                    int code = json.getInteger("success");
                    if (code == 1) {
                        JSONObject jsonObject = json.getJSONObject("data");
                        // This is replaced by what the server sends, once the list below has
                        // been read; a missing key keeps the current rate.
                        String rate = jsonObject.getString("ait_rate");
                        JSONArray result = jsonObject.getJSONArray("result");
                        if(result != null && result.size() > 0){
                            // The defaults are replaced only when the server sends at least one
                            // entry and all of them read, so an empty or missing list keeps them.
                            HashMap<String,String> rewards = new HashMap<>();
                            for (int i = 0; i <result.size() ; i++) {
                                JSONObject jsonObject1 = result.getJSONObject(i);
                                rewards.put(jsonObject1.getString("level"),jsonObject1.getString("additional"));
                            }
                            levelRewardMap.clear();
                            levelRewardMap.putAll(rewards);
                        }
                        if(rate != null){
                            ait_rate = rate;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("abcbac", "ee=" + e.toString());
                }

            }
        });

    }

    /**
     * Binds three layouts by item type: 1 for an HTML text block, 2 for a full-width goods card, 3
     * for a half-width goods card.
     */
    public class MyAdapter extends BaseMultiItemQuickAdapter<TGCandySayItemBean, TGCandySayHolder> {

        public MyAdapter(List<TGCandySayItemBean> data) {
            super(data);
            addItemType(1, R.layout.item_candy_say_detail_web);
            addItemType(2, R.layout.item_candy_say_detail_one);
            addItemType(3, R.layout.item_candy_say_detail_two);
        }

        @Override
        protected void convert(TGCandySayHolder helper, TGCandySayItemBean item) {
            // The branch follows the view type that the base adapter set from the item's type when
            // the holder was created.
            switch (helper.getItemViewType()) {
                case 1:
                    // Hands the HTML page built by XMLParser.htmlStringWithContent to the holder's
                    // web view.
                    helper.setWeb(R.id.o_web,item.getArticle());
                    break;
                case 2:
                    Glide.with(TGCandySayDetailActivity.this).load(item.getItempic()).asBitmap().into((ImageView) helper.getView(R.id.o_say_image));
                    helper.setText(R.id.o_title, item.getItemshorttitle());
                    helper.setText(R.id.o_price, "¥ " + item.getItemendprice());
                    String tm = (item.getItemendprice() == null) ? "0" : item.getItemendprice();
                    String cm = (item.getCouponmoney() == null) ? "0" : item.getCouponmoney();
                    // Same list-price rule as the pop-up list: end price plus coupon, with a
                    // missing value counted as "0".
                    helper.setText(R.id.o_old_price, String.format("天猫价：¥%.2f", Double.parseDouble(tm) + Double.parseDouble(cm)));
                    helper.setText(R.id.o_scale, "已售" + item.getItemsale());
                    // The estimate reads the activity's current rate fields, so a rebound card
                    // picks up server rates that arrived after the first draw.
                    String wa_tca_two=DateUtil.priceFromNewXXX(userLevel,tcaPrice,item.getItemendprice(), item.getTkrates(), ait_rate,levelRewardMap.get(userLevel));
                    helper.setText(R.id.o_tca, "预计挖矿  "+wa_tca_two+"  TCA");
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityJump.toGoodsDetailWithLocalData(
                                    TGCandySayDetailActivity.this,item);
                        }
                    });
                    break;
                // Half-width card. It shows no sold count and no "预计挖矿" prefix before the
                // estimate.
                case 3:
                    Glide.with(TGCandySayDetailActivity.this).load(item.getItempic()).asBitmap().into((ImageView) helper.getView(R.id.o_say_image));
                    helper.setText(R.id.o_title, item.getItemshorttitle());
                    helper.setText(R.id.o_price, "¥ " + item.getItemendprice());
                    String to1 = (item.getItemendprice() == null) ? "0" : item.getItemendprice();
                    String co1 = (item.getCouponmoney() == null) ? "0" : item.getCouponmoney();
                    helper.setText(R.id.o_old_price, String.format("天猫价：¥%.2f", Double.parseDouble(to1) + Double.parseDouble(co1)));
                    String wa_tca_one=DateUtil.priceFromNewXXX(userLevel,tcaPrice,item.getItemendprice(), item.getTkrates(), ait_rate,levelRewardMap.get(userLevel));
                    helper.setText(R.id.o_tca, wa_tca_one + "  TCA");
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityJump.toGoodsDetailWithLocalData(
                                    TGCandySayDetailActivity.this,item);
                        }
                    });
                    break;
                // Any other item type is left unbound.
                default:
                    break;
            }
        }
    }

    /**
     * A new instance is made for each detail response, so the pending paragraph text starts empty
     * every time. Its methods share the fields below while one article is walked.
     */
    public class XMLParser {
        /**
         * Holds the sibling list found by findDivWithElements for the current "am-g" block.
         */
        private List<Element> findList = new ArrayList<>();

        /**
         * Outer HTML of the <p> elements seen since the last goods block. It is turned into a text
         * row and cleared whenever a goods block starts.
         */
        private String storeContentStr = new String();
        private  String endStr;

        public void parserRes(String resString) {
            //转为html
            String html = StringEscapeUtils.unescapeHtml4(resString);
            //转为Document
            Document document = Jsoup.parseBodyFragment(html);
            Element body = document.body();
            // Walks depth-first and appends rows to wordList in document order.
            pareElementTree(body.children());
            // The paragraphs after the last goods block make one more text block.
            if (!storeContentStr.isEmpty()) {
                TGCandySayItemBean endBean = new TGCandySayItemBean(1,2);
                endBean.setArticle(htmlStringWithContent(storeContentStr));
                wordList.add(endBean);
            }
            // Closes the dialog opened by apiMain's request once all rows are built.
            netAccess.closeCustomDialog();
        }

        /**
         * Walks depth-first, in document order. Paragraphs build up as pending text, and each
         * goods div first flushes that text as a text row, then adds its goods cards.
         */
        private void pareElementTree(List<Element> elementsList) {
            for (Element element : elementsList) {
                if (element.nodeName().equals("p")) {
                    // Consecutive <p> elements are collected as raw HTML until the next goods div,
                    // or the end of the article, flushes them into a web item.
                    storeContentStr = storeContentStr + element.outerHtml();
                    endStr = storeContentStr;
                }
                if (element.nodeName().equals("div")) {
                    // className() returns the whole class attribute, so the match succeeds only
                    // when "single-content" is the only class.
                    if (element.className().equals("single-content")) {

                        //保存上一次的p
                        TGCandySayItemBean contentBean = new TGCandySayItemBean(1,2);
                        contentBean.setArticle(htmlStringWithContent(storeContentStr));
                        wordList.add(contentBean);
                        storeContentStr = "";

                        // A full-width card, type 2 with span 2.
                        TGCandySayItemBean oneBean = new TGCandySayItemBean(2,2);
                        oneBean.setType(1);
                        contentItem(element.children(), oneBean);

                        // The card is added only when a "phone-title" element set a title during
                        // contentItem.
                        if (oneBean.getItemshorttitle() != null && oneBean.getItemshorttitle().length()>=0) {
                            wordList.add(oneBean);
                        }
                    }
                    // A block of half-width cards: the pending text is flushed first, then each
                    // element of the found sibling list becomes one card.
                    if (element.className().equals("am-g")) {
                        TGCandySayItemBean contentBean = new TGCandySayItemBean(1,2);
                        contentBean.setArticle(htmlStringWithContent(storeContentStr));
                        contentBean.setType(0);
                        wordList.add(contentBean);
                        storeContentStr = "";

                        // Sets findList to the element list that holds the div, found by the
                        // search below.
                        findDivWithElements(element.children());

                        // Every element of findList becomes a card, not just its divs; those
                        // without a title are dropped by the check below.
                        for (Element twoElement : findList) {
                            // Type 3 with span 1, so two cards share one grid row.
                            TGCandySayItemBean oneBean = new TGCandySayItemBean(3,1);
                            oneBean.setType(2);
                            contentItem(twoElement.children(), oneBean);
                            if (oneBean.getItemshorttitle() != null && oneBean.getItemshorttitle().length() >= 0) {
                                wordList.add(oneBean);
                            }
                        }
                    }
                }
                // The walk goes on into every element's children, goods divs included, so a <p>
                // inside a goods block is also added to the pending text.
                if (element.children().size() > 0) {
                    pareElementTree(element.children());
                }
            }
        }

        /**
         * Searches depth-first for a level whose elements include a div and copies that whole
         * level into findList. Because the outer loops keep going after a match, a level found
         * later replaces one found earlier.
         */
        private void findDivWithElements(List<Element> elementList) {
            for (Element element : elementList) {
                // The check comes after the recursion into earlier siblings, so a div at this
                // level overrides a match found inside those siblings.
                if (element.nodeName().equals("div")) {
                    findList.clear();
                    findList.addAll(elementList);
                    break;
                }
                if (element.children().size() > 0) {
                    findDivWithElements(element.children());
                }
            }
        }

        /**
         * Fills one bean from attributes and exact class names anywhere in the subtree. When
         * several elements carry the same field, the one reached last wins.
         */
        private void contentItem(List<Element> elementList, TGCandySayItemBean item) {
            for (Element ele : elementList) {
                // Any element with a src attribute, at any depth, sets the picture url.
                if (ele.hasAttr("src")) {
                    item.setItempic(ele.attr("src"));
                }
                if (ele.hasAttr("data-tkrates")) {
                    item.setTkrates(ele.attr("data-tkrates"));
                }
                if (ele.hasAttr("data-itemid")) {
                    item.setItemid(ele.attr("data-itemid"));
                }

                // The class must match exactly, as in pareElementTree. The element's text,
                // including that of its descendants, becomes the value.
                if (ele.className().equals("phone-title")) {
                    item.setItemshorttitle(ele.text());
                }
                if (ele.className().equals("price")) {
                    item.setItemendprice(ele.text());
                }
                if (ele.className().equals("tkmoney")) {
                    item.setTkmoney(ele.text());
                }
                if (ele.className().equals("coupon")) {
                    // The full-width yen sign is removed so the number can be parsed, for example
                    // "￥10" becomes "10", which is then added to the end price for the list price.
                    if(ele.text() != null) item.setCouponmoney(ele.text().replace("￥", ""));
                }
                if (ele.className().equals("itemsale")) {
                    item.setItemsale(ele.text());
                }
                if (ele.children().size() > 0) {
                    contentItem(ele.children(), item);
                }
            }
        }

        /**
         * Wraps a paragraph fragment in a complete HTML page for a web item. The parts are joined
         * in the order header, content, style, end, so the style block and the closing head tag
         * follow the content.
         */
        private String htmlStringWithContent(String content) {
            String headerString = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><meta<meta name=\"viewport\" content=\"initial-scale=1.0,user-scalable=no\" /><meta name=\"viewport\" content=\"width=device-width\"/>";

            // Sets paragraphs to 14px and images to full width, and hides ".single-content" as
            // well as ".am-g" inside ".article-newpage-write".
            String styleString = "<style>html,body{height:100%}body{max-width:640px;margin:auto;background:#ffffff}body img{width:100%;margin:auto}body p img{margin:22px 0;display:block}p{font-size:14px}.single-info img,.commodity-info img{display:block}.article-page-write p{color:#635959;font-size:14px;line-height:24px;margin:22px 0;text-align:justify}.article-container{overflow-y:auto;-webkit-overflow-scrolling:touch;word-break:break-all}.article-page-banner{width:100%;display:block}.article-page-write{background:white;padding:1rem 1.8rem}.article-newpage-write img{width:100%!important;height:auto!important}.single-info img{width:120px!important;height:120px!important}.article-long-title{color:#3c2b2a;font-size:2.4rem;margin:26px 0 0 0}.article-message{font-size:1.6rem;color:#999}.article-short-title{font-size:14px;color:#635959;line-height:22px;letter-spacing:1px}.article-short-title span{color:#797171}.article-page-triangle{height:0;width:0;border-left:6px solid transparent;border-right:6px solid transparent;border-top:6px solid #635959;margin:10px auto 0}a{text-decoration:none}.shadow{display:flex;align-items:center;justify-content:center;position:absolute;top:0;left:0;width:100%;height:100%;overflow:hidden}.shadowtext{color:white;width:100px;height:100px;border-radius:50%;background:rgba(83,64,64,.6);display:inline-flex;justify-content:center;align-items:center;font-weight:600;font-size:22px;letter-spacing:1px;display:none}.single-info .commodity-info{margin:1rem 0 1rem 0}.am-g{width:100%!important;padding-top:1rem}.head-image{margin:0 6px 0 0;border-radius:50%;width:36px;height:36px;padding:0;border:1px solid #eee}.headinfo{display:flex;justify-content:space-between;margin:16px 0 22px 0}.headinfo>span{display:flex;align-items:center}hr{border:1px solid #857d7d;border-top:0;width:38px;margin:0 0 38px 0}.footer{position:fixed;right:0;bottom:1rem;display:flex;justify-content:space-between;align-items:flex-end;flex-direction:column;padding:0 1rem;box-sizing:border-box;z-index:1000}.commodity-list-btn,.return-page{width:50px;height:50px;color:#fff;background:rgba(255,95,74,.8);font-size:1.8rem;border-radius:1000px;display:flex;align-items:center;justify-content:center}.commodity-modal{position:absolute;top:0;left:0;width:100%;height:100%;z-index:1002;background:rgba(0,0,0,.4);display:none}.commodity-content{position:absolute;bottom:-100%;width:100%;padding:1.5rem;background:rgba(255,255,255,.9);box-sizing:border-box;border-top-left-radius:1rem;border-top-right-radius:1rem;z-index:1005;display:none}.commodity-content header{position:relative;padding-bottom:1.5rem}.commodity-content header span{font-size:2rem}.commodity-list{height:380px;overflow-y:scroll}.commodity-item{display:flex;background:#fff;border-radius:6px;margin-bottom:1rem}.commodity-item:last-child{margin-bottom:0}.commodity-img{width:100px;height:100px;border-top-left-radius:6px;border-bottom-left-radius:6px}.commodity-info{display:inline-flex;flex-direction:column;justify-content:space-around;width:calc(100% - 100px)}.commodity-title{width:100%;font-size:2rem;color:#333;display:-webkit-box;-webkit-line-clamp:1;-webkit-box-orient:vertical;text-align:ellipsis;overflow:hidden}.commodity-price{font-size:1.8rem;color:#635959}.commodity-price span{font-size:2rem;color:#ff3c00;padding:0 4px}.commodity-bottom{width:100%;display:flex;justify-content:space-between;align-items:center;font-size:1.5rem}.commodity-couponmoney{border:1px solid #ff3c00;color:#ff3c00;padding:0 3px}.commodity-ticket{border-right:1px dashed #ff3c00;padding-right:3px}.commodity-sale{color:#999}.other-list>span{position:relative;background:rgba(255,95,74,.8);width:50px;height:50px;border-radius:1000px;display:inline-flex;align-items:center;justify-content:center;flex-direction:column}.other-list{display:flex;margin-top:1rem}.like i{font-size:22px;color:#fff}.preview i{font-size:3rem;color:#999}.like-num{color:#fff;font-size:14px}.end{font-size:2rem;text-align:center;color:#635959}.single-content{display:none}.article-newpage-write .am-g{display:none}.return-page{margin-top:1rem}.return-page a{color:#fff!important}.personal{display:inline-flex;align-items:center}</style></head>";
            String endString = "</html>";

            return headerString + content + styleString + endString;
        }
    }
}
