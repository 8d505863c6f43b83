package tr.com.ixvivio.evraka.evraka_eimza.bt.apdu;

public class TLVParser {

    /**
     * Returns the value of the first entry whose one-byte tag matches, scanning entries at top
     * level only. Lengths are single signed bytes, so a length of 0x80 or more stops the scan.
     */
    public static byte[] getTagData(byte[] data, byte tagValue){
        byte[] retData = null;
        //TAG UZUNLUK DATA//
        int dataLength  = data.length;
        boolean sbt = false;
        int sp = 0;
        while(dataLength>0 && !sbt){
            if(data[sp] == tagValue) {
                byte len = data[sp + 1];
                // A zero-length match returns null, so it looks the same as an absent tag.
                if (len > 0) {
                    retData = new byte[len];
                    System.arraycopy(data, sp + 2, retData, 0, len);
                }
                sbt = true;
            }else{
                //SIRAKI TAG'I ATLA//
                if (data[sp + 1] < 0) break;
                dataLength = dataLength - (data[sp+1] + 2);
                sp +=(2+data[sp+1]);
            }
            // Stops at the end of the data or on a negative offset, so a missing tag returns null.
            if(sp >= data.length){
                sbt=true;
            }else if(sp<0)sbt = true;
        }
        return retData;
    }
}
