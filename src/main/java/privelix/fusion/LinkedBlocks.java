/*
 * Manages variable-length blocks of integer slots on top of two LinkedInts allocators: ints
 * supplies the slots and blocks supplies block handles. For each handle the code stores the first
 * slot and the length of its chain in ints. The per-handle arrays grow whenever the handle
 * allocator grows. A block's slots are linked through ints and need not be contiguous.
 */
package privelix.fusion;

import privelix.fusion.Utils.Tools;

public class LinkedBlocks
{

  private int [] blockFirst; 
  private int [] blockSize; 
  private LinkedInts blocks;
  private LinkedInts ints;
  
  public LinkedBlocks ()
  {
    this(0);
  }
  
  /**
   * Both handle arrays start at 128 entries, matching the handle allocator, so they stay
   * index-compatible.
   */
  public LinkedBlocks (int capacity)
  {
    ints      = new LinkedInts(capacity);
    blocks    = new LinkedInts(128);
    blockSize = new int[128];
    blockFirst= new int[128];
  }
  
  public LinkedBlocks (LinkedBlocks sparsity)
  {
    ints = new LinkedInts(sparsity.ints);
    blocks = new LinkedInts(sparsity.blocks);
    blockSize = Tools.arraycopy(sparsity.blockSize);
    blockFirst= Tools.arraycopy(sparsity.blockFirst);
  }
  
  /**
   * A zero-length block owns no slots, so only its handle is released; both fields are set to -1
   * afterwards.
   */
  public void free(int block)
  {
    int first = blockFirst[block];
    if (blockSize[block] > 0)
      ints.free(first,blockSize[block]);
    blockSize[block] = -1;
    blockFirst[block] = -1;
    
    blocks.free(block,1);
  }
  

  /**
   * For len 0 no slots are taken and the block's first slot is stored as -1. The handle is
   * allocated after the slots so the capacity check below sees any growth.
   */
  public int  alloc(int len)
  {
    int   block = -1;

    if (len > 0)
      block  = ints.alloc(len);
    
    int   last   = blocks.alloc();
      
    
    // When the handle allocator has grown, both arrays are grown to its capacity, keeping existing
    // entries.
    if (blocks.capacity() > blockSize.length)
    {
      int [] newBlockSize = new int[blocks.capacity()];
      int [] newBlockFirst = new int[blocks.capacity()];
      Tools.arraycopy(blockSize,0,newBlockSize,0,blockSize.length);
      Tools.arraycopy(blockFirst,0,newBlockFirst,0,blockFirst.length);
      blockSize = newBlockSize;
      blockFirst = newBlockFirst;
    }
    blockFirst[last] = block;
    blockSize[last] = len;
      
    
    return last;
  }
  
  public int maxidx(int block)
  {
    return ints.maxidx(blockFirst[block], blockSize[block]);
  }


  public int  numallocated()
  {
    return ints.numallocated();
  }
  
  public void get(int block, int [] ptrs, int ptr)
  {
    ints.get(blockFirst[block], blockSize[block], ptrs, ptr);
  }
  
  /**
   * This is the length of the per-handle arrays, which can include freed or never-used handles.
   */
  public int numblocks() { return blockSize.length; }
  public int blocksize(int ptr) { return blockSize[ptr]; }
  public int block_capacity() { return blocks.capacity(); }
  public int capacity() { return ints.capacity(); }
  
  public boolean validate()
  {
    return ints.validate() && blocks.validate();
  }
}
