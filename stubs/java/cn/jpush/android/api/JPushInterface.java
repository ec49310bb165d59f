// Stand-in for a push service (JPush): not rebuilt, only the members the app calls. It keeps the alias the
// app sets and answers setAlias through the callback with success (0), as the real service reports it.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static String sAlias;

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        sAlias = alias;
        // Answers at once, unlike JPush's asynchronous reply.
        callback.gotResult(0, alias, null);
    }

    /** Page statistics in the real service; nothing to count here. */
    public static void onResume(Context context) {
    }

    /** Page statistics in the real service; nothing to count here. */
    public static void onPause(Context context) {
    }

    /** Stand-in only: the alias last set, for tests to read. */
    public static String getAlias() {
        return sAlias;
    }
}
