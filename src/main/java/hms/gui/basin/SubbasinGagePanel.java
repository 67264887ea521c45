/*
 * Edits which recording and total-storm gages a subbasin's weighted-gages precipitation uses,
 * shown as a two-column table of gage names and localized yes or no choices. The constructor wires
 * a listener on the gage set and one on the subbasin's method, and both call refresh. refresh
 * queues a TableRefresher2 on the Swing event thread, which rebuilds the rows from buildTableData.
 * commitChanges writes each row back into the subbasin method. detach drops the listeners and
 * model references and sets closed, which queued refreshers check.
 */
package hms.gui.basin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.table.AlignedCellRenderer;
import hms.gui.table.CellEditorAdapter;
import hms.gui.table.ComboCellEditor;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import hms.gui.table.HeaderRenderer2;
import hms.gui.table.TextCellEditor;
import hms.model.data.GageSet;
import hms.model.data.ItemComparator;
import hms.model.data.RecordingMode;
import hms.model.data.SortableItem;
import hms.model.met.Meteorology;
import hms.model.met.precip.WeightedGagesMethod;
import hms.model.met.precip.WeightedGagesPrecip;

public class SubbasinGagePanel extends EditorPanel {
    protected Meteorology metModel;
    protected WeightedGagesPrecip precipModel;
    protected GageSet gageData;
    protected WeightedGagesMethod precipSubbasin;
    protected EditableTable table;
    private SubbasinDataListener dataListener;
    private PrecipListener2 precipListener;

    public SubbasinGagePanel(Meteorology metModel, String basinName) {
        this.metModel = metModel;
        // Assumes the meteorology's precipitation is a WeightedGagesPrecip; any other type throws
        // ClassCastException here.
        this.precipModel = (WeightedGagesPrecip) this.metModel.getPrecip();
        this.gageData = this.metModel.getGageSet();
        this.dataListener = new SubbasinDataListener(this, this, this.gageData);
        // The named basin's precipitation must be a WeightedGagesMethod, or the cast fails.
        this.precipSubbasin = (WeightedGagesMethod) this.metModel.getBasin(basinName).getPrecipitation();
        this.precipListener = new PrecipListener2(this, this, this.precipSubbasin);
        // Runs last because buildLayout reads the subbasin name and builds rows from gageData and
        // precipSubbasin.
        this.buildLayout();
    }

    @Override
    public boolean accept(ChangeFlags modelChanges) {
        // Accepts only when the gage-selection flag is set and the table has at least one row; an
        // empty table, or any other change, gives false.
        if (modelChanges.isSet(ChangeFlags.GAGE_SELECTION)) {
            if (((EditableTableModel) table.getModel()).hasRows()) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Each listener is detached at most once, since its field is nulled afterwards. The models are
     * dropped and closed is set, so a TableRefresher2 already queued returns at once.
     */
    @Override
    public void detach() {
        if (this.dataListener != null) {
            this.dataListener.detach();
            this.dataListener = null;
        }
        if (this.precipListener != null) {
            this.precipListener.detach();
            this.precipListener = null;
        }
        this.metModel = null;
        this.gageData = null;
        this.precipModel = null;
        this.precipSubbasin = null;
        closed = true;
    }

    public void buildLayout() {
        Font fontref = this.getFont();
        // Style 1 is Font.BOLD; the bold copy is used for both the name label and the subbasin
        // name.
        final Font font = new Font(fontref.getName(), 1, fontref.getSize());
        final JLabel urlLabel = new JLabel(Messages.get("Met_Subbasin_Name_L"));
        urlLabel.setHorizontalTextPosition(4);
        urlLabel.setToolTipText(Messages.get("Met_Subbasin_Name_TT"));
        urlLabel.setFont(font);
        final JLabel urlField = new JLabel(this.precipSubbasin.getName());
        urlField.setHorizontalAlignment(10);
        urlField.setFont(font);
        final JPanel textPanel = new JPanel();
        textPanel.setLayout(new FlowLayout(3));
        textPanel.add(urlLabel);
        textPanel.add(urlField);
        // applyPermissions reads the model through this.table rather than its parameter, so the
        // table field must be assigned before that call.
        final EditableTableModel dtm = new EditableTableModel(this.buildTableData(), this.columnNames());
        this.table = new EditableTable(dtm);
        this.setRenderers(this.table);
        this.configureColumns(this.table);
        this.applyPermissions(this.table);
        final JScrollPane tableScrollPane = new JScrollPane(this.table);
        tableScrollPane.setMinimumSize(new Dimension(80, 80));
        tableScrollPane.setPreferredSize(new Dimension(160, 120));
        // 31 is HORIZONTAL_SCROLLBAR_NEVER and 20 is VERTICAL_SCROLLBAR_AS_NEEDED in
        // ScrollPaneConstants.
        tableScrollPane.setHorizontalScrollBarPolicy(31);
        tableScrollPane.setVerticalScrollBarPolicy(20);
        tableScrollPane.setBorder(new EmptyBorder(2, 2, 2, 2));
        this.setLayout(new BorderLayout());
        this.add(textPanel, "North");
        this.add(tableScrollPane, "Center");
    }

    protected void configureColumns(final EditableTable table) {
        // Column 0, the gage name, is the key column; both columns range from 40 to 300 pixels
        // wide, with 80 preferred.
        table.setKeyColumn(0);
        table.setRowHeight(20);
        final TableColumn column = table.getColumnModel().getColumn(0);
        column.setMinWidth(40);
        column.setPreferredWidth(80);
        column.setMaxWidth(300);
        final TableColumn column2 = table.getColumnModel().getColumn(1);
        column2.setMinWidth(40);
        column2.setPreferredWidth(80);
        column2.setMaxWidth(300);
        // Mode 4 is JTable.AUTO_RESIZE_ALL_COLUMNS.
        table.setAutoResizeMode(4);
    }

    protected void applyPermissions(final EditableTable table) {
        // Only the use column becomes editable, and only when the meteorology permits saving. Rows
        // can never be inserted, deleted or appended, so the gage list comes only from the model.
        if (this.metModel.savePermitted()) {
            table.setCellSelectionEnabled(true);
            // Reads the model from the table field, not the parameter, so these settings land on
            // this.table whichever table is passed.
            final EditableTableModel dtm = (EditableTableModel) this.table.getModel();
            dtm.setColumnEditable(false, 0);
            dtm.setColumnEditable(true, 1);
            table.setInsertEnabled(false);
            table.setDeleteEnabled(false);
            table.setAppendEnabled(false);
        } else {
            table.setCellSelectionEnabled(true);
            final EditableTableModel dtm = (EditableTableModel) this.table.getModel();
            dtm.setColumnEditable(false, 0);
            dtm.setColumnEditable(false, 1);
            table.setInsertEnabled(false);
            table.setDeleteEnabled(false);
            table.setAppendEnabled(false);
        }
    }

    protected void setRenderers(final EditableTable table) {
        final TableColumn column1 = table.getColumnModel().getColumn(0);
        final AlignedCellRenderer alignedCellRenderer1 = new AlignedCellRenderer();
        alignedCellRenderer1.setHorizontalAlignment(10);
        alignedCellRenderer1.setShadeUneditable(true);
        column1.setCellRenderer(alignedCellRenderer1);
        column1.setHeaderRenderer(new HeaderRenderer2());
        final TextCellEditor textEditor = new TextCellEditor();
        column1.setCellEditor(new CellEditorAdapter(textEditor));
        final TableColumn column2 = table.getColumnModel().getColumn(1);
        // The use column's combo offers the same two localized yes and no labels that
        // buildTableData writes and commitChanges compares against.
        final Vector v = new Vector();
        v.add(Messages.get("Gages_SelectionTab_Yes"));
        v.add(Messages.get("Gages_SelectionTab_No"));
        final ComboCellEditor oce = new ComboCellEditor();
        final DefaultComboBoxModel defaultComboBoxModel = new DefaultComboBoxModel(v);
        oce.setModel(defaultComboBoxModel);
        column2.setCellEditor(new CellEditorAdapter(oce));
        final AlignedCellRenderer alignedCellRenderer2 = new AlignedCellRenderer();
        // 10 and 11 are SwingConstants.LEADING and TRAILING, so names sit at the leading edge and
        // choices at the trailing edge.
        alignedCellRenderer2.setHorizontalAlignment(11);
        column2.setCellRenderer(alignedCellRenderer2);
        column2.setHeaderRenderer(new HeaderRenderer2());
    }

    @Override
    public void refresh() {
        // Queues the rebuild on the Swing event thread instead of touching the table from the
        // calling thread.
        SwingUtilities.invokeLater(new TableRefresher2(this));
    }

    @Override
    public boolean commitChanges() {
        // The precipitation listener is detached before the loop and a new one is made after it,
        // so this panel's listener is detached while the loop edits the subbasin.
        if (this.precipListener != null) {
            this.precipListener.detach();
            this.precipListener = null;
        }
        final int count = this.table.getRowCount();
        for (int i = 0; i < count; ++i) {
            final String gageName = (String) this.table.getValueAt(i, 0);
            final String gageUse = (String) this.table.getValueAt(i, 1);
            // A row equal to the yes label adds the gage through getOrAddGage, and any other value
            // removes it. For example, rows (A, yes) and (B, no) keep or add A and remove B.
            if (gageUse.compareTo(Messages.get("Gages_SelectionTab_Yes")) == 0) {
                this.precipSubbasin.getOrAddGage(gageName);
            } else {
                this.precipSubbasin.removeGage(gageName);
            }
        }
        this.precipListener = new PrecipListener2(this, this, this.precipSubbasin);
        // Always returns true.
        return true;
    }

    final Object[][] buildTableData() {
        // Total-storm gages are appended to the list returned for recording gages, so that list
        // must be modifiable. The merged list is then sorted with ItemComparator.
        final List gages = this.gageData.getGagesByType(RecordingMode.RECORDING);
        gages.addAll(this.gageData.getGagesByType(RecordingMode.TOTAL_STORM));
        Collections.sort(gages, new ItemComparator());
        final Object[][] tableData = new Object[gages.size()][2];
        for (int i = 0; i < gages.size(); ++i) {
            final SortableItem dso = (SortableItem) gages.get(i);
            tableData[i][0] = dso.getName();
            // A gage is marked yes when findGage on the subbasin returns non-null for its name,
            // otherwise no.
            if (this.precipSubbasin.findGage(dso.getName()) != null) {
                tableData[i][1] = Messages.get("Gages_SelectionTab_Yes");
            } else {
                tableData[i][1] = Messages.get("Gages_SelectionTab_No");
            }
        }
        return tableData;
    }

    private String[] columnNames() {
        final String[] names = new String[] { Messages.get("Gages_SelectionTab_Gage"), Messages.get("Gages_SelectionTab_Use") };
        return names;
    }
}
