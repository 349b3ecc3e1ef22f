package com.talvonex.hry.ui.freeOrders.bean;

/**
 * One of the user's free orders: the goods, when it was taken (create_date, shown as sent)
 * and its status code.
 */
public class FreeOrder {
    private String order_id;
    private String create_date;
    private String status;
    private String goods_img;
    private String goods_info;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_info() {
        return goods_info;
    }

    public void setGoods_info(String goods_info) {
        this.goods_info = goods_info;
    }
}
