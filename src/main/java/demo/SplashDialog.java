/*
 * Builds a non-cancelable full-screen dialog whose vertical, centred layout holds a percent line
 * above a tips line, and exposes setters that restyle or retext those two views. The constructor
 * applies the default black background, white text and 0% before setContentView, so the dialog is
 * styled even if no setter runs before it is shown. The view fields are package-visible so tests
 * and the console driver can read them directly.
 */
package demo;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 启动画面: a full-screen dialog over the game view while the game loads. It shows the loading
 * percent and the tips that the script sends, in the script's colours.
 */
public class SplashDialog extends Dialog {
    final LinearLayout mLayout;
    final TextView mPercentView;
    final TextView mTipsView;

    public SplashDialog(Activity activity) {
        super(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        // Back presses do not close it; only dismissSplash or dismiss does.
        setCancelable(false);
        mLayout = new LinearLayout(activity);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setGravity(Gravity.CENTER);
        mPercentView = new TextView(activity);
        mTipsView = new TextView(activity);
        mTipsView.setGravity(Gravity.CENTER);
        mLayout.addView(mPercentView);
        mLayout.addView(mTipsView);
        setBackgroundColor(Color.BLACK);
        setFontColor(Color.WHITE);
        setPercent(0);
        setContentView(mLayout);
    }

    public void showSplash() {
        show();
    }

    public void dismissSplash() {
        dismiss();
    }

    public void setFontColor(int color) {
        mPercentView.setTextColor(color);
        mTipsView.setTextColor(color);
    }

    public void setTips(String[] tips) {
        // Each tip goes on its own line: ["Aim well","Reload"] shows "Aim well" above "Reload",
        // and an empty array leaves the text empty.
        mTipsView.setText(TextUtils.join("\n", tips));
    }

    public void setBackgroundColor(int color) {
        mLayout.setBackgroundColor(color);
    }

    public void setPercent(int percent) {
        // No clamping: 42 gives "42%", while 150 or -5 are shown as they are.
        mPercentView.setText(percent + "%");
    }

    public void showTextInfo(boolean show) {
        // GONE rather than INVISIBLE, so both lines give up their space and what remains
        // re-centres.
        int visibility = show ? View.VISIBLE : View.GONE;
        mPercentView.setVisibility(visibility);
        mTipsView.setVisibility(visibility);
    }
}
