/*
 * Declares read access to what a temperature index parameter group supplies: four annual patterns,
 * five paired data tables, and eleven watershed, error and ground melt reference values as
 * ParameterValue objects. The interface is package-private, so only types in this package can use
 * or implement it.
 */
package hms.model.met.snow;

import hms.ParameterValue;
import hms.model.data.AnnualPattern;
import hms.model.data.PairedDataTable;

/**
 * Accessors for the temperature index patterns, tables and reference values.
 */
interface TemperatureIndexParameters2
{
    /**
     * Patterns come back as AnnualPattern objects rather than the reference names stored as
     * strings elsewhere.
     */
    public abstract AnnualPattern getGroundMeltPattern();
    public abstract AnnualPattern getPercentPattern();
    public abstract AnnualPattern getSeasonalPattern();
    public abstract AnnualPattern getPrecipitationPattern();
    public abstract PairedDataTable getColdRateTable();
    public abstract PairedDataTable getMeltRateTable();
    public abstract PairedDataTable getRefreezeTable();
    public abstract PairedDataTable getAlbedoTable();
    public abstract PairedDataTable getTemperatureTable();
    
    /**
     * Each reference getter returns a ParameterValue.
     */
    public abstract ParameterValue getAirTempWatershedRef();
    public abstract ParameterValue getLwassWatershedRef();
    public abstract ParameterValue getColdContentWatershedRef();
    public abstract ParameterValue getMeltRateWatershedRef();
    public abstract ParameterValue getSnowLiquidWatershedRef();
    public abstract ParameterValue getSweWatershedRef();
    public abstract ParameterValue getCoeffWatershedRef();
    public abstract ParameterValue getColdWatershedRef();
    public abstract ParameterValue getAirTempErrorRef();
    public abstract ParameterValue getLwassErrorRef();
    public abstract ParameterValue getGroundMeltRef();
    
    /**
     * This is an index, whereas getGroundMeltRef returns the value itself.
     */
    public abstract int getElevationRefIndex();
 
}
