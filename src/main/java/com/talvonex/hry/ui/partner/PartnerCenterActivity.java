package com.talvonex.hry.ui.partner;

import com.talvonex.hry.ui.TitleActivity;

/**
 * 合伙人中心: its title bar and back.
 */
public class PartnerCenterActivity extends TitleActivity {

    public PartnerCenterActivity() {
        super("合伙人中心");
    }
}
