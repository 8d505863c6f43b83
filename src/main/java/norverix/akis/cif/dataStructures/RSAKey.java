/*
 * Holds one RSA key with its SDOHeader and converts it to and from tagged byte structures. The key
 * is either the CRT private parts p, q, dP, dQ, Qinv with the modulus, or a public modulus and
 * exponent with an optional CHR and CHA. CreateSDOHeaderList writes the header fields as
 * tag-length entries, with values in key mode; in tag-only mode it also adds a 7F48 or 7F49
 * template that lists each key tag with its BER length. SDOUpdate wraps one key field, value
 * included, in a BF90 or BFA0 structure for the key ID. CreateKeyFromSDO reads such a structure
 * back: it hands header lists to SDOHeader and fills one public key field per call.
 */
package norverix.akis.cif.dataStructures;

import norverix.akis.cif.akisExceptions.AkisRuntimeException;
import norverix.akis.cif.functions.Conversions;

/**
 * RSAKey class includes RSA public and private keys in plain format. It has the
 * ability to convert between RSA keys and SDOs.
 *
 */
public class RSAKey {

    /**
     * Shared with the SDO builders and parser; CreateSDOHeaderList throws unless its access field
     * is set.
     */
    public SDOHeader header;
    private byte[] p;
    private byte[] q;
    private byte[] dP;
    private byte[] dQ;
    /**
     * RSA private key variable p, q, d_p, d_q, Q_inv are represented as big
     * endian bytes arrays. Odd length values are padded with a leading zero.
     */
    private byte[] Qinv;
    /**
     * Modulus and public exponent for RSA private and public keys,
     */
    private byte[] n;
    private byte[] e;
    /**
     * CHR and CHA values optionaly included for a RSA public key SDO
     */
    private byte[] CHR;
    /**
     * Uses -1 as "absent", so a real CHA byte of 0xFF reads as no CHA.
     */
    private byte CHA;

    /**
     * Returns the modulus as a big endian byte array.
     */
    public byte[] getModulus() {
        return n;
    }

    public byte[] getPublicExponent() {
        return e;
    }

    public boolean isCHRExists() {
        if (this.CHR == null) {
            return false;
        }
        return true;
    }

    /**
     * The byte value 0xFF equals -1, so it counts as missing here.
     */
    public boolean isCHAExists() {
        if (this.CHA == -1) {
            return false;
        }
        return true;
    }

    /**
     * Starts empty, with null components, CHA -1 and a fresh header; the header's access still has
     * to be filled before CreateSDOHeaderList can succeed.
     */
    public RSAKey() {
        this.header = new SDOHeader();
        this.p = null;
        this.q = null;
        this.dP = null;
        this.dQ = null;
        this.Qinv = null;
        this.n = null;
        this.e = null;
        this.CHR = null;
        this.CHA = -1;
    }

    /**
     * Builds a public key; CHR must be null or exactly 12 bytes, and passing -1 as CHA marks it
     * absent.
     */
    public RSAKey(SDOHeader header, byte[] mod, byte[] pubExp, byte[] CHR,
            byte CHA) {
        this.header = header;
        // A 257-byte modulus becomes 258 bytes with a leading 0x00; an even-length array is stored
        // as the same object the caller passed.
        if ((mod.length % 2) != 0) {
            this.n = new byte[mod.length + 1];
            this.n[0] = 0;
            System.arraycopy(mod, 0, this.n, 1, mod.length);
        } else {
            this.n = mod;
        }
        if (pubExp.length % 2 != 0) {
            this.e = new byte[pubExp.length + 1];
            this.e[0] = 0;
            System.arraycopy(pubExp, 0, this.e, 1, pubExp.length);
        } else {
            this.e = pubExp;
        }
        if (CHR != null) {
            if (CHR.length != 12) {
                throw new AkisRuntimeException("Invalid parameter");
            }
            this.CHR = CHR;
        }
        // Passing -1 leaves the key without a CHA.
        this.CHA = CHA;
    }

    /**
     * Builds a CRT private key; e and CHR stay null, and CHA keeps the byte default 0, so
     * isCHAExists returns true for such a key.
     */
    public RSAKey(SDOHeader header, byte[] p, byte[] q, byte[] dP, byte[] dQ, byte[] Qinv, byte[] mod) {
        this.header = header;
        if ((p.length % 2) != 0) {
            this.p = new byte[p.length + 1];
            this.p[0] = 0;
            System.arraycopy(p, 0, this.p, 1, p.length);
        } else {
            this.p = p;
        }
        if (q.length % 2 != 0) {
            this.q = new byte[q.length + 1];
            this.q[0] = 0;
            System.arraycopy(q, 0, this.q, 1, q.length);
        } else {
            this.q = q;
        }
        if ((dP.length % 2) != 0) {
            this.dP = new byte[dP.length + 1];
            this.dP[0] = 0;
            System.arraycopy(dP, 0, this.dP, 1, dP.length);
        } else {
            this.dP = dP;
        }
        if (dQ.length % 2 != 0) {
            this.dQ = new byte[dQ.length + 1];
            this.dQ[0] = 0;
            System.arraycopy(dQ, 0, this.dQ, 1, dQ.length);
        } else {
            this.dQ = dQ;
        }
        if ((Qinv.length % 2) != 0) {
            this.Qinv = new byte[Qinv.length + 1];
            this.Qinv[0] = 0;
            System.arraycopy(Qinv, 0, this.Qinv, 1, Qinv.length);
        } else {
            this.Qinv = Qinv;
        }
        if ((mod.length % 2) != 0) {
            this.n = new byte[mod.length + 1];
            this.n[0] = 0;
            System.arraycopy(mod, 0, this.n, 1, mod.length);
        } else {
            this.n = mod;
        }
    }

    /**
     *
     * @param keyMode : If keyMode is true, header field values are included in
     * the package. Otherwise, only tags and lengths of the header and key fields
     * are listed.
     * @return : RSA key is converted to SDO byte array
     */
    public byte[] CreateSDOHeaderList(KeyType keyType, boolean keyMode) {
        // i is the write cursor into a 256-byte scratch buffer; every length written here is a
        // single byte.
        int i = 0;
        int len;

        byte[] header = new byte[256];

        if (this.header.access == null) {
            throw new AkisRuntimeException("Invalid parameter");
        }

        // The tag-only form starts with 4D and a length placeholder that is filled in at the end.
        if (!keyMode) {
            header[i++] = (byte) 0x4D;
            header[i++] = (byte) 0x00;
        }
        if (keyType == KeyType.PRIVATE_RSA) {
            header[i++] = (byte) 0xBF;
            header[i++] = (byte) 0x90;
        } else if (keyType == KeyType.PUBLIC_RSA) {
            header[i++] = (byte) 0xBF;
            header[i++] = (byte) 0xA0;
        } else {
            throw new AkisRuntimeException("Invalid parameter");
        }
        // The 0x00 after the key ID is the SDO length placeholder, which is also filled in at the
        // end.
        header[i++] = this.header.keyID;
        header[i++] = (byte) 0x00;
        header[i++] = (byte) 0xA0;
        // Remembers where the A0 list length goes, since it is known only after all header entries
        // are written.
        int listLenIndex = i;
        header[i++] = (byte) 0x00;

        if (this.header.name != null) {
            header[i++] = (byte) 0x84;
            header[i++] = (byte) this.header.name.length;

            // In tag-only mode the name tag and length are listed but the value is left out.
            if (keyMode) {
                System.arraycopy(this.header.name, 0, header, i, this.header.name.length);
                i += (this.header.name.length);
            }
        }
        // -1 means no usage count, so the 9C entry is skipped.
        if (this.header.maxUsageCount != -1) {
            header[i++] = (byte) 0x9C;
            header[i++] = (byte) 2;

            if (keyMode) {
                header[i++] = (byte) (this.header.maxUsageCount >> 8);
                header[i++] = (byte) this.header.maxUsageCount;
            }
        }
        // A private key must carry nonRepFlag, or the call fails.
        if (keyType == KeyType.PRIVATE_RSA) {
            if (this.header.nonRepFlag == -1) {
                throw new AkisRuntimeException("Invalid parameter");
            }

            header[i++] = (byte) 0x9E;
            header[i++] = (byte) 1;
            if (keyMode) {
                header[i++] = (byte) this.header.nonRepFlag;
            }
        }

        if (this.header.len != -1) {
            header[i++] = (byte) 0x80;
            header[i++] = (byte) 2;
            if (keyMode) {
                header[i++] = (byte) ((this.header.len >> 8) & 0x00FF);
                header[i++] = (byte) ((this.header.len & 0x00FF));
            }
        }
        header[i++] = (byte) 0xA1;
        if (keyMode) {
            len = this.header.access.toByteArray().length;
            header[i++] = (byte) len;

            System.arraycopy(this.header.access.toByteArray(), 0, header, i, len);
            i = i + len;

        } else if ((this.header.access.toByteArray().length) == 5) {
            header[i++] = (byte) 2;
            header[i++] = this.header.access.toByteArray()[0];
            header[i++] = (byte) 3;
        } else {
            header[i++] = (byte) 4;
            header[i++] = (byte) 0xCB;
            header[i++] = (byte) 3;
            header[i++] = (byte) 0xCC;
            header[i++] = (byte) 3;
        }

        if (this.header.berTLVInfo != null) {
            header[i++] = (byte) 0xA5;
            header[i++] = (byte) this.header.berTLVInfo.length;

            if (keyMode) {
                System.arraycopy(this.header.berTLVInfo, 0, header, i, this.header.berTLVInfo.length);

                i += this.header.berTLVInfo.length;
            }
        }

        if (this.header.info != null) {
            header[i++] = (byte) 0x85;
            header[i++] = (byte) this.header.info.length;

            if (keyMode) {
                System.arraycopy(this.header.info, 0, header, i, this.header.info.length);
                i += this.header.info.length;
            }
        }
        // Example, tag-only private key with only the access entry: A0 sits at index 6 and
        // listLenIndex is 7; 9E 01 plus A1 02 xx 03 ends at i = 14, so the list length is 14 - 7 -
        // 1 = 6.
        header[listLenIndex] = (byte) (i - listLenIndex - 1);

        // The template lists each CRT component tag with the BER length of its stored, possibly
        // padded, value, without the values.
        if (keyType == KeyType.PRIVATE_RSA && !keyMode) {
            if (this.p == null || this.q == null || this.dP == null
                    || this.dQ == null || this.Qinv == null || this.n == null) {
                throw new AkisRuntimeException("Invalid parameter");
            }

            header[i++] = (byte) 0x7F;
            header[i++] = 0x48;
            int keyLenIndex = i;
            header[i++] = 0;

            header[i++] = (byte) 0x92;
            byte[] berLen = Conversions.GetBerLen(this.p.length);
            System.arraycopy(berLen, 0, header, i, berLen.length);
            i += berLen.length;

            header[i++] = (byte) 0x93;
            berLen = Conversions.GetBerLen(this.q.length);
            System.arraycopy(berLen, 0, header, i, berLen.length);
            i += berLen.length;

            header[i++] = (byte) 0x95;
            berLen = Conversions.GetBerLen(this.dP.length);
            System.arraycopy(berLen, 0, header, i, berLen.length);
            i += berLen.length;

            header[i++] = (byte) 0x96;
            berLen = Conversions.GetBerLen(this.dQ.length);
            System.arraycopy(berLen, 0, header, i, berLen.length);
            i += berLen.length;

            header[i++] = (byte) 0x94;
            berLen = Conversions.GetBerLen(this.Qinv.length);
            System.arraycopy(berLen, 0, header, i, berLen.length);
            i += berLen.length;

            header[i++] = (byte) 0x81;
            berLen = Conversions.GetBerLen(this.n.length);
            System.arraycopy(berLen, 0, header, i, berLen.length);
            i += berLen.length;

            // The template length counts the bytes after its own length byte and must fit in one
            // byte.
            header[keyLenIndex] = (byte) (i - keyLenIndex - 1);

        } else if (keyType == KeyType.PUBLIC_RSA && !keyMode) {
            if (this.n == null || this.e == null) {
                throw new AkisRuntimeException("Invalid parameter");
            }

            header[i++] = (byte) 0x7F;
            header[i++] = 0x49;
            int keyLenIndex = i;
            header[i++] = (byte) 0;

            header[i++] = (byte) 0x81;
            byte berLen[] = Conversions.GetBerLen(this.n.length);
            System.arraycopy(berLen, 0, header, i, berLen.length);
            i += berLen.length;

            header[i++] = (byte) 0x82;
            berLen = Conversions.GetBerLen(this.e.length);
            System.arraycopy(berLen, 0, header, i, berLen.length);
            i += berLen.length;

            // A present CHA is announced with tag 5F4C and length 1; a present CHR with 5F20 and
            // its BER length.
            if (this.CHA != -1) {
                header[i++] = (byte) 0x5F;
                header[i++] = (byte) 0x4C;
                header[i++] = (byte) 1;
            }
            if (this.CHR != null) {
                header[i++] = (byte) 0x5F;
                header[i++] = (byte) 0x20;
                berLen = Conversions.GetBerLen(this.CHR.length);
                System.arraycopy(berLen, 0, header, i, berLen.length);
                i += berLen.length;
            }
            header[keyLenIndex] = (byte) (i - keyLenIndex - 1);
        }

        // fix lengths
        if (!keyMode) {
            // In tag-only mode, header[5] counts the bytes after the SDO length byte and header[1]
            // counts the bytes after 4D 00; in key mode, header[3] counts the bytes after BF xx
            // keyID length.
            header[5] = (byte) (i - 6);
            header[1] = (byte) (i - 2);
        } else {
            header[3] = (byte) (i - 4);
        }

        // put byte array of determined length
        byte[] tempHeader = new byte[i];
        // Trims the scratch buffer to the i bytes written.
        System.arraycopy(header, 0, tempHeader, 0, i);

        return tempHeader;
    }

    /**
     * Produces BF, 90 or A0, keyID, a BER length, then the 7F48 or 7F49 template holding exactly
     * one field as tag, BER length and value, chosen by fieldName.
     */
    public byte[] SDOUpdate(KeyType keyType, int fieldName) {
        // i starts after the two tag bytes and the key ID; tempLen starts after the two template
        // tag bytes.
        int i = 3;
        int tempLen = 2;

        // Any fieldName not matched below leaves temp holding only the two template tag bytes.
        byte[] temp = new byte[512];

        byte[] header = new byte[512];
        header[0] = (byte) 0xBF;
        header[2] = this.header.keyID;
        if (keyType == KeyType.PRIVATE_RSA) {
            header[1] = (byte) 0x90;

            temp[0] = (byte) 0x7F;
            temp[1] = 0x48;

            if (fieldName == 0x92) {
                // Inner length is the value length plus the tag byte and the value's BER length
                // field, which takes two bytes from 128 bytes on.
                byte[] berLen = Conversions.GetBerLen(this.p.length + 1 + Conversions.GetBerLen(this.p.length).length);
                // Example: with a 128-byte p and a two-byte length field, the inner length is 128
                // + 1 + 2 = 131.
                System.arraycopy(berLen, 0, temp, tempLen, berLen.length);

                tempLen += berLen.length;
                temp[tempLen++] = (byte) 0x92;
                berLen = Conversions.GetBerLen(this.p.length);

                System.arraycopy(berLen, 0, temp, tempLen, berLen.length);
                tempLen += berLen.length;

                System.arraycopy(this.p, 0, temp, tempLen, this.p.length);
                tempLen += this.p.length;

            } else if (fieldName == 0x93) {
                byte[] berLen = Conversions.GetBerLen(this.q.length + 1 + Conversions.GetBerLen(this.q.length).length);
                System.arraycopy(berLen, 0, temp, tempLen, berLen.length);
                tempLen += berLen.length;
                temp[tempLen++] = (byte) 0x93;

                berLen = Conversions.GetBerLen(this.q.length);
                System.arraycopy(berLen, 0, temp, tempLen, berLen.length);
                tempLen += berLen.length;

                System.arraycopy(this.q, 0, temp, tempLen, this.q.length);
                tempLen += this.q.length;

            } else if (fieldName == 0x95) {
                byte[] berLen = Conversions.GetBerLen(this.dP.length + 1 + Conversions.GetBerLen(this.dP.length).length);
                System.arraycopy(berLen, 0, temp, tempLen, berLen.length);
                tempLen += berLen.length;
                temp[tempLen++] = (byte) 0x95;

                berLen = Conversions.GetBerLen(this.dP.length);
                System.arraycopy(berLen, 0, temp, tempLen, berLen.length);
                tempLen += berLen.length;

                System.arraycopy(this.dP, 0, temp, tempLen, this.dP.length);
                tempLen += this.dP.length;

            } else if (fieldName == 0x96) {
                byte[] berLen = Conversions.GetBerLen(this.dQ.length + 1 + Conversions.GetBerLen(this.dQ.length).length);
                System.arraycopy(berLen, 0, temp, tempLen, berLen.length);
                tempLen += berLen.length;
                temp[tempLen++] = (byte) 0x96;

                berLen = Conversions.GetBerLen(this.dQ.length);
                System.arraycopy(berLen, 0, temp, tempLen, berLen.length);
                tempLen += berLen.length;

                System.arraycopy(this.dQ, 0, temp, tempLen, this.dQ.length);
                tempLen += this.dQ.length;

            } else if (fieldName == 0x94) {
                byte[] berLen = Conversions.GetBerLen(this.Qinv.length + 1 + Conversions.GetBerLen(this.Qinv.length).length);
                System.arraycopy(berLen, 0, temp, tempLen, berLen.length);
                tempLen += berLen.length;
                temp[tempLen++] = (byte) 0x94;

                berLen = Conversions.GetBerLen(this.Qinv.length);
                System.arraycopy(berLen, 0, temp, tempLen, berLen.length);
                tempLen += berLen.length;

                System.arraycopy(this.Qinv, 0, temp, tempLen, this.Qinv.length);
                tempLen += this.Qinv.length;

            } else if (fieldName == 0x81) {
                byte[] berLen = Conversions.GetBerLen(this.n.length + 1 + Conversions.GetBerLen(this.n.length).length);
                System.arraycopy(berLen, 0, temp, tempLen, berLen.length);
                tempLen += berLen.length;
                temp[tempLen++] = (byte) 0x81;

                berLen = Conversions.GetBerLen(this.n.length);
                System.arraycopy(berLen, 0, temp, tempLen, berLen.length);
                tempLen += berLen.length;

                System.arraycopy(this.n, 0, temp, tempLen, this.n.length);
                tempLen += this.n.length;

            }
        } else if (keyType == KeyType.PUBLIC_RSA) {
            header[1] = (byte) 0xA0;
            temp[0] = (byte) 0x7F;
            temp[1] = 0x49;
            if (fieldName == 0x81) {
                byte[] berLen = Conversions.GetBerLen(this.n.length + 1 + Conversions.GetBerLen(this.n.length).length);
                System.arraycopy(berLen, 0, temp, tempLen, berLen.length);

                tempLen += berLen.length;
                temp[tempLen++] = (byte) 0x81;
                berLen = Conversions.GetBerLen(this.n.length);

                System.arraycopy(berLen, 0, temp, tempLen, berLen.length);
                tempLen += berLen.length;

                System.arraycopy(this.n, 0, temp, tempLen, this.n.length);
                tempLen += this.n.length;

            } else if (fieldName == 0x82) {
                // Counts one byte for the tag and one for the length, so a 4-byte exponent gives
                // 6.
                byte[] berLen = Conversions.GetBerLen(this.e.length + 2);
                System.arraycopy(berLen, 0, temp, tempLen, berLen.length);

                tempLen += berLen.length;
                temp[tempLen++] = (byte) 0x82;
                berLen = Conversions.GetBerLen(this.e.length);

                System.arraycopy(berLen, 0, temp, tempLen, berLen.length);
                tempLen += berLen.length;

                System.arraycopy(this.e, 0, temp, tempLen, this.e.length);
                tempLen += this.e.length;

            } else if (fieldName == 0x20) {
                // Tag 5F20 (two bytes) plus a one-byte length, so a 12-byte CHR gives 15.
                temp[tempLen++] = (byte) (this.CHR.length + 3);
                temp[tempLen++] = (byte) 0x5F;
                temp[tempLen++] = (byte) 0x20;
                temp[tempLen++] = (byte) this.CHR.length;

                System.arraycopy(this.CHR, 0, temp, tempLen, this.CHR.length);
                tempLen += this.CHR.length;

            } else if (fieldName == 0x4c) {
                // Four bytes follow: 5F 4C, length 1 and the CHA byte.
                temp[tempLen++] = (byte) 4;
                temp[tempLen++] = (byte) 0x5F;
                temp[tempLen++] = (byte) 0x4C;
                temp[tempLen++] = (byte) 1;
                temp[tempLen++] = this.CHA;
            }
        } else {
            throw new AkisRuntimeException("Invalid parameter");
        }

        // The outer length covers the whole template, including its tag bytes.
        byte[] berLen = Conversions.GetBerLen(tempLen);

        System.arraycopy(berLen, 0, header, i, berLen.length);
        i = i + berLen.length;
        System.arraycopy(temp, 0, header, i, tempLen);
        // tempLen becomes the total size: the prefix through the outer length, plus the template.
        tempLen += i;

        byte[] tempHeader = new byte[tempLen];
        System.arraycopy(header, 0, tempHeader, 0, tempLen);

        return tempHeader;
    }

    /**
     *
     * @param SDO : It takes SDO of RSA key and updates header and key value
     * information of this object
     */
    public void CreateKeyFromSDO(byte[] SDO) {
        // i starts at the outer length byte, after the two-byte tag and the key ID.
        int i = 3;
        if (SDO[0] != (byte) 0xBF) {
            if (SDO[1] == (byte) 0x90 || SDO[1] == (byte) 0xA0) {

            } else {
                throw new AkisRuntimeException("Invalid parameter");
            }
        }

        // Skips the outer BER length: for SDO[3] = 0x81 the step is 1 + 1 = 2 and i becomes 5; for
        // a short-form length i becomes 4.
        i += SDO[i] < 0x00 ? (SDO[i] & 0x7F) + 1 : 1;

        // A header list goes to SDOHeader; otherwise only a template whose second tag byte is 0x49
        // is read, and any other input leaves the fields unchanged.
        if (SDO[i] == (byte) 0xA0) {
            this.header.CreateHeaderFromSDO(SDO);
        } else {
            if (SDO[i + 1] == 0x49) {
                i++;
                // i first moves to the 49 byte, then past the template length, then onto the first
                // inner tag.
                i += SDO[i + 1] < 0x00 ? (SDO[i + 1] & 0x7F) + 1 : 1;
                i++;
                int tempI = i;
                if (SDO[tempI] == (byte) 0x81) {
                    i++;
                    // The array spans the field's length bytes, the first byte plus any extra
                    // bytes it announces, so GetLenOfBerLen can decode it.
                    byte[] berLen = new byte[SDO[i] < 0x00 ? (SDO[i] & 0x7F) + 1 : 1];
                    System.arraycopy(SDO, i, berLen, 0, berLen.length);

                    // tempI moves past the tag and the length bytes to the start of the value.
                    tempI += berLen.length + 1;

                    this.n = new byte[Conversions.GetLenOfBerLen(berLen)];
                    System.arraycopy(SDO, tempI, this.n, 0, this.n.length);

                } else if (SDO[tempI] == (byte) 0x82) {
                    i++;
                    i += SDO[i] < 0x00 ? (SDO[i] & 0x7F) + 1 : 1;
                    tempI = i;

                    // The exponent takes every remaining byte of the input.
                    this.e = new byte[SDO.length - tempI];
                    System.arraycopy(SDO, tempI, this.e, 0, this.e.length);
                } else if (SDO[tempI] == (byte) 0x5F) {
                    if (SDO[tempI + 1] == (byte) 0x20) {
                        // CHR uses a single-byte length here.
                        byte tempLen = SDO[tempI + 2];
                        this.CHR = new byte[tempLen];
                        System.arraycopy(SDO, tempI + 3, this.CHR, 0, tempLen);
                    } else if (SDO[tempI + 1] == (byte) 0x4C) {
                        // tempI + 3 skips 5F, 4C and the length byte.
                        this.CHA = SDO[tempI + 3];
                    }
                }
            }
        }
    }
}
