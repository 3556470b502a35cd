/*
 * Shows a dialog with no window title, built from a fixed layout, whose title, message and buttons
 * are filled in by setter calls made after construction. The positive and negative setters show
 * the two-button row and hide the one-button row, and the single-button setter does the reverse,
 * so whichever setter runs last decides which row is visible. Every button that has been set
 * dismisses the dialog before it calls the caller's listener.
 */
package com.belsalio.hoganstand.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsalio.hoganstand.utils.LogUtils;
import com.garvezo.hoganstand.R;

public class CustomDialog extends Dialog {
    private TextView mTvMessage;
    private TextView mTvTitle;

    private Button mBtPositive;
    private Button mBtNegative;
    private Button mBtSingle;

    private LinearLayout mLlButtons;
    private LinearLayout mLlOneButton;
    private LinearLayout mLlTwoButton;

    public CustomDialog(Context context) {
        super(context);
        // The title feature must be requested before setContentView, because Android throws once
        // content has been added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_screen);
        // This runs after setContentView so that the window wraps the inflated content instead of
        // keeping its default size.
        getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTvMessage = findViewById(R.id.custom_dialog_screen_tv_message);
        mTvTitle = findViewById(R.id.custom_dialog_screen_tv_title);

        mBtPositive = (Button) findViewById(R.id.custom_dialog_screen_bt_positive);
        mBtNegative = (Button) findViewById(R.id.custom_dialog_screen_bt_negative);
        mBtSingle = (Button) findViewById(R.id.custom_dialog_screen_bt_single);

        mLlButtons = findViewById(R.id.custom_dialog_screen_ll_buttons);
        mLlOneButton = findViewById(R.id.custom_dialog_screen_ll_one_button);
        mLlTwoButton = findViewById(R.id.custom_dialog_screen_ll_two_button);
    }

    public void setMessage(String message) {
        if (mTvMessage != null) {
            // The message view is set visible on every call, so even an empty string leaves it
            // shown.
            mTvMessage.setVisibility(View.VISIBLE);
            mTvMessage.setText(message);
        }
    }

    public void setTitle(String title) {
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    public void setPositiveButton(String name, final android.view.View.OnClickListener onClickListener) {
        if (mBtPositive != null) {
            mLlButtons.setVisibility(View.VISIBLE);
            // Calling both the positive and the negative setter leaves both buttons visible in the
            // same two-button row.
            mLlTwoButton.setVisibility(View.VISIBLE);
            mLlOneButton.setVisibility(View.GONE);
            mBtPositive.setVisibility(View.VISIBLE);
            mBtPositive.setText(name);
            mBtPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, and a null listener makes
                    // the button only close the dialog.
                    CustomDialog.this.dismiss();
                    if (onClickListener != null) {
                        onClickListener.onClick(v);
                    }
                }
            });
        }
    }

    public void setNegativeButton(String name, final android.view.View.OnClickListener onClickListener) {
        if (mBtNegative != null) {
            mLlButtons.setVisibility(View.VISIBLE);
            mLlTwoButton.setVisibility(View.VISIBLE);
            mLlOneButton.setVisibility(View.GONE);
            mBtNegative.setVisibility(View.VISIBLE);
            mBtNegative.setText(name);
            mBtNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog.this.dismiss();
                    if (onClickListener != null) {
                        onClickListener.onClick(v);
                    }
                }
            });
        }
    }

    public void setSingleButton(String name, final android.view.View.OnClickListener onClickListener) {
        if (mBtSingle == null) {
            // A missing single button is logged here, whereas the other setters skip a missing
            // button without logging.
            LogUtils.logError("", "mBtSingle == null");
        } else {
            mLlButtons.setVisibility(View.VISIBLE);
            // Hiding the two-button row lets a single button replace positive and negative buttons
            // that were set earlier.
            mLlTwoButton.setVisibility(View.GONE);
            mLlOneButton.setVisibility(View.VISIBLE);
            mBtSingle.setVisibility(View.VISIBLE);
            mBtSingle.setText(name);
            mBtSingle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog.this.dismiss();
                    if (onClickListener != null) {
                        onClickListener.onClick(v);
                    }
                }
            });
        }
    }
}
