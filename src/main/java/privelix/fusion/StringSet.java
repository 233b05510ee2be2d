/*
 * One-dimensional set whose elements are named by the key strings. It maps indices to names, and
 * slicing builds a new StringSet over a contiguous run of keys.
 */
package privelix.fusion;

public class StringSet extends BaseSet
{
  private String[] keys;

  public StringSet(String[] k)
  {
    super(k.length);
    this.keys = privelix.fusion.Utils.Tools.arraycopy(k);
  }

  public String indexToString(long idx)
  { return keys[(int)idx]; }


  /**
   * Only a single index is valid, since the set has one dimension.
   */
  public String getname(int[] idx)
  { 
    if (idx.length == 1)
      return this.keys[idx[0]];
    else
      throw new IndexError("Invalid key specification");
  }

  public String getname(long idx)
  { return this.keys[(int)idx]; }

  /**
   * Accepts only a one-dimensional slice, and checks its bounds before delegating.
   */
  protected BaseSet slice_(int[] b, int[] e)
  { 
    if (b.length == 1 && e.length == 1 && b[0] >= 0 && b[0] <= e[0] && e[0] <= this.keys.length)
      return this.slice_(b[0],e[0]);
    else
      throw new SliceError("Invalid slice specification");
  }

  /**
   * Half-open slice [b,e). Example: b=1 and e=3 on keys a,b,c,d give {'b','c'}, while b==e gives
   * an empty set.
   */
  protected BaseSet slice_(int b, int e)
  { 
    if (b < 0 || b > e || e > this.keys.length)
      throw new SliceError("Invalid slice specification");
    String[] sub = new String[e - b];
    for (int i = 0; i < e - b; ++i)
      sub[i] = this.keys[b + i];
    return new StringSet(sub);
  }
   
  public Set slice(int[] b, int[] e)
  { return this.slice_(b,e); }

  public Set slice(int a, int b)
  { return this.slice_(a,b); }

  public String toString()
  {
    privelix.fusion.Utils.StringBuffer s = new privelix.fusion.Utils.StringBuffer();
    // An empty set prints as "{}"; otherwise keys[0] is written first.
    s.a("{");
    if (this.keys.length > 0)
      s.a("'").a(this.keys[0]).a("'");
    for (int i = 1; i < this.keys.length; ++i)
      s.a(",'").a(this.keys[i]).a("'");
    s.a("}");
    return s.toString();
  }

  /**
   * Returns 1 for any dim.
   */
  public long stride(int dim) { return 1; }
}
