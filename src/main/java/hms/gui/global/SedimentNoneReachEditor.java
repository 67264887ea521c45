/*
 * Shows every reach whose sediment routing method is NONE as one row of a ten-column Swing table,
 * with columns for the reach name, diameter table, erosion limit, deposition limit, temperature
 * method, average temperature, temperature gage, bed width, bed depth and active bed factor.
 * getRows turns each reach's SedimentModel into display strings, and buildTable attaches
 * renderers, combo and text editors, and editability to that data. applyChanges parses the strings
 * back into each model and counts setter failures. tableChanged and onShow keep the three
 * temperature columns consistent with each row's deposition and temperature method. The refresh
 * and replace methods rebuild combo choices or rename cells when diameter tables or temperature
 * gages change.
 */
package hms.gui.global;

import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComparator;
import hms.model.basin.BasinOrderComparator;
import hms.model.basin.Reach;
import hms.model.basin.sediment.DepositionLimitMethod;
import hms.model.basin.sediment.ErosionLimitMethod;
import hms.model.basin.sediment.SedimentModel;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.DssProject;
import hms.model.data.PairedData;
import hms.model.data.PairedDataNameComparator;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageComparator;
import hms.model.data.TimeSeriesGageType;
import hms.Messages;
import hms.gui.table.AlignedCellRenderer;
import hms.gui.table.CellEditorAdapter;
import hms.gui.table.ComboCellEditor;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import hms.gui.table.HeaderRenderer;
import hms.gui.table.TextCellEditor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table based editor for reach sediment definitions.
 *
 * <p>Each row represents a reach and all sediment related
 * parameters are editable. Cells that depend on the current
 * deposition and temperature selections are repopulated when
 * those selections change.
 */
public class SedimentNoneReachEditor extends AbstractReachEditor implements TableModelListener {

    /**
     * Selector built with the paired data store; releaseResources detaches it and sets it to null,
     * so a second release skips it.
     */
    private DiameterTableSelector diameterEditor;
    /**
     * Selector built with the time-series gage project; it is detached and nulled in
     * releaseResources, in the same way as diameterEditor.
     */
    private TemperatureSeriesSelector temperatureEditor;
    /**
     * Holds one ReachSedimentEditor2 per reach loaded by loadReaches, kept in the same order as
     * the filtered reach list.
     */
    private List reachEditors;

    /**
     * The order of steps matters here: the selectors and reachEditors must exist before
     * loadReaches fills the list, and buildTable runs last because getRows reads the selected
     * elements to build the rows.
     */
    public SedimentNoneReachEditor(Project project, Basin2 basin, List reaches, boolean canPrint) {
        super(project, basin, reaches);

        reachEditors = new Vector();

        
        PairedDataStore pairedDataManager = DataManager.getPairedDataManager();
        DssProject dssProject = DataManager.getTimeSeriesGageManager();

       
        this.diameterEditor = new DiameterTableSelector(this, this, pairedDataManager);
        this.temperatureEditor = new TemperatureSeriesSelector(this, this, dssProject);

       
        loadReaches(reaches);

        buildTable(canPrint);
        
    }

    /**
     * Chooses reaches by the inherited selectionType, filtering by SedimentRouteMethod.NONE in
     * both cases: INITIAL_SELECTION keeps only matching reaches from the passed list, while
     * ALL_ELEMENTS takes every matching reach in the basin.
     */
    protected void loadReaches(List reaches) {
        List initialSubset = null;
        if (selectionType.equals(EditorSelectionType.INITIAL_SELECTION)) {
            initialSubset = basinComponent.findElements(reaches, SedimentRouteMethod.NONE);
        } else if (selectionType.equals(EditorSelectionType.ALL_ELEMENTS)) {
            initialSubset = basinComponent.findElements(SedimentRouteMethod.NONE);
        }
       
        // Each reach in the subset gets exactly one editor, so reachEditors.size() equals the
        // number of reaches loaded.
        int reach_count = initialSubset.size();
        for (int reach_index = 0; reach_index < reach_count; reach_index++) {
            Reach a_Reach = ((Reach) initialSubset.get(reach_index)); 
            SedimentModel sedimentModeldata = a_Reach.getSediment();
            // One ReachSedimentEditor2 is created per loaded reach, bound to that reach's diameter
            // reference. These editors are owned here and are disposed in releaseResources().
            ReachSedimentEditor2 a_reachSedimentEditor = new ReachSedimentEditor2(this, this, sedimentModeldata.getPairedData());
            reachEditors.add(a_reachSedimentEditor);
            
        }
    }

    @Override
    public String getDescription() {
        // The result is the localized title followed by the basin name in brackets with a space on
        // each side, for example title + " [Basin1] ".
        String title = Messages.getString("Global_SedimentNONEReach_Title");
        title = title.concat(" [" + this.basinComponent.name() + "] ");
        return title;
    }

    @Override
    protected String getTitle() {
        // Builds the print header from localized labels followed by their values: project, then
        // basin, then method, with three spaces between groups and one space between each label
        // and its value.
        String printHeader = Messages.getString("Global_Print_Project");
        printHeader = printHeader.concat(" " + this.project.name());
        printHeader = printHeader.concat("   " + Messages.getString("Global_Print_Basin") + " " + basinComponent.name());
        printHeader = printHeader.concat("   " + Messages.getString("Global_Print_Method"));
        printHeader = printHeader.concat(" " + Messages.getString("Global_SedimentNONEReach_Title"));

        return printHeader;
    }

    @Override
    public void releaseResources() {
        // The superclass is released first, and then this editor's selectors and per-reach editors
        // are detached.
        super.releaseResources();
        if (diameterEditor != null) {
            diameterEditor.detach();
            diameterEditor = null;
        }

        if (temperatureEditor != null) {
            temperatureEditor.detach();
            temperatureEditor = null;
        }

        // The loop walks a copy of the list, so it does not depend on any change made to
        // reachEditors while the editors detach; the live list is then cleared, and a later call
        // finds it empty and skips this block.
        if (reachEditors.size() > 0) {
            List reachEditorCopy = new ArrayList(reachEditors);
            Iterator iter = reachEditorCopy.iterator();
            ReachSedimentEditor2 a_reachSedimentEditor = null;
            while (iter.hasNext()) {
                a_reachSedimentEditor = (ReachSedimentEditor2) iter.next();
                a_reachSedimentEditor.detach();
                a_reachSedimentEditor = null;
            }
            reachEditorCopy.clear();
            reachEditors.clear();
        }

    }

    @Override
    public int getTypeCode() {
        return 8;
    }

    @Override
    public SedimentRouteMethod getSedimentRouteMethod() {
        // Matches the NONE filter that loadReaches applies, so the rows shown always belong to
        // this routing method.
        return SedimentRouteMethod.NONE;
    }

    /**
     * This method creates the table using the newly constructed table model.
     */
    public void buildTable(boolean canPrint) {
        // The suspended flag stays true until the table is fully configured, so selectComponent
        // drops any notification raised while the table is being built.
        registerOpenEditor(); 
        suspended = true;

        Object columns[] = getColumnHeaders(this.basinComponent.getUnitSystem());
        Object data[][] = getRows();
        // The listener is attached only after the model has been built from the initial rows, so
        // loading those rows does not run tableChanged.
        EditableTableModel tableModel = new EditableTableModel(data, columns);
        this.table = new EditableTable(tableModel);
        tableModel.addTableModelListener(this);

        // Configure the table

        // Set formats for each column of data

        TableColumnModel tcModel = this.table.getColumnModel();

        // Column 0 - Reach Name - read only

        TableColumn reachNameColumn = tcModel.getColumn(0);
        // The reach name is left-aligned and shaded as uneditable; column 0 is made read-only
        // further down.
        AlignedCellRenderer renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.LEADING);
        renderer.setShadeUneditable(true);
        reachNameColumn.setCellRenderer(renderer);
        reachNameColumn.setHeaderRenderer(new HeaderRenderer());

        TextCellEditor reachNameEditor = new TextCellEditor();
        reachNameColumn.setCellEditor(new CellEditorAdapter(reachNameEditor));

        // Column 1 - Diameters - Select One

        // get the list of tables -- note that WE HAVE TO ADD a blank...
        Vector diameterTables = new Vector();
        List diameterList = DataManager.findPairedDatas(PairedDataType.DIAMETER_PERCENT_TABLE);
        Collections.sort(diameterList, new PairedDataNameComparator());
        int diameterCount = diameterList.size();
        // The no-table label is added first, ahead of the sorted diameter table names, so it is
        // always the first choice and stands for an empty curve name in getRows and applyChanges.
        diameterTables.add(Messages.getString("Global_SedimentNONEReach_TableNoName"));
        for (int i = 0; i < diameterCount; i++) {
            PairedData diameterData = (PairedData) diameterList.get(i);
            diameterTables.add(diameterData.getName());
        }

        TableColumn diameterTableColumn = tcModel.getColumn(1);
        AlignedCellRenderer renderer2 = new AlignedCellRenderer();
        renderer2.setHorizontalAlignment(SwingConstants.TRAILING);
        renderer2.setShadeUneditable(true);
        diameterTableColumn.setCellRenderer(renderer2);
        diameterTableColumn.setHeaderRenderer(new HeaderRenderer());

        ComboCellEditor diameterTableEditor = new ComboCellEditor();
        diameterTableEditor.setModel(new DefaultComboBoxModel(diameterTables));

        diameterTableColumn.setCellEditor(new CellEditorAdapter(diameterTableEditor));

        // Column 2 - Erosion Limit - Select One

        Vector erosionMethods = new Vector();
        String noErosion = Messages.getString("Global_SedimentNONEReach_None");
        String erosionCharacteristic = Messages.getString("Global_SedimentNONEReach_LengthDepth");
        erosionMethods.add(noErosion);
        erosionMethods.add(erosionCharacteristic);
        // The two choices are sorted by the name comparator, so their order in the combo depends
        // on the localized strings and not on the order in which they were added.
        Collections.sort(erosionMethods, DataUtil.getNameComparator());
        TableColumn erosionMethodColumn = tcModel.getColumn(2);
        AlignedCellRenderer renderer3 = new AlignedCellRenderer();
        renderer3.setHorizontalAlignment(SwingConstants.TRAILING);
        renderer3.setShadeUneditable(true);
        erosionMethodColumn.setCellRenderer(renderer3);
        erosionMethodColumn.setHeaderRenderer(new HeaderRenderer());

        ComboCellEditor erosionMethodEditor = new ComboCellEditor();
        erosionMethodEditor.setModel(new DefaultComboBoxModel(erosionMethods));

        erosionMethodColumn.setCellEditor(new CellEditorAdapter(erosionMethodEditor));

        // Column 3 - Deposition Limit - Select One

        Vector depositionMethods = new Vector();
        String noDeposition = Messages.getString("Global_SedimentNONEReach_None");
        // The effective-depth label is the only value other than None; applyChanges turns any
        // non-None text into FALL_VELOCITY.
        String depositionEffective = Messages.getString("Global_SedimentNONEReach_EffectiveDepth");
        depositionMethods.add(noDeposition);
        depositionMethods.add(depositionEffective);
        // Sorted by name in the same way as the erosion choices, so None may come first or second
        // depending on the localized text.
        Collections.sort(depositionMethods, DataUtil.getNameComparator());

        TableColumn depositionMethodColumn = tcModel.getColumn(3);
        AlignedCellRenderer renderer4 = new AlignedCellRenderer();
        renderer4.setHorizontalAlignment(SwingConstants.TRAILING);
        renderer4.setShadeUneditable(true);
        depositionMethodColumn.setCellRenderer(renderer4);
        depositionMethodColumn.setHeaderRenderer(new HeaderRenderer());

        ComboCellEditor depositionMethodEditor = new ComboCellEditor();
        depositionMethodEditor.setModel(new DefaultComboBoxModel(depositionMethods));

        depositionMethodColumn.setCellEditor(new CellEditorAdapter(depositionMethodEditor));

        // Column 4 - Temperature Method - Select One

        Vector temperatureMethods = new Vector();
        String averageTemperature = Messages.getString("Global_SedimentNONEReach_Average");
        String useTimeSeries = Messages.getString("Global_SedimentNONEReach_TimeSeries");
        temperatureMethods.add(averageTemperature);
        temperatureMethods.add(useTimeSeries);
        // applyChanges treats any value other than the Average label as "use the gage", so this
        // combo in practice selects between those two modes.
        Collections.sort(temperatureMethods, DataUtil.getNameComparator());

        TableColumn temperatureMethodColumn = tcModel.getColumn(4);
        AlignedCellRenderer renderer5 = new AlignedCellRenderer();
        renderer5.setHorizontalAlignment(SwingConstants.TRAILING);
        renderer5.setShadeUneditable(true);
        temperatureMethodColumn.setCellRenderer(renderer5);
        temperatureMethodColumn.setHeaderRenderer(new HeaderRenderer());

        ComboCellEditor temperatureMethodEditor = new ComboCellEditor();
        temperatureMethodEditor.setModel(new DefaultComboBoxModel(temperatureMethods));

        temperatureMethodColumn.setCellEditor(new CellEditorAdapter(temperatureMethodEditor));

        // Column 5 - Average Temperature - Enter Value

        TableColumn temperatureAverageColumn = tcModel.getColumn(5);
        AlignedCellRenderer renderer6 = new AlignedCellRenderer();
        renderer6.setHorizontalAlignment(SwingConstants.TRAILING);
        renderer6.setShadeUneditable(true);
        temperatureAverageColumn.setCellRenderer(renderer6);
        temperatureAverageColumn.setHeaderRenderer(new HeaderRenderer());

        TextCellEditor temperatureAverageEditor = new TextCellEditor();
        // Free text is accepted here; the average temperature is checked only when applyChanges
        // passes it to setAverageWaterTemp.
        temperatureAverageColumn.setCellEditor(new CellEditorAdapter(temperatureAverageEditor));

        // Column 6 - Temperature Gage

        // get the list of temperature gages -- note that WE HAVE TO ADD a blank...
        Vector temperatureGages = new Vector();
        List temperatureList = DataManager.findTimeSeriesGages(TimeSeriesGageType.TEMPERATURE_GAGE);
        Collections.sort(temperatureList, new TimeSeriesGageComparator());
        int temperatureCount = temperatureList.size();
        // As with diameters, the no-name label goes first so that a row without a gage can show
        // and save an empty gage name.
        temperatureGages.add(Messages.getString("Global_SedimentNONEReach_TableNoName"));
        for (int i = 0; i < temperatureCount; i++) {
            TimeSeriesGage temperatureTimeSeries = (TimeSeriesGage) temperatureList.get(i);
            temperatureGages.add(temperatureTimeSeries.getName());
        }

        TableColumn temperatureTimeSeriesColumn = tcModel.getColumn(6);
        AlignedCellRenderer renderer7 = new AlignedCellRenderer();
        renderer7.setHorizontalAlignment(SwingConstants.TRAILING);
        renderer7.setShadeUneditable(true);
        temperatureTimeSeriesColumn.setCellRenderer(renderer7);
        temperatureTimeSeriesColumn.setHeaderRenderer(new HeaderRenderer());

        ComboCellEditor temperatureTimeSeriesEditor = new ComboCellEditor();
        temperatureTimeSeriesEditor.setModel(new DefaultComboBoxModel(temperatureGages));

        temperatureTimeSeriesColumn.setCellEditor(new CellEditorAdapter(temperatureTimeSeriesEditor));

        // Column 7 - Bed Width

        TableColumn bedWidthColumn = tcModel.getColumn(7);
        AlignedCellRenderer renderer8 = new AlignedCellRenderer();
        renderer8.setHorizontalAlignment(SwingConstants.TRAILING);
        renderer8.setShadeUneditable(true);
        bedWidthColumn.setCellRenderer(renderer8);
        bedWidthColumn.setHeaderRenderer(new HeaderRenderer());

        TextCellEditor widthEditor = new TextCellEditor();
        // Width, depth and active bed factor are edited as plain text and parsed by the
        // SedimentModel setters in applyChanges, where a nonzero return counts as an error.
        bedWidthColumn.setCellEditor(new CellEditorAdapter(widthEditor));

        // Column 8 - Bed Depth

        TableColumn bedDepthColumn = tcModel.getColumn(8);
        AlignedCellRenderer renderer9 = new AlignedCellRenderer();
        renderer9.setHorizontalAlignment(SwingConstants.TRAILING);
        renderer9.setShadeUneditable(true);
        bedDepthColumn.setCellRenderer(renderer9);
        bedDepthColumn.setHeaderRenderer(new HeaderRenderer());

        TextCellEditor depthEditor = new TextCellEditor();
        bedDepthColumn.setCellEditor(new CellEditorAdapter(depthEditor));

        // Column 9 - Active Bed Factor

        TableColumn activeBedDepthColumn = tcModel.getColumn(9);
        AlignedCellRenderer renderer10 = new AlignedCellRenderer();
        renderer10.setHorizontalAlignment(SwingConstants.TRAILING);
        renderer10.setShadeUneditable(true);
        activeBedDepthColumn.setCellRenderer(renderer10);
        activeBedDepthColumn.setHeaderRenderer(new HeaderRenderer());

        TextCellEditor activeDepthEditor = new TextCellEditor();
        activeBedDepthColumn.setCellEditor(new CellEditorAdapter(activeDepthEditor));

        // Set the Editability of the cells

        this.table.setCellSelectionEnabled(true);

        // The reach name column is never editable, because applyChanges uses that text to look up
        // the reach.
        tableModel.setColumnEditable(false, 0); // reach names

        // All data columns follow the basin's save permission; onShow below then sets per-cell
        // editability for columns 4 to 6 based on each row's deposition and temperature method.
        if (basinComponent.savePermitted()) {
            tableModel.setColumnEditable(true, 1); // Diameters
            tableModel.setColumnEditable(true, 2); // Erosion
            tableModel.setColumnEditable(true, 3); // Deposition
            tableModel.setColumnEditable(true, 4); // Temp Methods
            tableModel.setColumnEditable(true, 5); // Average Temperature
            tableModel.setColumnEditable(true, 6); // Temperature Gage
            tableModel.setColumnEditable(true, 7); // Width
            tableModel.setColumnEditable(true, 8); // Depth
            tableModel.setColumnEditable(true, 9); // Active Bed Factor
        } else {
            tableModel.setColumnEditable(false, 1); // Diameters
            tableModel.setColumnEditable(false, 2); // Erosion
            tableModel.setColumnEditable(false, 3); // Deposition
            tableModel.setColumnEditable(false, 4); // Temp Methods
            tableModel.setColumnEditable(false, 5); // Average Temperature
            tableModel.setColumnEditable(false, 6); // Temperature Gage
            tableModel.setColumnEditable(false, 7); // Width
            tableModel.setColumnEditable(false, 8); // Depth
            tableModel.setColumnEditable(false, 9); // Active Bed Factor
        }

        // Sorting, inserting and deleting are turned off, so rows stay in the order produced by
        // getRows and always match the selected reaches.
        this.table.setSortEnabled(false);
        this.table.setDeleteEnabled(false);
        this.table.setInsertEnabled(false);

        this.table.setAutoResizeMode(0);
        this.table.setRowHeight(20);

        // Runs after the column editability is set, so the per-row settings for the temperature
        // cells are applied on top of it.
        onShow();

        // Name column width

        TableColumn nameColumn = tcModel.getColumn(0);
        nameColumn.setMinWidth(60);
        nameColumn.setPreferredWidth(120);
        nameColumn.setMaxWidth(180);

        // Every data column gets the same 60 to 180 pixel range as the name column, with 120 as
        // the preferred width.
        for (int col = 1; col < tcModel.getColumnCount(); col++) {
            TableColumn c = tcModel.getColumn(col);
            c.setMinWidth(60);
            c.setPreferredWidth(120);
            c.setMaxWidth(180);
        }

        JScrollPane scrollPane = new JScrollPane(this.table);
        scrollPane.setHorizontalScrollBarPolicy(
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));

        this.table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        this.table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        buildLayout(scrollPane, canPrint);

        // Notifications are re-enabled only after the layout is built, and then the table is
        // repainted once.
        suspended = false;
        this.table.repaint();
    }

    /**
     * This method is called when the user attempts to save a table.
     * Each row of the table is validated, and used to set the parameters
     * in the corresponding reach.
     * @return true if every value of every row was accepted, otherwise false.
     */
    @Override
    public boolean applyChanges(boolean reload) {

        // Any cell still being edited is committed first, so the values read below include the
        // user's last entry.
        table.stopEditing(true);
        suspended = true;

        // This flag starts true and is set false as soon as any row has a setter failure; the
        // other rows and fields are still written.
        boolean isZeroValues = true;
        int rowCount = this.table.getRowCount();

        String reachName = null;
        for (int i = 0; i < rowCount; i++) {
            int errorCount = 0;

            reachName = (String) this.table.getValueAt(i, 0);

            // The reach is found by the name shown in column 0, which must still match an element
            // of the basin.
            Reach theReach = (Reach) this.basinComponent.getElement(reachName);
            SedimentModel sedimentModeldata = theReach.getSediment();

            // Diameter Reference Table (optional field)

            String aTempStr = (String) this.table.getValueAt(i, 1);
            // Selecting the no-table label stores an empty curve name, which is the reverse of the
            // mapping in getRows.
            if (aTempStr.compareTo(Messages.getString("Global_SedimentNONEReach_TableNoName")) == 0) {
                sedimentModeldata.getPairedData().setCurveName("");
            } else {
                sedimentModeldata.getPairedData().setCurveName(aTempStr);
            }

            // Erosion - this is already validated as it came from the combo

            aTempStr = (String) this.table.getValueAt(i, 2);
            // Any text other than the None label, including the length-depth label, sets
            // CHARACTERISTIC_LENGTH.
            if (aTempStr.compareTo(Messages.getString("Global_SedimentNONEReach_None")) == 0) {
                sedimentModeldata.setErosionLimitMethod(ErosionLimitMethod.NONE);
            } else {
                sedimentModeldata.setErosionLimitMethod(ErosionLimitMethod.CHARACTERISTIC_LENGTH);
            }

            // Deposition - this is already validated as it came from the combo

            aTempStr = (String) this.table.getValueAt(i, 3);
            // The temperature columns are read only when deposition is not None; with None, the
            // stored temperature settings stay as they are.
            if (aTempStr.compareTo(Messages.getString("Global_SedimentNONEReach_None")) == 0) {
                sedimentModeldata.setDepositionLimitMethod(DepositionLimitMethod.NONE);
            } else {
                sedimentModeldata.setDepositionLimitMethod(DepositionLimitMethod.FALL_VELOCITY);

                aTempStr = (String) this.table.getValueAt(i, 4);
                if (aTempStr.compareTo(Messages.getString("Global_SedimentNONEReach_Average")) == 0) {
                    sedimentModeldata.setUseWaterTempGage(false);

                    aTempStr = (String) this.table.getValueAt(i, 5);
                    // A nonzero result from setAverageWaterTemp counts as one error for this row,
                    // and the gage name is left unchanged on this path.
                    int result = sedimentModeldata.setAverageWaterTemp(aTempStr); 
                    if (result != 0) {
                        errorCount += 1;
                    }
                } else {
                    sedimentModeldata.setUseWaterTempGage(true);

                    aTempStr = (String) this.table.getValueAt(i, 6);
                    // Picking the no-name label stores an empty gage name while still turning on
                    // gage use.
                    if (aTempStr.compareTo(Messages.getString("Global_SedimentNONEReach_TableNoName")) == 0) {
                        sedimentModeldata.setWaterTempGageName("");
                    } else {
                        sedimentModeldata.setWaterTempGageName(aTempStr);
                    }

                }
            }

            // Width, depth and factor are always written, whatever the deposition mode. For
            // example, if the width and depth setters both return nonzero, errorCount becomes 2
            // and the method returns false, but the factor and all later rows are still applied.
            aTempStr = (String) this.table.getValueAt(i, 7);
            int result = sedimentModeldata.setBedWidth(aTempStr); 
            if (result != 0) {
                errorCount += 1;
            }

            aTempStr = (String) this.table.getValueAt(i, 8);
            result = sedimentModeldata.setBedDepth(aTempStr); 
            if (result != 0) {
                errorCount += 1;
            }

            aTempStr = (String) this.table.getValueAt(i, 9);
            result = sedimentModeldata.setActiveDepthFactor(aTempStr); 
            if (result != 0) {
                errorCount += 1; 
            }

            // Any failure in this row marks the result as false
            if (!(errorCount == 0)) {
                isZeroValues = false;
            }

        }

        // The suspended flag is lowered before the optional reload, so notifications raised during
        // reloadTable are not dropped.
        suspended = false;

        if (reload) {
            reloadTable(false);
        }

        return isZeroValues;

    }

    @Override
    protected Object[][] getRows() {
        // Returns null when no element is selected, so the caller gets no row array instead of an
        // empty one.
        List tableRows = getSelectedElements();
        int rowCount = 0;
        if (tableRows == null) {
            return null;
        } else {
            rowCount = tableRows.size();
            if (rowCount < 1) {
                return null;
            }
        }

        if (rowCount < 1) {
            return null;
        }

        // Sort order 1 sorts in basin order and 0 uses BasinComparator; any other value keeps the
        // order from getSelectedElements. The list is sorted in place.
        if (getSortOrder() == 1) {
            Collections.sort(tableRows, new BasinOrderComparator(basinComponent));
        } else if (getSortOrder() == 0) {
            Collections.sort(tableRows, new BasinComparator());
        }

        // Every cell holds a string, and cells that do not apply hold an empty string, never null.
        Object data[][] = new Object[rowCount][10];
        Reach theReach;

        for (int row = 0; row < rowCount; row++) {
            theReach = (Reach) tableRows.get(row);

            data[row][0] = theReach.getName();

            SedimentModel sedimentModeldata = theReach.getSediment();

            // First the stored curve name is shown, or the no-table label when it is null or
            // empty.
            if (sedimentModeldata.getPairedData().getCurveName() != null && sedimentModeldata.getPairedData().getCurveName().length() > 0) {
                data[row][1] = sedimentModeldata.getPairedData().getCurveName();
            } else {
                data[row][1] = Messages.getString("Global_SedimentNONEReach_TableNoName");
            }

            // If no diameter table of that name exists, the cell falls back to the no-table label,
            // so a later applyChanges saves an empty curve name for that reach.
            PairedData diameters = DataManager.findPairedData(sedimentModeldata.getPairedData().getCurveName(), PairedDataType.DIAMETER_PERCENT_TABLE);
            if (diameters == null) {
                data[row][1] = Messages.getString("Global_SedimentNONEReach_TableNoName");
            }

            // Only CHARACTERISTIC_LENGTH shows the length-depth label; every other erosion method
            // is shown as None.
            if (sedimentModeldata.getErosionLimit().getMethod().equals(ErosionLimitMethod.CHARACTERISTIC_LENGTH)) {
                data[row][2] = Messages.getString("Global_SedimentNONEReach_LengthDepth");
            } else {
                data[row][2] = Messages.getString("Global_SedimentNONEReach_None");
            }

            // Only FALL_VELOCITY fills the temperature columns. In gage mode, column 5 is blank
            // and column 6 holds the gage name; in average mode, column 6 is blank and column 5
            // holds the average temperature.
            if (sedimentModeldata.getDepositionLimit().getMethod().equals(DepositionLimitMethod.FALL_VELOCITY)) {
                data[row][3] = Messages.getString("Global_SedimentNONEReach_EffectiveDepth");

                if (sedimentModeldata.isUseWaterTempGage()) {
                    data[row][4] = Messages.getString("Global_SedimentNONEReach_TimeSeries");
                    data[row][5] = new String();

                    if (sedimentModeldata.getWaterTempGageName() != null && sedimentModeldata.getWaterTempGageName().length() > 0) {
                        data[row][6] = sedimentModeldata.getWaterTempGageName();
                    } else {
                        data[row][6] = Messages.getString("Global_SedimentNONEReach_TableNoName");
                    }

                    TimeSeriesGage temperatureGage;
                    // The gage name is checked against the existing temperature gages; a name that
                    // cannot be found is shown as the no-name label, in the same way as the
                    // diameter table.
                    temperatureGage = DataManager.findTimeSeriesGage(sedimentModeldata.getWaterTempGageName(), TimeSeriesGageType.TEMPERATURE_GAGE);
                    if (temperatureGage == null) {
                        data[row][6] = Messages.getString("Global_SedimentNONEReach_TableNoName");
                    }
                } else {
                    data[row][4] = Messages.getString("Global_SedimentNONEReach_Average");
                    data[row][6] = new String();

                    // An average that is not defined is shown as an empty cell instead of the
                    // value's string form.
                    if (sedimentModeldata.getAverageWaterTemp().isDefined()) {
                        data[row][5] = sedimentModeldata.getAverageWaterTemp().toString();
                    } else {
                        data[row][5] = new String();
                    }

                }
            } else {
                // With deposition None, the three temperature cells are blank, which matches the
                // state tableChanged sets when the user picks None.
                data[row][3] = Messages.getString("Global_SedimentNONEReach_None");
                data[row][4] = new String();
                data[row][5] = new String();
                data[row][6] = new String();
            }

            // Each remaining numeric field shows its string form only when it is defined and stays
            // blank otherwise; applyChanges passes the same text back to the matching setter.
            if (sedimentModeldata.getBedWidth().isDefined()) {
                data[row][7] = sedimentModeldata.getBedWidth().toString();
            } else {
                data[row][7] = new String();
            }

            if (sedimentModeldata.getBedDepth().isDefined()) {
                data[row][8] = sedimentModeldata.getBedDepth().toString();
            } else {
                data[row][8] = new String();
            }

            if (sedimentModeldata.getActiveDepthFactor().isDefined()) {
                data[row][9] = sedimentModeldata.getActiveDepthFactor().toString();
            } else {
                data[row][9] = new String();
            }
        }

        return data;
    }

    @Override
    protected void setSelectionMode2(int r) {
        // The row refresh is posted to the Swing event queue and is not run immediately.
        SwingUtilities.invokeLater(new RowRefreshTask2(this, r));
    }

    @Override
    protected void selectComponent(String message) {
        // Notifications are dropped while the table is being built or changes are being applied,
        // and the rest are posted to the event queue.
        if (suspended) {
            return;
        }
        SwingUtilities.invokeLater(new MessageNotifyTask(this, message));
    }

    Object[] getColumnHeaders(int unitSys) {
        String columnHeaders[] = new String[10];
        columnHeaders[0] = Messages.getString("Global_SedimentNONEReach_Reach");
        columnHeaders[1] = Messages.getString("Global_SedimentNONEReach_Table");
        columnHeaders[2] = Messages.getString("Global_SedimentNONEReach_ErosionLimit");
        columnHeaders[3] = Messages.getString("Global_SedimentNONEReach_DepositionLimit");
        columnHeaders[4] = Messages.getString("Global_SedimentNONEReach_TemperatureMethod");
        // Unit system 1 selects the _En labels for average temperature, bed width and bed depth,
        // and any other value selects the _SI labels; the other headers do not depend on units.
        if (basinComponent.getUnitSystem() == 1) {
            columnHeaders[5] = Messages.getString("Global_SedimentNONEReach_AverageTemperature_En");
            columnHeaders[7] = Messages.getString("Global_SedimentNONEReach_BedWidth_En");
            columnHeaders[8] = Messages.getString("Global_SedimentNONEReach_BedDepth_En");
        } else {
            columnHeaders[5] = Messages.getString("Global_SedimentNONEReach_AverageTemperature_SI");
            columnHeaders[7] = Messages.getString("Global_SedimentNONEReach_BedWidth_SI");
            columnHeaders[8] = Messages.getString("Global_SedimentNONEReach_BedDepth_SI");
        }

        columnHeaders[6] = Messages.getString("Global_SedimentNONEReach_TemperatureGage");
        columnHeaders[9] = Messages.getString("Global_SedimentNONEReach_ActiveBedFactor");
        return columnHeaders;
    }

    /**
     * This rebuilds the column 1 combo from the current diameter tables with the no-table label at
     * index 0, in the same order as in buildTable. The casts rely on the column 1 editor being the
     * CellEditorAdapter around a ComboCellEditor that buildTable installs, so buildTable must run
     * first.
     */
    protected void refreshDiameterChoices() {
        Vector choices = new Vector();
        List diameterList = DataManager.findPairedDatas(PairedDataType.DIAMETER_PERCENT_TABLE);
        Collections.sort(diameterList, new PairedDataNameComparator());
        int c = diameterList.size();
        for (int i = 0; i < c; i++) {
            PairedData pData = (PairedData) diameterList.get(i);
            choices.add(pData.getName());
        }
        choices.add(0, Messages.getString("Global_SedimentNONEReach_TableNoName"));
        ComboCellEditor eEditor = null;
        DefaultComboBoxModel model = new DefaultComboBoxModel(choices);
        CellEditorAdapter adapter = (CellEditorAdapter) table.getColumnModel().getColumn(1).getCellEditor();
        eEditor = (ComboCellEditor) adapter.getEditor();
        eEditor.setModel(model);
    }

    /**
     * Renames matching column 1 cells only in the table model; the reaches' curve names change
     * only when applyChanges later reads these cells.
     */
    protected void replaceDiameterTable(String oldName, String newName) {
        EditableTableModel model = (EditableTableModel) this.table.getModel();
        int rowCount = model.getRowCount();
        for (int row = 0; row < rowCount; row++) {
            String value = (String) model.getValueAt(row, 1);
            // A cell matches when the name comparator treats it as equal to oldName, so the match
            // follows that comparator and not String.equals.
            if (DataUtil.getNameComparator().equals(value, oldName)) {
                model.setValueAt(newName, row, 1);
            }
        }
    }

    /**
     * Works the same way as replaceDiameterTable but on the column 6 gage names, and the reaches
     * also change only on applyChanges.
     */
    protected void replaceTemperatureGage(String oldName, String newName) {
        EditableTableModel model = (EditableTableModel) this.table.getModel();
        int rowCount = model.getRowCount();
        for (int row = 0; row < rowCount; row++) {
            String value = (String) model.getValueAt(row, 6);
            if (DataUtil.getNameComparator().equals(value, oldName)) {
                model.setValueAt(newName, row, 6);
            }
        }
    }

    /**
     * Rebuilds the column 6 combo from the current temperature gages with the no-name label first;
     * like refreshDiameterChoices, it relies on the editor set up in buildTable.
     */
    protected void refreshTemperatureChoices() {
        Vector choices = new Vector();
        List eList = DataManager.findTimeSeriesGages(TimeSeriesGageType.TEMPERATURE_GAGE);
        Collections.sort(eList, new TimeSeriesGageComparator());
        int c = eList.size();
        for (int i = 0; i < c; i++) {
            TimeSeriesGage tsGage = (TimeSeriesGage) eList.get(i);
            choices.add(tsGage.getName());
        }
        choices.add(0, Messages.getString("Global_SedimentNONEReach_TableNoName"));
        ComboCellEditor eEditor = null;
        DefaultComboBoxModel model = new DefaultComboBoxModel(choices);
        CellEditorAdapter adapter = (CellEditorAdapter) table.getColumnModel().getColumn(6).getCellEditor();
        eEditor = (ComboCellEditor) adapter.getEditor();
        eEditor.setModel(model);
    }

    @Override
    protected void onShow() {
        // Sets editability cell by cell for columns 4 to 6 on every row, using the values already
        // in the model and not the reach models.
        EditableTableModel model = (EditableTableModel) this.table.getModel();
        int rowCount = model.getRowCount();

        for (int row = 0; row < rowCount; row++) {
            if (basinComponent.savePermitted()) {
                String tempMethod = null;
                String deposition = (String) model.getValueAt(row, 3);
                // With deposition None, all three temperature cells are locked. Otherwise the
                // method cell is editable, and exactly one of the average cell or the gage cell is
                // opened, chosen by whether column 4 holds the time-series label.
                if (deposition.compareTo(Messages.getString("Global_SedimentNONEReach_None")) == 0) {
                    model.setEditable(false, row, 4);
                    model.setEditable(false, row, 5);
                    model.setEditable(false, row, 6);
                } else {
                    model.setEditable(true, row, 4);
                    tempMethod = (String) model.getValueAt(row, 4);
                    if (tempMethod.compareTo(Messages.getString("Global_SedimentNONEReach_TimeSeries")) == 0) {
                        model.setEditable(true, row, 6);
                        model.setEditable(false, row, 5);
                    } else {
                        model.setEditable(false, row, 6);
                        model.setEditable(true, row, 5);
                    }
                }
            } else {
                // Without save permission, the temperature cells are locked on every row whatever
                // their values.
                model.setEditable(false, row, 4);
                model.setEditable(false, row, 5);
                model.setEditable(false, row, 6);
            }
        }
    }

    /**
     * This method is called whenever the table model changes. It captures 
     * specific changes to either the deposition or temperature method columns
     * and sets the values of the other cells in each row. If the deposition
     * is set to 'None' for a row, then the temperature columns on that row
     * will be cleared.
     */
    @Override
    public void tableChanged(TableModelEvent e) {
        // Only updates to column 3 (deposition) or column 4 (temperature method) are handled;
        // every other change is ignored here.
        if (e.getType() == TableModelEvent.UPDATE) {
            final int d = 3;
            if (e.getColumn() == d) {
                EditableTableModel model = (EditableTableModel) this.table.getModel();
                // Only the first row of the event is handled, so this assumes single-cell edits.
                int row = e.getFirstRow();

                String selection = (String) model.getValueAt(row, 3);

                // Choosing None blanks and locks columns 4 to 6, giving the same row state that
                // getRows produces for a reach with no deposition limit.
                if (selection.compareTo(Messages.getString("Global_SedimentNONEReach_None")) == 0) {
                    model.setValueAt("", row, 4);
                    model.setEditable(false, row, 4);
                    model.setValueAt("", row, 5);
                    model.setEditable(false, row, 5);
                    model.setValueAt("", row, 6);
                    model.setEditable(false, row, 6);
                } else {
                    // Any other deposition choice resets the method to Average and reloads the
                    // average from the reach's stored model, not from earlier table text. For
                    // example, if the stored average is undefined, column 5 becomes blank and
                    // editable, while column 6 is blanked and locked.
                    String name = (String) model.getValueAt(row, 0);
                    Reach theReach = (Reach) this.basinComponent.getElement(name);
                    SedimentModel sedimentModeldata = theReach.getSediment();

                    model.setValueAt(Messages.getString("Global_SedimentNONEReach_Average"), row, 4);
                    model.setEditable(true, row, 4);

                    if (sedimentModeldata.getAverageWaterTemp().isDefined()) {
                        model.setValueAt(sedimentModeldata.getAverageWaterTemp().toString(), row, 5);
                    } else {
                        model.setValueAt("", row, 5);
                    }

                    model.setEditable(true, row, 5);

                    model.setValueAt("", row, 6);
                    model.setEditable(false, row, 6);

                }
            } else {
                // Handles a change of temperature method in column 4.
                final int t = 4;
                if (e.getColumn() == t) {
                    EditableTableModel model = (EditableTableModel) this.table.getModel();
                    int row = e.getFirstRow();

                    String tempMethod = (String) model.getValueAt(row, 4);

                    // An empty method leaves columns 5 and 6 untouched, as when column 4 is
                    // blanked because deposition was set to None.
                    if (tempMethod != null && tempMethod.length() > 0) {
                        // Average reloads column 5 from the reach and locks a blank gage cell. Any
                        // other method fills column 6 with the stored gage name, or the no-name
                        // label if that name is empty, and locks a blank average cell.
                        if (tempMethod.compareTo(Messages.getString("Global_SedimentNONEReach_Average")) == 0) {
                            String name = (String) model.getValueAt(row, 0);
                            Reach theReach = (Reach) this.basinComponent.getElement(name);
                            SedimentModel sedimentModeldata = theReach.getSediment();
                            if (sedimentModeldata.getAverageWaterTemp().isDefined()) {
                                model.setValueAt(sedimentModeldata.getAverageWaterTemp().toString(), row, 5);
                            } else {
                                model.setValueAt("", row, 5);
                            }

                            model.setEditable(true, row, 5);

                            model.setValueAt("", row, 6);
                            model.setEditable(false, row, 6);
                        } else {
                            String name = (String) model.getValueAt(row, 0);
                            Reach theReach = (Reach) this.basinComponent.getElement(name);
                            SedimentModel sedimentModeldata = theReach.getSediment();

                            if (sedimentModeldata.getWaterTempGageName() != null && sedimentModeldata.getWaterTempGageName().length() > 0) {
                                model.setValueAt(sedimentModeldata.getWaterTempGageName().toString(), row, 6);
                            } else {
                                model.setValueAt(Messages.getString("Global_SedimentNONEReach_TableNoName"), row, 6);
                            }

                            model.setEditable(true, row, 6);

                            model.setValueAt("", row, 5);
                            model.setEditable(false, row, 5);
                        }
                    }
                }
            }
        }
    }

}
