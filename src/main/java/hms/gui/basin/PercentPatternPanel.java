package hms.gui.basin;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.data.DataManager;
import hms.model.basin.BasinModel;
import hms.model.basin.SourceComponent;
import hms.model.basin.sedimentmethod.ConstantFlowMethod;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Constant inflow tab of a source: the flow value and the percent pattern that scales it over the
 * year. The method and paired data listeners refresh the value and the pattern list.
 */
public class PercentPatternPanel extends ElementPanel<SourceComponent> {
	protected JLabel nameLabel = new JLabel();
	protected ValueField valueField = new ValueField();
	protected ChoiceBox patternCombo = new ChoiceBox();

	private ConstantFlowMethod method;
	private BasinPanelListener3 methodListener;
	private PairedDataListener3 dataListener;

	public PercentPatternPanel(SourceComponent source, BasinModel network) {
		super(source, network);
		method = (ConstantFlowMethod) source.createFlowStorage();
		methodListener = new BasinPanelListener3(this, this, method);
		dataListener = new PairedDataListener3(this, this, DataManager.getPairedDataManager());
		initComponents();
		SwingUtilities.invokeLater(new SetTextLater(this, source.getName()));
		refreshPatternList();
		refreshBasinState();
	}

	/**
	 * Lays out the basin header, the source's name, the flow in the basin's units and the pattern.
	 */
	@Override
	public void initComponents() {
		super.initComponents();
		TableLayout layout = new TableLayout(4, 2, TableLayout.CENTER, TableLayout.FILL, 3, 0);
		layout.setColWeight(1, 1.0);
		layout.setMargins(12, 4, 4, 4);
		setLayout(layout);
		add(headerLeft);
		add(headerCenter);
		add(new JLabel(Messages.getString("Element_Name_L")));
		add(nameLabel);
		add(new FieldLabel(Messages.getString("SFC_Flow_L") + " (" + method.getConstantFlow().getUnits() + ")", true));
		add(valueField);
		add(new JLabel(Messages.getString("SFC_Pattern_L")));
		add(patternCombo);
	}

	@Override
	public boolean accept(ChangeFlags flags) {
		return valueField.isModified() || patternCombo.isModified();
	}

	@Override
	public void refresh() {
		refreshBasinState();
	}

	/** Stores the typed flow and the chosen pattern in the method; false when the flow is rejected. */
	@Override
	public boolean applyChanges() {
		// The panel's own writes are not passed back to it while they are made.
		methodListener.release();
		int code = method.setFlow(valueField.getText());
		String pattern = patternCombo.getSelectedName();
		method.setPatternName(pattern == null || pattern.equals(Messages.getString("SFC_Pattern_None")) ? "" : pattern);
		methodListener = new BasinPanelListener3(this, this, method);
		refreshBasinState();
		return code == 0;
	}

	@Override
	public void dispose() {
		closed = true;
		methodListener.release();
		dataListener.detach();
	}

	/** Shows the flow value and the pattern of the method. */
	void refreshBasinState() {
		SwingUtilities.invokeLater(new ApplyStringLater(this, method.getConstantFlow().toString()));
		SwingUtilities.invokeLater(new SelectPatternLater(this, method.getPatternName()));
	}

	void refreshPatternList() {
		SwingUtilities.invokeLater(new RefreshPatternListLater(this));
	}

	void updateFieldsEnabled(boolean enabled) {
		valueField.setEnabled(enabled);
		patternCombo.setEnabled(enabled && patternCombo.getModel().getSize() > 1);
	}

	static void setFieldsEnabled(PercentPatternPanel panel, boolean enabled) {
		panel.updateFieldsEnabled(enabled);
	}
}
