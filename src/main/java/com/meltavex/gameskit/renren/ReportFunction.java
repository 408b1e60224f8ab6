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

    ReportFunction(RenRenGamesKitContext renrengameskitcontext) {
        context = renrengameskitcontext;
    }

    /**
     * The first argument must be an array of [key, value] pairs. A later duplicate key overwrites
     * an earlier one, and absent keys reach reportLogin as null.
     */
    public final FREObject invoke(FREContext frecontext, FREObject afreobject[])
        throws FREInvalidObjectException, FRETypeMismatchException, FREWrongThreadException
    {
        if(afreobject != null && afreobject.length > 0)
        {
            FREArray freObjectArray = (FREArray)afreobject[0];
            if(freObjectArray != null)
            {
                HashMap<String, String> hashmap = new HashMap<String, String>();
                for(int i = 0; i < freObjectArray.getLength(); i++)
                {
                    FREArray freobjectarray1 = (FREArray)freObjectArray.getObjectAt(i);
                    hashmap.put(freobjectarray1.getObjectAt(0L).getAsString(), freobjectarray1.getObjectAt(1L).getAsString());
                }

                // setListener runs before reportLogin, on the session that getRenRenGamesKitSDK
                // returns for this FRE context.
                context.getRenRenGamesKitSDK(frecontext).setListener(context);
                // [["uid","7"],["gameid","42"]] calls reportLogin("7", null, "42", null).
                context.getRenRenGamesKitSDK(frecontext).reportLogin(hashmap.get("uid"), hashmap.get("rid"), hashmap.get("gameid"), hashmap.get("platformid"));
            }
        }
        return null;
    }

    private RenRenGamesKitContext context;
}
