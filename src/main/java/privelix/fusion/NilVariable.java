/*
 * Represents a variable of size zero built on Set.make(0). Every value, instantiation and
 * integer/continuous operation does nothing, and level and dual return empty arrays. Indexing
 * always throws SliceError. Slicing returns this same object as long as every requested range is
 * empty, and throws otherwise.
 */
package privelix.fusion;

import privelix.fusion.Utils.Tools;

public class NilVariable extends BaseVariable implements SymmetricVariable {
  protected NilVariable() { super(null,privelix.fusion.Set.make(0)); }

  @Override public long size() { return 0; }
  @Override public privelix.fusion.Utils.StringBuffer elementDesc(long ofs, privelix.fusion.Utils.StringBuffer buf) { return buf; }
  @Override public void elementName(long ofs, privelix.fusion.Utils.StringBuffer buf) { }

  @Override
  public void inst(long[] subj, int ofs, int len, 
                   long first, long last, 
                   int[] shape, int[] ptrb, int[] pter)  {
  
  }
  
  @Override
  public void inst(long first, long last, int[] shape, int[] ptrb, int[] pter)  {
  }
  
  @Override public void set_values(long[] subj, double[] values, boolean add) {
  }

  @Override public void set_values(long first, int[] subi, long[] onidxs,
                                   int ofs, double[] values, boolean add) { 
  }
  
  @Override public void values(long[] subj, int ofs, double[] target, boolean wantxx) throws SolutionError { 
  }

  @Override public void values(long first, int[] subi, long[] onidxs, int ofs, 
                               double[] values, boolean wantxx) throws SolutionError {
  }

  @Override public void make_continuous(long[] subj) { }
  @Override public void make_integer(long[] subj)    { } 
  /**
   * range(0) is empty, so this and makeInteger reach the no-op overloads with no indices.
   */
  @Override public void makeContinuous() { make_continuous(Tools.range(size())); }
  @Override public void makeInteger()    { make_integer(Tools.range(size()));    }
  @Override public String toString() { return "NilVariable"; }

  @Override public double[] dual() throws SolutionError { return new double[0]; }
  @Override public double[] level() throws SolutionError { return new double[0]; }

  @Override public Variable index(int[] sub) { throw new privelix.fusion.SliceError("Slice is out of bounds"); }
  @Override public Variable index(int i) { throw new privelix.fusion.SliceError("Slice is out of bounds"); }

  @Override 
  public Variable slice(int[] first, int[] last) 
  { 
    // Passes only when last <= first in every dimension of first; any nonempty range throws.
    for (int i = 0; i < first.length; ++i) {
      if (last[i] > first[i]) throw new privelix.fusion.SliceError("Slice is out of bounds");
    }
    return this;
  }

  @Override public Variable slice(int first, int last) 
  { 
    // slice(3,3) and slice(5,2) return this, while slice(2,3) throws.
    if (last > first) throw new privelix.fusion.SliceError("Slice is out of bounds");
    return this; 
  }
}
