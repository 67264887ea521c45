/*
 * Passes construction and disposal through to OutflowControl and reports UNDEFINED_RELEASE as its
 * control type, which a subclass can override.
 */
package hms.model.basin.reservoir;

import hms.model.basin.ReservoirElement;
import hms.model.basin.hydraulics.OutflowControl;
import hms.model.basin.hydraulics.OutflowControlType;

/**
 * The base class of ReservoirOutflowBase objects.
 */
public abstract class ReservoirOutflowBase extends OutflowControl {

  public ReservoirOutflowBase(ReservoirElement basin) {
    super(basin);
  }

  public ReservoirOutflowBase(ReservoirOutflowBase source, ReservoirElement basin) {
    super(source, basin);
  }


  public void dispose() {
    super.dispose();

  }

  public OutflowControlType getControlType() {
    return OutflowControlType.UNDEFINED_RELEASE;
  }

}
