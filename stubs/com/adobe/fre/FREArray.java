// Stand-in for the Adobe AIR runtime's Java API (the runtime is a host program and not served).
package com.adobe.fre;

import java.util.Arrays;

/**
 * An ActionScript Array: holds the elements it was made from.
 */
public class FREArray extends FREObject
{
    /**
     * Fixed once made: this stub has none of AIR FREArray's setters, such as setObjectAt or
     * setLength.
     */
    private final FREObject[] elements;

    private FREArray(FREObject[] elements)
    {
        super(elements);
        this.elements = elements;
    }

    /** Host side: the array ActionScript passes in. */
    public static FREArray newArray(FREObject... elements)
    {
        return new FREArray(elements.clone());
    }

    public long getLength() throws FREInvalidObjectException, FREWrongThreadException
    {
        return elements.length;
    }

    public FREObject getObjectAt(long index) throws FREInvalidObjectException, FREWrongThreadException
    {
        if(index < 0 || index >= elements.length)
            throw new FREInvalidObjectException("no element at " + index);
        return elements[(int)index];
    }

    @Override
    public String toString()
    {
        return Arrays.toString(elements);
    }
}
