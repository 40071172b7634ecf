/*
 * Lets the user pick a single media item from the device and reports each pick or removal to the
 * host activity through Callback. A CursorLoader queries the MediaStore Files table for image and
 * video rows, newest first, and onCursorLoaded turns the rows into Image objects, groups them by
 * parent folder on the first load, and fills the grid only with items of media category 2 lasting
 * at least five seconds. The category button opens a folder popup: row 0 restarts the loader, and
 * any other row applies the same filter to that folder's items. initListener relies on the views
 * that initView binds, and grid clicks update selectedPaths through onImageClick.
 */
package com.brataren.wavespotandroid.client.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.Folder;
import com.brataren.wavespotandroid.bean.Image;
import com.brataren.wavespotandroid.client.listener.OnImageClickListener;
import com.brataren.wavespotandroid.client.adapter.FolderAdapter;
import com.brataren.wavespotandroid.client.adapter.ImageGridAdapter;
import com.brataren.wavespotandroid.util.ClickUtils;
import com.brataren.wavespotandroid.util.CommonUtils;
import com.brataren.wavespotandroid.util.FileTypeUtils;
import com.brataren.wavespotandroid.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoSelectorFragment extends BaseFragment implements OnImageClickListener {


    /**
     * Bundle key under which tempFile is written in onSaveInstanceState and read back in
     * onViewStateRestored.
     */
    private static final String tempFileKey = "key_temp_file";
    /**
     * Argument key for a list of paths to preselect, read in initListener.
     */
    public static final String defaultList = "default_list";
    private static final String durationKey = "duration";

    /**
     * The same id is passed to initLoader and restartLoader, so choosing the first folder row
     * reruns this loader instead of creating a second one.
     */
    private static final int loaderId = 0x02;

    /**
     * The external Files collection holds every media type, so the selection below narrows it to
     * images and videos.
     */
    private static final Uri videoUri = MediaStore.Files.getContentUri("external");

    @BindView(R.id.grid)
    GridView mGridView;
    @BindView(R.id.category_btn)
    TextView mCategoryText;
    @BindView(R.id.tv_video_tip)
    TextView tvVideoTip;
    @BindView(R.id.footer)
    RelativeLayout mPopupAnchorView;


    private Unbinder unbinder;
    private View rootView;

    private ImageGridAdapter imageAdapter;
    private FolderAdapter folderAdapter;
    private ListPopupWindow popupWindow;
    /**
     * Paths of the selected items; onImageClick lets it grow to at most one entry, and
     * initListener or setSelectedPaths can replace the whole list.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    private Callback callback;
    private File tempFile;
    private ArrayList<Folder> folders = new ArrayList<>();
    private List<Image> images = new ArrayList<>();
    /**
     * Set after the first non-empty load, so folders and the folder adapter are built once and
     * later reloads only refresh the grid.
     */
    private boolean foldersReady = false;

    /**
     * Declared with the raw LoaderCallbacks type, so onLoadFinished receives Object and has to
     * cast it to Cursor.
     */
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks() {
        private final String[] projection = {
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_ADDED,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT,
                MediaStore.Files.FileColumns._ID};
        // The two placeholders are bound in order to the image and video media-type values in
        // selectionArgs.
        private final String selection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR "
                + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)";
        private final String[] selectionArgs = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
        // Descending _ID lists the newest rows first, so the first row seen for a folder, which
        // becomes its cover, has that folder's highest id.
        private final String sortOrder = MediaStore.Files.FileColumns._ID + " DESC";
        // Per-row scratch values, overwritten on every row of the cursor.
        private String duration;
        private String mimeType;

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            images.clear();
            return new CursorLoader(getActivity(), videoUri, projection, selection, selectionArgs, sortOrder);
        }

        // A null or empty path returns false without touching the file system.
        private boolean isFileExists(String path) {
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                return file.exists();
            }
            return false;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            onCursorLoaded(loader, (Cursor) data);
        }

        public void onCursorLoaded(Loader<Cursor> loader, Cursor data) {
            // An empty or null cursor changes nothing: the grid, the tip visibility and the
            // folders stay as they were.
            if (data != null && data.getCount() > 0) {
                images.clear();
                data.moveToFirst();
                do {
                    // Only projection entries 0, 1, 2, 4 and 5 (path, name, date added, duration,
                    // MIME type) are read from each row.
                    String path = data.getString(data.getColumnIndexOrThrow(projection[0]));
                    String name = data.getString(data.getColumnIndexOrThrow(projection[1]));
                    long dateTime = data.getLong(data.getColumnIndexOrThrow(projection[2]));
                    duration = data.getString(data.getColumnIndexOrThrow(projection[4]));
                    mimeType = data.getString(data.getColumnIndexOrThrow(projection[5]));
                    // Stays null when the file exists but the name is empty; that null still goes
                    // into the folder lists below, which is why the folder filter in
                    // createPopupWindow checks each image for null.
                    Image image = null;
                    if (isFileExists(path) && !TextUtils.isEmpty(name)) {
                        image = new Image(path, name, dateTime, duration, mimeType);
                        images.add(image);
                    }
                    // Grouping runs only on the first load, and rows whose files no longer exist
                    // are skipped.
                    if (!foldersReady && isFileExists(path)) {
                        File parentFile = new File(path).getParentFile();
                        if (parentFile != null && parentFile.exists()) {
                            String fp = parentFile.getAbsolutePath();
                            Folder f = findFolder(fp);
                            if (f == null) {
                                Folder folder = new Folder();
                                folder.name = parentFile.getName();
                                folder.path = fp;
                                folder.cover = image;
                                List<Image> imageList = new ArrayList<>();
                                imageList.add(image);
                                folder.images = imageList;
                                folders.add(folder);
                            } else {
                                f.images.add(image);
                            }
                        }
                    }
                } while (data.moveToNext());

                // Keeps category-2 items whose numeric millisecond duration, divided by 1000 with
                // integer division, is at least 5: 4999 gives 4 and is dropped, while 5000 gives 5
                // and is kept.
                List<Image> tempList = new ArrayList<>();
                for (Image image : images) {
                    if (FileTypeUtils.getMediaCategory(image.getMmType()) == 2) {
                        if (StringUtils.isNumeric(image.getDuration()) && (Long.valueOf(image.getDuration()) / 1000 >= 5)) {
                            tempList.add(image);
                        }
                    }
                }

                // The tip shows only when no item passes the filter.
                if (tempList.size() == 0) {
                    tvVideoTip.setVisibility(View.VISIBLE);
                } else {
                    tvVideoTip.setVisibility(View.GONE);
                }
                imageAdapter.replaceImages(tempList);

                // Selection marks are applied again after the adapter's list is replaced, so
                // earlier picks stay checked.
                if (selectedPaths != null && selectedPaths.size() > 0) {
                    imageAdapter.selectByPaths(selectedPaths);
                }

                if (!foldersReady) {
                    folderAdapter.setFolders(folders);
                    foldersReady = true;
                }
            }
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }
    };

    /**
     * The popup is built on the first click and later clicks toggle it; ClickUtils can reject a
     * click and leave everything unchanged.
     */
    @OnClick(R.id.category_btn)
    public void onViewClicked(View view) {
        if (ClickUtils.isClickAllowed()) {
            if (view.getId() == R.id.category_btn) {
                if (popupWindow == null) {
                    createPopupWindow();
                }

                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.show();
                    int index = folderAdapter.getSelectedIndex();
                    // Scrolls one row above the selected folder, so with folder 3 selected the
                    // list starts at row 2; row 0 stays at 0.
                    index = index == 0 ? index : index - 1;
                    popupWindow.getListView().setSelection(index);
                }
            }
        }
    }

    /**
     * Must be implemented by the host activity, otherwise onAttach throws.
     */
    public interface Callback {
        void onImageAdded(String path);

        void onImageRemoved(String path);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement Callback fails fast here with a descriptive
        // ClassCastException.
        try {
            callback = (Callback) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException("The Activity must implement VideoSelectorFragment.Callback interface...");
        }
    }

    /**
     * The popup is as wide as the screen and 0.5625 of its height, for example 1080 pixels on a
     * 1920-pixel-high screen.
     */
    private void createPopupWindow() {
        int width = CommonUtils.getScreenWidth(getActivity());
        int height = (int) (CommonUtils.getScreenHeight(getActivity()) * 0.5625f);

        popupWindow = new ListPopupWindow(getActivity());
        popupWindow.setAdapter(folderAdapter);
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        popupWindow.setAnchorView(mPopupAnchorView);
        popupWindow.setModal(true);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, View view, final int position, long l) {
                if (ClickUtils.isClickAllowed()) {
                    // The selected index is stored at once, while the dismissal and the grid
                    // update are posted to run 100 ms later on the Handler of the current thread.
                    folderAdapter.setSelectedIndex(position);
                    // Apply the chosen folder after a short delay
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            popupWindow.dismiss();
                            // Row 0 stands for all folders: it reruns the query, and because
                            // foldersReady is already true only the grid is refilled.
                            if (position == 0) {
                                getLoaderManager().restartLoader(loaderId, null, loaderCallbacks);
                                mCategoryText.setText(R.string.folder_all);
                                imageAdapter.setShowCamera(false);
                            } else {
                                // Other rows apply the same category-2 and five-second filter as
                                // onCursorLoaded, but only to that folder's images.
                                Folder folder = (Folder) adapterView.getAdapter().getItem(position);
                                List<Image> tempList = new ArrayList<Image>();
                                if (null != folder) {
                                    for (Image image : folder.images) {
                                        if (null != image && FileTypeUtils.getMediaCategory(image.getMmType()) == 2) {
                                            if (StringUtils.isNumeric(image.getDuration()) && (Long.valueOf(image.getDuration()) / 1000 >= 5)) {
                                                tempList.add(image);
                                            }
                                        }
                                    }
                                    imageAdapter.replaceImages(tempList);
                                    mCategoryText.setText(folder.name);
                                    if (selectedPaths != null && selectedPaths.size() > 0) {
                                        imageAdapter.selectByPaths(selectedPaths);
                                    }

                                    if (tempList.size() == 0) {
                                        tvVideoTip.setVisibility(View.VISIBLE);
                                    } else {
                                        tvVideoTip.setVisibility(View.GONE);
                                    }
                                }
                                imageAdapter.setShowCamera(false);
                            }

                            // After either branch the grid scrolls back to its first item.
                            mGridView.smoothScrollToPosition(0);
                        }
                    }, 100L);
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // tempFile may be null, and it is saved as a Serializable File.
        outState.putSerializable(tempFileKey, tempFile);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            tempFile = (File) savedInstanceState.getSerializable(tempFileKey);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // The inflated root is cached across view recreation and detached from any old parent,
        // because Android throws IllegalStateException when a view that already has a parent is
        // added again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_video_select, null);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void initView(View view) {
        // Binds to the cached rootView; the Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);

        mCategoryText.setText(R.string.folder_all);
    }

    @Override
    protected void initListener() {
        // The fragment must be created with an arguments Bundle, otherwise the next line throws a
        // NullPointerException.
        Bundle bundle = getArguments();

        ArrayList<String> tmp = bundle.getStringArrayList(defaultList);
        if (tmp != null && tmp.size() > 0) {
            // Only a non-empty list replaces the default, and that list object is then changed
            // directly by onImageClick.
            selectedPaths = tmp;
        }
        imageAdapter = new ImageGridAdapter(getActivity(), false, 4, this, true, 1);
        imageAdapter.setSelectable(true);
        mGridView.setAdapter(imageAdapter);
        folderAdapter = new FolderAdapter(getActivity(), true);
        // 首次加载所有图片
        getLoaderManager().initLoader(loaderId, null, loaderCallbacks);
    }

    @Override
    protected void initData() {
        // Glide requests are paused while the grid flings and resumed in any other scroll state,
        // so fewer thumbnails load during fast scrolling.
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (i == SCROLL_STATE_FLING) {
                    Glide.with(absListView.getContext()).pauseRequests();
                } else {
                    Glide.with(absListView.getContext()).resumeRequests();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The popup is dismissed so it is not left open across the configuration change.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onImageClick(Image image, ImageView imageView, List<Image> items) {
        // Clicking a selected path removes it, reports the removal and toggles the item off.
        // Clicking a new path while one is already held returns before it is added or toggled, so
        // with ["a"] selected a click on "b" changes nothing in selectedPaths.
        if (image != null && selectedPaths != null) {
            if (selectedPaths.contains(image.path)) {
                selectedPaths.remove(image.path);
                if (callback != null) {
                    callback.onImageRemoved(image.path);
                }
            } else {
                imageAdapter.setImagesVisible(items, true);
                if (selectedPaths.size() >= 1) {
                    // 只能选择一个视频
                    return;
                }
                selectedPaths.add(image.path);
                if (callback != null) {
                    callback.onImageAdded(image.path);
                }
            }
            imageAdapter.toggleSelect(image);
        }
    }

    /**
     * Needs imageAdapter, so it can only be called after initListener; the adapter receives the
     * same list object.
     */
    public void setSelectedPaths(ArrayList<String> selectedPaths) {
        this.selectedPaths = selectedPaths;
        imageAdapter.setSelectedPaths(this.selectedPaths);
    }

    /**
     * Linear scan that returns the first folder whose path is equal, or null when there is none.
     */
    private Folder findFolder(String path) {
        if (folders != null) {
            for (Folder folder : folders) {
                if (TextUtils.equals(folder.path, path)) {
                    return folder;
                }
            }
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind clears the bound views and the click listener; calling it a second time throws
        // IllegalStateException.
        unbinder.unbind();
    }

}
