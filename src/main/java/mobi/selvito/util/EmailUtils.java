/*
 * Sends user feedback to a web endpoint and opens the device mail chooser for support mail.
 * sendEmail flattens the context map into one text block and packs it with the message into a
 * Feedback object. It then posts that object from an AsyncTask so the network call runs off the
 * main thread. Failures during posting are printed and dropped, so callers get neither a result
 * nor an error.
 */
package mobi.selvito.util;

import android.content.Intent;
import android.os.AsyncTask;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import mobi.selvito.activity.BaseActivity;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class EmailUtils {

    /**
     * The name of each constant is sent as the type form field, so renaming one changes what the
     * server receives.
     */
    public enum EmailType {
        FEEDBACK, BADWORD, NEGDEEFBACK
    };

    public static void sendEmail(final EmailType type, final String msg,
                                 final String appName,
                                 final Map<String, String> context) {
        // Runs on the calling thread, so a null context map throws here, before any background
        // work starts.
        String deviceDetail = buildContext(context);

        final Feedback feedback = new Feedback();
        feedback.type = type;
        feedback.text = msg;
        feedback.app = appName;
        feedback.deviceDetail = deviceDetail;

        new AsyncTask<String, String, String>() {

            @Override
            protected String doInBackground(String... params) {
                postFeedback(feedback);
                return null;
            }
        }.execute(null, null, null);

    }

    private static void postFeedback(Feedback feedback) {
        try {

            String urlString = "http://feedback.example/api/feedbacks/postfeedback";

            List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
            // A null feedback type throws inside the try, so nothing is posted and only a stack
            // trace is printed.
            postParameters.add(new BasicNameValuePair("type", feedback.type.toString()));
            postParameters.add(new BasicNameValuePair("text", feedback.text));
            postParameters.add(new BasicNameValuePair("app", feedback.app));
            postParameters.add(new BasicNameValuePair("deviceDetail", feedback.deviceDetail));

            HttpPost httpRequest = new HttpPost(urlString);
            // Sends the fields as a UTF-8 form-encoded body.
            httpRequest.setEntity(new UrlEncodedFormEntity(postParameters,
                    HTTP.UTF_8));

            HttpClient httpclient = new DefaultHttpClient();

            HttpResponse response = httpclient
                    .execute(httpRequest);

            HttpEntity entity = response.getEntity();
            // The buffered entity reads the whole response into memory before it is turned into
            // text and printed.
            BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);

            InputStream content = bufHttpEntity.getContent();

            String responseText = StringUtil.convertInputStreamToString(content);
            System.out.println(responseText);
            httpclient.getConnectionManager().shutdown();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static String buildContext(Map<String, String> context) {
        String result = "";
        for (Entry<String, String> entry : context.entrySet()) {
            // Each entry becomes an upper-cased key, a colon, two tabs, the value and a newline:
            // {"model": "X1"} → "MODEL: \t\tX1\n". Entries follow the map's iteration order.
            result += entry.getKey().toUpperCase() + ": \t\t" + entry.getValue() + "\n";
        }
        return result;
    }

    public static void openContactEmail(BaseActivity activity) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@mail.example" });
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getappName() + "  - Support");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Text");
        // Wraps the plain-text send intent in a chooser, so the user picks the mail app.
        activity.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }


}
