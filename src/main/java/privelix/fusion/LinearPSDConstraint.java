/*
 * Rows that tie an affine expression to semidefinite cone variables. Each of numcones cones owns
 * conesize rows, and element e belongs to cone e / conesize at slot e % conesize, with cones
 * numbered from coneidx. add_fx fixes rows to the negated fixed term. Duals and levels are read
 * from per-cone matrix solutions, text is built by scanning the model's cached row data, and
 * flushNames names rows and cone variables once.
 */
package privelix.fusion;

import privelix.fusion.Utils.StringBuffer;
import privelix.fusion.Utils.Tools;

public class LinearPSDConstraint extends ModelConstraint
{
  private int psdvardim;  // Side length of the PSD matrix whose lower triangle has shape_p.dim(0) entries.
  /**
   * Set after names reach the task and copied by clones, so names are sent at most once.
   */
  private boolean names_flushed;
  /**
   * Number of the first cone; added to element positions to get cached row numbers and solution
   * cone numbers.
   */
  private int coneidx;
  private int conesize;
  private int numcones;
  
  protected LinearPSDConstraint(LinearPSDConstraint c, Model m)
  {
    super (c,m);
    
    this.coneidx  = c.coneidx;
    this.conesize = c.conesize;
    this.psdvardim = c.psdvardim;
    this.numcones  = c.numcones;    
    this.names_flushed = c.names_flushed;
  }
  
  protected LinearPSDConstraint(Model m,
                                String name,
                                Set shape_c,
                                int[] shape_p, 
                                int conesize,
                                int coneidx,
                                int numcones,
                                long[] tensorbase,
                                int[] subi,
                                double[] subf,
                                double[] cof,
                                int[] ptrb,
                                int[] ptre,
                                int[] cage)    
  {
    super (m,name,shape_c,shape_p,tensorbase,subi,subf,cof,ptrb,ptre,cage);
    
    this.coneidx = coneidx;
    this.conesize = conesize;
    this.numcones = numcones;
    
    // dim must be a triangular number: s is kept only if s*(s+1)/2 equals dim, so dim 6 gives s =
    // 3 and dim 5 raises DimensionError.
    int dim = this.shape_p.dim(0);
    int s = (int)((Tools.sqrt(1+8*dim)-1.0)/2.0);
    
    if (s*(s+1)/2 != dim)
      throw new DimensionError("Invalid size for semidefinite constraint");    

    psdvardim = s;    
    names_flushed = false;
  }

  protected void domainToString(long idx, StringBuffer buf)
  {
    int[] coord = shape_p.idxtokey(idx);
    buf.a(" : element ").a("(").a(coord[0]);    
    for(int i=1; i < coord.length; ++i)
      buf.a(",").a(coord[i]);
    buf.a(")");
    buf.a(" in a positive semi-definite cone of size ");
    buf.a("(").a(shape_p.dim(0));
    
    for(int i=1; i < coord.length; ++i)
      buf.a(",").a(shape_p.dim(i));
    
    buf.a(")");    
  }

  public String toString()
  {
    // One line per element, built without domain text, then joined under a header that lists the
    // dimensions of shape_p.
    String[] lines = new String[(int)shape_p.size];
    
    long[] allidx = new long[lines.length];
    for(int i=0; i < allidx.length; ++i)
      allidx[i] = i;
    
    toStringArray(allidx,0,lines,false); // Do not add the domain to the end of each line
    
    StringBuffer buf = new StringBuffer();    
    buf.a("LinearPSDConstraint( (").a(shape_p.dim(0));
    
    for(int i=1; i < shape_p.nd; ++i)
      buf.a(",").a(shape_p.dim(i));
    buf.a("),").lf();    
    
    buf.a("  ").a(lines[0]);
    for(int k=1; k < lines.length; ++k)
      buf.a(",").lf().a("  ").a(lines[k]);
    
    buf.a(" )");
    return buf.toString();
  }
  
  /**
   * The three-argument form always appends the domain text to each line.
   */
  protected void toStringArray(long[] idx, long offset, String[] keylines)
  {
    toStringArray(idx, offset, keylines, true);
  }
  
  protected void toStringArray(long[] idx, long offset, String[] dst, boolean adddomain)
  {   
    // All indexes and the room in dst are checked before any text is built, so a failing call
    // writes nothing.
    for(int i=0; i < idx.length; ++i)
      if (idx[i] < 0 || idx[i] >= shape_p.size)
        throw new IndexError("Constraint index out of bounds");

    if (idx.length + offset > dst.length)
      throw new LengthError("Result array is too small to hold the result");
    
    StringBuffer  buf = new StringBuffer();
    
    long numbarentries = this.cache.order_barentries();
    
    for(int i=0; i < idx.length; ++i)
    {
      // Example: with conesize 6, idx 8 prints as name[1,2].
      long ii = idx[i] / this.conesize;
      long jj = idx[i] % this.conesize;
      
      long full_idx = (idx[i]+this.coneidx);
      
      buf.clear().a(this.name).a("[").a(ii).a(",").a(jj).a("] : ");
                  
      int indexes = nativeindexes[(int)idx[i]];
      int row;
      
      // The scan skips entries below full_idx and then takes the consecutive entries equal to it,
      // so a row's entries must be adjacent and follow all smaller rows; the bar scan below keeps
      // the same rule for barsubi.
      row = 0;
      while (row < cache.subi.length && cache.subi[row]  < full_idx) row++;
      int ptrb = row;
      while (row < cache.subi.length && cache.subi[row]  == full_idx) row++;
      int ptre = row;
      
      row = 0;
      while (row < numbarentries && cache.barsubi[row]  < full_idx) row++;
      int barptrb = row;
      while (row < numbarentries && cache.barsubi[row]  == full_idx) row++;
      int barptre = row;

      
      // Each coefficient prints with its sign split off, a zero prints as + 0.0, and the
      // variable's name follows.
      for(row=ptrb; row < ptre; ++row)
      {
        double coeff = cache.cof[row];
        if (coeff > 0.0) 
          buf.a(" + ").a(coeff).a(" ");
        else if (coeff < 0.0)
          buf.a(" - ").a(-coeff).a(" ");
        else
          buf.a(" + 0.0 ");
        model.nativeVarToStr(cache.subj[row],buf);      
      }
      
      // Consecutive bar entries on the same cone variable form one term, < Ma + Mb ; name >, with
      // _ when the variable has no name.
      for(int bi=barptrb; bi < barptre && cache.barsubi[bi] == full_idx; )
      {
        int bearg = bi;
        int bj = cache.barsubj[bi++];
        
        while (bi < barptre && cache.barsubj[bi] == bj) bi++;
        
        buf.a(" + < M").a(cache.barmatidx[bearg]);
        
        for(int k=bearg+1; k < bi; ++k)
          buf.a(" + M").a(cache.barmatidx[k]);
        
        buf.a(" ; ").a(  
          model.vars[model.natbarvarmap_Var[cache.barsubj[bearg]]].name.length() > 0 ?
            model.vars[model.natbarvarmap_Var[cache.barsubj[bearg]]].name : "_" ).a(" >");        
      }
      
      // The fixed term comes last; both signs print after " + ", so -2.0 shows as + -2.0.
      if (cache_bfix != null)
      {
        if (cache_bfix[(int)full_idx] > 0.0)
          buf.a(" + ").a(cache_bfix[(int)full_idx]);
        else if (cache_bfix[(int)full_idx] < 0.0)
          buf.a(" + ").a(cache_bfix[(int)full_idx]);
      }
      
      if (adddomain)
      {
        buf.a(" "); domainToString(idx[i],buf);
      }

      dst[(int)(i+offset)] = buf.toString();
    }      
  }
  
  /**
   * Names go out once and only for a non-empty name. With several cones, rows are named
   * name[ii,jj]; with one cone, name[jj]. iter walks nativeindexes in cone-major order, so it must
   * hold numcones*conesize entries.
   */
  protected void flushNames()
  {
    int iter = 0;
    if (!names_flushed && name.length() > 0)
    {
      StringBuffer buf = new StringBuffer();
      if (this.numcones > 1)
        for(int ii=0; ii < this.numcones; ++ii)
          for(int jj=0; jj < this.conesize; ++jj,++iter)
            model.task_con_name(this.nativeindexes[iter],
                                buf.clear().a(name).a("[").a(ii).a(",").a(jj).a("]").toString());
      else
        for(int jj=0; jj < this.conesize; ++jj,++iter)
          model.task_con_name(this.nativeindexes[iter],
                              buf.clear().a(name).a("[").a(jj).a("]").toString());
        
      // Each cone variable coneidx+ii is named name[ii].coneslack.
      for(int ii=0; ii < this.numcones; ++ii)
        model.task_barvar_name(this.coneidx+ii, buf.clear().a(name).a("[").a(ii).a("].coneslack").toString());
      
      names_flushed = true;
    }
  }
  
  /**
   * Fixes each listed row to minus its fixed term, as a linear domain with right-hand side 0
   * would; a fixed term of 2 gives bound -2.
   */
  protected void add_fx(long[] tensor, double[] sfix, long offset, int base, int size)
  {
    double[] zeroes = new double[size];
    int[]      cons = new int[size];
    
    for(int i=0,j=0; i < size; ++i)
      cons[j++] = nativeindexes[(int)(tensor[base+i]-offset)];

    for(int i=0,j=0; i < zeroes.length; ++i)
      zeroes[j++] = -sfix[(int)(tensor[base+i]-offset)];

    model.task_con_putboundlist_fx (cons,zeroes);
  }
  
  /**
   * Element e of the walk reads matrix e / conesize + coneidx at slot e % conesize; with conesize
   * 6 and coneidx 2, element 13 reads mats[4][1].
   */
  protected void dual_values(long startidx, int[] shape, long[] stride, int ptr, double[] dst)
    throws SolutionError
  {
    IndexCounter ci = new IndexCounter(startidx, shape, stride);
    
    int   N=1;
    
    for(int i=0; i < shape.length; ++i) 
      N *= shape[i];    
    
    double[][] mats = model.getSolution_bars(SolutionType.Default);
    
    for(int i = 0; i < N; ++i)
    {
      long kk = ci.get() / this.conesize + this.coneidx; 
      long jj = ci.get() % this.conesize;             
      dst[ptr+(int)i] = mats[(int)kk][(int)jj];
      ci.inc();              
    }   
    
    
  }
  
  /**
   * Same mapping for explicit positions, written from dst[ptr] onward.
   */
  protected void dual_values(long[] coord, int ptr, double[] dst)
    throws SolutionError
  {
    double mats[][] = model.getSolution_bars(SolutionType.Default);
    
    for(int i=0; i < coord.length; ++i)
    {
      long kk = coord[i] / this.conesize + this.coneidx; 
      long jj = coord[i] % this.conesize;             
      dst[ptr+i] = mats[(int)kk][(int)jj]; 
    }
    
  }

  /**
   * Same walk as dual_values, over the primal matrix solution.
   */
  protected void level_values(long startidx, int[] shape, long[] stride, int ptr, double[] dst)
    throws SolutionError
  {
    IndexCounter ci = new IndexCounter(startidx, shape, stride);
    
    int   N=1;
    
    for(int i=0; i < shape.length; ++i) 
      N *= shape[i];    
    
    double[][] mats = model.getSolution_barx(SolutionType.Default);
    
    for(int i = 0; i < N; ++i)
    {
      long kk = ci.get() / this.conesize + this.coneidx; 
      long jj = ci.get() % this.conesize;             
      dst[ptr+(int)i] = mats[(int)kk][(int)jj];
      ci.inc();              
    }       
  }
  
  /**
   * Coordinate variant of level_values, using the same cone and slot mapping.
   */
  protected void level_values(long[] coord, int ptr, double[] dst)
    throws SolutionError
  { 
    double mats[][] = model.getSolution_barx(SolutionType.Default);
    
    for(int i=0; i < coord.length; ++i)
    {
      long kk = coord[i] / this.conesize + this.coneidx; 
      long jj = coord[i] % this.conesize;             
      dst[ptr+i] = mats[(int)kk][(int)jj]; 
    }
  }

  /**
   * Copies into model m, keeping cone placement and the names flag.
   */
  protected ModelConstraint clone(Model m) { return new LinearPSDConstraint(this,m); }
}
