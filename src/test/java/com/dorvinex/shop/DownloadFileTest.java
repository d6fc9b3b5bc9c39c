/*
 * Tests the update download in the XieYi screen under Robolectric. The first test waits for the
 * downloaded file and for the install intent that follows it. The second checks that a failed
 * download closes the progress dialog and shows a toast. Both tests poll with the inherited
 * waitFor, because the result arrives some time after DownloadFile returns.
 */
package com.dorvinex.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.dorvinex.shop.view.act.XieYi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class DownloadFileTest extends ShopTest {

    @Test
    public void downloadsTheApkFromTheShopAndOffersToInstallIt() throws Exception {
        XieYi activity = Robolectric.buildActivity(XieYi.class).setup().get();
        File apk = new File("/sdcard/maoguo_apk/newapp.apk");
        // The file is deleted first, so the read at the end can only pass on bytes this run wrote,
        // not on a file left by an earlier run.
        apk.delete();

        activity.DownloadFile("http://www.mall.example/download/newapp.apk");
        // The view intent is started only once the download completes, so the test polls for it
        // instead of checking once.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("APK build 1.02"));
    }

    /** A download link the shop no longer serves: the progress dialog closes and the user is told. */
    @Test
    public void aFailedDownloadClosesTheProgressAndSaysSo() throws Exception {
        XieYi activity = Robolectric.buildActivity(XieYi.class).setup().get();
        activity.DownloadFile("http://www.mall.example/download/oldapp.apk");
        activity.showUpdate_bass();
        // The progress dialog is taken as the latest dialog shown. It must still be open before
        // the failure arrives, so the test can watch it close.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The wait ends on the failure toast. Only then is the dialog expected to be hidden.
        waitFor(() -> "下载失败，请稍后重试！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
    }
}
