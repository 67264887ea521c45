/*
 * Shows and edits SCS curve-number loss parameters for the selected subbasins of one basin, in a
 * four-column table: name, initial abstraction, curve number and percent impervious. setupTable
 * builds the model from getRows, sets renderers, editors and column editability, then calls onShow
 * to lock or unlock individual cells. A kinematic wave subbasin gets two rows, Plane 1 and Plane
 * 2, and its Plane 2 cells are editable only when that plane has a positive area. applyChanges
 * reads every row back, finds the matching ScsLoss object from the row label and hands it the cell
 * text. The inherited suspended flag is raised during setup and apply, and selectComponent
 * schedules no row refresh while it is set.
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
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.ScsLoss;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.KinematicWaveTransform;
import hms.model.basin.transform.TransformMethod;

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
 * Model data for the panel used to edit the Initial and Curve Number parameters for SCS CN loss rates.
 */
public class ScsCnPanel extends BaseflowTablePanel
{
    /**
     * Constructor.
     * @param prj
     * @param basin
     * @param dirtySubbasinNames
     * @param canPrint
     */
    public ScsCnPanel (Project prj, Basin2 basin, List dirtySubbasinNames, boolean canPrint)
    {
        // setupTable reads basinComponent and project, which this class never assigns, so it has
        // to run after the base constructor.
        super (prj, basin, dirtySubbasinNames);
        // Table construction happens here, so the panel is fully built when the constructor
        // returns.
        setupTable (canPrint);
    }

    /**
     * Formatted title of the panel.
     * @return the title
     */
    @Override
    public String getDescription ()
    {
        // For a basin named "East" this yields the SCS title followed by " [East] ".
        return Messages.getString ("Global_SCSCN_Title").concat (new StringBuilder (" [").append (basinComponent.name ()).append ("] ").toString ());
    }

    /**
     * @return index of this panel
     */
    @Override
    public int getTypeCode ()
    {
        // Fixed type code 2 for this panel kind.
        return 2;
    }

    
    /**
     * @return Header line of the printed document of this Global panel.
     */
    @Override
    protected String getTitle ()
    {
        // Joined as project label, space, project name, three spaces, basin label, space, basin
        // name, three spaces, method label, space, SCS title.
        return new StringBuilder (String.valueOf (Messages.getString ("Global_Print_Project")) ).append (" ").append (project.name ()).toString ().concat (
                new StringBuilder ("   ").append (Messages.getString ("Global_Print_Basin")).append (" ").append (basinComponent.name ()).toString ()).concat (
                new StringBuilder ("   ").append (Messages.getString ("Global_Print_Method")).toString ()).concat (
                new StringBuilder (" ").append (Messages.getString ("Global_SCSCN_Title")).toString ());
    }

    /**
     * Among the six method getters here, getLossRateMethod is the only one returning a specific
     * method; the others return their UNSPECIFIED constants.
     */
    @Override
    public ErosionMethod getErosionMethod ()
    {
        return ErosionMethod.UNSPECIFIED;
    }

    @Override
    public BaseflowMethod getBaseflowMethod ()
    {
        return BaseflowMethod.UNSPECIFIED_BASEFLOW;
    }

    /**
     * SCS_LOSS is the key used in getRows and applyChanges to fetch each element's ScsLoss object.
     */
    @Override
    public LossRateMethod getLossRateMethod ()
    {
        return LossRateMethod.SCS_LOSS;
    }

    @Override
    public CanopyMethod getCanopyMethod ()
    {
        return CanopyMethod.UNSPECIFIED;
    }

    @Override
    public SurfaceMethod getSurfaceMethod ()
    {
        return SurfaceMethod.UNSPECIFIED;
    }

    @Override
    public TransformMethod getTransformMethod ()
    {
        return TransformMethod.UNSPECIFIED_TRANSFORM;
    }

    /**
     * Initialize the table
     * @param canPrint true to show the print button
     */
    public void setupTable (boolean canPrint)
    {
        registerOpenEditor ();

        // Held true until table construction finishes, so selectComponent ignores requests against
        // a half-built table.
        suspended = true;

        // columnHeaders picks the initial abstraction header from basinComponent.getUnitSystem().
        Object[] shortTitles = columnHeaders (basinComponent.getUnitSystem ());
        // getRows gives null when no subbasin is selected, and that null is handed to the model as
        // is.
        Object[][] initialState = getRows ();

        // Establish values and default settings of table.
        EditableTableModel tblModel = new EditableTableModel (initialState, shortTitles);

        // The table field is assigned before onShow and the width loop, which both read it.
        table = new EditableTable (tblModel);
        TableColumnModel tableColModel = table.getColumnModel ();
        // Column 0 is leading-aligned for names; columns 1 to 3 are trailing-aligned for numbers.
        TableColumn col = tableColModel.getColumn (0);
        AlignedCellRenderer cell2 = new AlignedCellRenderer ();
        cell2.setHorizontalAlignment (SwingConstants.LEADING);
        cell2.setBordered (true);
        col.setCellRenderer (cell2);
        col.setHeaderRenderer (new HeaderRenderer ());
        // Each column gets its own TextCellEditor wrapped in a CellEditorAdapter.
        TextCellEditor cellEditor = new TextCellEditor ();
        col.setCellEditor (new CellEditorAdapter (cellEditor));

        col = tableColModel.getColumn (1);

        cell2 = new AlignedCellRenderer ();
        cell2.setHorizontalAlignment (SwingConstants.TRAILING);
        cell2.setBordered (true);
        col.setCellRenderer (cell2);
        col.setHeaderRenderer (new HeaderRenderer ());
        cellEditor = new TextCellEditor ();
        col.setCellEditor (new CellEditorAdapter (cellEditor));

        col = tableColModel.getColumn (2);
        cell2 = new AlignedCellRenderer ();
        cell2.setHorizontalAlignment (SwingConstants.TRAILING);
        cell2.setBordered (true);
        col.setCellRenderer (cell2);
        col.setHeaderRenderer (new HeaderRenderer ());
        cellEditor = new TextCellEditor ();
        col.setCellEditor (new CellEditorAdapter (cellEditor));

        col = tableColModel.getColumn (3);
        cell2 = new AlignedCellRenderer ();
        cell2.setHorizontalAlignment (SwingConstants.TRAILING);
        cell2.setBordered (true);
        col.setCellRenderer (cell2);
        col.setHeaderRenderer (new HeaderRenderer ());
        cellEditor = new TextCellEditor ();
        col.setCellEditor (new CellEditorAdapter (cellEditor));

        table.setCellSelectionEnabled (true);
        // The name column is never editable; value columns follow savePermitted, and onShow then
        // adjusts single cells.
        tblModel.setColumnEditable (false, 0);
        if (basinComponent.savePermitted ())
        {
            tblModel.setColumnEditable (true, 1);
            tblModel.setColumnEditable (true, 2);
            tblModel.setColumnEditable (true, 3);
        }
        else
        {
            tblModel.setColumnEditable (false, 1);
            tblModel.setColumnEditable (false, 2);
            tblModel.setColumnEditable (false, 3);
        }

        // With sorting and column moves off, rows and columns stay in the order getRows and
        // columnHeaders produced.
        table.setSortEnabled (false);
        table.setPopupEnabled (false);
        table.setColumnsMovable (false);
        table.setKeyColumn (0);
        table.setRowHeight (20);

        // Runs after the column flags are set, so the per-cell flags, such as locked Plane 2
        // cells, override them.
        onShow ();

        TableColumn aColumn = tableColModel.getColumn (0);

        // Every column ends up with the same limits: minimum 60, preferred 120, maximum 180; the
        // loop starts at 1 because column 0 is set just above.
        aColumn.setMinWidth (60);
        aColumn.setPreferredWidth (120);
        aColumn.setMaxWidth (180);

        for (int index = 1; index < tableColModel.getColumnCount (); ++index)
        {
            aColumn = tableColModel.getColumn (index);
            aColumn.setMinWidth (60);
            aColumn.setPreferredWidth (120);
            aColumn.setMaxWidth (180);
        }

        // Place the table in a scroll pane so the user can scroll it..
        JScrollPane tableScroll = new JScrollPane (table);
        tableScroll.setHorizontalScrollBarPolicy (JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        tableScroll.setVerticalScrollBarPolicy (JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        tableScroll.setBorder (new EmptyBorder (1, 1, 1, 1));
        // With auto-resize off, the column widths are kept and the scroll pane shows a horizontal
        // bar when the table is wider than the view.
        table.setAutoResizeMode (JTable.AUTO_RESIZE_OFF);
        table.getSelectionModel ().setSelectionMode (ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        buildLayout (tableScroll, canPrint);

        // Cleared only after layout is complete, so refresh requests are honoured from here on.
        suspended = false;
        table.repaint ();
    }

    
    @Override
    protected Object[][] getRows ()
    {
        // Obtain the subbasins
        List basins = getSelectedElements ();
        // A null or empty selection returns null instead of an empty array.
        if (basins == null || basins.size () < 1)
            return null;

        // Get data for table
        int subbasinCount = basins.size ();
        if (subbasinCount < 1)
            return null;

        // Sort order 1 uses BasinOrderComparator and 0 uses BasinComparator; any other value keeps
        // the list order. The list from getSelectedElements is sorted in place.
        if (getSortOrder () == 1)
        {
            Collections.sort (basins, new BasinOrderComparator(basinComponent));
        }
        else if (getSortOrder () == 0)
        {
            Collections.sort (basins, new BasinComparator ());
        }
        // The loop writes two rows per kinematic wave subbasin and one per other subbasin, so this
        // size must equal that total; e.g. three subbasins with one kinematic wave give 4 rows.
        Object[][] rowData = new Object[rowCountWithKinematic (basins)][4];
        int recordCount = 0;

        for (int index = 0; index < subbasinCount; ++index)
        {
            BasinElement2 entry = (BasinElement2) basins.get (index);

            // Kinematic wave subbasins are split into Plane 1 and Plane 2 rows, with the Plane 2
            // row right after Plane 1.
            if (entry.getTransformMethod ().equals (TransformMethod.KINEMATIC_WAVE))
            {
                // Plane 1
                rowData[recordCount][0] = entry.getName() + " " + Messages.getString ("Global_Plane1");

                // The element's SCS loss rate must be an ScsLoss, or this cast throws.
                ScsLoss lossRate = (ScsLoss) entry.getLossRate (LossRateMethod.SCS_LOSS);
                // An undefined parameter becomes an empty cell instead of its toString text.
                if (lossRate.getInitialAbstractionData ().isDefined ())
                    rowData[recordCount][1] = lossRate.getInitialAbstractionData ().toString ();
                else
                    rowData[recordCount][1] = new String ();

                if (lossRate.getCurveNumberData ().isDefined ())
                    rowData[recordCount][2] = lossRate.getCurveNumberData ().toString ();
                else
                    rowData[recordCount][2] = new String ();
                if (lossRate.getPercentImpervious().isDefined())
                    rowData[recordCount][3] = lossRate.getPercentImpervious().toString ();
                else
                    rowData[recordCount][3] = new String ();
                ++recordCount;

                // Plane 2
                rowData[recordCount][0] = entry.getName() + " " + Messages.getString ("Global_Plane2");
                // The Plane 2 loss object is fetched before the area test but is read only when
                // the area is positive.
                ScsLoss lossPlane2 = (ScsLoss) entry.getPlane2LossRate (LossRateMethod.SCS_LOSS);

                KinematicWaveTransform kw = (KinematicWaveTransform) entry.getTransform ();

                // A Plane 2 row is emitted either way, keeping two rows per kinematic wave
                // subbasin; with zero area its three value cells are empty.
                if (kw.getPlane (2).getArea ().getValue2() > 0.0)
                {
                    if (lossPlane2.getInitialAbstractionData ().isDefined ())
                        rowData[recordCount][1] = lossPlane2.getInitialAbstractionData ().toString ();
                    else
                        rowData[recordCount][1] = new String ();

                    if (lossPlane2.getCurveNumberData ().isDefined ())
                        rowData[recordCount][2] = lossPlane2.getCurveNumberData ().toString ();
                    else
                        rowData[recordCount][2] = new String ();
                    if (lossPlane2.getPercentImpervious().isDefined())
                        rowData[recordCount][3] = lossPlane2.getPercentImpervious().toString ();
                    else
                        rowData[recordCount][3] = new String ();
                    ++recordCount;
                }
                else
                {
                    rowData[recordCount][1] = new String ();
                    rowData[recordCount][2] = new String ();
                    rowData[recordCount][3] = new String ();
                    ++recordCount;
                }
            }
            else
            {
                // Name column
                rowData[recordCount][0] = entry.getName();

                // SCS loss values
                ScsLoss lossRate = (ScsLoss) entry.getLossRate (LossRateMethod.SCS_LOSS);
                // Same defined-or-empty rule as the plane rows, taken from the element's main
                // ScsLoss.
                if (lossRate.getInitialAbstractionData ().isDefined ())
                    rowData[recordCount][1] = lossRate.getInitialAbstractionData ().toString ();
                else
                    rowData[recordCount][1] = new String ();

                if (lossRate.getCurveNumberData ().isDefined ())
                    rowData[recordCount][2] = lossRate.getCurveNumberData ().toString ();
                else
                    rowData[recordCount][2] = new String ();
                if (lossRate.getPercentImpervious().isDefined())
                    rowData[recordCount][3] = lossRate.getPercentImpervious().toString ();
                else
                    rowData[recordCount][3] = new String ();
                // recordCount advances once per written row, which also places each Plane 2 row
                // right after its Plane 1.
                ++recordCount;
            }
        }
        return rowData;
    }

    /**
     * Verify the entries of the table.
     * @param reload whether to reload the table afterwards
     * @return true if no entry produced an error
     */
    @Override
    public boolean applyChanges (boolean reload)
    {
        // Editing is stopped before cells are read, and suspended is set so selectComponent
        // schedules no refresh during the write-back.
        table.stopEditing (true);
        suspended = true;

        boolean noValues = true;
        int rowCount = table.getRowCount ();

        // Every row is processed even after a non-zero result, so all rows are handed to their
        // loss objects.
        for (int index = 0; index < rowCount; ++index)
        {
            int allDash = 0;
            int numDash = 0;
            int perDash = 0;
            ScsLoss lossRate;

            // The label picks the loss object; a plane label counts only at a position above 0.
            // For a label of n characters, "Sub1" plus a space plus the label is 5 + n long, and
            // cutting n + 1 leaves "Sub1".
            String subbasinName = (String) table.getValueAt (index, 0);
            if (subbasinName.indexOf (Messages.getString ("Global_Plane1")) > 0)
            {
                String name = subbasinName.substring (0, subbasinName.length () - Messages.getString ("Global_Plane1").length () - 1);
                lossRate = (ScsLoss) ((BasinElement2) basinComponent.getElement (name)).getLossRate (LossRateMethod.SCS_LOSS);
            }
            else if (subbasinName.indexOf (Messages.getString ("Global_Plane2")) > 0)
            {
                String name = subbasinName.substring (0, subbasinName.length () - Messages.getString ("Global_Plane2").length () - 1);
                // Plane 2 rows go to the element's Plane 2 loss rate, Plane 1 rows and plain rows
                // to its main one.
                lossRate = (ScsLoss) ((BasinElement2) basinComponent.getElement (name)).getPlane2LossRate (LossRateMethod.SCS_LOSS);
            }
            else
            {
                lossRate = (ScsLoss) ((BasinElement2) basinComponent.getElement (subbasinName)).getLossRate (LossRateMethod.SCS_LOSS);
            }

            // Each of the three calls takes the cell text and returns an int; any non-zero total
            // for a row sets the result to false.
            allDash = lossRate.findInitialAbstractionIndex ((String) table.getValueAt (index, 1));
            numDash = lossRate.findCurveNumberIndex ((String) table.getValueAt (index, 2));
            perDash = lossRate.setPercentImpervious((String) table.getValueAt (index, 3));

            if (allDash + numDash + perDash != 0)
            {
                noValues = false;
            }
        }
        // suspended is cleared before the optional reload.
        suspended = false;
        // When reload is set, finishVerification runs after all rows have been written, whatever the
        // outcome.
        if (reload)
            reloadTable (false);
        // True only when every row's total was zero; an empty table also returns true.
        return noValues;
    }

    /**
     * Refresh column headers display for changed measurement system
     */
    @Override
    protected void setSelectionMode2 (final int mode)
    {
        // Header refresh is deferred to the event dispatch thread, so the disposed check is made
        // again when it runs.
        SwingUtilities.invokeLater (new Runnable ()
        {
            public void run ()
            {
                if (disposed)
                    return;
                // The header text follows basinComponent.getUnitSystem() at run time;
                // columnHeaders does not read mode.
                Object[] shortTitles = columnHeaders (mode);
                // This cast works because columnHeaders builds a String[].
                table.setColumnNames ((String[]) shortTitles);
                repaint ();
            }
        });
    }
    
    /**
     * Schedule an update of the table rows that belong to the named subbasin.
     */
    @Override
    protected void selectComponent (String name)
    {
        // Requests arriving during setup or applyChanges are dropped, not queued.
        if (suspended)
            return;
        // The refresher runs later on the event dispatch thread, after the current event finishes.
        SwingUtilities.invokeLater (new RowRefresher (this, name));
    }


    /**
     * Establish table headers.
     * @param mode the measurement mode
     * @return the table headers in the correct sequence
     */
    private Object[] columnHeaders (int mode)
    {
        // Four titles in table column order; unit system 1 selects the English initial abstraction
        // header, and any other value selects the SI one.
        String[] fullTitles = new String[4];
        int ordinate = 0;
        fullTitles[ordinate++] = Messages.getString ("Global_SCSCN_Subbasin");

        if (basinComponent.getUnitSystem () == 1)
            fullTitles[ordinate++] = Messages.getString ("Global_SCSCN_Initial_En");
        else
            fullTitles[ordinate++] = Messages.getString ("Global_SCSCN_Initial_SI");
        fullTitles[ordinate++] = Messages.getString ("Global_SCSCN_CurveNumber");
        fullTitles[ordinate++] = Messages.getString ("Global_SCSCN_Impervious");
        return fullTitles;
    }

    /**
     * @see hms.gui.global.BaseflowTablePanel#releaseResources()
     */
    @Override
    protected void releaseResources ()
    {
        super.releaseResources ();
    }

    /**
     * @see hms.gui.global.BaseflowTablePanel#showAll()
     */
    @Override
    protected void showAll ()
    {
        // onShow runs after the base class updates the table, so the per-cell editability is
        // applied again.
        super.showAll ();
        onShow ();
    }

    /**
     * @see hms.gui.global.BaseflowTablePanel#showInitial()
     */
    @Override
    protected void showInitial ()
    {
        // As in showAll, the per-cell flags are reapplied after the base class runs.
        super.showInitial ();
        onShow ();
    }

    /**
     * Apply the editable state to the cells of the table.  In the SCS panel,
     * the Plane 2 cells are enabled only when the parent Kinematic Wave
     * models Plane 2.
     */
    @Override
    protected void onShow ()
    {
        // Editability is recomputed for every row on each call, from the current basin state.
        EditableTableModel model = (EditableTableModel) table.getModel ();

        int rowCount = model.getRowCount ();
        for (int index = 0; index < rowCount; ++index)
        {
            // Without save permission, every value cell is locked, whatever the row type.
            if (basinComponent.savePermitted ())
            {
                String localName = (String) model.getValueAt (index, 0);
                // A Plane 2 row is found by its label; the element name is recovered by cutting
                // off a space plus the label, as in applyChanges.
                if (localName.indexOf (Messages.getString ("Global_Plane2")) > 0)
                {
                    // Plane 2 is attached to Kinematic Wave element, must check if we are modeling Plane 2 or not.
                    String name = localName.substring (0, localName.length () - Messages.getString ("Global_Plane2").length () - 1);
                    BasinElement2 entry = (BasinElement2) basinComponent.getElement (name);

                    // If the element is missing or no longer uses kinematic wave, this row's cell
                    // flags are left as they were.
                    if (entry != null && entry.getTransformMethod ().equals (TransformMethod.KINEMATIC_WAVE))
                    {
                        KinematicWaveTransform kw = (KinematicWaveTransform) entry.getTransform ();
                        // Plane 2 cells are unlocked only for an area strictly above 0.0, the same
                        // test getRows uses to fill them.
                        if (kw.getPlane (2).getArea ().getValue2() > 0.0)
                        {
                            model.setEditable (true, index, 1);
                            model.setEditable (true, index, 2);
                            model.setEditable (true, index, 3);
                        }
                        else
                        {
                            model.setEditable (false, index, 1);
                            model.setEditable (false, index, 2);
                            model.setEditable (false, index, 3);
                        }
                    }
                }
                else
                {
                    // Plane 1 or ordinary subbasin row.
                    model.setEditable (true, index, 1);
                    // Plane 1 rows and ordinary subbasin rows are always editable when saving is
                    // permitted.
                    model.setEditable (true, index, 2);
                    model.setEditable (true, index, 3);
                }
            }
            else
            {
                // All three value cells are locked, matching the column flags set in setupTable.
                model.setEditable (false, index, 1);
                model.setEditable (false, index, 2);
                model.setEditable (false, index, 3);
            }
        }
    }
}
