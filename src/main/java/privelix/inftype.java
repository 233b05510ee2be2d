package privelix;

import java.util.HashMap;

/**
 * The three codes 0, 1 and 2 name the numeric type of an information item.
 */
public enum inftype {

	/**
	 * The information is a double floating point number.
	 */
	dou_type(0),
	/**
	 * The information is an integer.
	 */
	int_type(1),
	/**
	 * The information is a long integer.
	 */
	lint_type(2);


	public final int value;

	public int getValue() {
		return value;
	}

	inftype(int value) {
		this.value = value;
	}

	/**
	 * Reverse lookup from code to constant.
	 */
	private static HashMap<Integer, inftype> valuemap = new HashMap<Integer, inftype>(3);
	static {
		for (inftype i : inftype.values())
			valuemap.put(i.value, i);
	}

	/**
	 * Returns null for any code other than 0, 1 or 2.
	 */
	public static inftype fromValue(int i) {
		return valuemap.get(i);
	}

	/**
	 * Must stay equal to the number of constants.
	 */
	protected static int size() { return 3; }
}
