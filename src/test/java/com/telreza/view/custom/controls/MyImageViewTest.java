/*
 * Checks MyImageView against a local MockWebServer that returns the same 40x20 PNG for every path.
 * A canZoom view and an isRound view load their URLs, and the round one must end as a circular
 * 40x40 drawable. Taps then open a full-screen PopupWindow holding a PhotoView, but only from the
 * zoomable view that has a URL. The helpers pump the main looper until the background loads post
 * their results, and read the bitmap size from whichever drawable the view holds.
 */
package com.telreza.view.custom.controls;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.*;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.view.ViewGroup;
import android.widget.*;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.solrevio.controller.activity.SetipActivity;
import com.telreza.solrevio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.ByteArrayOutputStream;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.*;
import okio.Buffer;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyImageViewTest {
    /**
     * Up to 500 rounds of idling the main looper and sleeping 20 ms, about 10 s, since results
     * arrive from other threads; the final assert fails if the condition never held.
     */
    static void waitFor(BooleanSupplier ok) throws Exception {
        for (int i = 0; i < 500 && !ok.getAsBoolean(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", ok.getAsBoolean());
    }

    static String size(ImageView v) {
        Drawable d = v.getDrawable();
        // A cross-fade leaves a TransitionDrawable; layer 1, the second, is the image faded in.
        if (d instanceof TransitionDrawable) d = ((TransitionDrawable) d).getDrawable(1);
        Bitmap b = d instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) d).getBitmap()
                : d instanceof RoundedBitmapDrawable ? ((RoundedBitmapDrawable) d).getBitmap() : null;
        // An empty string means no bitmap yet, which waitFor treats as not loaded.
        return b == null ? "" : b.getWidth() + "x" + b.getHeight();
    }

    @Test
    public void loadsUrlPlainOrRoundAndTapZoomsIntoPhotoView() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The source is 40x20, so the plain view reading "40x20" keeps the image's shape, while
        // the round view reading "40x40" shows it was made square.
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        MockWebServer web = new MockWebServer();
        web.setDispatcher(new Dispatcher() {
            public MockResponse dispatch(RecordedRequest r) {
                return new MockResponse().setBody(new Buffer().write(png.toByteArray()));
            }
        });
        // The views go into a real activity's content frame so they are attached to a window and
        // laid out at 40x40.
        Activity act = Robolectric.buildActivity(SetipActivity.class).setup().get();
        ViewGroup root = act.findViewById(android.R.id.content);
        MyImageView zoom = new MyImageView(act, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.canZoom, "true").build());
        MyImageView round = new MyImageView(act, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.isRound, "true").build());
        root.addView(zoom, 40, 40);
        root.addView(round, 40, 40);
        // The query string must reach the server on this load, while the popup's later request
        // drops it.
        zoom.setUrl(web.url("/a.png?imageView2/1/w/40").toString());
        round.setUrl(web.url("/b.png").toString());
        waitFor(() -> size(zoom).equals("40x20") && size(round).equals("40x40"));
        assertTrue(((RoundedBitmapDrawable) round.getDrawable()).isCircular());
        // Two takeRequest calls drain both loads; sets are compared because the two loads may
        // finish in either order.
        assertEquals(new HashSet<>(asList("/a.png?imageView2/1/w/40", "/b.png")),
                new HashSet<>(asList(web.takeRequest().getPath(), web.takeRequest().getPath())));

        MyImageView noUrl = new MyImageView(act, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.canZoom, "true").build());
        root.addView(noUrl, 40, 40);
        // Neither tap may open a popup: noUrl can zoom but has no URL, and round has no canZoom.
        noUrl.performClick();
        round.performClick();
        assertNull(shadowOf(act.getApplication()).getLatestPopupWindow());
        zoom.performClick();
        PopupWindow pop = shadowOf(act.getApplication()).getLatestPopupWindow();
        // The popup must be showing and fill the screen in both directions.
        assertTrue(pop.isShowing() && pop.getWidth() == MATCH_PARENT && pop.getHeight() == MATCH_PARENT);
        ImageView photo = pop.getContentView().findViewById(R.id.photoView);
        waitFor(() -> !size(photo).isEmpty());
        assertTrue(photo instanceof uk.co.senab.photoview.PhotoView);
        // The zoomed image is requested as "/a.png", i.e. the URL with its query removed.
        assertEquals("/a.png", web.takeRequest(1, TimeUnit.SECONDS).getPath());
        web.shutdown();
    }
}
