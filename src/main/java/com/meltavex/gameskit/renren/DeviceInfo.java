/*
 * Gathers device, network and package facts for the analytics kit, each from one Android source:
 * Build fields, system services reached through the activity, PackageManager data and manifest
 * meta-data, a system property read by reflection, and the referrer kept by
 * RenRenGamesKitGoogleReceiver. Each public getter ends with the same guard, and a missing
 * activity is logged under the kit's debug tag and gives "null" too. Some getters build on others:
 * buildUuid hashes getSerialNumber, getImei and the Wi-Fi MAC through ReportCache.md5,
 * getDeviceKey returns buildUuid, and getIp picks its address lookup from getConnectType's answer.
 */
package com.meltavex.gameskit.renren;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

/**
 * Static device and app lookups. Every public getter returns the literal text "null" instead of
 * null or empty, so callers must test for that string.
 */
public final class DeviceInfo
{
    ScreenListener screenListener;

    public static String getModel()
    {
        String s = android.os.Build.MODEL;
        if (s == null || s.length() <= 0)
        {
            s = "null";
        }
        return s;
    }

    /**
     * Only the listed mobile subtypes map to "3G". Every other value, including unknown and newer
     * types, maps to "2G".
     */
    private static String getNetworkGeneration(int subtype)
    {
        switch (subtype)
        {
        // The default label comes first, but case matching does not depend on order, so the listed
        // subtypes below still return "3G".
        default:
            return "2G";

        case TelephonyManager.NETWORK_TYPE_UMTS:
        case SUBTYPE_HSDPA:
        case SUBTYPE_HSUPA:
        case SUBTYPE_HSPA:
        case SUBTYPE_EVDO_0:
        case SUBTYPE_EVDO_A:
            return "3G";
        }
    }

    /**
     * Wi-Fi gives "wifi" and other connected networks get a subtype label. No activity, no manager
     * or no connected network gives "null".
     */
    public static String getConnectType(Activity activity)
    {
        String s = null;
        if (activity == null)
        {
            Log.w("anesdk.renren.gameskit.sdk.debug", "getConnectInfo activity is null");
        } else
        {
            ConnectivityManager connectivitymanager = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivitymanager != null)
            {
                NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
                // A network that exists but is not connected, such as one still connecting, leaves
                // s null and so gives "null".
                if (networkinfo != null && networkinfo.isConnected())
                {
                    // Every connected type other than Wi-Fi, not only mobile, is labelled by
                    // subtype, so a type whose subtype is not listed (for example 0) gets "2G".
                    if (networkinfo.getType() == ConnectivityManager.TYPE_WIFI)
                    {
                        s = "wifi";
                    } else
                    {
                        s = getNetworkGeneration(networkinfo.getSubtype());
                    }
                }
            }
        }
        if (s == null || s.length() <= 0)
        {
            s = "null";
        }
        return s;
    }

    /**
     * Gives the same result as getModel.
     */
    public static String getDeviceModel()
    {
        String s = android.os.Build.MODEL;
        if (s == null || s.length() <= 0)
        {
            s = "null";
        }
        return s;
    }

    private static String ipIntToString(int i)
    {
        return (i & 0xff) + "." + (i >> 8 & 0xff) + "." + (i >> 16 & 0xff) + "." + (i >>> 24);
    }

    /**
     * Returns the first non-loopback address in enumeration order, which may be IPv6. Returns null
     * when there is none or listing throws SocketException.
     */
    private static String getLocalIp()
    {
        try
        {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // The loop walks interfaces in order and returns at the first non-loopback address on
            // any of them; break runs only when every interface is used up without a match.
            do
            {
                if (!interfaces.hasMoreElements())
                {
                    break;
                }
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements())
                {
                    InetAddress inetaddress = addresses.nextElement();
                    // Only loopback is filtered out, so a link-local address can be returned.
                    if (!inetaddress.isLoopbackAddress())
                    {
                        return inetaddress.getHostAddress();
                    }
                }
            } while (true);
        }
        catch (SocketException socketexception) { }
        return null;
    }

    /**
     * Hashes the serial, IMEI and Wi-Fi MAC joined by "_". Without a WifiManager or connection
     * info the result is "null", even if the other two are known.
     */
    public static String buildUuid(Activity activity)
    {
        String s = null;
        if (activity == null)
        {
            Log.i("anesdk.renren.gameskit.sdk.debug", "getUUID activity is null");
        } else
        {
            // Serial and IMEI are read first and may already be the text "null"; that text is then
            // hashed as it is, giving "null_null_" followed by the MAC.
            String serial = DeviceInfo.getSerialNumber();
            String imei = DeviceInfo.getImei(activity);
            WifiManager wifimanager = (WifiManager)activity.getSystemService(Context.WIFI_SERVICE);
            if (wifimanager != null)
            {
                WifiInfo wifiinfo = wifimanager.getConnectionInfo();
                if (wifiinfo != null)
                {
                    // A null MAC is joined as the text "null" as well, so only a missing
                    // WifiManager or WifiInfo stops the hash.
                    s = ReportCache.md5(serial + "_" + imei + "_" + wifiinfo.getMacAddress());
                }
            }
        }
        if (s == null || s.length() <= 0)
        {
            s = "null";
        }
        return s;
    }

    public static String getOsVersion()
    {
        String s = android.os.Build.VERSION.RELEASE;
        if (s == null || s.length() <= 0)
        {
            s = "null";
        }
        return s;
    }

    public static String getDeviceKey(Activity activity)
    {
        // Same value as buildUuid for the same activity, including "null" when there is no
        // activity.
        return DeviceInfo.buildUuid(activity);
    }

    public static String getPlatform()
    {
        return "android";
    }

    /**
     * Strips colons and upper-cases with a fixed locale, so output does not vary with device
     * language. "aa:bb:cc:00:11:22" gives "AABBCC001122".
     */
    public static String getMac(Activity activity)
    {
        String s = null;
        if (activity == null)
        {
            Log.i("anesdk.renren.gameskit.sdk.debug", "getMac activity is null");
        } else
        {
            WifiManager wifimanager = (WifiManager)activity.getSystemService(Context.WIFI_SERVICE);
            if (wifimanager != null)
            {
                WifiInfo wifiinfo = wifimanager.getConnectionInfo();
                if (wifiinfo != null)
                {
                    String mac = wifiinfo.getMacAddress();
                    if (mac != null && mac.length() > 0)
                    {
                        // Only the colons go, so a MAC with other separators keeps them.
                        s = mac.replaceAll(":", "").toUpperCase(Locale.ENGLISH);
                    }
                }
            }
        }
        if (s == null || s.length() <= 0)
        {
            s = "null";
        }
        return s;
    }

    public static String getDebugFlag()
    {
        return "false";
    }

    /**
     * Gives "null" when there is no activity, no telephony service or no device id.
     */
    public static String getImei(Activity activity)
    {
        String s = null;
        if (activity == null)
        {
            Log.i("anesdk.renren.gameskit.sdk.debug", "getIMEI activity is null");
        } else
        {
            TelephonyManager telephonymanager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonymanager != null)
            {
                s = telephonymanager.getDeviceId();
            }
        }
        if (s == null || s.length() <= 0)
        {
            s = "null";
        }
        return s;
    }

    public static String getSdkVersion()
    {
        return "1.1.6.12";
    }

    /**
     * Returns the package name as PackageManager reports it. NameNotFoundException is logged and
     * yields "null".
     */
    public static String getAppId(Activity activity)
    {
        String s = null;
        if (activity == null)
        {
            Log.i("anesdk.renren.gameskit.sdk.debug", "getAppID activity is null");
        } else
        {
            PackageManager packagemanager = activity.getPackageManager();
            try
            {
                String packageName = activity.getPackageName();
                if (packagemanager != null && packageName != null)
                {
                    // Flags 0 are enough because only packageName is read from the result.
                    PackageInfo packageinfo = packagemanager.getPackageInfo(packageName, 0);
                    if (packageinfo != null)
                    {
                        s = packageinfo.packageName;
                    }
                }
            }
            catch (PackageManager.NameNotFoundException namenotfoundexception)
            {
                SdkLog.error(namenotfoundexception.getLocalizedMessage());
            }
        }
        if (s == null || s.length() <= 0)
        {
            s = "null";
        }
        return s;
    }

    /**
     * Reads the ro.serialno system property through reflection, because SystemProperties is not in
     * the public SDK. Any failure is logged and becomes "null".
     */
    public static String getSerialNumber()
    {
        String s;
        try
        {
            // Class.forName, getMethod and invoke can all throw (class or method not found, access
            // refused, failure inside get), and every such exception lands in the catch below.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            if (systemProperties != null)
            {
                Method method = systemProperties.getMethod("get", new Class[] {
                    String.class
                });
                if (method != null)
                {
                    // The receiver argument is ignored for a static method, so passing the Class
                    // object works.
                    s = (String)method.invoke(systemProperties, new Object[] {
                        "ro.serialno"
                    });
                } else
                {
                    s = null;
                }
            } else
            {
                s = null;
            }
        }
        catch (Exception exception)
        {
            SdkLog.error(exception.getLocalizedMessage());
            s = null;
        }
        if (s == null || s.length() <= 0)
        {
            s = "null";
        }
        return s;
    }

    /**
     * Splits versionCode into three groups of three decimal digits. 1002003 gives "1.2.3" and 0
     * gives "0.0.0". Digits above the millions group are dropped by the modulo.
     */
    public static String getAppVersion(Activity activity)
    {
        String s = null;
        if (activity == null)
        {
            Log.i("anesdk.renren.gameskit.sdk.debug", "getAppVersion activity is null");
        } else
        {
            PackageManager packagemanager = activity.getPackageManager();
            try
            {
                String packageName = activity.getPackageName();
                if (packagemanager != null && packageName != null)
                {
                    PackageInfo packageinfo = packagemanager.getPackageInfo(packageName, 0);
                    if (packageinfo != null)
                    {
                        int versionCode = packageinfo.versionCode;
                        // Integer division and % 1000 cut out the millions, thousands and ones
                        // groups, with no leading zeros: 12034005 gives "12.34.5".
                        s = versionCode / 1000000 % 1000 + "." + versionCode / 1000 % 1000 + "." + versionCode % 1000;
                    }
                }
            }
            catch (PackageManager.NameNotFoundException namenotfoundexception)
            {
                SdkLog.error(namenotfoundexception.getLocalizedMessage());
            }
        }
        if (s == null || s.length() <= 0)
        {
            s = "null";
        }
        return s;
    }

    /**
     * Only manifest values starting with "gameid_" count, and the prefix is removed. "gameid_42"
     * gives "42". "gameid_" alone leaves an empty string and so "null".
     */
    public static String getGameId(Activity activity)
    {
        String s = null;
        if (activity == null)
        {
            Log.i("anesdk.renren.gameskit.sdk.debug", "getGameID activity is null");
        } else
        {
            PackageManager packagemanager = activity.getPackageManager();
            try
            {
                String packageName = activity.getPackageName();
                if (packagemanager != null && packageName != null)
                {
                    // Without GET_META_DATA, metaData is null.
                    ApplicationInfo applicationinfo = packagemanager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                    if (applicationinfo != null)
                    {
                        Bundle bundle = applicationinfo.metaData;
                        if (bundle != null)
                        {
                            String value = bundle.getString("renrengameskit_gameid");
                            // The prefix test is case-sensitive, so "GAMEID_42" does not match and
                            // gives "null".
                            if (value != null && value.length() > 0 && value.startsWith("gameid_"))
                            {
                                // 7 is the length of "gameid_", so only what follows the prefix is
                                // kept.
                                s = value.substring(7);
                            }
                        }
                    }
                }
            }
            catch (PackageManager.NameNotFoundException namenotfoundexception)
            {
                SdkLog.error(namenotfoundexception.getLocalizedMessage());
            }
        }
        if (s == null || s.length() <= 0)
        {
            s = "null";
        }
        return s;
    }

    /**
     * Same pattern as getGameId, using key renrengameskit_domain and the seven-character prefix
     * "domain_".
     */
    public static String getDomain(Activity activity)
    {
        String s = null;
        if (activity == null)
        {
            Log.i("anesdk.renren.gameskit.sdk.debug", "getDomain activity is null");
        } else
        {
            PackageManager packagemanager = activity.getPackageManager();
            try
            {
                String packageName = activity.getPackageName();
                if (packagemanager != null && packageName != null)
                {
                    ApplicationInfo applicationinfo = packagemanager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                    if (applicationinfo != null)
                    {
                        Bundle bundle = applicationinfo.metaData;
                        if (bundle != null)
                        {
                            String value = bundle.getString("renrengameskit_domain");
                            if (value != null && value.length() > 0 && value.startsWith("domain_"))
                            {
                                // "domain_" is also seven characters, so the same cut applies:
                                // "domain_cn" gives "cn".
                                s = value.substring(7);
                            }
                        }
                    }
                }
            }
            catch (PackageManager.NameNotFoundException namenotfoundexception)
            {
                SdkLog.error(namenotfoundexception.getLocalizedMessage());
            }
        }
        if (s == null || s.length() <= 0)
        {
            s = "null";
        }
        return s;
    }

    /**
     * Same pattern as getGameId, using key renrengameskit_f and the two-character prefix "f_".
     */
    public static String getF(Activity activity)
    {
        String s = null;
        if (activity == null)
        {
            Log.i("anesdk.renren.gameskit.sdk.debug", "getF activity is null");
        } else
        {
            PackageManager packagemanager = activity.getPackageManager();
            try
            {
                String packageName = activity.getPackageName();
                if (packagemanager != null && packageName != null)
                {
                    ApplicationInfo applicationinfo = packagemanager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                    if (applicationinfo != null)
                    {
                        Bundle bundle = applicationinfo.metaData;
                        if (bundle != null)
                        {
                            String value = bundle.getString("renrengameskit_f");
                            if (value != null && value.length() > 0 && value.startsWith("f_"))
                            {
                                // "f_7" gives "7", and "f_" alone leaves an empty string and so
                                // "null".
                                s = value.substring(2);
                            }
                        }
                    }
                }
            }
            catch (PackageManager.NameNotFoundException namenotfoundexception)
            {
                SdkLog.error(namenotfoundexception.getLocalizedMessage());
            }
        }
        if (s == null || s.length() <= 0)
        {
            s = "null";
        }
        return s;
    }

    /**
     * Reads the android_id secure setting. Any exception is logged and gives "null".
     */
    public static String getUdid(Activity activity)
    {
        String s = null;
        if (activity == null)
        {
            Log.i("anesdk.renren.gameskit.sdk.debug", "getUDID activity is null");
        } else
        {
            try
            {
                // The catch is broad, so any exception from the resolver lookup is logged and
                // becomes "null".
                s = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            catch (Exception exception)
            {
                SdkLog.error(exception.getLocalizedMessage());
            }
        }
        if (s == null || s.length() <= 0)
        {
            s = "null";
        }
        return s;
    }

    public static String getReferrer(Activity activity)
    {
        String s = RenRenGamesKitGoogleReceiver.getReferrerString(activity);
        if (s == null || s.length() <= 0)
        {
            s = "null";
        }
        return s;
    }

    /**
     * Depends on DeviceInfo.getConnectType returning the text "null" when offline, compared
     * ignoring case. Wi-Fi and other connections use different DeviceInfo lookups.
     */
    public static String getIp(Activity activity)
    {
        String s = null;
        if (activity == null)
        {
            Log.i("anesdk.renren.gameskit.sdk.debug", "getIP activity is null");
        } else
        {
            String connectType = DeviceInfo.getConnectType(activity);
            if (connectType != null && !connectType.equalsIgnoreCase("null"))
            {
                // Wi-Fi reads WifiInfo's integer address; every other connection walks the network
                // interfaces through getLocalIp, whose result may be an IPv6 address.
                if (connectType != null && connectType.equalsIgnoreCase("wifi"))
                {
                    s = DeviceInfo.getLocalIpAddress(activity);
                } else
                {
                    s = DeviceInfo.getLocalIp();
                }
            }
        }
        if (s == null || s.length() <= 0)
        {
            s = "null";
        }
        return s;
    }

    /**
     * Returns real null, not "null", when unavailable. An address of 0 means none is assigned.
     */
    private static String getLocalIpAddress(Activity activity)
    {
        if (activity == null)
        {
            Log.i("anesdk.renren.gameskit.sdk.debug", "getLocalMacAddress activity is null");
        } else
        {
            WifiManager wifimanager = (WifiManager)activity.getSystemService(Context.WIFI_SERVICE);
            if (wifimanager != null)
            {
                WifiInfo wifiinfo = wifimanager.getConnectionInfo();
                if (wifiinfo != null)
                {
                    int ipAddress = wifiinfo.getIpAddress();
                    // The raw int is logged before the zero test, so a missing address still shows
                    // up as "ip number:0".
                    SdkLog.info("ip number:" + ipAddress);
                    if (ipAddress != 0)
                    {
                        return ipIntToString(ipAddress);
                    }
                }
            }
        }
        return null;
    }

    /**
     * These subtype codes, together with NETWORK_TYPE_UMTS, are the ones getNetworkGeneration
     * reports as "3G".
     */
    private static final int SUBTYPE_EVDO_0 = 5;
    private static final int SUBTYPE_EVDO_A = 6;
    private static final int SUBTYPE_HSDPA = 8;
    private static final int SUBTYPE_HSPA = 10;
    private static final int SUBTYPE_HSUPA = 9;
    private static final boolean DEBUG_ENABLED = true;
}
