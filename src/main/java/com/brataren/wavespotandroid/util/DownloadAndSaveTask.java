/*
 * Downloads a file from a URL into a folder named after the app package on external storage, with
 * a progress dialog, and hands the finished file to MediaScanHelper.addVideoToGallery.
 * doInBackground checks the URL and network, then prepareFile picks the target path and, if no
 * file is there, starts a separate thread running downloadFile. Progress reaches onProgressUpdate
 * through publishProgress, which closes the dialog at 100. doInBackground does not wait for that
 * thread, so showResult acts only when the file already existed.
 */
package com.brataren.wavespotandroid.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.event.StringValue;
import com.brataren.wavespotandroid.view.DownLoadProgressView;

import org.greenrobot.eventbus.EventBus;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadAndSaveTask extends AsyncTask<String, Integer, String> {

    private final String url;
    private final String fileName;
    private String filePath;
    private AlertDialog progressDialog;
    private DownLoadProgressView progressView;
    private Context context;
    /**
     * Latches true on the first progress of 100 and is never reset.
     */
    private boolean finished;
    /**
     * True when the target file was already present; then no download runs and showResult alone
     * closes the dialog.
     */
    private boolean fileExists;

    public DownloadAndSaveTask(Context context, String url, String fileName) {
        this.context = context;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    protected String doInBackground(String... strings) {
        if (StringUtils.isNotEmpty(url)) {
            if (NetworkUtils2.isNetworkAvailable(context)) {
                prepareFile();
            } else {
                UiUtils.showToast(context, R.string.warning_network_none);
            }
        }
        return "";
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_download_progress, null);
        progressView = (DownLoadProgressView) view.findViewById(R.id.progress_view);
        progressDialog.setView(view);
        progressDialog.show();

        // 改变弹窗背景透明、宽度等
        Window window = progressDialog.getWindow();
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = CommonUtils.dpToPx(context, 106);
            window.setAttributes(params);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        progressView.setProgress(values[0]);
        // Inside the download loop only values below 100 are published, so 100 comes from the
        // final publish after the streams close, when total equals the reported length.
        if (values[0] == 100) {
            finished = true;
            progressDialog.dismiss();
        }
        if (finished) {
            MediaScanHelper.addVideoToGallery(context, fileName, filePath, System.currentTimeMillis(), 0);
        }
    }

    @Override
    protected void onPostExecute(String s) {
        showResult(s);
    }

    /**
     * Both checks test the same flag: for an existing file the dialog closes, then a StringValue
     * with the file name is posted on EventBus if the showTipDialog preference is true (default
     * false), otherwise a custom toast is shown.
     */
    protected void showResult(String result) {
        if (fileExists) {
            progressDialog.dismiss();
        }
        if (fileExists) {
            if (PreferenceUtil.get(context, "showTipDialog", false)) {
                EventBus.getDefault().post(new StringValue(fileName));
            } else {
                UiUtils.showCustomToast(context, "已保存至相册", R.layout.view_custom_toast);
            }
        }
    }

    private void prepareFile() {
        String path = Environment.getExternalStorageDirectory() + "/" + context.getPackageName();
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
        }
        // The name keeps the slash, so a URL ending in /clips/a.mp4 yields path + /a.mp4.
        int pos = url.lastIndexOf("/");
        filePath = path + url.substring(pos, url.length());
        File file = new File(filePath);
        fileExists = file.exists();
        if (!file.exists()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    downloadFile();
                }
            }).start();
        }
    }

    /**
     * 下载文件
     */
    private void downloadFile() {
        InputStream inputStream = null;
        OutputStream os = null;
        try {
            URL fileUrl = new URL(url);
            URLConnection conn = fileUrl.openConnection();
            //以上为配置连接
            int fileLen = conn.getContentLength();
            //得到输入流
            inputStream = conn.getInputStream();
            //获取字节数组
            byte[] buf = new byte[1024];
            int count = 0;
            long total = 0;
            os = new FileOutputStream(filePath);//写文件
            while ((count = inputStream.read(buf)) != -1) {
                // Closing the stream does not leave the loop; the chunk already read is still
                // counted and written.
                if (isCancelled()) {//当任务被取消时关闭网络输入流
                    inputStream.close();
                }
                total += count;
                // 调用publishProgress公布进度,最后onProgressUpdate方法将被执行
                if (fileLen > 0) {//网络数据可用时计算百分比
                    // total is a long so total * 100 cannot overflow for large files; 512000 of
                    // 1024000 bytes gives 50. When getContentLength returns -1 for an unknown
                    // length, nothing is published, here or after the loop.
                    int progress = (int) (total * 100 / fileLen);
                    if (progress < 100) {
                        publishProgress(progress);//调用publishProgress计算百分比利于界面更新显示
                    }
                }
                // The final progress is published only after all chunks are written and the
                // streams are closed.
                os.write(buf, 0, count);
            }
            os.close();
            inputStream.close();
            if (fileLen > 0) {
                publishProgress((int) (total * 100 / fileLen));
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(os);
            new File(filePath).delete();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                }
            });
        } finally {
            closeQuietly(os);
            closeQuietly(inputStream);
        }
    }

    /**
     * Null-safe close that prints and swallows IOException, so the catch and finally blocks can
     * close streams in any state.
     */
    private void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
