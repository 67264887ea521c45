/*
 * Three-step wizard whose cards, in a CardLayout, ask for a name, a basin row and a met row; step
 * is the index of the shown card. nextStep will not leave step 1 or step 2 until a row is selected
 * in that step's table. At step 2 it builds and submits a MonteCarloConfigTask from the name and
 * the two selected rows, then closes the wizard. previousStep moves back and resets the title and
 * buttons. showWizard queues an UncertaintyWizardBuilder on the event thread, since the card,
 * button, field and table members are not assigned in this class.
 */
package hms.gui;

import hms.Hms;
import hms.Messages;
import hms.model.Project;
import hms.util.EngineExecutors;
import hms.util.task.MonteCarloConfigTask;
import hms.gui.table.EditableTable;
import hms.gui.table.SelectionListener;
import hms.gui.widgets.ValueField;

import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Wizard that collects a name, a basin model and a meteorologic model for an
 * uncertainty analysis.
 */
public class UncertaintyWizard extends WizardDialogBase implements
		SelectionListener {

	protected Project project;
	protected Container container;
	protected CardLayout cards;
	/**
	 * Card index: 0 is the name card, 1 the basin card, 2 the met card.
	 */
	protected int step;

	protected JPanel panelOne;
	protected JPanel panelTwo;
	protected JPanel panelThree;
	JTextArea infoArea;

	protected JButton backButton;
	protected JButton nextButton;
	ValueField nameField;

	EditableTable basinTable;
	EditableTable metTable;

	private ProjectWizardListener engineLink;

	/*========================================================*
	 * ... Constructors ........................................
	 *========================================================*/

	public UncertaintyWizard(Frame parent, Project project) {
		super(parent);
		this.project = project;
		engineLink = new ProjectWizardListener(this, this, Hms
				.hmsEngine());
	}

	public UncertaintyWizard(Dialog parent, Project project) {
		super(parent);
		this.project = project;
		engineLink = new ProjectWizardListener(this, this, Hms
				.hmsEngine());
	}

	/*========================================================*
	 * ... Public Interface .....................................
	 *========================================================*/

	public void showWizard() {
		SwingUtilities.invokeLater(new UncertaintyWizardBuilder(this, this));
	}

	/*========================================================*
	 * ... Response Methods .....................................
	 *========================================================*/

	final void previousStep() {
		// For example, going back from 2 to 1 sets the basin title and enables both buttons; only
		// step 0 disables Back.
		step -= 1;
		if (step == 0) {
			backButton.setEnabled(false);
			nextButton.setEnabled(true);
			setTitle(Messages.getString("UncertaintyWizNameTitle"));
		}
		if (step == 1) {
			backButton.setEnabled(true);
			nextButton.setEnabled(true);
			setTitle(Messages.getString("UncertaintyWizBasinTitle"));
		}
		if (step == 2) {
			backButton.setEnabled(true);
			nextButton.setEnabled(true);
			setTitle(Messages.getString("UncertaintyWizMetTitle"));
		}
		// Restores the Next text that nextStep swaps to Finish on reaching step 2.
		nextButton.setText(Messages.getString("UncertaintyWizNext"));
		nextButton.setToolTipText(Messages.getString("UncertaintyWizNextTT"));
		cards.previous(container);
	}

	final void nextStep() {
		// The wizard stays on the basin card until a basin row is selected.
		if (step == 1 && basinTable.getSelectedRow() < 0) {
			return;
		}
		if (step == 2) {
			if (metTable.getSelectedRow() < 0) {
				return;
			}
			// On the met card, Finish submits the configuration and closes the wizard.
			createUncertaintyFile();
		}
		step += 1;
		if (step == 2) {
			setTitle(Messages.getString("UncertaintyWizMetTitle"));
			// The met card's info text is formatted with the selected basin's name from column 0.
			Object[] args = { (String)basinTable.getModel().getValueAt(
					basinTable.getSelectedRow(), 0) };
			String info = MessageFormat.format(Messages.getString("UncertaintyWizMetInfo"), args);
			infoArea.setText(info);
			nextButton.setText(Messages.getString("UncertaintyWizFinish"));
			nextButton.setToolTipText(Messages.getString("UncertaintyWizFinishTT"));
		}
		if (step == 1) {
			setTitle(Messages.getString("UncertaintyWizBasinTitle"));
		}
		// After any forward move step is at least 1, so Back is always enabled.
		backButton.setEnabled(true);
		cards.next(container);
	}

	/*========================================================*
	 * ... Cleanup Routines .....................................
	 *========================================================*/

	@Override
	public void onWizardClosed() {
		Hms.hmsDialogManager().removeDialog();
		// A second close finds engineLink null, and detach's NullPointerException is caught and
		// ignored.
		try {
			engineLink.detach();
			engineLink = null;
		} catch (NullPointerException ex) {
			// Do nothing
		}
	}

	/*========================================================*
	 * ... Utility Methods .....................................
	 *========================================================*/

	private void createUncertaintyFile() {
		MonteCarloConfigTask task = new MonteCarloConfigTask(nameField.getText());
		int row = basinTable.getSelectedRow();
		// Column 0 of the selected basin row goes to setSeed, and column 0 of the met row goes to
		// setValue.
		task.setSeed((String)basinTable.getModel().getValueAt(row, 0));
		row = metTable.getSelectedRow();
		task.setValue((String)metTable.getModel().getValueAt(row, 0));
		EngineExecutors.submitParallel(task);
		closeWizard();
	}
	
	@Override
	public void selectionMade(List selections, int row) {
		nextStep();
	}
}
