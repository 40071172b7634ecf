/*
 * A full-screen capture screen built on JCameraView. initViews picks the camera features and tip
 * from the "isVideo" extra, sets the video save directory and hooks the library's callbacks. A
 * captured photo or recorded video path goes back to the caller as a one-element string list under
 * "imgList" with RESULT_OK, and the activity then finishes. Quitting or tapping the library's text
 * view finishes with no result set. The activity's pause, resume and destroy are forwarded to the
 * camera view.
 */
package com.brataren.wavespotandroid.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class CameraActivity extends BaseActivity{
  private JCameraView cameraView;
  private ArrayList<String> imagePaths;

  @Override
  protected void initLayout() {
    setContentView(R.layout.activity_camera);
    hideSystemUi();
  }

  @Override
  protected void initData(Bundle savedInstanceState) {

  }

  @Override
  protected void initViews() {
    // A missing extra defaults to false, which selects the photo branch.
    boolean isVideo = getIntent().getBooleanExtra("isVideo", false);
    cameraView = (JCameraView) findViewById(R.id.camera);
    cameraView.setSaveVideoPath(FileUtils.getVideoDir().getPath());
    if(isVideo){
      cameraView.setFeatures(259);
      cameraView.getmCaptureLayout().setTextTip("长按录像,轻触拍照");
    } else {
      cameraView.setFeatures(257);
      cameraView.getmCaptureLayout().setTextTip("轻触拍照");
    }
    TextView textView = cameraView.getmTextView();
    // The library can hand back no text view, so the close handler is attached only when one
    // exists.
    if (textView != null) {
      textView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          finish();
        }
      });
    }
    cameraView.setMediaQuality(1600*1000);
    // Both error callbacks do nothing, so on these errors the activity stays open and returns no
    // result.
    cameraView.setErrorLisenter(new ErrorListener() {
      @Override
      public void onError() {

      }

      @Override
      public void AudioPermissionError() {

      }
    });
    cameraView.setJCameraLisenter(new JCameraListener() {
      @Override
      public void captureSuccess(Bitmap bitmap, String imgUrl) {
        returnResult(imgUrl);
      }

      @Override
      public void recordSuccess(String url, Bitmap bitmap) {
        // Asks the media scanner to index the recorded file before its path is returned.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(url)));
        context.sendBroadcast(intent);
        returnResult(url);
      }

      @Override
      public void quit() {
        finish();
      }
    });
  }

  @Override
  protected void initListeners() {

  }

  public void returnResult(String url){
    // Builds a new one-element list on each call and sets it as the result before finishing.
    imagePaths = new ArrayList<>();
    imagePaths.add(url);
    Intent intent = new Intent();
    intent.putStringArrayListExtra("imgList", imagePaths);
    setResult(Activity.RESULT_OK, intent);
    finish();
  }

  private void hideSystemUi() {

    // This snippet hides the system bars.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // From KitKat on, sticky immersive mode hides both the status bar and the navigation bar,
      // and a swipe brings them back only for a moment; older versions hide only the status bar.
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
          | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_FULLSCREEN
          | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
          | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    } else {
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finish();
  }

  @Override
  protected void onPause() {
    super.onPause();
    cameraView.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    cameraView.onResume();
  }
  @Override
  protected void onDestroy() {
    super.onDestroy();
    cameraView.onDestroy();
  }
}
