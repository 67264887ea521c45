package hms.model.basin.waterquality;

/**
 * Enumeration of the types of aquatic species.
 */
public enum AquaticSpeciesType
{
    NO2,
    /**
     * SpeciesSeries uses this series' length as the count for every species.
     */
    NO3,
    NH4,
    ORGANIC_NITROGEN,
    ORGANIC_PHOSPHORUS,
    INORGANIC_PHOSPHORUS,
    CHLOROPHYLL_A,
    CBOD,
    DISSOLVED_OXYGEN;
}
