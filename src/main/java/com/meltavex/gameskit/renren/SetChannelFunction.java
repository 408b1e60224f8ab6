/*
 * Passes the caller's first argument, read as a string, to AnalyticsSession as the channel, and
 * looks up the context's SDK object before storing it.
 */
package com.meltavex.gameskit.renren;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

/**
 * 渠道号
 */
final class SetChannelFunction extends RenRenGamesKitFunction {

    private RenRenGamesKitContext context;

    SetChannelFunction(RenRenGamesKitContext context) {
        this.context = context;
    }

    @Override
    public final FREObject invoke(FREContext freContext, FREObject[] args) throws FREInvalidObjectException,
            FRETypeMismatchException, FREWrongThreadException {

        // The call is a no-op for a null or empty argument array, and extra arguments are ignored.
        if (null != args && args.length > 0) {
            FREObject freObject = args[0];
            this.context.getRenRenGamesKitSDK(freContext);
            // If args[0] is not a string, getAsString throws FRETypeMismatchException and the
            // channel is not set.
            AnalyticsSession.setChannel(freObject.getAsString());
        }
        return null;
    }
}
