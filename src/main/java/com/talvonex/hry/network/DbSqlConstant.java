/*
 * Keeps the search-history table name beside the statement that creates the table, which repeats
 * the name literally, so both must change together.
 */
package com.talvonex.hry.network;

public class DbSqlConstant {

    /*
    * TABLE_SEARCH_HISTORY 表
    * */
    public static final String TABLE_SEARCH_HISTORY = "searchHistorys";
    public static final String SQL_SEARCH_HISTORY =
            "CREATE TABLE if not exists [searchHistorys] (" +
                    "[id] INTEGER PRIMARY KEY," +
                    "[userId] INTEGER," +
                    "[lyfrom] INTEGER," +
                    "[searchkey] VARCHAR" +
                    ");";


}
