/*
 * Receives upload results; isValid false makes the uploader skip them.
 */
package com.meltavex.gameskit.renren;

public interface RequestCallback
{
    boolean isValid();
    
    void onSuccess(RenRenGamesKitHttpRequestItem item);
    
    void onFailure(RenRenGamesKitHttpRequestItem item);
}
