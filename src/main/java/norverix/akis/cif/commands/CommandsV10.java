package norverix.akis.cif.commands;

import norverix.akis.cif.dataStructures.Version;
import norverix.akis.cif.functions.ICommandTransmitter;

/**
 * Command set of V1.0 cards: the V1.1 set.
 */
public class CommandsV10 extends CommandsV11 {

	/**
	 * Everything, including how the version is used, comes from CommandsV11.
	 */
	public CommandsV10(ICommandTransmitter cmdTransmitter, Version v) {
		super(cmdTransmitter, v);
	}
}
