// Stand-in for an outside map display library: shared layout of the shapefile symbol and border tabs.
package hec.map.aishape.ui;

import hec.map.aishape.AiShapeGlyphDataRecord;
import hec.map.aishape.AiShapeMap;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/** A tab with a color, a size and an on/off choice, which subclasses map to record settings. */
abstract class ColorSizePanel extends JPanel implements AiShapePropertiesPanel {
	protected AiShapeGlyphDataRecord record;
	protected final JButton colorButton = new JButton("   ");
	protected final JSpinner sizeSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 50, 1));
	protected final JCheckBox enabledBox;
	private final String title;

	ColorSizePanel(String title, String sizeLabel, String enabledLabel) {
		super(new FlowLayout(FlowLayout.LEADING));
		this.title = title;
		add(new JLabel("Color"));
		add(colorButton);
		add(new JLabel(sizeLabel));
		add(sizeSpinner);
		enabledBox = enabledLabel == null ? null : new JCheckBox(enabledLabel);
		if (enabledBox != null)
			add(enabledBox);
		colorButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Color c = JColorChooser.showDialog(ColorSizePanel.this, getTitle(), colorButton.getBackground());
				if (c != null)
					colorButton.setBackground(c);
			}
		});
	}

	public void setData(AiShapeGlyphDataRecord record, AiShapeMap map) {
		this.record = record;
		load();
	}

	public void saveData() {
		if (record != null)
			save();
	}

	public String getTitle() {
		return title;
	}

	protected int sizeValue() {
		return ((Number) sizeSpinner.getValue()).intValue();
	}

	protected abstract void load();

	protected abstract void save();
}
