/*
 * Shows each reach returned by getSelectedElements as one row of Modified Puls routing settings,
 * in a seven-column editable table whose renderers, editors and editability are set up once by
 * initTable. getRows turns each reach's ModifiedPulsRoute values into cell values, and
 * applyChanges writes the cells back through the router setters, collecting their validation
 * codes. tableChanged and onShow keep the initial-flow and invert-elevation cells editable only
 * when the choice beside them calls for a value. A PairedTableListener rebuilds the table-name
 * choices and renames cells when storage-outflow or stage-flow paired data change, while
 * ColumnsRefreshTask and ReachRowUpdater defer header and single-row refreshes to the event
 * thread. The suspended flag, raised while the table is built or applied, stops selectComponent
 * from queueing row refreshes in the meantime.
 */
package hms.gui.global;

import hms.Messages;
import hms.gui.table.AlignedCellRenderer;
import hms.gui.table.CellEditorAdapter;
import hms.gui.table.ComboCellEditor;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import hms.gui.table.HeaderRenderer;
import hms.gui.table.IntervalValue;
import hms.gui.table.SpinnerCellEditor;
import hms.gui.table.TextCellEditor;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComparator;
import hms.model.basin.BasinOrderComparator;
import hms.model.basin.Reach;
import hms.model.basin.RouteMethod;
import hms.model.basin.routing.ModifiedPulsRoute;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedData;
import hms.model.data.PairedDataNameComparator;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
	A table editor panel for suspended the Modified Puls
	parameters of all reaches in a basin.
*/
public class ModifiedPulsPanel extends GlobalTablePanel2
		implements TableModelListener {
	
	/**
	 * Null once releaseResources has detached it, so a second releaseResources call skips the
	 * detach.
	 */
	private PairedTableListener tableListener;
			
	public ModifiedPulsPanel(Project project, Basin2 basin,
			List basinElementList, boolean isPrintable) {
		super(project, basin, basinElementList);
		
		PairedDataStore store = DataManager.getPairedDataManager();
		// The listener holds a reference back to this panel; releaseResources() must release it or store
		// events keep reaching a closed panel.
		tableListener = new PairedTableListener(this, store);
		
		initTable(isPrintable);
	}

	@Override
	public String getDescription() {
		String result = Messages.getString("Global_ModPuls_Title");
		// The description is the localized Modified Puls title followed by the basin name in
		// square brackets.
		result += (" [" + basinComponent.name() + "]");
		return result;
	}

	@Override
	protected String getTitle() {
		String result = Messages.getString("Global_Print_Project");
		result += (" " + project.name());
		// Project, basin and method parts of the print title are separated by three spaces.
		result += ("   " + Messages.getString("Global_Print_Basin") + " " + basinComponent.name());
		result += ("   " + Messages.getString("Global_Print_Method"));
		result += (" " + Messages.getString("Global_ModPuls_Title"));
		
		return result;
	}
	
	@Override
	public void releaseResources() {
		super.releaseResources();
		
		if (tableListener != null) {
			tableListener.detach();
			tableListener = null;
		}
	}
	
	@Override
	public int getTypeCode() {
		return 1;
	}
	
	@Override
	public RouteMethod getRouteMethod() {
		return RouteMethod.MODIFIED_PULS;
	}

	public void initTable(boolean isPrintable) {
		registerOpenEditor();
		// Stays set until the end of this method, so selectComponent queues no row refresh while
		// the table is still being built.
		suspended = true;

		// getRows returns null when no reaches are selected, and that null is handed to the model
		// as the row data.
		Object[] columnNames = getColumnNames(basinComponent.getUnitSystem());
		Object[][] tableData = getRows();
		EditableTableModel tableModel =
		new EditableTableModel(tableData, columnNames);
		table = new EditableTable(tableModel);

		// Register self as listener of table data changes
		tableModel.addTableModelListener(this);
				
		TableColumnModel columnModel = table.getColumnModel();
				
		// --- column 0 header renderer
		TableColumn col0 = columnModel.getColumn(0);
		// Column 0 holds the reach name, left-aligned with a plain text editor; every other column
		// is right-aligned.
		AlignedCellRenderer renderer0 = new AlignedCellRenderer();
		int alignment0 = SwingConstants.LEADING;
		renderer0.setHorizontalAlignment(alignment0);
		renderer0.setBordered(true);
		col0.setCellRenderer(renderer0);
		col0.setHeaderRenderer(new HeaderRenderer());
		TextCellEditor textCellEditor0 = new TextCellEditor();
		col0.setCellEditor(new CellEditorAdapter(textCellEditor0));

		// --- column 1 header renderer
		Vector outflowTables = new Vector();
		// Column 1 choices are the localized no-table entry at index 0, then the storage-outflow
		// table names sorted by name; getRows, applyChanges and onShow recognize that entry only
		// by its localized text.
		List sortedTableList =
		DataManager.findPairedDatas(PairedDataType.STORAGE_OUTFLOW_TABLE);
		Collections.sort(sortedTableList, new PairedDataNameComparator());
		outflowTables.add(Messages.getString("Global_ModPuls_TableNoName"));
		for (int i = 0; i < sortedTableList.size(); i++) {
			String name = ((PairedData) sortedTableList.get(i)).getName();
			outflowTables.add(name);
		}
		TableColumn col1 = columnModel.getColumn(1);
		AlignedCellRenderer renderer1 = new AlignedCellRenderer();
		int alignemnt1 = SwingConstants.TRAILING;
		renderer1.setHorizontalAlignment(alignemnt1);
		renderer1.setBordered(true);
		col1.setCellRenderer(renderer1);
		col1.setHeaderRenderer(new HeaderRenderer());
		ComboCellEditor comboCellEditor1 = new ComboCellEditor();
		comboCellEditor1.setModel(new DefaultComboBoxModel(outflowTables));
		col1.setCellEditor(new CellEditorAdapter(comboCellEditor1));

		// --- column 2 header renderer
		TableColumn col2 = columnModel.getColumn(2);
		AlignedCellRenderer renderer2 = new AlignedCellRenderer();
		int alignment2 = SwingConstants.TRAILING;
		renderer2.setHorizontalAlignment(alignment2);
		renderer2.setBordered(true);
		col2.setCellRenderer(renderer2);
		col2.setHeaderRenderer(new HeaderRenderer());
		SpinnerCellEditor editor2 = new SpinnerCellEditor();
		// The step-count spinner allows whole numbers from 1 to 99 in steps of 1, starting at 1.
		SpinnerNumberModel model2 = new SpinnerNumberModel(1,1,99,1);
		editor2.setModel(model2);
		col2.setCellEditor(new CellEditorAdapter(editor2));

		// --- column 3 header renderer
		Vector typeChoices = new Vector();
		String inOut = Messages.getString("Global_ModPuls_InOut");
		String q = Messages.getString("Global_ModPuls_InitQ");
		typeChoices.add(inOut);
		typeChoices.add(q);
		// The two initial-state choices are sorted with the name comparator, so their order
		// follows the localized texts rather than the order they were added.
		Collections.sort(typeChoices, DataUtil.getNameComparator());
		TableColumn col3 = columnModel.getColumn(3);
		AlignedCellRenderer renderer3 = new AlignedCellRenderer();
		int alignment3 = SwingConstants.TRAILING;
		renderer3.setHorizontalAlignment(alignment3);
		renderer3.setBordered(true);
		col3.setCellRenderer(renderer3);
		col3.setHeaderRenderer(new HeaderRenderer());
		ComboCellEditor comboCellEditor3 = new ComboCellEditor();
		comboCellEditor3.setModel(new DefaultComboBoxModel(typeChoices));
		col3.setCellEditor(new CellEditorAdapter(comboCellEditor3));
		
		// --- column 4 header renderer
		TableColumn col4 = columnModel.getColumn(4);
		AlignedCellRenderer renderer4 = new AlignedCellRenderer();
		int alignment4 = SwingConstants.TRAILING;
		renderer4.setHorizontalAlignment(alignment4);
		renderer4.setBordered(true);
		col4.setCellRenderer(renderer4);
		col4.setHeaderRenderer(new HeaderRenderer());
		TextCellEditor textCellEditor4 = new TextCellEditor();
		col4.setCellEditor(new CellEditorAdapter(textCellEditor4));

		// --- column 5 header renderer
		Vector stageTables = new Vector();
		// Column 5 choices follow the same pattern as column 1: the no-table entry first, then the
		// sorted stage-flow table names.
		sortedTableList =
		DataManager.findPairedDatas(PairedDataType.STAGE_FLOW_TABLE);
		Collections.sort(sortedTableList, new PairedDataNameComparator());
		stageTables.add(Messages.getString("Global_ModPuls_TableNoName"));
		for (int i = 0; i < sortedTableList.size(); i++) {
			String name = ((PairedData) sortedTableList.get(i)).getName();
			stageTables.add(name);
		}
		TableColumn col5 = columnModel.getColumn(5);
		AlignedCellRenderer renderer5 = new AlignedCellRenderer();
		int alignment5 = SwingConstants.TRAILING;
		renderer5.setHorizontalAlignment(alignment5);
		renderer5.setBordered(true);
		col5.setCellRenderer(renderer5);
		col5.setHeaderRenderer(new HeaderRenderer());
		ComboCellEditor comboCellEditor5 = new ComboCellEditor();
		comboCellEditor5.setModel(new DefaultComboBoxModel(stageTables));
		col5.setCellEditor(new CellEditorAdapter(comboCellEditor5));

		// --- column 6 header renderer
		TableColumn col6 = columnModel.getColumn(6);
		AlignedCellRenderer renderer6 = new AlignedCellRenderer();
		int alignment6 = SwingConstants.TRAILING;
		renderer6.setHorizontalAlignment(alignment6);
		renderer6.setBordered(true);
		col6.setCellRenderer(renderer6);
		col6.setHeaderRenderer(new HeaderRenderer());
		TextCellEditor textCellEditor6 = new TextCellEditor();
		col6.setCellEditor(new CellEditorAdapter(textCellEditor6));

		// Allow table to edit individual cells
		table.setCellSelectionEnabled(true);

		// Reach name shouldn't be editable
		tableModel.setColumnEditable(false, 0);
		
		// Columns 1 to 6 are editable only when the basin permits saving; the per-cell flags of
		// columns 4 and 6 are refined afterwards by onShow.
		if (basinComponent.savePermitted()) {
			// These columns are editable
			tableModel.setColumnEditable(true, 1);
			tableModel.setColumnEditable(true, 2);
			tableModel.setColumnEditable(true, 3);
			tableModel.setColumnEditable(true, 4);
			tableModel.setColumnEditable(true, 5);
			tableModel.setColumnEditable(true, 6);
		} else {
			tableModel.setColumnEditable(false, 1);
			tableModel.setColumnEditable(false, 2);
			tableModel.setColumnEditable(false, 3);
			tableModel.setColumnEditable(false, 4);
			tableModel.setColumnEditable(false, 5);
			tableModel.setColumnEditable(false, 6);
		}

		table.setSortEnabled(false); // don't sort on column clicks
		table.setColumnsMovable(false);
		table.setColumnsResizable(false);
		table.setKeyColumn(0);

		table.setRowHeight(20);
		
		// Must run after the model exists and after the column flags are set, because it reads
		// columns 3 and 5 of every row to set per-cell flags on columns 4 and 6.
		onShow();

		// Set the best column width sizes
		// --- column 0
		TableColumn col = columnModel.getColumn(0);
		// Every column, column 0 included, gets the same bounds: at least 60, preferably 120 and
		// at most 180 pixels.
		int MIN_COL_WIDTH = 60;
		int MAX_COL_WIDTH = 180;
		int INIT_COL_WIDTH = 120;
		col.setMinWidth(MIN_COL_WIDTH);
		col.setPreferredWidth(INIT_COL_WIDTH);
		col.setMaxWidth(MAX_COL_WIDTH);
		for (int i = 1; i < columnModel.getColumnCount(); i++) {
			col = columnModel.getColumn(i);
			col.setMinWidth(MIN_COL_WIDTH);
			col.setPreferredWidth(INIT_COL_WIDTH);
			col.setMaxWidth(MAX_COL_WIDTH);
		}

		// With auto-resize off, seven columns at 120 pixels want 840 pixels, so the horizontal
		// scrollbar appears whenever the view is narrower than that.
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setHorizontalScrollBarPolicy(
		JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setVerticalScrollBarPolicy(
		JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setBorder(new EmptyBorder(1,1,1,1)); // space around sb
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); // for h-scrolling
		table.getSelectionModel().setSelectionMode(
		ListSelectionModel.SINGLE_INTERVAL_SELECTION);

		buildLayout(scrollPane, isPrintable);
		
		// Row refreshes may be queued again once the table is complete.
		suspended = false;
		table.repaint();
	}
	
	@Override
	public boolean applyChanges(boolean reload) {
		// Any cell edit in progress is ended before cells are read, so the value being typed is
		// not left out of the copy.
		table.stopEditing(true);
		// Kept set while routers are updated, so selectComponent queues no row refresh during the
		// apply.
		suspended = true;
		boolean allValid = true;
		int validationCode;
	
		// Copy the table values to each reach's router
		int rowCount = table.getRowCount();
		// Each row finds its reach through the name in column 0; a row keeps the last nonzero
		// validation code, and any nonzero code makes the method return false while the remaining
		// rows are still applied.
		for (int row = 0; row < rowCount; row++) {
			int result = 0;
			
			// --- reach name
			String reachName = (String)table.getValueAt(row, 0);
			Reach reach = (Reach)basinComponent.getElement(reachName);
			
			ModifiedPulsRoute router =
				(ModifiedPulsRoute)reach.getRouter();
			
			// --- storage-outflow table ref
			String value = (String)table.getValueAt(row, 1);
			// The localized no-table entry is stored on the router as an empty table name, and any
			// other choice is stored as the table name.
			String noTable = Messages.getString("Global_ModPuls_TableNoName");
			if (value.compareTo(noTable) == 0) {
				router.setStorageOutflowTable("");
			} else {
				router.setStorageOutflowTable(value);
			}
			
			// --- number steps
			Object opr = table.getValueAt(row, 2);
			// The step count goes to the router as the IntervalValue's text; setNumberSteps
			// answers with a code where 0 means the value was accepted.
			value = ((IntervalValue)opr).toString();
			validationCode = router.setNumberSteps(value);
			if (validationCode != 0) {
				result = validationCode;
			}

			// --- initial state
			opr = table.getValueAt(row, 3);
			value = (String)opr;
			String inOut = Messages.getString("Global_ModPuls_InOut");
			// With the in-equals-out choice, column 4 is not read and the router's stored initial
			// flow is left as it was.
			if (value.compareTo(inOut) == 0) {
				router.setInitialOutflowEqualsInflow(true);
			} else {
				router.setInitialOutflowEqualsInflow(false);
				// --- initial flow
				value = (String)table.getValueAt(row, 4);
				validationCode = router.setInitialFlow(value.toString());
				if (validationCode != 0) {
					result = validationCode;
				}
			}

			// --- stage-flow table ref and invert elev
			value = (String)table.getValueAt(row, 5);
			// The invert elevation in column 6 is read only when a stage-flow table is chosen;
			// with the no-table entry the router's invert elevation is left unchanged.
			String noTableName = Messages.getString("Global_ModPuls_TableNoName");
			if (value.compareTo(noTableName) == 0) {
				value = "";
				router.setStageFlowTable(value);
			} else {
				router.setStageFlowTable(value);
				value = (String)table.getValueAt(row, 6);
				validationCode = router.setInvertElev(value);
				if (validationCode != 0) {
					result = validationCode;
				}
			}
			
			if (result != 0) {
				allValid = false;
			}
		}
		
		suspended = false;
		if (reload) {
			reloadTable(false);
		}
		return allValid;
	}
	
	/**
		Builds one table row per reach, sorted by the current sort mode.
	*/
	@Override
	protected Object[][] getRows() {
		// Returns null when getSelectedElements gives null or an empty list.
		List basinElements = getSelectedElements();
		if ((basinElements == null) || (basinElements.size() < 1)) {
			return null;
		}

		int size = basinElements.size();
		if (size < 1) {
			return null;
		}
		// Sort order 1 uses BasinOrderComparator for this basin and 0 uses BasinComparator; any
		// other value keeps the list's order. The list from getSelectedElements is sorted in
		// place.
		if (getSortOrder() == 1) {
			Collections.sort(basinElements,
			new BasinOrderComparator(basinComponent));
		} else if (getSortOrder() == 0) {
			Collections.sort(basinElements,
			new BasinComparator());
		}
		// Seven cells per row, in the column order of getColumnNames.
		Object[][] data = new Object[size][7];
		for (int i = 0; i < data.length; i++) {
			Reach reach = (Reach)basinElements.get(i);
			data[i][0] = reach.getName();
			ModifiedPulsRoute router =
				(ModifiedPulsRoute)reach.getRouter();
			
			// A null or empty storage-outflow name is shown as the no-table entry.
			if ((router.getStorageOutflowTableName() != null) &&
			(router.getStorageOutflowTableName().length() > 0)) {
				data[i][1] = router.getStorageOutflowTableName();
			} else {
				// This reach has no table
				String noTable = Messages.getString("Global_ModPuls_TableNoName");
				data[i][1] = noTable;
			}
			
			// Make sure the table refered to actually exists
			PairedData pd = DataManager.findPairedData(
			router.getStorageOutflowTableName(),
			PairedDataType.STORAGE_OUTFLOW_TABLE);
			// A name is shown only if storage-outflow paired data with that name exists; otherwise
			// the cell falls back to the no-table entry.
			if (pd == null) {
				String noTable = Messages.getString("Global_ModPuls_TableNoName");
				data[i][1] = noTable;
			}

			// The step count shown is the router's value when it is defined and greater than 1,
			// otherwise 1: a defined 4 gives 4, while a defined 0 or an undefined value gives 1,
			// matching the spinner's lower bound.
			int v = 1;
			if (router.getNumberSteps().isDefined()) {
				if (router.getNumberSteps().getIntValue() > v) {
					v = router.getNumberSteps().getIntValue();
				}
			}
			IntervalValue io = new IntervalValue(v);
			data[i][2] = io;

			// Column 4 is blank for the in-equals-out choice, and otherwise holds the initial flow
			// text, or blank when that flow is undefined.
			if (router.isInitialOutflowEqualsInflow()) {
				// The OUT=IN option is active
				String inOut = Messages.getString("Global_ModPuls_InOut");
				data[i][3] = inOut;
				data[i][4] = "";
			} else {
				// The Initial Flow option is active
				String q = Messages.getString("Global_ModPuls_InitQ");
				data[i][3] = q;
				
				if (router.getInitialFlow().isDefined()) {
					data[i][4] = router.getInitialFlow().toString();
				} else {
					data[i][4] = "";
				}
			}
			
			// Column 6 shows the invert elevation only alongside a stage-flow table name, and is
			// blank otherwise.
			if ((router.getStageFlowTableName() != null) &&
			(router.getStageFlowTableName().length() > 0)) {
				data[i][5] = router.getStageFlowTableName();
				
				if (router.getInvertElev().isDefined()) {
					data[i][6] = router.getInvertElev().toString();
				} else {
					data[i][6] = new String();
				}
			} else {
				// This reach has no table
				String noTable = Messages.getString("Global_ModPuls_TableNoName");
				data[i][5] = noTable;
				data[i][6] = new String();
			}

			// Make sure the table refered to actually exists
			pd = DataManager.findPairedData(
			router.getStageFlowTableName(),
			PairedDataType.STAGE_FLOW_TABLE);
			// A stage-flow name with no matching paired data falls back to the no-table entry and
			// also blanks the invert elevation.
			if (pd == null) {
				String noTable = Messages.getString("Global_ModPuls_TableNoName");
				data[i][5] = noTable;
				data[i][6] = new String();
			}
		}
		return data;
	}
	
	@Override
	protected void setSelectionMode2(int unitSystem) {
		// The headers are rebuilt later on the event thread by ColumnsRefreshTask with the given
		// unit system.
		SwingUtilities.invokeLater(
			new ColumnsRefreshTask(this, unitSystem));
	}
	
	@Override
	protected void selectComponent(String reachName) {
		// Skipped while initTable or applyChanges holds the suspended flag.
		if (suspended) {
			return;
		}
		// The row is refreshed later on the event thread by ReachRowUpdater.
		SwingUtilities.invokeLater(
			new ReachRowUpdater(this, reachName));
	}
	
	/**
	 * Returns the seven localized header labels in column order. Columns 4 and 6 get the _En
	 * labels when the basin's unit system is 1 and the _SI labels for any other value.
	 */
	Object[] getColumnNames(int unitSystem) {
		String col0 = Messages.getString("Global_ModPuls_Reach");
		String col1 = Messages.getString("Global_ModPuls_Table");
		String col2 = Messages.getString("Global_ModPuls_Steps");
		String col3 = Messages.getString("Global_ModPuls_Initial");
		String col4;
		String col6;
		if (basinComponent.getUnitSystem() == 1) {
			col4 = Messages.getString("Global_ModPuls_InitFlow_En");
			col6 = Messages.getString("Global_ModPuls_Invert_En");
		} else {
			col4 = Messages.getString("Global_ModPuls_InitFlow_SI");
			col6 = Messages.getString("Global_ModPuls_Invert_SI");
		}
		String col5 = Messages.getString("Global_ModPuls_ElevTable");
		
		String[] names = {col0, col1, col2, col3, col4, col5, col6};
		return names;
	}

	/**
	 * Rebuilds the column 1 choices as sorted storage-outflow names with the no-table entry
	 * inserted at index 0, the same order initTable builds. It casts the column's editor to the
	 * CellEditorAdapter and ComboCellEditor installed by initTable, so it must run only after
	 * initTable.
	 */
	protected void updateOutflowTableChoices() {
		Vector outflowTables = new Vector();
		List sortedTableList =
		DataManager.findPairedDatas(PairedDataType.STORAGE_OUTFLOW_TABLE);
		Collections.sort(sortedTableList, new PairedDataNameComparator());
		for (int i = 0; i < sortedTableList.size(); i++) {
			String name = ((PairedData) sortedTableList.get(i)).getName();
			outflowTables.add(name);
		}
		outflowTables.add(0, Messages.getString("Global_ModPuls_TableNoName"));
		DefaultComboBoxModel model = new DefaultComboBoxModel(outflowTables);
		TableColumn col1 = table.getColumnModel().getColumn(1); // edit col
		CellEditorAdapter adapter =
			(CellEditorAdapter) col1.getCellEditor();
		ComboCellEditor editor = (ComboCellEditor) adapter.getEditor();
		editor.setModel(model);
	}
	
	/**
	 * Same rebuild as updateOutflowTableChoices, applied to the stage-flow choices in column 5.
	 */
	protected void updateStageFlowTableChoices() {
		Vector stageTables = new Vector();
		List sortedTableList =
		DataManager.findPairedDatas(PairedDataType.STAGE_FLOW_TABLE);
		Collections.sort(sortedTableList, new PairedDataNameComparator());
		for (int i = 0; i < sortedTableList.size(); i++) {
			String name = ((PairedData) sortedTableList.get(i)).getName();
			stageTables.add(name);
		}
		stageTables.add(0, Messages.getString("Global_ModPuls_TableNoName"));
		DefaultComboBoxModel model = new DefaultComboBoxModel(stageTables);
		TableColumn col5 = table.getColumnModel().getColumn(5); // edit col
		CellEditorAdapter adapter =
			(CellEditorAdapter) col5.getCellEditor();
		ComboCellEditor editor = (ComboCellEditor) adapter.getEditor();
		editor.setModel(model);
	}

	/**
	 * Sets every column 1 cell that the name comparator's equals matches with oldTableName to
	 * newTableName; PairedTableListener passes the no-table entry as the new name when a table is
	 * removed.
	 */
	protected void renameOutflowTable(String oldTableName, String newTableName) {
		EditableTableModel model =
			(EditableTableModel) table.getModel();
		int rows = model.getRowCount();
		for (int row = 0; row < rows; row++) {
			String value = (String)model.getValueAt(row, 1);
			if (DataUtil.getNameComparator().equals(value, oldTableName)) {
				model.setValueAt(newTableName, row, 1);
			}
		}
	}

	/**
	 * Same replacement as renameOutflowTable, applied to the stage-flow names in column 5.
	 */
	protected void renameStageFlowTable(String oldTableName, String newTableName) {
		EditableTableModel model =
			(EditableTableModel) table.getModel();
		int rows = model.getRowCount();
		for (int row = 0; row < rows; row++) {
			String value = (String)model.getValueAt(row, 5);
			if (DataUtil.getNameComparator().equals(value, oldTableName)) {
				model.setValueAt(newTableName, row, 5);
			}
		}
	}
	
	@Override
	protected void onShow() {
		EditableTableModel model =
			(EditableTableModel) table.getModel();

		// For every row, column 4 is locked for the in-equals-out choice and unlocked for the
		// initial-flow choice, and column 6 is locked for the no-table entry and unlocked
		// otherwise.
		int rows = model.getRowCount();
		for (int row = 0; row < rows; row++) {
			if (basinComponent.savePermitted()) {
				// If initial values are set to "Out = In", the
				// user shouldn't be able to enter a different starting
				// value.
				String state = (String)model.getValueAt(row, 3);
				// A column 3 value matching neither localized choice leaves the column 4 flag as
				// it was.
				if (state.compareTo(Messages
						.getString("Global_ModPuls_InOut")) == 0) {
					// "Out = In" is selected
					model.setEditable(false, row, 4);
				} else if (state.compareTo(
						Messages.getString("Global_ModPuls_InitQ")) == 0) {
					// The "initial flow" option is active
					model.setEditable(true, row, 4);
				}
				
				// If the stage-flow table column has a <no table> name
				// then the user should not be able to set the invert
				// stage.
				state = (String)model.getValueAt(row, 5);
				if (state.compareTo(Messages
						.getString("Global_ModPuls_TableNoName")) == 0) {
					// A <no table> name is selected
					model.setEditable(false, row, 6);
				} else {
					// The user has selected a table, so the
					// invert elevation must also be set.
					model.setEditable(true, row, 6);
				}
			} else {
				// Without save permission both cells stay locked, whatever the row's choices are.
				model.setEditable(false, row, 4);
				model.setEditable(false, row, 6);
			}
		} // next row
	}

	/**
		This is called whenever the user makes changes to cells in
		the table.
	*/
	@Override
	public void tableChanged(TableModelEvent e) {
		if (e.getType() == TableModelEvent.UPDATE) {
			// Only UPDATE events for column 3 or 5 are handled, and only the event's first row is
			// examined. Any update these writes raise is for column 4 or 6, which this method does
			// not handle.
			int c = e.getColumn();
			
			if (c == 3) { // the Initial Flow option choice column
				EditableTableModel model =
					(EditableTableModel) table.getModel();
				int row = e.getFirstRow();
				
				String state = (String)model.getValueAt(row, 3);
				if (state.compareTo(Messages.getString("Global_ModPuls_InOut")) == 0) {
					// The OUT=IN option has been selected
					// Erase the initial flow cell
					model.setValueAt("", row, 4);
					model.setEditable(false, row, 4);
				} else if (state.compareTo(Messages.getString("Global_ModPuls_InitQ")) == 0) {
					// The initial flow option has been assigned
					// Set the initial flow cell to the stored value
					String reachName = (String)model.getValueAt(row, 0);
					// Switching back to the initial-flow choice restores the router's stored
					// value, not text typed earlier, since the cell was blanked when in-equals-out
					// was chosen.
					Reach theReach = (Reach)basinComponent.getElement(reachName);
					ModifiedPulsRoute router =
						(ModifiedPulsRoute)theReach.getRouter();
					if (router.getInitialFlow().isDefined()) {
						String value = router.getInitialFlow().toString();
						model.setValueAt(value, row, 4);
					} else {
						model.setValueAt("", row, 4);
					}
					model.setEditable(true, row, 4);
				}
			} else if (c == 5) { // the stage-flow table column
				EditableTableModel model =
					(EditableTableModel) table.getModel();
				int row = e.getFirstRow();
				
				String state = (String)model.getValueAt(row, 5);
				if (state.compareTo(
				Messages.getString("Global_ModPuls_TableNoName")) == 0) {
					// A <no table> value has been selected
					// Erase the invert elevation cell
					model.setValueAt("", row, 6);
					model.setEditable(false, row, 6);
				} else {
					// A value has been assigned
					// Set the invert elev from the original
					String reachName = (String)model.getValueAt(row, 0);
					// Choosing a stage-flow table restores the router's stored invert elevation,
					// or a blank cell when none is defined.
					Reach theReach = (Reach)basinComponent.getElement(reachName);
					ModifiedPulsRoute router =
						(ModifiedPulsRoute)theReach.getRouter();
					if (router.getInvertElev().isDefined()) {
						String value = router.getInvertElev().toString();
						model.setValueAt(value, row, 6);
					} else {
						model.setValueAt("", row, 6);
					}
					model.setEditable(true, row, 6);
				}
			}
		} // end if e.getType()
	}
}
