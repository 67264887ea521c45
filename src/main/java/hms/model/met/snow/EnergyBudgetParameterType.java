/*
 * Enumerates the energy budget snow method's parameters: rain and snow thresholds, new snow
 * albedo, hydraulic conductivity, capillary retention and ground depth. Each constant keeps a
 * label, a message key and a sort index. A name without blanks derived from the label lets
 * fromNoBlanksString map a stored string back to a constant.
 */
package hms.model.met.snow;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.StringUtil;

public enum EnergyBudgetParameterType implements ParameterType
{

  RAIN_THRESHOLD_TEMP      ("Rain Threshold Temperature",     "EBRainThreshold", 0),
  SNOW_THRESHOLD_TEMP      ("Snow Threshold Temperature",     "EBSnowThreshold", 1),
  NEW_SNOW_ALBEDO          ("New Snow Albedo",                "EBNewSnowAlbedo", 2),
  SNOW_HYDR_CONDUCTIVITY   ("Snow Hydraulic Conductivity",    "EBSnowHydrConductivity", 3 ),
  CAPILLARY_RETENTION      ("Capillary Retention Fraction",   "EBCapillaryRetention", 4),
  EFFECTIVE_GROUND_DEPTH   ("Ground Effective Depth",         "EBEffectiveGroundDepth", 5),
  /**
   * Index -1 keeps UNDEFINED outside the 0 to 5 range of the real parameters.
   */
  UNDEFINED                ("Undefined",                      "UndefinedParameterKey",  -1);


  EnergyBudgetParameterType( String label, String messageKeySuffix, int ordinal ){

    this.label = label;
    this.messageKeySuffix = messageKeySuffix;
    this.ordinal = ordinal;
    cleanName =  StringUtil.removeSpacesFromString(label);

  }

  @Override
  public String internalName() {
      return label;
  }

  public String noBlanksName() {
      return cleanName;
  }

  @Override
  public int getNaturalOrderIndex(){
        // This is the constructor's index, not Enum.ordinal(), which is 6 for UNDEFINED.
        return this.ordinal;
  }

  @Override
  public String getDisplayString( boolean includeMethod ){

    String fullkey = "";

    if ( includeMethod ) {
      // The method name prefix comes from the same "EB_Name" key used by the elevation band
      // parameters.
      fullkey = Messages.getString(  "EB_Name" ) + " - ";
    }

    fullkey += Messages.getString( this.messageKeySuffix );

    return fullkey;
  }

  @Override
  public ComputationMethod method() {
        return SnowMethod.ENERGY_BUDGET;
  }

  public static EnergyBudgetParameterType fromNoBlanksString( String str ) {
    for ( EnergyBudgetParameterType param : values() ) {
            // A null or unmatched string returns UNDEFINED, never null.
            if ( param.noBlanksName().equalsIgnoreCase( str ) ) {
                    return param;
            }
    }
    return UNDEFINED;
  }

  private String label;

  private String cleanName;

  private String messageKeySuffix;

  private int ordinal;

}
