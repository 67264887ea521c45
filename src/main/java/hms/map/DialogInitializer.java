/*
 * Builds and shows the map list dialog in one pass: it sizes and places the window, fills a
 * one-column checkbox table from the basin's map objects, puts a column of six buttons beside it,
 * and selects the first row if there is one. Every component it creates is stored in a field of
 * the dialog, so later code reaches the table and buttons through the dialog rather than through
 * this class. The dialog passed as listener receives the table's selection events and is handed to
 * the checkbox editor. The window is made visible only as the last step, after all contents are in
 * place.
 */
package hms.map;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

import hms.DialogStrings;
import hms.Messages;
import hms.gui.widgets.CheckBoxCellEditor;
import hms.gui.widgets.MapCellRenderer;
import hms.gui.table.EditableTable;
import hms.gui.table.ResultTableModel;

/**
 * Holds the dialog being built and the MapListDialog that receives its table events; nothing here
 * requires the two to be different objects.
 */
class DialogInitializer implements Runnable {

	/**
	 * Package-visible, so other classes in hms.map, such as the button listeners that are given
	 * this initializer, can read it.
	 */
	final MapListDialog dialog;
	private final MapListDialog listener;

	DialogInitializer(final MapListDialog dialog, final MapListDialog listener)
	{
		this.dialog = dialog;
		this.listener = listener;
	}
	
	/**
	 * Builds the map list dialog contents and shows it.
	 */
	public void run()
	{
		dialog.setTitle( dialog.buildTitle() );
		
		// The size is set before positioning because the no-parent branch centres the window using
		// this size.
		dialog.setSize( 340, 320 );
		dialog.setResizable( true );
		dialog.setModal( false );
		dialog.setIconImage( DialogStrings.getIcon( "PROG_16" ).getImage() );

		Component parent = dialog.getParent();
		if ( parent == null )
		{
			// The setLocationRelativeTo result is replaced by the setLocation below: for a screen
			// centre of (960, 540) and the 340 by 320 size, the top-left corner becomes (790,
			// 380).
			dialog.setLocationRelativeTo( null );
			Point center = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
			Point loc = new Point( center.x - dialog.getSize().width / 2, center.y - dialog.getSize().height / 2 );
			dialog.setLocation( loc );
		}
		else
		{
			// The setLocationRelativeTo result is replaced by an offset from the parent's top-left
			// corner: a parent at (100, 50) puts the dialog at (230, 200).
			dialog.setLocationRelativeTo( parent );
			Point loc = parent.getLocation();
			dialog.setLocation( new Point( loc.x + 130, loc.y + 150 ) );
		}
		
		List nonGageMaps = dialog._mapPanel.getBasin().getMapData().getMapObjects( true );

		// The map objects pass through reverseMaps, and the table rows are built from the
		// resulting _maps, so the table rows follow the order of _maps.
		dialog._maps = dialog.reverseMaps( nonGageMaps );
		Vector dataVector = dialog.buildTableRows( dialog._maps );
		Vector colNames = new Vector();
		colNames.add( "Selected Maps" );

		ResultTableModel model = new ResultTableModel( dataVector, colNames );
		// The single column is made editable so its checkbox editor can change cells.
		model.setColumnEditable( true, 0 );
		dialog._table = new EditableTable( model );
		dialog._table.setTableHeader( null );
		dialog._table.setShowGrid( false );
		// With sorting off, the order of rows on screen stays the same as the order of rows in the
		// model.
		dialog._table.setSortEnabled( false );
		dialog._table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		// Only one row can be selected at a time, and the listener hears every selection change,
		// including the one made at the end of run.
		dialog._table.getSelectionModel().addListSelectionListener( listener );
		TableColumn assignedColumn = dialog._table.getColumnModel().getColumn( 0 );
		// The editor is given the same listener. The width settings let the column range from 100
		// to 4000 pixels, with 400 preferred.
		assignedColumn.setCellEditor( new CheckBoxCellEditor(listener) );
		assignedColumn.setCellRenderer( new MapCellRenderer() );
		assignedColumn.setMinWidth( 100 );
		assignedColumn.setPreferredWidth( 400 );
		assignedColumn.setMaxWidth( 4000 );
		JScrollPane tableScrollPane = new JScrollPane( dialog._table );
		tableScrollPane.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );
		// Only a vertical scroll bar can appear.
		tableScrollPane.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );

		JPanel edittingPanel = new JPanel();

		// Only the add button starts enabled. The other five start disabled and nothing in run
		// enables them, so enabling them falls to code outside run.
		dialog._moveUpButton = new JButton( Messages.getString("MLS_MoveUp") );
		dialog._moveUpButton.setToolTipText( Messages.getString("MLS_MoveUp_TT") );
		dialog._moveUpButton.setEnabled( false );
		dialog._moveUpButton.addActionListener( new HubActionOneListener(this) );

		dialog._moveDownButton = new JButton( Messages.getString("MLS_MoveDown") );
		dialog._moveDownButton.setToolTipText( Messages.getString("MLS_MoveDown_TT") );
		dialog._moveDownButton.setEnabled( false );
		dialog._moveDownButton.addActionListener( new HubActionTwoListener(this) );

		dialog._addButton = new JButton( Messages.getString("MLS_Add") );
		dialog._addButton.setToolTipText( Messages.getString("MLS_Add_TT") );
		dialog._addButton.setEnabled( true );
		dialog._addButton.addActionListener( new HubActionThreeListener(this) );

		// _editButton shows the MLS_Remove text, and _removeButton below shows the
		// MLS_ScaleThreshold_L text.
		dialog._editButton = new JButton( Messages.getString("MLS_Remove") );
		dialog._editButton.setToolTipText( Messages.getString("MLS_Remove_TT") );
		dialog._editButton.setEnabled( false );
		dialog._editButton.addActionListener( new HubActionFourListener(this) );

		dialog._glyphEditButton = new JButton( Messages.getString("MLS_Properties") );
		dialog._glyphEditButton.setToolTipText( Messages.getString("MLS_Properties_TT") );
		dialog._glyphEditButton.setEnabled( false );
		dialog._glyphEditButton.addActionListener( new HubActionFiveListener(this) );

		dialog._removeButton = new JButton( Messages.getString("MLS_ScaleThreshold_L") );
		dialog._removeButton.setToolTipText( Messages.getString("MLS_ScaleThreshold_TT") );
		dialog._removeButton.setEnabled( false );
		dialog._removeButton.addActionListener( new HubActionSixListener(this) );

		edittingPanel.setLayout( new GridBagLayout() );
		GridBagConstraints buttonConstraints = new GridBagConstraints();
		buttonConstraints.anchor = GridBagConstraints.CENTER;
		buttonConstraints.fill = GridBagConstraints.HORIZONTAL;
		buttonConstraints.ipadx = 8;
		buttonConstraints.gridheight = 7;
		// The button column sits between two 8-pixel horizontal struts, one before it and one
		// after it in column 2, each given a tall gridheight so it spans the button rows.
		edittingPanel.add( Box.createHorizontalStrut( 8 ), buttonConstraints );

		// Buttons alternate with 4-pixel vertical struts down column 1, and gridy rises by one
		// before each add so no two components share a cell. The horizontal fill makes every
		// button as wide as the widest.
		buttonConstraints.gridheight = 1;
		buttonConstraints.gridx = 1;
		edittingPanel.add( dialog._moveUpButton, buttonConstraints );
		buttonConstraints.gridy = 1;
		edittingPanel.add( Box.createVerticalStrut( 4 ), buttonConstraints );
		buttonConstraints.gridy = 2;
		edittingPanel.add( dialog._moveDownButton, buttonConstraints );
		buttonConstraints.gridy = 3;
		edittingPanel.add( Box.createVerticalStrut( 4 ), buttonConstraints );
		buttonConstraints.gridy = 4;
		edittingPanel.add( dialog._addButton, buttonConstraints );

		buttonConstraints.gridy = 5;
		edittingPanel.add( Box.createVerticalStrut( 4 ), buttonConstraints );
		buttonConstraints.gridy = 6;
		edittingPanel.add( dialog._editButton, buttonConstraints );
		
		buttonConstraints.gridy = 7;
		edittingPanel.add( Box.createVerticalStrut( 4 ), buttonConstraints );
		buttonConstraints.gridy = 8;
		edittingPanel.add( dialog._glyphEditButton, buttonConstraints);

		buttonConstraints.gridy = 9;
		edittingPanel.add( Box.createVerticalStrut( 4 ), buttonConstraints);
		buttonConstraints.gridy = 10;
		edittingPanel.add( dialog._removeButton, buttonConstraints);
		
		buttonConstraints.gridheight = 9;
		buttonConstraints.gridx = 2;
		buttonConstraints.gridy = 0;
		edittingPanel.add( Box.createHorizontalStrut( 8 ), buttonConstraints );

		JPanel centerPanel = new JPanel();
		centerPanel.setBorder( BorderFactory.createTitledBorder( Messages.getString("MLS_Current") ) );
		centerPanel.setLayout( new GridBagLayout() );
		GridBagConstraints center_c = new GridBagConstraints();
		center_c.gridx = 0;
		center_c.gridy = 0;
		center_c.gridwidth = 2;
		center_c.gridheight = 2;
		// The scroll pane carries all the weight and fills both ways, so it takes all the extra
		// space when the dialog is resized. The button panel keeps its preferred size and stays
		// anchored to the top.
		center_c.weightx = 2.0;
		center_c.weighty = 2.0;
		center_c.insets = new Insets( 4, 4, 4, 0 );
		center_c.anchor = GridBagConstraints.NORTH;
		center_c.fill = GridBagConstraints.BOTH;
		centerPanel.add( tableScrollPane, center_c );
		center_c = new GridBagConstraints();
		center_c.gridx = 2;
		center_c.gridy = 0;
		center_c.gridwidth = 1;
		center_c.gridheight = 1;
		center_c.weightx = 0;
		center_c.weighty = 0.0;
		center_c.insets = new Insets( 4, 0, 0, 0 );
		center_c.anchor = GridBagConstraints.NORTH;
		center_c.fill = GridBagConstraints.NONE;
		
		centerPanel.add( edittingPanel, center_c );

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout( new BoxLayout( mainPanel, BoxLayout.Y_AXIS ) );
		mainPanel.add( centerPanel );
		mainPanel.setBorder( new EmptyBorder( 10, 10, 8, 10 ) );
		dialog.getContentPane().add( mainPanel );

		if ( dialog._table.getRowCount() > 0 )
		{
			// Selecting the first row fires the listener registered above, and the checkbox editor
			// is also pointed at row 0.
			dialog._table.getSelectionModel().setSelectionInterval( 0, 0 );
			( (CheckBoxCellEditor) dialog._table.getColumnModel().getColumn( 0 ).getCellEditor() ).setEditingRow( 0 );

		}
		else
		{
			// With an empty table only the add button stays enabled. _glyphEditButton was already
			// disabled when it was created.
			dialog._moveUpButton.setEnabled( false );
			dialog._moveDownButton.setEnabled( false );
			dialog._editButton.setEnabled( false );
			dialog._addButton.setEnabled( true );
			dialog._removeButton.setEnabled( false );
		}
		// Because the dialog is non-modal, setVisible returns without waiting for the dialog to
		// close.
		dialog.setVisible( true );
	}

}
