// Plain stand-in of the alibaba baichuan trade page for this project: what AlibcTrade.show opens.
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
}
