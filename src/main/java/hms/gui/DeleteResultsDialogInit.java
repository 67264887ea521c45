/*
 * Builds and shows the modal dialog for deleting a run, optimizer trial, depth-area analysis or
 * forecast. A type combo at the top picks the kind, a two-column table of names and descriptions
 * fills the middle, and Delete and Cancel sit below. The ElementDialog passed as listener hears
 * the combo's action events, which reload the table, and the table's selection events, which
 * enable or disable Delete. Delete forwards to deleteSelected and Cancel forwards to closeDialog.
 */
package hms.gui;

import hms.Messages;
import hms.gui.table.EditableTable;
import hms.gui.table.ResultTableModel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

/**
 * The control initializer for the delete results dialog.
 */
class DeleteResultsDialogInit implements Runnable {

	final ElementDialog dialog;
	private final ElementDialog listener;
	
	DeleteResultsDialogInit(ElementDialog dialog_, ElementDialog listener_) {
		dialog = dialog_;
		listener = listener_;
	}
	
	/**
	 * Builds and displays the dialog UI components.
	 */
	public void run() {
		dialog.setTitle(Messages.getString("DeleteResults_Title"));
		dialog.typeCombo = new JComboBox();
		// ElementDialog.loadRows and deleteSelected treat combo indexes 0 to 3 as run, trial,
		// depth-area and forecast, so these four entries must stay in this order.
		Vector menuItems = new Vector();
		menuItems.add( Messages.getString("DeleteResults_Type_Run"));
		menuItems.add( Messages.getString("DeleteResults_Type_Trial"));  
		menuItems.add( Messages.getString("DeleteResults_Type_DepthArea"));
		menuItems.add( Messages.getString("DeleteResults_Type_Forecast"));

		dialog.typeCombo.setModel( new DefaultComboBoxModel(menuItems) );
		dialog.typeCombo.setSelectedIndex( 0 );

		// Added after setSelectedIndex, because JComboBox fires an action event on that call, and
		// actionPerformed would then use resultTable before it exists.
		dialog.typeCombo.addActionListener(listener);

		// combo panel
		JLabel typeLabel = new JLabel( Messages.getString("DeleteResults_Type_L") );
		typeLabel.setLabelFor( dialog.typeCombo );
		typeLabel.setToolTipText( Messages.getString("DeleteResults_Type_TT") );
		JPanel comboPanel = new JPanel();
		comboPanel.setLayout( new FlowLayout(FlowLayout.LEADING) );
		comboPanel.add( typeLabel );
		comboPanel.add( dialog.typeCombo );
		comboPanel.setBorder(new EmptyBorder(10, 10, 0, 0));

		// the table
		String[][] rowData = dialog.loadRows();
		String[] lables = new String[2];
		lables[0] = Messages.getString("DeleteResults_ColumnName");
		lables[1] = Messages.getString("DeleteResults_ColumnDescription");

		ResultTableModel nameTable = new ResultTableModel( rowData, lables );
		nameTable.setColumnEditable( false,0 );
		nameTable.setColumnEditable( false,1 );

		dialog.resultTable = new EditableTable( nameTable );
		TableColumn column = dialog.resultTable.getColumnModel().getColumn( 0 );
		column.setMinWidth( 50 );
		column.setMaxWidth( 250 );
		column.setPreferredWidth( 125 );

		column = dialog.resultTable.getColumnModel().getColumn( 1 );
		column.setMinWidth( 100 );
		column.setMaxWidth( 800 );
		column.setPreferredWidth( 275 );

		// With auto-resize off, the column widths set above hold, and the horizontal scroll bar,
		// always shown, handles wider content.
		dialog.resultTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		dialog.resultTable.setFont( dialog.getFont() );
		// Single selection means deleteSelected sees at most one selected row.
		dialog.resultTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		dialog.resultTable.getSelectionModel().addListSelectionListener(listener);
		dialog.resultTable.setCellSelectionEnabled( false );
		dialog.resultTable.setRowSelectionAllowed( true );

		dialog.resultTable.setEditingEnabled(true);

		// scrolling
		JScrollPane scrollPane = new JScrollPane(dialog.resultTable );
		scrollPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS );
		scrollPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );

		// table panel
		JPanel tablePanel = new JPanel();
		tablePanel.setLayout( new BorderLayout() );
		tablePanel.add( scrollPane,BorderLayout.CENTER );
		tablePanel.setBorder( new EmptyBorder( 12,12,12,12 ) );


		// Delete
		dialog.deleteButton = new JButton(Messages.getString("DeleteResults_DeleteButton_L"));
		dialog.deleteButton.setAlignmentY(0.5f);
		dialog.deleteButton.setToolTipText(Messages.getString("DeleteResults_DeleteButton_TT"));
		dialog.deleteButton.addActionListener(new DeleteResultsListener(this));

		// Cancel
		dialog.cancelButton = new JButton(Messages.getString("DeleteResults_CancelButton_L"));
		dialog.cancelButton.setAlignmentY(0.5f);
		dialog.cancelButton.setToolTipText(Messages.getString("DeleteResults_CancelButton_TT"));
		dialog.cancelButton.addActionListener(new DeleteResultsCancelListener(this));

		// button panel
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout( new FlowLayout( FlowLayout.TRAILING) );
		buttonPanel.setBorder( new EmptyBorder( -4,0,8,7 ) );
		buttonPanel.add( dialog.deleteButton );
		buttonPanel.add( dialog.cancelButton );
		Container con = dialog.getContentPane();
		con.setLayout( new BorderLayout() );

		con.add( comboPanel, BorderLayout.NORTH );
		con.add( tablePanel, BorderLayout.CENTER );
		con.add( buttonPanel,BorderLayout.SOUTH );

		// Component 0 of the button panel is the Delete button, added first, so Enter triggers
		// Delete.
		dialog.getRootPane().setDefaultButton((JButton)buttonPanel.getComponent(0));

		dialog.setSize( 440,340 );
		dialog.setResizable(true);

		dialog.setModal( true );
		dialog.setLocationRelativeTo(dialog.getParent());

		// Delete starts disabled; selecting the first row next sends a selection event to the
		// listener, whose valueChanged enables it, so with an empty table Delete stays disabled.
		dialog.deleteButton.setEnabled( false );
		if ( dialog.resultTable.getRowCount() > 0 ) {
		dialog.resultTable.addRowSelectionInterval( 0,0 );		  
		}
		dialog.setVisible(true);
	}
}
