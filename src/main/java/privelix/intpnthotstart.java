package privelix;

import java.util.HashMap;

/**
 * Declaration order differs from the codes: dual is 2, none is 0, primal is 1 and primal_dual is
 * 3. Because of this, ordinal() cannot stand in for value.
 */
public enum intpnthotstart {

	/**
	 * Use the current dual solution to create a hot-start.
	 */
	dual(2),
	/**
	 * The interior-point optimizer should not exploit the hot-start information inside the task.
	 */
	none(0),
	/**
	 * Use the current primal solution to create a hot-start.
	 */
	primal(1),
	/**
	 * Use the current primal and dual solution to create a hot-start.
	 */
	primal_dual(3);


	public final int value;

	public int getValue() {
		return value;
	}

	intpnthotstart(int value) {
		this.value = value;
	}

	/**
	 * Reverse lookup from code to constant, filled once during class initialization.
	 */
	private static HashMap<Integer, intpnthotstart> valuemap = new HashMap<Integer, intpnthotstart>(4);
	static {
		for (intpnthotstart i : intpnthotstart.values())
			valuemap.put(i.value, i);
	}

	/**
	 * Returns null for any code outside 0 to 3.
	 */
	public static intpnthotstart fromValue(int i) {
		return valuemap.get(i);
	}

	/**
	 * Must stay equal to the number of constants.
	 */
	protected static int size() { return 4; }
}
