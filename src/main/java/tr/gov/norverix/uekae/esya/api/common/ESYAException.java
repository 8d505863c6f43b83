/*
 * Defines the checked exception the API layers throw; its four constructors pass message and cause
 * straight to Exception, and CryptoException builds on it.
 */
package tr.gov.norverix.uekae.esya.api.common;

/**
 * Checked exception of the e-signature API layers.
 */
public class ESYAException extends Exception
{
    private static final long serialVersionUID = 1L;

    public ESYAException()
    {
        super();
    }

    public ESYAException(String message)
    {
        super(message);
    }

    public ESYAException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public ESYAException(Throwable cause)
    {
        super(cause);
    }
}
