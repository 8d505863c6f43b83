package norverix.akis.cif.commands;

import java.util.ArrayList;
import java.util.List;

import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import norverix.akis.cif.akisExceptions.AkisCIFException;
import norverix.akis.cif.akisExceptions.AkisCardException;
import norverix.akis.cif.akisExceptions.AkisSWException;
import norverix.akis.cif.akisExceptions.CardErrorCodes;
import norverix.akis.cif.akisExceptions.UnsupportedVersionException;
import norverix.akis.cif.dataStructures.ARR;
import norverix.akis.cif.dataStructures.ActivationType;
import norverix.akis.cif.dataStructures.AkisKey;
import norverix.akis.cif.dataStructures.Algorithm;
import norverix.akis.cif.dataStructures.AuthenticationType;
import norverix.akis.cif.dataStructures.DF_EF;
import norverix.akis.cif.dataStructures.DiffieHellmanKey;
import norverix.akis.cif.dataStructures.ECCKey;
import norverix.akis.cif.dataStructures.ECCKeyGezgin;
import norverix.akis.cif.dataStructures.ECCParams;
import norverix.akis.cif.dataStructures.ECCPoint;
import norverix.akis.cif.dataStructures.FCI;
import norverix.akis.cif.dataStructures.FileAccessRules;
import norverix.akis.cif.dataStructures.FileLevel;
import norverix.akis.cif.dataStructures.FileTypes;
import norverix.akis.cif.dataStructures.GetDataModes;
import norverix.akis.cif.dataStructures.LifeCycle;
import norverix.akis.cif.dataStructures.Manufacturer;
import norverix.akis.cif.dataStructures.Mechanisms;
import norverix.akis.cif.dataStructures.P1P2;
import norverix.akis.cif.dataStructures.PIN;
import norverix.akis.cif.dataStructures.PSOParameters;
import norverix.akis.cif.dataStructures.PutDataParameters;
import norverix.akis.cif.dataStructures.RSAKey;
import norverix.akis.cif.dataStructures.RSAKeyFields;
import norverix.akis.cif.dataStructures.RSAKeyGezgin;
import norverix.akis.cif.dataStructures.SDOHeader;
import norverix.akis.cif.dataStructures.SymmetricKey;
import norverix.akis.cif.dataStructures.Version;
import norverix.akis.cif.functions.Conversions;
import norverix.akis.cif.functions.ICommandTransmitter;

@SuppressWarnings({"UnusedDeclaration"})
public abstract class AbstractAkisCommands implements Mechanisms
{
    private static final Logger LOGGER = LoggerFactory.getLogger("AKISCIF_LOG");
    public static boolean isLoggingActive=false;

    public PSOParameters pso_param = new PSOParameters();
    public PutDataParameters putDataParam = new PutDataParameters();
    public FileAccessRules fileAccessRules;
    public FileTypes fileTypes;

    public boolean isSecureMessagingActive = false;
    protected int[] rsa_enc = {};
    protected int phaseBytePosition;
    protected byte[] secureMessagingKey_ABA = new byte[24];
    protected final byte SECURE_MSG_LE = (byte) 0x96, SECURE_MSG_TAG = (byte) 0x86, SECURE_MSG_SW = (byte) 0x99;

    protected final int CLASS = 0;
    protected final int INS = 1;
    protected final int P1 = 2;
    protected final int P2 = 3;
    protected final int LC = 4;
    protected final int DATAPOS = 5; //These are to shorten the expressions.
    protected final int MAX_IO_DATALEN = 0xC4;         // non-security messaging
    protected final int MAX_IO_SM_DATALEN = 0xC4;   // security messaging
    protected final int MAX_IO_READ_DATALEN = 0xD0;    // non-security messaging
    protected final int MAX_IO_DATALEN_EXTENDED = 0x200;         // non-security messaging
    protected final int MAX_IO_READ_DATALEN_EXTENDED = 0x200;         // non-security messaging

    protected FCI lastFCI = new FCI();
    public ICommandTransmitter mCardChannel;
    protected Version version;
    protected Manufacturer manufacturer;

    public AbstractAkisCommands(ICommandTransmitter mCardChannel, Version version) {
        this.mCardChannel = mCardChannel;
        this.version = version;
        manufacturer = Manufacturer.getManufacturer(version);
    }

    //######################################################################################
    //************************** GEZGIN KSL FUNCTIONS *****************************************
    //******************************************************************************************

    public void createBinaryEFbyFID(byte[] fid, FileTypes.FileType filetype, FileAccessRules.FileAccessRule erisimKosulu) throws
            AkisSWException, AkisCardException, AkisCIFException{
        byte[] data={(byte)0x80,(byte)0x15,filetype.value,erisimKosulu.value,(byte)0x02};
        byte[] c=new byte[5+fid.length];
        System.arraycopy(data,0,c,0,5);
        System.arraycopy(fid,0,c,5,fid.length);
        sendCommand(c);
    }

    //######################################################################################
    //************************** FILE PROCESSING FUNCTIONS *****************************************
    //******************************************************************************************

    public void createFile(FCI fci) throws AkisCIFException, AkisSWException, AkisCardException {
        throw new UnsupportedVersionException();
    }

    public abstract void createBinaryEFbySFI(byte[] fid, byte shortFileIdentifier, FileTypes.FileType filetype,
            FileAccessRules.FileAccessRule erisimKosulu) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void createDFbyFID(byte[] fid, FileTypes.FileType filetype, FileAccessRules.FileAccessRule erisimKosulu)
            throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void createDFbyName(byte[] fid, byte[] name, FileTypes.FileType filetype,
            FileAccessRules.FileAccessRule erisimKosulu) throws AkisSWException, AkisCardException, AkisCIFException;

    /**
     * This function is used for reading data from a File.
     * @return byte[]   Read data
     * @throws AkisSWException
     * @throws AkisCardException
     * @throws AkisCIFException
     */
    public byte[] readBinaryFile(int offset) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public byte[] readBinaryFile(int offset, int len) throws AkisSWException, AkisCardException, AkisCIFException{
        throw new UnsupportedVersionException();
    }

    public byte[] readBinaryFile(int offset, int len, byte shortFileIdentifier) throws AkisSWException, AkisCardException, AkisCIFException{
        throw new UnsupportedVersionException();
    }

    public byte[] readBinaryFile(int offset, int len, byte[] FID) throws AkisSWException, AkisCardException, AkisCIFException{
        throw new UnsupportedVersionException();
    }

    /**
     * This function is used for writing to a File.
     * @param data       to write
     * @throws AkisSWException
     * @throws AkisCardException
     * @throws AkisCIFException
     */
    public void updateBinaryFile(byte[] data,int offset) throws AkisSWException, AkisCardException, AkisCIFException{
        throw new UnsupportedVersionException();
    }

    public abstract void updateBinaryFile(byte[] data) throws AkisSWException, AkisCardException, AkisCIFException;

    public void updateBinaryFile(byte[] data, int offset, byte shortFileIdentifier) throws
            AkisSWException, AkisCardException, AkisCIFException{
        throw new UnsupportedVersionException();
    }

    public void updateBinaryFile(byte[] data, int offset, byte[] fidArray) throws
            AkisSWException, AkisCardException, AkisCIFException{
        throw new UnsupportedVersionException();
    }

    /**
     * <b>This function works on AkisActive cards only.</b> <br>
     * Issues a Read Record command.
     * @param recNo  Record number to be read.
     * @return     Read data as byte[]
     * @throws Exception
     */
    public byte[] readRecordFile(byte recNo) throws AkisSWException, AkisCardException, AkisCIFException{
        throw new UnsupportedVersionException();
    }

    public byte[] readRecordFile(byte recNo, byte shortFileIdentifier) throws AkisSWException, AkisCardException, AkisCIFException{
        throw new UnsupportedVersionException();
    }

    /**
     * <b>This function works on AkisActive cards only.</b><br>
     * Issues a Write Record command.
     * @param recNo   Record number to be written.
     * @param data  Data to be written
     * @throws Exception
     */
    public void updateRecordFile(byte recNo, byte[] data) throws AkisSWException, AkisCardException, AkisCIFException{
        throw new UnsupportedVersionException();
    }

    public void updateRecordFile(byte recNo, byte[] data, byte shortFileIdentifier) throws
            AkisSWException, AkisCardException, AkisCIFException{
        throw new UnsupportedVersionException();
    }

    /**
     * <b>This function works on AkisActive cards only.</b><br>
     *  Issues an Append Record command.
     * @param data  Data to be appended
     * @throws Exception
     */
    public void appendRecordFile(byte[] data) throws AkisSWException, AkisCardException, AkisCIFException{
        throw new UnsupportedVersionException();
    }

    public void appendRecordFile(byte[] data, byte shortFileIdentifier) throws AkisSWException, AkisCardException,
            AkisCIFException{
        throw new UnsupportedVersionException();
    }

    /**
     * This function erases all content of selected binary file.
     * @throws norverix.akis.cif.akisExceptions.AkisSWException
     * @throws norverix.akis.cif.akisExceptions.AkisCardException
     * @throws AkisCIFException
     */
    public void eraseBinaryFile() throws AkisSWException, AkisCardException, AkisCIFException{
        throw new UnsupportedVersionException();
    }

    /**
     * This function erases all data starting from an effective address.
     * @param start effective address that erasing process starts from.
     * @throws AkisSWException
     * @throws AkisCardException
     * @throws AkisCIFException
     */
    public void eraseBinaryFile(int start) throws AkisSWException, AkisCardException, AkisCIFException{
        throw new UnsupportedVersionException();
    }

    /**
     * This function erases all data between two effective addresses
     * @param start  effective address that erasing process starts from.
     * @param end   effective address that erasing process ends at.
     * @throws AkisSWException
     * @throws AkisCardException
     * @throws AkisCIFException
     */
    public void eraseBinaryFile(int start, int end) throws AkisSWException, AkisCardException, AkisCIFException{
        throw new UnsupportedVersionException();
    }

    public void eraseBinaryFile(int start, int end, byte shortFileIdentifier) throws AkisSWException, AkisCardException,
            AkisCIFException{
        throw new UnsupportedVersionException();
    }

    public void eraseBinaryFile(int start, int end, byte[] fidPathArray) throws AkisCIFException, AkisSWException, AkisCardException {
        throw new UnsupportedVersionException();
    }

    //######################################################################################
    //**************************    SELECT FILE FUNCTIONS    ******************************
    //******************************************************************************************


    /**
     * Selects the master file.
     * Works on AkisCCV running above operation mode.
     * @throws AkisSWException
     * @throws AkisCardException
     * @throws AkisCIFException
     */
    public abstract FCI selectMF() throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract  FCI selectFileUnderMF(byte[] fid) throws AkisSWException, AkisCardException, AkisCIFException;

    /**
     * This function selects a channel file which is located under the active DF.
     * @param fid        FID of the channel file which will be selected.
     * @return            The file card information.
     * @throws AkisSWException
     * @throws AkisCardException
     * @throws AkisCIFException
     */
    public abstract FCI selectEFUnderDF(byte[] fid) throws AkisSWException, AkisCIFException, AkisCardException;

    /**
     * This function reads a channel file on active DF by selecting it.
     * @param fid        FID of the channel file which will be selected.
     * @return            The read data.
     * @throws AkisSWException
     * @throws AkisCardException
     * @throws AkisCIFException
     */
    public abstract byte[] readFileBySelectingUnderActiveDF(byte[] fid) throws AkisSWException, AkisCardException,
            AkisCIFException;

    /**
     * This function selects a channel file which is located under MF via its path.
     * @param fids       Path of the file to be selected.  The format of the byte[]
     *                            :  DF1 FID | DF2 FID | .... | DFn FID | FILE FID
     * @return          The file card information.
     * @throws AkisSWException
     * @throws AkisCardException
     * @throws AkisCIFException
     */
    public abstract FCI selectFromMFByPath(byte[] fids) throws AkisSWException, AkisCardException, AkisCIFException;

    /**
     * This function selects a channel file which is located under active DF via its path
     * Works on AkisCCV running above operation mode.
     * @param fids       Path of the file to be selected.  The format of the byte[]
     *                            :  DF1 FID | DF2 FID | .... | DFn FID | FILE FID
     * @return          The file card information.
     * @throws AkisSWException
     * @throws AkisCardException
     * @throws AkisCIFException
     */
    public abstract FCI selectFromDFByPath(byte[] fids) throws AkisSWException, AkisCardException, AkisCIFException;

    /**
     * Deletes current DF or EF and releases it resources.<br>
     * Works on AkisCCV running above operation mode.
     * @throws AkisSWException
     * @throws AkisCardException
     * @throws AkisCIFException
     */
    public abstract void deleteCurrent() throws AkisSWException, AkisCardException, AkisCIFException;


    /**
     * Deletes parent DF of active DF and releases it resources.<br>
     * Works on AkisCCV running above operation mode.
     * @throws AkisSWException
     * @throws AkisCardException
     * @throws AkisCIFException
     */
    public abstract void deleteParentDF() throws AkisSWException, AkisCardException, AkisCIFException;

    /**
     * Deletes a DF or EF file from MF via its path.<br>
     * Works on AkisCCV running above operation mode.
     * @param path format of the byte[]  =  DF1 FID | DF2 FID | .... | DFn FID | FILE FID
     * @throws AkisSWException
     * @throws AkisCardException
     * @throws AkisCIFException
     */
    public abstract void deleteByFIDPathFromMF(byte[] path, FileLevel fileLevel) throws AkisSWException, AkisCardException,
            AkisCIFException;

    /**
     * Deletes a DF or EF file from active DF via its path.<br>
     * Works on AkisCCV running above operation mode.
     * @param path format of the byte[]  =  DF1 FID | DF2 FID | .... | DFn FID | FILE FID
     * @throws AkisSWException
     * @throws AkisCardException
     * @throws AkisCIFException
     */
    public abstract void deleteByFIDPathFromDF(byte[] path, FileLevel fileLevel) throws AkisSWException, AkisCardException,
            AkisCIFException;

    public abstract void deleteByNamePathFromMF(byte[] arr, FileLevel fl)
            throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void deleteByNamePathFromDF(byte[] arr, FileLevel fl)
            throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void deleteByFIDUnderMF(byte[] fid, FileLevel fileLevel) throws AkisSWException, AkisCardException,
            AkisCIFException;

    public abstract void deleteByFIDUnderDF(byte[] fid, FileLevel fileLevel) throws AkisSWException, AkisCardException,
            AkisCIFException;

    public abstract void deleteDFByName(byte[] name) throws AkisSWException, AkisCardException, AkisCIFException;


    /**
     * This function selects a child DF of the active DF.
     * @param fids       FID of the DF to be selected.
     * @return          The file card information.
     * @throws AkisSWException
     * @throws AkisCardException
     * @throws AkisCIFException
     */
    public abstract FCI selectChildDF(byte[] fids) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract FCI selectParentDF() throws AkisSWException, AkisCardException, AkisCIFException;

    /**
     * This function selects a channel file which is located under MF via its ADF name.
     * @param name       ADF name of the file to be selected.
     * @return          The file card information.
     * @throws AkisSWException
     * @throws AkisCardException
     * @throws AkisCIFException
     */
    public abstract FCI selectDFByName(byte[] name) throws AkisSWException, AkisCardException, AkisCIFException;

    /**
     * This function lists all files which are located under current DF.
     * @return List of all files under active DF.
     * @throws AkisSWException
     * @throws AkisCardException
     * @throws AkisCIFException
     */
    public List<DF_EF> dir() throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] data = new byte[2000]; //Get Directory Response
        byte[] data_tmp = new byte[2000]; //Temp data
        List<DF_EF> result = new ArrayList<DF_EF>();
        byte[] command = {};
        /* FIXME: KSL specific stuff? */
        if (version == Version.V10_UEKAE) {
            command[4]=(byte)0xFF;
        }
        ResponseAPDU responseAPDU = null;
        try {
            responseAPDU = sendCommand(command);

                if(responseAPDU.getSW() == 0x9000 || responseAPDU.getSW() == 0x6D00)
                {
                    data = responseAPDU.getData();
                }
        } catch (AkisCIFException e) {
            if(responseAPDU != null && responseAPDU.getSW() == 0x6D00) {
                // end of directory listing
            }
            else {
                throw e;
            }
        }
        if (responseAPDU.getData()==null || responseAPDU.getData().length==0)
            throw new AkisCIFException("Get Directory command returns NULL.");
        int dataLen = 0;
        if(responseAPDU != null && responseAPDU.getSW1() == 0x61){
            System.arraycopy(responseAPDU.getData(), 0, data_tmp, 0, responseAPDU.getData().length);
            int sw2 = responseAPDU.getSW2();
            dataLen += sw2 * 20;
            while(responseAPDU != null && responseAPDU.getSW1() == 0x61){
                command[2] = (byte)responseAPDU.getSW2();
                responseAPDU = sendCommand(command);
                System.arraycopy(responseAPDU.getData(), 0, data_tmp, command[2]*20 , responseAPDU.getData().length);
                dataLen += responseAPDU.getData().length;
            }
            data = new byte[dataLen];
            System.arraycopy(data_tmp, 0, data, 0, dataLen);
        }		
        else if(responseAPDU != null && responseAPDU.getSW() == 0x6D00){
            int i = 0;
            int dataPos = 0;
            while(responseAPDU.getSW() == 0x6D00){
                command[2] = (byte)(i*12);
                responseAPDU = sendCommand(command);
                dataLen = responseAPDU.getData().length;
                System.arraycopy(responseAPDU.getData(), 0, data, dataPos, dataLen);
                dataPos += dataLen;
                i++;
            }
        }

        int dataWalker = 0;
        int fileCount = data.length/20;
        for(int i=0; i < fileCount; i++){
            DF_EF file = new DF_EF();
            int offset = i*20;
            file.type = data[offset + dataWalker];
            file.FID[0] = data[offset + dataWalker + 1];
            file.FID[1] = data[offset + dataWalker + 2];
            System.arraycopy(data, offset + dataWalker + 3, file.name, 0, 16);
            file.erisimKosulu = data[offset + dataWalker + 19];
            
            result.add(file);
        }
        return result;
    }

    /**
     * This function lists all files and FCI data which are located under current DF.
     * @return List of all files under active DF.
     * @throws AkisSWException
     * @throws AkisCardException
     * @throws AkisCIFException
     */
    public List<FCI> dirV2() throws AkisSWException, AkisCardException, AkisCIFException{
        throw new UnsupportedVersionException();
    }

    public void closeEF() throws AkisSWException, AkisCardException, AkisCIFException {
        sendCommand(new byte[]{});
    }

    //######################################################################################
    //**************************KEY PROCESSING FUNCTIONS****************************************
    //******************************************************************************************

    /**
     * This function writes a RSA key with length less than
     * norverix.akis.cif.cardPlatforms.interfaces.AkisCCVPlatform
     * #MAX_IO_DATALEN
     * (196 bytes)
     * @param rsaKey
     * @throws AkisSWException
     * @throws AkisCardException
     * @throws AkisCIFException
     */
    public void writePublicKey(RSAKey rsaKey) throws AkisSWException, AkisCardException, AkisCIFException{
        throw new UnsupportedVersionException();
    }

    public abstract void writePublicKey(RSAKeyFields keyFields, int keyId) throws AkisSWException, AkisCardException,
            AkisCIFException;

    public void updatePublicKey(RSAKey rsaKey) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void writePublicKey(RSAKeyGezgin rsaKey) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void writePublicKey(ECCKeyGezgin eccKey) throws AkisSWException, AkisCardException, AkisCIFException{
        throw new UnsupportedVersionException();
    }

    public void writePrivateKey(DiffieHellmanKey dhKey) throws AkisSWException, AkisCardException, AkisCIFException{
        throw new UnsupportedVersionException();
    }

    /**
     * This function writes a RSA key with length less than
     * norverix.akis.cif.cardPlatforms.interfaces.AkisCCVPlatform
     * #MAX_IO_DATALEN
     * (196 bytes)
     * @param rsaKey
     * @throws AkisSWException
     * @throws AkisCardException
     * @throws AkisCIFException
     */
    public void writePrivateKey(RSAKey rsaKey) throws AkisSWException, AkisCardException, AkisCIFException{
        throw new UnsupportedVersionException();
    }

    public abstract void writePrivateKey(RSAKeyFields keyFields, int keyId) throws AkisSWException, AkisCardException,
            AkisCIFException;

    public void updatePrivateKey(RSAKey rsaKey) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void writePrivateKey(RSAKeyGezgin rsaKey) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void writePrivateKey(ECCKey eccKey) throws AkisSWException, AkisCardException, AkisCIFException{
        throw new UnsupportedVersionException();
    }

    public void updatePrivateKey(ECCKey eccKey) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void writePrivateKey(ECCKeyGezgin eccKey) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void writeSymmetricKey(SymmetricKey symKey) throws AkisSWException, AkisCardException, AkisCIFException{
        throw new UnsupportedVersionException();
    }

    public void updateSymmetricKey(SymmetricKey symmetricKey) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public abstract void writeBACKey(byte[] kenc, byte kenc_id, byte kmac_id) throws AkisSWException, AkisCardException, AkisCIFException;

    public void writePIN(PIN pin) throws AkisSWException, AkisCardException, AkisCIFException{
        throw new UnsupportedVersionException();
    }

    /**
     * Reads public key parameters from card via its File ID.
     * @param keyId     File ID
     * @return Read RSA Public Key
     * @throws Exception
     */
    public RSAKey readPublicKey(byte keyId)  throws AkisSWException, AkisCardException, AkisCIFException{
        throw new UnsupportedVersionException();
    }

    public RSAKeyGezgin readPublicKeyGezgin(byte keyId) throws AkisSWException, AkisCardException,
            AkisCIFException{
        throw new UnsupportedVersionException();
    }

    /**
     * Reads private key parameters from card via its File ID.
     * @param keyId     File ID
     * @return Read RSA Private Key
     * @throws Exception
     */
    public RSAKey readPrivateKey(byte keyId)  throws AkisSWException, AkisCardException, AkisCIFException{
        throw new UnsupportedVersionException();
    }

    public RSAKeyGezgin readPrivateKeyGezgin(byte keyId) throws AkisSWException, AkisCardException,
            AkisCIFException{
        throw new UnsupportedVersionException();
    }

    public ECCKey readPrivateKeyECC(byte keyId) throws AkisSWException, AkisCardException, AkisCIFException{
        throw new UnsupportedVersionException();
    }

    public ECCKeyGezgin readPrivateKeyECCGezgin(byte keyId) throws AkisSWException, AkisCardException,
            AkisCIFException{
        throw new UnsupportedVersionException();
    }

    public ECCKeyGezgin readPublicKeyECCGezgin(byte keyId) {
        throw new UnsupportedVersionException();
    }

    public DiffieHellmanKey readPrivateKeyDH(byte keyId) throws AkisSWException, AkisCardException, AkisCIFException{
        throw new UnsupportedVersionException();
    }

    public SymmetricKey readSymmetricKey(byte keyId) throws AkisSWException, AkisCardException, AkisCIFException{
        throw new UnsupportedVersionException();
    }

    public SymmetricKey readSymmetricKey(byte keyId, byte mode) throws AkisCIFException, AkisSWException, AkisCardException {
        throw new UnsupportedVersionException();
    }

    public PIN readPIN(byte keyId) throws AkisSWException, AkisCardException, AkisCIFException{
        throw new UnsupportedVersionException();
    }

    /**
     * Deactivates the Active AKIS object for reactivation.
     * @param objectID  ID of the object
     * @param type  Type of the object
     * @throws AkisSWException
     * @throws AkisCardException
     * @throws AkisCIFException
     */
    public void deactivateObject(int objectID, byte type) throws AkisCIFException, AkisSWException, AkisCardException {
        throw new UnsupportedVersionException();
    }

    /**
     * Returns whether see if the AKIS object has been activated or not.
     * @param qid ID of the Object
     * @param type type of the object
     * @return True if the object has been activated
     * @throws AkisCardException
     * @throws AkisCIFException
     * @throws AkisSWException
     */
    public boolean queryObject(int qid, byte type) throws AkisCardException, AkisCIFException, AkisSWException {
        throw new UnsupportedVersionException();
    }

    /**
     * Deletes the key whose keyId is passed to the function.
     * @param objectID  keyId of the key to be deleted.
     * @param type  type of the object
     * @throws AkisCIFException
     * @throws AkisSWException
     * @throws AkisCardException
     */
    public void deleteKey(int objectID, byte type) throws AkisCIFException, AkisSWException, AkisCardException {
        throw new UnsupportedVersionException();
    }


    public RSAKey genKeyPair(int keyID, byte[] arr, ARR arr1, byte lifecycle)
            throws AkisCIFException, AkisSWException, AkisCardException {
        throw new UnsupportedVersionException();
    }

    public ECCPoint genKeyPairECC(ECCParams params, ARR arr, byte lifecycle)
            throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public RSAKey genKeyPair(SDOHeader sdoHeader, SDOHeader sdoHeader1, int keyID, byte[] length)
            throws AkisCIFException, AkisSWException, AkisCardException {
        throw new UnsupportedVersionException();
    }

    public ECCPoint genKeyPairECC(SDOHeader sdoHeader, ECCParams params)
            throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    //######################################################################################
    //**************************   MESSAGE SECURITY FUNCTIONS   ******************************
    //******************************************************************************************

    protected abstract void decideSecureMessageKeyGeneratingKey() throws AkisCIFException;
    protected abstract void generateSecureMessagingKey() throws AkisCIFException, AkisSWException, AkisCardException;
    protected abstract void generateSecureMessagingKey(String protocol, String signatureCert, String cardEncCertFID) throws
            AkisSWException, AkisCardException, AkisCIFException;
    protected abstract byte[] createEncryptedCommand(byte[] command) throws AkisCIFException;
    protected abstract byte[] createDecryptedCommand(byte[] data) throws AkisCIFException;

    public void activate(byte[] applicationCertificate, ActivationType product) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void activate(byte[] keyData, byte[] applicationCertificate) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void activate(byte[] keyData, byte[] applicationCertificate, ActivationType product)
            throws AkisSWException, AkisCardException, AkisCIFException
    {
        throw new UnsupportedVersionException();
    }


    public abstract void activate(byte[] applicationCertificate) throws AkisSWException, AkisCardException, AkisCIFException;

    public int getPersoKeyLength()
    {
        throw new UnsupportedVersionException();
    }

    /**
     * Gets the serial information of the card.
     * Works on AkisCCV running below operation mode.
     * @return Serial Information
     * @throws AkisCIFException
     * @throws AkisSWException
     * @throws AkisCardException
     */
    public byte[] getSerial() throws AkisCIFException, AkisSWException, AkisCardException {
        byte[] serial;
        try {
            serial = getSerialByKartTest();
        }
        catch (AkisCIFException e) {
            serial = getSerialGetDataForActivation();
        }
        return serial;
    }

    public byte[] getSerialForActivation() throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] serial;
        try {
            serial = getSerialByKartTest();
        }
        catch (AkisCIFException e) {
            serial = getSerialGetData();
        }
        return serial;
    }

    /**
     * Issues the card test command and returns its response data.
     * @return Response data of the card test command.
     * @throws AkisSWException
     * @throws AkisCardException
     * @throws AkisCIFException
     */
    protected byte[] getSerialByKartTest() throws AkisSWException, AkisCardException, AkisCIFException {
        return sendCommand(new byte[]{}).getData();
    }

    protected abstract byte[] getSerialGetData() throws AkisSWException, AkisCardException, AkisCIFException;
    protected abstract byte[] getSerialGetDataForActivation() throws AkisCIFException, AkisSWException, AkisCardException;

    /**
     * Return the lifecycle (phase) of the card.
     * @return Phase of the card.
     * @throws Exception
     */
    public LifeCycle getLifeCycle() throws AkisCIFException, AkisCardException, AkisSWException {
        /*
         * If card is actived, do a getData to understand is the card in admin or operational phase.
         * If card is not activated, the phase is ACTIVATION.
         * TODO: Check Gezgin's activation status
         */
        byte[] data = null;
        try{
            data = this.getData(GetDataModes.memory);
            if (data.length<7)
                throw new AkisCIFException("Phase can not be recognized. Returned data is not in expected length.");
        }catch(AkisSWException e){
            //6E 00 or 6D 00 error
            if((e.getErrorCode() == 0x6E00 || e.getErrorCode() == 0x6D00) && version!= null){
                return LifeCycle.ACTIVATION;
            }
            throw e;
        }
        LifeCycle lifeCycle = LifeCycle.getLifeCycle(data[phaseBytePosition]);
        if (lifeCycle==null)
            throw new AkisCIFException("Phase can not be recognized.");
        return lifeCycle;
    }

    public Version getVersion() {
        return version;
    }
    public Manufacturer getManufacturer() {
        return manufacturer;
    }

    /**
     * Gets the FID of the channel file from card via its file name.
     * works on AkisCCV running below operation mode.
     * @param fileName fileName of the channel
     * @return FID of the channel
     * @throws Exception
     */
    public byte[] getFID(byte[] fileName) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] c, FCI = null, selectedFID = null;
        c = new byte[5 + fileName.length + 1];
        byte[] data = new byte[]{};
        c[CLASS] = data[0];
        c[INS] = data[1];
        c[P1] = data[2];
        c[P2] = data[3];
        c[LC] = (byte) fileName.length;
        System.arraycopy(fileName, 0, c, DATAPOS, fileName.length);
        c[DATAPOS + fileName.length] = (byte) 0xFF;
        selectMF();
        FCI = sendCommand(c).getData();
        if (FCI == null)
            throw new AkisCIFException("FID cannot be read. Select File Response data is NULL.");
        int counter = 0;
        while (counter < FCI.length) {
            if (FCI[counter] == (byte) 0x83) {//Tag for FID
                selectedFID = new byte[2];
                selectedFID[0] = FCI[counter + 2];
                selectedFID[1] = FCI[counter + 2 + 1];
                break;
            }
            counter++;
        }
        if (selectedFID == null)
            throw new AkisCIFException("FID cannot be read parsed from returned FCI.");
        return selectedFID;
    }

    /**
     * Gets the FID of the next certificate file that will be written.<br>
     * Works on AkisCCV running below operation mode.
     * @return File ID of the selected channel.
     * @throws AkisSWException
     * @throws AkisCardException
     * @throws AkisCIFException
     */
    public byte[] getNextCertFID() throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] fid = new byte[]{0x2f, 0x0f};
        boolean fileIsUnique = false;
        do {
            fid[1]++;
            if (fid[1] >= 0x30) {
                throw new AkisSWException(0x6403);
            }
            try {
                selectEFUnderDF(fid);
            } catch (AkisSWException asw) {
                if (asw.getErrorCode() == CardErrorCodes.DOSYA_YOK_HATASI) {//Does not exist. That's what we are looking for.
                    fileIsUnique = true;
                }
            }
        } while (!fileIsUnique);
        return fid;
    }
    //######################################################################################
    //**************************   PHASE TRANSITION FUNCTIONS   **********************************
    //******************************************************************************************

    /**
     *
     * @param name Volume name
     * @param checkPuk if true PUK control will be done before formatting
     * @throws AkisSWException
     * @throws AkisCardException
     * @throws AkisCIFException
     */
    public void format(byte[] name, boolean checkPuk) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] commandAPDU = new byte[5 + 16];
        commandAPDU[0] = (byte) 0x80;
        commandAPDU[1] = (byte) 0x40;
        commandAPDU[2] = 0x00;
        if(checkPuk) {
            commandAPDU[3] = 0x01;
        }
        else {
            commandAPDU[3] = 0x02;
        }
        commandAPDU[4] =(byte) 0x10;
        System.arraycopy(name, 0, commandAPDU, 5, 16);
        sendCommand(commandAPDU);
    }

    public void format(byte[] pin, byte p1) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void format(byte[] name) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    /**
     * Changes phase of the card from Operation to Admin.
     * @param secondpuk     PUK code of the AKISCCV card used for authentication.
     * @throws Exception
     */
    public void changePhaseToAdmin(byte[] secondpuk) throws AkisSWException, AkisCardException, AkisCIFException {
        selectMF();
        verify(secondpuk, true);
        sendCommand(new byte[]{});
    }


    /**
     * Changes phase of the card from Admin to Operation.
     * @throws Exception
     */
    public void changePhaseToOperation() throws AkisSWException, AkisCardException, AkisCIFException {
        selectMF();
        sendCommand(new byte[]{});
    }

    /**
     * Locks all PINs in the active DF by assigning them to 0.
     * Prevents further modification in files and PINs.
     * @throws AkisSWException
     * @throws AkisCardException
     * @throws AkisCIFException
     */
    public void terminateCardUsage() throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void logout() throws AkisSWException, AkisCardException, AkisCIFException {
        sendCommand(new byte[]{});
    }

    //######################################################################################
    //**************************   PIN PROCESSING FUNCTIONS    ******************************
    //******************************************************************************************

    /**
     * Authenticates the user based on the operating phase of the card.
     * If card is in admin phase PUK_U is used, else PIN_U is used.
     * @param pin PIN code of the card.
     * @throws Exception
     */
    public abstract void verify(byte[] pin, boolean generateSecureMessagingKey) throws
            AkisSWException, AkisCardException, AkisCIFException;

    /**
     * Authenticates user with one of PIN1, PIN2 and PUKs.
     * @param pinId 	Byte value of the selected PIN.
     * @param pin	        PIN code of the card.
     * @throws Exception
     */
    public abstract void verify(byte pinId, byte[] pin, boolean generateSecureMessagingKey) throws
            AkisSWException, AkisCardException, AkisCIFException;

    /**
     * Authenticates user with one of PIN1, PIN2 and PUKs from PIN pad.
     * @param pinId 	Byte value of the selected PIN, to be entered via pinpad.
     * @throws Exception
     */
    public abstract void verifyWithPinPad(byte pinId, boolean generateSecureMessagingKey) throws
            AkisSWException, AkisCardException, AkisCIFException;

    public abstract void verifyInit(byte[] pinId) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void verifyPerso(byte[] pin) throws AkisSWException, AkisCardException, AkisCIFException;
    
    /**
     * Changes the MF PIN of the card.
     * @param oldPIN  old PIN code of the card
     * @param newPIN  new PIN code for the card
     * @throws Exception
     */
    public abstract void changeMFPIN(byte[] oldPIN, byte[] newPIN) throws AkisSWException, AkisCardException, AkisCIFException;

    /**
     * Performs a Change PIN command on card with the given PIN code.
     * @param pinToBeChanged Specifies which PIN to be changed.
     * @param oldPIN oldPIN code of the card used for authentication.
     * @param newPIN newPIN code of the card
     * @throws Exception
     */
    public abstract void changeDFPIN(byte[] pinToBeChanged, byte[] oldPIN, byte[] newPIN) throws
            AkisSWException, AkisCardException, AkisCIFException;
    
    public abstract void changeDFPUK(byte[] pinToBeChanged, byte[] puk_, byte[] newPUK) throws
            AkisSWException, AkisCardException, AkisCIFException;
    
    public abstract void changeMFPUK(byte[] pinToBeChanged, byte[] puk_, byte[] newPUK) throws
            AkisSWException, AkisCardException, AkisCIFException;

    public void changeDFPIN(byte pinId, byte[] oldPIN, byte[] newPIN) throws AkisCardException, AkisSWException,
            AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void changeMFPIN(byte pinId, byte[] oldPIN, byte[] newPIN) throws AkisCardException, AkisSWException,
            AkisCIFException {
        throw new UnsupportedVersionException();
    }

    /**
     * Unblocks a PIN via its PUK.<br>
     * Works on AkisCCV running above operation mode.
     * @param puk PUK code of the PIN.
     * @param newPIN new PIN to be assigned to the user.
     * @throws Exception
     */
    public abstract void unlockMFPIN(byte[] puk, byte[] newPIN) throws AkisSWException, AkisCardException, AkisCIFException;

    /**
     * Unblocks a PIN via its PUK.<br>
     * Works on AkisCCV running above operation mode.
     * @param pin_to_be_unblocked : Specifies which PIN to be unblocked.
     * @param puk_to_be_used : Specifies which PUK to be used to unblock.
     * @param newPIN new PIN to be assigned to the user.
     * @throws Exception
     */
    public abstract void unlockDFPIN(byte[] pin_to_be_unblocked, byte[] puk_to_be_used, byte[] newPIN) throws
            AkisSWException, AkisCardException, AkisCIFException;

    /**
     * Unblocks a PIN via its PUK.<br>
     * Works on AkisCCV running above operation mode.
     * @param pin_to_be_unblocked : Specifies which PIN to be unblocked.
     * @param puk_to_be_used : Specifies which PUK to be used to unblock.
     * @param newPIN new PIN to be assigned to the user.
     * @throws Exception
     */
    public void unlockMFPIN(byte pin_to_be_unblocked, byte[] puk_to_be_used, byte newPIN_id, byte[] newPIN) throws
            AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

   /**
     * Unblocks a PIN via its PUK.<br>
     * Works on AkisCCV running above operation mode.
     * @param pin_to_be_unblocked : Specifies which PIN to be unblocked.
     * @param puk_to_be_used : Specifies which PUK to be used to unblock.
     * @param newPIN new PIN to be assigned to the user.
     * @throws Exception
     */
    public void unlockDFPIN(byte pin_to_be_unblocked, byte[] puk_to_be_used, byte newPIN_id, byte[] newPIN) throws
            AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    /**
     * Queries the remaning usage count of the authenticated PIN<br>
     * Works on AkisCCV running above operation mode
     * and if a PIN has been verified before
     * @return integer value of the remaining count the authenticated PIN can be used
     * @throws AkisSWException
     * @throws AkisCardException
     * @throws AkisCIFException
     */
    public abstract int getPinRemainingUsageCount() throws AkisSWException, AkisCardException, AkisCIFException;


    //######################################################################################
    //**************************   AUTHENTICATION FUNCTIONS   ******************************
    //******************************************************************************************

    /**
     * Gets an *excessive* amount of cryptographic operation, hash algorithm, etc., supported by the card.
     */
    public long[] getMechanisms() {
        return new long[]{};
    }

    public void activateSecureMsging() throws AkisCIFException, AkisSWException, AkisCardException {
        decideSecureMessageKeyGeneratingKey();
        generateSecureMessagingKey();
        isSecureMessagingActive = true;
    }

    public void activateSecureMsging(String protocol, String signatureCert, String cardEncCertFID) throws AkisSWException,
            AkisCardException, AkisCIFException{
        throw new UnsupportedVersionException();
    }

    public void activateSecureMsgingDeviceAuth(byte[] ABA, byte[] serial, byte[] chip_cert, byte[] rsa_encrypted_cert) {
        throw new UnsupportedVersionException();
    }

    public void deactivateSecureMsging() {
        throw new UnsupportedVersionException();
    }

    public void activateSecureMsgingMethod2(byte eccCertFID) throws AkisSWException, AkisCardException, AkisCIFException {
        generateSecureMessagingKey();
        isSecureMessagingActive = true;
    }
    
    /**
     * Performs an MSE SET command.
     * @param p1 			P1 byte of the command.
     * @param p2 			P2 byte of the command.
     * @param commandData  	Data of the command.
     * @throws AkisSWException
     * @throws AkisCardException
     * @throws AkisCIFException
     */
    public void mseSet(byte p1, byte p2, byte[] commandData) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    /**
     * Authenticates the card.
     * @param commandData  	Data of the command.
     * @throws Exception
     */
    public void externalAuthenticate(Algorithm algorithmIndicator, Algorithm hashAlgorithm,
                                              byte[] p2le, byte authenticationMethod, byte[] commandData) throws
            AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }
    
    /**
     * Authenticates the card.
     * @param data  	Data of the command.
     * @throws Exception
     */
    public void externalAuthenticate(Algorithm algorithmIndicator, Algorithm hashAlgorithm, 
    		byte[] p1p2le,  byte[] data) throws
            AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    /**
     * Authenticates the card.
     * @param commandData  	Data of the command.
     * @throws Exception
     */
    public abstract void externalAuthenticatePure(Algorithm algorithmIndicator, Algorithm hashAlgorithm,
                                                  byte[] p2le, byte authenticationMethod, byte[] commandData) throws
            AkisSWException, AkisCardException, AkisCIFException ;

    /**
     * Authenticates the card.
     * @param p1 			P1 byte of the command.
     * @param commandData  	Data of the command.
     * @throws Exception
     */
    public byte[] externalAuthenticate(Algorithm algorithmIndicator, Algorithm hashAlgorithm,
                                                byte p1, byte[] commandData) throws
            AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    /**
     * Performs an MSE command.
     * @param p2 			P2 byte of the command.
     * @throws Exception
     */
    public abstract void mse(byte p2) throws AkisSWException, AkisCardException, AkisCIFException;

    /**
     * Generates MSE data that needs signing for Crypto Card to authenticate us.
     * @return              MSE data that needs signing.
     */
    public abstract byte[] generateMseData(Algorithm algorithmIndicator, Algorithm hashAlgorithm, byte[] fid, byte keyId, AuthenticationType authType) throws AkisCIFException;

    /**
     * Gets challenge code from card for authentication.<br>
     * Works on AkisCCV running above operation mode.
     * @param CHALLENGELEN : Size of the challenge.
     * @return                  Challenge code received from the card.
     * @throws Exception
     */
    public abstract byte[] getChallenge(int CHALLENGELEN) throws AkisSWException, AkisCardException, AkisCIFException;

    /**
     * @param applicationCertificate      mse data signed by the card.
     * @throws Exception
     */
    protected abstract byte[] exchangeChallenge(byte[] applicationCertificate) throws AkisSWException, AkisCardException,
            AkisCIFException;
    
    /**
     * Performs the internal authentication by wrapping the given data.<br>
     * with the authentication key that its ID is passed to the function.<br>
     * Works on AkisCCV only.
     * @param keyId     ID of the private key to be used in authentication.
     * @param data      Data to be wrapped.
     * @return          Wrapped data via internal key.
     * @throws AkisSWException
     * @throws AkisCardException
     * @throws AkisCIFException
     */
    public byte[] internalAuthenticate(Algorithm algorithmIndicator, Algorithm hashAlgorithm, byte[] p2le, byte keyId,
                                       byte[] data) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public byte[] internalAuthenticate(Algorithm algorithmIndicator, Algorithm hashAlgorithm, byte p1, byte[] data) throws
            AkisCIFException, AkisSWException, AkisCardException {
        throw new UnsupportedVersionException();
    }


    //######################################################################################
    //**************************IO FUNCTIONS ON KEYS*********************************************
    //******************************************************************************************
    /**
     * Issues a Get Data command.
     * @param p2    P2 byte of the command.
     * @return byte[]  Returned data
     * @throws Exception
     */
    public abstract byte[] getData(byte p2) throws AkisSWException, AkisCardException, AkisCIFException;
    /**
     * Deletes a key from card
     * @param keyUseIden    Key use identifier of the key that will be deleted
     * @throws AkisCIFException
     * @throws AkisSWException
     * @throws AkisCardException
     */
    public abstract void deleteKey(int keyUseIden) throws AkisSWException, AkisCardException, AkisCIFException;
    /**
     * Gets modulus of the card.
     * @param p2, This determines for which key the modulus is requested.
     * @return the key of the card.
     * @throws Exception
     */
    public abstract byte[] getModulus(byte p2) throws AkisSWException, AkisCardException, AkisCIFException;

    /**
     * Gets exponent of the card.
     * @param p2, This determines for which key the exponent is requested.
     * @return the key of the card.
     * @throws Exception
     */

    public abstract byte[] getPublicExponent(byte p2) throws AkisSWException, AkisCardException, AkisCIFException;
           /**
     * This function is used for static resource control.<br>
     * Works on AkisCCV running above operation mode.
     * @return     Empty memory in Integer value.
     * @throws Exception
     */
    public abstract int getEmptyMemory() throws AkisCIFException, AkisSWException, AkisCardException;

    /**
     * This function is used to get max key id of the card.
     * @return Key ID of the maximum key.
     */
    public abstract int getMaxKeyID() throws AkisSWException, AkisCardException, AkisCIFException;

    /**
     * This function is used to get key informations of the card.
     * @return Key info of MF.
     * @throws AkisSWException
     * @throws AkisCardException
     * @throws AkisCIFException
     */
    public abstract AkisKey[] getKeyInfos() throws AkisSWException, AkisCardException, AkisCIFException;


    //######################################################################################
    //**************************   UNSECURED SIGN HASH FUNCTIONS   ******************************
    //******************************************************************************************

    /**
     * Signs the given SHA1 hash code with the authentication key that its ID is passed to the function.<br>
     * Works on AkisCCV only.
     * @param hash      SHA1 hash code to be signed.
     * @param keyId     ID of the private key to be used in signing.
     * @return          SHA1 PKCS1 signature of the hashcode.
     * @throws Exception
     */
    public abstract byte[] sign(byte[] hash, byte keyId) throws AkisSWException, AkisCardException, AkisCIFException;

    public byte[] sign(Algorithm signatureAlgorithm, Algorithm hashAlgorithm, byte keyId, byte[] hash) throws AkisCIFException,
            AkisSWException, AkisCardException {
        throw new UnsupportedVersionException();
    }
    
    public byte[] decrypt(Algorithm signatureAlgorithm, Algorithm hashAlgorithm, byte keyId, byte[] hash) throws AkisCIFException,
            AkisSWException, AkisCardException {
        throw new UnsupportedVersionException();
    }

    public byte[] symmetricOperation(Algorithm mechanism, byte keyId, byte[] data, boolean encrypt) throws AkisCIFException,
            AkisSWException, AkisCardException {
        throw new UnsupportedVersionException();
    }

    public byte[] cryptographicChecksum(Algorithm mechanism, byte keyId, byte[] data) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }
    public byte[] hash(Algorithm hashAlg, byte[] data) throws AkisCIFException, AkisSWException, AkisCardException {
        throw new UnsupportedVersionException();
    }

    public void verifyCertificate(Algorithm mechanism, Algorithm hashAlg, byte[] data) throws AkisCIFException,
            AkisSWException, AkisCardException {
        throw new UnsupportedVersionException();
    }

    public void verifyCertificate(Algorithm mechanism, Algorithm hashAlg, byte[] keyId, byte[] data) throws
            AkisCIFException, AkisSWException, AkisCardException {
        throw new UnsupportedVersionException();
    }

    /**
     * This function performs PSO command on card
     * @param k1k2			K1 and K2 parameters of the PSO command, which are necessary to indicate which alghorithm to be used for PSO operation.
     * @param dataToSign 	Data which will be signed.
     * @return Signature of the data given, signed by the card
     * @throws Exception
     */
    public abstract byte[] pso(P1P2 k1k2, byte[] dataToSign) throws AkisSWException, AkisCardException, AkisCIFException;

    public byte[] sendCommandWithControl(byte[] commandArray) throws AkisCIFException, AkisCardException, AkisSWException {
        if (isLoggingActive)
            LOGGER.info("COMMAND: " + Conversions.hexBytetoHexString(commandArray));

        byte[] response;
        if (isSecureMessagingActive){
            byte[] encryptedCommandArray = createEncryptedCommand(commandArray);
            if (isLoggingActive)
                LOGGER.info("ENC_COMMAND: " + Conversions.hexBytetoHexString(encryptedCommandArray));

            byte[] responseSecure = mCardChannel.control(encryptedCommandArray);
            int length = responseSecure.length;
            //Status-only response
            if (length == 2) {
                byte sw1 = responseSecure[length - 2];
                byte sw2 = responseSecure[length - 1];
                if (sw1 != (byte) 0x90 || sw2 != 0x00) {
                    throw new AkisSWException(((sw1 & 0xFFL) << 8) + (sw2 & 0xFFL));
                }
            }
            if (isLoggingActive)
                LOGGER.info("ENC_RESPONSE: " + Conversions.hexBytetoHexString(responseSecure));
            response = createDecryptedCommand(responseSecure);
        }
        else{
            response = mCardChannel.control(commandArray);
            int length = response.length;
            //Status-only response
            if (length == 2) {
                byte sw1 = response[length - 2];
                byte sw2 = response[length - 1];
                if (sw1 != (byte) 0x90 || sw2 != 0x00) {
                    throw new AkisSWException(((sw1 & 0xFFL) << 8) + (sw2 & 0xFFL));
                }
            }
            if (isLoggingActive)
                LOGGER.info("RESPONSE: " + Conversions.hexBytetoHexString(response));
        }
        return response;
    }

    public ResponseAPDU sendCommand(byte[] commandArray) throws AkisSWException, AkisCardException, AkisCIFException {
        if (isLoggingActive)
            LOGGER.info(" COMMAND: " + (Conversions.hexBytetoHexString(commandArray)));

        ResponseAPDU response;
        if (isSecureMessagingActive){
            byte[] encryptedCommandArray = createEncryptedCommand(commandArray);
            if (isLoggingActive)
                LOGGER.info("ENC_COMMAND: " + Conversions.hexBytetoHexString(encryptedCommandArray));

            ResponseAPDU responseSecure = mCardChannel.transmit(new CommandAPDU(encryptedCommandArray));
            if (responseSecure.getBytes().length==2 && responseSecure.getSW()!=0x9000){
                //Check status
                throw new AkisSWException(responseSecure.getSW());
            }
            if (isLoggingActive)
                LOGGER.info("ENC_RESPONSE: " + Conversions.hexBytetoHexString(responseSecure.getBytes()));
            byte[] decryptedData =  createDecryptedCommand(responseSecure.getBytes());
            response = new ResponseAPDU(decryptedData);
        }
        else{
            response = mCardChannel.transmit(new CommandAPDU(commandArray));
        }

        if (isLoggingActive) {
            LOGGER.info("RESPONSE: " + Conversions.hexBytetoHexString(response.getBytes()));
        }
        if (response==null){
            throw new AkisCIFException("Response is NULL");
        }

        byte[] responseData = null;
        ResponseAPDU getResponse;
        /* There is data, get it */
        while (response.getSW() >= 0x6100 && response.getSW() <= 0x61FF) {
            if (commandArray[1]==(byte)0x18)
                break;
            getResponse = getResponse((byte) response.getSW2());
            byte[] temp = getResponse.getData();
            byte[] tmpData = response.getData();

            responseData = new byte[tmpData.length + temp.length];
            System.arraycopy(tmpData, 0, responseData, 0, tmpData.length);
            System.arraycopy(temp, 0, responseData, tmpData.length,
                    temp.length);
            response = new ResponseAPDU(getResponse.getBytes());
        }
        /* Append a 90 00 status word to the collected response data */
        if (responseData != null) {
            byte[] tmp = responseData;

            responseData = new byte[tmp.length + 2];
            System.arraycopy(tmp, 0, responseData, 0, tmp.length);
            responseData[responseData.length - 2] = (byte) 0x90;
            responseData[responseData.length - 1] = (byte) 0x00;
            response = new ResponseAPDU(responseData);
        }

        if(commandArray[1] == (byte)0x18 && response.getSW1() == (byte)0x61){//This command can return 0x61
            return response;
        }
        else if(response.getSW() != 0x9000){
            throw new AkisSWException(response.getSW());
        }
        return response;
    }

    /**
     *
     * @param le
     * @throws AkisSWException
     * @throws AkisCardException
     * @throws AkisCIFException
     */
    public ResponseAPDU getResponse(byte le) throws AkisSWException, AkisCardException, AkisCIFException {
        return sendCommand(new byte[]{0x00, (byte) 0xC0, 0x00, 0x00, le});
    }

    public static void activateCommandLogging(String tag) {
        LOGGER.info("#####  AKISCIF LOGS ENABLED  #####");
        isLoggingActive = true;
    }

    public boolean needsLocking(){
        int version = getVersion().getValue();
        if (version == Version.GEZGIN_V01_UEKAE_NXP.getValue() || version == Version.GEZGIN_V11_UEKAE_NXP.getValue() ||
                version == Version.V25_UEKAE_NXP.getValue() || version == Version.GEZGIN_V10_UEKAE_NXP.getValue() )
            return true;
        return false;
    }

    //######################################################################################
    //**************************   SPECIAL COMMAND PROCEDURES   ******************************
    //******************************************************************************************

    /**
     * Return if the card needs AES256 activation
     */
    public boolean isAES256Activation(){
        int version = getVersion().getValue();
        if (version == Version.GEZGIN_V10_UEKAE_INF.getValue() || version == Version.GEZGIN_V01_UEKAE_NXP.getValue()
                || version == Version.GEZGIN_V10_UEKAE_NXP.getValue() || version == Version.GEZGIN_V11_UEKAE_INF.getValue()
                || version == Version.V25_UEKAE_NXP.getValue())
            return true;
        return false;
    }
    /**
     * Return if the card needs CVC Certificate activation
     */
    public boolean needsCVCActivation(){
    	int version = getVersion().getValue();
        if (version == Version.GEZGIN_V01_UEKAE_NXP.getValue() || version == Version.GEZGIN_V10_UEKAE_NXP.getValue() ||
        		version == Version.GEZGIN_V11_UEKAE_INF.getValue() || version == Version.V25_UEKAE_NXP.getValue() )
            return true;
        return false;
    }
    /**
     * Return if the card supports extended length
     */
    public boolean supportsExtendedLength(){
    	int version = getVersion().getValue();
        if (version == Version.GEZGIN_V10_UEKAE_INF.getValue() || version == Version.GEZGIN_V10_UEKAE_NXP.getValue() ||
        		version == Version.GEZGIN_V01_UEKAE_NXP.getValue() || version == Version.GEZGIN_V11_UEKAE_INF.getValue() || 
        		version == Version.GEZGIN_V11_UEKAE_NXP.getValue())
            return true;
        return false;
    }
    /**
     * Return if the card is a Gezgin card
     */
    public boolean isGezgin(){

        int version = getVersion().getValue();
        if ( version == Version.GEZGIN_V10_UEKAE_INF.getValue() || version == Version.GEZGIN_V10_UEKAE_NXP.getValue() ||
                version == Version.GEZGIN_V01_UEKAE_NXP.getValue() || version == Version.GEZGIN_V11_UEKAE_INF.getValue() ||
                version == Version.GEZGIN_V11_UEKAE_NXP.getValue())
            return true;
        return false;
    }

    public abstract void putData(P1P2 p1p2, byte[] data) throws AkisCIFException, AkisSWException, AkisCardException;


    //####################################################################################
    //**************************   END COMMAND PROCEDURES   ******************************
    //******************************************************************************************
    //######################################################################################
}
