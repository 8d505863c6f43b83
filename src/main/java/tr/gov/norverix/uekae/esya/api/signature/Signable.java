package tr.gov.norverix.uekae.esya.api.signature;

import java.io.InputStream;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * Depending on the underlying implementation, this interface represents one of the followings.
 *
 * <ul>
 *   <li> A binary content that can be signed to create an {@link Signature} object. The import of this binary content
 *   to the <code>Signature</code> object depends on {@link Signature#addContent(Signable, boolean)}.</li>
 *   <li> A resource within a {@link SignatureContainer} that contains some data within the container.
 *    <code>Signature</code> objects of the container can reference this data to include within their data.</li>
 * </ul>
 *
 * If a <code>Signable</code> object will be used in the former way, the <code>getContent()</code> method will be used
 * to retrieve the binary content successfully. However, if it will be used in the latter way the binary content may not
 * be retrievable with this method.
 *
 */
public interface Signable {

    /**
     * Returns an <code>InputStream</code> to read the content of this object.
     * If this object is used as a resource within a container and cannot be retrieved with this method, a {@link SignatureException} will be thrown.
     *
     * @return an <code>InputStream</code> that reads the object's content
     * @throws SignatureException if the <code>Signable</code> object is used as a resource and cannot be retrieved with this method
     */
  InputStream getContent() throws SignatureException;

  /**
   * Returns the hash value of this object.
   *
   * @param hashAlg the digest algorithm of the hash value
   * @return the hash value of this object
   * @throws SignatureException if the hash value cannot be computed
   */
  byte[] getDigest(DigestAlg hashAlg) throws SignatureException;

  /**
   * Returns the mime type of this object.
   *
   * @return the mime type
   */
  String getMimeType();

  /**
   * Returns the resource name or a representation of the name of this object.
   *
   * @return resource name
   */
  String getResourceName();

  /**
   * Returns the URI of this object.
   *
   * @return the URI or null.
   */
  String getURI();

}
