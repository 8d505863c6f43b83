/*
 * Groups four access rule bytes, one each for the public, private, undeletable and other file
 * cases. Each byte is wrapped in a FileAccessRule object that exposes it as a public field.
 */
package norverix.akis.cif.dataStructures;

public class FileAccessRules {
	
	public FileAccessRule PUBLIC_FILE;
	public FileAccessRule PRIVATE_FILE;
	public FileAccessRule UNDELETABLE_FILE;
	public FileAccessRule OTHER;
	
	public FileAccessRules(byte public_file, byte private_file, byte undeletable, byte other){
		PUBLIC_FILE = new FileAccessRule();
		PUBLIC_FILE.value = public_file;
		PRIVATE_FILE = new FileAccessRule();
		PRIVATE_FILE.value = private_file;
		UNDELETABLE_FILE = new FileAccessRule();
		UNDELETABLE_FILE.value = undeletable;
		OTHER = new FileAccessRule();
		OTHER.value = other;
	}

	/**
	 * A non-static inner class, so each instance belongs to a FileAccessRules object; value
	 * defaults to 0x00.
	 */
	public class FileAccessRule{
		public FileAccessRule(){
			value = 0x00;
		}
		public byte value;
		
	}
}
