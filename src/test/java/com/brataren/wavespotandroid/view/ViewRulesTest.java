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

/** FlowLayout's row breaking and CropImageView's crop rectangle. */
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

    /** Two fingers on the row y = 300, centred on x = 200, from one span through the others. */
    private static void pinch(View view, float... spans) {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200 - spans[0] / 2, 300, 0));
        int pointerDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        view.dispatchTouchEvent(fingers(t, t + 5, pointerDown, props, spans[0]));
        for (int i = 1; i < spans.length; i++) {
            view.dispatchTouchEvent(fingers(t, t + 10 * i, MotionEvent.ACTION_MOVE, props, spans[i]));
        }
        long end = t + 10 * spans.length;
        int pointerUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        view.dispatchTouchEvent(fingers(t, end, pointerUp, props, spans[spans.length - 1]));
        view.dispatchTouchEvent(MotionEvent.obtain(t, end + 5, MotionEvent.ACTION_UP, 200 - spans[spans.length - 1] / 2, 300, 0));
    }

    private static MotionEvent fingers(long down, long time, int action, MotionEvent.PointerProperties[] props, float span) {
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 200 + (i == 0 ? -span : span) / 2;
            coords[i].y = 300;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(down, time, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void cropImageViewZoomsBetweenCoverAndFourTimes() {
        CropImageView crop = new CropImageView(context);
        crop.setImageBitmap(halves());
        measureAndLayout(crop, View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));

        // Spread to twice the span: half the side, around the centre of the picture.
        pinch(crop, 200, 240, 480);
        Bitmap zoomed = crop.getCroppedBitmap();
        assertEquals(50, zoomed.getWidth());
        assertEquals(50, zoomed.getHeight());
        assertEquals(Color.RED, zoomed.getPixel(24, 25));
        assertEquals(Color.BLUE, zoomed.getPixel(25, 25));

        // Pinched far in, it stops where the picture just covers the frame again; far out, at four times.
        pinch(crop, 600, 560, 200);
        assertEquals(100, crop.getCroppedBitmap().getWidth());
        pinch(crop, 200, 240, 4000);
        assertEquals(25, crop.getCroppedBitmap().getWidth());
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
