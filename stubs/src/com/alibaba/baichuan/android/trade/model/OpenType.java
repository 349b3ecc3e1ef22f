// Plain stand-in of the alibaba baichuan open types for this project: in the Taobao client or
// as a web page.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Native,
    H5
}
