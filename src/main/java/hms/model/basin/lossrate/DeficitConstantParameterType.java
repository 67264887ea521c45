/*
 * Names the parameters of the deficit constant loss method, each with a message key for its
 * display text and an index that sets its natural order. getDisplayString looks up the key and can
 * prefix the method's own name; fromNoBlanksString maps a stored space-free name back to a
 * constant.
 */
package hms.model.basin.lossrate;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.StringUtil;

public enum DeficitConstantParameterType implements ParameterType {
  INITIAL_DEFICIT( "Initial Deficit", "DCInitialDeficitKey", 0 ),
  INITIAL_DEFICIT_SF( "Initial Deficit Scale Factor", "DCInitialDeficit_SFKey", 1 ),
  MAXIMUM_DEFICIT( "Maximum Deficit", "DCMaximumDeficitKey", 2 ),
  MAXIMUM_DEFICIT_SF( "Maximum Deficit Scale Factor", "DCMaximumDeficit_SFKey", 3 ),
  /**
   * Declared fifth but ordered last: the natural order runs initial deficit 0–1, maximum deficit
   * 2–3, percolation 4–5, recovery 6–7, impervious 8.
   */
  PERCENT_IMPERVIOUS( "Percent Impervious Area", "DCPercentImperviousKey", 8 ),
  PERCOLATION_RATE( "Percolation Rate", "DCPercRateKey", 4 ),
  PERCOLATION_RATE_SF( "Percolation Rate Scale Factor", "DCPercRate_SFKey", 5 ),
  RECOVERY_FACTOR( "Recovery Factor", "DCRecoveryFactorKey", 6 ),
  RECOVERY_FACTOR_SF( "Recovery Scale Factor", "DCRecoveryFactor_SFKey", 7 ),
  /**
   * Returned by fromNoBlanksString when no name matches; its order of -1 puts it before every real
   * parameter.
   */
  UNDEFINED( "Undefined", "UndefinedParameterKey", -1 );
  
  private String displayName;
  private String noBlanks;
  private String key;
  private int order;
  
  private DeficitConstantParameterType( String name, String key, int order ) {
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
    // With includeMethod the text is the LDC_Name message, then " - ", then this parameter's
    // message.
    String pre = ( includeMethod ? Messages.getMessage( "LDC_Name" ) + " - " : "" );
    return pre.concat( Messages.getMessage( key ) );
  }
  
  @Override
  public ComputationMethod method() {
    return LossRateMethod.DEFICIT_CONSTANT;
  }
  
  /**
   * Compares ignoring case against each constant in declaration order and returns the first match;
   * a null or unknown string matches none, since equalsIgnoreCase is false for null, and gives
   * UNDEFINED.
   */
  public static DeficitConstantParameterType fromNoBlanksString( String s ) {
    DeficitConstantParameterType[] types = values();
    for( DeficitConstantParameterType type : types ) {
      if( type.noBlanksName().equalsIgnoreCase( s ) ) {
        return type;
      }
    }
    return UNDEFINED;
  }
}
