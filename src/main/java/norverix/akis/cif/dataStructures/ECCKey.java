/*
 * Builds the byte structures that describe an elliptic-curve private key object and its curve
 * parameters, as nested tag-length-value data. A key is set up through the constructor, which
 * fixes the key bytes and takes a parameter set, or through the empty constructor.
 * CreateSDOHeaderList reads the header fields to emit either a full header with values or a
 * template that carries only tags and lengths; in template mode it also lists the curve-parameter
 * tags. SDOUpdate emits one update block holding the value of a single chosen parameter. Both
 * methods read the same header, key bytes and parameter fields.
 */
package norverix.akis.cif.dataStructures;

import norverix.akis.cif.akisExceptions.AkisRuntimeException;
import norverix.akis.cif.functions.Conversions;

public class ECCKey
{
    /**
     * Holds key ID, name, usage count, non-repudiation flag, length, access and info fields; both
     * builder methods read it, and CreateSDOHeaderList throws if its access field is null.
     */
    public SDOHeader header;
    /**
     * Key bytes, kept at an even length by the three-argument constructor; null after the empty
     * constructor, which makes template mode of CreateSDOHeaderList throw.
     */
    protected byte [] private_ecc;
    /**
     * Curve parameters; the template check requires a characteristic of 0 or 1 and non-null arrays
     * for all six byte-array parameters.
     */
    protected ECCParams eccParams;

    public ECCKey()
    {
        header = new SDOHeader();
        private_ecc = null;
        eccParams = new ECCParams();
    }

    /**
     * Both private_ecc and eccParams are dereferenced here, so neither may be null; header is
     * stored as given.
     */
    public ECCKey(SDOHeader header, byte[] private_ecc, ECCParams eccParams)
    {
        this.header = header;
        // An odd-length key gets one leading zero byte, for example 31 bytes become 32 with the
        // original bytes at positions 1 to 32; an even-length key array is stored as passed.
        if(private_ecc.length % 2 != 0)
        {
            this.private_ecc = new byte[private_ecc.length + 1];
            this.private_ecc[0] = '\0';
            System.arraycopy(private_ecc, 0, this.private_ecc, 1, private_ecc.length);
        }
        else
            this.private_ecc = private_ecc;

        // A new ECCParams is built from the seven getter values of the argument instead of storing
        // the argument object itself.
        this.eccParams = new ECCParams(eccParams.getCharacteristic(), eccParams.getModulus(), eccParams.getCoefficientA(), eccParams.getCoefficientB(),
                eccParams.getBasepointX(), eccParams.getBasepointY(), eccParams.getBasepointOrder());
    }

    //CreateSDOHeaderList
    //writeValues, true ise value degerleri de doldurulur, false ise template haline getirilir.
    public byte [] CreateSDOHeaderList(KeyType keyType, boolean writeValues)
    {
        // index is the write position in the buffer, and lenIndex remembers where a length byte
        // must be filled in once the content after it is known.
        int index = 0;
        int lenIndex = 0;
        int filePathLength = 0;

        // Work buffer; output longer than 256 bytes would run past its end and throw.
        byte [] header = new byte[256];

        if(this.header.access == null)
            throw new AkisRuntimeException("Invalid parameter");

        // header creation
        if(writeValues == false)
        {
            header[index++] = (byte)0x4d; // T
            header[index++] = (byte)(0x00); // L
        }

        // Any key type other than PRIVATE_ECC throws here, so the later PRIVATE_ECC branches
        // always apply.
        if(keyType == KeyType.PRIVATE_ECC)
        {
            header[index++] = (byte)0xbf; // T
            header[index++] = (byte)0x91; // T
            header[index++] = this.header.keyID; // T
        }
        else
            throw new AkisRuntimeException("Invalid parameter");

        // This length byte is a placeholder; it becomes position 5 in template mode or position 3
        // with values, and the end of the method fills it.
        header[index++] = (byte)0x00; // L
        header[index++] = (byte)0xa0; // T
        lenIndex = index;
        header[index++] = (byte)0x00; // L

        // key name
        if(this.header.name != null)
        {
            header[index++] = (byte)0x84; // T
            header[index++] = (byte)this.header.name.length; // L
            if(writeValues)
            {
                System.arraycopy(this.header.name, 0, header, index, this.header.name.length);
                index += this.header.name.length;
            }
        }

        // max usage count
        if(this.header.maxUsageCount != -1)
        {
            header[index++] = (byte)0x9C; // T
            header[index++] = (byte)0x02; // L
            if(writeValues)
            {
                header[index++] = (byte)(this.header.maxUsageCount >> 8); // V
                header[index++] = (byte)this.header.maxUsageCount; // V
            }
        }

        // non repudiation flag
        if(keyType == KeyType.PRIVATE_ECC)
        {
            // For this key type the flag is required, and a value of -1 throws instead of being
            // skipped.
            if(this.header.nonRepFlag == -1)
                throw new AkisRuntimeException("Invalid parameter");

            header[index++] = (byte)0x9E; // T
            header[index++] = (byte)0x01; // L
            if(writeValues)
                header[index++] = (byte)this.header.nonRepFlag; // V
        }

        // key length
        if(this.header.len != -1)
        {
            header[index++] = (byte)0x80; // T
            header[index++] = (byte)0x02; // L
            if(writeValues)
            {
                header[index++] = (byte)(this.header.len >> 8); // V
                header[index++] = (byte)this.header.len; // V
            }
        }

        // FilePath
        header[index++] = (byte)0xa1;
        if(writeValues)
        {
            filePathLength = this.header.access.toByteArray().length;
            header[index++] = (byte)filePathLength;
            System.arraycopy(this.header.access.toByteArray(), 0, header, index, filePathLength);
            index += filePathLength;
        }
        else
        {
            // len = 2
            if(this.header.access.toByteArray().length == 5)
            {
                header[index++] = (byte)0x02;
                header[index++] = this.header.access.toByteArray()[0];
                header[index++] = (byte)0x03;
            }
            else
            {
                header[index++] = (byte)0x04;
                header[index++] = (byte)0xcb;
                header[index++] = (byte)0x03;
                header[index++] = (byte)0xcc;
                header[index++] = (byte)0x03;
            }
        }

        if(this.header.info != null)
        {
            header[index++] = (byte)0x85; // T
            header[index++] = (byte)this.header.info.length; // L
            if(writeValues)
            {
                System.arraycopy(this.header.info, 0, header, index, this.header.info.length);
                index += this.header.info.length;
            }
        }
        // Fills the 0xA0 length with the bytes written after it. Example in template mode with
        // only nonRepFlag, len and a 5-byte access: 2 + 2 + 4 = 8.
        header[lenIndex] = (byte)(index - lenIndex - 1);

        // The parameter list is added only in template mode, after the header checks have passed.
        if(keyType == KeyType.PRIVATE_ECC && writeValues == false)
        {
            if(private_ecc == null || eccParams == null ||
                    (eccParams.getCharacteristic() != 0 && eccParams.getCharacteristic() != 1) ||
                    eccParams.getModulus() == null || eccParams.getCoefficientA() == null || eccParams.getCoefficientB() == null ||
                    eccParams.getBasepointX() == null || eccParams.getBasepointY() == null || eccParams.getBasepointOrder() == null)
            {
                throw new AkisRuntimeException("Invalid parameter");
            }

            eccParams.getCharacteristic();
            byte [] modulus = eccParams.getModulus();
            byte [] coefA = eccParams.getCoefficientA();
            byte [] coefB = eccParams.getCoefficientB();
            byte [] bPx = eccParams.getBasepointX();
            byte [] bPy = eccParams.getBasepointY();
            byte [] bPo = eccParams.getBasepointOrder();

            // Each parameter appears as its tag followed by GetBerLen of its length with no value
            // bytes, except 0xC7, which gets a fixed length of 1 for the characteristic.
            header[index++] = (byte)0x7f; // SDO
            header[index++] = (byte)0x48; // SDO
            lenIndex = index;
            header[index++] = (byte)0x00; // L

            header[index++] = (byte)0x92; // T
            byte [] berLength = Conversions.GetBerLen(private_ecc.length);
            System.arraycopy(berLength, 0, header, index, berLength.length);
            index += berLength.length;

            header[index++] = (byte)0xc7; // T
            header[index++] = (byte)0x01; // L

            header[index++] = (byte)0x93; // T
            berLength= Conversions.GetBerLen(modulus.length);
            System.arraycopy(berLength, 0, header, index, berLength.length);
            index += berLength.length;

            header[index++] = (byte)0x94; // T
            berLength= Conversions.GetBerLen(coefA.length);
            System.arraycopy(berLength, 0, header, index, berLength.length);
            index += berLength.length;

            header[index++] = (byte)0x95; // T
            berLength= Conversions.GetBerLen(coefB.length);
            System.arraycopy(berLength, 0, header, index, berLength.length);
            index += berLength.length;

            header[index++] = (byte)0xc3; // T
            berLength= Conversions.GetBerLen(bPx.length);
            System.arraycopy(berLength, 0, header, index, berLength.length);
            index += berLength.length;

            header[index++] = (byte)0xc4; // T
            berLength= Conversions.GetBerLen(bPy.length);
            System.arraycopy(berLength, 0, header, index, berLength.length);
            index += berLength.length;

            header[index++] = (byte)0x97; // T
            berLength= Conversions.GetBerLen(bPo.length);
            System.arraycopy(berLength, 0, header, index, berLength.length);
            index += berLength.length;
            // Sets the 0x7F48 length from the tags and length bytes written after that
            // placeholder.
            header[lenIndex] = (byte) (index - lenIndex - 1);
        }

        if(writeValues == false)
        {
            // Template offsets are 0x4D at 0, its length at 1, then 0xBF, 0x91, the key ID and the
            // inner length at 5. The outer length counts everything after the first two bytes, and
            // the inner one is four less, leaving out 0xBF 0x91 ID and its length byte.
            header[1] = (byte) (index - 2);
            header[5] = (byte) (header[1] - 4);
        }
        else
            header[3] = (byte) (index - 4);

        // Trims the work buffer to the bytes actually written.
        byte [] retVal = new byte[index];
        System.arraycopy(header, 0, retVal, 0, index);

        return retVal;
    }

    /**
     * Result is 0xBF 0x91 key ID, then GetBerLen of the value length, then a value of 0x7F 0x48
     * followed by one parameter element chosen by tag.
     */
    public byte [] SDOUpdate(KeyType keyType, int tag)
    {
        int index = 0;
        int dataIndex = 0;

        byte [] value = new byte[512];
        byte [] headerRet = new byte[512];

        // All parameters are read before the tag is checked, so eccParams must be non-null even if
        // a different tag is requested.
        byte charact = eccParams.getCharacteristic();
        byte [] modulus = eccParams.getModulus();
        byte [] coefA = eccParams.getCoefficientA();
        byte [] coefB = eccParams.getCoefficientB();
        byte [] bPx = eccParams.getBasepointX();
        byte [] bPy = eccParams.getBasepointY();
        byte [] bPo = eccParams.getBasepointOrder();

        headerRet[index++] = (byte)0xBF;
        headerRet[index++] = (byte)0x91;
        headerRet[index++] = header.keyID;

        // The key-type check comes after the prefix is written but still throws before anything is
        // returned.
        if(keyType != KeyType.PRIVATE_ECC)
            throw new AkisRuntimeException("Invalid parameter");

        value[dataIndex++] = (byte)0x7f;
        value[dataIndex++] = (byte)0x48;

        // The wrapper length passed to GetBerLen is 2 plus the data length, which counts the tag
        // byte and one length byte. For a 32-byte key this gives 34 for the wrapper, then 0x92,
        // then the length of 32, then the 32 key bytes.
        if(tag == 0x92)
        {
            byte [] berLen = Conversions.GetBerLen(2 + private_ecc.length);
            System.arraycopy(berLen, 0, value, dataIndex, berLen.length);
            dataIndex += berLen.length;
            value[dataIndex++] = (byte)0x92;
            berLen = Conversions.GetBerLen(private_ecc.length);
            System.arraycopy(berLen, 0, value, dataIndex, berLen.length);
            dataIndex += berLen.length;
            System.arraycopy(private_ecc, 0, value, dataIndex, private_ecc.length);
            dataIndex += private_ecc.length;
        }
        else if(tag == 0xc7)
        {
            value[dataIndex++] = (byte)0x03;
            value[dataIndex++] = (byte)0xc7;
            value[dataIndex++] = (byte)0x01;
            value[dataIndex++] = charact;
        }
        else if(tag == 0x93) //modulus
        {
            byte [] berLen = Conversions.GetBerLen(2 + modulus.length);
            System.arraycopy(berLen, 0, value, dataIndex, berLen.length);
            dataIndex += berLen.length;
            value[dataIndex++] = (byte)0x93;
            berLen = Conversions.GetBerLen(modulus.length);
            System.arraycopy(berLen, 0, value, dataIndex, berLen.length);
            dataIndex += berLen.length;
            System.arraycopy(modulus, 0, value, dataIndex, modulus.length);
            dataIndex += modulus.length;
        }
        else if(tag == 0x94) // coef A
        {
            byte [] berLen = Conversions.GetBerLen(2 + coefA.length);
            System.arraycopy(berLen, 0, value, dataIndex, berLen.length);
            dataIndex += berLen.length;
            value[dataIndex++] = (byte)0x94;
            berLen = Conversions.GetBerLen(coefA.length);
            System.arraycopy(berLen, 0, value, dataIndex, berLen.length);
            dataIndex += berLen.length;
            System.arraycopy(coefA, 0, value, dataIndex, coefA.length);
            dataIndex += coefA.length;
        }
        else if(tag == 0x95) // coef B
        {
            byte [] berLen = Conversions.GetBerLen(2 + coefB.length);
            System.arraycopy(berLen, 0, value, dataIndex, berLen.length);
            dataIndex += berLen.length;
            value[dataIndex++] = (byte)0x95;
            berLen = Conversions.GetBerLen(coefB.length);
            System.arraycopy(berLen, 0, value, dataIndex, berLen.length);
            dataIndex += berLen.length;
            System.arraycopy(coefB, 0, value, dataIndex, coefB.length);
            dataIndex += coefB.length;
        }
        else if(tag == 0xc3) // basepoint x
        {
            byte [] berLen = Conversions.GetBerLen(2 + bPx.length);
            System.arraycopy(berLen, 0, value, dataIndex, berLen.length);
            dataIndex += berLen.length;
            value[dataIndex++] = (byte)0xc3;
            berLen = Conversions.GetBerLen(bPx.length);
            System.arraycopy(berLen, 0, value, dataIndex, berLen.length);
            dataIndex += berLen.length;
            System.arraycopy(bPx, 0, value, dataIndex, bPx.length);
            dataIndex += bPx.length;
        }
        else if(tag == 0xc4) // basepoint y
        {
            byte [] berLen = Conversions.GetBerLen(2 + bPy.length);
            System.arraycopy(berLen, 0, value, dataIndex, berLen.length);
            dataIndex += berLen.length;
            value[dataIndex++] = (byte)0xc4;
            berLen = Conversions.GetBerLen(bPy.length);
            System.arraycopy(berLen, 0, value, dataIndex, berLen.length);
            dataIndex += berLen.length;
            System.arraycopy(bPy, 0, value, dataIndex, bPy.length);
            dataIndex += bPy.length;
        }
        else if(tag == 0x97) // basepoint order
        {
            byte [] berLen = Conversions.GetBerLen(2 + bPo.length);
            System.arraycopy(berLen, 0, value, dataIndex, berLen.length);
            dataIndex += berLen.length;
            value[dataIndex++] = (byte)0x97;
            berLen = Conversions.GetBerLen(bPo.length);
            System.arraycopy(berLen, 0, value, dataIndex, berLen.length);
            dataIndex += berLen.length;
            System.arraycopy(bPo, 0, value, dataIndex, bPo.length);
            dataIndex += bPo.length;
        }

        // Any tag not handled above leaves the value as just 0x7F 0x48, so the outer length is 2.
        byte [] berLen = Conversions.GetBerLen(dataIndex);
        // calculate value length
        System.arraycopy(berLen, 0, headerRet, index, berLen.length);
        index += berLen.length;
        System.arraycopy(value, 0, headerRet, index, dataIndex);
        index += dataIndex;

        // Trims the 512-byte buffer to the bytes actually written.
        byte [] retVal = new byte[index];
        System.arraycopy(headerRet, 0, retVal, 0, index);

        return retVal;
    }
}
