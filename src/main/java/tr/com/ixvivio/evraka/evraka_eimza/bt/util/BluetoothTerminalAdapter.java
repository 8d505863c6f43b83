package tr.com.ixvivio.evraka.evraka_eimza.bt.util;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.obvario.smartcardio.BluetoothTerminalManager;
import com.obvario.smartcardio.TerminalTimeouts;

import java.util.List;

import javax.smartcardio.CardTerminal;

import tr.com.ixvivio.evraka.evraka_eimza.bt.ble.TerminalList;

/**
 * List adapter for Bluetooth terminals.
 */
public class BluetoothTerminalAdapter extends ArrayAdapter<String> {
    /**
     * The list comes from the shared TerminalList instance, so additions and clear() here also
     * change what every other holder of that list sees.
     */
    private final List<CardTerminal> mTerminals = TerminalList.getInstance().getTerminals();

    public BluetoothTerminalAdapter(Context context, int resource) {
        super(context, resource);

        // Adapter rows are filled in list order so that position N matches mTerminals.get(N) in
        // getTerminal.
        for (CardTerminal terminal : mTerminals) {
            add(terminal.getName());
        }
    }

    /**
     * Adds a new Bluetooth card terminal.
     *
     * @param terminal New Bluetooth card terminal.
     * @param terminalManager Bluetooth terminal manager.
     */
    public void addTerminal(CardTerminal terminal,
                            BluetoothTerminalManager terminalManager) {
        if (terminal == null) return;
        // A terminal already in the shared list is skipped, so a repeated discovery neither adds a
        // duplicate row nor resets its timeouts.
        if (mTerminals.contains(terminal)) return;

        mTerminals.add(terminal);
        add(terminal.getName());

        // Set timeouts.
        TerminalTimeouts timeouts = terminalManager.getTimeouts(terminal);
        // Every timeout is set to 10000 ms, so each connection, power, protocol, APDU and control
        // step gets 10 seconds.
        timeouts.setConnectionTimeout(TerminalTimeouts.DEFAULT_TIMEOUT);
        timeouts.setPowerTimeout(TerminalTimeouts.DEFAULT_TIMEOUT);
        timeouts.setProtocolTimeout(TerminalTimeouts.DEFAULT_TIMEOUT);
        timeouts.setApduTimeout(TerminalTimeouts.DEFAULT_TIMEOUT);
        timeouts.setControlTimeout(TerminalTimeouts.DEFAULT_TIMEOUT);
    }

    /**
     * Gets a Bluetooth card terminal.
     *
     * @param position Position of the Bluetooth card terminal.
     * @return Bluetooth card terminal.
     */
    public CardTerminal getTerminal(int position) {
        // Throws IndexOutOfBoundsException when position is outside the list; valid positions
        // match adapter rows only while both lists change together.
        return mTerminals.get(position);
    }

    @Override
    public void clear() {
        super.clear();
        // Both lists are cleared together to keep adapter positions and terminals aligned.
        mTerminals.clear();
    }
}
