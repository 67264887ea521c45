/*
 * Lists the groundwater transform choices. fromString matches the fixed label case-insensitively
 * and falls back to UNSPECIFIED, while display text comes from the message key rather than the
 * label.
 */
package hms.model.basin.baseflow;

import hms.Messages;

public enum SmaGroundwaterTransformMethod
{
  SMA_GW_RESERVOIR("SMA Linear Reservoir", ""),
  UNSPECIFIED("Unspecified", "UnspecifiedGroundwaterTransformKey");

  private String label;

  private String displayKey;

  private SmaGroundwaterTransformMethod(String str, String key) {
    this.label = str;
    this.displayKey = key;
  }

  public String getDisplayString() {
    return Messages.getString(this.displayKey);
  }

  @Override
  public String toString() {
    return this.label;
  }

  public static SmaGroundwaterTransformMethod fromString(String aStr)
  {
    SmaGroundwaterTransformMethod[] methods = values();
    for (int i = 0; i < methods.length; i++)
    {
      if (methods[i].toString().equalsIgnoreCase(aStr)) {
        return methods[i];
      }
    }
    return UNSPECIFIED;
  }
}
