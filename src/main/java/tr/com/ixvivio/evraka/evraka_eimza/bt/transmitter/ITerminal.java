/*
 * Base for card-specific terminals. It holds the IProvider that subclasses send commands through
 * and declares the session, PIN login, certificate listing, certificate reading and signing steps
 * they implement.
 */
package tr.com.ixvivio.evraka.evraka_eimza.bt.transmitter;

import java.util.List;

public abstract class ITerminal {

    protected IProvider provider;

    public ITerminal(IProvider provider) {
        this.provider = provider;
    }

    abstract long openSession() throws Exception;

    abstract boolean login(String pin) throws Exception;

    abstract List<String> getCertificateIds();

    abstract byte[] getCertificate(String kimlik) throws Exception;

    abstract byte[] sign(byte[] data, String kimlik) throws Exception;

    abstract void closeSession();

    abstract void logout();
}
