package privelix;

import java.util.HashMap;

/**
 * The codes are sparse, at 1000, 1001 and 1100. Because of this, size() cannot serve as an upper
 * bound for codes or as an array index range.
 */
public enum msgkey {

	/**
	 * An MPS format has been selected.
	 */
	mps_selected(1100),
	/**
	 * An informational message related to reading a file.
	 */
	reading_file(1000),
	/**
	 * An informational message related to writing a file.
	 */
	writing_file(1001);


	public final int value;

	public int getValue() {
		return value;
	}

	msgkey(int value) {
		this.value = value;
	}

	/**
	 * A map is needed here because the sparse codes rule out indexing by code.
	 */
	private static HashMap<Integer, msgkey> valuemap = new HashMap<Integer, msgkey>(3);
	static {
		for (msgkey i : msgkey.values())
			valuemap.put(i.value, i);
	}

	/**
	 * Returns null for every code except 1000, 1001 and 1100.
	 */
	public static msgkey fromValue(int i) {
		return valuemap.get(i);
	}

	/**
	 * This counts constants, which is 3, not the largest code.
	 */
	protected static int size() { return 3; }
}
