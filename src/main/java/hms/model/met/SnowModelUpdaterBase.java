/*
 * Registers with its method base on construction and unregisters on detach, after which another
 * detach is ignored; the change hooks are empty for subclasses to override.
 */
package hms.model.met;

import hec.heclib.util.HecTime;

public class SnowModelUpdaterBase {
  private SnowModelBase owner;

  public SnowModelUpdaterBase(SnowModelBase base) {
    owner = base;
    owner.addListener(this);
  }
  public void detach() {
    try {
      owner.removeListener(this);
      owner = null;
    } catch (NullPointerException x) {
    }
  }
  public String getOwnerName()   {
    return owner.getHost().name();
  }
  public void onLastModifiedChanged(HecTime lastModified) {
  }

  public void onDataChanged() {
  }
}
