/*
 * Gives the lower and upper marks the integer codes 0 and 1, with a reverse lookup from code to
 * constant.
 */
package privelix;

import java.util.HashMap;

public enum mark {

	/**
	 * Lower.
	 */
	lo(0),
	/**
	 * Upper.
	 */
	up(1);


	public final int value;

	public int getValue() {
		return value;
	}

	mark(int value) {
		this.value = value;
	}

	/**
	 * Sized for the two codes; the static block below fills it from values().
	 */
	private static HashMap<Integer, mark> valuemap = new HashMap<Integer, mark>(2);
	static {
		for (mark i : mark.values())
			valuemap.put(i.value, i);
	}

	public static mark fromValue(int i) {
		return valuemap.get(i);
	}

	protected static int size() { return 2; }
}
