package com.obvario.smartcard;

/**
 * Base of the card reader exceptions of this package.
 */
public class ReaderException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Subclasses throw it with no message, a message, a cause or both.
	 */
	public ReaderException()
	{
		super();
	}

	public ReaderException(String message)
	{
		super(message);
	}

	public ReaderException(Throwable cause)
	{
		super(cause);
	}

	public ReaderException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
