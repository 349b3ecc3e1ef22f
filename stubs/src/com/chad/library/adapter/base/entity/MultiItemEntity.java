// Small stand-in of the BaseRecyclerViewAdapterHelper library for this project: a row that says its type.
package com.chad.library.adapter.base.entity;

/**
 * A row of a BaseMultiItemQuickAdapter; its type picks the row layout.
 */
public interface MultiItemEntity {
    int getItemType();
}
