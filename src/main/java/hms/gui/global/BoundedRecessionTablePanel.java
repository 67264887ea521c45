/*
 * Shows and edits the bounded recession baseflow parameters of a basin's selected elements in a
 * 17-column Swing table, with one row per element. getRows copies each element's initial mode,
 * initial value, recession constant and twelve monthly limits into strings. initTable builds the
 * model, editors and layout around those rows, and applyChanges pushes the cell strings back
 * through the baseflow setters and reports whether any setter counted errors. Column 1 picks a
 * per-area or an absolute initial value, and onShow and tableChanged keep only the matching
 * column, 2 or 3, editable. The suspended flag is raised while the table is built or written back,
 * and selectComponent does nothing while it is set.
 */
package hms.gui.global;

import hms.BaseflowType;
import hms.Messages;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComparator;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinOrderComparator;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.baseflow.BoundedRecessionBaseflow;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataUtil;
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

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Row layout: column 0 is the element name, 1 the initial type, 2 the initial flow per area, 3 the
 * initial flow, 4 the recession constant, and 5 to 16 the monthly limits for month indexes 0 to
 * 11.
 */
public class BoundedRecessionTablePanel extends BaseflowTablePanel
        implements TableModelListener {
    /**
     * The table is built inside the constructor, so initTable and getRows run on the fields the
     * base constructor has just set from project, basin and elements.
     */
    public BoundedRecessionTablePanel(Project project, Basin2 basin, List elements, boolean standalone) {
        super(project, basin, elements);
        initTable(standalone);
    }

    @Override
    public String getDescription() {
        // Appends the basin name in brackets to the method title, for example "<title> [Basin A]".
        return Messages.getString("Global_BoundedRecession_Title") + " [" + this.basinComponent.name() + "]";
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();
    }

    @Override
    public int getTypeCode() {
        return 4;
    }

    @Override
    protected String getTitle() {
        // Joins the project, basin and method labels with three spaces between groups, giving for
        // example "Project P   Basin B   Method <title>".
        String str = ""
                + Messages.getString("Global_Print_Project") + " " + project.name();

        str = str
                + "   " + Messages.getString("Global_Print_Basin") + " "
                + this.basinComponent.name();

        str = str + "   " + Messages.getString("Global_Print_Method");
        str = str + " " + Messages.getString("Global_BoundedRecession_Title");

        return str;
    }

    @Override
    public ErosionMethod getErosionMethod() {
        return ErosionMethod.UNSPECIFIED;
    }

    @Override
    public TransformMethod getTransformMethod() {
        return TransformMethod.UNSPECIFIED_TRANSFORM;
    }

    @Override
    public BaseflowMethod getBaseflowMethod() {
        return BaseflowMethod.BOUNDED_RECESSION;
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

    /**
     * suspended stays true from here until the layout is finished, so selection callbacks fired
     * while the table is assembled are dropped by selectComponent.
     */
    public void initTable(boolean standalone) {
        registerOpenEditor();

        this.suspended = true;

        Object[] columnNames = getColumnNames(this.basinComponent.getUnitSystem());

        Object[][] rows = getRows();

        EditableTableModel model = new EditableTableModel(rows, columnNames);

        this.table = new EditableTable(model);

        // The listener is added after the model already holds its rows, so the initial data raises
        // no tableChanged call; only later edits do.
        model.addTableModelListener(this);

        // These two strings are the only choices for column 1, and onShow, tableChanged and
        // applyChanges compare cell text against the same message strings, so they must match
        // exactly.
        Vector initialTypes = new Vector();
        String discharge = Messages.getString("Global_BoundedRecession_Dis");
        String dischargePerArea = Messages.getString("Global_BoundedRecession_DisPerArea");
        initialTypes.add(discharge);
        initialTypes.add(dischargePerArea);

        // The drop-down order follows DataUtil's name comparator, not the order the two entries
        // were added.
        Collections.sort(initialTypes, DataUtil.getNameComparator());

        TableColumnModel columnModel = this.table.getColumnModel();

        TableColumn column = columnModel.getColumn(0);
        AlignedCellRenderer renderer = new AlignedCellRenderer();
        // 10 is SwingConstants.LEADING, so element names sit at the leading edge; every other
        // column uses 11, TRAILING, so values line up at the trailing edge.
        renderer.setHorizontalAlignment(10);
        renderer.setShadeUneditable(true);
        column.setCellRenderer(renderer);
        column.setHeaderRenderer(new HeaderRenderer());
        TextCellEditor textEditor = new TextCellEditor();
        column.setCellEditor(new CellEditorAdapter(textEditor));

        column = columnModel.getColumn(1);
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(11);
        renderer.setShadeUneditable(true);
        column.setCellRenderer(renderer);
        column.setHeaderRenderer(new HeaderRenderer());

        // This is the only combo editor in the table; choosing a value in it fires the update
        // event that tableChanged uses to swap the active initial-value column.
        ComboCellEditor comboEditor = new ComboCellEditor(
                initialTypes);
        column.setCellEditor(new CellEditorAdapter(comboEditor));

        // Columns 2 through 16 all get the same trailing renderer and a plain text editor; the
        // values stay strings and are parsed only by the baseflow setters in applyChanges.
        column = columnModel.getColumn(2);
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(11);
        renderer.setShadeUneditable(true);
        column.setCellRenderer(renderer);
        column.setHeaderRenderer(new HeaderRenderer());
        textEditor = new TextCellEditor();
        column.setCellEditor(new CellEditorAdapter(textEditor));

        column = columnModel.getColumn(3);
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(11);
        renderer.setShadeUneditable(true);
        column.setCellRenderer(renderer);
        column.setHeaderRenderer(new HeaderRenderer());
        textEditor = new TextCellEditor();
        column.setCellEditor(new CellEditorAdapter(textEditor));

        column = columnModel.getColumn(4);
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(11);
        renderer.setShadeUneditable(true);
        column.setCellRenderer(renderer);
        column.setHeaderRenderer(new HeaderRenderer());
        textEditor = new TextCellEditor();
        column.setCellEditor(new CellEditorAdapter(textEditor));

        column = columnModel.getColumn(5);
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(11);
        renderer.setShadeUneditable(true);
        column.setCellRenderer(renderer);
        column.setHeaderRenderer(new HeaderRenderer());
        textEditor = new TextCellEditor();
        column.setCellEditor(new CellEditorAdapter(textEditor));

        column = columnModel.getColumn(6);
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(11);
        renderer.setShadeUneditable(true);
        column.setCellRenderer(renderer);
        column.setHeaderRenderer(new HeaderRenderer());
        textEditor = new TextCellEditor();
        column.setCellEditor(new CellEditorAdapter(textEditor));

        column = columnModel.getColumn(7);
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(11);
        renderer.setShadeUneditable(true);
        column.setCellRenderer(renderer);
        column.setHeaderRenderer(new HeaderRenderer());
        textEditor = new TextCellEditor();
        column.setCellEditor(new CellEditorAdapter(textEditor));

        column = columnModel.getColumn(8);
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(11);
        renderer.setShadeUneditable(true);
        column.setCellRenderer(renderer);
        column.setHeaderRenderer(new HeaderRenderer());
        textEditor = new TextCellEditor();
        column.setCellEditor(new CellEditorAdapter(textEditor));

        column = columnModel.getColumn(9);
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(11);
        renderer.setShadeUneditable(true);
        column.setCellRenderer(renderer);
        column.setHeaderRenderer(new HeaderRenderer());
        textEditor = new TextCellEditor();
        column.setCellEditor(new CellEditorAdapter(textEditor));

        column = columnModel.getColumn(10);
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(11);
        renderer.setShadeUneditable(true);
        column.setCellRenderer(renderer);
        column.setHeaderRenderer(new HeaderRenderer());
        textEditor = new TextCellEditor();
        column.setCellEditor(new CellEditorAdapter(textEditor));

        column = columnModel.getColumn(11);
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(11);
        renderer.setShadeUneditable(true);
        column.setCellRenderer(renderer);
        column.setHeaderRenderer(new HeaderRenderer());
        textEditor = new TextCellEditor();
        column.setCellEditor(new CellEditorAdapter(textEditor));

        column = columnModel.getColumn(12);
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(11);
        renderer.setShadeUneditable(true);
        column.setCellRenderer(renderer);
        column.setHeaderRenderer(new HeaderRenderer());
        textEditor = new TextCellEditor();
        column.setCellEditor(new CellEditorAdapter(textEditor));

        column = columnModel.getColumn(13);
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(11);
        renderer.setShadeUneditable(true);
        column.setCellRenderer(renderer);
        column.setHeaderRenderer(new HeaderRenderer());
        textEditor = new TextCellEditor();
        column.setCellEditor(new CellEditorAdapter(textEditor));

        column = columnModel.getColumn(14);
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(11);
        renderer.setShadeUneditable(true);
        column.setCellRenderer(renderer);
        column.setHeaderRenderer(new HeaderRenderer());
        textEditor = new TextCellEditor();
        column.setCellEditor(new CellEditorAdapter(textEditor));

        column = columnModel.getColumn(15);
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(11);
        renderer.setShadeUneditable(true);
        column.setCellRenderer(renderer);
        column.setHeaderRenderer(new HeaderRenderer());
        textEditor = new TextCellEditor();
        column.setCellEditor(new CellEditorAdapter(textEditor));

        column = columnModel.getColumn(16);
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(11);
        renderer.setShadeUneditable(true);
        column.setCellRenderer(renderer);
        column.setHeaderRenderer(new HeaderRenderer());
        textEditor = new TextCellEditor();
        column.setCellEditor(new CellEditorAdapter(textEditor));

        this.table.setCellSelectionEnabled(true);

        // Column 0 holds the element name that applyChanges and tableChanged use to look up the
        // element, so it is never editable; the other columns follow savePermitted, and without it
        // the whole table is read only.
        model.setColumnEditable(false, 0);
        if (this.basinComponent.savePermitted()) {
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
            model.setColumnEditable(true, 16);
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
            model.setColumnEditable(false, 16);
        }

        // Rows correspond one-to-one to the selected elements, so rows cannot be inserted, deleted
        // or appended, and column 0 serves as the row key.
        this.table.setInsertEnabled(false);
        this.table.setDeleteEnabled(false);
        this.table.setAppendEnabled(false);
        this.table.setKeyColumn(0);

        this.table.setRowHeight(20);

        // onShow sets per-cell editability of columns 2 and 3 from each row's initial type, after
        // the column-level flags set above.
        onShow();
        // Every column, column 0 included, gets the same width range of 60 to 180 pixels with 120
        // preferred.
        Object item = columnModel.getColumn(0);
        ((TableColumn) item).setMinWidth(60);
        ((TableColumn) item).setPreferredWidth(120);
        ((TableColumn) item).setMaxWidth(180);
        for (int i = 1; i < columnModel.getColumnCount(); i++) {
            item = columnModel.getColumn(i);
            ((TableColumn) item).setMinWidth(60);
            ((TableColumn) item).setPreferredWidth(120);
            ((TableColumn) item).setMaxWidth(180);
        }

        // 30 and 20 are the AS_NEEDED scrollbar policies; with auto-resize off below, 17 columns
        // at 120 pixels (2040 pixels) keep their widths, and a horizontal scrollbar appears when
        // the panel is narrower.
        item = new JScrollPane(this.table);
        ((JScrollPane) item).setHorizontalScrollBarPolicy(30);

        ((JScrollPane) item).setVerticalScrollBarPolicy(20);

        ((JScrollPane) item).setBorder(new EmptyBorder(1, 1, 1, 1));

        // 0 is JTable.AUTO_RESIZE_OFF, which keeps the column widths set above instead of
        // squeezing them to the viewport.
        this.table.setAutoResizeMode(0);

        // 1 is ListSelectionModel.SINGLE_INTERVAL_SELECTION, so one contiguous block of rows can
        // be selected.
        this.table.getSelectionModel().setSelectionMode(1);

        buildLayout((JScrollPane) item, standalone);

        // suspended is cleared only after buildLayout, and the repaint then shows the editability
        // set during construction.
        this.suspended = false;
        this.table.repaint();
    }

    /**
     * Returns 17 headers in the row layout order; only columns 2, 3 and 5 to 16 change with the
     * unit system, taken from the _EN or _SI message keys.
     */
    Object[] getColumnNames(int unitSystem) {
        String[] names = new String[17];
        names[0] = Messages.getString("Global_BoundedRecession_Subbasin");

        names[1] = Messages.getString("Global_BoundedRecession_Initial");

        // The recession constant header is the same in both unit systems.
        names[4] = Messages.getString("Global_BoundedRecession_BoundedRecessionConstant");

        // unit system 1 selects the English-unit headers
        if (basinComponent.getUnitSystem() == 1) {
            names[2] = Messages.getString("Global_BoundedRecession_InitialFlowPerArea_EN");

            names[3] = Messages.getString("Global_BoundedRecession_InitialFlow_EN");

            names[5] = Messages.getString("Global_BoundedRecession_Jan_En");

            names[6] = Messages.getString("Global_BoundedRecession_Feb_En");

            names[7] = Messages.getString("Global_BoundedRecession_March_En");

            names[8] = Messages.getString("Global_BoundedRecession_April_En");

            names[9] = Messages.getString("Global_BoundedRecession_May_En");

            names[10] = Messages.getString("Global_BoundedRecession_June_En");

            names[11] = Messages.getString("Global_BoundedRecession_July_En");

            names[12] = Messages.getString("Global_BoundedRecession_Aug_En");

            names[13] = Messages.getString("Global_BoundedRecession_Sep_En");

            names[14] = Messages.getString("Global_BoundedRecession_Oct_En");

            names[15] = Messages.getString("Global_BoundedRecession_Nov_En");

            names[16] = Messages.getString("Global_BoundedRecession_Dec_En");
        } else {
            names[2] = Messages.getString("Global_BoundedRecession_InitialFlowPerArea_SI");

            names[3] = Messages.getString("Global_BoundedRecession_InitialFlow_SI");

            names[5] = Messages.getString("Global_BoundedRecession_Jan_SI");

            names[6] = Messages.getString("Global_BoundedRecession_Feb_SI");

            names[7] = Messages.getString("Global_BoundedRecession_March_SI");

            names[8] = Messages.getString("Global_BoundedRecession_April_SI");

            names[9] = Messages.getString("Global_BoundedRecession_May_SI");

            names[10] = Messages.getString("Global_BoundedRecession_June_SI");

            names[11] = Messages.getString("Global_BoundedRecession_July_SI");

            names[12] = Messages.getString("Global_BoundedRecession_Aug_SI");

            names[13] = Messages.getString("Global_BoundedRecession_Sep_SI");

            names[14] = Messages.getString("Global_BoundedRecession_Oct_SI");

            names[15] = Messages.getString("Global_BoundedRecession_Nov_SI");

            names[16] = Messages.getString("Global_BoundedRecession_Dec_SI");
        }

        return names;
    }

    @Override
    protected boolean applyChanges(boolean reload) {
        // Commits any value still open in a cell editor, so the loop below reads it instead of the
        // old cell value.
        this.table.stopEditing(true);

        this.suspended = true;

        boolean valid = true;

        int rowCount = this.table.getRowCount();
        for (int row = 0; row < rowCount; row++) {
            int perAreaErrors = 0;
            int flowErrors = 0;
            int constantErrors = 0;
            int janErrors = 0;
            int febErrors = 0;
            int marErrors = 0;
            int aprErrors = 0;
            int mayErrors = 0;
            int junErrors = 0;
            int julErrors = 0;
            int augErrors = 0;
            int sepErrors = 0;
            int octErrors = 0;
            int novErrors = 0;
            int decErrors = 0;
            // Every listed element must hold a BoundedRecessionBaseflow, or the cast below throws
            // ClassCastException.
            String name = (String) this.table.getValueAt(row, 0);

            BoundedRecessionBaseflow baseflow = (BoundedRecessionBaseflow) ((BasinElement2) this.basinComponent.getElement(name)).getBaseflow();

            // each setter returns the number of errors found in its value
            if (((String) this.table.getValueAt(row, 1)).compareTo(Messages
                    .getString("Global_BoundedRecession_DisPerArea")) == 0)
                perAreaErrors = baseflow.setInitialFlowRatio(((String) this.table
                        .getValueAt(row, 2)).toString());
            else {
                // Only the column matching the chosen type is written; any type text other than
                // the per-area string takes this branch and reads column 3. The inactive column,
                // which getRows may leave null, is never read.
                flowErrors = baseflow
                        .setInitialBaseflow(((String) this.table.getValueAt(row, 3))
                                .toString());
            }
            // The recession constant in column 4 is always written, whatever the initial type.
            constantErrors = baseflow
                    .setRecessionFactor(((String) this.table.getValueAt(row, 4))
                            .toString());
            // Monthly limit columns map to month index column minus 5, so column 5 is index 0 and
            // column 16 is index 11.
            janErrors = baseflow.setMonthlyLimit((String) this.table
                    .getValueAt(row, 5), 0);
            febErrors = baseflow.setMonthlyLimit((String) this.table
                    .getValueAt(row, 6), 1);
            marErrors = baseflow.setMonthlyLimit((String) this.table
                    .getValueAt(row, 7), 2);
            aprErrors = baseflow.setMonthlyLimit((String) this.table
                    .getValueAt(row, 8), 3);
            mayErrors = baseflow.setMonthlyLimit((String) this.table
                    .getValueAt(row, 9), 4);
            junErrors = baseflow.setMonthlyLimit((String) this.table
                    .getValueAt(row, 10), 5);
            julErrors = baseflow.setMonthlyLimit((String) this.table
                    .getValueAt(row, 11), 6);
            augErrors = baseflow.setMonthlyLimit((String) this.table
                    .getValueAt(row, 12), 7);
            sepErrors = baseflow.setMonthlyLimit((String) this.table
                    .getValueAt(row, 13), 8);
            octErrors = baseflow.setMonthlyLimit((String) this.table
                    .getValueAt(row, 14), 9);
            novErrors = baseflow.setMonthlyLimit((String) this.table.getValueAt(row, 15), 10);

            decErrors = baseflow.setMonthlyLimit((String) this.table.getValueAt(row, 16), 11);

            // Sums the per-field counts: for example, one error in the recession constant and one
            // in March gives 2, so valid becomes false, yet every other field of the row has still
            // been passed to its setter.
            int errorCount = perAreaErrors + flowErrors + constantErrors + janErrors + febErrors + marErrors + aprErrors
                    + mayErrors + junErrors + julErrors + augErrors + sepErrors + octErrors + novErrors + decErrors;
            if (errorCount != 0) {
                valid = false;
            }
        }

        // Cleared before reloadTable so the rebuilt table is not treated as suspended.
        this.suspended = false;

        if (reload)
            reloadTable(false);
        return valid;
    }

    @Override
    protected Object[][] getRows() {
        List elements = getSelectedElements();
        if ((elements == null) || (elements.size() < 1)) return null;
        int size = elements.size();

        if (size < 1) return null;

        // Sort order 1 uses BasinOrderComparator with the basin, 0 uses BasinComparator, and any
        // other value keeps the order given by getSelectedElements; the sort reorders that list
        // object in place.
        if (getSortOrder() == 1)
            Collections.sort(elements, new BasinOrderComparator(this.basinComponent));
        else if (getSortOrder() == 0) {
            Collections.sort(elements, new BasinComparator());
        }
        // Each row needs 17 cells to match the column count set up in getColumnNames and
        // initTable.
        Object[][] rows = new Object[size][17];
        for (int row = 0; row < size; row++) {
            BasinElement2 element = (BasinElement2) elements.get(row);
            rows[row][0] = element.getName();
            BoundedRecessionBaseflow baseflow = (BoundedRecessionBaseflow) element.getBaseflow();

            // Only the column for the current initial mode is filled, with undefined values shown
            // as empty strings; the other column stays null and is locked by onShow.
            if (baseflow.getInitialMode().matches(BaseflowType.DISCHARGE_PER_AREA)) {
                rows[row][1] = Messages
                        .getString("Global_BoundedRecession_DisPerArea");
                if (baseflow.getInitialFlowRatioCopy().isDefined())
                    rows[row][2] = baseflow.getInitialFlowRatioCopy().toString();
                else
                    rows[row][2] = "";
            } else {
                rows[row][1] = Messages.getString("Global_BoundedRecession_Dis");
                if (baseflow.getInitialBaseflowCopy().isDefined())
                    rows[row][3] = baseflow.getInitialBaseflowCopy().toString();
                else
                    rows[row][3] = "";
            }
            if (baseflow.getRecessionFactorCopy().isDefined())
                rows[row][4] = baseflow.getRecessionFactorCopy().toString();
            else {
                rows[row][4] = "";
            }
            // Month index m fills column m + 5; an undefined limit becomes an empty string so its
            // text editor starts blank.
            if (baseflow.getMonthlyLimit(0).isDefined())
                rows[row][5] = baseflow.getMonthlyLimit(0).toString();
            else
                rows[row][5] = new String();
            if (baseflow.getMonthlyLimit(1).isDefined())
                rows[row][6] = baseflow.getMonthlyLimit(1).toString();
            else
                rows[row][6] = new String();
            if (baseflow.getMonthlyLimit(2).isDefined())
                rows[row][7] = baseflow.getMonthlyLimit(2).toString();
            else
                rows[row][7] = new String();
            if (baseflow.getMonthlyLimit(3).isDefined())
                rows[row][8] = baseflow.getMonthlyLimit(3).toString();
            else
                rows[row][8] = new String();
            if (baseflow.getMonthlyLimit(4).isDefined())
                rows[row][9] = baseflow.getMonthlyLimit(4).toString();
            else
                rows[row][9] = new String();
            if (baseflow.getMonthlyLimit(5).isDefined())
                rows[row][10] = baseflow.getMonthlyLimit(5).toString();
            else
                rows[row][10] = new String();
            if (baseflow.getMonthlyLimit(6).isDefined())
                rows[row][11] = baseflow.getMonthlyLimit(6).toString();
            else
                rows[row][11] = new String();
            if (baseflow.getMonthlyLimit(7).isDefined())
                rows[row][12] = baseflow.getMonthlyLimit(7).toString();
            else
                rows[row][12] = new String();
            if (baseflow.getMonthlyLimit(8).isDefined())
                rows[row][13] = baseflow.getMonthlyLimit(8).toString();
            else
                rows[row][13] = new String();
            if (baseflow.getMonthlyLimit(9).isDefined())
                rows[row][14] = baseflow.getMonthlyLimit(9).toString();
            else
                rows[row][14] = new String();
            if (baseflow.getMonthlyLimit(10).isDefined())
                rows[row][15] = baseflow.getMonthlyLimit(10).toString();
            else
                rows[row][15] = new String();
            if (baseflow.getMonthlyLimit(11).isDefined())
                rows[row][16] = baseflow.getMonthlyLimit(11).toString();
            else {
                rows[row][16] = new String();
            }
        }
        return rows;
    }

    @Override
    protected void setSelectionMode2(int value) {
        // Hands the value to a runnable built with this panel, posted with invokeLater, so it runs
        // on the Swing event thread after the current event has finished.
        SwingUtilities.invokeLater(new ParameterGroupNode(this, value));
    }

    @Override
    protected void selectComponent(String name) {
        // While suspended, during initTable or applyChanges, selection callbacks are ignored;
        // otherwise the name is handed to a runnable posted with invokeLater.
        if (this.suspended)
            return;
        SwingUtilities.invokeLater(new CloseAction(this, name));
    }

    @Override
    protected void onShow() {
        // For each row, when saving is permitted, the per-area type unlocks column 2 and locks
        // column 3 and the discharge type does the reverse; a type matching neither leaves both
        // unchanged. Without save permission, both columns are locked.
        EditableTableModel model = (EditableTableModel) this.table.getModel();
        int rowCount = model.getRowCount();
        for (int row = 0; row < rowCount; row++)
            if (this.basinComponent.savePermitted()) {
                String initialType = (String) model.getValueAt(row, 1);
                if (initialType.compareTo(Messages
                        .getString("Global_BoundedRecession_DisPerArea")) == 0) {
                    model.setEditable(false, row, 3);

                    model.setEditable(true, row, 2);
                } else if (initialType.compareTo(Messages
                        .getString("Global_BoundedRecession_Dis")) == 0) {
                    model.setEditable(false, row, 2);

                    model.setEditable(true, row, 3);
                }
            } else {
                model.setEditable(false, row, 2);

                model.setEditable(false, row, 3);
            }
    }

    @Override
    public void tableChanged(TableModelEvent event) {
        // Reacts only to UPDATE events (type 0) on column 1; other columns and row inserts or
        // deletes are ignored. Only getFirstRow is handled, so an update covering several rows
        // adjusts just the first of them.
        if ((event.getType() == 0) &&
                (event.getColumn() == 1)) {
            EditableTableModel model = (EditableTableModel) this.table.getModel();

            int row = event.getFirstRow();
            String name = (String) model.getValueAt(row, 0);

            BoundedRecessionBaseflow baseflow = (BoundedRecessionBaseflow) ((BasinElement2) this.basinComponent.getElement(name)).getBaseflow();

            String initialType = (String) model.getValueAt(row, 1);
            if (initialType.compareTo(Messages
                    .getString("Global_BoundedRecession_DisPerArea")) == 0) {
                // Switching to per-area clears the absolute value, swaps the editable column and
                // refills column 2 from the stored ratio rather than earlier typed text. These
                // setValueAt calls raise events for columns 2 and 3, which the column check above
                // ignores, so there is no recursion. Nothing reaches the baseflow until
                // applyChanges.
                model.setValueAt("", row, 3);

                model.setEditable(false, row, 3);

                model.setEditable(true, row, 2);

                if (baseflow.getInitialFlowRatioCopy().isDefined())
                    model.setValueAt(baseflow
                            .getInitialFlowRatioCopy()
                            .toString(), row, 2);
                else
                    model.setValueAt("", row, 2);
            } else if (initialType.compareTo(Messages
                    .getString("Global_BoundedRecession_Dis")) == 0) {
                // Mirror of the branch above: clears the per-area value, makes column 3 the
                // editable one and refills it from the stored initial baseflow.
                model.setValueAt("", row, 2);

                model.setEditable(false, row, 2);

                model.setEditable(true, row, 3);

                if (baseflow.getInitialBaseflowCopy().isDefined())
                    model.setValueAt(baseflow
                            .getInitialBaseflowCopy()
                            .toString(), row, 3);
                else
                    model.setValueAt("", row, 3);
            }
        }
    }
}
