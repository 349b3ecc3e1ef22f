// Plain stand-in of the JPush push service for this project: there is no push service here, so
// no alias or tag is set, which the callback hears on the main thread.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {

    /** The code given to gotResult: the alias and tags were not set. */
    public static final int NOT_SET = 6002;

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(NOT_SET, alias, tags);
            }
        });
    }
}
