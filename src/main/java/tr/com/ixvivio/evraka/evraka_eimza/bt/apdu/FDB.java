/*
 * Builds the file descriptor bytes for a file kind, optionally with record length and record
 * count, and rejects combinations that do not fit the kind. FCI.setFDB stores the result of
 * toByteArray.
 */
package tr.com.ixvivio.evraka.evraka_eimza.bt.apdu;

public class FDB {
    private byte dataCodingByte = 0x00;
    private FileDescriptor fd;
    private int recordLength=-1;
    private int recordNumber=-1;
    /**
     * Only kinds without fixed records are accepted here.
     */
    public FDB(FileDescriptor fd) throws Exception{
        if(fd==FileDescriptor.FixedRecord || fd==FileDescriptor.FixedCycRecord) throw new Exception("Requires more parameters.");
        this.fd = fd;
    }
    public FDB(FileDescriptor fd,int recordLength) throws Exception{
        if(fd!=FileDescriptor.FixedRecord) throw new Exception("Invalid parameter");
        this.fd = fd;
        if(recordLength<=0) throw new Exception("Invalid parameter");
        this.recordLength = recordLength;
    }
    public FDB(FileDescriptor fd,int recordLength,int recordNumber) throws Exception{
        if(fd!=FileDescriptor.FixedRecord && fd!=FileDescriptor.FixedCycRecord) throw new Exception("Invalid parameter");
        this.fd = fd;
        if(recordLength<=0) throw new Exception("Invalid parameter");
        this.recordLength = recordLength;
        if(recordNumber<=0) throw new Exception("Invalid parameter");
        this.recordNumber = recordNumber;
    }

    public byte[] toByteArray(){
        // Size: one byte for the kind alone, two more plus the record length's bytes, or four plus
        // the record count's bytes when a count is given.
        int len = 1;
        if(recordLength>0){
            len = 2+intToByteArray(recordLength).length;
            if(recordNumber>0){
                len = 4+intToByteArray(recordNumber).length;
            }
        }
        byte[] ret = new byte[len];
        ret[0] = fd.getValue();

        if(recordLength>0){
            ret[1] = dataCodingByte;
            byte[] temp = intToByteArray(recordLength);
            System.arraycopy(temp,0,ret,2,temp.length);
            // With a count, the record length always takes two bytes at offsets 2 and 3. Example:
            // FixedRecord, length 20, count 10 gives 02 00 00 14 0A.
            if(recordNumber>0){
                byte[] temp1 = intToByteArray(recordLength);
                if(temp1.length==1){
                    ret[2]=0x00;
                    ret[3]=temp1[0];
                }else{
                    System.arraycopy(temp1,0,ret,2,temp1.length);
                }
                temp1 = intToByteArray(recordNumber);
                System.arraycopy(temp1,0,ret,4,temp1.length);
            }
        }

        return ret;
    }
    /**
     * One byte below 256, otherwise the low sixteen bits in big-endian order; 300 gives 01 2C.
     */
    protected byte[] intToByteArray(int a){
        byte[] ret;
        if(a < 256){
            ret = new byte[1];
            ret[0] = (byte) a;
        } else {
            ret = new byte[2];
            ret[0] = (byte) (a >> 8);
            ret[1] = (byte) a;
        }
        return ret;
    }
}
