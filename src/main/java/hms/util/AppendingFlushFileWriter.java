/*
 * A FileWriter that appends or overwrites as asked, keeps a reference to the HmsFile that opened
 * it, and flushes before closing.
 */
package hms.util;

import java.io.FileWriter;
import java.io.IOException;

class AppendingFlushFileWriter extends FileWriter{
    
    final HmsFile owner;
    
    AppendingFlushFileWriter(HmsFile owner, String file, boolean append) throws IOException {
        super(file, append);
        this.owner = owner;
    }
    
    @Override
    public void close() throws IOException {
        this.flush();
        super.close();
    }
    
}
