package com.brarofen.ads.sdk.legacy.log;

class LogUploadTask
    implements Runnable
{

    LogUploadTask(LogSender logsender)
    {
        owner = logsender;
    }

    public void run()
    {
        // Refreshes the sender's log lists from the log store
        owner.pendingLogs = owner.selectLogs(owner.logStore.loadLogs());
        owner.collectedLogs = owner.collectLogs();
    }

    final LogSender owner;
}
