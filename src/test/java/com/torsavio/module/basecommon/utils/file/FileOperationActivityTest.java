/*
 * Checks that FileOperationActivity, started through its launcher with a bitmap and a name, asks
 * the picker to create a document and writes the bitmap into the returned URI as PNG. This holds
 * even when the screen is recreated while the picker is open.
 */
package com.torsavio.module.basecommon.utils.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;

import com.torsavio.module.business.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FileOperationActivityTest extends AppTest {

  @Test
  public void thePickedDocumentReceivesTheBitmapAsPng() throws Exception {
    // Robolectric resolves no activity for ACTION_CREATE_DOCUMENT by default, so a picker is
    // registered with a matching filter: openable, default category and image/png.
    ComponentName picker = new ComponentName("com.android.documentsui", "Picker");
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(picker);
    IntentFilter filter = new IntentFilter(Intent.ACTION_CREATE_DOCUMENT);
    filter.addCategory(Intent.CATEGORY_OPENABLE);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    filter.addDataType("image/png");
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(picker, filter);

    Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
    FileOperationActivity.launcher.start(caller, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "trip.png");
    // The launcher starts FileOperationActivity from the caller, and that intent is built into the
    // screen here.
    Intent started = shadowOf(caller).getNextStartedActivity();
    ActivityController<FileOperationActivity> screen = Robolectric.buildActivity(FileOperationActivity.class, started).setup();
    // The screen starts the picker for result, with the file name as the suggested title.
    Intent pick = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
    assertEquals("trip.png", pick.getStringExtra(Intent.EXTRA_TITLE));
    // turned while the picker is open: the bitmap still goes to the document
    screen.recreate();

    File document = new File(RuntimeEnvironment.getApplication().getCacheDir(), "trip.png");
    // The result arrives on the recreated instance, with request code 1 and a file URI in the
    // cache directory.
    screen.get().onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(document)));
    // The first four bytes of the PNG file signature.
    byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
    assertArrayEquals(png, Arrays.copyOf(Files.readAllBytes(document.toPath()), 4));
    // Once the document is written, the screen finishes.
    assertTrue(screen.get().isFinishing());
  }
}
