/*
 * Registers itself with its subbasin part when built, then receives that part's rename,
 * modification, enable, data and change notices through hooks left empty for subclasses; detach
 * unregisters and clears the owner, making a second detach a no-op.
 */
package hms.model.met;

public class SnowTaskBase {
  protected SnowComputationBase owner;

  public SnowTaskBase(SnowComputationBase base) {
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

  public SnowComputationBase getOwner() {
    return owner;
  }
  public void onNameChanged(String name) {
      //stubbed
  }
  public void onLastModifiedChanged(hec.heclib.util.HecTime lastModified) {
      //stubbed
  }
  public void onEnabledChanged(boolean enabled) {
      //stubbed
  }
  public void onDataChanged() {
      //stubbed
  }
  public void onChanged() {
      //stubbed
  }
}
