/*
 * Holds the two integer-restriction modes with their integer codes; getValue gives the code and
 * fromValue maps a code back.
 */
package privelix;

import java.util.HashMap;

public enum miomode {

	/**
	 * Integer restrictions are ignored.
	 */
	ignored(0),
	/**
	 * Integer restrictions should be enforced.
	 */
	satisfied(1);


	public final int value;

	public int getValue() {
		return value;
	}

	miomode(int value) {
		this.value = value;
	}

	private static HashMap<Integer, miomode> valuemap = new HashMap<Integer, miomode>(2);
	static {
		for (miomode i : miomode.values())
			valuemap.put(i.value, i);
	}

	public static miomode fromValue(int i) {
		return valuemap.get(i);
	}

	/**
	 * The count 2 is written by hand rather than taken from values().length, so it must change if
	 * constants are added.
	 */
	protected static int size() { return 2; }
}
