// Stand-in for the Adobe AIR runtime's Java API (the runtime is a host program and not served).
package com.adobe.fre;

public class FREWrongThreadException extends Exception
{
    public FREWrongThreadException(String message)
    {
        super(message);
    }
}
