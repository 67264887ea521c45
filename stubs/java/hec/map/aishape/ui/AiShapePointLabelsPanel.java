// Stand-in for an outside map display library: the labels tab of the shapefile layer properties dialog.
package hec.map.aishape.ui;

import hec.map.aishape.AiShapeGlyphDataRecord;
import hec.map.aishape.AiShapeMap;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AiShapePointLabelsPanel extends JPanel implements AiShapePropertiesPanel {
	private static final String NONE = "(none)";
	private AiShapeGlyphDataRecord record;
	private final JComboBox fieldCombo = new JComboBox();
	private final JButton colorButton = new JButton("   ");

	public AiShapePointLabelsPanel() {
		super(new FlowLayout(FlowLayout.LEADING));
		add(new JLabel("Label field"));
		add(fieldCombo);
		add(new JLabel("Color"));
		add(colorButton);
		colorButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Color c = JColorChooser.showDialog(AiShapePointLabelsPanel.this, getTitle(), colorButton.getBackground());
				if (c != null)
					colorButton.setBackground(c);
			}
		});
	}

	public void setData(AiShapeGlyphDataRecord record, AiShapeMap map) {
		this.record = record;
		fieldCombo.removeAllItems();
		fieldCombo.addItem(NONE);
		for (int i = 0; i < map.getFieldDescriptors().size(); i++)
			fieldCombo.addItem(map.getFieldDescriptors().get(i).toString());
		fieldCombo.setSelectedItem(record.labelField == null ? NONE : record.labelField);
		colorButton.setBackground(record.labelColor);
	}

	public void saveData() {
		if (record == null)
			return;
		Object field = fieldCombo.getSelectedItem();
		record.labelField = field == null || NONE.equals(field) ? null : field.toString();
		record.labelColor = colorButton.getBackground();
	}

	public String getTitle() {
		return "Labels";
	}
}
