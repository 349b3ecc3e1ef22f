/*
 * Keeps a per-user search history in the searchHistorys table, through the object returned by
 * DBUtils.getInstance in the constructor. insert first calls delete for a key that hasHistory
 * reports, then adds the new row. It then re-reads the user's rows through query, which orders
 * them by id descending, and calls delete for each row past index 10. query also builds SearchBean
 * objects from the lyfrom, userId and searchkey columns.
 */
package com.talvonex.hry.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.talvonex.hry.ui.main.bean.SearchBean;

import java.util.ArrayList;

public class SearchDbUtils {

    private DBUtils db;

    public SearchDbUtils(Context context) {
        db = DBUtils.getInstance(context);
    }

    /**
     * 插入搜索记录
     */
    public void insert(SearchBean bean) throws Exception {
        // 内容键值
        ContentValues values = new ContentValues();
        values.put("userId", bean.getUserId());
        values.put("lyfrom", bean.getFrom());
        values.put("searchkey", bean.getSearchkey());
        //先判断有没有数据
        if(hasHistory(bean.getSearchkey())){
            //如果有，先删除
            delete(bean.getSearchkey());
        }
        // 插入，调用database
        Log.e("getHistory","bean.getUserId()-----"+bean.getUserId());
        Log.e("getHistory","bean.getFrom()-----"+bean.getFrom());
        Log.e("getHistory","bean.getSearchkey()-----"+bean.getSearchkey());
        long num = db.insert("searchHistorys", null, values);

        Log.e("getHistory","num-----"+num);
        //再查询所有数据
        ArrayList<SearchBean> dlist =  query(bean.getUserId());
        //再循环，下标大于10的记录删除
        for (int i = 0; i < dlist.size(); i++) {
            // With 13 rows, indexes 11 and 12 are passed to delete, which leaves the first 11 in
            // id-descending order.
            if (i > 10) {
                delete(dlist.get(i).getSearchkey());
            }
        }
    }


    public void delete(String searchkey) throws Exception {
        // The condition names only searchkey, with no userId or lyfrom. The key is turned into
        // text by concatenation, so a null key is sent as "null".
        db.delete("searchHistorys", new String[]{"searchkey"}, new String[]{""+searchkey});
    }


    public void delete(int from,int userId) throws Exception {
        // Column names and values are paired by position: lyfrom with from, and userId with
        // userId.
        db.delete("searchHistorys", new String[]{"lyfrom","userId"}, new String[]{""+from,""+userId});
    }


    /**
     *  查询传入的key是否在数据库中
     *  1、含有传入的字段：返回true
     *  2、不存在传入的字段: 返回false
     * @param key
     * @return
     */
    public boolean hasHistory(String key) throws Exception {

        String sql = "select * from searchHistorys where (searchkey like ?)";
        // The key is wrapped in % for a LIKE substring match, so a stored "phone case" counts as
        // history for the key "phone".
        String[] whereArgsValues = {"%"+key+"%"};
        Cursor cursor = db.rawQuery(sql,whereArgsValues);
        // The cursor is closed on both the found and the not-found paths.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            return true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return false;
    }

    /**
     * 查询指定用户的所有搜索关键字
     *
     */
    public ArrayList<SearchBean> query(int userId) throws Exception {

        ArrayList<SearchBean> dlist = new ArrayList<SearchBean>();

        // 查询获得游标
        String[] whereArgs = {"userId"};
        String[] whereArgsValues = {String.valueOf(userId)};
        // The id desc ordering puts the highest id at index 0, and the trim in insert relies on
        // that.
        Cursor cursor = db.query("searchHistorys", whereArgs, whereArgsValues, null, "id desc");

        // 判断游标是否为空
        if (cursor != null && cursor.getCount() > 0) {
            // 遍历游标
            while (cursor.moveToNext()) {
                SearchBean bean=new SearchBean();
                bean.setFrom(cursor.getInt(cursor.getColumnIndex("lyfrom")));
                bean.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
                bean.setSearchkey(cursor.getString(cursor.getColumnIndex("searchkey")));
                dlist.add(bean);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return dlist;
    }
}
