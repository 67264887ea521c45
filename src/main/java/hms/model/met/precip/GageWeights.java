/*
 * Holds a gage's volume and temporal weights as ParameterValues and derives per-gage factors from
 * them. Changing either weight through a setter marks the object for validation and reporting
 * again, then notifies every registered GageWeightsListener with a ParameterValue built from the
 * new weight. validate reports negative weights or an undefined volume weight, then stays quiet
 * until the next change. Ordering and equality both rest on the gage's name, so compareTo, equals
 * and validate need the gage to be set.
 */
package hms.model.met.precip;

import hec.heclib.util.HecDouble;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.data.DataUtil;
import hms.model.data.SortableItem;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GageWeights implements Comparable {
	private ParameterValue volumeWeight;
	private ParameterValue temporalWeight;

	/**
	 * Set only by updateVolumeFactor and updateTemporalFactor; both constructors start them at
	 * zero, so a copy does not carry them over.
	 */
	private double volumeFactor;
	private double temporalFactor;

	/**
	 * Passed with the gage name as the second argument of validate's error messages; nothing else
	 * here reads it.
	 */
	private String gageName;
	private SortableItem gage;
	private boolean needsValidation;
	private boolean reportable;
	private List listeners;

	public GageWeights(SortableItem gage) {
		volumeWeight = new ParameterValue(Constants.GAGE_WEIGHT, gage.getIndex());
		temporalWeight = new ParameterValue(Constants.GAGE_WEIGHT, gage.getIndex());
		volumeFactor = 0.0;
		temporalFactor = 0.0;
		this.gage = gage;
		reportable = true;
		needsValidation = true;
		listeners = new ArrayList();
	}

	public GageWeights(GageWeights weights) {
		volumeWeight = new ParameterValue(weights.volumeWeight);
		temporalWeight = new ParameterValue(weights.temporalWeight);
		// Factors are not copied and the new object starts with no listeners; the gage reference
		// is shared with the source.
		volumeFactor = 0.0;
		temporalFactor = 0.0;
		gage = weights.gage;
		reportable = weights.reportable;
		needsValidation = weights.needsValidation;
		listeners = new ArrayList();
	}

	/**
	 * Clears the gage and detaches every listener. The loop runs over a copy because each
	 * listener's detach calls removeListener, which edits the list mid-iteration; the synchronized
	 * block is reentrant, so that call from the same thread does not block.
	 */
	protected void detach() {
		gage = null;
		if (listeners != null && listeners.size() > 0) {
			synchronized (listeners) {
				List listenersCopy = new ArrayList(listeners);
				for (Iterator iter = listenersCopy.iterator(); iter.hasNext();) {
					GageWeightsListener listener = (GageWeightsListener) iter
							.next();
					listener.detach();
				}
				listeners.clear();
			}
		}
	}

	// implements Comparable
	@Override
	public int compareTo(Object obj) throws ClassCastException {
		// Throws ClassCastException for a non-GageWeights argument; only the gage names are
		// compared, never the weights.
		GageWeights weights = (GageWeights) obj;
		String gName1 = getGage().getName();
		String gName2 = weights.getGage().getName();
		return DataUtil.getNameComparator().compare(gName1, gName2);
	}

	public synchronized int setVolumeWeight(HecDouble value) {
		// An equal value returns 0 with no notification, so listeners hear only real changes.
		// Otherwise the result of setHecValue is returned and listeners are notified whatever that
		// result is, while this object's lock is held.
		if (volumeWeight.getValue().equals(value)) {
			return 0;
		}
		int result = volumeWeight.setHecValue(value);
		// we have changed, notify
		notifyVolumeChanged();
		return result;
	}

	public synchronized int setVolumeWeightByName(String value) {
		// The current text is compared to the new text ignoring case; a match returns 0 without
		// parsing or notifying.
		if (volumeWeight.toString().compareToIgnoreCase(value) == 0) {
			return 0;
		}
		int result = volumeWeight.parseValue(value);
		notifyVolumeChanged();
		return result;
	}
	
	protected synchronized void updateVolumeFactor(double total) {
		// Scales the weight by the supplied total, e.g. a weight of 0.25 and a total of 40 give a
		// factor of 10.
		volumeFactor = volumeWeight.getValue().value() * total;
	}

	public synchronized int setTemporalWeight(HecDouble value) {
		if (temporalWeight.getValue().equals(value)) {
			return 0;
		}
		int result = temporalWeight.setHecValue(value);
		// we have changed, notify
		notifyTemporalChanged();
		return result;
	}

	public synchronized int setTemporalWeightByName(String value) {
		if (temporalWeight.toString().compareToIgnoreCase(value) == 0) {
			return 0;
		}
		int result = temporalWeight.parseValue(value);
		notifyTemporalChanged();
		return result;
	}

	protected synchronized void updateTemporalFactor(double total) {
		temporalFactor = temporalWeight.getValue().value() * total;
	}

	public void setGageName(String name) {
		gageName = name;
	}

	public void setReportable(boolean reportable) {
		this.reportable = reportable;
	}

	public void setNeedsValidation(boolean flag) {
		needsValidation = flag;
	}

	public synchronized void setDecimals(int decimals) {
		volumeWeight.setPrecision(decimals);
		temporalWeight.setPrecision(decimals);
	}
	
	// --- Accessors ---

	public synchronized double getTemporalFactor() {
		return temporalFactor;
	}

	public synchronized double getVolumeFactor() {
		return volumeFactor;
	}

	public synchronized ParameterValue getVolumeWeight() {
		return new ParameterValue(volumeWeight);
	}

	public synchronized ParameterValue getTemporalWeight() {
		return new ParameterValue(temporalWeight);
	}

	public SortableItem getGage() {
		return gage;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		try {
			GageWeights weights = (GageWeights) obj;
			if (!DataUtil.getNameComparator().equals(gage.getName(), weights.getGage().getName())) {
				return false;
			}
			if (!temporalWeight.equals(weights.getTemporalWeight())) {
				return false;
			}
			if (!volumeWeight.equals(weights.getVolumeWeight())) {
				return false;
			}

		} catch (ClassCastException cce) {
			return super.equals(obj);
		}
		return true;
	}

	// state listener methods

	public void addListener(GageWeightsListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public void removeListener(GageWeightsListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	// --- Utilities ---

	public int validate() {
		// Skips all checks until a weight change or setNeedsValidation(true) raises the flag
		// again.
		if (!needsValidation) {
			return 0;
		}
		int errors = 0;
		Object[] args = new Object[] { gage.getName(), gageName };
		if (volumeWeight.isDefined()) {
			if (volumeWeight.isLessThanNumber(0.0d)) {
				ErrorProcessor.notifyError(21250,
						args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++errors;
			}
		} else {
			// An undefined volume weight counts as an error; below, an undefined temporal weight
			// is accepted and only a negative one is reported.
			ErrorProcessor.notifyError(21251, args, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			++errors;
		}
		if (temporalWeight.isDefined()) {
			if (temporalWeight.isLessThanNumber(0.0d)) {
				ErrorProcessor.notifyError(21252, args, ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
				++errors;
			}
		}
		if (errors == 0) {
			// Only an error-free pass clears the flag, so a weight with errors is checked and
			// reported again on every call.
			needsValidation = false;
		}
		return errors;
	}

	public synchronized int printSummary(PrintWriter writer) {
		StringBuilder sb = new StringBuilder("     Gage: ");
		sb.append(gage.getName());
		writer.println(sb.toString());
		sb.setLength(0);
		if (volumeWeight.isDefined()) {
			sb.append("     Volume Weight: ").append(
					volumeWeight.format(2));
			writer.println(sb.toString());
			sb.setLength(0);
		}
		if (temporalWeight.isDefined()) {
			sb.append("     Temporal Distribution Weight: ").append(
					temporalWeight.format(2));
			writer.println(sb.toString());
		}
		reportable = false;
		return 0;
	}

	private void notifyTemporalChanged() {
		// Any change invalidates the previous validation and summary before listeners run. The
		// list is copied under its lock so listeners may add or remove themselves during the
		// callbacks without disturbing the loop.
		setNeedsValidation(true);
		setReportable(true);
		List listenersCopy;
		synchronized (listeners) {
			listenersCopy = new ArrayList(listeners);
		}
		ParameterValue val = new ParameterValue(temporalWeight);
		for (Iterator iter = listenersCopy.iterator(); iter.hasNext();) {
			GageWeightsListener listener = (GageWeightsListener) iter
					.next();
			listener.onTemporalChanged(val);
		}
	}

	private void notifyVolumeChanged() {
		setNeedsValidation(true);
		setReportable(true);
		List listenersCopy;
		synchronized (listeners) {
			listenersCopy = new ArrayList(listeners);
		}
		ParameterValue val = new ParameterValue(volumeWeight);
		for (Iterator iter = listenersCopy.iterator(); iter.hasNext();) {
			GageWeightsListener listener = (GageWeightsListener) iter
					.next();
			listener.onVolumeChanged(val);
		}
	}
}
