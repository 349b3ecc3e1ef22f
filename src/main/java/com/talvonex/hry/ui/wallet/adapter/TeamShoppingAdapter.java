/*
 * Backs a ListView of team shopping reward records, one TeamShoppingBean per row, and reuses rows
 * through convertView with the holder stored as the view's tag. getView builds each title from the
 * bean's layer, formats the pay date through TimeUtils and the reward through DataUtils, and sets
 * texts through MQuery. It then attaches a click listener that opens
 * TeamShoppingRewardDetailsActivity with the bean's fields as Intent extras.
 */
package com.talvonex.hry.ui.wallet.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvonex.hry.R;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.ui.wallet.TeamShoppingRewardDetailsActivity;
import com.talvonex.hry.ui.wallet.bean.TeamShoppingBean;
import com.talvonex.hry.utils.DataUtils;
import com.talvonex.hry.utils.TimeUtils;

import java.util.List;

public class TeamShoppingAdapter extends BaseAdapter {
    Activity activity;
    List<TeamShoppingBean> list;
    /**
     * Shared field reassigned on every getView call; after the convertView branch it points to the
     * holder of the row being filled.
     */
    ViewHolder holder;
    MQuery mq;
    private int type;

    public TeamShoppingAdapter(List<TeamShoppingBean> list, Activity activity, int type) {
        this.list = list;
        this.activity = activity;
        this.type= type;
    }

    @Override
    public int getCount() {
        // Needs a non-null list; there are no header or footer rows, so the count equals the bean
        // count.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new MQuery is created for each getView call and is used below to set the title and
        // amount texts.
        mq = new MQuery(activity);
        holder = new ViewHolder();
        // A new row is inflated and its text views cached in a tag; a recycled row takes its
        // holder from the tag, and the ViewHolder created just above is then discarded.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_team_shopping_reward, parent, false);
            holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.tca_num_tv = (TextView) convertView.findViewById(R.id.tca_num_tv);
            holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // When a null bean sits at this position, the row's texts and click listener are left as
        // they were.
        if (list != null && list.size() >= position && list.get(position) != null) {

            final TeamShoppingBean transactionBean = list.get(position);

            String time = transactionBean.getPayDate();
            String layer = transactionBean.getLayer();

            if (!TextUtils.isEmpty(time)) {
                holder.time_tv.setText(""+ TimeUtils.getStrTimeType2(time));
            } else {
                holder.time_tv.setText("");
            }

            // The title is the layer passed through DataUtils.getHanziNum followed by a fixed
            // suffix; the amount below is prefixed with a plus sign.
            mq.id(holder.title_tv).text(DataUtils.getHanziNum(layer) + "层队员挖矿分成");

            String price = transactionBean.getRewardTCA();
            mq.id(holder.tca_num_tv).text("+" + DataUtils.getPutongNum(price));

            // The listener is replaced on every bind; when tapped it reads the bean again by the
            // position captured at bind time.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    TeamShoppingBean profitBean = list.get(position);
                    Intent intent_d = new Intent(activity, TeamShoppingRewardDetailsActivity.class);
                    intent_d.putExtra("rewardTCA",profitBean.getRewardTCA());
                    intent_d.putExtra("orderType",profitBean.getOrderType());
                    intent_d.putExtra("orderId",profitBean.getOrderId());
                    intent_d.putExtra("creatDate",profitBean.getCreatDate());
                    intent_d.putExtra("rewardDate",profitBean.getRewardDate());
                    intent_d.putExtra("layer",profitBean.getLayer());
                    intent_d.putExtra("nickname",profitBean.getNickname());
                    activity.startActivity(intent_d);

                }
            });

        }
        return convertView;
    }

    /**
     * Holds the three text views of R.layout.item_team_shopping_reward, kept on each row's tag for
     * reuse.
     */
    class ViewHolder {
        private TextView title_tv,time_tv, tca_num_tv;
    }
}
