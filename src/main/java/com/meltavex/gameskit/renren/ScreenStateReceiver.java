/*
 * A broadcast receiver tied to one DeviceInfo that checks each intent's action for screen on or
 * screen off and reads that owner's screenListener in either case.
 */
package com.meltavex.gameskit.renren;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenStateReceiver extends BroadcastReceiver
{

    /**
     * The owner is fixed at construction; onReceive reads its screenListener on each screen event.
     */
    ScreenStateReceiver(DeviceInfo deviceinfo) {
        owner = deviceinfo;
    }
    public final void onReceive(Context context, Intent intent)
    {
        // The action is kept in a field, so it holds the last action received until the next
        // broadcast replaces it.
        action = intent.getAction();
        if(Intent.ACTION_SCREEN_ON.equals(action))
        {
            // The listener is only read here; no callback is made
            ScreenListener listener = owner.screenListener;
            return;
        }
        if(Intent.ACTION_SCREEN_OFF.equals(action))
        {
            ScreenListener listener = owner.screenListener;
            return;
        } else
        {
            return;
        }
    }

    private String action = null;
    private DeviceInfo owner;
}
