/*
 * Shows a contact form with name, email, phone and comments fields, plus a footer line whose
 * trailing text opens a web page. Pressing OK runs validateInput, which gathers one message for
 * each missing or malformed field. If there are any messages, they appear in a warning dialog.
 * Otherwise the four field values go into a SendMailRequest, which a SendMailTask runs in the
 * background. The task reports back through an IDataEventHandler callback, which closes the
 * progress indicator and then shows either a thank-you dialog that finishes the activity or a
 * failure toast.
 */
package com.belsalio.hoganstand.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.belsalio.hoganstand.model.Constants;
import com.belsalio.hoganstand.request.AbstractHttpRequest;
import com.belsalio.hoganstand.request.SendMailRequest;
import com.belsalio.hoganstand.task.IDataEventHandler;
import com.belsalio.hoganstand.task.SendMailTask;
import com.belsalio.hoganstand.utils.CommonUtils;
import com.belsalio.hoganstand.utils.LogUtils;
import com.belsalio.hoganstand.view.CustomEditText;
import com.garvezo.hoganstand.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AboutActivity extends ActivityBase {
    private String TAG = AboutActivity.class.getSimpleName();

    private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    private CustomEditText mEtName;
    private CustomEditText mEtEmail;
    private CustomEditText mEtPhone;
    private CustomEditText mEtComments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        TextView tvVisitUs = (TextView) findViewById(R.id.about_tv_design);
        String textWeb = getString(R.string.about_contact_us_bottom_msg_tv,
                Constants.URL_VISUAL_DESIGN_DEFAULT);
        if (!TextUtils.isEmpty(textWeb) && tvVisitUs != null) {
            SpannableString ss = new SpannableString(textWeb);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    // Opens URL_VISUAL_DESIGN, which is a different constant from the text shown
                    // in the span.
                    startWebBrowser(Constants.URL_VISUAL_DESIGN);
                }
            };
            // The span covers only the last characters of the formatted string, as many as the
            // inserted default URL text has, so the resource string must end with that argument;
            // for a 20-character message with an 8-character argument the span runs from 12 to 20.
            int size = textWeb.length();
            ss.setSpan(clickableSpan, size - Constants.URL_VISUAL_DESIGN_DEFAULT.length(), size,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvVisitUs.setText(ss);
            // Without LinkMovementMethod the TextView would not pass touches on to the
            // ClickableSpan.
            tvVisitUs.setMovementMethod(LinkMovementMethod.getInstance());
        }

        mEtName = (CustomEditText) findViewById(R.id.about_edit_name);
        mEtEmail = (CustomEditText) findViewById(R.id.about_edit_email);
        mEtPhone = (CustomEditText) findViewById(R.id.about_edit_mobile);
        mEtComments = (CustomEditText) findViewById(R.id.about_edit_comments);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * @return: message if not valid
     */
    private String validateInput() {
        // Each failing check appends a newline and its message, so the result starts with one
        // extra separator that is cut off at the end; with name and phone empty, separator+name
        // message+separator+phone message becomes name message+separator+phone message. An empty
        // result means every field passed.
        String msg = "";
        if (mEtName == null || TextUtils.isEmpty(mEtName.getText().toString())) {
            msg += Constants.NEW_LINE_CHARACTER + getString(R.string.about_please_input_name);
        }

        if (mEtEmail == null || TextUtils.isEmpty(mEtEmail.getText().toString())) {
            msg += Constants.NEW_LINE_CHARACTER + getString(R.string.about_please_input_email);
        } else {
            // The format check runs only when the email field is not empty, so an empty email
            // gives only the missing-email message, never both messages.
            Pattern pattern = Pattern.compile(EMAIL_PATTERN);
            Matcher matcher = pattern.matcher(mEtEmail.getText().toString());
            boolean validEmailResult = matcher.matches();
            if (!validEmailResult) {
                msg += Constants.NEW_LINE_CHARACTER + getString(R.string.about_input_email_invalid);
            }
        }

        if (mEtPhone == null || TextUtils.isEmpty(mEtPhone.getText().toString())) {
            msg += Constants.NEW_LINE_CHARACTER + getString(R.string.about_please_input_phone);
        }

        if (mEtComments == null || TextUtils.isEmpty(mEtComments.getText().toString())) {
            msg += Constants.NEW_LINE_CHARACTER + getString(R.string.about_please_input_comment);
        }

        if (!TextUtils.isEmpty(msg)) {
            msg = msg.substring(Constants.NEW_LINE_CHARACTER.length());
        }

        return msg;
    }

    /**
     * startClickView disables the view for a short time and returns false for repeat taps inside
     * that window, so one tap sends at most one mail.
     */
    public void onButtonClick(View v) {
        if (v != null) {
            synchronized (v) {
                if (HoganStandApplication.startClickView(v)) {
                    switch (v.getId()) {
                        case R.id.about_tv_OK:
                            String msg = validateInput();
                            if (!TextUtils.isEmpty(msg)) {
                                showDialogSingleButton(getString(R.string.common_btn_warning), msg,
                                        getString(R.string.common_btn_ok), null);
                            } else {
                                showProgress(R.string.progress_sending_main);
                                SendMailTask task = new SendMailTask(getApplicationContext(),
                                        new IDataEventHandler<Boolean>() {
                                            @Override
                                            public void onNotifyData(Boolean data,
                                                    AbstractHttpRequest request) {
                                                // The progress indicator is dismissed only when both
                                                // the result and the request are present.
                                                if (data != null && request != null) {
                                                    dismissProgress();

                                                    if (data) {
                                                        LogUtils.logDebug(TAG,
                                                                "send mail success");
                                                        showDialogSingleButton(
                                                                getString(R.string.about_dialog_thank_you_title),
                                                                getString(R.string.about_dialog_thank_you_msg),
                                                                getString(R.string.common_btn_ok),
                                                                new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        // Pressing OK on the thank-you dialog finishes this
                                                                        // activity.
                                                                        finish();
                                                                    }
                                                                });
                                                    } else {
                                                        showToastMessage("Can not send mail");
                                                    }
                                                }
                                            }
                                        }, new SendMailRequest(mEtName.getText().toString(), mEtEmail
                                                .getText().toString(), mEtPhone.getText().toString(),
                                                mEtComments.getText().toString(),
                                                this));
                                // The request holds the field texts as they were at the moment of
                                // the tap, so later edits do not change what is sent.
                                CommonUtils.executeAsyTask(task);
                            }
                            break;
                    }
                }
            }
        }
    }

    @Override
    public boolean isStartAbout() {
        return false;
    }
}
