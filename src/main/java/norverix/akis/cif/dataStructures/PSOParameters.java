package norverix.akis.cif.dataStructures;

/**
 * P1 P2 of each PERFORM SECURITY OPERATION kind; each command set fills them in.
 */
public class PSOParameters {
	/** compute digital signature */
	public P1P2 cds;
	/** verify digital signature */
	public P1P2 vds;
	/** compute cryptographic checksum */
	public P1P2 ccc;
	/** verify cryptographic checksum */
	public P1P2 vcc;
	/** encipher */
	public P1P2 enc;
	/** decipher */
	public P1P2 dec;
	/** hash */
	public P1P2 hash;
	/** verify certificate */
	public P1P2 cer;
}
