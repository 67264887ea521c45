package hms.gui.global;

import hms.Messages;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComparator;
import hms.model.basin.BasinOrderComparator;
import hms.model.basin.Reach;
import hms.model.basin.RouteMethod;
import hms.model.basin.routing.LagRouting;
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
 * Global editing table for lag routing: one row per selected reach, with the reach name in column
 * 0 and the lag text in column 1.
 */
public class LagRouteTable extends GlobalTablePanel2 {
    
    /**
     * Constructor init the table and model, pass basin to
     * tree view constructor, and then set up display.
     * 
     * @param project the current project being worked with
     * @param basin the current basin being worked with
     * @param selectedElements the list of currently selected
     * reaches to initialize the tree view with
     * @param canPrint whether to show the print button
     */
    public LagRouteTable(Project project, Basin2 basin, List selectedElements,
        boolean canPrint) {

        // The base class must hold the basin and the selection before buildTable reads them.
        super(project, basin, selectedElements);

        // perform initial build
        buildTable(canPrint);
    }
    
    /**
     * Returns title to display on this panel.
     * 
     * @return title for this panel
     */
    @Override
    public String getDescription() {
        // The basin name is appended in brackets after the localized title, as in "<title> [Basin]
        // ".
        return Messages.get("Global_Lag_Title").concat(new StringBuilder(
            " [").append(basinComponent.name()).append("] ").toString());
    }
    
    /**
     * Returns header to display when printing the table.
     * 
     * @return header for printing this table
     */
    @Override
    protected String getTitle() {
        // Built as "<Project> name   <Basin> name   <Method> <lag title>", with three spaces
        // between groups.
        return new StringBuilder(String.valueOf(
            Messages.get("Global_Print_Project"))).append(" ").append(
                project.name()).toString().concat(
                    new StringBuilder("   ").append(
                        Messages.get("Global_Print_Basin")).append(" ").append(
                            basinComponent.name()).toString()).concat(
                                new StringBuilder("   ").append(
                                    Messages.get("Global_Print_Method")).toString()).concat(
                                        new StringBuilder(" ").append(
                                            Messages.get("Global_Lag_Title")).toString());
    }
    
    /**
     * Returns code for this panel table.
     * 
     * @return 1, for LagRouteTable
     */
    @Override
    public int getTypeCode() {
        return 1;
    }

    /**
     * Returns <code>RouteMethod.LAG</code>.
     * 
     * @return <code>RouteMethod.LAG</code>
     */
    @Override
    public RouteMethod getRouteMethod() {
        // Only reports the routing method this table edits; nothing is applied or notified here.
        return RouteMethod.LAG;
    }
    
    /**
     * Build the table and model from the info in the
     * current basin and selected elements list, and
     * then invoke the buildLayout(...) for the actual
     * display of the table.
     * 
     * @param canPrint whether to show the print button
     */
    public void buildTable(boolean canPrint) {

        // clean up any previous table
        registerOpenEditor();

        // suspend table updating
        suspended = true;

        // set up columns
        Object[] columns = getColumnNames(basinComponent.getUnitSystem());

        // set up rows
        Object[][] rows = getRows();

        // assign table model
        EditableTableModel model = new EditableTableModel(rows, columns);
        // Replaces the table field; disposeTable above has already released the previous table.
        table = new EditableTable(model);

        TableColumnModel columnModel = table.getColumnModel();

        // set up column 0 renderer alignment
        TableColumn column = columnModel.getColumn(0);
        // Names are aligned to the leading edge, and the lag values in column 1 to the trailing
        // edge.
        AlignedCellRenderer renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.LEADING);
        renderer.setShadeUneditable(true);
        column.setCellRenderer(renderer);
        column.setHeaderRenderer(new HeaderRenderer());
        TextCellEditor editor = new TextCellEditor();
        column.setCellEditor(new CellEditorAdapter(editor));

        // set up column 1 renderer alignment
        column = columnModel.getColumn(1);
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.TRAILING);
        renderer.setShadeUneditable(true);
        column.setCellRenderer(renderer);
        column.setHeaderRenderer(new HeaderRenderer());
        editor = new TextCellEditor();
        column.setCellEditor(new CellEditorAdapter(editor));
                
        // default is to allow cell selection
        table.setCellSelectionEnabled(true); 

        // lock row name for editing
        model.setColumnEditable(false, 0);

        // lag column is editable only if saving is permitted
        if (basinComponent.savePermitted()) {
            // The lag column can be edited only when the basin allows saving; otherwise the table
            // is read-only apart from selection.
            model.setColumnEditable(true, 1);
        } else {
            model.setColumnEditable(false, 1);
        }

        // table attributes
        table.setEditingEnabled(false);
        table.setGridVisible(false);
        table.setColumnsMovable(false);
        table.setKeyColumn(0);
        table.setRowHeight(20);
        
        // Called once the model's editability is set and before widths are applied.
        onShow();

        // table column attributes
        TableColumn column0 = columnModel.getColumn(0);
        // Every column gets the same limits: at least 60, preferably 120 and at most 180 pixels.
        column0.setMinWidth(60);
        column0.setPreferredWidth(120);
        column0.setMaxWidth(180);

        // set up remaining column widths and show scroll pane
        for (int index = 1; index < columnModel.getColumnCount(); index++) {
            TableColumn tableColumn = columnModel.getColumn(index);
            tableColumn.setMinWidth(60);
            tableColumn.setPreferredWidth(120);
            tableColumn.setMaxWidth(180);
        }

        JScrollPane sp = new JScrollPane(table);
        sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        sp.setBorder(new EmptyBorder(1, 1, 1, 1));
        // Auto-resize is off, so the set widths are kept and the horizontal scroll bar appears
        // when the columns are wider than the view.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getSelectionModel().setSelectionMode(
            ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        // Updating resumes only after the layout is built, so selection events fired during the
        // build are ignored.
        buildLayout(sp, canPrint);
        suspended = false;
        table.repaint();
    }

    /**
     * Release resources by invoking super's release.
     * 
     */
    @Override
    protected void releaseResources() {
        super.releaseResources();
    }
  
    /**
     * Apply any changes made in the associated table
     * to the lag routing of each listed reach.
     *
     * @param reload whether to reload the table afterwards
     * @return true if no errors in text processing, false
     * otherwise
     */
    @Override
    public boolean applyChanges(boolean reload) {

        // verify current row state
        table.stopEditing(true);
        // Selection events are ignored while row values are written back to the routers.
        suspended = true;
        String rowName = null;
        Reach reach = null;
        boolean rval = true;

        // update config values
        int rowCount = table.getRowCount();
        for (int row = 0; row < rowCount; row++) {

            int errs = 0;

            // get reach
            rowName = (String) table.getValueAt(row, 0);
            reach = (Reach) basinComponent.getElement(rowName);           

            // set lag from the table text, counting errors
            String value = (String) table.getValueAt(row, 1);
            LagRouting router = (LagRouting) reach.getRouter();
            // A nonzero count marks failure, but the loop goes on so every row is still applied.
            errs = router.findIndex(value);

            if (errs != 0) {
                rval = false;
            }
        }

        suspended = false;

        // The reload runs after updating resumes, so it rebuilds from the values just applied.
        if (reload) {
            reloadTable(false);
        }

        return rval;
    }
   
    /**
     * When a reach is selected or unselected
     * in the GlobalTablePanel's tree, then this row updater
     * class will carry out the related updates to the 
     * editing table. Note the use of the SwingUtilites.invokeLater
     * for these updates, in order to avoid a racing condition
     * with the row select/deselect in the tree.
     * 
     * @param reachName name of the reach whose selection state
     * has changed
     */
    @Override
    protected void selectComponent(String reachName) {

        // Ignores selection changes while the table is being built or changes are being applied.
        if (suspended) {
            return;
        }

        // Deferred to the event queue; the updater checks on its own whether the panel was
        // disposed in the meantime.
        SwingUtilities.invokeLater(new LagRowUpdater(this, reachName));
    }

    /**
     * Does nothing for this table.
     * 
     */
    @Override
    protected void setSelectionMode2(int index) {
    }

    /**
     * Return column names for table viewer.
     *
     * @param method mode value of the basin, not used here
     * @return names column labels to use
     */
    private Object[] getColumnNames(int method) {
        // Two fixed columns; the basin mode argument has no effect on them.
        String[] columnNames = new String[2];

        columnNames[0] = Messages.get("Global_Lag_Reach");
        columnNames[1] = Messages.get("Global_Lag_Lag");

        return columnNames;
    }

    /**
     * Return data rows for table viewer.
     * 
     * @return rows data entries for view
     */
    @Override
    protected Object[][] getRows() {

        // get currently selected elements
        List list = getSelectedElements();

        // With no selected reaches there are no rows, and null is returned.
        if (list == null || list.size() < 1) {
            return null;
        }

        int rowsize = list.size();

        if (rowsize < 1) {
            return null;
        }

        // sort list
        if (getSortOrder() == 1) {
            // Sorts the list from getSelectedElements in place. Order 1 uses basin order, 0 uses
            // BasinComparator, and any other value keeps the list order.
            Collections.sort(list, new BasinOrderComparator(basinComponent));
        } else if (getSortOrder() == 0) {
            Collections.sort(list, new BasinComparator());
        }

        // initialize reach array
        Object[][] rows = new Object[rowsize][2];

        // build up elements of array
        // looping over length of selected elements list.
        for (int index = 0; index < rowsize; index++) {

            // retrieve the next reach from the list
            Reach reach = (Reach) list.get(index);

            // first entry in row is name
            rows[index][0] = reach.getName();

            LagRouting router = (LagRouting) reach.getRouter();

            // A lag without a value is shown as an empty cell.
            if (router.getLagValue().isDefined()) {
                rows[index][1] = router.getLagValue().toString();
            } else {
                rows[index][1] = new String();
            }
        }

        // return Object array
        return rows;
    }
}
