/*
 * Shows a profile picture full screen and, on the user's own profile, lets them replace it. In
 * that mode a tap on the image or the change label opens a bottom dialog for camera or gallery.
 * The chosen file is cropped by PhotoCutOutActivity, the crop result asks the server for upload
 * credentials, the credentials start a VOD upload, and upload success posts a profile update. The
 * update's reply shows the new image and keeps its URL for the caller. Request codes route both
 * activity results and server replies, and each post is skipped while the shared state is loading.
 * On exit any new URL is returned with result code 101.
 */
package com.brataren.wavespotandroid.client.activity.set;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.client.activity.BaseActivity;
import com.brataren.wavespotandroid.client.activity.CameraActivity;
import com.brataren.wavespotandroid.client.activity.PhotoCutOutActivity;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.model.http.request.RequestEditProfile;
import com.brataren.wavespotandroid.model.http.respData.RespImageAuth;
import com.brataren.wavespotandroid.model.http.response.ResponseEmpty;
import com.brataren.wavespotandroid.model.http.response.ResponseImageAuth;
import com.brataren.wavespotandroid.util.ClickUtils;
import com.brataren.wavespotandroid.util.NetworkUtils2;
import com.brataren.wavespotandroid.util.FileUtils;
import com.brataren.wavespotandroid.util.ImageLoader;
import com.brataren.wavespotandroid.util.PhotoPicker;
import com.brataren.wavespotandroid.util.UserInfoPrefs;
import com.brataren.wavespotandroid.view.LoadingDialog;

import java.io.File;
import java.util.ArrayList;

public class HeadImageActivity extends BaseActivity {

  /**
   * Passed to startActivityForResult for cropping; onActivityResult matches the same value through
   * the literal 1003.
   */
  private static final int REQUEST_CROP_IMAGE = 1003;
  /**
   * Both tags are matched against response.type in handleResponse.
   */
  private static final int REQUEST_IMAGE_AUTH = 1004;
  private static final int REQUEST_SAVE_PROFILE = 1005;

  /**
   * Keys shared by the three-argument newIntent and readIntentExtras.
   */
  private static final String EXTRA_PAGE_TYPE = "pageType";
  private static final String EXTRA_OTHER_HEAD = "otherHead";

  @BindView(R.id.iv_head) ImageView ivHead;
  @BindView(R.id.tv_change) TextView tvChange;

  /**
   * Set from the auth reply; the uploader callbacks and the save reply read its credentials and
   * image URL, so they depend on the auth step having run first.
   */
  private RespImageAuth imageAuth;
  /**
   * Path of the latest picked or cropped file; it is deleted once the upload succeeds.
   */
  private String imagePath;
  private VODUploadClientImpl vodUploader;

  /**
   * Non-empty only after a successful profile save, and that is what makes finishWithResult return
   * a result.
   */
  private String uploadedImageUrl;
  private LoadingDialog progressDialog;
  private Dialog selectDialog;
  /**
   * Decides whether the uploaded URL is saved as the head picture or the home picture, and whether
   * it is written to the preferences.
   */
  private boolean isHeadPicture = true;  // isHeaderPicture
  /**
   * Sent to the cropper as its isHeaderPic flag.
   */
  private boolean cropAsHeader = true;

  /**
   * True only when opened through the three-argument newIntent with true; it hides the change
   * label and blocks picking.
   */
  private boolean isOtherProfile;  //页面类型
  private String otherHeadUrl;  // 他人资料的头像

  /**
   * Own profile: with no extras, readIntentExtras gives false and null.
   */
  public static Intent newIntent(Context context) {
    Intent intent = new Intent(context, HeadImageActivity.class);
    return intent;
  }

  /**
   * 他人资料
   */
  public static Intent newIntent(Context context, boolean isOtherProfile, String otherHeadUrl) {
    Intent intent = new Intent(context, HeadImageActivity.class);
    intent.putExtra(EXTRA_PAGE_TYPE, isOtherProfile);
    intent.putExtra(EXTRA_OTHER_HEAD, otherHeadUrl);
    return intent;
  }

  @Override
  protected void initLayout() {
    setContentView(R.layout.activity_head_image);

    readIntentExtras();
  }

  private void readIntentExtras() {
    isOtherProfile = getIntent().getBooleanExtra(EXTRA_PAGE_TYPE, false);
    otherHeadUrl = getIntent().getStringExtra(EXTRA_OTHER_HEAD);
  }

  @Override
  protected void initViews() {
    ButterKnife.bind(this);
    if(isOtherProfile) {
      tvChange.setVisibility(View.GONE);
      // Another user's picture is only displayed, so no uploader is created in this branch.
      ImageLoader.getInstance().loadImage(context, otherHeadUrl, ivHead, R.mipmap.default_homepage);
    } else {
      ImageLoader.getInstance().loadImage(context, UserInfoPrefs.getHeadPic(context), ivHead, R.mipmap.default_homepage);
      // The uploader exists only in own mode, the only mode that can start an upload.
      vodUploader = new VODUploadClientImpl(context);
    }

  }

  @Override
  protected void initData(Bundle savedInstanceState) {

  }

  @Override
  protected void initListeners() {

  }

  @OnClick({R.id.btn_back, R.id.tv_change, R.id.iv_head})
  public void onClick(View view) {
    if(ClickUtils.isClickAllowed()) {
      switch (view.getId()) {
        case R.id.btn_back:
          finishWithResult();
          break;
        case R.id.iv_head:
        case R.id.tv_change:
          // Taps on another user's picture do nothing.
          if(!isOtherProfile) {
            showImageSourceDialog(context);
          }
          break;
      }
    }
  }

  @Override
  public void onBackPressed() {
    finishWithResult();
  }

  /**
   * 返回处理图片
   */
  private void finishWithResult() {
    // Closes the progress dialog in case it is still showing.
    if (progressDialog != null) progressDialog.dismiss();
    if(!TextUtils.isEmpty(uploadedImageUrl)) {
      Intent result = new Intent();
      result.putExtra("imageUrl", uploadedImageUrl);
      // Without an upload no result is set, so the caller gets the platform default of
      // RESULT_CANCELED.
      setResult(101, result);
    }
    finish();
    overridePendingTransition(0, R.anim.push_bottom_out);
  }

  //拍照
  public void openCamera() {
    Intent intent = new Intent(context, CameraActivity.class);
    intent.putExtra("isVideo", false);
    // 10003 is matched in onActivityResult, where the camera's paths are read from the "imgList"
    // extra.
    startActivityForResult(intent, 10003);
  }

  //相册
  public void openImagePicker() {
    PhotoPicker imagePicker = PhotoPicker.getInstance(context);
    ArrayList<String> imgArray = new ArrayList<>();
    imagePicker.setShowCamera(false);
    imagePicker.reset();
    // A limit of one with an empty preselection means the picker returns at most one path.
    imagePicker.setMaxCount(1);
    imagePicker.setSelected(imgArray);
    // 103 is matched in onActivityResult, which reads the picker's "select_result" list.
    imagePicker.start(this, 103);
    overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
  }

  //显示选择照片类型弹框
  private void showImageSourceDialog(Context context) {
    View view = View.inflate(context, R.layout.dialog_image_select, null);
    View.OnClickListener clickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        switch (v.getId()) {
          case R.id.tv_take_phone:
            openCamera();
            break;
          case R.id.tv_pick_phone:
            openImagePicker();
            break;
        }
        // Runs for all three buttons, so cancel only closes the dialog.
        selectDialog.dismiss();
      }
    };
    view.findViewById(R.id.tv_take_phone).setOnClickListener(clickListener);
    view.findViewById(R.id.tv_pick_phone).setOnClickListener(clickListener);
    view.findViewById(R.id.tv_cancel).setOnClickListener(clickListener);

    selectDialog = new Dialog(context, R.style.custom_dialog2);
    selectDialog.setCanceledOnTouchOutside(true);
    selectDialog.setContentView(view);
    Window window = selectDialog.getWindow();
    // Full width, content height, pinned to the bottom, so the dialog acts as a bottom sheet.
    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    window.setGravity(Gravity.BOTTOM);
    window.setWindowAnimations(R.style.pop_bottom_anim);
    selectDialog.show();
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    // Cancelled results or ones with no data are ignored for every request code, but super still
    // runs below.
    if (resultCode == RESULT_OK && data != null) {
      if (requestCode == 103) {   //相册执行
        try {
          ArrayList<String> images = data.getStringArrayListExtra("select_result");
          if (images != null && images.size() > 0) {
            // Only the first path is used; an empty list leaves the flow stopped here.
            imagePath = images.get(0);
            Intent intent = new Intent(context, PhotoCutOutActivity.class);
            intent.putExtra("filepath", imagePath);
            intent.putExtra("isHeaderPic", cropAsHeader);
            startActivityForResult(intent, REQUEST_CROP_IMAGE);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else if(requestCode == 1003) {  //处理裁剪图片后返回
        // The cropper returns a new path, which replaces the picked one and becomes the file to
        // upload.
        imagePath = data.getStringExtra("filepath");
        requestUploadAuth(imagePath);
      } else if (requestCode == 10003) {    //相机执行
        // The camera branch mirrors the gallery branch but reads a different extra and has no try.
        ArrayList<String> images = data.getStringArrayListExtra("imgList");
        if (images != null && images.size() > 0) {
          imagePath = images.get(0);
          Intent intent = new Intent(context, PhotoCutOutActivity.class);
          intent.putExtra("filepath", imagePath);
          intent.putExtra("isHeaderPic", cropAsHeader);
          startActivityForResult(intent, REQUEST_CROP_IMAGE);
        }
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  public void requestUploadAuth(String imgPath) {
    imagePath = imgPath;
    // When offline, a toast is shown and the state is left unchanged.
    if (NetworkUtils2.isNetworkAvailable(context)) {
      // The reply arrives in handleResponse under REQUEST_IMAGE_AUTH.
      if (state != LoadingState.loading) {
        // The reply comes back through handleResponse under REQUEST_IMAGE_AUTH.
        ApiManager.getInstance(context).getImageUploadAuth(handler, "default", "jpg", REQUEST_IMAGE_AUTH);
        state = LoadingState.loading;
      }
    } else {
      showToast(getResources().getString(R.string.warning_network_none));
    }
  }

  @Override
  public void handleResponse(Message msg) {
    super.handleResponse(msg);
    switch (response.type) {
      case REQUEST_IMAGE_AUTH:
        ResponseImageAuth responseImageAuth = gson.fromJson(response.response, ResponseImageAuth.class);
        // A failed auth shows no toast; setting the failed state allows a later attempt to post
        // again.
        if (responseImageAuth.getRespCode() != 0) {
          state = LoadingState.loadingFailed;
        } else {
          state = LoadingState.loadingSuccess;
          imageAuth = responseImageAuth.getRespData();
          // Started only after imageAuth is stored, because onUploadStarted reads the credentials
          // from it.
          startVodUpload();
        }
        break;
      case REQUEST_SAVE_PROFILE:
        ResponseEmpty responseEmpty = gson.fromJson(response.response, ResponseEmpty.class);
        // Every nonzero code marks failure, and a toast is shown for each of them except code 3.
        if (responseEmpty.getRespCode() != 0) {
          if(responseEmpty.getRespCode() != 3){
            showToast(responseEmpty.getRespDesc());
          }
          state = LoadingState.loadingFailed;
        } else {
            // The UI update is posted to the handler, so the state below is set to success before
            // that runnable runs.
            handler.post(new Runnable() {
              @Override
              public void run() {
                if (isHeadPicture) {
                  // Only the head picture is written to the preferences; both branches show the
                  // image and record the URL for finishWithResult.
                  UserInfoPrefs.setHeadPic(context, imageAuth.getImageURL());
                  ImageLoader.getInstance().loadImage(context, imageAuth.getImageURL(), ivHead, R.mipmap.default_homepage);
                  uploadedImageUrl = imageAuth.getImageURL();
                } else { //个人主页背景图片
                  ImageLoader.getInstance().loadImage(context, imageAuth.getImageURL(), ivHead, R.mipmap.default_homepage);
                  uploadedImageUrl = imageAuth.getImageURL();
                }
            }
          });
          state = LoadingState.loadingSuccess;
        }
        break;
    }
  }

  /**
   * Flow: upload auth, then VOD upload, then onUploadSucceed posts the profile save, then
   * handleResponse handles REQUEST_SAVE_PROFILE.
   */
  private void startVodUpload() {
    //上传成功后返回的处理
    VODUploadCallback callback = new VODUploadCallback() {
      @Override
      public void onUploadSucceed(UploadFileInfo uploadFileInfo) {
        // Moves onto the handler before reading state and starting the request.
        handler.post(new Runnable() {
          @Override
          public void run() {
            // The cropped local file is removed once uploaded, so imagePath then names a deleted
            // file.
            FileUtils.deleteFile(new File(imagePath));
            RequestEditProfile editProfile = new RequestEditProfile();
            editProfile.setToken(UserInfoPrefs.getToken(context));
            if (isHeadPicture) {
              editProfile.setHeadPicture(imageAuth.getImageURL());
            } else {
              editProfile.setHomePicture(imageAuth.getImageURL());
            }
            // After a successful auth the state is loadingSuccess, so the save request is normally
            // posted here.
            if (state != LoadingState.loading) {
              ApiManager.getInstance(context).updateProfile(handler, editProfile, REQUEST_SAVE_PROFILE);
              state = LoadingState.loading;
            }
          }
        });
      }

      @Override
      public void onUploadFailed(UploadFileInfo uploadFileInfo, String code, String message) {
        // The failure toast is skipped if the screen is already closing.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (!isFinishing()) {
              showToast("上传失败");
            }
          }
        });
      }

      @Override
      public void onUploadProgress(UploadFileInfo uploadFileInfo, long uploadedSize, long totalSize) {
      }

      @Override
      public void onUploadTokenExpired() {
      }

      @Override
      public void onUploadRetry(String code, String message) {
      }

      @Override
      public void onUploadRetryResume() {
      }

      @Override
      public void onUploadStarted(UploadFileInfo uploadFileInfo) {
        // Each file gets the upload credentials and address from the auth reply as its upload
        // begins.
        vodUploader.setUploadAuthAndAddress(uploadFileInfo, imageAuth.getUploadAuth(), imageAuth.getUploadAddress());
      }
    };
    // The callback is registered through init, which runs before the file is added and the upload
    // started.
    vodUploader.init(callback);
    // Parts of 1024 * 1024 = 1,048,576 bytes each.
    vodUploader.setPartSize(1024 * 1024L);
    vodUploader.addFile(imagePath, new VodInfo());
    vodUploader.start();
  }
}
