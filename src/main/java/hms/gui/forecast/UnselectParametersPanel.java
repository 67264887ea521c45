/*
 * Shows the range adjustments that the forecast holds for this panel's computation method in two
 * read-only tables, one for zone adjustments and one for element adjustments. Each row holds a
 * name and a parameter display string. Selecting in one table clears the other, and valueChanged
 * enables the dialog's unselect button while the touched table has a selection. A selection action
 * removes each selected adjustment from the forecast. Forecast events reach
 * ForecastChangeListener2, which calls the refresh methods, and these queue ZoneTableUpdater or
 * ElementTableUpdater2 to rebuild rows from zoneRows or elementRows.
 */
package hms.gui.forecast;

import hms.Messages;
import hms.gui.table.EditableTable;
import hms.gui.table.ResultTableModel;
import hms.gui.table.SelectionActionListener;
import hms.model.ComputationMethod;
import hms.model.data.DataUtil;
import hms.model.forecast.Forecast;
import hms.model.forecast.ForecastAdjustment;
import hms.model.forecast.RangeAdjustment;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

/**
 * A panel that lists the forecast parameters by zone and by element and
 * allows the user to unselect them.
 */
public class UnselectParametersPanel extends MethodPanel
        implements SelectionActionListener, ListSelectionListener {
    /**
     * A reference to the main editor dialog.
     */
    UnselectParamsDialog editor;
    /**
     * Catches forecast change events
     */
    private ForecastChangeListener2 listener;
    /**
     * Table for selection by zone
     */
    private EditableTable zoneTable;
    /**
     * Table for selection by element
     */
    private EditableTable elementTable;
    /**
     * Set while the selection of one table is cleared because of the other
     */
    private boolean syncing = false;

    /**
     * Creates a new panel with a reference to a forecast and a given method.
     */
    public UnselectParametersPanel(UnselectParamsDialog editor,
                                   hms.model.forecast.Forecast forecast,
                                   ComputationMethod method) {
        // The forecast listener is created before buildUI, with this panel passed both as its
        // outer panel and as the panel it refreshes.
        super(forecast, method);
        this.editor = editor;
        listener = new ForecastChangeListener2(this, this, getForecast());
        buildUI();
    }

    /**
     * Clears the forecast so that it may be garbage collected.
     */
    @Override
    protected void clearForecast() {
        // Detaching makes the listener drop its panel reference, and nulling the field makes a
        // second call skip this step. The listener is released before the superclass releases the
        // forecast.
        if (listener != null) {
            listener.detach();
            listener = null;
        }
        super.clearForecast();
    }

    /**
     * Builds the user interface.
     */
    protected void buildUI() {
        // panel to list tables with entries by zone
        String[] colHeaders = new String[2];
        colHeaders[0] = Messages.getString("Forecast_UnselectParameters_ZoneLabel");
        colHeaders[1] = Messages.getString(
                "Forecast_UnselectParameters_ParameterLabel");

        // Rows are computed once here, and later changes arrive through the updaters. Both columns
        // are non-editable, so the table serves only for selecting rows.
        Object[][] zoneRows = zoneRows();
        ResultTableModel model = new ResultTableModel(zoneRows, colHeaders);
        model.setColumnEditable(false, 0);
        model.setColumnEditable(false, 1);
        zoneTable = new EditableTable(model);
        // Column 0 ranges from 50 to 250 pixels and prefers 125. Column 1 ranges from 100 to 800
        // and prefers 275. With AUTO_RESIZE_LAST_COLUMN, width changes go to the parameter column.
        TableColumn colTab0 = zoneTable.getColumnModel().getColumn(0);
        colTab0.setMinWidth(50);
        colTab0.setMaxWidth(250);
        colTab0.setPreferredWidth(125);
        TableColumn colTab1 = zoneTable.getColumnModel().getColumn(1);
        colTab1.setMinWidth(100);
        colTab1.setMaxWidth(800);
        colTab1.setPreferredWidth(275);
        zoneTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        zoneTable.setFont(getFont());
        zoneTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        zoneTable.setCellSelectionEnabled(false);
        zoneTable.setRowSelectionAllowed(true);
        // Row 0 is preselected only when rows exist, since JTable rejects a selection interval
        // outside its row range. The selection listener is added afterward, so this selection
        // raises no valueChanged call.
        if (zoneRows.length > 0) {
            zoneTable.addRowSelectionInterval(0, 0);
        }
        JScrollPane zoneScroll = new JScrollPane(zoneTable);
        zoneScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        zoneScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // Selection changes reach valueChanged. The table's selection action reaches
        // selectionAction, which removes the selected adjustments.
        ListSelectionModel zoneTabSelModel = zoneTable.getSelectionModel();
        zoneTabSelModel.addListSelectionListener(this);
        zoneTable.addSelectionActionListener(this);


        // panel to list tables with entries by basin element
        colHeaders = new String[2];
        colHeaders[0] = Messages.getString("Forecast_UnselectParameters_ElementLabel");
        colHeaders[1] = Messages.getString(
                "Forecast_UnselectParameters_ParameterLabel");

        Object[][] elementRows = elementRows();
        model = new ResultTableModel(elementRows, colHeaders);
        model.setColumnEditable(false, 0);
        model.setColumnEditable(false, 1);
        elementTable = new EditableTable(model);
        colTab0 = elementTable.getColumnModel().getColumn(0);
        colTab0.setMinWidth(50);
        colTab0.setMaxWidth(250);
        colTab0.setPreferredWidth(125);
        colTab1 = elementTable.getColumnModel().getColumn(1);
        colTab1.setMinWidth(100);
        colTab1.setMaxWidth(800);
        colTab1.setPreferredWidth(275);
        elementTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        elementTable.setFont(getFont());
        elementTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        elementTable.setCellSelectionEnabled(false);
        elementTable.setRowSelectionAllowed(true);
        // As with the zone table, row 0 is selected before any listener is attached, and the
        // selection is cleared again just below.
        if (elementRows.length > 0) {
            elementTable.addRowSelectionInterval(0, 0);
        }
        JScrollPane elementScroll = new JScrollPane(elementTable);
        elementScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        elementScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        ListSelectionModel elementTabSelModel = elementTable.getSelectionModel();
        elementTabSelModel.addListSelectionListener(this);
        elementTable.addSelectionActionListener(this);

        // clear the selection of the element table
        syncing = true;
        elementTable.clearSelection();
        syncing = false;

        // create the split pane dividing the tables
        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, zoneScroll,
                elementScroll);
        // A weight of 0.5 shares extra height equally between the two tables.
        splitPane.setResizeWeight(0.5);
        splitPane.setBorder(new EmptyBorder(4, 4, 4, 4));

        // install the split pane
        setLayout(new BorderLayout());
        add(splitPane, BorderLayout.CENTER);

        // define the borders of this panel
        Border empty = new EmptyBorder(10, 4, 4, 4);
        Border descBorder = BorderFactory.createTitledBorder(
                Messages.getString("Forecast_UnselectParameters_Description"));
        Border compound = BorderFactory.createCompoundBorder(empty, descBorder);
        setBorder(compound);
    }

    /**
     * Fetches a reference to the main editor dialog.
     */
    private UnselectParamsDialog getEditor() {
        return editor;
    }

    /**
     * Collects the parameter adjustments of all elements.
     */
    private List collectParameters(ComputationMethod method) {
        // Adjustments that are not parameter adjustments are skipped, so the list holds only
        // RangeAdjustment instances. The method argument is not read; the panel's own method
        // is used.
        List parameters = new ArrayList();
        Forecast forecast = getForecast();
        // Names come from the basin data's zone names, and the same names drive both the zone and
        // the element adjustment lookups. For each name, its zone adjustments are added before its
        // element adjustments.
        Iterator iter = getBasinData().getZoneNames().iterator();
        while (iter.hasNext()) {
            String element = (String) iter.next();
            Iterator iter2 = forecast.getZoneAdjustments(getMethod(), element).iterator();
            while (iter2.hasNext()) {
                ForecastAdjustment fa = (ForecastAdjustment) iter2.next();
                if (fa instanceof RangeAdjustment) {
                    parameters.add((RangeAdjustment) fa);
                }
            }
            iter2 = forecast.getElementAdjustments(getMethod(), element).iterator();
            while (iter2.hasNext()) {
                ForecastAdjustment fa = (ForecastAdjustment) iter2.next();
                if (fa instanceof RangeAdjustment) {
                    parameters.add((RangeAdjustment) fa);
                }
            }
        }
        return parameters;
    }

    /**
     * Refreshes the zone parameter table
     */
    final void refreshZoneTable() {
        // The updater calls zoneRows only when it runs on the event thread, so it reflects the
        // forecast at that moment rather than at the time of the event.
        EditableTable tab = zoneTable;
        SwingUtilities.invokeLater(
                new ZoneTableUpdater(this, tab));
    }

    /**
     * Refreshes the element parameter table
     */
    final void refreshElementTable() {
        // As for the zone table, rows are recomputed when ElementTableUpdater2 runs.
        EditableTable tab = elementTable;
        SwingUtilities.invokeLater(
                new ElementTableUpdater2(this, tab));
    }

    /**
     * Generates the rows for the zone parameter table
     */
    final Object[][] zoneRows() {
        List parameters = collectParameters(getMethod());
        // The updaters write rows by position, so the displayed order is the order given by
        // ElementComparator.
        Collections.sort(parameters, new ElementComparator(this));
        // Two passes are made: the first counts zone adjustments to size the array, and the second
        // fills it in the same order. Example: 5 adjustments, 3 of them zone adjustments, give a 3
        // by 2 array. With none, the array is empty.
        int rodIdx = 0;
        Iterator paraIter = parameters.iterator();
        RangeAdjustment fa;
        while (paraIter.hasNext()) {
            fa = (RangeAdjustment) paraIter.next();
            if (fa.isZone()) {
                rodIdx++;
            }
        }
        Object[][] data = new Object[rodIdx][2];
        rodIdx = 0;
        paraIter = parameters.iterator();
        while (paraIter.hasNext()) {
            fa = (RangeAdjustment) paraIter.next();
            if (fa.isZone()) {
                // The name and parameter display string form the pair that applySelections later
                // matches against.
                data[rodIdx][0] = fa.getName();
                data[rodIdx][1] = fa.getParameter().getDisplayString2(false);
                rodIdx++;
            }
        }
        return data;
    }

    /**
     * Generates the rows for the element parameter table
     */
    final Object[][] elementRows() {
        // Same two-pass construction as zoneRows, but keeping only element adjustments. Each
        // method collects and sorts the full list on its own.
        List parameters = collectParameters(getMethod());
        Collections.sort(parameters, new ElementComparator(this));
        int rodIdx = 0;
        Iterator paraIter = parameters.iterator();
        RangeAdjustment fa;
        while (paraIter.hasNext()) {
            fa = (RangeAdjustment) paraIter.next();
            if (fa.isElement()) {
                rodIdx++;
            }
        }
        Object[][] data = new Object[rodIdx][2];
        rodIdx = 0;
        paraIter = parameters.iterator();
        while (paraIter.hasNext()) {
            fa = (RangeAdjustment) paraIter.next();
            if (fa.isElement()) {
                data[rodIdx][0] = fa.getName();
                data[rodIdx][1] = fa.getParameter().getDisplayString2(false);
                rodIdx++;
            }
        }
        return data;
    }

    /**
     * Unselects the parameters selected in the tables.
     */
    @Override
    public void selectionAction(List selection, int row) {
        // The selection list and row passed in are not read. Removal works from the current
        // selections of both tables.
        applySelections();
    }

    /**
     * Updates the apply buttons depending on the current selection.
     */
    protected void updateApplyButton() {
        // The button ends enabled exactly when either table has a selection: it is disabled first,
        // then enabled if the zone table, or failing that the element table, has a selected row.
        getEditor().getUnselectButton().setEnabled(false);
        if (!zoneTable.getSelectionModel().isSelectionEmpty()) {
            getEditor().getUnselectButton().setEnabled(true);
        } else if (!elementTable.getSelectionModel().isSelectionEmpty()) {
            getEditor().getUnselectButton().setEnabled(true);
        }
    }

    /**
     * Handles list selection events.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // filter out events not wanted
        if (e.getValueIsAdjusting()) {
            // Only the settled selection at the end of a drag or multi-step change is handled.
            return;
        }
        // Set while one table clears the other below. Without this check, each clear would call
        // back into this method and clear the table that was just selected.
        if (syncing) {
            return;
        }

        // Example: selecting a zone row clears the element table, whose event is ignored, and
        // enables the unselect button. Deselecting the last zone row disables it. The element
        // branch mirrors this.
        if (e.getSource().equals(zoneTable.getSelectionModel())) {
            syncing = true;
            elementTable.clearSelection();
            syncing = false;
            if (zoneTable.getSelectionModel().isSelectionEmpty()) {
                getEditor().getUnselectButton().setEnabled(false);
            } else {
                getEditor().getUnselectButton().setEnabled(true);
            }
        } else if (e.getSource().equals(elementTable.getSelectionModel())) {
            syncing = true;
            zoneTable.clearSelection();
            syncing = false;
            if (elementTable.getSelectionModel().isSelectionEmpty()) {
                getEditor().getUnselectButton().setEnabled(false);
            } else {
                getEditor().getUnselectButton().setEnabled(true);
            }
        }
    }

    /**
     * Unselects parameters.
     */
    protected void applySelections() {
        // Selected rows of both tables are gathered into parallel name and parameter lists, zone
        // table first, each in row order. The capacity of 10 is only an initial size.
        List elements = new ArrayList(10);  // element or zone name
        List identifiers = new ArrayList(10);  // parameter identifier

        // selections in the zone table
        ListSelectionModel selections = zoneTable.getSelectionModel();
        ResultTableModel model = (ResultTableModel) zoneTable.getModel();
        for (int i = 0; i < model.getRowCount(); i++) {
            if (selections.isSelectedIndex(i)) {
                elements.add((String) model.getValueAt(i, 0));
                identifiers.add((String) model.getValueAt(i, 1));
            }
        }

        // selections in the element table
        selections = elementTable.getSelectionModel();
        model = (ResultTableModel) elementTable.getModel();
        for (int i = 0; i < model.getRowCount(); i++) {
            if (selections.isSelectedIndex(i)) {
                elements.add((String) model.getValueAt(i, 0));
                identifiers.add((String) model.getValueAt(i, 1));
            }
        }

        // apply the changes
        hms.model.forecast.Forecast forecast = getForecast();
        String elementKey, paraIds;
        ComputationMethod method = getMethod();
        // Adjustments are collected afresh for each selected pair, so every lookup sees the
        // forecast after earlier removals. The first adjustment whose name matches under the name
        // comparator and whose parameter display string is equal is removed, as a zone or element
        // adjustment according to isZone. A pair with no match removes nothing.
        for (int i = 0; i < elements.size(); i++) {
            elementKey = (String) elements.get(i);
            paraIds = (String) identifiers.get(i);
            List parameters = collectParameters(method);
            Iterator iter = parameters.iterator();
            while (iter.hasNext()) {
                RangeAdjustment fa = (RangeAdjustment) iter.next();
                if (DataUtil.getNameComparator().equals(fa.getName(), elementKey)) {
                    if (fa.getParameter().getDisplayString2(false).equals(paraIds)) {
                        if (fa.isZone()) {
                            forecast.removeZoneAdjustment(elementKey, fa.getParameter());
                        } else {
                            forecast.removeElementAdjustment(elementKey, fa.getParameter());
                        }
                        break;
                    }
                }
            }
        }
    }
}
