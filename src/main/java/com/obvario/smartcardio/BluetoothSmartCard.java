/*
 * Gives the process one shared holder for an application context, a lazily built terminal manager
 * and a javax.smartcardio TerminalFactory over it. getInstance keeps one instance per application
 * context and replaces it when a different context object arrives, which drops the manager and
 * factory built for the old one. getFactory needs getManager first, then registers a private
 * Provider whose TerminalFactory service builds an Spi over that manager. The factory's
 * CardTerminals list the manager's readers filtered by card presence, and waiting for changes is
 * left to the manager.
 */
package com.obvario.smartcardio;

import android.content.Context;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.ArrayList;
import java.util.List;

import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.CardTerminals;
import javax.smartcardio.TerminalFactory;
import javax.smartcardio.TerminalFactorySpi;

/**
 * Entry point of the Bluetooth reader library: one per process. It keeps the application context,
 * the terminal manager, and a javax.smartcardio TerminalFactory that lists the manager's terminals.
 */
public final class BluetoothSmartCard {

    /**
     * Guarded by the class lock of getInstance; it is replaced rather than cleared when the
     * context changes.
     */
    private static BluetoothSmartCard instance;

    private final Context context;
    private BluetoothTerminalManager manager;
    private TerminalFactory factory;

    private BluetoothSmartCard(Context context) {
        this.context = context;
    }

    /** The instance for the application of the given context (made anew if the application changed). */
    public static synchronized BluetoothSmartCard getInstance(Context context) {
        // Falls back to the given context when it has no application context, so the comparison
        // below uses whichever one was kept.
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        // This is an identity check, so a different context object yields a fresh instance with no
        // manager or factory yet.
        if (instance == null || instance.context != app) {
            instance = new BluetoothSmartCard(app);
        }
        return instance;
    }

    /** The terminal manager, or null when the device has no Bluetooth. */
    public synchronized BluetoothTerminalManager getManager() {
        if (manager == null) {
            // A RuntimeException from the constructor is taken to mean no Bluetooth; manager stays
            // null, so the next call tries again.
            try {
                manager = new BluetoothTerminalManager(context);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return manager;
    }

    /** A TerminalFactory over the manager's terminals, or null when the device has no Bluetooth. */
    public synchronized TerminalFactory getFactory() {
        if (factory == null) {
            final BluetoothTerminalManager m = getManager();
            if (m == null) {
                return null;
            }
            try {
                // Looks up the "Bluetooth" TerminalFactory service in this provider object only,
                // with no parameters; on failure factory stays null and is retried later.
                factory = TerminalFactory.getInstance("Bluetooth", null, new FactoryProvider(m));
            } catch (NoSuchAlgorithmException e) {
                return null;
            }
        }
        return factory;
    }

    private static final class FactoryProvider extends Provider {

        private static final long serialVersionUID = 1L;

        @SuppressWarnings("deprecation")
        FactoryProvider(final BluetoothTerminalManager m) {
            super("BluetoothSmartCard", 1.0, "Bluetooth card terminals");
            // Overriding newInstance hands the manager straight to the Spi instead of building it
            // from the class name.
            putService(new Service(this, "TerminalFactory", "Bluetooth", Spi.class.getName(), null, null) {
                @Override
                public Object newInstance(Object parameter) {
                    return new Spi(m);
                }
            });
        }
    }

    private static final class Spi extends TerminalFactorySpi {

        private final BluetoothTerminalManager manager;

        Spi(BluetoothTerminalManager manager) {
            this.manager = manager;
        }

        @Override
        protected CardTerminals engineTerminals() {
            return new CardTerminals() {
                @Override
                public List<CardTerminal> list(State state) throws CardException {
                    List<CardTerminal> list = new ArrayList<CardTerminal>();
                    List<BluetoothReader> terminals = manager.getTerminals();
                    // Holds the list's monitor while filtering, so updates that lock the same list
                    // wait until the loop ends.
                    synchronized (terminals) {
                        for (BluetoothReader terminal : terminals) {
                            boolean present = terminal.isCardPresent();
                            // Insertion and removal are answered from current presence, not from a
                            // change since the last call: readers with a card match CARD_PRESENT
                            // and CARD_INSERTION, readers without one match CARD_ABSENT and
                            // CARD_REMOVAL, and ALL matches every reader.
                            if (state == State.ALL
                                    || (present && (state == State.CARD_PRESENT || state == State.CARD_INSERTION))
                                    || (!present && (state == State.CARD_ABSENT || state == State.CARD_REMOVAL))) {
                                list.add(terminal);
                            }
                        }
                    }
                    return list;
                }

                @Override
                public boolean waitForChange(long timeout) throws CardException {
                    return manager.waitForStateChange(timeout);
                }
            };
        }
    }
}
