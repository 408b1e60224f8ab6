// Stand-in for the Adobe AIR runtime's Java API (the runtime is a host program and not served).
package com.adobe.fre;

/**
 * The class an extension names in its descriptor: the runtime instantiates it, calls initialize()
 * and then createContext() for each ExtensionContext that ActionScript creates.
 */
public interface FREExtension
{
    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
