/*
 * doRequest copies the request's url and method into its JsonResult and hands it to add. add
 * builds a form POST for method 1, or otherwise a GET carrying the parameters in the query, and
 * queues it on a single shared OkHttpClient. Every outcome, success or failure, ends in deliver.
 * deliver wraps the request code with either the parsed object or the exception.
 */
package network;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * Sends requests with OkHttp on its worker threads, parses each reply there with the request's
 * parseResponse, and calls the listener on the main thread: onHttpResponse with the result, or
 * onHttpError when the call fails, the server answers an error status or the reply does not parse.
 */
public final class RequestManager {

    private static final RequestManager instance = new RequestManager();

    private final OkHttpClient client = new OkHttpClient();

    public static RequestManager getInstance() {
        return instance;
    }

    public void doRequest(BaseRequest request) {
        // The url and method are read at send time, so a subclass that overrides getUrl or
        // getRequestType decides what is sent.
        request.result.setUrl(request.getUrl());
        request.result.setMethod(request.getRequestType());
        add(request.result);
    }

    /** Sends one call; its tag is the BaseRequest that parses the reply. */
    public void add(final JsonResult call) {
        Request httpRequest;
        try {
            Request.Builder builder = new Request.Builder();
            if (call.method == 1) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> param : call.params.entrySet()) {
                    form.add(param.getKey(), param.getValue());
                }
                httpRequest = builder.url(call.url).post(form.build()).build();
            } else {
                HttpUrl.Builder url = HttpUrl.get(call.url).newBuilder();
                for (Map.Entry<String, String> param : call.params.entrySet()) {
                    url.addQueryParameter(param.getKey(), param.getValue());
                }
                httpRequest = builder.url(url.build()).build();
            }
        } catch (IllegalArgumentException e) {
            deliver(call, e, false);
            return;
        }
        client.newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(call, e, false);
            }

            @Override
            public void onResponse(Call c, okhttp3.Response reply) {
                // try-with-resources closes the body on every path, including error statuses.
                try (ResponseBody body = reply.body()) {
                    // A status outside 2xx becomes an IOException, so the body is not parsed and
                    // the listener gets onHttpError.
                    if (!reply.isSuccessful()) {
                        throw new IOException("HTTP " + reply.code() + " from " + call.url);
                    }
                    // The tag must be a BaseRequest. A wrong tag's ClassCastException, or any
                    // exception thrown while parsing, is caught below and delivered as an error.
                    deliver(call, ((BaseRequest) call.tag).parseResponse(call, body.string()), true);
                } catch (Exception e) {
                    deliver(call, e, false);
                }
            }
        });
    }

    private static void deliver(final JsonResult call, Object result, final boolean ok) {
        // On failure, the Response carries the exception itself as its result.
        final Response response = new Response(call.requestCode, result);
        // Posting through a Handler on the main looper lets deliver be called from any thread,
        // including OkHttp's worker threads.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    call.listener.onHttpResponse(response);
                } else {
                    call.listener.onHttpError(response);
                }
            }
        });
    }
}
