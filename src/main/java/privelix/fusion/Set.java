/*
 * Abstract index set with a shape of nd dimensions that maps multi-dimensional keys to row-major
 * linear indexes and back, using dim and stride supplied by subclasses. The static make methods
 * pick the concrete kind: ProductSet for products of sets, NDSet for integer tuples, IntSet for
 * 0..n-1 and StringSet for named elements. realnd and compare treat dimensions of length 1 as
 * absent, so shapes that differ only by such dimensions can compare equal.
 */
package privelix.fusion;

public abstract class Set {
    protected long size;
    protected int  nd_p;
    public int     nd;

    public Set(int _nd,long _size) { nd = _nd; nd_p = _nd; size = _size; }

    public String toString() { 
        privelix.fusion.Utils.StringBuffer sb = new privelix.fusion.Utils.StringBuffer();
        sb.a("Set(shape=(").a(dim(0));
        for(int i = 1; i < nd; ++i) sb.a(",").a(dim(i));
        sb.a("))");
        return sb.toString();
    }

    public abstract String indexToString(long key);
    public abstract Set    slice(int[] first,int[] last);
    public abstract Set    slice(int first,int last);

    /**
     * Row-major: for dims (2,3,4), key (1,2,3) gives (1*3+2)*4+3 = 23.
     */
    protected long linearidx(int i,int j,int k)
    { return ((i*dim(1)+j)*dim(2)+k); }

    protected long linearidx(int i, int j)
    { return i*dim(1)+j; }

    /**
     * Horner form over the key's own length, so a key of length 1 returns key[0] unchanged.
     */
    protected long linearidx(int[] key) {
        long i = key[0];
        for (int k = 1; k < key.length; ++k)
            i = i*dim(k) + key[k];
        return i;
    }

    /**
     * Inverse of linearidx: with strides (12,4,1), i=23 gives 23/12=1 rem 11, then 11/4=2 rem 3,
     * then 3/1=3, so the key is (1,2,3).
     */
    public int[] idxtokey(long i) {
        int[] key = new int[nd_p]; 

        for (int k = 0; k < nd_p; ++k) {
            key[k] = (int)(i / stride(k));
            i = i % stride(k);
        }

        return key;
    }

    public abstract String getname(int[] key);
    public abstract String getname(long key);
    public abstract long stride(int i);
    public abstract int  dim(int i);

    /**
     * Creates a new set as a product of other sets
     */
    public static Set make(Set[] sets) {
        return new ProductSet(sets);
    }

    /**
     * Creates a new set as a product of other sets
     */
    public static Set make(Set A,Set B) {
        return new ProductSet(new Set[] { A,B });
    }

    /**
     * Creates a new set of integer tuples
     */
    public static Set make(int[] shape) {
        return new NDSet(shape);
    }

    /**
     * Creates a new set of integer 3-tuples
     */
    public static Set make(int m,int n,int o) {
        return new NDSet(new int[] { m,n,o });
    }

    /**
     * Creates a new set of integer pairs
     */
    public static Set make(int m,int n) {
        return new NDSet(new int[] { m,n });
    }

    /**
     * Create a new set of integers {0, ..., n-1}
     */
    public static Set make(int n) {
        return new IntSet(n);
    }
    public static Set scalar() { return make(1); }

    /**
     * Create a set by enumerating names
     */
    public static Set make(String[] names) {
        return new StringSet(names);
    }

    /**
     * Counts dimensions longer than 1, but never returns less than 1: shape (1,5,1,3) gives 2 and
     * (1,1) gives 1.
     */
    public int realnd() {
        if (nd == 1)
            return 1;
        else {
            int n = 0;
            for (int i = 0; i < nd; ++i)
                if (dim(i) != 1)
                    ++n;

            if (n == 0)
                ++n;

            return n;
        }
    }

    public long getSize() { return size; }

    public boolean compare(Set other) {
        if (size != other.size || realnd() != other.realnd()) 
            return false;

        // Walks both shapes, skipping length-1 dimensions on either side, and fails on the first
        // differing pair; e.g. (5,1,3) matches (1,5,3).
        int p = 0, q = 0;

        while (p < nd && q < other.nd) {
            if (dim(p) == 1) ++p;
            else if (other.dim(q) == 1) ++q;
            else if (dim(p) != other.dim(q)) return false;
            else {p++; q++;}
        }

        return true;
    }
}
