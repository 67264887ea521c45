package hms.model.met.evapotranspiration;

import hms.model.met.SnowTaskBase;

import hec.heclib.util.HecTime;

import hms.model.basin.BasinMetRecord;
import hms.model.basin.ElementValues;
import hms.model.basin.GridCell2;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.MetComponentType;
import hms.model.met.SnowComputationBase;
import hms.model.met.Subbasin;
import hms.model.project.ProjectSettings2;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * ***************************************************************** Each Subbasin should contain an EvapotranspirationSettings object
 * which contains the computation settings for the Evapotranspiration.
 */
public abstract class EvapotransSettings extends SnowComputationBase implements EtMethod,Callable {
	/**
	 * *************** Number of time steps.
	 */
	protected int steps;

	/**
	 * ********************************************************** Class constructor.
	 */
	public EvapotransSettings(int a_value, Subbasin a_subbasin) {
		super(a_subbasin, a_value);

		// A new settings object starts with zero time steps; the copy constructor carries the
		// source's count over instead.
		steps = 0;
	}

	public EvapotransSettings(EvapotransSettings a_settings, Subbasin a_subbasin) {
		super(a_settings, a_subbasin);

		steps = a_settings.steps;
	}

	public abstract EvapotransMethod getMethod();

	public abstract Set getBasinSet();

	@Override
	public MetComponentType getComponentType() {
		return MetComponentType.unknownEvapotranspiration;
	}

	/**
	 * Each call returns a new empty list, whatever the name given.
	 */
	public List listFor(String a_name) {
		return new ArrayList();
	}

	public List createList() {
		return new ArrayList();
	}

	protected ProjectSettings2 getProjectSettings() {
		return getSubbasin().getProject();
	}

	protected String getBasinName() {
		return getSubbasin().getName();
	}

	/**
	 * Synchronized so a unit change does not interleave with other synchronized calls such as
	 * write.
	 */
	@Override
	public synchronized void setUnitSystem(int a_value) {
		super.setUnitSystem(a_value);
	}

	/**
	 * *********************************************** Checks if the Evapotranspiration data is missing for input to the Basin
	 * computation.
	 */
	public abstract int checkMissingData();

	/**
	 * ********************************************************** Checks whether the data is in the correct time window for
	 * computation.
	 */
	public abstract int checkTimeWindow(int a_value, HecTime a_time, int a_units);

	/**
	 * *********************************************************** Given the data input based on the evapotranspiration method, check
	 * whether the input data is adequate.
	 */
	public abstract void prepare();

	/**
	 * ********************************************************* Forces check on the time window for the evapotranspiration.
	 */
	public abstract void finish();

	/**
	 * Steps the settings through the simulation window ahead of the compute; methods that
	 * produce their values step by step do nothing. Returns 0 when done.
	 */
	public int getValueCount() {
		return 0;
	}

	/**
	 * ************************************************************ Returns the current evapotranspiration rate.
	 *
	 * @return The stored evapotranspiration rate.
	 */
	@Override
	public double getEtValue() {
		return rate;
	}

	private void setRate(double a_value) {
		rate = a_value;
	}

	/**
	 * The index is ignored; only a single current rate is kept.
	 */
	protected void setRateValue(int a_index, double a_value) {
		setRate(a_value);
	}

	/**
	 * *********************************************************** Returns the undefined value used in the computation.
	 */
	public double getUndefinedValue() {
		// Sentinel for an undefined value, the negative of the largest float magnitude.
		return -3.4028234663852886E38;
	}

	/**
	 * ******************************************************* Writes the parameters for the evapotranspiration method.
	 */
	public synchronized int write(PrintWriter a_writer) {
		// Nothing is written here; zero means success to the caller.
		return 0;
	}

	/**
	 * ************************************************************* Attaches the data to the basin for computation and results.
	 */
	public abstract void attach(List a_basins);

	/**
	 * *********************************************************** Applies the evapotranspiration parameters to the cells.
	 *
	 * @param a_data
	 */
	public void applyToCells(BasinMetRecord a_data) {
		List l_cells = a_data.getChildren();

		int l_count = l_cells.size();

		GridCell2 l_cell;

		// Every cell in the record gets these same settings, in list order.
		for (int l_index = 0; l_index < l_count; l_index++) {
			l_cell = (GridCell2)l_cells.get(l_index);

			l_cell.applyEvapotranspiration(this);
		}
	}

	/**
	 * ********************************************************** Obtains the list of elements, hence the cells, in the associated
	 * basin.
	 *
	 * @return List of elements in the basin.
	 */
	protected List getBasinElements() {
		return getSubbasin().getElements();
	}

	/**
	 * ****************************************************** Checks the settings before a computation.
	 *
	 * @return 0 if the check found no errors, otherwise -1.
	 */
	public int checkStart() {
		int l_result = 0;

		// The result only reports whether the error count was zero.
		if (checkMissingData() != 0) {
			l_result = -1;
		}

		return l_result;
	}

	/**
	 * ************************************************************ Resets the counters in the Evapotranspiration settings.
	 */
	public void resetCount() {
		applyCount(steps);
	}

	public void applyCount(int a_count) {
	}

	public int replaceGage(String a_name, String a_newname, TimeSeriesGageType a_type) {
		return 0;
	}

	/**
	 * ************************************************************ Remove the gage if not required.
	 *
	 * @return
	 */
	public int removeGage(String a_name, TimeSeriesGageType a_type) {
		return 0;
	}

	/**
	 * ********************************************************** Task computation / callable method.
	 *
	 * @return stored return value.
	 */
	public Integer complete() {
		// A nonzero status skips the missing-data check and the latch, returning -1.
		if (status == 0) {
			int l_missing = checkMissingData();

			// The missing count is added to the shared total so parallel settings can be summed.
			if (this.total != null) {
				this.total.addAndGet(l_missing);
			}

			// The latch is counted down once and then cleared, so a second call never counts it
			// down again.
			if (this.latch != null) {
				this.latch.countDown();

				this.latch = null;
			}

			return new Integer(l_missing);
		} else {
			return new Integer(-1);
		}
	}

	/**
	 * Drops tasks that no longer belong to these settings (a detached task has no owner).
	 */
	protected void pruneTasks() {
		synchronized (listeners) {
			for (Iterator l_iterator = listeners.iterator(); l_iterator.hasNext(); ) {
				if (((SnowTaskBase)l_iterator.next()).getOwner() != this) {
					l_iterator.remove();
				}
			}
		}
	}

	/**
	 * ******************************************************** Executes the list of Evapotranspiration Tasks associated with these settings.
	 */
	protected void runTasks() {
		// Tasks are pruned first, then copied under the lock so they run without holding it and
		// the list may change meanwhile.
		pruneTasks();

		List l_tasks;

		synchronized (listeners) {
			l_tasks = new ArrayList(listeners);
		}

		Iterator l_iterator = l_tasks.iterator();

		while (l_iterator.hasNext()) {
			// Entries that are not EvapotransTask are skipped silently rather than stopping the
			// run.
			try {
				EvapotransTask l_task = (EvapotransTask)l_iterator.next();
				l_task.execute();
			} catch (ClassCastException l_exception) {
			}
		}
	}

	/**
	 * *********************************************************** Creates the accumulator for the evapotranspiration sums.
	 */
	public void createAccumulator() {
		this.accumulator = new EvapotransAccumulator(this);
	}

	/**
	 * ************************************************************* Resets the sums for the subbasin.
	 */
	public void resetAccumulator() {
		// createAccumulator must be called before this and the other accumulator methods, or they
		// throw NullPointerException.
		this.accumulator.reset();
	}

	/**
	 * *************************************************************** Adds data to the evapotranspiration sums.
	 *
	 * @param a_values
	 */
	public void addValues(ElementValues a_values) {
		this.accumulator.add(a_values);
	}

	public void closeAccumulator() {
		this.accumulator.close();
	}

	/**
	 * ************************************************************* Adds the weighted value to the evapotranspiration sums.
	 *
	 * @param a_values
	 */
	public void addWeightedValues(ElementValues a_values) {
		this.accumulator.addWeighted(a_values);
	}

	public void setAccumulatorIndex(int a_index) {
		this.accumulator.setIndex(a_index);
	}

	@Override
	public void setAreaFactor(double a_sum) {}

	protected int status;
	protected CountDownLatch latch;
	protected AtomicInteger total;

	public void setWindow(String a_fileName, String a_bPart, String a_fPart) {}

	public void setTimeWindow(HecTime a_earliest, HecTime a_latest, int a_interval) {}

	protected EvapotransAccumulator accumulator;

	@Override
	public Object call() throws Exception {
		return complete();
	}

	/********************************************** Stores the current rate for the evapotranspiration. */
	private double rate;
}
