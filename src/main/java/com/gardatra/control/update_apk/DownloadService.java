/*
 * Runs the update on a worker thread. download fetches the version reply and streams the APK it
 * names to a file, while sendProgress broadcasts percent and byte counts. It then stores the
 * version name, and install opens the system installer. The running flag stays set from the first
 * start command until the thread ends and calls stopSelf. Failures inside download are only
 * logged, so the flag is still cleared.
 */
package com.gardatra.control.update_apk;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.VersionInfo;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the APK named by the version reply ("url") to <external storage>/<package>/apk/HBDriver.apk,
 * broadcasting "com.gardatra.DownLoadApk" with CurrentProgress (percent), TotalSize and
 * CurrentSize (bytes) as it goes, then opens the installer and stops.
 */
public class DownloadService extends Service {
    private static final String TAG = DownloadService.class.getSimpleName();
    private static final String ACTION_PROGRESS = "com.gardatra.DownLoadApk";
    private static final String GET_VERSION_INFO = "/rest/app/version";
    private boolean running = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second tap on "更新" while downloading does not start a second download.
        if (!running) {
            running = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    download();
                    running = false;
                    stopSelf();
                }
            }).start();
        }
        // Not sticky: if the system kills the process, the service is not recreated and the
        // download does not resume.
        return START_NOT_STICKY;
    }

    private void download() {
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        File apk = new File(Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/apk", "HBDriver.apk");
        try {
            Response versionResponse = client.newCall(new Request.Builder()
                    .url(UrlUtil.getDataUrlHead() + GET_VERSION_INFO).build()).execute();
            VersionInfo version = new Gson().fromJson(versionResponse.body().string(), VersionInfo.class);
            Response response = client.newCall(new Request.Builder()
                    .url(version.getUrl()).build()).execute();
            // A failed HTTP status jumps to the catch below, so no file is written, no version is
            // stored and the installer is not opened.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("HTTP " + response.code() + " for " + version.getUrl());
            }
            // contentLength is -1 when the server sends no length; the totalSize > 0 check below
            // then keeps progress at 0 until the final report.
            int totalSize = (int) response.body().contentLength();
            apk.getParentFile().mkdirs();
            int currentSize = 0;
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                int lastProgress = -1;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    currentSize += len;
                    // The long multiply keeps currentSize * 100 from overflowing int on files over
                    // about 21 MB. For example, 4,000,000 of 8,000,000 bytes gives 400,000,000 /
                    // 8,000,000 = 50, and a broadcast goes out only when this percent changes.
                    int progress = totalSize > 0 ? (int) (currentSize * 100L / totalSize) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        sendProgress(progress, totalSize, currentSize);
                    }
                }
            }
            // The last report uses the bytes actually read as both sizes, so listeners see 100%
            // and a real total even when the length was unknown.
            sendProgress(100, currentSize, currentSize);
            SPUtils.put(this, "apk_version", version.getVersionName());
            install(apk);
        } catch (Exception e) {
            Log.e(TAG, "download: ", e);
        }
    }

    private void sendProgress(int progress, int totalSize, int currentSize) {
        Intent intent = new Intent(ACTION_PROGRESS);
        intent.setPackage(getPackageName());
        intent.putExtra("CurrentProgress", progress);
        intent.putExtra("TotalSize", totalSize);
        intent.putExtra("CurrentSize", currentSize);
        sendBroadcast(intent);
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName(), apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }
}
