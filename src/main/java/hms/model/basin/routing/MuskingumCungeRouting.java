package hms.model.basin.routing;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;
import hec.heclib.util.intContainer;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.Parameter2;
import hms.model.ParameterOwner;
import hms.model.basin.Reach;
import hms.model.basin.RouteMethod;
import hms.model.basin.gainloss.ChannelLoss;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.UnitValue;
import hms.model.project.ProjectSettings2;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import libHydro.Util;

/**
 * MuskingumCungeRouting implements the channel routing method named Muskingum Cunge
 */
public class MuskingumCungeRouting extends RouteBase 
{
    /**
     * The ModelParameter for INVERT_ELEV
     */
    private static final ModelParameter invertElevDefault = new ModelParameter(
                                              MuskingumCungeParameterType.INVERT_ELEV, 
                                              new ParameterValue(
                                              0.0, 20000.0,
                                              4, DimensionType.LENGTH_MEDIUM,
                                              "M", "FT"));

    /**
     * The ModelParameter for INDEX_FLOW
     */
    private static final ModelParameter indexFlowDefault = new ModelParameter(
                                              MuskingumCungeParameterType.INDEX_FLOW, 
                                              new ParameterValue(
                                              0.0, 200000.0,
                                              4, DimensionType.VOLUME_SMALL,
                                              "M3/S", "CFS"));
    /**
     * The list used to hold the ModelParameters for this route method
     */
    private static List<Parameter2> parameterList = new ArrayList<>(2);

    static
    {
        parameterList.add(indexFlowDefault);
        parameterList.add(invertElevDefault);
    }

// -------------------------------------
// Non-static members
// -------------------------------------

    /** Indicates whether to use variable time step control */
    private boolean useVariableTimeStep;

    // ---------------------------------------------------
    // User-defined parameters
    // ---------------------------------------------------

    /** The index flow */
    private ModelParameter indexFlowParam;

    /** The invert elevation */
    private ModelParameter invertElevParam;

    // ---------------------------------------------------
    // Output Parameters = computed or set outright from input sources.
    // ---------------------------------------------------

    /** The number of nodes */
    private int nodeCount;

    /** The flow at each node */
    private double[] flowAtNodes;

    /** The maximum time step */
    private double maxTimeStep;

    /** The subreach length */
    private double subreachLength;

    // ---------------------------------------------------
    // Input Parameters = read by populateFromList()
    // ---------------------------------------------------

    /** The number of nodes */
    private int numNodesInput;

    /** The flow at each node */
    private double[] flowAtNodesInput;

    /** The subreach loss */
    private double[] subreachLoss;

    /** The subreach loss (input) */
    private double[] subreachLossInput;


    // ---------------------------------------------------
    // Optional Time Series
    // ---------------------------------------------------

    /** The stage series */
    private TimeSeriesData stageSeries;

    /** The velocity series */
    private TimeSeriesData velocitySeries;

    /** Routed seconds after which the reach is notified of progress */
    private int timeWindowSeconds = (365*24*60*60);


// -------------------------------------
// Constructors
// -------------------------------------

    /**
     * Construct and initialize a MuskingumCungeRouting object.
     *
     * @param parent the reach that owns this route method
     */
    public MuskingumCungeRouting(Reach parent, TimeSeriesData inflowTs, TimeSeriesData flowTs)
    {
       // The UNKNOWN shape is reported as an error by validateRoute until a shape is set.
       this(parent, RoutingShape.UNKNOWN, inflowTs, flowTs);
    }

    /**
     * Construct and initialize a MuskingumCungeRouting object.
     *
     * @param parent the reach that owns this route method
     * @param channelShape the channel shape
     */
    public MuskingumCungeRouting(Reach parent, RoutingShape channelShape,
                                 TimeSeriesData inflowTs, TimeSeriesData flowTs)
    {
        super(parent, inflowTs, flowTs);

        setShape(channelShape);

        //these are not user-settable values
        useVariableTimeStep = false;
        nodeCount = 0;
        flowAtNodes = null;
        // -Float.MAX_VALUE marks the maximum step as not yet computed.
        maxTimeStep = -Float.MAX_VALUE;
        numNodesInput = 0;
        flowAtNodesInput = null;

        // create the defaults for this method
        int unitSystem = parent.getUnitSystem();
        indexFlowParam = new ModelParameter(indexFlowDefault, unitSystem);
        invertElevParam = new ModelParameter(invertElevDefault, unitSystem);
    }


    /**
     * Construct and initialize a MuskingumCungeRouting object.
     *
     * @param base the object to copy
     * @param parent the reach that owns this route method
     */
    public MuskingumCungeRouting(MuskingumCungeRouting base, Reach parent,
                                 TimeSeriesData inflowTs, TimeSeriesData flowTs )
    {
        super(base, parent, inflowTs, flowTs);
        useVariableTimeStep = base.isUseVariableTimeStep();
        indexFlowParam = new ModelParameter(base.getIndexFlowParam());
        invertElevParam = new ModelParameter(base.getInvertElevParam());

        nodeCount = base.nodeCount;
        maxTimeStep = base.maxTimeStep;
        numNodesInput = base.numNodesInput;

        if (nodeCount > 0)
        {
            flowAtNodes = new double[nodeCount];

            for (int i = 0; i < nodeCount; i++)
            {
                flowAtNodes[i] = base.flowAtNodes[i];
            }
            subreachLoss = new double[nodeCount - 1];
            if (base.subreachLoss != null)
            {
                System.arraycopy(base.subreachLoss, 0, subreachLoss, 0, nodeCount - 1);
            }
        }
        else
        {
            flowAtNodes = null;
        }

        if (numNodesInput > 0)
        {
            flowAtNodesInput = new double[numNodesInput];

            for (int i = 0; i < numNodesInput; i++)
            {
                flowAtNodesInput[i] = base.flowAtNodesInput[i];
            }
        }
        else
        {
            flowAtNodesInput = null;
        }
    }

    /**
     * Clears all output and results of computation.
     */
    @Override
    public void onFinish()
    {
        super.onFinish();
    }


    /**
     * Returns the appropriate RouteMethod for this instance.
     * @return RouteMethod the appropriate route method for this instance
     */
    @Override
    public RouteMethod getRouteMethodType()
    {
        return RouteMethod.MUSKINGUM_CUNGE;
    }

    public static boolean usesConstantLoss(ChannelLossMethod lossMethod) {
        boolean useConstantLoss = RouteBase.isNoChannelLoss(lossMethod);

        // CONSTANT and PERCOLATION are accepted here in addition to the methods the base class
        // supports.
        if (!useConstantLoss) {  
           if (lossMethod.equals(ChannelLossMethod.CONSTANT)) {
               useConstantLoss = true;
           } else if (lossMethod.equals(ChannelLossMethod.PERCOLATION)) {
               useConstantLoss = true;
           }
        }

        return useConstantLoss;
   }

   @Override
   public boolean isLossUnsupported(ChannelLossMethod lossMethod) {
       return !usesConstantLoss(lossMethod);
   }

    /**
     * Gets the stage series, creating it when needed.
     *
     * @return the stage series
     */
    private TimeSeriesData getStageSeries()
    {
        if (stageSeries == null)
        {
            double unitInitialValue = UnitValue.getInitialValue(100,200);
            stageSeries = new TimeSeriesData(DssDataType.INST_VAL,
                                             2,
                                             new UnitValue("M", "FT", unitInitialValue));
            stageSeries.setTimeSeriesTypeEnum(TimeSeriesTypeEnum.STAGE_SIM);
        }

        return stageSeries;
    }

    /**
     * Gets the velocity series, creating it when needed.
     *
     * @return the velocity series
     */
    private TimeSeriesData getVelocitySeries()
    {
        if (velocitySeries == null)
        {
            double unitInitialValue = UnitValue.getInitialValue(100,200);
            velocitySeries = new TimeSeriesData(DssDataType.INST_VAL,
                                                2,
                                                new UnitValue("M/S", "FT/S", unitInitialValue));
            velocitySeries.setTimeSeriesTypeEnum(TimeSeriesTypeEnum.FLOW_VELOCITY);
        }

        return velocitySeries;
    }

    /**
     * Sets the time series path names
     *
     * @param dssFilename  The full path name of the dss file to store the data
     * @param APath the A part of the path
     * @param EPart the E part (interval) of the path
     */
    @Override
    public void setTimeSeriesPath(String dssFilename, String APath, String EPart)
    {
        super.setTimeSeriesPath(dssFilename, APath, EPart);

        TimeSeriesData tsd = getStageSeries();
        tsd.setPath(dssFilename, APath, DataUtil.getStageParameter(),
                      EPart);

        tsd = getVelocitySeries();
        tsd.setPath(dssFilename, APath, DataUtil.getVelocityParameter(),
                      EPart);

    }

    /**
     * Sets the time window in which output time series are written.
     *
     * @param winStartTime  the start of the time window
     * @param winEndTime  the end of the time window
     * @param winIntervalMinutes  the interval in minutes
     */
    @Override
    public void onTimeWindowChanged(HecTime winStartTime, HecTime winEndTime, int winIntervalMinutes)
    {
        super.onTimeWindowChanged(winStartTime, winEndTime, winIntervalMinutes);

        TimeSeriesData tsd = getStageSeries();
        tsd.setTimeWindow(winStartTime, winEndTime, winIntervalMinutes);

        tsd = getVelocitySeries();
        tsd.setTimeWindow(winStartTime, winEndTime, winIntervalMinutes);
    }

    /**
     * Accesses parameters.
     *
     * @return the index flow parameter
     */
    private synchronized ModelParameter getIndexFlowParam()
    {
        return indexFlowParam;
    }

    private synchronized ModelParameter getInvertElevParam()
    {
        return invertElevParam;
    }

    // --------------------------
    //  Component parameters
    // --------------------------

    /**
     * Gets a copy of the invert elevation value
     *
     * @return the invert elevation
     */
    public synchronized ParameterValue getInvertElevRange()
    {
        return new ParameterValue(getInvertElevParam().getValue());
    }

    /**
     * Gets a copy of the index flow value
     *
     * @return the index flow
     */
    public synchronized ParameterValue getIndexFlowRange()
    {
        return new ParameterValue(getIndexFlowParam().getValue());
    }

    /**
     * Gets UseVariableTimeStep parameter
     *
     * @return true if the variable time step is used
     */
    public synchronized boolean isUseVariableTimeStep()
    {
        return useVariableTimeStep;
    }

    /**
     * Sets UseVariableTimeStep parameter
     *
     * @param newUseVariableTimeStep true to use the variable time step
     */
    public synchronized void setUseVariableTimeStep(boolean newUseVariableTimeStep)
    {
        // Subreaches are only told when the value actually changes.
        if( useVariableTimeStep == newUseVariableTimeStep ) {
            return;
        }
        useVariableTimeStep = newUseVariableTimeStep;
        propagateVariableTimeStep();
    }

    /**
     * Sets the invert elevation from a string
     *
     * @param invertElevStr The invert elevation
     */
    public synchronized int setInvertElevFromString(String invertElevStr)
    {
        return applyStringValue(getInvertElevParam(), invertElevStr);
    }

    /**
     * Sets the invert elevation
     *
     * @param invertElev The invert elevation
     */
    public synchronized int setInvertElev(HecDouble invertElev)
    {
        return applyDoubleValue(getInvertElevParam(), invertElev);
    }

    /**
     * Sets the index flow
     *
     * @param newIndexFlow The index flow
     */
    public synchronized int setIndexFlow(HecDouble newIndexFlow)
    {
        return applyDoubleValue(getIndexFlowParam(), newIndexFlow);
    }

    /**
     * Sets the decimal places of the parameters.
     *
     * @param decimalPlaces the number of decimal places
     */
    @Override
    public synchronized void setRouteIndex(int decimalPlaces)
    {
        int dec = decimalPlaces;

        getIndexFlowParam().setUnitSystem(dec);
        getInvertElevParam().setUnitSystem(dec);

        super.setRouteIndex(decimalPlaces);
    }

    /**
     * This function copies values from another route method to this one. It is used when a new method
     * is chosen by the user and one wishes to keep the values used in both methods.
     *
     * @param source The source
     */
    @Override
    public synchronized void copyFrom(RouteBase source)
    {
        super.copyFrom(source);

        if (source.getRouteMethodType().equals(RouteMethod.MUSKINGUM_CUNGE))
        {
            MuskingumCungeRouting base = (MuskingumCungeRouting) source;

            setIndexFlow(base.getIndexFlowRange().getValue());
            setInvertElev(base.getInvertElevRange().getValue());
        }
    }

    /**
     * writeRouteData Writes out the Route data.
     * @param pw the print writer object
     */
    @Override
    public synchronized void writeParameters(PrintWriter pw)
    {
        super.writeParameters(pw);

        pw.println("     Use Variable Time Step: " + (useVariableTimeStep ? "Yes" : "No"));

        // write flow and elevation parameters
        getIndexFlowParam().writeValue(pw);
        getInvertElevParam().writeValue(pw);
    }

    /**
     * Gets the time series
     *
     * @return the list of time series
     */
    @Override
    public List getTimeSeries()
    {
        List list = super.getTimeSeries();

        // add stage time series if the invert elevation is set
        ParameterValue pv = getInvertElevParam().getValue();

        if( pv.isDefined() ) { 
            HmsTimeSeries ts = getStageSeries().getHmsTimeSeries();
            ts.setTimeSeriesType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.STAGE_SIM));
            list.add(ts);
        }

        if(DataManager.getModel().isStoreSupplementalResults()) {
            HmsTimeSeries ts = getVelocitySeries().getHmsTimeSeries();
            ts.setTimeSeriesType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.FLOW_VELOCITY));
            list.add(ts);
        }

        return list;
    }

    /**
     * Sets the DataRecord attribute of the MuskingumCungeRouting object
     *
     * @param dataRec the data record
     */
    @Override
    public void processEvent(DataCollection dataRec)
    {
        super.processEvent(dataRec);
    }

    @Override
    public void readParameters(List parameters)
    {
        super.readParameters(parameters);

        ParameterValue defaultVal = new ParameterValue();

        defaultVal.setPrecision(2);

        int len = parameters.size();

        for (int i = 0; i < len; i++)
        {
            PropertyRecord record = (PropertyRecord) parameters.get(i);

            // if already used go to next record
            if (record.used)
            {
                continue;
            }

            MuskingumCungeParameterType parameterType = MuskingumCungeParameterType.fromNoBlanksString(record.key);

            switch (parameterType)
            {
                case INDEX_FLOW:
                    setIndexFlow(ModelParameter.parseNumber(record.value));
                    record.used = true;
                    break;

                case INVERT_ELEV:
                    setInvertElev(ModelParameter.parseNumber(record.value));
                    record.used = true;
                    break;

                default:
                    break;
            }

            // look for id=value for the variable time step
            if (!record.used)
            {
                if (record.key.equalsIgnoreCase("UseVariableTimeStep"))
                {
                    record.used = true;
                    setUseVariableTimeStep(record.value.equalsIgnoreCase("Yes"));
                }
            }
        }
    }

    
    /**
     * Writes the parameters that are used for computation together with the computed node values.
     * @param pw the pw object
     * @return the status; 0 if successful
     */
    @Override
    public int writeResults(PrintWriter pw)
    {
        int status = super.writeResults(pw);

        if (status != 0)
            return status;

        pw.println("    Maximum Time Step: " + maxTimeStep);

        if (flowAtNodes != null)
        {
            pw.println("    Number Nodes: " + nodeCount);

            for (int i = 0; i < nodeCount; i++)
            {
                pw.println("    Flow at Node: " + flowAtNodes[i]);
            }
            if( subreachLoss != null ) {
                for (int i = 0; i < nodeCount - 1; i++)
                {
                    pw.println("    Subreach Loss: " + String.valueOf(subreachLoss[i]));
                }
            }
        }
        else
        {
            pw.println("    Number Nodes: 0");
        }

        pw.println("  End Route:");

        return 0;
    }

    /**
     * Reads the computed node values.
     *
     * @param inputParameters the list of parameters.
     * @return always 0
     */
    @Override
    public int populateFromList(List inputParameters)
    {
        int len = inputParameters.size();
        int nodeLoc = 0;
        int subreachLossLoc = 0;
        int subreachLossCount = 0;
        subreachLossInput = null;

        for (int i = 0; i < len; i++)
        {
            PropertyRecord record = (PropertyRecord) inputParameters.get(i);

            if (!record.used)
            {
                if (record.key.compareToIgnoreCase("MaximumTimeStep") == 0)
                {
                    maxTimeStep = (double) Float.parseFloat(record.value);

                    record.used = true;
                }
                else if (record.key.compareToIgnoreCase("NumberNodes") == 0)
                {
                    numNodesInput = Integer.parseInt(record.value);
                    record.used = true;

                    if (numNodesInput > 0)
                    {
                        flowAtNodesInput = new double[numNodesInput];
                        nodeLoc = 0;
                    }
                }
                else if (record.key.compareToIgnoreCase("FlowAtNode") == 0)
                {
                    // FlowAtNode entries beyond NumberNodes stay unused so a later reader can take
                    // them.
                    if (nodeLoc < numNodesInput)
                    {
                        flowAtNodesInput[nodeLoc] = Double.parseDouble(record.value);
                        nodeLoc++;
                        record.used = true;
                    }

                }
                else if (record.key.compareToIgnoreCase("SubreachLoss") == 0)
                {
                    // The loss count is fixed from NumberNodes, so NumberNodes must be read before
                    // any SubreachLoss entry. Extra entries are left unused.
                    if( subreachLossInput == null ) { 
                        subreachLossCount = numNodesInput - 1;
                        subreachLossInput = new double[subreachLossCount];
                    }
                    if( subreachLossLoc < subreachLossCount ) { 
                        subreachLossInput[subreachLossLoc] = Double.parseDouble(record.value);
                        subreachLossLoc++;
                        record.used = true;
                    }

                }
                else if (record.key.compareToIgnoreCase("EndRoute") == 0)
                {
                    record.used = true;

                    break;
                }
            }
        }

        return 0;
    }

    /**
     * Resizes the optional stage and velocity series.
     */
    @Override
    public void onReset()
    {
        super.onReset();

        getStageSeries().setNumValues(getBasin().getTimeWindow().getIntervalCount());
        getVelocitySeries().setNumValues(getBasin().getTimeWindow().getIntervalCount());
        getStageSeries().setOutputUnits(getBasin().getUnitSystem());
        getVelocitySeries().setOutputUnits(getBasin().getUnitSystem());
    }

    /**
     * Allocates or releases the node arrays.
     * @param toAllocate if true, the node arrays are filled from the input values, otherwise the
     * arrays are released
     */
    @Override
    public void initializeState(boolean toAllocate)
    {

        if (toAllocate)
        {
            // With no stored nodes, arrays stay as they are and the outflow start value is left
            // unset here.
            if(numNodesInput > 0)
            {
                nodeCount = numNodesInput;
                flowAtNodes = new double[numNodesInput];
                //number of subreaches
                subreachLoss = new double[numNodesInput-1];
                for (int i = 0; i < numNodesInput; i++)
                {
                    flowAtNodes[i] = flowAtNodesInput[i];
                }
                if( subreachLossInput != null ) {
                    for (int i = 0; i < nodeCount - 1; i++) {
                        subreachLoss[i] = subreachLossInput[i];
                    }
                }

                //the initial value is taken from the last node
                double initialFlow = flowAtNodes[flowAtNodes.length - 1];
                getOutflowTable().setValue(0, initialFlow);
                return;
            }
        }
        else
        {
            //clear out node information
            nodeCount = 0;
            flowAtNodes = null;
            subreachLoss = null;

            // set the initial flow from the inflow
            double initialFlow = getInflowTable().getValue(0);
            getOutflowTable().setValue(0, initialFlow);
        }
    }
    
    @Override
    public double getOutflowValue() {
        if (numNodesInput > 0)
        {
            return flowAtNodesInput[numNodesInput - 1];
        }
        return getInflowTable().getValue(0);
    }

    /**
     * Verifies the data after it is read.
     *
     * @return the number of errors found
     */
    @Override
    public int validate()
    {
        int errorsThisMethod = 0;

        errorsThisMethod = super.validate();

        Object[] args = new Object[1];
        args[0] = basin.getName();
        ChannelRouteParams channelRouteParams = getChannelParams();

        if (channelRouteParams == null
                || channelRouteParams.getRouteMethod().equals(RoutingShape.UNKNOWN))
        {
            ErrorProcessor.notifyError(41065, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorsThisMethod++;
        }

        return errorsThisMethod;
    }


  /**
   * Computes the number of sub steps and the progress notification interval.
   * @return the computed number of sub steps
   */
  public int calculateSubSteps()  {
  	int maxSubsteps = 1 ;
  	ProjectSettings2 projSettings = getProject();
    int endTimePreWarmupMinutes = projSettings.getTimeStep();
    int preWarmupMaxStepMinutes = projSettings.getTimeSteps();
  	int stepsPerSubstep = 350;
  	
  	// For example, 1000 steps give 1 + 1000/350 = 3 sub steps. Progress is reported every 350
  	// intervals of routed time.
  	int steps = maxSubsteps +  preWarmupMaxStepMinutes/(stepsPerSubstep);
  	timeWindowSeconds = endTimePreWarmupMinutes * 60 * stepsPerSubstep;
  	
  	return Math.max(1, steps);
  }

    /**
     * Performs the routing calculation.
     *
     * @return 0 if successful, else an error status
     */
    @Override
    public int computeRoute()
    {
        intContainer nodeCountContainer = new intContainer(0);
        doubleContainer maxTimeStepContainer = new doubleContainer(0.0);
        double outputTimeStepSeconds = 0.0;

        int endTimePreWarmupMinutes = getProject().getTimeStep();

        double[] localIndexFlowArray = getInflowTable().getValues();
        int localIndexFlowLength = localIndexFlowArray.length;

        double LuTimeStepSeconds = endTimePreWarmupMinutes * 60.0;
        if (localIndexFlowLength > 0)
        {
            //------------------------------------------
            //* check to make sure that some flow is available
            //------------------------------------------
        	double totalSum = 0.0;
            for(int i = 0; i < localIndexFlowLength; i++)
            {
            	totalSum += localIndexFlowArray[i];
            }
            if (totalSum == 0.0)
            {
                    Object[] args = new Object[1];
                    args[0] = basin.getName();
                    ErrorProcessor.notifyError(41053, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            }
            //---------------------------------------
            //* now allocate a double array for holding the results
            //---------------------------------------
            double outFlows[] = new double[localIndexFlowLength];

            ChannelRouteParams channelRouteParams = getChannelParams();

            //if there are no nodes then we need to compute the
            //nodes and the subreaches
            if (nodeCount == 0)
            {
                int maxTimeStepCount = 0;
                ParameterValue indexFlowRange = getIndexFlowParam().getValue();
                double localIndexFlow;

                // A missing or non-positive index flow falls back to the midpoint of the inflow
                // range, and the rise duration then also limits the step.
                if ((!indexFlowRange.isDefined()) 
                        || (indexFlowRange.getValue2() <= 0.0))
                {
                    //-----------------------------------------------
                    //* No index flow given: use the middle of the inflow range
                    //-----------------------------------------------
                    double minFlow = localIndexFlowArray[0];
                    double maxFlow = localIndexFlowArray[0];
                    for (int i = 0; i < localIndexFlowLength; i++)
                    {
                        if (localIndexFlowArray[i] < minFlow)
                        {
                            minFlow = localIndexFlowArray[i];
                        }
                        else if (localIndexFlowArray[i] > maxFlow)
                        {
                            maxFlow = localIndexFlowArray[i];
                        }
                    }
                    // For example, inflows from 10 to 110 give an index flow of 60.
                    localIndexFlow = minFlow + 0.5 * (maxFlow - minFlow);

                    maxTimeStepCount = computeSubstepCount(localIndexFlowArray, localIndexFlowLength, endTimePreWarmupMinutes);
                }
                else
                {
                    localIndexFlow = indexFlowRange.getSiValue().value();
                }

                //* initialize the spatial resolution and time step parameters
                int retStatus2 = computeSubreachCount(localIndexFlow, maxTimeStepCount, nodeCountContainer, maxTimeStepContainer);
                if (retStatus2 != 0)
                {
                    return retStatus2;
                }
                nodeCount = nodeCountContainer.value;
                flowAtNodes = new double[nodeCount];

                // There is one loss value per subreach, so the loss array has one fewer entry than
                // the node array.
                subreachLoss = new double[ nodeCount -1 ];
                subreachLength = channelRouteParams.getLeftSpec().getSiValue().value() / (nodeCount - 1);

                routeWithLoss(localIndexFlowArray[0], flowAtNodes, subreachLoss);

                maxTimeStep = maxTimeStepContainer.value;
            }


            //Split the calculation into equal steps no longer than the maximum time step
            double totalCalculationSeconds = (localIndexFlowLength - 1) * LuTimeStepSeconds;
            // For example, 24 hours at 3600 s with a 1000 s maximum step gives 82800 / 1000 → 82 +
            // 1 = 83 output steps of 1035 s each.
            int outSteps = (int) (totalCalculationSeconds / maxTimeStep) + 1;
            if (outSteps > 1)
            {
                outputTimeStepSeconds = totalCalculationSeconds / (outSteps - 1);
            }

            String maxDistUnits = "m";
            if (basin.getUnitSystem() != 2)
            {
                maxDistUnits = "ft";
            }

            double maxDist = channelRouteParams.getLeftSpec().getValue2() / (nodeCount - 1);
            Object[] args = new Object[4];
            args[0] = basin.getName();

            NumberFormat format = NumberFormat.getNumberInstance(DataUtil.getNumberLocale());

            format.setMaximumFractionDigits(1);
            args[1] = format.format(outputTimeStepSeconds);
            args[2] = maxDistUnits;

            format.setMaximumFractionDigits(4);
            args[3] = format.format(maxDist);

            ErrorProcessor.notifyError(41054, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);

            // Convert the input flows to the routing time step
            // unless the variable time step option is used
            double[] localInputFlowDouble;
            double[] localFlow;

            // The variable step routes on the input interval and varies its internal step. The
            // fixed step resamples the inflow to the routing interval first.
            if (isUseVariableTimeStep())
            {
                // Just use the time steps of the input
                outSteps = localIndexFlowArray.length;
                localInputFlowDouble = localIndexFlowArray;
                localFlow = new double[outSteps];
                outputTimeStepSeconds = LuTimeStepSeconds;
            }
            else
            {
                localInputFlowDouble = new double[outSteps];
                localFlow = new double[outSteps];

                Util.resample(LuTimeStepSeconds,
                    outputTimeStepSeconds, localIndexFlowLength, outSteps,
                    localIndexFlowArray, localInputFlowDouble);
            }
            double[] localLateralFlow = new double[outSteps];
            //zero out the lateral flow
            Arrays.fill(localLateralFlow, 0.0);

            double[] Loss = new double[outSteps];

            int retStatus = routeSubreaches(outputTimeStepSeconds,
                                 outSteps,
                                 localInputFlowDouble, localLateralFlow,
                                 localFlow, Loss, nodeCount,
                                 flowAtNodes, subreachLoss);

            // If we had a failure, we won't be outputting any results
            if( retStatus != 0 ) {
                return retStatus;
            }
            //convert the routed flow and loss back to the time step of the inflow
            if (isUseVariableTimeStep())
            {
                System.arraycopy(localFlow,0, outFlows, 0, localFlow.length);

                for( int i=0; i < localIndexFlowLength; i++ ) {
                    basin.getChannelLoss().setValue(i, Loss[i]);
                }

            }
            else
            {
                Util.resample(outputTimeStepSeconds, LuTimeStepSeconds, outSteps, localIndexFlowLength, localFlow, outFlows);
                double[] outputLoss = new double[localIndexFlowLength];
                Util.resample(outputTimeStepSeconds, LuTimeStepSeconds, outSteps, localIndexFlowLength, Loss, outputLoss);
                for( int i=0; i < localIndexFlowLength; i++ ) {
                    basin.getChannelLoss().setValue(i, outputLoss[i]);
                }
            }

            ParameterValue invertElevRange = getInvertElevParam().getValue();

            //compute the optional stage
            if (invertElevRange.isDefined())
            {
                double[] stageSeriesDbl = new double[localIndexFlowLength];

                for (int i = 0; i < localIndexFlowLength; i++ )
                {
                    stageSeriesDbl[i] = invertElevRange.getSiValue().value()
                            + channelRouteParams.computeDepth(outFlows[i]);
                }
                TimeSeriesData stageSeries = getStageSeries();
                stageSeries.setNumValues(getBasin().getTimeWindow().getIntervalCount());
                stageSeries.setValues(stageSeriesDbl);
                stageSeries.commit();
            }

            //compute the optional velocity
            if(DataManager.getModel().isStoreSupplementalResults()) {
                double[] velocitySeriesDbl = new double[localIndexFlowLength];

                for (int i = 0; i < localIndexFlowLength; i++ )
                {
                    velocitySeriesDbl[i] = channelRouteParams.computeVelocity(
                            channelRouteParams.computeDepth(outFlows[i]));
                }
                TimeSeriesData velocitySeries = getVelocitySeries();
                velocitySeries.setNumValues(getBasin().getTimeWindow().getIntervalCount());
                velocitySeries.setValues(velocitySeriesDbl);
                velocitySeries.commit();
            }

            setFlowValues(outFlows);
            super.executeRoute();
        }

        // This runs only when there is no inflow data. Non-empty inflow has already returned 0
        // above.
        if( localIndexFlowLength == 0 ) {
        	Object[] args = new Object[3];
            args[0] = basin.getName();
            args[1] = getInflowTable().getStartTime();
            args[2] = getInflowTable().getEndTime();
            
            ErrorProcessor.notifyError(41055, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        return 0;
    }

    //** private methods

    // Returns the average duration of the rising segments of the hydrograph.

    protected int computeSubstepCount(double[] hydro, int count, int timeStepMinutes)
    {
        // collect segments of rising inflow and treat each as a separate hydrograph.
        // Return average of the rise durations for these segments.

        int MaxSubSteps = timeStepMinutes;
        // The hydrograph is split into rising segments. A segment ends when the flow falls below
        // half its peak. Rises within flowTol are treated as flat.
        double inFlow = hydro[0];
        double maxFlow = hydro[0];
        double maxRiseFlow = 0.0;
        int lastMinlocate = 0;
        int lastMaxlocate = 0;
        int pieceCnt = 0;
        double totRise = 0;
        double flowTol = 0.001;

        for (int i = 0; i < count; i++)
        {
            if (hydro[i] <= inFlow + flowTol)    // record lowest flow, set up for new segment
            {
                inFlow = hydro[i];
                lastMinlocate = i;
            }
            else if (hydro[i] > inFlow + flowTol)    // rising stage
            {
                if (hydro[i] > maxFlow)
                {
                    maxFlow = hydro[i];
                    lastMaxlocate = i;
                }
                else if (hydro[i] < (0.5 * maxFlow))
                {
                    if (lastMaxlocate > lastMinlocate)    // end the segment; save the data
                    {
                        double riseFlow = hydro[lastMaxlocate] - hydro[lastMinlocate];
                        // This is the duration in minutes. For example, a rise over 3 steps of 60
                        // minutes gives 180.
                        int riseSteps = (lastMaxlocate - lastMinlocate) * timeStepMinutes;
                        // A segment replaces the steepest rise only when it is at least 70% as
                        // large and has a steeper rate. MaxSubSteps starts at timeStepMinutes so
                        // the first rate test has a nonzero divisor.
                        if (riseFlow > 0.7 * maxRiseFlow && riseFlow / riseSteps > maxRiseFlow / MaxSubSteps)
                        {
                            maxRiseFlow = riseFlow;
                            MaxSubSteps = riseSteps;
                        }
                        totRise += (double) riseSteps;
                        pieceCnt++;
                    }

                    inFlow = hydro[i];
                    lastMinlocate = i;
                    maxFlow = hydro[i];
                    lastMaxlocate = i;
                }
            }
        }

        // still (potentially) on a rising portion at end of data
        if (lastMaxlocate > lastMinlocate)
        {
            double riseFlow = hydro[lastMaxlocate] - hydro[lastMinlocate];
            int riseSteps = (lastMaxlocate - lastMinlocate) * timeStepMinutes;

            if (riseFlow > 0.7 * maxRiseFlow && riseFlow / riseSteps > maxRiseFlow / MaxSubSteps)
            {
                maxRiseFlow = riseFlow;
                MaxSubSteps = riseSteps;
            }

            totRise += (double) riseSteps;
            pieceCnt++;
        }

        if (pieceCnt > 0)
        {
            // The result is the average rise duration in minutes, truncated. It is 0 when no
            // rising segment was found, and the caller then skips the rise-based limit.
            return (int) (totRise / pieceCnt);    // average duration of the rising sections
        }
        else return 0;
    }


    // Computes the number of nodes and the maximum time step for the given index flow.

    private int computeSubreachCount(double replotFlowAtNode, int timeStepMinutes,
                                            intContainer nodeCountContainer,
                                            doubleContainer maxTimeStepContainer)
    {
        double secsInMinute = 60.0; 

        ChannelRouteParams channelRouteParams = getChannelParams();

       // A negative result for the index flow aborts the node setup with -1.
       double fraction = channelRouteParams.computeDepth(replotFlowAtNode);
       if( fraction < 0.0 ) {
           return -1;
       }
       // 0.15 is used when no celerity can be computed
       double celerity = channelRouteParams.computeCelerity(fraction);
       if( celerity <= 0.0 ) {
            celerity = 0.15;
       }
       double length = channelRouteParams.getLeftSpec().getSiValue().value();

       // travel time through the reach
       double startTime = length / celerity;

       // the time step interval of the simulation
       double minTime = getProject().getTimeStep() * secsInMinute;

       // The step is the smaller of the simulation interval and the travel time through the whole
       // reach.
       double roundTime = minTime < startTime ? minTime : startTime;

       // limit the time step to a twentieth of the rise duration
       if( timeStepMinutes > 0 )
       {
           // For example, a 600-minute rise gives 600 * 60 / 20 = 1800 s.
           double timeL = timeStepMinutes * secsInMinute / 20.0;
           roundTime = roundTime < timeL ? roundTime : timeL;
       }
       // make the time step an integer part of the simulation interval
       if (roundTime < minTime)
       {
           // The step is rounded so a whole number of steps fills the interval. For example,
           // minTime 3600 and roundTime 1000 give 3600 / 4 = 900.
           roundTime = minTime / ((int) (minTime / roundTime + 0.5));
       }

           double topWidth = channelRouteParams.getCenterSpec().getValue().value();
           double rightFactor = channelRouteParams.computeTopWidth(fraction);
           double waveDX = celerity * roundTime;

           if (rightFactor > 0.0 && topWidth > 0.0)
           {
               // This candidate length is the mean of the wave-travel length and a diffusion-based
               // length. The smaller of the two is kept.
               double passDX = 0.5 * (waveDX + replotFlowAtNode / (rightFactor * topWidth * celerity));
               waveDX = waveDX < passDX ? waveDX : passDX;
           }

           // The subreach count is rounded to nearest and limited to 1..200. The node count is
           // always one more than this.
           int subCount = (int) (length / waveDX + 0.5);
           if (subCount < 1)
           {
               subCount = 1;
           }

           // Check for a reach count limit (=200)
           if (subCount > 200)
           {
               subCount = 200;
           }

           // Divide the length by the number of subreaches.
           double passDX = length / subCount;

           //update the passed variables now
           nodeCountContainer.value = subCount + 1;
           // The maximum time step is the travel time through one subreach, capped at the
           // simulation interval.
           maxTimeStepContainer.value = passDX / celerity < minTime ? (passDX / celerity) : minTime;

           return 0;
    }

    private double interpolateFlow(double[] inflow, double timeinterval, double time)
    {
        double inflowValue;

        // This does linear interpolation between samples spaced timeinterval apart. Times at or
        // beyond the last sample return the last value, with no extrapolation.
        int inflowIndex = (int)(time / timeinterval);

        if( inflowIndex < inflow.length - 1 )  {
            inflowValue = inflow[inflowIndex] + (time - inflowIndex * timeinterval) * (inflow[inflowIndex + 1] - inflow[inflowIndex])/timeinterval;
        } else {
            inflowValue = inflow[inflow.length - 1];
        }
        return inflowValue;
    }

    /////////////////////////////////////////////////////////////////////
    //*  Routes the inflow hydrograph through the subreaches into the
    //*  outflow hydrograph and the loss per output time step.
    //*  The node flows and subreach losses are updated with the final state.
    /////////////////////////////////////////////////////////////////////
    private int routeSubreaches(double passTimeStep, int size,
                               double[] pHydrograph,
                               double[] pLateralFlow,
                               double[] outHydrograph,
                               double[] outLoss,
                               int nodeCount,
                               double[] flowAtNodes,
                               double[] subreachLoss)
    {
        double newFlow = 0.0;

        ChannelRouteParams channelRouteParams = getChannelParams();
        double channelX = channelRouteParams.getCenterSpec().getValue().value();
        // At least two nodes (one subreach) are required. subreachLength divides by nodeCount - 1.
        if( nodeCount < 2 ) {
            return -1;
        }

        double elapsedSeconds = 0.0;
        double subreachLength = channelRouteParams.getLeftSpec().getSiValue().value() / (nodeCount - 1);
        this.subreachLength = subreachLength;

        RouteObserver observer = getState();
        if( observer != null )
        {
            observer.setValueCount(nodeCount);
            observer.write(0.0, flowAtNodes);
        }

        ChannelLoss cl = basin.getChannelLoss();
        cl.setTimeStep(nodeCount - 1);

        double[] nodes = new double[nodeCount];
        double[] nodeDepths = new double[nodeCount];
        nodes[0] = pHydrograph[0];
        // The loop below sets this same entry again. Entry 0 keeps its default of zero.
        nodeDepths[1] = 2.0;
        double totalLoss = 0.0;
        for (int j = 1; j < nodeCount; j++)
        {
            nodes[j] = flowAtNodes[j];
            nodeDepths[j] = 2.0;
            totalLoss += subreachLoss[j - 1];
        }

        double lastFlow = flowAtNodes[nodeCount - 1];
        double lastLoss = totalLoss;
        outHydrograph[0] = lastFlow;
        outLoss[0] = lastLoss;

        int outFlowPosition = 1;
        double nextOutputTime = passTimeStep;
        double timeLoc = 0.0;
        double endTimeSeconds = (size - 1) * passTimeStep;
        double variableTimeStep = passTimeStep;
        double timeStep = variableTimeStep;
        // This starts well above any real step so the first Math.min in the variable-step search
        // takes the real value.
        double minTimeStep = 10.0 * passTimeStep;
        double maxTimeStepUsed = 0.0;
        int countC = 0;
        int countD = 0;

        channelRouteParams.resetAccumulated();
        double eps = 1.0e-06;

        // eps keeps floating-point drift from adding an extra sliver step at the end.
        while (timeLoc < endTimeSeconds - eps) 
        {
            if (useVariableTimeStep)
            {
                boolean done = false;
                double qa = interpolateFlow(pHydrograph, passTimeStep, timeLoc);
                for (int j = 1; j < nodeCount; j++)
                {
                    qa = Math.max(qa, nodes[j]);
                }
                // adjust the time step to the travel time of a subreach at the largest flow
                do
                {
                    qa = Math.max(qa, interpolateFlow(pHydrograph, passTimeStep, timeLoc + variableTimeStep));
                    double celerity = channelRouteParams.computeCelerity(
                            channelRouteParams.computeDepth(qa + subreachLength
                                    * interpolateFlow(pLateralFlow, passTimeStep, timeLoc + variableTimeStep)));
                    if (celerity == 0.0)
                    {
                        done = true;
                    }
                    else
                    {
                        double mins = subreachLength / celerity;
                        if (variableTimeStep < mins - 10.0)
                        {
                            variableTimeStep = mins;
                        }
                        else if (variableTimeStep > mins)
                        {
                            // Time step is too big
                            variableTimeStep = mins;
                        }
                        else
                        {
                            timeStep = mins;
                            minTimeStep = Math.min(minTimeStep, timeStep);
                            maxTimeStepUsed = Math.max(maxTimeStepUsed, timeStep);
                            done = true;
                        }
                    }
                }
                while (!done);
            }
            else
            {
                timeStep = passTimeStep;
            }

            // do not step past the end of the calculation
            if (timeLoc + timeStep > endTimeSeconds - eps)
            {
                timeStep = endTimeSeconds - timeLoc;
            }

            double timeOut = timeLoc;
            timeLoc += timeStep;
            double timeEnd = timeLoc;

            double pFlow0 = interpolateFlow(pHydrograph, passTimeStep, timeLoc);
            double pFlow1 = interpolateFlow(pLateralFlow, passTimeStep, timeLoc);
            double qa = pFlow0;
            double loss0 = 0.0;
            channelRouteParams.resetCount();

            for (int j = 1; j < nodeCount; j++)
            {
                // -Float.MAX_VALUE marks a missing value. Once one appears, every node downstream
                // of it is also marked missing for this step.
                if (qa != -Float.MAX_VALUE && nodes[j] != -Float.MAX_VALUE
                        && nodes[j-1] != -Float.MAX_VALUE && pFlow1 != -Float.MAX_VALUE)
                {
                    int count = 1;
                    double loss = cl.adjustFlow(qa);
                    // The first estimate of the representative flow is the mean of the three known
                    // corner flows, plus the lateral inflow over the subreach, less the loss.
                    double qaEstimate = (qa + nodes[j] + nodes[j-1]) / 3.0 + pFlow1 * subreachLength - loss;
                    double qaPrev = qaEstimate;
                    double tolerance;
                    double diff;
                    do
                    {
                        double coA;
                        double coB;
                        // At or near zero flow no celerity can be computed, so coA = coB = 1 is
                        // used. That gives c0 = c2 = 1/3, c1 = 1/3 and c3 = 2/3.
                        if (qaEstimate <= 0.01)
                        {
                            coA = 1.0;
                            coB = 1.0;
                        }
                        else
                        {
                            double depth = channelRouteParams.computeDepth(qaEstimate);
                            double celerity = channelRouteParams.computeCelerity(depth);
                            double rightFactor = channelRouteParams.computeTopWidth(depth);
                            nodeDepths[j] = depth;
                            if (celerity > 0.0 && rightFactor > 0.0)
                            {
                                coA = celerity * timeStep / subreachLength;
                                coB = qaEstimate / (rightFactor * channelX * celerity * subreachLength);
                            }
                            else
                            {
                                coA = 1.0;
                                coB = 1.0;
                            }
                        }

                        // Muskingum-Cunge routing coefficients
                        double denom = 1.0 + coA + coB;
                        // Muskingum-Cunge coefficients from the Courant-like term coA and the
                        // cell-Reynolds-like term coB. For example, coA = 0.5 and coB = 0.3 give
                        // denom 1.8, c0 = 0.667, c1 = -0.111, c2 = 0.444 and c3 = 0.556. c0, c1
                        // and c2 always sum to 1.
                        double c0 = (1.0 + coA - coB) / denom;
                        double c1 = (-1.0 + coA + coB) / denom;
                        double c2 = (1.0 - coA + coB) / denom;
                        double c3 = 2.0 * coA / denom;
                        // A negative c1 is split evenly into c0 and c2 and then set to zero, so
                        // their sum stays 1. With the numbers above, c0 becomes 0.611 and c2
                        // becomes 0.389. This keeps the current inflow from being subtracted from
                        // the new flow. c3 stays 1 - c2 (0.611), so the lateral flow less the loss
                        // still enters in full.
                        if (c1 < 0.0)
                        {
                            c0 += c1 * 0.5;
                            c2 += c1 * 0.5;
                            c3 -= c1 * 0.5;
                            c1 = 0.0;
                        }
                        newFlow = c0 * nodes[j - 1] + c1 * qa + c2 * nodes[j] + c3 * (pFlow1 * subreachLength - loss);
                        // Tiny and negative results are clamped to zero so later steps never carry
                        // a negative flow.
                        if (newFlow < 1.0e-6)
                        {
                            newFlow = 0.0;
                        }

                        // The iteration stops when the flow changes by no more than 0.1% of the
                        // previous value, or after 21 passes. If qaPrev is 0, the tolerance is 0
                        // and only an exact match or the pass limit ends the loop.
                        tolerance = qaPrev * 0.001;
                        diff = Math.abs(qaPrev - newFlow);
                        if (diff > tolerance && count <= 20)
                        {
                            // The next estimate averages the four corner flows of the space-time
                            // cell.
                            qaEstimate = (newFlow + nodes[j - 1] + nodes[j] + qa) / 4.0;
                            qaPrev = newFlow;
                            loss = cl.adjustMean(qa, newFlow);
                            count++;
                        }
                    }
                    while (diff > tolerance && count <= 20);

                    // The upstream node now holds the flow for the new time, and qa carries this
                    // subreach's outflow to the next subreach as its inflow.
                    nodes[j - 1] = qa;
                    qa = newFlow;
                    subreachLoss[j - 1] = loss;
                    loss0 += loss;
                }
                else
                {
                    nodes[j - 1] = qa;
                    newFlow = -Float.MAX_VALUE;
                    qa = newFlow;
                }
            }

            //this is the last outflow value
            nodes[nodeCount - 1] = newFlow;
            double outFlow = newFlow;
            double outLossValue = loss0;

            // interpolate the output values that fall within this step
            for (; timeOut < nextOutputTime && nextOutputTime <= timeEnd + eps; nextOutputTime += passTimeStep)
            {
                if( outFlowPosition < outHydrograph.length ) {
                    double fraction = (nextOutputTime - timeOut) / (timeEnd - timeOut);
                    outHydrograph[outFlowPosition] = fraction * (outFlow - lastFlow) + lastFlow;
                    outLoss[outFlowPosition] = fraction * (outLossValue - lastLoss) + lastLoss;
                    outFlowPosition++;
                }
            }
            lastFlow = outFlow;
            lastLoss = outLossValue;

            if( observer != null ) {
                observer.write(timeStep, nodes);
            }

            if (channelRouteParams.isSpecial())
            {
                ++countC;
            }
            if (channelRouteParams.isActive())
            {
                ++countD;
            }

            Thread.yield();

            // This counts the output interval per compute step, not the actual step length.
            // Progress is therefore reported by step count.
            elapsedSeconds += passTimeStep;
            if (elapsedSeconds > timeWindowSeconds)
            {
                basin.notifyTimeChanged();
                elapsedSeconds = 0.0;
            }

            // Returning -2 leaves flowAtNodes holding the state from the start of the run.
            if (basin.isStopRequested())
            {
                return -2;
            }
        }

        //report the range of variable time steps
        if(useVariableTimeStep) {
            Object[] args = new Object[3];
            args[0] = basin.getName();
            NumberFormat nf = NumberFormat.getNumberInstance(DataUtil.getNumberLocale());
            nf.setMaximumFractionDigits(1);
            args[1] = nf.format(minTimeStep);
            args[2] = nf.format(maxTimeStepUsed);
            ErrorProcessor.notifyError(41072, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
        }

        if (countC > 0)
        {
            Object[] args = new Object[2];
            args[0] = Integer.toString(countC);
            args[1] = basin.getName();
            ErrorProcessor.notifyError(41070, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }

        if (countD > 0)
        {
            NumberFormat nf = NumberFormat.getNumberInstance(DataUtil.getNumberLocale());
            nf.setMaximumFractionDigits(4);
            Object[] args = new Object[4];
            args[0] = Integer.toString(countD);
            args[1] = basin.getName();
            args[2] = nf.format(channelRouteParams.getAccumulated());
            args[3] = channelRouteParams.getLeftSpec().getUnits();
            ErrorProcessor.notifyError(41071, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }

        // The final node state is stored back so a later run can start from it.
        for (int i = 0; i < nodeCount; i++)
        {
            flowAtNodes[i] = nodes[i];
        }

        return 0;
    }

    @Override
    public double computeStorage(double flow)
    {
        double rightFraction = getChannelParams().computeDepth(flow);
        // The division by 1000 is applied to the per-subreach storage from the channel parameters.
        return getChannelParams().computeWettedPerimeter(rightFraction) * subreachLength / 1000.0;
    }

    /**
     * Called when a parameter value has been changed; passes the new value to the subreaches.
     * @param param the parameter that changed.
     */
    @Override
    protected void applyRecord(ModelParameter param)
    {
        super.storeData(param);

        List subreaches = getListeners();
        ParameterValue pv = new ParameterValue(param.getValue()); // clone

        if (param.getType() instanceof MuskingumCungeParameterType)
        {
            MuskingumCungeParameterType paramType = (MuskingumCungeParameterType)param.getType();
            for (Iterator iter = subreaches.iterator(); iter.hasNext();)
            {
                try
                {
                    RouteSubreach subreach = (RouteSubreach)(iter.next());
                    switch (paramType)
                    {
                        case INDEX_FLOW:
                            subreach.onDataInserted(pv);
                            break;

                        case INVERT_ELEV:
                            subreach.onDataReplaced(pv);
                            break;

                        default:
                            break;
                    } //switch
                }catch(ClassCastException e) {}
            } // for
        }
    }

    /**
     * Passes the variable time step setting to the subreaches
     */
    private void propagateVariableTimeStep()
    {
        super.notifyListeners();

        for (Iterator iter = getListeners().iterator(); iter.hasNext();)
        {
            try {
                RouteSubreach subrchObj = (RouteSubreach)(iter.next());
                subrchObj.setComputed(useVariableTimeStep);
            } catch (ClassCastException e) {}
        }
    }

   /**
    * Sets the value of a parameter of this method or of the channel parameters.
    *
    * @return the number of parameters set
    */
    @Override
    public int setParameterValue(ModelParameter modelParam, HecDouble paramValue)
    {
        int errorCount = 0;

        if (modelParam.getType() instanceof MuskingumCungeParameterType)
        {
            MuskingumCungeParameterType paramType =
              (MuskingumCungeParameterType)modelParam.getType();

            switch (paramType)
            {
                case INDEX_FLOW:
                    setIndexFlow(paramValue);
                    // The counter counts parameters set, not errors.
                    ++errorCount;
                    break;

                case INVERT_ELEV:
                    setInvertElev(paramValue);
                    ++errorCount;
                    break;

                default:
                    throw new IllegalArgumentException("parameter type = "+paramType);
            }
        }
        else
        {
            errorCount += getChannelParams().setParameterValue(modelParam,
                paramValue);
        }

        return errorCount;
    }

    /**
     * Returns the range for a parameter of the route method.
     *
     * @param modelParam  The parameter
     * @return  The parameter range
     */
    @Override
    public ParameterValue getParameterValue(ModelParameter modelParam)
    {
        ParameterValue range = new ParameterValue();

        if (modelParam.getType() instanceof MuskingumCungeParameterType)
        {
            MuskingumCungeParameterType paramType =
              (MuskingumCungeParameterType)modelParam.getType();

            switch (paramType)
            {
                case INDEX_FLOW:
                    range = getIndexFlowRange();
                    break;

                case INVERT_ELEV:
                    range = getInvertElevRange();
                    break;

                default:
                    throw new IllegalArgumentException("parameter type = "+paramType);
            }
        }
        else
        {
            range = getChannelParams().getParameterSpec(modelParam);
        }

        return range;
    }

    /**
     * The parameter owner is either this or the one held by the 
     * ChannelRouteParams object
     **/
    @Override
    public ParameterOwner visit(ModelParameter modelParam)
    {
        ParameterOwner owner = null;

        if (modelParam.getType() instanceof MuskingumCungeParameterType)
        {
           owner = this;
        }
        else
        {
           owner = getChannelParams().visit(modelParam);
        }

        return owner;
    }

    @Override
    public List getParameterList()
    {
        List parameters = new ArrayList();
        parameters.add(getIndexFlowParam());

        ChannelRouteParams channelRouteParams = getChannelParams();
        if (channelRouteParams != null)
        {
            parameters.addAll(channelRouteParams.getLeafComponents());
        }

        return parameters;
    }

    @Override
    public List getInputParameters()
    {
        List parameters = new ArrayList();
        parameters.add(getIndexFlowParam());

        ChannelRouteParams channelRouteParams = getChannelParams();
        if (channelRouteParams != null)
        {
            parameters.addAll(channelRouteParams.getLeafComponents());
        }

        return parameters;
    }

    @Override
    public List getAllParameters()
    {
        List parameters = new ArrayList();
        parameters.add(getIndexFlowParam());

        ChannelRouteParams channelRouteParams = getChannelParams();
        if (channelRouteParams != null)
        {
            parameters.addAll(channelRouteParams.getCenterAndRightComponents());
        }

        return parameters;
    }

    @Override
    public List getOutputParameters()
    {
        List parameters = new ArrayList();
        parameters.add(getIndexFlowParam());

        ChannelRouteParams channelRouteParams = getChannelParams();
        if (channelRouteParams != null)
        {
            parameters.addAll(channelRouteParams.getRightComponents());
        }

        return parameters;
    }

    /**
     * Allocates and returns a parameter object corresponding to the named parameter.
     *
     * @param parName  the name of the parameter to return
     * @return         the parameter object
     */
    public static Parameter2 findParameter(final String parName, int unitSystem)
    {
        Parameter2 param = null;
        Parameter2 archetype = null;
        Iterator iter = parameterList.iterator();

        while(iter.hasNext()) {
           archetype = (Parameter2)iter.next();
           if (archetype.getInternalName().equalsIgnoreCase(parName) && (archetype instanceof ModelParameter)) {
              param = new ModelParameter((ModelParameter)archetype, unitSystem);
              break;
           }
        }
        if(null == param) {
            param = ChannelRouteParams.findParameterByName(parName);
        }

        return param;
    }

}
