/*
 * Shows a category browser: a vertical list of main category names next to a three-column grid of
 * subcategories, both filled from one category list fetched by POST. initData sets up the name
 * list and starts getCateList, whose callback replaces list_main and the names, then calls
 * initDatas(0) to flatten the first main category into mDatas and initControls to build the grid
 * over it. Tapping a name reruns initDatas and initControls for that position. Tapping a grid cell
 * opens a goods search with the cell's name as keyword, and the search bar opens a separate search
 * screen.
 */
package com.talvonex.hry.ui.main.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseFragment;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstantZlc;
import com.talvonex.hry.ui.main.SearchGoodsActivity;
import com.talvonex.hry.ui.main.adapter.GoodsTypeAdapter;
import com.talvonex.hry.ui.main.adapter.GoodsTypeRecyAdapter;
import com.talvonex.hry.ui.main.bean.GoodsMainType;
import com.talvonex.hry.ui.main.bean.GoodsSecondType;
import com.talvonex.hry.ui.main.bean.GoodsType;
import com.talvonex.hry.ui.main.searchOrType.SearchGoodsListActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TypesFragment extends BaseFragment implements GoodsTypeAdapter.OnItemClickListener, View.OnClickListener {
    /**
     * Main category names shown by mAdapter; the callback clears and refills this same instance,
     * so the adapter created in initData sees the new names after notifyDataSetChanged.
     */
    ArrayList<String> list = new ArrayList<>();
    GoodsTypeAdapter mAdapter;
    RecyclerView mRecyclerView;
    private View view;
    private LinearLayout ly;
    private List<GoodsType> mDatas;
    private MQuery mq;
    /**
     * Row type codes set on each GoodsType in mDatas: 0 is the row before a subcategory's items, 1
     * an item cell, 2 the row after them; types 0 and 2 span the full grid width.
     */
    private static int titleFlag = 0;
    private static int GridFlag = 1;
    private static int ListFlag = 2;
    /**
     * Replaced wholesale by each parsed response; initDatas reads it by main category index.
     */
    List<GoodsMainType> list_main = new ArrayList<GoodsMainType>();
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_rl:
                //综合界面点击搜索
                startActivity(new Intent(getContext(), SearchGoodsActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData and initControls look views up through this field, so they depend on createView
        // having run first.
        view = inflater.inflate(R.layout.fragment_types, container, false);
        mq = new MQuery(view);
        mq.id(R.id.search_rl).clicked(this);//综合界面点击搜索
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void initData() {
        ly = (LinearLayout) view.findViewById(R.id.title_ly);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        mAdapter = new GoodsTypeAdapter(list);
        // The first name starts selected, matching the initDatas(0) call made once the list
        // arrives.
        mAdapter.setSelect(0);
        mAdapter.setItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        getCateList();

    }


    @Override
    public void initView() {
    }

    /**
     * GONE rather than INVISIBLE, so the hidden bar takes no layout space.
     */
    void showProgress(boolean flag) {
        if (flag) {
            mq.id(R.id.progressbar).visibility(View.VISIBLE);
        } else {
            mq.id(R.id.progressbar).visibility(View.GONE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onItemClick(int position) {
        // mDatas is rebuilt for the tapped main category, then initControls makes a new layout
        // manager and adapter over it.
        initDatas(position);
        initControls();
    }

    private void getCateList() {
        // The bar stays visible until the callback, which hides it before any parsing.
        showProgress(true);
        Map<String, String> map = new HashMap<>();
        mq.okRequest().setFlag("getCateList").setParamsZLC(map).setHeadparams().
                byPost(UrlConstantZlc.getCateList, new OkhttpUtils.OkhttpListener() {
                    @Override
                    public void onAccessComplete(boolean flag, String object, IOException err, String errFlag) {
                        // The response is parsed whatever flag and err report; any exception here
                        // is caught and logged.
                        try {
                            showProgress(false);
                            Log.e("abcbac", "getCateList obj=" + object);
                            // The body is read as an array, then serialized again and bound to
                            // GoodsMainType objects.
                            JSONArray json = JSONArray.parseArray(object);
                            list_main = JSON.parseArray(json.toJSONString(), GoodsMainType.class);

                            list.clear();
                            for (int i = 0; i < list_main.size(); i++) {
                                list.add(list_main.get(i).getMain_name());
                            }
                            mAdapter.notifyDataSetChanged();
                            initDatas(0);
                            initControls();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("abcbac", "ee=" + e.toString());
                        }
                    }
                });
    }


    /**
     * Flattens one main category into rows; for subcategories A (items x, y) and B (no items) the
     * rows are A(0), x(1), y(1), A(2), B(0), B(2). A null list_main or out-of-range index leaves
     * mDatas empty. The item objects come from list_main itself, and their type is set to 1 in
     * place.
     */
    protected void initDatas(int main_position) {
        mDatas = new ArrayList<>();
        if(list_main!=null&&list_main.size()>main_position){
            GoodsMainType goodsMainType = list_main.get(main_position);
            List<GoodsSecondType> mLists = goodsMainType.getData();
            if(mLists!=null&&mLists.size()>0){
                for(int j=0;j<mLists.size();j++){
                    GoodsSecondType goodsSecondType = mLists.get(j);
                    GoodsType goodsType = new GoodsType();
                    goodsType.setSon_name(goodsSecondType.getNext_name());
                    goodsType.setType(0);
                    mDatas.add(goodsType);

                    List<GoodsType> mLists_gf = goodsSecondType.getInfo();
                    if(mLists_gf!=null&&mLists_gf.size()>0){
                        for(int k=0;k<mLists_gf.size();k++){
                            GoodsType goodsType_gf = mLists_gf.get(k);
                            goodsType_gf.setType(1);
                            mDatas.add(goodsType_gf);
                        }
                    }

                    GoodsType goodsType_f = new GoodsType();
                    goodsType_f.setSon_name(goodsSecondType.getNext_name());
                    goodsType_f.setType(2);
                    mDatas.add(goodsType_f);
                }
            }
        }

    }

    private RecyclerView recy_pinned;
    private GoodsTypeRecyAdapter pAdapter;
    private GridLayoutManager gManager;

    @TargetApi(23)
    private void initControls() {
        recy_pinned = (RecyclerView) view.findViewById(R.id.recy_pinned);
        gManager = new GridLayoutManager(this.getContext(), 3);
        // With three columns, type 0 and 2 rows take all three spans and item cells one each, so
        // rows A(0), x, y, z, w, A(2) lay out as A | x y z | w | A, since the second A does not
        // fit beside w.
        gManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Log.e("getSpanSize", "position=" + position);
                if (mDatas != null && mDatas.size() > position &&
                        (mDatas.get(position).getType() == titleFlag || mDatas.get(position).getType() == ListFlag)) {
                    return 3;
                } else {
                    return 1;
                }

            }
        });

        recy_pinned.setLayoutManager(gManager);

        // initDatas assigns a new list each time, so a fresh adapter is built over the current
        // mDatas on every call.
        pAdapter = new GoodsTypeRecyAdapter(mDatas, getContext());
        recy_pinned.setAdapter(pAdapter);


        recy_pinned.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


        pAdapter.setOnItemClickLitener(new GoodsTypeRecyAdapter.OnItemClickLitener() {
            @Override
            public void OnItemClick(View view, int positon, int type) {
                // Only item cells start a search; positon indexes mDatas, whose son_name becomes
                // the keyword, and the type extra is a fixed string.
                if (type == GridFlag) {
                    Intent intent = new Intent(getContext(), SearchGoodsListActivity.class);
                    intent.putExtra("keyword", mDatas.get(positon).getSon_name());
                    intent.putExtra("type", "buy_taobao");
                    startActivity(intent);
                }
            }

            @Override
            public void OnItemLongClick(View view, int position) {

            }
        });
    }


}
