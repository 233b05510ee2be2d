/*
 * Keeps a small stack-machine program for each parameterized entry of the rows held in a
 * LinkedBlocks pool, and evaluates these programs against a solution vector to produce (row,
 * variable, value) triples. Each row owns a contiguous range of entries, given by row_param_ptrb
 * and row_param_ptre, and a contiguous run of instructions starting at row_code_ptr.
 * replace_row_code appends new code at first_free_entry and first_free_codeitem, so replacing or
 * releasing a row only leaves gaps. code_used and varidx_used count the live items, and compress
 * repacks the arrays once the appended code exceeds twice the live amount. The per-row arrays are
 * created by the first replace_row_code and lengthened by allocate when the pool grows.
 */
package privelix.fusion;

import privelix.fusion.Utils.Tools;

public class RowBlockManager
{
    /** Parameterized rows.
      *   Blocks which contain parameterized rows.
      */ 
    public LinkedBlocks blocks;

    /** Range of parameter entries for each row. */
    public int[]    row_param_ptrb;
    public int[]    row_param_ptre;
    /** Start of the code for each row.*/
    public int[]    row_code_ptr;
    /**
     * Next unused slot in param_varidx and param_code_sizes; slots below it may belong to cleared
     * rows until compress repacks them.
     */
    public int      first_free_entry;
    /**
     * Variable index of each entry; evaluate narrows it to int for its output.
     */
    public long[]   param_varidx;
    /** How many code items for each parameter entry.*/
    public int[]              param_code_sizes;

    /**
     * Next unused slot in code and cconst; it only grows by appending and is lowered only by
     * compress.
     */
    public int      first_free_codeitem;
    public int[]    code;  // instruction codes
    public double[] cconst;    // constant operand of each instruction

    /**
     * Copies the block pool and the counters, and passes each non-null array through
     * Tools.arraycopy; null arrays stay null, so a copy of a manager that was never parameterized
     * is also unallocated.
     */
    public RowBlockManager(RowBlockManager cpy) {
      this.blocks  = new LinkedBlocks(cpy.blocks);

      this.row_param_ptrb = (cpy.row_param_ptrb != null)?Tools.arraycopy(cpy.row_param_ptrb):null;
      this.row_param_ptre = (cpy.row_param_ptre != null)?Tools.arraycopy(cpy.row_param_ptre):null;
      this.row_code_ptr   = (cpy.row_code_ptr   != null)?Tools.arraycopy(cpy.row_code_ptr):null;

      this.first_free_entry      = cpy.first_free_entry;
      this.param_varidx          = (cpy.param_varidx != null)?Tools.arraycopy(cpy.param_varidx):null;
      this.param_code_sizes      = (cpy.param_code_sizes != null)?Tools.arraycopy(cpy.param_code_sizes):null;

      this.first_free_codeitem   = cpy.first_free_codeitem;
      this.code                  = (cpy.code != null)?Tools.arraycopy(cpy.code):null;
      this.cconst                = (cpy.cconst != null)?Tools.arraycopy(cpy.cconst):null;

      this.code_used     = cpy.code_used;
      this.varidx_used   = cpy.varidx_used;
    }


    /** Initialize the row block manager */
    public RowBlockManager() {
      this.blocks            = new LinkedBlocks();

      this.row_param_ptrb      = null;
      this.row_param_ptre      = null;
      this.row_code_ptr        = null;

      this.first_free_entry    = 0;
      this.param_varidx        = null;
      this.param_code_sizes    = null;

      this.first_free_codeitem = 0;
      this.code                = null;
      this.cconst              = null;

      this.code_used = 0;
      this.varidx_used = 0;
    }

    /**
     * Live instruction count and live entry count over all rows; replace_row_code raises them, and
     * clear_row_code and release lower them by the sizes of the ranges they empty.
     */
    public int code_used;
    public int varidx_used;

    /**
     * Counts parameterized entries, not rows.
     */
    public int num_parameterized() { return this.varidx_used; }


    public boolean is_parameterized() { 
      return this.code_used > 0; 
    }

    public int blocksize (int block) { return blocks.blocksize(block); }
    public int block_capacity()      { return blocks.block_capacity(); }
    public int capacity()            { return blocks.capacity(); }

    public void get(int block, int[] rowidxs, int base) { this.blocks.get(block,rowidxs,base); }
    /**
     * Runs every entry's program and writes one triple per entry into rowsubi, rowvaridx and
     * rowval, so these need room for varidx_used items; the row arrays must already exist, which
     * replace_row_code ensures.
     */
    public void evaluate(WorkStack f, double[] solx, int[] rowsubi, int[] rowvaridx, double[] rowval)
    {
      // Each instruction pushes at most one value, so code_used slots are enough for the deepest
      // stack of any single entry.
      int p1 = f.allocf64(this.code_used);
      int f_sp = 0;
      int nz = 0;

      final double [] f64 = f.f64;

      for(int i = 0, i_ = row_param_ptrb.length; i < i_; ++i) {
        if (row_param_ptrb[i] < row_param_ptre[i])
        { 
          // Evaluate the code of each parameterized entry in the row
          for(int j = row_code_ptr[i], j1 = row_param_ptrb[i], j2 = row_param_ptre[i]; j1 < j2; ++j1)
          {
            for(int k = 0, k1 = param_code_sizes[j1]; k < k1; ++k,++j)
            {
              // Opcode 0 does nothing; an opcode that matches no branch is passed over the same
              // way.
              if (code[j] == 0)
                continue;
              if (code[j] == 1) { // push variable value
                // For this opcode cconst holds the variable index, not a value; for example code
                // 2,1,5 with cconst 2.0,4,0 pushes 2.0 and solx[4], then multiplies, leaving
                // 2*solx[4].
                f64[p1 + f_sp++] = solx[(int)cconst[j]]; 
              }
              else if (code[j] == 2) { // push constant
                f64[p1 + f_sp++] = cconst[j]; 
              }
              else if (code[j] == 3) { // add
                f64[p1 + f_sp - 2] = f64[p1 + f_sp - 2] + f64[p1 + f_sp - 1]; 
                --f_sp;
              }
              else if (code[j] == 4) { // negate
                f64[p1 + f_sp - 1] = -f64[p1 + f_sp - 1]; 
              }
              else if (code[j] == 5) { // multiply
                f64[p1 + f_sp - 2] = f64[p1 + f_sp - 2]*f64[p1 + f_sp - 1]; 
                --f_sp;
              }
              else if (code[j] == 6) { // reciprocal
                f64[p1 + f_sp - 1] = 1.0 / f64[p1 + f_sp - 1]; 
              }
              else if (code[j] == 8) { // sum the top cconst[j] elements
                double v = 0.0;
                for(int m = 0, m1 = (int)cconst[j]; m < m1; ++m) {
                  v += f64[p1 + f_sp - 1];
                  --f_sp;
                }
                f64[p1 + f_sp] = v; 
                ++f_sp;
              }
            }
            rowsubi[nz]   = i;
            rowvaridx[nz] = (int)param_varidx[j1];
            // The result is read from the bottom slot, and the stack is emptied before the next
            // entry.
            rowval[nz]    = f64[p1];
            f_sp = 0;
            ++nz;
          }
        }
      }
      f.popf64(this.code_used);
    }


    /**
     * Replaces the code of the rows in rowsubi with code read from the work stack: i32 at subp
     * gives, for each row b, the entry range subp+b to subp+b+1; subcode_ptr gives each entry's
     * instruction range; subcode and subcodeconst give the opcodes and constants, and i64 at
     * subvaridx gives each entry's variable index.
     */
    public void replace_row_code(WorkStack f, 
                                 int[] rowsubi, 
                                 int subp, 
                                 int subvaridx,
                                 int subcode_ptr,
                                 int subcode,
                                 int subcodeconst)
    {
      int n = rowsubi.length;
      int[] f32 = f.i32;
      long[] f64 = f.i64;
      double[] dconst = f.f64;

      boolean ok = true;

      int ncodes = 0, nvaridxs = 0;

      /* Count size of new code and number varidxs; single-instruction entries with code 10 or 2 are skipped */
      for(int b = 0; b < n; ++b) {
        int start = f32[subp+b], end = f32[subp+b+1];
        for(int c = start; c < end; ++c) {
          // An entry is kept unless it is a single instruction with opcode 10 or 2; this same test
          // is repeated in the two later passes, so they keep the same entries.
          if (f32[subcode_ptr+c+1]-f32[subcode_ptr+c] != 1 ||
              (f32[subcode+f32[subcode_ptr+c]] != 10 &&
               f32[subcode+f32[subcode_ptr+c]] != 2))
          {
            nvaridxs++;
            ncodes += f32[subcode_ptr+c+1]-f32[subcode_ptr+c];
          }
        }
      }

      // Old code is cleared first so the counters stay right, and compress, which packs only the
      // current ranges, drops it.
      this.clear_row_code(rowsubi);
      this.ensure_code_cap(nvaridxs, ncodes);

      code_used += ncodes;
      varidx_used += nvaridxs;

      // code_used already includes the new code here; for example 5000 appended items against 2000
      // live ones triggers a repack, which also frees room before the new ranges are placed at
      // first_free_codeitem.
      if (first_free_codeitem > code_used*2) {
        compress();
      }

      /* Allocate room on each row */
      for(int b = 0; b < n; ++b) {
        int r = rowsubi[b];

        int ncodes2 = 0, nvaridxs2 = 0;

        for(int c = f32[subp+b], c1 = f32[subp+b+1]; c < c1; ++c) 
          if (f32[subcode_ptr+c+1]-f32[subcode_ptr+c] != 1 ||
              (f32[subcode+f32[subcode_ptr+c]] != 10 &&
               f32[subcode+f32[subcode_ptr+c]] != 2))
          {
            nvaridxs2++;
            ncodes2 += f32[subcode_ptr+c+1]-f32[subcode_ptr+c];
          }

        int rsubi = rowsubi[b];

        int varnz = row_param_ptre[rsubi]-row_param_ptrb[rsubi];
        // A row with no kept entries keeps the empty range left by clear_row_code.
        if (nvaridxs2 > 0) {
          row_param_ptrb[r] = first_free_entry;
          row_param_ptre[r] = first_free_entry+nvaridxs2;
          row_code_ptr[r]   = first_free_codeitem;
          
          first_free_entry      += nvaridxs2;
          first_free_codeitem   += ncodes2;
        }
      }

      // Second pass: fills each row's freshly reserved ranges in entry order.
      for(int b = 0; b < n; ++b) {
        int r = rowsubi[b];

        int p = row_code_ptr[r];
        int pp = row_param_ptrb[r];
        for(int c = f32[subp+b], c1 = f32[subp+b+1]; c < c1; ++c) 
        {
          if (f32[subcode_ptr+c+1]-f32[subcode_ptr+c] != 1 ||
              (f32[subcode+f32[subcode_ptr+c]] != 10 &&
               f32[subcode+f32[subcode_ptr+c]] != 2))
          {
            for(int cb = f32[subcode_ptr+c], ce = f32[subcode_ptr+c+1]; cb < ce; ++cb) {
              code[p] = f32[subcode+cb];
              cconst[p] = dconst[subcodeconst+cb];
              ++p;
            }    
            param_code_sizes[pp] = f32[subcode_ptr+c+1]-f32[subcode_ptr+c];  
            param_varidx[pp] = f64[subvaridx+c];
            // ok is cleared by any kept entry with a negative variable index; the error is
            // raised after all code has been written.
            ok = ok && (f64[subvaridx+c] >= 0);
            ++pp;
          }
        }
      }
      if (!ok) 
        throw new ParameterError("Expression contains parameterized SDP non-zero");

    }

    /**
     * Empties the entry ranges of the given rows and takes their sizes off the counters; the
     * storage stays in place as a gap, and nothing happens before the arrays exist.
     */
    public void clear_row_code(int[] rowsubi)
    {
      if (this.row_param_ptrb != null) {
        for(int i = 0, ii = rowsubi.length; i < ii; ++i) { 
          for(int j = row_param_ptrb[rowsubi[i]], j1 = row_param_ptre[rowsubi[i]]; j < j1; ++j)
            code_used -= param_code_sizes[j];
          
          varidx_used -= (row_param_ptre[rowsubi[i]] - row_param_ptrb[rowsubi[i]]);

          this.row_param_ptrb[rowsubi[i]] = 0;
          this.row_param_ptre[rowsubi[i]] = 0;
        }
      }
   }



    /**
     * Packs the live entries and code of all row slots, in row index order, into fresh arrays;
     * rows with empty ranges copy nothing.
     */
    private void compress() {
      int [] _code = new int[code_used];
      double [] _cconst = new double[code_used];

      long []    _varidx = new long[first_free_entry];
      int []              _code_sizes = new int[first_free_entry];

      int pa = 0;
      int pc = 0;

      // Walks every row slot up to the array length, not only allocated rows, relying on unused
      // rows having empty ranges.
      for(int i = 0, i_ = row_param_ptrb.length; i < i_; ++i) {
        int nz = 0;
        int varnz = row_param_ptre[i]-row_param_ptrb[i];
        Tools.arraycopy(this.param_varidx,        row_param_ptrb[i], _varidx,        pa, varnz);
        Tools.arraycopy(this.param_code_sizes,    row_param_ptrb[i], _code_sizes,    pa, varnz);
        for(int j = row_param_ptrb[i], j1 = row_param_ptre[i]; j < j1; ++j) 
          nz += param_code_sizes[j];

        Tools.arraycopy(this.code,                row_code_ptr[i],   _code,          pc, nz);
        Tools.arraycopy(this.cconst,              row_code_ptr[i],   _cconst,        pc, nz);

        this.row_param_ptrb[i] = pa;
        this.row_param_ptre[i] = pa+varnz;
        this.row_code_ptr[i]   = pc;

        pc += nz;
        pa += varnz;
      }

      // The packed data is copied back into the existing arrays, so their capacity is kept.
      Tools.arraycopy(_varidx,        0, this.param_varidx,        0, pa);
      Tools.arraycopy(_code_sizes,    0, this.param_code_sizes,    0, pa);
      Tools.arraycopy(_code,          0, this.code,                0, pc);
      Tools.arraycopy(_cconst,        0, this.cconst,              0, pc);

      this.first_free_codeitem = pc;
      this.first_free_entry    = pa;
    }


    /**
     * Makes room for nvaridx more entries and ncode more instructions past the current free
     * positions.
     */
    private void ensure_code_cap(int nvaridx, int ncode) {      
      if (this.row_code_ptr == null) {
        // First call: capacities start at 1024 and double until the request fits, for example 3000
        // items gives 4096.
        int vaidx_cap = 1024;
        int code_cap  = 1024;

        while (vaidx_cap < nvaridx) vaidx_cap *= 2;
        while (code_cap < ncode) code_cap *= 2;

        // Row arrays are sized to the current pool capacity; allocate lengthens them later.
        row_param_ptrb     = new int[blocks.capacity()];
        row_param_ptre     = new int[blocks.capacity()];
        row_code_ptr       = new int[blocks.capacity()];

        param_varidx        = new long[vaidx_cap];
        param_code_sizes    = new int[vaidx_cap];
        code                = new int[code_cap];
        cconst              = new double[code_cap];


      }
      else {
        // Doubles until the free tail fits, for example length 1024 with first_free_entry 1000 and
        // 100 new entries gives 2048; only the prefix below first_free_entry is kept.
        if (nvaridx > this.param_varidx.length-first_free_entry) {
          int newlen = this.param_varidx.length;
          while (newlen-this.first_free_entry < nvaridx) 
            newlen *= 2;

          int [] _code_ptr        = new int[newlen];
          long [] _varidx         = new long[newlen];
          int []  _code_sizes     = new int[newlen];
          Tools.arraycopy(this.param_varidx, 0, _varidx, 0, first_free_entry);
          Tools.arraycopy(this.param_code_sizes, 0, _code_sizes, 0, first_free_entry);

          this.param_varidx = _varidx;
          this.param_code_sizes = _code_sizes;
        }

        if (ncode > this.code.length-first_free_codeitem) {
          int newlen = this.code.length;
          while (ncode > newlen-first_free_codeitem) newlen *= 2;

          int [] _code = new int[newlen];          
          Tools.arraycopy(this.code,               0, _code,               0, first_free_codeitem);
          double [] _cconst = new double[newlen];          
          Tools.arraycopy(this.cconst,             0, _cconst,             0, first_free_codeitem);

          this.code         = _code;
          this.cconst       = _cconst;
        }
      }
    }


    /**
     * Writes the block's row indexes into rows, which needs room for the block size, frees the
     * block, then empties those rows' ranges and lowers the counters.
     */
    public void release(int block, int rows[]) { 
      int n = this.blocks.blocksize(block);

      this.blocks.get(block,rows,0); this.blocks.free(block); 


      if (this.row_code_ptr != null) {
        for(int i = 0; i < n; ++i) {
          int rr = rows[i];
          for(int j = this.row_param_ptrb[rr], j1 = this.row_param_ptre[rr]; j < j1; ++j)
            this.code_used -= this.param_code_sizes[j];
          this.varidx_used -= (this.row_param_ptre[rr]-this.row_param_ptrb[rr]);
          this.row_param_ptre[rr] = 0;
          this.row_param_ptrb[rr] = 0;
        }
      }
    }

    /**
     * Allocates a block of rows.length rows, writes their indexes into rows and returns the block
     * handle.
     */
    public int allocate(int rows[]) 
    {
      int n = rows.length;
      int block = this.blocks.alloc(n);
      this.blocks.get(block,rows,0);

      // If the pool grew, the row arrays are lengthened; the new zeroed slots mean empty ranges.
      // Before the arrays exist nothing is done, since ensure_code_cap later sizes them to the
      // pool.
      if (this.row_code_ptr != null && this.blocks.capacity() > this.row_param_ptrb.length) {
        int [] tmp = new int[this.blocks.capacity()];
        Tools.arraycopy(this.row_param_ptrb,0,tmp,0,this.row_param_ptrb.length);
        this.row_param_ptrb = tmp;
          
        tmp = new int[this.blocks.capacity()];
        Tools.arraycopy(this.row_param_ptre,0,tmp,0,this.row_param_ptre.length);
        this.row_param_ptre = tmp;

        tmp = new int[this.blocks.capacity()];
        Tools.arraycopy(this.row_code_ptr,0,tmp,0,this.row_code_ptr.length);
        this.row_code_ptr = tmp;
      }

      return block;
    }


    /**
     * False before any code has been stored, otherwise true only when row i has at least one
     * entry.
     */
    public boolean row_is_parameterized(int i) { 
      return 
        (this.row_param_ptrb != null) && 
        (this.row_param_ptrb[i] < this.row_param_ptre[i]);
    }

}
