/*
 * Builds and shows the contents of an UncertaintyResultsFrame; the frame's showResults queues it
 * on the event thread. It sets the title, size and modality, then turns the model's analysis
 * points into rows through frame.buildTableData. Those rows go into a two-column, read-only
 * EditableTable placed in a padded scroll pane, with the frame's button panel below it. The frame
 * is shown only after the table and buttons are assigned to its fields.
 */
package hms.gui;

import hms.Messages;
import hms.DialogStrings;
import hms.gui.table.EditableTable;
import hms.gui.table.ResultTableModel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

class ResultsFrameInitializer implements Runnable {

	final UncertaintyResultsFrame frame;
	private final UncertaintyResultsFrame listener;

	ResultsFrameInitializer(UncertaintyResultsFrame frame, UncertaintyResultsFrame listener) {
		this.frame = frame;
		this.listener = listener;
	}

    @Override
    public void run() {
		frame.setTitle(Messages.getString("Uncertainty_Results_Title") + " [" + frame.model.getName() + "]");
		frame.setSize(450, 300);
		frame.setIconImage(DialogStrings.getIcon("PROG_16").getImage());
		frame.setResizable(true);
		frame.setModal(true);
		String[] tableHeader = {
				Messages.getString("Uncertainty_Results_Element"),
                Messages.getString("Uncertainty_Results_TimeSeries")
		};
		List resultSets = this.frame.model.getAnalysisPoints();
		Object[][] data = frame.buildTableData(resultSets);
		// createButtonPanel must run before the empty-data branch below, because it is what
		// assigns frame.unselectButton, which that branch disables.
		JPanel buttonPanel = this.frame.createButtonPanel();
		ResultTableModel resultModel = new ResultTableModel(data, tableHeader);
		// Both columns are locked; rows change only through the select and unselect actions and
		// through table refreshes.
		resultModel.setColumnEditable(false, 0);
		resultModel.setColumnEditable(false, 1);
		frame.resultsTable = new EditableTable(resultModel);
		TableColumn col = frame.resultsTable.getColumnModel().getColumn(0);
		col.setMinWidth(50);
		col.setMaxWidth(500);
		col.setPreferredWidth(125);
		col = frame.resultsTable.getColumnModel().getColumn(1);
		col.setMinWidth(100);
		col.setMaxWidth(1500);
		col.setPreferredWidth(275);
		// Width changes go into column 1, whose 1500 maximum lets it absorb them, while column 0
		// stays near its 125 preferred width.
		frame.resultsTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		frame.resultsTable.setFont(this.frame.getFont());
		frame.resultsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		frame.resultsTable.setCellSelectionEnabled(false);
		frame.resultsTable.setRowSelectionAllowed(true);
		// With rows present, the first row is preselected so the unselect button, enabled by
		// default, has something to act on; with no rows it is disabled instead.
		if (data.length > 0) {
			frame.resultsTable.addRowSelectionInterval(0, 0);
		} else {
			frame.unselectButton.setEnabled(false);
		}
		// The listener is added after the preselection, so that initial selection does not reach
		// valueChanged.
		frame.resultsTable.getSelectionModel().addListSelectionListener(listener);
		JScrollPane scroller = new JScrollPane(frame.resultsTable);
		scroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		JPanel panel = new JPanel();
		panel.setBorder(new EmptyBorder(10, 10, 10, 10));
		panel.setLayout(new BorderLayout());
		panel.add(scroller, BorderLayout.CENTER);
		frame.setLayout(new BorderLayout());
		Container cPane = frame.getContentPane();
		cPane.add(panel, BorderLayout.CENTER);
		cPane.add(buttonPanel, BorderLayout.SOUTH);
		frame.setVisible(true);
	}
}
