/*
 * Builds three static lookup tables that turn a constant of TimestampType, SignatureType or
 * ESignatureType into a fixed number, read as table[constant.ordinal()]. Each table is as long as
 * its enum, and listed constants get numbers counting from 1 in the order of these assignments, so
 * results do not depend on the enums' actual ordinals. Constants not listed keep the default 0.
 * Every assignment sits in its own try block, so a constant absent from the enum at run time,
 * raising NoSuchFieldError, only leaves that slot 0 while the remaining entries still get filled.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.provider;

import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.signature.SignatureType;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampType;

class SignatureTypeIndexMap
{
    static final int timestampTypeIndex[];
    static final int signatureTypeIndex[];
    static final int eSignatureTypeIndex[];

    static {
        // Sized from values() so every ordinal is a valid index; for example, if
        // ARCHIVE_TIMESTAMP_V3 is present, timestampTypeIndex[ARCHIVE_TIMESTAMP_V3.ordinal()]
        // yields 7.
        timestampTypeIndex = new int[TimestampType.values().length];

        try {
            // Swallowing the error keeps the static initializer from failing, which would leave
            // the whole class unusable.
            timestampTypeIndex[TimestampType.CONTENT_TIMESTAMP.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {}
        try {
            timestampTypeIndex[TimestampType.SIGNATURE_TIMESTAMP.ordinal()] = 2;
        } catch (NoSuchFieldError ex) { }
        try {
            timestampTypeIndex[TimestampType.SIG_AND_REFERENCES_TIMESTAMP.ordinal()] = 3;
        } catch (NoSuchFieldError ex) { }
        try {
            timestampTypeIndex[TimestampType.REFERENCES_TIMESTAMP.ordinal()] = 4;
        } catch (NoSuchFieldError ex) { }
        try {
            // ARCHIVE_TIMESTAMP and its V2 and V3 forms get the distinct numbers 5, 6 and 7.
            timestampTypeIndex[TimestampType.ARCHIVE_TIMESTAMP.ordinal()] = 5;
        } catch (NoSuchFieldError ex) { }
        try {
            timestampTypeIndex[TimestampType.ARCHIVE_TIMESTAMP_V2.ordinal()] = 6;
        } catch (NoSuchFieldError ex) { }
        try {
            timestampTypeIndex[TimestampType.ARCHIVE_TIMESTAMP_V3.ordinal()] = 7;
        } catch (NoSuchFieldError ex) { }

        // Numbers run from 1 for ES_BES to 10 for ES_A; any SignatureType constant beyond these
        // ten maps to 0.
        signatureTypeIndex = new int[SignatureType.values().length];
        try {
            signatureTypeIndex[SignatureType.ES_BES.ordinal()] = 1;
        } catch (NoSuchFieldError ex) { }
        try {
            signatureTypeIndex[SignatureType.ES_EPES.ordinal()] = 2;
        } catch (NoSuchFieldError ex) { }
        try {
            signatureTypeIndex[SignatureType.ES_T.ordinal()] = 3;
        } catch (NoSuchFieldError ex) { }
        try {
            signatureTypeIndex[SignatureType.ES_C.ordinal()] = 4;
        } catch (NoSuchFieldError ex) { }
        try {
            signatureTypeIndex[SignatureType.ES_X_Type1.ordinal()] = 5;
        } catch (NoSuchFieldError ex) { }
        try {
            signatureTypeIndex[SignatureType.ES_X_Type2.ordinal()] = 6;
        } catch (NoSuchFieldError ex) { }
        try {
            signatureTypeIndex[SignatureType.ES_XL.ordinal()] = 7;
        } catch (NoSuchFieldError ex) { }
        try {
            signatureTypeIndex[SignatureType.ES_XL_Type1.ordinal()] = 8;
        } catch (NoSuchFieldError ex) { }
        try {
            signatureTypeIndex[SignatureType.ES_XL_Type2.ordinal()] = 9;
        } catch (NoSuchFieldError ex) { }
        try {
            signatureTypeIndex[SignatureType.ES_A.ordinal()] = 10;
        } catch (NoSuchFieldError ex) { }

        // Uses the same 1 to 10 numbering as signatureTypeIndex, so corresponding constants such
        // as TYPE_ESA and ES_A both map to 10.
        eSignatureTypeIndex = new int[ESignatureType.values().length];

        try {
            eSignatureTypeIndex[ESignatureType.TYPE_BES.ordinal()] = 1;
        } catch (NoSuchFieldError ex) { }
        try {
            eSignatureTypeIndex[ESignatureType.TYPE_EPES.ordinal()] = 2;
        } catch (NoSuchFieldError ex) { }
        try {
            eSignatureTypeIndex[ESignatureType.TYPE_EST.ordinal()] = 3;
        } catch (NoSuchFieldError ex) { }
        try {
            eSignatureTypeIndex[ESignatureType.TYPE_ESC.ordinal()] = 4;
        } catch (NoSuchFieldError ex) { }
        try {
            eSignatureTypeIndex[ESignatureType.TYPE_ESX_Type1.ordinal()] = 5;
        } catch (NoSuchFieldError ex) { }
        try {
            eSignatureTypeIndex[ESignatureType.TYPE_ESX_Type2.ordinal()] = 6;
        } catch (NoSuchFieldError ex) { }
        try {
            eSignatureTypeIndex[ESignatureType.TYPE_ESXLong.ordinal()] = 7;
        } catch (NoSuchFieldError ex) { }
        try {
            eSignatureTypeIndex[ESignatureType.TYPE_ESXLong_Type1.ordinal()] = 8;
        } catch (NoSuchFieldError ex) { }
        try {
            eSignatureTypeIndex[ESignatureType.TYPE_ESXLong_Type2.ordinal()] = 9;
        } catch (NoSuchFieldError ex) { }
        try {
            eSignatureTypeIndex[ESignatureType.TYPE_ESA.ordinal()] = 10;
        } catch (NoSuchFieldError ex) { }
    }

}
