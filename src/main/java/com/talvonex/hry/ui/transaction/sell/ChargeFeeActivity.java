/*
 * Shows a fixed fee explanation screen. initData reads the "from" extra and sets a fixed title. It
 * fills the first section's heading and five lines from one of three resource sets chosen by that
 * extra. The second and third sections always get the same resources. The back view is the only
 * click handled, and it closes the screen.
 */
package com.talvonex.hry.ui.transaction.sell;

import android.os.Bundle;
import android.view.View;

import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseActivity;
import com.talvonex.hry.network.MQuery;

public class ChargeFeeActivity extends BaseActivity implements View.OnClickListener{

    private MQuery mq;
    /**
     * Selects which fee text set to show. initData overwrites this default with the "from" extra
     * and then compares it against the three constants below.
     */
    String from = TRANSACTION;
    /**
     * Accepted values of the "from" extra; SellTcaActivity sends TRANSACTION when its fee label is
     * tapped.
     */
    public static final String TRANSACTION = "transaction";
    public static final String CANDYBABY = "candyBaby";
    public static final String WITHDRAW = "withdrawal";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void createActivity(Bundle savedInstanceState) {
        // Only the layout is set here; all view text is filled in initData.
        setContentView(R.layout.activity_charge_fee);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

        try {
            from = getIntent().getStringExtra("from");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mq = new MQuery(this);
        mq.id(R.id.tv_title).text("手续费说明");

        mq.id(R.id.back).clicked(this);

        // An exact, case-sensitive match on the extra picks the resources for tt_0_tv and
        // cont_00_tv to cont_04_tv; a value matching none of the three leaves those views as the
        // layout has them.
        if (from.equals(TRANSACTION)) {
            mq.id(R.id.tt_0_tv).text(R.string.title_shouxufei_dianduiidan_0);
            mq.id(R.id.cont_00_tv).text(R.string.shouxufei_dianduiidan_0_0);
            mq.id(R.id.cont_01_tv).text(R.string.shouxufei_dianduiidan_0_1);
            mq.id(R.id.cont_02_tv).text(R.string.shouxufei_dianduiidan_0_2);
            mq.id(R.id.cont_03_tv).text(R.string.shouxufei_dianduiidan_0_3);
            mq.id(R.id.cont_04_tv).text(R.string.shouxufei_dianduiidan_0_4);
        } else if (from.equals(CANDYBABY)) {
            mq.id(R.id.tt_0_tv).text(R.string.title_tangbao_dianduiidan_0);
            mq.id(R.id.cont_00_tv).text(R.string.shouxufei_tangbao_0_0);
            mq.id(R.id.cont_01_tv).text(R.string.shouxufei_tangbao_0_1);
            mq.id(R.id.cont_02_tv).text(R.string.shouxufei_tangbao_0_2);
            mq.id(R.id.cont_03_tv).text(R.string.shouxufei_tangbao_0_3);
            mq.id(R.id.cont_04_tv).text(R.string.shouxufei_tangbao_0_4);
        } else if (from.equals(WITHDRAW)) {
            mq.id(R.id.tt_0_tv).text(R.string.title_tibi_0);
            mq.id(R.id.cont_00_tv).text(R.string.shouxufei_tibi_0_0);
            mq.id(R.id.cont_01_tv).text(R.string.shouxufei_tibi_0_1);
            mq.id(R.id.cont_02_tv).text(R.string.shouxufei_tibi_0_2);
            mq.id(R.id.cont_03_tv).text(R.string.shouxufei_tibi_0_3);
            mq.id(R.id.cont_04_tv).text(R.string.shouxufei_tibi_0_4);
        }

        // Sections 1 and 2 get the same resources for every "from" value.
        mq.id(R.id.tt_1_tv).text(R.string.title_shouxufei_dianduiidan_1);
        mq.id(R.id.cont_1_tv).text(R.string.shouxufei_dianduiidan_1_0);

        mq.id(R.id.tt_2_tv).text(R.string.title_shouxufei_dianduiidan_2);
        mq.id(R.id.cont_20_tv).text(R.string.shouxufei_dianduiidan_2_0);
        mq.id(R.id.cont_21_tv).text(R.string.shouxufei_dianduiidan_2_1);
        mq.id(R.id.cont_22_tv).text(R.string.shouxufei_dianduiidan_2_2);
        mq.id(R.id.cont_23_tv).text(R.string.shouxufei_dianduiidan_2_3);

    }
}
