/*
 * A list entry whose getItemType tells a multi-type adapter which layout to use, with spaceSize
 * carried for spacing.
 */
package com.talvonex.hry.enty;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TGCandySayItemBean extends TGHaoDanKuBaseBean implements MultiItemEntity{
    /**
     * These are item type codes returned by getItemType.
     */
    public static final int WEB   = 1;
    public static final int ONE    = 2;
    public static final int TWO    = 3;
    /**
     * These are spacing sizes for spaceSize, not types, so SPACE_1 equals ONE at 2 and SPACE_2
     * equals WEB at 1 only by value.
     */
    public static final int SPACE_1    = 2;
    public static final int SPACE_2    = 1;

    private String article;
    private Integer contentResID;
    private Integer contentH;
    private Integer type;
    private int spaceSize; // 间隔大小
    private int itemType;//条目类型


    public int getSpaceSize() {
        return spaceSize;
    }

    public int getItemType() {
        return itemType;
    }

    public void setSpaceSize(int spaceSize) {
        this.spaceSize = spaceSize;
    }

    public TGCandySayItemBean(int itemType, int spaceSize) {
        this.itemType = itemType;
        this.spaceSize = spaceSize;
    }

    /**
     * This constructor leaves itemType at 0, which matches none of WEB, ONE or TWO, and spaceSize
     * at 0.
     */
    public TGCandySayItemBean() {

    }

    public String getArticle() {
        return article;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public Integer getContentResID() {
        return contentResID;
    }

    public void setContentResID(Integer contentResID) {
        this.contentResID = contentResID;
    }

    public Integer getContentH() {
        return contentH;
    }

    public void setContentH(Integer contentH) {
        this.contentH = contentH;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
