/*
 * Returns the fixed string "android" to the AIR runtime as an FREObject, ignoring both the context
 * and any arguments.
 */
package com.meltavex.gameskit.renren;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

final class PlatformFunction
  extends RenRenGamesKitFunction
{
  private RenRenGamesKitContext owner;
  
  PlatformFunction(RenRenGamesKitContext owner)
  {
  }
  
  @Override
  public final FREObject invoke(FREContext context, FREObject[] args)
    throws FREWrongThreadException
  {
    return FREObject.newObject("android");
  }
}
