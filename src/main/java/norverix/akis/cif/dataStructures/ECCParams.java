/*
 * Holds the values that define an elliptic curve as byte arrays: the characteristic byte, modulus,
 * coefficients a and b, base point coordinates and base point order. The full constructor pads
 * each array to an even length by prepending one zero byte to any array of odd length. The
 * no-argument constructor leaves everything null or zero. The setters store arrays exactly as
 * given, so the even-length rule holds only for values passed through the full constructor.
 * Getters return the stored references, not copies.
 */
package norverix.akis.cif.dataStructures;

public class ECCParams {

	private byte characteristic;
	private byte[] modulus;
	private byte[] coefficientA;
	private byte[] coefficientB;
	private byte[] basepointX;
	private byte[] basepointY;
	private byte[] basepointOrder;
	
	public ECCParams(){
		characteristic = 0;
		modulus = null;
		coefficientA = null;
		coefficientB = null;
		basepointX = null;
		basepointY = null;
		basepointOrder = null;
	}
	
	/**
	 * Every array argument must be non-null, because its length is read at once and a null throws
	 * NullPointerException. The characteristic is stored unchanged.
	 */
	public ECCParams(byte characteristic, byte[] modulus, byte[] coefficientA, byte[] coefficientB, byte[] basepointX, byte[] basepointY, byte[] basepointOrder){
		this.characteristic = characteristic;
		// An odd-length array is copied into a new array one byte longer with 0x00 at index 0. For
		// example, a 33-byte modulus becomes 34 bytes whose first byte is 0x00, followed by the
		// original bytes. An even-length array is kept as the caller's own reference, so later
		// changes by the caller show through.
		if(modulus.length % 2 != 0){
			this.modulus = new byte[modulus.length+1];
			this.modulus[0] = 0;
			System.arraycopy(modulus, 0, this.modulus, 1, modulus.length);
		}else{
			this.modulus = modulus;
		}
		// The same padding rule as for the modulus applies to each remaining array in turn.
		if(coefficientA.length % 2 != 0){
			this.coefficientA = new byte[coefficientA.length+1];
			this.coefficientA[0] = 0;
			System.arraycopy(coefficientA, 0, this.coefficientA, 1, coefficientA.length);
		}else{
			this.coefficientA = coefficientA;
		}
		if(coefficientB.length % 2 != 0){
			this.coefficientB = new byte[coefficientB.length+1];
			this.coefficientB[0] = 0;
			System.arraycopy(coefficientB, 0, this.coefficientB, 1, coefficientB.length);
		}else{
			this.coefficientB = coefficientB;
		}
		if(basepointX.length % 2 != 0){
			this.basepointX = new byte[basepointX.length+1];
			this.basepointX[0] = 0;
			System.arraycopy(basepointX, 0, this.basepointX, 1, basepointX.length);
		}else{
			this.basepointX = basepointX;
		}
		if(basepointY.length % 2 != 0){
			this.basepointY = new byte[basepointY.length+1];
			this.basepointY[0] = 0;
			System.arraycopy(basepointY, 0, this.basepointY, 1, basepointY.length);
		}else{
			this.basepointY = basepointY;
		}
		if(basepointOrder.length % 2 != 0){
			this.basepointOrder = new byte[basepointOrder.length+1];
			this.basepointOrder[0] = 0;
			System.arraycopy(basepointOrder, 0, this.basepointOrder, 1, basepointOrder.length);
		}else{
			this.basepointOrder = basepointOrder;
		}
	}

	public byte getCharacteristic() {
		return characteristic;
	}

	public void setCharacteristic(byte characteristic) {
		this.characteristic = characteristic;
	}

	public byte[] getModulus() {
		return modulus;
	}

	/**
	 * The setters skip the constructor's padding, so an odd-length array set here stays odd.
	 */
	public void setModulus(byte[] modulus) {
		this.modulus = modulus;
	}

	public byte[] getCoefficientA() {
		return coefficientA;
	}

	public void setCoefficientA(byte[] coefficientA) {
		this.coefficientA = coefficientA;
	}

	public byte[] getCoefficientB() {
		return coefficientB;
	}

	public void setCoefficientB(byte[] coefficientB) {
		this.coefficientB = coefficientB;
	}

	public byte[] getBasepointX() {
		return basepointX;
	}

	public void setBasepointX(byte[] basepointX) {
		this.basepointX = basepointX;
	}

	public byte[] getBasepointY() {
		return basepointY;
	}

	public void setBasepointY(byte[] basepointY) {
		this.basepointY = basepointY;
	}

	public byte[] getBasepointOrder() {
		return basepointOrder;
	}

	public void setBasepointOrder(byte[] basepointOrder) {
		this.basepointOrder = basepointOrder;
	}
}
