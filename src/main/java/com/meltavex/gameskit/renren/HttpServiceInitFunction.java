package com.meltavex.gameskit.renren;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

final class HttpServiceInitFunction extends RenRenGamesKitFunction
{

    HttpServiceInitFunction(RenRenGamesKitContext context) {
        this.context = context;
    }

    /**
     * Only logs an error when RenRenGamesKitContext.getRenRenGamesKitSDK returns null for this FRE
     * context.
     * Always returns null.
     */
    public final FREObject invoke(FREContext freContext, FREObject[] args)
    {
        if(context.getRenRenGamesKitSDK(freContext) == null)
            Log.e("anesdk.renren.gameskit.sdk.debug", "RenRenGamesKitHttpService \u521D\u59CB\u5316\u5931\u8D251");
        return null;
    }

    private RenRenGamesKitContext context;
}
