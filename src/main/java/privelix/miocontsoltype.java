package privelix;

import java.util.HashMap;

/**
 * Declaration order differs from the codes: itg is 2, itg_rel is 3, none is 0 and root is 1.
 */
public enum miocontsoltype {

	/**
	 * The integer solution.
	 */
	itg(2),
	/**
	 * The relaxation of the integer solution.
	 */
	itg_rel(3),
	/**
	 * No data stored.
	 */
	none(0),
	/**
	 * The root node relaxation.
	 */
	root(1);


	public final int value;

	public int getValue() {
		return value;
	}

	miocontsoltype(int value) {
		this.value = value;
	}

	/**
	 * Reverse lookup from code to constant.
	 */
	private static HashMap<Integer, miocontsoltype> valuemap = new HashMap<Integer, miocontsoltype>(4);
	static {
		for (miocontsoltype i : miocontsoltype.values())
			valuemap.put(i.value, i);
	}

	/**
	 * Returns null for any code outside 0 to 3.
	 */
	public static miocontsoltype fromValue(int i) {
		return valuemap.get(i);
	}

	/**
	 * Must stay equal to the number of constants.
	 */
	protected static int size() { return 4; }
}
