package com.brataren.wavespotandroid.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brataren.wavespotandroid.bean.DraftBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 草稿箱数据库：每条草稿记录标题、视频文件路径和封面图路径。
 */
public class DraftDatabase extends SQLiteOpenHelper {
    private static final String DB_NAME = "drafts.db";
    private static final int DB_VERSION = 1;

    private static final String TABLE = "draft";
    private static final String COL_ID = "_id";
    private static final String COL_TITLE = "title";
    private static final String COL_PATH = "path";
    private static final String COL_PIC = "pic_path";
    private static final String COL_TIME = "create_time";

    public DraftDatabase(Context context) {
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_TITLE + " TEXT, "
                + COL_PATH + " TEXT, "
                + COL_PIC + " TEXT, "
                + COL_TIME + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long insertDraft(String title, String path, String picPath) {
        ContentValues values = new ContentValues();
        values.put(COL_TITLE, title);
        values.put(COL_PATH, path);
        values.put(COL_PIC, picPath);
        values.put(COL_TIME, System.currentTimeMillis());
        return getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * All drafts, newest first.
     */
    public List<DraftBean> readAllDrafts(SQLiteDatabase db) {
        List<DraftBean> drafts = new ArrayList<>();
        Cursor cursor = db.query(TABLE, new String[]{COL_ID, COL_TITLE, COL_PATH, COL_PIC},
                null, null, null, null, COL_TIME + " DESC, " + COL_ID + " DESC");
        try {
            while (cursor.moveToNext()) {
                DraftBean draft = new DraftBean();
                draft.setId(cursor.getInt(0));
                draft.setTitle(cursor.getString(1));
                draft.setPath(cursor.getString(2));
                draft.setFocusImg(cursor.getString(3));
                drafts.add(draft);
            }
        } finally {
            cursor.close();
        }
        return drafts;
    }

    /**
     * Deletes the drafts of this video file; returns how many rows went.
     */
    public int deleteDraft(String path) {
        return getWritableDatabase().delete(TABLE, COL_PATH + " = ?", new String[]{path});
    }

    /**
     * Rewrites the title of the draft with the bean's id.
     */
    public int updateDraft(DraftBean draft) {
        ContentValues values = new ContentValues();
        values.put(COL_TITLE, draft.getTitle());
        return getWritableDatabase().update(TABLE, values, COL_ID + " = ?",
                new String[]{String.valueOf(draft.getId())});
    }
}
