/*
 * Binds TransactionBean rows to a ListView. Each row shows a formatted start time, and a label and
 * signed amount chosen by tradeType and forward. A tap opens RechargeDetailActivity for tradeType
 * 0 and TransTcasDetailsActivity for every other trade type, each with that row's fields as
 * extras.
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
import com.talvonex.hry.ui.wallet.RechargeDetailActivity;
import com.talvonex.hry.ui.wallet.TransTcasDetailsActivity;
import com.talvonex.hry.ui.wallet.bean.TransactionBean;
import com.talvonex.hry.utils.DataUtils;
import com.talvonex.hry.utils.TimeUtils;

import java.util.List;

public class MyTransAndExchangeAdapter extends BaseAdapter {
    List<TransactionBean> list;
    Activity activity;
    ViewHolder holder;
    MQuery mq;
    private int type;

    public MyTransAndExchangeAdapter(List<TransactionBean> list, Activity activity,int type) {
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
        // Inflates and finds the three text views only for a new row. A recycled row supplies its
        // holder from the tag.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_my_trans_exchanges, viewGroup, false);
            holder.title_type_tv = (TextView) view.findViewById(R.id.title_type_tv);
            holder.tca_num_tv = (TextView) view.findViewById(R.id.tca_num_tv);
            holder.time_tv = (TextView) view.findViewById(R.id.time_tv);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if(list == null||list.size()< position ||list.get(position) == null){
            return view;
        }
        TransactionBean transactionBean = list.get(position);
        String time = transactionBean.getStartTime();
        // An empty start time sets the text to "", so a recycled row does not keep the previous
        // row's time.
        if(!TextUtils.isEmpty(time)){
            holder.time_tv.setText(""+ TimeUtils.getStrTimeType2(time));
        }else{
            holder.time_tv.setText("");
        }
        String price = transactionBean.getMoney();
        int tradeType = transactionBean.getTradeType();
        String forward = transactionBean.getForward();
        // For trade types 0, 1 and 2, only a forward of exactly "IN" gives a "+" amount. Null,
        // empty or any other value gives the "-" label and sign. Trade type 4 always shows "-".
        switch (tradeType){
            case 0:
                if(!TextUtils.isEmpty(forward) && forward.equals("IN")){
                    mq.id(holder.title_type_tv).text("充币");
                    mq.id(holder.tca_num_tv).text("+"+ DataUtils.getPutongNum(price));
                }else{
                    mq.id(holder.title_type_tv).text("提币");
                    mq.id(holder.tca_num_tv).text("-"+ DataUtils.getPutongNum(price));
                }
                break;
            case 1:
                if(!TextUtils.isEmpty(forward) && forward.equals("IN")){
                    mq.id(holder.title_type_tv).text("点对点购买");
                    mq.id(holder.tca_num_tv).text("+"+ DataUtils.getPutongNum(price));
                }else{
                    mq.id(holder.title_type_tv).text("点对点出售");
                    mq.id(holder.tca_num_tv).text("-"+ DataUtils.getPutongNum(price));
                }
                break;
            case 2:
                // Trade type 2 and 4 amounts go through DataUtils.getDoubleNum, while types 0 and
                // 1 use getPutongNum, so the two groups can be formatted differently.
                if(!TextUtils.isEmpty(forward) && forward.equals("IN")){
                    mq.id(holder.title_type_tv).text("糖宝兑换TCA");
                    mq.id(holder.tca_num_tv).text("+"+ DataUtils.getDoubleNum(price));
                }else{
                    mq.id(holder.title_type_tv).text("TCA兑换糖宝");
                    mq.id(holder.tca_num_tv).text("-"+ DataUtils.getDoubleNum(price));
                }
                break;
            case 4:
                mq.id(holder.title_type_tv).text("点对点交易押金");
                mq.id(holder.tca_num_tv).text("-"+ DataUtils.getDoubleNum(price));
                break;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the bean again at click time, so the details match whatever row sits at
                // this position when the tap happens.
                TransactionBean transactionBean = list.get(position);
                int tradeType = transactionBean.getTradeType();
                String forward = transactionBean.getForward();
                // Only trade type 0 opens the recharge screen. Types 1, 2, 4 and any other value
                // reach the default branch.
                switch (tradeType){
                    case 0:
                        Intent intent = new Intent(activity, RechargeDetailActivity.class);
                        intent.putExtra("tradeType",transactionBean.getTradeType());
                        intent.putExtra("forward",transactionBean.getForward());
                        intent.putExtra("money",transactionBean.getMoney());
                        intent.putExtra("status",transactionBean.getStatus());
                        intent.putExtra("txID",transactionBean.getTxID());
                        intent.putExtra("startTime",transactionBean.getStartTime());
                        intent.putExtra("updateTime ",transactionBean.getUpdateTime());
                        activity.startActivity(intent);
                        break;
                    default:
                        // Sends the exchange and trade fields, such as sugarNum, the prices, the
                        // addresses and orderMoney, that the recharge branch does not send.
                        Intent intent_d = new Intent(activity, TransTcasDetailsActivity.class);
                        intent_d.putExtra("tradeType",transactionBean.getTradeType());
                        intent_d.putExtra("forward",transactionBean.getForward());
                        intent_d.putExtra("money",transactionBean.getMoney());
                        intent_d.putExtra("sugarNum",transactionBean.getSugarNum());
                        intent_d.putExtra("sugerPrice",transactionBean.getSugarPrice());
                        intent_d.putExtra("startTime",transactionBean.getStartTime());
                        intent_d.putExtra("updateTime",transactionBean.getUpdateTime());
                        intent_d.putExtra("tcaPrice",transactionBean.getTcaPrice());
                        intent_d.putExtra("fromAddress",transactionBean.getFromAddress());
                        intent_d.putExtra("toAddress",transactionBean.getToAddress());
                        intent_d.putExtra("txID",transactionBean.getTxID());
                        intent_d.putExtra("sourceId",transactionBean.getSourceId());
                        intent_d.putExtra("orderMoney",transactionBean.getOrderMoney());
                        activity.startActivity(intent_d);
                        break;
                }
            }
        });
        return view;
    }

    class ViewHolder {
        TextView title_type_tv;
        TextView tca_num_tv;
        TextView time_tv;
    }
}
