/*
 * Maps each LogSender.LogMode ordinal to a fixed case number from 1 to 4 so code can switch on
 * modes, and any mode not listed keeps the default 0.
 */
package com.brarofen.ads.sdk.legacy.log;

class LogModeSwitchMap
{

    LogModeSwitchMap()
    {
    }

    static final int CASES[] =
        new int[LogSender.LogMode.values().length];

    static 
    {
        // Each store has its own try, so a mode missing at run time is skipped without stopping
        // the stores after it.
        try
        {
            CASES[LogSender.LogMode.NONE.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            CASES[LogSender.LogMode.REAL_TIME.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            CASES[LogSender.LogMode.ON_LAUNCH.ordinal()] = 3;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            CASES[LogSender.LogMode.SCHEDULE.ordinal()] = 4;
        }
        catch (NoSuchFieldError e)
        {
        }
    }
}
