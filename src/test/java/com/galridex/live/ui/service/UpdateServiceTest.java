/*
 * Drives the in-app update from its offer to the end of the download. An update answer naming an
 * APK stored on the test server is put in a system property, and after login the main screen must
 * show the offer; confirming it starts UpdateService. FileDownloader's download service is then
 * hosted in this process, and UpdateService runs with that intent while the main looper is pumped
 * until the result notification appears. The checks cover the progress range, the file's bytes,
 * and a failure result with no activity launched.
 */
package com.galridex.live.ui.service;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.galridex.live.JobTestBase;
import com.galridex.live.R;
import com.galridex.live.utils.GalriDexUtils;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowStatFs;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Job 44: the update the check offers on the main screen is downloaded, with its progress, and checked before install. */
public class UpdateServiceTest extends JobTestBase {

    @After
    public void noUpdateOffered() {
        // System properties live for the whole JVM, so leaving this set would offer the update to
        // later tests as well.
        System.clearProperty("pgyer.update");
    }

    @Test
    public void offeredUpdateDownloadsWithProgressAndForeignSignatureIsRefused() throws Exception {
        // 新版本：一个同包名但没有本应用签名的安装包（这次构建的资源包），放在后台的文件服务上
        Properties build = new Properties();
        build.load(getClass().getClassLoader().getResourceAsStream("com/android/tools/test_config.properties"));
        // The package's bytes are kept for the byte-for-byte comparison after the download.
        byte[] apk = Files.readAllBytes(Paths.get(build.getProperty("android_resource_apk")));
        String url = server.state().storeUpload("galridex-2.apk", "application/vnd.android.package-archive", apk);
        // The answer has code 0 and versionCode 2, with the stored file's URL as the download
        // link.
        System.setProperty("pgyer.update", "{\"code\":0,\"data\":{\"versionCode\":\"2\",\"downloadURL\":\"" + url + "\"}}");

        login("13800000003");
        Activity main = openApp();
        waitUntil("update offered", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(main.findViewById(R.id.tv_main_bottom_tip).isShown());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rb_command_confirm).performClick();
        // Takes the start-service intent that the confirm click produced; the same intent is used
        // to build UpdateService below.
        Intent update = shadowOf(main).getNextStartedService();
        assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());

        // 系统的部分：存储有空间，FileDownloader 绑定它的下载服务，然后启动 UpdateService
        ShadowStatFs.registerStats(GalriDexUtils.getDownloadFile().getParentFile(), 100000, 100000, 100000);
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric does not create services for bindService, so the download service is built
        // here and its binder is handed out for that component.
        FileDownloadService downloads = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), downloads.onBind(new Intent()));
        // each download message its own main-thread task, so the progress notification can be seen
        FileDownloader.disableAvoidDropFrame();
        // UpdateService is started only after the binder is registered, so FileDownloader's bind
        // finds it.
        Robolectric.buildService(UpdateService.class, update).create().startCommand(0, 1);

        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        int lastProgress = -1;
        long end = System.currentTimeMillis() + 15000;
        // 1001 is the progress notification and 1002 the result; the 15 second deadline keeps a
        // stalled download from hanging the test.
        while (notifications.getNotification(1002) == null) {
            if (System.currentTimeMillis() > end) {
                fail("no download result");
            }
            // One task runs per pass, so each progress notification can be read before a later
            // task updates or cancels it.
            shadowOf(Looper.getMainLooper()).runOneTask();
            Notification progress = notifications.getNotification(1001);
            if (progress != null) {
                lastProgress = progress.extras.getInt(Notification.EXTRA_PROGRESS);
                assertEquals(100, progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
            }
            Thread.sleep(2);
        }
        // At least one progress notification must have been seen; only the last value is kept.
        assertTrue("progress " + lastProgress, lastProgress >= 0 && lastProgress <= 100);
        // The bytes match, so the failure result follows a complete download.
        assertTrue(Arrays.equals(apk, Files.readAllBytes(GalriDexUtils.getDownloadFile().toPath())));
        assertNull(notifications.getNotification(1001));
        assertEquals("下载失败", notifications.getNotification(1002).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
