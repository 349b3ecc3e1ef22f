// Plain stand-in of the alibaba baichuan show parameters for this project: it keeps how a
// trade page is to be opened.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {

    private final OpenType openType;
    private final boolean backToApp;
    private String clientType;

    public AlibcShowParams(OpenType openType, boolean backToApp) {
        this.openType = openType;
        this.backToApp = backToApp;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }
}
