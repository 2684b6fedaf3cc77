package com.brarofen.ads.sdk;

import com.brarofen.ads.sdk.IAppDownloadObserver;
import com.brarofen.ads.sdk.models.Ad;

interface IAppDownloadManager {
    void registerObserver(IAppDownloadObserver observer);
    void unregisterObserver(IAppDownloadObserver observer);
    void setTitle(String title);
    void startDownload(in Ad ad);
}
