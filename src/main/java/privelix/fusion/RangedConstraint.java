/*
 * Models a block of constraints whose rows each carry a lower and an upper bound from a
 * RangeDomain, and reads solution values back for them. add_fx computes the bounds for a batch of
 * rows and sends them to the model in a single call. The dual and level getters each fetch one
 * whole solution vector from the model, then pick out the entries for the requested elements
 * through nativeindexes. Every getter has two overloads: one walks a rectangular slice with an
 * IndexCounter, the other takes an explicit list of linear indices. upperBoundCon and
 * lowerBoundCon return a separate Constraint view over this block for each side of the range.
 */
package privelix.fusion;

import privelix.fusion.Utils.IntMap;

public class RangedConstraint extends ModelConstraint
{
  /**
   * Element-to-row lookup consulted only when nativeindexes is null; both constructors leave it
   * null.
   */
  private IntMap idxmap;
  /**
   * Source of each element's lower and upper bound, also used for printing the domain.
   */
  private RangeDomain dom;
  
  protected RangedConstraint(RangedConstraint c, Model m)
  {
    super(c,m);
    // The clone keeps a reference to the same RangeDomain object, so both constraints read the
    // same bounds.
    dom = c.dom;
    idxmap = null;
  }
  
  protected RangedConstraint(Model m, String name, Set shape, RangeDomain dom,
                            int nativeidxs[], long ptrb[], int subj[], double cof[],
                            double bfix[],
                            int qsubi[],
                            int qsubj[],
                            int qsubk[])
  {
    // The constant term of each row stays with the base class in cache.bfix; the level getters
    // below add it back.
    super(m,name,shape,nativeidxs,ptrb,subj,cof,bfix,qsubi,qsubj,qsubk);
    this.dom = dom;
    this.idxmap = null;
  }
  
  @Override
  protected void add_fx(long[] subj, double[] cof, long num, int afeidx, int numafe)
  {
    // One bound pair and one native row index per row in the batch; all three arrays are filled
    // before the single call at the end.
    double[] blc  = new double[numafe];
    double[] buc  = new double[numafe];
    int[] idxs  = new int[numafe];
    for (int i = 0; i < numafe; ++i)
      idxs[i] = this.nativeindexes[(int)(subj[afeidx+i]-num)];

    // Bounds are shifted by the constant term of each row
    for (int i = 0; i < blc.length; ++i)
    {
      blc[i] = dom.get_lb_item(subj[afeidx+i]-num)-cof[(int)(subj[afeidx+i]-num)];
      buc[i] = dom.get_ub_item(subj[afeidx+i]-num)-cof[(int)(subj[afeidx+i]-num)];
    }
    
    // Sends all numafe rows' lower and upper bounds in one list call instead of one call per row.
    model.task_con_putboundlist_ra(idxs,blc,buc);
  }

  protected void dual_u(long ibegin, int[] idxs, long[] dims, int offset,
      double[] res) throws SolutionError
  {
    // Product of the slice extents; e.g. idxs = {2,3} gives 6, so six values are read.
    long         idxs_sz = 1;
    
    // The counter starts at linear index ibegin and is stepped once per element, so get() is read
    // before each inc().
    IndexCounter ctr = new IndexCounter(ibegin,idxs,dims);
    // The whole suc vector is fetched once, then indexed per element.
    double[]     y   = model.getSolution_suc(SolutionType.Default);

    for (int i = 0; i < dims.length; ++i)
      idxs_sz *= idxs[i];
    
    // When nativeindexes exists, each element maps straight to a row; otherwise idxmap is asked,
    // and elements it lacks take the domain's upper bound value.
    if (this.nativeindexes!=null)
    {
      for (long i = 0; i < idxs_sz; ++i)
      {
        res[(int)(i+offset)] = y[this.nativeindexes[(int)ctr.get()]];
        ctr.inc();
      }
    }
    else
    {
      for (long i = 0; i < idxs_sz; ++i)
      {
        if (idxmap.hasItem(ctr.get()))
          res[(int)i] = y[idxmap.getItem(ctr.get())];
        else
          res[(int)i] = dom.get_ub_item(ctr.get());
        
        ctr.inc();
      }
    }
  }
  
  /**
   * List form: dims holds explicit linear element indices, not extents, and value i is written to
   * res[offset+i].
   */
  protected void dual_u(long[] dims, int offset,
                        double[] res) throws SolutionError
  {
    final double[] y   = model.getSolution_suc(SolutionType.Default);

    if (this.nativeindexes!=null)
    {
      for (int i = 0; i < dims.length; ++i)
      {
        res[offset+i] = y[this.nativeindexes[(int)dims[i]]];
      }
    }
    else
    {
      for (int i = 0; i < dims.length; ++i)
      {
        if (idxmap.hasItem(dims[i]))
          res[offset+i] = y[idxmap.getItem(dims[i])];
        else
          res[offset+i] = dom.get_ub_item(dims[i]);
      }
    }
  }
  
  /**
   * Same slice walk as the first dual_u, but over the slc vector.
   */
  protected void dual_l(long ibegin, int[] idxs, long[] dims, int offset,
      double[] res) throws SolutionError
  {
    long         idxs_sz = 1;
    
    IndexCounter ctr = new IndexCounter(ibegin,idxs,dims);
    double[]     y   = model.getSolution_slc(SolutionType.Default);

    for (int i = 0; i < dims.length; ++i)
      idxs_sz *= idxs[i];
    
    if (this.nativeindexes!=null)
    {
      for (long i = 0; i < idxs_sz; ++i)
      {
        res[(int)(i+offset)] = y[this.nativeindexes[(int)ctr.get()]];
        ctr.inc();
      }
    }
    else
    {
      for (long i = 0; i < idxs_sz; ++i)
      {
        if (idxmap.hasItem(ctr.get()))
          res[(int)i] = y[idxmap.getItem(ctr.get())];
        else
          res[(int)i] = dom.get_ub_item(ctr.get());
        
        ctr.inc();
      }
    }
  }
  
  /**
   * List form of dual_l, reading slc.
   */
  protected void dual_l(long[] dims, int offset,
                        double[] res) throws SolutionError
  {
    final double[] y   = model.getSolution_slc(SolutionType.Default);

    if (this.nativeindexes!=null)
    {
      for (int i = 0; i < dims.length; ++i)
      {
        res[offset+i] = y[this.nativeindexes[(int)dims[i]]];
      }
    }
    else
    {
      for (int i = 0; i < dims.length; ++i)
      {
        if (idxmap.hasItem(dims[i]))
          res[offset+i] = y[idxmap.getItem(dims[i])];
        else
          res[offset+i] = dom.get_ub_item(dims[i]);
      }
    }
  }

  /**
   * Slice form over the y vector of the default solution.
   */
  @Override
  protected void dual_values(long ibegin, int[] idxs, long[] dims, int offset,
                             double[] res) throws SolutionError
  {
    long         idxs_sz = 1;
    
    IndexCounter ctr = new IndexCounter(ibegin,idxs,dims);
    double[]     y   = model.getSolution_y(SolutionType.Default);

    for (int i = 0; i < dims.length; ++i)
      idxs_sz *= idxs[i];
    
    if (this.nativeindexes!=null)
    {
      for (long i = 0; i < idxs_sz; ++i)
      {
        res[(int)(i+offset)] = y[this.nativeindexes[(int)ctr.get()]];
        ctr.inc();
      }
    }
    else
    {
      for (long i = 0; i < idxs_sz; ++i)
      {
        if (idxmap.hasItem(ctr.get()))
          res[(int)i] = y[idxmap.getItem(ctr.get())];
        else
          res[(int)i] = dom.get_ub_item(ctr.get());
        
        ctr.inc();
      }
    }    
  }
  
  /**
   * List form over the y vector.
   */
  @Override
  protected void dual_values(long[] dims, int offset, double[] res) throws SolutionError
  {
    final double[] y   = model.getSolution_y(SolutionType.Default);

    if (this.nativeindexes!=null)
    {
      for (int i = 0; i < dims.length; ++i)
      {
        res[offset+i] = y[this.nativeindexes[(int)dims[i]]];
      }
    }
    else
    {
      for (int i = 0; i < dims.length; ++i)
      {
        if (idxmap.hasItem(dims[i]))
          res[offset+i] = y[idxmap.getItem(dims[i])];
        else
          res[offset+i] = dom.get_ub_item(dims[i]);
      }
    }    
  }
    
  /**
   * The model's xc entry is offset by the element's constant from cache.bfix; e.g. xc 4.0 with
   * bfix 1.5 yields 5.5.
   */
  @Override
  protected void level_values(long ibegin,
                               int idx[],
                               long[] dims,
                               int offset,
                               double[] res) throws SolutionError {
    long         idxs_sz = 1;
    
    IndexCounter ctr = new IndexCounter(ibegin,idx,dims);
    double[]     y   = model.getSolution_xc(SolutionType.Default);

    for (int i = 0; i < dims.length; ++i)
      idxs_sz *= idx[i];
    
    if (this.nativeindexes!=null)
    {
      for (long i = 0; i < idxs_sz; ++i)
      {
        res[(int)(i+offset)] = y[this.nativeindexes[(int)ctr.get()]]+this.cache.bfix[(int)ctr.get()];
        ctr.inc();
      }
    }
    else
    {
      for (long i = 0; i < idxs_sz; ++i)
      {
        if (idxmap.hasItem(ctr.get()))
          res[(int)i] = y[idxmap.getItem(ctr.get())]+this.cache.bfix[(int)ctr.get()];
        else
          res[(int)i] = dom.get_ub_item(ctr.get());
        
        ctr.inc();
      }
    }
  }
  
  /**
   * List form of level_values; bfix is indexed by the element index, not by the native row.
   */
  @Override
  protected void level_values(long[] dims,
                               int offset,
                               double[] res) throws SolutionError
  {
    final double[] y   = model.getSolution_xc(SolutionType.Default);
    if (this.nativeindexes!=null)
    {
      for (int i = 0; i < dims.length; ++i)
      {
        res[offset+i] = y[this.nativeindexes[(int)dims[i]]]+this.cache.bfix[(int)dims[i]];
      }
    }
    else
    {
      for (int i = 0; i < dims.length; ++i)
      {
        if (idxmap.hasItem(dims[i]))
          res[offset+i] = y[idxmap.getItem(dims[i])]+this.cache.bfix[(int)dims[i]];
        else
          res[offset+i] = dom.get_ub_item(dims[i]);
      }
    }
  }
  
  @Override
  protected void domainToString(long idx, privelix.fusion.Utils.StringBuffer buf)
  {
    // Formatting is left entirely to the domain, per element index.
    dom.domainToString(idx,buf);
  }

  @Override
  protected ModelConstraint clone(Model m)
  {
    // Builds the copy bound to model m through the copy constructor.
    return new RangedConstraint(this,m);
  }
  
  public Constraint upperBoundCon()
  {
    // Row-major strides: the last axis has stride 1 and each earlier one multiplies by the next
    // axis size, e.g. shape (2,3,4) gives (12,4,1). A zero-dimensional shape would index -1 and
    // throw.
    long[] ridxsp = new long[this.shape_p.nd];
    ridxsp[shape_p.nd-1] = 1;
    for (int i = shape_p.nd-1; i >0; --i)
      ridxsp[i-1] = ridxsp[i]*shape_p.dim(i); 
    // The view starts at element 0 with these strides; the final false is the only argument that
    // differs from lowerBoundCon.
    return new BoundInterfaceConstraint(this,shape_p,0,ridxsp,false);
  }
    
  /**
   * Identical to upperBoundCon except that the view is built with true as its final argument.
   */
  public Constraint lowerBoundCon()
  {
    long[] ridxsp = new long[this.shape_p.nd];
    ridxsp[shape_p.nd-1] = 1;
    for (int i = shape_p.nd-1; i >0; --i)
      ridxsp[i-1] = ridxsp[i]*shape_p.dim(i); 
    return new BoundInterfaceConstraint(this,shape_p,0,ridxsp,true);
  }
}
