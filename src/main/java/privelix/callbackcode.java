/*
 * Maps each callback event to a fixed integer code and back: each constant stores its code, a
 * static map built once at class initialization indexes the constants by code, and fromValue looks
 * codes up in that map. Progress._callback uses this path, turning the raw int it receives into a
 * constant before passing it to progress(). Codes run from 0 to 99 with no gaps or repeats, so
 * each code in that range resolves to one constant; any other code yields null from the map
 * lookup.
 */
package privelix;

import java.util.HashMap;

/** An enumerated type callbackcode. */
public enum callbackcode
{
  /**
   * fromValue matches on the integer in parentheses, not on declaration order, so a new constant
   * needs a code no other constant uses; for example fromValue(29) returns conic.
   */
  begin_bi  (0),
  begin_conic  (1),
  begin_dual_bi  (2),
  begin_dual_sensitivity  (3),
  begin_dual_setup_bi  (4),
  begin_dual_simplex  (5),
  begin_dual_simplex_bi  (6),
  begin_full_convexity_check  (7),
  begin_infeas_ana  (8),
  begin_intpnt  (9),
  begin_license_wait  (10),
  begin_mio  (11),
  begin_optimizer  (12),
  begin_presolve  (13),
  begin_primal_bi  (14),
  begin_primal_dual_simplex  (15),
  begin_primal_dual_simplex_bi  (16),
  begin_primal_repair  (17),
  begin_primal_sensitivity  (18),
  begin_primal_setup_bi  (19),
  begin_primal_simplex  (20),
  begin_primal_simplex_bi  (21),
  begin_qcqo_reformulate  (22),
  begin_read  (23),
  begin_root_cutgen  (24),
  begin_simplex  (25),
  begin_simplex_bi  (26),
  begin_to_conic  (27),
  begin_write  (28),
  conic  (29),
  dual_simplex  (30),
  end_bi  (31),
  end_conic  (32),
  end_dual_bi  (33),
  end_dual_sensitivity  (34),
  end_dual_setup_bi  (35),
  end_dual_simplex  (36),
  end_dual_simplex_bi  (37),
  end_full_convexity_check  (38),
  end_infeas_ana  (39),
  end_intpnt  (40),
  end_license_wait  (41),
  end_mio  (42),
  end_optimizer  (43),
  end_presolve  (44),
  end_primal_bi  (45),
  end_primal_dual_simplex  (46),
  end_primal_dual_simplex_bi  (47),
  end_primal_repair  (48),
  end_primal_sensitivity  (49),
  end_primal_setup_bi  (50),
  end_primal_simplex  (51),
  end_primal_simplex_bi  (52),
  end_qcqo_reformulate  (53),
  end_read  (54),
  end_root_cutgen  (55),
  end_simplex  (56),
  end_simplex_bi  (57),
  end_to_conic  (58),
  end_write  (59),
  im_bi  (60),
  im_conic  (61),
  im_dual_bi  (62),
  im_dual_sensivity  (63),
  im_dual_simplex  (64),
  im_full_convexity_check  (65),
  im_intpnt  (66),
  im_license_wait  (67),
  im_lu  (68),
  im_mio  (69),
  im_mio_dual_simplex  (70),
  im_mio_intpnt  (71),
  im_mio_primal_simplex  (72),
  im_order  (73),
  im_presolve  (74),
  im_primal_bi  (75),
  im_primal_dual_simplex  (76),
  im_primal_sensivity  (77),
  im_primal_simplex  (78),
  im_qo_reformulate  (79),
  im_read  (80),
  im_root_cutgen  (81),
  im_simplex  (82),
  im_simplex_bi  (83),
  intpnt  (84),
  new_int_mio  (85),
  primal_simplex  (86),
  read_opf  (87),
  read_opf_section  (88),
  solving_remote  (89),
  update_dual_bi  (90),
  update_dual_simplex  (91),
  update_dual_simplex_bi  (92),
  update_presolve  (93),
  update_primal_bi  (94),
  update_primal_dual_simplex  (95),
  update_primal_dual_simplex_bi  (96),
  update_primal_simplex  (97),
  update_primal_simplex_bi  (98),
  write_opf  (99);

  public final int value;

  private static HashMap<Integer,callbackcode> valuemap;

  static
  {
    // Enum constants are created before this block runs, so values() already holds all 100 of
    // them; if two constants shared a code, the later put would overwrite the earlier one.
    callbackcode.valuemap = new HashMap<Integer,callbackcode>(100);
    for (callbackcode v : callbackcode.values())
      callbackcode.valuemap.put(v.value,v);
  }

  /**
   * The count is written by hand rather than taken from values().length, so it must be updated
   * whenever constants are added or removed.
   */
  protected static int size() { return 100; }

  /** Get the integer code of the enum value. @return Integer code of the enum value. */
  public int getValue() { return value;}

  /**
   * Converts an integer code into an enum value. 
   * @param value Integer code of the enum value. 
   * @return The enum value. */
  public static callbackcode fromValue(int value) {return callbackcode.valuemap.get(value);}

  private callbackcode(int value)
  {
    this.value = value;
  }
}
