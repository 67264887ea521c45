/*
 * Edits which solar-radiation parameter grid a station's GridRadiation long-wave method uses. The
 * constructor takes the station's long-wave radiation as a GridRadiation and attaches three
 * listeners: one on that method, one on the parameter grid manager and one on the station.
 * initComponents fills a combo with the sorted grid names behind a placeholder at index 0, selects
 * the current grid and sets control states from the save permission. Outside callbacks arrive
 * through accept(String), refresh and scheduleRefresh, which queue work on the event thread;
 * updateModel writes the selection back and release detaches everything.
 */
package hms.gui.basin;

import hms.Hms;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class MetGridPanel extends ElementPanel
						  implements StringCallback, ActionListener
{
	protected hms.model.met.Meteorology station;
	protected hms.model.met.radiation.GridRadiation radiation;
	protected JLabel nameLabel;
	protected hms.gui.widgets.ChoiceBox gridCombo;
	protected JButton chooserButton;
	/**
	 * All three listeners are created in the constructor and detached and nulled by release; only
	 * radiationListener is recreated, by updateModel.
	 */
	private SolarRadiationChangeListener gridListener;
	private MetStringForwarder stationListener;
	private RadiationDataAdapter radiationListener;

	
	public MetGridPanel ( hms.model.met.Meteorology station )
	{
		super();
		this.station = station;
		// Throws ClassCastException if the station's long-wave radiation is not a GridRadiation,
		// so this panel fits only that method.
		this.radiation = (hms.model.met.radiation.GridRadiation)this.station.getLongWaveRadiation();
		this.radiationListener = new RadiationDataAdapter ( this, this, this.radiation );
		hms.model.data.DataSet dataSet = hms.model.data.DataManager.getParameterGridManager();
		this.gridListener = new SolarRadiationChangeListener ( this, this, dataSet );
		this.stationListener = new MetStringForwarder ( this, this.station );
		initComponents();
	}
	
	
	/*
	 *	reports whether the grid selection was modified, for
	 *	change flags containing CHANGED
	 */
	
	@Override
	public boolean accept ( hms.ChangeFlags meta )
	{
		// make sure this is the type of ChangeFlags we're looking for
		if ( meta.contains ( hms.ChangeFlags.CHANGED ) )
		{
			// report whether the grid selection was modified
			if ( gridCombo.isModified() )
				return true;
			else
				return false;
		}
		
		return false;
	}
	
	/*
	 *	detaches all listeners attached to this panel and
	 *	marks it closed
	 */
	
	@Override
	public void release()
	{
		if ( gridListener != null )
		{
			gridListener.detach();
			gridListener = null;
		}
		
		if ( stationListener != null )
		{
			stationListener.detach();
			stationListener = null;
		}
		
		if ( radiationListener != null )
		{
			radiationListener.detach();
			radiationListener = null;
		}
		
		// With the model references dropped, any method that reads station or radiation after
		// release throws NullPointerException.
		station = null;
		radiation = null;
		
		closed = true;
	}
	
	
	/*
	 * component initialization
	 */
	 
	public void initComponents()
	{
		Font defaultFont = getFont();
		Font labelFont = new Font ( defaultFont.getName(), Font.BOLD, defaultFont.getSize() );
		
		JLabel nameLabel1 = new JLabel ( hms.Messages.getString("Met_Name_L") );
		nameLabel1.setHorizontalTextPosition ( JLabel.RIGHT );
		nameLabel1.setToolTipText ( hms.Messages.getString("Met_Name_TT") );
		nameLabel1.setFont ( labelFont );
		
		nameLabel = new JLabel ( station.name() );
		nameLabel.setHorizontalAlignment (JLabel.LEADING );
		nameLabel.setFont ( labelFont );
		
		// Never shown, but added as the third component, so it fills the slot after the station
		// name in the table layout.
		JButton hiddenButton = new JButton();
		hiddenButton.setVisible ( false );
		
		hms.gui.widgets.FieldLabel gridLabel = 
			new hms.gui.widgets.FieldLabel ( hms.Messages.getString("GridLongwave_DataName_L"), true );
		gridLabel.setToolTipText ( hms.Messages.getString("GridLongwave_DataName_TT") );
		
		gridCombo = new hms.gui.widgets.ChoiceBox ( hms.model.data.DataTypes.MethodCatalog.getAll() );
		
		chooserButton = new JButton ( hms.DialogStrings.getIcon ( "DIALOG_GridChooser" ) );
		int gridHeight = (int)gridCombo.getMaximumSize().getHeight();
		int gridHeight2 = (int)gridCombo.getMinimumSize().getHeight();
		int gridHeight3 = (int)gridCombo.getPreferredSize().getHeight();
		// The chooser button is kept square, with each size matching the combo's height; for
		// example, a combo 24 pixels high gives a 24 by 24 button.
		chooserButton.setMaximumSize ( new Dimension ( gridHeight, gridHeight ) );
		chooserButton.setMinimumSize ( new Dimension ( gridHeight2, gridHeight2) );
		chooserButton.setPreferredSize ( new Dimension ( gridHeight3, gridHeight3 ) );
		gridHeight = (int)gridCombo.getSize().getHeight();
		chooserButton.setSize ( gridHeight, gridHeight );
		chooserButton.setToolTipText ( hms.Messages.getString("GridLongwave_DataButton_TT") );
		chooserButton.setActionCommand ( "grid_name" );
		chooserButton.addActionListener ( this );
		
		// populate the parameter grid selection combo
		refreshGridList();
		// Runs after the list is filled so the selection is made against the new model; true does
		// it immediately instead of queuing it.
		refreshSelection(true);
		
		// set up the layout for this panel
		hms.gui.widgets.TableLayout layout = new hms.gui.widgets.TableLayout(2,3,hms.gui.widgets.TableLayout.FILL,
																			  hms.gui.widgets.TableLayout.LEFT, 3, 0 );
		
		layout.setRowWeight ( 0, 0.75 );
		layout.setRowWeight ( 1, 0.5 );
		layout.setRowWeight ( 2, 1.0 );
		layout.setColumnAlignment ( 0, hms.gui.widgets.TableLayout.RIGHT );
		layout.setColumnAlignment ( 1, hms.gui.widgets.TableLayout.CENTER );
		layout.setColumnAlignment ( 2, hms.gui.widgets.TableLayout.FILL );
		layout.setRowAlignment ( 0, hms.gui.widgets.TableLayout.LEFT );
		layout.setRowAlignment ( 1, hms.gui.widgets.TableLayout.LEFT );
		layout.setMargins ( 12, 4, 4, 4 );
		layout.setHorizontalGap ( 2 );
		layout.setVerticalGap ( 4 );
		layout.setCellFill ( 0, 0, hms.gui.widgets.TableLayout.TOP );
		layout.setCellFill ( 1, 0, hms.gui.widgets.TableLayout.TOP );
		layout.setCellAlignment ( 0, 0, hms.gui.widgets.TableLayout.TOP );
		layout.setCellAlignment ( 0, 0, hms.gui.widgets.TableLayout.TOP );
		layout.setColumnWeight ( 0, 0.0 );
		layout.setColumnWeight ( 1, 1.0 );
		layout.setColumnWeight ( 2, 0.0 );
		setLayout ( layout );
		
		// add all the components to this panel
		add ( nameLabel1 );
		add ( nameLabel );
		add ( hiddenButton );
		add ( gridLabel );
		add ( gridCombo );
		add ( chooserButton );
	
		// Called last, once the combo model is final, because the enable rule depends on the
		// combo's entry count.
		updateButtons();
	}
	
	
	/**
	 *	sets the enabled status of the combo and chooser button,
	 *	if the Model is savePermitted or not
	 */

	public void updateButtons()
	{
		// Without save permission, both controls stay disabled whatever the list holds.
		if ( station.savePermitted() )
		{
			// update the enable status of the buttons
			if ( gridCombo.getModel().getSize() < 2 )
			{
				gridCombo.setEnabled ( false );
				chooserButton.setEnabled ( false );
			}
			else
			{
				gridCombo.setEnabled ( true );
				chooserButton.setEnabled ( true );
			}
		}
		else
		{
			gridCombo.setEnabled ( false );
			chooserButton.setEnabled ( false );
		}
	}
	
	
	/*
	 *	populate the radiation grid combo
	 */
	
	protected void refreshGridList()
	{
		try
		{
			// Only SOLAR_RADIATION grids are listed; a NullPointerException anywhere here leaves
			// the previous combo model in place.
			List grids = hms.model.data.DataManager.getParameterGridManager().getGridList ( hms.model.data.ParameterGridType.SOLAR_RADIATION );
			
			int nGrids = grids.size();
			Vector v = new Vector();
			hms.model.data.ParameterGrid grid = null;
			for ( int i=0; i<nGrids; i++ )
			{
				grid = (hms.model.data.ParameterGrid)grids.get(i);
				v.add( new String ( grid.getBPart() ) );
			}
			// Sorting happens before the placeholder is inserted, so the placeholder always stays
			// at index 0; for example, grids B and A become placeholder, A, B.
			Collections.sort ( v, hms.model.data.DataUtil.getNameComparator() );
			v.add ( 0, hms.Messages.getString("GridLongwave_DataNoName") );
			gridCombo.setModel ( new DefaultComboBoxModel<>(v) );
		}
		catch ( NullPointerException e ) {}
	}
	
	
	/*
	 *	set the selected item of the combo, immediately or
	 *	later on the event thread
	 */

	protected void refreshSelection ( boolean tellListener )
	{
		// True sets the selection and saved item at once on the calling thread; false reads the
		// grid name now but defers the selection to GridNameSelectTask on the event thread.
		if ( tellListener == true )
		{
			String gridName = radiation.getGridName();
					
			try
			{
				if ( gridName != null && gridName.length() > 0 )
				{
					gridCombo.setSelectedItem ( gridName );
					gridCombo.setSavedItem ( gridName );
					// If the name did not become the selection, the placeholder is used instead,
					// as it is for a null or empty grid name.
					if ( gridCombo.getSelectedItem() == null )
					{
						gridCombo.setSelectedItem ( hms.Messages.getString("GridLongwave_DataNoName") );
						gridCombo.setSavedItem ( hms.Messages.getString("GridLongwave_DataNoName"));
					}
				}
				else
				{
					gridCombo.setSelectedItem ( hms.Messages.getString("GridLongwave_DataNoName") );
					gridCombo.setSavedItem ( hms.Messages.getString("GridLongwave_DataNoName"));
				}
			}
			catch ( NullPointerException npe ) { }
		}
		else
		{
			String gridName = radiation.getGridName();
			
			Runnable r = new GridNameSelectTask ( this, gridName );
			SwingUtilities.invokeLater ( r );	
		}
	}
	
	
	/*
	 *	schedule a refresh of the grid combo on the event thread
	 */
	
	protected void scheduleRefresh()
	{
		// Queues SolarGridRefreshTask on the event thread rather than rebuilding the combo on the
		// caller's thread.
		Runnable r = new SolarGridRefreshTask ( this );
		SwingUtilities.invokeLater ( r );
	}
	
	
	/*
	 *	stores the selected grid name in the radiation method,
	 *	with its listener detached during the change; always
	 *	returns true
	 */

	@Override
	public boolean updateModel()
	{
		// Detaching first means the old listener cannot receive the change this panel makes; a
		// fresh listener is attached afterwards.
		if ( radiationListener != null )
		{
			radiationListener.detach();
			radiationListener = null;
		}

		String gridName = (String)gridCombo.getSelectedItem();
		// The placeholder is stored as an empty string, which refreshSelection maps back to the
		// placeholder.
		if ( gridName.compareTo ( hms.Messages.getString("GridLongwave_DataNoName")) == 0 )
			radiation.setGridName ( "" );
		else
			radiation.setGridName ( gridName );
		
		radiationListener = new RadiationDataAdapter ( this, this, radiation );
		return true;
	}
	
	
	@Override
	public void accept ( String newName )
	{
		// A new station name is handed to NameLabelUpdateTask, which is queued on the event
		// thread.
		Runnable r = new NameLabelUpdateTask ( this, newName );
		SwingUtilities.invokeLater ( r );
	}
	
	@Override
	public void refresh()
	{
		refreshSelection ( false );
	}
	
	
	/*
	 *	ActionListener interface method
	 */

	@Override
	public void actionPerformed ( ActionEvent e )
	{
		if ( e.getActionCommand().compareTo ("grid_name" ) == 0 )
		{
			// Maps each listed grid name to its description, ordered by the same name comparator
			// as the combo list.
			TreeMap m = new TreeMap ( hms.model.data.DataUtil.getNameComparator() );
			hms.model.data.ParameterGrid grid = null;
			// Starts at index 1 to skip the placeholder, which names no grid.
			for ( int i=1; i<gridCombo.getModel().getSize(); i++ )
			{
				// look up the parameter grid named at the current
				// location in the combo box
				grid = hms.model.data.DataManager.findParameterGrid ( (String)gridCombo.getModel().getElementAt (i), hms.model.data.ParameterGridType.SOLAR_RADIATION );
				
				// add the key/value pair to the Map
				m.put ( grid.getBPart(), grid.getDescription() );						
			}			
			
			hms.gui.GridChooserDialog dialog = null;
			// The ancestor four levels up picks the dialog owner: an ExplorerPanel uses the
			// application frame, any other JPanel uses the component three levels above it cast to
			// Frame, and anything else opens no dialog.
			Component c = this.getParent().getParent().getParent().getParent();
			if ( c instanceof hms.gui.explorer.ExplorerPanel )
				dialog = new hms.gui.GridChooserDialog ( Hms.hmsFrame(), hms.gui.GridChooserDialog.GRID_MODE, gridCombo, m );
			else if ( c instanceof JPanel )
			{
				Frame cFrame = (Frame)c.getParent().getParent().getParent();				
				dialog = new hms.gui.GridChooserDialog ( cFrame, hms.gui.GridChooserDialog.GRID_MODE, gridCombo, m );
			}
			
			if ( dialog != null )
				dialog.open();
		}
	}
}
