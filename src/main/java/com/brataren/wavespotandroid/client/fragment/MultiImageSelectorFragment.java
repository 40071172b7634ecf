package com.brataren.wavespotandroid.client.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.Folder;
import com.brataren.wavespotandroid.bean.Image;
import com.brataren.wavespotandroid.client.activity.CameraActivity;
import com.brataren.wavespotandroid.client.activity.MultiImageSelectorActivity;
import com.brataren.wavespotandroid.client.activity.PhotoGalleryActivity;
import com.brataren.wavespotandroid.client.adapter.FolderAdapter;
import com.brataren.wavespotandroid.client.adapter.ImageGridAdapter;
import com.brataren.wavespotandroid.client.listener.OnImageClickListener;
import com.brataren.wavespotandroid.util.ClickUtils;
import com.brataren.wavespotandroid.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择网格，由 MultiImageSelectorActivity 承载，宿主须实现 Callback。
 * 图片来自 MediaStore（参数允许时也列出视频），底部可按文件夹筛选；
 * 单选时点图即选中，多选时点勾选框选中、点图片进入预览。
 */
public class MultiImageSelectorFragment extends BaseFragment implements OnImageClickListener {

    private static final int LOADER_ALL = 0;
    // 与 MultiImageSelectorActivity 的预览请求码一致，结果由它处理
    private static final int REQUEST_PREVIEW = 200;
    private static final int REQUEST_CAMERA = 100;

    private static final Uri filesUri = MediaStore.Files.getContentUri("external");

    private GridView gridView;
    private TextView categoryText;
    private View popupAnchorView;

    private ImageGridAdapter imageAdapter;
    private FolderAdapter folderAdapter;
    private ListPopupWindow popupWindow;

    private Callback callback;
    private ArrayList<String> selectedPaths = new ArrayList<>();
    private ArrayList<Folder> folders = new ArrayList<>();
    private boolean foldersReady;

    private int maxCount;
    private int mode;
    private boolean showCamera;
    private boolean showVideo;

    /**
     * 宿主收到选择结果
     */
    public interface Callback {
        void onSingleImageSelected(String path);

        void onImageSelected(String path);

        void onImageUnselected(String path);

        void onCameraImageCaptured(File imageFile);
    }

    private final LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        private final String[] projection = {
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_ADDED,
                MediaStore.Video.Media.DURATION,
                MediaStore.Files.FileColumns.MIME_TYPE};

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
            String[] selectionArgs = {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};
            if (showVideo) {
                selection = "(" + selection + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)";
                selectionArgs = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                        String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
            }
            // 新的在前，文件夹封面取其中最新的一张
            return new CursorLoader(getActivity(), filesUri, projection, selection, selectionArgs,
                    MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            List<Image> images = new ArrayList<>();
            if (data != null && data.moveToFirst()) {
                do {
                    String path = data.getString(data.getColumnIndexOrThrow(projection[0]));
                    String name = data.getString(data.getColumnIndexOrThrow(projection[1]));
                    long dateTime = data.getLong(data.getColumnIndexOrThrow(projection[2]));
                    String duration = data.getString(data.getColumnIndexOrThrow(projection[3]));
                    String mimeType = data.getString(data.getColumnIndexOrThrow(projection[4]));
                    if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                        continue;
                    }
                    Image image = new Image(path, name, dateTime, duration, mimeType);
                    images.add(image);
                    if (!foldersReady) {
                        addToFolder(image);
                    }
                } while (data.moveToNext());
            }
            if (folderAdapter.getSelectedIndex() == 0) {
                imageAdapter.replaceImages(images);
                imageAdapter.setSelectedPaths(selectedPaths);
            }
            if (!foldersReady) {
                folderAdapter.setFolders(folders);
                foldersReady = true;
            }
            if (images.isEmpty()) {
                loadingLayout.showEmpty();
            } else {
                loadingLayout.showContent();
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    };

    private void addToFolder(Image image) {
        File parent = new File(image.path).getParentFile();
        if (parent == null) {
            return;
        }
        String folderPath = parent.getAbsolutePath();
        for (Folder folder : folders) {
            if (TextUtils.equals(folder.path, folderPath)) {
                folder.images.add(image);
                return;
            }
        }
        Folder folder = new Folder();
        folder.name = parent.getName();
        folder.path = folderPath;
        folder.cover = image;
        folder.images = new ArrayList<>();
        folder.images.add(image);
        folders.add(folder);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof Callback)) {
            throw new ClassCastException("The Activity must implement MultiImageSelectorFragment.Callback interface...");
        }
        callback = (Callback) activity;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_multi_image, container, false);
    }

    @Override
    protected void initView(View view) {
        gridView = (GridView) view.findViewById(R.id.grid);
        categoryText = (TextView) view.findViewById(R.id.category_btn);
        popupAnchorView = view.findViewById(R.id.footer);
        categoryText.setText(R.string.folder_all);
    }

    @Override
    protected void initListener() {
        Bundle args = getArguments();
        maxCount = args.getInt(MultiImageSelectorActivity.EXTRA_MAX_SELECT_COUNT, 9);
        mode = args.getInt(MultiImageSelectorActivity.EXTRA_SELECT_COUNT_MODE, MultiImageSelectorActivity.MODE_MULTI);
        showCamera = args.getBoolean(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        showVideo = args.getBoolean(MultiImageSelectorActivity.EXTRA_BOOLEAN_SHOW_VIDEO, false);
        ArrayList<String> defaults = args.getStringArrayList(MultiImageSelectorActivity.EXTRA_DEFAULT_LIST);
        if (mode == MultiImageSelectorActivity.MODE_MULTI && defaults != null) {
            selectedPaths = new ArrayList<>(defaults);
        }

        imageAdapter = new ImageGridAdapter(getActivity(), showCamera, 3, this, false, maxCount);
        // 勾选框只在多选时可用
        imageAdapter.setSelectable(mode == MultiImageSelectorActivity.MODE_MULTI);
        gridView.setAdapter(imageAdapter);
        folderAdapter = new FolderAdapter(getActivity(), true);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                Image image = imageAdapter.getImage(position);
                if (image == null) {
                    openCamera();
                } else if (mode == MultiImageSelectorActivity.MODE_SINGLE) {
                    callback.onSingleImageSelected(image.path);
                } else {
                    openPreview(position - (imageAdapter.isShowCamera() ? 1 : 0));
                }
            }
        });
        categoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                if (popupWindow == null) {
                    createPopupWindow();
                }
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.show();
                    popupWindow.getListView().setSelection(folderAdapter.getSelectedIndex());
                }
            }
        });
    }

    @Override
    protected void initData() {
        getActivity().getSupportLoaderManager().initLoader(LOADER_ALL, null, loaderCallbacks);
    }

    private void createPopupWindow() {
        popupWindow = new ListPopupWindow(getActivity());
        popupWindow.setAdapter(folderAdapter);
        popupWindow.setWidth(CommonUtils.getScreenWidth(getActivity()));
        popupWindow.setHeight((int) (CommonUtils.getScreenHeight(getActivity()) * 0.5625f));
        popupWindow.setAnchorView(popupAnchorView);
        popupWindow.setModal(true);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                folderAdapter.setSelectedIndex(position);
                popupWindow.dismiss();
                // 第 0 项为全部，只有它显示拍照格
                if (position == 0) {
                    imageAdapter.setShowCamera(showCamera);
                    getActivity().getSupportLoaderManager().restartLoader(LOADER_ALL, null, loaderCallbacks);
                    categoryText.setText(R.string.folder_all);
                } else {
                    Folder folder = folderAdapter.getFolder(position);
                    if (folder != null) {
                        imageAdapter.setShowCamera(false);
                        imageAdapter.replaceImages(new ArrayList<>(folder.images));
                        imageAdapter.setSelectedPaths(selectedPaths);
                        categoryText.setText(folder.name);
                    }
                }
                gridView.smoothScrollToPosition(0);
            }
        });
    }

    /**
     * 多选时点勾选框
     */
    @Override
    public void onImageClick(Image image, ImageView imageView, List<Image> items) {
        if (image == null) {
            return;
        }
        if (selectedPaths.contains(image.path)) {
            selectedPaths.remove(image.path);
            callback.onImageUnselected(image.path);
        } else {
            if (selectedPaths.size() >= maxCount) {
                showToast("最多只能选择" + maxCount + getString(R.string.photo_unit));
                return;
            }
            selectedPaths.add(image.path);
            callback.onImageSelected(image.path);
        }
        imageAdapter.toggleSelect(image);
    }

    /**
     * 预览当前列表，从 index 开始；结果由宿主按 REQUEST_PREVIEW 处理
     */
    private void openPreview(int index) {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = imageAdapter.isShowCamera() ? 1 : 0; i < imageAdapter.getCount(); i++) {
            paths.add(imageAdapter.getImage(i).path);
        }
        Intent intent = new Intent(getActivity(), PhotoGalleryActivity.class);
        intent.putStringArrayListExtra("images", paths);
        intent.putExtra("position", index);
        intent.putExtra("maxcount", maxCount);
        intent.putStringArrayListExtra("mselectimages", selectedPaths);
        getActivity().startActivityForResult(intent, REQUEST_PREVIEW);
    }

    private void openCamera() {
        if (selectedPaths.size() >= maxCount) {
            showToast("最多只能选择" + maxCount + getString(R.string.photo_unit));
            return;
        }
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        intent.putExtra("isVideo", false);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> images = data.getStringArrayListExtra("imgList");
            if (images != null && images.size() > 0) {
                callback.onCameraImageCaptured(new File(images.get(0)));
            }
        }
    }

    /**
     * 预览取消后，宿主把预览里的选择交回来
     */
    public void onImagesRestored(ArrayList<String> paths) {
        selectedPaths = new ArrayList<>(paths);
        imageAdapter.setSelectedPaths(selectedPaths);
    }
}
