/*
 * Supplies a profile document as a stream, its URI, and its digest under an algorithm identifier
 * the caller chooses.
 */
package tr.gov.norverix.uekae.esya.api.asn.profile;

import java.io.InputStream;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public interface ProfileDocInfo {

	public InputStream getProfile() throws ESYAException;;

	public byte[] getDigestOfProfile(int[] digestalgoid) throws ESYAException;

	public String getURI() throws ESYAException;;

}
