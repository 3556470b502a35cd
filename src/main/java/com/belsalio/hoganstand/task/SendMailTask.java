package com.belsalio.hoganstand.task;

import android.content.Context;

import com.belsalio.hoganstand.model.Constants;
import com.belsalio.hoganstand.request.SendMailRequest;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Mails the contact form to the app's contact address over SMTP. The server is taken from the
 * mail.smtp.host and mail.smtp.port system properties when they are set. The result is true when
 * the server accepted the mail.
 */
public class SendMailTask extends AbstractHttpTask<Void, Boolean> {

	public SendMailTask(Context context, IDataEventHandler<Boolean> handler, SendMailRequest request) {
		super(context, handler, request);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		SendMailRequest request = (SendMailRequest) mRequest;
		Properties props = new Properties();
		props.put("mail.smtp.host", System.getProperty("mail.smtp.host", Constants.MAIL_SERVER));
		props.put("mail.smtp.port", System.getProperty("mail.smtp.port", Constants.MAIL_SERVER_PORT));
		props.put("mail.smtp.connectiontimeout", String.valueOf(Constants.CONNECT_TIME_OUT));
		props.put("mail.smtp.timeout", String.valueOf(Constants.SOCKET_TIME_OUT));
		try {
			MimeMessage message = new MimeMessage(Session.getInstance(props));
			message.setFrom(new InternetAddress(request.getEmail()));
			message.setRecipient(Message.RecipientType.TO, new InternetAddress(Constants.MAIL_CONTACT));
			message.setSubject(Constants.MAIL_SUBJECT);
			message.setText(request.getBody(), Constants.UTF8);
			Transport.send(message);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
