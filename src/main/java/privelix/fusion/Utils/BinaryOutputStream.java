/*
 * Writes primitives, arrays and strings to a file as big-endian binary through DataOutputStream,
 * turning each IOException into an IOError carrying the exception text. Every write returns the
 * stream so calls can be chained. Arrays go out element by element with no length prefix, so a
 * reader must already know the count, while strings carry their own byte count.
 */
package privelix.fusion.Utils;

import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import privelix.fusion.IOError;

class BinaryOutputStream {
  private DataOutputStream strm;

  public BinaryOutputStream(String file) throws IOError {
    // FileOutputStream creates or truncates the file, and a path that cannot be opened for writing
    // becomes an IOError.
    try { strm = new DataOutputStream(new FileOutputStream(file)); } 
    catch (FileNotFoundException e) { throw new IOError(e.toString()); }
  }

  public BinaryOutputStream write(String value) throws IOError { 
    try { 
      // UTF-8 bytes, prefixed by their count
      byte[] bytes = value.getBytes("UTF-8");
      // The prefix counts bytes, not chars: "é" writes the int 2 and then two bytes, six bytes in
      // all.
      strm.writeInt(bytes.length);
      strm.write(bytes);
    } 
    catch (IOException e) { throw new IOError(e.toString()); } 
    return this;
  }

  public BinaryOutputStream write(boolean value) throws IOError { 
    try { strm.writeBoolean(value); } catch (IOException e) { throw new IOError(e.toString()); } 
    return this; 
  }
  public BinaryOutputStream write(int value) throws IOError { 
    try { strm.writeInt(value); } catch (IOException e) { throw new IOError(e.toString()); } 
    return this; 
  }
  public BinaryOutputStream write(long value)  throws IOError { 
    try { strm.writeLong(value); } catch (IOException e) { throw new IOError(e.toString()); } 
    return this; 
  }
  public BinaryOutputStream write(double value)  throws IOError { 
    try { strm.writeDouble(value); } catch (IOException e) { throw new IOError(e.toString()); } 
    return this; 
  }
  /**
   * Each boolean takes one byte and no count is written, so a three-element array adds exactly
   * three bytes.
   */
  public BinaryOutputStream write(boolean[] value)  throws IOError { 
    try { for (int i = 0; i < value.length; ++i) strm.writeBoolean(value[i]); } catch (IOException e) { throw new IOError(e.toString()); } 
    return this; 
  }
  public BinaryOutputStream write(int[] value)  throws IOError { 
    try { for (int i = 0; i < value.length; ++i) strm.writeInt(value[i]); } catch (IOException e) { throw new IOError(e.toString()); } 
    return this; 
  }
  public BinaryOutputStream write(long[] value)  throws IOError { 
    try { for (int i = 0; i < value.length; ++i) strm.writeLong(value[i]); } catch (IOException e) { throw new IOError(e.toString()); } 
    return this; 
  }
  public BinaryOutputStream write(double[] value)  throws IOError { 
    try { for (int i = 0; i < value.length; ++i) strm.writeDouble(value[i]); } catch (IOException e) { throw new IOError(e.toString()); } 
    return this; 
  }
  public void close()  throws IOError { 
    // Any IOException from closing is discarded, so this call never raises IOError.
    try { strm.close();} catch (IOException e) { } 
  }
}
