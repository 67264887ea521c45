/*
 * Results window listing every tracked pair of analysis point and time series type in a
 * MonteCarloAnalysis. The constructor attaches a ResultsSetObserver to the analysis and a
 * SeriesResultObserver to each existing point. Changes reported through them call refreshTable,
 * which rebuilds the rows and hands them to a ResultsTableRefresher on the event thread.
 * showResults builds the UI through ResultsFrameInitializer. The select action opens
 * SelectTimeSeriesDialog, unselect submits a SetMonteCarloSeriesTask for the highlighted rows, and
 * close detaches every observer.
 */
package hms.gui;

import hms.Hms;
import hms.Messages;
import hms.model.data.DataUtil;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.montecarlo.AnalysisPoint;
import hms.model.montecarlo.MonteCarloAnalysis;
import hms.gui.table.EditableTable;
import hms.gui.table.ResultTableModel;
import hms.util.EngineExecutors;
import hms.util.task.SetMonteCarloSeriesTask;

import java.awt.AWTEvent;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Provides a GUI for performing tasks within a Monte Carlo analysis.
 */
public class UncertaintyResultsFrame extends TableWatcher implements ActionListener, ListSelectionListener {

	MonteCarloAnalysis model;
	/**
	 * resultsTable and unselectButton are assigned while ResultsFrameInitializer runs and are null
	 * before that.
	 */
	EditableTable resultsTable;
	JButton unselectButton;
	private ResultsSetObserver observer;
	/**
	 * Holds one SeriesResultObserver per analysis point; removeResult finds entries by point name.
	 */
	private List observers;
	
	/*========================================================*
	 * ... Constructors ........................................
	 *========================================================*/

	public UncertaintyResultsFrame(MonteCarloAnalysis model) {
		this.model = model;
		observer = new ResultsSetObserver(this, this.model, this);
		populateObservers();
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		MainFrame hmsFrame = Hms.hmsFrame();
		if (hmsFrame == null) {
			setLocationRelativeTo(null);
			Point pt = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
			// Offsets by half the size the frame has at this point, before ResultsFrameInitializer
			// sets it to 450 by 300.
			setLocation(new Point(pt.x - getSize().width / 2, pt.y - getSize().height / 2));
		} else {
			setLocationRelativeTo(hmsFrame);
			Point pt = Hms.hmsFrame().getLocation();
			// With a main frame, the window sits at a fixed offset of 175 by 150 from its
			// location.
			setLocation(new Point(pt.x + 175, pt.y + 150));
		}
	}

	/*========================================================*
	 * ... Public Interface .....................................
	 *========================================================*/

	protected void addResult(AnalysisPoint h) {
		// Called through ResultsSetObserver.pointAdded, so every new point gets its own
		// type-change observer.
		SeriesResultObserver o = new SeriesResultObserver(this, h, this);
		observers.add(o);
	}

	protected void removeResult(AnalysisPoint h) {
		// The loop runs over a copy, so removing from observers does not disturb it. Only the
		// first observer whose name matches, by the DataUtil name comparator, is removed and
		// detached.
		List tempObservers = new ArrayList();
		tempObservers.addAll(observers);
		Iterator it = tempObservers.iterator();
		while (it.hasNext()) {
			SeriesResultObserver seriesObserver = (SeriesResultObserver)it.next();
			if (DataUtil.getNameComparator().equals(seriesObserver.getName(), h.getName())) {
				observers.remove(seriesObserver);
				seriesObserver.detach();
				break;
			}
		}
	}

	private void populateObservers() {
		observers = new ArrayList();
		Iterator it = model.getAnalysisPoints().iterator();
		while (it.hasNext()) {
			SeriesResultObserver o = new SeriesResultObserver(this, (AnalysisPoint)it.next(), this);
			observers.add(o);
		}
	}

	private void clearObservers() {
		// Each observer is detached through a copy of the list, and then the list itself is
		// emptied.
		List tempObservers = new ArrayList();
		tempObservers.addAll(observers);
		Iterator it = tempObservers.iterator();
		while (it.hasNext()) {
			SeriesResultObserver o = (SeriesResultObserver)it.next();
			o.detach();
		}
		observers.clear();
	}

	public void close() {
		setVisible(false);
		Hms.hmsDialogManager().removeDialog();
		// A notification that still arrives after this fails in refreshTable on the null model,
		// and the observers catch and ignore that exception.
		model = null;
		if (observer != null) {
			observer.detach();
			observer = null;
		}
		clearObservers();
		dispose();
	}

	public void showResults() {
		SwingUtilities.invokeLater(new ResultsFrameInitializer(this, this));
	}

	Object[][] buildTableData(List resultSets) {
		// The array is sized first by countRows and then filled with one row per type per point.
		// For example, P1 with types [Flow, Stage] and P2 with [Flow] gives 3 rows: (P1, Flow),
		// (P1, Stage), (P2, Flow), each type shown as its displayString.
		Object[][] data = new Object[countRows(resultSets)][2];
		int index = 0;
		Iterator it = resultSets.iterator();
		while (it.hasNext()) {
			AnalysisPoint h = (AnalysisPoint)it.next();
			Iterator rt = h.getTimeSeriesTypes().iterator();
			while (rt.hasNext()) {
				TimeSeriesType t = (TimeSeriesType)rt.next();
				data[index][0] = h.getName();
				data[index][1] = t.displayString();
				index += 1;
			}
		}
		return data;
	}

	private int countRows(List resultSets) {
		int rows = 0;
		Iterator it = resultSets.iterator();
		while (it.hasNext()) {
			AnalysisPoint h = (AnalysisPoint)it.next();
			rows += h.getTimeSeriesTypes().size();
		}
		return rows;
	}

	protected void refreshTable() {
		// Rows are built on the calling thread; only the table mutation is queued onto the event
		// thread.
		Object[][] data = this.buildTableData(model.getAnalysisPoints());
		SwingUtilities.invokeLater(new ResultsTableRefresher(this, data));
	}

	final JPanel createButtonPanel() {
		JPanel panel = new JPanel();
		panel.setBorder(new EmptyBorder(0, 0, 10, 8));
		panel.setLayout(new FlowLayout(FlowLayout.TRAILING));

		JButton addButton = new JButton(Messages.getString("Uncertainty_Results_SelectButton"));
		addButton.setToolTipText(Messages.getString("Uncertainty_Results_SelectButton_TT"));
		addButton.setActionCommand("select");
		addButton.addActionListener(this);
		// Select is always enabled, while the unselect button's state is set by
		// ResultsFrameInitializer and valueChanged.
		addButton.setEnabled(true);

		unselectButton = new JButton(Messages.getString("Uncertainty_Results_UnselectButton"));
		unselectButton.setToolTipText(Messages.getString("Uncertainty_Results_UnselectButton_TT"));
		unselectButton.setActionCommand("unselect");
		unselectButton.addActionListener(this);

		JButton closeButton = new JButton(Messages.getString("Uncertainty_Results_CloseButton"));
		closeButton.setToolTipText(Messages.getString("Uncertainty_Results_CloseButton_TT"));
		closeButton.setActionCommand("close");
		closeButton.addActionListener(this);

		panel.add(addButton);
		panel.add(unselectButton);
		panel.add(closeButton);
		return panel;
	}

	/*========================================================*
	 * ... Response Methods .....................................
	 *========================================================*/

	@Override
	public void processWindowEvent(WindowEvent e) {
		// Activation raises this frame and then each visible window it owns.
		if (e.getID() == WindowEvent.WINDOW_ACTIVATED) {
			this.toFront();
			// Force any of this Frame's JDialogs to the front.
			Window[] windows = this.getOwnedWindows();
			if (windows.length > 0) {
				for (int i = 0; i < windows.length; i++) {
					if (windows[i].isVisible()) {
						windows[i].toFront();
					}
				}
			}
			super.processWindowEvent(e);
		} else if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			// Closing from the window frame goes through close, so the observers are detached; the
			// event is not passed to super.
			close();
		} else {
			super.processWindowEvent(e);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("select")) {
			SelectTimeSeriesDialog dialog = new SelectTimeSeriesDialog(this, model);
			dialog.display();
		} else if (e.getActionCommand().equals("unselect")) {
			ListSelectionModel selectionModel = resultsTable.getSelectionModel();
			ResultTableModel tableModel = (ResultTableModel)resultsTable.getModel();
			List seedItems = new ArrayList(10);
			List seriesItems = new ArrayList(10);
			for (int i = 0; i < tableModel.getRowCount(); i++) {
				if (selectionModel.isSelectedIndex(i)) {
					seedItems.add((String)tableModel.getValueAt(i, 0));
					// Column 1 holds displayString text, which fromDisplayString turns back into a
					// type. The two lists stay index-aligned, with one entry per highlighted row.
					seriesItems.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.fromDisplayString((String)tableModel.getValueAt(i, 1))));
				}
			}
			SetMonteCarloSeriesTask task = new SetMonteCarloSeriesTask(model);
			task.setSeries(seedItems, seriesItems);
			// The change is handed to EngineExecutors.submitParallel rather than applied here.
			EngineExecutors.submitParallel(task);
		} else if (e.getActionCommand().equals("close")) {
			close();
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (!e.getValueIsAdjusting()) {
			// Unselect is enabled only while at least one table row is selected.
			if (resultsTable.getSelectionModel().isSelectionEmpty()) {
				unselectButton.setEnabled(false);
			} else {
				unselectButton.setEnabled(true);
			}
		}
	}
}
