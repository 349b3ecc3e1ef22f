// Plain stand-in of the JPush alias callback for this project: what setting an alias reports
// back (code 0 when it was set).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
