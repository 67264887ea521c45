/*
 * Builds a unit hydrograph from a percent table (an S-graph of cumulative percent against time as
 * a percent of lag) and a lag in hours, and keeps those settings in step with the data manager and
 * with listeners. The table is found by name through DataManager and watched by a PatternWatcher,
 * which is rebuilt whenever the name changes. The lag is a ModelParameter built from a shared
 * default. refreshUnits reads the table, spline-interpolates it at each time step, and differences
 * the cumulative fractions into discharge ordinates before calling saveToDss. Name changes reach
 * SGraphListener objects through notifyListeners2 and lag changes through applyModelParam, while
 * getOrdinateFlag counts problems with the table and the lag.
 */
package hms.model.basin.transform;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.ModelRuntimeException;
import hms.model.Parameter2;
import hms.model.ParameterOwner;
import hms.model.basin.BasinElement2;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataReference;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.util.KeywordUtil;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.math3.analysis.UnivariateFunction;
import org.apache.commons.math3.analysis.interpolation.SplineInterpolator;
import org.apache.commons.math3.analysis.interpolation.UnivariateInterpolator;

/**
 * SGraphTransform provides a transform method based on S-graphs.
 */

public class SGraphTransform extends TransformComponent {

    /**
     * Name of the percent table; null or empty means none is chosen. The name is kept even when no
     * table of that name exists, in which case percentTable stays null and the name is looked up
     * again in getOrdinateFlag and refreshUnits.
     */
    protected String percentTableName;

    /**
     * Initial value of lag used for new applications
     */
    private static final ModelParameter defaultLagParameter =
            new ModelParameter(SGraphTransformParameterType.LAG,
                    new ParameterValue(0.01, 500,
                            4, DimensionType.NON_DIMENSIONAL, "HR", "HR"));

    /**
     * List of parameters applicable to SGraphTransform
     */

    private static List parameterList = new ArrayList();

    static {
        // This is the only entry, so createParameter accepts only the lag's name.
        parameterList.add(defaultLagParameter);
    }

    /**
     * Lag used by this transform
     */
    protected ModelParameter lagParameter;

    /**
     * Listen to a PercentTable over which we implement the S-graph
     */
    private PatternWatcher percentTable;

    /**
     * Create a new SGraphTransform unconnected to any other object.
     * It will be assigned a default lag value to start.
     */
    public SGraphTransform(BasinElement2 basinElement) {
        super(basinElement);

        percentTableName = null;
        // The lag starts from the shared default and takes the element's unit system; no table is
        // chosen yet, so percentTable stays null until setPercentTableName is called.
        lagParameter = new ModelParameter(defaultLagParameter);
        final int runIndex = basinElement.getUnitSystem();
        lagParameter.setUnitSystem(runIndex);
        percentTable = null;
    }

    public SGraphTransform(SGraphTransform basis,
                           BasinElement2 replacement) {
        super(replacement);

        // Copies the name and lag of basis but builds its own watcher, finding the table again by
        // name; if no table has that name the name is kept without a watcher. No listeners are
        // notified here.
        percentTableName = basis.getPercentTableName();
        lagParameter = new ModelParameter(basis.getLagParameter());
        percentTable = null;

        if ((percentTableName != null) && 0 < percentTableName.length()) {
            final PairedDataTable table = DataManager.findPairedDataTable(
                    percentTableName, PairedDataType.PERCENT_TABLE);
            if (null != table) {
                percentTable = new PatternWatcher(
                        this, this, table);
            }
        }
    }

    /**
     * Perform required cleanup operations when we are no longer used
     */
    @Override
    public synchronized void dispose() {
        // Clearing the field after the release means a second dispose does not release the same
        // watcher again.
        if (percentTable != null) {
            percentTable.release();
            percentTable = null;
        }
        super.dispose();
    }

    /**
     * Get the settings for our percent table lag
     */

    private synchronized ModelParameter getLagParameter() {
        return lagParameter;
    }

    /**
     * Assign a name for the PercentTable corresponding to
     * this SGraphTransform. The PercentTable is not yet
     * assigned if it cannot be found in the DataManager.
     */
    public synchronized void setPercentTableName(String fullName) {
        // A name equal to the current one under the data name comparator returns early, so no
        // watcher is rebuilt and no listener is told. A null on either side always goes on to the
        // assignment; for example, setting null when the name is already null still notifies.
        if ((percentTableName != null) && (fullName != null)
                && DataUtil.getNameComparator().compare(percentTableName, fullName) == 0) {
            return;
        }
        percentTableName = fullName;

        // The old watcher is released before the new table is looked up, so after a failed lookup
        // the transform watches nothing.
        if (percentTable != null) {
            percentTable.release();
            percentTable = null;
        }

        if ((percentTableName != null) && 0 < percentTableName.length()) {

            final PairedDataTable table = DataManager.findPairedDataTable(
                    percentTableName, PairedDataType.PERCENT_TABLE);
            if (null != table) {
                percentTable = new PatternWatcher(
                        this, this, table);
            }
        }

        // Listeners are told of the new name even when no table was found for it.
        notifyListeners2();
    }

    /**
     * Assign the lag for this component from its text form.
     *
     * @param lagName  new value of lag
     */
    public synchronized int setLagByName(String lagName) {
        return applyStringParam(getLagParameter(), lagName);
    }

    /**
     * Assign the lag for this component to the specified value.
     *
     * @param lagValue  new lag value
     */
    public synchronized int setLagValue(HecDouble lagValue) {
        return applyDoubleParam(getLagParameter(), lagValue);
    }

    /**
     * Sets the period used for parameters.
     */
    @Override
    public synchronized void setRunIndex(int runIndex) {
        // The lag takes the unit system before the parent records it.
        lagParameter.setUnitSystem(runIndex);
        super.setRunIndex(runIndex);
    }

    /**
     * Get the name that identifies this particular type.
     */
    @Override
    public TransformMethod getTransformMethod() {
        return TransformMethod.S_GRAPH_TRANSFORM;
    }

    /**
     * Return the name of the PercentTable used by this SGraphTransform.
     */
    public synchronized String getPercentTableName() {
        return percentTableName;
    }

    /**
     * Return a copy of the lag specification that applies
     * to this SGraphTransform.
     */
    public synchronized ParameterValue getLagData() {
        return new ParameterValue(getLagParameter().getValue());
    }

    /**
     * Data validation flag (0=o.k.).
     */
    @Override
    public int getOrdinateFlag() {
        // Counts problems rather than stopping at the first: each failing check posts its own
        // message to the display list and adds one, so 0 means the table and the lag both passed.
        final Object[] messageArgument = new Object[1];
        messageArgument[0] = getElementName();
        int numError = 0;
        // An empty name is reported the same way as a null one, and removePairedData leaves an
        // empty name behind.
        if (percentTableName == null || percentTableName.length() == 0) {
            ErrorProcessor.notifyError(41820,
                    messageArgument,
                    ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            ++numError;
        } else {
            if (DataManager.findPairedDataTable(
                    percentTableName, PairedDataType.PERCENT_TABLE) == null) {
                ErrorProcessor.notifyError(41821,
                        messageArgument,
                        ErrorLevel.ERROR,
                        ErrorDestination.DISPLAYLIST);
                ++numError;
            } else {
                boolean isOrdered = true;

                final HecDoubleArray x = new HecDoubleArray();
                final HecDoubleArray y = new HecDoubleArray();
                final PairedDataTable table = DataManager.findPairedDataTable(
                        percentTableName, PairedDataType.PERCENT_TABLE);
                // The table's own validation count is added before the point checks, so one call
                // can add several errors.
                numError += table.validate();
                final int nPts = table.readData(x, y);
                // A negative count from readData posts 41827 and a count of 0 or 1 posts 41828;
                // only a table with two or more points goes on to the ordering check.
                if (nPts < 0) {
                    final Object[] stt_args = new Object[2];
                    stt_args[0] = percentTableName;
                    stt_args[1] = getElementName();
                    ErrorProcessor.notifyError(
                            41827,
                            stt_args,
                            ErrorLevel.ERROR,
                            ErrorDestination.DISPLAYLIST);
                    ++numError;
                } else if (nPts < 2) {
                    final Object[] stt_args = new Object[2];
                    stt_args[0] = percentTableName;
                    stt_args[1] = getElementName();
                    ErrorProcessor.notifyError(
                            41828,
                            stt_args,
                            ErrorLevel.ERROR,
                            ErrorDestination.DISPLAYLIST);
                    ++numError;
                } else {
                    // If isOrdered throws a NullPointerException, isOrdered keeps its starting
                    // value of true and no ordering error is posted.
                    try {
                        isOrdered = table.isOrdered(2, 2);
                    } catch (NullPointerException ex) {
                    }
                    if (!isOrdered) {
                        final Object[] stt_args = new Object[2];
                        stt_args[0] = percentTableName;
                        stt_args[1] = getElementName();
                        ErrorProcessor.notifyError(
                                41826,
                                stt_args,
                                ErrorLevel.ERROR,
                                ErrorDestination.DISPLAYLIST);
                        ++numError;
                    }
                }
            }
        }
        // The lag is checked whatever happened with the table: an undefined value gives one error,
        // and a defined value with a nonzero status gives another.
        final ParameterValue lagData = getLagParameter().getValue();
        if (!lagData.isDefined()) {
            ErrorProcessor.notifyError(41822,
                    messageArgument,
                    ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            ++numError;
        } else if (lagData.checkStatus() != 0) {
            ErrorProcessor.notifyError(41823,
                    messageArgument,
                    ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            ++numError;
        }
        return numError;
    }

    /**
     * Write summary report
     */
    @Override
    public synchronized void writeSummary(PrintWriter writer) {
        super.writeSummary(writer);

        // The S-graph line is written only when a name is set; the lag is written in every case.
        if (null != percentTableName && percentTableName.length() > 0) {
            writer.println("     S-graph: " + percentTableName);
        }

        getLagParameter().writeValue(writer);
    }

    /**
     * Read parameter values from the given property records
     */
    @Override
    public void storeParameters(List parameters) {
        // Walks the records in order and skips any that are already marked used; each record this
        // transform takes is marked used so that later readers ignore it.
        for (int i = 0, count = parameters.size();
             i < count;
             ++i) {
            final PropertyRecord record =
                    (PropertyRecord) parameters.get(i);

            if (record.used) {
                continue;
            }

            switch (SGraphTransformParameterType.fromNoBlanksString(record.key)) {
                case LAG: {
                    setLagValue(ModelParameter.parseNumber(record.value));
                    record.used = true;
                    break;
                }
                default: {
                    break;
                }
            }

            // Records the lag lookup did not take are matched against the key s-graph, ignoring
            // case. The first record whose key is a method keyword ends the scan, leaving it and
            // every later record untouched.
            if (!record.used) {
                final String key = record.key;
                final String value = record.value;

                if (key.compareToIgnoreCase("s-graph") == 0) {
                    setPercentTableName(value);
                    record.used = true;
                } else if (KeywordUtil.isMethodKeyword(key)) {
                    return;
                }
            }
        }
    }

    /**
     * Write data for this transform method.
     *
     * @param writer
     * @return The status returned by the output routine.
     */
    @Override
    public int writeTransform(PrintWriter writer) {
        // A nonzero status from the parent's output returns at once, so the residuals and the End
        // Transform line are written only after the parent's part succeeds.
        final int returnValue = super.writeTransform(writer);

        if (0 != returnValue) {
            return returnValue;
        }

        writeResiduals(writer);
        writer.println("  End Transform:");
        return (0);
    }

    /**
     * Loads parameters from the given records.
     */
    @Override
    public int loadParameters(List records) {
        final int loadedParameterCount = 0;
        return parseRecords(records);
    }

    @Override
    public int getTransformType() {
        return super.applyDssPattern();
    }

    @Override
    public synchronized void copyFrom(TransformComponent source) {
        // Only another S-graph transform is copied; any other method is ignored without error. The
        // setters are used so the watcher is rebuilt and listeners are notified as with any other
        // change.
        if (source.getTransformMethod().equals(
                TransformMethod.S_GRAPH_TRANSFORM)) {
            final SGraphTransform sourceT =
                    (SGraphTransform) source;
            setPercentTableName(sourceT.getPercentTableName());
            setLagValue(sourceT.getLagData().getValue());
        }
    }

    @Override
    public void setDataSource(DataCollection collection) {
        super.setDataSource(collection);

        // Adds the percent table to the collection alongside the parent's data; nothing is added
        // while no table is named.
        if ((percentTableName != null)
                && (percentTableName.length() > 0)) {
            collection.add(new PairedDataReference(collection,
                    percentTableName, PairedDataType.PERCENT_TABLE));
        }
    }

    @Override
    public void refreshUnits() {
        super.refreshUnits();

        // The time step is used in the same unit as lagMinutes, minutes, as the time_step * 60
        // seconds conversion below shows.
        final int time_step = getRunSettings().getTimeStep();
        final String pdName = percentTableName;
        final double lag = getLagParameter().getValue().getValue().value();
        // The table is looked up by name here, not through percentTable, so a table that was added
        // after the name was set is still found. A missing table posts 41824 and ends the
        // computation with ModelRuntimeException.
        final PairedDataTable table = DataManager.findPairedDataTable(
                pdName, PairedDataType.PERCENT_TABLE);
        if (null == table) {
            final Object[] message_arg = new Object[2];
            message_arg[0] = pdName;
            message_arg[1] = getElementName();
            ErrorProcessor.notifyError(
                    41824,
                    message_arg,
                    ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            throw new ModelRuntimeException();
        }
        final double lagMinutes = 60.0 * lag;
        final double tMax = table.getMaxX(); // t_percent_max
        // getMaxX returning -Float.MAX_VALUE is treated as a table with no points, and the
        // computation ends.
        if (tMax == -Float.MAX_VALUE) {
            final Object[] message_arg = new Object[2];
            message_arg[0] = pdName;
            message_arg[1] = getElementName();
            ErrorProcessor.notifyError(
                    41825,
                    message_arg,
                    ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            throw new ModelRuntimeException();
        }
        final double pMax;

        //  Time of the table's last entry, in minutes
        pMax = ((lagMinutes * tMax) / 100);

        // Worked example: a lag of 2 h gives lagMinutes 120, and a table ending at 200 percent of
        // lag gives pMax 120 * 200 / 100 = 240 minutes. With a 60-minute step, nMax is 240 / 60 +
        // 3 = 7. The spare slots hold the value at time zero, the forced final 1.0 and the
        // trailing zero ordinate.
        final int nMax = (int) ((pMax / time_step) + 3);

        if (null != ordinates) {
            ordinates = null;
        }

        ordinates = new double[nMax];
        final HecDoubleArray t_percent = new HecDoubleArray();
        final HecDoubleArray p_percent = new HecDoubleArray();

        //  Get raw data from PercentTable in terms of time as % of total lag
        final int nInputTimePoints = table.readData(t_percent, p_percent);

        // SplineInterpolator needs at least three points, so a table with two or fewer ends the
        // computation here.
        if (nInputTimePoints <= 2) {
            final Object[] message_arg = new Object[2];
            message_arg[0] = pdName;
            message_arg[1] = getElementName();
            ErrorProcessor.notifyError(
                    41824,
                    message_arg,
                    ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            throw new ModelRuntimeException();
        }

        // The first time must be exactly zero, because percentages[0] is taken straight from the
        // first row as the value at time zero.
        if ((t_percent.value(0).value() > 0.0) ||
                (t_percent.value(0).value() < 0.0)) {
            final Object[] message_arg = new Object[2];
            message_arg[0] = pdName;
            message_arg[1] = getElementName();
            ErrorProcessor.notifyError(
                    41829,
                    message_arg,
                    ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            throw new ModelRuntimeException();
        }

        final double[] percentages = new double[nMax];

        // Percentages are stored as fractions, so a table value of 100 becomes 1.0.
        percentages[0] = p_percent.value(0).value() / 100.0;
        int i = 1;


        //  Interpolate percent
        final UnivariateInterpolator interpolator =
                new SplineInterpolator();
        // The spline throws from interpolate if the times do not strictly increase, and that
        // exception is not caught here.
        final UnivariateFunction percentFunction =
                interpolator.interpolate(t_percent.getDoubleArray(),
                        p_percent.getDoubleArray());

        // Takes one sample per step end up to pMax. With lagMinutes 120 and a 60-minute step,
        // timeEnd 60 maps to 100 * 60 / 120 = 50 percent of lag, 120 maps to 100 percent and 240
        // maps to 200 percent.
        for (double timeEnd = time_step;
             timeEnd <= pMax;
             timeEnd += time_step) {

            // times are given as percent of lag
            final double timePercent = (100.0 * timeEnd) / lagMinutes;
            try {
                final double percent =
                        percentFunction.value(timePercent);
                percentages[i] = percent / 100.0;
            } catch (IllegalArgumentException ex) {
                //  Outside the table's range the percentage is 0
                percentages[i] = 0.0;
            }
            i++;
        }

        // make sure the last percentage reaches 1.0
        if (percentages[i - 1] < 1) {
            percentages[i] = 1.0;
            ++i;
        }

        final int nPoints = i;
        final double cubicMeters;
        // Turns one whole cumulative fraction over one step into a flow: the area's SI value times
        // 1000, divided by the step length in seconds.
        cubicMeters = ((getArea().getSiValue().value()) * 1000.0 / (time_step * 60.0));

        //  convert percentages into discharges
        ordinates[0] = cubicMeters * percentages[0];
        ordinateCount = 1;
        int countOfNegativeOrdinates = 0;
        // Each ordinate is the rise in cumulative fraction over its step times cubicMeters; for
        // example, fractions 0.0, 0.3, 0.8, 1.0 give rises of 0.3, 0.5 and 0.2. A falling curve
        // would give a negative rise, which is set to 0 and counted.
        for (i = 1; i < nPoints; ++i) {
            ordinates[ordinateCount] = cubicMeters * (percentages[i] - percentages[i - 1]);
            if (ordinates[ordinateCount] < 0.0) {
                ordinates[ordinateCount] = 0.0;
                ++countOfNegativeOrdinates;
            }
            ++ordinateCount;
        }

        // make sure last ordinate is 0
        if (ordinates[ordinateCount - 1] > 0.0) {
            ordinates[ordinateCount] = 0.0;
            ++ordinateCount;
        }

        // indicate to user that S-graph table results in negative ordinates
        if (countOfNegativeOrdinates > 0) {
            final Object[] message_arg = new Object[2];
            message_arg[0] = Integer.toString(countOfNegativeOrdinates);
            message_arg[1] = getElementName();
            ErrorProcessor.notifyError(
                    41830,
                    message_arg,
                    ErrorLevel.WARNING,
                    ErrorDestination.DISPLAYLIST);
        }
        // This line is reached only when none of the checks above threw.
        super.saveToDss();
    }

    @Override
    public void computeOrdinates(boolean fromReset) {
        resetResiduals(fromReset);
    }

    @Override
    public double getPeakFlow() {
        return getFirstResidual();
    }

    /**
     * Runs the parent's notification first and then gives each SGraphListener the new name. The
     * listener list is copied under its lock so the callbacks run without holding it; entries of
     * other listener classes fail the cast and are skipped.
     */
    private void notifyListeners2() {
        super.notifyListeners();

        final List list;
        synchronized (listeners) {
            list = new ArrayList(listeners);
        }

        for (Iterator i = list.iterator(); i.hasNext(); ) {
            try {
                final SGraphListener listener = (SGraphListener) i.next();

                listener.setTableName(percentTableName);
            } catch (ClassCastException ex) {
            }
        }
    }

    /**
     * Use the specified ModelParameter to set the value of the corresponding
     * internal parameter, and update any mechanisms that were in place on the
     * parent class
     */
    @Override
    protected void applyModelParam(ModelParameter modelParameter) {
        // One copy of the new value is built and passed to every SGraphListener. Only LAG is
        // forwarded; other types go no further than the parent's applyAndNotify.
        super.applyAndNotify(modelParameter);

        final List list;
        synchronized (listeners) {
            list = new ArrayList(listeners);
        }

        final ParameterValue value =
                new ParameterValue(modelParameter.getValue());
        final SGraphTransformParameterType type =
                (SGraphTransformParameterType) modelParameter.getType();

        for (Iterator i = list.iterator(); i.hasNext(); ) {
            try {
                final SGraphListener listener = (SGraphListener) i.next();

                switch (type) {
                    case LAG: {
                        listener.setLagData(value);
                        break;
                    }

                    default:
                        break;
                }
            } catch (ClassCastException ex) {
            }
        }
    }

    /**
     * Called when the DataManager is renaming the specified PairedDataTable
     * and we want to modify the reference for renaming before making the actual change.
     */
    @Override
    public int renamePairedData(String oldName,
                                         String newName,
                                         PairedDataType type) {
        // Adds one to the count only for a percent table whose old name matches the current one
        // under the data name comparator. setPercentTableName then releases the old watcher and
        // looks up the new name; if no table is found, only the name is kept.
        int count = super.renamePairedData(oldName, newName, type);

        if (type.equals(PairedDataType.PERCENT_TABLE)
                && DataUtil.getNameComparator().equals(oldName,
                getPercentTableName())) {
            setPercentTableName(newName);
            ++count;
        }

        return count;
    }

    /**
     * Called when the PairedDataTable with the given name is about to be removed,
     * we should remove any references to the table before making the actual change.
     */
    @Override
    public int removePairedData(String nameToRemove,
                                         PairedDataType type) {
        int count = super.removePairedData(nameToRemove, type);

        if (type.equals(PairedDataType.PERCENT_TABLE)
                && DataUtil.getNameComparator().equals(nameToRemove,
                getPercentTableName())) {
            // Sets the name to an empty string rather than null, which getOrdinateFlag then
            // reports as no table chosen (41820).
            setPercentTableName("");
            ++count;
        }

        return count;
    }

    /**
     * Use the specified ParameterValue to set the value of the corresponding
     * parameter
     */
    @Override
    public int setParamValue(ModelParameter parameter,
                             HecDouble parameterValue) {
        // Returns 0 for parameters of other transform types and 1 after setting the lag; an
        // S-graph type other than LAG throws.
        int count = 0;

        if (parameter.getType() instanceof SGraphTransformParameterType) {
            final SGraphTransformParameterType type =
                    (SGraphTransformParameterType) parameter.getType();
            switch (type) {
                case LAG: {
                    setLagValue(parameterValue);
                    count++;
                    break;
                }
                default:
                    throw new IllegalArgumentException("parameter type = " + type);
            }
        }

        return count;
    }

    /**
     * Get the result in a ParameterValue for the specified parameter
     */
    @Override
    public ParameterValue getResultFor(ModelParameter parameter) {
        // For other transform types the result stays an empty ParameterValue rather than null.
        ParameterValue result = new ParameterValue();

        if (parameter.getType() instanceof SGraphTransformParameterType) {
            final SGraphTransformParameterType type =
                    (SGraphTransformParameterType) parameter.getType();
            switch (type) {
                case LAG: {
                    result = getLagData();
                    break;
                }
                default:
                    throw new IllegalArgumentException("parameter type = " + type);
            }
        }

        return result;
    }

    @Override
    public ParameterOwner visit(ModelParameter parameter) {
        // Returns this for S-graph parameters and null for any other type.
        SGraphTransform owner = null;

        if (parameter.getType() instanceof SGraphTransformParameterType) {
            owner = this;
        }

        return owner;
    }

    @Override
    public List getDataSets() {
        // Each of the four list getters returns a new list that holds only the lag parameter.
        final List result = new ArrayList();

        result.add(getLagParameter());

        return result;
    }

    @Override
    public List getPairedTables() {
        final List result = new ArrayList();

        result.add(getLagParameter());

        return result;
    }

    @Override
    public List getGrids() {
        final List result = new ArrayList();

        result.add(getLagParameter());

        return result;
    }

    @Override
    public List getGages() {
        final List result = new ArrayList();

        result.add(getLagParameter());

        return result;
    }

    /**
     * Create a ModelParameter appropriate for this transformMethod
     */
    public static Parameter2 createParameter(String pTypeName, int runIndex) {
        // Matches the internal name without regard to case and returns a new parameter built from
        // the matching default with the given run index; a name that matches nothing throws.
        final Iterator parameters = parameterList.iterator();

        while (parameters.hasNext()) {
            final Parameter2 parameter = (Parameter2) parameters.next();
            if (parameter.getInternalName().equalsIgnoreCase(pTypeName) &&
                    parameter instanceof ModelParameter) {
                return new ModelParameter((ModelParameter) parameter,
                        runIndex);
            }
        }

        throw new IllegalArgumentException(pTypeName + " is not a valid " +
                "SGraphTransform parameter");
    }
}
