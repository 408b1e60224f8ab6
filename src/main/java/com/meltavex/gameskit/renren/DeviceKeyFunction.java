/*
 * Ignores its arguments and returns, as an ActionScript string, the value DeviceInfo.getAppVersion
 * derives from the calling FRE context's activity.
 */
package com.meltavex.gameskit.renren;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

final class DeviceKeyFunction extends RenRenGamesKitFunction
{

    DeviceKeyFunction(RenRenGamesKitContext context) {
    }

    public final FREObject invoke(FREContext freContext, FREObject[] args)
        throws FREWrongThreadException
    {
        return FREObject.newObject(DeviceInfo.getAppVersion(freContext.getActivity()));
    }

    private RenRenGamesKitContext context;
}
