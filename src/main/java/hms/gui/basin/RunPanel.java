/*
 * Edits a run's ratio settings: the ratio kind, its value, and whether a flow ratio applies to
 * subbasins and to sources. The constructor registers a RunWatcher and a ProjectListener3 on the
 * run settings, then builds the fields. Each update method builds an updater from the current
 * settings and runs it at once or through invokeLater, as chosen by post. applyChanges detaches
 * the settings listener while it writes and attaches a new one afterwards. release detaches both
 * listeners and sets released and closed.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.Messages;
import hms.ParameterValue;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.Project;
import hms.model.data.DataTypes;
import hms.model.project.RatioType;
import hms.model.project.Run;
import hms.model.project.RunSettings;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * The ratio tab of the run editor: no ratio, a precipitation ratio or a flow ratio, the ratio
 * value, and whether a flow ratio applies to subbasins and to sources.
 */
public class RunPanel extends EditorPanel implements RunEditor, ActionListener {

	protected Project project;
	protected Run run;
	/** Set by release; updaters posted earlier then leave the fields alone. */
	protected boolean released = false;
	protected JLabel nameLabel;
	protected ChoiceBox selectionCombo;
	protected ValueField statusFld;
	protected ChoiceBox applyBasinsCombo;
	protected ChoiceBox applySourcesCombo;

	private RunWatcher runWatcher;
	private ProjectListener3 settingsListener;

	public RunPanel(Run r, Project currentProject) {
		project = currentProject;
		run = r;
		runWatcher = new RunWatcher(run, this);
		settingsListener = new ProjectListener3(this, run.getRunData(), this);
		buildUi();
	}

	@Override
	public boolean accept(ChangeFlags flags) {
		// This answers only an EDITS query. It is true when any of the four editable inputs
		// reports a modification.
		if (flags.isSet(ChangeFlags.EDITS)) {
			return selectionCombo.isModified() || statusFld.isModified() || applyBasinsCombo.isModified()
					|| applySourcesCombo.isModified();
		}
		return false;
	}

	@Override
	public void release() {
		if (runWatcher != null) {
			runWatcher.detach();
			runWatcher = null;
		}
		if (settingsListener != null) {
			settingsListener.detach();
			settingsListener = null;
		}
		// Since refresh and the update methods read run and project, none of them may be called
		// after this.
		project = null;
		run = null;
		released = true;
		closed = true;
	}

	@Override
	public void buildUi() {
		Font labelFont = getFont();
		Font boldFont = new Font(labelFont.getName(), Font.BOLD, labelFont.getSize());
		RunSettings settings = run.getRunData();

		JLabel runNameLabel = new JLabel(Messages.getString("Run_Name_L"));
		runNameLabel.setHorizontalTextPosition(JLabel.RIGHT);
		runNameLabel.setFont(boldFont);
		runNameLabel.setToolTipText(Messages.getString("Run_Name_TT"));
		nameLabel = new JLabel(run.getName());
		nameLabel.setHorizontalAlignment(JLabel.LEADING);
		nameLabel.setFont(boldFont);

		JLabel selectionLabel = new JLabel(Messages.getString("Run_Ratio_Method_L"));
		selectionLabel.setToolTipText(Messages.getString("Run_Ratio_Method_TT"));
		// The order of these entries sets what the combo shows. applyChanges matches the selection
		// by message text, not by index.
		Vector ratios = new Vector();
		ratios.add(Messages.getMessage("Run_Ratio_None"));
		ratios.add(Messages.getMessage("Run_Ratio_Precip"));
		ratios.add(Messages.getMessage("Run_Ratio_Flow"));
		selectionCombo = new ChoiceBox(DataTypes.CHOICE.fieldSettings());
		selectionCombo.setModel(new DefaultComboBoxModel(ratios));

		JLabel valueLabel = new JLabel(Messages.getString("Run_Ratio_Value_L"));
		valueLabel.setToolTipText(Messages.getString("Run_Ratio_Value_TT"));
		// A null or undefined ratio value shows as an empty field.
		statusFld = new ValueField(text(settings.getRatioParameters()), DataTypes.NUMBER.fieldSettings());

		JLabel basinsLabel = new JLabel(Messages.getString("Run_Apply_Subbasins_L"));
		basinsLabel.setToolTipText(Messages.getString("Run_Apply_Subbasins_TT"));
		Vector basinChoices = new Vector();
		basinChoices.add(Messages.getMessage("Run_Apply_Subbasins_No"));
		basinChoices.add(Messages.getMessage("Run_Apply_Subbasins_Yes"));
		applyBasinsCombo = new ChoiceBox(DataTypes.CHOICE.fieldSettings());
		applyBasinsCombo.setModel(new DefaultComboBoxModel(basinChoices));

		JLabel sourcesLabel = new JLabel(Messages.getString("Run_Apply_Sources_L"));
		sourcesLabel.setToolTipText(Messages.getString("Run_Apply_Sources_TT"));
		Vector sourceChoices = new Vector();
		sourceChoices.add(Messages.getMessage("Run_Apply_Sources_No"));
		sourceChoices.add(Messages.getMessage("Run_Apply_Sources_Yes"));
		applySourcesCombo = new ChoiceBox(DataTypes.CHOICE.fieldSettings());
		applySourcesCombo.setModel(new DefaultComboBoxModel(sourceChoices));

		// The selections are set before the listener is added, so they fire no action events here.
		new RatioSelectionUpdater(this, settings.getRatioType()).run();
		new ApplySubbasinsUpdater(this, settings.getUseFlowRatioForSubbasins()).run();
		new ApplySourcesUpdater(this, settings.getUseFlowRatioForSources()).run();
		// The action command lets actionPerformed pick out events from this combo.
		selectionCombo.setActionCommand("ratio");
		selectionCombo.addActionListener(this);

		TableLayout tl = new TableLayout(5, 3, TableLayout.FILL, TableLayout.PREFERRED, 3, 0);
		tl.setMargins(12, 4, 4, 4);
		tl.setColumnWeight(0, 0.0);
		tl.setColumnWeight(1, 1.0);
		tl.setColumnWeight(2, 0.0);
		setLayout(tl);
		addRow(runNameLabel, nameLabel);
		addRow(selectionLabel, selectionCombo);
		addRow(valueLabel, statusFld);
		addRow(basinsLabel, applyBasinsCombo);
		addRow(sourcesLabel, applySourcesCombo);
		// Passing true applies the enable states now rather than queuing them.
		updateRatioFields(true);
	}

	/** Writes the ratio settings into the run. A ratio value that is not accepted fails the commit. */
	@Override
	public boolean applyChanges() {
		// While it is detached, the writes below reach no listener of this panel. A new listener
		// is attached at the end.
		if (settingsListener != null) {
			settingsListener.detach();
			settingsListener = null;
		}
		RunSettings settings = run.getRunData();
		String selected = (String) selectionCombo.getSelectedItem();
		// result stays 0 when no ratio is chosen, because the value is then not written. For
		// example, with "none" selected, any text in the value field still lets the commit
		// succeed.
		int result = 0;
		// Any selection other than the precipitation or flow entry is stored as NO_RATIO.
		if (selected.equals(Messages.getMessage("Run_Ratio_Precip"))) {
			settings.setRatioType(RatioType.PRECIP_RATIO);
		} else if (selected.equals(Messages.getMessage("Run_Ratio_Flow"))) {
			settings.setRatioType(RatioType.FLOW_RATIO);
		} else {
			settings.setRatioType(RatioType.NO_RATIO);
		}
		if (!selected.equals(Messages.getMessage("Run_Ratio_None"))) {
			// The subbasin and source settings below are still written even when this returns
			// nonzero.
			result = settings.setRatioParameters(statusFld.getText());
		}
		// The comparison is made from the message side, so a null selection counts as No.
		settings.setUseFlowRatioForSubbasins(
				Messages.getMessage("Run_Apply_Subbasins_Yes").equals(applyBasinsCombo.getSelectedItem()));
		settings.setUseFlowRatioForSources(
				Messages.getMessage("Run_Apply_Sources_Yes").equals(applySourcesCombo.getSelectedItem()));
		settingsListener = new ProjectListener3(this, run.getRunData(), this);
		return result == 0;
	}

	@Override
	public void runNameChanged(String name) {
		SwingUtilities.invokeLater(new NameTask(this, name));
	}

	@Override
	public void runDescriptionChanged(String description) {
	}

	@Override
	public void refresh() {
		// Every part is queued with direct false. refreshRatioValue always queues, but it reads
		// the settings now.
		updateRatioSelection(false);
		refreshRatioValue();
		updateApplySubbasins(false);
		updateApplySources(false);
		updateRatioFields(false);
	}

	final void refreshRatioValue() {
		// The ratio value is read from the settings at call time, and it is written to the field
		// later on the event thread.
		SwingUtilities.invokeLater(new StatusTextUpdater(this, text(run.getRunData().getRatioParameters())));
	}

	final void updateRatioSelection(boolean direct) {
		post(new RatioSelectionUpdater(this, run.getRunData().getRatioType()), direct);
	}

	final void updateApplySubbasins(boolean direct) {
		post(new ApplySubbasinsUpdater(this, run.getRunData().getUseFlowRatioForSubbasins()), direct);
	}

	final void updateApplySources(boolean direct) {
		post(new ApplySourcesUpdater(this, run.getRunData().getUseFlowRatioForSources()), direct);
	}

	/** The fields are editable only when the project's runs may be saved. */
	final void updateRatioFields(boolean direct) {
		// Unlike the other update methods, permission is computed at call time even when the
		// update is queued. A project without a run manager disables the fields.
		boolean permitted = project.getRunManager() != null && project.getRunManager().savePermitted();
		post(new RatioFieldsUpdater(this, permitted), direct);
	}

	public void actionPerformed(ActionEvent e) {
		// Changing the ratio kind recomputes the field states at once, on the same thread.
		if ("ratio".equals(e.getActionCommand())) {
			updateRatioFields(true);
		}
	}

	/**
	 * With direct true, the task runs on the caller's thread; with false, it goes on the Swing
	 * event queue.
	 */
	private void post(Runnable task, boolean direct) {
		if (direct) {
			task.run();
		} else {
			SwingUtilities.invokeLater(task);
		}
	}

	private void addRow(java.awt.Component label, java.awt.Component field) {
		add(label);
		add(field);
		JButton filler = new JButton();
		filler.setVisible(false);
		add(filler);
	}

	private static String text(ParameterValue value) {
		// For example, a null value or one that is not defined both give "".
		return value != null && value.isDefined() ? value.toString() : "";
	}

	static class NameTask implements Runnable {
		private final RunPanel owner;
		private final String name;

		NameTask(RunPanel owner, String name) {
			this.owner = owner;
			this.name = name;
		}

		public void run() {
			// This checks released, which release sets together with closed.
			if (owner.released) {
				return;
			}
			owner.nameLabel.setText(name);
		}
	}
}
