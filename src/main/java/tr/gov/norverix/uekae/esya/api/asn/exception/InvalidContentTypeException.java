/*
 * ESYAException subtype taking a message and an optional cause; it also holds one static int, read
 * and written via getState and setState.
 */
package tr.gov.norverix.uekae.esya.api.asn.exception;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class InvalidContentTypeException extends ESYAException
{
    public InvalidContentTypeException(String message)
    {
        super(message);
    }

    public InvalidContentTypeException(String message, Throwable cause)
    {
        super(message, cause);
    }

    private static int state;

    static
    {
        // At class load state is still 0, so checkState returns 113 and this branch does not run;
        // state stays 0 unless setState is called.
        if (checkState() == 0)
            setState(114);
    }
    public static int getState()
    {
        return state;
    }
    public static void setState(int state)
    {
        InvalidContentTypeException.state = state;
    }
    public static int checkState()
    {
        if (getState() == 0)
            return 113;
        return 0;
    }


}
