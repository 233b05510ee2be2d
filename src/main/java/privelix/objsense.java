/*
 * Maps the objective sense to an integer code and back; the codes are set explicitly and do not
 * follow declaration order.
 */
package privelix;

import java.util.HashMap;

public enum objsense {

	/**
	 * The problem should be maximized.
	 */
	maximize(1),
	/**
	 * The problem should be minimized.
	 */
	minimize(0);


	public final int value;

	/**
	 * Gives the explicit code, not the position: maximize is declared first, so ordinal() would be
	 * 0, but getValue returns 1.
	 */
	public int getValue() {
		return value;
	}

	objsense(int value) {
		this.value = value;
	}

	private static HashMap<Integer, objsense> valuemap = new HashMap<Integer, objsense>(2);
	static {
		for (objsense i : objsense.values())
			valuemap.put(i.value, i);
	}

	public static objsense fromValue(int i) {
		return valuemap.get(i);
	}

	protected static int size() { return 2; }
}
