/*
 * Presents a table with one row per linear-reservoir sediment reach, where the user edits each
 * row's grain-class retention times, diameter table, erosion and deposition limits, water
 * temperature source and bed properties, and writes those edits back to each reach's sediment
 * model. The constructor creates helper data editors and per-reach editors, then buildTable fills
 * rows from getRows, installs renderers and combo editors, and calls onShow to set per-cell
 * editability. tableChanged keeps the three temperature columns consistent as the deposition limit
 * and temperature method change. applyChanges reads every row back into the reach models and
 * reports whether any setter returned a nonzero code. The suspended flag is raised while the table
 * is built or applied, so selectComponent ignores refresh requests in that window.
 */
package hms.gui.global;

import hms.Messages;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComparator;
import hms.model.basin.BasinOrderComparator;
import hms.model.basin.Reach;
import hms.model.basin.sediment.DepositionLimitMethod;
import hms.model.basin.sediment.ElementSet;
import hms.model.basin.sediment.ErosionLimitMethod;
import hms.model.basin.sediment.GrainSedimentRouter;
import hms.model.basin.sediment.SedimentGradeScaleType;
import hms.model.basin.sediment.SedimentModel;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.DssProject;
import hms.model.data.PairedData;
import hms.model.data.PairedDataNameComparator;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageComparator;
import hms.model.data.TimeSeriesGageType;
import hms.gui.table.AlignedCellRenderer;
import hms.gui.table.CellEditorAdapter;
import hms.gui.table.ComboCellEditor;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import hms.gui.table.HeaderRenderer;
import hms.gui.table.TextCellEditor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The table has a fixed 16 columns: 0 reach name, 1 to 6 retention times from clay to boulder, 7
 * diameter table, 8 erosion limit, 9 deposition limit, 10 temperature method, 11 average
 * temperature, 12 temperature gage, 13 bed width, 14 bed depth and 15 active bed factor.
 */
public class SedimentLinResReachEditor extends AbstractReachEditor implements
		TableModelListener {

	/**
	 * Created in the constructor over the store from DataManager.getPairedDataManager, then
	 * detached and set to null in releaseResources.
	 */
	private PairedDataEditor pairedDataEditor;
	/**
	 * Has the same lifecycle as pairedDataEditor, but is built over the time series gage manager.
	 */
	private TimeSeriesEditor timeSeriesEditor;
	/**
	 * Holds one DiameterTableEditor per linear-reservoir reach, each built over that reach's
	 * sediment paired data; releaseResources detaches every entry and empties the list.
	 */
	private List reachDiameterEditors = new Vector();
	/**
	 * Built from the basin settings, the same settings whose grade scale onShow reads to decide
	 * whether the cobble and boulder columns are enabled.
	 */
	private GradeScaleEditor gradeScaleEditor;
	/**
	 * Holds one ReachSedimentEditor per linear-reservoir reach, each built over that reach's
	 * GrainSedimentRouter.
	 */
	private List reachSedimentEditors = new Vector();

	/**
	 * Construction order matters here: the helper editors and per-reach editors exist before
	 * buildTable registers the editor, fills the table and lays it out; canPrint is only passed
	 * through to buildLayout.
	 */
	public SedimentLinResReachEditor(Project project, Basin2 basin, List reaches, boolean canPrint) {
		super(project, basin, reaches);

		/*
		 * Data Managers
		 */
		PairedDataStore pdm = DataManager.getPairedDataManager();
		DssProject dssFile = DataManager.getTimeSeriesGageManager();

		/*
		 * Create the data editors.
		 */
		pairedDataEditor = new PairedDataEditor(this, this, pdm);
		timeSeriesEditor = new TimeSeriesEditor(this, this, dssFile);

		gradeScaleEditor = new GradeScaleEditor(this, this, this.basinComponent.getSettings());

		// Both create methods filter the same reach list by the same selection type and method, so
		// the sediment and diameter editor lists cover the same reaches in the same order.
		createSedimentEditors(reaches);
		createPairedDataEditors(reaches);

		buildTable(canPrint);
	}

	/**
	 * Picks the reaches whose sediment route is LINEAR_RESERVOIR: with INITIAL_SELECTION only from
	 * the given reaches, and with ALL_ELEMENTS from the whole basin. Each match's route is cast to
	 * GrainSedimentRouter, so a linear reservoir route has to be of that type.
	 */
	protected void createSedimentEditors(List reaches) {
		/*
		 * Build list of reaches with the correct sediment method
		 */
		List sedReaches = null;
		if (selectionType.equals(EditorSelectionType.INITIAL_SELECTION)) {
			sedReaches = basinComponent.findElements(reaches,
					SedimentRouteMethod.LINEAR_RESERVOIR);

		} else if (selectionType.equals(EditorSelectionType.ALL_ELEMENTS)) {
			sedReaches = basinComponent.findElements(SedimentRouteMethod.LINEAR_RESERVOIR);

		}

		/*
		 * For each reach with linear reservoir method create reach sediment
		 * editor.
		 */
		int numReaches = sedReaches.size();
		for (int i = 0; i < numReaches; i++) {
			Reach reach = (Reach) sedReaches.get(i);
			// The same cast is repeated in applyChanges and getRows, which read and write
			// retention times through this router.
			GrainSedimentRouter method = (GrainSedimentRouter) reach.getSediment().getSedimentRoute();
			ReachSedimentEditor rsEditor = new ReachSedimentEditor(this,
					this, method);
			reachSedimentEditors.add(rsEditor);
		}
	}

	/**
	 * Uses the same filter as createSedimentEditors, but here each matching reach contributes an
	 * editor over its sediment model's paired data instead of over its route.
	 */
	protected void createPairedDataEditors(List reaches) {
		/*
		 * Build list of reaches with the correct sediment method
		 */
		List sedReaches = null;
		if (selectionType.equals(EditorSelectionType.INITIAL_SELECTION)) {
			sedReaches = basinComponent.findElements(reaches,
					SedimentRouteMethod.LINEAR_RESERVOIR);
		} else if (selectionType.equals(EditorSelectionType.ALL_ELEMENTS)) {
			sedReaches = basinComponent.findElements(SedimentRouteMethod.LINEAR_RESERVOIR);
		}

		/*
		 * For each reach with Linear Reservoir method create diameter editor.
		 */
		int numReaches = sedReaches.size();
		for (int i = 0; i < numReaches; i++) {
			Reach reach = (Reach) sedReaches.get(i);
			SedimentModel sm = reach.getSediment();
			DiameterTableEditor dtEditor = new DiameterTableEditor(this,
					this, sm.getPairedData());
			reachDiameterEditors.add(dtEditor);
		}
	}

	/**
	 * The returned table title.
	 */
	@Override
	public String getDescription() {
		String title = Messages.getString("Global_SedimentLinResReach_Title");
		// For a basin named "Upper", the result is the localized title followed by " [Upper] ",
		// including the trailing space.
		title = title.concat(new StringBuilder(" [").append(basinComponent.name())
				.append("] ").toString());
		return title;
	}

	/**
	 * Retrieves the table heading for printed output.
	 */
	@Override
	protected String getTitle() {
		// Joins, in order, the project label, a space, the project name, three spaces, the basin
		// label, a space, the basin name, three spaces, the method label, a space and the
		// localized title; for project P and basin B this gives "<project label> P   <basin label>
		// B   <method label> <title>".
		String header = new StringBuilder(String.valueOf(Messages
				.getString("Global_Print_Project"))).append(" ").append(project.name())
				.toString().concat(new StringBuilder("   ").append(
						Messages.getString("Global_Print_Basin")).append(" ").append(
						basinComponent.name()).toString()).concat(
						new StringBuilder("   ").append(
								Messages.getString("Global_Print_Method")).toString())
				.concat(new StringBuilder(" ").append(
						Messages.getString("Global_SedimentLinResReach_Title"))
						.toString());
		return header;
	}

	/**
	 * Disposes the data editors.
	 */
	@Override
	public void releaseResources() {
		// The superclass releases its resources first. Each helper editor is then detached and its
		// reference dropped, so a second call finds null fields and empty lists and skips every
		// step.
		super.releaseResources();

		/*
		 * Dispose paired data editors.
		 */
		if (pairedDataEditor != null) {
			pairedDataEditor.detach();
			pairedDataEditor = null;
		}

		/*
		 * Dispose time series editors.
		 */
		if (timeSeriesEditor != null) {
			timeSeriesEditor.detach();
			timeSeriesEditor = null;
		}

		/*
		 * Dispose of reach diameter editors.
		 */
		if (reachDiameterEditors.size() > 0) {
			// The loop runs over a copy, so it is unaffected if detaching changes
			// reachDiameterEditors; the field list itself is cleared afterwards.
			List dispose = new ArrayList(reachDiameterEditors);
			Iterator iter = dispose.iterator();
			while (iter.hasNext()) {
				DiameterTableEditor editor = (DiameterTableEditor) iter.next();
				editor.detach();
				editor = null;
			}

			dispose.clear();
			dispose = null;
			reachDiameterEditors.clear();
		}

		/*
		 * Dispose of grade scale editor
		 */
		if (gradeScaleEditor != null) {
			gradeScaleEditor.detach();
			gradeScaleEditor = null;
		}

		/*
		 * Dispose of reach sediment editors
		 */
		if (reachSedimentEditors.size() > 0) {
			// Uses the same copy-then-clear pattern as the diameter editors above.
			List dispose = new ArrayList(reachSedimentEditors);
			Iterator iter = dispose.iterator();
			while (iter.hasNext()) {
				ReachSedimentEditor editor = (ReachSedimentEditor) iter.next();
				editor.detach();
				editor = null;
			}

			dispose.clear();
			dispose = null;
			reachSedimentEditors.clear();
		}
	}

	/**
	 * The type id of this editor.
	 */
	@Override
	public int getTypeCode() {
		return 8;
	}

	/**
	 * The type of routing method this editor creates.
	 */
	@Override
	public SedimentRouteMethod getSedimentRouteMethod() {
		return SedimentRouteMethod.LINEAR_RESERVOIR;
	}

	public void buildTable(boolean canPrint) {
		registerOpenEditor();

		// suspended stays true until the layout is built, so selectComponent drops refresh
		// requests while the table is only partly configured.
		suspended = true;

		// The headers depend on the basin unit system. The rows come from getRows, which also
		// sorts the selected reaches in place.
		Object headers[] = getColumnHeaders(basinComponent.getUnitSystem());
		Object data[][] = getRows();
		EditableTableModel model = new EditableTableModel(data, headers);
		table = new EditableTable(model);
		// With this listener in place, updates on the model call tableChanged, which keeps the
		// temperature columns in step with the deposition limit.
		model.addTableModelListener(this);

		/*
		 * Set table properties
		 */
		TableColumnModel columnModel = table.getColumnModel();

		// Column #1, Reach
		TableColumn tc = columnModel.getColumn(0);
		// Column 0 is left-aligned and made read-only below, because applyChanges and tableChanged
		// find each row's reach by the name in this cell.
		AlignedCellRenderer renderer = new AlignedCellRenderer();
		renderer.setHorizontalAlignment(JTextField.LEADING);
		renderer.setShadeUneditable(true);
		tc.setCellRenderer(renderer);
		tc.setHeaderRenderer(new HeaderRenderer());
		TextCellEditor tce = new TextCellEditor();
		tc.setCellEditor(new CellEditorAdapter(tce));

		// Column #2, Clay retention
		tc = columnModel.getColumn(1);
		// Columns 1 to 6 hold retention times as free text, aligned right; applyChanges passes the
		// text unchanged to setRetentionTime for parsing.
		renderer = new AlignedCellRenderer();
		renderer.setHorizontalAlignment(JTextField.TRAILING);
		renderer.setShadeUneditable(true);
		tc.setCellRenderer(renderer);
		tc.setHeaderRenderer(new HeaderRenderer());
		tce = new TextCellEditor();
		tc.setCellEditor(new CellEditorAdapter(tce));

		// Column #3, Silt retention
		tc = columnModel.getColumn(2);
		renderer = new AlignedCellRenderer();
		renderer.setHorizontalAlignment(JTextField.TRAILING);
		renderer.setShadeUneditable(true);
		tc.setCellRenderer(renderer);
		tc.setHeaderRenderer(new HeaderRenderer());
		tce = new TextCellEditor();
		tc.setCellEditor(new CellEditorAdapter(tce));

		// Column #4, Sand retention
		tc = columnModel.getColumn(3);
		renderer = new AlignedCellRenderer();
		renderer.setHorizontalAlignment(JTextField.TRAILING);
		renderer.setShadeUneditable(true);
		tc.setCellRenderer(renderer);
		tc.setHeaderRenderer(new HeaderRenderer());
		tce = new TextCellEditor();
		tc.setCellEditor(new CellEditorAdapter(tce));

		// Column #5, Gravel retention
		tc = columnModel.getColumn(4);
		renderer = new AlignedCellRenderer();
		renderer.setHorizontalAlignment(JTextField.TRAILING);
		renderer.setShadeUneditable(true);
		tc.setCellRenderer(renderer);
		tc.setHeaderRenderer(new HeaderRenderer());
		tce = new TextCellEditor();
		tc.setCellEditor(new CellEditorAdapter(tce));

		// Column #6, Cobble Retention
		tc = columnModel.getColumn(5);
		renderer = new AlignedCellRenderer();
		renderer.setHorizontalAlignment(JTextField.TRAILING);
		renderer.setShadeUneditable(true);
		tc.setCellRenderer(renderer);
		tc.setHeaderRenderer(new HeaderRenderer());
		tce = new TextCellEditor();
		tc.setCellEditor(new CellEditorAdapter(tce));

		// Column #7, Boulder Retention
		tc = columnModel.getColumn(6);
		renderer = new AlignedCellRenderer();
		renderer.setHorizontalAlignment(JTextField.TRAILING);
		renderer.setShadeUneditable(true);
		tc.setCellRenderer(renderer);
		tc.setHeaderRenderer(new HeaderRenderer());
		tce = new TextCellEditor();
		tc.setCellEditor(new CellEditorAdapter(tce));

		/*
		 * Column #8 Diameter Percent Table.
		 */
		Vector pairedDataTables = new Vector();
		// The choices begin with the localized no-table label, followed by every diameter-percent
		// table name sorted by PairedDataNameComparator; applyChanges maps that label back to an
		// empty curve name.
		List dataList = DataManager
				.findPairedDatas(PairedDataType.DIAMETER_PERCENT_TABLE);
		Collections.sort(dataList, new PairedDataNameComparator());
		pairedDataTables.add(Messages
				.getString("Global_SedimentLinResReach_TableNoName"));
		for (int i = 0; i < dataList.size(); i++) {
			PairedData pd = (PairedData) dataList.get(i);
			pairedDataTables.add(pd.getName());
		}
		tc = columnModel.getColumn(7);
		renderer = new AlignedCellRenderer();
		renderer.setHorizontalAlignment(JTextField.TRAILING);
		renderer.setShadeUneditable(true);
		tc.setCellRenderer(renderer);
		tc.setHeaderRenderer(new HeaderRenderer());
		ComboCellEditor comboCE = new ComboCellEditor();
		comboCE.setModel(new DefaultComboBoxModel(pairedDataTables));
		tc.setCellEditor(new CellEditorAdapter(comboCE));

		/*
		 * Column #9 Erosion Limit
		 */
		Vector limit = new Vector();
		// There are only two choices, and after sorting by the name comparator their order depends
		// on the localized strings. applyChanges treats any value other than the None label as
		// CHARACTERISTIC_LENGTH.
		String key1 = Messages.getString("Global_SedimentLinResReach_None");
		String key2 = Messages.getString("Global_SedimentLinResReach_LengthDepth");
		limit.add(key1);
		limit.add(key2);
		Collections.sort(limit, DataUtil.getNameComparator());
		tc = columnModel.getColumn(8);
		renderer = new AlignedCellRenderer();
		renderer.setHorizontalAlignment(JTextField.TRAILING);
		renderer.setShadeUneditable(true);
		tc.setCellRenderer(renderer);
		tc.setHeaderRenderer(new HeaderRenderer());
		comboCE = new ComboCellEditor();
		comboCE.setModel(new DefaultComboBoxModel(limit));
		tc.setCellEditor(new CellEditorAdapter(comboCE));

		/*
		 * Column #10 Deposition Limit
		 */
		limit = new Vector();
		key1 = Messages.getString("Global_SedimentLinResReach_None");
		// The option that is not None is shown under this label, but applyChanges and getRows map
		// it to DepositionLimitMethod.FALL_VELOCITY.
		key2 = Messages.getString("Global_SedimentLinResReach_EffectiveDepth");
		limit.add(key1);
		limit.add(key2);
		Collections.sort(limit, DataUtil.getNameComparator());
		tc = columnModel.getColumn(9);
		renderer = new AlignedCellRenderer();
		renderer.setHorizontalAlignment(JTextField.TRAILING);
		renderer.setShadeUneditable(true);
		tc.setCellRenderer(renderer);
		tc.setHeaderRenderer(new HeaderRenderer());
		comboCE = new ComboCellEditor();
		comboCE.setModel(new DefaultComboBoxModel(limit));
		tc.setCellEditor(new CellEditorAdapter(comboCE));

		/*
		 * Column #11 Temperature Method
		 */
		Vector temperatureMethod = new Vector();
		// The average choice means the constant in column 11 is used, and the time series choice
		// means the gage named in column 12 is used.
		String key3 = Messages.getString("Global_SedimentLinResReach_Average");
		String key4 = Messages.getString("Global_SedimentLinResReach_TimeSeries");
		temperatureMethod.add(key3);
		temperatureMethod.add(key4);
		Collections.sort(temperatureMethod, DataUtil.getNameComparator());
		tc = columnModel.getColumn(10);
		renderer = new AlignedCellRenderer();
		renderer.setHorizontalAlignment(JTextField.TRAILING);
		renderer.setShadeUneditable(true);

		tc.setCellRenderer(renderer);
		tc.setHeaderRenderer(new HeaderRenderer());
		comboCE = new ComboCellEditor();
		comboCE.setModel(new DefaultComboBoxModel(temperatureMethod));
		tc.setCellEditor(new CellEditorAdapter(comboCE));

		/*
		 * Column #12, Average Temperature.
		 */
		tc = columnModel.getColumn(11);
		renderer = new AlignedCellRenderer();
		renderer.setHorizontalAlignment(JTextField.TRAILING);
		renderer.setShadeUneditable(true);
		tc.setCellRenderer(renderer);
		tc.setHeaderRenderer(new HeaderRenderer());
		tce = new TextCellEditor();
		tc.setCellEditor(new CellEditorAdapter(tce));

		/*
		 * Column #13 Temperature Gage
		 */
		Vector temperatureGages = new Vector();
		// Built in the same way as the diameter list: the same no-table label comes first, then
		// the temperature gage names sorted by TimeSeriesGageComparator.
		List tempGages = DataManager
				.findTimeSeriesGages(TimeSeriesGageType.TEMPERATURE_GAGE);
		Collections.sort(tempGages, new TimeSeriesGageComparator());
		temperatureGages.add(Messages
				.getString("Global_SedimentLinResReach_TableNoName"));
		for (int i = 0; i < tempGages.size(); i++) {
			TimeSeriesGage tsg = (TimeSeriesGage) tempGages.get(i);
			temperatureGages.add(tsg.getName());
		}
		tc = columnModel.getColumn(12);
		renderer = new AlignedCellRenderer();
		renderer.setHorizontalAlignment(JTextField.TRAILING);
		renderer.setShadeUneditable(true);
		tc.setCellRenderer(renderer);
		tc.setHeaderRenderer(new HeaderRenderer());
		comboCE = new ComboCellEditor();
		comboCE.setModel(new DefaultComboBoxModel(temperatureGages));
		tc.setCellEditor(new CellEditorAdapter(comboCE));

		/*
		 * Column #14 Bed Width
		 */
		tc = columnModel.getColumn(13);
		renderer = new AlignedCellRenderer();
		renderer.setHorizontalAlignment(JTextField.TRAILING);
		renderer.setShadeUneditable(true);
		tc.setCellRenderer(renderer);
		tc.setHeaderRenderer(new HeaderRenderer());
		tce = new TextCellEditor();
		tc.setCellEditor(new CellEditorAdapter(tce));

		/*
		 * Column #15 Bed Depth
		 */
		tc = columnModel.getColumn(14);
		renderer = new AlignedCellRenderer();
		renderer.setHorizontalAlignment(JTextField.TRAILING);
		renderer.setShadeUneditable(true);
		tc.setCellRenderer(renderer);
		tc.setHeaderRenderer(new HeaderRenderer());
		tce = new TextCellEditor();
		tc.setCellEditor(new CellEditorAdapter(tce));

		/*
		 * Column #16 Active Bed Factor
		 */
		tc = columnModel.getColumn(15);
		renderer = new AlignedCellRenderer();
		renderer.setHorizontalAlignment(JTextField.TRAILING);
		renderer.setShadeUneditable(true);
		tc.setCellRenderer(renderer);
		tc.setHeaderRenderer(new HeaderRenderer());
		tce = new TextCellEditor();
		tc.setCellEditor(new CellEditorAdapter(tce));

		table.setCellSelectionEnabled(true);
		// Column 0 is never editable, and columns 1 to 15 follow basinComponent.savePermitted;
		// onShow then narrows editability cell by cell inside those columns.
		model.setColumnEditable(false, 0);

		/*
		 * Set the editing columns based on save permission
		 */
		if (basinComponent.savePermitted() == true) {
			model.setColumnEditable(true, 1);
			model.setColumnEditable(true, 2);
			model.setColumnEditable(true, 3);
			model.setColumnEditable(true, 4);
			model.setColumnEditable(true, 5);
			model.setColumnEditable(true, 6);
			model.setColumnEditable(true, 7);
			model.setColumnEditable(true, 8);
			model.setColumnEditable(true, 9);
			model.setColumnEditable(true, 10);
			model.setColumnEditable(true, 11);
			model.setColumnEditable(true, 12);
			model.setColumnEditable(true, 13);
			model.setColumnEditable(true, 14);
			model.setColumnEditable(true, 15);

		} else {
			model.setColumnEditable(false, 1);
			model.setColumnEditable(false, 2);
			model.setColumnEditable(false, 3);
			model.setColumnEditable(false, 4);
			model.setColumnEditable(false, 5);
			model.setColumnEditable(false, 6);
			model.setColumnEditable(false, 7);
			model.setColumnEditable(false, 8);
			model.setColumnEditable(false, 9);
			model.setColumnEditable(false, 10);
			model.setColumnEditable(false, 11);
			model.setColumnEditable(false, 12);
			model.setColumnEditable(false, 13);
			model.setColumnEditable(false, 14);
			model.setColumnEditable(false, 15);
		}

		/*
		 * Table settings.
		 */
		table.setRowNumbersVisible(false);
		table.setFillEnabled(false);
		table.setSortEnabled(false);
		table.setAutoResizeMode(0);
		table.setRowHeight(20);

		/*
		 * Set the cell edit boolean values.
		 */
		onShow();

		/*
		 * Table columns should start at 60, have a preferred width of 120, and
		 * a maximum of 180.
		 */
		TableColumn col = columnModel.getColumn(0);
		col.setMinWidth(60);
		col.setPreferredWidth(120);
		col.setMaxWidth(180);

		for (int i = 1; i < columnModel.getColumnCount(); i++) {
			col = columnModel.getColumn(i);
			col.setMinWidth(60);
			col.setPreferredWidth(120);
			col.setMaxWidth(180);

		}

		// With auto-resize off, the 16 columns at a preferred 120 px each (1920 px in total)
		// scroll horizontally instead of being squeezed into the view.
		JScrollPane scroller = new JScrollPane(table);
		scroller.setHorizontalScrollBarPolicy(
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scroller.setVerticalScrollBarPolicy(
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scroller.setBorder(new EmptyBorder(1, 1, 1, 1));
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_INTERVAL_SELECTION);

		buildLayout(scroller, canPrint);

		// Suspension is lifted only once the layout exists; the repaint then shows any cells that
		// onShow blanked.
		suspended = false;

		table.repaint();
	}

	/**
	 * Retrieve the table edits and update the models. Returns true if the
	 * update completed without any errors.
	 */
	@Override
	public boolean applyChanges(boolean reload) {
		// Any active cell edit is ended before the values are read, and suspended blocks refresh
		// requests while the reach models are being written.
		table.stopEditing(true);
		suspended = true;

		boolean successfulUpdate = true;

		// Each row is written to the reach named in its column 0. A setter that fails marks the
		// whole result false, but the remaining fields of that row and the remaining rows are
		// still written.
		int nRows = table.getRowCount();
		for (int i = 0; i < nRows; i++) {

			// Return code of the average temperature update
			int returnCode = 0;

			String elementName = (String) table.getValueAt(i, 0);
			Reach reach = (Reach) basinComponent.getElement(elementName);
			SedimentModel sm = reach.getSediment();
			GrainSedimentRouter method = (GrainSedimentRouter) sm.getSedimentRoute();

			// Retention indices 0 to 5 match columns 1 to 6, from clay to boulder; each setter
			// parses the cell text, and any nonzero code it returns counts as a failure in the
			// check below.
			int clayCode = method.setRetentionTime(0,
					(String) table.getValueAt(i, 1));

			int siltCode = method.setRetentionTime(1,
					(String) table.getValueAt(i, 2));

			int sandCode = method.setRetentionTime(2,
					(String) table.getValueAt(i, 3));

			int gravelCode = method.setRetentionTime(3,
					(String) table.getValueAt(i, 4));

			int cobbleCode = method.setRetentionTime(4,
					(String) table.getValueAt(i, 5));

			int boulderCode = method.setRetentionTime(5,
					(String) table.getValueAt(i, 6));

			/*
			 * Diameter Table
			 */
			String tableName = (String) table.getValueAt(i, 7);
			// The no-table label is stored as an empty curve name, and any other text is stored
			// unchanged as the table name.
			if ((tableName.compareTo(Messages
					.getString("Global_SedimentLinResReach_TableNoName"))) == 0) {
				sm.getPairedData().setCurveName("");

			} else {
				sm.getPairedData().setCurveName(tableName);

			}

			/*
			 * Erosion Limit
			 */
			String eroslim = (String) table.getValueAt(i, 8);
			// Only the None label maps to NONE; every other string, including an empty one, sets
			// CHARACTERISTIC_LENGTH.
			if ((eroslim.compareTo(Messages
					.getString("Global_SedimentLinResReach_None"))) == 0) {
				sm.setErosionLimitMethod(ErosionLimitMethod.NONE);

			} else {
				sm.setErosionLimitMethod(ErosionLimitMethod.CHARACTERISTIC_LENGTH);

			}

			/*
			 * Deposition Limit
			 */
			String depslim = (String) table.getValueAt(i, 9);
			String average = Messages
					.getString("Global_SedimentLinResReach_Average");

			// When there is no deposition limit, columns 10 to 12 are not written at all, so the
			// model keeps its previous temperature settings.
			if ((depslim.compareTo(Messages
					.getString("Global_SedimentLinResReach_None"))) == 0) {
				sm.setDepositionLimitMethod(DepositionLimitMethod.NONE);

			} else {

				// Deposition limit = fall velocity, update method data
				sm.setDepositionLimitMethod(DepositionLimitMethod.FALL_VELOCITY);

				// Set Temperature Method
				String tempMethod = (String) table.getValueAt(i, 10);

				// The average path clears the use-gage flag and parses column 11, and its return
				// code joins the failure check. The time series path sets the flag and stores a
				// gage name without producing a return code.
				if ((tempMethod.compareTo(average)) == 0) {
					sm.setUseWaterTempGage(false);
					returnCode = sm
							.setAverageWaterTemp((String) table.getValueAt(i, 11));

				} else {
					sm.setUseWaterTempGage(true);
					tableName = (String) table.getValueAt(i, 12);
					// The no-table label in the gage column is stored as an empty gage name.
					if ((tableName
							.compareTo(Messages
									.getString("Global_SedimentLinResReach_TableNoName"))) == 0) {
						sm.setWaterTempGageName("");

					} else {
						sm.setWaterTempGageName(tableName);

					}
				}
			}

			/*
			 * Bed Width
			 */
			int widthCode = sm
					.setBedWidth((String) table.getValueAt(i, 13));

			/*
			 * Bed Depth
			 */
			int depthCode = sm
					.setBedDepth((String) table.getValueAt(i, 14));

			/*
			 * Active Bed Factor
			 */
			int factorCode = sm
					.setActiveDepthFactor((String) table.getValueAt(i, 15));

			// For example, bed width text that the setter rejects gives a nonzero widthCode, and
			// the method then returns false even though every other field and row was written.
			if (returnCode != 0 || widthCode != 0 || depthCode != 0
					|| factorCode != 0 || clayCode != 0 || siltCode != 0
					|| sandCode != 0 || gravelCode != 0 || cobbleCode != 0
					|| boulderCode != 0) {
				successfulUpdate = false;
			}
		}

		suspended = false;

		// reloadTable runs only after suspended has been cleared.
		if (reload) {
			reloadTable(false);
		}

		return successfulUpdate;
	}

	/**
	 * Retrieve the model data and build the Object Array for the table. This is
	 * used to build and rebuild the table.
	 */
	@Override
	protected Object[][] getRows() {
		// Returns null when no elements are selected. Otherwise the list from getSelectedElements
		// is sorted in place: sort order 1 uses basin order, 0 uses BasinComparator, and any other
		// value keeps the list order as it is.
		List reaches = getSelectedElements();
		if (reaches == null || reaches.size() < 1) {
			return null;
		}

		// Get the number of sorted reaches
		int size = reaches.size();
		if (size < 1) {
			return null;
		}

		/*
		 * Sort the reach List.
		 */
		if (getSortOrder() == 1) {
			Collections.sort(reaches, new BasinOrderComparator(basinComponent));
		} else if (getSortOrder() == 0) {
			Collections.sort(reaches, new BasinComparator());
		}

		// Number of columns is fixed at 16
		Object rows[][] = new Object[size][16];

		// Builds one row per reach. Every cell holds a String, with undefined numbers shown as
		// empty strings, so the String casts in applyChanges and onShow hold for every cell.
		for (int i = 0; i < size; i++) {

			Reach sedReach = (Reach) reaches.get(i);
			rows[i][0] = sedReach.getName();

			SedimentModel sm = sedReach.getSediment();
			GrainSedimentRouter method = (GrainSedimentRouter) sm
					.getSedimentRoute();

			// Col 1 Clay Retention
			if ((method.getRetentionTime(0)).isDefined()) {
				// Each retention time is shown through toString when it is defined, and as an
				// empty string otherwise; columns 2 to 6 repeat this for indices 1 to 5.
				rows[i][1] = (method.getRetentionTime(0))
						.toString();
			} else {
				rows[i][1] = new String();
			}

			// Col 2 Silt Retention
			if ((method.getRetentionTime(1)).isDefined()) {
				rows[i][2] = (method.getRetentionTime(1))
						.toString();
			} else {
				rows[i][2] = new String();
			}

			// Col 3 Sand Retention
			if ((method.getRetentionTime(2)).isDefined()) {
				rows[i][3] = (method.getRetentionTime(2))
						.toString();
			} else {
				rows[i][3] = new String();
			}

			// Col 4 Gravel Retention
			if ((method.getRetentionTime(3)).isDefined()) {
				rows[i][4] = (method.getRetentionTime(3))
						.toString();
			} else {
				rows[i][4] = new String();
			}

			// Col 5 Cobble Retention
			if ((method.getRetentionTime(4)).isDefined()) {
				rows[i][5] = (method.getRetentionTime(4))
						.toString();
			} else {
				rows[i][5] = new String();
			}

			// Col 6 Boulder Retention
			if ((method.getRetentionTime(5)).isDefined()) {
				rows[i][6] = (method.getRetentionTime(5))
						.toString();
			} else {
				rows[i][6] = new String();
			}

			// Col 7 Diameter Table
			if (sm.getPairedData().getCurveName() != null
					&& sm.getPairedData().getCurveName().length() > 0) {
				rows[i][7] = sm.getPairedData().getCurveName();
			} else {
				rows[i][7] = Messages
						.getString("Global_SedimentLinResReach_TableNoName");
			}

			// A stored name is shown only if a diameter-percent table with that name still exists.
			// For example, curve name "D1" with no such table in DataManager shows the no-table
			// label, so applying the row then saves an empty curve name.
			if (DataManager.findPairedData(sm.getPairedData().getCurveName(),
					PairedDataType.DIAMETER_PERCENT_TABLE) == null) {

				// Set to None
				rows[i][7] = Messages
						.getString("Global_SedimentLinResReach_TableNoName");
			}

			// Col 8 Erosion Limit
			if (sm.getErosionLimit().getMethod().equals(
					ErosionLimitMethod.CHARACTERISTIC_LENGTH)) {
				rows[i][8] = Messages
						.getString("Global_SedimentLinResReach_LengthDepth");

			} else {
				rows[i][8] = Messages
						.getString("Global_SedimentLinResReach_None");
			}

			// Col 9 Deposition Limit
			if (sm.getDepositionLimit().getMethod().equals(
					DepositionLimitMethod.FALL_VELOCITY)) {

				rows[i][9] = Messages
						.getString("Global_SedimentLinResReach_EffectiveDepth");

				// Col 10 Temperature Method
				boolean timeSeries = sm.isUseWaterTempGage();
				// Columns 10 to 12 depend on the deposition limit. Under FALL_VELOCITY the method
				// column shows time series or average and only the matching value column is
				// filled; with no limit all three are empty, which matches what tableChanged
				// writes when None is chosen.
				if (timeSeries) {
					rows[i][10] = Messages
							.getString("Global_SedimentLinResReach_TimeSeries");

					// Col 11 Average Temperature
					rows[i][11] = new String();

					// Col 12 Temperature Gage
					String gageName = sm.getWaterTempGageName();
					if (gageName != null && gageName.length() > 0) {
						rows[i][12] = gageName;

					} else {
						rows[i][12] = Messages
								.getString("Global_SedimentLinResReach_TableNoName");
					}

					// As with the diameter table, a gage name that no longer matches a temperature
					// gage is shown as the no-table label.
					if (DataManager.findTimeSeriesGage(gageName,
							TimeSeriesGageType.TEMPERATURE_GAGE) == null) {

						// Set to None
						rows[i][12] = Messages
								.getString("Global_SedimentLinResReach_TableNoName");
					}

				} else {
					rows[i][10] = Messages
							.getString("Global_SedimentLinResReach_Average");

					// Col 12 Temperature Gage
					rows[i][12] = new String();

					// Col 11 Average Temperature
					if (sm.getAverageWaterTemp().isDefined()) {
						rows[i][11] = sm.getAverageWaterTemp().toString();

					} else {
						rows[i][11] = new String();
					}
				}

			} else {
				rows[i][9] = Messages
						.getString("Global_SedimentLinResReach_None");

				// Col 10 Temperature
				rows[i][10] = new String();

				// Col 11 Average Temperature
				rows[i][11] = new String();

				// Col 12 Temperature Gage
				rows[i][12] = new String();
			}

			// Col 13 Bed Width
			if (sm.getBedWidth().isDefined()) {
				rows[i][13] = sm.getBedWidth().toString();
			} else {
				rows[i][13] = new String();
			}

			// Col 14 Bed Depth
			if (sm.getBedDepth().isDefined()) {
				rows[i][14] = sm.getBedDepth().toString();
			} else {
				rows[i][14] = new String();
			}

			// Col 15 Active Bed Factor
			if (sm.getActiveDepthFactor().isDefined()) {
				rows[i][15] = sm.getActiveDepthFactor().toString();
			} else {
				rows[i][15] = new String();
			}
		}
		return rows;
	}

	/**
	 * Schedules an update of a single row of the table.
	 * 
	 * @param index
	 *            the index of the row to update.
	 */
	@Override
	protected void setSelectionMode2(int index) {
		// The row update runs later on the Swing event thread; unlike selectComponent, this method
		// does not check suspended.
		SwingUtilities.invokeLater(new RowUpdateTask2(
				SedimentLinResReachEditor.this, index));

	}

	/**
	 * Schedules a refresh of the named row, unless the table is updating.
	 * 
	 * @param name
	 *            The name of the element whose row is refreshed.
	 */
	@Override
	protected void selectComponent(String name) {
		// Requests are dropped while buildTable or applyChanges is running, since the rows are
		// being built or read at that time.
		if (suspended) {
			return;
		}
		SwingUtilities.invokeLater(new MessageTask(SedimentLinResReachEditor.this,
				name));
	}

	/**
	 * Retrieve the column headers based on the unit system.
	 * 
	 * @param unitsType
	 *            the unit system.
	 * @return A String Object array containing the column headers.
	 */
	Object[] getColumnHeaders(int unitsType) {
		// The header choice reads basinComponent.getUnitSystem(): 1 selects the _En keys and any
		// other value the _SI keys. Only the average temperature, bed width and bed depth headers
		// vary with the unit system.
		String headers[] = new String[16];
		headers[0] = Messages.getString("Global_SedimentLinResReach_Reach");
		headers[1] = Messages.getString("Global_SedimentLinResReach_ClayRet");
		headers[2] = Messages.getString("Global_SedimentLinResReach_SiltRet");
		headers[3] = Messages.getString("Global_SedimentLinResReach_SandRet");
		headers[4] = Messages.getString("Global_SedimentLinResReach_GravelRet");
		headers[5] = Messages.getString("Global_SedimentLinResReach_CobbleRet");
		headers[6] = Messages.getString("Global_SedimentLinResReach_BoulderRet");
		headers[7] = Messages.getString("Global_SedimentLinResReach_Table");
		headers[8] = Messages.getString("Global_SedimentLinResReach_ErosionLimit");
		headers[9] = Messages.getString("Global_SedimentLinResReach_DepositionLimit");
		headers[10] = Messages
				.getString("Global_SedimentLinResReach_TemperatureMethod");
		if (basinComponent.getUnitSystem() == 1) {
			headers[11] = Messages
					.getString("Global_SedimentLinResReach_AverageTemperature_En");
			headers[13] = Messages
					.getString("Global_SedimentLinResReach_BedWidth_En");
			headers[14] = Messages
					.getString("Global_SedimentLinResReach_BedDepth_En");

		} else { // SI_UNITS
			headers[11] = Messages
					.getString("Global_SedimentLinResReach_AverageTemperature_SI");
			headers[13] = Messages
					.getString("Global_SedimentLinResReach_BedWidth_SI");
			headers[14] = Messages
					.getString("Global_SedimentLinResReach_BedDepth_SI");
		}
		headers[12] = Messages
				.getString("Global_SedimentLinResReach_TemperatureGage");
		headers[15] = Messages
				.getString("Global_SedimentLinResReach_ActiveBedFactor");

		return headers;
	}

	/**
	 * Refreshes the items in the paired data ComboBox cell editor.
	 */
	protected void refreshDiameterChoices() {
		/*
		 * We can just rebuild the existing model.
		 */
		Vector pairedDataTables = new Vector();
		// Rebuilds the column 7 list in the same order as buildTable, with the no-table label
		// inserted at index 0 after sorting. The casts below need the CellEditorAdapter over a
		// ComboCellEditor that buildTable installed in this column.
		List pairedDataList = DataManager
				.findPairedDatas(PairedDataType.DIAMETER_PERCENT_TABLE);
		Collections.sort(pairedDataList, new PairedDataNameComparator());
		for (int i = 0; i < pairedDataList.size(); i++) {
			PairedData pd = (PairedData) pairedDataList.get(i);
			pairedDataTables.add(pd.getName());
		}
		pairedDataTables.add(0, Messages
				.getString("Global_SedimentLinResReach_TableNoName"));
		DefaultComboBoxModel model = new DefaultComboBoxModel(
				pairedDataTables);
		TableColumn tc = table.getColumnModel().getColumn(7);
		ComboCellEditor combo = (ComboCellEditor) ((CellEditorAdapter) tc
				.getCellEditor()).getEditorComponent();
		combo.setModel(model);
	}

	/**
	 * Replaces the current diameter table selections with another value.
	 * 
	 * @param oldValue
	 *            The value that should be replaced.
	 * @param newValue
	 *            The value that should be inserted.
	 */
	protected void replaceDiameterTable(String oldValue, String newValue) {
		EditableTableModel model = (EditableTableModel) table.getModel();
		int nRows = model.getRowCount();
		for (int i = 0; i < nRows; i++) {
			String currentValue = (String) model.getValueAt(i, 7);
			// Rows whose value matches oldValue under the name comparator get newValue, and other
			// rows are left as they are. For example, renaming "D1" to "D2" updates every row
			// showing "D1"; the reach models change only when applyChanges runs.
			if ((DataUtil.getNameComparator()).equals(currentValue, oldValue)) {

				// Replace table
				model.setValueAt(newValue, i, 7);
			}
		}
	}

	/**
	 * Replaces the current temperature gage selections with another value.
	 * 
	 * @param oldValue
	 *            The value that should be replaced.
	 * @param newValue
	 *            The value that should be inserted.
	 */
	protected void replaceTemperatureTable(String oldValue, String newValue) {
		EditableTableModel model = (EditableTableModel) table.getModel();
		int nRows = model.getRowCount();
		for (int i = 0; i < nRows; i++) {
			// Works like replaceDiameterTable, but on the temperature gage column 12.
			String currentValue = (String) model.getValueAt(i, 12);
			if ((DataUtil.getNameComparator()).equals(currentValue, oldValue)) {

				// Replace table
				model.setValueAt(newValue, i, 12);
			}
		}
	}

	/**
	 * Refreshes the items in the temperature gage ComboBox cell editor.
	 */
	protected void refreshTemperatureChoices() {
		// Works like refreshDiameterChoices, but over temperature gages, and replaces the combo
		// model of column 12.
		Vector gageNames = new Vector();

		List gageList = DataManager
				.findTimeSeriesGages(TimeSeriesGageType.TEMPERATURE_GAGE);
		Collections.sort(gageList, new TimeSeriesGageComparator());
		for (int i = 0; i < gageList.size(); i++) {
			TimeSeriesGage gage = (TimeSeriesGage) gageList.get(i);
			gageNames.add(gage.getName());
		}
		gageNames.add(0, Messages
				.getString("Global_SedimentLinResReach_TableNoName"));
		DefaultComboBoxModel model = new DefaultComboBoxModel(gageNames);
		TableColumn tc = table.getColumnModel().getColumn(12);
		ComboCellEditor combo = (ComboCellEditor) ((CellEditorAdapter) tc
				.getCellEditor()).getEditorComponent();
		combo.setModel(model);
	}

	/**
	 * Updates the cell enabled/disabled status.
	 */
	@Override
	protected void onShow() {
		// Sets per-cell editability on top of the column flags from buildTable. It reads the
		// deposition limit and temperature method strings in each row, so it has to run after the
		// rows hold their display values.
		EditableTableModel model = (EditableTableModel) table.getModel();
		int nRows = model.getRowCount();

		/*
		 * Set enable status.
		 */
		ElementSet elementSet = basinComponent.getSettings().getGradeScale();

		for (int i = 0; i < nRows; i++) {

			if (basinComponent.savePermitted()) {

				/*
				 * Deposition limit and temperature.
				 */
				String limitMethod = (String) model.getValueAt(i, 9);
				// With no deposition limit, columns 10 to 12 are locked. Otherwise column 10 is
				// editable, and exactly one of columns 11 and 12 is editable, depending on the
				// method.
				if ((limitMethod.compareTo(Messages
						.getString("Global_SedimentLinResReach_None"))) == 0) {

					// No limit
					model.setEditable(false, i, 10);
					model.setEditable(false, i, 11);
					model.setEditable(false, i, 12);

				} else {

					// fall velocity
					model.setEditable(true, i, 10);
					// Any method text other than the time series label, including an empty string,
					// enables column 11 and locks the gage column.
					String tempMethod = (String) model.getValueAt(i, 10);
					if ((tempMethod
							.compareTo(Messages
									.getString("Global_SedimentLinResReach_TimeSeries"))) == 0) {
						model.setEditable(true, i, 12);
						model.setEditable(false, i, 11);

					} else {
						model.setEditable(false, i, 12);
						model.setEditable(true, i, 11);

					}
				}

				/*
				 * Enable cobble and boulder for 20 category grade scales
				 * (AGU-20)
				 */
				if (elementSet.getScaleType().equals(SedimentGradeScaleType.AGU_20)) {
					// Cobble and boulder are editable only under the AGU_20 grade scale. Otherwise
					// their cells are locked and blanked, so applyChanges passes empty text to
					// setRetentionTime for indices 4 and 5.
					model.setEditable(true, i, 5);
					model.setEditable(true, i, 6);

				} else {
					model.setEditable(false, i, 5);
					model.setValueAt("", i, 5);
					model.setEditable(false, i, 6);
					model.setValueAt("", i, 6);
				}

			} else {
				// Without save permission, only columns 5, 6 and 10 to 12 are locked here, because
				// buildTable has already locked every column in that case.
				model.setEditable(false, i, 5);
				model.setEditable(false, i, 6);
				model.setEditable(false, i, 10);
				model.setEditable(false, i, 11);
				model.setEditable(false, i, 12);

			}
		}
	}

	/**
	 * This method is called when data in the table changes.
	 * 
	 * @param e
	 *            The TableModelEvent which describes the type of change.
	 */
	@Override
	public void tableChanged(TableModelEvent e) {

		/*
		 * Data has changed.
		 */
		if (e.getType() == e.UPDATE) {

			/*
			 * Deposition limit has changed.
			 */
			if (e.getColumn() == 9) {
				// Only updates to columns 9 and 10 are handled, and only the event's first row is
				// read.
				EditableTableModel model = (EditableTableModel) table.getModel();
				int row = e.getFirstRow();
				String limitValue = (String) model.getValueAt(row, 9);
				// Choosing None blanks and locks columns 10 to 12. Choosing the limit resets the
				// method to average, fills column 11 from the reach model's stored average (not
				// from any unsaved edit), and blanks and locks the gage column.
				if ((limitValue.compareTo(Messages
						.getString("Global_SedimentLinResReach_None"))) == 0) {

					// No limit selected
					model.setValueAt("", row, 10);
					model.setEditable(false, row, 10);
					model.setValueAt("", row, 11);
					model.setEditable(false, row, 11);
					model.setValueAt("", row, 12);
					model.setEditable(false, row, 12);

				} else {
					String reachName = (String) model.getValueAt(row, 0);
					Reach reach = (Reach) basinComponent.getElement(reachName);
					SedimentModel sedModel = reach.getSediment();

					/*
					 * Average temperature will be set by the default.
					 */
					model.setValueAt(Messages
							.getString("Global_SedimentLinResReach_Average"), row, 10);
					model.setEditable(true, row, 10);
					if (sedModel.getAverageWaterTemp().isDefined()) {
						model.setValueAt(sedModel.getAverageWaterTemp().toString(), row,
								11);
					} else {
						model.setValueAt("", row,
								11);
					}
					model.setEditable(true, row, 11);
					model.setValueAt("", row, 12);
					model.setEditable(false, row, 12);
				}

			} else if (e.getColumn() == 10) {
				EditableTableModel model = (EditableTableModel) table.getModel();
				int row = e.getFirstRow();
				String limitValue = (String) model.getValueAt(row, 10);

				// An empty method, as written when None is chosen for the deposition limit, is
				// skipped, so the temperature columns stay locked.
				if (limitValue != null && limitValue.length() > 0) {
					if (limitValue.compareTo(Messages
							.getString("Global_SedimentLinResReach_Average")) == 0) {
						String reachName = (String) model
								.getValueAt(row, 0);
						Reach reach = (Reach) basinComponent.getElement(reachName);
						SedimentModel sedModel = reach.getSediment();
						if (sedModel.getAverageWaterTemp().isDefined()) {
							model.setValueAt(sedModel.getAverageWaterTemp()
									.toString(), row, 11);
						} else {
							model.setValueAt("",
									row, 11);
						}
						model.setEditable(true, row, 11);
						model.setValueAt("", row, 12);
						model.setEditable(false, row, 12);

					} else {
						// For time series, the gage column is filled from the reach model's stored
						// gage name, or with the no-table label when that name is empty, and the
						// average column is blanked and locked. No existence check is made here,
						// unlike in getRows.
						String reachName = (String) model
								.getValueAt(row, 0);
						Reach reach = (Reach) basinComponent.getElement(reachName);
						SedimentModel sedModel = reach.getSediment();
						if (sedModel.getWaterTempGageName() != null
								&& sedModel.getWaterTempGageName().length() > 0) {
							model.setValueAt(sedModel.getWaterTempGageName()
									.toString(), row, 12);
						} else {

							// Set to None
							model.setValueAt(Messages
									.getString("Global_SedimentLinResReach_TableNoName"),
									row, 12);
						}
						model.setEditable(true, row, 12);
						model.setValueAt("", row, 11);
						model.setEditable(false, row, 11);
					}
				}
			}
		}
	}
}
