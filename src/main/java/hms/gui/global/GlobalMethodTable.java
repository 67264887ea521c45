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
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table listing the subbasins of a basin with their global area values.
 */

public class GlobalMethodTable extends BaseflowTablePanel {

    /**
     * The base class is set up first so that context, project and basins exist before the table is
     * built from them.
     */
    public GlobalMethodTable(Project project, Basin2 basin, List basins, boolean canPrint) {
        super(project, basin, basins);
        registerOpenEditor();
        // The canPrint flag is only passed on to layoutContent; the column headers follow the
        // basin's own unit system.
        buildTable(canPrint);
    }

    @Override
    public String getDescription() {
        // The basin name is added so that tables for different basins can be told apart by their
        // titles.
        return Messages.getString("Global_Area_Title").concat(
                " [" + basinComponent.name() + "] ");
    }

    @Override
    protected String getTitle() {
        return Messages.getString("Global_Print_Project") + " "
                + project.name()
                + "   "
                + Messages.getString("Global_Print_Basin") + " "
                + basinComponent.name()
                + "   "
                + Messages.getString("Global_Print_Method") + " "
                + Messages.getString("Global_Area_Title");
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();
    }


    @Override
    public BaseflowMethod getBaseflowMethod() {
        // This table shows area only, so every method getter reports its unspecified value.
        return BaseflowMethod.UNSPECIFIED_BASEFLOW;
    }

    @Override
    public ErosionMethod getErosionMethod() {
        return ErosionMethod.UNSPECIFIED;
    }

    @Override
    public LossRateMethod getLossRateMethod() {
        return LossRateMethod.UNSPECIFIED_LOSS_RATE;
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

    @Override
    public int getTypeCode() {
        return 6;
    }

    /**
     * Builds the table
     * @param canPrint true to show the print button
     */
    public void buildTable(boolean canPrint) {

        // Make sure table is clear first
        registerOpenEditor();
        // This stays true until the table is laid out, so updateRow calls made while cells are
        // being set up are ignored.
        suspended = true;

        // The header depends on context.getUnitSystem(), so a change of unit system needs
        // buildTable to run again.
        Object[] columnNames = getColumnNames(basinComponent.getUnitSystem());
        // getTableData returns null when there are no basins, so the model receives whatever
        // EditableTableModel makes of null data.
        Object[][] data = getRows();
        EditableTableModel model = new EditableTableModel(data, columnNames);
        // The old table reference is replaced here; anything holding the previous EditableTable
        // still points at the discarded one.
        table = new EditableTable(model);

        TableColumnModel columnModel = table.getColumnModel();

        TableColumn column = columnModel.getColumn(0);

        AlignedCellRenderer cellRenderer = new AlignedCellRenderer();
        // The name column is leading-aligned and the value column trailing-aligned, so numbers
        // line up on their right edge.
        cellRenderer.setHorizontalAlignment(SwingConstants.LEADING);
        cellRenderer.setShadeUneditable(true);
        column.setCellRenderer(cellRenderer);

        column.setHeaderRenderer(new HeaderRenderer());

        TextCellEditor cellEditor = new TextCellEditor();

        column.setCellEditor(new CellEditorAdapter(cellEditor));

        column = columnModel.getColumn(1);

        cellRenderer = new AlignedCellRenderer();
        cellRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
        cellRenderer.setShadeUneditable(true);
        column.setCellRenderer(cellRenderer);

        column.setHeaderRenderer(new HeaderRenderer());

        cellEditor = new TextCellEditor();

        column.setCellEditor(new CellEditorAdapter(cellEditor));

        table.setCellSelectionEnabled(true);

        // column 0 never editable

        model.setColumnEditable(false, 0);

        // column 1 editable only if savePermitted

        if (basinComponent.savePermitted()) {
            // The value column can be edited only when the basin allows saving; the name column is
            // never editable, because the names are used to look up basins.
            model.setColumnEditable(true, 1);
        } else {
            model.setColumnEditable(false, 1);
        }

        table.setGridVisible(false);
        table.setColumnsResizable(false);
        table.setColumnsMovable(false);
        // Rows sort on the name column, which validate and the row updaters use to find a basin.
        table.setSortColumn(0);

        table.setRowHeight(20);

        // This runs after the column flags are set, so per-cell editability is worked out from the
        // final column settings.
        onShow();

        column = columnModel.getColumn(0);

        // Every column gets the same 60 to 180 pixel range, and column resizing is disabled.
        column.setMinWidth(60);
        column.setPreferredWidth(120);
        column.setMaxWidth(180);

        for (int index = 1; index < columnModel.getColumnCount(); index++) {
            column = columnModel.getColumn(index);
            column.setMinWidth(60);
            column.setPreferredWidth(120);
            column.setMaxWidth(180);
        }

        JScrollPane scroller = new JScrollPane(table);
        scroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scroller.setBorder(new EmptyBorder(1, 1, 1, 1));

        // With auto-resize off, columns keep their set widths and a narrow window shows a
        // horizontal scroll bar.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        table.getSelectionModel().setSelectionMode(
                ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        buildLayout(scroller, canPrint);

        // Row updates are accepted again only after the new table has been placed in the panel.
        suspended = false;
        table.repaint();
    }

    /**
     * Loop through the rows and compare each one with its subbasin.
     * @param reload refreshes the table afterwards
     * @return Returns true if every row matches its subbasin, false otherwise.
     */
    @Override
    public boolean applyChanges(boolean reload) {
        table.setBusy(true);
        // This blocks updateRow calls triggered by reading cells while the rows are compared.
        suspended = true;

        boolean flag = true;

        int size = table.getRowCount();
        for (int i = 0; i < size; i++) {

            // Get subbasin name
            int col = 0;
            // col++ walks the columns in order: column 0 holds the name and column 1 the value
            // passed to setArea.
            String elementName = (String) table.getValueAt(i, col++);

            // Retrieve the subbasin based on name

            BasinElement2 basin2 = (BasinElement2) basinComponent.getElement(elementName);

            // Write the area from the table data

            if (basin2.setArea(new hec.heclib.util.HecDouble((String) table.getValueAt(i, col++))) != 0)
                flag = false;

        }

        // Reset before refreshTable so that updates caused by the refresh are not suppressed.
        suspended = false;
        table.setBusy(false);

        if (reload) {
            reloadTable(false);
        }

        return flag;
    }

    /**
     * Used when a single row is to be edited.
     * @param basinName Name of the row to be edited
     */
    @Override
    protected void selectComponent(String basinName) {
        if (suspended)
            return;
        // The update is deferred to the event thread, so it runs after the current edit has
        // finished.
        SwingUtilities.invokeLater(new SubbasinCellUpdater(this, basinName));
    }

    /**
     * Returns the column headers based on the unit system (SI or US)
     * @param units The unit system
     * @return Returns the column headers
     */
    Object[] getColumnNames(int units) {

        String columnNames[] = new String[2];

        columnNames[0] = Messages.getString("Global_Area_Subbasin");

        // Unit system 1 gets the "Global_Area_En" header; any other value gets the SI header.
        if (basinComponent.getUnitSystem() == 1) {
            columnNames[1] = Messages.getString("Global_Area_En");
        } else {
            columnNames[1] = Messages.getString("Global_Area_SI");
        }

        return columnNames;
    }

    /**
     * Builds the row data from the sorted subbasins.
     */
    @Override
    protected Object[][] getRows() {
        Object[][] data;

        List basins = getSelectedElements();
        // An empty or missing basin list gives null rather than a zero-row array.
        if (basins == null || basins.size() < 1)
            return null;

        // Determine the orignial size of data

        int n = basins.size();
        int row = 0;
        int col = 0;

        if (n < 1)
            return null;

        // Sort order 1 sorts with BasinOrderComparator for this context and 0 sorts with
        // BasinComparator; any other value keeps the list order. The list from getBasins is sorted
        // in place.
        if (getSortOrder() == 1) {
            Collections.sort(basins, new BasinOrderComparator(basinComponent));
        } else if (getSortOrder() == 0) {
            Collections.sort(basins, new BasinComparator());
        }

        // Each row holds two cells, the name and the value text, matching the two column headers.
        data = new Object[n][2];

        for (int i = 0; i < n; i++) {
            col = 0;

            BasinElement2 basin2 = (BasinElement2) basins.get(i);
            data[row][col++] = basin2.getName();

            // An undefined area shows as an empty cell rather than as the text of an unset value.
            if (basin2.getArea().isDefined())
                data[row][col] = basin2.getArea().toString();
            else
                data[row][col] = new String();
            row++;
            col++;
        }

        return data;
    }

    /**
     * Refreshes the given row later on the event thread.
     */
    @Override
    protected void setSelectionMode2(int row) {
        // Deferred like updateRow so that the refresh does not run in the middle of an event being
        // handled.
        SwingUtilities.invokeLater(new RowRefresher3(this, row));
    }
}
