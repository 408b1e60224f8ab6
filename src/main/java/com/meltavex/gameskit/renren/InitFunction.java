package com.meltavex.gameskit.renren;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

import java.util.HashMap;

final class InitFunction extends RenRenGamesKitFunction
{

    InitFunction(RenRenGamesKitContext renrengameskitcontext) {
        context = renrengameskitcontext;
    }

    /**
     * The first argument must be an array of [key, value] pairs. A later duplicate key overwrites
     * an earlier one, and absent keys reach reportLaunch as null.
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

                // setListener runs before reportLaunch, on the session that getRenRenGamesKitSDK
                // returns for this FRE context.
                context.getRenRenGamesKitSDK(frecontext).setListener(context);
                // [["gameid","42"],["f","x"]] calls reportLaunch("42", "x", null, null, null).
                context.getRenRenGamesKitSDK(frecontext).reportLaunch(hashmap.get("gameid"), hashmap.get("f"), hashmap.get("domain"), hashmap.get("appid"), hashmap.get("versionid"));
            }
        }
        return null;
    }

    private RenRenGamesKitContext context;
}
