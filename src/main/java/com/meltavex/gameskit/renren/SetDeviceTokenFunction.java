/*
 * Takes the first argument from the AIR runtime as a string and hands it to
 * AnalyticsSession.setDeviceToken. With no arguments nothing happens, and null is always returned.
 */
package com.meltavex.gameskit.renren;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

final class SetDeviceTokenFunction
  extends RenRenGamesKitFunction
{
  private RenRenGamesKitContext owner;
  
  SetDeviceTokenFunction(RenRenGamesKitContext owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final FREObject invoke(FREContext context, FREObject[] args)
    throws FREInvalidObjectException, FRETypeMismatchException, FREWrongThreadException
  {
    if ((args != null) && (args.length > 0)) {
      FREObject arg = args[0];
      // The SDK lookup on the owner runs before the session setter; its return value is unused.
      this.owner.getRenRenGamesKitSDK(context);
      AnalyticsSession.setDeviceToken(arg.getAsString());
    }
    return null;
  }
}
