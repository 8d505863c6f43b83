/*
 * Builds and parses nested BER-TLV byte strings for a PIN security data object, all under a BF 81
 * keyID tag. There are two parts: a header part under tag A0 and a data part under tag 7F41.
 * CreateSDOHeaderList writes the header either with values or, when valueFields is false, as a
 * 4D-wrapped template that holds only tags and lengths. SDOUpdate writes the data part with
 * values, and UpdatePIN is a static form that carries only the PIN element. CreateKeyFromSDO reads
 * either part back, passing header parsing to SDOHeader. Every length is written as a single byte.
 */
package norverix.akis.cif.dataStructures;

import norverix.akis.cif.akisExceptions.AkisRuntimeException;

public class PIN {
    public SDOHeader header;
    /**
     * Written as one-byte values inside the 7F41 data part; CreateSDOHeaderList treats -1 as unset
     * and rejects it.
     */
    byte minPinLen;
    byte maxPinLen;

    /**
     * The full constructor requires pin to be present and at most 16 bytes; pen is optional and at
     * most 32 bytes.
     */
    byte[] pin;
    byte[] pen;

    /**
     * pin stays null here, so CreateSDOHeaderList throws until pin is assigned.
     */
    public PIN(){
        this.header = new SDOHeader();
        this.minPinLen = 4;
        this.maxPinLen = 16;
        this.pin = null;
        this.pen = null;
    }

    public PIN(SDOHeader header,byte minPinLen,byte maxPinLen,byte[] pin,byte[] pen){
        this.header = header;

        this.minPinLen = minPinLen;
        this.maxPinLen = maxPinLen;

        if (pin == null)
            throw new AkisRuntimeException("Invalid parameter");
        if ((pin.length > 16) || (pen != null && pen.length > 32))
            throw new AkisRuntimeException("Invalid parameter");

        this.pin = pin;
        this.pen = pen;
    }

    /**
     * The output goes into a 256-byte scratch buffer and is trimmed to the written size at the
     * end. Each length byte is first written as 0 and patched once its content is known.
     */
    public byte[] CreateSDOHeaderList(boolean valueFields){
        byte[] ret = new byte[256];

        if (header.access == null || this.pin == null)
            throw new AkisRuntimeException("Invalid parameter");
        if (header.maxTryCount == -1 || this.maxPinLen == -1 || this.minPinLen == -1)
            throw new AkisRuntimeException("Invalid parameter");

        int index = 0;
        // In template mode a 4D wrapper comes first; its length byte at index 1 is filled in near
        // the end.
        if (valueFields == false){
            ret[index++] = 0x4D;
            ret[index++] = 0x00;

        }
        ret[index++] = (byte)0xBF;
        ret[index++] = (byte)0x81;

        ret[index++] = header.keyID;
        ret[index++] = 0x00;

        ret[index++] = (byte)0xA0;
        // The A0 length position is 7 in template mode and 5 in value mode, because of the 4D 00
        // prefix.
        byte lengthLoc0 = (byte) index;
        ret[index++] = 0x00;
        if (header.name != null){
            ret[index++] = (byte)0x84;
            ret[index++] = (byte) header.name.length;
            // Template mode emits each optional element's tag and declared length but not its
            // value.
            if(valueFields){
                System.arraycopy(header.name,0,ret,index,header.name.length);
                index = index + header.name.length;
            }
        }

        ret[index++] = (byte)0x9A;
        ret[index++] = 0x01;
        if (valueFields)
            ret[index++] = (byte)header.maxTryCount;

        if (header.maxUsageCount != -1){
            ret[index++] = (byte)0x9C;
            ret[index++] = 0x02;
            if(valueFields){
                ret[index++] = (byte) (header.maxUsageCount >> 8);
                ret[index++] = (byte) (header.maxUsageCount);
            }
        }

        if (header.len != -1){
            ret[index++] = (byte)0x80;
            ret[index++] = 0x02;
            if(valueFields){
                ret[index++] = (byte) (header.len >> 8);
                ret[index++] = (byte) (header.len);
            }
        }

        ret[index++] = (byte)0xA1;
        if (valueFields){
            int len = header.access.toByteArray().length;
            ret[index++] = (byte) len;
            System.arraycopy(header.access.toByteArray(),0,ret,index,len);
            index = index + len;
        }
        else{
            // In template mode the A1 content is fixed: with a 5-byte access it becomes A1 02, the
            // first access byte, 03; otherwise it becomes A1 04 CB 03 CC 03.
            if (header.access.toByteArray().length == 5){
                ret[index++] = 2;
                ret[index++] = header.access.toByteArray()[0];
                ret[index++] = 3;
            }
            else{
                ret[index++] = 4;
                ret[index++] = (byte)0xCB;
                ret[index++] = 3;
                ret[index++] = (byte)0xCC;
                ret[index++] = 3;
            }
        }

        if (header.berTLVInfo != null){
            ret[index++] = (byte)0xA5;
            ret[index++] = (byte) header.berTLVInfo.length;
            if(valueFields) {
                System.arraycopy(header.berTLVInfo, 0, ret, index, header.berTLVInfo.length);
                index = index + header.berTLVInfo.length;
            }
        }

        if (header.info != null){
            ret[index++] = (byte)0x85;
            ret[index++] = (byte) header.info.length;
            if(valueFields){
                System.arraycopy(header.info,0,ret,index,header.info.length);
                index = index + header.info.length;
            }
        }

        // Example, value mode with no name, usage, len, berTLVInfo or info, and a 5-byte access:
        // A0 03 bytes 4-5, 9A 01 count takes 6-8, A1 05 plus five bytes takes 9-15. Index is 16,
        // so this byte becomes 16-5-1=10.
        ret[lengthLoc0] = (byte)(index -lengthLoc0-1);

        if(valueFields == false){
            ret[index++] = 0x7F;
            ret[index++] = 0x41;
            byte lengthLoc1 = (byte) index;
            ret[index++] = 0x00;
            ret[index++] = (byte)(0x80);
            ret[index++] = (byte)(0x01);
            ret[index++] = (byte)(0x81);
            ret[index++] = (byte)(0x01);
            ret[index++] = (byte)(0x82);
            ret[index++] = (byte)(this.pin.length);
            if (this.pen != null){
                ret[index++] = (byte)0xC0;
                ret[index++] = (byte)pen.length;
            }
            // ret[1] covers everything after 4D 00. ret[5] subtracts the four bytes BF 81 keyID
            // length so that it covers only the content after them.
            ret[1] = (byte)(index - 2);

            ret[5] = (byte)(ret[1] -4);
            ret[lengthLoc1] = (byte) (index - lengthLoc1 - 1);
        }
        else{
            // In value mode the BF 81 length at index 3 covers everything from index 4 onward. In
            // the example above that is 16-4=12.
            ret[3] = (byte) (index -4);
        }

        byte[] result = new byte[index];
        System.arraycopy(ret,0,result,0,index);

        return result;
    }

    public byte[] SDOUpdate(){
        byte[] ret = new byte[512];
        int index = 0;

        ret[index++] = (byte)0xBF;
        ret[index++] = (byte)0x81;
        ret[index++] = (byte)(this.header.keyID);

        // The layout fixes lengthLoc0 at 3 and lengthLoc1 at 6. With a 4-byte pin and no pen the
        // output ends at 19, giving 12 for 7F41 and 15 for BF 81.
        byte lengthLoc0 = (byte)(index);
        ret[index++] = 0x00;

        ret[index++] = 0x7F;
        ret[index++] = 0x41;

        byte lengthLoc1 = (byte)(index);
        ret[index++] = 0x00;
        ret[index++] = (byte)(0x80);
        ret[index++] = (byte)(0x01);
        ret[index++] = (byte)(this.maxPinLen);

        ret[index++] = (byte)(0x81);
        ret[index++] = (byte)(0x01);
        ret[index++] = (byte)(this.minPinLen);

        ret[index++] = (byte)(0x82);
        ret[index++] = (byte)(this.pin.length);
        System.arraycopy(this.pin,0,ret,index,this.pin.length);
        index +=this.pin.length;

        if (pen != null){
            ret[index++] = (byte)0xC0;
            ret[index++] = (byte)pen.length;
            System.arraycopy(pen,0,ret,index,pen.length);
            index += (byte)pen.length;
        }

        ret[lengthLoc1] = (byte) (index - lengthLoc1 - 1);
        ret[lengthLoc0] = (byte) (index - lengthLoc0 - 1);

        byte[] result = new byte[index];
        System.arraycopy(ret,0,result,0,index);

        return  result;
    }

    public void CreateKeyFromSDO(byte[] ret){
        int index = 0;

        if(ret[index++] != (byte)0xBF || ret[index++] != (byte)0x81){
            throw new AkisRuntimeException("Invalid parameter");
        }

        // Position 4 holds A0 only in a value-mode header. Otherwise 7F 41 sits at positions 4-5,
        // its length at 6, and its first element at 7.
        if(ret[4] == (byte)0xA0){
            // header SDO
            this.header.CreateHeaderFromSDO(ret);
        }else{
            // PIN data SDO: read max and min PIN length elements
            if (ret[5] == 0x41){
                index = 7;
                if(ret[index] == (byte)0x80){
                    this.maxPinLen = ret[index +2];
                    // skip tag, length and value
                    index = index + 2 + ret[index +1];
                }

                // The bounds check stops a structure with only the 80 element from reading past
                // its end.
                if(index < ret.length && ret[index] == (byte)0x81){
                    this.minPinLen = ret[index +2];
                    index = index + ret[index +1];
                }
            }
        }
    }

    /**
     * Example with a 4-byte pin: byte 8 is 4, the 7F41 length is 6 (82, length, pin), the BF 81
     * length is 9 (7F 41, length byte, 6), and 13 bytes are returned.
     */
    static public byte[] UpdatePIN(byte keyID, byte[] pin){
        int length;
        byte[] ret;
        byte[] static0 = {(byte)0xBF, (byte) 0x81, keyID, 0x00, 0x7F, 0x41, 0x00, (byte)0x82, 0x00};
        length = static0.length + pin.length;
        ret = new byte[length];

        System.arraycopy(static0,0,ret,0,9);
        System.arraycopy(pin,0,ret,9,pin.length);

        ret[8] = (byte) pin.length;
        ret[6] = (byte) (pin.length + 2);
        ret[3] = (byte) (pin.length + 5);

        return ret;
    }
}
