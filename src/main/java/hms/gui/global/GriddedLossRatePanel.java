/*
 * Shows and edits, one table row per selected subbasin, the grid names and scale ratios of the
 * gridded deficit-and-constant loss rate. initTable builds nine columns from getRows. Column 0
 * holds the read-only subbasin name. Columns 1 to 4 are combo columns offering moisture-deficit
 * grids (1 and 2), percolation-rate grids (3) and impervious-area grids (4), and columns 5 to 8
 * are free-text ratios. applyChanges walks the rows and writes each cell back into the subbasin's
 * GriddedDeficitConstantConfig, turning the localized no-grid label into an empty grid name. The
 * inherited suspended flag is raised while the table is built or applied, so selectComponent then
 * does nothing; otherwise selectComponent queues a RowRefreshTask that reloads one row on the
 * event thread, and the refresh and replace methods keep combo choices and grid cells in step when
 * grids change.
 */
package hms.gui.global;

import hms.Messages;
import hms.gui.table.AlignedCellRenderer;
import hms.gui.table.CellEditorAdapter;
import hms.gui.table.ComboCellEditor;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import hms.gui.table.HeaderRenderer;
import hms.gui.table.TextCellEditor;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComparator;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinOrderComparator;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.GriddedDeficitConstantConfig;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;
import hms.model.data.DataSet;
import hms.model.data.DataUtil;
import hms.model.data.GridNameComparator;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Panel <code>GriddedLossRatePanel</code> class - sets gridded deficit and
 * constant loss rate parameters for each subbasin.
 *
 */
public class GriddedLossRatePanel extends BaseflowTablePanel {
	/**
	 * Helper built over this panel and the parameter-grid data set; releaseResources detaches it
	 * and sets it to null.
	 */
	private GriddedParameterAdapter gridHelper;

	/**
	 * The grid helper is created before initTable, which builds the table, its editors and the
	 * layout; canPrint only reaches buildLayout.
	 */
	public GriddedLossRatePanel (Project project, Basin2 basin, List elements, boolean canPrint) {
		super (project, basin, elements);
		DataSet data = DataManager.getParameterGridManager();
		gridHelper = new GriddedParameterAdapter (this, this, data);
		initTable (canPrint);
	}

	@Override
	public String getDescription () {
		// Localized title followed by the basin name in brackets with a space on each side, e.g.
		// the title then " [Basin A] ".
		return Messages.getString ("Global_GriddedDefCon_Title").concat (" [" + basinComponent.name () + "] ");
	}

	@Override
	protected void releaseResources () {
		super.releaseResources ();
		// The null check makes a second call harmless: after the first call gridHelper is null and
		// detach is skipped.
		if (gridHelper != null) {
			gridHelper.detach ();
			gridHelper = null;
		}
	}

	@Override
	public int getTypeCode () {
		return 2;
	}

	@Override
	protected String getTitle () {
		// Builds the print header from three labelled parts, project, basin and method, each
		// separated by three spaces and ending with the method title.
		String basinHeader = Messages.getString ("Global_Print_Project") + " " + project.name ();

		basinHeader = basinHeader.concat ("   " + Messages.getString ("Global_Print_Basin") + " " + basinComponent.name ());

		basinHeader = basinHeader.concat ("   " + Messages.getString ("Global_Print_Method")); 

		basinHeader = basinHeader.concat (" " + Messages.getString ("Global_GriddedDefCon_Title"));
		return basinHeader;
	}

	// method implementations

	@Override
	public ErosionMethod getErosionMethod () {
		return ErosionMethod.UNSPECIFIED;
	}

	@Override
	public BaseflowMethod getBaseflowMethod () { 
		return BaseflowMethod.UNSPECIFIED_BASEFLOW; 
	}

	/**
	 * Only the loss rate method is specific to this panel; the erosion, baseflow, canopy, surface
	 * and transform getters report unspecified values.
	 */
	@Override
	public LossRateMethod getLossRateMethod () {
		return LossRateMethod.GRIDDED_DEFICIT_CONSTANT;
	}

	@Override
	public CanopyMethod getCanopyMethod () {
		return CanopyMethod.UNSPECIFIED;
	}

	@Override
	public SurfaceMethod getSurfaceMethod () {
		return SurfaceMethod.UNSPECIFIED;
	}

	@Override
	public TransformMethod getTransformMethod () { 
		return TransformMethod.UNSPECIFIED_TRANSFORM; 
	}

	public void initTable (boolean canPrint) {
		// The open editor is registered and suspended is raised before anything else, so
		// selectComponent calls made while the table is being built are ignored; suspended is
		// lowered only at the end of this method.
		registerOpenEditor ();
		suspended = true;

		// initialize the table
		Object[] columns = getColumnNames (basin.getModel ().getUnitSystem ());
		// getRows returns null when no subbasin is selected, and that value is handed to the model
		// as is.
		Object[][] data = getRows ();

		EditableTableModel model = new EditableTableModel (data, columns);
		table = new EditableTable (model);
		TableColumnModel cm = table.getColumnModel ();

		// create renderers, editors, etc.
		TableColumn column = cm.getColumn (0); // subbasin

		AlignedCellRenderer renderer0 = new AlignedCellRenderer ();
		renderer0.setHorizontalAlignment (SwingConstants.LEADING);
		renderer0.setShadeUneditable (true);

		column.setCellRenderer (renderer0);
		column.setHeaderRenderer (new HeaderRenderer ());

		// Column 0 gets a text editor, but the model marks the column read only further down, so
		// the editor is not reached for editing.
		TextCellEditor subeditor = new TextCellEditor ();
		column.setCellEditor (new CellEditorAdapter (subeditor));

		// Each choice list starts with the localized no-grid label, followed by the grids' name
		// parts in GridNameComparator order; applyChanges maps that label back to an empty grid
		// name. With no grids of a type, the list holds only the label.
		Vector options = new Vector ();
		List parameterGrids = DataManager.findParameterGrids(ParameterGridType.MOISTURE_DEFICIT);
		// Sorting happens on the ParameterGrid objects before their name parts are taken, whereas
		// the refresh methods sort the name strings themselves.
		Collections.sort (parameterGrids, new GridNameComparator ());
		String noGridName = Messages.getString ("Global_GriddedDefCon_TableNoName");
		options.add (noGridName);
		for (int i = 0; i < parameterGrids.size (); i++) 
			options.add (((ParameterGrid) parameterGrids.get (i)).getBPart ());

		Vector percolationOptions = new Vector ();
		parameterGrids = DataManager.findParameterGrids(ParameterGridType.PERCOLATION_RATE);
		Collections.sort (parameterGrids, new GridNameComparator ());
		percolationOptions.add (noGridName);
		for (int i = 0; i < parameterGrids.size (); i++)
			percolationOptions.add (((ParameterGrid) parameterGrids.get (i)).getBPart ());

		Vector imperviousOptions = new Vector ();
		parameterGrids = DataManager.findParameterGrids(ParameterGridType.IMPERVIOUS_AREA);
		Collections.sort (parameterGrids, new GridNameComparator ());
		imperviousOptions.add (noGridName);
		for (int i = 0; i < parameterGrids.size (); i++)
			imperviousOptions.add (((ParameterGrid) parameterGrids.get (i)).getBPart ());

		// initial zone elements
		column = cm.getColumn (1);

		AlignedCellRenderer renderer1 = new AlignedCellRenderer ();
		renderer1.setHorizontalAlignment (SwingConstants.TRAILING);
		renderer1.setShadeUneditable (true);

		column.setCellRenderer (renderer1);
		column.setHeaderRenderer (new HeaderRenderer ());

		// Columns 1 and 2 are both built from the moisture-deficit options vector but get separate
		// combo model and editor objects; refreshMoistureChoices later replaces both models.
		DefaultComboBoxModel comboModel = new DefaultComboBoxModel (options);
		ComboCellEditor editor = new ComboCellEditor (comboModel);
		column.setCellEditor (new CellEditorAdapter (editor));

		// maximum zone elements
		column = cm.getColumn (2);

		AlignedCellRenderer renderer2 = new AlignedCellRenderer ();
		renderer2.setHorizontalAlignment (SwingConstants.TRAILING);
		renderer2.setShadeUneditable (true);

		column.setCellRenderer (renderer2);
		column.setHeaderRenderer (new HeaderRenderer ());

		comboModel = new DefaultComboBoxModel (options);
		editor = new ComboCellEditor (comboModel);
		column.setCellEditor (new CellEditorAdapter (editor));

		// constant elements
		column = cm.getColumn (3);

		AlignedCellRenderer renderer3 = new AlignedCellRenderer ();
		renderer3.setHorizontalAlignment (SwingConstants.TRAILING);
		renderer3.setShadeUneditable (true);

		column.setCellRenderer (renderer3);
		column.setHeaderRenderer (new HeaderRenderer ());

		// Column 3 offers percolation-rate grids, not deficit grids, matching the
		// setConstantRateGrid call in applyChanges and the PERCOLATION_RATE lookup in getRows.
		comboModel = new DefaultComboBoxModel (percolationOptions);
		editor = new ComboCellEditor (comboModel);
		column.setCellEditor (new CellEditorAdapter (editor));

		// impervious elements
		column = cm.getColumn (4);

		AlignedCellRenderer renderer4 = new AlignedCellRenderer ();
		renderer4.setHorizontalAlignment (SwingConstants.TRAILING);
		renderer4.setShadeUneditable (true);

		column.setCellRenderer (renderer4);
		column.setHeaderRenderer (new HeaderRenderer ());

		comboModel = new DefaultComboBoxModel (imperviousOptions);
		editor = new ComboCellEditor (comboModel);
		column.setCellEditor (new CellEditorAdapter (editor));

		// initial zone ratios
		column = cm.getColumn (5);

		AlignedCellRenderer renderer5 = new AlignedCellRenderer ();
		renderer5.setHorizontalAlignment (SwingConstants.TRAILING);
		renderer5.setShadeUneditable (true);

		column.setCellRenderer (renderer5);
		column.setHeaderRenderer (new HeaderRenderer ());

		// Ratio columns use plain text editors; applyChanges passes the cell text unchanged to the
		// config's scale setters.
		TextCellEditor valueEditor = new TextCellEditor ();
		column.setCellEditor (new CellEditorAdapter (valueEditor));

		// maximum zone ratios
		column = cm.getColumn (6);

		AlignedCellRenderer renderer6 = new AlignedCellRenderer ();
		renderer6.setHorizontalAlignment (SwingConstants.TRAILING);
		renderer6.setShadeUneditable (true);

		column.setCellRenderer (renderer6);
		column.setHeaderRenderer (new HeaderRenderer ());

		valueEditor = new TextCellEditor ();
		column.setCellEditor (new CellEditorAdapter (valueEditor));

		// constant ratios
		column = cm.getColumn (7);

		AlignedCellRenderer renderer7 = new AlignedCellRenderer ();
		renderer7.setHorizontalAlignment (SwingConstants.TRAILING);
		renderer7.setShadeUneditable (true);

		column.setCellRenderer (renderer7);
		column.setHeaderRenderer (new HeaderRenderer ());

		valueEditor = new TextCellEditor ();
		column.setCellEditor (new CellEditorAdapter (valueEditor));

		// impervious ratios
		column = cm.getColumn (8);

		AlignedCellRenderer renderer8 = new AlignedCellRenderer ();
		renderer8.setHorizontalAlignment (SwingConstants.TRAILING);
		renderer8.setShadeUneditable (true);

		column.setCellRenderer (renderer8);
		column.setHeaderRenderer (new HeaderRenderer ());

		valueEditor = new TextCellEditor ();
		column.setCellEditor (new CellEditorAdapter (valueEditor));


		// enable cell selection
		table.setCellSelectionEnabled (true);

		// Column 0 is the key that applyChanges and RowRefreshTask use to find the subbasin, so it
		// is never editable; the other eight columns follow the basin's savePermitted.
		model.setColumnEditable (false, 0); // make subbasin read only

		if (basinComponent.savePermitted ()) {
			model.setColumnEditable (true, 1); // initial grid
			model.setColumnEditable (true, 2); // maximum grid
			model.setColumnEditable (true, 3); // constant grid
			model.setColumnEditable (true, 4); // impervious grid
			model.setColumnEditable (true, 5); // initial grid ratio
			model.setColumnEditable (true, 6); // maximum grid ratio
			model.setColumnEditable (true, 7); // constant grid ratio
			model.setColumnEditable (true, 8); // impervious grid ratio
		}
		else {
			model.setColumnEditable (false, 1); // initial grid
			model.setColumnEditable (false, 2); // maximum grid
			model.setColumnEditable (false, 3); // constant grid
			model.setColumnEditable (false, 4); // impervious grid
			model.setColumnEditable (false, 5); // initial grid ratio
			model.setColumnEditable (false, 6); // maximum grid ratio
			model.setColumnEditable (false, 7); // constant grid ratio
			model.setColumnEditable (false, 8); // impervious grid ratio
		}

		// Rows stay one-to-one with the selected subbasins and columns keep fixed positions,
		// because every method here addresses cells by index 0 to 8.
		table.setInsertEnabled (false); // adding rows to this table is not permitted
		table.setDeleteEnabled (false); // deleting rows from this table is not permitted
		table.getTableHeader().setReorderingAllowed(false); // changing column order is not permitted
		table.setSortMode (0);

		table.setRowHeight (20);
		onShow ();

		// set column min/pref/max widths
		column = cm.getColumn (0);
		// Every column, the first included, ends up with a 60 minimum, 120 preferred and 180
		// maximum width.
		column.setMinWidth (60);
		column.setPreferredWidth (120);
		column.setMaxWidth (180);

		for (int i = 1; i < cm.getColumnCount (); i++) {
			column = cm.getColumn (i);
			column.setMinWidth (60);
			column.setPreferredWidth (120);
			column.setMaxWidth (180);
		}

		// place the table in the panel
		JScrollPane scroller = new JScrollPane (table);
		scroller.setHorizontalScrollBarPolicy (JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scroller.setVerticalScrollBarPolicy (JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scroller.setBorder (new EmptyBorder (1, 1, 1, 1));

		// With auto-resize off these widths hold, and the scroll pane shows its horizontal bar
		// when the nine columns are wider than the view.
		table.setAutoResizeMode (JTable.AUTO_RESIZE_OFF);
		table.getSelectionModel ().setSelectionMode (ListSelectionModel.SINGLE_INTERVAL_SELECTION);

		// suspended is cleared only after the layout is built, and the repaint then shows the
		// filled table.
		buildLayout (scroller, canPrint);

		suspended = false;
		table.repaint ();
	}

	@Override
	public boolean applyChanges (boolean refresh) {
		// Finishing any open cell edit first puts its text into the model before the rows are
		// read; suspended then blocks selectComponent while the configs change.
		table.stopEditing (true);
		suspended = true;

		// Stays true only if every scale setter on every row returns zero, and a table with no
		// rows returns true. Example: a row whose four setters return 0, 0, 1 and 0 sums to 1,
		// which turns the result false.
		boolean allZeros = true;

		int rowCount = table.getRowCount ();
		for (int i = 0; i < rowCount; i++) {
			int initial = 0, maximum = 0, percolation = 0, impervious = 0;
			String subname = (String) table.getValueAt (i, 0);
			// The name in column 0 locates the subbasin, and its loss rate must be a
			// GriddedDeficitConstantConfig or the cast below fails.
			BasinElement2 subbasin = (BasinElement2) basinComponent.getElement (subname);

			// initial grid
			GriddedDeficitConstantConfig config = (GriddedDeficitConstantConfig) subbasin.getLossRate ();
			String grid = (String) table.getValueAt (i, 1);
			String noName = Messages.getString ("Global_GriddedDefCon_TableNoName");
			// Choosing the no-grid label stores an empty grid name; any other text is stored as
			// the grid name.
			if (grid.compareTo (noName) == 0)
				config.setInitialDeficitGrid ("");
			else
				config.setInitialDeficitGrid (grid);

			// maximum grid
			grid = (String) table.getValueAt (i, 2);
			if (grid.compareTo (noName) == 0)
				config.setMaximumDeficitGrid ("");
			else
				config.setMaximumDeficitGrid (grid);

			// constant grid
			grid = (String) table.getValueAt (i, 3);
			if (grid.compareTo (noName) == 0)
				config.setConstantRateGrid ("");
			else
				config.setConstantRateGrid (grid);

			// impervious grid
			grid = (String) table.getValueAt (i, 4);
			if (grid.compareTo (noName) == 0)
				config.setImperviousAreaGrid ("");
			else
				config.setImperviousAreaGrid (grid);

			// initial ratio
			String ratio = (String) table.getValueAt (i, 5);
			// Each scale setter takes the raw cell text and returns an int that is only summed
			// here, one sum per row.
			initial += config.setInitialDeficitScale (ratio);

			// maximum ratio
			ratio = (String) table.getValueAt (i, 6);
			maximum += config.setMaximumDeficitScale (ratio);

			// constant ratio
			ratio = (String) table.getValueAt (i, 7);
			percolation += config.setPercolationRateScale (ratio);

			// impervious ratio
			ratio = (String) table.getValueAt (i, 8);
			impervious += config.setImperviousAreaScale (ratio);

			if (initial + maximum + percolation + impervious != 0)
				allZeros = false;
		}

		suspended = false;

		// Reloading afterwards makes the table show the values as the configs now hold them.
		if (refresh) reloadTable (false);

		return allZeros;
	}

	@Override
	protected Object[][] getRows () {
		List elements = getSelectedElements ();
		// Returns null when nothing is selected, which leaves the model with no rows.
		if (elements == null || elements.size () < 1) return null;

		int rowCount = elements.size ();
		if (rowCount < 1) return null;

		// sort the rows
		if (getSortOrder () == 1)
			Collections.sort (elements, new BasinOrderComparator(basinComponent)); 
		else if (getSortOrder () == 0)
			Collections.sort (elements, new BasinComparator ());

		// Nine cells per row, in the order given by getColumnNames.
		Object[][] data = new Object [rowCount][9];
		for (int i = 0; i < rowCount; i++) {
			BasinElement2 subbasin = (BasinElement2) elements.get (i);
			data [i][0] = subbasin.getName ();

			GriddedDeficitConstantConfig config = (GriddedDeficitConstantConfig) subbasin.getLossRate ();
			// A grid name is shown only if it is non-empty and a grid of the matching type with
			// that name exists; otherwise the no-grid label is shown.
			if (config.getInitialDeficitGrid () != null && config.getInitialDeficitGrid ().length () > 0)
				data [i][1] = config.getInitialDeficitGrid ();
			else
				data [i][1] = Messages.getString ("Global_GriddedDefCon_TableNoName");

			// check if the grid exists
			ParameterGrid pg = DataManager.findParameterGrid(config.getInitialDeficitGrid (), ParameterGridType.MOISTURE_DEFICIT);
			// Example: a subbasin naming a moisture-deficit grid the data manager cannot find
			// shows the label, and a later applyChanges then stores an empty name for that grid.
			if (pg == null) data [i][1] = Messages.getString ("Global_GriddedDefCon_TableNoName");

			if (config.getMaximumDeficitGrid () != null && config.getMaximumDeficitGrid ().length () > 0)
				data [i][2] = config.getMaximumDeficitGrid ();
			else
				data [i][2] = Messages.getString ("Global_GriddedDefCon_TableNoName");

			// check if the grid exists
			pg = DataManager.findParameterGrid(config.getMaximumDeficitGrid (), ParameterGridType.MOISTURE_DEFICIT);
			if (pg == null) data [i][2] = Messages.getString ("Global_GriddedDefCon_TableNoName");

			if (config.getConstantRateGrid () != null && config.getConstantRateGrid ().length () > 0)
				data [i][3] = config.getConstantRateGrid ();
			else
				data [i][3] = Messages.getString ("Global_GriddedDefCon_TableNoName");

			// check if the grid exists
			pg = DataManager.findParameterGrid(config.getConstantRateGrid (), ParameterGridType.PERCOLATION_RATE);
			if (pg == null) data [i][3] = Messages.getString ("Global_GriddedDefCon_TableNoName");

			if (config.getImperviousAreaGrid () != null && config.getImperviousAreaGrid ().length () > 0)
				data [i][4] = config.getImperviousAreaGrid ();
			else
				data [i][4] = Messages.getString ("Global_GriddedDefCon_TableNoName");

			// check if the grid exists
			pg = DataManager.findParameterGrid(config.getImperviousAreaGrid (), ParameterGridType.IMPERVIOUS_AREA);
			if (pg == null) data [i][4] = Messages.getString ("Global_GriddedDefCon_TableNoName");

			// Defined scales show their toString text, and undefined ones show an empty cell.
			if (config.getInitialDeficitScale ().isDefined ())
				data [i][5] = config.getInitialDeficitScale ().toString ();
			else
				data [i][5] = new String ();
			if (config.getMaximumDeficitScale ().isDefined ())
				data [i][6] = config.getMaximumDeficitScale ().toString ();
			else
				data [i][6] = new String ();
			if (config.getPercolationRateScale ().isDefined ())
				data [i][7] = config.getPercolationRateScale ().toString ();
			else
				data [i][7] = new String ();
			if (config.getImperviousAreaScale ().isDefined ())
				data [i][8] = config.getImperviousAreaScale ().toString ();
			else
				data [i][8] = new String ();
		}

		return data;
	}

	@Override
	protected void setSelectionMode2 (int row) {
		// nothing to do
	}

	@Override
	protected void selectComponent (String name) {
		// Ignored while suspended; otherwise invokeLater runs the row reload on the Swing event
		// thread after the current event has been handled.
		if (suspended) return;

		Runnable rowRefresh = new RowRefreshTask (this, name);
		SwingUtilities.invokeLater (rowRefresh);
	}

	private Object[] getColumnNames (int mode) {
		// The order of these nine labels fixes the column indices used by initTable, getRows,
		// applyChanges and RowRefreshTask.
		String[] columns = new String [9];

		columns [0] = Messages.getString ("Global_GriddedDefCon_Subbasin");
		columns [1] = Messages.getString ("Global_GriddedDefCon_Initial");
		columns [2] = Messages.getString ("Global_GriddedDefCon_Maximum");
		columns [3] = Messages.getString ("Global_GriddedDefCon_Constant");
		columns [4] = Messages.getString ("Global_GriddedDefCon_Impervious");
		columns [5] = Messages.getString ("Global_GriddedDefCon_InitialRatio");
		columns [6] = Messages.getString ("Global_GriddedDefCon_MaximumRatio");
		columns [7] = Messages.getString ("Global_GriddedDefCon_ConstantRatio");
		columns [8] = Messages.getString ("Global_GriddedDefCon_ImperviousRatio");

		return columns;
	}

	/**
	 * Rebuilds the moisture-deficit choices of columns 1 and 2: grid name parts are sorted by the
	 * name comparator, then the no-grid label is inserted at index 0 so it stays first. The casts
	 * rely on initTable having installed a CellEditorAdapter that wraps a ComboCellEditor on these
	 * columns.
	 */
	protected void refreshMoistureChoices () {
		Vector options = new Vector ();
		List parameterGrids = DataManager.findParameterGrids(ParameterGridType.MOISTURE_DEFICIT);
		for (int i = 0; i < parameterGrids.size (); i++) 
			options.add (((ParameterGrid) parameterGrids.get (i)).getBPart ());
		Collections.sort (options, DataUtil.getNameComparator ());

		// add no name option
		String noGridName = Messages.getString ("Global_GriddedDefCon_TableNoName");
		options.add (0, noGridName);

		DefaultComboBoxModel comboModel = new DefaultComboBoxModel (options);
		CellEditorAdapter adapter = (CellEditorAdapter) table.getColumnModel ().getColumn (1).getCellEditor ();
		ComboCellEditor editor = (ComboCellEditor) adapter.getWrappedEditor ();
		editor.setModel (comboModel);

		comboModel = new DefaultComboBoxModel (options);
		adapter = (CellEditorAdapter) table.getColumnModel ().getColumn (2).getCellEditor ();
		editor = (ComboCellEditor) adapter.getWrappedEditor ();
		editor.setModel (comboModel);
	}

	/**
	 * Same rebuild as refreshMoistureChoices, for the percolation-rate choices of column 3 only.
	 */
	protected void refreshPercolationChoices () {
		Vector options = new Vector ();
		List parameterGrids = DataManager.findParameterGrids(ParameterGridType.PERCOLATION_RATE);
		for (int i = 0; i < parameterGrids.size (); i++) 
			options.add (((ParameterGrid) parameterGrids.get (i)).getBPart ());
		Collections.sort (options, DataUtil.getNameComparator ());

		// add no name option
		String noGridName = Messages.getString ("Global_GriddedDefCon_TableNoName");
		options.add (0, noGridName);

		DefaultComboBoxModel comboModel = new DefaultComboBoxModel (options);
		CellEditorAdapter adapter = (CellEditorAdapter) table.getColumnModel ().getColumn (3).getCellEditor ();
		ComboCellEditor editor = (ComboCellEditor) adapter.getWrappedEditor ();
		editor.setModel (comboModel);
	}

	/**
	 * Same rebuild as refreshMoistureChoices, for the impervious-area choices of column 4 only.
	 */
	protected void refreshImperviousChoices () {
		Vector options = new Vector ();
		List parameterGrids = DataManager.findParameterGrids(ParameterGridType.IMPERVIOUS_AREA);
		for (int i = 0; i < parameterGrids.size (); i++) 
			options.add (((ParameterGrid) parameterGrids.get (i)).getBPart ());
		Collections.sort (options, DataUtil.getNameComparator ());

		// add no name option
		String noGridName = Messages.getString ("Global_GriddedDefCon_TableNoName");
		options.add (0, noGridName);

		DefaultComboBoxModel comboModel = new DefaultComboBoxModel (options);
		CellEditorAdapter adapter = (CellEditorAdapter) table.getColumnModel ().getColumn (4).getCellEditor ();
		ComboCellEditor editor = (ComboCellEditor) adapter.getWrappedEditor ();
		editor.setModel (comboModel);
	}

	/**
	 * Rewrites each row whose initial-grid cell matches fromGrid under the name comparator's
	 * two-argument equals. Only the table model changes; the configs are written when applyChanges
	 * runs.
	 */
	protected void replaceInitialGrid (String fromGrid, String toGrid) {
		EditableTableModel model = (EditableTableModel) table.getModel ();
		int rows = model.getRowCount ();
		for (int i = 0; i < rows; i++) {
			String gridName = (String) model.getValueAt (i, 1);
		    if (DataUtil.getNameComparator ().equals (gridName, fromGrid)) { // match
		    	model.setValueAt (toGrid, i, 1);
		    }
		}
	}

	/**
	 * Same matching and rewrite as replaceInitialGrid, applied to the maximum-grid cells of column
	 * 2.
	 */
	protected void replaceMaximumGrid (String fromGrid, String toGrid) {
		EditableTableModel model = (EditableTableModel) table.getModel ();
		int rows = model.getRowCount ();
		for (int i = 0; i < rows; i++) {
			String gridName = (String) model.getValueAt (i, 2);
		    if (DataUtil.getNameComparator ().equals (gridName, fromGrid)) { // match
		    	model.setValueAt (toGrid, i, 2);
		    }
		}
	}

	/**
	 * Same matching and rewrite as replaceInitialGrid, applied to the constant-rate grid cells of
	 * column 3.
	 */
	protected void replaceConstantGrid (String fromGrid, String toGrid) {
		EditableTableModel model = (EditableTableModel) table.getModel ();
		int rows = model.getRowCount ();
		for (int i = 0; i < rows; i++) {
			String gridName = (String) model.getValueAt (i, 3);
		    if (DataUtil.getNameComparator ().equals (gridName, fromGrid)) { // match
		    	model.setValueAt (toGrid, i, 3);
		    }
		}
	}

	/**
	 * Same matching and rewrite as replaceInitialGrid, applied to the impervious grid cells of
	 * column 4.
	 */
	protected void replaceImperviousGrid (String fromGrid, String toGrid) {
		EditableTableModel model = (EditableTableModel) table.getModel ();
		int rows = model.getRowCount ();
		for (int i = 0; i < rows; i++) {
			String gridName = (String) model.getValueAt (i, 4);
		    if (DataUtil.getNameComparator ().equals (gridName, fromGrid)) { // match
		    	model.setValueAt (toGrid, i, 4);
		    }
		}
	}
}
