package norverix.akis.cif.commands;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.TerminalFactory;

import norverix.akis.cif.akisExceptions.AkisCIFException;
import norverix.akis.cif.akisExceptions.AkisCardException;
import norverix.akis.cif.akisExceptions.AkisSWException;
import norverix.akis.cif.akisExceptions.CardErrorCodes;
import norverix.akis.cif.functions.CommandTransmitterPCSC;
import norverix.akis.cif.functions.Conversions;
import norverix.akis.cif.functions.ICommandTransmitter;

/**
 * PKCS#11 helper functions.
 *
 */
public class PKCS11Functions {
	
	/**
	 * Get slot list.
	 * Each slot number corresponds to each card terminal number.
	 * @return Slot list.
	 * @throws AkisCardException If an error occurs
	 */
	public long[] getSlotList() throws AkisCardException 
	{
		List<CardTerminal> l;
		try {
			l = terminalFact.terminals().list();
		} catch (CardException e) {
			throw new AkisCardException (e);
		}
		long[] ret = new long [l.size()];
		for(int i = 0; i < ret.length; i++)
			ret[i] = i + 1;
		return ret;
	}

	/**
	 * Get card terminal list as alternative of slot list.
	 * See also {@link #getSlotList()}.
	 * @return Card terminal list
	 * @throws AkisCardException If an error occurs
	 */
	public CardTerminal[] getTerminalList() throws AkisCardException
	{
		List<CardTerminal> l;
		try {
			l = terminalFact.terminals().list();
		} catch (CardException e) {
			throw new AkisCardException (e);
		}
		return l.toArray(new CardTerminal[0]);
	}
	
	/**
	 * Open a session to a card
	 * Takes a long value for compliance with PKCS #11,
	 * @param cardTerminalNo Card terminal number (slot No) (1 onwards).
	 * @throws AkisCardException If an error occurs
	 */
	public void openSession (long cardTerminalNo) throws AkisCardException, AkisSWException, AkisCIFException
	{
		try {
			// Slot numbers are 1-based, so slot 1 is list index 0; slot 0 or a number past the
			// list size makes List.get throw. The list is read again here, so slot numbers match
			// getSlotList only while the terminals stay the same.
			ICommandTransmitter con = new CommandTransmitterPCSC(terminalFact.terminals().list().get((int)cardTerminalNo - 1), false);
			openSession (con);
		} catch (CardException e) {
			throw new AkisCardException (e); 
		}
	}
	
	/**
	 * Open a session to a card
	 * @throws AkisCardException If an error occurs
	 */
	public void openSession (ICommandTransmitter con) throws AkisSWException, AkisCardException, AkisCIFException
	{
		card = con;
		commands = CIFFactory.getAkisCIFInstance(card);
		// The MF is selected first so the PKCS-15 DF is looked up from the root; later certificate
		// reads select files under this active DF.
		commands.selectMF();
		commands.selectDFByName("PKCS-15".getBytes(StandardCharsets.US_ASCII));
	}

	/**
	 * Close a session
	 */
	public void closeSession ()
	{
		// Calling this before any openSession fails with a NullPointerException, since card is
		// still null.
		card.closeCardTerminal();
	}
	
	/**
	 * Verify user pin
	 * @param pin User PIN.
	 * @throws AkisCIFException 
	 * @throws AkisSWException 
	 * @throws AkisCardException 
	 */
	public void login (String pin) throws AkisSWException, AkisCardException, AkisCIFException
	{
		commands.verify (pin.getBytes(), false);
	}
	
	protected ICommandTransmitter card;
	protected AbstractAkisCommands commands;
	protected TerminalFactory terminalFact;
	/**
	 * Constructor
	 */
	public PKCS11Functions()
	{
		terminalFact = TerminalFactory.getDefault();
	}
	
	
	/**
	 * Get certificates with key usage specified as "digital signature"
	 * @return List of certificates in DER encoded format.
	 * @throws AkisCIFException If a certificate cannot be parsed
	 * @throws AkisCardException If an error occurs
	 * @throws AkisSWException If the card returns an unexpected status word
	 */
	public List<byte[]> getSignatureCertificates ()
					throws AkisCIFException, AkisCardException, AkisSWException
	{
		// The id is incremented before each read, so the first file read is 2F10, then 2F11 and so
		// on; the low byte wraps without carrying into the high byte.
		byte[] fileIds = new byte [] {0x2f, 0x0f};
		byte[] curCert = null;
		int cn = 1;
		List<byte[]> ret = new ArrayList<>();
		// Counts consecutive missing files and is reset on every successful read; the scan ends at
		// the third missing file in a row.
		int glitch = 0;
		while (true)
		{
			try
			{
				// Certificate selection
				fileIds[1] = (byte) (fileIds[1] + 1);
				
				// Get certificate
				curCert = commands.readFileBySelectingUnderActiveDF(fileIds);
				glitch = 0;
				
				// Certificate will be checked for "digital signature" key usage
				CertificateFactory certFact = CertificateFactory.getInstance("X.509");
				
				// Creating X509 certificate
				X509Certificate x509 =
						(X509Certificate) certFact.generateCertificate(
								new ByteArrayInputStream(curCert));
			
				// Getting key usage
				boolean[] keyUsage = x509.getKeyUsage();
				
				// Checking "digital signature" feature
				if (keyUsage != null && keyUsage[0])
				{
					ret.add(curCert); // Adding certificate
					// cn counts certificates read, not file ids, so a missing file does not
					// advance it.
					serialCertID.put(Conversions.hexBytetoHexString(x509.getSerialNumber().toByteArray()), cn);
				}
				// Proceed cert counter - cn
				cn++;
			}
			catch (AkisSWException e)
			{
				// Any status other than a missing file ends the scan by rethrowing.
				if (e.getErrorCode() != CardErrorCodes.DOSYA_YOK_HATASI)
					throw e;
				glitch++;
				if (glitch > 2)
					break;
			} catch (CertificateException e) {
				throw new AkisCIFException (e); 
			}
		}
		return ret;
	}
	// Certificate serial to ID mapping.
	protected Hashtable<String, Integer> serialCertID = new Hashtable<String, Integer>();
	// Public key modulus to key ID
	protected Hashtable<String, Integer> serialKeyID = new Hashtable<String, Integer>();
	
	private byte[] signAndCheck (byte[] dataToSign, byte keyID, byte[] certX509file, String moduliNo, X509Certificate x509cert, String SIG_JCAAlgoNo)
			throws AkisSWException, AkisCIFException, AkisCardException
	{
		// Signing given data
		byte[] sig;
		sig = commands.sign(dataToSign, keyID);
		// Checking signature
		if (!checkSignature(sig,
				certX509file,
				x509cert,
				SIG_JCAAlgoNo))
		{
			// A failed check is reported as a key error, which isKeyError recognises.
			throw new AkisSWException (CardErrorCodes.ANAHTAR_HATALI);
		}
		// Add keyID to hash table for moduliNo
		serialKeyID.put(moduliNo, (int)keyID);
		return sig;
	}

	private boolean isKeyError (Exception e)
	{
		if (e instanceof AkisSWException)
		{
			long sw = ((AkisSWException)(e)).getErrorCode();
			if (sw == CardErrorCodes.ANAHTAR_HATALI || sw == CardErrorCodes.ANAHTAR_YOK || sw == CardErrorCodes.ISTENILEN_ANAHTAR_YUKLU_DEGIL)
				return true;
		}
		return false;
	}
	
	private boolean checkSignature (byte[] sig, byte[] data, X509Certificate cert, String SIG_JCAAlgoNo) throws AkisCIFException
	{
		try {
			Signature checker = 
					Signature.getInstance(
							SIG_JCAAlgoNo.replaceAll("-", "") + "withRSA"
							);
			checker.initVerify(cert);
			checker.update(data);
			return checker.verify(sig); 
		} catch (NoSuchAlgorithmException | SignatureException | InvalidKeyException e) {
			throw new AkisCIFException (e.getMessage(), e);
		}
	}
}
