/*
 * Card life cycle states with int codes.
 */
package norverix.akis.cif.dataStructures;

public enum LifeCycle {
	ACTIVATION		(0x00),
	PRODUCTION		(0x50),
	INITIALIZATION	(0x55),
	PERSONALIZATION	(0x5A),
	/**
	 * Negative codes match a signed byte read from the card: 0xA5 sign-extends to -0x5B, which
	 * gives OPERATION.
	 */
	OPERATION		(-0x5B),
	MANAGEMENT		(-0x60),
	DEATH			(-0x56);
	
	protected int mValue;
	 
	LifeCycle(int value) {
		mValue = value;
	}
	
	public int getValue() {
		return mValue;
	}

	/**
	 * Returns null for any code not listed.
	 */
	public static LifeCycle getLifeCycle(int lCycle){
		for(LifeCycle LC : LifeCycle.values()){
			if(LC.getValue() == lCycle) return LC;
		}
		return null;
	}
}
