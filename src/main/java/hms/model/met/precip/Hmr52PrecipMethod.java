/*
 * Configures and runs a storm-pattern precipitation method. It holds six scalar model parameters,
 * six duration-depth entries keyed by fixed areas, an optional shape map file and a twelve-slot
 * intensity order. Values arrive through loadParameters or the setters, are written back by
 * writeParameters, and are checked by sumCount before a run. resetMets must run before
 * computeAmount. It builds the intensity curve table exposed by getIntensityCurves, and
 * computeAmount then builds a PrecipModel from this method and applies it to each qualifying
 * subbasin's result. onValueSet and the propagate methods pass changes on to listeners, and the
 * shape map is loaded lazily and cached until its file name changes.
 */
package hms.model.met.precip;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.map.MapIdentifier;
import hec.map.WorldPt;
import hec.map.WorldRegion;
import hec.map.aishape.AiShapeMap;
import hec.map.aishape.AiShapeObject;
import hec.map.aishape.AiShapePolygon;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.ModelRuntimeException;
import hms.model.basin.BasinComponent;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataReference;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.met.Meteorology;
import hms.model.met.Subbasin;
import hms.util.PropertyRecord;
import hms.util.StringUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Relies on inherited members: setNumericValue, setTextValue, getListeners, refreshChildren,
 * writeLastModified, getCount and the factor field used in computeAmount.
 */
public class Hmr52PrecipMethod extends AbstractPrecip {
    /**
     * Shared templates for the six parameters; the constructor copies each one into the model's
     * unit system, so changing a template would alter the defaults of every later instance.
     */
    private static final ModelParameter defaultOrientation;

    private static final ModelParameter defaultRatio;

    private static final ModelParameter defaultArea;

    private static final ModelParameter defaultStormOrientation;

    private static final ModelParameter defaultCenterX;

    private static final ModelParameter defaultCenterY;

    private static List defaultParameters;

    private ModelParameter orientation;

    private ModelParameter area;

    private ModelParameter stormOrientation;

    private ModelParameter centerX;

    private ModelParameter centerY;

    private ModelParameter ratio;

    /**
     * Path of the shape map, possibly relative; getShapeMap resolves it against the project
     * directory.
     */
    private String shapeMapFileName;

    /**
     * Cache filled by getShapeMap and dropped by clearShapeMap when the file name changes; it
     * stays null after a failed load.
     */
    private AiShapeMap shapeMap;

    /**
     * Always six entries with fixed areas; only their table names change afterwards, and lookups
     * by area use a 0.1 tolerance.
     */
    private DurationDepthEntry[] durationDepthEntries;

    /**
     * Built by resetMets; null until the first reset.
     */
    private IntensityCurveTable intensityCurves;

    /**
     * Twelve values, each expected to be a distinct number from 1 to 12; null in a new instance
     * until getIntensityOrder fills it from the default.
     */
    private int[] intensityOrder;

    private static final int[] DEFAULT_INTENSITY_ORDER;

    static {
        defaultOrientation = new ModelParameter(
                        Hmr52ParameterType.PREFERRED_ORIENTATION,
                        new ParameterValue(0.0D, 359.0D, 1,
                                        DimensionType.NON_DIMENSIONAL, "DEG",
                                        "DEG"));
        defaultRatio = new ModelParameter(
                        Hmr52ParameterType.RATIO_1_TO_6_HOUR,
                        new ParameterValue(0.2D, 0.4D, 1,
                                        DimensionType.NON_DIMENSIONAL, "", ""));

        defaultArea = new ModelParameter(
                        Hmr52ParameterType.STORM_AREA,
                        new ParameterValue(25.0D, 51800.0D, 1,
                                        DimensionType.AREA_LARGE, "KM2", "MI2"));

        defaultStormOrientation = new ModelParameter(
                        Hmr52ParameterType.STORM_ORIENTATION,
                        new ParameterValue(0.0D, 359.0D, 1,
                                        DimensionType.NON_DIMENSIONAL, "DEG",
                                        "DEG"));
        defaultCenterX = new ModelParameter(
                        Hmr52ParameterType.CENTER_X_COORD,
                        new ParameterValue(-1.0E8D, 1.0E8D, 4,
                                        DimensionType.NON_DIMENSIONAL, "", ""));

        defaultCenterY = new ModelParameter(
                        Hmr52ParameterType.CENTER_Y_COORD,
                        new ParameterValue(-1.0E8D, 1.0E8D, 4,
                                        DimensionType.NON_DIMENSIONAL, "", ""));

        defaultParameters = new ArrayList();
        defaultParameters.add(defaultOrientation);
        defaultParameters.add(defaultRatio);

        defaultParameters.add(defaultArea);
        defaultParameters.add(defaultStormOrientation);
        defaultParameters.add(defaultCenterX);
        defaultParameters.add(defaultCenterY);

        // Holds each value from 1 to 12 exactly once, so it passes the checks in sumCount; the
        // values fall from 12 at index 0 to 1 at index 6, then rise to 11 at index 11.
        DEFAULT_INTENSITY_ORDER = new int[] { 12, 10, 8, 6, 4, 2, 1, 3, 5, 7,
                        9, 11 };
    }

    /**
     * Copies each template in the model's unit system and creates the six duration-depth entries
     * with blank table names, so sumCount reports every entry until a table is assigned.
     */
    public Hmr52PrecipMethod(Meteorology metAlt) {
        super(metAlt);
        int unit = metAlt.getUnitSystem();
        this.orientation = new ModelParameter(defaultOrientation, unit);
        this.area = new ModelParameter(defaultArea, unit);
        this.stormOrientation = new ModelParameter(defaultStormOrientation,
                        unit);
        this.centerX = new ModelParameter(defaultCenterX, unit);
        this.centerY = new ModelParameter(defaultCenterY, unit);
        this.ratio = new ModelParameter(defaultRatio, unit);
        // Starts empty rather than null, so writeParameters and the equality test in
        // setShapeMapFileName work on a new instance.
        this.shapeMapFileName = "";

        // These areas are the keys that getDepthTableName and setDepthTableName match against;
        // names change through those methods, not by replacing entries.
        this.durationDepthEntries = new DurationDepthEntry[6];
        this.durationDepthEntries[0] = new DurationDepthEntry("", 10.0D);
        this.durationDepthEntries[1] = new DurationDepthEntry("", 200.0D);
        this.durationDepthEntries[2] = new DurationDepthEntry("", 1000.0D);
        this.durationDepthEntries[3] = new DurationDepthEntry("", 5000.0D);
        this.durationDepthEntries[4] = new DurationDepthEntry("", 10000.0D);
        this.durationDepthEntries[5] = new DurationDepthEntry("", 20000.0D);
    }

    /**
     * Deep-copies parameters, entries and intensity order, so later edits to the copy leave other
     * unchanged.
     */
    public Hmr52PrecipMethod(Hmr52PrecipMethod other, Meteorology metAlt) {
        super(other, metAlt);
        this.orientation = new ModelParameter(other.getOrientationParam());
        this.area = new ModelParameter(other.getAreaParam());
        this.stormOrientation = new ModelParameter(other
                        .getStormOrientationParam());
        this.centerX = new ModelParameter(other.getCenterXParam());
        this.centerY = new ModelParameter(other.getCenterYParam());
        this.ratio = new ModelParameter(other.getRatioParam());
        this.shapeMapFileName = other.getShapeMapFileName();

        this.durationDepthEntries = new DurationDepthEntry[6];
        this.durationDepthEntries[0] = new DurationDepthEntry(
                        other.durationDepthEntries[0]);
        this.durationDepthEntries[1] = new DurationDepthEntry(
                        other.durationDepthEntries[1]);
        this.durationDepthEntries[2] = new DurationDepthEntry(
                        other.durationDepthEntries[2]);
        this.durationDepthEntries[3] = new DurationDepthEntry(
                        other.durationDepthEntries[3]);
        this.durationDepthEntries[4] = new DurationDepthEntry(
                        other.durationDepthEntries[4]);
        this.durationDepthEntries[5] = new DurationDepthEntry(
                        other.durationDepthEntries[5]);

        this.intensityOrder = new int[12];

        // Reading through getIntensityOrder first fills other's order with the default if it was
        // still null, so the copy always receives twelve values.
        System.arraycopy(other.getIntensityOrder(), 0, this.intensityOrder, 0,
                        12);
    }

    @Override
    public PrecipMethod getMethod() {
        return PrecipMethod.HMR_52;
    }

    @Override
    public MetComponent createComponent(Subbasin subbasin) {
        try {
            return new Hmr52MetResult(getCount(), subbasin);
        } catch (Exception e) {
            Object[] args = { subbasin.getName() };

            ErrorProcessor.notifyError(22801, args, ErrorLevel.ERROR,
                            ErrorDestination.DISPLAYLIST);

            return null;
        }
    }

    @Override
    public MetComponent createCopy(MetComponent old, Subbasin subbasin) {
        try {
            return new Hmr52MetResult((Hmr52MetResult) old, subbasin);
        } catch (Exception e) {
            Object[] args = { subbasin.getName() };

            ErrorProcessor.notifyError(22801, args, ErrorLevel.ERROR,
                            ErrorDestination.DISPLAYLIST);

            return null;
        }
    }

    @Override
    public void setKey(String key) {
    }

    @Override
    public void setIndex(int index) {
        super.setIndex(index);
        this.area.setIndex(index);
    }

    @Override
    public int sumCount(List subbasins) {
        int errorCount = 0;
        Object[] arguments1 = null;

        // Each of the six parameters yields at most one error: undefined is reported first, and
        // only a defined value has its status checked.
        ParameterValue r1 = getOrientationRange();

        if (!r1.isDefined()) {
            errorCount++;
            ErrorProcessor.notifyError(22802, arguments1, ErrorLevel.ERROR,
                            ErrorDestination.DISPLAYLIST);
        } else if (r1.checkStatus() != 0) {
            errorCount++;
            ErrorProcessor.notifyError(22803, arguments1, ErrorLevel.ERROR,
                            ErrorDestination.DISPLAYLIST);
        }
        ParameterValue r2 = getRatioRange();

        if (!r2.isDefined()) {
            errorCount++;
            ErrorProcessor.notifyError(22804, arguments1, ErrorLevel.ERROR,
                            ErrorDestination.DISPLAYLIST);
        } else if (r2.checkStatus() != 0) {
            errorCount++;
            ErrorProcessor.notifyError(22805, arguments1, ErrorLevel.ERROR,
                            ErrorDestination.DISPLAYLIST);
        }
        boolean explicitShapes = false;
        ParameterValue r3 = getAreaRange();

        if (!r3.isDefined()) {
            errorCount++;
            ErrorProcessor.notifyError(22806, arguments1, ErrorLevel.ERROR,
                            ErrorDestination.DISPLAYLIST);
        } else if (r3.checkStatus() != 0) {
            errorCount++;
            ErrorProcessor.notifyError(22807, arguments1, ErrorLevel.ERROR,
                            ErrorDestination.DISPLAYLIST);
        }
        ParameterValue r4 = getStormOrientationRange();

        if (!r4.isDefined()) {
            errorCount++;
            ErrorProcessor.notifyError(22808, arguments1, ErrorLevel.ERROR,
                            ErrorDestination.DISPLAYLIST);
        } else if (r4.checkStatus() != 0) {
            errorCount++;
            ErrorProcessor.notifyError(22809, arguments1, ErrorLevel.ERROR,
                            ErrorDestination.DISPLAYLIST);
        }
        ParameterValue r5 = getCenterXRange();

        if (!r5.isDefined()) {
            errorCount++;
            ErrorProcessor.notifyError(22810, arguments1, ErrorLevel.ERROR,
                            ErrorDestination.DISPLAYLIST);
        } else if (r5.checkStatus() != 0) {
            errorCount++;
            ErrorProcessor.notifyError(22811, arguments1, ErrorLevel.ERROR,
                            ErrorDestination.DISPLAYLIST);
        }
        ParameterValue r6 = getCenterYRange();

        if (!r6.isDefined()) {
            errorCount++;
            ErrorProcessor.notifyError(22812, arguments1, ErrorLevel.ERROR,
                            ErrorDestination.DISPLAYLIST);
        } else if (r6.checkStatus() != 0) {
            errorCount++;
            ErrorProcessor.notifyError(22813, arguments1, ErrorLevel.ERROR,
                            ErrorDestination.DISPLAYLIST);
        }
        // Remembers names already seen, so a second entry naming the same table is reported as a
        // duplicate instead of being looked up again. Blank names are never added, so two blank
        // entries give two blank-name errors, not a duplicate.
        Hashtable uniqueTables = new Hashtable();
        DurationDepthEntry[] entries;
        int i;
        byte b;
        for (i = (entries = this.durationDepthEntries).length, b = 0; b < i;) {
            DurationDepthEntry dde = entries[b];

            String key = dde.getTableName();
            Object[] arguments;
            if (key == null || key.length() == 0) {
                arguments = new Object[1];
                arguments[0] = Double.toString(dde.getArea());

                errorCount++;

                ErrorProcessor.notifyError(22814, arguments, ErrorLevel.ERROR,
                                ErrorDestination.DISPLAYLIST);
            } else if (uniqueTables.containsKey(key)) {
                arguments = new Object[1];
                arguments[0] = key;

                errorCount++;

                ErrorProcessor.notifyError(22825, arguments, ErrorLevel.ERROR,
                                ErrorDestination.DISPLAYLIST);
            } else {
                uniqueTables.put(key, key);

                // The table must exist with the duration-precipitation type and pass isOrdered(2,
                // 2); only the first failed check is reported for each name.
                PairedDataTable table = DataManager
                                .findPairedData(key,
                                                PairedDataType.DURATION_PRECIP);
                if (table == null) {
                    Object[] object = { key };

                    errorCount++;

                    ErrorProcessor.notifyError(22815, object,
                                    ErrorLevel.ERROR,
                                    ErrorDestination.DISPLAYLIST);
                } else if (!table.isOrdered(2, 2)) {
                    Object[] object = { key };

                    errorCount++;

                    ErrorProcessor.notifyError(22824, object,
                                    ErrorLevel.ERROR,
                                    ErrorDestination.DISPLAYLIST);
                }
            }
            b++;
        }

        if (explicitShapes) {
            String name = getShapeMapFileName();

            if ((name == null) || (name.length() == 0)) {
                errorCount++;
                ErrorProcessor.notifyError(22816, null, ErrorLevel.ERROR,
                                ErrorDestination.DISPLAYLIST);
            } else if (getShapeMap() == null) {
                Object[] object = { name };

                errorCount++;

                ErrorProcessor.notifyError(22817, object, ErrorLevel.ERROR,
                                ErrorDestination.DISPLAYLIST);
            }
        }

        // Two passes: the first reports values outside 1 to 12 and repeated values, the second
        // reports each month never seen. Example: an order starting 1, 1, 3 with the rest valid
        // gives one repeat error for 1 and one missing error for 2.
        int[] monthOrder = getIntensityOrder();
        boolean[] hasMonth = new boolean[12];

        Arrays.fill(hasMonth, false);
        int m;
        for (i = 0; i < 12; i++) {
            m = monthOrder[i];

            if ((m < 1) || (m > 12)) {
                errorCount++;
                Object[] object = new Object[1];
                object[0] = Integer.valueOf(m);

                ErrorProcessor.notifyError(22818, object, ErrorLevel.ERROR,
                                ErrorDestination.DISPLAYLIST);
            } else if (hasMonth[(m - 1)]) {
                errorCount++;
                Object[] object = new Object[1];
                object[0] = Integer.valueOf(m);

                ErrorProcessor.notifyError(22819, object, ErrorLevel.ERROR,
                                ErrorDestination.DISPLAYLIST);
            } else {
                hasMonth[(m - 1)] = true;
            }
        }

        for (i = 0; i < 12; i++) {
            if (!hasMonth[i]) {
                errorCount++;
                Object[] object = new Object[1];
                object[0] = Integer.valueOf(i + 1);

                ErrorProcessor.notifyError(22820, object, ErrorLevel.ERROR,
                                ErrorDestination.DISPLAYLIST);
            }
        }

        // The base class count for the subbasins is added, so the result is the combined total.
        return errorCount + super.sumCount(subbasins);
    }

    @Override
    public void resetMets(List subs) {
        this.intensityCurves = new IntensityCurveTable();
        DurationDepthEntry[] entries;
        int j = (entries = this.durationDepthEntries).length;
        for (int i = 0; i < j; i++) {
            DurationDepthEntry dde = entries[i];

            PairedDataTable table = DataManager
                            .findPairedData(dde.getTableName(),
                                            PairedDataType.DURATION_PRECIP);

            double area = dde.getArea();
            this.intensityCurves.addTable(area, table);
        }

        this.intensityCurves.prepare();

        super.resetMets(subs);
    }

    @Override
    public int computeAmount(List mets, String fPart) {
        HecTime latestFrom = getProject().getCurrentTime();

        if ((!latestFrom.isDefined())
                        || (!latestFrom.greaterThan(getLastDataTime(mets)))) {
            double area;

            // An undefined storm area falls back to the summed total area of every basin
            // component, and a note reports the value used.
            if (getAreaRange().isDefined()) {
                area = getAreaRange().getValue().value();
            } else {
                area = computeBasinAreaSum();

                Object[] args = { Double.valueOf(area) };
                ErrorProcessor.notifyError(22821, args, ErrorLevel.NOTE,
                                ErrorDestination.DISPLAYLIST);
            }

            // Both coordinates are read even when undefined; the sentinel test below decides
            // whether the centroid replaces them.
            double centerXCoord = getCenterXRange().getValue().value();
            double centerYCoord = getCenterYRange().getValue().value();

            // An undefined storm center falls back to the centroid of the shape map
            if ((centerXCoord == -3.4028234663852886E38D)
                            || (centerYCoord == -3.4028234663852886E38D)) {
                // computeCentroid returns null when the shape map holds no polygon area, and the
                // computation then stops with an error; a usable shape map is required whenever
                // the center is left unset.
                WorldPt point = computeCentroid();
                if (point == null) {
                    Object[] object = { getShapeMapFileName() };
                    ErrorProcessor.notifyError(22817, object, ErrorLevel.ERROR,
                                    ErrorDestination.DISPLAYLIST);
                    throw new ModelRuntimeException(ErrorProcessor.getMessage(
                                    22817, object));
                }

                centerXCoord = point.e;
                centerYCoord = point.n;

                Object[] args = { Double.valueOf(centerXCoord),
                                Double.valueOf(centerYCoord) };

                ErrorProcessor.notifyError(22822, args, ErrorLevel.NOTE,
                                ErrorDestination.DISPLAYLIST);
            }

            WorldPt center = new WorldPt(centerXCoord, centerYCoord);

            // The model is built from this method and must pass isDecreasing; otherwise an error
            // is reported and the run stops before any subbasin is touched.
            PrecipModel model = new PrecipModel(this);

            if (!model.isDecreasing()) {
                ErrorProcessor.notifyError(22826, null, ErrorLevel.ERROR,
                                ErrorDestination.DISPLAYLIST);
                throw new ModelRuntimeException(ErrorProcessor.getMessage(
                                22826, null));
            }

            // The storm area is passed as the radius argument as it stands.
            model.setRadius(area);
            model.setCenter(center);

            // Same sentinel as the center test; it is passed on when the storm orientation is
            // undefined, and getValue2 supplies the value otherwise.
            double so = -3.4028234663852886E38D;

            if (getStormOrientationRange().isDefined()) {
                so = getStormOrientationRange().getValue2();
            }

            model.setSpread(so);

            // One reusable single-item list lets getLastDataTime be asked about each subbasin
            // alone.
            List p = new ArrayList();
            for (Subbasin sub : (List<Subbasin>) mets) {
                p.clear();
                p.add(sub);

                if ((!latestFrom.isDefined())
                                || (!latestFrom.greaterThan(getLastDataTime(p)))) {
                    ((Hmr52MetResult) sub.getPrecipitation()).applyShapeScale(this.factor,
                                    model);
                    // Yields after each updated subbasin so that other threads get to run during a
                    // long loop.
                    Thread.yield();
                }
            }
        }
        return 0;
    }

    /**
     * Null until resetMets has run.
     */
    protected IntensityCurveTable getIntensityCurves() {
        return this.intensityCurves;
    }

    @Override
    public void addDataReferences(DataCollection pairedDataReferences) {
        if (this.durationDepthEntries == null) {
            return;
        }
        DurationDepthEntry[] entries;
        int j = (entries = this.durationDepthEntries).length;
        for (int i = 0; i < j; i++) {
            DurationDepthEntry dde = entries[i];

            if ((dde.getTableName() != null) && (dde.getTableName().length() >= 1)) {
                pairedDataReferences
                                .add(new PairedDataReference(
                                                pairedDataReferences, dde.getTableName(),
                                                PairedDataType.DURATION_PRECIP));
            }
        }
    }

    @Override
    public void applyDataSet(DataCollection result) {
        super.applyDataSet(result);
        if (this.durationDepthEntries == null) {
            return;
        }
        DurationDepthEntry[] entries;
        int j = (entries = this.durationDepthEntries).length;
        for (int i = 0; i < j; i++) {
            DurationDepthEntry dde = entries[i];
            if ((dde.getTableName() != null) && (dde.getTableName().length() >= 1)) {
                result.add(new PairedDataReference(result, dde.getTableName(),
                                PairedDataType.DURATION_PRECIP));
            }
        }
    }

    /**
     * Loads the map once and caches it. The name is resolved against the project directory, so a
     * relative name depends on where the project lives. An IOException leaves the cache null, so
     * each later call tries the load again.
     */
    private AiShapeMap getShapeMap() {
        if (this.shapeMap == null) {
            try {
                String dir = DataManager.getProject().projectDirectory();

                String path = StringUtil.resolvePath(dir, getShapeMapFileName());

                MapIdentifier id = new MapIdentifier(path);

                AiShapeMap map = new AiShapeMap(id);
                map.load();
                this.shapeMap = map;
            } catch (IOException e) {
            }
        }
        return this.shapeMap;
    }

    /**
     * Adds up the total area of each component in the project's basin; the sum is 0 when there are
     * none.
     */
    private double computeBasinAreaSum() {
        double sum = 0.0D;

        for (BasinComponent basin : (List<BasinComponent>) getProject().getBasin().getComponents()) {

            sum += basin.getTotalArea().getValue().value();
        }

        return sum;
    }

    // Area-weighted centroid of all polygon regions in the shape map
    private WorldPt computeCentroid() {
        // Returns null when the map cannot be loaded.
        AiShapeMap map = getShapeMap();
        if (map == null) {
            return null;
        }
        // Each region adds its area to the total and its area times its own centroid to the
        // moments; the result is the moments divided by the total area. Example: a region of area
        // 2 at east 0 and one of area 1 at east 3 give east (0 + 3) / 3 = 1.
        List shapes = map.getShapes();
        WorldPt result = null;
        double area = 0.0D;
        double xMoment = 0.0D;
        double yMoment = 0.0D;

        for (Iterator shapeIterator = shapes.iterator(); shapeIterator
                        .hasNext();) {
            AiShapeObject o = (AiShapeObject) shapeIterator.next();

            if ((o instanceof AiShapePolygon)) {
                AiShapePolygon polygon = (AiShapePolygon) o;

                Iterator regionIterator = polygon.getRegions().iterator();
                while (regionIterator.hasNext()) {
                    WorldRegion region = (WorldRegion) regionIterator.next();

                    double regionArea = region.getArea();
                    area += regionArea;

                    WorldPt centroid = region.getCentroid();
                    xMoment += regionArea * centroid.e;
                    yMoment += regionArea * centroid.n;
                }

                // The point is recomputed after each polygon from running totals, so after the
                // loop it covers every polygon region. Shapes that are not polygons add nothing,
                // and a zero total area yields null.
                if (area != 0.0D) {
                    result = new WorldPt(xMoment / area, yMoment / area);
                } else {
                    result = null;
                }
            }
        }

        return result;
    }

    /**
     * Takes only records not yet marked used and marks each one it accepts, so other readers skip
     * it. A record whose key matches one of the six parameter types is parsed as a number. Other
     * records are matched by key, ignoring case, and an End record stops the scan, leaving later
     * records untouched.
     */
    public void loadParameters(List param) {
        int durationTables = 0;
        int intensityTables = 0;
        String[] orderNames = new String[12];

        for (PropertyRecord r : (List<PropertyRecord>) param) {
            if (r.used) {
                continue;
            }
            Hmr52ParameterType pt = Hmr52ParameterType
                            .fromNoBlanksString(r.key);
            // Types with no case here fall through to the key checks below.
            switch (pt) {
            case CENTER_X_COORD:
                setCenterX(ModelParameter.parseNumber(r.value));
                r.used = true;
                break;
            case CENTER_Y_COORD:
                setCenterY(ModelParameter.parseNumber(r.value));
                r.used = true;
                break;

            case PREFERRED_ORIENTATION:
                setOrientation(ModelParameter.parseNumber(r.value));
                r.used = true;
                break;

            case RATIO_1_TO_6_HOUR:
                setRatio(ModelParameter.parseNumber(r.value));
                r.used = true;
                break;

            case STORM_AREA:
                setArea(ModelParameter.parseNumber(r.value));
                r.used = true;
                break;

            case STORM_ORIENTATION:
                setStormOrientation(ModelParameter.parseNumber(r.value));
                r.used = true;
            }

            if (r.used) {
                continue;
            }
            // Table names fill entries 0 to 5 in the order they appear; a seventh or later name
            // stays unused.
            if (r.key.equalsIgnoreCase("Duration-DepthTableName")) {
                if (durationTables < this.durationDepthEntries.length) {
                    this.durationDepthEntries[durationTables].setTableName(r.value);
                    durationTables++;
                    r.used = true;
                }
            } else if (r.key.equalsIgnoreCase("IntensityOrder")) {
                if (intensityTables < orderNames.length) {
                    orderNames[intensityTables] = r.value;
                    intensityTables++;
                    r.used = true;
                }
            } else if (r.key.equalsIgnoreCase("ShapeMapFileName")) {
                setShapeMapFileName(r.value);
                r.used = true;
            } else if (r.key.equalsIgnoreCase("End")) {
                r.used = true;
                break;
            }

        }

        // The order is replaced only when at least one intensity record was read.
        if (intensityTables > 0) {
            setIntensityOrder(orderNames);
        }
    }

    @Override
    public synchronized int writeParameters(PrintWriter w) {
        w.println();

        w.println("Precip Method Parameters: " + getMethod().toString());

        writeLastModified(w);

        getOrientationParam().writeValue(w);
        getRatioParam().writeValue(w);
        getAreaParam().writeValue(w);
        getStormOrientationParam().writeValue(w);
        getCenterXParam().writeValue(w);
        getCenterYParam().writeValue(w);

        String name = getShapeMapFileName();
        if (name.length() > 0) {
            w.println("     Shape Map File Name: " + name);
        }

        for (int i = 0; i < this.durationDepthEntries.length; i++) {
            w.println("     Duration-Depth Table Name: "
                            + this.durationDepthEntries[i].getTableName());
        }

        // getIntensityOrder fills in the default first if needed, so twelve values are written.
        int[] order = getIntensityOrder();

        if (order != null) {
            for (int i = 0; i < order.length; i++) {
                w.println("     Intensity Order: " + order[i]);
            }
        }

        w.println("End:");

        return super.writeParameters(w);
    }

    /**
     * The synchronized accessors and setters use the same object lock as writeParameters, so a
     * write never overlaps a change made through these setters.
     */
    private synchronized ModelParameter getAreaParam() {
        return this.area;
    }

    public ParameterValue getAreaRange() {
        return getAreaParam().getValue();
    }

    /**
     * Both forms delegate to inherited setters and return their status code unchanged.
     */
    public synchronized int setArea(HecDouble v) {
        return setNumericValue(getAreaParam(), v);
    }

    public synchronized int setArea(String v) {
        return setTextValue(getAreaParam(), v);
    }

    private synchronized ModelParameter getStormOrientationParam() {
        return this.stormOrientation;
    }

    public ParameterValue getStormOrientationRange() {
        return getStormOrientationParam().getValue();
    }

    public synchronized int setStormOrientation(HecDouble v) {
        return setNumericValue(getStormOrientationParam(), v);
    }

    public synchronized int setStormOrientation(String v) {
        return setTextValue(getStormOrientationParam(), v);
    }

    private synchronized ModelParameter getCenterXParam() {
        return this.centerX;
    }

    public ParameterValue getCenterXRange() {
        return getCenterXParam().getValue();
    }

    public synchronized int setCenterX(HecDouble v) {
        return setNumericValue(getCenterXParam(), v);
    }

    public synchronized int setCenterX(String v) {
        return setTextValue(getCenterXParam(), v);
    }

    private synchronized ModelParameter getCenterYParam() {
        return this.centerY;
    }

    public synchronized ParameterValue getCenterYRange() {
        return getCenterYParam().getValue();
    }

    public synchronized int setCenterY(HecDouble v) {
        return setNumericValue(getCenterYParam(), v);
    }

    public synchronized int setCenterY(String v) {
        return setTextValue(getCenterYParam(), v);
    }

    /**
     * Fills the order from the default on first use. The live array is returned, so a caller
     * writing into it changes the order without going through setIntensityOrder and without
     * notifying listeners.
     */
    public synchronized int[] getIntensityOrder() {
        if (this.intensityOrder == null) {
            int l = DEFAULT_INTENSITY_ORDER.length;
            this.intensityOrder = new int[l];

            System.arraycopy(DEFAULT_INTENSITY_ORDER, 0, this.intensityOrder,
                            0, l);
        }
        return this.intensityOrder;
    }

    /**
     * Returns -1 for any length other than 12 and 0 otherwise. Values are not range-checked here;
     * sumCount does that. When the stored order differs in at least one slot, a fresh copy
     * replaces it and listeners are told. An identical order changes nothing and notifies no one.
     */
    public synchronized int setIntensityOrder(int[] order) {
        if (order.length != 12) {
            return -1;
        }
        int diff = 0;

        if ((this.intensityOrder == null) || (this.intensityOrder.length != 12)) {
            diff = 12;
        } else {
            for (int i = 0; i < 12; i++) {
                if (order[i] != this.intensityOrder[i]) {
                    diff++;
                }
            }
        }
        if (diff == 0) {
            return 0;
        }
        this.intensityOrder = new int[12];
        System.arraycopy(order, 0, this.intensityOrder, 0, 12);

        propagateIntensityOrder(this.intensityOrder);

        return 0;
    }

    /**
     * Parses twelve strings and passes the result to the int version; a wrong count or any
     * unparsable value returns -1 and leaves the order unchanged.
     */
    public int setIntensityOrder(String[] values) {
        if (values.length != 12) {
            return -1;
        }
        int[] order = new int[12];
        try {
            for (int i = 0; i < 12; i++) {
                order[i] = Integer.parseInt(values[i]);
            }
        } catch (NumberFormatException nfe) {
            return -1;
        }

        return setIntensityOrder(order);
    }

    private synchronized ModelParameter getOrientationParam() {
        return this.orientation;
    }

    public ParameterValue getOrientationRange() {
        return getOrientationParam().getValue();
    }

    public synchronized int setOrientation(HecDouble v) {
        return setNumericValue(getOrientationParam(), v);
    }

    public synchronized int setOrientation(String v) {
        return setTextValue(getOrientationParam(), v);
    }

    private synchronized ModelParameter getRatioParam() {
        return this.ratio;
    }

    public ParameterValue getRatioRange() {
        return getRatioParam().getValue();
    }

    public synchronized int setRatio(HecDouble v) {
        return setNumericValue(getRatioParam(), v);
    }

    public synchronized int setRatio(String v) {
        return setTextValue(getRatioParam(), v);
    }

    /**
     * Uses the first entry whose area is within 0.1 of the argument. Example: 200.05 matches the
     * 200 entry, while 200.2 matches none and throws IllegalArgumentException.
     */
    public synchronized String getDepthTableName(double area) {
        DurationDepthEntry dde = null;
        for (int i = 0; i < this.durationDepthEntries.length; i++) {
            if (Math.abs(area - this.durationDepthEntries[i].getArea()) < 0.1D) {
                dde = this.durationDepthEntries[i];
                break;
            }
        }
        if (dde == null) {
            throw new IllegalArgumentException("Invalid area: " + area);
        }

        return dde.getTableName();
    }

    /**
     * Same area match and exception as getDepthTableName.
     */
    public synchronized void setDepthTableName(double area, String name) {
        DurationDepthEntry dde = null;

        for (int i = 0; i < this.durationDepthEntries.length; i++) {
            if (Math.abs(area - this.durationDepthEntries[i].getArea()) < 0.1D) {
                dde = this.durationDepthEntries[i];
                break;
            }
        }
        if (dde == null) {
            throw new IllegalArgumentException("Invalid area: " + area);
        }

        // Listeners are notified only when setTableName reports true.
        if (dde.setTableName(name)) {
            propagateDepthTable(area, name);
        }
    }

    public String getShapeMapFileName() {
        return this.shapeMapFileName;
    }

    /**
     * A null name throws NullPointerException at the equality test. An unchanged name does
     * nothing. A new name drops the cached map, so the next getShapeMap loads from the new path,
     * and then listeners are notified.
     */
    public void setShapeMapFileName(String name) {
        if (name.equals(this.shapeMapFileName)) {
            return;
        }
        this.shapeMapFileName = name;
        clearShapeMap();
        propagateShapeMapFileName(this.shapeMapFileName);
    }

    private void clearShapeMap() {
        this.shapeMap = null;
    }

    @Override
    public int loadPairedData(String oldName, String newName,
                    PairedDataType ptt) {
        int processed = super.loadPairedData(oldName, newName, ptt);
        java.text.Collator dataUtil;
        if (ptt.equals(PairedDataType.DURATION_PRECIP)) {
            DurationDepthEntry[] entries;
            int j = (entries = this.durationDepthEntries).length;
            for (int i = 0; i < j; i++) {
                DurationDepthEntry ddt = entries[i];

                dataUtil = DataUtil.getNameComparator();
                if (dataUtil.equals(ddt.getTableName(), oldName)) {
                    ddt.setTableName(newName);
                    processed++;
                }
            }
        }

        return processed;
    }

    @Override
    protected void onValueSet(ModelParameter p) {
        ParameterValue v = new ParameterValue(p.getValue());

        Hmr52ParameterType pt = (Hmr52ParameterType) p.getType();

        Iterator iterator = getListeners().iterator();
        while (iterator.hasNext()) {
            try {
                Hmr52ParameterListener l = (Hmr52ParameterListener) iterator
                                .next();

                switch (pt) {
                case CENTER_X_COORD:
                    l.onBeforeRun(v);
                    break;
                case CENTER_Y_COORD:
                    l.onAfterRun(v);
                    break;

                case PREFERRED_ORIENTATION:
                    l.onRunComplete(v);
                    break;

                case RATIO_1_TO_6_HOUR:
                    l.onStepBegin(v);
                    break;

                case STORM_AREA:
                    l.onStepEnd(v);
                    break;

                case STORM_ORIENTATION:
                    l.onError(v);
                }

            } catch (ClassCastException e) {
            }
        }

        refreshChildren();
    }

    /**
     * Same listener walk as onValueSet, passing the entry's area and its new table name.
     */
    private void propagateDepthTable(double area, String name) {
        Iterator iterator = getListeners().iterator();

        while (iterator.hasNext()) {
            try {
                Hmr52ParameterListener l = (Hmr52ParameterListener) iterator
                                .next();

                l.onValueChanged(area, name);
            } catch (ClassCastException e) {
            }
        }

        refreshChildren();
    }

    /**
     * Same listener walk, passing the new shape map file name.
     */
    private void propagateShapeMapFileName(String name) {
        Iterator iterator = getListeners().iterator();

        while (iterator.hasNext()) {
            try {
                Hmr52ParameterListener l = (Hmr52ParameterListener) iterator
                                .next();

                l.onNameChanged(name);
            } catch (ClassCastException e) {
            }
        }

        refreshChildren();
    }

    /**
     * Same listener walk, passing the stored array itself rather than a copy.
     */
    private void propagateIntensityOrder(int[] order) {
        Iterator iterator = getListeners().iterator();

        while (iterator.hasNext()) {
            try {
                Hmr52ParameterListener l = (Hmr52ParameterListener) iterator
                                .next();

                l.onIndicesChanged(order);
            } catch (ClassCastException e) {
            }
        }

        refreshChildren();
    }

	/** The same as addDataReferences. */
	public void addPairedDataReferences(DataCollection p0) {
		addDataReferences(p0);
	}
}
