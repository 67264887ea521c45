/*
 * Computes reservoir sediment outflow from a named sediment-load gage. compute reads the gage load
 * over the outflow series window, spreads it across grain classes with the gradation curve,
 * accumulates inflow minus outflow into a running bottom profile, and, when an auxiliary series
 * exists, splits each interval's load between the outflow and diverted streams by the diverted
 * share of mean flow. Gage-name changes rebuild a SedimentSeriesListener link and notify
 * listeners, while curve edits arrive through a SedimentMethodBridge. Property reading and
 * writing, validation, and rename or removal handling cover both the gage name and the curve, and
 * dispose releases the link, bridge and curve.
 */
package hms.model.basin.reservoir;

import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.ReservoirElement;
import hms.model.basin.sediment.ElementVector;
import hms.model.basin.sediment.GradationCurve;
import hms.model.basin.sediment.SedimentDistributor;
import hms.model.basin.sediment.SedimentState;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataReference;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class SpecifiedReleaseSediment
	extends ReservoirSediment
{
	private String gageName = "";
	/**
	 * Link to the current sediment-load gage; null when no name is set or no such gage is found.
	 */
	private SedimentSeriesListener gageLink = null;
	private GradationCurve gradationCurve;
	private SedimentMethodBridge updateListener;

	public SpecifiedReleaseSediment(ReservoirElement anElement)
	{
		super(anElement);
		// The curve is built from the element's sediment parameters, and the bridge makes its
		// edits reach this method's listeners.
		gradationCurve = new GradationCurve(anElement, anElement.getSedimentParameters());
		updateListener = new SedimentMethodBridge(this, this, gradationCurve);
	}

	public SpecifiedReleaseSediment(SpecifiedReleaseSediment other, ReservoirElement anElement)
	{
		super(other, anElement);
		this.gageName = other.gageName;
		// The copy finds its own gage link and builds a new curve from the other object's curve,
		// so the two share neither.
		gageLink = null;
		if ( gageName != null && gageName.length() > 0 ) {
			TimeSeriesGage tsi = DataManager.findTimeSeriesGage(gageName, TimeSeriesGageType.SEDIMENT_LOAD);
			if ( tsi != null )
				this.gageLink = new SedimentSeriesListener(this, tsi);
		}
		gradationCurve = new GradationCurve(anElement, other.gradationCurve);
		updateListener = new SedimentMethodBridge(this, this, gradationCurve);
	}
	
	@Override
	public void dispose(){
		// The bridge is detached from the curve before the curve is disposed, and the base class
		// is disposed last.
		if(gageLink != null){
			this.gageLink.release();
			gageLink = null;
		}
		if(updateListener!=null){
			updateListener.detach();
			updateListener = null;
		}
		if(gradationCurve != null){
			gradationCurve.dispose();
			gradationCurve = null;
		}
		super.dispose();
	}

	public ReservoirSedimentMethod getSedimentMethod()
	{
		return ReservoirSedimentMethod.SPECIFIED_RELEASE;
	}

	public void setUnitSystem(int unitSystem)
	{
	}

	/**
	 * returns the count of validation problems detected for this data.
	 */
	public int validate()
	{
		// The curve is always checked, even when the gage is missing: no gage name plus a curve
		// with 2 errors returns 3.
		int problems = 0;
		if(gageName==null || gageName.length()==0){
			Object[] arg = new Object[] {getBasin().getName()};
			ErrorProcessor.notifyError(
				44500,
				arg,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST
					);
			problems++;
		}
		else {
			TimeSeriesGage tsi = DataManager.findTimeSeriesGage(gageName, TimeSeriesGageType.SEDIMENT_LOAD);
			if(tsi==null) {
				Object[] arg = new Object[] {gageName, getBasin().getName()};
				ErrorProcessor.notifyError(
					44501,
					arg,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST
						);
				problems++;
			}
			else {
				int gageErrors = tsi.validate();
				if(gageErrors > 0) {
					Object[] arg = new Object[] { getBasin().getName()};
					ErrorProcessor.notifyError(
						44503,
						arg,
						ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST
							);
					problems += gageErrors;
				}
			}
		}
		int errorsInCurve = getGradationCurve().validate();
		if(errorsInCurve > 0) {
			Object[] arg = new Object[] {getBasin().getName()};
			ErrorProcessor.notifyError(
				44502,
				arg,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST
				);
			problems += errorsInCurve;
		}

		return problems;
	}

	public int compute()
	{
		SedimentState	ts_inflow = getSedimentInflowSeries();
		SedimentState	ts_outflow  = getSedimentOutflowSeries();
		SedimentState   ts_extra = getAuxiliarySeries();
		SedimentState   ts_bottom = getBottomTimeSeries();

		// Inflow values are loaded for the bottom-profile loop and discarded once it finishes.
		ts_inflow.loadValues();
		{

			TimeSeriesGage tsg = DataManager.findTimeSeriesGage(gageName, TimeSeriesGageType.SEDIMENT_LOAD);

			HecTime left = ts_outflow.getStartTime();
			HecTime right = ts_outflow.getEndTime();
			int baseTimeinMinutes = ts_outflow.getInterval();
			doubleArrayContainer load = new doubleArrayContainer();

			// The load is read over the outflow series' start, end and interval so it lines up
			// with that series.
			tsg.readValues(left, right, baseTimeinMinutes, 2, 2, load);
			
			if(tsg.getTimeWindow(left, right)==null){
				//  fill in missing data for the time window.
				String recordName = tsg.getRecord().getName();
				DataManager.getTimeSeriesGageManager().updateGageData(
						tsg.getGageName(),
						tsg.getGageType(),
						recordName,
						left,
						right);
			}

			// The loaded values are spread over grain classes into the outflow series using the
			// gradation curve.
			SedimentDistributor.distribute(load.array, getGradationCurve(), getSedimentParameters(), ts_outflow);
		}

		//	 combine depth and inflow to generate bottom profile.
		int storedCount = ts_outflow.getStoredCount();
		int parameterCount = ts_outflow.getGradeCount();

		int [] scratchCounts = new int[parameterCount];
		double [] scratchAmounts = new double[parameterCount];

		Arrays.fill(scratchCounts, 0);
		Arrays.fill(scratchAmounts,0.0);

		// A running per-grain total, cleared and stored at index 0 so the bottom profile starts
		// empty.
		ElementVector constructionVector = new ElementVector(getSedimentParameters());
		ElementVector dep;
		ElementVector src;
		constructionVector.clear();


		ts_bottom.setDistribution(0, constructionVector);


		// Each interval adds inflow minus outflow per grain and stores the total at index+1; for
		// example inflow 5 and outflow 3 of one grain raise that grain's total by 2.
		for (int index = 0; index < storedCount; index++) {
			dep = ts_inflow.getDistribution(index);
			src = ts_outflow.getDistribution(index);
			for (int grain = 0; grain < parameterCount ; ++grain) {
				constructionVector.addAmount(grain,dep.getValue(grain)-src.getValue(grain));
			} // end of the 'grain' loop
			ts_bottom.setDistribution(index+1, constructionVector);
			// end of the 'index' loop (counting through all intervals)
		}

		ts_inflow.discardValues();
		
		// With no auxiliary series, no split is made and the outflow series keeps its full load.
		if (ts_extra == null)
			return 0;

		// Both arrays are read at outerLoop+1, so they need at least one more entry than the
		// stored count.
		double outflow[] = this.getOutflowData();
		double divert[] = this.getLimitData();
		double fraction;
		double computedOutflow;
		ElementVector del = new ElementVector(this.getSedimentParameters());
		ElementVector outflowVector = new ElementVector(this.getSedimentParameters());

		for (int outerLoop=0; outerLoop < storedCount; outerLoop++) {
			//	 split the inflow sediment by the diverted share of the mean flow over the interval.
			computedOutflow = 0.5*(outflow[outerLoop]+outflow[outerLoop+1]);
			computedOutflow += 0.5*(divert[outerLoop]+divert[outerLoop+1]);
			// Example: outflow 8 and 12 give a mean of 10, and diversion 4 and 6 give 5. The
			// fraction is 5/15 = 1/3, so a load of 9 leaves 6 in the outflow series and sends 3 to
			// the auxiliary series. Zero total flow sends nothing to the diversion.
			if (computedOutflow > 0)
				fraction = (0.5*(divert[outerLoop]+divert[outerLoop+1]))/computedOutflow;
			else
				fraction = 0.0;

			// The outflow distribution is scaled to (1 - fraction) in place, and del is
			// overwritten each interval with the diverted share.
			outflowVector = ts_outflow.getDistribution(outerLoop);
			{
				double sedIn;

				for (int index = 0; index < parameterCount ; ++index) {
					sedIn = outflowVector.getValue(index);
					outflowVector.setAmount(index, sedIn*(1.0 - fraction));
					del.setAmount(index, sedIn*fraction);					 // share for the diverted stream.
				} // end of the 'index' loop (counting through all grains)
			}
			ts_outflow.setDistribution(outerLoop, outflowVector);
			ts_extra.setDistribution(outerLoop, del);
		} // end of the 'index' loop
		return 0;
	}

	public GradationCurve getGradationCurve()
	{
		return gradationCurve;
	}


	public void copyFrom(ReservoirSediment v)
	{
		// Only the gage name is taken from another SpecifiedReleaseSediment; other types are
		// ignored and the gradation curve is left unchanged.
		if(v instanceof SpecifiedReleaseSediment ) {
			SpecifiedReleaseSediment srs = (SpecifiedReleaseSediment) v;
			setGageName(srs.getGageName());
		}
	}

	public void readProperties(List properties)
	{
		int n = properties.size();
		for(int i=0; i<n; i++) {
			PropertyRecord record = (PropertyRecord)(properties.get(i));
			// Used records are skipped and EndSedimentMethod is marked used before stopping; the
			// curve then reads its parameters from the same list.
			if(record.used) continue;

			if(record.key.equalsIgnoreCase("SedimentGageName"))	{
				record.used = true;
				setGageName(record.value);
			}
			else if(record.key.equalsIgnoreCase("EndSedimentMethod")) {
				record.used = true;
				break;
			}
		}
		getGradationCurve().readParameters(properties);
	}

	public synchronized void writeHeader(PrintWriter out)
	{
		super.writeHeader(out);
		// The curve summary is written between the gage name and the end marker.
		out.println("     Sediment Gage Name: " + gageName );
		getGradationCurve().writeSummary(out);
		out.println("     End Sediment Method:" );
	}

	public int readState(List output)
	{
		return 0;
	}

	public int prepare(boolean restarting)
	{
		int result = 0;
		return result;
	}

	public int writeReport(PrintWriter out)
	{
		super.writeReport(out);
		String endLine = "  End Sediment:";
		out.println(endLine);
		return 0;
	} // end of the 'writeReport' method



	public synchronized String getGageName()
	{
		return gageName;
	}

	public void setGageName(String name)
	{
		// Names equal under the DataUtil comparator return with no relink or notice.
		if(DataUtil.getNameComparator().equals(name, gageName))
			return;

		this.gageName = name;

		if(gageLink !=  null) {
			// The old link is released before a link to the new gage is made.
			gageLink.release();
			gageLink = null;
		}

		if(gageName!=null && gageName.length()>0){
			TimeSeriesGage tsi = DataManager.findTimeSeriesGage(gageName, TimeSeriesGageType.SEDIMENT_LOAD);
			if(tsi!=null)
				gageLink = new SedimentSeriesListener(this, tsi);
		}

		// Listeners are told after the link points to the new gage.
		updateSedimentListeners();

	}

	public void handleEvent(DataCollection c)
	{
		// A gage reference is added only when a name is set; the curve's data is always collected.
		if(gageName != null && gageName.length()>0) {
			c.add(new PairedDataReference(
				c,
				gageName,
				TimeSeriesGageType.SEDIMENT_LOAD
				));
		}
		getGradationCurve().collectData(c);
	}

	public int validateGage(String oldID, String newEntry, TimeSeriesGageType type)
	{

		// A renamed sediment-load gage that matches this name is followed and counts one change on
		// top of the base class's count; other gage types return that count unchanged.
		int deltas = super.validateGage(oldID, newEntry, type);
		if(!type.equals(TimeSeriesGageType.SEDIMENT_LOAD))
			return deltas;
		if(DataUtil.getNameComparator().equals(oldID, getGageName())){
			setGageName(newEntry);
			deltas++;
		}
		return deltas;
	}


	public int validateGageName(String oldID, TimeSeriesGageType type)
	{
		int problems = super.validateGageName(oldID, type);
		if(!type.equals(TimeSeriesGageType.SEDIMENT_LOAD))
			return problems;
		// Removing the matching sediment gage clears the name to empty and counts one problem.
		if(DataUtil.getNameComparator().equals(oldID, getGageName())) {
			setGageName("");
			problems++;
		}
		return problems;
	}

	public int validatePairedData(String oldID, String newEntry, PairedDataType type)
	{
		// The count is the base class's plus the curve's changes for the renamed table.
		return super.validatePairedData(oldID, newEntry, type) +
			getGradationCurve().onTableRenamed(oldID, newEntry, type);
	}

	public int validatePairedName(String oldID, PairedDataType type)
	{
		return super.validatePairedName(oldID, type) +
			getGradationCurve().onTableRemoved(oldID, type);
	}

	private void updateSedimentListeners() {
		notifyListeners();
		List ll;
		// The list is copied under its lock; entries that are not SedimentReleaseListener are
		// skipped through the caught cast failure.
		synchronized (listeners) {
			ll = new ArrayList(listeners);
		}
		for (Iterator it = ll.iterator(); it.hasNext();) {
			try {
				SedimentReleaseListener el = (SedimentReleaseListener) it.next();
				el.onGageNameChanged(gageName);
			} catch (ClassCastException ex) {}
		}
	}

	/**
	 * Called by the SedimentMethodBridge when the gradation curve changes.
	 */
	final void onSedimentUpdated()
	{
		notifyListeners();
	}
}
