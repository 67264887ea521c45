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
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.ClarkMethod;
import hms.model.basin.transform.TransformMethod;
import hms.gui.table.AlignedCellRenderer;
import hms.gui.table.CellEditorAdapter;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import hms.gui.table.HeaderRenderer;
import hms.gui.table.TextCellEditor;

import java.util.Collections;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Displays Clark global data in a table.
 */
public class ClarkPanel extends BaseflowTablePanel {

    /**
     * Constructs a ClarkPanel
     *
     * @param p Project
     * @param basin Basin
     * @param selectedBasinElements List of subbasins to display
     * @param canPrint True to show the print button.
     */
    public ClarkPanel(Project p, Basin2 basin, List selectedBasinElements, boolean canPrint) {

        // The table is built immediately from the selected subbasins.
        super(p, basin, selectedBasinElements);
        buildUi(canPrint);

    }

    /**
     * Returns the unique description of this method panel
     */
    @Override
    public String getDescription() {
        // There is no space before the bracket here, so a basin named Upper gives the title plus
        // "[Upper] ".
        StringBuilder ret = new StringBuilder(Messages.getString("Global_Clark_Title"));
        ret.append(new StringBuilder("[")
                .append(basinComponent.name())
                .append("] ")
                .toString());
        return ret.toString();

    }

    /**
     * Returns project feature type code
     */
    @Override
    public int getTypeCode() {
        return 3;
    }

    /**
     * Returns printable data view title
     */
    @Override
    protected String getTitle() {

        // Same layout as the other panels: project, basin and method labels separated by three
        // spaces.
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
                .append(Messages.getString("Global_Clark_Title"))
                .toString());
        return ret.toString();

    }

    /**
     * Returns erosion method for this panel
     */
    @Override
    public ErosionMethod getErosionMethod() {
        return ErosionMethod.UNSPECIFIED;
    }

    /**
     * Returns transform method for this panel
     */
    @Override
    public TransformMethod getTransformMethod() {
        return TransformMethod.CLARK;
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
        return SurfaceMethod.UNSPECIFIED;
    }

    /**
     * Builds a data view from scratch.
     */
    public void buildUi(boolean canPrint) {

        // Builds the model, editors and scroll pane from getRows. suspended is true throughout, so
        // selectComponent ignores calls until the pane is installed.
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

        // Get column model
        TableColumnModel tcm = table.getColumnModel();

        // Name
        TableColumn colTableName = tcm.getColumn(0);
        // Column 0 is the subbasin name that applyChanges uses to look up each element, so it is
        // never editable.
        centeredRenderer = new AlignedCellRenderer();
        centeredRenderer.setHorizontalAlignment(SwingConstants.LEADING);
        centeredRenderer.setShadeUneditable(true);
        colTableName.setCellRenderer(centeredRenderer);
        colTableName.setHeaderRenderer(new HeaderRenderer());
        paddedEditor = new TextCellEditor();
        colTableName.setCellEditor(new CellEditorAdapter(paddedEditor));

        // Time of concentration 
        TableColumn colTableTc = tcm.getColumn(1);
        // Columns 1 and 2 are plain text. What is typed is parsed only in applyChanges, by
        // setTcFromString and setRFromString.
        rightRenderer = new AlignedCellRenderer();
        rightRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
        rightRenderer.setShadeUneditable(true);
        colTableTc.setCellRenderer(rightRenderer);
        colTableTc.setHeaderRenderer(new HeaderRenderer());
        paddedEditor = new TextCellEditor();
        colTableTc.setCellEditor(new CellEditorAdapter(paddedEditor));

        // Storage
        TableColumn colTableS = tcm.getColumn(2);
        rightRenderer = new AlignedCellRenderer();
        rightRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
        rightRenderer.setShadeUneditable(true);
        colTableS.setCellRenderer(rightRenderer);
        colTableS.setHeaderRenderer(new HeaderRenderer());
        paddedEditor = new TextCellEditor();
        colTableS.setCellEditor(new CellEditorAdapter(paddedEditor));

        // Set cell selection only
        table.setCellSelectionEnabled(true);

        // Name column is not editable
        model.setColumnEditable(false, 0);

        // Enable editing of the value columns when saving is permitted
        if (basinComponent.savePermitted()) {
            // The value columns accept edits only when the basin may be saved.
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
        // Each column gets min 60, preferred 120 and max 180 pixels. Three columns prefer 360
        // pixels and scroll horizontally in a narrower pane, since auto resize is off.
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

        buildLayout(scrollPane, canPrint);

        // Enable data entry
        suspended = false;

        table.repaint();

    }

    /**
     * Releases panel's resources.
     */
    @Override
    protected void releaseResources() {
        // This panel has nothing of its own to release.
        super.releaseResources();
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
        // For each row both Tc and R are attempted even if one fails, and later rows are still
        // applied. Any nonzero code makes the result false.
        for (int i = 0; i < rows; i++) {
            int errorCode = 0;
            int warningCode = 0;
            String name = (String) table.getValueAt(i, 0);
            // The name must match an element whose transform is a ClarkMethod, or the lookup and
            // cast fail.
            ClarkMethod Kl = (ClarkMethod) ((BasinElement2) basinComponent.getElement(name)).getTransform();

            errorCode += Kl.setTcFromString((String) table.getValueAt(i, 1));
            errorCode += Kl.setRFromString((String) table.getValueAt(i, 2));

            if (errorCode != 0) {
                retVal = false;
            }
        }

        // Data entry allowed
        suspended = false;

        // Save the changes
        if (reload) {
            // Saves whenever reload is true, even when values were rejected.
            reloadTable(false);
        }

        return retVal;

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
            // Calls made during build or apply are dropped. Other calls refresh the row later on
            // the event queue.
            return;
        }

        // Update the row on the AWT event queue
        SwingUtilities.invokeLater(new ClarkRowUpdater(this, name));

    }

    //------------------------------- Internals

    /**
     * Sets column headers.
     *
     * @param units Unit system (not used)
     */
    private Object[] getColumnHeaders(int units) {

        // Indices must match getRows and applyChanges: 0 name, 1 Tc, 2 storage from getR. units is
        // not read.
        String[] columns = new String[3];

        columns[0] = Messages.getString("Global_Clark_Subbasin");
        columns[1] = Messages.getString("Global_Clark_TC");
        columns[2] = Messages.getString("Global_Clark_StorageK");

        return columns;

    }

    /**
     * Builds the table rows from the selected elements. 
     */
    @Override
    protected Object[][] getRows() {

        List selectedElements = getSelectedElements();

        // A null or empty selection yields null data.
        if (selectedElements == null || (selectedElements.size() < 1)) {
            return null;
        }

        int numRows = selectedElements.size();
        if (numRows < 1) {
            return null;
        }

        // Sort by basin order or by name
        if (getSortOrder() == 1) {
            // Sort order 1 is basin order and 0 is by name; other values keep the current order.
            // The selected list is sorted in place.
            Collections.sort(selectedElements, new BasinOrderComparator(basinComponent));
        } else if (getSortOrder() == 0) {
            Collections.sort(selectedElements, new BasinComparator());
        }

        // Set up the storage for the data
        Object[][] data = new Object[numRows][3];

        // Add the data
        BasinElement2 basinElement;
        ClarkMethod Kl;
        for (int i = 0; i < numRows; i++) {
            basinElement = (BasinElement2) selectedElements.get(i);

            // Element name
            data[i][0] = basinElement.getName();

            // Time of concentration
            Kl = (ClarkMethod) basinElement.getTransform();
            // An unset Tc or R shows as an empty cell, which applyChanges passes back to the
            // setter.
            if (Kl.getTc().getValue().isDefined()) {
                data[i][1] = Kl.getTc().toString();
            } else {
                data[i][1] = new String();
            }

            // Storage
            if (Kl.getR().getValue().isDefined()) {
                data[i][2] = Kl.getR().toString();
            } else {
                data[i][2] = new String();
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

}
