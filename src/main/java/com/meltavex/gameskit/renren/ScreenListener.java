/*
 * Declares the two callbacks, screen off and screen on, whose implementer DeviceInfo holds in its
 * screenListener field.
 */
package com.meltavex.gameskit.renren;

public interface ScreenListener
{

    public abstract void onScreenOff();

    public abstract void onScreenOn();
}
