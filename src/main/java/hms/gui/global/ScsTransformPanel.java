/*
 * A table panel for editing SCS unit hydrograph settings across the selected subbasins of one
 * basin. Each row shows a subbasin name, its unit graph type and its lag time. The table is built
 * from getRows, edits are written back to each element's ScsTransform in applyChanges, and
 * per-element refreshes run later through ScsRowUpdater. The suspended flag is raised while the
 * table is built or changes are applied, so selectComponent ignores refresh requests during those
 * steps.
 */
package hms.gui.global;

import hms.Messages;
import hms.gui.table.AlignedCellRenderer;
import hms.gui.table.CellEditorAdapter;
import hms.gui.table.ComboCellEditor;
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
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataUtil;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Of the method getters below, only the transform method names a concrete method; the other
 * categories return their UNSPECIFIED constants.
 */
public class ScsTransformPanel extends BaseflowTablePanel {

    /**
     * The table is built at once, so every element in selectedElements must be a BasinElement2
     * whose transform is an ScsTransform, or the casts in getRows fail.
     */
    public ScsTransformPanel(Project project, Basin2 basinComponent,
            List selectedElements, boolean canPrint) {
        super(project, basinComponent, selectedElements);
        buildTable(canPrint);
    }

    @Override
    public String getDescription() {
        String s = Messages.getString("Global_SCS_Title");
        // Appends the basin name in brackets to the localized title, for example "<title>[Basin1]
        // ".
        s = s.concat((new StringBuilder()).append("[")
                .append(basinComponent.name()).append("] ").toString());
        return s;
    }

    @Override
    public int getTypeCode() {
        return 3;
    }

    @Override
    protected String getTitle() {
        // Assembles a print heading in the form "<Project> P   <Basin> B   <Method> <SCS title>"
        // from localized labels and the project and basin names.
        String s = (new StringBuilder()).append(
                Messages.getString("Global_Print_Project")).append(" ").toString();
        s = s.concat((new StringBuilder()).append(project.name())
                .toString());
        s = s.concat((new StringBuilder()).append("   ")
                .append(Messages.getString("Global_Print_Basin")).append(" ")
                .toString());
        s = s.concat((new StringBuilder()).append(basinComponent.name())
                .toString());
        s = s.concat((new StringBuilder()).append("   ")
                .append(Messages.getString("Global_Print_Method")).toString());
        s = s.concat((new StringBuilder()).append(" ")
                .append(Messages.getString("Global_SCS_Title")).toString());
        return s;
    }

    @Override
    public BaseflowMethod getBaseflowMethod() {
        return BaseflowMethod.UNSPECIFIED_BASEFLOW;
    }

    @Override
    public SurfaceMethod getSurfaceMethod() {
        return SurfaceMethod.UNSPECIFIED;
    }

    @Override
    public CanopyMethod getCanopyMethod() {
        return CanopyMethod.UNSPECIFIED;
    }

    @Override
    public TransformMethod getTransformMethod() {
        return TransformMethod.SCS_TRANSFORM;
    }

    @Override
    public LossRateMethod getLossRateMethod() {
        return LossRateMethod.UNSPECIFIED_LOSS_RATE;
    }

    @Override
    public ErosionMethod getErosionMethod() {
        return ErosionMethod.UNSPECIFIED;
    }

    public void buildTable(boolean canPrint) {
        registerOpenEditor();
        // Refresh requests are blocked until the table is fully wired, because selectComponent
        // checks this flag.
        suspended = true;
        Object columnNames[] = getColumnNames(basinComponent.getUnitSystem());
        Object rows[][] = getRows();
        EditableTableModel tablemodel = new EditableTableModel(rows, columnNames);
        table = new EditableTable(tablemodel);
        TableColumnModel tablecolumnmodel = table.getColumnModel();
        TableColumn tablecolumn = tablecolumnmodel.getColumn(0);
        AlignedCellRenderer renderer = new AlignedCellRenderer();
        // Alignment 10 is SwingConstants.LEADING, which keeps names at the reading start; the
        // value columns use 11, TRAILING.
        renderer.setHorizontalAlignment(10);
        renderer.setShadeUneditable(true);
        tablecolumn.setCellRenderer(renderer);
        tablecolumn.setHeaderRenderer(new HeaderRenderer());
        TextCellEditor nameEditor = new TextCellEditor();
        tablecolumn.setCellEditor(new CellEditorAdapter(nameEditor));
        // The combo choices are the same localized labels that getRows displays and applyChanges
        // compares against, so a chosen entry maps back to a unit graph type.
        Vector vector = new Vector();
        vector.add(Messages.getString("Global_SCS_Delmarva"));
        vector.add(Messages.getString("Global_SCS_Standard"));
        Collections.sort(vector, DataUtil.getNameComparator());
        tablecolumn = tablecolumnmodel.getColumn(1);
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(11);
        renderer.setShadeUneditable(true);
        tablecolumn.setCellRenderer(renderer);
        tablecolumn.setHeaderRenderer(new HeaderRenderer());
        ComboCellEditor combocelleditor = new ComboCellEditor();
        combocelleditor.setModel(new DefaultComboBoxModel(vector));
        tablecolumn.setCellEditor(new CellEditorAdapter(
                combocelleditor));
        tablecolumn = tablecolumnmodel.getColumn(2);
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(11);
        renderer.setShadeUneditable(true);
        tablecolumn.setCellRenderer(renderer);
        tablecolumn.setHeaderRenderer(new HeaderRenderer());
        TextCellEditor lagTimeEditor = new TextCellEditor();
        tablecolumn.setCellEditor(new CellEditorAdapter(lagTimeEditor));
        table.setCellSelectionEnabled(true);
        // The name column is the row key and is never editable; the type and lag time columns are
        // editable only when the basin permits saving.
        tablemodel.setColumnEditable(false, 0);
        if (basinComponent.savePermitted()) {
            tablemodel.setColumnEditable(true, 1);
            tablemodel.setColumnEditable(true, 2);
        } else {
            tablemodel.setColumnEditable(false, 1);
            tablemodel.setColumnEditable(false, 2);
        }
        // Rows are fixed to the selected elements, so inserting, deleting and appending rows are
        // all turned off.
        table.setInsertEnabled(false);
        table.setDeleteEnabled(false);
        table.setAppendEnabled(false);
        table.setKeyColumn(0);
        table.setRowHeight(20);
        onShow();
        // Every column gets the same bounds: minimum 60, preferred 120 and maximum 180.
        tablecolumn = tablecolumnmodel.getColumn(0);
        tablecolumn.setMinWidth(60);
        tablecolumn.setPreferredWidth(120);
        tablecolumn.setMaxWidth(180);
        for (int i = 1; i < tablecolumnmodel.getColumnCount(); i++) {
            tablecolumn = tablecolumnmodel.getColumn(i);
            tablecolumn.setMinWidth(60);
            tablecolumn.setPreferredWidth(120);
            tablecolumn.setMaxWidth(180);
        }

        JScrollPane jscrollpane = new JScrollPane(table);
        // Policy 30 shows the horizontal scrollbar as needed and policy 20 does the same
        // vertically; AUTO_RESIZE_OFF (0) below keeps the set widths instead of stretching columns
        // to the viewport.
        jscrollpane.setHorizontalScrollBarPolicy(30);
        jscrollpane.setVerticalScrollBarPolicy(20);
        jscrollpane.setBorder(new EmptyBorder(1, 1, 1, 1));
        table.setAutoResizeMode(0);
        // Mode 1 is SINGLE_INTERVAL_SELECTION, so only one contiguous block of rows can be
        // selected.
        table.getSelectionModel().setSelectionMode(
                1);
        buildLayout(jscrollpane, canPrint);
        suspended = false;
        table.repaint();
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();
    }

    @Override
    public boolean applyChanges(boolean reload) {
        // Editing is stopped first so that the value in an open editor is part of what is read
        // below.
        table.stopEditing(true);
        suspended = true;
        boolean allValid = true;
        int i = table.getRowCount();
        for (int j = 0; j < i; j++) {
            // k collects the status returned by setLagTime, and l is never changed. A non-zero
            // status marks the batch invalid, but the remaining rows are still applied.
            int k = 0;
            int l = 0;
            String s = (String) table.getValueAt(j, 0);
            BasinElement2 basinelement = (BasinElement2) basinComponent
                    .findElement(s);
            ScsTransform scstransform = (ScsTransform) basinelement
                    .getTransform();
            String s2 = (String) table.getValueAt(j, 1);
            // Any text other than the Delmarva label, including an unexpected value, sets the
            // STANDARD type.
            if (s2.compareTo(Messages.getString("Global_SCS_Delmarva")) == 0) {
                scstransform
                        .setUnitgraphType(ScsTransform.UnitgraphType.DELMARVA);
            } else {
                scstransform
                        .setUnitgraphType(ScsTransform.UnitgraphType.STANDARD);
            }
            String s3 = (String) table.getValueAt(j, 2);
            int status = scstransform.setLagTime(s3);
            k |= status;
            if (k != 0 || l != 0)
                allValid = false;
        }

        suspended = false;
        // With reload set, the table is rebuilt from the model after the writes, so rejected
        // values are redisplayed as stored.
        if (reload)
            reloadTable(false);
        return allValid;
    }

    @Override
    protected void selectComponent(String s) {
        if (suspended)
            return;
        // The refresh is deferred with invokeLater, so it runs on the event dispatch thread after
        // the current event finishes.
        SwingUtilities.invokeLater(new ScsRowUpdater(this, s));
    }

    /**
     * The unit system argument is ignored; the headings are the same three localized labels in
     * every case.
     */
    private Object[] getColumnNames(int i) {
        String names[] = new String[3];
        names[0] = Messages.getString("Global_SCS_Subbasin");
        names[1] = Messages.getString("Global_SCS_Type");
        names[2] = Messages.getString("Global_SCS_LagTime");
        return names;
    }

    @Override
    protected Object[][] getRows() {
        List list = getSelectedElements();
        // No selection yields null rows instead of an empty array.
        if (list == null || list.size() < 1)
            return null;
        int i = list.size();
        if (i < 1)
            return null;
        // Sort order 1 uses the basin's element order and 0 uses BasinComparator; any other value
        // keeps the list as returned. The sort works in place on that list.
        if (getSortOrder() == 1)
            Collections.sort(list,
                    new BasinOrderComparator(basinComponent));
        else if (getSortOrder() == 0)
            Collections.sort(list, new BasinComparator());
        Object rows[][] = new Object[i][3];
        for (int k = 0; k < i; k++) {
            BasinElement2 basinelement = (BasinElement2) list
                    .get(k);
            rows[k][0] = basinelement.getName();
            ScsTransform scstransform = (ScsTransform) basinelement
                    .getTransform();
            if (scstransform.getUnitgraphType().equals(
                    ScsTransform.UnitgraphType.DELMARVA))
                rows[k][1] = Messages.getString("Global_SCS_Delmarva");
            else
                rows[k][1] = Messages.getString("Global_SCS_Standard");
            // The cell text and layout match what ScsRowUpdater writes, so a later refresh shows
            // the same form.
            if (scstransform.getLagTime().isDefined())
                rows[k][2] = scstransform.getLagTime().toString();
            else
                rows[k][2] = new String();
        }

        return rows;
    }

    @Override
    protected void setSelectionMode2(int i) {
    }

}
