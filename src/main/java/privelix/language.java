/*
 * Pairs each message language with an integer code and turns codes back into constants through a
 * map built at class load.
 */
package privelix;

import java.util.HashMap;

public enum language {

	/**
	 * Danish error messages.
	 */
	dan(1),
	/**
	 * English error messages.
	 */
	eng(0);


	public final int value;

	public int getValue() {
		return value;
	}

	language(int value) {
		this.value = value;
	}

	private static HashMap<Integer, language> valuemap = new HashMap<Integer, language>(2);
	static {
		for (language i : language.values())
			valuemap.put(i.value, i);
	}

	/**
	 * For example, fromValue(1) gives dan and fromValue(0) gives eng, while any other code finds
	 * no entry and yields null.
	 */
	public static language fromValue(int i) {
		return valuemap.get(i);
	}

	protected static int size() { return 2; }
}
