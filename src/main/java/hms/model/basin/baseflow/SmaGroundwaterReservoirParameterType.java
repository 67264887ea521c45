/*
 * Names the eight editable parameters of the SMA groundwater baseflow method, four for each of two
 * groundwater layers, plus UNDEFINED as the lookup fallback. Natural order indices 0 to 7 follow
 * declaration order, so every GW-1 entry precedes every GW-2 entry.
 */
package hms.model.basin.baseflow;

import hms.Messages;
import hms.model.ParameterType;
import hms.model.ComputationMethod;
import hms.util.StringUtil;

public enum SmaGroundwaterReservoirParameterType
  implements ParameterType
{
  /**
   * Both layers list the same four parameters in the same order, so each GW-2 index equals the
   * matching GW-1 index plus 4; for example, the routing coefficients are at 3 and 7.
   */
  GW1_INITIAL_BASEFLOW("GW-1 Initial Baseflow", "BLR_GW1InitialBaseflow", 0),
  GW1_INITIAL_FLOW_RATIO("GW-1 Initial Flow/Area Ratio", "BLR_GW1InitialFlowRatio", 1),
  GW1_NUMBER_RESERVOIRS("GW-1 Number Reservoirs", "BLR_GW1NumberReservoirs", 2),
  GW1_ROUTE_COEFFICIENT("GW-1 Routing Coefficient", "BLR_GW1RouteCoefficient", 3),
  GW2_INITIAL_BASEFLOW("GW-2 Initial Baseflow", "BLR_GW2InitialBaseflow", 4),
  GW2_INITIAL_FLOW_RATIO("GW-2 Initial Flow/Area Ratio", "BLR_GW2InitialFlowRatio", 5),
  GW2_NUMBER_RESERVOIRS("GW-2 Number Reservoirs", "BLR_GW2NumberReservoirs", 6),
  GW2_ROUTE_COEFFICIENT("GW-2 Routing Coefficient", "BLR_GW2RouteCoefficient", 7),
  UNDEFINED("Undefined", "Undefined", -1);

  private String internalLabel;

  private String displayKey;
  private String noBlanks;
  private int naturalOrder;

  /**
   * The compact name is derived once from the internal label by StringUtil.removeSpacesFromString
   * and is what fromNoBlanksString matches.
   */
  private SmaGroundwaterReservoirParameterType(String intLabel, String dispKey, int order) {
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
    if (addPrefix) {
      // With the prefix, the text is the SMA groundwater method's display name, then " - ", then
      // the parameter text.
      prefix = new StringBuilder(String.valueOf(Messages.getString("BLR_Name"))).append(" - ").toString();
    }
    return prefix.concat(Messages.getString(this.displayKey));
  }

  @Override
  public ComputationMethod method() {
    return BaseflowMethod.SMA_GROUNDWATER;
  }

  /**
   * Case-insensitive match in declaration order; null or unknown input returns UNDEFINED.
   */
  public static SmaGroundwaterReservoirParameterType fromNoBlanksString(String param) {
    SmaGroundwaterReservoirParameterType[] pta = values();
    for (SmaGroundwaterReservoirParameterType element : pta)
    {
      if (element.noBlanksName().equalsIgnoreCase(param)) {
        return element;
      }
    }
    return UNDEFINED;
  }
}
