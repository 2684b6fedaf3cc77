package com.brarofen.ads.sdk.utils;

import android.content.Context;
import android.os.Environment;

import com.brarofen.ads.sdk.legacy.util.DeviceInfo;

import java.io.File;

public class StorageUtils {

  /** The SDK's folder of that name, on external storage when it is mounted. */
  public static File createDirectory(Context context, String name) {
    File dir = new File(DeviceInfo.isExternalStorageMounted()
        ? Environment.getExternalStorageDirectory() : context.getFilesDir(), name);
    dir.mkdirs();
    return dir;
  }
}
