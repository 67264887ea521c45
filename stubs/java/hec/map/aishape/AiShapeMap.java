// Stand-in for an outside map display library: a map layer read from a shapefile (.shp with its .dbf).
package hec.map.aishape;

import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapScale;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;

import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public class AiShapeMap extends MapObject {
	private List shapes = new ArrayList();
	private List fieldDescriptors = new ArrayList();
	private int type;
	private WorldRect extent = new WorldRect();

	public AiShapeMap() {
	}

	public AiShapeMap(MapIdentifier mapId) {
		super(mapId);
	}

	/** The shape type code of the file: 1 point, 3 polyline, 5 polygon, 8 multipoint, 13 and 15 with elevations. */
	public int getType() {
		return type;
	}

	/** The shapes, as AiShapeObject, in file order. */
	public List getShapes() {
		return shapes;
	}

	/** The attribute names, in column order. */
	public List getFieldDescriptors() {
		return fieldDescriptors;
	}

	public WorldRect getExtent() {
		return extent;
	}

	public void setExtent(WorldRect extent) {
		this.extent = extent;
	}

	private static String sibling(String path, String extension) {
		int dot = path.lastIndexOf('.');
		String base = dot > Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) ? path.substring(0, dot) : path;
		String upper = base + extension.toUpperCase();
		return new File(upper).exists() && !new File(base + extension).exists() ? upper : base + extension;
	}

	/** Reads the shapes, their attributes and any saved drawing settings (.gdr) beside the file. */
	public void load() throws IOException {
		String path = getMapIdentifier().getPath();
		ByteBuffer shp = ByteBuffer.wrap(Files.readAllBytes(new File(path).toPath()));
		if (shp.order(ByteOrder.BIG_ENDIAN).getInt(0) != 9994)
			throw new IOException("Not a shapefile: " + path);
		shp.order(ByteOrder.LITTLE_ENDIAN);
		type = shp.getInt(32);
		extent = new WorldRect(shp.getDouble(36), shp.getDouble(60), shp.getDouble(52), shp.getDouble(44));
		List read = new ArrayList();
		int pos = 100;
		while (pos + 8 <= shp.limit()) {
			int length = shp.order(ByteOrder.BIG_ENDIAN).getInt(pos + 4) * 2;
			shp.order(ByteOrder.LITTLE_ENDIAN);
			read.add(readShape(shp, pos + 8));
			pos += 8 + length;
		}
		File dbf = new File(sibling(path, ".dbf"));
		if (dbf.exists())
			readAttributes(ByteBuffer.wrap(Files.readAllBytes(dbf.toPath())).order(ByteOrder.LITTLE_ENDIAN), read);
		shapes = read;
		File gdr = new File(sibling(path, ".gdr"));
		if (getMapIdentifier().getGlyphDataRecord() == null) {
			AiShapeGlyphDataRecord record = new AiShapeGlyphDataRecord();
			if (gdr.exists()) {
				try (BufferedReader r = new BufferedReader(new FileReader(gdr))) {
					record.read(r);
				}
			}
			getMapIdentifier().setGlyphDataRecord(record);
		}
	}

	private static AiShapeObject readShape(ByteBuffer b, int pos) {
		int shapeType = b.getInt(pos);
		switch (shapeType) {
		case 1: case 11: case 21: {
			AiShapeObject point = new AiShapeObject();
			point.points.add(new WorldPt(b.getDouble(pos + 4), b.getDouble(pos + 12)));
			return point;
		}
		case 8: case 18: case 28: {
			AiShapeObject multi = new AiShapeObject();
			int count = b.getInt(pos + 36);
			for (int i = 0; i < count; i++)
				multi.points.add(new WorldPt(b.getDouble(pos + 40 + 16 * i), b.getDouble(pos + 48 + 16 * i)));
			return multi;
		}
		case 3: case 5: case 13: case 15: case 23: case 25: {
			int parts = b.getInt(pos + 36);
			int count = b.getInt(pos + 40);
			int pointsAt = pos + 44 + 4 * parts;
			List rings = new ArrayList();
			for (int p = 0; p < parts; p++) {
				int start = b.getInt(pos + 44 + 4 * p);
				int end = p + 1 < parts ? b.getInt(pos + 48 + 4 * p) : count;
				List pts = new ArrayList();
				for (int i = start; i < end; i++)
					pts.add(new WorldPt(b.getDouble(pointsAt + 16 * i), b.getDouble(pointsAt + 16 * i + 8)));
				rings.add(pts);
			}
			boolean polygon = shapeType % 10 == 5;
			AiShapeObject shape = polygon ? (shapeType == 15 ? (AiShapeObject) new AiShapePolygonZ() : new AiShapePolygon())
				: (shapeType == 13 ? (AiShapeObject) new AiShapePolylineZ() : new AiShapeArc());
			List target = shape instanceof AiShapePolygon ? ((AiShapePolygon) shape).getRegions()
				: shape instanceof AiShapePolygonZ ? ((AiShapePolygonZ) shape).getRegions()
				: shape instanceof AiShapeArc ? ((AiShapeArc) shape).getArcLines() : ((AiShapePolylineZ) shape).getArcLines();
			for (int p = 0; p < rings.size(); p++) {
				if (polygon) {
					WorldRegion region = new WorldRegion();
					region.pts.addAll((List) rings.get(p));
					target.add(region);
				} else {
					WorldLine line = new WorldLine();
					line.pts.addAll((List) rings.get(p));
					target.add(line);
				}
			}
			return shape;
		}
		default:
			return new AiShapeObject();
		}
	}

	private void readAttributes(ByteBuffer b, List read) {
		int records = b.getInt(4);
		int headerLength = b.getShort(8) & 0xffff;
		int recordLength = b.getShort(10) & 0xffff;
		List names = new ArrayList();
		List widths = new ArrayList();
		for (int at = 32; at + 32 <= headerLength && b.get(at) != 0x0d; at += 32) {
			byte[] name = new byte[11];
			b.position(at);
			b.get(name);
			int len = 0;
			while (len < 11 && name[len] != 0)
				len++;
			names.add(new String(name, 0, len, StandardCharsets.ISO_8859_1).trim());
			widths.add(Integer.valueOf(b.get(at + 16) & 0xff));
		}
		fieldDescriptors = names;
		for (int r = 0; r < records && r < read.size(); r++) {
			int at = headerLength + r * recordLength + 1;
			AiShapeObject.Field[] fields = new AiShapeObject.Field[names.size()];
			for (int f = 0; f < names.size(); f++) {
				int width = ((Integer) widths.get(f)).intValue();
				byte[] text = new byte[width];
				b.position(at);
				b.get(text);
				fields[f] = new AiShapeObject.Field((String) names.get(f),
					new String(text, StandardCharsets.ISO_8859_1).trim());
				at += width;
			}
			((AiShapeObject) read.get(r)).setFields(fields);
		}
	}

	/**
	 * Shapes are not edited through this layer, so the files already hold them; writing under
	 * another path copies the shapefile's files there.
	 */
	public void writeFile(MapIdentifier target) {
		String from = getMapIdentifier().getPath();
		String to = target.getPath();
		if (from == null || to == null || new File(from).getAbsoluteFile().equals(new File(to).getAbsoluteFile()))
			return;
		String[] extensions = { ".shp", ".shx", ".dbf" };
		for (int i = 0; i < extensions.length; i++) {
			File source = new File(sibling(from, extensions[i]));
			if (!source.exists())
				continue;
			try {
				Files.copy(source.toPath(), new File(sibling(to, extensions[i])).toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				System.out.println("Cannot write shapefile " + to + ": " + e);
			}
		}
	}

	public void draw(Graphics g, MapScale scale) {
		AiShapeGlyphDataRecord record = getMapIdentifier() != null
			&& getMapIdentifier().getGlyphDataRecord() instanceof AiShapeGlyphDataRecord
			? (AiShapeGlyphDataRecord) getMapIdentifier().getGlyphDataRecord() : new AiShapeGlyphDataRecord();
		int labelIndex = record.labelField == null ? -1 : fieldDescriptors.indexOf(record.labelField);
		for (int i = 0; i < shapes.size(); i++) {
			AiShapeObject shape = (AiShapeObject) shapes.get(i);
			shape.draw(g, scale, record);
			WorldPt at = shape.labelPoint();
			if (labelIndex >= 0 && labelIndex < shape.getFields().length && at != null) {
				g.setColor(record.labelColor);
				g.drawString(String.valueOf(shape.getFields()[labelIndex].getValue()), scale.e2x(at.e), scale.n2y(at.n));
			}
		}
	}
}
