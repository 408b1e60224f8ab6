package com.meltavex.gameskit.renren;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

final class ReferrerFunction extends RenRenGamesKitFunction
{

    ReferrerFunction(RenRenGamesKitContext renrengameskitcontext) {
    }

    /**
     * Null or empty referrer text from RenRenGamesKitGoogleReceiver becomes "null", as in
     * DeviceInfo.getReferrer.
     */
    public final FREObject invoke(FREContext frecontext, FREObject afreobject[])
        throws FREWrongThreadException
    {
        String s = RenRenGamesKitGoogleReceiver.getReferrerString(frecontext.getActivity());
        if(s == null || s.length() <= 0)
            s = "null";
        return FREObject.newObject(s);
    }

    private RenRenGamesKitContext context;
}
