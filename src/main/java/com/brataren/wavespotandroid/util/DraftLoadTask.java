/*
 * Reads every saved draft from DraftDatabase on a background thread and delivers the list to a
 * listener on the UI thread. doInBackground calls queryDrafts, which reads through the helper's
 * readable database; onPostExecute passes the result to onLoaded, which notifies the listener set
 * through setOnUpdateListener, or drops the list if none was set.
 */
package com.brataren.wavespotandroid.util;

import android.os.AsyncTask;

import com.brataren.wavespotandroid.bean.DraftBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DraftLoadTask extends AsyncTask<Void, Integer, List<DraftBean>> {

    private OnDraftsLoadedListener listener;
    private FileUtils fileUtils;
    private List<DraftBean> drafts = new ArrayList<>();
    private final DraftDatabase dbHelper;

    public DraftLoadTask(FileUtils fileUtils, DraftDatabase databaseHelper) {
        this.fileUtils = fileUtils;
        this.dbHelper = databaseHelper;
    }

    public void setOnUpdateListener(OnDraftsLoadedListener listener) {
        this.listener = listener;
    }

    @Override
    protected List<DraftBean> doInBackground(Void... voids) {
        drafts = queryDrafts(drafts, FileUtils.getDraftsDirectory());
        return drafts;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(List<DraftBean> draftBeen) {
        onLoaded(draftBeen);
    }

    protected void onLoaded(List<DraftBean> drafts) {
        super.onPostExecute(drafts);
        // Runs on the UI thread, so the listener may touch views directly.
        if (null != listener) {
            listener.onDraftsLoaded(drafts);
        }
    }

    private List<DraftBean> queryDrafts(List<DraftBean> drafts, File file) {
        return dbHelper.readAllDrafts(dbHelper.getReadableDatabase());
    }

    public interface OnDraftsLoadedListener {
        void onDraftsLoaded(List<DraftBean> drafts);
    }
}
