/*
 * Names chip makers by the text that appears in Version names.
 */
package norverix.akis.cif.dataStructures;

public enum Manufacturer {
	NXP		("NXP"),
	INF		("INF"),
	YITAL	("YITAL"),
	HHNEC	("HHNEC"),
	SMIC	("SMIC");
	
	protected String mValue;
	 
	Manufacturer(String value) {
		mValue = value;
	}
	
	public String getValue() {
		return mValue;
	}

	/**
	 * Returns the first constant, in declaration order, whose text is contained in version.name(),
	 * or null when none matches. version must not be null.
	 */
	public static Manufacturer getManufacturer(Version version){
		for(Manufacturer manufacturer : Manufacturer.values()){
			if(version.name().contains(manufacturer.getValue())) return manufacturer;
		}
		return null;
	}
	
}
