/*
 * Stores the caller's first argument, read as a string, as the platform in AnalyticsSession, and
 * looks up the context's SDK object before storing it.
 */
package com.meltavex.gameskit.renren;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

final class SetPlatformFunction extends RenRenGamesKitFunction {

    private RenRenGamesKitContext context;

    SetPlatformFunction(RenRenGamesKitContext context) {
        this.context = context;
    }

    @Override
    public final FREObject invoke(FREContext freContext, FREObject[] args) throws FREInvalidObjectException,
            FRETypeMismatchException, FREWrongThreadException {

        // With null or empty arguments the call does nothing; only the first argument is used.
        if (null != args && args.length > 0) {
            FREObject freObject = args[0];
            this.context.getRenRenGamesKitSDK(freContext);
            // A non-string first argument makes getAsString throw FRETypeMismatchException, so no
            // platform is stored.
            AnalyticsSession.setPlatform(freObject.getAsString());
        }
        return null;
    }
}
