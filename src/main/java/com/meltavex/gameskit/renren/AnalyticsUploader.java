/*
 * Sends report URLs as HTTP GETs on a small thread pool and delivers each outcome to a callback
 * through a Handler. send queues a RequestTask that holds the callback weakly. The task runs
 * httpGet, stores the response or error on the item and calls notifyCallback, which posts a
 * CallbackTask to the handler. buildUrl and isLogUrl map event types to page URLs and recognise
 * URLs built from either base.
 */
package com.meltavex.gameskit.renren;

import android.content.Context;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AnalyticsUploader
{
    private final BlockingQueue<Runnable> workQueue; 
    private final ExecutorService executor; 
    private final ThreadFactory threadFactory;
    /**
     * Bound to the context's main looper, or to the constructing thread's looper when no context
     * is given; callbacks run there.
     */
    final Handler handler;
    
    private static int typeStart = 1;
    private static int typeLogin = 2;
    private static int typeEnd = 3;
    
    private static final String onlineBaseUrl = "http://stats.example/";
    private static final String testBaseUrl = "http://test.stats.example/ane/log/";
    
    /**
     * Indexed by event type minus one.
     */
    public static String[] pageNames = { "run_ane.html", "login_ane.html", "end_ane.html" };
    
    /**
     * Returns null for a type outside 1 to pageNames.length, for example 0 or 4.
     */
    public static String buildUrl(int type, boolean publishMode)
    {
        String url = null;
        if(type > 0 && type <= pageNames.length) {
            if(publishMode) {
                url = onlineBaseUrl + pageNames[type-1];
            } else {
                url = testBaseUrl + pageNames[type-1];
            }
        }
        return url;
    }
    
    /**
     * Runs on a pool thread and checks the callback again, since it may have been collected or
     * turned invalid during the request.
     */
    void notifyCallback(WeakReference<RequestCallback> weakRef, 
                               RenRenGamesKitHttpRequestItem item, 
                               boolean success)
    {
        SdkLog.info("");
        RequestCallback callback = weakRef.get();
        if(callback != null && callback.isValid()) {
            handler.post(new CallbackTask(this, success, callback, item));
        } else {
            SdkLog.info("弱引用释放或者Callback失效");
        }
    }
    
    /**
     * The weak reference keeps the uploader from holding the callback alive; if the callback is
     * gone when the task runs, nothing is sent.
     */
    public final void send(RenRenGamesKitHttpRequestItem item, RequestCallback cb)
    {
        WeakReference<RequestCallback> weakSrc = new WeakReference<RequestCallback>(cb);
        executor.execute(new RequestTask(this, weakSrc, item));
    }
    
    static boolean isCallbackGone(WeakReference<RequestCallback> weakRef)
    {
        boolean gone = false;
        RequestCallback callback = weakRef.get();
        if(callback == null || !callback.isValid()) {
            gone = true;
        }
        return gone;
    }
    
    public static boolean isLogUrl(String url)
    {
        boolean isLogUrl = false;
        if(url != null && url.length() > 0) {
            if(url.startsWith(onlineBaseUrl) || url.startsWith(testBaseUrl)) {
                isLogUrl = true;
            }
        }
        return isLogUrl;
    }
    
    /**
     * Joins response lines without separators and returns an empty string, never null, for an
     * empty body. Timeouts (8 s connect, 10 s read) and the IOException that getInputStream throws
     * for HTTP error statuses are logged and rethrown after the finally block closes everything.
     */
    static String httpGet(String urlStr) throws Exception
    {
        StringBuilder respBuilder = new StringBuilder("");
        URL url = null;
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        InputStream is = null;
        try {
            
            url = new URL(urlStr);
            conn = (HttpURLConnection)url.openConnection();
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("GET");
            conn.setUseCaches(false);
            conn.connect();
            is = conn.getInputStream();
            reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while( (line = reader.readLine()) != null) {
                respBuilder.append(line);
            }
        
        } catch (Exception e) {
            SdkLog.logException(e);
            throw e;
        
        } finally {
            
            if(reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    SdkLog.logException(e);
                }
            }
            if(is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    SdkLog.logException(e);
                }
            }
            if(conn != null) {
                conn.disconnect();
            }
        }
        return respBuilder.toString();
    }
    
    public AnalyticsUploader(Context context)
    {
        workQueue = new LinkedBlockingQueue<Runnable>(3); 
        threadFactory = new RequestThreadFactory(this);            
        // At most three threads run and three tasks wait. A further request evicts the oldest
        // waiting one, whose callback then never runs. Threads above the core two exit after 5
        // idle seconds.
        executor = new ThreadPoolExecutor(2, 3, 5, TimeUnit.SECONDS, 
                    workQueue, threadFactory, 
                    new ThreadPoolExecutor.DiscardOldestPolicy());
    
        if(context != null) {
            handler = new Handler(context.getMainLooper());
        } else {
            handler = new Handler();
        }
    }
}
