package hms.gui.basin;

import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinModel;
import hms.model.basin.Diversion;
import hms.model.basin.diversion.LateralWeirDiverter;

import javax.swing.SwingUtilities;

/**
 * Lateral weir tab of a diversion: the weir coefficient, elevation and length and the diverter
 * and tailwater rating tables. The diverter listener shows each value the model changes.
 */
public class LateralWeirPanel extends ElementPanel<Diversion> {
	protected ValueField coefficientField = new ValueField();
	protected ValueField elevationField = new ValueField();
	protected ValueField lengthField = new ValueField();
	protected ChoiceBox diverterTableCombo = new ChoiceBox();
	protected ChoiceBox tailwaterTableCombo = new ChoiceBox();

	private LateralWeirDiverter diverter;
	private DiversionListener diverterListener;

	public LateralWeirPanel(Diversion diversion, BasinModel model) {
		super(diversion, model);
		diverter = (LateralWeirDiverter) diversion.getDiverter();
		diverterListener = new DiversionListener(this, this, diverter);
		refreshCoefficient();
		refreshElevation();
		refreshLength();
		refreshDiverterTable(false);
		refreshTailwaterTable(false);
	}

	@Override
	public void dispose() {
		closed = true;
		diverterListener.detach();
	}

	void refreshCoefficient() {
		SwingUtilities.invokeLater(new TemperatureGagePanel.FieldTask(coefficientField, diverter.getWeirCoefficient().toString()));
	}

	void refreshElevation() {
		SwingUtilities.invokeLater(new TemperatureGagePanel.FieldTask(elevationField, diverter.getWeirElevation().toString()));
	}

	void refreshLength() {
		SwingUtilities.invokeLater(new TemperatureGagePanel.FieldTask(lengthField, diverter.getWeirLength().toString()));
	}

	void refreshDiverterTable(boolean now) {
		ShapeEditorBase.run(new SelectTask(diverterTableCombo, diverter.getDiverterTableName()), now);
	}

	void refreshTailwaterTable(boolean now) {
		ShapeEditorBase.run(new SelectTask(tailwaterTableCombo, diverter.getTailwaterTableName()), now);
	}

	/** Selects a table name and keeps it as the saved choice. */
	static class SelectTask implements Runnable {
		private final ChoiceBox combo;
		private final String name;

		SelectTask(ChoiceBox combo, String name) {
			this.combo = combo;
			this.name = name;
		}

		public void run() {
			combo.setSelectedItem(name);
			combo.setSavedItem(name);
		}
	}
}
