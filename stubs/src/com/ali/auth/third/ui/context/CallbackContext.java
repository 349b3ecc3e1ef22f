// Plain stand-in of the ali auth callback context for this project: no sign-in page is ever
// started, so there is no result to hand on.
package com.ali.auth.third.ui.context;

import android.app.Activity;
import android.content.Intent;

public class CallbackContext {

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
