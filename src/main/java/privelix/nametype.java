package privelix;

import java.util.HashMap;

/**
 * The codes are not in declaration order: lp is 2 and mps is 1.
 */
public enum nametype {

	/**
	 * The name is a generic name.
	 */
	gen(0),
	/**
	 * The name must be a valid LP format name.
	 */
	lp(2),
	/**
	 * The name must be a valid MPS name.
	 */
	mps(1);


	public final int value;

	public int getValue() {
		return value;
	}

	nametype(int value) {
		this.value = value;
	}

	/**
	 * Reverse lookup from code to constant.
	 */
	private static HashMap<Integer, nametype> valuemap = new HashMap<Integer, nametype>(3);
	static {
		for (nametype i : nametype.values())
			valuemap.put(i.value, i);
	}

	/**
	 * Returns null for any code outside 0 to 2.
	 */
	public static nametype fromValue(int i) {
		return valuemap.get(i);
	}

	/**
	 * Must stay equal to the number of constants.
	 */
	protected static int size() { return 3; }
}
