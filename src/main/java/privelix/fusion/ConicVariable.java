package privelix.fusion;

import privelix.fusion.Utils.StringBuffer;

/**
 * Variable whose elements are members of quadratic cones; nativeidxs maps each element position to
 * its task variable index.
 */
public class ConicVariable extends ModelVariable
{ private boolean names_flushed;

  /**
   * <code>nativeidxs[i]</code> is the index of the variable in the native task
   */
  private int     [] nativeidxs;
  private QConeDomain dom;
  private int         numcone;
  
  /**
   * Cone size. The number of variables (components) in a cone.
   */
  private int conesize;

  /** 
   * First cone.
   */
  private int coneidx;

  private ConicVariable
  ( ConicVariable v,     /**< [in] The variable to be cloned */
    Model         m)     /**< [in] The model the variable is assigned into */
  { super(v,m);
    dom  = v.dom;
    coneidx  = v.coneidx;
    conesize = v.conesize;
    numcone  = v.numcone;
    // The index map is copied element by element so the clone does not share the array; a null map
    // stays null.
    nativeidxs = v.nativeidxs != null ? new Object() { int [] func(ConicVariable v)
    { int [] ret = new int[v.nativeidxs.length]; for (int i = 0; i < ret.length; ++i) ret[i] = v.nativeidxs[i]; return ret; }}.func(v) :  null;
    names_flushed = v.names_flushed;
  }
  
  /**
   * Element indexes have already been allocated; the given native indexes are used as they are.
   */
  protected ConicVariable
  ( Model      m,            /**< [in] The model the variables are allocated within */
    String     name,         /**< [in] Name of the parent variable */
    QConeDomain   dom,       /**< [in] Cone domain definition */
    Set        shape,        /**< [in] Shape of  the parent variable */
    int []     var_idxs,     /**< [in] Indexes of the freshly added variables */
    int        conesize,     /**< [in] The size of a single cone */
    int        firstcone,
    int        numcone,
    long       offset)       /**< [in] Position of first variable in the parent shape */
  { super(m,name,shape,offset);
    this.dom = dom;
    this.conesize = conesize;
    this.coneidx = firstcone;
    this.numcone = numcone;
    // The caller's array is kept as is, not copied.
    this.nativeidxs = var_idxs;
    names_flushed = false;
  }

  /**
   * Print info.
   */
  public String toString()
  { StringBuffer buf = new StringBuffer();
    buf.a("ConicVariable( ");
    // An empty name is left out of the printout.
    if (name.length() > 0) buf.a("'").a(name).a("',");
    buf.a("(");
    buf.a(shape_p.dim(0));
    for (int i = 1; i < shape_p.nd; ++i) 
      buf.a(",").a(shape_p.dim(i));
    buf.a(") )");
    return buf.toString();
  }

  /**
   * Print variable info
   */
  public StringBuffer elementDesc(long idx,StringBuffer buf)
  { this.elementName(idx, buf);
    dom.domainToString(idx, buf);
    return buf;
  } 

  /**
   * return element name
   */
  public void elementName
  ( long       idx,
    StringBuffer buf)
  {
    // Unnamed variables print as "_" in element names.
    buf.a(name.length() == 0 ? "_" : name).a("[").a(shape_p.indexToString(idx)).a("] ");
  }


  /**
   * Generate names of variables
   */
  protected void flushNames()
  { if (!names_flushed  && name.length() > 0)
    { for (int i = 0; i < nativeidxs.length; ++i)
        model.varname(nativeidxs[i],new StringBuffer().a(name).a("[").a(shape_p.getname(i)).a("]").toString()) ;
      names_flushed = true;
    }
  }

  /**
   * Report actual variable indexes. 
   */
  public void inst
  ( long []  idx,       /**< Sub indexes *idx[i]*. */
    int      idxstart,  /**< Start position in the index range *[idxstart,idxend)*. */
    int      idxend,    /**< End position in the index range *[idxstart,idxend)*.   */
    long     idxoffset, /**< Offset subtracted from positions before reading *idx*. */
    long     xioffset,  /**< Starting offset in *xi*. */
    int []   xi,        /**< Target slice *xi*. */
    int []   unused1,   /**< Not used. */
    int []   unused2)   /**< Not used. */ 
  { if (nativeidxs != null)
      for (int i = idxstart; i < idxend; ++i)
        xi[(int)(xioffset+(i-idxstart))] = nativeidxs[(int)(idx[(int)(i-idxoffset)])];
  }
  /**
   * Report actual variable indexes. 
   */
  public void inst
  ( long  sub,         /**< Sub index. */ 
    long  xioffset,    /**< Offset into index list *xi* */
    int []   xi,         /**< Index list. */
    int []   unused1,    /**< Not used. */
    int []   unused2)    /**< Not used. */
  { if (sub >= 0 && sub < nativeidxs.length)
      xi[(int)xioffset] = nativeidxs[(int)sub];
    else throw new IndexError("Index out of bounds");
  }

  /**
   *  Slice initialization of variable.
   */
  public void set_values
  (long              offset, 
   int []            idxdims,
   long []           idxstrides,
   int               idxoffset,
   double []         snx,
   boolean           ex)
  {
    // Values are stored only when ex is set; otherwise the call does nothing.
    if (ex)
    { int rank = idxstrides.length;
      long cnt = 1; for (int i = 0; i < rank; ++i) cnt *= idxdims[i];
      IndexCounter accessor = new IndexCounter(offset,idxdims,idxstrides);

      // next() is used here instead of get() plus inc(), so the counter both reads and moves on.
      int [] idxs2 = new Object() { int [] func (int [] nativeidxs, IndexCounter accessor,long cnt)
      { int [] ret = new int[(int)Math.max(cnt,0L)]; for (int i = 0; i < ret.length; ++i) ret[i] = nativeidxs[(int)accessor.next()]; return ret; }}.func(nativeidxs,accessor,cnt);
      
      // With a positive idxoffset a copy of cnt values starting at idxoffset is
      // taken; otherwise snx is passed whole.
      double [] xx2 = idxoffset > 0  ?
      new Object() { double [] func (double [] v, int start,int length)
      { double [] ret = new double[length]; for (int i = 0; i < ret.length; ++i) ret[i] = v[start+i]; return ret; }}.func(snx, idxoffset, (int)cnt): snx;
      
      model.setSolution_xx(idxs2, xx2);
    }
  }
  
  /**
   * Set solution values for the elements given by *idx*.
   */
  public void set_values
  ( long []      idx,
    double []    snx,
    boolean      ex)
  { if (ex)
    { int [] idxs2 = new Object() 
      { int [] func (int [] nativeidxs, long [] idx, int length)
        { int [] ret = new int[length]; for (int i = 0; i < ret.length; ++i) ret[i] = nativeidxs[(int)idx[i]]; return ret; }}.func(nativeidxs,idx,idx.length);
      double [] xx2 = new Object() 
      { double [] func (double [] v,  int length)
        { double [] ret = new double[length]; for (int i = 0; i < ret.length; ++i) ret[i] = v[i]; return ret; }}.func(snx,idx.length);
      model.setSolution_xx(idxs2, xx2);
    }
  }

  /**
   * Accessor for <i>value(int [] )</i> and <i>value()</i>
   */
  public void values
  (long       offset, 
   int []     idxdims,
   long []    idxstrides,
   int        idxoffset,
   double []  ret,
   boolean    xx) throws SolutionError
  { int rank = idxstrides.length;
    long cnt = 1; for (int i = 0; i < rank; ++i) cnt *= idxdims[i];
    IndexCounter accessor = new IndexCounter(offset,idxdims,idxstrides);
    // xx selects primal levels; otherwise the dual values snx are read.
    double [] snx = xx ? model.getSolution_xx(SolutionType.Default) : model.getSolution_snx(SolutionType.Default);
    for (long i = 0; i < cnt; ++i,accessor.inc())
      ret[(int)(i + idxoffset)] = snx[nativeidxs[(int)accessor.get()]];
  }

  /**
   * Accessor for <i>value(int [] )</i>.
   */
  public void values(long [] idx,int idxoffset,double [] ret,boolean xx) throws SolutionError 
  { double [] snx = xx ? model.getSolution_xx(SolutionType.Default) : model.getSolution_snx(SolutionType.Default);
    for (int i = 0; i < idx.length; ++i)
      ret[idxoffset+i] = snx[nativeidxs[(int)idx[i]]];
  }

  public void make_continuous(long [] idx)
  { getModel().task_var_putcontlist
    ( new Object() 
      { int [] func (int [] nativeidxs, long [] idx)
        { int [] ret = new int[idx.length]; for (int i = 0; i < ret.length; ++i) ret[i] = nativeidxs[(int)idx[i]]; return ret; }}.func(nativeidxs, idx) );
  }

  public void make_integer (long [] idx)
  { getModel().task_var_putintlist
    ( new Object() 
      { int [] func (int [] nativeidxs, long [] idx)
        { int [] ret = new int[idx.length]; for (int i = 0; i < ret.length; ++i) ret[i] = nativeidxs[(int)idx[i]]; return ret; }}.func(nativeidxs, idx) );
  }

  /**
   * Get internal variable index.
   */
  protected int get_variable_index(int sub)
  { if (sub >= nativeidxs.length) 
      throw new IndexError("Variable index out of range");
    return nativeidxs[sub];
  }


  /**
   * Clone the object.
   */
  protected ModelVariable clone(Model m)
  {
    return new ConicVariable(this,m);
  }

}
