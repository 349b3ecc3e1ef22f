/*
 * Binds MissTcaBean rows to a ListView, showing the type and the miss_tca amount prefixed with
 * "+". A tap opens MissTcasDetailsActivity with extras chosen by the adapter's type. Type 1, which
 * the two-argument constructor uses, sends from=1 with wxchat and upgrade_time. Any other type
 * sends from=2 with ordersn, completetime and createtime.
 */
package com.talvonex.hry.ui.wallet.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvonex.hry.R;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.ui.wallet.MissTcasDetailsActivity;
import com.talvonex.hry.ui.wallet.bean.MissTcaBean;
import com.talvonex.hry.utils.DataUtils;

import java.util.List;

public class MyMissTcaAdapter extends BaseAdapter {
    List<MissTcaBean> list;
    Activity activity;
    ViewHolder holder;
    MQuery mq;
    private int type;

    public MyMissTcaAdapter(List<MissTcaBean> list, Activity activity) {
        // Defaults the type to 1, so taps use the extras that carry wxchat and upgrade_time.
        this(list, activity, 1);
    }

    public MyMissTcaAdapter(List<MissTcaBean> list, Activity activity, int type) {
        this.list = list;
        this.activity = activity;
        this.type = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        mq = new MQuery(activity);
        holder = new ViewHolder();
        // Inflates a row only when no recycled view is passed in. Otherwise the holder stored in
        // the view's tag is reused.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_my_miss_tca, viewGroup, false);

            holder.title_type_tv = (TextView) view.findViewById(R.id.title_type_tv);
            holder.tca_num_tv = (TextView) view.findViewById(R.id.tca_num_tv);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        MissTcaBean missTcaBean = list.get(position);
        mq.id(holder.title_type_tv).text(missTcaBean.getType() + "");
        mq.id(holder.tca_num_tv).text("+" + DataUtils.getPutongNum(missTcaBean.getMiss_tca()));
        // The listener is set again on every bind, so a recycled row opens details for its current
        // position. The bean is read from the list at click time, so the tap uses whatever row
        // sits at that index when it happens.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MissTcaBean transactionBean = list.get(position);

                // Only a type of exactly 1 takes this branch; every other value falls to the
                // from=2 extras.
                if(type ==1){
                    Intent intent = new Intent(activity, MissTcasDetailsActivity.class);
                    intent.putExtra("from",1);
                    intent.putExtra("type", transactionBean.getType());
                    intent.putExtra("nickname", transactionBean.getNickname());
                    intent.putExtra("wxchat", transactionBean.getWxchat());
                    intent.putExtra("new_level", transactionBean.getNew_level());
                    intent.putExtra("miss_tca", transactionBean.getMiss_tca());
                    intent.putExtra("upgrade_time", transactionBean.getUpgrade_time());
                    activity.startActivity(intent);
                }else{
                    Intent intent = new Intent(activity, MissTcasDetailsActivity.class);
                    intent.putExtra("from",2);
                    intent.putExtra("type", transactionBean.getType());
                    intent.putExtra("nickname", transactionBean.getNickname());
                    intent.putExtra("ordersn", transactionBean.getOrdersn());
                    intent.putExtra("new_level", transactionBean.getNew_level());
                    intent.putExtra("miss_tca", transactionBean.getMiss_tca());
                    intent.putExtra("completetime", transactionBean.getCompletetime());
                    intent.putExtra("createtime", transactionBean.getCreatetime());
                    activity.startActivity(intent);
                }
            }
        });
        return view;
    }

    class ViewHolder {
        TextView title_type_tv;
        TextView tca_num_tv;
    }
}
