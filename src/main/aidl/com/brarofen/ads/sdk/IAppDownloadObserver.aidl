package com.brarofen.ads.sdk;

import com.brarofen.ads.sdk.models.Ad;

interface IAppDownloadObserver {
    void onDownloadStart(in Ad ad);
    void onDownloadProgress(in Ad ad, int percent);
    void onDownloadFailed(in Ad ad, String reason);
    void onDownloadFinished(in Ad ad);
}
