/*
 * File-system helpers that delete single files or whole directory trees and read the first line of
 * a file. They report failures through return values or silence rather than exceptions.
 */
package com.brarofen.ads.sdk.legacy.util;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class FileUtils {

  /**
   * Null or empty paths and directories are ignored; only a regular file is removed, and the
   * result of its delete is dropped.
   */
  public static void deleteFile(String path) {
    if (TextUtils.isEmpty(path)) {
      return;
    }
    File file = new File(path);
    if (file.exists()) {

      if (file.isFile()) {
        file.delete();
      }
    }
  }

  public static boolean fileExists(String path) {
    return new File(path).exists();
  }

  /**
   * Returns "" when the file can't be opened or read, and null for an empty file, because readLine
   * returns null at the end of the stream.
   */
  public static String readFirstLine(String path) {
    String result = "";
    BufferedReader reader = null;
    try {
      reader = new BufferedReader(new FileReader(path));
      result = reader.readLine();
      reader.close();
    } catch (Exception e) {
      result = "";
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return result;
  }

  /**
   * Works depth-first: files and subdirectories are removed before the directory itself, so the
   * final delete acts on an emptied directory. A path with or without a trailing separator gives
   * the same child paths; for example, "a/" and "a" both give "a/b".
   */
  public static void deleteDirectory(String dirPath) {
    File file = new File(dirPath);
    if (!file.exists()) {
      return;
    }
    if (!file.isDirectory()) {
      return;
    }

    String[] tempList = file.list();
    if (tempList == null) {
      return;
    }

    for (String temp : tempList) {
      if (temp == null) {
        continue;
      }

      String subdir;
      if (dirPath.endsWith(File.separator)) {
        subdir = dirPath + temp;
      } else {
        subdir = dirPath + File.separator + temp;
      }

      File subFile = new File(subdir);

      if (subFile.isFile()) {
        subFile.delete();
      }
      if (subFile.isDirectory()) {
        deleteDirectory(subdir);
      }
    }
    file.delete();
  }
}
