/*
 * Base for flow methods: it holds the owning component, an optional flow ratio parameter, an
 * externally set multiplier and a listener list. Subclasses supply getFlow, computeFlowSeries and
 * reset, and combine the ratio and multiplier with their own values. The listener list is guarded
 * by its own lock, and notifications walk a copy of it. dispose releases every listener and drops
 * the component, after which getComponent returns null.
 */
package hms.model.basin.sedimentmethod;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.basin.SourceComponent;
import hms.model.basin.SourceFlowMethod;
import hms.model.data.DataCollection;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGageType;
import hms.model.project.ProjectSettings2;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements base functionality for flow methods.
 */
public abstract class FlowMethod {
	private SourceComponent basin;
	private ParameterValue flowRatioValue;
	/**
	 * Holds the sentinel from the constructors until setFactor is called, and subclasses skip the
	 * multiplier while it holds that value.
	 */
	private double flowRatioFactor;
	/**
	 * Holds FlowListenerBase objects; lock on the list itself when adding, removing or copying.
	 */
	protected List listeners;

	public FlowMethod(SourceComponent basin) {
		this.basin = basin;
		int interval = this.basin.getIndex();
		flowRatioValue = new ParameterValue(Constants.FLOW_RATIO, interval);
		flowRatioFactor = -3.4028234663852886E38;
		listeners = new ArrayList<FlowListenerBase>();
	}
	public FlowMethod(FlowMethod method, SourceComponent basin) {
		this.basin = basin;
		// A copy takes the flow ratio but starts with a fresh listener list and the unset
		// multiplier.
		flowRatioValue = new ParameterValue(method.flowRatioValue);
		flowRatioFactor = -3.4028234663852886E38;
		listeners = new ArrayList<FlowListenerBase>();
	}
	public void addListener(FlowListenerBase listener) {
		synchronized(listeners) {
			listeners.add(listener);
		}
	}
	public void removeListener(FlowListenerBase listener) {
		synchronized(listeners) {
			listeners.remove(listener);
		}
	}
	public void dispose() {
		// Each listener is released and the list is cleared under its lock. The component
		// reference is nulled afterwards, so nothing that calls getComponent may run after
		// dispose.
		if(listeners != null && listeners.size() > 0) {
			synchronized(listeners) {
				List list = new ArrayList(listeners);
				Iterator it = list.iterator();
				while(it.hasNext()) {
					((FlowListenerBase)it.next()).release();
				}
				listeners.clear();
				list = null;
			}
		}
		basin = null;
	}
	public SourceFlowMethod getMethod() { return SourceFlowMethod.UNSPECIFIED; }
	protected SourceComponent getComponent() { return basin; }
	protected ProjectSettings2 getProjectSettings() { return getComponent().getProjectSettings(); }

	/* Return zero for valid model data */
	public int validate() {
		int returnCode = 0;
		// The ratio is optional and counts as an error only when it is defined and its status
		// check fails.
		if(flowRatioValue.isDefined() &&
				(flowRatioValue.checkStatus() != 0)) {
			Object[] args = new Object[1];
			args[0] = getComponent().getName();
			ErrorProcessor.notifyError(
				42171,
				args,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			returnCode++;
		}
		return returnCode;
	}
	public void setInterval(int unitSystem) {}
	public abstract void reset();
	public abstract double getFlow(HecTime time);
	public abstract int computeFlowSeries();

	public void readProperties(List records) {
		ParameterValue value = new ParameterValue();
		value.setPrecision(2);
		int numRecords = records.size();
		for(int recNum = 0; recNum < numRecords; recNum++) {
			PropertyRecord rec = (PropertyRecord)records.get(recNum);
			if(rec.used)
				continue;
			else if(rec.key.equalsIgnoreCase("FlowRatio")) {
				rec.used = true;
				// Reading a FlowRatio record also enables the flow ratio on the component's owner.
				getComponent().getOwner().setEnableFlowRatio(true);
				value.parseValue(rec.value);
				setFlowRatio(value.getValue());
			}
			else if(rec.key.equalsIgnoreCase("EndFlowMethod")) {
				// Returns without marking EndFlowMethod used, which leaves it for any later reader
				// of the same list.
				return;
			}
		}
	}
	public synchronized void writeProperties(PrintWriter writer) {
		writer.println("     Flow Method: " + getMethod());
		if(flowRatioValue.isDefined())
			writer.println("     Flow Ratio: " + flowRatioValue.format(2));
	}

	public synchronized ParameterValue getFlowRatio() {
		return new ParameterValue(flowRatioValue);
	}
	public synchronized int setFlowRatio(String value) {
		// Text equal to the current value, ignoring case, returns 0 without notifying.
		if(flowRatioValue.toString().compareToIgnoreCase(value) == 0) {
			return 0;
		}
		int retval = 0;
		retval = flowRatioValue.parseValue(value);
		notifyFlowRatioChanged();
		return retval;
	}
	/** Sets the parameter value using the valued and precision provided.*/
	public synchronized int setFlowRatio(HecDouble value) {
		if(flowRatioValue.equals(value)) {
			return 0;
		}
		int retval = 0;
		retval = flowRatioValue.setHecValue(value);
		notifyFlowRatioChanged();
		return retval;
	}

	protected double getFactor() {
		return flowRatioFactor;
	}
	/**
	 * Replacing the sentinel makes subclasses such as ConstantFlowMethod apply this multiplier,
	 * unless it is 1.0.
	 */
	public void setFactor(double factor) {
		flowRatioFactor = factor;
	}
	public void addDataReferences(DataCollection collection) {
	}
	protected void refresh() {
		getComponent().resetListeners();
	}
	public void copyFrom(FlowMethod method) {
		// Copies the flow ratio from any method type; a null method changes nothing.
		if (method != null) {
			setFlowRatio(method.getFlowRatio().getValue());
		}
	}
	/**
	 * These defaults report zero affected records, and subclasses that reference data override
	 * them.
	 */
	public int renameGage(String oldName, String newName, TimeSeriesGageType type) {
		return 0;
	}
	public int clearGage(String dataName, TimeSeriesGageType dataType) {
		return 0;
	}
	public int renameTable(String oldName, String newName, PairedDataType dataType) {
		return 0;
	}
	public int clearTable(String dataName, PairedDataType dataType) {
		return 0;
	}

	/**
	 * Notifies all listeners when the flow ratio has changed.
	 */
	private void notifyFlowRatioChanged() {
		// Listeners receive the ratio through onValueChanged, called on a copy of the list;
		// entries that are not FlowListenerBase are skipped through the caught ClassCastException.
		basin.getSedimentOutputSeries();
		List list;
		synchronized(listeners) {
			list = new ArrayList(listeners);
		}
		for(Iterator it = list.iterator(); it.hasNext();) {
			try {
				((FlowListenerBase)it.next()).onValueChanged(flowRatioValue.getValue());
			}
			catch(ClassCastException c) {
			}
		}
	}

}
