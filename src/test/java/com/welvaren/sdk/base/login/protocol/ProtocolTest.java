/*
 * Checks the dialogs shown by ProtocolHelper, the policy text dialog, the no-account dialog and
 * OutlineTextView's drawing, in an Activity started without a server. The test is itself the
 * AgreeListener, so answers collect in told. Dialogs are found through ShadowDialog and by their
 * visible text. setUp clears UserProtocolDialog's last key time so the back-press check starts
 * fresh in each test.
 */
package com.welvaren.sdk.base.login.protocol;

import static com.welvaren.sdk.TestHost.click;
import static com.welvaren.sdk.TestHost.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.TestHost;
import com.welvaren.sdk.base.login.chRegion.AccountDialogHelper;
import com.welvaren.sdk.base.login.chRegion.view.NoAccountDialog;
import com.welvaren.sdk.base.login.protocol2.ProtocolHelper;
import com.welvaren.sdk.base.login.view.OutlineTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The protocol view and its gate, the policy dialog, the no-account dialog and the
 * outlined text.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest implements AgreeListener {
    /**
     * Opening line the policy dialog shows when it is given no text of its own.
     */
    static final String POLICY = "個人情報保護に関する基本方針\n";
    Activity activity;
    final List<String> told = new ArrayList<String>();

    @Before
    public void setUp() {
        UserProtocolDialog.lastKeyTime = 0L;
        activity = TestHost.start(null);
    }

    @Test
    public void agreeAndDisagreeReachTheListenerAndClose() {
        // Mode 2 shows Terms, Privacy Policy, Agree and Disagree; each answer reaches the listener
        // once and closes the dialog.
        ProtocolHelper.showProtocol(activity, 2, this);
        Dialog view = ShadowDialog.getLatestDialog();
        find("Terms");
        find("Privacy Policy");
        find("Disagree");
        click("Agree");
        assertEquals("[agree]", told.toString());
        assertFalse(view.isShowing());
        ProtocolHelper.showProtocol(activity, 2, this);
        view = ShadowDialog.getLatestDialog();
        click("Disagree");
        assertEquals("[agree, disagree]", told.toString());
        assertFalse(view.isShowing());
    }

    @Test
    public void modeOneHasNoDisagreeAndNeedsNoListener() {
        // Mode 1 has no Disagree, and Agree still closes the dialog with a null listener.
        ProtocolHelper.showProtocol(activity, 1, null);
        Dialog view = ShadowDialog.getLatestDialog();
        assertFalse(shown("Disagree"));
        click("Agree");
        assertFalse(view.isShowing());
    }

    @Test
    public void titleAndPolicyOpenThePolicyText() {
        ProtocolHelper.showProtocol(activity, 2, this);
        Dialog view = ShadowDialog.getLatestDialog();
        // Both links open a separate dialog that starts with the policy text, and neither answers
        // the listener.
        click("Terms");
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms != view && terms.isShowing());
        assertTrue(textOf(terms.getWindow().getDecorView()).startsWith(POLICY));
        click("Privacy Policy");
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy != terms && policy.isShowing());
        assertTrue(textOf(policy.getWindow().getDecorView()).startsWith(POLICY));
        assertTrue(told.isEmpty());
    }

    @Test
    public void checkProtocolRemembersTheAnswer() {
        // A Disagree does not stop the next call from showing the dialog again.
        ProtocolHelper.checkProtocol(activity, this);
        TestHost.idle();
        click("Disagree");
        ProtocolHelper.checkProtocol(activity, this);
        TestHost.idle();
        click("Agree");
        // After an Agree, the third call answers agree at once, and the unchanged dialog count
        // shows nothing new was shown.
        int dialogs = ShadowDialog.getShownDialogs().size();
        ProtocolHelper.checkProtocol(activity, this);
        TestHost.idle();
        assertEquals("[disagree, agree, agree]", told.toString());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void policyDialogShowsTheTextAndCloses() {
        UserProtocolDialog policy = new UserProtocolDialog();
        policy.open(activity, "some text");
        Dialog dialog = ShadowDialog.getLatestDialog();
        find("some text");
        policy.closeImage.performClick();
        assertFalse(dialog.isShowing());
        // Empty text falls back to the policy text.
        new UserProtocolDialog().open(activity, "");
        assertTrue(textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith(POLICY));
    }

    @Test
    public void policyDialogClosesOnASecondBackPress() {
        new UserProtocolDialog().open(activity, "some text");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first back press leaves the dialog open; only the second closes it.
        back(dialog);
        assertTrue(dialog.isShowing());
        back(dialog);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noAccountDialogFromTheThirdFailure() {
        // The activity from setUp lacks the meta-data flag, so even 5 failures show nothing.
        AccountDialogHelper.showNoAccountDialogIfNeeded(activity, 5);
        assertNull(ShadowDialog.getLatestDialog());
        // Restarted with the com.welvaren.aof meta-data set to true: 2 failures still show
        // nothing, and 3 show the NoAccountDialog.
        activity = TestHost.start(null, "com.welvaren.aof", "true");
        AccountDialogHelper.showNoAccountDialogIfNeeded(activity, 2);
        assertNull(ShadowDialog.getLatestDialog());
        AccountDialogHelper.showNoAccountDialogIfNeeded(activity, 3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NoAccountDialog && dialog.isShowing());
        click(LocalizedStrings.get("關閉"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void outlineThenFill() {
        OutlineTextView text = new OutlineTextView(activity);
        text.setText("Hi");
        // Measured and laid out at 200 by 60 to match the canvas bitmap, so the text is really
        // drawn. The two recorded colours show the text drawn twice, first in one colour and then
        // in another.
        int w = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        text.measure(w, View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        text.layout(0, 0, 200, 60);
        ColorCanvas canvas = new ColorCanvas(text);
        text.draw(canvas);
        assertEquals("[ff2c0a03, fff2b36e]", canvas.colors.toString());
    }

    /**
     * Records the colour of the view's paint at each text draw (the layout draws with a copy of
     * that paint).
     */
    static class ColorCanvas extends Canvas {
        /**
         * Paint colours in draw order, as hex strings.
         */
        final List<String> colors = new ArrayList<String>();
        final TextView view;

        ColorCanvas(TextView view) {
            super(Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888));
            this.view = view;
        }

        private void record() {
            colors.add(Integer.toHexString(view.getPaint().getColor()));
        }

        /**
         * Each drawText override only records and draws nothing.
         */
        @Override
        public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
            record();
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            record();
        }

        @Override
        public void drawText(String text, int start, int end, float x, float y, Paint paint) {
            record();
        }

        @Override
        public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
            record();
        }
    }

    /**
     * Sends a full down and up pair so the dialog sees one complete back press, then runs the main
     * looper.
     */
    static void back(Dialog dialog) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        TestHost.idle();
    }

    static boolean shown(String word) {
        // find fails with an AssertionError when the text is absent; that failure is turned into
        // false.
        try {
            find(word);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    /** The text of the first TextView under v, or "". */
    static String textOf(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        if (v instanceof ViewGroup) {
            // Depth first. An empty result from a child, such as a TextView with no text, is
            // passed over in favour of later children.
            for (int n = 0; n < ((ViewGroup) v).getChildCount(); n++) {
                String t = textOf(((ViewGroup) v).getChildAt(n));
                if (t.length() > 0) {
                    return t;
                }
            }
        }
        return "";
    }

    @Override
    public void onAgree() {
        told.add("agree");
    }

    @Override
    public void onDisagree() {
        told.add("disagree");
    }
}
