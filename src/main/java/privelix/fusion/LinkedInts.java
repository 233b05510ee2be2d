/*
 * Hands out integer slots from a fixed pool using intrusive linked lists kept in next and prev.
 * Free slots form a doubly linked list from first_free to last_free, and used chains are spliced
 * onto a list headed by first_used. A block of length len is len slots chained through next, not
 * necessarily a contiguous index range. allocblock takes from the head of the free list and grows
 * the pool through recap when too few slots are free. free unlinks a chain and pushes it back onto
 * the free head.
 */
package privelix.fusion;

import java.util.Arrays;

import privelix.fusion.Utils.Tools;

public class LinkedInts
{
  /**
   * Each index -1 marks an empty list or a list end.
   */
  private int first_free, last_free, first_used; 
  private int [] prev, next; 
  private int nfree; 
  
  /**
   * A non-positive capacity falls back to 128; initially every slot is free and linked in index
   * order.
   */
  public LinkedInts(int capacity)
  {
    capacity =  capacity > 0 ? capacity : 128;
    
    next = new int[capacity];
    prev = new int[capacity];

    first_used = -1;
    
    first_free = 0;
    last_free  = capacity - 1;
    
    for (int i = 1; i < capacity; ++i)
    {
      prev[i] = i-1;
      next[i-1] = i;
    }
    prev[0] = -1;
    next[capacity-1] = -1;

    nfree = capacity;
  }
  
  public LinkedInts ()
  {
    this(128);
  }
  
  public LinkedInts(LinkedInts src)
  {
    next       = Tools.arraycopy(src.next);
    prev       = Tools.arraycopy(src.prev);
       
    first_used = src.first_used; 
    first_free = src.first_free; 
    last_free  = src.last_free;  
    nfree      = src.nfree;      
  }

  /** 
   * Free an interval of length len, starting with element start
   * @param start First element of interval
   * @param len Length of the interval
   */
  public void free(int start, int len)
  {
    // The walk follows next len-1 times to reach the chain's last slot; it assumes that start
    // begins a chain of at least len slots.
    int lastidx = start;
    
    for (int i = 0; i < len-1; ++i)
      lastidx = next[lastidx];
    
    int p = prev[start];
    int n = next[lastidx];
    
    // The neighbours of the chain are joined, and if the chain headed the used list, the head
    // moves past it.
    if (p >= 0)
      next[p] = n;
    else
      first_used = n;
    
    if (n >= 0)
      prev[n] = p;
    
    prev[start] = -1;
    // The freed chain is pushed onto the front of the free list; if that list was empty, the
    // chain's end also becomes last_free.
    next[lastidx] = first_free;
    if (first_free >= 0)
      prev[first_free] = lastidx;
    else
      last_free = lastidx;
    first_free = start;
  
    nfree += len;
  }
  
  public int alloc()
  {
    return allocblock(1);
  }
  
  public int alloc(int len)
  {
    return allocblock(len);
  }
  
  /**
   * Writes the len slot indices of the new block into idxs, starting at position start, in chain
   * order.
   */
  public void alloc(int len,int [] idxs, int start)
  {
    int start_ = allocblock(len);
  
    for (int i = 0; i < len; ++i)
    {
      idxs[start+i] = start_;
      start_ = next[start_]; 
    }
  }
  
  /**
   * Follows the chain from start and copies len slot indices into idxs from position ptr.
   */
  public void get(int start,int len, int [] idxs, int ptr)
  {
    int last = start;
    
    for (int i = 0; i < len; ++i, ++ptr)
    {
      idxs[ptr] = last;
      last      = next[last];
    }
  }
  
  /**
   * The count includes every slot not on the free list.
   */
  public int numallocated()
  {
    return next.length - nfree;
  }
  
  /**
   * This returns the largest slot index in the chain; len 1 or less returns start.
   */
  public int maxidx(int start,int len)
  {
    int maxidx = start;
    int cidx   = start;
    
    for (int i = 1; i < len; ++i)
    {
      cidx = next[cidx];
      if (maxidx < cidx) maxidx = cidx;
    }
    
    return maxidx;
  }

  
  
  /**
   * Allocate a block of given length, growing the capacity if needed.
   * @param len Length of block
   * @return index of the first element of the block.
   */
  private int allocblock(int len)
  {
    // Growth is at least doubling. With capacity 128, nfree 10 and len 50, the shortfall is 40, so
    // the new capacity is 256. With nfree 0 and len 300, the shortfall of 300 exceeds 128, giving
    // 428.
    int capacity = next.length;
    /* Ensure capacity */
    if (nfree < len)
    {
      final int dcap = len-nfree;
      
      recap(capacity + (dcap > capacity ? dcap : capacity));
    }
    
    final int idx = first_free;
    int tidx = first_free;
    for (int i = 0; i < len-1; ++i)
      tidx = next[tidx];

    // The remaining free list starts after the taken slots; if none remain, both free ends become
    // -1.
    first_free = next[tidx];
    if (first_free < 0)
      last_free = -1;
    else
      prev[first_free] = -1;
    
    // The taken chain is spliced in front of the used list. Its first slot was the free head, so
    // its prev is already -1.
    next[tidx] = first_used;
    if (first_used >= 0)
      prev[first_used] = tidx;
    first_used = idx;
    
    nfree -= len;
    
    return idx;
  }
  
  /**
   * Grow the arrays to nextCapacity and append the new elements to the free list.
   * @param nextCapacity New capacity of the array
   */
  private void recap(int nextCapacity)
  {
    final int oldCapacity = next.length;
    
    if (nextCapacity > oldCapacity)
    {
      next = Tools.realloc(next, nextCapacity);
      prev = Tools.realloc(prev, nextCapacity);
      
      // New slots are linked in index order and appended after the old free tail, so existing free
      // slots are handed out first.
      for (int i = oldCapacity; i < nextCapacity-1; ++i)
      {
        next[i] = i+1;
        prev[i+1] = i;
      }
      
      next[nextCapacity-1] = -1;
      prev[oldCapacity] = last_free;
      if (last_free < 0)
        first_free = oldCapacity;
      else
        next[last_free] = oldCapacity;
      
      last_free = nextCapacity-1;
      
      nfree += nextCapacity-oldCapacity;
    }
    return;
  }

  public int capacity()
  {
    return next.length;
  }
  
 public boolean validate()
  { 
    // Walks the used and free lists through next and the free list back through prev. It checks
    // that no slot repeats, that both free walks count nfree, and that every slot lies on one of
    // the lists; a failed check throws rather than returning false.
    boolean [] chk = new boolean[next.length];
    
    int idx = first_used;
    while (idx >= 0)
    {
      chk[idx] = true;
      idx      = next[idx];
      if (idx >= 0 && chk[idx])
        throw new UnexpectedError("used list/next is inconsistent");
    }
    
    idx = first_free;
    int nfree__   = 0;
    while (idx >= 0)
    {
      ++nfree__;
      chk[idx] = true;
      idx      = next[idx];
      if (idx >= 0 && chk[idx])
        throw new UnexpectedError("free list/next is inconsistent");
    }
    if (nfree__ != nfree)
      throw new UnexpectedError("free next list did not contain nfree elements");
    
    for (int i = 0; i < chk.length; ++i)
      if (!chk[i])
        throw new UnexpectedError("elements missing from used+free list");
    
    Arrays.fill(chk, false);
    
    idx = last_free;
    nfree__   = 0;
    while (idx >= 0)
    {
      ++nfree__;
      chk[idx] = true;
      idx      = prev[idx];
      if (idx >= 0 && chk[idx])
        throw new UnexpectedError("prev list is inconsistent");
    }
    if (nfree__ != nfree)
      throw new UnexpectedError("free prev list did not contain nfree elements");

    return true;
  }
}
