package com.talvonex.hry.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Countdown behind a "get code" button: while it runs the button is disabled and shows the
 * seconds left; when it ends the button is enabled again and asks for a new code.
 */
public class TimeCountButton extends CountDownTimer {
    private Button button;

    public TimeCountButton(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setbutton(Button button) {
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (button != null) {
            button.setEnabled(false);
            button.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }
    }

    @Override
    public void onFinish() {
        if (button != null) {
            button.setEnabled(true);
            button.setText("重新获取验证码");
        }
    }
}
