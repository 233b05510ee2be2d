package privelix.fusion.Utils;

import java.util.Hashtable;

/** A class for mapping long keys to integers. */
public class IntMap
{
  private Hashtable<Long,Integer> table;

  private IntMap (Hashtable<Long,Integer> table)
  {
      this.table = table;
  }

  /** Create a new empty map. */
  public IntMap ()
  {
    this.table = new Hashtable<Long,Integer>();
  }


  /**
   * Check if a value is present for a key.
   *
   * @param key Key that identifies the value.
   *
   * @return True, if a value is stored for {@code key}; false otherwise.
   */
  public boolean
  hasItem (long key)
  {
    // Hashtable never holds null values, so a non-null result means the key is present.
    return table.get(key) != null;
  }


  /**
   * Get value for a key.
   *
   * @param key Key that identifies the value.
   *
   * @return Value belonging to {@code key} if present in the map, otherwise -1.
   */
  public int
  getItem (long key)
  {
    Integer v = table.get(key);
    // A stored value of -1 looks the same as a missing key; use hasItem to tell them apart.
    if (v == null)
      return -1;
    else
      return v.intValue();
  }


  /**
   * Set item in the map.
   *
   * @param key Key that identifies the value.
   * @param v Value associated with the key {@code key}.
   */
  public void
  setItem (long key, int v)
  {
    // Replaces any earlier value for the same key.
    table.put(key,v);
  }



  /**
   * Get map values.
   *
   * @return Array of values stored in the map.
   */
  public int[]
  values ()
  {
    int _j = 0;
    // The order follows Hashtable iteration and is unspecified.
    int[] r = new int[size()];
    for (int v : table.values ())
      r[_j++] = v;
    return r;
  }


  /**
   * Get map keys.
   *
   * @return Array of keys stored in the map.
   */
  public long[]
  keys ()
  {
    int _j = 0;
    long[] r = new long[size()];
    for (long k : table.keySet ())
      r[_j++] = k;
    return r;
  }


  /**
   * Number of items in the map.
   *
   * @return Number of items in the map.
   */
  public int
  size()
  {
    return table.size();
  }


  /**
   * Create a copy of this map.
   *
   * @return A copy of this map.
   */
  @Override
  public IntMap
  clone ()
  {
    // The clone is shallow, but Long and Integer are immutable, so later changes to either map do
    // not affect the other.
    return new IntMap((Hashtable<Long,Integer>)(table.clone()));
  }
}
