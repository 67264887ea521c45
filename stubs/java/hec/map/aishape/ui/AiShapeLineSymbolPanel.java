// Stand-in for an outside map display library: the line symbol tab of the shapefile layer properties dialog.
package hec.map.aishape.ui;

public class AiShapeLineSymbolPanel extends ColorSizePanel {
	public AiShapeLineSymbolPanel() {
		super("Line", "Width", null);
	}

	protected void load() {
		colorButton.setBackground(record.lineColor);
		sizeSpinner.setValue(Integer.valueOf(record.lineWidth));
	}

	protected void save() {
		record.lineColor = colorButton.getBackground();
		record.lineWidth = sizeValue();
	}
}
