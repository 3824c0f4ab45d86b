/*
 * Sets up Fresco once through init, with an OkHttp network fetcher, verbose request logging, two
 * size-limited disk caches in the app cache directory and memory-cache limits from
 * MemoryCacheParamsSupplier. It then loads images into SimpleDraweeView instances through static
 * helpers. The helpers turn a URL string, resource id or File into a Uri, check that the view and
 * the source are present (logging and returning if not), and hand off to a displayUri overload
 * that builds a drawee controller and sets it on the view. Resized variants add ResizeOptions,
 * prefetch fills the disk cache at low priority, and pause2/resume2 pause and resume the pipeline.
 * Every helper except init and the Uri builders relies on Fresco being initialized, so init must
 * run first.
 */
package com.talranix.utils.image;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.logging.FLog;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.common.util.ByteConstants;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.alrevel.common.retrofit.RetrofitClient;
import com.alrevel.common.utils.Logger;
import com.raltarel.RaltaRelApplication;
import com.teldetra.R;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import okhttp3.OkHttpClient;

/**
 * <p>
 * desc：加载图片，调用 {@link #init()} 方法
 */
@SuppressWarnings("unused")
public class ImageLoader2 {

    private static final String TAG = "c";

    private static ImageLoader2 instance = null;

    /**
     * Creates the instance on the first call and returns that same object afterwards; every other
     * member is static and does not touch it.
     */
    public static ImageLoader2 getInstance() {
        if (instance == null) {
            instance = new ImageLoader2();
        }
        return instance;
    }

    /**
     * Must run before any display, prefetch, pause2 or resume2 call, because those go through
     * Fresco's static pipeline and controller builder. The OkHttp client comes from
     * RetrofitClient, so image downloads share that client's configuration.
     */
    public static void init() {
        OkHttpClient client = RetrofitClient.getInstance().getClient();

        //打开调试日志的，在正式发布时可以删除掉
        Set<RequestListener> requestListeners = new HashSet<>();
        // RequestLoggingListener logs the stages of each pipeline request, and lowering FLog to
        // VERBOSE lets those messages reach the log.
        requestListeners.add(new RequestLoggingListener());
        FLog.setMinimumLoggingLevel(FLog.VERBOSE);
        Logger.debug(TAG, "LogUtils Level is verbose");
        MemoryTrimmableRegistry memoryTrimmableRegistry = new NoOpMemoryTrimmableRegistry2();
        memoryTrimmableRegistry.registerMemoryTrimmable(new MemoryTrimmable() {
            @Override
            public void trim(MemoryTrimType trimType) {
                // Trim types are matched by comparing suggested ratios rather than the enum
                // values, so any trim type whose ratio equals one of these three also clears the
                // caches, and all other ratios leave them alone.
                final double suggestedTrimRatio = trimType.getSuggestedTrimRatio();

                if (MemoryTrimType.OnCloseToDalvikHeapLimit.getSuggestedTrimRatio() == suggestedTrimRatio
                        || MemoryTrimType.OnSystemLowMemoryWhileAppInBackground.getSuggestedTrimRatio() == suggestedTrimRatio
                        || MemoryTrimType.OnSystemLowMemoryWhileAppInForeground.getSuggestedTrimRatio() == suggestedTrimRatio) {
                    // Only the in-memory caches are cleared; both disk caches keep their files.
                    Fresco.getImagePipeline().clearMemoryCaches();
                    Logger.debug(TAG, "Fresco clearMemoryCaches");
                }
            }
        });

        // The small-image disk cache holds 20 MB, drops to 10 MB when disk space is low and to 5
        // MB when it is very low. It lives under the app cache directory, in a folder named after
        // the app_name string.
        DiskCacheConfig smallImageDiskCacheConfig
                = DiskCacheConfig.newBuilder(RaltaRelApplication.getInstance())
                .setBaseDirectoryPath(RaltaRelApplication.getInstance().getCacheDir())
                .setBaseDirectoryName(RaltaRelApplication.getInstance().getString(R.string.app_name))
                .setMaxCacheSize(20 * ByteConstants.MB).setMaxCacheSizeOnLowDiskSpace(10 * ByteConstants.MB)
                .setMaxCacheSizeOnVeryLowDiskSpace(5 * ByteConstants.MB).build();
        // The main disk cache uses the same base directory and folder name with limits of 200, 100
        // and 50 MB for the same three disk-space levels.
        DiskCacheConfig mainDiskCacheConfig
                = DiskCacheConfig.newBuilder(RaltaRelApplication.getInstance())
                .setBaseDirectoryPath(RaltaRelApplication.getInstance().getCacheDir())
                .setBaseDirectoryName(RaltaRelApplication.getInstance().getString(R.string.app_name))
                .setMaxCacheSize(200 * ByteConstants.MB)
                .setMaxCacheSizeOnLowDiskSpace(100 * ByteConstants.MB)
                .setMaxCacheSizeOnVeryLowDiskSpace(50 * ByteConstants.MB).build();
        // With downsampling enabled, the ResizeOptions set by the resized helpers and by prefetch
        // can shrink the decoded bitmap. The bitmap memory cache limits come from
        // MemoryCacheParamsSupplier, which sizes them from this device's memory class.
        ImagePipelineConfig config = PipelineConfigFactory.createConfigBuilder(RaltaRelApplication.getInstance(), client)
                .setDownsampleEnabled(true)//自动缩放
                .setRequestListeners(requestListeners)//监听图片请求
                .setMemoryTrimmableRegistry(memoryTrimmableRegistry)//监听内存占用
                .setSmallImageDiskCacheConfig(smallImageDiskCacheConfig)//小图配置
                .setMainDiskCacheConfig(mainDiskCacheConfig)//正常图配置(设置清除缓存的级别和单次最大数)
                .setBitmapMemoryCacheParamsSupplier(new MemoryCacheParamsSupplier((ActivityManager) RaltaRelApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE)))
                .build();
        // The application context is used, so Fresco's global state is not tied to any Activity.
        Fresco.initialize(RaltaRelApplication.getInstance(), config);
        Logger.debug(TAG, "Fresco initialize suceess");
    }

    public static void shutDown() {
        // Undoes init; because the display and prefetch helpers rely on an initialized Fresco,
        // init has to run again before they are used.
        Fresco.shutDown();
        Logger.debug(TAG, "Fresco shutDown");
    }


    @SuppressWarnings("unused")
    public static Uri parseUri(String url) {
        return Uri.parse(url);
    }

    public static Uri resourceUri(int resId) {
        return Uri.parse(UriUtil.LOCAL_RESOURCE_SCHEME + "://"
                + RaltaRelApplication.getInstance().getPackageName() + "/" + resId);
    }

    public static Uri fileUri(String filePath) {
        return Uri.parse(UriUtil.LOCAL_FILE_SCHEME + "://" + filePath);
    }

    public static void displayResource(SimpleDraweeView draweeView, int resId) {
        // A bare null argument matches BaseControllerListener as the more specific overload, so
        // this call goes to the displayUri overload that builds an auto-rotating ImageRequest and
        // reuses the view's old controller, not to the one taking ControllerListener.
        displayUri(draweeView, resourceUri(resId), null);
    }

    public static void displayUrl(SimpleDraweeView draweeView, String url) {
        if (checkViewAndUrl(draweeView, url)) {
            // The null argument also selects the BaseControllerListener overload of displayUri.
            displayUri(draweeView, Uri.parse(url), null);
        }
    }

    public static void displayFile(SimpleDraweeView draweeView, File file) {
        // A file that does not exist is skipped without any log entry, and the view keeps whatever
        // it was showing.
        if (checkViewAndObject(draweeView, file) && file.exists()) {
            displayUri(draweeView, fileUri(file.getAbsolutePath()), null);
        }
    }

    public static void displayFile(SimpleDraweeView draweeView, File file, int width, int height) {
        // Width and height go into ResizeOptions through displayUriResized.
        if (checkViewAndObject(draweeView, file) && file.exists()) {
            displayUriResized(draweeView, fileUri(file.getAbsolutePath()), width, height);
        }
    }

    public static void displayUri(SimpleDraweeView draweeView, Uri uri) {
        displayUri(draweeView, uri, null);
    }

    /**
     * Returns true only when both arguments are non-null; otherwise it logs both values and
     * returns false.
     */
    private static boolean checkViewAndUri(SimpleDraweeView draweeView, Uri uri) {
        if (draweeView != null && uri != null) {
            return true;
        } else {
            Logger.e(TAG, "display: error the draweeView is" + draweeView + ", and uri is " + uri);
        }
        return false;
    }

    private static boolean checkViewAndUrl(SimpleDraweeView draweeView, String url) {
        // TextUtils.isEmpty rejects both null and "", so an empty URL string is logged and
        // refused.
        if (draweeView != null && !TextUtils.isEmpty(url)) {
            return true;
        } else {
            Logger.e(TAG, "display: error the draweeView is" + draweeView + ", and url is " + url);
        }
        return false;
    }

    /**
     * A generic null check used for File sources; it does not check whether the file exists.
     */
    private static boolean checkViewAndObject(SimpleDraweeView draweeView, Object object) {
        if (draweeView != null && object != null) {
            return true;
        } else {
            Logger.e(TAG, "display: error the draweeView is" + draweeView + ", and url Object is " + object);
        }
        return false;
    }

    public static void displayUrl(SimpleDraweeView draweeView, String url, ControllerListener<ImageInfo> controllerListener) {
        if (checkViewAndUrl(draweeView, url)) {
            // The listener variable's static type is ControllerListener, so this call goes to the
            // overload that sets the Uri directly, without rotation options and without reusing
            // the old controller.
            displayUri(draweeView, parseUri(url), controllerListener);
        }
    }

    /**
     * Reached only when the listener argument's static type is ControllerListener. A null listener
     * is replaced by an empty BaseControllerListener, so the builder always receives one. Animated
     * images start playing automatically.
     */
    public static void displayUri(SimpleDraweeView draweeView, Uri uri, ControllerListener<ImageInfo> controllerListener) {
        if (!checkViewAndUri(draweeView, uri)) return;
        ControllerListener<ImageInfo> sharedListener = controllerListener == null ? new BaseControllerListener<ImageInfo>() : controllerListener;
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setControllerListener(sharedListener)
                .setAutoPlayAnimations(true);
        draweeView.setController(builder.build());
    }

    /**
     * Chosen when the argument's static type is BaseControllerListener. The request turns on
     * automatic rotation and local thumbnail previews, and setOldController lets Fresco reuse the
     * view's current controller.
     */
    public static void displayUrl(SimpleDraweeView draweeView, String url, BaseControllerListener<ImageInfo> baseControllerListener) {
        if (checkViewAndUrl(draweeView, url)) {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setRotationOptions(RotationOptions.autoRotate())
                    .setLocalThumbnailPreviewsEnabled(true)
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(draweeView.getController())
                    .setImageRequest(request)
                    .setAutoPlayAnimations(true)
                    .setControllerListener(baseControllerListener)
                    .build();
            draweeView.setController(controller);
        }
    }

    /**
     * The target of every display helper that passes a bare null listener. It builds the same
     * request as the URL version above.
     */
    public static void displayUri(SimpleDraweeView draweeView, Uri uri, BaseControllerListener<ImageInfo> baseControllerListener) {
        if (checkViewAndUri(draweeView, uri)) {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setRotationOptions(RotationOptions.autoRotate())
                    .setLocalThumbnailPreviewsEnabled(true)
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(draweeView.getController())
                    .setImageRequest(request)
                    .setAutoPlayAnimations(true)
                    .setControllerListener(baseControllerListener)
                    .build();
            draweeView.setController(controller);
        }
    }


    public static void displayUrlResized(SimpleDraweeView draweeView, String url, int width, int height) {
        if (checkViewAndUrl(draweeView, url)) {
            displayUriResized(draweeView, Uri.parse(url), width, height);
        }
    }

    /**
     * ResizeOptions asks the pipeline to decode near width by height pixels. Each call attaches a
     * new empty listener, so callers cannot observe load events here.
     */
    public static void displayUriResized(SimpleDraweeView draweeView, Uri uri, int width, int height) {
        if (checkViewAndUri(draweeView, uri)) {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(width, height))
                    .setRotationOptions(RotationOptions.autoRotate())
                    .setLocalThumbnailPreviewsEnabled(true)
                    .build();
            ControllerListener<ImageInfo> controllerListener = new BaseControllerListener<>();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(draweeView.getController())
                    .setImageRequest(request)
                    .setAutoPlayAnimations(true)
                    .setControllerListener(controllerListener)
                    .build();
            draweeView.setController(controller);
        }
    }

    /**
     * borderWidth is passed as the corner radius and color as the border colour. The rounding
     * params stay on the view's hierarchy, so later loads into the same view are rounded too.
     */
    public static void displayRoundedUrl(SimpleDraweeView draweeView, final String imgUrl, int color, float borderWidth) {
        if (checkViewAndUrl(draweeView, imgUrl)) {
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(borderWidth)
                    .setRoundingMethod(RoundingParams.RoundingMethod.OVERLAY_COLOR)
                    .setRoundAsCircle(false)
                    .setBorderColor(color);
            draweeView.getHierarchy().setRoundingParams(roundingParams);
            // The two-argument displayUrl checks the URL again and then follows the null-listener
            // path.
            displayUrl(draweeView, imgUrl);
        }
    }

    public static void displayUrlNoOp(SimpleDraweeView draweeView, String url, int width, int height) {

    }

    /**
     * Only fills the disk cache; nothing is decoded or shown. LOW priority lets it yield to
     * on-screen loads. A null Uri is logged and ignored.
     */
    public static void prefetch(Uri imageUrl, int width, int height) {
        if (imageUrl == null) {
            Logger.e(TAG, "display: error the url is empty");
            return;
        }
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(imageUrl)
                .setResizeOptions(new ResizeOptions(width, height))
                .setAutoRotateEnabled(true)
                .setRequestPriority(Priority.LOW)
                .setLocalThumbnailPreviewsEnabled(true)
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // The application instance is passed as the caller context instead of a screen-level
        // object.
        imagePipeline.prefetchToDiskCache(imageRequest, RaltaRelApplication.getInstance());
    }

    /**
     * 预加载图片
     *
     * @param context  context
     * @param imageUrl 图片地址
     * @param width    宽度
     * @param height   高度
     */
    @SuppressWarnings("unused")
    public static void prefetch(Context context, String imageUrl, int width, int height) {
        // Both null and "" are logged and ignored before the Uri overload is called.
        if (TextUtils.isEmpty(imageUrl)) {
            Logger.e(TAG, "display: error the url is empty");
            return;
        }
        prefetch(parseUri(imageUrl), width, height);
    }

    public static void resume2() {
        // Restarts pipeline work held back by pause2; the two calls are meant to be used as a
        // pair.
        Fresco.getImagePipeline().resume();
    }

    public static void pause2() {
        Fresco.getImagePipeline().pause();
    }


}
