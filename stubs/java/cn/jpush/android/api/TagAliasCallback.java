// Stand-in for a push service (JPush): not rebuilt, only the members the app calls.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    /** responseCode 0 means the alias/tags were set. */
    void gotResult(int responseCode, String alias, Set<String> tags);
}
