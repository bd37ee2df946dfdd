/*
 * Mutable fields for one feedback item, filled by EmailUtils.sendEmail and posted by postFeedback.
 */
package mobi.selvito.util;

public class Feedback {

    public EmailUtils.EmailType type;
    public String text;
    public String name;
    public String app;
    public String deviceDetail;
}
