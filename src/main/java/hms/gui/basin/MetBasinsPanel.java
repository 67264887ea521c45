/*
 * Panel with a two-column table that lists the project's basin names in sorted order, each beside
 * a Yes/No choice saying whether the meteorology uses that basin. buildRows derives the rows from
 * both models; buildLayout shows them once, and refresh, which BasinListListener calls on basin
 * changes, rewrites them in place. saveChanges reads every row back through setBasinUsed. release
 * detaches both listeners, nulls the models and marks the panel closed.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.table.AlignedCellRenderer;
import hms.gui.table.CellEditorAdapter;
import hms.gui.table.ComboCellEditor;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import hms.gui.table.HeaderRenderer2;
import hms.gui.table.TextCellEditor;
import hms.model.Project;
import hms.model.data.DataUtil;
import hms.model.met.Meteorology;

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
import javax.swing.table.TableColumnModel;

public class MetBasinsPanel extends ElementPanel implements StringCallback {

    private Project project;
    private Meteorology metModel;
    protected JLabel nameLabel;
    protected EditableTable table;
    /**
     * Both listeners are created in the constructor with this panel as target; release nulls each
     * one after letting it go, so a second release skips them.
     */
    private MetStringForwarder metListener;
    private BasinListListener projectListener;

    public MetBasinsPanel(Project project, Meteorology metModel) {
        super();
        this.project = project;
        this.metModel = metModel;
        metListener = new MetStringForwarder(this, this.metModel);
        // This panel is passed twice, as the listener's owner and as the panel it refreshes.
        projectListener = new BasinListListener(this, this, project);
        buildLayout();
    }

    @Override
    public boolean accept(ChangeFlags flag) {
        if(flag.contains(ChangeFlags.MODIFIED)) {
            EditableTableModel ETmodel = (EditableTableModel) table.getModel();
            if(ETmodel.isModified())
                return true;
        }
        return false;
    }

    @Override
    public void release() {
        if(metListener != null) {
            metListener.detach();
            metListener = null;
        }

        if(projectListener != null) {
            projectListener.dispose();
            projectListener = null;
        }

        project = null;
        metModel = null;
        closed = true;
    }

    public void buildLayout() {
        Font font = getFont();
        // Style 1 is Font.BOLD, so the caption and the name are bold in the panel's own font and
        // size.
        Font font1 = new Font(font.getName(), 1, font.getSize());
        JLabel labelm = new JLabel(Messages.getString("Met_Name_L"));
        
        labelm.setHorizontalTextPosition(4);
        labelm.setToolTipText(Messages.getString("Met_Name_TT"));
        labelm.setFont(font1);
        
        // accept(String) can replace this text later on the event thread.
        nameLabel = new JLabel(metModel.name());
        
        nameLabel.setHorizontalAlignment(10);
        nameLabel.setFont(font1);
        
        JPanel panel1 = new JPanel();
        
        panel1.setLayout(new FlowLayout(3));
        panel1.add(labelm);
        panel1.add(nameLabel);
        
        EditableTableModel etm = new EditableTableModel(buildRows(), buildHeaders());
        table = new EditableTable(etm);
        setupColumnEditors(table);
        sizeColumns(table);
        applyPermissions(table);
        
        JScrollPane jscroll = new JScrollPane(table);
        
        jscroll.setMinimumSize(new Dimension(80, 80));
        jscroll.setPreferredSize(new Dimension(160, 120));
        // 31 means never show a horizontal scroll bar and 20 a vertical bar as needed, so wide
        // content depends on column resizing.
        jscroll.setHorizontalScrollBarPolicy(31);
        jscroll.setVerticalScrollBarPolicy(20);
        jscroll.setBorder(new EmptyBorder(2, 2, 2, 2));
        setLayout(new BorderLayout());
        add(jscroll, "Center");
        add(panel1, "North");
    }

    /**
     * Both branches keep column 0, the basin name, read-only and block appending, inserting and
     * deleting rows, so the rows keep following the project's basins; column 1 is editable only
     * when the meteorology permits saving.
     */
    protected void applyPermissions(EditableTable editabletable) {
        if(metModel.savePermitted()) {
            editabletable.setCellSelectionEnabled(true);
            EditableTableModel etm = (EditableTableModel) editabletable.getModel();
            etm.setColumnEditable(false, 0);
            etm.setColumnEditable(true, 1);
            editabletable.setAppendEnabled(false);
            editabletable.setInsertEnabled(false);
            editabletable.setDeleteEnabled(false);
        } else {
            editabletable.setCellSelectionEnabled(true);
            EditableTableModel etm = (EditableTableModel) editabletable.getModel();
            etm.setColumnEditable(false, 0);
            etm.setColumnEditable(false, 1);
            editabletable.setAppendEnabled(false);
            editabletable.setInsertEnabled(false);
            editabletable.setDeleteEnabled(false);
        }
    }

    protected void sizeColumns(EditableTable editabletable) {
        // Column 0 is the key column; both columns get 40 minimum, 80 preferred and 300 maximum
        // widths, and mode 4 resizes all columns together.
        editabletable.setKeyColumn(0);
        editabletable.setRowHeight(20);
        TableColumnModel tablecm = editabletable.getColumnModel();
        TableColumn tablecm1 = tablecm.getColumn(0);
        tablecm1.setMinWidth(40);
        tablecm1.setPreferredWidth(80);
        tablecm1.setMaxWidth(300);
        TableColumn tablecm2 = tablecm.getColumn(1);
        tablecm2.setMinWidth(40);
        tablecm2.setPreferredWidth(80);
        tablecm2.setMaxWidth(300);
        editabletable.setAutoResizeMode(4);
    }

    /**
     * Column 0 is leading-aligned, with uneditable cells shaded and a text editor; column 1 is
     * trailing-aligned with a combo of the IncludeYes and IncludeNo strings. These must be the
     * same strings buildRows writes and saveChanges compares, or a row would save as unused.
     */
    protected void setupColumnEditors(EditableTable editabletable) {
        TableColumnModel tablecm = editabletable.getColumnModel();
        TableColumn tablecm1 = tablecm.getColumn(0);
        AlignedCellRenderer alignedcr = new AlignedCellRenderer();
        alignedcr.setHorizontalAlignment(10);
        alignedcr.setShadeUneditable(true);
        tablecm1.setCellRenderer(alignedcr);
        tablecm1.setHeaderRenderer(new HeaderRenderer2());
        TextCellEditor textce = new TextCellEditor();
        tablecm1.setCellEditor(new CellEditorAdapter(textce));
        TableColumn tablecm2 = tablecm.getColumn(1);
        Vector vector = new Vector();
        vector.add(Messages.getString("MetBasins_IncludeYes"));
        vector.add(Messages.getString("MetBasins_IncludeNo"));
        AlignedCellRenderer alignedcr1 = new AlignedCellRenderer();
        alignedcr1.setHorizontalAlignment(11);
        tablecm2.setCellRenderer(alignedcr1);
        tablecm2.setHeaderRenderer(new HeaderRenderer2());
        ComboCellEditor ccEditor = new ComboCellEditor();
        ccEditor.setModel(new DefaultComboBoxModel(vector));
        tablecm2.setCellEditor(new CellEditorAdapter(ccEditor));
    }

    @Override
    public void accept(String message) {
        SwingUtilities.invokeLater(new LabelTextUpdater10(this, message));
    }

    @Override
    public void refresh() {
        int tablerows = table.getRowCount();
        Object[][] obj2Darr = buildRows();
        int newrowcount = obj2Darr.length;
        if (tablerows < newrowcount)
            table.addRows(newrowcount - tablerows);
        else if (tablerows > newrowcount)
            table.removeRows(tablerows - newrowcount);
        EditableTableModel etm = (EditableTableModel) table.getModel();
        for (int i = 0; i < obj2Darr.length; i++) {
            etm.setValueAt(obj2Darr[i][0], i, 0);
            etm.setValueAt(obj2Darr[i][1], i, 1);
            etm.setOriginalValue(obj2Darr[i][0], i, 0);
            etm.setOriginalValue(obj2Darr[i][1], i, 1);
        }
    }

    @Override
    public boolean saveChanges() {
        int rows = table.getRowCount();
        table.stopEditing(true);
        EditableTableModel etmodel = (EditableTableModel) table.getModel();
        for (int i = 0; i < rows; i++) {
            String s1 = (String) etmodel.getValueAt(i, 0);
            String s2 = (String) etmodel.getValueAt(i, 1);
            if (s2.compareTo(Messages.getString("MetBasins_IncludeYes")) == 0)
                metModel.setBasinUsed(s1, true);
            else
                metModel.setBasinUsed(s1, false);
        }
        return true;
    }

    private Object[][] buildRows() {
        // Rows follow the data name comparator's order; a basin the meteorology lists gets
        // IncludeYes and every other basin IncludeNo, and an empty project gives no rows.
        List basins = project.getBasinNameList();
        Collections.sort(basins, DataUtil.getNameComparator());
        List metbasins = metModel.getBasinModelNames();
        Object[][] obj2Darr = new Object[basins.size()][2];
        for (int i = 0; i < basins.size(); i++) {
            String s = (String) basins.get(i);
            obj2Darr[i][0] = s;
            if(metbasins.contains(s))
                obj2Darr[i][1] = Messages.getString("MetBasins_IncludeYes");
            else obj2Darr[i][1] = Messages.getString("MetBasins_IncludeNo");
        }
        return obj2Darr;
    }

    private String[] buildHeaders() {
        String[] s = new String[2];
        s[0] = Messages.getString("MetBasins_BasinHeader");
        s[1] = Messages.getString("MetBasins_IncludeHeader");
        return s;
    }
}
