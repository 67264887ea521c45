/*
 * Names the five editable parameters of the recession baseflow method, plus UNDEFINED as the
 * lookup fallback. Their natural order indices 0 to 4 follow declaration order, with UNDEFINED at
 * -1.
 */
package hms.model.basin.baseflow;

import hms.Messages;
import hms.model.ParameterType;
import hms.model.ComputationMethod;
import hms.util.StringUtil;

public enum RecessionParameterType
  implements ParameterType
{
  INITIAL_BASEFLOW("Initial Baseflow", "RecessInitialBaseflowKey", 0),
  INITIAL_FLOW_RATIO("Initial Flow/Area Ratio", "RecessInitialFlowRatioKey", 1),
  THRESHOLD_FLOW("Threshold Flow", "RecessThresholdFlowKey", 2),
  THRESHOLD_FLOW_TO_PEAK_RATIO("Threshold Flow to Peak Ratio", "RecessThresholdFlowToPeakRatioKey", 3),
  RECESSION_FACTOR("Recession Factor", "RecessRecessionFactorKey", 4),
  UNDEFINED("Undefined", "Undefined", -1);

  private String internalLabel;

  private String displayKey;
  private String noBlanks;
  private int naturalOrder;

  /**
   * The compact name is derived once from the internal label by StringUtil.removeSpacesFromString
   * and is matched by fromNoBlanksString.
   */
  RecessionParameterType(String intLabel, String dispKey, int order) {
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
  public int getNaturalOrderIndex() {
    return this.naturalOrder;
  }

  @Override
  public String getDisplayString(boolean addPrefix) {
    String prefix = "";
    // With the prefix, the text is the recession method's display name, then " - ", then the
    // parameter text.
    if (addPrefix) {
      prefix = new StringBuilder(String.valueOf(Messages.getString("BRE_Name"))).append(" - ").toString();
    }
    return prefix.concat(Messages.getString(this.displayKey));
  }

  @Override
  public ComputationMethod method() {
    return BaseflowMethod.RECESSION;
  }

  /**
   * Case-insensitive match in declaration order; null or unknown input returns UNDEFINED.
   */
  public static RecessionParameterType fromNoBlanksString(String param) {
    RecessionParameterType[] pta = values();
    for (RecessionParameterType element : pta)
    {
      if (element.noBlanksName().equalsIgnoreCase(param)) {
        return element;
      }
    }
    return UNDEFINED;
  }
}
