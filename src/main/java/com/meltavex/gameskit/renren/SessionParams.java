/*
 * Setters fill the fields in any order, and toQueryString reads all of them on each call, so a
 * change shows in the next string built. Some keys differ from the field names: userId goes out as
 * uid and roleId as rid. The key order is fixed as written.
 */
package com.meltavex.gameskit.renren;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The fields every report carries. toQueryString() gives them as "key=value" pairs joined by "&",
 * values URL-encoded as UTF-8; a null value is sent as the text "null".
 */
final class SessionParams
{
    private String gameId;
    private String f;
    private String domain;
    private String appId;
    private String versionId;
    private String userId;
    private String roleId;
    private String platformId;
    private String appType;
    private String uuid1;
    private String uuid2;
    private String imei;
    private String mac;
    private String deviceToken;
    private String deviceType;
    private String detailDeviceType;
    private String jailbroken;
    private String sdkVersion;

    void setGameId(String value) { gameId = value; }
    void setF(String value) { f = value; }
    void setDomain(String value) { domain = value; }
    void setAppId(String value) { appId = value; }
    void setVersionId(String value) { versionId = value; }
    void setUserId(String value) { userId = value; }
    void setRoleId(String value) { roleId = value; }
    void setPlatformId(String value) { platformId = value; }
    void setAppType(String value) { appType = value; }
    void setUuid1(String value) { uuid1 = value; }
    void setUuid2(String value) { uuid2 = value; }
    void setImei(String value) { imei = value; }
    void setMac(String value) { mac = value; }
    void setDeviceToken(String value) { deviceToken = value; }
    void setDeviceType(String value) { deviceType = value; }
    void setDetailDeviceType(String value) { detailDeviceType = value; }
    void setJailbroken(String value) { jailbroken = value; }
    void setSdkVersion(String value) { sdkVersion = value; }

    String toQueryString()
    {
        // From ReportRulesTest: with only f set to "a b&c", the string starts
        // "gameid=null&f=a+b%26c&domain=null&". The space becomes "+" and "&" becomes %26, so a
        // value cannot split the pairs apart.
        return "gameid=" + encode(gameId) + "&f=" + encode(f) + "&domain=" + encode(domain)
                + "&appid=" + encode(appId) + "&versionid=" + encode(versionId)
                + "&uid=" + encode(userId) + "&rid=" + encode(roleId) + "&platformid=" + encode(platformId)
                + "&apptype=" + encode(appType) + "&uuid1=" + encode(uuid1) + "&uuid2=" + encode(uuid2)
                + "&imei=" + encode(imei) + "&mac=" + encode(mac)
                + "&devicetoken=" + encode(deviceToken) + "&devicetype=" + encode(deviceType)
                + "&detaildevicetype=" + encode(detailDeviceType) + "&jailbroken=" + encode(jailbroken)
                + "&sdkversion=" + encode(sdkVersion);
    }

    private static String encode(String value)
    {
        try {
            // String.valueOf turns null into "null" before encoding, so URLEncoder never sees null
            // and an unset field goes out as those four letters.
            return URLEncoder.encode(String.valueOf(value), "utf-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires every runtime to support UTF-8, so this branch does not run in
            // practice; it would also give "null".
            return "null";
        }
    }
}
