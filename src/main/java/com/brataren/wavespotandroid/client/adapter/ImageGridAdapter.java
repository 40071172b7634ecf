/*
 * Feeds a media grid from a list of Image items. An optional camera cell can come first, and it
 * shifts every item position by one. Selection lives in selectedImages and is changed through
 * toggleSelect, selectByPaths and setSelectedPaths. Each change calls notifyDataSetChanged, so
 * getView rebinds every visible cell through ViewHolder, which draws the thumbnail, checkmark and
 * mask from that shared state. In videoOnly mode, setImages and both path-based selection methods
 * keep only items whose media category is 2. Taps on a cell's check area go to the
 * OnImageClickListener together with the cell's mask view and the full list.
 */
package com.brataren.wavespotandroid.client.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.Image;
import com.brataren.wavespotandroid.client.listener.OnImageClickListener;
import com.brataren.wavespotandroid.util.CommonUtils;
import com.brataren.wavespotandroid.util.FileTypeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表表的内容adapter
 */

public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * Pixel height given to each thumbnail, fixed once at construction from the screen width.
     */
    private final int itemHeight;
    private boolean showCamera;
    private List<Image> images = new ArrayList<>();
    private List<Image> selectedImages = new ArrayList<>();
    /**
     * When false, cells hide their checkmark and their check area gets no click listener.
     */
    private boolean selectable = true;

    private LayoutInflater inflater;

    private OnImageClickListener listener;
    /**
     * Selection count at which unselected cells get their mask shown.
     */
    private int maxSelect;

    private final static int TYPE_CAMERA = 0;
    private final static int TYPE_IMAGE = 1;
    private final static int TYPE_OTHER = 2;
    private final boolean videoOnly;

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return getImage(position);
    }

    public ImageGridAdapter(Activity context, boolean showCamera, int space, OnImageClickListener listener, boolean videoOnly, int maxSelect) {
        this.context = context;
        this.listener = listener;
        this.maxSelect = maxSelect;
        int width = CommonUtils.getScreenWidth(this.context);
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //计算图片的显示大小
        this.showCamera = showCamera;
        this.videoOnly = videoOnly;
        // Subtracts the value CommonUtils.pxToDp returns for 120 from the screen width, then
        // divides by space using integer division. For example, a width of 1080, a returned 120
        // and a space of 3 give (1080 - 120) / 3 = 320. A space of 0 throws ArithmeticException.
        itemHeight = (width - CommonUtils.pxToDp(this.context, 120.0F)) / space;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isShowCamera() {
        return this.showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        // Skips the refresh when the flag does not change.
        if (this.showCamera == showCamera) {
            return;
        }
        this.showCamera = showCamera;
        notifyDataSetChanged();
    }

    /**
     * Membership uses Image.equals, so toggling the same item twice deselects it. The whole grid
     * refreshes so that the mask and checkmark of other cells follow the new count.
     */
    public void toggleSelect(Image image) {
        if (selectedImages.contains(image)) {
            selectedImages.remove(image);
        } else {
            selectedImages.add(image);
        }
        notifyDataSetChanged();
    }

    public void setImagesVisible(List<Image> imagesTmp, boolean isShow) {
        if (imagesTmp != null && imagesTmp.size() > 0) {
            for (Image image : imagesTmp) {
                // Takes the text after the last dot as the extension, so "clip.mp4" gives "mp4"; a
                // path with no dot yields the whole path. Only items that
                // FileTypeUtils.isVideoFile accepts change visibility, and the refresh runs even
                // for a null or empty list.
                String[] imageTypes = image.getPath().split("\\.");
                String imageType = imageTypes[imageTypes.length - 1];
                if (FileTypeUtils.isVideoFile(imageType)) {
                    image.setShow(isShow);
                }

            }
        }
        notifyDataSetChanged();
    }

    // Select a list of images.
    public void selectByPaths(ArrayList<String> paths) {
        // Adds to the current selection without clearing it first, unlike setSelectedPaths. Paths
        // not found in images are skipped, and the grid refreshes only if something ends up
        // selected.
        for (String path : paths) {
            Image image = findImageByPath(path);
            if (image != null) {
                if (videoOnly) {
                    int mediaType = FileTypeUtils.getMediaCategory(image.getMmType());
                    if (mediaType == 2) {
                        selectedImages.add(image);
                    }
                } else {
                    selectedImages.add(image);
                }
            }
        }
        if (selectedImages.size() > 0) {
            notifyDataSetChanged();
        }
    }

    public void setSelectedPaths(ArrayList<String> paths) {
        // Replaces the whole selection; null or empty paths leave nothing selected.
        selectedImages.clear();
        if (paths != null && paths.size() > 0) {
            for (String path : paths) {
                Image image = findImageByPath(path);
                if (image != null) {
                    if (videoOnly) {
                        int mediaType = FileTypeUtils.getMediaCategory(image.getMmType());
                        if (mediaType == 2) {
                            selectedImages.add(image);
                        }
                    } else {
                        selectedImages.add(image);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    private Image findImageByPath(String path) {
        if (images != null && images.size() > 0) {
            for (Image image : images) {
                // Compares ignoring case and returns the first match, or null when images is empty
                // or nothing matches.
                if (image.path.equalsIgnoreCase(path)) {
                    return image;
                }
            }
        }
        return null;
    }

    public void setImages(List<Image> imagesTmp) {
        // Loading a new list always drops the previous selection.
        selectedImages.clear();

        if (imagesTmp != null && imagesTmp.size() > 0) {
            // This branch appends category-2 items to the existing images list, while the other
            // branch keeps the caller's list object itself. replaceImages clears the list first,
            // so both modes start from empty.
            if (videoOnly) {
                for (Image image : imagesTmp) {
                    int mediaCategory = FileTypeUtils.getMediaCategory(image.getMmType());
                    if (mediaCategory == 2) {
                        images.add(image);
                    }
                }
            } else {
                images = imagesTmp;
            }
        } else {
            images.clear();
        }
        notifyDataSetChanged();
    }


    public void replaceImages(List<Image> images) {
        this.images.clear();
        setImages(images);
    }

    @Override
    public int getItemViewType(int position) {
        if (showCamera) {
            // With the camera shown, only position 0 is TYPE_CAMERA.
            return position == 0 ? TYPE_CAMERA : TYPE_IMAGE;
        }
        return TYPE_IMAGE;
    }

    @Override
    public int getCount() {
        // For example, 5 images with the camera shown give 6 positions.
        return showCamera ? images.size() + 1 : images.size();
    }

    /**
     * Maps adapter positions to list indices. With the camera shown, position 0 returns null
     * because it has no Image, and position 3 reads images.get(2).
     */
    public Image getImage(int i) {
        if (showCamera) {
            if (i == 0) {
                return null;
            }
            return images.get(i - 1);
        } else {
            return images.get(i);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        //处理照相机
        if (isShowCamera() && i == 0) {
            // The camera cell is inflated fresh on every call, and any recycled view passed in is
            // ignored.
            view = inflater.inflate(R.layout.view_list_item_camera, viewGroup, false);
            return view;
        }

        if (view == null) {
            view = inflater.inflate(R.layout.view_list_item_image, viewGroup, false);
            holder = new ViewHolder(view);
        } else {
            // A recycled view carries the ViewHolder that the ViewHolder constructor stored as its
            // tag.
            holder = (ViewHolder) view.getTag();
        }

        if (holder != null) {
            holder.bind(getImage(i));
        }

        final Image image;
        if (showCamera) {
            if (i == 0) {
                return null;
            }
            image = images.get(i - 1);
        } else {
            image = images.get(i);
        }

        // The listener is set again on every bind so that the captured image matches the current
        // position of a recycled cell.
        if (selectable) {
            final ViewHolder finalHolder = holder;
            holder.checkContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //选中图片
                    listener.onImageClick(image, finalHolder.maskView ,images);
                }
            });
        }
        return view;
    }


    /**
     * Caches the child views of one image cell and applies itemHeight to its thumbnail.
     */
    class ViewHolder {
        RoundedImageView photoView;
        ImageView maskView;
        ImageView checkmark;
        View checkContainer;
        TextView timeView;
        ImageView cameraIcon;

        ViewHolder(View itemView) {
            maskView = itemView.findViewById(R.id.img1);
            timeView = itemView.findViewById(R.id.tv_time);
            cameraIcon = itemView.findViewById(R.id.img_camera);
            photoView = itemView.findViewById(R.id.image);
            checkmark = itemView.findViewById(R.id.checkmark);
            checkContainer = itemView.findViewById(R.id.checksquare);
            // Runs once per inflated cell, so every thumbnail is itemHeight pixels tall.
            photoView.getLayoutParams().height = itemHeight;
            itemView.setTag(this);
        }

        private void bind(Image data) {
            // Null data leaves the cell untouched. In videoOnly mode, a cell whose item is not
            // category 2 gets its thumbnail but keeps its previous overlay state.
            if (data == null) {
                return;
            }
            loadImage(data);

            if (videoOnly) {
                int mediaType = FileTypeUtils.getMediaCategory(data.getMmType());
                if (mediaType == 2) {
                    bindVideo(data);
                }
            } else {
                bindPhoto(data);
            }

        }

        private void loadImage(Image image) {
            File imageFile = new File(image.path);
            // A missing file shows the error icon instead of being passed to Glide.
            if (imageFile.exists()) {
                Glide.with(context).load(imageFile.getAbsolutePath()).into(photoView);
            } else {
                photoView.setImageResource(R.mipmap.icon_camera_error);
            }
        }

        private void bindVideo(Image image) {
            // Starts from the photo state, then reveals the duration label and icon that bindPhoto
            // hides.
            bindPhoto(image);

            timeView.setVisibility(View.VISIBLE);
            cameraIcon.setVisibility(View.VISIBLE);

            String readableTime = CommonUtils.formatDuration(Long.valueOf(image.getDuration()));
            timeView.setText(readableTime);

            // For these cells the mask shows whenever anything is selected, regardless of
            // maxSelect.
            if (selectedImages != null && selectedImages.size() > 0) {
                maskView.setVisibility(View.VISIBLE);
            } else {
                maskView.setVisibility(View.GONE);
            }
        }

        private void bindPhoto(Image data) {
            // Resets every overlay first because a recycled cell keeps the previous item's state.
            checkContainer.setEnabled(true);

            timeView.setVisibility(View.GONE);
            cameraIcon.setVisibility(View.GONE);

            checkmark.setVisibility(View.VISIBLE);
            checkmark.setEnabled(true);

            if (selectable) {
                checkmark.setVisibility(View.VISIBLE);
                if (selectedImages.contains(data)) {
                    checkmark.setImageResource(R.mipmap.icon_collection_choose);
                } else {
                    checkmark.setImageResource(R.mipmap.icon_collection_unchoose);
                }
                // Once the selection reaches maxSelect, unselected cells are masked and selected
                // ones stay clear. For example, with maxSelect 9 and 9 items selected, a tenth
                // item shows its mask.
                if (selectedImages != null && selectedImages.size() >= maxSelect) {
                    if (selectedImages.contains(data)) {
                        maskView.setVisibility(View.GONE);
                    } else {
                        maskView.setVisibility(View.VISIBLE);
                    }
                } else {
                    maskView.setVisibility(View.GONE);
                }
            } else {
                checkmark.setVisibility(View.GONE);
            }
        }
    }
}
