package hms.gui.global;

import hms.Messages;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComparator;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinOrderComparator;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.surface.GriddedSimpleSurface;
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
 * Displays Gridded Simple Surface table in a scroll pane.
 */
public class GriddedSimpleSurfacePanel extends BaseflowTablePanel {

    /** My grid listener */
    private GriddedSurfaceGridListener gridListener;

    /**
     * Builds the table for the given subbasins. canPrint is passed through buildUi to
     * setTablePane. The grid listener is created before buildUi and stays attached until
     * releaseResources.
     */
    public GriddedSimpleSurfacePanel(Project p, Basin2 basin, List selectedBasinElements, boolean canPrint) {

        super(p, basin, selectedBasinElements);

        // add a grid listener
        DataSet parameterGridManager = DataManager.getParameterGridManager();
        // The panel is both owner and target, so storage capacity grid additions, removals and
        // renames refresh this table's combo choices and cells.
        gridListener = new GriddedSurfaceGridListener(this, this, parameterGridManager);

        buildUi(canPrint);

    }

    /**
     * Returns the unique description of this method panel
     */
    @Override
    public String getDescription() {
        // The result is the title followed by the basin name in brackets, trailing space included.
        // A basin named Upper gives the title plus " [Upper] ".
        StringBuilder ret = new StringBuilder(Messages.getString("Global_GriddedSimpleSurface_Title"));
        ret.append(new StringBuilder(" [")
                .append(basinComponent.name())
                .append("] ")
                .toString());
        return ret.toString();

    }

    /**
     * Releases resources used by this panel.
     */
    @Override
    protected void releaseResources() {

        super.releaseResources();
        // Detaching stops grid events reaching this panel. Clearing the field makes a second
        // release a no-op.
        if (gridListener != null) {
            gridListener.detach();
            gridListener = null;
        }

    }

    /**
     * Returns erosion method for this panel
     */
    @Override
    public ErosionMethod getErosionMethod() {
        return ErosionMethod.UNSPECIFIED;
    }

    /**
     * Returns project feature type code
     */
    @Override
    public int getTypeCode() {
        return 10;
    }

    /**
     * Returns printable data view title
     */
    @Override
    protected String getTitle() {
        // Builds one line: project label and name, three spaces, basin label and name, three
        // spaces, method label, then one space and the method title.
        StringBuilder ret = new StringBuilder(String.valueOf(Messages.getString("Global_Print_Project")));
        ret.append(" ").append(project.name()).toString();
        ret.append(new StringBuilder("   ")
                .append(Messages.getString("Global_Print_Basin"))
                .append(" ")
                .append(basinComponent.name())
                .toString());
        ret.append(new StringBuilder("   ")
                .append(Messages.getString("Global_Print_Method"))
                .toString());
        ret.append(new StringBuilder(" ")
                .append(Messages.getString("Global_GriddedSimpleSurface_Title"))
                .toString());
        return ret.toString();
    }

    /**
     * Returns base flow method for this panel
     */
    @Override
    public BaseflowMethod getBaseflowMethod() {
        return BaseflowMethod.UNSPECIFIED_BASEFLOW;
    }

    /**
     * Returns loss rate method for this panel
     */
    @Override
    public LossRateMethod getLossRateMethod() {
        return LossRateMethod.UNSPECIFIED_LOSS_RATE;
    }

    /**
     * Returns canopy method for this panel
     */
    @Override
    public CanopyMethod getCanopyMethod() {
        return CanopyMethod.UNSPECIFIED;
    }

    /**
     * Returns surface method for this panel
     */
    @Override
    public SurfaceMethod getSurfaceMethod() {
        return SurfaceMethod.GRIDDED_SIMPLE;
    }

    /**
     * Returns transform method for this panel
     */
    @Override
    public TransformMethod getTransformMethod() {
        return TransformMethod.UNSPECIFIED_TRANSFORM;
    }

    /**
     * Builds a data view from scratch.
     */
    public void buildUi(boolean canPrint) {

        registerOpenEditor();

        // Suspend data entry
        suspended = true;

        // Set up the column headers
        Object[] columnHeaders = getColumnHeaders(basinComponent.getUnitSystem());

        // Set up the data array
        Object[][] data = getRows();

        // Create the table model
        EditableTableModel model = new EditableTableModel(data, columnHeaders);

        // Create the table view
        table = new EditableTable(model);

        // Renderer
        AlignedCellRenderer centeredRenderer;
        AlignedCellRenderer rightRenderer;

        // Text field (default) editor 
        TextCellEditor paddedEditor;

        // String choices for combo boxes
        Vector choices = new Vector();
        // Choices are the B parts of all storage capacity grids, ordered by grid name, with the
        // no-name entry always first. With no such grids the combo still offers the no-name entry.
        List choicesList =
                DataManager.findParameterGrids(ParameterGridType.STORAGE_CAPACITY);
        Collections.sort(choicesList, new GridNameComparator());
        choices.add(Messages.getString("Global_GriddedSimpleSurface_TableNoName"));
        for (int i = 0; i < choicesList.size(); i++) {
            choices.add(((ParameterGrid) choicesList.get(i)).getBPart());
        }

        // Combo box cell editor
        ComboCellEditor surfaceRefComboEditor;

        // Get column model
        TableColumnModel tcm = table.getColumnModel();

        // Name
        TableColumn colTableName = tcm.getColumn(0);
        // Column 0 holds the subbasin name that applyChanges uses to find each element, so it is
        // never editable.
        centeredRenderer = new AlignedCellRenderer();
        centeredRenderer.setHorizontalAlignment(SwingConstants.LEADING);
        centeredRenderer.setShadeUneditable(true);
        colTableName.setCellRenderer(centeredRenderer);
        colTableName.setHeaderRenderer(new HeaderRenderer());
        paddedEditor = new TextCellEditor();
        colTableName.setCellEditor(new CellEditorAdapter(paddedEditor));

        // Surface initial condition
        TableColumn colTableInit = tcm.getColumn(1);
        rightRenderer = new AlignedCellRenderer();
        rightRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
        rightRenderer.setShadeUneditable(true);
        colTableInit.setCellRenderer(rightRenderer);
        colTableInit.setHeaderRenderer(new HeaderRenderer());
        paddedEditor = new TextCellEditor();
        colTableInit.setCellEditor(new CellEditorAdapter(paddedEditor));

        // Surface grid
        TableColumn colTableGrid = tcm.getColumn(2);
        rightRenderer = new AlignedCellRenderer();
        rightRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
        rightRenderer.setShadeUneditable(true);
        colTableGrid.setCellRenderer(rightRenderer);
        colTableGrid.setHeaderRenderer(new HeaderRenderer());
        // Column 2 is edited through a combo of the choices built above. refreshSurfaceChoices
        // later swaps its model without rebuilding the table.
        surfaceRefComboEditor = new ComboCellEditor(choices);
        colTableGrid.setCellEditor(new CellEditorAdapter(surfaceRefComboEditor));

        // Set cell selection only
        table.setCellSelectionEnabled(true);

        // Name column is not editable
        model.setColumnEditable(false, 0);

        // Enable editing of the value columns when saving is permitted
        if (basinComponent.savePermitted()) {
            // The value columns take edits only when the basin may be saved; otherwise the table
            // is view only.
            model.setColumnEditable(true, 1);
            model.setColumnEditable(true, 2);
        } else {
            model.setColumnEditable(false, 1);
            model.setColumnEditable(false, 2);
        }

        // Data view, not table
        table.setEditingEnabled(false);

        // Don't show selection number row
        table.setRowHeaderVisible(false);

        // Don't show borders
        table.setGridVisible(false);

        // Set single selection mode
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Set the row height
        table.setRowHeight(20);

        // Add a global editing listener
        onShow();

        // Column widths
        TableColumn column = tcm.getColumn(0);
        // Every column gets min 60, preferred 120 and max 180 pixels, and the loop repeats the
        // column 0 settings for columns 1 and 2. With auto resize off, three columns prefer 360
        // pixels and scroll horizontally in a narrower pane.
        column.setMinWidth(60);
        column.setPreferredWidth(120);
        column.setMaxWidth(180);
        for (int i = 1; i < tcm.getColumnCount(); i++) {
            column = tcm.getColumn(i);
            column.setMinWidth(60);
            column.setPreferredWidth(120);
            column.setMaxWidth(180);
        }

        // Set up the scroll pane
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));

        // Enable horizontal scroll
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // Select a single interval only
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        // suspended stays true until after this call, so selectComponent ignores any call made
        // meanwhile.
        buildLayout(scrollPane, canPrint);

        // Enable data entry
        suspended = false;

        table.repaint();

    }

    /**
     * Saves changes in the panel to the model. 
     *
     * @param reload            True to also save the changes
     * @return                  true if all values were accepted
     */
    @Override
    public boolean applyChanges(boolean reload) {

        // Stop a running cell editor
        table.stopEditing(true);

        // Suspend data entry
        suspended = true;

        // Start by assuming that there's no problem
        boolean retVal = true;

        // Process the data from the table
        int rows = table.getRowCount();
        // Every row is applied even after one fails. The result is false if any row's initial
        // storage was rejected; the grid column does not count toward the result.
        for (int i = 0; i < rows; i++) {
            int errorCode = 0;
            // The name must match a basin element whose surface is a GriddedSimpleSurface, or the
            // lookup and cast fail.
            String name = (String) table.getValueAt(i, 0);
            GriddedSimpleSurface ss =
                    (GriddedSimpleSurface) ((BasinElement2) basinComponent.getElement(name)).getSurface();

            // Initial condition
            errorCode += ss.applyName((String) table.getValueAt(i, 1));

            // Surface grid
            String temp = (String) table.getValueAt(i, 2);
            // The no-name entry is stored as an empty grid name, the same form getRows shows back
            // as the no-name entry.
            if (temp.compareTo(Messages.getString("Global_GriddedSimpleSurface_TableNoName")) == 0) {
                ss.showName("");
            } else {
                ss.showName(temp);
            }

            if (errorCode != 0) {
                retVal = false;
            }
        }

        // Data entry allowed
        suspended = false;

        // Save the changes
        if (reload) {
            // Saving happens whenever reload is true, even if some values were rejected.
            reloadTable(false);
        }

        return retVal;

    }

    /**
     * Builds the table rows from the selected elements. 
     */
    @Override
    protected Object[][] getRows() {

        List selectedElements = getSelectedElements();

        // With no selected elements the data is null rather than an empty array, and buildUi hands
        // it to the table model as is.
        if (selectedElements == null || (selectedElements.size() < 1)) {
            return null;
        }

        int numRows = selectedElements.size();
        if (numRows < 1) {
            return null;
        }

        // Sort by basin order or by name
        if (getSortOrder() == 1) {
            // Sort order 1 is basin order and 0 is by name; any other value keeps the list's
            // current order. The list from getSelectedElements is sorted in place.
            Collections.sort(selectedElements, new BasinOrderComparator(basinComponent));
        } else if (getSortOrder() == 0) {
            Collections.sort(selectedElements, new BasinComparator());
        }

        // Set up the storage for the data
        Object[][] data = new Object[numRows][3];

        // Add the data
        BasinElement2 basinElement;
        GriddedSimpleSurface SS;
        for (int i = 0; i < numRows; i++) {
            basinElement = (BasinElement2) selectedElements.get(i);

            // Element name
            data[i][0] = basinElement.getName();

            // Surface initial condition
            SS = (GriddedSimpleSurface) basinElement.getSurface();
            // An unset initial storage is shown as an empty cell, which applyChanges passes back
            // to setInitialStorage.
            if (SS.getCurrentValue().isDefined()) {
                data[i][1] = SS.getCurrentValue().toString();
            } else {
                data[i][1] = new String();
            }

            // Surface grid
            if (SS.getGridName() != null && SS.getGridName().length() > 0) {
                data[i][2] = SS.getGridName();
            } else {
                data[i][2] = Messages.getString("Global_GriddedSimpleSurface_TableNoName");
            }

            // Make sure the surface grid exists 
            ParameterGrid surfaceGrid = DataManager.findParameterGrid(SS.getGridName(),
                    ParameterGridType.STORAGE_CAPACITY);
            // A grid name with no matching storage capacity grid is shown as the no-name entry.
            // Applying the table then clears the stored name.
            if (surfaceGrid == null) {
                data[i][2] = Messages.getString("Global_GriddedSimpleSurface_TableNoName");
            }
        }

        return data;
    }

    /**
     * Does nothing for this panel.
     *
     * @param mode Selection mode
     */
    @Override
    protected void setSelectionMode2(int mode) {
    }

    /**
     * Refreshes the table row of the given element.
     *
     * @param name Element name
     */
    @Override
    protected void selectComponent(String name) {

        // Don't respond if programatically updating
        if (suspended) {
            // Updates that arrive while build or apply are running are dropped, not queued. Other
            // updates refresh the row later on the event queue, where the updater rechecks
            // disposal.
            return;
        }

        // Update the row on the AWT event queue
        SwingUtilities.invokeLater(new GriddedSurfaceRowUpdater(this, name));

    }

    //------------------------------- Internals

    /**
     * Sets column headers.
     */
    private Object[] getColumnHeaders(int units) {

        // The order must match the column indices used throughout: 0 name, 1 initial storage, 2
        // storage grid. units is not read.
        String[] columns = new String[3];

        columns[0] = Messages.getString("Global_GriddedSimpleSurface_Subbasin");
        columns[1] = Messages.getString("Global_GriddedSimpleSurface_SurfaceInit");
        columns[2] = Messages.getString("Global_GriddedSimpleSurface_SurfaceGrid");

        return columns;

    }

    /**
     * Scans parameter grids and updates combo boxes.
     */
    protected void refreshSurfaceChoices() {

        // String choices for combo boxes
        Vector choices = new Vector();
        // These are the same choices as in buildUi, except that here the B parts themselves are
        // sorted with the name comparator before the no-name entry goes to index 0.
        List choicesList =
                DataManager.findParameterGrids(ParameterGridType.STORAGE_CAPACITY);
        for (int i = 0; i < choicesList.size(); i++) {
            choices.add(((ParameterGrid) choicesList.get(i)).getBPart());
        }
        Collections.sort(choices, DataUtil.getNameComparator());
        choices.add(0, Messages.getString("Global_GriddedSimpleSurface_TableNoName"));

        // Set the combo box cell editor
        TableColumnModel tcm = table.getColumnModel();
        // Column 2's editor must still be the CellEditorAdapter around the ComboCellEditor set in
        // buildUi.
        CellEditorAdapter adapter = (CellEditorAdapter) tcm.getColumn(2).getCellEditor();
        DefaultComboBoxModel entries = new DefaultComboBoxModel(choices);
        ComboCellEditor comboBox = (ComboCellEditor) adapter.getEditorComponent();
        comboBox.setModel(entries);

    }

    /**
     * Replaces every occurrence of the old grid name in the table with the new name.
     */
    protected void replaceSurfaceName(String oldValue, String newValue) {

        // Only table cells change here. The surfaces keep the old name until applyChanges writes
        // the cells back.
        EditableTableModel model = (EditableTableModel) table.getModel();
        int rows = model.getRowCount();
        String value;

        for (int i = 0; i < rows; i++) {
            value = (String) model.getValueAt(i, 2);
            if (DataUtil.getNameComparator().equals(value, oldValue)) {
                model.setValueAt(newValue, i, 2);
            }
        }

    }

}
