/*
 * Passes only files whose names end in ".mca" to a directory listing; the check is case-sensitive.
 */
package hms.model.montecarlo;

import java.io.File;
import java.io.FileFilter;

class McaFileFilter implements FileFilter
{
  @Override
  public boolean accept(File file)
  {
    String filename = file.getName();

    if (filename.endsWith(".mca"))
    {
      return true;
    }
    return false;
  }

}
