// Stand-in for an outside map display library: the polygon border tab of the shapefile layer properties dialog.
package hec.map.aishape.ui;

public class AiShapePolygonBorderPanel extends ColorSizePanel {
	public AiShapePolygonBorderPanel() {
		super("Border", "Width", "Draw border");
	}

	protected void load() {
		colorButton.setBackground(record.lineColor);
		sizeSpinner.setValue(Integer.valueOf(record.lineWidth));
		enabledBox.setSelected(record.drawBorder);
	}

	protected void save() {
		record.lineColor = colorButton.getBackground();
		record.lineWidth = sizeValue();
		record.drawBorder = enabledBox.isSelected();
	}
}
