/*
 * Holds an initialization vector and returns the same stored array, uncopied, from both getEncoded
 * and getIV.
 */
package tr.gov.norverix.uekae.esya.api.crypto.params;

public class ParamsWithIV implements AlgorithmParams {

   public static boolean validationEnabled;

   private byte[] iv;

   public ParamsWithIV(byte[] iv) {
      this.iv = iv;
   }

   public byte[] getEncoded() {
      return this.iv;
   }

   public byte[] getIV() {
      return this.iv;
   }

}
