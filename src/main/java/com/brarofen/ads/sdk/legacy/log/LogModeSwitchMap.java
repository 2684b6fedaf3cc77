package com.brarofen.ads.sdk.legacy.log;

class LogModeSwitchMap
{

    LogModeSwitchMap()
    {
    }

    static final int $SwitchMap$com$brarofen$ads$sdk$legacy$log$LogSender$LogMode[] =
        new int[LogSender.LogMode.values().length];

    static 
    {
        try
        {
            $SwitchMap$com$brarofen$ads$sdk$legacy$log$LogSender$LogMode[LogSender.LogMode.NONE.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$brarofen$ads$sdk$legacy$log$LogSender$LogMode[LogSender.LogMode.REAL_TIME.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$brarofen$ads$sdk$legacy$log$LogSender$LogMode[LogSender.LogMode.ON_LAUNCH.ordinal()] = 3;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$brarofen$ads$sdk$legacy$log$LogSender$LogMode[LogSender.LogMode.SCHEDULE.ordinal()] = 4;
        }
        catch (NoSuchFieldError e)
        {
        }
    }
}
