package hms.model.met.precip;

import hec.heclib.util.HecDouble;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataCollection;
import hms.model.data.DataType;
import hms.model.data.PairedDataReference;
import hms.model.data.TimeSeriesGageType;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Class representing a weighted gages schema for computing precipitation on a subbasin.
 */
public class WeightedGagesMethod extends MetComponent {

	/** The container for this method */
	private WeightedGagesPrecip weighting;

	/**
	 * Gage set the weighted gages are resolved against. When it is null, no gage can be added and
	 * no gage set listener is attached.
	 */
	private hms.model.data.GageSet subbasinData;

	/** Index of the subbasin in the precipitation */
	private hms.ParameterValue subbasinIndex;

	/** Weighted Gages for this method */
	private Vector gages;

	/** Listeners on the individual Weighted Gages */
	private Vector gageListeners;

	/** Listener on the gage set */
	private GageSetListener gageSetListener;

	/**
	 * Set from false to true in finish when the computation returns a negative code, then cleared.
	 * Null when no caller is waiting on the result.
	 */
	protected AtomicBoolean completed;

	/**
	 * Construct a new weighted gages method
	 * 
	 * @param index
	 *            Index passed to the base component
	 */
	public WeightedGagesMethod(final int index, final hms.model.met.Subbasin subbasin, 
			final WeightedGagesPrecip weighting, final hms.model.data.GageSet subbasinData)
	{
		super(index, subbasin);
		this.weighting = weighting;
		this.subbasinData = subbasinData;
		this.subbasinIndex = new hms.ParameterValue(hms.Constants.SUBBASIN_INDEX, this.getUnitSystem());
		this.gageSetListener = null;
		this.gageListeners = new Vector();
		this.gages = new Vector();
		// The gage set listener exists only when there is a gage set. dispose detaches it.
		if (this.subbasinData != null) {
			this.gageSetListener = new GageSetListener(this, this.subbasinData, this);
		}
	}

	/**
	 * Construct a new weighted gages method
	 * 
	 * @param method
	 *            The method to copy
	 */
	public WeightedGagesMethod(final WeightedGagesMethod method, final hms.model.met.Subbasin subbasin, 
							   final WeightedGagesPrecip weighting, final hms.model.data.GageSet subbasinData)
	{
		super(method, subbasin);
		this.weighting = weighting;
		this.subbasinData = subbasinData;
		this.subbasinIndex = new hms.ParameterValue(method.subbasinIndex);
		this.gageSetListener = null;
		this.setEnabled(false);
		Enumeration gageEnumeration = method.getGages().elements();
		this.gages = new Vector();
		this.gageListeners = new Vector();
		while (gageEnumeration.hasMoreElements()) {
			final GageWeights gage = (GageWeights) gageEnumeration.nextElement();
			// Gages are looked up again by name in the new gage set. A gage missing there is
			// reported by getOrAddGage and skipped. Both weights are carried over in their string
			// form.
			final GageWeights newGage = this.getOrAddGage(gage.getGage().getName());
			if (newGage != null) {
				newGage.setVolumeWeightByName(gage.getVolumeWeight().toString());
				newGage.setTemporalWeightByName(gage.getTemporalWeight().toString());
			}
		}
		this.setEnabled(true);
		if (this.subbasinData != null) {
			// The listener is attached only after all gages have been copied.
			this.gageSetListener = new GageSetListener(this, this.subbasinData, this);
		}
	}

	/**
	 * Force clean up of references to other objects.
	 */
	@Override
	public void dispose()
	{
		// dispose each gage directly rather than calling removeGage for each

		int count = this.gages.size();
		// Going through removeGage here would send one removal notification per gage.
		for (int i=0; i<count; i++) {
			((GageWeights) this.gages.get(i)).detach();
		}

		this.gages.clear();
		// After dispose the gage vector is null, so no method that enumerates it may run again.
		this.gages = null;

		if (gageSetListener != null) {
			this.gageSetListener.detach();
			this.gageSetListener = null;
		}

		super.dispose();
	}

	/**
	 * Get the type of method
	 * 
	 * @return Type of method
	 */
	@Override
	public PrecipMethod getMethodType()
	{
		return PrecipMethod.WEIGHTED_GAGES;
	}

	/**
	 * Set the subbasin index of this method
	 * 
	 * @param index
	 *            New subbasin index
	 * @return 0 if unchanged, otherwise the result of the update
	 */
	public synchronized int setSubbasinIndex(final HecDouble index)
	{
		// An equal value returns 0 without notifying anyone. Only a real change reaches
		// notifyIndexChanged.
		if (this.subbasinIndex.getValue().equals(index)) {
			return 0;
		}

		final int returnValue = this.subbasinIndex.setHecValue(index);
		this.notifyIndexChanged();
		return returnValue;
	}

	/**
	 * Set the subbasin index of this method
	 * 
	 * @param index
	 *            New subbasin index
	 * @return 0 if unchanged, otherwise the result of the update
	 */
	public synchronized int setSubbasinName(final String index)
	{
		// The text is compared ignoring case, so "Abc" against "abc" counts as unchanged and
		// returns 0.
		if (this.subbasinIndex.toString().compareToIgnoreCase(index) == 0) {
			return 0;
		}

		final int returnValue = this.subbasinIndex.parseValue(index);
		this.notifyIndexChanged();
		return returnValue;
	}

	/**
	 * Get or add a Weighted Gage to this Weighted Gages method. Gages are
	 * identified by their gage names.
	 * 
	 * @param gageName
	 *            Name for this Weighted Gage location
	 * @return Reference to gage weights
	 */
	public synchronized GageWeights getOrAddGage(final String gageName)
	{
		// Without a gage set nothing can be resolved. The error is reported and null is returned,
		// so callers must handle null.
		if (this.subbasinData == null) {
			ErrorProcessor.notifyError(21350,
									   null,
									   ErrorLevel.ERROR,
									   ErrorDestination.DISPLAYLIST);
			return null;
		}
		Enumeration enumeration = this.gages.elements();
		while (enumeration.hasMoreElements()) {
			final GageWeights gageWeight = (GageWeights) enumeration.nextElement();
			// Names are matched with the data collator, not String.equals.
			if (hms.model.data.DataUtil.getNameComparator().equals(gageWeight.getGage().getName(), gageName)) {
				return gageWeight;
			}
		}

		// For a name not yet held, the gage is looked up in the gage set. An unknown name is
		// reported and gives null.
		hms.model.data.SortableItem gage = this.subbasinData.getGage(gageName);
		if (gage == null) {
			final Object[] args = new Object[1];
			args[0] = gageName;
			ErrorProcessor.notifyError(21351,
									   args,
									   ErrorLevel.ERROR,
									   ErrorDestination.DISPLAYLIST);
			return null;
		}
		final GageWeights gageWeight = new GageWeights(gage);
		// The new entry is tagged with this method's name, not with the gage name.
		gageWeight.setGageName(getName());
		this.gages.add(gageWeight);
		// Each held gage has exactly one listener forwarding its weight edits. removeGage detaches
		// it.
		this.gageListeners.add(new WeightedGageListener(this, this, gageWeight));
		this.notifyGageChanged(gageWeight, true);
		return gageWeight;
	}

	/**
	 * Add a copy of a pre-existing Weighted Gage to this Weighted Gages method.
	 * If an equal gage is already present, that gage is returned instead.
	 * 
	 * @param gageWeight
	 *            Weighted Gage to add
	 * @return The gage held by this method
	 */
	public synchronized GageWeights addGage(final GageWeights gageWeight)
	{
		if (this.subbasinData == null) {
			ErrorProcessor.notifyError(21350,
									   null,
									   ErrorLevel.ERROR,
									   ErrorDestination.DISPLAYLIST);
			return null;
		}
		Enumeration enumeration = this.gages.elements();
		while (enumeration.hasMoreElements()) {
			final GageWeights newGageWeight = (GageWeights) enumeration.nextElement();
			// Here a match is decided by GageWeights.equals, not by name as in getOrAddGage.
			if (newGageWeight.equals(gageWeight)) {
				return newGageWeight;
			}
		}
		// A new GageWeights built from the argument is stored and returned, never the argument
		// itself.
		final GageWeights newGage = new GageWeights(gageWeight);
		newGage.setGageName(this.getName());
		
		this.gages.add(newGage);
		this.gageListeners.add(new WeightedGageListener(this, this, newGage));
		this.notifyGageChanged(newGage, true);
		return newGage;
	}

	/**
	 * Remove the referenced Weighted Gage from this Weighted Gages method
	 * 
	 * @param gageName
	 *            Name of the Weighted Gage to remove
	 * @return 0 if found, -1 otherwise
	 */
	public synchronized int removeGage(final String gageName)
	{
		Enumeration enumeration = this.gages.elements();
		while (enumeration.hasMoreElements()) {
			final GageWeights gage = (GageWeights) enumeration.nextElement();
			if (hms.model.data.DataUtil.getNameComparator().equals(gage.getGage().getName(), gageName)) {
				// The method returns right after this removal, so the enumeration is not advanced
				// past the change.
				this.gages.removeElement(gage);
				// Only the first listener bound to this gage is removed and detached.
				for (int i=0; i<this.gageListeners.size(); i++) {
					final WeightedGageListener listener = 
						(WeightedGageListener) this.gageListeners.elementAt(i);
					if (listener.gageWeights.equals(gage)) {
						gageListeners.remove(listener);
						listener.detach();
						break;
					}
				}
				// Observers are told after both the gage and its listener are gone.
				this.notifyGageChanged(gage, false);
				return 0;
			}
		}
		// When no gage matches, -1 is returned and nothing is notified.
		return -1;
	}

	/**
	 * Check to see if this Weighted Gages method references the given gage
	 * 
	 * @param gageName
	 *            Name of the gage
	 * @return True if the method has it, false otherwise
	 */
	public synchronized boolean hasGage(final String gageName)
	{
		boolean gageFound = false;
		Enumeration enumeration = this.gages.elements();
		while (enumeration.hasMoreElements()) {
			final GageWeights gage = (GageWeights) enumeration.nextElement();
			if (hms.model.data.DataUtil.getNameComparator().equals(gage.getGage().getName(), gageName)) {
				gageFound = true;
				break;
			}
		}
		return gageFound;
	}

	/**
	 * Set the index used for computations
	 * @param index Index used for internal computations for all Weighted Gages
	 */
	@Override
	public synchronized void setIndex(final int index)
	{
		// The index and every gage get the decimals before the base class stores the index.
		this.subbasinIndex.setPrecision(index);
		Enumeration enumeration = this.gages.elements();
		while (enumeration.hasMoreElements()) {
			final GageWeights gage = (GageWeights) enumeration.nextElement();
			gage.setDecimals(index);
		}

		super.setIndex(index);
	}

	/**
	 * Creates a copy of the subbasin index of this Precip method
	 * 
	 * @return Copy of the subbasin index
	 */
	public synchronized hms.ParameterValue copySubbasin()
	{
		return new hms.ParameterValue(this.subbasinIndex);
	}

	/**
	 * Get the GageWeight associated with the provided name
	 * 
	 * @param gageName
	 *            Name of the gage to look for
	 * @return The GageWeights with the given name
	 */
	public synchronized GageWeights findGage(final String gageName)
	{
		final Enumeration enumeration = this.gages.elements();
		while (enumeration.hasMoreElements()) {
			final GageWeights gage = (GageWeights) enumeration.nextElement();
			if (hms.model.data.DataUtil.getNameComparator().equals(gageName, gage.getGage().getName())) {
				return gage;
			}
		}
		return null;
	}

	/**
	 * Get the vector of Weighted Gages this Weighted Gages method has.
	 * 
	 * @return Vector of Weighted Gages
	 */
	public synchronized Vector getGages()
	{
		// Returns the field itself, not a copy. Changes made through it bypass the listeners and
		// notifications.
		return this.gages;
	}

	/**
	 * Gets the type of this method.
	 * 
	 * @return Method type.
	 */
	@Override
	public hms.model.met.MetComponentType getComponentType()
	{
		return hms.model.met.MetComponentType.weightedGagesPrecipitation;
	}

	/**
	 * Validate this Weighted Gages
	 * 
	 * @return Number of problems
	 */
	@Override
	public int getDefaultPriority()
	{
		// Counts validation problems. An invalid subbasin index only warns and is not counted.
		int problems = 0;

		if (this.subbasinIndex.isDefined() && this.subbasinIndex.checkStatus() != 0) {
			final Object[] args = new Object[1];
			args[0] = this.getName();
			ErrorProcessor.notifyError(21352,
									   args,
									   ErrorLevel.WARNING,
									   ErrorDestination.DISPLAYLIST);
		}

		// At least one gage must carry a temporal weight. Otherwise one problem is added.
		boolean enabled = false;
		Enumeration enumeration = this.gages.elements();
		while (enumeration.hasMoreElements()) {
			final GageWeights gage = (GageWeights) enumeration.nextElement();
			problems += gage.validate();
			if (gage.getTemporalWeight().isDefined()) {
				enabled = true;
			}
		}

		if (!enabled) {
			final Object[] args = new Object[1];
			args[0] = this.getName();
			ErrorProcessor.notifyError(21355,
									   args,
									   ErrorLevel.ERROR,
									   ErrorDestination.DISPLAYLIST);
			++problems;
		}

		return problems;
	}

	/**
	 * Compute a value for this method
	 * 
	 * @param factor
	 *            Not used
	 * @return -1
	 */
	@Override
	public int computeValue(final double factor)
	{
		// Always -1. The real computation is computeWeightedPrecip.
		return -1;
	}

	/**
	 * Compute the weighted precip
	 * 
	 * @param factor
	 *            Amount to increase total precip by (0 to infinity)
	 * @param useCache
	 *            True if cache should be used
	 * @return negative if there was a problem, 0 otherwise
	 */
	public int computeWeightedPrecip(final double factor, final boolean useCache)
	{
		final int seriesSize = this.getIncrementalSeries().size();
		final double[] values = new double[seriesSize];
		double totalDepthValue;

		// Weights are normalized first so the volume factors and the temporal factors each sum to
		// 1. A failure returns -2 before any value is computed.
		int norm = this.normalizeWeights();
		if (norm != 0) {
			return -2;
		}

		// Index scaling is used only if the subbasin index and every gage's index series are
		// valid. The first gage failing this turns scaling off for all gages and raises a warning.
		boolean indexCopy = false;
		if (this.subbasinIndex.isDefined() && this.subbasinIndex.checkStatus() == 0) {
			indexCopy = true;
		}
		Vector gages = this.gages;
		int i;
		for (i = 0; i < gages.size(); ++i) {
			final GageWeights gageW = (GageWeights) gages.get(i);
			final hms.model.data.SortableItem g = gageW.getGage();

			if (!indexCopy) {
				continue;
			}
			if (!g.getGageIndexSeries().isDefined()) {
				indexCopy = false;
				final Object[] args = new Object[2];
				args[0] = g.getName();
				args[1] = this.getName();
				ErrorProcessor.notifyError(21357,
										   args,
										   ErrorLevel.WARNING,
										   ErrorDestination.DISPLAYLIST);
				break;
			} else {
				if (g.getGageIndexSeries().checkStatus() == 0) {
					continue;
				}
				indexCopy = false;
				final Object[] args = new Object[2];
				args[0] = g.getName();
				args[1] = getName();
				ErrorProcessor.notifyError(21358,
										   args,
										   ErrorLevel.WARNING,
										   ErrorDestination.DISPLAYLIST);
				break;
			}
		}

		totalDepthValue = 0.0;
		boolean noProblem = true;
		for (i = 0; i < gages.size(); ++i) {
			final GageWeights gageW = (GageWeights) gages.get(i);
			// Gages whose volume factor equals the sentinel value, or lies outside (0, 1], add no
			// depth.
			if (gageW.getVolumeFactor() == -3.4028234663852886E38 || 
					gageW.getVolumeFactor() <= 0.0 || 
					gageW.getVolumeFactor() > 1.0)
			{
				continue;
			}
			final hms.model.data.SortableItem gage = gageW.getGage();
			double value = 0.0;
			// Recording gages give their precip total and total-storm gages give their current
			// total. Any other gage type adds 0.
			if (gage.getGageType().equals(hms.model.data.RecordingMode.RECORDING)) {
				value = gage.getPrecipTotal(useCache);
				if (value == -3.4028234663852886E38) {
					final Object[] args = new Object[1];
					args[0] = gage.getName();
					ErrorProcessor.notifyError(21353,
											   args,
											   ErrorLevel.ERROR,
											   ErrorDestination.DISPLAYLIST);
					noProblem = false;
					break;
				}
			} 
			else if (gage.getGageType().equals(hms.model.data.RecordingMode.TOTAL_STORM)) {
				if (!gage.getTotalPrecipSeries().isDefined()) {
					final Object[] args2 = new Object[1];
					args2[0] = gage.getName();
					ErrorProcessor.notifyError(21356,
											   args2,
											   ErrorLevel.ERROR,
											   ErrorDestination.DISPLAYLIST);
					noProblem = false;
					break;
				}
				value = gage.getTotalPrecipSeries().getSiValue().value();
			}
			double indexFactor = 1.0;
			if (indexCopy) {
				// Example: subbasin index 40 and gage index 50 scale the gage depth by 0.8.
				indexFactor = this.subbasinIndex.getValue2() / gage.getGageIndexSeries().getValue2();
			}
			// Example: factor 0.5, value 2.0 and indexFactor 0.8 add 0.8 to the total depth.
			totalDepthValue += gageW.getVolumeFactor() * value * indexFactor;
		}
		// Any gage failure returns -1 before the incremental series is touched.
		if (!noProblem) {
			return -1;
		}

		for (i = 0; i < seriesSize; ++i) {
			values[i] = 0.0;
		}

		double totalTimeSeriesValue = 0.0;
		double scaleFactor = 1.0;
		gages = this.gages;

		for (int j = 0; j < gages.size(); ++j) {
			final GageWeights gageW = (GageWeights) gages.get(j);
			// Only gages with a positive temporal factor shape the pattern, and they must be
			// regular time series.
			if (gageW.getTemporalFactor() == -3.4028234663852886E38) {
				continue;
			}
			final hms.model.data.SortableItem g = gageW.getGage();
			if (gageW.getTemporalFactor() > 0.0) {
				if (g.getDataType().equals(DataType.REGULAR_TIME_SERIES)) {
					final double totalGageT = g.getTotalValue(useCache);
					if (totalGageT == -3.4028234663852886E38) {
						final Object[] args3 = new Object[1];
						args3[0] = g.getName();
						ErrorProcessor.notifyError(21353,
												   args3,
												   ErrorLevel.ERROR,
												   ErrorDestination.DISPLAYLIST);
						return -2;
					}
					// A gage with a zero total adds no pattern, which also avoids a division by
					// zero below.
					if (totalGageT > 0.0) {
						final double[] gageValues = g.getValues(useCache);
						int gageSize;
						if (gageValues != null) {
							gageSize = gageValues.length - 1;
						} else {
							gageSize = 0;
						}
						// A gage longer than the incremental series is cut off. A shorter one
						// leaves the trailing values at 0.
						if (gageSize > seriesSize) {
							gageSize = seriesSize;
						}
						// Missing values are an error only without the cache. With the cache they
						// are skipped in the loops below.
						if (hasMissing(gageValues) && !useCache) {
							final Object[] args4 = new Object[1];
							args4[0] = g.getName();
							ErrorProcessor.notifyError(21353,
													   args4,
													   ErrorLevel.ERROR,
													   ErrorDestination.DISPLAYLIST);
							return -2;
						}
						// Hec1 scheme: patterns are summed unscaled and the sum is scaled to the
						// total depth once afterwards. Otherwise each gage is scaled by its own
						// total.
						if (this.weighting.isHec1Scheme()) {
							for (i = 0; i < gageSize; ++i) {
								// values[i] takes gage element i + 1, so gage element 0 is never
								// used.
								if (gageValues[i + 1] != -3.4028234663852886E38) {
									values[i] += gageValues[i + 1] * 
												 gageW.getTemporalFactor();
								}
							}
							totalTimeSeriesValue += totalGageT * 
													gageW.getTemporalFactor();
						}
						else {
							// Example: total depth 3.0 and gage total 2.0 give this gage's pattern
							// a scale of 1.5.
							scaleFactor = totalDepthValue / totalGageT;
							for (i = 0; i < gageSize; ++i) {
								if (gageValues[i + 1] != -3.4028234663852886E38) {
									values[i] += gageValues[i + 1] * scaleFactor * 
												 gageW.getTemporalFactor();
								}
							}
						}
					}
				} 
				else {
					final Object[] args3 = new Object[1];
					args3[0] = g.getName();
					ErrorProcessor.notifyError(21354,
											   args3,
											   ErrorLevel.ERROR,
											   ErrorDestination.DISPLAYLIST);
					return -1;
				}
			}
		}

		// Example: total depth 3.0 over a weighted pattern total of 6.0 halves every value. A
		// pattern total of zero or less gives all zeros.
		if (this.weighting.isHec1Scheme()) {
			scaleFactor = 0.0;
			if (totalTimeSeriesValue > 0.0) {
				scaleFactor = totalDepthValue / totalTimeSeriesValue;
			}
			for (i = 0; i < seriesSize; ++i) {
				values[i] *= scaleFactor;
			}
		}

		// factor scales the final series after all weighting.
		if (factor != 1.0) {
			for (i = 0; i < seriesSize; ++i) {
				values[i] *= factor;
			}
		}

		// The series is set before the base computation runs on it. Only a negative base result is
		// passed on.
		this.getIncrementalSeries().setValues(values);
		final int basic = super.runComputation();

		if (basic < 0) {
			return basic;
		}
		return 0;
	}

	/**
	 * Collect this Weighted Gages' dependencies. For each recording gage a
	 * PairedDataReference is created and added to the collection.
	 * 
	 * @param collection
	 *            Collection of Paired Data References.
	 */
	@Override
	public void collectData(final DataCollection collection)
	{
		super.collectData(collection);
		for (Enumeration e = this.gages.elements(); e.hasMoreElements();) {
			final GageWeights gageW = (GageWeights) e.nextElement();
			// Only recording gages register a paired data reference. Total-storm gages are read
			// from their own total series.
			if (gageW.getGage().getGageType().equals(hms.model.data.RecordingMode.RECORDING)) {

				final PairedDataReference precipReference = new PairedDataReference(collection, gageW
						.getGage().getName(), TimeSeriesGageType.PRECIP_GAGE);
				collection.add(precipReference);
			}
		}
	}

	@Override
	public synchronized int writeLastModified(final PrintWriter writer)
	{
		final int basic = super.writeLastModified(writer);
		if (basic != 0) {
			return basic;
		}

		// The index line is written only when a value is set, formatted with 2 decimals.
		if (this.subbasinIndex.isDefined()) {
            StringBuilder builder = new StringBuilder();
            builder.append("     Subbasin Index: ");
            builder.append(this.subbasinIndex.format(2));
            writer.println(builder.toString());
        }
		Enumeration enumeration = this.gages.elements();

		while (enumeration.hasMoreElements()) {
			final GageWeights Weighted = (GageWeights) enumeration.nextElement();
			Weighted.printSummary(writer);
		}

		return 0;
	}

	/**
	 * Pass a request to check to see if the new gage has any name clashes. The
	 * new gage can be either new or the result of a name change.
	 * 
	 * @param oldGageName
	 *            Name of the gage being renamed (null if new gage)
	 * @param newGageName
	 *            New (desired) name of the gage
	 * @param gageType
	 *            Type of gage being renamed (total depth, time series, etc.)
	 * @return 0 if no renames were done, 1 if renames were done, -1 if a
	 *         problem occurred
	 */
	@Override
	public int checkGage(final String oldGageName, final String newGageName,
			final TimeSeriesGageType gageType)
	{
		final int baseChanges = super.checkGage(oldGageName, newGageName, gageType);
		int changes = baseChanges;

		if (gageType.equals(TimeSeriesGageType.PRECIP_GAGE)) {
			// Look for the Weighted Gage
			final GageWeights oldGage = findGage(oldGageName);
			if (oldGage != null) {
				// A rename adds the new name, copies both weights from the old entry and only then
				// removes the old one.
				final GageWeights newGage = this.getOrAddGage(newGageName);
				newGage.setTemporalWeightByName(oldGage.getTemporalWeight().toString());
				newGage.setVolumeWeightByName(oldGage.getVolumeWeight().toString());
				this.removeGage(oldGageName);
				// Each rename adds one change to the base class count.
				++changes;
			}
		}

		return changes;
	}

	/**
	 * Pass a request to check to see if the gage's type has changed and if so
	 * whether or not the changed affects this method. Weighted Gages methods
	 * check to see if they have a Weighted Gage with the gage name and, if
	 * found, remove it.
	 * 
	 * @param gageName
	 *            Name of the gage
	 * @param gageType
	 *            Type of gage
	 * @return 0 if no renames were done, 1 if renames were done, -1 if a
	 *         problem occurred
	 */
	@Override
	public int checkGageType(final String gageName, final TimeSeriesGageType gageType)
	{
		final int baseChanges = super.checkGageType(gageName, gageType);
		int changes = baseChanges;

		if (gageType.equals(TimeSeriesGageType.PRECIP_GAGE)) {
			// Look for the gage among the Weighted Gages
			final GageWeights oldGage = findGage(gageName);
			// When the notice concerns a precip gage held here, its weights are removed entirely.
			if (oldGage != null) {
				this.removeGage(gageName);
				++changes;
			}
		}

		return changes;
	}

	/**
	 * Normalize the weights in this Weighted Gages method. Find the sums of the
	 * factors constants and set the factors to the multiplicative inverse of
	 * the sum. For example, if the sum of the factors is 0.3 set the factors to
	 * 3.3 (1/0.3) and all totals will be changed to 1.
	 * 
	 * @return 0 if successful, -1 otherwise
	 */
	private int normalizeWeights()
	{
		// Only weights with a value are summed. Example: volume weights 1 and 3 sum to 4, so each
		// volume factor is updated with 0.25. A sum of zero or less reports an error and returns
		// -1.
		double sumVolWeight = 0.0;
		double sumTemporalWeight = 0.0;
		Enumeration en = this.gages.elements();
		while (en.hasMoreElements()) {
			final GageWeights gage = (GageWeights) en.nextElement();
			if (gage.getVolumeWeight().isDefined()) {
				sumVolWeight += gage.getVolumeWeight().getValue().value();
			}
			if (gage.getTemporalWeight().isDefined()) {
				sumTemporalWeight += gage.getTemporalWeight().getValue().value();
			}
		}

		if (sumVolWeight != 1.0) {
			if (sumVolWeight <= 0.0) {
				final Object[] args5 = new Object[1];
				args5[0] = this.getName();
				ErrorProcessor.notifyError(21359,
										   args5,
										   ErrorLevel.ERROR,
										   ErrorDestination.DISPLAYLIST);
				return -1;
			}
			sumVolWeight = 1.0 / sumVolWeight;
			en = this.gages.elements();
			while (en.hasMoreElements()) {
				final GageWeights gage = (GageWeights) en.nextElement();
				if (gage.getVolumeWeight().isDefined()) {
					gage.updateVolumeFactor(sumVolWeight);
				}
			}
		} else {
			en = this.gages.elements();
			while (en.hasMoreElements()) {
				final GageWeights gage = (GageWeights) en.nextElement();
				if (gage.getVolumeWeight().isDefined()) {
					gage.updateVolumeFactor(1.0);
				}
			}
		}

		// Temporal weights are reached only after the volume weights succeed. They follow the same
		// rule.
		if (sumTemporalWeight != 1.0) {
			if (sumTemporalWeight <= 0.0) {
				final Object[] args5 = new Object[1];
				args5[0] = this.getName();
				ErrorProcessor.notifyError(21355,
										   args5,
										   ErrorLevel.ERROR,
										   ErrorDestination.DISPLAYLIST);
				return -1;
			}
			sumTemporalWeight = 1.0 / sumTemporalWeight;
			en = this.gages.elements();
			while (en.hasMoreElements()) {
				final GageWeights gage = (GageWeights) en.nextElement();
				if (gage.getTemporalWeight().isDefined()) {
					gage.updateTemporalFactor(sumTemporalWeight);
				}
			}
			return 0;
		}
		en = this.gages.elements();
		while (en.hasMoreElements()) {
			final GageWeights gage = (GageWeights) en.nextElement();
			if (gage.getTemporalWeight().isDefined()) {
				gage.updateTemporalFactor(1.0);
			}
		}
		return 0;
	}

	/**
	 * Status 0 defers to the base finish. Status 1 computes here, flags a negative result in
	 * completed and releases the latch. Any other status gives -1.
	 */
	@Override
	public Integer finish()
	{
		// Check to see that there isn't a problem
		if (this.status == 0) {
			return super.finish();
		} else if (this.status == 1) {
			final int retCode = this.runComputation();
			if (this.completed != null) {
				if (retCode < 0) {
					this.completed.compareAndSet(false, true);
				}
				// completed and the latch are cleared after use, so a repeated finish signals
				// nothing.
				this.completed = null;
			}
			if (this.doneLatch != null) {
				this.doneLatch.countDown();
				this.doneLatch = null;
			}
			return new Integer(retCode);
		}

		return new Integer(-1);
	}

	/**
	 * Notify desired listeners of an index change.
	 * <p>
	 * Notify only those listeners that are derived from
	 * <code>WeightedGagesObserver</code>, silently ignore others. Use a copy
	 * of the parameter value held by this instance so that the value doesn't
	 * change before all listeners have been notified.
	 */
	protected void notifyIndexChanged()
	{
		// Generic listeners are notified first, then the observers.
		this.notifyListeners();

		List localCopy;
		// Listeners are copied under their lock, so observers run without holding it.
		synchronized (this.listeners) {
			localCopy = new ArrayList(this.listeners);
		}

		final hms.ParameterValue index = new hms.ParameterValue(this.subbasinIndex);
		final Iterator listener = localCopy.iterator();
		while (listener.hasNext()) {
			try {
				((WeightedGagesObserver) listener.next()).onIndexChanged(index);
			} catch (final ClassCastException e) {
				// A ClassCastException thrown inside an observer's handler is swallowed the same
				// way.
				continue;
			}
		}
	}

	/**
	 * Notify listeners of this method observer that a Weighted Gage has been
	 * added or removed.
	 * <p>
	 * Notify only those listeners that are derived from
	 * <code>WeightedGagesObserver</code>, silently ignore others.
	 * 
	 * @param weighted
	 *            Weighted Gage that changed
	 * @param added
	 *            True if the gage was added, false if removed.
	 */
	protected void notifyGageChanged(final GageWeights weighted, final boolean added)
	{
		this.notifyListeners();

		List localCopy;
		synchronized (this.listeners) {
			localCopy = new ArrayList(this.listeners);
		}

		final Iterator listener = localCopy.iterator();
		while (listener.hasNext()) {
			try {
				((WeightedGagesObserver) listener.next()).onGageChanged(weighted, added);
			} catch (final ClassCastException e) {
				continue;
			}
		}
	}

	/**
	 * Notify listeners of this method observer that attributes of an attached
	 * gage changed. Notify only those listeners that are derived from
	 * <code>WeightedGagesObserver</code>, silently ignore others.
	 * 
	 * @param weighted
	 *            Weighted gage in which values changed
	 */
	protected void notifyGageAdded(final GageWeights weighted)
	{
		// WeightedGageListener calls this when a held gage's temporal or volume weight changes,
		// not when a gage is added.
		this.notifyListeners();

		List localCopy;
		synchronized (this.listeners) {
			localCopy = new ArrayList(this.listeners);
		}

		final Iterator listener = localCopy.iterator();
		while (listener.hasNext()) {
			try {
				((WeightedGagesObserver) listener.next()).onGageAdded(weighted);
			} catch (final ClassCastException e) {
				continue;
			}
		}
	}
}
