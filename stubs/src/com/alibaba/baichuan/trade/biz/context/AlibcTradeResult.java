// Plain stand-in of the alibaba baichuan trade result for this project: what a trade page
// reports on success. The stand-in trade service never makes one.
package com.alibaba.baichuan.trade.biz.context;

import java.util.List;

public class AlibcTradeResult {

    public AlibcResultType resultType;
    public PayResult payResult;

    /** The orders of a payment: those paid and those whose payment failed. */
    public static class PayResult {
        public List<String> paySuccessOrders;
        public List<String> payFailedOrders;
    }
}
