package hms.gui.basin;

import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.ValueField;

import javax.swing.JPanel;

/**
 * Initial baseflow fields of the Boussinesq baseflow tab: the initial flow choice, linear or per
 * area, and its two values. The queued setters skip their work once the panel is closed.
 */
public class BlbPanel extends JPanel {
	protected boolean closed = false;
	protected ChoiceBox initFCombo = new ChoiceBox();
	protected ValueField firstField = new ValueField();
	protected ValueField secondField = new ValueField();
}
