/*
 * Routes flow down one reach by the kinematic wave method. Channel geometry (length, energy slope,
 * Manning's n, shape, width, side slope, step count) lives in the computation point taken from the
 * base class channel parameters, while this class keeps only an invert elevation parameter.
 * initializeState sizes the node flow and subreach loss arrays, either from node data read by
 * populateFromList or from the step count. computeRoute then routes the whole inflow series
 * through libHydro or KinematicWaveRouter, keeps the final node flows and losses, and writes
 * outflow and optional stage and velocity series. writeResults saves the node state in the same
 * order populateFromList reads it back.
 */
package hms.model.basin.routing;

import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.KWShape;
import hms.model.basin.RouteMethod;
import hms.model.basin.Reach;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.gainloss.ConstantChannelLoss;
import hms.model.basin.gainloss.ChannelLoss;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.HmsTimeSeries;
import hms.model.data.UnitValue;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesData;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import libHydro.RouteKinematicWave;

/**
 * The <code>KinematicWaveRoute</code> class contains all of the data for a kinematic wave
 * channel routing computation.  Contains overrides of RouteBase methods for support of
 * unique kinematic wave route parameters.
 */
public class KinematicWaveRoute extends RouteBase
{
    /**
     * Invert elevation parameter, unique to kinematic wave routing.
     */
    private final static hms.model.ModelParameter invertElevParam;

    /**
     * Builds the shared invert elevation definition, bounded between 0 and 20000, with a medium
     * length dimension and metric and English unit labels; each instance makes its own copy of it
     * in the reach's unit system.
     */
    static
    {
        invertElevParam = new hms.model.ModelParameter(KinematicWaveRouteParameterType.INVERT_ELEV,
            new hms.ParameterValue(0.0, 20000.0, 4,
                        DimensionType.LENGTH_MEDIUM, "M", "FT"));
    }

/**
 * All of the parameters defined by this class.
 */
static private List registry = new ArrayList();
    /**
     * The registry holds just the invert elevation definition, so findParameter matches only that
     * name here before it falls back to KWaveChannelRouting.
     */
    static
    {
        registry.add(invertElevParam);
    }

//-----
// State variables
//  useLibHydro - route through libHydro when set, otherwise through KinematicWaveRouter
//  flowAtNode - flow at each node
//  nodeCount - number of nodes
//  dirty - whether the node flows must be initialized before routing
//-----
private boolean useLibHydro = false;

/**
 * The number of nodes in calculation.
 */
private int nodeCount = 0;
/**
 * One flow per node, nodeCount long; the last entry is the downstream end, which computeOutflow
 * returns and initializeState uses as the first outflow.
 */
private double[] flowAtNode = null;
/**
 * Set by the step-count branch of initializeState; computeRoute clears it after routeWithLoss has
 * filled the nodes from the first inflow.
 */
private boolean dirty = true;

//-----
// Input fields
//  inputNodeCount - number of nodes read from the node data
//  inputFlows - flow at each node, read from the node data
//  inputSubreachLoss - loss in each subreach, read from the node data
//-----
private int inputNodeCount = 0;
private double[] inputFlows = null;
/**
 * One loss per subreach, so nodeCount - 1 long; filled from inputSubreachLoss when node data were
 * read, and written out by writeResults.
 */
private double[] subreachLoss;
/**
 * Sized inputNodeCount - 1 when populateFromList meets the first SubreachLoss line, so that line
 * must come after NumberNodes.
 */
private double[] inputSubreachLoss;

/**
 * Holds this reach's invert elevation; read through the synchronized paramSet() accessor.
 */
private hms.model.ModelParameter paramSet;

/**
 * Both series are created lazily by their getters, so paths and time windows set on them stay on
 * the same objects.
 */
private TimeSeriesData stageSeries;
private TimeSeriesData velocitySeries;

/**
 * Creates a kinematic wave route for the given reach.
 * @param rr - the reach being routed.
 * @param largs - first time series passed to RouteBase.
 * @param rargs - second time series passed to RouteBase.
 */
public KinematicWaveRoute(final Reach rr,
                           final TimeSeriesData largs,
                           final TimeSeriesData rargs)
{
    super(rr, largs, rargs);

    // The reach's unit system is used to build this instance's copy of the invert elevation
    // parameter.
    int systemId = rr.getUnitSystem();

    // Initialize reach parameters
    paramSet = new hms.model.ModelParameter(invertElevParam, systemId);

    setShape(RoutingShape.KINEMATIC_WAVE);
}

/**
 * Constructs a KinematicWaveRoute from the specified instance.
 * @param rhs
 * @param rr
 */
public KinematicWaveRoute(final KinematicWaveRoute rhs,
        final Reach rr, final TimeSeriesData largs,
        final TimeSeriesData rargs)
{
	// Copies the node state so that routing the copy leaves the source arrays unchanged.
	super(rhs, rr, largs, rargs);

	nodeCount = rhs.nodeCount;
	dirty = rhs.dirty;
	inputNodeCount = rhs.inputNodeCount;
	subreachLoss = (rhs.subreachLoss != null) ? rhs.subreachLoss.clone() : null;
	inputSubreachLoss = (rhs.inputSubreachLoss != null) ? rhs.inputSubreachLoss.clone() : null;

	// Deep copy of parameter set
	paramSet = new hms.model.ModelParameter(rhs.paramSet());

	// Flows are copied only when the source has a positive node count and an array; otherwise the
	// copy gets null and initializeState must allocate before routing. The loop reads nodeCount
	// entries, so the source array must be at least that long.
	if ((nodeCount > 0) && (rhs.flowAtNode != null))
	{
		flowAtNode = new double[nodeCount];

		for (int i = 0; i < nodeCount; ++i)
		{
			flowAtNode[i] = rhs.flowAtNode[i];
		}
	}
	else
	{
		flowAtNode = null;
	}

	// Same rule for the read node flows: copied only when a positive count and an array exist,
	// otherwise left null.
	if ((inputNodeCount > 0) && (rhs.inputFlows != null))
	{
		inputFlows = new double[inputNodeCount];

		for (int i = 0; i < inputNodeCount; ++i)
		{
			inputFlows[i] = rhs.inputFlows[i];
		}
	}
	else
	{
		inputFlows = null;
	}

}

/**
 * Drops the node and read flows; initializeState must run again before routing.
 */
@Override
public void onFinish ()
{
    // Zeroing inputNodeCount makes the next initializeState take the step-count branch even when
    // useInputs is true.
    flowAtNode = null;
    inputFlows = null;
    inputNodeCount = 0;

    super.onFinish ();
}

/**
 * @return the kinematic wave parameter set.
 */
synchronized private hms.model.ModelParameter paramSet ()
{
    return this.paramSet;
}
/**
 * @return a copy of the invert elevation.
 */
synchronized public hms.ParameterValue getInvertElevation ()
{
    return new hms.ParameterValue (paramSet().getValue ());
}

/**
 * @return the channel parameters cast as a KWaveChannelRouting.
 */
public KWaveChannelRouting getComputationPoint ()
{
    // The cast throws ClassCastException if the base class channel parameters are not a
    // KWaveChannelRouting; every geometry getter and setter here goes through this method.
    return (KWaveChannelRouting) getChannelParams ();
}

/**
 * Collects all graphs for this route.
 */
@Override
public List getTimeSeries ()
{
    List result = super.getTimeSeries();

    // A stage series is listed only when an invert elevation is defined, the same condition under
    // which computeRoute fills stages.
    if (paramSet().getValue ().isDefined())
    {
        HmsTimeSeries series = getStageSeries ().toHmsTimeSeries ();

        series.setTimeSeriesType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.STAGE_SIM));

        result.add(series);
    }

    // The velocity series is listed only when the model stores supplemental results, matching the
    // condition in computeRoute.
    if (DataManager.getModel().isStoreSupplementalResults())
    {
        HmsTimeSeries series = getVelocitySeries ().toHmsTimeSeries ();

        series.setTimeSeriesType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.FLOW_VELOCITY));

        result.add(series);
    }

    return result;
}

/**
 * @param pname name of the channel shape.
 */
public int setShape (final String pname)
{
    return getComputationPoint ().setShapeFromText (pname);
}

/**
 * @param pname invert elevation as text.
 */
synchronized public int setInvertElevation (final String pname)
{
    return applyStringValue (paramSet (), pname);
}
/**
 * @param hecval invert elevation.
 */
synchronized public int setInvertElevation (final HecDouble hecval)
{
    return applyDoubleValue (paramSet (), hecval);
}
/**
 * @param pname channel length as text.
 */
public int setLength (final String pname)
{
    // Length is held in the computation point's left slot, energy slope in the center slot and
    // Manning's n in the right slot; the getters below read the same slots, and each setter
    // returns the computation point's status code.
    return getComputationPoint ().setLeftValue (pname);
}
/**
 * @param hecval channel length.
 */
public int setLength (final HecDouble hecval)
{
    return getComputationPoint ().setLeftValue (hecval);
}

/**
 * @param pname energy slope as text.
 */
public int setEnergySlope (final String pname)
{
    return getComputationPoint ().setCenterValue (pname);
}
/**
 * @param hecval energy slope.
 */
public int setEnergySlope (final HecDouble hecval)
{
    return getComputationPoint ().setCenterValue (hecval);
}
/**
 * @param pname channel width as text.
 */
public int setWidth (final String pname)
{
    return getComputationPoint ().setWidthFromText (pname);
}
/**
 * @param hecval channel width.
 */
public int setWidth (final HecDouble hecval)
{
    return getComputationPoint ().setWidthValue (hecval);
}

/**
 * @param pname side slope as text.
 */
public int setSideSlope (final String pname)
{
    return getComputationPoint ().setSideSlopeFromText (pname);
}
/**
 * @param hecval side slope.
 */
public int setSideSlope (final HecDouble hecval)
{
    return getComputationPoint ().setSideSlopeValue (hecval);
}

/**
 * @param pname Manning's n as text.
 */
public int setManningsN (final String pname)
{
    return getComputationPoint ().setRightValue (pname);
}
/**
 * @param hecval Manning's n.
 */
public int setManningsN (final HecDouble hecval)
{
    return getComputationPoint ().setRightValue (hecval);
}

/**
 * @param pname number of routing steps as text.
 */
public int setNumberSteps (final String pname)
{
    return getComputationPoint ().setStepsFromText (pname);
}

private TimeSeriesData getStageSeries ()
{
	if (stageSeries == null)
	{
		// Built only on first use; later calls return the same object with the record and window
		// set on it earlier.
		double factor = UnitValue.getConversionFactor (100, 200);

		stageSeries =
		    new TimeSeriesData(DssDataType.INST_VAL,
		            2, new UnitValue("M", "FT", factor));
		stageSeries.setTimeSeriesType(TimeSeriesTypeEnum.STAGE_SIM);
	}

	return stageSeries;
}

private TimeSeriesData getVelocitySeries ()
{
	if (velocitySeries == null)
	{
		// Built on first use with metric and English velocity units and then reused, like the
		// stage series.
		double factor = UnitValue.getConversionFactor (100, 200);

		velocitySeries =
	    new TimeSeriesData(DssDataType.INST_VAL,
	            2, new UnitValue("M/S", "FT/S", factor));

		velocitySeries.setTimeSeriesType(TimeSeriesTypeEnum.FLOW_VELOCITY);
	}

	return velocitySeries;
}

/**
 * Sets the record of this route and of its stage and velocity series.
 * @param pathname
 * @param tsunits
 * @param missVal
 */
@Override
public void setTimeSeriesPath (final String pathname,
        final String tsunits,
        final String missVal)
{
    // The stage and velocity records share the flow record's pathname, units and missing value and
    // differ only in their parameter names.
    super.setTimeSeriesPath (pathname, tsunits, missVal);

	getStageSeries().setRecord (pathname,
                      tsunits,
                      DataUtil.getStageParameter (),
                      missVal);

	getVelocitySeries().setRecord (pathname,
            tsunits,
            DataUtil.getVelocityParameter (),
            missVal);
}

/**
 * Update specified time series.
 * @param start - starting date and time.
 * @param end - ending date and time.
 * @param idelt - time interval.
 */
@Override
public void onTimeWindowChanged (final HecTime start,
        final HecTime end,
        final int idelt)
{
    // Both supplemental series get the same start, end and interval as the base class series.
    super.onTimeWindowChanged (start, end, idelt);

	getStageSeries().updateTime (start,
                        end,
                        idelt);

	getVelocitySeries().updateTime (start,
            end,
            idelt);
}

@Override
synchronized public void setRouteIndex (final int setnum)
{
    // The same index goes to the computation point's storage and to the invert elevation's time
    // step before the base class records it.
    getComputationPoint().allocate (setnum);
    paramSet().setTimeStep (setnum);
    super.setRouteIndex (setnum);
}

public KWShape getShape ()
{
    return getComputationPoint().getShape ();
}

public hms.ParameterValue getLength ()
{
    return getComputationPoint().getLeftSpec ();
}

public hms.ParameterValue getEnergySlope ()
{
    return getComputationPoint().getCenterSpec ();
}

public hms.ParameterValue getWidth ()
{
    return getComputationPoint().getWidthValue ();
}

public hms.ParameterValue getSideSlope ()
{
    return getComputationPoint().getSideSlopeValue ();
}

public hms.ParameterValue getManningsN ()
{
    return getComputationPoint().getManningsValue ();
}

public hms.ParameterValue getNumberSteps ()
{
    return getComputationPoint().getStepsValue ();
}

@Override
public RouteMethod getRouteMethodType ()
{
    return RouteMethod.KINEMATIC_WAVE_ROUTE;
}

/**
 * Static, so it can be checked without an instance: true when the base class reports no channel
 * loss or the method is CONSTANT, and false for any other method.
 */
public static boolean isLossSupported (
        final ChannelLossMethod lossType)
{
    boolean result = RouteBase.isNoChannelLoss(lossType);

    if (result == false)
    {
        if (lossType.equals (ChannelLossMethod.CONSTANT))
        {
            result = true;
        }
    }
    return result;
}

/**
 * @param lossType - the loss method type to check for unsupported.
 * @return true if the loss type is not supported, else false.
 */
@Override
public boolean isLossUnsupported(
        final ChannelLossMethod lossType)
{
    return !isLossSupported (lossType);
}

/**
 * @return number of errors detected.
 */
@Override
public int validate ()
{
    // The loss method check runs only when useLibHydro is set; on the KinematicWaveRouter path any
    // method passes here, and the method is handed to the router as a model.
    int errCount = 0 + super.validate();

    if (useLibHydro == true)
    {
        if (isLossUnsupported(getBasin().getChannelLossMethod()))
        {
            Object[] errobjs = new Object[1];
            errobjs[0] = getBasin().getName();
            ErrorProcessor.notifyError(
                                        40758,
                                        errobjs,
                                        ErrorLevel.ERROR,
                                        ErrorDestination.DISPLAYLIST);
            ++ errCount;
        }
    }

    return errCount;
}

@Override
public void onReset ()
{
    super.onReset();

	// Both supplemental series switch to the basin's current unit system on reset.
	getStageSeries().setUnitSystem (getBasin().getUnitSystem());

	getVelocitySeries().setUnitSystem (getBasin().getUnitSystem());
}

@Override
public void initializeState (final boolean useInputs)
{
    // Read node data win only when requested and present. For example, NumberNodes 5 gives five
    // flows and four subreach losses, and dirty is cleared because the nodes already hold a state.
    if ((useInputs == true)
            && (inputNodeCount > 0))
    {
        nodeCount = inputNodeCount;
        flowAtNode = new double[inputNodeCount];
        subreachLoss = new double[nodeCount - 1];

        // Relies on populateFromList having allocated inputFlows with inputNodeCount entries.
        for (int i = 0; i < inputNodeCount; ++i)
        {
            flowAtNode[i] = inputFlows[i];
        }

        // With no SubreachLoss lines read, every subreach loss stays at zero from the new array.
        if (inputSubreachLoss != null)
        {
            for (int i = 0; i < nodeCount - 1; ++i)
            {
                subreachLoss[i] = inputSubreachLoss[i];
            }
        }

        dirty = false;
    }
    else
    {
        // At least one step is required; fall back to two.
        if (getNumberSteps().getIntValue() < 1)
        {
            // A step count below 1 is replaced by the text "2", and a note is posted before
            // nodeCount is derived.
            setNumberSteps("2");
            Object[] errobjs = new Object[1];
            errobjs[0] = basin.getName();
            ErrorProcessor.notifyError(
                                        40753,
                                        errobjs,
                                        ErrorLevel.NOTE,
                                        ErrorDestination.DISPLAYLIST);
        }
        // For example, 4 steps give 5 nodes and 4 subreaches; the new arrays hold zeros, and dirty
        // makes the first route fill them from the inflow.
        nodeCount = getNumberSteps().getIntValue() + 1;
        flowAtNode = new double[nodeCount];
        subreachLoss = new double[nodeCount - 1];

        dirty = true;
    }

    // Start the outflow with the flow at the last node.
    double computedFlow = flowAtNode[nodeCount - 1];

    getOutflowTable().setValue(0, computedFlow);
}

	@Override
	public double getOutflowValue() {
		// Gives the same result as computeOutflow, so it can fill dirty nodes as a side effect.
		return computeOutflow();
	}


public double computeOutflow ()
{
int length;

    // First, if the nodes are dirty then recompute their flows.
    if (dirty)
    {
        // Dirty nodes are filled from the first inflow value, after the channel loss time step is
        // set to nodeCount - 1, the subreach count.
        double initflow = getInflowTable().getValue (0);

        // dirty is not cleared here, so every call repeats this fill until computeRoute clears it.
        basin.getChannelLoss ().setTimeStep (nodeCount - 1);

        routeWithLoss (initflow,
            flowAtNode,
            subreachLoss);
    }

    length = flowAtNode.length;

    // Returns the downstream node flow.
    return flowAtNode[length - 1];
}

@Override
public int computeRoute ()
{
    // These containers receive scalar results from the libHydro call; only the four volume terms
    // err* are read afterwards.
    doubleContainer sv;
    doubleContainer svminus1;
    doubleContainer constantSv;
    doubleContainer disbeg;
    doubleContainer disin;
    doubleContainer errdisbeg;
    doubleContainer errdismb;
    doubleContainer errinflo;
    doubleContainer errdisEnd;

    double[] qvalue;
    int   interval;
    int intrnlNodeCount;
    double[] lateralFlows;
    double[] qin;
    double[] qout;
    double[] losses;
    boolean useInputs;

    String shapelabel;
    double width;
    double sideSlope;

    KWShape lshape;

    int errCount = 0;

    sv =  new doubleContainer();
    svminus1 = new doubleContainer();
    constantSv = new doubleContainer();
    disbeg =  new doubleContainer();
    disin =  new doubleContainer();
    errdisbeg =  new doubleContainer();
    errdismb =  new doubleContainer();
    errinflo =  new doubleContainer();
    errdisEnd =  new doubleContainer();

    interval = getBasin().getTimeWindow().getInterval ();
    // The node count is fixed for this call; qvalue receives the final node flows and is copied
    // into flowAtNode after routing.
    intrnlNodeCount = nodeCount;

    qvalue = new double[intrnlNodeCount];
    // Both routers are always told not to use inputs, since initializeState has already placed any
    // read state in flowAtNode.
    useInputs = false;

    // Four spaces stay as the label when the shape matches none of the cases below.
    shapelabel = "    ";
    lshape = getShape();
    // Rectangle and triangle share the TRAP label with trapezoid. The values set below tell them
    // apart: a rectangle gets a width and zero side slope, and a triangle gets a side slope and
    // zero width.
    if (lshape.equals(KWShape.TRAPEZOID))
    {
        shapelabel = "TRAP";
    }
    else if (lshape.equals(KWShape.RECTANGLE))
    {
        shapelabel = "TRAP";
    }
    else if (lshape.equals(KWShape.TRIANGLE))
    {
        shapelabel = "TRAP";
    }
    else if (lshape.equals(KWShape.DEEP))
    {
        shapelabel = "DEEP";
    }
    else if (lshape.equals(KWShape.CIRCULAR))
    {
        shapelabel = "CIRC";
    }

    width = 0.0;
    sideSlope = 0.0;

    if ((lshape.equals(KWShape.CIRCULAR))
        || (lshape.equals(KWShape.DEEP))
        || (lshape.equals(KWShape.RECTANGLE))
        || (lshape.equals(KWShape.TRAPEZOID)))
    {
        // Width is taken in SI units for the routers.
        width = getWidth().getSiValue().value();
    }

    if ((lshape.equals(KWShape.TRAPEZOID))
            || (lshape.equals(KWShape.TRIANGLE)))
    {
        // Side slope is read as its stored value, not through getSiValue.
        sideSlope = getSideSlope().getValue().value();
    }

    // The inflow series length sets the length of every output array in this method.
    qin = getInflowTable().getValues();
    int qin_length = qin.length;

    // Warn when there is no inflow at all.
    double sumqin = 0.0;
    for (int ix = 0; ix < qin_length; ++ix)
    {
        sumqin = sumqin + qin[ix];
    }

    // Only a series whose values sum to exactly 0.0 triggers this warning; routing still goes
    // ahead.
    if (sumqin == 0.0)
    {
        Object[] errobjs = new Object[1];
        errobjs[0] = basin.getName();
        ErrorProcessor.notifyError(40754,
                                    errobjs,
                                    ErrorLevel.WARNING,
                                    ErrorDestination.DISPLAYLIST);
    }

    // No lateral inflow is routed; every entry stays zero.
    lateralFlows =  new double[qin_length];

    for (int inputFlowIndex = 0; inputFlowIndex < qin_length; ++inputFlowIndex)
    {
        lateralFlows[inputFlowIndex] = 0.0;
    }

    qout =  new double[qin_length];

    // The nodes are filled before routing so the router starts from a defined state, and dirty is
    // cleared so later computeOutflow calls skip the fill.
    if (dirty)
    {
        basin.getChannelLoss ().setTimeStep (nodeCount - 1);

        routeWithLoss (qin[0],
                    flowAtNode,
                    subreachLoss);

        dirty = false;
    }

    ChannelLoss loss = basin.getChannelLoss ();

    // Pass the loss method to libHydro
    if (useLibHydro == true)
    {
        // A constant loss passes its SI rate and its fraction; any other method passes its number
        // with zero rate and fraction.
        if (basin.getChannelLossMethod().equals(ChannelLossMethod.CONSTANT) ==  true)
        {
            ConstantChannelLoss dcl = (ConstantChannelLoss) loss;

            RouteKinematicWave.setLossMethod (dcl.getChannelLossMethod().methodNumber(),
                    dcl.getLossRateInfo().getSiValue().value(),
                    dcl.getLossFractionInfo().getValue().value());
        }
        else
        {
            RouteKinematicWave.setLossMethod (
                    loss.getChannelLossMethod().methodNumber(), 0.0, 0.0);
        }
    }

    losses =  new double[qin_length];

    StringBuffer route_err_str = new StringBuffer ();

    if (useLibHydro == true)
    {
        int[] error =  new int[1];

        RouteKinematicWave.route (
                interval,
                getLength ().getSiValue().value(),
                getEnergySlope ().getValue().value(),
                getManningsN ().getValue().value(),
                shapelabel,
                width,
                sideSlope,
                getNumberSteps ().getIntValue(),
                intrnlNodeCount,
                useInputs,
                flowAtNode,
                qvalue,
                qin_length,
                qin,
                lateralFlows,
                qout,
                losses,
                sv,
                svminus1,
                constantSv,
                disbeg,
                disin,
                errdisbeg,
                errdismb,
                errinflo,
                errdisEnd,
                route_err_str,
                error);
        // A nonzero libHydro error ends the route with -1 only when processLibHydroError returns
        // nonzero; otherwise the volume check still runs.
        if (error[0] != 0)
        {
            int err = ErrorProcessor.processLibHydroError("Reach ", basin.getName(), route_err_str.toString(), error[0]);
            if (err != 0)
            {
                return -1;
            }
        }

        StringBuffer msg = new StringBuffer ("Kinematic wave volume check for reach ");
        msg.append (basin.getName());

        String units = "cu m";
        // Each of the four volumes is converted in place through a one-element array, and the unit
        // label switches to cubic feet.
        if (basin.getUnitSystem() != 2)
        {
            // computed volumes are metric, project units are English
            double inv[] = new double[1];
            inv[0] = errinflo.value;
            HecDataConversion.convertDoubleUnits (inv, 1, 120, 220);
            errinflo.value = inv[0];
            inv[0] = errdisbeg.value;
            HecDataConversion.convertDoubleUnits (inv, 1, 120, 220);
            errdisbeg.value = inv[0];
            inv[0] = errdisEnd.value;
            HecDataConversion.convertDoubleUnits (inv, 1, 120, 220);
            errdisEnd.value = inv[0];
            inv[0] = errdismb.value;
            HecDataConversion.convertDoubleUnits (inv, 1, 120, 220);
            errdismb.value = inv[0];
            units = "cu ft";
        }

        Object[] objects = new Object[7];
        objects[0] = basin.getName();
        objects[1] = units;

        NumberFormat formatter = NumberFormat.getNumberInstance(DataUtil.getLocale());
        formatter.setMaximumFractionDigits(4);
        objects[2] = formatter.format(errinflo.value);
        objects[3] = formatter.format(errdisbeg.value);
        objects[4] = formatter.format(errdisEnd.value);
        objects[5] = formatter.format(errdismb.value);

        double percentError;
        // Balance error is (in - out) / in as a percent. For example, inflow 100, start storage
        // 20, end storage 90 and remainder 24 give (120 - 114) / 120 * 100 = 5, which is not above
        // 5, so a note is posted rather than a warning. A total of zero or less reports 0.
        double total = errinflo.value + errdisbeg.value;
        if (total > 0.0)
            percentError = (total - (errdisEnd.value + errdismb.value))/total * 100.0;
        else
            percentError = 0.0;
        formatter.setMaximumFractionDigits(2);
        objects[6] = formatter.format(percentError);
        if (percentError > 5.0)
            ErrorProcessor.notifyError(40755, objects, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        else
            ErrorProcessor.notifyError(40755, objects, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
    }
    else
    {
        // The router reports progress to this route's state and collects its volumes and peaks
        // through the FlowTotals and PeakResults objects bound to it; the channel loss object goes
        // in directly as its gain-loss model.
        KinematicWaveRouter wave = new KinematicWaveRouter();

        wave.setObserver(this.getState());
        FlowTotals flowTotals = new FlowTotals(wave);
        PeakResults peakResults = new PeakResults(wave);
        wave.setGainLossModel(loss);
        // Geometry and shape go in through a KinematicWaveParameters object rather than as
        // positional arguments.
        KinematicWaveParameters params = new KinematicWaveParameters();
        params.setDepth(getEnergySlope ().getValue().value());
        params.setLength(getLength ().getSiValue().value());
        params.setBottomWidth(width);
        params.setSideSlope(getSideSlope ().getValue().value());
        params.setWaterArea(getManningsN ().getValue().value());
        params.setShape(getShape());
        wave.route (
                interval,
                params,
                intrnlNodeCount,
                useInputs,
                flowAtNode,
                qvalue,
                qin_length,
                qin,
                lateralFlows,
                qout,
                losses,
                flowTotals,
                peakResults,
                route_err_str);

        StringBuffer msg = new StringBuffer ("Kinematic wave volume check for reach ");
        msg.append (basin.getName());

        String units = "cu m";
        // The same in-place conversion is applied to the stored, residual, lateral and outflow
        // volumes held by flowTotals.
        if (basin.getUnitSystem() != 2)
        {
            // computed volumes are metric, project units are English
            double inv[] = new double[1];
            inv[0] = flowTotals.getStoredVolume();
            HecDataConversion.convertDoubleUnits (inv, 1, 120, 220);
            flowTotals.setStoredVolume (inv[0]);
            inv[0] = flowTotals.getResidualVolume();
            HecDataConversion.convertDoubleUnits (inv, 1, 120, 220);
            flowTotals.setResidualVolume (inv[0]);
            inv[0] = flowTotals.getLateralVolume();
            HecDataConversion.convertDoubleUnits (inv, 1, 120, 220);
            flowTotals.setLateralVolume (inv[0]);
            inv[0] = flowTotals.getOutflowVolume();
            HecDataConversion.convertDoubleUnits (inv, 1, 120, 220);
            errdisEnd.value = inv[0];
            flowTotals.setOutflowVolume (inv[0]);
            units = "cu ft";
        }

        Object[] objects = new Object[7];
        objects[0] = basin.getName();
        objects[1] = units;

        NumberFormat formatter = NumberFormat.getNumberInstance(DataUtil.getLocale());
        formatter.setMaximumFractionDigits(4);
        objects[2] = formatter.format(flowTotals.getLateralVolume());
        objects[3] = formatter.format(flowTotals.getStoredVolume());
        objects[4] = formatter.format(flowTotals.getOutflowVolume());
        objects[5] = formatter.format(flowTotals.getResidualVolume());

        double percentError;
        // Same 5 percent rule as the libHydro path, with lateral plus stored volume as the input
        // and outflow plus residual volume as the output.
        double total = flowTotals.getLateralVolume() + flowTotals.getStoredVolume();
        if (total > 0.0)
            percentError = (total - (flowTotals.getOutflowVolume() + flowTotals.getResidualVolume()))/total * 100.0;
        else
            percentError = 0.0;
        formatter.setMaximumFractionDigits(2);
        objects[6] = formatter.format(percentError);
        if (percentError > 5.0)
            ErrorProcessor.notifyError(40755, objects, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        else
            ErrorProcessor.notifyError(40755, objects, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);

    }

    // The final node flows carry over to the next computeOutflow, computeRoute or writeResults.
    for (int i = 0; i < intrnlNodeCount; ++i)
    {
        flowAtNode[i] = qvalue[i];
    }

    // Losses are stored from index 1 onward; index 0 is not written here.
    for (int ec = 1; ec < qin_length; ++ec)
    {
        basin.getChannelLoss ().setValue (ec,
                    losses[ec]);
    }


    // Stage is the SI invert elevation plus the depth for each outflow; for example, an invert of
    // 100 and a depth of 2.5 give 102.5.
    hms.ParameterValue gotli = paramSet ().getValue ();
    if (gotli.isDefined())
    {
        double[] stages = new double[qin_length];
        double sumSv;

        KWaveChannelRouting gotma = getComputationPoint();
        for (int si = 0; si < qin_length; ++si)
        {
            sumSv = gotli.getSiValue().value()
                + gotma.computeDepth(qout[si]);
            stages[si] = sumSv;
        }

        TimeSeriesData dtp = getStageSeries ();

        dtp.setUnitSystem (getBasin().getUnitSystem());
        dtp.setValues (stages);
        dtp.commit ();
    }

    if (DataManager.getModel().isStoreSupplementalResults())
    {
        double[] velo;
        double sumSv;

        KWaveChannelRouting gotma = getComputationPoint();

        velo = new double[qin_length];
        for (int si = 0; si < qin_length; ++si)
        {
        	// Velocity comes from the depth that matches each outflow value.
        	sumSv = gotma.computeDepth(qout[si]);
        	sumSv = gotma.computeVelocity (sumSv);

        	velo[si] = sumSv;
        }

        TimeSeriesData dtp = getVelocitySeries ();

        dtp.setUnitSystem (getBasin().getUnitSystem());
        dtp.setValues (velo);
        dtp.commit ();
    }

    // The outflow goes to the base class before executeRoute runs.
    setFlowValues(qout);

    super.executeRoute();

    // Reaching here returns 0; failures return -1 earlier.
    return errCount;
}

@Override
public synchronized void copyFrom (final RouteBase rhs)
{
	super.copyFrom (rhs);

    // The invert elevation is copied only from another kinematic wave route; for any other method
    // only the base class part is copied.
    if (rhs.getRouteMethodType().equals(RouteMethod.KINEMATIC_WAVE_ROUTE))
    {
        setInvertElevation (((KinematicWaveRoute) rhs).getInvertElevation().getValue());
    }
}

/**
 * Writes the route parameters.
 * @param pwobj
 */
@Override
synchronized public void writeParameters(final PrintWriter pwobj)
{
    // Base parameters are written first, followed by the invert elevation line.
    super.writeParameters (pwobj);
    paramSet ().writeValue (pwobj);
}

/**
 * Writes the node state of the route.
 * @param pwobj
 */
@Override
public int writeResults(final PrintWriter pwobj)
{
// A base class error returns early, so neither the node state nor the End Route line is written.
int errCount = super.writeResults (pwobj);

    if (errCount != 0)
    {
        return errCount;
    }

    // Node state is written in the order populateFromList expects: the count, one flow per node, then
    // nodeCount - 1 subreach losses.
    if (flowAtNode != null)
    {
        pwobj.println ("    Number Nodes: " + String.valueOf(nodeCount));
        for (int node = 0; node < nodeCount; node++)
        {
            pwobj.println ("    Flow at Node: " + String.valueOf(flowAtNode[node]));
        }

        if (subreachLoss != null)
        {
            for (int node = 0; node < nodeCount - 1; node++)
            {
                pwobj.println ("    Subreach Loss: " + String.valueOf(subreachLoss[node]));
            }
        }
    }
    else { pwobj.println ("    Number Nodes: 0"); }
    // Closes the route block; populateFromList stops when it reaches the EndRoute key.
    pwobj.println ("  End Route:");
    return errCount;
}

@Override
public void readParameters (final List tokens)
{
    super.readParameters (tokens);

    // One parsed value in unit system 2 is reused for every numeric token.
    hms.ParameterValue parsedValue = new hms.ParameterValue();
    parsedValue.setSystem(2);

    int ntoke = tokens.size();
    for (int i = 0; i < ntoke; i++)
    {
        PropertyRecord onetok = (PropertyRecord) tokens.get(i);
        // Tokens already used by the base class are skipped, and each match is marked used so
        // later readers skip it.
        if (onetok.used)
        {
            continue;
        }
        if (onetok.key.compareToIgnoreCase("Length") == 0)
        {
            onetok.used = true;
            parsedValue.parseValue(onetok.value);
            setLength (parsedValue.getValue());
        }
        else if (onetok.key.compareToIgnoreCase("EnergySlope") == 0)
        {
            onetok.used = true;
            parsedValue.parseValue(onetok.value);
            setEnergySlope (parsedValue.getValue());
        }
        else if (onetok.key.compareToIgnoreCase("ManningsN") == 0)
        {
            onetok.used = true;
            parsedValue.parseValue(onetok.value);
            setManningsN (parsedValue.getValue());
        }
        else if (onetok.key.compareToIgnoreCase("NumberOfIncrements") == 0)
        {
            // Step count and shape are passed on as raw text rather than as parsed values.
            onetok.used = true;
            setNumberSteps (onetok.value);
        }
        else if (onetok.key.compareToIgnoreCase("invertelevation") == 0)
        {
            onetok.used = true;
            parsedValue.parseValue(onetok.value);
            setInvertElevation (parsedValue.getValue());
        }
        else if (onetok.key.compareToIgnoreCase("Shape") == 0)
        {
            onetok.used = true;
            setShape (onetok.value);
        }
        else if (onetok.key.compareToIgnoreCase("Width") == 0)
        {
            onetok.used = true;
            parsedValue.parseValue(onetok.value);
            setWidth (parsedValue.getValue());
        }
        else if (onetok.key.compareToIgnoreCase("SideSlope") == 0)
        {
            onetok.used = true;
            parsedValue.parseValue(onetok.value);
            setSideSlope (parsedValue.getValue());
        }
    }
}

/**
 * Reads the node data of the block.
 * @param tokens - tokens for all lines of this block.
 * @return number of errors detected.
 */
@Override
public int populateFromList(final List tokens)
{
    // For example, NumberNodes 3, three FlowAtNode lines and two SubreachLoss lines fill
    // inputFlows[0..2] and inputSubreachLoss[0..1]. Extra lines past either count stay unused.
    int netoke = tokens.size();

    inputNodeCount = 0;
    int at = 0;			// indexed position for FlowAtNode
    int at2 = 0;			// indexed position for SubreachLoss
    int rn1 = 0;
    inputSubreachLoss = null;
    int errCount = 0;

    for (int i = 0; i < netoke; i++)
    {
        PropertyRecord onetok = (PropertyRecord) tokens.get(i);
        if (onetok.used) { continue; }
        if (onetok.key.compareToIgnoreCase("NumberNodes") == 0)
        {
            onetok.used = true;
            // Integer.parseInt throws NumberFormatException on text that is not an integer; a
            // count of zero or less leaves inputFlows as it was.
            inputNodeCount = Integer.parseInt(onetok.value);
            if (inputNodeCount > 0)
            {
                inputFlows = new double[inputNodeCount];
                at = 0;
            }
        }
        else if (onetok.key.compareToIgnoreCase("FlowAtNode") == 0)
        {
            if (at < inputNodeCount)
            {
                // Double.parseDouble throws on text that is not a number.
                inputFlows[at] = Double.parseDouble(onetok.value);
                at++;
                onetok.used = true;
            }
        }
        else if (onetok.key.compareToIgnoreCase("SubreachLoss") == 0)
        {
            if (inputSubreachLoss == null)
            {
                rn1 = inputNodeCount - 1;
                inputSubreachLoss = new double[rn1];
            }

            if (at2 < rn1)
            {
                inputSubreachLoss[at2] = Double.parseDouble(onetok.value);
                at2++;
                onetok.used = true;
            }
        }
        else if (onetok.key.compareToIgnoreCase("EndRoute") == 0)
        {
            onetok.used = true;
            // Returns at EndRoute, leaving any later tokens for other readers.
            return errCount;
        }
    }

    return errCount;
}

/**
 * Passes a changed parameter on to the table watchers among the listeners.
 * @param gotpq - the changed parameter.
 */
@Override
protected void applyRecord (final hms.model.ModelParameter gotpq)
{
    // The base class stores the value first, and watching listeners are told afterwards.
    super.storeData (gotpq);

    List rset = getListeners();
    hms.ParameterValue context;

    // One new value wraps the parameter's value and is passed to every watcher.
    context = new hms.ParameterValue(gotpq.getValue ());

    if (gotpq.getType () instanceof KinematicWaveRouteParameterType)
    {
        KinematicWaveRouteParameterType kwaveLabel =
            (KinematicWaveRouteParameterType) gotpq.getType ();

        for (RouteComponent listener : (List<RouteComponent>) rset)
        {
            try
            {
                // Listeners that are not a TableWatcher fail the cast and are skipped.
                TableWatcher trc = (TableWatcher) listener;
                switch (kwaveLabel)
                {
                case INVERT_ELEV:
                    trc.setInvertElevation(context);
                    break;
                default:
                    break;
                }
            }
            catch (ClassCastException cce) {}
        }
    }
    else if (gotpq.getType () instanceof ChannelParameterType)
    {
        ChannelParameterType chpLabel =
            (ChannelParameterType) gotpq.getType ();

        for (RouteComponent listener : (List<RouteComponent>) rset)
        {
	        try
	        {
	            // Each channel parameter type is forwarded to the matching watcher setter; other
	            // types are ignored.
	            TableWatcher trc = (TableWatcher) listener;
                switch (chpLabel)
                {
                case ENERGY_SLOPE:
                    trc.setEnergySlope(context);
                    break;
                case LENGTH:
                    trc.setLength(context);
                    break;
                case MANNINGS_N:
                    trc.setManningsN(context);
                    break;
                case NUMBER_STEPS:
                    trc.setNumberSteps(context);
                    break;
                case SIDE_SLOPE:
                    trc.setSideSlope(context);
                    break;
                case WIDTH:
                    trc.setWidth(context);
                    break;
                default:
                    break;
                }
	        }
	        catch (ClassCastException cce) {}
        }
    }
}

/**
 * Passes the current shape on to the table watchers among the listeners.
 */
protected void fireShapeChanged ()
{
    // Listeners get the general notice first, and then each TableWatcher gets the current shape;
    // other listeners are skipped by the caught cast.
    notifyListeners();

    for (Object obj : getListeners())
    {
        try
        {
            TableWatcher trc = (TableWatcher) obj;
            trc.setShape(getShape());
        }
        catch (ClassCastException cce) {}
    }
}

/**
 * Alter a parameter value.
 * @param pae - label, context and settings
 * @param nval - new value to insert into parameter.
 * @return number of instances of parameter altered.
 */
@Override
public int setParameterValue (final hms.model.ModelParameter pae,
        final HecDouble nval)
{
    // The invert elevation is set here and counted as one; any other kinematic wave type throws.
    // Types from outside this class go to the computation point, which returns its own count.
    int affected = 0;

    if (pae.getType () instanceof KinematicWaveRouteParameterType)
    {
        KinematicWaveRouteParameterType kwLabel =
            (KinematicWaveRouteParameterType) pae.getType ();

        switch (kwLabel)
        {
        case INVERT_ELEV:
            setInvertElevation (nval);
            ++ affected;
            break;
        default:
            throw new IllegalArgumentException
                ("parameter type = " + kwLabel);
        }
    }
    else
    {
        affected += getComputationPoint().setParameterValue (pae, nval);
    }

    return affected;
}

/**
 * @param pae - label, context and settings
 */
@Override
public hms.ParameterValue getParameterValue(final hms.model.ModelParameter pae)
{
    // Same split as setParameterValue: the invert elevation is answered here, and all other types
    // are answered by the computation point.
    hms.ParameterValue result = new hms.ParameterValue ();

    if (pae.getType () instanceof KinematicWaveRouteParameterType)
    {
        KinematicWaveRouteParameterType kwLabel =
            (KinematicWaveRouteParameterType) pae.getType ();

        switch (kwLabel)
        {
        case INVERT_ELEV:
            result = getInvertElevation ();
            break;
        default:
            throw new IllegalArgumentException
                ("parameter type = " + kwLabel);
        }
    }
    else
    {
        result = getComputationPoint().getParameterSpec(pae);
    }

    return result;
}

/**
 * Examines the type in pae and returns the object that holds the parameter.
 * @param pae - label and settings.
 */
@Override
public hms.model.ParameterOwner visit(
        final hms.model.ModelParameter pae)
{
    // Returns this route for its own parameter type and otherwise whatever owner the computation
    // point reports.
    hms.model.ParameterOwner result = null;

    if (pae.getType () instanceof KinematicWaveRouteParameterType)
    {
        result = this;
    }
    else
    {
        result = getComputationPoint().visit(pae);
    }

    return result;
}

/**
 * @return a list of the channel parameters.
 */
@Override
public List getParameterList()
{
    // A null computation point gives an empty list.
    List result = new ArrayList();
    ChannelRouteParams params = getComputationPoint();

    if (params != null)
    {
        result.addAll(params.getLeafComponents());
    }

    return result;
}

/**
 * @return a list of the channel parameters.
 */
@Override
public List getEditableParameters()
{
    // Returns the same leaf components as getParameterList.
    List result = new ArrayList();
    ChannelRouteParams params = getComputationPoint();

    if (params != null)
    {
        result.addAll(params.getLeafComponents());
    }

    return result;
}

/**
 * Return a list of double-based numeric parameters.
 */
@Override
public List getInputParameters()
{
    // Returns only the center and right slots, which hold energy slope and Manning's n according
    // to the setters above.
    List result = new ArrayList();
    ChannelRouteParams params = getComputationPoint();

    if (params != null)
    {
        result.addAll(params.getCenterAndRightComponents());
    }

    return result;
}

/**
 * @param name - name of the parameter object to fetch.
 * @param systemId - unit system of the new parameter object.
 * @return the requested parameter object.
 */
static public hms.model.Parameter2 findParameter (
        final String name, final int systemId)
{
    // Looks up a parameter by name, ignoring case. A match in this class is returned as a new
    // parameter in the given unit system; otherwise the search goes to KWaveChannelRouting without that
    // unit system.
    hms.model.Parameter2 result = null;

    // Search the parameters of this class first.
    for (Object obj : registry)
    {
        hms.model.Parameter2 gparam = (hms.model.Parameter2) obj;

        // The instanceof check keeps a registry entry that is not a ModelParameter from being
        // copied.
        if (gparam.getInternalName ().equalsIgnoreCase (name)
                && (gparam instanceof hms.model.ModelParameter))
        {
            // Each match gives a new parameter built in the requested unit system, so callers
            // never share the registry entry.
            result = new hms.model.ModelParameter ((hms.model.ModelParameter) gparam, systemId);
            break;
        }
    }

    if (result == null)
    {
        // Not found in internal registry, search KWaveChannelRouting instead.
        result = KWaveChannelRouting.findParameter (name);
    }

    return result;
}


}
