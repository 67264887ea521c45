package hms.model.met.evapotranspiration;

import hec.heclib.util.HecTime;

import hms.model.basin.BasinElement2;
import hms.model.data.DataCollection;
import hms.model.data.DataUtil;
import hms.model.data.ParameterGridType;
import hms.model.met.Meteorology;
import hms.model.met.SnowModelBase;
import hms.model.met.Subbasin;
import hms.model.project.ProjectSettings2;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Evapotranspiration represents evaporation and transpiration of moisture from the soils and plants. This is the base controller
 * of the evapotranspiration methods.
 */
public abstract class EvapotransController extends SnowModelBase {
	public EvapotransController(Meteorology a_meteorology) {
		super(a_meteorology);
	}

	public EvapotransController(EvapotransController a_controller, Meteorology a_meteorology) {
		super(a_meteorology);

		// The copy shares the monthly curves of the source controller.
		this.curves.addAll(a_controller.curves);
	}

	public abstract EvapotransMethod getMethod();

	@Override
	public void dispose() {
		super.dispose();

		// Clearing the curves after the base dispose drops every monthly curve held by this
		// controller.
		this.curves.clear();
	}

	protected ProjectSettings2 getProjectSettings() {
		return getMeteorology().getRun();
	}

	/** ********************************************************** Gives the current unit system in effect. */
	public int getCount() {
		// Despite its name this returns the meteorology unit system, which SpecifiedEt passes on
		// as the count for new settings.
		return getMeteorology().getUnitSystem();
	}

	/**
	 * Synchronized with write; every curve receives the same unit system.
	 */
	public synchronized void setUnitSystem(int a_units) {
		Iterator l_iterator = curves.iterator();

		while (l_iterator.hasNext()) {
			((MonthlyEvapCurve)l_iterator.next()).setUnitSystem(a_units);
		}
	}

	public abstract void applyBasins(List a_basins);

	/**
	 * ********************************************************* Checks each basin's evapotranspiration method and determines how many time
	 * steps in the model must be simulated.
	 *
	 * @param a_basins
	 */
	public int computeTimeSteps(List a_basins) {
		return 0;
	}

	/** The curve with the given name, compared as containsCurve does; null if there is none. */
	public MonthlyEvapCurve getCurve(String a_name) {
		Iterator l_iterator = curves.iterator();

		while (l_iterator.hasNext()) {
			MonthlyEvapCurve l_curve = (MonthlyEvapCurve)l_iterator.next();

			if (DataUtil.getNameComparator().equals(a_name, l_curve.getName())) {
				return l_curve;
			}
		}

		return null;
	}

	protected boolean containsCurve(String a_name) {
		Iterator l_iterator = curves.iterator();

		while (l_iterator.hasNext()) {
			MonthlyEvapCurve l_curve = (MonthlyEvapCurve)l_iterator.next();

			// Names are compared through DataUtil, the same rule that MonthlyEvapCurve.equals
			// uses.
			if (DataUtil.getNameComparator().equals(a_name, l_curve.getName())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * ****************************************************** Computes the evapotranspiration depth/flux series associated with this
	 * controller/grid.
	 *
	 * @return Status of the gridding process
	 */
	public int computeGrids(List a_cells, HecTime a_time, int a_count) {
		return 0;
	}

	public abstract EvapotransSettings createSettings(Subbasin a_basin);

	public abstract EvapotransSettings copySettings(EvapotransSettings a_settings, Subbasin a_parent);

	/**
	 * ********************************************************** Gets the time window for the set of basins.
	 *
	 * @param a_basins Basins in the project.
	 */
	@Override
	public HecTime computeTimeFromList(List a_basins) {
		// If no subbasin has a defined time, the returned HecTime stays undefined.
		HecTime l_time = new HecTime();

		Iterator l_iterator = a_basins.iterator();

		while (l_iterator.hasNext()) {
			try {
				Subbasin l_subbasin = (Subbasin)l_iterator.next();

				EvapotransSettings l_settings = l_subbasin.getEvapotranspiration();

				HecTime l_seriesTime = l_settings.getStartTime();

				if (l_seriesTime.isDefined()) {
					// The result is the latest defined start or end time seen.
					if (l_time.isDefined() && l_time.lessThan(l_seriesTime)) {
						l_time.set(l_seriesTime);
					} else if (!l_time.isDefined()) {
						l_time.set(l_seriesTime);
					}
				}

				l_seriesTime = l_settings.getEndTime();

				if (l_seriesTime.isDefined()) {
					if (l_time.isDefined() && l_time.lessThan(l_seriesTime)) {
						l_time.set(l_seriesTime);
					} else if (!l_time.isDefined()) {
						l_time.set(l_seriesTime);
					}
				}
			} catch (NullPointerException l_nullException) {
			} catch (ClassCastException l_castException) {
			}
		}

		return l_time;
	}

	/**
	 * ************************************************************* Computes the evapotranspiration depth/flux/rate for each basin.
	 */
	public int computeBasinSeries(List a_elements, int a_time, HecTime a_steps, int a_units) {
		HecTime l_previous = new HecTime(a_steps);

		// The previous step time is computed here but not used further.
		l_previous.subtractMinutes(a_units);

		int l_result = 0;

		Iterator l_iterator = a_elements.iterator();

		// The loop stops at the first element that returns a nonzero window check, and that result
		// is returned.
		while (l_iterator.hasNext() && l_result == 0) {
			BasinElement2 l_element = (BasinElement2)l_iterator.next();

			if (l_element.getSubbasin() != null) {
				l_result = l_element.getSubbasin().getEvapotranspiration().checkTimeWindow(a_time, a_steps, a_units);
			}
		}

		return l_result;
	}

	/**
	 * ****************************************************************** Assigns the corresponding units measurement data to each
	 * parameter and data series.
	 *
	 * @param a_collection
	 */
	@Override
	public void collectData(DataCollection a_collection) {
		applyDataCollection(a_collection);
	}

	public void applyDataCollection(DataCollection a_collection) {
		List l_series = getMeteorology().getEtSeries();

		Iterator l_iterator = l_series.iterator();

		while (l_iterator.hasNext()) {
			EvapotransSettings l_settings = (EvapotransSettings)l_iterator.next();
			l_settings.collectData(a_collection);
		}
	}

	public int replaceParameterGrid(String a_name, String a_newname, ParameterGridType a_type) {
		return 0;
	}

	/** Checks the settings of the given subbasins; returns the number of errors reported. */
	public int validateComponents(List a_components) {
		return countMissingData(a_components);
	}

	/**
	 * ********************************************************** Sums the missing data checks of the basins' evapotranspiration
	 * settings.
	 *
	 * @param a_basins
	 */
	public int countMissingData(List a_basins) {
		int l_total = 0;

		Iterator l_iterator = a_basins.iterator();

		while (l_iterator.hasNext()) {
			Subbasin l_subbasin = (Subbasin)l_iterator.next();
			EvapotransSettings l_settings = l_subbasin.getEvapotranspiration();
			// A subbasin whose settings are null throws NullPointerException; nothing is caught
			// here.
			l_total += l_settings.checkMissingData();
		}

		return l_total;
	}

	public int write(PrintWriter a_writer) {
		Iterator l_iterator = curves.iterator();

		while (l_iterator.hasNext()) {
			MonthlyEvapCurve l_curve = (MonthlyEvapCurve)l_iterator.next();
			a_writer.println();

			// The first curve that fails to write stops output with -1 and leaves the running flag
			// as it was.
			if (l_curve.writeLastModified(a_writer) != 0) {
				return -1;
			}
		}

		// The running flag is cleared only after every curve has been written.
		setRunning(false);

		return 0;
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean a_value) {
		running = a_value;
	}

	public void setTimeWindow(HecTime a_earliest, HecTime a_latest, int a_interval) {
	}

	public void finishRun() {
	}

	/**
	 * ******************************* Updates all evapotranspiration updaters associated with this controller.
	 */
	protected void runUpdaters() {
		Iterator l_iterator = getUpdaters().iterator();

		while (l_iterator.hasNext()) {
			// Updaters of another type are skipped.
			try {
				EvapotransUpdater l_updater = (EvapotransUpdater)l_iterator.next();
				l_updater.update();
			} catch (ClassCastException l_exception) {
			}
		}
	}

	private boolean running = false;
	protected Vector curves = new Vector();
}
