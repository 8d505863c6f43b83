/*
 * Holds header-list bytes and reads them as a run of tag and length headers. getListInfo maps each
 * tag to its declared length in the order found, leaving out RsaPuK.TAG. getMessageLen adds those
 * lengths together. findTagValue is a private scan for the length of one given tag, which moves
 * forward one byte at a time.
 */
package tr.gov.norverix.uekae.esya.api.asn.cvc;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.util.LinkedHashMap;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cvc.HeaderList;
import tr.gov.norverix.uekae.esya.asn.cvc.RsaPuK;

public class EHeaderList extends BaseASNWrapper<HeaderList> {

    public EHeaderList() {
        super(new HeaderList());
    }
    
    public EHeaderList(HeaderList ccvc) {
        super(ccvc);
    }

    public EHeaderList(byte[] cvc) throws ESYAException {
        super(cvc, new HeaderList());
    }
    
    public static EHeaderList fromValue(byte[] value) throws ESYAException {
        EHeaderList car =  new EHeaderList();
        car.setHeaderList(value);         
        return car;
    }

    /**
     * Returns the length declared after the first match of tag. If no match is found before the
     * end of the bytes it returns 0, which is the same result as a match declaring length 0. I/O
     * errors are rethrown as they are.
     */
    private int findTagValue(Asn1Tag tag) throws IOException, Asn1Exception {
    	tag.toString();
    	int byteLen=getObject().value.length;
        Asn1BerDecodeBuffer decodeBuf = new Asn1BerDecodeBuffer(getObject().value);

        IntHolder len = new IntHolder();
        // getByteCount is the number of bytes consumed so far, so the loop stops at the end of the
        // wrapped array.
        while (decodeBuf.getByteCount() < byteLen) {
            try {
                if (decodeBuf.matchTag(tag, null, len)) {
                    return len.value;
                }
                decodeBuf.readByte();                
            } catch (IOException e) {
                throw e;
            }
        }
        return 0;
    }

    /**
     * Each pass reads one header. The first matchTag, against a blank tag, captures the tag found
     * into nextTag, and the second matches that tag to record its length. Tags that compare equal
     * overwrite the earlier length but keep their first position in the LinkedHashMap. Empty bytes
     * give an empty map.
     */
    public LinkedHashMap<Asn1Tag,Integer> getListInfo() throws IOException, Asn1Exception {
        Asn1BerDecodeBuffer decodeBuf = new Asn1BerDecodeBuffer(getObject().value);
        Asn1Tag listHeaderTag = new Asn1Tag();
        IntHolder len = new IntHolder();
        LinkedHashMap<Asn1Tag,Integer> result = new LinkedHashMap<Asn1Tag, Integer>();

        while (decodeBuf.getByteCount() < getObject().value.length) {
            Asn1Tag nextTag = new Asn1Tag();
            try {
                if (decodeBuf.matchTag(listHeaderTag, nextTag, len)) {
                    continue;
                }
                if (decodeBuf.matchTag(nextTag, null, len)) {
                	// Headers carrying RsaPuK.TAG are not recorded, so their lengths never count
                	// toward getMessageLen.
                	if (!nextTag.equals(RsaPuK.TAG))
                		result.put(nextTag,len.value);
                }
            } catch (IOException e2) {
                throw e2;
            }
        }
        return result;
    }
    
    /**
     * Sum of all recorded lengths. For example, headers declaring 8, 12 and 1 give 21, and an
     * empty list gives 0.
     */
    public int getMessageLen() throws IOException, Asn1Exception{
    	LinkedHashMap<Asn1Tag, Integer> infos = getListInfo();
    	int total=0;
    	for (Integer eachLen:infos.values()){
    		total+=eachLen;
    	}
    	return total;
    }

    public void setHeaderList(byte[] cvc) {
        getObject().value = cvc;
    }
}
