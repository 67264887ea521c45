/*
 * Grid event listener that forwards any change to the watched grid's title, path or pair to the
 * canopy, which asks its owning element to refresh. After release the canopy reference is null.
 */
package hms.model.basin.canopy;

import hms.model.data.GridEventListener;
import hms.model.data.ParameterGrid;

public class CanopyDataListener
    extends GridEventListener {
  private Canopy canopy;

  public CanopyDataListener(Canopy parent, ParameterGrid grid) {
    super(grid);
    this.canopy = parent;
  }

  @Override
  public void release() {
    super.release();
    canopy = null;
  }

  @Override
  public void setTitle(String value) {
    canopy.notifySeries();
  }

  @Override
  public void setPath(String value) {
    canopy.notifySeries();
  }

  @Override
  public void setPair(String value1, String value2) {
    canopy.notifySeries();
  }
}
