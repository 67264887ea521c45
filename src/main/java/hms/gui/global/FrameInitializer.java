package hms.gui.global;

import hms.DialogStrings;
import hms.gui.table.EditableTable;
import hms.gui.table.ResultTableModel;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.table.TableColumn;

/**
 * <p>Initialize the frame to be used in inventorying all the elements
 * in the current project.<p>
 */
class FrameInitializer implements Runnable
{
	/** Frame to initialize. */
	final ElementInventoryFrame frame;
	
	/**
	 * <p>Create a new instance of the frame initializer.<p>
	 * 
	 * @param frame Frame to initialize.
	 * @pre frame != null
	 * @post a new instance of the frame initializer.
	 */
	FrameInitializer(final ElementInventoryFrame frame)
	{
		// Builds the table and layout when run on the event thread; the frame's table is null
		// until then.
		this.frame = frame;
	}

	/**
	 * <p>Starts this task.
	 */
	public void run()
	{	
		// Set internal frame options
		frame.setIconifiable(true);
		frame.setClosable(true);
		frame.setMaximizable(true);
		frame.setResizable(true);
		frame.setFrameIcon(DialogStrings.getIcon("EX_Basin"));
		frame.setSize(500, 350);
		// Closing is routed through FrameClosingListener so that listeners and the basin are
		// released before dispose.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		
		// Catch window events.
		frame.addInternalFrameListener(new FrameClosingListener(this));
		
		// Create the table model and set column widths and types.
		Object[][] value = frame.getRowData();
		// getRowData also registers a row listener for each element, so it must run only once per
		// frame.
		ResultTableModel model =  new ResultTableModel(value,
			frame.columnNames(frame.basinElements.getUnitSystem()));
		// All three columns are read-only; this frame only lists elements.
		model.setColumnEditable(false, 0);
		model.setColumnEditable(false, 1);
		model.setColumnEditable(false, 2);
		frame.table = new EditableTable(model);
		
		TableColumn column;
	
		column = frame.table.getColumnModel().getColumn(0);
		column.setMinWidth(80);
		column.setMaxWidth(110);
		// The preferred width is above the maximum, so Swing clamps it to the maximum (110 here,
		// 220 for the description).
		column.setPreferredWidth(135);

		column = frame.table.getColumnModel().getColumn(1);
		column.setMinWidth(80);
		column.setMaxWidth(110);
		column.setPreferredWidth(135);
		
		column = frame.table.getColumnModel().getColumn(2);
		column.setMinWidth(80);
		column.setMaxWidth(220);
		column.setPreferredWidth(600);

		frame.table.setInsertEnabled(false);
		frame.table.setDeleteEnabled(false);
		frame.table.setPasteEnabled(false);
		frame.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		frame.table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		frame.table.setFont(frame.getFont());
		frame.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		frame.table.setCellSelectionEnabled(true);
		frame.table.setCopyEnabled(true);
		JScrollPane pane = new JScrollPane(frame.table);
		pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		
		// Adds the table to the content pane only once it is fully configured, and the frame
		// becomes visible only after that.
		frame.layoutContent(pane);
		
		// Finish off by setting the window as visible.
		frame.setVisible(true);
	}

}
