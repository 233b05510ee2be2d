/*
 * Gives the switch states off and on the integer codes 0 and 1, and recovers a constant from its
 * code.
 */
package privelix;

import java.util.HashMap;

public enum onoffkey {

	/**
	 * Switch the option off.
	 */
	off(0),
	/**
	 * Switch the option on.
	 */
	on(1);


	public final int value;

	public int getValue() {
		return value;
	}

	onoffkey(int value) {
		this.value = value;
	}

	private static HashMap<Integer, onoffkey> valuemap = new HashMap<Integer, onoffkey>(2);
	static {
		// Enum constants are built before this block runs, so values() already holds both entries.
		for (onoffkey i : onoffkey.values())
			valuemap.put(i.value, i);
	}

	public static onoffkey fromValue(int i) {
		return valuemap.get(i);
	}

	protected static int size() { return 2; }
}
