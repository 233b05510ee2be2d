package privelix;

import java.util.HashMap;

/**
 * The codes 0 to 5 are declared in name order, not code order. For example, best is 2 and free is
 * 0.
 */
public enum mionodeseltype {

	/**
	 * The node with the best objective bound is picked.
	 */
	best(2),
	/**
	 * The node that was created first is selected.
	 */
	first(1),
	/**
	 * The optimizer decides the node selection strategy.
	 */
	free(0),
	/**
	 * A hybrid strategy is employed.
	 */
	hybrid(4),
	/**
	 * The node is selected based on pseudo costs.
	 */
	pseudo(5),
	/**
	 * The node with the worst objective bound is selected.
	 */
	worst(3);


	public final int value;

	public int getValue() {
		return value;
	}

	mionodeseltype(int value) {
		this.value = value;
	}

	/**
	 * Reverse lookup from code to constant.
	 */
	private static HashMap<Integer, mionodeseltype> valuemap = new HashMap<Integer, mionodeseltype>(6);
	static {
		for (mionodeseltype i : mionodeseltype.values())
			valuemap.put(i.value, i);
	}

	/**
	 * Returns null for any code outside 0 to 5.
	 */
	public static mionodeseltype fromValue(int i) {
		return valuemap.get(i);
	}

	/**
	 * Must stay equal to the number of constants.
	 */
	protected static int size() { return 6; }
}
