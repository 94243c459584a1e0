/*
 * Downloads an image on a background pool, decodes it into a Bitmap and posts the result to the
 * main thread, where it fills the ImageView or falls back to the logo. One shared instance holds
 * both the pool and the main-thread handler, so every caller shares the same three download
 * threads.
 */
package br.com.talrelix.talrelix.Ultilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import br.com.talrelix.talrelix.R;

/**
 * Baixa imagens fora da thread de interface e as mostra; the logo stands in for a missing or
 * broken image. The progress bar is hidden once the image is shown.
 */
public class ImageLoader {

    private static ImageLoader instance;
    /**
     * At most three downloads run at once; further calls wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Bound to the main looper, so the view updates below run on the UI thread, where Android
     * requires view changes to happen.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Creates the single instance lazily; synchronized, so two first calls on different threads
     * cannot create two.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void DisplayImage(final String url, final ImageView imageView, final ProgressBar progressBar) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread; baixar returns null for a null URL, a failed download or
                // data that does not decode.
                final Bitmap bitmap = baixar(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        } else {
                            imageView.setImageResource(R.drawable.logo);
                        }
                        // Runs in both branches, so the progress bar is hidden even when the logo
                        // is shown instead.
                        progressBar.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    private static Bitmap baixar(String url) {
        if (url == null) {
            return null;
        }
        // try-with-resources closes the stream whether decoding succeeds or throws.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.e("ImageLoader", "Falha ao baixar " + url, e);
            return null;
        }
    }
}
