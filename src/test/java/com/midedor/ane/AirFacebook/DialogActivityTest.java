/*
 * Each test calls the "facebook" init and dialog functions through AirHost, ends the dialog with a
 * Facebook redirect URL or the back key, and reads the one status event sent to the "onDialog"
 * callback. The event gives "params" on success, "cancel": true on a cancel and "error" on a
 * Facebook error.
 */
package com.midedor.ane.AirFacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import airhost.AirHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Facebook dialog from the AIR start: init, dialog, Facebook's redirect or the back key, and
 * the status event the callback gets.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest
{
    private AirHost host;

    @Before
    public void startApp() throws Exception
    {
        host = new AirHost();
        // The app id is quoted so that it reaches init as a string.
        host.call("facebook", "init", "\"123456\"");
    }

    @After
    public void stopStats()
    {
        host.stats.stop();
    }

    private String answer(String method, String parameters, String redirect) throws Exception
    {
        host.call("facebook", "dialog", method, parameters, "onDialog");
        host.facebookRedirect(redirect);
        // The newest event is taken, so each answer call must produce exactly one.
        return host.events.get(host.events.size() - 1);
    }

    @Test
    public void aFeedPostGivesItsPostId() throws Exception
    {
        // A feed redirect with post_id gives that id as params.
        assertEquals("facebook onDialog { \"params\": \"1_2\" }",
                answer("feed", "name=Merlin", "fbconnect://success?post_id=1_2"));
    }

    @Test
    public void aFeedWithoutPostIdAndTheBackKeyAreCancels() throws Exception
    {
        // A success redirect without post_id counts as a cancel.
        assertEquals("facebook onDialog { \"cancel\": true }", answer("feed", "name=Merlin", "fbconnect://success"));
        host.call("facebook", "dialog", "feed", "name=Merlin", "onDialog");
        host.back();
        // The back key also sends exactly one cancel event, the second in the list.
        assertEquals(2, host.events.size());
        assertEquals("facebook onDialog { \"cancel\": true }", host.events.get(1));
    }

    @Test
    public void anAppRequestSentGivesItsValuesUrlEncoded() throws Exception
    {
        String event = answer("apprequests", "message=Join", "fbconnect://success?request=99&to%5B0%5D=a%20b");
        assertTrue(event, event.startsWith("facebook onDialog { \"params\": \""));
        // The redirect's query is decoded and its values form-encoded again, so "to%5B0%5D=a%20b"
        // becomes "to[0]=a+b".
        assertTrue(event, event.contains("request=99") && event.contains("to[0]=a+b"));
    }

    @Test
    public void aFacebookErrorGivesItsMessage() throws Exception
    {
        // error_msg becomes the error text; error_code does not appear in the event.
        assertEquals("facebook onDialog { \"error\": \"oops\" }",
                answer("feed", "name=Merlin", "fbconnect://success?error_code=100&error_msg=oops"));
    }

    @Test
    public void bundleSetToUrlEncodedEncodesOnlyTheValues()
    {
        Bundle values = new Bundle();
        values.putString("to", "a b&\u00e9");
        // Keys go out unchanged and values are form-encoded as UTF-8: the space becomes "+", "&"
        // becomes %26 and é becomes %C3%A9.
        assertEquals("to=a+b%26%C3%A9", new DialogActivity().bundleSetToURLEncoded(values));
        values.putString("n", "1");
        String joined = new DialogActivity().bundleSetToURLEncoded(values);
        // Bundle does not fix the order of its keys, so either order of the two pairs passes.
        assertTrue(joined, joined.equals("to=a+b%26%C3%A9&n=1") || joined.equals("n=1&to=a+b%26%C3%A9"));
    }
}
