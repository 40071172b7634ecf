/*
 * Shows one local media file inside PhotoGalleryActivity's pager, either as a zoomable image or as
 * a video player. The path comes from newInstance's arguments, is read in onCreate, and decides in
 * onCreateView which of the layout's two views is shown. Image taps toggle the activity's bars,
 * and a visibility change resets the zoom. The fragment's pause, resume and destroy are passed on
 * to the GSY video manager.
 */
package com.brataren.wavespotandroid.client.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.client.activity.PhotoGalleryActivity;
import com.brataren.wavespotandroid.util.DeviceUtils;
import com.brataren.wavespotandroid.util.FileTypeUtils;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.io.File;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoGalleryFragment extends Fragment {
    private static final String KEY_IMAGE_PATH = "imagePath";
    /**
     * Set only from the arguments; onCreateView splits it, so the fragment must be created through
     * newInstance.
     */
    public String imagePath;
    private PhotoView photoView;

    public static PhotoGalleryFragment newInstance(String imagePath) {
        PhotoGalleryFragment imageFragment = new PhotoGalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_IMAGE_PATH, imagePath);
        imageFragment.setArguments(bundle);
        return imageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imagePath = getArguments().getString(KEY_IMAGE_PATH);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        photoView = (PhotoView) view.findViewById(R.id.image);
        NormalGSYVideoPlayer videoPlayer = (NormalGSYVideoPlayer) view.findViewById(R.id.player);

        // The text after the last dot is taken as the extension, e.g. "/x/clip.mp4" gives "mp4"; a
        // path without a dot checks the whole path.
        String[] urlSplit = imagePath.split("\\.");
        boolean isVideo = FileTypeUtils.isVideoFile(urlSplit[urlSplit.length - 1]);
        if (isVideo) {
            // The cover view is built in code, loaded from the video file itself and then handed
            // to the player as its thumbnail.
            ImageView imageView = new ImageView(getContext());
            Glide.with(getContext())
                    .load(Uri.fromFile(new File(imagePath)))
                    .into(imageView);
            File tempFile = new File(imagePath);
            // The player gets a source only when the file exists; otherwise it shows just the
            // cover.
            if (tempFile.exists()) {
                videoPlayer.setUp(tempFile.getAbsolutePath(), false, "");
            }
            // Transparent enlarge and shrink images plus the hidden title, back and fullscreen
            // controls leave only the play controls visible.
            videoPlayer.setEnlargeImageRes(R.color.transparent);
            videoPlayer.setShrinkImageRes(R.color.transparent);
            videoPlayer.setThumbImageView(imageView);

            videoPlayer.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.GONE);
            videoPlayer.getTitleTextView().setVisibility(View.GONE);
            videoPlayer.getBackButton().setVisibility(View.GONE);
            videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        } else {
            videoPlayer.setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);
            // Images are loaded fit-center without animation, with a placeholder shown until they
            // are ready.
            Glide.with(getContext()).load(imagePath).apply(new RequestOptions()
                    .fitCenter()
                    .dontAnimate()
                    .placeholder(R.mipmap.icon_default_pic))
                    .into(photoView);
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

                @Override
                public void onViewTap(View view, float x, float y) {
                    DeviceUtils.playClickSound(getActivity());
                    ((PhotoGalleryActivity) getActivity()).toggleBars();
                }
            });
        }
        // Passes true to the activity's setPagerLocked each time the view is created.
        setToolbarVisible(true);
        return view;
    }

    public void setImageScale(float scale) {
        // Needs onCreateView to have run, since photoView is only set there.
        photoView.setScale(scale);
    }

    /**
     * Casts the host to PhotoGalleryActivity, so this fragment only works inside that activity.
     */
    private void setToolbarVisible(boolean b) {
        ((PhotoGalleryActivity) getActivity()).setPagerLocked(b);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Any visibility change, such as swiping to another page, resets the zoom to 1, so a page
        // is never shown again still zoomed.
        if (photoView != null) photoView.setScale(1f);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    @Override
    public void setRetainInstance(boolean retain) {
        super.setRetainInstance(retain);

    }


    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume go to the global GSYVideoManager, which affects whichever video it
        // currently holds.
        com.shuyu.gsyvideoplayer.GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        com.shuyu.gsyvideoplayer.GSYVideoManager.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every GSY video, not only this page's player.
        GSYVideoPlayer.releaseAllVideos();
    }
}
