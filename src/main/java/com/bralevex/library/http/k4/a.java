package com.bralevex.library.http.k4;

import android.net.Uri;

import com.bralevex.library.log.LogUtil;

/**
 * Where a file save reports its outcome: the document written, or null when none was.
 */
public final class a {

  public static final Holder c = new Holder();

  private static final a INSTANCE = new a();

  public void a(Uri uri) {
    LogUtil.i("FileOperation", uri != null ? "saved to " + uri : "nothing saved");
  }

  public static final class Holder {
    public a a() {
      return INSTANCE;
    }
  }
}
