package com.meltavex.gameskit.renren;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

import java.util.HashMap;

final class ReportFunction extends RenRenGamesKitFunction
{

    ReportFunction(RenRenGamesKitContext context) {
        this.context = context;
    }

    /**
     * The first argument must be an array of [key, value] pairs. A later duplicate key overwrites
     * an earlier one, and absent keys reach reportLogin as null.
     */
    public final FREObject invoke(FREContext freContext, FREObject[] args)
        throws FREInvalidObjectException, FRETypeMismatchException, FREWrongThreadException
    {
        if(args != null && args.length > 0)
        {
            FREArray pairs = (FREArray)args[0];
            if(pairs != null)
            {
                HashMap<String, String> values = new HashMap<String, String>();
                for(int i = 0; i < pairs.getLength(); i++)
                {
                    FREArray pair = (FREArray)pairs.getObjectAt(i);
                    values.put(pair.getObjectAt(0L).getAsString(), pair.getObjectAt(1L).getAsString());
                }

                // setListener runs before reportLogin, on the session that getRenRenGamesKitSDK
                // returns for this FRE context.
                context.getRenRenGamesKitSDK(freContext).setListener(context);
                // [["uid","7"],["gameid","42"]] calls reportLogin("7", null, "42", null).
                context.getRenRenGamesKitSDK(freContext).reportLogin(values.get("uid"), values.get("rid"), values.get("gameid"), values.get("platformid"));
            }
        }
        return null;
    }

    private RenRenGamesKitContext context;
}
