package hms.gui.basin;

import hms.ChangeFlags;
import hms.Messages;
import hms.ParameterValue;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.lossrate.LossRateBase;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.SmithParlangeLossRate;
import hms.model.data.DataManager;
import hms.model.data.DataTypes;

import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Editor for a Smith Parlange loss rate, the primary or the secondary one depending on the rate
 * type given. The beta zero row is shown only when a temperature gage is selected, because the
 * temperature correction needs it.
 */
public class TemperatureGagePanel extends AbstractBasinPanel {

	/** Smith Parlange loss rate shown by this panel; null when the element has none. */
	protected SmithParlangeLossRate parameterGroup;

	/** Which of the element's loss rates is shown (1 or 2). */
	protected int method;

	/** Element name. */
	protected JLabel valueLabel;

	/** Initial water content. */
	protected FieldLabel initialLabel;
	protected ValueField valueField;

	protected FieldLabel residualLabel;
	protected ValueField residualField;
	protected FieldLabel saturatedLabel;
	protected ValueField saturatedField;
	protected FieldLabel bubblingPressureLabel;
	protected ValueField bubblingPressureField;
	protected FieldLabel poreLabel;
	protected ValueField poreField;
	protected FieldLabel saturatedConductivityLabel;
	protected ValueField saturatedConductivityField;
	protected FieldLabel imperviousLabel;
	protected ValueField imperviousField;
	protected FieldLabel temperatureGageLabel;
	protected ChoiceBox temperatureGageBox;
	protected FieldLabel betaZeroLabel;
	protected ValueField betaZeroField;

	private PanelLossRateObserver lossRateListener;
	private TemperatureGageListener gageListener;

	public TemperatureGagePanel(BasinElement2 basin, int rateType, BasinModel model) {
		super(basin, model);
		method = rateType;
		LossRateBase rate = rateType == 2 ? this.basin.getSecondLossRate() : this.basin.getLossRate();
		if (rate instanceof SmithParlangeLossRate) {
			parameterGroup = (SmithParlangeLossRate) rate;
			lossRateListener = new PanelLossRateObserver(this, this, parameterGroup);
		}
		gageListener = new TemperatureGageListener(this, this, DataManager.getTimeSeriesGageManager());
		initComponents();
	}

	@Override
	public boolean accept(ChangeFlags flags) {
		if (flags.contains(ChangeFlags.MODIFIED)) {
			return valueField.isModified() || residualField.isModified() || saturatedField.isModified()
					|| bubblingPressureField.isModified() || poreField.isModified()
					|| saturatedConductivityField.isModified() || imperviousField.isModified()
					|| temperatureGageBox.isModified() || betaZeroField.isModified();
		}
		return false;
	}

	@Override
	public void release() {
		super.release();
		if (lossRateListener != null) {
			lossRateListener.detach();
			lossRateListener = null;
		}
		if (gageListener != null) {
			gageListener.dispose();
			gageListener = null;
		}
		parameterGroup = null;
		closed = true;
	}

	/**
	 * Only a panel showing the secondary rate follows a basin switch; the new rate is used only
	 * when it is a Smith Parlange rate.
	 */
	@Override
	protected void setBasin(BasinElement2 newBasin) {
		if (method == 1) {
			return;
		}
		if (lossRateListener != null) {
			lossRateListener.detach();
			lossRateListener = null;
		}
		LossRateBase rate = newBasin.getSecondLossRate();
		parameterGroup = rate instanceof SmithParlangeLossRate ? (SmithParlangeLossRate) rate : null;
		if (parameterGroup != null) {
			lossRateListener = new PanelLossRateObserver(this, this, parameterGroup);
		}
		SwingUtilities.invokeLater(new LabelRefresher(this));
		refresh();
		updateFieldEnabled(false);
	}

	@Override
	public LossRateMethod getLossRateMethod() {
		return LossRateMethod.SMITH_PARLANGE;
	}

	@Override
	public void initComponents() {
		super.initComponents();
		Font f = getFont();
		Font bold = new Font(f.getName(), Font.BOLD, f.getSize());
		valueLabel = new JLabel(basin.getName());
		valueLabel.setHorizontalAlignment(JLabel.LEADING);
		valueLabel.setFont(bold);

		initialLabel = label("SPG_InitialContent", spec(0));
		valueField = field(spec(0));
		residualLabel = label("SPG_ResidualContent", spec(1));
		residualField = field(spec(1));
		saturatedLabel = label("SPG_SaturatedContent", spec(2));
		saturatedField = field(spec(2));
		bubblingPressureLabel = label("SPG_BubblingPressure", spec(3));
		bubblingPressureField = field(spec(3));
		poreLabel = label("SPG_PoreDistribution", spec(4));
		poreField = field(spec(4));
		saturatedConductivityLabel = label("SPG_SaturatedConductivity", spec(5));
		saturatedConductivityField = field(spec(5));
		imperviousLabel = label("SPG_Imperv", spec(7));
		imperviousField = field(spec(7));
		betaZeroLabel = label("SPG_BetaZero", spec(6));
		betaZeroField = field(spec(6));

		temperatureGageLabel = new FieldLabel(Messages.getString("SPG_TempGage_L"), false);
		temperatureGageLabel.setToolTipText(Messages.getString("SPG_TempGage_TT"));
		temperatureGageBox = new ChoiceBox(DataTypes.CHOICE.getCode());
		temperatureGageBox.addActionListener(new GageChoiceListener(this));
		new TempGageListRefresher(this).run();
		new TempGageSelector(this, parameterGroup == null ? "" : parameterGroup.getTemperatureGage()).run();

		// Three columns: label, field and an empty cell; nine fixed rows of three components.
		TableLayout layout = new TableLayout(10, 3, TableLayout.FILL, TableLayout.CENTER, 3, 0);
		layout.setColumnWidth(0, 0.75D);
		layout.setColumnWidth(1, 0.5D);
		layout.setColumnAlignment(0, TableLayout.RIGHT);
		layout.setColumnAlignment(1, TableLayout.LEFT);
		layout.setMargins(12, 4, 4, 4);
		layout.setVerticalGap(2);
		layout.setHorizontalGap(4);
		layout.setColumnWeight(0, 0D);
		layout.setColumnWeight(1, 1D);
		layout.setColumnWeight(2, 0D);
		setLayout(layout);
		// Nine fixed rows of three components; TempGageRowsRefresher keeps the first 27 and adds
		// the beta zero row after them. The element name takes the third cell of the header row.
		add(nameTitleLabel);
		add(nameLabel);
		add(valueLabel);
		addRow(initialLabel, valueField);
		addRow(residualLabel, residualField);
		addRow(saturatedLabel, saturatedField);
		addRow(bubblingPressureLabel, bubblingPressureField);
		addRow(poreLabel, poreField);
		addRow(saturatedConductivityLabel, saturatedConductivityField);
		addRow(imperviousLabel, imperviousField);
		addRow(temperatureGageLabel, temperatureGageBox);
		new TempGageRowsRefresher(this).run();
		updateFieldEnabled(true);
	}

	@Override
	public void setElementName(String newName) {
		SwingUtilities.invokeLater(new TextSetter(this, newName));
	}

	@Override
	public void refresh() {
		refreshFields();
		updateTemperatureGages();
	}

	/** Reloads every value field from the loss rate; the fields change on the event thread. */
	protected void refreshFields() {
		SwingUtilities.invokeLater(new ValueSetterD(this, text(spec(0))));
		SwingUtilities.invokeLater(new FieldTask(residualField, text(spec(1))));
		SwingUtilities.invokeLater(new FieldTask(saturatedField, text(spec(2))));
		SwingUtilities.invokeLater(new FieldTask(bubblingPressureField, text(spec(3))));
		SwingUtilities.invokeLater(new FieldTask(poreField, text(spec(4))));
		SwingUtilities.invokeLater(new ValueSetterK(this, text(spec(5))));
		SwingUtilities.invokeLater(new ValueSetterO(this, text(spec(6))));
		SwingUtilities.invokeLater(new ValueSetterQ(this, text(spec(7))));
		SwingUtilities.invokeLater(new TempGageSelector(this,
				parameterGroup == null ? "" : parameterGroup.getTemperatureGage()));
	}

	final void updateTemperatureGages() {
		SwingUtilities.invokeLater(new TempGageListRefresher(this));
	}

	final void updateCurveNumber() {
		refreshFields();
	}

	final void updateInitialAbstraction() {
		refreshFields();
	}

	final void updateImpervious() {
		refreshFields();
	}

	final void updatePotentialRetention() {
		refreshFields();
	}

	final void updateCurveNumberSf() {
		refreshFields();
	}

	final void updateInitialAbstractionSf() {
		refreshFields();
	}

	final void updatePercentImpervious() {
		refreshFields();
	}

	final void updatePotentialRetentionSf() {
		refreshFields();
	}

	/** Shows the beta zero row only while a temperature gage is selected. */
	final void updateFieldLayout(boolean direct) {
		if (direct) {
			new TempGageRowsRefresher(this).run();
		} else {
			SwingUtilities.invokeLater(new TempGageRowsRefresher(this));
		}
	}

	/**
	 * Fields are editable only when there is a rate and saving is permitted. Passing false defers
	 * the change to the event thread.
	 */
	final void updateFieldEnabled(boolean direct) {
		if (!direct) {
			SwingUtilities.invokeLater(new EnableTask(this));
			return;
		}
		if (closed) {
			return;
		}
		boolean enabled = parameterGroup != null && model.savePermitted();
		ValueField[] fields = {valueField, residualField, saturatedField, bubblingPressureField, poreField,
				saturatedConductivityField, imperviousField, betaZeroField};
		for (int i = 0; i < fields.length; i++) {
			fields[i].setEnabled(enabled);
		}
		temperatureGageBox.setEnabled(enabled && temperatureGageBox.getModel().getSize() > 1);
	}

	/**
	 * Writes the fields into the loss rate. Nothing is written without a rate. All setters run
	 * even if an earlier one fails; any failure makes the commit invalid.
	 */
	@Override
	public boolean commitChanges() {
		if (parameterGroup == null) {
			return true;
		}
		if (lossRateListener != null) {
			lossRateListener.detach();
			lossRateListener = null;
		}
		int failed = 0;
		failed |= parameterGroup.setInitialContent(valueField.getText());
		failed |= parameterGroup.setResidualContent(residualField.getText());
		failed |= parameterGroup.setSaturatedContent(saturatedField.getText());
		failed |= parameterGroup.setBubblingPressure(bubblingPressureField.getText());
		failed |= parameterGroup.setPoreDistribution(poreField.getText());
		failed |= parameterGroup.setSaturatedConductivity(saturatedConductivityField.getText());
		failed |= parameterGroup.setPercentImpervious(imperviousField.getText());
		String gage = (String) temperatureGageBox.getSelectedItem();
		if (gage == null || gage.equals(Messages.getString("SPG_No_TempGage_Name"))) {
			parameterGroup.setTemperatureGage("");
		} else {
			parameterGroup.setTemperatureGage(gage);
			failed |= parameterGroup.setBetaZero(betaZeroField.getText());
		}
		lossRateListener = new PanelLossRateObserver(this, this, parameterGroup);
		return failed == 0;
	}

	private void addRow(java.awt.Component label, java.awt.Component field) {
		add(label);
		add(field);
		JButton button = new JButton();
		button.setVisible(false);
		add(button);
	}

	/** The parameter in the order of the fields: contents, pressure, pore, conductivity, beta, impervious. */
	private ParameterValue spec(int index) {
		if (parameterGroup == null) {
			return null;
		}
		switch (index) {
		case 0: return parameterGroup.getInitialContentSpec();
		case 1: return parameterGroup.getResidualContentSpec();
		case 2: return parameterGroup.getSaturatedContentSpec();
		case 3: return parameterGroup.getBubblingPressureSpec();
		case 4: return parameterGroup.getPoreDistributionSpec();
		case 5: return parameterGroup.getSaturatedConductivitySpec();
		case 6: return parameterGroup.getBetaZeroSpec();
		default: return parameterGroup.getPercentImpervious();
		}
	}

	private static String text(ParameterValue value) {
		return value != null && value.isDefined() ? value.toString() : "";
	}

	private static FieldLabel label(String key, ParameterValue value) {
		String units = value == null ? "" : value.getUnits();
		FieldLabel label = new FieldLabel(Messages.getString(key + "_L") + " (" + units + ")", true);
		label.setToolTipText(Messages.getString(key + "_TT"));
		return label;
	}

	private static ValueField field(ParameterValue value) {
		return new ValueField(text(value), DataTypes.NUMBER.getCode());
	}

	/** Sets the text of one value field on the event thread. */
	static class FieldTask implements Runnable {
		private final ValueField field;
		private final String text;

		FieldTask(ValueField field, String text) {
			this.field = field;
			this.text = text;
		}

		public void run() {
			field.setInitialText(text);
		}
	}

	static class EnableTask implements Runnable {
		private final TemperatureGagePanel panel;

		EnableTask(TemperatureGagePanel panel) {
			this.panel = panel;
		}

		public void run() {
			panel.updateFieldEnabled(true);
		}
	}

	/** Shows or hides the beta zero row when the user picks a gage. */
	static class GageChoiceListener implements java.awt.event.ActionListener {
		private final TemperatureGagePanel panel;

		GageChoiceListener(TemperatureGagePanel panel) {
			this.panel = panel;
		}

		public void actionPerformed(java.awt.event.ActionEvent e) {
			panel.updateFieldLayout(true);
		}
	}
}
