/*
 * Models an overtopping dam breach as a DamBreach with eight editable parameters, each copied per
 * reservoir from a static prototype that carries a range and display units. The constructor,
 * loadData, getResult and applyDouble all pair each parameter type with the same inherited field,
 * for instance TOP_ELEVATION with bottomElevation and BOTTOM_ELEVATION with crestElevation. During
 * a run, updateBreach derives the flow coefficient and threshold elevation from the superclass's
 * state, and computeFlow records each outflow as the flow adjustment. bindTo pushes parameter
 * changes to the attached OvertopBreachSegment listeners.
 */
package hms.model.basin.hydraulics;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.Constants;
import hms.DimensionType;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.Parameter2;
import hms.model.ParameterOwner;
import hms.model.basin.ReservoirElement;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Data structure and methods for Overtopping Dam Breach
 */
public class OvertopBreach extends DamBreach {

    /**
     * Prototype for TOP_ELEVATION, with values from 0 to 10000 in medium-length units shown as M
     * or FT. The constructor and getParameter copy it instead of using it directly.
     */
    private static final ModelParameter topElevationParameter =
            new ModelParameter(OvertopBreachParameterType.TOP_ELEVATION,
            new ParameterValue(0.0, 10000.0,
            4,
            DimensionType.LENGTH_MEDIUM, "M", "FT"));

    private static final ModelParameter bottomElevationParameter =
            new ModelParameter(OvertopBreachParameterType.BOTTOM_ELEVATION,
            new ParameterValue(0.0, 10000.0,
            4,
            DimensionType.LENGTH_MEDIUM, "M", "FT"));

    private static final ModelParameter bottomWidthParameter =
            new ModelParameter(OvertopBreachParameterType.BOTTOM_WIDTH,
            new ParameterValue(0.0, 10000.0,
            4,
            DimensionType.LENGTH_MEDIUM, "M", "FT"));

    /**
     * Development time, like trigger duration below, is capped at 500 and is non-dimensional, with
     * HR as both unit labels.
     */
    private static final ModelParameter developmentTimeParameter =
            new ModelParameter(OvertopBreachParameterType.DEVELOPMENT_TIME,
            new ParameterValue(0.0, 500.0,
            2,
            DimensionType.NON_DIMENSIONAL, "HR", "HR"));

    private static final ModelParameter leftSideSlopeParameter =
            new ModelParameter(OvertopBreachParameterType.LEFT_SIDE_SLOPE,
            new ParameterValue(0.0, 10000.0,
            4,
            DimensionType.NON_DIMENSIONAL, "xH:1V", "xH:1V"));

    private static final ModelParameter rightSideSlopeParameter =
            new ModelParameter(OvertopBreachParameterType.RIGHT_SIDE_SLOPE,
            new ParameterValue(0.0, 10000.0,
            4,
            DimensionType.NON_DIMENSIONAL, "xH:1V", "xH:1V"));

    private static final ModelParameter triggerElevationParameter =
            new ModelParameter(OvertopBreachParameterType.TRIGGER_ELEVATION,
            new ParameterValue(0.0, 10000.0,
            4,
            DimensionType.LENGTH_MEDIUM, "M", "FT"));

    private static final ModelParameter triggerDurationParameter =
            new ModelParameter(OvertopBreachParameterType.TRIGGER_DURATION,
            new ParameterValue(0.0, 500.0,
            2,
            DimensionType.NON_DIMENSIONAL, "HR", "HR"));

    /**
     * Holds the eight prototypes in the order the static block adds them; getParameter searches in
     * that order and returns the first name match.
     */
    private static List parameterList = new ArrayList();

    static
    {
        parameterList.add(topElevationParameter);
        parameterList.add(bottomElevationParameter);
        parameterList.add(bottomWidthParameter);
        parameterList.add(leftSideSlopeParameter);
        parameterList.add(rightSideSlopeParameter);
        parameterList.add(developmentTimeParameter);
        parameterList.add(triggerElevationParameter);
        parameterList.add(triggerDurationParameter);
    }

    /**
     * Constructor
     */
    public OvertopBreach(ReservoirElement r) {
        super(r);

        // The reservoir index becomes the second argument of every copy, the same int that
        // getParameter receives as owner.
        int index = r.getIndex();

        // Keep this type-to-field pairing in step with the switch statements in loadData,
        // getResult and applyDouble, which read and write these same fields for each type.
        this.bottomElevation = new ModelParameter(topElevationParameter, index);
        this.crestElevation = new ModelParameter(bottomElevationParameter, index);
        this.topElevation = new ModelParameter(bottomWidthParameter, index);
        // sideSlope has no prototype; it starts from the default constant with the reservoir
        // index.
        this.sideSlope = new ParameterValue(Constants.DEFAULT_VALUE, index);

        this.breachWidth = new ModelParameter(leftSideSlopeParameter, index);
        this.crestWidth = new ModelParameter(rightSideSlopeParameter, index);
        this.startElevation = new ModelParameter(triggerElevationParameter, index);
        this.endElevation = new ModelParameter(triggerDurationParameter, index);
        this.secondaryElevation = new ModelParameter(developmentTimeParameter, index);
    }

    /**
     * Constructor
     */
    public OvertopBreach(OvertopBreach that, ReservoirElement r) {
        // Only delegates to the superclass copy constructor; no fields are set here.
        super(that, r);
    }

    @Override
    public OutflowControlType getControlType() {
        return OutflowControlType.OVERTOP_BREACH;
    }

    @Override
    public void updateBreach(double ts, HecTime curTime) {
        // The superclass update runs before the two derived values below are computed from its
        // fields.
        super.updateBreach(ts, curTime);

        // The coefficient scales linearly with developmentState: at state 0 it is 0, and at state
        // 0.5 it is half of topElevationValue.
        flowCoefficient = topElevationValue * developmentState;

        double heightLose = bottomElevationValue - triggerElevationValue;
        // Example: bottomElevationValue 100, triggerElevationValue 90 and developmentState 0.5
        // give heightLose 10 and thresholdElevation 95. At state 0 the result is 100; at state 1 it is
        // 90.
        thresholdElevation = bottomElevationValue - heightLose * developmentState;
    }

    @Override
    public double computeFlow(double h) {
        // The outflow is stored first and then read back through the getter, so the caller gets
        // whatever getFlowAdjustment reports after the store.
        this.setFlowAdjustment(computeOutflow(h));
        return getFlowAdjustment();
    }

    @Override
    public double computeDischarge(double head) {
        // Discharge for a given head comes straight from computeRatedFlow; this method applies no
        // breach state of its own.
        return computeRatedFlow(head);
    }

    @Override
    public synchronized void writeData(PrintWriter pw) {
        // The superclass writes its block first, and this class appends only the closing marker
        // line.
        super.writeData(pw);
        pw.println("     End Dam Breach:");
    }

    @Override
    public void loadData(List o) {
        ParameterValue v = new ParameterValue();
        v.setParseMode(2);

        int o_count = o.size();
        PropertyRecord p;
        for (int i = 0; i < o_count; i++) {
            p = (PropertyRecord) o.get(i);
            // Only records not yet marked used are examined; each recognised key sets one field
            // and flags the record used.
            if (!p.used) {
                // Keys are matched against blank-free display names with case ignored. An unknown
                // key yields UNDEFINED, which no case handles, so that record stays unused.
                switch (OvertopBreachParameterType.fromNoBlanksString(p.key)) {
                    case TOP_ELEVATION:
                        setBottomElevation(ModelParameter.parseNumber(p.value));
                        p.used = true;
                        break;
                    case BOTTOM_ELEVATION:
                        setCrestElevation(ModelParameter.parseNumber(p.value));
                        p.used = true;
                        break;
                    case BOTTOM_WIDTH:
                        setTopElevation(ModelParameter.parseNumber(p.value));
                        p.used = true;
                        break;
                    case LEFT_SIDE_SLOPE:
                        setBreachWidth(ModelParameter.parseNumber(p.value));
                        p.used = true;
                        break;
                    case RIGHT_SIDE_SLOPE:
                        setCrestWidth(ModelParameter.parseNumber(p.value));
                        p.used = true;
                        break;
                    case DEVELOPMENT_TIME:
                        setSecondaryElevation(ModelParameter.parseNumber(p.value));
                        p.used = true;
                        break;
                    case TRIGGER_ELEVATION:
                        setStartElevation(ModelParameter.parseNumber(p.value));
                        p.used = true;
                        break;
                    case TRIGGER_DURATION:
                        setEndElevation(ModelParameter.parseNumber(p.value));
                        p.used = true;
                        break;
                }
                // An unrecognised record whose key is EndDamBreach or end, in any case, stops the
                // scan, and records after it are not read by this loop.
                if (!p.used) {
                    if (p.key.compareToIgnoreCase("EndDamBreach") == 0 ||
                            p.key.compareToIgnoreCase("end") == 0) {
                        break;
                    }
                }
            }
        }

        // The superclass then receives the whole list, with the records handled above already
        // flagged used.
        super.loadData(o);
    }

    
    private List getBreachSegments()
    {
        List breachSegments = new ArrayList();
        // Iterates the shared listener collection while holding its lock, and copies the matching
        // segments into a new list so callers can use them after the lock is released.
        synchronized (listeners) {
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                ElementListener el = (ElementListener) it.next();
                if (el instanceof OvertopBreachSegment) {
                    breachSegments.add((OvertopBreachSegment) el);
                }
            }
        }
        return breachSegments;
    }

    @Override
    protected void bindTo(ModelParameter parm)
    {
        // The structure change is signalled before any segment hears about the parameter.
        onStructureChanged();

        List breachSegments = getBreachSegments();

        // Every segment receives the same fresh ParameterValue built from the parameter's current
        // value. The cast on the next line requires an overtop parameter type; any other type
        // fails with ClassCastException.
        ParameterValue newValue = new ParameterValue(parm.getValue());
        OvertopBreachParameterType type = (OvertopBreachParameterType) parm.getType();

        Iterator it = breachSegments.iterator();
        while (it.hasNext()) {
            OvertopBreachSegment comp = (OvertopBreachSegment) it.next();
            // Each type calls a different segment callback; UNDEFINED matches no case, so such a
            // parameter reaches no segment.
            switch (type) {
                case TOP_ELEVATION:
                    comp.onParameterChanged(newValue);
                    break;
                case BOTTOM_ELEVATION:
                    comp.onParameterAdded(newValue);
                    break;
                case BOTTOM_WIDTH:
                    comp.onParameterCleared(newValue);
                    break;
                case LEFT_SIDE_SLOPE:
                    comp.onParameterCopied(newValue);
                    break;
                case RIGHT_SIDE_SLOPE:
                    comp.onParameterRemoved(newValue);
                    break;
                case DEVELOPMENT_TIME:
                    comp.onParameterAssigned(newValue);
                    break;
                case TRIGGER_ELEVATION:
                    comp.onParameterUpdated(newValue);
                    break;
                case TRIGGER_DURATION:
                    comp.onParameterReset(newValue);
                    break;
            }
        }
    }

    @Override
    public List getChildren() {
        // Lists six of the parameters in a fixed order, in a new list on each call, so callers may
        // change it freely.
        List list = new ArrayList();
        list.add(startElevation);
        list.add(getCrestElevationParam());
        list.add(getBottomElevation());
        list.add(getBreachWidth());
        list.add(getCrestWidth());
        list.add(getSecondaryElevation());
        return list;
    }

    @Override
    public ParameterOwner visit(ModelParameter mp)
    {
        // Any OvertopBreachParameterType, UNDEFINED included, is claimed by this breach; a type
        // from any other enum gives null.
        ParameterOwner owner = null;

        if (mp.getType() instanceof OvertopBreachParameterType) {
            owner = this;
        }
        return owner;
    }

    @Override
    public ParameterValue getResult(ModelParameter mp)
    {
        // A type from another enum returns this empty ParameterValue. An overtop type returns the
        // value of its paired field, and UNDEFINED throws.
        ParameterValue result = new ParameterValue();

        if (mp.getType() instanceof OvertopBreachParameterType) {
            OvertopBreachParameterType type = (OvertopBreachParameterType) mp.getType();
            switch (type) {
                case TOP_ELEVATION:
                    result = getBottomElevationValue();
                    break;
                case BOTTOM_ELEVATION:
                    result = getCrestElevationValue();
                    break;
                case BOTTOM_WIDTH:
                    result = getTopElevationValue();
                    break;
                case LEFT_SIDE_SLOPE:
                    result = getBreachWidthValue();
                    break;
                case RIGHT_SIDE_SLOPE:
                    result = getCrestWidthValue();
                    break;
                case DEVELOPMENT_TIME:
                    result = getSecondaryElevationValue();
                    break;
                case TRIGGER_ELEVATION:
                    result = getStartElevationValue();
                    break;
                case TRIGGER_DURATION:
                    result = getEndElevationValue();
                    break;
                default:
                    throw new IllegalArgumentException("parameter type = " + type);
            }
        }
        return result;
    }

    @Override
    public int applyDouble(ModelParameter mp, HecDouble value)
    {
        // Returns 1 when the value was applied and 0 for a type from another enum. The field set
        // for each type follows the constructor's pairing, and UNDEFINED throws
        // IllegalArgumentException.
        int count = 0;

        if (mp.getType() instanceof OvertopBreachParameterType) {
            OvertopBreachParameterType type = (OvertopBreachParameterType) mp.getType();
            switch (type) {
                case TOP_ELEVATION:
                    setBottomElevation(value);
                    count++;
                    break;
                case BOTTOM_ELEVATION:
                    setCrestElevation(value);
                    count++;
                    break;
                case BOTTOM_WIDTH:
                    setTopElevation(value);
                    count++;
                    break;
                case LEFT_SIDE_SLOPE:
                    setBreachWidth(value);
                    count++;
                    break;
                case RIGHT_SIDE_SLOPE:
                    setCrestWidth(value);
                    count++;
                    break;
                case DEVELOPMENT_TIME:
                    setSecondaryElevation(value);
                    count++;
                    break;
                case TRIGGER_ELEVATION:
                    setStartElevation(value);
                    count++;
                    break;
                case TRIGGER_DURATION:
                    setEndElevation(value);
                    count++;
                    break;
                default:
                    throw new IllegalArgumentException("parameter type = " + type);
            }
        }
        return count;
    }

    public static Parameter2 getParameter(String parmName, int owner)
    {
        // Matches the internal name case-insensitively, in parameterList order, and returns a copy
        // bound to the given owner index; this method never returns a prototype itself.
        Iterator it = parameterList.iterator();
        Parameter2 parm;
        while(it.hasNext()) {
            parm = (Parameter2) it.next();
            if (parm.getInternalName().equalsIgnoreCase(parmName)
                    && parm instanceof ModelParameter) {
                return new ModelParameter((ModelParameter) parm, owner);
            }
        }

        // A name that matches none of the eight prototypes throws an exception rather than
        // returning null.
        throw new IllegalArgumentException(parmName +
                                " is not a valid OvertopBreach parameter");
    }
}
