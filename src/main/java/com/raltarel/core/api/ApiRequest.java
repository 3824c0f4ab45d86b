package com.raltarel.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talranix.utils.http.HttpClientConfig;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One HTTP call whose JSON reply is parsed by a Result class. GET sends the params in the query;
 * POST sends a form, or a multipart form when a value is a File. Callbacks run on the main thread.
 */
public class ApiRequest {
    /** Code given to ApiCallback.onError when the call itself failed. */
    public static final String ERROR_NETWORK = "-10001";
    /**
     * OkHttp calls back on its own threads. Every result and failure is posted through this
     * handler to the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String tag;
    /**
     * Null values are skipped when the request is built. A null map fails in buildRequest and is
     * delivered as a failure.
     */
    private Map<String, Object> params = new HashMap<>();
    private Class<? extends Result> resultClass;
    private String url;
    /**
     * Any method other than POST, in any case, is sent as GET.
     */
    private String method = "GET";
    private String root;

    private ApiRequest(String tag) {
        this.tag = tag;
    }

    public static ApiRequest build(Context context, String tag) {
        return new ApiRequest(tag);
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public void setResultClass(Class<? extends Result> resultClass) {
        this.resultClass = resultClass;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    /** Name of the list field in a paged reply. */
    public void setRoot(String root) {
        this.root = root;
    }

    public <T> void execute(final HttpCallback<T> callback) {
        send(null, new Done() {
            @Override
            public void ok(Result result) {
                // The whole Result is cast to T unchecked, whether or not isSuccess is true.
                callback.onSuccess((T) result);
            }

            @Override
            public void fail(Exception e) {
                callback.onFailure(e);
            }
        });
    }

    public <T> void execute(final ApiCallback<T> callback) {
        Type type = Object.class;
        // The element type is read from the callback's own class. It is found only if that class
        // directly implements ApiCallback with a concrete argument, as an anonymous class does.
        // Otherwise it is Object.
        for (Type t : callback.getClass().getGenericInterfaces()) {
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == ApiCallback.class) {
                type = ((ParameterizedType) t).getActualTypeArguments()[0];
            }
        }
        // E.g. ApiCallback<List<Stock>> gives isList true and cls Stock. ApiCallback<Map<String,
        // String>> gives cls Map.
        final boolean isList = type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == List.class;
        Type element = isList ? ((ParameterizedType) type).getActualTypeArguments()[0] : type;
        Class cls = element instanceof Class ? (Class) element
                : element instanceof ParameterizedType ? (Class) ((ParameterizedType) element).getRawType() : Object.class;
        send(cls, new Done() {
            @Override
            public void ok(Result result) {
                if (result.isSuccess()) {
                    // List replies hand over getList(); the rest hand over getData().
                    callback.onResult((T) (isList ? result.getList() : result.getData()));
                } else {
                    // The code comes from Result.getCode: "0" when unset, "-1" when it is not
                    // numeric.
                    callback.onError(String.valueOf(result.getCode()), result.getMsg());
                }
            }

            @Override
            public void fail(Exception e) {
                // The message may be null, since not every exception has one.
                callback.onError(ERROR_NETWORK, e.getMessage());
            }
        });
    }

    private interface Done {
        void ok(Result result);

        void fail(Exception e);
    }

    private void send(final Class cls, final Done done) {
        Request request;
        try {
            // A bad URL or null params is reported through the callback, on the main thread, not
            // thrown to the caller.
            request = buildRequest();
        } catch (RuntimeException e) {
            deliverFailure(done, e);
            return;
        }
        HttpClientConfig.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(done, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status goes to failure without parsing the body.
                        throw new IOException("HTTP " + response.code());
                    }
                    // resultClass must be set and have a public no-arg constructor. Otherwise the
                    // exception is delivered as a failure.
                    final Result result = resultClass.newInstance();
                    // The body is read and parsed on OkHttp's thread; only the result is posted.
                    result.parse(cls, new JSONObject(response.body().string()), root);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            done.ok(result);
                        }
                    });
                } catch (Exception e) {
                    deliverFailure(done, e);
                } finally {
                    // Closed in finally, so the connection is released on every path.
                    response.close();
                }
            }
        });
    }

    private static void deliverFailure(final Done done, final Exception e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                done.fail(e);
            }
        });
    }

    private Request buildRequest() {
        Request.Builder builder = new Request.Builder().tag(tag);
        if ("POST".equalsIgnoreCase(method)) {
            boolean multipart = false;
            for (Object v : params.values()) {
                // One File value makes the whole body multipart, including the plain fields.
                multipart |= v instanceof File;
            }
            RequestBody body;
            if (multipart) {
                MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, Object> e : params.entrySet()) {
                    if (e.getValue() instanceof File) {
                        File f = (File) e.getValue();
                        // Files go out as octet-stream under their own file name.
                        mb.addFormDataPart(e.getKey(), f.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), f));
                    } else if (e.getValue() != null) {
                        mb.addFormDataPart(e.getKey(), e.getValue().toString());
                    }
                }
                body = mb.build();
            } else {
                FormBody.Builder fb = new FormBody.Builder();
                for (Map.Entry<String, Object> e : params.entrySet()) {
                    if (e.getValue() != null) {
                        fb.add(e.getKey(), e.getValue().toString());
                    }
                }
                body = fb.build();
            }
            // For POST the params are sent only in the body, never in the query.
            return builder.url(url).post(body).build();
        }
        // HttpUrl.parse returns null for an invalid URL. The resulting NullPointerException
        // reaches the failure path.
        HttpUrl.Builder ub = HttpUrl.parse(url).newBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getValue() != null) {
                ub.addQueryParameter(e.getKey(), e.getValue().toString());
            }
        }
        return builder.url(ub.build()).get().build();
    }
}
