/*
 * Models a reservoir dam breach that starts as a pipe through the embankment and may then switch
 * to the breach's weir flow. It extends DamBreach with two more parameters, the piping coefficient
 * and the initial piping elevation, and reuses the superclass parameter fields under a different
 * pairing of types. On each step, updateBreach grows the pipe outward from the initial piping
 * elevation in proportion to development and decides when piping gives way. computeFlow and
 * computeDischarge then use an orifice formula until that switch, and the superclass weir and
 * rating routines after it. update must run before these calls, since it caches the piping values
 * they read. The switch point is written by saveOutput, read back by readOutput and restored by
 * clearFlowAdjustment on restart.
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

import hms.model.ModelParameter;
import hms.model.Parameter2;
import hms.model.ParameterOwner;
import hms.model.basin.ReservoirElement;

import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PipingBreachControl extends DamBreach {
    /**
     * Templates for the ten breach parameters, shared by all instances; each instance builds its
     * own parameters from them with the owner's index, and getParameterByName searches them
     * through allParameters.
     */
    private static final ModelParameter topElevationParameter=
        new ModelParameter(PipingBreachParameterType.TOP_ELEVATION,
                           new ParameterValue(0.0, 10000.0, 4,
                                              DimensionType.LENGTH_MEDIUM,
                                              
                                              "M", "FT"));
    private static final ModelParameter bottomElevationParameter=
        new ModelParameter(PipingBreachParameterType.BOTTOM_ELEVATION,
                           new ParameterValue(0.0, 10000.0, 4,
                                              DimensionType.LENGTH_MEDIUM,
                                              "M", "FT"));
    private static final ModelParameter bottomWidthParameter=
        new ModelParameter(PipingBreachParameterType.BOTTOM_WIDTH,
                           new ParameterValue(0.0, 10000.0, 4,
                                              DimensionType.LENGTH_MEDIUM,
                                              
                                              "M", "FT"));
    private static final ModelParameter developmentTimeParameter=
        new ModelParameter(PipingBreachParameterType.DEVELOPMENT_TIME,
                           new ParameterValue(0.0, 500.0, 2,
                                              DimensionType.NON_DIMENSIONAL,
                                              "HR", "HR"));
    private static final ModelParameter leftSideSlopeParameter=
        new ModelParameter(PipingBreachParameterType.LEFT_SIDE_SLOPE,
                           new ParameterValue(0.0, 10000.0, 4,
                                              DimensionType.NON_DIMENSIONAL,
                                              "xH:1V", "xH:1V"));
    private static final ModelParameter rightSideSlopeParameter=
        new ModelParameter(PipingBreachParameterType.RIGHT_SIDE_SLOPE,
                           new ParameterValue(0.0, 10000.0, 4,
                                              DimensionType.NON_DIMENSIONAL,
                                              "xH:1V", "xH:1V"));
    private static final ModelParameter triggerElevationParameter=
        new ModelParameter(PipingBreachParameterType.TRIGGER_ELEVATION,
                           new ParameterValue(0.0, 10000.0, 4,
                                              DimensionType.LENGTH_MEDIUM,
                                              
                                              "M", "FT"));
    private static final ModelParameter triggerDurationParameter=
        new ModelParameter(PipingBreachParameterType.TRIGGER_DURATION,
                           new ParameterValue(0.0, 500.0, 2,
                                              DimensionType.NON_DIMENSIONAL,
                                              
                                              "HR", "HR"));
    private static final ModelParameter pipingCoeffParameter=
        new ModelParameter(PipingBreachParameterType.PIPING_COEFF,
                           new ParameterValue(0.0, 1.0, 2,
                                              DimensionType.NON_DIMENSIONAL,
                                              "", ""));
    private static final ModelParameter initialPipingElevParameter=
        new ModelParameter(PipingBreachParameterType.INITIAL_PIPING_ELEV, new ParameterValue(0.0, 10000.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"));
    /**
     * Filled once in the order below; getParameterByName returns the first entry whose internal
     * name matches, ignoring case.
     */
    private static List allParameters=
        new ArrayList();

    static {
        allParameters.add(topElevationParameter);
        allParameters.add(bottomElevationParameter);
        allParameters.add(bottomWidthParameter);
        allParameters.add(leftSideSlopeParameter);
        allParameters.add(rightSideSlopeParameter);
        allParameters.add(developmentTimeParameter);
        allParameters.add(triggerElevationParameter);
        allParameters.add(triggerDurationParameter);
        allParameters.add(pipingCoeffParameter);
        allParameters.add(initialPipingElevParameter);
    }

    /**
     * Holds the piping coefficient; update caches its value in topElevation2.
     */
    protected ModelParameter topParam;
    /**
     * Holds the initial piping elevation; update caches its SI value in bottomElevation2, and
     * getStartElevation returns it.
     */
    protected ModelParameter bottomParam;
    /**
     * Pipe top elevation set by updateBreach, moving from the initial piping elevation up to
     * bottomElevationValue as development goes from 0 to 1.
     */
    protected double currentTop;
    /**
     * Development state recorded on the first trigger; the weir coefficient ramps from zero at
     * this state to full at development 1.
     */
    protected double triggerState;
    /**
     * Once set it stays set until clearFlowAdjustment clears or restores it; while set, the flow
     * methods use the superclass weir and rating routines instead of the orifice formula.
     */
    protected boolean triggered;
    /**
     * Time of the first trigger, set only while null, so a later trigger keeps the earlier time;
     * nothing in this class resets it.
     */
    protected HecTime triggerTime2;
    /** Development at which piping gave way, read from saved state; -1 while piping went on. */
    private double savedTriggerState=-1.0;
    /**
     * Initial piping elevation in SI units, cached by update and read on every step.
     */
    private double bottomElevation2;
    /**
     * Piping coefficient as cached by update, used as the orifice coefficient in computeFlow and
     * computeDischarge.
     */
    private double topElevation2;

    /**
     * Creates a new instance of PipingBreachControl
     */
    public PipingBreachControl(ReservoirElement owner) {
        // Superclass fields are paired with piping types here: bottomElevation with TOP_ELEVATION,
        // crestElevation with BOTTOM_ELEVATION, topElevation with BOTTOM_WIDTH, secondaryElevation
        // with DEVELOPMENT_TIME, startElevation and endElevation with the trigger pair. loadData,
        // applyDouble and getResult follow the same pairing, so a change here must be made in all
        // four.
        super(owner);
        int kind=owner.getIndex();
        bottomElevation=new ModelParameter(topElevationParameter, kind);
        crestElevation=new ModelParameter(bottomElevationParameter, kind);
        topElevation=new ModelParameter(bottomWidthParameter, kind);
        breachWidth=new ModelParameter(leftSideSlopeParameter, kind);
        crestWidth=new ModelParameter(rightSideSlopeParameter, kind);
        startElevation=new ModelParameter(triggerElevationParameter, kind);
        endElevation=new ModelParameter(triggerDurationParameter, kind);
        secondaryElevation=new ModelParameter(developmentTimeParameter, kind);
        topParam=new ModelParameter(pipingCoeffParameter, kind);
        bottomParam=new ModelParameter(initialPipingElevParameter, kind);
    }

    /**
     * Constructor that takes an existing PipingBreachControl and an owner.
     * It behaves as the copy constructor, except that an alternative owner has been
     * supplied.
     */
    public PipingBreachControl(PipingBreachControl control,
                               ReservoirElement owner) {
        // Both piping parameters are new ModelParameter objects built from the source control's,
        // not shared references.
        super(control, owner);
        topParam=new ModelParameter(control.getTopParam());
        bottomParam=new ModelParameter(control.getBottomParam());
    }

    public void dispose() {
        super.dispose();
    }

    public OutflowControlType getControlType() {
        return OutflowControlType.PIPING_BREACH;
    }

    /**
     * propagate this to the breach parameters
     */
    public synchronized void setOrdinal(int newValue) {
        // The superclass sets its own parameters first; newValue then becomes the unit system of
        // the two piping parameters.
        super.setOrdinal(newValue);
        // Both piping parameters are held in the unit system handed on.
        getTopParam().setUnitSystem(newValue);
        getBottomParam().setUnitSystem(newValue);
    }

    public synchronized void copyFrom(OutflowControl n) {
        // Anything other than a PipingBreachControl is ignored, the superclass part included.
        if (n instanceof PipingBreachControl) {
            super.copyFrom(n);
            PipingBreachControl other=(PipingBreachControl)n;
            // Both piping values go through the setters; the initial piping elevation is read with
            // getStartElevation, which returns that value and not the trigger elevation.
            setTopValue(other.getTopValue().getValue());
            setBottomValue(other.getStartElevation().getValue());
        }
    }

    /**
     * Adds one to the value from the superclass for each invalid piping
     * parameter found.
     */
    public int validate() {
        // args holds the basin name for every message below. Each piping parameter adds at most
        // one error, because the undefined check is made before the status check.
        int result=super.validate();
        // verify user input
        Object[] args=new Object[1];
        args[0]=basin.getName();
        ParameterValue value=getTopParam().getValue();
        if (!value.isDefined()) {
            ErrorProcessor.notifyError(42701, args, ErrorLevel.ERROR,
                                       ErrorDestination.DISPLAYLIST);
            result++;
        } else if (value.checkStatus()!=0) {
            ErrorProcessor.notifyError(42702, args, ErrorLevel.ERROR,
                                       ErrorDestination.DISPLAYLIST);
            result++;
        }
        value=getBottomParam().getValue();
        if (!value.isDefined()) {
            ErrorProcessor.notifyError(42703, args, ErrorLevel.ERROR,
                                       ErrorDestination.DISPLAYLIST);
            result++;
        } else if (value.checkStatus()!=0) {
            ErrorProcessor.notifyError(42704, args, ErrorLevel.ERROR,
                                       ErrorDestination.DISPLAYLIST);
            result++;
        }
        // topElevation holds the BOTTOM_WIDTH parameter; an error is counted only when it is
        // defined and its getValue2 is zero, so an undefined value adds nothing here.
        value=getTopElevation().getValue();
        if (value.isDefined()&&(value.getValue2()==0.0)) {
            ErrorProcessor.notifyError(42705, args, ErrorLevel.ERROR,
                                       ErrorDestination.DISPLAYLIST);
            result++;
        }
        return result;
    }

    public void update() {
        // The superclass update runs first. The two values cached below are read by updateBreach,
        // computeFlow and computeDischarge, so update must come before those calls.
        super.update();
        bottomElevation2=
            getBottomParam().getValue().getSiValue().value();
        // The coefficient is taken as stored, with no SI conversion, unlike the elevation above.
        topElevation2=getTopParam().getValue().getValue().value();
    }

    /**
     * Resets the trigger when the breach has not developed at all.
     */
    public void clearFlowAdjustment(boolean isRestart) {
        // On restart the trigger comes back from readOutput: a saved -1 leaves the flag cleared,
        // and any value of zero or more sets it with that state. Zero development then clears the
        // flag in all cases while triggerState keeps its value. Without a restart and with nonzero
        // development, the flag keeps whatever the last run left.
        super.clearFlowAdjustment(isRestart);
        if (isRestart) {
            triggered=savedTriggerState>=0.0;
            triggerState=savedTriggerState;
        }
        if (developmentState==0.0)
            triggered=false;
    }

    /**
     * Updates the breach opening and the piping trigger for the current
     * elevation.
     */
    public void updateBreach(double currentElevation, HecTime curTime) {
        // flowCoefficient serves as the pipe width, thresholdElevation as its bottom and
        // currentTop as its top; the flow methods multiply width by currentTop minus
        // thresholdElevation to get the area.
        super.updateBreach(currentElevation, curTime);
        // At zero development the pipe has no width and no height; its top and bottom both sit at
        // the initial piping elevation. thresholdElevation holds the pipe bottom elevation throughout.
        if (developmentState==0.0) {
            flowCoefficient=0.0;
            currentTop=bottomElevation2;
            thresholdElevation=bottomElevation2;
        } else if (developmentState<1.0) {
            // The pipe width grows linearly with development and reaches topElevationValue at
            // development 1; at development 0.25 it is a quarter of that.
            flowCoefficient=topElevationValue*developmentState;
            // topAdvance is the room above the initial piping elevation up to
            // bottomElevationValue, and bottomAdvance is the room below it down to
            // triggerElevationValue; each side may grow by at most its room.
            double delta=bottomElevationValue-bottomElevation2;
            double topAdvance=delta;
            double delta2=bottomElevation2-triggerElevationValue;
            double bottomAdvance=delta2;
            // The total opening height is proportional to development and equals both rooms
            // together at development 1.
            double totalAdvance=
                (bottomElevationValue-triggerElevationValue)*developmentState;
            // preferred value
            double topDelta=totalAdvance/2.0;
            double bottomDelta=totalAdvance/2.0;
            // apply constraints
            double carryOver=0.0;
            // Both halves start equal, so the else branch is the one taken. Growth beyond the
            // bottom's room moves to the top, capped by the top's own room, and growth beyond the
            // top's room moves to the bottom. Example:
            // bottomElevationValue 100, triggerElevationValue 80, initial piping elevation 95,
            // development 0.8. The total is 16 and each half 8. The top is capped at 5 and its
            // other 3 move to the bottom, which takes 11 of its 15. The pipe spans 84 to 100.
            if (topDelta>bottomDelta) {
                if (topDelta>topAdvance) {
                    carryOver=topDelta-topAdvance;
                    topDelta=topAdvance;
                }
                bottomDelta=Math.min(bottomDelta+carryOver, bottomAdvance);
            } else {
                if (bottomDelta>bottomAdvance) {
                    carryOver=bottomDelta-bottomAdvance;
                    bottomDelta=bottomAdvance;
                } else if (topDelta>topAdvance) {
                    bottomDelta=Math.min(bottomDelta+topDelta-topAdvance, bottomAdvance);
                }
                topDelta=Math.min(topDelta+carryOver, topAdvance);
            }
            // apply changes
            currentTop=bottomElevation2+topDelta;
            thresholdElevation=bottomElevation2-bottomDelta;
        } else {
            // At full development the pipe spans triggerElevationValue to bottomElevationValue at
            // the full width topElevationValue.
            flowCoefficient=topElevationValue;
            currentTop=bottomElevationValue;
            thresholdElevation=triggerElevationValue;
        }
        // Nothing below runs until breachStarted is set, so before then the trigger and the weir
        // coefficient do not change.
        if (breachStarted) {
            // Piping goes on only while the water is above the pipe top and 1.25 times its height
            // over the pipe bottom exceeds the pipe height. With the pipe spanning 84 to 100, an
            // elevation of 110 gives 32.5 against 16 and piping goes on; an elevation of 98 is
            // below the top and triggers.
            double B1=1.25*(currentElevation-thresholdElevation);
            double B2=currentTop-thresholdElevation;
            if ((B1>B2)&&(currentElevation>currentTop)) {
                // Nothing to do in this case.
            } else {
                if (!triggered) {
                    // Remember the state the breach was in when it was
                    // triggered
                    triggered=true;
                    triggerState=developmentState;
                }
                if (triggerTime2==null)
                    triggerTime2=new HecTime(curTime);
            }
            if (triggered) {
                // While triggered, the weir coefficient is recomputed every step, ramping to the
                // mean of breachWidthValue and crestWidthValue: triggered at 0.6 and now at 0.8,
                // the multiplier is 0.2/0.4 = 0.5. A trigger at full development would divide by
                // zero, so there the multiplier is held at zero and the weir coefficient stays
                // zero.
                double divisor=1.0-triggerState;
                double multiplier=developmentState-triggerState;
                if (triggerState==1.0)
                    multiplier=0.0;
                else
                    multiplier/=divisor;
                weirCoefficient=
                    multiplier*(breachWidthValue+crestWidthValue)/2.0;
            }
        }
    }

    /**
     * Adds the piping regime to the breach's saved state: the development at which piping gave
     * way to the breach's weir flow, or -1 while piping goes on.
     */
    public int saveOutput(PrintWriter os) {
        int status=super.saveOutput(os);
        os.println("    Piping Trigger State: "+(triggered ? triggerState : -1.0));
        return status;
    }

    public int readOutput(List savedLines) {
        int status=super.readOutput(savedLines);
        // Reset first so that saved output without the line reads as untriggered;
        // clearFlowAdjustment(true) applies the value. Only the first unused matching record
        // counts and is marked used, and a value Double.parseDouble cannot read throws
        // NumberFormatException.
        savedTriggerState=-1.0;
        for (Iterator it=savedLines.iterator(); it.hasNext();) {
            PropertyRecord pr=(PropertyRecord)it.next();
            if ((!pr.used)&&pr.key.equalsIgnoreCase("PipingTriggerState")) {
                savedTriggerState=Double.parseDouble(pr.value);
                pr.used=true;
                break;
            }
        }
        return status;
    }

    public double computeFlow(double currentElevation) {
        // The adjustment is zeroed first, so the early return reports zero and not the previous
        // step's flow.
        setFlowAdjustment(0.0);
        // Breach flow is zero if it's barely started.
        if (developmentState<=0.0)
            return getFlowAdjustment();
        double Cd=0.0;
        double A=0;
        double g=9.80665;
        // Once triggered, the flow comes from the superclass single-argument computeOutflow.
        if (triggered)
            Cd=computeOutflow(currentElevation);
        else {
            // Head is measured from the initial piping elevation, not from the current pipe
            // bottom; at or below that elevation the flow stays zero.
            double minUp=currentElevation-bottomElevation2;
            if (minUp>0.0) {
                // Calculate internal area with adjusted height
                double effectiveHeight=currentTop-thresholdElevation;
                // Orifice flow is the coefficient times pipe area times the square root of 2gh, in
                // SI units since g is 9.80665. With coefficient 0.5, width 2, height 4 and head 5,
                // A is 8 and the flow is 0.5*8*9.903, about 39.6.
                A=flowCoefficient*effectiveHeight;
                Cd=topElevation2*A*Math.sqrt(2*g*minUp);
                // The orifice flow is stored as the adjustment before the two-argument
                // computeOutflow runs, and the value that call leaves in outflow2 becomes the
                // result.
                setFlowAdjustment(Cd);
                doubleContainer outflow2=new doubleContainer(Cd);
                computeOutflow(currentElevation, outflow2);
                Cd=outflow2.value;
            }
        }
        setFlowAdjustment(Cd);
        return getFlowAdjustment();
    }

    protected double computeDischarge(double downstreamElevation) {
        // This sentinel downstream value is returned as is, with no discharge computed.
        if (downstreamElevation==-3.4028234663852886E38)
            return -3.4028234663852886E38;
        double Cd=0.0;
        // Once triggered, the discharge comes from the superclass rating.
        if (triggered)
            Cd=computeRatedFlow(downstreamElevation);
        else {
            double upstreamElevation=0.0;
            // Head runs from getUpperBound down to the downstream elevation or the initial piping
            // elevation, whichever is higher: with 110, 95 and 90 it is 15, and with a downstream
            // elevation of 100 it is 10.
            double upstreamElevation2=getUpperBound();
            double minUp=0.0;
            if (downstreamElevation>bottomElevation2)
                minUp=upstreamElevation2-downstreamElevation;
            else
                minUp=upstreamElevation2-bottomElevation2;
            if (minUp>0.0) {
                double g=9.80665;
                // Calculate internal area with adjusted height
                double effectiveHeight=
                    currentTop-thresholdElevation;
                // Same orifice formula as computeFlow; a head that is not positive leaves the
                // result at zero.
                double A=flowCoefficient*effectiveHeight;
                Cd=topElevation2*A*Math.sqrt(2*g*minUp);
            }
        }
        return Cd;
    }

    public synchronized ParameterValue getTopValue() {
        // Returns a new ParameterValue built from the stored coefficient.
        return new ParameterValue(getTopParam().getValue());
    }

    private ModelParameter getTopParam() {
        return topParam;
    }

    public synchronized int setTopFromString(String value) {
        // These setters go through the shared setStringValue and setDoubleValue helpers and return
        // their status.
        return setStringValue(getTopParam(), value);
    }

    public synchronized int setTopValue(HecDouble value) {
        return setDoubleValue(getTopParam(), value);
    }

    public synchronized ParameterValue getStartElevation() {
        // Returns the initial piping elevation, not the superclass trigger elevation that
        // getResult reads through getStartElevationValue.
        return new ParameterValue(getBottomParam().getValue());
    }

    private ModelParameter getBottomParam() {
        return bottomParam;
    }

    public synchronized int setBottomFromString(String value) {
        return setStringValue(getBottomParam(), value);
    }

    public synchronized int setBottomValue(HecDouble value) {
        return setDoubleValue(getBottomParam(), value);
    }

    public synchronized void writeData(PrintWriter out) {
        // The superclass part is written first, then the two piping values, then the closing line.
        super.writeData(out);
        getTopParam().writeValue(out);
        getBottomParam().writeValue(out);
        out.println("     End Dam Breach:");
    }

    public void loadData(List records) {
        ParameterValue pv=new ParameterValue();
        pv.setParseMode(2);
        int max=records.size();
        // Each unused record whose key names a piping type goes to the setter of its paired field
        // and is marked used; other records are left for the superclass.
        for (int sub=0; sub<max; sub++) {
            PropertyRecord pr=(PropertyRecord)records.get(sub);
            if (!pr.used) {
                switch (PipingBreachParameterType
                        .fromNoBlanksString(pr.key)) {
                    case BOTTOM_ELEVATION :
                        setCrestElevation(ModelParameter.parseNumber(pr.value));
                        pr.used=true;
                        break;
                    case BOTTOM_WIDTH:
                        setTopElevation(ModelParameter.parseNumber(pr.value));
                        pr.used=true;
                        break;
                    case DEVELOPMENT_TIME:
                        setSecondaryElevation(ModelParameter.parseNumber(pr
                                .value));
                        pr.used=true;
                        break;
                    case LEFT_SIDE_SLOPE:
                        setBreachWidth(ModelParameter.parseNumber(pr.value));
                        pr.used=true;
                        break;
                    case RIGHT_SIDE_SLOPE:
                        setCrestWidth(ModelParameter.parseNumber(pr.value));
                        pr.used=true;
                        break;
                    case TOP_ELEVATION:
                        setBottomElevation(ModelParameter.parseNumber(pr.value));
                        pr.used=true;
                        break;
                    case TRIGGER_ELEVATION:
                        setStartElevation(ModelParameter.parseNumber(pr.value));
                        pr.used=true;
                        break;
                    case TRIGGER_DURATION:
                        setEndElevation(ModelParameter.parseNumber(pr.value));
                        pr.used=true;
                        break;
                    case PIPING_COEFF:
                        setTopValue(ModelParameter.parseNumber(pr.value));
                        pr.used=true;
                        break;
                    case INITIAL_PIPING_ELEV:
                        setBottomValue(ModelParameter.parseNumber(pr.value));
                        pr.used=true;
                        break;
                }
                // An unmatched end record stops the scan, so records after it are not claimed
                // here; the superclass still receives the whole list.
                if ((!pr.used)&&((pr.key.compareToIgnoreCase("EndDamBreach")==0)||
                                (pr.key.compareToIgnoreCase("end")==0)))
                    break;
            }
        }
        super.loadData(records);
    }

    private List getChildControls() {
        // Matching listeners are gathered under the listeners lock, so bindTo calls them after the
        // lock is released.
        List results=new ArrayList();
        synchronized (listeners) {
            for (Iterator st=listeners.iterator(); st.hasNext();) {
                ElementListener l=(ElementListener)st.next();
                if (l instanceof PipingBreachChild)
                    results.add((PipingBreachChild)l);
            }
        }
        return results;
    }

    /**
     * Passes a changed parameter value on to every child control.
     */
    protected void bindTo(ModelParameter value) {
        // onStructureChanged runs before any child hears of the value. Each child then gets one
        // callback chosen by the parameter's type, all sharing one new ParameterValue; a type that
        // is not a PipingBreachParameterType fails the cast with ClassCastException.
        onStructureChanged();
        List children=getChildControls();

        ParameterValue pv=new ParameterValue(value.getValue());
        PipingBreachParameterType pt=
            (PipingBreachParameterType)value.getType();
        for (Iterator st=children.iterator(); st.hasNext();) {
            PipingBreachChild child=(PipingBreachChild)st.next();
            switch (pt) {
                case BOTTOM_ELEVATION:
                    child.onParameterAdded(pv);
                    break;
                case BOTTOM_WIDTH:
                    child.onParameterCleared(pv);
                    break;
                case DEVELOPMENT_TIME:
                    child.onParameterAssigned(pv);
                    break;
                case LEFT_SIDE_SLOPE:
                    child.onParameterCopied(pv);
                    break;
                case RIGHT_SIDE_SLOPE:
                    child.onParameterRemoved(pv);
                    break;
                case TOP_ELEVATION:
                    child.onParameterChanged(pv);
                    break;
                case TRIGGER_ELEVATION:
                    child.onParameterUpdated(pv);
                    break;
                case TRIGGER_DURATION:
                    child.onParameterReset(pv);
                    break;
                case PIPING_COEFF:
                    child.setPipingCoeff(pv);
                    break;
                case INITIAL_PIPING_ELEV:
                    child.setInitialPipingElev(pv);
                    break;
            }
        }
    }

    public List getChildren() {
        // Superclass parameters come first in this order, with the initial piping elevation third
        // and the piping coefficient last.
        List list=new ArrayList();
        list.add(getBottomElevation());
        list.add(getCrestElevationParam());
        list.add(getBottomParam());
        list.add(getTopElevation());
        list.add(getBreachWidth());
        list.add(getCrestWidth());
        list.add(getSecondaryElevation());
        list.add(getTopParam());
        return list;
    }

    public ParameterOwner visit(ModelParameter paramType) {
        // Claims any parameter whose type is a PipingBreachParameterType and returns null for any
        // other.
        PipingBreachControl mc=null;
        if (paramType.getType() instanceof PipingBreachParameterType)
            mc=this;
        return mc;
    }

    public ParameterValue getResult(ModelParameter paramType) {
        // A parameter of another type gets an empty ParameterValue; each piping type reads the
        // getter of the field it was paired with in the constructor, and an unlisted constant
        // throws.
        ParameterValue result=new ParameterValue();
        if (paramType.getType() instanceof PipingBreachParameterType) {
            PipingBreachParameterType pt=
                (PipingBreachParameterType)paramType.getType();
            switch (pt) {
                case BOTTOM_ELEVATION:
                    result=getCrestElevationValue();
                    break;
                case BOTTOM_WIDTH:
                    result=getTopElevationValue();
                    break;
                case DEVELOPMENT_TIME:
                    result=getSecondaryElevationValue();
                    break;
                case LEFT_SIDE_SLOPE:
                    result=getBreachWidthValue();
                    break;
                case RIGHT_SIDE_SLOPE:
                    result=getCrestWidthValue();
                    break;
                case TOP_ELEVATION:
                    result=getBottomElevationValue();
                    break;
                case TRIGGER_ELEVATION:
                    result=getStartElevationValue();
                    break;
                case TRIGGER_DURATION:
                    result=getEndElevationValue();
                    break;
                case PIPING_COEFF:
                    result=getTopValue();
                    break;
                case INITIAL_PIPING_ELEV:
                    result=getStartElevation();
                    break;
                default :
                    throw new IllegalArgumentException("parameter type = "+
                                                       pt);
            }
        }
        return result;
    }

    public int applyDouble(ModelParameter function, HecDouble value) {
        // Returns 1 when the value was handed to a piping setter and 0 for any other type; the
        // count does not reflect the setter's returned status.
        int count=0;
        if (function.getType() instanceof PipingBreachParameterType) {
            PipingBreachParameterType type=
                (PipingBreachParameterType)function.getType();
            switch (type) {
                case BOTTOM_ELEVATION:
                    setCrestElevation(value);
                    count++;
                    break;
                case BOTTOM_WIDTH:
                    setTopElevation(value);
                    count++;
                    break;
                case DEVELOPMENT_TIME:
                    setSecondaryElevation(value);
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
                case TOP_ELEVATION:
                    setBottomElevation(value);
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
                case PIPING_COEFF:
                    setTopValue(value);
                    count++;
                    break;
                case INITIAL_PIPING_ELEV:
                    setBottomValue(value);
                    count++;
                    break;
                default :
                    throw new IllegalArgumentException("parameter type = "+type);
            }
        }
        return count;
    }

    public static Parameter2 getParameterByName(String name, int kind) {
        // Internal names are matched ignoring case, and a match returns a new ModelParameter for
        // the given kind; with no match, IllegalArgumentException is thrown.
        for (Iterator std=allParameters.iterator(); std.hasNext();) {
            Object obj=std.next();
            Parameter2 p=(Parameter2)obj;
            if (p.getInternalName().equalsIgnoreCase(name)&&
                (p instanceof ModelParameter)) {
                return new ModelParameter((ModelParameter)p, kind);
            }
        }
        throw new IllegalArgumentException(name+
                                           " is not a valid PipingBreach parameter");
    }
}
