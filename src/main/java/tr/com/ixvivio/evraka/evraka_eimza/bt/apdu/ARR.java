/*
 * Holds the two access-rule references of a file, tagged 0xCB and 0xCC, each a two-byte file
 * identifier and a record number, and converts them to and from bytes. Objects are built from
 * parsed bytes, from one side, or from both; toByteArray then writes one five-byte entry or both
 * entries in ten bytes, chosen by the tag field.
 */
package tr.com.ixvivio.evraka.evraka_eimza.bt.apdu;

import java.util.Arrays;

public class ARR {

    /**
     * 0 means both entries are held; 0xCB or 0xCC marks a single entry, and toByteArray picks its
     * output length from this.
     */
    private byte tag = 0;
    private byte len = 3;
    private byte[] fidCB;
    private byte[] fidCL;
    private byte recordNumberCB;
    private byte recordNumberCL;

    /**
     * Sets only the chosen side, leaving the other identifier null; fid needs at least two bytes.
     */
    public ARR(boolean isCl,byte[] fid,byte recrodnumber){
        if(isCl){
            fidCL = new byte[2];
            tag = (byte)0xCC;
            fidCL[0] = fid[0];
            fidCL[1] = fid[1];

            recordNumberCL = recrodnumber;
        } else {
            fidCB = new byte[2];
            tag = (byte)0xCB;
            fidCB[0] = fid[0];
            fidCB[1] = fid[1];

            recordNumberCB = recrodnumber;
        }
    }
    /**
     * Five bytes hold one entry as tag, length, two identifier bytes, record; ten bytes hold two
     * entries in either order, and tag stays 0 so both are written back. Length bytes are ignored.
     */
    public ARR(byte[] DATA){
        if(DATA.length==5){
            if(DATA[0]==(byte)0xCB){
                tag = DATA[0];
                fidCB = new byte[2];
                fidCB[0] = DATA[2];
                fidCB[1] = DATA[3];
                recordNumberCB = DATA[4];
            }else if(DATA[0]==(byte)0xCC){
                tag= DATA[0];
                fidCL = new byte[2];
                fidCL[0] = DATA[2];
                fidCL[1] = DATA[3];
                recordNumberCL = DATA[4];
            }
        }else if(DATA.length ==10){
            if(DATA[0]==(byte)0xCB){
                fidCB = new byte[2];
                fidCB[0]=DATA[2];
                fidCB[1]=DATA[3];
                recordNumberCB = DATA[4];

                fidCL = new byte[2];
                fidCL[0]=DATA[7];
                fidCL[1]=DATA[8];
                recordNumberCL = DATA[9];
            } else if (DATA[0]==(byte)0xCC){
                fidCL = new byte[2];
                fidCL[0]= DATA[2];
                fidCL[1]= DATA[3];
                recordNumberCL = DATA[4];

                fidCB = new byte[2];
                fidCB[0]=DATA[7];
                fidCB[1]=DATA[8];
                recordNumberCB = DATA[9];
            }
        }
    }
    /**
     * tag stays 0, so toByteArray emits the ten-byte form.
     */
    public ARR(byte[] fidCB,byte recordNumberCB,byte[] fidCL,byte recordNumberCL){
        this.fidCB = new byte[2];
        this.fidCB[0] = fidCB[0];
        this.fidCB[1] = fidCB[1];
        this.recordNumberCB = recordNumberCB;

        this.fidCL = new byte[2];
        this.fidCL[0] = fidCL[0];
        this.fidCL[1] = fidCL[1];
        this.recordNumberCL = recordNumberCL;
    }

    public ARR(byte tag,byte len,byte[] fidCB,byte[] fidCL,byte recordNumberCB,byte recordNumberCL){
        this.tag = tag;
        this.len = len;

        if(fidCB!=null)
            this.fidCB = Arrays.copyOf(fidCB,fidCB.length);
        if(fidCL!=null)
            this.fidCL = Arrays.copyOf(fidCL,fidCL.length);
        this.recordNumberCB = recordNumberCB;
        this.recordNumberCL = recordNumberCL;
    }
    public byte[] toByteArray(){
        byte[] ret;
        // 0xCB and 0xCC are negative as Java bytes, so this separates single entries from tag 0.
        if(tag<0){
            ret = new byte[5];
            // The CB entry is picked when the tag is 0xCB; otherwise the CL entry is written.
            if(tag==(byte)0xCB){
                ret[0] = tag;
                ret[1] = len ;
                ret[2] = fidCB[0];
                ret[3] = fidCB[1];
                ret[4] = recordNumberCB;
            }else{
                ret[0] = tag;
                ret[1] = len;
                ret[2] = fidCL[0];
                ret[3] = fidCL[1];
                ret[4] = recordNumberCL;
            }
        } else {
            // Example: identifiers 3F00 and 3F01 with records 1 and 2 give CB 03 3F 00 01 CC 03 3F
            // 01 02; the 0xCB entry is always first.
            ret = new byte[10];
            ret[0] = (byte)0xCB;
            ret[1] = len;
            ret[2] = fidCB[0];
            ret[3] = fidCB[1];
            ret[4] = recordNumberCB;
            ret[5] = (byte)0xCC;
            ret[6] = len;
            ret[7] = fidCL[0];
            ret[8] = fidCL[1];
            ret[9] = recordNumberCL;
        }
        return ret;
    }

    public byte getTag() {
        return tag;
    }

    public byte getLen() {
        return len;
    }

    /**
     * Returns the stored array itself, or null when this side was never set.
     */
    public byte[] getFidCB() {
        return fidCB;
    }

    public byte[] getFidCL() {
        return fidCL;
    }

    public byte getRecordNumberCB() {
        return recordNumberCB;
    }

    public byte getRecordNumberCL() {
        return recordNumberCL;
    }

}
