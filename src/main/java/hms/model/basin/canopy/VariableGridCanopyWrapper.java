package hms.model.basin.canopy;

/**
 * Element wrapping a variable grid crop coefficient.
 */
public class VariableGridCanopyWrapper extends CropCoefficientElement {
  /**
   * Constructs an instance of this class for the given crop coefficient.
   */
  public VariableGridCanopyWrapper(VariableGridCropCoefficient coefficient) {
    // Only hands the coefficient to the CropCoefficientElement constructor.
    super(coefficient);
  }
}
