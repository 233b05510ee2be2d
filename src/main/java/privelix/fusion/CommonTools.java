/*
 * Sparse-matrix helpers over coordinate triplets (row, column, value) held in parallel arrays,
 * plus index-sorting utilities. The triplet routines are counting sorts that bin entries by row or
 * column with prefix sums. They return their new arrays through the first slot of one-element
 * holder arrays. argMSort is a stable bottom-up merge sort that alternates between two buffers
 * through mergeInto, while argQsort only picks a Tools.argsort overload, and ndIncr steps a
 * multi-index like an odometer.
 */
package privelix.fusion;

import privelix.fusion.Utils.Tools;

/**
 * This class contains various common tools.
 *  
 */
public class CommonTools {
    /**
     * Advances idx by one in row-major order inside the box lo..hi, with the last dimension moving
     * fastest; a position that reaches hi[k] resets to lo[k] and carries into k-1. Dimension 0 is
     * never reset, so the caller sees the end as idx[0] >= hi[0]. Example: lo={0,0}, hi={2,3},
     * idx={0,2} becomes {1,0}.
     */
    public static void ndIncr(int[] idx,int[] lo,int[] hi) {
        int k = idx.length - 1;
        idx[k] += 1;
        while (k > 0 && idx[k] >= hi[k]) { idx[k] = lo[k]; idx[k-1] += 1; --k; }
    }

    /**
     * Transposes a numi by numj triplet matrix. Entries must already be grouped by row in
     * ascending row order, because the second pass reads row k from the contiguous range
     * count[k]..count[k+1]. Each entry then goes to the next free slot of its column bin, so the
     * result is ordered by old column with old rows ascending inside each column.
     */
    public static  void transposeTriplets(int[] i, int[]j, double[] v, long[][] i2, long[][] j2, double[][] v2, long numnz,int numi,int numj) {
      long[] count = new long[numi+2],
         cntptrt = new long[numj+2];
      long[] i_ = new long[(int)numnz], j_ = new long[(int)numnz];
      double[] v_ = new double[(int)numnz];

      for (long t = 0 ; t < numnz ; ++t) {
          // Counts are stored one slot ahead, so that after the prefix sums count[k] is the start
          // of bin k. For rows {0,0,1}: count=[0,2,1,0], then [0,2,3,0].
          cntptrt[j[(int)t]+1]++;
          count[i[(int)t]+1]++;
      }
      for (int k = 1 ; k < numi ; ++k)
          count[k+1] += count[k];
      for (int k = 1 ; k < numj ; ++k)
          cntptrt[k+1] += cntptrt[k];

      for (int k = 0 ; k < numi ; ++k) {
          long kfirst = count[k], klast = count[k+1];
          for (long tk = kfirst; tk < klast; ++tk) {
              int col = j[(int)tk];
              // cntptrt[col] is the next free output slot of column col; bumping it after each
              // write keeps a column's entries in the order rows are visited.
              long jt = cntptrt[col];
              i_[(int)jt] = k;
              j_[(int)jt] = col;
              v_[(int)jt] = v[(int)tk];
              ++cntptrt[col];
          }
      }
      // Row and column roles are swapped in the output
      i2[0] = j_;
      j2[0] = i_;
      v2[0] = v_;
    }

    /**
     * Same algorithm as the overload above, producing int index arrays while the counters stay
     * long.
     */
    public static  void transposeTriplets(int[] i, int[]j, double[] v, int[][] i2, int[][] j2, double[][] v2, long numnz,int numi,int numj) {
      long[] count = new long[numi+2],
         cntptrt = new long[numj+2];
      int[] i_ = new int[(int)numnz], j_ = new int[(int)numnz];
      double[] v_ = new double[(int)numnz];

      for (long t = 0 ; t < numnz ; ++t) {
          cntptrt[j[(int)t]+1]++;
          count[i[(int)t]+1]++;
      }
      for (int k = 1 ; k < numi ; ++k)
          count[k+1] += count[k];
      for (int k = 1 ; k < numj ; ++k)
          cntptrt[k+1] += cntptrt[k];

      for (int k = 0 ; k < numi ; ++k) {
          long kfirst = count[k], klast = count[k+1];
          for (long tk = kfirst; tk < klast; ++tk) {
              int col = j[(int)tk];
              long jt = cntptrt[col];
              i_[(int)jt] = k;
              j_[(int)jt] = col;
              v_[(int)jt] = v[(int)tk];
              ++cntptrt[col];
          }
      }
      // Row and column roles are swapped in the output
      i2[0] = j_;
      j2[0] = i_;
      v2[0] = v_;
    }
    /**
     * Sort triplets into row major order and sum duplicates.
     */
    public static void tripletSort(int[] rowidx,
                                    int[] colidx,
                                    double[] values,
                                    int[][] qrowidx,
                                    int[][] qcolidx,
                                    double[][] qvalues,
                                    long numnz,int numi,int numj) {
        
        //count column bins
        int[] k   = new int[(int)numnz];
        // Column counts sit two slots ahead. After the prefix sum, cnt[c+1] is the start of column
        // c, and the scatter below moves it to the end of column c, which leaves cnt[c]..cnt[c+1]
        // as column c's range. Example: columns {1,0,1} with numj=2 give starts cnt[1]=0 and
        // cnt[2]=1, and after the scatter cnt[0..2]={0,1,3}.
        long[]  cnt = new long[numj+2];
        
        for (long t = 0 ; t < numnz ; ++t) {
            cnt[colidx[(int)t]+2]++;
        }
        
        for (int i = 1 ; i < numj ; ++i)  cnt[i+1] += cnt[i];
        
        //sort colidx, keep indices in k
        for (int t = 0 ; t < numnz ; ++t) {
            final int col = colidx[t];
            k[(int)cnt[col+1]] = t;
            ++cnt[col+1];
        }
          
        //Sort by row, keeping the column order within each row
        long[]  cnt_i  = new long[numi+2];
        int[] k2 = new int [(int)numnz];
        
        
        for (int t = 0 ; t < numnz ; ++t) {
            cnt_i[rowidx[k[t]]+2]++;
        }
        
        for (int i = 1 ; i < numi ; ++i)  cnt_i[i+1] += cnt_i[i];
        

        // Visiting entries column by column and appending each to its row bin makes this second
        // counting sort stable, so columns come out ascending within every row.
        for (int col = 0 ; col < numj ; ++col) {
            long firstnz_col = cnt[col],
                 lastnz_col  = cnt[col+1];
            
            for (long i = firstnz_col ; i < lastnz_col ; ++i) { // For all nz in this column
                int    krow = k[(int)i];
                int    row  = rowidx[krow];
                k2[(int)cnt_i[row+1]] = krow; // Store index of nz
                ++cnt_i[row+1];
            }
        }
        
        
        //count unique coordinates
        int unq = 1;
        // The first sorted entry is read without a check, so numnz must be at least 1.
        int irow1 = rowidx[k2[0]],
            icol1 = colidx[k2[0]];
        for (int t = 1 ; t < numnz ; ++t) {
            int k_ = k2[t];
            if (irow1 != rowidx[k_] ||
                icol1 != colidx[k_]) {
                irow1 = rowidx[k_];
                icol1 = colidx[k_];
                ++unq;
            }
        }
        
        
        
        int[] sj = new int[unq],
              si = new int[unq];
        double[] sv = new double [unq];
        
        int u_ = 0,k_=k2[0];
        si[u_] = rowidx[k_];
        sj[u_] = colidx[k_];
        sv[u_] = values[k_];
        ++u_;
        
        // Equal (row, column) pairs are adjacent after the two sorts, so each repeat is added into
        // the last stored value; (0,1,2.0) followed by (0,1,3.0) yields the single entry
        // (0,1,5.0).
        for (long t = 1 ; t < numnz ; ++t) {
            int k_2 = k2[(int)t];
            if (si[u_-1] == rowidx[k_2] && sj[u_-1] == colidx[k_2]) {
                sv[u_-1] += values[k_2];
            }
            else {
                si[u_] = rowidx[k_2];
                sj[u_] = colidx[k_2];
                sv[u_] = values[k_2];
                ++u_;
            }
        }

        qrowidx[0] = si;
        qcolidx[0] = sj;
        qvalues[0] = sv;
    }
    /** 
     * Bottom-up merge sort of idx, ordered by the keys indexes[idx[k]].
     * @param idx Array to be sorted
     * @param indexes Keys looked up through the entries of idx
     */
    public static void argMSort(int[] idx, int[] indexes) {
        int [] idx_ = new int[idx.length];
        
        // swapped tells which buffer got the latest pass: true means idx_, which is then copied
        // back. Each width m = 1, 2, 4, ... merges neighbouring sorted runs of length m.
        boolean swapped = false;
        for (int m=1;m < idx.length; m *= 2) {
            swapped = ! swapped;
            for (int i=0; i<idx.length; i+=2*m) {
                if (swapped) 
                    mergeInto(idx,idx_,indexes,i,i+m,i+2*m);
                else
                    mergeInto(idx_,idx,indexes,i,i+m,i+2*m);
                  
            }
        }
        if (swapped) Tools.arraycopy(idx_,0,idx,0,idx.length);
    }
    
    /**
     * Merges the sorted runs a1[lo..mid) and a1[mid..hi) into a2[lo..hi), comparing the keys
     * data[] at the stored positions. hi and mid are clamped to the array length, and a run
     * without a right half is copied unchanged. Taking the left element on ties keeps the sort
     * stable.
     */
    private static void mergeInto(int[] a1 , int[] a2, int[] data, int lo, int mid, int hi) {
        hi = (hi > a1.length ? a1.length :hi);
        mid = (mid>hi ? hi : mid);
        if (mid == hi) {
            Tools.arraycopy(a1, lo, a2, lo, mid-lo);
            return;
        }
        int i,j,k;
        i = lo; j = mid; k=lo;
        
        while (i < mid && j < hi) {
            if (data[a1[i]] <= data[a1[j]]) {
                a2[k] = a1[i]; ++i;
            }
            else {
                a2[k] = a1[j]; ++j;
            }
            ++k;
        }
        while (i < mid) { a2[k] = a1[i]; ++i; ++k; }
        while (j < hi) { a2[k] = a1[j]; ++j; ++k; }
    }
    
 
   
    /**
     * A null qcof selects the two-array Tools.argsort overload; otherwise qcof is passed on as a
     * third key array.
     */
    public static void argQsort(long[] qsubj, long[] qsubk, long[] qcof, long begin, long end)
    {
      if (qcof==null)
        Tools.argsort(qsubj,qsubk,begin,end);
      else
        Tools.argsort(qsubj,qsubk,qcof, begin, end);
    }

    public static void argQsort(long[] qsubj, int[] qsubk, int[] qcof, long begin, long end)
    {
      if (qcof==null)
        Tools.argsort(qsubj,qsubk,begin,end);
      else
        Tools.argsort(qsubj,qsubk,qcof, begin, end);
    }
}
