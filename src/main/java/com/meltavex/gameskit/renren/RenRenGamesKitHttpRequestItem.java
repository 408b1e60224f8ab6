/*
 * An item is made with its type and URL fixed; the package-private setters record the outcome
 * later, and of the four values only the URL is read back here.
 */
package com.meltavex.gameskit.renren;

/**
 * One report request: its event type (0 for a cached resend), its URL, and the server's answer or
 * the failure once it is done.
 */
public final class RenRenGamesKitHttpRequestItem
{
    private final int type;
    private final String theURL;
    private String successMsg;
    private Throwable failError;

    /**
     * Package-private, so items are created only by code in this package.
     */
    RenRenGamesKitHttpRequestItem(int type, String url)
    {
        this.type = type;
        this.theURL = url;
    }

    public String getTheURL()
    {
        return theURL;
    }

    void setSuccessMsg(String msg)
    {
        successMsg = msg;
    }

    void setFailError(Throwable error)
    {
        failError = error;
    }
}
