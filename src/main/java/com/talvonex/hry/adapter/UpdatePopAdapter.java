package com.talvonex.hry.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvonex.hry.R;
import com.talvonex.hry.enty.Update;

import java.util.List;

/**
 * The notes of an app update in the update dialog's list.
 */
public class UpdatePopAdapter extends BaseQuickAdapter<Update, BaseViewHolder> {

    public UpdatePopAdapter(int layoutResId, List<Update> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Update item) {
        helper.setText(R.id.tv_update_content, item.getCons());
    }
}
