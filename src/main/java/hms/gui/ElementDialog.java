/*
 * Lets the user delete one element of a project: a run, an optimizer trial, a depth-area analysis
 * or a forecast. buildUi hands building to DeleteResultsDialogInit on the event thread; that
 * initializer calls loadRows to fill the table and registers this object for combo actions and
 * table selection changes. Changing the combo reloads the table through actionPerformed, selection
 * changes toggle Delete in valueChanged, and deleteSelected submits a QueryCountTask for the
 * chosen name before closing. Closing by button or by the window frame goes through closeDialog,
 * which clears the project field.
 */
package hms.gui;

import hms.model.Project;
import hms.model.forecast.Forecast;
import hms.model.project.Run;
import hms.model.project.analysis.AnalysisMethod;
import hms.model.project.analysis.DepthAreaAnalysis;
import hms.model.project.optimizer.OptimizerTrial;
import hms.gui.table.EditableTable;
import hms.gui.table.ResultTableModel;
import hms.util.EngineExecutors;
import hms.util.task.QueryCountTask;

import java.awt.AWTEvent;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A window for deleting procedures, i.e. runs, optimizations, ...
 */

public class ElementDialog extends JDialog
  implements ActionListener, ListSelectionListener {
	private Project project;
	JComboBox typeCombo;
	EditableTable resultTable;
	JButton deleteButton;
	JButton cancelButton;

	/**
	 * Creates an instance of this class.
	 */
	public ElementDialog(Frame parent, Project proj) {
		super(parent, false);
		project = proj;
		// Enabling window events lets processWindowEvent below receive them even though no
		// WindowListener is added.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	}

	/**
	 * Builds the dialog on the event thread and makes it visible.
	 */
	public void buildUi() {
		SwingUtilities.invokeLater(new DeleteResultsDialogInit(this, this));
	}

	/**
	 * Returns name and description of each element of the selected type.
	 */
	final String[][] loadRows() {
		String[][] rowData = null;
		// Indexes 0 to 3 follow the order of the combo entries; any other index, such as -1 with
		// nothing selected, leaves the result null.
		int selected = typeCombo.getSelectedIndex();
		if ( selected == 0 ) {
			List  runs = project.getRunManager().getRuns();
			int  l = runs.size();
			rowData = new String[l][2];
			for ( int i = 0; i < l; i++ ) {
				Run run  = (Run ) runs.get( i );
				rowData[i][0] = run.getName();
				rowData[i][1] = run.getDescription();
			}
		} else if ( selected == 1 ) {
			// Trials come from getSortedTrials, so the rows follow that sorted order.
			List  optis = project.basinOptimizerManager().getSortedTrials();
			int  l = optis.size();
			rowData = new String[l][2];
			for ( int i = 0; i < l; i++ ) {
				OptimizerTrial trial  = (OptimizerTrial) optis.get( i );
				rowData[i][0] = trial.getTrialName();
				rowData[i][1] = trial.getDescription();
			}
		} else if ( selected == 2 ) {
			List  analyses = project.getAnalysisManager().getAnalyses(AnalysisMethod.DEPTH_AREA);
			int l = analyses.size();
			rowData = new String[l][2];
				for (int i = 0; i < l; i++) {
					DepthAreaAnalysis da = (DepthAreaAnalysis)analyses.get(i);
					rowData[i][0] = da.getName();
					rowData[i][1] = da.getDescription();
				}
		} else if ( selected == 3 ) {
			List  forecasts = project.getForecastManager().getForecasts();
			int  l = forecasts.size();
			rowData = new String[l][2];
			for ( int i = 0; i < l; i++ ) {
				Forecast forecast  = (Forecast) forecasts.get( i );
				rowData[i][0] = forecast.getName();
				rowData[i][1] = forecast.getDescription();
			}
		}
		return rowData;
	}
	/**
	 * Set this instances project to null, so it can be garbage collected.
	 */
	protected void clearProject() {
		project = null;
	}
	
  protected void deleteSelected() {
	  int  selected = typeCombo.getSelectedIndex();
	  int[] rowsSelected = resultTable.getSelectedRows();
	  // With single selection there is at most one row; its column-0 name and the combo index (0
	  // run, 1 trial, 2 depth-area, 3 forecast) go to QueryCountTask.
	  if ( selected >= 0 && rowsSelected.length > 0 ) {
		  for ( int i = 0; i < rowsSelected.length; ++i ) {
			  String theName = ( String ) resultTable.getModel().getValueAt( rowsSelected[i],0 );
			  if ( selected == 0 ) {
	  			EngineExecutors.submitParallel( new QueryCountTask(project,theName,0));
			} else if ( selected == 1 ) {
	  			EngineExecutors.submitParallel( new QueryCountTask(project,theName, 1));
			} else if ( selected == 2 ) {
	  			EngineExecutors.submitParallel( new QueryCountTask(project,theName,2));
			} else if ( selected == 3 ) {
				EngineExecutors.submitParallel( new QueryCountTask(project,theName,3));
			}
		  }
	  }
	  // Closes whether or not a task was submitted; each task already received the project
	  // reference, so nulling the field here does not affect it.
	  closeDialog();
    }
    /**
	 * Closes the dialog and releases its resources.
	 */
	protected void closeDialog() {
		setVisible(false);
		clearProject();
		dispose();
	}
	public void actionPerformed( ActionEvent eSelectedCombo ) {
		String[][] rowData = loadRows();
		// The row count is taken before removal, and each pass removes the current last row, so a
		// table of 3 rows drops rows 2, 1 and 0 in turn.
		int  rows = resultTable.getRowCount();
		ResultTableModel pp = (ResultTableModel) resultTable.getModel();
		for ( int k = 0; k < rows;++k) {
			pp.removeRow( pp.getRowCount()-1 );
		}
		int  l = rowData.length;
		for ( int i = 0; i < l; i++ ) {
			Vector dti = new Vector();
			dti.add( rowData[i][0] );
			dti.add( rowData[i][1] );
			pp.addRow( dti );
		}
		// Selecting the first row fires valueChanged, which enables Delete; if the new type has no
		// elements, no row is selected.
		if ( resultTable.getRowCount() > 0 ) {
			resultTable.addRowSelectionInterval( 0,0 );
		}

	}
	/**
	 * @see java.awt.Window#processWindowEvent(java.awt.event.WindowEvent)
	 */
	public void processWindowEvent(WindowEvent e) {
		// Closing from the window frame runs closeDialog instead of the default handling, so the
		// project is cleared on this path too.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			closeDialog();
		}
		else {
			super.processWindowEvent(e);
		}
	}
	/**
	 * Called by the Swing event processor when the table selection changes.
	 */
	public void valueChanged(ListSelectionEvent e) {
		if ( ! e.getValueIsAdjusting() ) {
			// Adjusting events are skipped above so Delete updates once per finished change; the
			// cast expects the table's selection model to be a DefaultListSelectionModel.
			DefaultListSelectionModel theList = (DefaultListSelectionModel) e.getSource();
			// An index below zero means no row is selected, as after the table empties, and then
			// Delete is disabled.
			if ( theList.getMinSelectionIndex() < 0 || theList.getMaxSelectionIndex() < 0 ) {
				deleteButton.setEnabled( false );
			} else {
				deleteButton.setEnabled( true );
			}
		}
	}
}
