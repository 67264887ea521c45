/*
 * Drives a reservoir or diversion release from a named flow gage. The gage name is read from and
 * written to basin-file property records, checked by validate, and resolved through DataManager
 * into a StageInterpolator when update runs. During a compute, storeInterval keeps the gage data
 * and interpolator interval current, computeReleaseAt reads the flow at each time and stores it as
 * the flow adjustment, and computeFlow and computeDischarge return that stored value whatever the
 * elevation. prepare clears the missing-reading count that reset reports, and renaming the gage
 * notifies listeners and re-attaches a data listener.
 */
package hms.model.basin.reservoir;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelParameter;
import hms.model.Parameter2;
import hms.model.basin.ReservoirElement;
import hms.model.basin.Diversion;
import hms.model.basin.hydraulics.OutflowControl;
import hms.model.basin.hydraulics.OutflowControlDataListener;
import hms.model.basin.hydraulics.OutflowControlType;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataReference;
import hms.model.data.StageInterpolator;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.project.ComponentType;
import hms.util.PropertyRecord;
import hms.util.StringUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Provides an implementation of the GageReleaseMethod.
 */
public class GageReleaseMethod extends ReservoirOutflowBase {
	
	private String gageName = "";

	protected boolean auxiliaryOutlet = false;
	/**
	 * Counts readings that computeReleaseAt replaced with zero on the auxiliary outlet; zeroed by
	 * prepare and reported by reset.
	 */
	protected int missingCount;
	private StageInterpolator releaseSeries;
	/**
	 * Data listener on the current flow gage; null when no name is set or no gage of that name is
	 * found.
	 */
	private OutflowControlDataListener stageGageLink = null;
	

	/**
		Constructs a GageRelease object.
	 */
	public GageReleaseMethod(ReservoirElement anElement)
	{
		super(anElement);
	}

	/**
	 * Constructs a copy of another GageReleaseMethod for the given element.
	 */
	public GageReleaseMethod(GageReleaseMethod other, ReservoirElement anElement)
	{
		super(other, anElement);
		gageName = other.gageName;
		// The copy builds its own link to the gage instead of sharing the other object's listener.
		stageGageLink = null;
		if (gageName != null && gageName.length() > 0) {
			TimeSeriesGage tsi = DataManager.findTimeSeriesGage(gageName, TimeSeriesGageType.FLOW_GAGE);
			if (tsi != null)
				stageGageLink = new OutflowControlDataListener(this, this, tsi);
		}
	}

	/**
	 * Returns the OutflowControlType that this object represents.
	 * 
	 * @return The GAGE_RELEASE from the OutflowControlType enumeration.
	 */
	public OutflowControlType getControlType(){
		return OutflowControlType.GAGE_RELEASE;
	}

/**
 * Each missing name or unknown gage adds one problem; a gage that fails its own checks adds its
 * error count, so a found gage reporting 3 errors returns 3.
 */
public int validate() {
	int problems = 0;
	
	String gageName = getGageName();
	
	if (gageName == null || gageName.length() == 0) {
		Object[] args = new Object[] {getModelBasin().getName()};
		ErrorProcessor.notifyError(
			43250,
			args,
			ErrorLevel.ERROR,
			ErrorDestination.DISPLAYLIST
				);
		problems++;
	}
	else {
		TimeSeriesGage tsi = DataManager.findTimeSeriesGage(gageName, TimeSeriesGageType.FLOW_GAGE);
		if (tsi == null) {
			Object[] args = new Object[] {gageName, getModelBasin().getName()};
			ErrorProcessor.notifyError(
				43251,
				args,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST
					);
			problems++;
		}
		else {
			int gageErrors = tsi.validate();
			if (gageErrors > 0) {
				Object[] args = new Object[] { getModelBasin().getName()};
				ErrorProcessor.notifyError(
					43255,
					args,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST
						);
				problems += gageErrors;
			}
		}
	}
	return problems;
}
	/**
	 * Sets whether the release uses the auxiliary outlet.
	 */
	public synchronized void setAuxiliaryOutlet(boolean isAuxiliary)
	{
		// Returning early on an unchanged value keeps the element from being notified needlessly.
		if ( auxiliaryOutlet == isAuxiliary )
			return;

		auxiliaryOutlet = isAuxiliary;

		// The owner is notified by its component type; owners of any other type get no notice.
		if ( basin.getComponentType().equals(ComponentType.RESERVOIR) )
			((ReservoirElement)basin).notifyOutflowControlChanged(this);
		else if ( basin.getComponentType().equals(ComponentType.DIVERSION) )
			((Diversion)basin).notifyDiverterListeners();
	}

	public void copyFrom (OutflowControl n) {
		// Objects of any other control class are ignored; the gage name goes through setGageName
		// so the link and listeners follow it.
		if (n instanceof GageReleaseMethod) {
			super.copyFrom(n);
			GageReleaseMethod mr = (GageReleaseMethod) n;
			setGageName(mr.getGageName());
		}
	}

	/**
	 * parse the release section of a basin file property list.
	 */
	public void loadData(List properties) {
		// Records already used are skipped, and an EndRelease or End key is marked used before
		// stopping so later parsing resumes after this section; any ReleaseOutlet value other than
		// Auxiliary (ignoring case) selects the main outlet.
		int n = properties.size();
		for(int i=0; i<n; i++) {
			PropertyRecord record = (PropertyRecord)(properties.get(i));
			if(record.used) continue;

			if(record.key.equalsIgnoreCase("ReleaseOutlet")) {
				setAuxiliaryOutlet(record.value.equalsIgnoreCase("Auxiliary"));
				record.used = true;
			} else if(record.key.compareToIgnoreCase("ReleaseGageName") == 0 ) {
				setGageName(record.value);
				record.used = true;
			} else if(record.key.compareToIgnoreCase("EndRelease") == 0  ||
			record.key.compareToIgnoreCase("End") == 0 )  {
				record.used = true;
				break;
			}
		}

	}


	/**
	 * write the release section of a basin file.
	 */
	public void writeData(PrintWriter out)
	{
		out.println();
		out.println( "     Release: "+getControlType().toString() );
		out.println( "     Release Outlet: "+ ( (auxiliaryOutlet) ? "Auxiliary" : "Main") );
		out.println( "     Release Gage Name: " + gageName );
		out.println( "     End Release:" );

	}



	/**
	 * Prepares this object for a compute run.
	 */
	public void update() 
	{
		// This must run before computeReleaseAt, because releaseSeries is created only here from
		// the gage found by name.
		super.update();
		initReleaseSeries(DataManager.findTimeSeriesGage(this.getGageName(), TimeSeriesGageType.FLOW_GAGE));
	}


	public void initReleaseSeries(TimeSeriesGage gage)
	{
		releaseSeries = new StageInterpolator(gage);
		// The interval starts at the project time step; storeInterval replaces it with each
		// interval length it receives.
		releaseSeries.setIntervalMinutes(getProject().getTimeStep());
		releaseSeries.setDataKind(0);
		releaseSeries.setSelector(2);
	}

	/**
	 * Returns the release flow from the gage at the given time.
	 */
	public double computeReleaseAt(HecTime t)
	{

		// The time is normalized before the interpolator lookup, and the raw result is first
		// stored as the flow adjustment.
		HecTime time = StringUtil.normalizeTime(t);
		double flow = releaseSeries.getValueAt(time);
		setFlowAdjustment(flow);
		// A reading equal to the negated float maximum is treated as missing: on the auxiliary
		// outlet it becomes zero flow and is counted, while on the main outlet an error is
		// reported and the reading stays as the adjustment.
		if( flow == -3.4028234663852886E38) {
			if(auxiliaryOutlet) {
				setFlowAdjustment(0.0);
				++missingCount;
			}
			else {
				Object[] arg = new Object[] {getModelBasin().getName(), time.toString()};
				ErrorProcessor.notifyError(
					43252,
					arg,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST
						);
			}
		}

		return getFlowAdjustment();

	}

	/**
	 * Clears the missing-reading count so each run reports only its own gaps.
	 */
	public void prepare() {
		super.prepare();
		missingCount = 0;
	}

	public void reset() {
		
		// Nothing is reported when no readings were replaced; the count is cleared by prepare, not
		// here.
		if ( missingCount > 0 ) {
			Object[] arg = new Object[] {Integer.toString(missingCount),basin.getName()};
			ErrorProcessor.notifyError(
				43254,
				arg,
				ErrorLevel.WARNING,
				ErrorDestination.DISPLAYLIST
					);
		}
	}

	public boolean isWithinCapacity(double level, double volume, int baseTimeMinutes) {
		// storage plus inflow over the step must cover the release over the step
		boolean withinCapacity = ((level + (volume*baseTimeMinutes)) >=  (getFlowAdjustment()*baseTimeMinutes));
		if (!withinCapacity) {
			Object[] args = new Object[] {getModelBasin().getName()};
			ErrorProcessor.notifyError(
				43253,
				args,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST
					);
		}
		return withinCapacity;
	}

	public double computeFlow(double elevation) {
		// Ignores the elevation and returns the flow stored by the latest computeReleaseAt.
		return getFlowAdjustment();
	}


	/**
	 * Called before computations start in an interval.
	 */
	public void storeInterval(HecTime theBeginTime, HecTime theEndTime, int theInterval) {
		super.storeInterval(theBeginTime, theEndTime, theInterval);
		TimeSeriesGage tsi = DataManager.findTimeSeriesGage(gageName, TimeSeriesGageType.FLOW_GAGE);
		// When the gage reports no time window for this span, the gage manager is asked to update
		// its record data between the two times.
		if(tsi!=null && (tsi.getTimeWindow(theBeginTime, theEndTime)==null)){
			//  fill in missing data for the time window.
			String recordName = tsi.getRecord().getName();
			DataManager.getTimeSeriesGageManager().updateGageData(
					tsi.getGageName(),
					tsi.getGageType(),
					recordName,
					theBeginTime,
					theEndTime);
		}


		// releaseSeries is null until update has run, so the interval is applied only once it
		// exists.
		if (releaseSeries != null)
			releaseSeries.setIntervalMinutes(theInterval);
	}


	/**
	 * Returns the release flow as the discharge.
	 *
	 * @return The discharge.
	 */
	protected double computeDischarge(double elevation) {
		return getFlowAdjustment();
	}


	public double getCrestElevation() {
		return getModelBasin().getRouting().getMinElevation(2);
	}

	

	public synchronized String getGageName()
	{
		return gageName;
	}


	public synchronized void setGageName(String name)
	{

		// Names that the DataUtil comparator finds equal end the call with no notice; a null on
		// either side always goes on to replace the name.
		if(gageName != null && name != null)
			if(DataUtil.getNameComparator().compare(gageName, name) == 0)
				return;

		gageName = name;

		// Listeners hear of the new name before the data link is moved to the new gage.
		updateGageListeners();

		//  re-attach the stage gage listener to the new gage.
		if(stageGageLink != null) {
			// The old link is released so the previous gage stops calling back into this method.
			stageGageLink.release();
			stageGageLink=null;
		}
		
		if(gageName != null && gageName.length()>0) {
			TimeSeriesGage tsi = DataManager.findTimeSeriesGage(gageName, TimeSeriesGageType.FLOW_GAGE);
			if(tsi != null)
				stageGageLink = new OutflowControlDataListener(this, this, tsi);
		}

	}

	/**
	 * notifies outflow control listeners of the gage name change.
	 */
	private void updateGageListeners() {
		// The listener list is copied under its lock so callbacks run without holding it; entries
		// that are not GageReleaseListener are skipped through the caught cast failure.
		onStructureChanged();
		
		List ll;
		
		synchronized (listeners) {
			ll = new ArrayList(listeners);
		}
		
		for (Iterator it = ll.iterator(); it.hasNext();) {
			try {
				GageReleaseListener el = (GageReleaseListener) it.next();
				el.onGageNameChanged(gageName);
			} catch (ClassCastException ex) {}
		}
	}

	protected void bindTo(ModelParameter mp) {

	}

	
	public void handleData(DataCollection coll){
		// A gage reference is added only when a name is set; otherwise only the base class's data
		// is collected.
		super.handleData(coll);
		String gname = getGageName();
		if(gname == null || gname.length()<= 0){
			return;
		}
		coll.add(new PairedDataReference(
			coll,
			gname,
			TimeSeriesGageType.FLOW_GAGE
			));
	}

	
	public static Parameter2 createParameter(String desc, int param){
		return null;
	}
	
	
}// end class definition "GageReleaseMethod"
