package hms.model.basin.canopy;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.StringUtil;

/**
 * Parameters of the simple canopy method. UNDEFINED carries order -1 and is what a failed lookup
 * returns.
 */
public enum SimpleCanopyParameterType implements ParameterType {
  CROP_COEFFICIENT("Crop Coefficient", "SimCanCropCoefficientKey", 4),
  INITIAL_STORAGE("Initial Canopy Storage Percent", "SimCanInitialCanopyStorageKey", 0), INITIAL_STORAGE_SF(
      "Initial Canopy Storage Scale Factor", "SimCanInitialCanopyStorage_SFKey", 1), STORAGE_CAPACITY("Canopy Storage Capacity",
      "SimCanStorageCapacityKey", 2), STORAGE_CAPACITY_SF("Canopy Capacity Scale Factor", "SimCanStorageCapacity_SFKey", 3), UNDEFINED(
      "Undefined", "UndefinedParameterKey", -1);

  private String displayName;
  private String noBlanksValue;
  private String displayKey;
  private int naturalOrder;

  /**
   * Constructs the parameter type enumeration.
   */
  private SimpleCanopyParameterType(String name, String displayKey, int naturalOrder) {
    displayName = name;
    this.displayKey = displayKey;
    this.naturalOrder = naturalOrder;
    // Computed once per constant; "Crop Coefficient" becomes "CropCoefficient".
    noBlanksValue = StringUtil.removeSpacesFromString(name);
  }

  @Override
  public String internalName() {
    return displayName;
  }

  /**
   * Returns a string with the spaces removed from the "internalName".
   */
  public String noBlanksName() {
    return noBlanksValue;
  }

  /*
   * @see hms.model.ParameterType#getDisplayString(boolean)
   */
  @Override
  public String getDisplayString(boolean addMethodString) {
    String methodString = "";
    if (addMethodString == true) {
      // With the prefix, the text reads as the simple canopy method's display string, then " - ",
      // then the parameter's text.
      methodString = method().getDisplayString() + " - ";
    }
    return methodString + Messages.getMessage(displayKey);
  }

  /*
   * @see hms.model.ParameterType#method()
   */
  @Override
  public ComputationMethod method() {
    return CanopyMethod.SIMPLE;
  }

  @Override
  public int getNaturalOrderIndex() {
    return naturalOrder;
  }

  /**
   * Gets the enum value from the "internal name" parameter.
   *
   * @return The enum value, or UNDEFINED if the parameter does not match any values (spaces ignored).
   */
  public static SimpleCanopyParameterType fromNoBlanksString(String temp) {
    // Only the stored names have spaces removed. The argument is compared as given, ignoring case.
    SimpleCanopyParameterType[] types = SimpleCanopyParameterType.values();
    for (SimpleCanopyParameterType type : types) {
      if (type.noBlanksName().equalsIgnoreCase(temp) == true) {
        return type;
      }
    }

    return UNDEFINED;
  }
}
