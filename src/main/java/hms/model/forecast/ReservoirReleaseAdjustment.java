package hms.model.forecast;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeriesBase;

import hms.model.data.DataSourceType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

public class ReservoirReleaseAdjustment extends ReservoirAdjustment
{
    /**
     * Time series of the specified reservoir release for the forecast period.
     */
    private TimeSeriesGage releaseSeries;


    /**
     * Listens to the forecast for this adjustment.
     */
    private EPartListener valueListener;

    /**
     * Listens to the release time series.
     */
    private ModelDataListener seriesListener;

    public ReservoirReleaseAdjustment(String name, Forecast forecast)
    {
        super(name, forecast);
        // Both constructors create a fresh value listener on the forecast. The release series is
        // never copied and is rebuilt on first use.
        this.valueListener = new EPartListener(this, forecast);
        return;
    }

    public ReservoirReleaseAdjustment(ReservoirReleaseAdjustment adjustment, String name, Forecast forecast)
    {
        super(adjustment, name, forecast);
        this.valueListener = new EPartListener(this, forecast);
        return;
    }

    /**
     * Gets the time seires for the regulated release for the forecast.
     * The series is created on first use.
     *
     * @return A time series of specified values for the reservoir release.
     */
    public TimeSeriesGage getReleaseSeries()
    {
        Forecast forecast = getForecast();

        // Built on first use as a manual-entry flow gage in the forecast's DSS file. It is named
        // from the reservoir and forecast, so reservoir "R1" in forecast "F1" gives "R1 Forecast
        // F1". The pathname B part is the element name, the C part FLOW, the E part the forecast
        // interval, and the F part holds the forecast name.
        if (this.releaseSeries == null)
        {
            String name = getName() + " Forecast " + forecast.getName();
            this.releaseSeries = new TimeSeriesGage(name, "Specified reservoir release for forecast period", TimeSeriesGageType.FLOW_GAGE, null);
            this.releaseSeries.setDataSourceType(DataSourceType.MANUAL_ENTRY);
            this.releaseSeries.setDssPath(forecast.getDssFile(), false, false);

            DSSPathname dPart = new DSSPathname();

            dPart.setBPart(this.findBasinElement().getName());
            dPart.setCPart("FLOW");
            dPart.setEPart(HecTimeSeriesBase.getEPartFromInterval(forecast.getTimeInterval()));
            dPart.setFPart("FORECAST GAGE " + forecast.getName());
            this.releaseSeries.setPathname(dPart.pathname(), true);
            // The series listener exists only once the series has been created.
            this.seriesListener = new ModelDataListener(this, this.releaseSeries);
        }
        return this.releaseSeries;
    }


}
