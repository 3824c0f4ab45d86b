package com.talranix.utils.image;

import android.content.Context;

import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import okhttp3.OkHttpClient;

public class PipelineConfigFactory {

    /**
     * Network images are fetched by OkHttpNetworkFetcher over the given client, and callers add
     * every other setting to the returned builder.
     */
    public static ImagePipelineConfig.Builder createConfigBuilder(Context context, OkHttpClient client) {

        return ImagePipelineConfig.newBuilder(context).setNetworkFetcher(new OkHttpNetworkFetcher(client));

    }
}
