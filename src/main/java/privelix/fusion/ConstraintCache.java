/*
 * Keeps a sparse constraint block as parallel row, column and coefficient triplet arrays, together
 * with a fixed right-hand-side vector, and a separate list of SDP bar entries. The public
 * constructor expands a CSR row pointer into triplets. add and unchecked_add_l append more CSR
 * data to an unsorted buffer without merging it. flush sorts that buffer, or reads it through a
 * sorted permutation, and merges it into the stored triplets, summing coefficients that share a
 * (row, column) key. The buffer therefore grows across add calls and is emptied only by flush.
 */
package privelix.fusion;

import privelix.fusion.Utils.Tools;
import java.util.Arrays;

/** 
 * This class implements an efficient data structure for storing
 * the intermediate results of constraint assembling. 
 */
public class ConstraintCache
{
  /**
   * Clones the object.
   */
  private ConstraintCache(ConstraintCache other)
  {
    this.nrows     = other.nrows;
    this.nnz       = other.nnz;
    // Each non-null array goes through the single-argument Tools.arraycopy, while null fields stay
    // null; the counters are copied as plain values.
    this.subj      = other.subj      != null ? Tools.arraycopy(other.subj)      : null;
    this.subi      = other.subi      != null ? Tools.arraycopy(other.subi)      : null;
    this.cof       = other.cof       != null ? Tools.arraycopy(other.cof)       : null;
    this.bfix      = other.bfix      != null ? Tools.arraycopy(other.bfix)      : null;
    this.buffer_cof         = other.buffer_cof         != null ? Tools.arraycopy(other.buffer_cof)         : null;
    this.buffer_subj        = other.buffer_subj        != null ? Tools.arraycopy(other.buffer_subj)        : null;
    this.buffer_subi        = other.buffer_subi        != null ? Tools.arraycopy(other.buffer_subi)        : null;
    this.nunordered = other.nunordered;
    this.nbarnz     = other.nbarnz;
    this.barsubi    = other.barsubi != null ? Tools.arraycopy(other.barsubi) : null;
    this.barsubj    = other.barsubj != null ? Tools.arraycopy(other.barsubj) : null;
    this.barmatidx  = other.barmatidx != null ? Tools.arraycopy(other.barmatidx) : null;
  }
  
  public ConstraintCache(long[] ptrb,
                         double cof [],
                         int[] subj,
                         double b[],
                         int[] barsubi_, 
                         int[] barsubj_,
                         int[] barmatidx_)
  {
    // ptrb is a CSR row pointer with one more element than there are rows, and its last element is
    // the nonzero count: for ptrb {0,2,2,3}, nrows is 3 and nnz is 3.
    this.nrows = (int) ptrb.length - 1;
    nnz = ptrb[ptrb.length-1];

    this.subj      = new int[(int) nnz];
    this.subi      = new int[(int) nnz];
    this.cof       = new double[(int) nnz];
    // A given b is stored by reference, so later fixed-term updates write into the caller's array;
    // without b, a zero vector of nrows entries is used.
    if (b != null) 
      this.bfix      = b;
    else 
      this.bfix      = new double[(int) this.nrows];

    // Bar data is kept only when all three arrays are non-null, and only as many entries as the
    // shortest of them holds: lengths 5, 4 and 6 give nbarnz 4.
    if (barsubi_ != null && barsubj_ != null && barmatidx_ != null)
    {
      this.nbarnz = barsubi_.length;
      if (this.nbarnz > barsubj_.length  )  this.nbarnz = barsubj_.length;
      if (this.nbarnz > barmatidx_.length)  this.nbarnz = barmatidx_.length;
      
      this.barsubi   = new int[(int) this.nbarnz];
      this.barsubj   = new int[(int) this.nbarnz];
      this.barmatidx = new int[(int) this.nbarnz];  
      Tools.arraycopy(barsubi_,   0,this.barsubi,  0, this.nbarnz);
      Tools.arraycopy(barsubj_,   0,this.barsubj,  0, this.nbarnz);
      Tools.arraycopy(barmatidx_, 0,this.barmatidx,0, this.nbarnz);
    }
    else
    {
      this.nbarnz = 0;
      this.barsubi = null;
      this.barsubj = null;
      this.barmatidx = null;
    }
    
    Tools.arraycopy(subj,0,this.subj,0,nnz);
    Tools.arraycopy(cof, 0,this.cof, 0,nnz);
    // Expands the row pointer into one row subscript per nonzero: ptrb {0,2,2,3} gives subi
    // {0,0,2}, and row 1 gets no entries.
    for(int i = 0; i < nrows; ++i)
    { 
      long p0 = ptrb[i];
      long p1 = ptrb[i+1];
      for(long j = p0; j < p1; ++j)
        subi[(int) j] = i;
    }
    
    // The unordered buffer starts out unallocated; the first add creates it.
    this.buffer_cof    = null;
    this.buffer_subj   = null;
    this.buffer_subi   = null;
    this.nunordered = 0;
  }
  
  /**
   * Adds a vector to the fixed RHS vector.
   */
  protected void unchecked_add_fx(double[] b)
  {
    // b must hold at least nrows values, because no length check is made here.
    for(int i = 0; i < nrows; ++i) 
        this.bfix[i] += b[i];
  }
  
  /**
   * Reorders the bar entries so they are sorted by barsubi and barsubj.
   * @return Returns the number of bar entries.
   */
  protected long order_barentries()
  {
    // Starts perm as the identity, so an already sorted input leaves every array untouched.
    long[] perm = new long[(int) nbarnz];
    for(int k = 0; k < nbarnz; ++k) perm[k] = k;
    
    // When the entries are out of order, all three arrays are rebuilt through the same
    // permutation, so barsubi, barsubj and barmatidx stay aligned entry by entry.
    if (!Sort.issorted(perm,barsubi,barsubj,0,nbarnz,false))
    {
      Sort.argsort(perm, barsubi, barsubj, 0, nbarnz, false);
      int[] barsubi_old   = this.barsubi;
      int[] barsubj_old   = this.barsubj;
      int[] barmatidx_old = this.barmatidx;
      this.barsubi   = new int[(int) nbarnz];
      for(int k = 0; k < nbarnz; ++k) this.barsubi[k] = barsubi_old[(int) perm[k]];
      this.barsubj   = new int[(int) nbarnz];
      for(int k = 0; k < nbarnz; ++k) this.barsubj[k] = barsubj_old[(int) perm[k]];
      this.barmatidx = new int[(int) nbarnz];
      for(int k = 0; k < nbarnz; ++k) this.barmatidx[k] = barmatidx_old[(int) perm[k]];
    }
    
    return this.nbarnz;
  }
  
  /**
   * Add a set of SDP entries to the cache.
   * No check is done on the data.
   */
  protected void add_bar(int[] i,int[] j,int[] idx)
  {
    // A null i makes the call a no-op; j and idx must hold at least i.length values.
    if (i != null)
    {
      int k = i.length;
      long M;
      
      /* Reallocate the bar arrays */
      if (i.length <= this.nbarnz + k)
      {
        int[] bisij_old = this.barsubi;
        int[] bsubj_old = this.barsubj;
        int[] bmatidx_old = this.barmatidx;
        // The new capacity is double the current count if that already fits the new entries,
        // otherwise the count plus twice k: nbarnz 4 and k 3 give 8, while nbarnz 0 and k 3 give
        // 6.
        M = 2*this.nbarnz > this.nbarnz+k ? 2*this.nbarnz : this.nbarnz+2*k;
        this.barsubi = new int[(int) M];
        this.barsubj = new int[(int) M];
        this.barmatidx = new int[(int) M];
        if (this.nbarnz > 0)
        {
          Tools.arraycopy(bisij_old,0,this.barsubi,  0,this.nbarnz);
          Tools.arraycopy(bsubj_old,0,this.barsubj,  0,this.nbarnz);
          Tools.arraycopy(bmatidx_old,0,this.barmatidx,  0,this.nbarnz);
        }
      }
      
      // New entries go directly after the nbarnz existing ones.
      Tools.arraycopy(i,  0,this.barsubi,  this.nbarnz,k);
      Tools.arraycopy(j,  0,this.barsubj,  this.nbarnz,k);
      Tools.arraycopy(idx,0,this.barmatidx,this.nbarnz,k);
      this.nbarnz += k;
    }
  }
  
  /** 
   * Appends CSR data to the unordered buffer without checking lengths.
   */
  protected void unchecked_add_l(long[] ptr, int[] subj_i, double[] C, double[] bfx)
  {
    // ptr[nrows] is the number of incoming entries; ptr[0] must be 0, because entry k of the input
    // lands at buffer position nunordered+k.
    long buffersize = this.nunordered + ptr[this.nrows];
    long nz         = ptr[this.nrows];
    int buffer_subi_i[], buffer_subj_i[];
    double buffer_cof_i[];

    // Existing buffers are reused when their capacity covers the new total; otherwise new ones are
    // sized to exactly buffersize, with no spare room.
    if ( this.buffer_cof != null && 
         this.buffer_cof.length >= buffersize  )
    {
    	buffer_subi_i = buffer_subi;
    	buffer_subj_i = buffer_subj;
    	buffer_cof_i  = buffer_cof;
    }
    else
    {
      //Try to enlarge
	    buffer_subi_i = new int[(int) buffersize];
	    buffer_subj_i = new int[(int) buffersize];
	    buffer_cof_i  = new double[(int) buffersize];
	
	    //Copy unordered entries from earlier to new buffers
	    if (this.buffer_cof != null)
	    {
    		Tools.arraycopy(this.buffer_subi,0,buffer_subi_i,0,this.nunordered);
    		Tools.arraycopy(this.buffer_subj,0,buffer_subj_i,0,this.nunordered);
    		Tools.arraycopy(this.buffer_cof ,0,buffer_cof_i     ,0,this.nunordered);
	    }
    }
    
    // Writes the row of each new entry: with nunordered 5 and ptr {0,1,3}, positions 5, 6 and 7
    // get rows 0, 1 and 1.
    for(int n = 0; n < nrows; ++n)
    {
      long k0 = ptr[n];
      long k1 = ptr[n+1];
      
      for(long k = k0; k < k1; ++k) buffer_subi_i[(int) (this.nunordered+k)] = n;
    }

    Tools.arraycopy(subj_i,  0,buffer_subj_i,this.nunordered,nz);
    Tools.arraycopy(C,       0,buffer_cof_i,     this.nunordered,nz);

    this.buffer_subi   = buffer_subi_i;
    this.buffer_subj   = buffer_subj_i;
    this.buffer_cof    = buffer_cof_i;
    
    // The fixed term is added straight into bfix rather than buffered, so it needs no merging in
    // flush.
    if (bfx != null)
      for(int i = 0; i < this.nrows; ++i) this.bfix[i] += bfx[i];
    
    this.nunordered = buffersize;
    // nnz counts every added entry until flush merges the duplicates.
    this.nnz       += nz;
  }
  
  /** 
   * Data should be coming in as a CSR representation,
   * but it is stored internally as triplets.
   */
  public void add(long[] ptr, int[] subj, double[] cof, double[] bfx)
  { 
    // Only ptr and bfx lengths are checked; subj and cof must each hold at least ptr[nrows]
    // values.
    if (ptr.length != this.nrows+1 || (bfx != null && bfx.length != this.nrows))
      throw new LengthError("Mismatching expression lengths"); 
    
    unchecked_add_l(ptr,
                  subj,
                  cof,
                  bfx);
  }
    
  /**
   * <p>Merges the unordered entries in the buffer into the stored triplets:</p>
   *
   * <ul>
   *   <li>The code sorts the buffer if needed</li>
   *   <li>Adds duplicates from the sorted buffer and the sorted master matrix</li>
   *   <li>Writes new and merged entries to the output arrays and copies the fixed RHS</li>
   *   <li>Returns the number of entries written.</li>
   * </ul>
   */
  public long flush(int subi_i[], int subj_i[], double cof_i[], double bfx_i[])
  {
    // The output arrays receive one entry per distinct buffered key, so they need room for
    // nunordered entries. bfx_i gets a copy of bfix before the empty check, so the bound is copied
    // even when nothing is pending.
    long p,q,l;
    long nentries = 0;
    boolean isordered;
    long[] unorderedperm = null;
    
    /* Update bound */
    if (this.bfix != null && bfx_i != null)
      for(int i = 0; i < nrows; ++i) 
        bfx_i[i] = this.bfix[i];

    /* Empty  */
    if (this.nunordered == 0)
      return 0; 
    
    /* Check if sorted */
    for(p = 1; p < this.nunordered &&
               (this.buffer_subi[(int) (p-1)] < this.buffer_subi[(int) p] ||
                (this.buffer_subi[(int) (p-1)] == this.buffer_subi[(int) p] && this.buffer_subj[(int) (p-1)] <= this.buffer_subj[(int) p])); ++p)
    { }
    // The scan stops at the first key smaller than its predecessor, compared by row and then by
    // column; equal neighbours count as ordered, so reaching nunordered means the buffer is
    // sorted.
    isordered = p == nunordered;
    
    if (!isordered)
    {
      // An unsorted buffer stays in place and is instead read through a permutation that
      // CommonTools.argQsort orders by row and column.
      unorderedperm = new long[(int) nunordered];
      for(int k = 0; k < nunordered; ++k) unorderedperm[k] = k;
      CommonTools.argQsort(unorderedperm,buffer_subi,buffer_subj,0,nunordered);
    }
   
    // Sized for the case where no buffered key matches a stored one; the arrays are trimmed to the
    // used length at the end.
    int[]     newsubi_i = new int[(int) (this.nunordered + this.subi.length)];
    int[]     newsubj_i = new int[(int) (this.nunordered + this.subi.length)];
    double[]  newcof_i  = new double[(int) (this.nunordered + this.subi.length)];
    
    int i = 0;
    if (isordered)
    {
      // Merges the sorted stored triplets (index p) with the sorted buffer (index q) into the new
      // arrays (index i), while nentries counts the entries reported to the caller.
      for(p = l = q = 0; p < subi.length && q < this.nunordered; ++l)
      {
        // The buffered key is smaller, so this is a new entry and it is reported, with any
        // buffered copies of the same key added to it.
        if (this.subi[(int) p]  > this.buffer_subi[(int) q] || 
            (subi[(int) p] == buffer_subi[(int) q] && subj[(int) p] > buffer_subj[(int) q] )  ) 
        {
          newsubi_i[i] = this.buffer_subi[(int) q]; newsubj_i[i] = this.buffer_subj[(int) q]; newcof_i[i] = this.buffer_cof[(int) q];
          while (q+1 < this.nunordered && buffer_subi[(int) (q+1)] == newsubi_i[i] && buffer_subj[(int) (q+1)] == newsubj_i[i])
            newcof_i[i] += this.buffer_cof[(int) ++q];
          subi_i[(int) nentries] = newsubi_i[i]; subj_i[(int) nentries] = newsubj_i[i]; cof_i[(int) nentries] = newcof_i[i];
          q++; i++;
          nentries++;
        }
        else if (this.subi[(int) p]  < this.buffer_subi[(int) q] || 
            (subi[(int) p] == buffer_subi[(int) q] && subj[(int) p] < buffer_subj[(int) q] )  )  
        {
          // A stored key that is absent from the buffer is kept in the new arrays but not
          // reported.
          newsubi_i[i] = this.subi[(int) p]; newsubj_i[i] = this.subj[(int) p]; newcof_i[i] = this.cof[(int) p]; p++; i++;
        }
        else
        {
          // Matching keys are summed and reported. For example, stored (0,1)=2 and (1,0)=3 with
          // buffered (0,1)=5 and (0,2)=1 report (0,1)=7 and then (0,2)=1. They keep (1,0)=3
          // unreported and return 2.
          newsubi_i[i] = this.subi[(int) p]; newsubj_i[i] = this.subj[(int) p]; newcof_i[i] = this.cof[(int) p];
          while(p < subi.length && q < this.nunordered && 
                subi[(int) p] == buffer_subi[(int) q] && 
                subj[(int) p] == buffer_subj[(int) q])
          { newcof_i[i] += this.buffer_cof[(int) q]; q++;}
          
          subi_i[(int) nentries] = newsubi_i[i]; subj_i[(int) nentries] = newsubj_i[i]; cof_i[(int) nentries] = newcof_i[i];
          nentries++;
          p++; i++;
        }
      }
      // Stored entries left after the buffer runs out are kept but not reported.
      while (p < subi.length)
      {
        newsubi_i[i] = this.subi[(int) p]; newsubj_i[i] = this.subj[(int) p]; newcof_i[i] = this.cof[(int) p]; p++; i++;
      }
      // Remaining buffered entries are all new and are reported, copies of one key summed.
      while (q < this.nunordered)
      {
        newsubi_i[i] = this.buffer_subi[(int) q]; newsubj_i[i] = this.buffer_subj[(int) q]; newcof_i[i] = this.buffer_cof[(int) q];
        while (q+1 < this.nunordered && buffer_subi[(int) (q+1)] == newsubi_i[i] && buffer_subj[(int) (q+1)] == newsubj_i[i])
          newcof_i[i] += this.buffer_cof[(int) ++q];
        subi_i[(int) nentries] = newsubi_i[i]; subj_i[(int) nentries] = newsubj_i[i]; cof_i[(int) nentries] = newcof_i[i];
        nentries++;
        q++; i++;
      }
    }
    else /* not is_ordered */
    {
      // The same merge as the sorted case, with every buffer access going through unorderedperm.
      for(p = l = q = 0; p < subi.length && q < this.nunordered; ++l)
        if (this.subi[(int) p] > this.buffer_subi[(int) unorderedperm[(int) q]] || 
           (subi[(int) p] == buffer_subi[(int) unorderedperm[(int) q]] && subj[(int) p] > buffer_subj[(int) unorderedperm[(int) q]] ) ) 
        {
          newsubi_i[i] = this.buffer_subi[(int) unorderedperm[(int) q]]; 
          newsubj_i[i] = this.buffer_subj[(int) unorderedperm[(int) q]]; 
          newcof_i[i]  = this.buffer_cof[(int) unorderedperm[(int) q]];
          while (q+1 < this.nunordered && buffer_subi[(int) unorderedperm[(int) (q+1)]] == newsubi_i[i] && buffer_subj[(int) unorderedperm[(int) (q+1)]] == newsubj_i[i])
            newcof_i[i] += this.buffer_cof[(int) unorderedperm[(int) ++q]];
          subi_i[(int) nentries] = newsubi_i[i]; subj_i[(int) nentries] = newsubj_i[i]; cof_i[(int) nentries] = newcof_i[i];
          nentries++;
          
          q++; i++;
        }
        else if (this.subi[(int) p]  < this.buffer_subi[(int) unorderedperm[(int) q]] || 
                (subi[(int) p] == buffer_subi[(int) unorderedperm[(int) q]] && subj[(int) p] < buffer_subj[(int) unorderedperm[(int) q]] )  )  
        {
          newsubi_i[i] = this.subi[(int) p]; newsubj_i[i] = this.subj[(int) p]; newcof_i[i] = this.cof[(int) p]; p++; i++;
        }
        else
        {
          newsubi_i[i] = this.subi[(int) p]; newsubj_i[i] = this.subj[(int) p]; newcof_i[i] = this.cof[(int) p];
          while(q < this.nunordered &&
                subi[(int) p] == buffer_subi[(int) unorderedperm[(int) q]] && 
                subj[(int) p] == buffer_subj[(int) unorderedperm[(int) q]])
          { newcof_i[i] += this.buffer_cof[(int) unorderedperm[(int) q]]; q++;}
          
          subi_i[(int) nentries] = newsubi_i[i]; subj_i[(int) nentries] = newsubj_i[i]; cof_i[(int) nentries] = newcof_i[i];
          nentries++;
          p++; i++;
        }
      while (p < subi.length)
      {
        newsubi_i[i] = this.subi[(int) p]; newsubj_i[i] = this.subj[(int) p]; newcof_i[i] = this.cof[(int) p]; p++; i++;
      }
      // Buffered keys above the largest stored key become new entries; copies of one key are
      // summed and each sum is reported.
      while (q < this.nunordered)
      {
        newsubi_i[i] = this.buffer_subi[(int) unorderedperm[(int) q]];
        newsubj_i[i] = this.buffer_subj[(int) unorderedperm[(int) q]];
        newcof_i[i]  = this.buffer_cof[(int) unorderedperm[(int) q]];
        while (q+1 < this.nunordered && buffer_subi[(int) unorderedperm[(int) (q+1)]] == newsubi_i[i] && buffer_subj[(int) unorderedperm[(int) (q+1)]] == newsubj_i[i])
          newcof_i[i] += this.buffer_cof[(int) unorderedperm[(int) ++q]];
        subi_i[(int) nentries] = newsubi_i[i]; subj_i[(int) nentries] = newsubj_i[i]; cof_i[(int) nentries] = newcof_i[i];
        nentries++;
        q++; i++;
      }
    }
    
    // After trimming, the stored triplets are sorted and duplicate-free, and nnz equals their
    // count. The buffer arrays are kept, so the next add can reuse their capacity.
    this.subi          = Arrays.copyOf(newsubi_i, i);
    this.subj          = Arrays.copyOf(newsubj_i, i);
    this.cof           = Arrays.copyOf(newcof_i, i);
    this.nnz           = i;
    this.nunordered = 0;
    
    return nentries;
  }
  
  /**
   * Counts the buffered entries still waiting for flush.
   */
  public long numUnsorted() { return nunordered; }
  
  /**
   * Builds a new cache through the private copying constructor.
   */
  @Override
  protected ConstraintCache clone() { return new ConstraintCache(this); }
  
  // ----------------------------------------------------------------- Data
  public               double   bfix[];           // fixed RHS
  public               double   cof[];            // Non-zeros coefficients
  public               int []   subi;             // Non-zero row subscripts.
  public               int []   subj;             // Non-zero column subscripts.
  /**
   * Between flushes this also includes buffered entries; after a flush it equals subi.length.
   */
  public               long    nnz;              // Number of non-zeros
  public               int      nrows;            // Number of rows
  /**
   * Buffer arrays may be longer than nunordered, and only their first nunordered positions are
   * live.
   */
  public 		  	 	 double   buffer_cof[];		 // Unordered buffer
  public             int      buffer_subj[];
  public             int      buffer_subi[];
  public               long     nunordered;             // Number of unordered entries
  public             long     nbarnz;           // Number of barterms.
  /**
   * Parallel bar arrays in which only the first nbarnz positions are valid, because add_bar can
   * leave spare capacity.
   */
  public             int[]    barsubi;
  public             int[]    barsubj;
  public			 int[]	  barmatidx;		// Index of barmatrix idx. 
}
