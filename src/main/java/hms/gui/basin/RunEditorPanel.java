/*
 * Edits a run's description, output file and its basin, meteorologic and control choices. The
 * fields are built from the run and project, then a RunWatcher forwards name and description
 * changes, which TextTask applies on the event thread. RefreshTask reloads everything from the
 * run. applyChanges writes the field values back, and release detaches the watcher and sets closed
 * so that queued tasks do nothing.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.Project;
import hms.model.data.DataTypes;
import hms.model.project.Run;

import java.awt.Font;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * The first tab of the run editor: the run's name and description, its output file, and the
 * basin model, meteorologic model and control specifications it computes.
 */
public class RunEditorPanel extends EditorPanel implements RunEditor {

	protected Project project;
	protected Run run;
	protected JLabel nameLabel;
	protected ValueField descriptionField;
	protected ValueField dssField;
	protected ChoiceBox basinCombo;
	protected ChoiceBox metCombo;
	protected ChoiceBox controlCombo;

	private RunWatcher runWatcher;

	public RunEditorPanel(Run r, Project currentProject) {
		project = currentProject;
		run = r;
		buildUi();
		// Watched only once the fields exist: reading a generated description tells the run's watchers.
		runWatcher = new RunWatcher(run, this);
	}

	/**
	 * This answers only an EDITS query. It is true when any of the five editable inputs reports a
	 * modification; the name label is not editable here.
	 */
	@Override
	public boolean accept(ChangeFlags flags) {
		if (flags.isSet(ChangeFlags.EDITS)) {
			return descriptionField.isModified() || dssField.isModified() || basinCombo.isModified()
					|| metCombo.isModified() || controlCombo.isModified();
		}
		return false;
	}

	/**
	 * From here on, run and project are null, and closed makes every TextTask or RefreshTask
	 * already queued return before touching them.
	 */
	@Override
	public void release() {
		if (runWatcher != null) {
			runWatcher.detach();
			runWatcher = null;
		}
		project = null;
		run = null;
		closed = true;
	}

	@Override
	public void buildUi() {
		// The bold font is derived from the panel's own font, so it keeps the same family and
		// size.
		Font labelFont = getFont();
		Font boldFont = new Font(labelFont.getName(), Font.BOLD, labelFont.getSize());
		JLabel runNameLabel = new JLabel(Messages.getString("Run_Name_L"));
		runNameLabel.setHorizontalTextPosition(JLabel.RIGHT);
		runNameLabel.setFont(boldFont);
		runNameLabel.setToolTipText(Messages.getString("Run_Name_TT"));
		nameLabel = new JLabel(run.getName());
		nameLabel.setHorizontalAlignment(JLabel.LEADING);
		nameLabel.setFont(boldFont);

		descriptionField = new ValueField(textOf(run.getDescription()), DataTypes.DESCRIPTION.fieldSettings());
		dssField = new ValueField(textOf(run.getDssFile()), DataTypes.FILE_NAME.fieldSettings());
		basinCombo = combo(project.getBasinNameList(), run.getBasinName());
		metCombo = combo(project.getMetNameList(), run.getMetName());
		controlCombo = combo(project.getControlNameList(), run.getControlName());

		TableLayout tl = new TableLayout(6, 3, TableLayout.FILL, TableLayout.PREFERRED, 3, 0);
		tl.setMargins(12, 4, 4, 4);
		tl.setColumnWeight(0, 0.0);
		tl.setColumnWeight(1, 1.0);
		tl.setColumnWeight(2, 0.0);
		setLayout(tl);
		addRow(runNameLabel, nameLabel);
		addRow(label("Run_Description"), descriptionField);
		addRow(label("Run_DssFile"), dssField);
		addRow(label("Run_Basin"), basinCombo);
		addRow(label("Run_Met"), metCombo);
		addRow(label("Run_Control"), controlCombo);
		// Passing true applies the enable states now instead of queuing a full RefreshTask.
		updateEnabled(true);
	}

	/** Writes the description, output file and the three components into the run. */
	@Override
	public boolean applyChanges() {
		// No value is checked here, so this always returns true.
		run.setDescription(descriptionField.getText());
		run.setDssFile(dssField.getText());
		run.setBasinName((String) basinCombo.getSelectedItem(), false);
		run.setMetName((String) metCombo.getSelectedItem(), false);
		run.setControlName((String) controlCombo.getSelectedItem(), false);
		return true;
	}

	@Override
	public void runNameChanged(String name) {
		// This is deferred through invokeLater. Because nameLabel is a JLabel, TextTask sets its
		// text as given.
		SwingUtilities.invokeLater(new TextTask(this, nameLabel, name));
	}

	@Override
	public void runDescriptionChanged(String description) {
		// The description field is not a JLabel, so TextTask treats it as a ValueField and turns a
		// null description into an empty string.
		SwingUtilities.invokeLater(new TextTask(this, descriptionField, description));
	}

	/** Reloads the fields and the component lists from the run and the project. */
	@Override
	public void refresh() {
		// The reload is queued, so it reads the run as it is when the task runs on the event
		// thread.
		SwingUtilities.invokeLater(new RefreshTask(this));
	}

	/** The fields are editable only when the project's runs may be saved. */
	final void updateEnabled(boolean direct) {
		// With direct false, nothing is enabled now. A full RefreshTask is queued instead; it
		// reloads all fields and then calls back here with true.
		if (!direct) {
			SwingUtilities.invokeLater(new RefreshTask(this));
			return;
		}
		// A project without a run manager disables every field.
		boolean permitted = project.getRunManager() != null && project.getRunManager().savePermitted();
		descriptionField.setEnabled(permitted);
		dssField.setEnabled(permitted);
		basinCombo.setEnabled(permitted);
		metCombo.setEnabled(permitted);
		controlCombo.setEnabled(permitted);
	}

	private static ChoiceBox combo(List names, String selected) {
		ChoiceBox box = new ChoiceBox(DataTypes.CHOICE.fieldSettings());
		select(box, names, selected);
		return box;
	}

	/**
	 * The names are copied into a new Vector, so later changes to the project's list do not reach
	 * the box. With a null selection, no selection is set, so the model keeps its default and no
	 * initial selection is set.
	 */
	private static void select(ChoiceBox box, List names, String selected) {
		box.setModel(new DefaultComboBoxModel(new Vector(names)));
		if (selected != null) {
			box.setSelectedItem(selected);
			box.setInitialSelection(selected);
		}
	}

	private static JLabel label(String key) {
		JLabel label = new JLabel(Messages.getString(key + "_L"));
		label.setHorizontalTextPosition(JLabel.RIGHT);
		label.setToolTipText(Messages.getString(key + "_TT"));
		return label;
	}

	private static String textOf(String s) {
		return s == null ? "" : s;
	}

	/**
	 * Each row fills the three layout columns; the third cell is an invisible button.
	 */
	private void addRow(java.awt.Component label, java.awt.Component field) {
		add(label);
		add(field);
		JButton filler = new JButton();
		filler.setVisible(false);
		add(filler);
	}

	static class TextTask implements Runnable {
		private final RunEditorPanel owner;
		private final java.awt.Component target;
		private final String text;

		TextTask(RunEditorPanel owner, java.awt.Component target, String text) {
			this.owner = owner;
			this.target = target;
			this.text = text;
		}

		public void run() {
			if (owner.closed) {
				return;
			}
			if (target instanceof JLabel) {
				((JLabel) target).setText(text);
			} else {
				((ValueField) target).setInitialText(textOf(text));
			}
		}
	}

	/**
	 * The closed check guards the null run and project that release leaves behind. select rebuilds
	 * each model, so a component that has been removed from the project drops out of its list.
	 */
	static class RefreshTask implements Runnable {
		private final RunEditorPanel owner;

		RefreshTask(RunEditorPanel owner) {
			this.owner = owner;
		}

		public void run() {
			if (owner.closed) {
				return;
			}
			owner.descriptionField.setInitialText(textOf(owner.run.getDescription()));
			owner.dssField.setInitialText(textOf(owner.run.getDssFile()));
			select(owner.basinCombo, owner.project.getBasinNameList(), owner.run.getBasinName());
			select(owner.metCombo, owner.project.getMetNameList(), owner.run.getMetName());
			select(owner.controlCombo, owner.project.getControlNameList(), owner.run.getControlName());
			owner.updateEnabled(true);
		}
	}
}
