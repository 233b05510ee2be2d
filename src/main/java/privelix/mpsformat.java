package privelix;

import java.util.HashMap;

/**
 * The codes run in reverse of declaration order: cplex is 3 and strict is 0.
 */
public enum mpsformat {

	/**
	 * It is assumed that the input file satisfies the CPLEX MPS format.
	 */
	cplex(3),
	/**
	 * It is assumed that the input file satisfies the free MPS format.
	 */
	free(2),
	/**
	 * It is assumed that the input file satisfies the relaxed MPS format.
	 */
	relaxed(1),
	/**
	 * It is assumed that the input file satisfies the strict MPS format.
	 */
	strict(0);


	public final int value;

	public int getValue() {
		return value;
	}

	mpsformat(int value) {
		this.value = value;
	}

	/**
	 * Reverse lookup from code to constant.
	 */
	private static HashMap<Integer, mpsformat> valuemap = new HashMap<Integer, mpsformat>(4);
	static {
		for (mpsformat i : mpsformat.values())
			valuemap.put(i.value, i);
	}

	/**
	 * Returns null for any code outside 0 to 3.
	 */
	public static mpsformat fromValue(int i) {
		return valuemap.get(i);
	}

	/**
	 * Must stay equal to the number of constants.
	 */
	protected static int size() { return 4; }
}
