/*
 * Maps each element of a shaped variable to a solver variable index. The mapping is either a fixed
 * array given at construction or a map filled lazily: `inst` appends a ranged solver variable,
 * bounded from the `RangeDomain`, the first time an element is referenced. Value, dual and
 * bound-dual readers look up these indices in the model's default solution arrays. Elements that
 * were never created report the domain's upper bound when the primal status is optimal or feasible
 * (near or not), otherwise 0. Element names are pushed to the model by `flushNames`, which runs
 * again after any new element is appended.
 */
package privelix.fusion;

import privelix.fusion.Utils.IntMap;

/** A ranged variable. */
public class RangedVariable extends ModelVariable {
  /**
   * True once element names have been written to the model; any element appended by `inst` clears
   * it, so the next `flushNames` names the newcomer too.
   */
  private boolean names_flushed;
  /**
   * When non-null, element position p maps directly to solver index `nativeidxs[p]`, and `idxmap`
   * is null.
   */
  private int[] nativeidxs;
  private RangeDomain dom;
  /**
   * Used only when `nativeidxs` is null; holds entries only for elements that `inst` has already
   * created, keyed by linear element index.
   */
  private IntMap idxmap;

  /** Make a copy of the variable for another model. */
  private RangedVariable(RangedVariable src, Model updmodel) {
    super(src, updmodel);
    // The domain is shared with `src`, while the `nativeidxs` array is cloned, so the two copies
    // do not share that index storage.
    this.dom = src.dom;
    this.idxmap = (src.idxmap != null) ? src.idxmap.clone() : null;
    this.nativeidxs = (src.nativeidxs != null) ?
        src.nativeidxs.clone() : null;
    this.names_flushed = src.names_flushed;
  }

  protected RangedVariable(Model _M,
                           String _name,
                           Set shape,
                           RangeDomain _dom,
                           int[]   nativeidxs_,
                           long    sp) {
    super(_M,_name,shape,sp);

    this.nativeidxs   = nativeidxs_;
    // Exactly one of the two index modes is active: fixed `nativeidxs`, or a fresh empty `idxmap`
    // for lazy creation.
    this.idxmap = (nativeidxs_ == null) ? new IntMap() : null;

    this.dom       = _dom;
    this.names_flushed = false;
  }

  @Override
  public privelix.fusion.Utils.StringBuffer elementDesc(long idx, privelix.fusion.Utils.StringBuffer buf) {
    // Appends the element name and then the domain's text for the same index into the caller's
    // buffer.
    elementName(idx,buf);
    dom.domainToString(idx,buf);
    return buf;
  }

  /** Flush the variable names to the model. */
  @Override
  protected void flushNames() {
    // Does nothing if already flushed or if the name is empty; with an empty name the flag stays
    // false.
    if (!names_flushed && name.length() > 0) {
      if (nativeidxs != null) {
        // Fixed mode names every position, e.g. name "x" and position 2 give "x[" + shape name of
        // 2 + "]".
        for (int i = 0, ni = nativeidxs.length; i < ni; ++i)
          model.varname(nativeidxs[i], (new privelix.fusion.Utils.StringBuffer()).a(name).a("[").a(shape_p.getname(i)).a("]").toString());
      } else {
        // Lazy mode names only created elements; `keys[i]` is paired with `vals[i]`, so both
        // arrays must come back in the same order.
        long[] keys = idxmap.keys();
        int    nkeys= keys.length;
        int[]  vals = idxmap.values();
        for (int i = 0; i < nkeys; ++i)
          model.varname(vals[i], (new privelix.fusion.Utils.StringBuffer()).a(name).a("[").a(shape_p.getname(keys[i])).a("]").toString());
      }
      names_flushed = true;
    }
  }

  /**
   * Fills `idxs` from `dstp` onward for positions `srcp` up to `srcpN`-1, where the linear index
   * of position i is `lin[i-a]`. For example, `srcp`=5, `srcpN`=7, `a`=5 and `dstp`=0 read
   * `lin[0]` and `lin[1]` into `idxs[0]` and `idxs[1]`.
   */
  @Override
  public void inst(long[] lin, int srcp, int srcpN, long a, long dstp, int[] idxs, int[] nidxs, int[] shp) {
    int i,j;
    if (nativeidxs != null) {
      for (i = srcp, j = srcpN; i < j; ++i)
        idxs[(int)(dstp + (i-srcp))] = nativeidxs[(int)lin[(int)(i-a)]];
    } else {
      for (i = srcp,j = srcpN; i < j; ++i) {
        // On first reference the element is appended to the model with that element's lower and
        // upper bounds from `dom`. The new index is recorded so later calls reuse it instead of
        // appending again.
        if (!idxmap.hasItem(lin[(int)(i-a)])) {
          int xx = model.append_rangedvar(this,lin[(int)(i-a)],dom.get_lb_item(lin[(int)(i-a)]),dom.get_ub_item(lin[(int)(i-a)]));
          idxmap.setItem(lin[(int)(i-a)], xx);
          idxs[(int)(dstp+i-srcp)] = xx;
          this.names_flushed = false;
        } else {
          idxs[(int)(dstp+i-srcp)] = idxmap.getItem(lin[(int)(i-a)]);
        }
      }
    }
  }

  @Override
  public void inst(long p, long a, int[] idxs,int[] lidxs,int[] reshape) {
    // `p` must lie in [0, shape size) or `IndexError` is thrown; the solver index is written to
    // `idxs[a]`.
    if (p >= 0 && p < shape_p.size) {
      if (nativeidxs != null) {
        idxs[(int)a] = nativeidxs[(int)p];
      } else {
        if (!idxmap.hasItem(p)) {
          int xx = model.append_rangedvar(this,p,dom.get_lb_item(p),dom.get_ub_item(p));
          idxmap.setItem(p, xx);
          idxs[(int)a] = xx;
          this.names_flushed = false;
        } else {
          idxs[(int)a] = idxmap.getItem(p);
        }
      }
    } else
      throw new IndexError("Index out of bounds");
  }

  public Variable upperBoundVar() {
    // Builds row-major strides: the last dimension has stride 1 and each earlier one is the next
    // stride times the next dimension, so dims (2,3,4) give (12,4,1). The shape needs at least one
    // dimension.
    long[] stepsize = new long[shape_p.nd];
    stepsize[shape_p.nd-1] = 1L;
    for (int k = shape_p.nd-1; k > 0; --k)
      stepsize[k-1] = (stepsize[k] * shape_p.dim(k));

    // Passes false here, whereas `lowerBoundVar` passes true with identical strides.
    return new BoundInterfaceVariable(this,shape_p,0,stepsize,false);
  }

  public Variable lowerBoundVar() {
    long[] stepsize = new long[shape_p.nd];
    stepsize[shape_p.nd-1] = 1L;
    for (int k = shape_p.nd-1; k > 0; --k)
      stepsize[k-1] = (stepsize[k] * shape_p.dim(k));

    // Same strides as `upperBoundVar`, with the flag set to true.
    return new BoundInterfaceVariable(this,shape_p,0,stepsize,true);

  }


  /**
   * Writes upper-bound duals (`sux`) for a block that starts at linear index `p`, has extents `N`
   * and strides `stepsize`, into `duals[a]` onward. The count is the product of `N`, e.g. N=(2,3)
   * gives 6 entries.
   */
  protected void  dual_u(long p,int[] N, long[] stepsize, int a, double[] duals) throws SolutionError {
    long sz = 1;
    int nd = stepsize.length;

    // The counter yields the linear element index for each step; `get` reads it and `inc` advances
    // it, so both must run once per entry.
    IndexCounter counter = new IndexCounter(p,N,stepsize);
    double[] sux      = model.getSolution_sux(SolutionType.Default);

    for (int i = 0; i < nd; ++i) sz *= N[i];

    if (nativeidxs != null) {
      for (long i = 0; i < sz; ++i) {
        duals[(int)(i+a)] = sux[nativeidxs[(int)counter.get()]];
        counter.inc();
      }
    } else {
      SolutionStatus solst = model.getPrimalSolutionStatus();
      for (int i = 0, isz = (int)sz; i < isz; ++i) {
        if (idxmap.hasItem(counter.get()))
          duals[a+i] = sux[idxmap.getItem(counter.get())];
        else {
          // An element never created has no solver index. It gets the domain upper bound if the
          // primal status is Optimal, NearOptimal, Feasible or NearFeasible, and 0.0 otherwise.
          if (solst == SolutionStatus.Optimal || solst == SolutionStatus.NearOptimal || solst == SolutionStatus.Feasible || solst == SolutionStatus.NearFeasible)
            duals[a+i] = dom.get_ub_item(counter.get());
          else
            duals[a+i] = 0.0;
        }
        counter.inc();
      }
    }
  }

  /**
   * One entry per element of `lin`, written at `duals[srcp+i]`, with the same fallback for
   * uncreated elements as the block form.
   */
  protected void  dual_u(long[] lin, int srcp, double[] duals) throws SolutionError {
    double[] sux = model.getSolution_sux(SolutionType.Default);

    if (nativeidxs != null) {
      for (int i = 0, n = lin.length; i < n; ++i)
        duals[srcp+i] = sux[nativeidxs[(int)lin[i]]];
    } else {
      SolutionStatus solst = model.getPrimalSolutionStatus();
      for (int i = 0,n = lin.length; i < n; ++i) {
        if (idxmap.hasItem(lin[i]))
          duals[srcp+i] = sux[idxmap.getItem(lin[i])];
        else {
          if (solst == SolutionStatus.Optimal || solst == SolutionStatus.NearOptimal || solst == SolutionStatus.Feasible || solst == SolutionStatus.NearFeasible)
            duals[srcp+i] = dom.get_ub_item(lin[i]);
          else
            duals[srcp+i] = 0.0;
        }
      }
    }
  }

  /**
   * Same walk as the block `dual_u`, reading lower-bound duals (`slx`) instead.
   */
  protected void  dual_l(long p,int[] N, long[] stepsize, int a, double[] duals) throws SolutionError {
    long sz = 1;
    int nd = stepsize.length;

    IndexCounter counter = new IndexCounter(p,N,stepsize);
    double[] slx      = model.getSolution_slx(SolutionType.Default);

    for (int i = 0; i < nd; ++i) sz *= N[i];

    if (nativeidxs != null) {
      for (long i = 0; i < sz; ++i) {
        duals[(int)(i+a)] = slx[nativeidxs[(int)counter.get()]];
        counter.inc();
      }
    } else {
      SolutionStatus solst = model.getPrimalSolutionStatus();
      for (int i = 0, isz = (int)sz; i < isz; ++i) {
        if (idxmap.hasItem(counter.get()))
          duals[a+i] = slx[idxmap.getItem(counter.get())];
        else {
          // Uncreated elements take `get_ub_item`, as in the upper-bound readers.
          if (solst == SolutionStatus.Optimal || solst == SolutionStatus.NearOptimal || solst == SolutionStatus.Feasible || solst == SolutionStatus.NearFeasible)
            duals[a+i] = dom.get_ub_item(counter.get());
          else
            duals[a+i] = 0.0;
        }
        counter.inc();
      }
    }
  }

  /**
   * List form of `dual_l`: one `slx` entry per `lin` element at `srcp+i`.
   */
  protected void  dual_l(long[] lin, int srcp, double[] duals) throws SolutionError {
    double[] slx = model.getSolution_slx(SolutionType.Default);

    if (nativeidxs != null) {
      for (int i = 0, n = lin.length; i < n; ++i)
        duals[srcp+i] = slx[nativeidxs[(int)lin[i]]];
    } else {
      SolutionStatus solst = model.getPrimalSolutionStatus();
      for (int i = 0,n = lin.length; i < n; ++i) {
        if (idxmap.hasItem(lin[i]))
          duals[srcp+i] = slx[idxmap.getItem(lin[i])];
        else {
          if (solst == SolutionStatus.Optimal || solst == SolutionStatus.NearOptimal || solst == SolutionStatus.Feasible || solst == SolutionStatus.NearFeasible)
            duals[srcp+i] = dom.get_ub_item(lin[i]);
          else
            duals[srcp+i] = 0.0;
        }
      }
    }
  }

  /**
   * Each created element gets `slx[j] - sux[j]` for its solver index j; `values` calls this when
   * `lev` is false.
   */
  private void    dual_values(long p,int[] N, long[] stepsize, int a, double[] duals) throws SolutionError {
    long sz = 1;
    int nd = stepsize.length;
    IndexCounter counter = new IndexCounter(p,N,stepsize);
    double[] slx      = model.getSolution_slx(SolutionType.Default);
    double[] sux      = model.getSolution_sux(SolutionType.Default);

    for (int i = 0; i < nd; ++i) sz *= N[i];

    if (nativeidxs != null) {
      for (long i = 0; i < sz; ++i) {
        long j = nativeidxs[(int)counter.get()];
        duals[(int)(i+a)] = (slx[(int)j] - sux[(int)j]);
        counter.inc();
      }
    } else {
      SolutionStatus solst = model.getPrimalSolutionStatus();
      for (int i = 0, isz = (int)sz; i < isz; ++i) {
        if (idxmap.hasItem(counter.get())) {
          int j = idxmap.getItem(counter.get());
          duals[a+i] = (slx[j] - sux[j]);
        } else {
          if (solst == SolutionStatus.Optimal || solst == SolutionStatus.NearOptimal || solst == SolutionStatus.Feasible || solst == SolutionStatus.NearFeasible)
            duals[a+i] = dom.get_ub_item(counter.get());
          else
            duals[a+i] = 0.0;
        }
        counter.inc();
      }
    }
  }

  /**
   * List form of `dual_values`, writing `slx - sux` at `duals[srcp+i]`.
   */
  private void    dual_values(long[] lin, int srcp, double[] duals) throws SolutionError {
    double[] slx = model.getSolution_slx(SolutionType.Default);
    double[] sux = model.getSolution_sux(SolutionType.Default);

    if (nativeidxs != null) {
      for (int i = 0, n = lin.length; i < n; ++i) {
        int j = nativeidxs[(int)lin[i]];
        duals[srcp+i] = (slx[j] - sux[j]);
      }
    } else {
      SolutionStatus solst = model.getPrimalSolutionStatus();
      for (int i = 0,n = lin.length; i < n; ++i) {
        if (idxmap.hasItem(lin[i])) {
          int j = idxmap.getItem(lin[i]);
          duals[srcp+i] = (slx[j] - sux[j]);
        } else {
          if (solst == SolutionStatus.Optimal || solst == SolutionStatus.NearOptimal || solst == SolutionStatus.Feasible || solst == SolutionStatus.NearFeasible)
            duals[srcp+i] = dom.get_ub_item(lin[i]);
          else
            duals[srcp+i] = 0.0;
        }
      }
    }
  }

  @Override
  public void     set_values(long p,int[] N, long[] stepsize, int a, double[] vals, boolean lev) {
    // Only level values are set; with `lev` false the call does nothing.
    if (lev) {
      long sz = 1;
      int nd = stepsize.length;
      IndexCounter counter = new IndexCounter(p,N,stepsize);

      for (int i = 0; i < nd; ++i) sz *= N[i];

      if (nativeidxs != null) {
        int[] xidxs = new int[(int)sz];
        for (int i = 0; i < xidxs.length; ++i)
          xidxs[i] = nativeidxs[(int)counter.next()];
        double[] xvals = vals;
        // With `a` = 0 the caller's array is handed to the model as is; otherwise the `sz` values
        // starting at `a` are copied out first.
        if (a > 0) {
          // Copy the values starting at the offset
          xvals = new double[(int)sz];
          for (int i = 0; i < xvals.length; ++i)
            xvals[i] = vals[a+i];
        }
        model.setSolution_xx(xidxs, xvals);
      } else {
        // Going through `inst` creates any missing elements, so setting values allocates them in
        // the model.
        int[] idxs = new int[(int)sz];
        for (long i = 0; i < sz; ++i) {
          // The single-index `inst` never reads its last two arguments, so passing null is fine;
          // `i` is the slot in `idxs`.
          inst(counter.next(),i,idxs,null,null);
        }

        double[] xvals = new double[(int)sz];
        for (int i = 0; i < xvals.length; ++i)
          xvals[i] = vals[a+i];
        model.setSolution_xx(idxs, xvals);
      }
    }
  }

  @Override
  public void     set_values(long[] lin, double[] vals, boolean lev) {
    if (lev) {
      if (nativeidxs != null) {
        int[] xidxs = new int[lin.length];
        for (int i = 0; i < xidxs.length; ++i)
          xidxs[i] = nativeidxs[(int)lin[i]];
        double[] xvals = new double[lin.length];
        for (int i = 0; i < xvals.length; ++i)
          xvals[i] = vals[i];
        model.setSolution_xx(xidxs, xvals);
      } else {
        int[] idxs = new int[lin.length];
        for (int i = 0; i < lin.length; ++i)
          inst(lin[i],i,idxs,null,null);
        double[] xvals = new double[lin.length];
        for (int i = 0; i < xvals.length; ++i)
          xvals[i] = vals[i];
        model.setSolution_xx(idxs, xvals);
      }
    }
  }

  @Override
  public void     values(long p, int[] N, long[] stepsize, int a, double[] out, boolean lev) throws SolutionError {
    // With `lev` true it returns primal levels from `xx`; otherwise it returns the `slx - sux`
    // values from `dual_values`.
    if (lev) {
      long sz = 1;
      int nd = stepsize.length;
      IndexCounter counter = new IndexCounter(p,N,stepsize);
      double[] xx = model.getSolution_xx(SolutionType.Default);

      for (int i = 0; i < nd; ++i) sz *= N[i];

      if (nativeidxs != null) {
        for (long i = 0; i < sz; ++i) {
          out[(int)(i+a)] = xx[nativeidxs[(int)counter.get()]];
          counter.inc();
        }
      } else {
        SolutionStatus solst = model.getPrimalSolutionStatus();
        for (int i = 0, isz = (int)sz; i < isz; ++i) {
          if (idxmap.hasItem(counter.get()))
            out[a+i] = xx[idxmap.getItem(counter.get())];
          else {
            if (solst == SolutionStatus.Optimal || solst == SolutionStatus.NearOptimal || solst == SolutionStatus.Feasible || solst == SolutionStatus.NearFeasible)
              out[a+i] = dom.get_ub_item(counter.get());
            else
              out[a+i] = 0.0;
          }
          counter.inc();
        }
      }
    }
    else dual_values(p,N,stepsize,a,out);
  }

  @Override
  public void     values(long[] lin, int srcp, double[] out, boolean lev) throws SolutionError {
    // List form: `out[srcp+i]` receives the level for `lin[i]`, with the usual fallback for
    // uncreated elements.
    if (lev) {
      double[] xx = model.getSolution_xx(SolutionType.Default);
      if (nativeidxs != null) {
        for (int i = 0, n = lin.length; i < n; ++i)
          out[srcp+i] = xx[nativeidxs[(int)lin[i]]];
      } else {
        SolutionStatus solst = model.getPrimalSolutionStatus();
        for (int i = 0,n = lin.length; i < n; ++i) {
          if (idxmap.hasItem(lin[i]))
            out[srcp+i] = xx[idxmap.getItem(lin[i])];
          else {
            if (solst == SolutionStatus.Optimal || solst == SolutionStatus.NearOptimal || solst == SolutionStatus.Feasible || solst == SolutionStatus.NearFeasible)
              out[srcp+i] = dom.get_ub_item(lin[i]);
            else
              out[srcp+i] = 0.0;
          }
        }
      }
    }
    else dual_values(lin,srcp,out);
  }

  @Override
  public void make_continuous(long[] linp) {
    if (nativeidxs != null) {
      int[] idxs = new int[linp.length];
      for (int i = 0; i < idxs.length; ++i)
        idxs[i] = this.nativeidxs[(int)linp[i]];
      getModel().task_var_putcontlist(idxs);
    } else {
      int[] idxs = new int[linp.length];
      // `srcp` 0, `srcpN` `linp.length`, `a` 0 and `dstp` 0 make `idxs[i]` correspond to
      // `linp[i]`.
      inst(linp,0,linp.length,0,0l,idxs,null,null);
      getModel().task_var_putcontlist(idxs);
    }
  }

  @Override
  public void make_integer(long[] linp) {
    if (nativeidxs != null) {
      int[] idxs = new int[linp.length];
      for (int i = 0; i < idxs.length; ++i)
        idxs[i] = this.nativeidxs[(int)linp[i]];
      getModel().task_var_putintlist(idxs);
    } else {
      int[] idxs = new int[linp.length];
      inst(linp,0,linp.length,0,0l,idxs,null,null);
      getModel().task_var_putintlist(idxs);
    }
  }

  @Override
  protected ModelVariable clone(Model updmod) {
    return new RangedVariable(this,updmod);
  }

}
