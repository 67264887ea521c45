/*
 * Precipitation method in which each subbasin's SpecifiedAveragePrecip component works out a depth
 * from a shared gage set. computeAmount first applies the run's start and end times to the gage
 * set, then has each subbasin still inside its data compute its specified depth scaled by the
 * factor. It stops at the first nonzero status and resets the gages only after a full pass. A flag
 * controls whether components may override the depth. Turning the flag off resets every
 * component's total, and any change is passed to the override children.
 */
package hms.model.met.precip;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataCollection;
import hms.model.data.GageSet;
import hms.model.met.Meteorology;
import hms.model.met.Subbasin;
import hms.model.project.ProjectSettings2;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SpecifiedAverage extends AbstractPrecip {

	/**
	 * Gage set shared by every component this method creates; dispose clears it.
	 */
	private GageSet dataStore;
	/**
	 * Copied by the copy constructor. When it is turned off, component totals are reset.
	 */
	protected boolean allowDepthOverride;

	public SpecifiedAverage(Meteorology met, GageSet gages) {
		super(met);
		dataStore = gages;
		allowDepthOverride = false;
	}

	public SpecifiedAverage(SpecifiedAverage source, Meteorology met, GageSet gages) {
		super(source, met);
		dataStore = gages;
		allowDepthOverride = source.allowDepthOverride;
	}
	
	@Override
	public void dispose() {
		dataStore = null;
		super.dispose();
	}

	@Override
	public PrecipMethod getMethod() {
		return PrecipMethod.SPECIFIED_AVERAGE;
	}

	public synchronized boolean isAllowDepthOverride() {
		return allowDepthOverride;
	}

	/**
	 * Returns early when the value is unchanged, so children are notified only on a real change.
	 */
	public synchronized void setAllowDepthOverride(boolean value) {
		if (allowDepthOverride == value)
			return;

		allowDepthOverride = value;
		if (!allowDepthOverride) {
			// A fresh default HecDouble given to every component as its total.
			HecDouble zero = new HecDouble();
			List items = getSecondaryItems();
			for (Iterator i = items.iterator(); i.hasNext();) {
				// Every secondary item must be a SpecifiedAveragePrecip, or the cast fails.
				SpecifiedAveragePrecip item = (SpecifiedAveragePrecip) i.next();
				item.setTotal(zero);
			}
		}

		// Runs after turning the flag either on or off.
		updateChildren();
	}

	@Override
	public synchronized MetComponent createComponent(Subbasin subbasin) {
		try {
			SpecifiedAveragePrecip result = new SpecifiedAveragePrecip(getCount(), subbasin, getDataStore());
			result.setDataSource(data);
			return result;
		} catch (Exception e) {
			Object[] args = new Object[1];
			args[0] = subbasin.getName();
			ErrorProcessor.notifyError(20601, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}

		return null;
	}

	@Override
	public synchronized MetComponent createCopy(MetComponent source, Subbasin subbasin) {
		try {
			SpecifiedAveragePrecip result;
			result = new SpecifiedAveragePrecip((SpecifiedAveragePrecip) source, subbasin, getDataStore());
			result.setDataSource(data);

			return result;
		} catch (Exception e) {
			Object[] args = new Object[1];
			args[0] = subbasin.getName();
			ErrorProcessor.notifyError(20601, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}

		return null;
	}

	/**
	 * Overridden so that components do not collect data here, unlike in the base class.
	 */
	@Override
	public void applyDataSet(final DataCollection dc) {
		// DO NOTHING
	}

	@Override
	public void setKey(String value) {
		// DO NOTHING
	}

	@Override
	public int computeAmount(List items, String fPart) {
		ProjectSettings2 settings = getProject();
		HecTime now = settings.getCurrentTime();
		if (now.isDefined() && now.greaterThan(getLastDataTime(items))) {
			return 0;
		}

		// Time window
		HecTime start = settings.getStartTime();
		// The window is set before the loop so that every component reads the gages over the run's
		// start and end times.
		dataStore.applyStartTime(start);
		HecTime end = settings.getEndTime();
		dataStore.applyEndTime(end);

		int compute = 0;
		List temp = new ArrayList();
		for (final Iterator i = items.iterator(); i.hasNext();) {
			Subbasin sb = (Subbasin) i.next();
			temp.clear();
			temp.add(sb);

			if (now.isDefined() && now.greaterThan(getLastDataTime(temp))) {
				continue;
			}

			SpecifiedAveragePrecip adapter = (SpecifiedAveragePrecip) sb.getPrecipitation();
			// false is passed with the factor for every subbasin.
			compute = adapter.computeSpecifiedDepth(factor, false);
			if (compute != 0) {
				// This early return skips resetGages below.
				return compute;
			}

			Thread.yield();
		}

		// Reached only when no subbasin returned a nonzero status.
		dataStore.resetGages();

		return 0;
	}

	@Override
	public synchronized int writeParameters(PrintWriter writer) {
		writer.println();
		writer.println("Precip Method Parameters: Specified Average");
		writeBaseParameters(writer);
		if (allowDepthOverride) {
			writer.println("     Allow Depth Override: Yes");
		} else {
			writer.println("     Allow Depth Override: No");
		}
	
		writer.println("End:");
		return super.writeParameters(writer);
	}

	private GageSet getDataStore() {
		return dataStore;
	}

	/**
	 * Refreshes all children, then passes the current flag to each SpecifiedAverageOverride; other
	 * updaters are skipped.
	 */
	private void updateChildren() {
		refreshChildren();
		for (Iterator i = getUpdaters().iterator(); i.hasNext();) {
			try {
				SpecifiedAverageOverride item = (SpecifiedAverageOverride) i.next();
				item.setOverride(allowDepthOverride);
			} catch (ClassCastException cce) {}
		}
	}

	/** The same as getLastChangeTime. */
	public HecTime getLastDataTime(List p0) {
		return getLastChangeTime(p0);
	}
}
