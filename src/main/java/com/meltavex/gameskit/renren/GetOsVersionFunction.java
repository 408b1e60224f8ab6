/*
 * Returns the device's Android release string to the AIR caller as a new FREObject, and uses the
 * text "null" when the platform gives no value.
 */
package com.meltavex.gameskit.renren;

import android.os.Build;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

final class GetOsVersionFunction extends RenRenGamesKitFunction {

    @SuppressWarnings("unused")
    private RenRenGamesKitContext context;

    GetOsVersionFunction(RenRenGamesKitContext context) {
    }

    @Override
    public final FREObject invoke(FREContext freContext, FREObject[] args) throws FREWrongThreadException {
        String version = Build.VERSION.RELEASE;
        // Both a null and an empty release become "null", so the caller always gets a non-empty
        // string; a value such as "4.4.2" passes through unchanged.
        if (version == null || version.length() <= 0) {
            version = "null";
        }
        return FREObject.newObject(version);
    }
}
