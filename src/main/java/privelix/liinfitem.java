package privelix;

import java.util.HashMap;

/**
 * Codes run 0 to 15 in declaration order. These items count values that can exceed the int range,
 * but the code itself is still an int.
 */
public enum liinfitem {

	/**
	 * Number of dual degenerate iteration in the clean-up phase.
	 */
	bi_clean_dual_deg_iter(0),
	/**
	 * Number of dual iteration in the clean-up phase.
	 */
	bi_clean_dual_iter(1),
	/**
	 * Number of primal degenerate iteration in the clean-up phase.
	 */
	bi_clean_primal_deg_iter(2),
	/**
	 * Number of primal-dual degenerate iteration in the clean-up phase.
	 */
	bi_clean_primal_dual_deg_iter(3),
	/**
	 * Number of primal-dual iteration in the clean-up phase.
	 */
	bi_clean_primal_dual_iter(4),
	/**
	 * Number of primal-dual superbasic iteration in the clean-up phase.
	 */
	bi_clean_primal_dual_sub_iter(5),
	/**
	 * Number of primal iteration in the clean-up phase.
	 */
	bi_clean_primal_iter(6),
	/**
	 * Number of dual simplex iterations performed in the basis identification.
	 */
	bi_dual_iter(7),
	/**
	 * Number of primal simplex iterations performed in the basis identification.
	 */
	bi_primal_iter(8),
	/**
	 * Number of nonzeros in the factorization used by the interior-point optimizer.
	 */
	intpnt_factor_num_nz(9),
	/**
	 * Number of interior-point iterations performed by the mixed-integer optimizer.
	 */
	mio_intpnt_iter(10),
	/**
	 * Number of non-zeros in A after the mixed-integer presolve.
	 */
	mio_presolved_anz(11),
	/**
	 * Number of set-backs in the simplex optimizer.
	 */
	mio_sim_maxiter_setbacks(12),
	/**
	 * Number of simplex iterations performed by the mixed-integer optimizer.
	 */
	mio_simplex_iter(13),
	/**
	 * Number of nonzeros in A.
	 */
	rd_numanz(14),
	/**
	 * Number of non-zeros in Q.
	 */
	rd_numqnz(15);


	/**
	 * The integer code for this long information item.
	 */
	public final int value;

	public int getValue() {
		return value;
	}

	liinfitem(int value) {
		this.value = value;
	}

	/**
	 * Reverse lookup from code to constant.
	 */
	private static HashMap<Integer, liinfitem> valuemap = new HashMap<Integer, liinfitem>(16);
	static {
		for (liinfitem i : liinfitem.values())
			valuemap.put(i.value, i);
	}

	/**
	 * Returns null for any code outside 0 to 15.
	 */
	public static liinfitem fromValue(int i) {
		return valuemap.get(i);
	}

	/**
	 * Must equal the number of constants, currently 16.
	 */
	protected static int size() { return 16; }
}
