package com.talvonex.hry.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A small dark tip in the middle of the screen, with a sign for its kind before the words.
 * The caller closes it.
 */
public class TipDialogView extends Dialog {
    public static final int ICON_TYPE_NOTHING = 0;
    public static final int ICON_TYPE_LOADING = 1;
    public static final int ICON_TYPE_SUCCESS = 2;
    public static final int ICON_TYPE_FAIL = 3;
    public static final int ICON_TYPE_INFO = 4;
    private static final String[] SIGNS = {"", "…", "✓", "✗", "!"};

    private TipDialogView(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private int iconType = ICON_TYPE_NOTHING;
        private String tipWord = "";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIconType(int iconType) {
            this.iconType = iconType;
            return this;
        }

        public Builder setTipWord(String tipWord) {
            this.tipWord = tipWord;
            return this;
        }

        public TipDialogView create() {
            TipDialogView dialog = new TipDialogView(context);
            dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            TextView text = new TextView(context);
            String sign = iconType > 0 && iconType < SIGNS.length ? SIGNS[iconType] + " " : "";
            text.setText(sign + tipWord);
            text.setTextColor(Color.WHITE);
            text.setGravity(Gravity.CENTER);
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            text.setPadding(padding, padding, padding, padding);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xCC000000);
            background.setCornerRadius(padding / 2f);
            text.setBackground(background);
            dialog.setContentView(text);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            return dialog;
        }
    }
}
