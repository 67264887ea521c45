package hms.model.basin.diversion;

import hms.ParameterValue;

/**
 * An observer of diversion elements.
 */
public class DiversionObserver extends DiversionElement {

  /**
   * @param diversion The owner of the observed element.
   */
  public DiversionObserver(Diverter diversion) {
    // Callbacks default to no-ops, so a subclass overrides only the changes it needs.
    // LateralWeirDiverter calls them after its generic notifyListeners.
    super(diversion);
  }

  /**
   * The value of the weir coefficient changed.
   * @param v The value.
   */
  public void onCoefficientChanged(ParameterValue v) {}

  /**
   * The value of the weir Elevation changed.
   * @param elev The value.
   */
  public void onElevationChanged(ParameterValue elev) {}

  /**
   * The value of the weir Length changed.
   * @param len The value.
   */
  public void onLengthChanged(ParameterValue len) {}

  /**
   * The diverter table changed.
   */
  public void onDiverterTableChanged (String tableName){}

  /**
   * The tailwater table changed.
   */
  public void onTailwaterTableChanged (String tableName){}
}
