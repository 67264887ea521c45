/*
 * Enumerates the SCS loss parameters, giving each a message key for display text and a natural
 * order index, with UNDEFINED at -1 as the lookup fallback. Each constant caches a space-free copy
 * of its name, which fromNoBlanksString matches to turn stored text back into a constant. method()
 * ties every constant to the SCS loss method.
 */
package hms.model.basin.lossrate;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.StringUtil;

public enum ScsLossParameterType
  implements ParameterType
{
  /**
   * Natural order differs from declaration order: initial abstraction and its scale factor take 0
   * and 1, curve number 2 and 3, potential retention 4 and 5, and percent impervious 6.
   */
  CURVE_NUMBER("Curve Number", "SCSCurveNumberKey", 2), 
  CURVE_NUMBER_SF("Curve Number Scale Factor", "SCSCurveNumber_SFKey", 3), 
  INITIAL_ABSTRACTION("Initial Abstraction", "SCSInitialAbstractionKey", 
  0), 
  INITIAL_ABSTRACTION_SF("Initial Abstraction Scale Factor", "SCSInitialAbstraction_SFKey", 1), 
  PERCENT_IMPERVIOUS("Percent Impervious Area", "SCSPercentImperviousKey", 6), 
  POTENTIAL_RETENTION("Potential Retention", "SCSPotentialRetentionKey", 4), 
  POTENTIAL_RETENTION_SF("Potential Retention Scale Factor", "SCSPotentialRetention_SFKey", 5), 
  UNDEFINED("Undefined", "UndefinedParameterKey", -1);
  
  private String internalName;
  private String noBlanks;
  private String key;
  private int naturalOrder;
  
  private ScsLossParameterType(String internalName, String key, int naturalOrder)
  {
    this.internalName = internalName;
    this.key = key;
    this.naturalOrder = naturalOrder;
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
    // With the flag set, the result reads as the method's localized name, then a dash, then this
    // parameter's text.
    String str = withMethodName ? Messages.getString("LSC_Name") + " - " : "";
    
    return str.concat(Messages.getString(key));
  }
  
  @Override
  public ComputationMethod method()
  {
    return LossRateMethod.SCS_LOSS;
  }
  
  /**
   * Compares ignoring case against every constant in declaration order; no match, including a null
   * name, gives UNDEFINED.
   */
  public static ScsLossParameterType fromNoBlanksString(String name)
  {
    ScsLossParameterType[] types;
    int j = (types = values()).length;
    for (int i = 0; i < j; i++)
    {
      ScsLossParameterType type = types[i];
      if (type.noBlanksName().equalsIgnoreCase(name)) {
        return type;
      }
    }
    return UNDEFINED;
  }
}
