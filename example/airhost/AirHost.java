/*
 * Runs both native extensions inside a Robolectric app so scripted calls can be driven from plain
 * Java. The constructor grants permissions, builds the activity and starts the stats server, and
 * only then loads each extension, storing its context and function map under a short name. call
 * looks a function up in those maps, turns text words into FREObjects through arg, and builds
 * whatever activity the call launched. The device-event helpers and the two waits then run the
 * main looper, so broadcasts, dialog callbacks and async status events have landed in events
 * before a caller reads it.
 */
package airhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.meltavex.gameskit.renren.RenRenGamesKitExtension;
import com.midedor.ane.AirFacebook.AirFacebookExtension;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import statsserver.StatsServer;

/**
 * Does the AIR app's part, under Robolectric: the app's activity with what its manifest asks
 * granted, the stats server stand-in, both extensions loaded as the AIR runtime loads them, calls
 * by function name, the status events they dispatch, and the device's own events (the install
 * referrer broadcast, the Facebook dialog's redirect, the back key).
 */
public final class AirHost
{
    /**
     * Created once in the constructor; every extension context is bound to it, and it sends the
     * referrer broadcast.
     */
    public final Activity activity;
    public final StatsServer stats = new StatsServer();
    /** Each dispatched status event as "extension code level". */
    public final List<String> events = new CopyOnWriteArrayList<String>();
    /**
     * contexts and functions are keyed by the same name passed to load ("renren" or "facebook"),
     * and call needs an entry in both.
     */
    private final Map<String, FREContext> contexts = new HashMap<String, FREContext>();
    private final Map<String, Map<String, FREFunction>> functions = new HashMap<String, Map<String, FREFunction>>();
    /**
     * Set only when a call started an activity; until then back() throws NullPointerException.
     */
    private Activity started;

    public AirHost() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        // Everything the manifest requests is granted before the activity is built, so permission
        // checks during setup and in later calls already pass.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The server is started and made the proxy before either extension is loaded or called.
        stats.start(0);
        stats.useAsProxy();
        load("renren", new RenRenGamesKitExtension());
        load("facebook", new AirFacebookExtension());
    }

    private void load(final String name, FREExtension extension)
    {
        // initialize has to run before createContext, as the AIR runtime orders it; the empty
        // string is the context type passed to createContext.
        extension.initialize();
        FREContext context = extension.createContext("");
        // The activity is set on the context before any function is called, so functions can reach
        // it through the context.
        context.setActivity(activity);
        // Each event is recorded as name, code and level, for example "renren onSuccess " followed
        // by the report URL.
        context.setStatusEventHandler((code, level) -> events.add(name + " " + code + " " + level));
        contexts.put(name, context);
        functions.put(name, context.getFunctions());
    }

    /**
     * Calls a function by name, as ActionScript's ExtensionContext.call does, with each word made
     * a value by arg(); then starts the activity the call asked for, if any.
     */
    public FREObject call(String extension, String function, String... words) throws Exception
    {
        FREObject[] args = new FREObject[words.length];
        for (int i = 0; i < words.length; i++) {
            args[i] = arg(words[i]);
        }
        // An unknown extension or function name makes a map lookup return null, and this line then
        // throws NullPointerException.
        FREObject result = functions.get(extension).get(function).call(contexts.get(extension), args);
        // getNextStartedActivity removes the intent from the shadow's queue, so each call builds
        // at most one activity, and a second intent from the same call waits for the next call.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent != null) {
            // The class named in the intent's component must extend Activity, or asSubclass throws
            // ClassCastException; the intent is passed to buildActivity so the new activity sees
            // the extras the call set.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            started = Robolectric.buildActivity(type, intent).setup().get();
        }
        return result;
    }

    /**
     * A bare integer is an int, "k=v,k=v" an array of [key, value] pairs, anything else a string
     * (in double quotes, the text between them).
     */
    private static FREObject arg(String text) throws Exception
    {
        // The quote test comes first, so "\"42\"" stays the string 42 and "\"a=b\"" is not split
        // into pairs; requiring a length over one keeps a lone quote character out of this branch.
        if (text.length() > 1 && text.startsWith("\"") && text.endsWith("\"")) {
            return FREObject.newObject(text.substring(1, text.length() - 1));
        }
        // Digits too large for an int, such as 9999999999, still match, and parseInt then throws
        // NumberFormatException.
        if (text.matches("-?\\d+")) {
            return FREObject.newObject(Integer.parseInt(text));
        }
        // "id=7,name=x" becomes [["id","7"],["name","x"]], and each value is a string even when it
        // looks like a number.
        if (text.contains("=")) {
            List<FREObject> pairs = new ArrayList<FREObject>();
            for (String pair : text.split(",")) {
                // The limit of 2 keeps later equals signs in the value, so "u=a=b" gives key u and
                // value "a=b"; a comma piece with no equals sign leaves kv one long and throws
                // ArrayIndexOutOfBoundsException.
                String[] kv = pair.split("=", 2);
                pairs.add(FREArray.newArray(FREObject.newObject(kv[0]), FREObject.newObject(kv[1])));
            }
            return FREArray.newArray(pairs.toArray(new FREObject[0]));
        }
        return FREObject.newObject(text);
    }

    public void sendReferrer(String referrer)
    {
        // Setting the package limits delivery to this app's own receivers; sendBroadcast only
        // queues the intent, so the looper is idled to deliver it before returning.
        activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(activity.getPackageName()).putExtra("referrer", referrer));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Facebook's answer: its redirect, fed to the showing dialog's WebViewClient. */
    public void facebookRedirect(String url)
    {
        // Uses the dialog shown most recently; if none has been shown this is null and the next
        // line throws.
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView webView = findWebView(dialog.getWindow().getDecorView());
        // Only the client's shouldOverrideUrlLoading runs and the WebView loads nothing; the idle
        // afterwards runs whatever the client posted.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The back key in the activity that was started last. */
    public void back()
    {
        started.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static WebView findWebView(View view)
    {
        // Depth-first, children in index order, so the first WebView in that order is returned; a
        // tree without one gives null.
        if (view instanceof WebView) {
            return (WebView)view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup)view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until at least count status events have arrived, or 10 s pass. */
    public void awaitEvents(int count) throws InterruptedException
    {
        // On timeout this returns without error, so the caller has to check events.size() itself.
        long end = System.currentTimeMillis() + 10000;
        while (events.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // idle runs the tasks already posted, and the sleep gives threads outside the looper
            // time to add events before the next check.
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until no report or event has come for half a second. */
    public void settle() throws InterruptedException
    {
        // seen starts at -1, below any real count, so the first pass always counts as a change and
        // restarts the quiet timer.
        int seen = -1;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 500) {
            shadowOf(Looper.getMainLooper()).idle();
            // Events and stats reports are added together, so a new item of either kind keeps the
            // loop going; if items keep arriving less than 500 ms apart, it does not return.
            int now = events.size() + stats.reports.size();
            if (now != seen) {
                seen = now;
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(20);
        }
    }
}
