/*
 * Builds raw APDU byte arrays for one card version and passes them to the inherited sendCommand,
 * which returns the card's ResponseAPDU. File creation, deletion, selection, binary reads and
 * writes, key storage, GET/PUT DATA and activation each map to one or a few commands, and payloads
 * above a fixed size are split into chunks that carry a chaining bit. Many operations that this
 * version lacks throw UnsupportedVersionException. Secure messaging runs in a fixed order:
 * activateSecureMsging derives a seed from the document number and dates, runs mutual
 * authentication, and leaves session keys in bacKeyENC, bacKeyMAC, secureMessagingKey_ABA and the
 * counter SSC. createEncryptedCommand and createDecryptedCommand then read that shared state, and
 * each increments SSC before computing its MAC, so the order of calls decides which counter value
 * each MAC uses.
 */
package norverix.akis.cif.commands;

import java.security.SecureRandom;
import java.util.Random;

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
import norverix.akis.cif.dataStructures.FCI;
import norverix.akis.cif.dataStructures.FileAccessRules;
import norverix.akis.cif.dataStructures.FileLevel;
import norverix.akis.cif.dataStructures.FileTypes;
import norverix.akis.cif.dataStructures.GetDataModes;
import norverix.akis.cif.dataStructures.KeyType;
import norverix.akis.cif.dataStructures.P1P2;
import norverix.akis.cif.dataStructures.RSAKeyFields;
import norverix.akis.cif.dataStructures.Version;
import norverix.akis.cif.functions.Conversions;
import norverix.akis.cif.functions.Crypto;
import norverix.akis.cif.functions.ICommandTransmitter;

/**
 * Version-specific command builder: the constructor fills inherited parameter tables, and the
 * secure messaging methods share the BAC key fields and SSC declared below, which stay unset until
 * generateSecureMessagingKey has run.
 */
public class CommandsV14 extends AbstractAkisCommands
{
	/**
	 * Constructor which initializes a CommandsV14 object
	 *
	 * @param apduTransmitter Interface to communicate the smart card
	 */
	public CommandsV14(ICommandTransmitter apduTransmitter, Version version)
	{
		super(apduTransmitter, version);
		// Inherited field set to this version's value; it must be assigned after super() so it
		// replaces whatever the base constructor left there.
		phaseBytePosition = 8;

		// These objects replace the inherited access-rule and file-type tables for this version.
		// Each byte holds the value this version uses for one rule or type.
		fileAccessRules = new FileAccessRules((byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x00);
		fileTypes = new FileTypes((byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01);

		// Every PUT DATA object in this version uses P1 = 1, and P2 selects the object: flag1 is
		// 01 01, cardTag is 01 03, userInfo is 01 08 and AtsPrivateSpaceInfo is 01 09. putData
		// copies these two bytes into positions 2 and 3 of its command.
		putDataParam.flag1 = new P1P2((byte) 1, (byte) 1);
		putDataParam.flag2 = new P1P2((byte) 1, (byte) 2);
		putDataParam.flag3 = new P1P2((byte) 1, (byte) 6);
		putDataParam.configuration1 = new P1P2((byte) 1, (byte) 4);
		putDataParam.configuration2 = new P1P2((byte) 1, (byte) 5);
		putDataParam.bacErrorInfo = new P1P2((byte) 1, (byte) 7);
		putDataParam.cardTag = new P1P2((byte) 1, (byte) 3);
		putDataParam.AtsPrivateSpaceInfo = new P1P2((byte)01 , (byte)9);
		putDataParam.userInfo = new P1P2((byte) 1,(byte)8);

		// GetDataModes.atr is assigned through the class name, so it is a static field and this
		// value replaces the ATR mode for every user of GetDataModes, not only this instance.
		GetDataModes.atr = 0x0C;
	}

	// Constants
	protected static byte[] icaoAID = new byte[] { };

	/**
	 * Type of key object to be written/deleted.
	 * Used at writePrivateKey() methods.
	 */
	protected byte deletableKeyType = 0;

	/**
	 * Type of key object to be written/deleted.
	 */
	protected byte undeletableKeyType = 0x01;

	/**
	 * Constant C for Encryption operations in BAC generation.
	 */
	protected byte[] c_ENC = new byte[] { 0, 0, 0, 1 };

	/**
	 * Constant C for MAC operations in BAC generation.
	 */
	protected byte[] c_MAC = new byte[0];

	/**
	 * Half-length BAC key for Encryption operations.
	 */
	protected byte[] bacKeyENC_a = new byte[8];

	/**
	 * Half-length BAC key for Encryption operations.
	 */
	protected byte[] bacKeyENC_b = new byte[8];

	/**
	 * 3-TDES BAC key for Encryption operations.
	 */
	protected byte[] bacKeyENC = new byte[24];

	/**
	 * Half-length BAC key for MAC operations.
	 */
	protected byte[] bacKeyMAC_a = new byte[8];

	/**
	 * Half-length BAC key for MAC operations.
	 */
	protected byte[] bacKeyMAC_b = new byte[8];

	/**
	 * 3-TDES BAC key for MAC operations.
	 */
	protected byte[] bacKeyMAC = new byte[24];

	/**
	 * Variable to store Send Sequence Counter (SSC)
	 */
	protected byte[] SSC = new byte[8];


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void createBinaryEFbyFID(byte[] fid, FileTypes.FileType type, FileAccessRules.FileAccessRule rule) throws AkisSWException, AkisCardException, AkisCIFException
	{
		// Lc 0x0C is 12: the template tag 62 and its length 0A, followed by 10 bytes of content
		// (82 01 01, 83 02 plus the FID, 86 01 30). Adding a TLV means raising Lc and the template
		// length by the same amount. fid must hold at least two bytes.
		byte[] apdu = new byte[]{
				(byte) 0x00, (byte) 0xE0, (byte) 0x00, (byte) 0x00,
				(byte) 0x0C,                            // LC

                ////FCP (dönüş yok)
                (byte) 0x62,        //// Template Tag (dönüş yok) (Mandatory)
                (byte) 0x0A,        //// Template Length (dönüş yok) (Mandatory)
                (byte) 0x82,        //// File Descriptor byte Tag (Mandatory)
                (byte) 0x01,        //// Length of File descriptor byte (Mandatory)
                (byte) 0x01,        //// = 00000001 Struct for read purpose EF
                (byte) 0x83,        //// File Identifier Tag (Mandatory)
                (byte) 0x02,        //// Length of File Identifier Tag (Mandatory)
                fid[0], fid[1],        //// File ID (Mandatory)
                (byte) 0x86,        //// Tag for File Access Rules (Mandatory)
                (byte) 0x01,        //// Length of following file access rules (Mandatory)
                (byte) 0x30,        //// File access rules
		};

		sendCommand(apdu);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void createBinaryEFbySFI(byte[] fid, byte sfi, FileTypes.FileType type, FileAccessRules.FileAccessRule rule) throws AkisSWException, AkisCardException, AkisCIFException
	{
		// Uses the same layout as createBinaryEFbyFID plus the short-FID object 88 01, which
		// raises Lc to 0x0F and the template length to 0x0D. The SFI is shifted left by 3 into the
		// top five bits, so sfi 1 gives 0x08 and sfi 0x1F gives 0xF8; any higher bits are lost in
		// the byte cast.
		byte[] commandAPDU = new byte[]{
				(byte) 0x00, (byte) 0xE0, (byte) 0x00, (byte) 0x00,
				(byte) 0x0F, // LC
				//FCP (dönüş yok)
				(byte) 0x62, //Template Tag (dönüş yok) (Mandatory)
				(byte) 0x0D, //Template Length (dönüş yok) (Mandatory)
				(byte) 0x82, //File Descriptor byte Tag (Mandatory)
				(byte) 0x01, //Length of File descriptor byte (Mandatory)
				(byte) 0x01, //= 00000001 Struct for read purpose EF
				(byte) 0x83, //File Identifier Tag (Mandatory)
				(byte) 0x02, //Length of File Identifier Tag (Mandatory)
				fid[0], fid[1],
				(byte) 0x86, //Tag for File Access Rules (Mandatory)
				(byte) 0x01, //Lenght of following file access rules (Mandatory)
				(byte) 0x30,
				(byte) 0x88,                   // Tag short FID (Optional)
				(byte) 0x01,                   // Lenght of tag short FID (Optional)
				(byte) (sfi << 3)
		};

		sendCommand(commandAPDU);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void createDFbyFID(byte[] fid, FileTypes.FileType type, FileAccessRules.FileAccessRule rule) throws AkisSWException, AkisCardException, AkisCIFException
	{
		// Has the same 12-byte body as the EF creation commands, but descriptor byte 0x38 marks
		// the new file as a DF instead of an EF.
		byte[] commandApdu = new byte[]{
				(byte) 0x00, (byte) 0xE0, (byte) 0x00, (byte) 0x00,
				(byte) 0x0C, // LC

				(byte) 0x62, // Template Tag
				(byte) 0x0A, // Length
				(byte) 0x82, // File Descriptor Tag
				(byte) 0x01, // Length
				(byte) 0x38, // Descriptor byte (DF)
				(byte) 0x83, // File Identifier Tag
				(byte) 0x02, // Length
				fid[0], fid[1], // FID
				(byte) 0x86, // File Access Rules Description
				(byte) 0x01, // Length
				(byte) 0x30  // Rules (all deny)
		};

		sendCommand(commandApdu);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void createDFbyName(byte[] fid, byte[] name, FileTypes.FileType type, FileAccessRules.FileAccessRule rule)
			throws AkisSWException, AkisCardException, AkisCIFException
	{
		// The name is wrapped as a TLV: tag 84, a one-byte length, then the name bytes. Because
		// the length is cast to a byte, names longer than 255 bytes wrap the length value.
		byte[] Name = new byte [name.length+2];

		Name [0] = (byte) 0x84;
		Name [1] = (byte) name.length;
		System.arraycopy(name, 0, Name, 2, name.length);

		// 7 bytes: command header followed by template tag and template length
		byte[] head = new byte[]{};

		byte[] fileDescriptorAndID = new byte[] { (byte) (0x82), (byte) 0x01, (byte) 0x38, (byte) 0x83, (byte) 0x02, fid[0], fid[1] };

		// 3 bytes: file access rules
		byte[] FCP = new byte[]{};

		// bodyLength counts the 7 descriptor/FID bytes, the name TLV and the 3 access-rule bytes.
		// Byte 6 of the header holds this template length, and byte 4 (Lc) adds 2 for the template
		// tag and length. Example: a 5-byte name gives Name.length 7, bodyLength 17, Lc 19 and a
		// 24-byte command.
		int bodyLength = 7 + Name.length + 3;

		head[4] = (byte) (bodyLength + 2);
		head[6] = (byte) bodyLength;

		// The pieces are copied back to back at fixed offsets: header 0..6, descriptor and FID
		// 7..13, name TLV from 14, then the three access-rule bytes.
		byte[] command = new byte[bodyLength + 7];
		System.arraycopy(head, 0, command, 0, 7);
		System.arraycopy(fileDescriptorAndID, 0, command, 7, 7);
		System.arraycopy(Name, 0, command, 14, Name.length);
		System.arraycopy(FCP, 0, command, 14 + Name.length, 3);

		sendCommand(command);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void deleteCurrent() throws AkisSWException, AkisCardException, AkisCIFException
	{
		sendCommand(new byte[]{});
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void deleteByFIDUnderMF(byte[] fid, FileLevel level) throws AkisSWException, AkisCardException, AkisCIFException
	{
		// Deletion under the MF and under a DF send the same DELETE command, so this simply
		// delegates.
		deleteByFIDUnderDF(fid, level);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void deleteByFIDUnderDF(byte[] fid, FileLevel level) throws AkisSWException, AkisCardException, AkisCIFException
	{
		// P1 selects what the FID names: 0x01 for a DF, and 0x02 for every other FileLevel. The
		// command is INS E4 with Lc 2 and the two FID bytes as data.
		byte p1 = (byte) (level == FileLevel.DF ? 0x01 : 0x02);

		sendCommand(new byte[]{ (byte) 0x00, (byte) 0xE4, p1, (byte) 0x00, (byte) 0x02, fid[0], fid[1] });
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void deleteDFByName(byte[] name) throws AkisSWException, AkisCardException, AkisCIFException
	{
		byte[] head = new byte[]{};

		// The body is a 5-byte header with Lc at byte 4, followed by the name bytes, with no Le.
		// name must be at most 255 bytes for Lc to fit in one byte.
		byte[] body = new byte[name.length + 5];
		head[4] = (byte) name.length;
		System.arraycopy(head, 0, body, 0, 5);
		System.arraycopy(name, 0, body, 5, name.length);

		sendCommand(body);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void deleteByFIDPathFromMF(byte[] path, FileLevel level) throws AkisSWException, AkisCardException, AkisCIFException
	{
		byte[] head = new byte[]{};

		// Uses the same header-plus-data layout as deleteDFByName, with the FID path bytes as data
		// and Lc set to the path length.
		byte[] body = new byte[path.length + 5];
		head[4] = (byte) path.length;
		System.arraycopy(head, 0, body, 0, 5);
		System.arraycopy(path, 0, body, 5, path.length);

		sendCommand(body);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void deleteByFIDPathFromDF(byte[] path, FileLevel level) throws AkisSWException, AkisCardException, AkisCIFException
	{
		byte[] head = new byte[]{};

		// Builds the same header-plus-path layout as deleteByFIDPathFromMF.
		byte[] body = new byte[path.length + 5];
		head[4] = (byte) path.length;
		System.arraycopy(head, 0, body, 0, 5);
		System.arraycopy(path, 0, body, 5, path.length);

		sendCommand(body);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void deleteByNamePathFromMF(byte[] path, FileLevel level)
	{
		// Not available in this version: callers get the unchecked UnsupportedVersionException
		// before any command reaches the card.
		throw new UnsupportedVersionException();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void deleteByNamePathFromDF(byte[] path, FileLevel level)
	{
		throw new UnsupportedVersionException();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void deleteParentDF() throws AkisSWException, AkisCardException, AkisCIFException
	{
		sendCommand(new byte[]{});
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void closeEF()
	{
		throw new UnsupportedVersionException();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public FCI selectMF() throws AkisSWException, AkisCardException, AkisCIFException
	{
		ResponseAPDU rApdu;
		byte[] commandApdu = new byte[]{};

		rApdu = sendCommand(commandApdu);

		// getData returns only the data field, without SW1 SW2, and FCI parses it for file length
		// and other attributes.
		byte[] res = rApdu.getData();
		return new FCI(res);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public FCI selectFileUnderMF(byte[] fid) throws AkisSWException, AkisCardException, AkisCIFException
	{
		byte[] commandApdu = new byte[]{};

		// The FID goes into bytes 5 and 6, directly after the 5-byte header, so the template must
		// carry Lc = 2.
		commandApdu[5] = fid[0];
		commandApdu[6] = fid[1];

		ResponseAPDU rApdu = sendCommand(commandApdu);

		byte[] res = rApdu.getData();
		return new FCI(res);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public FCI selectChildDF(byte[] fid) throws AkisSWException, AkisCardException, AkisCIFException
	{
		byte[] commandApdu = new byte[] { };
		// Uses the same FID placement as selectFileUnderMF: bytes 5 and 6 follow the header.
		commandApdu[5] = fid[0];
		commandApdu[6] = fid[1];

		ResponseAPDU rApdu = sendCommand(commandApdu);

		byte[] res = rApdu.getData();
		return new FCI(res);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public FCI selectEFUnderDF(byte[] fid) throws AkisSWException, AkisCardException, AkisCIFException
	{
		byte[] commandApdu = new byte[] { };
		// Uses the same FID placement as the other FID-based selects.
		commandApdu[5] = fid[0];
		commandApdu[6] = fid[1];

		ResponseAPDU rApdu = sendCommand(commandApdu);

		byte[] res = rApdu.getData();
		return new FCI(res);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public FCI selectParentDF() throws AkisSWException, AkisCardException, AkisCIFException
	{
		byte commandApdu[] = new byte[] {};

		ResponseAPDU rApdu = sendCommand(commandApdu);

		byte[] res = rApdu.getData();
		return new FCI(res);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public FCI selectDFByName(byte[] name) throws AkisSWException, AkisCardException, AkisCIFException
	{
		byte commandApdu[] = new byte[] {};
		commandApdu[4] = (byte) name.length;

		// The final command is the 5-byte header, the name, and a trailing 0x00 Le byte, which in
		// a short APDU asks for up to 256 response bytes so the card returns the FCI. Its size is
		// name.length + 6.
		byte[] tempApdu = new byte[name.length + 6];
		System.arraycopy(commandApdu, 0, tempApdu, 0, 5);
		System.arraycopy(name, 0, tempApdu, 5, name.length);
		tempApdu[5 + name.length] = 0x00;

		commandApdu = tempApdu;

		ResponseAPDU rApdu = sendCommand(commandApdu);

		byte[] res = rApdu.getData();
		return new FCI(res);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public FCI selectFromMFByPath(byte[] fid) throws AkisSWException, AkisCardException, AkisCIFException
	{
		byte[] commandApdu = new byte[] { };
		commandApdu[4] = (byte) fid.length;

		// Same layout as selectDFByName, with the path bytes as data: header, path, then Le 0x00.
		// For example, a 4-byte path gives a 10-byte command.
		byte[] tempApdu = new byte[fid.length + 6];
		System.arraycopy(commandApdu, 0, tempApdu, 0, 5);
		System.arraycopy(fid, 0, tempApdu, 5, fid.length);
		tempApdu[5 + fid.length] = 0x00;

		commandApdu = tempApdu;

		ResponseAPDU rApdu = sendCommand(commandApdu);

		byte[] res = rApdu.getData();
		return new FCI(res);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public FCI selectFromDFByPath(byte[] fid) throws AkisSWException, AkisCardException, AkisCIFException
	{
		byte[] commandApdu = new byte[] { };
		commandApdu[4] = (byte) fid.length;

		// Same header, path and Le layout as selectFromMFByPath.
		byte[] tempApdu = new byte[fid.length + 6];
		System.arraycopy(commandApdu, 0, tempApdu, 0, 5);
		System.arraycopy(fid, 0, tempApdu, 5, fid.length);
		tempApdu[5 + fid.length] = 0x00;

		commandApdu = tempApdu;

		ResponseAPDU rApdu = sendCommand(commandApdu);

		byte[] res = rApdu.getData();
		return new FCI(res);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte[] readFileBySelectingUnderActiveDF(byte[] fid) throws AkisSWException, AkisCardException, AkisCIFException
	{
		// Selecting the EF first both makes it current for the reads below and supplies its length
		// from the FCI.
		FCI fci = selectEFUnderDF(fid);
		int fileLen = fci.getFileLength();

		byte[] fileContent = null;

		// A file with length zero skips the loop, so the method returns null, not an empty array.
		if (fileLen > 0)
		{
			fileContent = new byte[fileLen];
			int alreadyRead = 0;

			// Each read returns however many bytes the card sends. alreadyRead moves the copy
			// offset and fileLen counts down until the whole file has arrived.
			do
			{
				ResponseAPDU rApdu = sendCommand(new byte[] {});

				int readLen = rApdu.getData().length;
				System.arraycopy(rApdu.getData(), 0, fileContent, alreadyRead, readLen);

				alreadyRead += readLen;
				fileLen -= readLen;
			}
			while (fileLen > 0);

		}
		return fileContent;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateBinaryFile(byte[] data) throws AkisSWException, AkisCardException, AkisCIFException
	{
		int totalLength = data.length;
		int alreadyWritten = 0;

		// Empty data sends no command at all.
		while (totalLength > 0)
		{
			byte[] commandApdu = new byte[] {};

			// Data goes out in chunks of at most 196 bytes, and each chunk's size becomes Lc.
			// Example: 400 bytes are sent as 196, 196 and 8, with alreadyWritten at 0, 196 and
			// 392.
			int writeLen = totalLength > 196 ? 196 : totalLength;
			commandApdu[4] = (byte) writeLen;

			byte[] tempApdu = new byte[5 + writeLen];
			System.arraycopy(commandApdu, 0, tempApdu, 0, 5);
			System.arraycopy(data, alreadyWritten, tempApdu, 5, writeLen);

			commandApdu = tempApdu;

			sendCommand(commandApdu);

			alreadyWritten += writeLen;
			totalLength -= writeLen;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getPinRemainingUsageCount() throws AkisSWException, AkisCardException, AkisCIFException
	{
		ResponseAPDU rApdu = null;
		try
		{
			byte[] commandApdu = new byte[] {};
			// Goes to mCardChannel directly instead of sendCommand, so the raw response comes back
			// even when its status word signals a retry count.
			rApdu = mCardChannel.transmit(new CommandAPDU(commandApdu));
		}
		catch (Exception e)
		{
			if (!e.getMessage().contains(""))
			{
				throw new RuntimeException();
			}
		}

		// getBytes includes SW1 SW2. With an empty data field res[1] is SW2, and its low nibble is
		// the count: a status of 63 C3 gives 3.
		byte[] res = rApdu.getBytes();
		int i = 0;
		i = res[1] & 0x0F;
		return i;

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public AkisKey[] getKeyInfos() throws AkisSWException, AkisCardException, AkisCIFException
	{
		ResponseAPDU rApdu = sendCommand(new byte[] {});

		byte[] res = rApdu.getData();

		// res[2] holds the number of key records, and each record is 4 bytes, with the key ID at 5
		// + 4i and its type byte at 7 + 4i. Example: with two keys, the IDs are read from offsets
		// 5 and 9.
		AkisKey[] keyInfos = new AkisKey[res[2]];

		for (int i = 0; i < keyInfos.length; i++)
		{

			byte keyID = res[5 + i * 4];
			KeyType keyType;
			byte type = res[7 + i * 4];

			// The private check runs first, so a type with all five low bits set counts as private
			// even if bits 0x60 are also set. For example, 0x3F is private, 0x60 is public and
			// 0x41 is unknown.
			if ((type & 0x1F) == 0x1F)
				keyType = KeyType.PRIVATE_RSA;
			else if ((type & 0x60) == 0x60)
				keyType = KeyType.PUBLIC_RSA;
			else
				keyType = KeyType.UNKNOWN;

			keyInfos[i] = new AkisKey(keyID, keyType);
		}
		return keyInfos;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte[] getPublicExponent(byte keyId) throws AkisSWException, AkisCardException, AkisCIFException
	{
		byte commandApdu[] = new byte[] {};

		ResponseAPDU rApdu = sendCommand(commandApdu);

		return rApdu.getData();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte[] getModulus(byte keyId) throws AkisSWException, AkisCardException, AkisCIFException
	{
		byte commandApdu[] = new byte[] {};

		ResponseAPDU rApdu = sendCommand(commandApdu);

		return rApdu.getData();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getMaxKeyID() throws AkisSWException, AkisCardException, AkisCIFException
	{
		ResponseAPDU rApdu = null;
		try
		{
			byte[] commandApdu = new byte[] {};
			rApdu = sendCommand(commandApdu);
		}
		catch (AkisSWException e)
		{
			// Status 6419 is treated as "no keys" and gives 0. Any other card error is rethrown.
			if (e.getErrorCode() == 0x6419)
				return 0x00;
			throw e;
		}

		byte[] res = rApdu.getData();
		int maxKeyID = 0;

		// Uses the same record layout as getKeyInfos (count at res[2], ID at 5 + 4i). maxKeyID
		// starts at 0, so an empty list returns 0.
		for (int i = 0; i < res[2]; i++)
		{
			if (res[5 + i * 4] > maxKeyID)
				maxKeyID = res[5 + i * 4];
		}
		return maxKeyID;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void writePrivateKey(RSAKeyFields keyFields, int keyID) throws AkisSWException, AkisCardException, AkisCIFException
	{
		// Each CRT component is sent as its own TLV, tagged D1 (prime_1) through D5 (coefficient),
		// through a separate writeKey call under the same keyID. The one-byte length holds
		// 128-byte components as 0x80.
		byte[] prime_1 = new byte[keyFields.prime_1.length + 2];
		prime_1[0] = (byte) 0xD1;
		prime_1[1] = (byte) keyFields.prime_1.length;
		System.arraycopy(keyFields.prime_1, 0, prime_1, 2, keyFields.prime_1.length);

		writeKey(prime_1, deletableKeyType, keyID);

		byte[] prime_2 = new byte[keyFields.prime_2.length + 2];
		prime_2[0] = (byte) 0xD2;
		prime_2[1] = (byte) keyFields.prime_2.length;
		System.arraycopy(keyFields.prime_2, 0, prime_2, 2, keyFields.prime_2.length);

		writeKey(prime_2, deletableKeyType, keyID);

		byte[] exponent1 = new byte[keyFields.exponent_1.length + 2];
		exponent1[0] = (byte) 0xD3;
		exponent1[1] = (byte) keyFields.exponent_1.length;
		System.arraycopy(keyFields.exponent_1, 0, exponent1, 2, keyFields.exponent_1.length);

		writeKey(exponent1, deletableKeyType, keyID);

		byte[] exponent2 = new byte[keyFields.exponent_2.length + 2];
		exponent2[0] = (byte) 0xD4;
		exponent2[1] = (byte) keyFields.exponent_2.length;
		System.arraycopy(keyFields.exponent_2, 0, exponent2, 2, keyFields.exponent_2.length);

		writeKey(exponent2, deletableKeyType, keyID);

		byte[] coefficient = new byte[keyFields.coefficient.length + 2];
		coefficient[0] = (byte) 0xD5;
		coefficient[1] = (byte) keyFields.coefficient.length;
		System.arraycopy(keyFields.coefficient, 0, coefficient, 2, keyFields.coefficient.length);

		writeKey(coefficient, deletableKeyType, keyID);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void writePublicKey(RSAKeyFields keyFields, int keyID) throws AkisSWException, AkisCardException, AkisCIFException
	{
		byte[] exponent = new byte[keyFields.public_Exponent.length + 2];
		exponent[0] = (byte) 0xD6;
		// A 256-byte component cannot fit in one length byte, so 0x100 is encoded as 0x00; the
		// exponent is tagged D6 and the modulus D7. Example: a 2048-bit modulus is sent as D7 00
		// followed by 256 bytes.
		exponent[1] = (byte) (keyFields.public_Exponent.length == 0x100 ? 0x00 : keyFields.public_Exponent.length);
		System.arraycopy(keyFields.public_Exponent, 0, exponent, 2, keyFields.public_Exponent.length);

		writeKey(exponent, deletableKeyType, keyID);

		byte[] mod = new byte[keyFields.modBytes.length + 2];
		mod[0] = (byte) 0xD7;
		mod[1] = (byte) (keyFields.modBytes.length == 0x100 ? 0x00 : keyFields.modBytes.length);
		System.arraycopy(keyFields.modBytes, 0, mod, 2, keyFields.modBytes.length);

		writeKey(mod, deletableKeyType, keyID);
	}

	/**
	 * Write a private or public RSA key to card's KEY folder with a given keyID and type.<br>
	 * This method does PUT KEY command within a chain if needed.
	 *
	 * @param keyObj  a TLV object for the key
	 * @param keyType Type of the key, can be 'deletable' or not
	 * @param keyID   keyID of the key object
	 */
	protected void writeKey(byte[] keyObj, byte keyType, int keyID) throws AkisSWException, AkisCardException, AkisCIFException
	{
		// Header is CLA 80, INS 1E, P1 = 0x80 OR keyID, and P2 = key type. Setting bit 0x80 in P1
		// sets this write apart from deleteKey, which sends the ID unmodified.
		byte[] head = new byte[] { (byte) 0x80, (byte) 0x1E, (byte) (0x80 | keyID), (byte) keyType };

		// Objects over 0xE6 (230) bytes go out as a chain. Each chunk carries at most 230 bytes,
		// and every chunk but the last sets bit 0x10 in CLA. Example: 300 bytes are sent as 230
		// (CLA 0x90, remaining becomes 70) and then 70 (remaining becomes -160, CLA 0x80, loop
		// ends).
		if (keyObj.length > 0xE6)
		{
			int offset = 0;
			int len;
			int keyObjLen = keyObj.length;

			do
			{
				len = keyObjLen > 0xE6 ? 0xE6 : keyObjLen;
				keyObjLen -= 0xE6;

				byte[] command = new byte[5 + len];
				System.arraycopy(head, 0, command, 0, 4);
				command[4] = (byte) len;
				System.arraycopy(keyObj, offset, command, 5, len);

				if (keyObjLen > 0)
					command[0] |= (byte) 0x10; // chained

				sendCommand(command);

				offset += len;
			}
			while (keyObjLen > 0);
		}
		else
		{
			// Objects that fit in one command are sent unchained. Byte 4 is set before the header
			// copy, which is harmless because the copy writes only bytes 0 to 3.
			byte[] command = new byte[5 + keyObj.length];
			command[4] = (byte) keyObj.length;
			System.arraycopy(head, 0, command, 0, 4);
			System.arraycopy(keyObj, 0, command, 5, keyObj.length);

			sendCommand(command);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void writeBACKey(byte[] bacKey, byte keyType, byte keyId) throws AkisSWException, AkisCardException, AkisCIFException
	{
		// The fixed offsets assume a 16-byte key: tag B1, length 08 and the first half at 2..9,
		// then tag B3 at 10, length 08 and the second half at 12..19. Any other length misplaces
		// the halves.
		byte[] bacKeyTLV = new byte[bacKey.length + 4];
		bacKeyTLV[0] = (byte) 0xB1;
		bacKeyTLV[1] = (byte) 0x08;
		bacKeyTLV[0 + 10] = (byte) 0xB3;
		bacKeyTLV[1 + 10] = (byte) 0x08;
		System.arraycopy(bacKey, 0, bacKeyTLV, 2, bacKey.length / 2);
		System.arraycopy(bacKey, bacKey.length / 2, bacKeyTLV, 12, bacKey.length / 2);

		// Uses the same PUT KEY header as writeKey, with P1 = 0x80 OR keyId and P2 = keyType, and
		// sends the 20-byte TLV in one unchained command.
		byte[] head = new byte[] { (byte) 0x80, (byte) 0x1E, (byte) (0x80 | keyId), (byte) keyType };

		byte[] command = new byte[5 + bacKeyTLV.length];
		command[4] = (byte) bacKeyTLV.length;
		System.arraycopy(head, 0, command, 0, 4);
		System.arraycopy(bacKeyTLV, 0, command, 5, bacKeyTLV.length);

		sendCommand(command);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void deleteKey(int keyID) throws AkisSWException, AkisCardException, AkisCIFException
	{
		// Sends a 4-byte header with no data. The key ID is placed in P1 without the 0x80 bit that
		// writes add.
		byte[] head = new byte[] { (byte) 0x80, (byte) 0x1E, (byte) keyID, (byte) 0x00 };
		sendCommand(head);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void putData(P1P2 p1p2Object, byte[] record) throws AkisCIFException, AkisSWException, AkisCardException
	{
		if (p1p2Object == null || record.length == 0)
		{
			// A null P1P2 or an empty record is rejected before anything is sent.
			throw new AkisCIFException("Invalid input parameter");
		}
		else
		{
			// The command is CLA 00, INS DA, the P1 and P2 from the table, Lc = record length,
			// then the record. The loop copies every record byte to offset 5 onward.
			byte[] commandAPDU = new byte[record.length + 5];
			byte[] head = new byte[] { (byte) 0x00, (byte) 0xDA, p1p2Object.getp1(), p1p2Object.getp2() };

			System.arraycopy(head, 0, commandAPDU, 0, 4);
			commandAPDU[4] = (byte) record.length;
			System.arraycopy(record, 0, commandAPDU, 5, 1);
			for (int i = 0; i < record.length; i++)
			{
				commandAPDU[i + 5] = record[i];
			}
			sendCommand(commandAPDU);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte[] getData(byte dataMode) throws AkisSWException, AkisCardException, AkisCIFException
	{
		int lc;
		byte[] commandApdu = new byte[] {};
		ResponseAPDU rApdu;
		byte[] res;

		// Each mode expects a fixed response length, which goes into byte 4 as the expected
		// length. For example, system data expects 0x51 (81) bytes. Modes not listed send 0.
		if (dataMode == GetDataModes.copyright)
			lc = 0x17;
		else if (dataMode == GetDataModes.chip)
			lc = 0x02;
		else if (dataMode == GetDataModes.atr)
			lc = 0x12;
		else if (dataMode == GetDataModes.memory)
			lc = 0x0B;
		else if (dataMode == GetDataModes.cardType)
			lc = 0x01;
		else if (dataMode == GetDataModes.system)
			lc = 0x51;
		else if (dataMode == GetDataModes.romCheckSum)
			lc = 0x02;
		else
			lc = 0;

		// P2 carries the mode, so the same command template serves every GET DATA variant.
		commandApdu[3] = (byte) dataMode;
		commandApdu[4] = (byte) lc;

		rApdu = sendCommand(commandApdu);
		res = rApdu.getData();

		return res;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte[] getSerial() throws AkisCardException, AkisSWException, AkisCIFException
	{
		byte[] serial;

		try
		{
			// If the first method fails with a CIF or status-word error, the serial is taken from
			// the system data instead. AkisCardException is not caught and propagates.
			serial = getSerialByKartTest();
		}
		catch (AkisCIFException | AkisSWException e)
		{
			serial = getSerialGetDataForActivation();
		}

		return serial;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override protected byte[] getSerialGetData() throws AkisSWException, AkisCardException, AkisCIFException
	{
		byte[] systemData = getData(GetDataModes.system);
		byte[] serial = new byte[8];

		// The serial occupies bytes 57 to 64 of the system data. The length check demands at least
		// 69 bytes before copying.
		if (systemData.length < 69)
			throw new AkisCIFException("Serial number can not be read. Get Data command returned insufficient length data.");

		System.arraycopy(systemData, 57, serial, 0, 8);
		return serial;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected byte[] getSerialGetDataForActivation() throws AkisSWException, AkisCardException, AkisCIFException
	{
		return getSerialGetData();
	}

	/**
	 * Returns the size of the remaining (empty) user memory in the smart card in bytes.
	 *
	 * @return size of empty memory in bytes
	 */
	@Override
	public int getEmptyMemory() throws AkisSWException, AkisCardException, AkisCIFException
	{
		int emptyMemory;

		byte[] systemData = getData(GetDataModes.system);

		// Free memory is a 24-bit big-endian value in system-data bytes 76 to 78. Example: 01 02
		// 03 gives 0x010203 = 66051 bytes. The response must hold at least 79 bytes, or indexing
		// fails.
		int tmmUs = ((((systemData[76] & 0xFF) << 8) + (systemData[77] & 0xFF)) << 8) + (systemData[78] & 0xFF);

		emptyMemory = tmmUs;

		return emptyMemory;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void activate(byte[] activate, ActivationType activationType) throws AkisSWException, AkisCardException, AkisCIFException
	{
		// Delegates to the single-argument form, which sends the same commands whatever the
		// activationType.
		activate(activate);
	}

	/**
	 * {@inheritDoc}
	 *
	 * @param activate The data to be written to the smart card for issuer authentication.
	 */
	@Override
	public void activate(byte[] activate) throws AkisSWException, AkisCardException, AkisCIFException
	{
		byte[] head = new byte[] {};

		// Uses the same chaining scheme as writeKey, with 0xF8 (248)-byte chunks. Example: 500
		// bytes are sent as 248 and 248 with bit 0x10 set in CLA, then a final 4 bytes without it.
		if (activate.length > 0xF8)
		{
			int offset = 0;
			int len;
			int activateLen = activate.length;

			do
			{
				len = activateLen > 0xF8 ? 0xF8 : activateLen;
				activateLen -= 0xF8;

				byte[] command = new byte[5 + len];
				System.arraycopy(head, 0, command, 0, 4);
				command[4] = (byte) len;
				System.arraycopy(activate, offset, command, 5, len);

				if (activateLen > 0)
					command[0] |= (byte) 0x10; // chained

				sendCommand(command);

				offset += len;
			}
			while (activateLen > 0);
		}
		else
		{
			byte[] command = new byte[5 + activate.length];
			command[4] = (byte) activate.length;
			System.arraycopy(head, 0, command, 0, 4);
			System.arraycopy(activate, 0, command, 5, activate.length);

			sendCommand(command);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void verifyInit(byte[] pin) throws AkisSWException, AkisCardException, AkisCIFException
	{
		//Verify
		byte[] commandVerify = new byte[21];
		// The 21-byte command is a 5-byte header followed by exactly 16 PIN bytes. pin must hold
		// at least 16 bytes, and bytes past the 16th are not sent.
		System.arraycopy(new byte[] {}, 0, commandVerify, 0, 5);
		System.arraycopy(pin, 0, commandVerify, 5, 16);

		sendCommand(commandVerify);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void verifyPerso(byte[] pin) throws AkisSWException, AkisCardException, AkisCIFException
	{
		//Verify
		byte[] commandVerify = new byte[21];
		// Same 21-byte layout as verifyInit: a 5-byte header and 16 PIN bytes.
		System.arraycopy(new byte[] {}, 0, commandVerify, 0, 5);
		System.arraycopy(pin, 0, commandVerify, 5, 16);

		sendCommand(commandVerify);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected byte[] exchangeChallenge(byte[] modulus) throws AkisSWException, AkisCardException, AkisCIFException
	{
		// Sized for a 128-byte modulus: header 80 86 00 00, Lc 0x80, the modulus at 5..132, and Le
		// 0x10 at index 133, which asks for 16 bytes back. Any other modulus length shifts or
		// overwrites that last byte.
		byte[] cmdFor87 = new byte[modulus.length + 6];

		cmdFor87[0] = (byte) 0x80;
		cmdFor87[1] = (byte) 0x86;
		cmdFor87[2] = (byte) 0x00;
		cmdFor87[3] = (byte) 0x00;
		cmdFor87[4] = (byte) 0x80;
		cmdFor87[133] = 0x10;

		System.arraycopy(modulus, 0, cmdFor87, 5, modulus.length);
		return sendCommand(cmdFor87).getData();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void externalAuthenticatePure(Algorithm algorithm, Algorithm pad, byte[] pin, byte pinReference, byte[] modulus)
	{
		throw new UnsupportedVersionException();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte[] generateMseData(Algorithm kt, Algorithm alg, byte[] prnd, byte prndRef, AuthenticationType attr)
	{
		throw new UnsupportedVersionException();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte[] getChallenge(int length) throws AkisSWException, AkisCardException, AkisCIFException
	{
		byte[] challengeCommand = new byte[] {};
		ResponseAPDU apdu = sendCommand(challengeCommand);

		return apdu.getData();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void verify(byte[] pin, boolean asciiMode)
	{
		throw new UnsupportedVersionException();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void verify(byte refPin, byte[] pin, boolean asciiMode)
	{
		throw new UnsupportedVersionException();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void verifyWithPinPad(byte refPin, boolean asciiMode)
	{
		throw new UnsupportedVersionException();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void unlockDFPIN(byte[] refPUK, byte[] refPin, byte[] pukPin)
	{
		throw new UnsupportedVersionException();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void unlockMFPIN(byte[] refPUK, byte[] refPin)
	{
		throw new UnsupportedVersionException();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void changeDFPIN(byte[] refPIN, byte[] refNewPin, byte[] pin)
	{
		throw new UnsupportedVersionException();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void changeDFPUK(byte[] pinPad, byte[] refNewPUK, byte[] refOldPUK)
	{
		throw new UnsupportedVersionException();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void changeMFPIN(byte[] refPIN, byte[] refNewPin)
	{
		throw new UnsupportedVersionException();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void changeMFPUK(byte[] refPUK, byte[] refNewPUK, byte[] pin)
	{
		throw new UnsupportedVersionException();
	}

	/**
	 * Sends the mutual authentication command with the given 40 bytes of data.
	 *
	 * @return data returned by the card
	 */
	public byte[] mutualAuthenticate(byte[] data) throws AkisSWException, AkisCardException, AkisCIFException
	{
		// The 46 bytes are a 5-byte header, the 40 data bytes (32 encrypted, 8 MAC) at 5..44, and
		// Le 0x28 at 45, which asks for 40 bytes back.
		byte[] body;
		byte[] head = new byte[] {};

		body = new byte[46];

		body[45] = 0x28;

		System.arraycopy(head, 0, body, 0, 5);
		System.arraycopy(data, 0, body, 5, data.length);

		ResponseAPDU rApdu = sendCommand(body);
		return rApdu.getData();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void mse(byte refDO)
	{
		throw new UnsupportedVersionException();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte[] pso(P1P2 p1p2, byte[] data)
	{
		throw new UnsupportedVersionException();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte[] sign(byte[] data, byte flag)
	{
		throw new UnsupportedVersionException();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void activateSecureMsging(String documentNumber, String birthDate, String expiryDate) throws AkisSWException, AkisCardException,
			AkisCIFException
	{
		// Key generation must finish before the flag is set. If authentication throws,
		// isSecureMessagingActive keeps its previous value.
		decideSecureMessageKeyGeneratingKey();
		generateSecureMessagingKey(documentNumber, birthDate, expiryDate);
		isSecureMessagingActive = true;
	}

	@Override
	protected void generateSecureMessagingKey()
	{
		throw new UnsupportedVersionException();
	}

	/**
	 * {@inheritDoc}<br>
	 * <b><u>Use this method according to v1.4 specifications.</u></b>
	 */
	@Override
	protected void generateSecureMessagingKey(String document_no, String birthDate, String expiryDate)
			throws AkisSWException, AkisCardException, AkisCIFException
	{
		// The MF and the ICAO application are selected first, so GET CHALLENGE and MUTUAL
		// AUTHENTICATE are sent to that application.
		selectMF();
		selectDFByName(icaoAID);

		// The first generateBACKeys call fills bacKeyENC and bacKeyMAC from the document-derived
		// seed. These keys protect only the authentication exchange below.
		byte[] kSeed = calculateKSeed(document_no, birthDate, expiryDate);
		generateBACKeys(kSeed);

		byte[] rndIC = getChallenge(8);

		byte[] rndIFD = new byte[8];
		Random rnd;
		rnd = new SecureRandom();
		rnd.nextBytes(rndIFD);

		byte[] kIFD = new byte[16];
		rnd.nextBytes(kIFD);

		// S is rndIFD (0..7), rndIC (8..15) and kIFD (16..31). It is encrypted with triple DES
		// CBC, and a retail MAC of the ciphertext is appended to form the 40-byte command data.
		byte[] S = new byte[32];
		System.arraycopy(rndIFD, 0, S, 0, 8);
		System.arraycopy(rndIC, 0, S, 8, 8);
		System.arraycopy(kIFD, 0, S, 16, 16);

		byte[] encryptedS = Crypto.triDesCBC(bacKeyENC, S, true);

		byte[] mac = Crypto.retailMacDes(encryptedS, bacKeyMAC);

		byte[] cmdData = new byte[32 + 8];
		System.arraycopy(encryptedS, 0, cmdData, 0, 32);
		System.arraycopy(mac, 0, cmdData, 32, 8);

		byte[] responseData = mutualAuthenticate(cmdData);
		byte[] encryptedResponse = new byte[32];
		byte[] macOnResponse = new byte[8];
		System.arraycopy(responseData, 0, encryptedResponse, 0, 32);
		System.arraycopy(responseData, 32, macOnResponse, 0, 8);

		byte[] responseDataPlain = Crypto.triDesCBC(bacKeyENC, encryptedResponse, false);

		// kIC is taken from bytes 16..31 of the decrypted card response, so the response must
		// decrypt to at least 32 bytes.
		byte[] kIC = new byte[16];
		System.arraycopy(responseDataPlain, 16, kIC, 0, 16);

		// The MAC over the encrypted response is recomputed and compared byte by byte with the 8
		// bytes the card sent. Any difference aborts before session keys are derived.
		byte[] mac_kENC = Crypto.retailMacDes(encryptedResponse, bacKeyMAC);
		boolean macIsMatched = true;
		for (int m = 0; m < 8; m++)
		{
			if (mac_kENC[m] != macOnResponse[m])
			{
				macIsMatched = false;
				break;
			}
		}
		if (!macIsMatched)
			throw new AkisCIFException("Hash in Mutual Authentication return data is not correct");

		// The session seed is kIFD XOR kIC, and the second generateBACKeys call overwrites
		// bacKeyENC and bacKeyMAC with the session keys used by all later wrapped commands.
		byte[] Keyseed = Conversions.xor(kIFD, kIC);

		generateBACKeys(Keyseed);

		// secureMessagingKey_ABA is assembled as the A, B, A halves of the session encryption key.
		// The counter SSC becomes the last 4 bytes of rndIC followed by the last 4 bytes of
		// rndIFD.
		System.arraycopy(bacKeyENC, 0, secureMessagingKey_ABA, 0, 16);
		System.arraycopy(bacKeyENC_a, 0, secureMessagingKey_ABA, 16, 8);
		System.arraycopy(rndIC, 4, this.SSC, 0, 4);
		System.arraycopy(rndIFD, 4, this.SSC, 4, 4);

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected byte[] createDecryptedCommand(byte[] sm2) throws AkisCIFException
	{
		byte[] retVal;
		int sw1sw2IndexAt = 2;
		int cmdLen = sm2.length;

		byte[] sw1sw2 = new byte[2];
		byte[] checkSum = new byte[8];

		byte[] newCmdData = null;

		// Responses of 16 bytes or fewer are taken to hold only the status and MAC objects. Longer
		// ones are checked for a leading 87 object whose cryptogram needs decrypting.
		if (cmdLen > 16)
		{ // if there is at least Data Object 87 with Status in Response Message
			if (sm2[0] == (byte) 0x87)
			{ // if there is Data Object 87 in Response Message
				// index of the cryptogram, after the padding indicator
				int lcIndex = 3;

				// index right after the end of Data Object 87
				int endOf87;

				// The length of object 87 comes in BER form: 81 xx, 82 xx yy, or a single byte.
				// lcIndex skips the tag, the length bytes and the padding indicator, and endOf87
				// is the index just past the object. Example: 87 11 01 followed by 16 bytes gives
				// endOf87 = 19, lcIndex = 3 and a 16-byte cryptogram.
				if (sm2[1] == (byte) 0x81)
				{
					endOf87 = (int) (sm2[2] & 0xFF) + 3;
					lcIndex = 4;
				}
				else if (sm2[1] == (byte) 0x82)
				{
					endOf87 = ((sm2[2] & 0xFF) << 8 | (sm2[3] & 0xFF)) + 4;
					lcIndex = 5;
				}
				else
				{
					endOf87 = (int) (sm2[1] & 0xFF) + 2;
				}

				// +2 for 99 and its length
				sw1sw2IndexAt = endOf87 + 2;

				byte[] cryptogram = new byte[endOf87 - lcIndex];
				System.arraycopy(sm2, lcIndex, cryptogram, 0, cryptogram.length);

				newCmdData = Crypto.triDesCBC(secureMessagingKey_ABA, cryptogram, false);
			}
		}

		// The status object 99 02 SW1 SW2 must follow at once. Continuing the example, sm2[19] is
		// 99 and the status word is at 21 and 22. Without a preceding 87, it is read from indices
		// 2 and 3.
		if (sm2[sw1sw2IndexAt - 2] == (byte) 0x99) // status word object
		{
			System.arraycopy(sm2, sw1sw2IndexAt, sw1sw2, 0, 2);
		}
		else
		{
			throw new AkisCIFException("Status Word is not found.");
		}

		// The MAC object 8E 08 follows the status object, so the MAC value starts four bytes
		// later. In the example its tag is at 23 and the MAC at 25..32.
		int checkSumIndexAt = sw1sw2IndexAt + 4;
		if (sm2[checkSumIndexAt - 2] == (byte) 0x8E) // checksum object
		{
			System.arraycopy(sm2, checkSumIndexAt, checkSum, 0, 8);
		}
		else
		{
			throw new AkisCIFException("Checksum datablock is not found.");
		}

		// increment
		incrementSSC();

		// The MAC covers SSC plus every byte except the last 12, which are the 10-byte 8E object
		// and the two bytes after it. With 35 response bytes, the first 23 (objects 87 and 99) are
		// covered.
		byte[] dataForMac = new byte[8 + sm2.length - 12];
		// Collect the command's body
		byte[] bodyOfMacCalculatedCmd = new byte[sm2.length - 12];
		System.arraycopy(sm2, 0, bodyOfMacCalculatedCmd, 0, sm2.length - 12);

		System.arraycopy(SSC, 0, dataForMac, 0, 8);
		System.arraycopy(bodyOfMacCalculatedCmd, 0, dataForMac, 8, bodyOfMacCalculatedCmd.length);

		byte[] mac = Crypto.retailMacDes(dataForMac, bacKeyMAC);

		boolean isSame = true;
		for (int i = 0; i < 8; i++)
		{
			if (mac[i] != checkSum[i])
			{
				isSame = false;
				break;
			}
		}

		if (!isSame)
		{
			throw new AkisCIFException("Checksum is not valid.");
		}


		// The result is the decrypted data, if any, followed by the two status bytes. A response
		// without object 87 yields only SW1 SW2.
		if (newCmdData != null)
		{
			retVal = new byte[newCmdData.length + 2];
			System.arraycopy(newCmdData, 0, retVal, 0, newCmdData.length);
			System.arraycopy(sw1sw2, 0, retVal, newCmdData.length, 2);
		}
		else
		{
			retVal = new byte[2];
			System.arraycopy(sw1sw2, 0, retVal, 0, 2);
		}

		return retVal;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected byte[] createEncryptedCommand(byte[] command) throws AkisCIFException
	{
		byte[] encryptedCmd;

		int cmdLen = command.length;
		int lenOf87 = 0;

		if (cmdLen > 5)
		{
			lenOf87 = 8 - (int) (command[4] & 0xFF) % 8 + (int) (command[4] & 0xFF) + 3;
		}

		int lenOf97 = 0;
		byte[] data97 = null;

		if (cmdLen > 5)
		{
			// lenOf87 predicts the size createDataBlock87 returns: Lc rounded up to the next
			// multiple of 8 strictly above it, plus tag, length and padding-indicator bytes. Lc
			// 0x80 and above needs an extra length byte. Example: Lc 5 gives 8 - 5 + 5 + 3 = 11,
			// and Lc 16 gives 8 + 16 + 3 = 27.
			if ((int) (command[4] & 0xFF) >= 0x100)
			{
				lenOf87 = 8 - (int) (command[4] & 0xFF) % 8 + (int) (command[4] & 0xFF) + 5;
			}
			else if ((int) (command[4] & 0xFF) >= 0x80)
			{
				lenOf87 = 8 - (int) (command[4] & 0xFF) % 8 + (int) (command[4] & 0xFF) + 4;
			}
			else
			{
				lenOf87 = 8 - (int) (command[4] & 0xFF) % 8 + (int) (command[4] & 0xFF) + 3;
			}
		}
		// Object 97 is added when the command has an Le byte: either a bare 5-byte header, or Lc
		// data followed by one trailing Le byte.
		if ((cmdLen >= 5) && (cmdLen == 5 || (cmdLen == (int) (command[4] & 0xFF) + 6)))
		{
			lenOf97 = 3;
		}

		int lenOf8e = 10;
		// Example case : 0C A5 00 00 97 01 04 8E 08 0F BA BD C5 40 C3 0D 6B
		// Data Object 87 is OPTIONAL and Data Object 8E-97 is MANDATORY
		encryptedCmd = new byte[4 + 1 + lenOf87 + lenOf97 + lenOf8e + 1];

		// CLA 0x0C marks secure messaging, and INS, P1 and P2 are copied unchanged from the plain
		// command. The MAC below uses this modified header.
		encryptedCmd[0] = (byte) 0x0C; // SM-CLA
		System.arraycopy(command, 1, encryptedCmd, 1, 3);

		encryptedCmd[4] = (byte) 0x00; // Lc will be calculated

		int processedIndex = 5;

		byte[] data87 = null;
		if (lenOf87 > 0)
		{
			data87 = createDataBlock87(command);
			System.arraycopy(data87, 0, encryptedCmd, processedIndex, lenOf87);
			processedIndex += lenOf87;
		}

		if (lenOf97 > 0)
		{
			data97 = createDataBlock97(command);
			System.arraycopy(data97, 0, encryptedCmd, processedIndex, lenOf97);
			processedIndex += lenOf97;
		}

		// The counter is incremented before the MAC, and createDecryptedCommand increments it
		// again when the reply is checked.
		incrementSSC();

		byte[] header = new byte[4];
		System.arraycopy(encryptedCmd, 0, header, 0, 4);

		byte[] padded_header = Crypto.padData(header, 8);

		byte[] data8e = createDataBlock8E(padded_header, data87, data97);

		System.arraycopy(data8e, 0, encryptedCmd, processedIndex, lenOf8e);

		// Lc is known only after all objects are placed, so it is written last. For the example
		// above, lenOf97 3 plus lenOf8e 10 gives 0x0D.
		encryptedCmd[4] = (byte) (lenOf87 + lenOf97 + lenOf8e); // Set
		// value
		// to
		// Lc
		encryptedCmd[encryptedCmd.length - 1] = (byte) 0x00; // Set value to
		// Le

		return encryptedCmd;
	}

	/**
	 * Builds Data Object 87 holding the encrypted command data.
	 */
	protected byte[] createDataBlock87(byte[] CmdData) throws AkisCIFException
	{
		byte[] data;
		// Takes the Lc data bytes that follow the plain header, pads them to a multiple of 8, and
		// encrypts them with secureMessagingKey_ABA in triple DES CBC.
		byte[] cmdData = new byte[(int) (CmdData[4] & 0xFF)];
		System.arraycopy(CmdData, 5, cmdData, 0, (int) (CmdData[4] & 0xFF));

		byte[] paddedCmdData = Crypto.padData(cmdData, 8);
		byte[] encryptedCmdData = Crypto.triDesCBC(secureMessagingKey_ABA, paddedCmdData, true);

		int lenOfCryptogram = encryptedCmdData.length;

		// 1'st byte (1) is the padding indicator
		int dataFieldLen = 1 + lenOfCryptogram;

		// tag, length bytes and padding indicator
		int lengthZone = 4;
		// lengthZone counts the tag, the BER length bytes and the padding indicator: 3 for
		// cryptograms under 0x80, 4 under 0x100, and 5 above that. Example: a 24-byte cryptogram
		// gives 87 19 01 followed by the 24 bytes, 27 in all.
		if (lenOfCryptogram >= 0x100)
			lengthZone = 5;
		else if (lenOfCryptogram < 0x80)
			lengthZone = 3;

		data = new byte[lenOfCryptogram + lengthZone];
		System.arraycopy(encryptedCmdData, 0, data, lengthZone, encryptedCmdData.length);
		data[0] = (byte) 0x87; // tag value

		// The length covers the padding indicator plus the cryptogram, so it is one more than
		// lenOfCryptogram.
		byte[] lengthBytes = Conversions.GetBerLen(dataFieldLen);

		int sizeOfLengthField = lengthBytes.length;
		System.arraycopy(lengthBytes, 0, data, 1, sizeOfLengthField);

		data[1 + sizeOfLengthField] = 0x01; // padding indicator

		return data;
	}

	/**
	 * Builds Data Object 97 holding the expected response length.
	 */
	protected byte[] createDataBlock97(byte[] CmdData)
	{
		byte[] dataBlock97 = new byte[3];

		dataBlock97[0] = (byte) 0x97;
		dataBlock97[1] = (byte) 0x01;
		// The value is the plain command's last byte, its Le, so this object only makes sense when
		// createEncryptedCommand has found a trailing Le.
		dataBlock97[2] = (byte) CmdData[CmdData.length - 1];

		return dataBlock97;
	}

	/**
	 * Builds Data Object 8E holding the MAC over the SSC, header and the other data objects.
	 */
	protected byte[] createDataBlock8E(byte[] paddedHeader, byte[] dataBlock87, byte[] dataBlock97) throws AkisCIFException
	{
		byte[] macInput;
		// The MAC input is the padded header followed by whichever of 87 and 97 exist, in that
		// order, with the current SSC prepended. The order must match what the card recomputes.
		int lenOfMacInput = paddedHeader.length;
		if (dataBlock87 != null)
		{
			lenOfMacInput += dataBlock87.length;
		}
		if (dataBlock97 != null)
		{
			lenOfMacInput += dataBlock97.length;
		}

		int index = 0;
		macInput = new byte[lenOfMacInput];
		System.arraycopy(paddedHeader, 0, macInput, index, paddedHeader.length);
		index += paddedHeader.length;

		if (dataBlock87 != null)
		{
			System.arraycopy(dataBlock87, 0, macInput, index, dataBlock87.length);
			index += dataBlock87.length;
		}
		if (dataBlock97 != null)
		{
			System.arraycopy(dataBlock97, 0, macInput, index, dataBlock97.length);
			index += dataBlock97.length;
		}

		byte[] macInputWithSSC = new byte[SSC.length + macInput.length];
		System.arraycopy(SSC, 0, macInputWithSSC, 0, SSC.length);
		System.arraycopy(macInput, 0, macInputWithSSC, SSC.length, macInput.length);

		byte[] mac = Crypto.retailMacDes(macInputWithSSC, bacKeyMAC);

		// The result is 8E, the MAC length, and the MAC. createEncryptedCommand copies a fixed 10
		// bytes, which assumes an 8-byte MAC.
		byte[] dataBlock8E = new byte[2 + mac.length];
		dataBlock8E[0] = (byte) 0x8E; // Tag value
		dataBlock8E[1] = (byte) mac.length; // Length value
		System.arraycopy(mac, 0, dataBlock8E, 2, mac.length); // value

		return dataBlock8E;
	}


	/**
	 * One of the points that can be different in different specifications. So, method needed to be implemented for each different specification.
	 *
	 * @param cardNo document number of identity card
	 * @return 'K seed' used in BAC operation.
	 */
	protected byte[] calculateKSeed(String cardNo, String mDate, String eDate)
	{
		byte[] kSeed = new byte[16];

		// 1 - Compose Chunk
		String concenatedData = "";
		// The document number is padded with '<' to 9 characters. Each field is followed by its
		// check digit, computed on the field as given. '<' weighs zero, so padding does not change
		// the digit. Example: "AB12" becomes "AB12<<<<<" followed by its digit.
		concenatedData = concenatedData.concat(cardNo);

		while (concenatedData.length() < 9)
		{
			concenatedData = concenatedData.concat("<");
		}

		concenatedData = concenatedData.concat(computeCheckDigit(cardNo));
		concenatedData = concenatedData.concat(mDate);
		concenatedData = concenatedData.concat(computeCheckDigit(mDate));
		concenatedData = concenatedData.concat(eDate);
		concenatedData = concenatedData.concat(computeCheckDigit(eDate));

		// 2 - Compute hash value
		byte[] hashValue = Crypto.computeHashValue(Conversions.asciiStringtoHexArray(concenatedData), "SHA-1");

		// 3 - Take first 16 bytes
		System.arraycopy(hashValue, 0, kSeed, 0, 16);

		return kSeed;
	}

	protected String computeCheckDigit(String str)
	{
		// Weights 7, 3, 1 repeat across the string. Digits count as 0 to 9, letters A to Z as 10
		// to 35, and anything else, such as '<', as 0. Example: "123" gives 1*7 + 2*3 + 3*1 = 16,
		// so the digit is "6".
		int[] weight =
				new int[] { 7, 3, 1 };
		int checkSum = 0;

		int weightIndex = 0;
		for (int i = 0; i < str.length(); i++)
		{

			char ch = str.charAt(i);
			int temp = 0;

			if (ch <= (int) (0x39) && ch >= (int) (0x30))
			{
				temp = (int) ch - (int) 0x30;
			}
			else if (ch <= (int) (0x5a) && ch >= (int) (0x41))
			{
				temp = (int) ch - (int) 0x41 + 10;
			}

			checkSum += temp * weight[weightIndex];

			weightIndex++;
			if (weightIndex >= 3)
			{
				weightIndex = 0;
			}
		}

		return String.valueOf(checkSum % 10);
	}

	protected void generateBACKeys(byte[] keyseed)
	{
		// The seed is followed by a 4-byte counter and hashed with SHA-1. The first 8 hash bytes
		// become half A and the next 8 become half B. The encryption key uses c_ENC, and the MAC
		// key repeats this with c_MAC.
		byte[] msg_Enc = new byte[keyseed.length + 4];

		// Compute and adjust bacKeyENC
		System.arraycopy(keyseed, 0, msg_Enc, 0, keyseed.length);
		System.arraycopy(c_ENC, 0, msg_Enc, keyseed.length, c_ENC.length);
		byte[] hash_1 = Crypto.computeHashValue(msg_Enc, "SHA-1");
		System.arraycopy(hash_1, 0, bacKeyENC_a, 0, 8);
		System.arraycopy(hash_1, 8, bacKeyENC_b, 0, 8);


		msg_Enc = new byte[keyseed.length + 4];

		// Compute and adjust bacKeyMAC
		System.arraycopy(keyseed, 0, msg_Enc, 0, keyseed.length);
		System.arraycopy(c_MAC, 0, msg_Enc, keyseed.length, c_MAC.length);
		byte[] hash_2 = Crypto.computeHashValue(msg_Enc, "SHA-1");
		System.arraycopy(hash_2, 0, bacKeyMAC_a, 0, 8);
		System.arraycopy(hash_2, 8, bacKeyMAC_b, 0, 8);

		// Parity is fixed on each half before the 24-byte keys are assembled. Both keys are laid
		// out as A, B, A, giving two-key triple DES in a three-key buffer.
		bacKeyENC_a = adjustParityBitsofBACKeys(bacKeyENC_a);
		bacKeyENC_b = adjustParityBitsofBACKeys(bacKeyENC_b);
		bacKeyMAC_a = adjustParityBitsofBACKeys(bacKeyMAC_a);
		bacKeyMAC_b = adjustParityBitsofBACKeys(bacKeyMAC_b);

		System.arraycopy(bacKeyENC_a, 0, bacKeyENC, 0, 8);
		System.arraycopy(bacKeyENC_b, 0, bacKeyENC, 8, 8);
		System.arraycopy(bacKeyENC_a, 0, bacKeyENC, 16, 8);

		System.arraycopy(bacKeyMAC_a, 0, bacKeyMAC, 0, 8);
		System.arraycopy(bacKeyMAC_b, 0, bacKeyMAC, 8, 8);
		System.arraycopy(bacKeyMAC_a, 0, bacKeyMAC, 16, 8);
	}

	protected byte[] adjustParityBitsofBACKeys(byte[] inputKey)
	{
		int keyLength = inputKey.length;
		byte[] newKey = new byte[keyLength];

		for (int index = 0; index < inputKey.length; index++)
		{
			byte newByte = inputKey[index];

			boolean[] tempBools = Conversions.byteTobitArray(newByte);

			// odd parity: flip the lowest bit when the count of set bits is even
			int parity = 1;
			for (int i = 0; i < 8; i++)
			{
				if (tempBools[i])
					parity = (parity == 1 ? 0 : 1);
			}
			if (parity == 1)
				tempBools[0] = !tempBools[0];

			byte tempByte = 0;
			tempByte = Conversions.bitArraytoByte(tempBools);

			newKey[index] = tempByte;
		}
		return newKey;
	}

	protected void incrementSSC()
	{
		// SSC is incremented as a big-endian number. Trailing FF bytes become 00 and carry into
		// the next byte, so 00 .. 00 FF becomes 00 .. 01 00.
		int i = SSC.length - 1;
		for (; i >= 0; i--)
		{
			if ((byte) (SSC[i] & 0xFF) == (byte) 0xFF)
			{
				// carry to the next byte
				SSC[i] = (byte) 0x00;
				continue;
			}
			else
			{
				SSC[i] = (byte) (((int) (SSC[i] & 0xFF) + 1) & 0xFF);
				break;
			}
		}

		// If every byte was FF, the counter wraps to all zeros.
		if (i < 0)
		{
			// termination case
			for (int j = SSC.length - 1; j >= 0; j--)
			{
				SSC[j] = (byte) 0x00;
			}
		}
	}

	@Override
	protected void decideSecureMessageKeyGeneratingKey()
	{
		//Not needed for CommandsV14
	}

	@Override
	public int getPersoKeyLength()
	{
		// The personalization key length for this version is 16 bytes.
		return 0x10;
	}
}
