/*
 * Holds parallel arrays of expressions and disjunctive domains, one pair per element, built either
 * from a single expression and domain or from the first pair of each SimpleTerm. numaccterms,
 * numaccrows and size sum the matching counts over all domains.
 */
package privelix.fusion;

public class Term
{


    protected DJCDomain [] domains;
    protected Expression [] exprs;

    protected Term(Expression expr, DJCDomain domain) 
    {
        this.exprs   = new Expression[1];
        this.domains = new DJCDomain[1];
        this.exprs[0]   = expr;
        this.domains[0] = domain;
    }

    /**
     * Element i takes only the first expression and domain of elements[i].
     */
    protected Term(SimpleTerm[] elements) 
    {
        int n = elements.length;
        this.exprs   = new Expression[n];
        this.domains = new DJCDomain[n];

        for(int i = 0; i < n; ++i) {
            this.exprs[i] = elements[i].exprs[0];
            this.domains[i] = elements[i].domains[0];
        }
    }


    protected int numaccterms() 
    {
        int n = 0;
        for(int i = 0, n_ = domains.length; i < n_; ++i) 
            n += domains[i].numaccterms();
        return n;
    }

    protected int numaccrows() 
    {
        int n = 0;
        for(int i = 0, n_ = domains.length; i < n_; ++i) 
            n += domains[i].numaccrows();
        return n;
    }

    /**
     * Number of elements, not the summed size.
     */
    protected int num() { return this.domains.length; }
    public int size() { 
        int n = 0;
        for(int i = 0, n_ = domains.length; i < n_; ++i) n += domains[i].size(); 
        return n;
    }

}
