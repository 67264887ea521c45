/*
 * Enumerates data-source kinds, each constant pairing a fixed internal name, returned by toString
 * and matched by fromInternalString, with a message key that Messages turns into displayed text.
 * Both lookups scan values() in declaration order, compare case-insensitively and fall back to
 * UNSPECIFIED when nothing matches. getDisplayStrings supplies the sorted choices whose text
 * fromDisplayString maps back to a constant.
 */
package hms.model.data;

import hms.Messages;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Vector;

public enum DataSourceType
{
  //elements
  MANUAL_ENTRY("Manual Entry", "Gage_EntryType_Manual"),
  EXTERNAL_DSS("External DSS", "Gage_EntryType_External"),
  MODIFIABLE_DSS("Modifiable DSS", "Gage_EntryType_Modifiable"),
  UNSPECIFIED("Unspecified", "");

  //members
  private String internalName;
  private String displayKey;

  //methods
  private DataSourceType(String internalName, String displayKey)
  {
    this.internalName = internalName;
    this.displayKey = displayKey;
  }

  //domain methods
  public String getDisplayString()
  {
    // Resolved on every call, so the text follows whatever Messages returns at that moment rather
    // than a value fixed when the enum loads.
    return Messages.getString(displayKey);
  }

  //JavaBean methods
  public String toString()
  {
    return internalName;
  }
  
  //static methods
  public static DataSourceType fromInternalString(String name)
  {
    DataSourceType[] optimizables = DataSourceType.values();
    for (int i = 0; i < optimizables.length; i++)
    {
      if (optimizables[i].toString().equalsIgnoreCase(name))
      {
        return optimizables[i];
      }
    }
    // Unknown names end here, and so does null, since equalsIgnoreCase never matches null.
    return UNSPECIFIED;
  }
  
  //static methods
  public static Vector getDisplayStrings()
  {
    Vector<String> displayStrings = new Vector<String>(DataSourceType.values().length);
    // Unspecified is left out of the display list
    EnumSet set = EnumSet.complementOf(EnumSet.of(UNSPECIFIED));
    for (Iterator i = set.iterator(); i.hasNext();)
    {
      DataSourceType type = (DataSourceType) i.next();
      displayStrings.add(type.getDisplayString());
    }
    Collections.sort(displayStrings, DataUtil.getNameComparator());
    return displayStrings;
  }

  public static DataSourceType fromDisplayString(String name)
  {
    DataSourceType[] optimizables = DataSourceType.values();
    for (int i = 0; i < optimizables.length; i++)
    {
      if (optimizables[i].getDisplayString().equalsIgnoreCase(name))
      {
        return optimizables[i];
      }
    }
    return UNSPECIFIED;
  }
}
