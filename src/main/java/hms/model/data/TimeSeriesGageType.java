/*
 * Lists the kinds of time-series gage, each carrying a display name. fromString maps display names
 * back to constants, and getEquivalentCompType maps each gage kind to its ChangeFlags value.
 */
package hms.model.data;

import hms.ChangeFlags;

public enum TimeSeriesGageType implements DataObject {
        UNKNOWN ("Unknown"),
        AIR_PRESSURE ("Air Pressure"),
        ALTITUDE ("Altitude"),
        CONCENTRATION ("Concentration"),
        CROP_COEFFICIENT ("Crop Coefficient"),
        ET_GAGE ("Evapotranspiration"),
        FLOW_GAGE ("Flow"),
        HUMIDITY ("Humidity"),
        PERCENT ("Percent"),
        PRECIP_GAGE ("Precipitation"),
        SEDIMENT_LOAD ("Sediment Load"),
        SOLAR_RADIATION ("Solar Radiation"),
        STAGE_GAGE ("Stage"),
        SUNSHINE_HOURS ("Sunshine Hours"),
        SWE_GAGE ("Snow Water Equivalent"),
        TEMPERATURE_GAGE ("Temperature"),
        WINDSPEED ("Windspeed");

        private String displayName;

        TimeSeriesGageType (String name) {
          displayName = name;
        }

        /**
         * Every constant reports data type 0.
         */
        public int dataType() {
          return 0;
        }

        public String toString() {
          return displayName;
        }

        /**
         * Matches the display name, not the constant name, ignoring case: "snow water equivalent"
         * gives SWE_GAGE, while "SWE_GAGE" or null gives UNKNOWN.
         */
        public static TimeSeriesGageType fromString(String strVal) {
          TimeSeriesGageType[] values = TimeSeriesGageType.values();
          for (int cnt=0; cnt < values.length; cnt ++) {
            if (values[cnt].toString().equalsIgnoreCase(strVal))
                    return values[cnt];
          }
          return UNKNOWN;
        }

        public static ChangeFlags getEquivalentCompType(TimeSeriesGageType tsgt) {
          ChangeFlags rtnft = ChangeFlags.DEFAULT;
          // UNKNOWN falls to the default branch and throws, and a null argument throws
          // NullPointerException; the initial DEFAULT is replaced on every path that returns.
          switch (tsgt) {
    	    	case AIR_PRESSURE: rtnft = ChangeFlags.AIR_PRESSURE_GAGE; break;
    	    	case ALTITUDE: rtnft = ChangeFlags.ALTITUDE_GAGE; break;
    	    	case CONCENTRATION: rtnft = ChangeFlags.CONCENTRATION_GAGE; break;
    	    	case CROP_COEFFICIENT: rtnft = ChangeFlags.CROP_COEFFICIENT_GAGE; break;
    	    	case ET_GAGE: rtnft = ChangeFlags.ET_GAGE; break;
    	    	case FLOW_GAGE: rtnft = ChangeFlags.FLOW_GAGE; break;
    	    	case HUMIDITY: rtnft = ChangeFlags.HUMIDITY_GAGE; break;
    	    	case PERCENT: rtnft = ChangeFlags.PERCENT_GAGE; break;
    	    	case PRECIP_GAGE: rtnft = ChangeFlags.PRECIP_GAGE; break;
    	    	case SEDIMENT_LOAD: rtnft = ChangeFlags.SEDIMENT_LOAD_GAGE; break;
    	    	case SOLAR_RADIATION: rtnft = ChangeFlags.SOLAR_RADIATION_GAGE; break;
    	    	case STAGE_GAGE: rtnft = ChangeFlags.STAGE_GAGE; break;
    	    	case SUNSHINE_HOURS: rtnft = ChangeFlags.SUNSHINE_HOURS_GAGE; break;
    	    	case SWE_GAGE: rtnft = ChangeFlags.SWE_GAGE; break;
    	    	case TEMPERATURE_GAGE: rtnft = ChangeFlags.TEMPERATURE_GAGE; break;
    	    	case WINDSPEED: rtnft = ChangeFlags.WINDSPEED_GAGE; break;
    	    	default: throw new IllegalArgumentException("Unknown TimeSeriesGageType in getEquivalentCompType: "+tsgt);
          }
          return rtnft;
        }
}
