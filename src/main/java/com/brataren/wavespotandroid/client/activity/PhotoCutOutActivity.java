/*
 * Lets the user crop a picture passed in by file path and returns the cropped file's path.
 * readIntentExtras reads the path and a header flag, which picks a square or 16:9 crop. loadImage
 * decodes the file and turns it upright from its EXIF orientation. Confirming saves the cropped
 * bitmap and returns RESULT_OK. Cancel or back return RESULT_CANCELED on the same incoming intent.
 * Both bitmaps are recycled in onDestroy.
 */
package com.brataren.wavespotandroid.client.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.util.BitmapUtils;
import com.brataren.wavespotandroid.util.ClickUtils;
import com.brataren.wavespotandroid.util.FileUtils;
import com.brataren.wavespotandroid.view.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PhotoCutOutActivity extends BaseActivity {
    private TextView sureButton;
    private CropImageView mCropImage;
    private TextView cancelButton;
    private String filePath;
    /**
     * The launching intent, reused as the result, so the caller gets its own extras back along
     * with the new "filepath".
     */
    private Intent resultIntent;
    private Bitmap bitmapInput;
    private Bitmap croppedBitmap;
    /**
     * Defaults to true when the extra is absent, which gives the square header crop.
     */
    private boolean isHeaderPic;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_photo_cut_out);
    }

    @Override
    protected void initViews() {
        // Must come first: the label text, crop mode and image load below all read the fields it
        // sets.
        readIntentExtras();
        mCropImage = findViewById(R.id.id_clipImageLayout);
        sureButton =  findViewById(R.id.btn_sure);
        TextView tvCut = findViewById(R.id.tv_info);
        cancelButton =  findViewById(R.id.btn_cancel);
        // The header flag picks both the label and the crop shape, 1:1 for a header and 16:9
        // otherwise.
        tvCut.setText(isHeaderPic ? R.string.cut_header_photo:R.string.cut_photo);
        if (isHeaderPic) {
            mCropImage.setCropMode(CropImageView.CropMode.SQUARE);
        } else {
            mCropImage.setCropMode(CropImageView.CropMode.RATIO_16_9);
        }
        loadImage();
    }

    @Override
    protected void initListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isClickAllowed()) {
                    // Cancelling returns the incoming intent unchanged, so "filepath" still holds
                    // the original path.
                    setResult(RESULT_CANCELED, resultIntent);
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
                }
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isClickAllowed()) {
                    // The cropped bitmap is kept in a field so onDestroy can recycle it.
                    croppedBitmap = mCropImage.getCroppedBitmap();
                    filePath = FileUtils.saveBitmapToFile(croppedBitmap);
                    // Overwrites the input path under the same "filepath" key with the saved
                    // crop's path.
                    resultIntent.putExtra("filepath", filePath);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * 获取intent数据
     */
    public void readIntentExtras() {
        resultIntent = getIntent();
        filePath = resultIntent.getStringExtra("filepath");
        isHeaderPic = resultIntent.getBooleanExtra("isHeaderPic", true);
    }

    /**
     * 加载图片
     */
    public void loadImage() {
        // A missing path shows a toast and leaves the crop view empty, but the activity stays
        // open.
        if (filePath == null) {
            Toast.makeText(getApplicationContext(), "图片加载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Read before decoding so the bitmap can be turned upright. For example, a value of 90
        // rotates a 4000×3000 decode into a 3000×4000 bitmap.
        int rotation = readImageRotation(filePath);
        if(rotation!=0){
            bitmapInput = BitmapUtils.decodeSampledBitmap(filePath);
            Bitmap bitmap = rotateBitmap(bitmapInput,rotation);
            // From here bitmapInput refers to the rotated copy, which is what gets displayed and
            // later recycled.
            bitmapInput=bitmap;
        }else{
            bitmapInput = BitmapUtils.decodeSampledBitmap(filePath);
        }
        mCropImage.setImageBitmap(bitmapInput);

    }

    /**
     * 读取照片被旋转的角度
     *
     * @param path
     *         图片路径
     * @return 返回角度 0/90/180/270
     */
    public static int readImageRotation(String path) {
        int rotation = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // A file with no orientation tag reads as normal and yields 0.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations map to angles; flipped or transposed orientations
            // fall through and leave 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            // An unreadable file leaves the rotation at 0, so the image is shown as decoded.
            e.printStackTrace();
        }
        return rotation;
    }

    public static Bitmap rotateBitmap(Bitmap source, int rotationDegrees) {
        // create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // rotate the Bitmap
        matrix.postRotate(rotationDegrees);
        // recreate the new Bitmap
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the cancel button: the same result, finish and animation.
        setResult(RESULT_CANCELED, resultIntent);
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycling frees the bitmap memory at once; the null checks cover an image that never
        // loaded or was never cropped.
        if (bitmapInput != null) {
            bitmapInput.recycle();
            bitmapInput = null;
        }
        if (croppedBitmap != null) {
            croppedBitmap.recycle();
            croppedBitmap = null;
        }
        System.gc();
    }

    @SuppressWarnings("unused")
    private byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    @Override
    public void onRequestFailed(Message msg) {
        // Marks the inherited loading state as failed and tells the user the network request went
        // wrong.
        state = LoadingState.loadingFailed;
        showToastResId(R.string.warning_network_error);
    }


    @Override
    public void onNetworkError(Message msg) {
        showToastResId(R.string.warning_network_none);
        // Used when no network is available; it sets a separate networkError state from the
        // request-failure case.
        state = LoadingState.networkError;
    }

}
