/*
 * Names the three editable parameters of the bounded recession baseflow method, plus UNDEFINED as
 * the lookup fallback. Each carries an internal label, a message key for display, and a natural
 * order index from 0 to 2, with UNDEFINED at -1.
 */
package hms.model.basin.baseflow;

import hms.Messages;
import hms.model.ParameterType;
import hms.model.ComputationMethod;
import hms.util.StringUtil;

public enum BoundedRecessionParameterType
  implements ParameterType
{
  INITIAL_BASEFLOW("Initial Baseflow", "BoundInitialBaseflowKey", 0),
  INITIAL_FLOW_RATIO("Initial Flow/Area Ratio", "BoundInitialFlowRatioKey", 1),
  RECESSION_FACTOR("Recession Factor", "BoundRecessionFactorKey", 2),
  UNDEFINED("Undefined", "Undefined", -1);

  private String internalLabel;

  private String displayKey;
  private String noBlanks;
  private int naturalOrder;

  /**
   * The compact name is derived once from the internal label by StringUtil.removeSpacesFromString,
   * and it is the form fromNoBlanksString matches.
   */
  private BoundedRecessionParameterType(String intLabel, String dispKey, int order) {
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
      prefix = new StringBuilder(String.valueOf(Messages.getString("BBO_Name"))).append(" - ").toString();
    }
    return prefix.concat(Messages.getString(this.displayKey));
  }

  @Override
  public ComputationMethod method() {
    return BaseflowMethod.BOUNDED_RECESSION;
  }

  @Override
  public int getNaturalOrderIndex() {
    return this.naturalOrder;
  }

  /**
   * Case-insensitive match in declaration order; any unmatched input, null included, returns
   * UNDEFINED.
   */
  public static BoundedRecessionParameterType fromNoBlanksString(String param) {
    BoundedRecessionParameterType[] pta = values();
    for (BoundedRecessionParameterType element : pta)
    {
      if (element.noBlanksName().equalsIgnoreCase(param)) {
        return element;
      }
    }
    return UNDEFINED;
  }
}
