/*
 * Parses the response to a file selection, found inside a 0x6F template or else a 0x62 template,
 * into file length, descriptor, identifiers, short file identifier and access-rule reference, and
 * lets callers set those values directly. Parsing goes through TLVParser.getTagData, first to
 * extract the template and then to read each tag at the template's top level. The raw template is
 * kept so getTagValue can look up further tags later.
 */
package tr.com.ixvivio.evraka.evraka_eimza.bt.apdu;

public class FCI {

    public static byte FCI_6F = 0x6F;
    public static byte FCP_62 = 0x62;

    /**
     * -1 until tag 0x80 is parsed or a length is set.
     */
    protected int fileLength = -1;

    protected byte[] FDB=null;

    protected byte[] FID=null;

    protected byte[] DFName=null;

    protected byte[] FCI_FID=null;

    public byte SFI= 0;

    protected ARR ARR = null;
    protected byte[] fileProperties = null;

    public FCI(){

    }
    /**
     * Empty or null input, or input with neither template, leaves every field at its default.
     */
    public FCI(byte[] fileProperties){
        if(fileProperties!=null && fileProperties.length>0) {
            this.fileProperties = TLVParser.getTagData(fileProperties, FCI_6F);
            if (this.fileProperties == null) {
                this.fileProperties = TLVParser.getTagData(fileProperties, FCP_62);
            }
            if(this.fileProperties!=null ) {
                byte[] data = TLVParser.getTagData(this.fileProperties, (byte)0x80);
                if(data!=null) {
                    // Big-endian length from the first two value bytes, for example 01 F4 gives
                    // 500.
                    this.fileLength = ((data[0] & 0x0FF) << 8) + (data[1] & 0x0FF);
                }
                this.FDB = TLVParser.getTagData(this.fileProperties, (byte)0x82);
                this.FID = TLVParser.getTagData(this.fileProperties, (byte)0x83);
                this.DFName = TLVParser.getTagData(this.fileProperties, (byte)0x84);
                this.FCI_FID = TLVParser.getTagData(this.fileProperties, (byte)0x87);
                data = TLVParser.getTagData(this.fileProperties, (byte)0x88);
                if(data!=null) {
                    // The identifier sits in the top five bits, so 0x28 gives 5.
                    SFI = (byte)((data[0] >> 3) & 0x1F);
                }
                data = TLVParser.getTagData(this.fileProperties, (byte)0xA1);
                if(data!=null) {
                    this.ARR = new ARR(data);
                }
            }
        }

    }
    /**
     * Same parsing as the constructor for an existing object. Tags 0x82 to 0x87 are reset to null
     * when absent, but length, SFI and ARR keep earlier values.
     */
    public void setFCI(byte[] fileProperties){
        if(fileProperties!=null && fileProperties.length>0) {
            this.fileProperties = TLVParser.getTagData(fileProperties, FCI_6F);
            if (this.fileProperties == null) {
                this.fileProperties = TLVParser.getTagData(fileProperties, FCP_62);
            }
            if(this.fileProperties!=null) {
                byte[] data = TLVParser.getTagData(this.fileProperties, (byte)0x80);
                if(data!=null) {
                    this.fileLength = ((data[0] & 0x0FF) << 8) + (data[1] & 0x0FF);
                }
                this.FDB = TLVParser.getTagData(this.fileProperties, (byte)0x82);
                this.FID = TLVParser.getTagData(this.fileProperties, (byte)0x83);
                this.DFName = TLVParser.getTagData(this.fileProperties, (byte)0x84);
                this.FCI_FID = TLVParser.getTagData(this.fileProperties, (byte)0x87);
                data = TLVParser.getTagData(this.fileProperties, (byte)0x88);
                if(data!=null) {
                    SFI = (byte)((data[0] >> 3) & 0x1F);
                }
                data = TLVParser.getTagData(this.fileProperties, (byte)0xA1);
                if(data!=null) {
                    this.ARR = new ARR(data);
                }
            }
        }

    }

    public int getFileLength() {
        return fileLength;
    }

    public void setFileLength(int fileLength) {
        this.fileLength = fileLength;
    }

    public byte[] getFDB() {
        return FDB;
    }

    /**
     * Stores the encoded bytes of the descriptor, not the object.
     */
    public void setFDB(FDB FDB) {
        this.FDB = FDB.toByteArray();
    }

    public byte[] getFID() {
        return FID;
    }

    /**
     * Setters for byte arrays copy the input, so later changes to the caller's array do not reach
     * this object.
     */
    public void setFID(byte[] FID) {
        this.FID = new byte[FID.length];
        System.arraycopy(FID, 0, this.FID, 0, FID.length);
    }

    public byte[] getDFName() {
        return DFName;
    }

    public void setDFName(byte[] DFName) {
        this.DFName = new byte[DFName.length];
        System.arraycopy(DFName, 0, this.DFName, 0, DFName.length);
    }

    public byte[] getFCI_FID() {
        return FCI_FID;
    }

    public void setFCI_FID(byte[] FCI_FID) {
        this.FCI_FID = new byte[FCI_FID.length];
        System.arraycopy(FCI_FID, 0, this.FCI_FID, 0, FCI_FID.length);
    }

    public byte getSFI() {
        return SFI;
    }

    /**
     * Stores the value shifted left by three, as it sits in the tag 0x88 byte; for example 5 is
     * kept as 0x28.
     */
    public void setSFI(byte SFI) {
        this.SFI = (byte)(SFI<<3);
    }

    public ARR getARR() {
        return ARR;
    }

    public void setARR(ARR ARR) {
        this.ARR = ARR;
    }
    /**
     * Searches the template kept by the last successful parse.
     */
    public byte[] getTagValue(byte tag){
        return TLVParser.getTagData(this.fileProperties,tag);
    }

    public byte[] getTagValue(byte[] byteArray, byte tag){
        return TLVParser.getTagData(byteArray,tag);
    }

}
