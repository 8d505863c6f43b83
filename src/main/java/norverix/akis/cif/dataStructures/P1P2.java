package norverix.akis.cif.dataStructures;

/**
 * The P1 and P2 bytes of a command.
 */
public class P1P2 {

	protected byte p1;
	protected byte p2;

	/**
	 * No setters: outside subclasses the pair is fixed once built.
	 */
	public P1P2(byte p1, byte p2) {
		this.p1 = p1;
		this.p2 = p2;
	}

	public byte getp1() {
		return p1;
	}

	public byte getp2() {
		return p2;
	}
}
