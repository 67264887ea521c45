/*
 * Configures inverse distance precipitation for a meteorology and runs it on each subbasin's gage
 * series. The setters change the indexing flag or search distance only when the value differs,
 * then refresh the children and mark the method modified. computeAmount gives the shared gage set
 * the project's time window, passes the search distance to each subbasin's series and computes it.
 */
package hms.model.met.precip;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.data.GageSet;
import hms.model.met.Meteorology;
import hms.model.met.Subbasin;
import hms.model.project.ProjectSettings2;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Inverse distance precipitation: each subbasin's precipitation is weighted from the gages of a
 * shared gage set by the inverse square of their distance to the subbasin's nodes. Gages farther
 * than the search distance are left out.
 */
public class PrecipInverseDistance extends AbstractPrecip {

	protected boolean useIndexing;
	protected ParameterValue searchDistance;
	private GageSet gageSet;

	/**
	 * New methods start with indexing off and an empty search distance sized by getCount().
	 */
	public PrecipInverseDistance(Meteorology met, GageSet gageSet) {
		super(met);
		this.gageSet = gageSet;
		this.useIndexing = false;
		this.searchDistance = new ParameterValue(hms.Constants.STORM_DISTANCE, getCount());
	}

	/**
	 * The gage set passed in is used, not the source's; the search distance is a new value built
	 * from the source's.
	 */
	public PrecipInverseDistance(PrecipInverseDistance other, GageSet gageSet, Meteorology met) {
		super(other, met);
		this.gageSet = gageSet;
		this.useIndexing = other.useIndexing;
		this.searchDistance = new ParameterValue(other.searchDistance);
	}

	@Override
	public void dispose() {
		super.dispose();
		this.gageSet = null;
	}

	@Override
	public PrecipMethod getMethod() {
		return PrecipMethod.INVERSE_DISTANCE;
	}

	public synchronized boolean getUseIndexing() {
		return this.useIndexing;
	}

	/** Turning indexing off clears the index of every gage. */
	public synchronized void setUseIndexing(boolean flag) {
		if (this.useIndexing == flag) {
			return;
		}
		this.useIndexing = flag;
		// Gage indexes are cleared only when indexing is turned off; each gage gets an undefined
		// HecDouble.
		if (!flag && this.gageSet != null) {
			List gages = this.gageSet.getGages();
			HecDouble undefined = new HecDouble();
			for (int i = 0; i < gages.size(); i++) {
				((hms.model.data.SortableItem) gages.get(i)).setGageIndex(undefined);
			}
		}
		refreshChildren();
		notifyModified();
	}

	/** A copy of the search distance. */
	public synchronized ParameterValue getSearchDistance() {
		return new ParameterValue(this.searchDistance);
	}

	public synchronized int setSearchDistance(HecDouble value) {
		// An unchanged value returns 0 without refreshing children or marking the method modified.
		if (this.searchDistance.getValue().equals(value)) {
			return 0;
		}
		int retVal = this.searchDistance.setHecValue(value);
		refreshChildren();
		notifyModified();
		return retVal;
	}

	public synchronized int setSearchDistanceText(String text) {
		// Text is compared with the current value's text, ignoring case, so "10" against "10"
		// changes nothing.
		if (this.searchDistance.toString().compareToIgnoreCase(text) == 0) {
			return 0;
		}
		int retVal = this.searchDistance.parseValue(text);
		refreshChildren();
		notifyModified();
		return retVal;
	}

	@Override
	public synchronized void setIndex(int index) {
		// The search distance takes the new unit system before the base class does.
		this.searchDistance.setSystem(index);
		super.setIndex(index);
	}

	@Override
	public synchronized MetComponent createComponent(Subbasin subbasin) {
		try {
			return new GageSeries(getCount(), subbasin, this.gageSet);
		} catch (Exception e) {
			// A failed construction is reported as error 21301 with the subbasin's name, and null
			// is returned.
			ErrorProcessor.notifyError(21301, new Object[] {subbasin.getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		return null;
	}

	@Override
	public synchronized MetComponent createCopy(MetComponent source, Subbasin subbasin) {
		try {
			return new GageSeries((GageSeries) source, subbasin, this.gageSet);
		} catch (Exception e) {
			ErrorProcessor.notifyError(21301, new Object[] {subbasin.getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		return null;
	}

	@Override
	public void setKey(String value) {
		// The key is ignored.
		return;
	}

	@Override
	public int sumCount(List subbasins) {
		// The gage set's value count is added to the base class count; no gage set adds zero.
		int count = this.gageSet == null ? 0 : this.gageSet.countValues();
		return count + super.sumCount(subbasins);
	}

	/**
	 * Gives the gages the project window, then computes each subbasin changed since the last
	 * compute, with gages beyond the search distance left out. The first failure is returned.
	 */
	@Override
	public int computeAmount(List subbasins, String fPart) {
		ProjectSettings2 project = getProject();
		HecTime now = project.getCurrentTime();
		// When the current time is defined and later than the last change of every subbasin,
		// nothing is computed.
		if (now.isDefined() && now.greaterThan(getLastChangeTime(subbasins))) {
			return 0;
		}
		// One HecTime carries first the project's start time, then its end time, to the gage set.
		HecTime time = new HecTime(project.getStartTime());
		this.gageSet.applyStartTime(time);
		time.set(project.getEndTime());
		this.gageSet.applyEndTime(time);

		// the gage distances (libHydro.Util) are in miles
		double distance = this.searchDistance.isDefined() ? this.searchDistance.getValueInSystem(1).value() : 0.0;
		// One reusable single-item list, so each subbasin's own last change time can be tested.
		List one = new ArrayList();
		for (Iterator iter = subbasins.iterator(); iter.hasNext();) {
			Subbasin subbasin = (Subbasin) iter.next();
			one.clear();
			one.add(subbasin);
			if (now.isDefined() && now.greaterThan(getLastChangeTime(one))) {
				continue;
			}
			GageSeries series = (GageSeries) subbasin.getPrecipitation();
			// An undefined search distance reaches the series as 0.0.
			series.setMaxDistance(distance);
			int result = series.computePrecip(this.factor, false);
			if (result != 0) {
				// The first non-zero result stops the loop and is returned; later subbasins are
				// not computed.
				return result;
			}
			Thread.yield();
		}
		// Reached only when every subbasin is computed or skipped.
		this.gageSet.resetGages();
		return 0;
	}

	@Override
	public synchronized int writeParameters(PrintWriter writer) {
		writer.println();
		writer.println("Precip Method Parameters: Inverse Distance");
		writeBaseParameters(writer);
		writer.println("     Use Indexing: " + (this.useIndexing ? "Yes" : "No"));
		// The search distance line is written only when the distance is defined.
		if (this.searchDistance.isDefined()) {
			writer.println("     Search Distance: " + this.searchDistance.format(2));
		}
		writer.println("End:");
		// The base class writes its own part after the "End:" line, and its result is returned.
		return super.writeParameters(writer);
	}
}
