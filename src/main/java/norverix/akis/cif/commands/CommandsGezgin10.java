/*
 * Implements the card command set for one family of card versions by turning each high-level
 * operation into ISO 7816-style APDU byte arrays and passing them to the inherited sendCommand.
 * The selection methods store each returned FCI in the inherited lastFCI, and the binary and
 * record reads size and clamp their transfers from that stored length, so a file has to be
 * selected before it is read. Keys are written as a fixed series of SDO put-data commands and read
 * back through header queries. Secure messaging derives session keys and a send sequence counter
 * from exchanged random values. It then wraps outgoing commands into 87/97/8E blocks and unwraps
 * 87/99/8E responses, and each side advances the counter once. Operations this version lacks throw
 * UnsupportedVersionException.
 */
package norverix.akis.cif.commands;

import java.util.List;

import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

import norverix.akis.cif.akisExceptions.AkisCIFException;
import norverix.akis.cif.akisExceptions.AkisCardException;
import norverix.akis.cif.akisExceptions.AkisSWException;
import norverix.akis.cif.akisExceptions.UnsupportedVersionException;
import norverix.akis.cif.dataStructures.ActivationType;
import norverix.akis.cif.dataStructures.AkisKey;
import norverix.akis.cif.dataStructures.Algorithm;
import norverix.akis.cif.dataStructures.AuthenticationType;
import norverix.akis.cif.dataStructures.DF_EF;
import norverix.akis.cif.dataStructures.DiffieHellmanKey;
import norverix.akis.cif.dataStructures.ECCKeyGezgin;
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
import norverix.akis.cif.dataStructures.RSAKeyFields;
import norverix.akis.cif.dataStructures.RSAKeyGezgin;
import norverix.akis.cif.dataStructures.SDOHeaderGezgin;
import norverix.akis.cif.dataStructures.SymmetricKey;
import norverix.akis.cif.dataStructures.Version;
import norverix.akis.cif.functions.Conversions;
import norverix.akis.cif.functions.Crypto;
import norverix.akis.cif.functions.ICommandTransmitter;

/**
 * Extends AbstractAkisCommands; the constructor fills the version-specific tables that the
 * inherited code and the methods below look up.
 */
public class CommandsGezgin10 extends AbstractAkisCommands {

    /**
     * Holds the first half of a BAC key between two writeBACKey calls; it is null while no half is
     * pending and is set back to null once both halves have been sent.
     */
    private byte[] kEncKMac;

    /**
     * Fills the inherited tables: the phase byte position, default access rules and file types,
     * the P1-P2 pairs putData uses for each data item, and the PSO pairs that pso, sign, activate
     * and _verifyCertificate take from pso_param.
     */
    public CommandsGezgin10(ICommandTransmitter transceiver, Version version) {
        super(transceiver, version);

        this.phaseBytePosition = 3;

        this.fileAccessRules = new FileAccessRules((byte) 0x30, (byte) 0x30,
                (byte) 0x30, (byte) 0x00);

        this.fileTypes = new FileTypes((byte) 0x01, (byte) 0x01,
                (byte) 0x01, (byte) 0x01);

        // Every put-data item here shares P1 0x01 and is told apart by P2; writeBACKey uses the
        // same scheme with P2 0x13.
        putDataParam.cardLabel = new P1P2((byte) 0x01, (byte) 0x06);
        putDataParam.userInfo = new P1P2((byte) 0x01, (byte) 0x09);
        putDataParam.setBaudRate = new P1P2((byte) 0x01, (byte) 0x0a);
        putDataParam.company = new P1P2((byte) 0x01, (byte) 0x0d);
        putDataParam.applicationUnit = new P1P2((byte) 0x01, (byte) 0x0e);
        putDataParam.cardSerialNumber = new P1P2((byte) 0x01, (byte) 0x0f);
        putDataParam.currentDate = new P1P2((byte) 0x01, (byte) 0x10);
        putDataParam.atrOptionalBytes = new P1P2((byte) 0x01, (byte) 0x11);

        // These pairs follow the ISO 7816-8 PERFORM SECURITY OPERATION layout, where P1 names the
        // output and P2 the input, for example 9E 9A to compute a digital signature and 00 BE to
        // verify a certificate.
        pso_param.cds = new P1P2((byte) 0x9E, (byte) 0x9A);
        pso_param.vds = new P1P2((byte) 0x00, (byte) 0xA8);
        pso_param.ccc = new P1P2((byte) 0x8E, (byte) 0x80);
        pso_param.vcc = new P1P2((byte) 0x00, (byte) 0xA2);
        pso_param.enc = new P1P2((byte) 0x86, (byte) 0x80);
        pso_param.dec = new P1P2((byte) 0x80, (byte) 0x82);
        pso_param.hash = new P1P2((byte) 0x90, (byte) 0x80);
        pso_param.cer = new P1P2((byte) 0x00, (byte) 0xBE);
    }

    protected byte deletableKeyType = 0x00;
    protected byte undeletableKeyType = 0x01;
    /**
     * Session keys and the 16-byte send sequence counter for secure messaging;
     * generateSecureMessagingKey replaces them, deactivateSecureMsging zeroes them in place, and
     * the wrap and unwrap methods read them.
     */
    protected byte[] K_SM_ENC = new byte[32];
    protected byte[] K_SM_MAC = new byte[32];
    protected byte[] SSC = new byte[16];

    /**
     * Builds an FCP template under tag 62 from the FCI and sends it as the data of one command.
     * The FDB and ARR are required, while FID, FCI_FID and DF name are optional, and the SFI and
     * length tags are added only for the four EF descriptor kinds tested below.
     */
    @Override
    public void createFile(FCI fci) throws AkisCIFException, AkisSWException,
            AkisCardException {
        byte[] apduHeader = new byte[]{};
        // The FCP is assembled in a fixed 100-byte buffer without bounds checks, so all TLVs
        // together must fit in 100 bytes.
        byte[] fcp = new byte[100];

        if (fci == null || fci.getFDB() == null || fci.getARR() == null) {
            throw new AkisCIFException("Invalid parameter");
        }

        // Only the first FDB byte decides which optional tags follow; the whole FDB is still
        // copied into tag 82.
        byte fileDescriptorByte = fci.getFDB()[0];

        int fcpIndex = 0;

        fcp[fcpIndex++] = FCI.FCP_62;
        // Placeholder for the outer 62 length, patched once every inner TLV has been written.
        fcp[fcpIndex++] = 0;

        fcp[fcpIndex++] = (byte) 0x82;
        fcp[fcpIndex++] = (byte) fci.getFDB().length;

        System.arraycopy(fci.getFDB(), 0, fcp, fcpIndex, fci.getFDB().length);
        fcpIndex += fci.getFDB().length;

        if (fci.getFID() != null) {
            fcp[fcpIndex++] = (byte) 0x83;
            fcp[fcpIndex++] = 2; // FID --> 2 bytes
            fcp[fcpIndex++] = fci.getFID()[0];
            fcp[fcpIndex++] = fci.getFID()[1];
        }

        if (fci.getFCI_FID() != null) {
            fcp[fcpIndex++] = (byte) 0x87; // FCI_FID
            fcp[fcpIndex++] = 2; // FID --> 2 bytes
            fcp[fcpIndex++] = fci.getFCI_FID()[0];
            fcp[fcpIndex++] = fci.getFCI_FID()[1];
        }

        // ARR parse ediliyor..
        fcp[fcpIndex++] = (byte) 0xA1;
        // The ARR encoding goes under tag A1 with a one-byte length, so it must stay short enough
        // for that byte and for the buffer.
        int arrLength = fci.getARR().toByteArray().length;
        fcp[fcpIndex++] = (byte) arrLength;
        System.arraycopy(fci.getARR().toByteArray(), 0, fcp, fcpIndex,
                arrLength);
        fcpIndex += arrLength;

        if (fileDescriptorByte == FileDescriptor.DedicatedFile.getValue()) {
            if (fci.getDFName() != null) {
                fcp[fcpIndex++] = (byte) 0x84;
                fcp[fcpIndex++] = (byte) fci.getDFName().length;
                System.arraycopy(fci.getDFName(), 0, fcp, fcpIndex,
                        fci.getDFName().length);
                fcpIndex += fci.getDFName().length;
            }
        }

        if ((fileDescriptorByte == FileDescriptor.Binary.getValue())
                || (fileDescriptorByte == FileDescriptor.FixedRecord.getValue())
                || (fileDescriptorByte == FileDescriptor.VarRecord.getValue())
                || (fileDescriptorByte == FileDescriptor.FixedCycRecord
                .getValue())) {

            // An SFI of zero still emits tag 88, but with length zero and no value, instead of
            // leaving the tag out.
            if (fci.getSFI() != 0x00) {
                fcp[fcpIndex] = (byte) 0x88;
                fcp[fcpIndex + 1] = 1;// sfi length
                fcp[fcpIndex + 2] = fci.getSFI();
                fcpIndex++;
                fcpIndex++;
                fcpIndex++;
            } else {
                fcp[fcpIndex] = (byte) 0x88;
                fcp[fcpIndex + 1] = 0;
                fcpIndex++;
                fcpIndex++;
            }

            // A file length of -1 means no tag 81; otherwise the length is written as two
            // big-endian bytes, so 0x0100 becomes 01 00 and bits above 16 are dropped.
            if (fci.getFileLength() != -1) {
                fcp[fcpIndex++] = (byte) 0x81;
                fcp[fcpIndex++] = 2;// file length

                fcp[fcpIndex++] = (byte) (fci.getFileLength() >> 8);
                fcp[fcpIndex++] = (byte) (fci.getFileLength());
            }
        }

        // Example: a binary EF with a one-byte FDB, a FID, a four-byte ARR, SFI 5 and length
        // 0x0100 gives 62 L, 82 01 x, 83 02 xx xx, A1 04 and four bytes, 88 01 05, 81 02 01 00,
        // which is 22 bytes in all, so the outer length is 20.
        fcp[1] = (byte) (fcpIndex - 2);

        // The command is five header bytes followed by the FCP; byte 4 (Lc) holds the FCP length
        // and no Le byte is appended.
        byte[] apduData = new byte[5 + fcpIndex];

        System.arraycopy(apduHeader, 0, apduData, 0, 5);
        apduData[4] = (byte) fcpIndex;
        System.arraycopy(fcp, 0, apduData, 5, fcpIndex);

        sendCommand(apduData);
    }

    @Override
    public void createBinaryEFbyFID(byte[] fid, FileTypes.FileType fileType,
                                    FileAccessRules.FileAccessRule erd) throws AkisSWException, AkisCardException,
            AkisCIFException {
        // Uses the inherited implementation unchanged.
        super.createBinaryEFbyFID(fid, fileType, erd);
    }

    @Override
    public void createBinaryEFbySFI(byte[] fid, byte sfi, FileTypes.FileType fileType,
                                    FileAccessRules.FileAccessRule erd) {
        throw new UnsupportedVersionException();
    }

    /**
     * @param FID        - DF Identifier
     * @param fileType   - File Type
     * @param accessRule - Execute, Read, Update, Delete Access Rule
     */
    @Override
    public void createDFbyFID(byte[] FID, FileTypes.FileType fileType,
                              FileAccessRules.FileAccessRule accessRule) {
        throw new UnsupportedVersionException();

    }

    @Override
    public void createDFbyName(byte[] name, byte[] FID, FileTypes.FileType fileType,
                               FileAccessRules.FileAccessRule accessRule) {
        throw new UnsupportedVersionException();
    }

    /**
     * @see norverix.akis.cif.commands.AbstractAkisCommands#deleteCurrent()
     */
    @Override
    public void deleteCurrent() throws AkisSWException, AkisCardException,
            AkisCIFException {
        // Sends one fixed command; nothing from the caller goes into it.
        byte[] command = new byte[]{};
        sendCommand(command);
    }

    @Override
    public void deleteByFIDUnderMF(byte[] FID, FileLevel level)
            throws AkisSWException, AkisCardException, AkisCIFException {
        // Deletion under MF builds the same command as deletion under a DF, because only the FID
        // and the level are encoded.
        deleteByFIDUnderDF(FID, level);
    }

    @Override
    public void deleteByFIDUnderDF(byte[] FID, FileLevel level)
            throws AkisSWException, AkisCardException, AkisCIFException {
        // P1 is 0x01 for a DF and 0x02 for any other level, including null. The command is 00 E4
        // P1 00, Lc 2, the first two FID bytes and a zero Le, so FID needs at least two bytes.
        byte p1 = (byte) (level == FileLevel.DF ? 0x01 : 0x02);
        byte ins = (byte) 0xE4;
        byte lc = 2;
        byte[] command = new byte[]{0x00, ins, p1, 0x00, lc, FID[0], FID[1],
                0x00};
        sendCommand(command);
    }

    /**
     * @param name ( Application ID AID )
     */
    @Override
    public void deleteDFByName(byte[] name) throws AkisSWException,
            AkisCardException, AkisCIFException {
        // The name follows five header bytes with byte 4 set to its length, and a zero Le byte
        // ends the command; because Lc is one byte, names over 255 bytes cannot be described.
        byte[] commandHeader = new byte[]{};
        commandHeader[4] = (byte) name.length;
        byte[] command = new byte[5 + name.length + 1];
        System.arraycopy(commandHeader, 0, command, 0, 5);
        System.arraycopy(name, 0, command, 5, name.length);
        command[5 + name.length] = 0;
        sendCommand(command);
    }

    @Override
    public void deleteByFIDPathFromMF(byte[] path, FileLevel level)
            throws AkisSWException, AkisCardException, AkisCIFException {
        // The path is laid out exactly as deleteDFByName lays out a name: header, Lc, path bytes,
        // zero Le.
        byte[] commandHeader = new byte[]{};
        commandHeader[4] = (byte) path.length;
        byte[] command = new byte[5 + path.length + 1];
        System.arraycopy(commandHeader, 0, command, 0, 5);
        System.arraycopy(path, 0, command, 5, path.length);
        command[5 + path.length] = 0;
        sendCommand(command);
    }

    @Override
    public void deleteByFIDPathFromDF(byte[] path, FileLevel level)
            throws AkisSWException, AkisCardException, AkisCIFException {
        // Same layout as deleteByFIDPathFromMF; only the bytes built here differ in name.
        byte[] commandHeader = new byte[]{};
        commandHeader[4] = (byte) path.length;
        byte[] command = new byte[5 + path.length + 1];
        System.arraycopy(commandHeader, 0, command, 0, 5);
        System.arraycopy(path, 0, command, 5, path.length);
        command[5 + path.length] = 0;
        sendCommand(command);
    }

    @Override
    public void deleteByNamePathFromMF(byte[] path, FileLevel level) {
        throw new UnsupportedVersionException();

    }

    @Override
    public void deleteByNamePathFromDF(byte[] path, FileLevel level) {
        throw new UnsupportedVersionException();
    }

    /**
     * @see norverix.akis.cif.commands.AbstractAkisCommands#deleteParentDF()
     */
    @Override
    public void deleteParentDF() throws AkisSWException, AkisCardException,
            AkisCIFException {
        // Sends one fixed command with no caller data.
        byte[] command = new byte[]{};
        sendCommand(command);
    }

    /**
     * @see norverix.akis.cif.commands.AbstractAkisCommands#getPinRemainingUsageCount()
     */
    @Override
    public int getPinRemainingUsageCount() throws AkisSWException,
            AkisCardException, AkisCIFException {

        ResponseAPDU response = null;
        try {
            response = mCardChannel.transmit(new CommandAPDU(new byte[]{}));
        } catch (Exception e) {
            if (!e.getMessage().contains("")) {
                throw new RuntimeException();
            }
        }

        // The count is the low four bits of the second byte of the full response; for a reply
        // without data that byte is SW2, as in a 63 Cx status where, for example, 63 C3 yields 3.
        byte[] sw = response.getBytes();
        return (sw[1] & 0x0F);
    }

    /**
     * This method selects MF
     *
     * @return {@link FCI}
     * @see AbstractAkisCommands.selectMF
     */
    @Override
    public FCI selectMF() throws AkisSWException, AkisCardException,
            AkisCIFException {

        byte[] command = new byte[]{};

        ResponseAPDU response = sendCommand(command);

        byte[] respData = response.getData();

        // The FCI is kept in lastFCI as well as returned, because readBinaryFile and readRecord
        // take the current file length from lastFCI.
        lastFCI.setFCI(respData);
        FCI fci = new FCI(respData);

        return fci;
    }

    @Override
    public FCI selectFileUnderMF(byte[] FID) throws AkisSWException,
            AkisCardException, AkisCIFException {

        // The FID fills bytes 5 and 6 of the command, and lastFCI is updated below so later reads
        // see this file's length.
        byte[] command = new byte[]{};
        command[5] = FID[0];
        command[6] = FID[1];

        ResponseAPDU response = sendCommand(command);

        byte[] respData = response.getData();

        lastFCI.setFCI(respData);
        FCI fci = new FCI(respData);

        return fci;
    }

    @Override
    public FCI selectChildDF(byte[] FID) throws AkisSWException,
            AkisCardException, AkisCIFException {

        // Same FID placement and lastFCI update as selectFileUnderMF.
        byte[] command = new byte[]{};
        command[5] = FID[0];
        command[6] = FID[1];

        ResponseAPDU response = sendCommand(command);

        byte[] respData = response.getData();

        lastFCI.setFCI(respData);
        FCI fci = new FCI(respData);

        return fci;
    }

    @Override
    public FCI selectEFUnderDF(byte[] FID) throws AkisSWException,
            AkisCIFException, AkisCardException {

        // Same FID placement as the other FID selects; readFileBySelectingUnderActiveDF calls this
        // so that its read is clamped to this EF's length.
        byte[] command = new byte[]{};
        command[5] = FID[0];
        command[6] = FID[1];

        ResponseAPDU response = sendCommand(command);

        byte[] respData = response.getData();

        lastFCI.setFCI(respData);
        FCI fci = new FCI(respData);

        return fci;
    }

    /**
     * @see norverix.akis.cif.commands.AbstractAkisCommands#selectParentDF()
     */
    @Override
    public FCI selectParentDF() throws AkisSWException, AkisCardException,
            AkisCIFException {

        // After this call lastFCI describes the parent, so a read that follows uses the parent's
        // length instead of the previous file's.
        byte[] command = new byte[]{};

        ResponseAPDU response = sendCommand(command);

        byte[] respData = response.getData();

        lastFCI.setFCI(respData);
        FCI fci = new FCI(respData);

        return fci;
    }

    /**
     * Select a DF by DF Name
     */
    @Override
    public FCI selectDFByName(byte[] Name) throws AkisSWException,
            AkisCardException, AkisCIFException {

        // The command is the header, Lc set to the name length, the name and a zero Le asking for
        // the FCI; a 7-byte name gives a 13-byte command.
        byte[] commandData = new byte[]{};
        commandData[4] = (byte) Name.length;

        byte[] command = new byte[Name.length + 6];

        System.arraycopy(commandData, 0, command, 0, 5);
        System.arraycopy(Name, 0, command, 5, Name.length);
        command[5 + Name.length] = 0;

        ResponseAPDU response = sendCommand(command);
        byte[] respData = response.getData();
        lastFCI.setFCI(respData);
        FCI fci = new FCI(respData);

        return fci;
    }

    @Override
    public FCI selectFromMFByPath(byte[] path) throws AkisSWException,
            AkisCardException, AkisCIFException {

        // Same layout as selectDFByName with the path bytes as data; a 4-byte path gives a 10-byte
        // command.
        byte[] commandData = new byte[]{};
        commandData[4] = (byte) path.length;

        byte[] command = new byte[path.length + 6];
        System.arraycopy(commandData, 0, command, 0, 5);
        System.arraycopy(path, 0, command, 5, path.length);
        command[5 + path.length] = 0;

        ResponseAPDU response = sendCommand(command);
        byte[] respData = response.getData();
        lastFCI.setFCI(respData);
        FCI fci = new FCI(respData);

        return fci;
    }

    @Override
    public FCI selectFromDFByPath(byte[] path) throws AkisSWException,
            AkisCardException, AkisCIFException {

        // Identical layout to selectFromMFByPath; the path is given relative to the current DF.
        byte[] commandData = new byte[]{};
        commandData[4] = (byte) path.length;

        byte[] command = new byte[path.length + 6];
        System.arraycopy(commandData, 0, command, 0, 5);
        System.arraycopy(path, 0, command, 5, path.length);
        command[5 + path.length] = 0;

        ResponseAPDU response = sendCommand(command);
        byte[] respData = response.getData();
        lastFCI.setFCI(respData);
        FCI fci = new FCI(respData);

        return fci;

    }

    @Override
    public byte[] readFileBySelectingUnderActiveDF(byte[] fileID)
            throws AkisSWException, AkisCardException, AkisCIFException {

        // Selects the EF, then reads its whole length from offset 0; a reported length of zero or
        // less returns null without any read command. Selecting first matters because
        // readBinaryFile clamps against the length that selection placed in lastFCI.
        FCI fci = selectEFUnderDF(fileID);
        byte[] fileContent = null;
        int fileLength = fci.getFileLength();

        if (fileLength > 0) {
            byte[] fileData = new byte[fileLength];
            fileContent = readBinaryFile(fileLength);
        }

        return fileContent;
    }

    @Override
    public byte[] readBinaryFile(int fileLength) throws AkisSWException,
            AkisCardException, AkisCIFException {
        // Reads from offset 0.
        return readBinaryFile(0, fileLength);
    }

    /**
     * @param offset
     * @param fileLength = bytes to read
     */
    @Override
    public byte[] readBinaryFile(int offset, int fileLength)
            throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] outputFileContent;
        int amountToBeRead;
        int bytesLeft;

        // The request is cut to what remains after offset in the selected file: with a length of
        // 300, offset 100 and a request for 500, 200 bytes are read. If offset lies past the end
        // the length goes negative and null is returned.
        bytesLeft = lastFCI.getFileLength();

        if (bytesLeft < offset + fileLength) {
            fileLength = bytesLeft - offset;
        }

        // From an end position of 0x8000 the offset cannot go in P1-P2, because P1's top bit marks
        // SFI addressing, so this path writes the offset into bytes 7 and 8 of the command data
        // and the chunk size into byte 9.
        if (offset + fileLength >= 0x8000) {
            outputFileContent = new byte[fileLength];
            byte[] commandData = new byte[]{};
            int readByteIndex = 0;
            // Each round asks for at most 208 bytes and advances by what the card actually
            // returned, so a short reply just leads to another request for the rest; 500 bytes
            // normally take 208, 208 and 84.
            while (fileLength > 0) {
                commandData[7] = (byte) (offset >> 8);
                commandData[8] = (byte) offset;
                commandData[9] = (byte) (fileLength > 208 ? 208 : fileLength);

                ResponseAPDU response = sendCommand(commandData);

                amountToBeRead = response.getData().length;

                byte[] receivedData = response.getData();

                // Copying no more than the remaining count keeps a reply that is longer than
                // requested from writing past the output array.
                if (fileLength > amountToBeRead) {
                    System.arraycopy(receivedData, 0, outputFileContent,
                            readByteIndex, amountToBeRead);
                } else {
                    System.arraycopy(receivedData, 0, outputFileContent,
                            readByteIndex, fileLength);
                }

                fileLength -= amountToBeRead;
                readByteIndex += amountToBeRead;
                offset += amountToBeRead;
            }
        } else if (fileLength > 0) {
            outputFileContent = new byte[fileLength];
            byte[] commandData = new byte[]{};
            int readByteIndex = 0;
            while (fileLength > 0) {
                // P1 and P2 carry the offset big-endian, so offset 0x01A0 gives P1 01 and P2 A0;
                // the chunk size goes in the Le byte at index 4.
                commandData[2] = (byte) ((0xFF00 & offset) >> 8);
                commandData[3] = (byte) (0xFF & offset);
                // The byte cast turns 208 into the int -48, but only its low byte 0xD0 is written
                // to Le, and the variable is then overwritten with the reply length.
                amountToBeRead = (byte) (fileLength > 208 ? 208 : fileLength);
                commandData[4] = (byte) amountToBeRead;

                ResponseAPDU response = sendCommand(commandData);

                amountToBeRead = response.getData().length;

                byte[] receivedData = response.getData();

                if (fileLength > amountToBeRead) {
                    System.arraycopy(receivedData, 0, outputFileContent,
                            readByteIndex, amountToBeRead);
                } else {
                    System.arraycopy(receivedData, 0, outputFileContent,
                            readByteIndex, fileLength);
                }

                fileLength -= amountToBeRead;
                readByteIndex += amountToBeRead;
                offset += amountToBeRead;
            }
        } else {
            outputFileContent = null;
        }

        return outputFileContent;
    }

    @Override
    public byte[] readBinaryFile(int offset, int fileToBeRead, byte sfi)
            throws AkisSWException, AkisCardException, AkisCIFException {
        // The SFI becomes the low byte of a two-byte cpos, the form the next overload validates
        // and encodes.
        byte[] cpos = {0, 0};
        cpos[1] = sfi;
        return readBinaryFile(offset, fileToBeRead, cpos);
    }

    @Override
    public byte[] readBinaryFile(int offset, int fileLength, byte[] cpos)
            throws AkisSWException, AkisCardException, AkisCIFException {

        byte[] outputFileContent;
        int amountToBeRead;

        // In this overload the long path is chosen by read length alone, and the caller's cpos is
        // sent unchanged as P1-P2 while the offset goes into data bytes 7 and 8.
        if (fileLength >= 0x8000) {
            outputFileContent = new byte[fileLength];
            byte[] commandData = new byte[]{};
            commandData[2] = cpos[0];
            commandData[3] = cpos[1];

            int readByteIndex = 0;
            while (fileLength > 0) {
                commandData[7] = (byte) (offset >> 8);
                commandData[8] = (byte) offset;
                commandData[9] = (byte) (fileLength > 208 ? 208 : fileLength);

                ResponseAPDU response = sendCommand(commandData);

                amountToBeRead = response.getData().length;

                byte[] receivedData = response.getData();

                if (fileLength > amountToBeRead) {
                    System.arraycopy(receivedData, 0, outputFileContent,
                            readByteIndex, amountToBeRead);
                } else {
                    System.arraycopy(receivedData, 0, outputFileContent,
                            readByteIndex, fileLength);
                }

                fileLength -= amountToBeRead;
                readByteIndex += amountToBeRead;
                offset += amountToBeRead;

            }
        } else if (fileLength > 0) {
            // Short SFI reads need cpos[0] to be zero and cpos[1] below 32, since an SFI has five
            // bits; P1 is then 0x80 plus the SFI, so SFI 5 gives 0x85.
            if (cpos[0] != 0 || ((cpos[1] & 0xE0) != 0)) {
                throw new AkisCIFException("Invalid parameter");
            }

            outputFileContent = new byte[fileLength];
            byte[] commandData = new byte[]{};

            int readByteIndex = 0;
            while (fileLength > 0) {
                commandData[2] = (byte) (cpos[1] | 0x80);
                // Under SFI addressing only the low offset byte fits in P2, so this path reaches
                // offsets 0 to 255 only.
                commandData[3] = (byte) (offset);
                amountToBeRead = (byte) (fileLength > 208 ? 208 : fileLength);
                commandData[4] = (byte) amountToBeRead;

                ResponseAPDU response = sendCommand(commandData);

                amountToBeRead = response.getData().length;

                byte[] receivedData = response.getData();

                if (fileLength > amountToBeRead) {
                    System.arraycopy(receivedData, 0, outputFileContent,
                            readByteIndex, amountToBeRead);
                } else {
                    System.arraycopy(receivedData, 0, outputFileContent,
                            readByteIndex, fileLength);
                }

                fileLength -= amountToBeRead;
                readByteIndex += amountToBeRead;
                offset += amountToBeRead;
            }
        } else {
            outputFileContent = null;
        }

        return outputFileContent;
    }

    @Override
    public byte[] readRecordFile(byte recordcount) throws AkisSWException,
            AkisCardException, AkisCIFException {
        // SFI 0 leaves the upper five bits of P2 zero, which in ISO record addressing means the
        // currently selected file.
        byte sfi = 0;
        return readRecord(recordcount, sfi);
    }

    @Override
    public byte[] readRecordFile(byte recordcount, byte sfi)
            throws AkisSWException, AkisCardException, AkisCIFException {
        return readRecord(recordcount, sfi);
    }

    /**
     * A non-zero count reads that single record number. Zero reads records 1, 2 and so on until
     * the bytes collected reach the selected file's length from lastFCI.
     */
    protected byte[] readRecord(byte recordcount, byte sfi)
            throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] output;

        if (recordcount != 0) {
            byte recordType = 4;
            // P2 holds the SFI in its upper five bits and 100 in the low three, meaning the record
            // numbered in P1; SFI 3 gives 0x1C.
            byte parameter2 = (byte) ((sfi << 3) | recordType);

            output = A_ReadRecord(recordcount, parameter2);
        } else {
            int fileLength = lastFCI.getFileLength();
            output = new byte[fileLength];
            int inputFileIt = 0;
            byte i = 1;

            // Example: a 60-byte file of 20-byte records is read as records 1, 2 and 3. The output
            // is sized to the file length and the loop stops only on reaching it, so the records
            // have to add up to exactly that length.
            while (inputFileIt < fileLength) {
                byte[] recordData = A_ReadRecord(i, (byte) ((sfi << 3) | 4));
                System.arraycopy(recordData, 0, output, inputFileIt,
                        recordData.length);
                inputFileIt += recordData.length;
                i++;
            }
        }

        return output;
    }

    /**
     * P1 takes the record number and P2 the addressing byte built by the caller; the reply data is
     * returned as it came.
     */
    protected byte[] A_ReadRecord(byte recordcount, byte parameter2)
            throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] content;
        byte[] commandData = new byte[]{};
        commandData[2] = recordcount;
        commandData[3] = parameter2;

        ResponseAPDU response = sendCommand(commandData);
        content = new byte[response.getData().length];
        content = response.getData();

        return content;
    }

    @Override
    public void updateBinaryFile(byte[] content) throws AkisSWException,
            AkisCardException, AkisCIFException {
        // Writes from offset 0.
        updateBinaryFile(content, 0);
    }

    @Override
    public void updateBinaryFile(byte[] content, int offset)
            throws AkisSWException, AkisCardException, AkisCIFException {
        // Writes content in chunks starting at offset, with the offset in P1-P2 below 0x8000 and
        // in the command data from there on; empty content sends nothing.
        int fileLength = content.length;

        // Long-path chunks are at most 190 bytes, and bytes 5 to 10 of each command carry the
        // offset and chunk length ahead of the data, so Lc is the chunk size plus 6 and a 190-byte
        // chunk gives Lc 196 in a 201-byte command.
        if (offset + fileLength >= 0x8000) {
            byte[] commandData = new byte[]{};
            int writeByteIndex = 0;
            while (fileLength > 0) {
                commandData[7] = (byte) (offset >> 8);
                commandData[8] = (byte) offset;
                int amountToBeSent = fileLength > 0xBE ? 0xBE
                        : fileLength;// 190
                commandData[10] = (byte) amountToBeSent;
                commandData[4] = (byte) (amountToBeSent + 6);

                byte[] sentCommand = new byte[amountToBeSent + 11];
                System.arraycopy(commandData, 0, sentCommand, 0, 11);
                System.arraycopy(content, writeByteIndex, sentCommand, 11,
                        amountToBeSent);

                sendCommand(sentCommand);

                writeByteIndex += amountToBeSent;
                fileLength -= amountToBeSent;
                offset += amountToBeSent;
            }
        } else if (fileLength > 0) {
            byte[] commandData = new byte[]{};

            int writeByteIndex = 0;
            while (fileLength > 0) {
                commandData[2] = (byte) ((0xFF00 & offset) >> 8); // P1
                commandData[3] = (byte) (0xFF & offset); // P2
                // Short-path chunks are at most 196 bytes with the offset big-endian in P1-P2; 500
                // bytes from offset 0 go out as 196 at 0, 196 at 196 and 108 at 392.
                int amountToBeSent = fileLength > 196 ? 196 : fileLength;
                commandData[4] = (byte) amountToBeSent;

                byte[] sentCommandData = new byte[5 + amountToBeSent];
                System.arraycopy(commandData, 0, sentCommandData, 0, 5);
                System.arraycopy(content, writeByteIndex, sentCommandData, 5,
                        amountToBeSent);

                sendCommand(sentCommandData);

                writeByteIndex += amountToBeSent;
                fileLength -= amountToBeSent;
                offset += amountToBeSent;
            }
        }
    }

    @Override
    public void updateBinaryFile(byte[] content, int offset, byte sfi)
            throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] p1p2 = {0, 0};
        // The SFI becomes the low byte of a two-byte P1-P2 value, checked and encoded by the next
        // overload.
        p1p2[1] = sfi;
        updateBinaryFile(content, offset, p1p2);
    }

    @Override
    public void updateBinaryFile(byte[] content, int offset, byte[] p1p2)
            throws AkisSWException, AkisCardException, AkisCIFException {
        int fileLength = content.length;

        // Here the long path is taken only for content of 0x8000 bytes or more, and the caller's
        // two bytes are sent as P1-P2 unchanged.
        if (fileLength >= 0x8000) {
            byte[] commandData = new byte[]{};
            int writeByteIndex = 0;
            while (fileLength > 0) {
                commandData[2] = p1p2[0];
                commandData[3] = p1p2[1];
                commandData[7] = (byte) (offset >> 8);
                commandData[8] = (byte) offset;
                int amountToBeSent = fileLength > 0xBE ? 0xBE
                        : fileLength;
                commandData[10] = (byte) amountToBeSent;
                // amountToBeSent + 11 - 5 equals the chunk size plus 6, the same Lc as in the
                // unqualified overload.
                commandData[4] = (byte) (amountToBeSent + 11 - 5);

                byte[] sentCommand = new byte[amountToBeSent + 11];
                System.arraycopy(commandData, 0, sentCommand, 0, 11);
                System.arraycopy(content, writeByteIndex, sentCommand, 11,
                        amountToBeSent);

                sendCommand(sentCommand);

                writeByteIndex += amountToBeSent;
                fileLength -= amountToBeSent;
                offset += amountToBeSent;
            }
        } else if (fileLength > 0) {
            byte[] commandData = new byte[]{};
            // Same SFI rules as the SFI read: first byte zero, SFI below 32, P1 = 0x80 | SFI, and
            // P2 holds only the low offset byte; chunks here are up to 0xC4 (196) bytes.
            if (p1p2[0] != 0 || ((p1p2[1] & 0xE0) != 0)) {
                throw new AkisCIFException("Invalid parameter");
            }

            int writeByteIndex = 0;
            while (fileLength > 0) {
                commandData[2] = (byte) (p1p2[1] | 0x80);
                commandData[3] = (byte) (offset);
                int amountToBeSent = fileLength > 0xC4 ? 0xC4
                        : fileLength;
                commandData[4] = (byte) amountToBeSent;

                byte[] sentCommandData = new byte[amountToBeSent + 5];
                System.arraycopy(commandData, 0, sentCommandData, 0, 5);
                System.arraycopy(content, writeByteIndex, sentCommandData, 5,
                        amountToBeSent);

                sendCommand(sentCommandData);

                writeByteIndex += amountToBeSent;
                fileLength -= amountToBeSent;
                offset += amountToBeSent;
            }
        }
    }

    @Override
    public void updateRecordFile(byte index, byte[] content)
            throws AkisSWException, AkisCardException, AkisCIFException {
        // SFI 0 addresses the currently selected record file.
        _updateRecord(index, content, (byte) 0);
    }

    @Override
    public void updateRecordFile(byte index, byte[] content, byte sfi)
            throws AkisSWException, AkisCardException, AkisCIFException {
        _updateRecord(index, content, (byte) sfi);
    }

    /**
     * Writes one whole record by number: P1 is the index, P2 is SFI << 3 | 4 as in readRecord, and
     * Lc is the content length, so content above 255 bytes cannot be described.
     */
    protected void _updateRecord(byte index, byte[] content, byte sfi)
            throws AkisCIFException, AkisSWException, AkisCardException {
        byte[] recordData = new byte[]{};

        if (content == null) {
            throw new AkisCIFException("Invalid parameter");
        }
        byte parameter2 = 4;
        parameter2 = (byte) ((sfi << 3) | parameter2);

        recordData[2] = index;// index
        recordData[3] = parameter2;
        recordData[4] = (byte) content.length;

        byte[] sentData = new byte[content.length + 5];

        System.arraycopy(recordData, 0, sentData, 0, 5);
        System.arraycopy(content, 0, sentData, 5, content.length);

        sendCommand(sentData);
    }

    @Override
    public void appendRecordFile(byte[] content) throws AkisSWException,
            AkisCardException, AkisCIFException {
        _appendRecord(content, (byte) 0);
    }

    @Override
    public void appendRecordFile(byte[] content, byte sfi)
            throws AkisSWException, AkisCardException, AkisCIFException {
        _appendRecord(content, sfi);
    }

    /**
     * Appends a record to the file given by the SFI (0 for the current one); P2 is SFI << 3 with
     * its low bits zero, and unlike _updateRecord no record number is set.
     */
    protected void _appendRecord(byte[] content, byte sfi)
            throws AkisCIFException, AkisSWException, AkisCardException {
        byte[] recordData = new byte[]{};
        byte parameter2 = 0;
        if (content == null) {
            throw new AkisCIFException("Invalid parameter");
        }
        parameter2 = (byte) ((sfi << 3) | parameter2);
        recordData[3] = parameter2;
        recordData[4] = (byte) content.length;

        byte[] sentData = new byte[content.length + 5];

        System.arraycopy(recordData, 0, sentData, 0, 5);
        System.arraycopy(content, 0, sentData, 5, content.length);

        sendCommand(sentData);
    }

    @Override
    public void eraseBinaryFile() throws AkisSWException, AkisCardException,
            AkisCIFException {
        // Erases from offset 0 with no end offset.
        eraseBinaryFile(0);
    }

    @Override
    public void eraseBinaryFile(int offset) throws AkisSWException,
            AkisCardException, AkisCIFException {
        // A length of 0 means no end offset goes into the command.
        eraseBinaryFile(offset, 0);
    }

    @Override
    public void eraseBinaryFile(int offset, int length) throws AkisSWException,
            AkisCardException, AkisCIFException {

        // end is offset plus length and is sent only when length is non-zero; offset 0x10 with
        // length 0x200 gives end 0x210. A negative offset matches neither branch below, so nothing
        // is sent.
        int end = offset + length;

        // From 0x8000 the start offset goes into data bytes 7-8 and the end into 11-12, as in the
        // long read and write paths; for the two V22 versions CLA becomes 0x80.
        if (offset >= 0x8000) {
            byte[] commandData = new byte[]{};
            byte[] commandData2 = new byte[]{};// end length
            if (version == Version.V22_UEKAE_INF
                    || version == Version.V22_UEKAE_NXP) {
                commandData[0] = (byte) 0x80;
                commandData2[0] = (byte) 0x80;
            }

            if (length == 0) {
                commandData[7] = (byte) (offset >> 8);
                commandData[8] = (byte) offset;
                sendCommand(commandData);
            } else {
                commandData2[7] = (byte) (offset >> 8);
                commandData2[8] = (byte) offset;
                commandData2[11] = (byte) (end >> 8);
                commandData2[12] = (byte) end;
                sendCommand(commandData2);
            }

        } else if (offset >= 0) {

            // In the short path the start offset fills P1-P2 and the end, if any, is the command
            // data: one byte when it is at most 0xFF, otherwise two, so end 0x210 gives Lc 2 and
            // data 02 10.
            byte[] commandData = new byte[]{};
            byte[] commandData2 = new byte[]{};// end length
            if (version == Version.V22_UEKAE_INF
                    || version == Version.V22_UEKAE_NXP) {
                commandData[0] = (byte) 0x80;
                commandData2[0] = (byte) 0x80;
            }

            if (length == 0) {
                commandData[2] = (byte) ((0xFF00 & offset) >> 8);
                commandData[3] = (byte) (0xFF & offset);
                sendCommand(commandData);
            } else {
                commandData2[2] = (byte) ((0xFF00 & offset) >> 8);
                commandData2[3] = (byte) (0xFF & offset);

                if (end <= 0xFF) {
                    commandData2[4] = 1;
                    commandData2[5] = (byte) end;
                } else {
                    commandData2[4] = 2;
                    commandData2[5] = (byte) (end >> 8);
                    commandData2[6] = (byte) end;
                }

                sendCommand(commandData2);
            }
        }
    }

    @Override
    public void eraseBinaryFile(int offset, int length, byte sfi)
            throws AkisSWException, AkisCardException, AkisCIFException {
        // The SFI becomes the low byte of a two-byte P1-P2 value for the next overload.
        byte[] p1p2 = new byte[]{0, 0};
        p1p2[1] = sfi;
        eraseBinaryFile(offset, length, p1p2);
    }

    @Override
    public void eraseBinaryFile(int offset, int length, byte[] p1p2)
            throws AkisCIFException, AkisSWException, AkisCardException {
        // Unlike the unqualified overload, both paths here always send an end offset, even when
        // length is 0, in which case end equals offset.
        int end = length + offset;

        if (p1p2 == null) {
            throw new AkisCIFException("Invalid parameter");
        }

        if (offset >= 0x8000) {

            // The long form is written out in full; the two 54-tagged two-byte fields in the data
            // are filled below with the start and end offsets.
            byte[] commandData2 = new byte[]{(byte) 0x80, (byte) 0x0F,
                    p1p2[0], p1p2[1], (byte) 0x04, (byte) 0x54, 2, 0, 0,
                    (byte) 0x54, 2, 0, 0, 0};
            if (version == Version.V22_UEKAE_INF
                    || version == Version.V22_UEKAE_NXP) {
                commandData2[0] = (byte) 0x80;
            }

            commandData2[7] = (byte) (offset >> 8);
            commandData2[8] = (byte) offset;
            commandData2[11] = (byte) (end >> 8);
            commandData2[12] = (byte) end;
            sendCommand(commandData2);

        } else if (offset >= 0) {

            // Same SFI rules as the other SFI overloads: first byte zero, SFI below 32, P1 = 0x80
            // | SFI and only the low offset byte in P2.
            if (p1p2[0] != 0 || ((p1p2[1] & 0xE0) != 0)) {
                throw new AkisCIFException("Invalid parameter");
            }

            byte[] commandData2 = new byte[]{};
            if (version == Version.V22_UEKAE_INF
                    || version == Version.V22_UEKAE_NXP) {
                commandData2[0] = (byte) 0x80;
            }

            commandData2[2] = (byte) (p1p2[1] | 0x80);
            commandData2[3] = (byte) (0xFF & offset);
            // The end offset is coded as in the short path of the unqualified overload, one byte
            // up to 0xFF and two beyond.
            if (end <= 0xFF) {
                commandData2[4] = 1;
                commandData2[5] = (byte) end;
            } else {
                commandData2[4] = 2;
                commandData2[5] = (byte) (end >> 8);
                commandData2[6] = (byte) end;
            }

            sendCommand(commandData2);
        }
    }

    /**
     * @see norverix.akis.cif.commands.AbstractAkisCommands#closeEF()
     */
    @Override
    public void closeEF() {
        throw new UnsupportedVersionException();
    }

    /**
     * @see norverix.akis.cif.commands.AbstractAkisCommands#dir()
     */
    @Override
    public List<DF_EF> dir() {
        throw new UnsupportedVersionException();
    }

    @Override
    public int getMaxKeyID() {
        throw new UnsupportedVersionException();
    }

    /**
     * @see norverix.akis.cif.commands.AbstractAkisCommands#getKeyInfos()
     */
    @Override
    public AkisKey[] getKeyInfos() {
        throw new UnsupportedVersionException();
    }

    /**
     * @see norverix.akis.cif.commands.AbstractAkisCommands#getPublicExponent(byte)
     */
    @Override
    public byte[] getPublicExponent(byte header) {
        throw new UnsupportedVersionException();
    }

    @Override
    public byte[] getModulus(byte header) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void writePrivateKey(RSAKeyFields keys, int keyID) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void writePublicKey(RSAKeyFields keys, int keyID) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void writeBACKey(byte[] bacKeyPart, byte containerID,
                            byte passphraseID) throws AkisSWException, AkisCardException,
            AkisCIFException {

        // The key arrives in two calls: the first allocates a buffer twice the size of its part
        // and keeps that part, and the second fills the back half, sends both with put-data 01 13
        // and clears the buffer. Both parts must be the same length, since the second is placed at
        // its own length as offset.
        if (kEncKMac == null) {
            kEncKMac = new byte[bacKeyPart.length * 2];
            System.arraycopy(bacKeyPart, 0, kEncKMac, 0, bacKeyPart.length);
        } else {

            System.arraycopy(bacKeyPart, 0, kEncKMac, bacKeyPart.length,
                    bacKeyPart.length);

            P1P2 param = new P1P2((byte) 0x01, (byte) 0x13);
            putData(param, kEncKMac);
            kEncKMac = null;
        }
    }

    @Override
    public void deleteKey(int keyID) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void deleteKey(int keyId, byte left) throws AkisCIFException,
            AkisSWException, AkisCardException {
        // Only four key references are accepted. The command 80 1E 00 00 with Lc 3 sends BF, the
        // reference and the left byte, with keyId sitting where readHeaderGezgin places its type
        // byte after BF.
        if (keyId != 0x90 && keyId != 0xA0 && keyId != 0x91 && keyId != 0x92) {
            throw new AkisCIFException("Invalid parameter");
        }

        byte[] command = new byte[]{(byte) 0x80, (byte) 0x1E, (byte) 0x00,
                (byte) 0x00, (byte) 0x03, (byte) 0xBF, (byte) keyId,
                (byte) left};

        sendCommand(command);
    }

    @Override
    public void writePublicKey(RSAKeyGezgin keys)
            throws AkisSWException, AkisCardException, AkisCIFException {

        // Writes the key as a fixed series of SDO put-data commands: the header list in two forms,
        // first false then true, then one SDOUpdate per component tag, and the tag 0x20 update
        // only when a CHR is present. Headers go before components.
        putDataSDO(keys.CreateSDOHeaderList(KeyType.PUBLIC_RSA, false));
        putDataSDO(keys.CreateSDOHeaderList(KeyType.PUBLIC_RSA, true));
        putDataSDO(keys.SDOUpdate(KeyType.PUBLIC_RSA, 0x81));
        putDataSDO(keys.SDOUpdate(KeyType.PUBLIC_RSA, 0x82));

        if (keys.isCHRExists()) {
            putDataSDO(keys.SDOUpdate(KeyType.PUBLIC_RSA, 0x20));
        }
    }

    @Override
    public void writePrivateKey(RSAKeyGezgin keys)
            throws AkisSWException, AkisCardException, AkisCIFException {
        // Same header pair as the public key, then six component updates ending with tag 0x81, in
        // the order listed.
        putDataSDO(keys.CreateSDOHeaderList(KeyType.PRIVATE_RSA, false));
        putDataSDO(keys.CreateSDOHeaderList(KeyType.PRIVATE_RSA, true));
        putDataSDO(keys.SDOUpdate(KeyType.PRIVATE_RSA, 0x92));
        putDataSDO(keys.SDOUpdate(KeyType.PRIVATE_RSA, 0x93));
        putDataSDO(keys.SDOUpdate(KeyType.PRIVATE_RSA, 0x94));
        putDataSDO(keys.SDOUpdate(KeyType.PRIVATE_RSA, 0x95));
        putDataSDO(keys.SDOUpdate(KeyType.PRIVATE_RSA, 0x96));
        putDataSDO(keys.SDOUpdate(KeyType.PRIVATE_RSA, 0x81));
    }

    @Override
    public void writePrivateKey(ECCKeyGezgin keys)
            throws AkisSWException, AkisCardException, AkisCIFException {
        // Same header pair, then eight component updates in the fixed order below.
        putDataSDO(keys.CreateSDOHeaderList(KeyType.PRIVATE_ECC, false));
        putDataSDO(keys.CreateSDOHeaderList(KeyType.PRIVATE_ECC, true));
        putDataSDO(keys.SDOUpdate(KeyType.PRIVATE_ECC, 0x92));
        putDataSDO(keys.SDOUpdate(KeyType.PRIVATE_ECC, 0xC7));
        putDataSDO(keys.SDOUpdate(KeyType.PRIVATE_ECC, 0x93));
        putDataSDO(keys.SDOUpdate(KeyType.PRIVATE_ECC, 0x94));
        putDataSDO(keys.SDOUpdate(KeyType.PRIVATE_ECC, 0x95));
        putDataSDO(keys.SDOUpdate(KeyType.PRIVATE_ECC, 0xC3));
        putDataSDO(keys.SDOUpdate(KeyType.PRIVATE_ECC, 0xC4));
        putDataSDO(keys.SDOUpdate(KeyType.PRIVATE_ECC, 0x97));
    }

    @Override
    public void writePublicKey(ECCKeyGezgin keys)
            throws AkisSWException, AkisCardException, AkisCIFException {
        // Same header pair, then nine component updates, and tag 0x20 only when a CHR is present,
        // as for RSA.
        putDataSDO(keys.CreateSDOHeaderList(KeyType.PUBLIC_ECC, false));
        putDataSDO(keys.CreateSDOHeaderList(KeyType.PUBLIC_ECC, true));
        putDataSDO(keys.SDOUpdate(KeyType.PUBLIC_ECC, 0xC5));
        putDataSDO(keys.SDOUpdate(KeyType.PUBLIC_ECC, 0xC6));
        putDataSDO(keys.SDOUpdate(KeyType.PUBLIC_ECC, 0xC7));
        putDataSDO(keys.SDOUpdate(KeyType.PUBLIC_ECC, 0x81));
        putDataSDO(keys.SDOUpdate(KeyType.PUBLIC_ECC, 0x82));
        putDataSDO(keys.SDOUpdate(KeyType.PUBLIC_ECC, 0x83));
        putDataSDO(keys.SDOUpdate(KeyType.PUBLIC_ECC, 0xC3));
        putDataSDO(keys.SDOUpdate(KeyType.PUBLIC_ECC, 0xC4));
        putDataSDO(keys.SDOUpdate(KeyType.PUBLIC_ECC, 0x85));

        if (keys.isCHRExists()) {
            putDataSDO(keys.SDOUpdate(KeyType.PUBLIC_ECC, 0x20));
        }
    }

    @Override
    public void writePrivateKey(DiffieHellmanKey key)
            throws AkisSWException, AkisCardException, AkisCIFException {

        // GEZGIN_V10_UEKAE_INF builds its header lists with CreateSDOHeaderListv10 and every other
        // version with CreateSDOHeaderList; the three component updates are the same for both.
        if (getVersion() == Version.GEZGIN_V10_UEKAE_INF) {
            putDataSDO(key.CreateSDOHeaderListv10(KeyType.PRIVATE_DH, false));
            putDataSDO(key.CreateSDOHeaderListv10(KeyType.PRIVATE_DH, true));
        } else {
            putDataSDO(key.CreateSDOHeaderList(KeyType.PRIVATE_DH, false));
            putDataSDO(key.CreateSDOHeaderList(KeyType.PRIVATE_DH, true));
        }

        putDataSDO(key.SDOUpdate(KeyType.PRIVATE_DH, 0x85));
        putDataSDO(key.SDOUpdate(KeyType.PRIVATE_DH, 0x84));
        putDataSDO(key.SDOUpdate(KeyType.PRIVATE_DH, 0x81));
    }

    @Override
    public RSAKeyGezgin readPublicKeyGezgin(byte keyID)
            throws AkisSWException, AkisCardException, AkisCIFException {
        // Builds the key from five GET DATA replies, each handed to CreateKeyFromSDO in turn so
        // the key gathers one part per call; the header's keyID is set before any request.
        byte[] CHRBody = new byte[]{};
        byte[] publicExponentBody = new byte[]{};
        byte[] modulusBody = new byte[]{};
        byte[] keyUsageBody = new byte[]{};
        RSAKeyGezgin key = new RSAKeyGezgin();
        key.header.keyID = keyID;

        byte[] CHR = getDataSDO(CHRBody);
        key.CreateKeyFromSDO(CHR);
        byte[] publicExponentData = getDataSDO(publicExponentBody);
        key.CreateKeyFromSDO(publicExponentData);

        // The modulus request reuses the exponent request array with byte 9 set to 0x82 (0x80 |
        // 0x02); the change is made in place, so the array no longer matches the exponent request
        // afterwards.
        publicExponentBody[9] = (byte) (0x80 | 0x002);

        byte[] modulusData = getDataSDO(publicExponentBody);
        key.CreateKeyFromSDO(modulusData);

        byte[] MDFDates = getDataSDO(modulusBody);
        key.CreateKeyFromSDO(MDFDates);

        byte[] keyUsage = getDataSDO(keyUsageBody);
        key.CreateKeyFromSDO(keyUsage);

        return key;
    }

    @Override
    public RSAKeyGezgin readPrivateKeyGezgin(byte keyID)
            throws AkisSWException, AkisCardException, AkisCIFException {
        RSAKeyGezgin key = new RSAKeyGezgin();
        // Only the header is read, with type byte 0x90; the ECC and DH readers below pass 0x91 and
        // 0x92 to the same helper.
        key.header = readHeaderGezgin(keyID, (byte) 0x90);

        return key;
    }

    @Override
    public ECCKeyGezgin readPrivateKeyECCGezgin(byte keyID)
            throws AkisSWException, AkisCardException, AkisCIFException {
        ECCKeyGezgin key = new ECCKeyGezgin();
        key.header = readHeaderGezgin(keyID, (byte) 0x91);

        return key;
    }

    @Override
    public DiffieHellmanKey readPrivateKeyDH(byte keyID)
            throws AkisSWException, AkisCardException, AkisCIFException {
        DiffieHellmanKey key = new DiffieHellmanKey();
        key.header = readHeaderGezgin(keyID, (byte) 0x92);

        return key;
    }

    /**
     * The request is tag 4D with six bytes: BF, the type byte, the key number, then 02 A0 80. The
     * reply goes to CreateHeaderFromSDO, and keyID is also set on the header directly.
     */
    protected SDOHeaderGezgin readHeaderGezgin(byte keyID, byte KeyTypeByte)
            throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] head = new byte[]{(byte) 0x4D, (byte) 0x06, (byte) 0xBF,
                KeyTypeByte, keyID, 0x02, (byte) 0xA0, (byte) 0x80};
        SDOHeaderGezgin header = new SDOHeaderGezgin();
        header.keyID = keyID;
        byte[] output = getDataSDO(head);
        header.CreateHeaderFromSDO(output);
        return header;
    }

    @Override
    public SymmetricKey readSymmetricKey(byte dateKeyReference) {
        throw new UnsupportedVersionException();
    }

    /**
     * @see norverix.akis.cif.commands.AbstractAkisCommands#deactivateObject(int,
     * byte)
     */
    @Override
    public void deactivateObject(int keyID, byte containerID)
            throws AkisCIFException, AkisCardException, AkisSWException {
        // Only checks presence through queryObject and throws when the object is absent; no
        // further command is sent here.
        if (!queryObject(keyID, containerID)) {
            throw new AkisCIFException("Object is not present.");
        }
    }

    /**
     * @see norverix.akis.cif.commands.AbstractAkisCommands#queryObject(int, byte)
     */
    @Override
    public boolean queryObject(int keyID, byte keyType)
            throws AkisCardException, AkisCIFException, AkisSWException {
        // Presence is judged by the status word: success returns true, 6A88 returns false, and any
        // other status error is passed on to the caller.
        byte[] queryObjectCommand = new byte[]{};
        try {
            sendCommand(queryObjectCommand);
        } catch (AkisSWException e) {
            // 6A88: referenced data not found
            if (e.mAkisErrorCode == 0x6A88L) {
                return false;
            } else {
                throw e;
            }
        }

        return true;
    }

    /**
     * Sends the SDO as extended-length data: four header bytes, then 00 and the length as two
     * big-endian bytes, then the SDO, with no Le; a 300-byte SDO gets length bytes 00 01 2C.
     */
    protected void putDataSDO(byte[] SDO) throws AkisSWException,
            AkisCardException, AkisCIFException {

        byte[] commandData = new byte[]{};
        byte[] final_data = new byte[SDO.length + 4 + 3];
        final_data[4] = 0;
        final_data[5] = (byte) (SDO.length >> 8);
        final_data[6] = (byte) (SDO.length & 0xFF);
        System.arraycopy(commandData, 0, final_data, 0, 4);
        System.arraycopy(SDO, 0, final_data, 7, SDO.length);
        sendCommand(final_data);
    }

    /**
     * @param SDOHeader - Private Key SDO
     */
    protected byte[] getDataSDO(byte[] SDOHeader) throws AkisSWException,
            AkisCardException, AkisCIFException {

        // Short form: header, Lc set to the SDO header length, the header, and a zero Le, which
        // lets the card return up to 256 bytes; the reply data is returned.
        byte[] commandData = new byte[]{};
        byte[] final_data = new byte[SDOHeader.length + 5 + 1];
        System.arraycopy(commandData, 0, final_data, 0, 5);
        final_data[4] = (byte) SDOHeader.length;
        System.arraycopy(SDOHeader, 0, final_data, 5, SDOHeader.length);
        final_data[SDOHeader.length + 5] = 0x00;
        ResponseAPDU response = sendCommand(final_data);
        return response.getData();
    }

    @Override
    public void activate(byte[] kma) throws AkisSWException, AkisCardException,
            AkisCIFException {
        // Three versions reject activation without a certificate; the others send kma through
        // exchangeChallengeWithP2 with P2 0.
        Version version = getVersion();

        if (version == Version.GEZGIN_V11_UEKAE_INF
                || version == Version.GEZGIN_V11_UEKAE_NXP
                || version == Version.GEZGIN_V10_UEKAE_NXP) {
            throw new UnsupportedVersionException();
        }

        byte parameter2 = 0x00;
        exchangeChallengeWithP2(kma, parameter2);
    }

    @Override
    public void activate(byte[] kma, ActivationType activationType)
            throws AkisSWException, AkisCardException, AkisCIFException {
        // Delegates to activate(kma), so the same version checks apply.
        activate(kma);
    }

    @Override
    public void activate(byte[] kma, byte[] certificate)
            throws AkisSWException, AkisCardException, AkisCIFException {
        // With a certificate, GEZGIN_V10_UEKAE_INF is rejected; others first send the certificate
        // through pso with the cer pair and only then exchange kma.
        if (getVersion() == Version.GEZGIN_V10_UEKAE_INF) {
            throw new UnsupportedVersionException();
        }

        pso(pso_param.cer, certificate);
        exchangeChallengeWithP2(kma, (byte) 0x00);
    }

    @Override
    public void verifyInit(byte[] kma) throws AkisSWException,
            AkisCardException, AkisCIFException {
        // The command is 38 bytes: five header bytes, the first 32 bytes of kma and a zero Le, so
        // kma must hold at least 32 bytes, the value getPersoKeyLength reports.
        byte[] commandStart = new byte[]{};
        byte[] command = new byte[38];
        System.arraycopy(commandStart, 0, command, 0, 5);
        System.arraycopy(kma, 0, command, 5, 32);
        command[37] = 0;
        sendCommand(command);
    }

    @Override
    public void verifyPerso(byte[] kma) throws AkisSWException,
            AkisCardException, AkisCIFException {
        // Same 38-byte layout as verifyInit, with the first 32 bytes of kma as data.
        byte[] commandStart = new byte[]{};
        byte[] command = new byte[38];
        System.arraycopy(commandStart, 0, command, 0, 5);
        System.arraycopy(kma, 0, command, 5, 32);
        command[37] = 0;
        sendCommand(command);
    }

    @Override
    public void putData(P1P2 p1p2, byte[] input) throws AkisCIFException,
            AkisSWException, AkisCardException {
        // Rejects null or empty input; the command is 00 DA P1 P2, a one-byte Lc and the data with
        // no Le, so input above 255 bytes cannot be described.
        if ((p1p2 == null) || (input == null) || (input.length == 0)) {
            throw new AkisCIFException("Invalid input parameter");
        }

        byte[] temp = new byte[]{0, (byte) 0xDA, p1p2.getp1(), p1p2.getp2()};
        byte[] command = new byte[5 + input.length];
        System.arraycopy(temp, 0, command, 0, 4);
        command[4] = (byte) input.length;
        System.arraycopy(input, 0, command, 5, input.length);

        sendCommand(command);
    }

    /**
     * @see norverix.akis.cif.commands.AbstractAkisCommands#getData(byte)
     */
    @Override
    public byte[] getData(byte getdatamode) throws AkisSWException,
            AkisCardException, AkisCIFException {
        // Le is picked per mode from the chain below and P2 is the mode byte itself. versionInfo
        // depends on the manufacturer (31 for INF, 24 for NXP, 27 otherwise), and an unlisted mode
        // keeps Le 0, which in short form asks for up to 256 bytes.
        int le = 0;

        if (getdatamode == GetDataModes.copyright) {
            le = 28;
        } else if (getdatamode == GetDataModes.chip) {
            le = 2;
        } else if (getdatamode == GetDataModes.atr) {
            le = 23;
        } else if (getdatamode == GetDataModes.memory) {
            le = 7;
        } else if (getdatamode == GetDataModes.cardType) {
            le = 1;
        } else if (getdatamode == GetDataModes.cardLabel) {
            le = 32;
        } else if (getdatamode == GetDataModes.romCheckSum) {
            le = 2;
        } else if (getdatamode == GetDataModes.userInfo) {
            le = 16;
        } else if (getdatamode == GetDataModes.versionInfo) {
            if (manufacturer == Manufacturer.INF) {
                le = 31;
            } else if (manufacturer == Manufacturer.NXP) {
                le = 24;
            } else {
                le = 27;
            }
        } else if (getdatamode == GetDataModes.serialNumber) {
            le = 8;
        } else if (getdatamode == GetDataModes.oaoaPublicKey) {
            le = 0x87;
        } else if (getdatamode == GetDataModes.company) {
            le = 16;
        } else if ((getdatamode == GetDataModes.applicationUnit)
                || (getdatamode == GetDataModes.cardSerialNumber)) {
            le = 8;
        } else if (getdatamode == GetDataModes.currentDate) {
            le = 4;
        } else if (getdatamode == GetDataModes.atrOptionalBytes) {
            le = 2;
        } else if (getdatamode == GetDataModes.gemKeySeeds) {
            le = 80;
        }
        byte dataTest1[] = new byte[]{};
        dataTest1[3] = getdatamode;
        dataTest1[4] = (byte) le;// data length is written onto Le (length)
        ResponseAPDU responseAPDU = sendCommand(dataTest1);
        byte[] responseData = responseAPDU.getData();
        return responseData;
    }

    @Override
    protected byte[] exchangeChallenge(byte[] authenticationData)
            throws AkisSWException, AkisCardException, AkisCIFException {
        // Uses P2 0.
        return exchangeChallengeWithP2(authenticationData, (byte) 0);
    }

    private byte[] exchangeChallengeWithP2(byte[] authenticationData,
                                           byte parameter2) throws AkisSWException, AkisCardException,
            AkisCIFException {
        // Same extended-length layout as putDataSDO, with parameter2 at index 3 as P2; 32 bytes of
        // data give the length bytes 00 00 20 and a 39-byte command.
        byte[] exchangeData = new byte[]{};
        exchangeData[3] = parameter2;

        byte[] final_data = new byte[authenticationData.length + 7];
        final_data[4] = 0;
        final_data[5] = (byte) (authenticationData.length >> 8);
        final_data[6] = (byte) (authenticationData.length & 0xFF);

        System.arraycopy(exchangeData, 0, final_data, 0, 4);
        System.arraycopy(authenticationData, 0, final_data, 7,
                authenticationData.length);

        ResponseAPDU responseAPDU = sendCommand(final_data);
        return responseAPDU.getData();
    }

    @Override
    public byte[] getSerial() throws AkisCIFException, AkisSWException,
            AkisCardException {
        // In the ACTIVATION life cycle the serial comes from the reply to a fixed select command;
        // otherwise it comes from GET DATA in serialNumber mode, whose Le is 8.
        if (getLifeCycle() == LifeCycle.ACTIVATION) {
            return getSerialByKartTest();
        } else {
            return getData(GetDataModes.serialNumber);

        }
    }

    @Override
    public byte[] getSerialForActivation() throws AkisSWException,
            AkisCardException, AkisCIFException {
        // Always uses the select-based path, whatever the life cycle.
        return getSerialByKartTest();
    }

    @Override
    protected byte[] getSerialByKartTest() throws AkisSWException,
            AkisCardException, AkisCIFException {
        // The serial is the reply data of one fixed command, returned without parsing.
        byte[] selectMFForGettingSerialNumber = new byte[]{};
        ResponseAPDU responseAPDU = sendCommand(selectMFForGettingSerialNumber);

        return responseAPDU.getData();
    }

    @Override
    protected byte[] getSerialGetData() throws AkisSWException, AkisCardException,
            AkisCIFException {
        return getData(GetDataModes.serialNumber);
    }

    @Override
    protected byte[] getSerialGetDataForActivation() throws AkisCIFException,
            AkisSWException, AkisCardException {
        // Same life-cycle choice as getSerial.
        if (getLifeCycle() == LifeCycle.ACTIVATION) {
            return getSerialByKartTest();
        } else {
            return getData(GetDataModes.serialNumber);
        }
    }

    /**
     * @see norverix.akis.cif.commands.AbstractAkisCommands#getEmptyMemory()
     */
    @Override
    public int getEmptyMemory() throws AkisCIFException, AkisSWException,
            AkisCardException {

        int memory = 0;
        // Free memory is bytes 4 to 6 of the memory reply read as a 24-bit big-endian number, so
        // 01 02 03 gives 66051; a reply shorter than 7 bytes throws.
        byte[] mem = getData(GetDataModes.memory);

        if (mem.length >= 7) {
            memory = mem[4] & 0xFF;

            memory <<= 8;
            memory += mem[5] & 0xFF;

            memory <<= 8;
            memory += mem[6] & 0xFF;
        } else {
            throw new AkisCIFException("Phase can not be recognized. Returned data is not in expected length.");
        }

        return memory;
    }

    @Override
    public byte[] getFID(byte[] DFName) throws AkisSWException,
            AkisCardException, AkisCIFException {
        // Selects MF first so the name is looked up from the root, then returns tag 0x83 from the
        // resulting FCI; both selections replace lastFCI.
        selectMF();
        FCI fci = selectDFByName(DFName);
        byte[] fid = fci.getTagValue((byte) 0x83);

        if (fid == null) {
            throw new AkisCIFException("FID cannot be read parsed from returned FCI.");
        } else {
            return fid;
        }
    }

    @Override
    public void format(byte[] atr, boolean isOptionalBytesIncluded) {
        throw new UnsupportedVersionException();
    }

    /**
     * @param atr a 2 byte array which is the atr value of the card
     */
    @Override
    public void format(byte[] atr) throws AkisSWException, AkisCardException,
            AkisCIFException {
        // The two ATR bytes are written twice, at 21-22 and 26-27, so both copies carry the same
        // value; atr needs at least two bytes.
        byte[] commandData = new byte[]{};
        commandData[21] = atr[0];
        commandData[22] = atr[1];
        commandData[26] = atr[0];
        commandData[27] = atr[1];
        sendCommand(commandData);
    }

    @Override
    public void format(byte[] atr, byte unlockMSB) throws AkisSWException,
            AkisCardException, AkisCIFException {
        byte[] commandData = new byte[]{};
        commandData[21] = atr[0];
        commandData[22] = atr[1];
        // unlockMSB is likewise written twice, right after each ATR pair, at 23 and 28.
        commandData[23] = unlockMSB;
        commandData[26] = atr[0];
        commandData[27] = atr[1];
        commandData[28] = unlockMSB;

        sendCommand(commandData);
    }

    @Override
    public void changePhaseToAdmin(byte[] transmissionKey) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void changePhaseToOperation() {
        throw new UnsupportedVersionException();
    }

    /**
     * @see norverix.akis.cif.commands.AbstractAkisCommands#terminateCardUsage()
     */
    @Override
    public void terminateCardUsage() throws AkisSWException,
            AkisCardException, AkisCIFException {
        // Sends one fixed command with no caller data.
        byte[] data = new byte[]{};
        sendCommand(data);
    }

    @Override
    public byte[] getChallenge(int challengeLength) throws AkisSWException,
            AkisCardException, AkisCIFException {
        byte[] challenge;
        byte[] commandData;

        // Requests the challenge in pieces of at most 196 bytes through the Le byte and advances
        // by what each reply holds, so 400 bytes take 196, 196 and 8 when the card returns full
        // pieces; zero or a negative length returns null without a command.
        int totalLength = challengeLength;
        if (totalLength > 0) {
            challenge = new byte[totalLength];
            commandData = new byte[]{};
            int indicator = 0;
            while (challengeLength > 0) {
                // As a byte, values from 128 up such as 196 are negative in Java, but the bit
                // pattern written to Le is still 0xC4.
                byte amountToBeRead = (byte) ((challengeLength < 196) ? challengeLength
                        : 196);
                commandData[4] = amountToBeRead;

                ResponseAPDU responseAPDU = sendCommand(commandData);

                int outputDataLength = responseAPDU.getData().length;
                byte[] challengePart = responseAPDU.getData();

                System.arraycopy(challengePart, 0, challenge, indicator,
                        outputDataLength);

                indicator += outputDataLength;
                challengeLength -= outputDataLength;
            }
        } else {
            challenge = null;
        }

        return challenge;
    }

    @Override
    public void verify(byte[] pin, boolean multiApplication) {
        throw new UnsupportedVersionException();

    }

    @Override
    public void verify(byte actMode, byte[] pin, boolean isMfPin)
            throws AkisSWException, AkisCardException, AkisCIFException {
        // VERIFY is 00 20 00 with the mode as P2, and for a PIN other than the MF PIN bit 0x80 of
        // P2 is set, so mode 0x01 becomes 0x81.
        byte[] parameters = new byte[]{(byte) 0x00, (byte) 0x20, (byte) 0x00,
                actMode};
        if (!isMfPin) {
            parameters[3] |= 0x80;
        }
        if (pin == null) {
            throw new AkisCIFException("Invalid parameter");
        }

        // The command is the four parameter bytes, Lc, the PIN and a final zero byte; a 6-byte PIN
        // gives 11 bytes.
        byte[] data = new byte[parameters.length + pin.length + 1];
        System.arraycopy(parameters, 0, data, 0, parameters.length);
        data[4] = (byte) pin.length;
        System.arraycopy(pin, 0, data, 5, pin.length);

        sendCommand(data);
    }

    @Override
    public void verifyWithPinPad(byte verificationType, boolean isPinPad) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void logout() {
        throw new UnsupportedVersionException();

    }

    @Override
    @Deprecated
    public void changeDFPIN(byte[] OldPIN, byte[] NewPIN, byte[] MinPinUnlockCount) {
        throw new UnsupportedVersionException();
    }

    /**
     * @see norverix.akis.cif.commands.AbstractAkisCommands#changeDFPUK(byte[],
     * byte[], byte[])
     */
    @Override
    public void changeDFPUK(byte[] OldUnlockKey, byte[] NewUnlockKey,
                            byte[] MinPinUnlockCount) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void changeMFPIN(byte[] OldPIN, byte[] NewPIN) {
        throw new UnsupportedVersionException();

    }

    /**
     * @see norverix.akis.cif.commands.AbstractAkisCommands#changeMFPUK(byte[],
     * byte[], byte[])
     */
    @Override
    public void changeMFPUK(byte[] OldUnlockKey, byte[] NewUnlockKey,
                            byte[] MinPinUnlockCount) {
        throw new UnsupportedVersionException();

    }

    /**
     * @see norverix.akis.cif.commands.AbstractAkisCommands#changeDFPIN(byte,
     * byte[], byte[])
     */
    @Override
    public void changeDFPIN(byte OldPINID, byte[] OldPIN, byte[] NewPIN) {
        throw new UnsupportedVersionException();
    }

    /**
     * @see norverix.akis.cif.commands.AbstractAkisCommands#changeMFPIN(byte,
     * byte[], byte[])
     */
    @Override
    public void changeMFPIN(byte PINID, byte[] OldPIN, byte[] NewPIN) {
        throw new UnsupportedVersionException();

    }

    protected void changePIN(byte pinID, byte[] oldPin, byte[] newPin,
                             boolean isMfPin) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void unlockDFPIN(byte[] OldPIN, byte[] NewPIN, byte[] NewMinPinCount) {
        throw new UnsupportedVersionException();
    }

    /**
     * @see norverix.akis.cif.commands.AbstractAkisCommands#unlockMFPIN(byte[],
     * byte[])
     */
    @Override
    public void unlockMFPIN(byte[] UnlockKey, byte[] NewPIN) {
        throw new UnsupportedVersionException();
    }

    /**
     * @see norverix.akis.cif.commands.AbstractAkisCommands#unlockDFPIN(byte,
     * byte[], byte, byte[])
     */
    @Override
    public void unlockDFPIN(byte PINID, byte[] UnlockKey, byte NewMinPinCount,
                            byte[] NewPIN) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void unlockMFPIN(byte PINID, byte[] UnlockKey,
                            byte NewMinPinCount, byte[] NewPIN) {
        throw new UnsupportedVersionException();
    }

    protected void unlockPIN(byte oldPinID, byte[] unlockKey, byte newPinID,
                             byte[] newPin, boolean isMfPin) {
        throw new UnsupportedVersionException();
    }

    /**
     * The command is 46 bytes: five header bytes, the caller's bytes from index 5 and Le 0x28 (40)
     * at the end, so the input must fit the 40 bytes in between and shorter input leaves zeros
     * there.
     */
    public byte[] mutualAuthenticate(byte[] AIDAndSecMessagingMode)
            throws AkisSWException, AkisCardException, AkisCIFException {
        ResponseAPDU responseAPDU;

        byte[] commandData = new byte[]{};
        byte[] commandData_1 = new byte[46];
        commandData_1[45] = 0x28;
        System.arraycopy(commandData, 0, commandData_1, 0, 5);
        System.arraycopy(AIDAndSecMessagingMode, 0, commandData_1,
                5, AIDAndSecMessagingMode.length);
        responseAPDU = sendCommand(commandData_1);
        byte[] responseData = responseAPDU.getData();

        return responseData;
    }

    @Override
    public byte[] internalAuthenticate(Algorithm blockCipher, Algorithm hash,
                                       byte[] iv, byte kmKeyID, byte[] data) throws AkisSWException,
            AkisCardException, AkisCIFException {

        byte[] dataToBeSigned;
        byte[] commandData = new byte[]{};

        // Requires exactly 16 bytes. It first sets an environment with P1 0x41 and tag A4 from
        // generateMseData for SM device authentication, then sends 22 bytes: header, the 16 bytes
        // and a zero Le.
        if (data.length == 16) {
            dataToBeSigned = data;
        } else {
            throw new AkisCIFException("Invalid length");
        }
        AuthenticationType authType = AuthenticationType.ASYM_DEVICE_AUTH_SM;
        byte[] mseData = generateMseData(blockCipher, hash, iv, kmKeyID,
                authType);
        mseSet((byte) 0x41, (byte) 0xA4, mseData);

        byte[] commandData_1 = new byte[22];
        System.arraycopy(commandData, 0, commandData_1, 0, 5);
        System.arraycopy(dataToBeSigned, 0, commandData_1, 5,
                dataToBeSigned.length);
        commandData_1[21] = 0;

        ResponseAPDU responseAPDU = sendCommand(commandData_1);

        byte[] responseData = responseAPDU.getData();

        return responseData;
    }

    @Override
    public byte[] internalAuthenticate(Algorithm blockCipher, Algorithm hash,
                                       byte kmKeyID, byte[] data) throws AkisCIFException, AkisSWException,
            AkisCardException {
        byte[] dataToBeSigned;
        byte[] commandData = new byte[]{};

        // Same as the other overload, but with the CDS authentication type and no IV in the
        // environment.
        if (data.length == 16) {
            dataToBeSigned = data;
        } else {
            throw new AkisCIFException("Invalid length");
        }
        AuthenticationType authType = AuthenticationType.ASYM_DEVICE_AUTH_CDS;
        byte[] mseData = generateMseData(blockCipher, hash, null, kmKeyID,
                authType);
        mseSet((byte) 0x41, (byte) 0xA4, mseData);

        byte[] commandData_1 = new byte[22];
        System.arraycopy(commandData, 0, commandData_1, 0, 5);
        System.arraycopy(dataToBeSigned, 0, commandData_1, 5,
                dataToBeSigned.length);
        commandData_1[21] = 0;

        ResponseAPDU responseAPDU = sendCommand(commandData_1);

        byte[] responseData = responseAPDU.getData();

        return responseData;
    }

    @Override
    public void externalAuthenticate(Algorithm cipherAlg, Algorithm hashAlg,
                                     byte[] iv, byte kmKeyID, byte[] cryptogram) throws AkisSWException,
            AkisCardException, AkisCIFException {

        byte[] commandData = new byte[]{};
        // The environment is set with P1 0x81 and tag A4, carrying the IV and key reference,
        // before any part of the cryptogram is sent.
        byte mseOperation = (byte) 0x81;

        byte[] mseData = generateMseData(cipherAlg, hashAlg, iv, kmKeyID,
                AuthenticationType.ASYM_DEVICE_AUTH_SM);
        mseSet(mseOperation, (byte) 0xA4, mseData);

        // Cryptograms over 196 bytes go as a chain: each piece is four header bytes, Lc, data and
        // a zero Le, and every piece but the last has chaining bit 0x10 set in CLA; 400 bytes go
        // as 196 and 196 chained, then 8 unchained.
        final int maxSecMessInputLength = 196;
        if (cryptogram.length > maxSecMessInputLength) {
            byte[] commandData_1;
            int amountSent = 0;
            int fileLength = cryptogram.length;

            do {
                int amountToBeSent = (fileLength > maxSecMessInputLength) ? maxSecMessInputLength
                        : fileLength;
                commandData_1 = new byte[4 + amountToBeSent + 1 + 1];
                System.arraycopy(commandData, 0, commandData_1, 0, 4);
                commandData_1[4] = (byte) amountToBeSent;
                System.arraycopy(cryptogram, amountSent, commandData_1,
                        5, amountToBeSent);
                commandData_1[commandData_1.length - 1] = 0;
                // command chaining while more parts follow
                if (fileLength > maxSecMessInputLength) {
                    commandData_1[0] |= 0x10;
                }
                sendCommand(commandData_1);

                // Subtracting a full 196 each round still ends the loop correctly, because only
                // the last piece can be shorter; exactly 392 bytes gives two pieces, the second
                // unchained.
                fileLength -= (maxSecMessInputLength);
                amountSent += amountToBeSent;
            } while (fileLength > 0);
        } else {
            byte[] commandData_1 = new byte[cryptogram.length
                    + 4 + 1 + 1];
            commandData_1[4] = (byte) cryptogram.length;
            System.arraycopy(commandData, 0, commandData_1, 0, 4);
            System.arraycopy(cryptogram, 0, commandData_1, 5,
                    cryptogram.length);
            commandData_1[commandData_1.length - 1] = 0;
            sendCommand(commandData_1);
        }
    }

    @Override
    public void externalAuthenticatePure(Algorithm blockCipher, Algorithm hash,
                                         byte[] iv, byte kmKeyID, byte[] changedChallenge)
            throws AkisSWException, AkisCardException, AkisCIFException {

        // Sends the bytes with the same chaining as externalAuthenticate but sets no environment
        // first, so whichever environment the card already holds applies.
        byte[] commandData = new byte[]{};

        final int maxSecMessInputLength = 196;
        if (changedChallenge.length > maxSecMessInputLength) {
            byte[] commandData_1;
            int amountSent = 0;
            int fileLength = changedChallenge.length;

            do {
                int amountToBeSent = (fileLength > maxSecMessInputLength) ? maxSecMessInputLength
                        : fileLength;
                commandData_1 = new byte[4 + amountToBeSent + 1 + 1];
                System.arraycopy(commandData, 0, commandData_1, 0, 4);
                commandData_1[4] = (byte) amountToBeSent;
                System.arraycopy(changedChallenge, amountSent, commandData_1,
                        5, amountToBeSent);
                commandData_1[commandData_1.length - 1] = 0;
                if (fileLength > maxSecMessInputLength) {
                    commandData_1[0] |= 0x10;
                }
                sendCommand(commandData_1);

                fileLength -= (maxSecMessInputLength);
                amountSent += amountToBeSent;
            } while (fileLength > 0);
        } else {
            byte[] commandData_1 = new byte[changedChallenge.length
                    + 4 + 1 + 1];
            commandData_1[4] = (byte) changedChallenge.length;
            System.arraycopy(commandData, 0, commandData_1, 0, 4);
            System.arraycopy(changedChallenge, 0, commandData_1,
                    5, changedChallenge.length);
            commandData_1[commandData_1.length - 1] = 0;
            sendCommand(commandData_1);
        }
    }

    @Override
    public void externalAuthenticate(Algorithm blockCipher, Algorithm hash,
                                     byte[] AIDAndSecMessagingMode, byte[] KMA) throws AkisSWException,
            AkisCardException, AkisCIFException {
        byte[] commandData = new byte[]{};
        byte mseOperation = (byte) 0x81;
        // AIDAndSecMessagingMode is passed where generateMseData expects an IV, so it must be 12
        // bytes or that call throws; key reference 0 leaves the key part out.
        byte[] mseData = generateMseData(blockCipher, hash, AIDAndSecMessagingMode,
                (byte) 0x00, AuthenticationType.ROLE_AUTH_SM);
        mseSet(mseOperation, (byte) 0xA4, mseData);
        final int maxSecMessInputLength = 0xC4;// 196
        if (KMA.length > maxSecMessInputLength) {
            byte[] commandData_1;
            int amountSent = 0;
            int fileLength = KMA.length;

            do {
                int amountToBeSent = (fileLength > maxSecMessInputLength) ? maxSecMessInputLength
                        : fileLength;
                commandData_1 = new byte[4 + amountToBeSent + 1 + 1];
                System.arraycopy(commandData, 0, commandData_1, 0, 4);
                commandData_1[4] = (byte) amountToBeSent;
                System.arraycopy(KMA, amountSent, commandData_1,
                        5, amountToBeSent);
                commandData_1[commandData_1.length - 1] = 0;
                if (fileLength > maxSecMessInputLength) {
                    commandData_1[0] |= 0x10;
                }
                sendCommand(commandData_1);
                fileLength -= (maxSecMessInputLength);
                amountSent += amountToBeSent;
            } while (fileLength > 0);
        } else {
            byte[] commandData_1 = new byte[KMA.length + 4
                    + 1 + 1];
            commandData_1[4] = (byte) KMA.length;
            System.arraycopy(commandData, 0, commandData_1, 0, 4);
            System.arraycopy(KMA, 0, commandData_1, 5,
                    KMA.length);
            commandData_1[commandData_1.length - 1] = 0;
            sendCommand(commandData_1);
        }
    }

    @Override
    public byte[] externalAuthenticate(Algorithm blockCipher, Algorithm hash,
                                       byte kmKeyID, byte[] cryptogram) throws AkisSWException,
            AkisCardException, AkisCIFException {
        byte[] commandData = new byte[]{};
        byte mseOperation = (byte) 0x81;
        byte[] mseData = generateMseData(blockCipher, hash, null, kmKeyID,
                AuthenticationType.ASYM_DEVICE_AUTH_SM_CDS);
        mseSet(mseOperation, (byte) 0xA4, mseData);
        ResponseAPDU responseAPDU = null;
        // An 8-byte challenge is requested between the environment set-up and the cryptogram; its
        // bytes are neither sent nor returned by this method.
        getChallenge(8);

        final int maxSecMessInputLength = 0xC4;

        if (cryptogram.length > maxSecMessInputLength) {
            byte[] commandData_1;
            int amountSent = 0;
            int fileLength = cryptogram.length;

            do {
                int amountToBeSent = (fileLength > maxSecMessInputLength) ? maxSecMessInputLength
                        : fileLength;
                commandData_1 = new byte[4 + amountToBeSent + 1 + 1];
                System.arraycopy(commandData, 0, commandData_1, 0, 4);
                commandData_1[4] = (byte) amountToBeSent;
                System.arraycopy(cryptogram, amountSent, commandData_1,
                        5, amountToBeSent);
                commandData_1[commandData_1.length - 1] = 0;
                if (fileLength > maxSecMessInputLength) {
                    commandData_1[0] |= 0x10;
                }
                responseAPDU = sendCommand(commandData_1);

                fileLength -= (maxSecMessInputLength);
                amountSent += amountToBeSent;
            } while (fileLength > 0);
        } else {
            byte[] commandData_1 = new byte[cryptogram.length + 4
                    + 1 + 1];
            commandData_1[4] = (byte) cryptogram.length;
            System.arraycopy(commandData, 0, commandData_1, 0, 4);
            System.arraycopy(cryptogram, 0, commandData_1, 5,
                    cryptogram.length);
            commandData_1[commandData_1.length - 1] = 0;
            responseAPDU = sendCommand(commandData_1);
        }
        // For a chained send this is the reply to the final piece.
        return responseAPDU.getData();
    }

    @Override
    public byte[] generateMseData(Algorithm blockCipher, Algorithm hash,
                                  byte[] iv, byte kmKeyID, AuthenticationType authType)
            throws AkisCIFException {

        // Builds the environment data: a three-byte algorithm part, a three-byte key reference
        // when kmKeyID is non-zero, and a 14-byte IV part (tag 83, length 12, the IV) when an IV
        // is given. That is at most 3 + 3 + 14 = 20 bytes, the size of mseData, and the result is
        // trimmed to what was used.
        byte[] mseData = new byte[20];
        byte[] algHeader = new byte[]{};
        byte[] ivData = new byte[]{(byte) 0x83, (byte) 0x0C, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0};
        byte[] kmkeyID = new byte[]{};

        int algHeaderPos = 3;
        if (iv != null && iv.length != 12) {
            throw new AkisCIFException("Invalid length");
        }

        int algorithmId;
        // Only the four ISO 9796-2 scheme and hash pairs are accepted, mapped to ids 9, 10, 13 and
        // 14.
        if (blockCipher == Algorithm.ISO_9796_2_S_1 && hash == Algorithm.SHA_1) {
            algorithmId = 9;
        } else if (blockCipher == Algorithm.ISO_9796_2_S_1
                && hash == Algorithm.SHA_256) {
            algorithmId = 10;
        } else if (blockCipher == Algorithm.ISO_9796_2_S_2
                && hash == Algorithm.SHA_1) {
            algorithmId = 13;
        } else if (blockCipher == Algorithm.ISO_9796_2_S_2
                && hash == Algorithm.SHA_256) {
            algorithmId = 14;
        } else {
            throw new AkisCIFException("Invalid parameter");
        }

        // The authentication type sets the high bits ORed onto the id, so scheme 2 with SHA-256
        // under SM device authentication gives 14 | 0xE0 = 0xEE; an unlisted type leaves byte 2 as
        // it was.
        if (authType == AuthenticationType.ASYM_DEVICE_AUTH_SM) {
            algHeader[2] = (byte) (algorithmId | 0xE0);
        } else if (authType == AuthenticationType.ROLE_AUTH_SM) {
            algHeader[2] = (byte) (algorithmId | 0x60);
        } else if (authType == AuthenticationType.ASYM_DEVICE_AUTH_CDS) {
            algHeader[2] = (byte) (algorithmId | 0xD0);
        } else if (authType == AuthenticationType.ASYM_DEVICE_AUTH_SM_CDS) {
            algHeader[2] = (byte) (algorithmId | 0xF0);
        }

        System.arraycopy(algHeader, 0, mseData, 0, 3);
        if (kmKeyID != 0x00) {

            kmkeyID[2] = kmKeyID;
            System.arraycopy(kmkeyID, 0, mseData, 3, 3);
            algHeaderPos += 3;
        }
        // IV conf
        if (iv != null) {
            System.arraycopy(iv, 0, ivData, 2, 12);
            System.arraycopy(ivData, 0, mseData, algHeaderPos, ivData.length);
            algHeaderPos += ivData.length;
        }

        // With both key reference and IV the result is 20 bytes, with only the IV 17, with neither
        // 3.
        byte[] returnData = new byte[algHeaderPos];

        System.arraycopy(mseData, 0, returnData, 0, algHeaderPos);

        return returnData;
    }

    /**
     * @see norverix.akis.cif.commands.AbstractAkisCommands#mse(byte)
     */
    @Override
    public void mse(byte func) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void mseSet(byte restOftheAlgorithmType, byte tag, byte[] mseData)
            throws AkisSWException, AkisCardException, AkisCIFException {
        // MANAGE SECURITY ENVIRONMENT: 00 22, the caller's P1, the template tag as P2 (A4 or B6 in
        // this file), Lc and the data, with no Le.
        byte[] commandStart = new byte[]{(byte) 0x00, (byte) 0x22,
                restOftheAlgorithmType, tag, (byte) 0x00};

        byte[] commandData = new byte[commandStart.length + mseData.length];
        System.arraycopy(commandStart, 0, commandData, 0, commandStart.length);
        commandData[4] = (byte) mseData.length;

        System.arraycopy(mseData, 0, commandData, commandStart.length,
                mseData.length);
        sendCommand(commandData);
    }

    @Override
    public byte[] pso(P1P2 action, byte[] input) throws AkisSWException,
            AkisCardException, AkisCIFException {
        // Extended-length PSO: 00 2A with the pair's P1-P2, 00 and a two-byte Lc, the input, then
        // a two-byte Le of 00 00; 32 input bytes make a 41-byte command.
        byte[] psoP1p2 = new byte[]{(byte) 0x00, (byte) 0x2A,
                action.getp1(), action.getp2()};
        byte[] commandData = new byte[psoP1p2.length + 3 + input.length + 2];
        System.arraycopy(psoP1p2, 0, commandData, 0, psoP1p2.length);
        commandData[4] = (byte) 0x00;
        commandData[5] = (byte) (input.length >> 8);
        commandData[6] = (byte) (input.length & 0xFF);

        System.arraycopy(input, 0, commandData, psoP1p2.length + 3, input.length);
        commandData[commandData.length - 1] = 0;
        commandData[commandData.length - 2] = 0;

        ResponseAPDU responseAPDU = sendCommand(commandData);
        byte[] output = responseAPDU.getData();

        return output;
    }

    @Override
    public byte[] sign(byte[] dataToBeSigned, byte algorithmType) {
        throw new UnsupportedVersionException();
    }

    @Override
    public byte[] sign(Algorithm padding, Algorithm hash, byte keyId, byte[] hash_s)
            throws AkisCIFException, AkisSWException, AkisCardException {
        // -126 is 0x82 and -127 is 0x81; PSS then adds the hash bits, giving 0x89 for SHA-1 and
        // 0x91 for SHA-256, while PKCS#1 v1.5 keeps 0x82 whatever hash is passed.
        byte rsa = -126;
        byte[] temp = new byte[]{};

        if (padding == Algorithm.PKCS_1_5) {
            rsa = -126;
        } else if (padding == Algorithm.PKCS_PSS) {
            rsa = -127;
        } else {
            throw new AkisCIFException("Invalid parameter");
        }

        if (padding == Algorithm.PKCS_PSS) {
            if (hash == Algorithm.SHA_1) {
                rsa |= 8;
            } else if (hash == Algorithm.SHA_256) {
                rsa |= 0x10;
            } else {
                throw new AkisCIFException("Invalid parameter");
            }
        }


        // The algorithm byte goes at index 2 and the key id at index 5 of the environment, set
        // with P1 0x41 and tag B6; the signature is then computed over hash_s with the cds pair,
        // so the caller supplies the hash.
        temp[2] = rsa;
        temp[5] = keyId;

        mseSet((byte) 0x41, (byte) 0xB6, temp);

        byte[] signature = pso(pso_param.cds, hash_s);

        return signature;
    }

    /**
     * @see norverix.akis.cif.commands.AbstractAkisCommands#decrypt(Algorithm,
     * Algorithm, byte, byte[])
     */
    @Override
    public byte[] decrypt(Algorithm padding, Algorithm hash, byte keyId,
                          byte[] cryptogram) {
        throw new UnsupportedVersionException();
    }

    @Override
    public void verifyCertificate(Algorithm padding, Algorithm hash,
                                  byte[] certificate) throws AkisCIFException, AkisSWException,
            AkisCardException {
        // This form passes a one-byte CVR of 0x01; the other overload demands exactly 12 bytes.
        byte[] cvr = {(byte) 0x01};
        _verifyCertificate(padding, hash, cvr, certificate);
    }

    @Override
    public void verifyCertificate(Algorithm padding, Algorithm hash,
                                  byte[] cvr, byte[] certificate) throws AkisCIFException, AkisSWException,
            AkisCardException {
        if (cvr.length != 12) {
            throw new AkisCIFException("Invalid length");
        }
        _verifyCertificate(padding, hash, cvr, certificate);
    }

    protected void _verifyCertificate(Algorithm padding, Algorithm hash,
                                      byte[] CVR, byte[] certificate) throws AkisCIFException,
            AkisSWException, AkisCardException {
        // EMSA starts at 5 for scheme 1 or 6 for scheme 2, then gains 0x08 for SHA-1 or 0x10 for
        // SHA-256, so scheme 2 with SHA-256 gives 0x16.
        byte EMSA1 = (byte) 0x05;
        byte EMSA2 = (byte) 0x06;
        byte EMSA = 0;
        byte[] mseData = new byte[]{};

        if (padding == Algorithm.ISO_9796_2_S_1) {
            EMSA = EMSA1;
        } else if (padding == Algorithm.ISO_9796_2_S_2) {
            EMSA = EMSA2;
        } else {
            throw new AkisCIFException("Invalid parameter");
        }

        if (hash == Algorithm.SHA_1) {
            EMSA |= 0x08;
        } else if (hash == Algorithm.SHA_256) {
            EMSA |= 0x10;
        } else {
            throw new AkisCIFException("Invalid parameter");
        }

        mseData[2] = EMSA;

        byte[] finalData;

        // A one-byte CVR goes in byte 5 of a six-byte environment; a 12-byte CVR follows byte 4,
        // which is set to 12, giving 17 bytes. The environment is set with P1 0x81 and tag B6
        // before the certificate goes through pso.
        if (CVR.length == 1) {
            mseData[5] = CVR[0];
            finalData = new byte[6];

            System.arraycopy(mseData, 0, finalData, 0, finalData.length);
        } else {
            mseData[4] = 12;
            finalData = new byte[17];
            System.arraycopy(mseData, 0, finalData, 0, 5);
            System.arraycopy(CVR, 0, finalData, 5, 12);
        }
        mseSet((byte) 0x81, (byte) 0xB6, finalData);
        pso(pso_param.cer, certificate);
    }

    @Override
    public long[] getMechanisms() {
        // Returns an empty array, so no mechanisms are reported for this version.
        long[] temp = new long[]{};
        return temp;
    }

    @Override
    public void activateSecureMsgingDeviceAuth(byte[] RND_IFD, byte[] RND_ICC,
                                               byte[] KIFDICC, byte[] Keyseed) {
        // Keys and SSC are derived before the flag is set, so here the flag goes on only once they
        // exist.
        generateSecureMessagingKey(RND_IFD, RND_ICC, KIFDICC, Keyseed);

        this.isSecureMessagingActive = true;
    }

    @Override
    public void deactivateSecureMsging() {
        this.isSecureMessagingActive = false;
        // The arrays are overwritten in place rather than replaced; the first loop uses K_SM_ENC's
        // length for both keys, which are both 32 bytes after derivation.
        for (int i = 0; i < K_SM_ENC.length; i++) {
            this.K_SM_ENC[i] = 0x00;
            this.K_SM_MAC[i] = 0x00;
        }
        for (int i = 0; i < SSC.length; i++) {
            this.SSC[i] = 0x00;
        }
    }

    /**
     * KSeed is the byte-wise XOR of the first 32 bytes of KIFDICC and RND_IFD. The encryption key
     * is SHA-256 over KSeed followed by 00 00 00 01, and the MAC key SHA-256 over KSeed followed
     * by 00 00 00 02, each 32 bytes.
     */
    protected void generateSecureMessagingKey(byte[] RND_IFD, byte[] RND_ICC, byte[] KIFDICC, byte[] Keyseed) {
        byte[] KSeed = new byte[32]; // KIFDICC ^ RND_IFD
        for (int i = 0; i < 32; i++) {
            KSeed[i] = (byte) (KIFDICC[i] ^ RND_IFD[i]);
        }

        byte[] Get_K_SM_ENC = new byte[]{0x00, 0x00, 0x00, 0x01};
        byte[] xorFirst32ByteWithEncMacValues = new byte[KSeed.length + Get_K_SM_ENC.length];
        System.arraycopy(KSeed, 0, xorFirst32ByteWithEncMacValues, 0, KSeed.length);
        System.arraycopy(Get_K_SM_ENC, 0, xorFirst32ByteWithEncMacValues, KSeed.length, Get_K_SM_ENC.length);

        this.K_SM_ENC = Crypto.computeHashValue(xorFirst32ByteWithEncMacValues, "SHA-256");

        Get_K_SM_ENC[3] = 0x02;
        xorFirst32ByteWithEncMacValues = new byte[KSeed.length + Get_K_SM_ENC.length];
        System.arraycopy(KSeed, 0, xorFirst32ByteWithEncMacValues, 0, KSeed.length);
        System.arraycopy(Get_K_SM_ENC, 0, xorFirst32ByteWithEncMacValues, KSeed.length, Get_K_SM_ENC.length);
        this.K_SM_MAC = Crypto.computeHashValue(xorFirst32ByteWithEncMacValues, "SHA-256");

        // SSC is created here.
        this.SSC = new byte[16];
        // The counter starts as the first 8 bytes of RND_ICC followed by the first 8 of Keyseed,
        // so both need at least 8 bytes; each wrap and unwrap then increments it.
        System.arraycopy(RND_ICC, 0, SSC, 0, 8);
        System.arraycopy(Keyseed, 0, SSC, 8, 8);
    }

    @Override
    protected void generateSecureMessagingKey() {
        throw new UnsupportedVersionException();
    }

    @Override
    protected void generateSecureMessagingKey(String strK_IFD, String strRND_IFD, String strRND_ICC) {
        throw new UnsupportedVersionException();
    }

    /**
     * Wraps a plain APDU into a secure messaging APDU with data blocks 87, 97 and 8E.
     *
     * @param command plain text APDU
     * @return secure messaging APDU
     * @throws AkisCIFException
     */
    @Override
    protected byte[] createEncryptedCommand(byte[] command) throws AkisCIFException {
        // Works out the block sizes first, then writes the header with CLA | 0x0C, increments the
        // SSC, adds the 87 block for command data and the 97 block for Le, and ends with the 8E
        // MAC over the padded header and those blocks.
        byte[] encryptedCommandHeader;
        byte[] data87 = null;
        byte[] data97 = null;

        int SM_Header_Length = 5;
        int SM_Mac_Block_Length = 18; // 8E tag, length and 16 byte MAC
        int le_file_length = command.length;
        int data_in_length = 0;

        if (le_file_length > 5) {
            data_in_length = 0xFF & command[4];

            // The data length is rounded up to the next multiple of 16 and always grows, so Lc 10
            // gives 16 and Lc 16 gives 32. The 87 header is then added, 3 bytes (tag, length,
            // indicator) below 0x80 and 4 or 5 above, so Lc 10 yields a 19-byte 87 block.
            data_in_length = 16 - data_in_length % 16 + data_in_length;
            if (data_in_length + 1 >= 0x100) {
                data_in_length += 5;
            } else if (data_in_length + 1 >= 0x80) {
                data_in_length += 4;
            } else {
                data_in_length += 3;
            }
        }

        int le_part = 0;
        // A 97 block is added when the plain command is a bare five-byte header with Le, or
        // carries data followed by one Le byte (Lc plus 6 bytes); data without Le gets none.
        if ((le_file_length >= 5) && ((le_file_length == 5) || (le_file_length == (0xFF & command[4]) + 6))) {
            le_part = 3;
        }

        // Example: Lc 10 with Le gives 5 + 19 + 3 + 18 + 1 = 46 bytes, and the Lc written at the
        // end is 19 + 3 + 18 = 40; the last byte is a zero Le.
        int sm_command_length = SM_Header_Length + data_in_length + le_part + SM_Mac_Block_Length + 1;
        encryptedCommandHeader = new byte[sm_command_length];

        encryptedCommandHeader[0] = (byte) (command[0] | 0x0C);
        System.arraycopy(command, 1, encryptedCommandHeader, 1, 3);
        // Original Length Set.
        encryptedCommandHeader[4] = 0x00;
        // After the MessageHeader ; Data Objects such as 87, 97, 8E
        incrementSSC();

        int sm_header_it = SM_Header_Length;
        if (data_in_length > 0) {
            data87 = createDataBlock87(command);
            System.arraycopy(data87, 0, encryptedCommandHeader, sm_header_it, data_in_length);
            sm_header_it += data_in_length;
        }
        if (le_part > 0) {
            data97 = createDataBlock97(command);
            System.arraycopy(data97, 0, encryptedCommandHeader, sm_header_it, le_part);
            sm_header_it += le_part;
        }
        // The MAC covers the first four header bytes taken after CLA was changed, padded to 16, so
        // the MAC matches the CLA actually sent.
        byte[] header = new byte[4];
        System.arraycopy(encryptedCommandHeader, 0, header, 0, 4);
        byte[] datablock8e = createDataBlock8E(Crypto.padData(header, 16), data87, data97);

        System.arraycopy(datablock8e, 0, encryptedCommandHeader, sm_header_it, 18);

        // Lc is filled only now; byte 4 never enters the MAC, which takes just four header bytes.
        encryptedCommandHeader[4] = (byte) (data_in_length + le_part + SM_Mac_Block_Length);
        encryptedCommandHeader[encryptedCommandHeader.length - 1] = 0x00;

        return encryptedCommandHeader;
    }

    /**
     * Data Block 87 -> Padding-Content indicator byte
     *
     * @param command: plain text APDU
     * @return Data block 87
     * @throws AkisCIFException
     */
    protected byte[] createDataBlock87(byte[] command) throws AkisCIFException {
        int TE_PAD_ONE_BYTE;
        // Encrypts the padded command data with AES-CBC under K_SM_ENC, with SSC encrypted under
        // the same key as IV, so the SSC must already be incremented for this command.
        int le_file_length = 0xFF & command[4];// Applet Data Length

        byte[] applet_data = new byte[le_file_length];
        System.arraycopy(command, 5, applet_data, 0, le_file_length);

        applet_data = Crypto.padData(applet_data, 16);

        byte[] IV = Crypto.aes(K_SM_ENC, SSC, true);
        byte[] data_page = Crypto.aesCBC(K_SM_ENC, IV, applet_data, true);

        // Because the ciphertext is a multiple of 16, testing its length agrees with the BER
        // length of ciphertext plus indicator: 112 gives 113 in one byte, 128 gives 129 in two,
        // 256 gives 257 in three, so the header is 3, 4 or 5 bytes.
        int data_tag_len = data_page.length;
        if (data_tag_len >= 0x100) {
            TE_PAD_ONE_BYTE = 5;
        } else if (data_tag_len >= 0x80) {
            TE_PAD_ONE_BYTE = 4;
        } else {
            TE_PAD_ONE_BYTE = 3;
        }

        byte[] dataBlock = new byte[(data_page.length + TE_PAD_ONE_BYTE)];
        System.arraycopy(data_page, 0, dataBlock, TE_PAD_ONE_BYTE, data_page.length);
        dataBlock[0] = (byte) 0x87;
        byte[] berLen = Conversions.GetBerLen(data_tag_len + 1);
        System.arraycopy(berLen, 0, dataBlock, 1, berLen.length);
        // Padding Content Indicator Byte => 01
        dataBlock[1 + berLen.length] = 0x01;

        return dataBlock;
    }

    /**
     * Data Block 97 -> Le byte of a initial APDU
     *
     * @param command: plain text APDU
     * @return Data block 97
     */
    protected byte[] createDataBlock97(byte[] command) {
        // The Le is the plain command's last byte, which for a five-byte command is byte 4.
        byte[] dataBlock = new byte[3];
        dataBlock[0] = (byte) 0x97;
        dataBlock[1] = (byte) 0x01;
        dataBlock[2] = command[command.length - 1];

        return dataBlock;
    }

    /**
     * Data Block 8E -> Mac
     *
     * @param maskedHeaderWithPadding: header with 4 bytes and 12+1 padding left
     * @param dataBlock87Bytes         encrypted block of a initial APDU
     * @param dataBlock97Bytes         Le byte of a initial APDU
     * @return Data block 8E
     * @throws AkisCIFException
     */
    protected byte[] createDataBlock8E(byte[] maskedHeaderWithPadding, byte[] dataBlock87Bytes,
                                       byte[] dataBlock97Bytes) throws AkisCIFException {
        // The MAC input is SSC, then the padded header, the 87 block and the 97 block in that
        // order, each only when present. The result is wrapped as 8E, its length and the MAC
        // bytes, and createEncryptedCommand copies 18 bytes, so the MAC must be 16 bytes.
        int payloadLength = maskedHeaderWithPadding.length;
        byte[] payloadToBeMAC;
        if (dataBlock87Bytes != null) {
            payloadLength += dataBlock87Bytes.length;
        }
        if (dataBlock97Bytes != null) {
            payloadLength += dataBlock97Bytes.length;
        }
        payloadToBeMAC = new byte[payloadLength];

        int mac_it = 0;
        System.arraycopy(maskedHeaderWithPadding, 0, payloadToBeMAC, mac_it, maskedHeaderWithPadding.length);
        mac_it += maskedHeaderWithPadding.length;

        if (dataBlock87Bytes != null) {
            System.arraycopy(dataBlock87Bytes, 0, payloadToBeMAC, mac_it, dataBlock87Bytes.length);
            mac_it += dataBlock87Bytes.length;
        }
        if (dataBlock97Bytes != null) {
            System.arraycopy(dataBlock97Bytes, 0, payloadToBeMAC, mac_it, dataBlock97Bytes.length);
            mac_it += dataBlock97Bytes.length;
        }

        byte[] mac_input = new byte[SSC.length + payloadToBeMAC.length];
        System.arraycopy(SSC, 0, mac_input, 0, SSC.length);
        System.arraycopy(payloadToBeMAC, 0, mac_input, SSC.length, payloadToBeMAC.length);

        byte[] retail_mac = Crypto.retailMacAes(mac_input, K_SM_MAC);

        int dataBlock_8E_len;
        dataBlock_8E_len = 1 + 1 + retail_mac.length;
        byte[] dataBlock = new byte[dataBlock_8E_len];
        dataBlock[0] = (byte) 0x8E;
        dataBlock[1] = (byte) retail_mac.length;
        System.arraycopy(retail_mac, 0, dataBlock, 2, retail_mac.length);

        return dataBlock;
    }

    /**
     * Unwraps a secure messaging response and checks its MAC.
     *
     * @param response of a APDU
     * @return decrypted message block
     * @throws AkisCIFException
     */
    @Override
    protected byte[] createDecryptedCommand(byte[] response) throws AkisCIFException {
        // e1 length
        int response_length = response.length;
        byte[] final_resp;
        byte[] applet_data;
        byte[] sw = new byte[2];
        byte[] mac = new byte[16];

        int sw_it;
        int mac_it;
        // The counter is incremented before the IV and MAC are computed, matching the increment in
        // createEncryptedCommand, so each command-response pair moves it by two.
        incrementSSC();

        // A leading 87 block is parsed only when the response is over 16 bytes. Its length may be
        // one byte, 81 plus one byte, or 82 plus two, and data_it skips the tag, the length bytes
        // and the padding indicator.
        if (response_length > 16 && response[0] == (byte) 0x87) {
            byte len_byte = response[1];
            int len_high = 0;
            if (len_byte == (byte) 0x82) {
                len_high = 0xFF & response[2];
            }
            int data_it = 3;
            int struct_end;
            if (len_byte == (byte) 0x81) {
                struct_end = (0xFF & response[2]) + 3;
                data_it = 4;
            } else if (len_byte == (byte) 0x82) {
                struct_end = (len_high << 8 | (0xFF & response[3])) + 4;
                data_it = 5;
            } else {
                // Example: 87 11 01 followed by 16 cipher bytes gives struct_end 19 and data_it 3,
                // so 16 bytes are decrypted, the status is read at 21 after 99 02 and the MAC at
                // 25 after 8E 10.
                struct_end = (0xFF & len_byte) + 2;
            }
            // 99 02 SW follows the 87 block, then 8E 10 MAC
            sw_it = struct_end + 2;
            mac_it = struct_end + 6;
            int struct_len = struct_end - data_it;
            byte[] applet_data_enc = new byte[struct_len];
            System.arraycopy(response, data_it, applet_data_enc, 0, struct_len);

            // Decryption routine
            byte[] IV = Crypto.aes(K_SM_ENC, SSC, true);
            applet_data = Crypto.unPadData(Crypto.aesCBC(K_SM_ENC, IV, applet_data_enc, false));
        } else {
            // Without an 87 block the response must begin 99 02 SW1 SW2 8E 10, putting the status
            // at 2 and the MAC at 6.
            applet_data = null;
            mac_it = 6;
            sw_it = 2;
        }

        if (response[sw_it - 2] != (byte) 0x99) {
            throw new AkisCIFException("Status Word is not found.");
        }
        System.arraycopy(response, sw_it, sw, 0, 2);
        if (response[mac_it - 2] != (byte) 0x8E) {
            throw new AkisCIFException("Checksum datablock is not found.");
        }
        System.arraycopy(response, mac_it, mac, 0, 16);

        // MAC input: SSC followed by the response without its last 20 bytes
        byte[] mac_input = new byte[response.length + 16 - 4 - 16];
        // The 20 bytes left out are 8E, its length, the 16 MAC bytes and two more at the end,
        // which fits when the array ends with two status bytes after the MAC; in the example above
        // a 43-byte response gives SSC plus bytes 0 to 22.
        System.arraycopy(SSC, 0, mac_input, 0, 16);
        System.arraycopy(response, 0, mac_input, 16, response.length - 4 - 16);

        byte[] retail_mac = Crypto.retailMacAes(mac_input, K_SM_MAC);
        boolean checksum_ok = true;
        for (int i = 0; i < 16; i++) {
            if (retail_mac[i] != mac[i]) {
                checksum_ok = false;
                break;
            }
        }
        if (!checksum_ok) {
            throw new AkisCIFException("Checksum is not valid.");
        }

        // The result is the decrypted data, if any, followed by the status word taken from the 99
        // block.
        if (applet_data != null) {
            final_resp = new byte[applet_data.length + 2];
            System.arraycopy(applet_data, 0, final_resp, 0, applet_data.length);
            System.arraycopy(sw, 0, final_resp, applet_data.length, 2);
        } else {
            final_resp = new byte[2];
            System.arraycopy(sw, 0, final_resp, 0, 2);
        }

        return final_resp;
    }

    /**
     * Increments the send sequence counter as a big-endian number.
     */
    protected void incrementSSC() {
        // Adds one at the last byte and carries leftward only while a byte wraps to zero, so a
        // counter ending 00 FF becomes 01 00.
        int SSC_len = SSC.length;

        for (int i = 0; i < SSC_len; i++) {
            SSC[SSC_len - i - 1]++;
            if (SSC[SSC_len - i - 1] != 0) {
                break;
            }
        }
    }

    @Override
    protected void decideSecureMessageKeyGeneratingKey() {
        return;
    }

    @Override
    public int getPersoKeyLength() {
        // Matches the 32 bytes that verifyInit and verifyPerso copy from kma.
        return 32;
    }
}
