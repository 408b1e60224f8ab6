package com.meltavex.gameskit.renren;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

final class SdkVersionFunction extends RenRenGamesKitFunction
{

    SdkVersionFunction(RenRenGamesKitContext context) {
    }

    /**
     * This is the same literal as DeviceInfo.getSdkVersion, so change both together.
     */
    public final FREObject invoke(FREContext freContext, FREObject[] args)
        throws FREWrongThreadException
    {
        return FREObject.newObject("1.1.6.12");
    }

    private RenRenGamesKitContext context;
}
