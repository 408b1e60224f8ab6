/*
 * Sets the user id in AnalyticsSession from the caller's first argument, read as a string, and
 * always returns null to the AIR side.
 */
package com.meltavex.gameskit.renren;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

final class SetUserIdFunction extends RenRenGamesKitFunction {

    private RenRenGamesKitContext context;

    SetUserIdFunction(RenRenGamesKitContext context) {
        this.context = context;
    }

    @Override
    public final FREObject invoke(FREContext freContext, FREObject[] args) throws FREInvalidObjectException,
            FRETypeMismatchException, FREWrongThreadException {

        // Null or zero-length arguments leave the stored user id untouched, and extra arguments
        // are ignored.
        if (null != args && args.length > 0) {
            FREObject freObject = args[0];
            // The SDK lookup result is not kept; only AnalyticsSession receives the user id.
            this.context.getRenRenGamesKitSDK(freContext);
            // If the argument is not a string, getAsString throws FRETypeMismatchException out of
            // invoke and no user id is set.
            AnalyticsSession.setUserId(freObject.getAsString());
        }
        return null;
    }
}
