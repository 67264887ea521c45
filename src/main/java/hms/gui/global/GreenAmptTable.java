/*
 * Builds and maintains a Swing table of Green-Ampt loss-rate parameters, with one row per selected
 * basin element, or two rows for an element using the kinematic-wave transform, one for each
 * plane. getRows turns the model into strings, and createTable wraps them in an EditableTableModel
 * with per-column renderers and editors. onShow then sets cell editability from the save
 * permission and the second plane's width. applyChanges reads the strings back into the loss-rate
 * setters and reports whether all were accepted. The suspended flag, read by BasinRowUpdater2 and
 * TableRowRefresher, is set while the table is built or written back, and those deferred tasks
 * skip their work while it is set.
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
import hms.model.basin.lossrate.GreenAmptLossRate;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.KinematicWaveTransform;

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
 * Builds on BaseflowTablePanel for the project, basin and element list, and fixes the method to
 * the Green-Ampt loss rate through the getters below.
 */
public class GreenAmptTable extends BaseflowTablePanel {
    /**
     * The canPrint flag goes to createTable, and from there to buildLayout, where it decides
     * whether the print button is shown.
     */
    public GreenAmptTable(Project project, Basin2 basin, List basins, boolean canPrint) {
        // createTable runs after the superclass has stored the project, basin and element list,
        // since it reads basinComponent and getSelectedElements.
        super(project, basin, basins);

        createTable(canPrint);
    }
    
    @Override
    public String getDescription() {
        // For a basin named Basin A the result is the title text, a space, "[Basin A]" and a
        // trailing space.
        return Messages.get("Global_GreenAmpt_Title") + " [" + basinComponent.name() + "] ";
    }

    @Override
    public int getTypeCode() {
        return 2;
    }

    @Override
    protected String getTitle() {
        // Produces one line of three label-value parts separated by three spaces: project label
        // and name, basin label and name, then method label and the Green-Ampt title.
        String header = Messages.get("Global_Print_Project") + " " + project.name();
        header += "   " + Messages.get("Global_Print_Basin") + " " + basinComponent.name();
        header += "   " + Messages.get("Global_Print_Method");
        header += " " + Messages.get("Global_GreenAmpt_Title");
        
        return header;
    }

    /**
     * Of the method getters only the loss-rate one names a method; erosion, canopy, surface,
     * transform and baseflow all report unspecified.
     */
    @Override
    public ErosionMethod getErosionMethod() {
        return ErosionMethod.UNSPECIFIED;
    }
    
    @Override
    public LossRateMethod getLossRateMethod() {
        return LossRateMethod.GREEN_AMPT;
    }
    
    @Override
    public CanopyMethod getCanopyMethod() {
        return CanopyMethod.UNSPECIFIED;
    }
    
    @Override
    public SurfaceMethod getSurfaceMethod() {
        return SurfaceMethod.UNSPECIFIED;
    }
    
    @Override
    public hms.model.basin.transform.TransformMethod getTransformMethod() {
        return hms.model.basin.transform.TransformMethod.UNSPECIFIED_TRANSFORM;
    }
    
    @Override
    public BaseflowMethod getBaseflowMethod() {
        return BaseflowMethod.UNSPECIFIED_BASEFLOW;
    }
        
    /**
     * Builds the model and view in a fixed order: suspended is set first so deferred refreshes do
     * nothing while the model is half built, and it is cleared only after buildLayout has placed
     * the scroll pane.
     */
    public void createTable(boolean canPrint) {
        registerOpenEditor();
        suspended = true;

        // The unit system is passed along, though createColumnNames reads it again from
        // basinComponent.
        Object[] columnNames = createColumnNames(basinComponent.getUnitSystem());

        // getRows returns null for an empty selection, and that null goes straight into the model
        // constructor.
        Object[][] rowData = getRows();
        EditableTableModel model = new EditableTableModel(rowData, columnNames);
        table = new EditableTable(model);
        TableColumnModel columnModel = table.getColumnModel();
        
        // Column 0, the element label, is left-aligned, and columns 1 to 5 below are
        // right-aligned. Every column gets its own renderer, header renderer and text editor, with
        // shading of uneditable cells on so cells locked by onShow are shaded.
        TableColumn column = columnModel.getColumn(0);
        AlignedCellRenderer renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.LEADING);
        renderer.setShadeUneditable(true);
        column.setCellRenderer(renderer);
        
        HeaderRenderer headerRenderer = new HeaderRenderer();
        column.setHeaderRenderer(headerRenderer);
        
        TextCellEditor cellEditor = new TextCellEditor(); 
        column.setCellEditor(new CellEditorAdapter(cellEditor));

        column = columnModel.getColumn(1);
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.TRAILING);
        renderer.setShadeUneditable(true);
        column.setCellRenderer(renderer);
        
        headerRenderer = new HeaderRenderer(); 
        column.setHeaderRenderer(headerRenderer);
        
        cellEditor = new TextCellEditor(); 
        column.setCellEditor(new CellEditorAdapter(cellEditor));
                
        column = columnModel.getColumn(2);
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.TRAILING);
        renderer.setShadeUneditable(true);
        column.setCellRenderer(renderer);
        
        headerRenderer = new HeaderRenderer();
        column.setHeaderRenderer(headerRenderer);
        
        cellEditor = new TextCellEditor(); 
        column.setCellEditor(new CellEditorAdapter(cellEditor));
        
        column = columnModel.getColumn(3);
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.TRAILING);
        renderer.setShadeUneditable(true);
        column.setCellRenderer(renderer);
        
        headerRenderer = new HeaderRenderer(); 
        column.setHeaderRenderer(headerRenderer);
        
        cellEditor = new TextCellEditor(); 
        column.setCellEditor(new CellEditorAdapter(cellEditor));

        column = columnModel.getColumn(4);
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.TRAILING);
        renderer.setShadeUneditable(true);
        column.setCellRenderer(renderer);
        
        headerRenderer = new HeaderRenderer();
        column.setHeaderRenderer(headerRenderer);
        
        cellEditor = new TextCellEditor(); 
        column.setCellEditor(new CellEditorAdapter(cellEditor));

        column = columnModel.getColumn(5);
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.TRAILING);
        renderer.setShadeUneditable(true);
        column.setCellRenderer(renderer);
        
        headerRenderer = new HeaderRenderer(); 
        column.setHeaderRenderer(headerRenderer);
        
        cellEditor = new TextCellEditor(); 
        column.setCellEditor(new CellEditorAdapter(cellEditor));

        // Lets single cells be selected rather than whole rows.
        table.setCellSelectionEnabled(true);
        
        // Labels are never editable; parameter columns follow savePermitted, and onShow then sets
        // the same cells row by row.
        model.setColumnEditable(false, 0);
        if (basinComponent.savePermitted()) {
            model.setColumnEditable(true, 1); 
            model.setColumnEditable(true, 2); 
            model.setColumnEditable(true, 3); 
            model.setColumnEditable(true, 4); 
            model.setColumnEditable(true, 5); 
        } else {
            model.setColumnEditable(false, 1); 
            model.setColumnEditable(false, 2); 
            model.setColumnEditable(false, 3); 
            model.setColumnEditable(false, 4); 
            model.setColumnEditable(false, 5); 
        }
        // With moving and sorting off, view and model column indexes stay equal and rows keep the
        // order getRows produced, which BasinRowUpdater2 relies on when it treats the row after a
        // first-plane row as the second plane.
        table.setColumnsMovable(false);
        table.setColumnsResizable(false);
        table.setSortEnabled(false);
        table.setSortColumn(0);
        table.setRowHeight(20);
        
        // Per-cell editability is applied while suspended is still true.
        onShow();

        // Every column, label included, gets min 60, preferred 120 and max 180; with
        // AUTO_RESIZE_OFF these widths hold, so six columns of 120 (720 in total) bring up the
        // horizontal scroll bar once the view is narrower.
        TableColumn aColumn = columnModel.getColumn(0);
        aColumn.setMinWidth(60);
        aColumn.setPreferredWidth(120);
        aColumn.setMaxWidth(180);
        
        for (int i = 1; i < columnModel.getColumnCount(); i++) {
            aColumn = columnModel.getColumn(i);
            aColumn.setMinWidth(60);
            aColumn.setPreferredWidth(120);
            aColumn.setMaxWidth(180);
        }
        
        JScrollPane pane = new JScrollPane(table);
        pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        pane.setBorder(new EmptyBorder(1, 1, 1, 1));

        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Selection is limited to one contiguous range.
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        
        buildLayout(pane, canPrint);

        // Cleared only now, so BasinRowUpdater2 and TableRowRefresher tasks that run after
        // construction can act.
        suspended = false;
        table.repaint();
    }

    /**
     * Checks every row's five parameter strings against the loss rate behind that row. It returns
     * false if any check gives a nonzero code. Rows are saved only when reload is true, and in
     * that case saveRows receives false.
     */
    @Override
    public boolean applyChanges(boolean reload) {
        // Busy and suspended stay set for the whole write-back and are cleared before the optional
        // reload.
        table.setBusy(true);
        suspended = true;
                
        // Starts true and is only ever set to false, so one rejected row makes the whole result
        // false while later rows are still written.
        boolean valid = true;
        String element = null;
        GreenAmptLossRate lossRate = null;
        
        // Each row is written back, using the values the view holds, through the loss rate its
        // label names.
        int numRows = table.getRowCount();
        for (int i = 0; i < numRows; i++) {
            int err1 = 0;
            int err2 = 0;
            int err3 = 0;
            int err4 = 0;
            int err5 = 0;

            element = (String) table.getValueAt(i, 0);
            // Label to element name: for "Sub-1 " plus a plane label of n characters the length is
            // 6 + n, and substring(0, 6 + n - n - 1) gives "Sub-1", removing the label and the
            // space before it. indexOf > 0 requires the label to start after the first character.
            if (element.indexOf(Messages.get("Global_Plane1")) > 0) {
                element = element.substring(0, element.length() - Messages.get("Global_Plane1").length() - 1);
                lossRate = (GreenAmptLossRate) ((BasinElement2) basinComponent.getElement(element)).lossRate(LossRateMethod.GREEN_AMPT);
            } else if (element.indexOf(Messages.get("Global_Plane2")) > 0) {
                // Second-plane rows go to the second loss rate, including rows that onShow locked
                // and getRows left blank because the width was zero.
                element = element.substring(0, element.length() - Messages.get("Global_Plane2").length() - 1);
                lossRate = (GreenAmptLossRate) ((BasinElement2) basinComponent.getElement(element))
                    .getSecondLossRate();
            } else {
                // A plain row uses its full label as the element name.
                lossRate = (GreenAmptLossRate) ((BasinElement2) basinComponent.getElement(element)).lossRate(LossRateMethod.GREEN_AMPT);
            }
            // All five setters run even after one returns nonzero, so every field of the row is
            // attempted; each returns an int code that the check below treats as accepted when it
            // is 0.
            err1 = lossRate.setInitialContent((String) table.getValueAt(i, 1));
            err2 = lossRate.setSaturatedContent((String) table.getValueAt(i, 2));
            err3 = lossRate.setWettingFrontSuction((String) table.getValueAt(i, 3));
            err4 = lossRate.setHydraulicConductivity((String) table.getValueAt(i, 4));
            err5 = lossRate.setPercentImpervious((String) table.getValueAt(i, 5));
            
            // The codes are summed: a row counts as valid only when the five add to 0, so codes 0,
            // 0, 1, 0, 0 give 1 and make the result false.
            if (err1 + err2 + err3 + err4 + err5 != 0) {
                valid = false;
            }   
        }
        
        suspended = false;
        table.setBusy(false);
        
        // With reload true, reloadTable receives the negation of reload, false; with reload false
        // no reload happens.
        if (reload) {
            reloadTable(!reload);
        }
        
        return valid;
    }

    /**
     * Returns null when the basin list is null or empty. Otherwise it returns rowCountWithKinematic(basinList)
     * rows of six columns. A value that is not set shows as an empty string.
     */
    @Override
    protected Object[][] getRows() {
        Object[][] rowData = null;
        
        // The rows are built from getSelectedElements, and Collections.sort below reorders that
        // list in place.
        List basinList = getSelectedElements();
                
        if (basinList == null || basinList.size() < 1) 
            return null;
        
        int numBasins = basinList.size();
        if (numBasins < 1) 
            return null;

        // Sort order 1 uses BasinOrderComparator over basinComponent and 0 uses BasinComparator;
        // any other value keeps the list's current order.
        if (getSortOrder() == 1) 
            Collections.sort(basinList, new BasinOrderComparator(basinComponent));
        else if (getSortOrder() == 0) 
            Collections.sort(basinList, new BasinComparator());
        
        // rowCountWithKinematic has to give at least as many rows as the loop writes: two for each
        // kinematic-wave element and one for any other, so three elements with one on kinematic
        // wave need 4 rows.
        int numRows = rowCountWithKinematic(basinList);
        rowData = new Object[numRows][6];
        // rowId advances separately from i because a kinematic-wave element takes two rows.
        int rowId = 0;
        
        BasinElement2 element = null;
        GreenAmptLossRate lossRate = null;
        GreenAmptLossRate secondLossRate = null;
        
        for (int i = 0; i < numBasins; i++) {
            element = (BasinElement2) basinList.get(i);

            // A kinematic-wave element gets a first-plane row from its GREEN_AMPT loss rate,
            // followed directly by a second-plane row.
            if (element.getTransformMethod().equals(hms.model.basin.transform.TransformMethod.KINEMATIC_WAVE)) {
                rowData[rowId][0] = element.getName() + " " + Messages.get("Global_Plane1");
                lossRate = (GreenAmptLossRate) element.lossRate(LossRateMethod.GREEN_AMPT);
                
                // Each cell holds the value's toString when defined and the empty string
                // otherwise, so every cell is a String, as the String casts in applyChanges and
                // BasinRowUpdater2 expect.
                if (lossRate.getInitialContentValue().isDefined()) {
                    rowData[rowId][1] = lossRate.getInitialContentValue().toString();
                } else {
                    rowData[rowId][1] = "";
                }
                
                if (lossRate.getSaturatedContentValue().isDefined()) {
                    rowData[rowId][2] = lossRate.getSaturatedContentValue().toString();
                } else {
                    rowData[rowId][2] = "";
                }
                
                if (lossRate.getWettingFrontSuctionValue().isDefined()) {
                    rowData[rowId][3] = lossRate.getWettingFrontSuctionValue().toString();
                } else {
                    rowData[rowId][3] = "";
                }
                
                if (lossRate.getHydraulicConductivityValue().isDefined()) {
                    rowData[rowId][4] = lossRate.getHydraulicConductivityValue().toString();
                } else {
                    rowData[rowId][4] = "";
                }
                
                if (lossRate.getPercentImpervious().isDefined()) {
                    rowData[rowId][5] = lossRate.getPercentImpervious().toString();
                } else {
                    rowData[rowId][5] = "";
                }
                
                rowId++;  
                
                rowData[rowId][0] = element.getName() + " " + Messages.get("Global_Plane2");
                // The second loss rate is read before the width check, but its values are used
                // only when the width is positive.
                secondLossRate = (GreenAmptLossRate) element.getSecondLossRate();
                
                // the second plane only has values when its width is positive
                if (((KinematicWaveTransform) element.getTransform()).segment(2).getWidth().getValue2() > 0.0) {
                    if (secondLossRate.getInitialContentValue().isDefined()) {
                        rowData[rowId][1] = secondLossRate.getInitialContentValue().toString();
                    } else {
                        rowData[rowId][1] = "";
                    }
                    
                    if (secondLossRate.getSaturatedContentValue().isDefined()) {
                        rowData[rowId][2] = secondLossRate.getSaturatedContentValue().toString();
                    } else {
                        rowData[rowId][2] = "";
                    }
                    
                    if (secondLossRate.getWettingFrontSuctionValue().isDefined()) {
                        rowData[rowId][3] = secondLossRate.getWettingFrontSuctionValue().toString();
                    } else {
                        rowData[rowId][3] = "";
                    }
                    
                    if (secondLossRate.getHydraulicConductivityValue().isDefined()) {
                        rowData[rowId][4] = secondLossRate.getHydraulicConductivityValue().toString();
                    } else {
                        rowData[rowId][4] = "";
                    }
                    
                    if (secondLossRate.getPercentImpervious().isDefined()) {
                        rowData[rowId][5] = secondLossRate.getPercentImpervious().toString();
                    } else {
                        rowData[rowId][5] = "";
                    }

                    rowId++;
                } else {
                    // With a width of 0.0 or less the row still exists with its label and five
                    // empty cells, so every kinematic-wave element takes exactly two rows.
                    rowData[rowId][1] = "";
                    rowData[rowId][2] = "";
                    rowData[rowId][3] = "";
                    rowData[rowId][4] = "";
                    rowData[rowId][5] = "";
                    rowId++;
                }
            } else {
                // Any other transform gives one row labelled with the plain element name.
                rowData[rowId][0] = element.getName();
                lossRate = (GreenAmptLossRate) element.lossRate(LossRateMethod.GREEN_AMPT);
                
                if (lossRate.getInitialContentValue().isDefined()) {
                    rowData[rowId][1] = lossRate.getInitialContentValue().toString();
                } else {
                    rowData[rowId][1] = "";
                }
                
                if (lossRate.getSaturatedContentValue().isDefined()) {
                    rowData[rowId][2] = lossRate.getSaturatedContentValue().toString();
                } else {
                    rowData[rowId][2] = "";
                }
                
                if (lossRate.getWettingFrontSuctionValue().isDefined()) {
                    rowData[rowId][3] = lossRate.getWettingFrontSuctionValue().toString();
                } else {
                    rowData[rowId][3] = "";
                }
                
                if (lossRate.getHydraulicConductivityValue().isDefined()) {
                    rowData[rowId][4] = lossRate.getHydraulicConductivityValue().toString();
                } else {
                    rowData[rowId][4] = "";
                }
                
                if (lossRate.getPercentImpervious().isDefined()) {
                    rowData[rowId][5] = lossRate.getPercentImpervious().toString();
                } else {
                    rowData[rowId][5] = "";
                }
                rowId++;                
            }
        }
        
        return rowData;
    }

    @Override
    protected void setSelectionMode2(int selected) {
        Runnable refresher = new TableRowRefresher(this, selected);
        SwingUtilities.invokeLater(refresher);
    }
    
    @Override
    protected void selectComponent(String basinName) {
        // Ignored while suspended; otherwise the row refresh for basinName is queued with
        // invokeLater, and BasinRowUpdater2 checks suspended again when it runs.
        if (suspended) return;
        
        Runnable updater = new BasinRowUpdater2(this, basinName);
        SwingUtilities.invokeLater(updater);
    }
    
    /**
     * The headers for columns 3 and 4 depend on units. When getUnits returns 1, English labels are
     * used, and otherwise SI labels are used. The units parameter is not read; basinComponent.getUnits()
     * decides.
     */
    Object[] createColumnNames(int units) {
        // The index each header gets here sets the meaning of columns 1 to 5 in getRows,
        // applyChanges and both Runnable classes; only the suction and conductivity headers change
        // with the unit system.
        String[] names = new String[6];

        names[0] = Messages.get("Global_GreenAmpt_Subbasin");
        // Unit system 1 selects the _En headers, and any other value selects _SI.
        if (basinComponent.getUnitSystem() == 1) {
           names[3] = Messages.get("Global_GreenAmpt_WetFrontSuction_En");
           names[4] = Messages.get("Global_GreenAmpt_Conductivity_En");
        } else { 
            names[3] = Messages.get("Global_GreenAmpt_WetFrontSuction_SI");
            names[4] = Messages.get("Global_GreenAmpt_Conductivity_SI");
        } 
        names[1] = Messages.get("Global_GreenAmpt_InitialContent");
        names[2] = Messages.get("Global_GreenAmpt_SaturatedContent");
        names[5] = Messages.get("Global_GreenAmpt_Impervious");
        
        // The array is returned typed as Object[]; TableRowRefresher casts it back to String[],
        // which succeeds because its runtime type is String[].
        return (Object[]) names;
    }
    
    @Override
    protected void releaseResources() {
        super.releaseResources();
    }
    
    @Override
    protected void showAll() {
        super.showAll();
        // onShow runs after the superclass call, so cell editability is reapplied to the rows the
        // model now holds.
        onShow();
    }
        
    @Override
    protected void showInitial() {
        super.showInitial();
        // Same as showAll: editability is reapplied after the superclass call.
        onShow();
    }

    @Override
    protected void onShow() {
        // Sets editability cell by cell for columns 1 to 5; column 0 is handled by
        // setColumnEditable in createTable.
        EditableTableModel model = (EditableTableModel) table.getModel();
        int numRows = model.getRowCount();

        BasinElement2 element = null;
        String fullName = null;
        
        for (int i = 0; i < numRows; i++) {
            if (basinComponent.savePermitted()) {
                fullName = (String) model.getValueAt(i, 0);
                // Only second-plane rows depend on the model: the label is cut back to the element
                // name as in applyChanges, and the cells unlock only when the second segment's
                // width is above 0.0.
                if (fullName.indexOf(Messages.get("Global_Plane2")) > 0) {
                    fullName = fullName.substring(0, fullName.length() - Messages.get("Global_Plane2").length() - 1);
                    element = (BasinElement2) basinComponent.getElement(fullName);
                    // A label whose element is not found keeps its previous editability, and the
                    // loop moves on.
                    if (element == null) continue;
                
                    // If the element does not use kinematic wave, the row's editability is left
                    // unchanged.
                    if (element.getTransformMethod().equals(hms.model.basin.transform.TransformMethod.KINEMATIC_WAVE)) {
                        if (((KinematicWaveTransform) element.getTransform()).segment(2).getWidth().getValue2() > 0.0) {
                            model.setEditable(true, i, 1);
                            model.setEditable(true, i, 2);
                            model.setEditable(true, i, 3);
                            model.setEditable(true, i, 4);
                            model.setEditable(true, i, 5);
                        } else {
                            model.setEditable(false, i, 1);
                            model.setEditable(false, i, 2);
                            model.setEditable(false, i, 3);
                            model.setEditable(false, i, 4);
                            model.setEditable(false, i, 5);
                        }
                    }  
                } else {
                    // First-plane and plain rows are editable whenever saving is permitted.
                    model.setEditable(true, i, 1);
                    model.setEditable(true, i, 2); 
                    model.setEditable(true, i, 3); 
                    model.setEditable(true, i, 4); 
                    model.setEditable(true, i, 5); 
                }
            } else {
                // Without save permission every parameter cell of every row is locked.
                model.setEditable(false, i, 1);
                model.setEditable(false, i, 2); 
                model.setEditable(false, i, 3); 
                model.setEditable(false, i, 4); 
                model.setEditable(false, i, 5); 
            }
        }
    }
}
