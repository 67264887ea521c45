/*
 * Modal dialog for choosing which time series types an element's analysis point tracks. The left
 * list holds element names. Picking one fills the right list with that point's available types
 * that are not yet active. The select button, or a double-click on the right list, adds the
 * highlighted types to the point and then rebuilds the right list, so added types drop out of it.
 * display queues SelectTimeSeriesInitializer to build the widgets and assign the list and button
 * fields. The dialog is its own listener for selections, mouse clicks, button actions and window
 * events.
 */
package hms.gui;

import hms.model.data.TimeSeriesType;
import hms.model.montecarlo.AnalysisPoint;
import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.project.ComponentType;

import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Provides a GUI to select which time series will be tracked in a Monte Carlo
 * simulation.
 */
public class SelectTimeSeriesDialog extends JDialog implements ActionListener,
		MouseListener, ListSelectionListener {

	/**
	 * Set to null by close; every handler that reads it must run before then.
	 */
	MonteCarloAnalysis model;
	JList parameterList;
	/**
	 * Holds the chosen element's not-yet-active types, which the user selects from; it is rebuilt
	 * on every refresh.
	 */
	JList selectedList;
	/**
	 * Enabled only while selectedList has a non-empty selection; valueChanged keeps it in sync.
	 */
	JButton selectButton;
	JButton closeButton;

	/*========================================================*
	 * ... Constructors ........................................
	 *========================================================*/

	public SelectTimeSeriesDialog(Dialog parent, MonteCarloAnalysis model) {
		super(parent);
		this.model = model;
		// Lets processWindowEvent receive window events without a registered WindowListener.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	}

	/*========================================================*
	 * ... Public Interface .....................................
	 *========================================================*/

	public void close() {
		setVisible(false);
		model = null;
		dispose();
	}

	public void display() {
		// The list and button fields stay null until this runnable runs on the event thread.
		SwingUtilities.invokeLater(new SelectTimeSeriesInitializer(this, this));
	}

	/**
	 * Does nothing when no element is selected or no analysis point is returned. Otherwise every
	 * highlighted type in the right list is added to that point.
	 */
	private void addSelectedSeries() {
		String id = (String)parameterList.getSelectedValue();
		if (id == null || id.length() < 1) {
			return;
		}
		AnalysisPoint h = model.getOrCreateAnalysisPoint(id);
		if (h == null) {
			return;
		}
		ListSelectionModel selectionModel = selectedList.getSelectionModel();
		DefaultListModel listModel = (DefaultListModel)selectedList.getModel();
		// Highlighted types are collected in a first pass, and only then are they added to the
		// point.
		List selections = new ArrayList(5);
		for (int i = 0; i < listModel.size(); i++) {
			if (selectionModel.isSelectedIndex(i)) {
				selections.add((TimeSeriesType)listModel.get(i));
			}
		}
		for (int i = 0; i < selections.size(); i++) {
			h.addTimeSeriesType((TimeSeriesType)(selections.get(i)));
		}
		// Clearing the selection fires valueChanged, which disables the select button.
		selectedList.clearSelection();
	}

	final DefaultListModel createElementModel() {
		DefaultListModel listModel = new DefaultListModel();
		// Element names are listed in the order the model returns them for
		// ComponentType.UNSPECIFIED.
		Iterator it = model.getElementNames(ComponentType.UNSPECIFIED).iterator();
		while (it.hasNext()) {
			String name = (String)it.next();
			listModel.addElement(name);
		}
		return listModel;
	}

	/**
	 * Returns an empty model when no element is selected or no point is returned. For example,
	 * available [A, B, C] with active [B] yields [A, C].
	 */
	private DefaultListModel createSeriesModel() {
		DefaultListModel listModel = new DefaultListModel();
		String id = (String)parameterList.getSelectedValue();
		if (id == null || id.length() < 1) {
			return listModel;
		}
		AnalysisPoint h = model.getOrCreateAnalysisPoint(id);
		if (h == null) {
			return listModel;
		}
		List available = h.getAvailableTypes();
		List active = h.getTimeSeriesTypes();
		Iterator it = available.iterator();
		while (it.hasNext()) {
			TimeSeriesType t = (TimeSeriesType)it.next();
			if (active.contains(t)) {
				// Do nothing
			} else {
				listModel.addElement(t);
			}
		}
		return listModel;
	}

	private void refreshSeriesList() {
		DefaultListModel listModel = createSeriesModel();
		selectedList.setModel(listModel);
	}

	/*========================================================*
	 * ... Response Methods .....................................
	 *========================================================*/

	@Override
	public void processWindowEvent(WindowEvent e) {
		// Activation raises this dialog and then each visible window it owns, so child dialogs are
		// not left behind it.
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
			// Closing from the window frame goes through close, so the model is released; the
			// event is not passed to super.
			close();
		} else {
			super.processWindowEvent(e);
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Do nothing :=)
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// Do nothing :=)
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// A double-click on the right list does the same as the select button.
		if (e.getSource().equals(selectedList)) {
			if (e.getClickCount() > 1) {
				addSelectedSeries();
				refreshSeriesList();
			}
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		// Do nothing :=)
	}

	@Override
	public void mouseExited(MouseEvent e) {
		// Do nothing :=)
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("select")) {
			addSelectedSeries();
			refreshSeriesList();
		} else if (e.getActionCommand().equals("close")) {
			close();
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Intermediate events are skipped while a selection is still being dragged.
		if (!e.getValueIsAdjusting()) {
			if (e.getSource().equals(parameterList)) {
				refreshSeriesList();
			} else if (e.getSource().equals(selectedList)) {
				if (selectedList.getSelectionModel().isSelectionEmpty()) {
					selectButton.setEnabled(false);
				} else {
					selectButton.setEnabled(true);
				}
			}
		}
	}
}
