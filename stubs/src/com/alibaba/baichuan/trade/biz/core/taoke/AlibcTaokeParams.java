// Plain stand-in of the alibaba baichuan rebate parameters for this project: the promoter's
// ids that go with a trade page.
package com.alibaba.baichuan.trade.biz.core.taoke;

import java.util.Map;

public class AlibcTaokeParams {

    public String pid;
    public String subPid;
    public String adzoneid;
    public Map<String, String> extraParams;
}
