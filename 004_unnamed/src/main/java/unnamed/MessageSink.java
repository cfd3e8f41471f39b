package unnamed;

/**
 * Receives what a session or an engine reports: Object[]{MailSession, Integer code} when a queued
 * command is done, or the MailMessage that the engine has finished with.
 */
public interface MessageSink {
    void post(Object event);
}
