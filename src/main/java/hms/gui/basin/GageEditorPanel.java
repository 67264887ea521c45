package hms.gui.basin;

import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.SpinnerField;
import hms.gui.widgets.ValueField;
import hms.model.Project;
import hms.model.basin.BasinComponent;
import hms.model.forecast.Forecast;

import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Editor panel of the forecast editor: name, description, location and elevation fields, the
 * basin, meteorologic and time zone choices (x, y and z combos) and the header slider. Its queued
 * tasks fill the fields and skip their work once the panel is closed.
 */
public class GageEditorPanel extends ElementPanel<BasinComponent> {
	protected Forecast forecast;
	protected Project project;

	protected JLabel titleLabel = new JLabel();
	protected ValueField nameField = new ValueField();
	protected JButton nameButton = new JButton();
	protected ValueField descriptionField = new ValueField();
	protected JButton descriptionButton = new JButton();
	protected ValueField latitudeField = new ValueField();
	protected ValueField latitudeUnits = new ValueField();
	protected ValueField longitudeField = new ValueField();
	protected ValueField longitudeUnits = new ValueField();
	protected ValueField elevationField = new ValueField();
	protected ValueField elevationUnits = new ValueField();
	protected JButton referenceButton = new JButton();
	protected ChoiceBox typeCombo = new ChoiceBox();
	protected ChoiceBox firstCombo = new ChoiceBox();
	protected JButton firstButton = new JButton();
	protected ChoiceBox secondCombo = new ChoiceBox();
	protected JButton secondButton = new JButton();
	protected ChoiceBox xCombo = new ChoiceBox();
	protected ChoiceBox yCombo = new ChoiceBox();
	protected ChoiceBox zCombo = new ChoiceBox();
	protected JButton headerButton = new JButton();
	protected SpinnerField slider = new SpinnerField();

	public GageEditorPanel(Forecast forecast, Project project) {
		super();
		this.forecast = forecast;
		this.project = project;
		createComponents();
		SwingUtilities.invokeLater(new SetTextLabel(this, forecast.getName()));
		SwingUtilities.invokeLater(new SetNameText(this, forecast.getName()));
		SwingUtilities.invokeLater(new SetDescriptionText(this, forecast.getDescription()));
		SwingUtilities.invokeLater(new XComboRefresher(this));
		SwingUtilities.invokeLater(new YComboRefresher(this));
		SwingUtilities.invokeLater(new ZComboRefresher(this));
		SwingUtilities.invokeLater(new ZComboSelect(this, forecast.getTimeZone().getID()));
	}

	/** Fills the x combo with the basin models of the project. */
	void populateXCombo() {
		fill(xCombo, project.getBasinNameList());
	}

	/** Fills the y combo with the meteorologic models of the project. */
	void populateYCombo() {
		fill(yCombo, project.getMetNameList());
	}

	/** Fills the z combo with the time zones a forecast's time window may take. */
	void populateZCombo() {
		fill(zCombo, java.util.Arrays.asList(java.util.TimeZone.getAvailableIDs()));
	}

	private static void fill(ChoiceBox combo, java.util.List names) {
		combo.removeAllItems();
		for (Iterator i = names.iterator(); i.hasNext();) {
			combo.addItem(i.next());
		}
	}

	@Override
	public void detach() {
		closed = true;
	}
}
