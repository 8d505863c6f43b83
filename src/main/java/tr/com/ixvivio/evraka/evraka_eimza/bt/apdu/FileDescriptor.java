/*
 * Maps each file kind to its descriptor byte; getFileDescriptor searches the constants for a byte
 * and returns null when none matches.
 */
package tr.com.ixvivio.evraka.evraka_eimza.bt.apdu;

public enum FileDescriptor {
    DedicatedFile((byte) 0x38), /*001--000*/
    Binary((byte)0x01), /*000--000*/
    FixedRecord( (byte)0x02), /* 000-010*/
    VarRecord((byte)0x04),/*000-0100*/
    FixedCycRecord((byte)0x06); /*0000-0110*/

    protected byte mValue;

    FileDescriptor(byte value){
        mValue=value;
    }

    public byte getValue(){
        return mValue;
    }

    public static FileDescriptor getFileDescriptor(byte _value){
        for(FileDescriptor e : values()){
            if(e.getValue() ==_value) return e;
        }
        return null;
    }

}
