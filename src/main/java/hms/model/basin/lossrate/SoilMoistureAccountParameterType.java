/*
 * Enumerates the soil moisture accounting parameters for the soil store and two groundwater
 * stores, each with a message key for display text and a natural order index. UNDEFINED at -1 is
 * the lookup fallback. Each constant caches a space-free copy of its name, which
 * fromNoBlanksString matches to turn stored text back into a constant. method() ties every
 * constant to the soil moisture account method.
 */
package hms.model.basin.lossrate;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.StringUtil;

public enum SoilMoistureAccountParameterType
  implements ParameterType
{
  /**
   * Natural order indices group by store: soil parameters use the 10s, groundwater 1 the 20s,
   * groundwater 2 the 30s, and percent impervious takes 40. Within a group each value is even and
   * its scale factor one higher, e.g. soil tension capacity 14 and 15, groundwater 2 routing
   * coefficient 34 and 35. No constant takes indices below 10, 28 to 29 or 38 to 39.
   */
  SOIL_INITIAL_STORAGE("Initial Soil Storage Percent", "SMAInitialSoilStorageKey", 10), 
  SOIL_INITIAL_STORAGE_SF("Initial Soil Storage Scale Factor", "SMAInitialSoilStorage_SFKey", 11), 
  GW1_INITIAL_STORAGE("Initial Gw1 Storage Percent", "SMAInitialGw1StorageKey", 20), 
  GW1_INITIAL_STORAGE_SF("Initial Gw1 Storage Scale Factor", "SMAInitialGw1Storage_SFKey", 21), 
  GW2_INITIAL_STORAGE("Initial Gw2 Storage Percent", "SMAInitialGw2StorageKey", 30), 
  GW2_INITIAL_STORAGE_SF("Initial Gw2 Storage Scale Factor", "SMAInitialGw2Storage_SFKey", 31), 
  SOIL_INFILTRATION_RATE("Soil Maximum Infiltration", "SMASoilInfiltrationRateKey", 16), 
  SOIL_INFILTRATION_RATE_SF("Soil Maximum Infiltration Scale Factor", "SMASoilInfiltrationRate_SFKey", 17), 
  SOIL_STORAGE_CAPACITY("Soil Storage Capacity", "SMASoilStorageKey", 12), SOIL_STORAGE_CAPACITY_SF("Soil Capacity Scale Factor", "SMASoilStorage_SFKey", 13), 
  SOIL_TENSION_CAPACITY("Soil Tension Capacity", "SMASoilTensionStorageKey", 14), SOIL_TENSION_CAPACITY_SF("Soil Tension Capacity Scale Factor", "SMASoilTensionStorage_SFKey", 15), 
  SOIL_PERC_RATE("Soil Maximum Percolation", "SMASoilPercRateKey", 18), 
  SOIL_PERC_RATE_SF("Soil Maximum Percolation Scale Factor", "SMASoilPercRate_SFKey", 19), 
  GW1_STORAGE_CAPACITY("Groundwater 1 Storage Capacity", "SMAGw1StorageKey", 22), GW1_STORAGE_CAPACITY_SF("Groundwater 1 Storage Capacity Scale Factor", "SMAGw1Storage_SFKey", 23), 
  GW1_ROUTE_COEFF("Groundwater 1 Routing Coefficient", "SMAGw1RouteCoeffKey", 24), GW1_ROUTE_COEFF_SF("Groundwater 1 Routing Coefficient Scale Factor", "SMAGw1RouteCoeff_SFKey", 25), 
  GW1_PERC_RATE("Groundwater 1 Maximum Percolation", "SMAGw1PercRateKey", 26), GW1_PERC_RATE_SF("Groundwater 1 Maximum Percolation Scale Factor", "SMAGw1PercRate_SFKey", 27), 
  GW2_STORAGE_CAPACITY("Groundwater 2 Storage Capacity", "SMAGw2StorageKey", 32), GW2_STORAGE_CAPACITY_SF("Groundwater 2 Storage Capacity Scale Factor", "SMAGw2Storage_SFKey", 33), 
  GW2_ROUTE_COEFF("Groundwater 2 Routing Coefficient", "SMAGw2RouteCoeffKey", 34), GW2_ROUTE_COEFF_SF("Groundwater 2 Routing Coefficient Saclae Factor", "SMAGw2RouteCoeff_SFKey", 35), 
  GW2_PERC_RATE("Groundwater 2 Maximum Percolation", "SMAGw2PercRateKey", 36), GW2_PERC_RATE_SF("Groundwater 2 Maximum Percolation Scale Factor", "SMAGw2PercRate_SFKey", 37), 
  PERCENT_IMPERVIOUS("Percent Impervious Area", "SMAPercentImperviousKey", 40), 
  UNDEFINED("Undefined", "UndefinedParameterKey", -1);
  
  private String internalName;
  private String noBlanks;
  private String key;
  private int naturalOrder;
  
  private SoilMoistureAccountParameterType(String internalName, String key, int naturalOrder)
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
    String str = withMethodName ? Messages.getString("LSM_Name") + " - " : "";
    
    return str.concat(Messages.getString(key));
  }
  
  @Override
  public ComputationMethod method()
  {
    return LossRateMethod.SOIL_MOISTURE_ACCOUNT;
  }
  
  /**
   * Each internal name is matched exactly as it is spelled, apart from case and blanks; an unknown
   * or null name yields UNDEFINED.
   */
  public static SoilMoistureAccountParameterType fromNoBlanksString(String name)
  {
    SoilMoistureAccountParameterType[] types;
    int j = (types = values()).length;
    for (int i = 0; i < j; i++)
    {
      SoilMoistureAccountParameterType type = types[i];
      if (type.noBlanksName().equalsIgnoreCase(name)) {
        return type;
      }
    }
    return UNDEFINED;
  }
}
