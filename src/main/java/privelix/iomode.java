package privelix;

import java.util.HashMap;

/**
 * The codes are not in declaration order: readwrite is 2 and write is 1.
 */
public enum iomode {

	/**
	 * The file is opened for reading.
	 */
	read(0),
	/**
	 * The file is opened for reading and writing.
	 */
	readwrite(2),
	/**
	 * The file is opened for writing.
	 */
	write(1);


	public final int value;

	public int getValue() {
		return value;
	}

	iomode(int value) {
		this.value = value;
	}

	/**
	 * Reverse lookup from code to constant.
	 */
	private static HashMap<Integer, iomode> valuemap = new HashMap<Integer, iomode>(3);
	static {
		for (iomode i : iomode.values())
			valuemap.put(i.value, i);
	}

	/**
	 * Returns null for any code outside 0 to 2.
	 */
	public static iomode fromValue(int i) {
		return valuemap.get(i);
	}

	/**
	 * Must stay equal to the number of constants.
	 */
	protected static int size() { return 3; }
}
