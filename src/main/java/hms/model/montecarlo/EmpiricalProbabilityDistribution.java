/*
 * Builds a discrete distribution from a named probability-distribution paired data table. The
 * table's first column gives the outcomes and its second gives cumulative probabilities. Setting
 * the table name releases any old TableBinding and binds a new one when the table exists; that
 * binding's callbacks call refresh, which clears the cached distribution. createDistribution reads
 * the table on first use, rescales the cumulative column so it ends at 1 and converts it into
 * point probabilities. validate checks the name, the table's existence and ordering, and that the
 * first probability is not negative.
 */
package hms.model.montecarlo;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.math3.distribution.AbstractRealDistribution;
import org.apache.commons.math3.distribution.EnumeratedRealDistribution;

/**
 * Implements an empirical distribution read from a
 * probability distribution paired data table.
 * 
 */
public class EmpiricalProbabilityDistribution extends ProbabilityDistributionModel {
	
    /**
     * An empty string means no table has been chosen yet.
     */
    private String tableName;
    /**
     * Null whenever no table name is set or no matching table was found.
     */
    private TableBinding tableBinding;

    public EmpiricalProbabilityDistribution(ModelContext context, boolean isLoading) {
       super(context, isLoading);
       tableName = "";
       tableBinding = null;
    }

    public EmpiricalProbabilityDistribution(EmpiricalProbabilityDistribution model, ModelContext context) {
		super(model, context);
		tableName = model.getTableName();
		if (tableName != null && tableName.length() > 0) {
			// A binding is made only if the named table currently exists. Otherwise the copy has a
			// name but no table subscription.
			PairedDataTable table = DataManager.findPairedDataTable(tableName, PairedDataType.PROBABILITY_DISTRIBUTION);
			if (table != null)
				tableBinding = new TableBinding(this, table);
		}

	}
    /**
     * cancels table listener subscriptions
     */
	@Override
	public void detachListeners() {
		// The binding is released before the reference is dropped, so the table stops calling
		// refresh on this distribution.
		if (tableBinding != null) {
			tableBinding.release();
			tableBinding = null;
		}
		super.detachListeners();
	}

	@Override
	public ProbabilityDistributionType getType() {
		return ProbabilityDistributionType.EMPIRICAL;
	}

	@Override
	protected AbstractRealDistribution createDistribution() {
		if (distribution == null) {
			PairedDataTable table = DataManager.findPairedDataTable(getTableName(), PairedDataType.PROBABILITY_DISTRIBUTION);
			HecDoubleArray values = new HecDoubleArray();
			HecDoubleArray probabilities = new HecDoubleArray();
			table.readData(values, probabilities);
			double[] singletons = values.getDoubleArray();
			double[] cumulative = probabilities.getDoubleArray();
			// normalize the probabilities if necessary, ie not ending at 1.0
			int length = cumulative.length;
			// Example: cumulative values 0.2, 0.5, 0.8 give a normalizer of 1.25, which turns them
			// into 0.25, 0.625, 1.0.
			if (cumulative[length - 1] != 1.0) {
				double normalizer = 1./cumulative[length - 1];
				for (int i = 0; i < length; i++) {
					cumulative[i] *= normalizer;
				}
			}
			// reverse the cumulation to populate the distribution array
			double[] probs = new double[length];
			// Differencing the cumulative values yields the point mass of each outcome. Continuing
			// the example, 0.25, 0.625, 1.0 become 0.25, 0.375, 0.375.
			probs[0] = cumulative[0];
			for (int i = 1; i < length; i++) {
				probs[i] = cumulative[i] - cumulative[i - 1];
			}
			distribution = new EnumeratedRealDistribution(null, singletons, probs);
		}
		return distribution;
	}

	/**
	 * Validates the assigned table name and table.
	 * Each error is reported and counted in the returned status.
	 */
	@Override
	public int validate() {
		int status = super.validate();
		String tableName = getTableName();
		if (tableName == null || tableName.length() == 0) {
			ErrorProcessor.notifyError(16800, new Object[]{
					getComponent().getParameter().getType().getDisplayString(true), getComponent().getTargetName()}, 
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++status;
		}
		else {
			PairedDataTable probTable = DataManager.findPairedDataTable(tableName, PairedDataType.PROBABILITY_DISTRIBUTION);
			if (probTable == null) {
				ErrorProcessor.notifyError(16801, new Object[]{
						tableName, getComponent().getParameter().getType().getDisplayString(true), getComponent().getTargetName()}, 
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++status;
			}
			else {
				// Data is read only if the ordering check passes. An unordered table reports 16802
				// and skips the probability check.
				if (!probTable.isOrdered(2, 2)) {
					ErrorProcessor.notifyError(16802, new Object[]{
							tableName}, 
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					++status;
				} 
				else {
					// check for a negative first probability
					HecDoubleArray values = new HecDoubleArray();
					HecDoubleArray probs = new HecDoubleArray();
					probTable.readData(values, probs);
					// Only the first probability is checked for being negative.
					HecDouble probability = probs.element(0);
					if (probability.value() < 0.) {
						ErrorProcessor.notifyError(16803, new Object[]{tableName}, 
								ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
						++status;
					}
				}
			}
		}
		return status;
	}
	public synchronized String getTableName() {
		return tableName;
	}

	public synchronized void setTableName(String value) {
		// A name that the data name comparator treats as equal returns without rebinding or
		// notifying. If either name is null, the comparison is skipped and the update always
		// proceeds.
		if (tableName != null && value != null) {
			if (DataUtil.getNameComparator().compare(tableName, value) == 0)
				return;
		}
		tableName = value;
		// The old binding is released before any new one is made, so at most one table
		// subscription is held at a time.
		if (tableBinding != null) {
			tableBinding.release();
			tableBinding = null;
		}
		if (tableName != null && tableName.length() > 0) {
			PairedDataTable table = DataManager.findPairedDataTable(tableName, PairedDataType.PROBABILITY_DISTRIBUTION);
			if (table != null)
				tableBinding = new TableBinding(this, table);
		}
		// Listeners are notified even when no table with the new name exists and no binding was
		// made.
		notifyTableNameChanged(tableName);
	}

	/**
	 * Parses the shift information into the model.
	 * @param records the property records to read
	 */
	@Override
	public void loadShifts(List records) {
		super.loadShifts(records);
		ParameterValue value = new ParameterValue();
		value.setParseMode(2);
		Iterator it = records.iterator();
		while (it.hasNext()) {
			PropertyRecord record = (PropertyRecord)it.next();
			if (record.used)
				continue;
			if (record.key.equalsIgnoreCase("ProbabilityTableName")) {
				record.used = true;
				// The table name is passed as the raw record text; the name setter handles
				// rebinding and notification.
				setTableName(record.value);
			} 
			else if (record.key.equalsIgnoreCase("EndProbabilityDistribution")) {
				record.used = true;
				break;
			}
		}
	}

	@Override
	public void writeParameters(PrintWriter writer) {
		super.writeParameters(writer);
		writer.println("     Probability Table Name: " + getTableName());
		writer.println("     End Probability Distribution: ");
	}
	
	private List getTableListeners() {
		// Collects the matching listeners under the listeners lock, so callbacks run on a copy
		// outside the lock.
		List tableListeners = new ArrayList();
		synchronized (listeners) {
			Iterator it = listeners.iterator();
			while (it.hasNext()) {
				DistributionListener2 listener = (DistributionListener2)it.next();
				if (listener instanceof TableNameListener)
					tableListeners.add((TableNameListener)listener);
			}
		}
		return tableListeners;
	}
	
	private void notifyTableNameChanged(String value) {
		// Invalidates before calling onTableNameChanged, so listeners never see the old cached
		// distribution as current.
		invalidate();
		List listeners = getTableListeners();
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			TableNameListener listener = (TableNameListener)it.next();
			listener.onTableNameChanged(value);
		}
	}
	
	/**
	 * Clears the existing distribution data.
	 */
	final void refresh() {
		// Called from every TableBinding callback, so any change to the bound table makes the next
		// createDistribution read the table again.
		clearDistribution();
	}
}
