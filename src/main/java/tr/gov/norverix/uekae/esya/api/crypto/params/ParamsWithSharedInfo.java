/*
 * Holds a shared-info byte array and returns that same array from both getEncoded and
 * getSharedInfo, with no copy or null check.
 */
package tr.gov.norverix.uekae.esya.api.crypto.params;

public class ParamsWithSharedInfo implements AlgorithmParams {

   private byte[] sharedInfo;
   
    public ParamsWithSharedInfo(byte[] sharedInfo)
    {
        this.sharedInfo = sharedInfo;
    }

   public byte[] getEncoded() {
      return this.sharedInfo;
   }

   public byte[] getSharedInfo() {
      return sharedInfo;
   }


}
