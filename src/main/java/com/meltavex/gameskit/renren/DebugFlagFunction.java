package com.meltavex.gameskit.renren;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

final class DebugFlagFunction extends RenRenGamesKitFunction
{

    DebugFlagFunction(RenRenGamesKitContext renrengameskitcontext) {
    }

    /**
     * Always returns the string "false", not a Boolean, matching DeviceInfo.getDebugFlag.
     */
    public final FREObject invoke(FREContext frecontext, FREObject afreobject[])
        throws FREWrongThreadException
    {
        return FREObject.newObject("false");
    }

    private RenRenGamesKitContext context;
}
