package tr.gov.norverix.uekae.esya.api.smartcard.apdu;

import java.util.IdentityHashMap;
import java.util.Map;

import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;

import norverix.akis.cif.functions.CommandTransmitterPCSC;
import norverix.akis.cif.functions.ICommandTransmitter;

/**
 * Finds card readers and gives their terminals; keeps one command transmitter per terminal, so
 * asking again for the same terminal returns the same connection.
 */
public abstract class TerminalHandler {

    /**
     * Keyed by identity, not equals: two distinct CardTerminal objects for the same reader get
     * separate transmitters.
     */
    private final Map<CardTerminal, ICommandTransmitter> transmitters = new IdentityHashMap<>();

    /** The terminals of the readers this handler can use now. */
    public abstract CardTerminal[] getCardTerminals() throws CardException;

    /** Connects to the card in the terminal (once) and returns the link to it. */
    public synchronized ICommandTransmitter getTransmitter(CardTerminal terminal) throws CardException {
        ICommandTransmitter transmitter = transmitters.get(terminal);
        if (transmitter == null) {
            transmitter = new CommandTransmitterPCSC(terminal, false);
            transmitters.put(terminal, transmitter);
        }
        return transmitter;
    }
}
