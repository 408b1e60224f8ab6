/*
 * Each test drives the "renren" functions through AirHost after wiping the kit's singletons, fakes
 * device state with Robolectric shadows and compares the strings returned. Several names don't
 * match their values: deviceModel answers with the telephony device id, imei with the package
 * name, deviceKey with the app version and deviceOs with the connection type. A missing value
 * comes back as the text "null".
 */
package com.meltavex.gameskit.renren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import airhost.AirHost;

import java.net.InetAddress;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The device and app getters, the install referrer, serviceInfo and log, from the AIR start.
 */
@RunWith(RobolectricTestRunner.class)
public class GettersTest
{
    /**
     * The tag RenRenGamesKitFunction logs under, so caught FRE exceptions land in the same list as
     * log output.
     */
    private static final String TAG = "anesdk.renren.gameskit.sdk.debug";
    private AirHost host;

    @Before
    public void startApp() throws Exception
    {
        // Clears the singletons before AirHost exists, so the host's start builds a new session
        // instead of reusing one from the previous test.
        FreshProcess.start();
        host = new AirHost();
    }

    @After
    public void stopStats()
    {
        // Runs after every test, passed or failed, so host.stats never stays running into the next
        // one.
        host.stats.stop();
    }

    private String get(String function) throws Exception
    {
        // A null result would throw NullPointerException here, so each "null" asserted below is a
        // string the function returned, not a null FREObject.
        return host.call("renren", function).getAsString();
    }

    private void connect(int type)
    {
        ConnectivityManager manager = (ConnectivityManager)host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type clears the active network, so getActiveNetworkInfo gives null; any other
        // type makes a connected network of that type active.
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private Bundle metaData()
    {
        // The meta-data Bundle that Robolectric keeps for the package, edited in place, so later
        // lookups through the package manager see the changes.
        return shadowOf(host.activity.getPackageManager()).getInternalMutablePackageInfo(
                host.activity.getPackageName()).applicationInfo.metaData;
    }

    @Test
    public void gettersAnswerFromTheDeviceAndTheManifest() throws Exception
    {
        ShadowBuild.setModel("Pixel X");
        ShadowBuild.setVersionRelease("15");
        Settings.Secure.putString(host.activity.getContentResolver(), "android_id", "a1d");
        shadowOf((TelephonyManager)host.activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("86000");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("aa:bb:cc:00:11:22");
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.0.2.5"));
        shadowOf((WifiManager)host.activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        connect(ConnectivityManager.TYPE_WIFI);
        // deviceId and deviceInfo both expect the MD5 of serial, IMEI and MAC joined by
        // underscores, i.e. md5(serial + "_86000_aa:bb:cc:00:11:22").
        String uuid = ReportCache.md5(DeviceInfo.getSerialNumber() + "_86000_aa:bb:cc:00:11:22");

        // Insertion order keeps the checks in the listed order, and each key is its assertion's
        // message, so a failure names the getter.
        Map<String, String> expected = new LinkedHashMap<String, String>();
        expected.put("androidId", "a1d");
        expected.put("deviceId", uuid);
        expected.put("deviceInfo", uuid);
        expected.put("deviceKey", "1.6.0");
        expected.put("deviceModel", "86000");
        expected.put("deviceModel2", "Pixel X");
        expected.put("model", "Pixel X");
        // The MAC from WifiInfo, upper-cased with its colons removed.
        expected.put("deviceName", "AABBCC001122");
        // The connection type of the active network, which connect above set to TYPE_WIFI.
        expected.put("deviceOs", "wifi");
        expected.put("deviceToken", "42");
        expected.put("extra", "s1");
        expected.put("gameId", "google");
        expected.put("imei", "air.com.renrengames.MerlinsRageX");
        expected.put("ipAddress", "192.0.2.5");
        expected.put("platform", "android");
        expected.put("sdkVersion", "1.1.6.12");
        expected.put("debugFlag", "false");
        expected.put("getOsVersion", "15");
        for (Map.Entry<String, String> entry : expected.entrySet()) {
            assertEquals(entry.getKey(), entry.getValue(), get(entry.getKey()));
        }
    }

    @Test
    public void missingValuesGiveTheTextNull() throws Exception
    {
        // With these meta-data values and no active network, all seven getters below give the text
        // "null".
        metaData().putString("renrengameskit_gameid", "42");
        metaData().putString("renrengameskit_domain", "domain_");
        metaData().remove("renrengameskit_f");
        connect(-1);
        assertEquals("null", get("deviceToken"));
        assertEquals("null", get("extra"));
        assertEquals("null", get("gameId"));
        assertEquals("null", get("deviceOs"));
        assertEquals("null", get("ipAddress"));
        assertEquals("null", get("deviceModel"));
        assertEquals("null", get("androidId"));
    }

    @Test
    public void connectTypeTellsTheMobileGenerations() throws Exception
    {
        connect(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo info = ((ConnectivityManager)host.activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // The subtype is set on the same NetworkInfo the manager returns, so the next call sees it
        // without calling connect again.
        shadowOf(info).setSubType(TelephonyManager.NETWORK_TYPE_HSDPA);
        assertEquals("3G", get("deviceOs"));
        shadowOf(info).setSubType(TelephonyManager.NETWORK_TYPE_EDGE);
        assertEquals("2G", get("deviceOs"));
    }

    @Test
    public void appVersionIsTheVersionCodeInGroupsOfThreeDigits() throws Exception
    {
        android.content.pm.PackageInfo info = shadowOf(host.activity.getPackageManager())
                .getInternalMutablePackageInfo(host.activity.getPackageName());
        // 1002003 splits into the groups 1, 002 and 003, which read as "1.2.3".
        info.versionCode = 1002003;
        assertEquals("1.2.3", get("deviceKey"));
        // 2001002003 is 2|001|002|003; only the lowest three groups are kept, so the leading 2 is
        // dropped.
        info.versionCode = 2001002003;
        assertEquals("1.2.3", get("deviceKey"));
        // Zero gives three zero groups.
        info.versionCode = 0;
        assertEquals("0.0.0", get("deviceKey"));
    }

    @Test
    public void referrerIsTheLastInstallReferrerBroadcast() throws Exception
    {
        // Before any broadcast, the getter gives the text "null".
        assertEquals("null", get("referrer"));
        host.sendReferrer("utm_source=shop");
        assertEquals("utm_source=shop", get("referrer"));
    }

    @Test
    public void serviceInfoIsWhatTheNextReportCarries() throws Exception
    {
        // init takes one "key=value,..." string and sends the launch report; awaitEvents(1) waits
        // for that report's status event.
        host.call("renren", "init", "gameid=7,f=shop");
        host.awaitEvents(1);
        // The launch URL is the run_ane.html base address, then "?", then exactly what serviceInfo
        // returns afterwards.
        assertEquals(host.stats.reports.get(0), "http://stats.example/run_ane.html?" + get("serviceInfo"));
    }

    @Test
    public void logWritesItsFirstArgumentAndWrongTypesAreLoggedNotSet() throws Exception
    {
        // log drops its second argument, and httpServiceInit writes nothing under TAG, hence
        // exactly one entry.
        host.call("renren", "log", "hello", "ignored");
        host.call("renren", "httpServiceInit");
        assertEquals(1, ShadowLog.getLogsForTag(TAG).size());
        assertEquals("hello", ShadowLog.getLogsForTag(TAG).get(0).msg);
        // The argument "5" reaches both functions with a type that getAsString rejects, as the
        // logged FRETypeMismatchException shows; each failure makes one log entry.
        host.call("renren", "log", "5");
        host.call("renren", "setChannel", "5");
        assertTrue(ShadowLog.getLogsForTag(TAG).get(1).msg.contains("FRETypeMismatchException"));
        // The entry starts with the function's class name and a colon, as RenRenGamesKitFunction
        // writes it.
        assertTrue(ShadowLog.getLogsForTag(TAG).get(2).msg.startsWith("SetChannelFunction: "));
        // The failed setChannel left f at its earlier value, "google".
        assertTrue(get("serviceInfo").contains("&f=google&"));
    }
}
