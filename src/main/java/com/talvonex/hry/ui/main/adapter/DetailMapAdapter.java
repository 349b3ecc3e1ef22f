/*
 * Binds each DetailMapBean's key and value into a row, using whatever layout resource the caller
 * passes in.
 */
package com.talvonex.hry.ui.main.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvonex.hry.R;
import com.talvonex.hry.ui.main.bean.DetailMapBean;

import java.util.List;

public class DetailMapAdapter extends BaseQuickAdapter<DetailMapBean, BaseViewHolder> {
    public DetailMapAdapter(@LayoutRes int layoutResId, @Nullable List<DetailMapBean> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DetailMapBean item) {
        helper.setText(R.id.key_tv,item.getKey());
        helper.setText(R.id.value_tv,item.getValue());
        // The divider is hidden at the first adapter position and shown everywhere else; it is set
        // both ways because rows are recycled.
        int position = helper.getAdapterPosition();
        if (position == 0) {
            helper.setVisible(R.id.line_view,false);
        } else {
            helper.setVisible(R.id.line_view,true);
        }
    }
}
