/*
 * Configures the Universal Image Loader once and offers display and cache-clearing calls on top of
 * it. getInstance builds a single ImageLoaderUtil. Its private constructor initializes the
 * library's global ImageLoader with thread, cache, download and default-display settings and keeps
 * it in mLoader. The displayImage overloads and clearCache then delegate to that loader.
 */
package com.ralsadex.person.baidu.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ralsadex.person.baidu.R;

public class ImageLoaderUtil {
    /**
     * Connection timeout of 5000 ms, passed to BaseImageDownloader in the constructor.
     */
    private static final int CONNECTION_TIME_OUT = 1000 * 5; // 网络连接读取时长定义
    /**
     * Read timeout of 30000 ms for the same downloader.
     */
    private static final int READ_TIME_OUT = 1000 * 30;// 网络连接上传或下载数据的超时时长定义
    /**
     * 50 * 1024 * 1024 gives a disk cache limit of 52,428,800 bytes.
     */
    private static final int DISK_CACHE_SIZE = 50 * 1024 * 1024; // 缓存磁盘最大容限定义
    private static final int THREAD_COUNT = 2; // 加载图片线程池设置
    private static final int PRIORITY = 2; // 加载图片的优先级设置

    private static ImageLoader mLoader;
    private static ImageLoaderUtil mInstance;

    /**
     * Only the first call's context is used; later calls return the same instance whatever context
     * they pass.
     */
    public static ImageLoaderUtil getInstance(Context context) {
        // 采用双重检查加锁模式(注意：双重检查加锁模式并不一定适用于所有情况,具体问题具体分析)
        // 在多线程执行情况下，保证单例
        if (mInstance == null) {
            synchronized (ImageLoaderUtil.class) {
                if (mInstance == null) {
                    mInstance = new ImageLoaderUtil(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * 无论何时调用这个构造函数，方法里面的操作都会执行，因此该构造函数采用私有的权限，只能在该类内部被调用
     */
    private ImageLoaderUtil(Context context) {
        // threadPriority(Thread.NORM_PRIORITY - 2) is 5 - 2 = 3, below normal. LIFO loads the most
        // recently requested image first. Md5FileNameGenerator names disk cache files by a hash of
        // the image URL.
        ImageLoaderConfiguration mConfig = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(THREAD_COUNT)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCache(new WeakMemoryCache())
                .diskCacheSize(DISK_CACHE_SIZE)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(getDefaultOptions())
                .imageDownloader(new BaseImageDownloader(context, CONNECTION_TIME_OUT, READ_TIME_OUT))
                .build();
        ImageLoader.getInstance().init(mConfig);
        mLoader = ImageLoader.getInstance();
    }

    /**
     * 设置缓存的图片属性信息
     */
    private DisplayImageOptions getDefaultOptions() {
        // These defaults apply to every displayImage call that passes no options, and
        // R.drawable.icon_sh stands in while loading, for an empty URL and on failure. RGB_565
        // decoding uses two bytes per pixel instead of the four used by ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_sh) // 在加载图片期间显示默认图片
                .showImageForEmptyUri(R.drawable.icon_sh) // 图片路径为空显示默认图片
                .showImageOnFail(R.drawable.icon_sh) // 加载图片失败显示默认图片
                .cacheInMemory(true) // 缓存图片到内存中
                .cacheOnDisk(true) // 缓存图片到磁盘中
                .considerExifParams(true)
                // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 图片缩放方式
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .decodingOptions(new BitmapFactory.Options())
                .resetViewBeforeLoading(true) // 在加载或解码之前是否重置ImageView
                .displayer(new FadeInBitmapDisplayer(300)) // 淡入(时间)
                .build();

        return options;
    }

    /**
     * Explicit options replace the configured defaults for this call only.
     */
    @SuppressWarnings("deprecation")
    public void displayImage(ImageView img, String url, ImageLoadingListener loadingListener, DisplayImageOptions options) {
        if (mLoader != null) {
            mLoader.displayImage(url, img, options, loadingListener);
        }
    }

    /**
     * Uses the default options set in the configuration, with the given listener.
     */
    public void displayImage(ImageView img, String url, ImageLoadingListener loadingListener) {
        if (mLoader != null) {
            mLoader.displayImage(url, img, loadingListener);
        }
    }

    /**
     * Displays with default options and no loading listener.
     */
    public void displayImage(ImageView img, String url) {
        displayImage(img, url, null);
    }

    /**
     * After both caches are cleared, images are downloaded again the next time they are displayed.
     */
    public void clearCache() {
        if (mLoader != null) {
            mLoader.clearDiskCache(); // 清除磁盘缓存中的图片
            mLoader.clearMemoryCache(); // 清除内存缓存中的图片
        }
    }
}
