/*
 * Writes the given udid text to a fixed file under the device's shared temporary directory. Before
 * writing, it deletes an older config directory and any previous file. The write happens between
 * UDIDUtil.beforeUdidFileWrite and afterUdidFileWrite, and any Exception is printed and swallowed.
 */
package com.brarofen.ads.sdk.legacy.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

final class UdidFileWriter implements Runnable {

  final String content;

  UdidFileWriter(String content) {
    super();
    this.content = content;
  }

  @Override
  public final void run() {
    try {
      UDIDUtil.beforeUdidFileWrite();
      FileUtils.deleteDirectory("/data/local/tmp/.config");
      FileUtils.deleteFile("/data/local/tmp/.wdj_config/.udid");
      File targetFile = new File("/data/local/tmp/.wdj_config/.udid");
      // mkdirs creates the parent directory when it is missing; its result isn't checked, so a
      // failure only shows up when FileWriter opens the file.
      targetFile.getParentFile().mkdirs();
      BufferedWriter writer = new BufferedWriter(new FileWriter(
          targetFile));
      try {
        writer.write(content);
      } finally {
        writer.close();
        // Reached only when the file was opened; an earlier failure skips it and goes straight to
        // the catch.
        UDIDUtil.afterUdidFileWrite();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
