package com.brataren.wavespotandroid.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brataren.wavespotandroid.view.cropper.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** FlowLayout's row breaking and CropImageView's crop rectangle (issue 7). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ViewRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private View child(FlowLayout flow, int width, int height) {
        View v = new View(context);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(width, height);
        lp.setMargins(0, 0, 10, 0);
        flow.addView(v, lp);
        return v;
    }

    private static void measureAndLayout(View view, int widthSpec, int heightSpec) {
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Test
    public void flowLayoutStartsARowWhenTheNextChildNoLongerFits() {
        FlowLayout flow = new FlowLayout(context);
        flow.setPadding(10, 10, 10, 10);
        View[] views = new View[5];
        for (int i = 0; i < 5; i++) {
            views[i] = child(flow, 100, 40);
        }
        View gone = child(flow, 100, 40);
        gone.setVisibility(View.GONE);
        // 310 px inside the padding: two children of 110 (with their right margin) to a row.
        measureAndLayout(flow, View.MeasureSpec.makeMeasureSpec(330, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(10 + 3 * 40 + 10, flow.getMeasuredHeight());
        int[][] places = {{10, 10}, {120, 10}, {10, 50}, {120, 50}, {10, 90}};
        for (int i = 0; i < 5; i++) {
            assertEquals("left of " + i, places[i][0], views[i].getLeft());
            assertEquals("top of " + i, places[i][1], views[i].getTop());
        }
    }

    @Test
    public void flowLayoutPutsAnOverWideChildOnARowOfItsOwnAndWrapsToItsWidestRow() {
        FlowLayout flow = new FlowLayout(context);
        View wide = child(flow, 400, 30);
        View a = child(flow, 100, 40);
        View b = child(flow, 100, 40);
        View c = child(flow, 150, 20);
        measureAndLayout(flow, View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(0, wide.getTop());
        assertEquals(30, a.getTop());
        assertEquals(110, b.getLeft());
        assertEquals(70, c.getTop());
        assertEquals(0, c.getLeft());
        assertEquals(300, flow.getMeasuredWidth());
        assertEquals(30 + 40 + 20, flow.getMeasuredHeight());

        flow.removeView(wide);
        flow.removeView(c);
        measureAndLayout(flow, View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(220, flow.getMeasuredWidth());
        assertEquals(40, flow.getMeasuredHeight());
    }

    /** 200×100: the left half red, the right half blue. */
    private static Bitmap halves() {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                bitmap.setPixel(x, y, x < 100 ? Color.RED : Color.BLUE);
            }
        }
        return bitmap;
    }

    private static void drag(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    @Test
    public void cropImageViewCropsThePartUnderItsFrame() {
        CropImageView crop = new CropImageView(context);
        crop.setImageBitmap(halves());
        measureAndLayout(crop, View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));

        // Square frame: the picture's height fills it, centred, so the middle 100×100 is cut.
        Bitmap square = crop.getCroppedBitmap();
        assertEquals(100, square.getWidth());
        assertEquals(100, square.getHeight());
        assertEquals(Color.RED, square.getPixel(10, 50));
        assertEquals(Color.BLUE, square.getPixel(90, 50));

        // Dragged far to the right, the picture stops with its left edge on the frame's.
        drag(crop, 100, 700);
        Bitmap left = crop.getCroppedBitmap();
        assertEquals(100, left.getWidth());
        assertEquals(Color.RED, left.getPixel(99, 50));
        // and far to the left, with its right edge on the frame's.
        drag(crop, 700, 0);
        assertEquals(Color.BLUE, crop.getCroppedBitmap().getPixel(0, 50));

        // 16:9: the frame's width/height ratio, from the full height of the picture, centred.
        crop.setCropMode(CropImageView.CropMode.RATIO_16_9);
        Bitmap wide = crop.getCroppedBitmap();
        assertEquals(100, wide.getHeight());
        assertEquals(178, wide.getWidth());
        assertEquals(Color.RED, wide.getPixel(88, 50));
        assertEquals(Color.BLUE, wide.getPixel(90, 50));
    }
}
