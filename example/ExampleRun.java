/*
 * Runs the example Activity under Robolectric against a local AccountServer. It prints each dialog
 * the SDK shows, each click, the callbacks the game logged and the recorded AppsFlyer events. Each
 * step clicks a view found by its text in the latest dialog, then idles the main looper so the
 * next dialog appears.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.welvaren.server.AccountServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the example game against the account server stand-in on a free loopback port and prints
 * what the SDK shows and what the game is told, while a player agrees to the protocol, opens the
 * account page, registers and logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        AccountServer server = new AccountServer(0, 3600000);
        Context app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("com.welvaren.server", server.baseUrl());
        meta.putString("com.welvaren.client_id", "1001");
        meta.putString("com.welvaren.appsflyer.key", "example-key");
        meta.putString("role_login_log", "0-1-3");
        // UrlParamEncoder.getParam reads these through getApplicationInfo, so they must be in
        // place before the Activity's onCreate runs init.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = meta;
        System.out.println("account server: " + server.baseUrl());

        // setup drives the Activity through onCreate, so init and login run here.
        Robolectric.buildActivity(ExampleActivity.class).setup();
        show("protocol");
        click(ImageView.class, "Agree");
        show("login");
        click(Button.class, "帳號登入");
        show("account page");
        click(TextView.class, "註冊帳號");
        show("register page");
        // find walks the tree depth first, so index 0 is the first EditText met and index 1 the
        // second.
        List<EditText> fields = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class);
        fields.get(0).setText("player1");
        fields.get(1).setText("secret1");
        System.out.println("typed player1 / secret1");
        click(Button.class, "註冊帳號");
        // Polls at most 200 times, idling the looper and sleeping 20 ms each time, until any of
        // the Activity's callbacks has logged under its tag.
        for (int n = 0; n < 200 && ShadowLog.getLogsForTag("ExampleGame").isEmpty(); n++) {
            idle();
            Thread.sleep(20);
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ExampleGame")) {
            System.out.println("game told: " + item.msg);
        }
        // Each recorded event is an array whose first two elements are printed.
        for (Object[] event : AppsFlyerLib.getInstance().events) {
            System.out.println("AppsFlyer event: " + event[0] + " " + event[1]);
        }
        server.stop();
    }

    /**
     * Runs what is due on the main looper, then advances the clock 500 ms so posts delayed by up
     * to that long also run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    private static void show(String what) {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("--- " + what + " (" + dialog.getClass().getSimpleName() + ")");
        for (View v : find(dialog.getWindow().getDecorView(), View.class)) {
            // Views whose class lies under com.welvaren get an extra bracketed line; groups and
            // views that are not visible print no text.
            if (v.getClass().getName().startsWith("com.welvaren")) {
                System.out.println("  [" + v.getClass().getSimpleName() + "]");
            }
            if (v.getVisibility() != View.VISIBLE || v instanceof ViewGroup) {
                continue;
            }
            String word = v instanceof TextView ? ((TextView) v).getText().toString()
                    : String.valueOf(v.getContentDescription());
            System.out.println("  " + v.getClass().getSimpleName() + ": " + word.replace('\n', ' '));
        }
    }

    private static <T extends View> void click(Class<T> type, String word) {
        for (T v : find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), type)) {
            CharSequence text = v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription();
            // A null text or description counts as empty, so it matches only an empty word; the
            // first visible match in tree order wins.
            if (v.getVisibility() == View.VISIBLE && word.contentEquals(text == null ? "" : text)) {
                System.out.println("click " + word);
                v.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no " + word);
    }

    /**
     * Collects root and its descendants of the given type in preorder, each parent before its
     * children.
     */
    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int n = 0; n < ((ViewGroup) root).getChildCount(); n++) {
                found.addAll(find(((ViewGroup) root).getChildAt(n), type));
            }
        }
        return found;
    }
}
