package com.meltavex.gameskit.renren;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

final class ImeiFunction extends RenRenGamesKitFunction
{

    ImeiFunction(RenRenGamesKitContext renrengameskitcontext) {
    }

    /**
     * Returns DeviceInfo.getAppId for the context's activity. The arguments are never read.
     */
    public final FREObject invoke(FREContext frecontext, FREObject afreobject[])
        throws FREWrongThreadException
    {
        return FREObject.newObject(DeviceInfo.getAppId(frecontext.getActivity()));
    }

    private RenRenGamesKitContext context;
}
