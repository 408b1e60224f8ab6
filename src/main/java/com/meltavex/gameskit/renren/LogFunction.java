package com.meltavex.gameskit.renren;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

final class LogFunction extends RenRenGamesKitFunction
{

    LogFunction(RenRenGamesKitContext renrengameskitcontext) {
    }

    /**
     * Logs only the first argument at info level. Extra arguments are ignored and no arguments
     * logs nothing. A non-string first argument throws FRETypeMismatchException.
     */
    public final FREObject invoke(FREContext frecontext, FREObject afreobject[])
        throws FREInvalidObjectException, FRETypeMismatchException, FREWrongThreadException
    {
        if(afreobject != null && afreobject.length > 0)
            Log.i("anesdk.renren.gameskit.sdk.debug", afreobject[0].getAsString());
        return null;
    }

    private RenRenGamesKitContext context;
}
