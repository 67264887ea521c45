package hms.model.basin.sediment;

import hec.heclib.util.HecDouble;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Messages;
import hms.ParameterValue;
import hms.model.data.DataUtil;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Describes a particle size class for a sediment simulation
 */
public class HydraulicState {
	/**
	 * Plain copy of the geometric mean. It starts at the sentinel -3.4028234663852886E38 and
	 * changes only here in the full constructor or in recomputeMeanSize when both sizes are
	 * defined. meanSizeValue holds the same mean for validation, listeners and output.
	 */
	private double meanSize;
	private GrainType grainType;
    /**
     * Holds SedimentGradeListener entries. Code that changes or copies the list locks on the list
     * itself.
     */
    protected List listeners;
	private String label;
	private String typeName;
	private ParameterValue minimumSize;
	private ParameterValue maximumSize;
	private ParameterValue meanSizeValue;

	/**
	 * Constructor
	 * @param label Label of the grade
	 */
	protected HydraulicState(String label) {
		this.label = label;
		// "CustomName" makes getDisplayName show the label instead of looking up a message.
		typeName = "CustomName";
		minimumSize = new ParameterValue(Constants.SIZE_PARAMETER);
		maximumSize = new ParameterValue(Constants.SIZE_PARAMETER);
		meanSizeValue = new ParameterValue(Constants.SIZE_PARAMETER);
		grainType = GrainType.UNSPECIFIED;
		meanSize = -3.4028234663852886E38;
        listeners = new ArrayList();
	}

	/**
	 * Constructor
	 * @param label Label of the grade
	 * @param t Type name of the grade
	 * @param maxSize Maximum size
	 * @param minSize Minimum size
	 * @param grainType Grain type
	 */
	protected HydraulicState(String label, String t, double maxSize, double minSize, GrainType grainType) {
		this.label = label;
		typeName = t;
		this.grainType = grainType;
		minimumSize = new ParameterValue(Constants.SIZE_PARAMETER);
		maximumSize = new ParameterValue(Constants.SIZE_PARAMETER);
		meanSizeValue = new ParameterValue(Constants.SIZE_PARAMETER);
		// Must exist before the setters below, because they notify listeners and lock on this
		// list.
		listeners = new ArrayList();
		// Each setter recomputes the mean. After the maximum alone the mean value is cleared, and
		// the minimum call fills it in again.
		setMaximumSize(new HecDouble(maxSize));
		setMinimumSize(new HecDouble(minSize));
		// Geometric mean: sizes 0.0625 and 0.125 give sqrt(0.0078125) = 0.0884 at four digits.
		meanSize = Math.sqrt(minSize * maxSize);
		meanSizeValue.setValueWithPrecision(meanSize, 4);
	}

	/**
	 * Copy constructor
	 *
	 * @param grade Grade to copy
	 */
	protected HydraulicState(HydraulicState grade) {
		this.label = grade.label;
		this.typeName = grade.typeName;
		this.minimumSize = new ParameterValue(grade.minimumSize);
		this.maximumSize = new ParameterValue(grade.maximumSize);
		this.grainType = grade.grainType;
		this.meanSize = grade.meanSize;
		this.meanSizeValue = new ParameterValue(grade.meanSizeValue);
		// The copy starts with no listeners; the source keeps its own.
		this.listeners = new ArrayList();
	}

	/**
	 * Clears the listener list
	 */
	public void clearListeners() {
		// Listeners are detached from a snapshot because detach calls removeListener, which
		// changes this list during the loop. The lock is reentrant, so that nested removal on the
		// same thread does not block.
		if (listeners != null && listeners.size() > 0) {
   			synchronized (listeners) {
   				List theseListeners = new ArrayList(listeners);
   				Iterator iter = theseListeners.iterator();
   				while (iter.hasNext()) {
   					SedimentGradeListener listener = (SedimentGradeListener) iter.next();
  					listener.detach();
  				}
  				listeners.clear();
  				theseListeners = null;
   			}
		}
	}

	/**
	 * Validator
	 *
	 * @return Count of errors
	 */
	public int validate() {
		// Each size reports either the undefined error or the status error, never both. An
		// unspecified grain type also counts. The label is the only message argument.
		int errors = 0;
		Object[] args = new Object[1];
		args[0] = getLabel();

		// Validate minimum size
		if (!minimumSize.isDefined()) {
			ErrorProcessor.notifyError(43600, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		} else if (minimumSize.checkStatus() != 0) {
			ErrorProcessor.notifyError(43601, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		}

		// Validate maximum size
		if (!maximumSize.isDefined()) {
			ErrorProcessor.notifyError(43602, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		} else if (maximumSize.checkStatus() != 0) {
			ErrorProcessor.notifyError(43603, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		}

		// Validate mean size
		if (!meanSizeValue.isDefined()) {
			ErrorProcessor.notifyError(43604, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		} else if (meanSizeValue.checkStatus() != 0) {
			ErrorProcessor.notifyError(43605, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		}

		// Validate grain type
		if (grainType.equals(GrainType.UNSPECIFIED)) {
			ErrorProcessor.notifyError(43606, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		}
		
		return errors;
	}

	/**
	 * Accessor
	 * @return Label of the grade
	 */
	public final String getLabel() {
		return label;
	}

	/**
	 * Accessor
	 * @return Type name of the grade
	 */
	public final String getTypeName() {
		return typeName;
	}
	
	/**
	 * Accessor
	 * @return Name to display for the grade
	 */
	public String getDisplayName() {
		String label = null;
		// Case-insensitive. Any other type name is used as a message key.
		if (getTypeName().equalsIgnoreCase("CustomName")) {
			label =  getLabel();
		} else {
			label = Messages.getString(getTypeName());
		}
		return label;
	}

	/**
	 * Accessor
	 * @return Maximum size
	 */
	public final ParameterValue getMaximumSize() {
		return maximumSize;
	}

	/**
	 * Accessor
	 * @return Minimum size
	 */
	public final ParameterValue getMinimumSize() {
		return minimumSize;
	}

	/**
	 * Compute the mean size of this grade
	 *
	 */
	private final void recomputeMeanSize() {
		// When either size is undefined, the mean value is cleared but the double field keeps its
		// last number.
		if (minimumSize.isDefined() && maximumSize.isDefined()) {
			meanSize = Math.sqrt(minimumSize.getValue2() * maximumSize.getValue2());
			setMeanSize(new HecDouble(meanSize, 4));
		} else {
			setMeanSize(new HecDouble());
		}
	}

	/**
	 * Get the size for the specified percent passing
	 *
	 * @param percent Percent passing to find size for (0-100)
	 * @return Size in millimeters
	 */
	public double sizeAtPercent(double percent) {
       // Log-linear interpolation between the bounds. Percents under 0.001 or over 99.999 return
       // the bounds exactly. Bounds 1 and 100 at 50 percent give 10^1 = 10. Both bounds must be
       // positive for the logarithm.
       double size = 0.0;
       double dmin = this.getMinimumSize().getValue2();
       double dmax = this.getMaximumSize().getValue2();
       if (percent < 0.001) {
           size = dmin;
       } else if (percent > 99.999) {
           size = dmax;
       } else {
           double log10min = Math.log10(dmin);
           double log10max = Math.log10(dmax);
           size = Math.pow(10.0, log10min + (log10max - log10min) * percent / 100.0);
      }
      return size;
   }

	/**
	 * Accessor
	 * @return Mean size
	 */
	public final double getMeanSize() {
		return meanSize;
	}

	/**
	 * Accessor
	 * @return Grain type
	 */
	public final GrainType getGrainType() {
		return grainType;
	}

	/**
	 * Test for grain type
	 *
	 * @return true if the specified type
	 */
        public final boolean isClay() {
          return getGrainType().equals(GrainType.CLAY);
        }

	/**
	 * Test for grain type
	 *
	 * @return true if the specified type
	 */
        public final boolean isSilt() {
          return getGrainType().equals(GrainType.SILT);
        }

        /**
	 * Test for grain type
	 *
	 * @return true if the specified type
	 */
        public final boolean isSand() {
          return getGrainType().equals(GrainType.SAND);
        }

        /**
	 * Test for grain type
	 *
	 * @return true if the specified type
	 */
        public final boolean isFineGrained() {
          // Sand does not count as fine grained.
          return isSilt() || isClay();
        }

	/**
	 * Apply a new maximum size
	 *
	 * @param max Value to apply
	 * @return Error code
	 */
	public synchronized int setMaximumSize(hec.heclib.util.HecDouble max) {
		// An unchanged value returns 0 without recomputing or notifying.
		if (maximumSize.getValue().equals(max)) {
			return 0;
		}
		int status = 0;
		status = maximumSize.setHecValue(max);
		// Here mean-size listeners hear before maximum-size listeners. setMinimumSize notifies the
		// minimum first.
		recomputeMeanSize();
		notifyMaximumSize();
		return status;
	}

	/**
	 * Apply a new minimum size
	 *
	 * @param min Value to apply
	 * @return Error code
	 */
	public synchronized int setMinimumSize(hec.heclib.util.HecDouble min) {
		if (minimumSize.getValue().equals(min)) {
			return 0;
		}
		int status = 0;
		status = minimumSize.setHecValue(min);
		notifyMinimumSize();
		recomputeMeanSize();
		return status;
	}

	/**
	 * Apply a new Mean size
	 *
	 * @param min Value to apply
	 * @return Error code
	 */
	public synchronized int setMeanSize(HecDouble min) {
		// Only the ParameterValue changes; getMeanSize still returns the double field.
		if (meanSizeValue.getValue().equals(min)) {
			return 0;
		}
		int status = 0;
		status = meanSizeValue.setHecValue(min);
		notifyMeanSize();
		return status;
	}


	/**
	 * Apply new label
	 *
	 * @param label New label
	 */
	public synchronized void setLabel(String label) {
		// Equality is decided by the shared data comparator. An equal label sends no notice.
		if (DataUtil.getNameComparator().compare(label, this.label) == 0) {
			return;
		}
		this.label = label;
		notifyLabel();
	}

	/**
	 * Apply new grain type
	 *
	 * @param grainType New grain type
	 */
	public synchronized void setGrainType(GrainType grainType) {
		if (this.grainType.equals(grainType)) {
			return;
		}
		this.grainType = grainType;
		notifyGrainType();
	}

	/**
	 * Remove a grade listener from listening to me
	 *
	 * @param listener Listener to remove
	 */
	public void removeListener(SedimentGradeListener listener) {
           synchronized (listeners) {
		listeners.remove(listener);
           }
	}

	/**
	 * Notify any listeners that my mean size changed
	 *
	 */
	private void notifyMeanSize() {
   		// The list is copied under its lock and listeners are called outside it, so a listener may
   		// remove itself during the callback. Every listener in one round gets the same new
   		// ParameterValue. Entries that are not SedimentGradeListener are skipped.
   		List newListeners = null;
   		synchronized (listeners) {
   			newListeners = new ArrayList(listeners);
   		}
   		ParameterValue pv = new ParameterValue(meanSizeValue);
   		Iterator iter = newListeners.iterator();
		while (iter.hasNext()) {
			try {
				SedimentGradeListener listener = (SedimentGradeListener) iter.next();
				listener.onMeanSizeChanged(pv);
		    } catch (ClassCastException cce) {}
  		}
		newListeners = null;
	}

	/**
	 * Notify any listeners that my maximum size changed
	 *
	 */
	private void notifyMaximumSize() {
   		List newListeners = null;
   		synchronized (listeners) {
   			newListeners = new ArrayList(listeners);
   		}
   		ParameterValue pv = new ParameterValue(maximumSize);
   		Iterator iter = newListeners.iterator();
		while (iter.hasNext()) {
			try {
				SedimentGradeListener listener = (SedimentGradeListener) iter.next();
				listener.onMaximumSizeChanged(pv);
		    } catch (ClassCastException cce) {}
  		}
		newListeners = null;
	}

	/**
	 * Notify any listeners that my minimum size changed
	 */
	private void notifyMinimumSize() {
   		List newListeners = null;
   		synchronized (listeners) {
   			newListeners = new ArrayList(listeners);
   		}
   		ParameterValue pv = new ParameterValue(minimumSize);
   		Iterator iter = newListeners.iterator();
		while (iter.hasNext()) {
			try {
				SedimentGradeListener listener = (SedimentGradeListener) iter.next();
				listener.onMinimumSizeChanged(pv);
			} catch (ClassCastException cce) {}
   		}
		newListeners = null;
   	}

	/**
	 * Notify any listeners that my grade label changed
	 */
	private void notifyLabel() {
   		// Same snapshot pattern as notifyMeanSize, passing the current label.
   		List newListeners = null;
   		synchronized (listeners) {
   			newListeners = new ArrayList(listeners);
   		}
   		Iterator iter = newListeners.iterator();
		while (iter.hasNext()) {
			try {
				SedimentGradeListener listener = (SedimentGradeListener) iter.next();
				listener.onLabelChanged(label);
			} catch (ClassCastException cce) {}
   		}
		newListeners = null;
   	}

	/**
	 * Notify any listeners that my grain type changed
	 */
	private void notifyGrainType() {
   		List newListeners = null;
   		synchronized (listeners) {
   			newListeners = new ArrayList(listeners);
   		}
   		Iterator iter = newListeners.iterator();
		while (iter.hasNext()) {
			try {
				SedimentGradeListener listener = (SedimentGradeListener) iter.next();
				listener.onGrainTypeChanged(grainType);
			} catch (ClassCastException cce) {}
   		}
		newListeners = null;
   	}

	/**
	 * Write out this sediment grade
	 *
	 * @param out Output stream writer
	 */
	public synchronized void writeDescription(PrintWriter out) {
		out.println("     Sediment Grade: " + getLabel());
		out.println("     Grade Minimum Size: " + minimumSize.format(2));
		out.println("     Grade Maximum Size: " + maximumSize.format(2));
		out.println("     Mean Grain Size: " + meanSizeValue.format(2));
		out.println("     Grain Type: " + grainType);
		out.println("     End Sediment Grade: " + getLabel());
	}
	
	/**
	 * Load the properties of this object
	 * 
	 * @param properties List of property records
	 */
	public void loadProperties(List properties) {
		PropertyRecord rec;
		// One parser is reused for every size record.
		ParameterValue pv = new ParameterValue();
		pv.setParseMode(2);
		
		int count = properties.size();
		for (int i = 0; i < count; i++) {
			rec = (PropertyRecord) properties.get(i);
			// Records already used, such as those of an earlier grade, are skipped, and each
			// matched record is marked used. Reading stops at the first EndSedimentGrade, so
			// successive calls read successive grades from one list.
			if (rec.used) continue;
			if (rec.key.equalsIgnoreCase("SedimentGrade")) {
				rec.used = true;
				setLabel(rec.value);
			} else if (rec.key.equalsIgnoreCase("GradeMinimumSize")) {
				rec.used = true;
				pv.parseValue(rec.value);
				setMinimumSize(pv.getValue());
			} else if (rec.key.equalsIgnoreCase("GradeMaximumSize")) {
				rec.used = true;
				pv.parseValue(rec.value);
				setMaximumSize(pv.getValue());
			} else if (rec.key.equalsIgnoreCase("MeanGrainSize")) {
				rec.used = true;
				pv.parseValue(rec.value);
				setMeanSize(pv.getValue());
			} else if (rec.key.equalsIgnoreCase("GrainType")) {
				rec.used = true;
				setGrainType(GrainType.fromString(rec.value));
			} else if (rec.key.equalsIgnoreCase("EndSedimentGrade")) {
				rec.used = true;
				break;
			}
		}
	}
}
