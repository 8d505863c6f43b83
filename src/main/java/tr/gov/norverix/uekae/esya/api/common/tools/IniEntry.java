/*
 * Holds one name/value pair of an ini file with an optional comment, tied to its owning Ini. A
 * comment passes through the owner's normalizeComment when given to the four-argument constructor
 * or setComment. toString passes the comment through formatComment and writes it before the name,
 * separator and stored value. getValue expands a %name% reference from the owner's properties on
 * every call, leaving the stored value unchanged.
 */
package tr.gov.norverix.uekae.esya.api.common.tools;

/**
 * IniEntry keeps name, value and comment (if specified) information of an entry
 * in ini file
 * 
 */
class IniEntry 
{
	/**
	 * Used for property lookup in getValue and for normalizing and formatting comments.
	 */
	final Ini owner;
	
	private String name;
	private String value;
	private String comment;
	private static  final String separator;
	// XOR-decodes the stored separator with a key cycling over the position modulo 7
	static {
		
		char[] chars = "".toCharArray();
		int length = chars.length;
		int i = 0;
		do {
			int key;
			switch (i % 7) {
				case 0: key = 83; break;
				case 1: key = 5; break;
				case 2: key = 110; break;
				case 3: key = 121; break;
				case 4: key = 125; break;
				case 5: key = 63; break;
				default: key = 39; break;
			}
			chars[i] = (char)(chars[i] ^ key);
			i++;
		} while (length > i);
		separator = new String(chars).intern();
	}

	/**
	 * Leaves comment null, so toString writes no comment part.
	 */
	public IniEntry(Ini parent, String n, String v) {
		owner = parent;
		name = n;
		value = v;
	}

	public IniEntry(Ini parent, String n, String v, String c) {
		owner = parent;
		name = n;
		value = v;
		comment = parent.normalizeComment(c);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue()
	{
		String s = value;
		// Only the first %...% pair is replaced. For example, with property home=/opt,
		// "%home%/lib" gives "/opt/lib", while a lone % or an unknown name returns the text as
		// stored.
		int start = s.indexOf("%");
		if ( start >= 0 ) {
			int end = s.indexOf("%", start+1);
			if ( end < 0 )
				return s;
			String propName = s.substring(start+1, end);
			String propValue = owner.properties.getProperty(propName);
			if ( propValue != null )
				s = s.substring( 0, start) + propValue + s.substring( end+1 );
		}
		return s;
	}

	public void setValue(String v) {
		value = v;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String c) {
		comment = owner.normalizeComment(c);
	}

	@Override
	public String toString() {
		String out = "";
		if (comment != null) {
			out += owner.formatComment(comment);
		}
		// Writes the stored value rather than getValue, so %name% references stay unexpanded in
		// the output.
		out += name + separator + value;
		return out;
	}
};
