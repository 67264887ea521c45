/*
 * Builds per-time-step ensemble statistics across several time series of one type. The first
 * series passed to addValues becomes the template: it is copied, pointed at the scenario DSS file,
 * and fixes the number of ordinates, each with its own SummaryStatistics accumulator. Every call
 * then feeds each defined ordinate into the accumulator at its index. The series getters read the
 * accumulators into a fresh copy of the template whose C part carries a suffix, and writeAll
 * writes all five. These methods and getModifiedPathname need a prior addValues call, since the
 * template is null until then.
 */
package hms.model.data.statistics;

import hec.heclib.dss.DSSPathname;

import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeModifierEnum;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.stat.descriptive.SummaryStatistics;
import org.apache.commons.math3.util.FastMath;

/**
 * The class <code>StatisticsCollector</code> collects and computes the minimum
 * ordinate, maximum ordinate, mean ordinate, mean plus 1 standard deviation
 * ordinate, and mean minus 1 standard deviation ordinate of different time series'
 * at each time step, for all time series' with the same <code>TimeSeriesType</code>.
 * <br>
 * The statistics are calculated as each time series is added to this
 * <code>StatisticsCollector</code>, so it is risky to change the time series
 * values after each time series is added to it.
 */

public class StatisticsCollector {

    private TimeSeriesType type;
    private TimeSeriesData timeSeries;
    /**
     * Holds one SummaryStatistics per ordinate index, gathering the values from every added series
     * at that index; it is a raw List, so readers cast each element.
     */
    private List statistics;

    public StatisticsCollector(TimeSeriesType typ) {
        type = typ;
        timeSeries = null;
        statistics = new ArrayList();
    }

    public TimeSeriesType getType() {
        return type;
    }

    /**
     * Appends the same suffix the matching series getter uses, so the returned pathname names that
     * derived series. A modifier outside the five handled leaves the C part as it was.
     */
    public String getModifiedPathname(TimeSeriesTypeModifierEnum mod) {
        DSSPathname dp = new DSSPathname(timeSeries.getPathname());
        String cPart = dp.cPart();

        if (mod.equals(TimeSeriesTypeModifierEnum.MEAN)) {
            dp.setCPart(cPart.concat("-MEAN"));
        } else if (mod.equals(TimeSeriesTypeModifierEnum.MINIMUM)) {
            dp.setCPart(cPart.concat("-MINIMUM"));
        } else if (mod.equals(TimeSeriesTypeModifierEnum.MAXIMUM)) {
            dp.setCPart(cPart.concat("-MAXIMUM"));
        } else if (mod.equals(
                TimeSeriesTypeModifierEnum.MEAN_PLUS_STD_DEV)) {
            dp.setCPart(cPart.concat("-MEAN PLUS STANDARD DEVIATION"));
        } else if (mod.equals(
                TimeSeriesTypeModifierEnum.MEAN_MINUS_STD_DEV)) {
            dp.setCPart(cPart.concat("-MEAN MINUS STANDARD DEVIATION"));
        }

        return dp.getPathname();
    }

    /**
     * Returns an empty string until a series has been added, instead of failing.
     */
    public String getPart(int whichPart) {
        String part = "";
        if (timeSeries != null) {
            part = timeSeries.getPartName(whichPart);
        }

        return part;
    }

    /**
     * Each getter builds a new series from the current accumulators, so the written values reflect
     * every series added so far.
     */
    public void writeAll(int part) {
        getMinimumSeries(part).write();
        getMaximumSeries(part).write();
        getMeanSeries(part).write();
        getMeanMinusStdDevSeries(part).write();
        getMeanPlusStdDevSeries(part).write();
    }

    public void addValues(TimeSeriesData timeSeries, String scenarioDssFile) {
        double[] ords = timeSeries.getValues();
        // Initialisation depends on the accumulator list being empty, so scenarioDssFile is used
        // only on the first call. A first series with no ordinates leaves the list empty and lets
        // the next call become the template. Later series are read index by index against the
        // template's length, so none may be longer.
        if (statistics.size() == 0) {
            this.timeSeries = new TimeSeriesData(timeSeries, false);
            this.timeSeries.getSeries().setDSSFileName(scenarioDssFile);
            for (int i = 0; i < ords.length; ++i) {
                statistics.add(new SummaryStatistics());
            }
        }
        // A skipped ordinate lowers the count at that step only, so different steps can average
        // over different numbers of series.
        for (int i = 0; i < ords.length; ++i) {
            // skip ordinates holding the undefined-value marker
            if (ords[i] != -3.4028234663852886E38) {
                ((SummaryStatistics) (statistics.get(i))).addValue(ords[i]);
            }
        }
    }

    public TimeSeriesData getMinimumSeries(int whichPart) {
        double[] ords = new double[statistics.size()];
        for (int i = 0; i < ords.length; ++i) {
            // SummaryStatistics yields NaN here for a step that received no values.
            ords[i] = ((SummaryStatistics) (statistics.get(i))).getMin();
        }
        // Each derived series starts as a copy of the template and differs only in its C part,
        // selected part and values.
        TimeSeriesData minimumSeries = new TimeSeriesData(timeSeries, false);
        String timeSeriesPart = timeSeries.getCPart().concat("-MINIMUM");
        minimumSeries.getSeries().setCPart(timeSeriesPart);
        minimumSeries.setPart(whichPart);
        minimumSeries.setValues(ords);
        return minimumSeries;
    }

    public TimeSeriesData getMaximumSeries(int whichPart) {
        double[] ords = new double[statistics.size()];
        for (int i = 0; i < ords.length; ++i) {
            ords[i] = ((SummaryStatistics) (statistics.get(i))).getMax();
        }
        TimeSeriesData maximumSeries = new TimeSeriesData(timeSeries, false);
        String timeSeriesPart = timeSeries.getCPart().concat("-MAXIMUM");
        maximumSeries.getSeries().setCPart(timeSeriesPart);
        maximumSeries.setPart(whichPart);
        maximumSeries.setValues(ords);
        return maximumSeries;
    }

    public TimeSeriesData getMeanSeries(int whichPart) {
        double[] ords = new double[statistics.size()];
        for (int i = 0; i < ords.length; ++i) {
            ords[i] = ((SummaryStatistics) (statistics.get(i))).getMean();
        }
        TimeSeriesData meanSeries = new TimeSeriesData(timeSeries, false);
        String timeSeriesPart = timeSeries.getCPart().concat("-MEAN");
        meanSeries.getSeries().setCPart(timeSeriesPart);
        meanSeries.setPart(whichPart);
        meanSeries.setValues(ords);
        return meanSeries;
    }

    public TimeSeriesData getMeanPlusStdDevSeries(int whichPart) {
        double[] ords = new double[statistics.size()];
        SummaryStatistics sumstats;
        for (int i = 0; i < ords.length; ++i) {
            sumstats = (SummaryStatistics) (statistics.get(i));
            // The upper band is capped at the step's maximum. For values 1, 2 and 9 the mean is 4
            // and the sample standard deviation is sqrt(19), about 4.36, so this gives 8.36, which
            // is below the maximum of 9.
            ords[i] = FastMath.min(sumstats.getMax(), (sumstats.getMean()
                    + sumstats.getStandardDeviation()));
        }
        TimeSeriesData meanPlusStdDevSeries = new TimeSeriesData(timeSeries,
                false);
        String timeSeriesPart = timeSeries.getCPart().concat(
                "-MEAN PLUS STANDARD DEVIATION");
        meanPlusStdDevSeries.getSeries().setCPart(timeSeriesPart);
        meanPlusStdDevSeries.setPart(whichPart);
        meanPlusStdDevSeries.setValues(ords);
        return meanPlusStdDevSeries;
    }

    public TimeSeriesData getMeanMinusStdDevSeries(int whichPart) {
        double[] ords = new double[statistics.size()];
        SummaryStatistics sumstats;
        for (int i = 0; i < ords.length; ++i) {
            sumstats = (SummaryStatistics) (statistics.get(i));
            // The lower band is floored at the step's minimum. For 1, 2 and 9, 4 minus 4.36 is
            // about -0.36, so the minimum of 1 is used instead.
            ords[i] = FastMath.max(sumstats.getMin(), (sumstats.getMean()
                    - sumstats.getStandardDeviation()));
        }
        TimeSeriesData meanMinusStdDevSeries = new TimeSeriesData(timeSeries,
                false);
        String timeSeriesPart = timeSeries.getCPart().concat(
                "-MEAN MINUS STANDARD DEVIATION");
        meanMinusStdDevSeries.getSeries().setCPart(timeSeriesPart);
        meanMinusStdDevSeries.setPart(whichPart);
        meanMinusStdDevSeries.setValues(ords);
        return meanMinusStdDevSeries;
    }
}
