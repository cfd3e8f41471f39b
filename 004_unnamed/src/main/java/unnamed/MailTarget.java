package unnamed;

/**
 * Marks an object that mail requests are addressed to.
 */
public interface MailTarget {
}
