/*
 * Edits one subbasin's gage weights in a table with one row per gage of its weighted-gages method:
 * gage name, depth weight and time weight. Rows come only from the subbasin, so they cannot be
 * added, removed or renamed. With save permission the depth cells are editable, and the time cells
 * are too except for TOTAL_STORM gages. A SubbasinListener2 calls refresh on subbasin events, and
 * refresh queues a SubbasinRefresher. commitEdits writes the weights back by gage name with the
 * listener detached, and release clears the models and sets closed.
 */
package hms.gui.basin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Collections;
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
import hms.model.data.RecordingMode;
import hms.model.met.Meteorology;
import hms.model.met.precip.WeightedGagesMethod;
import hms.model.met.precip.WeightedGagesPrecip;

/**
Panel for editing weighted gages methods
*/

public class SubbasinWeightsPanel extends EditorPanel {
    
    /**
     * release clears these fields. buildRows and applySelectionMode read subbasin and met, so
     * neither may run after release.
     */
    protected Meteorology                met;
    protected WeightedGagesPrecip       precipModel;
    protected GageSet                   dataModel;
    protected WeightedGagesMethod       subbasin;
    
    protected EditableTable table;
    
    private SubbasinListener2 listener;
    
    /** Creates the panel for the named subbasin. */
    
    public SubbasinWeightsPanel (Meteorology met, String subbasinName)
    {
        this.met            = met;
        this.precipModel    = (WeightedGagesPrecip) met.getPrecip();
        this.dataModel      = met.getGageSet();
        // The met precipitation must be a WeightedGagesPrecip and the subbasin's precipitation a
        // WeightedGagesMethod, or these casts throw ClassCastException.
        this.subbasin       = (WeightedGagesMethod) met.getBasin(subbasinName).getPrecipitation();

        // The listener is held so release and commitEdits can detach it; a null field means it is
        // detached.
        this.listener = new SubbasinListener2(this, this, this.subbasin);
        
        buildLayout();

    }
    
    @Override
    public boolean accept (hms.ChangeFlags flags) {
        
        // Returns true only when MODIFIED is asked for and the table model reports itself
        // modified; any other flags give false.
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
        if (this.listener != null) {
            this.listener.detach();
            this.listener = null;
        }
        
        this.met            = null;
        this.dataModel      = null;
        this.precipModel    = null;
        this.subbasin       = null;
        // A queued SubbasinRefresher checks closed and returns without touching the table or the
        // cleared models.
        this.closed			= true;
    }
    
    
    
    /** Set up the dialog layout. */
    public void buildLayout(){
        Font font = this.getFont();
        Font boldFont = new Font(font.getName(), Font.BOLD, font.getSize());
        
        // name label.
        JLabel nameLabelLabel = new JLabel(Messages.getString("Met_Subbasin_Name_L"));
        nameLabelLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        nameLabelLabel.setToolTipText(Messages.getString("Met_Subbasin_Name_TT"));
        nameLabelLabel.setFont(boldFont);
        
        // The subbasin name is read once; this label is local to the layout and is never updated.
        JLabel nameLabel = new JLabel(subbasin.getName());
        nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
        nameLabel.setFont(boldFont);
        
        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
        labelPanel.add(nameLabelLabel);
        labelPanel.add(nameLabel);
        
        // gage table
        EditableTableModel model    = new EditableTableModel(buildRows(), buildColumnNames());
        // buildRows always gives 3 columns, so the setup methods below address columns 0 to 2
        // without checking the count.
        this.table                  = new EditableTable(model);
        
        installRenderers(this.table);
        configureColumns(this.table);
        applySelectionMode(this.table);
        
        // add to a scrollpane
        JScrollPane scrollPane = new JScrollPane(this.table);
        // Sizes are fixed at a minimum of 120x80 and a preferred 240x120, the same as the 3-column
        // case of the gage panel.
        scrollPane.setMinimumSize(new Dimension(120,80));
        scrollPane.setPreferredSize(new Dimension(240,120));
        scrollPane.setHorizontalScrollBarPolicy(
                                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(
                                    ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setBorder(new EmptyBorder(2,2,2,2));
        
        setLayout(new BorderLayout());
        add(labelPanel, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);
        
    }
    
    /**
     * Sorts the vector returned by getGages with GageWeightComparator, then fills one 3-cell row
     * per gage.
     */
    final Object[][] buildRows() {
    
            // Get the vector of GageWeights from subbasin
            Vector gages = this.subbasin.getGages();
            
            // Sort them by name
            Collections.sort(gages, new hms.model.met.precip.GageWeightComparator());
            
            // create table of size.
            Object[][] rows = new Object[gages.size()][3];
            
            // Example: weights for gages B and A give row A, then row B. An undefined weight shows
            // as an empty string, and a subbasin with no gages gives an empty array, with no blank
            // row.
            for (int i = 0; i < gages.size(); i++)
            {
                // fill table using data from sorted array
                hms.model.met.precip.GageWeights gage = (hms.model.met.precip.GageWeights) gages.get(i);
                
                rows[i][0] = gage.getGage().getName();
                
                if (gage.getVolumeWeight().isDefined()) {
                    rows[i][1] = gage.getVolumeWeight().toString();
                } else { 
                    rows[i][1] = "";
                }
                
                if (gage.getTemporalWeight().isDefined()) {
                    rows[i][2] = gage.getTemporalWeight().toString();
                } else {
                    rows[i][2] = "";
                }
            }
            return rows;
    }
    
    private String[] buildColumnNames() {
        
        String []names = new String[3];
                
        names[0] = Messages.getString("Gages_WeightsTab_Gage");
        names[1] = Messages.getString("Gages_WeightsTab_Depth");
        names[2] = Messages.getString("Gages_WeightsTab_Time");
        
        return names;
        
    }
    
    protected void configureColumns(EditableTable t) {
        
        // No spare rows: the rows mirror the subbasin's gages exactly, and SubbasinRefresher
        // resizes to the gage count alone.
        t.setSpareRowCount(0);
        t.setRowHeight(20);
        TableColumn column = null;
        
        column = t.getColumnModel().getColumn(0);
        column.setMinWidth(40);     // smallest width is 40
        column.setPreferredWidth(80);
        column.setMaxWidth(300);
        
        column = t.getColumnModel().getColumn(1);
        column.setMinWidth(40);     // smallest width is 40
        column.setPreferredWidth(80);
        column.setMaxWidth(300);
        
        column = t.getColumnModel().getColumn(2);
        column.setMinWidth(40);     // smallest width is 40
        column.setPreferredWidth(80);
        column.setMaxWidth(300);
        
        t.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    } 
    
    protected void installRenderers(EditableTable t) {
        
        TableColumn column;
        
        column = t.getColumnModel().getColumn(0);
        AlignedCellRenderer renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.LEADING);
        // All three columns shade uneditable cells, so the fixed name column and the locked time
        // cells of TOTAL_STORM gages render shaded.
        renderer.setShadeUneditable(true);
        column.setCellRenderer(renderer);
        column.setHeaderRenderer(new HeaderRenderer2());
        
        TextCellEditor editor = new TextCellEditor();
        column.setCellEditor(new CellEditorAdapter(editor));
        
        column = t.getColumnModel().getColumn(1);
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.TRAILING);
        renderer.setShadeUneditable(true);
        column.setCellRenderer(renderer);
        column.setHeaderRenderer(new HeaderRenderer2());
        
        editor = new TextCellEditor();
        column.setCellEditor(new CellEditorAdapter(editor));
        
        column = t.getColumnModel().getColumn(2);
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.TRAILING);
        renderer.setShadeUneditable(true);
        column.setCellRenderer(renderer);
        column.setHeaderRenderer(new HeaderRenderer2());
        
        editor = new TextCellEditor();
        column.setCellEditor(new CellEditorAdapter(editor));
    }
    
    protected void applySelectionMode(EditableTable t)  {
        
        // With save permission, names stay read-only, depth weights are editable, and time-weight
        // editability is set per row below. Append, delete and insert are off in both branches.
        if (this.met.savePermitted() == true) {
            t.setCellSelectionEnabled(true);
            EditableTableModel model = (EditableTableModel) t.getModel();
        model.setColumnEditable(false, 0);
        model.setColumnEditable(true, 1);
        model.setColumnEditable(true, 2);
            t.setAppendEnabled(false);
            t.setDeleteEnabled(false);
            t.setInsertEnabled(false);
            
            // Allow edits for depths, but not for times if "Total Storm" gage
            int rows = t.getRowCount();
            for (int i = 0; i < rows; i++)
            {
                // Each name is looked up with findGage and the result is used without a null
                // check, so every name in column 0 must belong to a gage of this subbasin. A
                // TOTAL_STORM gage gets its time cell locked.
                String s = (String) t.getValueAt(i, 0);
                if (this.subbasin.findGage(s).getGage().getGageType().equals(RecordingMode.TOTAL_STORM) == true) 
                {
                    model.setEditable(false, i,2);
                }
                else
                {
                    model.setEditable(true, i,2);
                }
                    
            }
        } else {    // if no write access, turn off editing
            // Read-only mode: every column is locked, though cells can still be selected.
            t.setCellSelectionEnabled(true);
            EditableTableModel model = (EditableTableModel) t.getModel();
        model.setColumnEditable(false, 0);
        model.setColumnEditable(false, 1);
        model.setColumnEditable(false, 2);
            t.setAppendEnabled(false);
            t.setDeleteEnabled(false);
            t.setInsertEnabled(false);
        }
    }
    
    @Override
    public boolean commitEdits() {
    
    // The listener is detached first, so changes from the weight setters do not queue refreshes
    // while rows are read. A new listener is attached after the loop.
    if (this.listener != null) {
        this.listener.detach();
        this.listener = null;
    }
    
    // Get the user's current entries...
        int rows = this.table.getRowCount();
        
        this.table.setUpdating(true);
    
    boolean isValid = true;
    
        EditableTableModel model = (EditableTableModel) this.table.getModel();
        for (int row = 0; row < rows; row++) 
        {
            // Both codes are reset for each row. A nonzero code from either setter marks the
            // commit invalid, but later rows are still applied.
            int result1 = 0;
            int result2 = 0;
            
            String s = (String) model.getValueAt(row, 0);
        hms.model.met.precip.GageWeights gage = this.subbasin.findGage(s);
        
        // Rows whose name no longer matches a gage of the subbasin are skipped.
        if (gage != null) {
                result1 = gage.setVolumeWeightByName((String) model.getValueAt(row, 1));
                result2 = gage.setTemporalWeightByName((String)model.getValueAt(row,2));
                
                if (result1 != 0 || result2 != 0) {
                    isValid = false;
                }
            }
            
    }
    this.table.setUpdating(false);
    this.listener = new SubbasinListener2(this, this, this.subbasin);
        
    return isValid;
    }
    
/** 
    Refresh the table from the subbasin's current values.
*/
@Override
public void refresh()
{    
    // Cell values and the editability of each row are rewritten later, on the event thread.
    SwingUtilities.invokeLater(new SubbasinRefresher(this));
}

    
}
