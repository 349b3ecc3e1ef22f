/*
 * Shows a screen with a header (banners, a weekly list and a category picker) above a list of
 * articles, all filled from one POST request. createActivity sets the layout and back button,
 * initListView builds the list with its header and adapter, and apiMian sends the request. The
 * request callback uses headerView and adapter, so that view setup has to have run before a
 * response is handled. The response fills the header, the category-name map and two lists:
 * contentOrginList keeps the loaded items and contentList holds the rows currently shown. Picking
 * a category rebuilds contentList from contentOrginList, and tapping a row or a header item opens
 * the detail screen for that item.
 */
package com.talvonex.hry.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseActivity;
import com.talvonex.hry.enty.TGCandySayBean;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.ui.main.fragment.TGCandySayHeaderFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TGCandySayActivity extends BaseActivity {


    /**
     * Query helper bound to this activity; it is created in createActivity and used both for the
     * back button and for the network request, so it must exist before apiMian runs.
     */
    private MQuery mq;
    private ListView listView;

    private BaseAdapter adapter;//adapter

    //map数据源
    private Map<String,String> cataMap = new HashMap<>();

    /**
     * Rows the adapter draws. It is cleared and refilled in place rather than replaced, so the
     * adapter, which reads this field, always sees the current rows.
     */
    private List<TGCandySayBean> contentList = new ArrayList<>();
    private TGCandySayHeaderFragment headerView;//headerView
    /**
     * Items taken from the response's clickdata. The category filter only reads from it to rebuild
     * contentList.
     */
    private List<TGCandySayBean> contentOrginList = new ArrayList<>();//第一次加载进来的原始数据

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tgcandy_say);
        // Lets the layout draw under the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mq = new MQuery(this);
        mq.id(R.id.o_back_id).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        apiMian();
    }

    @Override
    public void initView() {
        initListView();
    }

    private void initListView() {
        listView =  (ListView) findViewById(R.id.o_list_view_id);
        //创建headerView
        headerView = new TGCandySayHeaderFragment();
        headerView.setmCateChangeListener(new TGCandySayHeaderFragment.CateChangedListener(){

            @Override
            public void cateChange(String catId) {
                //刷新数据
                //1刷数据源
                contentList.clear();
                // Category id "0" means all items. Any other id keeps only items whose talentcat
                // equals it, in their loaded order. For example, id "3" keeps just the items with
                // talentcat "3".
                if ("0".equals(catId)) {
                    //全部
                    contentList.addAll(contentOrginList);
                } else {
                    for(TGCandySayBean item : contentOrginList) {
                        if (catId.equals(item.getTalentcat())) {
                            contentList.add(item);
                        }
                    }
                }

                //2刷adapter
                adapter.notifyDataSetChanged();

            }
        });



        headerView.setMitemOnCkickListener(new TGCandySayHeaderFragment.ItemOnCkickListener() {
            @Override
            public void itemOnCkick(TGCandySayBean betCandyBean) {
                Log.e( "-----",String.valueOf(betCandyBean));
                // A header item opens the same detail screen as a list row.
                pushToDetailActivty(betCandyBean);

            }
        });

        // The header is added before setAdapter, and it takes list position 0, which the item
        // click listener below allows for.
        listView.addHeaderView(headerView.createView(getLayoutInflater(),null,null));


        //创建adapter
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return contentList.size();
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
                if (view == null) {
                    // A recycled row skips inflation, but its child views are looked up again on
                    // every call.
                    view = inflater.inflate(R.layout.item_candy_say, null);
                }



                ImageView image = (ImageView) view.findViewById(R.id.o_say_image);
                TextView cat_count = (TextView) view.findViewById(R.id.o_cat_count);
                TextView say_title = (TextView) view.findViewById(R.id.o_say_title);
                TextView say_content = (TextView) view.findViewById(R.id.o_say_content);

                //赋值
                TGCandySayBean item = contentList.get(i);
                //图片
                Glide.with(TGCandySayActivity.this).load(item.getArticle_banner()).asBitmap().into(image);

                // The category name comes from cataMap, keyed by the item's talentcat. For
                // example, name "Beauty" with itemnum "12" shows "Beauty / 12单品".
                String cataValue = cataMap.get(item.getTalentcat());
                String count = item.getItemnum();
                String cat_count_str = cataValue + " / " + count + "单品";

                cat_count.setText(cat_count_str);
                say_title.setText(item.getShorttitle());
                say_content.setText(item.getArticle());

                return view;
            }
        };

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // position 0 is the header view
                if (i < 1) {
                    // Clicks on the header position are ignored here; header items report their
                    // own clicks through the header's listener.
                    return;
                }
                // List position i maps to contentList index i - 1 because of the header. For
                // example, the first row, at position 1, opens contentList.get(0).
                pushToDetailActivty(contentList.get(i-1));
            }
        });

    }

    private void pushToDetailActivty(TGCandySayBean item) {
        Intent intent = new Intent();
        // Only the item's id is passed, under the key "ID".
        intent.putExtra("ID",item.getId());
        intent.setClass(TGCandySayActivity.this,TGCandySayDetailActivity.class);
        startActivity(intent);
    }

    /**请求首页数据*/
    private void apiMian(){
        HashMap<String, Object> params = new HashMap<>();
        // Posts an empty parameter map; the result comes back through onAccessComplete.
        mq.request().setParams2(params).byPost("https://v2.api.haodanku.com/talent_info/apikey/tcandy", new NetAccess.NetAccessListener() {
            @Override
            public void onAccessComplete(boolean isSuccess, String returnStr, VolleyError volleyError, String requestCode) {

                // The body is parsed whatever isSuccess says. Only a non-null parse makes the list
                // visible and refreshes the header and rows; a body that does not read changes nothing.
                try {
                    JSONObject jsonObject = JSONObject.parseObject(returnStr);
                    if (jsonObject != null) {
                        listView.setVisibility(View.VISIBLE);

                        //首页数据
                        JSONObject dataJson = jsonObject.getJSONObject("data");


                        //顶部轮播图部分
                        JSONArray topDataArray = dataJson.getJSONArray("topdata");

                        // The topdata array is parsed into beans for the header's banner.
                        List<TGCandySayBean> bannerList = JSON.parseArray(topDataArray.toJSONString(),TGCandySayBean.class);
                        headerView.setBannerList(bannerList);



                        //数据部分
                        JSONArray newdataJSONArray = dataJson.getJSONArray("newdata");
                        List<TGCandySayBean> weekList = JSON.parseArray(newdataJSONArray.toJSONString(),TGCandySayBean.class);
                        headerView.setWeeksList(weekList);





                        //cate更新
                        JSONObject cateJson = dataJson.getJSONObject("talent_Category");
                        // The field is replaced with a new map. The header gets this map, and
                        // getView reads the field on each call, so rows drawn after this line use
                        // the new names.
                        cataMap = JSON.parseObject(cateJson.toJSONString(),Map.class);

                        headerView.setCateData(cataMap);


                        //clickdata更新
                        contentList.clear();
                        // clickdata feeds both lists: contentOrginList for later filtering and
                        // contentList for display, and then the adapter redraws.
                        List<TGCandySayBean> clickDataList = JSON.parseArray(dataJson.getJSONArray("clickdata").toJSONString(),TGCandySayBean.class);
                        contentOrginList.addAll(clickDataList);
                        contentList.addAll(clickDataList);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // A missing key or a parse failure ends up here and is only logged. Any step
                    // that ran before it, such as showing the list or setting the banners, stays
                    // in effect.
                    e.printStackTrace();
                }
            }
        });




    }

}
