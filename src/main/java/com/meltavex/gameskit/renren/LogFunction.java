/*
 * Writes the first ActionScript argument to the Android info log under the debug tag and always
 * returns null.
 */
package com.meltavex.gameskit.renren;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

final class LogFunction extends RenRenGamesKitFunction
{

    LogFunction(RenRenGamesKitContext context) {
    }

    public final FREObject invoke(FREContext freContext, FREObject[] args)
        throws FREInvalidObjectException, FRETypeMismatchException, FREWrongThreadException
    {
        // A null or empty argument array logs nothing, and extra arguments are dropped; a first
        // argument that is not a string makes getAsString throw instead of logging.
        if(args != null && args.length > 0)
            Log.i("anesdk.renren.gameskit.sdk.debug", args[0].getAsString());
        return null;
    }

    private RenRenGamesKitContext context;
}
