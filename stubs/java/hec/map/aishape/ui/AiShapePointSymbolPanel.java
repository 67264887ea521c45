// Stand-in for an outside map display library: the point symbol tab of the shapefile layer properties dialog.
package hec.map.aishape.ui;

public class AiShapePointSymbolPanel extends ColorSizePanel {
	public AiShapePointSymbolPanel() {
		super("Symbol", "Size", null);
	}

	protected void load() {
		colorButton.setBackground(record.symbolColor);
		sizeSpinner.setValue(Integer.valueOf(record.symbolSize));
	}

	protected void save() {
		record.symbolColor = colorButton.getBackground();
		record.symbolSize = sizeValue();
	}
}
