/*
 * Names the parameters of the exponential loss method, pairing each with a message key for its
 * display text and an index for its natural order. getDisplayString looks up that key, optionally
 * after the method's name, and fromNoBlanksString turns a stored space-free name back into a
 * constant.
 */
package hms.model.basin.lossrate;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.StringUtil;

public enum ExponentialLossParameterType implements ParameterType {
  INITIAL_LOSS( "Initial Loss", "ExpInitialLossKey", 0 ),
  INITIAL_LOSS_SF( "Initial Loss Scale Factor", "ExpInitialLoss_SFKey", 1 ),
  /**
   * Listed first among the exponent pair but ordered after them: initial loss 0–1, start loss
   * coefficient 2–3, coefficient ratio 4–5, precip exponent 6–7, impervious 8.
   */
  PRECIP_EXPONENT( "Precip Exponent", "ExpPrecipExponentKey", 6 ),
  PRECIP_EXPONENT_SF( "Precip Exponent Scale Factor", "ExpPrecipExponent_SFKey", 7 ),
  LOSS_COEFF_RATIO( "Loss Coefficient Ratio", "ExpLossCoefficientRatioKey", 4 ),
  LOSS_COEFF_RATIO_SF( "Loss Coefficient Ratio Scale Factor",
      "ExpLossCoefficientRatio_SFKey", 5 ),
  START_LOSS_COEFF( "Start Loss Coefficient", "ExpStartLossCoefficientKey", 2 ),
  START_LOSS_COEFF_SF( "Start Loss Coefficient Scale Factor",
      "ExpStartLossCoefficient_SFKey", 3 ),
  PERCENT_IMPERVIOUS( "Percent Impervious Area", "ExpPercentImperviousKey", 8 ),
  /**
   * Fallback of fromNoBlanksString; the order of -1 sorts it ahead of all real parameters.
   */
  UNDEFINED( "Undefined", "UndefinedParameterKey", -1 );
  
  private String displayName;
  private String noBlanks;
  private String key;
  private int order;
  
  private ExponentialLossParameterType( String name, String key, int order ) {
    this.displayName = name;
    this.key = key;
    this.order = order;
    this.noBlanks = StringUtil.removeSpacesFromString( name );
  }
  
  @Override
  public String internalName() {
    return displayName;
  }
  
  public String noBlanksName() {
    return noBlanks;
  }
  
  @Override
  public int getNaturalOrderIndex() {
    return order;
  }
  
  @Override
  public String getDisplayString( boolean includeMethod ) {
    // With includeMethod the LEX_Name message and " - " come before this parameter's message.
    String prefix = ( includeMethod ? Messages.getMessage( "LEX_Name" ) + " - " : "" );
    return prefix.concat( Messages.getMessage( key ) );
  }
  
  @Override
  public ComputationMethod method() {
    return LossRateMethod.EXPONENTIAL;
  }
  
  /**
   * Case-insensitive scan in declaration order; the first match wins, and null or unmatched input
   * yields UNDEFINED because equalsIgnoreCase returns false for null.
   */
  public static ExponentialLossParameterType fromNoBlanksString( String s ) {
    ExponentialLossParameterType[] types = values();
    for( ExponentialLossParameterType type : types ) {
      if( type.noBlanksName().equalsIgnoreCase( s ) ) {
        return type;
      }
    }
    return UNDEFINED;
  }
}
