// Stand-in for the Adobe AIR runtime's Java API (the runtime is a host program and not served).
package com.adobe.fre;

public class FREInvalidObjectException extends Exception
{
    public FREInvalidObjectException(String message)
    {
        super(message);
    }
}
