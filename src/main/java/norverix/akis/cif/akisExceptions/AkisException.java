/*
 * Checked base class of the AKIS exceptions; its five constructors pass straight to Exception,
 * including the one that can turn off suppression and stack-trace capture.
 */
package norverix.akis.cif.akisExceptions;

public class AkisException  extends Exception {

    public AkisException()
    {
        super();
    }

    public AkisException(String s)
    {
        super(s);
    }

    public AkisException(String s, Throwable throwable) {

        super(s, throwable);
    }


    public AkisException(Throwable throwable) {
        super(throwable);
   
    }

    public AkisException(String s, Throwable throwable, boolean enableSuppression, boolean writableStackTrace) {
        super(s, throwable, enableSuppression, writableStackTrace);  
        
    }
}
