/*
 * Saves a bitmap to a document the user picks in the system "create document" screen.
 * Launcher.start puts the bitmap and suggested name in static fields and then starts the activity,
 * so both must be set before onCreate runs. onCreate opens the picker for a PNG with request code
 * 1. onActivityResult writes the bitmap to the returned Uri, reports that Uri (or null when there
 * is no result) to FileSaveReporter and finishes. onDestroy clears the static hand-off only when
 * the activity is finishing.
 */
package com.torsavio.module.basecommon.utils.file;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件操作
 *
 */
public final class FileOperationActivity extends Activity {

    /**
     * Suggested document title passed to the picker; null makes createFile build a timestamp name.
     */
    public static String pendingFileName;
    /**
     * Bitmap written by saveBitmapToUri; held statically from Launcher.start until the finishing
     * onDestroy.
     */
    public static Bitmap pendingBitmap;

    public static final Launcher launcher = new Launcher();

    public static final void setPendingBitmap(Bitmap bitmap) {
        pendingBitmap = bitmap;
    }

    public static final void setPendingFileName(String fileName) {
        pendingFileName = fileName;
    }

    // 打开新的Activity来创建文件
    public final void createFile(
            Activity activity,
            int requestCode,
            String fileName
    ) {
        // A null name becomes the current time in the pattern below (14 digits, down to the
        // second) plus ".png".
        if (fileName == null) {
            fileName = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
                    .format(new Date()) + ".png";
        }
        Intent startIntent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        startIntent.addCategory(Intent.CATEGORY_OPENABLE);
        startIntent.setType("image/png");
        startIntent.putExtra(Intent.EXTRA_TITLE, fileName);
        try {
            // When no activity resolves the intent, nothing is started and only an error is
            // logged.
            if (startIntent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivityForResult(startIntent, requestCode);
            } else {
                Log.e("===", "===createFile: No Activity found");
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    // 接收创建文件的返回值
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Only request code 1, the one onCreate passes, is handled; any other code neither reports
        // nor finishes.
        if (1 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                if (resultData != null) {
                    Uri uri = resultData.getData();
                    if (uri != null) {

                        // Writing happens before the report, so the reported Uri already holds the
                        // PNG; if writing throws, the report and finish below are not reached.
                        saveBitmapToUri(uri);
                        com.bralevex.library.util.storage.FileSaveReporter.Companion.getInstance().report(uri);
                    } else {
                        com.bralevex.library.util.storage.FileSaveReporter.Companion.getInstance().report(null);
                    }
                } else {
                    com.bralevex.library.util.storage.FileSaveReporter.Companion.getInstance().report(null);
                }
            } else {
                com.bralevex.library.util.storage.FileSaveReporter.Companion.getInstance().report(null);
            }
            // Finishing here makes the following onDestroy clear both static fields.
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker opens on the first onCreate, using the name stored by Launcher.start; a
        // recreated activity (after a rotation) waits for the picker already open.
        if (savedInstanceState == null) {
            createFile(this, 1, pendingFileName);
        }
    }

    @Override
    public void onDestroy() {
        // Clears the hand-off once the activity ends, so the bitmap is not kept alive; a
        // recreation keeps it for the picker's result.
        if (isFinishing()) {
            pendingFileName = null;
            pendingBitmap = null;
        }
        super.onDestroy();
    }

    /**
     * Opens the Uri for writing, wraps its descriptor in a FileOutputStream and compresses
     * pendingBitmap into it as PNG. PNG is lossless, so the quality argument has no effect. A null
     * descriptor or a null pendingBitmap means nothing is written. The stream is closed before the
     * descriptor, and each closeFinally attaches a close failure as suppressed to the failure
     * recorded above it.
     */
    public final void saveBitmapToUri(Uri uri) {
        try {
            Application application = this.getApplication();
            ParcelFileDescriptor descriptor = application.getContentResolver().openFileDescriptor(uri, "w");
            if (descriptor != null) {
                Throwable descriptorFailure = null;

                try {
                    FileDescriptor fileDescriptor = descriptor.getFileDescriptor();
                    FileOutputStream stream = new FileOutputStream(fileDescriptor);
                    Throwable streamFailure = null;

                    try {
                        Bitmap bitmap = pendingBitmap;
                        if (bitmap != null) {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            stream.flush();
                        }
                    } catch (Throwable streamError) {
                        // Recorded so closeFinally can add a close error to this one instead of
                        // replacing it.
                        streamFailure = streamError;
                        throw streamError;
                    } finally {
                        CloseableKt.closeFinally(stream, streamFailure);
                    }
                } catch (Throwable descriptorError) {
                    descriptorFailure = descriptorError;
                    throw descriptorError;
                } finally {
                    CloseableKt.closeFinally(descriptor, descriptorFailure);
                }

            }
        } catch (Throwable error) {
            // Any failure, checked IOException included, is rethrown unchanged instead of being
            // wrapped.
            throw FileOperationActivity.<RuntimeException>sneakyThrow(error);
        }
    }

    // 不声明地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original Throwable is thrown as is; the
        // RuntimeException return type only lets callers write "throw".
        throw (T) thrown;
    }

    /**
     * 静态启动类，外部调用启动Activity
     */
  public final static class Launcher{
        public Launcher() {
        }

        /**
         * Activity and bitmap must be non-null, or checkNotNullParameter throws; fileName may be
         * null. The fields are set before startActivity so that onCreate finds them.
         */
        public final void start(Activity activity, Bitmap bitmap, String fileName){
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(bitmap, "bitmap");
            setPendingFileName(fileName);
            setPendingBitmap(bitmap);
            activity.startActivity(new Intent(activity, FileOperationActivity.class));
        }
    }

}
