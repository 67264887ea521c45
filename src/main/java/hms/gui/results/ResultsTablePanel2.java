/*
 * Builds a read-only results table with fixed date and time columns on the left and one value
 * column per time series on the right, and keeps the two halves in step. Entries come in through
 * addDisplayInfo or a drag-and-drop copy. loadSeries resolves each entry against its data store
 * and fills four parallel column vectors. buildTimeList merges all series times into one ascending
 * list, and buildTables turns that list and the vectors into two JTables that share vertical
 * scrolling and exclusive selection. Printing lays out pages when page 0 is requested, then draws
 * each page with drawHeader and drawPage, which share pageRow, pageOffset and columnEdges.
 */
package hms.gui.results;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.heclib.util.HecTimeComparator;

import hms.Messages;
import hms.analysis.BasinElement;
import hms.gui.Refreshable;
import hms.gui.table.CenteredCellRenderer;
import hms.gui.table.EditableTable;
import hms.gui.table.HeaderRenderer;
import hms.gui.table.ResultTableModel;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesCategory;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.project.AbstractSnapshot;
import hms.model.project.ComputeType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * The component in the results window that displays the final time series tables.
 */
public class ResultsTablePanel2 extends JPanel implements DropTargetListener,
		AdjustmentListener, Printable, ListSelectionListener {
	/** The panel holding the time and data tables */
	protected JPanel container;
	/** The results frame */
	protected Refreshable parentWindow;

	/** The time display (for table row labeling). */
	protected EditableTable leftTable;
	/** The main table display (for time series data). */
	protected EditableTable rightTable;
	/**
	 * Notice above the tables, shown by loadSeries when a RUN entry sets the expired flag and
	 * hidden otherwise.
	 */
	protected JLabel expiredLabel;

	/** Holds all displayed HmsTimeSeries objects. */
	protected Vector seriesList;
	/** Holds all time arrays. */
	protected Vector timeArrays;
	/** Combined list of all time window times. */
	protected ArrayList times;
	/** Index into the various data tables */
	protected int[] timeIndexes;
	/** Length of each time window */
	protected int[] elementCounts;
	/** Formatted column header labels */
	protected Vector columnHeaders;
	/**
	 * Decimal digits for each data column as Integer, parallel to seriesList; buildTables applies
	 * them to the cell values.
	 */
	protected Vector precisions;
	/** Currently loaded project */
	protected Project project;
	/** A list of what data is in the table */
	protected ArrayList displayInfos;

	/** Source for the run store */
	private TableProjectListener runSource;
	/** Source for the trial store */
	private TableProjectListener trialSource;
	/** Source for the forecast store */
	private TableProjectListener forecastSource;
	/** Source for the depth-area store */
	private TableProjectListener depthSource;

	/*
	 * Printing Variables
	 */
	protected double pageOffset;
	/**
	 * Index of the next table row to print; together with pageOffset, the vertical position on the
	 * page, it is run through a whole simulation by paginate, and print resets it before page 0 is
	 * drawn.
	 */
	protected int pageRow;
	/**
	 * Page index seen on the previous print call; starting at -1 means the first request for page
	 * 0 only lays out the pages.
	 */
	protected int currentPage = -1;
	/**
	 * Font chosen by paginate so the tables fit the printable width.
	 */
	protected Font pageFont;
	/**
	 * Right edge of each printed column, date and time first, written by drawHeader and read by
	 * drawPage.
	 */
	protected int[] columnEdges;
	/**
	 * Number of pages counted by the last paginate call.
	 */
	protected int pageCount;

	/**
	 * Creates one TableProjectListener for each of the four data stores, each given this panel
	 * twice, and registers the panel as its own drop target; the tables are built later by
	 * loadSeries, and the expired notice stays hidden until then.
	 */
	public ResultsTablePanel2(Refreshable parent, Project project) {
		parentWindow = parent;
		this.project = project;

		// Table data
		timeArrays = new Vector();
		seriesList = new Vector();
		columnHeaders = new Vector();
		precisions = new Vector();
		displayInfos = new ArrayList();

		runSource = new TableProjectListener(this, DataManager.getRunManager(), this);
		trialSource = new TableProjectListener(this, DataManager.getTrialResultsManager(), this);
		forecastSource = new TableProjectListener(this, DataManager.getForecastRunner(), this);
		depthSource = new TableProjectListener(this, DataManager.getProjectDataProvider(), this);

		setLayout(new BorderLayout());
		container = new JPanel();
		container.setLayout(new BorderLayout());
		container.setBorder(new EmptyBorder(10, 10, 10, 10));
		add(container, BorderLayout.CENTER);

		expiredLabel = new JLabel(Messages.getString("HmsTable_ExecutionExpired"));
		expiredLabel.setBorder(new EmptyBorder(10, 11, 0, 0));
		expiredLabel.setVisible(false);
		add(expiredLabel, BorderLayout.NORTH);

		new DropTarget(this, this);
	}

	/**
	 * Hides the panel and detaches each store listener before dropping its reference. On a second
	 * call the fields are already null, and the caught NullPointerException skips that detach, so
	 * release can run more than once.
	 */
	public void release() {
		setVisible(false);

		try {
			runSource.detach();
			runSource = null;
		} catch (NullPointerException e) {
		}
		try {
			trialSource.detach();
			trialSource = null;
		} catch (NullPointerException e) {
		}
		try {
			forecastSource.detach();
			forecastSource = null;
		} catch (NullPointerException e) {
		}
		try {
			depthSource.detach();
			depthSource = null;
		} catch (NullPointerException e) {
		}
		parentWindow = null;
	}

	/**
	 * Adds a time series item to the results table if it doesn't already exist.
	 * (wrapper)
	 * 
	 * @param info
	 *            A description of the time series data
	 */
	public synchronized void addDisplayInfo(DataDisplayInfo info) {
		// The returned flag is ignored; the synchronized wrapper serialises the check-and-add with
		// loadSeries, which reads the same list.
		addDisplayInfoIfAbsent(info);
	}

	/**
	 * Adds a time series item to the results table if it doesn't already exist.
	 * 
	 * @param info
	 *            A description of the time series data
	 * @return always true
	 */
	private boolean addDisplayInfoIfAbsent(DataDisplayInfo info) {
		// Duplicates are judged by DataDisplayInfo.matches rather than equals; a matching entry is
		// dropped silently and the list keeps the first copy in its original order.
		if (containsDisplayInfo(info))
			return true;
		displayInfos.add(info);
		return true;
	}

	/**
	 * Returns true if the series described by 'info' exists in this table,
	 * otherwise false.
	 */
	private boolean containsDisplayInfo(DataDisplayInfo info) {
		// Linear scan that stops at the first match, so its cost grows with the number of entries
		// shown.
		boolean init = false;
		Iterator iter = displayInfos.iterator();
		while (iter.hasNext()) {
			DataDisplayInfo current = (DataDisplayInfo) iter.next();
			if (current.matches(info)) {
				init = true;
				break;
			}
		}
		return init;
	}

	/**
	 * Reports whether any displayed entry belongs to the given snapshot: the compute types must be
	 * equal and the names equal under the project's name collator rather than String.equals.
	 */
	protected boolean containsComputeRecord(AbstractSnapshot rec) {
		boolean init = false;
		Collator collator = DataUtil.getNameComparator();

		Iterator iter = displayInfos.iterator();
		while (iter.hasNext()) {
			DataDisplayInfo current = (DataDisplayInfo) iter.next();
			if (current.getComputeType().equals(rec.getComputeType())
					&& collator.equals(current.getName(), rec.getName())) {
				init = true;
				break;
			}
		}

		return init;
	}

	/** Schedules a table refresh on the event dispatch thread. */
	protected void refreshAsync() {
		// Posting the task keeps the table rebuild on the event dispatch thread whatever thread
		// calls this.
		SwingUtilities.invokeLater(new TableUpdateTask(this));
	}

	/**
	 * Populate the time series array object with data referenced in the
	 * display-info object.
	 * 
	 * @see DataDisplayInfo
	 * @see TableUpdateTask
	 */
	public synchronized void loadSeries() {
		// The four maps are used only for their sizes, counting distinct names, units, sources and
		// display strings. Every entry puts a key into each map, so the three checked sizes are
		// positive exactly when the list is not empty, and an empty list leaves every column
		// vector empty.
		HashMap runNameMap = new HashMap();
		HashMap runAltMap = new HashMap();
		HashMap runElementMap = new HashMap();
		HashMap runSerieMap = new HashMap();

		Iterator iterator = displayInfos.iterator();
		// These four vectors are parallel: index i of seriesList, timeArrays, precisions and
		// columnHeaders describes the same column, so they are cleared together here and only
		// appended together below.
		timeArrays.clear();
		seriesList.clear();
		columnHeaders.clear();
		precisions.clear();

		boolean expired = false;
		while (iterator.hasNext()) {
			DataDisplayInfo info = (DataDisplayInfo) iterator.next();

			runNameMap.put(info.getName(), new Boolean(true));
			runAltMap.put(info.getUnits(), new Boolean(true));
			runElementMap.put(info.getSource(), new Boolean(true));
			runSerieMap.put(info.getDisplayString(), new Boolean(true));

		} // end of loop

		int count = 0;
		int nameCount = runNameMap.size();
		int elementCount = runElementMap.size();
		int serieCount = runSerieMap.size();
		if (nameCount > 0 && elementCount > 0 && serieCount > 0) {
			displayInfos.iterator();
			count = displayInfos.size();
			for (int i = 0; i < count; i++) {
				DataDisplayInfo di = (DataDisplayInfo) displayInfos.get(i);
				BasinElement e = null;

				// Each compute type is resolved against its own store: the staleness query sets
				// the entry's selected flag and findElement fetches the element. Depth-area
				// lookups also pass the units, and forecast lookups the description. Only the RUN
				// branch can set expired.
				if (di.getComputeType().equals(ComputeType.RUN)) {
					if (!DataManager.getRunManager().isOutOfDate(
							di.getName(), di.getSource()))

					{
						expired = true;
						di.setSelected(true);
					} else
						di.setSelected(false);

					e = DataManager.getRunManager().findElement(
							di.getName(), di.getSource(), false);
				} // end RUN
				else if (di.getComputeType().equals(ComputeType.TRIAL)) {
					if (!DataManager.getTrialResultsManager().isOutOfDate(di.getName(),
							di.getSource()))

					{
						di.setSelected(true);
					} else
						di.setSelected(false);

					e = DataManager.getTrialResultsManager().findElement(
							di.getName(), di.getSource(), false);
				} else if (di.getComputeType().equals(ComputeType.DEPTH_AREA)) {
					if (!DataManager.getProjectDataProvider().isStale(
							di.getName(), di.getUnits(), di.getSource()))

					{
						di.setSelected(true);
					} else
						di.setSelected(false);

					e = DataManager.getProjectDataProvider().findElement(
							di.getName(), di.getUnits(), di.getSource(), false);
				} else if (di.getComputeType().equals(ComputeType.FORECAST)) {
					if (!DataManager.getForecastRunner().isOutdated(
							di.getName(), di.getDescription(), di.getSource()))

					{
						di.setSelected(true);
					} else
						di.setSelected(false);

					e = DataManager.getForecastRunner().findElement(
							di.getName(), di.getDescription(), di.getSource(),
							false);
				} // end FORECAST

				// An entry whose element is not found, or whose compute type matches none of the
				// four branches, adds no column.
				if (e != null) {
					List<HmsTimeSeries> seriesList = e
							.getTimeSeries(TimeSeriesCategory.ALL);
					HmsTimeSeries series = null;
					Iterator siter = seriesList.iterator();
					while (siter.hasNext()) {
						series = (HmsTimeSeries) siter.next();
						// A series is picked by comparing its type's text with the display string,
						// ignoring case; if several series of the element match, each one with
						// defined data gets its own column.
						if (series.getSeriesType().toString()
								.equalsIgnoreCase(di.getDisplayString())) {
							HecDoubleArray data = new HecDoubleArray();
							series.getData(data);
							// Series without defined data are skipped before any vector is
							// touched, so the columns stay aligned.
							if (data.isDefined()) {
								// The field, not the local list of the same name that is being
								// iterated.
								this.seriesList.add(series);

								HecTimeArray ta = new HecTimeArray();
								series.getTimes(ta);
								timeArrays.add(ta);

								// Decimal digits come from the model's setting for the series'
								// unit family; see precisionFor.
								Integer prec = new Integer(
										precisionFor(series.getSeriesType()));
								precisions.add(prec);
								String colHeader = null;
								// Headers are lines joined by newlines, which drawHeader splits
								// when printing. For a RUN entry named Run 1 at element Outlet
								// showing OUTFLOW in CFS they read: the run label with "Run 1",
								// the element label with "Outlet", OUTFLOW, and (CFS). Depth-area
								// headers add a line with the point label and the units field.
								if (di.getComputeType().equals(ComputeType.RUN)) {
									String header = Messages.getString("Table_RunHeader");
									header += " \"" + di.getName() + "\"\n";
									colHeader = header;
								} else if (di.getComputeType().equals(
										ComputeType.TRIAL)) {
									String header = Messages.getString("Table_OptHeader");
									header += " \"" + di.getName() + "\"\n";
									colHeader = header;
								} else if (di.getComputeType().equals(
										ComputeType.FORECAST)) {
									String header = Messages.getString("Table_ForHeader");
									header += " \"" + di.getName() + "\"\n";
									colHeader = header;
								} else if (di.getComputeType().equals(
										ComputeType.DEPTH_AREA)) {
									String header = Messages.getString("Table_DaaHeader");
									header += " \"" + di.getName() + "\"\n";
									header += Messages.getString("Table_DaaPointHeader");
									header += " \"" + di.getUnits() + "\"\n";
									colHeader = header;
								}
								colHeader = colHeader.concat(Messages.getString("Table_ElementHeader"));
								colHeader += " \"" + di.getSource() + "\"\n";
								colHeader += di.getDisplayString() + "\n";
								colHeader += "(" + series.units() + ")";
								columnHeaders.add(colHeader);
							}
						} // end if
					} // end while
				} // end if (e!=null)
			} // end for
		}

		// Order matters: buildTables reads the merged times list that buildTimeList fills.
		buildTimeList();
		buildTables();
		// The notice reflects only this load; a reload with no RUN entry setting expired hides it
		// again.
		if (expired)
			expiredLabel.setVisible(true);
		else
			expiredLabel.setVisible(false);
	} // end loadSeries

	/**
	 * Maps a series type to the number of decimal digits shown, reading the setting for its family
	 * from the model: flow, elevation, area, volume, temperature, depth, load or concentration.
	 * For example OUTFLOW uses getFlowDigits and STORAGE getVolumeDigits; types in none of the
	 * lists keep the default of 3.
	 */
	private int precisionFor(TimeSeriesType seriesType) {
		int precision = 3;
		TimeSeriesTypeEnum type = seriesType.getTypeEnum();
		// Flow Types
		if (type.equals(TimeSeriesTypeEnum.BASEFLOW)
				|| type.equals(TimeSeriesTypeEnum.CHANNEL_LOSS)
				|| type.equals(TimeSeriesTypeEnum.COMBINED_INFLOW)
				|| type.equals(TimeSeriesTypeEnum.DIRECT_RUNOFF)
				|| type.equals(TimeSeriesTypeEnum.DIVERTED_FLOW)
				|| type.equals(TimeSeriesTypeEnum.LOCAL_FLOW)
				|| type.equals(TimeSeriesTypeEnum.OBSERVED_FLOW)
				|| type.equals(TimeSeriesTypeEnum.OUTFLOW)
				|| type.equals(TimeSeriesTypeEnum.RESIDUAL_FLOW)
				|| type.equals(TimeSeriesTypeEnum.SIMULATED_FLOW)
				|| type.equals(TimeSeriesTypeEnum.SIMULATED_LOCAL_FLOW)
				|| type.equals(TimeSeriesTypeEnum.AUXILIARY_FLOW))
			precision = DataManager.getModel().getFlowDigits();
		// Stage Types
		else if (type.equals(TimeSeriesTypeEnum.OBSERVED_STAGE)
				|| type.equals(TimeSeriesTypeEnum.OBSERVED_RESERVOIR_ELEVATION)
				|| type.equals(TimeSeriesTypeEnum.RESERVOIR_ELEVATION)
				|| type.equals(TimeSeriesTypeEnum.RESIDUAL_STAGE)
				|| type.equals(TimeSeriesTypeEnum.STAGE)
				|| type.equals(TimeSeriesTypeEnum.STAGE_SIM)
				|| type.equals(TimeSeriesTypeEnum.TAILWATER_STAGE)
				|| type.equals(TimeSeriesTypeEnum.AUX_TAILWATER_STAGE)
				|| type.equals(TimeSeriesTypeEnum.CHANNEL_STAGE))
			precision = DataManager.getModel().getElevationDigits();
		else if (type.equals(TimeSeriesTypeEnum.RESERVOIR_AREA))
			precision = DataManager.getModel().getAreaDigits();
		else if (type.equals(TimeSeriesTypeEnum.STORAGE)
				|| type.equals(TimeSeriesTypeEnum.RESERVOIR_EVAPORATION))
			precision = DataManager.getModel().getVolumeDigits();
		// Temperature Types
		else if (type.equals(TimeSeriesTypeEnum.TEMPERATURE)
				|| type.equals(TimeSeriesTypeEnum.AIR_TEMPERATURE))
			precision = DataManager.getModel().getTemperatureDigits();
		// Precipitation, snow, evapotranspiration and soil moisture Types
		else if (type.equals(TimeSeriesTypeEnum.INCREMENTAL_PRECIP)
				|| type.equals(TimeSeriesTypeEnum.CUMULATIVE_PRECIP)
				|| type.equals(TimeSeriesTypeEnum.PRECIP_EXCESS)
				|| type.equals(TimeSeriesTypeEnum.CUMULATIVE_EXCESS)
				|| type.equals(TimeSeriesTypeEnum.PRECIP_LOSS)
				|| type.equals(TimeSeriesTypeEnum.CUMULATIVE_LOSS)
				|| type.equals(TimeSeriesTypeEnum.LWASS)
				|| type.equals(TimeSeriesTypeEnum.CUMULATIVE_LWASS)
				|| type.equals(TimeSeriesTypeEnum.SWE)
				|| type.equals(TimeSeriesTypeEnum.OBSERVED_SWE)
				|| type.equals(TimeSeriesTypeEnum.RESIDUAL_SWE)
				|| type.equals(TimeSeriesTypeEnum.COLD_CONTENT)
				|| type.equals(TimeSeriesTypeEnum.SNOW_LIQUID_WATER)
				|| type.equals(TimeSeriesTypeEnum.POTENTIAL_ET)
				|| type.equals(TimeSeriesTypeEnum.CANOPY_ET)
				|| type.equals(TimeSeriesTypeEnum.SURFACE_ET)
				|| type.equals(TimeSeriesTypeEnum.SOIL_ET)
				|| type.equals(TimeSeriesTypeEnum.CANOPY_EXCESS)
				|| type.equals(TimeSeriesTypeEnum.CANOPY_STORAGE)
				|| type.equals(TimeSeriesTypeEnum.SURFACE_STORAGE)
				|| type.equals(TimeSeriesTypeEnum.INFILTRATION)
				|| type.equals(TimeSeriesTypeEnum.SOIL_PERCOLATION)
				|| type.equals(TimeSeriesTypeEnum.SOIL_STORAGE)
				|| type.equals(TimeSeriesTypeEnum.MOISTURE_DEFICIT)
				|| type.equals(TimeSeriesTypeEnum.DEFICIT_RECOVERY)
				|| type.equals(TimeSeriesTypeEnum.GW1_PERCOLATION)
				|| type.equals(TimeSeriesTypeEnum.GW1_RELEASE)
				|| type.equals(TimeSeriesTypeEnum.GW1_STORAGE)
				|| type.equals(TimeSeriesTypeEnum.GW2_PERCOLATION)
				|| type.equals(TimeSeriesTypeEnum.GW2_RELEASE)
				|| type.equals(TimeSeriesTypeEnum.GW2_STORAGE))
			precision = DataManager.getModel().getDepthDigits();
		// Sediment Types
		else if (type.equals(TimeSeriesTypeEnum.SEDIMENT_LOAD)
				|| type.equals(TimeSeriesTypeEnum.BOTTOM_SEDIMENT)
				|| type.equals(TimeSeriesTypeEnum.COMBINED_SEDIMENT)
				|| type.equals(TimeSeriesTypeEnum.DIVERTED_SEDIMENT)
				|| type.equals(TimeSeriesTypeEnum.RETAINED_SEDIMENT)
				|| type.equals(TimeSeriesTypeEnum.AUXILIARY_SEDIMENT)
				|| type.equals(TimeSeriesTypeEnum.ACTIVE_BED_SEDIMENT)
				|| type.equals(TimeSeriesTypeEnum.INACTIVE_BED_SEDIMENT)
				|| type.equals(TimeSeriesTypeEnum.TOTAL_BED_SEDIMENT)
				|| type.equals(TimeSeriesTypeEnum.SUSPENDED_SEDIMENT)
				|| type.equals(TimeSeriesTypeEnum.OBSERVED_SEDIMENT)
				|| type.equals(TimeSeriesTypeEnum.RESIDUAL_SEDIMENT))
			precision = DataManager.getModel().getLoadDigits();
		else if (type.equals(TimeSeriesTypeEnum.SEDIMENT_CONCENTRATION)
				|| type.equals(TimeSeriesTypeEnum.WQ_CBOD)
				|| type.equals(TimeSeriesTypeEnum.WQ_CHLOROPHYLL_A)
				|| type.equals(TimeSeriesTypeEnum.WQ_DISSOLVED_OXYGEN)
				|| type.equals(TimeSeriesTypeEnum.WQ_INORGANIC_PHOSPHORUS)
				|| type.equals(TimeSeriesTypeEnum.WQ_NH4)
				|| type.equals(TimeSeriesTypeEnum.WQ_NO2)
				|| type.equals(TimeSeriesTypeEnum.WQ_NO3)
				|| type.equals(TimeSeriesTypeEnum.WQ_ORGANIC_NITROGEN)
				|| type.equals(TimeSeriesTypeEnum.WQ_ORGANIC_PHOSPHORUS)
				|| type.equals(TimeSeriesTypeEnum.WQ_AUXILIARY_CBOD)
				|| type.equals(TimeSeriesTypeEnum.WQ_AUXILIARY_CHLOROPHYLL_A)
				|| type.equals(TimeSeriesTypeEnum.WQ_AUXILIARY_DISSOLVED_OXYGEN)
				|| type
						.equals(TimeSeriesTypeEnum.WQ_AUXILIARY_INORGANIC_PHOSPHORUS)
				|| type.equals(TimeSeriesTypeEnum.WQ_AUXILIARY_NH4)
				|| type.equals(TimeSeriesTypeEnum.WQ_AUXILIARY_NO2)
				|| type.equals(TimeSeriesTypeEnum.WQ_AUXILIARY_NO3)
				|| type
						.equals(TimeSeriesTypeEnum.WQ_AUXILIARY_ORGANIC_NITROGEN)
				|| type
						.equals(TimeSeriesTypeEnum.WQ_AUXILIARY_ORGANIC_PHOSPHORUS)
				|| type.equals(TimeSeriesTypeEnum.WQ_COMBINED_CBOD)
				|| type.equals(TimeSeriesTypeEnum.WQ_COMBINED_CHLOROPHYLL_A)
				|| type.equals(TimeSeriesTypeEnum.WQ_COMBINED_DISSOLVED_OXYGEN)
				|| type
						.equals(TimeSeriesTypeEnum.WQ_COMBINED_INORGANIC_PHOSPHORUS)
				|| type.equals(TimeSeriesTypeEnum.WQ_COMBINED_NH4)
				|| type.equals(TimeSeriesTypeEnum.WQ_COMBINED_NO2)
				|| type.equals(TimeSeriesTypeEnum.WQ_COMBINED_NO3)
				|| type
						.equals(TimeSeriesTypeEnum.WQ_COMBINED_ORGANIC_NITROGEN)
				|| type
						.equals(TimeSeriesTypeEnum.WQ_COMBINED_ORGANIC_PHOSPHORUS)
				|| type.equals(TimeSeriesTypeEnum.WQ_DIVERTED_CBOD)
				|| type.equals(TimeSeriesTypeEnum.WQ_DIVERTED_CHLOROPHYLL_A)
				|| type.equals(TimeSeriesTypeEnum.WQ_DIVERTED_DISSOLVED_OXYGEN)
				|| type
						.equals(TimeSeriesTypeEnum.WQ_DIVERTED_INORGANIC_PHOSPHORUS)
				|| type.equals(TimeSeriesTypeEnum.WQ_DIVERTED_NH4)
				|| type.equals(TimeSeriesTypeEnum.WQ_DIVERTED_NO2)
				|| type.equals(TimeSeriesTypeEnum.WQ_DIVERTED_NO3)
				|| type.equals(TimeSeriesTypeEnum.WQ_DIVERTED_ORGANIC_NITROGEN)
				|| type
						.equals(TimeSeriesTypeEnum.WQ_DIVERTED_ORGANIC_PHOSPHORUS)
				|| type.equals(TimeSeriesTypeEnum.WQ_POOL_CBOD)
				|| type.equals(TimeSeriesTypeEnum.WQ_POOL_CHLOROPHYLL_A)
				|| type.equals(TimeSeriesTypeEnum.WQ_POOL_DISSOLVED_OXYGEN)
				|| type.equals(TimeSeriesTypeEnum.WQ_POOL_INORGANIC_PHOSPHORUS)
				|| type.equals(TimeSeriesTypeEnum.WQ_POOL_NH4)
				|| type.equals(TimeSeriesTypeEnum.WQ_POOL_NO2)
				|| type.equals(TimeSeriesTypeEnum.WQ_POOL_NO3)
				|| type.equals(TimeSeriesTypeEnum.WQ_POOL_ORGANIC_NITROGEN)
				|| type.equals(TimeSeriesTypeEnum.WQ_POOL_ORGANIC_PHOSPHORUS))
			precision = DataManager.getModel().getConcentrationDigits();
		return precision;
	}

	/**
	 * Merges the time arrays of all columns into one ascending list without repeats, given that
	 * each array is ascending. One cursor per array lives in timeIndexes: each pass gathers the
	 * times under the cursors, appends the smallest and advances every cursor sitting on an equal
	 * time. For arrays [1,2,4] and [2,3] the passes pick 1, then 2 with both cursors moving, then
	 * 3 and 4, giving [1,2,3,4]. The result is also stored in the times field, which buildTables
	 * reads.
	 */
	private ArrayList buildTimeList() {
		// Process the data into the proper time and data arrays...

		ArrayList tempList = null;
		// With no series there is nothing to merge, and the times field is left empty.
		times = new ArrayList();
		if (timeArrays == null || timeArrays.size() < 1)
			return null;
		int arraysTotal = timeArrays.size();

		// Cursors start at 0, and elementCounts caches each array's length for hasPendingTimes and
		// the loops below.
		timeIndexes = new int[arraysTotal];
		elementCounts = new int[arraysTotal];
		for (int i = 0; i < arraysTotal; i++) {
			HecTimeArray ta = (HecTimeArray) timeArrays.get(i);
			elementCounts[i] = ta.numberElements();
		}

		times = new ArrayList();

		HecTime earliestTime = null;
		tempList = new ArrayList();

		while (hasPendingTimes()) {
			tempList.clear();

			// For each time array, add the current pending time to the temp
			// list.
			for (int i = 0; i < arraysTotal; i++) {
				if (timeIndexes[i] < elementCounts[i]) {
					HecTimeArray ta = (HecTimeArray) timeArrays.get(i);
					tempList.add(ta.element(timeIndexes[i]));
				} // if
			} // for

			// Find earliest time.
			Collections.sort(tempList, new HecTimeComparator());

			// After sorting with HecTimeComparator the first entry is the earliest pending time;
			// the list cannot be empty here because hasPendingTimes found at least one cursor
			// short of its end, and that array contributed its time.
			earliestTime = (HecTime) tempList.get(0);
			times.add(earliestTime);

			// Advance timeIndex arrays with matching time elements.
			for (int i = 0; i < arraysTotal; i++) {
				HecTimeArray ta = (HecTimeArray) timeArrays.get(i);
				// Times are matched with equalTo, so every array holding this instant moves past
				// it in the same pass and the instant appears once in the merged list; the bound
				// check skips arrays already used up.
				if (timeIndexes[i] < elementCounts[i] && ta.element(timeIndexes[i]).equalTo(earliestTime)) {
					timeIndexes[i]++;
				} // if
			} // for
		} // while

		return times;
	}

	/**
	 * True while any cursor is short of its array's length; the merge loop ends once every array
	 * is used up.
	 */
	private boolean hasPendingTimes() {
		boolean isPending = false;

		for (int i = 0; i < timeIndexes.length; i++) {
			if (timeIndexes[i] < elementCounts[i]) {
				isPending = true;
				break;
			} // if
		} // for

		return isPending;
	} // hasPendingTimes

	/**
	 * Rebuilds both tables from the merged times and the parallel column vectors and swaps them
	 * into the container. The left table holds the date and time of each merged instant, the right
	 * one a text value per column. The old tables' selection listeners are removed first, so the
	 * discarded tables no longer call back into this panel.
	 */
	private JPanel buildTables() {
		// Each data column is filled row by row against the combined time
		// list; rows with no value at that time are left blank.
		if (leftTable != null) {
			leftTable.getSelectionModel().removeListSelectionListener(this);
		}
		if (rightTable != null) {
			rightTable.getSelectionModel().removeListSelectionListener(this);
		}

		final int TIME_COLS = 2; // number of columns before the data
		int timesTotal = times.size();
		int columnsTotal = timeArrays.size();

		String[] timeColumns = new String[TIME_COLS];
		// The date and time headers are padded with blank lines so they span several header lines,
		// like the multi-line data headers.
		timeColumns[0] = Messages.getString("Table_DateHeader") + " \n \n \n \n";
		timeColumns[1] = Messages.getString("Table_TimeHeader") + " \n \n \n \n";

		String[] columns = new String[columnsTotal];
		for (int i = 0; i < columnsTotal; i++) {
			columns[i] = (String) columnHeaders.get(i);
		} // end for loop

		// Row i of the left table shows merged time i, so left and right rows line up by index.
		Object[][] firstCols = new Object[timesTotal][TIME_COLS];
		for (int i = 0; i < timesTotal; i++) {
			firstCols[i][0] = DataUtil.formatDate((HecTime) times.get(i));
			firstCols[i][1] = DataUtil.getTime((HecTime) times.get(i), false);
		} // end for loop

		// populate the value table
		Object[][] data = new Object[timesTotal][columnsTotal];
		// Each column walks its own times with a row cursor that advances only on a match. With
		// merged times [1,2,3,4] and a series at [2,4], rows 0 and 2 get "" and rows 1 and 3 get
		// the series' first and second values. This relies on each series' times being ascending
		// and all present in the merged list.
		for (int column = 0; column < columnsTotal; column++) {
			HmsTimeSeries series = (HmsTimeSeries) seriesList.get(column);

			// This local shadows the times field, which is why the merged list is reached as
			// this.times below.
			HecTimeArray times = new HecTimeArray();
			HecDoubleArray values = new HecDoubleArray();
			series.read(times, values);
			// Setting the precision before string(false) fixes the number of decimals in each cell
			// text.
			values.setPrecision(((Integer) precisions.get(column)).intValue());

			int row = 0;

			for (int i = 0; i < timesTotal; i++) {
				if (row < times.numberElements() && ((HecTime) this.times.get(i)).equalTo(times.element(row))) {
					data[i][column] = values.element(row).string(false);
					row++;
				} else
					data[i][column] = "";
			}
		}

		// Every column of both models is marked non-editable, and editing, pasting and filling are
		// switched off on both tables below, so the view is read-only.
		ResultTableModel tableModel = new ResultTableModel(firstCols,
				timeColumns);
		for (int i = 0; i < TIME_COLS; i++)
			tableModel.setColumnEditable(false, i);
		leftTable = new EditableTable(tableModel);

		tableModel = new ResultTableModel(data, columns);
		for (int i = 0; i < columnsTotal; i++)
			tableModel.setColumnEditable(false, i);
		rightTable = new EditableTable(tableModel);

		// set the column widths
		TableColumnModel colModel = leftTable.getColumnModel();
		// Date and time columns get fixed widths, with minimum, preferred and maximum all 80 and
		// all 50, and leading alignment; data columns below may be resized between 35 and 200 with
		// 75 preferred, and are centered.
		TableColumn currentColumn = colModel.getColumn(0);
		CenteredCellRenderer cellRenderer = new CenteredCellRenderer();
		cellRenderer.setHorizontalAlignment(SwingConstants.LEADING);
		currentColumn.setCellRenderer(cellRenderer);
		HeaderRenderer headerRenderer = new HeaderRenderer();
		currentColumn.setHeaderRenderer(headerRenderer);
		currentColumn.setMinWidth(80);
		currentColumn.setPreferredWidth(80);
		currentColumn.setMaxWidth(80);
		currentColumn = colModel.getColumn(1);
		cellRenderer = new CenteredCellRenderer();
		cellRenderer.setHorizontalAlignment(SwingConstants.LEADING);
		currentColumn.setCellRenderer(cellRenderer);
		headerRenderer = new HeaderRenderer();
		currentColumn.setHeaderRenderer(headerRenderer);
		currentColumn.setMinWidth(50);
		currentColumn.setPreferredWidth(50);
		currentColumn.setMaxWidth(50);

		colModel = rightTable.getColumnModel();
		for (int c = 0; c < columnsTotal; c++) {
			currentColumn = colModel.getColumn(c);
			cellRenderer = new CenteredCellRenderer();
			cellRenderer.setHorizontalAlignment(SwingConstants.CENTER);
			currentColumn.setCellRenderer(cellRenderer);
			headerRenderer = new HeaderRenderer();
			currentColumn.setHeaderRenderer(headerRenderer);
			currentColumn.setMinWidth(35);
			currentColumn.setPreferredWidth(75);
			currentColumn.setMaxWidth(200);
		}// end for
		// The data headers wrap to their columns' widths, so the date and time header takes the
		// data header's height: each value then stands level with its date and time.
		rightTable.getTableHeader().addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				leftTable.getTableHeader().setPreferredSize(new Dimension(
						leftTable.getColumnModel().getTotalColumnWidth(), e.getComponent().getHeight()));
				leftTable.getTableHeader().revalidate();
			}
		});
		// put the tables in the panels
		JScrollPane pane = new JScrollPane(leftTable);
		// The left pane has no scroll bars of its own; it follows the right pane's vertical scroll
		// bar through adjustmentValueChanged, and its fixed size keeps the date and time columns
		// from stretching sideways.
		pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		pane.setMinimumSize(new Dimension(131, 100));
		pane.setMaximumSize(new Dimension(131, 100));
		pane.setPreferredSize(new Dimension(131, 100));

		leftTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		leftTable.getTableHeader().setReorderingAllowed(false);
		leftTable.setEditingEnabled(false);
		leftTable.setPasteEnabled(false);
		leftTable.setFillEnabled(false);

		JScrollPane rightScr = new JScrollPane(rightTable);
		rightScr.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		rightScr.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

		rightTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Only the data columns may be dragged into a new order; the date and time columns stay in
		// place.
		rightTable.getTableHeader().setReorderingAllowed(true);
		rightTable.setEditingEnabled(false);
		rightTable.setPasteEnabled(false);
		rightTable.setFillEnabled(false);

		// add the tables to the mainPanel

		container.removeAll();
		// The layout is replaced on each rebuild: the left pane sits in grid column 0 with no
		// horizontal weight, the right pane in column 1 takes all extra width, and both stretch
		// vertically.
		container.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weighty = 1.0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;

		// add leftpanel to the mainpane
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.VERTICAL;
		// The bottom inset of 19 keeps the left pane shorter than the right one, whose horizontal
		// scroll bar is always shown.
		gbc.insets = new Insets(0, 0, 19, 0);

		container.add(pane, gbc);

		// add rightpanel to the mainpane
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 0, 0, 0);

		container.add(rightScr, gbc);
		container.revalidate();
		container.repaint();

		// add scroll listener to scroll both tables at once
		rightScr.getVerticalScrollBar().addAdjustmentListener(this);

		// Listeners are added only after both tables exist, since valueChanged reaches into each
		// table's selection model.
		leftTable.getSelectionModel().addListSelectionListener(this);
		rightTable.getSelectionModel().addListSelectionListener(this);

		return container;
	}

	/**
	 * Prints the contents of the table. The pages are laid out when page 0 is
	 * requested; a page is drawn when it is requested a second time in a row.
	 */
	@Override
	public int print(Graphics g, PageFormat pf, int page)
			throws PrinterException {
		// Page 0 triggers the layout: paginate picks the print font and sets pageCount, so later
		// pages depend on page 0 having been requested first.
		if (page == 0) {
			paginate(pf);
		}

		// Any index past the last page ends the job; a table without rows gives pageCount 0, so
		// page 0 already returns NO_SUCH_PAGE.
		if (page > pageCount - 1) {
			return Printable.NO_SUCH_PAGE;
		}

		Graphics2D g2 = (Graphics2D) g;
		Color oldColor = g2.getColor();
		Font oldFont = g2.getFont();
		Font windowFont = rightTable.getFont();

		double xOffset = pf.getImageableX();
		double yOffset = pf.getImageableY();
		g2.translate(xOffset, yOffset);
		g2.setColor(Color.BLACK);

		// Use the font chosen during pagination
		leftTable.setFont(pageFont);
		// The table fonts are switched to the pagination font only for this call and restored
		// before it returns, along with the graphics color, font and origin.
		rightTable.setFont(pageFont);

		// Initialize the offset value
		pageOffset = 0.0;

		// Drawing happens only when the same page index is requested twice in a row; the first
		// request just records it in currentPage. Resetting pageRow on page 0 restarts the row
		// cursor that drawPage carries from page to page, so pages must be drawn in order.
		if (currentPage == page) {
			if (page == 0) {
				pageRow = 0;
			}

			int headerHeight = drawHeader(g, pf);
			pageOffset += headerHeight;
			drawPage(g, pf);
		}
		currentPage = page;

		// Return transformations
		g2.translate(-xOffset, -yOffset);

		// Return the color and the font
		g2.setColor(oldColor);
		g2.setFont(oldFont);

		// Return table fonts
		leftTable.setFont(windowFont);
		rightTable.setFont(windowFont);

		return Printable.PAGE_EXISTS;
	}

	/**
	 * Draws rows from pageRow down, below the header, as cells framed by vertical lines at
	 * columnEdges with a rule under each row, and advances pageRow so the next page starts where
	 * this one stopped. Columns 0 and 1 come from the left table's model, the rest from the right
	 * one. It needs columnEdges and pageOffset as set by drawHeader just before it.
	 */
	private void drawPage(Graphics g, PageFormat pf) {
		Graphics2D g2 = (Graphics2D) g;
		// Row pitch adds 2 to the table's row height, the same value paginate uses as its body
		// height.
		int rowHeight = rightTable.getRowHeight() + 2;
		int xEnd = (int) pf.getImageableWidth();

		// Reduce the font size by 1
		Font font = g.getFont();
		int size = font.getSize();
		// Cell text is one point smaller than the graphics font; the original font is kept for the
		// footer.
		g.setFont(new Font(font.getName(), font.getStyle(), size - 1));

		TableModel leftData = leftTable.getModel();
		TableModel rightData = rightTable.getModel();
		int rows = rightTable.getRowCount();
		int cols = rightTable.getColumnCount() + 2;
		String tempCell;

		// Cast the offset value to an int
		int yOffset = (int) pageOffset;

		for (int r = pageRow; r < rows; r++) {
			int xOffset = 0;
			for (int c = 0; c < cols; c++) {
				// Draw the lines and print the text:
				g2.drawLine(xOffset, yOffset, xOffset, yOffset + rowHeight);
				if (c < 2) {
					// pageRow and r advance together, so pageRow indexes the row being drawn.
					tempCell = leftData.getValueAt(pageRow, c).toString();
				} else {
					tempCell = rightData.getValueAt(pageRow, c - 2).toString();
				}
				g2.drawString(tempCell, xOffset + 4, yOffset + rowHeight - 4);
				// Each cell's left line is drawn at the previous column's edge, starting from 0
				// for the first column.
				xOffset = columnEdges[c];
			}
			// Draw the right edge for the row
			g2.drawLine(xEnd, yOffset, xEnd, yOffset + rowHeight);

			// Update the offset value and increment the row
			yOffset += rowHeight;
			g2.drawLine(0, yOffset, xEnd, yOffset);
			pageRow++;

			// Check to continue with another page
			if (yOffset + rowHeight * 3 > pf.getImageableHeight()) {
				// A row is kept on this page only while three more row heights still fit below it;
				// this mirrors paginate's test, so the rows per page match the count paginate
				// assumed.
				break;
			}
		}

		// Draw the footer if needed
		if (pageCount > 1) {
			// The footer appears only for multi-page output. If more than 72 points remain below
			// the last row, the label is moved down to 36 points above the bottom of the printable
			// area; otherwise it sits one and a half rows below the table.
			g.setFont(font);
			Rectangle2D bounds = font.getStringBounds("Page " + currentPage, g2
					.getFontRenderContext());
			int xOff = (int) (pf.getImageableWidth() - bounds.getWidth()) / 2;
			yOffset += rowHeight * 1.5;
			if (yOffset < pf.getImageableHeight() - 72.0) {
				yOffset = (int) pf.getImageableHeight() - 36;
			}
			// Pages are numbered from 1 on paper while currentPage counts from 0.
			g2.drawString("Page " + (currentPage + 1), xOff, yOffset);
		}
	}

	/**
	 * Lays out the printed column grid and draws the header box. The printable width left over
	 * after the table widths and a 4-point margin per column is shared evenly among the columns,
	 * and each widened column's right edge is stored in columnEdges for drawPage. Each header is
	 * split at its line breaks and drawn one line per row height. Returns the header height plus
	 * 4, which print adds to pageOffset.
	 */
	private int drawHeader(Graphics g, PageFormat pf) {
		Graphics2D g2 = (Graphics2D) g;
		// Get the area to widen the columns over the header
		double headerWidth = pf.getImageableWidth();
		int columns = rightTable.getColumnCount() + 2;
		columnEdges = new int[columns];
		// Clear the total width and the margin before calculating
		int totalWidth = 0;
		int margin = 4;

		// Calculate width
		int leftEdge = 0;
		// For a 540-point printable width, 4 columns and tables 400 points wide together, the
		// spare width is 540 - 16 - 400 = 124 and each column gains 31; when the tables are wider
		// than the page the spare is negative and each column shrinks by the same share.
		int tableExtra = (int) headerWidth
				- margin
				* columns
				- (leftTable.getWidth() + rightTable.getWidth());
		int colExtra = tableExtra / columns;
		int colWidth, realWidth;

		// Edges start from the right table's x position, which is also where the header box is
		// drawn.
		leftEdge = rightTable.getX();
		int xEnd = leftEdge;
		for (int i = 0; i < columns; i++) {
			// Determine which table contains the column width
			if (i < 2) {
				colWidth = leftTable.getColumnModel().getColumn(i).getWidth();
			} else {
				colWidth = rightTable.getColumnModel().getColumn(i - 2).getWidth();
			}

			// Increment the column width
			realWidth = colWidth + colExtra;
			columnEdges[i] = xEnd + realWidth;
			xEnd += realWidth + margin;
		}

		int yOffset = rightTable.getY();
		int headerH = rightTable.getTableHeader().getHeight();
		// Number of lines the header holds, from its height divided by the row height; a header 80
		// high with rows of 16 gives 5.
		int lineCount = (int) (headerH / rightTable.getRowHeight() + .5);

		// translate the graphics
		g2.translate(0, pageOffset);
		g2.drawRect(leftEdge, yOffset, (int) headerWidth, headerH + 4);

		int xOffset = leftEdge + margin;
		// The first baseline sits one line height below the header top, and each later line one
		// table row height further down.
		yOffset += headerH / lineCount;
		Vector vect = new Vector();
		String temp;
		TableColumnModel tcm;
		tcm = leftTable.getColumnModel();
		TableColumnModel rtcm = rightTable.getColumnModel();

		// Iterate the number of columns
		for (int i = 0; i < columns; i++) {

			if (i < 2) {
				temp = tcm.getColumn(i).getHeaderValue().toString();
			} else {
				temp = rtcm.getColumn(i - 2).getHeaderValue().toString();
			}

			// Read the header lines separated by '\n' into a vector
			BufferedReader buff = new BufferedReader(new StringReader(temp));
			// The vector is reused for every column, so it is emptied before the next header is
			// split.
			vect.clear();
			try {
				while ((temp = buff.readLine()) != null) {
					vect.addElement(temp);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Write each line sequentially
			int yTemp = yOffset;
			for (int j = 0; j < vect.size(); j++) {
				g2.drawString((String) vect.get(j), xOffset, yTemp);
				yTemp += rightTable.getRowHeight();
			}

			xOffset = columnEdges[i] + margin;
		}

		// Draw the column walls
		for (int i = 0; i < columns - 1; i++) {
			// Walls run from the header top for the header height plus 4; none is drawn after the
			// last column, whose right side is the rectangle's edge.
			g2.drawLine(columnEdges[i], yOffset - headerH / lineCount, columnEdges[i], yOffset
					- headerH / lineCount + headerH + 4);
		}

		// Return graphics to its original state
		g2.translate(0, -pageOffset);
		// Return the height of the drawn header
		return headerH + 4;
	}

	/**
	 * Chooses the print font and counts pages. The font shrinks one point at a time, with both
	 * tables laid out again, until their combined width fits the printable width; then page
	 * filling is simulated with a header and rows on each page. The tables get their screen font
	 * back before returning, and the chosen font is kept in pageFont for print.
	 */
	private int paginate(PageFormat pf) {
		int width = leftTable.getWidth() + rightTable.getWidth();
		Font tempFont, newFont, fontFont;

		tempFont = rightTable.getFont();
		String fontName = tempFont.getName();
		int fontStyle = tempFont.getStyle();
		int fontSize = tempFont.getSize();
		newFont = new Font(fontName, fontStyle, fontSize);

		// Shrink the font until the tables fit the printable width,
		// stopping before 3 pts.
		while (width > pf.getImageableWidth() && (--fontSize != 3)) {
			// Sizes down to 4 are tried: reaching 3 ends the loop without applying it, so from 12
			// points the candidates run 11, 10 and so on to 4, and the last one tried is kept even
			// if the tables still do not fit.
			fontFont = new Font(fontName, fontStyle, fontSize);
			leftTable.setFont(fontFont);
			leftTable.doLayout();
			rightTable.setFont(fontFont);
			rightTable.doLayout();
			newFont = fontFont;
			width = leftTable.getWidth() + rightTable.getWidth();
		}

		// Get the original height of body and header
		int headerHeight = rightTable.getTableHeader().getHeight() + 4;
		// The same row pitch drawPage uses, so the simulated pages match the drawn ones.
		int bodyHeight = rightTable.getRowHeight() + 2;

		// Now determine page count by measuring the height
		pageOffset = 0.0;
		pageCount = 0;

		// Each page starts with the header height and takes rows while the offset plus three row
		// heights stays under the printable height. With a header of 54, rows of 18 and a height
		// of 700, a page takes 33 rows: after 33 rows the offset is 648, and 648 + 54 is not below
		// 700. 100 rows then fill pages of 33, 33, 33 and 1, so pageCount is 4.
		for (pageRow = 0; pageRow < rightTable.getRowCount(); pageCount++) {
			pageOffset += headerHeight;
			while (pageRow < rightTable.getRowCount()
					&& pageOffset + (bodyHeight * 3.0) < pf
							.getImageableHeight()) {
				pageOffset += bodyHeight;
				pageRow++;
			}
			pageOffset = 0.0;
		}

		// Return the font back to its real size
		leftTable.setFont(tempFont);
		rightTable.setFont(tempFont);

		// print puts this font on both tables while it draws a page.
		pageFont = newFont;
		return pageCount;
	}

	/** Handles scroll changes */
	@Override
	public void adjustmentValueChanged(AdjustmentEvent e) {
		// Copies only the vertical position of the right viewport into the left one, so date and
		// time rows stay level with the data rows while the left view's x stays 0.
		JViewport viewPort = (JViewport) rightTable.getParent();
		Rectangle rect = viewPort.getViewRect();
		JViewport leftPort = (JViewport) leftTable.getParent();
		leftPort.setViewPosition(new Point(0, rect.y));
	}

	/** Handles selection list events */
	@Override
	public void valueChanged(ListSelectionEvent event) {
		// Whichever table changed, the other table's selection is cleared, so a selection lives in
		// one table at a time. This panel is removed as a listener during the clear so the
		// clearing does not call this method again, then added back. Adjusting and final events
		// are handled alike.
		if (event.getValueIsAdjusting()) {
			ListSelectionModel lsm = (ListSelectionModel) event.getSource();
			if (lsm.equals(leftTable.getSelectionModel())) {
				lsm = rightTable.getSelectionModel();
				lsm.removeListSelectionListener(this);
				lsm.clearSelection();
				lsm.addListSelectionListener(this);
			} else if (lsm.equals(rightTable.getSelectionModel())) {
				lsm = leftTable.getSelectionModel();
				lsm.removeListSelectionListener(this);
				lsm.clearSelection();
				lsm.addListSelectionListener(this);
			}
		} else {
			ListSelectionModel lsm = (ListSelectionModel) event.getSource();
			if (lsm.equals(leftTable.getSelectionModel())) {
				lsm = rightTable.getSelectionModel();
				lsm.removeListSelectionListener(this);
				lsm.clearSelection();
				lsm.addListSelectionListener(this);
			} else if (lsm.equals(rightTable.getSelectionModel())) {
				lsm = leftTable.getSelectionModel();
				lsm.removeListSelectionListener(this);
				lsm.clearSelection();
				lsm.addListSelectionListener(this);
			}
		}
	}

	/*
	 * Drag and Drop methods
	 */

	private void acceptCopyDrag(DropTargetDragEvent event) {
		// Only copy drags are accepted.
		int action = event.getDropAction();
		if (action == DnDConstants.ACTION_COPY) {
			event.acceptDrag(action);
		} else {
			event.rejectDrag();
		}
	}

	@Override
	public void dragEnter(DropTargetDragEvent event) {
		// Drag events on entry, while moving and on action change all go through the same
		// copy-only test.
		acceptCopyDrag(event);
	}

	@Override
	public void dragExit(DropTargetEvent event) {
	}

	@Override
	public void dragOver(DropTargetDragEvent event) {
		acceptCopyDrag(event);
	}

	@Override
	public void dropActionChanged(DropTargetDragEvent event) {
		acceptCopyDrag(event);
	}

	@Override
	public void drop(DropTargetDropEvent event) {
		// Get the drop action and the transferable data type.
		int action = event.getDropAction();
		Transferable trans = event.getTransferable();

		// If it is supported, accept the drop and perform the operation.
		if (action == DnDConstants.ACTION_COPY
				&& trans.isDataFlavorSupported(DataDisplayInfo.getDataFlavor())) {
			event.acceptDrop(action);

			try {
				// One or more items may have been dropped.
				List data = (List) trans.getTransferData(DataDisplayInfo.getDataFlavor());

				for (int i = 0; i < data.size(); i++) {
					try {
						// An item that is not a DataDisplayInfo throws ClassCastException and is
						// skipped, so one bad item does not cancel the rest.
						DataDisplayInfo info = (DataDisplayInfo) data.get(i);

						// Add only if it hasn't been added before.
						if (!containsDisplayInfo(info)) {
							// addDisplayInfo checks again under the panel's lock, so an entry
							// added between the two checks is still kept out.
							addDisplayInfo(info);
						}
					} // end inner try
					catch (ClassCastException e) {
						// Jump to the next element in the list
					}
				} // end for

				// The table is rebuilt once after all items are added; any other failure while
				// reading the transfer data rejects the whole drop instead.
				refreshAsync();
				event.dropComplete(true);
			} // end try
			catch (Exception e) {
				event.rejectDrop();
			}
		} else {
			event.rejectDrop();
		}
	}
}
