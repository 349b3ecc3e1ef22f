package com.talvonex.hry.ui.partner;

import com.talvonex.hry.ui.TitleActivity;

/**
 * 申请合伙人: its title bar and back.
 */
public class ApplicationPartnerActivity extends TitleActivity {

    public ApplicationPartnerActivity() {
        super("申请合伙人");
    }
}
