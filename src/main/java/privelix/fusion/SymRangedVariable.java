/*
 * Models a dim-by-dim symmetric matrix variable with per-element bounds, in which an element above
 * the diagonal resolves to the same native solver variable as its mirror below it. Native
 * variables come from one of two sources: a fixed nativeidxs array indexed by packed
 * lower-triangle position, or native variables appended on first use through
 * model.append_rangedvar and recorded in idxmap. Both inst overloads turn element indices into
 * native indices, and the value, dual, set_values and make_* methods all resolve elements the same
 * way before reading or writing the model's solution arrays or task. Each new allocation clears
 * names_flushed, so the next flushNames call pushes names again.
 */
package privelix.fusion;

import privelix.fusion.Utils.IntMap;

/** Represents a symmetric matrix variable with a ranged domain.
 *
 * Only the lower triangular elements are stored natively; an element
 * above the diagonal is mapped to its mirrored element below the diagonal.
 * */

public class SymRangedVariable extends ModelVariable implements SymmetricVariable
{
  /**
   * Side length of the square shape; an element index is row*dim+col, and tril_idx and
   * tril_lin_idx both decode it with this value.
   */
  protected int dim;
  
  
  
  /**
   * Set by flushNames and cleared whenever inst appends a new native variable, so names are pushed
   * again after the set of native variables grows.
   */
  private boolean      names_flushed;
  
  /** Native indices of the lower triangular elements. If this is null,
   * native variables are allocated in the task on demand, and idxmap
   * maps the variable element index to the allocated native index.
   * */
  private int[]    nativeidxs;
  /**
   * Bounds are looked up by the full-matrix index of the on-or-below-diagonal element (the
   * tril_idx result), so mirrored elements share bounds.
   */
  private RangeDomain  dom;
  /**
   * Keys are tril_idx results and values are native indices; the constructor makes this null
   * exactly when nativeidxs is given.
   */
  private IntMap  idxmap;
  
  /** Copies a variable into another model. */
  protected SymRangedVariable(SymRangedVariable v /**Source variable.*/,
                              Model model        /**Target Model.*/ )
  { 
    super(v,model);
    // Gives the new instance its own nativeidxs array, copied element by element, so writes to one
    // array do not show in the other.
    nativeidxs = (v.nativeidxs !=  null) ? new Object() {
                                             public int[] func(int[] src)
                                             {
                                               int[] res = new int[src.length];
                                               for (int i = 0; i < src.length; ++i)
                                                 res[i] = src[i];
                                               return res;
                                             }
                                           }.func(v.nativeidxs) : null;
    // The source map is taken through its clone() call rather than by reference.
    idxmap     = (v.idxmap     !=  null) ? v.idxmap.clone() : null;
    // The domain object is held by reference and is not duplicated.
    dom   = v.dom;
    dim   = v.dim;
    names_flushed = v.names_flushed;
  }

  
  protected SymRangedVariable(Model     m,        /**<p>Model</p>*/
                              String   name,      /**<p>Variable name.</p>*/
                              RangeDomain            dom,
                              int  dim,
                              int[]        nativeidxs,
                              long           sizeidx)
  {
    // The shape covers all dim*dim elements, although only dim*(dim+1)/2 of them are distinct
    // native variables.
    super(m,name,Set.make(dim,dim),sizeidx);
    this.dim = dim;
    this.nativeidxs = nativeidxs;
    
    // A null nativeidxs selects lazy allocation, which needs an empty map here.
    if (nativeidxs == null)
      this.idxmap     = new IntMap();
    else
      this.idxmap     = null;

    this.dom   = dom;

    // Names start out not pushed; flushNames sends them later.
    this.names_flushed = false;
  }
  
  public String toString()
  {
    privelix.fusion.Utils.StringBuffer sb = new privelix.fusion.Utils.StringBuffer();
    // Builds text such as RangedVariable('X',3,3) ) for a named 3-by-3 variable; the name part is
    // left out when the name is empty.
    sb.a("RangedVariable(");
    if (name.length() > 0)
      sb.a("'").a(name).a("',");
  
    sb.a(super.shape_p.dim(0));
    for (int i = 1; i < super.shape_p.nd; ++i)
      sb.a(",").a(super.shape_p.dim(i));
  
    sb.a(") )");
    return sb.toString();
  }

  protected void flushNames()
  {
    // Does nothing for an unnamed variable, or when no native variable has been added since the
    // last flush.
    if (!names_flushed && name.length() > 0) {
      if (nativeidxs != null) {
        for (int i = 0, n = nativeidxs.length; i < n; ++i) {
          model.varname( nativeidxs[i], 
                         new privelix.fusion.Utils.StringBuffer().a(name).a("[").a(super.shape_p.getname(i)).a("]").toString());
        }
      }
      else {
        // keys() and values() are read as parallel arrays, so entry i of each describes the same
        // element.
        long[] aridx = idxmap.keys();
        int[]  arnativeidxs = idxmap.values();
      
        for (int i = 0, n = aridx.length; i < n; ++i)
          model.varname(arnativeidxs[i],
                        new privelix.fusion.Utils.StringBuffer().a(name).a("[").a(super.shape_p.getname(i)).a("]").toString());
      }
      // Set only after all names are pushed, so a later allocation in inst clears it again.
      names_flushed = true;
    }
  }
  
  /**
   * Resolves positions stride_n up to stride_sz-1 of idxs, each shifted down by baseidx, into
   * native indices, written to isnative_arr from dstbaseidx upward. For example, stride_n=2,
   * stride_sz=4 and dstbaseidx=0 fill isnative_arr[0..1] from idxs[2] and idxs[3].
   */
  public void  inst( long[] idxs,      
                     int   stride_n,
                     int   stride_sz,
                     long  baseidx,
                     long  dstbaseidx,
                     int[] isnative_arr,
                     int[]  sub_arr,
                     int[]  cof_arr)
  {
    if (nativeidxs != null) {
      for (long i = stride_n, dst_i = dstbaseidx; i < stride_sz; ++i, ++dst_i) {
        // The packed lower-triangle position picks the preassigned native index, so (r,c) and
        // (c,r) give the same result.
        isnative_arr[(int)dst_i] = nativeidxs[(int)tril_lin_idx(idxs[(int)i] - baseidx)];
      }
    }
    else {
      for (long i = stride_n, dst_i = dstbaseidx; i < stride_sz; ++i, ++dst_i) {
        // idx is computed here, but in this branch only the mirrored full-matrix index xtra_idx is
        // used, both as the map key and for the bounds.
        long idx = tril_lin_idx(idxs[(int)i]-baseidx);
        long xtra_idx = tril_idx(idxs[(int)i]-baseidx);
        
        // Allocates a native variable the first time an element, or its mirror, is touched; later
        // hits reuse it.
        if (!idxmap.hasItem(xtra_idx)) {
          int argsval[] = {model.append_rangedvar(this,xtra_idx, dom.get_lb_item(xtra_idx), dom.get_ub_item(xtra_idx))};
          idxmap.setItem(xtra_idx,argsval[0]);
          isnative_arr[(int)dst_i] = argsval[0];
          // A new native variable has no name yet, so the next flushNames must run again.
          names_flushed = false;
        }
        else {
          isnative_arr[(int)dst_i] = idxmap.getItem(xtra_idx);
        }
      }
    }
  }

  /**
   * Resolves one element index idx into a native index stored at isnative_arr[i]; it may append a
   * native variable in the same way as the bulk overload.
   */
  public void  inst( long idx,
                     long i,
                     int[]  isnative_arr,
                     int[]  sub_arr,
                     int[]  cof_arr)
  {
    // Accepts only 0 <= idx < dim*dim; anything else raises IndexError before any lookup.
    if (idx < 0 || idx >= super.shape_p.size)
      throw new IndexError("Index out of bounds");

    // idxl is the packed position and idxh the mirrored full-matrix index; the map and the bounds
    // are keyed by idxh.
    long idxl = tril_lin_idx(idx);
    long idxh = tril_idx(idx);
    
    if (nativeidxs != null) {
      isnative_arr[(int)i] = nativeidxs[(int)tril_lin_idx(idx)];
    }
    else {
      // The first access creates the native variable and records it under idxh, so its mirror
      // finds it afterwards.
      if (!idxmap.hasItem(idxh)) {
        int argsval[] = {model.append_rangedvar(this,idxl, dom.get_lb_item(idxh),dom.get_ub_item(idxh))};
        idxmap.setItem(idxh,argsval[0]);
        isnative_arr[(int)i] = argsval[0];
        names_flushed = false;
      }
      else
        isnative_arr[(int)i] = idxmap.getItem(idxh);
    }
  }
  
  /**
   * Writes sux for a strided slice that starts at coord_p; IndexCounter walks coord_p with shape_p
   * and strides_a, and the results go to sux_arr starting at ptrb.
   */
  protected void dual_u(long coord_p,      
                        int[]   shape_p,
                        long[] strides_a,
                        int    ptrb,
                        double[]  sux_arr) throws SolutionError
  {
    long szslice    = 1;
    int nd          = strides_a.length;;
    IndexCounter         idx = new IndexCounter(coord_p,shape_p,strides_a);
    // The whole sux array is fetched once and then indexed per element.
    final double[] dual_sux = model.getSolution_sux(SolutionType.Default);

    // The slice length is the product of the extents, e.g. shape {2,3} gives 6 entries.
    for (int i = 0; i < nd; ++i)
      szslice*=shape_p[i];

    if (nativeidxs != null) {
      for (long i = 0; i < szslice; ++i, idx.inc()) {
        sux_arr[(int)(i + ptrb)] = dual_sux[nativeidxs[(int)tril_lin_idx(idx.get())]];
      }
    }
    else {
      // Elements that were never allocated have no native column; for them the primal solution
      // status decides which value is written.
      SolutionStatus solsta = model.getPrimalSolutionStatus();
      for (int i = 0, n = (int)szslice; i < n; ++i, idx.inc()) {
        final long hidx = tril_idx(idx.get());
        if (idxmap.hasItem(hidx))
          sux_arr[ptrb + i] = dual_sux[idxmap.getItem(hidx)];
        else {
          // When the status is one of the four listed, the value comes from the element's domain
          // entry; otherwise 0.0 is written.
          if (solsta == SolutionStatus.Optimal ||
              solsta == SolutionStatus.NearOptimal ||
              solsta == SolutionStatus.Feasible ||
              solsta == SolutionStatus.NearFeasible)
            sux_arr[ptrb + i] = dom.get_ub_item(hidx);
          else
            sux_arr[ptrb + i] = 0.0;
        }
      }
    }
  }
  
  /**
   * Same as the slice form, but the element indices come directly from idxs and go to
   * sux_arr[ptrb..ptrb+idxs.length-1].
   */
  protected void dual_u(long[]  idxs,
                        int     ptrb,
                        double[]   sux_arr) throws SolutionError
  {
    final double[] dual_sux = model.getSolution_sux(SolutionType.Default);

    if (nativeidxs != null) {
      for (int i = 0, n = idxs.length; i < n; ++i) {
        sux_arr[(int)(i + ptrb)] = dual_sux[nativeidxs[(int)tril_lin_idx(idxs[i])]];
      }
    }
    else {
      SolutionStatus solsta = model.getPrimalSolutionStatus();
      for (int i = 0, n = idxs.length; i < n; ++i) {
        final long hidx = tril_idx(idxs[i]);
        if (idxmap.hasItem(hidx))
          sux_arr[ptrb + i] = dual_sux[idxmap.getItem(hidx)];
        else {
          if (solsta == SolutionStatus.Optimal ||
              solsta == SolutionStatus.NearOptimal  ||
              solsta == SolutionStatus.Feasible ||
              solsta == SolutionStatus.NearFeasible)
            sux_arr[ptrb + i] = dom.get_ub_item(hidx);
          else
            sux_arr[ptrb + i] = 0.0;
        }
      }
    }
  }

  /**
   * Mirrors the slice form of dual_u, reading slx instead of sux, with the same fallback for
   * elements that were never allocated.
   */
  protected void dual_l(long    coord_p,      
                        int[]   shape_p,
                        long[]  strides_a,
                        int    ptrb,
                        double[]  slx_arr) throws SolutionError
  {
    long szslice    = 1;
    int nd          = strides_a.length;;
    IndexCounter         idx = new IndexCounter(coord_p,shape_p,strides_a);
    final double[] dual_slx = model.getSolution_slx(SolutionType.Default);

    for (int i = 0; i < nd; ++i)
      szslice*=shape_p[i];

    if (nativeidxs != null) {
      for (long i = 0; i < szslice; ++i,idx.inc()) {
        slx_arr[(int)(i + ptrb)] = dual_slx[nativeidxs[(int)tril_lin_idx(idx.get())]];
      }
    }
    else {
      SolutionStatus solsta = model.getPrimalSolutionStatus();
      for (int i = 0, n = (int)szslice; i < n; ++i, idx.inc()) {
        final long hidx = tril_idx(idx.get());
        if (idxmap.hasItem(hidx))
          slx_arr[ptrb + i] = dual_slx[idxmap.getItem(hidx)];
        else {
          if (solsta == SolutionStatus.Optimal ||
              solsta == SolutionStatus.NearOptimal ||
              solsta == SolutionStatus.Feasible ||
              solsta == SolutionStatus.NearFeasible)
            slx_arr[ptrb + i] = dom.get_ub_item(hidx);
          else
            slx_arr[ptrb + i] = 0.0;
        }
      }
    }
  }

  /**
   * Index-list form of dual_l; each element is resolved through tril_idx, so mirrored indices read
   * the same native slot.
   */
  protected void dual_l(long[]   idxs,
                        int     ptrb,
                        double[]   slx_arr) throws SolutionError
  {
    final double[] dual_slx = model.getSolution_slx(SolutionType.Default);

    if (nativeidxs != null) {
      for (int i = 0, n = idxs.length; i < n; ++i) {
        slx_arr[(int)(i + ptrb)] = dual_slx[nativeidxs[(int)tril_lin_idx(idxs[i])]];
      }
    }
    else {
      SolutionStatus solsta = model.getPrimalSolutionStatus();
      for (int i = 0, n = idxs.length; i < n; ++i) {
        if (idxmap.hasItem(tril_idx(idxs[i])))
          slx_arr[ptrb + i] = dual_slx[idxmap.getItem(tril_idx(idxs[i]))];
        else {
          if (solsta == SolutionStatus.Optimal || 
              solsta == SolutionStatus.NearOptimal || 
              solsta == SolutionStatus.Feasible || 
              solsta == SolutionStatus.NearFeasible)
            slx_arr[ptrb + i] = dom.get_ub_item(tril_idx(idxs[i]));
          else
            slx_arr[ptrb + i] = 0.0;
        }
      }
    }
  }
  

  /**
   * Writes slx minus sux per element of a strided slice, which is the combined bound dual value.
   */
  private void dual_values(long coord_p,      
                           int[] shape_p,
                           long[] strides_a,
                           int ptrb,
                           double[]  res_arr) throws SolutionError
  {
    long szslice    = 1;
    int nd          = strides_a.length;;
    IndexCounter         idx = new IndexCounter(coord_p,shape_p,strides_a);
    final double[]   dual_slx = model.getSolution_slx(SolutionType.Default);
    final double[]   dual_sux = model.getSolution_sux(SolutionType.Default);
    

    for (int i = 0; i < nd; ++i)
      szslice*=shape_p[i];

    if (nativeidxs != null) {
      for (long i = 0; i < szslice; ++i,idx.inc()) {
        final int b = nativeidxs[(int)tril_lin_idx(idx.get())];
        // Both arrays are indexed at the same native column b, so the difference pairs the lower
        // and upper dual values of one variable.
        res_arr[(int)(i + ptrb)] = dual_slx[b] - dual_sux[b];
      }
    }
    else {
      SolutionStatus solsta = model.getPrimalSolutionStatus();
      for (int i = 0, n = (int)szslice; i < n; ++i, idx.inc()) {
        if (idxmap.hasItem(tril_idx(idx.get())))
        {
          final int b = idxmap.getItem(tril_idx(idx.get()));
          res_arr[ptrb + i] = dual_slx[b] - dual_sux[b];
        }
        else {
          if (solsta == SolutionStatus.Optimal ||
              solsta == SolutionStatus.NearOptimal ||
              solsta == SolutionStatus.Feasible ||
              solsta == SolutionStatus.NearFeasible)
            res_arr[ptrb + i] = dom.get_ub_item(tril_idx(idx.get()));
          else
            res_arr[ptrb + i] = 0.0;
        }
      }
    }
  }

  /**
   * Index-list form of dual_values; output goes to res_arr from ptrb.
   */
  private void dual_values(long[]  idxs,
                           int    ptrb,
                           double[]  res_arr) throws SolutionError
  {
    final double[] dual_slx = model.getSolution_slx(SolutionType.Default);
    final double[] dual_sux = model.getSolution_sux(SolutionType.Default);
    
    if (nativeidxs != null) {
      for (int i = 0, n = idxs.length; i < n; ++i) {
        final int b = nativeidxs[(int)tril_lin_idx(idxs[i])];
        res_arr[(int)(i + ptrb)] = dual_slx[b] - dual_sux[b];
      }
    }
    else {
      SolutionStatus solsta = model.getPrimalSolutionStatus();
      for (int i = 0, n = idxs.length; i < n; ++i) {
        if (idxmap.hasItem(tril_idx(idxs[i])))
        {
          final int b = idxmap.getItem(tril_idx(idxs[i]));
          res_arr[ptrb + i] = dual_slx[b] - dual_sux[b];
        }
        else {
          if (solsta == SolutionStatus.Optimal ||
              solsta == SolutionStatus.NearOptimal ||
              solsta == SolutionStatus.Feasible ||
              solsta == SolutionStatus.NearFeasible)
            res_arr[ptrb + i] = dom.get_ub_item(tril_idx(idxs[i]));
          else
            res_arr[ptrb + i] = 0.0;
        }
      }
    }
  }
  
  /**
   * Stores num_arr[ptrb..] as primal values for a strided slice; coord_i, stride_p and index_arr
   * play the roles of start, shape and strides.
   */
  public void set_values( long             coord_i,      
                          int[]            stride_p,
                          long[]        index_arr,
                          int              ptrb,
                          double[]              num_arr,
                          boolean     soldefined)
  {
    // When soldefined is false nothing is written and no native variable is allocated.
    if (soldefined) {
      long    szslice   = 1;
      int        nd        = index_arr.length;
      IndexCounter idx       = new IndexCounter(coord_i,stride_p,index_arr);
    
      for (int i = 0; i < nd; ++i)
        szslice*=stride_p[i];
    
      if (nativeidxs != null) {
        final int len = (int)szslice;
        // c.next() yields the current element index and advances the counter, so sub follows slice
        // order.
        int[] sub = new Object() {
                      public int[] func(int[] nidx, IndexCounter c, long n)
                      {
                        int[] res = new int[(int)(n > 0 ? n : 0)];
                        for (int i = 0; i < n; ++i)
                          res[i] = nidx[(int)tril_lin_idx(c.next())];
                        return res;
                      }
                    }.func(nativeidxs, idx, szslice);
        // With ptrb 0 the caller's array is passed as it is, and it may be longer than the slice;
        // otherwise the len entries from ptrb onward are copied.
        double[] dnum  = (ptrb > 0) ? new Object() {
                                        public double[] func(double[] d, int b, int n)
                                        {
                                          double[] res = new double[n > 0 ? n : 0];
                                          for (int i = 0; i < n; ++i)
                                            res[i] = d[b + i];
                                          return res;
                                        }
                                      }.func(num_arr, ptrb, len) : num_arr;
        model.setSolution_xx(sub,dnum);
      }
      else
      {
        // Resolving through inst allocates native variables for untouched elements, so setting
        // values can enlarge the task.
        int[]      sub_arr = new int[(int)szslice]; 
      
        for (long i = 0; i < szslice; ++i) 
          inst(idx.next(),i,sub_arr,null,null);
      
         // Copies szslice values starting at ptrb to line up with sub_arr.
         double[] dnum = new Object() {
                           public double[] func(double[] d, int b, long n)
                           {
                             double[] res = new double[(int)(n > 0 ? n : 0)];
                             for (long i = 0; i < n; ++i)
                               res[(int)i] = d[(int)(b + i)];
                             return res;
                           }
                         }.func(num_arr, ptrb, szslice);
        model.setSolution_xx(sub_arr,dnum);
      }
    }
  }

  /**
   * Stores primal values for listed elements; num_arr is read from position 0, one value per entry
   * of index_arr.
   */
  public void set_values( long[] index_arr,
                          double[]    num_arr,
                          boolean     soldefined
                          )
  {
    // With soldefined false this does nothing.
    if (soldefined)
      if (nativeidxs != null) {
        final int len = index_arr.length;
        int[] sub = new Object() {
                      public int[] func(int[] idxs, long[] idx_arr, int n)
                      {
                        int[] res = new int[n > 0 ? n : 0];
                        for (int i = 0; i < n; ++i)
                          res[i] = idxs[(int)tril_lin_idx(idx_arr[i])];
                        return res;
                      }
                    }.func(nativeidxs, index_arr, len);
        // Takes the first len values, matching sub entry for entry.
        double[] dnum = new Object() {
                          public double[] func(double[] num, int n)
                          {
                            double[] res = new double[n > 0 ? n : 0];
                            for (int i = 0; i < n; ++i)
                              res[i] = num[i];
                            return res;
                          }
                        }.func(num_arr, len);
        model.setSolution_xx(sub,dnum);
      }
      else
      {
        // inst fills sub_arr[i] for each index and allocates native variables when needed.
        int[]              sub_arr = new int[index_arr.length];

        for (int i = 0; i < index_arr.length; ++i)
          inst(index_arr[i],i,sub_arr,null,null);

        // The copy is sized by index_arr, so num_arr must hold at least that many values.
        double[] dnum = new Object() {
                          public double[] func(double[] num, long[] idx)
                          {
                            double[] res = new double[idx.length];
                            for (int i = 0; i < idx.length; ++i)
                              res[i] = num[i];
                            return res;
                          }
                        }.func(num_arr, index_arr);
        model.setSolution_xx(sub_arr,dnum);
      }
  }
  
  /**
   * With primal true this writes primal values for a strided slice; otherwise it hands the same
   * slice to dual_values.
   */
  public void values( long             coord_p,
                      int[]         shape_p,
                      long[]        strides_a,
                      int              ptrb,
                      double[]              sol_arr,
                      boolean              primal) throws SolutionError
  {
    if (primal) {
      long    szslice   = 1;
      int        nd        = strides_a.length;
      IndexCounter idx       = new IndexCounter(coord_p,shape_p,strides_a);
      // The xx array is fetched once for the whole slice.
      final double[]   xx = model.getSolution_xx(SolutionType.Default);
      
      for (int i = 0; i < nd; ++i)
        szslice*=shape_p[i];

      if (nativeidxs != null) {
        for (long i = 0; i < szslice; ++i,idx.inc()) {
          sol_arr[(int)(i + ptrb)] = xx[nativeidxs[(int)tril_lin_idx(idx.get())]];
        }
      }
      else {
        // Read once before the loop and used only for elements that were never allocated.
        SolutionStatus solsta = model.getPrimalSolutionStatus();
        for (int i = 0, n = (int)szslice; i < n; ++i, idx.inc()) {
          if (idxmap.hasItem(tril_idx(idx.get())))
            sol_arr[ptrb + i] = xx[idxmap.getItem(tril_idx(idx.get()))];
          else {
            // An element that was never allocated takes its lower bound when the status is one of
            // the four listed; otherwise it is 0.0.
            if (solsta == SolutionStatus.Optimal ||
                solsta == SolutionStatus.NearOptimal ||
                solsta == SolutionStatus.Feasible ||
                solsta == SolutionStatus.NearFeasible)
              sol_arr[ptrb + i] = dom.get_lb_item(tril_idx(idx.get()));
            else
              sol_arr[ptrb + i] = 0.0;
          }
        }
      }
    }
    else 
      dual_values(coord_p,shape_p,strides_a,ptrb,sol_arr);
  }

  /**
   * Index-list form of values; primal reads xx, and the dual case delegates to dual_values.
   */
  public void values( long[] idxs,
                      int    ptrb,
                      double[]  sol_arr,
                      boolean   primal) throws SolutionError
  {
    if (primal) {
      final double[]  xx; {
        final double[] tmp = model.getSolution_xx(SolutionType.Default);
        xx = tmp;
      }

      if (nativeidxs != null)
        for (int i = 0, n = idxs.length; i < n; ++i)
          sol_arr[(int)(i + ptrb)] = xx[nativeidxs[(int)tril_lin_idx(idxs[i])]];
      else {
        SolutionStatus solsta = model.getPrimalSolutionStatus();
        // The status is tested once, and one of two loops is chosen, so the check is not repeated
        // per element.
        if (solsta == SolutionStatus.Optimal || 
             solsta == SolutionStatus.NearOptimal || 
             solsta == SolutionStatus.Feasible || 
             solsta == SolutionStatus.NearFeasible)
           for (int i = 0, n = idxs.length; i < n; ++i) {
             final long hidx = tril_idx(idxs[i]);
             if (idxmap.hasItem(hidx))
               sol_arr[(int)(i + ptrb)] = xx[idxmap.getItem(hidx)];
             else
               sol_arr[(int)(i + ptrb)] = dom.get_lb_item(hidx);
           }
         else
           for (int i = 0, n = idxs.length; i < n; ++i) {
             // Without a usable status, elements that were never allocated read as 0.0 instead of
             // a bound.
             if (idxmap.hasItem(tril_idx(idxs[i])))
               sol_arr[ptrb + i] = xx[(int)idxmap.getItem(tril_idx(idxs[i]))];
             else
               sol_arr[ptrb + i] = 0.0;
           }
      }
    }
    else
      dual_values(idxs, ptrb, sol_arr);
  }

  /** Maps an element index to the index of the corresponding element on or below the diagonal. */
  private long tril_idx(long idx)
  {
      // Decodes row ii and column jj; above the diagonal it swaps them. With dim=3, idx=1 (row 0,
      // column 1) gives 1*3+0=3, the index of (1,0).
      long ii = idx / dim;
      long jj = idx % dim;
      
      if (jj > ii)
          return jj*dim + ii;
      else 
          return idx;
  }
  
  /** Maps an element index to its position in the packed lower triangle. */
  private long tril_lin_idx(long idx)
  {
      // Decodes row and column, orders them so the row is the larger, then counts row-major
      // through the lower triangle, where row r starts at r*(r+1)/2.
      long ii = idx / dim;
      long jj = idx % dim;
      
      // With dim=3, (0,1) gives 1*2/2+0=1 and (2,1) gives 2*3/2+1=4; positions run from 0 to
      // dim*(dim+1)/2-1.
      if (jj > ii)
          return (jj*(jj+1))/2 + ii;
      else 
          return (ii*(ii+1))/2 + jj;
  }

  /**
   * Marks the native variables behind the listed elements as continuous in the task.
   */
  public void make_continuous(long[] idxs)
  {
    if (nativeidxs != null)
    {
      final int[] sub = new Object()
                        { 
                          public int[] func(int[] nidx,long [] idxs) 
                          {
                            int[] res = new int[idxs.length];
                            for (int i = 0; i < idxs.length; ++i)
                              res[i] = nidx[(int)tril_lin_idx(idxs[i])];
                            return res;
                          }
                        }.func(nativeidxs, idxs);
      // Mirrored elements map to the same native index, so sub may hold duplicates.
      this.getModel().task_var_putcontlist(sub);
    }
    else
    {
      int[] sub = new int[idxs.length];
      // Calls the bulk inst with base 0 and destination 0, which allocates any elements not yet
      // created.
      inst(idxs,0,idxs.length,0,0,sub,null,null);
      this.getModel().task_var_putcontlist(sub);
    }
  }

  /**
   * Marks the native variables behind the listed elements as integer, resolving elements the same
   * way as make_continuous.
   */
  public void make_integer(long[] idxs)
  {
    if (nativeidxs != null)
    {
      final int[] sub = new Object()
                        { 
                          public int[] func(int[] nidx,long [] idxs) 
                          {
                            int[] res = new int[idxs.length];
                            for (int i = 0; i < idxs.length; ++i)
                              res[i] = nidx[(int)tril_lin_idx(idxs[i])];
                            return res;
                          }
                        }.func(nativeidxs, idxs);
      this.getModel().task_var_putintlist(sub);
    }
    else
    {
      int[] sub = new int[idxs.length];
      inst(idxs,0,idxs.length,0,0,sub,null,null);
      this.getModel().task_var_putintlist(sub);
    }
  }
  
  /**
   * Copies this variable for model m through the copy constructor.
   */
  protected ModelVariable clone(final Model m) { return new SymRangedVariable(this,m); }
}
