/*
 * Shows the buy-or-sell layout and nothing more; the activity has no listeners or logic of its
 * own.
 */
package com.talvonex.hry.ui.transaction;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.talvonex.hry.R;

public class BuyOrSellTcaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_buy_or_sell);

    }
}
