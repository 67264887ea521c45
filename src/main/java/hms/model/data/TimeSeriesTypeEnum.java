/*
 * Lists the kinds of time series the model knows about and gives each one two labels: a fixed
 * English label and a localized label read from Messages when the enum class is initialized.
 * toString returns the English label. fromString and fromDisplayString turn either label back into
 * a constant by scanning every constant in declaration order without regard to case, and they fall
 * back to UNKNOWN when nothing matches. Four static getters build fixed groups of constants
 * (common, snow, sediment and water quality) on their first call and keep them in static fields,
 * so later calls return the same list objects. UNKNOWN is in none of the groups.
 */
package hms.model.data;

import hms.Messages;

import java.util.ArrayList;
import java.util.List;

/**
 * Each constant carries two labels. The first constructor argument is the English label, which
 * toString returns and fromString matches. The second is the localized label from Messages, which
 * defaultDisplayString returns and fromDisplayString matches. Because toString is overridden,
 * name() and valueOf still use the Java identifier: valueOf("AIR_TEMPERATURE") finds the constant,
 * while fromString needs "Air Temperature".
 */
public enum TimeSeriesTypeEnum
{
                   /**
                    * Each Messages.getString call in this list runs once, while the enum class is
                    * initialized, so the localized labels are fixed from then on. If any of these
                    * calls throws, the class fails to initialize and no constant can be used.
                    * Declaration order matters: both lookup methods scan values() in this order
                    * and stop at the first hit, so when two constants share a label in either
                    * column (ignoring case), the one declared earlier always wins.
                    */
                   AIR_TEMPERATURE(                "Air Temperature",                      Messages.getString("PE3_D_AirTemperature")),
                   ALBEDO(                         "Albedo",                               Messages.getString("PE3_D_Albedo")),
                   AUXILIARY_FLOW(                 "Auxiliary Flow",                       Messages.getString("PE3_D_AuxiliaryFlow")),
                   BASEFLOW(                       "Baseflow",                             Messages.getString("PE3_D_Baseflow")),
                   CHANNEL_LOSS(                   "Channel Loss",                         Messages.getString("PE3_D_ChannelLoss")),
                   COLD_CONTENT(                   "Cold Content",                         Messages.getString("PE3_D_ColdContent")),
                   COLD_CONTENT_ATI(               "Cold Content ATI",                     Messages.getString("PE3_D_ColdContentATI")),
                   COMBINED_INFLOW(                "Combined Inflow",                      Messages.getString("PE3_D_CombinedInflow")),
                   CUMULATIVE_PRECIP(              "Cumulative Precip",                    Messages.getString("PE3_D_CumulativePrecip")),
                   CUMULATIVE_LOSS(                "Cumulative Loss",                      Messages.getString("PE3_D_CumulativeLoss")),
                   CUMULATIVE_EXCESS(              "Cumulative Excess",                    Messages.getString("PE3_D_CumulativeExcess")),
                   CUMULATIVE_LWASS(               "Cumulative LWASS",                     Messages.getString("PE3_D_CumulativeLWASS")),
                   DIRECT_RUNOFF(                  "Direct Runoff",                        Messages.getString("PE3_D_DirectRunoff")),
                   DIVERTED_FLOW(                  "Diverted Flow",                        Messages.getString("PE3_D_DivertedFlow")),
                   INCREMENTAL_PRECIP(             "Incremental Precip",                   Messages.getString("PE3_D_IncrementalPrecip")),
                   LOCAL_FLOW(                     "Local Flow",                           Messages.getString("PE3_D_LocalFlow")),
                   LWASS(                          "LWASS",                                Messages.getString("PE3_D_LWASS")),
                   MELT_RATE_ATI(                  "Melt Rate ATI",                        Messages.getString("PE3_D_MeltRateATI")),
                   OBSERVED_FLOW(                  "Observed Flow",                        Messages.getString("PE3_D_ObservedFlow")),
                   RESIDUAL_FLOW(                  "Residual Flow",                        Messages.getString("PE3_D_ResidualFlow")),
                   OBSERVED_RESERVOIR_ELEVATION(   "Observed Reservoir Elevation",         Messages.getString("PE3_D_ObservedReservoirElevation")),
                   RESIDUAL_RESERVOIR_ELEVATION(   "Residual Reservoir Elevation",         Messages.getString("PE3_D_ResidualReservoirElevation")),
                   OBSERVED_STAGE(                 "Observed Stage",                       Messages.getString("PE3_D_ObservedStage")),
                   RESIDUAL_STAGE(                 "Residual Stage",                       Messages.getString("PE3_D_ResidualStage")),
                   OBSERVED_SWE(                   "Observed SWE",                         Messages.getString("PE3_D_ObservedSwe")),
                   RESIDUAL_SWE(                   "Residual SWE",                         Messages.getString("PE3_D_ResidualSwe")),
                   OBSERVED_SEDIMENT(              "Observed Sediment",                    Messages.getString("PE3_D_ObservedSediment")),
                   RESIDUAL_SEDIMENT(              "Residual Sediment",                    Messages.getString("PE3_D_ResidualSediment")),
                   OUTFLOW(                        "Outflow",                              Messages.getString("PE3_D_Outflow")),
                   POTENTIAL_ET(                   "Potential ET",                         Messages.getString("PE3_D_PotentialEt")),
                   PRECIP_EXCESS(                  "Precip Excess",                        Messages.getString("PE3_D_PrecipExcess")),
                   PRECIP_LOSS(                    "Precip Loss",                          Messages.getString("PE3_D_PrecipLoss")),
                   RESERVOIR_AREA(                 "Reservoir Area",                       Messages.getString("PE3_D_ReservoirArea")),
                   RESERVOIR_ELEVATION(            "Reservoir Elevation",                  Messages.getString("PE3_D_ReservoirElevation")),
                   SOIL_SATURATION_FRACTION(       "Soil Saturation Fraction",             Messages.getString("PE3_D_SaturationFraction")),
                   SEDIMENT_CONCENTRATION(         "Sediment Concentration",               Messages.getString("PE3_D_SedimentConcentration")),
                   SEDIMENT_LOAD(                  "Sediment Load",                        Messages.getString("PE3_D_SedimentLoad")),
                   SIMULATED_FLOW(                 "Simulated Flow",                       Messages.getString("PE3_D_FlowSim")),
                   SIMULATED_LOCAL_FLOW(           "Simulated Local Flow",                 Messages.getString("PE3_D_FlowLocalSim")),
                   SNOW_ALBEDO(                    "Snow Albedo",                          Messages.getString("PE3_D_SnowAlbedo")),
                   SNOW_EFFECTIVE_ALBEDO(          "Snow Effective Albedo",                Messages.getString("PE3_D_SnowEffectiveAlbedo")),
                   SNOW_DENSITY(                   "Snow Density",                         Messages.getString("PE3_D_SnowDensity")),
                   SNOW_DEPTH(                     "Snow Depth",                           Messages.getString("PE3_D_SnowDepth")),
                   SNOW_EMITTED_LONG_WAVE(         "Snow Emitted Long-Wave",               Messages.getString("PE3_D_SnowEmittedLongWaveRadiation")),
                   SNOW_LATENT_HEAT_FLUX(          "Snow Latent Heat Flux",                Messages.getString("PE3_D_SnowLatentHeatFlux")),
                   SNOW_LIQUID_FRACTION(           "Snow Liquid Fraction",                 Messages.getString("PE3_D_LiquidFraction")),
                   SNOW_LIQUID_WATER(              "Snow Liquid Water",                    Messages.getString("PE3_D_LiquidWater")),
                   SNOW_MELT_HEAT_FLUX(            "Snow Melt Heat Flux",                  Messages.getString("PE3_D_SnowMeltHeatFlux")),
                   SNOW_MELT_RATE(                 "Snow Melt Rate",                       Messages.getString("PE3_D_SnowMeltRate")),
                   SNOW_NET_SHORT_WAVE(            "Snow Net Short-Wave",                  Messages.getString("PE3_D_SnowNetShortWaveRadiation")),
                   SNOW_PACK_CONDENSATION(         "Snow Pack Condensation",               Messages.getString("PE3_D_SnowPackCondensation")),
                   SNOW_PACK_ENERGY(               "Snow Pack Energy",                     Messages.getString("PE3_D_SnowPackEnergy")),
                   SNOW_PACK_POROSITY(             "Snow Pack Porosity",                   Messages.getString("PE3_D_SnowPackPorosity")),
                   SNOW_PACK_TEMPERATURE(          "Snow Pack Temperature",                Messages.getString("PE3_D_SnowPackTemperature")),
                   SNOW_PACK_SATURATION_FRACTION(  "Snow Pack Saturation Fraction",        Messages.getString("PE3_D_SnowSaturation")),
                   SNOW_SENSIBLE_HEAT_FLUX(        "Snow Sensible Heat Flux",              Messages.getString("PE3_D_SnowSensibleHeatFlux")),
                   SNOW_PRECIP_HEAT_FLUX(          "Snow Precip Heat Flux",                Messages.getString("PE3_D_SnowPrecipHeatFlux")),
                   SNOW_SURFACE_TEMPERATURE(       "Snow Surface Temperature",             Messages.getString("PE3_D_SnowSurfaceTemperature")),
                   SWE(                            "SWE",                                  Messages.getString("PE3_D_SWE")),
                   STAGE(                          "Stage",                                Messages.getString("PE3_D_Stage")),
                   STAGE_SIM(                      "Simulated Stage",                      Messages.getString("PE3_D_StageSim")),
                   STORAGE(                        "Storage",                              Messages.getString("PE3_D_Storage")),
                   TAILWATER_STAGE(                "Tailwater Stage",                      Messages.getString("PE3_D_TailwaterStage")),
                   AUX_TAILWATER_STAGE(                "Auxiliary Tailwater Stage",        Messages.getString("PE3_D_AuxTailwaterStage")),
                   CHANNEL_STAGE(                  "Channel Stage",                        Messages.getString("PE3_D_ChannelStage")),
                   TEMPERATURE(                    "Temperature",                          Messages.getString("PE3_D_Temperature")),
                   CANOPY_STORAGE(                 "Canopy Storage",                       Messages.getString("PE3_D_CanopyStorage")),
                   SURFACE_STORAGE(                "Surface Storage",                      Messages.getString("PE3_D_SurfaceStorage")),
                   SOIL_STORAGE(                   "Soil Storage",                         Messages.getString("PE3_D_SoilStorage")),
                   GW1_STORAGE(                    "GW1 Storage",                          Messages.getString("PE3_D_GW1Storage")),
                   GW2_STORAGE(                    "GW2 Storage",                          Messages.getString("PE3_D_GW2Storage")),
                   CANOPY_EXCESS(                  "Canopy Excess",                        Messages.getString("PE3_D_CanopyOverflow")),
                   CANOPY_ET(                      "Canopy ET",                            Messages.getString("PE3_D_CanopyET")),
                   SURFACE_ET(                     "Surface ET",                           Messages.getString("PE3_D_SurfaceET")),
                   SOIL_ET(                        "Soil ET",                              Messages.getString("PE3_D_SoilET")),
                   INFILTRATION(                   "Infiltration",                         Messages.getString("PE3_D_SoilInfil")),
                   SOIL_PERCOLATION(               "Soil Percolation",                     Messages.getString("PE3_D_SoilPerc")),
                   GW1_PERCOLATION(                "GW1 Percolation",                      Messages.getString("PE3_D_GW1Perc")),
                   GW2_PERCOLATION(                "GW2 Percolation",                      Messages.getString("PE3_D_GW2Perc")),
                   GW1_RELEASE(                    "GW1 Release",                          Messages.getString("PE3_D_GW1Release")),
                   GW2_RELEASE(                    "GW2 Release",                          Messages.getString("PE3_D_GW2Release")),
                   DEFICIT_RECOVERY(               "Deficit Recovery",                     Messages.getString("PE3_D_RecoveredDeficit")),
                   MOISTURE_DEFICIT(               "Moisture Deficit",                     Messages.getString("PE3_D_MoistureDeficit")),
                   BOTTOM_SEDIMENT(                "Bottom Sediment",                      Messages.getString("PE3_D_BottomSediment")),
                   COMBINED_SEDIMENT(              "Combined Sediment",                    Messages.getString("PE3_D_CombinedSediment")),
                   DIVERTED_SEDIMENT(              "Diverted Sediment",                    Messages.getString("PE3_D_DivertedSediment")),
                   RETAINED_SEDIMENT(              "Retained Sediment",                    Messages.getString("PE3_D_RetainedSediment")),
                   AUXILIARY_SEDIMENT(             "Auxiliary Sediment",                   Messages.getString("PE3_D_AuxiliarySediment")),
                   ACTIVE_BED_SEDIMENT(            "Active Bed Sediment",                  Messages.getString("PE3_D_ActiveBedSediment")),
                   INACTIVE_BED_SEDIMENT(          "Inactive Bed Sediment",                Messages.getString("PE3_D_InactiveBedSediment")),
                   TOTAL_BED_SEDIMENT(             "Total Bed Sediment",                   Messages.getString("PE3_D_TotalBedSediment")),
                   SUSPENDED_SEDIMENT(             "Suspended Sediment",                   Messages.getString("PE3_D_SuspendedSediment")),
                   WQ_NO2(                         "WQ Nitrite",                           Messages.getString("PE3_D_NitriteConcentration")),
                   WQ_NO3(                         "WQ Nitrate",                           Messages.getString("PE3_D_NitrateConcentration")),
                   WQ_NH4(                         "WQ Ammonium",                          Messages.getString("PE3_D_AmmoniumConcentration")),
                   WQ_ORGANIC_NITROGEN(            "WQ Organic Nitrogen",                  Messages.getString("PE3_D_OrganicNitrogenConcentration")),
                   WQ_ORGANIC_PHOSPHORUS(          "WQ Organic Phosphorus",                Messages.getString("PE3_D_OrganicPhosphorusConcentration")),
                   WQ_INORGANIC_PHOSPHORUS(        "WQ Inorganic Phosphorus",              Messages.getString("PE3_D_InorganicPhosphorusConcentration")),
                   WQ_CHLOROPHYLL_A(               "WQ Chlorophyll A",                     Messages.getString("PE3_D_ChlorophyllAConcentration")),
                   WQ_CBOD(                        "WQ CBOD",                              Messages.getString("PE3_D_CBODConcentration")),
                   WQ_DISSOLVED_OXYGEN(            "WQ Dissolved Oxygen",                  Messages.getString("PE3_D_DissolvedOxygenConcentration")),
                   WQ_COMBINED_NO2(                "WQ Combined Nitrite",                  Messages.getString("PE3_D_CombinedNitriteConcentration")),
                   WQ_COMBINED_NO3(                "WQ Combined Nitrate",                  Messages.getString("PE3_D_CombinedNitrateConcentration")),
                   WQ_COMBINED_NH4(                "WQ Combined Ammonium",                 Messages.getString("PE3_D_CombinedAmmoniumConcentration")),
                   WQ_COMBINED_ORGANIC_NITROGEN(   "WQ Combined Organic Nitrogen",         Messages.getString("PE3_D_CombinedOrganicNitrogenConcentration")),
                   WQ_COMBINED_ORGANIC_PHOSPHORUS( "WQ Combined Organic Phosphorus",       Messages.getString("PE3_D_CombinedOrganicPhosphorusConcentration")),
                   WQ_COMBINED_INORGANIC_PHOSPHORUS("WQ Combined Inorganic Phosphorus",    Messages.getString("PE3_D_CombinedInorganicPhosphorusConcentration")),
                   WQ_COMBINED_CHLOROPHYLL_A(      "WQ Combined Chlorophyll A",            Messages.getString("PE3_D_CombinedChlorophyllAConcentration")),
                   WQ_COMBINED_CBOD(               "WQ Combined CBOD",                     Messages.getString("PE3_D_CombinedCBODConcentration")),
                   WQ_COMBINED_DISSOLVED_OXYGEN(   "WQ Combined Dissolved Oxygen",         Messages.getString("PE3_D_CombinedDissolvedOxygenConcentration")),
                   WQ_DIVERTED_NO2(                "WQ Diverted Nitrite",                  Messages.getString("PE3_D_DivertedNitriteConcentration")),
                   WQ_DIVERTED_NO3(                "WQ Diverted Nitrate",                  Messages.getString("PE3_D_DivertedNitrateConcentration")),
                   WQ_DIVERTED_NH4(                "WQ Diverted Ammonium",                 Messages.getString("PE3_D_DivertedAmmoniumConcentration")),
                   WQ_DIVERTED_ORGANIC_NITROGEN(   "WQ Diverted Organic Nitrogen",         Messages.getString("PE3_D_DivertedOrganicNitrogenConcentration")),
                   WQ_DIVERTED_ORGANIC_PHOSPHORUS( "WQ Diverted Organic Phosphorus",       Messages.getString("PE3_D_DivertedOrganicPhosphorusConcentration")),
                   WQ_DIVERTED_INORGANIC_PHOSPHORUS("WQ Diverted Inorganic Phosphorus",    Messages.getString("PE3_D_DivertedInorganicPhosphorusConcentration")),
                   WQ_DIVERTED_CHLOROPHYLL_A(      "WQ Diverted Chlorophyll A",            Messages.getString("PE3_D_DivertedChlorophyllAConcentration")),
                   WQ_DIVERTED_CBOD(               "WQ Diverted CBOD",                     Messages.getString("PE3_D_DivertedCBODConcentration")),
                   WQ_DIVERTED_DISSOLVED_OXYGEN(   "WQ Diverted Dissolved Oxygen",         Messages.getString("PE3_D_DivertedDissolvedOxygenConcentration")),
                   WQ_AUXILIARY_NO2(               "WQ Auxiliary Nitrite",                 Messages.getString("PE3_D_AuxiliaryNitriteConcentration")),
                   WQ_AUXILIARY_NO3(               "WQ Auxiliary Nitrate",                 Messages.getString("PE3_D_AuxiliaryNitrateConcentration")),
                   WQ_AUXILIARY_NH4(               "WQ Auxiliary Ammonium",                Messages.getString("PE3_D_AuxiliaryAmmoniumConcentration")),
                   WQ_AUXILIARY_ORGANIC_NITROGEN(  "WQ Auxiliary Organic Nitrogen",        Messages.getString("PE3_D_AuxiliaryOrganicNitrogenConcentration")),
                   WQ_AUXILIARY_ORGANIC_PHOSPHORUS("WQ Auxiliary Organic Phosphorus",      Messages.getString("PE3_D_AuxiliaryOrganicPhosphorusConcentration")),
                   WQ_AUXILIARY_INORGANIC_PHOSPHORUS("WQ Auxiliary Inorganic Phosphorus",  Messages.getString("PE3_D_AuxiliaryInorganicPhosphorusConcentration")),
                   WQ_AUXILIARY_CHLOROPHYLL_A(     "WQ Auxiliary Chlorophyll A",           Messages.getString("PE3_D_AuxiliaryChlorophyllAConcentration")),
                   WQ_AUXILIARY_CBOD(              "WQ Auxiliary CBOD",                    Messages.getString("PE3_D_AuxiliaryCBODConcentration")),
                   WQ_AUXILIARY_DISSOLVED_OXYGEN(  "WQ Auxiliary Dissolved Oxygen",        Messages.getString("PE3_D_AuxiliaryDissolvedOxygenConcentration")),
                   WQ_POOL_NO2(                    "WQ Pool Nitrite",                      Messages.getString("PE3_D_PoolNitriteConcentration")),
                   WQ_POOL_NO3(                    "WQ Pool Nitrate",                      Messages.getString("PE3_D_PoolNitrateConcentration")),
                   WQ_POOL_NH4(                    "WQ Pool Ammonium",                     Messages.getString("PE3_D_PoolAmmoniumConcentration")),
                   WQ_POOL_ORGANIC_NITROGEN(       "WQ Pool Organic Nitrogen",             Messages.getString("PE3_D_PoolOrganicNitrogenConcentration")),
                   WQ_POOL_ORGANIC_PHOSPHORUS(     "WQ Pool Organic Phosphorus",           Messages.getString("PE3_D_PoolOrganicPhosphorusConcentration")),
                   WQ_POOL_INORGANIC_PHOSPHORUS(   "WQ Pool Inorganic Phosphorus",         Messages.getString("PE3_D_PoolInorganicPhosphorusConcentration")),
                   WQ_POOL_CHLOROPHYLL_A(          "WQ Pool Chlorophyll A",                Messages.getString("PE3_D_PoolChlorophyllAConcentration")),
                   WQ_POOL_CBOD(                   "WQ Pool CBOD",                         Messages.getString("PE3_D_PoolCBODConcentration")),
                   WQ_POOL_DISSOLVED_OXYGEN(       "WQ Pool Dissolved Oxygen",             Messages.getString("PE3_D_PoolDissolvedOxygenConcentration")),
                   FLOW_VELOCITY(                  "Flow Velocity",                        Messages.getString("PE3_D_FlowVelocity")),
                   NET_RADIATION(                  "Net Radiation",                        Messages.getString("PE3_D_NetRadiation")),
                   LONG_WAVE_RADIATION(            "Long-Wave Radiation",                  Messages.getString("PE3_D_LongWaveRadiation")),
                   SHORT_WAVE_RADIATION(           "Short-Wave Radiation",                 Messages.getString("PE3_D_ShortWaveRadiation")),
                   RESERVOIR_EVAPORATION(          "Reservoir Evaporation",                Messages.getString("PE3_D_Evaporation")),
                   /**
                    * UNKNOWN is the fallback that both lookup methods return on a miss. It is the
                    * only constant whose second argument is a literal rather than a Messages text,
                    * and it is added to none of the four groups. Its English label "Unknown" is
                    * compared like any other, so fromString("unknown") returns it by a real match,
                    * not by falling through.
                    */
                   UNKNOWN(                        "Unknown",                              "");
    
    /**
     * English label set by the constructor. toString returns it and fromString compares input
     * against it.
     */
    private String displayName;
    /**
     * Localized label, taken from Messages once per constant at class initialization.
     * defaultDisplayString returns it and fromDisplayString compares input against it.
     */
    private String defaultDisplayText;
    
    /**
     * Caches for the four group getters, each left null until its getter's first call fills it.
     * They are raw Lists, so callers receive untyped elements and must cast them to
     * TimeSeriesTypeEnum. Each getter hands out the cached object itself, so an edit a caller
     * makes to one of these lists is seen by every later caller of the same getter.
     */
    private static List commonTypes;
    private static List snowTypes;
    private static List sedimentTypes;
    private static List waterQualityTypes;
    
    /**
     * Enum constructors run once per constant during class initialization. The English label comes
     * first and is stored unchanged, and the localized text comes second.
     */
    private TimeSeriesTypeEnum(String name, String defaultName)
    {
        displayName = name;
        defaultDisplayText = defaultName;
    }
    
    /**
     * Returns the localized label captured at class initialization, not the English label that
     * toString gives. A value returned here can be passed back to fromDisplayString.
     */
    public String defaultDisplayString()
    {
        return defaultDisplayText;
    }
    
    /**
     * Returns the English label rather than the identifier, so string concatenation, logging and
     * any component that calls toString show "Air Temperature" rather than AIR_TEMPERATURE.
     * fromString is the inverse of this method.
     */
    @Override
    public String toString()
    {
        return displayName;
    }
    
    /**
     * Maps an English label back to its constant, ignoring case: "air temperature" and "AIR
     * TEMPERATURE" both give AIR_TEMPERATURE. The identifier form "AIR_TEMPERATURE" matches no
     * label because of the underscore, so it gives UNKNOWN. A null argument also gives UNKNOWN,
     * because String.equalsIgnoreCase returns false for null. Spaces are not trimmed, so " Stage"
     * gives UNKNOWN rather than STAGE.
     */
    public static TimeSeriesTypeEnum fromString(String name)
    {
        // values() returns a new copy of the constant array on every call, in declaration order.
        // The loop returns at the first match, so with 143 constants a miss costs a full scan of
        // the array.
        TimeSeriesTypeEnum[] tstes = TimeSeriesTypeEnum.values();
        for (int i = 0; i < tstes.length; i++)
            if (tstes[i].toString().equalsIgnoreCase(name))
                return tstes[i];
        // Reached only when no label matched. Callers get UNKNOWN rather than null, so an
        // unrecognized label is detected by comparing the result with UNKNOWN.
        return UNKNOWN;
    }
    
    /**
     * Uses the same scan as fromString, but compares against the localized labels, so the result
     * depends on the texts Messages supplied when the enum was loaded. For example, a string
     * obtained from STAGE.defaultDisplayString() maps back to STAGE unless a constant declared
     * earlier has an equal text, ignoring case.
     */
    public static TimeSeriesTypeEnum fromDisplayString(String name)
    {
        TimeSeriesTypeEnum[] tstes = TimeSeriesTypeEnum.values();
        for (int i = 0; i < tstes.length; i++)
            if (tstes[i].defaultDisplayString().equalsIgnoreCase(name))
                return tstes[i];
        // Unmatched input ends here with the same UNKNOWN fallback as fromString, never with null.
        return UNKNOWN;
    }
    
    /**
     * Builds the common group on the first call and returns the cached list on every call after
     * that. Entries follow the insertion order below, which differs from declaration order in
     * places. For example, OBSERVED_RESERVOIR_ELEVATION comes right after OBSERVED_FLOW, and
     * RESIDUAL_RESERVOIR_ELEVATION comes right after RESERVOIR_ELEVATION. Code that displays or
     * indexes this list therefore sees that order.
     */
    public static List getCommonTypes()
    {
        // The null check is the only guard, so once the field is set the list is never rebuilt. A
        // constant added to the enum appears in this group only if it is also added below.
        if (commonTypes == null)
        {
            // Capacity 62 equals the number of entries added below, so the backing array is not
            // resized while the list is filled.
            commonTypes = new ArrayList(62);
            commonTypes.add(AIR_TEMPERATURE);
            commonTypes.add(ALBEDO);
            commonTypes.add(AUXILIARY_FLOW);
            commonTypes.add(BASEFLOW);
            commonTypes.add(CHANNEL_LOSS);
            commonTypes.add(COLD_CONTENT);
            commonTypes.add(COLD_CONTENT_ATI);
            commonTypes.add(COMBINED_INFLOW);
            commonTypes.add(CUMULATIVE_PRECIP);
            commonTypes.add(CUMULATIVE_LOSS);
            commonTypes.add(CUMULATIVE_EXCESS);
            commonTypes.add(CUMULATIVE_LWASS);
            commonTypes.add(DIRECT_RUNOFF);
            commonTypes.add(DIVERTED_FLOW);
            commonTypes.add(INCREMENTAL_PRECIP);
            commonTypes.add(LOCAL_FLOW);
            commonTypes.add(LWASS);
            commonTypes.add(MELT_RATE_ATI);
            commonTypes.add(OBSERVED_FLOW);
            commonTypes.add(OBSERVED_RESERVOIR_ELEVATION);
            commonTypes.add(OBSERVED_STAGE);
            commonTypes.add(OUTFLOW);
            commonTypes.add(POTENTIAL_ET);
            commonTypes.add(PRECIP_EXCESS);
            commonTypes.add(PRECIP_LOSS);
            commonTypes.add(RESERVOIR_AREA);
            commonTypes.add(RESERVOIR_ELEVATION);
            commonTypes.add(RESIDUAL_RESERVOIR_ELEVATION);
            commonTypes.add(RESIDUAL_FLOW);
            commonTypes.add(RESIDUAL_STAGE);
            commonTypes.add(SOIL_SATURATION_FRACTION);
            commonTypes.add(SIMULATED_FLOW);
            commonTypes.add(SIMULATED_LOCAL_FLOW);
            // SWE and its observed and residual forms belong to this group, not to getSnowTypes.
            commonTypes.add(SWE);
            commonTypes.add(OBSERVED_SWE);
            commonTypes.add(RESIDUAL_SWE);
            commonTypes.add(STAGE);
            commonTypes.add(STAGE_SIM);
            commonTypes.add(STORAGE);
            commonTypes.add(TAILWATER_STAGE);
            commonTypes.add(AUX_TAILWATER_STAGE);
            commonTypes.add(CHANNEL_STAGE);
            commonTypes.add(TEMPERATURE);
            commonTypes.add(CANOPY_STORAGE);
            commonTypes.add(SURFACE_STORAGE);
            commonTypes.add(SOIL_STORAGE);
            commonTypes.add(GW1_STORAGE);
            commonTypes.add(GW2_STORAGE);
            commonTypes.add(CANOPY_EXCESS);
            commonTypes.add(CANOPY_ET);
            commonTypes.add(SURFACE_ET);
            commonTypes.add(SOIL_ET);
            commonTypes.add(INFILTRATION);
            commonTypes.add(SOIL_PERCOLATION);
            commonTypes.add(GW1_PERCOLATION);
            commonTypes.add(GW2_PERCOLATION);
            commonTypes.add(GW1_RELEASE);
            commonTypes.add(GW2_RELEASE);
            commonTypes.add(DEFICIT_RECOVERY);
            commonTypes.add(MOISTURE_DEFICIT);
            commonTypes.add(FLOW_VELOCITY);
            commonTypes.add(RESERVOIR_EVAPORATION);
        }
        // Returns the cached object itself, not a copy, so getCommonTypes() == getCommonTypes()
        // holds after the first call.
        return commonTypes;
    }
    
    /**
     * Builds the snow group on its first call and caches it in snowTypes, the same way
     * getCommonTypes does.
     */
    public static List getSnowTypes()
    {
        if (snowTypes == null)
        {
            // Capacity 22 equals the number of entries added below.
            snowTypes = new ArrayList(22);
            snowTypes.add(SNOW_ALBEDO);
            snowTypes.add(SNOW_EFFECTIVE_ALBEDO);
            snowTypes.add(SNOW_DENSITY);
            snowTypes.add(SNOW_DEPTH);
            snowTypes.add(SNOW_EMITTED_LONG_WAVE);
            snowTypes.add(SNOW_LATENT_HEAT_FLUX);
            snowTypes.add(SNOW_LIQUID_FRACTION);
            snowTypes.add(SNOW_LIQUID_WATER);
            snowTypes.add(SNOW_MELT_HEAT_FLUX);
            snowTypes.add(SNOW_MELT_RATE);
            snowTypes.add(SNOW_NET_SHORT_WAVE);
            snowTypes.add(SNOW_PACK_CONDENSATION);
            snowTypes.add(SNOW_PACK_ENERGY);
            snowTypes.add(SNOW_PACK_POROSITY);
            snowTypes.add(SNOW_PACK_TEMPERATURE);
            snowTypes.add(SNOW_PACK_SATURATION_FRACTION);
            snowTypes.add(SNOW_SENSIBLE_HEAT_FLUX);
            snowTypes.add(SNOW_PRECIP_HEAT_FLUX);
            snowTypes.add(SNOW_SURFACE_TEMPERATURE);
            // The three radiation types are added after the SNOW_ constants. They belong to this
            // group even though their names lack that prefix, and no other group contains them.
            snowTypes.add(NET_RADIATION);
            snowTypes.add(LONG_WAVE_RADIATION);
            snowTypes.add(SHORT_WAVE_RADIATION);
        }
        
        return snowTypes;
    }
    
    /**
     * Builds the sediment group on its first call and caches it. Capacity 13 equals the number of
     * entries added.
     */
    public static List getSedimentTypes()
    {
        if (sedimentTypes == null)
        {
            sedimentTypes = new ArrayList(13);
            sedimentTypes.add(SEDIMENT_CONCENTRATION);
            sedimentTypes.add(SEDIMENT_LOAD);
            sedimentTypes.add(BOTTOM_SEDIMENT);
            sedimentTypes.add(COMBINED_SEDIMENT);
            sedimentTypes.add(DIVERTED_SEDIMENT);
            sedimentTypes.add(RETAINED_SEDIMENT);
            sedimentTypes.add(AUXILIARY_SEDIMENT);
            sedimentTypes.add(ACTIVE_BED_SEDIMENT);
            sedimentTypes.add(INACTIVE_BED_SEDIMENT);
            sedimentTypes.add(TOTAL_BED_SEDIMENT);
            sedimentTypes.add(SUSPENDED_SEDIMENT);
            // OBSERVED_SEDIMENT and RESIDUAL_SEDIMENT are added last, here, instead of joining the
            // other observed and residual types in the common group.
            sedimentTypes.add(OBSERVED_SEDIMENT);
            sedimentTypes.add(RESIDUAL_SEDIMENT);
        }
        
        return sedimentTypes;
    }
    
    /**
     * Builds the water-quality group on its first call and caches it. Entries run in five blocks,
     * and each block holds the same nine quantities in the same order: nitrite, nitrate, ammonium,
     * organic nitrogen, organic phosphorus, inorganic phosphorus, chlorophyll A, CBOD and
     * dissolved oxygen. The blocks are unprefixed, then combined, diverted, auxiliary and pool,
     * giving 45 entries. The index of an entry is 9 * block + quantity; for example,
     * WQ_DIVERTED_NH4 sits at 9 * 2 + 2 = 20.
     */
    public static List getWaterQualityTypes()
    {
        if (waterQualityTypes == null)
        {
            // The capacity passed here is only a starting size. ArrayList grows its backing array
            // as more entries are added, so the list still holds every entry below.
            waterQualityTypes = new ArrayList(40);
            waterQualityTypes.add(WQ_NO2);
            waterQualityTypes.add(WQ_NO3);
            waterQualityTypes.add(WQ_NH4);
            waterQualityTypes.add(WQ_ORGANIC_NITROGEN);
            waterQualityTypes.add(WQ_ORGANIC_PHOSPHORUS);
            waterQualityTypes.add(WQ_INORGANIC_PHOSPHORUS);
            waterQualityTypes.add(WQ_CHLOROPHYLL_A);
            waterQualityTypes.add(WQ_CBOD);
            waterQualityTypes.add(WQ_DISSOLVED_OXYGEN);
            // Second block, indexes 9 to 17: the combined forms, in the same quantity order as the
            // block above.
            waterQualityTypes.add(WQ_COMBINED_NO2);
            waterQualityTypes.add(WQ_COMBINED_NO3);
            waterQualityTypes.add(WQ_COMBINED_NH4);
            waterQualityTypes.add(WQ_COMBINED_ORGANIC_NITROGEN);
            waterQualityTypes.add(WQ_COMBINED_ORGANIC_PHOSPHORUS);
            waterQualityTypes.add(WQ_COMBINED_INORGANIC_PHOSPHORUS);
            waterQualityTypes.add(WQ_COMBINED_CHLOROPHYLL_A);
            waterQualityTypes.add(WQ_COMBINED_CBOD);
            waterQualityTypes.add(WQ_COMBINED_DISSOLVED_OXYGEN);
            // Third block, indexes 18 to 26: the diverted forms.
            waterQualityTypes.add(WQ_DIVERTED_NO2);
            waterQualityTypes.add(WQ_DIVERTED_NO3);
            waterQualityTypes.add(WQ_DIVERTED_NH4);
            waterQualityTypes.add(WQ_DIVERTED_ORGANIC_NITROGEN);
            waterQualityTypes.add(WQ_DIVERTED_ORGANIC_PHOSPHORUS);
            waterQualityTypes.add(WQ_DIVERTED_INORGANIC_PHOSPHORUS);
            waterQualityTypes.add(WQ_DIVERTED_CHLOROPHYLL_A);
            waterQualityTypes.add(WQ_DIVERTED_CBOD);
            waterQualityTypes.add(WQ_DIVERTED_DISSOLVED_OXYGEN);
            // Fourth block, indexes 27 to 35: the auxiliary forms.
            waterQualityTypes.add(WQ_AUXILIARY_NO2);
            waterQualityTypes.add(WQ_AUXILIARY_NO3);
            waterQualityTypes.add(WQ_AUXILIARY_NH4);
            waterQualityTypes.add(WQ_AUXILIARY_ORGANIC_NITROGEN);
            waterQualityTypes.add(WQ_AUXILIARY_ORGANIC_PHOSPHORUS);
            waterQualityTypes.add(WQ_AUXILIARY_INORGANIC_PHOSPHORUS);
            waterQualityTypes.add(WQ_AUXILIARY_CHLOROPHYLL_A);
            waterQualityTypes.add(WQ_AUXILIARY_CBOD);
            waterQualityTypes.add(WQ_AUXILIARY_DISSOLVED_OXYGEN);
            // Fifth block, indexes 36 to 44: the pool forms.
            waterQualityTypes.add(WQ_POOL_NO2);
            waterQualityTypes.add(WQ_POOL_NO3);
            waterQualityTypes.add(WQ_POOL_NH4);
            waterQualityTypes.add(WQ_POOL_ORGANIC_NITROGEN);
            waterQualityTypes.add(WQ_POOL_ORGANIC_PHOSPHORUS);
            waterQualityTypes.add(WQ_POOL_INORGANIC_PHOSPHORUS);
            waterQualityTypes.add(WQ_POOL_CHLOROPHYLL_A);
            waterQualityTypes.add(WQ_POOL_CBOD);
            waterQualityTypes.add(WQ_POOL_DISSOLVED_OXYGEN);
        }
        
        // As with the other groups, the same list object is returned every time. The block layout
        // above therefore holds only as long as no caller reorders or edits the list.
        return waterQualityTypes;
    }
}
