/*
 * Sends APDU commands through a PscsTransmitter and normalizes the replies, so callers get either
 * a full response ending in 0x9000 or an exception. sendCommandInternal does the work: it
 * transmits, fetches pending data when the status word is 0x61xx, and throws AkisApduException for
 * any other status that is not a success. setTransmitter must be called before any command or
 * closeSession, since both use the stored transmitter.
 */
package tr.com.ixvivio.evraka.evraka_eimza.bt.transmitter;

import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

import tr.com.ixvivio.evraka.evraka_eimza.bt.exception.AkisApduException;

public class AkisProvider implements IProvider {

    private PscsTransmitter mCardChannel;

    public void setTransmitter(PscsTransmitter transmitter) {
        mCardChannel = transmitter;
    }

    @Override
    public byte[] sendCommand(byte[] cmd) throws Exception {
        // Returns the whole response including its two status bytes, which are 0x90 0x00 unless
        // the command's second byte was 0x18.
        return sendCommandInternal(cmd).getBytes();
    }


    @Override
    public byte[] getDataAfterCommand(byte[] cmd) throws Exception {
        // Strips the trailing status word and keeps only the data field; a reply of 10 data bytes
        // plus 90 00 gives the 10 bytes.
        return getDataFromResponse(sendCommand(cmd));
    }

    @Override
    public void closeSession() {
        mCardChannel.closeCardTerminal();
    }

    private ResponseAPDU getResponse(byte le) throws Exception {
        // Asks the card for le pending bytes with instruction 0xC0. The request goes back through
        // sendCommandInternal, so it returns only a 0x9000 reply or throws.
        return sendCommandInternal(new byte[]{0x00, (byte) 0xC0, 0x00, 0x00, le});
    }

    private byte[] getDataFromResponse(byte[] response) {
        byte[] data = new byte[(response.length - 2)];
        System.arraycopy(response, 0, data, 0, response.length - 2);
        return data;
    }

    private ResponseAPDU sendCommandInternal(byte[] cmd) throws Exception {

        ResponseAPDU apdu = mCardChannel.transmit(new CommandAPDU(cmd));

        if (apdu == null)
            throw new Exception("Response is NULL");

        byte[] datas = null;
        // A status from 0x6100 to 0x61FF means more data waits on the card, and SW2 gives its
        // length. Because getResponse only returns 0x9000 replies, one pass normally ends the
        // loop; for example, 0x6110 fetches 16 bytes, which are joined after any data from the
        // first reply.
        while (apdu.getSW() >= 0x6100 && apdu.getSW() <= 0x61FF && cmd[1] != 0x18) {
            byte le = (byte) apdu.getSW2();
            ResponseAPDU getResponseAPDU = getResponse(le);
            byte[] getResponsedatas = getResponseAPDU.getData();
            byte[] datas1 = apdu.getData();
            datas = new byte[datas1.length + getResponsedatas.length];
            System.arraycopy(datas1, 0, datas, 0, datas1.length);
            System.arraycopy(getResponsedatas, 0, datas, datas1.length, getResponsedatas.length);
            apdu = new ResponseAPDU(getResponseAPDU.getBytes());
        }
        // The joined data is wrapped again with a 90 00 status word, so the result looks like one
        // complete success reply.
        if (datas != null) {
            byte[] temp = new byte[datas.length + 2];
            System.arraycopy(datas, 0, temp, 0, datas.length);
            temp[temp.length - 2] = (byte) 0x90;
            temp[temp.length - 1] = (byte) 0;
            datas = temp;
            apdu = new ResponseAPDU(datas);
        }
        // Commands whose second byte is 0x18 may come back with SW1 0x61 (97) and are returned as
        // they are; every other reply must end in 0x9000.
        if (cmd[1] == 0x18 && apdu.getSW1() == 97) return apdu;
        else if (apdu.getSW() != 0x9000) {
            throw new AkisApduException(apdu.getSW());
        }
        return apdu;
    }
}
