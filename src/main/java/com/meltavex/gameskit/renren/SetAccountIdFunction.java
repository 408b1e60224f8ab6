/*
 * Reads the caller's first argument as a string and stores it in AnalyticsSession as the account
 * id, after looking up the context's SDK object.
 */
package com.meltavex.gameskit.renren;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

/**
 * 账户ID
 */
final class SetAccountIdFunction extends RenRenGamesKitFunction {

    private RenRenGamesKitContext context;

    SetAccountIdFunction(RenRenGamesKitContext context) {
        this.context = context;
    }

    @Override
    public final FREObject invoke(FREContext freContext, FREObject[] args) throws FREInvalidObjectException,
            FRETypeMismatchException, FREWrongThreadException {

        // A null or empty argument array makes the call do nothing, and any argument after the
        // first is ignored.
        if (null != args && args.length > 0) {
            FREObject freObject = args[0];
            this.context.getRenRenGamesKitSDK(freContext);
            // If the argument is not a string, getAsString throws FRETypeMismatchException, which
            // leaves invoke before any id is stored.
            AnalyticsSession.setAccountId(freObject.getAsString());
        }
        return null;
    }
}
