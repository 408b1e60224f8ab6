/*
 * Every native function of the kit extends the class below and puts its work in invoke, leaving
 * the error handling to call.
 */
package com.meltavex.gameskit.renren;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

/**
 * Base of every native function: call() runs invoke(), and an FRE exception becomes a log line
 * and a null result.
 */
abstract class RenRenGamesKitFunction implements FREFunction
{
    public abstract FREObject invoke(FREContext freContext, FREObject[] args)
        throws FREInvalidObjectException, FRETypeMismatchException, FREWrongThreadException;

    /**
     * Final, so no subclass can bypass the catch. ActionScript gets null both after a caught
     * exception and when invoke itself returns null, so on that side the two look alike.
     */
    @Override
    public final FREObject call(FREContext freContext, FREObject[] args)
    {
        try {
            return invoke(freContext, args);
        } catch (FREInvalidObjectException | FRETypeMismatchException | FREWrongThreadException e) {
            // The message starts with the subclass's simple name, e.g. "SetChannelFunction: ...",
            // which is what GettersTest checks. Other exceptions, such as a RuntimeException, are
            // not caught here.
            Log.e("anesdk.renren.gameskit.sdk.debug", getClass().getSimpleName() + ": " + e);
        }
        return null;
    }
}
