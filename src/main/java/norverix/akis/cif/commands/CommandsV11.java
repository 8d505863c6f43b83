/*
 * Builds raw APDU byte arrays for one card command set, sends them through the inherited
 * sendCommand, and turns the replies into FCI objects, key lists, serial numbers, counters and
 * memory sizes. The constructor fills the PSO parameter pairs, access-rule bytes and file-type
 * bytes that the other methods and the base class read. Secure messaging runs in a fixed order:
 * decideSecureMessageKeyGeneratingKey picks an RSA public key by card version and stores it in
 * currentSecureMessagingGeneratingKey, generateSecureMessagingKey uses it to agree a triple-DES
 * key in secureMessagingKey_ABA, and createEncryptedCommand and createDecryptedCommand then wrap
 * commands and unwrap replies with that key. Operations this command set does not offer throw
 * UnsupportedVersionException. PIN and PUK changes first select the MF, and sometimes a DF or the
 * admin phase, so the card applies the change in that context.
 */
package norverix.akis.cif.commands;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

import norverix.akis.cif.akisExceptions.AkisCIFException;
import norverix.akis.cif.akisExceptions.AkisCardException;
import norverix.akis.cif.akisExceptions.AkisSWException;
import norverix.akis.cif.akisExceptions.UnsupportedVersionException;
import norverix.akis.cif.dataStructures.AkisKey;
import norverix.akis.cif.dataStructures.Algorithm;
import norverix.akis.cif.dataStructures.AuthenticationType;
import norverix.akis.cif.dataStructures.FCI;
import norverix.akis.cif.dataStructures.FileAccessRules;
import norverix.akis.cif.dataStructures.FileIDs;
import norverix.akis.cif.dataStructures.FileLevel;
import norverix.akis.cif.dataStructures.FileTypes;
import norverix.akis.cif.dataStructures.GetDataModes;
import norverix.akis.cif.dataStructures.KeyType;
import norverix.akis.cif.dataStructures.Manufacturer;
import norverix.akis.cif.dataStructures.P1P2;
import norverix.akis.cif.dataStructures.RSAKeyFields;
import norverix.akis.cif.dataStructures.Version;
import norverix.akis.cif.functions.Crypto;
import norverix.akis.cif.functions.ICommandTransmitter;

public class CommandsV11 extends AbstractAkisCommands{

	/**
	 * Null until decideSecureMessageKeyGeneratingKey runs; generateSecureMessagingKey hands it to
	 * Cipher.init, so that method must be called first.
	 */
	protected PublicKey currentSecureMessagingGeneratingKey = null;

	public CommandsV11(ICommandTransmitter ct, Version v) {
		super(ct, v);
		phaseBytePosition = 8;
		// Each pair becomes P1 and P2 of the PSO APDU that pso builds; sign uses the cds pair,
		// giving 00 2A 9E 9A.
		pso_param.cds		=	new P1P2((byte) 0x9E, (byte) 0x9A);
		pso_param.vds		=	new P1P2((byte) 0x00, (byte) 0xA8);
		pso_param.enc		=	new P1P2((byte) 0x86, (byte) 0x80);
		pso_param.dec		=	new P1P2((byte) 0x80, (byte) 0x86);
		pso_param.ccc		=	new P1P2((byte) 0x8E, (byte) 0x80);
		pso_param.vcc		=	new P1P2((byte) 0x00, (byte) 0xA2);		

		fileAccessRules		=	new FileAccessRules((byte) 0xBF, (byte) 0xB3, (byte) 0xFF, (byte) 0x00);

		fileTypes			=	new FileTypes((byte) 0x80, (byte) 'A', (byte) 'C', (byte) 'E');		
	}

	@Override
	public void createBinaryEFbySFI(byte[] fid, byte sfi, FileTypes.FileType fl, FileAccessRules.FileAccessRule ar) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void createDFbyFID(byte[] dfid, FileTypes.FileType fl, FileAccessRules.FileAccessRule ar) throws AkisSWException, AkisCardException, AkisCIFException {
		byte[] createCommand = {};
		createCommand[5] = dfid[0];
		createCommand[6] = dfid[1];
		sendCommand(createCommand);
	}

	@Override
	public void createDFbyName(byte[] aid, byte[] dfid, FileTypes.FileType fl, FileAccessRules.FileAccessRule ar) throws AkisSWException, AkisCardException, AkisCIFException {
		byte[] createCommand = {};
		createCommand[4] = (byte) dfid.length;
		byte[] tmp = new byte[dfid.length + 5]; 
		System.arraycopy(createCommand, 0, tmp, 0, 5);
		System.arraycopy(dfid, 0, tmp, 5, dfid.length);
		sendCommand(tmp);
	}

	@Override
	public void deleteCurrent() {
		throw new UnsupportedVersionException();
	}

	@Override
	public void deleteByFIDUnderMF(byte[] fidBytes, FileLevel fl) throws AkisSWException, AkisCardException, AkisCIFException {
		// INS 0x11 is sent for a DF and INS 0x16 for anything else. Here both P1 and P2 are 0x00,
		// because the variable named p1 is placed in the P2 slot of the command. Only the first
		// two bytes of fidBytes are sent, after an Lc of 2.
		byte p1;
		byte ins;		
		if (fl == FileLevel.DF) {
			p1 = 0x00;
			ins = 0x11;
		} else {
			p1 = 0x00;
			ins = 0x16;   // delete ef
		}
		byte[] deleteCommand = {(byte)0x80, (byte)ins, (byte)0x00, (byte)p1, (byte)0x02, fidBytes[0], fidBytes[1]};
		sendCommand(deleteCommand);
	}

	@Override
	public void deleteByFIDUnderDF(byte[] fidBytes, FileLevel fl) throws AkisSWException, AkisCardException, AkisCIFException {
		byte ins;
		byte p1;
		if (fl == FileLevel.DF) {
			ins = 0x11;   // delete df
			p1 = 0x01;
		} else {
			ins = 0x16;   // delete ef
			p1 = 0x02;
		}
		byte[] deleteCommand = {(byte)0x80, (byte)ins, (byte)p1, (byte)0x00, (byte)0x02, fidBytes[0], fidBytes[1]};
		sendCommand(deleteCommand);
	}

	@Override
	public void deleteDFByName(byte[] aidBytes) throws AkisSWException, AkisCardException, AkisCIFException {
		byte[] initialCommand = {};
		byte[] deleteCommand = new byte[aidBytes.length + 5];
		initialCommand[4] = (byte) aidBytes.length;
		System.arraycopy(initialCommand, 0, deleteCommand, 0, 5);
		System.arraycopy(aidBytes, 0, deleteCommand, 5, aidBytes.length);
		sendCommand(deleteCommand); 
	}

	@Override
	public void deleteByFIDPathFromMF(byte[] path, FileLevel fl) throws AkisSWException, AkisCardException, AkisCIFException {
		byte ins;
		if (fl == FileLevel.DF) {
			ins = 0x11;   // delete df
		} else {
			ins = 0x16;   // delete ef
		}
		byte[] initialCommand = {};			
		byte[] deleteCommand = new byte[path.length + 5];
		initialCommand[4] = (byte) path.length;
		System.arraycopy(initialCommand, 0, deleteCommand, 0, 5);
		System.arraycopy(path, 0, deleteCommand, 5, path.length);
		sendCommand(deleteCommand);
	}

	@Override
	public void deleteByFIDPathFromDF(byte[] path, FileLevel fl) throws AkisSWException, AkisCardException, AkisCIFException {
		byte ins;
		if (fl == FileLevel.DF) {
			ins = 0x11;   // delete df
		} else {
			ins = 0x16;   // delete ef
		}
		byte[] initialCommand = {};			
		byte[] deleteCommand = new byte[path.length + 5];
		initialCommand[4] = (byte) path.length;
		System.arraycopy(initialCommand, 0, deleteCommand, 0, 5);
		System.arraycopy(path, 0, deleteCommand, 5, path.length);
		sendCommand(deleteCommand);
	}

	@Override
	public void deleteByNamePathFromMF(byte[] path, FileLevel fl) throws AkisSWException, AkisCardException, AkisCIFException {
		byte ins;
		if (fl == FileLevel.DF) {
			ins = 0x11;   // delete df
		} else {
			ins = 0x16;   // delete ef
		}
		byte[] initialCommand = {};			
		byte[] deleteCommand = new byte[path.length + 5];
		initialCommand[4] = (byte) path.length;
		System.arraycopy(initialCommand, 0, deleteCommand, 0, 5);
		System.arraycopy(path, 0, deleteCommand, 5, path.length);
		sendCommand(deleteCommand);
	}

	@Override
	public void deleteByNamePathFromDF(byte[] path, FileLevel fl) throws AkisSWException, AkisCardException, AkisCIFException {
		byte ins;
		if (fl == FileLevel.DF) {
			ins = 0x11;   // delete df
		} else {
			ins = 0x16;   // delete ef
		}
		byte[] initialCommand = {};			
		byte[] deleteCommand = new byte[path.length + 5];
		initialCommand[4] = (byte) path.length;
		System.arraycopy(initialCommand, 0, deleteCommand, 0, 5);
		System.arraycopy(path, 0, deleteCommand, 5, path.length);
		sendCommand(deleteCommand);
	}

	@Override
	public void deleteParentDF() {
		throw new UnsupportedVersionException();
	}

	public void selectFileByNameUnderActiveDF(byte[] name) throws AkisSWException, AkisCardException, AkisCIFException {
		byte[] selectArguments = {};

		byte[] selectCommand = new byte[name.length + 4 + 1];
		System.arraycopy(selectArguments, 0, selectCommand, 0, 4);
		selectCommand[4] = (byte) name.length;
		System.arraycopy(name, 0, selectCommand, 5, name.length);

		sendCommand(selectCommand);
	}

	@Override
	public FCI selectMF() throws AkisSWException, AkisCardException, AkisCIFException {
		return selectFileUnderMF(FileIDs.MF);
	}

	@Override
	public FCI selectFileUnderMF(byte[] fid) throws AkisSWException, AkisCardException, AkisCIFException {
		byte[] selectCommand = {};
		selectCommand[5] = fid[0];
		selectCommand[6] = fid[1];
		ResponseAPDU rAPDU = sendCommand(selectCommand);
		// getData drops SW1 and SW2, so the FCI is built only from the returned file control
		// bytes.
		FCI fci = new FCI(rAPDU.getData());
		return fci;
	}

	@Override
	public FCI selectChildDF(byte[] fid) throws AkisSWException, AkisCardException, AkisCIFException {
		byte[] selectCommand = {};

		selectCommand[5] = fid[0];
		selectCommand[6] = fid[1];
		ResponseAPDU rAPDU = sendCommand(selectCommand);
		FCI fci = new FCI(rAPDU.getData());
		return fci;
	}

	@Override
	public FCI selectEFUnderDF(byte[] fid) throws AkisSWException, AkisCardException, AkisCIFException {

		byte[] selectCommand = {};

		selectCommand[5] = fid[0];
		selectCommand[6] = fid[1];
		ResponseAPDU rAPDU = sendCommand(selectCommand);
		FCI fci = new FCI(rAPDU.getData());
		return fci;
	}

	@Override
	public FCI selectParentDF() throws AkisSWException, AkisCardException, AkisCIFException {

		byte[] selectCommand = {};
		ResponseAPDU rAPDU = sendCommand(selectCommand);
		FCI fci = new FCI(rAPDU.getData());

		return fci;
	}

	@Override
	public FCI selectDFByName(byte[] nameArray) throws AkisSWException, AkisCardException, AkisCIFException {
		byte[] arguments = {};

		arguments[4] = (byte) nameArray.length;

		byte[] selectCommand = new byte[nameArray.length + 6];
		System.arraycopy(arguments, 0, selectCommand, 0, 5);
		System.arraycopy(nameArray, 0, selectCommand, 5, nameArray.length);
		selectCommand[5 + nameArray.length] = (byte)0x00;

		ResponseAPDU rAPDU = sendCommand(selectCommand);
		FCI fci = new FCI(rAPDU.getData());
		return fci;
	}

	@Override
	public FCI selectFromMFByPath(byte[] pathBytes) throws AkisSWException, AkisCardException, AkisCIFException {
		byte[] arguments = {};

		arguments[4] = (byte) pathBytes.length;

		byte[] selectCommand = new byte[pathBytes.length + 6];
		System.arraycopy(arguments, 0, selectCommand, 0, 5);
		System.arraycopy(pathBytes, 0, selectCommand, 5, pathBytes.length);
		selectCommand[5 + pathBytes.length] = (byte)0x00;

		ResponseAPDU rAPDU = sendCommand(selectCommand);
		FCI fci = new FCI(rAPDU.getData());
		return fci;
	}

	@Override
	public FCI selectFromDFByPath(byte[] pathBytes) throws AkisSWException, AkisCardException, AkisCIFException {
		byte[] arguments = {};

		arguments[4] = (byte) pathBytes.length;

		byte[] selectCommand = new byte[pathBytes.length + 6];
		System.arraycopy(arguments, 0, selectCommand, 0, 5);
		System.arraycopy(pathBytes, 0, selectCommand, 5, pathBytes.length);
		selectCommand[5 + pathBytes.length] = (byte)0x00;

		ResponseAPDU rAPDU = sendCommand(selectCommand);
		FCI fci = new FCI(rAPDU.getData());
		return fci;
	}

	@Override
	public byte[] readFileBySelectingUnderActiveDF(byte[] fid) throws AkisSWException, AkisCardException, AkisCIFException {
		byte[] readCommand = {};

		byte[] res=null;

		// The file is selected first so that its FCI gives the number of bytes to read; the reads
		// that follow act on that selected EF.
		FCI fci=selectEFUnderDF(fid);
		int r2read=fci.getFileLength();

		// A reported length of zero or less skips the loop and returns null, not an empty array.
		if (r2read>0) {
			res=new byte[r2read];
			int offset=0;
			int n=0;

			// Each pass appends however many bytes the card returned and lowers the count by that
			// much; a 300-byte file answered with 256 and then 44 bytes leaves r2read at 44 and
			// then 0.
			while (r2read>0) {

				readCommand= new byte[0];

				ResponseAPDU rAPDU = sendCommand(readCommand);  
				n=rAPDU.getData().length;
				System.arraycopy(rAPDU.getData(), 0, res, offset, n);
				r2read=r2read-n;
				offset=offset+n;
			}
		}
		return res;
	}

	@Override
	public void updateBinaryFile(byte[] binaryContent) throws AkisSWException, AkisCardException, AkisCIFException {
		int remainingLength = binaryContent.length;
		byte[] updateCommand = {};
		int length = 0;
		int offset = 0;
	 
		// content is written in chunks of at most 196 bytes
		while (remainingLength > 0) {

			updateCommand= new byte[0];

			// A 400-byte content is sent as 196, 196 and 8 bytes, with offset moving to 196 and
			// then 392; the chunk length goes in the Lc position.
			length = remainingLength>196?196:remainingLength;
			updateCommand[4]=(byte)length;
			byte[] tmp=new byte[5+length];
			System.arraycopy(updateCommand, 0, tmp, 0, 5);
			System.arraycopy(binaryContent, offset, tmp, 5 ,length);

			sendCommand(tmp);
			offset += length;
			remainingLength -= length;
		}
	
	}

	@Override
	public int getPinRemainingUsageCount() throws AkisSWException, AkisCardException,AkisCIFException {
		byte[] verifyCommand={};

		ResponseAPDU rAPDU = null;
		try {
			// This goes straight to the card channel rather than through sendCommand, so the
			// reply's status words reach the code below without sendCommand's handling.
			rAPDU = mCardChannel.transmit(new CommandAPDU(verifyCommand));
		} catch (Exception e) {
			if (!e.getMessage().contains("")) {
				throw new RuntimeException();
			}
		}
		// For a reply with no data, getBytes holds only SW1 SW2, so this reads the low nibble of
		// SW2; for example 63 C3 gives 3.
		return (int)(rAPDU.getBytes()[1] & 0x0F);
	}

	@Override
	public AkisKey[] getKeyInfos() throws AkisSWException, AkisCardException, AkisCIFException {
		byte[] commandBytes = {};

		ResponseAPDU rAPDU = sendCommand(commandBytes);
		byte[] dataBytes =  rAPDU.getData();

		// The reply has the key count at index 2 and a 4-byte entry per key from index 5 onward.
		// The count is a signed Java byte, so a value of 0x80 or more is negative.
		byte keyCount = dataBytes[2];
		AkisKey[] keys = new AkisKey[(int) keyCount];     

		byte keyId;
		KeyType kt = null;
		for (int i = 0; i < keyCount; i++) {
			// Key i starts at 4*i+5. For i = 1 that is index 9: the id is at 9 and the algorithm
			// byte at 11.
			int offset = (4 * i) + 5;
			keyId = dataBytes[offset];
			byte algorithmData = dataBytes[offset + 2];
			// The private test runs first, so a byte such as 0x7F, which also has both 0x60 bits
			// set, counts as PRIVATE_RSA; a byte matching neither mask is UNKNOWN.
			if ((algorithmData & (byte) 0x1F) == (byte) 0x1F) {
				kt = KeyType.PRIVATE_RSA;
			} else if ((algorithmData & (byte) 0x60) == (byte) 0x60){
				kt = KeyType.PUBLIC_RSA;
			} else {
				kt = KeyType.UNKNOWN;
			}

			keys[i] = new AkisKey(keyId, kt);
		}
		return keys;
	}

	@Override
	public int getMaxKeyID() throws AkisSWException, AkisCardException,AkisCIFException {
		byte[] commandBytes = {};

		ResponseAPDU rAPDU = null;
		byte[] dataBytes;
		int keyId;
		try {
			rAPDU=sendCommand(commandBytes);
		} catch (AkisSWException e) {
			// Status 6419 is taken to mean that no keys exist, and the method returns 0 rather
			// than rethrowing; any other status error propagates.
			if (e.getErrorCode() == 0x6419) {
				return 0;
			} else {
				throw e;
			}
		}
		dataBytes= rAPDU.getData();

		byte byteID;
		// The maximum starts at 0 and ids are compared as signed bytes, so an id of 0x85, read as
		// -123, never raises it. The reply uses the same entry layout as getKeyInfos.
		int max = 0;
		byte keyCount = dataBytes[2];
		for (int i=0;i<keyCount;i++){
			byteID= dataBytes[(4*i)+5];

			keyId=(int) byteID;
			if (keyId>max) {
				max=keyId;
			}
		}

		return max;
	}

	@Override
	public byte[] getPublicExponent(byte keyID) throws AkisSWException, AkisCardException, AkisCIFException {
		byte[] getKeyDataCommand = {};
		return sendCommand(getKeyDataCommand).getData();
	}

	@Override
	public byte[] getModulus(byte keyID) throws AkisSWException, AkisCardException,AkisCIFException {
		byte[] getKeyDataCommand = {};
		return sendCommand(getKeyDataCommand).getData();
	}

	@Override
	public void writePrivateKey(RSAKeyFields rsaKeyFields, int keyId) throws AkisSWException, AkisCardException, AkisCIFException {

		// Each RSA part is sent as its own record: a tag byte (D1 to D5, then D7 for the modulus),
		// a one-byte length and the value. A 128-byte part gives D1 80 plus 128 bytes, 130 in all,
		// which fits one APDU in writeKey.
		byte[] primeBytes = new byte[2 + rsaKeyFields.prime_1.length];
		primeBytes[0] = (byte) 0xD1;
		primeBytes[1] = (byte) rsaKeyFields.prime_1.length;
		System.arraycopy(rsaKeyFields.prime_1, 0, primeBytes, 2, rsaKeyFields.prime_1.length);

		writeKey(primeBytes, (byte) 0xF0, keyId);

		primeBytes = new byte[2 + rsaKeyFields.prime_2.length];
		primeBytes[0] = (byte) 0xD2;
		primeBytes[1] = (byte) rsaKeyFields.prime_2.length;
		System.arraycopy(rsaKeyFields.prime_2, 0, primeBytes, 2, rsaKeyFields.prime_2.length);

		writeKey(primeBytes, (byte) 0xF0, keyId);

		primeBytes = new byte[2 + rsaKeyFields.exponent_1.length];
		primeBytes[0] = (byte) 0xD3;
		primeBytes[1] = (byte) rsaKeyFields.exponent_1.length;
		System.arraycopy(rsaKeyFields.exponent_1, 0, primeBytes, 2, rsaKeyFields.exponent_1.length);

		writeKey(primeBytes, (byte) 0xF0, keyId);

		primeBytes = new byte[2 + rsaKeyFields.exponent_2.length];
		primeBytes[0] = (byte) 0xD4;
		primeBytes[1] = (byte) rsaKeyFields.exponent_2.length;
		System.arraycopy(rsaKeyFields.exponent_2, 0, primeBytes, 2, rsaKeyFields.exponent_2.length);

		writeKey(primeBytes, (byte) 0xF0, keyId);

		primeBytes = new byte[2 + rsaKeyFields.coefficient.length];
		primeBytes[0] = (byte) 0xD5;
		primeBytes[1] = (byte) rsaKeyFields.coefficient.length;
		System.arraycopy(rsaKeyFields.coefficient, 0, primeBytes, 2, rsaKeyFields.coefficient.length);

		writeKey(primeBytes, (byte) 0xF0, keyId);

		primeBytes = new byte[2 + rsaKeyFields.modBytes.length];
		primeBytes[0] = (byte) 0xD7;
		// A modulus of 256 bytes or more gets length byte 0x00; shorter lengths are cast directly,
		// so a 128-byte modulus gives 0x80.
		primeBytes[1] = (byte) (rsaKeyFields.modBytes.length>256 ? 0x00 : rsaKeyFields.modBytes.length);
		System.arraycopy(rsaKeyFields.modBytes, 0, primeBytes, 2, rsaKeyFields.modBytes.length);
		writeKey(primeBytes, (byte) 0xF0, keyId);
	}

	@Override
	public void writePublicKey(RSAKeyFields rsaKeyFields, int keyId) throws AkisSWException, AkisCardException, AkisCIFException {

		byte[] exponentBytes = new byte[2 + rsaKeyFields.public_Exponent.length];
		exponentBytes[0] = (byte) 0xD6;
		// Only a length of exactly 256 maps to 0x00 here; other lengths are cast to a byte, so 257
		// would wrap to 0x01.
		exponentBytes[1] = (byte) (rsaKeyFields.public_Exponent.length==256 ? 0x00 : rsaKeyFields.public_Exponent.length);
		System.arraycopy(rsaKeyFields.public_Exponent, 0, exponentBytes, 2, rsaKeyFields.public_Exponent.length);
		writeKey(exponentBytes, (byte) 0xF0, keyId);

		byte[] modulusBytes = new byte[2 + rsaKeyFields.modBytes.length];
		modulusBytes[0] = (byte) 0xD7;
		// The modulus record uses tag D7, the same tag writePrivateKey uses, and is written after
		// the exponent record (D6) to the same key id.
		modulusBytes[1] = (byte) (rsaKeyFields.modBytes.length==256 ? 0x00 : rsaKeyFields.modBytes.length);
		System.arraycopy(rsaKeyFields.modBytes, 0, modulusBytes, 2, rsaKeyFields.modBytes.length);
		writeKey(modulusBytes, (byte) 0xF0, keyId);
	}

	protected void writeKey(byte[] keyBytes, byte P2, int keyId) throws AkisSWException, AkisCardException, AkisCIFException {
		// MAXLEN is the largest data field this method puts in one APDU; longer records are split
		// with command chaining.
		int MAXLEN = 230;	
		// CLA 80 and INS 1E, with the high bit of P1 set on the key id; for key 3, P1 is 0x83.
		byte[] writeCommand = {(byte) 0x80, (byte)0x1E, (byte)(keyId | 0x80), P2};

		// A 258-byte record (256-byte modulus plus tag and length) takes this path: 230 bytes go
		// first with CLA 0x90, then the remaining 28 with CLA 0x80.
		if (keyBytes.length > MAXLEN) {

			int length;
			int offset = 0;
			int remainingLength = keyBytes.length;

			do{

				if (remainingLength > MAXLEN)	{
					length = MAXLEN;
				} else {
					length = remainingLength;
				}
				byte[] tmpWriteCommand = new byte[5+length];
				System.arraycopy(writeCommand, 0, tmpWriteCommand, 0, 4);

				tmpWriteCommand[4] = (byte) length;
				System.arraycopy(keyBytes, offset, tmpWriteCommand, 5, length);
				// chaining bit is set on every chunk except the last one
				if (remainingLength > MAXLEN) {
					// Setting 0x10 turns CLA 0x80 into 0x90 on every chunk but the last, which
					// tells the card that more data follows.
					tmpWriteCommand[0] = (byte) (tmpWriteCommand[0] | 0x10);
				}			

				sendCommand(tmpWriteCommand);
				// The loop subtracts MAXLEN rather than the chunk length; the two differ only on
				// the last pass, where either one brings the value to zero or below and ends the
				// loop.
				remainingLength -= MAXLEN;
				offset += length;

			} while (remainingLength > 0);

		} else {
			// A short record goes in one APDU: the four header bytes, Lc equal to the record
			// length, then the record.
			byte[] tmp =  new byte[keyBytes.length + 5];
			tmp[4] = (byte) keyBytes.length;
			System.arraycopy(writeCommand, 0, tmp, 0, 4);
			System.arraycopy(keyBytes, 0, tmp, 5, keyBytes.length);
			sendCommand(tmp);
		}
	}

	@Override
	public void writeBACKey(byte[] key, byte keyNo, byte keyType) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void deleteKey(int keyId) throws AkisSWException, AkisCardException, AkisCIFException {
		// The same INS 1E as writeKey, but the key id is sent without the 0x80 bit, P2 is 0x00,
		// and there is no data field.
		byte[] key = {(byte)0x80,(byte)0x1E,(byte)keyId,(byte)0x00};
		sendCommand(key);
	}

	@Override
	public void putData(P1P2 tag, byte[] data) {
		throw new UnsupportedOperationException("putData Not implemented");
	}

	@Override
	public byte[] getData(byte getModeValue) throws AkisSWException, AkisCardException, AkisCIFException {
		byte[] getDataCommand = {};
		ResponseAPDU rAPDU;

		// Each known mode sets the expected reply length, which is written into the Le position.
		// Any other mode leaves it at 0, which in a short APDU means up to 256 bytes. System data
		// is 0x51 = 81 bytes, and the serial and memory readers below index into it.
		int length = 0;

		if (getModeValue == GetDataModes.copyright) {
			length = 0x17;
		} else if (getModeValue == GetDataModes.chip) {
			length=0x02;
		} else if (getModeValue == GetDataModes.atr) {
			length=0x12;
		} else if (getModeValue == GetDataModes.memory) {
			length=0x0B;
		}else if (getModeValue == GetDataModes.cardType) {
			length=0x01;
		}else if (getModeValue == GetDataModes.system) {
			length=0x51;
		}else if (getModeValue == GetDataModes.romCheckSum) {
			length=0x02;
		}

		getDataCommand[3] = getModeValue;
		getDataCommand[4] = (byte) length;
		rAPDU = sendCommand(getDataCommand);
		return rAPDU.getData();
	}


	@Override
	public byte[] getSerial() throws AkisCardException, AkisSWException,AkisCIFException {
		byte[] serialNumber;

		try {
			// A serial is first read through the inherited kart-test route; a CIF or status-word
			// failure there falls back to the system data read, while an AkisCardException is
			// passed to the caller.
			serialNumber=getSerialByKartTest();
		} catch (AkisCIFException e) {
			serialNumber=getSerialGetDataForActivation();

		} catch (AkisSWException e) {
			serialNumber=getSerialGetDataForActivation();
		}
		return serialNumber;
	}

	@Override
	protected byte[] getSerialGetData() throws AkisSWException, AkisCardException, AkisCIFException {
		byte[] data= getData(GetDataModes.system);
		byte [] serialNumber =new byte[8];

		// 0x45 = 69 bytes are required so that any copy below, which reaches at most index 68,
		// stays in range.
		if (data.length <0x45) {
			throw new AkisCIFException("Serial number can not be read. Get Data command returned insufficient length data.");
		}

		// The serial is the 8 bytes at indexes 57 to 64 (0x39 to 0x40) of the system data.
		System.arraycopy(data, (int)0x39, serialNumber, 0, serialNumber.length);
		return serialNumber;
	}

	@Override
	protected byte[] getSerialGetDataForActivation() throws AkisSWException, AkisCardException, AkisCIFException {
		byte[] data= getData(GetDataModes.system);
		byte [] serialNumber =new byte[8];

		if (data.length<0x45) {
			throw new AkisCIFException("Serial number can not be read. Get Data command returned insufficient length data.");
		}

		// For INF chips the serial is 2 bytes at indexes 59 and 60 followed by 6 bytes at 63 to
		// 68, which skips 61 and 62. Other manufacturers give 8 contiguous bytes at 61 to 68.
		if(manufacturer.equals(Manufacturer.INF)) {
			System.arraycopy(data, (int)0x3B, serialNumber, 0, 2);
			System.arraycopy(data, (int)0x3F, serialNumber, 2, 6);
		} else {
			System.arraycopy(data, (int)0x3D, serialNumber, 0, serialNumber.length);
		}
		return serialNumber;
	}

	@Override
	public int getEmptyMemory() throws AkisSWException, AkisCardException, AkisCIFException {
		byte[] data= getData(GetDataModes.system);
		// Because + binds tighter than <<, this computes ((b76 << 8) + b77) << 8 + b78, a 24-bit
		// big-endian value. Bytes 01 02 03 give 0x010203 = 66051. The length of the reply is not
		// checked before indexes 76 to 78 are read.
		return ((((int)(data[0x4C]  & 0xFF ))<<8)+(int)(data[0x4D]  & 0xFF )<<8) +(int)(data[0x4E] & 0xFF);
	}

	@Override
	protected byte[] exchangeChallenge(byte[] challenge) throws AkisSWException, AkisCardException, AkisCIFException {
		// Lc is fixed at 0x80, so the challenge must be 128 bytes, which is the output size of a
		// 1024-bit RSA encryption.
		byte[] exchangeChallengeCommand = {(byte) 0x80, (byte)0x86, (byte)0x00,(byte) 0x00, (byte)0x80};
		byte[] data= new byte[challenge.length + exchangeChallengeCommand.length +1];
		System.arraycopy(exchangeChallengeCommand,0,data,0,exchangeChallengeCommand.length);
		// With a 128-byte challenge the array is 134 bytes and index 133 is the trailing Le,
		// asking for 0x10 = 16 bytes back. generateSecureMessagingKey checks for exactly those 16
		// bytes. The challenge copy fills indexes 5 to 132 and leaves this byte alone.
		data[133] = (byte)(0x10);
		System.arraycopy(challenge,0,data,5,challenge.length);
		ResponseAPDU rAPDU = sendCommand(data);
		return rAPDU.getData();
	}

	@Override
	public void activate(byte[] msg) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void verifyInit(byte[] msg) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void verifyPerso(byte[] msg) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void externalAuthenticatePure(Algorithm algorithm, Algorithm secondaryAlgorithm, byte[] msg, byte keyID, byte[] challenge) {
		throw new UnsupportedVersionException();
	}

	@Override
	public byte[] generateMseData(Algorithm algorithm, Algorithm secondaryAlgorithm, byte[] keyData, byte keyID, AuthenticationType authType) {
		throw new UnsupportedVersionException();
	}

	@Override
	public byte[] getChallenge(int mode) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void verify(byte[] verifySingleDataField, boolean prompt) throws AkisSWException, AkisCardException, AkisCIFException {
		byte[] verifyCommandPost = {};
		if (prompt) {	
			verifyCommandPost[3] = (byte)0x01;				
		}
		verifyCommandPost[4] = (byte) verifySingleDataField.length;
		byte[] verifyCommand = new byte[verifySingleDataField.length + 5];
		System.arraycopy(verifyCommandPost, 0, verifyCommand, 0, 5);
		System.arraycopy(verifySingleDataField, 0, verifyCommand, 5, verifySingleDataField.length);
		sendCommand(verifyCommand);
	}

	@Override
	public void verify(byte keyID, byte[] msg, boolean olimitCounter) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void verifyWithPinPad(byte keyID, boolean oneVerificationPerSession) {
		throw new UnsupportedVersionException();
	}

	private void changeDFPINPUK(byte[] aidBytes, boolean isPUK, byte[] firstVerify, byte[] secondVerify) throws AkisSWException, AkisCardException, AkisCIFException {
		// The data field is the length of the first value, the first value, the length of the
		// second value, then the second value. With 4- and 6-byte values, Lc = 12 and the command
		// is 17 bytes: the first length is at 5, the first value at 6 to 9, the second length at
		// 10, the second value at 11 to 16.
		byte[] changeVerifyCommand = new byte[firstVerify.length + 7 + secondVerify.length];
		byte[] changeVerifyCommandPre = {};
		byte[] length = new byte[1];

		if (isPUK) {
			changeVerifyCommandPre[3] = (byte)0x82;
		}

		length[0] = (byte)(firstVerify.length + secondVerify.length + 2);

		System.arraycopy(changeVerifyCommandPre, 0, changeVerifyCommand, 0, 4);
		System.arraycopy(length, 0, changeVerifyCommand, 4, 1);
		length = new byte[2];
		length[0] = (byte) firstVerify.length;
		System.arraycopy(length, 0, changeVerifyCommand, 5, 1);
		System.arraycopy(firstVerify, 0, changeVerifyCommand, 6, length[0]);
		length[1] = (byte)secondVerify.length;
		System.arraycopy(length, 1, changeVerifyCommand, length[0] + 6, 1);
		System.arraycopy(secondVerify, 0, changeVerifyCommand, length[0] + 7, length[1]);

		// The change command is sent only after the MF and then the given DF are selected, so the
		// card applies it to that DF.
		selectMF();
		selectFileUnderMF(aidBytes);	
		sendCommand(changeVerifyCommand);
	}	

	@Override
	public void unlockDFPIN(byte[] aidBytes, byte[] pukVerify, byte[] newPinVerify) throws AkisSWException, AkisCardException, AkisCIFException {
		byte[] unblockPINCommandPost = {};

		byte[] changePINCommand = new byte[newPinVerify.length + 7 + pukVerify.length];
		// Lc is written before the four header bytes are copied; the copy covers only indexes 0 to
		// 3, so Lc is not overwritten. The data field has the same layout as in changeDFPINPUK.
		changePINCommand[4] = (byte)(pukVerify.length + newPinVerify.length + 2);
		System.arraycopy(unblockPINCommandPost, 0, changePINCommand, 0, 4);

		byte[] length = new byte[2];
		length[0] = (byte)pukVerify.length;

		System.arraycopy(length, 0, changePINCommand, 5, 1);
		System.arraycopy(pukVerify, 0, changePINCommand, 6, length[0]);

		length[1] = (byte)newPinVerify.length;

		System.arraycopy(length, 1, changePINCommand, length[0] + 6, 1);
		System.arraycopy(newPinVerify, 0, changePINCommand, length[0] + 7, length[1]);

		// As with a DF change, the MF and then the target DF are selected before the unblock
		// command is sent.
		selectMF();
		selectFileUnderMF(aidBytes);
		sendCommand(changePINCommand);

	}

	private void changeMFPINPUK(boolean isPUK, byte[] adminVerify, byte[] pinDataVerify, byte[] newVerify) throws AkisSWException, AkisCardException, AkisCIFException {
		byte[] changeMFVerifyCommandPre = {};
		byte[] length = new byte[1]; 

		// The layout matches changeDFPINPUK, with the current value first and the new one second,
		// both with their own length bytes.
		byte[] completeChangeMFVerifycommand = new byte[pinDataVerify.length + 7 + newVerify.length];

		if (isPUK) {
			changeMFVerifyCommandPre[3] = (byte)0x02;
		}

		length[0] = (byte)(newVerify.length + pinDataVerify.length + 2);
		System.arraycopy(changeMFVerifyCommandPre, 0, completeChangeMFVerifycommand, 0, 4);
		System.arraycopy(length, 0, completeChangeMFVerifycommand, 4, 1);
		length = new byte[2];
		length[0] = (byte) pinDataVerify.length;
		System.arraycopy(length, 0, completeChangeMFVerifycommand, 5, 1);
		System.arraycopy(pinDataVerify, 0, completeChangeMFVerifycommand, 6, length[0]);
		length[1] = (byte)newVerify.length;
		System.arraycopy(length, 1, completeChangeMFVerifycommand, length[0] + 6, 1);
		System.arraycopy(newVerify, 0, completeChangeMFVerifycommand, length[0] + 7, length[1]);

		// The MF is selected and the admin phase is entered with adminVerify before the change is
		// sent; a failure in either step throws and the change is never sent.
		selectMF();
		changePhaseToAdmin(adminVerify);		

		sendCommand(completeChangeMFVerifycommand);
	}

	@Override
	public void unlockMFPIN(byte[] pukVerify, byte[] newPinVerify) throws AkisSWException, AkisCardException, AkisCIFException {
		byte[] unblockPINCommandPost = {};

		byte[] changePINCommand = new byte[newPinVerify.length + 7 + pukVerify.length];
		// This unblocks the MF PIN. Unlike unlockDFPIN, only the MF is selected before sending; no
		// DF is selected.
		changePINCommand[4] = (byte)(newPinVerify.length + pukVerify.length + 2);
		System.arraycopy(unblockPINCommandPost, 0, changePINCommand, 0, 4);

		byte[] length = new byte[2];
		length[0] = (byte)pukVerify.length;

		System.arraycopy(length, 0, changePINCommand, 5, 1);
		System.arraycopy(pukVerify, 0, changePINCommand, 6, length[0]);

		length[1] = (byte)newPinVerify.length;

		System.arraycopy(length, 1, changePINCommand, length[0] + 6, 1);
		System.arraycopy(newPinVerify, 0, changePINCommand, length[0] + 7, length[1]);

		selectMF();
		sendCommand(changePINCommand);
	}

	@Override
	public void changeDFPIN(byte[] aidBytes, byte[] oldVerify, byte[] newVerify) throws AkisSWException, AkisCardException, AkisCIFException {
		changeDFPINPUK(aidBytes, false, oldVerify, newVerify);
	}

	@Override
	public void changeDFPUK(byte[] aidBytes, byte[] oldVerify, byte[] newVerify) throws AkisSWException, AkisCardException, AkisCIFException {
		changeDFPINPUK(aidBytes, true, oldVerify, newVerify);
	}

	@Override
	public void changeMFPIN(byte[] oldPINVerify, byte[] newPINVerify) throws AkisSWException, AkisCardException, AkisCIFException {
		// The old PIN is passed both as the admin credential for changePhaseToAdmin and as the
		// current value inside the command.
		changeMFPINPUK(false, oldPINVerify, oldPINVerify, newPINVerify);
	}

	@Override
	public void changeMFPUK(byte[] adminPIN, byte[] oldPUK, byte[] newPUK) throws AkisSWException, AkisCardException, AkisCIFException {
		// For the PUK the admin credential is a separate admin PIN, and the old PUK goes inside
		// the command.
		changeMFPINPUK(true, adminPIN, oldPUK, newPUK);
	}

	@Override
	public void mse(byte keyRefID) throws AkisSWException, AkisCardException, AkisCIFException {
		// A four-byte MSE SET command with no data field; P2 carries the key reference used by the
		// next PSO.
		byte[] command = {(byte) 0x00, (byte) 0x22, (byte) 0xC3, keyRefID};
		sendCommand(command);

	}

	@Override
	public byte[] pso(P1P2 p1p2, byte[] message) throws AkisSWException, AkisCardException, AkisCIFException {
		// The PSO APDU is the header, a one-byte Lc, the message and a trailing Le of 0x00. A
		// 35-byte message gives Lc 0x23 and 41 bytes in all. Messages longer than 255 bytes do not
		// fit the one-byte Lc.
		byte[] commandPre = {(byte)0x00, (byte)0x2A,p1p2.getp1(),p1p2.getp2()};
		byte[] result = new byte[commandPre.length+ message.length+1+1];
		System.arraycopy(commandPre, 0, result, 0, commandPre.length);
		result[4] =  (byte) message.length;
		System.arraycopy(message, 0, result, 5, message.length);
		result[result.length-1] =  (byte)0x00;
		ResponseAPDU response = sendCommand(result);
		byte[] res=  response.getData();
		return res;
	}

	@Override
	public byte[] sign(byte[] message, byte keyReferenceID) throws AkisSWException, AkisCardException, AkisCIFException {
		// The key must be set with MSE before the PSO signing command, because the PSO itself
		// names no key.
		mse(keyReferenceID);
		return pso(pso_param.cds,message);
	}

	@Override
	public void decideSecureMessageKeyGeneratingKey() throws AkisCIFException {
		byte[] pubkey;
		// Several card versions share one key array, and each later version group has its own. Any
		// version not listed throws before the decoding step, so that exception is not wrapped in
		// AkisCIFException.
		if ((version == Version.V11_UEKAE_INF) || (version == Version.V12_UEKAE_INF) || (version == Version.V12_UEKAE_NXP)) {
			pubkey = PublicKeys.RSAPubKey1024_Akis12;
		} else if ((version == Version.V121_UEKAE_INF) || (version == Version.V121_UEKAE_NXP)) {
			pubkey = PublicKeys.RSAPubKey1024_Akis121;
		} else if ((version == Version.V122_UEKAE_INF) || (version == Version.V122_UEKAE_NXP)) {
			pubkey = PublicKeys.RSAPubKey1024_Akis122;
		} else if (version == Version.V13_UEKAE_INF) {
			pubkey = PublicKeys.RSAPubKey1024_Akis13;
		} else {
			throw new UnsupportedVersionException();
		}

		X509EncodedKeySpec spec;
		try {
	
			// The array is read as a DER-encoded X.509 SubjectPublicKeyInfo; any decoding or
			// factory failure is rethrown as AkisCIFException.
			spec = new X509EncodedKeySpec(pubkey);
			currentSecureMessagingGeneratingKey = KeyFactory.getInstance("RSA").generatePublic(spec);
			return;
		} catch (Exception e) {
			throw new AkisCIFException("X509 Encoding Failed: "+e);
		}
	}

	@Override
	public void generateSecureMessagingKey() throws AkisCIFException, AkisSWException, AkisCardException {
		// 16 fresh random bytes form this side's half of the key exchange; the card's 16-byte
		// reply forms the other half.
		SecureRandom rnd = new SecureRandom();
		byte[] exchangeChallenge = new byte[16];
		rnd.nextBytes(exchangeChallenge);
		byte[] encryptedExchangeChallenge;

		try {
			Cipher cipher;
			// The transformation "RSA" leaves mode and padding to the provider's defaults. With
			// the 1024-bit keys chosen above, the output is the 128 bytes that exchangeChallenge
			// expects.
			cipher = Cipher.getInstance("RSA");
			cipher.init(Cipher.ENCRYPT_MODE, currentSecureMessagingGeneratingKey);
			encryptedExchangeChallenge = cipher.doFinal(exchangeChallenge);
		} catch (Exception e) {
			throw new AkisCIFException("Encryption Failed: "+e);	
		}

		byte[] mes = exchangeChallenge(encryptedExchangeChallenge); 
		if (mes==null) {
			throw new AkisCIFException("Exchange Challenge returns NULL");
		}
		// Only the first 16 bytes of the card's reply are used; fewer than 16 leaves no full key,
		// so the method stops with an error.
		if (mes.length < 16) {
			throw new AkisCIFException("Exchange Challenge returned insufficient length data");
		}
		// Key bytes 0 to 15 are the challenge XOR the reply. For example, challenge byte 0x5A with
		// reply byte 0x0F gives 0x55.
		for (int i=0; i<16; i++) secureMessagingKey_ABA[i] = (byte)(exchangeChallenge[i] ^ mes[i]);
		// Bytes 16 to 23 repeat bytes 0 to 7, which gives the 24-byte K1 K2 K1 layout of a two-key
		// triple-DES key; secureMessagingKey_ABA must hold at least 24 bytes.
		for (int i=0; i<8; i++) secureMessagingKey_ABA[i+16] = (byte)(exchangeChallenge[i] ^ mes[i]);

	}

	@Override
	public void generateSecureMessagingKey(String publicKeyModule, String publicKeyExponent, String data) {

		throw new UnsupportedVersionException();
	}

	@Override
	protected byte[] createEncryptedCommand(byte[] commandPacket) throws AkisCIFException {

		// mType stays 0 unless a test below changes it. responseLength stays -1 when no Le is
		// found.
		int mType = 0;
		// Bytes are signed here, so an Le of 0x80 or more is negative and is treated as if no Le
		// were present.
		byte responseLength = -1;
		
		// type 0: Absence of response data in response APDU and absence of data field in
		// 			command APDU
		// type 1: Presence of response data in response APDU and absence of data field in
		//		    command APDU
		// type 2: Absence of response data in response APDU and presence of data field in
		//			command APDU
		// type 3: Presence of response data in response APDU and presence of data field in
		//			command APDU
		
		if (commandPacket.length >= 5) {
			// A 5-byte command's last byte is its Le. A longer command has a trailing Le only when
			// its Lc is smaller than the number of bytes after the header; a command of 10 data
			// bytes plus an Le has length 16 and Lc 10 < 11. Lc is compared as a signed byte too.
			if (commandPacket.length == 5) {
				responseLength = (byte)commandPacket[commandPacket.length - 1];
			} else if (commandPacket.length > 5 && (commandPacket[4] < (commandPacket.length - 5))) {
				responseLength = (byte)commandPacket[commandPacket.length - 1];
			}
		}

		// The tests run in order, and later ones overwrite earlier ones. A 4-byte command stays
		// type 0, a 5-byte command with an Le below 0x80 ends as type 1, and a longer one ends as
		// type 3 with an Le and type 2 without.
		if ((commandPacket.length > 5) || ((commandPacket.length == 5) && (responseLength >= 0))) {
			mType  = 2;
		}
		if (((commandPacket.length <= 5) && (responseLength >= 0))) {
			mType = 1;
		}
		if ((commandPacket.length > 5) && (responseLength < 0)) {
			mType = 2;
		}
		if ((commandPacket.length > 5) && (responseLength >= 0)) {
			mType = 3;
		}
		
		// The original command is copied into a 256-byte work buffer, and bit 0x04 of its CLA is
		// set before the data field is rebuilt in place.
		byte[] encAPDU = new byte[256];
		System.arraycopy(commandPacket, 0, encAPDU, 0, commandPacket.length);
		
		// TODO: Broken for message size bigger than 256
		
		encAPDU[0] |= (byte)0x04;
		int offset   = 0;
		int dataToEncryptLength = 0;
		int resultLength = 0;
		byte[] dataToEncrypt;
		// After each case, offset marks where zero padding starts, dataToEncryptLength is the
		// padded size of the block to encrypt from index 5, and resultLength is the size of the
		// command returned.
		switch (mType) {
			case 0:
				// A command with no data and no Le is not encrypted; it is returned at its
				// original length with only the CLA bit changed.
				dataToEncryptLength = 0;
				offset              = 5;
				resultLength        = commandPacket.length;
				break;
			case 1:	
				// The Le becomes an encrypted 96 01 Le object padded with zeros to one 8-byte
				// block. This gives 5 header bytes, 8 encrypted bytes and a trailing Le of 0x00 at
				// index 13, 14 bytes in all.
				encAPDU[4] = (byte)0x08;
				encAPDU[5] = (byte)0x96;
				encAPDU[6] = (byte)0x01;
				encAPDU[7] = (byte)responseLength;
				encAPDU[13]= (byte)0x00;
				dataToEncryptLength = 8;
				offset              = 8;
				resultLength        = 14;
				break;
			case 2:	
				// The data becomes an 86 L data object padded up to a multiple of 8. For 10 data
				// bytes this is 12 bytes, padded to 16. Lc becomes 16, the data sits at 7 to 16,
				// padding starts at 17, and the result is 21 bytes.
				offset               = commandPacket.length - 5;
				int datatToEncryptLength = 2 + offset;
				if ((datatToEncryptLength % 8) > 0) {
					dataToEncryptLength = datatToEncryptLength + (8 - (datatToEncryptLength % 8));
				} else {
					dataToEncryptLength = datatToEncryptLength;
				}
				
				encAPDU[4] = (byte)dataToEncryptLength;
				encAPDU[5] = (byte)0x86;
				encAPDU[6] = (byte)offset;
				
				for (int i = 0; i < offset; i++) {
					encAPDU[7 + i] = commandPacket[i + 5];
				}
				offset 				 = 7 + offset;
				resultLength         = dataToEncryptLength + 5;
				break;
			case 3:	
				offset = commandPacket.length - 6;  // the trailing response length goes into its own TLV below
				int datatToEncryptLength1 = 2 + offset + 3;
				if ((datatToEncryptLength1 % 8) > 0) {
					dataToEncryptLength = datatToEncryptLength1 + (8 - (datatToEncryptLength1 % 8));
				} else {
					dataToEncryptLength = datatToEncryptLength1;
				}
				
				encAPDU[4] = (byte)dataToEncryptLength;
				encAPDU[5] = (byte)0x86;
				encAPDU[6] = (byte)offset;
				
				for (int i = 0; i < offset; i++) {
					encAPDU[7 + i] = commandPacket[i + 5];
				}
				
				// The Le follows the data as a 96 01 Le object. For 4 data bytes the block is 2 +
				// 4 + 3 = 9 bytes, padded to 16. The result is 22 bytes, and its last byte, index
				// 21, is the trailing Le and is left at zero from the fresh buffer.
				encAPDU[7 + offset]      = (byte)0x96;
				encAPDU[7 + offset + 1]  = (byte)0x01;
				encAPDU[7 + offset + 2]  = (byte)responseLength;
				encAPDU[7 + offset + 3]  = (byte)0x00;
				
				// The byte just written at 7+L+3 is the trailing Le of the result when the block
				// needs no padding, and the first padding byte otherwise; in both cases it is
				// 0x00.
				offset               = 7 + offset + 4;
				resultLength         = dataToEncryptLength + 6;
				break;
		}
		
		
		// For every case except 0, bytes from offset up to the end of the block are zeroed, so the
		// padding consists of 0x00 bytes.
		if (dataToEncryptLength > 0) { 
			// if type == 0 then data_to_encrypt_length = 0
			for (int i=offset; i<(dataToEncryptLength+ 5); i++) { 
				encAPDU[i] = (byte)0x00;
			}
        
			// The block to encrypt starts right after the new Lc at index 5 and covers exactly
			// dataToEncryptLength bytes.
			dataToEncrypt = new byte[dataToEncryptLength];
			System.arraycopy(encAPDU, 5, dataToEncrypt, 0, dataToEncryptLength);
			// If encryption returns null, the whole method returns null instead of an unprotected
			// command.
			byte[] encPreData = Crypto.triDes(secureMessagingKey_ABA, dataToEncrypt, true);
			if (encPreData == null) {
			  return null;
			}
		
			// The ciphertext replaces the plain block in place, so the header and any trailing Le
			// stay where they are.
			System.arraycopy(encPreData, 0, encAPDU, 5, encPreData.length);
		}
		
		// The result is cut from the work buffer to the length each case computed.
		byte[] encryptedCommand = new byte[resultLength];
		System.arraycopy(encAPDU, 0, encryptedCommand, 0, resultLength);
		return encryptedCommand;
	}

	@Override
	protected byte[] createDecryptedCommand(byte[] encryptedResponsePacket) throws AkisCIFException {
		// Replies shorter than 3 bytes, such as bare 90 00, are passed through unchanged.
		if (encryptedResponsePacket.length < 3)
		return encryptedResponsePacket;

		byte[] decryptedResponsePacket;
		// A length of 8n or 8n+1 is read as ciphertext only, and 8n+2 as ciphertext followed by
		// SW1 SW2. For lengths 8n+3 to 8n+7, only the last two bytes are returned, as the status
		// words.
		if (encryptedResponsePacket.length % 8 <= 2) {
			// whole data to decrypting
			if (encryptedResponsePacket.length % 8 < 2) // there is no sw1 sw2 in response packet
			{
				// With remainder 1 the extra trailing byte is dropped, so only whole 8-byte blocks
				// are decrypted.
				int tmpsize = encryptedResponsePacket.length - (encryptedResponsePacket.length % 8);
				byte[] tmpdata = new byte[tmpsize];
				System.arraycopy(encryptedResponsePacket, 0, tmpdata, 0, tmpdata.length);
				decryptedResponsePacket = Crypto.triDes(secureMessagingKey_ABA, tmpdata, false);
			} else {
				// The last two bytes are the plain status words and are left out of the
				// decryption.
				byte[] tmpdata = new byte[encryptedResponsePacket.length - 2];
				System.arraycopy(encryptedResponsePacket, 0, tmpdata, 0, tmpdata.length);
				decryptedResponsePacket = Crypto.triDes(secureMessagingKey_ABA, tmpdata, false);
			}
			// A failed or empty decryption gives null rather than an exception.
			if (decryptedResponsePacket == null || decryptedResponsePacket.length == 0) {
				return null;
			}
			if (decryptedResponsePacket[0] == (byte) 0x86) {
				if (decryptedResponsePacket.length < 2) {
					throw new AkisCIFException("Invalid secure messaging response length");
				}
				// The 86 object's length byte is read as unsigned and checked against the
				// decrypted size. The output gets two extra slots, which are meant for the status
				// words.
				int tmpLength = decryptedResponsePacket[1] & 0xFF;
				if (tmpLength + 2 > decryptedResponsePacket.length) {
					throw new AkisCIFException("Invalid secure messaging response length");
				}
				tmpLength = tmpLength + 2;
				byte[] tmpdata1 = new byte[tmpLength];
				int i = 0;
				for (; i < tmpLength - 2; i++) {
					tmpdata1[i] = decryptedResponsePacket[i + 2];
				}

				// If a 99 status object follows the data, its two value bytes fill the last two
				// slots. Decrypted 86 03 AA BB CC 99 02 90 00 gives AA BB CC 90 00. Without a 99
				// object, those slots stay zero.
				if (i + 2 + 3 < decryptedResponsePacket.length && decryptedResponsePacket[i + 2] == ((byte) 0x99)) {
					tmpdata1[i] = decryptedResponsePacket[i + 2 + 2];
					tmpdata1[i + 1] = decryptedResponsePacket[i + 2 + 3];
				}
				decryptedResponsePacket= tmpdata1;
			} else if(decryptedResponsePacket[0] == (byte) 0x99) {
				if (decryptedResponsePacket.length < 4) {
					throw new AkisCIFException("Invalid secure messaging response length");
				}
				byte[] tmpdata1 = new byte[2];
				int i = 0;
				for (; i < 2; i++) {
					tmpdata1[i] = decryptedResponsePacket[i + 2];
				}
				decryptedResponsePacket= tmpdata1;				
			} else {
				byte[] tmpdata1 = new byte[decryptedResponsePacket.length ];
			}
		} else {
			// Replies whose length leaves a remainder of 3 to 7 are not decrypted; only the final
			// two bytes are kept.
			decryptedResponsePacket = new byte[2];
			decryptedResponsePacket[0] = encryptedResponsePacket[encryptedResponsePacket.length - 2];
			decryptedResponsePacket[1] = encryptedResponsePacket[encryptedResponsePacket.length - 1];
		}
			return decryptedResponsePacket;     		
	}
}
