/*
 * Represents a dim-by-dim symmetric variable whose entries map to scalar solver variables, either
 * through a fixed array indexed by packed lower-triangle position or through a map filled on
 * demand. Every element index arriving from outside is a flat row-major position in the dim-by-dim
 * shape. tril_idx folds it onto its lower-triangle twin and tril_lin_idx onto its packed position,
 * so (r,c) and (c,r) resolve to the same scalar. The inst methods perform that resolution and, in
 * lazy mode, append new scalars to the model. The value readers, set_values and make_* methods
 * route through the same mapping, and flushNames later names whatever scalars exist.
 */
package privelix.fusion;

import privelix.fusion.Utils.IntMap;
import privelix.fusion.Utils.StringBuffer;

/**
 * SymLinearVariable
 *
 * Represents a symmetric variable of dimension dim x dim with a
 * linear domain.
 *
 * Only the components in the lower triangle are stored. When no
 * native indexes are given, the variable is constructed lazily - only
 * those parts that are referenced are created.
 *
 */

public class SymLinearVariable extends ModelVariable implements SymmetricVariable {

  /**
   * Side length of the square, and the divisor used to split a flat index into row and column.
   */
  private int dim;
  /**
   * Cleared whenever a scalar is appended lazily, so the next flushNames call also names the newly
   * created entries.
   */
  private boolean names_flushed;

  // Variable specific data
  private SymmetricLinearDomain dom;
  /**
   * Native scalar index per packed lower-triangle entry, addressed as ri*(ri+1)/2+ci; null selects
   * the lazy mode.
   */
  private int[] nativeidxs;
  /**
   * Lazy mode only: maps a folded flat index (row*dim+col with row >= col) to the native scalar
   * created for it.
   */
  private IntMap idxmap;

  // ---------------------------------------------------
  protected SymLinearVariable(SymLinearVariable v, Model newm) {
    super(v,newm);

    if (v.nativeidxs != null)
    {
      // The native array is copied element by element into a new array; the domain below is the
      // same object as in the source.
      nativeidxs = new int[v.nativeidxs.length]; 
 
      for(int i = 0; i<nativeidxs.length;i++) nativeidxs[i] = v.nativeidxs[i]; 
    }
    else
      nativeidxs = null;
    
    // A map obtained through clone keeps the source's lazy entries, and a null map keeps the
    // native mode.
    idxmap = (v.idxmap != null) ? v.idxmap.clone() : null;
    dom    = v.dom;
    dim    = v.dim;

    names_flushed = v.names_flushed;
  }

  protected SymLinearVariable (Model m,
                          String n, 
                          SymmetricLinearDomain d,
                          int numdiag,
                          int[] nididx,
                          long var_flags) {
    // Shape is numdiag by numdiag, so every flat index handled below lies in [0, numdiag*numdiag).
    super(m,n,Set.make(numdiag,numdiag),var_flags);
    nativeidxs  = nididx;
    // Exactly one of nativeidxs and idxmap is non-null, and every method branches on nativeidxs to
    // pick the mode.
    idxmap      = nativeidxs==null ? new IntMap() : null;
    dom         = d;
    dim         = numdiag;      
    names_flushed = false;
  }

  public String toString() {
    StringBuffer buf = new StringBuffer() ;
    buf.a("SymLinearVariable( (");
    // Unnamed variables omit the quoted name; a named 3x3 variable X prints as SymLinearVariable(
    // ('X',3,3) ).
    if ( name.length() > 0 ) buf.a("'").a(name).a("',");
    buf.a(shape_p.dim(0));
    for(int i = 1, nd = shape_p.nd; i < nd; ++i) buf.a(",").a(shape_p.dim(i));
    buf.a(") )");
    return buf.toString();
  }

  protected void flushNames()
  {
    // Acts only for named variables and only when new scalars appeared since the last call; each
    // lower-triangle element gets name[label], with the label the shape gives for its flat index.
    if (!names_flushed && name.length() > 0)
    {
      if (nativeidxs != null)
      {
        for(int ri=0; ri < dim; ri++)
          for(int ci=0; ci<=ri; ci++)
          {
            // i is the packed position and j the flat position of (ri,ci); for dim=3 and (2,1),
            // i=3+1=4 and j=2*3+1=7.
            int i = ri*(ri+1)/2+ci;
            int j = ri*dim+ci;
            model.varname(nativeidxs[i], (name.length() == 0) ? "" : new StringBuffer().a(name).a("[").a(this.shape_p.getname(j)).a("]").toString());
          }
      }
      else
      {
        for(int ri=0; ri < dim; ri++)
          for(int ci=0; ci<=ri; ci++)
          {
            int j = ri*dim+ci;
            // In lazy mode only elements already created are named; the others are skipped and get
            // named after inst creates them and clears names_flushed.
            if (idxmap.hasItem(j))
              model.varname(idxmap.getItem(j), (name.length() == 0) ? "" : new StringBuffer().a(name).a("[").a(this.shape_p.getname(j)).a("]").toString());
          }
      }
      names_flushed = true;
    }
  }

  /**
   * Maps the element indices msubs[start..end) to native variable indices
   * stored in sub, appending variables to the model if necessary.
   */
  public void inst(long[] msubs, int start, int end, long msubstart, long linstart, int[] sub, int[] accidxs, int[] nzidx) 
  {
    // Each msubs[i] minus msubstart is a flat element index; the scalar for position i is written
    // to sub[linstart+i-start].
    if (nativeidxs != null)
    {
      for(int i=start; i<end; i++)
        sub[(int)(linstart+i-start)] = nativeidxs[(int)tril_lin_idx(msubs[i]-msubstart)];
    } 
    else
    {
      for(int i=start; i<end; i++)
      {
        // linidx is the packed position, used for the right-hand side, and idx the folded flat
        // index, used as map key; both agree for (r,c) and (c,r).
        long linidx = tril_lin_idx(msubs[i]-msubstart);
        long idx    = tril_idx(msubs[i]-msubstart);
        // First reference to this element or its mirror: a scalar is appended with the domain key
        // and right-hand side, and the map records it so later references reuse it.
        if (!idxmap.hasItem(idx))
        {
          int mappedidx = model.append_linearvar(this,
                                                 idx,
                                                 dom.key, 
                                                 dom.get_rhs_item(linidx));  
          idxmap.setItem(idx, mappedidx);
          sub[(int)(linstart+i-start)] = mappedidx;
          // The new scalar has no name yet, so flushNames must run again.
          names_flushed = false;
        }
        else
        {
          sub[(int)(linstart+i-start)] = idxmap.getItem(idx);
        }
      }
    }
  }


  public void inst(long msubs, long linstart, int[] sub, int[] accidxs, int[] nzidx) 
  { 
    // Single-element form: msubs is the flat element index itself, with no offset, and the result
    // goes to sub[linstart].
    long linidx = tril_lin_idx(msubs);
    long idx    = tril_idx(msubs);
    if (nativeidxs != null)
    {
      sub[(int)linstart] = nativeidxs[(int)linidx];
    }
    else if (!idxmap.hasItem(idx))
    {
      int mappedidx = model.append_linearvar(this,
                                             idx,
                                             dom.key, 
                                             dom.get_rhs_item(idx));  
      idxmap.setItem(idx, mappedidx);
      sub[(int)linstart] = mappedidx;
      names_flushed = false;
    }
    else
    {
      sub[(int)linstart] = idxmap.getItem(idx);
    }               
  }

  // Dual values are computed as slx - sux.
  private void dual_values( long   ofs,
                            int[]  dims,
                            long[] dstsubs,
                            int    dstofs,
                            double[] dstvals) throws SolutionError
  {
    // IndexCounter, started at ofs with dims and dstsubs, yields the flat element index for each
    // output slot in turn; num is the product of the first dstsubs.length entries of dims and
    // counts the values written from dstvals[dstofs].
    long n = dstsubs.length;
    IndexCounter  ic   = new IndexCounter(ofs,dims,dstsubs);
    double[]      slx  = model.getSolution_slx(SolutionType.Default);
    double[]      sux  = model.getSolution_sux(SolutionType.Default);
    long          num  = 1; for(int i = 0; i < n; ++i) num *= dims[i];

    if (nativeidxs != null)
    {
      for(long j = 0, cj = num; j < cj; ++j)
      {
        int i = nativeidxs[(int)tril_lin_idx(ic.get())];
        dstvals[(int)(j+dstofs)] = slx[i]-sux[i];
        ic.inc();
      }
    }
    else
    {
      model.getPrimalSolutionStatus();
                    
      for(int j = 0, cj = (int)num; j < cj; ++j)
      {
        // An element never instantiated has no solver scalar and reports a dual of 0.0.
        if (idxmap.hasItem(tril_idx(ic.get())))
        {
          int i = idxmap.getItem(tril_idx(ic.get()));

          dstvals[dstofs+j] = slx[i]-sux[i];
        }
        else
          dstvals[dstofs+j] = 0.0;


        ic.inc();
      }
    }
  }
  
  private void dual_values( long[] dstsubs,
                            int    dstofs,
                            double[] dstvals) throws SolutionError
  {
    // dstsubs lists flat element indexes directly; the dual for dstsubs[i] goes to
    // dstvals[dstofs+i].
    double[] slx = model.getSolution_slx(SolutionType.Default);
    double[] sux = model.getSolution_sux(SolutionType.Default);            

    if (nativeidxs != null)
    {
      for(int i = 0, ci = dstsubs.length; i < ci; ++i)
      {
        int j = nativeidxs[(int)tril_lin_idx(dstsubs[i])];
        dstvals[i+dstofs] = slx[j]-sux[j];
      }
    }
    else
    {
      model.getPrimalSolutionStatus();
                    
      for(int i = 0, ci = dstsubs.length; i < ci; ++i)
      {
        if (idxmap.hasItem(tril_idx(dstsubs[i])))
        {
          int j = idxmap.getItem(tril_idx(dstsubs[i]));

          dstvals[i+dstofs] = slx[j]-sux[j];
        }
        else
          dstvals[i+dstofs] = 0.0;
      }
    }
  }

  public void set_values( long    dstofs,
                          int[]  dstshape,
                          long[] dstsubs,
                          int    valofs,
                          double[] vals,
                          boolean primal ) 
  {
    // Only primal values are stored; with primal false the call has no effect.
    if (primal) 
    {
      int n = dstsubs.length;
      IndexCounter ic = new IndexCounter(dstofs, dstshape, dstsubs);
      long num = 1; for( int d = 0; d < n; ++d ) num *= dstshape[d];

      if (nativeidxs != null)
      {
        final int[]  allsubs   = nativeidxs;
        final IndexCounter ic1 = ic;
        final long num1        = num;
        // Maps each of the num flat indexes produced by ic to its native scalar through the packed
        // position.
        int[] subs = 
          new Object() { 
            public int[] f(int[] allsubs, IndexCounter ic, long num) { int[] out = new int[(int)num]; for(int i = 0; i < num; ++i)       out[i] =  allsubs[(int)tril_lin_idx(ic.next())];           return out; } } . f(allsubs, ic1, num1);

        final double[] allvals = vals;
        final int valofs1      = valofs;
        final int valend1      = (int)num;
        // With a zero offset vals is passed whole; otherwise the num values starting at valofs are
        // copied so they line up with subs.
        if (valofs1 > 0)
        {
          vals = 
            new Object() { 
              public double[] f(double[] allvals, int valofs, int valend) { double[] out = new double[valend]; for(int i = 0; i < valend; ++i) out[i] =  allvals[valofs+i];           return out; } } . f(allvals, valofs1, valend1);                  
        }
        model.setSolution_xx(subs,vals);
      }
      else
      {
        // inst resolves each element, appending scalars for elements not yet created so their
        // values can be set.
        int[] subs = new int[(int)num];
        for(long i = 0, ci = num; i < ci; ++i)
          inst(ic.next(), i, subs, null, null);
        
        final double[] allvals = vals;
        final int valofs1      = valofs;
        final long num1        = num;
        // Copies the num values starting at valofs so they match subs one to one.
        vals = 
          new Object() { 
            public double[] f(double[] allvals, int valofs, long num) { double[] out = new double[(int)num]; for(int i = 0, ofs = valofs; i < num; ++i, ++ofs) out[i] =  allvals[ofs];           return out; } } . f(allvals, valofs1, num1);                  
        model.setSolution_xx(subs,vals);
      }
      
    }
  }

  public void set_values(long[] dstsubs, double[] vals, boolean primal) 
  {
    if (primal)
    {
      // dstsubs holds flat element indexes, and vals[i] belongs to dstsubs[i].
      if (nativeidxs != null)
      {
        final int[] allsubs = nativeidxs;
        final int idxend    = dstsubs.length;
        final long[] idxs   = dstsubs;
        int[] subs = 
          new Object() { 
            public int[] f(int[] allsubs, long[] idxs, int idxend) { int[] out = new int[idxend]; for(int i = 0, e = idxend; i < e; ++i) out[i] =  allsubs[(int)tril_lin_idx(idxs[i])];                           return out; } } . f(allsubs, idxs, idxend);
        // Only the first subs.length values are passed on, one per index.
        final int valend = subs.length;
        vals = 
           new Object() { 
             public double[] f(double[] allvals,  int valend) { double[] out = new double[valend]; for(int i = 0, e = valend; i < e; ++i) out[i] =  allvals[i];           return out; } } . f(vals, valend);
        model.setSolution_xx(subs,vals);
      }
      else
      {
        // inst resolves each index, creating scalars for elements not yet instantiated.
        int[] subs = new int[dstsubs.length];
        for(int i = 0, ci = dstsubs.length; i < ci; ++i)
          inst(dstsubs[i], i, subs, null, null);
        
        model.setSolution_xx(subs,vals);
      }
    }
  }

  public void values ( long    ofs,
                       int[]   dims,
                       long[]  dstsubs,
                       int     dstofs,
                       double[] dstvals,
                       boolean primal) throws SolutionError
  {
    if (primal) 
    {
      int n = dstsubs.length;
      IndexCounter ic = new IndexCounter(ofs, dims, dstsubs);
      double[] xx = model.getSolution_xx(SolutionType.Default);
      long num = 1; for( int i = 0; i < n; ++i ) num *= dims[i];
      if (nativeidxs != null)
      {
        for(long j = 0, cj = num; j < cj; ++j)
        {
          int i = nativeidxs[(int)tril_lin_idx(ic.get())];
          dstvals[(int)(j+dstofs)] = xx[i];
          ic.inc();
        }
      }
      else
      {
        // Picks the value for elements never created: 0.0 unless the primal status is optimal,
        // near optimal, feasible or near feasible, in which case the domain right-hand side for
        // the folded index is returned.
        SolutionStatus pstat      = model.getPrimalSolutionStatus();

        if (pstat != SolutionStatus.Optimal       && pstat != SolutionStatus.NearOptimal
            && pstat != SolutionStatus.Feasible && pstat != SolutionStatus.NearFeasible)
        {
          for(int j = 0, cj = (int)num; j < cj; ++j)
          {
            if (idxmap.hasItem(tril_idx(ic.get())))
              dstvals[dstofs+j] = xx[idxmap.getItem(tril_idx(ic.get()))];
            else
              dstvals[dstofs+j] = 0.0;

            ic.inc();
          }
        }
        else // return lower bound
        {
          for(int j = 0, cj = (int)num; j < cj; ++j)
          {
            if (idxmap.hasItem(tril_idx(ic.get())))
              dstvals[dstofs+j] = xx[idxmap.getItem(tril_idx(ic.get()))];
            else
              dstvals[dstofs+j] = dom.get_rhs_item(tril_idx(ic.get()));
            ic.inc();
          }
        }
      }
    }
    else // dual
      dual_values(ofs,dims,dstsubs,dstofs,dstvals);
  }

  public void values(long[] dstsubs,
                     int dstofs,
                     double[] dstvals,
                     boolean primal) throws SolutionError
  {
    if (primal)
    {
      double[] xx = model.getSolution_xx(SolutionType.Default);
      if (nativeidxs != null)
      {
        for(int i = 0, ci = dstsubs.length; i < ci; ++i)
        {
          int j = nativeidxs[(int)tril_lin_idx(dstsubs[i])];
          dstvals[i+dstofs] = xx[j];
        }
      }
      else
      {
        // Same rule as the box form: uncreated elements read 0.0 unless the status is one of those
        // four, in which case they read the domain right-hand side.
        SolutionStatus pstat      = model.getPrimalSolutionStatus();
        if (pstat != SolutionStatus.Optimal       && pstat != SolutionStatus.NearOptimal
            && pstat != SolutionStatus.Feasible && pstat != SolutionStatus.NearFeasible)
        {
          for(int i = 0, ci = dstsubs.length; i < ci; ++i)
          {
            long l = dstsubs[i];
            if (idxmap.hasItem(tril_idx(l)))
            {
              int j = idxmap.getItem(tril_idx(l));
              dstvals[i+dstofs] = xx[j];
            } 
            else
              dstvals[i+dstofs] = 0.0;
          }
        }
        else // Return bound
        {
          for(int i = 0, ci = dstsubs.length; i < ci; ++i)
          {
            long l = dstsubs[i];
            if (idxmap.hasItem(tril_idx(l)))
            {
              int j = idxmap.getItem(tril_idx(l));
              dstvals[i+dstofs] = xx[j];
            }
            else
            {
              dstvals[i+dstofs] = dom.get_rhs_item(tril_idx(l));
            }
          }
        }
      }
    }
    else
      dual_values(dstsubs,dstofs,dstvals);
  }

  public void make_continuous(long[] idxs)
  {
    if (nativeidxs != null)
    {
      final int[] nid = nativeidxs;
      final long[] subs = idxs;

      // Maps each flat index to its native scalar through the packed position and marks those
      // scalars continuous.
      getModel().task_var_putcontlist(new Object() { public int[] f(int[] nid, long[] subs) { int[] out = new int[subs.length]; for(int i = 0; i < subs.length; ++i) out[i] = nid[(int)tril_lin_idx(subs[i])]; return out; } } . f(nid, subs));
    }
    else
    {
      int[] subs = new int[idxs.length];
  
      // inst with zero offsets writes one native index per entry of idxs, creating scalars first
      // if needed.
      inst(idxs,0,idxs.length,0,0,subs,null,null);
      
      getModel().task_var_putcontlist(subs);
    }
  }

  public void make_integer(long[] idxs)
  {
    // Same mapping as make_continuous, but the scalars are marked integer.
    if (nativeidxs != null)
    {
      final int[] nid = nativeidxs;
      final long[] subs = idxs;

      getModel().task_var_putintlist(new Object() { public int[] f(int[] nid, long[] subs) { int[] out = new int[subs.length]; for(int i = 0; i < subs.length; ++i) out[i] = nid[(int)tril_lin_idx(subs[i])]; return out; } } . f(nid, subs));
    }
    else
    {
      int[] subs = new int[idxs.length];
      inst(idxs,0,idxs.length,0,0,subs,null,null);
      
      getModel().task_var_putintlist(subs);
    }
  }

  /**
   * Folds a flat index onto the lower triangle: c is i/dim, the row in row-major order, and r is
   * i%dim, the column, and an upper entry is mirrored. For dim=3, i=1 (row 0, column 1) gives
   * 1*3+0=3, the index of (1,0), while i=3 is returned unchanged.
   */
  private long tril_idx(long i)
  {
    long c = i/dim;
    long r = i%dim;

    if (r > c)
      return r*dim+c;
    else
      return i;
  }

  /**
   * Packed lower-triangle position, the same for an element and its mirror and matching
   * ri*(ri+1)/2+ci in flushNames. For dim=3, i=7 (row 2, column 1) gives 2*3/2+1=4, and i=5 (row
   * 1, column 2) also gives 4.
   */
  private long tril_lin_idx(long i)
  {
    long c = i/dim;
    long r = i%dim;

    if (r > c)
      return r*(r+1)/2+c;
    else
      return c*(c+1)/2+r;
  }

  /**
   * Builds a copy bound to model m through the copy constructor.
   */
  protected ModelVariable clone(Model m) { return new SymLinearVariable(this,m); }

}
