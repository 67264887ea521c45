package hms.gui.basin;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinModel;
import hms.model.basin.SourceComponent;
import hms.model.basin.sedimentmethod.AnnualSedimentMethod;
import hms.model.basin.SourceSedimentMethod;

import javax.swing.JLabel;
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
		initComponents();
		refresh();
		new RefreshGradeCurveListLater(this).run();
		if (method.getSedimentCalc().getCurveName().length() > 0)
			gradeCurveCombo.setInitialSelection(method.getSedimentCalc().getCurveName());
	}

	/** Lays out the basin header, the source's name, the load in its units, the exponent and the grade curve. */
	@Override
	public void initComponents() {
		super.initComponents();
		TableLayout layout = new TableLayout(5, 2, TableLayout.CENTER, TableLayout.FILL, 3, 0);
		layout.setColWeight(1, 1.0);
		layout.setMargins(12, 4, 4, 4);
		setLayout(layout);
		add(headerLeft);
		add(headerCenter);
		add(new JLabel(Messages.getString("Element_Name_L")));
		add(new JLabel(element.getName()));
		add(new FieldLabel(Messages.getString("SSA_Load_L") + " (" + method.getAnnualLoad().getUnits() + ")", true));
		add(loadField);
		add(new FieldLabel(Messages.getString("SSA_Exponent_L"), true));
		add(exponentField);
		add(new JLabel(Messages.getString("SSA_GradeCurve_L")));
		add(gradeCurveCombo);
	}

	@Override
	public boolean accept(ChangeFlags flags) {
		return loadField.isModified() || exponentField.isModified() || gradeCurveCombo.isModified();
	}

	@Override
	public void refresh() {
		updateLoad();
		updateExponent();
	}

	/** Stores the typed load and exponent and the chosen grade curve in the method; false when a value is rejected. */
	@Override
	public boolean applyChanges() {
		// The panel's own writes are not passed back to it while they are made.
		methodListener.release();
		int code = method.setAnnualLoad(loadField.getText()) | method.setExponent(exponentField.getText());
		String curve = gradeCurveCombo.getSelectedName();
		method.getSedimentCalc().setCurveName(curve == null || curve.equals(Messages.getString("SSA_GradeCurve_None")) ? "" : curve);
		gradeCurveCombo.setSavedItem(curve);
		methodListener = new BasinModelListener(this, this, method);
		refresh();
		return code == 0;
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
