// Stand-in for an outside map display library: the polygon fill tab of the shapefile layer properties dialog.
package hec.map.aishape.ui;

public class AiShapePolygonSymbolPanel extends ColorSizePanel {
	public AiShapePolygonSymbolPanel() {
		super("Fill", "Size", "Fill polygons");
		sizeSpinner.setEnabled(false);
	}

	protected void load() {
		colorButton.setBackground(record.fillColor);
		enabledBox.setSelected(record.fillPolygons);
	}

	protected void save() {
		record.fillColor = colorButton.getBackground();
		record.fillPolygons = enabledBox.isSelected();
	}
}
