/*
 * Dialog for managing a basin's background map layers through a one-column table whose row i
 * matches element i of _maps. Move, add and remove change the table model and _maps in step, then
 * syncToBasin pushes the maps, in reverse order, and each row's shown flag into the basin's
 * BasinMapData. Edit opens a scale dialog or, for AiShape maps, a glyph properties dialog, both
 * owned by this dialog. Project and basin listeners created in the constructor can refresh the
 * contents later. Closing hides the dialog, writes AiShape glyph records, closes open editors and
 * disposes the window.
 */
package hms.map;

import hec.io.FilePath;
import hec.io.HecFileImpl;
import hec.map.GlyphDataRecord;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.aishape.AiShapeGlyphDataRecord;
import hec.map.aishape.AiShapeMap;

import hms.Hms;
import hms.Messages;
import hms.gui.TableWatcher;
import hms.gui.widgets.DssFileFilter;
import hms.gui.table.EditableTable;
import hms.model.basin.BasinMapData;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;
import hms.model.project.ComponentType;
import hms.util.StringUtil;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * This is the dialog that contains the list of map filenames
 * which are to be used as background images for the map.
 */

public class MapListDialog extends TableWatcher implements ListSelectionListener
{
	/** Reference to the owning map panel */
	protected MapPanel2 _mapPanel;

	/** Map list table; the only table in this dialog */
	protected EditableTable _table;
	/**
	 * These buttons are switched on and off by valueChanged to match the selected row.
	 */
	protected JButton _moveUpButton;
	protected JButton _moveDownButton;
	protected JButton _addButton;
	protected JButton _editButton;
	protected JButton _glyphEditButton;
	protected JButton _removeButton;

	/** Reference to the maps listed in _table **/
	protected Vector _maps;

	/** Modification flag **/
	protected boolean _modified = false;

    /** Handle project changes */
    private ProjectRefreshListener _engineListener;
    
    /** Handle basin changes */
    private BasinRefreshListener _basinListener;
    
	/**
	 * Both listeners receive this dialog twice, once as the window and once as the TableWatcher;
	 * saveGlyphRecords detaches them.
	 */
	public MapListDialog( MapPanel2 mapPanel )
	{
		super();

		_mapPanel = mapPanel;
        
        _engineListener = new ProjectRefreshListener( this, this, Hms.hmsEngine() );
        _basinListener = new BasinRefreshListener( this, this, _mapPanel.getBasin() );
		
		// Without this mask processWindowEvent would not receive window events, so activation and
		// closing would not be handled here.
		enableEvents( AWTEvent.WINDOW_EVENT_MASK );
	}

	/**
	 * The title is the MLS_Title message followed by the map title in brackets, so a map titled
	 * "Basin 1" gives "<message> [Basin 1]".
	 */
	final String buildTitle()
	{
		String title = Messages.getString( "MLS_Title" );
		String mapTitle = _mapPanel.getMapTitle();
		title += " [" + mapTitle + "]";
		return title;
	}

	protected void updateTitle()
	{
		final String title = buildTitle();

		// Setting the title is deferred to the event dispatch thread.
		Runnable updater = new TitleSetter( this, title );

		SwingUtilities.invokeLater( updater );
	}

	public void refreshLater()
	{
		//refresh contents
		Runnable refresher = new DialogInitializer( this, this );
		SwingUtilities.invokeLater( refresher );
	}

	protected void moveUp()
	{
		// Stopping the editor first commits a pending cell edit to its own row before that row
		// moves.
		if ( _table.isEditing() )
		{
			_table.getCellEditor().stopCellEditing();
		}

		int row = _table.getSelectedRow();
		if ( row == 0 )
		{
			return;
		}

		DefaultTableModel dtm = (DefaultTableModel)_table.getModel();
		// Selection is cleared before the move and set on the new row after it, so valueChanged
		// recomputes the buttons; moving row 2 selects row 1.
		_table.clearSelection();
		dtm.moveRow( row, row, row - 1 );
		_table.getSelectionModel().setSelectionInterval( row - 1, row - 1 );

		// _maps is moved the same way as the table row to keep both in the same order.
		MapObject map = (MapObject)_maps.remove( row );
		_maps.insertElementAt( map, row - 1 );
		
		syncToBasin();
	}

	protected void moveDown()
	{
		if ( _table.isEditing() )
		{
			_table.getCellEditor().stopCellEditing();
		}

		int row = _table.getSelectedRow();
		int last = _table.getRowCount();
		// Nothing happens with no selection or when the last row is selected.
		if ( row < 0 || row == last - 1 )
		{
			return;
		}

		DefaultTableModel dtm = (DefaultTableModel)_table.getModel();
		_table.clearSelection();
		dtm.moveRow( row, row, row + 1 );
		_table.getSelectionModel().setSelectionInterval( row + 1, row + 1 );

		MapObject map = (MapObject)_maps.remove( row );
		_maps.insertElementAt( map, row + 1 );
		
		syncToBasin();
	}

	/**
	 * Only a map whose class name is exactly hec.map.aishape.AiShapeMap gets an editor; for other
	 * classes this does nothing.
	 */
	protected void editGlyph()
	{
		int index = _table.getSelectedRow();
		MapObject map = (MapObject)_maps.get( index );
		String className = map.getClass().getName();

		GlyphDataRecord gdr = map.getMapIdentifier().getGlyphDataRecord();

		if ( className.compareTo( "hec.map.aishape.AiShapeMap" ) == 0 )
		{
			AiShapeMap aiShapeMap = (AiShapeMap)map;
			AiShapeGlyphDataRecord fileGdr = (AiShapeGlyphDataRecord)gdr;

			BasinMapFrame mapFrame = Hms.hmsFrame().getMapFrame();
			AiShapePropertiesDialog glyphEditor = new AiShapePropertiesDialog( this, mapFrame );
			glyphEditor.setData2( fileGdr, aiShapeMap );
			glyphEditor.display();
		}
	}

	protected void editMap()
	{
		int index = _table.getSelectedRow();
		MapObject map = (MapObject)_maps.get( index );

		// The scale editor is owned by this dialog, so close can find it among the owned windows.
		MapScaleDialog mapEditor = new MapScaleDialog( this, _mapPanel, map );
		mapEditor.showLater();
	}

	protected void addMap()
	{
		// display the file chooser with multiple file filters
        String inPath = DataManager.getModel().getLastDirectory();
		// The chooser starts in the last directory used and offers six filters, with the shapefile
		// filter selected by default.
		JFileChooser fileChooser = new JFileChooser( inPath );

		DssFileFilter dlgFilter = new DssFileFilter( "dlg" );
		dlgFilter.setDescription( Messages.getString( "MLS_Dlg_Desc" ) + " (*.dlg)" );
		fileChooser.addChoosableFileFilter( dlgFilter );

		DssFileFilter dxfFilter = new DssFileFilter( "dxf" );
		dxfFilter.setDescription( Messages.getString( "MLS_Dxf_Desc" ) + " (*.dxf)" );
		fileChooser.addChoosableFileFilter( dxfFilter );

		DssFileFilter imgFilter = new DssFileFilter( "img" );
		imgFilter.setDescription( Messages.getString( "MLS_Image_Desc" ) + " (*.img)" );
		fileChooser.addChoosableFileFilter( imgFilter );

		DssFileFilter mapFilter = new DssFileFilter( "map" );
		mapFilter.setDescription( Messages.getString( "MLS_Hms_Desc" ) + " (*.map)" );
		fileChooser.addChoosableFileFilter( mapFilter );

		DssFileFilter shpFilter = new DssFileFilter( "shp" );
		shpFilter.setDescription( Messages.getString( "MLS_Shp_Desc" ) + " (*.shp)" );
		fileChooser.addChoosableFileFilter( shpFilter );
        
        DssFileFilter sidFilter = new DssFileFilter ("sid");
        sidFilter.setDescription(Messages.getString("MLS_MrSid_Desc") + " (*.sid)");
        fileChooser.addChoosableFileFilter(sidFilter);

		fileChooser.setFileFilter( shpFilter );
		fileChooser.setApproveButtonText( Messages.getString( "MLS_Open" ) );
		Dimension fcd = new Dimension( 600, 400 );
		fileChooser.setMinimumSize( fcd );
		fileChooser.setPreferredSize( fcd );
		Point fcp = this.getLocation();
		fileChooser.setLocation( fcp );
		int result = fileChooser.showDialog( this, Messages.getString( "MLS_Select" ) );
		if ( result == JFileChooser.APPROVE_OPTION )
		{
			File file = fileChooser.getSelectedFile();
            // The chosen file's directory becomes the starting directory for the next add.
            DataManager.getModel().setLastDirectory( file.getParent() );

			String pathname = file.getPath();
			MapObject tmpMap = null;

			MapIdentifier newMapId = new MapIdentifier( pathname );
			newMapId.setFile( new HecFileImpl( new FilePath( pathname ) ) );
			String label = file.getName();

			try
			{
				// A file type the factory cannot cast leaves tmpMap null, and then neither the table
				// nor _maps changes.
				tmpMap = MapFactory.openMap( Hms.getHmsWorkspace(), newMapId );
			}
			catch ( ClassCastException cce )
			{
				tmpMap = null;
			}

			if ( tmpMap != null )
			{
				try
				{
					tmpMap.load();
				}
				catch ( IOException ioe )
				{
					// A map that fails to load is never added, so the table and _maps stay
					// matched.
					return;
				}

				tmpMap.getMapIdentifier().setMapShown( true );
				_maps.add( tmpMap );
			}
			else
			{
				return;
			}

			// The new row shows the file name, keeps the full path and starts enabled, matching
			// the shown flag set on the map above.
			MapLayerOption mapRow = new MapLayerOption( this, label, pathname, true );
			Vector vecMapRow = new Vector();
			vecMapRow.add( mapRow );

			// add it to the table and select it
			DefaultTableModel dtm = (DefaultTableModel)_table.getModel();
			dtm.addRow( vecMapRow );
			// The new map is appended last in both the table and _maps, and its row is selected.
			_table.setRowSelectionInterval( dtm.getRowCount() - 1, dtm.getRowCount() - 1 );
			
			syncToBasin();
		}
	}

	protected void removeMap()
	{
		int row = _table.getSelectedRow();
		// A missing or out-of-range selection is ignored.
		if((row < 0) || (row >= _table.getRowCount()))
			return;
		DefaultTableModel dtm = (DefaultTableModel)_table.getModel();
		dtm.removeRow(row);
		_table.clearSelection();
		if(_table.getRowCount() > 0)
			_table.setRowSelectionInterval(0,0);
		// The map is removed at the same index as its row; the first remaining row is selected, or
		// none if the table is empty.
		_maps.remove(row);
		
		syncToBasin();
	}

	/**
	 * Builds one single-cell row per map, labelled with its file name and carrying its path and
	 * shown flag, in the order of the given vector.
	 */
	Vector buildTableRows( Vector maps )
	{
		Vector tableRows = new Vector();
		MapLayerOption mapRow = null;

		for ( int i = 0; i < maps.size(); i++ )
		{
			MapObject tmpMap = (MapObject)maps.get( i );
			Vector vecMapRow = new Vector();

			String label = tmpMap.getMapIdentifier().getFile().getName();
			String pathname = tmpMap.getMapIdentifier().getPath();

			mapRow = new MapLayerOption( this, label, pathname, tmpMap.getMapIdentifier().getMapShown() );
			vecMapRow.add( mapRow );
			tableRows.add( vecMapRow );
		}

		return tableRows;
	}

	/**
	 * Returns the maps in reverse order, so [A, B, C] becomes [C, B, A]; the input list is not
	 * changed.
	 */
	Vector reverseMaps( List in )
	{
		Vector out = new Vector();
		int last = in.size();
		for ( int i = 0; i < last; i++ )
		{
			MapObject map = (MapObject)in.get( last - i - 1 );
			out.add( map );
		}
		return out;
	}

	/**
	 * Called after every change in the dialog: the basin gets the maps in reverse table order,
	 * then each row's enabled flag keyed by its label.
	 */
	public void syncToBasin()
	{
		BasinModel model = _mapPanel.getBasin();
		BasinMapData mapData = model.getMapData();

		mapData.setMapObjects( reverseMaps( _maps ) );

		DefaultTableModel dtm = (DefaultTableModel)_table.getModel();
		for ( int i = 0; i < dtm.getRowCount(); i++ )
		{
			MapLayerOption mapRow = (MapLayerOption)dtm.getValueAt( i, 0 );
			mapData.setMapShown2( mapRow.getLabel(), mapRow.isEnabled() );
		}

		// When the basin has no elements of type UNSPECIFIED, its extent is taken from the map
		// objects.
		int numberOfBasins = model.getElementsOfType( ComponentType.UNSPECIFIED ).size();
		if ( numberOfBasins < 1 )
		{
			mapData.extentFromMapObjects();
		}
	}

	/**
	 * Releases the listeners, then loops through all the maps. For a map of type
	 * hec.map.aishape.AiShapeMap, it saves the glyph data record to a file with the
	 * same name as the AiShape file but extension .gdr (Glyph Data Record),
	 * unless that file already exists.
	 **/
	public void saveGlyphRecords()
	{
		// The NullPointerException catches make a second call harmless once a listener field has
		// been set to null.
		try
		{
			_engineListener.detach();
			_engineListener = null;
		}
		catch ( NullPointerException anExc )
		{
			// do nothing
		}
        
        try
        {
            _basinListener.detach();
            _basinListener = null;
        }
        catch ( NullPointerException anExc )
        {
            // do nothing
        }

		int last = _maps.size();
		for ( int i = 0; i < last; i++ )
		{
			MapObject mo = (MapObject)_maps.get( i );
			String className = mo.getClass().getName();

			if ( className.compareTo( "hec.map.aishape.AiShapeMap" ) == 0 )
			{
				String path = mo.getMapIdentifier().getPath();

				// The record file takes the shapefile's base name with a .gdr extension and lives
				// in the shapefile's directory.
				String fileName = StringUtil.stripExtension( StringUtil.getFileName( path ) );
				fileName = StringUtil.buildSafeFileName( fileName, ".gdr" );

				String directoryName = StringUtil.getParentPath( path );
				String outputFileName = StringUtil.resolvePath( directoryName, fileName );
				File outputFile = new File( outputFileName );
				
				// An existing record is never overwritten, and a directory that cannot be written
				// is skipped without any report.
				if ( !outputFile.exists() )
				{
                    // only save if the directory is writable
					File outputDirectory = new File( directoryName );
					if ( outputDirectory.canWrite() )
					{
						try
						{
							FileWriter outputFileWriter = new FileWriter( outputFile );
							BufferedWriter gdrFileWriter = new BufferedWriter( outputFileWriter );

							AiShapeGlyphDataRecord gdrOutput = (AiShapeGlyphDataRecord)mo.getMapIdentifier().getGlyphDataRecord();

							gdrOutput.serialize( gdrFileWriter );
						}
						catch ( IOException anExc )
						{
							// do nothing. Save as much as you can
						}
					}
				}
			}
		}
	}
	public void close()
	{
		// Visibility of the owned windows is captured before hiding, because hiding a window also
		// hides the windows it owns; only editors that were open are closed below.
		Window windows[] = this.getOwnedWindows();
		boolean shown[] = new boolean[windows.length];
		for ( int i = 0; i < windows.length; i++ )
			shown[i] = windows[i].isVisible();
		setVisible( false );

		saveGlyphRecords();

		// Removes this dialog from the dialog manager before the owned editors are closed and the
		// window is disposed.
		Hms.hmsDialogManager().removeDialog();

		for ( int i = 0; i < windows.length; i++ )
		{
			Window window = windows[i];
			if ( shown[i] )
			{
				if ( window instanceof MapScaleDialog )
				{
					MapScaleDialog mapEditor = (MapScaleDialog)window;
					mapEditor.close();
				}
				else if ( window instanceof AiShapePropertiesDialog )
				{
					AiShapePropertiesDialog glyphEditor = (AiShapePropertiesDialog)window;
					glyphEditor.dismiss();
				}
			}
		}

		dispose();
	}

	//
	//	M E S S A G E   H A N D L E R S
	//

	/**
	 * Process cell selections by enabling the buttons that apply to the selected row.
	 */
	public void valueChanged( ListSelectionEvent e )
	{
		// Intermediate selection events are ignored; all buttons are first disabled, then enabled
		// per the selected row, so with three rows and row 0 selected, move up stays off while
		// move down, edit and remove turn on.
		if ( !e.getValueIsAdjusting() )
		{
			_moveUpButton.setEnabled( false );
			_moveDownButton.setEnabled( false );
			_editButton.setEnabled( false );
			_glyphEditButton.setEnabled( false );
			_removeButton.setEnabled( false );

			// if there is a selection
			int selectedRow = ( (DefaultListSelectionModel)e.getSource() ).getMinSelectionIndex();
			int tableRowCount = _table.getRowCount();
			if ( selectedRow > 0 )
			{
				_moveUpButton.setEnabled( true );
			}
			if ( selectedRow < tableRowCount - 1 )
			{
				_moveDownButton.setEnabled( true );
			}
			if ( tableRowCount > 0 && selectedRow >= 0 )
			{
				_editButton.setEnabled( true );
				_removeButton.setEnabled( true );
				// The glyph button is enabled only when the selected map is an AiShapeMap, the
				// same check editGlyph makes.
				MapObject mo = (MapObject)_maps.get( selectedRow );
				if ( mo.getClass().getName().compareTo( "hec.map.aishape.AiShapeMap" ) == 0 )
				{
					_glyphEditButton.setEnabled( true );
				}
			}
		}
	}

	/**
	 * Brings owned windows to the front on activation and closes the dialog on window closing.
	 */
	public void processWindowEvent( WindowEvent e )
	{
		// On activation the dialog and any visible owned editors are raised so the editors stay in
		// front of it.
		if ( e.getID() == WindowEvent.WINDOW_ACTIVATED )
		{
			this.toFront();
			Window windows[] = this.getOwnedWindows();
			if ( windows.length > 0 )
			{
				for ( int i = 0; i < windows.length; i++ )
				{
					if ( windows[i].isVisible() )
					{
						windows[i].toFront();
					}
				}
			}
			super.processWindowEvent( e );
		}
		else if ( e.getID() == WindowEvent.WINDOW_CLOSING )
		{
			// Closing goes through close instead of the default handler, so glyph records are
			// saved and editors closed.
			close();
		}
		else
		{
			super.processWindowEvent( e );
		}
	}
}
