// Plain stand-in of the alibaba baichuan goods detail page for this project: a page given by
// the goods it shows.
package com.alibaba.baichuan.android.trade.page;

public class AlibcDetailPage extends AlibcBasePage {

    private final String itemId;

    public AlibcDetailPage(String itemId) {
        this.itemId = itemId;
    }
}
