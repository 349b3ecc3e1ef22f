/*
 * Handles product search: a keyword typed with the keyboard's search action, or a tap on a hot or
 * history tag, is saved to the local search database under the stored user id. The keyword then
 * opens SearchGoodsListActivity with type "buy_taobao". Hot keywords are fetched once in initData
 * through an HTTP GET. History is reloaded on every onResume and after a delete; it is read on a
 * background thread and applied to the tags on the UI thread.
 */
package com.talvonex.hry.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseMainFramActivity;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstantZlc;
import com.talvonex.hry.ui.main.bean.SearchBean;
import com.talvonex.hry.ui.main.searchOrType.SearchGoodsListActivity;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.SearchDbUtils;
import com.talvonex.hry.utils.T;
import com.talvonex.hry.view.tagviewUtil.TagBean;
import com.talvonex.hry.view.tagviewUtil.TagView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*搜索界面*/
public class SearchGoodsActivity extends BaseMainFramActivity implements View.OnClickListener{
    EditText keywords_et;
    private MQuery mq;
    Context context;

    TagView tagView;
    TagView tagview_hist;
    SearchDbUtils searchDbUtils;

    /**
     * Search-history rows that back tagview_hist. getHistory replaces the list on the UI thread,
     * and tag clicks index into it.
     */
    ArrayList<SearchBean> list = new ArrayList<>();
    /**
     * Hot keywords that back tagView. A tag's itemId is its index in this list.
     */
    ArrayList<String> list_hot = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From KITKAT on, an extra flag is ORed into the window's current flags, and the existing
        // flags are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = this.getWindow().getAttributes();
            localLayoutParams.flags = (0x4000000 | localLayoutParams.flags);
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.delete_iv:
                try {
                    T.showMessage(context,"删除搜索历史记录");
                    // user_id is parsed as an int, with "123" used when none is stored. A
                    // non-numeric value throws, is caught and logged, and the history is then not
                    // reloaded.
                    searchDbUtils.delete(0, new Integer(SPUtils.getPrefString(context, "user_id", "123")).intValue());
                    // Reloads the history so the tags reflect the delete.
                    getHistory();
                }catch (Exception e){
                    e.printStackTrace();
                    Log.e("getHistory" , "keywores-ee----" + e.toString());
                }

                break;
        }
    }

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_goods);
    }

    @Override
    public void initData() {

        context = this;
        mq = new MQuery(this);
        searchDbUtils = new SearchDbUtils(context);

        mq.id(R.id.delete_iv).clicked(this);
        keywords_et = (EditText) findViewById(R.id.keywords_et);
        keywords_et.setOnEditorActionListener(new TextView.OnEditorActionListener(){

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent arg2) {
                // Only the search action is consumed. It returns true even when the text is empty,
                // and any other action returns false so the default handling runs.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    String keywores = keywords_et.getText().toString().trim();
                    // Trimmed text that is empty saves nothing and opens nothing.
                    if (!TextUtils.isEmpty(keywores)){

                        Log.e("getHistory" , "keywores-----" + keywores );

                        // A failed insert is only logged, and the search screen still opens.
                        try {
                            SearchBean searchBean = new SearchBean();
                            searchBean.setSearchkey(keywores);
                            searchBean.setFrom(0);
                            searchBean.setUserId(new Integer(SPUtils.getPrefString(context, "user_id", "123")));
                            searchDbUtils.insert(searchBean);
                        }catch (Exception e){
                            e.printStackTrace();
                            Log.e("getHistory" , "keywores-ee----" + e.toString());
                        }

                        //搜索
                        Intent intent = new Intent(context , SearchGoodsListActivity.class);
                        intent.putExtra("keyword" , keywores);
                        intent.putExtra("type" , "buy_taobao");
                        startActivity(intent);

                    }

                    return true;
                }
                return false;
            }

        });

        tagView = (TagView) findViewById(R.id.detail_page_tagview);
        tagview_hist = (TagView) findViewById(R.id.tagview_hist);

        // Called only from initData, so hot keywords load once per creation and not on each
        // resume.
        hotKeyword();

    }

    @Override
    protected void onResume() {
        super.onResume();
        getHistory();
    }

    /**
     * 热门搜索
     */
    private void hotKeyword(){
        Map<String , String> map = new HashMap<>();
        mq.okRequest().setFlag("hotKeyword").setParamsZLC(map).setHeadparams().byGet(UrlConstantZlc.hotKeyword, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean b, String s, IOException e,String flag) {

                try {
                    JSONObject json = JSONObject.parseObject(s);

                    // getInteger returns an Integer. If "success" is missing, unboxing it throws a
                    // NullPointerException, which the catch below handles. Any value other than 1
                    // leaves the tags unchanged.
                    if (json.getInteger("success") == 1){
                        JSONObject json_result = json.getJSONObject("data");

                        JSONArray jsarr = json_result.getJSONArray("result");
                        // The cast throws if fastjson returns a List that is not an ArrayList, and
                        // the catch below handles it.
                        list_hot = (ArrayList<String>) JSON.parseArray(jsarr.toJSONString(),String.class);


                        if (list_hot != null && list_hot.size() > 0){
                            ArrayList<TagBean> taglist = new ArrayList<TagBean>();
                            for (int i = 0 ; i < list_hot.size() ; i++) {
                                TagBean tagBean = new TagBean(list_hot.get(i));
                                taglist.add(tagBean);
                            }


                            tagView.setTagList(taglist);

                            //标签点击事件
                            tagView.setOnTagClickListener(new TagView.OnTagClickListener() {
                                @Override
                                public void onTagClick(View checkbox, int itemId) {
                                    // The bound is checked against list_hot when the click
                                    // happens, not when the tags were built.
                                    if (list_hot != null && list_hot.size() > itemId) {
                                        String keywores = list_hot.get(itemId);

                                        try {
                                            SearchBean searchBean = new SearchBean();
                                            searchBean.setSearchkey(keywores);
                                            searchBean.setFrom(0);
                                            searchBean.setUserId(new Integer(SPUtils.getPrefString(context, "user_id", "123")));
                                            searchDbUtils.insert(searchBean);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Log.e("getHistory", "keywores-ee----" + e.toString());
                                        }

                                        //搜索
                                        Intent intent = new Intent(context, SearchGoodsListActivity.class);
                                        intent.putExtra("keyword", keywores);
                                        intent.putExtra("type", "buy_taobao");
                                        startActivity(intent);

                                    }
                                }

                            });


                        }

                    }

                    // Logged after a reply that parsed, whether or not success was 1.
                    Log.e("abcbac" , "hotKeyword obj=" + s);
                }catch (Exception e1){
                    e1.printStackTrace();
                    Log.e("abcbac" , "ee=" + e1.toString());
                }

            }
        });



    }


    @Override
    public void initView() {

    }

    /**
     * Starts a new thread on every call, from onResume and after a delete, because the database
     * query runs off the UI thread.
     */
    void getHistory(){
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // The query result is kept local here and the list field is replaced only on the
                    // UI thread, together with the tags. The click listener below reads the field
                    // when the click happens.
                    final ArrayList<SearchBean> result = searchDbUtils.query(new Integer(SPUtils.getPrefString(context, "user_id", "123")));//传入的参数从userShared获取

                    // A null result throws here. The catch logs it, and the tags are then not
                    // updated.
                    Log.e("getHistory" , "keywores-list----" + result.size() );
                    for (int i = 0 ; i < result.size() ; i++){
                        Log.e("getHistory" , "-----" + i + result.get(i).getSearchkey());
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //这里写操作UI的代码
                            list = result;
                            // A null or empty result clears the history tags by passing an empty
                            // tag list.
                            if (list != null && list.size() > 0){
                                ArrayList<TagBean> taglist = new ArrayList<TagBean>();
                                for (int i = 0 ; i < list.size() ; i++) {
                                    TagBean tagBean = new TagBean(list.get(i).getSearchkey());
                                    taglist.add(tagBean);
                                }

                                tagview_hist.setTagList(taglist);

                                //标签点击事件
                                tagview_hist.setOnTagClickListener(new TagView.OnTagClickListener() {
                                    @Override
                                    public void onTagClick(View checkbox, int itemId) {
                                        // This bound check keeps a stale itemId from indexing past
                                        // a shorter, newer list.
                                        if (list != null && list.size() > itemId) {
                                            String keywores = list.get(itemId).getSearchkey();

                                            try {
                                                SearchBean searchBean = new SearchBean();
                                                searchBean.setSearchkey(keywores);
                                                searchBean.setFrom(0);
                                                searchBean.setUserId(new Integer(SPUtils.getPrefString(context, "user_id", "123")));
                                                searchDbUtils.insert(searchBean);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Log.e("getHistory", "keywores-ee----" + e.toString());
                                            }

                                            //搜索
                                            Intent intent = new Intent(context, SearchGoodsListActivity.class);
                                            intent.putExtra("keyword", keywores);
                                            intent.putExtra("type", "buy_taobao");
                                            startActivity(intent);

                                        }
                                    }

                                });


                            }else{
                                tagview_hist.setTagList(new ArrayList<TagBean>());
                            }

                        }
                    });






                }catch (Exception e){
                    e.printStackTrace();
                    Log.e("getHistory" , "keywores-list----" + e.toString());
                }

            }
        }).start();

    }
}
