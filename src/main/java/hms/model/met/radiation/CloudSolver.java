package hms.model.met.radiation;

import hec.heclib.util.HecTime;

import hms.model.met.CloudLayers;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;

/**
 * Radiation under three cloud layers (0 high, 1 middle, 2 low). Short-wave: the clear-sky
 * radiation, Rso = (0.75 + 2e-5 z) Ra, reduced by each layer in proportion to its cover and to the
 * transmittance of its cloud group. Long-wave: the clear-sky emission of the air (Brutsaert
 * emissivity) plus, for the part of the sky each layer covers and the layers below leave open,
 * the emission of its cloud base, whose temperature falls from the air temperature at the
 * standard lapse rate.
 */
class CloudSolver
{
    private static final double SIGMA = 5.670374e-08;
    private static final double LAPSE_RATE = 0.0065;	// C per m
    /** Short-wave transmittance of the cloud groups 1 (thin cirrus) to 5 (cumulonimbus). */
    private static final double[] GROUP_TRANSMITTANCE = { 0.85, 0.75, 0.55, 0.40, 0.25 };

    private final double latitude;
    private final double longitude;
    private CloudLayers layers = new CloudLayers();
    private double humidity;
    private double temperature;
    private double elevation;
    private int dayOfYear = 1;
    private double hour = 12.0;

    CloudSolver(double latitude, double longitude)
    {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    void setCloudLayers(CloudLayers layers)
    {
        this.layers = layers;
    }

    /** Relative humidity (percent). */
    void setHumidity(double humidity)
    {
        this.humidity = humidity;
    }

    /** Air temperature (C). */
    void setTemperature(double temperature)
    {
        this.temperature = temperature;
    }

    /** Ground elevation (m). */
    void setElevation(double elevation)
    {
        this.elevation = elevation;
    }

    /** The time of the step, moved to universal time by the offset (minutes) of its zone. */
    void setTime(HecTime time, int offsetMinutes)
    {
        ZonedDateTime utc = Instant.ofEpochMilli(time.getTimeInMillis())
            .minusSeconds(60L * offsetMinutes).atZone(ZoneOffset.UTC);
        this.dayOfYear = utc.getDayOfYear();
        this.hour = utc.getHour() + utc.getMinute() / 60.0;
    }

    double computeShortWave()
    {
        double zenith = SolarGeometry.solarZenithAngle(this.dayOfYear, this.hour, this.latitude, this.longitude);
        double cosz = Math.cos(Math.toRadians(zenith));
        if (cosz <= 0.0)
        {
            return 0.0;
        }
        double clearSky = (0.75 + 2.0e-5 * this.elevation)
            * SolarGeometry.extraterrestrialRadiation(this.dayOfYear, 0.0) * cosz;
        double factor = 1.0;
        for (int i = 0; i < 3; i++)
        {
            double cover = fraction(this.layers.getCover(i));
            double t = transmittance(i);
            factor *= 1.0 - cover * (1.0 - t);
        }
        return clearSky * factor;
    }

    double computeLongWave()
    {
        double airK = this.temperature + 273.15;
        double vapor = 10.0 * (this.humidity / 100.0) * 0.6108
            * Math.exp(17.27 * this.temperature / (this.temperature + 237.3));	// hPa
        double emissivity = 1.24 * Math.pow(Math.max(vapor, 0.0) / airK, 1.0 / 7.0);
        double result = emissivity * SIGMA * Math.pow(airK, 4.0);
        double open = 1.0;
        for (int i = 2; i >= 0; i--)
        {
            double cover = fraction(this.layers.getCover(i)) * open;
            double baseK = airK - LAPSE_RATE * Math.max(0.0, this.layers.getHeight(i) - this.elevation);
            result += cover * (1.0 - emissivity) * SIGMA * Math.pow(baseK, 4.0);
            open *= 1.0 - fraction(this.layers.getCover(i));
        }
        return result;
    }

    private double transmittance(int layer)
    {
        if (this.layers.getCloudType(layer) == null)
        {
            return 1.0;
        }
        int group = this.layers.getCloudType(layer).radiationGroup();
        return GROUP_TRANSMITTANCE[Math.max(1, Math.min(5, group)) - 1];
    }

    /** A cover, already a fraction (the caller divides the gage's percent by 100), kept within 0 to 1; an undefined cover is none. */
    private static double fraction(double cover)
    {
        if (cover == -3.4028234663852886E38 || Double.isNaN(cover))
        {
            return 0.0;
        }
        return Math.max(0.0, Math.min(1.0, cover));
    }
}
