package com.talvonex.hry.network;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.talvonex.hry.utils.Token;

import java.util.HashMap;
import java.util.Map;

/**
 * Request builder on Volley: the setters collect parameters, headers and the flag; byGet and
 * byGetNoAnd send them as the query string, byPost and byPostNew as a form body. The listener is
 * called on the main thread with the reply body, or with success false and the error.
 */
public class NetAccess {
    private static RequestQueue queue;

    private final Context context;
    private final Map<String, String> params = new HashMap<>();
    private final Map<String, String> headers = new HashMap<>();
    private String flag = "";
    private boolean showDialog = true;
    private Dialog customDialog;

    public interface NetAccessListener {
        void onAccessComplete(boolean success, String result, VolleyError error, String flag);
    }

    public NetAccess(Context context) {
        this.context = context;
    }

    public NetAccess setParams(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }

    public NetAccess setParams2(Map<String, ?> params) {
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            this.params.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return this;
    }

    public NetAccess setParams3(Map<String, String> params) {
        return setParams(params);
    }

    public NetAccess setParams4(Map<String, String> params) {
        return setParams(params);
    }

    public NetAccess setParams5(Map<String, String> params) {
        return setParams(params);
    }

    public NetAccess setParamsnew(Map<String, String> params) {
        return setParams(params);
    }

    public NetAccess setHeaders(Map<String, String> headers) {
        this.headers.putAll(headers);
        return this;
    }

    /** Sends the signed-in user's token as the "token" header. */
    public NetAccess setHeaders() {
        headers.put("token", Token.getToken(context));
        return this;
    }

    public NetAccess setFlag(String flag) {
        this.flag = flag;
        return this;
    }

    public NetAccess showDialog(boolean showDialog) {
        this.showDialog = showDialog;
        return this;
    }

    /** Shows a loading dialog until the reply comes, or closeCustomDialog is called. */
    public NetAccess showCustomDialog(Activity activity) {
        return showCustomDialog(activity, true);
    }

    public NetAccess showCustomDialog(Activity activity, boolean cancelable) {
        showDialog = false;
        customDialog = ProgressDialog.show(activity, null, "加载中...", true, cancelable);
        return this;
    }

    public void closeCustomDialog() {
        dismiss(customDialog);
    }

    public void byGet(String url, NetAccessListener listener) {
        send(Request.Method.GET, Urls.withQuery(url, params), listener);
    }

    public void byGetNoAnd(String url, NetAccessListener listener) {
        byGet(url, listener);
    }

    public void byPost(String url, NetAccessListener listener) {
        send(Request.Method.POST, url, listener);
    }

    public void byPostNew(String url, NetAccessListener listener) {
        byPost(url, listener);
    }

    private void send(final int method, String url, final NetAccessListener listener) {
        final Dialog dialog = loadingDialog(context, showDialog);
        final String replyFlag = flag;
        StringRequest request = new StringRequest(method, Urls.onServer(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismiss(dialog);
                dismiss(customDialog);
                listener.onAccessComplete(true, response, null, replyFlag);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismiss(dialog);
                dismiss(customDialog);
                listener.onAccessComplete(false, null, error, replyFlag);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return method == Request.Method.POST ? params : null;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return headers;
            }
        };
        request.setShouldCache(false);
        queue().add(request);
    }

    private synchronized RequestQueue queue() {
        if (queue == null) {
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        return queue;
    }

    /** The loading dialog of a request, shown over a live activity unless showDialog(false). */
    static Dialog loadingDialog(Context context, boolean show) {
        if (!show || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return null;
        }
        return ProgressDialog.show(context, null, "加载中...", true, true);
    }

    static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the activity that showed it is gone
            }
        }
    }
}
