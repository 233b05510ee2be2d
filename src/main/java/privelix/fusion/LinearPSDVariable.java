/*
 * Represents one semidefinite matrix variable, or a stack of them, and addresses their entries
 * through a flat index split into blocks of blocksize entries, one block per matrix. inst turns an
 * element index into a negative type code naming the matrix, plus a lower-triangle (row, column)
 * pair. values reads entries from the model's barx or bars solution rows. The integer-related
 * setters refuse with an error. Matrix numbering starts at coneidx, so block b belongs to matrix
 * coneidx+b.
 */
package privelix.fusion;

import privelix.fusion.Utils.StringBuffer;
import privelix.fusion.Utils.Tools;

public class LinearPSDVariable extends ModelVariable {
  private int numcones, coneidx;
  private int conesize, sdpvardim;
  private int blocksize;

  private LinearPSDVariable( LinearPSDVariable other , Model m ) {
    super(other,m);
    blocksize = other.blocksize;
    conesize = other.conesize;
    coneidx = other.coneidx;
    sdpvardim = other.sdpvardim;
    numcones = other.numcones;
  }

  protected LinearPSDVariable(Model m, String _name, int conesize,Set _shape, int coneidx,long lastidx) {
    super(m,_name,_shape,lastidx);
    // blocksize is the first shape dimension and divides every flat index. sdpvardim is the matrix
    // order passed in as conesize. numcones multiplies the remaining dimensions, so shape (6,4)
    // gives blocksize 6 and numcones 4.
    this.blocksize = _shape.dim(0);
    this.conesize = _shape.dim(0);
    this.coneidx = coneidx;
    this.sdpvardim = conesize;
    this.numcones  = 1;
    for(int d = 1; d < _shape.nd; ++d)
        this.numcones *= _shape.dim(d);
  }

  
  protected void flushNames() {
  }

  @Override public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.a("PSDVariable(");
    if (name.length()>0) sb.a("'").a(name).a("',");
    sb.a(shape_p.dim(0));
    for(int i = 1; i < shape_p.nd; ++i) 
      sb.a(",").a(shape_p.dim(i));
    sb.a(")");
    return sb.toString();
  }

  public void inst(long[] idx,int ibegin,int iend,long idximin,long outbegin,int[] otypes,int[] oir,int[] ojc) {
    // Every index is checked before any output slot is written, so a bad entry leaves otypes, oir
    // and ojc untouched.
    for(int i = ibegin; i < iend; ++i)
      if (idx[i] < idximin || idx[i] >= idximin+shape_p.size)
        throw new IndexError("Index out of bounds");
        
    for(int i = ibegin, dst = (int)outbegin; i < iend; ++i, ++dst) {
      long idx0 = idx[i] - idximin;
      int  coneidx0 = (int)(idx0 / blocksize);
      long vertofs0 = idx0 % blocksize;
      // Matrix b is encoded as -(1+coneidx+b), so the codes stay negative (block 0 with coneidx 0
      // gives -1).
      otypes[dst] = -(1 + coneidx + coneidx0);
      // map the offset in the packed lower triangle to a (row, column) pair
      int r  = (int)( sdpvardim + 0.5 - Tools.sqrt( (sdpvardim+0.5)*(sdpvardim+0.5) - 2*vertofs0 ));
      // r is the packed column. For order n=3 and offset 4, sqrt(12.25-8)=2.06 gives
      // r=floor(1.44)=1, then c=4-(1*4)/2=2. Offset 5 gives r=2, c=2.
      int c  = (int)( vertofs0 - (r*(2*sdpvardim-r-1))/2 );
      // The swap keeps oir at or above ojc, so the pair names a lower-triangle entry even if
      // rounding in the square root yields c < r. The example above stores row 2, column 1.
      if (c >= r) { oir[dst] = c; ojc[dst] = r; }
      else        { oir[dst] = r; ojc[dst] = c; }
    }
  }
  @Override public void inst(long idx,long dst,int[] otypes,int[] oir,int[] ojc) {
      // Unlike the batch form, idx here is relative to this variable and is checked against
      // 0..size-1.
      if (idx < 0 || idx >= shape_p.size ) throw new IndexError("Index out of bounds");
      int conesize0 = sdpvardim;
      int  coneidx0 = (int)(idx / blocksize);
      long vertofs0 = idx % blocksize;
      
      otypes[(int)dst] = -(1 + coneidx + coneidx0);
      int r  = (int)( conesize0 + 0.5 - Tools.sqrt( (conesize0+0.5)*(conesize0+0.5) - 2*vertofs0 ));
      int c  = (int)( vertofs0 - (r*(2*conesize0-r-1))/2 );
      if (c >= r) { oir[(int)dst] = c; ojc[(int)dst] = r; }
      else        { oir[(int)dst] = r; ojc[(int)dst] = c; }
  }
  public void set_values(long idxmin,int[] idxdim,long[] idxstride,int idxofs,double[] values,boolean efficient) {
    throw new UnimplementedError("Cannot make PSDVariable elements integer");
  }
  public void set_values(long[] idx,double[] values,boolean efficient) {
    throw new UnimplementedError("Cannot make PSDVariable elements integer");
  }

  public void values(long idxbase,int[] idxdim, long[] idxstride, int valofs, double[] values, boolean barx) throws SolutionError {
      long nidx = 1;
      int idxdims = idxdim.length;
      IndexCounter ic = new IndexCounter(idxbase,idxdim,idxstride);      
      // barx selects the barx solution, otherwise bars. Each array row holds one matrix's packed
      // entries.
      double [][] xx = barx ? model.getSolution_barx(SolutionType.Default) : model.getSolution_bars(SolutionType.Default);
      for(int i = 0; i < idxdims; ++i)  nidx *= idxdim[i];
 
      for(long i = 0; i < nidx; ++i) {
        // Each flat index from the strided grid splits into a block and an offset. With blocksize
        // 6, index 8 reads row coneidx+1, entry 2.
        long idx0  = ic.get() / blocksize;
        long idx1  = ic.get() % blocksize;
        values[(int)i+valofs] = xx[(int)(coneidx+idx0)][(int)idx1];
        ic.inc();
      }
  }
  public void values(long[] idx,int valofs,double[] xx,boolean barx) throws SolutionError {
    double[][] barsol = barx ? model.getSolution_barx(SolutionType.Default) : model.getSolution_bars(SolutionType.Default);
        
    for(int i = 0; i < idx.length; ++i)
      if (idx[i] < 0 || idx[i] >= shape_p.size)
        throw new IndexError("Index out of bounds");
    
    for(int i = 0; i < idx.length; ++i)
    {
      long coneidx0 = idx[i] / blocksize;
      long vertofs0 = idx[i] % blocksize;
      xx[i+valofs] = barsol[(int)(coneidx+coneidx0)][(int)vertofs0];
    }
  }

  /**
   * Matrix entries are already continuous, so this returns without any change.
   */
  public void make_continuous(long[] idx) {
    // do nothing
  }
  public void make_integer(long[] idx) {
    throw new UnimplementedError("Cannot make PSDVariable elements integer");
  }

  protected ModelVariable clone(Model m) {
     return new LinearPSDVariable(this,m);
  }
}
