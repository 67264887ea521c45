package hms.model.forecast;

import java.io.File;
import java.io.FileFilter;

/**
 * This class is an extension of the java FileFilter class which accepts
 *   files with the '.forecast' extension and rejects all others.
 */
class ForecastFileFilter implements FileFilter {

  /**
   * This method accepts files with a '.forecast' extension.
   */
  @Override
  public boolean accept(File file) {
    // The match is case sensitive, so ".FORECAST" is rejected.
    if (file.getName().endsWith(".forecast")) {
      return true;
    }
    else {
      return false;
    }
  }
}
