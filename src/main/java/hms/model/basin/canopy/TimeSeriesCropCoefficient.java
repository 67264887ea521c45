package hms.model.basin.canopy;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelRuntimeException;
import hms.model.basin.BasinElement2;
import hms.model.basin.GridCell2;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataReference;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.project.ProjectSettings2;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

/**
 * Crop coefficients based on a defined time series.
 */
public class TimeSeriesCropCoefficient extends CropCoefficientBase {
    /**
     * Gage name
     */
    private String gageName = "";

    /**
     * Coefficients - will be cleared on interval change
     */
    private double[] coefficients;

    /**
     * Gage handle
     */
    private CanopyChangeRelay timeSeriesHandle;

    /**
     * Creates a new instance of TimeSeriesCropCoefficient
     */
    public TimeSeriesCropCoefficient(Canopy canopy) {
        super(canopy);
    }

    /**
     * Only the gage name is carried over. The cached coefficients are not, so the copy loads its
     * own on first use.
     */
    public TimeSeriesCropCoefficient(TimeSeriesCropCoefficient rhs, Canopy canopy) {
        super(canopy);
        setGageName(rhs.getGageName());
    }

    /**
     * Disposes the crop coefficient
     */
    @Override
    public void dispose() {
        // The relay is released and cleared so a repeated dispose does not release it a second
        // time.
        if (timeSeriesHandle != null) {
            timeSeriesHandle.release();
            timeSeriesHandle = null;
        }

        super.dispose();
    }

    /**
     * Returns TIME_SERIES
     *
     * @see CropCoefficientBase#getMethod()
     */
    @Override
    public CropCoefficientMethod getCropCoefficientMethod() {
    	return getMethod();
    }

    
    public CropCoefficientMethod getMethod() {
        return CropCoefficientMethod.TIME_SERIES;
    }

    /**
     * Returns the name of the gage containing the crop coefficients.
     *
     * @return The name of the gage containing the crop coefficients.
     */
    public synchronized String getGageName() {
        return gageName;
    }

    /**
     * Sets the name of the gage containing the crop coefficients.
     *
     * @param name The name of the gage containing the crop coefficients.
     */
    public synchronized void setGageName(String name) {
        // Names are compared with the data comparator, so a name it treats as equal is not a
        // change. A null on either side always counts as a change.
        if (gageName == null || name == null || DataUtil.getNameComparator().equals(gageName, name) != true) {
            gageName = name;

            // The old relay is dropped before the new lookup, so at most one relay is held. If no
            // crop coefficient gage has the new name, none is held.
            if (timeSeriesHandle != null) {
                timeSeriesHandle.release();
                timeSeriesHandle = null;
            }

            TimeSeriesGage gage = DataManager.findTimeSeriesGage(gageName, TimeSeriesGageType.CROP_COEFFICIENT);
            if (gage != null) {
                timeSeriesHandle = new CanopyChangeRelay(this, this, gage);
            }

            // Listeners are told even when no gage was found, for example after the name is
            // cleared to "".
            notifyGageChanged(gageName);
        }
    }

    /**
     * Returns the crop coefficient for the specified date/time.
     *
     * @param time Date/time to get parameter values for.
     * @param intervalMinutes The time interval, in minutes
     * @return The crop coefficient.
     */
    @Override
    public double computeCoefficient(HecTime simulationTime, int cellIndex) {
    	return getCoefficient(simulationTime, cellIndex);
    }

    
    public double getCoefficient(HecTime time, int intervalMinutes) {
        ProjectSettings2 settings = getProject();
        HecTime startTime = settings.getStartTime();
        int interval = settings.getTimeStep();
        // Values are loaded once for the whole project window at the project time step, not at
        // intervalMinutes. Only clearCache() forces a reload.
        if (coefficients == null) {
            HecTime endTime = settings.getEndTime();
            coefficients = loadCoefficients(startTime, endTime, interval);
        }

        // Subtract the runtime start time and divide by the interval to get the
        // correct array index that corresponds to the date/time. There's a magic
        // subtract of one to offset time discrepancies with zero-based counting
        // and such.
        int index = ((time.value() - startTime.value()) / interval) - 1;

        // Index 0 holds the second value read, because loadCoefficients drops the first. A time
        // two intervals after the start gives 2 - 1 = 1.
        return coefficients[index];
    }

    /**
     * Loads the coefficient using the specifed interval.
     */
    private double[] loadCoefficients(HecTime startTime, HecTime endTime, int interval) {
        // The gage is looked up by name again here, so a gage removed after setGageName is
        // reported with the gage and coefficient names.
        TimeSeriesGage gage = DataManager.findTimeSeriesGage(gageName, TimeSeriesGageType.CROP_COEFFICIENT);
        if (gage == null) {
            Object[] args = { gageName, getName() };
            ErrorProcessor.notifyError(45050, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            throw new ModelRuntimeException(ErrorProcessor.getMessage(45050, args));
        }

        // If data is not already available, load it
        if (gage.getTimeWindow(startTime, endTime) == null) {
            // The store is read only when the gage holds nothing for this window.
            String gagePath = gage.getRecord().getName();
            DataManager.getTimeSeriesGageManager().updateGageData(gage.getGageName(), gage.getGageType(), gagePath, startTime, endTime);
        }

        // Read the data using the specified interval
        doubleArrayContainer container = new doubleArrayContainer();
        gage.readSeries(startTime, endTime, interval, 2, 1, container);

        // The first value read is dropped. For example, 25 values read give 24 coefficients.
        double[] coefficients = new double[container.length - 1];
        System.arraycopy(container.array, 1, coefficients, 0, container.length - 1);

        // Any missing value is not allowed.
        int missingValuesCount = 0;
        int coefficientsCount = coefficients.length;
        for (int i = 0; i < coefficientsCount; i++) {
            // Values equal to this marker count as missing. All of them are counted before
            // failing, so the message reports the total, for example 3 of 24.
            if (coefficients[i] == -3.4028234663852886E38) {
                missingValuesCount++;
            }
        }

        if (missingValuesCount > 0) {
            Object[] args = { Integer.toString(missingValuesCount), Integer.toString(coefficientsCount), getName() };
            ErrorProcessor.notifyError(45054, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            throw new ModelRuntimeException(ErrorProcessor.getMessage(45054, args));
        }

        return coefficients;
    }

    /**
     * Handles interval changed events - currently n/a.
     */
    @Override
    public void setStepIndex(int interval) {
    }

    /**
     * Validates the crop coefficient method.
     *
     * @return The number of errors encountered.
     */
    @Override
    public int getCount() {
        int errorCount = 0;

        Object[] objs = {getName()};

        // Gage specified?
        String gageName = getGageName();
        // A null or empty name counts as one error, and so does a named gage that cannot be found.
        // Otherwise the gage's own missing-data count is added.
        if (gageName != null && gageName.length() != 0) {
            // Gage acquired?
            TimeSeriesGage gage = DataManager.findTimeSeriesGage(gageName, TimeSeriesGageType.CROP_COEFFICIENT);

            if (gage == null) {
                errorCount++;
                ErrorProcessor.notifyError(45052, objs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            } else {
                int missingData = gage.validate();
                if (missingData > 0) {
                    ErrorProcessor.notifyError(45053, objs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    errorCount += missingData;
                }
            }
        } else {
            errorCount++;
            ErrorProcessor.notifyError(45051, objs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        }

        return errorCount;
    }

    /**
     * Does nothing.
     *
     * @see CropCoefficientBase#copyFrom(CropCoefficientBase)
     */
    @Override
    public void copyFrom(CropCoefficientBase coefficient) {
    }

    /**
     * Clears cached coefficient data.
     */
    @Override
    protected void reset() {
        coefficients = null;
    }

    /**
     * Assistant method - reads simulation properties from a canopy element
     * block. Any properties that are not recognized by this method should be
     * ignored.
     *
     * @param dssProps Collection of input records to read from.
     */
    @Override
    public void applyParameters(List dssProps) {
        ParameterValue value = new ParameterValue();
        value.setParseMode(2);

        for (Iterator i = dssProps.iterator(); i.hasNext();) {
            PropertyRecord property = (PropertyRecord) i.next();

            // Records already consumed by another reader are passed over.
            if (property.used == true) {
                continue;
            }

            // Scanning stops at the first gage name or at the end of the canopy block, so any
            // later records are left unread here.
            if (property.key.equalsIgnoreCase("CropCoefficientGageName")) {
                setGageName(property.value);
                property.used = true;
                break;
            } else if (property.key.equalsIgnoreCase("EndCanopy")) {
                break;
            }
        }
    }

    /**
     * Writes a summary of the crop coefficient.
     *
     * @param writer Writer to write to.
     */
    @Override
    public void writeSummary(PrintWriter writer) {
        super.writeSummary(writer);
        writer.println("     Crop Coefficient Gage Name: " + getGageName());
    }

    /*
     * Observer support
     */

    /**
     * Notifies the observers of the new gage.
     */
    private void notifyGageChanged(String gageName) {
        // The canopy's listeners are told before this coefficient's own observers.
        getCanopy().notifyListeners();
        // Observers that are not CropCoefficientListener fail the cast and are passed over.
        for (Iterator i = copyObservers().iterator(); i.hasNext();) {
            CropCoefficientListener observer = null;

            try {
                observer = (CropCoefficientListener) i.next();
                observer.onGageChanged(gageName);
            } catch (ClassCastException e) {
            }
        }
    }

    /*
     * Hookup parent to elements
     */

    /**
     * {@inheritDoc}
     * In addition, asks the crop coefficient observers to refresh.
     */
    @Override
    protected void notifyCanopy() {
        super.notifyCanopy();

        for (Iterator i = copyObservers().iterator(); i.hasNext();) {
            CropCoefficientListener observer = null;

            try {
                observer = (CropCoefficientListener) i.next();
                observer.refresh();
            } catch (ClassCastException e) {
            }
        }
    }

    /*
     * HMS Data management
     */

    /**
     * {@inheritDoc}
     * In addition, adds the crop coefficient gage as a data record.
     */
    @Override
    public void setDataCollection(DataCollection results) {
        super.setDataCollection(results);

        String gageName = getGageName();
        // A null or empty gage name adds no data record.
        if ((gageName != null) && (gageName.length() > 0)) {
            results.add(new PairedDataReference(results, gageName, TimeSeriesGageType.CROP_COEFFICIENT));
        }
    }

    /**
     * {@inheritDoc}
     * In addition, renames the crop coefficient gage, if specified.
     */
    @Override
    public int renameGage(String oldGageName, String newGageName, TimeSeriesGageType gageType) {
        int changeCount = super.renameGage(oldGageName, newGageName, gageType);
        if (gageType.equals(TimeSeriesGageType.CROP_COEFFICIENT)) {
            // If just renamed, update the crop coefficient gage
            if (DataUtil.getNameComparator().equals(oldGageName, getGageName())) {
                setGageName(newGageName);
                changeCount++;
            }
        }
        return changeCount;
    }

    /**
     * {@inheritDoc}
     * In addition, removes the crop coefficient gage, if specified.
     */
    @Override
    public int clearGage(String gageName, TimeSeriesGageType gageType) {
        int changeCount = super.clearGage(gageName, gageType);
        if (gageType.equals(TimeSeriesGageType.CROP_COEFFICIENT)) {
            // If just deleted, clear the crop coefficient gage
            if (DataUtil.getNameComparator().equals(gageName, getGageName())) {
                // Clearing to "" leaves no gage, which validate() then reports as an error.
                setGageName("");
                changeCount++;
            }
        }
        return changeCount;
    }

    @Override
    public void updateStep(int methodIndex, HecTime startTime, int intervalMinutes) {
        BasinElement2 basinContext = getCanopy().getParent();
        // Without flow storage nothing is applied and no error is raised. Otherwise one series
        // value is set on every cell, and each cell's canopy must be a SimpleCanopy.
        if (basinContext.hasGridCell()) {
            // Get the desired crop coefficient
            double cropCoeff = getCoefficient(startTime, intervalMinutes);

            // Apply to each grid cell in the basin
            List cells = basinContext.getGridCell().getCellList();
            for (Iterator i = cells.iterator(); i.hasNext();) {
                GridCell2 gridCell = (GridCell2) i.next();
                SimpleCanopy canopy = (SimpleCanopy) gridCell.getCanopy().getCanopy();
                canopy.setCropCoefficient(new HecDouble(cropCoeff));
            }
        }
    }
}
