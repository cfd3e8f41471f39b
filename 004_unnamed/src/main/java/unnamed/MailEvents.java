package unnamed;

/**
 * Marks a receiver of mail session events.
 */
public interface MailEvents {
}
