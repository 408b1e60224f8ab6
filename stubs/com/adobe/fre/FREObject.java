// Stand-in for the Adobe AIR runtime's Java API (the runtime is a host program and not served).
package com.adobe.fre;

/**
 * An ActionScript value as Java sees it. It keeps the value it was made from; a getter for
 * another type throws FRETypeMismatchException.
 */
public class FREObject
{
    final Object value;

    FREObject(Object value)
    {
        this.value = value;
    }

    /**
     * Never throws here, unlike AIR, which throws FREWrongThreadException when called off the
     * thread running the native function.
     */
    public static FREObject newObject(String value) throws FREWrongThreadException
    {
        return new FREObject(value);
    }

    public static FREObject newObject(int value) throws FREWrongThreadException
    {
        return new FREObject(Integer.valueOf(value));
    }

    public String getAsString()
        throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException
    {
        if(!(value instanceof String))
            throw new FRETypeMismatchException("not a String: " + value);
        return (String)value;
    }

    public int getAsInt()
        throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException
    {
        if(!(value instanceof Integer))
            throw new FRETypeMismatchException("not an int: " + value);
        return ((Integer)value).intValue();
    }

    @Override
    public String toString()
    {
        return String.valueOf(value);
    }
}
