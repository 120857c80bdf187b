package exception;

/**
 * A kind of failure that the conversation screen reports to the user.
 */
public interface ExceptionType {
}
