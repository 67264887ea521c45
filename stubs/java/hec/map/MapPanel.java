// Stand-in for an outside map display library: the map display panel holding the glyphs of each map.
package hec.map;

import java.awt.BorderLayout;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

public class MapPanel extends JPanel {
	private static final int SCROLL_STEPS = 10000;

	protected MapCanvas _viewport;
	public MapScale _scale;
	protected WorldRect _extents;
	protected WorldRect _maxExtents;
	protected JScrollBar _horizScrollbar;
	protected JScrollBar _vertScrollbar;
	protected MapToolPanel _currentToolsPanel;
	protected MapToolPanel _defaultToolsPanel;

	private List glyphs = new ArrayList();
	private List managers = new ArrayList();
	private MapMouseAdapter mouseAdapter;
	private boolean paintEnabled = true;
	private boolean adjusting;
	private int displayOption;
	private String mapTitle = "";

	public MapPanel(boolean includeScrollbars) {
		super(new BorderLayout());
		init(includeScrollbars);
	}

	protected void init(boolean includeScrollbars) {
		_scale = new MapScale();
		_extents = new WorldRect();
		_maxExtents = new WorldRect();
		_viewport = createViewport();
		add(_viewport, BorderLayout.CENTER);
		if (includeScrollbars) {
			AdjustmentListener scroller = new AdjustmentListener() {
				public void adjustmentValueChanged(AdjustmentEvent e) {
					scrolled();
				}
			};
			_horizScrollbar = new JScrollBar(JScrollBar.HORIZONTAL);
			_vertScrollbar = new JScrollBar(JScrollBar.VERTICAL);
			_horizScrollbar.addAdjustmentListener(scroller);
			_vertScrollbar.addAdjustmentListener(scroller);
			add(_horizScrollbar, BorderLayout.SOUTH);
			add(_vertScrollbar, BorderLayout.EAST);
		}
	}

	public MapCanvas createViewport() {
		return new MapCanvas(this);
	}

	public MapCanvas viewport() {
		return _viewport;
	}

	public MapScale scale() {
		return _scale;
	}

	public MapToolPanel getMapToolPanel() {
		return _currentToolsPanel;
	}

	public void setMapTools(MapToolPanel tools) {
		_currentToolsPanel = tools;
	}

	public List glyphList() {
		return glyphs;
	}

	public List managerGlyphList() {
		return managers;
	}

	public void setGlyphList(List list, boolean displayProgress) {
		glyphs = new ArrayList(list);
		paintMap();
	}

	public void setManagerOrder(List list, boolean displayProgress) {
		managers = new ArrayList(list);
		paintMap();
	}

	private MapGlyph createGlyph(MapObject map) {
		MapGlyph glyph = MapGlyphFactory.createGlyph(this, map);
		MapIdentifier id = map.getMapIdentifier();
		if (id != null) {
			glyph.setShown(id.getMapShown());
			glyph.setMinimumScale(id.getMinimumScale());
			glyph.setMaximumScale(id.getMaximumScale());
		}
		return glyph;
	}

	/** Adds a map layer, drawn under the manager maps. */
	public void addMap(MapObject map) {
		glyphs.add(createGlyph(map));
		paintMap();
	}

	public void addMaps(List maps) throws IOException {
		for (int i = 0; i < maps.size(); i++)
			glyphs.add(createGlyph((MapObject) maps.get(i)));
		paintMap();
	}

	/** Adds a map that manages its own elements and is drawn over the layers. */
	public void addManagerMap(MapObject map) {
		managers.add(createGlyph(map));
		mapTitle = map.getName();
		paintMap();
	}

	public void removeMaps() {
		glyphs.clear();
		paintMap();
	}

	public void removeAllMaps() {
		glyphs.clear();
		managers.clear();
		paintMap();
	}

	public MapGlyph findGlyphOfClass(String className) {
		List all = new ArrayList(managers);
		all.addAll(glyphs);
		for (int i = 0; i < all.size(); i++) {
			if (all.get(i).getClass().getName().equals(className))
				return (MapGlyph) all.get(i);
		}
		return null;
	}

	public String getMapTitle() {
		return mapTitle;
	}

	public WorldRect getCurrentExtents() {
		return _scale.getWorldRect();
	}

	public WorldRect getMaxExtents() {
		return _maxExtents;
	}

	public int getDisplayOption() {
		return displayOption;
	}

	public void setDisplayOption(int option) {
		displayOption = option;
		paintMap();
	}

	public boolean isPaintEnabled() {
		return paintEnabled;
	}

	public void setPaintEnabled(boolean enabled) {
		paintEnabled = enabled;
	}

	public void paintMap() {
		if (_viewport != null)
			_viewport.repaint();
	}

	public void paintImage() {
		paintMap();
	}

	public void showAll() {
		_scale.showAll();
		resetScrollbars();
		paintMap();
	}

	public void zoomIn(LocalRect rect) {
		_scale.zoomTo(rect);
		resetScrollbars();
		paintMap();
	}

	/** Sets the scroll bars to the place of the view within the region extents (in steps of 1/10000). */
	public void resetScrollbars() {
		if (_horizScrollbar == null || _vertScrollbar == null)
			return;
		WorldRect region = _scale.getRegionExtents();
		WorldRect view = _scale.getWorldRect();
		if (!region.isValid())
			return;
		region.grow(view);
		adjusting = true;
		_horizScrollbar.setValues(steps(view.w - region.w, region.width()), Math.max(1, steps(view.width(), region.width())), 0, SCROLL_STEPS);
		_vertScrollbar.setValues(steps(region.n - view.n, region.height()), Math.max(1, steps(view.height(), region.height())), 0, SCROLL_STEPS);
		adjusting = false;
	}

	private static int steps(double part, double whole) {
		return whole > 0.0 ? (int) Math.round(part / whole * SCROLL_STEPS) : 0;
	}

	private void scrolled() {
		if (adjusting)
			return;
		WorldRect region = _scale.getRegionExtents();
		WorldRect view = _scale.getWorldRect();
		if (!region.isValid())
			return;
		region.grow(view);
		double e = region.w + _horizScrollbar.getValue() * region.width() / SCROLL_STEPS + view.width() / 2.0;
		double n = region.n - _vertScrollbar.getValue() * region.height() / SCROLL_STEPS - view.height() / 2.0;
		_scale.setOrigin(new WorldPt(e, n), false);
		paintMap();
	}

	/** Installs the mouse tool of the given MapMouseAdapter class on the map canvas. */
	public void setMouseAdapter(String className) {
		try {
			Class c = Class.forName(className);
			MapMouseAdapter adapter = (MapMouseAdapter) c.getConstructor(MapPanel.class, MapCanvas.class)
				.newInstance(this, _viewport);
			if (mouseAdapter != null) {
				_viewport.removeMouseListener(mouseAdapter);
				_viewport.removeMouseMotionListener(mouseAdapter);
			}
			mouseAdapter = adapter;
			_viewport.addMouseListener(adapter);
			_viewport.addMouseMotionListener(adapter);
			_viewport.setCursor(adapter.getCursor());
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Cannot create map tool " + className + ": " + e, e);
		}
	}

	public MapMouseAdapter getMapMouseAdapter() {
		return mouseAdapter;
	}

	/** Drops the maps and the mouse tool. */
	public void releaseReferences() {
		if (mouseAdapter != null) {
			_viewport.removeMouseListener(mouseAdapter);
			_viewport.removeMouseMotionListener(mouseAdapter);
			mouseAdapter = null;
		}
		removeAllMaps();
	}
}
