/*
 * Models an orifice outflow control. Flow is barrels × coefficient × area × √(2·g·head), with head
 * measured from the center elevation. The four parameters live in ModelParameter objects that are
 * set, validated, copied, written and loaded. update() then copies them into plain SI doubles,
 * which computeFlow, computeDischarge and applyTime read during a run, so update must run before
 * those. prepare, applyTime and reset count the time steps whose stage sits just above the center
 * and give one warning per run. Parameter edits are pushed to OrificeComponent listeners through
 * bindTo.
 */
package hms.model.basin.hydraulics;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;

import hms.model.Parameter2;
import hms.model.ModelParameter;
import hms.model.ParameterOwner;
import hms.model.basin.ReservoirElement;
import hms.model.basin.reservoir.ControlledOutflowRoute;

import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An orifice outflow control; the flow follows the orifice equation using the
 * head above the orifice center elevation.
 */

public class Orifice extends OutflowControl2 {
    /**
     * Shared templates for the four parameters. Each instance and each findParameter result copies
     * one of these and binds it to a reservoir index.
     */
    private static final ModelParameter coefficientDef =
        new ModelParameter(OrificeParameterType.DISCHARGE_COEFFICIENT,
            new ParameterValue(0.0, 1.0, 4, DimensionType.NON_DIMENSIONAL, "", ""));

    private static final ModelParameter areaDef =
        new ModelParameter(OrificeParameterType.CROSS_SECTION_AREA,
            new ParameterValue(0.0, 1000.0, 4, DimensionType.AREA_SMALL, "M2", "FT2"));

    private static final ModelParameter centerElevDef =
        new ModelParameter(OrificeParameterType.CENTER_ELEV,
            new ParameterValue(-500.0, 10000.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"));

    private static final ModelParameter barrelsDef =
        new ModelParameter(OrificeParameterType.NUMBER_BARRELS,
            new ParameterValue(0.0, 25.0, 0, DimensionType.NON_DIMENSIONAL, "", ""), true);

    /**
     * Finds the template whose internal name matches case-insensitively and returns a copy bound
     * to the given index. An unknown name throws IllegalArgumentException instead of returning
     * null.
     */
    public static Parameter2 findParameter(String name, int index) {
        Iterator it = definitions.iterator();
        while (it.hasNext()) {
            Parameter2 p = (Parameter2)it.next();
            if (p.getInternalName().equalsIgnoreCase(name)) {
                if (p instanceof ModelParameter) {
                    return new ModelParameter((ModelParameter)p, index);
                }
            }
        }
        throw new IllegalArgumentException(name + " is not a valid Orifice parameter");
    }

    /**
     * Filled by the static block at the end of the class. That block must stay below this
     * declaration, because static initializers run in textual order and the list would still be
     * null.
     */
    private static List definitions = new ArrayList();

    private ModelParameter coefficientParam;
    private ModelParameter areaParam;
    private ModelParameter centerElevParam;
    private ModelParameter barrelsParam;

    /**
     * SI copies of the parameters, refreshed only by update() and used by the per-step
     * computations.
     */
    private double dischargeCoefficient;
    private double crossSectionArea;
    private double centerElevation;
    private double barrelCount;

    /**
     * Steps in the current run where the stage was inside the near-center band. It is zeroed by
     * prepare and reported by reset.
     */
    private int nearCrestCount;

    public Orifice(ReservoirElement basin) {
        super(basin);

        int index = basin.getIndex();

        coefficientParam = new ModelParameter(coefficientDef, index);
        areaParam        = new ModelParameter(areaDef, index);
        centerElevParam   = new ModelParameter(centerElevDef, index);
        barrelsParam    = new ModelParameter(barrelsDef, index);

        // A new orifice starts with one barrel, while the other three parameters start undefined
        // until set or loaded.
        barrelsParam.setFromString("1");
    }

    public Orifice(Orifice orifice, ReservoirElement basin) {
        super(orifice, basin);

        // Each parameter is copied from the source orifice, so later edits to one orifice go
        // through its own ModelParameter objects.
        coefficientParam = new ModelParameter(orifice.getCoefficientParam());
        areaParam        = new ModelParameter(orifice.getAreaParam());
        centerElevParam  = new ModelParameter(orifice.getCenterElevParam());
        barrelsParam     = new ModelParameter(orifice.getBarrelsParam());
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    public synchronized int setDischargeCoefficient(String coefficient) {
        return setStringValue(getCoefficientParam(), coefficient);
    }

    public synchronized int setDischargeCoefficient(HecDouble coefficient) {
        return setDoubleValue(getCoefficientParam(), coefficient);
    }

    public synchronized int setCrossSectionArea(String area) {
        return setStringValue(getAreaParam(), area);
    }

    public synchronized int setCrossSectionArea(HecDouble area) {
        return setDoubleValue(getAreaParam(), area);
    }

    public synchronized int setCenterElev(String elevation) {
        return setStringValue(getCenterElevParam(), elevation);
    }

    public synchronized int setCenterElev(HecDouble elevation) {
        return setDoubleValue(getCenterElevParam(), elevation);
    }

    public synchronized int setNumberBarrels(String barrels) {
        return setStringValue(getBarrelsParam(), barrels);
    }

    public synchronized int setNumberBarrels(HecDouble barrels) {
        return setDoubleValue(getBarrelsParam(), barrels);
    }

    @Override
    public synchronized void setOrdinal(int o) {
        // The number of barrels is non-dimensional and is not given the unit system here.
        getCoefficientParam().setUnitSystem(o);
        getAreaParam().setUnitSystem(o);
        getCenterElevParam().setUnitSystem(o);
        super.setOrdinal(o);
    }

    public synchronized ParameterValue getDischargeCoefficient() {
        return new ParameterValue(getCoefficientParam().getValue());
    }

    private ModelParameter getCoefficientParam() {
        return coefficientParam;
    }

    public synchronized ParameterValue getCrossSectionArea() {
        return new ParameterValue(getAreaParam().getValue());
    }

    private ModelParameter getAreaParam() {
        return areaParam;
    }

    public synchronized ParameterValue getCenterElev() {
        return new ParameterValue(getCenterElevParam().getValue());
    }

    private ModelParameter getCenterElevParam() {
        return centerElevParam;
    }

    public synchronized ParameterValue getNumberBarrels() {
        return new ParameterValue(getBarrelsParam().getValue());
    }

    private ModelParameter getBarrelsParam() {
        return barrelsParam;
    }

    @Override
    public void setIndex(int index) {
        // Every parameter gets the same index as the control, because getResult and applyDouble
        // act only when the parameter's index equals getIndex().
        super.setIndex(index);
        getCenterElevParam().setIndex(index);
        getAreaParam().setIndex(index);
        getCoefficientParam().setIndex(index);
        getBarrelsParam().setIndex(index);
    }

    @Override
    public OutflowControlType getControlType() {
        return OutflowControlType.ORIFICE;
    }

    @Override
    public int validate() {
        int errors = 0;

        // Message arguments for every error below: the control index first, then the reservoir
        // name.
        Object[] replacer = new Object[2];
        replacer[0] = Integer.toString(index);
        replacer[1] = basin.getName();

        ParameterValue coef = getCoefficientParam().getValue();
        if (coef.isDefined()) {
            if (coef.checkStatus() != 0) {
                ErrorProcessor.notifyError(41301, replacer, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                ++errors;
            }
        } else {
            ErrorProcessor.notifyError(41300, replacer, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errors;
        }

        ParameterValue area = getAreaParam().getValue();
        if (area.isDefined()) {
            if (area.checkStatus() != 0) {
                ErrorProcessor.notifyError(41303, replacer, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                ++errors;
            }
        } else {
            ErrorProcessor.notifyError(41302, replacer, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errors;
        }

        ParameterValue barrels = getBarrelsParam().getValue();
        if (barrels.isDefined()) {
            if (barrels.checkStatus() != 0) {
                ErrorProcessor.notifyError(41309, replacer, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                ++errors;
            }
        } else {
            ErrorProcessor.notifyError(41308, replacer, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errors;
        }

        ParameterValue elevation = getCenterElevParam().getValue();
        if (elevation.isDefined()) {
            if (elevation.checkStatus() != 0) {
                ErrorProcessor.notifyError(41305, replacer, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                ++errors;
            } else {
                try {
                    // The range check needs the routing to be a ControlledOutflowRoute. Any other
                    // routing makes the cast fail, and the catch below skips the check.
                    ControlledOutflowRoute route = (ControlledOutflowRoute)((ReservoirElement)basin).getRouting();
                    double start = route.getMinElevation(2);

                    // -3.4028234663852886E38 marks a missing value
                    if (start != -3.4028234663852886E38 && start > elevation.getSiValue().value()) {
                        ErrorProcessor.notifyError(41306, replacer, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                        ++errors;
                    }

                    double end = route.getMaxElevation(2);

                    if (end != -3.4028234663852886E38 && end < elevation.getSiValue().value()) {
                        ErrorProcessor.notifyError(41310, replacer, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                        ++errors;
                    }
                } catch (ClassCastException e) {
                    // no elevation range to check against
                }
            }
        } else {
            ErrorProcessor.notifyError(41304, replacer, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errors;
        }

        return errors;
    }

    @Override
    public void update() {
        super.update();

        // The coefficient is non-dimensional, so its plain value is used, whereas area and
        // elevation are converted to SI. The barrel count is read as an integer.
        dischargeCoefficient =
            getCoefficientParam().getValue().getValue().value();
        crossSectionArea    =
            getAreaParam().getValue().getSiValue().value();
        centerElevation     =
            getCenterElevParam().getValue().getSiValue().value();
        barrelCount         =
            getBarrelsParam().getValue().getIntValue();
    }

    @Override
    public void clearFlowAdjustment(boolean isRestart) {
        super.clearFlowAdjustment(isRestart);
    }

    @Override
    public double computeFlow(double stage) {
        // A missing stage passes straight through as the missing marker instead of producing a
        // flow.
        if (stage == -3.4028234663852886E38) return -3.4028234663852886E38;

        // The adjustment is zeroed first so that a stage at or below the center (head ≤ 0) returns
        // 0.
        setFlowAdjustment(0.0);

        double dischargeFlow = 0.0;
        double head = stage - centerElevation;
        if (head > 0.0) {
            double gravity = 9.80665;
            // Uses standard gravity in SI units. Example: coefficient 0.6, area 1 m², 2 barrels
            // and stage 5 m above the center give velocity √(98.0665) ≈ 9.903 m/s and flow 2 × 0.6
            // × 1 × 9.903 ≈ 11.88 m³/s.
            double dischargeVelocity = Math.sqrt(2.0*gravity*head);
            dischargeFlow =
                    barrelCount*dischargeCoefficient*crossSectionArea*dischargeVelocity;

            // The raw flow is stored first. It is then replaced by whatever value computeOutflow
            // leaves in the container, and that value is what this method returns.
            setFlowAdjustment(dischargeFlow);

            // let the base class adjust the computed flow
            doubleContainer adjustedFlow = new doubleContainer();
            adjustedFlow.value = dischargeFlow;
            computeOutflow(stage, adjustedFlow);

            setFlowAdjustment(adjustedFlow.value);
        }

        return getFlowAdjustment();
    }

    @Override
    public int applyTime(HecTime time, double stage) {
        // Count steps where the stage is only slightly above the
        // orifice center, based on an empirical band from the area
        double sqrtArea = Math.sqrt(crossSectionArea);
        double massCenter = 0.5*sqrtArea;
        double verticalShift = 0.2*sqrtArea;

        double crest = centerElevation;
        if (stage > crest && stage < crest+massCenter+verticalShift) {
            ++nearCrestCount;
        }

        return 0;
    }

    @Override
    public void prepare() {
        // Must run before a run's first applyTime so that counts from an earlier run are not
        // carried into the warning.
        nearCrestCount = 0;
    }

    @Override
    public void reset() {
        // Issues at most one warning per run. Its arguments are the reservoir name, the index,
        // then the count, which is a different order from validate's.
        if (nearCrestCount > 0) {
            Object[] errorResponse = new Object[3];

            errorResponse[0] = basin.getName();
            errorResponse[1] = Integer.toString(index);
            errorResponse[2] = Integer.toString(nearCrestCount);

            ErrorProcessor.notifyError(41307, errorResponse, 
                    ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
    }

    @Override
    public synchronized void copyFrom(OutflowControl control) {
        // Only another Orifice is copied. Any other control type leaves this object unchanged,
        // including the base-class state.
        if (control instanceof Orifice) {
            super.copyFrom(control);

            Orifice orifice = (Orifice)control;

            // The values pass through the HecDouble setters, so each copy goes through the same
            // setDoubleValue path as an edit.
            setDischargeCoefficient(orifice.getDischargeCoefficient().getValue());
            setCrossSectionArea(orifice.getCrossSectionArea().getValue());
            setCenterElev(orifice.getCenterElev().getValue());
            setNumberBarrels(orifice.getNumberBarrels().getValue());
        }
    }

    @Override
    public synchronized void writeData(PrintWriter p) {
        super.writeData(p);

        getCoefficientParam().writeValue(p);
        getAreaParam().writeValue(p);
        getCenterElevParam().writeValue(p);
        getBarrelsParam().writeValue(p);

        // Closing line of this conduit's block, written after the base data and the four parameter
        // values.
        p.println("     End Conduit:");
    }

    @Override
    public void loadData(List properties) {
        String keyword;

        new ParameterValue().setParseMode(2);

        int size = properties.size();
        for (int i = 0; i < size; ++i) {
            PropertyRecord record = (PropertyRecord)properties.get(i);
            if (!record.used) {
                switch (OrificeParameterType.fromNoBlanksString(record.key)) {
                    case DISCHARGE_COEFFICIENT:
                        setDischargeCoefficient(ModelParameter.parseNumber(record.value));
                        record.used = true;
                        break;
                    case CROSS_SECTION_AREA:
                        setCrossSectionArea(ModelParameter.parseNumber(record.value));
                        record.used = true;
                        break;
                    case CENTER_ELEV:
                        setCenterElev(ModelParameter.parseNumber(record.value));
                        record.used = true;
                        break;
                    case NUMBER_BARRELS:
                        setNumberBarrels(ModelParameter.parseNumber(record.value));
                        record.used = true;
                        break;
                    default:
                        break;
                }

                if (!record.used) {
                    keyword = record.key;

                    if (keyword.equalsIgnoreCase("ConduitOutlet")) {
                        // The conduit is a diversion exactly when the value is "Auxiliary",
                        // compared case-insensitively. Any other value sets it to false.
                        setDiversion(record.value.equalsIgnoreCase("Auxiliary"));
                        record.used = true;
                    } else if (keyword.compareToIgnoreCase("EndConduit") == 0) {
                        record.used = true;
                        // Stops at this conduit's end record, so the records after it are left for
                        // whatever reads next. An "End" record, by contrast, is consumed and the
                        // loop goes on.
                        break;
                    } else if (keyword.compareToIgnoreCase("End") == 0) {
                        record.used = true;
                    }
                }
            }
        }
    }

    @Override
    protected double computeDischarge(double stage) {
        if (stage == -3.4028234663852886E38) return -3.4028234663852886E38;

        double dischargeFlow = 0.0;
        double head = 0.0;
        double upperBound = getUpperBound();
        if ( stage > centerElevation) {
            head = upperBound - stage;
        } else {
            head = upperBound - centerElevation;
        }
        if (head > 0.0) {
            double gravity = 9.80665;
            double dischargeVelocity = Math.sqrt(2.0*gravity*head);
            dischargeFlow =
                barrelCount*dischargeCoefficient*crossSectionArea*dischargeVelocity;
        }

        return dischargeFlow;
    }

    @Override
    public double getCrestElevation() {
        return centerElevation;
    }

    private List getOrificeComponents() {
        // Copies the matching listeners while holding the listeners lock, so callers can loop over
        // the result without holding it.
        List out = new ArrayList();

        synchronized (listeners) {
            for (ElementListener listener : (List<ElementListener>) listeners) {
                if (listener instanceof OrificeComponent) {
                    out.add((OrificeComponent)listener);
                }
            }
        }

        return out;
    }

    @Override
    protected void bindTo(ModelParameter param) {
        onStructureChanged();

        List orificeComponents = getOrificeComponents();

        ParameterValue p = new ParameterValue(param.getValue());
        OrificeParameterType t = (OrificeParameterType)param.getType();

        for (Iterator it = orificeComponents.iterator(); it.hasNext(); ) {
            OrificeComponent c = (OrificeComponent)it.next();

            switch (t) {
                case DISCHARGE_COEFFICIENT:
                    c.setCoefficientValue(p);
                    break;
                case CROSS_SECTION_AREA:
                    c.setAreaValue(p);
                    break;
                case CENTER_ELEV:
                    c.setCenterElevValue(p);
                    break;
                case NUMBER_BARRELS:
                    c.setBarrelsValue(p);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public List getChildren() {
        List children = new ArrayList();

        children.add(getCoefficientParam());

        return children;
    }

    @Override
    public ParameterOwner visit(ModelParameter param) {
        // Claims every orifice parameter regardless of its index and returns null for parameters
        // of any other type.
        ParameterOwner out = null;
        if (param.getType() instanceof OrificeParameterType) {
            out = this;
        }

        return out;
    }

    @Override
    public ParameterValue getResult(ModelParameter param) {
        ParameterValue out = new ParameterValue();

        if (param.getType() instanceof OrificeParameterType) {
            OrificeParameterType t = (OrificeParameterType)param.getType();

            if (param.getIndex() == getIndex()) {
                switch (t) {
                    case DISCHARGE_COEFFICIENT:
                        out = getDischargeCoefficient();
                        break;
                    case CROSS_SECTION_AREA:
                        out = getCrossSectionArea();
                        break;
                    case CENTER_ELEV:
                        out = getCenterElev();
                        break;
                    case NUMBER_BARRELS:
                        out = getNumberBarrels();
                        break;
                    default:
                        throw new IllegalArgumentException("parameter type = " + t);
                }
            }
        }

        return out;
    }

    @Override
    public int applyDouble(ModelParameter param, HecDouble value) {
        int out = 0;

        if (param.getType() instanceof OrificeParameterType) {
            OrificeParameterType t = (OrificeParameterType)param.getType();

            if (param.getIndex() == getIndex()) {
                switch (t) {
                    case DISCHARGE_COEFFICIENT:
                        setDischargeCoefficient(value);
                        ++out;
                        break;
                    case CROSS_SECTION_AREA:
                        setCrossSectionArea(value);
                        ++out;
                        break;
                    case CENTER_ELEV:
                        setCenterElev(value);
                        ++out;
                        break;
                    case NUMBER_BARRELS:
                        setNumberBarrels(value);
                        ++out;
                        break;
                    default:
                        throw new IllegalArgumentException("parameter type = " + t);
                }
            }
        }

        return out;
    }

    static {
        // The order here is the search order of findParameter.
        definitions.add(coefficientDef);
        definitions.add(areaDef);
        definitions.add(centerElevDef);
        definitions.add(barrelsDef);
    }
}
