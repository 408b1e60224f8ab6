/*
 * Tests the pieces that reports are built from, calling ReportCache, AnalyticsUploader,
 * AnalyticsSession and SessionParams directly rather than through AIR. Each test starts from wiped
 * singletons, and devModeWith wipes them again for each manifest value it tries.
 */
package com.meltavex.gameskit.renren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the reports rest on: the cache, the URLs, the dev-mode meta-data, the query string.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportRulesTest
{
    @Before
    public void startApp() throws Exception
    {
        FreshProcess.start();
    }

    @Test
    public void reportCacheKeepsEachReportOnceUntilRemoved() throws Exception
    {
        ReportCache cache = ReportCache.getInstance(RuntimeEnvironment.getApplication());
        try {
            // With no report ever added, loadList throws instead of returning an empty list.
            cache.loadList();
            fail("no cache file yet");
        } catch (Exception expected) {
        }
        cache.addReport("a");
        cache.addReport("b");
        // Adding "a" a second time keeps one "a" in its first place: the list holds each report
        // once, in first-insertion order.
        cache.addReport("a");
        assertEquals(Arrays.asList("a", "b"), cache.loadList());
        cache.removeReport("a");
        // Removing a report that isn't there changes nothing and throws nothing.
        cache.removeReport("unknown");
        assertEquals(Arrays.asList("b"), cache.loadList());
    }

    @Test
    public void md5GivesLowerCaseHexOrTheTextNull()
    {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", ReportCache.md5("abc"));
        // An empty string and null both give the text "null", not the hash of an empty input.
        assertEquals("null", ReportCache.md5(""));
        assertEquals("null", ReportCache.md5(null));
    }

    @Test
    public void buildUrlTakesOnlyTheThreeEventTypes()
    {
        // Type 0, the cached-resend type, has no URL of its own, and neither has type 4. The
        // boolean picks the online host (true) or the test host (false).
        assertNull(AnalyticsUploader.buildUrl(0, true));
        assertEquals("http://stats.example/run_ane.html", AnalyticsUploader.buildUrl(1, true));
        assertEquals("http://test.stats.example/ane/log/end_ane.html", AnalyticsUploader.buildUrl(3, false));
        assertNull(AnalyticsUploader.buildUrl(4, false));
    }

    @Test
    public void isLogUrlWantsOneOfTheBaseUrls()
    {
        assertFalse(AnalyticsUploader.isLogUrl(null));
        assertFalse(AnalyticsUploader.isLogUrl(""));
        // The page name alone is not enough: only URLs under one of the two base addresses count.
        assertFalse(AnalyticsUploader.isLogUrl("http://elsewhere.example/run_ane.html"));
        assertTrue(AnalyticsUploader.isLogUrl("http://stats.example/x"));
        assertTrue(AnalyticsUploader.isLogUrl("http://test.stats.example/ane/log/x"));
    }

    private int devModeWith(String value) throws Exception
    {
        // Wiped again so that each call builds a new AnalyticsSession with the meta-data set
        // below, not the session left from the previous value.
        FreshProcess.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("renrengameskit_devmode", value);
        // A fresh activity, since getInstance and getDevMode both take one.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return AnalyticsSession.getInstance(activity).getDevMode(activity);
    }

    @Test
    public void onlyDevmode0Or1InTheManifestSetsTheDevMode() throws Exception
    {
        assertEquals(0, devModeWith("devmode_0"));
        assertEquals(1, devModeWith("devmode_1"));
        // The unknown value devmode_x also gives 1, the same as devmode_1.
        assertEquals(1, devModeWith("devmode_x"));
    }

    @Test
    public void queryStringEncodesValuesAndSendsNullAsText()
    {
        SessionParams params = new SessionParams();
        params.setF("a b&c");
        String query = params.toQueryString();
        // Unset fields appear as "null" at both ends, and the space and "&" in f are form-encoded.
        assertTrue(query, query.startsWith("gameid=null&f=a+b%26c&domain=null&"));
        assertTrue(query, query.endsWith("&jailbroken=null&sdkversion=null"));
    }
}
