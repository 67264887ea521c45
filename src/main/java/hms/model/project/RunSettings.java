/*
 * Holds a run's options: the ratio type and parameters, two flow-ratio flags, the save state name,
 * description, time and at-end flag, and the start state name. Each setter returns early when the
 * value is unchanged. Otherwise it stores the value and notifies listeners, and every notification
 * sends onReset to all listeners before the specific callback. writeSummary prints the set options
 * as indented records, and listeners are held in a list that is copied under its lock before
 * callbacks run.
 */
package hms.model.project;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.DimensionType;
import hms.ParameterValue;
import hms.model.data.DataUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RunSettings {

	private RatioType ratioType = RatioType.NO_RATIO;
	private ParameterValue ratioParameters;
	private boolean useFlowRatioForSubbasins = false;
	private boolean useFlowRatioForSources = false;
	private String saveStateName = "";
	private String saveStateDescription = "";
	private HecTime saveStateTime;
	private boolean saveStateAtEndOfRun = false;
	private String startStateName = "";

	private List listeners = new ArrayList();

	public RunSettings() {
		ratioParameters = new ParameterValue(0.01, 100.0, 2, DimensionType.NON_DIMENSIONAL, "", "");
		saveStateTime = new HecTime();
		// The save time starts undefined, which hasSaveState and writeSummary read as "no save
		// time".
		saveStateTime.setUndefined();
	}

	/**
	 * The copy gets its own ParameterValue and HecTime objects, and its listener list starts empty
	 * because listeners are not carried over.
	 */
	public RunSettings(RunSettings that) {
		ratioType = that.getRatioType();
		ratioParameters = new ParameterValue(that.getRatioParameters());
		useFlowRatioForSubbasins = that.getUseFlowRatioForSubbasins();
		useFlowRatioForSources = that.getUseFlowRatioForSources();
		saveStateName = that.getSaveStateName();
		saveStateDescription = that.getSaveStateDescription();
		saveStateTime = new HecTime(that.getSaveStateTime());
		saveStateAtEndOfRun = that.getSaveStateAtEndOfRun();
		startStateName = that.getStartStateName();
	}
	
	public void addListener(RunSettingsListener l) {
		synchronized (listeners) {
			listeners.add(l);
		}
	}
	
	public void removeListener(RunSettingsListener l) {
		synchronized (listeners) {
			listeners.remove(l);
		}
	}

	public RatioType getRatioType() {
		return ratioType;
	}

	public ParameterValue getRatioParameters() {
		// A copy is returned, so a caller's edits neither change these settings nor reach
		// listeners; getSaveStateTime, by contrast, returns the live object.
		return new ParameterValue(ratioParameters);
	}

	public boolean getUseFlowRatioForSubbasins() {
		return useFlowRatioForSubbasins;
	}

	public boolean getUseFlowRatioForSources() {
		return useFlowRatioForSources;
	}

	public String getSaveStateName() {
		return saveStateName;
	}

	public String getSaveStateDescription() {
		return saveStateDescription;
	}

	public HecTime getSaveStateTime() {
		return saveStateTime;
	}

	public boolean getSaveStateAtEndOfRun() {
		return saveStateAtEndOfRun;
	}

	public String getStartStateName() {
		return startStateName;
	}

	public void setRatioType(RatioType rt) {
		if (ratioType != null && ratioType.equals(rt))
			return;
		ratioType = rt;
		notifyRatioTypeChanged(ratioType);
	}

	public void setRatioType(String rt) {
		// The string is parsed twice, once for the comparison and once for the value that is
		// stored and announced.
		if (ratioType != null && ratioType.equals(RatioType.parse(rt)))
			return;
		ratioType = RatioType.parse(rt);
		notifyRatioTypeChanged(ratioType);
	}

	public int setRatioParameters(String paramString) {
		int value;
		String prev;
		// The current parameters are compared as text through the name comparator. When they
		// match, 0 is returned with no notice. Otherwise the code from parseValue is returned, and
		// listeners are notified whatever that code is.
		if (ratioParameters != null && paramString != null) {
			prev = ratioParameters.toString();
			if (DataUtil.getNameComparator().equals(prev, paramString))
				return 0;
		}
		value = ratioParameters.parseValue(paramString);
		notifyRatioParametersChanged(ratioParameters);
		return value;
	}

	public int setRatioValue(HecDouble paramValue) {
		int value;
		if (ratioParameters != null) {
			HecDouble prev = ratioParameters.getValue();
			if (prev.equals(paramValue)) {
				return 0;
			}
		}
		value = ratioParameters.setHecValue(paramValue);
		notifyRatioParametersChanged(ratioParameters);
		return value;
	}

	public void setUseFlowRatioForSubbasins(boolean value) {
		if (useFlowRatioForSubbasins == value) {
			return;
		}
		useFlowRatioForSubbasins = value;
		notifyFlowRatioChanged(useFlowRatioForSubbasins, useFlowRatioForSources);
	}

	public void setUseFlowRatioForSources(boolean value) {
		if (useFlowRatioForSources == value) {
			return;
		}
		useFlowRatioForSources = value;
		notifyFlowRatioChanged(useFlowRatioForSubbasins, useFlowRatioForSources);
	}

	public void setSaveStateName(String name) {
		// When either name is null the comparison is skipped, so the value is always stored and
		// announced.
		if (saveStateName != null && name != null && DataUtil.getNameComparator().equals(saveStateName, name))
			return;
		saveStateName = name;
		notifySaveStateNameChanged(saveStateName);
	}

	public void setSaveStateDescription(String description) {
		if (saveStateDescription != null && description != null && DataUtil.getNameComparator().equals(saveStateDescription, description))
			return;
		saveStateDescription = description;
		notifySaveStateDescriptionChanged(saveStateDescription);
	}

	public void setSaveStateTime(HecTime datetime) {
		if (saveStateTime.equalTo(datetime))
			return;
		saveStateTime.set(datetime);
		notifySaveStateTimeChanged(saveStateTime);
	}

	public int setSaveStateDate(String date) {
		// Only the Julian day is compared, so a date on the current day returns 0 without a
		// notice; otherwise the code from setDate is returned.
		HecTime newDate = new HecTime(date);
		if (saveStateTime.julian() == newDate.julian())
			return 0;
		int code = saveStateTime.setDate(date);
		notifySaveStateTimeChanged(saveStateTime);
		return code;
	}

	public int setSaveStateTimeOfDay(String time) {
		// The new time of day is applied to a copy so that seconds since midnight can be compared;
		// an equal value returns 0 without a notice.
		HecTime newTime = new HecTime(saveStateTime);
		newTime.setTime(time);
		if (saveStateTime.secondsSinceMidnight() == newTime.secondsSinceMidnight())
			return 0;
		int code = saveStateTime.setTime(time);
		notifySaveStateTimeChanged(saveStateTime);
		return code;
	}

	public void setSaveStateAtEndOfRun(boolean value) {
		if (saveStateAtEndOfRun == value)
			return;
		saveStateAtEndOfRun = value;
		notifyAtEndOfRunChanged(saveStateAtEndOfRun);
	}

	public void setStartStateName(String name) {
		if ((startStateName != null) && (name != null) && (DataUtil.getNameComparator().equals(startStateName, name))) {
			return;
		} else {
			startStateName = name;
			notifyStartStateNameChanged(startStateName);
		}
	}

	/**
	 * Needs a non-empty name and either the at-end flag or a defined save time. For example, name
	 * "s1" with the flag off and the time undefined gives false.
	 */
	public boolean hasSaveState() {
		if (saveStateName == null || saveStateName.length() == 0)
			return false;
		if (saveStateAtEndOfRun)
			return true;
		if (saveStateTime.isDefined())
			return true;
		return false;
	}

	public boolean hasStartStateName() {
		if (startStateName == null || startStateName.length() < 1)
			return false;
		return true;
	}

	/**
	 * Ratio lines are written only when the ratio parameters are defined, and the flow flags only
	 * for FLOW_RATIO. The at-end flag takes precedence, so the save date and time are written only
	 * when the flag is off.
	 */
	public void writeSummary(PrintWriter out) {
		if (ratioParameters.isDefined()) {
			out.println("     Ratio Type: " +  ratioType.toString());
			out.println("     Ratio: " + ratioParameters.format(2));
			if (ratioType.equals(RatioType.FLOW_RATIO)) {
				out.println("     Use Flow Ratio for Subbasins: " + 
					(getUseFlowRatioForSubbasins() ? "Yes" : "No"));
				out.println("     Use Flow Ratio for Sources: " + 
					(getUseFlowRatioForSources() ? "Yes" : "No"));
			}
		}
		if (saveStateName != null && saveStateName.length() > 0)
			out.println("     Save State Name: " + saveStateName);
		if (saveStateDescription != null && saveStateDescription.length() > 0)
			out.println("     Save State Description: " + saveStateDescription);
		if (saveStateAtEndOfRun) {
			out.println("     Save State At End of Run: Yes");
		}
		else if (saveStateTime.isDefined()) {
			out.println("     Save State Date: " + saveStateTime.date());
			out.println("     Save State Time: " + saveStateTime.time());
		}
		if (startStateName != null && startStateName.length() > 0) {
			out.println("     Start State Name: " + startStateName);
		}
	}


	/**
	 * Callbacks run on this copy outside the lock, so a listener may detach itself during a
	 * notification.
	 */
	private List copyListeners() {
		List ret;
		synchronized(listeners) {
			ret = new ArrayList(listeners);
		}
		return ret;
	}
	
	private void notifyReset() {
		for(Iterator it = copyListeners().iterator(); it.hasNext();) {
			((RunSettingsListener)it.next()).onReset();
		}	
	}

	/**
	 * For every change, each listener first receives onReset from all listeners' loop, then a
	 * second pass delivers the specific change.
	 */
	private void notifyRatioTypeChanged(RatioType rt) {
		notifyReset();
		for(Iterator it = copyListeners().iterator(); it.hasNext();) {
			((RunSettingsListener)it.next()).onRatioTypeChanged(rt);
		}
	}

	private void notifyRatioParametersChanged(ParameterValue vp) {
		notifyReset();
		for(Iterator it = copyListeners().iterator(); it.hasNext();) {
			((RunSettingsListener)it.next()).onRatioParametersChanged(vp);
		}
	}

	private void notifyFlowRatioChanged(boolean useFlowForSubbasins, boolean useFlowForSources) {
		notifyReset();
		for(Iterator it = copyListeners().iterator(); it.hasNext();) {
			((RunSettingsListener)it.next()).onFlowRatioChanged(useFlowForSubbasins, useFlowForSources);
		}
	}

	private void notifyAtEndOfRunChanged(boolean value) {
		notifyReset();
		for(Iterator it = copyListeners().iterator(); it.hasNext();) {
			((RunSettingsListener)it.next()).onSaveStateAtEndOfRunChanged(value);
		}
	}

	private void notifySaveStateTimeChanged(HecTime datetime) {
		notifyReset();
		for(Iterator it = copyListeners().iterator(); it.hasNext();) {
			((RunSettingsListener)it.next()).onSaveStateTimeChanged(datetime);
		}
	}

	private void notifySaveStateDescriptionChanged(String description) {
		notifyReset();
		for(Iterator it = copyListeners().iterator(); it.hasNext();) {
			((RunSettingsListener)it.next()).onSaveStateDescriptionChanged(description);
		}
	}

	private void notifySaveStateNameChanged(String name) {
		notifyReset();
		for(Iterator it = copyListeners().iterator(); it.hasNext();) {
			((RunSettingsListener)it.next()).onSaveStateNameChanged(name);
		}
	}

	private void notifyStartStateNameChanged(String name) {
		notifyReset();
		for(Iterator it = copyListeners().iterator(); it.hasNext();) {
			((RunSettingsListener)it.next()).onStartStateNameChanged(name);
		}
	}

}
