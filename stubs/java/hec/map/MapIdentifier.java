// Stand-in for an outside map display library: identifies a map file and its display settings.
package hec.map;

import hec.io.HecFile;
import hec.io.Identifier;

public class MapIdentifier extends Identifier {
	private String name;
	private String className;
	private boolean mapShown = true;
	private boolean manager;
	private int minimumScale;
	private int maximumScale;
	private GlyphDataRecord glyphDataRecord;

	public MapIdentifier() {
	}

	public MapIdentifier(String path) {
		super(path);
	}

	public MapIdentifier(String path, HecFile file) {
		super(path);
		setFile(file);
	}

	public MapIdentifier(Identifier other) {
		super(other);
		if (other instanceof MapIdentifier) {
			MapIdentifier m = (MapIdentifier) other;
			name = m.name;
			className = m.className;
			mapShown = m.mapShown;
			manager = m.manager;
			minimumScale = m.minimumScale;
			maximumScale = m.maximumScale;
			glyphDataRecord = m.glyphDataRecord;
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public boolean getMapShown() {
		return mapShown;
	}

	public void setMapShown(boolean mapShown) {
		this.mapShown = mapShown;
	}

	public boolean getIsManager() {
		return manager;
	}

	public void setIsManager(boolean manager) {
		this.manager = manager;
	}

	public int getMinimumScale() {
		return minimumScale;
	}

	public void setMinimumScale(int minimumScale) {
		this.minimumScale = minimumScale;
	}

	public int getMaximumScale() {
		return maximumScale;
	}

	public void setMaximumScale(int maximumScale) {
		this.maximumScale = maximumScale;
	}

	public GlyphDataRecord getGlyphDataRecord() {
		return glyphDataRecord;
	}

	public void setGlyphDataRecord(GlyphDataRecord glyphDataRecord) {
		this.glyphDataRecord = glyphDataRecord;
	}

	public String toString() {
		return getPath();
	}
}
