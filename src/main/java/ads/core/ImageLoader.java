package ads.core;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Loads ad images into ImageViews: fetched on a background thread, set on the main thread, and
 * only while the view still waits for that URL.
 */
public final class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    /** Told of each image set, or of null when it could not be loaded. */
    public interface Callback {
        void onImageLoaded(String url, Bitmap bitmap);
    }

    public final Callback emptyCallback = new Callback() {
        @Override
        public void onImageLoaded(String url, Bitmap bitmap) {
        }
    };

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void display(final String url, final ImageView view, final Callback callback) {
        view.setTag(url);
        TaskExecutor.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = AdRequestManager.loadBitmap(url);
                UiThread.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url != null && url.equals(view.getTag())) {
                            if (bitmap != null) {
                                view.setImageBitmap(bitmap);
                            }
                            callback.onImageLoaded(url, bitmap);
                        }
                    }
                });
            }
        });
    }
}
