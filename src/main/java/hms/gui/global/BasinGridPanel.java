/*
 * Table editor for the gridded soil moisture accounting loss rate of a set of subbasins, with one
 * row per subbasin. COLUMN_TYPES drives the layout: a column with a grid type gets a combo of
 * grids of that type, and a null column gets a text editor for a storage value. getRows reads each
 * loss rate into cells, mapping missing or unknown grid names to the no-name entry. applyChanges
 * writes every row back, mapping that entry to an empty name. A grid listener is attached in the
 * constructor and detached in releaseResources, and the refresh and rename methods keep combo
 * choices and cells in step with grid changes.
 */
package hms.gui.global;

import hms.Messages;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComparator;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinOrderComparator;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.GriddedSoilMoistureLossRate;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.GridNameComparator;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.gui.table.AlignedCellRenderer;
import hms.gui.table.CellEditorAdapter;
import hms.gui.table.ComboCellEditor;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import hms.gui.table.HeaderRenderer;
import hms.gui.table.TextCellEditor;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Global editor for the gridded soil moisture accounting loss rate of the basin's subbasins. Column
 * 0 holds the subbasin name; columns 1 to 13 hold the infiltration rate grid, soil storage, soil
 * capacity grid, tension zone capacity grid, soil percolation grid, and for each of the two
 * groundwater layers the initial storage, capacity grid, percolation grid and storage coefficient
 * grid. Changes reach the loss rates only when applied.
 */
public class BasinGridPanel extends BaseflowTablePanel {

	/** Grid type offered in each column; null for the storage columns typed as numbers. */
	private static final ParameterGridType[] COLUMN_TYPES = { null,
			ParameterGridType.PERCOLATION_RATE, null, ParameterGridType.STORAGE_CAPACITY,
			ParameterGridType.STORAGE_CAPACITY, ParameterGridType.PERCOLATION_RATE, null,
			ParameterGridType.STORAGE_CAPACITY, ParameterGridType.PERCOLATION_RATE,
			ParameterGridType.STORAGE_COEFFICIENT, null, ParameterGridType.STORAGE_CAPACITY,
			ParameterGridType.PERCOLATION_RATE, ParameterGridType.STORAGE_COEFFICIENT };

	/** Listens to the parameter grid manager; detached on release. */
	private GriddedParameterListener2 gridListener;

	/**
	 * The grid listener is attached first; initTable then builds and lays out the whole table.
	 */
	public BasinGridPanel(Project project, Basin2 basin, List subbasins, boolean canPrint) {
		super(project, basin, subbasins);
		gridListener = new GriddedParameterListener2(this, this, DataManager.getParameterGridManager());
		initTable(canPrint);
	}

	@Override
	public String getDescription() {
		return Messages.getString("Global_GriddedSMA_Title").concat(" [" + basinComponent.name() + "] ");
	}

	@Override
	protected String getTitle() {
		// Project name, basin name and method label, separated by three spaces.
		String text = Messages.getString("Global_Print_Project") + " " + project.name();
		text += "   " + Messages.getString("Global_Print_Basin") + " " + basinComponent.name();
		text += "   " + Messages.getString("Global_Print_Method");
		text += " " + Messages.getString("Global_GriddedSMA_Title");
		return text;
	}

	@Override
	protected void releaseResources() {
		// Runs after the base class release. Clearing the field keeps a second call from detaching
		// again.
		super.releaseResources();
		if (gridListener != null) {
			gridListener.detach();
			gridListener = null;
		}
	}

	@Override
	public int getTypeCode() {
		return 2;
	}

	/**
	 * Only the loss rate method is specified. Erosion, baseflow, canopy, surface and transform all
	 * report unspecified.
	 */
	@Override
	public ErosionMethod getErosionMethod() {
		return ErosionMethod.UNSPECIFIED;
	}

	@Override
	public BaseflowMethod getBaseflowMethod() {
		return BaseflowMethod.UNSPECIFIED_BASEFLOW;
	}

	@Override
	public LossRateMethod getLossRateMethod() {
		return LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT;
	}

	@Override
	public CanopyMethod getCanopyMethod() {
		return CanopyMethod.UNSPECIFIED;
	}

	@Override
	public SurfaceMethod getSurfaceMethod() {
		return SurfaceMethod.UNSPECIFIED;
	}

	@Override
	public TransformMethod getTransformMethod() {
		return TransformMethod.UNSPECIFIED_TRANSFORM;
	}

	public void initTable(boolean canPrint) {
		registerOpenEditor();
		// suspended is raised while the table is built and lowered at the end, so selectComponent
		// ignores selections from the half-built table.
		suspended = true;

		// getRows is called once here, so the sort order and loss rate values in force at this
		// moment fill the table.
		EditableTableModel model = new EditableTableModel(getRows(), getColumnNames());
		table = new EditableTable(model);
		TableColumnModel columnModel = table.getColumnModel();

		TableColumn column = columnModel.getColumn(0);
		AlignedCellRenderer renderer = new AlignedCellRenderer();
		renderer.setHorizontalAlignment(SwingConstants.LEADING);
		renderer.setShadeUneditable(true);
		column.setCellRenderer(renderer);
		column.setHeaderRenderer(new HeaderRenderer());
		column.setCellEditor(new CellEditorAdapter(new TextCellEditor()));
		column.setMinWidth(60);
		column.setPreferredWidth(120);
		column.setMaxWidth(180);

		// Columns 1 to 13 are right-aligned. A null type gets a free text editor, and any other
		// type gets a combo of grids of that type, built here and later replaced by
		// refreshChoices.
		for (int col = 1; col < COLUMN_TYPES.length; col++) {
			column = columnModel.getColumn(col);
			renderer = new AlignedCellRenderer();
			renderer.setHorizontalAlignment(SwingConstants.TRAILING);
			renderer.setShadeUneditable(true);
			column.setCellRenderer(renderer);
			column.setHeaderRenderer(new HeaderRenderer());
			if (COLUMN_TYPES[col] == null) {
				column.setCellEditor(new CellEditorAdapter(new TextCellEditor()));
			} else {
				ComboCellEditor combo = new ComboCellEditor(new DefaultComboBoxModel(getGridChoices(COLUMN_TYPES[col])));
				column.setCellEditor(new CellEditorAdapter(combo));
			}
			column.setMinWidth(60);
			column.setPreferredWidth(120);
			column.setMaxWidth(180);
		}

		table.setCellSelectionEnabled(true);
		// The name column is never editable; every other column follows whether the basin permits
		// saving.
		model.setColumnEditable(false, 0);
		for (int col = 1; col < COLUMN_TYPES.length; col++) {
			model.setColumnEditable(basinComponent.savePermitted(), col);
		}
		table.setRowHeight(20);
		onShow();

		JScrollPane scrollPanel = new JScrollPane(table);
		scrollPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPanel.setBorder(new EmptyBorder(1, 1, 1, 1));
		// Autoresize is off, so the 14 columns keep their preferred widths and the pane scrolls
		// sideways instead.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		buildLayout(scrollPanel, canPrint);
		suspended = false;
		table.repaint();
	}

	/** The grid names of one type, sorted, after the no-name entry. */
	private Vector getGridChoices(ParameterGridType type) {
		Vector choices = new Vector();
		List grids = DataManager.findParameterGrids(type);
		// Sorting happens before the no-name entry is inserted at index 0, so that entry stays
		// first whatever the comparator does.
		Collections.sort(grids, new GridNameComparator());
		for (int i = 0; i < grids.size(); i++) {
			choices.add(((ParameterGrid) grids.get(i)).getBPart());
		}
		choices.add(0, Messages.getString("Global_GriddedSMA_TableNoName"));
		return choices;
	}

	private Object[] getColumnNames() {
		// Sized from COLUMN_TYPES so names and types stay index-aligned. A new column needs an
		// entry in both.
		String[] names = new String[COLUMN_TYPES.length];
		names[0] = Messages.getString("Global_GriddedSMA_Subbasin");
		names[1] = Messages.getString("Global_GriddedSMA_InfiltrationRate");
		names[2] = Messages.getString("Global_GriddedSMA_SoilStorage");
		names[3] = Messages.getString("Global_GriddedSMA_SoilCapacity");
		names[4] = Messages.getString("Global_GriddedSMA_TensionCapacity");
		names[5] = Messages.getString("Global_GriddedSMA_SoilPercolation");
		names[6] = Messages.getString("Global_GriddedSMA_Gw1Storage");
		names[7] = Messages.getString("Global_GriddedSMA_Gw1Capacity");
		names[8] = Messages.getString("Global_GriddedSMA_Gw1Percolation");
		names[9] = Messages.getString("Global_GriddedSMA_Gw1Coefficient");
		names[10] = Messages.getString("Global_GriddedSMA_Gw2Storage");
		names[11] = Messages.getString("Global_GriddedSMA_Gw2Capacity");
		names[12] = Messages.getString("Global_GriddedSMA_Gw2Percolation");
		names[13] = Messages.getString("Global_GriddedSMA_Gw2Coefficient");
		return names;
	}

	/** A grid name, or the no-name entry when it is empty or names no grid of the column's type. */
	private Object gridCell(String name, int col) {
		// A stored name whose grid no longer exists, or exists only under another type, shows as
		// the no-name entry, so applying the row writes it back as an empty name.
		if (name == null || name.length() < 1 || DataManager.findParameterGrid(name, COLUMN_TYPES[col]) == null) {
			return Messages.getString("Global_GriddedSMA_TableNoName");
		}
		return name;
	}

	@Override
	protected Object[][] getRows() {
		List elements = getSelectedElements();
		if (elements == null) {
			// No selection gives an empty table that still has all 14 columns.
			return new Object[0][COLUMN_TYPES.length];
		}
		// Sort order 1 uses BasinOrderComparator for the basin and 0 uses BasinComparator. Any
		// other value keeps the list's own order.
		if (getSortOrder() == 1) {
			Collections.sort(elements, new BasinOrderComparator(basinComponent));
		} else if (getSortOrder() == 0) {
			Collections.sort(elements, new BasinComparator());
		}
		Object[][] rows = new Object[elements.size()][COLUMN_TYPES.length];
		for (int i = 0; i < rows.length; i++) {
			BasinElement2 element = (BasinElement2) elements.get(i);
			// The unchecked cast requires every selected subbasin to use the gridded soil moisture
			// loss rate.
			GriddedSoilMoistureLossRate sma = (GriddedSoilMoistureLossRate) element.getLossRate();
			rows[i][0] = element.getName();
			rows[i][1] = gridCell(sma.getInfiltrationRateGrid(), 1);
			// Storage columns 2, 6 and 10 show the value's text when it is defined and an empty
			// cell otherwise.
			rows[i][2] = sma.getSoilStorageValue().isDefined() ? sma.getSoilStorageValue().toString() : "";
			rows[i][3] = gridCell(sma.getSoilCapacityGrid(), 3);
			rows[i][4] = gridCell(sma.getTensionZoneCapacityGrid(), 4);
			rows[i][5] = gridCell(sma.getPercolationRateGrid(), 5);
			rows[i][6] = sma.getGw1StorageValue().isDefined() ? sma.getGw1StorageValue().toString() : "";
			rows[i][7] = gridCell(sma.getGw1CapacityGrid(), 7);
			rows[i][8] = gridCell(sma.getGw1PercolationRateGrid(), 8);
			rows[i][9] = gridCell(sma.getGw1StorageCoefficientGrid(), 9);
			rows[i][10] = sma.getGw2StorageValue().isDefined() ? sma.getGw2StorageValue().toString() : "";
			rows[i][11] = gridCell(sma.getGw2CapacityGrid(), 11);
			rows[i][12] = gridCell(sma.getGw2PercolationRateGrid(), 12);
			rows[i][13] = gridCell(sma.getGw2StorageCoefficientGrid(), 13);
		}
		return rows;
	}

	/** The grid name held in a cell, with the no-name entry stored as an empty name. */
	private String gridName(int row, int col) {
		String name = (String) table.getValueAt(row, col);
		if (name == null || name.compareTo(Messages.getString("Global_GriddedSMA_TableNoName")) == 0) {
			return "";
		}
		return name;
	}

	@Override
	protected boolean applyChanges(boolean reload) {
		// Any open cell editor is stopped before the cells are read.
		table.stopEditing(true);
		// Blocks selectComponent while the loss rates are being written.
		suspended = true;
		boolean valid = true;
		for (int i = 0; i < table.getRowCount(); i++) {
			// The subbasin is found by the name in column 0. Each grid column goes through
			// gridName, so the no-name entry is stored as an empty name.
			BasinElement2 element = (BasinElement2) basinComponent.getElement((String) table.getValueAt(i, 0));
			GriddedSoilMoistureLossRate sma = (GriddedSoilMoistureLossRate) element.getLossRate();
			sma.setInfiltrationRateGrid(gridName(i, 1));
			// Only the three storage setters return error counts. A row with a nonzero count makes
			// the result false, but every other row is still written.
			int errors = sma.setSoilInitialStorage((String) table.getValueAt(i, 2));
			sma.setSoilCapacityGrid(gridName(i, 3));
			sma.setTensionZoneCapacityGrid(gridName(i, 4));
			sma.setPercolationRateGrid(gridName(i, 5));
			errors += sma.setGw1InitialStorage((String) table.getValueAt(i, 6));
			sma.setGw1CapacityGrid(gridName(i, 7));
			sma.setGw1PercolationRateGrid(gridName(i, 8));
			sma.setGw1StorageCoefficientGrid(gridName(i, 9));
			errors += sma.setGw2InitialStorage((String) table.getValueAt(i, 10));
			sma.setGw2CapacityGrid(gridName(i, 11));
			sma.setGw2PercolationRateGrid(gridName(i, 12));
			sma.setGw2StorageCoefficientGrid(gridName(i, 13));
			if (errors != 0) {
				valid = false;
			}
		}
		suspended = false;
		// The reload happens only when the caller asks for it, and only after suspended is
		// lowered.
		if (reload) {
			reloadTable(false);
		}
		return valid;
	}

	@Override
	protected void setSelectionMode2(int units) {
		// The headers carry no units, so a change of unit system leaves them as they are.
	}

	@Override
	protected void selectComponent(String name) {
		// Ignored while the table is being built or written. Otherwise the row update for the
		// named subbasin is queued on the event thread.
		if (suspended) {
			return;
		}
		SwingUtilities.invokeLater(new LossRateRowUpdater2(this, name));
	}

	/** Reloads the choices of every column offering grids of the given type. */
	private void refreshChoices(ParameterGridType type) {
		// Every column whose type equals the argument gets a new combo model. Null columns never
		// match, so the combo cast is reached only for grid columns. For example, STORAGE_CAPACITY
		// updates columns 3, 4, 7 and 11.
		TableColumnModel columnModel = table.getColumnModel();
		for (int col = 1; col < COLUMN_TYPES.length; col++) {
			if (type.equals(COLUMN_TYPES[col])) {
				CellEditorAdapter adapter = (CellEditorAdapter) columnModel.getColumn(col).getCellEditor();
				((ComboCellEditor) adapter.getEditor()).setModel(new DefaultComboBoxModel(getGridChoices(type)));
			}
		}
	}

	protected void refreshStorageCapacity() {
		refreshChoices(ParameterGridType.STORAGE_CAPACITY);
	}

	protected void refreshPercolationRate() {
		refreshChoices(ParameterGridType.PERCOLATION_RATE);
	}

	protected void refreshStorageCoefficient() {
		refreshChoices(ParameterGridType.STORAGE_COEFFICIENT);
	}

	/** Every cell of the column holding oldName takes newName. */
	private void replaceGridName(int col, String oldName, String newName) {
		// Rows are matched with the name comparator and updated through the model's setValueAt.
		// Every matching row changes, not just the first.
		EditableTableModel model = (EditableTableModel) table.getModel();
		for (int row = 0; row < model.getRowCount(); row++) {
			if (DataUtil.getNameComparator().equals((String) model.getValueAt(row, col), oldName)) {
				model.setValueAt(newName, row, col);
			}
		}
	}

	/**
	 * Each rename hook passes the column that getColumnNames gives its grid; for example, a
	 * renamed tension zone grid updates column 4.
	 */
	protected void setInfiltrationRateName(String oldName, String newName) {
		replaceGridName(1, oldName, newName);
	}

	protected void setSoilCapacityName(String oldName, String newName) {
		replaceGridName(3, oldName, newName);
	}

	protected void setTensionCapacityName(String oldName, String newName) {
		replaceGridName(4, oldName, newName);
	}

	protected void setSurfaceCapacityName(String oldName, String newName) {
		replaceGridName(5, oldName, newName);
	}

	protected void setGw1CapacityName(String oldName, String newName) {
		replaceGridName(7, oldName, newName);
	}

	protected void setGw1PercolationName(String oldName, String newName) {
		replaceGridName(8, oldName, newName);
	}

	protected void setGw1StorageCoefficientName(String oldName, String newName) {
		replaceGridName(9, oldName, newName);
	}

	protected void setGw2CapacityName(String oldName, String newName) {
		replaceGridName(11, oldName, newName);
	}

	protected void setGw2PercolationName(String oldName, String newName) {
		replaceGridName(12, oldName, newName);
	}

	protected void setGw2StorageCoefficientName(String oldName, String newName) {
		replaceGridName(13, oldName, newName);
	}
}
