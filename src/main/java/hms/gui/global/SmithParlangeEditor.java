/*
 * Shows and edits the Smith Parlange loss-rate parameters of a basin's selected subbasins in one
 * ten-column Swing table: name, initial, residual and saturated content, bubbling pressure, pore
 * distribution, saturated conductivity, percent impervious, temperature gage and beta zero.
 * getRows reads each element's loss rate into text cells. Kinematic-wave subbasins get two rows
 * whose names end in the plane 1 and plane 2 labels; all others get one row named plainly.
 * buildTable wires renderers, editors and column editability, then onShow sets per-cell
 * editability, and tableChanged keeps the beta column in step with the gage column while the user
 * edits. applyChanges later parses every row back into the matching loss rate, found again from
 * the row name suffix. The suspended flag, set while building and applying, makes selectComponent
 * ignore selection events.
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
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.SmithParlangeLossRate;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.KinematicWaveTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.DssProject;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageComparator;
import hms.model.data.TimeSeriesGageType;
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
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The panel registers itself as listener on the model it builds, so every model update reaches
 * tableChanged, which acts only on gage-column updates. Column indexes 0 to 9 are fixed and shared
 * by getRows, buildTable, onShow, applyChanges, tableChanged, replaceGageName and
 * refreshGageChoices, so moving or adding a column means changing every one of them together.
 */
public class SmithParlangeEditor extends BaseflowTablePanel implements TableModelListener
{
    /** constructor **/
    public SmithParlangeEditor(final Project project, final Basin2 basin, final List items, final boolean canPrint)
    {
        // The base class is set up first so basinComponent, project and the selected items exist
        // before the gage listener and the table use them.
        super(project, basin, items);
        DssProject dssProject = DataManager.getTimeSeriesGageManager();
        // The gage listener is created before buildTable and holds this panel twice plus the gage
        // manager; releaseResources detaches it when the panel is cleaned up.
        helper = new GageChangeListener(this, this, dssProject);
        // The whole table and layout are built during construction, so the panel is ready to show
        // when the constructor returns.
        buildTable(canPrint);
    }

    @Override
    public String getDescription()
    {
        // Appends the basin name in brackets with a space on each side; a basin named Upper yields
        // the localized title followed by " [Upper] ".
        return Messages.getString("Global_SmithParlange_Title").concat(new StringBuilder(" [").append(basinComponent.name()).append("] ").toString());
    }
    /** clean up data **/
    @Override
    protected void releaseResources()
    {
        // Base cleanup runs first; the null check then lets this method run more than once without
        // detaching the gage listener a second time.
        super.releaseResources();
        if (helper != null)
        {
            helper.detach();
            // Clearing the field drops the reference once the listener is detached, which is what
            // makes a repeated call a no-op.
            helper = null;
        }
    }
    /** erosion method **/
    @Override
    public ErosionMethod getErosionMethod()
    {
        // Among the selectors in this class only the loss-rate one names a specific method;
        // erosion, canopy, surface, transform and baseflow all return their unspecified value.
        return ErosionMethod.UNSPECIFIED;
    }
    /** number of lines **/
    @Override
    public int getTypeCode()
    {
        return 2;
    }
    /** title line **/
    @Override
    protected String getTitle()
    {
        // Builds one report line from localized labels and names: the project label and name,
        // three spaces, the basin label and name, three spaces, the method label, one space, then
        // the Smith Parlange title.
        String reportLine = new StringBuilder(String.valueOf(Messages.getString("Global_Print_Project"))).append(" ").append(project.name()).toString();
        reportLine = reportLine.concat(new StringBuilder("   ").append(Messages.getString("Global_Print_Basin")).append(" ").append(basinComponent.name()).toString());
        reportLine = reportLine.concat(new StringBuilder("   ").append(Messages.getString("Global_Print_Method")).toString());
        reportLine = reportLine.concat(new StringBuilder(" ").append(Messages.getString("Global_SmithParlange_Title")).toString());
        return reportLine;
    }

    // Methods for base class method selectors

    @Override
    public LossRateMethod getLossRateMethod()
    {
        // Tells the base class this editor covers Smith Parlange, the same method constant used
        // below to fetch every loss rate that is read or written.
        return LossRateMethod.SMITH_PARLANGE;
    }

    @Override
    public CanopyMethod getCanopyMethod()
    {
        return CanopyMethod.UNSPECIFIED;
    }

    @Override
    public SurfaceMethod getSurfaceMethod()
    {
        return SurfaceMethod.UNSPECIFIED;
    }

    @Override
    public TransformMethod getTransformMethod()
    {
        return TransformMethod.UNSPECIFIED_TRANSFORM;
    }

    @Override
    public BaseflowMethod getBaseflowMethod()
    {
        return BaseflowMethod.UNSPECIFIED_BASEFLOW;
    }

    /** build table **/
    public void buildTable(final boolean canPrint)
    {
        // The editor is registered first; suspended then stays true until the layout is finished,
        // so selectComponent drops any selection events fired while the table is only half built.
        registerOpenEditor();
        suspended = true;
        // collect data
        Object[] columnHeaders = getColumnHeaders(basinComponent.getUnitSystem());
        // getRows returns null when nothing is selected; otherwise it gives one row per plain
        // subbasin and two per kinematic-wave subbasin, each ten cells wide.
        Object[][] rowCollectedData = getRows();
        EditableTableModel editableTableModel = new EditableTableModel(rowCollectedData, columnHeaders);
        table = new EditableTable(editableTableModel);
        // The listener is attached after the model is filled, so the initial rows never reach
        // tableChanged; only updates made after this point do.
        editableTableModel.addTableModelListener(this);
        TableColumnModel tableColumnModel = table.getColumnModel();
        // set subbasin column
        TableColumn subbasinColumn = tableColumnModel.getColumn(0);
        AlignedCellRenderer alignedCellRenderer0 = new AlignedCellRenderer();
        // 10 is SwingConstants.LEADING, so subbasin names sit at the start of the cell; every
        // other column uses 11, TRAILING, which lines numbers up on the right in left-to-right
        // layouts.
        alignedCellRenderer0.setHorizontalAlignment(10);
        alignedCellRenderer0.setShadeUneditable(true);
        subbasinColumn.setCellRenderer(alignedCellRenderer0);
        subbasinColumn.setHeaderRenderer(new HeaderRenderer());
        TextCellEditor subbasinCellEditor = new TextCellEditor();
        // Column 0 gets a text editor like the others, although the model marks column 0
        // uneditable further down.
        subbasinColumn.setCellEditor(new CellEditorAdapter(subbasinCellEditor));
        // set initial content column
        TableColumn initialContentColumn = tableColumnModel.getColumn(1);
        AlignedCellRenderer alignedCellRenderer1 = new AlignedCellRenderer();
        // 11 is SwingConstants.TRAILING; each value column repeats the same renderer, header
        // renderer and text-editor setup with its own new instances.
        alignedCellRenderer1.setHorizontalAlignment(11);
        alignedCellRenderer1.setShadeUneditable(true);
        initialContentColumn.setCellRenderer(alignedCellRenderer1);
        initialContentColumn.setHeaderRenderer(new HeaderRenderer());
        TextCellEditor initialContentCellEditor = new TextCellEditor();
        initialContentColumn.setCellEditor(new CellEditorAdapter(initialContentCellEditor));
        // set residual content column
        TableColumn residualContentcolumn = tableColumnModel.getColumn(2);
        AlignedCellRenderer alignedCellRenderer2 = new AlignedCellRenderer();
        alignedCellRenderer2.setHorizontalAlignment(11);
        alignedCellRenderer2.setShadeUneditable(true);
        residualContentcolumn.setCellRenderer(alignedCellRenderer2);
        residualContentcolumn.setHeaderRenderer(new HeaderRenderer());
        TextCellEditor residualContentCellEditor = new TextCellEditor();
        residualContentcolumn.setCellEditor(new CellEditorAdapter(residualContentCellEditor));
        // set saturated content column
        TableColumn saturatedContentColumn = tableColumnModel.getColumn(3);
        AlignedCellRenderer alignedCellRenderer3 = new AlignedCellRenderer();
        alignedCellRenderer3.setHorizontalAlignment(11);
        alignedCellRenderer3.setShadeUneditable(true);
        saturatedContentColumn.setCellRenderer(alignedCellRenderer3);
        saturatedContentColumn.setHeaderRenderer(new HeaderRenderer());
        TextCellEditor saturatedContentCellEditor = new TextCellEditor();
        saturatedContentColumn.setCellEditor(new CellEditorAdapter(saturatedContentCellEditor));
        // set bubbling pressure column
        TableColumn bubblingPressureColumn = tableColumnModel.getColumn(4);
        AlignedCellRenderer alignedCellRenderer4 = new AlignedCellRenderer();
        alignedCellRenderer4.setHorizontalAlignment(11);
        alignedCellRenderer4.setShadeUneditable(true);
        bubblingPressureColumn.setCellRenderer(alignedCellRenderer4);
        bubblingPressureColumn.setHeaderRenderer(new HeaderRenderer());
        TextCellEditor bubblingPressureCellEditor = new TextCellEditor();
        bubblingPressureColumn.setCellEditor(new CellEditorAdapter(bubblingPressureCellEditor));
        // set pore distribution column
        TableColumn poreDistributionColumn = tableColumnModel.getColumn(5);
        AlignedCellRenderer alignedCellRenderer5 = new AlignedCellRenderer();
        alignedCellRenderer5.setHorizontalAlignment(11);
        alignedCellRenderer5.setShadeUneditable(true);
        poreDistributionColumn.setCellRenderer(alignedCellRenderer5);
        poreDistributionColumn.setHeaderRenderer(new HeaderRenderer());
        TextCellEditor poreDistributionCellEditor = new TextCellEditor();
        poreDistributionColumn.setCellEditor(new CellEditorAdapter(poreDistributionCellEditor));
        // set conductivity column
        TableColumn initialConductivityColumn = tableColumnModel.getColumn(6);
        AlignedCellRenderer alignedCellRenderer6 = new AlignedCellRenderer();
        alignedCellRenderer6.setHorizontalAlignment(11);
        alignedCellRenderer6.setShadeUneditable(true);
        initialConductivityColumn.setCellRenderer(alignedCellRenderer6);
        initialConductivityColumn.setHeaderRenderer(new HeaderRenderer());
        TextCellEditor initialConductivityCellEditor = new TextCellEditor();
        initialConductivityColumn.setCellEditor(new CellEditorAdapter(initialConductivityCellEditor));
        // set percent impervious column
        TableColumn imperviousColumn = tableColumnModel.getColumn(7);
        AlignedCellRenderer alignedCellRenderer7 = new AlignedCellRenderer();
        alignedCellRenderer7.setHorizontalAlignment(11);
        alignedCellRenderer7.setShadeUneditable(true);
        imperviousColumn.setCellRenderer(alignedCellRenderer7);
        imperviousColumn.setHeaderRenderer(new HeaderRenderer());
        TextCellEditor imperviousCellEditor = new TextCellEditor();
        imperviousColumn.setCellEditor(new CellEditorAdapter(imperviousCellEditor));
        // set temperature gage combobox column
        // create a combobox with the list of temperatre gages
        Vector temperatureGages = new Vector();
        // Entry 0 of the choices is the localized no-gage label; applyChanges turns it back into
        // an empty gage name, and onShow and tableChanged clear and lock beta when it is chosen.
        List temperatureGageList = DataManager.findTimeSeriesGages(TimeSeriesGageType.TEMPERATURE_GAGE);
        // Sorting with TimeSeriesGageComparator gives the same order that refreshGageChoices
        // builds later, so the list looks the same before and after a refresh.
        Collections.sort(temperatureGageList, new TimeSeriesGageComparator());
        temperatureGages.add(Messages.getString("Global_SmithParlange_TableNoName"));
        for (int i = 0; i < temperatureGageList.size(); i++)
        {
            temperatureGages.add(((TimeSeriesGage) temperatureGageList.get(i)).getName());
        }
        TableColumn gageColumn = tableColumnModel.getColumn(8);
        AlignedCellRenderer alignedCellRenderer8 = new AlignedCellRenderer();
        alignedCellRenderer8.setHorizontalAlignment(11);
        alignedCellRenderer8.setShadeUneditable(true);
        gageColumn.setCellRenderer(alignedCellRenderer8);
        gageColumn.setHeaderRenderer(new HeaderRenderer());
        DefaultComboBoxModel gageModel = new DefaultComboBoxModel(temperatureGages);
        // Column 8 alone uses a combo editor, so the user can only pick a listed temperature gage
        // or the no-gage entry; refreshGageChoices later swaps this combo model in place.
        ComboCellEditor gageCellEditor = new ComboCellEditor(gageModel);
        gageColumn.setCellEditor(new CellEditorAdapter(gageCellEditor));
        // set beta column
        TableColumn betaColumn = tableColumnModel.getColumn(9);
        AlignedCellRenderer alignedCellRenderer9 = new AlignedCellRenderer();
        alignedCellRenderer9.setHorizontalAlignment(11);
        alignedCellRenderer9.setShadeUneditable(true);
        betaColumn.setCellRenderer(alignedCellRenderer9);
        betaColumn.setHeaderRenderer(new HeaderRenderer());
        TextCellEditor textCellEditor9 = new TextCellEditor();
        betaColumn.setCellEditor(new CellEditorAdapter(textCellEditor9));
        // Cell selection lets single cells be picked, while setRowSelectionAllowed(false) below
        // keeps whole rows from being highlighted.
        table.setCellSelectionEnabled(true);
        // set column edibility
        editableTableModel.setColumnEditable(false, 0);
        // check to see if saving is acceptable
        if (basinComponent.savePermitted())
        {
            // With save permission columns 1 to 9 open at column level; onShow then narrows this
            // per cell, for example locking plane 2 rows of zero length and beta cells that have
            // no gage.
            editableTableModel.setColumnEditable(true, 1);
            editableTableModel.setColumnEditable(true, 2);
            editableTableModel.setColumnEditable(true, 3);
            editableTableModel.setColumnEditable(true, 4);
            editableTableModel.setColumnEditable(true, 5);
            editableTableModel.setColumnEditable(true, 6);
            editableTableModel.setColumnEditable(true, 7);
            editableTableModel.setColumnEditable(true, 8);
            editableTableModel.setColumnEditable(true, 9);
        } else
        { // set column edibility
            // Without save permission every value column is locked, and onShow also locks each
            // cell row by row, so nothing in the table can be edited.
            editableTableModel.setColumnEditable(false, 1);
            editableTableModel.setColumnEditable(false, 2);
            editableTableModel.setColumnEditable(false, 3);
            editableTableModel.setColumnEditable(false, 4);
            editableTableModel.setColumnEditable(false, 5);
            editableTableModel.setColumnEditable(false, 6);
            editableTableModel.setColumnEditable(false, 7);
            editableTableModel.setColumnEditable(false, 8);
            editableTableModel.setColumnEditable(false, 9);
        }
        // turn off movable columns
        table.setColumnsMovable(false);
        // Header sorting stays off; row order comes only from the sort order applied inside
        // getRows.
        table.setSortEnabled(false);
        table.setRowSelectionAllowed(false);
        table.setSortColumn(0);
        // set row height
        table.setRowHeight(20);
        // set cell editability for each row
        onShow();
        // set column widths
        TableColumn column = tableColumnModel.getColumn(0);
        // All ten columns get the same range of 60 to 180 pixels with 120 preferred, and the loop
        // from 1 repeats the column 0 values; with auto resize off the table prefers 1200 pixels
        // of width.
        column.setMinWidth(60);
        column.setPreferredWidth(120);
        column.setMaxWidth(180);
        for (int i = 1; i < tableColumnModel.getColumnCount(); i++)
        {
            column = tableColumnModel.getColumn(i);
            column.setMinWidth(60);
            column.setPreferredWidth(120);
            column.setMaxWidth(180);
        }
        // make sure the horizontal sliders are off
        JScrollPane scrollPane = new JScrollPane(table);
        // 30 is ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED and 20 is
        // VERTICAL_SCROLLBAR_AS_NEEDED, so each bar appears only when the table outgrows the view.
        scrollPane.setHorizontalScrollBarPolicy(30);
        scrollPane.setVerticalScrollBarPolicy(20);
        scrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        // 0 is JTable.AUTO_RESIZE_OFF, so columns keep the widths set above instead of shrinking
        // to fit, and a narrow view shows the horizontal bar.
        table.setAutoResizeMode(0);
        // 1 is ListSelectionModel.SINGLE_INTERVAL_SELECTION: only one contiguous block of rows can
        // be selected at a time.
        table.getSelectionModel().setSelectionMode(1);
        // buildLayout gets the scroll pane rather than the bare table, together with the print
        // flag passed to the constructor.
        buildLayout(scrollPane, canPrint);
        // Selection events are accepted again only once the table and layout are in place.
        suspended = false;
        table.repaint();
    }
    /** check changes a apply any editor changes **/
    @Override
    public boolean applyChanges(final boolean reload)
    {
        // Starts true and turns false as soon as any setter on any row reports a nonzero result;
        // what those codes mean is left to SmithParlangeLossRate.
        boolean valueErrors = true;
        // Any cell still being edited is ended first so its typed text is in the model before the
        // rows are read back.
        table.stopEditing(true);
        // suspended blocks selectComponent while the loss rates are being rewritten.
        suspended = true;
        String subbasinName;
        String newValue;
        int rowCount = table.getRowCount();
        for (int i = 0; i < rowCount; i++)
        {
            int somethingChanged = 0;
            subbasinName = (String) table.getValueAt(i, 0);
            SmithParlangeLossRate smithParlangeLossRate;
            // Plane 1 is tested before plane 2 here, while onShow and tableChanged test plane 2
            // first. indexOf greater than 0 needs the label after position 0, so a name that
            // starts with the label falls through to the plain case.
            if (subbasinName.indexOf(Messages.getString("Global_Plane1")) > 0)
            {
                // Strips the label and the space getRows put before it: for a row "Alpha " plus a
                // 6-character label, length 12 minus 6 minus 1 gives 5, leaving "Alpha".
                String bareSubbasinName = subbasinName.substring(0, subbasinName.length() - Messages.getString("Global_Plane1").length() - 1);
                BasinElement2 currentSubbasin = (BasinElement2) basinComponent.getElement(bareSubbasinName);
                // Plane 1 rows write into the element's main Smith Parlange loss rate, the same
                // object a plain row uses.
                smithParlangeLossRate = (SmithParlangeLossRate) currentSubbasin.getLossRate(LossRateMethod.SMITH_PARLANGE);
            } else if (subbasinName.indexOf(Messages.getString("Global_Plane2")) > 0)
            {
                String bareSubbasinName = subbasinName.substring(0, subbasinName.length() - Messages.getString("Global_Plane2").length() - 1);
                BasinElement2 currentSubbasin = (BasinElement2) basinComponent.getElement(bareSubbasinName);
                // Plane 2 rows write into the separate plane 2 loss rate that getRows read them
                // from.
                smithParlangeLossRate = (SmithParlangeLossRate) currentSubbasin.getPlane2LossRate(LossRateMethod.SMITH_PARLANGE);
            } else
            {
                BasinElement2 selectedSubbasin = (BasinElement2) basinComponent.getElement(subbasinName);
                // Every row is written back even when unchanged, and plane 2 rows of zero length
                // also pass their blank cells to the setters.
                smithParlangeLossRate = (SmithParlangeLossRate) selectedSubbasin.getLossRate(LossRateMethod.SMITH_PARLANGE);
            }
            // initial content
            int result;
            newValue = (String) table.getValueAt(i, 1);
            // Each setter gets the raw cell text, which may be empty; its int result is added to
            // this row's tally.
            result = smithParlangeLossRate.setInitialContent(newValue);
            if (result != 0)
            {
                somethingChanged += result;
            }
            // residual content
            newValue = (String) table.getValueAt(i, 2);
            result = smithParlangeLossRate.setResidualContent(newValue);
            if (result != 0)
            {
                somethingChanged += result;
            }
            // saturated content
            newValue = (String) table.getValueAt(i, 3);
            result = smithParlangeLossRate.setSaturatedContent(newValue);
            if (result != 0)
            {
                somethingChanged += result;
            }
            // bubbling pressure
            newValue = (String) table.getValueAt(i, 4);
            result = smithParlangeLossRate.setBubblingPressure(newValue);
            if (result != 0)
            {
                somethingChanged += result;
            }
            // pore distribution
            newValue = (String) table.getValueAt(i, 5);
            result = smithParlangeLossRate.setPoreDistribution(newValue);
            if (result != 0)
            {
                somethingChanged += result;
            }
            // conductivity
            newValue = (String) table.getValueAt(i, 6);
            result = smithParlangeLossRate.setSaturatedConductivity(newValue);
            if (result != 0)
            {
                somethingChanged += result;
            }
            // impervious
            newValue = (String) table.getValueAt(i, 7);
            result = smithParlangeLossRate.setPercentImpervious(newValue);
            if (result != 0)
            {
                somethingChanged += result;
            }
            // gage
            newValue = (String) table.getValueAt(i, 8);
            // The no-gage entry is stored as an empty name, the form getRows reads back as no
            // gage; gage changes never add to the tally.
            if (newValue.compareTo(Messages.getString("Global_SmithParlange_TableNoName")) == 0)
            {
                smithParlangeLossRate.setTemperatureGage("");
            } else
            {
                smithParlangeLossRate.setTemperatureGage(newValue);
            }
            // beta
            newValue = (String) table.getValueAt(i, 9);
            // Beta is written last, after the gage, from whatever text column 9 holds, blank when
            // onShow or tableChanged cleared it.
            result = smithParlangeLossRate.setBetaZero(newValue);
            if (result != 0)
            {
                somethingChanged += result;
            }
            // any nonzero result clears the flag
            if (somethingChanged != 0)
            {
                valueErrors = false;
            }
        }
        // suspended is cleared before reloading so the reload can handle selection again.
        suspended = false;
        // rebuild the tree
        if ((reload))
        { // basin changed refresh tree
            // The display is rebuilt from the updated loss rates only when the caller asks for it;
            // the return value reflects the setters either way.
            reloadTable(false);
        }
        // true means every setter on every row returned 0.
        return valueErrors;
    }
    @Override
    protected void onShow()
    {
        SmithParlangeLossRate smithParlangeLossRate;
        String baseSubbasinName;
        BasinElement2 currentSubbasin;
        // Sets per-cell editability for every row and refreshes beta from the stored loss rates;
        // buildTable, showAll and showInitial all call it.
        EditableTableModel editableTableModel = (EditableTableModel) table.getModel();
        int rowCount = editableTableModel.getRowCount();
        for (int i = 0; i < rowCount; i++)
        {
            // Save permission is checked on each row although nothing in the loop changes it;
            // without it every value cell is locked.
            if (basinComponent.savePermitted())
            {
                String subbasinName = (String) editableTableModel.getValueAt(i, 0);
                // Plane 2 is tested first here; the base name is cut out the same way as in
                // applyChanges.
                if (subbasinName.indexOf(Messages.getString("Global_Plane2")) > 0)
                {
                    // pick off base subbasin
                    baseSubbasinName = subbasinName.substring(0, subbasinName.length() - Messages.getString("Global_Plane2").length() - 1);
                    currentSubbasin = (BasinElement2) basinComponent.getElement(baseSubbasinName);
                    // Plane 2 cells start locked and reopen below only when the element exists,
                    // uses kinematic wave and plane 2 has positive length, so a plane of length 0
                    // stays read-only with the blank cells getRows gave it.
                    editableTableModel.setEditable(false, i, 1);
                    editableTableModel.setEditable(false, i, 2);
                    editableTableModel.setEditable(false, i, 3);
                    editableTableModel.setEditable(false, i, 4);
                    editableTableModel.setEditable(false, i, 5);
                    editableTableModel.setEditable(false, i, 6);
                    editableTableModel.setEditable(false, i, 7);
                    editableTableModel.setEditable(false, i, 8);
                    editableTableModel.setEditable(false, i, 9);
                    // Null is checked first so the transform calls run only on a found element,
                    // and the cast to KinematicWaveTransform is reached only after the method
                    // check passes.
                    if ((currentSubbasin!= null) && (currentSubbasin.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)) && (((KinematicWaveTransform) currentSubbasin.getTransform()).getPlane(2).getLength().getValue2() > 0.0))
                    {
                        editableTableModel.setEditable(true, i, 1);
                        editableTableModel.setEditable(true, i, 2);
                        editableTableModel.setEditable(true, i, 3);
                        editableTableModel.setEditable(true, i, 4);
                        editableTableModel.setEditable(true, i, 5);
                        editableTableModel.setEditable(true, i, 6);
                        editableTableModel.setEditable(true, i, 7);
                        editableTableModel.setEditable(true, i, 8);
                        // Beta in column 9 goes with a gage: a real gage name reloads and unlocks
                        // it, while the no-gage label or an empty cell clears and locks it.
                        String tableValue = (String) editableTableModel.getValueAt(i, 8);
                        if (tableValue.compareTo(Messages.getString("Global_SmithParlange_TableNoName")) != 0 && tableValue.length() != 0)
                        {
                            // Plane 2 beta is read through getSecondLossRate, while getRows and
                            // applyChanges reach plane 2 through getPlane2LossRate.
                            smithParlangeLossRate = (SmithParlangeLossRate) currentSubbasin.getSecondLossRate();
                            if (smithParlangeLossRate.getBetaZero().getValue().isDefined())
                            {
                                // This overwrites column 9 with the stored value, so a beta edit
                                // that was not yet applied is replaced whenever onShow runs;
                                // tableChanged ignores these column 9 writes because it handles
                                // column 8 only.
                                editableTableModel.setValueAt(smithParlangeLossRate.getBetaZero().toString(), i, 9);
                            } else
                            {
                                editableTableModel.setValueAt("", i, 9);
                            }
                            editableTableModel.setEditable(true, i, 9);
                        } else
                        {
                            editableTableModel.setValueAt("", i, 9);
                            editableTableModel.setEditable(false, i, 9);
                        }
                    }
                } else if (subbasinName.indexOf(Messages.getString("Global_Plane1")) > 0)
                {
                    // pick off base subbasin
                    baseSubbasinName = subbasinName.substring(0, subbasinName.length() - Messages.getString("Global_Plane1").length() - 1);
                    // Plane 1 rows are unlocked whenever the element exists, with no plane length
                    // check.
                    currentSubbasin = (BasinElement2) basinComponent.getElement(baseSubbasinName);
                    if (currentSubbasin != null)
                    {
                        editableTableModel.setEditable(true, i, 1);
                        editableTableModel.setEditable(true, i, 2);
                        editableTableModel.setEditable(true, i, 3);
                        editableTableModel.setEditable(true, i, 4);
                        editableTableModel.setEditable(true, i, 5);
                        editableTableModel.setEditable(true, i, 6);
                        editableTableModel.setEditable(true, i, 7);
                        editableTableModel.setEditable(true, i, 8);
                        String tableValue = (String) editableTableModel.getValueAt(i, 8);
                        if (tableValue.compareTo(Messages.getString("Global_SmithParlange_TableNoName")) != 0 && tableValue.length() != 0)
                        {
                            // Plane 1 and plain rows read beta through getLossRate() without a
                            // method argument.
                            smithParlangeLossRate = (SmithParlangeLossRate) currentSubbasin.getLossRate();
                            if (smithParlangeLossRate.getBetaZero().getValue().isDefined())
                            {
                                editableTableModel.setValueAt(smithParlangeLossRate.getBetaZero().toString(), i, 9);
                            } else
                            {
                                editableTableModel.setValueAt("", i, 9);
                            }
                            editableTableModel.setEditable(true, i, 9);
                        } else
                        {
                            editableTableModel.setValueAt("", i, 9);
                            editableTableModel.setEditable(false, i, 9);
                        }
                    }
                } else
                { // name is just subbasin name
                    // Rows without a plane label are looked up by their full text.
                    currentSubbasin = (BasinElement2) basinComponent.getElement(subbasinName);
                    if (currentSubbasin != null)
                    {
                        editableTableModel.setEditable(true, i, 1);
                        editableTableModel.setEditable(true, i, 2);
                        editableTableModel.setEditable(true, i, 3);
                        editableTableModel.setEditable(true, i, 4);
                        editableTableModel.setEditable(true, i, 5);
                        editableTableModel.setEditable(true, i, 6);
                        editableTableModel.setEditable(true, i, 7);
                        editableTableModel.setEditable(true, i, 8);
                        String tableValue = (String) editableTableModel.getValueAt(i, 8);
                        if (tableValue.compareTo(Messages.getString("Global_SmithParlange_TableNoName")) != 0 && tableValue.length() != 0)
                        {
                            smithParlangeLossRate = (SmithParlangeLossRate) currentSubbasin.getLossRate();
                            if (smithParlangeLossRate.getBetaZero().getValue().isDefined())
                            {
                                editableTableModel.setValueAt(smithParlangeLossRate.getBetaZero().toString(), i, 9);
                            } else
                            {
                                editableTableModel.setValueAt("", i, 9);
                            }
                            editableTableModel.setEditable(true, i, 9);
                        } else
                        {
                            editableTableModel.setValueAt("", i, 9);
                            editableTableModel.setEditable(false, i, 9);
                        }
                    }
                }
            } else
            {
                // Without save permission every value cell of the row is locked, whatever the row
                // type.
                editableTableModel.setEditable(false, i, 1);
                editableTableModel.setEditable(false, i, 2);
                editableTableModel.setEditable(false, i, 3);
                editableTableModel.setEditable(false, i, 4);
                editableTableModel.setEditable(false, i, 5);
                editableTableModel.setEditable(false, i, 6);
                editableTableModel.setEditable(false, i, 7);
                editableTableModel.setEditable(false, i, 8);
                editableTableModel.setEditable(false, i, 9);
            }
        }
    }

    @Override
    protected void showAll()
    {
        // The base step runs first, then onShow reapplies per-cell editability and reloads beta
        // values.
        super.showAll();
        onShow();
    }
    @Override
    protected void showInitial()
    {
        // Same order as showAll: base step first, then onShow.
        super.showInitial();
        onShow();
    }

    @Override
    protected Object[][] getRows()
    {
        // The base class supplies the selected elements; each one is cast to BasinElement2 below.
        List basinItemList = getSelectedElements();
        // test for empty list
        if ((basinItemList == null) || (basinItemList.size() < 1))
        {
            // Returning null tells buildTable there are no rows to show.
            return null;
        }
        final int rowCount = basinItemList.size();
        if (rowCount < 1)
        {
            return null;
        }
        // Sort order 1 sorts with BasinOrderComparator built on the basin, 0 with BasinComparator,
        // and any other value keeps the selection order; the list is sorted in place.
        if (getSortOrder() == 1)
        {
            Collections.sort(basinItemList, new BasinOrderComparator(basinComponent));
        } else if (getSortOrder() == 0)
        {
            Collections.sort(basinItemList, new BasinComparator());
        }
        // now collect data
        Object[][] loRowFileList = new Object[rowCountWithKinematic(basinItemList)][10];
        // The array is sized by rowCountWithKinematic, which must count two rows per
        // kinematic-wave element and one per other element to match the loop: with 3 elements of
        // which 1 uses kinematic wave it must return 4, or the writes run past the array.
        // numberOfRows is the next free row and runs ahead of i once a second row is added.
        int numberOfRows = 0;
        for (int i = 0; i < rowCount; i++)
        {
            final BasinElement2 currentBasinItem = (BasinElement2) basinItemList.get(i);
            // check to see if item is kinematic wave
            if (currentBasinItem.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE))
            {
                // first column
                loRowFileList[numberOfRows][0] = new StringBuilder(String.valueOf(currentBasinItem.getName())).append(" ").append(Messages.getString("Global_Plane1")).toString();
                // The plane 1 row name is the element name, a space and the plane 1 label, the
                // form that applyChanges, onShow and tableChanged split apart again.
                SmithParlangeLossRate smithParlangeLossRate;
                // Plane 1 values come from the element's main Smith Parlange loss rate.
                smithParlangeLossRate = (SmithParlangeLossRate) currentBasinItem.getLossRate(LossRateMethod.SMITH_PARLANGE);
                // initial conent
                if (smithParlangeLossRate.getInitialContentSpec().isDefined())
                {
                    // Each parameter cell holds the value's text when defined and an empty string
                    // otherwise; initial content and conductivity are tested on their Spec
                    // objects, percent impervious directly, the rest through getValue().
                    loRowFileList[numberOfRows][1] = smithParlangeLossRate.getInitialContentSpec().toString();
                } else
                {
                    loRowFileList[numberOfRows][1] = new String();
                }
                // residual conent
                if (smithParlangeLossRate.getResidualContent().getValue().isDefined())
                {
                    loRowFileList[numberOfRows][2] = smithParlangeLossRate.getResidualContent().toString();
                } else
                {
                    loRowFileList[numberOfRows][2] = new String();
                }
                // saturated content
                if (smithParlangeLossRate.getSaturatedContent().getValue().isDefined())
                {
                    loRowFileList[numberOfRows][3] = smithParlangeLossRate.getSaturatedContent().toString();
                } else
                {
                    loRowFileList[numberOfRows][3] = new String();
                }
                // bubbling pressure
                if (smithParlangeLossRate.getBubblingPressure().getValue().isDefined())
                {
                    loRowFileList[numberOfRows][4] = smithParlangeLossRate.getBubblingPressure().toString();
                } else
                {
                    loRowFileList[numberOfRows][4] = new String();
                }
                // pore distribution
                if (smithParlangeLossRate.getPoreDistribution().getValue().isDefined())
                {
                    loRowFileList[numberOfRows][5] = smithParlangeLossRate.getPoreDistribution().toString();
                } else
                {
                    loRowFileList[numberOfRows][5] = new String();
                }
                // conductivity
                if (smithParlangeLossRate.getSaturatedConductivitySpec().isDefined())
                {
                    loRowFileList[numberOfRows][6] = smithParlangeLossRate.getSaturatedConductivitySpec().toString();
                } else
                {
                    loRowFileList[numberOfRows][6] = new String();
                }
                // impervious
                if (smithParlangeLossRate.getPercentImpervious().isDefined())
                {
                    loRowFileList[numberOfRows][7] = smithParlangeLossRate.getPercentImpervious().toString();
                } else
                {
                    loRowFileList[numberOfRows][7] = new String();
                }
                // gage
                if ((smithParlangeLossRate.getTemperatureGage() != null) && (smithParlangeLossRate.getTemperatureGage().length() > 0))
                {
                    // A stored gage name is shown as is; an empty or null one becomes the no-gage
                    // label.
                    loRowFileList[numberOfRows][8] = smithParlangeLossRate.getTemperatureGage();
                } else
                {
                    loRowFileList[numberOfRows][8] = Messages.getString("Global_SmithParlange_TableNoName");
                }
                // check for gage
                if (DataManager.findTimeSeriesGage(smithParlangeLossRate.getTemperatureGage(), TimeSeriesGageType.TEMPERATURE_GAGE) == null)
                {
                    // The lookup then replaces any name with no matching temperature gage by the
                    // no-gage label, so a deleted gage shows as none and applyChanges will store
                    // an empty name for it.
                    loRowFileList[numberOfRows][8] = Messages.getString("Global_SmithParlange_TableNoName");
                }
                // beta
                if (smithParlangeLossRate.getBetaZero().getValue().isDefined())
                {
                    // Beta is filled whatever the gage is; onShow later blanks it when no gage is
                    // chosen.
                    loRowFileList[numberOfRows][9] = smithParlangeLossRate.getBetaZero().toString();
                } else
                {
                    loRowFileList[numberOfRows][9] = new String();
                }
                // increment numnber of rows
                numberOfRows++;
                // now generate plane 2 row; values only if plane 2 length > 0
                loRowFileList[numberOfRows][0] = new StringBuilder(String.valueOf(currentBasinItem.getName())).append(" ").append(Messages.getString("Global_Plane2")).toString();
                // The plane 2 row is always added, named with the plane 2 label, so each
                // kinematic-wave element takes exactly two rows.
                SmithParlangeLossRate plane2SmithParlangeLossRate;
                // Plane 2 values come from the element's separate plane 2 loss rate.
                plane2SmithParlangeLossRate = (SmithParlangeLossRate) currentBasinItem.getPlane2LossRate(LossRateMethod.SMITH_PARLANGE);
                // test length
                if ((((KinematicWaveTransform) currentBasinItem.getTransform()).getPlane(2)).getLength().getValue2() > 0.0)
                {
                    // initial conent
                    if (plane2SmithParlangeLossRate.getInitialContentSpec().isDefined())
                    {
                        // When plane 2 has positive length, every cell follows the same rules as
                        // the plane 1 row.
                        loRowFileList[numberOfRows][1] = plane2SmithParlangeLossRate.getInitialContentSpec().toString();
                    } else
                    {
                        loRowFileList[numberOfRows][1] = new String();
                    }
                    // residual conent
                    if (plane2SmithParlangeLossRate.getResidualContent().getValue().isDefined())
                    {
                        loRowFileList[numberOfRows][2] = plane2SmithParlangeLossRate.getResidualContent().toString();
                    } else
                    {
                        loRowFileList[numberOfRows][2] = new String();
                    }
                    // saturated content
                    if (plane2SmithParlangeLossRate.getSaturatedContent().getValue().isDefined())
                    {
                        loRowFileList[numberOfRows][3] = plane2SmithParlangeLossRate.getSaturatedContent().toString();
                    } else
                    {
                        loRowFileList[numberOfRows][3] = new String();
                    }
                    // bubbling pressure
                    if (plane2SmithParlangeLossRate.getBubblingPressure().getValue().isDefined())
                    {
                        loRowFileList[numberOfRows][4] = plane2SmithParlangeLossRate.getBubblingPressure().toString();
                    } else
                    {
                        loRowFileList[numberOfRows][4] = new String();
                    }
                    // pore distribution
                    if (plane2SmithParlangeLossRate.getPoreDistribution().getValue().isDefined())
                    {
                        loRowFileList[numberOfRows][5] = plane2SmithParlangeLossRate.getPoreDistribution().toString();
                    } else
                    {
                        loRowFileList[numberOfRows][5] = new String();
                    }
                    // conductivity
                    if (plane2SmithParlangeLossRate.getSaturatedConductivitySpec().isDefined())
                    {
                        loRowFileList[numberOfRows][6] = plane2SmithParlangeLossRate.getSaturatedConductivitySpec().toString();
                    } else
                    {
                        loRowFileList[numberOfRows][6] = new String();
                    }
                    // impervious
                    if (plane2SmithParlangeLossRate.getPercentImpervious().isDefined())
                    {
                        loRowFileList[numberOfRows][7] = plane2SmithParlangeLossRate.getPercentImpervious().toString();
                    } else
                    {
                        loRowFileList[numberOfRows][7] = new String();
                    }
                    // gage
                    if ((plane2SmithParlangeLossRate.getTemperatureGage() != null) && (plane2SmithParlangeLossRate.getTemperatureGage().length() > 0))
                    {
                        loRowFileList[numberOfRows][8] = plane2SmithParlangeLossRate.getTemperatureGage();
                    } else
                    {
                        loRowFileList[numberOfRows][8] = Messages.getString("Global_SmithParlange_TableNoName");
                    }
                    // check for gage
                    if (DataManager.findTimeSeriesGage(plane2SmithParlangeLossRate.getTemperatureGage(), TimeSeriesGageType.TEMPERATURE_GAGE) == null)
                    {
                        loRowFileList[numberOfRows][8] = Messages.getString("Global_SmithParlange_TableNoName");
                    }
                    // beta
                    if (plane2SmithParlangeLossRate.getBetaZero().getValue().isDefined())
                    {
                        loRowFileList[numberOfRows][9] = plane2SmithParlangeLossRate.getBetaZero().toString();
                    } else
                    {
                        loRowFileList[numberOfRows][9] = new String();
                    }
                    // increment numnber of rows
                    numberOfRows++;
                } else
                {
                    // A plane 2 of length 0 or less gets blank cells, including an empty gage cell
                    // rather than the no-gage label; onShow treats both alike and keeps these
                    // cells locked.
                    loRowFileList[numberOfRows][1] = new String();
                    loRowFileList[numberOfRows][2] = new String();
                    loRowFileList[numberOfRows][3] = new String();
                    loRowFileList[numberOfRows][4] = new String();
                    loRowFileList[numberOfRows][5] = new String();
                    loRowFileList[numberOfRows][6] = new String();
                    loRowFileList[numberOfRows][7] = new String();
                    loRowFileList[numberOfRows][8] = new String();
                    loRowFileList[numberOfRows][9] = new String();
                    // increment numnber of rows since plane 2 is empty
                    numberOfRows++;
                }
            } else
            {
                // Elements with any other transform get one row named by the bare element name,
                // filled by the same rules as plane 1.
                loRowFileList[numberOfRows][0] = currentBasinItem.getName();
                SmithParlangeLossRate smithParlangeLossRate = (SmithParlangeLossRate) currentBasinItem.getLossRate(LossRateMethod.SMITH_PARLANGE);
                // initial conent
                if (smithParlangeLossRate.getInitialContentSpec().isDefined())
                {
                    loRowFileList[numberOfRows][1] = smithParlangeLossRate.getInitialContentSpec().toString();
                } else
                {
                    loRowFileList[numberOfRows][1] = new String();
                }
                // residual conent
                if (smithParlangeLossRate.getResidualContent().getValue().isDefined())
                {
                    loRowFileList[numberOfRows][2] = smithParlangeLossRate.getResidualContent().toString();
                } else
                {
                    loRowFileList[numberOfRows][2] = new String();
                }
                // saturated content
                if (smithParlangeLossRate.getSaturatedContent().getValue().isDefined())
                {
                    loRowFileList[numberOfRows][3] = smithParlangeLossRate.getSaturatedContent().toString();
                } else
                {
                    loRowFileList[numberOfRows][3] = new String();
                }
                // bubbling pressure
                if (smithParlangeLossRate.getBubblingPressure().getValue().isDefined())
                {
                    loRowFileList[numberOfRows][4] = smithParlangeLossRate.getBubblingPressure().toString();
                } else
                {
                    loRowFileList[numberOfRows][4] = new String();
                }
                // pore distribution
                if (smithParlangeLossRate.getPoreDistribution().getValue().isDefined())
                {
                    loRowFileList[numberOfRows][5] = smithParlangeLossRate.getPoreDistribution().toString();
                } else
                {
                    loRowFileList[numberOfRows][5] = new String();
                }
                // conductivity
                if (smithParlangeLossRate.getSaturatedConductivitySpec().isDefined())
                {
                    loRowFileList[numberOfRows][6] = smithParlangeLossRate.getSaturatedConductivitySpec().toString();
                } else
                {
                    loRowFileList[numberOfRows][6] = new String();
                }
                // impervious
                if (smithParlangeLossRate.getPercentImpervious().isDefined())
                {
                    loRowFileList[numberOfRows][7] = smithParlangeLossRate.getPercentImpervious().toString();
                } else
                {
                    loRowFileList[numberOfRows][7] = new String();
                }
                // gage
                if ((smithParlangeLossRate.getTemperatureGage() != null) && (smithParlangeLossRate.getTemperatureGage().length() > 0))
                {
                    loRowFileList[numberOfRows][8] = smithParlangeLossRate.getTemperatureGage();
                } else
                {
                    loRowFileList[numberOfRows][8] = Messages.getString("Global_SmithParlange_TableNoName");
                }
                // check for gage
                if (DataManager.findTimeSeriesGage(smithParlangeLossRate.getTemperatureGage(), TimeSeriesGageType.TEMPERATURE_GAGE) == null)
                {
                    loRowFileList[numberOfRows][8] = Messages.getString("Global_SmithParlange_TableNoName");
                }
                // beta
                if (smithParlangeLossRate.getBetaZero().getValue().isDefined())
                {
                    loRowFileList[numberOfRows][9] = smithParlangeLossRate.getBetaZero().toString();
                } else
                {
                    loRowFileList[numberOfRows][9] = new String();
                }
                // increment numnber of rows
                numberOfRows++;
            }
        }
        // Holds exactly numberOfRows filled rows when rowCountWithKinematic matched the loop.
        return loRowFileList;
    }
    /** refreh row **/
    @Override
    protected void setSelectionMode2(final int row)
    {
        // The header update is queued on the Swing event thread with invokeLater, so it runs after
        // the current event finishes.
        SwingUtilities.invokeLater(new ColumnHeaderUpdater3(this, row));
    }
    @Override
    protected void selectComponent(final String basinName)
    {
        // Ignored while suspended, that is during buildTable and applyChanges.
        if (suspended)
        {
            return;
        }
        // The refresh is queued on the event thread rather than run inside the current event.
        SwingUtilities.invokeLater(new BasinRefresher(this, basinName));
    }

    Object[] getColumnHeaders(final int measurementUnits)
    {
        // Seven headers are fixed; indexes 4, 6 and 9 carry units and are filled below according
        // to the basin's unit system.
        String[] columnHeaders = new String[10];
        columnHeaders[0] = Messages.getString("Global_SmithParlange_Subbasin");
        columnHeaders[1] = Messages.getString("Global_SmithParlange_InitialContent");
        columnHeaders[2] = Messages.getString("Global_SmithParlange_ResidualContent");
        columnHeaders[3] = Messages.getString("Global_SmithParlange_SaturatedContent");
        columnHeaders[5] = Messages.getString("Global_SmithParlange_PoreDistribution");
        columnHeaders[7] = Messages.getString("Global_SmithParlange_Impervious");
        columnHeaders[8] = Messages.getString("Global_SmithParlange_TempGage");
        // unit system 1 selects English headers, otherwise SI
        if (basinComponent.getUnitSystem() == 1)
        {
            columnHeaders[4] = Messages.getString("Global_SmithParlange_BubblingPressure_En");
            columnHeaders[6] = Messages.getString("Global_SmithParlange_Conductivity_En");
            columnHeaders[9] = Messages.getString("Global_SmithParlange_BetaZero_En");
        } else
        {
            columnHeaders[4] = Messages.getString("Global_SmithParlange_BubblingPressure_SI");
            columnHeaders[6] = Messages.getString("Global_SmithParlange_Conductivity_SI");
            columnHeaders[9] = Messages.getString("Global_SmithParlange_BetaZero_SI");
        }
        return columnHeaders;
    }

    /**
     * Renames gage cells in the table only; the loss rates take the new name when applyChanges
     * copies column 8 back.
     */
    protected void replaceGageName(final String oldName, final String newName)
    {
        EditableTableModel editableTableModel = (EditableTableModel) table.getModel();
        int rowCount = editableTableModel.getRowCount();
        for (int i = 0; i < rowCount; i++)
        {
            String tableValue = (String) editableTableModel.getValueAt(i, 8);
            // The match uses DataUtil's name comparator rather than String equality.
            if (DataUtil.getNameComparator().equals(tableValue, oldName))
            {
                // Rows holding the no-gage label or any other name are left unchanged.
                editableTableModel.setValueAt(newName, i, 8);
            }
        }
    }

    protected void refreshGageChoices()
    {
        // Rebuilds the choices in the same layout as buildTable: no-gage label first, then the
        // sorted temperature gage names.
        Vector temperatureGages = new Vector();
        List temperatureGageList = DataManager.findTimeSeriesGages(TimeSeriesGageType.TEMPERATURE_GAGE);
        Collections.sort(temperatureGageList, new TimeSeriesGageComparator());
        for (int i = 0; i < temperatureGageList.size(); i++)
        {
            temperatureGages.add(((TimeSeriesGage) temperatureGageList.get(i)).getName());
        }
        // Inserting the label at 0 after the loop gives the same order as adding it first.
        temperatureGages.add(0, Messages.getString("Global_SmithParlange_TableNoName"));
        DefaultComboBoxModel gageModel = new DefaultComboBoxModel(temperatureGages);
        // Reaches through the CellEditorAdapter to the ComboCellEditor that buildTable installed
        // on column 8; any other editor type there would fail these casts.
        ComboCellEditor gageCellEditor = (ComboCellEditor) ((CellEditorAdapter) table.getColumnModel().getColumn(8).getCellEditor()).getEditor();
        // Only the choices change; cells still holding a name that is no longer listed keep it.
        gageCellEditor.setModel(gageModel);
    }

    @Override
    public void tableChanged(TableModelEvent tableModelEvent)
    {
        // Only cell updates in column 8 pass; inserts, deletes and whole-row updates, whose column
        // is TableModelEvent.ALL_COLUMNS, return at once, as do the column 9 writes made here and
        // in onShow.
        if ((tableModelEvent.getType() != TableModelEvent.UPDATE) || (tableModelEvent.getColumn() != 8))
        {
            return;
        }
        EditableTableModel editableTableModel = (EditableTableModel) table.getModel();
        // Only the first row of the event is handled, which covers a single-cell edit.
        final int rowNumber = tableModelEvent.getFirstRow();
        String subbasinName = (String) editableTableModel.getValueAt(rowNumber, 0);
        SmithParlangeLossRate smithParlangeLossRate;
        if (subbasinName.indexOf(Messages.getString("Global_Plane2")) > 0)
        {
            String tableValue = (String) editableTableModel.getValueAt(rowNumber, 8);
            // Choosing no gage, or an empty cell, clears beta and locks it, returning before the
            // element is looked up.
            if (tableValue.compareTo(Messages.getString("Global_SmithParlange_TableNoName")) == 0 || tableValue.length() == 0)
            {
                editableTableModel.setValueAt("", rowNumber, 9);
                editableTableModel.setEditable(false, rowNumber, 9);
                return;
            }
            String bareSubbasinName = subbasinName.substring(0, subbasinName.length() - Messages.getString("Global_Plane2").length() - 1);
            BasinElement2 currentSubbasin = (BasinElement2) basinComponent.getElement(bareSubbasinName);
            // Beta is reloaded from the stored plane 2 loss rate, not from any text the user
            // typed, and the cell is unlocked.
            smithParlangeLossRate = (SmithParlangeLossRate) currentSubbasin.getSecondLossRate();
            if (smithParlangeLossRate.getBetaZero().getValue().isDefined())
            {
                editableTableModel.setValueAt(smithParlangeLossRate.getBetaZero().toString(), rowNumber, 9);
            } else
            {
                editableTableModel.setValueAt("", rowNumber, 9);
            }
            editableTableModel.setEditable(true, rowNumber, 9);
        } else if (subbasinName.indexOf(Messages.getString("Global_Plane1")) > 0)
        {
            String tableValue = (String) editableTableModel.getValueAt(rowNumber, 8);
            if (tableValue.compareTo(Messages.getString("Global_SmithParlange_TableNoName")) == 0 || tableValue.length() == 0)
            {
                editableTableModel.setValueAt("", rowNumber, 9);
                editableTableModel.setEditable(false, rowNumber, 9);
                return;
            }
            String bareSubbasinName = subbasinName.substring(0, subbasinName.length() - Messages.getString("Global_Plane1").length() - 1);
            BasinElement2 currentSubbasin = (BasinElement2) basinComponent.getElement(bareSubbasinName);
            // Plane 1 rows reload beta from getLossRate(), the element's main loss rate.
            smithParlangeLossRate = (SmithParlangeLossRate) currentSubbasin.getLossRate();
            if (smithParlangeLossRate.getBetaZero().getValue().isDefined())
            {
                editableTableModel.setValueAt(smithParlangeLossRate.getBetaZero().toString(), rowNumber, 9);
            } else
            {
                editableTableModel.setValueAt("", rowNumber, 9);
            }
            editableTableModel.setEditable(true, rowNumber, 9);
        } else
        { // name is just subbasin name
            String tableValue = (String) editableTableModel.getValueAt(rowNumber, 8);
            if (tableValue.compareTo(Messages.getString("Global_SmithParlange_TableNoName")) == 0 || tableValue.length() == 0)
            {
                editableTableModel.setValueAt("", rowNumber, 9);
                editableTableModel.setEditable(false, rowNumber, 9);
                return;
            }
            // Plain rows are looked up by the full row text.
            BasinElement2 currentSubbasin = (BasinElement2) basinComponent.getElement(subbasinName);
            smithParlangeLossRate = (SmithParlangeLossRate) currentSubbasin.getLossRate();
            if (smithParlangeLossRate.getBetaZero().getValue().isDefined())
            {
                editableTableModel.setValueAt(smithParlangeLossRate.getBetaZero().toString(), rowNumber, 9);
            } else
            {
                editableTableModel.setValueAt("", rowNumber, 9);
            }
            editableTableModel.setEditable(true, rowNumber, 9);
        }
    }

    /** --------------------------------------------- */
    /** ------------------Data----------------------- */
    /** --------------------------------------------- */
    private GageChangeListener helper;
}
