/*
 * Checks two parts of the transfer code without a network. One is ImageDownloader.decodeBitmap
 * turning a response body into a scaled Bitmap; the other is ConnectionCloser.closeResponse
 * deciding by request type whether to close the body. Test images are blank PNGs made with the
 * desktop ImageIO classes.
 */
package com.meizu.cloud.pushsdk.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.ImageView.ScaleType;

import com.meizu.cloud.pushsdk.networking.http.HttpCall;
import com.meizu.cloud.pushsdk.networking.http.HttpResponse;
import com.meizu.cloud.pushsdk.networking.request.RequestContext;
import com.meizu.cloud.pushsdk.networking.request.RequestType;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageDownloaderTest {

    /**
     * TYPE_INT_RGB gives a plain opaque image; only its width and height matter here.
     */
    private static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** A 40x20 image asked for at width 10 keeps its ratio. */
    @Test
    public void decodesAndScalesTheResponseImage() throws Exception {
        HttpCall<Bitmap> call = ImageDownloader.decodeBitmap(
                new HttpResponse(200, new ByteArrayInputStream(png(40, 20))), 10, 0,
                Bitmap.Config.ARGB_8888, ScaleType.FIT_CENTER);
        assertTrue(call.isSuccessful());
        assertEquals(10, call.getResult().getWidth());
        assertEquals(5, call.getResult().getHeight());
    }

    /** The body is closed after use, unless the caller asked for the raw response. */
    @Test
    public void closerLeavesRawResponsesOpen() {
        // A one-element array lets the anonymous stream's close override record the call, since a
        // captured local must be effectively final.
        final boolean[] closed = new boolean[1];
        ByteArrayInputStream stream = new ByteArrayInputStream(new byte[1]) {
            @Override
            public void close() {
                closed[0] = true;
            }
        };
        HttpResponse response = new HttpResponse(200, stream);
        ConnectionCloser.closeResponse(response, new RequestContext(RequestType.RAW_RESPONSE));
        assertFalse(closed[0]);
        // The same response is used for both calls, so this one shows that SIMPLE closes what
        // RAW_RESPONSE left open.
        ConnectionCloser.closeResponse(response, new RequestContext(RequestType.SIMPLE));
        assertTrue(closed[0]);
    }
}
