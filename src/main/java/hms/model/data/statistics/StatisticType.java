package hms.model.data.statistics;

import hms.Messages;

/**
 * Models different types of Statistical Model Data. 
 */
public enum StatisticType
{
    /**
     * Minimum Inflow.
     */
    INFLOW_MINIMUM("Inflow Minimum", "STAT_InflowMinimum_Label"),
    /**
     * Time when time of Inflow Minimum occurs.
     */
    INFLOW_MINIMUM_TIME("Inflow Minimum Time", "STAT_InflowMinimumTime_Label"),
    /**
     * Maximum Inflow.
     */
    INFLOW_MAXIMUM("Inflow Maximum", "STAT_InflowMaximum_Label"),
    /**
     * Time when Inflow Maximum occurs.
     */
    INFLOW_MAXIMUM_TIME("Inflow Maximum Time", "STAT_InflowMaximumTime_Label"),
    /**
     * Volume of Inflow.
     */
    INFLOW_VOLUME("Inflow Volume", "STAT_InflowVolume_Label"),
    /**
     * Volume of Inflow as a depth.
     */
    INFLOW_DEPTH("Inflow Depth", "STAT_inflowDepth_Label"),
    /**
     * Minimum Outflow.
     */
    OUTFLOW_MINIMUM("Outflow Minimum", "STAT_OutflowMinimum_Label"),
    /**
     * Time when Outflow Minimum occurs.
     */
    OUTFLOW_MINIMUM_TIME("Outflow Minimum Time", "STAT_OutflowMinimumTime_Label"),
    /**
     * Maximum Outflow.
     */
    OUTFLOW_MAXIMUM("Outflow Maximum", "STAT_OutflowMaximum_Label"),
    /**
     * Time when Outflow Maximum occurs.
     */
    OUTFLOW_MAXIMUM_TIME("Outflow Maximum Time", "STAT_OutflowMaximumTime_Label"),
    /**
     * Volume of Outflow.
     */
    OUTFLOW_VOLUME("Outflow Volume", "STAT_OutflowVolume_Label"),
    /**
     * Volume of Outflow as a depth.
     */
    OUTFLOW_DEPTH("Outflow Depth", "STAT_OutflowDepth_Label"),
    /**
     * Diversion Flow Minimum in cfs or cms
     * Minimum Flow.
     */
    DIVERSIONFLOW_MINIMUM("Diversion Flow Minimum", "STAT_DiversionFlowMinimum_Label"),
    /**
     * Time when Flow Minimum occurs.
     */
    DIVERSIONFLOW_MINIMUM_TIME("Diversion Flow Minimum Time", "STAT_DiversionFlowMinimumTime_Label"),
    /**
     * Maximum Flow in cfs or cms
     * Maximum Flow.
     */
    DIVERSIONFLOW_MAXIMUM("Diversion Flow Maximum", "STAT_DiversionFlowMaximum_Label"),
    /**
     * Time when Flow Maximum occurs.
     */
    DIVERSIONFLOW_MAXIMUM_TIME("Diversion Flow Maximum Time", "STAT_DiversionFlowMaximumTime_Label"),
    /**
     * Volume of Flow in acft or cmt.
     */
    DIVERSIONFLOW_VOLUME("Diversion Flow Volume", "STAT_DiversionFlowVolume_Label"),
    /**
     * Volume of Flow in inches or mm.
     */
    DIVERSIONFLOW_DEPTH("Diversion Flow Depth", "STAT_DiversionFlowDepth_Label"),
    /**
     * Minimum Direct Flow.
     */
    DIRECTFLOW_MINIMUM("Direct Flow Minimum", "STAT_DirectFlowMinimum_Label"),
    /**
     * Time when Flow Minimum occurs.
     */
    DIRECTFLOW_MINIMUM_TIME("Direct Flow Minimum Time", "STAT_DirectFlowMinimumTime_Label"),
    /**
     * Maximum Direct Flow.
     */
    DIRECTFLOW_MAXIMUM("Direct Flow Maximum", "STAT_DirectFlowMaximum_Label"),
    /**
     * Time when Flow Maximum occurs.
     */
    DIRECTFLOW_MAXIMUM_TIME("Direct Flow Maximum Time", "STAT_DirectFlowMaximumTime_Label"),
    /**
     * Volume of Flow.
     */
    DIRECTFLOW_VOLUME("Direct Flow Volume", "STAT_DirectFlowVolume_Label"),
    /**
     * Volume of Flow as a depth.
     */
    DIRECTFLOW_DEPTH("Direct Flow Depth", "STAT_DirectFlowDepth_Label"),
    /**
     * Minimum Baseflow.
     */
    BASEFLOW_MINIMUM("Baseflow Minimum", "STAT_BaseflowMinimum_Label"),
    /**
     * Time when Minimum Baseflow occurs.
     */
    BASEFLOW_MINIMUM_TIME("Baseflow Minimum Time", "STAT_BaseflowMinimumTime_Label"),
    /**
     * Maximum Baseflow.
     */
    BASEFLOW_MAXIMUM("Baseflow Maximum", "STAT_BaseflowMaximum_Label"),
    /**
     * Time when Maximum Baseflow occurs.
     */
    BASEFLOW_MAXIMUM_TIME("Baseflow Maximum Time", "STAT_BaseflowMaximumTime_Label"),
    /**
     * Volume of Baseflow.
     */
    BASEFLOW_VOLUME("Baseflow Volume", "STAT_BaseflowVolume_Label"),
    /**
     * Volume of Baseflow as a depth.
     */
    BASEFLOW_DEPTH("Baseflow Depth", "STAT_BaseflowDepth_Label"),
    /**
     * Pool Elevation Minimum in feet or meters.
     * Minimum Pool Elevation.
     */
    POOL_ELEVATION_MINIMUM("Pool Elevation Minimum", "STAT_PoolElevationMinimum_Label"),
    /**
     * Time when Pool Elevation Minimum occurs.
     */
    POOL_ELEVATION_MINIMUM_TIME("Pool Elevation Minimum Time", "STAT_PoolElevationMinimumTime_Label"),
    /**
     * Maximum Pool  Elevation in feet or meters.
     * Maximum Pool Elevation.
     */
    POOL_ELEVATION_MAXIMUM("Pool Elevation Maximum", "STAT_PoolElevationMaximum_Label"),
    /**
     * Time when Pool Elevation Maximum occurs.
     */
    POOL_ELEVATION_MAXIMUM_TIME("Pool Elevation Maximum Time", "STAT_PoolElevationMaximumTime_Label"),
    /**
     * Observed Pool Elevation Minimum in feet or meters.
     * Observed Minimum Pool Elevation.
     */
    OBSERVED_POOL_ELEVATION_MINIMUM("Observed Pool Elevation Minimum", "STAT_ObservedPoolElevationMinimum_Label"),
    /**
     * Time when Observed Pool Elevation Minimum occurs.
     */
    OBSERVED_POOL_ELEVATION_MINIMUM_TIME("Observed Pool Elevation Minimum Time", "STAT_ObservedPoolElevationMinimumTime_Label"),
    /**
     * Observed  Pool Elevation Maximum in feet or meters.
     * Observed Maximum Pool Elevation.
     */
    OBSERVED_POOL_ELEVATION_MAXIMUM("Observed Pool Elevation Maximum", "STAT_ObservedPoolElevationMaximum_Label"),
    /**
     * Time when Observed Pool Elevation Maximum occurs.
     */
    OBSERVED_POOL_ELEVATION_MAXIMUM_TIME("Observed Pool Elevation Maximum Time", "STAT_ObservedPoolElevationMaximumTime_Label"),
    /**
     * Storage Minimum in acft or cmt.
     * Minimum Storage.
     */
    STORAGE_MINIMUM("Storage Minimum", "STAT_StorageMinimum_Label"),
    /**
     * Time when Storage Minimum occurs.
     */
    STORAGE_MINIMUM_TIME("Storage Minimum Time", "STAT_StorageMinimumTime_Label"),
    /**
     * Maximum Storage in acft or cmt.
     * Maximum Storage.
     */
    STORAGE_MAXIMUM("Storage Maximum", "STAT_StorageMaximum_Label"),
    /**
     * Time when Stoarge Maximum occurs.
     */
    STORAGE_MAXIMUM_TIME("Storage Maximum Time", "STAT_StorageMaximumTime_Label"),
    /**
     * Minimum Stage.
     */
    STAGE_MINIMUM("Stage Minimum", "STAT_StageMinimum_Label"),
    /**
     * Time when Stage Minimum occurs.
     */
    STAGE_MINIMUM_TIME("Stage Minimum Time", "STAT_StageMinimumTime_Label"),
    /**
     * Maximum Stage.
     */
    STAGE_MAXIMUM("Stage Maximum", "STAT_StageMaximum_Label"),
    /**
     * Time when Stage Maximum occurs.
     */
    STAGE_MAXIMUM_TIME("Stage Maximum Time", "STAT_StageMaximumTime_Label"),
    /**
     * Observed Minimum Stage.
     */
    OBSERVED_STAGE_MINIMUM("Observed Stage Minimum", "STAT_ObservedStageMinimum_Label"),
    /**
     * Time when Observed Stage Minimum occurs.
     */
    OBSERVED_STAGE_MINIMUM_TIME("Observed Stage Minimum Time", "STAT_ObservedStageMinimumTime_Label"),
    /**
     * Observed Maximum Stage.
     */
    OBSERVED_STAGE_MAXIMUM("Observed Stage Maximum", "STAT_ObservedStageMaximum_Label"),
    /**
     * Time when Observed Stage Maximum occurs.
     */
    OBSERVED_STAGE_MAXIMUM_TIME("Observed Stage Maximum Time", "STAT_ObservedStageMaximumTime_Label"),
    /**
     * Maximum Precipitation.
     */
    PRECIPITATION_MAXIMUM("Precipitation Maximum", "STAT_PrecipitationMaximum_Label"),
    /**
     * Time when Precipitation Maximum occurs.
     */
    PRECIPITATION_MAXIMUM_TIME("Precipitation Maximum Time", "STAT_PrecipitationMaximumTime_Label"),
    /**
     * Precipitation Total.
     */
    PRECIPITATION_TOTAL("Precipitation Total", "STAT_PrecipitationTotal_Label"),
    /**
     * Precipitation Volume.
     */
    PRECIPITATION_VOLUME("Precipitation Volume", "STAT_PrecipitationVolume_Label"),
    /**
     * Maximum Loss.
     */
    LOSS_MAXIMUM("Loss Maximum", "STAT_LossMaximum_Label"),
    /**
     * Time when Loss Maximum occurs.
     */
    LOSS_MAXIMUM_TIME("Loss Maximum Time", "STAT_LossMaximumTime_Label"),
    /**
     * Loss Total.
     */
    LOSS_TOTAL("Loss Total", "STAT_LossTotal_Label"),
    /**
     * Loss Volume.
     */
    LOSS_VOLUME("Loss Volume", "STAT_LossVolume_Label"),
    /**
     * Maximum Excess.
     */
    EXCESS_MAXIMUM("Excess Maximum", "STAT_ExcessMaximum_Label"),
    /**
     * Time when Excess Maximum occurs.
     */
    EXCESS_MAXIMUM_TIME("Excess Maximum Time", "STAT_ExcessMaximumTime_Label"),
    /**
     * Excess Total.
     */
    EXCESS_TOTAL("Excess Total", "STAT_ExcessTotal_Label"),
    /**
     * Excess Volume.
     */
    EXCESS_VOLUME("Excess Volume", "STAT_ExcessVolume_Label"),
    /**
     * Minimum Observed Flow.
     */
    OBSERVED_FLOW_MINIMUM("Observed Flow Minimum", "STAT_ObservedFlowMinimum_Label"),
    /**
     * Time when Observed Flow Minimum occurs.
     */
    OBSERVED_FLOW_MINIMUM_TIME("Observed Flow Minimum Time", "STAT_ObservedFlowMinimumTime_Label"),
    /**
     * Maximum Observed Flow.
     */
    OBSERVED_FLOW_MAXIMUM("Observed Flow Maximum", "STAT_ObservedFlowMaximum_Label"),
    /**
     * Time when Observed Flow Maximum occurs.
     */
    OBSERVED_FLOW_MAXIMUM_TIME("Observed Flow Maximum Time", "STAT_ObservedFlowMaximumTime_Label"),
    /**
     * Volume of Observed Flow.
     */
    OBSERVED_FLOW_VOLUME("Observed Flow Volume", "STAT_ObservedFlowVolume_Label"),
    /**
     * Volume of  Observed Flow as a depth.
     */
    OBSERVED_FLOW_DEPTH("Observed Flow Depth", "STAT_ObservedFlowDepth_Label");

    /**
     * Plain English name given to the constructor, returned by toString and matched by fromString.
     */
    private String displayName;

    /**
     * Key passed to Messages to look up the localized label. Keys are not uniform in case;
     * INFLOW_DEPTH uses a lowercase "inflow".
     */
    private String labelKey; 

    /**
     * The first argument is the fixed name and the second is the message key. Neither is checked
     * for null or for duplicates.
     */
    private StatisticType(String name, String label) {
        displayName = name;
        labelKey  = label;
    }

    /**
     * Looks the label up through Messages each time, so the result follows the current message
     * bundle and locale rather than displayName.
     */
    public String getDisplayString(){
        return Messages.getString(this.labelKey);
    }

    /**
     * Reverse of getDisplayString, ignoring case. Scans in declaration order and returns the first
     * match, so if two keys resolved to the same label the earlier constant would win. Returns
     * null when no label matches, including for null text.
     */
    public static StatisticType fromDisplayString(String text){
        StatisticType[] values = StatisticType.values();
        for (int i = 0; i< values.length; i++){
            if (values[i].getDisplayString().equalsIgnoreCase(text)){
                return values[i];
            }
        }
        return null;
    }

    /**
     * Returns the fixed English name, not the localized label. fromString depends on this pairing,
     * so changing it would break lookups by name.
     */
    @Override
    public String toString()
    {
        return displayName;
    }

    /**
     * Reverse of toString, ignoring case. It is a linear scan, and null or unknown text returns
     * null rather than throwing as valueOf would. It matches the display name such as "Inflow
     * Minimum", not the constant name INFLOW_MINIMUM.
     */
    public static StatisticType fromString(String text)
    {
        StatisticType[] values = StatisticType.values();
        for (int i = 0; i< values.length; i++){
            if (values[i].toString().equalsIgnoreCase(text)){
                return values[i];
            }
        }
        return null;

    }
}
