/*
 * Text writer for a named file over a PrintWriter; each write returns the stream so calls can be
 * chained, and lf ends the current line.
 */
package privelix.fusion;

import java.io.FileNotFoundException;
import java.io.PrintWriter;

public class OutputFileStream {
  private PrintWriter sw;

  public OutputFileStream(String file) throws IOError {
    // PrintWriter creates or truncates the file, and a FileNotFoundException is rethrown as
    // IOError carrying its text.
    try { sw = new PrintWriter(file); } catch (FileNotFoundException e) { throw new IOError(e.toString()); } 
  }

  public OutputFileStream write(String value) { sw.print(value); return this; }
  public OutputFileStream write(int value) { sw.print(value); return this; }
  public OutputFileStream write(long value) { sw.print(value); return this; }
  public OutputFileStream write(double value) { sw.print(value); return this; }
  public OutputFileStream lf() { sw.println(""); return this; }
  public void close() { sw.close(); }
}
