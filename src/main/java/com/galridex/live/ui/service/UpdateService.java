/*
 * Downloads an app update APK in the background and reports its progress and result through
 * notifications. onHandleIntent reads the URL extra and starts a FileDownloader task that writes
 * to GalriDexUtils.getDownloadFile(). The listener then drives the notifications. Long progress
 * callbacks update an ongoing notification with id 1001. An error posts a failure notification
 * with id 1002. Completion first checks that the APK's package name and signatures match the
 * installed app, and only then starts the install and posts a success notification with id 1002
 * that reopens the installer. All three notification paths change the one shared mNotifConfig.
 */
package com.galridex.live.ui.service;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.fast.library.utils.StringUtils;
import com.fast.library.utils.AppUtils;
import com.fast.library.utils.UIUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.galridex.live.R;
import com.galridex.live.utils.NotificationUtils;
import com.galridex.live.utils.GalriDexUtils;

import java.io.File;
import java.util.Arrays;

/**
 * 应用内更新下载服务
 */

public class UpdateService extends IntentService {
    /**
     * 下载url
     */
    public static final String DOWN_LOAD_URL = "downloadurl";

    /**
     * One Config is reused for the progress, failure and success notifications, each of which
     * calls its setters again before show.
     */
    private NotificationUtils.Config mNotifConfig = new NotificationUtils.Config();

    public UpdateService() {
        // The name given to super names the IntentService's worker thread.
        super("appupdate");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra(DOWN_LOAD_URL);
        // A missing or empty URL ends the call without a download or any notification.
        if (!StringUtils.isEmpty(url)) {
            // setForceReDownload(true) fetches the file again even if the target path already
            // holds one. The outcome reaches this service only through the listener callbacks.
            FileDownloader.getImpl()
                    .create(url)
                    .setPath(GalriDexUtils.getDownloadFile().getAbsolutePath())
                    .setForceReDownload(true)
                    .setListener(new FileDownloadLargeFileListener() {
                        // The int-sized pending, progress and paused overrides do nothing;
                        // progress is shown only through the long overload below.
                        @Override
                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        }

                        @Override
                        protected void blockComplete(BaseDownloadTask task) {

                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            File file = new File(task.getTargetFilePath());
                            // A finished file is handed to AppUtils.installApk and announced as a success only if
                            // its package name and signature match this app; otherwise it is
                            // reported as a failure.
                            if (!isSignedByThisApp(file)) {
                                downFail();
                                return;
                            }
                            // The install is started before the success notification is posted,
                            // and both use the same verified file.
                            AppUtils.installApk(UpdateService.this, file);
                            downSuccess(file);
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            // Any download error ends in the same failure notification as a
                            // signature mismatch.
                            downFail();
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {

                        }

                        @Override
                        protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {

                        }

                        @Override
                        protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                            // Multiplying by 1.0f makes the division floating point, so 512000 of
                            // 2048000 bytes gives 0.25 × 100 = 25. If totalBytes is 0, the
                            // division yields NaN or Infinity, which the int cast turns into 0 or
                            // Integer.MAX_VALUE.
                            updateNotification((int) (soFarBytes * 1.0f / totalBytes * 100));
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {

                        }
                    }).start();

        }
    }

    /**
     * 下载的安装包是否与当前应用包名和签名一致
     */
    private boolean isSignedByThisApp(File file) {
        try {
            PackageManager pm = getPackageManager();
            // getPackageArchiveInfo returns null for a file that cannot be parsed as an APK, which
            // the next check rejects.
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)
                    || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals requires the same number of signatures in the same order, each equal
            // to the installed app's.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            // Any failure while reading either package, such as the installed package not being
            // found, counts as a mismatch.
            return false;
        }
    }

    /**
     * 更新notifaction
     *
     * @param progress
     */
    private void updateNotification(int progress) {
        // The progress notification is ongoing and not auto-cancelled, so it stays until downFail
        // or downSuccess clears id 1001.
        mNotifConfig.setTicker(UIUtils.getString(R.string.app_update_start_download))
                .setId(1001)
                .setAutoCancel(false)
                .setOngoing(true)
                .setContentTitle(UIUtils.getString(R.string.app_update_download_going))
                .setMax(100)
                .setCurrentProgress(progress)
                .setIndeterminate(false)
                .show(this);
    }

    /**
     * 下载失败 删除notification
     */
    private void downFail() {
        // Both ids are cleared first, so neither the progress notification nor an earlier result
        // stays beside the failure notice, which is posted under 1002.
        NotificationUtils.clear(1002, 1001);
        mNotifConfig.setTicker(UIUtils.getString(R.string.app_update_download_fail_title))
                .setId(1002)
                .setAutoCancel(true)
                .setOngoing(false)
                .setContentTitle(UIUtils.getString(R.string.app_update_download_fail_title))
                .setContentText(UIUtils.getString(R.string.app_update_download_fail_text))
                .setMax(-1)
                .show(this);
    }

    /**
     * 下载成功 删除notification 更新 成功通知
     */
    private void downSuccess(File file) {
        // The progress notification is removed and the result reuses id 1002, so a success
        // replaces any earlier failure notice.
        NotificationUtils.clear(1001, 1002);
        Intent intent1 = new Intent(Intent.ACTION_VIEW);
        // Tapping the notification opens the downloaded file as an APK through ACTION_VIEW, which
        // starts the install again.
        intent1.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, intent1, 0);
        mNotifConfig.setTicker(UIUtils.getString(R.string.app_update_download_success_title))
                .setId(1002)
                .setAutoCancel(true)
                .setOngoing(false)
                .setContentTitle(UIUtils.getString(R.string.app_update_download_success_title))
                .setContentText(UIUtils.getString(R.string.app_update_download_success_text))
                .setMax(-1)
                .setIndeterminate(false)
                .setIntent(pendingIntent)
                .show(this);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returns IntentService's own result unchanged, so start requests are still queued and
        // handed to onHandleIntent one at a time.
        return super.onStartCommand(intent, flags, startId);
    }
}
