package com.talvonex.hry.network;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Adapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * View helper: id() picks a view of the activity or of the given root view, and the calls that
 * follow act on it (a missing view is passed over). request() and okRequest() start a request
 * from this helper's context.
 */
public class MQuery {
    private final Context context;
    private final Activity activity;
    private final View root;
    private View view;

    public MQuery(Activity activity) {
        this.context = activity;
        this.activity = activity;
        this.root = null;
    }

    public MQuery(View root) {
        this.context = root.getContext();
        this.activity = null;
        this.root = root;
    }

    public MQuery id(int viewId) {
        view = root != null ? root.findViewById(viewId) : activity.findViewById(viewId);
        return this;
    }

    public MQuery id(View view) {
        this.view = view;
        return this;
    }

    public MQuery text(CharSequence text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public MQuery text(int resId) {
        if (view instanceof TextView) {
            ((TextView) view).setText(resId);
        }
        return this;
    }

    public MQuery textColor(int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
        return this;
    }

    public MQuery hint(CharSequence hint) {
        if (view instanceof TextView) {
            ((TextView) view).setHint(hint);
        }
        return this;
    }

    public MQuery setTypeface(Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        }
        return this;
    }

    public String getText() {
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    public MQuery background(int resId) {
        if (view != null) {
            view.setBackgroundResource(resId);
        }
        return this;
    }

    public MQuery visibility(int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }

    public MQuery clicked(View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    public MQuery enabled(boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
        return this;
    }

    public MQuery clickable(boolean clickable) {
        if (view != null) {
            view.setClickable(clickable);
        }
        return this;
    }

    public MQuery checked(boolean checked) {
        if (view instanceof CompoundButton) {
            ((CompoundButton) view).setChecked(checked);
        }
        return this;
    }

    public MQuery image(int resId) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
        return this;
    }

    public MQuery image(Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        }
        return this;
    }

    public MQuery image(String url) {
        if (view instanceof ImageView && url != null && url.length() > 0) {
            Glide.with(context).load(url).into((ImageView) view);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public MQuery adapter(Adapter adapter) {
        if (view instanceof AdapterView) {
            ((AdapterView<Adapter>) view).setAdapter(adapter);
        }
        return this;
    }

    public NetAccess request() {
        return new NetAccess(context);
    }

    public OkhttpUtils okRequest() {
        return new OkhttpUtils(context);
    }
}
