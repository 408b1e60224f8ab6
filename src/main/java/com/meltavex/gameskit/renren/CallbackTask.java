/*
 * Runnable posted to the uploader's Handler. On that Handler's thread it hands one finished
 * request to its callback, calling onSuccess or onFailure according to the stored result flag.
 */
package com.meltavex.gameskit.renren;

final class CallbackTask implements Runnable
{
    private boolean success;
    private RequestCallback callback;
    private RenRenGamesKitHttpRequestItem item;
    
    private AnalyticsUploader owner;
    
    CallbackTask(AnalyticsUploader uploader, 
                 boolean result, 
                 RequestCallback cb, 
                 RenRenGamesKitHttpRequestItem msg)
    {
        success = result;
        callback = cb;
        item = msg;
    }
    
    @Override
    public final void run()
    {
        if(success) {
            callback.onSuccess(item);
        } else {
            callback.onFailure(item);
        }
    }
}
