package unnamed;

/**
 * Progress of a long session command, in percent. The three references are spare and passed null.
 */
public interface ProgressCallback {
    void onProgress(Object source, int percent, Object detail, Object extra);
}
