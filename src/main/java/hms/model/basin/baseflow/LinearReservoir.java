package hms.model.basin.baseflow;

import hec.heclib.util.HecDouble;

import hms.BaseflowType;
import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.Parameter2;
import hms.model.ParameterOwner;
import hms.model.basin.BasinElement2;
import hms.model.data.DataUtil;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <C>LinearReservoir</C> is the linear reservoir groundwater transform
 * for a single SMA groundwater layer.
 */
public class LinearReservoir extends BaseflowLayer
{
	/**
	 * These static slots are shared templates for every instance; the constructors build each
	 * instance's parameters from the GW1 or GW2 set according to the layer.
	 */
	private static final ModelParameter gw1BaseflowSlot = new
	  ModelParameter(SmaGroundwaterReservoirParameterType.GW1_INITIAL_BASEFLOW,
	  new ParameterValue(0.0, 100000.0, 4, DimensionType.VOLUME_SMALL, "M3/S", "CFS"));

	private static final ModelParameter gw1FlowRatioSlot = new
	  ModelParameter(SmaGroundwaterReservoirParameterType.GW1_INITIAL_FLOW_RATIO,
	  new ParameterValue(0.0, 500.0, 4, DimensionType.VOLUME_PER_AREA, "M3/S /KM2", "CFS/MI2"));

	private static final ModelParameter gw1RouteSlot = new
	  ModelParameter(SmaGroundwaterReservoirParameterType.GW1_ROUTE_COEFFICIENT,
	  new ParameterValue(0.009, 10000.0, 4, DimensionType.NON_DIMENSIONAL, "HR", "HR"));

	private static final ModelParameter gw1ReservoirSlot = new
	  ModelParameter(SmaGroundwaterReservoirParameterType.GW1_NUMBER_RESERVOIRS,
	  new ParameterValue(1.0, 100.0, 0, DimensionType.NON_DIMENSIONAL, "", ""), true);

	private static final ModelParameter gw2BaseflowSlot = new
	  ModelParameter(SmaGroundwaterReservoirParameterType.GW2_INITIAL_BASEFLOW,
	  new ParameterValue(0.0, 100000.0, 4, DimensionType.VOLUME_SMALL, "M3/S", "CFS"));

	private static final ModelParameter gw2FlowRatioSlot = new
	  ModelParameter(SmaGroundwaterReservoirParameterType.GW2_INITIAL_FLOW_RATIO,
	  new ParameterValue(0.0, 500.0, 4, DimensionType.VOLUME_PER_AREA, "M3/S /KM2", "CFS/MI2"));

	private static final ModelParameter gw2RouteSlot = new
	  ModelParameter(SmaGroundwaterReservoirParameterType.GW2_ROUTE_COEFFICIENT,
	  new ParameterValue(0.009, 10000.0, 4, DimensionType.NON_DIMENSIONAL, "HR", "HR"));

	private static final ModelParameter gw2ReservoirSlot = new
	  ModelParameter(SmaGroundwaterReservoirParameterType.GW2_NUMBER_RESERVOIRS,
	  new ParameterValue(1.0, 100.0, 0, DimensionType.NON_DIMENSIONAL, "", ""), true);

	/**
	 * lookupParameter scans this list in insertion order, so if two slots share an internal name,
	 * the first one registered wins.
	 */
	private static List parameterSlots = new ArrayList();

	static
	{
 		parameterSlots.add(gw1BaseflowSlot);
		parameterSlots.add(gw1FlowRatioSlot);
		parameterSlots.add(gw1RouteSlot);
		parameterSlots.add(gw1ReservoirSlot);
		parameterSlots.add(gw2BaseflowSlot);
		parameterSlots.add(gw2FlowRatioSlot);
		parameterSlots.add(gw2RouteSlot);
		parameterSlots.add(gw2ReservoirSlot);
	}

	private ModelParameter reservoirCount;
	private ModelParameter routeCoefficient;

	private ModelParameter baseflow;
	private ModelParameter flowRatio;
	private BaseflowType source;

	private double outflow[] = null;
	private double inputOutflow[] = null;
	private int stepCount;

	/**
	 * Create a new <C>LinearReservoir</C> with default values.
	 *
	 * @param context The enclosing basin element.
	 *
	 * @param layer The layer that this object is associated with (1 or 2).
	 */
	public LinearReservoir(BasinElement2 context, int layer)
	{
		super.setContext(context);

		int index = context.getIndex();

		// Layer 1 takes the GW1 slots; any other value, not only 2, takes the GW2 slots.
		if (layer == 1)
		{
			baseflow = new ModelParameter(gw1BaseflowSlot, index);
			flowRatio = new ModelParameter(gw1FlowRatioSlot, index);
			reservoirCount = new ModelParameter(gw1ReservoirSlot, index);
			routeCoefficient = new ModelParameter(gw1RouteSlot, index);
		}
		else
		{
			baseflow = new ModelParameter(gw2BaseflowSlot, index);
			flowRatio = new ModelParameter(gw2FlowRatioSlot, index);
			reservoirCount = new ModelParameter(gw2ReservoirSlot, index);
			routeCoefficient = new ModelParameter(gw2RouteSlot, index);
		}

		// This must come after the four parameters exist, since setLayer sets each one's index to
		// the layer number.
		setLayer(layer);

		// The source is assigned directly rather than through setSource, which would call
		// getStore() before any store is set and fail on null.
		source = BaseflowType.BASEFLOW;

		outflow = null;
		stepCount = 0;
		inputOutflow = null;
	}

	/**
	 * Create a copy of a <C>LinearReservoir</C> object associated with a new
	 * basin element.
	 *
	 * @param model The object to be copied.
	 *
	 * @param context The enclosing basin element.
	 */
	public LinearReservoir(LinearReservoir model, BasinElement2 context)
	{
		// This constructor sets neither layer nor store, so the layer stays -1 and the store null
		// until they are set.
		super.setContext(context);

		baseflow = new ModelParameter(model.getBaseflow());
		flowRatio = new ModelParameter(model.getFlowRatio());

		source = model.getSource();

		reservoirCount = new ModelParameter(model.getReservoirCount());
		routeCoefficient = new ModelParameter(model.getRouteCoefficient());

		// The copy is sized by the copied reservoir count, so model.outflow must hold at least
		// that many entries.
		if (model.outflow != null)
		{
			int numberSteps = reservoirCount.getValue().getIntValue();
			outflow = new double[numberSteps];

			for (int i = 0; i < numberSteps; ++i)
			{
				outflow[i] = model.outflow[i];
			}
		}
		else
			outflow = null;

		// inputOutflow is copied only when the model read a positive step count; otherwise it
		// stays null.
		stepCount = model.stepCount;
		if (stepCount > 0)
		{
			inputOutflow = new double[stepCount];

			for (int i = 0; i < stepCount; ++i)
			{
				inputOutflow[i] = model.inputOutflow[i];
			}
		}
		else
			inputOutflow = null;
	}

	/**
	 * Remove references to other objects.
	 */
	@Override
	public void clear()
	{
		outflow = null;
		inputOutflow = null;
		super.clear();
	}

	/* --------- individual accessors --------- */

	private synchronized ModelParameter getBaseflow()
	{
		return baseflow;
	}

	private synchronized ModelParameter getFlowRatio()
	{
		return flowRatio;
	}

	public synchronized ModelParameter getReservoirCount()
	{
		return reservoirCount;
	}

	private synchronized ModelParameter getRouteCoefficient()
	{
		return routeCoefficient;
	}


	/**
	 * Set the layer that this object is associated with.
	 *
	 * @param layer The layer that this object is associated with (1 or 2).
	 */
	@Override
	public void setLayer(int layer)
	{
		super.setLayer(layer);

		getBaseflow().setIndex(layer);
		getFlowRatio().setIndex(layer);
		getReservoirCount().setIndex(layer);
		getRouteCoefficient().setIndex(layer);
	}


	public synchronized int setReservoirCountFromString(String number)
	{
		return setParameterFromString(getReservoirCount(), number);
	}

	public synchronized int setReservoirCount(HecDouble d)
	{
		return updateParameter(getReservoirCount(), d);
	}

	public synchronized int setRouteCoefficientFromString(String number)
	{
		return setParameterFromString(getRouteCoefficient(), number);
	}

	public synchronized int setRouteCoefficient(HecDouble d)
	{
		return updateParameter(getRouteCoefficient(), d);
	}

	/**
	 * Set the value of the initial baseflow (the 'basflow' property).
	 *
	 * @param number The initial baseflow to be used.
	 *
	 * @return 0 if the method was successful, non-zero otherwise.
	 */
	public synchronized int setBaseflowFromString(String number)
	{
		// Setting a baseflow also switches the source to BASEFLOW, so the flow ratio stops being
		// the initial value used, checked and written.
		int ret = setParameterFromString(getBaseflow(), number);

		setSource(BaseflowType.BASEFLOW);

		return ret;
	}

	/**
	 * Set the value of the initial baseflow (the 'baseflow' property).
	 *
	 * @param d The initial baseflow to be used.
	 *
	 * @return 0 if the method was successful, non-zero otherwise.
	 */
	public synchronized int setBaseflow(HecDouble d)
	{
		int ret = updateParameter(getBaseflow(), d);

		setSource(BaseflowType.BASEFLOW);

		return ret;
	}

	/**
	 * Set the value of the flow ratio (the 'flow/arearatio' property).
	 *
	 * @param number The flow ratio to be used.
	 *
	 * @return 0 if the method was successful, non-zero otherwise.
	 */
	public synchronized int setFlowRatioFromString(String number)
	{
		// Setting a flow ratio switches the source to FLOW_RATIO, mirroring setBaseflow.
		int ret = setParameterFromString(getFlowRatio(), number);
		setSource(BaseflowType.FLOW_RATIO);

		return ret;
	}

	/**
	 * Set the value of the flow ratio (the 'flow/arearatio' property).
	 *
	 * @param d The flow ratio to be used.
	 *
	 * @return 0 if the method was successful, non-zero otherwise.
	 */
	public synchronized int setFlowRatio(HecDouble d)
	{
		int ret = updateParameter(getFlowRatio(), d);

		setSource(BaseflowType.FLOW_RATIO);

		return ret;
	}

	/**
	 * Set where the initial baseflow comes from.
	 *
	 * @param source The initial baseflow source (baseflow value or flow ratio).
	 */
	public synchronized void setSource(BaseflowType source)
	{
		// The store's baseflow values are cleared only on a real change of source, and a store
		// must be set by then.
		if (this.source == source)
			return;

		this.source = source;
		getStore().notifyCleared();
	}

	/**
	 * Set the precision of the reservoir count, routing coefficient,
	 * baseflow and flow ratio.
	 *
	 * @param precision The desired precision
	 */
	public synchronized void setParameterLayer(int precision)
	{
		reservoirCount.setUnitSystem(precision);
		routeCoefficient.setUnitSystem(precision);
		baseflow.setUnitSystem(precision);
		flowRatio.setUnitSystem(precision);
	}

	public synchronized ParameterValue getReservoirCountValue()
	{
		return new ParameterValue(getReservoirCount().getValue());
	}

	public synchronized ParameterValue getRouteCoefficientValue()
	{
		return new ParameterValue(getRouteCoefficient().getValue());
	}

	/**
	 * Get the current initial baseflow source (from the flow/area
	 * ratio or the initial baseflow passed in by the user).
	 *
	 * @return Baseflow source
	 */
	public synchronized BaseflowType getSource()
	{
		return source;
	}

	/**
	 * Get the current initial baseflow
	 *
	 * @return Initial baseflow
	 */
	public synchronized ParameterValue getBaseflowValue()
	{
		return new ParameterValue(getBaseflow().getValue());
	}

	/**
	 * Get the initial flow ratio (flow per drainage area).
	 *
	 * @return Initial flow ratio
	 *
	 */
	public synchronized ParameterValue getFlowRatioValue()
	{
		return new ParameterValue(getFlowRatio().getValue());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public SmaGroundwaterTransformMethod getMethod()
	{
		return SmaGroundwaterTransformMethod.SMA_GW_RESERVOIR;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int validate()
	{
		// Each failed check adds one and posts an error carrying the layer number and element
		// name. Only the initial value chosen by the source is checked, and an UNDEFINED source is
		// itself an error.
		int errors = 0;

		Object args[] = new Object[2];

		args[0] = String.valueOf(getLayer());
		args[1] = getContext().getName();

		/* ------------------ check reservoir count  ------------------ */
		ParameterValue pv = getReservoirCount().getValue();

		if (!pv.isDefined())
		{
			// Missing reservoir count
			ErrorProcessor.notifyError(41900, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		}
		else if (pv.checkStatus() != 0)
		{
			// Reservoir count out of range

			ErrorProcessor.notifyError(41901, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		}

		/* ------------------ check routing coefficient ------------------ */

		pv = getRouteCoefficient().getValue();
		if (!pv.isDefined())
		{
			// Missing routing coefficient
			ErrorProcessor.notifyError(41902, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		}
		else if (pv.checkStatus() != 0)
		{
			// Bad routing coefficient

			ErrorProcessor.notifyError(41903, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		}

		/* ------------------ check initial baseflow ------------------ */
		if (getSource().matches(BaseflowType.FLOW_RATIO))
		{
			// check flow ratio

			pv = getFlowRatio().getValue();

			if (!pv.isDefined())
			{
				// Missing baseflow ratio

				ErrorProcessor.notifyError(41905, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errors++;
			}
			else if (pv.checkStatus() != 0)
			{
				// Bad baseflow ratio

				ErrorProcessor.notifyError(41906, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errors++;
			}
		}
		else if (getSource().matches(BaseflowType.BASEFLOW))
		{
			// check baseflow

			pv = getBaseflow().getValue();

			if (!pv.isDefined())
			{
				// Missing baseflow

				ErrorProcessor.notifyError(41907, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errors++;
			}
			else if (pv.checkStatus() != 0)
			{
				// Bad baseflow

				ErrorProcessor.notifyError(41908, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errors++;
			}
		}
		else if (getSource().matches(BaseflowType.UNDEFINED))
		{
			// Undefined error

			ErrorProcessor.notifyError(41909, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		}

		return errors;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void allocate()
	{
		// The length equals the reservoir count at call time. Call this after the count is set,
		// before initializeOutflow or routeFlow, and again whenever the count changes.
		outflow = new double[getReservoirCount().getValue().getIntValue()];
	}

	/**
	 * Initialize the array of reservoir outflows. Note that if
	 * <I>fromInit</I> is true you must have already set the number of
	 * steps to the value used in the init file (the number of values
	 * loaded from the init file should equal the number of reservoirs).
	 * If it is false then you must have already set the context and the
	 * number of reservoirs.
	 *
	 * @param fromInit Take initial values from initial run state (if false
	 *                 initialize with the initial baseflow).
	 */
	public void initializeOutflow(boolean fromInit)
	{
		int numberSteps = getReservoirCount().getValue().getIntValue();

		// Saved state is used only when its step count matches the current reservoir count. With
		// fromInit and a mismatch, every reservoir starts at 0.0.
		if (fromInit && stepCount == numberSteps)
		{
			for (int i = 0; i < stepCount; ++i)
				outflow[i] = inputOutflow[i];

			return;
		}

		if (!fromInit)
		{
			for (int i = 0; i < numberSteps; ++i)
			{
				// Every reservoir starts at the same flow. From a ratio this is ratio times
				// element area, e.g. 0.5 over an area of 20 gives 10 in each reservoir.
				if (getSource().matches(BaseflowType.FLOW_RATIO))
					outflow[i] = getFlowRatio().getValue().getSiValue().value() * getContext().getArea().getSiValue().value();
				else if (getSource().matches(BaseflowType.BASEFLOW))
					outflow[i] = getBaseflow().getValue().getSiValue().value();
				else
					outflow[i] = 0.0;
			}

			return;
		}

		for (int i = 0; i < numberSteps; ++i)
		{
			outflow[i] = 0.0;
		}
	}

	/**
	 * Allocate the reservoir outflows and initialize them, from the initial run state when
	 * <I>fromInit</I> is true, else from the initial baseflow.
	 */
	public void setEnabled(boolean fromInit)
	{
		allocate();
		initializeOutflow(fromInit);
	}

	protected double getLastOutflow()
	{
		// This is the last reservoir in the chain. It needs a count of at least 1 and an allocated
		// array.
		int numberSteps = getReservoirCount().getValue().getIntValue();
		return outflow[numberSteps - 1];
	}

	/**
	 * This scans the whole array, not only the intervals routed. One positive value is enough.
	 */
	private boolean hasPositiveInflow(double inflow[])
	{
		boolean result = false;

		for (int i = 0; i < inflow.length; ++i)
		{
			if (inflow[i] > 0.0)
			{
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * Route flow through the reservoirs of this layer.
	 *
	 * @param inflow Input flow array.
	 *
	 * @param outflow Output flow array.
	 *
	 * @param intervals The number of values to route.
	 *
	 * @param defaultInterval The model time step size in minutes.
	 *
	 * @return Zero if successful - non-zero otherwise.
	 */
	public int routeFlow(double inflow[], double outflow[], int intervals,
	  int defaultInterval)
	{
		// The step is taken in hours (minutes / 60) to compare with the coefficient, which is in
		// hours; e.g. a 15-minute step gives 0.25.
		double deltaT = ((double)defaultInterval) / 60.;

		double coef = getRouteCoefficient().getValue().getValue2();
		int bad = 0;

		// If the initial baseflow is zero or any inflow is positive, the
		// routing coefficient has to be at least .5deltaT; smaller values
		// are raised to that limit.

		if (getSource().matches(BaseflowType.FLOW_RATIO))
		{
			if (getFlowRatioValue().isDefined())
			{
				if (getFlowRatioValue().getValue2() == 0.0)
					bad = 1;
			}
		}
		else
		{
			if (getBaseflowValue().isDefined())
			{
				if (getBaseflowValue().getValue2() == 0.0)
					bad = 1;
			}
		}

		// The floor of half a step keeps bb1 and dd1 from going negative. E.g. with a 60-minute
		// step, a coefficient of 0.2 hours is raised to 0.5 and reported as a note, making bb1 =
		// (3600 - 3600) / (3600 + 3600) = 0. When neither condition holds, a smaller coefficient
		// is used as given.
		if (bad != 0 || hasPositiveInflow(inflow))
		{
			if (coef < .5 * deltaT)
			{
				coef = .5 * deltaT;

				Object args[] = new Object[2];
				NumberFormat nf = NumberFormat.getNumberInstance(DataUtil.getLocale());
				nf.setMaximumFractionDigits(4);

				args[0] = nf.format(coef);
				args[1] = getContext().getName();

				ErrorProcessor.notifyError(41904,
				  args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
			}
		}

		// Both values are converted to seconds before forming the weights, so aa1 carries units of
		// 1/second.
		double coefficient = coef * 3600.;
		deltaT *= 3600.;

		// Worked example with coefficient and step both 3600 s: aa1 = 2/10800, bb1 = 1/3, cc1 =
		// cc2 = 1/3, dd1 = 1/3. cc1 + cc2 + dd1 always equals 1 and dd1 equals bb1, so a steady
		// flow passes through the later reservoirs unchanged.
		double aa1 = 2./(2.*coefficient+deltaT);
		double bb1 = (2.*coefficient-deltaT)/(2*coefficient+deltaT);

		double cc1, cc2;

		cc1 = cc2 = (deltaT/coefficient)/(2.+(deltaT/coefficient));

		double dd1 = (2.-(deltaT/coefficient))/(2.+(deltaT/coefficient));

		/* ------------------- route the inflow value ------------------- */

		double prev = this.outflow[0];
		// Each routed series starts from the state left by the previous call in this.outflow,
		// which is the per-reservoir field, not the outflow parameter.
		outflow[0] = this.outflow[0];

		for (int k = 1; k < intervals; ++k)
		{
			// A negative inflow is dropped, and the reservoir only recedes.
			if (inflow[k - 1] < 0.0)
				outflow[k] = bb1 * prev;
			else
				outflow[k] = aa1 * inflow[k - 1] + bb1 * prev;

			prev = outflow[k];
		}

		// The first reservoir's last value is kept as its state for the next call; intervals must
		// be at least 1.
		this.outflow[0] = outflow[intervals-1];

		/* ---------------- route the other reservoirs ---------------- */

		int numberOutputs = getReservoirCount().getValue().getIntValue();

		// Each later reservoir takes the previous one's outflow as inflow, routed in place in the
		// same array. savn keeps the input at k before it is overwritten and savp the input at k -
		// 1, so the order of these lines matters.
		for (int j = 1; j < numberOutputs; ++j)
		{
			double savp = outflow[0];
			prev = this.outflow[j];

			outflow[0] = this.outflow[j];

			for (int k = 1; k < intervals; ++k)
			{
				double savn = outflow[k];
				outflow[k] = cc1 * savp + cc2 * savn + dd1 * prev;
				savp = savn;
				prev = outflow[k];
			}

			this.outflow[j] = outflow[intervals - 1];
		}

		// Always returns 0.
		return 0;
	}

	/**
	 * Write the routing coefficient, number of reservoirs and initial
	 * baseflow or baseflow ratio for this element to an init file.
	 *
	 * @param out The output stream for the file.
	 *
	 */
	public synchronized void writeParameters(PrintWriter out)
	{
		// The order is count, coefficient, then the one initial value picked by the source. An
		// UNDEFINED source writes no initial value.
		getReservoirCount().writeValue(out);
		getRouteCoefficient().writeValue(out);

		if (getSource().matches(BaseflowType.FLOW_RATIO))
			getFlowRatio().writeValue(out);
		else if (getSource().matches(BaseflowType.BASEFLOW))
			getBaseflow().writeValue(out);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void copyFrom(BaseflowLayer model)
	{
		super.copyFrom(model);

		// Parameters are copied only from another linear reservoir. Setting the flow ratio or
		// baseflow last also carries the source over, since those setters switch it.
		if (model.getMethod().equals(SmaGroundwaterTransformMethod.SMA_GW_RESERVOIR))
		{
			LinearReservoir lr = (LinearReservoir) model;

			setReservoirCount(lr.getReservoirCountValue().getValue());
			setRouteCoefficient(lr.getRouteCoefficientValue().getValue());

			if (lr.getSource().matches(BaseflowType.FLOW_RATIO))
				setFlowRatio(lr.getFlowRatioValue().getValue());
			else
				setBaseflow(lr.getBaseflowValue().getValue());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void readProperties(List records, int layer)
	{
		// Records apply only after a smagroundwaterlayer record naming this layer, and are marked
		// used so they are read once. Records for other layers are left unmarked.
		int currentLayer = -1;
		ParameterValue pv = new ParameterValue();
		pv.setParseMode(2);

		int n = records.size();
		for(int i = 0; i < n; ++i)
		{
			PropertyRecord data = (PropertyRecord)records.get(i);

			if (data.used)
				continue;

			// Internal parameter names are tried first. Keys not matched fall through to the
			// spelled-out names below.
			if (currentLayer == layer)
			{
				SmaGroundwaterReservoirParameterType type =
				  SmaGroundwaterReservoirParameterType.fromNoBlanksString(data.key);

				switch (type)
				{
					case GW1_INITIAL_BASEFLOW:
					case GW2_INITIAL_BASEFLOW:
						setBaseflow(ModelParameter.parseNumber(data.value));
						data.used = true;
						break;

					case GW1_INITIAL_FLOW_RATIO:
					case GW2_INITIAL_FLOW_RATIO:
						setFlowRatio(ModelParameter.parseNumber(data.value));
						data.used = true;
						break;

					case GW1_NUMBER_RESERVOIRS:
					case GW2_NUMBER_RESERVOIRS:
						setReservoirCount(ModelParameter.parseNumber(data.value));
						data.used = true;
						break;

					case GW1_ROUTE_COEFFICIENT:
					case GW2_ROUTE_COEFFICIENT:
						setRouteCoefficient(ModelParameter.parseNumber(data.value));
						data.used = true;
						break;

					default:
						break;
				}
			}

			if (data.used)
				continue;

			// The layer marker is never marked used. Integer.parseInt throws NumberFormatException
			// on a non-numeric value.
			if (data.key.compareToIgnoreCase("smagroundwaterlayer") == 0)
				currentLayer = Integer.parseInt(data.value);
			else if (data.key.equalsIgnoreCase("groundwaterstoragecoefficient") ||
			  data.key.equalsIgnoreCase("groundwaterroutingcoefficient"))
			{
				if (currentLayer == layer)
				{
					pv.parseValue(data.value);
					setRouteCoefficient(pv.getValue());
					data.used = true;
				}
			}
			else if (data.key.equalsIgnoreCase("flow/arearatio") ||
			  data.key.equalsIgnoreCase("InitialFlow/AreaRatio"))
			{
				if (currentLayer == layer)
				{
					pv.parseValue(data.value);
					setFlowRatio(pv.getValue());
					data.used = true;
				}
			}
			else if (data.key.compareToIgnoreCase("initialflow") == 0
			  || data.key.compareToIgnoreCase("initialbaseflow") == 0)
			{
				if (currentLayer == layer)
				{
					pv.parseValue(data.value);
					setBaseflow(pv.getValue());
					data.used = true;
				}
			}
			else if (data.key.equalsIgnoreCase("NumberGroundwaterReservoirs"))
			{
				if (currentLayer == layer)
				{
					pv.parseValue(data.value);
					setReservoirCount(pv.getValue());
					data.used = true;
				}
			}
			else if (data.key.compareToIgnoreCase("end") == 0)
			{
				// Reading stops at the first unused end record, which is left unmarked.
				break;
			}
		}
	}

    /**
     * Writes one residual outflow per reservoir. readOutflowRecords matches the same labels
     * written without spaces.
     */
    public int writeTransform(PrintWriter out)
	{
		out.println("    Groundwater Transform:");

		int steps = getReservoirCount().getValue().getIntValue();
		out.println("      Number Steps: " + steps);

		for(int i = 0; i < steps; ++i)
		{
			out.println("      Residual Outflow: " + outflow[i]);
		}

		out.println("    End Groundwater Transform:");

		return 0;
	}

	public int readOutflowRecords(List records)
	{
		int n = records.size();
		int cnt = 0;

		for(int i = 0; i < n; ++i)
		{
			PropertyRecord data = (PropertyRecord)records.get(i);

			if (data.used)
				continue;

			if (data.key.compareToIgnoreCase("NumberSteps") == 0)
			{
				data.used = true;
				// A non-positive count leaves inputOutflow as it was and takes no values.
				stepCount = Integer.parseInt(data.value);

				if (stepCount > 0)
				{
					inputOutflow = new double[stepCount];
					cnt = 0;
				}
			}
			else if (data.key.compareToIgnoreCase("ResidualOutflow") == 0)
			{
				// ResidualOutflow records beyond the count are left unmarked; values never read
				// stay 0.0.
				if (cnt < stepCount)
				{
					data.used = true;
					inputOutflow[cnt++] = Double.parseDouble(data.value);
				}
			}
			else if (data.key.compareToIgnoreCase("EndGroundwaterTransform") == 0)
			{
				data.used = true;
				break;
			}
		}

		return 0;
	}

	@Override
	protected void applyParameter(ModelParameter mp)
	{
		// The store records the value first, then is told which value changed: flow ratio first,
		// baseflow second, reservoir count third, routing coefficient fourth.
		getStore().applyAndRefresh(mp);

		int layer = getLayer();

		SmaGroundwaterReservoirParameterType type =
		  (SmaGroundwaterReservoirParameterType)mp.getType();

		switch (type)
		{
			case GW1_INITIAL_BASEFLOW:			// fall through
			case GW2_INITIAL_BASEFLOW:
				getStore().notifySecondValueChanged(layer);
				break;

			case GW1_INITIAL_FLOW_RATIO:		// fall through
			case GW2_INITIAL_FLOW_RATIO:
				getStore().notifyFirstValueChanged(layer);
				break;

			case GW1_NUMBER_RESERVOIRS:			// fall through
			case GW2_NUMBER_RESERVOIRS:
				getStore().notifyThirdValueChanged(layer);
				break;

			case GW1_ROUTE_COEFFICIENT:			// fall through
			case GW2_ROUTE_COEFFICIENT:
				getStore().notifyFourthValueChanged(layer);
				break;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int setParameterValue(ModelParameter mp, HecDouble d)
	{
		// ret adds one per parameter applied here. A parameter for the other layer, or of another
		// type, adds nothing.
		int ret = super.setParameterValue(mp, d);

		if (mp.getType() instanceof SmaGroundwaterReservoirParameterType)
		{
			SmaGroundwaterReservoirParameterType type = (SmaGroundwaterReservoirParameterType)mp.getType();
			int layer = getLayer();

			switch (type)
			{
				case GW1_INITIAL_BASEFLOW:
					if (layer == 1)
					{
						setBaseflow(d);
						++ret;
					}

					break;

				case GW1_INITIAL_FLOW_RATIO:
					if (layer == 1)
					{
						if (getSource().matches(BaseflowType.FLOW_RATIO))
							setFlowRatio(d);
						else
						{
							// A flow ratio given while the source is BASEFLOW is stored as ratio
							// times area at precision 2, e.g. 0.5 over area 20 becomes baseflow
							// 10, and the source stays BASEFLOW.
							HecDouble f = new HecDouble();
							double area = getContext().getArea().getValue2();
							f.set(d.value() * area, 2);

							setBaseflow(f);
						}

						++ret;
					}

					break;

				case GW1_NUMBER_RESERVOIRS:
					if (layer == 1)
					{
						setReservoirCount(d);
						++ret;
					}

					break;

				case GW1_ROUTE_COEFFICIENT:
					if (layer == 1)
					{
						setRouteCoefficient(d);
						++ret;
					}

					break;

				case GW2_INITIAL_BASEFLOW:
					if (layer == 2)
					{
						setBaseflow(d);
						++ret;
					}

					break;

				case GW2_INITIAL_FLOW_RATIO:
					if (layer == 2)
					{
						if (getSource().matches(BaseflowType.FLOW_RATIO))
							setFlowRatio(d);
						else
						{
							HecDouble f = new HecDouble();
							double area = getContext().getArea().getValue2();
							f.set(d.value() * area, 2);

							setBaseflow(f);
						}

						++ret;
					}

					break;

				case GW2_NUMBER_RESERVOIRS:
					if (layer == 2)
					{
						setReservoirCount(d);
						++ret;
					}

					break;

				case GW2_ROUTE_COEFFICIENT:
					if (layer == 2)
					{
						setRouteCoefficient(d);
						++ret;
					}

					break;

				default:
					// Only reached by an enum constant with no case here.
					throw new IllegalArgumentException("parameter type = " + type);
			}
		}

		return ret;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ParameterValue getParameterValue(ModelParameter mp)
	{
		// An empty value is returned for the other layer and for other parameter types.
		ParameterValue ret = new ParameterValue();

		if (mp.getType() instanceof SmaGroundwaterReservoirParameterType)
		{
			SmaGroundwaterReservoirParameterType type = (SmaGroundwaterReservoirParameterType)mp.getType();
			int layer = getLayer();

			switch (type)
			{
				case GW1_INITIAL_BASEFLOW:
					if (layer == 1)
						ret = getBaseflowValue();

					break;

				case GW1_INITIAL_FLOW_RATIO:
					if (layer == 1)
					{
						if (getSource().matches(BaseflowType.FLOW_RATIO))
							ret = getFlowRatioValue();
						else
						{
							// Under a BASEFLOW source, the ratio is derived as baseflow / area at
							// precision 2, e.g. 10 / 20 = 0.5. A zero area gives infinity or NaN.
							ret = getFlowRatioValue();

							double v = getBaseflowValue().getValue2();
							double a = getContext().getArea().getValue2();
							double f = v / a;

							ret.setValueWithPrecision(f, 2);
						}
					}

					break;

				case GW1_NUMBER_RESERVOIRS:
					if (layer == 1)
						ret = getReservoirCountValue();

					break;

				case GW1_ROUTE_COEFFICIENT:
					if (layer == 1)
						ret = getRouteCoefficientValue();

					break;

				case GW2_INITIAL_BASEFLOW:
					if (layer == 2)
						ret = getBaseflowValue();

					break;

				case GW2_INITIAL_FLOW_RATIO:
					if (layer == 2)
					{
						if (getSource().matches(BaseflowType.FLOW_RATIO))
							ret = getFlowRatioValue();
						else
						{
							ret = getFlowRatioValue();

							double v = getBaseflowValue().getValue2();
							double a = getContext().getArea().getValue2();
							double f = v / a;

							ret.setValueWithPrecision(f, 2);
						}
					}

					break;

				case GW2_NUMBER_RESERVOIRS:
					if (layer == 2)
						ret = getReservoirCountValue();

					break;

				case GW2_ROUTE_COEFFICIENT:
					if (layer == 2)
						ret = getRouteCoefficientValue();

					break;

				default:
					throw new IllegalArgumentException("parameter type = " + type);
			}
		}

		return ret;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ParameterOwner visit(ModelParameter mp)
	{
		ParameterOwner ret = null;

		// Claims every reservoir parameter type, whichever layer it names.
		if (mp.getType() instanceof SmaGroundwaterReservoirParameterType)
			ret = this;

		return ret;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List getParameterList()
	{
		List list = super.getParameterList();

		list.add(getReservoirCount());
		list.add(getRouteCoefficient());

		// Only the initial value picked by the source is listed; the run and display lists follow
		// the same rule.
		if (getSource().matches(BaseflowType.FLOW_RATIO))
			list.add(getFlowRatio());
		else if (getSource().matches(BaseflowType.BASEFLOW))
			list.add(getBaseflow());

		return list;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List getAllParameterList()
	{
		List list = super.getParameterList();

		list.add(getReservoirCount());
		list.add(getRouteCoefficient());
		// The flow ratio is listed whatever the source.
		list.add(getFlowRatio());

		return list;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List getRunParameters()
	{
		List list = super.getRunParameters();

		list.add(getReservoirCount());
		list.add(getRouteCoefficient());

		if (getSource().matches(BaseflowType.FLOW_RATIO))
			list.add(getFlowRatio());
		else if (getSource().matches(BaseflowType.BASEFLOW))
			list.add(getBaseflow());

		return list;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List getDisplayParameters()
	{
		List list = super.getDisplayParameters();

		list.add(getReservoirCount());
		list.add(getRouteCoefficient());

		if (getSource().matches(BaseflowType.FLOW_RATIO))
			list.add(getFlowRatio());
		else if (getSource().matches(BaseflowType.BASEFLOW))
			list.add(getBaseflow());

		return list;
	}

	/**
	 * Find a parameter of this transform method by its internal name.
	 *
	 * @return The matching parameter; an IllegalArgumentException is
	 * thrown if there is none.
	 */
	public static Parameter2 lookupParameter(String key, int layer)
	{
		// The layer argument is not used. Names compare case-insensitively across both layers'
		// slots.
		for (Iterator iter = parameterSlots.iterator(); iter.hasNext(); )
		{
			Parameter2 s = (Parameter2)iter.next();

			if (s.getInternalName().equalsIgnoreCase(key))
				return s;
		}

		throw new IllegalArgumentException(key + " is not a valid SmaGroundwaterReservoir parameter");
	}
}
