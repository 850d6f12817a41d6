// Stand-in for Umeng share SDK (not served on Maven Central): only the members this app calls.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    QZONE,
    WEIXIN,
    WEIXIN_CIRCLE
}
