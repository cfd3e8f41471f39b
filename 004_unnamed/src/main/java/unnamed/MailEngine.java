package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * Sends queued messages by SMTP over socket:// to the account's host and port, one at a time on
 * its own thread. While it talks to the server the session's state is 2 (connecting) and 3
 * (connected), and 1 again afterwards. Each message is posted to the sink when it is done.
 */
public class MailEngine implements Runnable {
    public String host;
    public int port;
    public MailSession session;
    private final MessageSink sink;
    private final Vector outbox = new Vector();
    private boolean running;

    public MailEngine(String host, int port, MessageSink sink) {
        this.host = host;
        this.port = port;
        this.sink = sink;
    }

    public synchronized void start() {
        if (!this.running) {
            this.running = true;
            new Thread(this).start();
        }
    }

    public synchronized void stop() {
        this.running = false;
        this.notify();
    }

    /**
     * An urgent message goes to the front of the queue.
     */
    public synchronized void sendRequest(MailMessage message, boolean urgent) {
        if (urgent)
            this.outbox.insertElementAt(message, 0);
        else
            this.outbox.addElement(message);
        this.notify();
    }

    public void run() {
        while (true) {
            MailMessage message;
            synchronized (this) {
                while (this.running && this.outbox.isEmpty()) {
                    try {
                        this.wait();
                    } catch (InterruptedException e) {
                    }
                }
                if (!this.running)
                    return;
                message = (MailMessage) this.outbox.firstElement();
                this.outbox.removeElementAt(0);
            }
            this.send(message);
            if (this.sink != null)
                this.sink.post(message);
        }
    }

    private void setState(int state) {
        if (this.session != null)
            this.session.state = state;
    }

    private void send(MailMessage message) {
        StreamConnection connection = null;
        try {
            this.setState(2);
            connection = (StreamConnection) Connector.open("socket://" + this.host + ":" + this.port);
            InputStream in = connection.openInputStream();
            OutputStream out = connection.openOutputStream();
            expect(in, "220");
            this.setState(3);
            String text = message.toText();
            // A line that starts with a dot gets a second one, so it can't end the DATA part.
            StringBuffer data = new StringBuffer();
            String[] lines = TextUtil.split(text, '\n', true);
            for (int i = 0; i < lines.length - 1; i++)
                data.append(lines[i].startsWith(".") ? "." : "").append(lines[i]).append('\n');
            String[] steps = {"HELO phone", "MAIL FROM:<" + message.from + ">", "RCPT TO:<" + message.to + ">", "DATA",
                    data.toString() + ".", "QUIT"};
            String[] codes = {"250", "250", "250", "354", "250", "221"};
            for (int i = 0; i < steps.length; i++) {
                out.write((steps[i] + "\r\n").getBytes("UTF-8"));
                out.flush();
                String reply = expect(in, codes[i]);
                if (i < 5)
                    message.reply = reply;
            }
            message.status = 2;
        } catch (Exception e) {
            message.status = -1;
            message.reply = e.getMessage();
        } finally {
            try {
                if (connection != null)
                    connection.close();
            } catch (Exception e) {
            }
            this.setState(1);
        }
    }

    /**
     * Reads one reply, continuation lines included, and throws unless it starts with the code.
     */
    private static String expect(InputStream in, String code) throws Exception {
        String line;
        do {
            StringBuffer sb = new StringBuffer();
            int c;
            while ((c = in.read()) != -1 && c != '\n')
                if (c != '\r')
                    sb.append((char) c);
            if (c == -1 && sb.length() == 0)
                throw new Exception("Connection closed");
            line = sb.toString();
        } while (line.length() > 3 && line.charAt(3) == '-');
        if (!line.startsWith(code))
            throw new Exception(line);
        return line;
    }
}
