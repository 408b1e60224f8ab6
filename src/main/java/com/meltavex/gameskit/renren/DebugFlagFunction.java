/*
 * Gives ActionScript a fixed debug flag string; neither its arguments nor the FRE context's
 * activity are read.
 */
package com.meltavex.gameskit.renren;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

final class DebugFlagFunction extends RenRenGamesKitFunction
{

    DebugFlagFunction(RenRenGamesKitContext context) {
    }

    /**
     * Always returns the string "false", not a Boolean, matching DeviceInfo.getDebugFlag.
     */
    public final FREObject invoke(FREContext freContext, FREObject[] args)
        throws FREWrongThreadException
    {
        // Because nothing device-specific is read, the only failure path is the
        // FREWrongThreadException that FREObject.newObject declares.
        return FREObject.newObject("false");
    }

    private RenRenGamesKitContext context;
}
