/*
 * start must run before a test first touches AnalyticsSession or ReportCache. It nulls their
 * static fields by reflection, so the next getInstance builds new objects.
 */
package com.meltavex.gameskit.renren;

import java.lang.reflect.Field;

/**
 * Each test is a new start of the AIR app's process: the kit's singletons are dropped, as they are
 * when the process ends.
 */
final class FreshProcess
{
    static void start() throws Exception
    {
        clear(AnalyticsSession.class, "instance", "appContext", "reportCache", "sessionParams");
        clear(ReportCache.class, "instance");
    }

    private static void clear(Class<?> type, String... names) throws Exception
    {
        for (String name : names) {
            // A renamed field throws NoSuchFieldException here, which fails the test instead of
            // quietly keeping old state.
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            // The null receiver works because these fields are static.
            field.set(null, null);
        }
    }
}
