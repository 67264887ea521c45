/*
 * Shows nonlinear Boussinesq baseflow parameters of the selected subbasins as a ten-column
 * editable table, one row per element, and writes edited text back to each element's baseflow.
 * getRows reads the model into rows, buildTable wraps them in a model with renderers, editors and
 * editability, and applyChanges parses each row through the baseflow's text setters. Combo columns
 * 1 and 4 pick a mode that decides which of columns 2 and 3, and which of 5 and 6, holds the live
 * value. onShow and tableChanged keep that cell editable and lock its partner. The suspended flag
 * is raised while building and applying.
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
import hms.model.basin.baseflow.NonlinearBoussinesqBaseflow;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataUtil;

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
 * Listens to its own table model, so that a change of mode in column 1 or 4 swaps which value cell
 * is editable and refills it.
 */
public class BoussinesqTablePanel extends BaseflowTablePanel implements TableModelListener {
    /**
     * The table is built at once; canPrint only reaches buildLayout.
     */
    public BoussinesqTablePanel(Project project1, Basin2 basin2, List list, boolean canPrint) {
        super(project1, basin2, list);
        buildTable(canPrint);
    }

    @Override
    public String getDescription() {
        // Method title followed by the basin name in brackets; a basin named Upper gives the title
        // text then " [Upper]".
        return Messages.get("Global_Boussinesq_Title").concat(new StringBuilder().append(" [").append(basinComponent.name()).append("]").toString());
    }

    @Override
    protected String getTitle() {
        // Print header of three label and value groups, each separated by three spaces: project
        // label and name, basin label and name, then method label followed by the Boussinesq
        // title.
        String s = String.valueOf(Messages.get("Global_Print_Project"));
        s = (new StringBuilder()).append(s).append(" ").append(project.name()).toString();
        s = s.concat(new StringBuilder().append("   ").append(Messages.get("Global_Print_Basin")).append(" ").append(basinComponent.name()).toString());
        s = s.concat((new StringBuilder()).append("   ").append(Messages.get("Global_Print_Method")).toString());
        s = s.concat((new StringBuilder()).append(" ").append(Messages.get("Global_Boussinesq_Title")).toString());
        return s;
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();
    }

    @Override
    public ErosionMethod getErosionMethod() {
        return ErosionMethod.UNSPECIFIED;
    }

    @Override
    public int getTypeCode() {
        return 4;
    }

    @Override
    public TransformMethod getTransformMethod() {
        return TransformMethod.UNSPECIFIED_TRANSFORM;
    }

    /**
     * Only getter here that names a concrete method; the erosion, transform, loss-rate, canopy and
     * surface getters all return their unspecified constants.
     */
    @Override
    public BaseflowMethod getBaseflowMethod() {
        return BaseflowMethod.NL_BOUSSINESQ;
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

    public void buildTable(boolean canPrint) {
        // suspended is raised before the model exists and lowered only after layout.
        // selectComponent therefore drops refresh requests for the whole build.
        registerOpenEditor();
        suspended = true;
        // The header array fixes the column count at ten, matching the width of the rows getRows
        // produces.
        Object aobj[] = columnHeaders(basinComponent.getUnitSystem());
        Object aobj1[][] = getRows();
        EditableTableModel editabletablemodel = new EditableTableModel(aobj1, aobj);
        table = new EditableTable(editabletablemodel);
        editabletablemodel.addTableModelListener(this);
        // Items for the column 1 combo: the discharge and per-area discharge labels, ordered by
        // the name comparator rather than insertion order.
        java.util.Vector vector = new Vector();
        String s = Messages.get("Global_Boussinesq_Dis");
        String s1 = Messages.get("Global_Boussinesq_DisPerArea");
        vector.add(s);
        vector.add(s1);
        Collections.sort(vector, DataUtil.getNameComparator());
        // Items for the column 4 combo: the threshold-flow and threshold-ratio labels, ordered the
        // same way. These strings must equal the ones compared in onShow, tableChanged and
        // applyChanges, since modes are recognised by exact text.
        java.util.Vector vector1 = new Vector();
        String s2 = Messages.get("Global_Boussinesq_ThresholdFlow");
        String s3 = Messages.get("Global_Boussinesq_ThresholdRatio");
        vector1.add(s2);
        vector1.add(s3);
        Collections.sort(vector1, DataUtil.getNameComparator());
        TableColumnModel tablecolumnmodel = table.getColumnModel();
        TableColumn tablecolumn0 = tablecolumnmodel.getColumn(0);
        AlignedCellRenderer alignedcellrenderer = new AlignedCellRenderer();
        // 10 is SwingConstants.LEADING, so names align to the leading edge; the value columns
        // below use 11, TRAILING.
        alignedcellrenderer.setHorizontalAlignment(10);
        alignedcellrenderer.setShadeUneditable(true);
        tablecolumn0.setCellRenderer(alignedcellrenderer);
        tablecolumn0.setHeaderRenderer(new HeaderRenderer());
        TextCellEditor textcelleditor = new TextCellEditor();
        tablecolumn0.setCellEditor(new CellEditorAdapter(textcelleditor));
        TableColumn tablecolumn = tablecolumnmodel.getColumn(1);
        AlignedCellRenderer alignedcellrenderer1 = new AlignedCellRenderer();
        alignedcellrenderer1.setHorizontalAlignment(11);
        alignedcellrenderer1.setShadeUneditable(true);
        tablecolumn.setCellRenderer(alignedcellrenderer1);
        tablecolumn.setHeaderRenderer(new HeaderRenderer());
        // Column 1 is edited through a combo over the discharge choices. Its selected text is
        // later compared against the same message strings.
        ComboCellEditor combocelleditor = new ComboCellEditor(vector);
        tablecolumn.setCellEditor(new CellEditorAdapter(combocelleditor));
        TableColumn tablecolumn1 = tablecolumnmodel.getColumn(2);
        AlignedCellRenderer alignedcellrenderer2 = new AlignedCellRenderer();
        alignedcellrenderer2.setHorizontalAlignment(11);
        alignedcellrenderer2.setShadeUneditable(true);
        tablecolumn1.setCellRenderer(alignedcellrenderer2);
        tablecolumn1.setHeaderRenderer(new HeaderRenderer());
        TextCellEditor textcelleditor1 = new TextCellEditor();
        tablecolumn1.setCellEditor(new CellEditorAdapter(textcelleditor1));
        TableColumn tablecolumn2 = tablecolumnmodel.getColumn(3);
        AlignedCellRenderer alignedcellrenderer3 = new AlignedCellRenderer();
        alignedcellrenderer3.setHorizontalAlignment(11);
        alignedcellrenderer3.setShadeUneditable(true);
        tablecolumn2.setCellRenderer(alignedcellrenderer3);
        tablecolumn2.setHeaderRenderer(new HeaderRenderer());
        TextCellEditor textcelleditor2 = new TextCellEditor();
        tablecolumn2.setCellEditor(new CellEditorAdapter(textcelleditor2));
        TableColumn tablecolumn3 = tablecolumnmodel.getColumn(4);
        AlignedCellRenderer alignedcellrenderer4 = new AlignedCellRenderer();
        alignedcellrenderer4.setHorizontalAlignment(11);
        alignedcellrenderer4.setShadeUneditable(true);
        tablecolumn3.setCellRenderer(alignedcellrenderer4);
        tablecolumn3.setHeaderRenderer(new HeaderRenderer());
        // Column 4 is the second combo, over the threshold choices; every other value column uses
        // a plain text editor.
        ComboCellEditor combocelleditor1 = new ComboCellEditor(vector1);
        tablecolumn3.setCellEditor(new CellEditorAdapter(combocelleditor1));
        TableColumn tablecolumn4 = tablecolumnmodel.getColumn(5);
        AlignedCellRenderer alignedcellrenderer5 = new AlignedCellRenderer();
        alignedcellrenderer5.setHorizontalAlignment(11);
        alignedcellrenderer5.setShadeUneditable(true);
        tablecolumn4.setCellRenderer(alignedcellrenderer5);
        tablecolumn4.setHeaderRenderer(new HeaderRenderer());
        TextCellEditor textcelleditor3 = new TextCellEditor();
        tablecolumn4.setCellEditor(new CellEditorAdapter(textcelleditor3));
        TableColumn tablecolumn5 = tablecolumnmodel.getColumn(6);
        AlignedCellRenderer alignedcellrenderer6 = new AlignedCellRenderer();
        alignedcellrenderer6.setHorizontalAlignment(11);
        alignedcellrenderer6.setShadeUneditable(true);
        tablecolumn5.setCellRenderer(alignedcellrenderer6);
        tablecolumn5.setHeaderRenderer(new HeaderRenderer());
        TextCellEditor textcelleditor4 = new TextCellEditor();
        tablecolumn5.setCellEditor(new CellEditorAdapter(textcelleditor4));
        TableColumn tablecolumn6 = tablecolumnmodel.getColumn(7);
        AlignedCellRenderer alignedcellrenderer7 = new AlignedCellRenderer();
        alignedcellrenderer7.setHorizontalAlignment(11);
        alignedcellrenderer7.setShadeUneditable(true);
        tablecolumn6.setCellRenderer(alignedcellrenderer7);
        tablecolumn6.setHeaderRenderer(new HeaderRenderer());
        TextCellEditor textcelleditor5 = new TextCellEditor();
        tablecolumn6.setCellEditor(new CellEditorAdapter(textcelleditor5));
        TableColumn tablecolumn7 = tablecolumnmodel.getColumn(8);
        AlignedCellRenderer alignedcellrenderer8 = new AlignedCellRenderer();
        alignedcellrenderer8.setHorizontalAlignment(11);
        alignedcellrenderer8.setShadeUneditable(true);
        tablecolumn7.setCellRenderer(alignedcellrenderer8);
        tablecolumn7.setHeaderRenderer(new HeaderRenderer());
        TextCellEditor textcelleditor6 = new TextCellEditor();
        tablecolumn7.setCellEditor(new CellEditorAdapter(textcelleditor6));
        TableColumn tablecolumn8 = tablecolumnmodel.getColumn(9);
        AlignedCellRenderer alignedcellrenderer9 = new AlignedCellRenderer();
        alignedcellrenderer9.setHorizontalAlignment(11);
        alignedcellrenderer9.setShadeUneditable(true);
        tablecolumn8.setCellRenderer(alignedcellrenderer9);
        tablecolumn8.setHeaderRenderer(new HeaderRenderer());
        TextCellEditor textcelleditor7 = new TextCellEditor();
        tablecolumn8.setCellEditor(new CellEditorAdapter(textcelleditor7));
        table.setCellSelectionEnabled(true);
        // Column-level editability: names are never editable, and columns 1 to 9 are editable only
        // when the basin permits saving. onShow then sets per-cell locks for columns 2, 3, 5 and 6
        // on top of this.
        editabletablemodel.setColumnEditable(false, 0);
        if (basinComponent.savePermitted()) {
            editabletablemodel.setColumnEditable(true, 1);
            editabletablemodel.setColumnEditable(true, 2);
            editabletablemodel.setColumnEditable(true, 3);
            editabletablemodel.setColumnEditable(true, 4);
            editabletablemodel.setColumnEditable(true, 5);
            editabletablemodel.setColumnEditable(true, 6);
            editabletablemodel.setColumnEditable(true, 7);
            editabletablemodel.setColumnEditable(true, 8);
            editabletablemodel.setColumnEditable(true, 9);
        } else {
            editabletablemodel.setColumnEditable(false, 1);
            editabletablemodel.setColumnEditable(false, 2);
            editabletablemodel.setColumnEditable(false, 3);
            editabletablemodel.setColumnEditable(false, 4);
            editabletablemodel.setColumnEditable(false, 5);
            editabletablemodel.setColumnEditable(false, 6);
            editabletablemodel.setColumnEditable(false, 7);
            editabletablemodel.setColumnEditable(false, 8);
            editabletablemodel.setColumnEditable(false, 9);
        }
        // applyChanges and onShow read cells by fixed indices 0 to 9, and these settings keep the
        // columns in their built order and the rows unsorted. Column 0 is the key column.
        table.setColumnsMovable(false);
        table.setColumnsResizable(false);
        table.setSortEnabled(false);
        table.setKeyColumn(0);
        table.setRowHeight(20);
        // Per-cell editability is applied after the column-level settings and before the widths
        // and layout.
        onShow();
        // Every column, the name column included, gets a width range of 60 to 180 with 120
        // preferred.
        TableColumn tablecolumn10 = tablecolumnmodel.getColumn(0);
        tablecolumn10.setMinWidth(60);
        tablecolumn10.setPreferredWidth(120);
        tablecolumn10.setMaxWidth(180);
        for (int i = 1; i < tablecolumnmodel.getColumnCount(); i++) {
            TableColumn tablecolumn9 = tablecolumnmodel.getColumn(i);
            tablecolumn9.setMinWidth(60);
            tablecolumn9.setPreferredWidth(120);
            tablecolumn9.setMaxWidth(180);
        }

        JScrollPane jscrollpane = new JScrollPane(table);
        // 30 and 20 are the as-needed horizontal and vertical scroll bar policies.
        jscrollpane.setHorizontalScrollBarPolicy(30);
        jscrollpane.setVerticalScrollBarPolicy(20);
        jscrollpane.setBorder(new EmptyBorder(1, 1, 1, 1));
        // 0 turns auto-resize off, so columns keep their set widths and the horizontal scroll bar
        // takes up any overflow. Selection mode 1 allows one contiguous interval.
        table.setAutoResizeMode(0);
        table.getSelectionModel().setSelectionMode(1);
        buildLayout(jscrollpane, canPrint);
        suspended = false;
        table.repaint();
    }

    Object[] columnHeaders(int i) {
        // Labels for columns 0, 1, 4, 6 and 9 are the same in both unit systems; columns 2, 3, 5,
        // 7 and 8 carry unit-specific labels.
        Object aobj[] = new String[10];
        aobj[0] = Messages.get("Global_Boussinesq_Subbasin");
        aobj[1] = Messages.get("Global_Boussinesq_Initial");
        aobj[4] = Messages.get("Global_Boussinesq_Threshold");
        aobj[6] = Messages.get("Global_Boussinesq_ThresholdRatioToPeak");
        aobj[9] = Messages.get("Global_Boussinesq_Porosity");
        // Unit system 1 selects the _EN label keys, and any other value selects _SI.
        if (basinComponent.getUnitSystem() == 1) {
            aobj[2] = Messages.get("Global_Boussinesq_InitialFlowPerArea_EN");
            aobj[3] = Messages.get("Global_Boussinesq_InitialFlow_EN");
            aobj[5] = Messages.get("Global_Boussinesq_ThresholdFlow_EN");
            aobj[7] = Messages.get("Global_Boussinesq_Length_EN");
            aobj[8] = Messages.get("Global_Boussinesq_Conductivity_EN");
        } else {
            aobj[2] = Messages.get("Global_Boussinesq_InitialFlowPerArea_SI");
            aobj[3] = Messages.get("Global_Boussinesq_InitialFlow_SI");
            aobj[5] = Messages.get("Global_Boussinesq_ThresholdFlow_SI");
            aobj[7] = Messages.get("Global_Boussinesq_Length_SI");
            aobj[8] = Messages.get("Global_Boussinesq_Conductivity_SI");
        }
        return aobj;
    }

    @Override
    protected boolean applyChanges(boolean reload) {
        // Stays true only when the summed setter statuses of every row are 0.
        boolean flag1 = true;
        // Editing is enabled and suspended raised before the cells are read. suspended is lowered
        // after the loop and before any reload.
        table.setEditingEnabled(true);
        suspended = true;
        int i = table.getRowCount();
        for (int j = 0; j < i; j++) {
            // Statuses start at 0, so the setter skipped for a row's inactive mode adds nothing to
            // the sum below.
            int k = 0;
            int l = 0;
            int i1 = 0;
            int j1 = 0;
            int k1 = 0;
            int l1 = 0;
            int i2 = 0;
            // Each row's element is found by the name in its column 0.
            String s = (String) table.getValueAt(j, 0);
            BasinElement2 basinelement2 = (BasinElement2) basinComponent.getElement(s);
            NonlinearBoussinesqBaseflow nonlinearboussinesqbaseflow = (NonlinearBoussinesqBaseflow) basinelement2.getBaseflow();
            // Column 1's text decides which cell of the pair is written. Exactly the per-area
            // label writes the flow ratio from column 2, and any other text writes the initial
            // baseflow from column 3. The inactive cell is never read.
            if (((String) table.getValueAt(j, 1)).compareTo(Messages.get("Global_Boussinesq_DisPerArea")) == 0) {
                k = nonlinearboussinesqbaseflow.setFlowRatioText(((String) table.getValueAt(j, 2)).toString());
            } else {
                l = nonlinearboussinesqbaseflow.setInitialBaseflowText(((String) table.getValueAt(j, 3)).toString());
            }
            // Likewise, exactly the threshold-flow label writes column 5, and any other text
            // writes the threshold ratio from column 6.
            if (((String) table.getValueAt(j, 4)).compareTo(Messages.get("Global_Boussinesq_ThresholdFlow")) == 0) {
                i1 = nonlinearboussinesqbaseflow.setThresholdFlowText(((String) table.getValueAt(j, 5)).toString());
            } else {
                j1 = nonlinearboussinesqbaseflow.setThresholdRatioText(((String) table.getValueAt(j, 6)).toString());
            }
            // Length, conductivity and porosity are written for every row, whatever the modes.
            k1 = nonlinearboussinesqbaseflow.setCharacteristicLengthText(((String) table.getValueAt(j, 7)).toString());
            l1 = nonlinearboussinesqbaseflow.setHydraulicConductivityText(((String) table.getValueAt(j, 8)).toString());
            i2 = nonlinearboussinesqbaseflow.setPorosityText(((String) table.getValueAt(j, 9)).toString());
            // Any non-zero status from a setter marks the input as invalid
            if (k + l + i1 + j1 + k1 + l1 + i2 != 0) {
                // The loop does not stop here, so later rows are still written and a false result
                // can come with other rows already applied. Example: statuses 0, 0, 0, 0, 1, 0, 0
                // sum to 1 and clear the flag.
                flag1 = false;
            }
        }

        suspended = false;
        // The reload happens after suspended is cleared.
        if (reload) {
            reloadTable(false);
        }
        return flag1;
    }

    @Override
    protected Object[][] getRows() {
        // Returns null for a null or empty selection; otherwise one row of ten cells per selected
        // element.
        java.util.List list = getSelectedElements();
        if (list == null || list.size() < 1) {
            return null;
        }
        int i = list.size();
        if (i < 1) {
            return null;
        }
        // Sort order 1 sorts by basin order and 0 by the basin comparator; any other value keeps
        // the list's own order. Collections.sort reorders the list returned by getSelectedElements
        // itself.
        if (getSortOrder() == 1) {
            Collections.sort(list, new BasinOrderComparator(basinComponent));
        } else if (getSortOrder() == 0) {
            Collections.sort(list, new BasinComparator());
        }
        // Only the live cell of each mode pair is filled and its partner stays null. For example,
        // a per-area row holds a value or "" in column 2 and null in column 3. Undefined values
        // become empty strings.
        Object aobj[][] = new Object[i][10];
        for (int j = 0; j < i; j++) {
            BasinElement2 basinelement2 = (BasinElement2) list.get(j);
            aobj[j][0] = basinelement2.getName();
            NonlinearBoussinesqBaseflow nonlinearboussinesqbaseflow = (NonlinearBoussinesqBaseflow) basinelement2.getBaseflow();
            if (nonlinearboussinesqbaseflow.isFlowRatioMode()) {
                aobj[j][1] = Messages.get("Global_Boussinesq_DisPerArea");
                if (nonlinearboussinesqbaseflow.getFlowRatioValue().isDefined()) {
                    aobj[j][2] = nonlinearboussinesqbaseflow.getFlowRatioValue().toString();
                } else {
                    aobj[j][2] = "";
                }
            } else {
                aobj[j][1] = Messages.get("Global_Boussinesq_Dis");
                if (nonlinearboussinesqbaseflow.getInitialBaseflowValue().isDefined()) {
                    aobj[j][3] = nonlinearboussinesqbaseflow.getInitialBaseflowValue().toString();
                } else {
                    aobj[j][3] = "";
                }
            }
            // Peak mode selects the threshold-ratio label and column 6; otherwise the
            // threshold-flow label and column 5 are used.
            if (!nonlinearboussinesqbaseflow.isPeakMode()) {
                aobj[j][4] = Messages.get("Global_Boussinesq_ThresholdFlow");
                if (nonlinearboussinesqbaseflow.getThresholdFlowValue().isDefined()) {
                    aobj[j][5] = nonlinearboussinesqbaseflow.getThresholdFlowValue().toString();
                } else {
                    aobj[j][5] = "";
                }
            } else {
                aobj[j][4] = Messages.get("Global_Boussinesq_ThresholdRatio");
                if (nonlinearboussinesqbaseflow.getThresholdRatioValue().isDefined()) {
                    aobj[j][6] = nonlinearboussinesqbaseflow.getThresholdRatioValue().toString();
                } else {
                    aobj[j][6] = "";
                }
            }
            if (nonlinearboussinesqbaseflow.getCharacteristicLengthValue().isDefined()) {
                aobj[j][7] = nonlinearboussinesqbaseflow.getCharacteristicLengthValue().toString();
            } else {
                aobj[j][7] = "";
            }
            if (nonlinearboussinesqbaseflow.getHydraulicConductivityValue().isDefined()) {
                aobj[j][8] = nonlinearboussinesqbaseflow.getHydraulicConductivityValue().toString();
            } else {
                aobj[j][8] = "";
            }
            if (nonlinearboussinesqbaseflow.getPorosityValue().isDefined()) {
                aobj[j][9] = nonlinearboussinesqbaseflow.getPorosityValue().toString();
            } else {
                aobj[j][9] = "";
            }
        }

        return aobj;
    }

    @Override
    protected void setSelectionMode2(int i) {
        // The refresh runs later on the Swing event thread; i is handed to BoussinesqRowRefresher
        // unchanged.
        SwingUtilities.invokeLater(new BoussinesqRowRefresher(this, i));
    }

    @Override
    protected void selectComponent(String s) {
        // While suspended, requests are dropped rather than deferred. Otherwise only the named row
        // is refreshed later on the event thread.
        if (suspended) {
            return;
        } else {
            SwingUtilities.invokeLater(new BoussinesqSingleRowRefresher(this, s));
            return;
        }
    }

    @Override
    protected void onShow() {
        // Sets per-cell editability of the two mode pairs from each row's current combo text.
        EditableTableModel editabletablemodel = (EditableTableModel) table.getModel();
        int i = editabletablemodel.getRowCount();
        for (int j = 0; j < i; j++) {
            if (basinComponent.savePermitted()) {
                String s = (String) editabletablemodel.getValueAt(j, 1);
                // A row whose column 1 text matches neither label leaves columns 2 and 3 as they
                // were; column 4 and columns 5 and 6 work the same way.
                if (s.compareTo(Messages.get("Global_Boussinesq_DisPerArea")) == 0) {
                    editabletablemodel.setEditable(false, j, 3);
                    editabletablemodel.setEditable(true, j, 2);
                } else if (s.compareTo(Messages.get("Global_Boussinesq_Dis")) == 0) {
                    editabletablemodel.setEditable(false, j, 2);
                    editabletablemodel.setEditable(true, j, 3);
                }
                String s1 = (String) editabletablemodel.getValueAt(j, 4);
                if (s1.compareTo(Messages.get("Global_Boussinesq_ThresholdFlow")) == 0) {
                    editabletablemodel.setEditable(false, j, 6);
                    editabletablemodel.setEditable(true, j, 5);
                } else if (s1.compareTo(Messages.get("Global_Boussinesq_ThresholdRatio")) == 0) {
                    editabletablemodel.setEditable(false, j, 5);
                    editabletablemodel.setEditable(true, j, 6);
                }
            } else {
                // Without save permission, all four mode-dependent cells are locked in every row.
                editabletablemodel.setEditable(false, j, 2);
                editabletablemodel.setEditable(false, j, 3);
                editabletablemodel.setEditable(false, j, 5);
                editabletablemodel.setEditable(false, j, 6);
            }
        }

    }

    @Override
    public void tableChanged(TableModelEvent tablemodelevent) {
        // 0 is TableModelEvent.UPDATE, so inserted or deleted rows are ignored.
        if (tablemodelevent.getType() != 0) {
            return;
        }
        // Only an edit of the combo in column 1 or 4 is handled, and only the event's first row is
        // used. Events for any other column, including the writes below to columns 2, 3, 5 and 6,
        // fall through both branches.
        if (tablemodelevent.getColumn() == 1) {
            EditableTableModel editabletablemodel = (EditableTableModel) table.getModel();
            int i = tablemodelevent.getFirstRow();
            String s = (String) editabletablemodel.getValueAt(i, 0);
            NonlinearBoussinesqBaseflow nonlinearboussinesqbaseflow = (NonlinearBoussinesqBaseflow) ((BasinElement2) basinComponent.getElement(s)).getBaseflow();
            String s1 = (String) editabletablemodel.getValueAt(i, 1);
            // Switching to per-area discharge clears and locks column 3, unlocks column 2 and
            // refills it from the flow ratio stored in the model, or "" if that is undefined. Text
            // typed earlier into either cell is not carried over.
            if (s1.compareTo(Messages.get("Global_Boussinesq_DisPerArea")) == 0) {
                editabletablemodel.setValueAt("", i, 3);
                editabletablemodel.setEditable(false, i, 3);
                editabletablemodel.setEditable(true, i, 2);
                if (nonlinearboussinesqbaseflow.getFlowRatioValue().isDefined()) {
                    editabletablemodel.setValueAt(nonlinearboussinesqbaseflow.getFlowRatioValue().toString(), i, 2);
                } else {
                    editabletablemodel.setValueAt("", i, 2);
                }
            } else if (s1.compareTo(Messages.get("Global_Boussinesq_Dis")) == 0) {
                // Switching to discharge is the mirror case: column 2 is cleared and locked, and
                // column 3 is refilled from the stored initial baseflow.
                editabletablemodel.setValueAt("", i, 2);
                editabletablemodel.setEditable(false, i, 2);
                editabletablemodel.setEditable(true, i, 3);
                if (nonlinearboussinesqbaseflow.getInitialBaseflowValue().isDefined()) {
                    editabletablemodel.setValueAt(nonlinearboussinesqbaseflow.getInitialBaseflowValue().toString(), i, 3);
                } else {
                    editabletablemodel.setValueAt("", i, 3);
                }
            }
        } else if (tablemodelevent.getColumn() == 4) {
            EditableTableModel editabletablemodel1 = (EditableTableModel) table.getModel();
            int j = tablemodelevent.getFirstRow();
            String s2 = (String) editabletablemodel1.getValueAt(j, 0);
            NonlinearBoussinesqBaseflow nonlinearboussinesqbaseflow1 = (NonlinearBoussinesqBaseflow) ((BasinElement2) basinComponent.getElement(s2)).getBaseflow();
            String s3 = (String) editabletablemodel1.getValueAt(j, 4);
            // The threshold combo works the same way on columns 5 and 6, refilling from the stored
            // threshold flow or threshold ratio.
            if (s3.compareTo(Messages.get("Global_Boussinesq_ThresholdFlow")) == 0) {
                editabletablemodel1.setValueAt("", j, 6);
                editabletablemodel1.setEditable(false, j, 6);
                editabletablemodel1.setEditable(true, j, 5);
                if (nonlinearboussinesqbaseflow1.getThresholdFlowValue().isDefined()) {
                    editabletablemodel1.setValueAt(nonlinearboussinesqbaseflow1.getThresholdFlowValue().toString(), j, 5);
                } else {
                    editabletablemodel1.setValueAt("", j, 5);
                }
            } else if (s3.compareTo(Messages.get("Global_Boussinesq_ThresholdRatio")) == 0) {
                editabletablemodel1.setValueAt("", j, 5);
                editabletablemodel1.setEditable(false, j, 5);
                editabletablemodel1.setEditable(true, j, 6);
                if (nonlinearboussinesqbaseflow1.getThresholdRatioValue().isDefined()) {
                    editabletablemodel1.setValueAt(nonlinearboussinesqbaseflow1.getThresholdRatioValue().toString(), j, 6);
                } else {
                    editabletablemodel1.setValueAt("", j, 6);
                }
            }
        }
    }
}
