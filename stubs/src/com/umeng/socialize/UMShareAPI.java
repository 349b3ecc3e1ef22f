// Plain stand-in of the umeng share service for this project: no share page is ever opened,
// so there is no result to take back.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Takes the result of a share page; none is started here, so it has nothing to do. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
