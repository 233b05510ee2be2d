package privelix;

import java.util.HashMap;

/**
 * Codes run 0 to 6 in declaration order.
 */
public enum optimizertype {

	/**
	 * The optimizer for problems having conic constraints.
	 */
	conic(0),
	/**
	 * The dual simplex optimizer is used.
	 */
	dual_simplex(1),
	/**
	 * The optimizer is chosen automatically.
	 */
	free(2),
	/**
	 * One of the simplex optimizers is used.
	 */
	free_simplex(3),
	/**
	 * The interior point optimizer is used.
	 */
	intpnt(4),
	/**
	 * The mixed-integer optimizer.
	 */
	mixed_int(5),
	/**
	 * The primal simplex optimizer is used.
	 */
	primal_simplex(6);


	/**
	 * The integer code that selects this optimizer.
	 */
	public final int value;

	public int getValue() {
		return value;
	}

	optimizertype(int value) {
		this.value = value;
	}

	/**
	 * Reverse lookup from code to constant.
	 */
	private static HashMap<Integer, optimizertype> valuemap = new HashMap<Integer, optimizertype>(7);
	static {
		for (optimizertype i : optimizertype.values())
			valuemap.put(i.value, i);
	}

	/**
	 * Returns null for any code outside 0 to 6.
	 */
	public static optimizertype fromValue(int i) {
		return valuemap.get(i);
	}

	/**
	 * Must equal the number of constants, currently 7.
	 */
	protected static int size() { return 7; }
}
