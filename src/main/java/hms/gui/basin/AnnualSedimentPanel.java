package hms.gui.basin;

import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinModel;
import hms.model.basin.SourceComponent;
import hms.model.basin.sedimentmethod.AnnualSedimentMethod;
import hms.model.basin.SourceSedimentMethod;

import javax.swing.SwingUtilities;

/**
 * Annual sediment load tab of a source: the annual load, its exponent and the grade curve. The
 * method listener shows a changed load or exponent; the grade curve list is filled from the
 * diameter-percent tables.
 */
public class AnnualSedimentPanel extends ElementPanel<SourceComponent> {
	protected ValueField loadField = new ValueField();
	protected ValueField exponentField = new ValueField();
	protected ChoiceBox gradeCurveCombo = new ChoiceBox();

	private AnnualSedimentMethod method;
	private BasinModelListener methodListener;

	public AnnualSedimentPanel(SourceComponent source, BasinModel network) {
		super(source, network);
		method = (AnnualSedimentMethod) source.setSedimentMethod(SourceSedimentMethod.ANNUAL_LOAD);
		methodListener = new BasinModelListener(this, this, method);
		updateLoad();
		updateExponent();
		SwingUtilities.invokeLater(new RefreshGradeCurveListLater(this));
	}

	@Override
	public void dispose() {
		closed = true;
		methodListener.release();
	}

	void updateLoad() {
		SwingUtilities.invokeLater(new TemperatureGagePanel.FieldTask(loadField, method.getAnnualLoad().toString()));
	}

	void updateExponent() {
		SwingUtilities.invokeLater(new TemperatureGagePanel.FieldTask(exponentField, method.getExponent().toString()));
	}

	void updateFieldsEnabled(boolean enabled) {
		loadField.setEnabled(enabled);
		exponentField.setEnabled(enabled);
		gradeCurveCombo.setEnabled(enabled && gradeCurveCombo.getModel().getSize() > 1);
	}
}
