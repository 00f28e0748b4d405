package unnamed;

/**
 * Thrown when a message is missing required fields.
 */
public final class MissingFieldsException extends RuntimeException {

  private static final long serialVersionUID = -7466929953374883507L;

  /**
   * The message is fixed. There is no way to pass which fields were missing.
   */
  public MissingFieldsException() {
    super("Message was missing required fields.  (Lite runtime could not determine which fields were missing).");
  }

}
