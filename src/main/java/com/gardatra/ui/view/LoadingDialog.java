/*
 * Builds a loading dialog entirely in code. Builder collects the options, then create() lays out a
 * vertical box with a rounded, translucent black background, a ProgressBar and, when messages are
 * on, a white TextView. It wraps the box in a new LoadingDialog with no title and a transparent
 * window background. By default the message is shown and the dialog cannot be cancelled by back or
 * by an outside touch. create() does not show the dialog.
 */
package com.gardatra.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small centered box with a spinner and, optionally, a message under it. Built with Builder.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String message;
        /**
         * Because this starts true, the TextView is added even if setMessage was never called; a
         * null message then gives an empty line under the spinner.
         */
        private boolean isShowMessage = true;
        private boolean isCancelable = false;
        private boolean isCancelOutside = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setShowMessage(boolean isShowMessage) {
            this.isShowMessage = isShowMessage;
            return this;
        }

        public Builder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        public Builder setCancelOutside(boolean isCancelOutside) {
            this.isCancelOutside = isCancelOutside;
            return this;
        }

        public LoadingDialog create() {
            float density = context.getResources().getDisplayMetrics().density;
            int padding = (int) (20 * density);

            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            box.setPadding(padding, padding, padding, padding);
            // The minimum width keeps the box square-ish when the message is short or missing.
            box.setMinimumWidth((int) (110 * density));
            GradientDrawable background = new GradientDrawable();
            // Alpha 0xCC is 204 of 255, about 80% opaque black.
            background.setColor(0xCC000000);
            background.setCornerRadius(8 * density);
            box.setBackground(background);
            box.addView(new ProgressBar(context));
            if (isShowMessage) {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                messageView.setTextColor(Color.WHITE);
                messageView.setPadding(0, (int) (10 * density), 0, 0);
                box.addView(messageView);
            }

            LoadingDialog dialog = new LoadingDialog(context);
            // requestWindowFeature must come before setContentView, or Android throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(box);
            // A transparent window background removes the default dialog frame, so only the
            // rounded box is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // setCancelable controls the back key; setCanceledOnTouchOutside controls touches
            // outside the box.
            dialog.setCancelable(isCancelable);
            dialog.setCanceledOnTouchOutside(isCancelOutside);
            return dialog;
        }
    }
}
