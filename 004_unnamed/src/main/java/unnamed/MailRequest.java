package unnamed;

/**
 * Parameters of one server request handed to MailSession.dispatchRequest.
 */
public class MailRequest {
}
