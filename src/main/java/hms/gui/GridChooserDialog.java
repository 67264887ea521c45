/*
 * Shows a non-modal dialog that lists map entries as a two-column, read-only table of names and
 * descriptions, with the first column's title picked by a numeric mode. The constructor only
 * stores the mode, choice box and map. display defers building to the event thread through
 * DialogInitializer, and buildPanel creates the table and keeps it in the table field. onSelect
 * later reads that field and hands the selected row's key to a SelectItemTask queued on the event
 * thread.
 */
package hms.gui;

import hms.Messages;
import hms.gui.table.EditableTable;
import hms.gui.table.ResultTableModel;
import hms.gui.widgets.ChoiceBox;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

/** A dialog for choosing an item from a grid of items. ************************
 */
public class GridChooserDialog extends JDialog {

	/**
	 * Mode values passed as the constructor's mode argument; buildTable compares against them to
	 * choose the first column's title.
	 */
	public static int BASIN_MODE = 0;
	public static int MET_MODE = 1;
	public static int CONTROL_MODE = 2;
	public static int RUN_MODE = 3;
	public static int GAGE_MODE = 4;
	public static int PD_MODE = 5;
	public static int GRID_MODE = 6;
	public static int ELEMENT_MODE = 7;

	// Other names callers use for the modes above.
	public static int BASIN_TYPE = BASIN_MODE;
	public static int MET_TYPE = MET_MODE;
	public static int GAGE = GAGE_MODE;
	public static int GAGE_SELECTION = GAGE_MODE;
	public static int GAGE_CHOOSER = GAGE_MODE;
	public static int TEMPERATURE_GAGE = GAGE_MODE;
	public static int PAIRED_DATA_MODE = PD_MODE;
	public static int PAIRED_MODE = PD_MODE;
	public static int MODE_PAIRED = PD_MODE;
	public static int PAIRED_DATA_CHOOSER = PD_MODE;
	public static int DIAMETER_PERCENT = PD_MODE;
	public static int SELECT_MODE = PD_MODE;
	public static int DEFAULT_MODE = PD_MODE;
	public static int GRID = GRID_MODE;
	public static int SELECT_GRID = GRID_MODE;
	public static int PARAMETER_GRIDS = GRID_MODE;
	public static int TEMPERATURE_GRID = GRID_MODE;
	public static int STORAGE_GRID = GRID_MODE;
	public static int ELEMENT_CHOOSER = ELEMENT_MODE;

	/**
	 * Set once in the constructor; a value matching none of the modes leaves the first column's
	 * title null.
	 */
	protected int mode;

	protected ChoiceBox model;
	protected EditableTable table;
	/**
	 * Source rows: each key must be a String name and each value a String description, or the
	 * casts in buildTable throw ClassCastException.
	 */
	protected Map items;

	/** Constructs a GridChooserDialog.
	 */
	public GridChooserDialog(Frame fw, int mode, ChoiceBox model, Map items) {
		super(fw, false);
		this.mode = mode;
		this.model = model;
		this.items = items;
	}

	/** Displays this dialog (asynchronously).
	 */
	public void display() {
		// Building is queued on the event dispatch thread, so display returns before
		// DialogInitializer runs.
		SwingUtilities.invokeLater(new DialogInitializer(this, this));
	}

	public void showDialog() { display(); }
	public void open() { display(); }

	/** Builds the main panel.
	 */
	protected JPanel buildPanel(GridChooserDialog d) {
		JScrollPane scroller = buildTable(d);
		// Takes the table back out of its scroll pane: the viewport is the pane's first child and
		// the table is the viewport's first child. The casts hold only while buildTable wraps an
		// EditableTable directly.
		table = (EditableTable) ((JViewport) scroller.getComponent(0)).getComponent(0);
		JPanel results = new JPanel();
		results.setLayout(new BorderLayout());
		results.add(scroller, BorderLayout.CENTER);

		results.setBorder(new EmptyBorder(12, 12, 12, 12));
		return results;
	}

	/** Builds the select button.
	 */
	protected JButton createSelectButton() {
		JButton result = new JButton(Messages.getString("MChooser_Select"));
		result.setAlignmentX(1.0f);
		result.setAlignmentY(0.5f);
		result.setToolTipText(Messages.getString("MChooser_Select_TT"));
		result.addActionListener(new ResetListener3(this));
		return result;
	}

	/** Builds the cancel button.
	 */
	protected JButton createCancelButton() {
		JButton result = new JButton(Messages.getString("MChooser_Cancel"));
		result.setAlignmentX(0.0f);
		result.setAlignmentY(0.5f);
		result.setToolTipText(Messages.getString("MChooser_Cancel_TT"));
		result.addActionListener(new RefreshListener3(this));
		return result;
	}

	/** Builds the button panel.
	 */
	protected JPanel createButtonPanel() {
		JPanel result = new JPanel();
		result.setLayout(new FlowLayout(FlowLayout.TRAILING));
		// A top inset of -4 shrinks the gap above the buttons by 4 pixels.
		result.setBorder(new EmptyBorder(-4, 0, 8, 7));

		result.add(createSelectButton());
		result.add(createCancelButton());

		return result;
	}

	/** Creates and fills the table of items.
	 */
	protected JScrollPane buildTable(GridChooserDialog d) {
		EditableTable result;

		// Determine the title
		String[] titles = new String[2];
		// Only the first column's title depends on the mode; the description column's title is the
		// same in every mode.
		if (mode == BASIN_MODE) {
			titles[0] = Messages.getString("MChooser_Basin");
		} else if (mode == MET_MODE) {
			titles[0] = Messages.getString("MChooser_Met");
		} else if (mode == CONTROL_MODE) {
			titles[0] = Messages.getString("MChooser_Control");
		} else if (mode == RUN_MODE) {
			titles[0] = Messages.getString("MChooser_Run");
		} else if (mode == GAGE_MODE) {
			titles[0] = Messages.getString("MChooser_Gage");
		} else if (mode == PD_MODE) {
			titles[0] = Messages.getString("MChooser_PD");
		} else if (mode == GRID_MODE) {
			titles[0] = Messages.getString("MChooser_Grid");
		} else if (mode == ELEMENT_MODE) {
			titles[0] = Messages.getString("MChooser_Element");
		}
		titles[1] = Messages.getString("MChooser_Desc");

		// Determine the number of items.
		String[][] content = new String[items.size()][2];

		// Copy the items to the content array.
		int index = 0;
		// Rows follow the map's own iteration order, so a HashMap gives no fixed order while a
		// sorted map lists entries in key order.
		for (Iterator iter = items.entrySet().iterator(); iter.hasNext();) {

			Map.Entry entry = (Map.Entry) iter.next();
			content[index][0] = (String) entry.getKey();
			content[index][1] = (String) entry.getValue();
			index++;
		}

		// Create the table
		ResultTableModel model = new ResultTableModel(content, titles);
		model.setColumnEditable(false, 0);
		model.setColumnEditable(false, 1);
		result = new EditableTable(model);

		// Set column width
		TableColumn column = result.getColumnModel().getColumn(0);
		// With auto-resize off these widths hold as set: 125 plus 275 gives a 400-pixel preferred
		// table width. The name column is clamped to 50 to 250 pixels and the description column
		// to 100 to 800.
		column.setMinWidth(50);
		column.setMaxWidth(250);
		column.setPreferredWidth(125);

		column = result.getColumnModel().getColumn(1);
		column.setMinWidth(100);
		column.setMaxWidth(800);
		column.setPreferredWidth(275);

		// Configure displayed attributes
		result.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		result.setFont(getFont());
		result.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		result.setCellSelectionEnabled(false);
		result.setRowSelectionAllowed(true);
		// Preselects the first row so onSelect finds a row even if Select is clicked straight
		// away.
		result.addRowSelectionInterval(0, 0);
		result.setEditingEnabled(true);

		// Install the table in a scroller.
		JScrollPane scroller = new JScrollPane(result);
		// The horizontal bar is always shown because auto-resize is off and the columns can grow
		// wider than the viewport.
		scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		return scroller;
	}

	/** Hides and disposes this dialog.
	 */
	public void close() {
		setVisible(false);
		dispose();
	}

	public void release() { close(); }

	/** Hands the key of the selected row on to a task run later on the event thread.
	 */
	protected void onSelect() {
		// getSelectedRow returns -1 when no row is selected; in that case nothing happens and the
		// dialog stays open.
		int row = table.getSelectedRow();
		if (row < 0) {
			return;
		}
		// Column 0 holds the map key copied in buildTable, so the task receives the name, not the
		// description.
		String key = (String) table.getModel().getValueAt(row, 0);
		SwingUtilities.invokeLater(new SelectItemTask(this, key));
	}

	/** Cancels the dialog.
	 */
	protected void onCancel() {
		close();
	}
}
