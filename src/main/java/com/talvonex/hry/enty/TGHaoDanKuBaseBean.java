package com.talvonex.hry.enty;

/**
 * The goods fields of a haodanku item, shared by the quick-buy goods and the goods
 * cards of a candy-say article. Prices, rates and sales are text as received.
 */
public class TGHaoDanKuBaseBean {
    private String itemid;
    private String itempic;
    private String itemshorttitle;
    private String itemprice;
    private String itemendprice;
    private String couponmoney;
    private String tkrates;
    private String itemsale;
    private String tkmoney;

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getItempic() {
        return itempic;
    }

    public void setItempic(String itempic) {
        this.itempic = itempic;
    }

    public String getItemshorttitle() {
        return itemshorttitle;
    }

    public void setItemshorttitle(String itemshorttitle) {
        this.itemshorttitle = itemshorttitle;
    }

    public String getItemprice() {
        return itemprice;
    }

    public void setItemprice(String itemprice) {
        this.itemprice = itemprice;
    }

    public String getItemendprice() {
        return itemendprice;
    }

    public void setItemendprice(String itemendprice) {
        this.itemendprice = itemendprice;
    }

    public String getCouponmoney() {
        return couponmoney;
    }

    public void setCouponmoney(String couponmoney) {
        this.couponmoney = couponmoney;
    }

    public String getTkrates() {
        return tkrates;
    }

    public void setTkrates(String tkrates) {
        this.tkrates = tkrates;
    }

    public String getItemsale() {
        return itemsale;
    }

    public void setItemsale(String itemsale) {
        this.itemsale = itemsale;
    }

    public void setTkmoney(String tkmoney) {
        this.tkmoney = tkmoney;
    }
}
