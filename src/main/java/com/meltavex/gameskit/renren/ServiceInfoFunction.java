package com.meltavex.gameskit.renren;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

final class ServiceInfoFunction extends RenRenGamesKitFunction
{

    ServiceInfoFunction(RenRenGamesKitContext context) {
        this.context = context;
    }

    /**
     * Calls getServiceInfo, with the context's activity, on the object
     * RenRenGamesKitContext.getRenRenGamesKitSDK returns, and wraps the string result.
     */
    public final FREObject invoke(FREContext freContext, FREObject[] args)
        throws FREWrongThreadException
    {
        return FREObject.newObject(context.getRenRenGamesKitSDK(freContext).getServiceInfo(freContext.getActivity()));
    }

    private RenRenGamesKitContext context;
}
