/*
 * Wraps a SharedPreferences editor so that its synchronous commit() can be handed to anything that
 * takes a Runnable; the boolean result of the commit is dropped.
 */
package com.brarofen.ads.sdk.legacy.util;

import android.content.SharedPreferences.Editor;

final class EditorCommitTask implements Runnable {

  final Editor editor;

  EditorCommitTask(Editor editor) {
    super();
    this.editor = editor;
  }

  @Override
  public final void run() {
    editor.commit();
  }
}
