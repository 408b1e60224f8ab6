/*
 * Reports launch, login and end events for a game to a stats server as GET URLs built from one
 * shared parameter set. reportLaunch, reportLogin and a focus loss in onAppStateChanged go through
 * reportEvent, which caches the URL in ReportCache, marks it pending and hands it to
 * AnalyticsUploader. Results return through onSuccess and onFailure. These clear the pending mark,
 * drop delivered URLs from the cache and send the next URL reloaded from the cache. The static
 * setters write the same parameter set, so getInstance must run first.
 */
package com.meltavex.gameskit.renren;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;

/**
 * Also serves as the uploader's callback. isValid is always true and the static instance keeps
 * this object reachable, so every result the uploader delivers comes back here.
 */
public final class AnalyticsSession implements RequestCallback
{
    private static AnalyticsSession instance;
    private static Context appContext;
    /**
     * Holds report URLs until a success removes them, so failed or unsent ones can be reloaded;
     * every use checks it for null.
     */
    private static ReportCache reportCache;
    
    private AnalyticsUploader requester;   //发送请求类
    /**
     * Outside observer; results reach it only while its isValid is true.
     */
    private RequestCallback listener; 
    /**
     * Set only by reportLaunch, so a focus loss before that, even after reportLogin, sends no end
     * event.
     */
    private boolean sessionStarted = false;

    private static SessionParams sessionParams; //基本数据
    private long launchTime = 0;  //首次启动时间（秒）
    private long startTime;       //本次启动时间（秒）
    /**
     * Running total in seconds of every end event's onlinetime, sent as activetime.
     */
    private long activeTime;
    /**
     * Zero until the first launch or login, then one more for each later reportLaunch; sent as
     * startcount.
     */
    private int startCount = 0;
    
    /**
     * URLs sent and not yet answered; a URL already here is not sent again.
     */
    private ArrayList<String> pendingUrls;
    /**
     * Cached URLs waiting to be resent one at a time from the head.
     */
    private ArrayList<String> queuedUrls;
    
    private int devMode = 1;  //1：线上模式  0：开发调试模式
    private boolean devModeChecked = false;
    
    /**
     * Refills the queue from the cache only when the queue is empty, then starts the first send;
     * each later completion sends the next one. Cache errors are only logged.
     */
    private void loadCachedRequests()
    {
        if(queuedUrls.size() <= 0 && reportCache != null) {
            try {
                ArrayList<String> cachedList = reportCache.loadList();
                if(!(queuedUrls.size() > 0) && cachedList != null && cachedList.size() > 0) {
                    SdkLog.info("cached requests:" + cachedList);
                    queuedUrls.addAll(cachedList);
                    sendNextQueued();
                }
            } catch (Exception e){
                SdkLog.error(e.getLocalizedMessage());
            }
        }
    }
    
    //eventType：1 启动，2 登陆，3 结束
    private void reportEvent(int eventType)
    {
        SdkLog.info("");
        // buildUrl gives null for a type outside 1 to 3, and then nothing is reported; devMode 1
        // picks the live server and 0 the test one.
        String baseUrl = AnalyticsUploader.buildUrl(eventType, devMode > 0);
        
        if(baseUrl != null) {
            String queryParams = getServiceInfo((Activity)appContext);
            // The end event adds the time since the last start: startTime 1000 and now 1060 give
            // onlinetime 60, and activetime grows by 60.
            if(eventType == 3) {
                //out
                long nowS = new Date().getTime()/1000L;
                long periodS = nowS - startTime;   //活动结束，判断活动开始至结束时长
                activeTime += periodS;
                queryParams += "&endtime=" + nowS + "&onlinetime=" + periodS + "&startcount=" + startCount + "&activetime=" + activeTime;
            }
            String url = baseUrl + "?" + queryParams;
            // An identical URL still in flight is neither cached nor sent again.
            if(!pendingUrls.contains(url)) {
                
                // Cached before sending, so the URL outlives a failure until onSuccess removes it.
                if(reportCache != null) {
                    try{
                        reportCache.addReport(url);
                    }catch (Exception e) {
                        SdkLog.error(e.getLocalizedMessage());
                    }
                }
                
                pendingUrls.add(url);
                RenRenGamesKitHttpRequestItem item = new RenRenGamesKitHttpRequestItem(eventType, url);
                requester.send(item, this);
            }
        }
    }
    
    /**
     * Sends the head of the queue unless that URL is already in flight, in which case it is just
     * dropped. An entry not built from either stats base is removed from the cache instead of
     * being sent. Type 0 is used because the queue keeps only URLs.
     */
    private synchronized void sendNextQueued()
    {
        if(queuedUrls.size() > 0) {
            String nextUrl = queuedUrls.get(0);
            queuedUrls.remove(0);
            if(!pendingUrls.contains(nextUrl)) {
                if(AnalyticsUploader.isLogUrl(nextUrl)) {
                    pendingUrls.add(nextUrl);
                    RenRenGamesKitHttpRequestItem item = new RenRenGamesKitHttpRequestItem(0, nextUrl);
                    requester.send(item, this);
                } else {
                    if(reportCache != null) {
                        try{
                            reportCache.removeReport(nextUrl);
                        }catch (Exception e) {
                            SdkLog.error(e.getLocalizedMessage());
                        }
                    }
                }
            }
        }
    }
    
    /**
     * The context is cast to Activity throughout, so it must be one. Platform, user and role start
     * as the text null until login or a setter replaces them.
     */
    private AnalyticsSession(Context context)
    {
        appContext = context;
        
        SdkLog.init(context);
        //先获取运行模式
        getDevMode((Activity)appContext);
        sessionParams = new SessionParams();
        sessionParams.setAppId(DeviceInfo.getAppId((Activity)appContext));
        sessionParams.setGameId(DeviceInfo.getGameId((Activity)appContext));
        sessionParams.setF(DeviceInfo.getF((Activity)appContext));
        sessionParams.setDomain(DeviceInfo.getDomain((Activity)appContext));
        sessionParams.setVersionId(DeviceInfo.getAppVersion((Activity)appContext));
        sessionParams.setPlatformId("null");
        sessionParams.setUserId("null");
        sessionParams.setRoleId("null");
        sessionParams.setAppType("android");
        sessionParams.setUuid1(DeviceInfo.buildUuid((Activity)appContext));
        sessionParams.setUuid2(DeviceInfo.buildUuid((Activity)appContext));
        sessionParams.setImei(DeviceInfo.getImei((Activity)appContext));
        sessionParams.setMac(DeviceInfo.getMac((Activity)appContext));
        String model = Build.MODEL;
        if(model == null || model.length() <= 0){
            model = "null";
        }
        sessionParams.setDeviceType(model);
        model = Build.MODEL;
        if(model == null || model.length() <= 0){
            model = "null";
        }
        sessionParams.setDetailDeviceType(model);
        sessionParams.setJailbroken("false");
        sessionParams.setSdkVersion("1.1.6.12");
        
        requester = new AnalyticsUploader(appContext);
        pendingUrls = new ArrayList<String>();
        queuedUrls = new ArrayList<String>();
        
        reportCache = ReportCache.getInstance(appContext);
    }
    
    /**
     * Does work only if no context is stored yet, which happens when the session was first created
     * with a null one. It then reads dev mode and the context-dependent parameters.
     */
    private static void initAppContext(Context context)
    {
        if(appContext == null && context != null) {
            appContext = context;
            SdkLog.init(context);
            SdkLog.info("");
            //先获取运行模式
            instance.getDevMode((Activity)appContext);
            sessionParams.setAppId(DeviceInfo.getAppId((Activity)appContext));
            sessionParams.setGameId(DeviceInfo.getGameId((Activity)appContext));
            sessionParams.setF(DeviceInfo.getF((Activity)appContext));
            sessionParams.setDomain(DeviceInfo.getDomain((Activity)appContext));
            sessionParams.setVersionId(DeviceInfo.getAppVersion((Activity)appContext));
            sessionParams.setUuid1(DeviceInfo.buildUuid((Activity)appContext));
            sessionParams.setUuid2(DeviceInfo.buildUuid((Activity)appContext));
            sessionParams.setImei(DeviceInfo.getImei((Activity)appContext));
            sessionParams.setMac(DeviceInfo.getMac((Activity)appContext));
            
            if(reportCache == null) {
                reportCache = ReportCache.getInstance(appContext);
            }
        }
    }
    
    //////////////////////////////////////////////////////////////////////////
    @Override
    public void onFailure(RenRenGamesKitHttpRequestItem item)
    {
        // The URL stays in the cache, so a failed report can be resent after a later reload; the
        // next queued URL is then sent.
        SdkLog.info("");
        pendingUrls.remove(item.getTheURL());
        if(listener != null && listener.isValid()) {
            listener.onFailure(item);
        }
        //queued request
        sendNextQueued();
    }

    @Override
    public boolean isValid()
    {
        return true;
    }

    /**
     * Removes the URL from pending and from the cache, tells the listener, then sends the next
     * queued URL, so the queue drains one URL per completed request.
     */
    @Override
    public void onSuccess(RenRenGamesKitHttpRequestItem item)
    {
        SdkLog.info("");
        pendingUrls.remove(item.getTheURL());
        if(reportCache != null){
            try{
                reportCache.removeReport(item.getTheURL());
            }catch (Exception e) {
                SdkLog.error(e.getLocalizedMessage());
            }
        }
        if(listener != null && listener.isValid()) {
            listener.onSuccess(item);
        }
        //queued request
        sendNextQueued();
    }
    
    //////////////////////////////////////////////////////////////////////////                                                      

    public static synchronized AnalyticsSession getInstance(Context context)
    {
        // Synchronized so concurrent first calls build only one session.
        if(instance == null) {
            instance = new AnalyticsSession(context);
        }
        
        initAppContext(context);
        
        return instance;
    }

    /**
     * Overwrites the ids with the given values. The first call stamps both launchTime and
     * startTime with the current time in seconds; each later call moves only startTime. Cached
     * reports are reloaded before the launch report is queued.
     */
    public final void reportLaunch(String gameId, String channel, String domain, String appId, String versionId)
    {
        SdkLog.info("");
        sessionStarted = true;
        sessionParams.setGameId(gameId);
        sessionParams.setF(channel);
        sessionParams.setDomain(domain);
        sessionParams.setAppId(appId);
        sessionParams.setVersionId(versionId);
        
        if(startCount <= 0) {
            //本次运行实例中首次启动Activity,记录启动时间到launchTime 与 startTime
            launchTime = new Date().getTime()/1000L;
            startTime = launchTime;
            startCount = 1;
        } else {
            //活动切换  记录活动开始时间到startTime startCount++
            startTime = new Date().getTime()/1000L;
            startCount++;
        }
        loadCachedRequests();
        reportEvent(1);
    }

    /**
     * Needs non-null userId and roleName, or else only a warning is logged. With no launch yet, it
     * stamps the start times so the URL carries no zeros, but it does not set sessionStarted.
     */
    public final void reportLogin(String userId, String roleName, String gameId, String platId)
    {
        SdkLog.info("");
        if(userId != null && roleName != null) {
            sessionParams.setUserId(userId);
            sessionParams.setRoleId(roleName);
            sessionParams.setGameId(gameId);
            sessionParams.setPlatformId(platId);
            
            //如果还没有发送start 则补发
            if(startCount <= 0) {
                launchTime = new Date().getTime()/1000L;
                startTime = launchTime;
                startCount = 1;
            }
            reportEvent(2);
        } else {
            Log.w("anesdk.examplekit.sdk.debug", "登陆汇报参数错误");
        }
    }

    private void reportExit()
    {
        SdkLog.info("");
        reportEvent(3);        
    }


    //////////////////////////////////////////////////////////////////////////

    public static void setDeviceToken(String token)
    {
        // Like the other static setters, writes to the shared parameter set used by every later
        // URL; sessionParams exists only after getInstance.
        SdkLog.info(token);
        sessionParams.setDeviceToken(token);
    }

    public static void setAccountId(String accountId)
    {
        SdkLog.info(accountId);
        sessionParams.setUserId(accountId);
    }

    public static void setDeviceModel(String deviceModel)
    {
        SdkLog.info(deviceModel);
        sessionParams.setDeviceType(deviceModel);
        sessionParams.setDetailDeviceType(deviceModel);
    }

    public static void setAppVersion(String appVersion)
    {
        SdkLog.info(appVersion);
        sessionParams.setVersionId(appVersion);
    }

    public static void setUserId(String userId)
    {
        SdkLog.info(userId);
        sessionParams.setUserId(userId);
    }

    public static void setChannel(String channel)
    {
        SdkLog.info(channel);
        sessionParams.setF(channel);
    }

    /**
     * Stores the value as the platform id, the field reportLogin also sets.
     */
    public static void setRegion(String platId)
    {
        SdkLog.info(platId);
        sessionParams.setPlatformId(platId);
    }
    public static void setPlatform(String platform)
    {
        SdkLog.info(platform);
        // Stores the value as the game id, the field reportLaunch and reportLogin also overwrite.
        sessionParams.setGameId(platform);
    }

    public final void onAppStateChanged(boolean hasFocus)
    {
        // Losing focus after the first reportLaunch sends an end event; gaining it sends nothing.
        if(sessionStarted && !hasFocus) {
            SdkLog.info("");
            reportEvent(3);
        }
    }
 
    public final void setListener(RequestCallback cb)
    {
        listener = cb;
    }

    /**
     * The parameters the next report would carry, before its event's own times.
     */
    public final String getServiceInfo(Activity activity)
    {
        // starttime and launchtime are 0 before the first launch or login.
        return "connecttype=" + DeviceInfo.getConnectType(activity) + "&starttime=" + startTime
                + "&launchtime=" + launchTime + "&" + sessionParams.toQueryString();
    }

    /**
     * Any positive value selects the live server (1) and anything else the test one (0).
     * getDevMode keeps this value once the manifest has been read.
     */
    public final void setDevMode(int value)
    {
        SdkLog.info("");
        if(value > 0) {
            devMode = 1;
        } else {
            devMode = 0;
        }
    }
    
    /**
     * Reads the manifest entry once. Only devmode_ plus exactly one character is accepted, so
     * devmode_0 gives 0 and devmode_1 gives 1, while devmode_10 or other text keeps the current
     * mode, which is 1 by default. A null activity leaves devModeChecked false so a later call
     * retries; a missing package still counts as checked.
     */
    public final int getDevMode(Activity activity)
    {
        SdkLog.info("");
        if(!devModeChecked) {
            if(activity == null) {
                Log.w("anesdk.examplekit.sdk.debug", "getDevelopMode activity is null");
            } else {
                PackageManager pm = activity.getPackageManager();
                try {
                    String pkgName = activity.getPackageName();
                    if(pm != null && pkgName != null) {
                        ApplicationInfo ai = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
                        if(ai != null) {
                            Bundle meta = ai.metaData;
                            if(meta != null) {
                                // getString yields null for a non-string value, which is then
                                // ignored.
                                String strDevelopMode = meta.getString("renrengameskit_devmode");
                                if(strDevelopMode != null && strDevelopMode.length() == "devmode_".length() + 1 && 
                                        strDevelopMode.startsWith("devmode_")) {
                                    String devModeVal = strDevelopMode.substring("devmode_".length());
                                    if(devModeVal.equals("1")) {
                                        //发布模式
                                        SdkLog.info("publish mode");
                                        devMode = 1;
                                    } else if(devModeVal.equals("0")) {
                                        //测试发布模式
                                        devMode = 0;
                                        SdkLog.info("develop mode");
                                    }
                                }
                            }
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    SdkLog.error(e.getLocalizedMessage());
                }
                devModeChecked = true;
            }
        } 
        return devMode;
    }

}
