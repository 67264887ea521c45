package hms.model.basin.canopy;

import hms.model.basin.GridCell2;

/**
 * This is the implementation for a canopy process that copies a
 * NullCanopy.
 */
public class NoneCanopy extends CanopyProcess {

  /**
   * Constructor for use with GRID.
   */
  public NoneCanopy (GridCell2 cell) {
    super(cell);
  }

  /**
   * Sets the canopy this process copies.
   * @param C The canopy to copy.
   */
  @Override
  public void setCanopy(Canopy C) {

    if (canopy != null) {
      canopy.dispose();
      canopy = null;
    }
    // C must be a NullCanopy or the cast throws ClassCastException. The previous copy has already
    // been disposed.
    canopy = new NullCanopy((NullCanopy) C, C.owner);
    canopy.setUpdating(true);
    
  }

}
