// Stand-in for an outside map display library: picks the glyph class that draws each map class.
package hec.map;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class MapGlyphFactory {
	private static final Map mappings = new HashMap();

	public static void addMapping(String mapClassName, String glyphClassName) {
		mappings.put(mapClassName, glyphClassName);
	}

	/**
	 * Builds the glyph registered for the map's class, through a (panel, map) constructor or a
	 * no-argument one; a map class with no registration gets a plain MapGlyph.
	 */
	public static MapGlyph createGlyph(MapPanel panel, MapObjectInterface map) {
		String glyphClassName = (String) mappings.get(map.getClass().getName());
		if (glyphClassName == null)
			return new MapGlyph(panel, map);
		try {
			Class glyphClass = Class.forName(glyphClassName);
			Constructor[] constructors = glyphClass.getConstructors();
			for (int i = 0; i < constructors.length; i++) {
				Class[] types = constructors[i].getParameterTypes();
				if (types.length == 2 && types[0].isInstance(panel) && types[1].isInstance(map))
					return (MapGlyph) constructors[i].newInstance(new Object[] { panel, map });
			}
			MapGlyph glyph = (MapGlyph) glyphClass.getDeclaredConstructor().newInstance();
			glyph.setMapPanel(panel);
			glyph.setMap(map);
			return glyph;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create glyph " + glyphClassName + ": " + e, e);
		}
	}
}
