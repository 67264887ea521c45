/*
 * Names the seven editable parameters of the nonlinear Boussinesq baseflow method, plus UNDEFINED
 * as the lookup fallback. Each carries an internal label, a display message key and a natural
 * order index; the compact name from the label is what fromNoBlanksString matches,
 * case-insensitively.
 */
package hms.model.basin.baseflow;

import hms.Messages;
import hms.model.ParameterType;
import hms.model.ComputationMethod;
import hms.util.StringUtil;

public enum NonlinearBoussinesqParameterType
  implements ParameterType
{
  /**
   * Declaration order is not display order. The three aquifer properties come first here but carry
   * indices 4 to 6, after the initial and threshold values at 0 to 3, so ordering must use
   * getNaturalOrderIndex, not ordinal.
   */
  CHARACTERISTIC_LENGTH("Characteristic Length", "BoussLengthKey", 4),
  HYDRAULIC_CONDUCTIVITY("Hydraulic Conductivity", "BoussConductivityKey", 5),
  POROSITY("Drainable Porosity", "BoussPorosityKey", 6),
  INITIAL_BASEFLOW("Initial Baseflow", "BoussInitialBaseflowKey", 0),
  INITIAL_FLOW_RATIO("Initial Flow/Area Ratio", "BoussInitialFlowRatioKey", 1),
  THRESHOLD_FLOW("Threshold Flow", "BoussThresholdFlowKey", 2),
  THRESHOLD_FLOW_TO_PEAK_RATIO("Threshold Flow to Peak Ratio", "BoussThresholdFlowToPeakRatioKey", 3),
  UNDEFINED("Undefined", "Undefined", -1);

  private String internalLabel;

  private String displayKey;
  private String noBlanks;
  private int naturalOrder;

  private NonlinearBoussinesqParameterType(String intLabel, String dispKey, int order) {
    this.internalLabel = intLabel;
    this.displayKey = dispKey;
    this.naturalOrder = order;
    this.noBlanks = StringUtil.removeSpacesFromString(intLabel);
  }

  @Override
  public String internalName() {
    return this.internalLabel;
  }

  public String noBlanksName() {
    return this.noBlanks;
  }

  @Override
  public String getDisplayString(boolean addPrefix) {
    String prefix = "";
    if (addPrefix) {
      // With the prefix, the text is the Boussinesq method's display name, then " - ", then the
      // parameter text.
      prefix = new StringBuilder(String.valueOf(Messages.getString("BLB_Name"))).append(" - ").toString();
    }
    return prefix.concat(Messages.getString(this.displayKey));
  }

  @Override
  public ComputationMethod method() {
    return BaseflowMethod.NL_BOUSSINESQ;
  }

  @Override
  public int getNaturalOrderIndex() {
    return this.naturalOrder;
  }

  /**
   * Scans in declaration order; null or unknown input returns UNDEFINED.
   */
  public static NonlinearBoussinesqParameterType fromNoBlanksString(String param) {
    NonlinearBoussinesqParameterType[] pta = values();
    for (NonlinearBoussinesqParameterType element : pta)
    {
      if (element.noBlanksName().equalsIgnoreCase(param)) {
        return element;
      }
    }
    return UNDEFINED;
  }
}
