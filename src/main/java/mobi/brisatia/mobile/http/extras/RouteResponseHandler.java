/*
 * Turns an Apache HTTP response into start, success or failure callbacks. They are delivered
 * through an Android Handler bound to the constructing thread, or directly on the calling thread
 * when that thread has no Looper. sendResponseMessage reads and buffers the body, picks success or
 * failure from the status code, and packs the values into a Message. handleMessage unpacks that
 * Message and routes it through the handleXxxMessage hooks to onStart, onSuccess and onFailure,
 * which subclasses override.
 */
package mobi.brisatia.mobile.http.extras;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;

public class RouteResponseHandler {
    /**
     * Always on, so the default body of each callback logs under the tag ResponseHandler.
     */
    private static final boolean DEBUG = true;
    private Handler handler;

    // Message型
    protected static final int SUCCESS_MESSAGE = 2;
    protected static final int FAILURE_MESSAGE = 3;
    protected static final int START_MESSAGE = 1;

    public RouteResponseHandler() {
        // The Handler is created only when the constructing thread has a Looper; otherwise handler
        // stays null and sendMessage runs handleMessage synchronously on whichever thread sends.
        if (Looper.myLooper() != null) {
            // The no-argument Handler binds to the current thread's Looper, so callbacks later run
            // on the thread that built this object, not on the thread that read the response.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    RouteResponseHandler.this.handleMessage(msg);
                }
            };
        }
    }

    public void onStart() {
        if (DEBUG)
            Log.d("ResponseHandler", "onStart");
    }

    public void onSuccess(int statusCode, String content) {
        if (DEBUG)
            Log.d("ResponseHandler", "statusCode=" + statusCode + " content:" + content);
    }

    public void onFailure(Throwable error, String content) {
        if (DEBUG)
            Log.d("ResponseHandler", "error=" + error
                    + " content:" + content);
    }

    public void sendStartMessage() {
        sendMessage(obtainMessage(START_MESSAGE, null));
    }

    public void sendSuccessMessage(int statusCode, String responseString) {
        // The payload layout {Integer status, String body} must match the casts in handleMessage's
        // SUCCESS_MESSAGE branch.
        sendMessage(obtainMessage(SUCCESS_MESSAGE, new Object[] { Integer.valueOf(statusCode), responseString }));
    }

    public void sendFailureMessage(IOException e, String responseString) {
        // The payload layout {exception, body} must match handleMessage, which reads index 0 as a
        // Throwable and index 1 as a String.
        sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[] { e, responseString }));
    }

    boolean sendResponseMessage(HttpResponse response) {
        boolean result = false;
        StatusLine status = response.getStatusLine();
        String responseBody = null;
        try {
            HttpEntity entity = null;
            HttpEntity temp = response.getEntity();
            if (temp != null) {
                // The stream is read into memory once here, so the body can be decoded as UTF-8.
                // With no entity, responseBody stays null.
                entity = new BufferedHttpEntity(temp);
                responseBody = EntityUtils.toString(entity, "UTF-8");
            }
        } catch (IOException e) {
            // A read or decode error reports failure with a null body and skips the status check
            // entirely.
            sendFailureMessage(e, (String) null);
            return false;
        }

        // Any status from 300 upward is a failure: a 404, for example, sends an
        // HttpResponseException carrying 404, its reason phrase and the body read above. A 200 or
        // 204 goes to success, with a null body when there is no entity.
        if (status.getStatusCode() >= 300) {
            sendFailureMessage(new HttpResponseException(status.getStatusCode(),
                            status.getReasonPhrase()), responseBody);
            result = false;
        } else {
            sendSuccessMessage(status.getStatusCode(), responseBody);
            result = true;
        }
        return result;
    }

    /*
     * 处理Handler消息
     */
    protected void handleMessage(Message msg) {
        Object[] response;
        switch (msg.what) {
            case FAILURE_MESSAGE:
                response = (Object[]) msg.obj;
                handleFailureMessage((Throwable) response[0], (String) response[1]);
                break;

            case SUCCESS_MESSAGE:
                response = (Object[]) msg.obj;
                handleSuccessMessage(((Integer) response[0]).intValue(), (String) response[1]);
                break;

            case START_MESSAGE:
                handleStartMessage();
                break;

            default:
                break;
        }

    }

    protected void handleStartMessage() {
        onStart();
    }

    protected void handleSuccessMessage(int statusCode, String responseStr) {
        onSuccess(statusCode, responseStr);
    }

    protected void handleFailureMessage(Throwable e, String responseBody) {
        onFailure(e, responseBody);
    }


    protected void sendMessage(Message msg) {
        if (handler != null) {
            handler.sendMessage(msg);
        } else {
            handleMessage(msg);
        }
    }

    /**
     * Takes the Handler's pooled message when a Handler exists; otherwise it builds a plain
     * Message, which sendMessage then handles inline.
     */
    protected Message obtainMessage(int responseMessage, Object response) {
        Message msg = null;
        if (handler != null) {
            msg = handler.obtainMessage(responseMessage, response);
        } else {
            msg = new Message();
            msg.what = responseMessage;
            msg.obj = response;
        }
        return msg;
    }
}
