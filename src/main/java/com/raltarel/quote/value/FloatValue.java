package com.raltarel.quote.value;

/**
 * Holds a float value that is down converted from a double (thus there is some precision loss).
 */
public class FloatValue
{
    /** The float. */
    public float value;
    
    /**
     * ctor
     * 
     * @param v the value to set the float to in down converted format.
     */
    public FloatValue(double v)
    {
        // Rounds to the nearest float; magnitudes beyond float range become infinity.
        value = (float)v;
    }
}
