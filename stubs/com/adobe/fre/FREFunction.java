// Stand-in for the Adobe AIR runtime's Java API (the runtime is a host program and not served).
package com.adobe.fre;

/**
 * A native function that ActionScript calls by the name its context's getFunctions() gives it.
 */
public interface FREFunction
{
    FREObject call(FREContext context, FREObject[] args);
}
