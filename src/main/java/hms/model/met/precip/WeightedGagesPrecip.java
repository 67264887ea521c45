/*
 * Weighted-gages precipitation method: it owns a GageSet shared with each WeightedGagesMethod it
 * creates and listens to that set for gage changes. Three flags shape the computation; turning
 * indexing or depth override off clears the matching gage values, and each change of those two is
 * pushed to child listeners. refresh turns flags on from data already present, and computeAmount
 * runs each subbasin's weighted computation inside the project's time window, skipping subbasins
 * that the stored current time shows to be up to date.
 */
package hms.model.met.precip;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.GageSet;
import hms.model.data.RecordingMode;
import hms.model.data.SortableItem;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.Meteorology;
import hms.model.met.Subbasin;
import hms.model.project.ProjectSettings2;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WeightedGagesPrecip extends AbstractPrecip {

	protected boolean useHec1Scheme;
	protected boolean allowDepthOverride;
	protected boolean useIndexing;
	private GageSet gageSet;
	private WeightedGagesDataListener listener;

	public WeightedGagesPrecip(Meteorology controller, GageSet gageSet) {
		super(controller);
		this.gageSet = gageSet;
		// The project's precipitation gages are the recording gages the subbasins choose from;
		// the gage set adds those made later itself.
		for (Object gage : DataManager.getTimeSeriesGageManager().getGages(TimeSeriesGageType.PRECIP_GAGE)) {
			gageSet.addGage(((TimeSeriesGage) gage).getGageName(), RecordingMode.RECORDING);
		}
		// Created after seeding, so the gages added above raise no events in this listener.
		listener = new WeightedGagesDataListener(this, this, this.gageSet);
		useHec1Scheme = true;
		useIndexing = false;
		allowDepthOverride = false;
	}

	public WeightedGagesPrecip(WeightedGagesPrecip other,
			GageSet gageSet, Meteorology newOwner) {
		super(other, newOwner);
		// The copy takes the gage set it is given and does not seed it from the project gages; the
		// flags are copied from other.
		this.gageSet = gageSet;
		listener = new WeightedGagesDataListener(this, this, this.gageSet);
		useHec1Scheme = other.useHec1Scheme;
		useIndexing = other.useIndexing;
		allowDepthOverride = other.allowDepthOverride;
	}

	@Override
	public void dispose() {
		super.dispose();
		// The null check skips detaching when the listener is already gone; the listener is
		// detached before the gage set reference is dropped.
		if (listener != null) {
			listener.detach();
			listener = null;
		}
		gageSet = null;
	}

	// --- Mutators ---

	public synchronized void setHec1Scheme(boolean flag) {
		useHec1Scheme = flag;
	}

	public synchronized void setUseIndexing(boolean flag) {
		// An unchanged value returns early, so children are notified only on an actual toggle.
		if (useIndexing == flag) {
			return;
		}
		useIndexing = flag;
		// if we're toggling off, make sure all the gages are clear
		if (!useIndexing) {
			// Each gage index and each secondary item's subbasin index is set to a new default
			// HecDouble; every secondary item is cast to WeightedGagesMethod.
			List gages = gageSet.getGages();
			HecDouble val = new HecDouble();
			for (int i = 0; i < gages.size(); ++i) {
				SortableItem gage = (SortableItem)gages.get(i);
				gage.setGageIndex(val);
			}
			
			List methods = getSecondaryItems();
			int last = methods.size();
			for (int i = 0; i < last; ++i) {
				WeightedGagesMethod method = 
					(WeightedGagesMethod)methods.get(i);
				method.setSubbasinIndex(val);
			}
		}
		// Runs for both directions of the toggle, after any clearing.
		notifyIndexing();
	}

	public synchronized void setAllowDepthOverride(boolean flag) {
		if (allowDepthOverride == flag) {
			return;
		}
		allowDepthOverride = flag;
		// when the override is turned off, clear the gage totals
		if (!allowDepthOverride) {
			// Only gage total precipitation is cleared here; subbasin components are left alone,
			// unlike in setUseIndexing.
			List gages = gageSet.getGages();
			HecDouble val = new HecDouble();
			for (int i = 0; i < gages.size(); ++i) {
				SortableItem gage = (SortableItem)gages.get(i);
				gage.setTotalPrecip(val);
			}
		}
		notifyDepthOverride();
	}

	// --- Accessors ---

	public synchronized boolean isHec1Scheme() {
		return useHec1Scheme;
	}

	public synchronized boolean isUseIndexing() {
		return useIndexing;
	}

	public synchronized boolean isAllowDepthOverride() {
		return allowDepthOverride;
	}

	// --- /Accessors ---

	@Override
	public PrecipMethod getMethod() {
		return PrecipMethod.WEIGHTED_GAGES;
	}

	@Override
	public synchronized MetComponent createComponent(Subbasin owner) {
		try {
			return new WeightedGagesMethod(getCount(), owner, this,
					gageSet);
		} catch (Exception exc) {
			// Any exception while building the component is reported with error 21301 and the
			// subbasin name, and null is returned, so callers must handle a null component.
			Object[] args = new Object[] { owner.getName() };
			ErrorProcessor.notifyError(21301, args,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		return null;
	}

	@Override
	public synchronized MetComponent createCopy(MetComponent copy,
			Subbasin owner) {
		try {
			return new WeightedGagesMethod(
					(WeightedGagesMethod) copy, owner, this,
					gageSet);
		} catch (Exception exc) {
			Object[] args = new Object[] { owner.getName() };
			ErrorProcessor.notifyError(21301, args,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		return null;
	}

	@Override
	public void applyDataSet(DataCollection collection) {}

	@Override
	public void refresh() {
		// refresh only ever sets flags to true; a flag already on stays on even when no gage or
		// component supplies the matching data.
		List gages = gageSet.getGages();
		for (int i = 0; i < gages.size(); ++i) {
			SortableItem gage = (SortableItem)gages.get(i);
			if (gage.getGageIndexSeries().isDefined()) {
				useIndexing = true;
				break;
			}
		}
		// a subbasin index set on any component also turns indexing on
		List assocMethods = getMeteorology().getComponentList();
		for (int i = 0; i < assocMethods.size(); ++i) {
			// Every component in the meteorology's list is cast to WeightedGagesMethod.
			WeightedGagesMethod method = (WeightedGagesMethod) assocMethods
					.get(i);
			if (method.copySubbasin().isDefined()) {
				useIndexing = true;
				break;
			}
		}
		gages = gageSet.getGages();
		for (int i = 0; i < gages.size(); ++i) {
			SortableItem gage = (SortableItem)gages.get(i);
			if (gage.getTotalPrecipSeries().isDefined()) {
				allowDepthOverride = true;
				break;
			}
		}
	}

	@Override
	public int sumCount(List subbasinList) {
		int count = 0;
		count += gageSet.countValues();
		return count + super.sumCount(subbasinList);
	}

	@Override
	public int computeAmount(List subbasins, String fPart) {
		ProjectSettings2 project = getProject();
		HecTime interval = project.getCurrentTime();
		// nothing to compute when the stored time is later than the subbasins' last change
		if (interval.isDefined() && interval.greaterThan(getLastChangeTime(subbasins))) {
			return 0;
		}
		// The gage set receives the project start and then the end through one reused HecTime,
		// applied in that order.
		HecTime time = new HecTime(project.getStartTime());
		gageSet.applyStartTime(time);
		time.set(project.getEndTime());
		gageSet.applyEndTime(time);
		List subList = new ArrayList();
		for (Iterator iter = subbasins.iterator(); iter.hasNext();) {
			Subbasin subbasin = (Subbasin) iter.next();
			// A one-element list lets the same last-change test skip individual subbasins that
			// have not changed since the current time.
			subList.clear();
			subList.add(subbasin);
			if (interval.isDefined() && interval.greaterThan(getLastChangeTime(subList))) {
				continue;
			}
			WeightedGagesMethod element = (WeightedGagesMethod) subbasin
					.getPrecipitation();
			// The first nonzero result is returned at once, before resetGages runs, so the gage
			// set keeps its state from this run.
			int result = element.computeWeightedPrecip(factor, getMeteorology().isMissingDataToDefault());
			if (result != 0) {
				return result;
			}
			// Yields between subbasins, offering the scheduler a chance to run other threads
			// during a long loop.
			Thread.yield();
		}
		gageSet.resetGages();
		return 0;
	}

	@Override
	public synchronized int writeParameters(PrintWriter writer) {
		writer.println();
		writer.println("Precip Method Parameters: Weighted Gages");
		writeCommonParameters(writer);
		if (useHec1Scheme) {
			writer.println("     Use HEC1 Weighting Scheme: Yes");
		} else {
			writer.println("     Use HEC1 Weighting Scheme: No");
		}
		if (useIndexing) {
			writer.println("     Use Indexing: Yes");
		} else {
			writer.println("     Use Indexing: No");
		}
		if (allowDepthOverride) {
			writer.println("     Allow Depth Override: Yes");
		} else {
			writer.println("     Allow Depth Override: No");
		}
		writer.println("End:");
		// The block above ends with "End:"; the superclass output follows it and its return value
		// is returned.
		return super.writeParameters(writer);
	}

	@Override
	public void setKey(String key) {
	}

	// notifiers
	private void notifyDepthOverride() {
		// Children are refreshed first so getItems reflects the current set; items that are not
		// WeightedGagesListener instances are skipped.
		refreshChildren();
		for (Iterator iter = getItems().iterator(); iter.hasNext();) {
			try {
				WeightedGagesListener listener = (WeightedGagesListener)iter.next();
				listener.setAllowDepthOverride(allowDepthOverride);
			} catch (ClassCastException cce) {
				continue;
			}
		}
	}

	private void notifyIndexing() {
		refreshChildren();
		for (Iterator iter = getItems().iterator(); iter.hasNext();) {
			try {
				WeightedGagesListener listener = (WeightedGagesListener)iter.next();
				listener.setUseIndexing(useIndexing);
			} catch (ClassCastException cce) {
				continue;
			}
		}
	}

}
