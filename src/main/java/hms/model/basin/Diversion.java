/*
 * Models a basin element that splits its combined inflow into a diverted series and a residual
 * outflow. The split is done by a swappable diverter chosen by method, optionally with a sediment
 * component and a water-quality component. Those two are created or cleared to match the element's
 * enable flags. A single diversion link names the element that receives the diverted water.
 * getSecondaryCount computes whole series under the inherited lock, and computeFlow computes a
 * single time step. Method changes, property reads and writes, and gage or table renames are all
 * passed on to the diverter and to whichever components exist.
 */
package hms.model.basin;

import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelListener;
import hms.model.ModelParameter;
import hms.model.basin.diversion.ConstantDiverter;
import hms.model.basin.diversion.Diverter;
import hms.model.basin.diversion.DiversionBase;
import hms.model.basin.diversion.DiversionMethod;
import hms.model.basin.diversion.DiversionSedimentMethod;
import hms.model.basin.diversion.EfficiencySediment;
import hms.model.basin.diversion.InflowDiversion;
import hms.model.basin.diversion.LateralWeirDiverter;
import hms.model.basin.diversion.NoneDiverter;
import hms.model.basin.diversion.PumpDiverter;
import hms.model.basin.diversion.SpecifiedDiverter;
import hms.model.basin.diversion.SpecifiedLoadSediment;
import hms.model.basin.diversion.ZeroSedimentMethod;
import hms.model.basin.sediment.SedimentState;
import hms.model.basin.waterquality.ChemicalTransferComponent;
import hms.model.basin.waterquality.DiversionWaterQualityControl;
import hms.model.data.DataCollection;
import hms.model.data.DataUtil;
import hms.model.data.HmsTimeSeries;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.UnitValue;
import hms.model.data.statistics.DiversionFlowStatistics;
import hms.model.project.ComponentType;
import hms.model.project.ProjectSettings2;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Diversion extends CombinedInflowElement
{
	/**
	 * Created lazily by getDivertedFlowSeriesOrCreate, so code that needs the series should go
	 * through that method rather than read the field.
	 */
	private TimeSeriesData divertedFlowSeries;
	/**
	 * Starts as a NoneDiverter so that a new element always has a method. Several methods here
	 * dereference diverter without a null check, so it may only become null through dispose() or
	 * copyPropertiesFrom().
	 */
	private Diverter diverter = new NoneDiverter(this);
	/**
	 * Null until sediment is enabled or a method is chosen, and null again after clearSediment,
	 * dispose or a copy from an element without one.
	 */
	private DiversionBase diversionSediment;
	private ChemicalTransferComponent waterQuality;
	/**
	 * Created lazily in notifyStringPairChanged when sediment is enabled. setTimeWindow and
	 * getSedimentSeriesList dereference it whenever sediment is enabled.
	 */
	private SedimentState sedimentSeries;
	private DiversionWaterQualityControl waterQualityControl;
	/**
	 * Holds the diverted volume set by computeFlow(), not the flow that setLastFlow()
	 * receives. getDivertedFlow(HecTime, boolean) returns this value.
	 */
	private double lastFlow;
	/**
	 * Set once getSecondaryCount() finishes a full computation, so that later calls within the same run
	 * return 0 straight away. It is cleared by reset().
	 */
	private boolean running;

	public Diversion(String newName, int intervalIndex, BasinModel owner, 
			double x, double y, double w, double h)
	{
		// The field initializer has already installed a NoneDiverter, so the new element computes
		// nothing until a method is set.
		super(newName, intervalIndex, owner, x, y, w, h);
		this.sedimentSeries = null;
		this.diversionSediment = null;
		this.waterQualityControl = null;
		this.waterQuality = null;
		// Only the water-quality component is built here. Sediment is settled later in
		// onInitialized, once the enable flags are known.
		if(isWaterQualityEnabled())
		{
			waterQualityOrCreate();
		}
	}
	
	public Diversion (BasinModel ownerModel, Diversion original)
	{
		super(ownerModel, original);
		// The diverter is copied according to the original's method. copyDiverter throws for any
		// method it does not list.
		this.diverter = copyDiverter(original.diverter);
		this.sedimentSeries = null;
		this.diversionSediment = null;
		if(isSedimentEnabled())
		{
			// The original's sediment settings are copied only when sediment is enabled here, so a
			// copy made with sediment off starts with none.
			copySediment(original.diversionSediment);
		}
		this.waterQualityControl = null;
		this.waterQuality = null;
		if(isWaterQualityEnabled())
		{
			// Water quality is built fresh rather than copied from the original.
			waterQualityOrCreate();
		}
	}

	@Override
	public void dispose()
	{
		// The diverter and the sediment component are disposed before the superclass, and their
		// fields are nulled so later calls see them as gone.
		if(diverter != null)
		{
			diverter.dispose();
			diverter = null;
		}
		if(diversionSediment != null)
		{
			diversionSediment.dispose();
			diversionSediment = null;
		}
		sedimentSeries = null;
		super.dispose();
	}

	@Override
	protected void onInitialized()
	{
		super.onInitialized();
		// Brings both optional components in line with the current flags: each is created when
		// enabled and disposed and nulled when not.
		if(isSedimentEnabled())
		{
			sedimentOrCreate();
		}
		else
		{
			clearSediment();
		}
		if(isWaterQualityEnabled())
		{
			waterQualityOrCreate();
		}
		else
		{
			clearWaterQuality();
		}
	}

	private DiversionBase sedimentOrCreate()
	{
		// A missing component is filled with the ZERO method through sedimentMethod, which also
		// notifies listeners.
		if (diversionSediment == null)
		{
			sedimentMethod(DiversionSedimentMethod.ZERO);
		}
		return diversionSediment;
	}

	private void clearSediment()
	{
		if(diversionSediment != null)
		{
			diversionSediment.dispose();
		}
		diversionSediment = null;
	}

	private ChemicalTransferComponent waterQualityOrCreate()
	{
		if(waterQuality == null)
		{
			waterQuality = new ChemicalTransferComponent(this);
			// Registers the same instance with the superclass so the inherited quality code and
			// this class share one component.
			super.setWaterQualityModel(waterQuality);
		}
		return waterQuality;
	}

	private void clearWaterQuality()
	{
		if(waterQuality != null)
		{
			waterQuality.dispose();
		}
		waterQuality = null;
		// Passing null clears the superclass's reference as well, keeping the two sides in step.
		super.setWaterQualityModel(waterQuality);
	}

	private Diverter copyDiverter(Diverter original)
	{
		Diverter result = null;
		DiversionMethod m = original.getMethod();
		// Each listed method maps to the copy constructor of its class. The cast relies on
		// getMethod matching the concrete type, and anything else, such as UNSPECIFIED, throws
		// IllegalArgumentException.
		if (m.equals(DiversionMethod.INFLOW_DIVERSION))
		{
			result = new InflowDiversion((InflowDiversion)original, this);
		}
		else if (m.equals(DiversionMethod.LATERAL_WEIR))
		{
			result = new LateralWeirDiverter((LateralWeirDiverter)original, this);
		}
		else if (m.equals(DiversionMethod.NONE))
		{
			result = new NoneDiverter((NoneDiverter)original, this);
		}
		else if (m.equals(DiversionMethod.PUMP))
		{
			result = new PumpDiverter((PumpDiverter)original, this);
		}
		else if (m.equals(DiversionMethod.SPECIFIED))
		{
			result = new SpecifiedDiverter((SpecifiedDiverter)original, this);
		}
		else if (m.equals(DiversionMethod.CONSTANT))
		{
			result = new ConstantDiverter((ConstantDiverter)original, this);
		}
		else
		{
			throw new IllegalArgumentException("Diversion.copyDiverter: method = "+m);
		}
		return result;
	}

	private synchronized DiversionBase setSedimentMethod(DiversionSedimentMethod mm)	
	{
		// Choosing the method already in use returns the existing component unchanged and sends no
		// notification.
		if(diversionSediment != null && diversionSediment.getSedimentMethod().equals(mm))
		{
			return diversionSediment;
		}

		DiversionBase oldDivSed = diversionSediment; 
		if(mm.equals(DiversionSedimentMethod.EFFICIENCY))		
		{	
			diversionSediment = new EfficiencySediment(this);;
		}
		else if(mm.equals(DiversionSedimentMethod.SPECIFIED_LOAD))
		{
			diversionSediment = new SpecifiedLoadSediment(this);
		}
		else
		{
			// Any method other than EFFICIENCY and SPECIFIED_LOAD, including ZERO, produces a
			// ZeroSedimentMethod.
			diversionSediment = new ZeroSedimentMethod(this);
		}
		if(oldDivSed != null)
		{
			// The new component takes what it can from the old one through copyFrom before the old
			// one is disposed. Listeners are then told about the new method, including on first
			// creation.
			diversionSediment.copyFrom(oldDivSed);
			oldDivSed.dispose();
			oldDivSed = null;
		}
		notifySedimentChanged();
		return diversionSediment;
	}

	private synchronized DiversionBase copySediment(DiversionBase original)
	{
		// Any current component is disposed first. A null original, or a method not listed below,
		// therefore leaves this element with no sediment component, and no listeners are notified.
		if(diversionSediment != null)
		{
			diversionSediment.dispose();
			diversionSediment = null;
		}
		if(original != null)
		{
			DiversionSedimentMethod dsom = original.getSedimentMethod();
			if(dsom.equals(DiversionSedimentMethod.EFFICIENCY))		
			{	
				diversionSediment = new EfficiencySediment((EfficiencySediment)original, this);			}
			else if(dsom.equals(DiversionSedimentMethod.SPECIFIED_LOAD))
			{
				diversionSediment = new SpecifiedLoadSediment((SpecifiedLoadSediment)original, this);
			}
			else if(dsom.equals(DiversionSedimentMethod.ZERO))
			{
				diversionSediment = new ZeroSedimentMethod((ZeroSedimentMethod)original, this);
			}
			else
			{
				diversionSediment = null;
			}
		}
		return diversionSediment;
	}

	public synchronized DiversionBase getSediment()
	{
		return diversionSediment;
	}

	public synchronized DiversionBase sedimentMethod(DiversionSedimentMethod mm)
	{	
		// Delegates to setSedimentMethod and returns the field, which always holds the component
		// for mm afterwards.
		setSedimentMethod(mm);
		return diversionSediment;
	}

	public synchronized Diverter getDiverter() 
	{	
		return diverter;
	}
	public synchronized DiversionMethod getDiversionMethod()
	{
		// After dispose or a copy from an element without a diverter, the field is null and
		// UNSPECIFIED is reported instead of throwing.
		if(diverter != null)
		{
			return diverter.getMethod();
		}
		return DiversionMethod.UNSPECIFIED;
	}

	@Override
	public void setName(String nn)
	{
		if((getName() != null) && (nn != null))
		{
			// A name equal under the DataUtil name comparator returns early, so super.setName and
			// anything it triggers are skipped.
			if(DataUtil.getNameComparator().compare(getName(), nn) == 0)
			{
				return;
			}
		}
		super.setName(nn);
	}

	public synchronized Diverter setDiversionMethod(DiversionMethod mm)	
	{
		// Asking for the current method keeps the existing diverter and its settings and sends no
		// notification.
		if((diverter != null) && (diverter.getMethod().equals(mm)))
		{
			return diverter;
		}
		if(diverter != null)
		{
			// The old diverter is disposed before its replacement is built, so its settings are
			// lost. copyPropertiesFrom and parseProperties rely on this fresh start.
			diverter.dispose(); //delete diverter
			diverter = null;
		}

		if(mm.equals(DiversionMethod.INFLOW_DIVERSION))		
		{	
			diverter = new InflowDiversion(this);		
		}
		else if(mm.equals(DiversionMethod.LATERAL_WEIR))		
		{	
			diverter = new LateralWeirDiverter(this);		
		}
		else if(mm.equals(DiversionMethod.PUMP))		
		{	
			diverter = new PumpDiverter(this);		
		}
		else if(mm.equals(DiversionMethod.CONSTANT))
		{
			diverter = new ConstantDiverter(this);
		}
		else if(mm.equals(DiversionMethod.SPECIFIED))
		{
			diverter = new SpecifiedDiverter(this);
		}
		else
		{
			// NONE and any method not listed above both produce a NoneDiverter.
			diverter = new NoneDiverter(this);		
		}
		// Listeners hear about the change only when a new diverter was actually built.
		notifyDiverterChanged();
		return diverter;
	}

	@Override
	public synchronized void setIndex(int ii)
	{
		// The same index is passed to the diverter as a precision, to the superclass, and to the
		// sediment component as its time step.
		diverter.setPrecision(ii);
		super.setIndex(ii);
		if(diversionSediment != null)
		{
			diversionSediment.setTimeStep(ii);
		}
		return;
	}

	@Override
	public void notifyStringPairChanged(String oldName, String newName)
	{
		super.notifyStringPairChanged(oldName, newName);
		String fs = this.getFileSafeName();
		// The diverted-flow series is renamed under the file-safe element name and the diversion's
		// C part, apart from the outflow's flow record.
		getDivertedFlowSeriesOrCreate().setPathnameParts(oldName, fs, DataUtil.getDiversionCPart(), newName);
		getDivertedFlowSeriesOrCreate().setUnitSystem(getIndex());
		// The diverter may refer to this element by its old name, so it is told about the rename
		// too.
		diverter.renameDependency(oldName, newName);
		if(isSedimentEnabled())
		{
			if(sedimentSeries == null)
			{
				sedimentSeries 	= new SedimentState(getSedimentParameters(), TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.DIVERTED_SEDIMENT), DssDataType.PER_CUM);
			}
			sedimentSeries.setPathParts(oldName, getFileSafeName(), DataUtil.getSedimentLoadParameter(), newName);
		}
		if(isWaterQualityEnabled())
		{
			// The same lazy creation applies to the water-quality control. setTimeWindow() and
			// getQualitySeriesList() rely on it existing.
			if(waterQualityControl == null)
			{
				waterQualityControl = new DiversionWaterQualityControl();
				waterQualityControl.setDivertedTypes();
			}
			waterQualityControl.setIdentifiersC(oldName, this.getFileSafeName(), newName);
		}
	}

	@Override
	public void setTimeWindow(HecTime s, HecTime e, int i)
	{
		super.setTimeWindow(s, e, i);
		// The diverted-flow series and the diverter follow the same window as the inherited
		// series.
		getDivertedFlowSeriesOrCreate().setTimeWindow(s, e, i);
		diverter.updateTimes(s, e, i);
		if(isSedimentEnabled())
		{
			// Relies on sedimentSeries and waterQualityControl having been created by
			// notifyStringPairChanged while the matching flag was on.
			sedimentSeries.setTimeWindow(s, e, i);
		}
		if(isWaterQualityEnabled())
		{
			waterQualityControl.setTimeWindow(s, e, i);
		}
	}
	
	@Override
	public List getHydroSeries()
	{
		List ts = super.getHydroSeries();
        HmsTimeSeries hts = getInflowTimeSeries();
        if (hts != null)
        {
        	// Each series is stamped with its type before it is added, so callers can tell the
        	// inflow and diverted entries apart from the inherited ones.
        	hts.setTimeSeriesType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.COMBINED_INFLOW));
        	ts.add(hts);
        }
        hts = getDivertedFlowSeriesOrCreate().getTimeSeries();
        if (hts != null)
        {
        	hts.setTimeSeriesType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.DIVERTED_FLOW));
        	ts.add(hts);
        }
        // The diverter's own related series come last in the list.
        ts.addAll(diverter.getRelatedItems());
        return ts;
	}

	@Override
	public List getHydroSeriesTypes() 
	{
		// The types are added in the same order as the series in getHydroSeries: inherited,
		// combined inflow, diverted flow, then the diverter's items.
		List tt = super.getHydroSeriesTypes();
		tt.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.COMBINED_INFLOW));
		tt.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.DIVERTED_FLOW));
		tt.addAll(diverter.getDependentItems());
		return tt;
	}

	@Override
	public List getSedimentSeriesList() 
	{
		List ss = super.getSedimentSeriesList();
		if(isSedimentEnabled())
		{
			// Adds the series of the inherited sediment component and then this element's
			// diverted-sediment state. The second relies on sedimentSeries existing.
			ss.addAll(getSedimentComponent().toSeriesList());
			ss.addAll(sedimentSeries.toSeriesList());
		}
		return ss;
	}

	@Override
	public List getQualitySeriesList()
	{
	  List ss = super.getQualitySeriesList();
	  if(isWaterQualityEnabled())
	  {
		// the outflow's and combined inflow's constituents come from super
		ss.addAll(getWaterQualityControl().getTimeSeriesList());
	  }
	  return ss;
	}
	
	@Override
	public void addDataReferences(DataCollection ds)
	{
		super.addDataReferences(ds);
		if(diverter != null)
		{
			// Both children add the data they reference, so a data collection built from this
			// element includes the diverter's series and the sediment paired data.
			diverter.collectData(ds);  
		}
		if(diversionSediment != null)
		{
			diversionSediment.collectPairedData(ds); 
		}
	}
	
	@Override
	public ComponentType getComponentType()
	{
		return ComponentType.DIVERSION;
	}

	public BasinComponent getDivertTo()
	{
		// Returns null when no diversion link is set.
		if (diversionLink != null)
			return diversionLink.getDestination();
		return null;
	}

	@Override
	public int readAuxiliarySeries(boolean reset, doubleArrayContainer values) {
		// The element's auxiliary series is its diverted flow.
		return readDivertedFlow(reset, values);
	}

	
	public int readDivertedFlow(boolean reset, doubleArrayContainer flow)
	{
		int max = 0;
		HmsTimeSeries hts = getDivertedFlowSeriesOrCreate().getTimeSeries();
		if (reset)
		{
			// On reset, a dirty series has its B and C path parts restamped from the current
			// element name before it is rewound, so reads use the current path.
			if (hts.dirty())
			{
				hts.setBPart(getFileSafeName());
				hts.setCPart(DataUtil.getDiversionCPart());
			}
			hts.reset();
			max = 0;
		}
        max = hts.read(flow);
        // A read result below -2 is reported as error 40360 with the element name and path, and
        // that result is still returned to the caller.
        if(max < -2)
        {
      		Object arg[] = {getName(), hts.pathname()};
      		ErrorProcessor.notifyError(40360, arg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        }
		return max;
	}

	public HmsTimeSeries getDivertedFlowSeries() 
	{
		return getDivertedFlowSeriesOrCreate().getTimeSeries();
	}
	
	public SedimentState getSedimentSeries()
	{
		return sedimentSeries;
	}

	public DiversionWaterQualityControl getWaterQualityControl()
	{
		return waterQualityControl;
	}

	/** The combined inflow quality of the diversion, which getWaterQualityControl hides here. */
	public DiversionWaterQualityControl getInflowWaterQualityControl()
	{
		return super.getWaterQualityControl();
	}

	public int connectDivertTo(BasinComponent bc, boolean test)
	{
		// Connections are refused with -1 in three cases: this element already has a component
		// with the target's name (error 40361), a test rejects the target (silent), or a link
		// already exists (error 40362).
		if( hasComponentNamed(bc.getName()))
		{
	  		Object arg[] = {getName(), bc.getName()};
      		ErrorProcessor.notifyError(40361, arg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      		return -1;
		}
		else if( (!test || bc.canConnectTo(this))==false)
		{
			return -1;
		}
		
		if (diversionLink == null)
		{
			// The new connection is not assigned here. Listeners are notified after it is built.
			new ComponentConnection(this,bc);
			notifyDiversionChanged();
		}
		else
		{
	  		Object arg[] = {getName(), bc.getName()};
      		ErrorProcessor.notifyError(40362, arg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      		return -1;
		}
		return 0;
	}

	public ComponentConnection getDivertToLink()
	{
		return diversionLink;
	}
	
	@Override
	protected int removeDiversionLink(ComponentConnection c)
	{
	  	// Only a connection equal to this element's own diversion link is handled here. Any other
	  	// connection is passed to the superclass.
	  	if((c != null) && (diversionLink != null))
	  	{
	  		if( c.equals(diversionLink) )
			{
				diversionLink.disconnect();
				diversionLink = null;
				return 0;
	  		}
	  	}
	 	return super.removeDiversionLink(c);
	}

	public int disconnectDivertTo()
	{
		if(diversionLink != null)
		{
			// The destination is saved before the link is cleared so it can still be told that its
			// links changed, before this element notifies its own listeners.
			BasinComponent to = diversionLink.getDestination();
			diversionLink.disconnect();
			diversionLink = null;
			to.notifyLinksChanged();
			notifyDiversionChanged();
			return 0;
		}
		return -1;
	}

	public int setDivertToLink(ComponentConnection newConnection)
	{
		// A second link is never accepted. The existing link is kept, error 40362 is raised, and
		// -1 is returned.
		if(this.diversionLink != null)
		{
	  		Object arg[] = {getName(), newConnection.getDestination().getName()};
      		ErrorProcessor.notifyError(40362, arg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      		return -1;
		}
		this.diversionLink = newConnection;
		return 0;
	}

	public TimeSeriesData getDivertedFlowSeriesOrCreate()
	{
		if(divertedFlowSeries == null)
		{
			// The factor between the same two unit codes that clampNegativeFlows uses is stored
			// with the series, which is labelled with metric and English flow units.
			double factor = UnitValue.conversionFactor(120, 220);
			divertedFlowSeries = new TimeSeriesData(DssDataType.INST_VAL, 2, 
						 new UnitValue("M3/S", "CFS", factor));
			divertedFlowSeries.setTimeSeriesType(TimeSeriesTypeEnum.DIVERTED_FLOW);
		}
		return divertedFlowSeries;
	}

	@Override
	public int getPrimaryCount()
	{
		// The result is the number of validation problems: the diverter's count, plus one for a
		// missing sediment component or the component's own error count when sediment is enabled.
		int count = diverter.validate();
		if(isSedimentEnabled())
		{
			if(diversionSediment == null)
			{
		  		Object arg[] = {getName()};
	      		ErrorProcessor.notifyError(40372, arg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				count++;
			}
			else
			{
				count += diversionSediment.countErrors();
			}
		}
		return count;
	}

	@Override
	public void resetTimeSeries()
	{
		// make sure the diversion statistics object is of
		// the correct time interval and start time ...
		ProjectSettings2 ps = getProjectSettings();
		HecTime i = ps.getStartTime();
		int t = ps.getTimeStep();
		// The statistics are rebuilt before super.resetTimeSeries so they match the project's
		// current start time and time step.
		statistics = new DiversionFlowStatistics( this, i, t);

		super.resetTimeSeries();
		getDivertedFlowSeriesOrCreate().setUnitSystem(getIndex());
		// The diverter is initialized last, after the series it writes to have been reset to the
		// current unit system.
		getDiverter().initialize();
	}

	@Override
	public int computeFlow(HecTime vt, boolean redo)
	{
		int error = 0;
		
		// The inherited inflow computation runs only when the element has links, and a negative
		// result is returned at once.
		if(getLinkCount() > 0)
		{
			error = super.computeFlow(vt, redo);
			if(error < 0)
			{
				return error;
			}
		}
		// Once computed, the stored values are kept and the inherited result is returned without
		// calling the diverter again.
		if(isComputed())
		{
			return error;
		}
		super.clearComputed();
	  
		// The diverter is stepped once at slot 0. Its diverted flow goes into the outflow series
		// and computed value, and its diverted volume goes into the diverted series and lastFlow.
		diverter.initializeTime(vt, redo);
		diverter.update(0, vt);
		double flow = diverter.getDivertedFlow();
		getOutflowSeries().setValue(0, flow);
		double volume = diverter.getDivertedVolume();
		getDivertedFlowSeriesOrCreate().setValue(0, volume);
		setDivertedFlow(volume);	
		setComputedValue(flow);
		setComputed(true);
		return error;
	}

	public double getDivertedFlow(HecTime vt, boolean redo)
	{
		// Computes on demand when the element is not yet computed, otherwise returns the value
		// stored by the earlier computeFlow.
		if(!isComputed())
		{
			computeFlow(vt, redo);
		}
		return lastFlow;
	}

	private void setDivertedFlow(double d)
	{
		lastFlow = d;
	}
	
	@Override
	public void prepareComputation()
	{
		// Clears the diverter's state before a run, for example the pump state that writeState
		// records.
		getDiverter().reset();
		return;
	}

	protected void resetRunFlag()
	{
		running = false;
	}

	private void setRunFlag()
	{
		running = true;
	}

	private boolean isRunFlag()
	{
		return running;
	}

	@Override
	public void invalidate()
	{
		super.invalidate();
		// Clearing the run flag lets the next getSecondaryCount do a full computation again.
		resetRunFlag();
	}

	@Override
	public int getSecondaryCount()
	{
		int error = 0;
		HecTime tm;

		boolean acquired = false;
		try
		{
			// Everything below runs under the inherited lock. Every return inside the try goes
			// through the finally, which releases the lock only if it was acquired.
			lock.acquire();
			acquired = true;
			if (isRunFlag())
			{
				error = 0;
			}
			else
			{
				if(isComputed())
				{
					// An element already computed reports 1 without recomputing.
					error = 1;
				}
				else
				{
					error = super.getSecondaryCount();

					if (error < 0)
					{
						return error;
					}

					// Nothing more to do when the run has already been computed up to this time
					tm = getOwner().getRun().getEndTime();

					// When the superclass reports 1 and the run's defined end time is at or after
					// the latest computed time, the element only closes its computation and skips
					// the diverter.
					if((error == 1) && tm.isDefined() &&
	     						tm.greaterThanEqualTo(getLatestTime(tm, false)))
	                {
						endComputation(true);
	                }
	                else
	                {
						beginProgress();

                        double[] inflow, residual, diverted;
						int count, scale, loc;

						// The inflow array is clamped in place, so negative values are already
						// zero when the diverter sees them.
						inflow = this.getInflowSeries().getValues();
						count = inflow.length;

						scale = this.getProjectSettings().getTimeStep();

						clampNegativeFlows(inflow, count, scale);

						loc = this.getIndex(); // report flow units

                        TimeSeriesData series = this.getDivertedFlowSeriesOrCreate();
						TimeSeriesData outflow = this.getOutflowSeries();
						series.setUnitSystem(loc);
						outflow.setUnitSystem(loc);

						// The residual and diverted arrays have the same length as the inflow, and
						// the diverter fills both in computeDiversion.
						residual = new double[count];
						diverted = new double[count];
	
						// Now we solve for the outflows ...
						error = diverter.computeDiversion(scale, inflow, residual, diverted);

						if (error < 0)
						{
							return error;
						}
						series.setValues(diverted);
						outflow.setValues(residual);
						
						try
		                {
		              		// Statistics of the diversion type receive both diverted and residual
		              		// values. Any other statistics type receives only the outflow, through
		              		// the ClassCastException branch.
		              		DiversionFlowStatistics stats = (DiversionFlowStatistics)getStatistics();
		              		stats.addValues(series.getValues()); // write divertedFlowSeries
		              		stats.setWindowSize(series.getInterval());
		              		stats.addOutflow(outflow.getValues()); // write residualFlowSeries
		              		stats.setOutflowPeriod(outflow.getPartMode());
		                }
		                catch(ClassCastException cce)
		                {
		                	getStatistics().addOutflow(outflow.getValues());
		                	getStatistics().setOutflowPeriod(outflow.getPartMode());
		                }
		                catch(NullPointerException npe)
		                {
		                	//could be statistics is null
		                }
		                
						// The buffers are written before blending, the stage-flow limit, sediment
						// and water quality run, so those steps work from the stored diverted and
						// residual series.
						series.writeBuffer();
						outflow.writeBuffer();

						if (blend != null)
						{
							// The blend is computed only when it validates to 0. A negative result
							// from it stops the computation.
							if (blend.validate() == 0)
							{
								error = blend.computeBlend();
							}
							if (error < 0)
							{
								return error;
							}
						}

//				        Limit outflow using the stage/flow table if it exists
						if(this.hasStageFlowTable())
						{
							error = computeStageFlow();
							if (error < 0)
							{
								return error;
							}
						}
						if(isSedimentEnabled())
						{
							error = computeSediment();
							if (error < 0)
							{
								return error;
							}
						}
						if(isWaterQualityEnabled())
						{
							error = computeWaterQuality();
							if (error < 0)
							{
								return error;
							}
						}
						String flowGage = getFlowGage(); // May leave error untouched
						if((flowGage != null) && (flowGage.length() > 0))
						{
							// The residual flow and stage steps run only when a gage name is set.
							// Their results do not change error.
							computeResidualFlow();
						}
						if(hasStageFlowTable())
						{
							String stageGage = getStageGage(); // May leave error untouched
							if((stageGage != null) && (stageGage.length() > 0))
							{
								computeResidualStage();
							}	 // May leave error untouched
						}	
						endComputation(true);	
						// The run flag is set after endComputation, so repeated calls in the same
						// run return 0. ensureComputed returning true turns the result into -1.
						setRunFlag();

						if (ensureComputed())
						{
							error = -1;
						}
						else
						{
							error = 0;
						}
				    }
				}
			}
		}
		catch (InterruptedException ie)
		{
			// An interrupted wait for the lock gives -1, and nothing is computed.
			error = -1;
		}
		finally
		{
			if (acquired)
			{
				lock.release();
			}
			Thread.yield();
		}
		return error;
	}

	private int computeSediment()
	{
		int error = 0;
		if(diversionSediment == null)
		{
			// A missing sediment component is replaced by the ZERO method before the computation.
			sedimentMethod(DiversionSedimentMethod.ZERO);
		}
	  
		int scale = getProjectSettings().getTimeStep();
		// Both sediment series take the project time step before the component computes.
		this.getSedimentComponent().getSeries().setTimeStep(scale);
		this.getSedimentSeries().getSeries().setTimeStep(scale);
		error = diversionSediment.computeFlow();
		if(error == 0)
		{
			// The unit system is applied only after a successful computation, but both series are
			// finished in every case.
			this.getSedimentComponent().setUnitSystem(getIndex());
			this.getSedimentSeries().setUnitSystem(getIndex());
		}
		this.getSedimentComponent().finish();
		this.getSedimentSeries().finish();
		return error;
	}

	private int computeWaterQuality()
	{
		int error = 0;
		if(waterQuality == null)
		{
			waterQualityOrCreate();
		}
		// The water-quality component is created if needed and applied, and its result is returned
		// unchanged.
		error = waterQuality.apply();
		return error;
	}

	@Override
	public synchronized int copyPropertiesFrom(BasinComponent c) 
	{
		// A source of any other component type is ignored, and 0 is still returned.
		if(c.getComponentType().equals(ComponentType.DIVERSION))
		{
			super.copyPropertiesFrom(c);
			Diversion divc = (Diversion)c;
	  	
			if(divc.diverter != null)
			{
				// setDiversionMethod keeps the current diverter when the method matches and
				// otherwise builds a fresh one. copyFrom then copies the source's settings in
				// either case.
				setDiversionMethod(divc.getDiversionMethod());
				if(diverter != null)
				{
					diverter.copyFrom(divc.diverter);
				}
			}
			else if(diverter != null)
			{
				// A source with no diverter leaves this element with none as well.
				diverter.dispose();
				diverter = null;
			}
			
			if(divc.diversionSediment != null)
			{
				// Sediment follows the same pattern: match the method, copy the settings, or
				// dispose the component when the source has none.
				setSedimentMethod(divc.getSediment().getSedimentMethod());
				if(diversionSediment != null)
				{
					diversionSediment.copyFrom(divc.diversionSediment);
				}
			}
			else if(diversionSediment != null)
			{
				diversionSediment.dispose();
				diversionSediment = null;
			}
		}
		return 0;
	}

	/** The element's block in the basin file (and ahead of its state in a snapshot). */
	@Override
	public void writeReport(PrintWriter f)
	{
		super.writeReport(f);
		// The Divert To line appears only while a link exists. The sediment and water-quality
		// blocks require both the component and its enabled flag.
		if(diversionLink != null)
		{
			f.println("     Divert To: "+diversionLink.getDestinationName());
		}
		diverter.printDetails(f);
		if((diversionSediment != null) && (isSedimentEnabled()))
		{
			diversionSediment.printSummary(f);
		}
		if((waterQuality != null) && (isWaterQualityEnabled()))
		{
			waterQuality.printReport(f);
		}
	}

	public void parseProperties(List properties)
	{
		ParameterValue data = new ParameterValue();
		// All numeric values parsed below are read at a precision of 2.
		data.setPrecision(2);
		PropertyRecord record;
		// Every parse starts from a fresh inflow-diversion diverter. Maximum settings read before
		// a Diverter record naming another method go to this default diverter and are lost when it
		// is replaced.
		setDiversionMethod(DiversionMethod.INFLOW_DIVERSION);
		int count = properties.size();

		for (int i = 0; i < count; i++)
		{
	    	record = (PropertyRecord) properties.get(i);
	    	// Records already marked used, whether here or by a component's readProperties or
	    	// parseProperties, are skipped.
	    	if(!record.used)
	    	{
				if(record.key.equalsIgnoreCase("Diverter"))
				{
					setDiversionMethod(DiversionMethod.fromString(record.value));
				    record.used = true;
					// The new diverter gets the whole property list and can claim the records that
					// belong to it.
					diverter.readProperties(properties);
				}
				else if(record.key.equalsIgnoreCase("MaximumDiversionVolume"))
				{
				    record.used = true;
					data.parseValue(record.value);
					diverter.setMaxVolumeValue(data.getValue());
				}
				else if(record.key.equalsIgnoreCase("MaximumDiversionFlow"))
				{
				    record.used = true;
					data.parseValue(record.value);
					diverter.setMaxFlowValue(data.getValue());
				}
				else if(record.key.equalsIgnoreCase("InflowDiversionTableName"))
				{
				    record.used = true;
					try
					{
						((InflowDiversion)diverter).setTableName(record.value);
					}
					catch(ClassCastException cce)
					{
					}
				}
				else if(record.key.equalsIgnoreCase("DiversionTableInDSS"))
				{
					// This record is accepted and marked used but changes nothing.
					record.used = true;
				}
				else if(record.key.equalsIgnoreCase("SedimentMethod"))
				{
					record.used = true;
					// The sediment method is chosen from the record's value first, and then the
					// component reads its own records from the same list.
					sedimentMethod(DiversionSedimentMethod.valueOf(record.value));
					if(diversionSediment != null)
					{
						diversionSediment.parseProperties(properties);
					}
				}
			}
		}
	}

	/** The element's block followed by its diverter's run state (a pump's on/off state). */
	@Override
	public void writeState(PrintWriter f)
	{
		super.writeState(f);
		// The diverter's state is written after the inherited state block.
		diverter.writeData(f);
	}

	@Override
	public int initializeComputation(List elements) {
		// Returns the number of entries the diverter adds to the list.
		return getParameters(elements);
	}

	
	public int getParameters(List outputList)
	{
		int count = 0;
		count += diverter.writeProperties(outputList);
		return count;
	}

	protected int clampNegativeFlows(double[] fp, int count, int scale)
	{
	    int badCount = 0;
		double[] sum = new double[1];
		sum[0] = 0;
		int loc;

	    // Each negative value is counted, added to a running sum and replaced with 0 in the
	    // caller's array. For example, inflow of -2, 5, -1 leaves 0, 5, 0, with badCount 2 and sum
	    // -3.
	    for(loc = 0; loc < count; ++loc)
	    {
			if(fp[loc] < 0)
			{
				++badCount;
				sum[0] += fp[loc];
				fp[loc] = 0;
			}
	    }
	    if(badCount > 0)
	    {
			String signDescription = "cu m";
			// Outside unit index 2 the sum is converted between the same unit codes used for the
			// diverted-flow series and labelled in cubic feet.
			if(getIndex() != 2)
			{
				HecDataConversion.convertDoubleUnits(sum, 
						1, 
						120, 
						220);
				signDescription = "cu ft";
			}

			// With a sum of -3 and a scale of 15, the deficit is -3 × 15 × 60 = -2700. It is
			// reported as warning 40371 together with the count and the element name.
			double deficit = sum[0] * scale * 60.0;

			Object arg[] = {
					Integer.toString(badCount), 
					getName(), 
					signDescription, 
					Double.toString(deficit)};
			ErrorProcessor.notifyError(40371, arg, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
	    }
	    return badCount;
	}

	private void notifyDiverterChanged()
	{
		notifyTimeChanged();
        List ls;
		synchronized(listeners)
		{
			// The listener list is copied under its lock, so callbacks can change the list without
			// disturbing the loop.
			ls = new ArrayList(listeners);
		}
	    Iterator li = ls.iterator();
	    while(li.hasNext())
	    {
		  try
		  {
		  	// Listeners of another type are skipped through the caught ClassCastException. The
		  	// basin model's link relays the method to the basin's listeners (the editor tabs).
		  	AbstractBasinElement next = (AbstractBasinElement)(ModelListener) li.next();
		  	// Both calls pass the current diverter's method. A listener that fails the second cast
		  	// has already received the first call.
		  	next.setDiversionMethod(diverter.getMethod());
		  	DiversionListener la = (DiversionListener) next;
			la.onDiversionMethodChanged(diverter.getMethod());
		  }
		  catch(ClassCastException cce)
		  {
		  }
	    }
		return;
	}

	private void notifySedimentChanged()
	{
		notifyTimeChanged();
        List ls;
		synchronized(listeners)
		{
			ls = new ArrayList(listeners);
		}
	    Iterator li = ls.iterator();
	    while(li.hasNext())
	    {
	    	try
	    	{
	    		// Every DiversionListener is told which method was selected. Only listeners that
	    		// are also DiversionAdapters get the second call, onSedimentMethodChanged.
	    		DiversionListener cel = (DiversionListener)(ModelListener) li.next();
	    		cel.onSedimentMethodSelected(diversionSediment.getSedimentMethod());
	    		try
	    		{
	    			DiversionAdapter la = (DiversionAdapter)cel;
	    			la.onSedimentMethodChanged(diversionSediment.getSedimentMethod());
	    		}
	    		catch(ClassCastException cce)
	    		{
	    		}
	    	}
	    	catch(ClassCastException cce)
	    	{
	    	}
	    }
		return;
	}

	public void notifyDiverterListeners()
	{
		notifyTimeChanged();
        List ls;
		synchronized(listeners)
		{
			ls = new ArrayList(listeners);
		}
	    Iterator li = ls.iterator();
	    while(li.hasNext())
	    {
		  try
		  {
			DiversionAdapter la = (DiversionAdapter)(ModelListener) li.next();
			// Only DiversionAdapter listeners are told, and each receives the current diverter
			// itself.
			la.onDiversionUpdated(diverter);
		   }
		   catch(ClassCastException cce)
		   {
		   }
	    }
		return;
	}

	public void notifySedimentListeners()
	{
		notifyTimeChanged();
        List ls;
		synchronized(listeners)
		{
			ls = new ArrayList(listeners);
		}
	    Iterator li = ls.iterator();
	    while(li.hasNext())
	    {
		  try
		  {
			DiversionAdapter la = (DiversionAdapter)(ModelListener) li.next();
			// Only DiversionAdapter listeners receive the current sediment component.
			la.onDiversionPartUpdated(diversionSediment);
		   }
		   catch(ClassCastException cce)
		   {
		   }
	    }
	    return;
	}

	public synchronized void setSpecifiedFlag(boolean data)
	{
		Diverter div = getDiverter();
		// The flag reaches only a specified diverter. With any other method, or no diverter, the
		// call does nothing.
		if( (div != null) && (div.getMethod().equals(DiversionMethod.SPECIFIED)) )
		{
		  ((SpecifiedDiverter)div).setIgnoreMissing(data);
		}
	}

	@Override
	public int renameGage(String oldGage, String newGage,
                                TimeSeriesGageType type)
	{
		// The result is the total number of renamed references across the superclass, the
		// diverter, and the sediment and water-quality components when they exist.
		int count = super.renameGage(oldGage, newGage, type);
		count += diverter.renameTimeSeries(oldGage, newGage, type);
		if(diversionSediment != null)
		{
			count += diversionSediment.renameTimeSeriesGage(oldGage, newGage, type);
		}
		if(waterQuality != null)
		{
			count += waterQuality.lookupGage(oldGage, newGage, type);
		}
		return count;
	}

	@Override
	public int clearGage(String gagename,
			                         TimeSeriesGageType type)
	{
		// The result is the total number of cleared references, gathered from the same parts as
		// renameGage.
		int count = super.clearGage(gagename, type);
		count += diverter.removeTimeSeries(gagename, type);
		if(diversionSediment != null)
		{
			count += diversionSediment.clearTimeSeriesGage(gagename, type);
		}
		if(waterQuality != null)
		{
			count += waterQuality.lookupGage(gagename, type);
		}
		return count;
	}

	@Override
	public int renameTable(String oldTable, String newTable, PairedDataType type) {
		// Delegates to countPairedSeries, which does the rename.
		return countPairedSeries(oldTable, newTable, type);
	}

	
	public int countPairedSeries(String oldName, String newName,
             		                PairedDataType type)
	{
		// The superclass renames its own paired-data references first, and each part's count is
		// then added to the total.
		int count = super.renameTable(oldName, newName, type);
		count += diverter.renamePairedData(oldName, newName, type);
		if(diversionSediment != null)
		{
			count += diversionSediment.renamePairedData(oldName, newName, type);
		}
		if(waterQuality != null)
		{
			count += waterQuality.lookupPaired(oldName, newName, type);
		}
		return count;
	}

	@Override
	public int clearTable(String name, PairedDataType type) {
		// Delegates to countPairedSeriesByName, which clears the references.
		return countPairedSeriesByName(name, type);
	}

	
	public int countPairedSeriesByName(String name, PairedDataType type)
	{
		// The total is summed from the superclass, the diverter, and the optional components, as
		// in countPairedSeries.
		int count = super.clearTable(name, type);
		count += diverter.removePairedData(name, type);
		if(diversionSediment != null)
		{
			count += diversionSediment.clearPairedData(name, type);
		}
		if(waterQuality != null)
		{
			count += waterQuality.lookupPaired(name, type);
		}
		return count;
	}

	@Override
	public int setFlowFor(ModelParameter parameter, HecDouble value) {
		// Delegates to setContext, which returns 0 without using the parameter or the value.
		return setContext(parameter, value);
	}

	
	public int setContext(ModelParameter mp, HecDouble cellValue)
	{
		return 0;
	}

	@Override
	public ParameterValue computeFlowFor(ModelParameter parameter) {
		// Delegates to createParameterParser, which returns a new empty ParameterValue for any
		// parameter.
		return createParameterParser(parameter);
	}

	
	public ParameterValue createParameterParser(ModelParameter model)
	{	
		return new ParameterValue();
	}
}
