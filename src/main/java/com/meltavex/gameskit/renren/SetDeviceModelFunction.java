/*
 * Sets the device model in AnalyticsSession from the caller's first argument, read as a string,
 * and looks up the context's SDK object before storing it.
 */
package com.meltavex.gameskit.renren;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

/**
 * 设备机型
 */
final class SetDeviceModelFunction extends RenRenGamesKitFunction {

    private RenRenGamesKitContext context;

    SetDeviceModelFunction(RenRenGamesKitContext context) {
        this.context = context;
    }

    @Override
    public final FREObject invoke(FREContext freContext, FREObject[] args) throws FREInvalidObjectException,
            FRETypeMismatchException, FREWrongThreadException {

        // When no argument is given, nothing changes and null is returned.
        if (null != args && args.length > 0) {
            FREObject freObject = args[0];
            this.context.getRenRenGamesKitSDK(freContext);
            // An argument of the wrong type throws FRETypeMismatchException from getAsString,
            // which propagates to the caller before the model is set.
            AnalyticsSession.setDeviceModel(freObject.getAsString());
        }
        return null;
    }
}
