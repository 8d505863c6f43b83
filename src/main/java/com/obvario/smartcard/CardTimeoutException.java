package com.obvario.smartcard;

/**
 * 
 * Card operation timeout exception.
 * This exception is used to indicate that the card operation has timed-out.
 * 
 */
public class CardTimeoutException extends ReaderException
{
	/**
	 * An explicit serial version keeps the serialized form stable. Without it, the runtime derives
	 * a value from the class shape, and any member change breaks deserialization of stored
	 * instances.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs a CardTimeoutException with no detail message.
	 * A detail message is a String that describes this particular exception.
	 */
	public CardTimeoutException()
	{
		super();
	}
	
	/**
	 * Constructs a CardTimeoutException with the specified detail message.
	 * A detail message is a String that describes this particular exception.
	 * <p>
	 * @param message The detail message.
	 */
	public CardTimeoutException(
			String message)
	{
		super(message);
	}
	
	/**
	 * Constructs a CardTimeoutException with the specified cause.
	 * <p>
	 * @param cause The cause.
	 */
	public CardTimeoutException(
			Throwable cause)
	{
		super(cause);
	}
	
	/**
	 * Constructs a CardTimeoutException with the specified detail message 
	 * and cause.
	 * A detail message is a String that describes this particular exception.
	 * <p>
	 * @param message The detail message.
	 * @param cause The cause.
	 */
	public CardTimeoutException(
			String message, 
			Throwable cause)
	{
		// Both arguments pass through unchanged, so getMessage and getCause return them as given.
		super(message, cause);
	}
}
