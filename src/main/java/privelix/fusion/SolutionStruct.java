/*
 * Holds one solution of a problem: the counts of variables, constraints, cones and matrix
 * variables, per-variable and per-constraint value arrays, matrix variable rows, both objective
 * values and the primal, dual and problem statuses. The constructor allocates arrays to match the
 * counts. The copy constructor and clone rebuild each array through Tools.arraycopy. resize
 * changes the counts while growing arrays with spare capacity, so a count can be smaller than its
 * array's length. isPrimalAcceptable and isDualAcceptable test the stored status against a
 * requested acceptance level.
 */
package privelix.fusion;

import privelix.fusion.Utils.Tools;

/**
 * Solution values and status.
 */
public class SolutionStruct
{
  /**
   * Logical sizes of each part; after resize they can be below the array lengths, so loops should
   * be bounded by these counts rather than by length.
   */
  public int     
    sol_numvar,  
    sol_numcon,
    sol_numbarvar,
    sol_numcone;
  
  /**
   * a value of a dual feasible solution of the problem.
   */
  public double[]
    slx,
    sux,
    slc,
    suc,
    y,
    snx;
  /**
   * A value of a primal feasible
   * solution of the problem.
   */
  public double[]
    xx,          /*A value of a primal feasible solution of the problem.*/
    xc;          /*A value of a primal feasible solution of the problem.*/
  /**
   * Primal and dual values of the matrix variables.
   */
  public double[][]
    barx,
    bars;
  /**
   * An optimal objective value associated with the dual problem.
   */
  public double dobj;          /*An optimal objective value associated with the dual problem.*/
  /**
   * An optimal objective value associated with the primal problem.
   */
  public double pobj;          /*An optimal objective value associated with the primal problem.*/
  /**
   * Status of the primal and dual problem.
   */
  public ProblemStatus probstatus;   /*Status of the primal and dual problem.*/
  /**
   * Solution status of the dual problem.
   */
  public SolutionStatus dstatus;  /*Solution status of the dual problem.*/
  /**
   * Solution status of the primal problem.
   */
  public SolutionStatus pstatus;  /*Solution status of the primal problem.*/

  /**
   * Arrays are allocated only for positive counts and stay null otherwise, so callers must
   * null-check before indexing; objectives start at 0.0 and all three statuses at Unknown.
   */
  public SolutionStruct(int _numvar,
                        int _numcon,
                        int _numcone,
                        int _numbarvar)
  {   
    sol_numvar = _numvar;
    sol_numcon = _numcon;
    sol_numcone = _numcone;
    sol_numbarvar = _numbarvar;

    pobj = 0.0;
    dobj = 0.0;
    pstatus = SolutionStatus.Unknown;
    dstatus = SolutionStatus.Unknown;
    probstatus =  ProblemStatus.Unknown;
     
    slx = sux = xx = null;
    slc = suc = y = null;
    xc = snx = null;

    barx = bars = null;
    if (sol_numvar > 0)
      {
        slx = new double[_numvar];
        sux = new double[_numvar];
        xx = new double [_numvar];
      }
       
    // Only the outer arrays are created; each matrix variable entry starts null.
    if ( _numbarvar > 0 )
      {
        barx = new double [_numbarvar][];
        bars = new double [_numbarvar][];
      }
  
    if ( _numcon > 0 )
      {
        slc  = new double[_numcon];
        suc  = new double[_numcon];

        y   = new double[_numcon];
        xc = new double[_numcon];
      }

    // snx is sized by the variable count, not the cone count, so with cones but no variables it is
    // an empty array.
    if( _numcone > 0 )
      snx = new double[_numvar];
    
  } 

  /**
   * Counts, statuses and objectives are taken as is; each non-null array, and each row of barx and
   * bars, is replaced with the result of Tools.arraycopy, while null arrays stay null.
   */
  public SolutionStruct ( SolutionStruct other )
  {
    sol_numcon   = other.sol_numcon;
    sol_numvar   = other.sol_numvar;
    sol_numcone  = other.sol_numcone;
    sol_numbarvar = other.sol_numbarvar;
    pstatus      = other.pstatus;
    dstatus      = other.dstatus;
    probstatus   = other.probstatus;
    pobj         = other.pobj;
    dobj         = other.dobj;
    
    xc = other.xc != null ?  Tools.arraycopy(other.xc) : null;
    xx = other.xx != null ?  Tools.arraycopy(other.xx) : null;
    slc = other.slc != null ?  Tools.arraycopy(other.slc) : null;
    suc = other.suc != null ?  Tools.arraycopy(other.suc) : null;
    y = other.y != null ?  Tools.arraycopy(other.y) : null;

    // Deep copy of each matrix variable entry
    if (other.barx != null)
      {
        barx = new double[other.barx.length][];
        for (int i = 0; i < other.barx.length; ++i)
          barx[i] = Tools.arraycopy(other.barx[i]);
      }
    else
      barx = null;
    if (other.bars != null)
      {
        bars = new double[other.bars.length][];
        for (int i = 0; i < other.bars.length; ++i)
          bars[i] = Tools.arraycopy(other.bars[i]);
      }
    else
      bars = null;
    slx = other.slx != null ?  Tools.arraycopy(other.slx) : null;
    sux = other.sux != null ?  Tools.arraycopy(other.sux) : null;
    snx = other.snx != null ?  Tools.arraycopy(other.snx) : null; 
  }

  public SolutionStruct clone()
  {
    return new SolutionStruct(this);
  }

  /**
   * A negative argument leaves that part untouched; shrinking only lowers the count and keeps
   * stored values and capacity, while growing clears the newly exposed slots and reallocates only
   * when capacity runs out.
   */
  public void resize (int _sol_numvar,
                      int _sol_numcon,
                      int _sol_numcone,
                      int _sol_numbarvar)
  {
    if ( _sol_numbarvar >= 0 )
      {
        if ( _sol_numbarvar <= sol_numbarvar )
          sol_numbarvar = _sol_numbarvar;
        else if ( barx != null && _sol_numbarvar <= barx.length )
          {
            for (int j = sol_numbarvar ; j < _sol_numbarvar ; ++j)
              {
                barx[j] = null;
                bars[j] = null;
              }

            sol_numbarvar = _sol_numbarvar;
          }
        else
          {
            // New capacity is the larger of double the old count and the new count plus 100, e.g.
            // growing from 3 to 5 gives max(6, 105) = 105 slots.
            int buffersize = (sol_numbarvar*2 > _sol_numbarvar+100) ? sol_numbarvar*2 : _sol_numbarvar+100;
            double[][] tmp1=new double[buffersize][];
            // Existing entries are carried over by reference into the new outer arrays; slots past
            // the old length start null.
            for (int i = 0;barx != null && i< barx.length;i++) tmp1[i] = this.barx[i];
            barx = tmp1;
            double[][] tmp2=new double[buffersize][];
            for (int i = 0;bars != null && i< bars.length;i++) tmp2[i] = this.bars[i];
            bars = tmp2;
            sol_numbarvar = _sol_numbarvar;
          }
      }

    if ( _sol_numvar >= 0 )
      {
        if ( _sol_numvar <= sol_numvar )
          sol_numvar = _sol_numvar;
        else if( xx != null && _sol_numvar <= xx.length )
          {
            for (int j = sol_numvar ; j < _sol_numvar ; ++j)
              {
                slx[j] = 0.0;
                sux[j] = 0.0;
                xx[j] = 0.0;
                if (snx != null) snx[j] = 0.0;
              }

            sol_numvar = _sol_numvar;
          }
        else
          {
            // Same rule: 10 to 15 variables gives max(20, 115) = 115, and 200 to 250 gives
            // max(400, 350) = 400; here the new count exceeds xx.length when xx exists, so the old
            // xx contents fit.
            int buffersize = (sol_numvar*2 > _sol_numvar+100) ? sol_numvar*2 : _sol_numvar+100;
            
            {
              double tmp1[]=new double[buffersize];
              if (this.slx != null) Tools.arraycopy(this.slx,0,tmp1,0,this.slx.length);
              slx = tmp1;
            }
                
            {
              double tmp2[]=new double[buffersize];
              if (this.sux != null) Tools.arraycopy(this.sux,0,tmp2,0,this.sux.length);
              sux = tmp2;
            }

            {
              double tmp3[]=new double[buffersize];
              if (this.xx != null) Tools.arraycopy(this.xx,0,tmp3,0,this.xx.length);
              xx = tmp3;
            }

            // snx is regrown only when it already exists, keeping its length in step with the
            // variable buffers.
            if (this.snx != null)
              {
                double tmp4[]=new double[buffersize];
                Tools.arraycopy(this.snx,0,tmp4,0,this.snx.length);
                snx = tmp4;
              }

            // Copied ranges cover whole old arrays, which may hold values past the old count from
            // an earlier shrink, so the new range is zeroed explicitly.
            for (int j = sol_numvar ; j < _sol_numvar ; ++j)
              {
                slx[j] = 0.0;
                sux[j] = 0.0;
                xx[j] = 0.0;
                if (snx != null) snx[j] = 0.0;
              }

            sol_numvar = _sol_numvar;
          }
      }

    // Constraint arrays follow the same three cases as the variables, with slc, suc, xc and y kept
    // together.
    if ( _sol_numcon >= 0 )
      {
        if ( _sol_numcon <= sol_numcon )
          {
            sol_numcon = _sol_numcon;
          }
        else if ( slc != null && _sol_numcon <= slc.length )
          {
            for (int j = sol_numcon ; j < _sol_numcon ; ++j)
              {
                slc[j] = 0.0;
                suc[j] = 0.0;
                xc[j] = 0.0;
                y[j] = 0.0;
              }

            sol_numcon = _sol_numcon;
          }
        else
          {
            // For example, growing from 50 to 60 constraints gives max(100, 160) = 160 slots.
            int buffersize = (sol_numcon*2 > _sol_numcon+100) ? sol_numcon*2 : _sol_numcon+100;
            {
              double tmp1[]=new double[buffersize];
              if (this.slc != null) Tools.arraycopy(this.slc,0,tmp1,0,this.slc.length);
              slc = tmp1;
            }
            {
              double tmp2[]=new double[buffersize];
              if (this.suc != null) Tools.arraycopy(this.suc,0,tmp2,0,this.suc.length);
              suc = tmp2;
            }
            {
              double tmp3[]=new double[buffersize];
              if (this.xc != null) Tools.arraycopy(this.xc,0,tmp3,0,this.xc.length);
              xc = tmp3;
            }
            {
              double tmp4[]=new double[buffersize];
              if (this.y != null) Tools.arraycopy(this.y,0,tmp4,0,this.y.length);
              y = tmp4;
            }

            for (int j = sol_numcon ; j < _sol_numcon ; ++j)
              {
                slc[j] = 0.0;
                suc[j] = 0.0;
                xc[j] = 0.0;
                y[j] = 0.0;
              }

            sol_numcon = _sol_numcon;
          }
      }

    // This block runs after the variable resize because a newly created snx takes its length from
    // xx, which must already reflect the new variable capacity.
    if ( _sol_numcone >= 0 )
      {
        if ( _sol_numcone <= sol_numcone )
          {
            sol_numcone = _sol_numcone;
          }
        else if( snx != null )
          {
            // snx is per variable and is already sized with the variable arrays.
            sol_numcone = _sol_numcone;
          }
        else
          {
            // snx has one entry per variable, so it takes the capacity of the variable arrays.
            {
              // When xx is null this is an empty array; otherwise Java zero-initializes every
              // entry.
              double tmp1[]=new double[xx != null ? xx.length : 0];
              snx = tmp1;
            }
            
            sol_numcone = _sol_numcone;
          }
      }
  } // resize

  public boolean isDualAcceptable(AccSolutionStatus whichsol)
  { return isAcceptable(dstatus,whichsol); }

  public boolean isPrimalAcceptable(AccSolutionStatus whichsol)
  { return isAcceptable(pstatus,whichsol); }

  /**
   * Levels nest: Anything accepts every status, Optimal only Optimal, NearOptimal adds
   * NearOptimal, Feasible adds Feasible, and Certificate needs Certificate exactly. For example, a
   * Feasible status passes Feasible but fails NearOptimal. Outside Anything, NearCertificate and
   * IllposedCert are never accepted, and any other requested level returns false.
   */
  private boolean isAcceptable(SolutionStatus stat, AccSolutionStatus whichsol)
  {
    if (whichsol == AccSolutionStatus.Anything) return true;
    if (whichsol == AccSolutionStatus.Optimal) return stat == SolutionStatus.Optimal;
    if (whichsol == AccSolutionStatus.NearOptimal) return stat == SolutionStatus.Optimal || stat == SolutionStatus.NearOptimal;
    if (whichsol == AccSolutionStatus.Feasible)
      return (stat == SolutionStatus.Optimal ||
              stat == SolutionStatus.NearOptimal ||
              stat == SolutionStatus.Feasible);
    if (whichsol == AccSolutionStatus.Certificate)
      return stat == SolutionStatus.Certificate;

    return false;
  }
} // SolutionStruct
