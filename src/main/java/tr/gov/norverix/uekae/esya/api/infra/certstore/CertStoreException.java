/*
 * Checked exception for certificate store failures that carries a message, a cause or both, just
 * as Exception does.
 */
package tr.gov.norverix.uekae.esya.api.infra.certstore;

public class CertStoreException extends Exception
{
	/**
	 * Because the field is static, one value is shared by every instance and thread.
	 */
	public static int errorCode = 0;

	public CertStoreException()
	{
		super();
	}


	public CertStoreException(String message)
	{
		super(message);			
	}


	public CertStoreException(String message, Throwable ex)
	{
		super(message, ex);
	}


	public CertStoreException(Throwable arg0)
	{
		super(arg0);
	}
}
