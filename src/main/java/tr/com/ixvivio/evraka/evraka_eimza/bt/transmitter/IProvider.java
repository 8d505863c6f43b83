/*
 * Abstracts sending raw APDU bytes to a card and ending the session.
 */
package tr.com.ixvivio.evraka.evraka_eimza.bt.transmitter;

public interface IProvider {

    byte[] sendCommand(byte[] cmd) throws Exception;

    byte[] getDataAfterCommand(byte[] cmd) throws Exception;

    void closeSession();
}
