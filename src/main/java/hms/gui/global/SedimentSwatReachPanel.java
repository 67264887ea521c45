/*
 * Edits the SWAT sediment settings of a basin's reaches in one grid, one row per reach and ten
 * columns. getRows turns each reach's SedimentModel into display strings, and buildTable wraps
 * them in an EditableTableModel with combo or text editors per column. tableChanged and onShow
 * keep the temperature columns (4–6) filled and editable only as the deposition limit and
 * temperature method allow. applyChanges parses the strings back into each SedimentModel. The
 * inherited suspended flag is raised during building and saving so that selectComponent ignores
 * selection requests meanwhile, and the listener objects made in the constructor are detached in
 * releaseResources.
 */
package hms.gui.global;

import hms.Messages;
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
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Listens to its own table model so it can react to edits in the deposition limit and temperature
 * method columns.
 */
public class SedimentSwatReachPanel extends AbstractReachEditor implements TableModelListener {

    /**
     * Listener built over the paired-data store; detached and set to null by releaseResources.
     */
    private DiameterPercentTableListener diameterHelper;

    /**
     * Listener built over the time-series gage store; detached and set to null by
     * releaseResources.
     */
    private TemperatureGageChangeListener temperatureHelper;

    /**
     * Holds one SwatReachListener per SWAT reach found by createReachEditors, each built on that
     * reach's sediment paired data.
     */
    private List reachEditors = new Vector();

    /**
     * The reach editors are created before the table is built, and both helpers exist before
     * either step runs.
     */
    public SedimentSwatReachPanel(final Project project, final Basin2 basin,
            final List list, final boolean canPrint) {
        super(project, basin, list);

        final PairedDataStore pairedData = DataManager.getPairedDataManager();
        final DssProject dss = DataManager.getTimeSeriesGageManager();

        // The panel is passed twice, once in each of two roles the helper's constructor takes.
        this.diameterHelper = new DiameterPercentTableListener(this, this, pairedData);
        this.temperatureHelper = new TemperatureGageChangeListener(this, this, dss);

        createReachEditors(list);
        buildTable(canPrint);
    }

    /**
     * Which reaches are used depends on the inherited selection type: the initial selection
     * narrows the given list to SWAT reaches, and all elements takes every SWAT reach in the
     * basin.
     */
    protected void createReachEditors(final List list) {

        List reaches = null;
        if (selectionType.equals(EditorSelectionType.INITIAL_SELECTION)) {
            reaches = basinComponent.findElements(list, SedimentRouteMethod.SWAT);
        } else if (selectionType.equals(EditorSelectionType.ALL_ELEMENTS)) {
            reaches = basinComponent.findElements(SedimentRouteMethod.SWAT);
        }

        // Each element returned is cast to Reach, so the lookups above must yield only reaches.
        final int size = reaches.size();
        for (int i = 0; i < size; i++) {

            final Reach reach = (Reach) reaches.get(i);

            SedimentModel sm = reach.getSediment();

            // The listener works on the reach's sediment paired data, the same object whose curve
            // name column 1 shows and applyChanges sets.
            SwatReachListener reachSedimentEditor = new SwatReachListener(this, this, sm.getPairedData());
            this.reachEditors.add(reachSedimentEditor);
        }
    }

    @Override
    public String getDescription() {
        // For example, a basin named "Upper" gives the localized title followed by " [Upper] ",
        // trailing space included.
        return Messages.getString("Global_SedimentSWATReach_Title").concat(" [" + this.basinComponent.name() + "] ");
    }

    @Override
    protected String getTitle() {
        // Builds one line of project name, basin name and method label, each localized label
        // followed by a single space and sections split by three spaces.
        return (Messages.getString("Global_Print_Project") + " " + this.project.name()).concat(
                "   " + Messages.getString("Global_Print_Basin") + " " + this.basinComponent.name()).concat(
                "   " + Messages.getString("Global_Print_Method")).concat(
                " " + Messages.getString("Global_SedimentSWATReach_Title"));

    }

    /**
     * Safe to call more than once: each helper is set to null after detaching, so a later call
     * skips it, and the editor list ends empty.
     */
    @Override
    public void releaseResources() {
        super.releaseResources();

        if (this.diameterHelper != null) {
            this.diameterHelper.detach();
            this.diameterHelper = null;
        }
        if (this.temperatureHelper != null) {
            this.temperatureHelper.detach();
            this.temperatureHelper = null;
        }

        if (this.reachEditors.size() > 0) {
            // The detach loop runs over a copy of the list; both the copy and the field are
            // cleared afterwards.
            List listCopy = new ArrayList(this.reachEditors);

            Iterator itr = listCopy.iterator();
            while (itr.hasNext()) {

                SwatReachListener se = (SwatReachListener) itr.next();
                se.detach();
                se = null;

            }
            listCopy.clear();
            this.reachEditors.clear();
        }
    }

    /**
     * Fixed code reported to the superclass for this editor.
     */
    @Override
    public int getTypeCode() {
        return 8;
    }

    @Override
    public SedimentRouteMethod getSedimentRouteMethod() {
        return SedimentRouteMethod.SWAT;
    }

    /**
     * Builds the model from getRows, sets a renderer and editor for every column, sets
     * editability, applies the per-row temperature rules, then sizes the columns and places the
     * table in a scroll pane.
     */
    public void buildTable(final boolean canPrint) {

        registerOpenEditor();

        // Raised so that selectComponent does nothing until the table is complete; lowered at the
        // end of this method.
        suspended = true;
        final Object[] columnNames = getColumnNames(basinComponent.getUnitSystem());
        final Object[][] data = getRows();

        // Now create the table.
        final EditableTableModel tableModel = new EditableTableModel(data, columnNames);

        table = new EditableTable(tableModel);

        // Add listener.
        tableModel.addTableModelListener(this);

        // Customize the cells and renderers.
        final TableColumnModel colModel = table.getColumnModel();

        // Reach name (no edit by user, and not saved).
        // ===============================================================
        TableColumn tc = colModel.getColumn(0);
        // Column 0 gets a text editor, but it is set read-only below; its value is the key
        // applyChanges uses to find each reach.
        AlignedCellRenderer rend = new AlignedCellRenderer();
        rend.setHorizontalAlignment(AlignedCellRenderer.LEADING);
        rend.setShadeUneditable(true);
        tc.setCellRenderer(rend);
        tc.setHeaderRenderer(new HeaderRenderer());
        TextCellEditor tce = new TextCellEditor();
        tc.setCellEditor(new CellEditorAdapter(tce));

        // Diameter table
        // ===============================================================
        // Get the list of Diameter Percent Tables.
        Vector sl = new Vector();
        // Choices are the diameter-percent tables sorted by name, after the no-table entry, which
        // always stays first because it is added before the loop.
        List l = DataManager.findPairedDatas(PairedDataType.DIAMETER_PERCENT_TABLE);
        Collections.sort(l, new PairedDataNameComparator());
        sl.add(Messages.getString("Global_SedimentSWATReach_TableNoName"));
        for (int i = 0; i < l.size(); i++) {
            final PairedData r = (PairedData) l.get(i);
            sl.add(r.getName());
        }

        tc = colModel.getColumn(1);
        rend = new AlignedCellRenderer();
        rend.setHorizontalAlignment(AlignedCellRenderer.TRAILING);
        rend.setShadeUneditable(true);
        tc.setCellRenderer(rend);
        tc.setHeaderRenderer(new HeaderRenderer());
        ComboCellEditor combo = new ComboCellEditor();
        DefaultComboBoxModel dcbm = new DefaultComboBoxModel(sl);
        combo.setModel(dcbm);
        tc.setCellEditor(new CellEditorAdapter(combo));

        // Erosion Limit Method
        // ===============================================================
        sl = new Vector();
        // The two erosion choices are sorted with the name comparator, so their order in the combo
        // follows that comparator, not the order they are added in.
        String delim = Messages.getString("Global_SedimentSWATReach_None");
        String swat = Messages.getString("Global_SedimentSWATReach_LengthDepth");
        sl.add(delim);
        sl.add(swat);
        // The labels compared in applyChanges and getRows must match these exactly, since cells
        // hold the localized strings and not enum values.
        Collections.sort(sl, DataUtil.getNameComparator());

        tc = colModel.getColumn(2);
        rend = new AlignedCellRenderer();
        rend.setHorizontalAlignment(AlignedCellRenderer.TRAILING);
        rend.setShadeUneditable(true);
        tc.setCellRenderer(rend);
        tc.setHeaderRenderer(new HeaderRenderer());
        combo = new ComboCellEditor();
        dcbm = new DefaultComboBoxModel(sl);
        combo.setModel(dcbm);
        tc.setCellEditor(new CellEditorAdapter(combo));

        // Deposition Limit Method
        // ===============================================================
        sl = new Vector();
        // Same shape as the erosion column: a none entry plus one method, sorted by name.
        delim = Messages.getString("Global_SedimentSWATReach_None");
        swat = Messages.getString("Global_SedimentSWATReach_EffectiveDepth");
        sl.add(delim);
        sl.add(swat);
        Collections.sort(sl, DataUtil.getNameComparator());

        tc = colModel.getColumn(3);
        rend = new AlignedCellRenderer();
        rend.setHorizontalAlignment(AlignedCellRenderer.TRAILING);
        rend.setShadeUneditable(true);
        tc.setCellRenderer(rend);
        tc.setHeaderRenderer(new HeaderRenderer());
        combo = new ComboCellEditor();
        dcbm = new DefaultComboBoxModel(sl);
        combo.setModel(dcbm);
        tc.setCellEditor(new CellEditorAdapter(combo));

        // Temperature Method
        // ===============================================================
        sl = new Vector();
        // Temperature method choices; onShow and tableChanged compare cell text against these same
        // two labels to decide which of columns 5 and 6 may be edited.
        delim = Messages.getString("Global_SedimentSWATReach_Average");
        swat = Messages.getString("Global_SedimentSWATReach_TimeSeries");
        sl.add(delim);
        sl.add(swat);
        Collections.sort(sl, DataUtil.getNameComparator());

        tc = colModel.getColumn(4);
        rend = new AlignedCellRenderer();
        rend.setHorizontalAlignment(AlignedCellRenderer.TRAILING);
        rend.setShadeUneditable(true);
        tc.setCellRenderer(rend);
        tc.setHeaderRenderer(new HeaderRenderer());
        combo = new ComboCellEditor();
        dcbm = new DefaultComboBoxModel(sl);
        combo.setModel(dcbm);
        tc.setCellEditor(new CellEditorAdapter(combo));

        // Temp
        // ===============================================================
        tc = colModel.getColumn(5);
        // Column 5 takes a free-text average temperature, which setAverageWaterTemp parses when
        // saving.
        rend = new AlignedCellRenderer();
        rend.setHorizontalAlignment(AlignedCellRenderer.TRAILING);
        rend.setShadeUneditable(true);
        tc.setCellRenderer(rend);
        tc.setHeaderRenderer(new HeaderRenderer());
        tce = new TextCellEditor();
        tc.setCellEditor(new CellEditorAdapter(tce));

        // Temperature Gage
        // ===============================================================
        // Get the list of Temperature Gages.
        sl = new Vector();
        // Temperature gages are listed the same way as diameter tables: the no-gage entry first,
        // then the gages sorted by the gage comparator.
        l = DataManager.findTimeSeriesGages(TimeSeriesGageType.TEMPERATURE_GAGE);
        Collections.sort(l, new TimeSeriesGageComparator());
        sl.add(Messages.getString("Global_SedimentSWATReach_TableNoName"));
        for (int i = 0; i < l.size(); i++) {
            final TimeSeriesGage r = (TimeSeriesGage) l.get(i);
            sl.add(r.getName());
        }

        tc = colModel.getColumn(6);
        rend = new AlignedCellRenderer();
        rend.setHorizontalAlignment(AlignedCellRenderer.TRAILING);
        rend.setShadeUneditable(true);
        tc.setCellRenderer(rend);
        tc.setHeaderRenderer(new HeaderRenderer());
        combo = new ComboCellEditor();
        dcbm = new DefaultComboBoxModel(sl);
        combo.setModel(dcbm);
        tc.setCellEditor(new CellEditorAdapter(combo));

        // Bed Width
        // ===============================================================
        tc = colModel.getColumn(7);
        rend = new AlignedCellRenderer();
        rend.setHorizontalAlignment(AlignedCellRenderer.TRAILING);
        rend.setShadeUneditable(true);
        tc.setCellRenderer(rend);
        tc.setHeaderRenderer(new HeaderRenderer());
        tce = new TextCellEditor();
        tc.setCellEditor(new CellEditorAdapter(tce));

        // Bed Depth
        // ===============================================================
        tc = colModel.getColumn(8);
        rend = new AlignedCellRenderer();
        rend.setHorizontalAlignment(AlignedCellRenderer.TRAILING);
        rend.setShadeUneditable(true);
        tc.setCellRenderer(rend);
        tc.setHeaderRenderer(new HeaderRenderer());
        tce = new TextCellEditor();
        tc.setCellEditor(new CellEditorAdapter(tce));

        // Active Bed Factor
        // ===============================================================
        tc = colModel.getColumn(9);
        rend = new AlignedCellRenderer();
        rend.setHorizontalAlignment(AlignedCellRenderer.TRAILING);
        rend.setShadeUneditable(true);
        tc.setCellRenderer(rend);
        tc.setHeaderRenderer(new HeaderRenderer());
        tce = new TextCellEditor();
        tc.setCellEditor(new CellEditorAdapter(tce));

        // Table Configuration
        table.setCellSelectionEnabled(true);
        // Column-wide editability: the reach name is never editable, and columns 1–9 are editable
        // only when the basin allows saving.
        tableModel.setColumnEditable(false, 0);
        if (basinComponent.savePermitted()) {
            tableModel.setColumnEditable(true, 1);
            tableModel.setColumnEditable(true, 2);
            tableModel.setColumnEditable(true, 3);
            tableModel.setColumnEditable(true, 4);
            tableModel.setColumnEditable(true, 5);
            tableModel.setColumnEditable(true, 6);
            tableModel.setColumnEditable(true, 7);
            tableModel.setColumnEditable(true, 8);
            tableModel.setColumnEditable(true, 9);
        } else {
            tableModel.setColumnEditable(false, 1);
            tableModel.setColumnEditable(false, 2);
            tableModel.setColumnEditable(false, 3);
            tableModel.setColumnEditable(false, 4);
            tableModel.setColumnEditable(false, 5);
            tableModel.setColumnEditable(false, 6);
            tableModel.setColumnEditable(false, 7);
            tableModel.setColumnEditable(false, 8);
            tableModel.setColumnEditable(false, 9);
        }

        // Rows cannot be added, removed or edited through a popup, so the row count always equals
        // the reach count from getRows.
        table.setInsertEnabled(false);
        table.setDeleteEnabled(false);
        table.setPopupEnabled(false);
        // Column 0 is the key column, holding the reach name.
        table.setKeyColumn(0);
        table.setRowHeight(20);

        // Runs after the column flags are set so that the per-cell rules for columns 4–6 act on
        // the finished model.
        onShow();

        // Every column, the name column included, gets the same limits: at least 60, preferably
        // 120, at most 180 pixels.
        tc = colModel.getColumn(0);
        tc.setMinWidth(60);
        tc.setPreferredWidth(120);
        tc.setMaxWidth(180);

        for (int i = 1; i < colModel.getColumnCount(); i++) {
            final TableColumn tcx = colModel.getColumn(i);
            tcx.setMinWidth(60);
            tcx.setPreferredWidth(120);
            tcx.setMaxWidth(180);
        }

        final JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));

        // With auto-resize off, the ten columns keep their widths and the scroll pane's horizontal
        // bar appears when they exceed the view.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getSelectionModel().setSelectionMode(
                ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        buildLayout(scrollPane, canPrint);

        // Selection requests are honoured again only after the layout is built.
        suspended = false;

        table.repaint();
    }

    /**
     * Save the data to the model
     * 
     * @param reload
     *            true to clear the modified state after saving.
     * @return true if all values were accepted.
     */
    @Override
    public boolean applyChanges(final boolean reload) {

        // Ends any edit in progress first so that a value still being typed is part of what is
        // read below.
        table.stopEditing(true);
        // Raised while writing so that selectComponent ignores requests during the save.
        suspended = true;

        boolean status = true;
        final int rows = table.getRowCount();

        // Each row is saved even if an earlier row fails; any failure only turns the returned
        // status false.
        for (int i = 0; i < rows; i++) {

            // Error codes from the parsing setters are combined per row; zero means every value in
            // the row was accepted.
            int errors = 0;

            // The reach is found by the name in column 0, so that name must match a basin element
            // name.
            final String key = (String) table.getValueAt(i, 0);
            final Reach reach = (Reach) basinComponent.getElement(
                    key);
            final SedimentModel sedimentModel = reach.getSediment();

            // Diameter Table
            String st = (String) table.getValueAt(i, 1);
            // Choosing the no-table entry stores an empty curve name.
            if (st.compareTo(Messages.getString("Global_SedimentSWATReach_TableNoName")) == 0) {
                sedimentModel.getPairedData().setCurveName("");
            } else {
                sedimentModel.getPairedData().setCurveName(st);
            }
            // Erosion Limit Method
            st = (String) table.getValueAt(i, 2);
            // Any value other than the none label, including an empty cell, is saved as the
            // characteristic length method.
            if (st.compareTo(Messages.getString("Global_SedimentSWATReach_None")) == 0) {
                sedimentModel.setErosionLimitMethod(ErosionLimitMethod.NONE);
            } else {
                sedimentModel
                        .setErosionLimitMethod(ErosionLimitMethod.CHARACTERISTIC_LENGTH);
            }
            // Deposition Limit Method
            st = (String) table.getValueAt(i, 3);
            // Temperature columns are read only when deposition uses fall velocity; with the none
            // label, columns 4–6 are left as they are in the model.
            if (st.compareTo(Messages.getString("Global_SedimentSWATReach_None")) == 0) {
                sedimentModel.setDepositionLimitMethod(DepositionLimitMethod.NONE);
            } else {
                sedimentModel.setDepositionLimitMethod(DepositionLimitMethod.FALL_VELOCITY);
                // An empty or unrecognised method cell falls to the gage branch, since only the
                // average label selects average temperature.
                st = (String) table.getValueAt(i, 4);
                if (st.compareTo(Messages.getString("Global_SedimentSWATReach_Average")) == 0) {
                    sedimentModel.setUseWaterTempGage(false);
                    st = (String) table.getValueAt(i, 5);
                    // Plain assignment is enough because errors is still zero at this point; the
                    // results below are ORed in.
                    errors = sedimentModel.setAverageWaterTemp(st);
                } else {
                    // In gage mode the average temperature cell is not read, so no parse error can
                    // come from it.
                    sedimentModel.setUseWaterTempGage(true);
                    st = (String) table.getValueAt(i, 6);
                    if (st.compareTo(Messages
                            .getString("Global_SedimentSWATReach_TableNoName")) == 0) {
                        sedimentModel.setWaterTempGageName("");
                    } else {
                        sedimentModel.setWaterTempGageName(st);
                    }
                }
            }
            // Bed Width
            st = (String) table.getValueAt(i, 7);
            // Bed width, bed depth and active depth factor are parsed for every row whatever the
            // deposition method.
            errors |= sedimentModel.setBedWidth(st);
            // Bed Depth
            st = (String) table.getValueAt(i, 8);
            errors |= sedimentModel.setBedDepth(st);
            // Active Bed Factor
            st = (String) table.getValueAt(i, 9);
            errors |= sedimentModel.setActiveDepthFactor(st);

            if ((errors != 0)) {
                status = false;
            }
        }

        suspended = false;

        // Reloading is asked for only after suspended is lowered.
        if (reload) {
            reloadTable(false);
        }
        return status;
    }

    @Override
    protected Object[][] getRows() {

        // Returns null when there are no elements, whether the list is null or empty; otherwise
        // one row of ten strings per reach.
        final List reaches = getSelectedElements();
        if (reaches == null) {
            return null;
        }
        if (reaches != null && reaches.size() < 1) {
            return null;
        }

        final int size = reaches.size();
        if (size < 1) {
            return null;
        }

        // Sort order 1 sorts by basin order, 0 by the basin comparator; any other value keeps the
        // list as returned.
        if (getSortOrder() == 1) {
            Collections.sort(reaches, new BasinOrderComparator(basinComponent));
        } else if (getSortOrder() == 0) {
            Collections.sort(reaches, new BasinComparator());
        }

        final Object[][] data = new Object[size][10];
        for (int i = 0; i < size; i++) {

            final Reach reach = (Reach) reaches.get(i);
            data[i][0] = reach.getName();

            final SedimentModel sedimentModel = reach.getSediment();

            // A null or empty curve name shows the no-table entry.
            if (sedimentModel.getPairedData().getCurveName() != null && sedimentModel.getPairedData().getCurveName().length() > 0) {
                data[i][1] = sedimentModel.getPairedData().getCurveName();
            } else {
                data[i][1] = Messages.getString("Global_SedimentSWATReach_TableNoName");
            }
            // A curve name that no longer matches any diameter-percent table also shows the
            // no-table entry; for example, a reach naming a deleted table reads as no table and
            // saves an empty name on the next apply.
            if (DataManager.findPairedData(sedimentModel.getPairedData().getCurveName(),
                    PairedDataType.DIAMETER_PERCENT_TABLE) == null) {
                data[i][1] = Messages.getString("Global_SedimentSWATReach_TableNoName");
            }

            // Only the characteristic length method shows the length-depth label; every other
            // method shows none.
            if (sedimentModel.getErosionLimit().getMethod().equals(ErosionLimitMethod.CHARACTERISTIC_LENGTH)) {
                data[i][2] = Messages.getString("Global_SedimentSWATReach_LengthDepth");
            } else {
                data[i][2] = Messages.getString("Global_SedimentSWATReach_None");
            }

            // Columns 4–6 are filled only for fall velocity; exactly one of 5 and 6 holds a value,
            // matching the temperature method in column 4.
            if (sedimentModel.getDepositionLimit().getMethod().equals(DepositionLimitMethod.FALL_VELOCITY)) {

                data[i][3] = Messages.getString("Global_SedimentSWATReach_EffectiveDepth");

                // Gage mode shows the gage name, or the no-gage entry when the name is empty or
                // matches no temperature gage.
                if (sedimentModel.isUseWaterTempGage()) {

                    data[i][4] = Messages.getString("Global_SedimentSWATReach_TimeSeries");

                    data[i][5] = new String(); // Average Temp.
                    if (sedimentModel.getWaterTempGageName() != null && sedimentModel.getWaterTempGageName().length() > 0) {
                        data[i][6] = sedimentModel.getWaterTempGageName();
                    } else {
                        data[i][6] = Messages.getString("Global_SedimentSWATReach_TableNoName");
                    }
                    if (DataManager.findTimeSeriesGage(sedimentModel.getWaterTempGageName(),
                            TimeSeriesGageType.TEMPERATURE_GAGE) == null) {
                        data[i][6] = Messages.getString("Global_SedimentSWATReach_TableNoName");
                    }

                } else {

                    data[i][4] = Messages.getString("Global_SedimentSWATReach_Average");

                    // Average mode leaves the gage cell empty and shows the average temperature
                    // only when it is defined.
                    data[i][6] = new String(); // Temperature Gage
                    if (sedimentModel.getAverageWaterTemp().isDefined()) {
                        data[i][5] = sedimentModel.getAverageWaterTemp().toString();
                    } else {
                        data[i][5] = new String();
                    }
                }
            } else {

                data[i][3] = Messages.getString("Global_SedimentSWATReach_None");

                // With no deposition limit all three temperature cells are empty strings; onShow
                // then locks them.
                data[i][4] = new String(); // Average Temp or Time Series.
                data[i][5] = new String(); // Average Temp.
                data[i][6] = new String(); // Temperature Gage

            }

            // Each bed value shows its text only when defined; otherwise the cell is an empty
            // string, which the matching setter receives on save.
            if (sedimentModel.getBedWidth().isDefined()) {
                data[i][7] = sedimentModel.getBedWidth().toString();
            } else {
                data[i][7] = new String();
            }

            if (sedimentModel.getBedDepth().isDefined()) {
                data[i][8] = sedimentModel.getBedDepth().toString();
            } else {
                data[i][8] = new String();
            }

            if (sedimentModel.getActiveDepthFactor().isDefined()) {
                data[i][9] = sedimentModel.getActiveDepthFactor().toString();
            } else {
                data[i][9] = new String();
            }

        }

        return data;
    }

    @Override
    protected void setSelectionMode2(final int direction) {

        // The move is posted to run later on the Swing event thread, not run at once.
        SwingUtilities.invokeLater(new MoveSelectionTask(this, direction));

    }

    @Override
    protected void selectComponent(final String reach) {
        // Ignored while the table is being built or saved.
        if (suspended) {
            return;
        }

        // The row update is posted to run later on the Swing event thread.
        SwingUtilities.invokeLater(new SedimentReachRowUpdater(this, reach));
    }

    /**
     * Builds the ten headers; unit system 1 picks the _En labels for average temperature, bed
     * width and bed depth, and any other value picks the _SI labels.
     */
    Object[] getColumnNames(final int unitsType) {

        final Object[] columnNames = new String[10];

        columnNames[0] = Messages.getString("Global_SedimentSWATReach_Reach");
        columnNames[1] = Messages.getString("Global_SedimentSWATReach_Table");
        columnNames[2] = Messages.getString("Global_SedimentSWATReach_ErosionLimit");
        columnNames[3] = Messages.getString("Global_SedimentSWATReach_DepositionLimit");
        columnNames[4] = Messages.getString("Global_SedimentSWATReach_TemperatureMethod");

        if (basinComponent.getUnitSystem() == 1) {

            columnNames[5] = Messages.getString("Global_SedimentSWATReach_AverageTemperature_En");
            columnNames[7] = Messages.getString("Global_SedimentSWATReach_BedWidth_En");
            columnNames[8] = Messages.getString("Global_SedimentSWATReach_BedDepth_En");

        } else {

            columnNames[5] = Messages.getString("Global_SedimentSWATReach_AverageTemperature_SI");
            columnNames[7] = Messages.getString("Global_SedimentSWATReach_BedWidth_SI");
            columnNames[8] = Messages.getString("Global_SedimentSWATReach_BedDepth_SI");
        }

        // Gage and active bed factor headers have no unit variant.
        columnNames[6] = Messages.getString("Global_SedimentSWATReach_TemperatureGage");
        columnNames[9] = Messages.getString("Global_SedimentSWATReach_ActiveBedFactor");

        return columnNames;
    }

    /**
     * Replaces the column 1 combo choices with the current diameter-percent tables; cell values
     * already in the table stay as they are.
     */
    protected void refreshDiameterTableChoices() {
        ComboCellEditor combo;
        TableColumn tc;

        // Build new combobox list.
        final Vector sl = new Vector();
        final List l = DataManager.findPairedDatas(PairedDataType.DIAMETER_PERCENT_TABLE);
        Collections.sort(l, new PairedDataNameComparator());
        for (int i = 0; i < l.size(); i++) {
            final PairedData r = (PairedData) l.get(i);
            sl.add(r.getName());
        }

        // Inserted at index 0 after sorting so the no-table entry stays first, as in buildTable.
        sl.add(0, Messages.getString("Global_SedimentSWATReach_TableNoName"));
        final DefaultComboBoxModel dcbm = new DefaultComboBoxModel(sl);

        // Now set the combo in the table.
        tc = table.getColumnModel().getColumn(1);
        // Depends on the column 1 editor set in buildTable being a CellEditorAdapter wrapping a
        // ComboCellEditor.
        combo = (ComboCellEditor) ((CellEditorAdapter) tc.getCellEditor()).getEditorComponent();
        combo.setModel(dcbm);

    }

    /**
     * Replaces the diameter table name in column 1 of every matching row with the new name,
     * matching through the name comparator's two-argument equals.
     */
    protected void renameDiameterTable(final String oldPrefix, final String newPrefix) {

        final EditableTableModel model = (EditableTableModel) table.getModel();

        final int colCount = 1;
        final int rowCount = model.getRowCount();

        for (int i = 0; i < rowCount; i++) {

            String key = (String) model.getValueAt(i, colCount);
            // Writing column 1 starts no cascade in tableChanged, which acts only on columns 3 and
            // 4.
            if (DataUtil.getNameComparator().equals(key, oldPrefix)) {

                // Got a match.
                model.setValueAt(newPrefix, i, colCount);
            }
        }

    }

    /**
     * Same as renameDiameterTable but for the gage names in column 6.
     */
    protected void renameTemperatureGage(final String oldPrefix, final String newPrefix) {

        final EditableTableModel model = (EditableTableModel) table.getModel();

        final int colCount = 6;
        final int rowCount = model.getRowCount();

        for (int i = 0; i < rowCount; i++) {

            String key = (String) model.getValueAt(i, colCount);
            if (DataUtil.getNameComparator().equals(key, oldPrefix)) {

                // Got a match.
                model.setValueAt(newPrefix, i, colCount);
            }
        }

    }

    /**
     * Rebuilds the column 6 choices from the current temperature gages, the no-gage entry first;
     * existing cell values are not changed.
     */
    protected void refreshTemperatureGageChoices() {

        ComboCellEditor combo;
        TableColumn tc;

        // Build new combobox list.
        final Vector sl = new Vector();

        final List l = DataManager.findTimeSeriesGages(TimeSeriesGageType.TEMPERATURE_GAGE);
        Collections.sort(l, new TimeSeriesGageComparator());
        for (int i = 0; i < l.size(); i++) {
            final TimeSeriesGage r = (TimeSeriesGage) l.get(i);
            sl.add(r.getName());
        }

        sl.add(0, Messages.getString("Global_SedimentSWATReach_TableNoName"));
        final DefaultComboBoxModel dcbm = new DefaultComboBoxModel(sl);

        // Now set the combo in the table.
        tc = table.getColumnModel().getColumn(6);
        combo = (ComboCellEditor) ((CellEditorAdapter) tc.getCellEditor()).getEditorComponent();
        combo.setModel(dcbm);

    }

    /**
     * Sets editability per cell for columns 4–6 only, on top of the column-wide flags set in
     * buildTable.
     */
    @Override
    protected void onShow() {

        final EditableTableModel model = (EditableTableModel) table.getModel();

        final int size = model.getRowCount();
        for (int i = 0; i < size; i++) {

            // When saving is not permitted, all three temperature cells are locked whatever the
            // row holds.
            if (basinComponent.savePermitted()) {

                final String depositionLimitMethod = (String) model.getValueAt(i, 3);
                // Deposition none locks 4–6; otherwise column 4 is open and exactly one of 5 and 6
                // is opened by the temperature method.
                if (depositionLimitMethod.compareTo(Messages.getString(
                        "Global_SedimentSWATReach_None")) == 0) {
                    model.setEditable(false, i, 4);
                    model.setEditable(false, i, 5);
                    model.setEditable(false, i, 6);
                } else {
                    model.setEditable(true, i, 4);
                    // Only the time-series label opens the gage cell; for example, a row of
                    // effective depth and average opens column 5 and locks column 6.
                    final String method = (String) model.getValueAt(i, 4);
                    if (method.compareTo(Messages.getString(
                            "Global_SedimentSWATReach_TimeSeries")) == 0) {
                        model.setEditable(true, i, 6);
                        model.setEditable(false, i, 5);
                    } else {
                        model.setEditable(false, i, 6);
                        model.setEditable(true, i, 5);
                    }
                }
            } else {
                model.setEditable(false, i, 4);
                model.setEditable(false, i, 5);
                model.setEditable(false, i, 6);
            }
        }

    }

    /**
     * React to table events
     *
     */
    @Override
    public void tableChanged(final TableModelEvent event) {

        // Only updates to column 3 or column 4 are handled; the row is taken from the event's
        // first row.
        if (event.getType() == TableModelEvent.UPDATE) {

            // User changed the deposition limit method.
            if (event.getColumn() == 3) {

                // Choosing none for deposition clears and locks the three temperature cells in
                // that row.
                final EditableTableModel model = (EditableTableModel) table.getModel();
                final int selectedRow = event.getFirstRow();

                String depositionLimitMethod = (String) model.getValueAt(selectedRow, 3);
                if (depositionLimitMethod.compareTo(Messages.getString(
                        "Global_SedimentSWATReach_None")) == 0) {
                    model.setValueAt("", selectedRow, 4);
                    model.setEditable(false, selectedRow, 4);
                    model.setValueAt("", selectedRow, 5);
                    model.setEditable(false, selectedRow, 5);
                    model.setValueAt("", selectedRow, 6);
                    model.setEditable(false, selectedRow, 6);
                } else {

                    // Switching to effective depth resets the method to average and reloads the
                    // temperature from the reach's SedimentModel, not from earlier table edits.
                    final String name = (String) model.getValueAt(selectedRow, 0);
                    final Reach reach = (Reach) basinComponent.getElement(name);
                    final SedimentModel sedimentModel = reach.getSediment();

                    model.setValueAt(Messages.getString("Global_SedimentSWATReach_Average"), selectedRow, 4);
                    model.setEditable(true, selectedRow, 4);

                    if (sedimentModel.getAverageWaterTemp().isDefined()) {
                        model.setValueAt(sedimentModel.getAverageWaterTemp().toString(), selectedRow, 5);
                    } else {
                        model.setValueAt("", selectedRow, 5);
                    }
                    model.setEditable(true, selectedRow, 5);

                    // The gage cell is emptied and locked because the method was just reset to
                    // average.
                    model.setValueAt("", selectedRow, 6);
                    model.setEditable(false, selectedRow, 6);
                }
            } else if (event.getColumn() == 4) {

                // Handles a change of temperature method in column 4.
                final EditableTableModel model = (EditableTableModel) table.getModel();
                final int selectedRow = event.getFirstRow();

                String method = (String) model.getValueAt(selectedRow, 4);
                // An empty method, as written when deposition is set to none, matches neither
                // branch and changes nothing.
                if (method != null && method.length() > 0) {
                    // Average restores the saved average temperature into column 5 and opens it,
                    // then empties and locks the gage cell.
                    if (method.compareTo(Messages.getString("Global_SedimentSWATReach_Average")) == 0) {

                        final String name = (String) model.getValueAt(selectedRow, 0);
                        final Reach reach = (Reach) basinComponent.getElement(name);
                        final SedimentModel sedimentModel = reach.getSediment();

                        if (sedimentModel.getAverageWaterTemp().isDefined()) {
                            model.setValueAt(sedimentModel.getAverageWaterTemp().toString(), selectedRow, 5);
                        } else {
                            model.setValueAt("", selectedRow, 5);
                        }
                        model.setEditable(true, selectedRow, 5);

                        model.setValueAt("", selectedRow, 6);
                        model.setEditable(false, selectedRow, 6);

                    } else {

                        // Any other non-empty method is treated as time series: the saved gage
                        // name, or the no-gage entry when empty, goes into column 6, which is
                        // opened.
                        final String name = (String) model.getValueAt(selectedRow, 0);
                        final Reach reach = (Reach) basinComponent.getElement(name);
                        final SedimentModel sedimentModel = reach.getSediment();

                        if (sedimentModel.getWaterTempGageName() != null && sedimentModel.getWaterTempGageName().length() > 0) {
                            model.setValueAt(sedimentModel.getWaterTempGageName().toString(), selectedRow, 6);
                        } else {
                            model.setValueAt(Messages.getString("Global_SedimentSWATReach_TableNoName"), selectedRow, 6);
                        }
                        model.setEditable(true, selectedRow, 6);

                        // The average temperature cell is emptied and locked, so applyChanges in
                        // gage mode reads only column 6.
                        model.setValueAt("", selectedRow, 5);
                        model.setEditable(false, selectedRow, 5);

                    }
                }
            }
        }

    }

}
