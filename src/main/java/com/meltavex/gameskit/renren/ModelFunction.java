package com.meltavex.gameskit.renren;

import android.os.Build;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

final class ModelFunction extends RenRenGamesKitFunction
{

    ModelFunction(RenRenGamesKitContext context) {
    }

    /**
     * Returns Build.MODEL, with the text "null" replacing an absent or empty value, matching
     * DeviceInfo.getModel.
     */
    public final FREObject invoke(FREContext freContext, FREObject[] args)
        throws FREWrongThreadException
    {
        String s = Build.MODEL;
        if(s == null || s.length() <= 0)
            s = "null";
        return FREObject.newObject(s);
    }

    private RenRenGamesKitContext context;
}
