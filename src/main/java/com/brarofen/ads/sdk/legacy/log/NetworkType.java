/*
 * Three network states, each with a fixed int code that getValue returns.
 */
package com.brarofen.ads.sdk.legacy.log;

public enum NetworkType
{
    NONE(0), WIFI(1), MOBILE(2);

    private NetworkType(int value)
    {
        this.value = value;
    }

    public final int getValue()
    {
        return value;
    }

    private int value;
}
