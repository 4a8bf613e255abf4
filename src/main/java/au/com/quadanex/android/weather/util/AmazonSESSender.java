/*
 * Sends feedback as a raw MIME email through Amazon SES on an AsyncTask and reports the result to
 * an optional listener. A caller gets the shared instance, may set a listener, and calls sendEmail
 * with a reply-to address, an HTML body and optionally a file path. SendFeedbackTask builds a
 * multipart message from these, serialises it to bytes and hands it to the SES client from
 * AmazonClientManager. The outcome arrives on the main thread as onResponse or onError.
 */
package au.com.quadanex.android.weather.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.amazonaws.services.simpleemail.model.RawMessage;
import com.amazonaws.services.simpleemail.model.SendRawEmailRequest;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import javax.activation.CommandMap;
import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.activation.MailcapCommandMap;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class AmazonSESSender {

    /**
     * Day-month-year with 24-hour time; the subject becomes "Feedback - " followed by the send
     * time in this pattern.
     */
    static final String TIMESTAMP_FORMAT = "dd-MM-yyyy HH:mm:ss";
    static final String SUBJECT = "Feedback - ";
    static final String FROM = "feedback@mail.example";
    static final String TO = "feedback@mail.example";

    /**
     * Created on the first getInstance call; later calls return the same object whatever context
     * they pass.
     */
    static AmazonSESSender mAmazonSESSender;
    static AmazonClientManager amazonClientManager = new AmazonClientManager();

    /**
     * The context from the first getInstance call, which is used to obtain the SES client.
     */
    Context mContext;
    private EmailProcessListener emailProcessListener;

    static {
        // Maps each MIME type to a JavaMail handler class so DataHandler can serialise the parts
        // when the message is written. Setting it as the default command map affects every
        // JavaMail use in the process.
        MailcapCommandMap mailcap = new MailcapCommandMap();

        mailcap.addMailcap("text/plain;; x-java-content-handler=com.sun.mail.handlers.text_plain");
        mailcap.addMailcap("text/html;; x-java-content-handler=com.sun.mail.handlers.text_html");
        mailcap.addMailcap("text/xml;; x-java-content-handler=com.sun.mail.handlers.text_xml");
        mailcap.addMailcap("multipart/*;; x-java-content-handler=com.sun.mail.handlers.multipart_mixed; x-java-fallback-entry=true");
        mailcap.addMailcap("message/rfc822;; x-java-content-handler=com.sun.mail.handlers.message_rfc822");

        CommandMap.setDefaultCommandMap(mailcap);
    }

    public void setEmailProcessListener(EmailProcessListener emailProcessListener) {

        this.emailProcessListener = emailProcessListener;
    }

    /**
     * Gets the single instance of AmazonSESSender.
     *
     * @return single instance of AmazonSESSender
     */
    public static AmazonSESSender getInstance(Context context) {
        if (mAmazonSESSender == null) {
            mAmazonSESSender = new AmazonSESSender();
            mAmazonSESSender.mContext = context;
        }
        return mAmazonSESSender;
    }

    /**
     * The varargs go to the task unchanged: index 0 is the HTML body and index 1 is an optional
     * file path. Returns at once while the send runs in the background.
     */
    public void sendEmail(String replyToEmail, String... attachments) {
        SendFeedbackTask sendFeedbackTask = new SendFeedbackTask(replyToEmail);
        sendFeedbackTask.execute(attachments);
    }

    /**
     * Async task to send feedback parallel to background thread
     */
    public class SendFeedbackTask extends AsyncTask<String, Void, Boolean> {
        /**
         * Reset at the start of each run, then set to a reason or the exception text with its
         * stack trace when the send fails.
         */
        private String errorMessage = "";
        private String mReplyToEmail;

        public SendFeedbackTask(String replyToEmail) {

            this.mReplyToEmail = replyToEmail;
        }

        @Override
        protected Boolean doInBackground(String... attachments) {
            errorMessage = "";
            try {
                String attachment = null;
                // A null or empty array fails before anything is built, so nothing is sent and the
                // listener gets onError.
                if (attachments == null || !(attachments.length >= 1)) {
                    if (attachments == null) {
                        errorMessage = "attachments error: null";
                    } else {
                        errorMessage = "attachments error: size " + attachments.length;
                    }
                    return false;
                }

                attachment = attachments[0];

                // JavaMail and activation look up resources through the context class loader, so
                // the worker thread is pointed at the app's class loader before the session is
                // made.
                Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
                // getDefaultInstance returns a process-wide session, created with these empty
                // properties on the first call.
                Session session = Session.getDefaultInstance(new Properties());
                MimeMessage message = new MimeMessage(session);

                // A malformed reply-to address throws AddressException, which is handled by the
                // catch below as a failed send.
                message.setReplyTo(new Address[]{new InternetAddress(mReplyToEmail)});
                // Uses the device's default locale and time zone.
                SimpleDateFormat sdfSource = new SimpleDateFormat(TIMESTAMP_FORMAT);
                String sub = SUBJECT + sdfSource.format(new Date());
                message.setSubject(sub, "UTF-8");
                message.setFrom(new InternetAddress(FROM));
                message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(TO));
                // The root is a "mixed" multipart. It holds a wrapper part whose content is an
                // "alternative" multipart with just the HTML part, plus the file part when one is
                // given.
                MimeMultipart msgBody = new MimeMultipart("alternative");

                MimeBodyPart wrap = new MimeBodyPart();

                MimeBodyPart htmlPart = new MimeBodyPart();
                htmlPart.setContent(attachment, "text/html; charset=UTF-8");
                msgBody.addBodyPart(htmlPart);

                wrap.setContent(msgBody);

                MimeMultipart attachMessage = new MimeMultipart("mixed");
                attachMessage.addBodyPart(wrap);

                // Only exactly two items with a non-empty second one attach a file. For example,
                // {html, "/x/log.txt"} adds a part, while {html, ""} or three items send the body
                // alone.
                if (attachments != null && attachments.length == 2 && !TextUtils.isEmpty(attachments[1])) {
                    MimeBodyPart fap = new MimeBodyPart();
                    FileDataSource fds = new FileDataSource(attachments[1]);
                    fap.setDataHandler(new DataHandler(fds));
                    // The attachment name is the last segment of the path.
                    fap.setFileName(fds.getName());
                    attachMessage.addBodyPart(fap);
                }
                message.setContent(attachMessage);

                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                message.writeTo(outputStream);
                // The whole message, headers included, is serialised, and SES raw sending takes
                // these bytes as they are.
                RawMessage rawMessage = new RawMessage(ByteBuffer.wrap(outputStream.toByteArray()));
                SendRawEmailRequest sendRawEmailRequest = new SendRawEmailRequest(rawMessage);
                Log.w("TAG", "Sending email");

                // Blocks the background thread until SES answers or throws.
                amazonClientManager.ses(mContext).sendRawEmail(sendRawEmailRequest);
                Log.w("TAG", "Sent email");
                return true;
            } catch (Exception e) {
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                errorMessage = e.toString() + "\n::Stack Trace::\n" + sw.toString();
                e.printStackTrace();
                Log.w("TAG", "The email was not sent. Error message: " + e.getMessage());
                // On any failure the client manager is asked to clear its clients before the task
                // reports false.
                if (amazonClientManager != null) {
                    amazonClientManager.clearClients();
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Runs on the main thread. The listener must be set before sending; a listener cleared
            // since then hears nothing.
            if (emailProcessListener == null) {
                return;
            }
            if (success) {
                emailProcessListener.onResponse();
            } else {
                emailProcessListener.onError();
            }
        }
    }

    /**
     * onResponse follows a completed send; onError follows any failure, including a missing body.
     */
    public interface EmailProcessListener{
        void onResponse();
        void onError();
    }

}
