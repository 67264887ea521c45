/*
 * Shows one table row per selected basin element, with the element name in column 0 and its twelve
 * monthly-constant baseflow rates in columns 1 to 12, and writes edited rates back to each
 * element's MonthlyConstantBaseflow. initTable builds the model from getRows and
 * buildColumnHeaders, sets up renderers and editors, and hands the scroll pane to buildLayout.
 * applyChanges reads every row back and can reload afterwards. The shared suspended flag is raised
 * while building and applying, and selectComponent drops row refreshes while it is up. Row
 * refreshes and header rebuilds run later on the Swing event thread as RowValueUpdater and
 * RefreshColumnTask, which read this editor's table and basinComponent directly.
 */
package hms.gui.global;

import hms.Messages;
import hms.gui.table.AlignedCellRenderer;
import hms.gui.table.CellEditorAdapter;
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
import hms.model.basin.baseflow.MonthlyConstantBaseflow;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;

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

// <p>Allows entry/review of monthly-constant baseflow parameters</p>
public class ConstantMonthlyEditor extends BaseflowTablePanel
{

    /**
     * The superclass constructor runs first and initTable right after it, because initTable reads
     * basinComponent, getSelectedElements and getSortOrder. canPrint is only passed on, unchanged,
     * to buildLayout at the end of initTable.
     */
    public ConstantMonthlyEditor(Project project, Basin2 basinComponent, List initialSelection,
                                 boolean canPrint)
    {
        super(project, basinComponent, initialSelection);
        initTable(canPrint);
    }

    // <p>Returns a short description of this panel suitable for use in titles
    @Override
    public String getDescription()
    {
        // The title text is followed directly by the basin name in brackets and a trailing space;
        // e.g. a title T and a basin named Upper give "T[Upper] ".
        return Messages.getString("Global_ConstantMonthly_Title").concat("["
                + basinComponent.name() + "] ");
    }

    @Override
    public int getTypeCode()
    {
        return 4;
    }

    // <p>Returns the title for all printing from this edit panel
    @Override
    protected String getTitle()
    {
        // Four labelled parts are joined, with one space after each label and three spaces between
        // parts, so project P and basin B read as the project label, P, the basin label, B, then
        // the method label and the method title.
        return Messages.getString("Global_Print_Project") + " " + project.name()
                + "   " + Messages.getString("Global_Print_Basin") + " " + basinComponent.name()
                + "   " + Messages.getString("Global_Print_Method") + " "
                + Messages.getString("Global_ConstantMonthly_Title");
    }

    /**
     * This panel edits only the baseflow method. The surface, canopy, erosion, loss-rate and
     * transform getters each return their unspecified value, and only getBaseflowMethod names a
     * method, MONTHLY_CONSTANT.
     */
    @Override
    public SurfaceMethod getSurfaceMethod()
    {
        return SurfaceMethod.UNSPECIFIED;
    }

    @Override
    public CanopyMethod getCanopyMethod()
    {
        return CanopyMethod.UNSPECIFIED;
    }

    @Override
    public ErosionMethod getErosionMethod()
    {
        return ErosionMethod.UNSPECIFIED;
    }

    @Override
    public LossRateMethod getLossRateMethod()
    {
        return LossRateMethod.UNSPECIFIED_LOSS_RATE;
    }

    @Override
    public TransformMethod getTransformMethod()
    {
        return TransformMethod.UNSPECIFIED_TRANSFORM;
    }

    @Override
    public BaseflowMethod getBaseflowMethod()
    {
        return BaseflowMethod.MONTHLY_CONSTANT;
    }

    /**
     * Builds the whole panel in one pass: the model from getRows and buildColumnHeaders, a
     * renderer and editor for each column, editability from savePermitted, column widths, and the
     * scroll pane handed to buildLayout. It is called from the constructor once the superclass has
     * stored basinComponent.
     */
    public void initTable(boolean canPrint)
    {

        // While suspended is true, selectComponent drops refresh requests, so no row refresh is
        // queued while the table is still being built. The flag is cleared only at the very end of
        // this method.
        registerOpenEditor();
        suspended = true;

        //------------------------------------------------------------------------
        // Initialize the table and table model
        //------------------------------------------------------------------------

        Object[] headers = buildColumnHeaders(basinComponent.getUnitSystem());
        // Null when no element is selected (see getRows). Otherwise there is one row of 13 strings
        // per selected element, in the order chosen by getSortOrder.
        Object[][] data = getRows();
        EditableTableModel tableModel = new EditableTableModel(data, headers);

        table = new EditableTable(tableModel);

        // Connect the cell renderers and editors 
        TableColumnModel tableColumnModel = table.getColumnModel();
        TableColumn tableColumn;
        AlignedCellRenderer renderer;

        //--------------------------------------------------------------
        // Subbasin
        //--------------------------------------------------------------
        tableColumn = tableColumnModel.getColumn(0);
        // Column 0 holds the element name and is left-aligned. Shading of uneditable cells is
        // switched on for every column, so which cells are shaded follows the editable flags set
        // further down.
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.LEADING);
        renderer.setShadeUneditable(true);
        tableColumn.setCellRenderer(renderer);
        tableColumn.setHeaderRenderer(new HeaderRenderer());
        TextCellEditor textCellEditor0 = new TextCellEditor();
        tableColumn.setCellEditor(new CellEditorAdapter(textCellEditor0));
        //--------------------------------------------------------------
        // Jan
        //--------------------------------------------------------------
        tableColumn = tableColumnModel.getColumn(1);
        // Columns 1 to 12 hold the monthly rates, right-aligned, each with its own renderer and
        // text editor. Column c holds month index c - 1, e.g. column 1 is month 0 and column 12 is
        // month 11.
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.TRAILING);
        renderer.setShadeUneditable(true);
        tableColumn.setCellRenderer(renderer);
        tableColumn.setHeaderRenderer(new HeaderRenderer());
        TextCellEditor textCellEditor1 = new TextCellEditor();
        tableColumn.setCellEditor(new CellEditorAdapter(textCellEditor1));

        //--------------------------------------------------------------
        // Feb
        //--------------------------------------------------------------
        tableColumn = tableColumnModel.getColumn(2);
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.TRAILING);
        renderer.setShadeUneditable(true);
        tableColumn.setCellRenderer(renderer);
        tableColumn.setHeaderRenderer(new HeaderRenderer());
        TextCellEditor textCellEditor2 = new TextCellEditor();
        tableColumn.setCellEditor(new CellEditorAdapter(textCellEditor2));

        //--------------------------------------------------------------
        // March
        //--------------------------------------------------------------
        tableColumn = tableColumnModel.getColumn(3);
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.TRAILING);
        renderer.setShadeUneditable(true);
        tableColumn.setCellRenderer(renderer);
        tableColumn.setHeaderRenderer(new HeaderRenderer());
        TextCellEditor textCellEditor3 = new TextCellEditor();
        tableColumn.setCellEditor(new CellEditorAdapter(textCellEditor3));

        //--------------------------------------------------------------
        // April
        //--------------------------------------------------------------
        tableColumn = tableColumnModel.getColumn(4);
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.TRAILING);
        renderer.setShadeUneditable(true);
        tableColumn.setCellRenderer(renderer);
        tableColumn.setHeaderRenderer(new HeaderRenderer());
        TextCellEditor textCellEditor4 = new TextCellEditor();
        tableColumn.setCellEditor(new CellEditorAdapter(textCellEditor4));

        //--------------------------------------------------------------
        // May
        //--------------------------------------------------------------
        tableColumn = tableColumnModel.getColumn(5);
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.TRAILING);
        renderer.setShadeUneditable(true);
        tableColumn.setCellRenderer(renderer);
        tableColumn.setHeaderRenderer(new HeaderRenderer());
        TextCellEditor textCellEditor5 = new TextCellEditor();
        tableColumn.setCellEditor(new CellEditorAdapter(textCellEditor5));

        //--------------------------------------------------------------
        // June
        //--------------------------------------------------------------
        tableColumn = tableColumnModel.getColumn(6);
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.TRAILING);
        renderer.setShadeUneditable(true);
        tableColumn.setCellRenderer(renderer);
        tableColumn.setHeaderRenderer(new HeaderRenderer());
        TextCellEditor textCellEditor6 = new TextCellEditor();
        tableColumn.setCellEditor(new CellEditorAdapter(textCellEditor6));

        //--------------------------------------------------------------
        // July
        //--------------------------------------------------------------
        tableColumn = tableColumnModel.getColumn(7);
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.TRAILING);
        renderer.setShadeUneditable(true);
        tableColumn.setCellRenderer(renderer);
        tableColumn.setHeaderRenderer(new HeaderRenderer());
        TextCellEditor textCellEditor7 = new TextCellEditor();
        tableColumn.setCellEditor(new CellEditorAdapter(textCellEditor7));

        //--------------------------------------------------------------
        // Aug
        //--------------------------------------------------------------
        tableColumn = tableColumnModel.getColumn(8);
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.TRAILING);
        renderer.setShadeUneditable(true);
        tableColumn.setCellRenderer(renderer);
        tableColumn.setHeaderRenderer(new HeaderRenderer());
        TextCellEditor textCellEditor8 = new TextCellEditor();
        tableColumn.setCellEditor(new CellEditorAdapter(textCellEditor8));

        //--------------------------------------------------------------
        // Sept
        //--------------------------------------------------------------
        tableColumn = tableColumnModel.getColumn(9);
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.TRAILING);
        renderer.setShadeUneditable(true);
        tableColumn.setCellRenderer(renderer);
        tableColumn.setHeaderRenderer(new HeaderRenderer());
        TextCellEditor textCellEditor9 = new TextCellEditor();
        tableColumn.setCellEditor(new CellEditorAdapter(textCellEditor9));

        //--------------------------------------------------------------
        // Oct
        //--------------------------------------------------------------
        tableColumn = tableColumnModel.getColumn(10);
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.TRAILING);
        renderer.setShadeUneditable(true);
        tableColumn.setCellRenderer(renderer);
        tableColumn.setHeaderRenderer(new HeaderRenderer());
        TextCellEditor textCellEditor10 = new TextCellEditor();
        tableColumn.setCellEditor(new CellEditorAdapter(textCellEditor10));

        //--------------------------------------------------------------
        // Nov
        //--------------------------------------------------------------
        tableColumn = tableColumnModel.getColumn(11);
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.TRAILING);
        renderer.setShadeUneditable(true);
        tableColumn.setCellRenderer(renderer);
        tableColumn.setHeaderRenderer(new HeaderRenderer());
        TextCellEditor textCellEditor11 = new TextCellEditor();
        tableColumn.setCellEditor(new CellEditorAdapter(textCellEditor11));

        //--------------------------------------------------------------
        // Dec
        //--------------------------------------------------------------
        tableColumn = tableColumnModel.getColumn(12);
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.TRAILING);
        renderer.setShadeUneditable(true);
        tableColumn.setCellRenderer(renderer);
        tableColumn.setHeaderRenderer(new HeaderRenderer());
        TextCellEditor textCellEditor12 = new TextCellEditor();
        tableColumn.setCellEditor(new CellEditorAdapter(textCellEditor12));

        table.setCellSelectionEnabled(true);

        // Disable editing in the first column
        tableModel.setColumnEditable(false, 0);

        // Column 0 stays locked in both branches, because applyChanges finds each element by the
        // name text in that column. The twelve month columns are editable only when the basin
        // permits saving; otherwise every cell in the table is read-only.
        if (basinComponent.savePermitted())
        {
            tableModel.setColumnEditable(true, 1);
            tableModel.setColumnEditable(true, 2);
            tableModel.setColumnEditable(true, 3);
            tableModel.setColumnEditable(true, 4);
            tableModel.setColumnEditable(true, 5);
            tableModel.setColumnEditable(true, 6);
            tableModel.setColumnEditable(true, 7);
            tableModel.setColumnEditable(true, 8);
            tableModel.setColumnEditable(true, 9);
            tableModel.setColumnEditable(true, 10);
            tableModel.setColumnEditable(true, 11);
            tableModel.setColumnEditable(true, 12);
        }
        else
        {
            tableModel.setColumnEditable(false, 1);
            tableModel.setColumnEditable(false, 2);
            tableModel.setColumnEditable(false, 3);
            tableModel.setColumnEditable(false, 4);
            tableModel.setColumnEditable(false, 5);
            tableModel.setColumnEditable(false, 6);
            tableModel.setColumnEditable(false, 7);
            tableModel.setColumnEditable(false, 8);
            tableModel.setColumnEditable(false, 9);
            tableModel.setColumnEditable(false, 10);
            tableModel.setColumnEditable(false, 11);
            tableModel.setColumnEditable(false, 12);
        }

        table.setRowHeaderVisible(false);
        table.setPopupEnabled(false);
        table.setSortEnabled(false);
        // The row selection model is set again further down to SINGLE_INTERVAL_SELECTION. Because
        // that call comes after this one, it is the setting the rows keep.
        table.setSelectionMode(0);
        table.setRowHeight(20);
        onShow();

        // Set the relative width for each table column
        tableColumn = tableColumnModel.getColumn(0);
        // All 13 columns get the same limits: 60 to 180 pixels, with 120 preferred. Auto-resize is
        // turned off below, so the preferred total is 13 × 120 = 1560 pixels, and a narrower
        // viewport shows the horizontal scroll bar.
        tableColumn.setMinWidth(60);
        tableColumn.setPreferredWidth(120);
        tableColumn.setMaxWidth(180);
        int index;

        // The loop bound comes from the column model, so it covers columns 1 to 12 here; column 0
        // was set just above.
        for (index = 1; index < tableColumnModel.getColumnCount(); index++)
        {
            tableColumn = tableColumnModel.getColumn(index);
            tableColumn.setMinWidth(60);
            tableColumn.setPreferredWidth(120);
            tableColumn.setMaxWidth(180);
        }

        // Create a scroll pane
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));

        // Set to scroll mode (one or more columns can be off-screen)
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // Allow the user to select a single contiguous interval
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        // buildLayout receives the scroll pane while suspended is still true, so refresh requests
        // made during layout are dropped as well.
        buildLayout(scrollPane, canPrint);

        // From here on, selectComponent queues row refreshes again.
        suspended = false;
        table.repaint();
    }

    @Override
    protected void releaseResources()
    {
        super.releaseResources();
    }

    // Apply the table values to the basin elements
    @Override
    public boolean applyChanges(boolean reload)
    {
        // Walks every table row, finds the element named in column 0, and passes each month cell's
        // text to setMonthFromString on that element's MonthlyConstantBaseflow. The result is true
        // only when every row's twelve flags sum to 0. Editing is stopped before any cell is read.
        // suspended is held true for the whole transfer, so selectComponent drops any refresh
        // request made meanwhile. reload then rebuilds the table only after the flag is cleared.
        String name;
        int rowCount;
        int infoFlag1, infoFlag2, infoFlag3, infoFlag4;
        int infoFlag5, infoFlag6, infoFlag7, infoFlag8;
        int infoFlag9, infoFlag10, infoFlag11, infoFlag12;
        int infoFlag13;
        MonthlyConstantBaseflow methodObject;
        BasinElement2 basinElement;
        table.stopEditing(true);

        suspended = true;

        // Transfer the values from the table
        boolean noErrors = true;
        rowCount = table.getRowCount();

        for (int i = 0; i < rowCount; i++)
        {
            // The flags are reset for each row, so one row's result never carries into the next;
            // only noErrors collects failures across rows.
            infoFlag1 = infoFlag2 = infoFlag3 = infoFlag4 = infoFlag5 = infoFlag6 = infoFlag7 = infoFlag8 = 0;
            infoFlag9 = infoFlag10 = infoFlag11 = infoFlag12 = infoFlag13 = 0;

            // Rows may be in sorted order, so the element is found by its name rather than by its
            // row position.
            name = (String) table.getValueAt(i, 0);
            basinElement = (BasinElement2) basinComponent.getElement(name);
            methodObject = (MonthlyConstantBaseflow) basinElement.getBaseflow();

            // The month index is the column number minus one, as in getRows. All twelve months are
            // passed on even after an earlier one returns a nonzero flag, so a single bad cell
            // does not stop the other cells of its row from being handed over.
            infoFlag1 = methodObject.setMonthFromString(0, (String) table.getValueAt(i, 1));

            infoFlag2 = methodObject.setMonthFromString(1, (String) table.getValueAt(i, 2));

            infoFlag3 = methodObject.setMonthFromString(2, (String) table.getValueAt(i, 3));

            infoFlag4 = methodObject.setMonthFromString(3, (String) table.getValueAt(i, 4));

            infoFlag5 = methodObject.setMonthFromString(4, (String) table.getValueAt(i, 5));

            infoFlag6 = methodObject.setMonthFromString(5, (String) table.getValueAt(i, 6));

            infoFlag7 = methodObject.setMonthFromString(6, (String) table.getValueAt(i, 7));

            infoFlag8 = methodObject.setMonthFromString(7, (String) table.getValueAt(i, 8));

            infoFlag9 = methodObject.setMonthFromString(8, (String) table.getValueAt(i, 9));

            infoFlag10 = methodObject.setMonthFromString(9, (String) table.getValueAt(i, 10));

            infoFlag11 = methodObject.setMonthFromString(10, (String) table.getValueAt(i, 11));

            infoFlag12 = methodObject.setMonthFromString(11, (String) table.getValueAt(i, 12));

            // Any nonzero sum marks the apply as failed. E.g. flags 0, 0, 1 and nine more zeros
            // sum to 1 and set noErrors to false; a row whose twelve flags are all 0 leaves it
            // unchanged.
            infoFlag13 = infoFlag1 + infoFlag2 + infoFlag3 + infoFlag4 + infoFlag5
                    + infoFlag6 + infoFlag7 + infoFlag8 + infoFlag9 + infoFlag10 + infoFlag11 + infoFlag12;
            if (infoFlag13 != 0)
            {
                noErrors = false;
            }
        }

        suspended = false;

        // reloadTable(false) runs only when reload is set, and only after suspended is
        // cleared.
        if (reload)
        {
            reloadTable(false);
        }
        // True means every row summed to 0. When reload is set, the table has already been
        // reloaded by the time the caller gets this result.
        return noErrors;
    }

    /**
     * Asks for the row of element id to be refreshed from the model. While suspended is set during
     * initTable or applyChanges, the request is dropped rather than deferred, and nothing replays
     * it later.
     */
    @Override
    protected void selectComponent(String id)
    {
        if (suspended)
        {
            return;
        }

        // The refresh runs later on the Swing event thread, after this call returns.
        // RowValueUpdater itself checks whether this editor was disposed in the meantime.
        SwingUtilities.invokeLater(new RowValueUpdater(this, id));
    }

    // <p>Constructs the proper header array based upon current unit system.</p>
    //
    // @return the array of column header strings
    Object[] buildColumnHeaders(int unitSystem)
    {
        // There are always 13 entries: header 0 for the element name and headers 1 to 12 for the
        // months, matching the 13 cells per row built by getRows.
        String[] tableHeader = new String[13];
        tableHeader[0] = Messages.getString("Global_ConstantMonthly_Subbasin");

        // The choice follows basinComponent's unit system: 1 selects the _En message keys, and any
        // other value selects the _SI keys.
        if (basinComponent.getUnitSystem() == 1)
        {
            tableHeader[1] = Messages.getString("Global_ConstantMonthly_Jan_En");
            tableHeader[2] = Messages.getString("Global_ConstantMonthly_Feb_En");
            tableHeader[3] = Messages.getString("Global_ConstantMonthly_March_En");
            tableHeader[4] = Messages.getString("Global_ConstantMonthly_April_En");
            tableHeader[5] = Messages.getString("Global_ConstantMonthly_May_En");
            tableHeader[6] = Messages.getString("Global_ConstantMonthly_June_En");
            tableHeader[7] = Messages.getString("Global_ConstantMonthly_July_En");
            tableHeader[8] = Messages.getString("Global_ConstantMonthly_Aug_En");
            tableHeader[9] = Messages.getString("Global_ConstantMonthly_Sep_En");
            tableHeader[10] = Messages.getString("Global_ConstantMonthly_Oct_En");
            tableHeader[11] = Messages.getString("Global_ConstantMonthly_Nov_En");
            tableHeader[12] = Messages.getString("Global_ConstantMonthly_Dec_En");
        }
        else
        {
            tableHeader[1] = Messages.getString("Global_ConstantMonthly_Jan_SI");
            tableHeader[2] = Messages.getString("Global_ConstantMonthly_Feb_SI");
            tableHeader[3] = Messages.getString("Global_ConstantMonthly_March_SI");
            tableHeader[4] = Messages.getString("Global_ConstantMonthly_April_SI");
            tableHeader[5] = Messages.getString("Global_ConstantMonthly_May_SI");
            tableHeader[6] = Messages.getString("Global_ConstantMonthly_June_SI");
            tableHeader[7] = Messages.getString("Global_ConstantMonthly_July_SI");
            tableHeader[8] = Messages.getString("Global_ConstantMonthly_Aug_SI");
            tableHeader[9] = Messages.getString("Global_ConstantMonthly_Sep_SI");
            tableHeader[10] = Messages.getString("Global_ConstantMonthly_Oct_SI");
            tableHeader[11] = Messages.getString("Global_ConstantMonthly_Nov_SI");
            tableHeader[12] = Messages.getString("Global_ConstantMonthly_Dec_SI");
        }

        return tableHeader;
    }

    /**
     * Builds the table data from getSelectedElements. The result is null when that list is null or
     * empty; otherwise there is one row per element holding its name and twelve rate strings. The
     * list object returned by getSelectedElements is sorted in place before the rows are filled.
     */
    @Override
    protected Object[][] getRows()
    {
                
        MonthlyConstantBaseflow methodObject;
        BasinElement2 basinElement;
        List displayList = getSelectedElements();
                
        if ((displayList == null) || (displayList.size() < 1))
        {
            return null;
        }

        // Initialize and fill the table
        int selectedCount = displayList.size();

        if (selectedCount < 1)
        {
            return null;
        }
        
        // Sort order 1 sorts with a BasinOrderComparator built on basinComponent, 0 sorts with
        // BasinComparator, and any other value keeps the list in the order it came.
        if (getSortOrder() == 1)
        {
            Collections.sort(displayList, new BasinOrderComparator(basinComponent));
        }
        else if (getSortOrder() == 0)
        {
            Collections.sort(displayList, new BasinComparator());
        }
        // Every cell is filled with a string, which matches the TextCellEditor on each column and
        // the String casts in applyChanges and RowValueUpdater.
        Object[][] tableData = new Object[selectedCount][13];
        for (int i = 0; i < selectedCount; i++)
        {
            basinElement = (BasinElement2) displayList.get(i);
            tableData[i][0] = basinElement.getName();
                        
            methodObject = (MonthlyConstantBaseflow) basinElement.getBaseflow();

            // A defined rate shows its toString text. An undefined one shows an empty string, so
            // the cell appears blank, and if left unchanged applyChanges later passes that empty
            // text to setMonthFromString.
            if (methodObject.getMonthlyRate(0).isDefined())
            {
                tableData[i][1] = methodObject.getMonthlyRate(0).toString();
            }
            else
            {
                tableData[i][1] = new String();
            }

            if (methodObject.getMonthlyRate(1).isDefined())
            {
                tableData[i][2] = methodObject.getMonthlyRate(1).toString();
            }
            else
            {
                tableData[i][2] = new String();
            }

            if (methodObject.getMonthlyRate(2).isDefined())
            {
                tableData[i][3] = methodObject.getMonthlyRate(2).toString();
            }
            else
            {
                tableData[i][3] = new String();
            }

            if (methodObject.getMonthlyRate(3).isDefined())
            {
                tableData[i][4] = methodObject.getMonthlyRate(3).toString();
            }
            else
            {
                tableData[i][4] = new String();
            }

            if (methodObject.getMonthlyRate(4).isDefined())
            {
                tableData[i][5] = methodObject.getMonthlyRate(4).toString();
            }
            else
            {
                tableData[i][5] = new String();
            }

            if (methodObject.getMonthlyRate(5).isDefined())
            {
                tableData[i][6] = methodObject.getMonthlyRate(5).toString();
            }
            else
            {
                tableData[i][6] = new String();
            }

            if (methodObject.getMonthlyRate(6).isDefined())
            {
                tableData[i][7] = methodObject.getMonthlyRate(6).toString();
            }
            else
            {
                tableData[i][7] = new String();
            }

            if (methodObject.getMonthlyRate(7).isDefined())
            {
                tableData[i][8] = methodObject.getMonthlyRate(7).toString();
            }
            else
            {
                tableData[i][8] = new String();
            }

            if (methodObject.getMonthlyRate(8).isDefined())
            {
                tableData[i][9] = methodObject.getMonthlyRate(8).toString();
            }
            else
            {
                tableData[i][9] = new String();
            }

            if (methodObject.getMonthlyRate(9).isDefined())
            {
                tableData[i][10] = methodObject.getMonthlyRate(9).toString();
            }
            else
            {
                tableData[i][10] = new String();
            }

            if (methodObject.getMonthlyRate(10).isDefined())
            {
                tableData[i][11] = methodObject.getMonthlyRate(10).toString();
            }
            else
            {
                tableData[i][11] = new String();
            }

            if (methodObject.getMonthlyRate(11).isDefined())
            {
                tableData[i][12] = methodObject.getMonthlyRate(11).toString();
            }
            else
            {
                tableData[i][12] = new String();
            }
        }
        return tableData;
    }

    /**
     * Rebuilds the column headers later on the Swing event thread. newSetting is handed to
     * RefreshColumnTask, which passes it to buildColumnHeaders.
     */
    @Override
    protected void setSelectionMode2(int newSetting)
    {
        SwingUtilities.invokeLater(new RefreshColumnTask(this, newSetting));
    }
}
