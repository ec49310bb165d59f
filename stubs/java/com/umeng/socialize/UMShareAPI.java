// Stand-in for the Umeng share/login SDK (a sign-in service, not rebuilt). getPlatformInfo answers
// "cancelled" (onCancel), as when the user backs out of the platform's sign-in, unless a test's own
// call to setProfileForTest gave a profile for that platform: the next getPlatformInfo of that
// platform then completes with it (once).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    /** The action code the SDK reports for getPlatformInfo. */
    private static final int ACTION_GET_PROFILE = 2;

    private static final UMShareAPI sInstance = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> sProfiles = new HashMap<>();

    public static UMShareAPI get(Context context) {
        return sInstance;
    }

    /** The profile that the next authorisation of the platform answers with; null removes it. */
    public static void setProfileForTest(SHARE_MEDIA platform, Map<String, String> profile) {
        synchronized (sProfiles) {
            if (profile == null) {
                sProfiles.remove(platform);
            } else {
                sProfiles.put(platform, new HashMap<>(profile));
            }
        }
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> profile;
        synchronized (sProfiles) {
            profile = sProfiles.remove(platform);
        }
        // Answers at once, on the calling thread; the real SDK answers later, after the platform's
        // own screen.
        listener.onStart(platform);
        if (profile == null) {
            listener.onCancel(platform, ACTION_GET_PROFILE);
        } else {
            listener.onComplete(platform, ACTION_GET_PROFILE, profile);
        }
    }

    /** The platforms' sign-in screens report back through here; the stand-in has none. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
