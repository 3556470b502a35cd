/*
 * Gives the app's activities their shared dialogs, toasts, links and options menu.
 * onCreateOptionsMenu inflates the menu that getIdMenu names, and onOptionsItemSelected sends
 * Home, About and Share taps through the hooks handleHomeClick, isStartAbout and getUrlShare,
 * which subclasses can override. One progress dialog per activity is created lazily and reused, so
 * showProgress and dismissProgress work as a pair.
 */
package com.belsalio.hoganstand.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.belsalio.hoganstand.view.CustomDialog;
import com.garvezo.hoganstand.R;

/**
 * Base of the app's activities: progress and message dialogs, toasts, browser links and the
 * options menu (About, Share, Home).
 */
public abstract class ActivityBase extends AppCompatActivity {

    /**
     * Assigned in onCreate, so it is null until the activity has been created.
     */
    protected Context mContext;
    protected String mCurrentFragmentTag;
    /**
     * Created on the first showProgress call and kept after that; later calls only change its
     * message.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    public void showProgress(int messageId) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            // A non-cancelable dialog is not closed by the back key, so only dismissProgress hides
            // it.
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(getString(messageId));
        mProgressDialog.show();
    }

    public void dismissProgress() {
        // Does nothing when showProgress was never called or the dialog is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showDialogSingleButton(String title, String message, String button,
            View.OnClickListener listener) {
        CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setSingleButton(button, listener);
        dialog.show();
    }

    public void showToastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void startWebBrowser(String url) {
        // startActivity throws ActivityNotFoundException when no installed app handles the
        // ACTION_VIEW intent.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens the profile in the Google+ app, or in the browser when the app is missing.
     */
    public void openGPlus(String profile) {
        String url = "https://plus.google.com/" + profile + "/posts";
        try {
            // The return value is not used: the call only checks that the package is installed,
            // and it throws NameNotFoundException when it is not, which sends the same URL to the
            // browser.
            getPackageManager().getPackageInfo("com.google.android.apps.plus", 0);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setPackage("com.google.android.apps.plus");
            startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            startWebBrowser(url);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(getIdMenu(), menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                handleHomeClick();
                return true;
            case R.id.menu_about:
                // When the hook returns false, the tap is still consumed but nothing starts.
                if (isStartAbout()) {
                    startActivity(new Intent(this, AboutActivity.class));
                }
                return true;
            case R.id.menu_share:
                String url = getUrlShare();
                // With the default empty string, Share does nothing unless a subclass returns a
                // URL.
                if (!TextUtils.isEmpty(url)) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, url);
                    // The chooser uses the menu item's own title as its heading.
                    startActivity(Intent.createChooser(share, item.getTitle()));
                }
                return true;
        }
        // Any other item is left to the superclass.
        return super.onOptionsItemSelected(item);
    }

    protected int getIdMenu() {
        return R.menu.menu_main;
    }

    public boolean isStartAbout() {
        return true;
    }

    public String getUrlShare() {
        return "";
    }

    protected void handleHomeClick() {
        // By default the Up/home button behaves like the back key.
        onBackPressed();
    }
}
