/*
 * Shows a subbasin's twelve monthly pan evaporation values and coefficients in an editable table
 * and writes them back to the subbasin's evapotranspiration record on validation. The constructor
 * wires a MetStringForwarder to the meteorology model and a MonthlyEtListener to the record, then
 * builds the UI. Label text arrives through accept(String) and record changes through refresh;
 * each posts a task (SetMonthlyLabelTask or RefreshMonthlyTableTask) to the Swing event thread.
 * release detaches both helpers, drops the model references and sets closed, which those queued
 * tasks check before touching the widgets.
 */
package hms.gui.basin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.table.AlignedCellRenderer;
import hms.gui.table.CellEditorAdapter;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import hms.gui.table.HeaderRenderer2;
import hms.gui.table.TextCellEditor;
import hms.model.met.Meteorology;
import hms.model.met.Subbasin;
import hms.model.met.evapotranspiration.EvapotranspirationRecord;

/**
 *	Panel for editing the monthly evapotranspiration values of a subbasin
 *	in a meteorology model.  The values are shown in a table with one row
 *	per month.
 */
public class MonthlyEtPanel extends EditorPanel implements StringCallback{
	//********************************************************************
	// Protected Data
	//********************************************************************
		
		protected Meteorology model;
		/**
		 * Subbasin whose evapotranspiration record is read; the listener is re-created from it
		 * after each validation.
		 */
		protected Subbasin dataSource;
		/**
		 * Record the table is loaded from and saved into; null after release.
		 */
		protected EvapotranspirationRecord etData;
		
		protected JLabel nameLabel;
		/**
		 * Twelve rows by three columns: month label, rate string, coefficient string.
		 */
		protected EditableTable table;
		
	//********************************************************************
	// Private Data
	//********************************************************************
		
		private MonthlyEtListener etListener;
		/**
		 * Constructed with this panel as its StringCallback; detached on release.
		 */
		private MetStringForwarder controller;
		
	//********************************************************************
	// Constructors
	//********************************************************************

		/**
		 *	The constructor requires a meteorology object for updating,
		 *		and a subbasin object for getting the initial data.
		 *	@param model the Meteorology to be updated
		 *	@param dataSource the Subbasin to get the values from
		 */
		public MonthlyEtPanel( Meteorology model, Subbasin dataSource){
			// model must be set before MetStringForwarder is created, because that object is constructed
			// from this.model.
			this.model = model;
			controller = new MetStringForwarder(this, this.model);
			this.dataSource = dataSource;
			etListener = new MonthlyEtListener(this, this, (EvapotranspirationRecord) this.dataSource.getEvapotranspiration() );
			// The same record the listener watches is stored here; buildUi reads etData, so both
			// assignments must come before it.
			this.etData = (EvapotranspirationRecord)this.dataSource.getEvapotranspiration();
			buildUi();
		}
			
	//********************************************************************
	// EditorPanel overrides
	//********************************************************************
	
		@Override
		public boolean accept(ChangeFlags change){
			// Only a PENDING_CHANGES query is answered, and it returns true only while the table
			// model reports modified cells; every other flag returns false.
			if( change.contains( ChangeFlags.PENDING_CHANGES ) ){
				if( ((EditableTableModel)table.getModel()).isModified() )
					return true;
				return false;
			}
			return false;
		}
		
	//********************************************************************
	// Editable
	//********************************************************************
		@Override
		public void release(){
			// Both helpers are detached before references are dropped, and the null checks let
			// release be called more than once.
			if( etListener!=null ){
				etListener.detach();
				etListener = null;
			}
			if( controller!=null ){
				controller.detach();
				controller = null;
			}
			model = null;
			dataSource = null;
			etData=null;
			// Queued refresh and label tasks check closed and return, since etData is now null.
			this.closed = true;
		}
		
		/**
		 *	Builds the name label and the table of monthly values.
		 */
		public void buildUi(){
			Font valueFont = getFont();
			Font boldValue = new Font( valueFont.getName(), Font.BOLD, valueFont.getSize() );
			
			JLabel label = new JLabel( Messages.getString("Met_Name_L") );
			label.setHorizontalTextPosition(JLabel.RIGHT);
			label.setToolTipText( Messages.getString("Met_Name_TT") );
			label.setFont( boldValue );
			// The label starts with the model's name; later text is set through accept(String).
			nameLabel = new JLabel( model.name() );
			nameLabel.setHorizontalAlignment(JLabel.LEADING);
			nameLabel.setFont( boldValue );
			
			JPanel nameP = new JPanel();
			nameP.setLayout( new FlowLayout(FlowLayout.LEADING) );
			nameP.add(label);
			nameP.add(nameLabel);
					
			// The three column names must exist before the configure calls below, which address
			// columns 0 to 2 by index.
			EditableTableModel m = new EditableTableModel( buildMonthlyData(), buildColumnNames() );
			table = new EditableTable( m );

			configureRenderers( table );
			configureColumnWidths( table );
			configureEditing( table );

			JScrollPane sP = new JScrollPane( table );
			sP.setMinimumSize(new Dimension(120, 80));
			sP.setPreferredSize(new Dimension(240, 120));
			sP.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
			sP.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
			sP.setBorder(new EmptyBorder(2,2,2,2));

			setLayout( new BorderLayout() );
			add(nameP, BorderLayout.NORTH);
			add(sP, BorderLayout.CENTER);
					
		}
		
		protected void configureEditing( EditableTable table ){
				// When saving is not permitted every column is read-only; in both branches month
				// labels stay fixed and insert, delete and fill are off, so rows cannot be added
				// to or removed from the table.
				if( model.savePermitted() ){
					table.setCellSelectionEnabled( true );
					EditableTableModel m = (EditableTableModel)table.getModel();
					m.setColumnEditable(false, 0);
					m.setColumnEditable(true, 1);
					m.setColumnEditable(true, 2);
					table.setInsertEnabled(false);
					table.setDeleteEnabled(false);
					table.setFillEnabled(false);
				} else {
					table.setCellSelectionEnabled( true );
					EditableTableModel m = (EditableTableModel)table.getModel();
					m.setColumnEditable(false, 0);
					m.setColumnEditable(false, 1);
					m.setColumnEditable(false, 2);
					table.setInsertEnabled(false);
					table.setDeleteEnabled(false);
					table.setFillEnabled(false);
				}
			}
		
		protected void configureRenderers( EditableTable table ){
				TableColumnModel columnModel = table.getColumnModel();
				
				// Month
				TableColumn column = columnModel.getColumn( 0 );
				AlignedCellRenderer renderer = new AlignedCellRenderer();
				// Month labels are leading-aligned and drawn in header style, while the two
				// numeric columns below are trailing-aligned.
				renderer.setHorizontalAlignment(AlignedCellRenderer.LEADING);
				renderer.setHeaderStyle( true );
				column.setCellRenderer( renderer );
				column.setHeaderRenderer( new HeaderRenderer2() );
				TextCellEditor tce = new TextCellEditor();
				column.setCellEditor( new CellEditorAdapter( tce ) );
				
				// Rate
				column = columnModel.getColumn( 1 );
				renderer = new AlignedCellRenderer();
				renderer.setHorizontalAlignment(AlignedCellRenderer.TRAILING);
				column.setCellRenderer( renderer );
				column.setHeaderRenderer( new HeaderRenderer2() );
				tce = new TextCellEditor();
				column.setCellEditor( new CellEditorAdapter( tce ) );
				
				// Coefficient 
				column = columnModel.getColumn( 2 );
				renderer = new AlignedCellRenderer();
				renderer.setHorizontalAlignment(AlignedCellRenderer.TRAILING);
				column.setCellRenderer( renderer );
				column.setHeaderRenderer( new HeaderRenderer2() );
				tce = new TextCellEditor();
				column.setCellEditor( new CellEditorAdapter( tce ) );
				
			}
			
					
		protected void configureColumnWidths( EditableTable table ){
				// Mode 0 is ListSelectionModel.SINGLE_SELECTION.
				table.setSelectionMode(0);
				table.setRowHeight(20);
				TableColumnModel columnModel = table.getColumnModel();
				
				// Month Column
				TableColumn column = columnModel.getColumn( 0 );
				column.setMinWidth(40);
				column.setPreferredWidth( 80 );
				column.setMaxWidth(300);
				
				// Rate Column
				column = columnModel.getColumn( 1 );
				column.setMinWidth(40);
				column.setPreferredWidth( 80 );
				column.setMaxWidth(300);
				
				// Coefficient Column
				column = columnModel.getColumn( 2 );
				column.setMinWidth(40);
				column.setPreferredWidth( 80 );
				column.setMaxWidth(300);
				
				// Resize mode
				table.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );	
			}
			

		private Object[][] buildMonthlyData(){
			// Column 0 holds the localized month labels in calendar order.
			Object[][] data = new Object[12][3];
			data[0][0] = Messages.getString("MonthlyET_Jan_L");
			data[1][0] = Messages.getString("MonthlyET_Feb_L");
			data[2][0] = Messages.getString("MonthlyET_Mar_L");
			data[3][0] = Messages.getString("MonthlyET_Apr_L");
			data[4][0] = Messages.getString("MonthlyET_May_L");
			data[5][0] = Messages.getString("MonthlyET_Jun_L");
			data[6][0] = Messages.getString("MonthlyET_Jul_L");
			data[7][0] = Messages.getString("MonthlyET_Aug_L");
			data[8][0] = Messages.getString("MonthlyET_Sep_L");
			data[9][0] = Messages.getString("MonthlyET_Oct_L");
			data[10][0] = Messages.getString("MonthlyET_Nov_L");
			data[11][0] = Messages.getString("MonthlyET_Dec_L");
			
			for ( int i=0; i<12; i++){

				// The record accessors are 1-based, so row 0 (January) reads index 1 and row 11
				// (December) reads index 12; values are stored as strings for the text editors.
				data[i][1] = etData.getPanEvapAt(i+1).toString();
				data[i][2] = etData.getCoefficientAt(i+1).toString();
			}
			return data;
		}
		
		private String[] buildColumnNames(){
			String[] names = new String[3];
			names[0] = Messages.getString("MonthlyEt_Month");
			// Unit system 1 selects the US unit suffix and any other value the SI one; the header
			// reads as the rate label followed by the unit in parentheses.
			if ( this.model.getUnitSystem() == 1){
				names[1] = Messages.getString("MonthlyEt_Rate") + " (" + 
				Messages.getString("MonthlyEt_Rate_US") + ")";
			}else{
				names[1] = Messages.getString("MonthlyEt_Rate") + " (" + 
				Messages.getString("MonthlyEt_Rate_SI") + ")";
			}
			names[2] = Messages.getString("MonthlyEt_Coefficient");
			return names;
		}
		
				
	//********************************************************************
	// Update callbacks
	//********************************************************************
	
	@Override
	public void accept( String source ){
		// Widget updates go through invokeLater so callers on any thread do not touch Swing
		// directly; the task skips its work once the panel is closed.
		SwingUtilities.invokeLater( new SetMonthlyLabelTask( this, source) );
	}
	
	@Override
	public void refresh(){
		// Reloads the table from etData on the event thread, replacing the current cell values.
		SwingUtilities.invokeLater( new RefreshMonthlyTableTask( this ) );
	}	
		
	//********************************************************************
	// Validation
	//********************************************************************
		@Override
		public boolean isInputValid(){
			// Committing the active edit first makes the model hold what the user typed before it
			// is read.
			table.stopEditing( true );  // commit edit, if there is one
			
			// The listener is detached while the record is written, so any change events raised by
			// these writes do not queue a table refresh; it is re-created at the end.
			if( etListener!=null ){
				etListener.detach();
				etListener = null;
			}

			// Read the table values
			EditableTableModel m = (EditableTableModel)table.getModel();
			
			String[] rate = new String[12];
			String[] coeff = new String[12];
			for ( int i=0; i<12; i++){
				// Cells are read as strings because both the initial data and the refresh task
				// store toString values.
				rate[i] = (String)m.getValueAt(i,1);
				coeff[i] = (String)m.getValueAt(i,2);
			}
			
			// Set the rates
			boolean result = true;
			// A nonzero status marks failure; the coefficients are still written even when the
			// rates fail, and either failure makes the result false.
			int stat = etData.setPanEvapStrings( rate, 12 );
			if( stat!=0 )
				result = false;
			
			// Set the coefficients
			stat = etData.setCoefficientStrings( coeff, 12 );
			if( stat!=0 )
				result = false;
			
			
			// re-add listener
			etListener = new MonthlyEtListener(this, this, (EvapotranspirationRecord) this.dataSource.getEvapotranspiration());
			
			// The listener has been restored by this point whether or not the writes succeeded.
			return result;
		}

	
}
