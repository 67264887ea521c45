/*
 * Shows and edits the gridded simple canopy settings of the selected subbasins as a five-column
 * table: subbasin name, initial value, capacity grid, crop grid and plant uptake. getRows reads
 * each element's gridded canopy into row data. buildTable wires up the renderers, the combo
 * editors listing storage-capacity and crop-coefficient grids, and which columns can be edited.
 * applyChanges writes the rows back to the elements. A parameter grid listener made in the
 * constructor lives until releaseResources, and the suspended flag is set during building and
 * applying so that row update requests arriving then are dropped.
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
import hms.model.basin.canopy.GriddedCanopy;
import hms.model.basin.canopy.PlantUptake;
import hms.model.basin.canopy.PlantUptakeMethod;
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
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This class implements the GUI table used to view and edit gridded simple canopy methods for the entire basin.
 *
 *
 */
public class CanopyTableDialog extends BaseflowTablePanel {
	/**
	 * Listener bound to this panel and the parameter grid data set; releaseResources detaches it
	 * and sets it to null, so a second release skips it.
	 */
	private ParameterGridListener tableHelper;

/**
 * Attaches the grid listener to the parameter grid data set and then builds the table at once;
 * canPrint is passed through to the layout.
 */
public CanopyTableDialog(Project project, Basin2 basin, List elements, boolean canPrint) {
	super(project, basin, elements);
	DataSet d = DataManager.getParameterGridManager();
	this.tableHelper = new ParameterGridListener(this, this, d);
	buildTable(canPrint);
}

/**
 * Returns the localized title followed by the basin name in brackets; for example, title T and
 * basin B give "T [B] ".
 */
@Override
public String getDescription() {
	String title = Messages.getString("Global_GriddedSimpleCanopy_Title");
	return title.concat(" [" + basinComponent.name() + "] ");
}

@Override
protected void releaseResources() {
	// The base release runs first, then the grid listener is detached.
	super.releaseResources();
	if (tableHelper != null) {
		tableHelper.detach();
		tableHelper = null;
	}
}
	
/**
 * This panel reports only a canopy method; the erosion, baseflow, loss rate, surface and transform
 * getters all return their unspecified values.
 */
@Override
public ErosionMethod getErosionMethod() {
	return ErosionMethod.UNSPECIFIED;
}

@Override
public int getTypeCode() {
	return 9;
}

/**
 * Builds the print heading from the project name, the basin name and the method title, joined by
 * three-space gaps.
 */
@Override
protected String getTitle() {
	String h = new String(Messages.getString("Global_Print_Project") + " " +  project.name())
		.concat( "   " + Messages.getString("Global_Print_Basin") + " " + basinComponent.name())
		.concat( "   " + Messages.getString("Global_Print_Method"))
		.concat(" " + Messages.getString("Global_GriddedSimpleCanopy_Title"));
	return h;
}

@Override
public BaseflowMethod getBaseflowMethod() {
	return BaseflowMethod.UNSPECIFIED_BASEFLOW;
}

@Override
public LossRateMethod getLossRateMethod() {
	return LossRateMethod.UNSPECIFIED_LOSS_RATE;
}

@Override
public CanopyMethod getCanopyMethod() {
	return CanopyMethod.GRIDDED_SIMPLE;
}

@Override
public SurfaceMethod getSurfaceMethod() {
	return SurfaceMethod.UNSPECIFIED;
}

@Override
public TransformMethod getTransformMethod() {
	return TransformMethod.UNSPECIFIED_TRANSFORM;
}

/**
 * Creates the main parent JScrollPane that includes all tables.  
 */
 public void buildTable(boolean canPrint) {
       // clear the previous table
       registerOpenEditor();
       // suppress row updates while the table is built
       suspended = true;

       // The column header names and table data are needed to create a EditableTableModel
       Object[] columns = columnNames(basinComponent.getUnitSystem());
       // getRows sorts the selected elements and reads them; it returns null when none are
       // selected.
       Object[][] tableData = getRows();
       EditableTableModel model = new EditableTableModel(tableData, columns);

       // create a new table using the defined model
       table = new EditableTable(model);

       TableColumnModel cModel;
       TableColumn col;


       /**
        * COLUMN 0
        * Customize the appearance and properties of each column.
        */
       
       // STORAGE GRIDS - Combo Box
        Vector s1 = new Vector();
		// Each grid combo list starts with the localized no-name entry, followed by the grid names
		// sorted with the grid name comparator; choosing that entry means no grid.
		List grids = DataManager.findParameterGrids(ParameterGridType.STORAGE_CAPACITY);
		Collections.sort(grids, new GridNameComparator());
		s1.add(Messages.getString("Global_GriddedSimpleCanopy_TableNoName"));
		for (int i=0; i < grids.size(); i++) {
			ParameterGrid grid = (ParameterGrid) grids.get(i);
			s1.add(grid.getBPart());
		}
       // CROP GRID - Combo Box
        Vector s2 = new Vector();
		grids = DataManager.findParameterGrids(ParameterGridType.CROP_COEFFICIENT);
		Collections.sort(grids, new GridNameComparator());
		s2.add(Messages.getString("Global_GriddedSimpleCanopy_TableNoName"));
		for (int i=0; i < grids.size(); i++) {
			ParameterGrid grid = (ParameterGrid) grids.get(i);
			s2.add(grid.getBPart());
		}
	   cModel = table.getColumnModel();
	   // Column 0 holds subbasin names; it gets a text editor, but the column is made uneditable
	   // further down.
	   col = cModel.getColumn(0);
       // Make the subbasin column leading justified
       AlignedCellRenderer cellRenderer0 =  new AlignedCellRenderer();
       cellRenderer0.setHorizontalAlignment(SwingConstants.LEADING);
       cellRenderer0.setShadeUneditable(true);
       col.setCellRenderer(cellRenderer0);
       HeaderRenderer headerRenderer0 = new HeaderRenderer();
       col.setHeaderRenderer(headerRenderer0);
       TextCellEditor textEditor1 = new TextCellEditor();
       col.setCellEditor(new CellEditorAdapter(textEditor1));


       /**
        * COLUMN 1
        * Customize the appearance and properties of each column.
        */
       // Make the Initial Storage column trailing justified
       col = cModel.getColumn(1);
       AlignedCellRenderer cellRenderer1 =  new AlignedCellRenderer();
       cellRenderer1.setHorizontalAlignment(SwingConstants.TRAILING);
       cellRenderer1.setShadeUneditable(true);
       col.setCellRenderer(cellRenderer1);
       HeaderRenderer headerRenderer1 = new HeaderRenderer();
       col.setHeaderRenderer(headerRenderer1);
       TextCellEditor textEditor6 = new TextCellEditor();
       col.setCellEditor(new CellEditorAdapter(textEditor6));



       /**
        * COLUMN 2
        * Customize Storage Grid Column
        */
       col = cModel.getColumn(2);
       AlignedCellRenderer cellRenderer2 =  new AlignedCellRenderer();
       cellRenderer2.setHorizontalAlignment(SwingConstants.TRAILING);
       cellRenderer2.setShadeUneditable(true);
       col.setCellRenderer(cellRenderer2);
       HeaderRenderer headerRenderer2 = new HeaderRenderer();
       col.setHeaderRenderer(headerRenderer2);
       // The capacity column edits through a combo of storage-capacity grid names;
       // refreshStorageOptions later replaces this combo's model and relies on the editor being a
       // CellEditorAdapter that wraps this ComboCellEditor.
       ComboCellEditor  comboEditor1 = new ComboCellEditor(s1);
       col.setCellEditor(new CellEditorAdapter(comboEditor1));

       /**
        * COLUMN 3
        * Customize Crop Grid Column
        */
       col = cModel.getColumn(3);
       AlignedCellRenderer cellRenderer3 =  new AlignedCellRenderer();
       cellRenderer3.setHorizontalAlignment(SwingConstants.TRAILING);
       cellRenderer3.setShadeUneditable(true);
       col.setCellRenderer(cellRenderer3);
       HeaderRenderer headerRenderer3 = new HeaderRenderer();
       col.setHeaderRenderer(headerRenderer3);
       ComboCellEditor  comboEditor2 = new ComboCellEditor(s2);
       col.setCellEditor(new CellEditorAdapter(comboEditor2));

       /**
        * COLUMN 4
        * Customize Plant Uptake Column
        */
       col = cModel.getColumn(4);
       AlignedCellRenderer cellRenderer4 =  new AlignedCellRenderer();
       cellRenderer4.setHorizontalAlignment(SwingConstants.TRAILING);
       cellRenderer4.setShadeUneditable(true);
       col.setCellRenderer(cellRenderer4);
       HeaderRenderer headerRenderer4 = new HeaderRenderer();
       col.setHeaderRenderer(headerRenderer4);
       Vector s4 = new Vector();
	   // The uptake options put None first, then the simple and tension labels sorted by the name
	   // comparator, so the order of those two follows their localized text.
	   s4.add(Messages.getString("Global_GriddedSimpleCanopy_Uptake_Simple"));
	   s4.add(Messages.getString("Global_GriddedSimpleCanopy_Uptake_Tension"));
 	   Collections.sort(s4, DataUtil.getNameComparator());
   	   s4.add(0, Messages.getString("Global_GriddedSimpleCanopy_Uptake_None"));
       ComboCellEditor  comboEditor3 = new ComboCellEditor(s4);
       col.setCellEditor(new CellEditorAdapter(comboEditor3));



       // Customize the overall characteristics of the entire table
       table.setCellSelectionEnabled(true);

       // Set which columns are editable
       model.setColumnEditable(false, 0);
       // Columns 1 to 4 are editable only when the basin permits saving; otherwise the whole table
       // is read-only.
       if (basinComponent.savePermitted()) {
           model.setColumnEditable(true, 1);
           model.setColumnEditable(true, 2);
           model.setColumnEditable(true, 3);
           model.setColumnEditable(true, 4);
       }
       else {
           model.setColumnEditable(false, 1);
           model.setColumnEditable(false, 2);
           model.setColumnEditable(false, 3);
           model.setColumnEditable(false, 4);
       }

       // Set the various table properties
       table.setSortEnabled(false);
       table.setDeleteEnabled(false);
       table.setInsertEnabled(false);
       table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
       table.setRowHeight(20);
       
       // Set the column widths.
       onShow();
	   // Every column gets the same width limits of 60 minimum, 120 preferred and 180 maximum;
	   // column 0 is set here because the loop starts at column 1.
	   col = cModel.getColumn(0);
       col.setMinWidth(60);
       col.setPreferredWidth(120);
       col.setMaxWidth(180);
       for (int i = 1; i < cModel.getColumnCount(); i++) {
           col = cModel.getColumn(i);
           col.setMinWidth(60);
           col.setPreferredWidth(120);
           col.setMaxWidth(180);
       }

       // Create the Scroller that contains the parent JPanel
       JScrollPane scroller = new JScrollPane(table);
       scroller.setHorizontalScrollBarPolicy(
           JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
       scroller.setVerticalScrollBarPolicy(
           JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
       scroller.setBorder(new EmptyBorder(1, 1, 1, 1));
           
       // With auto resize off, columns keep their set widths, and the scroll pane shows a
       // horizontal bar when the table is wider than the view.
       table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
       // This sets single-interval selection on the selection model, replacing the single
       // selection set earlier.
       table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

       // Add the scroller to the panel
       buildLayout(scroller, canPrint);

       // Row updates are accepted again only once the layout is built, so requests made during
       // building are ignored.
       suspended = false;
      
       table.repaint();
   }	

/**
 * Update data to Basin so the Basin has latest data.
 */
@Override
public boolean applyChanges(boolean reload) {
	table.stopEditing(true);
	// Row update requests are ignored until the write-back loop ends.
	suspended = true;
	boolean success = true;
	String value = null;
	// Validate input data in different columns
	int count = table.getRowCount();
	// Each row is matched to its element by the name in column 0 and written back even if an
	// earlier row failed, so one bad row does not stop the others; success only reports whether
	// any row failed.
	for (int i = 0; i < count; i++) {
    	value = (String) table.getValueAt(i, 0);
    	BasinElement2 e = (BasinElement2) basinComponent.getElement(value);
        // The canopy is cast to GriddedCanopy, so every element shown must use the gridded simple
        // canopy.
        GriddedCanopy m = (GriddedCanopy) e.getCanopy();
        int errorCode;
        // set initial water content
        value = (String) table.getValueAt(i, 1);
        // The initial value text is passed to lookupIndex, and a nonzero return code marks the row
        // as failed.
        errorCode = m.lookupIndex(value);
		// set canopy capacity grid
		value = (String) table.getValueAt(i, 2);
		// The no-name label is stored as an empty grid name, and any other text is stored as the
		// grid name. For example, a row showing the no-name label because its grid was not found
		// clears that element's capacity grid when applied.
		if (value.compareTo(Messages.getString("Global_GriddedSimpleCanopy_TableNoName")) == 0)
			m.setCapacityGrid("");
		else
			m.setCapacityGrid(value);

		// set crop coefficient grid
		value = (String) table.getValueAt(i, 3);
		if (value.compareTo(Messages.getString("Global_GriddedSimpleCanopy_TableNoName")) == 0)
			m.setCropGrid("");
		else
			m.setCropGrid(value);


        // set plant uptake method
		value = (String) table.getValueAt(i, 4);
		boolean b;
		// The uptake cell maps to tension factor or simple only when it equals the tension or
		// simple label read here; any other text sets no uptake. A false return from
		// setUptakeMethod marks the row as failed.
		if (value.compareTo(Messages.getString("Global_SimpleCanopy_Uptake_Tension")) == 0)
			b = m.setUptakeMethod(PlantUptakeMethod.DEFAULT_TENSION_FACTOR);
        else if (value.compareTo(Messages.getString("Global_SimpleCanopy_Uptake_Simple")) == 0)
			b = m.setUptakeMethod(PlantUptakeMethod.SIMPLE);
		else
			b = m.setUptakeMethod(PlantUptakeMethod.NONE);
		if (errorCode != 0 || b == false) 
			success = false;
    }
	suspended = false; 
	// The optional reload runs only after suspended is cleared.
	if (reload)
		reloadTable(false);
	return success;
}

/**
 * Update data from basin and return the data.
 *
 * @return Object value of the table created from data retrieved from the basin.
 */
 @Override
 protected Object[][] getRows() {
	// basin elements to be shown
	List elements = getSelectedElements();
	// With no selected elements there are no rows, and null is returned.
	if (elements == null || elements.size() < 1)
		return null;
	
	// The selected list is sorted in place before rows are made: order 1 uses the basin's
	// computation order, 0 sorts alphabetically, and any other value keeps the list's order.
	int size = elements.size();
	if (size < 1) return null;
	   
   // SORT THE ELEMENTS (1: computation order, 0: alphabetical)
	if (getSortOrder() == 1)
		Collections.sort(elements, new BasinOrderComparator(basinComponent));
   	else if (getSortOrder() == 0)
		Collections.sort(elements, new BasinComparator());  
    // Five cells per row, matching the five column headers.
    Object[][] data = new Object[size][5];
     
	for (int i = 0; i < size; i++) {
		BasinElement2 e = (BasinElement2) elements.get(i);
		data[i][0] = e.getName();
        GriddedCanopy m = (GriddedCanopy) e.getCanopy();

		// An undefined initial value shows as an empty cell.
		if (m.getDimension().isDefined())
			data[i][1] = m.getDimension().toString();
		else
			data[i][1] = new String();
		if (m.getCapacityGrid() != null && m.getCapacityGrid().length() > 0)
			data[i][2] = m.getCapacityGrid();
		else
			data[i][2] = Messages.getString("Global_GriddedSimpleCanopy_TableNoName");
        // A name that matches no storage-capacity grid is shown as the no-name label even though
        // the canopy holds it. For example, a canopy naming "G" when no such grid exists shows no
        // name.
        ParameterGrid g = DataManager.findParameterGrid(m.getCapacityGrid(), ParameterGridType.STORAGE_CAPACITY);
        if (g == null)
        	data[i][2] = Messages.getString("Global_GriddedSimpleCanopy_TableNoName");
    
		if (m.getCropGrid() != null && m.getCropGrid().length() > 0)
			data[i][3] = m.getCropGrid();
		else
			data[i][3] = Messages.getString("Global_GriddedSimpleCanopy_TableNoName");
        // The crop grid name gets the same check against crop-coefficient grids.
        g = DataManager.findParameterGrid(m.getCropGrid(), ParameterGridType.CROP_COEFFICIENT);
        if (g == null)
        	data[i][3] = Messages.getString("Global_GriddedSimpleCanopy_TableNoName");
        	
        PlantUptake uptake = m.getUptake();
        
        // Any method other than tension factor or simple shows as none.
        if (uptake.getMethod().equals(PlantUptakeMethod.DEFAULT_TENSION_FACTOR))
			data[i][4] = Messages.getString("Global_GriddedSimpleCanopy_Uptake_Tension");
        else if (uptake.getMethod().equals(PlantUptakeMethod.SIMPLE))
			data[i][4] = Messages.getString("Global_GriddedSimpleCanopy_Uptake_Simple");
		else
			data[i][4] = Messages.getString("Global_GriddedSimpleCanopy_Uptake_None");
	}
	return data;
}
 
 /**
  * Row selection needs no extra handling in this table.
  */
 @Override
 protected void setSelectionMode2(int row) {}
 /**
  * schedules an update of the row with this subbasin on the event thread
  */
 @Override
 protected void selectComponent(String subbasinName) {
	// Requests made while suspended are dropped rather than queued, so rows changed during
	// building or applying are not refreshed by them.
	if (suspended)
    	return;
     // The update object is built now but runs later on the Swing event thread, after this call
     // returns.
     SwingUtilities.invokeLater( new CanopyRowUpdater2(this, subbasinName));
 }

private Object[] columnNames(int unitSystem) {
    String[] names = new String[5];
    names[0] = Messages.getString("Global_GriddedSimpleCanopy_Subbasin");
	names[1] = Messages.getString("Global_GriddedSimpleCanopy_CanopyInit");
	names[2] = Messages.getString("Global_GriddedSimpleCanopy_CanopyGrid");
	names[3] = Messages.getString("Global_GriddedSimpleCanopy_CropGrid");
	names[4] = Messages.getString("Global_GriddedSimpleCanopy_Uptake");
    return names;
}
/**
 * Rebuilds the capacity column's combo list from the current storage-capacity grids: names are
 * sorted by the name comparator and the no-name label is put first. The result becomes the new
 * model of the column 2 combo editor; cell values are not changed.
 */
protected void refreshStorageOptions() {
	Vector s1 = new Vector();
	List grids = DataManager.findParameterGrids(ParameterGridType.STORAGE_CAPACITY);
	for (int i=0; i < grids.size(); i++) {
   		ParameterGrid grid = (ParameterGrid) grids.get(i);
   		s1.add(grid.getBPart());
	}
 	Collections.sort(s1, DataUtil.getNameComparator());
	s1.add(0, Messages.getString("Global_GriddedSimpleCanopy_TableNoName"));
	DefaultComboBoxModel newModel = new DefaultComboBoxModel(s1);
	CellEditorAdapter cellEditor = (CellEditorAdapter) table.getColumnModel().getColumn(2).getCellEditor();
	((ComboCellEditor) cellEditor.getEditor()).setModel(newModel);
	return;
}

/**
 * Sets column 2 to newName on every row whose value the name comparator treats as equal to
 * oldName. Only the table cells change; the elements get the new name when the changes are
 * applied.
 */
protected void replaceStorageValue(String oldName, String newName) {
	EditableTableModel model = (EditableTableModel) table.getModel();
	String value;
	int count = model.getRowCount();
	for (int i = 0; i < count; i++) {
		value = (String) model.getValueAt(i, 2);
		if (DataUtil.getNameComparator().equals(value, oldName))
			model.setValueAt(newName, i , 2);
	}
	return;
}

/**
 * Rebuilds the crop column's combo list the same way from the crop-coefficient grids and sets it
 * on the column 3 editor.
 */
protected void refreshCropOptions() {
	Vector s2 = new Vector();
	List grids = DataManager.findParameterGrids(ParameterGridType.CROP_COEFFICIENT);
	for (int i=0; i < grids.size(); i++) {
   		ParameterGrid grid = (ParameterGrid) grids.get(i);
   		s2.add(grid.getBPart());
	}
 	Collections.sort(s2, DataUtil.getNameComparator());
	s2.add(0, Messages.getString("Global_GriddedSimpleCanopy_TableNoName"));
	DefaultComboBoxModel newModel = new DefaultComboBoxModel(s2);
	CellEditorAdapter cellEditor = (CellEditorAdapter) table.getColumnModel().getColumn(3).getCellEditor();
	((ComboCellEditor) cellEditor.getEditor()).setModel(newModel);
	return;
}

/**
 * Renames matching crop grid names in column 3 cells only, as replaceStorageValue does for column
 * 2.
 */
protected void replaceCropValue(String oldName, String newName) {
	EditableTableModel model = (EditableTableModel) table.getModel();
	String value;
	int count = model.getRowCount();
	for (int i = 0; i < count; i++) {
		value = (String) model.getValueAt(i, 3);
		if (DataUtil.getNameComparator().equals(value, oldName))
			model.setValueAt(newName, i , 3);
	}
	return;
}
}
