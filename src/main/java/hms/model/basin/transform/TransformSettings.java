/*
 * Implements the ModClark transform over a grid of cells: it holds two time parameters, tc and r,
 * in hours with shared defaults, and produces each interval's flow by routing every grid cell and
 * summing the results. Values arrive from text records through storeParameters, or through
 * setParamValue, and both reach setTcValue and setRValue. applyModelParam passes changes on to
 * registered ModClarkElement listeners. getResultFor, visit, buildSummary and the four list
 * getters all expose the same two parameters, and createParameter builds new ones from the shared
 * defaults.
 */
package hms.model.basin.transform;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.DimensionType;
import hms.ParameterFormat;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.Parameter2;
import hms.model.ParameterOwner;
import hms.model.basin.BasinElement2;
import hms.model.basin.GridCell;
import hms.model.basin.GridCell2;
import hms.util.KeywordUtil;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Details of the ModClark transform implementation
 */

public class TransformSettings extends ClarkMethod {

    /**
     * Shared identifier returned by getTransformMethod and compared in copyFrom.
     */
    private static final TransformMethod method =
            TransformMethod.MOD_CLARK;

    /**
     * Default parameter specifications
     */
    private static final ModelParameter tcParameter =
            new ModelParameter(ModClarkParameterType.TC,
                    new ParameterValue(0.01666667, 1000.0, 4,
                            DimensionType.NON_DIMENSIONAL, "HR", "HR"));

    /**
     * R uses the same range and units as TC.
     */
    private static final ModelParameter rParameter =
            new ModelParameter(ModClarkParameterType.R,
                    new ParameterValue(0.01666667, 1000.0, 4,
                            DimensionType.NON_DIMENSIONAL, "HR", "HR"));

    /**
     * List of ModClark Parameter specifications
     */

    private static List parameters = new ArrayList();

    static {
        // createParameter searches this list, so TC and R are the only names it accepts.
        parameters.add(tcParameter);
        parameters.add(rParameter);
    }

    /**
     *  Constructor for a new transform
     */
    public TransformSettings(BasinElement2 basinElement) {
        super(basinElement);

        // Each transform gets new parameter objects built from the shared defaults and this
        // element's unit system.
        final int runIndex = basinElement.getUnitSystem();

        tc = new ModelParameter(tcParameter, runIndex);
        r = new ModelParameter(rParameter, runIndex);
    }

    /**
     * Construct from a previous transform of same type
     */
    public TransformSettings(TransformSettings source,
                             BasinElement2 basinElement) {
        // Unlike the other constructor, this one does not build tc and r itself; it passes source
        // to the parent.
        super(source, basinElement);
    }

    /**
     * Method identifier
     */
    @Override
    public TransformMethod getTransformMethod() {
        return method;
    }

    @Override
    public int getTransformType() {
        throw new UnsupportedOperationException("ModClark.compute()");
    }

    /**
     * Copy the parameter values of another ModClark transform
     */
    @Override
    public synchronized void copyFrom(TransformComponent source) {
        // Only another ModClark transform is copied, with its values applied through setTcValue
        // and setRValue; any other method is ignored.
        if (source.getTransformMethod().equals(method)) {
            final TransformSettings sourceT = (TransformSettings) source;

            setTcValue(sourceT.getTcDetails().getValue());
            setRValue(sourceT.getRDetails().getValue());
        }
    }

    /**
     * Sum the routed flow of all cells for the given interval
     */
    @Override
    public int routeFlow(int interval, HecTime now, int routeFlag) {
        // Each cell is routed to now before its routed flow is read, so the sum is for the current
        // time. The total is stored as the given interval's ordinate, and the method returns 0.
        final GridCell baseCell = getBasin().getGridCell();

        final Iterator cellIterate = baseCell.getCellList().iterator();
        double total = 0;
        while (cellIterate.hasNext()) {
            final GridCell2 cell = (GridCell2) cellIterate.next();
            cell.routeTransform(now);
            total += cell.getRoutedFlow();
        }

        setOrdinate(interval, total);

        return 0;
    }

    /**
     * Read parameter values from the given property records
     */
    @Override
    public void storeParameters(List parameters) {
        // Used records are skipped. TC and R are parsed as numbers and marked used, and the first
        // method keyword ends the scan, leaving later records untouched.
        for (int i = 0, count = parameters.size();
             i < count;
             ++i) {
            final PropertyRecord record =
                    (PropertyRecord) parameters.get(i);

            if (record.used) {
                continue;
            }

            switch (ModClarkParameterType.fromNoBlanksString(record.key)) {
                case TC: {
                    setTcValue(ModelParameter.parseNumber(record.value));
                    record.used = true;
                    break;
                }
                case R: {
                    setRValue(ModelParameter.parseNumber(record.value));
                    record.used = true;
                    break;
                }
                default: {
                    break;
                }
            }

            if (!record.used) {
                //  The "TimeAreaMethod" parameter is accepted and ignored
                if (record.key.equalsIgnoreCase("TimeAreaMethod")) {
                    record.used = true;
                } else if (KeywordUtil.isMethodKeyword(record.key)) {
                    return;
                }
            }
        }
    }

    /**
     * Write summary report
     */
    @Override
    public synchronized void writeSummary(PrintWriter writer) {
        // Writes its own header line instead of calling the parent's summary, then writes TC and R
        // in that order.
        writer.println();
        writer.println("     Transform: " + getTransformMethod().toString());
        getTc().writeValue(writer);
        getR().writeValue(writer);
    }

    /**
     * Use the specified ModelParameter to set the value of the corresponding
     * internal parameter, and update any mechanisms that were in place on the
     * parent class
     */
    @Override
    protected void applyModelParam(ModelParameter modelParameter) {
        // The listener list is copied under its lock before the callbacks. Each ModClarkElement
        // gets the same copied value through onTcChanged or onRChanged, and listeners of other
        // classes fail the cast and are skipped.
        super.applyAndNotify(modelParameter);

        final List list;
        synchronized (listeners) {
            list = new ArrayList(listeners);
        }

        final ParameterValue value =
                new ParameterValue(modelParameter.getValue());
        final ModClarkParameterType type =
                (ModClarkParameterType) modelParameter.getType();

        for (Iterator i = list.iterator(); i.hasNext(); ) {
            try {
                final ModClarkElement listener = (ModClarkElement) i.next();

                switch (type) {
                    case TC: {
                        listener.onTcChanged(value);
                        break;
                    }
                    case R: {
                        listener.onRChanged(value);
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
     * Use the specified ParameterValue to set the value of the corresponding
     * parameter, and update any mechanisms that were in place on the parent
     * class
     */
    @Override
    public int setParamValue(ModelParameter parameter,
                             HecDouble parameterValue) {
        // Starts from the parent's count and adds one for a TC or R parameter. Other ModClark
        // types throw, and parameters of other transforms add nothing here.
        int count = super.setParamValue(parameter, parameterValue);

        if (parameter.getType() instanceof ModClarkParameterType) {
            final ModClarkParameterType type =
                    (ModClarkParameterType) parameter.getType();
            switch (type) {
                case TC: {
                    setTcValue(parameterValue);
                    count++;
                    break;
                }
                case R: {
                    setRValue(parameterValue);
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
        // Parameters of other transforms get an empty ParameterValue rather than null.
        ParameterValue result = new ParameterValue();

        if (parameter.getType() instanceof ModClarkParameterType) {
            final ModClarkParameterType type =
                    (ModClarkParameterType) parameter.getType();
            switch (type) {
                case TC: {
                    result = getTcDetails();
                    break;
                }
                case R: {
                    result = getRDetails();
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
        // Returns this for ModClark parameters and null for any other type.
        TransformSettings owner = null;

        if (parameter.getType() instanceof ModClarkParameterType) {
            owner = this;
        }

        return owner;
    }

    @Override
    public List getDataSets() {
        // Each of the four list getters returns a new list that holds TC and then R.
        List result = new ArrayList();

        result.add(getTc());
        result.add(getR());

        return result;
    }

    @Override
    public List getPairedTables() {
        final List result = new ArrayList();

        result.add(getTc());
        result.add(getR());

        return result;
    }

    @Override
    public List getGrids() {
        final List result = new ArrayList();

        result.add(getTc());
        result.add(getR());

        return result;
    }

    @Override
    public List getGages() {
        final List result = new ArrayList();

        result.add(getTc());
        result.add(getR());

        return result;
    }

    @Override
    public ParameterFormat buildSummary(ModelParameter modelParameter) {
        // TC keeps the format built from its value, while R's is changed by setFirstValue(0.01,
        // 2); other ModClark types throw, already in getResultFor.
        ParameterValue value = getResultFor(modelParameter);

        ParameterFormat result =
                new ParameterFormat(value);

        if (modelParameter.getType() instanceof ModClarkParameterType) {
            final ModClarkParameterType type =
                    (ModClarkParameterType) modelParameter.getType();
            switch (type) {
                case TC: {
                    break;
                }
                case R: {
                    result.setFirstValue(0.01, 2);
                    break;
                }
                default:
                    throw new IllegalArgumentException("parameter type = " + type);
            }
        }

        return result;
    }

    /**
     * Create a ModelParameter appropriate for this transformMethod
     */
    public static Parameter2 createParameter(String pTypeName, int runIndex) {
        // Matches the internal name without regard to case and builds the new parameter from the
        // matching default with the given run index; a name matching neither TC nor R throws.
        final Iterator parameterList = parameters.iterator();

        while (parameterList.hasNext()) {
            final Parameter2 parameter = (Parameter2) parameterList.next();
            if (parameter.getInternalName().equalsIgnoreCase(pTypeName) &&
                    parameter instanceof ModelParameter) {
                return new ModelParameter((ModelParameter) parameter,
                        runIndex);
            }
        }

        throw new IllegalArgumentException(pTypeName + " is not a valid " +
                "ModClark parameter");
    }

}
