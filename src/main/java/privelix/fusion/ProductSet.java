/*
 * Models a Cartesian product of sets as one multi-dimensional set whose axes are the axes of each
 * inner set, laid end to end. The constructor derives the combined dimensions and keeps its own
 * array of the inner sets. indexToString splits a flat index into per-axis keys, regroups those
 * keys per inner set, and lets each inner set render its own part, joined by commas.
 */
package privelix.fusion;

import privelix.fusion.Utils.StringBuffer;

public class ProductSet extends NDSet {
    private Set[] sets;

    public ProductSet(Set[] inner) {
        super(computedims(inner));

        int d = inner.length;
        // The sets are copied into a new array, so a later change to the caller's array does not
        // change which sets this product holds.
        Set[] set = new Set[d];
        for (int i = 0; i < d; ++i)
            set[i] = inner[i];
        sets = set;
    }

    @Override
    public String indexToString (long i) {
        int[] idxs = idxtokey(i);

        StringBuffer out = new StringBuffer();
        // The first sets[0].nd keys belong to the first set and are turned back into that set's
        // own linear index.
        int[] t1 = new int[0 < sets[0].nd ? sets[0].nd : 0];for (int p=0,plen=0<sets[0].nd?sets[0].nd:0;p+0<plen;++p) t1[p+0] = idxs[p+0];
        out.a(sets[0].indexToString(sets[0].linearidx(t1)));
        
        // k marks where the current set's keys start in idxs; with inner sets of nd 2 and 1, the
        // second set reads idxs[2].
        int k = sets[0].nd;
        for (int kend,j = 1, count = sets.length; j < count; ++j) {
            kend = k+sets[j].nd;

            int[] sub = new int[0 < (kend - k) ? (kend - k) : 0]; for( int p= 0,plen= kend - k; p + 0 < plen; p++ ) sub[p + 0] = idxs[p+k];
            out.a(",").a(sets[j].indexToString(sets[j].linearidx(sub)));

            k = kend;
        }
        
        return out.toString();
    }
        
    private static int[] computedims (Set[] inner) {
        int sumdim = 0;
        for (int i=0,count = inner.length; i < count; ++i)
            sumdim += inner[i].nd;

        int   t  = 0;
        int[] td = new int[1024];

        int d = inner.length;
        for (int i = 0; i < d; ++i) {
            for (int j = 0, nd = inner[i].nd; j < nd; ++j) {
                if (t >= td.length) {
                    int[] grown=new int[td.length*2];System.arraycopy(td,0,grown,0,td.length);td=grown;
                }
                td[t] = inner[(int)i].dim(j);
                ++t;
            }
        }

        int[] dims = new int[t]; System.arraycopy(td,0,dims,0,t);
        return dims;
    }
}
