/*
 * Pool task that performs one upload. Unless the callback is already gone, it calls httpGet with
 * the item's URL, stores the response or the thrown error on the item, and passes the outcome to
 * notifyCallback. Every Throwable, network errors included, becomes a failure result.
 */
package com.meltavex.gameskit.renren;

import java.lang.ref.WeakReference;

final class RequestTask implements Runnable
{
    private WeakReference<RequestCallback> callbackRef;
    private RenRenGamesKitHttpRequestItem item;
    
    private AnalyticsUploader owner;

    RequestTask(AnalyticsUploader uploader, WeakReference<RequestCallback> ref, RenRenGamesKitHttpRequestItem requestItem)
    {
        owner = uploader;
        callbackRef = ref;
        item = requestItem;
    }
    
    @Override
    public final void run()
    {
        // A gone callback means no request is made and no result is delivered.
        if(!AnalyticsUploader.isCallbackGone(callbackRef)) {
            try {
                String resp = AnalyticsUploader.httpGet(item.getTheURL());
                
                if(resp != null) {
                    item.setSuccessMsg(resp);
                    owner.notifyCallback(callbackRef, item, true);
                } else {
                    Exception e = new IllegalArgumentException("汇报失败，可能是参数错误");
                    item.setFailError(e);
                    owner.notifyCallback(callbackRef, item, false);
                }
            } catch (Throwable t) {
                item.setFailError(t);
                owner.notifyCallback(callbackRef, item, false);
            }
        }
    }
}
