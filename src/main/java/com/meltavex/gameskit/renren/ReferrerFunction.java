/*
 * Returns the referrer text that RenRenGamesKitGoogleReceiver.getReferrerString yields for the
 * calling FRE context's activity, ignoring its arguments.
 */
package com.meltavex.gameskit.renren;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

final class ReferrerFunction extends RenRenGamesKitFunction
{

    ReferrerFunction(RenRenGamesKitContext context) {
    }

    /**
     * Null or empty referrer text from RenRenGamesKitGoogleReceiver becomes "null", as in
     * DeviceInfo.getReferrer.
     */
    public final FREObject invoke(FREContext freContext, FREObject[] args)
        throws FREWrongThreadException
    {
        String s = RenRenGamesKitGoogleReceiver.getReferrerString(freContext.getActivity());
        if(s == null || s.length() <= 0)
            s = "null";
        // ActionScript therefore never receives a null object; a missing referrer arrives as the
        // four-letter string "null", which it cannot tell apart from a real referrer equal to that
        // text.
        return FREObject.newObject(s);
    }

    private RenRenGamesKitContext context;
}
