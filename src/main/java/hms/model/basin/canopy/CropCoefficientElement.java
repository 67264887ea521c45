package hms.model.basin.canopy;

/**
 * This class defines the minimum responsibilities of an element that
 * is connected to a CropCoefficientCanopy.
 */
public class CropCoefficientElement extends CanopyObserver2 {
  /**
   * Constructor for the CropCoefficientElement.
   * @param owner The parent crop coefficient canopy.
   */
  public CropCoefficientElement(CropCoefficientCanopy owner) {
    // notifyElements calls notifyGridChanged on each element of this type. That method does
    // nothing here.
    super(owner);
  }

  /**
   * Informs the element that the coefficient grid has changed.
   * @param name The new grid name
   */
  public void notifyGridChanged(String name) {
  }

} /* End of CropCoefficientElement */
