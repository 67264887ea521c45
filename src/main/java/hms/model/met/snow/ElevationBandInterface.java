package hms.model.met.snow;

/**
 * The parameters of one temperature-index elevation band: each value is the band's own when set,
 * otherwise its subbasin's.
 */
public interface ElevationBandInterface extends TemperatureIndexParameters2
{
}
