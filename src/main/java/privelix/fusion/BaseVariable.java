package privelix.fusion;

import privelix.fusion.Utils.StringBuffer;

/** 
 * Base implementation of a variable with a given shape.
 */
public abstract class BaseVariable implements Variable
{
  protected Model model;
  protected Set shape_p;
  protected BaseVariable (final BaseVariable inst, Model m)
    {
      model = m;
      this.shape_p = inst.shape_p;
    }
  public BaseVariable (final  Model model_p_, final  Set shape__p)
    {
      this.model = model_p_;
      this.shape_p = shape__p;
    }
  /**
   * A human readable description of the element
   * @param i idx
   * @param sb sb
   * @return sb
   */
  public StringBuffer elementDesc(final long i,final StringBuffer sb)
    {
      this.elementName(i,sb);
      return sb;
    }
  /**
   * Append human readable name of the i'th element
   * @param i idx
   * @param sb Buffer to append to.
   */
  abstract public void elementName(final long i,final StringBuffer sb) ;
  /**
   * Get human readable description of the
   * variable.
   * @return A desription of the variable.
   */
  public String toString()
    {
      final StringBuffer sb = new StringBuffer();
      // The shape is printed as "(d0,d1,...)" by writing dim(0) first and prefixing each later
      // extent with a comma.
      sb.a("Variable( (").a(this.shape_p.dim(0));
      {
        final int from = 1;
        final int to = this.shape_p.nd;
        for(int i=from; i < to; ++i)
        { sb.a(",").a(this.shape_p.dim(i)); }
      }
      sb.a(" )");
      // Up to 50 elements are listed in full; larger variables show only the first and last 25.
      if ((this.shape_p.size < 51L))
      {
        {
          final long from = 0L;
          final long to = this.shape_p.size;
          long i=from;
          for(; i < to; ++i)
          { sb.a(",\n  "); this.elementDesc(i,sb); }
        }
      }
      else
      {
        {
          final long from = 0L;
          final long to = 25;
          for (long i=from; i < to; ++i)
          {
            sb.a(",\n  "); this.elementDesc(i,sb);
          }
        }
        // For example, size 60 prints elements 0..24, the note "10 elements left out" and then
        // elements 35..59.
        sb.a("... (").a((this.shape_p.size - 50L)).a(" elements left out)");
        {
          final long from = this.shape_p.size - 25L;
          final long to = this.shape_p.size;
          for (long i=from; i < to; ++i)
          {
            sb.a(",\n  "); this.elementDesc(i,sb);
          }
        }
      }
      sb.a(" )");
      return sb.toString();
    }
  /**
   * Write an instantiation of this expression into a
   * buffer
   * @param idxs Index list of elements to insert.
   * @param idst First index in idxs to insert.
   * @param idsi Last index in idxs to insert.
   * @param num Global index 
   * @param nzi Start index in nz to append
   * @param sub Destination. Location in 'asub' corresponding to nzi
   * @param cof Destination. Location in 'acof' corresponding to nzi
   */
  public void inst(final long[] idxs,final int idst,final int idsi,final long num,final long nzi,final int[] sub,final int[] cof,final int[] snz)
    {
      // Element j of idxs is written at position nzi + (j - idst), and idxs[j] is made relative by
      // subtracting num; idsi is exclusive.
      for(int j=idst; j < idsi; ++j)
      {
        this.inst(idxs[j] - num,nzi + j - idst,sub,cof,snz);
      }
    }
  /**
   * Write a single element an instantiation of this
   * expression into a buffer.
   * @param idx Index to insert
   * @param nzi Destination. Location in 'asub' to fill
   */
  abstract public void inst(final long idx,final long nzi,final int[] sub,final int[] cof,final int[] snz) ;
  abstract public void set_values(final long[] idxs,final double[] vals,final boolean lev) ;
  abstract public void set_values(final long num,final int[] dims,final long[] strides,final int voffset,final double[] vals,final boolean lev) ;
  /**
   * Collects every dimension and stride of the shape and delegates to the strided values overload
   * starting at flat index 0.
   */
  public void values(final int voffset,final double[] vals,final boolean lev) throws privelix.fusion.SolutionError
    {
      final long[] strides = new long[this.shape_p.nd];
      final int[] dims = new int[this.shape_p.nd];
      {
        final int from = 0;
        final int to = this.shape_p.nd;
        for(int i=from; i < to; ++i)
        { strides[i] = this.shape_p.stride(i); }
      }
      {
        final int from = 0;
        final int to = this.shape_p.nd;
        for(int i=from; i < to; ++i)
        { dims[i] = this.shape_p.dim(i); }
      }
      this.values(0L,dims,strides,voffset,vals,lev);
    }
  /**
   * Extract solution values from the last
   * successful Model.solve() call.
   * @param idxs Index of the first element in the flat buffer.
   * @param voffset Offset of the first element in the flat buffer.
   * @param vals Destination buffer.
   * @param lev Whether the callers wants the level (true) or dual (false) values.
   * @throws privelix.fusion.SolutionError 
   */
  public abstract void values(final long[] idxs,final int voffset,final double[] vals,final boolean lev) throws privelix.fusion.SolutionError ;
  public abstract void values(final long num,final int[] dims,final long[] strides,final int voffset,final double[] vals,final boolean lev) throws privelix.fusion.SolutionError ;
  /**
   * Sets the level values from the last solution.
   */
  public void setLevel(final double[] vals)
    {
      // vals may be longer than the variable, but never shorter; only the first size entries are
      // used.
      if (!((this.shape_p.size <= vals.length)))
      {
        throw new LengthError("Invalid length of solution values vector");
      }
      // Writes level values (lev = true) over the whole shape, starting at index 0 with no offset
      // into vals.
      this.set_values(0L,(
        new java.util.function.Function<Set,int[]>(){ 
          public int[] apply(Set s) {
           int i=0; 
           int from = 0; 
           int to = s.nd; 
           int[] res = new int[(from < to ? to - from : 0)]; 
           for(int j=from; j < to; ++j, ++i)
           {
            res[i] = s.dim(j);
           }
           return res;  
          } 
        }
        ).apply(this.shape_p)
        
        ,(
        new java.util.function.Function<Set,long[]>(){ 
          public long[] apply(Set s) {
           int i=0; 
           int from = 0; 
           int to = s.nd; 
           long[] res = new long[(from < to ? to - from : 0)]; 
           for(int j=from; j < to; ++j, ++i)
           {
            res[i] = s.stride(j);
           }
           return res;  
          } 
        }
        ).apply(this.shape_p)
        
        ,0,vals,true);
    }
  public Model getModel()
    {
      return this.model;
    }
  public Set shape() { return this.shape_p; }
  public Set getShape() { return this.shape_p; }
  public long size() { return this.shape_p.size; }
  /**
   * Dual solution values from the last
   * successful Model.solve() call.
   * @return Elementwise dual variable values with the same shape as the Variable .
   * @throws privelix.fusion.SolutionError 
   */
  public double[] dual()
                        throws privelix.fusion.SolutionError
    {
      // The array length is size cast to int, so a variable with more than Integer.MAX_VALUE
      // elements does not fit.
      final double[] values = new double[(int)(this.shape_p.size)];
      // An empty variable skips the solution query and returns an empty array.
      if ((this.shape_p.size > 0L))
      {
        this.values(0,values,false);
      }
      return values;
    }
  /**
   * Level solution values from the last
   * successful Model.solve() call.
   * @return Elementwise primal variable values with the same shape as the Variable variable.
   * @throws privelix.fusion.SolutionError 
   */
  public double[] level()
                         throws privelix.fusion.SolutionError
    {
      // Same layout as dual(), but it requests level values instead.
      final double[] values = new double[(int)(this.shape_p.size)];
      if ((this.shape_p.size > 0L))
      {
        this.values(0,values,true);
      }
      return values;
    }
  /**
   * Relax integer requirement for elements specified by an index list.
   * @param idx Indexes in the Variable relative to this expression.
   */
  abstract public void make_continuous(final long[] idx) ;
  /**
   * Enforce integer requirement for elements specified by an index list.
   * @param idx Indexes in the Variable relative to this expression.
   */
  abstract public void make_integer(final long[] idx) ;
  /**
   * Relax integer requirement for all elements.
   */
  public void makeContinuous()
    {
      // Passes every index 0..size-1, so the whole variable becomes continuous.
      this.make_continuous((
        new java.util.function.Function<Void,long[]>(){ 
          public long[] apply(final Void unused) {
           final long from = 0L; 
           final long to = size(); 
           long[] res = new long[(int)(from < to ? to - from : 0L)]; 
           { 
            for(long j = from, k = 0; j < to; ++j, ++k)
            { final long v = j;
              res[(int)(k)] =v;}
           }
           return res; 
          } 
        }
        ).apply(null));
    }
  /**
   * Enforce integer requirement for all elements.
   */
  public void makeInteger()
    {
      // Passes every index 0..size-1, so the whole variable becomes integer.
      this.make_integer((
        new java.util.function.Function<Void,long[]>(){ 
          public long[] apply(final Void unused) {
           final long from = 0L; 
           final long to = size(); 
           long[] res = new long[(int)(from < to ? to - from : 0L)]; 
           { 
            for(long j = from, k = 0; j < to; ++j, ++k)
            { final long v = j;
              res[(int)(k)] =v;}
           }
           return res; 
          } 
        }
        ).apply(null));
    }
  public Variable transpose()
    {
      // Only shapes of 1 or 2 dimensions are accepted; a 1-D shape becomes a single row.
      if (!((this.shape_p.nd <= 2)))
      {
        throw new DimensionError("Invalid shape for operation");
      }
      if (this.shape_p.nd == 1)
      {
        return new SliceVariable(this,Set.make(1,this.shape_p.dim(0)),0L,
        new long[]
        {(long)this.shape_p.dim(0) * this.shape_p.stride(0),this.shape_p.stride(0)}
        );
      }
      // No data moves: the result is a view whose dimensions and strides are swapped, so element
      // (j,i) maps to the original (i,j).
      return new SliceVariable(this,Set.make(this.shape_p.dim(1),this.shape_p.dim(0)),0L,
      new long[]
      {this.shape_p.stride(1),this.shape_p.stride(0)}
      );
    
    }
  /**
   * Selects a single element from a 3-dimensional
   * Variable.
   * @param d0 Coordinate on dimension 0.
   * @param d1 Coordinate on dimension 1.
   * @param d2 Coordinate on dimension 2.
   * @return The selected element as a tensor_element expression.
   */
  public Variable index(final int d0,final int d1,final int d2)
    {
      return this.index(
      new int[]
      {d0,d1,d2}
      )
      ;
    }
  /**
   * Selects a single element from a 2-dimensional
   * Variable.
   * @param d0 Coordinate on dimension 0.
   * @param d1 Coordinate on dimension 1.
   * @return The selected element as a tensor_element expression.
   */
  public Variable index(final int d0,final int d1)
    {
      return this.index(
      new int[]
      {d0,d1}
      )
      ;
    }
  /**
   * Selects a single element from a Variable.
   * @param idx Coordinates.
   * @return Expression which is the selected element.
   */
  public Variable index(final int[] idx)
    {
      // The coordinate count has to match the number of dimensions before linearidx is called.
      if (!(this.shape_p.nd == idx.length))
      {
        throw new IndexError("Invalid index");
      }
      return new PickVariable(this,
      new long[]
      {this.shape_p.linearidx(idx)}
      );
    
    }
  /**
   * Routes through the one-dimensional pick, so it fails on any shape that is not 1-D.
   */
  public Variable index(final int idx)
    {
      return this.pick(
      new int[]
      {idx}
      )
      ;
    }
  public Variable pick(final int[] rows,final int[] cols,final int[] cof)
    {
      // Each triple (rows[i], cols[i], cof[i]) selects one element, so all three arrays must be
      // the same length.
      if (!((this.shape_p.nd == 3)))
      {
        throw new IndexError("Invalid index");
      }
      if (!((rows.length == cols.length && rows.length == cof.length)))
      {
        throw new LengthError("Mismatching argument lengths");
      }
      return new PickVariable(this,(
        new Object(){ 
          public long[] eval(final Set s,final int[] rows,final int[] cols,final int[] cof) 
          { 
           final long[] idx = new long[rows.length]; 
           { 
            final int from = 0; 
            final int to = rows.length; 
            for(int i = from; i < to; ++i)
            { final long v =s.linearidx(
               new int[]
               {rows[i],cols[i],cof[i]}
               ); 
             idx[(i)]= v;
            }
           }
           return idx; 
          } 
        }
        ).eval(this.shape_p,rows,cols,cof));
    }
  public Variable pick(final int[] rows,final int[] cols)
    {
      // Each pair (rows[i], cols[i]) selects one element of a 2-D variable.
      if (!((this.shape_p.nd == 2)))
      {
        throw new IndexError("Invalid index");
      }
      if (!((rows.length == cols.length)))
      {
        throw new LengthError("Mismatching argument lengths");
      }
      return new PickVariable(this,(
        new Object(){ 
          public long[] eval(final Set s,final int[] rows,final int[] cols) 
          { 
           final long[] idx = new long[rows.length]; 
           { 
            final int from = 0; 
            final int to = rows.length; 
            for(int i = from; i < to; ++i)
            { final long v =s.linearidx(
               new int[]
               {rows[i],cols[i]}
               ); 
             idx[(i)]= v;
            }
           }
           return idx; 
          } 
        }
        ).eval(this.shape_p,rows,cols));
    }
  /**
   * Selects a set of elements from a tensor given coordinates.
   * @param rows Coordinates. Holds a sequence of coordinates where each row holds a complete coordinate sequence which can be used to index a single element.
   * @return Expression containing the selected elements.
   */
  public Variable pick(final int[][] rows)
    {
      // Only the first coordinate row is checked against nd; rows has to contain at least one row.
      if (!((this.shape_p.nd == rows[0].length)))
      {
        throw new IndexError("Invalid index");
      }
      return new PickVariable(this,(
        new Object(){ 
          public long[] eval(final Set s,final int[][] rows) 
          { 
           final long[] idx = new long[rows.length]; 
           { 
            final int from = 0; 
            final int to = rows.length; 
            for(int i = from; i < to; ++i)
            { final long v =s.linearidx(
              // copy of coordinate row i
              new java.util.function.BiFunction<int[][],Integer,int[]>(){ 
                // Copies row i so that linearidx receives its own coordinate array, with a width
                // taken from rows[0].
                public int[] apply(int[][] rows,Integer row) {
                 final int from = 0; 
                 final int to = rows[0].length; 
                 int[] res = new int[(from < to ? to - from : 0)]; 
                 for(int j = from, i=row; j < to; ++j)
                 {
                  res[j] = rows[i][j];
                 }
                 return res; 
                } 
              }
              .apply(rows,i)); 
              idx[(i)]= v;
            }
           }
           return idx; 
          } 
        }
        ).eval(this.shape_p,rows));
    }
  /**
   * Selects a sequence of elements from a 1-dimensional expression.
   * @param idx Indexes in this expression to select.
   * @return Expression containing the selected elements.
   */
  public Variable pick(final int[] idx)
    {
      // For a 1-D shape the linear index equals the coordinate, so the values are only widened to
      // long.
      if (!((this.shape_p.nd == 1)))
      {
        throw new IndexError("Invalid index");
      }
      return new PickVariable(this,
      (
        new java.util.function.Function<int[],long[]>(){ 
          public long[] apply(final int[] idx) 
          { 
           final long[] idxl = new long[idx.length]; 
           { 
            final int from = 0; 
            final int to = idx.length; 
            for(int i = from; i < to; ++i)
            { final long v =idx[(i)]; idxl[(i)]= v;
            }
           }
           return idxl; 
          } 
        }
        ).apply(idx));
    }
  /**
   * Selects elements on an anti diagonal.
   * @param i The offset from the a main antidiagonal. Zero chooses the main antidiagonal, positive values choose an antidiagonal above the main diagonal, while negative values choose an antidiagonal below the main antidiagonal.
   * @return Expression containing the selected elements.
   */
  public Variable antidiag(final int i)
    {
      // Column steps down by 1 while row steps up by 1; a positive i moves the starting column
      // left of the last column.
      if (i >= 0)
      {
        return this.general_diag(
        new int[]
        {0,(this.shape_p.dim(1) - 1 - i)}
        ,
        new int[]
        {1,-1}
        );
        
      }
      else
      {
        // A negative i starts at row -i in the last column, below the main antidiagonal.
        return this.general_diag(
        new int[]
        {-i,(this.shape_p.dim(1) - 1)}
        ,
        new int[]
        {1,-1}
        );
        
      }
    }
  /**
   * Selects elements on the main antidiagonal.
   * @return Expression containing the selected elements.
   */
  public Variable antidiag()
    {
      // Starts at the top-right element (0, dim(1)-1).
      return this.general_diag(
      new int[]
      {0,(this.shape_p.dim(1) - 1)}
      ,
      new int[]
      {1,-1}
      );
      
    }
  /**
   * Selects elements on a diagonal.
   * @param i The offset from the a main diagonal. Zero chooses the main diagonal, positive values choose a diagonal above the main diagonal, while negative values choose a diagonal below the main diagonal.
   * @return Expression containing the selected elements.
   */
  public Variable diag(final int i)
    {
      // A positive i starts at column i, a negative i starts at row -i; both step +1 along each
      // axis.
      if (i >= 0)
      {
        return this.general_diag(
        new int[]
        {0,i}
        ,
        new int[]
        {1,1}
        );
        
      }
      else
      {
        return this.general_diag(
        new int[]
        {-i,0}
        ,
        new int[]
        {1,1}
        );
        
      }
    }
  /**
   * Selects elements on the main diagonal.
   * @return Expression containing the selected elements.
   */
  public Variable diag()
    {
      return this.general_diag(
      new int[]
      {0,0}
      ,
      new int[]
      {1,1}
      );
      
    }
  /**
   * Builds a 1-D view that starts at start and advances by step in every dimension, stopping once
   * any dimension runs out.
   */
  private Variable general_diag(final int[] start,final int[] step)
    {
      if (!((this.shape_p.nd == start.length && this.shape_p.nd == step.length)))
      {
        throw new DimensionError("Invalid start or step definition");
      }
      {
        final int from = 0;
        final int to = this.shape_p.nd;
        for(int i=from; i < to; ++i)
        {
          // Each start coordinate must lie inside [0, dim(i)).
          if (!((start[i] >= 0 && start[i] < this.shape_p.dim(i))))
          {
            throw new LengthError("Start element is out of bounds");
          }
        }
      }
      // The offset is the flat index of the start element, sum of stride(i) * start[i].
      long offset = 0L;
      {
        final int from = 0;
        final int to = this.shape_p.nd;
        for(int i=from; i < to; ++i)
        { offset += this.shape_p.stride(i) * (long)(start[i]); }
      }
      // number of steps possible from the start element along each dimension
      final int[] counts = 
        new Object(){ 
          public int[] apply(final int[] step, final Set s, final int[] start) {
           final int from = 0; 
           final int to = s.nd; 
           int[] res = new int[(from < to ? to - from : 0)]; 
           for(int i=from; i < to; ++i)
           {
            // The counts include the start element itself. With dim 5, start 1 and step 1 the
            // count is 4; with start 3 and step -1 it is 4 as well. A step of 0 gives a count of
            // 0.
            res[i] = 
              (step[i] > 0)
              ? (s.dim(i) - start[i] - 1) / step[i] + 1
              : (
                (step[i] < 0)
                ? start[i] / (-step[i]) + 1
                : 0
                )
              ;
           }
           return res; 
          } 
        }
      .apply(step,this.shape_p
        ,   start
        );
    
      
      // The diagonal length is the smallest count over all dimensions, so a 3x5 diagonal from
      // (0,0) has 3 elements.
      int min = counts[0];
      {
        final int from = 1;
        final int to = this.shape_p.nd;
        for(int i=from; i < to; ++i)
        { min = 
            (min < counts[i])
            ? min
            : counts[i]
          ; }
      }
      // One step along the diagonal moves sum of step[i] * stride(i) in flat index; a 3x5
      // row-major diagonal moves 5+1 = 6.
      long stride = 0L;
      {
        final int from = 0;
        final int to = this.shape_p.nd;
        for(int i=from; i < to; ++i)
        { stride += step[i] * this.shape_p.stride(i); }
      }
      return new SliceVariable(this,Set.make(min),offset,
      new long[]
      {stride}
      );
    
    }
  /**
   * Represent a variable as an expression.
   * @return Expression containing the variable.
   */
  public Expression asExpr()
    {
      // Builds an identity expression: size+1 row pointers 0..size, each row holding the variable
      // element with the same index and a coefficient of 1.
      return new Expr((
        new java.util.function.Function<Void,long[]>(){ 
          public long[] apply(final Void unused) {
           final long from = 0L; 
           // The pointer array needs size+1 entries, so row k covers entries [k, k+1).
           final long to = shape_p.size + 1L; 
           long[] res = new long[(int)(from < to ? to - from : 0L)]; 
           { 
            for(long j = from, k = 0; j < to; ++j, ++k)
            { final long v = j;
              res[(int)(k)] =v;}
           }
           return res; 
          } 
        }
        ).apply(null)
        ,new Variable[]{this},
        (
        new java.util.function.Function<Void,long[]>(){ 
          public long[] apply(final Void unused) {
           final long from = 0L; 
           final long to = shape_p.size; 
           long[] res = new long[(int)(from < to ? to - from : 0L)]; 
           { 
            for(long j = from, k = 0; j < to; ++j, ++k)
            { final long v = j;
              res[(int)(k)] =v;}
           }
           return res; 
          } 
        }
        ).apply(null),
        (
        new java.util.function.Function<Void,double[]>(){ 
          public double[] apply(final Void unused) {
           final long from = 0L; 
           final long to = shape_p.size; 
           double[] res = new double[(int)(from < to ? to - from : 0L)]; 
           { 
            for(long j = from, k = 0; j < to; ++j, ++k)
            {
              res[(int)(k)] =1.;}
           }
           return res; 
          } 
        }
        ).apply(null), (double[])null, shape_p, (long[])null,1);
    }
  /**
   * Selects elements from a range given by a start and an end.
   * @param a Start coordinates.
   * @param b End coordinates.
   * @return Expression
   */
  public Variable slice(final int[] a,final int[] b)
  {return new SliceVariable(this,Set.make((
    new java.util.function.BiFunction<int[],int[],int[]>(){ 
      // The extent of each dimension is b[i] - a[i], which makes b exclusive; the arguments are
      // passed as (b,a) so a is the start.
      public int[] apply(final int[] a,final int[] b) {
       final int from = 0; 
       final int to = b.length; 
       int[] res = new int[(from < to ? to - from : 0)]; 
       for(int i=from; i < to; ++i)
       {
        res[i] = a[i] - b[i];
       }
       return res; 
      } 
    }
    ).apply(b,a)),shape_p.linearidx(a),
  (
  new java.util.function.BiFunction<Set,int[],long[]>(){ 
    // The view keeps the parent's strides, so slicing keeps the original layout and only moves the
    // origin to linearidx(a).
    public long[] apply(final Set s,final int[] a) {
     final int from = 0; 
     final int to = a.length; 
     long[] res = new long[(from < to ? to - from : 0)]; 
     for(int i=from; i < to; ++i)
     {
      res[i] = s.stride(i);
     }
     return res; 
    } 
  }
  ).apply(shape_p,a));
  }

  /**
   * Selects elements from a range given by a start and an end.
   * @param a Start coordinates.
   * @param b End coordinates.
   * @return Expression containing the selected elements.
   */
  public Variable slice(final int a,final  int b)
  {return new SliceVariable(this,Set.make(b - a),a,
  new long[]
  {1L}
  ); }
}
