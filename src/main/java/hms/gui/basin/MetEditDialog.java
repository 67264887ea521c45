/*
 * Builds a Swing panel that shows one subbasin's frequency storm depths as a twelve-row table of
 * duration label and depth text, and writes edited depths back to the subbasin's precipitation
 * object. The constructor resolves the meteorology model, its frequency storm parameters and the
 * named subbasin's precipitation, attaches three listeners, and then builds the name row and the
 * table through initComponents. Which depth cells can be edited follows from the uniform-curve
 * flag, the interval and the storm duration; updateDurationLimits applies these either at once or
 * through an updater queued on the event thread. saveValues detaches the value listener, parses
 * only the rows that the interval and duration allow, stores them and attaches a new listener,
 * while release detaches all three listeners and clears the model references.
 */
package hms.gui.basin;

import hec.heclib.util.HecDoubleArray;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import hms.ChangeFlags;
import hms.Messages;
import hms.ParameterValue;
import hms.gui.table.AlignedCellRenderer;
import hms.gui.table.CellEditorAdapter;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import hms.gui.table.HeaderRenderer2;
import hms.gui.table.TextCellEditor;
import hms.model.met.Meteorology;
import hms.model.met.precip.FreqHypotheticalPrecip;
import hms.model.met.precip.HypotheticalPrecip;

/** Editor panel for the frequency storm depths of one subbasin in a meteorology model.
* The panel is made up of two parts: the subbasin name and the table of depths by duration.
* The primary method of this class is initComponents.
*/
public class MetEditDialog extends EditorPanel 
{
	/** the meteorology model */
	protected Meteorology metModel; 
	/** the frequency storm parameters object */
	protected FreqHypotheticalPrecip precipParams;
	/** the subbasin precipitation values object being edited */
	protected HypotheticalPrecip subbasinPrecip;
	/** the table for displaying and editing the depth values */
	protected EditableTable depthTable;
	/** Scroll pane for the table */
	protected JScrollPane tableScrollPane;
    
	/**
	 * Listener on the frequency storm parameters object; it is created in the constructor and
	 * detached and cleared only by release.
	 */
	private PrecipDialogListener paramListener;
	/**
	 * Listener on the subbasin precipitation values. saveValues detaches it before storing depths
	 * and creates a new one afterwards, so this field is null only during a save or after release.
	 */
	private PrecipValueListener precipListener;
	/**
	 * Listener on the meteorology model as a whole; it is detached and cleared in release.
	 */
	private MetDialogListener modelListener;
    
	/** Constructor for the dialog.  */
	public MetEditDialog(Meteorology metModel, String name) 
	{
		// The model must be stored first, because the next two lines and configureSelection read
		// it through this field.
		this.metModel = metModel;
		// The cast requires the model's precipitation method to be a FreqHypotheticalPrecip; any
		// other type throws ClassCastException here, before any listener is attached.
		precipParams = (FreqHypotheticalPrecip)this.metModel.getPrecip();
		// Looks up the subbasin by the name passed in and casts its precipitation to
		// HypotheticalPrecip; this object is what the table shows and what saveValues writes to.
		subbasinPrecip = (HypotheticalPrecip)this.metModel.getBasin(name).getPrecipitation();
		
		// All three listeners are attached before initComponents runs, so the fields they depend
		// on (metModel, precipParams, subbasinPrecip) are already set when they are built.
		modelListener = new MetDialogListener(this, this, this.metModel);
		paramListener = new PrecipDialogListener(this, this, precipParams);
        precipListener = new PrecipValueListener(this, this, subbasinPrecip);
		
        //Construct components
        initComponents();
	}
    
    /** 
        Called when the editor is closing. Returns whether the edited table values are valid.
        @param v The flags which tell which data has been edited.
    */
    @Override
    public boolean accept(ChangeFlags v) 
    {   
        // accept returns true only when the DATA flag is set and the table model reports valid
        // values; with the flag clear it returns false even though nothing was checked.
        if (v.isSet(ChangeFlags.DATA)) 
        {
            // Validity is decided by EditableTableModel over whatever text the cells currently
            // hold.
            if (((EditableTableModel)depthTable.getModel()).isValid()) return true;   
            else return false;
        }
        return false;
    }
    
    /** Cleans up after use. */
    @Override
    public void release() 
    {
        // Each listener is detached once and its field nulled, so calling release a second time
        // skips all three detaches.
        if (modelListener != null)
        {
            modelListener.detach();
            modelListener = null;
        }
        
        if (paramListener != null)
        {
        	paramListener.detach();
        	paramListener = null;
        }
        
        if (precipListener != null)
        {
        	precipListener.detach();
        	precipListener = null;
        }
        
        // After these references are cleared, any method that reads subbasinPrecip, precipParams
        // or metModel (refresh, saveValues, buildColumnHeaders) throws NullPointerException if it
        // is called.
        metModel = null;
        precipParams = null;
        subbasinPrecip = null;
        // The closed flag is inherited from EditorPanel and marks this editor as finished.
        closed = true;
    }
    
    /** 
        Called by the constructor to set up the layout and initialize the components.
    */
    public void initComponents() 
    {
        // set up fonts
    	Font f = this.getFont();
		// The bold font keeps the panel's own font name and size and changes only the style, so
		// the name row matches the rest of the panel.
		Font bf = new Font(f.getName(), Font.BOLD, f.getSize());
        
        //Declare and create single components
        JLabel nameLabel = new JLabel(Messages.getString("Met_Subbasin_Name_L"));
        // The label's text sits to the right of any icon it might carry.
        nameLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        nameLabel.setToolTipText(Messages.getString("Met_Subbasin_Name_TT"));
        nameLabel.setFont(bf);
        // The second label shows the subbasin's own name from the precipitation object, not the
        // name passed to the constructor.
        JLabel valueLabel = new JLabel(subbasinPrecip.getName());
        valueLabel.setHorizontalAlignment(SwingConstants.LEADING);
		valueLabel.setFont(bf);
		JPanel nameP = new JPanel();
		// A leading-aligned flow layout keeps the caption and the name side by side at the start
		// edge, whatever the panel's width.
		FlowLayout fl = new FlowLayout(FlowLayout.LEADING);
		nameP.setLayout(fl);
		nameP.add(nameLabel);
		nameP.add(valueLabel);
        // show the precip values
        EditableTableModel tm = new EditableTableModel(buildDepthRows(), buildColumnHeaders());
        // depthTable is assigned before configureSelection runs, because
        // updateDurationLimits(true) reads the model through this field and not through its
        // argument.
        depthTable = new EditableTable(tm);
        // Renderers and editors are installed before widths and editability are set; each step
        // works on the column model the table has just created from the two headers.
        setupColumnRenderers(depthTable);
        configureColumns(depthTable);
        configureSelection(depthTable);
		
        // The table sits in a scroll pane so that its header is shown and the twelve rows can
        // scroll when the panel is short.
        tableScrollPane = new JScrollPane(depthTable);
        tableScrollPane.setMinimumSize(new Dimension(80, 80));
		tableScrollPane.setPreferredSize(new Dimension(160, 120));
        // Horizontal scrolling is turned off, so the columns always shrink or grow to the viewport
        // width, together with the auto-resize mode set in configureColumns.
        tableScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        tableScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);        
        // A thin empty border leaves a two-pixel gap around the table.
        tableScrollPane.setBorder(new EmptyBorder(2, 2, 2, 2));
        
        // BorderLayout pins the name row to the top and gives all remaining space to the table.
        setLayout(new BorderLayout());
        add(nameP, BorderLayout.NORTH);
        add(tableScrollPane, BorderLayout.CENTER);
    }
	
    /**
     * Builds a 12-by-2 grid: column 0 holds the localized duration label and column 1 holds the
     * depth text for the same index of the depth array. Rows run from 5 minutes (row 0) to 10 days
     * (row 11), and that order must match the indexes used in updateDurationLimits and saveValues.
     * One ParameterValue is reused for every row, which works because each toString result is
     * stored at once.
     */
    private Object[][] buildDepthRows() 
    {
		// get data
		Object[][] data = new Object[12][2];
		// depth values
		HecDoubleArray d = subbasinPrecip.getDepths();
		ParameterValue pv = new ParameterValue();
		// 5 min
		data[0][0] = Messages.getString("Frequency_Depth_5min");
		// A depth is shown only when it is defined and greater than zero; an undefined value, zero
		// or any negative value, including the -Float.MAX_VALUE marker written by saveValues,
		// shows as an empty cell.
		if (d.element(0).isDefined() && d.element(0).value() > 0) 
		{
			pv.setHecValue(d.element(0));
			data[0][1] = pv.toString();
		}
		else
		{
			// The empty string keeps every cell a String, and saveValues depends on that when it
			// casts cell values.
			data[0][1] = "";
		}
		// 15 min
		data[1][0] = Messages.getString("Frequency_Depth_15min");
		if (d.element(1).isDefined() && d.element(1).value() > 0) 
		{
			pv.setHecValue(d.element(1));
			data[1][1] = pv.toString();
		}
		else
		{
			data[1][1] = "";
		}
		// 1 hr
		data[2][0] = Messages.getString("Frequency_Depth_1hr");
		// Row 2 is the 1 hour depth, the longest row governed by the interval rather than the
		// duration in the editability and save rules.
		if (d.element(2).isDefined() && d.element(2).value() > 0) 
		{
			pv.setHecValue(d.element(2));
			data[2][1] = pv.toString();
		}
		else
		{
			data[2][1] = "";
		}
		// 2 hr
		data[3][0] = Messages.getString("Frequency_Depth_2hr");
		// From row 3 (2 hours) onward, whether a row can be edited or saved depends on the storm
		// duration.
		if (d.element(3).isDefined() && d.element(3).value() > 0) 
		{
			pv.setHecValue(d.element(3));
			data[3][1] = pv.toString();
		}
		else
		{
			data[3][1] = "";
		}
		// 3 hr
		data[4][0] = Messages.getString("Frequency_Depth_3hr");
		if (d.element(4).isDefined() && d.element(4).value() > 0) 
		{
			pv.setHecValue(d.element(4));
			data[4][1] = pv.toString();
		}
		else
		{
			data[4][1] = "";
		}
		// 6 hr
		data[5][0] = Messages.getString("Frequency_Depth_6hr");
		if (d.element(5).isDefined() && d.element(5).value() > 0) 
		{
			pv.setHecValue(d.element(5));
			data[5][1] = pv.toString();
		}
		else
		{
			data[5][1] = "";
		}
		// 12 hr
		data[6][0] = Messages.getString("Frequency_Depth_12hr");
		if (d.element(6).isDefined() && d.element(6).value() > 0) 
		{
			pv.setHecValue(d.element(6));
			data[6][1] = pv.toString();
		}
		else
		{
			data[6][1] = "";
		}
		// 1 day
		data[7][0] = Messages.getString("Frequency_Depth_1day");
		// Row 7 is the 1 day depth; in the editability rules it opens only for a storm duration of
		// 1440 or more.
		if (d.element(7).isDefined() && d.element(7).value() > 0) 
		{
			pv.setHecValue(d.element(7));
			data[7][1] = pv.toString();
		}
		else
		{
			data[7][1] = "";
		}
		// 2 day
		data[8][0] = Messages.getString("Frequency_Depth_2day");
		if (d.element(8).isDefined() && d.element(8).value() > 0) 
		{
			pv.setHecValue(d.element(8));
			data[8][1] = pv.toString();
		}
		else
		{
			data[8][1] = "";
		}
		// 4 day
		data[9][0] = Messages.getString("Frequency_Depth_4day");
		if (d.element(9).isDefined() && d.element(9).value() > 0) 
		{
			pv.setHecValue(d.element(9));
			data[9][1] = pv.toString();
		}
		else
		{
			data[9][1] = "";
		}
		// 7 day
		data[10][0] = Messages.getString("Frequency_Depth_7day");
		if (d.element(10).isDefined() && d.element(10).value() > 0) 
		{
			pv.setHecValue(d.element(10));
			data[10][1] = pv.toString();
		}
		else
		{
			data[10][1] = "";
		}
		// 10 day
		data[11][0] = Messages.getString("Frequency_Depth_10day");
		// Row 11 is the 10 day depth, the last row; it opens only for a storm duration of 14400.
		if (d.element(11).isDefined() && d.element(11).value() > 0) 
		{
			pv.setHecValue(d.element(11));
			data[11][1] = pv.toString();
		}
		else
		{
			data[11][1] = "";
		}
		// The returned grid always has exactly twelve rows, and the table cannot insert, delete or
		// append rows, so the row count stays fixed.
		return data;
	}
	
	/**
	 * Returns the duration header and a depth header chosen from four localized strings, by annual
	 * or partial series and by unit system. refreshHeaders reuses this to relabel the table after
	 * a setting changes. Example: annual series with unit system 1 gives the Annual_US header;
	 * partial series with unit system 2 gives Partial_SI.
	 */
	private String[] buildColumnHeaders() 
	{
		// get columns headers
		String[] s = new String[2];
		s[0] =  Messages.getString("FreqSubbasin_DurationHeader");
		// value depends on annual or partial series and units
		int depthUnits = precipParams.getUnitSystem();
		// The series type is tested first and the units second, so each of the four combinations
		// reaches exactly one key.
		if (precipParams.isAnnualSeries()) 
		{
			if (depthUnits == 1) 
			{
				s[1] = Messages.getString("FreqSubbasin_DepthHeader_Annual_US");
			}
			else 
			{	// SI
				s[1] = Messages.getString("FreqSubbasin_DepthHeader_Annual_SI");
			}
		}
		else
		{
			if (depthUnits == 1) 
			{
				s[1] = Messages.getString("FreqSubbasin_DepthHeader_Partial_US");
			}
			else 
			{	// SI
				s[1] = Messages.getString("FreqSubbasin_DepthHeader_Partial_SI");
			}
		}
		return s;
	}
	
    /**  Refresh the column headers with the latest settings */
    protected void refreshHeaders() 
    {
		// get new column labels
		String[] s = buildColumnHeaders();
		// update
		javax.swing.SwingUtilities.invokeLater(new TableHeaderUpdater2(this, s));
    }
	
    /** Gets the column model from the table and sets all of the column parameters. */
    protected void configureColumns(EditableTable dTable) 
    {
		// Column 0, the duration label, is set as the key column of the table.
		dTable.setKeyColumn(0);
		dTable.setRowHeight(20);
		
		// set up column widths
		TableColumnModel cm = dTable.getColumnModel();
		// Both columns get the same limits: 40 to 300 pixels, preferring 80, so the table starts
		// at about the 160 pixel width the scroll pane prefers.
		TableColumn col;
		// duration
		col = cm.getColumn(0);
		col.setMinWidth(40);
		col.setPreferredWidth(80);
		col.setMaxWidth(300);
		// depth
		col = cm.getColumn(1);
		col.setMinWidth(40);
		col.setPreferredWidth(80);
		col.setMaxWidth(300);
		
		// resize all columns with the table
		dTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    }
	
    /** Sets the cell and header renderers for the columns. */
    protected void setupColumnRenderers(EditableTable dTable) 
	{  
        // Each column gets its own renderer and editor instances, so the two columns can differ in
        // alignment without sharing state.
        TableColumnModel cm = dTable.getColumnModel();
		
        TableColumn col = cm.getColumn(0);
        AlignedCellRenderer tcr; 
        // duration
		tcr = new AlignedCellRenderer();
		tcr.setHorizontalAlignment(SwingConstants.LEADING);
		// Shading uneditable cells lets the user see which depth rows updateDurationLimits has
		// locked.
		tcr.setShadeUneditable(true);
        col.setCellRenderer(tcr);
        col.setHeaderRenderer(new HeaderRenderer2());
		// edit
		TextCellEditor tce = new TextCellEditor();
		CellEditorAdapter cea = new CellEditorAdapter(tce);
		// The label column also gets a text editor, but configureSelection marks that column
		// non-editable, so this editor is never started.
		col.setCellEditor(cea);
		
		col = cm.getColumn(1);
		// depth
		tcr = new AlignedCellRenderer();
		// Depths are aligned to the trailing edge so that numbers line up on their right side.
		tcr.setHorizontalAlignment(SwingConstants.TRAILING);
		tcr.setShadeUneditable(true);
        col.setCellRenderer(tcr);
        col.setHeaderRenderer(new HeaderRenderer2());
		// edit
		tce = new TextCellEditor();
		cea = new CellEditorAdapter(tce);
		col.setCellEditor(cea);
	}
	
    /** Turns on cell selection and sets up the editable columns and cells depending
	 * on whether saving is permitted and on the interval and duration settings. */
    protected void configureSelection(EditableTable dTable) 
	{ 
		// set editable option
		if (metModel.savePermitted()) 
		{
			// Both branches enable cell selection and switch off insert, delete and append, so the
			// table always keeps exactly twelve rows; they differ only in whether the depth column
			// can be edited.
			dTable.setCellSelectionEnabled(true);
			EditableTableModel tm = (EditableTableModel)dTable.getModel();
			// The label column is never editable, whether or not saving is permitted.
			tm.setColumnEditable(false, 0);	
			// Column 1 is opened as a whole first, and the following call then locks individual
			// depth cells by the current interval and duration.
			tm.setColumnEditable(true, 1);
			// set selectable cells
			updateDurationLimits(true);
			dTable.setInsertEnabled(false);
			dTable.setDeleteEnabled(false);
			dTable.setAppendEnabled(false);
		}
		else 
		{
			// When saving is not permitted, the depth column is locked and no per-cell limits are
			// applied, so every cell stays read-only.
			dTable.setCellSelectionEnabled(true);
			EditableTableModel tm = (EditableTableModel)dTable.getModel();
			tm.setColumnEditable(false, 0);	
			tm.setColumnEditable(false, 1);
			// set selectable cells
			dTable.setInsertEnabled(false);
			dTable.setDeleteEnabled(false);
			dTable.setAppendEnabled(false);
		}
    }
	
	/**
	 * With update true, the cell editability of depthTable's model is changed directly on the
	 * calling thread. With false, the uniform flag, interval and duration are read now and handed
	 * to a DurationCheckUpdater that runs later on the event thread. The values compared match the
	 * row labels in minutes: 60 is the 1 hr row and 1440 the 1 day row.
	 */
	void updateDurationLimits(boolean update) 
	{ 
		if (update) 
		{
			EditableTableModel tm = (EditableTableModel)depthTable.getModel();
			// reset values
			boolean independent = precipParams.isUniformDepthDurationCurve();
			// A uniform depth-duration curve locks all twelve depth cells, whatever the interval
			// or duration.
			if (independent) 
			{
				tm.setEditable(false, 0, 1);
				tm.setEditable(false, 1, 1);
				tm.setEditable(false, 2, 1);
				tm.setEditable(false, 3, 1);
				tm.setEditable(false, 4, 1);
				tm.setEditable(false, 5, 1);
				tm.setEditable(false, 6, 1);
				tm.setEditable(false, 7, 1);
				tm.setEditable(false, 8, 1);
				tm.setEditable(false, 9, 1);
				tm.setEditable(false, 10, 1);
				tm.setEditable(false, 11, 1);
			}
			else 
			{
				// Integer.MIN_VALUE is taken to mean unset, and it becomes a 5 minute interval and
				// a 60 minute duration, so an empty setting opens rows 0 to 2 only.
				int iInterval = precipParams.getInterval().getIntValue();
				if (iInterval == Integer.MIN_VALUE) iInterval = 5;
				int iDuration = precipParams.getDuration().getIntValue();
				if (iDuration == Integer.MIN_VALUE) iDuration = 60;
				// first check intervals < 2hr
				if (iInterval < 120) {
					if (iInterval == 5) 
					{
						tm.setEditable(true, 0, 1);
						tm.setEditable(true, 1, 1);
						tm.setEditable(true, 2, 1);
					}
					else if (iInterval == 15) 
					{
						tm.setEditable(false, 0, 1);
						tm.setEditable(true, 1, 1);
						tm.setEditable(true, 2, 1);
					}
					else if (iInterval == 60) 
					{
						tm.setEditable(false, 0, 1);
						tm.setEditable(false, 1, 1);
						tm.setEditable(true, 2, 1);
					}
					// Rows 3 to 11 open from row 3 up to the row whose duration equals the storm
					// duration. Example: duration 720 opens rows 3 to 6 and locks rows 7 to 11,
					// while duration 60 locks all of them. A duration not in the list leaves these
					// rows unchanged.
					if (iDuration == 60) 
					{
						tm.setEditable(false, 3, 1);
						tm.setEditable(false, 4, 1);
						tm.setEditable(false, 5, 1);
						tm.setEditable(false, 6, 1);
						tm.setEditable(false, 7, 1);
						tm.setEditable(false, 8, 1);
						tm.setEditable(false, 9, 1);
						tm.setEditable(false, 10, 1);
						tm.setEditable(false, 11, 1);
					}
					else if (iDuration == 120) 
					{
						tm.setEditable(true, 3, 1);
						tm.setEditable(false, 4, 1);
						tm.setEditable(false, 5, 1);
						tm.setEditable(false, 6, 1);
						tm.setEditable(false, 7, 1);
						tm.setEditable(false, 8, 1);
						tm.setEditable(false, 9, 1);
						tm.setEditable(false, 10, 1);
						tm.setEditable(false, 11, 1);
					}
					else if (iDuration == 180) 
					{
						tm.setEditable(true, 3, 1);
						tm.setEditable(true, 4, 1);
						tm.setEditable(false, 5, 1);
						tm.setEditable(false, 6, 1);
						tm.setEditable(false, 7, 1);
						tm.setEditable(false, 8, 1);
						tm.setEditable(false, 9, 1);
						tm.setEditable(false, 10, 1);
						tm.setEditable(false, 11, 1);
					}
					else if (iDuration == 360) 
					{
						tm.setEditable(true, 3, 1);
						tm.setEditable(true, 4, 1);
						tm.setEditable(true, 5, 1);
						tm.setEditable(false, 6, 1);
						tm.setEditable(false, 7, 1);
						tm.setEditable(false, 8, 1);
						tm.setEditable(false, 9, 1);
						tm.setEditable(false, 10, 1);
						tm.setEditable(false, 11, 1);
					}
					else if (iDuration == 720) 
					{
						tm.setEditable(true, 3, 1);
						tm.setEditable(true, 4, 1);
						tm.setEditable(true, 5, 1);
						tm.setEditable(true, 6, 1);
						tm.setEditable(false, 7, 1);
						tm.setEditable(false, 8, 1);
						tm.setEditable(false, 9, 1);
						tm.setEditable(false, 10, 1);
						tm.setEditable(false, 11, 1);
					}
					else if (iDuration == 1440) 
					{
						tm.setEditable(true, 3, 1);
						tm.setEditable(true, 4, 1);
						tm.setEditable(true, 5, 1);
						tm.setEditable(true, 6, 1);
						tm.setEditable(true, 7, 1);
						tm.setEditable(false, 8, 1);
						tm.setEditable(false, 9, 1);
						tm.setEditable(false, 10, 1);
						tm.setEditable(false, 11, 1);
					}
					else if (iDuration == 2880) 
					{
						tm.setEditable(true, 3, 1);
						tm.setEditable(true, 4, 1);
						tm.setEditable(true, 5, 1);
						tm.setEditable(true, 6, 1);
						tm.setEditable(true, 7, 1);
						tm.setEditable(true, 8, 1);
						tm.setEditable(false, 9, 1);
						tm.setEditable(false, 10, 1);
						tm.setEditable(false, 11, 1);
					}
					else if (iDuration == 5760) 
					{
						tm.setEditable(true, 3, 1);
						tm.setEditable(true, 4, 1);
						tm.setEditable(true, 5, 1);
						tm.setEditable(true, 6, 1);
						tm.setEditable(true, 7, 1);
						tm.setEditable(true, 8, 1);
						tm.setEditable(true, 9, 1);
						tm.setEditable(false, 10, 1);
						tm.setEditable(false, 11, 1);
					}
					else if (iDuration == 10080) 
					{
						tm.setEditable(true, 3, 1);
						tm.setEditable(true, 4, 1);
						tm.setEditable(true, 5, 1);
						tm.setEditable(true, 6, 1);
						tm.setEditable(true, 7, 1);
						tm.setEditable(true, 8, 1);
						tm.setEditable(true, 9, 1);
						tm.setEditable(true, 10, 1);
						tm.setEditable(false, 11, 1);
					}
					else if (iDuration == 14400) 
					{
						tm.setEditable(true, 3, 1);
						tm.setEditable(true, 4, 1);
						tm.setEditable(true, 5, 1);
						tm.setEditable(true, 6, 1);
						tm.setEditable(true, 7, 1);
						tm.setEditable(true, 8, 1);
						tm.setEditable(true, 9, 1);
						tm.setEditable(true, 10, 1);
						tm.setEditable(true, 11, 1);
					}
				}
				// then check intervals >= 2hr
				else {
					// From a 2 hour interval upward, the 5 and 15 minute rows are always locked.
					tm.setEditable(false, 0, 1);
					tm.setEditable(false, 1, 1);
					if (iInterval == 120) 
					{
						// With a 2 hour interval, the 1 hour row is also locked and the duration
						// rows open from row 3, the 2 hour row. Example: duration 360 opens rows 3
						// to 5.
						tm.setEditable(false, 2, 1);
						if (iDuration == 60) 
						{
							tm.setEditable(false, 3, 1);
							tm.setEditable(false, 4, 1);
							tm.setEditable(false, 5, 1);
							tm.setEditable(false, 6, 1);
							tm.setEditable(false, 7, 1);
							tm.setEditable(false, 8, 1);
							tm.setEditable(false, 9, 1);
							tm.setEditable(false, 10, 1);
							tm.setEditable(false, 11, 1);
						}
						else if (iDuration == 120) 
						{
							tm.setEditable(true, 3, 1);
							tm.setEditable(false, 4, 1);
							tm.setEditable(false, 5, 1);
							tm.setEditable(false, 6, 1);
							tm.setEditable(false, 7, 1);
							tm.setEditable(false, 8, 1);
							tm.setEditable(false, 9, 1);
							tm.setEditable(false, 10, 1);
							tm.setEditable(false, 11, 1);
						}
						else if (iDuration == 180) 
						{
							tm.setEditable(true, 3, 1);
							tm.setEditable(true, 4, 1);
							tm.setEditable(false, 5, 1);
							tm.setEditable(false, 6, 1);
							tm.setEditable(false, 7, 1);
							tm.setEditable(false, 8, 1);
							tm.setEditable(false, 9, 1);
							tm.setEditable(false, 10, 1);
							tm.setEditable(false, 11, 1);
						}
						else if (iDuration == 360) 
						{
							tm.setEditable(true, 3, 1);
							tm.setEditable(true, 4, 1);
							tm.setEditable(true, 5, 1);
							tm.setEditable(false, 6, 1);
							tm.setEditable(false, 7, 1);
							tm.setEditable(false, 8, 1);
							tm.setEditable(false, 9, 1);
							tm.setEditable(false, 10, 1);
							tm.setEditable(false, 11, 1);
						}
						else if (iDuration == 720) 
						{
							tm.setEditable(true, 3, 1);
							tm.setEditable(true, 4, 1);
							tm.setEditable(true, 5, 1);
							tm.setEditable(true, 6, 1);
							tm.setEditable(false, 7, 1);
							tm.setEditable(false, 8, 1);
							tm.setEditable(false, 9, 1);
							tm.setEditable(false, 10, 1);
							tm.setEditable(false, 11, 1);
						}
						else if (iDuration == 1440) 
						{
							tm.setEditable(true, 3, 1);
							tm.setEditable(true, 4, 1);
							tm.setEditable(true, 5, 1);
							tm.setEditable(true, 6, 1);
							tm.setEditable(true, 7, 1);
							tm.setEditable(false, 8, 1);
							tm.setEditable(false, 9, 1);
							tm.setEditable(false, 10, 1);
							tm.setEditable(false, 11, 1);
						}
						else if (iDuration == 2880) 
						{
							tm.setEditable(true, 3, 1);
							tm.setEditable(true, 4, 1);
							tm.setEditable(true, 5, 1);
							tm.setEditable(true, 6, 1);
							tm.setEditable(true, 7, 1);
							tm.setEditable(true, 8, 1);
							tm.setEditable(false, 9, 1);
							tm.setEditable(false, 10, 1);
							tm.setEditable(false, 11, 1);
						}
						else if (iDuration == 5760) 
						{
							tm.setEditable(true, 3, 1);
							tm.setEditable(true, 4, 1);
							tm.setEditable(true, 5, 1);
							tm.setEditable(true, 6, 1);
							tm.setEditable(true, 7, 1);
							tm.setEditable(true, 8, 1);
							tm.setEditable(true, 9, 1);
							tm.setEditable(false, 10, 1);
							tm.setEditable(false, 11, 1);
						}
						else if (iDuration == 10080) 
						{
							tm.setEditable(true, 3, 1);
							tm.setEditable(true, 4, 1);
							tm.setEditable(true, 5, 1);
							tm.setEditable(true, 6, 1);
							tm.setEditable(true, 7, 1);
							tm.setEditable(true, 8, 1);
							tm.setEditable(true, 9, 1);
							tm.setEditable(true, 10, 1);
							tm.setEditable(false, 11, 1);
						}
						else if (iDuration == 14400) 
						{
							tm.setEditable(true, 3, 1);
							tm.setEditable(true, 4, 1);
							tm.setEditable(true, 5, 1);
							tm.setEditable(true, 6, 1);
							tm.setEditable(true, 7, 1);
							tm.setEditable(true, 8, 1);
							tm.setEditable(true, 9, 1);
							tm.setEditable(true, 10, 1);
							tm.setEditable(true, 11, 1);
						}
					}
					// interval = 3hr
					else if (iInterval == 180) 
					{
						// With a 3 hour interval, rows up to 2 hours are locked, so durations of
						// 60 or 120 lock every row and longer durations open rows from row 4
						// upward. Example: duration 1440 opens rows 4 to 7.
						tm.setEditable(false, 2, 1);
						tm.setEditable(false, 3, 1);
						if (iDuration == 60) 
						{
							tm.setEditable(false, 4, 1);
							tm.setEditable(false, 5, 1);
							tm.setEditable(false, 6, 1);
							tm.setEditable(false, 7, 1);
							tm.setEditable(false, 8, 1);
							tm.setEditable(false, 9, 1);
							tm.setEditable(false, 10, 1);
							tm.setEditable(false, 11, 1);
						}
						else if (iDuration == 120) 
						{
							tm.setEditable(false, 4, 1);
							tm.setEditable(false, 5, 1);
							tm.setEditable(false, 6, 1);
							tm.setEditable(false, 7, 1);
							tm.setEditable(false, 8, 1);
							tm.setEditable(false, 9, 1);
							tm.setEditable(false, 10, 1);
							tm.setEditable(false, 11, 1);
						}
						else if (iDuration == 180) 
						{
							tm.setEditable(true, 4, 1);
							tm.setEditable(false, 5, 1);
							tm.setEditable(false, 6, 1);
							tm.setEditable(false, 7, 1);
							tm.setEditable(false, 8, 1);
							tm.setEditable(false, 9, 1);
							tm.setEditable(false, 10, 1);
							tm.setEditable(false, 11, 1);
						}
						else if (iDuration == 360) 
						{
							tm.setEditable(true, 4, 1);
							tm.setEditable(true, 5, 1);
							tm.setEditable(false, 6, 1);
							tm.setEditable(false, 7, 1);
							tm.setEditable(false, 8, 1);
							tm.setEditable(false, 9, 1);
							tm.setEditable(false, 10, 1);
							tm.setEditable(false, 11, 1);
						}
						else if (iDuration == 720) 
						{
							tm.setEditable(true, 4, 1);
							tm.setEditable(true, 5, 1);
							tm.setEditable(true, 6, 1);
							tm.setEditable(false, 7, 1);
							tm.setEditable(false, 8, 1);
							tm.setEditable(false, 9, 1);
							tm.setEditable(false, 10, 1);
							tm.setEditable(false, 11, 1);
						}
						else if (iDuration == 1440) 
						{
							tm.setEditable(true, 4, 1);
							tm.setEditable(true, 5, 1);
							tm.setEditable(true, 6, 1);
							tm.setEditable(true, 7, 1);
							tm.setEditable(false, 8, 1);
							tm.setEditable(false, 9, 1);
							tm.setEditable(false, 10, 1);
							tm.setEditable(false, 11, 1);
						}
						else if (iDuration == 2880) 
						{
							tm.setEditable(true, 4, 1);
							tm.setEditable(true, 5, 1);
							tm.setEditable(true, 6, 1);
							tm.setEditable(true, 7, 1);
							tm.setEditable(true, 8, 1);
							tm.setEditable(false, 9, 1);
							tm.setEditable(false, 10, 1);
							tm.setEditable(false, 11, 1);
						}
						else if (iDuration == 5760) 
						{
							tm.setEditable(true, 4, 1);
							tm.setEditable(true, 5, 1);
							tm.setEditable(true, 6, 1);
							tm.setEditable(true, 7, 1);
							tm.setEditable(true, 8, 1);
							tm.setEditable(true, 9, 1);
							tm.setEditable(false, 10, 1);
							tm.setEditable(false, 11, 1);
						}
						else if (iDuration == 10080) 
						{
							tm.setEditable(true, 4, 1);
							tm.setEditable(true, 5, 1);
							tm.setEditable(true, 6, 1);
							tm.setEditable(true, 7, 1);
							tm.setEditable(true, 8, 1);
							tm.setEditable(true, 9, 1);
							tm.setEditable(true, 10, 1);
							tm.setEditable(false, 11, 1);
						}
						else if (iDuration == 14400) 
						{
							tm.setEditable(true, 4, 1);
							tm.setEditable(true, 5, 1);
							tm.setEditable(true, 6, 1);
							tm.setEditable(true, 7, 1);
							tm.setEditable(true, 8, 1);
							tm.setEditable(true, 9, 1);
							tm.setEditable(true, 10, 1);
							tm.setEditable(true, 11, 1);
						}
					}
					// interval = 6hr
					else if (iInterval == 360) 
					{
						// For a 6 hr interval rows 2 to 4 stay locked. Durations of 6 hr or more
						// add rows 5 up to their own row.
						tm.setEditable(false, 2, 1);
						tm.setEditable(false, 3, 1);
						tm.setEditable(false, 4, 1);
						// A 6 hour interval with a duration of 60, 120 or 180 leaves no depth cell
						// editable, because the duration is shorter than the interval. Example:
						// duration 2880 opens rows 5 to 8.
						if (iDuration == 60) 
						{
							tm.setEditable(false, 5, 1);
							tm.setEditable(false, 6, 1);
							tm.setEditable(false, 7, 1);
							tm.setEditable(false, 8, 1);
							tm.setEditable(false, 9, 1);
							tm.setEditable(false, 10, 1);
							tm.setEditable(false, 11, 1);
						}
						else if (iDuration == 120) 
						{
							tm.setEditable(false, 5, 1);
							tm.setEditable(false, 6, 1);
							tm.setEditable(false, 7, 1);
							tm.setEditable(false, 8, 1);
							tm.setEditable(false, 9, 1);
							tm.setEditable(false, 10, 1);
							tm.setEditable(false, 11, 1);
						}
						else if (iDuration == 180) 
						{
							tm.setEditable(false, 5, 1);
							tm.setEditable(false, 6, 1);
							tm.setEditable(false, 7, 1);
							tm.setEditable(false, 8, 1);
							tm.setEditable(false, 9, 1);
							tm.setEditable(false, 10, 1);
							tm.setEditable(false, 11, 1);
						}
						else if (iDuration == 360) 
						{
							tm.setEditable(true, 5, 1);
							tm.setEditable(false, 6, 1);
							tm.setEditable(false, 7, 1);
							tm.setEditable(false, 8, 1);
							tm.setEditable(false, 9, 1);
							tm.setEditable(false, 10, 1);
							tm.setEditable(false, 11, 1);
						}
						else if (iDuration == 720) 
						{
							tm.setEditable(true, 5, 1);
							tm.setEditable(true, 6, 1);
							tm.setEditable(false, 7, 1);
							tm.setEditable(false, 8, 1);
							tm.setEditable(false, 9, 1);
							tm.setEditable(false, 10, 1);
							tm.setEditable(false, 11, 1);
						}
						else if (iDuration == 1440) 
						{
							tm.setEditable(true, 5, 1);
							tm.setEditable(true, 6, 1);
							tm.setEditable(true, 7, 1);
							tm.setEditable(false, 8, 1);
							tm.setEditable(false, 9, 1);
							tm.setEditable(false, 10, 1);
							tm.setEditable(false, 11, 1);
						}
						else if (iDuration == 2880) 
						{
							tm.setEditable(true, 5, 1);
							tm.setEditable(true, 6, 1);
							tm.setEditable(true, 7, 1);
							tm.setEditable(true, 8, 1);
							tm.setEditable(false, 9, 1);
							tm.setEditable(false, 10, 1);
							tm.setEditable(false, 11, 1);
						}
						else if (iDuration == 5760) 
						{
							tm.setEditable(true, 5, 1);
							tm.setEditable(true, 6, 1);
							tm.setEditable(true, 7, 1);
							tm.setEditable(true, 8, 1);
							tm.setEditable(true, 9, 1);
							tm.setEditable(false, 10, 1);
							tm.setEditable(false, 11, 1);
						}
						else if (iDuration == 10080) 
						{
							tm.setEditable(true, 5, 1);
							tm.setEditable(true, 6, 1);
							tm.setEditable(true, 7, 1);
							tm.setEditable(true, 8, 1);
							tm.setEditable(true, 9, 1);
							tm.setEditable(true, 10, 1);
							tm.setEditable(false, 11, 1);
						}
						else if (iDuration == 14400) 
						{
							tm.setEditable(true, 5, 1);
							tm.setEditable(true, 6, 1);
							tm.setEditable(true, 7, 1);
							tm.setEditable(true, 8, 1);
							tm.setEditable(true, 9, 1);
							tm.setEditable(true, 10, 1);
							tm.setEditable(true, 11, 1);
						}
					}
				}
			}
		} 
		else {
			// set up during edit
			boolean independent = precipParams.isUniformDepthDurationCurve();
			// get interval and duration
			int iInterval = precipParams.getInterval().getIntValue();
			// The same unset defaults as the direct path are applied, so both paths compute the
			// same limits for the same settings.
			if (iInterval == Integer.MIN_VALUE) iInterval = 5;
			final int interval = iInterval;
			int iDuration = precipParams.getDuration().getIntValue();
			if (iDuration == Integer.MIN_VALUE) iDuration = 60;
			final int duration = iDuration;
			// The settings are read now, at call time, and the queued updater applies them later
			// on the event thread, so a change made in between is not seen by this update.
			SwingUtilities.invokeLater(new DurationCheckUpdater(this, independent, interval, duration));
		}
	}
    
    /** Reads the depths from the table and stores them in the subbasin precipitation object.
        Returns whether they were stored without error.
    */
    @Override
    public boolean saveValues() 
    {
        // success starts true and is cleared either by a parse failure or by a non-zero status
        // from setDepths.
        boolean success = true;
		// status returned when the depths are stored
		int status = 0;
		
		// stop listening for value changes
		if (precipListener != null)
		{
			// The value listener is detached before the depths are written and a new one is
			// attached at the end, so it does not observe this panel's own write.
			precipListener.detach();
			precipListener = null;
		}
		
		// end edit
		depthTable.stopEditing(true);
		
		// The model is read only after the pending cell edit has been stopped, so the text the
		// user is typing is included.
		EditableTableModel tm = (EditableTableModel)depthTable.getModel();
		// Twelve slots, one per table row and in the same order as buildDepthRows.
		HecDoubleArray v = new HecDoubleArray(12);
		
		// initialize all the precip to an invalid number
		for (int i = 0; i < 12; i++)
		{
			// -Float.MAX_VALUE marks a depth as unset; buildDepthRows shows any such value as an
			// empty cell because it is not greater than zero.
			v.set(i, -Float.MAX_VALUE);
		}
		
		try {
			// Interval and duration are read here through getValue().value() cast to int, without
			// the Integer.MIN_VALUE defaults used in updateDurationLimits.
			int interval = (int)precipParams.getInterval().getValue().value();
			int duration = (int)precipParams.getDuration().getValue().value();
			ParameterValue pv = new ParameterValue();
			
			// Rows 0 to 2 are parsed when their duration is at least the interval. Example:
			// interval 15 leaves row 0 unset and parses rows 1 and 2; interval 120 leaves all
			// three unset.
			if (interval == 5)
			{
				// The cast relies on every cell holding a String, which buildDepthRows and the
				// text editors provide; text that does not parse ends the sequence in the catch
				// block.
				pv.parseValue((String)tm.getValueAt(0, 1));
				v.set(0, pv.getValue().value());
			}
			else
			{
				v.set(0, -Float.MAX_VALUE);
			}
			if (interval <= 15)
			{
				pv.parseValue((String)tm.getValueAt(1, 1));
				v.set(1, pv.getValue().value());
			}
			else
			{
				v.set(1, -Float.MAX_VALUE);
			}
			if (interval <= 60)
			{
				pv.parseValue((String)tm.getValueAt(2, 1));
				v.set(2, pv.getValue().value());
			}
			else
			{
				v.set(2, -Float.MAX_VALUE);
			}
			// Rows 3 to 11 are parsed when the storm duration reaches that row's duration.
			// Example: duration 1440 parses rows 3 to 7 and leaves rows 8 to 11 unset. These
			// thresholds match the rows that updateDurationLimits opens when the interval is under
			// 120.
			if (duration >= 120)
			{
				pv.parseValue((String)tm.getValueAt(3, 1));
				v.set(3, pv.getValue().value());
			}
			else
			{
				v.set(3, -Float.MAX_VALUE);
			}
			if (duration >= 180)
			{
				pv.parseValue((String)tm.getValueAt(4, 1));
				v.set(4, pv.getValue().value());
			}
			else
			{
				v.set(4, -Float.MAX_VALUE);
			}
			if (duration >= 360)
			{
				pv.parseValue((String)tm.getValueAt(5, 1));
				v.set(5, pv.getValue().value());
			}
			else
			{
				v.set(5, -Float.MAX_VALUE);
			}
			if (duration >= 720)
			{
				pv.parseValue((String)tm.getValueAt(6, 1));
				v.set(6, pv.getValue().value());
			}
			else
			{
				v.set(6, -Float.MAX_VALUE);
			}
			if (duration >= 1440)
			{
				pv.parseValue((String)tm.getValueAt(7, 1));
				v.set(7, pv.getValue().value());
			}
			else
			{
				v.set(7, -Float.MAX_VALUE);
			}
			if (duration >= 2880)
			{
				pv.parseValue((String)tm.getValueAt(8, 1));
				v.set(8, pv.getValue().value());
			}
			else
			{
				v.set(8, -Float.MAX_VALUE);
			}
			if (duration >= 5760)
			{
				pv.parseValue((String)tm.getValueAt(9, 1));
				v.set(9, pv.getValue().value());
			}
			else
			{
				v.set(9, -Float.MAX_VALUE);
			}
			if (duration >= 10080)
			{
				pv.parseValue((String)tm.getValueAt(10, 1));
				v.set(10, pv.getValue().value());
			}
			else
			{
				v.set(10, -Float.MAX_VALUE);
			}
			if (duration >= 14400)
			{
				pv.parseValue((String)tm.getValueAt(11, 1));
				v.set(11, pv.getValue().value());
			}
			else
			{
				v.set(11, -Float.MAX_VALUE);
			}
		}
		catch (NumberFormatException e) 
		{
			// the remaining depth values keep the unset marker, so the save is reported as failed
			success = false;
	    }
		finally
		{
			// setDepths runs even after a parse failure, so the depths parsed before the failing
			// row are still stored; any exception other than NumberFormatException is thrown on
			// after this store.
			status = subbasinPrecip.setDepths(v);
		}
		
		// A non-zero status from setDepths counts as a failed save, even when every cell parsed.
		if (status != 0) success = false;
		
		// start listening for changes
		precipListener = new PrecipValueListener(this, this, subbasinPrecip);
        
        // The new value listener is already in place before the result is returned, whether or not
        // the save succeeded.
        return success;
    }
	
    /**  Refresh the editor with the latest values */
    @Override
    public void refresh() 
    {
		// get precip values from the subbasin
		HecDoubleArray d = subbasinPrecip.getDepths();
        // The depths are read now, and ValueRowRefresher applies them to the table later on the
        // event thread, so a refresh requested from another thread does not touch the table
        // directly.
        SwingUtilities.invokeLater(new ValueRowRefresher(this, d));
    }
}
