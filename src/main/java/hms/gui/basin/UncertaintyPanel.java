/*
 * Edits the settings of a Monte Carlo uncertainty analysis in a project. buildUi reads the
 * analysis once into value fields and two choice boxes filled from the project's basin and
 * meteorologic model lists. refresh reloads the fields from the analysis but leaves the choices
 * alone. applyChanges pushes every field into the analysis and reports failure only for a seed or
 * interval that does not parse. commitEdits then makes the shown values the baseline for later
 * change checks, and start and end times are split into separate date and time fields.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.Project;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.montecarlo.MonteCarloAnalysis;

import hec.heclib.util.HecTime;

import java.awt.Font;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * The settings of an uncertainty analysis: description, basin and meteorologic models, the number
 * of samples and the random seed, and the simulation time window with its interval.
 */
public class UncertaintyPanel extends EditorPanel {

	protected MonteCarloAnalysis analysis;
	protected Project project;
	protected JLabel nameLabel;
	protected ValueField descriptionField;
	protected ChoiceBox basinCombo;
	protected ChoiceBox metCombo;
	protected ValueField samplesField;
	protected ValueField seedField;
	protected ValueField startDateField;
	protected ValueField startTimeField;
	protected ValueField endDateField;
	protected ValueField endTimeField;
	protected ValueField intervalField;

	public UncertaintyPanel(MonteCarloAnalysis analysis, Project project) {
		this.analysis = analysis;
		this.project = project;
		buildUi();
	}

	@Override
	public boolean accept(ChangeFlags flags) {
		// Changes count only when the UNCERTAINTY flag is present. Then the first modified field
		// ends the scan with true, and the two choice boxes are checked last.
		if (flags.contains(ChangeFlags.UNCERTAINTY)) {
			ValueField[] fields = {descriptionField, samplesField, seedField, startDateField, startTimeField,
					endDateField, endTimeField, intervalField};
			for (int i = 0; i < fields.length; i++) {
				if (fields[i].isModified()) {
					return true;
				}
			}
			return basinCombo.isModified() || metCombo.isModified();
		}
		return false;
	}

	/** The uncertainty editor's name for accept. */
	public boolean isChanged(ChangeFlags flags) {
		return accept(flags);
	}

	@Override
	public void release() {
		analysis = null;
		project = null;
		closed = true;
	}

	@Override
	public void buildUi() {
		Font font = getFont();
		Font bold = new Font(font.getName(), Font.BOLD, font.getSize());
		JLabel nameTitle = new JLabel(Messages.getString("Uncertainty_Name_L"));
		nameTitle.setFont(bold);
		nameLabel = new JLabel(analysis.getName());
		nameLabel.setFont(bold);

		descriptionField = new ValueField(textOf(analysis.getDescription()), DataTypes.DESCRIPTION.fieldSettings());
		basinCombo = combo(project.getBasinNameList(), analysis.getBasinModelName());
		metCombo = combo(project.getMetNameList(), analysis.getMetModelName());
		// An undefined sample count shows as an empty field instead of its text form.
		samplesField = new ValueField(analysis.getRealizations().isDefined() ? analysis.getRealizations().toString() : "",
				DataTypes.NUMBER.fieldSettings());
		seedField = new ValueField(Long.toString(analysis.getSeed()), DataTypes.NUMBER.fieldSettings());
		startDateField = new ValueField(date(analysis.getStartTime()), DataTypes.NAME.fieldSettings());
		startTimeField = new ValueField(time(analysis.getStartTime()), DataTypes.NAME.fieldSettings());
		endDateField = new ValueField(date(analysis.getEndTime()), DataTypes.NAME.fieldSettings());
		endTimeField = new ValueField(time(analysis.getEndTime()), DataTypes.NAME.fieldSettings());
		intervalField = new ValueField(Integer.toString(analysis.getTimeInterval()), DataTypes.NUMBER.fieldSettings());

		// Twelve rows of three columns hold the eleven addRow calls of label, editor and hidden
		// filler; only column 1 takes extra width.
		TableLayout tl = new TableLayout(12, 3, TableLayout.FILL, TableLayout.PREFERRED, 3, 0);
		tl.setMargins(12, 4, 4, 4);
		tl.setColumnWeight(0, 0.0);
		tl.setColumnWeight(1, 1.0);
		tl.setColumnWeight(2, 0.0);
		setLayout(tl);
		addRow(nameTitle, nameLabel);
		addRow(label("Uncertainty_Description"), descriptionField);
		addRow(label("Uncertainty_Basin"), basinCombo);
		addRow(label("Uncertainty_Met"), metCombo);
		addRow(label("Uncertainty_Samples"), samplesField);
		addRow(label("Uncertainty_Seed"), seedField);
		addRow(label("Uncertainty_StartDate"), startDateField);
		addRow(label("Uncertainty_StartTime"), startTimeField);
		addRow(label("Uncertainty_EndDate"), endDateField);
		addRow(label("Uncertainty_EndTime"), endTimeField);
		addRow(label("Uncertainty_Interval"), intervalField);

		// Labels stay enabled in every case; value fields and choice boxes are enabled only when
		// the analysis may be saved.
		boolean enabled = analysis.isSaveEnabled();
		for (int i = 0; i < getComponentCount(); i++) {
			getComponent(i).setEnabled(enabled || !(getComponent(i) instanceof ValueField
					|| getComponent(i) instanceof ChoiceBox));
		}
	}

	/**
	 * Writes the settings into the analysis. A seed or interval that is not a whole number is
	 * left as it was and fails the save.
	 */
	@Override
	public boolean applyChanges() {
		boolean ok = true;
		analysis.setDescription(descriptionField.getText());
		// The choice boxes hold names taken from the project lists, so the selected item is cast
		// to String.
		analysis.setBasinModelName((String) basinCombo.getSelectedItem());
		analysis.setMetModelName((String) metCombo.getSelectedItem());
		// The sample count is passed as text for its setter to handle, so nothing from it affects
		// ok.
		analysis.setRealizationText(samplesField.getText());
		try {
			// Surrounding blanks are trimmed, so " 42 " stores 42. "4.2" or an empty field throws,
			// leaves the seed unchanged and sets ok to false, while the later setters still run.
			analysis.setSeed(Long.parseLong(seedField.getText().trim()));
		} catch (NumberFormatException e) {
			ok = false;
		}
		analysis.setStartDate(startDateField.getText());
		analysis.setStartTimeOfDay(startTimeField.getText());
		analysis.setEndDate(endDateField.getText());
		analysis.setEndTimeOfDay(endTimeField.getText());
		try {
			// Parsed like the seed: "15" stores 15, while "15.5" keeps the old interval and fails
			// the save.
			analysis.setTimeInterval(Integer.parseInt(intervalField.getText().trim()));
		} catch (NumberFormatException e) {
			ok = false;
		}
		return ok;
	}

	/** The values shown become the ones held, so that the editor asks no more about them on closing. */
	@Override
	public boolean commitEdits() {
		ValueField[] fields = {descriptionField, samplesField, seedField, startDateField, startTimeField,
				endDateField, endTimeField, intervalField};
		for (int i = 0; i < fields.length; i++) {
			// Nothing here writes to the analysis; applyChanges does that, and this step only
			// resets the baselines of the fields and choice boxes.
			fields[i].setInitialText(fields[i].getText());
		}
		basinCombo.setInitialSelection(basinCombo.getSelectedItem());
		metCombo.setInitialSelection(metCombo.getSelectedItem());
		return true;
	}

	@Override
	public void refresh() {
		// Only the fields are reloaded here; the basin and meteorologic choice boxes keep their
		// selections.
		nameLabel.setText(analysis.getName());
		descriptionField.setInitialText(textOf(analysis.getDescription()));
		samplesField.setInitialText(analysis.getRealizations().isDefined() ? analysis.getRealizations().toString() : "");
		seedField.setInitialText(Long.toString(analysis.getSeed()));
		startDateField.setInitialText(date(analysis.getStartTime()));
		startTimeField.setInitialText(time(analysis.getStartTime()));
		endDateField.setInitialText(date(analysis.getEndTime()));
		endTimeField.setInitialText(time(analysis.getEndTime()));
		intervalField.setInitialText(Integer.toString(analysis.getTimeInterval()));
	}

	private static String date(HecTime t) {
		// A null or undefined time gives an empty date field; time does the same for the time
		// field.
		return t != null && t.isDefined() ? DataUtil.formatDate(shown(t)) : "";
	}

	private static String time(HecTime t) {
		return t != null && t.isDefined() ? DataUtil.getTime(shown(t), false) : "";
	}

	/** Midnight shows as 00:00 of its day, so that the date and time read back as typed. */
	private static HecTime shown(HecTime t) {
		// The display flag is set on a new HecTime built from t, not on the analysis's own time
		// object.
		HecTime copy = new HecTime(t);
		copy.showTimeAsBeginningOfDay(true);
		return copy;
	}

	private static String textOf(String s) {
		return s == null ? "" : s;
	}

	private static ChoiceBox combo(List names, String selected) {
		ChoiceBox box = new ChoiceBox(DataTypes.CHOICE.fieldSettings());
		// The names are copied into a new Vector for the combo model.
		box.setModel(new DefaultComboBoxModel(new Vector(names)));
		// With a null name the model keeps its default selection, which is the first name when the
		// list is non-empty, and no initial selection is recorded.
		if (selected != null) {
			box.setSelectedItem(selected);
			box.setInitialSelection(selected);
		}
		return box;
	}

	private static JLabel label(String key) {
		JLabel label = new JLabel(Messages.getString(key + "_L"));
		label.setToolTipText(Messages.getString(key + "_TT"));
		return label;
	}

	private void addRow(java.awt.Component label, java.awt.Component field) {
		add(label);
		add(field);
		// The invisible button fills the third column, so every row takes exactly three cells.
		JButton filler = new JButton();
		filler.setVisible(false);
		add(filler);
	}
}
