package tr.com.ixvivio.evraka.evraka_eimza.bt.ble;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.smartcardio.CardTerminal;

/**
 * The Bluetooth terminals found by the scan, shared by the whole process. The list is live and
 * safe to use from the main thread and the worker threads at once.
 */
public final class TerminalList {

    private static final TerminalList INSTANCE = new TerminalList();

    /**
     * Copy-on-write: iterators see a snapshot and never throw ConcurrentModificationException, and
     * every add or remove copies the list.
     */
    private final List<CardTerminal> terminals = new CopyOnWriteArrayList<>();

    private TerminalList() {
    }

    public static TerminalList getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the live list itself, so changes made through it are seen process-wide.
     */
    public List<CardTerminal> getTerminals() {
        return terminals;
    }
}
