package hms.gui.basin;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.table.AlignedCellRenderer;
import hms.gui.table.CellEditorAdapter;
import hms.gui.table.ComboCellEditor;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import hms.gui.table.HeaderRenderer2;
import hms.gui.table.TableOwner;
import hms.gui.table.TextCellEditor;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.project.ComponentType;
import hms.model.project.Run;
import hms.model.project.analysis.DepthAreaAnalysis;
import hms.model.project.analysis.DepthAreaElement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 The EditorPanel subclass that pairs the depth points of a depth area
 analysis with elements of the basin used by its run. Each table row is
 a depth point; the second column holds the selected element.
 */
public class PointsPanel extends EditorPanel implements TableOwner {
    /**
     The project holding the run of the analysis.
     */
    protected Project project;
    /**
     The depth area analysis being edited.
     */
    protected DepthAreaAnalysis depthPoints;
    /**
     The editable table that displays the depth points and their elements.
     @see #buildTable
     */
    protected EditableTable table;
    /**
     Scroll pane that holds the table.
     @see #buildTable
     */
    protected JScrollPane scrollPane;
    /**
     Listener on the depth area analysis.
     */
    private EditorChangeListener listener;
    /**
     Sole Constructor for the PointsPanel.
     Stores its arguments, adds a listener to the analysis and builds the table.
     @see #buildTable
     @param depthPoints the depth area analysis to edit.
     @param project the project holding the run of the analysis.
     */
    public PointsPanel(DepthAreaAnalysis depthPoints, Project project) {
        super();
        this.depthPoints = depthPoints;
        this.project = project;
        // Project and analysis are stored first because buildTable reads both of them.
        listener = new EditorChangeListener(this, this, depthPoints);
        buildTable();
    }

    /**
     Indicates whether the flags contain POINT_ELEMENTS changes while the
     table model has been changed.
     @param flags the change flags to test.
     @return <code>true</code> if POINT_ELEMENTS is set
     AND the table model indicates changes have been made.
     */
    @Override
    public boolean accept(ChangeFlags flags) {
        // Returns true only for POINT_ELEMENTS changes while the table model has been edited.
        if (flags.isSet(ChangeFlags.POINT_ELEMENTS) == true) {
            // check model flags
            if (table != null && ((EditableTableModel)table.getModel()).isModified()) {
                return true;
            }
        }
        return false;
    }

    /**
     Detaches the listener and releases the project and the analysis.
     */
    @Override
    public void release() {
        if (listener != null) {
            listener.detach();
            listener = null;
        }
        project = null;
        depthPoints = null;
        // Queued tasks check closed and skip their work from here on.
        closed = true;
    }

    /**
     Sets up a scroll pane containing the table with two columns: the depth
     points and the elements selected for them. Nothing is built when the
     run of the analysis no longer exists.
     @see #getTableRows
     @see #setupColumnWidths
     @see #setupColumnEditors
     @see #setupTableSelection
     */
    public void buildTable() {
        // nothing to show when the run no longer exists
        Run run = project.getRunManager().findRun(
                depthPoints.getRunName());
        // The table stays null in this case; refresh and applyChanges check for that and do
        // nothing.
        if (run == null) {
            return;
        }

        // make model
        EditableTableModel model =
                new EditableTableModel(getTableRows(),
                        getColumnHeads());

        // make table
        table = new EditableTable(model);

        // connect table with this panel to call methods back
        table.setOwner(this);

        // set up table
        setupColumnEditors(table);
        setupColumnWidths(table);
        setupTableSelection(table);
        scrollPane = new JScrollPane(table);
        scrollPane.setMinimumSize(new Dimension(80, 80));
        scrollPane.setPreferredSize(new Dimension(160, 120));
        scrollPane.setHorizontalScrollBarPolicy(
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setBorder(new EmptyBorder(2, 2, 2, 2));

        // set up layout
        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);

    }

    /**
     Sets the selection and editing policies of the table.
     Cell selection is enabled. If the analysis manager permits saving,
     the element column is editable, otherwise no cell is editable.
     @param table the table to configure.
     */
    protected void setupTableSelection(EditableTable table) {
        // selection
        if (project.getAnalysisManager().savePermitted()) {
            table.setCellSelectionEnabled(true);
            EditableTableModel model = (EditableTableModel)
                    table.getModel();
            // first column not editable
            model.setColumnEditable(false, 0);
            // element column is editable
            model.setColumnEditable(true, 1);
            // The row count follows the analysis, so rows are never added, inserted or removed by
            // the user in either mode.
            table.setAppendEnabled(false);
            table.setInsertEnabled(false);
            table.setDeleteEnabled(false);
        }
        else {
            table.setCellSelectionEnabled(true);
            EditableTableModel model = (EditableTableModel)
                    table.getModel();
            // no cells are editable
            model.setColumnEditable(false, 0);
            model.setColumnEditable(false, 1);
            table.setAppendEnabled(false);
            table.setInsertEnabled(false);
            table.setDeleteEnabled(false);
        }
    }

    /**
     Sets up the renderers and editors of both columns. The element column
     gets a combo box listing the basin elements of the run whose area
     is defined and positive.
     @param table the table to configure.
     */
    protected void setupColumnEditors(EditableTable table) {
        TableColumnModel colModel = table.getColumnModel();
        // set row head column
        {
            TableColumn col = colModel.getColumn(0);
            AlignedCellRenderer renderer = new AlignedCellRenderer();
            renderer.setHorizontalAlignment(SwingConstants.LEADING);
            renderer.setHeaderStyle(true);
            col.setCellRenderer(renderer);
            col.setHeaderRenderer(new HeaderRenderer2());
            TextCellEditor editor = new TextCellEditor();
            col.setCellEditor(new CellEditorAdapter(editor));
        }
        // fill the combo box selections with the elements of the run's basin

        Vector elements = new Vector();
        // The placeholder always comes first, and applyChanges ignores rows that hold it.
        elements.add(Messages.getString("DepthPoints_NoElementSelected"));
        Run run = project.getRunManager().findRun(
                        depthPoints.getRunName());
        if (run != null) {
            Basin2 basinProxy = project.getBasinProxy(
                    run.getBasinName());
            // When the run or its basin is missing, only the placeholder is offered.
            if (basinProxy != null) {
                List components = basinProxy.getModel().getElementsOfType(
                        ComponentType.UNSPECIFIED);
                Vector basinVector = new Vector();
                for (Iterator iter = components.iterator(); iter.hasNext(); ) {
                    BasinComponent bc = (BasinComponent)iter.next();
                    // Only elements with a defined area above zero can be chosen. Zero, negative
                    // or undefined areas are left out.
                    if (bc.getArea().isDefined() &&
                            bc.getArea().getValue().value() > 0.0) {
                        basinVector.add(bc);
                    }
                }
                // put elements in column into combo box selections
                for (int i = 0; i < basinVector.size(); i++) {
                    elements.add(((BasinComponent)basinVector.get(i)).
                            getName());
                }
                // release proxy
                basinProxy.release();
            }
        }
        //done setting up combo selection
        TableColumn col = colModel.getColumn(1);
        AlignedCellRenderer renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.TRAILING);
        col.setCellRenderer(renderer);
        col.setHeaderRenderer(new HeaderRenderer2());
        ComboCellEditor editor = new ComboCellEditor();
        editor.setModel(new DefaultComboBoxModel(elements));
        col.setCellEditor(new CellEditorAdapter(editor));
    }

    /**
     Sets the row height and the widths of both columns: minimum 40,
     preferred 80 and maximum 300.
     @param table table that contains columns to be sized.
     */
    protected void setupColumnWidths(EditableTable table) {
        // Column 0 stays fixed as the row header.
        table.setKeyColumn(1);
        table.setRowHeight(20);
        TableColumnModel colModel = table.getColumnModel();
        TableColumn col = null;
        col = colModel.getColumn(0);
        col.setMinWidth(40);
        col.setPreferredWidth(80);
        col.setMaxWidth(300);
        col = colModel.getColumn(1);
        col.setMinWidth(40);
        col.setPreferredWidth(80);
        col.setMaxWidth(300);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    }

    @Override
    public void refresh() {
        // There is nothing to update when buildTable returned early.
        if (table == null) {
            return;
        }
        // copy the elements and update the table on the event dispatch thread
        final List myData = new ArrayList(depthPoints.getItems());
        // The queued task gets its own copy of the list, so later changes to the analysis list do
        // not reach it.
        SwingUtilities.invokeLater(new UpdateDepthTableLater(this, myData));
    }

    /**
     Merges the elements selected in the table into the depth area analysis.
     Elements present in both the analysis and the table are left alone,
     elements no longer selected are removed from the analysis and newly
     selected elements are added to it.

     @return <code>true</code> in all cases.
     */
    @Override
    public boolean applyChanges() {
        // Always true. A table that was never built has nothing to apply.
        boolean depthPointsSelected = true;
        if (table == null) {
            return true;
        }
        // Editing is stopped before the model values are read.
        table.stopEditing(true);
        // names of the elements currently in the analysis
        Vector elementVector = new Vector();
        List elementList = depthPoints.getItems();
        // nameVector is the same Vector as elementVector, not a copy.
        Vector nameVector = elementVector;
        int elementCount = elementList.size();
        for (int i = 0; i < elementCount; i++) {
            nameVector.add(
                    ((DepthAreaElement)elementList.get(i)).getName());
        }
        EditableTableModel myModel = (EditableTableModel)table.
                getModel();
        // names selected in the second column
        Vector myselectedVector = new Vector();
        int rowCount = myModel.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            String elStr = (String)myModel.getValueAt(i, 1);
            // A null, empty or placeholder cell means no element is selected in that row.
            if (elStr != null &&
                    elStr.length() > 0 &&
                    elStr.compareTo(Messages.getString("DepthPoints_NoElementSelected")) != 0) {
                myselectedVector.add(elStr);
            }
        }
        // get rid of entries that are pre-existing
        for (int i = myselectedVector.size() - 1; i >= 0; i--) {
            // Walking backwards means that removing the current entry leaves the unvisited entries
            // in place.
            String currentStr = (String)myselectedVector.get(i);
            for (int k = 0; k < elementVector.size(); k++) {
                String cmpStr = (String)elementVector.get(k);
                // Names match when nameComparator returns zero, and a matched pair is dropped from
                // both lists. What remains is removals and additions. For example, analysis A, B
                // and table B, C remove A and add C.
                if (hms.model.data.DataUtil.getNameComparator().compare(currentStr, cmpStr) == 0) {
                    elementVector.remove(cmpStr);
                        myselectedVector.remove(currentStr);
                    break;
                }
            }
        } // end elementVector remove loop
        // remove elements no longer selected
        int delCount = elementVector.size();
        for (int i = 0; i < delCount; i++) {
            String removeStr = (String)elementVector.get(i);
            depthPoints.removeItemByName(removeStr);
        }
        // add newly selected elements
        int addCount = myselectedVector.size();
        for (int i = 0; i < addCount; i++) {
            String addStr = (String)myselectedVector.get(i);
            depthPoints.addAnalysisPoint(addStr);
        }
        return depthPointsSelected;
    }
    /* get the cell value
     * @see TableOwner#getCell
     */
    @Override
    public Object getCell(int row, int col) {
        // Defaults for a new cell: column 0 gets the lead row label with a 1-based number, so row
        // 2 shows " 3". Column 1 gets the placeholder, and any other column is empty.
        String ret = "";
        if (col == 0) {
            ret = Messages.getString("DepthPoints_LeadRow") +
                    " " + Integer.toString(row + 1);
        }
        else if (col == 1) {
            ret = Messages.getString("DepthPoints_NoElementSelected");
        }
        return ret;
    }

    /* get the row data
     * @see TableOwner#getRow
     */
    @Override
    public Vector getRow(int row) {
        // A new row gets the same defaults as getCell gives for columns 0 and 1.
        String rowName = Messages.getString("DepthPoints_LeadRow") +
                " " + Integer.toString(row + 1);
        Vector ret = new Vector();
        ret.add(rowName);
        ret.add(Messages.getString("DepthPoints_NoElementSelected"));
        return ret;
    }

    /**
     * @return Object[][] the table rows to populate the table
     */
    final Object[][] getTableRows() {
        Vector elements = null;
        List myData = null;
        {
            {
                myData = depthPoints.getItems();
                int dataLen = myData.size();
                // An empty analysis still yields one row, numbered 1, with an empty element cell.
                if (dataLen > 0) {

                    Object[][] ret = new Object[dataLen][2];
                    String rows = Messages.getString("DepthPoints_LeadRow");
                    for (int j = 0; j < dataLen; j++) {
                        DepthAreaElement depEl =
                                (DepthAreaElement)myData.get(j);
                        // Row index j is labeled j + 1, so index 0 shows " 1" after the label.
                        ret[j][0] = rows +
                                " " + Integer.toString(j + 1);
                        ret[j][1] = depEl.getName();
                    }
                    return ret;
                }
                else {
                    // make up a dummy set of data to fill the table up with
                    Object[][] ret = new Object[1][2];
                    ret[0][0] = Messages.getString("DepthPoints_LeadRow") + " " +
                            Integer.toString(1);
                    ret[0][1] = "";
                    return ret;
                }
            }
        }
    }

    /**
     Returns the headings of the two table columns: the depth points
     and the elements.
     @return String[] array containing the column headings.
     */
    private String[] getColumnHeads() {
        String[] ret = new String[2];
        ret[0] = Messages.getString("DepthPoints_PointHead");
        ret[1] = Messages.getString("DepthPoints_ElementHead");
        return ret;
    }

    protected void rebuildTableLater() {
        // Queues a TableRowsRefresher for this panel on the event dispatch thread.
        SwingUtilities.invokeLater(new TableRowsRefresher(this));
    }

    protected void updateTableLater() {
        // Queues a ConnectionRowsRefresher for this panel on the event dispatch thread.
        SwingUtilities.invokeLater(new ConnectionRowsRefresher(this));
    }
}
