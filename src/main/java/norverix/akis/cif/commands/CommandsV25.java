/*
 * Drives one card version's command set by building raw ISO 7816 APDU byte arrays and passing them
 * to the inherited sendCommand. File commands (create, select, read, update, erase, delete) share
 * lastFCI: every select method stores the returned FCI there, and the length-driven reads take the
 * file length from it, so a select has to come before them. Key and PIN objects are written and
 * read as SDO blocks through putDataSDO and getDataSDO. Crypto operations send an MSE SET (mseSet)
 * and then a PSO (pso). Secure messaging wraps and unwraps APDUs with K_SM_ENC, K_SM_MAC and SSC,
 * which activateSecureMsgingDeviceAuth derives and deactivateSecureMsging clears.
 */
package norverix.akis.cif.commands;

import java.util.ArrayList;
import java.util.List;

import javax.smartcardio.ResponseAPDU;

import norverix.akis.cif.akisExceptions.AkisCIFException;
import norverix.akis.cif.akisExceptions.AkisCardException;
import norverix.akis.cif.akisExceptions.AkisSWException;
import norverix.akis.cif.akisExceptions.UnsupportedVersionException;
import norverix.akis.cif.dataStructures.ARR;
import norverix.akis.cif.dataStructures.ActivationType;
import norverix.akis.cif.dataStructures.AkisKey;
import norverix.akis.cif.dataStructures.Algorithm;
import norverix.akis.cif.dataStructures.AuthenticationType;
import norverix.akis.cif.dataStructures.DF_EF;
import norverix.akis.cif.dataStructures.ECCKey;
import norverix.akis.cif.dataStructures.ECCParams;
import norverix.akis.cif.dataStructures.ECCPoint;
import norverix.akis.cif.dataStructures.FCI;
import norverix.akis.cif.dataStructures.FileAccessRules;
import norverix.akis.cif.dataStructures.FileDescriptor;
import norverix.akis.cif.dataStructures.FileLevel;
import norverix.akis.cif.dataStructures.FileTypes;
import norverix.akis.cif.dataStructures.GetDataModes;
import norverix.akis.cif.dataStructures.KeyType;
import norverix.akis.cif.dataStructures.LifeCycle;
import norverix.akis.cif.dataStructures.Manufacturer;
import norverix.akis.cif.dataStructures.P1P2;
import norverix.akis.cif.dataStructures.PIN;
import norverix.akis.cif.dataStructures.RSAKey;
import norverix.akis.cif.dataStructures.RSAKeyFields;
import norverix.akis.cif.dataStructures.SDOHeader;
import norverix.akis.cif.dataStructures.SymmetricKey;
import norverix.akis.cif.dataStructures.Version;
import norverix.akis.cif.functions.Conversions;
import norverix.akis.cif.functions.Crypto;
import norverix.akis.cif.functions.ICommandTransmitter;

public class CommandsV25 extends AbstractAkisCommands {

    protected byte deletableKeyType = 0;
    protected byte undeletableKeyType = 1;
    /**
     * Session encryption key for secure messaging. generateSecureMessagingKey replaces it with a
     * 32-byte SHA-256 output. It is the AES key for block 87 and for encrypting the SSC into the
     * CBC IV.
     */
    protected byte[] K_SM_ENC = new byte[32];
    /**
     * Session MAC key for secure messaging, also a 32-byte SHA-256 output. createDataBlock8E uses
     * it to compute the checksum of outgoing commands, and createDecryptedCommand uses it to check
     * the checksum of responses.
     */
    protected byte[] K_SM_MAC = new byte[32];
    /**
     * 16-byte send sequence counter. The first 8 bytes of one counter input and the first 8 of the
     * other are joined into it. It is incremented before each wrap and each unwrap, prefixed to
     * every MAC input, and encrypted to form the CBC IV.
     */
    protected byte[] SSC = new byte[16];

    /**
     * Fills the version-specific parameter tables that later methods read. putData targets come
     * from putDataParam, and the P1/P2 pairs in pso_param are passed to pso by sign, decrypt,
     * symmetricOperation, cryptographicChecksum, hash, activate and VerifyCertificate.
     */
    public CommandsV25(ICommandTransmitter cmdTransmitter, Version v) {
        super(cmdTransmitter, v);
        phaseBytePosition = 3;

        fileAccessRules = new FileAccessRules((byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x00);
        fileTypes = new FileTypes((byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01);

        // Each P1P2 here becomes the P1 and P2 of a PUT DATA command when it is passed to putData.
        putDataParam.cardLabel = new P1P2((byte) 0x01, (byte) 0x06);
        putDataParam.userInfo = new P1P2((byte) 0x01, (byte) 0x09);
        putDataParam.setBaudRate = new P1P2((byte) 0x01, (byte) 0x0A);

        putDataParam.company = new P1P2((byte) 0x01, (byte) 0x0D);
        putDataParam.applicationUnit = new P1P2((byte) 0x01, (byte) 0x0E);
        putDataParam.cardSerialNumber = new P1P2((byte) 0x01, (byte) 0x0F);
        putDataParam.currentDate = new P1P2((byte) 0x01, (byte) 0x10);
        putDataParam.atrOptionalBytes = new P1P2((byte) 0x01, (byte) 0x11);

        // Operation selectors for pso. sign uses cds, decrypt and symmetric decryption use dec,
        // symmetric encryption uses enc, checksums use ccc, hashing uses hash, and certificate
        // verification and activation use cer. The vds and vcc entries are not used in this class.
        pso_param.cds = new P1P2((byte) 0x9E, (byte) 0x9A);
        pso_param.vds = new P1P2((byte) 0x00, (byte) 0xA8);
        pso_param.ccc = new P1P2((byte) 0x8E, (byte) 0x80);
        pso_param.vcc = new P1P2((byte) 0x00, (byte) 0xA2);
        pso_param.enc = new P1P2((byte) 0x82, (byte) 0x80);
        pso_param.dec = new P1P2((byte) 0x80, (byte) 0x82);
        pso_param.hash = new P1P2((byte) 0x90, (byte) 0x80);
        pso_param.cer = new P1P2((byte) 0x00, (byte) 0xAE);
    }

    /**
     * Builds an FCP template in a 100-byte scratch buffer and sends it behind a 5-byte command
     * header. The template starts with the FCP tag and a length placeholder, then the FDB under
     * 0x82, an optional FID under 0x83, an optional 0x87 FID, and the ARR under 0xA1. A DF name
     * follows for dedicated files, and SFI and size tags follow for EF types. The whole template
     * has to fit in the 100 bytes, and every length is a single byte.
     */
    @Override
    public void createFile(FCI FCI) throws AkisCIFException, AkisSWException, AkisCardException {
        byte[] CFile = {};
        byte[] FCI_2;
        FCI_2 = new byte[100];
        int len;
        if (FCI == null || FCI.getFDB() == null || FCI.getARR() == null)
            throw new AkisCIFException("Invalid parameter");
        // The first FDB byte decides which optional tags follow. Only a dedicated-file value adds
        // the DF name, and only the binary and record types add SFI and size.
        byte fdb_type = FCI.getFDB()[0];
        FCI_2[0] = FCI.FCP_62;
        FCI_2[1] = 0; // length
        FCI_2[2] = (byte) 0x82;
        FCI_2[3] = (byte) FCI.getFDB().length;
        System.arraycopy(FCI.getFDB(), 0, FCI_2, 4, FCI.getFDB().length);

        len = 4 + FCI.getFDB().length;
        if (FCI.getFID() != null) {
            FCI_2[len++] = (byte) 0x83;
            FCI_2[len++] = 0x02;
            FCI_2[len++] = FCI.getFID()[0];
            FCI_2[len++] = FCI.getFID()[1];
        }
        if (FCI.getFCI_FID() != null) {
            FCI_2[len++] = (byte) 0x87;
            FCI_2[len++] = 0x02;
            FCI_2[len++] = FCI.getFCI_FID()[0];
            FCI_2[len++] = FCI.getFCI_FID()[1];
        }
        FCI_2[len++] = (byte) 0xA1;
        // The ARR is serialised twice, once for its length and once for the copy. Its length byte
        // is a single byte, so an ARR longer than 255 bytes cannot be described.
        int arrlen = FCI.getARR().toByteArray().length;
        FCI_2[len++] = (byte) arrlen;
        System.arraycopy(FCI.getARR().toByteArray(), 0, FCI_2, len, arrlen);
        len += arrlen;
        // The DF name goes under tag 0x84 only for dedicated files. For any other descriptor a
        // name set on the FCI is ignored.
        if (fdb_type == FileDescriptor.DedicatedFile.getValue() && FCI.getDFName() != null) {
            FCI_2[len++] = (byte) 0x84;
            FCI_2[len++] = (byte) FCI.getDFName().length;
            System.arraycopy(FCI.getDFName(), 0, FCI_2, len, FCI.getDFName().length);
            len += FCI.getDFName().length;
        }
        // For EFs an SFI tag 0x88 is always written: with a length of 1 and the SFI when it is
        // nonzero, or with a length of 0 when the SFI is 0.
        if (fdb_type == FileDescriptor.Binary.getValue() || fdb_type == FileDescriptor.FixedRecord.getValue() || fdb_type == FileDescriptor.VarRecord.getValue() || fdb_type == FileDescriptor.FixedCycRecord.getValue()) {
            if (FCI.getSFI() != 0) {
                FCI_2[len++] = (byte) 0x88;
                FCI_2[len++] = 0x01;
                FCI_2[len++] = FCI.getSFI();
            } else {
                FCI_2[len++] = (byte) 0x88;
                FCI_2[len++] = 0x00;
            }
            // A file length of -1 means no size tag. Otherwise the length is written big-endian in
            // two bytes, so it has to fit in 16 bits; 300 becomes 01 2C.
            if (FCI.getFileLength() != -1) {
                FCI_2[len++] = (byte) 0x81;
                FCI_2[len++] = 0x02;
                FCI_2[len++] = (byte) (FCI.getFileLength() >> 8);
                FCI_2[len++] = (byte) FCI.getFileLength();
            }
        }
        // The inner length is patched only now, because it counts everything after the tag and its
        // own byte. Example: FDB of 1 byte, FID, a 3-byte ARR and a binary EF with SFI 0 and
        // length 0x0100 give len 20, a template length byte of 18, and a 25-byte command with Lc
        // 20.
        FCI_2[1] = (byte) (len - 2);
        byte[] cmd = new byte[5 + len];
        // The first five bytes come from the CFile header template. Index 4 is then overwritten
        // with the template length as Lc.
        System.arraycopy(CFile, 0, cmd, 0, 5);
        cmd[4] = (byte) len;
        System.arraycopy(FCI_2, 0, cmd, 5, len);

        sendCommand(cmd);
    }

    @Override
    public void createBinaryEFbyFID(byte[] fid, FileTypes.FileType ft, FileAccessRules.FileAccessRule far) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void createBinaryEFbySFI(byte[] fid, byte sfi, FileTypes.FileType ft, FileAccessRules.FileAccessRule far) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void createDFbyFID(byte[] fid, FileTypes.FileType ft, FileAccessRules.FileAccessRule far) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void createDFbyName(byte[] aid, byte[] name, FileTypes.FileType ft, FileAccessRules.FileAccessRule far) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void deleteCurrent() throws AkisSWException, AkisCardException, AkisCIFException {
        sendCommand(new byte[]{});
    }

    /**
     * Delegates to deleteByFIDUnderDF. The command depends only on the FID and the file level, not
     * on whether the parent is the MF.
     */
    @Override
    public void deleteByFIDUnderMF(byte[] fid, FileLevel fl) throws AkisSWException, AkisCardException, AkisCIFException {
        deleteByFIDUnderDF(fid, fl);
    }

    /**
     * Sends DELETE FILE (INS 0xE4) with the 2-byte FID as data and a trailing zero Le. P1 is 0x01
     * for a DF and 0x02 for any other level. fid needs at least two bytes.
     */
    @Override
    public void deleteByFIDUnderDF(byte[] fid, FileLevel fl) throws AkisSWException, AkisCardException, AkisCIFException {
        byte deleteMode = (byte) (fl == FileLevel.DF ? 0x01 : 0x02);

        byte[] deleteCmd = {0x00, (byte) 0xE4, deleteMode, 0x00, 0x02, fid[0], fid[1], 0x00};
        sendCommand(deleteCmd);
    }

    /**
     * The command is a 5-byte header from cFile, the name as data, and a trailing 0x00. Index 4
     * carries the name length as Lc, so names are limited to 255 bytes.
     */
    @Override
    public void deleteDFByName(byte[] name) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] delete;
        byte[] cFile = {};
        int len = 5 + name.length + 1;
        delete = new byte[len];
        cFile[4] = (byte) name.length;
        System.arraycopy(cFile, 0, delete, 0, 5);
        System.arraycopy(name, 0, delete, 5, name.length);
        delete[len - 1] = 0x00;

        sendCommand(delete);
    }

    /**
     * Uses the same layout as deleteDFByName but carries a FID path. The path length becomes Lc,
     * and fl does not change the command.
     */
    @Override
    public void deleteByFIDPathFromMF(byte[] fidPath, FileLevel fl) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] delete;
        byte[] cFile = {};
        int len = 5 + fidPath.length + 1;
        delete = new byte[len];
        cFile[4] = (byte) fidPath.length;
        System.arraycopy(cFile, 0, delete, 0, 5);
        System.arraycopy(fidPath, 0, delete, 5, fidPath.length);
        delete[len - 1] = 0x00;

        sendCommand(delete);
    }

    /**
     * Identical in layout to deleteByFIDPathFromMF. The header template alone tells the two apart.
     */
    @Override
    public void deleteByFIDPathFromDF(byte[] fidPath, FileLevel fl) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] delete;
        byte[] cFile = {};
        int len = 5 + fidPath.length + 1;
        delete = new byte[len];
        cFile[4] = (byte) fidPath.length;
        System.arraycopy(cFile, 0, delete, 0, 5);
        System.arraycopy(fidPath, 0, delete, 5, fidPath.length);
        delete[len - 1] = 0x00;

        sendCommand(delete);
    }

    @Override
    public void deleteByNamePathFromMF(byte[] namePath, FileLevel fl) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void deleteByNamePathFromDF(byte[] namePath, FileLevel fl) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void deleteParentDF() throws AkisSWException, AkisCardException, AkisCIFException {
        sendCommand(new byte[]{});
    }

    /**
     * SELECT (INS 0xA4) of FID 3F00 with P1 0. The response is stored in lastFCI, which
     * readBinaryFile and ReadRecord later consult for the file length, and it is also returned as
     * a new FCI.
     */
    @Override
    public FCI selectMF() throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] res = sendCommand(new byte[]{0x00, (byte) 0xA4, 0x00, 0x00, 0x02, 0x3F, 0x00, 0x00}).getData();
        lastFCI.setFCI(res);
        return new FCI(res);
    }

    /**
     * Copies the two FID bytes into positions 5 and 6 of the command template, which is the data
     * field after the 5-byte header. The response then updates lastFCI.
     */
    @Override
    public FCI selectFileUnderMF(byte[] filefid) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] cmd;
        byte[] res;
        cmd = new byte[]{};
        cmd[5] = filefid[0];
        cmd[6] = filefid[1];
        res = sendCommand(cmd).getData();
        lastFCI.setFCI(res);
        return new FCI(res);
    }

    @Override
    public FCI selectChildDF(byte[] filefid) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] cmd;
        byte[] res;
        cmd = new byte[]{};
        cmd[5] = filefid[0];
        cmd[6] = filefid[1];
        res = sendCommand(cmd).getData();
        lastFCI.setFCI(res);
        return new FCI(res);
    }

    /**
     * SELECT with P1 0x02, which selects an EF under the current DF. The FID occupies the 2-byte
     * data field, and the response becomes lastFCI.
     */
    @Override
    public FCI selectEFUnderDF(byte[] filefid) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] cmd;
        byte[] res;
        cmd = new byte[]{0x00, (byte) 0xA4, 0x02, 0x00, 0x02, 0x00, 0x00, 0x00};
        cmd[5] = filefid[0];
        cmd[6] = filefid[1];
        res = sendCommand(cmd).getData();
        lastFCI.setFCI(res);
        return new FCI(res);
    }

    /**
     * Selects the parent of the current DF with a fixed command and records the resulting FCI in
     * lastFCI like the other selects.
     */
    @Override
    public FCI selectParentDF() throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] res = sendCommand(new byte[]{}).getData();
        lastFCI.setFCI(res);
        return new FCI(res);
    }

    /**
     * SELECT with P1 0x04 selects by DF name. Example: a 7-byte name gives a 13-byte command: five
     * header bytes with Lc 7, the name, and Le 0.
     */
    @Override
    public FCI selectDFByName(byte[] filename) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] cmd;
        byte[] res;
        byte[] cFile = {0x00, (byte) 0xA4, 0x04, 0x00, 0x00};
        cFile[4] = (byte) filename.length;
        cmd = new byte[5 + filename.length + 1];
        System.arraycopy(cFile, 0, cmd, 0, 5);
        System.arraycopy(filename, 0, cmd, 5, filename.length);
        cmd[5 + filename.length] = 0x00;
        res = sendCommand(cmd).getData();
        lastFCI.setFCI(res);
        return new FCI(res);
    }

    /**
     * Path select from the MF. Header plus path plus trailing Le, with the path length as Lc, so
     * the path may not exceed 255 bytes.
     */
    @Override
    public FCI selectFromMFByPath(byte[] filepath) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] cmd;
        byte[] res;
        byte[] cFile = {};
        cFile[4] = (byte) filepath.length;
        cmd = new byte[5 + filepath.length + 1];
        System.arraycopy(cFile, 0, cmd, 0, 5);
        System.arraycopy(filepath, 0, cmd, 5, filepath.length);
        cmd[5 + filepath.length] = 0x00;
        res = sendCommand(cmd).getData();
        lastFCI.setFCI(res);
        return new FCI(res);
    }

    @Override
    public FCI selectFromDFByPath(byte[] filepath) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] cmd;
        byte[] res;
        byte[] cFile = {};
        cFile[4] = (byte) filepath.length;
        cmd = new byte[5 + filepath.length + 1];
        System.arraycopy(cFile, 0, cmd, 0, 5);
        System.arraycopy(filepath, 0, cmd, 5, filepath.length);
        cmd[5 + filepath.length] = 0x00;
        res = sendCommand(cmd).getData();
        lastFCI.setFCI(res);
        return new FCI(res);
    }

    /**
     * Selects the EF and reads it whole. readBinaryFile(length) takes its clamp from lastFCI,
     * which the select has just replaced, so the two lengths agree. Returns null when the FCI
     * reports a length of 0 or less.
     */
    @Override
    public byte[] readFileBySelectingUnderActiveDF(byte[] efFID) throws AkisSWException, AkisCardException, AkisCIFException {
        FCI fci = selectEFUnderDF(efFID);
        int length = fci.getFileLength();
        byte[] res = null;
        if (length > 0) {
            res = new byte[length];
            res = readBinaryFile(length);
        }

        return res;
    }

    @Override
    public byte[] readBinaryFile(int length) throws AkisSWException, AkisCardException, AkisCIFException {
        return readBinaryFile(0, length);
    }

    /**
     * Reads length bytes from offset of the currently selected file in chunks of at most 208
     * bytes. The length is first clamped to the end of the file in lastFCI. Returns null when the
     * clamped length is 0 or negative. Example: a file size of 500 with offset 400 and length 200
     * reads only 100 bytes.
     */
    @Override
    public byte[] readBinaryFile(int offset, int length) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] data = null;

        int leftCount = 0;
        int maxSize = 0;
        int readCount = 0;
        byte[] tempData;

        // The clamp relies on lastFCI, so one of the select methods has to run first. Otherwise
        // the length comes from whatever file was selected before.
        int fileSize = lastFCI.getFileLength();

        if (fileSize < offset + length) {
            length = (fileSize - offset);
        }

        // P1 and P2 can carry only offsets below 32768, because a set top bit of P1 would select
        // the SFI form. Reads reaching that far use a command that carries the offset at bytes 7-8
        // and Le at byte 9.
        if (offset + length >= 32768) {

            data = new byte[length];
            byte[] offsetCmd = {};
            leftCount = length;

            int j = 0;

            while (leftCount > 0) {

                offsetCmd[7] = (byte) (offset >> 8);
                offsetCmd[8] = (byte) (offset);
                // Each request asks for at most 208 bytes. Example: 500 bytes are requested as
                // 208, 208 and 84 when the card returns every byte asked for.
                maxSize = leftCount > 208 ? 208 : leftCount;
                offsetCmd[9] = (byte) maxSize;

                tempData = sendCommand(offsetCmd).getData();
                readCount = tempData.length;

                // Copies no more than is still missing, so a response longer than the request
                // cannot overrun data. leftCount and the offset then advance by the count actually
                // returned.
                if (leftCount > readCount)
                    System.arraycopy(tempData, 0, data, j, readCount);
                else
                    System.arraycopy(tempData, 0, data, j, leftCount);

                leftCount = leftCount - readCount;
                j += readCount;
                offset += readCount;
            }
        } else if (length > 0) {

            data = new byte[length];
            byte[] offsetCmd = {0x00, (byte) 0xB0, 0x00, 0x00, 0x00};
            leftCount = length;

            int j = 0;

            while (leftCount > 0) {
                // Short form of READ BINARY (INS 0xB0): the 15-bit offset is split into P1 (high
                // byte) and P2 (low byte). Offset 300 gives P1 0x01 and P2 0x2C.
                offsetCmd[2] = (byte) ((0xFF00 & offset) >> 8);
                offsetCmd[3] = (byte) (0x00FF & offset);
                maxSize = leftCount > 208 ? 208 : leftCount;
                offsetCmd[4] = (byte) maxSize;
                tempData = sendCommand(offsetCmd).getData();
                readCount = tempData.length;
                if (leftCount > readCount)
                    System.arraycopy(tempData, 0, data, j, readCount);
                else
                    System.arraycopy(tempData, 0, data, j, leftCount);
                leftCount = leftCount - readCount;
                j += readCount;
                offset += readCount;
            }

        }

        return data;
    }

    /**
     * Wraps the single id as P1P2 {0x00, id} for the p1p2 overload. That routes reads below 32768
     * bytes to the short-EF form.
     */
    @Override
    public byte[] readBinaryFile(int offset, int length, byte id) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] p1p2 = {0x00, 0x00};
        p1p2[1] = id;
        return readBinaryFile(offset, length, p1p2);
    }

    /**
     * Reads without consulting lastFCI, so the length is not clamped here. A length of 32768 or
     * more uses the extended command with the given P1P2 and the offset in the data field. A
     * length of 0 or less returns null.
     */
    @Override
    public byte[] readBinaryFile(int offset, int length, byte[] p1p2) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] data = null;
        int leftCount = 0;
        int maxSize = 0;
        int readCount = 0;
        byte[] tempData;

        if (length >= 32768) {

            data = new byte[length];
            byte[] offsetCmd = {};
            offsetCmd[2] = p1p2[0];
            offsetCmd[3] = p1p2[1];
            leftCount = length;

            int j = 0;

            while (leftCount > 0) {

                offsetCmd[7] = (byte) (offset >> 8);
                offsetCmd[8] = (byte) (offset);
                maxSize = leftCount > 208 ? 208 : leftCount;
                offsetCmd[9] = (byte) maxSize;

                tempData = sendCommand(offsetCmd).getData();
                readCount = tempData.length;

                if (leftCount > readCount)
                    System.arraycopy(tempData, 0, data, j, readCount);
                else
                    System.arraycopy(tempData, 0, data, j, leftCount);

                leftCount = leftCount - readCount;
                j += readCount;
                offset += readCount;
            }
        } else if (length > 0) {

            // The short form needs P1 to be 0 and an SFI of 0-31 in P2, because the top three bits
            // of P2 must be clear. Anything else is rejected before a command is sent.
            if ((p1p2[0] != 0x00) || ((p1p2[1] & 0xE0) != 0x00)) {
                throw new AkisCIFException("Invalid parameter");
            }
            data = new byte[length];
            byte[] offsetCmd = {};
            leftCount = length;

            int j = 0;

            while (leftCount > 0) {

                // P1 is the SFI with bit 0x80 set, which selects short-EF addressing. P2 then
                // carries only the low byte of offset, so the offsets reachable this way run from
                // 0 to 255.
                offsetCmd[2] = (byte) (p1p2[1] | 0x80);
                offsetCmd[3] = (byte) (offset);
                maxSize = leftCount > 208 ? 208 : leftCount;
                offsetCmd[4] = (byte) maxSize;

                tempData = sendCommand(offsetCmd).getData();
                readCount = tempData.length;

                if (leftCount > readCount)
                    System.arraycopy(tempData, 0, data, j, readCount);
                else
                    System.arraycopy(tempData, 0, data, j, leftCount);

                leftCount = leftCount - readCount;
                j += readCount;
                offset += readCount;
            }
        }

        return data;
    }

    @Override
    public byte[] readRecordFile(byte recordOffset) throws AkisSWException, AkisCardException, AkisCIFException {
        return ReadRecord(recordOffset, (byte) 0);
    }

    @Override
    public byte[] readRecordFile(byte recordOffset, byte sfi) throws AkisSWException, AkisCardException, AkisCIFException {
        return ReadRecord(recordOffset, sfi);
    }

    /**
     * A nonzero recordOffset reads that one record. Record 0 reads records 1, 2, 3 and so on until
     * the bytes gathered reach the file length in lastFCI. P2 is sfi<<3|0x04, and SFI 0 addresses
     * the current EF. Example: a 30-byte file of 10-byte records needs records 1 to 3.
     */
    protected byte[] ReadRecord(byte recordOffset, byte sfi) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] data;
        if (recordOffset != 0) {
            data = A_ReadRecord(recordOffset, (byte) (sfi << 3 | 0x04));
        } else {
            // The whole-file path sizes its buffer from lastFCI, so the record file has to be the
            // one selected last. With a length of 0 it returns an empty array without sending
            // anything.
            int fileLength = lastFCI.getFileLength();
            data = new byte[fileLength];
            int counter = 0;
            int recordNum;
            byte[] tempData;
            int dataPointer = 1;
            while (counter < fileLength) {
                tempData = A_ReadRecord((byte) dataPointer, (byte) (sfi << 3 | 0x04));
                recordNum = tempData.length;
                System.arraycopy(tempData, 0, data, counter, recordNum);
                counter += recordNum;
                dataPointer++;
            }
        }
        return data;
    }

    /**
     * Puts the record number in P1 and the caller's P2 into the record template and returns only
     * the response data. The array allocated first is replaced by the one returned from getData.
     */
    protected byte[] A_ReadRecord(byte recordOffset, byte p2) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] cmdArray = {};
        cmdArray[2] = recordOffset;
        cmdArray[3] = p2;
        ResponseAPDU resp = sendCommand(cmdArray);
        byte[] data = new byte[resp.getData().length];
        data = resp.getData();
        return data;
    }

    @Override
    public void updateBinaryFile(byte[] data) throws AkisSWException, AkisCardException, AkisCIFException {
        updateBinaryFile(data, 0);
    }

    /**
     * Writes data starting at offset of the current file in several commands. Empty data sends
     * nothing. Example: 400 bytes at offset 0 in the short form go out as 196, 196 and 8 bytes at
     * offsets 0, 196 and 392.
     */
    @Override
    public void updateBinaryFile(byte[] data, int offset) throws AkisSWException, AkisCardException, AkisCIFException {
        int readCount = data.length;
        int counter = 0;
        int maxSize;
        int tempSize = 0;
        byte[] cmdArray;

        // When the write reaches offset 32768 or beyond, the offset moves to bytes 7-8 and the
        // chunk length to byte 10, ahead of the data at 11. Chunks are 190 bytes and Lc is
        // chunk+6; a 190-byte chunk gives Lc 196.
        if (offset + readCount >= 32768) {

            byte[] writeCmd = {};

            while (readCount > 0) {

                writeCmd[7] = (byte) (offset >> 8);
                writeCmd[8] = (byte) (offset);
                maxSize = readCount > 190 ? 190 : readCount;
                writeCmd[10] = (byte) maxSize;
                tempSize = maxSize + 11;
                writeCmd[4] = (byte) (tempSize - 5);

                cmdArray = new byte[tempSize];
                System.arraycopy(writeCmd, 0, cmdArray, 0, 11);
                System.arraycopy(data, counter, cmdArray, 11, maxSize);
                sendCommand(cmdArray);

                counter += maxSize;
                readCount -= maxSize;
                offset += maxSize;
            }
        } else if (readCount > 0) {

            byte[] writeCmd = {};

            while (readCount > 0) {

                writeCmd[2] = (byte) ((0xFF00 & offset) >> 8);
                writeCmd[3] = (byte) (0x00FF & offset);


                // Short form: the offset goes in P1/P2 and each command carries up to 196 data
                // bytes with Lc equal to the chunk size.
                maxSize = readCount > 196 ? 196 : readCount;
                tempSize = maxSize + 5;
                writeCmd[4] = (byte) maxSize;

                cmdArray = new byte[tempSize];
                System.arraycopy(writeCmd, 0, cmdArray, 0, 5);
                System.arraycopy(data, counter, cmdArray, 5, maxSize);
                sendCommand(cmdArray);

                counter += maxSize;
                readCount -= maxSize;
                offset += maxSize;
            }
        }
    }

    /**
     * Wraps the single id as P1P2 {0x00, id} so that writes below 32768 bytes use the short-EF
     * form of the p1p2 overload.
     */
    @Override
    public void updateBinaryFile(byte[] data, int offset, byte id) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] p1p2 = {0x00, 0x00};
        p1p2[1] = id;
        updateBinaryFile(data, offset, p1p2);
    }

    /**
     * Unlike the two-argument overload, the choice between forms depends on the data length alone.
     * For 32768 bytes or more, the caller's P1P2 goes into every chunk and the offset goes into
     * bytes 7-8.
     */
    @Override
    public void updateBinaryFile(byte[] data, int offset, byte[] p1p2) throws AkisSWException, AkisCardException, AkisCIFException {
        int readCount = data.length;
        int counter = 0;
        int maxSize;
        int tempSize = 0;
        byte[] cmdArray;

        if (readCount >= 32768) {

            byte[] writeCmd = {};


            while (readCount > 0) {
                writeCmd[2] = p1p2[0];
                writeCmd[3] = p1p2[1];

                writeCmd[7] = (byte) (offset >> 8);
                writeCmd[8] = (byte) (offset);
                maxSize = readCount > 190 ? 190 : readCount;
                writeCmd[10] = (byte) maxSize;
                tempSize = maxSize + 11;
                writeCmd[4] = (byte) (tempSize - 5);

                cmdArray = new byte[tempSize];
                System.arraycopy(writeCmd, 0, cmdArray, 0, 11);
                System.arraycopy(data, counter, cmdArray, 11, maxSize);
                sendCommand(cmdArray);

                counter += maxSize;
                readCount -= maxSize;
                offset += maxSize;
            }
        } else if (readCount > 0) {

            byte[] writeCmd = {};

            // The short-EF form accepts only P1 0 and an SFI of 0-31. P1 becomes SFI|0x80 and P2
            // the low byte of the offset, so offsets past 255 cannot be addressed.
            if ((p1p2[0] != 0x00) || ((p1p2[1] & 0xE0) != 0x00)) {
                throw new AkisCIFException("Invalid parameter");
            }

            while (readCount > 0) {
                writeCmd[2] = (byte) (p1p2[1] | 0x80);
                writeCmd[3] = (byte) (offset);

                maxSize = readCount > 196 ? 196 : readCount;
                tempSize = maxSize + 5;
                writeCmd[4] = (byte) maxSize;

                cmdArray = new byte[tempSize];
                System.arraycopy(writeCmd, 0, cmdArray, 0, 5);
                System.arraycopy(data, counter, cmdArray, 5, maxSize);
                sendCommand(cmdArray);

                counter += maxSize;
                readCount -= maxSize;
                offset += maxSize;
            }
        }
    }

    @Override
    public void updateRecordFile(byte recordOffset, byte[] data) throws AkisSWException, AkisCardException, AkisCIFException {
        UpdateRecord(recordOffset, data, (byte) 0);
    }

    @Override
    public void updateRecordFile(byte recordOffset, byte[] data, byte sfi) throws AkisSWException, AkisCardException, AkisCIFException {
        UpdateRecord(recordOffset, data, sfi);
    }

    /**
     * Overwrites one record with a single command. P1 is the record number and P2 is sfi<<3|0x04,
     * with SFI 0 meaning the current EF. Null data is rejected, and data longer than 255 bytes
     * does not fit the one-byte Lc.
     */
    protected void UpdateRecord(byte recordOffset, byte[] data, byte sfi) throws AkisCIFException, AkisSWException, AkisCardException {
        byte[] writeCmd;
        byte[] cmdArray;
        writeCmd = new byte[]{};
        if (data == null)
            throw new AkisCIFException("Invalid parameter");
        writeCmd[2] = recordOffset;
        writeCmd[3] = (byte) (sfi << 3 | 0x04);
        writeCmd[4] = (byte) data.length;

        cmdArray = new byte[5 + data.length];
        System.arraycopy(writeCmd, 0, cmdArray, 0, 5);
        System.arraycopy(data, 0, cmdArray, 5, data.length);

        sendCommand(cmdArray);
    }

    @Override
    public void appendRecordFile(byte[] data) throws AkisSWException, AkisCardException, AkisCIFException {
        AppendRecord(data, (byte) 0);
    }

    @Override
    public void appendRecordFile(byte[] data, byte sfi) throws AkisSWException, AkisCardException, AkisCIFException {
        AppendRecord(data, sfi);
    }

    /**
     * Appends a record. P2 is sfi<<3 with the low three bits clear, and no record number is sent.
     * Null data is rejected, and Lc is a single byte.
     */
    protected void AppendRecord(byte[] data, byte sfi) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] writeCmd;
        byte[] cmdArray;
        writeCmd = new byte[]{};
        if (data == null)
            throw new AkisCIFException("Invalid parameter");
        writeCmd[3] = (byte) (sfi << 3);
        writeCmd[4] = (byte) data.length;

        cmdArray = new byte[5 + data.length];
        System.arraycopy(writeCmd, 0, cmdArray, 0, 5);
        System.arraycopy(data, 0, cmdArray, 5, data.length);

        sendCommand(cmdArray);
    }

    /**
     * Erases from offset 0 using the length-0 form, so no end address is sent.
     */
    @Override
    public void eraseBinaryFile() throws AkisSWException, AkisCardException, AkisCIFException {
        eraseBinaryFile(0);
    }

    @Override
    public void eraseBinaryFile(int offset) throws AkisSWException, AkisCardException, AkisCIFException {
        eraseBinaryFile(offset, 0);
    }

    /**
     * Offsets of 32768 or more carry the start at bytes 7-8 and the end at bytes 11-12. Smaller
     * offsets use P1/P2 for the start. A negative offset sends nothing. The end address is offset
     * plus length.
     */
    @Override
    public void eraseBinaryFile(int offset, int length) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] cmd0;
        byte[] cmd1;
        int endAddress = offset + length;

        if (offset >= 32768) {
            cmd0 = new byte[]{};
            cmd1 = new byte[]{};

            // For the two V22 versions the class byte of both candidate commands becomes 0x80
            // before either is sent.
            if (version == Version.V22_UEKAE_INF || version == Version.V22_UEKAE_NXP) {
                cmd0[0] = (byte) 0x80;
                cmd1[0] = (byte) 0x80;
            }

            // A length of 0 selects cmd0, which carries only the start offset and no end address.
            if (length == 0) {
                cmd0[7] = (byte) (offset >> 8);
                cmd0[8] = (byte) offset;
                sendCommand(cmd0);
            } else {

                cmd1[7] = (byte) (offset >> 8);
                cmd1[8] = (byte) offset;
                cmd1[11] = (byte) (endAddress >> 8);
                cmd1[12] = (byte) endAddress;

                sendCommand(cmd1);
            }
        } else if (offset >= 0) {
            cmd0 = new byte[]{};
            cmd1 = new byte[]{};

            if (version == Version.V22_UEKAE_INF || version == Version.V22_UEKAE_NXP) {
                cmd0[0] = (byte) 0x80;
                cmd1[0] = (byte) 0x80;
            }

            if (length == 0) {

                cmd0[2] = (byte) ((offset & 0xFF00) >> 8);
                cmd0[3] = (byte) (offset & 0x00FF);
                sendCommand(cmd0);
            } else {

                cmd1[2] = (byte) ((offset & 0xFF00) >> 8);
                cmd1[3] = (byte) (offset & 0x00FF);
                // The end address becomes a 1-byte data field when it is at most 0xFF, and a
                // 2-byte field otherwise. Example: offset 16, length 100 gives end 116, Lc 1 and
                // data 0x74. Offset 200, length 100 gives end 300, Lc 2 and data 01 2C.
                if (endAddress <= 0xFF) {
                    cmd1[4] = (byte) 0x01;
                    cmd1[5] = (byte) (0xFF & endAddress);
                } else {
                    cmd1[4] = (byte) 0x02;
                    cmd1[5] = (byte) ((endAddress & 0xFF00) >> 8);
                    cmd1[6] = (byte) (0x00FF & endAddress);
                }
                sendCommand(cmd1);
            }
        }
    }

    /**
     * Wraps id as P1P2 {0x00, id} and delegates to the p1p2 overload.
     */
    @Override
    public void eraseBinaryFile(int offset, int length, byte id) throws AkisCIFException, AkisSWException, AkisCardException {
        eraseBinaryFile(offset, length, new byte[]{0x00, id});
    }

    /**
     * Unlike the two-argument form, there is no length-0 case here: the end address offset+length
     * is sent even when it equals the start. A null p1p2 is rejected.
     */
    @Override
    public void eraseBinaryFile(int offset, int length, byte[] p1p2) throws AkisCIFException, AkisSWException, AkisCardException {
        int endAddress = length + offset;
        byte[] cmd0;
        if (p1p2 == null)
            throw new AkisCIFException("Invalid parameter");

        // Offsets of 32768 or more use a 14-byte command with the caller's P1/P2, the start at
        // bytes 7-8 and the end at bytes 11-12.
        if (offset >= 32768) {
            cmd0 = new byte[]{(byte) 0x80, (byte) 0x0F, p1p2[0], p1p2[1], 0x04, 0x54, 0x02, 0x00, 0x00, 0x54, 0x02, 0x00, 0x00, 0x00};
            if (version == Version.V22_UEKAE_INF || version == Version.V22_UEKAE_NXP) {
                cmd0[0] = (byte) 0x80;
            }
            cmd0[7] = (byte) (offset >> 8);
            cmd0[8] = (byte) offset;
            cmd0[11] = (byte) (endAddress >> 8);
            cmd0[12] = (byte) (endAddress);

            sendCommand(cmd0);
        } else if (offset >= 0) {

            // Below 32768 the short-EF form is used. Only P1 0 and an SFI of 0-31 are accepted, P1
            // becomes SFI|0x80, and only the low byte of the offset travels in P2.
            if ((p1p2[0] != 0x00) || ((p1p2[1] & 0xE0) != 0x00)) {
                throw new AkisCIFException("Invalid parameter");
            }
            cmd0 = new byte[]{};

            if (version == Version.V22_UEKAE_INF || version == Version.V22_UEKAE_NXP) {
                cmd0[0] = (byte) 0x80;
            }

            cmd0[2] = (byte) (p1p2[1] | 0x80);
            cmd0[3] = (byte) (offset & 0x00FF);

            if (endAddress <= 0xFF) {
                cmd0[4] = (byte) 0x01;
                cmd0[5] = (byte) (0xFF & endAddress);
            } else {
                cmd0[4] = (byte) 0x02;
                cmd0[5] = (byte) ((endAddress & 0xFF00) >> 8);
                cmd0[6] = (byte) (0x00FF & endAddress);
            }
            sendCommand(cmd0);
        }
    }

    @Override
    public void closeEF() {
        throw new UnsupportedVersionException();
    }

    @Override
    public List<DF_EF> dir() {
        throw new UnsupportedVersionException();
    }

    /**
     * The first response's leading byte gives the number of entries. Each entry is then fetched
     * with P2 set to its 1-based index and parsed as an FCI. A non-9000 status or empty data on
     * the first call raises AkisCIFException.
     */
    @Override
    public List<FCI> dirV2() throws AkisSWException, AkisCardException, AkisCIFException {
        List<FCI> fcis = new ArrayList<FCI>();
        byte[] cmd;
        byte[] res = null;
        cmd = new byte[]{};

        ResponseAPDU rapdu = sendCommand(cmd);
        if (rapdu.getSW() == 0x9000)
            res = rapdu.getData();
        if (res == null || res.length == 0)
            throw new AkisCIFException("Get Directory command returns NULL.");
        // res[0] is a signed byte, so the loop runs only when it is between 1 and 127.
        int num = res[0];
        for (int i = 1; i <= num; i++) {
            cmd[3] = (byte) i;

            rapdu = sendCommand(cmd);
            if (rapdu.getSW() == 0x9000)
                res = rapdu.getData();
            if (res == null || res.length == 0)
                throw new RuntimeException("Get Directory command returns NULL.");
            fcis.add(new FCI(res));
        }
        return fcis;
    }

    @Override
    public int getMaxKeyID() {
        throw new UnsupportedVersionException();
    }

    /**
     * Reads byte 8 of the raw response returned by getBytes, which includes the status word. The
     * byte is returned as a signed value.
     */
    @Override
    public int getPinRemainingUsageCount() throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] resp = sendCommand(new byte[]{}).getBytes();
        return resp[8];
    }

    @Override
    public AkisKey[] getKeyInfos() {
        throw new UnsupportedVersionException();
    }

    @Override
    public byte[] getPublicExponent(byte keyRef) {
        throw new UnsupportedVersionException();
    }

    @Override
    public byte[] getModulus(byte keyRef) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void writePrivateKey(RSAKeyFields mod1, int exp) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void writePublicKey(RSAKeyFields mod1, int exp) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void writeBACKey(byte[] data, byte keyID, byte id) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void deleteKey(int keyRef) {
        throw new UnsupportedVersionException();
    }

    /**
     * Accepts only the key type bytes 0x90, 0xA0, 0x8A, 0x8B and 0x91. readHeader is called with
     * 0x90 for RSA private keys, 0x91 for ECC private keys and 0x8A/0x8B for symmetric keys. The
     * data is BF, the type byte and keyIndex, with Lc 3.
     */
    @Override
    public void deleteKey(int keyRef, byte keyIndex) throws AkisCIFException, AkisSWException, AkisCardException {
        if ((keyRef != 0x90) && (keyRef != 0xA0) && (keyRef != 0x8A) && (keyRef != 0x8B) && (keyRef != 0x91))
            throw new AkisCIFException("Invalid parameter");
        byte[] cmdArray = {(byte) 0x80, 0x1E, 0x00, 0x00, 0x03, (byte) 0xBF, (byte) keyRef, keyIndex};
        sendCommand(cmdArray);
    }

    /**
     * Writes an RSA public key as a series of SDO blocks. First come the two header lists (flag
     * false, then true), then components 0x81 and 0x82, and finally CHR (0x20) and CHA (0x4C) only
     * when the key holds them. Each block goes through putDataSDO, which chains blocks over 196
     * bytes.
     */
    @Override
    public void writePublicKey(RSAKey key) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] data;
        // berTLVInfo is reset so that the header lists are built from the key's other fields.
        // updatePublicKey does not reset it.
        key.header.berTLVInfo = null;
        data = key.CreateSDOHeaderList(KeyType.PUBLIC_RSA, false);
        putDataSDO(data);
        data = key.CreateSDOHeaderList(KeyType.PUBLIC_RSA, true);
        putDataSDO(data);
        data = key.SDOUpdate(KeyType.PUBLIC_RSA, 0x81);
        putDataSDO(data);
        data = key.SDOUpdate(KeyType.PUBLIC_RSA, 0x82);
        putDataSDO(data);
        if (key.isCHRExists()) {
            data = key.SDOUpdate(KeyType.PUBLIC_RSA, 0x20);
            putDataSDO(data);
        }
        if (key.isCHAExists()) {
            data = key.SDOUpdate(KeyType.PUBLIC_RSA, 0x4C);
            putDataSDO(data);
        }
    }

    /**
     * Reads the stored key first and discards the result, so any exception raised while reading
     * happens before anything is written. It then sends only the flag-true header list and the
     * same component blocks as writePublicKey.
     */
    @Override
    public void updatePublicKey(RSAKey key) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] data;
        readPublicKey(key.header.keyID);
        data = key.CreateSDOHeaderList(KeyType.PUBLIC_RSA, true);
        putDataSDO(data);
        data = key.SDOUpdate(KeyType.PUBLIC_RSA, 0x81);
        putDataSDO(data);
        data = key.SDOUpdate(KeyType.PUBLIC_RSA, 0x82);
        putDataSDO(data);
        if (key.isCHRExists()) {
            data = key.SDOUpdate(KeyType.PUBLIC_RSA, 0x20);
            putDataSDO(data);
        }
        if (key.isCHAExists()) {
            data = key.SDOUpdate(KeyType.PUBLIC_RSA, 0x4C);
            putDataSDO(data);
        }
    }

    /**
     * Private RSA write order: the false and true header lists, components 0x92 to 0x96, then
     * 0x81. updatePrivateKey sends the same sequence without the first header list.
     */
    @Override
    public void writePrivateKey(RSAKey key) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] data;
        key.header.berTLVInfo = null;
        data = key.CreateSDOHeaderList(KeyType.PRIVATE_RSA, false);
        putDataSDO(data);
        data = key.CreateSDOHeaderList(KeyType.PRIVATE_RSA, true);
        putDataSDO(data);
        data = key.SDOUpdate(KeyType.PRIVATE_RSA, 0x92);
        putDataSDO(data);
        data = key.SDOUpdate(KeyType.PRIVATE_RSA, 0x93);
        putDataSDO(data);
        data = key.SDOUpdate(KeyType.PRIVATE_RSA, 0x94);
        putDataSDO(data);
        data = key.SDOUpdate(KeyType.PRIVATE_RSA, 0x95);
        putDataSDO(data);
        data = key.SDOUpdate(KeyType.PRIVATE_RSA, 0x96);
        putDataSDO(data);
        data = key.SDOUpdate(KeyType.PRIVATE_RSA, 0x81);
        putDataSDO(data);
    }

    /**
     * Like updatePublicKey, it first reads the stored header with readPrivateKey and discards the
     * result, so a failed read stops the call before any block is sent.
     */
    @Override
    public void updatePrivateKey(RSAKey key) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] data;
        readPrivateKey(key.header.keyID);
        data = key.CreateSDOHeaderList(KeyType.PRIVATE_RSA, true);
        putDataSDO(data);
        data = key.SDOUpdate(KeyType.PRIVATE_RSA, 0x92);
        putDataSDO(data);
        data = key.SDOUpdate(KeyType.PRIVATE_RSA, 0x93);
        putDataSDO(data);
        data = key.SDOUpdate(KeyType.PRIVATE_RSA, 0x94);
        putDataSDO(data);
        data = key.SDOUpdate(KeyType.PRIVATE_RSA, 0x95);
        putDataSDO(data);
        data = key.SDOUpdate(KeyType.PRIVATE_RSA, 0x96);
        putDataSDO(data);
        data = key.SDOUpdate(KeyType.PRIVATE_RSA, 0x81);
        putDataSDO(data);
    }

    /**
     * ECC private keys are written as the two header lists followed by blocks 0x92, 0xC7, 0x93,
     * 0x94, 0x95, 0xC3, 0xC4 and 0x97. Unlike the RSA writers, it does not reset berTLVInfo.
     */
    @Override
    public void writePrivateKey(ECCKey key) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] data;
        data = key.CreateSDOHeaderList(KeyType.PRIVATE_ECC, false);
        putDataSDO(data);
        data = key.CreateSDOHeaderList(KeyType.PRIVATE_ECC, true);
        putDataSDO(data);
        data = key.SDOUpdate(KeyType.PRIVATE_ECC, 0x92);
        putDataSDO(data);
        data = key.SDOUpdate(KeyType.PRIVATE_ECC, 0xC7);
        putDataSDO(data);
        data = key.SDOUpdate(KeyType.PRIVATE_ECC, 0x93);
        putDataSDO(data);
        data = key.SDOUpdate(KeyType.PRIVATE_ECC, 0x94);
        putDataSDO(data);
        data = key.SDOUpdate(KeyType.PRIVATE_ECC, 0x95);
        putDataSDO(data);
        data = key.SDOUpdate(KeyType.PRIVATE_ECC, 0xC3);
        putDataSDO(data);
        data = key.SDOUpdate(KeyType.PRIVATE_ECC, 0xC4);
        putDataSDO(data);
        data = key.SDOUpdate(KeyType.PRIVATE_ECC, 0x97);
        putDataSDO(data);
    }

    /**
     * Reads the ECC header via readPrivateKeyECC and discards it, then rewrites the flag-true
     * header list and every component block in the same order as writePrivateKey.
     */
    @Override
    public void updatePrivateKey(ECCKey key) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] data;
        readPrivateKeyECC(key.header.keyID);
        data = key.CreateSDOHeaderList(KeyType.PRIVATE_ECC, true);
        putDataSDO(data);
        data = key.SDOUpdate(KeyType.PRIVATE_ECC, 0x92);
        putDataSDO(data);
        data = key.SDOUpdate(KeyType.PRIVATE_ECC, 0xC7);
        putDataSDO(data);
        data = key.SDOUpdate(KeyType.PRIVATE_ECC, 0x93);
        putDataSDO(data);
        data = key.SDOUpdate(KeyType.PRIVATE_ECC, 0x94);
        putDataSDO(data);
        data = key.SDOUpdate(KeyType.PRIVATE_ECC, 0x95);
        putDataSDO(data);
        data = key.SDOUpdate(KeyType.PRIVATE_ECC, 0xC3);
        putDataSDO(data);
        data = key.SDOUpdate(KeyType.PRIVATE_ECC, 0xC4);
        putDataSDO(data);
        data = key.SDOUpdate(KeyType.PRIVATE_ECC, 0x97);
        putDataSDO(data);
    }

    /**
     * Symmetric keys and PINs need three blocks: header list false, header list true, then the
     * single content block from SDOUpdate.
     */
    @Override
    public void writeSymmetricKey(SymmetricKey key) throws AkisCIFException, AkisSWException, AkisCardException {
        byte[] data;
        data = key.CreateSDOHeaderList(false);
        putDataSDO(data);
        data = key.CreateSDOHeaderList(true);
        putDataSDO(data);
        data = key.SDOUpdate();
        putDataSDO(data);
    }

    /**
     * Reads the header through readSymmetricKey(keyRef), then sends only the true header list and
     * the content block.
     */
    @Override
    public void updateSymmetricKey(SymmetricKey key) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] data;
        readSymmetricKey(key.header.keyID);
        data = key.CreateSDOHeaderList(true);
        putDataSDO(data);
        data = key.SDOUpdate();
        putDataSDO(data);
    }

    /**
     * Same three-block sequence as writeSymmetricKey, after berTLVInfo is reset as in the RSA
     * writers.
     */
    @Override
    public void writePIN(PIN key) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] data;

        key.header.berTLVInfo = null;

        data = key.CreateSDOHeaderList(false);
        putDataSDO(data);

        data = key.CreateSDOHeaderList(true);
        putDataSDO(data);

        data = key.SDOUpdate();
        putDataSDO(data);
    }

    /**
     * Sends four GET DATA requests and passes each response to CreateKeyFromSDO, which builds up
     * one RSAKey. The content request goes out twice: once as given and once with byte 9 set to
     * 0x82, the component id that writePublicKey writes second.
     */
    @Override
    public RSAKey readPublicKey(byte keyRef) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] sdoHeader = {};
        byte[] sdoContent = {};
        byte[] sdoPublic = {};
        byte[] sdoPublicCHR = {};
        RSAKey newKey = new RSAKey();
        newKey.header.keyID = keyRef;
        byte[] data = getDataSDO(sdoHeader);
        newKey.CreateKeyFromSDO(data);
        data = getDataSDO(sdoContent);
        newKey.CreateKeyFromSDO(data);
        // Changing byte 9 after the first content request reuses the same array for the 0x82
        // component. The order of these two requests matters.
        sdoContent[9] = (byte) 0x82;
        data = getDataSDO(sdoContent);
        newKey.CreateKeyFromSDO(data);
        data = getDataSDO(sdoPublic);
        newKey.CreateKeyFromSDO(data);
        data = getDataSDO(sdoPublicCHR);
        newKey.CreateKeyFromSDO(data);

        return newKey;
    }

    /**
     * Returns an RSAKey that holds only the SDO header read with type 0x90. No private key
     * material is requested.
     */
    @Override
    public RSAKey readPrivateKey(byte keyRef) throws AkisSWException, AkisCardException, AkisCIFException {
        RSAKey tempKey = new RSAKey();
        tempKey.header = readHeader(keyRef, (byte) 0x90);
        return tempKey;
    }

    @Override
    public ECCKey readPrivateKeyECC(byte keyRef) throws AkisSWException, AkisCardException, AkisCIFException {
        ECCKey tempKey = new ECCKey();
        tempKey.header = readHeader(keyRef, (byte) 0x91);
        return tempKey;
    }

    /**
     * Requests the header of object BF/keyType/keyRef through a tag-0x4D list and fills an
     * SDOHeader from the response. keyID is set before parsing, from the argument.
     */
    protected SDOHeader readHeader(byte keyRef, byte keyType) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] cmd = {0x4D, 0x06, (byte) 0xBF, keyType, keyRef, 0x02, (byte) 0xA0, (byte) 0x80};
        byte[] data;
        SDOHeader sdoHeader = new SDOHeader();

        sdoHeader.keyID = keyRef;
        data = getDataSDO(cmd);
        sdoHeader.CreateHeaderFromSDO(data);

        return sdoHeader;
    }

    /**
     * Only the types 0x8A and 0x8B are accepted. The returned key carries just the header.
     */
    @Override
    public SymmetricKey readSymmetricKey(byte keyRef, byte id) throws AkisCIFException, AkisSWException, AkisCardException {
        if (id != (byte) 0x8B && id != (byte) 0x8A)
            throw new AkisCIFException("Invalid parameter");
        SymmetricKey tempKey = new SymmetricKey();
        tempKey.header = readHeader(keyRef, id);
        return tempKey;
    }

    /**
     * Reads the PIN header with type 0x81, then makes a second request whose response
     * CreateKeyFromSDO adds to the same PIN object.
     */
    @Override
    public PIN readPIN(byte keyRef) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] sdoContent = {};
        byte[] data;
        PIN tempKey = new PIN();
        tempKey.header = readHeader(keyRef, (byte) 0x81);

        data = getDataSDO(sdoContent);
        tempKey.CreateKeyFromSDO(data);
        return tempKey;
    }

    /**
     * Sends no command of its own. It only raises AkisCIFException when queryObject reports that
     * the object is absent.
     */
    @Override
    public void deactivateObject(int objID, byte phase) throws AkisCIFException, AkisCardException, AkisSWException {
        if (!queryObject(objID, phase))
            throw new AkisCIFException("Object is not present.");
    }

    /**
     * Maps card statuses to presence. 0x6A88 (referenced data not found) gives false, and 0x6982
     * (security status not satisfied) gives true, because the object exists even though access is
     * refused. Success gives true, and any other AkisSWException is rethrown.
     */
    @Override
    public boolean queryObject(int objID, byte phase) throws AkisCardException, AkisCIFException, AkisSWException {
        byte[] cmdArray = {};
        try {
            sendCommand(cmdArray);
        } catch (AkisSWException e) {
            if (e.mAkisErrorCode == 0x6A88)
                return false;
            if (e.mAkisErrorCode == 0x6982)
                return true;
            throw e;
        }
        return true;
    }

    /**
     * Sends an SDO block as PUT DATA. Blocks over 196 bytes are split into 196-byte commands, with
     * the chaining bit 0x10 set in CLA on all but the last. Example: 450 bytes go as 196
     * (chained), 196 (chained) and 58, as myProgress falls from 450 to 254, 58 and -138.
     */
    protected void putDataSDO(byte[] sdo) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] cFile = {};
        int myProgress = sdo.length;
        byte[] cmd;
        if (sdo.length > 196) {
            int length = sdo.length;
            int counter = 0;
            do {
                if (myProgress > 196)
                    length = 196;
                else
                    length = myProgress;
                cmd = new byte[5 + length];
                System.arraycopy(cFile, 0, cmd, 0, 4);
                cmd[4] = (byte) length;
                System.arraycopy(sdo, counter, cmd, 5, length);
                // The chaining bit is decided before myProgress is reduced. The chunk that leaves
                // 196 or fewer bytes is therefore the last one without the bit.
                if (myProgress > 196)
                    cmd[0] = (byte) (cmd[0] | 0x10);
                sendCommand(cmd);
                myProgress = myProgress - 196;
                counter = counter + length;
            } while (myProgress > 0);
        } else {
            cmd = new byte[5 + sdo.length];
            cmd[4] = (byte) sdo.length;
            System.arraycopy(cFile, 0, cmd, 0, 4);
            System.arraycopy(sdo, 0, cmd, 5, sdo.length);
            sendCommand(cmd);
        }
    }

    /**
     * Wraps the request as header, Lc, data and a trailing Le 0, and returns only the response
     * data. The request must fit a one-byte Lc.
     */
    protected byte[] getDataSDO(byte[] data) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] tempData;
        byte[] cFile = {};
        tempData = new byte[5 + data.length + 1];
        System.arraycopy(cFile, 0, tempData, 0, 5);
        tempData[4] = (byte) data.length;
        System.arraycopy(data, 0, tempData, 5, data.length);
        tempData[5 + data.length] = 0x00;
        return sendCommand(tempData).getData();
    }

    /**
     * length is the modulus length in bytes. Zero-filled modulus and prime buffers of length and
     * length/2 stand in as placeholders for the SDO layout. The public header lists and block 0x82
     * are written, then the private header lists with no components. The generation command
     * follows, and its response is parsed into the returned public key.
     */
    @Override
    public RSAKey genKeyPair(int length, byte[] pubExp, ARR arr, byte keyID) throws AkisCIFException, AkisSWException, AkisCardException {
        RSAKey pubKey = null;
        byte[] data = new byte[512];
        byte[] modulus = new byte[length];
        byte[] prime = new byte[length / 2];
        byte[] cmd = {};
        byte[] tempData;
        // One header serves both halves of the pair, so the public and private objects share keyID
        // and arr.
        SDOHeader sdo = new SDOHeader(keyID, null, 0, 0, 0, 0, arr, null, null);
        RSAKey rsaPub = new RSAKey(sdo, modulus, pubExp, null, (byte) 0);
        RSAKey rsaPriv = new RSAKey(sdo, prime, prime, prime, prime, prime, modulus);

        tempData = rsaPub.CreateSDOHeaderList(KeyType.PUBLIC_RSA, false);
        putDataSDO(tempData);
        tempData = rsaPub.CreateSDOHeaderList(KeyType.PUBLIC_RSA, true);
        putDataSDO(tempData);
        tempData = rsaPub.SDOUpdate(KeyType.PUBLIC_RSA, 0x82);
        putDataSDO(tempData);

        tempData = rsaPriv.CreateSDOHeaderList(KeyType.PRIVATE_RSA, false);
        putDataSDO(tempData);
        tempData = rsaPriv.CreateSDOHeaderList(KeyType.PRIVATE_RSA, true);
        putDataSDO(tempData);

        // The generation response data is wrapped as BF A0 keyID, a BER length and the data,
        // forming a complete SDO for CreateKeyFromSDO. The header plus the response must fit the
        // 512-byte data buffer.
        ResponseAPDU rapdu = sendCommand(cmd);

        byte[] lengthBer = Conversions.GetBerLen(rapdu.getData().length);

        data[0] = (byte) 0xBF;
        data[1] = (byte) 0xA0;
        data[2] = keyID;
        System.arraycopy(lengthBer, 0, data, 3, lengthBer.length);

        System.arraycopy(rapdu.getData(), 0, data, 3 + lengthBer.length, rapdu.getData().length);
        byte[] tempArr = new byte[3 + lengthBer.length + rapdu.getData().length];

        System.arraycopy(data, 0, tempArr, 0, tempArr.length);
        rsaPub.CreateKeyFromSDO(tempArr);
        pubKey = rsaPub;
        return pubKey;
    }

    /**
     * Same sequence as the other genKeyPair, with caller-supplied headers. The key IDs must match,
     * because the response is wrapped under priv.keyID.
     */
    @Override
    public RSAKey genKeyPair(SDOHeader priv, SDOHeader pub, int length, byte[] pubExp) throws AkisCIFException, AkisSWException, AkisCardException {
        if (priv.keyID != pub.keyID)
            throw new RuntimeException("Key ID mismatch in headers!");
        RSAKey pubKey = null;
        byte[] data = new byte[512];
        byte[] modulus = new byte[length];
        byte[] prime = new byte[length / 2];
        byte[] cmd = {};
        byte[] tempData;
        RSAKey rsaPub = new RSAKey(pub, modulus, pubExp, null, (byte) 0);
        RSAKey rsaPriv = new RSAKey(priv, prime, prime, prime, prime, prime, modulus);

        tempData = rsaPub.CreateSDOHeaderList(KeyType.PUBLIC_RSA, false);
        putDataSDO(tempData);
        tempData = rsaPub.CreateSDOHeaderList(KeyType.PUBLIC_RSA, true);
        putDataSDO(tempData);
        tempData = rsaPub.SDOUpdate(KeyType.PUBLIC_RSA, 0x82);
        putDataSDO(tempData);

        tempData = rsaPriv.CreateSDOHeaderList(KeyType.PRIVATE_RSA, false);
        putDataSDO(tempData);
        tempData = rsaPriv.CreateSDOHeaderList(KeyType.PRIVATE_RSA, true);
        putDataSDO(tempData);

        ResponseAPDU rapdu = sendCommand(cmd);
        byte[] lengthBer = Conversions.GetBerLen(rapdu.getData().length);

        data[0] = (byte) 0xBF;
        data[1] = (byte) 0xA0;
        data[2] = priv.keyID;
        System.arraycopy(lengthBer, 0, data, 3, lengthBer.length);

        System.arraycopy(rapdu.getData(), 0, data, 3 + lengthBer.length, rapdu.getData().length);
        byte[] tempArr = new byte[3 + lengthBer.length + rapdu.getData().length];

        System.arraycopy(data, 0, tempArr, 0, tempArr.length);
        rsaPub.CreateKeyFromSDO(tempArr);
        pubKey = rsaPub;
        return pubKey;
    }

    /**
     * Creates the private ECC object with a zero-filled private value sized to the curve modulus.
     * It writes the header lists and the parameter blocks 0xC7, 0x93, 0x94, 0x95, 0xC3, 0xC4 and
     * 0x97 (but not 0x92, which writePrivateKey sends), then issues generation. The public point
     * is returned as X and Y.
     */
    @Override
    public ECCPoint genKeyPairECC(ECCParams eccParams, ARR arr, byte keyID) throws AkisSWException, AkisCardException, AkisCIFException {

        byte[] tempData;
        byte[] cmd = {};
        SDOHeader rsaHeader = new SDOHeader(keyID, null, 0, 0, 0, 0, arr, null, null);

        int length = eccParams.getModulus().length;

        byte[] modulus = new byte[length];

        ECCKey eccPriv = new ECCKey(rsaHeader, modulus, eccParams);

        tempData = eccPriv.CreateSDOHeaderList(KeyType.PRIVATE_ECC, false);
        putDataSDO(tempData);
        tempData = eccPriv.CreateSDOHeaderList(KeyType.PRIVATE_ECC, true);
        putDataSDO(tempData);

        tempData = eccPriv.SDOUpdate(KeyType.PRIVATE_ECC, 0xC7);
        putDataSDO(tempData);

        tempData = eccPriv.SDOUpdate(KeyType.PRIVATE_ECC, 0x93);
        putDataSDO(tempData);
        tempData = eccPriv.SDOUpdate(KeyType.PRIVATE_ECC, 0x94);
        putDataSDO(tempData);
        tempData = eccPriv.SDOUpdate(KeyType.PRIVATE_ECC, 0x95);
        putDataSDO(tempData);

        tempData = eccPriv.SDOUpdate(KeyType.PRIVATE_ECC, 0xC3);
        putDataSDO(tempData);
        tempData = eccPriv.SDOUpdate(KeyType.PRIVATE_ECC, 0xC4);
        putDataSDO(tempData);
        tempData = eccPriv.SDOUpdate(KeyType.PRIVATE_ECC, 0x97);
        putDataSDO(tempData);

        ResponseAPDU rapdu = sendCommand(cmd);
        byte[] coordinateX = new byte[length];
        byte[] coordinateY = new byte[length];

        byte[] responseData = rapdu.getData();
        // The parsed response is read as X followed by Y, each modulus-length long. With a 32-byte
        // modulus, bytes 0-31 become X and bytes 32-63 become Y.
        byte[] parsedData = Conversions.parseGenerateKeyPairResponse(responseData);
        System.arraycopy(parsedData, 0, coordinateX, 0, length);
        System.arraycopy(parsedData, length, coordinateY, 0, length);

        ECCPoint pointQ = new ECCPoint(coordinateX, coordinateY);

        return pointQ;
    }

    /**
     * Same flow as the other genKeyPairECC, with the caller's private header in place of one built
     * from keyID and arr.
     */
    @Override
    public ECCPoint genKeyPairECC(SDOHeader priv, ECCParams eccParams) throws AkisSWException, AkisCardException, AkisCIFException {

        byte[] tempData;
        byte[] cmd = {};

        int length = eccParams.getModulus().length;

        byte[] modulus = new byte[length];

        ECCKey eccPriv = new ECCKey(priv, modulus, eccParams);

        tempData = eccPriv.CreateSDOHeaderList(KeyType.PRIVATE_ECC, false);
        putDataSDO(tempData);
        tempData = eccPriv.CreateSDOHeaderList(KeyType.PRIVATE_ECC, true);
        putDataSDO(tempData);

        tempData = eccPriv.SDOUpdate(KeyType.PRIVATE_ECC, 0xC7);
        putDataSDO(tempData);

        tempData = eccPriv.SDOUpdate(KeyType.PRIVATE_ECC, 0x93);
        putDataSDO(tempData);
        tempData = eccPriv.SDOUpdate(KeyType.PRIVATE_ECC, 0x94);
        putDataSDO(tempData);
        tempData = eccPriv.SDOUpdate(KeyType.PRIVATE_ECC, 0x95);
        putDataSDO(tempData);

        tempData = eccPriv.SDOUpdate(KeyType.PRIVATE_ECC, 0xC3);
        putDataSDO(tempData);
        tempData = eccPriv.SDOUpdate(KeyType.PRIVATE_ECC, 0xC4);
        putDataSDO(tempData);
        tempData = eccPriv.SDOUpdate(KeyType.PRIVATE_ECC, 0x97);
        putDataSDO(tempData);

        ResponseAPDU rapdu = sendCommand(cmd);
        byte[] coordinateX = new byte[length];
        byte[] coordinateY = new byte[length];

        byte[] responseData = rapdu.getData();
        byte[] parsedData = Conversions.parseGenerateKeyPairResponse(responseData);
        System.arraycopy(parsedData, 0, coordinateX, 0, length);
        System.arraycopy(parsedData, length, coordinateY, 0, length);

        ECCPoint pointQ = new ECCPoint(coordinateX, coordinateY);

        return pointQ;
    }

    @Override
    public void activate(byte[] randomNumber) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void activate(byte[] randomNumber, ActivationType at) {
        throw new UnsupportedVersionException();
    }

    /**
     * Sends the certificate through PSO with the cer selector, then sends randomNumber through
     * exchangeChallengeWithP2 with P2 0. Both commands must succeed in this order.
     */
    @Override
    public void activate(byte[] randomNumber, byte[] certificate) throws AkisSWException, AkisCardException, AkisCIFException {
        pso(pso_param.cer, certificate);
        exchangeChallengeWithP2(randomNumber, (byte) 0);
    }

    /**
     * Same as the three-argument activate, except that GEM activation sends P2 1 in the exchange
     * command and every other type sends 0.
     */
    @Override
    public void activate(byte[] randomNumber, byte[] certificate, ActivationType at) throws AkisSWException, AkisCardException, AkisCIFException {
        pso(pso_param.cer, certificate);
        exchangeChallengeWithP2(randomNumber, (at == ActivationType.GEM) ? (byte) 1 : (byte) 0);
    }

    /**
     * Sends exactly the first 32 bytes of initCode after a 5-byte header, followed by a zero Le.
     * Shorter codes cannot be copied.
     */
    @Override
    public void verifyInit(byte[] initCode) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] cmd;
        byte[] initData = {};
        cmd = new byte[5 + 32 + 1];
        System.arraycopy(initData, 0, cmd, 0, 5);
        System.arraycopy(initCode, 0, cmd, 5, 32);
        cmd[5 + 32] = 0x00;
        sendCommand(cmd);
    }

    /**
     * Same 38-byte layout as verifyInit, with the first 32 bytes of persoCode as data.
     */
    @Override
    public void verifyPerso(byte[] persoCode) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] cmd;
        byte[] persoData = {};
        cmd = new byte[5 + 32 + 1];
        System.arraycopy(persoData, 0, cmd, 0, 5);
        System.arraycopy(persoCode, 0, cmd, 5, 32);
        cmd[5 + 32] = 0x00;
        sendCommand(cmd);
    }

    /**
     * PUT DATA (INS 0xDA) with the given P1/P2. The data is required and non-empty and goes in one
     * command, so it is limited to 255 bytes by the one-byte Lc.
     */
    @Override
    public void putData(P1P2 p1p2, byte[] data) throws AkisCIFException, AkisSWException, AkisCardException {

        if (p1p2 == null || data == null || data.length == 0)
            throw new AkisCIFException("Invalid input parameter");

        byte[] cFile = new byte[]{0x00, (byte) 0xDA, p1p2.getp1(), p1p2.getp2()};

        byte[] cmdArray = new byte[5 + data.length];
        System.arraycopy(cFile, 0, cmdArray, 0, 4);
        cmdArray[4] = (byte) data.length;
        System.arraycopy(data, 0, cmdArray, 5, data.length);
        sendCommand(cmdArray);
    }

    /**
     * GET DATA with the mode as P2 and Le set to the length expected for that mode. Version info
     * expects 0x1F bytes from one manufacturer, 0x18 from another and 0x1B otherwise. Unknown
     * modes use Le 0.
     */
    @Override
    public byte[] getData(byte mode) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] cmdArray = {};
        int len = 0x10;
        if (mode == GetDataModes.copyright)
            len = 0x1C;
        else if (mode == GetDataModes.chip)
            len = 0x02;
        else if (mode == GetDataModes.atr)
            len = 0x17;
        else if (mode == GetDataModes.memory)
            len = 0x07;
        else if (mode == GetDataModes.cardType)
            len = 0x01;
        else if (mode == GetDataModes.cardLabel)
            len = 0x20;
        else if (mode == GetDataModes.romCheckSum)
            len = 0x02;
        else if (mode == GetDataModes.userInfo)
            len = 0x10;
        else if (mode == GetDataModes.versionInfo)
            len = manufacturer == Manufacturer.INF ? 0x1F : (manufacturer == Manufacturer.NXP ? 0x18 : 0x1B);
        else if (mode == GetDataModes.serialNumber)
            len = 0x08;
        else if (mode == GetDataModes.oaoaPublicKey)
            len = 0x87;
        else if (mode == GetDataModes.company)
            len = 0x10;
        else if (mode == GetDataModes.applicationUnit)
            len = 0x08;
        else if (mode == GetDataModes.cardSerialNumber)
            len = 0x08;
        else if (mode == GetDataModes.currentDate)
            len = 0x04;
        else if (mode == GetDataModes.atrOptionalBytes)
            len = 0x02;
        else if (mode == GetDataModes.gemKeySeeds)
            len = 0x50;
        else
            len = 0x00;

        // Index 3 is P2 and index 4 is Le. The mode byte itself selects the data item.
        cmdArray[3] = mode;
        cmdArray[4] = (byte) len;
        ResponseAPDU tempData = sendCommand(cmdArray);
        return tempData.getData();
    }

    /**
     * During the ACTIVATION life cycle the serial comes from getSerialByKartTest. In any other
     * phase it comes from GET DATA.
     */
    @Override
    public byte[] getSerial() throws AkisCardException, AkisSWException, AkisCIFException {
        if (getLifeCycle() == LifeCycle.ACTIVATION) {
            return getSerialByKartTest();
        }
        return getData(GetDataModes.serialNumber);
    }

    @Override
    public byte[] getSerialForActivation() throws AkisSWException, AkisCardException, AkisCIFException {
        return getSerialByKartTest();
    }

    @Override
    protected byte[] getSerialByKartTest() throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] cFile = {};
        return sendCommand(cFile).getData();
    }

    @Override
    protected byte[] getSerialGetData() throws AkisSWException, AkisCardException, AkisCIFException {
        return getData(GetDataModes.serialNumber);
    }

    @Override
    protected byte[] getSerialGetDataForActivation() throws AkisCardException, AkisSWException, AkisCIFException {
        if (getLifeCycle() == LifeCycle.ACTIVATION) {
            return getSerialByKartTest();
        } else {
            return getData(GetDataModes.serialNumber);
        }
    }

    /**
     * Builds a 24-bit free-memory value from response bytes 4, 5 and 6, big-endian, and needs at
     * least 7 bytes. Example: 01 86 A0 in those bytes gives 0x0186A0 = 100000.
     */
    @Override
    public int getEmptyMemory() throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] res = getData(GetDataModes.memory);
        if (res.length < 7)
            throw new AkisCIFException("Phase can not be recognized. Returned data is not in expected length.");

        int memSize;
        memSize = ((res[4] & 0x00FF) << 8) + (res[5] & 0x00FF);
        memSize = (memSize << 8) + (res[6] & 0x00FF);
        return memSize;
    }

    /**
     * Selects the MF first, so the name lookup starts from the root. It then selects the DF by
     * name and returns its FID from tag 0x83. The DF remains selected and lastFCI holds its FCI.
     */
    @Override
    public byte[] getFID(byte[] filename) throws AkisCIFException, AkisSWException, AkisCardException {
        selectMF();
        FCI selectFCI = selectDFByName(filename);

        byte[] fid = selectFCI.getTagValue((byte) 0x83);
        if (fid == null)
            throw new AkisCIFException("FID cannot be read parsed from returned FCI.");

        return fid;
    }

    @Override
    public void format(byte[] hashValue, boolean cardProtect) {
        throw new UnsupportedVersionException();
    }

    /**
     * Places the first two bytes of hashValue at positions 21-22 and again at 26-27 of the format
     * command. hashValue needs at least two bytes.
     */
    @Override
    public void format(byte[] hashValue) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] cmd = {};
        byte att1[] = new byte[]{hashValue[0], hashValue[1]};
        cmd[21] = att1[0];
        cmd[22] = att1[1];
        cmd[26] = att1[0];
        cmd[27] = att1[1];
        sendCommand(cmd);
    }

    /**
     * Same as format(hashValue), with the phase byte following each copy of the hash bytes at
     * positions 23 and 28.
     */
    @Override
    public void format(byte[] hashValue, byte phase) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] cmd = {};
        byte att1[] = new byte[]{hashValue[0], hashValue[1]};
        cmd[21] = att1[0];
        cmd[22] = att1[1];
        cmd[23] = phase;
        cmd[26] = att1[0];
        cmd[27] = att1[1];
        cmd[28] = phase;
        sendCommand(cmd);
    }

    @Override
    public void changePhaseToAdmin(byte[] hashValue) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void changePhaseToOperation() {
        throw new UnsupportedVersionException();
    }

    @Override
    public void terminateCardUsage() throws AkisSWException, AkisCardException, AkisCIFException {
        sendCommand(new byte[]{});
    }

    /**
     * Requests random bytes in chunks of up to 196 and advances by the count actually returned.
     * Example: 300 bytes are asked for as 196, then 104. A length of 0 or less returns null.
     */
    @Override
    public byte[] getChallenge(int length) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] data = null;
        if (length > 0) {
            data = new byte[length];
            byte[] cmd = {};

            int leftCount = length;
            int maxSize = 0;
            int pos = 0;
            int readCount = 0;
            byte[] tempData;

            while (leftCount > 0) {

                maxSize = leftCount > 196 ? 196 : leftCount;
                cmd[4] = (byte) maxSize;
                tempData = sendCommand(cmd).getData();
                readCount = tempData.length;
                System.arraycopy(tempData, 0, data, pos, readCount);
                pos += readCount;
                leftCount -= readCount;
            }
        }
        return data;
    }

    @Override
    public void verify(byte[] pin, boolean cardProtect) {
        throw new UnsupportedVersionException();
    }

    /**
     * VERIFY (INS 0x20) with keyID in P2, the PIN length as Lc and the PIN as data. With
     * cardProtect false, P2 gets bit 0x80; changeDFPIN passes false and changeMFPIN true. A null
     * PIN is rejected.
     */
    @Override
    public void verify(byte keyID, byte[] pin, boolean cardProtect) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] cmd = {0x00, 0x20, 0x00, keyID};
        if (cardProtect == false)
            cmd[3] = (byte) (keyID | 0x80);
        if (pin == null)
            throw new AkisCIFException("Invalid parameter");
        byte[] data = new byte[cmd.length + 1 + pin.length];
        System.arraycopy(cmd, 0, data, 0, cmd.length);
        data[4] = (byte) pin.length;
        System.arraycopy(pin, 0, data, data.length - pin.length, pin.length);
        sendCommand(data);
    }

    /**
     * Sends a reader-controlled PIN entry through sendCommandWithControl. When cardProtect is
     * false, byte 22 carries keyID|0x80. An SDO read beforehand decides, through its byte 8,
     * whether bytes 5 and 6 are changed.
     */
    @Override
    public void verifyWithPinPad(byte keyID, boolean cardProtect) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] cmd = {};
        if (cardProtect == false)
            cmd[22] = (byte) (keyID | 0x80);
        byte[] tempData = getDataSDO(new byte[]{});
        if (tempData[8] == 0x01) {
            cmd[5] = 0x16;
            cmd[6] = 0x0C;
        }
        sendCommandWithControl(cmd);
    }

    @Override
    public void logout() {
        throw new UnsupportedVersionException();
    }

    @Override
    @Deprecated
    public void changeDFPIN(byte[] oldPIN, byte[] newPIN, byte[] verifyCode) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void changeDFPUK(byte[] oldPUK, byte[] newPUK, byte[] verifyCode) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void changeMFPIN(byte[] oldPIN, byte[] newPIN) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void changeMFPUK(byte[] oldPUK, byte[] newPUK, byte[] verifyCode) {
        throw new UnsupportedVersionException();
    }

    /**
     * The DF and MF variants differ only in the cardProtect flag passed to changePIN, false and
     * true respectively.
     */
    @Override
    public void changeDFPIN(byte keyID, byte[] oldPIN, byte[] newPIN) throws AkisCardException, AkisSWException, AkisCIFException {
        changePIN(keyID, oldPIN, newPIN, false);
    }

    @Override
    public void changeMFPIN(byte keyID, byte[] oldPIN, byte[] newPIN) throws AkisCardException, AkisSWException, AkisCIFException {
        changePIN(keyID, oldPIN, newPIN, true);
    }

    /**
     * In the OPERATION life cycle, sends old and new PIN together with Lc set to their combined
     * length, which must not exceed 255. In other phases only the new PIN is needed: it is written
     * as an SDO built by PIN.UpdatePIN.
     */
    protected void changePIN(byte keyID, byte[] oldPIN, byte[] newPIN, boolean cardProtect) throws AkisCardException, AkisSWException, AkisCIFException {
        if (getLifeCycle() == LifeCycle.OPERATION) {
            if (oldPIN == null || newPIN == null)
                throw new AkisCIFException("Invalid parameter");
            byte[] data = new byte[oldPIN.length + 5 + newPIN.length];
            byte[] cFile = {};
            // Only the DF case changes P2. The MF case keeps whatever P2 the template holds.
            if (cardProtect == false)
                cFile[3] = (byte) (keyID | 0x80);
            cFile[4] = (byte) (newPIN.length + oldPIN.length);
            System.arraycopy(cFile, 0, data, 0, 5);

            System.arraycopy(oldPIN, 0, data, 5, oldPIN.length);
            System.arraycopy(newPIN, 0, data, 5 + oldPIN.length, newPIN.length);
            sendCommand(data);
        } else {
            // Outside OPERATION the old PIN is not checked and may be null. The key reference gets
            // bit 0x80 for DF PINs, as in verify.
            if (newPIN == null)
                throw new AkisCIFException("Invalid parameter");
            byte tempKeyID;
            if (cardProtect == false)
                tempKeyID = (byte) (keyID | 0x80);
            else
                tempKeyID = keyID;
            byte[] data = PIN.UpdatePIN(tempKeyID, newPIN);
            putDataSDO(data);
        }
    }

    @Override
    public void unlockDFPIN(byte[] reference, byte[] pin, byte[] pukCode) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void unlockMFPIN(byte[] reference, byte[] pin) {
        throw new UnsupportedVersionException();
    }

    /**
     * The DF and MF unlock variants differ only in cardProtect, which sets bit 0x80 of the
     * qualifier and of the reference used to verify the PUK.
     */
    @Override
    public void unlockDFPIN(byte pinReference, byte[] pukCode, byte qualifier, byte[] pin) throws AkisSWException, AkisCardException, AkisCIFException {
        unlockPIN(pinReference, pukCode, qualifier, pin, false);
    }

    @Override
    public void unlockMFPIN(byte pinReference, byte[] pukCode, byte qualifier, byte[] pin) throws AkisSWException, AkisCardException, AkisCIFException {
        unlockPIN(pinReference, pukCode, qualifier, pin, true);
    }

    /**
     * When a PUK is given, it is first verified against pinReference with VERIFY. Then RESET RETRY
     * COUNTER (INS 0x2C) is sent: P1 0x02 carries a new PIN as data, and P1 0x03 sends only the
     * 4-byte header when pin is null.
     */
    protected void unlockPIN(byte pinReference, byte[] pukCode, byte qualifier, byte[] pin, boolean cardProtect) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] cmd = {0x00, 0x2C, 0x00, qualifier};
        byte[] data;
        if (pukCode != null) {
            verify(pinReference, pukCode, cardProtect);
        }
        if (cardProtect == false)
            cmd[3] = (byte) (cmd[3] | 0x80);
        if (pin != null) {
            cmd[2] = 0x02;
            data = new byte[pin.length + 5];
            data[4] = (byte) pin.length;
            System.arraycopy(cmd, 0, data, 0, 4);
            System.arraycopy(pin, 0, data, 5, pin.length);
            sendCommand(data);
        } else {
            cmd[2] = 0x03;
            sendCommand(cmd);
        }
    }

    /**
     * Builds a 46-byte command: the 5-byte header, up to 40 bytes of rand, and a final byte 0x28
     * (40) as Le. rand must not be longer than 40 bytes, and shorter input leaves trailing zeros.
     */
    public byte[] mutualAuthenticate(byte[] rand) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] cFile = {};
        byte[] cmdArray = new byte[5 + 40 + 1];
        cmdArray[5 + 40] = 0x28;
        System.arraycopy(cFile, 0, cmdArray, 0, 5);
        System.arraycopy(rand, 0, cmdArray, 5, rand.length);
        return sendCommand(cmdArray).getData();
    }

    /**
     * Sets the security environment (MSE SET P1 0x41, P2 0xA4) for device authentication with
     * secure messaging, then sends the 16-byte random with a trailing Le 0 and returns the card's
     * response data. Any other random length is rejected.
     */
    @Override
    public byte[] internalAuthenticate(Algorithm encAlg, Algorithm hashAlg, byte[] ivAuxData, byte keyID, byte[] rnd) throws AkisCIFException, AkisSWException, AkisCardException {
        byte[] data = {};
        byte[] out;

        if (rnd.length != 16)
            throw new AkisCIFException("Invalid length");

        data = generateMseData(encAlg, hashAlg, ivAuxData, keyID, AuthenticationType.ASYM_DEVICE_AUTH_SM);
        mseSet((byte) 0x41, (byte) 0xA4, data);

        data = new byte[5 + 16 + 1];
        System.arraycopy(out = new byte[]{}, 0, data, 0, 5);
        System.arraycopy(rnd, 0, data, 5, rnd.length);
        data[data.length - 1] = 0x00;
        return sendCommand(data).getData();
    }

    /**
     * Same as the five-argument overload, but the MSE data is built for the CDS authentication
     * type and without auxiliary data.
     */
    @Override
    public byte[] internalAuthenticate(Algorithm keyType, Algorithm hashAlg, byte keyID, byte[] rnd) throws AkisCIFException, AkisSWException, AkisCardException {
        byte[] data;
        byte[] out;

        if (rnd.length != 16)
            throw new AkisCIFException("Invalid length");

        data = generateMseData(keyType, hashAlg, null, keyID, AuthenticationType.ASYM_DEVICE_AUTH_CDS);
        mseSet((byte) 0x41, (byte) 0xA4, data);

        data = new byte[5 + 16 + 1];
        System.arraycopy(out = new byte[]{}, 0, data, 0, 5);
        System.arraycopy(rnd, 0, data, 5, rnd.length);
        data[data.length - 1] = 0x00;
        return sendCommand(data).getData();
    }

    /**
     * Sets MSE P1 0x81, P2 0xA4 for device authentication with secure messaging, then sends the
     * cryptogram. Above 196 bytes it is chained in 196-byte pieces, each with the chaining bit
     * except the last and each ending in Le 0.
     */
    @Override
    public void externalAuthenticate(Algorithm algType, Algorithm optAlg, byte[] ivAuxData, byte keyID, byte[] cryptogram) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] data;
        byte[] cFile = {};
        int length;
        int leftCount;
        byte[] tempData;
        int counter;

        data = generateMseData(algType, optAlg, ivAuxData, keyID, AuthenticationType.ASYM_DEVICE_AUTH_SM);

        mseSet((byte) 0x81, (byte) 0xA4, data);

        if (cryptogram.length > 196) {
            leftCount = cryptogram.length;
            counter = 0;
            do {
                if (leftCount > 196) {
                    length = 196;
                } else {
                    length = leftCount;
                }

                tempData = new byte[5 + length + 1];
                System.arraycopy(cFile, 0, tempData, 0, 4);
                tempData[4] = (byte) length;
                System.arraycopy(cryptogram, counter, tempData, 5, length);
                tempData[tempData.length - 1] = 0x00;
                // length is reused as the full command size (chunk + 6), so counter + length - 6
                // still advances by exactly the chunk size. Example: 450 bytes go as 196, 196 and
                // 58 from positions 0, 196 and 392.
                length = tempData.length;

                if (leftCount > 196)
                    tempData[0] = (byte) (tempData[0] | 0x10);

                sendCommand(tempData);

                leftCount = leftCount - 196;
                counter = counter + length - 6;
            } while (leftCount > 0);
        } else {
            length = cryptogram.length;
            tempData = new byte[5 + length + 1];
            tempData[4] = (byte) length;
            System.arraycopy(cFile, 0, tempData, 0, 4);
            System.arraycopy(cryptogram, 0, tempData, 5, cryptogram.length);
            tempData[tempData.length - 1] = 0x00;

            sendCommand(tempData);
        }
    }

    @Override
    public void externalAuthenticatePure(Algorithm algType, Algorithm optAlg, byte[] ivAuxData, byte keyID, byte[] cryptogram) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] cFile = {};
        int length;
        int leftCount;
        byte[] tempData;
        int counter;

        // No MSE SET is sent here; the security environment is expected to be set already.
        if (cryptogram.length > 196) {
            leftCount = cryptogram.length;
            counter = 0;
            do {
                if (leftCount > 196) {
                    length = 196;
                } else {
                    length = leftCount;
                }

                tempData = new byte[5 + length + 1];
                System.arraycopy(cFile, 0, tempData, 0, 4);
                tempData[4] = (byte) length;
                System.arraycopy(cryptogram, counter, tempData, 5, length);
                tempData[tempData.length - 1] = 0x00;
                length = tempData.length;

                if (leftCount > 196)
                    tempData[0] = (byte) (tempData[0] | 0x10);

                sendCommand(tempData);

                leftCount = leftCount - 196;
                counter = counter + length - 6;
            } while (leftCount > 0);
        } else {
            length = cryptogram.length;
            tempData = new byte[5 + length + 1];
            tempData[4] = (byte) length;
            System.arraycopy(cFile, 0, tempData, 0, 4);
            System.arraycopy(cryptogram, 0, tempData, 5, cryptogram.length);
            tempData[tempData.length - 1] = 0x00;

            sendCommand(tempData);
        }
    }

    /**
     * Role authentication: generateMseData is called with key ID 0, so no key reference is added.
     * The cryptogram is then sent in the same chained layout as the other externalAuthenticate
     * methods.
     */
    @Override
    public void externalAuthenticate(Algorithm encAlg, Algorithm hashAlg, byte[] ivAuxData, byte[] cryptogram) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] data;
        byte[] cFile = {};
        int length;
        int leftCount;
        byte[] tempData;
        int counter;
        data = generateMseData(encAlg, hashAlg, ivAuxData, (byte) 0, AuthenticationType.ROLE_AUTH_SM);
        mseSet((byte) 0x81, (byte) 0xA4, data);

        if (cryptogram.length > 196) {
            leftCount = cryptogram.length;
            counter = 0;
            do {
                if (leftCount > 196) {
                    length = 196;
                } else {
                    length = leftCount;
                }
                tempData = new byte[5 + length + 1];

                System.arraycopy(cFile, 0, tempData, 0, 4);
                tempData[4] = (byte) length;
                System.arraycopy(cryptogram, counter, tempData, 5, length);
                tempData[tempData.length - 1] = 0x00;
                length = tempData.length;

                if (leftCount > 196)
                    tempData[0] = (byte) (tempData[0] | 0x10);

                sendCommand(tempData);
                leftCount = leftCount - 196;
                counter = counter + length - 6;
            } while (leftCount > 0);
        } else {
            length = cryptogram.length;
            tempData = new byte[5 + length + 1];
            tempData[4] = (byte) length;
            System.arraycopy(cFile, 0, tempData, 0, 4);
            System.arraycopy(cryptogram, 0, tempData, 5, cryptogram.length);
            tempData[tempData.length - 1] = 0x00;
            sendCommand(tempData);
        }
    }

    /**
     * Sets MSE for the SM_CDS type and requests an 8-byte challenge whose value is discarded. It
     * then sends the cryptogram, chained when over 196 bytes, and returns the data of the last
     * response.
     */
    @Override
    public byte[] externalAuthenticate(Algorithm algType, Algorithm optAlg, byte keyID, byte[] cryptogram) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] data;
        byte[] cFile = {};
        int length;
        int leftCount;
        byte[] tempData;
        int counter;
        data = generateMseData(algType, optAlg, null, keyID, AuthenticationType.ASYM_DEVICE_AUTH_SM_CDS);
        mseSet((byte) 0x81, (byte) 0xA4, data);

        // get challenge
        getChallenge(8);

        ResponseAPDU rapdu;
        if (cryptogram.length > 196) {
            leftCount = cryptogram.length;
            counter = 0;
            do {
                if (leftCount > 196) {
                    length = 196;
                } else {
                    length = leftCount;
                }
                tempData = new byte[5 + length + 1];

                System.arraycopy(cFile, 0, tempData, 0, 4);
                tempData[4] = (byte) length;
                System.arraycopy(cryptogram, counter, tempData, 5, length);
                tempData[tempData.length - 1] = 0x00;
                length = tempData.length;

                if (leftCount > 196)
                    tempData[0] = (byte) (tempData[0] | 0x10);

                rapdu = sendCommand(tempData);
                leftCount = leftCount - 196;
                counter = counter + length - 6;
            } while (leftCount > 0);
        } else {
            length = cryptogram.length;
            tempData = new byte[5 + length + 1];
            tempData[4] = (byte) length;
            System.arraycopy(cFile, 0, tempData, 0, 4);
            System.arraycopy(cryptogram, 0, tempData, 5, cryptogram.length);
            tempData[tempData.length - 1] = 0x00;

            rapdu = sendCommand(tempData);
        }
        return rapdu.getData();
    }

    /**
     * Builds the MSE data: 3 algorithm bytes, then 3 key-reference bytes when keyID is nonzero,
     * then 14 bytes (0x83, 0x0C and 12 aux bytes) when ivAuxData is given. The possible lengths
     * are 3, 6, 17 and 20, which is why arr holds 20.
     */
    @Override
    public byte[] generateMseData(Algorithm encAlg, Algorithm hashAlg, byte[] ivAuxData, byte keyID, AuthenticationType authType) throws AkisCIFException {
        byte mechanismByte = 0;
        byte[] tempData = {};
        byte[] returnArr;
        byte[] arr = new byte[20];
        int length = 3;
        byte[] errorAuxData = new byte[]{(byte) 0x83, (byte) 0x0C, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        byte[] keyreference = {};

        // Auxiliary data is optional, but when present it must be exactly 12 bytes.
        if (ivAuxData != null && ivAuxData.length != 12)
            throw new AkisCIFException("Invalid length");

        // Only ISO 9796-2 scheme 1 is accepted, combined with SHA-1, SHA-256, SHA-384 or SHA-512.
        // Each combination picks its own mechanism byte, and any other pair raises
        // AkisCIFException.
        if (encAlg == Algorithm.ISO_9796_2_S_1 && hashAlg == Algorithm.SHA_1)
            mechanismByte = 0x09;
        else if (encAlg == Algorithm.ISO_9796_2_S_1 && hashAlg == Algorithm.SHA_256)
            mechanismByte = 0x0a;
        else if (encAlg == Algorithm.ISO_9796_2_S_1 && hashAlg == Algorithm.SHA_384)
            mechanismByte = 0x08;
        else if (encAlg == Algorithm.ISO_9796_2_S_1 && hashAlg == Algorithm.SHA_512)
            mechanismByte = 0x0b;
        else
            throw new AkisCIFException("Invalid parameter");

        // The authentication type sets the high nibble of byte 2 and the mechanism the low bits.
        // Example: ROLE_AUTH_SM with SHA-256 gives 0x60|0x0A = 0x6A. ASYM_DEVICE_AUTH_SM is
        // handled by its own if, because the following chain does not test it.
        if (authType == AuthenticationType.ASYM_DEVICE_AUTH_SM)
            tempData[2] = (byte) (0xE0 | mechanismByte);

        if (authType == AuthenticationType.ROLE_AUTH_SM)
            tempData[2] = (byte) (0x60 | mechanismByte);
        else if (authType == AuthenticationType.ASYM_DEVICE_AUTH_CDS)
            tempData[2] = (byte) (0xD0 | mechanismByte);
        else if (authType == AuthenticationType.ASYM_DEVICE_AUTH_SM_CDS)
            tempData[2] = (byte) (0xF0 | mechanismByte);

        System.arraycopy(tempData, 0, arr, 0, 3);

        // Key ID 0 means no key reference, so only keyed types add these three bytes. keyID sits
        // at their third position.
        if (keyID != 0) {
            keyreference[2] = keyID;
            System.arraycopy(keyreference, 0, arr, 3, 3);
            length = 6;
        }

        // The 12 aux bytes are placed after the 0x83 0x0C prefix and appended at the current
        // length. Example: keyID 5 with aux data gives 3 + 3 + 14 = 20 bytes.
        if (ivAuxData != null) {
            System.arraycopy(ivAuxData, 0, errorAuxData, 2, 12);
            System.arraycopy(errorAuxData, 0, arr, length, 14);
            length += 14;
        }

        returnArr = new byte[length];
        System.arraycopy(arr, 0, returnArr, 0, length);
        return returnArr;
    }

    @Override
    public void mse(byte p2) {
        throw new UnsupportedVersionException();
    }

    /**
     * MANAGE SECURITY ENVIRONMENT (INS 0x22) with the caller's P1/P2 and the data in one command,
     * with a one-byte Lc. The methods here use P1 0x41 before signing, decryption, checksums and
     * hashing, and P1 0x81 before encryption, external authentication and certificate
     * verification.
     */
    @Override
    public void mseSet(byte p1, byte p2, byte[] data) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] cFile = new byte[]{0x00, 0x22, p1, p2, 0x00};
        byte[] cmdArray = new byte[5 + data.length];
        System.arraycopy(cFile, 0, cmdArray, 0, 5);
        cmdArray[4] = (byte) data.length;
        System.arraycopy(data, 0, cmdArray, 5, data.length);
        sendCommand(cmdArray);
    }

    /**
     * PERFORM SECURITY OPERATION (INS 0x2A) with the P1/P2 of the chosen operation. Null data
     * sends a 5-byte command with a zero byte at index 4. Data above 196 bytes is chained, and
     * each command ends in Le 0. Returns the response data of the last command.
     */
    @Override
    public byte[] pso(P1P2 input, byte[] data) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] cFile = new byte[]{0x00, 0x2A, input.getp1(), input.getp2()};

        int maxSize = 0;
        byte[] cmdArray;
        ResponseAPDU resp;
        byte[] tempData;

        if (data == null) {
            cmdArray = new byte[5];
            System.arraycopy(cFile, 0, cmdArray, 0, 4);
            cmdArray[4] = 0x00;
            resp = sendCommand(cmdArray);
            tempData = resp.getData();
        } else if (data.length > 196) {
            int readCount = data.length;
            int counter = 0;
            do {
                if (readCount > 196)
                    maxSize = 196;
                else
                    maxSize = readCount;
                cmdArray = new byte[5 + maxSize + 1];
                System.arraycopy(cFile, 0, cmdArray, 0, 4);
                cmdArray[4] = (byte) maxSize;
                System.arraycopy(data, counter, cmdArray, 5, maxSize);
                cmdArray[cmdArray.length - 1] = 0x00;

                if (readCount > 196)
                    cmdArray[0] = (byte) (cmdArray[0] | 0x10);

                resp = sendCommand(cmdArray);
                readCount = readCount - 196;
                counter = counter + maxSize;
            } while (readCount > 0);
            tempData = resp.getData();
        } else {
            byte[] cmd = new byte[5 + data.length + 1];
            cmd[4] = (byte) data.length;
            System.arraycopy(cFile, 0, cmd, 0, 4);

            System.arraycopy(data, 0, cmd, 5, data.length);
            cmd[cmd.length - 1] = 0;
            resp = sendCommand(cmd);
            tempData = resp.getData();
        }
        return tempData;
    }

    @Override
    public byte[] sign(byte[] data, byte keyID) {
        throw new UnsupportedVersionException();
    }

    /**
     * Builds a control template of 80 01 algorithm and 84 01 keyID, sends it with MSE P1 0x41, P2
     * 0xB6, then signs through PSO with the cds selector. Example: ECC with SHA-256 gives
     * 0x83|0x10 = 0x93.
     */
    @Override
    public byte[] sign(Algorithm encAlg, Algorithm hashAlg, byte keyID, byte[] data) throws AkisCIFException, AkisSWException, AkisCardException {
        byte[] aux = {(byte) 0x80, 0x01, 0x00, (byte) 0x84, 0x01, 0x00};
        byte val = 0;

        if (encAlg == Algorithm.PKCS_1_5)
            val = (byte) 0x82;
        else if (encAlg == Algorithm.PKCS_PSS)
            val = (byte) 0x81;
        else if (encAlg == Algorithm.ECC)
            val = (byte) 0x83;
        else
            throw new AkisCIFException("Invalid parameter");

        // PKCS #1 v1.5 gets no hash bits, and hashAlg is ignored for it. PSS and ECC add 0x08,
        // 0x10, 0x18 or 0x20 for SHA-1, SHA-256, SHA-384 or SHA-512.
        if (encAlg == Algorithm.PKCS_PSS || encAlg == Algorithm.ECC) {
            if (hashAlg == Algorithm.SHA_1)
                val = (byte) (val | 0x08);
            else if (hashAlg == Algorithm.SHA_256)
                val = (byte) (val | 0x10);
            else if (hashAlg == Algorithm.SHA_384)
                val = (byte) (val | 0x18);
            else if (hashAlg == Algorithm.SHA_512)
                val = (byte) (val | 0x20);
            else
                throw new AkisCIFException("Invalid parameter");
        }

        aux[2] = val;
        aux[5] = keyID;
        mseSet((byte) 0x41, (byte) 0xB6, aux);
        return pso(pso_param.cds, data);
    }

    /**
     * OAEP starts from 0xC0 and PKCS #1 v1.5 from 0xA0. Only this algorithm byte is written into
     * the template before MSE P1 0x41, P2 0xB8 and PSO with the dec selector.
     */
    @Override
    public byte[] decrypt(Algorithm encAlg, Algorithm hashAlg, byte keyID, byte[] data) throws AkisCIFException, AkisSWException, AkisCardException {
        byte[] aux = {};
        byte val = 0;

        if (encAlg == Algorithm.OAEP)
            val = (byte) 0xC0;
        else if (encAlg == Algorithm.PKCS_1_5)
            val = (byte) 0xA0;
        else
            throw new AkisCIFException("Invalid parameter");

        // OAEP hash bits: SHA-1 adds 0x04, SHA-256 adds 0x08 and SHA-512 adds 0x0C. SHA-384 adds
        // nothing, so its byte stays 0xC0.
        if (encAlg == Algorithm.OAEP) {
            if (hashAlg == Algorithm.SHA_1)
                val = (byte) (val | 0x04);
            else if (hashAlg == Algorithm.SHA_256)
                val = (byte) (val | 0x08);
            else if (hashAlg == Algorithm.SHA_384)
                val = (byte) (val | 0x00);
            else if (hashAlg == Algorithm.SHA_512)
                val = (byte) (val | 0x0C);
            else
                throw new AkisCIFException("Invalid parameter");
        }

        aux[2] = val;
        mseSet((byte) 0x41, (byte) 0xB8, aux);
        return pso(pso_param.dec, data);
    }

    /**
     * Picks the mechanism for AES or 3DES in CBC or ECB. Encryption marks it with 0x10 and sends
     * MSE P1 0x81 with PSO enc. Decryption marks it with 0x80 and sends MSE P1 0x41 with PSO dec.
     * Example: AES-CBC encryption gives 0x1A.
     */
    @Override
    public byte[] symmetricOperation(Algorithm encAlg, byte keyID, byte[] data, boolean isEncrypt) throws AkisCIFException, AkisSWException, AkisCardException {
        byte[] aux = {};
        byte val = 0;
        byte mechanism = 0x06;
        if (encAlg == Algorithm.AES_CBC) {
            mechanism = 0x0a;
        } else if (encAlg == Algorithm.AES_ECB) {
            mechanism = 0x06;
        } else if (encAlg == Algorithm.DES3_CBC) {
            mechanism = 0x09;
        } else if (encAlg == Algorithm.DES3_ECB) {
            mechanism = 0x05;
        } else {
            throw new AkisCIFException("Invalid parameter");
        }

        if (isEncrypt)
            val = (byte) (0x10 | mechanism);//ENCRYPT
        else
            val = (byte) (0x80 | mechanism);//DECRYPT

        aux[2] = val;
        if (isEncrypt) {
            mseSet((byte) 0x81, (byte) 0xB8, aux);
            return pso(pso_param.enc, data);
        } else {
            mseSet((byte) 0x41, (byte) 0xB8, aux);
            return pso(pso_param.dec, data);
        }
    }

    /**
     * Maps the MAC function to its algorithm byte, sets it with MSE P1 0x41, P2 0xB4, and computes
     * the checksum through PSO with the ccc selector. Unlisted functions are rejected before
     * anything is sent.
     */
    @Override
    public byte[] cryptographicChecksum(Algorithm func, byte keyID, byte[] data) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] aux = {};
        int encAlg;

        if (func == Algorithm.AES_Mac)
            encAlg = 0x12;
        else if (func == Algorithm.AES_CMac)
            encAlg = 0x42;
        else if (func == Algorithm.DES3_Mac)
            encAlg = 0x11;
        else if (func == Algorithm.DES3_RetailMac)
            encAlg = 0x21;
        else if (func == Algorithm.DES3_CMac)
            encAlg = 0x41;
        else
            throw new AkisCIFException("Invalid parameter");

        aux[2] = (byte) encAlg;
        mseSet((byte) 0x41, (byte) 0xB4, aux);
        return pso(pso_param.ccc, data);
    }

    /**
     * Each hash algorithm gets its own bit (SHA-1 0x01, SHA-256 0x02, SHA-384 0x04, SHA-512 0x08),
     * sent with MSE P1 0x41, P2 0xAA. The data is then hashed on the card through PSO with the
     * hash selector.
     */
    @Override
    public byte[] hash(Algorithm hashAlgType, byte[] data) throws AkisCIFException, AkisSWException, AkisCardException {
        byte[] aux = {};
        byte encAlg;

        if (hashAlgType == Algorithm.SHA_1)
            encAlg = 0x01;
        else if (hashAlgType == Algorithm.SHA_256)
            encAlg = 0x02;
        else if (hashAlgType == Algorithm.SHA_384)
            encAlg = 0x04;
        else if (hashAlgType == Algorithm.SHA_512)
            encAlg = 0x08;
        else
            throw new AkisCIFException("Invalid parameter");

        aux[2] = encAlg;

        mseSet((byte) 0x41, (byte) 0xAA, aux);
        return pso(pso_param.hash, data);
    }

    /**
     * Uses a one-byte key reference of 0x01 in place of a 12-byte CAR, which selects the short
     * template in VerifyCertificate.
     */
    @Override
    public void verifyCertificate(Algorithm sigAlg, Algorithm hashAlg, byte[] certificate) throws AkisSWException, AkisCardException, AkisCIFException {
        VerifyCertificate(sigAlg, hashAlg, new byte[]{0x01}, certificate);
    }

    /**
     * Only a 12-byte CAR is accepted here. The one-byte form is reserved for the three-argument
     * overload.
     */
    @Override
    public void verifyCertificate(Algorithm sigAlg, Algorithm hashAlg, byte[] car_key, byte[] certificate) throws AkisCIFException, AkisSWException, AkisCardException {
        if (car_key.length != 12)
            throw new AkisCIFException("Invalid length");
        VerifyCertificate(sigAlg, hashAlg, car_key, certificate);
    }

    /**
     * Sets algorithm byte 0x45, then either a one-byte key reference (6 bytes of MSE data) or the
     * 12-byte CAR with a length byte of 0x0C (17 bytes). MSE P1 0x81, P2 0xB6 is followed by PSO
     * with the cer selector.
     */
    protected void VerifyCertificate(Algorithm sigAlg, Algorithm hashAlg, byte[] car_key, byte[] certificate) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] aux = {};
        byte[] tmp;

        aux[2] = 0x45;
        if (car_key.length == 1) {
            aux[5] = car_key[0];
            tmp = new byte[6];
            System.arraycopy(aux, 0, tmp, 0, 6);
        } else {
            aux[4] = 0x0C;
            tmp = new byte[17];
            System.arraycopy(aux, 0, tmp, 0, 5);
            System.arraycopy(car_key, 0, tmp, 5, 12);
        }
        mseSet((byte) 0x81, (byte) 0xB6, tmp);
        pso(pso_param.cer, certificate);
    }

    @Override
    public long[] getMechanisms() {
        return new long[]{};
    }

    /**
     * Derives the session keys and SSC first and only then raises isSecureMessagingActive, so the
     * flag never marks keys that have not yet been derived.
     */
    @Override
    public void activateSecureMsgingDeviceAuth(byte[] OACEV, byte[] OAOA_SSC, byte[] OACEV2, byte[] CEOA_SSC) {
        generateSecureMessagingKey(OACEV, OAOA_SSC, OACEV2, CEOA_SSC);
        isSecureMessagingActive = true;
    }

    // Deactivates secure messaging and clears the session keys and SSC.
    @Override
    public void deactivateSecureMsging() {
        isSecureMessagingActive = false;

        // One loop clears both keys, because each holds the 32 bytes of a SHA-256 output.
        for (int i = 0; i < K_SM_ENC.length; i++) {
            K_SM_ENC[i] = 0;
            K_SM_MAC[i] = 0;
        }
        for (int i = 0; i < SSC.length; i++) {
            SSC[i] = 0;
        }
    }

    /**
     * Both 32-byte inputs are XORed into a shared secret. The ENC key is SHA-256(secret || 00 00
     * 00 01) and the MAC key is SHA-256(secret || 00 00 00 02). The SSC is the first 8 bytes of
     * OAOA_SSC followed by the first 8 of CEOA_SSC. Each input needs at least the bytes copied
     * from it.
     */
    protected void generateSecureMessagingKey(byte[] OACEV, byte[] OAOA_SSC, byte[] OACEV2, byte[] CEOA_SSC) {
        byte[] xor = new byte[32];
        int i;

        for (i = 0; i < xor.length; i++) {
            xor[i] = (byte) (OACEV2[i] ^ OACEV[i]);
        }

        byte[] k = {0, 0, 0, 0x01};
        // Session ENC key
        byte[] k_sm_total = new byte[k.length + xor.length];
        System.arraycopy(xor, 0, k_sm_total, 0, xor.length);
        System.arraycopy(k, 0, k_sm_total, xor.length, k.length);

        K_SM_ENC = Crypto.computeHashValue(k_sm_total, "SHA-256");
        // Session MAC key
        k = new byte[]{0, 0, 0, 0x02};
        // k_sm_total is reused. Both the secret and the counter are copied in again at the same
        // positions, so no byte from the ENC derivation remains.
        System.arraycopy(xor, 0, k_sm_total, 0, xor.length);
        System.arraycopy(k, 0, k_sm_total, xor.length, k.length);
        K_SM_MAC = Crypto.computeHashValue(k_sm_total, "SHA-256");

        //Session SSC
        SSC = new byte[16];
        System.arraycopy(OAOA_SSC, 0, SSC, 0, 8);
        System.arraycopy(CEOA_SSC, 0, SSC, 8, 8);
    }

    @Override
    protected void generateSecureMessagingKey() {
        throw new UnsupportedVersionException();
    }

    @Override
    protected void generateSecureMessagingKey(String pinApp, String appCertificateCVC, String CACertificate) {
        throw new UnsupportedVersionException();
    }

    /**
     * Sends the data through exchangeChallengeWithP2 with P2 0, the same default the non-GEM
     * activation uses.
     */
    @Override
    protected byte[] exchangeChallenge(byte[] casCertificate) throws AkisSWException, AkisCardException, AkisCIFException {
        return exchangeChallengeWithP2(casCertificate, (byte) 0);
    }

    /**
     * P2 is placed at index 3 of the header template. Data over 240 bytes is chained in 240-byte
     * chunks with the CLA bit 0x10 on all but the last, and no Le byte is appended. Example: 500
     * bytes go as 240, 240 and 20. Returns the data of the last response.
     */
    private byte[] exchangeChallengeWithP2(byte[] casCertificate, byte p2) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] tempData;
        byte[] cFile = {};
        cFile[3] = p2;

        int length, leftCount, counter;

        ResponseAPDU resp;
        if (casCertificate.length > 240) {
            leftCount = casCertificate.length;
            counter = 0;
            do {

                if (leftCount > 240) {
                    length = 240;
                } else {
                    length = leftCount;
                }
                tempData = new byte[5 + length];

                System.arraycopy(cFile, 0, tempData, 0, 4);
                tempData[4] = (byte) length;
                System.arraycopy(casCertificate, counter, tempData, 5, length);

                if (leftCount > 240)
                    tempData[0] = (byte) (tempData[0] | 0x10);

                resp = sendCommand(tempData);
                leftCount = leftCount - 240;
                counter = counter + length;
            } while (leftCount > 0);
        } else {
            length = casCertificate.length;
            tempData = new byte[5 + length];
            tempData[4] = (byte) length;
            System.arraycopy(cFile, 0, tempData, 0, 4);
            System.arraycopy(casCertificate, 0, tempData, 5, casCertificate.length);

            resp = sendCommand(tempData);
        }

        return resp.getData();
    }

    /**
     * Wraps a plain APDU for secure messaging: the header with CLA|0x0C, then an encrypted data
     * object 87 when there is a data field, an Le object 97 when an Le is present, a checksum
     * object 8E, and a trailing Le 0. Lc is rewritten to cover all objects.
     */
    @Override
    protected byte[] createEncryptedCommand(byte[] input) throws AkisCIFException {
        byte[] dataBlock97 = null;
        byte[] dataBlock8E;
        byte[] dataBlock87 = null;
        int dataBlock87Length;
        int responseLength = 0;
        int dataBlock8EStartIndex = 0;
        byte[] outBuffer;

        // Size of data block 87: tag, BER length, padding indicator and the padded encrypted data.
        int inputLength = input.length;
        if (inputLength > 5) {
            // The data length is padded up to the next multiple of 16, with a full extra block
            // when it is already a multiple, and 1 is added for the padding indicator. Example: Lc
            // 20 gives 32 + 1 = 33. Tag and length bytes are then added according to the BER
            // length size.
            int lc_original = input[4] & 0x000000ff;
            int lc_temp = 16 - (lc_original % 16) + lc_original;
            lc_temp++;
            if (lc_temp >= 256) {
                dataBlock87Length = lc_temp + 4;
            } else if (lc_temp >= 128) {
                dataBlock87Length = lc_temp + 3;
            } else {
                dataBlock87Length = lc_temp + 2;
            }
        } else
            dataBlock87Length = 0;
        // Le exists when the input is a bare 5-byte header or header, Lc, data and one more byte.
        // Then block 97 adds 3 bytes; otherwise none are added.
        if ((inputLength < 5) || ((inputLength != 5) && (inputLength != 6 + (input[4] & 0x000000ff))))
            responseLength = 0;
        else
            responseLength = 3; //2Le(1+2=3)

        // Buffer size is 5 header bytes, block 87, block 97, 18 bytes for 8E (tag, length, 16-byte
        // MAC), and the final Le. Example: Lc 20 with Le gives 35 + 3 + 18 = 56 for Lc and 62
        // bytes in all.
        outBuffer = new byte[5 + dataBlock87Length + responseLength + 18 + 1];

        // Header field (CLA, INS, P1, P2) with the secure messaging bits set in CLA
        outBuffer[0] = (byte) (input[0] | 0x0C);
        System.arraycopy(input, 1, outBuffer, 1, 3);
        outBuffer[4] = 0x00; //Lc

        //Increment SSC
        incrementSSC();

        // The SSC was incremented just before. Block 87's IV and the MAC both depend on it, so the
        // increment has to come first.
        if (dataBlock87Length > 0) {
            dataBlock87 = createDataBlock87(input);
            System.arraycopy(dataBlock87, 0, outBuffer, 5, dataBlock87Length);
        }
        dataBlock8EStartIndex = 5 + dataBlock87Length;

        if (responseLength > 0) {
            dataBlock97 = createDataBlock97(input);
            System.arraycopy(dataBlock97, 0, outBuffer, 5 + dataBlock87Length, responseLength);
            dataBlock8EStartIndex += responseLength;
        }

        // The MAC covers the modified header (CLA with 0x0C, INS, P1, P2) padded to 16 bytes,
        // followed by blocks 87 and 97 as built.
        byte[] dataBlockInput = new byte[4];
        System.arraycopy(outBuffer, 0, dataBlockInput, 0, 4);
        dataBlock8E = createDataBlock8E(Crypto.padData(dataBlockInput, 16), dataBlock87, dataBlock97);
        System.arraycopy(dataBlock8E, 0, outBuffer, dataBlock8EStartIndex, 18);

        // Lc is set only now, to the summed size of the secure messaging objects. The original Lc
        // is not part of the MAC input.
        outBuffer[4] = (byte) (dataBlock87Length + responseLength + 18);
        outBuffer[outBuffer.length - 1] = 0x00;
        return outBuffer;
    }

    /**
     * Takes the Lc data bytes, pads them to 16, encrypts them with AES-CBC under K_SM_ENC with an
     * IV derived from the current SSC, and prefixes tag 0x87, the BER length (ciphertext + 1) and
     * padding indicator 0x01.
     */
    protected byte[] createDataBlock87(byte[] input) throws AkisCIFException {
        byte[] dataBlock87;
        byte plainDataLength = input[4];
        int dataBlock87Length = 0;

        byte[] temp = new byte[plainDataLength & 0x000000ff];
        System.arraycopy(input, 5, temp, 0, temp.length); //plain data part of data_block87

        //pad the plain part of data
        temp = Crypto.padData(temp, 16); //AES block size 16

        //IV is the SSC encrypted with the session ENC key
        byte[] inputIV;
        inputIV = Crypto.aes(K_SM_ENC, SSC, true);

        temp = Crypto.aesCBC(K_SM_ENC, inputIV, temp, true);

        // The prefix size follows the ciphertext length: 3 bytes below 128, 4 below 256, 5
        // otherwise. The prefix is tag, BER length and the indicator.
        if (temp.length >= 256)
            dataBlock87Length = 5;
        else if (temp.length < 128)
            dataBlock87Length = 3;
        else
            dataBlock87Length = 4;

        dataBlock87 = new byte[temp.length + dataBlock87Length];
        System.arraycopy(temp, 0, dataBlock87, dataBlock87Length, temp.length);

        dataBlock87[0] = (byte) 0x87;
        byte[] temp3 = Conversions.GetBerLen(temp.length + 1);
        int buffSize = temp3.length;
        System.arraycopy(temp3, 0, dataBlock87, 1, buffSize);
        dataBlock87[buffSize + 1] = 0x01;

        return dataBlock87;
    }

    /**
     * Le object: tag 0x97, length 1, and the last byte of the input APDU as the expected length.
     */
    protected byte[] createDataBlock97(byte[] input) {

        byte[] dataBlock97 = new byte[]{(byte) 0x97, 0x01, input[input.length - 1]};

        return dataBlock97;
    }

    /**
     * The MAC input is SSC, then the padded header, block 87 and block 97, each block only when
     * present. The retail MAC under K_SM_MAC is returned as 0x8E, its length and the MAC bytes.
     */
    protected byte[] createDataBlock8E(byte[] hdr, byte[] dataBlock87, byte[] dataBlock97) throws AkisCIFException {

        int dataBlock8EInputLength = hdr.length;

        if (dataBlock87 != null)
            dataBlock8EInputLength += dataBlock87.length;
        if (dataBlock97 != null)
            dataBlock8EInputLength += dataBlock97.length;

        byte[] dataBlock8EInput = new byte[dataBlock8EInputLength];

        System.arraycopy(hdr, 0, dataBlock8EInput, 0, hdr.length);

        int startIndex = hdr.length + 0;
        if (dataBlock87 != null) {
            System.arraycopy(dataBlock87, 0, dataBlock8EInput, startIndex, dataBlock87.length);
            startIndex += dataBlock87.length;
        }
        if (dataBlock97 != null) {
            System.arraycopy(dataBlock97, 0, dataBlock8EInput, startIndex, dataBlock97.length);
            startIndex += dataBlock97.length;
        }

        //start calculating MAC
        byte[] macInput = new byte[SSC.length + dataBlock8EInput.length];
        System.arraycopy(SSC, 0, macInput, 0, SSC.length);
        System.arraycopy(dataBlock8EInput, 0, macInput, SSC.length, dataBlock8EInput.length);

        //MAC calculation done
        byte[] tempMac = Crypto.retailMacAes(macInput, K_SM_MAC);

        //create secure messaging object
        byte[] secureMessagingCommand = new byte[tempMac.length + 2];
        secureMessagingCommand[0] = (byte) 0x8E;
        secureMessagingCommand[1] = (byte) tempMac.length;

        System.arraycopy(tempMac, 0, secureMessagingCommand, 2, tempMac.length);

        return secureMessagingCommand;
    }

    /**
     * Unwraps a secure messaging response. It decrypts an optional 87 object, requires a 99 status
     * object and an 8E checksum at fixed offsets after it, checks the 16-byte MAC, and returns the
     * plaintext (if any) followed by the two status bytes.
     */
    @Override
    protected byte[] createDecryptedCommand(byte[] input) throws AkisCIFException {
        byte[] decryptedCommand = null;
        int dataBlock87Length;
        int sw1sw2StartIndex;
        int dataBlock8EStartIndex;
        int dataBlock8EInputLength;
        byte[] parsedSWValue = new byte[2];
        byte[] cc = new byte[16];
        // The counter moves before parsing because the IV and the expected MAC are computed with
        // the incremented SSC, one step past the value used for the command.
        incrementSSC();
        if (input.length > 16 && input[0] == (byte) 0x87) {
            // Encrypted data follows the tag, the length and the padding indicator byte
            int dataStartIndex = 3;
            // The 87 length is read in one-byte, 0x81 or 0x82 BER form. dataStartIndex skips the
            // tag, the length bytes and the padding indicator. Example: 87 21 01 followed by 32
            // bytes gives a total of 35 and 32 bytes of ciphertext from index 3.
            if (input[1] == (byte) 0x81) {
                dataBlock87Length = (input[2] & 0x000000ff) + 3;
                dataStartIndex = 4;
            } else if (input[1] == (byte) 0x82) {
                dataBlock87Length = ((input[2] & 0x000000ff) << 8 | (input[3] & 0x000000ff)) + 4;
                dataStartIndex = 5;
            } else {
                dataBlock87Length = (input[1] & 0x000000ff) + 2;
            }
            // The status object 99 02 SW1 SW2 is expected right after block 87, and 8E with its
            // length right after that. In the example, the SW starts at 37, the 0x8E tag sits at
            // 39 and the MAC starts at 41.
            sw1sw2StartIndex = dataBlock87Length + 2;
            dataBlock8EStartIndex = dataBlock87Length + 6;
            dataBlock87Length = dataBlock87Length - dataStartIndex;
            byte[] dataBlock87 = new byte[dataBlock87Length];
            System.arraycopy(input, dataStartIndex, dataBlock87, 0, dataBlock87Length);
            byte[] ivCbc = Crypto.aes(K_SM_ENC, SSC, true);

            dataBlock87 = Crypto.unPadData(Crypto.aesCBC(K_SM_ENC, ivCbc, dataBlock87, false));
            decryptedCommand = dataBlock87;
        } else {
            sw1sw2StartIndex = 2;
            dataBlock8EStartIndex = 6;
        }

        // Without a status object at the expected place, the response is rejected before any MAC
        // check.
        if (input[sw1sw2StartIndex - 2] == (byte) 0x99) {
            System.arraycopy(input, sw1sw2StartIndex, parsedSWValue, 0, 2);
        } else {
            throw new AkisCIFException("Status Word is not found.");
        }


        if (input[dataBlock8EStartIndex - 2] != (byte) 0x8E)
            throw new AkisCIFException("Checksum datablock is not found.");

        // Exactly 16 checksum bytes are copied from after the 8E tag and length. A shorter MAC
        // object cannot be handled.
        System.arraycopy(input, dataBlock8EStartIndex, cc, 0, 16);

        // The recomputed MAC covers SSC followed by all but the last 20 bytes of input.
        dataBlock8EInputLength = SSC.length + input.length - 20;
        byte[] dataBlock8EInput = new byte[dataBlock8EInputLength];

        System.arraycopy(SSC, 0, dataBlock8EInput, 0, SSC.length);

        System.arraycopy(input, 0, dataBlock8EInput, SSC.length, input.length - 20);
        byte[] cmlResponse = Crypto.retailMacAes(dataBlock8EInput, K_SM_MAC);

        for (int i = 0; i < 16; i++) {
            if (cmlResponse[i] != cc[i])
                throw new AkisCIFException("Checksum is not valid.");
        }

        // Plaintext and status are joined only after the MAC has matched. A mismatch throws before
        // any decrypted byte is returned.
        if (decryptedCommand != null) {
            byte[] temp = new byte[decryptedCommand.length + 2];
            System.arraycopy(decryptedCommand, 0, temp, 0, decryptedCommand.length);
            System.arraycopy(parsedSWValue, 0, temp, decryptedCommand.length, parsedSWValue.length);
            return temp;
        }
        byte[] temp = new byte[2];
        System.arraycopy(parsedSWValue, 0, temp, 0, parsedSWValue.length);
        return temp;
    }

    // Increments the send sequence counter as a big-endian number
    protected void incrementSSC() {
        int sscLength = SSC.length;
        for (int i = 0; i < sscLength; i++) {
            // The loop adds one to the last byte and carries left only while a byte wraps to zero.
            // Example: ...00 FF becomes ...01 00. A counter of all FF bytes wraps to all zeros.
            if (++SSC[sscLength - 1 - i] != 0)
                break;
        }
    }

    @Override
    protected void decideSecureMessageKeyGeneratingKey() {
    }
}
