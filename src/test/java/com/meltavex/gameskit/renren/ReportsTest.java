/*
 * Each test wipes the kit's singletons, starts AirHost, calls "renren" functions by name and then
 * waits on host.events, where each outcome appears as "renren onSuccess <url>" or "renren
 * onFailure <url>". The URLs that host.stats received show which page and server each report went
 * to and what fields it carried.
 */
package com.meltavex.gameskit.renren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import airhost.AirHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The reports, from the AIR start: functions called by name, reports at the stats stand-in, their
 * outcome as status events.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest
{
    private AirHost host;

    @Before
    public void startApp() throws Exception
    {
        FreshProcess.start();
        host = new AirHost();
    }

    @After
    public void stopStats()
    {
        host.stats.stop();
    }

    private String report(String page)
    {
        // Returns the first received URL for that page; the "/" and "?" keep one page name from
        // matching inside another.
        for (String url : host.stats.reports) {
            if (url.contains("/" + page + "?")) {
                return url;
            }
        }
        return null;
    }

    @Test
    public void initSendsALaunchReportWithTheSessionFields() throws Exception
    {
        // init's single argument is a list of comma-separated key=value pairs for the session
        // fields; keys not given stay "null" in the URL.
        host.call("renren", "init", "gameid=7,f=shop,domain=s2,appid=app,versionid=2.0.1");
        host.awaitEvents(1);
        String url = host.stats.reports.get(0);
        // connecttype comes first, ahead of the SessionParams fields, and apptype is android.
        assertTrue(url, url.startsWith("http://stats.example/run_ane.html?connecttype="));
        assertTrue(url, url.contains("&gameid=7&f=shop&domain=s2&appid=app&versionid=2.0.1&uid=null&rid=null"
                + "&platformid=null&apptype=android&uuid1="));
        // The success event carries the full URL that was sent.
        assertEquals("renren onSuccess " + url, host.events.get(0));
    }

    @Test
    public void reportSendsALoginOnlyWithUidAndRid() throws Exception
    {
        // The first two calls each lack uid or rid and send nothing. Only the third, which has
        // both, goes out, carrying its own gameid 43 and platformid 3.
        host.call("renren", "report", "uid=7,gameid=42");
        host.call("renren", "report", "rid=hero,gameid=42");
        host.call("renren", "report", "uid=7,rid=hero,gameid=43,platformid=3");
        host.awaitEvents(1);
        // settle lets anything still pending finish, so a size of 1 proves the first two calls
        // never sent a report.
        host.settle();
        assertEquals(1, host.stats.reports.size());
        String url = host.stats.reports.get(0);
        assertTrue(url, url.startsWith("http://stats.example/login_ane.html?"));
        assertTrue(url, url.contains("&gameid=43&") && url.contains("&uid=7&rid=hero&platformid=3&"));
    }

    @Test
    public void resetSessionSendsAnEndReportOnlyAfterALaunch() throws Exception
    {
        // There has been no launch yet, so resetSession sends nothing.
        host.call("renren", "resetSession");
        host.settle();
        assertTrue(host.stats.reports.isEmpty());
        host.call("renren", "init", "gameid=42");
        host.awaitEvents(1);
        // onAppStateChanged(true) after the launch sends no report of its own, as the count of 1
        // below shows.
        AnalyticsSession.getInstance(host.activity).onAppStateChanged(true);
        host.settle();
        assertEquals(1, host.stats.reports.size());
        host.call("renren", "resetSession");
        host.awaitEvents(2);
        String url = report("end_ane.html");
        // The end report finishes with endtime, onlinetime, the launch count 1 and activetime, in
        // that order.
        assertTrue(url, url.matches(".*&endtime=\\d+&onlinetime=\\d+&startcount=1&activetime=\\d+"));
    }

    @Test
    public void setIntSwitchesBetweenTheTestAndOnlineServers() throws Exception
    {
        // setInt 0 picks the test server and 1 the online one. Each report goes to the server set
        // when it was made, so init uses the test server and the later report uses the online one.
        host.call("renren", "setInt", "0");
        host.call("renren", "init", "gameid=42");
        host.call("renren", "setInt", "1");
        host.call("renren", "report", "uid=7,rid=hero");
        host.awaitEvents(2);
        assertTrue(report("run_ane.html").startsWith("http://test.stats.example/ane/log/run_ane.html?"));
        assertTrue(report("login_ane.html").startsWith("http://stats.example/login_ane.html?"));
    }

    @Test
    public void settersChangeWhatTheNextReportCarries() throws Exception
    {
        host.call("renren", "init", "gameid=42");
        host.awaitEvents(1);
        // Each setter changes one query field: setPlatform sets gameid, setChannel f,
        // setAppVersion versionid, setRegion platformid and setDeviceToken devicetoken, while
        // setDeviceModel sets both devicetype and detaildevicetype.
        host.call("renren", "setPlatform", "plat");
        host.call("renren", "setChannel", "chan");
        host.call("renren", "setAppVersion", "appver");
        host.call("renren", "setUserId", "user");
        host.call("renren", "setDeviceModel", "model");
        host.call("renren", "setAccountId", "account");
        host.call("renren", "setDeviceToken", "token");
        host.call("renren", "setRegion", "region");
        host.call("renren", "resetSession");
        host.awaitEvents(2);
        // uid=account, not user: setUserId and setAccountId write the same uid field, and the
        // later call wins.
        assertTrue(report("end_ane.html"), report("end_ane.html").contains("&gameid=plat&f=chan&domain=null"
                + "&appid=null&versionid=appver&uid=account&rid=null&platformid=region&"));
        assertTrue(report("end_ane.html"), report("end_ane.html").contains("&devicetoken=token&devicetype=model"
                + "&detaildevicetype=model&"));
        // Calling setUserId again puts "user" back into uid, as serviceInfo shows.
        host.call("renren", "setUserId", "user");
        assertTrue(host.call("renren", "serviceInfo").getAsString().contains("&uid=user&"));
    }

    @Test
    public void aFailedReportStaysCachedAndGoesOutAtTheNextLaunch() throws Exception
    {
        // With host.stats stopped, the login report fails and its URL comes back in the onFailure
        // event.
        host.stats.stop();
        host.call("renren", "report", "uid=7,rid=hero");
        host.awaitEvents(1);
        String failed = host.events.get(0).substring("renren onFailure ".length());
        assertTrue(failed, failed.startsWith("http://stats.example/login_ane.html?"));
        host.stats.restart();
        host.call("renren", "init", "gameid=42");
        // Three events in all: the failure, the success of the resent report with the same URL,
        // and the success of the launch report.
        host.awaitEvents(3);
        assertTrue(host.stats.reports.contains(failed));
        assertTrue(host.events.contains("renren onSuccess " + failed));
        assertTrue(report("run_ane.html") != null);
    }
}
