/*
 * Tests the About screen's contact form under Robolectric. About opens from the main menu but not
 * from itself, and Home finishes it. Missing or invalid fields produce one warning dialog that
 * lists each problem. A valid form is mailed to an in-process GreenMail SMTP server, which
 * SendMailTask reaches through the mail.smtp.host and mail.smtp.port system properties. A port
 * with no listener produces a toast and keeps the form. After each test the server is stopped and
 * the properties are cleared.
 */
package com.belsalio.hoganstand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.belsalio.hoganstand.activity.AboutActivity;
import com.belsalio.hoganstand.activity.MainActivity;
import com.belsalio.hoganstand.model.Constants;
import com.garvezo.hoganstand.R;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.net.ServerSocket;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The About screen: its menu, the form's checks and the mail it sends. */
public class ContactTest extends AppTestBase {
    /**
     * Set only by the test that needs an SMTP server, so it may be null in stopMail.
     */
    private GreenMail mail;

    @After
    public void stopMail() {
        if (mail != null) {
            mail.stop();
        }
        // Cleared so later tests fall back to the Constants defaults that SendMailTask uses.
        System.clearProperty("mail.smtp.host");
        System.clearProperty("mail.smtp.port");
    }

    private static void useMailPort(int port) {
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(port));
    }

    /**
     * Builds a new AboutActivity, fills all four fields and taps OK.
     */
    private static AboutActivity fill(String name, String email, String phone, String comments) throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ((TextView) about.findViewById(R.id.about_edit_name)).setText(name);
        ((TextView) about.findViewById(R.id.about_edit_email)).setText(email);
        ((TextView) about.findViewById(R.id.about_edit_mobile)).setText(phone);
        ((TextView) about.findViewById(R.id.about_edit_comments)).setText(comments);
        // tap waits for the background tasks, so any mail send and its callback are done when fill
        // returns.
        tap(about.findViewById(R.id.about_tv_OK));
        return about;
    }

    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutOpensFromTheMenuAndNotFromItselfAndLinksTheStudio() throws Exception {
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.menu_about);
        // Only the intent is checked; that activity is never launched, so a separate About is
        // built below.
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView studio = about.findViewById(R.id.about_tv_design);
        Spanned link = (Spanned) studio.getText();
        ClickableSpan[] spans = link.getSpans(0, link.length(), ClickableSpan.class);
        // The span starts 14 characters ("studio.example".length()) before the end, so only the
        // trailing name is the link.
        assertEquals(link.length() - "studio.example".length(), link.getSpanStart(spans[0]));
        spans[0].onClick(studio);
        assertEquals("http://www.studio.example", shadowOf(about).getNextStartedActivity().getDataString());

        shadowOf(about).clickMenuItem(R.id.menu_about);
        // No intent was started: the About item on About itself starts nothing.
        assertNull(shadowOf(about).getNextStartedActivity());
        shadowOf(about).clickMenuItem(android.R.id.home);
        // Home goes through handleHomeClick to onBackPressed, which finishes the activity.
        assertTrue(about.isFinishing());
    }

    @Test
    public void anIncompleteFormWarnsOfEachProblem() throws Exception {
        // The name and phone are empty and the email lacks a domain suffix; the comments are
        // filled, so they add no line.
        fill("", "ann@example", "", "Hello");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Warning", dialogText(dialog, R.id.custom_dialog_screen_tv_title));
        // Problems are joined with CRLF in the order name, email, phone.
        assertEquals("Please enter your name.\r\nPlease enter a valid email.\r\nPlease enter your phone number.",
                dialogText(dialog, R.id.custom_dialog_screen_tv_message));
        // The single button closes the warning dialog.
        tap(dialog.findViewById(R.id.custom_dialog_screen_bt_single));
        assertFalse(dialog.isShowing());

        // An empty email gives a different message from an invalid one, and empty comments add
        // their own line.
        fill("Ann", "", "0871234567", "");
        assertEquals("Please enter your email.\r\nPlease enter your comments.",
                dialogText(ShadowDialog.getLatestDialog(), R.id.custom_dialog_screen_tv_message));
    }

    @Test
    public void aValidFormIsMailedAndTheThankYouClosesTheScreen() throws Exception {
        // dynamicPort uses a free port, which is read back with getSmtp().getPort().
        mail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        mail.start();
        useMailPort(mail.getSmtp().getPort());
        AboutActivity about = fill("Ann", "ann@example.com", "0871234567", "Great coverage");

        MimeMessage[] received = mail.getReceivedMessages();
        // Exactly one message means the form was sent only once.
        assertEquals(1, received.length);
        // The sender is the address typed into the form; the recipient is Constants.MAIL_CONTACT.
        assertEquals("ann@example.com", received[0].getFrom()[0].toString());
        assertEquals(Constants.MAIL_CONTACT, received[0].getAllRecipients()[0].toString());
        // The body joins the four fields with CRLF; trim removes any trailing line break before
        // the comparison.
        assertEquals("Message from: Ann\r\nEmail: ann@example.com\r\nPhone number: 0871234567\r\nMessage: Great coverage",
                GreenMailUtil.getBody(received[0]).trim());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Thank you", dialogText(dialog, R.id.custom_dialog_screen_tv_title));
        tap(dialog.findViewById(R.id.custom_dialog_screen_bt_single));
        // Tapping the thank-you button finishes the activity.
        assertTrue(about.isFinishing());
    }

    @Test
    public void aFailedSendShowsAToastAndKeepsTheForm() throws Exception {
        int closedPort;
        // The socket is opened and closed at once to get a port that nothing listens on, so the
        // SMTP connection fails and SendMailTask returns false.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        useMailPort(closedPort);
        AboutActivity about = fill("Ann", "ann@example.com", "0871234567", "Great coverage");
        assertEquals("Can not send mail", ShadowToast.getTextOfLatestToast());
        // After a failed send the activity stays open and the entered comments are still in the
        // form.
        assertFalse(about.isFinishing());
        assertEquals("Great coverage", ((TextView) about.findViewById(R.id.about_edit_comments)).getText().toString());
    }
}
