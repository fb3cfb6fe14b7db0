/*
 * Runs DownloaderThread against local HTTP servers and checks where each download lands: an
 * ImageView, a listener, the shared bitmap cache, an effect file, or the video cache on external
 * storage. finish joins the thread and then idles the main looper, so results posted back to the
 * UI thread are in place before the asserts.
 */
package com.igaworks.adpopcorn.pluslock.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.igaworks.adpopcorn.pluslock.util.ImageEffects;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloaderThreadTest {
    private static final String HOST = "http://127.0.0.1:18080/rpi.offerwall.example/";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    private void finish(Thread thread) throws InterruptedException {
        thread.join(10000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void imageIntoTheViewThatStillOwnsIt() throws Exception {
        // img/12x8 asks for a 12 by 8 image, which the width check below confirms.
        String url = HOST + "img/12x8/ff0000.png";
        ImageView view = new ImageView(context);
        DownloaderThread thread = new DownloaderThread(context, url, view, 12, 8, false, true);
        // The pool supplier returns this same thread, so the view still belongs to it and receives
        // the image.
        thread.setPool(() -> thread);
        thread.start();
        finish(thread);
        assertNotNull(view.getDrawable());
        assertEquals(12, ImageDownloader.bitmapCache.get(url).getWidth());
        assertTrue(ImageEffects.effectFile(context, url).exists());

        // A view taken over by a newer download keeps its image; the result is only cached.
        String other = HOST + "img/6x6/00ff00.png";
        ImageView taken = new ImageView(context);
        DownloaderThread stale = new DownloaderThread(context, other, taken, 6, 6, false, false);
        // The supplier returns null, so no thread owns the view and the image only goes to the
        // cache.
        stale.setPool(() -> null);
        stale.start();
        finish(stale);
        assertNull(taken.getDrawable());
        assertNotNull(ImageDownloader.bitmapCache.get(other));
    }

    @Test
    public void imageToListenerAndVideoIntoCache() throws Exception {
        String url = HOST + "img/5x7/0000ff.png";
        Bitmap[] got = new Bitmap[1];
        boolean[] saved = new boolean[1];
        // With no view, the bitmap goes to the listener along with the URL and whether the file
        // was saved.
        DownloaderThread thread = new DownloaderThread(context, url, null, 5, 7, (bitmap, u, fileSaved) -> {
            got[0] = bitmap;
            saved[0] = fileSaved && u.equals(url);
        }, true);
        thread.start();
        finish(thread);
        assertEquals(7, got[0].getHeight());
        assertTrue(saved[0]);

        assertEquals(3000, cachedVideoLength(HOST + "video/3000"));
    }

    /** Downloads the video and gives the length of its file in the video cache. */
    private long cachedVideoLength(String video) throws Exception {
        DownloaderThread videoThread = new DownloaderThread(context, video);
        videoThread.start();
        finish(videoThread);
        // The cache file name is the MD5 of the URL bytes, written as 32 uppercase hex digits
        // padded with leading zeros.
        String name = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(video.getBytes())));
        // File.length gives 0 for a missing path, so a failed download shows up as length 0.
        return new File(Environment.getExternalStorageDirectory(), "igaw/cache/video/" + name).length();
    }

    @Test
    public void videoBehindARedirectIsKept() throws Exception {
        // This server sends every request on to the same path on the stand-in.
        HttpServer hop = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        hop.createContext("/", exchange -> {
            // Sends each request on with a 302 and no body, e.g. /video/2000 goes to HOST +
            // "video/2000".
            exchange.getResponseHeaders().add("Location", HOST + exchange.getRequestURI().getPath().substring(1));
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        hop.start();
        try {
            // The expected name is hashed from the hop URL, so the file must be stored under the
            // URL the caller asked for, not under the redirect target.
            assertEquals(2000, cachedVideoLength("http://127.0.0.1:" + hop.getAddress().getPort() + "/video/2000"));
        } finally {
            hop.stop(0);
        }
    }
}
