/*
 * Implements a recession baseflow method for one basin element. Five parameters hold a recession
 * factor, an initial baseflow given either as a flow or as a flow per area, and a threshold given
 * either as a fixed flow or as a ratio to the running peak. Two modes choose which initial
 * parameter and which threshold parameter are active, and the setters switch those modes as they
 * store values. setEnabled seeds the running state, that is the starting recession flow and the
 * peak, and computeSeries then walks the direct-flow series, writes a recession series and a total
 * series, and stores the end-of-run state back for a following run. Parsing from property records,
 * listener notification, validation and reporting all follow the same two modes.
 */
package hms.model.basin.baseflow;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.BaseflowType;
import hms.Constants;
import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.Parameter2;
import hms.model.ModelParameter;
import hms.model.ParameterOwner;
import hms.model.basin.BasinElement2;
import hms.model.data.TimeSeriesData;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements recession baseflow model.
 */

public class RecessionBaseflow extends AbstractBaseflowMethod
{

        //  Convenience variables naming the recession baseflow parameters
    private static final BaseflowMethod method = BaseflowMethod.RECESSION;
    
    /**
     * Static templates shared by every instance; each constructor and findParameter builds a
     * per-element ModelParameter from these in the element's unit system.
     */
    private static final ModelParameter recessionFactorParam = new ModelParameter( RecessionParameterType.RECESSION_FACTOR,
                                                  new ParameterValue(0.01, 1.0, 4, DimensionType.NON_DIMENSIONAL, "", "") );
    
    private static final ModelParameter initialBaseflowParam = new ModelParameter( RecessionParameterType.INITIAL_BASEFLOW,
                                                   new ParameterValue(0.0d, 100000.0d, 4, DimensionType.VOLUME_SMALL, "M3/S", "CFS") );

    private static final ModelParameter initialFlowRatioParam = new ModelParameter( RecessionParameterType.INITIAL_FLOW_RATIO,
                                                  new ParameterValue(0.0d, 500.0d, 4, DimensionType.VOLUME_PER_AREA, "M3/S /KM2", "CFS/MI2") );
    private static final ModelParameter thresholdFlowParam = new ModelParameter( RecessionParameterType.THRESHOLD_FLOW,
                                                  new ParameterValue(0.0d, 100000.0d, 4, DimensionType.VOLUME_SMALL, "M3/S", "CFS") );
    
    private static final ModelParameter thresholdFlowToPeakParam = new ModelParameter( RecessionParameterType.THRESHOLD_FLOW_TO_PEAK_RATIO,
                                                  new ParameterValue(0.0d, 1.0d, 4, DimensionType.NON_DIMENSIONAL, "", "") );

    //  List of the parameters of this model
    private static List parameters = new ArrayList();

    static {
        // The order of this list is the order in which findParameter searches it.
        parameters.add( recessionFactorParam );
        parameters.add( initialBaseflowParam );
        parameters.add( initialFlowRatioParam );
        parameters.add( thresholdFlowParam );
        parameters.add( thresholdFlowToPeakParam );
    }

    /**
     * Per-element parameter objects; every other method reaches them through the synchronized
     * getters below.
     */
    protected ModelParameter recessionFactor;
    protected ModelParameter initialBaseflow;
    protected ModelParameter initialFlowRatio;
    private ModelParameter thresholdFlow;
    private ModelParameter thresholdFlowToPeakRatio;
    
    /**
     * initialMode picks initialBaseflow (VALUE) or initialFlowRatio (RATIO) as the starting
     * parameter, and peakMode picks thresholdFlow (VALUE) or thresholdFlowToPeakRatio (RATIO) as
     * the threshold parameter; validate, computeSeries, the writers and the series lists all
     * branch on them.
     */
    protected BaseflowType initialMode;
    protected BaseflowType peakMode;
    
    /**
     * Running state: setEnabled seeds these two values, computeSeries starts from them and writes
     * the end-of-run values back, and getValueAt and writeBrief report them.
     */
    protected double initialBaseflowValue;
    protected double peakFlow;
    /**
     * Stored starting values filled by processEndMarker; setEnabled(true) takes the running state
     * from these instead of from the parameters.
     */
    protected ParameterValue initialBaseflowSetting;
    protected ParameterValue peakFlowSetting;


    /**
     * Builds fresh parameters from the templates in the unit system of the given element, with the
     * initial baseflow as a flow and the threshold as a ratio to the peak.
     */
    public RecessionBaseflow(BasinElement2 be) {
        super(be);
        int tempIndex = be.getIndex();

        recessionFactor = new ModelParameter( recessionFactorParam, tempIndex );
        initialBaseflow = new ModelParameter( initialBaseflowParam, tempIndex );
        initialFlowRatio = new ModelParameter( initialFlowRatioParam, tempIndex );
        thresholdFlow = new ModelParameter( thresholdFlowParam, tempIndex );
        thresholdFlowToPeakRatio = new ModelParameter( thresholdFlowToPeakParam, tempIndex );
   
        initialMode = BaseflowType.VALUE;
        peakMode = BaseflowType.RATIO;

        // Holds the same value that computeSeries uses to mark undefined entries, until setEnabled
        // or the copy constructor replaces it.
        initialBaseflowValue = -3.4028234663852886E38;
        initialBaseflowSetting = new ParameterValue(Constants.INITIAL_BASEFLOW_DEFAULT, tempIndex);
        peakFlowSetting = new ParameterValue(Constants.PEAK_FLOW_DEFAULT, tempIndex);
    }
    
    /**
     * Builds new parameter objects from those of rm and takes its modes, running state and stored
     * settings, but binds the copy to the element be.
     */
    public RecessionBaseflow(RecessionBaseflow rm, BasinElement2 be) {
        super(be);
        
        recessionFactor = new ModelParameter(rm.getRecessionFactorParam());
        initialBaseflow = new ModelParameter(rm.getInitialBaseflowParam());
        initialFlowRatio = new ModelParameter(rm.getInitialFlowRatioParam());
        thresholdFlow = new ModelParameter(rm.getThresholdFlowParam());
        thresholdFlowToPeakRatio = new ModelParameter(rm.getThresholdFlowToPeakParam());
   
        initialMode = rm.getInitialMode();
        peakMode = rm.getPeakMode();

        initialBaseflowValue = rm.initialBaseflowValue;
        initialBaseflowSetting = new ParameterValue(rm.initialBaseflowSetting);
        peakFlowSetting = new ParameterValue(rm.peakFlowSetting);
    }
    
    /**
     * The getters are synchronized like the setters, so a reader sees a parameter object that no
     * setter on this instance is changing at that moment.
     */
    protected synchronized ModelParameter getInitialBaseflowParam() {
        return initialBaseflow;
    }

    protected synchronized ModelParameter getInitialFlowRatioParam() {
        return initialFlowRatio;
    }

    public synchronized ModelParameter getRecessionFactorParam() {
        return recessionFactor;
    }

    public synchronized ModelParameter getThresholdFlowParam() {
        return thresholdFlow;
    }

    protected synchronized ModelParameter getThresholdFlowToPeakParam() {
        return thresholdFlowToPeakRatio;
    }

    /**
     *  Set the recession factor parameter value from the supplied string.
     *
     *@param  val String containing recession factor parameter value
     *@return Number of parameters set; typically 1
    */
    public synchronized int setRecessionFactor(String val) {
        return updateFromString(getRecessionFactorParam(), val);
    }
    
    public synchronized int setRecessionFactor(HecDouble val) {
        return updateValue(getRecessionFactorParam(), val);
    }

    /**
     *  Set the initial baseflow parameter value from the supplied string.
     *
     *@param  val        String containing initial baseflow parameter value
     *@return Number of parameters set; typically 1
     */
    public synchronized int setInitialBaseflow(String val) {
        // The value is stored first and then the initial mode is switched to VALUE, so setting an
        // initial baseflow makes it the active starting parameter.
        int result = updateFromString(getInitialBaseflowParam(), val);
        setInitialMode(BaseflowType.VALUE);
        return result;
    }

    public synchronized int setInitialBaseflow(HecDouble val) {
        int result = updateValue(getInitialBaseflowParam(), val);
        setInitialMode(BaseflowType.VALUE);
        return result;
    }

    /**
     *  Set the initial flow/area ratio parameter value from the supplied string.
     *
     *@param  val        String containing initial flow/area ratio parameter value
     *@return Number of parameters set; typically 1
     */
    public synchronized int setInitialFlowRatio(String val) {
        // Storing a flow/area ratio makes the ratio the active starting parameter by switching the
        // initial mode to RATIO.
        int result = updateFromString(getInitialFlowRatioParam(), val);
        setInitialMode(BaseflowType.RATIO);
        return result;
    }

    public synchronized int setInitialFlowRatio(HecDouble val) {
        int result = updateValue(getInitialFlowRatioParam(), val);
        setInitialMode(BaseflowType.RATIO);
        return result;
    }

    /**
     *  Set the threshold flow parameter value from the supplied string.
     *
     *@param  val        String containing threshold flow parameter value
     *@return Number of parameters set; typically 1
     */
    public synchronized int setThresholdFlow(String val) {
        // Storing a fixed threshold switches the peak mode to VALUE, so computeSeries uses the
        // fixed flow rather than the ratio to the peak.
        int result = updateFromString(getThresholdFlowParam(), val); 
        setPeakMode(BaseflowType.VALUE);
        return result;
    }

    public synchronized int setThresholdFlow(HecDouble val) {
        int result = updateValue(getThresholdFlowParam(), val);
        setPeakMode(BaseflowType.VALUE);
        return result;
    }

    /**
     *  Set the threshold flow to peak ratio parameter value from the supplied string.
     *
     *@param  val        String containing threshold flow ratio parameter value
     *@return Number of parameters set; typically 1
     */
    public synchronized int setThresholdFlowToPeakRatio(String val) {
        // Storing a ratio switches the peak mode to RATIO, so computeSeries derives the threshold
        // from the running peak.
        int result = updateFromString(getThresholdFlowToPeakParam(), val);
        setPeakMode(BaseflowType.RATIO);
        return result;
    }

    public synchronized int setThresholdFlowToPeakRatio(HecDouble val) {
        int result = updateValue(getThresholdFlowToPeakParam(), val);
        setPeakMode(BaseflowType.RATIO);
        return result;
    }

    public synchronized void setInitialMode(BaseflowType modeIn) {
        // Returns early when the mode does not change, so repeated setter calls do not refresh the
        // element or notify listeners again.
        if ( initialMode == modeIn ) return;
        initialMode = modeIn;
        notifyModeChanged();
    }

    public synchronized void setPeakMode(BaseflowType modeIn) {
        // Same rule as setInitialMode: the refresh and the listener calls happen only when the
        // peak mode actually changes.
        if ( peakMode == modeIn ) return;
        peakMode = modeIn;
        notifyPeakModeChanged();
    }

    @Override
    public synchronized void setIndex(int tempIndex) {
        // Moves all five parameters and both stored settings to the new unit system before the
        // superclass updates its own state.
        getRecessionFactorParam().setUnitSystem(tempIndex);
        getInitialBaseflowParam().setUnitSystem(tempIndex);
        getInitialFlowRatioParam().setUnitSystem(tempIndex);
        getThresholdFlowParam().setUnitSystem(tempIndex);
        getThresholdFlowToPeakParam().setUnitSystem(tempIndex);
        initialBaseflowSetting.setSystem(tempIndex);
        peakFlowSetting.setSystem(tempIndex);
        super.setIndex(tempIndex);
    }


    public synchronized ParameterValue getRecessionFactorCopy() {
        // Each Copy getter wraps the current value in a new ParameterValue, which is what
        // createResult, copyFrom and the listener calls hand out.
        return new ParameterValue( getRecessionFactorParam().getValue() );
    }

    public synchronized ParameterValue getInitialBaseflowCopy() {
        return new ParameterValue( getInitialBaseflowParam().getValue() );
    }

    public synchronized ParameterValue getInitialFlowRatioCopy() {
        return new ParameterValue( getInitialFlowRatioParam().getValue() );
    }

    public synchronized ParameterValue getThresholdFlowCopy() {
        return new ParameterValue( getThresholdFlowParam().getValue() );
    }

    public synchronized ParameterValue getThresholdFlowToPeakCopy() {
        return new ParameterValue( getThresholdFlowToPeakParam().getValue() );
    }

    public synchronized BaseflowType getPeakMode() {
        return peakMode;
    }

    public synchronized BaseflowType getInitialMode() {
        return initialMode;
    }

    /**
     *  Return BaseflowMethod.RECESSION
     *
     *@return BaseflowMethod.RECESSION
     */
    @Override
    public BaseflowMethod getMethod() {
        return BaseflowMethod.RECESSION;
    }

    /**
     *  Count errors and notify ErrorProcessor, if invalid.
     *
     *@return Number of errors &gt;= 0
     */
    @Override
    public int validate() {
        
        // Each of the three checks below adds at most one error, so the count runs from 0 to 3; in
        // each mode only the active parameter is checked and the inactive one is ignored.
        int count = 0;
        Object[] objArr = new Object[]{ basin.getName() };

        ParameterValue factor = getRecessionFactorParam().getValue();
        // An undefined factor and a defined factor whose checkStatus is nonzero report different
        // errors; both count once.
        if ( !factor.isDefined() ) {
            ErrorProcessor.notifyError( 41460, objArr,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
            ++count;
        } else {
            if ( factor.checkStatus() != 0 ) {
                ErrorProcessor.notifyError( 41461, objArr,
                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
                ++count;
            }
        }

        ParameterValue init = getInitialBaseflowParam().getValue();
        ParameterValue ratio = getInitialFlowRatioParam().getValue();
        // RATIO checks the flow/area ratio and VALUE checks the initial baseflow; NONE is counted
        // as an error, and any other mode adds nothing.
        if ( getInitialMode().matches(BaseflowType.RATIO) ) {
            if ( !ratio.isDefined() ) {
                ErrorProcessor.notifyError( 41462, objArr,
                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
                ++count;
            } else {
                if ( ratio.checkStatus() != 0 ) {
                    ErrorProcessor.notifyError( 41463, objArr,
                            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
                    ++count;
                }
            }
        } else if ( getInitialMode().matches(BaseflowType.VALUE) ) {
            if ( !init.isDefined() ) {
                ErrorProcessor.notifyError( 41464, objArr,
                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
                ++count;
            } else {
                if ( init.checkStatus() != 0 ) {
                    ErrorProcessor.notifyError( 41465, objArr,
                            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
                    ++count;
                }
            }
        } else if ( getInitialMode().matches(BaseflowType.NONE) ) {
            ErrorProcessor.notifyError( 41466, objArr,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
            ++count;
        }

        ParameterValue ratioToPeak = getThresholdFlowToPeakParam().getValue();
        ParameterValue thresh = getThresholdFlowParam().getValue();
        // Unlike the initial mode, any peak mode other than RATIO or VALUE is counted as an error.
        if ( getPeakMode().matches(BaseflowType.RATIO) ) {
            if ( !ratioToPeak.isDefined() ) {
                ErrorProcessor.notifyError( 41467, objArr,
                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
                ++count;
            } else {
                if ( ratioToPeak.checkStatus() != 0 ) {
                    ErrorProcessor.notifyError( 41468, objArr,
                            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
                    ++count;
                }
            }
        } else if ( getPeakMode().matches(BaseflowType.VALUE) ) {
            if ( !thresh.isDefined() ) {
                ErrorProcessor.notifyError( 41469, objArr,
                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
                ++count;
            } else {
                if ( thresh.checkStatus() != 0 ) {
                    ErrorProcessor.notifyError( 41470, objArr,
                            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
                    ++count;
                }
            }
        } else {
            ErrorProcessor.notifyError( 41471, objArr,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
            ++count;
        }

        return count;
    }

    @Override
    public void storeSeries() {
        // Adds nothing to the superclass behaviour.
        super.storeSeries();
    }


    // Takes the starting values either from the stored settings or
    // from the initial baseflow parameters
    @Override
    public void setEnabled(boolean model) {

        // true takes the running state from the stored settings read by processEndMarker; false
        // computes it from the active parameters in SI units.
        if (model) {
            initialBaseflowValue = initialBaseflowSetting.getValue().value();
            peakFlow = peakFlowSetting.getValue().value();
        } else {
            if (getInitialMode().matches(BaseflowType.RATIO)) {
                // The ratio is multiplied by the basin area, both in SI units; for example a ratio
                // of 0.01 and an area of 50 give a starting flow of 0.5.
                initialBaseflowValue = getInitialFlowRatioParam().getValue().getSiValue().value() * 
                    basin.getArea().getSiValue().value();
            } else if (getInitialMode().matches(BaseflowType.VALUE)) {
                initialBaseflowValue = getInitialBaseflowParam().getValue().getSiValue().value();
            } else {
                // Any mode other than RATIO or VALUE starts the recession at zero.
                initialBaseflowValue = 0.0d;
            }
            // When starting from the parameters, the peak starts at the initial baseflow.
            peakFlow = initialBaseflowValue;
        }
    }
    
    @Override
    public double getValueAt(HecTime ht) { return initialBaseflowValue; }

    // Compute the recession baseflow series from the direct flow
    @Override
    public int computeSeries() {
        int result = 0;
        // The direct flow computed by the element's transform is the input that the recession flow
        // is added to.
        TimeSeriesData flowTs = basin.getTransform().getDataSet();
        int interval = getProject().getTimeStep();

        ParameterValue rf = getRecessionFactorParam().getValue();
        double recess = 1.0d;
        // The factor is raised to the time step divided by 1440; for example a factor of 0.8 and a
        // step of 60 give 0.8^(60/1440) ≈ 0.9907 per step, and a step of 1440 gives 0.8 itself. An
        // undefined factor leaves recess at 1, so the recession flow does not decay.
        if ( rf.isDefined() ) recess = Math.pow( rf.getValue2(), interval / 1440.0d );

        // maxRecessFlow is the recession part of the flow and starts at the running state seeded
        // by setEnabled.
        double maxRecessFlow = initialBaseflowValue;
        // ratioToPeak stays -1 outside RATIO mode, which turns off the peak-ratio branch in the
        // loop; threshFlow stays 0 unless a defined fixed threshold is set in VALUE mode.
        double ratioToPeak = -1.0d;
        double threshFlow = 0.0d;
        if ( getPeakMode().matches(BaseflowType.RATIO) ) {
            ParameterValue ratio = getThresholdFlowToPeakParam().getValue();
            // In RATIO mode a ratio that is not greater than zero sends the loop into the
            // fixed-threshold branch, where threshFlow is 0.
            ratioToPeak = ratio.getValue2();
        } else if ( getPeakMode().matches(BaseflowType.VALUE) ) {
            ParameterValue thresh = getThresholdFlowParam().getValue();
            if ( thresh.isDefined() ) {
                threshFlow = thresh.getSiValue().value();
            }
        }
        // Works on a local peak so that the field is only updated once the loop finishes.
        double peakFlowLocal = peakFlow;

        double[] flowArr = flowTs.getValues();
        int numData = flowArr.length;
        if ( numData > 0 ) {
            // flowValues receives the recession part and baseflowValues the total of recession
            // plus direct flow, one entry per direct-flow entry.
            flowValues = new double[numData];
            baseflowValues = new double[numData];
           
            // loading baseflow cartridge

            // current threshold, starts at the fixed threshold flow
            double limitFlow = threshFlow;
            double newBaseInflow = -3.4028234663852886E38;
    
            // The first total is the starting recession flow plus the first direct flow. If that
            // first direct flow is undefined, both first entries are undefined, and since each
            // later step needs a defined previous total, every later entry is undefined as well.
            if ( flowArr[0] != -3.4028234663852886E38 ) {
                newBaseInflow = maxRecessFlow + flowArr[0];
                flowValues[0] = newBaseInflow - flowArr[0];
            } else {
                flowValues[0] = newBaseInflow;
            }
            baseflowValues[0] = newBaseInflow;
            double maxBaseInflow = newBaseInflow;
        
            for (int i = 1; i < numData; i++) {
                    // step 1 -- process new excess_rainfall 
                    // determining maxBaseInflow
        
                double oldBaseInflow = maxBaseInflow;
                // The recession part decays by one step every iteration, including steps whose
                // entries end up undefined.
                maxRecessFlow = maxRecessFlow * recess;
                
                    // if no value, or no previous value, mark this one undefined
                if ( flowArr[i] != -3.4028234663852886E38 && oldBaseInflow != -3.4028234663852886E38 ) {
                    // The candidate total is the decayed recession part plus this step's direct
                    // flow; the threshold logic below may raise it.
                    maxBaseInflow = maxRecessFlow + flowArr[i];
                    if ( ratioToPeak > 0.0d ) {
                            // if Q <= 0, reset the peak
                        if ( flowArr[i] <= 0.0d ) peakFlowLocal = 0.0d;
                            // track the running peak; the threshold follows it
                        peakFlowLocal = Math.max( peakFlowLocal, maxBaseInflow );
                        // Example: with a running peak of 100 and a ratio of 0.2 the threshold is
                        // 20. A direct flow of zero or less first resets the peak, so the peak
                        // then starts again from this step's total.
                        limitFlow = peakFlowLocal * ratioToPeak;
                    } else {
                        // Fixed-threshold mode resets the limit to threshFlow only while the total
                        // is above it; otherwise the limit keeps the receded value left by earlier
                        // steps.
                        if ( maxBaseInflow > threshFlow ) {
                            limitFlow = threshFlow;
                        }
                    }
                    
                    // The total has dropped below the current limit, so the limit itself is
                    // receded before the total is compared with it again.
                    if ( maxBaseInflow < limitFlow ) {
                            // we have < thresh, so interpolate from old recession line
        
                        if ( oldBaseInflow <= limitFlow ) {
                                // if old line is already under the thresh, follow it
                            limitFlow = oldBaseInflow * recess;
                        } else {
                            // Example: old total 10, new total 6, limit 8 give a drop of 4 and
                            // bleed = (10 - 8) / (10 - 6) = 0.5.
                            double difInflow = oldBaseInflow - maxBaseInflow;
        
                            double bleed;
                            // A drop of 0.0001 or less would make the division unstable, so bleed
                            // is taken as 1, and the factor below becomes recess^0 = 1, which
                            // leaves the limit unchanged.
                            if ( difInflow > 0.0001d ) {
                                bleed = (oldBaseInflow - limitFlow) / (oldBaseInflow - maxBaseInflow);
                            } else {
                                bleed = 1.0d;
                            }
        
                                // bleed is the part of the drop from the old flow
                                // that lies above the threshold. The threshold recedes
                                // by the recession factor raised to (1 - bleed), so
                                // the larger that part, the less it recedes.
                            double theFactor = Math.pow( recess, (1.0d - bleed) );
                            // Continuing the example with recess = 0.81: theFactor = 0.81^0.5 =
                            // 0.9, so the limit becomes 8 × 0.9 = 7.2.
                            limitFlow = limitFlow * theFactor;
                        }
        
                        // If the total is still below the receded limit, it is raised to the
                        // limit, 7.2 in the example, and the recession part is recomputed so that
                        // recession plus direct flow equals that limit.
                        if ( maxBaseInflow < limitFlow ) {
                            maxBaseInflow = limitFlow;
                            maxRecessFlow = limitFlow - flowArr[i];
                        } else {
                            // Otherwise the total now clears the limit, so the limit goes back to
                            // the fixed threshold for the next step; in RATIO mode the next step
                            // recomputes it from the peak anyway.
                            limitFlow = threshFlow;
                        }
                    }
                    flowValues[i] = maxRecessFlow;
                    baseflowValues[i] = maxBaseInflow;
                } else {
                    // An undefined direct flow or an undefined previous total makes both entries
                    // undefined; the undefined total then carries into the next step as the old
                    // total.
                    maxBaseInflow = -3.4028234663852886E38;
                    flowValues[i] = -3.4028234663852886E38;
                    baseflowValues[i] = maxBaseInflow;
                }
            } // end of for
    
            // The final recession part and peak become the running state, so a following
            // computeSeries continues from where this run ended.
            initialBaseflowValue = maxRecessFlow;
            peakFlow = peakFlowLocal;

            TimeSeriesData bfTs = null;
            // The superclass stores the two arrays, which are then released; a negative result
            // from it is returned as it is.
            result = super.updateSeries();

            flowValues = null;
            baseflowValues = null;
            
            if ( result < 0 ) return result;
        } // end of if numData > 0

        // An empty direct-flow series reports an error naming the element and the series start and
        // end times, and returns numData, which is 0.
        if ( numData > 0 ) {
            result = 0;
        } else {
            Object[] idx = new Object[] { basin.getName(), flowTs.getStartTime(),
                    flowTs.getEndTime() };
            ErrorProcessor.notifyError( 41472, idx,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
            result = numData;
        }

        return result;
    }

    @Override
    public synchronized void copyFrom(AbstractBaseflowMethod bf) {
        // Copies only from another recession method; any other method type leaves this instance
        // unchanged.
        if ( bf.getMethod().equals(BaseflowMethod.RECESSION) ) {
            RecessionBaseflow rm = (RecessionBaseflow)bf;
        
            // The value goes through the setters, so this instance takes rm's peak mode; any mode
            // other than RATIO copies the fixed threshold and ends in VALUE.
            if ( rm.getPeakMode().matches(BaseflowType.RATIO) ) {
                setThresholdFlowToPeakRatio(new HecDouble(rm.getThresholdFlowToPeakCopy().getValue()));
            } else {
                setThresholdFlow(new HecDouble(rm.getThresholdFlowCopy().getValue()));
            }
        
            // In the same way the initial mode follows rm's: RATIO copies the ratio, and any other
            // mode copies the flow and ends in VALUE.
            if ( rm.getInitialMode().matches(BaseflowType.RATIO) ) {
                setInitialFlowRatio(new HecDouble(rm.getInitialFlowRatioCopy().getValue()));
            } else {
                setInitialBaseflow(new HecDouble(rm.getInitialBaseflowCopy().getValue()));
            }
    
            setRecessionFactor(new HecDouble(rm.getRecessionFactorCopy().getValue()));
        }
    }


    @Override
    public synchronized void writeSummary(PrintWriter myOut) {

        // After the superclass summary, writes the factor and then only the active initial
        // parameter and the active threshold parameter; modes other than RATIO or VALUE write
        // nothing for their group.
        super.writeSummary(myOut);
        getRecessionFactorParam().writeValue(myOut);

        if ( initialMode.matches(BaseflowType.RATIO) ) {
            getInitialFlowRatioParam().writeValue(myOut);
        } else if ( initialMode.matches(BaseflowType.VALUE) ) {
            getInitialBaseflowParam().writeValue(myOut);
        }

        if ( peakMode.matches(BaseflowType.RATIO) ) {
            getThresholdFlowToPeakParam().writeValue(myOut);
        } else if ( peakMode.matches(BaseflowType.VALUE) ) {
            getThresholdFlowParam().writeValue(myOut);
        }
    }

    @Override
    public int writeBrief(PrintWriter myOut) {
        super.writeBrief(myOut);
        // Writes the current running state and then the closing line of the baseflow block.
        myOut.println("    Initial Baseflow: " + initialBaseflowValue);
        myOut.println("    PeakFlow: " + peakFlow);
        myOut.println("  End Baseflow:");
        return 0;
    }    

    @Override
    public void onListChanged(List newList) {
        RecessionParameterType type;
        int iterCount = newList.size();
        PropertyRecord pr;
        // Records already marked used are skipped. Each record whose key, without blanks, names a
        // recession parameter is parsed, passed through the matching setter, which also sets the
        // mode, and then marked used.
        for ( int i = 0; i < iterCount; i++ ) {
            pr = (PropertyRecord)newList.get(i);
            if ( pr.used ) continue;
            type = RecessionParameterType.fromNoBlanksString(
                    pr.key);
            switch ( type ) {
                case INITIAL_BASEFLOW:
                    setInitialBaseflow(ModelParameter.parseNumber(pr.value));
                    pr.used = true;
                    break;
                case INITIAL_FLOW_RATIO:
                    setInitialFlowRatio(ModelParameter.parseNumber(pr.value));
                    pr.used = true;
                    break;
                case RECESSION_FACTOR:
                    setRecessionFactor(ModelParameter.parseNumber(pr.value));
                    pr.used = true;
                    break;
                case THRESHOLD_FLOW:
                    setThresholdFlow(ModelParameter.parseNumber(pr.value));
                    pr.used = true;
                    break;
                case THRESHOLD_FLOW_TO_PEAK_RATIO:
                    setThresholdFlowToPeakRatio(ModelParameter.parseNumber(pr.value));
                    pr.used = true;
                    break;
            }
            
            // Keys not matched as parameter names are tried against alternative names, again
            // ignoring case; "end" is consumed without setting anything, and other keys are left
            // unused for other readers.
            if ( !(pr.used) ) {
                if ( pr.key.compareToIgnoreCase("InitialFlow") == 0 ) {
                    pr.used = true;
                    setInitialBaseflow(ModelParameter.parseNumber(pr.value));
                } else if ( pr.key.compareToIgnoreCase("FlowToPeakRatio") == 0 ) {
                    pr.used = true;
                    setThresholdFlowToPeakRatio(ModelParameter.parseNumber(pr.value));
                } else if ( pr.key.compareToIgnoreCase("Flow/AreaRatio") == 0 ) {
                    pr.used = true;
                    setInitialFlowRatio(ModelParameter.parseNumber(pr.value));
                } else if ( pr.key.compareToIgnoreCase("end") == 0 ) {
                    pr.used = true;
                }
            }
        }
    }

    @Override
    public int processEndMarker(List newList) {
        int iterCount = newList.size();
        PropertyRecord pr;
        for ( int i = 0; i < iterCount; i++ ) {
            pr = (PropertyRecord)newList.get(i);
            // Only unused records are read; InitialBaseflow and PeakFlow fill the stored settings
            // that setEnabled(true) reads.
            if ( pr.used ) continue;
            
            if ( pr.key.compareToIgnoreCase("InitialBaseflow") == 0 ) {
                initialBaseflowSetting.setValueFromString(pr.value, 2);
                pr.used = true;
            } else if ( pr.key.compareToIgnoreCase("PeakFlow") == 0 ) {
                peakFlowSetting.setValueFromString(pr.value, 2);
                pr.used = true;
            } else if ( pr.key.compareToIgnoreCase("EndBaseflow") == 0 ) {
                pr.used = true; 
                // Stops at the first EndBaseflow record, so records after it stay unused.
                return 0;
            }
        }
        return 0;
    }
    
    @Override
    protected void applyChange(ModelParameter pc) {
        // The superclass applies the change and refreshes before any listener is told.
        super.applyAndRefresh(pc);
    
        List iterList;
        // Listeners are copied to a local list under the lock, so the loop runs without holding it
        // and listeners can be added or removed during dispatch.
        synchronized ( listeners ) {
            iterList = new ArrayList(listeners);
        }
        // A single copy of the value is handed to every listener.
        ParameterValue pv = new ParameterValue( pc.getValue() );
        RecessionParameterType type = (RecessionParameterType)pc.getType();
        RecessionBaseflowListener bl;
        Iterator iter = iterList.iterator();
        while ( iter.hasNext() ) {
            try {
                // A listener that is not a RecessionBaseflowListener makes the cast fail and is
                // skipped by the catch below.
                bl = (RecessionBaseflowListener)((BaseflowListener)iter.next());
                switch ( type ) {
                    case RECESSION_FACTOR:
                        bl.onRecessionFactorChanged(pv);
                        // continue moves on to the next listener after the one call that matches
                        // the parameter type.
                        continue;
                    case INITIAL_BASEFLOW:
                        bl.onInitialBaseflowChanged(pv);
                        continue;
                    case THRESHOLD_FLOW_TO_PEAK_RATIO:
                        bl.onThresholdFlowToPeakRatioChanged(pv);
                        continue;
                    case THRESHOLD_FLOW:
                        bl.onThresholdFlowChanged(pv);
                        continue;
                    case INITIAL_FLOW_RATIO:
                        bl.onInitialFlowRatioChanged(pv);
                        continue;
                }
            } catch( ClassCastException e ) {
                continue;
            }
        }
    }
    
    private void notifyPeakModeChanged() {
    
        // Refreshes first, then notifies a snapshot of the listeners, skipping those that are not
        // RecessionBaseflowListener.
        super.refresh();
        
        List iterList;
        synchronized ( listeners ) {
            iterList = new ArrayList(listeners);
        }
        RecessionBaseflowListener bl;
        Iterator iter = iterList.iterator();
        while ( iter.hasNext() ) {
            try {
                bl = (RecessionBaseflowListener)((BaseflowListener)iter.next());
                bl.onPeakModeChanged();
            } catch( ClassCastException e ) {
                continue;
            }
        }
    }
    
    private void notifyModeChanged() {
    
        // Same order as notifyPeakModeChanged, but it reports a change of the initial mode.
        super.refresh();
    
        List iterList;
        synchronized ( listeners ) {
            iterList = new ArrayList(listeners);
        }
        RecessionBaseflowListener bl;
        Iterator iter = iterList.iterator();
        while ( iter.hasNext() ) {
            try {
                bl = (RecessionBaseflowListener)((BaseflowListener)iter.next());
                bl.onModeChanged();
            } catch( ClassCastException e ) {
                continue;
            }
        }
    }

    
    @Override
    public int applyValue(ModelParameter pu, HecDouble v) {
        // Returns 1 for a recession parameter and 0 for any other type; a recession type not
        // listed here throws.
        int result = 0;
        if ( pu.getType() instanceof RecessionParameterType ) {
        
            RecessionParameterType type = (RecessionParameterType)pu.getType();

            switch ( type ) {
            case RECESSION_FACTOR:
                setRecessionFactor(v);
                ++result;
                break;
            case INITIAL_BASEFLOW:
                setInitialBaseflow(v);
                ++result;
                break;
            case INITIAL_FLOW_RATIO:
                // Outside RATIO mode a ratio is turned into a flow with the area from getValue2
                // and stored as the initial baseflow, which keeps VALUE mode; for example 0.5
                // times an area of 20 gives 10.
                if ( getInitialMode().matches(BaseflowType.RATIO) ) {
                    setInitialFlowRatio(v);
                } else {
                    HecDouble in = new HecDouble();
                    double area = basin.getArea().getValue2();
                    in.set(v.value() * area, 2);
                    setInitialBaseflow(in);
                }
                ++result;
                break;
            case THRESHOLD_FLOW:
                setThresholdFlow(v);
                ++result;
                break;
            case THRESHOLD_FLOW_TO_PEAK_RATIO:
                setThresholdFlowToPeakRatio(v);
                ++result;
                break;
            default:
                throw new IllegalArgumentException("parameter type = " + type);
            }
        }
        return result;
    }

    @Override
    public ParameterValue createResult(ModelParameter pc) {
        // Non-recession types get an empty ParameterValue; recession types get a copy of the
        // matching value, and an unlisted one throws.
        ParameterValue result = new ParameterValue();
        if ( pc.getType() instanceof RecessionParameterType ) {
        
            RecessionParameterType type = (RecessionParameterType)pc.getType();

            switch ( type ) {
            case RECESSION_FACTOR:
                result = getRecessionFactorCopy();
                break;
            case INITIAL_BASEFLOW:
                result = getInitialBaseflowCopy();
                break;
            case INITIAL_FLOW_RATIO:
                    // without a stored ratio, derive it from the initial baseflow and the area
                if ( getInitialMode().matches(BaseflowType.RATIO) ) {
                    result = getInitialFlowRatioCopy();
                } else {
                    result = getInitialFlowRatioCopy();
                    // Example: an initial baseflow of 10 over an area of 20 replaces the copied
                    // ratio's value with 0.5.
                    double ratio = getInitialBaseflowCopy().getValue2();
                    ratio = ratio / basin.getArea().getValue2();
                    result.setHecValue(new HecDouble(ratio, 2));
                }
                break;
            case THRESHOLD_FLOW:
                result = getThresholdFlowCopy();
                break;
            case THRESHOLD_FLOW_TO_PEAK_RATIO:
                result = getThresholdFlowToPeakCopy();
                break;
            default:
                throw new IllegalArgumentException("parameter type = " + type);
            }
        }
        return result;
    }

    @Override
    public ParameterOwner visit(ModelParameter pc) {
        // Claims ownership only for recession parameter types and returns null for all others.
        ParameterOwner result = null;

        if (pc.getType() instanceof RecessionParameterType) {
            result = this;
        }
        return result;
    }

    @Override
    public List getInputSeries() {
        // Lists the active initial parameter, the active threshold parameter and then the factor;
        // a mode other than RATIO or VALUE adds nothing for its group. getMethod here returns
        // RECESSION, which matches method.
        List result = new ArrayList();

        if (getMethod().equals(method)) {
            if ( getInitialMode().matches(BaseflowType.RATIO) ) {
                result.add( getInitialFlowRatioParam() );
            } else if ( getInitialMode().matches(BaseflowType.VALUE) ) {
                result.add( getInitialBaseflowParam() );
            }
            if ( getPeakMode().matches(BaseflowType.RATIO) ) {
                result.add( getThresholdFlowToPeakParam() );
            } else if ( getPeakMode().matches(BaseflowType.VALUE) ) {
                result.add( getThresholdFlowParam() );
            }
            result.add( getRecessionFactorParam() );
        }

        return result;
    }

    @Override
    public List getOutputSeries() {
        List result = new ArrayList();

        if (getMethod().equals(method)) {
            // Unlike the other lists, this one includes the flow/area ratio whatever the initial
            // mode.
            result.add(getInitialFlowRatioParam());
            if ( getPeakMode().matches(BaseflowType.RATIO) ) {
                result.add( getThresholdFlowToPeakParam() );
            } else if ( getPeakMode().matches(BaseflowType.VALUE) ) {
                result.add( getThresholdFlowParam() );
            }
            result.add(getRecessionFactorParam());
        }

        return result;
    }

    @Override
    public List getStateSeries() {
        // Same parameters and order as getInputSeries.
        List result = new ArrayList();

        if (getMethod().equals(method)) {
            if ( getInitialMode().matches(BaseflowType.RATIO) ) {
                result.add( getInitialFlowRatioParam() );
            } else if ( getInitialMode().matches(BaseflowType.VALUE) ) {
                result.add( getInitialBaseflowParam() );
            }
            if ( getPeakMode().matches(BaseflowType.RATIO) ) {
                result.add( getThresholdFlowToPeakParam() );
            } else if ( getPeakMode().matches(BaseflowType.VALUE) ) {
                result.add( getThresholdFlowParam() );
            }
            result.add(getRecessionFactorParam());
        }

        return result;
    }
    
    @Override
    public List getParameterSeries() {
        // Same parameters and order as getInputSeries.
        List result = new ArrayList();

        if (getMethod().equals(method)) {
            if ( getInitialMode().matches(BaseflowType.RATIO) ) {
                result.add( getInitialFlowRatioParam() );
            } else if ( getInitialMode().matches(BaseflowType.VALUE) ) {
                result.add( getInitialBaseflowParam() );
            }
            if ( getPeakMode().matches(BaseflowType.RATIO) ) {
                result.add( getThresholdFlowToPeakParam() );
            } else if ( getPeakMode().matches(BaseflowType.VALUE) ) {
                result.add( getThresholdFlowParam() );
            }
            result.add(getRecessionFactorParam());
        }

        return result;
    }

    public static Parameter2 findParameter(String paramName, int tempIndex) {

        Parameter2 pu; 
        
        // Matches the internal name ignoring case and returns a new parameter built from the
        // template in the given unit system; the shared template itself is never returned.
        for (Iterator i = parameters.iterator(); i.hasNext();) {
            pu = (Parameter2) i.next();
            if ( pu.getInternalName().equalsIgnoreCase(paramName) && pu instanceof hms.model.ModelParameter) {
                return new hms.model.ModelParameter((hms.model.ModelParameter)pu, tempIndex);
            }
        }

        // A name that matches no template is rejected.
        throw new IllegalArgumentException(paramName + " is not a valid Recession parameter");
    }
}
