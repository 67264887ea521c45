/*
 * Holds a stage-flow rating for one basin component, with flows as x and stages as y. The values
 * come from a named paired-data table or, if there is none, from the project's DSS file; in that
 * case a new table is created to hold them. readTable fills the raw HecDoubleArray pair. loadTable
 * copies that pair into the cached xArray/yArray, which getFlowFromStage, getStageFromFlow and the
 * array getters load on first use. interpolate rereads the raw pair instead of using the cache. A
 * new table name, or most RatingTableListener events, nulls the cache so the next lookup rereads
 * the table.
 */
package hms.model.basin;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.dss.HecPairedData;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.doubleContainer;
import hec.heclib.util.intContainer;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;

import java.io.PrintWriter;

import libHydro.HydroInterpolator;
import libHydro.Util;

public class BasinAttributes {
    protected BasinComponent component;
    /**
     * Flow column as last read by readTable; setUnitSystem converts it in place.
     */
    protected HecDoubleArray xValues;
    /**
     * Stage column, filled together with xValues; the two must have the same length before either
     * method will use them.
     */
    protected HecDoubleArray yValues;
    /**
     * Name of the stage-flow paired-data table; it starts empty, and readTable may replace it with
     * a generated name.
     */
    protected String tableName;
    /**
     * Unit system of xValues/yValues as last read or converted; readTable sets 1 when the DSS
     * record's Y units contain CFS and 2 otherwise.
     */
    protected int unitSystem;
    /**
     * Cached flows used for lookups; null means stale and makes the next lookup call loadTable.
     */
    protected double[] xArray;
    /**
     * Cached stages, parallel to xArray and always nulled together with it.
     */
    protected double[] yArray;
    /**
     * Length of the cached arrays, passed to the interpolator as the point count.
     */
    protected int valueCount;
    /**
     * Watches the named table; null when no table of that name was found, or after release.
     */
    private RatingTableListener listener;

    public BasinAttributes(BasinComponent basinComponent) {
        this.component = basinComponent;
        this.tableName = new String();
        // Starts in unit system 2 until readTable reports the table's own system.
        this.unitSystem = 2;
        this.xValues = new HecDoubleArray();
        this.yValues = new HecDoubleArray();
        this.xArray = null;
        this.yArray = null;
        this.valueCount = 0;
        this.listener = null;
    }

    public void release() {
        // Repeat calls do nothing, because the field is nulled after the listener is released.
        if (this.listener != null) {
            this.listener.release();
            this.listener = null;
        }
    }

    public void setTableName(String string) {
        // Names that are equal under the data name comparator return at once and keep the cache
        // and listener; a null on either side skips the check and always rebinds.
        if (this.tableName != null && string != null && DataUtil.getNameComparator().compare(this.tableName, string) == 0) {
            return;
        }
        this.tableName = string;
        // The old listener is dropped before a new one is attached, so this object watches at most
        // one table.
        if (this.listener != null) {
            this.listener.release();
            this.listener = null;
        }
        if (this.tableName != null && this.tableName.length() > 0) {
            // A listener is attached only if a stage-flow table of that name exists now; a table
            // that readTable creates later is not watched.
            PairedDataTable pairedDataTable = DataManager.findPairedDataTable(this.tableName, PairedDataType.STAGE_FLOW_TABLE);
            if (pairedDataTable != null) {
                this.listener = new RatingTableListener(this, this, pairedDataTable);
            }
        }
        // Clearing the cache sends the next lookup through loadTable, and the component is then
        // notified through notifyTimeChanged.
        this.xArray = null;
        this.yArray = null;
        this.component.notifyTimeChanged();
    }

    public String getTableName() {
        return this.tableName;
    }

    /**
     * Rereads the table on every call, then passes the flows, the stages and the two n-element
     * arrays to HydroInterpolator.interpolateArray. Returns readTable's negative status; 0 after a
     * warning when the table has no rows or only one; -1 when the columns differ in length or
     * interpolation fails; and 0 on success.
     */
    public int interpolate(int n, double[] dArray, double[] dArray2) {
        int n2 = this.readTable();
        if (n2 < 0) {
            Object[] objectArray = new Object[]{this.tableName, this.component.getName()};
            ErrorProcessor.notifyError(41383, objectArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return n2;
        }
        int n3 = this.yValues.numberElements();
        if (n3 == 0) {
            Object[] objectArray = new Object[]{this.tableName, this.component.getName()};
            ErrorProcessor.notifyError(41384, objectArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return 0;
        }
        // One point cannot be interpolated, so a one-row table is warned about and skipped without
        // failing.
        if (n3 < 2) {
            Object[] objectArray = new Object[]{this.tableName, this.component.getName()};
            ErrorProcessor.notifyError(41385, objectArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return 0;
        }
        if (n3 != this.xValues.numberElements()) {
            Object[] objectArray = new Object[]{this.tableName, this.component.getName()};
            ErrorProcessor.notifyError(41380, objectArray, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        // Converts xValues/yValues in place to the component's unit system before they are copied
        // for the interpolator.
        if (this.unitSystem != this.component.getUnitSystem()) {
            this.setUnitSystem(this.component.getUnitSystem());
        }
        double[] dArray3 = new double[n3];
        double[] dArray4 = new double[n3];
        for (int i = 0; i < n3; ++i) {
            dArray3[i] = this.xValues.element(i).value();
            dArray4[i] = this.yValues.element(i).value();
        }
        StringBuffer stringBuffer = new StringBuffer();
        int[] nArray = new int[1];
        HydroInterpolator.interpolateArray(n3, dArray3, dArray4, n, dArray, dArray2, stringBuffer, nArray);
        int n4 = nArray[0];
        // A nonzero status is decoded. Categories 11 and 12 get their own error messages; any
        // other status goes to processLibHydroError, and a nonzero result from it makes this call
        // return -1.
        if (n4 != 0) {
            StringBuffer stringBuffer2 = new StringBuffer();
            intContainer intContainer = new intContainer();
            intContainer intContainer2 = new intContainer();
            Util.decodeError(n4, stringBuffer2, intContainer, intContainer2);
            if (intContainer.value == 11) {
                Object[] objectArray = new Object[]{this.component.getName(), this.tableName};
                ErrorProcessor.notifyError(41387, objectArray, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            }
            if (intContainer.value == 12) {
                Object[] objectArray = new Object[]{this.component.getName(), this.tableName};
                ErrorProcessor.notifyError(41388, objectArray, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            }
            int n5 = ErrorProcessor.processLibHydroError("Error in interpolating stages for ", this.component.getName(), stringBuffer.toString(), n4);
            if (n5 != 0) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * Looks up a flow for stage d from the cache, with stages as x and flows as y. A stage below
     * the first tabulated stage returns the first flow: with stages starting at 1.0, a stage of
     * 0.5 yields xArray[0]. The flag chooses interpolateNonlinear over interpolate. Returns
     * -3.4028234663852886E38 when loading fails or processLibHydroError rejects an interpolator
     * error; if it accepts the error, the interpolated value is still returned.
     */
    public double getFlowFromStage(double d, boolean bl) {
        int n = 0;
        // Loads lazily; on failure loadTable leaves xArray null, so each later call tries again.
        if (this.xArray == null && this.loadTable() < 0) {
            return -3.4028234663852886E38;
        }
        doubleContainer doubleContainer = new doubleContainer();
        if (d < this.yArray[0]) {
            doubleContainer.value = this.xArray[0];
        } else {
            StringBuffer stringBuffer = new StringBuffer();
            if (bl) {
                int[] nArray = new int[1];
                HydroInterpolator.interpolateNonlinear(this.valueCount, this.yArray, this.xArray, d, doubleContainer, stringBuffer, nArray);
                n = nArray[0];
            } else {
                int[] nArray = new int[1];
                HydroInterpolator.interpolate(this.valueCount, this.yArray, this.xArray, d, doubleContainer, stringBuffer, nArray);
                n = nArray[0];
            }
            if (n != 0) {
                int n2 = ErrorProcessor.processLibHydroError("Error in interpolating flow from stage for ", this.component.getName(), stringBuffer.toString(), n);
                if (n2 != 0) {
                    return -3.4028234663852886E38;
                }
            }
        }
        return doubleContainer.value;
    }

    /**
     * Mirrors getFlowFromStage with flows as x and stages as y. A flow below xArray[0] returns the
     * first stage, and failures return the same sentinel.
     */
    public double getStageFromFlow(double d, boolean bl) {
        int n = 0;
        if (this.xArray == null && this.loadTable() < 0) {
            return -3.4028234663852886E38;
        }
        doubleContainer doubleContainer = new doubleContainer();
        if (d < this.xArray[0]) {
            doubleContainer.value = this.yArray[0];
        } else {
            StringBuffer stringBuffer = new StringBuffer();
            if (bl) {
                int[] nArray = new int[1];
                HydroInterpolator.interpolateNonlinear(this.valueCount, this.xArray, this.yArray, d, doubleContainer, stringBuffer, nArray);
                n = nArray[0];
            } else {
                int[] nArray = new int[1];
                HydroInterpolator.interpolate(this.valueCount, this.xArray, this.yArray, d, doubleContainer, stringBuffer, nArray);
                n = nArray[0];
            }
            if (n != 0) {
                int n2 = ErrorProcessor.processLibHydroError("Error in interpolating stage from flow for ", this.component.getName(), stringBuffer.toString(), n);
                if (n2 != 0) {
                    return -3.4028234663852886E38;
                }
            }
        }
        return doubleContainer.value;
    }

    /**
     * Builds the cache only when xArray is null; otherwise it returns 0 without rereading. Returns
     * readTable's negative status, or -2 for an empty table or columns of unequal length, and
     * leaves the cache null in each of these cases.
     */
    protected int loadTable() {
        int n = 0;
        if (this.xArray == null) {
            n = this.readTable();
            if (n < 0) {
                Object[] objectArray = new Object[]{this.tableName, this.component.getName()};
                ErrorProcessor.notifyError(41381, objectArray, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return n;
            }
            int n2 = this.yValues.numberElements();
            if (n2 == 0) {
                Object[] objectArray = new Object[]{this.tableName, this.component.getName()};
                ErrorProcessor.notifyError(41381, objectArray, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -2;
            }
            if (n2 != this.xValues.numberElements()) {
                Object[] objectArray = new Object[]{this.tableName, this.component.getName()};
                ErrorProcessor.notifyError(41380, objectArray, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -2;
            }
            this.xArray = new double[n2];
            this.yArray = new double[n2];
            this.valueCount = n2;
            for (int i = 0; i < n2; ++i) {
                this.xArray[i] = this.xValues.element(i).value();
                this.yArray[i] = this.yValues.element(i).value();
            }
            // Only the cached copies are converted here; xValues and yValues stay in the system
            // recorded in unitSystem.
            if (this.unitSystem == 1) {
                HecDataConversion.convertDoubleUnits(this.xArray, this.valueCount, 220, 120);
                HecDataConversion.convertDoubleUnits(this.yArray, this.valueCount, 200, 100);
            }
        }
        return n;
    }

    public int writeTableName(PrintWriter printWriter) {
        // A report line is written only for a non-empty name; the method always returns 0.
        if (this.tableName != null && this.tableName.length() > 0) {
            printWriter.println(new StringBuilder().append("     Rating Table Name: ").append(this.tableName).toString());
        }
        return 0;
    }

    public double[] getXArray() {
        // Returns the cached array itself, so changes made by the caller alter later lookups;
        // returns null when the table cannot be loaded.
        if (this.xArray == null && this.loadTable() < 0) {
            return null;
        }
        return this.xArray;
    }

    public double[] getYArray() {
        // Same lazy load as getXArray, tested on the stage cache.
        if (this.yArray == null && this.loadTable() < 0) {
            return null;
        }
        return this.yArray;
    }

    /**
     * Fills yValues and xValues from the named stage-flow table when one exists, and takes the
     * table's local unit system. Otherwise it reads a DSS record from the project file. That
     * record's B part is the component's, its C part is the stage-flow part, its D and E parts are
     * blank and its F part is the owner's name; the record is then saved as a new table. Returns
     * -1 only when that DSS read yields no data, and 0 otherwise.
     */
    protected int readTable() {
        HecPairedData data;
        PairedDataTable pairedDataTable = DataManager.findPairedDataTable(this.tableName, PairedDataType.STAGE_FLOW_TABLE);
        if (pairedDataTable != null) {
            pairedDataTable.readData(this.yValues, this.xValues);
            this.unitSystem = pairedDataTable.getPairedData().localUnitSystem();
        } else {
            data = new HecPairedData();
            data.setDSSFileName(DataManager.getProject().projectDSSFileName());
            data.setBPart(this.component.getBPart());
            data.setCPart(DataUtil.getStageFlowCPart());
            data.setDPart(" ");
            data.setEPart(" ");
            data.setFPart(this.component.getOwner().name());
            if (data.read(this.yValues, this.xValues) <= 0) {
                Object[] objectArray = new Object[]{this.tableName, this.component.getName()};
                ErrorProcessor.notifyError(41381, objectArray, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            }
            // The unit system is inferred from whether the record's Y units mention CFS.
            if (data.unitsY().indexOf("CFS") != -1) {
                this.unitSystem = 1;
            } else {
                this.unitSystem = 2;
            }
            PairedDataStore pairedDataStore = DataManager.getPairedDataManager();
            // The new table gets a unique name based on the component name. That name is stored in
            // tableName directly, bypassing setTableName, so no listener is attached and the cache
            // is not cleared here.
            this.tableName = pairedDataStore.uniqueName(PairedDataType.STAGE_FLOW_TABLE, this.component.getName());
            String string = new StringBuilder().append(this.component.getName()).append(" (").append(this.component.getOwner().name()).append(")").toString();
            pairedDataTable = DataManager.findPairedDataTable(this.tableName, PairedDataType.STAGE_FLOW_TABLE);
            if (pairedDataTable == null) {
                pairedDataTable = pairedDataStore.getOrCreateTable(this.tableName, PairedDataType.STAGE_FLOW_TABLE);
            }
            // The table receives the record's units and data, the store converts its units, and a
            // note tells the user the table was created.
            if (pairedDataTable != null) {
                pairedDataTable.setDescription(string);
                pairedDataTable.setUnits(data.unitsX(), data.unitsY(), false);
                pairedDataTable.writeData(this.yValues, this.xValues);
                PairedDataStore.convertUnits(pairedDataTable);
                Object[] objectArray = new Object[]{this.component.getName(), pairedDataTable.getType().toString(), pairedDataTable.getName()};
                ErrorProcessor.notifyError(41386, objectArray, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
            } else {
                // If no table could be created, the name is cleared, so the next readTable call
                // reads the DSS record again.
                this.tableName = "";
            }
        }
        return 0;
    }

    /**
     * Converts both columns in place from the current system to n, the flows as a flow parameter
     * and the stages as a stage parameter, then records n. Nothing happens when the systems
     * already match or the current system is 0, and in that case unitSystem stays 0.
     */
    protected void setUnitSystem(int n) {
        if (this.unitSystem != n && this.unitSystem != 0) {
            int n2 = this.xValues.numberElements();
            if (n2 > 0) {
                // The ParameterValue is told that the values are in the current table system
                // before each value is asked for in system n.
                ParameterValue parameterValue = new ParameterValue(Constants.FLOW_PARAMETER, this.component.getUnitSystem());
                parameterValue.setSystem(this.unitSystem);
                for (int i = 0; i < n2; ++i) {
                    parameterValue.setValue(this.xValues.element(i));
                    this.xValues.element(i).set(parameterValue.getValueInSystem(n));
                }
            }
            int n3 = this.yValues.numberElements();
            if (n3 > 0) {
                ParameterValue parameterValue = new ParameterValue(Constants.STAGE_PARAMETER, this.component.getUnitSystem());
                parameterValue.setSystem(this.unitSystem);
                for (int i = 0; i < n3; ++i) {
                    parameterValue.setValue(this.yValues.element(i));
                    this.yValues.element(i).set(parameterValue.getValueInSystem(n));
                }
            }
            this.unitSystem = n;
        }
    }

    /**
     * Releases the listener; the cached arrays are left as they are.
     */
    public void dispose() {
        release();
    }

    public void writeReport(PrintWriter printWriter) {
        writeTableName(printWriter);
    }

    /**
     * Stage for a flow from the table; same as getStageFromFlow.
     */
    public double stageForFlow(double flow, boolean extrapolate) {
        return getStageFromFlow(flow, extrapolate);
    }
}
