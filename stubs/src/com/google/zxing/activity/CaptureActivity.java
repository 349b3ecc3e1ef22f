// Plain stand-in of the zxing camera scanner screen for this project: there is no camera
// scanner here, so the screen closes at once reporting that nothing was scanned
// (RESULT_CANCELED, no "qr_scan_result").
package com.google.zxing.activity;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
