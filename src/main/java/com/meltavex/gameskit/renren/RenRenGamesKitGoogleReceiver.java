/*
 * onReceive and getReferrerString meet only through the private preferences file PREFS_NAME and
 * the key "referrer", so both must keep the same names.
 */
package com.meltavex.gameskit.renren;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives Google Play's com.android.vending.INSTALL_REFERRER broadcast and keeps its "referrer"
 * extra in the app's preferences.
 */
public final class RenRenGamesKitGoogleReceiver extends BroadcastReceiver
{
    private static final String PREFS_NAME = "renrengameskit_referrer";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String referrer = intent.getStringExtra("referrer");
        SdkLog.info(referrer);
        // commit writes before returning, so a read right after onReceive sees the new value. Each
        // broadcast overwrites the last, and a missing extra puts null, which SharedPreferences
        // treats as removing the key.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("referrer", referrer).commit();
    }

    /** The saved referrer, or null before any broadcast. */
    public static String getReferrerString(Context context)
    {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("referrer", null);
    }
}
