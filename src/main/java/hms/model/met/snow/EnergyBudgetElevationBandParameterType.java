/*
 * Enumerates the per-elevation-band state parameters of the energy budget snow method. Each
 * constant carries a label, a message key for localized display and a fixed sort index. The
 * constructor derives a name without blanks from the label, and fromNoBlanksString matches that
 * name without regard to case to turn a stored string back into a constant, falling back to
 * UNDEFINED.
 */
package hms.model.met.snow;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.StringUtil;

public enum EnergyBudgetElevationBandParameterType implements ParameterType
{

  ALBEDO                        ("Albedo",                     "EBAlbedo", 0),
  LIQUID_WATER                  ("Liquid Water Fraction",      "EBLiquidWaterFraction", 1),
  PACK_TEMPERATURE              ("Snow Pack Temperature",      "EBPackTemperature", 2 ),
  PACK_ENERGY                   ("Snow Pack Energy",           "EBPackEnergy", 3),
  SURFACE_TEMPERATURE           ("Surface Temperature",        "EBSurfaceTemperature", 4),
  SNOW_DEPTH                    ("Snow Depth",                 "EBSnowDepth", 5),
  SWE                           ("Snow Water Equivalent",      "EBSnowWaterEquivalent", 6),
  /**
   * UNDEFINED takes index -1, outside the 0 to 6 range of the real parameters, and is the fallback
   * for lookups that fail.
   */
  UNDEFINED                     ("Undefined",                  "UndefinedParameterKey",  -1);


  EnergyBudgetElevationBandParameterType( String label, String messageKeySuffix, int ordinal ){

      this.label = label;
      this.messageKeySuffix = messageKeySuffix;
      this.ordinal = ordinal;
      // Computed once from the label; fromNoBlanksString compares against this value rather than
      // the label.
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
        // Returns the index given in the constructor, not Enum.ordinal(): for UNDEFINED this is
        // -1, not 7.
        return this.ordinal;
  }

  @Override
  public String getDisplayString( boolean includeMethod ){

        String fullkey = "";

        if ( includeMethod ) {
                fullkey = Messages.getString(  "EB_Name" ) + " - ";
        }

        fullkey += Messages.getString( this.messageKeySuffix );

        return fullkey;
  }

  @Override
  public ComputationMethod method() {
          return SnowMethod.ENERGY_BUDGET;
  }

  public static EnergyBudgetElevationBandParameterType fromNoBlanksString( String str ) {
        for ( EnergyBudgetElevationBandParameterType param : values() ) {
                // The first constant in declaration order that matches wins; a null str makes
                // equalsIgnoreCase false, so null yields UNDEFINED.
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
