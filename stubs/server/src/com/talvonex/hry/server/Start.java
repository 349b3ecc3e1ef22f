package com.talvonex.hry.server;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvonex.hry.NewMainActivity;
import com.talvonex.hry.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the stub server, points hry.server at it, launches NewMainActivity under
 * Robolectric and prints the texts the screen shows once the replies have come in: the home
 * tab it starts on, then the mining tab.
 * Run it with: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class Start {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer(new File("stubs/server/replies"));
        System.setProperty("hry.server", server.start());
        try {
            NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
            print(activity, "the home tab");
            activity.findViewById(R.id.tab_mining).performClick();
            print(activity, "the mining tab");
        } finally {
            server.stop();
        }
    }

    private static void print(NewMainActivity activity, String tab) throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        StringBuilder screen = new StringBuilder();
        texts(activity.getWindow().getDecorView(), screen);
        System.out.println("== NewMainActivity, " + tab + ", shows:\n" + screen);
    }

    private static void texts(View view, StringBuilder screen) {
        if (!view.isShown() || view.getAlpha() == 0) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            screen.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}
