/*
 * Registers the context as the SDK's listener, then reports the app state to the SDK as false; the
 * listener is set before the state change is reported.
 */
package com.meltavex.gameskit.renren;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

final class ResetSessionFunction extends RenRenGamesKitFunction {

    private RenRenGamesKitContext context;

    ResetSessionFunction(RenRenGamesKitContext context) {
        this.context = context;
    }

    @Override
    public final FREObject invoke(FREContext freContext, FREObject[] args) {
        this.context.getRenRenGamesKitSDK(freContext).setListener(this.context);
        this.context.getRenRenGamesKitSDK(freContext).onAppStateChanged(false);
        // The AIR caller gets no value back.
        return null;
    }
}
