/*
 * Builds the widgets of a SelectTimeSeriesDialog on the event thread and assigns the dialog's
 * parameterList, selectedList, selectButton and closeButton fields, which its handlers depend on.
 * The left list is filled from the dialog's element model and allows a single selection. The right
 * list starts empty and allows multiple selections. Both lists, and the two buttons, report to the
 * dialog as their listener. Two labelled columns sit in a titled grid-bag panel above a trailing
 * button row, and the dialog is shown last.
 */
package hms.gui;

import hms.Messages;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

class SelectTimeSeriesInitializer implements Runnable {

	final SelectTimeSeriesDialog dialog;
	private final SelectTimeSeriesDialog listener;

	SelectTimeSeriesInitializer(SelectTimeSeriesDialog dialog, SelectTimeSeriesDialog listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

    @Override
    public void run() {
		dialog.setTitle(Messages.getString("Uncertainty_SelectTS_Title") + " [" + dialog.model.getName() + "]");
		dialog.setSize(450, 400);
		dialog.setResizable(true);
		dialog.setModal(true);
		// The centred position is overridden at once by a fixed offset from the parent's top-left
		// corner: a parent at (100, 200) places the dialog at (130, 230).
		dialog.setLocationRelativeTo(dialog.getParent());
		Point pt = dialog.getParent().getLocation();
		dialog.setLocation(new Point(pt.x + 30, pt.y + 30));
		JLabel availableTSLabel = new JLabel(Messages.getString("Uncertainty_SelectTS_ElementLabel"));
		DefaultListModel availableModel = dialog.createElementModel();
		dialog.parameterList = new JList(availableModel);
		dialog.parameterList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		dialog.parameterList.setVisibleRowCount(15);
		// Selecting an element triggers the dialog's valueChanged, which fills the right list.
		dialog.parameterList.addListSelectionListener(listener);
		JScrollPane leftScroller = new JScrollPane(dialog.parameterList);
		leftScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		leftScroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		JLabel selectedTSLabel = new JLabel(Messages.getString("Uncertainty_SelectTS_ParameterLabel"));
		// The right list is left empty here; refreshSeriesList replaces its model once an element
		// is chosen.
		DefaultListModel selectedModel = new DefaultListModel();
		dialog.selectedList = new JList(selectedModel);
		dialog.selectedList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		dialog.selectedList.setVisibleRowCount(15);
		dialog.selectedList.addListSelectionListener(listener);
		// Only the right list gets a mouse listener, for double-click adding.
		dialog.selectedList.addMouseListener(listener);
		JScrollPane rightScroller = new JScrollPane(dialog.selectedList);
		rightScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		// Type names in the right list may scroll sideways; element names in the left list never
		// do.
		rightScroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		JPanel selectPanel = new JPanel();
		selectPanel.setBorder(BorderFactory.createCompoundBorder(
				new EmptyBorder(10, 10, 10, 10),
				BorderFactory.createTitledBorder(Messages.getString("Uncertainty_SelectTS_Description"))));
		selectPanel.setLayout(new GridBagLayout());
		GridBagConstraints cGrid = new GridBagConstraints();
		cGrid.gridx = 0;
		cGrid.gridy = 0;
		cGrid.gridwidth = 1;
		cGrid.gridheight = 1;
		cGrid.insets = new Insets(0, 0, 0, 0);
		cGrid.anchor = GridBagConstraints.NORTH;
		cGrid.fill = GridBagConstraints.CENTER;
		// Row 0 holds the labels with zero weight, so they keep their natural height.
		selectPanel.add(availableTSLabel, cGrid);
		cGrid.gridx = 1;
		selectPanel.add(selectedTSLabel, cGrid);
		cGrid.gridx = 0;
		cGrid.gridy = 1;
		// Row 1 holds the lists with weight 1 and BOTH fill, so the two lists take all extra
		// space.
		cGrid.weightx = 1.0;
		cGrid.weighty = 1.0;
		cGrid.insets = new Insets(4, 4, 4, 4);
		cGrid.anchor = GridBagConstraints.NORTH;
		cGrid.fill = GridBagConstraints.BOTH;
		selectPanel.add(leftScroller, cGrid);
		cGrid.gridx = 1;
		cGrid.insets = new Insets(4, 4, 4, 4);
		selectPanel.add(rightScroller, cGrid);
		dialog.selectButton = new JButton(Messages.getString("Uncertainty_SelectTS_SelectButton"));
		dialog.selectButton.setToolTipText(Messages.getString("Uncertainty_SelectTS_SelectButton_TT"));
		dialog.selectButton.setActionCommand("select");
		// Starts disabled because the right list starts with no selection.
		dialog.selectButton.setEnabled(false);
		dialog.selectButton.addActionListener(listener);
		dialog.closeButton = new JButton(Messages.getString("Uncertainty_SelectTS_CloseButton"));
		dialog.closeButton.setToolTipText(Messages.getString("Uncertainty_SelectTS_CloseButton_TT"));
		dialog.closeButton.setActionCommand("close");
		dialog.closeButton.setEnabled(true);
		dialog.closeButton.addActionListener(listener);
		JPanel buttonPanel = new JPanel();
		buttonPanel.setBorder(new EmptyBorder(0, 0, 10, 8));
		buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
		buttonPanel.add(dialog.selectButton);
		buttonPanel.add(dialog.closeButton);
		JPanel center = new JPanel();
		center.setLayout(new BoxLayout(center, BoxLayout.Y_AXIS));
		center.add(selectPanel);
		center.add(buttonPanel);
		dialog.getContentPane().add(center);
		// Because the dialog is modal, this call returns only after the dialog is hidden, so it
		// has to stay the last step.
		dialog.setVisible(true);
	}
}
