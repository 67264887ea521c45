/*
 * Gathers an input file path, an optional DSS path and basin, met and control names, then submits
 * an ImportHec1Task for parallel execution. display queues ImportDialogBuilder to create the
 * widgets, so the field and button members stay null until it runs. While an import runs,
 * lockInputs disables the inputs and marks the main window busy. The progress listener created in
 * the constructor calls unlockInputs and close when progress reaches 100.
 */
package hms.gui;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Hms;
import hms.Messages;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.gui.widgets.DssFileFilter;
import hms.util.EngineExecutors;
import hms.util.task.ImportHec1Task;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class ImportHec1Dialog extends JDialog implements CaretListener {

	protected Project project;
	protected JTextField hecFileField, dssFileField, basinField, metField, controlField;
	protected JButton importButton, cancelButton, browseHecButton, browseDssButton;
	/**
	 * True from lockInputs until unlockInputs; the progress listener calls unlockInputs only while
	 * it is set.
	 */
	boolean busy;
	private ImportProgressListener progressListener;

	public ImportHec1Dialog(Frame parent, Project _project) {
		super(parent, false);

		project = _project;
		busy = false;

		// Created with the dialog so it receives the project's progress reports for the dialog's
		// whole life; close releases it.
		progressListener = new ImportProgressListener(this, this, project);
		// Lets WINDOW_CLOSING events reach processWindowEvent below.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	}
	
	public void display() {
		SwingUtilities.invokeLater(new ImportDialogBuilder(this, this));
	}

	protected void browseHec1File() {
		// Both choosers start in the last directory stored by the data model and store the chosen
		// file's parent back there. Cancelling changes neither the field nor the stored directory.
		final String lastDir = DataManager.getModel().getLastDirectory();
		JFileChooser chooser = new JFileChooser(lastDir);
		DssFileFilter dat = new DssFileFilter("dat");
		dat.setDescription(Messages.getString("ImportHEC1_ExtensionDAT") + " (*.dat)");
		chooser.addChoosableFileFilter(dat);
		DssFileFilter hc1 = new DssFileFilter("hc1");
		hc1.setDescription(Messages.getString("ImportHEC1_ExtensionHC1") + " (*.hc1)");
		chooser.addChoosableFileFilter(hc1);
		chooser.setDialogTitle(Messages.getString("ImportHEC1_ChooserSelectTitle_HC"));

		// 600 by 400 is both the minimum and the preferred size, so the chooser opens at least
		// that large.
		Dimension max = new Dimension(600, 400);
		chooser.setMinimumSize(max);
		chooser.setPreferredSize(max);

		if (chooser.showDialog(this, Messages.getString("ImportHEC1_ChooserSelect")) == JFileChooser.APPROVE_OPTION) {
			File file = chooser.getSelectedFile();
			String fileName = file.getPath();

			hecFileField.setText(fileName);
			DataManager.getModel().setLastDirectory(file.getParent());
		}
	}

	protected void browseDssFile() {
		final String lastDir = DataManager.getModel().getLastDirectory();
		JFileChooser chooser = new JFileChooser(lastDir);
		DssFileFilter dss = new DssFileFilter("dss");
		dss.setDescription(Messages.getString("ImportHEC1_ExtensionDSS") + " (*.dss)");
		chooser.addChoosableFileFilter(dss);
		chooser.setDialogTitle(Messages.getString("ImportHEC1_ChooserSelectTitle_ZR"));

		Dimension max = new Dimension(600, 400);
		chooser.setMinimumSize(max);
		chooser.setPreferredSize(max);

		if (chooser.showDialog(this, Messages.getString("ImportHEC1_ChooserSelect")) == JFileChooser.APPROVE_OPTION) {
			File file = chooser.getSelectedFile();
			String fileName = file.getPath();

			dssFileField.setText(fileName);
			DataManager.getModel().setLastDirectory(file.getParent());
		}
	}

	/**
	 * Checks run in field order and stop at the first empty field, each one reporting its own
	 * error number. The DSS path is never checked, so it may be empty.
	 */
	protected void importHec1() {
		String hecFile = hecFileField.getText();
		if (hecFile.length() == 0) {
			ErrorProcessor.notifyError(
					13228, null,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			return;
		}

		String dssFile = dssFileField.getText();

		String basin = basinField.getText();
		if (basin.length() == 0) {
			ErrorProcessor.notifyError(
					13225, null,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			return;
		}

		String met = metField.getText();
		if (met.length() == 0) {
			ErrorProcessor.notifyError(
					13226, null,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			return;
		}

		String control = controlField.getText();

		if (control.length() == 0) {
			ErrorProcessor.notifyError(
					13227, null,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			return;
		}

		// Locking happens before submitting, so no second import can start while this one runs.
		lockInputs();

		// The task runs off the event thread; completion reaches the dialog only through the
		// progress listener seeing 100.
		EngineExecutors.submitParallel(new ImportHec1Task(hecFile, dssFile, basin, met, control));
	}
	
	private void lockInputs() {
		busy = true;

		MainFrame mainFrame = Hms.hmsFrame();
		mainFrame.setBusy(true);
		mainFrame.getExplorer().setBusy(true);
		hecFileField.setEnabled(false);
		dssFileField.setEnabled(false);
		basinField.setEnabled(false);
		metField.setEnabled(false);
		controlField.setEnabled(false);
		browseHecButton.setEnabled(false);
		browseDssButton.setEnabled(false);
		importButton.setEnabled(false);
		cancelButton.setEnabled(false);
	}

	final void unlockInputs() {
		MainFrame mainFrame = Hms.hmsFrame();
		mainFrame.getExplorer().setBusy(false);
		mainFrame.setBusy(false);
		// Re-enabling the fields is queued to the event thread because this can be called from a
		// progress callback; busy is cleared at once, before that runnable runs.
		SwingUtilities.invokeLater(new EnableFieldsRunnable(this));
		busy = false;
	}

	protected void close() {
		setVisible(false);
		// The null check makes close repeatable: the listener is released on the first call and
		// later calls skip it.
		if (progressListener != null) {
			progressListener.release();
			progressListener = null;
		}
		dispose();
	}

	@Override
	public void processWindowEvent(WindowEvent e) {
		// Window closing is routed through close so the progress listener is released; other
		// window events keep their default handling.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			close();
		} else {
			super.processWindowEvent(e);
		}
	}

	@Override
	public void caretUpdate(CaretEvent e) {
		// Recomputed on every caret move in a listened field: Import is enabled only when the
		// input file, basin, met and control text are all non-empty.
		if (hecFileField.getText().length() > 0 &&
			basinField.getText().length() > 0 &&
			metField.getText().length() > 0 &&
			controlField.getText().length() > 0) {
			importButton.setEnabled(true);
		} else {
			importButton.setEnabled(false);
		}
	}
}
