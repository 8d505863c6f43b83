/*
 * Two file levels with int codes: 0 for DF and 1 for EF.
 */
package norverix.akis.cif.dataStructures;

public enum FileLevel {
	DF (0x00),
	EF (0x01);

	protected int mValue;

	FileLevel(int value) {
		mValue = value;
	}

	public int getValue(){
		return mValue;
	}
}
