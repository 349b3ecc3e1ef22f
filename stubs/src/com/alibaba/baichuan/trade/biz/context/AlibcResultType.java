// Plain stand-in of the alibaba baichuan trade result types for this project: goods put in the
// cart, or an order paid.
package com.alibaba.baichuan.trade.biz.context;

public enum AlibcResultType {
    TYPECART,
    TYPEPAY
}
