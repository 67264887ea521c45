// Stand-in for an outside map display library: the drawing settings of a map's glyph.
package hec.map;

public class GlyphDataRecord implements Cloneable {
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
