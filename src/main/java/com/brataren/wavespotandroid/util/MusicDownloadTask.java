/*
 * Downloads a music file into a music folder under the app's files directory, saving it as the
 * given fileName plus .mp3, and passes the saved path to an OnDownloadListener. doInBackground
 * checks the URL and network and calls prepareFile, which either publishes 100 at once for an
 * existing file or starts a thread running downloadFile. That thread publishes percentages and,
 * after closing its streams, sets finished and publishes 100, so onProgressUpdate closes the
 * dialog and calls the listener. onPostExecute only reaches the onResult hook.
 */
package com.brataren.wavespotandroid.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.aliyun.common.utils.StorageUtils;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.view.DownLoadProgressView;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class MusicDownloadTask extends AsyncTask<String, Integer, String> {

    private final String url;
    private final String fileName;
    private String filePath;
    private AlertDialog progressDialog;
    private DownLoadProgressView progressView;
    private Context context;
    /**
     * Written on a background thread just before publishProgress(100) and read in onProgressUpdate
     * on the UI thread.
     */
    private boolean finished;
    private boolean callbackSent;
    private OnDownloadListener listener;

    public MusicDownloadTask(Context context, String url, String fileName, OnDownloadListener listener) {
        this.context = context;
        this.url = url;
        this.fileName = fileName;
        this.listener = listener;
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
        progressView = view.findViewById(R.id.progress_view);
        TextView tvInfo = view.findViewById(R.id.tv_info);
        tvInfo.setText("正在下载");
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
        // values[0] is a percentage; 3072 of 4096 bytes gives 75.
        progressView.setProgress(values[0]);
        // The dialog closes and the listener fires once the file has been fully written and closed.
        if (finished) {
            progressDialog.dismiss();
        }
        // callbackSent limits onDownloaded to one call, even when more than one update arrives
        // after the file is finished.
        if (finished && !callbackSent) {
            if (null != listener) {
                listener.onDownloaded(filePath);
            }
            callbackSent = true;
        }
    }

    @Override
    protected void onPostExecute(String s) {
        onResult(s);
    }

    /**
     * Override point; it receives the empty string returned by doInBackground, not a file path.
     */
    protected void onResult(String filePath) {
    }

    /**
     * 下载回调接口
     */
    public interface OnDownloadListener {
        void onDownloaded(String path);
    }

    private void prepareFile() {
        String path = StorageUtils.getFilesDirectory(context) + "/music/";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
        }
        // The name ignores the URL, so fileName song1 always maps to music/song1.mp3 and a second
        // download with that name finds the file and skips the network.
        filePath = path + fileName + ".mp3";
        File file = new File(filePath);
        // If the file already exists, nothing is downloaded; full progress is published so the
        // dialog closes and the listener is called.
        if (!file.exists()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    downloadFile();
                }
            }).start();
        } else {
            // finished is set before the publish so the update carrying 100 sees it.
            finished = true;
            publishProgress(100);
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
            // Every chunk publishes its percentage, including 100 once total reaches the reported
            // length, before finished is set.
            while ((count = inputStream.read(buf)) != -1) {
                if (isCancelled()) {//当任务被取消时关闭网络输入流
                    inputStream.close();
                }
                total += count;
                // 调用publishProgress公布进度,最后onProgressUpdate方法将被执行
                if (fileLen > 0) {//网络数据可用时计算百分比
                    // total is a long, so total * 100 stays exact for large files; when
                    // getContentLength returns -1 for an unknown length, no percentages are
                    // published.
                    int progress = (int) (total * 100 / fileLen);
                    publishProgress(progress);//调用publishProgress计算百分比利于界面更新显示
                }
                os.write(buf, 0, count);
            }
            os.close();
            inputStream.close();
            // Completion does not depend on the length, so finished and 100 are published even
            // when the length was unknown.
            finished = true;
            publishProgress(100);
        } catch (Exception e) {
            // On failure the partial file is deleted so a later call does not treat it as
            // complete, and the dialog is closed via progressView.post, which runs on the UI
            // thread; the listener is not called.
            e.printStackTrace();
            closeQuietly(os);
            closeQuietly(inputStream);
            new File(filePath).delete();
            progressView.post(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Null-safe close that swallows any exception, so cleanup in the catch branch cannot throw.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
