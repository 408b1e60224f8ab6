/*
 * Ignores its arguments and returns, as an ActionScript string, the value DeviceInfo.getAppId
 * derives from the calling FRE context's activity.
 */
package com.meltavex.gameskit.renren;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

final class ImeiFunction extends RenRenGamesKitFunction
{

    ImeiFunction(RenRenGamesKitContext context) {
    }

    public final FREObject invoke(FREContext freContext, FREObject[] args)
        throws FREWrongThreadException
    {
        return FREObject.newObject(DeviceInfo.getAppId(freContext.getActivity()));
    }

    private RenRenGamesKitContext context;
}
