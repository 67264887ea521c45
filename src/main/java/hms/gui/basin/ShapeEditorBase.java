package hms.gui.basin;

import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.ValueField;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Base of the channel shape editors: the shape choice with its dimension fields and the subreach
 * choice of the eight-point shape. The routing and table listeners call the refresh and update
 * methods; each update runs now or is queued on the event thread.
 */
public abstract class ShapeEditorBase extends JPanel {
	protected boolean closed = false;
	protected JLabel label = new JLabel();
	protected ValueField nameField = new ValueField();
	protected ValueField valueField = new ValueField();
	protected ValueField unitField = new ValueField();
	protected ValueField scaleField = new ValueField();
	protected ValueField typeField = new ValueField();
	/** The shape choice; the tasks name it shapeCombo or shapeSelector. */
	protected ChoiceBox shapeCombo = new ChoiceBox();
	protected ChoiceBox shapeSelector = shapeCombo;
	protected ValueField widthField = new ValueField();
	protected ValueField heightField = new ValueField();
	protected ValueField topWidthField = new ValueField();
	protected ValueField sideSlopeField = new ValueField();
	protected ValueField extraField = new ValueField();
	protected ChoiceBox subreachSelector = new ChoiceBox();
	protected ValueField subreachField = new ValueField();

	abstract void refreshLength();

	abstract void refreshSlope();

	abstract void refreshRoughness();

	abstract void refreshSpaceStep();

	abstract void refreshTableList();

	abstract void updateShapeSelector(boolean now);

	abstract void updateShapeDimensions(boolean now);

	abstract void updateOptions(boolean now);

	void updateShapeVisibility(boolean now) {
		run(new ShapeVisibilityUpdater2(this), now);
	}

	void setFieldsEnabled(boolean enabled) {
		run(new ControlsEnabler(this, enabled), false);
	}

	void updateControls(boolean now) {
		run(new ControlsEnabler(this, isEnabled()), now);
	}

	protected static void run(Runnable task, boolean now) {
		if (now) {
			task.run();
		} else {
			SwingUtilities.invokeLater(task);
		}
	}
}
