/*
 * Reads the caller's first argument as an int and passes it to the SDK's setDevMode, using the SDK
 * object that the context returns for this FREContext.
 */
package com.meltavex.gameskit.renren;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

final class SetIntFunction extends RenRenGamesKitFunction {

    private RenRenGamesKitContext context;

    SetIntFunction(RenRenGamesKitContext context) {
        this.context = context;
    }

    @Override
    public final FREObject invoke(FREContext freContext, FREObject[] args) throws FREInvalidObjectException,
            FRETypeMismatchException, FREWrongThreadException {

        // A null or empty argument array skips the SDK call entirely, and arguments after the
        // first are ignored.
        if (null != args && args.length > 0) {
            FREObject freObject = args[0];
            // If args[0] cannot be read as an int, getAsInt throws FRETypeMismatchException and
            // setDevMode is not called.
            this.context.getRenRenGamesKitSDK(freContext).setDevMode(freObject.getAsInt());
        }
        return null;
    }
}
