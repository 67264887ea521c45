/*
 * Holds the values one radiation computation reads: temperatures, cloud cover, humidity, location,
 * solar declination and the method coefficients. Each sits behind a protected getter and setter,
 * so only this package and subclasses use it. Until a setter runs, the defaults are albedo 0.23,
 * angstromA 0.25, angstromB 0.5, temperature-range exponent 0.6, cloud cover 0 and the dew-point
 * vapor pressure method, and the other doubles start at 0. Latitude is held in radians and
 * converted to degrees only on read. Apart from the exponent clamp, setters store values unchanged
 * and nothing checks their ranges.
 */
package hms.model.met.radiation;

import hms.model.met.VaporPressureCalculationType;

/**
 * Stores the inputs of a radiation calculation.
 */
public class RadiationInputs {
    /**
     * Starts at 0 and keeps that value for any computation that runs before setCloudCover.
     */
    private double cloudCover = 0.;

    private double maxTemperature;
    private double meanTemperature;

    private double albedo = 0.23;
    /**
     * angstromA and angstromB have getters but no setters in this class, and the fields are
     * private, so every instance returns 0.25 and 0.5.
     */
    private double angstromA = 0.25;
    private double angstromB = 0.5;
    private double dailyTemperatureRange;
    /**
     * The default 0.6 lies inside the 0.3 to 1 range the setter enforces, so an instance is in
     * range even if the setter never runs.
     */
    private double temperatureRangeExponent = 0.6;
    private VaporPressureCalculationType vaporPressureCalculationType;

    private double minTemperature;
    private double solarDeclination;
    private double vaporPressure;
    private double elevation;
    /**
     * Stored in radians; getLatitude returns this raw value while getLatitudeDegrees converts it,
     * so callers must pick the one matching their units.
     */
    private double latitudeRadians;

    /**
     * Dew point is the vapor pressure method until setVaporPressureCalculationType replaces it.
     */
    protected RadiationInputs() {
        vaporPressureCalculationType = VaporPressureCalculationType.DEW_POINT;
    }

    protected void setAlbedo(double albedo) {
        this.albedo = albedo;
    }

    protected double getAngstromA() {
        return angstromA;
    }

    protected double getAngstromB() {
        return angstromB;
    }

    protected double getElevation() {
        return elevation;
    }

    protected void setElevation(double elevation) {
        this.elevation = elevation;
    }

    /**
     * Example: 0.5 radians gives 0.5 * 180 / pi, about 28.65 degrees.
     */
    protected double getLatitudeDegrees() {
        return latitudeRadians * 180.0 / Math.PI;
    }

    protected void setLatitudeRadians(double latitudeRadians) {
        this.latitudeRadians = latitudeRadians;
    }

    protected double getSolarDeclination() {
        return solarDeclination;
    }

    protected void setSolarDeclination(double solarDeclination) {
        this.solarDeclination = solarDeclination;
    }

    protected double getCloudCover() {
        return cloudCover;
    }

    protected void setCloudCover(double cloudCover) {
        this.cloudCover = cloudCover;
    }

    protected double getMinTemperature() {
        return minTemperature;
    }

    protected void setMinTemperature(double minTemperature) {
        this.minTemperature = minTemperature;
    }

    protected double getMaxTemperature() {
        return maxTemperature;
    }

    protected void setMaxTemperature(double maxTemperature) {
        this.maxTemperature = maxTemperature;
    }

    protected double getMeanTemperature() {
        return meanTemperature;
    }

    protected void setMeanTemperature(double meanTemperature) {
        this.meanTemperature = meanTemperature;
    }

    protected double getVaporPressure() {
        return vaporPressure;
    }

    protected void setVaporPressure(double vaporPressure) {
        this.vaporPressure = vaporPressure;
    }

    protected VaporPressureCalculationType getVaporPressureCalculationType() {
        return vaporPressureCalculationType;
    }

    protected void setVaporPressureCalculationType(
            VaporPressureCalculationType v) {
        this.vaporPressureCalculationType = v;
    }

    protected double getDailyTemperatureRange() {
        return dailyTemperatureRange;
    }

    protected void setDailyTemperatureRange(double temperatureRange) {
        this.dailyTemperatureRange = temperatureRange;
    }

    protected double getTemperatureRangeExponent() {
        return temperatureRangeExponent;
    }

    /* the exponent is clamped to the range 0.3 to 1 */
    protected void setTemperatureRangeExponent(double temperatureRangeExponent) {
        // Example: 2.4 is stored as 1.0, 0.1 as 0.3, and 0.45 unchanged.
        if (temperatureRangeExponent < 0.3)
            this.temperatureRangeExponent = 0.3;
        else if (temperatureRangeExponent > 1.)
            this.temperatureRangeExponent = 1.;
        else
            this.temperatureRangeExponent = temperatureRangeExponent;
    }

    /*
     * The point inputs of the FAO method: air temperature and humidity of the step, the measured
     * short wave, the sunshine hours of the day, the longitude (radians, as the gage sets it) and
     * the time zone meridian.
     */
    private double airTemperature;
    private double dewPoint;
    private double relativeHumidity;
    private double measuredShortWave;
    private double sunshineHours;
    private double longitude;
    private double timeZoneMeridian;

    protected double getAlbedo() {
        return albedo;
    }

    /**
     * Returns radians, not degrees, despite sharing its field with getLatitudeDegrees.
     */
    protected double getLatitude() {
        return latitudeRadians;
    }

    protected double getAirTemperature() {
        return airTemperature;
    }

    protected void setAirTemperature(double airTemperature) {
        this.airTemperature = airTemperature;
    }

    protected double getDewPoint() {
        return dewPoint;
    }

    protected void setDewPoint(double dewPoint) {
        this.dewPoint = dewPoint;
    }

    protected double getRelativeHumidity() {
        return relativeHumidity;
    }

    protected void setRelativeHumidity(double relativeHumidity) {
        this.relativeHumidity = relativeHumidity;
    }

    protected double getMeasuredShortWave() {
        return measuredShortWave;
    }

    protected void setMeasuredShortWave(double measuredShortWave) {
        this.measuredShortWave = measuredShortWave;
    }

    protected double getSunshineHours() {
        return sunshineHours;
    }

    protected void setSunshineHours(double sunshineHours) {
        this.sunshineHours = sunshineHours;
    }

    protected double getLongitude() {
        return longitude;
    }

    protected void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    protected double getTimeZoneMeridian() {
        return timeZoneMeridian;
    }

    protected void setTimeZoneMeridian(double timeZoneMeridian) {
        this.timeZoneMeridian = timeZoneMeridian;
    }
} // class RadiationInputs
