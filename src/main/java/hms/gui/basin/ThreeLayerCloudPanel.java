package hms.gui.basin;

import hms.gui.widgets.ChoiceBox;
import hms.model.ModelComponent;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Three-layer cloud radiation panel: the cloud and cloud type choices and the gages of the cloud
 * amount and of the low, middle and high cloud percentages. Its tasks set the selections and
 * enable each label with its choice when the model may be saved.
 */
public class ThreeLayerCloudPanel extends JPanel {
	protected boolean closed = false;
	protected ModelComponent model;
	protected JLabel cloudLabel = new JLabel();
	protected ChoiceBox cloudCombo = new ChoiceBox();
	protected JLabel cloudTypeLabel = new JLabel();
	protected ChoiceBox cloudTypeCombo = new ChoiceBox();
	protected JLabel cloudAmountLabel = new JLabel();
	protected ChoiceBox cloudAmountCombo = new ChoiceBox();
	protected JLabel lowPercentLabel = new JLabel();
	protected ChoiceBox lowPercentCombo = new ChoiceBox();
	protected JLabel midPercentLabel = new JLabel();
	protected ChoiceBox midPercentCombo = new ChoiceBox();
	protected JLabel highPercentLabel = new JLabel();
	protected ChoiceBox highPercentCombo = new ChoiceBox();

	public ThreeLayerCloudPanel(ModelComponent model) {
		super();
		this.model = model;
	}
}
