/*
 * Lets the user publish an edited or drafted video, or save it as a draft. A fresh edit arrives
 * with an output parameter, and its video is composed into ConstantVideoValue.composeDir in the
 * background. A draft brings a finished file path instead. Preview, draft saving and upload all
 * need the composed file, so until composition is done they record pendingAction and show a
 * blocking dialog, and the compose-completed callback replays the waiting action. Publishing runs
 * in this order: requestVideoAuth, the REQUEST_VIDEO_AUTH reply, startUpload, the upload
 * callbacks, submitVideo and then the REQUEST_PUBLISH reply. The inherited state field keeps more
 * than one server request from running at the same time.
 */
package com.brataren.wavespotandroid.client.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.aliyun.qupai.editor.AliyunIComposeCallBack;
import com.aliyun.qupai.editor.impl.AliyunComposeFactory;
import com.aliyun.qupai.editor.impl.AliyunVodCompose;
import com.aliyun.svideo.base.ConstantVideoValue;
import com.aliyun.svideo.base.widget.ProgressDialog;
import com.aliyun.svideo.editor.bean.AlivcEditOutputParam;
import com.aliyun.video.common.utils.ToastUtils;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.DraftBean;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.model.http.respData.RespVideoAuth;
import com.brataren.wavespotandroid.model.http.response.ResponseEmpty;
import com.brataren.wavespotandroid.model.http.response.ResponsePos;
import com.brataren.wavespotandroid.model.http.response.ResponseVideoAuth;
import com.brataren.wavespotandroid.util.BitmapUtils;
import com.brataren.wavespotandroid.util.ClickUtils;
import com.brataren.wavespotandroid.util.CommonUtils;
import com.brataren.wavespotandroid.util.DialogUtil;
import com.brataren.wavespotandroid.util.DraftDatabase;
import com.brataren.wavespotandroid.util.FileUtils;
import com.brataren.wavespotandroid.util.ImageLoader;
import com.brataren.wavespotandroid.util.LocationUtils;
import com.brataren.wavespotandroid.util.NetworkUtils2;
import com.brataren.wavespotandroid.util.NetworkUtils3;
import com.brataren.wavespotandroid.util.PreferenceUtil;
import com.brataren.wavespotandroid.util.StringUtils;
import com.brataren.wavespotandroid.util.UserInfoPrefs;
import com.brataren.wavespotandroid.util.VideoMetadataReader;
import com.brataren.wavespotandroid.view.DownLoadProgressView;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PublishVideoActivity extends BaseActivity {


    /**
     * Views are injected by ButterKnife.bind in initViews, so none of them can be used before that
     * call; tapping ivCover opens a preview of the video.
     */
    @BindView(R.id.imageView)
    ImageView ivCover;
    @BindView(R.id.edit_desc)
    EditText editDesc;
    @BindView(R.id.btn_draft)
    TextView btnDraft;
    @BindView(R.id.tv_select_location)
    TextView tvSelectLocation;
    @BindView(R.id.tv_select_private)
    TextView tvSelectPrivate;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_count)
    TextView tvCount;
    /**
     * When checked, both saveDraft and startUpload copy the video into DCIM/Camera and broadcast a
     * media scan for the copy.
     */
    @BindView(R.id.cb_local)
    CheckBox cbLocal;
    /**
     * For a fresh edit this is the compose output path ConstantVideoValue.composeDir; for a draft
     * it is the intent's pathStr. The same path is used for preview, the auth request, the album
     * copy and the upload.
     */
    private String videoPath;

    /**
     * Created lazily by showComposeDialog. onComposeCompleted runs the pending action only when
     * this is non-null, that is, only after something has asked to wait for composition.
     */
    private ProgressDialog composeDialog;
    private DownLoadProgressView uploadProgressView;
    private AlertDialog uploadDialog;

    /**
     * REQUEST_LOCATION is the startActivityForResult code for LocationActivity. The other codes
     * are tags passed to ApiManager and matched against response.type in handleResponse.
     */
    private static final int REQUEST_LOCATION = 1000;
    private static final int REQUEST_VIDEO_AUTH = 1001;
    private static final int REQUEST_UPLOAD_AUTH = 1003;
    private static final int REQUEST_PUBLISH = 1004;
    private static final int REQUEST_POSITION = 1006;

    /**
     * Built in initViews, given its callback and a file in each startUpload, and stopped in
     * onDestroy.
     */
    private VODUploadClient uploadClient;
    private AliyunVodCompose compose;
    private AlivcEditOutputParam outputParam;

    private boolean isDraft;
    /**
     * Set on the UI thread by the compose callbacks; showComposeDialog clears composeFailed and
     * starts composing again.
     */
    private boolean composeDone;
    private boolean composeFailed;
    // 1: save draft, 2: upload, 3: preview
    private int pendingAction = 0;

    private String description;
    /**
     * videoId comes from the upload auth and is reused for the token refresh and the publish call;
     * uploadObject is the object key reported by a successful upload.
     */
    private String videoId;
    private String uploadObject;
    /**
     * Starts empty so that submitVideo sends an empty address when no place was chosen.
     */
    private String address = "";
    /**
     * 0, 1 or 2, set by the privacy dialog and sent unchanged with the publish request.
     */
    private int privacy;
    private double longitude;
    private double latitude;
    /**
     * Result of LocationUtils.startLocationUpdates; while false, openLocation asks for permission
     * again instead of opening the picker.
     */
    private boolean locationAvailable;
    /**
     * Filled only in draft mode by readVideoInfo; otherwise the null and 0.0 defaults are what
     * submitVideo sends.
     */
    private String recordDate;
    private double duration;
    private String thumbnailPath;

    private int videoWidth;
    private int videoHeight;
    private DraftDatabase draftManager;
    private int draftId;
    private String draftTitle;
    private String poiName;
    private Dialog privateDialog;
    /**
     * Cached from the REQUEST_VIDEO_AUTH reply so that, if publish was tapped before composition
     * finished, onComposeCompleted can start the upload.
     */
    private RespVideoAuth videoAuth;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_publish_video);
    }

    @Override
    protected void initViews() {
        // Must come first: the lines below use the bound tvTitle.
        ButterKnife.bind(this);
        tvTitle.setText(R.string.txt_publish);
        uploadClient = new VODUploadClientImpl(getApplicationContext());
        draftManager = new DraftDatabase(context);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        checkLocationPermission();

        // The isDraft extra selects the mode; newIntent sets it for drafts, while a fresh edit
        // supplies outputParam instead.
        isDraft = getIntent().getBooleanExtra("isDraft", false);
        videoPath = ConstantVideoValue.composeDir;
        if (isDraft) {
            videoPath = getIntent().getStringExtra("pathStr");
            draftId = getIntent().getIntExtra("id", 0);
            draftTitle = getIntent().getStringExtra("title");
            // saveDraft stores the notitle placeholder when the description is empty, so the
            // placeholder is recognised here and not shown as text.
            if (!draftTitle.equals(getString(R.string.notitle))) {
                editDesc.setText(draftTitle);
                // The text watcher is added later, in initListeners, so it does not see this text.
                description = draftTitle;
            }
            if (StringUtils.isNotEmpty(videoPath)) {
                ImageLoader.getInstance().loadImage(context, new File(videoPath), ivCover,
                        R.mipmap.icon_default_pic, CommonUtils.dpToPx(context, 68f), CommonUtils.dpToPx(context, 68f));
                // The frame size decides the preview display type and is sent with the publish
                // request.
                int[] resolution = BitmapUtils.getVideoFrameSize(videoPath);
                videoWidth = resolution[0];
                videoHeight = resolution[1];
                readVideoInfo();
            }
        } else {
            // Without an output parameter the method returns before composing or loading a cover.
            outputParam = (AlivcEditOutputParam) getIntent().getSerializableExtra("outputParam");
            if (outputParam == null) {
                return;
            }
            // Composition starts at once and runs in the background while the cover comes from the
            // thumbnail that the editor already wrote.
            composeVideo();

            thumbnailPath = outputParam.getThumbnailPath();
            ImageLoader.getInstance().loadImage(context, new File(thumbnailPath), ivCover,
                    R.mipmap.icon_default_pic, CommonUtils.dpToPx(context, 68f), CommonUtils.dpToPx(context, 68f));
            videoWidth = outputParam.getOutputVideoWidth();
            videoHeight = outputParam.getOutputVideoHeight();
        }
    }

    /**
     * Composes the edit described by the config path into composeDir. Each callback hops to the UI
     * thread because it changes fields and dialogs that the click handlers also read.
     */
    private void composeVideo() {
        compose = AliyunComposeFactory.createAliyunVodCompose();
        compose.init(context);
        compose.compose(outputParam.getConfigPath(), ConstantVideoValue.composeDir, new AliyunIComposeCallBack() {
            @Override
            public void onComposeError(int errorCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The waiting action is dropped, so the user must tap again; that tap
                        // finds composeFailed set and showComposeDialog recomposes.
                        composeFailed = true;
                        pendingAction = 0;
                        if (composeDialog != null) {
                            composeDialog.dismiss();
                        }
                        showToast("视频合成失败");
                    }
                });
            }

            @Override
            public void onComposeProgress(int progress) {

            }

            @Override
            public void onComposeCompleted() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: publish is tapped, the auth reply arrives, and startUpload sets
                        // pendingAction to 2 and shows the dialog. This callback then dismisses
                        // the dialog and calls startUpload again, which now passes its composeDone
                        // check.
                        composeDone = true;
                        if (composeDialog != null) {
                            composeDialog.dismiss();
                            if (videoAuth != null && pendingAction == 2) {
                                startUpload(videoAuth);
                            } else if (pendingAction == 1) {
                                saveDraft();
                            } else if (pendingAction == 3) {
                                startActivity(VideoPreviewActivity.newIntentFromUrl(context, videoPath, "", true, null));
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 添加描述输入长度限制
     */
    @Override
    protected void initListeners() {
        // 编辑框输入长度监听器
        editDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                description = s.toString().trim();
                if (StringUtils.isNotEmpty(description)) {
                    if (CommonUtils.getDisplayLength(description) > 55) {
                        showToastResId(R.string.toast_str_length);
                        description = CommonUtils.sliceByWidth(description, 0, 55);
                        editDesc.setText(description);
                        editDesc.setSelection(description.length());
                    }
                }
                int count = CommonUtils.getDisplayLength(description);
                // The counter shows, for example, 12/55, and is dimmed while the description is
                // empty.
                tvCount.setText(count + "/55");
                if (StringUtils.isEmpty(description)) {
                    tvCount.setTextColor(getResources().getColor(R.color.color_99_white));
                } else {
                    tvCount.setTextColor(Color.WHITE);
                }
            }
        });
    }

    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        // The base handleResponse fills response, and its type tag is the request code passed to
        // ApiManager. Each branch sets state, which releases the loading guard in the request
        // methods.
        switch (response.type) {
            case REQUEST_VIDEO_AUTH:
                ResponseVideoAuth responseVideoAuth = gson.fromJson(response.response, ResponseVideoAuth.class);
                if (responseVideoAuth.getRespCode() != 0) {
                    state = LoadingState.loadingFailed;
                } else {
                    // A success reply with no data still ends the loading state, but nothing is
                    // uploaded.
                    if (responseVideoAuth.getRespData() != null) {
                        videoAuth = responseVideoAuth.getRespData();
                        startUpload(responseVideoAuth.getRespData());
                    }
                    state = LoadingState.loadingSuccess;
                }
                break;
            case REQUEST_UPLOAD_AUTH:
                ResponseVideoAuth refreshAuth = gson.fromJson(response.response, ResponseVideoAuth.class);
                if (refreshAuth.getRespCode() != 0) {
                    state = LoadingState.loadingFailed;
                } else {
                    if (refreshAuth.getRespData() != null) {
                        // Resumes the paused upload with the fresh auth after
                        // onUploadTokenExpired.
                        uploadClient.resumeWithAuth(refreshAuth.getRespData().getUploadAuth());
                    }
                    state = LoadingState.loadingSuccess;
                }
                break;
            case REQUEST_PUBLISH:
                ResponseEmpty responsePublish = gson.fromJson(response.response, ResponseEmpty.class);
                if (responsePublish.getRespCode() != 0) {
                    // A failure with code 3 is silent; any other failure shows the server's
                    // description.
                    if (responsePublish.getRespCode() != 3) {
                        showToast(responsePublish.getRespDesc());
                    }
                    state = LoadingState.loadingFailed;
                } else {
                    // A published draft no longer needs its database row or its local file.
                    if (isDraft) {
                        draftManager.deleteDraft(videoPath);
                        FileUtils.deleteFile(videoPath);
                    }
                    startActivity(new Intent(context, HomeActivity.class));
                    ToastUtils.show(context, responsePublish.getRespDesc());
                    exitActivity();
                    state = LoadingState.loadingSuccess;
                }
                break;
            case REQUEST_POSITION:
                ResponsePos responsePosition = gson.fromJson(response.response, ResponsePos.class);
                if (responsePosition != null && responsePosition.getRespData() != null &&
                        responsePosition.getRespData().getPoisList() != null && responsePosition.getRespData().getPoisList().size() > 0 &&
                        responsePosition.getRespCode() == 0) {
                    responsePosition.getRespData().getCity();

                    // Only the first nearby point is used, and only when the reply has code 0 and
                    // a non-empty list.
                    poiName = responsePosition.getRespData().getPoisList().get(0).getName();
                    address = responsePosition.getRespData().getPoisList().get(0).getAddr();
                    tvSelectLocation.setText(address);
                }
        }
    }

    @Override
    public void onBackPressed() {
        exitActivity();
    }

    private void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs the window token of the focused view, so nothing happens when no view has
        // focus.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Shared exit path for back, publish success and draft saving; it finishes with a slide-down
     * animation.
     */
    private void exitActivity() {
        closeKeyboard();
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @OnClick({R.id.btn_back, R.id.imageView, R.id.btn_draft, R.id.btn_publish, R.id.tv_select_location, R.id.rootLayout,
            R.id.tv_select_private})
    public void onClick(View view) {
        // 防止重复点击
        if (ClickUtils.isClickAllowed()) {
            switch (view.getId()) {
                case R.id.btn_back:
                    exitActivity();
                    break;
                case R.id.rootLayout:
                    closeKeyboard();
                    break;
                case R.id.imageView:
                    // tall videos play full screen, others use the default type
                    if ((float) videoHeight / (float) videoWidth > 1.33f) {
                        GSYVideoType.setShowType(4);
                    } else {
                        GSYVideoType.setShowType(0);
                    }
                    // A draft file or a composed file can be previewed at once; otherwise the
                    // preview waits in pendingAction 3 for composition.
                    if (isDraft || composeDone) {
                        startActivity(VideoPreviewActivity.newIntentFromUrl(context, videoPath, "", true, null));
                    } else {
                        pendingAction = 3;
                        showComposeDialog();
                    }
                    break;
                case R.id.btn_draft:
                    saveDraft();
                    break;
                case R.id.btn_publish:
                    // Publishing only asks for auth here; the upload starts when the
                    // REQUEST_VIDEO_AUTH reply arrives.
                    if (StringUtils.isNotEmpty(videoPath)) {
                        requestVideoAuth();
                    }
                    break;
                case R.id.tv_select_location:
                    openLocation();
                    break;
                case R.id.tv_select_private:
                    showPrivacyDialog(context);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 保存草稿
     */
    private void saveDraft() {
        // pendingAction is set first so that, if the file is not ready, onComposeCompleted can
        // call this method again.
        pendingAction = 1;
        if (isDraft || composeDone) {
            String title = editDesc.getText().toString().trim();
            if (TextUtils.isEmpty(title)) {
                title = getString(R.string.notitle);
            }
            // A draft only has its title updated. A fresh edit copies the composed video and its
            // thumbnail into the app's Movies and Pictures folders under millisecond timestamps,
            // then inserts a new row.
            if (isDraft) {
                DraftBean draftBean = new DraftBean();
                draftBean.setId(draftId);
                draftBean.setTitle(title);
                draftManager.updateDraft(draftBean);
            } else {
                String draftPicFile = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + System.currentTimeMillis() + ".png";
                String fileName = System.currentTimeMillis() + ".mp4";
                String draftFile = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES) + "/" + fileName;
                com.orhanobut.logger.Logger.d((Object) ("draftFile:" + draftFile));
                FileUtils.copyFile(ConstantVideoValue.composeDir, draftFile);
                FileUtils.copyFile(thumbnailPath, draftPicFile);
                draftManager.insertDraft(title, draftFile, draftPicFile);
            }
            // The album copy is taken from videoPath, so it holds the draft file or the composed
            // file.
            if (cbLocal.isChecked()) {
                String saveDir = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
                String saveFile = saveDir + System.currentTimeMillis() + ".mp4";
                FileUtils.copyFile(videoPath, saveFile);
                File file = new File(saveFile);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            }
            ToastUtils.show(context, "已保存至草稿");
            startActivity(new Intent(context, HomeActivity.class));
            exitActivity();
        } else {
            // The dialog blocks until composition ends; completion then returns here with
            // composeDone set.
            showComposeDialog();
        }
    }

    private String getFilePathFromUri(Context context, Uri uri) {
        if (null == uri) {
            return null;
        }
        final ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, null, null, null, null);
        String filePath = null;
        if (cursor == null) {
            throw new IllegalArgumentException("Query on " + uri + " returns null result.");
        }
        try {
            if ((cursor.getCount() != 1) || !cursor.moveToFirst()) {
            } else {
                filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
            }
        } finally {
            cursor.close();
        }
        return filePath;
    }

    /**
     * 打开定位Activity
     */
    private void openLocation() {
        // Passes the current coordinates and address to the picker; the chosen place comes back
        // through onActivityResult.
        if (locationAvailable) {
            Intent intent = new Intent(context, LocationActivity.class);
            intent.putExtra("lng", longitude);
            intent.putExtra("lat", latitude);
            intent.putExtra("position", address);
            startActivityForResult(intent, REQUEST_LOCATION);
        } else {
            checkLocationPermission();
        }
    }

    /**
     * 移动端是否授权定位权限
     */
    private void checkLocationPermission() {
        // When permission is missing, the answer arrives in onRequestPermissionsResult, which
        // starts updates only if every requested permission was granted.
        if (!NetworkUtils3.isLocationPermissionGranted((Activity) context)) {
            NetworkUtils3.requestLocationPermission((Activity) context);
        } else {
            startLocationUpdates();
        }
    }

    /**
     * Fills recordDate and duration, both later sent by submitVideo, from a VideoMetadataReader
     * over videoPath; only draft mode calls it.
     */
    private void readVideoInfo() {
        VideoMetadataReader reader = new VideoMetadataReader(videoPath);
        recordDate = reader.getDurationString();
        duration = reader.getFileSize();
    }

    /**
     * 请求定位
     */
    private void startLocationUpdates() {

        // Both location callbacks store the coordinates in fields and also save them as strings in
        // preferences under longitude and latitude.
        locationAvailable = LocationUtils.startLocationUpdates(context, 1000L, 0L, new LocationUtils.LocationCallback() {
            @Override
            public void onLastLocation(Location location) {
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                PreferenceUtil.put(context, "longitude", String.valueOf(longitude));
                PreferenceUtil.put(context, "latitude", String.valueOf(latitude));
            }

            @Override
            public void onLocationChanged(Location location) {
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                PreferenceUtil.put(context, "longitude", String.valueOf(longitude));
                PreferenceUtil.put(context, "latitude", String.valueOf(latitude));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }
        });
        // When updates started, asks the server for nearby places at the current coordinates; the
        // answer is handled under REQUEST_POSITION.
        if (locationAvailable) {
            ApiManager.getInstance(context).getPosition(handler, String.valueOf(longitude), String.valueOf(latitude), "", REQUEST_POSITION);
        } else {
            DialogUtil.showPermissionDialog(context, getString(R.string.txt_forbid_location));
        }
    }

    /**
     * While the shared state is loading, a second call is dropped. Without a network connection a
     * toast is shown and nothing is sent.
     */
    private void requestVideoAuth() {
        if (NetworkUtils2.isNetworkAvailable(context)) {
            if (state != LoadingState.loading) {
                ApiManager.getInstance(context).getVideoUploadAuth(handler, videoPath, REQUEST_VIDEO_AUTH);
                state = LoadingState.loading;
            }
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }

    /**
     * Called when the upload token expires, using the videoId saved in startUpload. The same
     * loading guard means a refresh is skipped while another request is in flight.
     */
    private void refreshUploadAuth() {
        if (NetworkUtils2.isNetworkAvailable(context)) {
            if (state != LoadingState.loading) {
                ApiManager.getInstance(context).refreshVideoUploadAuth(handler, videoId, REQUEST_UPLOAD_AUTH);
                state = LoadingState.loading;
            }
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }

    private void submitVideo() {
        if (NetworkUtils2.isNetworkAvailable(context)) {
            if (state != LoadingState.loading) {
                // TextUtils.isEmpty is also true for null, which onActivityResult can store when
                // the picker returns no address; the place name is cleared along with it.
                if (TextUtils.isEmpty(address)) {
                    address = "";
                    poiName = "";
                }
                ApiManager.getInstance(context).publishVideo(handler, UserInfoPrefs.getToken(context),
                        privacy, videoId, description, address, uploadObject, ConstantVideoValue.thumbPosition,
                        videoWidth, videoHeight, recordDate, duration, longitude, latitude, poiName, REQUEST_PUBLISH);
                state = LoadingState.loading;
            }
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }

    /**
     * pendingAction is set first so that a compose completion can rerun this method with the
     * cached videoAuth.
     */
    private void startUpload(final RespVideoAuth videoAuth) {
        pendingAction = 2;
        if (isDraft || composeDone) {
            // With "save to album" checked, the video is copied into DCIM/Camera under a
            // time-stamped name.
            if (cbLocal.isChecked()) {
                String saveDir = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
                String saveFile = saveDir + System.currentTimeMillis() + ".mp4";
                FileUtils.copyFile(videoPath, saveFile);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(saveFile))));
            }

            // Saved for refreshUploadAuth and submitVideo.
            videoId = videoAuth.getVideoId();
            // A small progress dialog that cannot be closed by an outside tap; after show() its
            // window is given a transparent background and a width of 106dp.
            uploadDialog = new AlertDialog.Builder(context).create();
            View uploadView = LayoutInflater.from(context).inflate(R.layout.dialog_download_progress, null);
            TextView tvInfo = uploadView.findViewById(R.id.tv_info);
            uploadProgressView = uploadView.findViewById(R.id.progress_view);
            uploadProgressView.setProgress(0);
            tvInfo.setText("正在上传");
            uploadDialog.setCanceledOnTouchOutside(false);
            uploadDialog.setView(uploadView);
            uploadDialog.show();
            Window window = uploadDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = CommonUtils.dpToPx(context, 106f);
                window.setAttributes(lp);
            }

            VODUploadCallback callback = new VODUploadCallback() {
                // Keeps the uploaded object key, then posts submitVideo to handler, the same
                // handler that receives ApiManager replies.
                public void onUploadSucceed(UploadFileInfo info) {
                    uploadDialog.dismiss();
                    uploadObject = info.getObject();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            submitVideo();
                        }
                    });
                }

                public void onUploadFailed(UploadFileInfo info, String code, String message) {
                    super.onUploadFailed(info, code, message);
                    uploadDialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The toast is skipped when the activity is already finishing.
                            if (!isFinishing()) {
                                showToast("上传失败");
                            }
                        }
                    });
                }

                public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                    super.onUploadProgress(info, uploadedSize, totalSize);
                    // Example: 3145728 of 10485760 bytes gives 314572800 / 10485760 = 30; the long
                    // arithmetic keeps the multiplication from overflowing before the cast.
                    int result = (int) (uploadedSize * 100 / totalSize);
                    uploadProgressView.setProgress(result);
                }

                // The new auth arrives under REQUEST_UPLOAD_AUTH, and handleResponse resumes the
                // upload with it.
                public void onUploadTokenExpired() {
                    refreshUploadAuth();
                }

                @Override
                public void onUploadStarted(UploadFileInfo uploadFileInfo) {
                    uploadClient.setUploadAuthAndAddress(uploadFileInfo, videoAuth.getUploadAuth(), videoAuth.getUploadAddress());
                }
            };

            // The client is initialised with this callback on every upload, then uploads the
            // single video in 1 MB parts with the watermark flag set.
            uploadClient.init(callback);
            uploadClient.setPartSize(1 * 1024 * 1024L);
            VodInfo vodInfo = new VodInfo();
            vodInfo.setIsShowWaterMark(true);
            uploadClient.addFile(videoPath, vodInfo);
            uploadClient.start();
        } else {
            showComposeDialog();
        }
    }

    private void showComposeDialog() {
        // Composition restarts only after a failure; while it is still running, only the dialog is
        // shown.
        if (composeFailed) {
            // The last compose failed: compose again for the action that now waits.
            composeFailed = false;
            composeVideo();
        }
        if (composeDialog == null) {
            composeDialog = new ProgressDialog(context);
            composeDialog.setMessage("视频合成中....");
            composeDialog.setCanceledOnTouchOutside(false);
            composeDialog.setCancelable(false);
            composeDialog.setProgressStyle(0);
        }
        composeDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeKeyboard();
        LocationUtils.stopLocationUpdates();
        if (compose != null) {
            compose.cancelCompose();
            compose.release();
        }
        if (uploadClient != null) {
            uploadClient.stop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // LocationActivity returns address and region; region is stored as poiName and sent with
        // the publish request.
        if (requestCode == REQUEST_LOCATION && resultCode == Activity.RESULT_OK && data != null) {
            address = data.getStringExtra("address");
            poiName = data.getStringExtra("region");
            tvSelectLocation.setText(address);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == NetworkUtils3.REQUEST_LOCATION) {
            // An empty result, as when the request is interrupted, does nothing. With every
            // permission granted, updates start; a denied permission whose rationale check returns
            // false shows the settings dialog, once for each such permission.
            if (grantResults.length > 0) {
                List<String> deniedPermissionList = new ArrayList<>();

                for (int i = 0; i < grantResults.length; ++i) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissionList.add(permissions[i]);
                    }
                }

                if (deniedPermissionList.isEmpty()) {
                    startLocationUpdates();
                } else {
                    for (String deniedPermission : deniedPermissionList) {
                        boolean flag = ActivityCompat.shouldShowRequestPermissionRationale(this, deniedPermission);
                        if (!flag) {
                            DialogUtil.showPermissionDialog(context, getString(R.string.txt_forbid_location));
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child consumes hide the keyboard through the inherited hideKeyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            hideKeyboard();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Builds a draft-mode intent; its extra keys must match those read in initData.
     */
    public static Intent newIntent(Context context, String videoPath, boolean isDraft, int id, String title) {
        Intent intent = new Intent(context, PublishVideoActivity.class);
        intent.putExtra("pathStr", videoPath);
        intent.putExtra("isDraft", isDraft);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        return intent;
    }

    /**
     * Inflates a new bottom-anchored, full-width dialog on each call and marks the current privacy
     * choice; any value other than 0 or 1 marks the third option.
     */
    private void showPrivacyDialog(Context context) {
        View privacyView = View.inflate(context, R.layout.dialog_private, null);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.rl_publish1:
                        privacy = 0;
                        tvSelectPrivate.setText(getString(R.string.publish));
                        break;
                    case R.id.rl_publish2:
                        privacy = 1;
                        tvSelectPrivate.setText(getString(R.string.haoyoukejian));
                        break;
                    case R.id.rl_publish3:
                        tvSelectPrivate.setText(getString(R.string.simi));
                        privacy = 2;
                        break;
                }
                // Any option tap closes the dialog after updating privacy and its label.
                privateDialog.dismiss();
            }
        };
        privacyView.findViewById(R.id.rl_publish1).setOnClickListener(clickListener);
        privacyView.findViewById(R.id.rl_publish2).setOnClickListener(clickListener);
        privacyView.findViewById(R.id.rl_publish3).setOnClickListener(clickListener);
        if (privacy == 0) {
            privacyView.findViewById(R.id.iv_select1).setVisibility(View.VISIBLE);
        } else if (privacy == 1) {
            privacyView.findViewById(R.id.iv_select2).setVisibility(View.VISIBLE);
        } else {
            privacyView.findViewById(R.id.iv_select3).setVisibility(View.VISIBLE);
        }
        privateDialog = new Dialog(context, R.style.custom_dialog2);
        privateDialog.setCanceledOnTouchOutside(true);
        privateDialog.setContentView(privacyView);
        Window dialogWindow = privateDialog.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.pop_bottom_anim);
        privateDialog.show();
    }
}
