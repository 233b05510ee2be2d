package privelix.fusion;

import privelix.fusion.Utils.Tools;

/**
 * Represents an evaluated sparse expression.
 * 
 * An abstract representation of the expression is
 *
 * <blockquote><tt>
 * <b>for</b> i <b>in</b> 0 <b>to</b> size()-1:
 *  <b>if</b> inst == <b>null</b>:
 *    body[i] = bfix[i] + add({cof[k] * x[subj[k]] | ptrb[i] <= k < ptrb[i+1]})
 *  <b>else</b>:
 *    body[inst[i]] = bfix[i] + add({cof[k] * x[subj[k]] | ptrb[i] <= k < ptrb[i+1]})
 * </tt></blockquote>
 */
public class FlatExpr {
  /**
   * Instance index in each expression
   */
  public long [] inst;

  /**
   * Sparsity pattern.
   */
  public Set shape;
  
  /**
   * Total non-zeros
   */
  public long nnz;

  /** 
   * Non-zero values.
   */
  public double [] cof;

  /** 
   * Variables involved.
   */
  public Variable [] x;
  
  /** 
   * Non-zero positions.
   */
  public long [] subj;
  
  /**
  * Sparsity pattern - row pointers.
  */
  public long [] ptrb;

  /**
   * Fixed term for each expression.
   * */
  public double [] bfix;

  /** 
   * Create a copy of a FlatExpr object.
   * @param e Object to clone.
   */
  public FlatExpr(final FlatExpr e) {
    // bfix is optional and is deep-copied only when present; ptrb, subj and cof are always copied.
    bfix = e.bfix!=null ? Tools.arraycopy(e.bfix) : null;
    ptrb = Tools.arraycopy(e.ptrb);
    subj = Tools.arraycopy(e.subj);
    // x, shape and inst are shared with the source object, not copied.
    x = e.x;
    cof  = Tools.arraycopy(e.cof);
    nnz = e.nnz;
    shape = e.shape;
    inst  = e.inst;
  }
  
  /** 
   * Create a FlatExpr object.
   *
   * @param _bfix   Constant term.
   * @param _ptrb   Sparsity pattern - row pointers.
   * @param _subj   Non-zero positions.
   * @param _x      Variables.
   * @param _cof    Non-zero values.
   * @param _shape  Expression shape.
   * @param _inst   Instance index.
   */
  public FlatExpr(double [] _bfix,
                  long [] _ptrb,
                  long [] _subj,
                  Variable [] _x, 
                  double [] _cof, 
                  Set _shape, long [] _inst) {
    // ptrb holds one entry per row plus a closing pointer, so n rows need n+1 pointers and n fixed
    // terms.
    if (_bfix != null && _bfix.length != _ptrb.length-1) throw new SparseFormatError("Mismatching lengths of bfix and ptrb");
    // cof and subj are required and must pair up one to one.
    if (_cof == null || _subj == null || _subj.length != _cof.length) throw new SparseFormatError("Mismatching lengths of subj and cof");
    if (_shape != null) 
      if (_inst != null) {
        // With an instance list, there must be one instance index per row instead of one row per
        // shape element.
        if (_inst.length != _ptrb.length-1) throw new SparseFormatError("Mismatching lengths of inst and ptrb");
      }
      else {
        // Without inst the expression is dense, so every element of the shape must have a row.
        if (_shape.size != _ptrb.length-1) throw new SparseFormatError("Mismatching shape and ptrb");
      }
    
    bfix = _bfix;
    ptrb = _ptrb;
    subj = _subj;
    x = _x;
    cof  = _cof;
    // The last row pointer equals the total nonzero count, e.g. ptrb {0,2,5} gives nnz 5; an empty
    // ptrb throws here.
    nnz = ptrb[ptrb.length-1];
    shape = _shape;
    inst  = _inst;
  }
  
  @Override
  public String toString() {
    privelix.fusion.Utils.StringBuffer sb = new privelix.fusion.Utils.StringBuffer();
    sb.a("FlatExpr:").lf()
      .a("+-----------------").lf()
      .a("| ptrb[").a(ptrb.length).a("] = ").a(ptrb).lf()
      .a("| subj[").a(subj.length).a("] = ").a(subj).lf() 
      .a("| cof [").a(cof.length).a("] = ").a(cof).lf() 
      .a("| bfix[");
    // Length is printed only when bfix exists, leaving empty brackets otherwise.
    if (bfix!= null) sb.a(bfix.length);
    sb.a("] = ").a(bfix).lf()
      .a("| inst[");
    if (inst!= null) sb.a(inst.length);
    sb.a("] = ").a(inst).lf()
      .a("+-----------------");
    return sb.toString();
  }
  
  /**
   * Row count is the pointer count minus one, e.g. ptrb {0,2,5} has 2 rows.
   */
  public int size() { return (int)(ptrb.length-1); }
}
