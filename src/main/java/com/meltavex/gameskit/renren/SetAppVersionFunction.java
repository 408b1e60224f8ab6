/*
 * Stores the caller's first argument in AnalyticsSession as the app version, reading it as a
 * string, and returns nothing to ActionScript.
 */
package com.meltavex.gameskit.renren;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

/**
 * 当前App版本
 */
final class SetAppVersionFunction extends RenRenGamesKitFunction {

    private RenRenGamesKitContext context;

    SetAppVersionFunction(RenRenGamesKitContext context) {
        this.context = context;
    }

    @Override
    public final FREObject invoke(FREContext freContext, FREObject[] args) throws FREInvalidObjectException,
            FRETypeMismatchException, FREWrongThreadException {

        // With null or zero arguments nothing is stored and null is returned; only args[0] is
        // read.
        if (null != args && args.length > 0) {
            FREObject freObject = args[0];
            // Its result is discarded; the call runs before the version is stored in AnalyticsSession.
            this.context.getRenRenGamesKitSDK(freContext);
            // A non-string argument makes getAsString throw FRETypeMismatchException out of
            // invoke, so the stored version keeps its earlier value.
            AnalyticsSession.setAppVersion(freObject.getAsString());
        }
        return null;
    }
}
