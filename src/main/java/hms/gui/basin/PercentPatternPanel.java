package hms.gui.basin;

import hms.gui.widgets.ChoiceBox;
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
		SwingUtilities.invokeLater(new SetTextLater(this, source.getName()));
		refreshPatternList();
		refreshBasinState();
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
