/*
 * Shows a list of Update entries by their getCons text and marks the row whose adapter position
 * equals selectNum with a visible select_iv image. Taps on a row's content_lay and the library's
 * setOnItemClick callback both report a position to the same OnItemSelectListener. The adapter
 * never changes selectNum on its own, so to move the marker the caller must call setSelectNum and
 * then refresh the list.
 */
package com.talvonex.hry.ui.main.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvonex.hry.R;
import com.talvonex.hry.enty.Update;

import java.util.List;

public class TypeListItemAdapter extends BaseQuickAdapter<Update, BaseViewHolder> {
    /**
     * Adapter position of the marked row. The default 0 marks the first row, and only setSelectNum
     * changes it.
     */
    int selectNum = 0;
    OnItemSelectListener onItemSelectListener;

    public TypeListItemAdapter(@LayoutRes int layoutResId, @Nullable List<Update> data) {
        super(layoutResId, data);
    }

    public int getSelectNum() {
        return selectNum;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }

    @Override
    protected void convert(BaseViewHolder helper, Update item) {
        helper.setText(R.id.name_tv, item.getCons());

        // Both branches set visibility, so a recycled view never keeps the marker from an earlier
        // row. For example, with selectNum 2 only the row at position 2 shows select_iv.
        if (helper.getAdapterPosition() == selectNum) {
            helper.setVisible(R.id.select_iv, true);
        } else {
            helper.setVisible(R.id.select_iv, false);
        }

        helper.setOnClickListener(R.id.content_lay, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (onItemSelectListener != null) {
                    // The position is read when the tap happens, not when the row was bound.
                    onItemSelectListener.onSelect(helper.getAdapterPosition());
                }
            }
        });

    }

    @Override
    public void setOnItemClick(View v, int position) {
        if (onItemSelectListener != null) {
            onItemSelectListener.onSelect(position);
        }
    }

    public OnItemSelectListener getOnItemSelectListener() {
        return onItemSelectListener;
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public interface OnItemSelectListener {
        void onSelect(int position);
    }

}
