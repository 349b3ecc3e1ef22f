// Small stand-in of the material-dialogs library for this project: a dialog with a title, one
// text input and positive and negative buttons, made through its Builder.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The positive button hands the input to the InputCallback and closes the dialog; without
 * allowEmptyInput it stays disabled while the input is empty. The negative button closes it.
 */
public class MaterialDialog extends Dialog {
    private final EditText inputView;

    private MaterialDialog(final Builder builder) {
        super(builder.context);
        Context context = builder.context;
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding / 2);
        root.setBackgroundColor(Color.WHITE);

        TextView titleView = new TextView(context);
        titleView.setText(builder.title);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        root.addView(titleView);

        inputView = new EditText(context);
        inputView.setHint(builder.inputHint);
        inputView.setText(builder.inputPrefill);
        if (builder.inputType != -1) {
            inputView.setInputType(builder.inputType);
        }
        if (builder.widgetColor != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            inputView.setBackgroundTintList(ColorStateList.valueOf(builder.widgetColor));
        }
        inputView.setTextColor(Color.BLACK);
        root.addView(inputView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        final Button negative = makeButton(context, builder.negativeText, builder.negativeColor);
        final Button positive = makeButton(context, builder.positiveText, builder.positiveColor);
        buttons.addView(negative);
        buttons.addView(positive);
        root.addView(buttons);

        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.inputCallback != null) {
                    builder.inputCallback.onInput(MaterialDialog.this, inputView.getText());
                }
                dismiss();
            }
        });
        if (!builder.allowEmptyInput) {
            positive.setEnabled(inputView.getText().length() > 0);
            inputView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    positive.setEnabled(s.length() > 0);
                }
            });
        }
        setContentView(root);
    }

    private static Button makeButton(Context context, CharSequence text, int color) {
        Button button = new Button(context);
        button.setText(text);
        button.setBackgroundColor(Color.TRANSPARENT);
        if (color != 0) {
            button.setTextColor(color);
        }
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return button;
    }

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private int positiveColor;
        private int negativeColor;
        private int widgetColor;
        private int inputType = -1;
        private CharSequence inputHint;
        private CharSequence inputPrefill;
        private boolean allowEmptyInput = true;
        private InputCallback inputCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder positiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder negativeText(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder positiveColor(int color) {
            this.positiveColor = color;
            return this;
        }

        public Builder negativeColor(int color) {
            this.negativeColor = color;
            return this;
        }

        /** Colour of the input's underline. */
        public Builder widgetColor(int color) {
            this.widgetColor = color;
            return this;
        }

        public Builder inputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public Builder input(CharSequence hint, CharSequence prefill, boolean allowEmptyInput,
                             InputCallback callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.allowEmptyInput = allowEmptyInput;
            this.inputCallback = callback;
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
