/*
 * Wraps the Universal Image Loader singleton. initImageLoader must run before any display call. It
 * sets up a three-thread FIFO loader with a 2 MB LRU memory cache and an unbounded disk cache in
 * StorageCache's image loader folder. buildDisplayOptions makes per-call options with memory and
 * disk caching. displayImage removes a query suffix from local URIs before passing them to the
 * loader.
 */
package wills.example.com.weixintool.base;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoaderHelper {
    public static DisplayImageOptions buildDisplayOptions(int defaultRes) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .considerExifParams(false)
                .cacheOnDisk(true);
        // A resource id of 0 means no placeholder, so the view stays empty while loading and on
        // failure, since it is reset before each load.
        if (defaultRes != 0) {
            builder.showImageOnFail(defaultRes).showImageOnLoading(defaultRes);
        }

        return builder.build();
    }

    private static String stripImageViewParams(String uri) {
        // Only non-http URIs are trimmed. For example, photo.jpg?imageView2/1/w/200 becomes
        // photo.jpg. A URI that begins with the marker (position 0) is left unchanged.
        if (uri != null && !uri.startsWith("http") && uri.contains("?imageView2/")) {
            int position = uri.indexOf("?imageView2/");
            if (position > 0) {
                uri = uri.substring(0, position);
            }
        }

        return uri;
    }


    public static void initImageLoader(Context context) {
        // The isInited guard keeps the first configuration when the method is called more than
        // once.
        if (!ImageLoader.getInstance().isInited()) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .resetViewBeforeLoading(false)
                    .cacheOnDisk(true)
                    .build();
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .threadPoolSize(3)
                    .denyCacheImageMultipleSizesInMemory()
                    .diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.FIFO)
                    .defaultDisplayImageOptions(options)
                    .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(2 * 1024 * 1024))
                    .diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(StorageCache.getInstance(context).getImageLoaderDir()))
                    .memoryCacheSize(2 * 1024 * 1024)
                    .build();
            ImageLoader.getInstance().init(config);
        }
    }

    public static void displayImage(String url, ImageView view, DisplayImageOptions options, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(stripImageViewParams(url), view, options, listener);

    }


}
