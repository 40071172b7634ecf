/*
 * Lets the user edit nickname, signature, birthday, location, sex and head picture, then saves
 * them all in one profile request. initData fills the views from UserInfoPrefs, the text watchers
 * cap the two text fields, and each picker writes its choice into a TextView that submitProfile
 * later reads back as a label. A new head picture goes from camera or album to cropping, then to
 * an upload-auth request; the reply, handled in handleResponse, starts the VOD upload, and its
 * image URL is sent on save. The shared state field lets only one request run at a time, so a save
 * tapped while the auth request is pending is dropped.
 */
package com.brataren.wavespotandroid.client.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.LocationBean;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.model.http.request.RequestEditProfile;
import com.brataren.wavespotandroid.model.http.respData.RespImageAuth;
import com.brataren.wavespotandroid.model.http.response.ResponseEmpty;
import com.brataren.wavespotandroid.model.http.response.ResponseImageAuth;
import com.brataren.wavespotandroid.util.ClickUtils;
import com.brataren.wavespotandroid.util.CommonUtils;
import com.brataren.wavespotandroid.util.DateUtils;
import com.brataren.wavespotandroid.util.FileUtils;
import com.brataren.wavespotandroid.util.ImageLoader;
import com.brataren.wavespotandroid.util.NetworkUtils2;
import com.brataren.wavespotandroid.util.PhotoPicker;
import com.brataren.wavespotandroid.util.StringUtils;
import com.brataren.wavespotandroid.util.UiUtils;
import com.brataren.wavespotandroid.util.UserInfoPrefs;
import com.brataren.wavespotandroid.view.PicturePopup;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class EditProfileActivity extends BaseActivity {

    /**
     * Request codes passed to ApiManager and startActivityForResult. handleResponse switches on
     * the first two, and onActivityResult matches REQ_CUT_PHOTO through its literal value in case
     * 1003.
     */
    private final static int REQ_IMAGE_AUTH = 1001;
    private final static int REQ_UPDATE_PROFILE = 1002;
    private final static int REQ_CUT_PHOTO = 1003;

    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_desc)
    EditText editDesc;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.rootLayout)
    RelativeLayout rootLayout;

    private PicturePopup photoPopup;

    /**
     * Created in initData and given a fresh callback by each uploadHeaderImage call; the lifecycle
     * methods below pause, resume and stop it when it exists.
     */
    private VODUploadClient uploadClient;

    /**
     * Set from a successful upload-auth reply. It supplies the upload credentials and also the
     * image URL that is shown after upload and sent by submitProfile. It stays null until a
     * cropped head picture has been authorised.
     */
    private RespImageAuth imageAuth;
    /**
     * Path of the chosen photo, overwritten by the cropped file's path before upload; that cropped
     * file is deleted once the upload succeeds.
     */
    private String headerPath;
    /**
     * One request object is built in initData with the token, and submitProfile fills its fields
     * before each send.
     */
    private RequestEditProfile profileRequest;

    /**
     * Latest trimmed text of the two EditTexts, kept by their watchers; submitProfile reads the
     * views directly instead.
     */
    private String nickname, signature;
    /**
     * Milliseconds since the epoch from the date picker. It stays 0 if no date is picked, and
     * submitProfile then leaves it out.
     */
    private long birthday;

    /**
     * Provinces parsed by loadLocations; the location picker indexes into this list with the
     * selected position.
     */
    private List<LocationBean> locations = new ArrayList<>();
    /**
     * City names per province, filled alongside locations.
     */
    private ArrayList<ArrayList<String>> cityNames = new ArrayList<>();

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_edit_profile);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        tvTitle.setText(R.string.title_profile);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.txt_save);
    }

    @Override
    protected void initData(Bundle bundle) {
        uploadClient = new VODUploadClientImpl(getApplicationContext());
        profileRequest = new RequestEditProfile();
        // The token is set once here, and every later submit reuses this request.
        profileRequest.setToken(UserInfoPrefs.getToken(context));
        ImageLoader.getInstance().loadImage(context, UserInfoPrefs.getHeadPic(context), ivHeader, R.mipmap.icon_head_pic);
        if (StringUtils.isNotEmpty(UserInfoPrefs.getSignature(context))) {
            editDesc.setText(UserInfoPrefs.getSignature(context));
            // The counter shows the loaded length against the 40 limit; for example, a
            // 12-character signature shows 12/40.
            tvCount.setText((editDesc.getText().toString().length()) + "/40");
        }
        editName.setText(UserInfoPrefs.getNickname(context));
        // Puts the cursor after the loaded nickname.
        editName.setSelection(UserInfoPrefs.getNickname(context).length());

        // Stored sex 0 and 1 map to the two gender labels, and any other value maps to the 不显示
        // label; submitProfile maps these labels back to 0, 1 and 2.
        switch (UserInfoPrefs.getSex(context)) {
            case 0:
                tvSex.setText("男");
                break;
            case 1:
                tvSex.setText("女");
                break;
            default:
                tvSex.setText("不显示");
                break;
        }

        // An empty stored position shows the 不显示 label, which submitProfile treats as no location
        // chosen.
        if (StringUtils.isEmpty(UserInfoPrefs.getPosition(context))) {
            tvLocation.setText("不显示");
        } else {
            tvLocation.setText(UserInfoPrefs.getPosition(context));
        }

        if (StringUtils.isEmpty(UserInfoPrefs.getBirthday(context))) {
            tvDate.setText("不显示");
        } else {
            tvDate.setText(DateUtils.formatChineseDate(UserInfoPrefs.getBirthday(context)));
        }
    }


    @Override
    protected void initListeners() {
        editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The text is trimmed before it is measured, so surrounding spaces never count
                // toward the limit.
                nickname = editable.toString().trim();
                if (StringUtils.isNotEmpty(nickname)) {
                    // The limit is on display width from CommonUtils, not on char count. setText
                    // re-enters this watcher with the shortened text, which is now within the
                    // limit, so the cut happens only once.
                    if (CommonUtils.getDisplayLength(nickname) > 24) {
                        showToast("最多输入24个字符");
                        nickname = CommonUtils.sliceByWidth(nickname, 0, 24);
                        editName.setText(nickname);
                        editName.setSelection(nickname.length());
                    }
                }
            }
        });

        UiUtils.restrictToAlphanumeric(editName);

        editDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Unlike the nickname, this limit is 40 chars of the trimmed text. For example, 45
                // pasted chars become the first 40 and the counter reads 40/40, and setText
                // re-enters this watcher with the cut text.
                signature = editable.toString().trim();
                if (StringUtils.isNotEmpty(signature)) {
                    if (signature.length() > 40) {
                        showToast("最多输入40个汉字");
                        signature = signature.substring(0, 40);
                        editDesc.setText(signature);
                        editDesc.setSelection(signature.length());
                    }
                }
                // Runs on every edit, so the counter and its colour follow the field and are
                // dimmed when it is empty.
                tvCount.setText((signature.length()) + "/40");
                if (StringUtils.isEmpty(signature)) {
                    tvCount.setTextColor(getResources().getColor(R.color.color_99_white));
                } else {
                    tvCount.setTextColor(Color.WHITE);
                }
            }
        });
    }

    /**
     * Receives replies from ApiManager, and the request code in response.type picks the branch.
     * Any non-zero respCode marks the load as failed, which lets the next request be sent.
     */
    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        switch (response.type) {
            case REQ_IMAGE_AUTH:
                // A valid auth reply starts the upload at once. imageAuth is kept for
                // submitProfile even before the upload finishes.
                ResponseImageAuth responseImageAuth = gson.fromJson(response.response, ResponseImageAuth.class);
                if (responseImageAuth.getRespCode() != 0) {
                    state = LoadingState.loadingFailed;
                    return;
                }
                imageAuth = responseImageAuth.getRespData();
                uploadHeaderImage();
                state = LoadingState.loadingSuccess;
                break;
            case REQ_UPDATE_PROFILE:
                ResponseEmpty responseEmpty = gson.fromJson(response.response, ResponseEmpty.class);
                if (responseEmpty.getRespCode() != 0) {
                    // Code 3 fails without a toast; other non-zero codes show the server's
                    // description.
                    if (responseEmpty.getRespCode() != 3) {
                        showToast(responseEmpty.getRespDesc());
                    }
                    state = LoadingState.loadingFailed;
                    return;
                }
                // Posts the string updateProfile on the default EventBus for subscribers
                // elsewhere, then closes the screen.
                EventBus.getDefault().post("updateProfile");
                exitWithAnim();
                state = LoadingState.loadingSuccess;
                break;
            default:
                break;
        }
    }

    /**
     * Uploads the file at headerPath using the credentials in imageAuth, so it must run only after
     * imageAuth is set. The success work is posted to handler, so deleting the file and loading
     * the image run on the handler's thread.
     */
    private void uploadHeaderImage() {
        VODUploadCallback callback = new VODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo info) {
                handler.post(new Runnable() {
                    public void run() {
                        FileUtils.deleteFile(new File(headerPath));
                        ImageLoader.getInstance().loadImage(context, imageAuth.getImageURL(), ivHeader, R.mipmap.icon_head_pic);
                    }
                });
            }

            @Override
            public void onUploadStarted(UploadFileInfo info) {
                // The credentials and address from the auth reply are attached when the upload
                // starts, not when the file is added.
                uploadClient.setUploadAuthAndAddress(info, imageAuth.getUploadAuth(), imageAuth.getUploadAddress());
            }
        };
        uploadClient.init(callback);
        // A part size of 1048576 bytes is 1024 × 1024, one MiB per part.
        uploadClient.setPartSize(1048576L);
        uploadClient.addFile(headerPath, new VodInfo());
        uploadClient.start();
    }

    /**
     * Back closes the screen with the same slide-out animation as the back button.
     */
    @Override
    public void onBackPressed() {
        exitWithAnim();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uploadClient != null) {
            uploadClient.stop();
        }
    }

    /**
     * The upload is resumed here and paused in onPause, following the screen's visibility;
     * onDestroy stops it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (uploadClient != null) {
            uploadClient.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (uploadClient != null) {
            uploadClient.pause();
        }
    }

    /**
     * Does nothing when no view has focus, since there is then no window token to hide from.
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard before finish. The transition applied after finish has no enter animation
     * (0) and slides the screen out.
     */
    private void exitWithAnim() {
        hideSoftInput();
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @OnClick({R.id.btn_back, R.id.iv_header, R.id.tv_date, R.id.tv_location, R.id.tv_right, R.id.tv_sex, R.id.rootLayout})
    public void onClick(View view) {
        // Clicks rejected by ClickUtils.isClickAllowed are dropped before any branch runs.
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        // Date, location and sex close the keyboard before opening their pickers; tapping the root
        // layout only closes the keyboard.
        switch (view.getId()) {
            case R.id.btn_back:
                exitWithAnim();
                break;
            case R.id.iv_header:
                // The popup is built once and reused, and its listener routes the camera and album
                // choices.
                if (photoPopup == null) {
                    photoPopup = new PicturePopup(context, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.tv_take_phone:
                                    openCamera();
                                    break;
                                case R.id.tv_pick_phone:
                                    openAlbum();
                                    break;
                            }
                        }
                    });
                }
                photoPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_date:
                hideSoftInput();
                hookClickListeners(view);
                break;
            case R.id.tv_location:
                hideSoftInput();
                loadLocations();
                break;
            case R.id.tv_right:
                submitProfile();
                break;
            case R.id.tv_sex:
                hideSoftInput();
                showSexPicker();
                break;
            case R.id.rootLayout:
                hideSoftInput();
                break;
        }
    }
    /**
     * Opens CameraActivity for photos only under request code 10003; onActivityResult reads its
     * imgList extra.
     */
    public void openCamera() {
        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra("isVideo", false);
        startActivityForResult(intent, 10003);
    }

    /**
     * The album picker is limited to one photo, with no camera entry and no videos; the result
     * comes back under 103 as select_result.
     */
    public void openAlbum() {
        PhotoPicker picker = PhotoPicker.getInstance(context);
        ArrayList<String> originalSelectList = new ArrayList<>();
        picker.setShowCamera(false);
        picker.setSingleMode();
        picker.setMaxCount(1);
        picker.setSelected(originalSelectList);
        picker.setShowVideo(false);
        picker.start(this, 103);
        overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_out);
    }
    /**
     * Builds the request from the views' current text, so only what is visible when the user taps
     * is used.
     */
    private void submitProfile() {
        // The nickname is set only when it differs from the stored one.
        if (!UserInfoPrefs.getNickname(context).equals(editName.getText().toString())) {
            profileRequest.setNickName(editName.getText().toString());
        }
        // An emptied signature is not set on the request.
        if (StringUtils.isNotEmpty(editDesc.getText().toString().trim())) {
            profileRequest.setSignature(editDesc.getText().toString().trim());
        }
        // The 不显示 label means no position was chosen.
        if (!"不显示".equals(tvLocation.getText().toString())) {
            profileRequest.setPosition(tvLocation.getText().toString());
        }
        // The birthday is sent only when a date was picked.
        if (birthday != 0) {
            profileRequest.setBirthday(birthday);
        }
        // Labels map back to stored codes: 男 gives 0, 女 gives 1, and 不显示 or any other text gives
        // 2.
        switch (tvSex.getText().toString()) {
            case "不显示":
                profileRequest.setSex(2);
                break;
            case "男":
                profileRequest.setSex(0);
                break;
            case "女":
                profileRequest.setSex(1);
                break;
            default:
                profileRequest.setSex(2);
                break;
        }
        // The head picture URL is included once an auth reply has arrived, even if the upload has
        // not finished.
        if (imageAuth != null) {
            profileRequest.setHeadPicture(imageAuth.getImageURL());
        }
        // Skips sending while any request is loading; the tap is dropped, not queued.
        if (state != LoadingState.loading) {
            ApiManager.getInstance(context).updateProfile(handler, profileRequest, REQ_UPDATE_PROFILE);
            state = LoadingState.loading;
        }
    }

    /**
     * Shows a year-month-day dialog picker limited to 1 January 1900 through today. A selection
     * stores the milliseconds in birthday and shows the formatted date.
     */
    private void hookClickListeners(View v) {
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 is January; the time-of-day fields keep their
        // current values.
        startDate.set(1900, 0, 1);
        TimePickerView mypvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                birthday = date.getTime();
                tvDate.setText(DateUtils.formatChineseDate(date));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setRangDate(startDate, DateUtils.todayCalendar())
                .isDialog(true)
                .build();
        Dialog mDialog = mypvTime.getDialog();
        if (mDialog != null) {
            // Pins the dialog content to the bottom, full width with no side margins.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            mypvTime.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                // Dims the screen behind the dialog only slightly.
                dialogWindow.setDimAmount(0.1f);
            }
        }
        mypvTime.show(v);
    }

    /**
     * 加载城市二级选择
     */
    private void loadLocations() {
        // Reads province.json from assets and parses each array element into a LocationBean. If
        // parsing throws, the exception is printed and the provinces read so far are kept, so the
        // picker may show a shorter or empty list.
        String areaJson = CommonUtils.readAssetFile(this, "province.json");//获取assets目录下的json文件数据
        List<LocationBean> options1Items = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(areaJson);
            Gson gson = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {
                LocationBean entity = gson.fromJson(jsonArray.optJSONObject(i).toString(), LocationBean.class);//将json字符串转换成相应javabean
                options1Items.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        locations = options1Items;

        // Collects each province's city names into cityNames.
        for (int i = 0; i < options1Items.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            for (int c = 0; c < options1Items.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String cityName = options1Items.get(i).getCityList().get(c).getName();
                CityList.add(cityName);//添加城市
                List<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                City_AreaList.addAll(options1Items.get(i).getCityList().get(c).getArea());
            }
            cityNames.add(CityList);
        }
        showLocationPicker();
    }

    /**
     * Shows a single-level picker over locations. The chosen province text, or an empty string
     * when there are no provinces, goes into tvLocation.
     */
    private void showLocationPicker() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String province = locations.size() > 0 ?
                        locations.get(options1).getPickerViewText() : "";
                tvLocation.setText(province);
            }
        })
                .build();
        pvOptions.setPicker(locations);
        pvOptions.show();
    }

    /**
     * Offers the three labels in the order 不显示, 男, 女. The selected position indexes items, and the
     * label is written to tvSex for submitProfile to map.
     */
    private void showSexPicker() {
        final ArrayList<String> items = new ArrayList<>();
        items.add("不显示");
        items.add("男");
        items.add("女");
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String content = items.size() > 0 ? items.get(options1) : "";
                tvSex.setText(content);
            }
        })
                .build();
        pvOptions.setPicker(items);
        pvOptions.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled results and results that carry no data.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            // Album result: the first selected path is sent to PhotoCutOutActivity for cropping.
            case 103:
                ArrayList<String> photoList = data.getStringArrayListExtra("select_result");
                if (photoList != null && photoList.size() > 0) {
                    headerPath = photoList.get(0);
                    Intent intent = new Intent(context, PhotoCutOutActivity.class);
                    intent.putExtra("filepath", headerPath);
                    intent.putExtra("isHeaderPic",true);
                    startActivityForResult(intent, REQ_CUT_PHOTO);
                }
                break;
            // Crop result, matching REQ_CUT_PHOTO. The cropped path replaces headerPath, and the
            // upload-auth request is sent only if the network is available and no other request is
            // loading.
            case 1003:
                headerPath = data.getStringExtra("filepath");
                if (NetworkUtils2.isNetworkAvailable(context)) {
                    if (state != LoadingState.loading) {
                        ApiManager.getInstance(context).getImageUploadAuth(handler, "default", "jpg", REQ_IMAGE_AUTH);
                        state = LoadingState.loading;
                    }
                } else {
                    showToast(getResources().getString(R.string.warning_network_none));
                }
                break;
            // Camera result: the same cropping step as the album branch.
            case 10003:
                ArrayList<String> imageArray = data.getStringArrayListExtra("imgList");
                if (imageArray != null && imageArray.size()>0) {
                    headerPath = imageArray.get(0);
                    Intent photoCutIntent = new Intent(context, PhotoCutOutActivity.class);
                    photoCutIntent.putExtra("filepath", headerPath);
                    photoCutIntent.putExtra("isHeaderPic",true);
                    startActivityForResult(photoCutIntent, REQ_CUT_PHOTO);
                }
                break;
        }
    }
}
