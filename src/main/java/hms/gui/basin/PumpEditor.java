package hms.gui.basin;

import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.ValueField;
import hms.model.basin.hydraulics.HeadDischargePump;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Editor of a head-discharge pump: the flow direction, the head-discharge table choice and the
 * fields of the chosen table. The queued tasks skip their work once the editor is released.
 */
public class PumpEditor extends JPanel {
	protected boolean released = false;
	protected HeadDischargePump pump;
	/** The chosen table; null while none is chosen. */
	protected Object selection;
	protected ChoiceBox directionBox = new ChoiceBox();
	protected ChoiceBox listBox = new ChoiceBox();
	protected JButton listButton = new JButton();
	protected JButton browseButton = new JButton();
	protected ValueField primaryField = new ValueField();
	protected ValueField secondaryField = new ValueField();
	protected ValueField rangeField = new ValueField();
	protected ValueField typeField = new ValueField();
	protected ValueField descriptionField = new ValueField();
	protected ValueField unitsField = new ValueField();
	protected ValueField valueField = new ValueField();
	protected ValueField noteField = new ValueField();

	public PumpEditor(HeadDischargePump pump) {
		super();
		this.pump = pump;
		SwingUtilities.invokeLater(new TextUpdateTask(this, pump.getTableName()));
		SwingUtilities.invokeLater(new SecondTextUpdateTask(this, pump.getSeries().toString()));
	}

	public void release() {
		released = true;
	}
}
