/*
 * A FileWriter that truncates and overwrites the given file, keeps the HmsFile that opened it, and
 * flushes buffered text before closing.
 */
package hms.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

class FlushOnCloseFileWriter extends FileWriter {
    
    final HmsFile owner;
    
    FlushOnCloseFileWriter(HmsFile owner, File file) throws IOException {
        super(file);
        this.owner = owner;
    }
    
    @Override
    public void close() throws IOException {
        this.flush();
        super.close();
    }
    
}
