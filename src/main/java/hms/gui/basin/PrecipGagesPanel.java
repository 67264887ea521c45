/*
 * Shows the TOTAL_STORM gages of a meteorologic model in an editable table and writes edits back
 * to the gage set. The table has columns for name and total precipitation, plus an index column
 * when the precipitation model uses indexing. Gage-set events reach refresh, which queues a
 * RowRefresher on the event thread to rewrite cell values. An indexing change reaches
 * rebuildTable, which queues a TableRebuilder because the column count changes. accept(String)
 * queues a name-label update. commitEdits applies the rows with the data listener detached, and
 * release detaches every listener, drops the models and sets closed, which the queued runnables
 * check first.
 */
package hms.gui.basin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.table.AlignedCellRenderer;
import hms.gui.table.CellEditorAdapter;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import hms.gui.table.HeaderRenderer2;
import hms.gui.table.TextCellEditor;
import hms.model.data.GageSet;
import hms.model.data.ItemComparator;
import hms.model.data.RecordingMode;
import hms.model.data.SortableItem;
import hms.model.met.Meteorology;
import hms.model.met.precip.WeightedGagesPrecip;

/**
* The Precip/Total Storm gages panel (gages, precip depths)
*/
public class PrecipGagesPanel extends      EditorPanel
                              implements   StringCallback
                              
                              
{
    
    /**
     * release sets these model references to null, and buildRows and buildColumnNames read them,
     * so neither may run after release.
     */
    protected Meteorology                met;
    protected GageSet                   dataModel;
    protected WeightedGagesPrecip       precipModel;
    /**
     * These fields are visible in the package so NameLabelUpdater5, RowRefresher and
     * TableRebuilder can read or replace them.
     */
    protected JLabel                    nameLabel;
    protected EditableTable              table;
    protected JScrollPane               scrollPane;
    
    /**
     * Each listener is held so release and commitEdits can detach it; a null field means it is
     * already detached.
     */
    private MetStringForwarder metListener;
    private GageStateListener precipListener;
    private NTDSDataListener dataListener;
    
    /** Creates the panel for the given meteorologic model. */
    public PrecipGagesPanel (Meteorology met)
    {
        
        // All three models must be set before the listeners and buildLayout read them. The
        // precipitation is cast to WeightedGagesPrecip, so any other precipitation type throws
        // ClassCastException here.
        this.met            = met;
        this.dataModel      = met.getGageSet();
        this.precipModel    = (WeightedGagesPrecip) met.getPrecip();
        
        this.metListener = new MetStringForwarder(this, met);
        this.precipListener = new GageStateListener(this, this, this.precipModel);
        this.dataListener = new NTDSDataListener(this, this, this.dataModel);

        buildLayout();
    }
    
    @Override
    public boolean accept (hms.ChangeFlags flags) {
        
        // Only the MODIFIED flag is answered, by asking the table model whether it is modified;
        // every other flag set gives false.
        if (flags.contains(ChangeFlags.MODIFIED)) 
        {
            EditableTableModel model = (EditableTableModel) this.table.getModel();
            if (model.isModified()) {
                return true;
            }
            return false;
        }
        
        return false;
    }
    
    @Override
    public void release() {
        // The data and indexing listeners also set their panel reference to null on detach, so
        // events that arrive later are dropped.
        if (this.metListener != null) {
            this.metListener.detach();
            this.metListener = null;
        }
        
        if (this.precipListener != null) {
            this.precipListener.detach();
            this.precipListener = null;
        }
        
        if (this.dataListener != null) {
            this.dataListener.detach();
            this.dataListener = null;
        }
        
        this.met            = null;
        this.dataModel      = null;
        this.precipModel    = null;
        // closed is set last; queued runnables test it before they touch the table or the models,
        // which are now null.
        this.closed			= true;
    }
    
    /** Dialog layout. */
    public void buildLayout(){
        
        // Both labels use a bold variant of the panel's current font at the same size.
        Font font = getFont();
        Font boldFont = new Font(font.getName(), Font.BOLD, font.getSize());
        
        // name label.
        JLabel nameLabelLabel = new JLabel(Messages.getString("Met_Name_L"));
        nameLabelLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        nameLabelLabel.setToolTipText(Messages.getString("Met_Name_TT"));
        nameLabelLabel.setFont(boldFont);
        
        // The initial text comes from the model's name; later changes arrive through
        // accept(String).
        this.nameLabel = new JLabel(this.met.name());
        this.nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
        this.nameLabel.setFont(boldFont);
        
        JPanel labelPanel = new JPanel();
        
        labelPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
        labelPanel.add(nameLabelLabel);
        labelPanel.add(this.nameLabel);
        
        // gage table
        EditableTableModel model = 
                              new EditableTableModel(buildRows(), buildColumnNames());
        // The model's width comes from both buildRows and buildColumnNames, so they must agree on
        // 2 or 3 columns from the same isUseIndexing value.
        this.table               = new EditableTable(model);
        
        // The setup runs in this order: renderers and editors, then widths, then editability.
        // applySelectionMode reads the column count of the finished table.
        installRenderers(this.table);
        configureColumns(this.table);
        applySelectionMode(this.table);
        
        
        // add to the scrollpane
        this.scrollPane = new JScrollPane(this.table);
        
        int minWidth;
        
        // Size follows the column count. With indexing (3 columns) the pane is at least 120x80 and
        // prefers 240x120. Without it (2 columns) the values are 80x80 and 160x120. TableRebuilder
        // repeats this rule, so the two must be kept in step.
        if (model.getColumnCount() > 2) {
            minWidth = 120;
        } else {
            minWidth = 80;
        }
        
        this.scrollPane.setMinimumSize(new Dimension(minWidth, 80));
        
        int prefWidth;
        
        if (model.getColumnCount() > 2) {
            prefWidth = 240;
        } else {
            prefWidth = 160;
        }
        
        this.scrollPane.setPreferredSize(new Dimension(prefWidth,120));
        // There is no horizontal scroll bar; AUTO_RESIZE_ALL_COLUMNS in configureColumns makes the
        // columns fit the viewport width instead.
        this.scrollPane.setHorizontalScrollBarPolicy(
                                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        this.scrollPane.setVerticalScrollBarPolicy(
                                    ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        this.scrollPane.setBorder(new EmptyBorder(2,2,2,2));
        
        setLayout(new BorderLayout());
        add(labelPanel,         BorderLayout.NORTH);
        add(this.scrollPane,    BorderLayout.CENTER);
        
    }
    
    protected void configureColumns(EditableTable table) {
        
        // One spare row after the gages gives the user an empty row to type a new gage into.
        // RowRefresher sizes the table as the gage count plus this spare count.
        table.setSpareRowCount(1);
        table.setRowHeight(20);
        TableColumn column = null;
        
        // Each column starts at 80 pixels and can range from 40 to 300; the third column exists
        // only when indexing is on.
        column = table.getColumnModel().getColumn(0);
        column.setMinWidth(40);     // smallest width is 40
        column.setPreferredWidth(80);
        column.setMaxWidth(300);
        
        column = table.getColumnModel().getColumn(1);
        column.setMinWidth(40);     // smallest width is 40
        column.setPreferredWidth(80);
        column.setMaxWidth(300);
        
        if (table.getColumnCount() > 2) {
            column = table.getColumnModel().getColumn(2);
            column.setMinWidth(40);     // smallest width is 40
            column.setPreferredWidth(80);
            column.setMaxWidth(300);
        }
        
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    } 
    
    protected void installRenderers(EditableTable table) {
        
        TableColumn column;

        
        // Only the name column shades uneditable cells; the series columns are aligned TRAILING
        // and keep the renderer's default shading.
        column = table.getColumnModel().getColumn(0);
        AlignedCellRenderer renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.LEADING);
        renderer.setShadeUneditable(true);
        column.setCellRenderer(renderer);
        column.setHeaderRenderer(new HeaderRenderer2());

        // Each column gets its own TextCellEditor wrapped in a CellEditorAdapter; no editor is
        // shared between columns.
        TextCellEditor editor = new TextCellEditor();
        column.setCellEditor(new CellEditorAdapter(editor));
        
        
        column = table.getColumnModel().getColumn(1);
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.TRAILING);
        column.setCellRenderer(renderer);
        column.setHeaderRenderer(new HeaderRenderer2());
        
        editor = new TextCellEditor();
        column.setCellEditor(new CellEditorAdapter(editor));
        
        if (table.getColumnCount() > 2) {

            column = table.getColumnModel().getColumn(2);
            renderer = new AlignedCellRenderer();
            renderer.setHorizontalAlignment(SwingConstants.TRAILING);
            column.setCellRenderer(renderer);
            column.setHeaderRenderer(new HeaderRenderer2());
            
            editor = new TextCellEditor();
            column.setCellEditor(new CellEditorAdapter(editor));
        }
        
    }
    
    protected void applySelectionMode(EditableTable t) {
        // With save permission every column is editable and rows can be appended, inserted and
        // deleted. Without it the cells stay selectable, but all editing and row changes are off.
        if (this.met.savePermitted() == true) {
            
            t.setCellSelectionEnabled(true);
            EditableTableModel model = (EditableTableModel) this.table.getModel();
            model.setColumnEditable(true, 0);
            model.setColumnEditable(true, 1);
            if (t.getColumnCount() > 2) {
                model.setColumnEditable(true, 2);
            }
            
            t.setAppendEnabled(true);
            t.setDeleteEnabled(true);
            t.setInsertEnabled(true);
            
        } else {
            t.setCellSelectionEnabled(true);
            EditableTableModel model = (EditableTableModel) this.table.getModel();
            model.setColumnEditable(false, 0);
            model.setColumnEditable(false, 1);
            if (t.getColumnCount() > 2) {
                model.setColumnEditable(false, 2);
            }
            t.setAppendEnabled(false);
            t.setDeleteEnabled(false);
            t.setInsertEnabled(false);
        }
    }
    
    /** Builds table rows, sorts based on total storm rain gage name.
    *	If no entries, builds 1 blank row.
    */
    final Object[][] buildRows() {
        Object[][] rows = null;
        
        // Get list of Total Storm Gages
        List gages = this.dataModel.getGagesByType(RecordingMode.TOTAL_STORM);
        
        // Sort them by name
        Collections.sort(gages, new ItemComparator());
        
        // Test size
        int size = gages.size();
        // Example: gages B and A without indexing give a 2x2 array with row A first, then row B.
        // Each series cell holds the series' toString text, or an empty string when the series is
        // undefined.
        if (size > 0)
        {
            // if not empty, create table of size.
            if (this.precipModel.isUseIndexing()) {
                rows = new Object[size][3];
            }
            else {
                rows = new Object[size][2];
            }
            
            for (int i = 0; i < size; i++)
            {
                // fill table using data from sorted array (all TOTAL STORM GAGES)
                SortableItem gage = (SortableItem) gages.get(i);
                
                rows[i][0] = gage.getName();
                
                if (gage.getTotalPrecipSeries().isDefined()) {
                    rows[i][1] = gage.getTotalPrecipSeries().toString();
                } else {
                    rows[i][1] = "";
                }
                
                if (this.precipModel.isUseIndexing() == true) {
                    if (gage.getGageIndexSeries().isDefined()) {
                            rows[i][2] = gage.getGageIndexSeries().toString();
                    } else {
                        rows[i][2] = "";
                    }
                }
            }
        } 
        else 
        {
            // if empty, build a 1 row with all fields blank.
            if (this.precipModel.isUseIndexing() == true) {
                rows = new Object[1][3];
                rows[0][0] = "";
                rows[0][1] = "";
                rows[0][2] = "";
                
            } else {
                rows = new Object[1][2];
                rows[0][0] = "";
                rows[0][1] = "";
            }
           
        }
        return rows;
    }
    
    protected void rebuildTable() {
        // Rebuilding is needed when indexing toggles, because only a new model can change the
        // number of columns; the work is queued on the event thread.
        SwingUtilities.invokeLater(new TableRebuilder(this, this));
    }
    
    final String []buildColumnNames() {
        
        String []names = null;
        
        if (this.precipModel.isUseIndexing()) {
            names = new String[3];
        } else {
            names = new String [2];
        }
        
        names[0] = Messages.getString("Gages_TotalStorm_Name_L");
        
        // A unit system of 1 selects the _US unit keys and any other value the _SI keys. Each
        // header reads as label followed by the unit in parentheses.
        if (this.met.getUnitSystem() == 1) {
                    
                        names[1] = ""  + 
                                    Messages.getString("Gages_TotalStorm_Total_L") +
                                        " (" + Messages.getString("Gages_TotalStorm_Total_US") +
                                            ")";
                        if (this.precipModel.isUseIndexing()) {
                            names[2] = "" + Messages.getString("Gages_TotalStorm_Index_L") +
                                         " (" + Messages.getString("Gages_TotalStorm_Index_US") +
                                            ")";
                        }
        } else {
                        names[1] = ""  + 
                                    Messages.getString("Gages_TotalStorm_Total_L") +
                                        " (" + Messages.getString("Gages_TotalStorm_Total_SI") +
                                            ")";
                        if (this.precipModel.isUseIndexing()) {
                            names[2] = "" + Messages.getString("Gages_TotalStorm_Index_L") +
                                        " (" + Messages.getString("Gages_TotalStorm_Index_SI") +
                                            ")";
                        }
        }
                                    
        return names;
    }
    
    @Override
    public boolean commitEdits() {
        
        // The data listener is dropped first, so gage-set events caused by addGage and the series
        // setters below do not queue refreshes that rewrite the table while it is being read. A
        // new listener is attached at the end.
        if (this.dataListener != null) {
            this.dataListener.detach();
            this.dataListener = null;
        }
        
            // Get list of current "Total Storm" gages
            List tStorms = this.dataModel.getGagesByType(RecordingMode.TOTAL_STORM);
            
            // Make a list of gage names
            Vector oldNames = new Vector();
            // oldNames starts with every current TOTAL_STORM gage, and each name still found in
            // the table is removed. What remains are gages whose rows were deleted in the panel.
            for (int i = 0; i < tStorms.size(); i++) {
                SortableItem item = null;
                item = (SortableItem) tStorms.get(i);
                oldNames.add(item.getName());
            }
            
            // Get the user's current entries...
            int rows = this.table.getRowCount();
            
            // setUpdating is on for the whole read-and-apply loop and is switched off before the
            // deleted-gage check.
            this.table.setUpdating(true);
        
            boolean isValid = true;
            int result = 0;             // 0 means no errors
            int indexResult = 0;
            
            // ...use them to update data
            EditableTableModel model = (EditableTableModel) this.table.getModel();
            
            for (int row = 0; row < rows; row++) {
                
                    SortableItem item = null;
                    String rowName = (String) model.getValueAt(row, 0);

                    // Rows with a null or empty name, such as the spare row, are skipped.
                    if (rowName != null && rowName.length() > 0) 
                
                        {
                        // An existing TOTAL_STORM gage is reused. An unknown name, or a gage of
                        // another type, goes through addGage, which creates the gage or changes
                        // its type.
                        item = this.dataModel.getGage(rowName);
                        
                        if (item != null && item.getGageType().equals(RecordingMode.TOTAL_STORM) )
                            // if the current name already refers to a total storm
                            //  gage, nothing to do. Just remove it from temp list.
                            {
                            oldNames.remove(item.getName());
                        } 
                        
                        else 
                        {
                            // add or change to "Total Storm" 
                            // (used to be another type) - "add" changes it, too.
                            item = this.dataModel.addGage(rowName, RecordingMode.TOTAL_STORM);
                        }
                        
                        // Update data...
                        if (item != null) {
                            // A nonzero code from either setter marks the commit invalid, but the
                            // remaining rows are still applied.
                            result = item.setTotalPrecipName((String)model.getValueAt(row, 1));
                            // The index column is written only when the table has 3 columns.
                            if (this.table.getColumnCount() > 2) {
                                indexResult = item.setGageIndexName((String)model.getValueAt(row, 2));
                            }
                        }
                        
                } 
                
                if (result != 0 || indexResult != 0) {
                    isValid = false;
                }
            }    
            
            this.table.setUpdating(false);
            
            // Gages that are no longer in the table were deleted in the panel.
            
            for (int i = 0; i < oldNames.size(); i++) {
                String currentName = (String) oldNames.get(i);
                // Example: the model held gages A and B, and the table now lists A and C. A is
                // removed from oldNames, C is added, and B is left. If B still exists with a
                // nonzero primary count, the method returns false.
                int numSeries = this.dataModel.getGage(currentName) == null ? 0 : this.dataModel.getGage(currentName).getPrimaryCount();
                
                if (numSeries != 0) {
                    isValid = false;
                }
                        
            }
            
            // The listener is attached again only after all rows are applied, so later gage-set
            // changes refresh the panel again.
            this.dataListener = new NTDSDataListener(this, this, this.dataModel);
				
        return isValid;
    }

/** 
    
    Update the display's "name" label.
    
      @param name  The name of the object to display.
*/
@Override
public void accept (String name)
{
      
    // The label text is changed on the event thread; the updater does nothing if the panel has
    // been released by then.
    SwingUtilities.invokeLater(new NameLabelUpdater5(this, name));
}
        
@Override
public void refresh() {
        
    // Only cell values are rewritten here; a change in column count needs rebuildTable.
    SwingUtilities.invokeLater(new RowRefresher(this));

}

    
}
