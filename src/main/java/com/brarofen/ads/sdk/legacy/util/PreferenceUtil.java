package com.brarofen.ads.sdk.legacy.util;

import android.content.SharedPreferences;

public class PreferenceUtil {

  /** Commits the editor off the calling thread. */
  public static void apply(SharedPreferences.Editor editor) {
    new Thread(new EditorCommitTask(editor)).start();
  }
}
