package com.talvonex.hry.network;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talvonex.hry.utils.Token;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Request builder on OkHttp: the setters collect parameters, headers and the flag; the byGet
 * forms send them as the query string, the post forms as a form body. The listener is called on
 * the main thread with the reply body, or with success false and the error.
 */
public class OkhttpUtils {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Context context;
    private final Map<String, String> params = new HashMap<>();
    private final Map<String, String> headers = new HashMap<>();
    private String flag = "";
    private boolean showDialog = true;

    public interface OkhttpListener {
        void onAccessComplete(boolean success, String result, IOException error, String flag);
    }

    public OkhttpUtils(Context context) {
        this.context = context;
    }

    public OkhttpUtils setParamsNewCH(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }

    public OkhttpUtils setParamsZLC(Map<String, String> params) {
        return setParamsNewCH(params);
    }

    public OkhttpUtils setParamsFT(Map<String, String> params) {
        return setParamsNewCH(params);
    }

    public OkhttpUtils setParams2(Map<String, String> params) {
        return setParamsNewCH(params);
    }

    /** Sends the signed-in user's token as the "token" header. */
    public OkhttpUtils setHeadparams() {
        return setHeadparams(Token.getToken(context));
    }

    public OkhttpUtils setHeadparams(String token) {
        headers.put("token", token == null ? "" : token);
        return this;
    }

    public OkhttpUtils setFlag(String flag) {
        this.flag = flag;
        return this;
    }

    public OkhttpUtils showDialog(boolean showDialog) {
        this.showDialog = showDialog;
        return this;
    }

    public void byGet(String url, OkhttpListener listener) {
        send(new Request.Builder().url(Urls.onServer(Urls.withQuery(url, params))).get(), listener);
    }

    public void byGetNotAnd(String url, OkhttpListener listener) {
        byGet(url, listener);
    }

    public void byGetCh(String url, OkhttpListener listener) {
        byGet(url, listener);
    }

    public void byPost(String url, OkhttpListener listener) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        send(new Request.Builder().url(Urls.onServer(url)).post(body.build()), listener);
    }

    public void byPostCH(String url, OkhttpListener listener) {
        byPost(url, listener);
    }

    public void postNN(String url, OkhttpListener listener) {
        byPost(url, listener);
    }

    private void send(Request.Builder builder, final OkhttpListener listener) {
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        final Dialog dialog = NetAccess.loadingDialog(context, showDialog);
        final String replyFlag = flag;
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                reply(false, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        reply(true, response.body().string(), null);
                    } else {
                        reply(false, null, new IOException("HTTP " + response.code()));
                    }
                } catch (IOException e) {
                    reply(false, null, e);
                } finally {
                    response.close();
                }
            }

            private void reply(final boolean success, final String result, final IOException error) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        NetAccess.dismiss(dialog);
                        listener.onAccessComplete(success, result, error, replyFlag);
                    }
                });
            }
        });
    }
}
