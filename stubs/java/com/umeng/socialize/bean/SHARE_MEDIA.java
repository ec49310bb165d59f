// Stand-in for the Umeng share/login SDK (a sign-in service, not rebuilt): the platforms the app names.
package com.umeng.socialize.bean;

/**
 * Only three platforms; the real enum has many more.
 */
public enum SHARE_MEDIA {
    QQ,
    WEIXIN,
    SINA
}
