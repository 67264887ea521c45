/*
 * Lists the loss rate methods a subbasin can use, and each constant carries an English label and a
 * resource key. toString returns the label and getDisplayString resolves the key through Messages.
 * fromString matches on the label and fromDisplayString on the localized text, both ignoring case
 * and both falling back to UNSPECIFIED_LOSS_RATE. getDisplayStrings builds the sorted list for
 * choosers, and getNaturalOrder with sortMethods puts lists in a fixed rank. getMethodParameter
 * looks up a parameter definition by key in the class that implements each method.
 */
package hms.model.basin.lossrate;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.Parameter2;
import hms.model.data.DataUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public enum LossRateMethod
  implements ComputationMethod
{
  /**
   * UNSPECIFIED_LOSS_RATE is what fromString and fromDisplayString return when nothing matches,
   * and getMethodParameter has no case for it.
   */
  UNSPECIFIED_LOSS_RATE("Unspecified", ""), 
  DEFICIT_CONSTANT("Deficit Constant", "LDC_Name"), 
  EXPONENTIAL("Exponential", "LEX_Name"), 
  GREEN_AMPT("Green and Ampt", "LAM_Name"), 
  GRIDDED_DEFICIT_CONSTANT("Gridded Deficit Constant", "LGD_Name"), 
  GRIDDED_GREEN_AMPT("Gridded Green Ampt", "LAA_Name"), 
  GRIDDED_SCS_LOSS("Gridded SCS", "LGS_Name"), 
  GRIDDED_SOIL_MOISTURE_ACCOUNT("Gridded Soil Moisture Account", "LGM_Name"), 
  INITIAL_CONSTANT("Initial+Constant", "LIC_Name"), 
  LOSS_RATE_NONE("None", "LNN_Name"), 
  SCS_LOSS("SCS", "LSC_Name"), 
  SOIL_MOISTURE_ACCOUNT("Soil Moisture Account", "LSM_Name"), 
  SMITH_PARLANGE("Smith Parlange", "SPG_Name");
  
  /**
   * English label, returned by toString and matched by fromString.
   */
  private String displayName;
  /**
   * Key passed to Messages by getDisplayString, so the localized text can differ from displayName.
   */
  private String resourceKey;
  

  private LossRateMethod(String pName, String pResourceKey)
  {
    displayName = pName;
    resourceKey = pResourceKey;
  }
  
  @Override
  public String getDisplayString()
  {
    return Messages.getString(resourceKey);
  }
  

  /**
   * Returns true only for the four GRIDDED_ constants. A null argument throws NullPointerException
   * at the first equals call.
   */
  public static boolean isGridded(LossRateMethod pMethod)
  {
    boolean retVal = false;
    if (pMethod.equals(GRIDDED_DEFICIT_CONSTANT))
      retVal = true;
    else if (pMethod.equals(GRIDDED_SCS_LOSS))
      retVal = true;
    else if (pMethod.equals(GRIDDED_SOIL_MOISTURE_ACCOUNT))
      retVal = true;
    else if (pMethod.equals(GRIDDED_GREEN_AMPT)) {
      retVal = true;
    }
    return retVal;
  }
  
  @Override
  public String toString() {
    return displayName;
  }
  

  /**
   * Compares case-insensitively against each constant's toString label in declaration order. A
   * null argument matches nothing, because equalsIgnoreCase(null) is false, so the method returns
   * UNSPECIFIED_LOSS_RATE.
   */
  public static LossRateMethod fromString(String pDisplayName)
  {
    LossRateMethod[] values = values();
    for (int ix = 0; ix < values.length; ix++) {
      if (values[ix].toString().equalsIgnoreCase(pDisplayName))
        return values[ix];
    }
    return UNSPECIFIED_LOSS_RATE;
  }
  
  /**
   * Holds the localized names of every constant except LOSS_RATE_NONE and UNSPECIFIED_LOSS_RATE,
   * sorted with the DataUtil name comparator. Of the 13 constants, that leaves 11 sorted names.
   */
  public static Vector getDisplayStrings()
  {
    Vector v = new Vector(values().length);
    Set<LossRateMethod> methods = 
      EnumSet.complementOf(
      EnumSet.of(LOSS_RATE_NONE, UNSPECIFIED_LOSS_RATE));
    
    for (LossRateMethod method : methods) {
      v.add(method.getDisplayString());
    }
    Collections.sort(v, DataUtil.getNameComparator());
    // "None" is inserted at index 0 after sorting, so it stays first in the 12-entry result
    // whatever its text is.
    v.add(0, LOSS_RATE_NONE.getDisplayString());
    return v;
  }
  


  /**
   * Resolves every constant's localized text through Messages on each call, then matches
   * case-insensitively.
   */
  public static LossRateMethod fromDisplayString(String pDisplayString)
  {
    LossRateMethod[] values = values();
    for (int ix = 0; ix < values.length; ix++) {
      if (values[ix].getDisplayString().equalsIgnoreCase(pDisplayString))
        return values[ix];
    }
    return UNSPECIFIED_LOSS_RATE;
  }
  

  /**
   * Ranks follow the alphabetical order of the constant names rather than declaration order. For
   * example, SMITH_PARLANGE gets 9 and SOIL_MOISTURE_ACCOUNT gets 10. LOSS_RATE_NONE and
   * UNSPECIFIED_LOSS_RATE get -1, so sortMethods places them ahead of everything else.
   */
  public static int getNaturalOrder(LossRateMethod pLossRate)
  {
    if (pLossRate.equals(DEFICIT_CONSTANT))
      return 0;
    if (pLossRate.equals(EXPONENTIAL))
      return 1;
    if (pLossRate.equals(GREEN_AMPT))
      return 2;
    if (pLossRate.equals(GRIDDED_DEFICIT_CONSTANT))
      return 3;
    if (pLossRate.equals(GRIDDED_GREEN_AMPT))
      return 4;
    if (pLossRate.equals(GRIDDED_SCS_LOSS))
      return 5;
    if (pLossRate.equals(GRIDDED_SOIL_MOISTURE_ACCOUNT))
      return 6;
    if (pLossRate.equals(INITIAL_CONSTANT))
      return 7;
    if (pLossRate.equals(SCS_LOSS))
      return 8;
    if (pLossRate.equals(SMITH_PARLANGE))
      return 9;
    if (pLossRate.equals(SOIL_MOISTURE_ACCOUNT)) {
      return 10;
    }
    return -1;
  }
  
  /**
   * Insertion sort into a new list, leaving the input untouched. Each element goes before the
   * first placed element whose rank is strictly greater, so equal ranks keep their input order.
   * For example, [SCS_LOSS(8), EXPONENTIAL(1), SCS_LOSS(8)] becomes [EXPONENTIAL, SCS_LOSS,
   * SCS_LOSS]. Every element must be a LossRateMethod, or the cast throws ClassCastException.
   */
  public static List sortMethods(List pMethods)
  {
    List aMethodsArrayList = new ArrayList();
    if ((pMethods == null) || (pMethods.size() < 1)) {
      return aMethodsArrayList;
    }
    
    aMethodsArrayList.add((LossRateMethod)pMethods.get(0));
    
    int nSize = pMethods.size();
    for (int i = 1; i < nSize; i++) {
      LossRateMethod aMethod = (LossRateMethod)pMethods.get(i);
      

      int nOrder = getNaturalOrder(aMethod);
      boolean bFound = false;
      for (int j = 0; j < aMethodsArrayList.size(); j++) {
        int nCurOrder = getNaturalOrder((LossRateMethod)aMethodsArrayList.get(j));
        if (nOrder < nCurOrder) {
          aMethodsArrayList.add(j, aMethod);
          bFound = true;
          break;
        }
      }
      // No placed element ranks higher, so the element goes at the end.
      if (!bFound) {
        aMethodsArrayList.add(aMethod);
      }
    }
    
    return aMethodsArrayList;
  }
  
  @Override
  public ComputationMethodCategory category()
  {
    return ComputationMethodCategory.LOSS_RATE;
  }
  
  /**
   * Hands the key and interval count to the class for the method. LOSS_RATE_NONE yields null,
   * UNSPECIFIED_LOSS_RATE reaches default and throws IllegalArgumentException, and a null method
   * throws NullPointerException at the switch.
   */
  public static Parameter2 getMethodParameter(LossRateMethod pMethod, String pKey, int pNumIntervals)
  {
    Parameter2 param = null;
    switch (pMethod)
    {
    case DEFICIT_CONSTANT: 
      param = DeficitConstantLossRate.createParameter(pKey, pNumIntervals);
      break;
    
    case EXPONENTIAL: 
      param = ExponentialLoss.findParameter(pKey, pNumIntervals);
      break;
    
    case GREEN_AMPT: 
      param = GreenAmptLossRate.createParameter(pKey, pNumIntervals);
      break;
    
    case GRIDDED_DEFICIT_CONSTANT: 
      param = GriddedDeficitConstantConfig.createParameter(pKey, pNumIntervals);
      break;
    
    case GRIDDED_GREEN_AMPT: 
      param = GriddedGreenAmpt.getMethodParameter(pKey, pNumIntervals);
      break;
    
    case GRIDDED_SCS_LOSS: 
      param = GriddedScsLossRate.createParameter(pKey, pNumIntervals);
      break;
    
    case GRIDDED_SOIL_MOISTURE_ACCOUNT: 
      param = GriddedSoilMoistureLossRate.findParameter(pKey, pNumIntervals);
      break;
    
    case INITIAL_CONSTANT: 
      param = InitialConstantState.findParameter(pKey, pNumIntervals);
      break;
    
    case LOSS_RATE_NONE: 
      param = null;
      break;
    
    case SCS_LOSS: 
      param = ScsLoss.getParameter(pKey, pNumIntervals);
      break;
    
    case SOIL_MOISTURE_ACCOUNT: 
      param = SoilMoistureAccount2.createParam(pKey, pNumIntervals);
      break;
    
    case SMITH_PARLANGE: 
      param = SmithParlangeLossRate.createParameter(pKey, pNumIntervals);
      break;
    default: 
      throw new IllegalArgumentException("method = " + pMethod.toString());
    }
    
    return param;
  }
}
