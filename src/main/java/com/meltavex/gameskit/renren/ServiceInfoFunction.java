package com.meltavex.gameskit.renren;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

final class ServiceInfoFunction extends RenRenGamesKitFunction
{

    ServiceInfoFunction(RenRenGamesKitContext renrengameskitcontext) {
        context = renrengameskitcontext;
    }

    /**
     * Calls getServiceInfo, with the context's activity, on the object
     * RenRenGamesKitContext.getRenRenGamesKitSDK returns, and wraps the string result.
     */
    public final FREObject invoke(FREContext frecontext, FREObject afreobject[])
        throws FREWrongThreadException
    {
        return FREObject.newObject(context.getRenRenGamesKitSDK(frecontext).getServiceInfo(frecontext.getActivity()));
    }

    private RenRenGamesKitContext context;
}
