/*
 * Builds ISO 7816-style command APDUs for AKIS cards and sends them through sendCommand. It covers
 * file creation, selection, reading, updating and erasing, key and PIN objects, authentication,
 * signing, deciphering, certificate checks and secure messaging. Every select stores the returned
 * FCI in the inherited lastFCI, and readBinaryFile(int, int) and ReadRecord take the file length
 * from it, so a select must come before those reads. Key and PIN objects travel as SDO byte
 * strings through putDataSDO and getDataSDO, and long payloads are split into chunks with the
 * chaining bit set on all but the last. Secure messaging keeps its session keys and the counter
 * SSC in fields: generateSecureMessagingKey derives them, createEncryptedCommand and
 * createDecryptedCommand use and advance them, and deactivateSecureMsging zeroes them.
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

/**
 * 
 * AKIS Close Interface Fonksiyonları arabirimi AKIS komutlarını ve komut
 * gönderme katmanını barındırır.
 * 
 */
public class CommandsV20 extends AbstractAkisCommands {

	/**
	 * Sıradan (deletable) (uygulama sonlandırıldığında silinmesi gereken)
	 * simetrik anahtar nesnesi tipi.
	 */
	protected byte deletableKeyType = 0;

	/**
	 * Sıradan (undeletable) (kart sonlandırılmadan silinmemesi gereken)
	 * simetrik anahtar nesnesi tipi.
	 */
	protected byte undeletableKeyType = 1;
	/**
	 * Secure messaging session state. generateSecureMessagingKey replaces both 32-byte keys with
	 * SHA-256 outputs and SSC with a 16-byte counter built from two serials.
	 * createEncryptedCommand and createDecryptedCommand read them, and deactivateSecureMsging
	 * overwrites them with zeros in place.
	 */
	protected byte[] K_SM_ENC = new byte[32];
	protected byte[] K_SM_MAC = new byte[32];
	/**
	 * SSC is a big-endian counter: incrementSSC adds one with carry, and both the AES IV and the
	 * MAC input start from its current value.
	 */
	protected byte[] SSC = new byte[16];

	/**
	 * Kurucu metot.
	 * 
	 * @param ict
	 *            Komut gönderme için kullanılacak göndereç.
	 * @param version
	 *            Komut arabiriminin geliştirme sürümü.
	 */
	public CommandsV20(ICommandTransmitter ict, Version version) {
		super(ict, version);
		// getLifeCycle reads the phase from this index of the memory GET DATA response, that is,
		// from its fourth byte.
		this.phaseBytePosition = 3;
		fileAccessRules = new FileAccessRules((byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x00);
		fileTypes = new FileTypes((byte) 1, (byte) 1, (byte) 1, (byte) 1);

		// P1-P2 pairs for putData; all share P1 0x01 and differ only in P2.
		putDataParam.cardLabel = new P1P2((byte) 0x01, (byte) 0x06);
		putDataParam.userInfo = new P1P2((byte) 0x01, (byte) 0x09);
		putDataParam.setBaudRate = new P1P2((byte) 0x01, (byte) 0x0a);
		putDataParam.company = new P1P2((byte) 0x01, (byte) 0x0d);
		putDataParam.applicationUnit = new P1P2((byte) 0x01, (byte) 0x0e);
		putDataParam.cardSerialNumber = new P1P2((byte) 0x01, (byte) 0x0f);
		putDataParam.currentDate = new P1P2((byte) 0x01, (byte) 0x10);
		putDataParam.atrOptionalBytes = new P1P2((byte) 0x01, (byte) 0x11);

		// P1-P2 pairs for pso. sign uses cds, decrypt uses dec and VerifyCertificate uses cer; the
		// other pairs are not referenced by the methods here.
		pso_param.cds = new P1P2((byte) 0x9e, (byte) 0x9a);
		pso_param.vds = new P1P2((byte) 0x00, (byte) 0xa8);
		pso_param.ccc = new P1P2((byte) 0x8e, (byte) 0x80);
		pso_param.vcc = new P1P2((byte) 0x00, (byte) 0xa2);
		pso_param.enc = new P1P2((byte) 0x86, (byte) 0x80);
		pso_param.dec = new P1P2((byte) 0x80, (byte) 0x82);
		pso_param.hash = new P1P2((byte) 0x90, (byte) 0x80);
		pso_param.cer = new P1P2((byte) 0x00, (byte) 0xae);
	}

	/*
	 * File definition (Dosya tanımlama)
	 */

	@Override
	public void createFile(FCI fci) throws AkisCIFException, AkisSWException, AkisCardException {
		byte[] CRE_FIL = {};
		// Scratch buffer for the FCP template; every tag, length and value appended below must fit
		// in these 100 bytes.
		byte[] FCI_CRE_FIL = new byte[100];

		// FDB and ARR are required because their tags are always written; FID, FCI_FID, DF name,
		// SFI and size are optional.
		if (fci == null || fci.getFDB() == null || fci.getARR() == null) {
			throw new AkisCIFException("Invalid parameter");
		}

		// The first FDB byte decides which optional tags apply: a DF name only for dedicated
		// files, and SFI and size only for the four elementary file kinds.
		byte fdbFileDescriptor = fci.getFDB()[0];
		int index = 0;

		// Template tag and a zero length byte; the real length is patched in at index 1 once every
		// tag has been appended.
		FCI_CRE_FIL[index++] = FCI.FCP_62;
		FCI_CRE_FIL[index++] = 0;

		// FDB
		FCI_CRE_FIL[index++] = (byte) 0x82;
		FCI_CRE_FIL[index++] = (byte) fci.getFDB().length;
		System.arraycopy(fci.getFDB(), 0, FCI_CRE_FIL, index, fci.getFDB().length);
		index += fci.getFDB().length;

		// FID
		if (fci.getFID() != null) {
			FCI_CRE_FIL[index++] = (byte) 0x83;
			FCI_CRE_FIL[index++] = 2;
			FCI_CRE_FIL[index++] = fci.getFID()[0];
			FCI_CRE_FIL[index++] = fci.getFID()[1];
		}

		// FCI_FID
		if (fci.getFCI_FID() != null) {
			FCI_CRE_FIL[index++] = (byte) 0x87;
			FCI_CRE_FIL[index++] = 2;
			FCI_CRE_FIL[index++] = fci.getFCI_FID()[0];
			FCI_CRE_FIL[index++] = fci.getFCI_FID()[1];
		}

		// ARR
		FCI_CRE_FIL[index++] = (byte) 0xA1;
		byte[] rawArr = fci.getARR().toByteArray();
		FCI_CRE_FIL[index++] = (byte) rawArr.length;
		System.arraycopy(rawArr, 0, FCI_CRE_FIL, index, rawArr.length);
		index += rawArr.length;

		if (fdbFileDescriptor == FileDescriptor.DedicatedFile.getValue() && fci.getDFName() != null) {
			// DF NAME
			FCI_CRE_FIL[index++] = (byte) 0x84;
			FCI_CRE_FIL[index++] = (byte) fci.getDFName().length;
			System.arraycopy(fci.getDFName(), 0, FCI_CRE_FIL, index, fci.getDFName().length);
			index += fci.getDFName().length;
		}

		if (fdbFileDescriptor == FileDescriptor.Binary.getValue()
				|| fdbFileDescriptor == FileDescriptor.FixedRecord.getValue()
				|| fdbFileDescriptor == FileDescriptor.VarRecord.getValue()
				|| fdbFileDescriptor == FileDescriptor.FixedCycRecord.getValue()) {
			// For SFI 0 an empty 0x88 tag (length 0) is written rather than no tag, so binary and
			// record files always carry it.
			if (fci.getSFI() != 0) {
				// SFI
				FCI_CRE_FIL[index++] = (byte) 0x88;
				FCI_CRE_FIL[index++] = 1;
				FCI_CRE_FIL[index++] = fci.getSFI();
			} else { // sfi = 0 => sfi kullanma
				FCI_CRE_FIL[index++] = (byte) 0x88;
				FCI_CRE_FIL[index++] = 0;
			}

			// A file length of -1 means no size tag; otherwise the length goes in two big-endian
			// bytes, so only 0 to 0xFFFF can be expressed.
			if (fci.getFileLength() != -1) {
				// File Length
				FCI_CRE_FIL[index++] = (byte) 0x81;
				FCI_CRE_FIL[index++] = 2;
				FCI_CRE_FIL[index++] = (byte) (fci.getFileLength() >> 8);
				FCI_CRE_FIL[index++] = (byte) fci.getFileLength();
			}

		}

		// The length counts the template contents without the tag and this byte. Example: a 1-byte
		// FDB, a FID and a 3-byte ARR give index 2 + 3 + 4 + 5 = 14, so the length byte is 12.
		FCI_CRE_FIL[1] = (byte) (index - 2);

		// The command is a 5-byte header followed by the whole template, and Lc counts the
		// template including its own tag and length byte: 14 in the example above.
		byte[] command = new byte[5 + index];
		System.arraycopy(CRE_FIL, 0, command, 0, 5);
		command[4] = (byte) index;
		System.arraycopy(FCI_CRE_FIL, 0, command, 5, index);

		sendCommand(command);
	}

	@Override
	public void createBinaryEFbyFID(byte[] FID, FileTypes.FileType fileType, FileAccessRules.FileAccessRule accessRule) {
		// Files are created here only through createFile(FCI); this helper and the three after it
		// throw UnsupportedVersionException.
		throw new UnsupportedVersionException();
	}

	@Override
	public void createBinaryEFbySFI(byte[] FID, byte sfi, FileTypes.FileType fileType, FileAccessRules.FileAccessRule accessRule) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void createDFbyFID(byte[] FID, FileTypes.FileType fileType, FileAccessRules.FileAccessRule accessRule) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void createDFbyName(byte[] name, byte[] FID, FileTypes.FileType fileType, FileAccessRules.FileAccessRule accessRule) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void deleteCurrent() throws AkisSWException, AkisCardException, AkisCIFException {
		final byte[] CHID_APDU = {};
		sendCommand(CHID_APDU);

	}

	@Override
	public void deleteByFIDUnderMF(byte[] FID, FileLevel level) throws AkisSWException, AkisCardException, AkisCIFException {
		// Delegates unchanged, so the command carries nothing that tells the MF apart from any
		// other current DF.
		deleteByFIDUnderDF(FID, level);
	}

	@Override
	public void deleteByFIDUnderDF(byte[] FID, FileLevel level) throws AkisSWException, AkisCardException, AkisCIFException {
		// P1 is 0x01 when the target is a DF and 0x02 for any other level; the two FID bytes are
		// the data, followed by a zero Le.
		byte p1 = (byte) (level == FileLevel.DF ? 0x01 : 0x02);
		final byte[] CHID_APDU = { 0x00, (byte) 0xE4, p1, 0x00, 0x02, FID[0], FID[1], 0x00 };
		sendCommand(CHID_APDU);
	}

	@Override
	public void deleteDFByName(byte[] name) throws AkisSWException, AkisCardException, AkisCIFException {
		final byte[] CHID_APDU = {};
		// Layout: 5-byte header, the name as data with Lc set to its length, and a trailing zero
		// Le. A 7-byte name gives a 13-byte command.
		byte[] command = new byte[5 + name.length + 1];
		CHID_APDU[4] = (byte) name.length;
		System.arraycopy(CHID_APDU, 0, command, 0, 5);
		System.arraycopy(name, 0, command, 5, name.length);
		command[command.length - 1] = 0x00;

		sendCommand(command);
	}

	@Override
	public void deleteByFIDPathFromMF(byte[] FID, FileLevel level) throws AkisSWException, AkisCardException, AkisCIFException {
		final byte[] CHID_APDU = {};

		// The whole FID array is sent as data, so several FIDs forming a path go concatenated; Lc
		// is the array length.
		byte[] command = new byte[5 + FID.length + 1];
		CHID_APDU[4] = (byte) FID.length;
		System.arraycopy(CHID_APDU, 0, command, 0, 5);
		System.arraycopy(FID, 0, command, 5, FID.length);
		command[command.length - 1] = 0x00;

		sendCommand(command);
	}

	@Override
	public void deleteByFIDPathFromDF(byte[] fidPath, FileLevel level) throws AkisSWException, AkisCardException, AkisCIFException {
		final byte[] CHID_APDU = {};
		byte[] command = new byte[5 + fidPath.length + 1];
		CHID_APDU[4] = (byte) fidPath.length;
		System.arraycopy(CHID_APDU, 0, command, 0, 5);
		System.arraycopy(fidPath, 0, command, 5, fidPath.length);
		command[command.length - 1] = 0x00;

		sendCommand(command);

	}

	@Override
	public void deleteByNamePathFromMF(byte[] name, FileLevel level) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void deleteByNamePathFromDF(byte[] name, FileLevel level) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void deleteParentDF() throws AkisSWException, AkisCardException, AkisCIFException {
		final byte[] CHID_APDU = {};
		sendCommand(CHID_APDU);

	}

	/*
	 * File selection (Dosya seçimi)
	 */

	@Override
	public FCI selectMF() throws AkisSWException, AkisCardException, AkisCIFException {
		// SELECT with P1 0x00 and the MF identifier 3F00 as data, ending with a zero Le so the
		// card answers with the FCI.
		final byte[] SLT_MF = {0x00, (byte) 0xA4, 0x00, 0x00, 0x02, 0x3F, 0x00, 0x00};

		ResponseAPDU aresponseAPDU = sendCommand(SLT_MF);

		byte[] data = aresponseAPDU.getData();

		// lastFCI is shared state. readBinaryFile(int, int) and ReadRecord take the file length
		// from it, so each select here refreshes it from the response before returning a new FCI.
		lastFCI.setFCI(data);
		return new FCI(data);
	}

	@Override
	public FCI selectFileUnderMF(byte[] id) throws AkisSWException, AkisCardException, AkisCIFException {
		final byte[] FIU_MF = {};
		// The two FID bytes fill the data field at offsets 5 and 6, right after the 5-byte header.
		FIU_MF[5] = id[0];
		FIU_MF[6] = id[1];
		ResponseAPDU aresponseAPDU = sendCommand(FIU_MF);
		byte[] data = aresponseAPDU.getData();
		lastFCI.setFCI(data);
		return new FCI(data);
	}

	@Override
	public FCI selectChildDF(byte[] id) throws AkisSWException, AkisCardException, AkisCIFException {
		final byte[] SLT_CDF = {};
		SLT_CDF[5] = id[0];
		SLT_CDF[6] = id[1];
		ResponseAPDU aresponseAPDU = sendCommand(SLT_CDF);
		byte[] data = aresponseAPDU.getData();
		lastFCI.setFCI(data);
		return new FCI(data);
	}

	@Override
	public FCI selectEFUnderDF(byte[] id) throws AkisSWException, AkisCardException, AkisCIFException {
		// P1 0x02 selects an EF under the current DF; the zero bytes at offsets 5 and 6 are
		// replaced by the FID.
		final byte[] SLT_EFI = {0x00, (byte) 0xA4, 0x02, 0x00, 0x02, 0x00, 0x00, 0x00};
		SLT_EFI[5] = id[0];
		SLT_EFI[6] = id[1];
		ResponseAPDU aresponseAPDU = sendCommand(SLT_EFI);
		byte[] data = aresponseAPDU.getData();
		lastFCI.setFCI(data);
		return new FCI(data);
	}

	@Override
	public FCI selectParentDF() throws AkisSWException, AkisCardException, AkisCIFException {
		final byte[] SLT_PRD = {};

		ResponseAPDU aresponseAPDU = sendCommand(SLT_PRD);

		byte[] data = aresponseAPDU.getData();
		lastFCI.setFCI(data);
		return new FCI(data);
	}

	@Override
	public FCI selectDFByName(byte[] name) throws AkisSWException, AkisCardException, AkisCIFException {
		// P1 0x04 selects by DF name; the template's zero Lc is overwritten with the name length
		// before the template is copied.
		final byte[] SEL_DF0 = {0x00, (byte) 0xA4, 0x04, 0x00, 0x00};

		byte[] command = new byte[5 + name.length + 1];
		SEL_DF0[4] = (byte) name.length;

		System.arraycopy(SEL_DF0, 0, command, 0, 5);
		System.arraycopy(name, 0, command, 5, name.length);
		command[command.length - 1] = 0;

		ResponseAPDU aresponseAPDU = sendCommand(command);

		byte[] data = aresponseAPDU.getData();
		lastFCI.setFCI(data);
		return new FCI(data);
	}

	@Override
	public FCI selectFromMFByPath(byte[] path) throws AkisSWException, AkisCardException, AkisCIFException {
		final byte[] SEL_MPA = {};

		// Same layout as selectDFByName: header, path bytes with Lc equal to their count, and a
		// zero Le.
		byte[] command = new byte[5 + path.length + 1];
		SEL_MPA[4] = (byte) path.length;

		System.arraycopy(SEL_MPA, 0, command, 0, 5);
		System.arraycopy(path, 0, command, 5, path.length);
		command[command.length - 1] = 0;

		ResponseAPDU aresponseAPDU = sendCommand(command);

		byte[] data = aresponseAPDU.getData();
		lastFCI.setFCI(data);
		return new FCI(data);
	}

	@Override
	public FCI selectFromDFByPath(byte[] path) throws AkisSWException, AkisCardException, AkisCIFException {
		final byte[] SEL_DPA = {};

		byte[] command = new byte[5 + path.length + 1];
		SEL_DPA[4] = (byte) path.length;

		System.arraycopy(SEL_DPA, 0, command, 0, 5);
		System.arraycopy(path, 0, command, 5, path.length);
		command[command.length - 1] = 0;

		ResponseAPDU aresponseAPDU = sendCommand(command);

		byte[] data = aresponseAPDU.getData();
		lastFCI.setFCI(data);
		return new FCI(data);
	}

	/*
	 * File reading (Dosya okuma)
	 */

	@Override
	public byte[] readFileBySelectingUnderActiveDF(byte[] id) throws AkisSWException, AkisCardException, AkisCIFException {
		byte[] readValue = null;
		FCI fci = selectEFUnderDF(id);
		// The size comes from the FCI that selectEFUnderDF returns, which also becomes lastFCI, so
		// readBinaryFile reads exactly the selected file. A length of zero or less returns null
		// without a read.
		final int length = fci.getFileLength();

		if (length > 0) {
			readValue = new byte[length];
			readValue = readBinaryFile(length);
		}
		return readValue;
	}

	@Override
	public byte[] readBinaryFile(int length) throws AkisSWException, AkisCardException, AkisCIFException {
		return readBinaryFile(0, length);
	}

	@Override
	public byte[] readBinaryFile(int startPos, int length) throws AkisSWException, AkisCardException, AkisCIFException {
		// The requested range is clamped to the file length in lastFCI, so a select must come
		// first. Example: file length 100, startPos 80 and length 50 give length 20.
		final int FileLength = lastFCI.getFileLength();
		byte[] readValue = null;
		if (FileLength < startPos + length) {
			length = FileLength - startPos;
		}

		// Offsets from 32768 up cannot go in P1-P2, where P1's top bit would signal SFI
		// addressing, so this path carries the offset in bytes 7 and 8 of the command data. The
		// choice rests on startPos + length, so any read whose end reaches 32768 takes this path
		// from its first chunk.
		if (startPos + length >= 32768) {
			readValue = new byte[length];

			byte[] RD_BINS;
			RD_BINS = new byte[] {};

			int dataToCopy = 0;
			int destPos = 0;

			while (length > 0) {
				final byte hSartPos = (byte) (startPos >> 8);
				final byte lStartPos = (byte) startPos;
				RD_BINS[7] = hSartPos;
				RD_BINS[8] = lStartPos;
				// At most 208 bytes are requested per command. The loop advances by the number of
				// bytes the card actually returned, so a short answer is followed by a request
				// from the new offset.
				RD_BINS[9] = (byte) (length > 208 ? 208 : length);
				ResponseAPDU temp = sendCommand(RD_BINS);
				dataToCopy = temp.getData().length; // copy every incoming data

				final byte[] data = temp.getData();

				// When the card returns more bytes than remain, only the remaining ones are
				// copied.
				if (length > dataToCopy) {
					System.arraycopy(data, 0, readValue, destPos, dataToCopy);
				} else {
					System.arraycopy(data, 0, readValue, destPos, length);
				}
				length -= dataToCopy;
				destPos += dataToCopy;
				startPos += dataToCopy;
			}
		} else if (length > 0) {
			readValue = new byte[length];

			byte[] RD_BINS;
			RD_BINS = new byte[] {0x00, (byte) 0xB0, 0x00, 0x00, 0x00};

			int dataToCopy = 0;
			int destPos = 0;

			while (length > 0) {
				// Offset high byte in P1 and low byte in P2; offsets here stay below 32768, so
				// P1's top bit stays clear. Example: a 500-byte read from 0 sends chunks of 208,
				// 208 and 84 at offsets 0, 208 and 416.
				RD_BINS[2] = (byte) ((0xff00 & startPos) >> 8);
				RD_BINS[3] = (byte) (0x00ff & startPos);
				RD_BINS[4] = (byte) (length > 208 ? 208 : length);
				ResponseAPDU temp = sendCommand(RD_BINS);
				dataToCopy = temp.getData().length; // copy every incoming data

				final byte[] data = temp.getData();

				if (length > dataToCopy) {
					System.arraycopy(data, 0, readValue, destPos, dataToCopy);
				} else {
					System.arraycopy(data, 0, readValue, destPos, length);
				}
				length -= dataToCopy;
				destPos += dataToCopy;
				startPos += dataToCopy;
			}
		}

		return readValue;

	}

	@Override
	public byte[] readBinaryFile(int start, int length, byte sfi) throws AkisSWException, AkisCardException, AkisCIFException {
		// SFI goes in the second byte with a zero first byte, the form the short path of
		// readBinaryFile(int, int, byte[]) requires.
		byte[] p1p2 = new byte[] { 0, 0 };
		p1p2[1] = sfi;

		return readBinaryFile(start, length, p1p2);
	}

	@Override
	public byte[] readBinaryFile(int offset, int length, byte[] p1p2) throws AkisSWException, AkisCardException, AkisCIFException {
		byte[] readValue = null;

		// Here only the length picks the extended path; p1p2 is copied unchanged into P1-P2 and
		// the offset goes into bytes 7 and 8 of the command data.
		if (length >= 32768) {
			readValue = new byte[length];

			byte[] RD_BINS;
			RD_BINS = new byte[] {};
			RD_BINS[2] = p1p2[0];
			RD_BINS[3] = p1p2[1];

			int dataToCopy = 0;
			int destPos = 0;

			while (length > 0) {
				final byte hSartPos = (byte) (offset >> 8);
				final byte lStartPos = (byte) offset;
				RD_BINS[7] = hSartPos;
				RD_BINS[8] = lStartPos;
				RD_BINS[9] = (byte) (length > 208 ? 208 : length);
				ResponseAPDU temp = sendCommand(RD_BINS);
				dataToCopy = temp.getData().length; // copy every incoming data

				final byte[] data = temp.getData();

				if (length > dataToCopy) {
					System.arraycopy(data, 0, readValue, destPos, dataToCopy);
				} else {
					System.arraycopy(data, 0, readValue, destPos, length);
				}
				length -= dataToCopy;
				destPos += dataToCopy;
				offset += dataToCopy;
			}
		} else if (length > 0) {
			// In the short form the first p1p2 byte must be zero and the SFI must fit in five
			// bits, because P1 becomes 0x80 | SFI to mark SFI addressing.
			if (p1p2[0] != 0 || (p1p2[1] & 0xE0) != 0) {
				throw new AkisCIFException("Invalid parameter");
			}
			readValue = new byte[length];

			byte[] RD_BINS = new byte[] {};

			int dataToCopy = 0;
			int destPos = 0;

			while (length > 0) {
				RD_BINS[2] = (byte) (0x80 | p1p2[1]);
				// With SFI addressing P2 holds the offset, so only its low byte is sent and this
				// path reaches offsets 0 to 255 only.
				RD_BINS[3] = (byte) offset;
				RD_BINS[4] = (byte) (length > 208 ? 208 : length);
				ResponseAPDU temp = sendCommand(RD_BINS);
				dataToCopy = temp.getData().length; // copy every incoming data

				final byte[] data = temp.getData();

				if (length > dataToCopy) {
					System.arraycopy(data, 0, readValue, destPos, dataToCopy);
				} else {
					System.arraycopy(data, 0, readValue, destPos, length);
				}
				length -= dataToCopy;
				destPos += dataToCopy;
				offset += dataToCopy;
			}
		}

		return readValue;
	}

	@Override
	public byte[] readRecordFile(byte recordNumber) throws AkisSWException, AkisCardException, AkisCIFException {
		return ReadRecord(recordNumber, (byte) 0);
	}

	@Override
	public byte[] readRecordFile(byte recordNumber, byte sfi) throws AkisSWException, AkisCardException, AkisCIFException {
		return ReadRecord(recordNumber, sfi);
	}

	protected byte[] ReadRecord(byte recordNumber, byte sfi) throws AkisSWException, AkisCardException, AkisCIFException {
		byte[] readVal = null;

		// A nonzero record number reads just that record. P2 = sfi << 3 | 4 puts the SFI in the
		// top five bits and 100 in the low three, meaning P1 is a record number. Example: SFI 2
		// gives P2 0x14, and SFI 0 addresses the current EF.
		if (recordNumber != 0) {
			readVal = A_ReadRecord(recordNumber, (byte) (sfi << 3 | 4));
		} else {
			// Record number 0 reads the whole file: records 1, 2, ... are fetched and concatenated
			// until their total reaches the length in lastFCI, so this relies on a preceding
			// select.
			final int length = lastFCI.getFileLength();
			readVal = new byte[length];
			int tot = 0;
			recordNumber = 1;

			while (tot < length) {
				byte[] recIdx = A_ReadRecord((byte) recordNumber, (byte) (4 | (sfi << 3)));
				System.arraycopy(recIdx, 0, readVal, tot, recIdx.length);
				tot += recIdx.length;
				recordNumber++;
			}
		}

		return readVal;
	}

	protected byte[] A_ReadRecord(byte recordNumber, byte p2) throws AkisSWException, AkisCardException, AkisCIFException {
		byte RD_BINS[] = {};

		RD_BINS[2] = recordNumber;

		RD_BINS[3] = p2;

		ResponseAPDU temp = sendCommand(RD_BINS);

		byte[] responseData = new byte[temp.getData().length];
		// getData returns the response body without the two status word bytes.
		responseData = temp.getData();

		return responseData;
	}

	/*
	 * File updating (Dosya güncelleme)
	 */

	@Override
	public void updateBinaryFile(byte[] data) throws AkisSWException, AkisCardException, AkisCIFException {
		updateBinaryFile(data, 0);
	}

	@Override
	public void updateBinaryFile(byte[] data, int pos) throws AkisSWException, AkisCardException, AkisCIFException {
		int length = data.length;

		// Same split as reading: when pos + length reaches 32768 the offset goes into command data
		// bytes 7 and 8, and each chunk holds at most 190 bytes.
		if (pos + length >= 32768) {
			int dataToCopy = 0;

			byte[] command;
			command = new byte[] {};

			while (length > 0) {
				final byte hSartPos = (byte) (pos >> 8);
				final byte lStartPos = (byte) pos;
				command[7] = hSartPos;
				command[8] = lStartPos;
				int chunkLength = length > 190 ? 190 : length;
				command[10] = (byte) chunkLength;
				// Lc covers the six data bytes before the chunk plus the chunk, 11 + chunkLength -
				// 5. Example: a 190-byte chunk gives Lc 196 and a 201-byte command.
				command[4] = (byte) (11 + chunkLength - 5);

				byte[] sendCommand = new byte[11 + chunkLength];
				System.arraycopy(command, 0, sendCommand, 0, 11);
				System.arraycopy(data, dataToCopy, sendCommand, 11, chunkLength);

				sendCommand(sendCommand);
				length -= chunkLength;
				dataToCopy += chunkLength;
				pos += chunkLength;
			}

		} else if (length > 0) {
			int dataToCopy = 0;

			byte[] command;
			command = new byte[] {};

			while (length > 0) {
				command[2] = (byte) ((0xff00 & pos) >> 8);
				command[3] = (byte) (0x00ff & pos);
				// In the short form each chunk holds at most 196 bytes, with the offset in P1-P2.
				// Example: 400 bytes from offset 0 go as 196, 196 and 8 at offsets 0, 196 and 392.
				int chunkLength = length > 196 ? 196 : length;
				command[4] = (byte) chunkLength;

				byte[] sendCommand = new byte[chunkLength + 5];
				System.arraycopy(command, 0, sendCommand, 0, 5);
				System.arraycopy(data, dataToCopy, sendCommand, 5, chunkLength);

				sendCommand(sendCommand);
				length -= chunkLength;
				dataToCopy += chunkLength;
				pos += chunkLength;
			}
		}
	}

	@Override
	public void updateBinaryFile(byte[] data, int pos, byte sfi) throws AkisSWException, AkisCardException, AkisCIFException {
		// SFI in the second byte and zero in the first, as the short path of
		// updateBinaryFile(byte[], int, byte[]) requires.
		byte[] p1p2 = new byte[] { 0, 0 };
		p1p2[1] = sfi;
		updateBinaryFile(data, pos, p1p2);
	}

	@Override
	public void updateBinaryFile(byte[] data, int pos, byte p1p2[]) throws AkisSWException, AkisCardException, AkisCIFException {
		int length = data.length;

		// Only the data length picks the extended form here; p1p2 is copied unchanged into P1-P2
		// on every chunk.
		if (length >= 32768) {
			int dataToCopy = 0;

			byte[] command;
			command = new byte[] {};

			while (length > 0) {
				command[2] = p1p2[0];
				command[3] = p1p2[1];
				final byte hSartPos = (byte) (pos >> 8);
				final byte lStartPos = (byte) pos;
				command[7] = hSartPos;
				command[8] = lStartPos;
				int chunkLength = length > 190 ? 190 : length;
				command[10] = (byte) chunkLength;
				command[4] = (byte) (11 + chunkLength - 5);

				byte[] sendCommand = new byte[11 + chunkLength];
				System.arraycopy(command, 0, sendCommand, 0, 11);
				System.arraycopy(data, dataToCopy, sendCommand, 11, chunkLength);

				sendCommand(sendCommand);
				length -= chunkLength;
				dataToCopy += chunkLength;
				pos += chunkLength;
			}
		} else if (length > 0) {
			int dataToCopy = 0;

			byte[] command;
			command = new byte[] {};

			// Short form: the first p1p2 byte must be zero and the SFI at most 31. P1 becomes 0x80
			// | SFI, and P2 carries only the low byte of pos.
			if (p1p2[0] != 0 || (p1p2[1] & 0xE0) != 0) {
				throw new AkisCIFException("Invalid parameter");
			}

			while (length > 0) {
				command[2] = (byte) (0x80 | p1p2[1]);
				command[3] = (byte) (pos);
				int chunkLength = length > 196 ? 196 : length;
				command[4] = (byte) chunkLength;

				byte[] sendCommand = new byte[chunkLength + 5];
				System.arraycopy(command, 0, sendCommand, 0, 5);
				System.arraycopy(data, dataToCopy, sendCommand, 5, chunkLength);

				sendCommand(sendCommand);
				length -= chunkLength;
				dataToCopy += chunkLength;
				pos += chunkLength;
			}
		}

	}

	@Override
	public void updateRecordFile(byte recordNumber, byte[] data) throws AkisSWException, AkisCardException, AkisCIFException {
		UpdateRecord(recordNumber, data, (byte) 0);
	}

	@Override
	public void updateRecordFile(byte recordNumber, byte[] data, byte sfi) throws AkisSWException, AkisCardException, AkisCIFException {
		UpdateRecord(recordNumber, data, sfi);
	}

	protected void UpdateRecord(byte recordNumber, byte[] Hdata, byte sfi) throws AkisCIFException, AkisSWException, AkisCardException {
		byte RD_BINS[] = {};

		// The whole record goes in one command with Lc equal to its length, so a record must fit
		// what one length byte can state.
		if (Hdata == null) {
			throw new AkisCIFException("Invalid parameter");
		}

		RD_BINS[2] = recordNumber;
		// Same P2 coding as ReadRecord: SFI in the top five bits and 100 meaning P1 is the record
		// number.
		RD_BINS[3] = (byte) (sfi << 3 | 4);
		RD_BINS[4] = (byte) Hdata.length;

		byte[] sendCommand = new byte[5 + Hdata.length];
		System.arraycopy(RD_BINS, 0, sendCommand, 0, 5);
		System.arraycopy(Hdata, 0, sendCommand, 5, Hdata.length);

		sendCommand(sendCommand);
	}

	@Override
	public void appendRecordFile(byte[] Hdata) throws AkisSWException, AkisCardException, AkisCIFException {
		AppendRecord(Hdata, (byte) 0);
	}

	@Override
	public void appendRecordFile(byte[] Hdata, byte sfi) throws AkisSWException, AkisCardException, AkisCIFException {
		AppendRecord(Hdata, sfi);
	}

	protected void AppendRecord(byte[] Hdata, byte sfi) throws AkisCIFException, AkisSWException, AkisCardException {
		byte RD_BINS[] = {};

		if (Hdata == null) {
			throw new AkisCIFException("Invalid parameter");
		}

		// P2 carries only the SFI shifted into the top five bits with the low bits zero; SFI 0
		// addresses the current EF.
		RD_BINS[3] = (byte) (sfi << 3);
		RD_BINS[4] = (byte) Hdata.length;

		byte[] sendCommand = new byte[5 + Hdata.length];

		System.arraycopy(RD_BINS, 0, sendCommand, 0, 5);
		System.arraycopy(Hdata, 0, sendCommand, 5, Hdata.length);

		sendCommand(sendCommand);
	}

	/*
	 * File erasing (Dosya silme)
	 */

	@Override
	public void eraseBinaryFile() throws AkisSWException, AkisCardException, AkisCIFException {
		eraseBinaryFile(0);
	}

	@Override
	public void eraseBinaryFile(int offset) throws AkisSWException, AkisCardException, AkisCIFException {
		// Length 0 makes eraseBinaryFile(int, int) send the form without an end offset.
		eraseBinaryFile(offset, 0);
	}

	@Override
	public void eraseBinaryFile(int startPos, int length) throws AkisSWException, AkisCardException, AkisCIFException {
		// The command carries the end offset start + length rather than a length. Example: start
		// 16 and length 300 give 316.
		int endPoint = startPos + length;

		if (startPos >= 32768) {
			byte[] RD_BINS = {};
			byte[] ER_TOT = {};

			// For V22_UEKAE_INF and V22_UEKAE_NXP both templates get class byte 0x80.
			if (version == Version.V22_UEKAE_INF || version == Version.V22_UEKAE_NXP) {
				RD_BINS[0] = (byte) 0x80;
				ER_TOT[0] = (byte) 0x80;
			}

			// With length 0 only the start offset is sent; otherwise the end offset is added too.
			if (length == 0) {
				final byte hSartPos = (byte) (startPos >> 8);
				final byte lStartPos = (byte) startPos;
				RD_BINS[7] = hSartPos;
				RD_BINS[8] = lStartPos;
				sendCommand(RD_BINS);
			} else {
				final byte hSartPos = (byte) (startPos >> 8);
				final byte lStartPos = (byte) startPos;
				ER_TOT[7] = hSartPos;
				ER_TOT[8] = lStartPos;
				ER_TOT[11] = (byte) (endPoint >> 8);
				ER_TOT[12] = (byte) endPoint;
				sendCommand(ER_TOT);
			}
		} else if (startPos >= 0) {
			byte[] RD_BINS = {};
			byte[] ER_TOT = {};

			if (version == Version.V22_UEKAE_INF || version == Version.V22_UEKAE_NXP) {
				RD_BINS[0] = (byte) 0x80;
				ER_TOT[0] = (byte) 0x80;
			}

			if (length == 0) {
				RD_BINS[2] = (byte) ((0xff00 & startPos) >> 8);
				RD_BINS[3] = (byte) (0x00ff & startPos);
				sendCommand(RD_BINS);
			} else {
				ER_TOT[2] = (byte) ((0xff00 & startPos) >> 8);
				ER_TOT[3] = (byte) (0x00ff & startPos);

				// The end offset takes one data byte up to 255 and two big-endian bytes above,
				// with Lc at index 4 set to match. Example: end 316 gives Lc 2 and data 0x01 0x3C.
				if (endPoint <= 255) {
					ER_TOT[4] = 0x01;
					ER_TOT[5] = (byte) endPoint;
				} else {
					ER_TOT[4] = 0x02;
					ER_TOT[5] = (byte) (endPoint >> 8);
					ER_TOT[6] = (byte) endPoint;
				}
				sendCommand(ER_TOT);
			}
		}
	}

	@Override
	public void eraseBinaryFile(int startPos, int length, byte sfi) throws AkisSWException, AkisCardException, AkisCIFException {
		// The SFI form packs the SFI into the second P1-P2 byte with a zero first byte.
		eraseBinaryFile(startPos, length, new byte[] { 0x00, sfi });
	}

	@Override
	public void eraseBinaryFile(int startPos, int length, byte p1p2[]) throws AkisCIFException, AkisSWException, AkisCardException {
		int end = length + startPos;

		if (p1p2 == null) {
			throw new AkisCIFException("Invalid parameter");
		}

		if (startPos >= 32768) {
			// Extended form: P1-P2 come straight from p1p2, the start offset goes into bytes 7-8
			// and the end offset into bytes 11-12 of this fixed template.
			byte[] ER_TOT = { (byte) 0x80, (byte) 0x0F, 0, 0, 0x04, 0x54, 0x02, 0, 0, 0x54, 0x02, 0,
					0, 0 };

			if (version == Version.V22_UEKAE_INF || version == Version.V22_UEKAE_NXP) {
				ER_TOT[0] = (byte) 0x80;
			}

			ER_TOT[2] = p1p2[0];
			ER_TOT[3] = p1p2[1];
			final byte hSartPos = (byte) (startPos >> 8);
			final byte lStartPos = (byte) (startPos);
			ER_TOT[7] = hSartPos;
			ER_TOT[8] = lStartPos;
			ER_TOT[11] = (byte) (end >> 8);
			ER_TOT[12] = (byte) end;
			sendCommand(ER_TOT);
		} else if (startPos >= 0) {
			// Short form requires a zero first byte and an SFI of at most 31. P1 becomes 0x80 |
			// SFI and P2 holds only the low byte of startPos.
			if (p1p2[0] != 0 || (p1p2[1] & 0xE0) != 0) {
				throw new AkisCIFException("Invalid parameter");
			}
			byte[] ER_TOT = {};

			if (version == Version.V22_UEKAE_INF || version == Version.V22_UEKAE_NXP) {
				ER_TOT[0] = (byte) 0x80;
			}

			ER_TOT[2] = (byte) (0x80 | p1p2[1]);
			ER_TOT[3] = (byte) (0x00ff & startPos);

			if (end <= 255) {
				ER_TOT[4] = 0x01;
				ER_TOT[5] = (byte) end;
			} else {
				ER_TOT[4] = 0x02;
				ER_TOT[5] = (byte) (end >> 8);
				ER_TOT[6] = (byte) end;
			}
			sendCommand(ER_TOT);
		}
	}

	@Override
	public void closeEF() {
		throw new UnsupportedVersionException();
	}

	/*
	 * Utility (Yardımcı komutlar)
	 */

	@Override
	public List<FCI> dirV2() throws AkisSWException, AkisCardException, AkisCIFException {
		List<FCI> fcis = new ArrayList<FCI>();

		byte[] GET_DIR = {};

		ResponseAPDU aresponseAPDU = sendCommand(GET_DIR);
		byte[] data = null;
		// Only a 9000 status keeps the response data; otherwise data stays null and the next check
		// throws.
		if (aresponseAPDU.getSW() == 0x9000) {
			data = aresponseAPDU.getData();
		}

		if (data == null || data.length == 0) {
			throw new AkisCIFException("Get Directory command returns NULL.");
		}

		// The first byte of the first response is the entry count; entries 1 to that count are
		// then fetched one by one, with the index in P2 and each response parsed as an FCI.
		byte fileCount = data[0];

		for (int i = 1; i <= fileCount; i++) {
			GET_DIR[3] = (byte) i;
			ResponseAPDU resp = sendCommand(GET_DIR);
			if (resp.getSW() == 0x9000) {
				data = resp.getData();
			}
			if (data == null || data.length == 0) {
				throw new AkisCIFException("Get Directory command returns NULL.");
			}
			fcis.add(new FCI(data));
		}

		return fcis;
	}

	@Override
	public int getMaxKeyID() {
		throw new UnsupportedVersionException();
	}

	@Override
	public int getPinRemainingUsageCount() throws AkisSWException, AkisCardException, AkisCIFException {
		ResponseAPDU aapduResp = sendCommand(new byte[] {});
		// Returns byte 8 of the full response, status word included, as a signed value.
		return aapduResp.getBytes()[0x08];
	}

	@Override
	public AkisKey[] getKeyInfos() {
		throw new UnsupportedVersionException();
	}

	@Override
	public byte[] getPublicExponent(byte keyID) {
		throw new UnsupportedVersionException();
	}

	@Override
	public byte[] getModulus(byte keyID) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void writePrivateKey(RSAKeyFields rsaKeyParams, int modsize) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void writePublicKey(RSAKeyFields rsaKeyParams, int modsize) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void writeBACKey(byte[] key, byte keyID, byte cls) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void deleteKey(int keyID) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void deleteKey(int keyID, byte classID) throws AkisCIFException, AkisSWException, AkisCardException {
		// keyID must be 0x90, 0xA0 or 0x8A, the values readPrivateKey, readPublicKey and
		// readSymmetricKey put after 0xBF in their requests. Here too it follows 0xBF, with
		// classID as the last data byte.
		if (keyID != 0x90 && keyID != 0xA0 && keyID != 0x8A) {
			throw new AkisCIFException("Invalid parameter");
		}

		final byte command[] = new byte[] { (byte) 0x80, 0x1E, 0, 0, 3, (byte) 0xBF, (byte) keyID, classID };
		sendCommand(command);
	}

	@Override
	public void writePublicKey(RSAKey pk) throws AkisSWException, AkisCardException, AkisCIFException {

		// The two header lists go first, the false variant and then the true one, and then each
		// field is written with its own putDataSDO call. Tags 0x20 and 0x4C are written only when
		// the key reports them present.
		putDataSDO(pk.CreateSDOHeaderList(KeyType.PUBLIC_RSA, false));
		putDataSDO(pk.CreateSDOHeaderList(KeyType.PUBLIC_RSA, true));
		putDataSDO(pk.SDOUpdate(KeyType.PUBLIC_RSA, 0x81));
		putDataSDO(pk.SDOUpdate(KeyType.PUBLIC_RSA, 0x82));

		if (pk.isCHRExists()) {
			putDataSDO(pk.SDOUpdate(KeyType.PUBLIC_RSA, 0x20));
		}
		if (pk.isCHAExists()) {
			putDataSDO(pk.SDOUpdate(KeyType.PUBLIC_RSA, 0x4C));
		}
	}

	@Override
	public void updatePublicKey(RSAKey pk) throws AkisSWException, AkisCardException, AkisCIFException {
		// The read result is discarded, but the read runs before any write, so an exception from
		// it stops the update. Unlike writePublicKey, only the true header list is sent.
		readPublicKey(pk.header.keyID);
		putDataSDO(pk.CreateSDOHeaderList(KeyType.PUBLIC_RSA, true));
		putDataSDO(pk.SDOUpdate(KeyType.PUBLIC_RSA, 0x81));
		putDataSDO(pk.SDOUpdate(KeyType.PUBLIC_RSA, 0x82));

		if (pk.isCHRExists()) {
			putDataSDO(pk.SDOUpdate(KeyType.PUBLIC_RSA, 0x20));
		}

		if (pk.isCHAExists()) {
			putDataSDO(pk.SDOUpdate(KeyType.PUBLIC_RSA, 0x4C));
		}
	}

	@Override
	public void writePrivateKey(RSAKey pk) throws AkisSWException, AkisCardException, AkisCIFException {

		// Same order as writePublicKey: both header lists, then the fields 0x92 to 0x96 and 0x81,
		// one command each.
		putDataSDO(pk.CreateSDOHeaderList(KeyType.PRIVATE_RSA, false));
		putDataSDO(pk.CreateSDOHeaderList(KeyType.PRIVATE_RSA, true));
		putDataSDO(pk.SDOUpdate(KeyType.PRIVATE_RSA, 0x92));
		putDataSDO(pk.SDOUpdate(KeyType.PRIVATE_RSA, 0x93));
		putDataSDO(pk.SDOUpdate(KeyType.PRIVATE_RSA, 0x94));
		putDataSDO(pk.SDOUpdate(KeyType.PRIVATE_RSA, 0x95));
		putDataSDO(pk.SDOUpdate(KeyType.PRIVATE_RSA, 0x96));
		putDataSDO(pk.SDOUpdate(KeyType.PRIVATE_RSA, 0x81));

	}

	@Override
	public void updatePrivateKey(RSAKey pk) throws AkisSWException, AkisCardException, AkisCIFException {
		// Reads the existing header first and discards it, then writes only the true header list
		// before the fields.
		readPrivateKey(pk.header.keyID);
		putDataSDO(pk.CreateSDOHeaderList(KeyType.PRIVATE_RSA, true));
		putDataSDO(pk.SDOUpdate(KeyType.PRIVATE_RSA, 0x92));
		putDataSDO(pk.SDOUpdate(KeyType.PRIVATE_RSA, 0x93));
		putDataSDO(pk.SDOUpdate(KeyType.PRIVATE_RSA, 0x94));
		putDataSDO(pk.SDOUpdate(KeyType.PRIVATE_RSA, 0x95));
		putDataSDO(pk.SDOUpdate(KeyType.PRIVATE_RSA, 0x96));
		putDataSDO(pk.SDOUpdate(KeyType.PRIVATE_RSA, 0x81));
	}

	@Override
	public void writeSymmetricKey(SymmetricKey sk) throws AkisSWException, AkisCardException, AkisCIFException {
		// Header lists first, then field 0x91 before field 0x90.
		putDataSDO(sk.CreateSDOHeaderList(KeyType.SYMMETRIC, false));
		putDataSDO(sk.CreateSDOHeaderList(KeyType.SYMMETRIC, true));
		putDataSDO(sk.SDOUpdate(0x91));
		putDataSDO(sk.SDOUpdate(0x90));
	}

	@Override
	public void updateSymmetricKey(SymmetricKey sk) throws AkisSWException, AkisCardException, AkisCIFException {
		// Same pattern as the other updates: read and discard, true header list, then the fields.
		readSymmetricKey(sk.header.keyID);
		putDataSDO(sk.CreateSDOHeaderList(KeyType.SYMMETRIC, true));
		putDataSDO(sk.SDOUpdate(0x91));
		putDataSDO(sk.SDOUpdate(0x90));
	}

	@Override
	public void writePIN(PIN pin) throws AkisSWException, AkisCardException, AkisCIFException {
		// Both header lists, then the PIN value object, each as a separate putDataSDO call.
		putDataSDO(pin.CreateSDOHeaderList(false));
		putDataSDO(pin.CreateSDOHeaderList(true));
		putDataSDO(pin.SDOUpdate());
	}

	@Override
	public RSAKey readPublicKey(byte keyID) throws AkisSWException, AkisCardException, AkisCIFException {
		// Request header list with keyID in its fifth byte and 0xA0 after 0xBF.
		byte[] ADET = new byte[] { 0x4D, 0x06, (byte) 0xBF, (byte) 0xA0, keyID, 0x02,
				(byte) 0xA0, (byte) 0x80 };
		byte[] ANUM = new byte[] {};
		byte[] EXPO = new byte[] {};
		byte[] CHR = new byte[] {};
		RSAKey keyPub = new RSAKey();
		boolean isCHRExist = true;

		keyPub.header.keyID = keyID;
		// Each getDataSDO response is fed to CreateKeyFromSDO on the same RSAKey, which builds the
		// key up one object at a time.
		keyPub.CreateKeyFromSDO(getDataSDO(ADET));
		keyPub.CreateKeyFromSDO(getDataSDO(ANUM));
		ANUM[9] = (byte) 0x82;
		keyPub.CreateKeyFromSDO(getDataSDO(ANUM));
		byte[] sdoData = getDataSDO(EXPO);
		keyPub.CreateKeyFromSDO(sdoData);

		// The last object is optional: an AkisCIFException from its read marks it absent and the
		// key is returned without it, while other exceptions propagate.
		try {
			sdoData = getDataSDO(CHR);
		} catch (AkisCIFException e) {
			isCHRExist = false;
		}
		if (isCHRExist) {
			keyPub.CreateKeyFromSDO(sdoData);
		}
		return keyPub;
	}

	@Override
	public RSAKey readPrivateKey(byte keyID) throws AkisSWException, AkisCardException, AkisCIFException {
		RSAKey keyPriv = new RSAKey();
		// Only the header is read, so the returned key holds no key material.
		keyPriv.header = readHeader(keyID, (byte) 0x90);
		return keyPriv;
	}

	protected SDOHeader readHeader(byte keyID, byte parameter) throws AkisSWException, AkisCardException, AkisCIFException {
		// Request header list with parameter after 0xBF and keyID after that. Callers pass 0x90
		// from readPrivateKey, 0x8A from readSymmetricKey and 0x81 from readPIN.
		byte[] header = new byte[] { 0x4D, 0x06, (byte) 0xBF, parameter, keyID, 0x02,
				(byte) 0xA0, (byte) 0x80 };
		SDOHeader h = new SDOHeader();
		h.keyID = keyID;
		h.CreateHeaderFromSDO(getDataSDO(header));
		return h;
	}

	@Override
	public SymmetricKey readSymmetricKey(byte keyID) throws AkisSWException, AkisCardException, AkisCIFException {
		SymmetricKey keySymm = new SymmetricKey();
		keySymm.header = readHeader(keyID, (byte) 0x8A);
		return keySymm;
	}

	@Override
	public PIN readPIN(byte pinID) throws AkisSWException, AkisCardException, AkisCIFException {
		byte[] header = new byte[] {};
		PIN pin = new PIN();
		// Header first, then a second getDataSDO whose data is fed to CreateKeyFromSDO.
		pin.header = readHeader(pinID, (byte) 0x81);

		pin.CreateKeyFromSDO(getDataSDO(header));

		return pin;
	}

	@Override
	public void deactivateObject(int objectID, byte classID) throws AkisCIFException, AkisCardException, AkisSWException {
		// Only checks presence through queryObject: an absent object throws, and a present one
		// leaves the method without a further command.
		if (!queryObject(objectID, classID)) {
			throw new AkisCIFException("Object is not present.");
		}
	}

	@Override
	public boolean queryObject(int objectID, byte classID) throws AkisCardException, AkisCIFException, AkisSWException {
		byte[] command = {};
		try {
			// Any reply that does not throw counts as present, and a 6982 status also ends in true
			// because it falls through to the final return.
			sendCommand(command);
		} catch (AkisSWException e) {
			// 6A88: referenced object not found
			if (e.mAkisErrorCode == 0x6A88L) {
				return false;
			} else if (e.mAkisErrorCode != 0x6982L) {
				// 6982: object exists but authorization is needed
				throw e;
			}
		}
		return true;
	}

	protected void putDataSDO(byte[] cmdData) throws AkisSWException, AkisCardException, AkisCIFException {
		byte[] sdoHeader = {};
		// Payloads over 196 bytes go in 196-byte chunks, each with the first four header bytes and
		// its own Lc. Example: 400 bytes go as 196, 196 and 8, with the chaining bit on the first
		// two only.
		if (cmdData.length > 196) {
			int l = cmdData.length;
			int startPos = 0;

			do {
				int currLength = l > 196 ? 196 : l;

				byte[] sdoTemp = new byte[5 + currLength];
				System.arraycopy(sdoHeader, 0, sdoTemp, 0, 4);
				sdoTemp[4] = (byte) currLength;

				System.arraycopy(cmdData, startPos, sdoTemp, 5, currLength);
				if (l > 196) {
					// 0x10 in the class byte is the ISO 7816 command-chaining bit. It is tested
					// before l shrinks, so the final chunk goes without it.
					sdoTemp[0] |= 0x10;
				}

				sendCommand(sdoTemp);
				// l drops by 196 even when the chunk was shorter, which only happens on the last
				// pass and ends the loop.
				l -= 196;
				startPos += currLength;
			} while (l > 0);
		} else {
			// Short payloads go as one command with Lc equal to the payload length and no Le.
			byte[] sdoTemp = new byte[5 + cmdData.length];
			sdoTemp[4] = (byte) cmdData.length;
			System.arraycopy(sdoHeader, 0, sdoTemp, 0, 4);
			System.arraycopy(cmdData, 0, sdoTemp, 5, cmdData.length);

			sendCommand(sdoTemp);
		}
	}

	protected byte[] getDataSDO(byte[] cmdData) throws AkisSWException, AkisCardException, AkisCIFException {
		byte[] sdoHeader = {};

		// Request layout: 5-byte header, cmdData with Lc equal to its length, and a zero Le, so
		// cmdData must fit one length byte.
		byte[] sdoTemp = new byte[5 + cmdData.length + 1];
		System.arraycopy(sdoHeader, 0, sdoTemp, 0, 5);
		sdoTemp[4] = (byte) cmdData.length;
		System.arraycopy(cmdData, 0, sdoTemp, 5, cmdData.length);
		sdoTemp[5 + cmdData.length] = 0x00;

		ResponseAPDU returnBuff = sendCommand(sdoTemp);

		return returnBuff.getData();
	}

	@Override
	public RSAKey genKeyPair(int modlen, byte[] publicExponent, ARR accessRights, byte keyID) throws AkisCIFException, AkisSWException, AkisCardException {
		// 512-byte buffer for the rebuilt public key SDO; the three prefix bytes, the BER length
		// and the response body must fit in it.
		byte[] sendBuff = new byte[256 * 2];

		byte[] TLV = new byte[modlen];
		byte[] unused = new byte[modlen / 2];

		byte[] header = {};

		// Both keys share one header built from keyID and accessRights.
		SDOHeader createSDOHeader = new SDOHeader(keyID, null, 0, 0, 0, 0, accessRights, null, null);

		RSAKey pubKey = new RSAKey(createSDOHeader, TLV, publicExponent, null, (byte) 0);

		RSAKey prvKey = new RSAKey(createSDOHeader, unused, unused, unused, unused, unused, TLV);

		// The public key's header lists and field 0x82 are written, then the private key's header
		// lists, all before the command whose response body holds the public key data.
		putDataSDO(pubKey.CreateSDOHeaderList(KeyType.PUBLIC_RSA, false));
		putDataSDO(pubKey.CreateSDOHeaderList(KeyType.PUBLIC_RSA, true));
		putDataSDO(pubKey.SDOUpdate(KeyType.PUBLIC_RSA, 0x82));
		putDataSDO(prvKey.CreateSDOHeaderList(KeyType.PRIVATE_RSA, false));
		putDataSDO(prvKey.CreateSDOHeaderList(KeyType.PRIVATE_RSA, true));

		ResponseAPDU intTez = sendCommand(header);
		byte[] rawData = intTez.getData();
		byte[] berLen = Conversions.GetBerLen(rawData.length);

		// The response body is wrapped as 0xBF 0xA0 keyID, its BER length and the body itself, so
		// that CreateKeyFromSDO receives it in SDO form.
		sendBuff[0] = (byte) 0xBF;
		sendBuff[1] = (byte) 0xA0;
		sendBuff[2] = keyID;
		System.arraycopy(berLen, 0, sendBuff, 3, berLen.length);

		int buffSize = 3 + berLen.length;
		System.arraycopy(rawData, 0, sendBuff, buffSize, rawData.length);
		buffSize += rawData.length;

		// Trims the buffer to the bytes actually written.
		byte[] buff = new byte[buffSize];
		System.arraycopy(sendBuff, 0, buff, 0, buffSize);

		pubKey.CreateKeyFromSDO(buff);
		return pubKey;
	}

	@Override
	public RSAKey genKeyPair(SDOHeader keyHeader, SDOHeader header, int modlen, byte[] publicExponent) throws AkisCIFException, AkisSWException, AkisCardException {
		// Both headers must name the same key; a mismatch throws an unchecked RuntimeException
		// before any command is sent.
		if (keyHeader.keyID != header.keyID) {
			throw new RuntimeException("Key ID mismatch in headers!");
		}

		byte[] sendBuff = new byte[256 * 2];

		byte[] TLV = new byte[modlen];
		byte[] unused = new byte[modlen / 2];

		byte[] command = {};

		// Unlike the other overload, the public key uses header and the private key uses
		// keyHeader.
		RSAKey pubKey = new RSAKey(header, TLV, publicExponent, null, (byte) 0);

		RSAKey prvKey = new RSAKey(keyHeader, unused, unused, unused, unused, unused, TLV);
		// Generate Key Pair
		putDataSDO(pubKey.CreateSDOHeaderList(KeyType.PUBLIC_RSA, false));
		putDataSDO(pubKey.CreateSDOHeaderList(KeyType.PUBLIC_RSA, true));
		putDataSDO(pubKey.SDOUpdate(KeyType.PUBLIC_RSA, 0x82));
		putDataSDO(prvKey.CreateSDOHeaderList(KeyType.PRIVATE_RSA, false));
		putDataSDO(prvKey.CreateSDOHeaderList(KeyType.PRIVATE_RSA, true));

		ResponseAPDU intTez = sendCommand(command);

		byte[] rawData = intTez.getData();
		byte[] berLength = Conversions.GetBerLen(rawData.length);

		sendBuff[0] = (byte) 0xBF;
		sendBuff[1] = (byte) 0xA0;
		// keyHeader.keyID, equal to header.keyID by the check above, fills the prefix.
		sendBuff[2] = keyHeader.keyID;
		System.arraycopy(berLength, 0, sendBuff, 3, berLength.length);

		// Creates public key as RSAKey type from SDO template
		int loc = 3 + berLength.length;

		System.arraycopy(rawData, 0, sendBuff, loc, rawData.length);
		loc += rawData.length;

		byte[] buff = new byte[loc];

		System.arraycopy(sendBuff, 0, buff, 0, loc);

		pubKey.CreateKeyFromSDO(buff);
		return pubKey;
	}

	@Override
	public void activate(byte[] key) throws AkisSWException, AkisCardException, AkisCIFException {
		exchangeChallenge(key);
	}

	@Override
	public void activate(byte[] key, ActivationType activationType)
			throws AkisSWException, AkisCardException, AkisCIFException {
		// P2 is 0x01 for the GEM activation type and 0x00 otherwise, the same value
		// activate(byte[]) sends through exchangeChallenge.
		exchangeChallengeWithP2(key, activationType == ActivationType.GEM ? (byte) 0x01 : (byte) 0x00);
	}

	@Override
	public void verifyInit(byte[] initKey) throws AkisSWException, AkisCardException, AkisCIFException {

		byte[] header = {};

		// Exactly 16 key bytes go between the header and a zero Le; a shorter key makes arraycopy
		// throw, and bytes past 16 are ignored.
		byte[] command = new byte[5 + 16 + 1];
		System.arraycopy(header, 0, command, 0, 5);
		System.arraycopy(initKey, 0, command, 5, 16);
		command[5 + 16] = 0;

		sendCommand(command);
	}

	@Override
	public void verifyPerso(byte[] persoKey) throws AkisSWException, AkisCardException, AkisCIFException {
		byte[] header = {};

		byte[] command = new byte[5 + 16 + 1];
		System.arraycopy(header, 0, command, 0, 5);
		System.arraycopy(persoKey, 0, command, 5, 16);
		command[5 + 16] = 0;

		sendCommand(command);
	}

	/*
	 * Administration (Yönetim)
	 */

	// Put and Get data

	@Override
	public void putData(P1P2 param, byte[] dataToPut) throws AkisCIFException, AkisSWException, AkisCardException {
		// A null P1-P2, null data or empty data throws before any command; the command has no Le.
		if (param == null || dataToPut == null || dataToPut.length == 0) {
			throw new AkisCIFException("Invalid input parameter");
		}

		byte[] command = new byte[5 + dataToPut.length];
		byte[] val = new byte[] { 0x00, (byte) 0xDA, param.getp1(), param.getp2() };
		System.arraycopy(val, 0, command, 0, 4);
		// The length passes through its decimal string, so Byte.valueOf throws
		// NumberFormatException for data longer than 127 bytes.
		command[4] = Byte.valueOf(Integer.toString(dataToPut.length));
		System.arraycopy(dataToPut, 0, command, 5, dataToPut.length);

		sendCommand(command);
	}

	@Override
	public byte[] getData(byte param) throws AkisSWException, AkisCardException, AkisCIFException {
		byte[] command = {};
		// Each mode has a fixed expected response length used as Le. versionInfo depends on the
		// manufacturer (0x1F for INF, 0x18 for NXP, 0x1B otherwise), and unknown modes send Le 0.
		int length = 0x10;
		if (param == GetDataModes.copyright) {
			length = 0x1c;
		} else if (param == GetDataModes.chip) {
			length = 0x02;
		} else if (param == GetDataModes.atr) {
			length = 0x17;
		} else if (param == GetDataModes.memory) {
			length = 0x07;
		} else if (param == GetDataModes.cardType) {
			length = 0x01;
		} else if (param == GetDataModes.cardLabel) {
			length = 0x20;
		} else if (param == GetDataModes.romCheckSum) {
			length = 0x02;
		} else if (param == GetDataModes.userInfo) {
			length = 0x10;
		} else if (param == GetDataModes.versionInfo) {
			length = manufacturer == Manufacturer.INF ? 0x1f : manufacturer == Manufacturer.NXP ? 0x18 : 0x1b;
		} else if (param == GetDataModes.serialNumber) {
			length = 0x08;
		} else if (param == GetDataModes.oaoaPublicKey) {
			// (byte) 0x87 is negative once widened to int, but the cast at command[4] still yields
			// the byte 0x87.
			length = (byte) 0x87;
		} else if (param == GetDataModes.company) {
			length = 0x10;
		} else if (param == GetDataModes.applicationUnit) {
			length = 0x08;
		} else if (param == GetDataModes.cardSerialNumber) {
			length = 0x08;
		} else if (param == GetDataModes.currentDate) {
			length = 0x04;
		} else if (param == GetDataModes.atrOptionalBytes) {
			length = 0x02;
		} else if (param == GetDataModes.gemKeySeeds) {
			length = 0x50;
		} else {
			length = 0;
		}

		// The mode byte itself is P2.
		command[3] = param;
		command[4] = (byte) length;

		ResponseAPDU temp = sendCommand(command);

		return temp.getData();
	}

	@Override
	public byte[] getSerial() throws AkisSWException, AkisCardException, AkisCIFException {
		// getLifeCycle sends its own memory query first. In the ACTIVATION phase, which it reports
		// when that query fails with 6D00, the serial comes from getSerialByKartTest instead of
		// GET DATA.
		LifeCycle phase = getLifeCycle();

		// Get serial number
		if (phase == LifeCycle.ACTIVATION) {
			return getSerialByKartTest();
		} else {
			return getData(GetDataModes.serialNumber);
		}
	}

	@Override
	public byte[] getSerialForActivation() throws AkisSWException, AkisCardException, AkisCIFException {
		return getSerialByKartTest();
	}

	@Override
	protected byte[] getSerialByKartTest() throws AkisSWException, AkisCardException, AkisCIFException {
		return sendCommand(new byte[] {}).getData();
	}

	@Override
	protected byte[] getSerialGetData() throws AkisSWException, AkisCardException, AkisCIFException {
		return getData(GetDataModes.serialNumber);
	}

	@Override
	protected byte[] getSerialGetDataForActivation() throws AkisSWException, AkisCardException, AkisCIFException {
		LifeCycle phase = getLifeCycle();

		// Get serial number
		if (phase == LifeCycle.ACTIVATION) {
			return getSerialByKartTest();
		} else {
			return getData(GetDataModes.serialNumber);
		}
	}

	@Override
	public int getEmptyMemory() throws AkisSWException, AkisCardException, AkisCIFException {
		byte[] memF = getData(GetDataModes.memory);

		if (memF.length < 7) {
			throw new AkisCIFException("Phase can not be recognized. Returned data is not in expected length.");
		}
		// Bytes 4, 5 and 6 hold the empty memory size, most significant first.
		return ((((memF[4] & 0xff) << 8) + (memF[5] & 0xff)) << 8) + (memF[6] & 0xff);
	}

	@Override
	public LifeCycle getLifeCycle() throws AkisCardException, AkisCIFException, AkisSWException {
		LifeCycle phase = null;
		try {
			byte[] temp;

			temp = getData(GetDataModes.memory);

			// Fewer than seven bytes cannot hold both the phase byte at phaseBytePosition and the
			// memory size in bytes 4 to 6, so the call fails.
			if (temp.length < 7) {
				throw new AkisCIFException("Phase can not be recognized. Returned data is not in expected length.");
			}

			// LifeCycle.getLifeCycle maps the byte, and a null result means an unknown phase
			// value, which throws.
			phase = LifeCycle.getLifeCycle(temp[phaseBytePosition]);

			if (phase == null) {
				throw new AkisCIFException("Phase can not be recognized.");
			}
		} catch (AkisSWException aswe) {
			// 6D00 is returned while the card still awaits activation
			if (aswe.mAkisErrorCode == 0x6D00L) {
				return LifeCycle.ACTIVATION;
			}
			throw aswe;
		}
		return phase;
	}

	@Override
	public byte[] getFID(byte[] name) throws AkisSWException, AkisCardException, AkisCIFException {
		// Both selects run, so the named DF becomes current and lastFCI holds its FCI afterwards.
		selectMF();

		FCI response = selectDFByName(name);

		// Tag 0x83 is the FID tag, the same one createFile writes.
		byte[] fid = response.getTagValue((byte) 0x83);

		if (fid == null) {
			throw new AkisCIFException("FID cannot be read parsed from returned FCI.");
		}

		return fid;
	}

	@Override
	public void format(byte[] adminKey, boolean formatUnit) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void format(byte[] adminKey) throws AkisSWException, AkisCardException, AkisCIFException {
		byte[] apdu = {};

		// The first two adminKey bytes are written twice into the command, at 21-22 and 26-27.
		apdu[21] = adminKey[0];
		apdu[22] = adminKey[1];
		apdu[26] = adminKey[0];
		apdu[27] = adminKey[1];

		sendCommand(apdu);
	}

	@Override
	public void format(byte[] adminKey, byte unit) throws AkisSWException, AkisCardException, AkisCIFException {
		byte[] apdu = {};

		// Same two copies of the admin key as format(byte[]), each followed by unit at 23 and 28.
		apdu[21] = adminKey[0];
		apdu[22] = adminKey[1];
		apdu[23] = unit;
		apdu[26] = adminKey[0];
		apdu[27] = adminKey[1];
		apdu[28] = unit;

		sendCommand(apdu);
	}

	@Override
	public void changePhaseToAdmin(byte[] key) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void changePhaseToOperation() {
		throw new UnsupportedVersionException();
	}

	@Override
	public void terminateCardUsage() throws AkisSWException, AkisCardException, AkisCIFException {
		byte[] command = new byte[] {};
		sendCommand(command);
	}

	/*
	 * Authentication (Yetkilendirme)
	 */

	@Override
	public byte[] getChallenge(int dataLength) throws AkisSWException, AkisCardException, AkisCIFException {
		byte[] GTC = {};

		int currLength;
		byte[] finalChallange = null;
		byte[] resp = null;
		// A dataLength of zero or less returns null without a command.
		if (dataLength > 0) {
			int l = 0;
			int dataToCopy = 0;

			finalChallange = new byte[dataLength];
			currLength = dataLength;

			do {
				// At most 196 bytes are requested per command, and the count advances by what the
				// card actually returned. Example: 500 bytes come as 196, 196 and 108.
				dataToCopy = currLength < 196 ? currLength : 196;
				GTC[4] = (byte) dataToCopy;
				ResponseAPDU challengeResp = sendCommand(GTC);
				resp = challengeResp.getData();
				System.arraycopy(resp, 0, finalChallange, l, resp.length);
				l += resp.length;
				currLength -= resp.length;
			} while (currLength > 0);
		}
		return finalChallange;
	}

	@Override
	public void verify(byte[] aPIN, boolean globalPIN) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void verify(byte pinId, byte[] aPIN, boolean globalPIN)
			throws AkisSWException, AkisCardException, AkisCIFException {
		// P2 is the bare pinId for a global PIN and 0x80 | pinId for a local one, the ISO 7816 bit
		// for a DF-specific reference. Example: local PIN 1 gives P2 0x81.
		byte[] VPN = { 0x00, 0x20, 0x00, (byte) (pinId) };

		if (!globalPIN) {
			VPN[3] = (byte) (0x80 | pinId);
		}
		if (aPIN == null) {
			throw new AkisCIFException("Invalid parameter");
		}

		// Header, Lc equal to the PIN length, then the PIN, with no Le.
		byte[] command = new byte[4 + 1 + aPIN.length];

		System.arraycopy(VPN, 0, command, 0, VPN.length);
		command[VPN.length] = (byte) aPIN.length;
		System.arraycopy(aPIN, 0, command, VPN.length + 1, aPIN.length);

		sendCommand(command);
	}

	@Override
	public void verifyWithPinPad(byte pinId, boolean globalPIN)
			throws AkisSWException, AkisCardException, AkisCIFException {

		byte[] VPNeBlock = {};

		if (!globalPIN) {
			VPNeBlock[22] = (byte) (0x80 | pinId);
		}

		byte[] SDO_DATA = new byte[] {};

		SDO_DATA = getDataSDO(SDO_DATA);

		// Byte 8 of the SDO just read decides whether bytes 5 and 6 of the pin-pad block change;
		// the block then goes through sendCommandWithControl rather than sendCommand.
		if (SDO_DATA[8] == 0x01) {
			// eBLOCK
			VPNeBlock[5] = 0x16;
			VPNeBlock[6] = 0x0c;
		}

		sendCommandWithControl(VPNeBlock);
	}

	@Override
	public void logout() {
		throw new UnsupportedVersionException();
	}

	@Override
	@Deprecated
	public void changeDFPIN(byte[] PUK, byte[] keyVal, byte[] keyID) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void changeDFPUK(byte[] PUK, byte[] keyVal, byte[] keyID) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void changeMFPIN(byte[] keyVal, byte[] globalPin) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void changeMFPUK(byte[] keyVal, byte[] pin, byte[] globalPin) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void changeDFPIN(byte keyID, byte[] keyVal, byte[] globalPin) throws AkisCardException, AkisSWException, AkisCIFException {
		changePIN(keyID, keyVal, globalPin, false);
	}

	@Override
	public void changeMFPIN(byte keyID, byte[] keyVal, byte[] globalPin) throws AkisCardException, AkisSWException, AkisCIFException {
		changePIN(keyID, keyVal, globalPin, true);
	}

	protected void changePIN(byte keyID, byte[] keyVal, byte[] globalPin, boolean MFFlag) throws AkisCardException, AkisSWException, AkisCIFException {
		byte[] apdu;
		// The phase picks the method. In OPERATION a change command is sent with keyVal followed
		// by globalPin as data; otherwise a PIN SDO built from keyID and globalPin alone is
		// written and keyVal is ignored.
		LifeCycle phase = getLifeCycle();

		if (phase == LifeCycle.OPERATION) {
			if (keyVal == null || globalPin == null) {
				throw new AkisCIFException("Invalid parameter");
			}
			apdu = new byte[5 + keyVal.length + globalPin.length];

			byte[] changePIN = {};

			// For a DF PIN the 0x80 bit is set in keyID, which becomes P2; for the MF PIN, P2
			// keeps the template's value.
			if (!MFFlag) {
				keyID |= 0x80;
				changePIN[3] = keyID;
			}

			// Lc is the combined length. Example: a 4-byte keyVal and a 6-byte globalPin give Lc
			// 10 and a 15-byte command.
			changePIN[4] = (byte) (keyVal.length + globalPin.length);

			System.arraycopy(changePIN, 0, apdu, 0, 5);
			System.arraycopy(keyVal, 0, apdu, 5, keyVal.length);
			System.arraycopy(globalPin, 0, apdu, 5 + keyVal.length, globalPin.length);
			sendCommand(apdu);
		} else {
			if (globalPin == null) {
				throw new AkisCIFException("Invalid parameter");
			}

			if (!MFFlag) {
				keyID |= 0x80;
			}
			byte[] pin = PIN.UpdatePIN(keyID, globalPin);

			// Put SDO
			putDataSDO(pin);
		}
	}

	@Override
	public void unlockDFPIN(byte[] PUK, byte[] setBaudRate, byte[] keyVal) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void unlockMFPIN(byte[] pin, byte[] keyVal) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void unlockDFPIN(byte keyID, byte[] verifyPin, byte newPin, byte[] keyVal) throws AkisSWException, AkisCardException, AkisCIFException {
		unlockPIN(keyID, verifyPin, newPin, keyVal, false);
	}

	@Override
	public void unlockMFPIN(byte keyID, byte[] verifyPin, byte newPin, byte[] keyVal) throws AkisSWException, AkisCardException, AkisCIFException {
		unlockPIN(keyID, verifyPin, newPin, keyVal, true);
	}

	protected void unlockPIN(byte keyID, byte[] pinVal, byte newPinIdent, byte[] keyVal, boolean MFFlag)
			throws AkisSWException, AkisCardException, AkisCIFException {

		byte[] USReset = new byte[] { 0x00, 0x2C, 0x00, newPinIdent };

		// When pinVal is given it is verified first against keyID, with MFFlag passed as the
		// global flag, so an MF unlock verifies a global PIN and a DF unlock a local one.
		if (pinVal != null) {
			verify(keyID, pinVal, MFFlag);
		}

		// A DF PIN gets the 0x80 bit in P2, the same coding verify and changePIN use.
		if (!MFFlag) {
			USReset[3] |= 0x80;
		}

		if (keyVal != null) { // set retry counter and new aPIN value
			USReset[2] = 0x02;

			// P1 0x02 sends the new value as data with Lc equal to its length; P1 0x03 sends the
			// 4-byte header alone.
			byte[] apdu = new byte[5 + keyVal.length];
			apdu[4] = (byte) keyVal.length;
			System.arraycopy(USReset, 0, apdu, 0, 4);
			System.arraycopy(keyVal, 0, apdu, 5, keyVal.length);

			sendCommand(apdu);
		} else { // only set retry counter
			USReset[2] = 0x03;
			sendCommand(USReset);
		}
	}

	public byte[] mutualAuthenticate(byte[] KC) throws AkisSWException, AkisCardException, AkisCIFException {
		byte[] INT_MUTUAL = {};
		// The command is 46 bytes: a 5-byte header, KC at offset 5 and Le 0x28 in the last byte.
		// KC may therefore be at most 40 bytes, and a shorter one leaves zeros before the Le.
		byte[] INT_MUTUALe = new byte[46];
		INT_MUTUALe[45] = 0x28;
		System.arraycopy(INT_MUTUAL, 0, INT_MUTUALe, 0, 5);
		System.arraycopy(KC, 0, INT_MUTUALe, 5, KC.length);

		ResponseAPDU EXT_MUT = sendCommand(INT_MUTUALe);

		return EXT_MUT.getData();
	}

	// internal authenticate
	@Override
	public byte[] internalAuthenticate(Algorithm encryptAlgorithm, Algorithm hashAlgorithm, byte[] predefinedRecoveryData, byte keyReference, byte[] challieng)
			throws AkisCIFException, AkisSWException, AkisCardException {
		byte[] GETCHALLENEGE = {};

		// The challenge must be exactly 16 bytes. The MSE SET with P1-P2 41 A4 goes out before the
		// challenge, so a failure there stops the call first.
		if (challieng.length != 16) {
			throw new AkisCIFException("Invalid length");
		}

		// Generate MSE DATA and set MSE
		byte[] mseData = generateMseData(encryptAlgorithm, hashAlgorithm, predefinedRecoveryData, keyReference, AuthenticationType.ASYM_DEVICE_AUTH_SM);
		mseSet((byte) 0x41, (byte) 0xA4, mseData);

		// Header, the 16 challenge bytes and a zero Le; the response body is returned.
		byte[] INT_AUT = new byte[5 + 16 + 1];
		System.arraycopy(GETCHALLENEGE, 0, INT_AUT, 0, 5);
		System.arraycopy(challieng, 0, INT_AUT, 5, 16);
		INT_AUT[5 + 16] = 0x00;

		ResponseAPDU EXT_AUT_RESP = sendCommand(INT_AUT);

		return EXT_AUT_RESP.getData();
	}

	@Override
	public byte[] internalAuthenticate(Algorithm encryptAlgorithm, Algorithm hashAlgorithm, byte keyReference, byte[] challieng)
			throws AkisCIFException, AkisSWException, AkisCardException {
		byte[] GETCHALLENEGE = {};

		if (challieng.length != 16) {
			throw new AkisCIFException("Invalid length");
		}

		// Generate MSE DATA and set MSE
		byte[] mseData = generateMseData(encryptAlgorithm, hashAlgorithm, null, keyReference, AuthenticationType.ASYM_DEVICE_AUTH_CDS);
		mseSet((byte) 0x41, (byte) 0xA4, mseData);

		byte[] INT_AUT = new byte[5 + 16 + 1];
		System.arraycopy(GETCHALLENEGE, 0, INT_AUT, 0, 5);
		System.arraycopy(challieng, 0, INT_AUT, 5, 16);
		INT_AUT[5 + 16] = 0x00;

		ResponseAPDU EXT_AUT_RESP = sendCommand(INT_AUT);

		return EXT_AUT_RESP.getData();
	}

	// external authenticate
	@Override
	public void externalAuthenticate(Algorithm encryptAlgorithm, Algorithm hashAlgorithm, byte[] predefinedRecoveryData, byte keyReference, byte[] cryptogram)
			throws AkisSWException, AkisCardException, AkisCIFException {
		byte[] EXT_AUT = {};

		byte[] mseData = generateMseData(encryptAlgorithm, hashAlgorithm, predefinedRecoveryData, keyReference, AuthenticationType.ASYM_DEVICE_AUTH_SM);

		// P1-P2 81 A4 here, against 41 A4 in internalAuthenticate.
		mseSet((byte) 0x81, (byte) 0xa4, mseData);

		// Cryptograms over 196 bytes are chained in 196-byte pieces. Each command is 4 header
		// bytes, Lc, the piece and a zero Le, so 4 + payloadLength + 2 bytes. Example: 300 bytes
		// go as 196, chained, and 104.
		if (cryptogram.length > 196) {
			int payloadLength;
			int length = cryptogram.length;

			byte[] sendCommand;
			byte[] EXT_AUT_C;

			int startPos = 0;
			do {
				payloadLength = length > 196 ? 196 : length;

				sendCommand = new byte[4 + payloadLength + 2];
				System.arraycopy(EXT_AUT, 0, sendCommand, 0, 4);
				sendCommand[4] = (byte) payloadLength;

				System.arraycopy(cryptogram, startPos, sendCommand, 5, payloadLength);
				EXT_AUT_C = sendCommand;
				sendCommand[sendCommand.length - 1] = 0x00;
				if (length > 196) {
					// Chaining bit on every piece but the last; it is tested before length drops
					// by 196.
					sendCommand[0] |= 0x10;
				}

				sendCommand(EXT_AUT_C);
				length -= 196;
				startPos += payloadLength;
			} while (length > 0);
		} else {
			byte[] sendCommand = new byte[4 + cryptogram.length + 2];
			sendCommand[4] = (byte) cryptogram.length;
			System.arraycopy(EXT_AUT, 0, sendCommand, 0, 4);
			System.arraycopy(cryptogram, 0, sendCommand, 5, cryptogram.length);
			sendCommand[sendCommand.length - 1] = 0x00;

			sendCommand(sendCommand);
		}
	}

	// external authenticate pure
	@Override
	public void externalAuthenticatePure(Algorithm encryptAlgorithm, Algorithm hashAlgorithm, byte[] predefinedRecoveryData, byte keyReference, byte[] cryptogram)
			throws AkisSWException, AkisCardException, AkisCIFException {
		byte[] EXT_AUT = {};

		// Sends the cryptogram as the other overloads do but without an MSE SET beforehand, so
		// whatever environment was set earlier applies.
		if (cryptogram.length > 196) {
			int payloadLength;
			int length = cryptogram.length;

			byte[] sendCommand;
			byte[] EXT_AUT_C;

			int startPos = 0;
			do {
				payloadLength = length > 196 ? 196 : length;

				sendCommand = new byte[4 + payloadLength + 2];
				System.arraycopy(EXT_AUT, 0, sendCommand, 0, 4);
				sendCommand[4] = (byte) payloadLength;

				System.arraycopy(cryptogram, startPos, sendCommand, 5, payloadLength);
				EXT_AUT_C = sendCommand;
				sendCommand[sendCommand.length - 1] = 0x00;
				if (length > 196) {
					sendCommand[0] |= 0x10;
				}

				sendCommand(EXT_AUT_C);
				length -= 196;
				startPos += payloadLength;
			} while (length > 0);
		} else {
			byte[] sendCommand = new byte[4 + cryptogram.length + 2];
			sendCommand[4] = (byte) cryptogram.length;
			System.arraycopy(EXT_AUT, 0, sendCommand, 0, 4);
			System.arraycopy(cryptogram, 0, sendCommand, 5, cryptogram.length);
			sendCommand[sendCommand.length - 1] = 0x00;

			sendCommand(sendCommand);
		}
	}

	@Override
	public void externalAuthenticate(Algorithm encryptAlgorithm, Algorithm hashAlgorithm, byte[] predefinedRecoveryData, byte[] cryptogram)
			throws AkisSWException, AkisCardException, AkisCIFException {
		byte[] EXT_AUT = {};

		// mse data'yi belirle ve mse set et
		byte[] mseData = generateMseData(encryptAlgorithm, hashAlgorithm, predefinedRecoveryData, (byte) 0x00, AuthenticationType.ROLE_AUTH_SM);
		mseSet((byte) 0x81, (byte) 0xa4, mseData);

		if (cryptogram.length > 196) {
			int payloadLength;
			int length = cryptogram.length;

			byte[] sendCommand;
			byte[] EXT_AUT_C;

			int startPos = 0;
			do {
				payloadLength = length > 196 ? 196 : length;

				sendCommand = new byte[4 + payloadLength + 2];
				System.arraycopy(EXT_AUT, 0, sendCommand, 0, 4);
				sendCommand[4] = (byte) payloadLength;

				System.arraycopy(cryptogram, startPos, sendCommand, 5, payloadLength);
				EXT_AUT_C = sendCommand;
				sendCommand[sendCommand.length - 1] = 0x00;
				if (length > 196) {
					sendCommand[0] |= 0x10;
				}

				sendCommand(EXT_AUT_C);
				length -= 196;
				startPos += payloadLength;
			} while (length > 0);
		} else {
			byte[] sendCommand = new byte[4 + cryptogram.length + 2];
			sendCommand[4] = (byte) cryptogram.length;
			System.arraycopy(EXT_AUT, 0, sendCommand, 0, 4);
			System.arraycopy(cryptogram, 0, sendCommand, 5, cryptogram.length);
			sendCommand[sendCommand.length - 1] = 0x00;

			sendCommand(sendCommand);
		}
	}

	/**
	 * Harici kimlik doğrulama (external authenticate) komutunu gönderen metot.
	 * Önce güvenlik ortamı (81 A4) ayarlanır ve 8 baytlık bir rastgele sayı
	 * istenir, ardından kriptogram gönderilir.
	 * 
	 * @param encryptAlgorithm
	 *            Cihaz kimlik doğrulamada (device authentication) kullanılacak
	 *            şifreleme algoritması.
	 * @param hashAlgorithm
	 *            Cihaz kimlik doğrulamada (device authentication) kullanılacak
	 *            özet algoritması.
	 * @param keyReference
	 *            Kimlik doğrulamada kullanılacak anahtar için kripto-anahtar
	 *            tanımlayıcısı
	 * @param cryptogram
	 *            Karta gönderilecek veri.
	 * @return Son gönderilen komutun yanıt gövdesi.
	 * @throws AkisSWException
	 *             Durum sözcüğü 9000 olmadığı durumda atılır.
	 * @throws AkisCardException
	 *             Komut göndermeye engel bir sorun olduğunda atılır.
	 * @throws AkisCIFException
	 *             Metot parametrelerindeki bir hata durumunda veya parametrelerle
	 *             kart arasındaki bir tutarsızlık durumunda atılır.
	 */
	@Override
	public byte[] externalAuthenticate(Algorithm encryptAlgorithm, Algorithm hashAlgorithm, byte keyReference, byte[] cryptogram)
			throws AkisSWException, AkisCardException, AkisCIFException {
		byte[] EXT_AUT = {};

		byte[] mseData = generateMseData(encryptAlgorithm, hashAlgorithm, null, keyReference, AuthenticationType.ASYM_DEVICE_AUTH_SM_CDS);
		mseSet((byte) 0x81, (byte) 0xa4, mseData);

		// The 8-byte challenge is requested after the MSE SET and before the cryptogram; its
		// returned value is discarded.
		getChallenge(8);

		ResponseAPDU response;
		if (cryptogram.length > 196) {
			int payloadLength;
			int length = cryptogram.length;

			byte[] sendCommand;

			int startPos = 0;
			do {
				payloadLength = length > 196 ? 196 : length;

				sendCommand = new byte[4 + payloadLength + 2];
				System.arraycopy(EXT_AUT, 0, sendCommand, 0, 4);
				sendCommand[4] = (byte) payloadLength;

				System.arraycopy(cryptogram, startPos, sendCommand, 5, payloadLength);
				sendCommand[sendCommand.length - 1] = 0x00;
				if (length > 196) {
					sendCommand[0] |= 0x10;
				}

				response = sendCommand(sendCommand);
				length -= 196;
				startPos += payloadLength;
			} while (length > 0);
		} else {
			byte[] sendCommand = new byte[4 + cryptogram.length + 2];
			sendCommand[4] = (byte) cryptogram.length;
			System.arraycopy(EXT_AUT, 0, sendCommand, 0, 4);
			System.arraycopy(cryptogram, 0, sendCommand, 5, cryptogram.length);
			sendCommand[sendCommand.length - 1] = 0x00;

			response = sendCommand(sendCommand);
		}
		// Returns the body of the last command sent, which is the final piece when the cryptogram
		// was chained.
		return response.getData();
	}

	@Override
	protected byte[] exchangeChallenge(byte[] cryptogram) throws AkisSWException, AkisCardException, AkisCIFException {
		// P2 0x00, the value activate(byte[], ActivationType) sends for non-GEM types.
		return exchangeChallengeWithP2(cryptogram, (byte) 0x00);
	}
	
	private byte[] exchangeChallengeWithP2(byte[] cryptogram, byte p2) throws AkisSWException, AkisCardException, AkisCIFException {
		byte[] EXT_AUT = {};
		EXT_AUT[3] = p2;

		ResponseAPDU response = null;
		// Chunks here are 248 bytes and the commands carry no Le byte. Example: 600 bytes go as
		// 248, 248 and 104, with the chaining bit on the first two.
		if (cryptogram.length > 248) {
			int payloadLength;
			int length = cryptogram.length;

			int startPos = 0;
			do {
				payloadLength = length > 248 ? 248 : length;

				byte[] sendCommand = new byte[5 + payloadLength];
				System.arraycopy(EXT_AUT, 0, sendCommand, 0, 4);
				sendCommand[4] = (byte) payloadLength;

				System.arraycopy(cryptogram, startPos, sendCommand, 5, payloadLength);
				if (length > 248) {
					sendCommand[0] |= 0x10;
				}

				response = sendCommand(sendCommand);
				length -= 248;
				startPos += payloadLength;
			} while (length > 0);
		} else {
			byte[] sendCommand = new byte[5 + cryptogram.length];
			sendCommand[4] = (byte) cryptogram.length;
			System.arraycopy(EXT_AUT, 0, sendCommand, 0, 4);
			System.arraycopy(cryptogram, 0, sendCommand, 5, cryptogram.length);

			response = sendCommand(sendCommand);
		}
		return response.getData();
	}

	@Override
	public byte[] generateMseData(Algorithm encryptAlgorithm, Algorithm hashAlgorithm, byte[] predefinedRecoveryData, byte keyReference, AuthenticationType authType) throws AkisCIFException {
		byte[] MSE_DAT = {};
		byte[] MSE_DATe = { (byte) 0x83, 0x0c, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		byte[] KEY_DAT = {};

		// Recovery data is optional, but when given it must be exactly 12 bytes, the length the
		// 0x0C byte after its 0x83 tag declares.
		if (predefinedRecoveryData != null && predefinedRecoveryData.length != 12) {
			throw new AkisCIFException("Invalid length");
		}

		int algorithmValue;
		// The low nibble encodes the scheme and hash pair as 0x09, 0x0A, 0x0D or 0x0E; any other
		// pair throws.
		if (encryptAlgorithm == Algorithm.ISO_9796_2_S_1 && hashAlgorithm == Algorithm.SHA_1) {
			algorithmValue = 0x09;
		} else if (encryptAlgorithm == Algorithm.ISO_9796_2_S_1 && hashAlgorithm == Algorithm.SHA_256) {
			algorithmValue = 0x0a;
		} else if (encryptAlgorithm == Algorithm.ISO_9796_2_S_2 && hashAlgorithm == Algorithm.SHA_1) {
			algorithmValue = 0x0d;
		} else if (encryptAlgorithm == Algorithm.ISO_9796_2_S_2 && hashAlgorithm == Algorithm.SHA_256) {
			algorithmValue = 0x0e;
		} else {
			throw new AkisCIFException("Invalid parameter");
		}

		// The high nibble encodes the authentication type and is ORed in. Example:
		// ASYM_DEVICE_AUTH_SM with ISO_9796_2_S_2 and SHA_256 gives 0xE0 | 0x0E = 0xEE. Other
		// types leave the template byte unchanged.
		if (authType == AuthenticationType.ASYM_DEVICE_AUTH_SM) {
			MSE_DAT[2] = (byte) (0xe0 | algorithmValue);
		} else if (authType == AuthenticationType.ROLE_AUTH_SM) {
			MSE_DAT[2] = (byte) (0x60 | algorithmValue);
		} else if (authType == AuthenticationType.ASYM_DEVICE_AUTH_CDS) {
			MSE_DAT[2] = (byte) (0xd0 | algorithmValue);
		} else if (authType == AuthenticationType.ASYM_DEVICE_AUTH_SM_CDS) {
			MSE_DAT[2] = (byte) (0xf0 | algorithmValue);
		}

		// Output is at most 20 bytes: 3 algorithm bytes, 3 key bytes when keyReference is nonzero,
		// and 14 bytes of 0x83 0x0C plus recovery data when present. Example: a key reference with
		// no recovery data gives 6 bytes.
		byte[] arr = new byte[5 + 14 + 1];

		int startPos = 0;
		int length = 0;

		System.arraycopy(MSE_DAT, startPos, arr, 0, 3);
		startPos += 3;
		length += 3;

		if (keyReference != (byte) 0) {
			KEY_DAT[2] = keyReference;
			System.arraycopy(KEY_DAT, 0, arr, startPos, 3);
			startPos += 3;
			length += 3;
		}

		if (predefinedRecoveryData != null) {
			System.arraycopy(predefinedRecoveryData, 0, MSE_DATe, 2, 12);
			System.arraycopy(MSE_DATe, 0, arr, startPos, 14);
			startPos += 14;
			length += 14;
		}

		// Trims to the bytes actually filled.
		byte[] temp = new byte[length];
		System.arraycopy(arr, 0, temp, 0, length);
		return temp;
	}

	@Override
	public void mse(byte secBlockSize) {
		throw new UnsupportedVersionException();
	}

	@Override
	public void mseSet(byte p1, byte p2, byte[] data) throws AkisSWException, AkisCardException, AkisCIFException {
		// INS 0x22 with the given P1-P2 and data and no Le, so the data must fit one length byte.
		byte[] MSE_Set = { 0, 0x22, 0, 0, 0 };
		MSE_Set[2] = p1;
		MSE_Set[3] = p2;

		byte[] sendCommand = new byte[5 + data.length];

		System.arraycopy(MSE_Set, 0, sendCommand, 0, 5);
		sendCommand[4] = (byte) data.length;
		System.arraycopy(data, 0, sendCommand, 5, data.length);
		sendCommand(sendCommand);
	}

	@Override
	public byte[] pso(P1P2 param, byte[] data) throws AkisSWException, AkisCardException, AkisCIFException {
		byte[] PSO = { 0, 0x2A, 0, 0, 0 };
		PSO[2] = param.getp1();
		PSO[3] = param.getp2();
		ResponseAPDU resp = null;
		byte[] sendCommand;
		// Same 196-byte chaining as externalAuthenticate, with a zero Le on every command; only
		// the last response's body is returned.
		if (data.length > 196) {
			int payloadLength;
			int length = data.length;

			byte[] PSO_c;

			int startPos = 0;
			do {
				payloadLength = length > 196 ? 196 : length;

				sendCommand = new byte[4 + payloadLength + 2];
				System.arraycopy(PSO, 0, sendCommand, 0, 4);
				sendCommand[4] = (byte) payloadLength;

				System.arraycopy(data, startPos, sendCommand, 5, payloadLength);
				PSO_c = sendCommand;
				sendCommand[sendCommand.length - 1] = 0x00;

				if (length > 196) {
					sendCommand[0] |= 0x10;
				}

				resp = sendCommand(PSO_c);
				length -= 196;
				startPos += payloadLength;
			} while (length > 0);
		} else {
			sendCommand = new byte[4 + data.length + 2];
			sendCommand[4] = (byte) data.length;
			System.arraycopy(PSO, 0, sendCommand, 0, 4);
			System.arraycopy(data, 0, sendCommand, 5, data.length);
			sendCommand[sendCommand.length - 1] = 0x00;
			resp = sendCommand(sendCommand);
		}

		return resp.getData();
	}

	@Override
	public byte[] sign(byte[] algorithm, byte keyReference) {
		throw new UnsupportedVersionException();
	}

	@Override
	public byte[] sign(Algorithm encryptAlgorithm, Algorithm hashAlgorithm, byte keyReference, byte[] data) throws AkisCIFException, AkisSWException, AkisCardException {
		byte[] MSE_SET = {(byte) 0x80, 0x01, 0x00, (byte) 0x84, 0x01, 0x00};
		byte p1;

		// P1 encodes padding and hash: 0x82 for PKCS_1_5, whose hash is not checked, and 0x81 for
		// PKCS_PSS ORed with 0x08 for SHA_1 or 0x10 for SHA_256. Example: PSS with SHA_256 gives
		// 0x91.
		if (encryptAlgorithm == Algorithm.PKCS_1_5) {
			p1 = (byte) 0x82;
		} else if (encryptAlgorithm == Algorithm.PKCS_PSS) {
			p1 = (byte) 0x81;
		} else {
			throw new AkisCIFException("Invalid parameter");
		}

		if (encryptAlgorithm == Algorithm.PKCS_PSS) {
			if (hashAlgorithm == Algorithm.SHA_1) {
				p1 |= 0x08;
			} else if (hashAlgorithm == Algorithm.SHA_256) {
				p1 |= 0x10;
			} else {
				throw new AkisCIFException("Invalid parameter");
			}
		}

		// The 6-byte MSE data holds P1 at index 2 and keyReference at index 5. It goes with P1-P2
		// 41 B6 before the PSO with the cds pair.
		MSE_SET[2] = p1;
		MSE_SET[5] = keyReference;
		mseSet((byte) 0x41, (byte) 0xb6, MSE_SET);

		return pso(pso_param.cds, data);
	}

	@Override
	public byte[] decrypt(Algorithm encryptAlgorithm, Algorithm hashAlgorithm, byte keyReference, byte[] cryptogram) throws AkisCIFException, AkisSWException, AkisCardException {
		byte[] MSE_SET = {};
		byte p1;

		// 0xA0 for PKCS_1_5 with any hash, or 0xC0 for OAEP ORed with 0x04 for SHA_1 or 0x08 for
		// SHA_256. Example: OAEP with SHA_1 gives 0xC4.
		if (encryptAlgorithm == Algorithm.OAEP) {
			p1 = (byte) 0xc0;
		} else if (encryptAlgorithm == Algorithm.PKCS_1_5) {
			p1 = (byte) 0xa0;
		} else {
			throw new AkisCIFException("Invalid parameter");
		}

		if (encryptAlgorithm == Algorithm.OAEP) {
			if (hashAlgorithm == Algorithm.SHA_1) {
				p1 |= 0x04;
			} else if (hashAlgorithm == Algorithm.SHA_256) {
				p1 |= 0x08;
			} else {
				throw new AkisCIFException("Invalid parameter");
			}
		}

		MSE_SET[2] = p1;
		// MSE SET 41 B8 comes before the PSO with the dec pair.
		mseSet((byte) 0x41, (byte) 0xb8, MSE_SET);

		return pso(pso_param.dec, cryptogram);
	}

	@Override
	public void verifyCertificate(Algorithm encryptAlgorithm, Algorithm hashAlgorithm, byte[] cryptogram) throws AkisSWException, AkisCardException, AkisCIFException {
		// The single 0x01 byte takes VerifyCertificate's one-byte path, where it lands at index 5
		// of a 6-byte MSE data instead of 12 appended bytes.
		byte[] recoveryBlock = new byte[]{0x01};

		VerifyCertificate(encryptAlgorithm, hashAlgorithm, recoveryBlock, cryptogram);
	}

	@Override
	public void verifyCertificate(Algorithm encryptAlgorithm, Algorithm hashAlgorithm, byte[] recoveryBlock, byte[] cryptogram) throws AkisCIFException, AkisSWException, AkisCardException {
		// This overload requires exactly 12 bytes, so it always takes the appended-block path.
		if (recoveryBlock.length != 12) {
			throw new AkisCIFException("Invalid length");
		}
		VerifyCertificate(encryptAlgorithm, hashAlgorithm, recoveryBlock, cryptogram);
	}

	protected void VerifyCertificate(Algorithm encryptAlgorithm, Algorithm hashAlgorithm, byte[] recoveryBlock, byte[] cryptogram) throws AkisCIFException, AkisSWException, AkisCardException {
		byte[] MSE_SET = {};
		byte p1;

		// P1 is 0x05 or 0x06 for the two ISO 9796-2 schemes, ORed with 0x08 for SHA_1 or 0x10 for
		// SHA_256. Example: scheme 2 with SHA_256 gives 0x16.
		if (encryptAlgorithm == Algorithm.ISO_9796_2_S_1) {
			p1 = 0x05;
		} else if (encryptAlgorithm == Algorithm.ISO_9796_2_S_2) {
			p1 = 0x06;
		} else {
			throw new AkisCIFException("Invalid parameter");
		}

		if (hashAlgorithm == Algorithm.SHA_1) {
			p1 |= 0x08;
		} else if (hashAlgorithm == Algorithm.SHA_256) {
			p1 |= 0x10;
		} else {
			throw new AkisCIFException("Invalid parameter");
		}

		MSE_SET[2] = p1;

		byte[] MSE_Set_C = null;
		// A one-byte block goes at index 5 of 6 bytes; a 12-byte block sets index 4 to 0x0C and
		// follows the first five bytes, 17 bytes in all.
		if (recoveryBlock.length == 1) {
			MSE_SET[5] = recoveryBlock[0];
			MSE_Set_C = new byte[6];
			System.arraycopy(MSE_SET, 0, MSE_Set_C, 0, 6);
		} else {
			MSE_SET[4] = 0x0c;
			MSE_Set_C = new byte[5 + 12];
			System.arraycopy(MSE_SET, 0, MSE_Set_C, 0, 5);
			System.arraycopy(recoveryBlock, 0, MSE_Set_C, 5, 12);
		}

		// MSE SET 81 B6, then PSO with the cer pair, whose response body is discarded.
		mseSet((byte) 0x81, (byte) 0xb6, MSE_Set_C);
		pso(pso_param.cer, cryptogram);
	}

	@Override
	public long[] getMechanisms() {

		return new long[] {};
	}

	// sec msg
	@Override
	public void activateSecureMsgingDeviceAuth(byte[] key, byte[] challenge, byte[] cryptogram, byte[] IFDSerial) {
		// Arguments pass by position as kiccRnd, iccSerial, ifdRnd and ifdSerial, and the flag is
		// set only after the keys and SSC are in place.
		generateSecureMessagingKey(key, challenge, cryptogram, IFDSerial);
		isSecureMessagingActive = true;
	}

	@Override
	public void deactivateSecureMsging() {
		isSecureMessagingActive = false;

		// Zeroes the current arrays in place. The loop bound taken from K_SM_ENC also covers
		// K_SM_MAC because both hold 32 bytes, whether in their initial state or as SHA-256
		// output.
		for (int i = 0; i < K_SM_ENC.length; i++) {
			K_SM_ENC[i] = 0;
			K_SM_MAC[i] = 0;
		}

		for (int i = 0; i < SSC.length; i++) {
			SSC[i] = 0;
		}
	}

	// generate SM key
	protected void generateSecureMessagingKey(byte[] kiccRnd, byte[] iccSerial, byte[] ifdRnd, byte[] ifdSerial) {
		byte[] X_SM_SEED = new byte[32];

		// The seed is the byte-wise XOR of the two random values, so each must hold at least 32
		// bytes.
		for (int i = 0; i < 32; i++) {
			X_SM_SEED[i] = (byte) (ifdRnd[i] ^ kiccRnd[i]);
		}

		// Each key is SHA-256 of seed followed by a 4-byte big-endian counter: counter 1 gives
		// K_SM_ENC and counter 2 gives K_SM_MAC, both 32 bytes.
		byte[] counter = new byte[] { 0, 0, 0, 1 };

		byte[] hashArg = new byte[32 + 4];
		System.arraycopy(X_SM_SEED, 0, hashArg, 0, 32);
		System.arraycopy(counter, 0, hashArg, 32, 4);
		K_SM_ENC = Crypto.computeHashValue(hashArg, "SHA-256");

		counter[3] = 2;
		System.arraycopy(X_SM_SEED, 0, hashArg, 0, 32);
		System.arraycopy(counter, 0, hashArg, 32, 4);
		K_SM_MAC = Crypto.computeHashValue(hashArg, "SHA-256");

		// SSC starts as the first 8 bytes of iccSerial followed by the first 8 of ifdSerial.
		SSC = new byte[16];
		System.arraycopy(iccSerial, 0, SSC, 0, 8);
		System.arraycopy(ifdSerial, 0, SSC, 8, 8);
	}

	@Override
	protected void generateSecureMessagingKey() {
		throw new UnsupportedVersionException();
	}

	@Override
	protected void generateSecureMessagingKey(String cardKey, String challenge, String terminalKey) {
		throw new UnsupportedVersionException();
	}

	@Override
	protected void decideSecureMessageKeyGeneratingKey() {
	}

	@Override
	protected byte[] createEncryptedCommand(byte[] command) throws AkisCIFException {
		// create datablock 87 and/or 97, then datablock 8E
		int l = 0;
		int apduDataSize = command.length;

		// l is the size of data object 87. Padding always adds 1 to 16 bytes, so Lc 20 pads to 32
		// and Lc 16 also to 32. One byte is added for the padding indicator, plus the tag and 1, 2
		// or 3 BER length bytes. Example: Lc 20 gives 33, below 128, so l = 35.
		if (apduDataSize > 5) {
			int apduToEncryptSize = command[4] & 0xFF;
			int minAESDataBlockLen = (16 - (apduToEncryptSize % 16)) + apduToEncryptSize;

			// tag, BER length and padding indicator around the padded data
			if (minAESDataBlockLen + 1 >= 256) {
				l = minAESDataBlockLen + 5;
			} else if (minAESDataBlockLen + 1 >= 128) {
				l = minAESDataBlockLen + 4;
			} else {
				l = minAESDataBlockLen + 3;
			}
		}
		int k = 0;

		// Object 97 carrying Le is added for a 5-byte command, whose fifth byte is Le, and for a
		// command with data followed by one Le byte.
		if (apduDataSize >= 5) {
			if ((apduDataSize == 5) || (apduDataSize == (5 + (command[4] & 0xFF)) + 1)) {
				k = 3;
			}
		}

		// Header 5, object 87, object 97, object 8E (tag, length and 16 MAC bytes), then a final
		// Le. Example: a 25-byte command with Lc 20 and no Le gives 5 + 35 + 0 + 18 + 1 = 59 bytes
		// and Lc 53.
		int totalDataLength = 5 + l + k + (1 + 1 + 16) + 1;

		byte[] encryptedCommand = new byte[totalDataLength];

		int m = 1;

		// 0x0C in the class byte marks secure messaging with an authenticated header; INS, P1 and
		// P2 are copied unchanged.
		encryptedCommand[0] = (byte) (command[0] | 0x0C);
		System.arraycopy(command, m, encryptedCommand, m, 3);
		m = 5;
		encryptedCommand[4] = (byte) 0x00;

		// SSC advances before encryption and MAC, so both use the new value.
		incrementSSC();

		byte[] datablock87 = null;
		if (l > 0) {
			// l must equal the length of the block createDataBlock87 returns, since exactly l
			// bytes are copied. Padded lengths are multiples of 16, so its thresholds on the
			// encrypted length agree with the ones above.
			datablock87 = createDataBlock87(command);
			System.arraycopy(datablock87, 0, encryptedCommand, m, l);
			m += l;
		}

		byte[] datablock97 = null;
		if (k > 0) {
			datablock97 = createDataBlock97(command);
			System.arraycopy(datablock97, 0, encryptedCommand, m, k);
			m += k;
		}

		// The MAC input starts with the four header bytes, taken after the class change and padded
		// to 16.
		byte[] cmdHeader = new byte[4];
		System.arraycopy(encryptedCommand, 0, cmdHeader, 0, 4);
		byte[] cmdHeaderPadded = Crypto.padData(cmdHeader, 16);
		byte[] datablock8E = createDataBlock8E(cmdHeaderPadded, datablock87, datablock97);

		// Exactly 18 bytes are copied, so the MAC must be 16 bytes long.
		System.arraycopy(datablock8E, 0, encryptedCommand, m, 18);
		// Lc now counts the protected data objects rather than the plain data.
		encryptedCommand[4] =  (byte) (l + k + 18);
		// last byte of the command must be 0
		encryptedCommand[totalDataLength - 1] = 0x00;

		return encryptedCommand;
	}

	protected byte[] createDataBlock87(byte[] command) throws AkisCIFException {
		byte[] outgoingData = null;
		int offset = 4;

		int apduDataSize = command[4] & 0xFF;
		outgoingData = new byte[apduDataSize];
		System.arraycopy(command, 5, outgoingData, 0, apduDataSize);

		// The data is padded to a multiple of 16 and encrypted with AES-CBC under K_SM_ENC, with
		// the AES encryption of SSC as IV.
		byte[] paddedData = Crypto.padData(outgoingData, 16);

		byte[] initVec = Crypto.aes(K_SM_ENC, SSC, true);

		byte[] encryptedData = Crypto.aesCBC(K_SM_ENC, initVec, paddedData, true);

		// offset covers the tag, the BER length bytes and the padding indicator: 3 below 128, 4
		// from 128 to 255, 5 from 256. The BER length counts the indicator, so it encodes the
		// encrypted length + 1. Example: 32 encrypted bytes give a 35-byte block.
		int encryptedDataLen = encryptedData.length;
		if (encryptedDataLen >= 256)
			offset = 5;
		else if (encryptedDataLen < 128)
			offset = 3;

		byte[] datablock87 = new byte[encryptedData.length + offset];
		System.arraycopy(encryptedData, 0, datablock87, offset, encryptedData.length);
		datablock87[0] = (byte) 0x87;
		encryptedDataLen = encryptedDataLen + 1;
		byte[] l = Conversions.GetBerLen(encryptedDataLen);
		System.arraycopy(l, 0, datablock87, 1, l.length);
		// 0x01 is the padding-content indicator written right after the length.
		datablock87[1 + l.length] = 0x01;

		return datablock87;
	}

	protected byte[] createDataBlock97(byte[] command) {
		// Le is taken from the last command byte, which for a 5-byte command is byte 4.
		byte[] datablock97 = new byte[] { (byte) 0x97, 0x01, command[command.length - 1] };

		return datablock97;
	}

	protected byte[] createDataBlock8E(byte[] cmdHeaderPadded, byte[] datablock87, byte[] datablock97) throws AkisCIFException {
		int totalLen = 0;

		totalLen = cmdHeaderPadded.length;

		if (datablock87 != null) {
			totalLen += datablock87.length;
		}

		if (datablock97 != null) {
			totalLen += datablock97.length;
		}

		byte[] dataToBeMACed = new byte[totalLen];
		int m = 0;

		System.arraycopy(cmdHeaderPadded, 0, dataToBeMACed, m, cmdHeaderPadded.length);
		m += cmdHeaderPadded.length;

		if (datablock87 != null) {
			System.arraycopy(datablock87, 0, dataToBeMACed, m, datablock87.length);
			m += datablock87.length;
		}

		if (datablock97 != null) {
			System.arraycopy(datablock97, 0, dataToBeMACed, m, datablock97.length);
			m += datablock97.length;
		}

		// The MAC input is SSC, padded header, object 87 and object 97, skipping any absent
		// object; the result is wrapped as tag 0x8E, its length and the MAC.
		byte[] sscPadded = new byte[SSC.length + totalLen];
		System.arraycopy(SSC, 0, sscPadded, 0, SSC.length);
		System.arraycopy(dataToBeMACed, 0, sscPadded, SSC.length, totalLen);

		byte[] MAC = Crypto.retailMacAes(sscPadded, K_SM_MAC);

		byte[] datablock8E = new byte[MAC.length + 2];
		datablock8E[0] = (byte) 0x8e;
		datablock8E[1] = (byte) MAC.length;
		System.arraycopy(MAC, 0, datablock8E, 2, MAC.length);

		return datablock8E;
	}

	// secure messaging için command / data encrypt-decrypt
	@Override
	protected byte[] createDecryptedCommand(byte[] incomingData) throws AkisCIFException {
		int northBoundAPDUSize = incomingData.length;
		byte[] SW = new byte[2];
		byte[] datablock8E = new byte[16];
		byte[] decryptedData = null;
		int datablock87Len = 0;
		int swOffset;
		int macOffset;

		// SSC advances here too, before the IV and MAC are computed.
		incrementSSC();
		// Object 87 is parsed only when the first byte is 0x87 and the response is longer than 16
		// bytes; otherwise the response must start with objects 99 and 8E.
		if ((northBoundAPDUSize > 16) && (incomingData[0] == (byte) 0x87)) {
			byte datablock87LenTemp = incomingData[1];
			int datablock87DataLength = 0;
			if (datablock87LenTemp == (byte) 0x82) {
				datablock87DataLength = (incomingData[2] & 0xff) << 8 | (incomingData[3] & 0xff);
			}

			int x = 3;
			int datablock87End;
			// x is where the ciphertext starts, past tag, length and padding indicator, and
			// datablock87End is the first index after object 87. Example: short length 0x21 gives
			// end 35 and x 3, so 32 ciphertext bytes.
			if (datablock87LenTemp == (byte) 0x81) {
				datablock87End = (incomingData[2] & 0xff) + 3;
				x = 4;
			} else if (datablock87LenTemp == (byte) 0x82) {
				datablock87End = datablock87DataLength + 4;
				x = 5;
			} else {
				datablock87End = (datablock87LenTemp & 0xff) + 2;
			}

			// datablock 99 (SW) and datablock 8E (MAC) follow datablock 87
			swOffset = datablock87End + 2;
			// Objects 99 and 8E each have a tag and a length byte before their value, so in the
			// example the SW starts at 37 and the MAC at 41.
			macOffset = datablock87End + 6;
			datablock87Len = datablock87End - x;

			byte[] datablock87 = new byte[datablock87Len];
			System.arraycopy(incomingData, x, datablock87, 0, datablock87Len);

			byte[] initVec = Crypto.aes(K_SM_ENC, SSC, true);

			decryptedData = Crypto.aesCBC(K_SM_ENC, initVec, datablock87, false);
			// The IV is again AES of SSC under K_SM_ENC, and the plaintext is unpadded after
			// decryption.
			decryptedData = Crypto.unPadData(decryptedData);
		} else {
			swOffset = 2;
			macOffset = 6;
		}

		if (incomingData[swOffset - 2] != (byte) 0x99) {
			throw new AkisCIFException("Status Word is not found.");
		}

		System.arraycopy(incomingData, swOffset, SW, 0, 2);

		if (incomingData[macOffset - 2] != (byte) 0x8e) {
			throw new AkisCIFException("Checksum datablock is not found.");
		}
		System.arraycopy(incomingData, macOffset, datablock8E, 0, 16);

		// The MAC input is SSC followed by all of incomingData except its last 20 bytes.
		int cryptogramLen = incomingData.length + 16 - 20;

		byte[] cryptogram = new byte[cryptogramLen];
		System.arraycopy(SSC, 0, cryptogram, 0, 16);
		System.arraycopy(incomingData, 0, cryptogram, 16, incomingData.length - 20);

		byte[] MAC = Crypto.retailMacAes(cryptogram, K_SM_MAC);

		boolean MACCorrect = true;
		// All 16 MAC bytes must match; a mismatch throws before any data is returned.
		for (int i = 0; i < 16; i++) {
			if (MAC[i] != datablock8E[i]) {
				MACCorrect = false;
				break;
			}
		}

		if (!MACCorrect) {
			throw new AkisCIFException("Checksum is not valid.");
		}

		byte[] northboundAPDU = null;

		// The result is the plaintext followed by the two SW bytes, or the SW alone when there was
		// no object 87.
		if (decryptedData != null) {
			northboundAPDU = new byte[decryptedData.length + 2];
			System.arraycopy(decryptedData, 0, northboundAPDU, 0, decryptedData.length);
			System.arraycopy(SW, 0, northboundAPDU, decryptedData.length, 2);
		} else {
			northboundAPDU = new byte[2];
			System.arraycopy(SW, 0, northboundAPDU, 0, 2);
		}
		return northboundAPDU;
	}

	// common for SM functions (commands and data)
	protected void incrementSSC() {
		int l = SSC.length;
		// Big-endian increment: the last byte goes up by one, and the carry moves left only while
		// a byte wraps to zero. Example: ... 0x05 0xFF becomes ... 0x06 0x00, and all 0xFF wraps
		// to all zeros.
		for (int i = 0; i < l; i++) {
			SSC[l - 1 - i]++;
			if (SSC[l - 1 - i] != 0x00) {
				break;
			}
		}
	}
}
