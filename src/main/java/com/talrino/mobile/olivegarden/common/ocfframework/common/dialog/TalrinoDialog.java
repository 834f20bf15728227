/*
 * Builds the dialog in steps. Construct it with any context, call createDialog to inflate the
 * layout and wire the buttons, then optionally call setOnPositiveButtonClickListener and
 * setCancelAble, and finally call show. The positive listener field is read at click time, so it
 * may be set before or after createDialog. show swallows window errors, so a dialog raised after
 * its activity has gone is dropped instead of crashing.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils;
import com.talrino.mobile.olivegarden.utils.LOG;

/**
 * The app's message dialog: title, message, a positive button and an optional negative button
 * (layout dialog_talrino). The negative button only dismisses. A dialog needs an activity window,
 * so a non-activity context is replaced by the activity in front when there is one.
 */
public class TalrinoDialog extends Dialog {
    private static final String TAG = TalrinoDialog.class.getSimpleName();
    /**
     * Null means a positive click just dismisses. When set, the dialog does not close on its own.
     */
    private View.OnClickListener positiveListener;

    public TalrinoDialog(Context context) {
        // A non-activity context is kept as given when no activity has been recorded yet, and
        // showing may then fail inside show.
        super(CommonUtils.getWindowContext(context));
    }

    /**
     * Builds the content. A null negativeText leaves the dialog with the positive button only.
     */
    public void createDialog(String title, String message, String positiveText, String negativeText) {
        // Must come before setContentView, because Android rejects requesting a window feature
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_talrino);
        ((TextView) findViewById(R.id.talrino_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.talrino_dialog_message)).setText(message);
        Button positive = findViewById(R.id.talrino_dialog_positive);
        positive.setText(positiveText);
        // With a listener set, dismiss is not called here, so the listener must close the dialog
        // itself if it should close.
        positive.setOnClickListener(v -> {
            if (positiveListener != null) {
                positiveListener.onClick(v);
            } else {
                dismiss();
            }
        });
        Button negative = findViewById(R.id.talrino_dialog_negative);
        if (negativeText == null) {
            // GONE instead of INVISIBLE, so the hidden button takes no space in the layout.
            negative.setVisibility(View.GONE);
        } else {
            negative.setText(negativeText);
            negative.setOnClickListener(v -> dismiss());
        }
    }

    public void setCancelAble(boolean cancelable) {
        // Both together: the back key and a touch outside the dialog either both close it or both
        // leave it open.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    /** Replaces the default action of the positive button (dismiss). */
    public void setOnPositiveButtonClickListener(View.OnClickListener listener) {
        positiveListener = listener;
    }

    @Override
    public void show() {
        try {
            // Android can throw WindowManager.BadTokenException, a RuntimeException, when the
            // window token of the context is no longer valid.
            super.show();
        } catch (RuntimeException e) {
            // No window to attach to (e.g. the activity is gone): the dialog is dropped.
            LOG.e(TAG, "Error: ", e);
        }
    }
}
