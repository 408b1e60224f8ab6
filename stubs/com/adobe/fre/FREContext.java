// Stand-in for the Adobe AIR runtime's Java API (the runtime is a host program and not served).
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;
import java.util.function.BiConsumer;

/**
 * An ExtensionContext's Java side. The runtime takes getFunctions() once, answers getActivity()
 * with the AIR app's activity and delivers each dispatched status event to ActionScript.
 */
public abstract class FREContext
{
    private Activity activity;
    private BiConsumer<String, String> statusEventHandler;

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity()
    {
        return activity;
    }

    public void dispatchStatusEventAsync(String code, String level)
    {
        if(statusEventHandler != null)
            statusEventHandler.accept(code, level);
    }

    /** "type.name", e.g. "layout.fb_main", resolved through the activity's resources. */
    public int getResourceId(String name)
    {
        // A name with no match gives 0 in this stub, unlike AIR, whose getResourceId throws
        // IllegalArgumentException.
        int dot = name.indexOf('.');
        return activity.getResources().getIdentifier(name.substring(dot + 1), name.substring(0, dot),
                activity.getPackageName());
    }

    /** Host side: the AIR app's activity. */
    public void setActivity(Activity activity)
    {
        this.activity = activity;
    }

    /** Host side: where status events go, as ActionScript's StatusEvent listener. */
    public void setStatusEventHandler(BiConsumer<String, String> handler)
    {
        statusEventHandler = handler;
    }
}
