package privelix.fusion;

import privelix.fusion.Utils.StringBuffer;
import privelix.fusion.Utils.Tools;

/**
 * Constraint whose members are slack variables placed in quadratic cones. Slack indexes run over
 * [first_slack,last_slack) and cone indexes over [first,last) in the task.
 */
public class ConicConstraint extends ModelConstraint {
  private boolean names_flushed; 
  private QConeDomain dom;

  /**
   * Cone size. The number of variables (components) in a cone.
   */
  private int conesize;

  /** 
   * Index of the last cone + 1.
   */
  private int last;

  /** 
   * Index of the first cone.
   */
  private int first;

  /**
   * Index of last slack variable + 1.
   */
  private int last_slack;
  
  /**
   * Index of first slack variable.
   */
  private int first_slack;
  
  private int coneidx;
  

  /**
   * Copy constructor for cloning into another model; dom is shared, not copied, and names_flushed
   * carries over so names already written are not written again.
   */
  protected ConicConstraint
  ( ConicConstraint  c,     /**< [in] The constraint *c* to clone */
    Model            m)     /**< [in] The new model *m* */
  { super(c,m);
    first_slack = c.first_slack;
    last_slack  = c.last_slack;
    first = c.first;
    last  = c.last;
    dom = c.dom;
    conesize = c.conesize;
    coneidx  = c.coneidx;
    names_flushed = c.names_flushed;
  }

  protected ConicConstraint
  ( Model          m,       /**< [in] The Model to which the constraints is to be added */
    String         name,    /**< [in] Name of this constraint */
    QConeDomain    dom,     /**< [in] Quadratic conic domain */
    Set            shape,   /**< [in] Shape of constraint */
    int []         dims,
    int            firstslack, /**< [in] First index of the slack variables */
    int            lastslack,  /**< [in] Last index of the slack variables + 1 */
    int            conesize,/**< [in] Size of a single cone */
    int            firstcone, /**< [in] Index of the first allocated cone */
    int            numcone,   /**< [in] Number of cones */
    long []        ptrb,
    int []         ptre,
    double []      bkx,
    double []      blx,
    int []         subi,
    int []         subj,
    int []         valij)
  { super(m,name,shape,dims,ptrb,ptre,bkx,blx,subi,subj,valij);
    first_slack = firstslack;
    last_slack  = lastslack;
    first = firstcone;
    // last is exclusive, e.g. firstcone 4 with numcone 3 gives cones 4, 5 and 6 and last 7.
    last  = firstcone + numcone;
    this.dom = dom;
    this.conesize = conesize;
    coneidx  = firstcone;
    names_flushed = false;
  }

  /**
   * Generate names of slack variables and cones
   */
  @Override
  protected void flushNames()
  { super.flushNames();
    // Names go out once and only for a named constraint; an empty name leaves the task's default
    // names in place.
    if (!names_flushed  && name.length() > 0)
    { for (int i = first_slack; i < last_slack; ++i)
        model.task_var_name(i,new StringBuffer().a(name).a("[").a(shape_p.getname(i-first_slack)).a("].coneslack").toString()) ;

      for (int i = first; i < last; ++i)
        model.task_cone_name(i, new StringBuffer()
                             .a(name).a("[").a(i-first).a("]").toString());

      names_flushed = true;
    }
  }

  public @Override String toString()
  { String [] ss = new String[(int)shape_p.size];
    // One string per element, taken over the whole shape range.
    toStringArray(Tools.range(shape_p.size),0,ss);

    StringBuffer buf = new StringBuffer();
    buf.a("ConicConstraint( (").a(shape_p.dim(0));
    for (int i = 1; i < shape_p.nd; ++i) buf.a(",").a(shape_p.dim(i));
    buf.a("),"); 
    // Any key other than InQCone prints as the rotated cone.
    if ( dom.key == QConeKey.InQCone )
      buf.a(" QuadCone,").lf();
    else
      buf.a(" RotatedQuadCone,").lf();
    
    // Assumes at least one element; an empty shape would fail on ss[0].
    buf.a("  ").a(ss[0]);
    for (int i = 1; i < ss.length; ++i) buf.a(",").lf().a("  ").a(ss[i]);
    buf.a(" )");
    return buf.toString(); 
  }

  /** 
   * Slice values of dual solution.
   */
  protected @Override void dual_values(long      offset, 
                                       int []    idxdims,
                                       long []   idxstrides,
                                       int       idxoffset,
                                       double [] ret) throws SolutionError
  { int rank = idxstrides.length;

    IndexCounter accessor = new IndexCounter(offset,idxdims,idxstrides);
    double [] snx = model.getSolution_snx(SolutionType.Default);

    // Element count is the product of the slice dimensions, e.g. dims {2,3} give 6; a zero
    // dimension gives no iterations.
    long cnt = 1; for (int i = 0; i < rank; ++i) cnt *= idxdims[i];
    for (long i = 0; i < cnt; ++i,accessor.inc())
    { ret[(int)(i + idxoffset)] = snx[(int)(first_slack+accessor.get())];
    }
  }

  /**
   * Slice values of dual solution.
   */
  protected @Override void dual_values(long []   idx,
                                       int       idxoffset,
                                       double [] ret) throws SolutionError
  {  double [] snx = model.getSolution_snx(SolutionType.Default);
     for (int i = 0; i < idx.length; ++i)
       ret[idxoffset+i] = snx[(int)(first_slack+idx[i])];
  
  }
  /** 
   * Slice values of level solution.
   */
  protected @Override void level_values(long      offset, 
                                       int []    idxdims,
                                       long []   idxstrides,
                                       int       idxoffset,
                                       double [] ret) throws SolutionError
  { int rank = idxstrides.length;

    IndexCounter accessor = new IndexCounter(offset,idxdims,idxstrides);
    double [] xx = model.getSolution_xx(SolutionType.Default);
    double [] xc = model.getSolution_xc(SolutionType.Default);
    
    long cnt = 1; for (int i = 0; i < rank; ++i) cnt *= idxdims[i];
    // Level is the slack value plus the row activity of the element's native constraint, read at
    // the same element index.
    for (long i = 0; i < cnt; ++i,accessor.inc())
    { ret[(int)(i + idxoffset)] = xx[(int)(first_slack+accessor.get())]
        +                         xc[nativeindexes[(int)accessor.get()]];
    }
  }

  /**
   * Slice values of level solution.
   */
  protected @Override void level_values(long []   idx,
                                       int       idxoffset,
                                       double [] ret) throws SolutionError
  { double [] xx = model.getSolution_xx(SolutionType.Default);
    double [] xc = model.getSolution_xc(SolutionType.Default);
      
    for (int i = 0; i < idx.length; ++i)
      ret[idxoffset+i] = xc[nativeindexes[(int)idx[i]]] + xx[(int)(first_slack+idx[i])];

  }
  
  /** 
   * Add components of fx solution *values* to fx bounds.
   */
  protected @Override void add_fx(long [] idxs,double [] values,long offsets,int idxoffset,int idxsize)
  {
    // Values are negated before use as fixed bounds and picked by the element position idxs minus
    // offsets; a negative idxsize gives empty lists.
    double [] values2 = new double[Math.max(idxsize,0)]; for (int i = 0; i < idxsize; ++i) values2[i] = -values[(int)(idxs[i+idxoffset]-offsets)];
    int       [] idxs2   = new int[Math.max(idxsize,0)]; for (int i = 0; i < idxsize; ++i) idxs2[i]   = (int)(nativeindexes[(int)(idxs[i+idxoffset]-offsets)]);
    // Bounds go onto the native constraint rows, not onto the slacks.
    model.task_con_putboundlist_fx(idxs2, values2);
  }

  /**
   * Copy dual values of the slack variables given by sub[subbegin..subend) into v.
   */
  protected void dual(int[] sub, int subbegin, int subend, int valueoffset, double[] v) throws SolutionError {
    // The target must fit the slice and the slice must lie within sub with subend not before
    // subbegin.
    if(subend-subbegin > v.length-valueoffset)
      throw new SliceError("Wrong target array length");
    else if (!(subend-subbegin <= v.length-valueoffset && subend <= sub.length && subend >= subbegin))
      throw new SliceError("Slice indexes out of bounds");

    double [] snx = model.getSolution_snx(SolutionType.Default);
    for (int i = 0; i < subend-subbegin; ++i)
      v[i+valueoffset] = snx[first_slack+sub[subbegin+i]];
  }

  protected void dual_values(int[] idxbeg, int[] idxend, int valueoffset, double[] ret) throws SolutionError {
    // Only one-dimensional slices are accepted; the end is exclusive and must not pass the slack
    // count.
    if (idxbeg.length != 1 || idxend.length != 1)
      throw new SliceError("Invalid slice dimensions");
    else if (idxend[0]-idxbeg[0] > ret.length-valueoffset)
      throw new SliceError("Wrong target array length");
    else if (!(idxend[0]-idxbeg[0] <= ret.length-valueoffset && idxend[0] <= last_slack-first_slack && idxend[0] >= idxbeg[0]) )
      throw new SliceError("Slice indexes out of bounds");

    double [] snx = model.getSolution_snx(SolutionType.Default);
    for (int i = 0; i < idxend[0]-idxbeg[0]; ++i)
      ret[i+valueoffset] = snx[idxbeg[0]+i+first_slack];
  }

  @Override
  protected void domainToString(long index, StringBuffer buf) {
    dom.domainToString(index,buf);
  }

  @Override
  protected ModelConstraint clone(Model m) {
    return new ConicConstraint(this,m);
  }
}
