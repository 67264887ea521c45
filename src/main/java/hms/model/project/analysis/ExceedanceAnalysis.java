/*
 * Fills an ExceedanceCurve with one value per run name of the source AnalysisView, taking each
 * value and ordinate system from a basin element's summary. A depth-area source looks elements up
 * with getCurrentElement, and any other source with lookupElement; both lookups come from
 * DataManager.getProjectDataProvider. The curve is built lazily from the source's name and values.
 * Each computeValues or recomputeValue call writes it back through setValues. Empty run names and
 * elements that cannot be found become the undefined sentinel, and a missing element also posts a
 * warning to the display list.
 */
package hms.model.project.analysis;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.analysis.BasinElement;
import hms.analysis.ComputeManager;
import hms.analysis.ProjectDataProvider;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;

/**
 * This is the derivative for computing exceedance probabilities
 */
public class ExceedanceAnalysis extends AnalysisPoint {

    /**
     * Supplies the run names, the values, the name and the depth-area flag.
     */
    AnalysisView source = null;
    /**
     * Built on first use and reused until clearCurve or dispose drops it.
     */
    ExceedanceCurve curve = null;
    /**
     * Initialize the analysis point.
     */
    public ExceedanceAnalysis(String name, AnalysisView source) {
        super(name);
        this.source = source;
    }

    public ExceedanceAnalysis(ExceedanceAnalysis src, AnalysisView source) {
        super(src);
        this.source = source;
    }

    @Override
    public void dispose() {
        source = null;
        curve = null;
        super.dispose();
    }

    @Override
    public int getPrimaryCount() {
        return 0;
    }

    /**
     * Every call recomputes all values and writes the curve, returning the result of
     * computeValues, which is 0 in both of its branches.
     */
    @Override
    public int getSecondaryCount() {
        return computeValues(false);
    }

    public int computeValues(boolean overwriteExisting) {
        int errorFlag = 0;
        if (curve == null) {
            curve = new ExceedanceCurve(getName(), source.getName(), source.getValues());
        }
        if (!source.isDepthArea()) {
            ComputeManager lookup = DataManager.getProjectDataProvider();
            int i;
            int ordinateSystem = 0;
            //find all discharge points
            String[] sourceNodeNames = source.getRuns();
            double[] values = new double[sourceNodeNames.length];
            for (i = 0; i < sourceNodeNames.length; i++) {
                // Null or empty run names become undefined entries rather than being skipped, so
                // each position keeps matching its run name.
                if (sourceNodeNames[i] == null || sourceNodeNames[i].length() == 0) {
                    values[i] = -3.4028234663852886E38;
                } else {
                    BasinElement e = lookup.lookupElement(sourceNodeNames[i], getName(), true);
                    if (e != null) {
                        values[i] = e.createSummary().value.value();
                        // ordinateSystem keeps the flag of the last element found; example: three
                        // runs whose elements report flags 1, 1 and 2 are written with 2.
                        ordinateSystem = e.createSummary().flag;
                    } else {
                        Object msgargs[] = {getName(), sourceNodeNames[i]};
                        ErrorProcessor.notifyError(13600, msgargs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                        values[i] = -3.4028234663852886E38;
                    }
                } //else non null
            } //for i
            // setValues copies the array and writes the defined entries to DSS; the result stays 0
            // even when elements were missing.
            curve.setValues(values, ordinateSystem);
            return errorFlag;
        } else { //local
            ProjectDataProvider lookup = DataManager.getProjectDataProvider();
            int i;
            int ordinateSystem = 0;

            //find all discharge points
            String[] sourceNodeNames = source.getRuns();
            double[] values = new double[sourceNodeNames.length];
            for (i = 0; i < sourceNodeNames.length; i++) {
                if (sourceNodeNames[i] == null || sourceNodeNames[i].length() == 0) {
                    values[i] = -3.4028234663852886E38;
                } else {
                    BasinElement e = lookup.getCurrentElement(sourceNodeNames[i], getName(), getName());
                    if (e != null) {
                        values[i] = e.createSummary().value.value();
                        ordinateSystem = e.createSummary().flag;
                    } else {
                        Object msgargs[] = {getName(), sourceNodeNames[i]};
                        ErrorProcessor.notifyError(13601,
                                msgargs,
                                ErrorLevel.WARNING,
                                ErrorDestination.DISPLAYLIST);
                        values[i] = -3.4028234663852886E38;
                    }
                } //else non null
            } //for i
            curve.setValues(values, ordinateSystem);
            return errorFlag;
        } //local
    }

    /**
     * Recomputes only the single entry whose name matches entryName and keeps every other
     * cached value. The branch order is the reverse of computeValues: here the project case comes
     * first.
     */
    protected void recomputeValue(String entryName) {
        //find the entry that matches previous name
        if (curve == null) {
            // Same lazy build as in computeValues, so the stored record is read before the one
            // entry is replaced.
            curve = new ExceedanceCurve(getName(), source.getName(), source.getValues());
        }
        if (source.isDepthArea()) {
            ProjectDataProvider lookup = DataManager.getProjectDataProvider();
            int i, ordinateSystem = 0;
            //find all discharge points
            String[] sourceNodeNames = source.getRuns();
            //read the values from the curve
            double[] values = curve.getValues();
            // Only the first run name matching entryName is refreshed, in place in the array from
            // curve.getValues, and every other entry keeps its cached value.
            for (i = 0; i < sourceNodeNames.length; i++) {
                if (sourceNodeNames[i] != null
                        && DataUtil.getNameComparator().equals(sourceNodeNames[i], entryName)) {
                    BasinElement e = lookup.getCurrentElement(sourceNodeNames[i], getName(), getName());
                    if (e != null) {
                        values[i] = e.createSummary().value.value();
                        ordinateSystem = e.createSummary().flag;
                    } else {
                        Object msgargs[] = {getName(), sourceNodeNames[i]};
                        ErrorProcessor.notifyError(13601,
                                msgargs,
                                ErrorLevel.WARNING,
                                ErrorDestination.DISPLAYLIST);
                        values[i] = -3.4028234663852886E38;
                    }
                    break;
                }
            } //for i
            // When no run name matches, the unchanged values are written again with ordinate
            // system 0.
            curve.setValues(values, ordinateSystem);
        } //local
        else { //global
            ComputeManager lookup = DataManager.getProjectDataProvider();
            int i;
            int ordinateSystem = 0;

            //find all discharge points
            String[] sourceNodeNames = source.getRuns();
            //read the values from the curve
            double[] values = curve.getValues();
            for (i = 0; i < sourceNodeNames.length; i++) {
                if (sourceNodeNames[i] != null
                        && DataUtil.getNameComparator().equals(sourceNodeNames[i], entryName)) {
                    BasinElement e = lookup.lookupElement(sourceNodeNames[i], getName(), true);
                    if (e != null) {
                        values[i] = e.createSummary().value.value();
                        ordinateSystem = e.createSummary().flag;
                    } else {
                        Object msgargs[] = {getName(), sourceNodeNames[i]};
                        ErrorProcessor.notifyError(13600,
                                msgargs,
                                ErrorLevel.WARNING,
                                ErrorDestination.DISPLAYLIST);
                        values[i] = -3.4028234663852886E38;
                    }
                    break;
                }
            } //for i
            curve.setValues(values, ordinateSystem);
        } //global
    }
    /**
     * The next compute builds a new curve from the source's current values and rereads the stored
     * record.
     */
    protected void clearCurve() {
        curve = null;
    }
} //class ExceedanceAnalysis
