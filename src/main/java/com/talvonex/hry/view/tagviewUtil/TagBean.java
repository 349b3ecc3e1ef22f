/*
 * Holds one tag: an int id, a separate string id, a name and a selection flag. It can be built
 * empty, from a name, or from a JSON object. It is passed between components as a Parcelable and
 * is also declared Serializable.
 */
package com.talvonex.hry.view.tagviewUtil;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TagBean implements Parcelable,Serializable {
    private int tagId;
    private String tag_id;
    private String tagName;
    private boolean selected;

    public TagBean(String labelName) {
        tagName = labelName;
    }

    public TagBean() {
    }

    public TagBean(JSONObject jo) {
        this.init(jo);
    }

    /**
     * Each field is parsed on its own, so a missing or mistyped key leaves only that field at its
     * default (0, null, false) after printing a stack trace. tag_id is never read from JSON.
     */
    private void init(JSONObject jo) {
        parseTagId(jo);
        parseTagName(jo);
        parseSelected(jo);
    }

    private void parseTagId(JSONObject jo) {
        try {
            tagId = jo.getInt("tagId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void parseTagName(JSONObject jo) {
        try {
            tagName = jo.getString("tagName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void parseSelected(JSONObject jo) {
        try {
            selected = jo.getBoolean("selected");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the read order in createFromParcel. The boolean goes as
        // one byte, 1 for true and 0 for false.
        dest.writeInt(this.tagId);
        dest.writeString(this.tag_id);
        dest.writeString(this.tagName);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<TagBean> CREATOR = new Parcelable.Creator<TagBean>() {
        public TagBean createFromParcel(Parcel source) {
            TagBean tagBean = new TagBean();
            tagBean.tagId = source.readInt();
            tagBean.tag_id = source.readString();
            tagBean.tagName = source.readString();
            // Any nonzero byte reads back as true.
            tagBean.selected = source.readByte() != 0;
            return tagBean;
        }

        public TagBean[] newArray(int size) {
            return new TagBean[size];
        }
    };
}
