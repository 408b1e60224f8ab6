/*
 * Binds the extension's native functions to the names ActionScript calls and sends request
 * outcomes back as status events. Each call to getFunctions makes a fresh map with a new function
 * object per name, and every one of them holds this context. getRenRenGamesKitSDK gives the
 * session for whichever context it is passed. Because the context is itself a RequestCallback,
 * each finished report calls onSuccess or onFailure, and those queue a status event rather than
 * calling ActionScript directly.
 */
package com.meltavex.gameskit.renren;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * The ExtensionContext's Java side: names every native function, hands out the session for the
 * AIR activity, and as the session's RequestCallback sends each report's outcome to ActionScript
 * as a status event whose level is the report's URL.
 */
public final class RenRenGamesKitContext extends FREContext implements RequestCallback
{
    /**
     * These strings are the status event codes, so renaming one changes the code every listener
     * receives, such as the "renren onSuccess" entries AirHost records.
     */
    public static final String REPORT_SUCCESS = "onSuccess";
    public static final String REPORT_FAILURE = "onFailure";

    /**
     * Takes a context argument instead of using this, so the session comes from the activity of
     * whichever context is passed.
     */
    AnalyticsSession getRenRenGamesKitSDK(FREContext freContext)
    {
        return AnalyticsSession.getInstance(freContext.getActivity());
    }

    @Override
    public Map<String, FREFunction> getFunctions()
    {
        // A new map and new function objects are built on every call; "deviceModel" and
        // "deviceModel2" are separate names bound to different classes.
        Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
        functions.put("androidId", new AndroidIdFunction(this));
        functions.put("debugFlag", new DebugFlagFunction(this));
        functions.put("deviceId", new DeviceIdFunction(this));
        functions.put("deviceInfo", new DeviceInfoFunction(this));
        functions.put("deviceKey", new DeviceKeyFunction(this));
        functions.put("deviceModel", new DeviceModelFunction(this));
        functions.put("deviceModel2", new DeviceModelFunction2(this));
        functions.put("deviceName", new DeviceNameFunction(this));
        functions.put("deviceOs", new DeviceOsFunction(this));
        functions.put("deviceToken", new DeviceTokenFunction(this));
        functions.put("extra", new ExtraFunction(this));
        functions.put("gameId", new GameIdFunction(this));
        functions.put("getOsVersion", new GetOsVersionFunction(this));
        functions.put("httpServiceInit", new HttpServiceInitFunction(this));
        functions.put("imei", new ImeiFunction(this));
        functions.put("init", new InitFunction(this));
        functions.put("ipAddress", new IpAddressFunction(this));
        functions.put("log", new LogFunction(this));
        functions.put("model", new ModelFunction(this));
        functions.put("platform", new PlatformFunction(this));
        functions.put("referrer", new ReferrerFunction(this));
        functions.put("report", new ReportFunction(this));
        functions.put("resetSession", new ResetSessionFunction(this));
        functions.put("sdkVersion", new SdkVersionFunction(this));
        functions.put("serviceInfo", new ServiceInfoFunction(this));
        functions.put("setAccountId", new SetAccountIdFunction(this));
        functions.put("setAppVersion", new SetAppVersionFunction(this));
        functions.put("setChannel", new SetChannelFunction(this));
        functions.put("setDeviceModel", new SetDeviceModelFunction(this));
        functions.put("setDeviceToken", new SetDeviceTokenFunction(this));
        functions.put("setInt", new SetIntFunction(this));
        functions.put("setPlatform", new SetPlatformFunction(this));
        functions.put("setRegion", new SetRegionFunction(this));
        functions.put("setUserId", new SetUserIdFunction(this));
        return functions;
    }

    @Override
    public void dispose()
    {
    }

    @Override
    public boolean isValid()
    {
        return true;
    }

    @Override
    public void onSuccess(RenRenGamesKitHttpRequestItem item)
    {
        // The level carries the request's URL from getTheURL, so listeners tell reports apart by
        // URL while the code only says success or failure.
        dispatchStatusEventAsync(REPORT_SUCCESS, item.getTheURL());
    }

    @Override
    public void onFailure(RenRenGamesKitHttpRequestItem item)
    {
        dispatchStatusEventAsync(REPORT_FAILURE, item.getTheURL());
    }
}
