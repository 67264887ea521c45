// Stand-in for an outside map display library: a tab of the shapefile layer properties dialog.
package hec.map.aishape.ui;

import hec.map.aishape.AiShapeGlyphDataRecord;
import hec.map.aishape.AiShapeMap;

public interface AiShapePropertiesPanel {
	/** Shows the settings of the record, which saveData later writes back to. */
	void setData(AiShapeGlyphDataRecord record, AiShapeMap map);

	void saveData();

	String getTitle();
}
