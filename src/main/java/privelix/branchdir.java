package privelix;

import java.util.HashMap;

/** An enumerated type branchdir. */
public enum branchdir
{
  down  (2),
  far  (4),
  free  (0),
  guided  (6),
  near  (3),
  pseudocost  (7),
  root_lp  (5),
  /**
   * Codes run from 0 to 7 and match the branch_dir_* values in Val. The declaration order is
   * alphabetical.
   */
  up  (1);

  public final int value;

  private static HashMap<Integer,branchdir> valuemap;

  /**
   * Fills the lookup once per class load. A duplicated code would silently replace the earlier
   * mapping.
   */
  static
  {
    branchdir.valuemap = new HashMap<Integer,branchdir>(8);
    for (branchdir v : branchdir.values())
      branchdir.valuemap.put(v.value,v);
  }

  /**
   * Must stay equal to the eight declared constants.
   */
  protected static int size() { return 8; }

  /** Get the integer code of the enum value. @return Integer code of the enum value. */
  public int getValue() { return value;}

  /**
   * Converts an integer code into an enum value. 
   * @param value Integer code of the enum value. 
   * @return The enum value. */
  public static branchdir fromValue(int value) {return branchdir.valuemap.get(value);}

  private branchdir(int value)
  {
    this.value = value;
  }
}
