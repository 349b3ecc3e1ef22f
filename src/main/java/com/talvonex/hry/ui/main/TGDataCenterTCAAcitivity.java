/*
 * Shows a five-row breakdown of TCA amounts taken from a bean passed as a JSON string in the
 * "data" extra. createActivity sets the layout, title and back button. initData parses the extra
 * and builds the rows, and initView binds them to a ListView. The extra must hold a JSON object
 * whose five amount fields parse as numbers; otherwise Double.valueOf throws while the rows are
 * being built.
 */
package com.talvonex.hry.ui.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseActivity;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.ui.main.bean.TGDataCenterTCABean;

import java.util.ArrayList;

public class TGDataCenterTCAAcitivity extends BaseActivity {

    private MQuery mq;
    /**
     * Filled once in initData in display order; the adapter reads it directly by position.
     */
    private ArrayList<TGDataCenterTCABean> tcalist = new ArrayList<>();

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tgdata_center_tcaacitivity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        mq = new MQuery(this);
        // mq binds the title text and the back click; the back button closes only this screen.
        mq.id(R.id.tv_title).text("TCA流通总量");
        mq.id(R.id.back).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        String data = getIntent().getStringExtra("data");
        TGDataCenterTCABean bean =  JSON.parseObject(data, TGDataCenterTCABean.class);

        // Each row has a mark color int, a title and an amount formatted to two decimals; for
        // example, "1234.5" becomes "1234.50".
        TGDataCenterTCABean bean_1 = TGDataCenterTCABean.initTGDataCenterTCABean(-39078, "购物挖矿产出（TCA）", String.format("%.2f", Double.valueOf(bean.getShopping())));
        TGDataCenterTCABean bean_2 = TGDataCenterTCABean.initTGDataCenterTCABean(-21193, "私募部分释放（TCA）", String.format("%.2f", Double.valueOf(bean.getIco())));
        TGDataCenterTCABean bean_3 = TGDataCenterTCABean.initTGDataCenterTCABean(-13200391, "发展基金释放（TCA）", String.format("%.2f", Double.valueOf(bean.getDevelopFund())));
        TGDataCenterTCABean bean_4 = TGDataCenterTCABean.initTGDataCenterTCABean(-163756, "市场运营释放（TCA）", String.format("%.2f", Double.valueOf(bean.getMarket())));
        TGDataCenterTCABean bean_5 = TGDataCenterTCABean.initTGDataCenterTCABean(-438914, "团队释放（TCA）", String.format("%.2f", Double.valueOf(bean.getTeam())));

        tcalist.add(bean_1);
        tcalist.add(bean_2);
        tcalist.add(bean_3);
        tcalist.add(bean_4);
        tcalist.add(bean_5);

    }

    @Override
    public void initView() {
        initListView();
    }

    private void initListView(){
        ListView list = findViewById(R.id.o_list_view_id);

        // The list is not changed after initData, so the adapter never needs notifyDataSetChanged.
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return tcalist.size();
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
                if(view == null){
                    view = inflater.inflate(R.layout.item_data_center_tca, null);
                }
                TGDataCenterTCABean bean = tcalist.get(i);
                ImageView markImage = view.findViewById(R.id.o_item_icon_id);
                // Colored mark with a 4 dp radius; for example, at density 2.0 that is 8 px.
                markImage.setBackground(viewCorner(bean.getMarkColor(), dpToPixels(4, markImage.getContext()), 1));
                TextView titleView = view.findViewById(R.id.o_item_title_id);
                titleView.setText(bean.getTitle());

                TextView valueView = view.findViewById(R.id.o_item_value_id);
                valueView.setText(bean.getValue());

                return view;
            }
        };

        list.setAdapter(adapter);
    }

    @SuppressLint("WrongConstant")
    private GradientDrawable viewCorner(int colorString, float radius, int boundWidth) {
        GradientDrawable gd = new GradientDrawable();
        gd.setStroke(boundWidth, colorString);
        gd.setColor(colorString);
        gd.setGradientType(GradientDrawable.OVAL);
        gd.setCornerRadius(radius);
        return gd;
    }

    /**
     * Multiplies by the screen density; for example, 4 dp at density 3.0 gives 12.0 px.
     */
    public static float dpToPixels(int dp, Context context) {
        return dp * (context.getResources().getDisplayMetrics().density);
    }
}
