package unnamed;

/**
 * One outgoing mail. status: 0 new, 1 queued to send now, 2 sent, -1 refused or failed.
 */
public class MailMessage {
    public String id;
    public String from;
    public String to;
    public String subject;
    public String body;
    public int status;
    public String reply;

    public MailMessage(String id, String from, String to, String subject, String body) {
        this.id = id;
        this.from = from;
        this.to = to;
        this.subject = subject;
        this.body = body;
    }

    /**
     * The message as it goes over SMTP and into a local folder, lines ended by CRLF.
     */
    public String toText() {
        return "From: " + this.from + "\r\nTo: " + this.to + "\r\nSubject: " + this.subject
                + "\r\nMessage-ID: <" + this.id + "." + this.from + ">\r\n\r\n" + this.body + "\r\n";
    }
}
