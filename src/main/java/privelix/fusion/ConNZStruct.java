package privelix.fusion;

/**
 *   @exclude
 *   A structure for holding a block of constraint coefficients. 
 *   A matrix A is represented with an index (i,j) stored 
 *   at offset ptrb[i]+pos in the subj and cof arrays, 
 *   <code>0&le;pos &lt; ptrb[i+1]-ptrb[i]</code>.
 */
public class ConNZStruct 
{  
    /**
     * Row pointers into subj and cof, where row i occupies positions ptrb[i] up to ptrb[i+1].
     */
    public long[]    ptrb;
    public int[]    subj;
    public double[]   cof;
    public double[]  bfix;
    public int[]    barsubi,barsubj,barmidx;
    
    /**
     * Stores the given arrays as they are, without copying them or checking their lengths.
     */
    public ConNZStruct(long[] ptrb,
                       int[]   subj,
                       double[]  cof,
                       double[] bfix,
                       int[]   bari,
                       int[]   barj,
                       int[]   barm)
    { this.ptrb    = ptrb;
      this.subj    = subj;
      this.cof     = cof;
      this.bfix    = bfix;
      this.barsubi = bari;
      this.barsubj = barj;
      this.barmidx = barm; }
} // struct ConNZ
