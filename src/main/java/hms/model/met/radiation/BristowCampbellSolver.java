package hms.model.met.radiation;

import hec.heclib.util.HecTime;

import hms.model.project.ProjectSettings2;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;

/**
 * Shortwave radiation by Bristow and Campbell (1984): the daily atmospheric transmittance grows
 * with the daily temperature range, T = A (1 - exp(-B dT^C)), where A is the clear-sky
 * transmittance, C the temperature range exponent and B = 0.036 exp(-0.154 dTm) follows the
 * monthly average range dTm. The radiation is T times the extraterrestrial radiation on a
 * horizontal surface at the time and place.
 */
class BristowCampbellSolver
{
    private static final double UNDEFINED = -3.4028234663852886E38;

    private final ProjectSettings2 project;
    private double transmittance = 0.7;
    private double exponent = 2.4;
    private double temperatureRange = UNDEFINED;
    private double latitude;
    private double longitude;
    private double maxTemperature = UNDEFINED;
    private double minTemperature = UNDEFINED;

    BristowCampbellSolver(ProjectSettings2 project)
    {
        this.project = project;
    }

    void setTransmittance(double value) { this.transmittance = value; }
    void setExponent(double value) { this.exponent = value; }
    /** The monthly average daily temperature range. */
    void setTemperatureRange(double value) { this.temperatureRange = value; }
    void setLatitude(double value) { this.latitude = value; }
    void setLongitude(double value) { this.longitude = value; }
    void setMaxTemperature(double value) { this.maxTemperature = value; }
    void setMinTemperature(double value) { this.minTemperature = value; }

    /**
     * The radiation at the time from the temperatures last set, with averageRange as the monthly
     * average temperature range.
     */
    double valueAt(HecTime time, double averageRange)
    {
        this.temperatureRange = averageRange;
        return compute(time, this.minTemperature, this.maxTemperature);
    }

    /**
     * The radiation at the time for a day with the given low and high temperatures; undefined
     * when either temperature is.
     */
    double compute(HecTime time, double lowTemperature, double highTemperature)
    {
        if (lowTemperature == UNDEFINED || highTemperature == UNDEFINED) {
            return UNDEFINED;
        }
        double range = Math.max(0.0, highTemperature - lowTemperature);
        double average = this.temperatureRange;
        if (average == UNDEFINED || average <= 0.0) {
            average = range;
        }
        double b = 0.036 * Math.exp(-0.154 * average);
        double t = this.transmittance * (1.0 - Math.exp(-b * Math.pow(range, this.exponent)));
        double value = t * extraterrestrial(time);
        return value;
    }

    /** Extraterrestrial radiation on a horizontal surface (W/m2); zero with the sun down. */
    private double extraterrestrial(HecTime time)
    {
        ZonedDateTime utc = Instant.ofEpochMilli(time.getTimeInMillis()).atZone(ZoneOffset.UTC);
        int doy = utc.getDayOfYear();
        double hour = utc.getHour() + utc.getMinute() / 60.0;
        double zenith = SolarGeometry.solarZenithAngle(doy, hour, this.latitude, this.longitude);
        double cosz = Math.cos(zenith * 0.017453292519943295);
        if (cosz <= 0.0) {
            return 0.0;
        }
        return SolarGeometry.extraterrestrialRadiation(doy, 0.0) * cosz;
    }
}
