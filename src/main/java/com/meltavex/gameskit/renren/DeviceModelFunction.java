/*
 * Returns to the AIR runtime, as an FREObject string, the value DeviceInfo.getImei computes from
 * the calling context's activity.
 */
package com.meltavex.gameskit.renren;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

final class DeviceModelFunction
  extends RenRenGamesKitFunction
{
  private RenRenGamesKitContext owner;
  
  DeviceModelFunction(RenRenGamesKitContext owner)
  {
  }
  
  @Override
  public final FREObject invoke(FREContext context, FREObject[] args)
    throws FREWrongThreadException
  {
    return FREObject.newObject(DeviceInfo.getImei(context.getActivity()));
  }
}
