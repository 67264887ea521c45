/*
 * Enumerates the Smith Parlange loss parameters, giving each a message key for display text and a
 * natural order index, with UNDEFINED at -1 as the lookup fallback. Each constant caches a
 * space-free copy of its name, which fromNoBlanksString matches to turn stored text back into a
 * constant. method() ties every constant to the Smith Parlange method.
 */
package hms.model.basin.lossrate;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.StringUtil;

public enum SmithParlangeParameterType
  implements ParameterType
{
  /**
   * Each value parameter has an even natural order index and its scale factor the next odd one,
   * running from initial content (0, 1) through saturated content, residual content, saturated
   * conductivity, beta zero and bubbling pressure to pore distribution (12, 13); percent
   * impervious takes 14.
   */
  BETA_ZERO("Beta Zero", "SPBetaZeroKey", 8), 
  BETA_ZERO_SF("Beta Zero Scale Factor", "SPBetaZero_SFKey", 9), 
  BUBBLING_PRESSURE("Bubbling Pressure", "SPBubblingPressureKey", 10), 
  BUBBLING_PRESSURE_SF("Bubbling Pressure Scale Factor", "SPBubblingPressure_SFKey", 11), 
  INITIAL_CONTENT("Initial Content", "SPInitialContentKey", 0), 
  INITIAL_CONTENT_SF("Initial Content Scale Factor", "SPInitialContent_SFKey", 1), 
  PORE_DISTRIBUTION("Pore Distribution", "SPPoreDistributionKey", 12), 
  PORE_DISTRIBUTION_SF("Pore Distribution Scale Factor", "SPPoreDistribution_SFKey", 13), 
  RESIDUAL_CONTENT("Residual Content", "SPResidualContentKey", 4), 
  RESIDUAL_CONTENT_SF("Residual Content Scale Factor", "SPResidualContent_SFKey", 5), 
  SATURATED_CONDUCTIVITY("Saturated Conductivity", "SPSaturatedConductivityKey", 6), SATURATED_CONDUCTIVITY_SF("Saturated Conductivity Scale Factor", "SPSaturatedConductivity_SFKey", 7), 
  SATURATED_CONTENT("Saturated Content", "SPSaturatedContentKey", 2), 
  SATURATED_CONTENT_SF("Saturated Content Scale Factor", "SPSaturatedContent_SFKey", 3), 
  PERCENT_IMPERVIOUS("Percent Impervious Area", "SPPercentImperviousKey", 14), 
  UNDEFINED("Undefined", "UndefinedParameterKey", -1);
  
  private String internalName;
  private String noBlanks;
  private String key;
  private int naturalOrder;
  
  private SmithParlangeParameterType(String internalName, String key, int naturalOrder)
  {
    this.internalName = internalName;
    this.key = key;
    this.naturalOrder = naturalOrder;
    // The cached name is computed once per constant when the enum initializes, so lookups do not
    // rebuild it.
    noBlanks = StringUtil.removeSpacesFromString(internalName);
  }
  
  @Override
  public String internalName()
  {
    return internalName;
  }
  
  public String noBlanksName()
  {
    return noBlanks;
  }
  
  @Override
  public int getNaturalOrderIndex()
  {
    return naturalOrder;
  }
  
  @Override
  public String getDisplayString(boolean withMethodName)
  {
    // With the flag set, the result is the method's localized name, a dash, then this parameter's
    // localized text.
    String str = withMethodName ? Messages.getString("SPG_Name") + " - " : "";
    
    return str.concat(Messages.getString(key));
  }
  
  @Override
  public ComputationMethod method()
  {
    return LossRateMethod.SMITH_PARLANGE;
  }
  
  /**
   * Compares ignoring case against every constant in declaration order; an unknown or null name
   * yields UNDEFINED.
   */
  public static SmithParlangeParameterType fromNoBlanksString(String name)
  {
    SmithParlangeParameterType[] types;
    int j = (types = values()).length;
    for (int i = 0; i < j; i++)
    {
      SmithParlangeParameterType type = types[i];
      if (type.noBlanksName().equalsIgnoreCase(name)) {
        return type;
      }
    }
    return UNDEFINED;
  }
}
