package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for CameraView (com.cjt2325.cameralibrary, the app's custom build): a plain camera view
 * with no camera. A click "takes a photo": a solid-colour bitmap saved as JPEG. A long click, where
 * recording is on, "records a video": a small placeholder video file in the save-video folder.
 * Either file goes to the JCameraListener.
 */
public class JCameraView extends FrameLayout {

    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;
    public static final int BUTTON_STATE_BOTH = 0x103;

    public static final int MEDIA_QUALITY_MIDDLE = 16 * 100000;

    /** A minimal MP4 header (ftyp box); the placeholder video holds only this. */
    private static final byte[] PLACEHOLDER_VIDEO = {0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'm', 'p', '4', '2',
            0, 0, 0, 0, 'm', 'p', '4', '2', 'i', 's', 'o', 'm'};

    private final CaptureLayout mCaptureLayout;
    private final TextView mTextView;
    private String saveVideoPath;
    private int features = BUTTON_STATE_BOTH;
    private int mediaQuality = MEDIA_QUALITY_MIDDLE;
    private ErrorListener errorListener;
    private JCameraListener jCameraListener;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mCaptureLayout = new CaptureLayout(context);
        int barHeight = (int) (120 * context.getResources().getDisplayMetrics().density);
        addView(mCaptureLayout, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, Gravity.BOTTOM));
        mTextView = new TextView(context);
        mTextView.setText("取消");
        mTextView.setTextColor(Color.WHITE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        mTextView.setPadding(pad, pad, pad, pad);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        mTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jCameraListener != null) {
                    jCameraListener.quit();
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (features != BUTTON_STATE_ONLY_RECORDER) {
                    capture();
                }
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (features == BUTTON_STATE_ONLY_CAPTURE) {
                    return false;
                }
                record();
                return true;
            }
        });
    }

    /** Writes the photo and hands it to the listener. */
    private void capture() {
        Bitmap bitmap = frame();
        File file = new File(saveDir(), "picture_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            if (errorListener != null) {
                errorListener.onError();
            }
            return;
        }
        if (jCameraListener != null) {
            jCameraListener.captureSuccess(bitmap, file.getAbsolutePath());
        }
    }

    /** Writes the placeholder video and hands it to the listener with its first frame. */
    private void record() {
        File file = new File(saveDir(), "video_" + System.currentTimeMillis() + ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PLACEHOLDER_VIDEO);
        } catch (IOException e) {
            if (errorListener != null) {
                errorListener.onError();
            }
            return;
        }
        if (jCameraListener != null) {
            jCameraListener.recordSuccess(file.getAbsolutePath(), frame());
        }
    }

    private Bitmap frame() {
        int width = Math.max(getWidth(), 64);
        int height = Math.max(getHeight(), 64);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.DKGRAY);
        return bitmap;
    }

    private File saveDir() {
        File dir = saveVideoPath != null ? new File(saveVideoPath) : getContext().getCacheDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public void setSaveVideoPath(String path) {
        this.saveVideoPath = path;
    }

    public void setFeatures(int state) {
        this.features = state;
    }

    public void setMediaQuality(int quality) {
        this.mediaQuality = quality;
    }

    public void setErrorLisenter(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setJCameraLisenter(JCameraListener jCameraListener) {
        this.jCameraListener = jCameraListener;
    }

    public CaptureLayout getmCaptureLayout() {
        return mCaptureLayout;
    }

    public TextView getmTextView() {
        return mTextView;
    }

    /** No camera to open. */
    public void onResume() {
    }

    /** No camera to close. */
    public void onPause() {
    }

    /** Drops the listeners. */
    public void onDestroy() {
        errorListener = null;
        jCameraListener = null;
    }
}
