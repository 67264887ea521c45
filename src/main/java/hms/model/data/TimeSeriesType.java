/*
 * Combines a TimeSeriesTypeEnum with a modifier, starting at UNMODIFIED, and a display text.
 * Instances come from static factories or the copy constructor, and the modifier and text can be
 * changed afterwards. Equality and hashing use all three fields. A name lookup searches the
 * common, snow, sediment and water-quality type lists in that order.
 */
package hms.model.data;


import java.text.Collator;
import java.util.List;

public final class TimeSeriesType {
    private TimeSeriesTypeEnum typeEnum;
    private TimeSeriesTypeModifierEnum modifierEnum;
    private String displayText;

    /**
     * Display text starts empty; the name lookup sets it right after construction.
     */
    private TimeSeriesType(TimeSeriesTypeEnum tte) {
    	typeEnum = tte;
    	modifierEnum = TimeSeriesTypeModifierEnum.UNMODIFIED;
    	displayText = "";
    }

    private TimeSeriesType(TimeSeriesTypeEnum tte, String dispText) {
    	typeEnum = tte;
    	modifierEnum = TimeSeriesTypeModifierEnum.UNMODIFIED;
    	displayText = dispText;
    }

    public TimeSeriesType(TimeSeriesType tse) {
    	typeEnum = tse.typeEnum;
    	modifierEnum = tse.modifierEnum;
    	displayText = tse.displayText;
    }


    public static TimeSeriesType getTimeSeriesType(TimeSeriesTypeEnum tte) {
      return new TimeSeriesType(tte, tte.defaultDisplayString());
    }

    public static TimeSeriesType getTimeSeriesType(TimeSeriesTypeEnum tte, String dispStr) {
      // A null or empty display string falls back to the enum's default text.
      if (( dispStr == null ) || ( dispStr.length() < 1))
        dispStr = tte.defaultDisplayString();
      return new TimeSeriesType(tte, dispStr);
    }
    
    /**
     * Compares the name with the application collator against each type's default display string;
     * the first list with a match wins and null is returned when none does. The modifier is not
     * parsed from the name and stays UNMODIFIED.
     */
    public static TimeSeriesType getTimeSeriesType(String name) {
      TimeSeriesType rtnVal = null;
      Collator collator = AppConfig.getNameComparator();
      List timeSeriesTypes = TimeSeriesTypeEnum.getCommonTypes();
      for (int i= 0; i < timeSeriesTypes.size(); i++) {
    	if (collator.equals(name, ((TimeSeriesTypeEnum)timeSeriesTypes.get(i)).defaultDisplayString())) {
          rtnVal = new TimeSeriesType((TimeSeriesTypeEnum)timeSeriesTypes.get(i));
          rtnVal.setDisplayString(((TimeSeriesTypeEnum)timeSeriesTypes.get(i)).defaultDisplayString());
          break;
    	}
      }
      if (rtnVal == null) {
    	timeSeriesTypes = TimeSeriesTypeEnum.getSnowTypes();
        for (int i= 0; i < timeSeriesTypes.size(); i++) {
          if (collator.equals(name, ((TimeSeriesTypeEnum)timeSeriesTypes.get(i)).defaultDisplayString())) {
            rtnVal = new TimeSeriesType((TimeSeriesTypeEnum)timeSeriesTypes.get(i));
            rtnVal.setDisplayString(((TimeSeriesTypeEnum)timeSeriesTypes.get(i)).defaultDisplayString());
            break;
          }
        }
      }
      if (rtnVal == null) {
    	timeSeriesTypes = TimeSeriesTypeEnum.getSedimentTypes();
        for (int i= 0; i < timeSeriesTypes.size(); i++) {
          if (collator.equals(name, ((TimeSeriesTypeEnum)timeSeriesTypes.get(i)).defaultDisplayString())) {
            rtnVal = new TimeSeriesType((TimeSeriesTypeEnum)timeSeriesTypes.get(i));
            rtnVal.setDisplayString(((TimeSeriesTypeEnum)timeSeriesTypes.get(i)).defaultDisplayString());
            break;
          }
        }
      }
      if (rtnVal == null) {
    	timeSeriesTypes = TimeSeriesTypeEnum.getWaterQualityTypes();
        for (int i= 0; i < timeSeriesTypes.size(); i++) {
          if (collator.equals(name, ((TimeSeriesTypeEnum)timeSeriesTypes.get(i)).defaultDisplayString())) {
            rtnVal = new TimeSeriesType((TimeSeriesTypeEnum)timeSeriesTypes.get(i));
            rtnVal.setDisplayString(((TimeSeriesTypeEnum)timeSeriesTypes.get(i)).defaultDisplayString());
            break;
          }
        }
      }      
      return rtnVal;
    }

    public TimeSeriesTypeEnum getTypeEnum() {
      return typeEnum;
    }
    
    public TimeSeriesTypeModifierEnum getModifierEnum() {
      return modifierEnum;
    }

    public void setTypeModifier(TimeSeriesTypeModifierEnum modifier) {
      modifierEnum = modifier;
    }


    public String displayString() {
      return displayText;
    }

    public void setDisplayString(String displayString) {
      displayText = displayString;
    }

    public boolean equals(Object obj) {
      if (obj == null)
      	return false;
      else if (obj instanceof TimeSeriesType) {
      	TimeSeriesType tst = (TimeSeriesType) obj;
        // Display text is compared exactly and case-sensitively, unlike the collator-based lookup,
        // so the same enum with different texts is unequal.
        if ((typeEnum == tst.typeEnum) && (modifierEnum == tst.modifierEnum) && (displayText.compareTo(tst.displayString()) == 0))
      	  return true;
        else
          return false;
      }
      else
        return false;
    }

    /**
     * Combines the same three fields as equals, keeping equal instances' hashes equal.
     */
    public int hashCode() {
      int result = 17;
      result = 31 * result + getTypeEnum().hashCode();
      result = 31 * result + getModifierEnum().hashCode();
      result = 31 * result + displayString().hashCode();
      return result;
    }

    public String toString() {
      // Empty when built by the single-argument constructor with no later setDisplayString.
      return displayString();
    }
}
