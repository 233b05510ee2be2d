/*
 * Maps each constant to a fixed integer code and back, using a lookup map that is filled once when
 * the class loads.
 */
package privelix;

import java.util.HashMap;

public enum feature {

	pton(1),
	pts(0);


	public final int value;

	public int getValue() {
		return value;
	}

	feature(int value) {
		this.value = value;
	}

	private static HashMap<Integer, feature> valuemap = new HashMap<Integer, feature>(2);
	static {
		for (feature i : feature.values())
			valuemap.put(i.value, i);
	}

	/**
	 * Returns null for any code other than 0 or 1.
	 */
	public static feature fromValue(int i) {
		return valuemap.get(i);
	}

	protected static int size() { return 2; }
}
