/*
 * Static logger that writes to the Android log under one fixed tag, but only when the app's
 * manifest meta-data holds the show-log entry. init reads that flag once, from the first non-null
 * context; until then, or when the entry is absent, every method logs nothing and returns 0.
 * Messages are prefixed by callerTag, which tries to name the calling class and method from the
 * current stack trace.
 */
package com.meltavex.gameskit.renren;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public final class SdkLog
{
    private static boolean initialized = false;
    private static boolean enabled = false;
    private static String tag = "anesdk.examplekit.sdk.debug";
    
    public static void init(Context context)
    {
        if(!initialized && context != null) {
            PackageManager pm = context.getPackageManager();
            try {
                String pkgName = context.getPackageName();
                if(pm != null && pkgName != null) {
                    ApplicationInfo ai = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
                    if(ai != null) {
                        Bundle meta = ai.metaData;
                        if(meta != null) { 
                            // Only presence counts: any value, even false, turns logging on.
                            Object showlog = meta.get("renrengameskit_showlog");
                            if(showlog != null) {
                                enabled = true;
                            }
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                
            }
            // Set after the first non-null context even if the lookup fails, so init never
            // retries.
            initialized = true;
        }
    }
    
    /**
     * Returns what Log.e returns, or 0 when logging is off; the message follows the caller tag
     * after a space.
     */
    public static int error(String msg)
    {
        int result = 0;
        if(enabled) {
            result = Log.e(tag, callerTag("e") + " " + msg);
        }
        return result;
    }
    
    private static int verbose(String msg)
    {
        int result = 0;
        if(enabled) {
            result = Log.v(tag, callerTag("v") + msg);
        }
        return result;
    }

    private static int verboseTrace(String msg)
    {
        int result = 0;
        if(enabled) {
            result = Log.v(tag, callerTag("v") + msg);
        }
        return result;
    }

    private static int debugTrace(String msg)
    {
        int result = 0;
        if(enabled) {
            result = Log.d(tag, callerTag("d") + " " + msg);
        }
        return result;
    }

    private static int warnTagged(String level, String msg)
    {
        int result = 0;
        if(enabled) {
            result = Log.w(tag, callerTag("w") + level + " " + msg);
        }
        return result;
    }
    /**
     * The public warn and info pass an empty level, so the text is the caller tag, a space, then
     * the message.
     */
    public static int warn(String msg)
    {
        return warnTagged("", msg);
    }
    
    /**
     * The with-cause variants hand the throwable to Log, which appends its stack trace, and they
     * omit the caller tag.
     */
    private static int warnWithCause(String level, String msg, Throwable tr)
    {
        int result = 0;
        if(enabled) {
            result = Log.w(tag, level + ": " + msg, tr);
        }
        return result;
    }

    private static int infoTagged(String level, String msg)
    {
        int result = 0;
        if(enabled) {
            result = Log.i(tag, callerTag("i") + level + " " + msg);
        }
        return result;
    }
    public static int info(String msg)
    {
        return infoTagged("", msg);
    }

    private static int infoWithCause(String level, String msg, Throwable tr)
    {
        int result = 0;
        if(enabled) {
            result = Log.i(tag, level + ": " + msg, tr);
        }
        return result;
    }

    private static int debugTagged(String level, String msg)
    {
        int result = 0;
        if(enabled) {
            result = Log.d(tag, callerTag("d") + level + " " + msg);
        }
        return result;
    }

    private static int debugWithCause(String level, String msg, Throwable tr)
    {
        int result = 0;
        if(enabled) {
            result = Log.d(tag, level + ": " + msg, tr);
        }
        return result;
    }

    private static int errorTagged(String level, String msg)
    {
        int result = 0;
        if(enabled) {
            result = Log.e(tag, callerTag("e") + level + " " + msg);
        }
        return result;
    }    
       
    private static int errorWithCause(String level, String msg, Throwable tr)
    {
        int result = 0;
        if(enabled) {
            result = Log.e(tag, level + ": " + msg, tr);
        }
        return result;
    }

    private static int verboseWithCause(String level, String msg, Throwable tr)
    {
        int result = 0;
        if(enabled) {
            result = Log.v(tag, level + ": " + msg, tr);
        }
        return result;
    }

    /**
     * Formats the exception as its class name, then :message when there is one, then one stack
     * frame per line. For example, java.io.IOException:timeout is followed by the frames. The
     * result is logged at warn level. Errors while formatting are swallowed, and whatever was
     * built is still logged.
     */
    public static int logException(Exception e)
    {
        StackTraceElement[] traces = e.getStackTrace();
        StringBuilder builder = new StringBuilder();
        try {
            String exType = e.getClass().getName();
            
            String exMsg = e.getMessage();
            if(exMsg != null) {
                exType += ":" + exMsg;
            }
            builder.append(exType + "\n");
            
            for(StackTraceElement elem : traces) {
                builder.append(elem.toString() + "\n");
            }
        } catch (Exception exc) {
            
        }
        return warnTagged("", builder.toString());
    }
    
    ///////////////////////////////////////////////////////////////////////////////////////////////
    private static String callerTag(String type)
    {//方法类型，字符串类型
        // Scans a fresh stack trace for the first frame whose method name equals type, ignoring
        // case. It takes the frame after that one, or the one after that if the next frame has the
        // same name too. No match, or fewer than two frames after the match, gives an empty
        // string.
        StackTraceElement caller = null; 

        StackTraceElement[] fstack = new Throwable().getStackTrace();
        for(int i = 0; i < fstack.length; i++) {
            if(fstack[i].getMethodName().equalsIgnoreCase(type) && i + 2 < fstack.length) {
                if(fstack[i+1].getMethodName().equalsIgnoreCase(type)) {
                    caller = fstack[i+2];
                } else {
                    caller = fstack[i+1];
                }
                break;
            }
        }
        if(caller == null) {
            return "";
        }
        // Drops the package and anything from the first $, so com.a.Outer$Inner with method run
        // gives Outer-> run():.
        String fullClassName = caller.getClassName();
        String className = "";
        if(fullClassName.contains("$")) {
            className = fullClassName.substring(fullClassName.lastIndexOf(".") + 1, fullClassName.indexOf("$"));
        } else {
            className = fullClassName.substring(fullClassName.lastIndexOf(".") + 1);
        }
        return className + "-> " + caller.getMethodName() + "():";
    }
    
}
