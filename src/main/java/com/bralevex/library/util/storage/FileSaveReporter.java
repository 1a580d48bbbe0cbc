/*
 * A single instance, reached from Java as FileSaveReporter.Companion.getInstance(), logs each save
 * under the tag FileOperation: the document's Uri when one was written, otherwise "nothing saved".
 */
package com.bralevex.library.util.storage;

import android.net.Uri;

import com.bralevex.library.log.LogUtil;

/**
 * Where a file save reports its outcome: the document written, or null when none was.
 */
public final class FileSaveReporter {

  public static final Companion Companion = new Companion();

  private static final FileSaveReporter INSTANCE = new FileSaveReporter();

  public void report(Uri uri) {
    LogUtil.i("FileOperation", uri != null ? "saved to " + uri : "nothing saved");
  }

  public static final class Companion {
    public FileSaveReporter getInstance() {
      return INSTANCE;
    }
  }
}
