package com.brataren.wavespotandroid.client.activity.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.aliyun.common.utils.StorageUtils;
import com.aliyun.demo.recorder.bean.AlivcRecordInputParam;
import com.aliyun.recorder.AliyunRecorderCreator;
import com.aliyun.recorder.supply.AliyunIRecorder;
import com.aliyun.recorder.supply.RecordCallback;
import com.aliyun.svideo.base.ConstantVideoValue;
import com.aliyun.svideo.base.http.MusicFileBean;
import com.aliyun.svideo.editor.bean.AlivcEditOutputParam;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.client.activity.BaseActivity;
import com.brataren.wavespotandroid.client.activity.PublishVideoActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * 拍摄页：按录制键开始/暂停一段，累计时长在 param 的最短与最长之间；到最长时自动停止，
 * 不足最短时不能完成。完成后把视频和封面交给 PublishVideoActivity（extra "outputParam"）。
 * 进入前用 postSticky 发出的 MusicFileBean 作为本次配乐。
 */
public class EffectsRecordActivity extends BaseActivity {

    private static final String EXTRA_RECORD_PARAM = "recordParam";
    // 录制中刷新时长的间隔
    private static final long TICK_MS = 100;

    private TextView btnRecord;
    private TextView btnFinish;
    private TextView tvDuration;
    private TextView tvMusicName;

    private AlivcRecordInputParam recordParam;
    private AliyunIRecorder recorder;
    private MusicFileBean music;

    private boolean recording;
    // 当前这段的开始时刻，uptimeMillis
    private long clipStart;
    // 已完成各段的总时长，毫秒
    private long recordedDuration;
    private boolean finishing;

    public static void start(Context context, AlivcRecordInputParam param) {
        Intent intent = new Intent(context, EffectsRecordActivity.class);
        intent.putExtra(EXTRA_RECORD_PARAM, param);
        context.startActivity(intent);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_effects_record);
    }

    @Override
    protected void initViews() {
        btnRecord = (TextView) findViewById(R.id.btn_record);
        btnFinish = (TextView) findViewById(R.id.btn_finish);
        tvDuration = (TextView) findViewById(R.id.tv_duration);
        tvMusicName = (TextView) findViewById(R.id.tv_music_name);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        recordParam = (AlivcRecordInputParam) getIntent().getSerializableExtra(EXTRA_RECORD_PARAM);
        // 配乐只用一次，取出后移除，下次无配乐拍摄不会再带上
        music = EventBus.getDefault().removeStickyEvent(MusicFileBean.class);
        if (music != null) {
            tvMusicName.setText(music.getDisplayName());
            tvMusicName.setVisibility(View.VISIBLE);
        } else {
            tvMusicName.setVisibility(View.GONE);
        }

        File dir = new File(StorageUtils.getFilesDirectory(context), "record");
        dir.mkdirs();
        recorder = AliyunRecorderCreator.getRecorderInstance(context);
        recorder.setOutputPath(new File(dir, System.currentTimeMillis() + ".mp4").getAbsolutePath());
        recorder.setRecordCallback(new RecordCallback() {
            @Override
            public void onComplete(boolean validClip, long clipDuration) {
                if (validClip) {
                    recordedDuration += clipDuration;
                }
                showDuration(recordedDuration);
            }

            @Override
            public void onFinish(String outputPath) {
                toPublish(outputPath);
            }

            @Override
            public void onProgress(long duration) {
            }

            @Override
            public void onError(int errorCode) {
                finishing = false;
                showToast("录制出错（" + errorCode + "）");
            }
        });
        showDuration(0);
    }

    @Override
    protected void initListeners() {
        btnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recording) {
                    stopClip();
                } else {
                    startClip();
                }
            }
        });
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishRecord();
            }
        });
    }

    private void startClip() {
        if (finishing) {
            return;
        }
        if (recordedDuration >= recordParam.getMaxDuration()) {
            showToast("已达到最长拍摄时间");
            return;
        }
        if (recorder.startRecording() == 0) {
            recording = true;
            clipStart = SystemClock.uptimeMillis();
            btnRecord.setText("暂停");
            handler.postDelayed(ticker, TICK_MS);
        }
    }

    private void stopClip() {
        if (!recording) {
            return;
        }
        recording = false;
        handler.removeCallbacks(ticker);
        btnRecord.setText("拍摄");
        // onComplete 把这一段计入 recordedDuration
        recorder.stopRecording();
    }

    /**
     * 录制中定时刷新时长，到最长时长时自动停止
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            long total = recordedDuration + SystemClock.uptimeMillis() - clipStart;
            if (total >= recordParam.getMaxDuration()) {
                stopClip();
            } else {
                showDuration(total);
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    private void finishRecord() {
        if (finishing) {
            return;
        }
        long total = recordedDuration + (recording ? SystemClock.uptimeMillis() - clipStart : 0);
        stopClip();
        if (total < recordParam.getMinDuration()) {
            showToast(String.format(Locale.getDefault(), "拍摄时间不能少于%d秒", recordParam.getMinDuration() / 1000));
            return;
        }
        finishing = true;
        // 成功后 onFinish 回调输出路径
        if (recorder.finishRecording() != 0) {
            finishing = false;
        }
    }

    private void showDuration(long duration) {
        tvDuration.setText(String.format(Locale.getDefault(), "%.1fs / %ds", duration / 1000f, recordParam.getMaxDuration() / 1000));
    }

    /**
     * 写封面，交给发布页
     */
    private void toPublish(String videoPath) {
        int[] size = outputSize();
        String coverPath = videoPath.substring(0, videoPath.lastIndexOf('.')) + ".jpg";
        writeCover(videoPath, coverPath, size[0], size[1]);

        // 发布时读这些值：配乐、封面时间点，本页不加特效和滤镜
        ConstantVideoValue.musicId = music != null ? music.getMusicId() : null;
        ConstantVideoValue.thumbPosition = 0;
        ConstantVideoValue.videoEffectIds = null;
        ConstantVideoValue.videoFilterIds = null;

        AlivcEditOutputParam outputParam = new AlivcEditOutputParam();
        outputParam.setConfigPath(videoPath);
        outputParam.setThumbnailPath(coverPath);
        outputParam.setOutputVideoWidth(size[0]);
        outputParam.setOutputVideoHeight(size[1]);
        Intent intent = new Intent(context, PublishVideoActivity.class);
        intent.putExtra("outputParam", outputParam);
        startActivity(intent);
        finish();
    }

    /**
     * 输出宽高：分辨率档位 0/1/2/3 为 360/480/540/720 宽，画幅 0 为 3:4，1 为 1:1，2 为 9:16
     */
    private int[] outputSize() {
        int[] widths = {360, 480, 540, 720};
        int mode = recordParam.getResolutionMode();
        int width = widths[mode >= 0 && mode < widths.length ? mode : widths.length - 1];
        int height;
        switch (recordParam.getRatioMode()) {
            case 0:
                height = width * 4 / 3;
                break;
            case 1:
                height = width;
                break;
            default:
                height = width * 16 / 9;
                break;
        }
        return new int[]{width, height};
    }

    /**
     * 取视频第一帧作封面；读不出帧时写一张同尺寸的黑图
     */
    private void writeCover(String videoPath, String coverPath, int width, int height) {
        Bitmap frame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            frame = retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (frame == null) {
            frame = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            frame.eraseColor(Color.BLACK);
        }
        try (FileOutputStream out = new FileOutputStream(coverPath)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        stopClip();
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopClip();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(ticker);
        if (recorder != null) {
            recorder.setRecordCallback(null);
            recorder.destroy();
        }
        super.onDestroy();
    }
}
