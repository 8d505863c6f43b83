/*
 * Finds Bluetooth LE card readers, wraps each device found in CardTerminal objects, and passes
 * reader-specific requests on to the BluetoothReader behind a terminal. startScan picks a set of
 * service UUIDs by terminal type, stops any scan already running and starts a new one; it filters
 * by UUID itself before Lollipop and through ScanFilters from Lollipop on. Every hit goes to
 * dispatchScan, which reuses terminals already held for that device or creates and stores new
 * ones, then reports them. The inner listener and waitForStateChange share lock, stateCondition
 * and stateChanged, so a thread can block until a state change is reported.
 */
package com.obvario.smartcardio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.ParcelUuid;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;

public class BluetoothTerminalManager {

	/**
	 * The terminal type picks both the UUID set in startScan and the class built in dispatchScan;
	 * startScan rejects any other value with IllegalArgumentException.
	 */
	public static final int TERMINAL_TYPE_ACR3901U_S1 = 0;	
	public static final int TERMINAL_TYPE_ACR1255U_J1 = 1;
	public static final int TERMINAL_TYPE_AMR220_C = 2;
	public static final int TERMINAL_TYPE_ACR1255U_J1_V2 = 3;

	public static final int BATTERY_STATUS_NOT_SUPPORTED = 0x00;
	public static final int BATTERY_STATUS_NONE = 0x01;
	public static final int BATTERY_STATUS_LOW = 0x02;
	public static final int BATTERY_STATUS_FULL = 0x03;
	public static final int BATTERY_STATUS_USB_PLUGGED = 0x04;

	/**
	 * Property ids for getDeviceInfo; the values are the 16-bit Bluetooth characteristic numbers
	 * of the standard Device Information service.
	 */
	public static final int DEVICE_INFO_SYSTEM_ID = 0x2A23;
	public static final int DEVICE_INFO_MODEL_NUMBER_STRING = 0x2A24;
	public static final int DEVICE_INFO_SERIAL_NUMBER_STRING = 0x2A25;
	public static final int DEVICE_INFO_FIRMWARE_REVISION_STRING = 0x2A26;
	public static final int DEVICE_INFO_HARDWARE_REVISION_STRING = 0x2A27;
	public static final int DEVICE_INFO_SOFTWARE_REVISION_STRING = 0x2A28;
	public static final int DEVICE_INFO_MANUFACTURER_NAME_STRING = 0x2A29;	

	public static final int IOCTL_ESCAPE = 3500;

	/**
	 * dispatchScan calls onScan each time a device is seen, so the same terminal can be reported
	 * more than once, and an AMR220 device reports two terminals per sighting.
	 */
	public interface TerminalScanCallback {
		void onScan(CardTerminal terminal);
	}

	private BluetoothAdapter bluetoothAdapter;
	private BluetoothAdapter.LeScanCallback leScanCallback;
	private ScanCallback scanCallback;
	/**
	 * Every terminal ever dispatched is kept here, AMR220 slot terminals included, and nothing in
	 * this class removes entries; every access in dispatchScan is synchronized on the list itself.
	 */
	private final ArrayList terminals = new ArrayList();
	/**
	 * Set only after a scan has actually been started, so that stopScan knows whether there is
	 * anything to stop.
	 */
	private boolean scanning;
	private BluetoothTerminalListener listener = new BluetoothTerminalListener();
	private Context context;
	/**
	 * stateChanged, lock and stateCondition are package-visible and shared by waitForStateChange
	 * and the inner listener; stateChanged is read and written only while lock is held.
	 */
	boolean stateChanged;
	ReentrantLock lock = new ReentrantLock();
	Condition stateCondition = lock.newCondition();

	/**
	 * A manager built without an exception always has a non-null adapter, so later scan calls
	 * never check for one.
	 */
	public BluetoothTerminalManager(Context context) {

		if (context == null) {
			throw new IllegalArgumentException("Context must not be null");
		}
		this.context = context;

		BluetoothManager bluetoothManager = (BluetoothManager) context
				.getSystemService(Context.BLUETOOTH_SERVICE);
		if (bluetoothManager == null) {
			throw new NullPointerException("BluetoothManager not available");
		}

		this.bluetoothAdapter = bluetoothManager.getAdapter();
		if (this.bluetoothAdapter == null) {
			throw new NullPointerException("BluetoothAdapter not available");
		}
	}

	/**
	 * This method and each delegate below follow one pattern: a null terminal, or one that is not
	 * a BluetoothReader, throws IllegalArgumentException before the call is passed on.
	 */
	public void disconnect(CardTerminal terminal) {
		if (terminal == null) {
			throw new IllegalArgumentException("Terminal must not be null");
		}
		if (!(terminal instanceof BluetoothReader)) {
			throw new IllegalArgumentException(
					"Terminal must be an instance of Bluetooth terminal");
		}
		((BluetoothReader) terminal).disconnect();
	}

	public int getBatteryLevel(CardTerminal terminal, long timeout)
			throws CardException {
		if (terminal == null) {
			throw new IllegalArgumentException("Terminal must not be null");
		}
		if (!(terminal instanceof BluetoothReader)) {
			throw new IllegalArgumentException(
					"Terminal must be an instance of Bluetooth terminal");
		}
		return ((BluetoothReader) terminal).getBatteryLevel(timeout);
	}

	public int getBatteryStatus(CardTerminal terminal, long timeout)
			throws CardException {
		if (terminal == null) {
			throw new IllegalArgumentException("Terminal must not be null");
		}
		if (!(terminal instanceof BluetoothReader)) {
			throw new IllegalArgumentException(
					"Terminal must be an instance of Bluetooth terminal");
		}
		return ((BluetoothReader) terminal).getBatteryStatus(timeout);
	}

	public String getDeviceInfo(CardTerminal terminal, int propertyId,
			long timeout) throws CardException {
		if (terminal == null) {
			throw new IllegalArgumentException("Terminal must not be null");
		}
		if (!(terminal instanceof BluetoothReader)) {
			throw new IllegalArgumentException(
					"Terminal must be an instance of Bluetooth terminal");
		}
		return ((BluetoothReader) terminal).getDeviceInfo(propertyId, timeout);
	}

	public int getTerminalType(CardTerminal terminal) {
		if (terminal == null) {
			throw new IllegalArgumentException("Terminal must not be null");
		}
		if (!(terminal instanceof BluetoothReader)) {
			throw new IllegalArgumentException(
					"Terminal must be an instance of Bluetooth terminal");
		}		
		return ((BluetoothReader) terminal).getTerminalType();
	}

	public TerminalTimeouts getTimeouts(CardTerminal terminal) {
		if (terminal == null) {
			throw new IllegalArgumentException("Terminal must not be null");
		}
		if (!(terminal instanceof BluetoothReader)) {
			throw new IllegalArgumentException(
					"Terminal must be an instance of Bluetooth terminal");
		}
		return ((BluetoothReader) terminal).getTimeouts();
	}

	/**
	 * The key array goes to setKey unchecked, so a null or wrong-length key is handled only by the
	 * reader.
	 */
	public void setMasterKey(CardTerminal terminal, byte[] key) {
		if (terminal == null) {
			throw new IllegalArgumentException("Terminal must not be null");
		}
		if (!(terminal instanceof BluetoothReader)) {
			throw new IllegalArgumentException(
					"Terminal must be an instance of Bluetooth terminal");
		}
		((BluetoothReader) terminal).setKey(key);
	}

	/**
	 * The terminal type is checked before the callback, so a call with both wrong reports the bad
	 * type.
	 */
	public synchronized void startScan(int terminalType,
			TerminalScanCallback callback) {

		// Final copies let the anonymous scan callbacks capture these values.
		final int terminalTypeFinal = terminalType;
		UUID[] serviceUuids = null;

		switch (terminalType) {
		case TERMINAL_TYPE_ACR1255U_J1_V2:
			serviceUuids = Acr1255uV2Terminal.SERVICE_UUIDS;
			break;

		case TERMINAL_TYPE_ACR1255U_J1:
			serviceUuids = BluetoothSecureReader.secureServiceUuids;
			break;

		case TERMINAL_TYPE_AMR220_C:
			serviceUuids = BluetoothTerminalAcr.SERVICE_UUIDS;
			break;

		case TERMINAL_TYPE_ACR3901U_S1:
			serviceUuids = BluetoothCardConnection.serviceUuids;
			break;		
		}

		if (serviceUuids == null) {
			throw new IllegalArgumentException("Invalid terminal type: "
					+ terminalType);
		}

		if (callback == null) {
			throw new IllegalArgumentException("Callback must not be null");
		}

		final TerminalScanCallback callbackFinal = callback;
		final UUID[] filterUuids = serviceUuids;

		// Stopping first means only one scan callback is ever registered; this works because
		// startScan and stopScan are both synchronized on this manager.
		stopScan();

		// The legacy API has no filter argument, so this path parses each advertising record
		// itself.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			this.leScanCallback = new BluetoothAdapter.LeScanCallback() {
				@Override
				public void onLeScan(BluetoothDevice device, int rssi,
						byte[] scanRecord) {
					// Only the first UUID of the set is matched here, while the Lollipop path adds
					// a filter for every UUID in the set.
					if (filterUuids.length > 0 && device != null
							&& scanRecord != null) {
						List<UUID> advUuids = BluetoothTerminalManager.this
								.getAdvertisedUuids(scanRecord);
						if (advUuids.indexOf(filterUuids[0]) >= 0) {
							BluetoothTerminalManager.this.dispatchScan(
									callbackFinal, terminalTypeFinal, device);
						}
					}
				}
			};
			this.bluetoothAdapter.startLeScan(this.leScanCallback);
			this.scanning = true;
		} else {
			BluetoothLeScanner bluetoothLeScanner = this.bluetoothAdapter
					.getBluetoothLeScanner();
			// If no scanner is returned, no scan starts, scanning stays false and the method
			// returns without an error.
			if (bluetoothLeScanner != null) {

				ArrayList<ScanFilter> filters = new ArrayList<ScanFilter>(
						serviceUuids.length);
				ScanSettings settings = new ScanSettings.Builder().setScanMode(
						ScanSettings.SCAN_MODE_LOW_POWER).build();

				// One filter per UUID; Android reports a result that matches any filter in the
				// list.
				for (UUID uuid : serviceUuids) {
					ScanFilter filter = new ScanFilter.Builder()
							.setServiceUuid(new ParcelUuid(uuid)).build();
					filters.add(filter);
				}
				this.scanCallback = new ScanCallback() {
					@Override
					public void onScanResult(int callbackType, ScanResult result) {
						BluetoothDevice device = result.getDevice();
						if (device != null) {
							BluetoothTerminalManager.this.dispatchScan(
									callbackFinal, terminalTypeFinal, device);
						}
					}
				};
				bluetoothLeScanner.startScan(filters, settings,
						this.scanCallback);
				this.scanning = true;
			}
		}
	}

	/**
	 * Does nothing when scanning is false, so startScan can call it without first checking.
	 */
	public synchronized void stopScan() {
		if (this.scanning) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				this.bluetoothAdapter.stopLeScan(this.leScanCallback);
				this.leScanCallback = null;
			} else {
				BluetoothLeScanner bluetoothLeScanner = this.bluetoothAdapter
						.getBluetoothLeScanner();
				// With no scanner available, the callback reference is kept, yet scanning is still
				// cleared below.
				if (bluetoothLeScanner != null) {
					bluetoothLeScanner.stopScan(this.scanCallback);
					this.scanCallback = null;
				}
			}
			this.scanning = false;
		}
	}

	// Parses the 16-bit and 128-bit service UUIDs from the advertising data
	private List<UUID> getAdvertisedUuids(byte[] advertisedData) {
		// Advertising data is a series of structures, each a length byte that counts the type byte
		// plus the data, then a type byte, then the data; multi-byte values are little-endian.
		List<UUID> uuids = new ArrayList<UUID>();
		ByteBuffer buffer = ByteBuffer.wrap(advertisedData).order(
				ByteOrder.LITTLE_ENDIAN);
		// A zero length byte ends the significant data, and the padding after it is ignored.
		while (buffer.remaining() > 2) {
			int length = buffer.get() & 0xFF;
			if (length == 0) {
				break;
			}
			byte type = buffer.get();
			switch (type) {
			// Types 0x02 and 0x03 are incomplete and complete lists of 16-bit service UUIDs.
			case 0x02:
			case 0x03:
				// Because length includes the type byte, length 5 reads two UUIDs (5 to 3 to 1)
				// and then stops with all four data bytes used.
				while ((buffer.remaining() >= 2) && (length >= 2)) {
					// The 16-bit value is expanded into the Bluetooth base UUID; %x prints a Short
					// as unsigned, so bytes 12 FE read as 0xFE12 give
					// 0000fe12-0000-1000-8000-00805f9b34fb.
					uuids.add(UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb",
							Short.valueOf(buffer.getShort()))));
					length -= 2;
				}
				break;
			// Types 0x06 and 0x07 are lists of 128-bit UUIDs; length 17 reads exactly one.
			case 0x06:
			case 0x07:
				while ((buffer.remaining() >= 16) && (length >= 16)) {
					// The 128-bit UUID is stored little-endian, so its low 64 bits come first.
					long lsb = buffer.getLong();
					long msb = buffer.getLong();
					uuids.add(new UUID(msb, lsb));
					length -= 16;
				}
				break;
			default:
				// Skips the length-1 data bytes left after the type byte; the jump is made only if
				// it stays within the limit, because ByteBuffer.position throws past it.
				int position = buffer.position() + length - 1;
				if (position <= buffer.limit()) {
					buffer.position(position);
				}
				break;
			}
		}
		return uuids;
	}

	/*
	 * Helper methods 
	 */

	void dispatchScan(TerminalScanCallback callback, int terminalType,
			BluetoothDevice device) {

		// Reuse the terminals already created for this device
		ArrayList pairedTerminals = new ArrayList();
		// Matches are copied out under the lock, so callbacks run without holding it.
		synchronized (this.terminals) {
			for (Iterator i = this.terminals.iterator(); i.hasNext();) {
				BluetoothReader terminal = (BluetoothReader) i.next();
				if (terminal.getDevice().equals(device)) {
					pairedTerminals.add(terminal);
				}
			}
		}

		// A device seen again gets the same terminal objects back rather than new duplicates.
		if (pairedTerminals.size() > 0) {
			for (Iterator i = pairedTerminals.iterator(); i.hasNext();) {
				BluetoothReader terminal = (BluetoothReader) i.next();
				callback.onScan(terminal);
			}
		} else {

			device.getName();
			int defaultValue = ScanDefaults.DEFAULT_VALUE;

			// Create new Bluetooth terminals
			ArrayList terminalList = new ArrayList();
			// Builds the concrete terminal for the type startScan used; an unknown type would
			// create nothing and report nothing.
			switch (terminalType) {
			case TERMINAL_TYPE_ACR1255U_J1_V2:
				CardTerminal bleTerminal = new Acr1255uV2Terminal(this, device);
				terminalList.add(bleTerminal);
				break;
			case TERMINAL_TYPE_ACR1255U_J1:
				bleTerminal = new BluetoothSecureReader(this, device);
				terminalList.add(bleTerminal);
				break;

			case TERMINAL_TYPE_AMR220_C:
				BluetoothTerminalAcr terminal = new BluetoothTerminalAcr(this,
						device);
				// For AMR220 the parent object is not itself stored or reported; the two slot
				// terminals are written into the array from getSlots, which therefore needs at
				// least two elements, and only those two are dispatched.
				CardTerminal[] childTerminals = terminal.getSlots();

				childTerminals[0] = new Amr220Slot0Terminal(terminal);
				childTerminals[1] = new Amr220Slot1Terminal(terminal);

				terminalList.add(childTerminals[0]);
				terminalList.add(childTerminals[1]);

				break;
			case TERMINAL_TYPE_ACR3901U_S1:
				BluetoothCardConnection bleReaderTerminal = new BluetoothCardConnection(
						this, device);
				terminalList.add(bleReaderTerminal);
				break;
			}

			// Dispatch them
			for (Iterator i = terminalList.iterator(); i.hasNext();) {
				CardTerminal terminal = (CardTerminal) i.next();
				// Each terminal is stored before it is reported, so a later sighting of the device
				// finds it.
				synchronized (this.terminals) {
					this.terminals.add(terminal);
				}
				callback.onScan(terminal);
			}
		}
	}

	final BluetoothReader.BluetoothTerminalListener getListener() {
		return this.listener;
	}

	/**
	 * Returns the shared list itself, not a snapshot, so callers see later additions.
	 */
	List<BluetoothReader> getTerminals() {
		return this.terminals;
	}

	Context getContext() {
		return this.context;
	}

	/**
	 * Clears stateChanged on entry, so only notifications after the call count. Zero waits with no
	 * time limit; otherwise it returns false once a wait times out, for example after about 500 ms
	 * with no event for an argument of 500. Interruption is wrapped in CardException.
	 */
	boolean waitForStateChange(long milliseconds) throws CardException {

		this.lock.lock();
		try {
			this.stateChanged = false;
			long msTimeout = milliseconds;
			while (!this.stateChanged) {
				if ((0 == msTimeout)) {
					this.stateCondition.await();
				} else {
					if (!this.stateCondition.await(msTimeout,
							TimeUnit.MILLISECONDS)) {
						break;
					}
				}
			}
			return this.stateChanged;
		} catch (InterruptedException e) {
			throw new CardException("waitForChange()"
					+ " failed", e);
		} finally {
			this.lock.unlock();
		}
	}

	/**
	 * Sets the flag and signals one waiter only when the flag is false, so several events that
	 * come in before the waiter wakes count as one.
	 */
	private class BluetoothTerminalListener extends
			BluetoothReader.BluetoothTerminalListener {
		@Override
		public void onStateChanged(BluetoothReader terminal, int state) {
			BluetoothTerminalManager.this.lock.lock();
			try {
				if (BluetoothTerminalManager.this.stateChanged == false) {
					BluetoothTerminalManager.this.stateChanged = true;
					BluetoothTerminalManager.this.stateCondition.signal();
				}
			} finally {
				BluetoothTerminalManager.this.lock.unlock();
			}
		}
	}
}
