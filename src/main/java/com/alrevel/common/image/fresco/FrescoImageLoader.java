/*
 * Sets up the Fresco image pipeline once per process and offers static helpers that bind images to
 * a SimpleDraweeView. initialize configures two disk caches in the app cache directory, an
 * OkHttp-based network fetcher, a memory-trim callback and bitmap cache limits from
 * BitmapMemoryCacheParamsSupplier, then calls Fresco.initialize. It must run before any load
 * method, since each of them builds its controller through Fresco, which needs that setup. The
 * load methods turn a resource id, file, string or Uri into a request and swap it into the view,
 * handing over the view's current controller where they pass one.
 */
package com.alrevel.common.image.fresco;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.File;

import okhttp3.OkHttpClient;

/**
 * @Description: Fresco Imageloader
 * @Package com.alrevel.common.image.fresco
 */
@NBSInstrumented
public class FrescoImageLoader {

    /**
     * Log tag for the Log.d calls in initialize and its trim callback.
     */
    public static final String TAG = "b";
    private static final String SMALL_IMAGE_CACHE_DIR = "SmallImageCache";// 临时缓存图片
    private static final String DEFAULT_IMAGE_CACHE_DIR = "DefaultImageCache";// 一般图片默认

    /**
     * Lazily created by getInstance; volatile so that every thread sees a fully built instance.
     */
    private static volatile FrescoImageLoader instance = null;

    // 单例模式
    private FrescoImageLoader() { }

    /**
     * Returns the one shared loader, creating it on the first call; later calls find it non-null
     * and return it directly.
     */
    public static synchronized FrescoImageLoader getInstance() {
        if (instance == null) {
            synchronized (FrescoImageLoader.class) {
                if (instance == null) {
                    instance = new FrescoImageLoader();
                }
            }
        }
        return instance;// 返回实例
    }

    /**
     * 初始化Fresco
     *
     * @param application 应用
     */
    public void initialize(Application application) {

        // Cache for images Fresco routes to its small-image disk cache: 20 MB normally, shrinking
        // to 10 MB on low disk space and 5 MB on very low.
        DiskCacheConfig smallImageConfig = DiskCacheConfig.newBuilder(application)
                .setBaseDirectoryPath(application.getCacheDir()) // 缓存图片基路径
                .setBaseDirectoryName(SMALL_IMAGE_CACHE_DIR) // 自定义文件夹名
                .setMaxCacheSize(20 * ByteConstants.MB)// 默认缓存的最大大小
                .setMaxCacheSizeOnLowDiskSpace(10 * ByteConstants.MB)// 缓存的最大大小,使用设备时低磁盘空间
                .setMaxCacheSizeOnVeryLowDiskSpace(5 * ByteConstants.MB)// 缓存的最大大小,当设备极低磁盘空间
                .build();

        // Main disk cache, ten times the small one at 200, 100 and 50 MB for normal, low and very
        // low disk space; both live as sibling folders under getCacheDir().
        DiskCacheConfig mainImageConfig = DiskCacheConfig.newBuilder(application)
                .setBaseDirectoryPath(application.getCacheDir())
                .setBaseDirectoryName(DEFAULT_IMAGE_CACHE_DIR)
                .setMaxCacheSize(200 * ByteConstants.MB)
                .setMaxCacheSizeOnLowDiskSpace(100 * ByteConstants.MB)
                .setMaxCacheSizeOnVeryLowDiskSpace(50 * ByteConstants.MB)
                .build();

        // 收到系统的内存信号时借此重新处理缓存或对应用中的缓存进行修剪
        NoOpMemoryTrimmableRegistry.getInstance().registerMemoryTrimmable(new MemoryTrimmable() {
            @Override
            public void trim(MemoryTrimType trimType) {
                // Trim types are told apart only by their suggested ratio, so any trim type whose
                // ratio equals one of the three checked here also clears the caches.
                final double suggestedTrimRatio = trimType.getSuggestedTrimRatio();
                Log.d(TAG, String.format("onCreate suggestedTrimRatio : %f", suggestedTrimRatio));
                if (MemoryTrimType.OnCloseToDalvikHeapLimit.getSuggestedTrimRatio() == suggestedTrimRatio
                        || MemoryTrimType.OnSystemLowMemoryWhileAppInBackground.getSuggestedTrimRatio() ==
                        suggestedTrimRatio
                        || MemoryTrimType.OnSystemLowMemoryWhileAppInForeground.getSuggestedTrimRatio() ==
                        suggestedTrimRatio) {
                    // Drops only the in-memory caches; the disk caches keep their files.
                    ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
                    Log.d(TAG, "Fresco clearMemoryCaches");
                }
            }
        });

        // Network images are fetched through an OkHttp client built from the instrumentation
        // builder, and the two disk configs above become the small-image and main caches.
        ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig.newBuilder(application)
                .setNetworkFetcher(new OkHttpNetworkFetcher(NBSOkHttp3Instrumentation.builderInit().build()))
                .setSmallImageDiskCacheConfig(smallImageConfig)
                .setMainDiskCacheConfig(mainImageConfig)
                .setMemoryTrimmableRegistry(NoOpMemoryTrimmableRegistry.getInstance());

        // The ActivityManager supplies the memory class from which BitmapMemoryCacheParamsSupplier
        // sizes the bitmap memory cache.
        ActivityManager activityManager = (ActivityManager)
                application.getSystemService(Context.ACTIVITY_SERVICE);
        BitmapMemoryCacheParamsSupplier paramsSupplier = new BitmapMemoryCacheParamsSupplier(activityManager);
        configBuilder.setBitmapMemoryCacheParamsSupplier(paramsSupplier);

        // Must complete before any SimpleDraweeView is inflated or any load method below runs.
        Fresco.initialize(application, configBuilder.build());
        Log.d(TAG, "Fresco initialize success");
    }

    /**
     * 加载本地图片
     *
     * @param resId    本地图片资源ID
     */
    public static void loadResource(SimpleDraweeView sv, Context context, int resId) {
        Uri picUri = Uri.parse("res://" + context.getPackageName() + "/" + resId);
        sv.setImageURI(picUri);
    }

    /**
     * 加载文件
     */
    public static void loadFile(SimpleDraweeView sv, File file) {
        loadUri(sv, Uri.parse("file://" + file.getAbsolutePath()));
    }

    /**
     * 加载文件，带大小
     *
     * @param width 图片宽度
     * @param height 图片高度
     */
    public static void loadFileResized(SimpleDraweeView sv, File file, int width, int height) {

        // Resize options decode near width by height instead of at full size, autoRotate applies
        // the image's EXIF orientation, and local thumbnail previews let a smaller embedded image
        // show first.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse("file://" + file.getAbsolutePath()))
                .setResizeOptions(new ResizeOptions(width, height))// 重设置大小
                .setRotationOptions(RotationOptions.autoRotate())// 自动适应合适的位置
                .setLocalThumbnailPreviewsEnabled(true)// 是否可以使用小图预览大图
                .build();

        // Passing the view's current controller lets Fresco reuse it rather than allocate a new
        // one for each load.
        DraweeController oldController = sv.getController();

        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
        controllerBuilder.setOldController(oldController);
        controllerBuilder.setImageRequest(imageRequest);

        // The cast holds because the builder comes from Fresco.newDraweeControllerBuilder, which
        // produces pipeline controllers.
        PipelineDraweeController pipelineDraweeController = (PipelineDraweeController) controllerBuilder.build();

        sv.setController(pipelineDraweeController);
    }

    /**
     * 加载图片地址
     *
     * @param uri Uri地址
     */
    public static void loadUrl(SimpleDraweeView sv, String uri) {
        loadUri(sv, Uri.parse(uri));
    }

    /**
     * 加载图片uri
     *
     * @param uri Uri地址
     */
    public static void loadUri(SimpleDraweeView sv, Uri uri) {
        // Auto-play starts animated images such as GIFs as soon as they load; unlike the resized
        // variants, no resize options are set.
        sv.setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(sv.getController())
                .setAutoPlayAnimations(true) // 如果是gif自动加载动画
                .build()
        );
    }

    /**
     * 加载图片uri，带大小
     *
     * @param uri    Uri地址
     */
    public static void loadUriResized(SimpleDraweeView sv, Uri uri, int width, int height) {

        // Same request as loadFileResized, but for any Uri, so network or content images can also
        // be decoded at a reduced size.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, height))// 重设置大小
                .setRotationOptions(RotationOptions.autoRotate())// 自动适应合适的位置
                .setLocalThumbnailPreviewsEnabled(true)// 是否可以使用小图预览大图
                .build();

        DraweeController oldController = sv.getController();

        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
        controllerBuilder.setOldController(oldController);
        controllerBuilder.setImageRequest(imageRequest);

        PipelineDraweeController pipelineDraweeController = (PipelineDraweeController) controllerBuilder.build();

        // Binds the new request to the view, replacing whatever it was showing before.
        sv.setController(pipelineDraweeController);
    }

}
