/*
 * Defines the unchecked counterpart of ESYAException, with the same four constructors passing
 * message and cause to RuntimeException, so callers need not declare or catch it.
 */
package tr.gov.norverix.uekae.esya.api.common;

/**
 * Unchecked exception of the e-signature API layers.
 */
public class ESYARuntimeException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public ESYARuntimeException()
    {
        super();
    }

    public ESYARuntimeException(String message)
    {
        super(message);
    }

    public ESYARuntimeException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public ESYARuntimeException(Throwable cause)
    {
        super(cause);
    }
}
