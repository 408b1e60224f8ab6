/*
 * Creates non-daemon, numbered threads for the upload pool; the counter wraps back to 1 after the
 * thread numbered 9999 is created.
 */
package com.meltavex.gameskit.renren;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class RequestThreadFactory implements ThreadFactory
{
    private final AtomicInteger threadCounter = new AtomicInteger(1);
    private AnalyticsUploader owner;
    
    RequestThreadFactory(AnalyticsUploader uploader)
    {
    }
    
    @Override
    public final Thread newThread(Runnable runnable)
    {
        Thread thread = new Thread(runnable, "ExampleKit Request Async #" + threadCounter.getAndIncrement());
        // getAndIncrement leaves 10000 after thread 9999, so the check resets the counter and
        // numbering restarts at 1.
        int count = threadCounter.get();
        if (count >= 10000)
            threadCounter.set(1);
        thread.setDaemon(false);
        return thread;
    }

}
