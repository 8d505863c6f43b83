/*
 * Holds an elliptic curve point as x and y byte arrays. The constructor prepends a zero byte to
 * any coordinate of odd length, so both stored arrays have even length, while the setters store
 * arrays as given.
 */
package norverix.akis.cif.dataStructures;

public class ECCPoint {
	private byte[] x;
	private byte[] y;
	
	public ECCPoint(byte[] x, byte[] y){
		// For example, a 31-byte x becomes 32 bytes with 0x00 first. An even-length array is
		// stored by reference, not copied.
		if(x.length % 2 != 0){
			this.x = new byte[x.length+1];
			this.x[0] = 0;
			System.arraycopy(x, 0, this.x, 1, x.length);
		}else{
			this.x = x;
		}
		if(y.length % 2 != 0){
			this.y = new byte[y.length+1];
			this.y[0] = 0;
			System.arraycopy(y, 0, this.y, 1, y.length);
		}else{
			this.y = y;
		}
	}
	public byte[] getX() {
		return x;
	}
	public void setX(byte[] x) {
		this.x = x;
	}
	public byte[] getY() {
		return y;
	}
	public void setY(byte[] y) {
		this.y = y;
	}
}
