package com.talvonex.hry.ui.transaction.bean;

/**
 * A sell listing of the OTC market: the fields of a buy listing, told of the seller, and the
 * sell id and info type.
 */
public class TransactionOutBean extends TransactionInBean {
    private String sell_id;
    private int info_type;

    public String getSell_id() {
        return sell_id;
    }

    public void setSell_id(String sell_id) {
        this.sell_id = sell_id;
    }

    public int getInfo_type() {
        return info_type;
    }

    public void setInfo_type(int info_type) {
        this.info_type = info_type;
    }
}
