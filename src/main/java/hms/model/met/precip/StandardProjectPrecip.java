package hms.model.met.precip;

import java.io.PrintWriter;
import java.util.Iterator;

/**
 * Standard project storm method. It holds the index precipitation, storm size and SWD flag read by
 * every subbasin component it creates.
 */
public class StandardProjectPrecip extends AbstractPrecip {

	/**
	 * The index precipitation parameter.
	 * 
	 * @see hms.Constants#MEAN_PRECIPITATION
	 */
	protected hms.ParameterValue indexParams;
	/**
	 * The storm size parameter.
	 * 
	 * @see hms.Constants#AREA
	 */
	protected hms.ParameterValue stormSizeParams;
	/**
	 * Flag to indicate whether the SWD distribution is used.
	 */
	protected boolean useSwd;

	/**
	 * The constructor for standard project parameters.
	 * 
	 * @param mets
	 *            The meteorology to associate with this object.
	 */
	public StandardProjectPrecip(hms.model.met.Meteorology mets) {
		super(mets);
		this.indexParams = new hms.ParameterValue(hms.Constants.MEAN_PRECIPITATION, this.getCount());
		this.stormSizeParams = new hms.ParameterValue(hms.Constants.AREA, this.getCount());
		this.useSwd = false;
	}

	/**
	 * The copy constructor for standard project parameters.
	 * 
	 * @param v_other
	 *            the object to copy from.
	 * @param v_mets
	 *            The meteorology to associate with this object.
	 */
	public StandardProjectPrecip(StandardProjectPrecip v_other, hms.model.met.Meteorology v_mets) {
		super(v_other, v_mets);
		this.indexParams = new hms.ParameterValue(v_other.indexParams);
		this.stormSizeParams = new hms.ParameterValue(v_other.stormSizeParams);
		this.useSwd = v_other.useSwd;
	}

	/**
	 * Sets the index precip parameter.
	 * 
	 * @param indexPrecip
	 *            - The Hec value to set.
	 * @return - Zero if successfully set.
	 */
	public synchronized int setIndexPrecip(hec.heclib.util.HecDouble indexPrecip) {
		// Equal values return 0 without notifying children.
		if (this.indexParams.getValue().equals(indexPrecip)) {
			return 0;
		}

		int retVal = this.indexParams.setHecValue(indexPrecip);
		// notify children.
		this.notifyIndex();
		return retVal;
	}

	/**
	 * Sets the index precip parameter.
	 * 
	 * @param precip
	 *            - The text to set in to the value
	 * @return - Zero if successfully set.
	 */
	public synchronized int setIndexPrecipText(String precip) {
		// Text equal to the current formatted value, ignoring case, is treated as unchanged and
		// not notified.
		if (this.indexParams.toString().compareToIgnoreCase(precip) == 0) {
			return 0;
		}

		int retVal;
		retVal = this.indexParams.parseValue(precip);
		// notify children.
		this.notifyIndex();
		return retVal;
	}

	/**
	 * Sets the storm size parameter.
	 * 
	 * @param precip
	 *            - The value to set as storm size.
	 * @return Zero if successfully set.
	 */
	public synchronized int setStormSize(hec.heclib.util.HecDouble precip) {
		// Equal values return 0 without notifying children.
		if (this.stormSizeParams.getValue().equals(precip)) {
			return 0;
		}

		int retVal = this.stormSizeParams.setHecValue(precip);
		// notify children.
		this.notifyStormSize();
		return retVal;
	}

	/**
	 * Sets the storm size parameter.
	 * 
	 * @param precip
	 *            - The text to set in to the storm size.
	 * @return Zero if successful.
	 */
	public synchronized int setStormSizeText(String precip) {
		// Case-insensitive match with the current text is treated as unchanged.
		if (this.stormSizeParams.toString().compareToIgnoreCase(precip) == 0) {
			return 0;
		}

		int retVal;
		retVal = this.stormSizeParams.parseValue(precip);
		// notify children.
		this.notifyStormSize();
		return retVal;
	}

	/**
	 * Sets whether the SWD distribution is used.
	 * 
	 * @param bool
	 *            -True if the SWD distribution is used.
	 */
	public synchronized void setUseSwd(boolean bool) {
		// Children are notified only on an actual change.
		if (this.useSwd == bool) {
			return;
		}

		this.useSwd = bool;
		this.notifySwdChange();
	}

	/**
	 * Sets the index of the parameters.
	 * 
	 * @param v_newIndex
	 *            - The new index value.
	 */
	public synchronized void setIndex(int v_newIndex) // doesn't notify
	{
		// Both parameters take the new index before the base.
		this.indexParams.setSystem(v_newIndex);
		this.stormSizeParams.setSystem(v_newIndex);
		super.setIndex(v_newIndex);
	}

	/**
	 * Gets the index precip parameter for this StandardProjectPrecip method.
	 * 
	 * @return A new hms.ParameterValue object.
	 * @see #setIndexPrecip
	 */
	public synchronized hms.ParameterValue getIndexParams() {
		return new hms.ParameterValue(this.indexParams);
	}

	/**
	 * Gets the storm size parameter for this StandardProjectPrecip method.
	 * 
	 * @return A new hms.ParameterValue object.
	 * @see #setStormSize
	 */
	public synchronized hms.ParameterValue getStormSizeParams() {
		return new hms.ParameterValue(this.stormSizeParams);
	}

	/**
	 * Checks if this StandardProject is using the SWD distribution.
	 * 
	 * @return True if the SWD distribution is used.
	 */
	public synchronized boolean isUseSwd() {
		return this.useSwd;
	}

	/**
	 * Gets the type of PrecipMethod for this StandardProjectPrecip method.
	 * 
	 * @return PrecipMethod.STANDARD_PROJECT.
	 */
	public PrecipMethod getMethod() {
		return hms.model.met.precip.PrecipMethod.STANDARD_PROJECT;
	}

	/**
	 * Creates a new MetComponent for this method.
	 * 
	 * @param v_parent
	 *            - the hms.model.met.Subbasin that is associated with this
	 *            method.
	 * @return The MetComponent object.
	 * @see MetComponent
	 */
	public synchronized MetComponent createComponent(hms.model.met.Subbasin v_parent) {
		// Any exception during construction is reported and null is returned, so callers must
		// handle a null component.
		try {
			return new StandardProjectStormPrecip(this.getCount(), v_parent, this);
		} catch (Exception v_ex) {
			Object[] msgOpts = new Object[1];
			msgOpts[0] = v_parent.getName();
			hms.ErrorProcessor.notifyError(20701, msgOpts, hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);
			return null;
		}
	}

	/**
	 * Creates a copy of MetComponent for this method.
	 * 
	 * @param v_other
	 *            - the StandardProjectStormPrecip object to copy.
	 * @param v_parent
	 *            - the hms.model.met.Subbasin that is associated with this
	 *            method.
	 * @return The MetComponent object.
	 * @see MetComponent
	 */
	public synchronized MetComponent createCopy(MetComponent v_other, hms.model.met.Subbasin v_parent) {
		try {
			// A component of another type fails the cast and is handled like any other exception,
			// returning null.
			return new StandardProjectStormPrecip((StandardProjectStormPrecip) v_other, v_parent, this);
		} catch (Exception v_ex) {
			Object[] msgOpts = new Object[1];
			msgOpts[0] = v_parent.getName();
			hms.ErrorProcessor.notifyError(20701, msgOpts, hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);
			return null;
		}
	}

	/**
	 * Adds any gages or other collectable items to the specified
	 * DataCollection.
	 * 
	 * @param v_collector
	 *            - the DataCollection to add references to.
	 */
	public void addDataReferences(hms.model.data.DataCollection v_collector) {
		return;
	}

	/**
	 * Checks that the simulation time window is at least 96 hours long
	 * before computing.
	 * 
	 * @param v_components
	 *            - A list of hms.model.met.precip.MetComponent objects.
	 * @param v_fPart
	 *            - passed on to the base computation.
	 * @return -1 if the time window is too short, else the base result.
	 * @see MetComponent
	 */
	public int computeAmount(java.util.List v_components, String v_fPart) {
		hms.model.project.ProjectSettings2 project = this.getProject();

		hec.heclib.util.HecTime hmsSimTimeWindowEndTime = new hec.heclib.util.HecTime(project.getEndTime());
		// The difference is divided by 60 and truncated. For example, 5759 gives 95 and is
		// rejected, while 5760 gives 96 and passes.
		hmsSimTimeWindowEndTime.subtract(project.getStartTime());
		int hmsSimTimeWindowInHours = hmsSimTimeWindowEndTime.value() / 60;
		if (hmsSimTimeWindowInHours < 96) {
			Object[] msgOpts = new Object[1];
			msgOpts[0] = Integer.toString(hmsSimTimeWindowInHours); 
			hms.ErrorProcessor.notifyError(20702, msgOpts, hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);
			return -1;
		} else {
			return super.computeAmount(v_components, v_fPart);
		}
	}

	/**
	 * Counts the parameter errors of this method and its components.
	 */
	public int sumCount(java.util.List v_components) {
		int count = 0;
		Object[] msgOpts = null;

		// Each parameter adds one error when it is unspecified or its status check fails. No
		// message options are passed.
		if (!this.indexParams.isDefined()) {
			hms.ErrorProcessor.notifyError(20703, msgOpts, hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);
			count++;
		} else {
			int errCode = this.indexParams.checkStatus();
			if ( errCode != 0) {
				hms.ErrorProcessor.notifyError(20704, msgOpts, hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);
				count++;
			}
		}

		if (!this.stormSizeParams.isDefined()) {
			hms.ErrorProcessor.notifyError(20705, msgOpts, hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);
			count++;
		} else {
			int errCode = this.stormSizeParams.checkStatus();
			if (errCode != 0) {
				hms.ErrorProcessor.notifyError(20706, msgOpts, hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);
				count++;
			}
		}

		return count + super.sumCount(v_components);
	}

	/**
	 * Writes this StandardProjectPrecip parameters to the specified
	 * PrintWriter.
	 * 
	 * @param v_writer
	 *            - The PrintWriter to write parameters to.
	 * @return The result of the base class writer.
	 */
	public synchronized int writeParameters(PrintWriter v_writer) {
		// This block, closed by "End:", is written before the base output.
		v_writer.println();
		v_writer.println("Precip Method Parameters: Standard Project Storm");
		writeBaseParameters(v_writer);
		v_writer.println("     Index Precipitation: " + this.indexParams.format(2));
		v_writer.println("     Storm Size: " + this.stormSizeParams.format(2));
		if (this.useSwd) {
			v_writer.println("     Use SWD Distribution: Yes");
		}
		v_writer.println("End:");
		return super.writeParameters(v_writer);
	}

	/**
	 * Does nothing for this method.
	 * 
	 * @param v_key
	 *            the key to use with the meteorology method.
	 */
	public void setKey(String v_key) {
		return;
	}

	private void notifyStormSize() {

		// Children are refreshed before iterating. Each receives the same copy, and children that
		// are not StandardProjectListener are skipped.
		this.refreshChildren();
		Iterator it = this.getChildren().iterator();
		hms.ParameterValue copy = new hms.ParameterValue(this.stormSizeParams);
		while (it.hasNext()) {
			try {
				((StandardProjectListener) it.next()).onStormSizeChanged(copy);
			} catch (ClassCastException v_ex) {
			}
		}
	}

	private void notifyIndex() {
		// Same refresh and copy pattern as notifyStormSize.
		this.refreshChildren();
		Iterator it = this.getChildren().iterator();
		hms.ParameterValue copy = new hms.ParameterValue(this.indexParams);
		while (it.hasNext()) {
			try {
				((StandardProjectListener) it.next()).onIndexChanged(copy);
			} catch (ClassCastException v_ex) {
			}
		}
	}

	private void notifySwdChange() {
		// Same refresh pattern. Non-listener children are skipped.
		this.refreshChildren();
		Iterator it = this.getChildren().iterator();
		while (it.hasNext()) {
			try {
				((StandardProjectListener) it.next()).onSwdChanged(this.useSwd);
			} catch (ClassCastException v_ex) {
			}
		}
	}

}
