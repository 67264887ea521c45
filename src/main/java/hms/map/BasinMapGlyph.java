/*
 * Draws a basin model's elements onto a map panel and turns mouse and menu actions on that map
 * into selection changes, editor dialogs and background edit tasks. On each paint, draw picks an
 * icon size from how many elements are in view, then layers subbasin and reservoir shapes,
 * connecting lines, reaches, computation-point elements, the other elements and finally labels;
 * drawElementShape, drawElementIcon, drawElementLinks and drawElementLabel each call
 * isElementVisible first. Every draw rebuilds labelItems and iconRects, so findLabel and
 * findElement hit-test against what was last painted. The selection lives in selectedElements, is
 * matched by element name, and is pushed to DataManager; a plain click on a reach also sets the
 * reach edit markers. Until setMap runs, basin is null and draw and findElement do nothing;
 * releaseReferences detaches the helper glyphs and saves the display settings.
 */
package hms.map;

import hec.map.ButtonGifStrings;
import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.MapLabelItem;
import hec.map.MapObjectInterface;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;
import hec.map.aishape.AiShapeArc;
import hec.map.aishape.AiShapeObject;
import hec.map.aishape.AiShapePolygon;
import hec.map.aishape.AiShapePolygonZ;
import hec.map.aishape.AiShapePolylineZ;

import hms.Hms;
import hms.map.color.ColorProvider;
import hms.map.color.DefaultColorProvider;
import hms.map.label.LabelProvider;
import hms.map.label.NameLabelProvider;
import hms.model.CanvasPosition;
import hms.model.Project;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement;
import hms.model.basin.BasinMapData;
import hms.model.basin.BasinModel;
import hms.model.basin.Diversion;
import hms.model.basin.ReservoirElement;
import hms.model.basin.Reach;
import hms.model.basin.Zone;
import hms.model.basin.ZoneConfiguration;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.project.ComponentType;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;
import hms.gui.ComponentEditor;
import hms.DialogStrings;
import hms.Messages;
import hms.util.EngineExecutors;
import hms.util.task.AddNamesTask;
import hms.util.task.BasinEditTask;
import hms.util.task.CopyElementsTask;
import hms.util.task.PasteClipboardTask;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class BasinMapGlyph extends LockableGlyph implements ActionListener
{
	/**
	 * The basin being drawn, taken from the BasinMap in setMap. While it is null, draw,
	 * findElement and findLabel return at once.
	 */
	protected BasinModel basin;
	/**
	 * The BasinMap this glyph was last bound to, cast from the MapObjectInterface given to setMap.
	 */
	protected BasinMap map = null;
	protected JDesktopPane desktop;

	// display settings
	protected ReachDisplayProperties glyphRegistry
		= ReachDisplayProperties.getInstance();
	/**
	 * Each of these display-setting singletons is written into PropertyDefaults.propertyFile and
	 * saved when releaseReferences runs, so changes made while the map is open outlive the glyph.
	 */
	protected JunctionDisplaySettings connectionFactory
		= JunctionDisplaySettings.getInstance();
	protected ReservoirDisplayProperties reachFactory
		= ReservoirDisplayProperties.getInstance();
	protected DiversionSettings labelFactory
		= DiversionSettings.getInstance();
	protected SubbasinStyle elementFactory
		= SubbasinStyle.getInstance();
	protected SourceStyle arcFactory
		= SourceStyle.getInstance();
	protected SinkStyle shapeFactory
		= SinkStyle.getInstance();

	/**
	 * Holds SelectedElement wrappers, not the components themselves. Membership is tested by name
	 * through DataUtil's name comparator, so two components with matching names count as the same
	 * selection. getSelectedElements returns this list itself.
	 */
	protected List selectedElements = new Vector();
	/**
	 * Cleared at the start of each draw and refilled by drawElementLabel, so findLabel only ever
	 * matches labels from the most recent paint.
	 */
	protected List labelItems = new Vector();
    /**
     * Screen rectangles of the icons drawn so far in the current paint. draw clears it,
     * drawElementIcon appends to it, and intersectsIcon reads it when the collision check is on.
     */
    protected List iconRects = new Vector();
    
    // basin element popup menu
   	protected BasinPopupMenu elementPopup = null;
   	/**
   	 * Built lazily in showElementMenu for the clicked element. clearMenus nulls it, and
   	 * selectElement calls clearMenus, so each right-click on an element gets a menu bound to that
   	 * element. The connection commands in actionPerformed read the target element from it.
   	 */
   	protected ElementPopupMenu elementMenu = null;
   	/**
   	 * Local point of the last popup request. The paste command converts it to world coordinates to
   	 * place pasted elements.
   	 */
   	protected LocalPt popupPoint;

	// contain collections of glyphs
	protected ConnectionGlyph connectionGlyph;
	/**
	 * Helper glyphs built in setMap and detached in releaseReferences.
	 */
	protected DiversionGlyph diversionGlyph;
	/**
	 * One ElementGlyph per basin element. setMap fills it, and addElementGlyph and
	 * removeElementGlyph keep it in step with the basin.
	 */
	protected Vector elementGlyphs;
	protected LabelGlyph labelGlyph;

	// color provider
	protected ColorProvider colorizer = null;
	/**
	 * colorizer supplies subbasin fill colours and labelGenerator the label text. Both are
	 * replaced through their setters, which release the old provider and fall back to a default on
	 * null.
	 */
	protected LabelProvider labelGenerator = null;

	// modes for rendering details
	protected boolean showFlowDirection = false;
	/**
	 * An int flag: zero hides labels and any other value shows them. draw, drawElementLabel,
	 * findElement and findLabel test it only against zero.
	 */
	protected int showNames = 1;
    protected boolean showIcons = true;
    protected boolean showMapObjects = false;

	// data for reach editing
	protected boolean reachEditing = false;
	/**
	 * The two pending flags drive the small edit squares drawn on selectedReach in
	 * drawElementIcon: the link square at the reach's from end and the end square at its to end.
	 * selectElement sets them, and resetReachState clears them together with selectedReach.
	 */
	protected boolean reachLinkPending = false;
	protected boolean reachEndPending = false;
	/**
	 * The reach chosen by the last plain click, or null. setSelectedElements keeps it only when it
	 * is still among the new selection.
	 */
	protected Reach selectedReach;
    
    // collision for icon drawing
	private boolean iconCollisionCheck = false;

//------------------------------------------------------------------------------
// LockableGlyph:
//------------------------------------------------------------------------------

	public BasinMapGlyph()
	{
	}
	
	/**
	 * After the superclass constructor, setMap builds the helper glyphs, reads the display flags
	 * from the basin's map data and installs the default colour and label providers.
	 */
	public BasinMapGlyph(MapPanel panel, BasinMap map)
	{
		super(panel, map);
		setMap(map);
	}

	/**
	 * Tears the glyph down in a fixed order: helper glyphs, element glyphs, label glyph,
	 * providers, then the settings are written and saved. The glyph references are nulled, so the
	 * glyph cannot draw connections or elements again until setMap rebuilds them.
	 */
	@Override
	public void releaseReferences()
	{
		if(connectionGlyph != null)
		{
			connectionGlyph.detach();
			connectionGlyph = null;
		}

		if(diversionGlyph != null)
		{
			diversionGlyph.detach();
			diversionGlyph = null;
		}

		if((elementGlyphs != null) && (elementGlyphs.size() > 0))
		{
			// Walks from the end so that remove(i) never shifts an element that has not been
			// visited yet. The vector is left empty.
			for(int i = elementGlyphs.size() - 1; i >= 0; --i)
			{
				ElementGlyph tmpGlyph = (ElementGlyph)elementGlyphs.remove(i);
				tmpGlyph.detach();
				tmpGlyph = null;
			}
		}

		if(labelGlyph != null)
		{
			labelGlyph.unregister();
			labelGlyph = null;
		}

		// The providers are released here but not nulled; setColorizer and setLabelGenerator
		// release whatever is current before swapping.
		colorizer.release();
		labelGenerator.release();

		// store the display settings, then save them
		PropertyDefaults.propertyFile.addProps(glyphRegistry.toHashtable());
		// All seven display-setting singletons are merged into one property store before the
		// single saveProps call, so one save writes every group.
		PropertyDefaults.propertyFile.addProps(connectionFactory.toProperties());
		PropertyDefaults.propertyFile.addProps(reachFactory.toHashtable());
		PropertyDefaults.propertyFile.addProps(labelFactory.toProperties());
		PropertyDefaults.propertyFile.addProps(elementFactory.getProperties());
		PropertyDefaults.propertyFile.addProps(arcFactory.getProperties());
		PropertyDefaults.propertyFile.addProps(shapeFactory.getProperties());

		PropertyDefaults.propertyFile.saveProps();
	}

	/**
	 * Releases and drops the current provider before installing the new one. A null argument
	 * installs a DefaultColorProvider, so drawing always has a provider after this call. The
	 * repaint is queued, not done immediately.
	 */
	public void setColorizer(ColorProvider colorizer)
	{
		if(this.colorizer != null)
		{
			this.colorizer.release();
			this.colorizer = null;
		}

		if(colorizer == null)
		{
			this.colorizer = new DefaultColorProvider();
		}
		else
		{
			this.colorizer = colorizer;
		}

		redrawMap();
	}

	/**
	 * Same swap as setColorizer: release the old generator, use a NameLabelProvider when given
	 * null, then queue a repaint.
	 */
	public void setLabelGenerator(LabelProvider labelGenerator)
	{
		if(this.labelGenerator != null)
		{
			this.labelGenerator.release();
			this.labelGenerator = null;
		}

		if(labelGenerator == null)
		{
			this.labelGenerator = new NameLabelProvider();
		}
		else
		{
			this.labelGenerator = labelGenerator;
		}

		redrawMap();
	}

	/**
	 * Binds the glyph to a BasinMap and rebuilds all derived state from its basin. The cast
	 * assumes the argument is a BasinMap. Calling it again replaces the helper glyphs and the
	 * element glyph vector without detaching the earlier ones.
	 */
	@Override
	public void setMap(MapObjectInterface moi)
	{
		super.setMap(moi);
		BasinMap basinMap = (BasinMap)moi;
		basin = basinMap.getBasin();
		map = basinMap;

		// The connection and diversion glyphs receive this glyph as their owner, and the diversion
		// glyph works on the basin's map data rather than the basin.
		connectionGlyph = new ConnectionGlyph(this, basin, this);

		diversionGlyph = new DiversionGlyph(this, basin.getMapData(), this);

		// elements
		List elements = basin.getElementsOfType(ComponentType.UNSPECIFIED);
		// Sized to the element count so the vector does not grow during the loop; the list of all
		// types comes from ComponentType.UNSPECIFIED.
		elementGlyphs = new Vector(elements.size());

		for(int i = 0; i < elements.size(); ++i)
		{
			BasinComponent element = (BasinComponent)elements.get(i);
			ElementGlyph elementGlyph = new ElementGlyph(this, element, this);
			elementGlyphs.add(elementGlyph);
		}

		labelGlyph = new LabelGlyph(this, this);

		// set up settings
		BasinMapData mapData = basin.getMapData();
		// Display flags are copied from the stored map data, so a reopened basin shows the same
		// names, icons, flow arrows and map objects as before.
		showFlowDirection = mapData.isDrawFlowDirection();
        showNames = mapData.getIconLabels();
        showIcons = mapData.isDrawIcons();
        showMapObjects = mapData.isDrawMapObjects();

		// Marks the glyph as shown before the selection is restored below, which repaints through
		// the map panel.
		setShown(true);
		
		// Restores DataManager's current selection on the map, but only when the basin has
		// elements; with an empty basin the selection is left untouched.
		if(basin.getElementsOfType(ComponentType.UNSPECIFIED).size() > 0)
		{
			setSelectedElements(Arrays.asList(DataManager.getBasinArray()));
		}
		
		// default feature providers
		setColorizer(new DefaultColorProvider());
		// Both setters queue a repaint, so setMap ends with two repaint requests pending on the
		// event thread.
		setLabelGenerator(new NameLabelProvider());
	}

	protected void setDesktop(JDesktopPane value)
	{
		desktop = value;
	}

	public BasinModel getBasin()
	{
		return basin;
	}

	/**
	 * Paints one frame in layers; later layers cover earlier ones. The icon size is chosen once
	 * per frame from the visible element count and passed to every draw call, so all icons in a
	 * frame share one size.
	 */
	@Override
	public void	draw(Graphics g, MapScale scale)
	{
		if(basin == null)
		{
			return;
		}

		// Both lists describe only the frame being drawn; emptying them first keeps stale labels
		// and icon boxes from earlier views out of hit-testing.
		labelItems.clear();
        iconRects.clear();
        
        List elements = basin.getElementsOfType(ComponentType.UNSPECIFIED);
        
        int nElems = elements.size();
        
        // Counts elements in the current view; see countVisibleElements for which types are
        // counted and how.
        int nVis = countVisibleElements(g, scale);
        
        // Fewer visible elements give bigger icons: under 10 gives 10, under 25 gives 8, under 75
        // gives 6, under 125 gives 4, otherwise 2. For example 30 visible elements fail the first
        // two tests and pass nVis < 75, so iconSize is 6. lookupIcon only knows these five sizes.
        float iconSize = 10.0f;
        if(nVis < 10) iconSize = 10.0f;
        else if(nVis < 25) iconSize = 8.0f;
        else if(nVis < 75) iconSize = 6.0f;
        else if(nVis < 125) iconSize = 4.0f;
        else iconSize = 2.0f;
        
        // only draw shapes files if true
        if(getShowMapObjects())
        {
	        // Subbasin polygons are drawn first so every other layer, including their own icons,
	        // lands on top of them.
	        for(int i = 0; i < nElems; ++i)
	        {
	        	BasinComponent element = (BasinComponent)elements.get(i);
	        	
	        	if(element.getComponentType().equals(ComponentType.SUB_BASIN))
	        	{
	        		drawElementShape(element, g, scale, iconSize);
	        	}
	        }
        }
        
        // only draw shapes files if true
        if(getShowMapObjects())
        {
	        // Reservoir polygons come second, above subbasins but below links and reaches.
	        for(int i = 0; i < nElems; ++i)
	        {
	        	BasinComponent element = (BasinComponent)elements.get(i);
	        	if(element.getComponentType().equals(ComponentType.RESERVOIR))
	        	{
	        		drawElementShape(element, g, scale, iconSize);
	        	}
	        }
        }
        
        // connecting lines
        if(getShowIcons() || getShowMapObjects())
        {
	        // Connecting lines go down before any reach or point icon so the icons cover the line
	        // ends at each element.
	        for(int i = 0; i < nElems; ++i)
	        {
	        	BasinComponent element = (BasinComponent)elements.get(i);
	        	drawElementLinks(element, g, scale);
	        }
        }
        
        // reaches
        if(getShowMapObjects() || getShowIcons())
        {
	        // In map-object mode a reach with a shape is drawn as its polyline; a reach without
	        // one falls back to its two-point icon line. In icon-only mode every reach uses the
	        // icon line.
	        for(int i = 0; i < nElems; ++i)
	        {
	        	BasinComponent element = (BasinComponent)elements.get(i);
	        	
	        	if(element.getComponentType().equals(ComponentType.REACH))
	        	{
	        		if(getShowMapObjects()) 
	        		{
	        			// first check for shapefiles
	        			if(element.getPosition().getShapeObject() != null)
	        			{
	        				drawElementShape(element, g, scale, iconSize);
	        			}
	        			else
	        			{
			        		drawElementIcon(element, g, scale, iconSize);
			        	}
	        		}
	        		else if(getShowIcons()) 
	        		{
	        			drawElementIcon(element, g, scale, iconSize);
	        		}
	        	}
	        }
        } 
        
		// draw CP elements
		if(getShowIcons() || getShowMapObjects())
        {
	        // Elements flagged as computation points are drawn in this pass, before the
	        // non-computation elements in the next pass.
	        for(int i = 0; i < nElems; ++i)
	        {
	        	BasinComponent element = (BasinComponent)elements.get(i);
	        	
	        	// draw all CP elements
	        	if(element.isComputationPoint())
	        	{
				    if(element.getComponentType().equals(ComponentType.RESERVOIR))
					{
					    // A reservoir is drawn as an icon when icons are on, or when map objects
					    // are on and it has no shape of its own. Its polygon, if any, was already
					    // drawn in the earlier reservoir pass.
					    if((getShowMapObjects() && 
					    		element.getPosition().getShapeObject() == null)
					    		|| getShowIcons())
						{
						    drawElementIcon(element, g, scale, iconSize);
						}
					}
					else if(element.getComponentType().equals(ComponentType.JUNCTION))
					{
					    if(getShowMapObjects())
						{
							drawElementShape(element, g, scale, iconSize);
						}
						else if(getShowIcons())
						{
						    drawElementIcon(element, g, scale, iconSize);
						}
					}
	        		else if(element.getComponentType().equals(ComponentType.DIVERSION))
	        		{
	        			if(getShowMapObjects())
	        			{
	        			 	drawElementShape(element, g, scale, iconSize);
	        			}
	        			else if(getShowIcons())
	        			{
	        			 	drawElementIcon(element, g, scale, iconSize);
	        			}
	        		}
					else if(element.getComponentType().equals(ComponentType.SINK))
					{
					    if(getShowMapObjects())
						{
							drawElementShape(element, g, scale, iconSize);
						}
						else if(getShowIcons())
						{
							drawElementIcon(element, g, scale, iconSize);
						}
					}
					else if(element.getComponentType().equals(ComponentType.SUB_BASIN))
					{
					    if((getShowMapObjects() && 
					    		element.getPosition().getShapeObject() == null)
					    		|| getShowIcons())
						{
							drawElementIcon(element, g, scale, iconSize);
						}
					}
					else if(element.getComponentType().equals(ComponentType.SOURCE))
					{
					    if(getShowMapObjects())
						{
							 drawElementShape(element, g, scale, iconSize);
						}
						else if(getShowIcons())
						{
							 drawElementIcon(element, g, scale, iconSize);
						}
					}
	        	}
	  		}
        }
        // draw non-CP elements on top
        if(getShowMapObjects() || getShowIcons())
        {
	        // The same per-type rules as the pass above, applied to elements that are not
	        // computation points, so they are painted last and appear on top.
	        for(int i = 0; i < nElems; ++i)
	        {
	        	BasinComponent element = (BasinComponent)elements.get(i);
	        	if(!element.isComputationPoint())
	        	{
					if(element.getComponentType().equals(ComponentType.RESERVOIR))
					{
					    if((getShowMapObjects() && 
					    		element.getPosition().getShapeObject() == null)
					    		|| getShowIcons())
						{
						    drawElementIcon(element, g, scale, iconSize);
						}
					}
					else if(element.getComponentType().equals(ComponentType.JUNCTION))
					{
					    if(getShowMapObjects())
						{
							drawElementShape(element, g, scale, iconSize);
						}
						else if(getShowIcons())
						{
						    drawElementIcon(element, g, scale, iconSize);
						}
					}
	        		else if(element.getComponentType().equals(ComponentType.DIVERSION))
	        		{
	        			if(getShowMapObjects())
	        			{
	        			 	drawElementShape(element, g, scale, iconSize);
	        			}
	        			else if(getShowIcons())
	        			{
	        			 	drawElementIcon(element, g, scale, iconSize);
	        			}
	        		}
					else if(element.getComponentType().equals(ComponentType.SINK))
					{
					    if(getShowMapObjects())
						{
							drawElementShape(element, g, scale, iconSize);
						}
						else if(getShowIcons())
						{
							drawElementIcon(element, g, scale, iconSize);
						}
					}
					else if(element.getComponentType().equals(ComponentType.SUB_BASIN))
					{
					    if((getShowMapObjects() && 
					    		element.getPosition().getShapeObject() == null)
					    		|| getShowIcons())
						{
							drawElementIcon(element, g, scale, iconSize);
						}
					}
					else if(element.getComponentType().equals(ComponentType.SOURCE))
					{
					    if(getShowMapObjects())
						{
							 drawElementShape(element, g, scale, iconSize);
						}
						else if(getShowIcons())
						{
							 drawElementIcon(element, g, scale, iconSize);
						}
					}
	        	}
	  		}
        }
		
		// Labels go last and are queued on the viewport as MapLabelItems rather than painted here
		// directly.
		if(getShowNames() != 0)
        {
			for(int i = 0; i < nElems; i++)
			{
				BasinComponent element = (BasinComponent)elements.get(i);
				drawElementLabel(element, g, scale);
			}
   		 }
	}
	
	/**
	 * Returns true as soon as any icon box from this frame overlaps rect; with no icons yet drawn
	 * it returns false.
	 */
	private boolean intersectsIcon(LocalRect rect)
	{
	    boolean intersects = false;
	    for(LocalRect tmp : (List<LocalRect>)iconRects)
	    {
	        if(tmp.intersects(rect)) 
	        {
	            intersects = true;
	            break;
	        }
	    }
	    return intersects;
	}
	
	/**
	 * Only queues a RepaintTask on the event thread, so callers return before the map is
	 * repainted.
	 */
	public void redrawMap()
	{
		// redraw the map later on the event thread
		SwingUtilities.invokeLater(new RepaintTask(this));
	}

	/**
	 * Draws an element as map geometry. Subbasins and reservoirs are filled polygons, reaches are
	 * polylines, and junctions, diversions, sources and sinks are concentric circles sized from
	 * iconSize. Elements with no position, outside the view, or with no shape where one is needed
	 * draw nothing.
	 */
	private void drawElementShape(BasinComponent element,
		Graphics g, MapScale scale, float iconSize)
	{
		if(element == null)
			return;
		
		// Shape files are loaded here on demand whenever map objects are shown, before any shape
		// is read from the element's position.
		if(getShowMapObjects())
			basin.getMapData().loadShapeFiles();
		
		Graphics2D g2d = (Graphics2D)g;

		// linkCheck is false, so only the element itself is tested, not lines to its neighbours.
		if(!isElementVisible(element, g, scale, false))
			return;

		CanvasPosition cp = element.getPosition();
		if(cp == null)
		{
			return;
		}
		
		// Selection is found by name, so it matches however the element was added to
		// selectedElements.
		boolean isSelected = false;
		if(isSelectedElementName(element.getName()))
			isSelected = true;
		
		boolean drawComputational = false;
		if(element.isComputationPoint())		
			drawComputational = true;
		
		// Subbasin polygons use half the icon size as outline width, so at iconSize 10 the outline
		// is 5 pixels wide.
		if(element.getComponentType().equals(ComponentType.SUB_BASIN))
		{
			AiShapeObject shapeObject = cp.getShapeObject();
			if(shapeObject == null)
				return;
			
			float lineWidth = iconSize / 2.0f;
			
			Color fillColor;
			Color lineColor = Color.DARK_GRAY;
			
			boolean highlight = false;
			int pos = 0;
			
			// A NullPointerException from the provider or the element drops the fill back to green
			// with no highlight instead of aborting the paint.
			try
			{
				fillColor = colorizer.getColor(element);
				highlight = colorizer.isHighlighted();
			}
			catch(NullPointerException done)
			{
				// fall back to the default fill
				fillColor = Color.GREEN;
				highlight = false;
			}
			
			// Fill opacity: 0.25 normally, 0.5 when the provider reports highlighting, and 0.5 in
			// the highlight colour when the subbasin is selected.
			float alpha = 0.25f;
			Color selectionColor = DataManager.getModel().getMapHighlightColor();
			float selectedAlpha = 0.5f;
			float focussedAlpha = 0.5f;
			
			// save options
			Stroke save_stroke = g2d.getStroke();
			// The stroke, colour, paint and composite are saved so they can be put back after the
			// polygons, leaving later layers unaffected by this element's alpha and stroke width.
			Color save_color = g2d.getColor();
			Paint save_paint = g2d.getPaint();
			Composite save_composite = g2d.getComposite();
			// Forces paint mode in case an earlier caller left the Graphics in XOR mode.
			g2d.setPaintMode();
			
			// Only AiShapePolygon and AiShapePolygonZ shapes are drawn; any other shape type
			// passes through with nothing drawn but the graphics state still restored.
			if(shapeObject instanceof AiShapePolygon)
			{
				AiShapePolygon poly = (AiShapePolygon)shapeObject;
				// build regions
				for(int k = 0; k < poly.getRegions().size(); ++k)
				{
					WorldRegion wr = (WorldRegion)poly.getRegions().get(k);
					
					// Each region is converted point by point from world easting and northing to
					// screen pixels through the map scale.
					int xPts2[] = new int[wr.pts.size()];
					int yPts2[] = new int[wr.pts.size()];
					int ptCount2 = wr.pts.size();
					
					for(int m = 0; m < ptCount2; ++m)
					{
						WorldPt wp = (WorldPt)wr.pts.get(m);
						xPts2[m] = scale.e2x(wp.e);
						yPts2[m] = scale.n2y(wp.n);
					}
					
					// A selected subbasin is filled with the map highlight colour instead of its
					// provider colour; the outline below is drawn either way.
					if(isSelected)
					{
						// draw fill
						g2d.setPaint(selectionColor);
						g2d.setComposite(AlphaComposite.getInstance(
							AlphaComposite.SRC_OVER, selectedAlpha));
						g2d.fillPolygon(xPts2, yPts2, ptCount2);
					}
					else 
					{
						if(fillColor != null)
						{
							// draw fill
							g2d.setPaint(fillColor);
							if(highlight)
								g2d.setComposite(AlphaComposite.getInstance(
									AlphaComposite.SRC_OVER, focussedAlpha));
							else
								g2d.setComposite(AlphaComposite.getInstance(
									AlphaComposite.SRC_OVER, alpha));
							g2d.fillPolygon(xPts2, yPts2, ptCount2);
						}
					}
					
					// The dark grey outline is drawn after the fill so the fill never covers it.
					if(lineColor != null)
					{
						// draw line
						g2d.setPaint(lineColor);
						g2d.setStroke(new BasicStroke(lineWidth, 
							BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
						g2d.drawPolygon(xPts2, yPts2, ptCount2);
					}
					
				} // inner fills loop (Regions)
				
			} // end of AiShapePolygon
			else if(shapeObject instanceof AiShapePolygonZ)
			{
				// The PolygonZ branch repeats the flat polygon drawing, ignoring any elevation
				// values.
				AiShapePolygonZ poly = (AiShapePolygonZ)shapeObject;
				// build regions
				for(int k = 0; k < poly.getRegions().size(); ++k)
				{
					WorldRegion wr = (WorldRegion)poly.getRegions().get(k);
					int xPts2[] = new int[wr.pts.size()];
					int yPts2[] = new int[wr.pts.size()];
					int ptCount2 = wr.pts.size();
					
					for(int m = 0; m < ptCount2; ++m)
					{
						WorldPt wp = (WorldPt)wr.pts.get(m);
						xPts2[m] = scale.e2x(wp.e);
						yPts2[m] = scale.n2y(wp.n);
					}
					
					if(isSelected)
					{
						// draw fill
						g2d.setPaint(selectionColor);
						g2d.setComposite(AlphaComposite.getInstance(
							AlphaComposite.SRC_OVER, selectedAlpha));
						g2d.fillPolygon(xPts2, yPts2, ptCount2);
					}
					else 
					{
						if(fillColor != null)
						{
							// draw fill
							g2d.setPaint(fillColor);
							if(highlight)
								g2d.setComposite(AlphaComposite.getInstance(
									AlphaComposite.SRC_OVER, focussedAlpha));
							else
								g2d.setComposite(AlphaComposite.getInstance(
									AlphaComposite.SRC_OVER, alpha));
							g2d.fillPolygon(xPts2, yPts2, ptCount2);
						}
					}
					
					if(lineColor != null)
					{
						// draw line
						g2d.setPaint(lineColor);
						g2d.setStroke(new BasicStroke(lineWidth, 
							BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
						g2d.drawPolygon(xPts2, yPts2, ptCount2);
					}
					
				} // inner fills loop (Regions)
			} // end of AiShapePolygonZ
			
			// restore options
			g2d.setStroke(save_stroke);
			// Restoring all four saved properties keeps the next element from inheriting this
			// element's transparency and stroke.
			g2d.setColor(save_color);
			g2d.setPaint(save_paint);
			g2d.setComposite(save_composite);
			
		} // end of SUB_BASIN
		else if(element.getComponentType().equals(ComponentType.RESERVOIR))
		{
			// Reservoirs always fill in yellow with no provider lookup; they are half opaque
			// normally and three-quarters opaque in the highlight colour when selected.
			AiShapeObject shapeObject = cp.getShapeObject();
			if(shapeObject == null)
				return;
			
			// A thinner outline than subbasins: one sixth of the icon size, for example 10 / 6 ≈
			// 1.67 pixels at the largest size.
			float lineWidth = iconSize / 6.0f;
			Color fillColor = Color.YELLOW;
			Color lineColor = Color.DARK_GRAY;
			
			float alpha = 0.5f;
			Color selectionColor = DataManager.getModel().getMapHighlightColor();
			float selectedAlpha = 0.75f;
			
			// save options
			Stroke save_stroke = g2d.getStroke();
			Color save_color = g2d.getColor();
			Paint save_paint = g2d.getPaint();
			Composite save_composite = g2d.getComposite();
			g2d.setPaintMode();
			
			if(shapeObject instanceof AiShapePolygon)
			{
				AiShapePolygon poly = (AiShapePolygon)shapeObject;
				// build regions
				for(int k = 0; k < poly.getRegions().size(); ++k)
				{
					WorldRegion wr = (WorldRegion)poly.getRegions().get(k);
					
					int xPts2[] = new int[wr.pts.size()];
					int yPts2[] = new int[wr.pts.size()];
					int ptCount2 = wr.pts.size();
					
					for(int m = 0; m < ptCount2; ++m)
					{
						WorldPt wp = (WorldPt)wr.pts.get(m);
						xPts2[m] = scale.e2x(wp.e);
						yPts2[m] = scale.n2y(wp.n);
					}
					
					if(isSelected)
					{
						// draw fill
						g2d.setPaint(selectionColor);
						g2d.setComposite(AlphaComposite.getInstance(
							AlphaComposite.SRC_OVER, selectedAlpha));
						g2d.fillPolygon(xPts2, yPts2, ptCount2);
					}
					else 
					{
						if(fillColor != null)
						{
							// draw fill
							g2d.setPaint(fillColor);
							g2d.setComposite(AlphaComposite.getInstance(
								AlphaComposite.SRC_OVER, alpha));
							g2d.fillPolygon(xPts2, yPts2, ptCount2);
						}
					}
					
					if(lineColor != null)
					{
						// draw line
						g2d.setPaint(lineColor);
						g2d.setStroke(new BasicStroke(lineWidth, 
							BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
						g2d.drawPolygon(xPts2, yPts2, ptCount2);
					}
					
				} // inner fills loop (Regions)
				
			} // end of AiShapePolygon
			else if(shapeObject instanceof AiShapePolygonZ)
			{
				AiShapePolygonZ poly = (AiShapePolygonZ)shapeObject;
				// build regions
				for(int k = 0; k < poly.getRegions().size(); ++k)
				{
					WorldRegion wr = (WorldRegion)poly.getRegions().get(k);
					
					int xPts2[] = new int[wr.pts.size()];
					int yPts2[] = new int[wr.pts.size()];
					int ptCount2 = wr.pts.size();
					
					for(int m = 0; m < ptCount2; ++m)
					{
						WorldPt wp = (WorldPt)wr.pts.get(m);
						xPts2[m] = scale.e2x(wp.e);
						yPts2[m] = scale.n2y(wp.n);
					}
					
					if(isSelected)
					{
						// draw fill
						g2d.setPaint(selectionColor);
						g2d.setComposite(AlphaComposite.getInstance(
							AlphaComposite.SRC_OVER, selectedAlpha));
						g2d.fillPolygon(xPts2, yPts2, ptCount2);
					}
					else 
					{
						if(fillColor != null)
						{
							// draw fill
							g2d.setPaint(fillColor);
							g2d.setComposite(AlphaComposite.getInstance(
								AlphaComposite.SRC_OVER, alpha));
							g2d.fillPolygon(xPts2, yPts2, ptCount2);
						}
					}
					
					if(lineColor != null)
					{
						// draw line
						g2d.setPaint(lineColor);
						g2d.setStroke(new BasicStroke(lineWidth, 
							BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
						g2d.drawPolygon(xPts2, yPts2, ptCount2);
					}
					
				} // inner fills loop (Regions)
			} // end of AiShapePolygonZ
			
			// restore options
			g2d.setStroke(save_stroke);
			g2d.setColor(save_color);
			g2d.setPaint(save_paint);
			g2d.setComposite(save_composite);
			
		} // end of RESERVOIR
		else if(element.getComponentType().equals(ComponentType.REACH))
		{
			AiShapeObject shapeObject = cp.getShapeObject();
			if(shapeObject == null)
				return;
			
			// Reach lines are solid blue at half the icon width. The selection line is three times
			// that width, so at iconSize 8 the line is 4 pixels over a 12-pixel highlight.
			Color lineColor = Color.BLUE;
			float lineWidth = iconSize / 2.0f;
			float alpha = 1.0f;
			
			Color selectionColor = DataManager.getModel().getMapHighlightColor();
			float selectedWidth = lineWidth * 3.0f;
			float selectedAlpha = 0.90f;
			
			// save options
			Stroke save_stroke = g2d.getStroke();
			Color save_color = g2d.getColor();
			Paint save_paint = g2d.getPaint();
			Composite save_composite = g2d.getComposite();
			g2d.setPaintMode();
			
			if(shapeObject instanceof AiShapeArc)
			{
				AiShapeArc arc = (AiShapeArc)shapeObject;
				
				// build lines
				for(int k = 0; k < arc.getArcLines().size(); ++k)
				{
					WorldLine wl = (WorldLine)arc.getArcLines().get(k);
					
					int xPts2[] = new int[wl.pts.size()];
					int yPts2[] = new int[wl.pts.size()];
					int ptCount2 = wl.pts.size();
					
					for(int m = 0; m < ptCount2; ++m)
					{
						WorldPt wp = (WorldPt)wl.pts.get(m);
						xPts2[m] = scale.e2x(wp.e);
						yPts2[m] = scale.n2y(wp.n);
					}
					
					// The wide highlight is drawn first so the normal blue line is painted on top
					// of it, leaving a band of highlight colour on both sides.
					if(isSelected)
					{
						// draw line
						g2d.setPaint(selectionColor);
						g2d.setComposite(AlphaComposite.getInstance(
							AlphaComposite.SRC_OVER, selectedAlpha));
						g2d.setStroke(new BasicStroke(selectedWidth, 
							BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
						g2d.drawPolyline(xPts2, yPts2, ptCount2);
					}
					
					// The alpha composite is reset to fully opaque here because the selection
					// branch may have left it at 0.9.
					if(lineColor != null)
					{
						// draw line
						g2d.setPaint(lineColor);
						g2d.setComposite(AlphaComposite.getInstance(
							AlphaComposite.SRC_OVER, alpha));
						g2d.setStroke(new BasicStroke(lineWidth, 
							BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
						g2d.drawPolyline(xPts2, yPts2, ptCount2);
					}
					
				} // inner loop (lines)
				
			} // end of AiShapeArc
			else if(shapeObject instanceof AiShapePolylineZ)
			{
				AiShapePolylineZ arc = (AiShapePolylineZ)shapeObject;
				
				for(int k = 0; k < arc.getArcLines().size(); ++k)
				{
					WorldLine wl = (WorldLine)arc.getArcLines().get(k);
					
					int xPts2[] = new int[wl.pts.size()];
					int yPts2[] = new int[wl.pts.size()];
					int ptCount2 = wl.pts.size();
					
					for(int m = 0; m < ptCount2; ++m)
					{
						WorldPt wp = (WorldPt)wl.pts.get(m);
						xPts2[m] = scale.e2x(wp.e);
						yPts2[m] = scale.n2y(wp.n);
					}
					
					if(isSelected)
					{
						// draw line
						g2d.setPaint(selectionColor);
						g2d.setComposite(AlphaComposite.getInstance(
							AlphaComposite.SRC_OVER, selectedAlpha));
						g2d.setStroke(new BasicStroke(selectedWidth, 
							BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
						g2d.drawPolyline(xPts2, yPts2, ptCount2);
					}
					
					if(lineColor != null)
					{
						// draw line
						g2d.setPaint(lineColor);
						g2d.setComposite(AlphaComposite.getInstance(
							AlphaComposite.SRC_OVER, alpha));
						g2d.setStroke(new BasicStroke(lineWidth, 
							BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
						g2d.drawPolyline(xPts2, yPts2, ptCount2);
					}
					
				} // inner loop (lines)
			}
			
			// restore options
			g2d.setStroke(save_stroke);
			g2d.setColor(save_color);
			g2d.setPaint(save_paint);
			g2d.setComposite(save_composite);
			
		} // end of REACH
		else if(element.getComponentType().equals(ComponentType.JUNCTION))
		{
			// Three concentric circles for a point element: an optional selection halo of 3 × dia,
			// a blue ring of 2 × dia, then a core of dia that is red for a computation point and
			// cyan otherwise.
			int dia = (int)iconSize;
			Color normColor = Color.CYAN;
			Color compColor = Color.RED;
			Color fillColor = Color.BLUE;
			
			float alpha = 0.95f;
			Color selectionColor = DataManager.getModel().getMapHighlightColor();
			
			// save options
			Color save_color = g2d.getColor();
			Composite save_composite = g2d.getComposite();

			int cx = scale.e2x(cp.getX());
			int cy = scale.n2y(cp.getY());
			
			if(isSelected)
			{
				// Each circle is offset by its own radius so all three share the centre. With
				// iconSize 6, dia is 6: the halo is 18 pixels wide starting at cx − 9, the ring 12
				// wide at cx − 6, the core 6 wide at cx − 3.
				int xa = cx - (3 * (dia / 2));
				int ya = cy - (3 * (dia / 2));
				
				g2d.setColor(selectionColor);
				g2d.setComposite(AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, alpha));
				g2d.fillOval(xa, ya, 3 * dia, 3 * dia);
				g2d.setComposite(save_composite);
			}

			// dia / 2 is exact because iconSize only takes even values, so the circles stay
			// centred.
			int xa = cx - (2 * (dia / 2));
			int ya = cy - (2 * (dia / 2));
			
			g2d.setColor(fillColor);
			g2d.fillOval(xa, ya, 2 * dia, 2 * dia);
			
			xa = cx - (dia / 2);
			ya = cy - (dia / 2);
			
			if(drawComputational)
				g2d.setColor(compColor);
			else
				g2d.setColor(normColor);
			
			g2d.fillOval(xa, ya, dia, dia);
			g2d.setColor(save_color);

		} // end of JUNCTION
		else if(element.getComponentType().equals(ComponentType.DIVERSION))
		{
			// Same circle layout as the junction, but the core is white rather than cyan when the
			// diversion is not a computation point.
			int dia = (int)iconSize;
			Color normColor = Color.WHITE;
			Color compColor = Color.RED;
			Color fillColor = Color.BLUE;
			
			float alpha = 0.95f;
			Color selectionColor = DataManager.getModel().getMapHighlightColor();
			
			// save options
			Color save_color = g2d.getColor();
			Composite save_composite = g2d.getComposite();

			int cx = scale.e2x(cp.getX());
			int cy = scale.n2y(cp.getY());
			
			if(isSelected)
			{
				int xa = cx - (3 * (dia / 2));
				int ya = cy - (3 * (dia / 2));
				
				g2d.setColor(selectionColor);
				g2d.setComposite(AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, alpha));
				g2d.fillOval(xa, ya, 3 * dia, 3 * dia);
				g2d.setComposite(save_composite);
			}

			int xa = cx - (2 * (dia / 2));
			int ya = cy - (2 * (dia / 2));
			
			g2d.setColor(fillColor);
			g2d.fillOval(xa, ya, 2 * dia, 2 * dia);
			
			xa = cx - (dia / 2);
			ya = cy - (dia / 2);
			
			if(drawComputational)
				g2d.setColor(compColor);
			else
				g2d.setColor(normColor);
			
			g2d.fillOval(xa, ya, dia, dia);
			g2d.setColor(save_color);

		} // end of DIVERSION
		else if(element.getComponentType().equals(ComponentType.SOURCE))
		{
			// Sources use the diversion's white core and the same three-circle layout.
			int dia = (int)iconSize;
			Color normColor = Color.WHITE;
			Color compColor = Color.RED;
			Color fillColor = Color.BLUE;
			
			float alpha = 0.95f;
			Color selectionColor = DataManager.getModel().getMapHighlightColor();
			
			// save options
			Color save_color = g2d.getColor();
			Composite save_composite = g2d.getComposite();

			int cx = scale.e2x(cp.getX());
			int cy = scale.n2y(cp.getY());
			
			if(isSelected)
			{
				int xa = cx - (3 * (dia / 2));
				int ya = cy - (3 * (dia / 2));
				
				g2d.setColor(selectionColor);
				g2d.setComposite(AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, alpha));
				g2d.fillOval(xa, ya, 3 * dia, 3 * dia);
				g2d.setComposite(save_composite);
			}

			int xa = cx - (2 * (dia / 2));
			int ya = cy - (2 * (dia / 2));
			
			g2d.setColor(fillColor);
			g2d.fillOval(xa, ya, 2 * dia, 2 * dia);
			
			xa = cx - (dia / 2);
			ya = cy - (dia / 2);
			
			if(drawComputational)
				g2d.setColor(compColor);
			else
				g2d.setColor(normColor);
			
			g2d.fillOval(xa, ya, dia, dia);
			g2d.setColor(save_color);

		} // end of SOURCE
		else if(element.getComponentType().equals(ComponentType.SINK))
		{
			// Sinks share the junction's colours: cyan core normally, red for a computation point.
			int dia = (int)iconSize;
			Color normColor = Color.CYAN;
			Color compColor = Color.RED;
			Color fillColor = Color.BLUE;
			
			float alpha = 0.95f;
			Color selectionColor = DataManager.getModel().getMapHighlightColor();
			
			// save options
			Color save_color = g2d.getColor();
			Composite save_composite = g2d.getComposite();

			int cx = scale.e2x(cp.getX());
			int cy = scale.n2y(cp.getY());
			
			if(isSelected)
			{
				int xa = cx - (3 * (dia / 2));
				int ya = cy - (3 * (dia / 2));
				
				g2d.setColor(selectionColor);
				g2d.setComposite(AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, alpha));
				g2d.fillOval(xa, ya, 3 * dia, 3 * dia);
				g2d.setComposite(save_composite);
			}

			int xa = cx - (2 * (dia / 2));
			int ya = cy - (2 * (dia / 2));
			
			g2d.setColor(fillColor);
			g2d.fillOval(xa, ya, 2 * dia, 2 * dia);
			
			xa = cx - (dia / 2);
			ya = cy - (dia / 2);
			
			if(drawComputational)
				g2d.setColor(compColor);
			else
				g2d.setColor(normColor);
			
			g2d.fillOval(xa, ya, dia, dia);
			g2d.setColor(save_color);

		} // end of SINK

	} // end of drawElementShape
	
	/**
	 * Draws an element in icon form. Point elements get an image from lookupIcon centred on their
	 * position, optionally with a highlight box behind it. Reaches get a straight line from their
	 * from point to their to point, with optional edit squares and a flow arrow. Each drawn icon's
	 * box is recorded in iconRects.
	 */
	private void drawElementIcon(BasinComponent element,
		Graphics g, MapScale scale, float iconSize)
	{
		if(element == null)
			return;
		
		Graphics2D g2d = (Graphics2D)g;

		if(!isElementVisible(element, g, scale, false))
			return;

		CanvasPosition cp = element.getPosition();
		if(cp == null)
		{
			return;
		}
		
		boolean isSelected = false;
		if(isSelectedElementName(element.getName()))
			isSelected = true;
		
		boolean drawComputational = false;
		if(element.isComputationPoint())
			drawComputational = true;
		
		// The element's position in screen pixels; for reaches this is the downstream end of the
		// line.
		int canvasX = scale.e2x(cp.getX());
	    int canvasY = scale.n2y(cp.getY());
	    
	    if(element.getComponentType().equals(ComponentType.SUB_BASIN))
		{
			// lookupIcon returns an icon only for the five sizes draw produces and only for point
			// element types.
			ImageIcon icon = lookupIcon(element, iconSize);
			
			Image img = icon.getImage();
			// Box covering the icon centred on the element, recorded for collision checks once the
			// icon is drawn.
			LocalRect iconRect = new LocalRect(
			    canvasX - icon.getIconWidth() / 2, 
			    canvasY + icon.getIconHeight() / 2, 
			    canvasX + icon.getIconWidth() / 2, 
			    canvasY - icon.getIconHeight() / 2);
			
			// With the collision check off, every icon is drawn; with it on, an icon overlapping
			// an earlier one in this frame is skipped. The highlight box behind a subbasin is
			// drawn only when the subbasin is not being shown as its polygon, which has its own
			// selection fill.
			if(!iconCollisionCheck || !intersectsIcon(iconRect))
			{
			    // check for selection 
			    if(isSelected && 
			        (!getShowMapObjects() || cp.getShapeObject() == null))
			    {
	    			// save
	    			Color oldColor = g2d.getColor();
	    			Composite oldComp = g2d.getComposite();
	    			
	   				g2d.setColor(DataManager.getModel().getMapHighlightColor());
	   				g2d.setComposite(
	   				    AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f));
	   				g2d.fillRect(
	   				    canvasX - icon.getIconWidth() / 2,
	   				    canvasY - icon.getIconHeight() / 2,
	   				    icon.getIconWidth(),
	   				    icon.getIconHeight());
	   				   				
	   				// restore
	   				g2d.setColor(oldColor);
	   				g2d.setComposite(oldComp);
			    }
			    else if(!isSelected && drawComputational && 
			        (!getShowMapObjects() || cp.getShapeObject() == null))
	    		{
	    			// save
	    			Color oldColor = g2d.getColor();
	    			Composite oldComp = g2d.getComposite();
	    			
	   				g2d.setColor(DataManager.getModel().getCompPointHighlightColor());
	   				g2d.setComposite(
	   				    AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f));
	   				g2d.fillRect(
	   				    canvasX - icon.getIconWidth() / 2,
	   				    canvasY - icon.getIconHeight() / 2,
	   				    icon.getIconWidth(),
	   				    icon.getIconHeight());
	   				   				
	   				// restore
	   				g2d.setColor(oldColor);
	   				g2d.setComposite(oldComp);
				    		
			    }
				
				// The image's top-left corner is placed half its size up and left of the element
				// point, so the icon is centred there.
				g2d.drawImage(img, 
				    canvasX - icon.getIconWidth() / 2, 
				    canvasY - icon.getIconHeight() / 2, 
				    _mapPanel);
				
				// Only icons that were actually drawn are recorded.
				iconRects.add(iconRect);
			}
		}
	    else if(element.getComponentType().equals(ComponentType.RESERVOIR))
		{
			// Same rules as subbasins: the selection or computation highlight box is suppressed
			// when the reservoir is shown as its polygon.
			ImageIcon icon = lookupIcon(element, iconSize);
			
			Image img = icon.getImage();
			LocalRect iconRect = new LocalRect(
			    canvasX - icon.getIconWidth() / 2, 
			    canvasY + icon.getIconHeight() / 2, 
			    canvasX + icon.getIconWidth() / 2, 
			    canvasY - icon.getIconHeight() / 2);
			
			if(!iconCollisionCheck || !intersectsIcon(iconRect))
			{
			    // check for selection 
			    if(isSelected && 
			        (!getShowMapObjects() || cp.getShapeObject() == null))
			    {
	    			// save
	    			Color oldColor = g2d.getColor();
	    			Composite oldComp = g2d.getComposite();
	    			
	   				g2d.setColor(DataManager.getModel().getMapHighlightColor());
	   				g2d.setComposite(
	   				    AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f));
	   				g2d.fillRect(
	   				    canvasX - icon.getIconWidth() / 2,
	   				    canvasY - icon.getIconHeight() / 2,
	   				    icon.getIconWidth(),
	   				    icon.getIconHeight());
	   				   				
	   				// restore
	   				g2d.setColor(oldColor);
	   				g2d.setComposite(oldComp);
			    }
			    else if(!isSelected && drawComputational && 
			        (!getShowMapObjects() || cp.getShapeObject() == null))
	    		{
	    			// save
	    			Color oldColor = g2d.getColor();
	    			Composite oldComp = g2d.getComposite();
	    			
	   				g2d.setColor(DataManager.getModel().getCompPointHighlightColor());
	   				g2d.setComposite(
	   				    AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f));
	   				g2d.fillRect(
	   				    canvasX - icon.getIconWidth() / 2,
	   				    canvasY - icon.getIconHeight() / 2,
	   				    icon.getIconWidth(),
	   				    icon.getIconHeight());
	   				   				
	   				// restore
	   				g2d.setColor(oldColor);
	   				g2d.setComposite(oldComp);
				    		
			    }
				
				g2d.drawImage(img, 
				    canvasX - icon.getIconWidth() / 2, 
				    canvasY - icon.getIconHeight() / 2, 
				    _mapPanel);
				
				iconRects.add(iconRect);
			}
		}
	    else if(element.getComponentType().equals(ComponentType.REACH))
		{
			// The reach branch changes stroke, colour and composite several times, so all three
			// are saved up front and restored on both exit paths.
			Stroke oldStroke = g2d.getStroke();
			Color oldColor = g2d.getColor();
			Composite oldComp = g2d.getComposite();
			
			Color fillColor = Color.BLUE;
			// Widths scale with iconSize. At iconSize 8 the line is 4 px, the highlight 12 px, the
			// arrow stroke about 1.33 px, flowSize 8 and flowOffset 6.
			float lineWidth = iconSize / 2.0f;
			float alpha = 1.0f;
			
			Color hiliteColor = Color.CYAN;
			float lineWidth2 = iconSize / 2.0f;
			float alpha2 = 1.0f;
			
			Color selectionColor = DataManager.getModel().getMapHighlightColor();
			Color computColor = DataManager.getModel().getCompPointHighlightColor();
			float selectedWidth = lineWidth * 3.0f;
			float selectedAlpha = 0.95f;
			
			Color flowColor = Color.BLUE;
			float flowWidth = iconSize / 6.0f;
			float flowAlpha = 1.0f;
			int flowSize = (int)(lineWidth * 2.0f);
			int flowOffset = (int)(lineWidth * 1.5f);
	
			LocalPt startPt = null;		// from canvas point
			LocalPt endPt = null;		// dest canvas point
			
			// The line runs from the reach's from point (xa, ya) to its position (canvasX,
			// canvasY).
			int xa = scale.e2x(cp.getFromCanvasX());
			int ya = scale.n2y(cp.getFromCanvasY());
			
			// A selected reach gets the map highlight band and an unselected computation-point
			// reach gets the computation highlight band; the blue line is drawn over either.
			if(isSelected)
			{
				g2d.setStroke(new BasicStroke(selectedWidth, 
					BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
				g2d.setColor(selectionColor);
				g2d.setComposite(
				    AlphaComposite.getInstance(AlphaComposite.SRC_OVER, selectedAlpha));
				g2d.drawLine(xa, ya, canvasX, canvasY);
			}
			else if(drawComputational)
			{
			    g2d.setStroke(new BasicStroke(selectedWidth, 
					BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
				g2d.setColor(computColor);
				g2d.setComposite(
				    AlphaComposite.getInstance(AlphaComposite.SRC_OVER, selectedAlpha));
				g2d.drawLine(xa, ya, canvasX, canvasY);
			}
			
			// The blue core line is drawn on every call, after any highlight band.
			g2d.setStroke(new BasicStroke(lineWidth, 
				BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
			g2d.setColor(fillColor);
			g2d.setComposite(
			    AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
			g2d.drawLine(xa, ya, canvasX, canvasY);
	
			// extra points for editing
			g2d.setColor(hiliteColor);
			g2d.setComposite(
			    AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha2));
			
			// reach link point
			if(reachLinkPending && element.equals(selectedReach))
			{
				// Edit squares are lineWidth2 pixels wide and centred on the line end; at iconSize
				// 8 that is a 4-pixel square starting 2 pixels up and left.
				int half = (int)(lineWidth2 / 2.0f);
				int fullW = (int)(lineWidth2);
				Rectangle rect = new Rectangle(xa - half, ya - half, fullW, fullW);
				g2d.fill(rect);
			}
	
			// reach end point
			if(reachEndPending && element.equals(selectedReach))
			{
				int half = (int)(lineWidth2 / 2.0f);
				int fullW = (int)(lineWidth2);
				Rectangle rect = new Rectangle(canvasX - half, canvasY - half, fullW, fullW);
				g2d.fill(rect);
			}
	    
	    // Screen length of the reach line, used to skip the flow arrow on short lines.
	    int dist = (int)Math.sqrt(
	    	Math.pow((canvasX - xa), 2.0) + Math.pow((canvasY - ya), 2.0));
	
		if(showFlowDirection)
		{
			// With flowSize equal to iconSize, lines shorter than twice the icon size get no
			// arrow. At iconSize 10 a 15-pixel reach is skipped and a 25-pixel reach gets one.
			if(dist < (2 * flowSize))
			{
				g2d.setStroke(oldStroke);
				g2d.setColor(oldColor);
				g2d.setComposite(oldComp);
				return;
			}
			
			g2d.setColor(flowColor);
			g2d.setComposite(
			    AlphaComposite.getInstance(AlphaComposite.SRC_OVER, flowAlpha));
			g2d.setStroke(new BasicStroke(flowWidth));
	
			// draw flow arrow
			int drawX = (canvasX + xa) / 2;
			int drawY = (canvasY + ya) / 2;
			// The angle is measured from the from point to the to point, so after rotating, the
			// positive x axis points downstream along the reach.
			double angle = 180.0 / Math.PI * Math.atan2(canvasY - ya, canvasX - xa);
	
			// Moving the origin to the midpoint and rotating lets the arrow be drawn in fixed
			// local coordinates.
			g2d.translate(drawX, drawY);
			g2d.rotate(Math.toRadians(angle));
			// Four strokes form two chevrons pointing downstream, spaced flowOffset apart. At
			// iconSize 10 (flowSize 10, flowOffset 7, half offset 3) the first chevron runs from
			// (−13, ±10) to (−3, 0) and the second from (−7, ±10) to (3, 0).
			g2d.drawLine(
			    (-flowSize - (flowOffset / 2)), 
			    -flowSize, 
			    -(flowOffset / 2),
			    0);
			g2d.drawLine(
			    (-flowSize - (flowOffset / 2)), 
			    flowSize, 
			    -(flowOffset / 2),
			    0);
			g2d.drawLine(
			    (-flowSize + (flowOffset / 2)), 
			    -flowSize, 
			    (flowOffset / 2),
			    0);
			g2d.drawLine(
			    (-flowSize + (flowOffset / 2)), 
			    flowSize, 
			    (flowOffset / 2),
			    0);
			    
			// Undoes the rotation and then the translation in reverse order, so the Graphics
			// transform is back where it started for the next element.
			g2d.rotate(Math.toRadians(-angle));
			g2d.translate(-drawX, -drawY);
			
		}
	
			// restore old colors
			g2d.setStroke(oldStroke);
			g2d.setColor(oldColor);
			g2d.setComposite(oldComp);
			
		} // end of REACH
	    else if(element.getComponentType().equals(ComponentType.SOURCE))
		{
			// Sources always show their selection or computation highlight box; there is no shape
			// test as for subbasins and reservoirs.
			ImageIcon icon = lookupIcon(element, iconSize);
			
			Image img = icon.getImage();
			LocalRect iconRect = new LocalRect(
			    canvasX - icon.getIconWidth() / 2, 
			    canvasY + icon.getIconHeight() / 2, 
			    canvasX + icon.getIconWidth() / 2, 
			    canvasY - icon.getIconHeight() / 2);
			
			if(!iconCollisionCheck || !intersectsIcon(iconRect))
			{
			    if(isSelected)
	    		{
	    			// save
	    			Color oldColor = g2d.getColor();
	    			Composite oldComp = g2d.getComposite();
	    			
	   				g2d.setColor(DataManager.getModel().getMapHighlightColor());
	   				g2d.setComposite(
	   				    AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f));
	   				g2d.fillRect(
	   				    canvasX - icon.getIconWidth() / 2,
	   				    canvasY - icon.getIconHeight() / 2,
	   				    icon.getIconWidth(),
	   				    icon.getIconHeight());
	   				   				
	   				// restore
	   				g2d.setColor(oldColor);
	   				g2d.setComposite(oldComp);
	    		}
	    		else if(drawComputational)
	    		{
	    			// save
	    			Color oldColor = g2d.getColor();
	    			Composite oldComp = g2d.getComposite();
	    			
	   				g2d.setColor(DataManager.getModel().getCompPointHighlightColor());
	   				g2d.setComposite(
	   				    AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f));
	   				g2d.fillRect(
	   				    canvasX - icon.getIconWidth() / 2,
	   				    canvasY - icon.getIconHeight() / 2,
	   				    icon.getIconWidth(),
	   				    icon.getIconHeight());
	   				   				
	   				// restore
	   				g2d.setColor(oldColor);
	   				g2d.setComposite(oldComp);
	    		}
				
				g2d.drawImage(img, 
				    canvasX - icon.getIconWidth() / 2, 
				    canvasY - icon.getIconHeight() / 2, 
				    _mapPanel);
				
				iconRects.add(iconRect);
			}
		}
	    else if(element.getComponentType().equals(ComponentType.DIVERSION))
		{
			// Diversions use the same icon, highlight and collision handling as sources.
			ImageIcon icon = lookupIcon(element, iconSize);
			
			Image img = icon.getImage();
			LocalRect iconRect = new LocalRect(
			    canvasX - icon.getIconWidth() / 2, 
			    canvasY + icon.getIconHeight() / 2, 
			    canvasX + icon.getIconWidth() / 2, 
			    canvasY - icon.getIconHeight() / 2);
			
			if(!iconCollisionCheck || !intersectsIcon(iconRect))
			{
			    if(isSelected)
	    		{
	    			// save
	    			Color oldColor = g2d.getColor();
	    			Composite oldComp = g2d.getComposite();
	    			
	   				g2d.setColor(DataManager.getModel().getMapHighlightColor());
	   				g2d.setComposite(
	   				    AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f));
	   				g2d.fillRect(
	   				    canvasX - icon.getIconWidth() / 2,
	   				    canvasY - icon.getIconHeight() / 2,
	   				    icon.getIconWidth(),
	   				    icon.getIconHeight());
	   				   				
	   				// restore
	   				g2d.setColor(oldColor);
	   				g2d.setComposite(oldComp);
	    		}
	    		else if(drawComputational)
	    		{
	    			// save
	    			Color oldColor = g2d.getColor();
	    			Composite oldComp = g2d.getComposite();
	    			
	   				g2d.setColor(DataManager.getModel().getCompPointHighlightColor());
	   				g2d.setComposite(
	   				    AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f));
	   				g2d.fillRect(
	   				    canvasX - icon.getIconWidth() / 2,
	   				    canvasY - icon.getIconHeight() / 2,
	   				    icon.getIconWidth(),
	   				    icon.getIconHeight());
	   				   				
	   				// restore
	   				g2d.setColor(oldColor);
	   				g2d.setComposite(oldComp);
	    		}
				
				g2d.drawImage(img, 
				    canvasX - icon.getIconWidth() / 2, 
				    canvasY - icon.getIconHeight() / 2, 
				    _mapPanel);
				
				iconRects.add(iconRect);
			}
		}
	    else if(element.getComponentType().equals(ComponentType.JUNCTION))
		{
			// Junction icons follow the source pattern.
			ImageIcon icon = lookupIcon(element, iconSize);
			
			Image img = icon.getImage();
			LocalRect iconRect = new LocalRect(
			    canvasX - icon.getIconWidth() / 2, 
			    canvasY + icon.getIconHeight() / 2, 
			    canvasX + icon.getIconWidth() / 2, 
			    canvasY - icon.getIconHeight() / 2);
			
			if(!iconCollisionCheck || !intersectsIcon(iconRect))
			{
			    if(isSelected)
	    		{
	    			// save
	    			Color oldColor = g2d.getColor();
	    			Composite oldComp = g2d.getComposite();
	    			
	   				g2d.setColor(DataManager.getModel().getMapHighlightColor());
	   				g2d.setComposite(
	   				    AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f));
	   				g2d.fillRect(
	   				    canvasX - icon.getIconWidth() / 2,
	   				    canvasY - icon.getIconHeight() / 2,
	   				    icon.getIconWidth(),
	   				    icon.getIconHeight());
	   				   				
	   				// restore
	   				g2d.setColor(oldColor);
	   				g2d.setComposite(oldComp);
	    		}
	    		else if(drawComputational)
	    		{
	    			// save
	    			Color oldColor = g2d.getColor();
	    			Composite oldComp = g2d.getComposite();
	    			
	   				g2d.setColor(DataManager.getModel().getCompPointHighlightColor());
	   				g2d.setComposite(
	   				    AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f));
	   				g2d.fillRect(
	   				    canvasX - icon.getIconWidth() / 2,
	   				    canvasY - icon.getIconHeight() / 2,
	   				    icon.getIconWidth(),
	   				    icon.getIconHeight());
	   				   				
	   				// restore
	   				g2d.setColor(oldColor);
	   				g2d.setComposite(oldComp);
	    		}
				
				g2d.drawImage(img, 
				    canvasX - icon.getIconWidth() / 2, 
				    canvasY - icon.getIconHeight() / 2, 
				    _mapPanel);
				
				iconRects.add(iconRect);
			}
		}
	    else if(element.getComponentType().equals(ComponentType.SINK))
		{
			// Sink icons follow the source pattern.
			ImageIcon icon = lookupIcon(element, iconSize);
			
			Image img = icon.getImage();
			LocalRect iconRect = new LocalRect(
			    canvasX - icon.getIconWidth() / 2, 
			    canvasY + icon.getIconHeight() / 2, 
			    canvasX + icon.getIconWidth() / 2, 
			    canvasY - icon.getIconHeight() / 2);
			
			if(!iconCollisionCheck || !intersectsIcon(iconRect))
			{
			    if(isSelected)
	    		{
	    			// save
	    			Color oldColor = g2d.getColor();
	    			Composite oldComp = g2d.getComposite();
	    			
	   				g2d.setColor(DataManager.getModel().getMapHighlightColor());
	   				g2d.setComposite(
	   				    AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f));
	   				g2d.fillRect(
	   				    canvasX - icon.getIconWidth() / 2,
	   				    canvasY - icon.getIconHeight() / 2,
	   				    icon.getIconWidth(),
	   				    icon.getIconHeight());
	   				   				
	   				// restore
	   				g2d.setColor(oldColor);
	   				g2d.setComposite(oldComp);
	    		}
	    		else if(drawComputational)
	    		{
	    			// save
	    			Color oldColor = g2d.getColor();
	    			Composite oldComp = g2d.getComposite();
	    			
	   				g2d.setColor(DataManager.getModel().getCompPointHighlightColor());
	   				g2d.setComposite(
	   				    AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f));
	   				g2d.fillRect(
	   				    canvasX - icon.getIconWidth() / 2,
	   				    canvasY - icon.getIconHeight() / 2,
	   				    icon.getIconWidth(),
	   				    icon.getIconHeight());
	   				   				
	   				// restore
	   				g2d.setColor(oldColor);
	   				g2d.setComposite(oldComp);
	    		}
				
				g2d.drawImage(img, 
				    canvasX - icon.getIconWidth() / 2,
				    canvasY - icon.getIconHeight() / 2, 
				    _mapPanel);
				
				iconRects.add(iconRect);
			}
		}
	}

	/**
	 * Builds one MapLabelItem for an element and queues it on the viewport, also recording it in
	 * labelItems for findLabel. Nothing is queued when names are off, the element is out of view,
	 * it has no position, or the label provider returns null.
	 */
	private void drawElementLabel(BasinComponent element, Graphics g, MapScale scale)
	{
		if((element == null) || (getShowNames() == 0))
		{
			return;
		}

		if(!isElementVisible(element, g, scale, false))
			return;

		CanvasPosition cp = element.getPosition();
		if(cp == null)
		{
			return;
		}
		
		// label location
		int canvasX = scale.e2x(cp.getX());
	    int canvasY = scale.n2y(cp.getY());
	    int centerX = canvasX;
	    int centerY = canvasY;
	    
	    // A reach's label is anchored at the midpoint of its two ends. Each axis adds half the gap
	    // to the smaller end, so ends at x 100 and 140 give centreX 120.
	    if(element.getComponentType().equals(ComponentType.REACH))
		{
			int xa = scale.e2x(cp.getFromCanvasX());
			int ya = scale.n2y(cp.getFromCanvasY());
			
			if(canvasX < xa)
				centerX = canvasX + ((xa - canvasX) / 2);
			else
				centerX = xa + ((canvasX - xa) / 2);
			
			if(canvasY < ya)
				centerY = canvasY + ((ya - canvasY) / 2);
			else
				centerY = ya + ((canvasY - ya) / 2);
		}
	    
		// The anchor is nudged right and up: 10 and 4 pixels when icons are drawn or a shape
		// element falls back to its icon, 6 and 1 pixels otherwise.
		if(getShowIcons())
		{
		    centerX+= 10;
			centerY-=4;	
		}
		else if(getShowMapObjects())
		{
		    if(element.getComponentType().equals(ComponentType.SUB_BASIN))
		    {
		        if(cp.getShapeObject() == null)
		        {
		            centerX+=10;
		            centerY-=4;
		        }
		        else
		        {
		            centerX+=6;
		            centerY-=1;
		        }
		    }
		    else if(element.getComponentType().equals(ComponentType.RESERVOIR))
		    {
		        if(cp.getShapeObject() == null)
		        {
		            centerX+=10;
		            centerY-=4;
		        }
		        else
		        {
		            centerX+=6;
		            centerY-=1;
		        }
		    }
		    else if(element.getComponentType().equals(ComponentType.REACH))
		    {
		        if(cp.getShapeObject() == null)
		        {
		            centerX+=10;
		            centerY-=4;
		        }
		        else
		        {
		            centerX+=6;
		            centerY-=1;
		        }
		    }
		    else
		    {
		        centerX+=6;
		        centerY-=1;
		    }
		}

		// The element's stored label offset is added on top; y is subtracted because screen y
		// grows downward while the stored offset does not.
		int x = centerX + (int)cp.getLabelX();
		int y = centerY - (int)cp.getLabelY();
		boolean boxed = false;

		Color color = Color.BLACK;
		Color bgColor = null;
		int rotation = 0;
		int style = Font.PLAIN;
		int size = 12;
		float scalarSize = 1.0f;
		// Every label uses the same 12-point plain SansSerif font in black with no background or
		// box.
		Font font = new Font("SansSerif", style, size);

		// draw using labeling framework
		String labelText = null;
		// The text comes from the current label provider, so labels can show something other than
		// element names.
		labelText = labelGenerator.getLabel(element);

		if(labelText != null)
		{
			MapLabelItem mli = new MapLabelItem(labelText,
				x, y, rotation, 0,
				0, scalarSize, font,
				color, bgColor, boxed, g);

			// Labels are queued on the viewport, which draws them, while labelItems keeps a
			// reference for hit-testing.
			_mapPanel.viewport().addMapLabelItem(mli);
			labelItems.add(mli);
		}
	}

	/**
	 * Draws the lines between elements: dashed lines from a diversion to its divert-to target and
	 * from a reservoir to its diversion component, and solid one-pixel lines from each non-reach
	 * element to its downstream component. Whenever the other end is a reach, the line goes to
	 * that reach's from point.
	 */
	private void drawElementLinks(BasinComponent element, Graphics g, MapScale scale)
	{
		if(element == null)
			return;
		
		Graphics2D g2d = (Graphics2D)g;

		// linkCheck is true here, so an element whose own point is off-screen still draws when one
		// of its link lines crosses the view.
		if(!isElementVisible(element, g, scale, true))
			return;

		CanvasPosition cp = element.getPosition();
		if(cp == null)
		{
			return;
		}
		
		double cx = cp.getX();
		double cy = cp.getY();
		
		int canvasX = scale.e2x(cx);
	    int canvasY = scale.n2y(cy);
		
	    Color linkColor = Color.BLACK;
	    float linkWidth = 1.0f;
	    
	    Color diverColor = Color.BLACK;
	    float diverWidth = 1.0f;
	    
	    Color auxillaryColor = Color.BLACK;
	    float auxillaryWidth = 1.0f;
	    
		// save old options
		Color oldColor = g2d.getColor();
		// Colour and stroke are saved because the dashed and solid strokes set below would
		// otherwise carry over to the next element.
		Stroke oldStroke = g2d.getStroke();

		// draw stroke lines back to DIVERSION
		if(element.getComponentType().equals(ComponentType.DIVERSION))
		{
		    // getComponentType returning DIVERSION is taken to mean the element is a Diversion for
		    // this cast.
		    Diversion div = (Diversion)element;
			BasinComponent diverFrom = div.getDivertTo();
			if(diverFrom != null)
			{
				// Dash pattern of 3 pixels drawn, 3 pixels skipped, starting at the pattern start.
				float[] dash1 = { 3.0f, 3.0f };
				g2d.setStroke(new BasicStroke(diverWidth, 
					BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 
					10.0f, dash1, 0.0f));
				g2d.setColor(diverColor);

				// locate destination posotion
				int dfx;
				int dfy;

				// A reach target is joined at its from point, the upstream end of its line, which
				// is also where downstream links to reaches attach.
				if(diverFrom.getComponentType().equals(ComponentType.REACH))
				{
					dfx = scale.e2x(diverFrom.getPosition().getFromCanvasX());
					dfy = scale.n2y(diverFrom.getPosition().getFromCanvasY());
				}
				else
				{
					dfx = scale.e2x(diverFrom.getPosition().getX());
					dfy = scale.n2y(diverFrom.getPosition().getY());
				}

				g2d.drawLine(dfx, dfy, canvasX, canvasY);
			}
		}

		// draw stroke lines back to AUXILLARY
		if(element.getComponentType().equals(ComponentType.RESERVOIR))
		{
			// Reservoirs draw a dashed line to their diversion component using the same dash and
			// end-point rules as diversions.
			BasinComponent diverFrom = ((ReservoirElement)element).getDiversionComponent();
			if(diverFrom != null)
			{
				float[] dash1 = { 3.0f, 3.0f };
				g2d.setStroke(new BasicStroke(auxillaryWidth, 
					BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 
					10.0f, dash1, 0.0f));
				g2d.setColor(auxillaryColor);

				// locate destination posotion
				int dfx;
				int dfy;

				if(diverFrom.getComponentType().equals(ComponentType.REACH))
				{
					dfx = scale.e2x(diverFrom.getPosition().getFromCanvasX());
					dfy = scale.n2y(diverFrom.getPosition().getFromCanvasY());
				}
				else
				{
					dfx = scale.e2x(diverFrom.getPosition().getX());
					dfy = scale.n2y(diverFrom.getPosition().getY());
				}

				g2d.drawLine(dfx, dfy, canvasX, canvasY);
			}
		}

		// Elements without a downstream component draw no solid link.
		if(element.getDownstreamComponent() != null)
		{
			// Subbasins and reservoirs draw their downstream link only when icons are on or they
			// have no shape; a polygon-only subbasin therefore has no line to its outlet.
			if(element.getComponentType().equals(ComponentType.SUB_BASIN))
			{
                // connecting line
			    if(getShowIcons() || cp.getShapeObject() == null)
			    {    			        	
					BasinComponent dwnstrm = element.getDownstreamComponent();
					CanvasPosition dwnstrmCP = dwnstrm.getPosition();
			
					// location
					double dcx = dwnstrmCP.getX();
					double dcy = dwnstrmCP.getY();
					
					// A downstream reach is joined at its from point so the link meets the start
					// of the reach line.
					if(dwnstrm instanceof Reach)
					{
						dcx = dwnstrmCP.getFromCanvasX();
						dcy = dwnstrmCP.getFromCanvasY();
					}
					
					int dwnX = scale.e2x(dcx);
					int dwnY = scale.n2y(dcy);
					
					g2d.setStroke(new BasicStroke(linkWidth, 
						BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
					g2d.setColor(linkColor);
					g2d.drawLine(canvasX,canvasY, dwnX,dwnY);
			    }
			}
			else if(element.getComponentType().equals(ComponentType.RESERVOIR))
			{
                // connecting line
			    if(getShowIcons() || cp.getShapeObject() == null)
			    {    			        	
					BasinComponent dwnstrm = element.getDownstreamComponent();
					CanvasPosition dwnstrmCP = dwnstrm.getPosition();
			
					// location
					double dcx = dwnstrmCP.getX();
					double dcy = dwnstrmCP.getY();
					
					if(dwnstrm instanceof Reach)
					{
						dcx = dwnstrmCP.getFromCanvasX();
						dcy = dwnstrmCP.getFromCanvasY();
					}
					
					int dwnX = scale.e2x(dcx);
					int dwnY = scale.n2y(dcy);
					
					g2d.setStroke(new BasicStroke(linkWidth, 
						BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
					g2d.setColor(linkColor);
					g2d.drawLine(canvasX,canvasY, dwnX,dwnY);
			    }
			}
			else if(element.getComponentType().equals(ComponentType.REACH))
			{
			
			}
			else if(element.getComponentType().equals(ComponentType.JUNCTION))
			{
				// Junctions, diversions, sources and sinks always draw their downstream link when
				// they have one.
				BasinComponent dwnstrm = element.getDownstreamComponent();
				CanvasPosition dwnstrmCP = dwnstrm.getPosition();
			
				// location
				double dcx = dwnstrmCP.getX();
				double dcy = dwnstrmCP.getY();
				
				if(dwnstrm instanceof Reach)
				{
					dcx = dwnstrmCP.getFromCanvasX();
					dcy = dwnstrmCP.getFromCanvasY();
				}
				
				int dwnX = scale.e2x(dcx);
				int dwnY = scale.n2y(dcy);
				
				g2d.setStroke(new BasicStroke(linkWidth, 
					BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				g2d.setColor(linkColor);
				g2d.drawLine(canvasX,canvasY, dwnX,dwnY);
			}
			else if(element.getComponentType().equals(ComponentType.DIVERSION))
			{
				BasinComponent dwnstrm = element.getDownstreamComponent();
				CanvasPosition dwnstrmCP = dwnstrm.getPosition();
			
				// location
				double dcx = dwnstrmCP.getX();
				double dcy = dwnstrmCP.getY();
				
				if(dwnstrm instanceof Reach)
				{
					dcx = dwnstrmCP.getFromCanvasX();
					dcy = dwnstrmCP.getFromCanvasY();
				}
				
				int dwnX = scale.e2x(dcx);
				int dwnY = scale.n2y(dcy);
				
				g2d.setStroke(new BasicStroke(linkWidth, 
					BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				g2d.setColor(linkColor);
				g2d.drawLine(canvasX,canvasY, dwnX,dwnY);
			}
			else if(element.getComponentType().equals(ComponentType.SOURCE))
			{
				BasinComponent dwnstrm = element.getDownstreamComponent();
				CanvasPosition dwnstrmCP = dwnstrm.getPosition();
			
				// location
				double dcx = dwnstrmCP.getX();
				double dcy = dwnstrmCP.getY();
				
				if(dwnstrm instanceof Reach)
				{
					dcx = dwnstrmCP.getFromCanvasX();
					dcy = dwnstrmCP.getFromCanvasY();
				}
				
				int dwnX = scale.e2x(dcx);
				int dwnY = scale.n2y(dcy);
				
				g2d.setStroke(new BasicStroke(linkWidth, 
					BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				g2d.setColor(linkColor);
				g2d.drawLine(canvasX,canvasY, dwnX,dwnY);
			}
			else if(element.getComponentType().equals(ComponentType.SINK))
			{
				BasinComponent dwnstrm = element.getDownstreamComponent();
				CanvasPosition dwnstrmCP = dwnstrm.getPosition();
			
				// location
				double dcx = dwnstrmCP.getX();
				double dcy = dwnstrmCP.getY();
				
				if(dwnstrm instanceof Reach)
				{
					dcx = dwnstrmCP.getFromCanvasX();
					dcy = dwnstrmCP.getFromCanvasY();
				}
				
				int dwnX = scale.e2x(dcx);
				int dwnY = scale.n2y(dcy);
				
				g2d.setStroke(new BasicStroke(linkWidth, 
					BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				g2d.setColor(linkColor);
				g2d.drawLine(canvasX,canvasY, dwnX,dwnY);
			}
		}

		// reset options
		g2d.setColor(oldColor);
		g2d.setStroke(oldStroke);
	}

//   BASIN ELEMENT VISIBILITY:

	private boolean isElementVisible(BasinComponent element,
		Graphics g, MapScale scale, boolean linkCheck)
	{
		// Decides whether an element should be drawn in the current view. Point elements are
		// visible when their position lies in the view, or with linkCheck when a link's bounding
		// box crosses it. Reaches test the box of their two ends or, in map-object mode, their
		// shape lines. Reservoirs and subbasins also test their polygon bounds in map-object mode.
		if(element == null)
			return false;

		CanvasPosition cp = element.getPosition();
		if(cp == null)
		{
			return false;
		}

		// The downstream position is fetched once up front for the link tests below; it stays null
		// when there is no downstream component.
		CanvasPosition dcp = null;
		if(element.getDownstreamComponent() != null)
		{
			dcp = element.getDownstreamComponent().getPosition();
		}
		
		// Shapes must be loaded before the shape-object tests further down can see them.
		if(getShowMapObjects())
			basin.getMapData().loadShapeFiles();

		boolean visible = false;

		// get world coord extent of current view window
		WorldRect wbox = scale.getWorldRect();

		// determing if element position is within view
		if(element.getComponentType().equals(ComponentType.REACH))
		{
		    // A reach tests the bounding box of its two ends against the view, so a long diagonal
		    // reach whose box overlaps a corner of the view counts as visible even if the line
		    // itself misses it.
		    if(getShowIcons() || getShowMapObjects())
		    {
			    if(wbox.intersects(toWorldRect(cp.getX(), cp.getY(), 
			        cp.getFromCanvasX(), cp.getFromCanvasY())))
			    {
			     	visible = true;
			    }
		    }
		    
		    // In map-object mode a reach not already visible is tested against the bounds of each
		    // shape line, or again against its end box when it has no shape.
		    if(!visible && getShowMapObjects())
		    {
		    	// try shape object
		    	AiShapeObject shapeObject = cp.getShapeObject();
		    	if(shapeObject != null)
		    	{
		    		if(shapeObject instanceof AiShapeArc)
		    		{
		    			AiShapeArc arc = (AiShapeArc)shapeObject;
				    	for(int k = 0; k < arc.getArcLines().size(); ++k)
				    	{
				    		WorldLine wl = (WorldLine)arc.getArcLines().get(k);
				    		if(wbox.intersects(wl.getBounds()))
				    			visible = true;
				    	}
		    		}
	    			else if(shapeObject instanceof AiShapePolylineZ)
	    			{
	    				AiShapePolylineZ arc = (AiShapePolylineZ)shapeObject;
				    	for(int k = 0; k < arc.getArcLines().size(); ++k)
				    	{
				    		WorldLine wl = (WorldLine)arc.getArcLines().get(k);
				    		if(wbox.intersects(wl.getBounds()))
				    			visible = true;
				    	}
	    			}
		    	}
		    	else
		    	{
		    		if(wbox.intersects(toWorldRect(cp.getX(), cp.getY(), 
			        	cp.getFromCanvasX(), cp.getFromCanvasY())))
		    		{
		     			visible = true;
		    		}
		    	}
		    }
		}
		else if(element.getComponentType().equals(ComponentType.RESERVOIR))
		{
		    if(getShowIcons() || getShowMapObjects())
		    {
			    // When icons or map objects are shown, the reservoir's own point is tested first;
			    // the link boxes are only tried when linkCheck is set.
			    if(wbox.contains(new WorldPt(cp.getX(), cp.getY())))
			    {
			     	visible = true;
			    }
			    else if(linkCheck)
			    {
			        // Either the downstream link or the auxiliary link can make the reservoir
			        // visible; the auxiliary one is tried only if the downstream test failed.
			        if(dcp != null || 
			        	((ReservoirElement)element).getDiversionComponent() != null)
			        {
				        if(dcp != null && wbox.intersects(toWorldRect(cp.getX(), cp.getY(),
					        dcp.getX(), dcp.getY())))
					    {
					     	visible = true;
					    }
					    else
					    {
					    	// check for auxiliary links
					    	BasinComponent aux = 
					    		((ReservoirElement)element).getDiversionComponent();
					    	if(aux != null)
					    	{
					    		CanvasPosition auxCP = aux.getPosition();
					    		if(wbox.intersects(toWorldRect(cp.getX(), cp.getY(),
					    			auxCP.getX(), auxCP.getY())))
						    	{
					     			visible = true;
					    		}
					    	}
					    }
			        }
			    }
		    }
		    
		    // Even with icons and map objects both off, a polygon reservoir is not drawn, because
		    // this shape test also requires map objects to be shown.
		    if(!visible && getShowMapObjects())
		    {
		    	// try shape object
		    	AiShapeObject shapeObject = cp.getShapeObject();
		    	if(shapeObject != null)
		    	{
		    		if(shapeObject instanceof AiShapePolygon)
		    		{
		    			AiShapePolygon poly = (AiShapePolygon)shapeObject;
				    	for(int k = 0; k < poly.getRegions().size(); ++k)
				    	{
				    		WorldRegion wr = (WorldRegion)poly.getRegions().get(k);
				    		if(wbox.intersects(wr.getWorldRectBounds()))
				    			visible = true;
				    	}
		    		}
	    			else if(shapeObject instanceof AiShapePolygonZ)
	    			{
	    				AiShapePolygonZ poly = (AiShapePolygonZ)shapeObject;
				    	for(int k = 0; k < poly.getRegions().size(); ++k)
				    	{
				    		WorldRegion wr = (WorldRegion)poly.getRegions().get(k);
				    		if(wbox.intersects(wr.getWorldRectBounds()))
				    			visible = true;
				    	}
	    			}
		    	}
		    }
		}
		else if(element.getComponentType().equals(ComponentType.SUB_BASIN))
		{
		    if(getShowIcons() || getShowMapObjects())
		    {
			    // Subbasins test their point and, with linkCheck, only their downstream link;
			    // there is no auxiliary link.
			    if(wbox.contains(new WorldPt(cp.getX(), cp.getY())))
			    {
			     	visible = true;
			    }
			    else if(linkCheck)
			    {
			        if(dcp != null)
			        {
				        if(wbox.intersects(toWorldRect(cp.getX(), cp.getY(), 
				        	dcp.getX(), dcp.getY())))
					    {
					     	visible = true;
					    }
				    }
			    }
		    }
		    
		    if(!visible && getShowMapObjects())
		    {
		    	// try shape object
		    	AiShapeObject shapeObject = cp.getShapeObject();
		    	if(shapeObject != null)
		    	{
		    		if(shapeObject instanceof AiShapePolygon)
		    		{
		    			AiShapePolygon poly = (AiShapePolygon)shapeObject;
				    	for(int k = 0; k < poly.getRegions().size(); ++k)
				    	{
				    		WorldRegion wr = (WorldRegion)poly.getRegions().get(k);
				    		if(wbox.intersects(wr.getWorldRectBounds()))
				    			visible = true;
				    	}
		    		}
	    			else if(shapeObject instanceof AiShapePolygonZ)
	    			{
	    				AiShapePolygonZ poly = (AiShapePolygonZ)shapeObject;
				    	for(int k = 0; k < poly.getRegions().size(); ++k)
				    	{
				    		WorldRegion wr = (WorldRegion)poly.getRegions().get(k);
				    		if(wbox.intersects(wr.getWorldRectBounds()))
				    			visible = true;
				    	}
	    			}
		    	}
		    }
		}
		else if(element.getComponentType().equals(ComponentType.SOURCE))
		{
		    // Sources, junctions and sinks have no shape test, only their point and downstream
		    // link.
		    if(getShowIcons() || getShowMapObjects())
		    {
			    if(wbox.contains(new WorldPt(cp.getX(), cp.getY())))
			    {
			     	visible = true;
			    }
			    else if(linkCheck)
			    {
			        if(dcp != null)
			        {
				        if(wbox.intersects(toWorldRect(cp.getX(), cp.getY(),
					        dcp.getX(), dcp.getY())))
					    {
					     	visible = true;
					    }
				    }
			    }
		    }
		}
		else if(element.getComponentType().equals(ComponentType.JUNCTION))
		{
		    if(getShowIcons() || getShowMapObjects())
		    {
			    if(wbox.contains(new WorldPt(cp.getX(), cp.getY())))
			    {
			     	visible = true;
			    }
			    else if(linkCheck)
			    {
			        if(dcp != null)
			        {
				        if(wbox.intersects(toWorldRect(cp.getX(), cp.getY(), 
				        	dcp.getX(), dcp.getY())))
					    {
					     	visible = true;
					    }
				    }
			    }
		    }
		}
		else if(element.getComponentType().equals(ComponentType.DIVERSION))
		{
		    if(getShowIcons() || getShowMapObjects())
		    {
			    if(wbox.contains(new WorldPt(cp.getX(), cp.getY())))
			    {
			     	visible = true;
			    }
			    else if(linkCheck)
			    {
			        // Diversions also count as visible when the line to their divert-to target
			        // crosses the view.
			        if(dcp != null || ((Diversion)element).getDivertTo() != null)
			        {
				        if(dcp != null && wbox.intersects(toWorldRect(cp.getX(), cp.getY(), 
				        	dcp.getX(), dcp.getY())))
					    {
					     	visible = true;
					    }
					    else
					    {
					    	// check for diversion links
					    	BasinComponent div = 
					    		((Diversion)element).getDivertTo();
					    	if(div != null)
					    	{
					    		CanvasPosition divCP = div.getPosition();
					    		if(wbox.intersects(toWorldRect(cp.getX(), cp.getY(),
					    			divCP.getX(), divCP.getY())))
						    	{
					     			visible = true;
					    		}
					    	}
					    }
			        }
			    }
		    }
		}
		else if(element.getComponentType().equals(ComponentType.SINK))
		{
		    if(getShowIcons() || getShowMapObjects())
		    {
			    if(wbox.contains(new WorldPt(cp.getX(), cp.getY())))
			    {
			     	visible = true;
			    }
			    else if(linkCheck)
			    {
			        if(dcp != null)
			        {
				        if(wbox.intersects(toWorldRect(cp.getX(), cp.getY(), 
				        	dcp.getX(), dcp.getY())))
					    {
					     	visible = true;
					    }
				    }
			    }
		    }
		}

		return visible;
	}
	
	/**
	 * Counts elements for icon sizing only. Reaches count when the box of their ends meets the
	 * view; reservoirs and subbasins count only when they would appear as icons; every other type
	 * counts when its point is in view. Elements without a position are skipped, and an empty
	 * basin gives 0.
	 */
	private int countVisibleElements(Graphics g, MapScale scale)
	{
	    List elements = basin.getElementsOfType(ComponentType.UNSPECIFIED);
        
        int nElems = elements.size();
        if(nElems < 1)
            return 0;
            
		int count = 0;

		// get world coord extent of current view window
		WorldRect wbox = scale.getWorldRect();

		// determing if element position is within view
		for(int i = 0; i < nElems; ++i)
	    {
			BasinComponent element = (BasinComponent)elements.get(i);
			
			CanvasPosition cp = element.getPosition();
			if(cp == null)
			{
				continue;
			}
			
			// Reaches are counted whatever the icon and map-object flags are.
			if(element.getComponentType().equals(ComponentType.REACH))
			{
				if(wbox.intersects(toWorldRect(cp.getX(), cp.getY(), 
		        	cp.getFromCanvasX(), cp.getFromCanvasY())))
			    {
			     	count++;
			    }
			}
			else if(element.getComponentType().equals(ComponentType.RESERVOIR))
			{
			    // A reservoir drawn purely as a polygon is left out of the count, so it does not
			    // shrink the icons.
			    if(getShowIcons() || (getShowMapObjects() && 
			    	cp.getShapeObject() == null))
			    {
				    if(wbox.contains(new WorldPt(cp.getX(), cp.getY())))
				    {
				        count++;
				    }
			    }
			}
			else if(element.getComponentType().equals(ComponentType.SUB_BASIN))
			{
			    if((getShowIcons()) || (getShowMapObjects() && 
			        cp.getShapeObject() == null))
			    {
				    if(wbox.contains(new WorldPt(cp.getX(), cp.getY())))
				    {
				        count++;
				    }
			    }
			}
			else if(element.getComponentType().equals(ComponentType.SOURCE))
			{
				// Sources, junctions, diversions and sinks count on their point alone, with no
				// display-flag test.
				if(wbox.contains(new WorldPt(cp.getX(), cp.getY())))
				{
				    count++;
				}
			}
			else if(element.getComponentType().equals(ComponentType.JUNCTION))
			{
				if(wbox.contains(new WorldPt(cp.getX(), cp.getY())))
			    {
			        count++;
			    }
			}
			else if(element.getComponentType().equals(ComponentType.DIVERSION))
			{
			    if(wbox.contains(new WorldPt(cp.getX(), cp.getY())))
			    {
			        count++;
			    }
			}
			else if(element.getComponentType().equals(ComponentType.SINK))
			{
			    if(wbox.contains(new WorldPt(cp.getX(), cp.getY())))
			    {
			        count++;
			    }
			}
	    }
		return count;
	}

	/**
	 * Adds a glyph for a newly created element and queues a repaint.
	 */
	final void addElementGlyph(BasinComponent element)
	{
		ElementGlyph elementGlyph = new ElementGlyph(this, element, this);
		elementGlyphs.add(elementGlyph);

		redrawMap();
	}

	/**
	 * Detaches and drops the first glyph whose element equals the given one, then queues a repaint
	 * even when none matched.
	 */
	final void removeElementGlyph(BasinComponent element)
	{
		for(Enumeration e = elementGlyphs.elements(); e.hasMoreElements();)
		{
			ElementGlyph eg = (ElementGlyph)e.nextElement();
			if(eg.getElement().equals(element))
			{
				elementGlyphs.remove(eg);
				eg.detach();
				eg = null;
				// Leaving straight after the removal keeps the enumeration from stepping on into
				// the vector it just changed.
				break;
			}
		}

		redrawMap();
	}
	
    /**
     * Both converters use the map panel's current scale, so results change with zoom and pan.
     */
    private WorldPt toWorldPt(LocalPt point)
    {
        return _mapPanel.scale().lp2wp(point);
    }
    
    private LocalPt toLocalPt(WorldPt point)
    {
        return _mapPanel.scale().wp2lp(point);
    }
    
   	/**
   	 * Builds a world box spanning two points in any order. With (5, 2) and (1, 8) the box has w 1,
   	 * e 5, s 2, n 8.
   	 */
   	private WorldRect toWorldRect(double cx1, double cy1, double cx2, double cy2)
    {
    	WorldRect wbox = new WorldRect();
    	
    	if(cx1 < cx2)
    	{
    		wbox.w = cx1;
    		wbox.e = cx2;
    	}
    	else
    	{
    		wbox.w = cx2;
    		wbox.e = cx1;
    	}
    	if(cy1 < cy2)
    	{
    		wbox.s = cy1;
    		wbox.n = cy2;
    	}
    	else
    	{
    		wbox.s = cy2;
    		wbox.n = cy1;
    	}
    	
   		return wbox;
    }

	/**
	 * Converts the screen point to world coordinates and searches there; a null point or missing
	 * basin gives null.
	 */
	public BasinComponent findElement(LocalPt point)
	{
		if((basin == null) || (point == null))
		{
			return null;
		}

		return findElement(toWorldPt(point));
	}

	/**
	 * Returns the element under a world point, trying in turn: label text when only names are
	 * shown; in icon mode, non-reach icons and then reaches; in map-object mode, point elements,
	 * reservoirs, reaches and subbasins. The first hit wins, so earlier groups take priority where
	 * hits overlap, and null means nothing was hit.
	 */
	public BasinComponent findElement(WorldPt point)
	{
		if((basin == null) || (point == null))
		{
			return null;
		}

		// When names are the only thing drawn, a click is matched against label boxes and the
		// label text is looked up as an element name in the basin.
		if (getShowNames() != 0) {
			if ((!getShowIcons()) && (!getShowMapObjects()))
            {
			    MapLabelItem mapLabel = findLabel(point);
			    if(mapLabel != null)
			    {
				    String label = mapLabel.getText();

				    return basin.findElement(label);
			    }
		    }
		}

		if(getShowIcons())
		{
		    // diff is the world distance covered by 12 screen pixels at the current zoom, so the
		    // hit area stays the same size on screen at any zoom level.
		    double factor = 12.0;
		    double diff = 
			    _mapPanel.scale().x2e((int)factor) - _mapPanel.scale().x2e(0);

		    // search icon area
    		List elements = basin.getElementsOfType(ComponentType.UNSPECIFIED);

		    // reaches last
		    for(int i = 0; i < elements.size(); ++i)
		    {
			    // Non-reach elements are tested before any reach, so an icon sitting on a reach
			    // line wins the click.
			    BasinComponent element = (BasinComponent)elements.get(i);
			    // Reaches are skipped here and searched in the next loop.
			    if(element.getComponentType().equals(ComponentType.REACH))
			    {
			        continue;
			    }

			    CanvasPosition cp = element.getPosition();
			    LocalPt localPoint = null;
    			
			    WorldPt orgPt = new WorldPt(cp.getX(), cp.getY());
			    WorldRect rect = new WorldRect(orgPt, diff);

			    if(rect.contains(point))
			    {
				    return element;
			    }
		    }

		    // search reaches 2nd
		    List reaches = basin.getElementsOfType(ComponentType.REACH);
            // A reach is hit by a box around its to point, a box around its from point, or a click
            // within 6 pixels of the line between them.
            for(int i = 0; i < reaches.size(); ++i)
			{
				BasinComponent element = (BasinComponent)reaches.get(i);

				CanvasPosition cp = element.getPosition();
				LocalPt localPoint = null;
    			
				// Box around the point with the 12-pixel world distance; the to end is tested
				// first, then the from end.
				WorldPt orgPt = new WorldPt(cp.getX(), cp.getY());
				WorldRect rect = new WorldRect(orgPt, diff);

				if(rect.contains(point))
				{
					return element;
				}
    			
				// check from point
				orgPt = new WorldPt(cp.getFromCanvasX(), cp.getFromCanvasY());
				rect = new WorldRect(orgPt, diff);

				if(rect.contains(point))
				{
				    return element;
				}

				// check mid-point line
				MapScale scale = _mapPanel.scale();
				int xa = scale.e2x(cp.getX());
				int ya = scale.n2y(cp.getY());
    			
				int xb = scale.e2x(cp.getFromCanvasX());
				int yb = scale.n2y(cp.getFromCanvasY());
    			
				// Line2D.ptSegDist gives the distance to the finite segment, so clicks beyond
				// either end do not count; both ends are in pixels, so the 6 limit below is in
				// screen pixels.
				Line2D.Double line = new Line2D.Double(xb, yb, xa, ya);

				int px = scale.e2x(point.e);
				int py = scale.n2y(point.n);

				// The click is converted back to pixels so it is in the same units as the line.
				double dist = line.ptSegDist(px, py);
    			
				// pixel distance
				if(dist < 6.0)
				{
					return element;
				}
            }
		}

		// The map-object search uses a tighter 8-pixel box, and hits inside polygons or near shape
		// lines.
		if(getShowMapObjects())   // search shape files
        {
		    // Same conversion as the icon search: diff is the world width of 8 screen pixels.
		    double factor = 8.0;
		    
		    MapScale scale = _mapPanel.scale();
		    double diff = 
			    scale.x2e((int)factor) - scale.x2e(0);

		    // search point elements first
    		List elements = basin.getElementsOfType(ComponentType.UNSPECIFIED);

		    for(int i = 0; i < elements.size(); ++i)
		    {
			    BasinComponent element = (BasinComponent)elements.get(i);
			    // Reaches, subbasins and reservoirs are left out here because they are searched
			    // below by their shapes.
			    if(element.getComponentType().equals(ComponentType.REACH) ||
			    	element.getComponentType().equals(ComponentType.SUB_BASIN) ||
			    	element.getComponentType().equals(ComponentType.RESERVOIR))
			    {
			        continue;
			    }

			    CanvasPosition cp = element.getPosition();
			    LocalPt localPoint = null;
    			
			    WorldPt orgPt = new WorldPt(cp.getX(), cp.getY());
			    WorldRect rect = new WorldRect(orgPt, diff);

			    if(rect.contains(point))
			    {
				    return element;
			    }
		    }

		    // search reservoirs
		    List reservoirs = basin.getElementsOfType(ComponentType.RESERVOIR);
            for(int i = 0; i < reservoirs.size(); ++i)
			{
				BasinComponent element = (BasinComponent)reservoirs.get(i);

				CanvasPosition cp = element.getPosition();
				
				// A reservoir with no shape is tested as a point and then skips the polygon tests.
				AiShapeObject shapeObject = cp.getShapeObject();
				if(shapeObject == null)
				{
				    // check for point
    			
					WorldPt orgPt = new WorldPt(cp.getX(), cp.getY());
					WorldRect rect = new WorldRect(orgPt, diff);
	
					if(rect.contains(point))
					{
						return element;
					}
					
					// Without a shape there is nothing more to test for this reservoir.
					continue;
				}
				else if(shapeObject instanceof AiShapePolygon)
		    	{
		    		AiShapePolygon poly = (AiShapePolygon)shapeObject;
				    for(int k = 0; k < poly.getRegions().size(); ++k)
				    {
				    	WorldRegion wr = (WorldRegion)poly.getRegions().get(k);
				    	// Each region of a polygon is tested for containment; the first region
				    	// holding the point returns the reservoir.
				    	if(wr.contains(point))
				    	{
				    		return element;
				    	}
				    }
		    	}
		    	else if(shapeObject instanceof AiShapePolygonZ)
	    		{
	    			AiShapePolygonZ poly = (AiShapePolygonZ)shapeObject;
				    for(int k = 0; k < poly.getRegions().size(); ++k)
				    {
				    	WorldRegion wr = (WorldRegion)poly.getRegions().get(k);
				    	if(wr.contains(point))
				    	{
				    		return element;
				    	}
				    }
				}
		    }

		    // check for reaches
		    List reaches = basin.getElementsOfType(ComponentType.REACH);
		    for(int i = 0; i < reaches.size(); ++i)
			{
				BasinComponent element = (BasinComponent)reaches.get(i);

				CanvasPosition cp = element.getPosition();
    			
				AiShapeObject shapeObject = cp.getShapeObject();
				// Reaches without a shape are tested like icon-mode reaches, with boxes at both
				// ends and the 6-pixel line distance; reaches with a shape are tested against each
				// shape line.
				if(shapeObject == null)
				{
				    // check for point
    			
					WorldPt orgPt = new WorldPt(cp.getX(), cp.getY());
					WorldRect rect = new WorldRect(orgPt, diff);
					resetReachState();
		
					if(rect.contains(point))
					{
						return element;
					}
					
					// check from point
					orgPt = new WorldPt(cp.getFromCanvasX(), cp.getFromCanvasY());
					rect = new WorldRect(orgPt, diff);
					
					if(rect.contains(point))
					{
				    	return element;
					}
		
					// check mid-point line
					int xa = scale.e2x(cp.getX());
					int ya = scale.n2y(cp.getY());
	    			
					int xb = scale.e2x(cp.getFromCanvasX());
					int yb = scale.n2y(cp.getFromCanvasY());
	    			
					Line2D.Double line = new Line2D.Double(xb, yb, xa, ya);
	
					int px = scale.e2x(point.e);
					int py = scale.n2y(point.n);
	
					double dist = line.ptSegDist(px, py);
	    			
					// pixel distance
					if(dist < 6.0)
					{
				    	return element;
					}				
				}
				else
				{
					if(shapeObject instanceof AiShapeArc)
			    	{
			    		AiShapeArc arc = (AiShapeArc)shapeObject;
					    for(int k = 0; k < arc.getArcLines().size(); ++k)
					    {
					    	WorldLine wr = (WorldLine)arc.getArcLines().get(k);
					    	// nearPt is passed the 8-pixel world distance as its tolerance.
					    	if(wr.nearPt(point, diff))
					    	{
					    		return element;
					    	}
					    }
			    	}
			    	else if(shapeObject instanceof AiShapePolylineZ)
		    		{
		    			AiShapePolylineZ arc = (AiShapePolylineZ)shapeObject;
					    for(int k = 0; k < arc.getArcLines().size(); ++k)
					    {
					    	WorldLine wr = (WorldLine)arc.getArcLines().get(k);
					    	if(wr.nearPt(point, diff))
					    	{
					    		return element;
					    	}
					    }
		    		}
				}
				
		    }
		    
		    // subbasins
		    List subbasins = basin.getElementsOfType(ComponentType.SUB_BASIN);
		    // Subbasins are searched last, so any point element, reservoir or reach lying over a
		    // subbasin polygon is found first.
		    for(int i = 0; i < subbasins.size(); ++i)
		    {
			    BasinComponent element = (BasinComponent)subbasins.get(i);

			    CanvasPosition cp = element.getPosition();
				
				AiShapeObject shapeObject = cp.getShapeObject();
				if(shapeObject == null)
				{
				    // check for point
    			
					WorldPt orgPt = new WorldPt(cp.getX(), cp.getY());
					WorldRect rect = new WorldRect(orgPt, diff);
	
					if(rect.contains(point))
					{
						return element;
					}
					
					continue;
				}
				else if(shapeObject instanceof AiShapePolygon)
		    	{
		    		AiShapePolygon poly = (AiShapePolygon)shapeObject;
				    for(int k = 0; k < poly.getRegions().size(); ++k)
				    {
				    	WorldRegion wr = (WorldRegion)poly.getRegions().get(k);
				    	if(wr.contains(point))
				    	{
				    		return element;
				    	}
				    }
		    	}
		    	else if(shapeObject instanceof AiShapePolygonZ)
	    		{
	    			AiShapePolygonZ poly = (AiShapePolygonZ)shapeObject;
				    for(int k = 0; k < poly.getRegions().size(); ++k)
				    {
				    	WorldRegion wr = (WorldRegion)poly.getRegions().get(k);
				    	if(wr.contains(point))
				    	{
				    		return element;
				    	}
				    }
				}
		    }
		}

		return null;
	}

	/**
	 * Converts the screen point to world coordinates and delegates; null when there is no basin,
	 * no point, or names are hidden.
	 */
	public MapLabelItem findLabel(LocalPt point)
	{
		if((basin == null) || (point == null))
		{
			return null;
		}

		if(getShowNames() == 0)
		{
			return null;
		}

		return findLabel(toWorldPt(point));
	}

	// returns the MapLabelItem whose box contains the point
	public MapLabelItem findLabel(WorldPt point)
	{
		if((basin == null) || (point == null))
		{
			return null;
		}

		if(getShowNames() == 0)
		{
			return null;
		}

		MapLabelItem mapLabel = null;
		int x2, y2;

		// The world point is turned back into pixels because label boxes are held in screen
		// coordinates.
		x2 = _mapPanel.scale().e2x(point.e);
		y2 = _mapPanel.scale().n2y(point.n);

		LocalPt localPoint = new LocalPt(x2, y2);

		for(int j = 0; j < labelItems.size(); ++j)
		{
			mapLabel = (MapLabelItem)labelItems.get(j);

			// A copy of the label's rectangle is widened, so the stored label is not changed.
			LocalRect box = new LocalRect(mapLabel.getLocalRect());

			// adjust box size to account for font hight error
			int shift = (box.height() / 4);
			// Every side grows by a quarter of the box height. A 16-pixel-high box gains 4 pixels
			// on each side, ending 24 pixels high and 8 pixels wider.
			box.t -= shift;
			box.b += shift;

			box.l -= shift;
			box.r += shift;

			box.justify();

			// Labels are tried in drawing order and the first box containing the point wins.
			if(box.contains(localPoint))
			{
				return mapLabel;
			}

			mapLabel = null;
		}

		return null;
	}

	/**
	 * Assume local point.
	 */
	protected void selectElementsIn(LocalRect rect)
	{
		// Replaces the selection with the elements whose centre lies inside rect; a reach's centre
		// is the pixel midpoint of its two ends. The earlier size is kept so a repaint still
		// happens when the drag empties a previous selection.
		int size = selectedElements.size();
		clearSelectionElements(false);
		clearMenus();

		Vector reaches = null;
		List elements = basin.getElementsOfType(ComponentType.UNSPECIFIED);
		
		// save selected elements for notification
		List selected = new ArrayList();

		MapScale scale = _mapPanel.scale();
		for(int i = 0; i < elements.size(); ++i)
		{
			BasinComponent element = (BasinComponent)elements.get(i);
			CanvasPosition cp = element.getPosition();

			// use element center point(world)
			double canvasX = cp.getX();
			double canvasY = cp.getY();
			
			// center point
			int xa = scale.e2x(canvasX);
	        int ya = scale.n2y(canvasY);
	        
			LocalPt centerPoint = new LocalPt(xa, ya);

			// use reach center position
			if(element.getComponentType().equals(ComponentType.REACH))
			{
				// A reach's centre is the pixel midpoint of its two ends; ends at (100, 40) and
				// (140, 80) give (120, 60).
				int xb = scale.e2x(cp.getFromCanvasX());
				int yb = scale.n2y(cp.getFromCanvasY());
    			
			    centerPoint = new LocalPt(
			    	(xa + xb)/2, (ya + yb)/2);
			}

			// check if inclusive(by selection rect)
			if(rect.contains(centerPoint))
			{
				// Every element inside the box is reported to DataManager, even one already in the
				// local list.
				if(!isSelectedElement(element))
				{
					addSelectedElement(element);
				}
				selected.add(element);
			}

		} // for loop elements

		// DataManager is only told when something was caught; an empty drag leaves DataManager
		// unchanged.
		if(selected.size() > 0)
		{
			// notify managed cache
			DataManager.setBasins(selected, BasinMapGlyph.class);
		}
		
		// Repaints when there was a selection to clear or a new one to show, and skips it when
		// nothing changed from empty.
		if((size > 0) || (selected.size() > 0))
		{
			_mapPanel.paintMap();
		}
	}

	/**
	 * Appends without checking for duplicates; callers test isSelectedElement first.
	 */
	private void addSelectedElement(BasinComponent element)
	{
		SelectedElement se = new SelectedElement(element, false);
		selectedElements.add(se);
	}

	/**
	 * Puts the elements on the clipboard before a cut removes them, then lets the Edit menu follow
	 * the clipboard. Returns false when the copy did not complete.
	 */
	private boolean copyToClipboard(CopyElementsTask task)
	{
		// Waits for the copy task to finish on the engine executor before going on. An interrupted
		// or failed wait leaves copied false.
		boolean copied = false;
		try
		{
			// The task answers -1 when the copy fails.
			copied = ((Integer)EngineExecutors.submitParallel(task).get()).intValue() >= 0;
		}
		catch(InterruptedException | ExecutionException ex){}
		// Menus are refreshed whatever the outcome, so the Edit menu reflects the clipboard as it
		// now stands.
		Hms.hmsFrame().refreshMenus();
		return copied;
	}

	/**
	 * Removes the first entry with a matching name; other entries with the same name stay.
	 */
	private void removeSelectedElement(BasinComponent element)
	{
		for(int i = 0; i < selectedElements.size(); ++i)
		{
			SelectedElement se = (SelectedElement)selectedElements.get(i);
			BasinComponent ee = (BasinComponent)se.element;

			if(DataUtil.getNameComparator().equals(ee.getName(), element.getName()))
			{
				selectedElements.remove(se);
				break;
			}
		}
	}

	/**
	 * A null element is never selected; otherwise the test is by name through DataUtil's name
	 * comparator.
	 */
	private boolean isSelectedElement(BasinComponent element)
	{
		if(element == null)
		{
			return false;
		}

		for(int i = 0; i < selectedElements.size(); ++i)
		{
			SelectedElement se = (SelectedElement)selectedElements.get(i);
			BasinComponent ee = (BasinComponent)se.element;

			if(DataUtil.getNameComparator().equals(ee.getName(),element.getName()))
			{
				return true;
			}
		}

		return false;
	}

	// checks whether an element with this name is selected
	protected boolean isSelectedElementName(String name)
	{
		// Used by the drawing code to decide on highlight; a null name always gives false.
		if(name == null)
		{
			return false;
		}

		for(int i = 0; i < selectedElements.size(); ++i)
		{
			SelectedElement se = (SelectedElement)selectedElements.get(i);
			BasinComponent element = (BasinComponent)se.element;

			if(DataUtil.getNameComparator().equals(name, element.getName()))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Handles a click on an element. Ctrl toggles the element in or out of the selection. A plain
	 * click adds it if needed and, for a reach, sets up the reach edit flags. A click on empty
	 * space clears the selection and repaints. In all cases the resulting selection is then sent
	 * to DataManager.
	 */
	protected void selectElement(BasinComponent element, int modifiers)
	{
		clearMenus();

		if(element != null)
		{
			// Ctrl-click leaves the reach edit flags as they were.
			if((modifiers & InputEvent.CTRL_DOWN_MASK) == InputEvent.CTRL_DOWN_MASK)
			{
				if(!isSelectedElement(element))
				{
					addSelectedElement(element);
				}
				else
				{
					removeSelectedElement(element);
				}
			}
			else // plain click
			{
				// add this element if it isn't already selected
				if(!isSelectedElement(element))
				{
					addSelectedElement(element);
				}

				// A plain click on a reach makes it the edit target; the flags set below decide
				// which end squares drawElementIcon shows.
				if(element.getComponentType().equals(ComponentType.REACH))
				{
					selectedReach = (Reach)element;
					// With no downstream component the reach's to end still needs connecting, so
					// the end square is shown.
					if(selectedReach.getDownstreamComponent() == null)
					{
						reachEndPending = true;
					}

					// The link square stays on unless one of the reach's upstream links comes from
					// a junction, diversion or reservoir; a reach with no links always gets it. A
					// reach fed only by subbasins, for example, keeps the link square.
					if(selectedReach.getLinks().size() >= 1)
					{
						reachLinkPending = true;

						// check for upstream reach element
						List links = selectedReach.getLinks();

						for(int j = 0; j < links.size(); ++j)
						{
							BasinElement rl = (BasinElement)links.get(j);
							BasinComponent lm =
								rl.getUpstream();

							if(lm.getComponentType().equals(ComponentType.JUNCTION))
							{
								reachLinkPending = false;
								break;
							}
							else if(
								lm.getComponentType().equals(
									ComponentType.DIVERSION))
							{
								reachLinkPending = false;
								break;
							}
							else if(
								lm.getComponentType().equals(
									ComponentType.RESERVOIR))
							{
								reachLinkPending = false;
								break;
							}
						}
					}
					else
					{
						reachLinkPending = true;
					}
				}
			}

			// Repaints only after a click on an element; the empty-space branch repaints through
			// clearSelectionElements instead.
			_mapPanel.paintMap();
		}
		else
		{
     	 	// no element at clicked location
     	 	clearSelectionElements(true);
		}

		// The whole current selection is sent, not just the clicked element, so DataManager
		// matches the map.
		ArrayList selected = new ArrayList();
		for(int i = 0; i < selectedElements.size(); ++i)
		{
			SelectedElement se = (SelectedElement)selectedElements.get(i);
			selected.add((BasinComponent)se.element);
		}

		// notify managed cache
		DataManager.setBasins(selected, BasinMapGlyph.class);
	}

	/**
	 * Replaces the selection with the given components, dropping repeated names. A null or empty
	 * list clears the selection. The reach edit state is reset unless selectedReach is among the
	 * new elements. The map is repainted in every case.
	 */
	public void setSelectedElements(List selected)
	{
		WorldRect tmpRect;

		ArrayList selElements = new ArrayList();
		clearMenus();
        
		// use map panel extents
		tmpRect = _mapPanel.getCurrentExtents();

		if((selected != null) && (selected.size() > 0))
		{
			// Becomes false only when the current edit reach is found in the new selection, so
			// editing carries on when the same reach stays selected.
			boolean clearReach = true;

			// set local selected elements
			selectedElements.clear();

			// World distance of 12 screen pixels, the same size used for icon hit boxes in
			// findElement.
			double diff = 
				_mapPanel.scale().x2e(12) - _mapPanel.scale().x2e(0);

			for(int i = 0; i < selected.size(); ++i)
			{
				BasinComponent element = (BasinComponent)selected.get(i);

				if(selectedReach != null)
				{
					if(element.getComponentType().equals(ComponentType.REACH))
					{
						if(selectedReach.equals(element))
						{
							clearReach = false;
						}
					}
				}

				// Since the list was just cleared, this only drops repeated names inside the
				// incoming list.
				if(!isSelectedElement(element))
				{
					addSelectedElement(element);

					// manage list of selected elements
					selElements.add(element.getName());

					CanvasPosition cp = element.getPosition();
					WorldPt orgPt = new WorldPt(cp.getX(), cp.getY());
					WorldRect rect = new WorldRect(orgPt, diff);
					
					if(element.getComponentType().equals(ComponentType.REACH))
					{
						orgPt = new WorldPt(cp.getFromCanvasX(), cp.getFromCanvasY());
						WorldRect fromRect = new WorldRect(orgPt, diff);
						rect.grow(fromRect);
					}

					if(!tmpRect.contains(rect) )
					{
						tmpRect.grow(rect);
					}
				}
			}

			if(clearReach)
			{
				resetReachState();
			}
		}
		else
		{
			// Clearing without its own repaint, because paintMap follows below anyway.
			clearSelectionElements(false);
		}

		_mapPanel.paintMap();
    }
    
    /**
     * Returns the live list of SelectedElement wrappers, so changes made by the caller change the
     * map's selection.
     */
    public List getSelectedElements()
    {
       	return selectedElements;
    }

	/**
	 * Clears the superclass selection and the reach edit state every time, but only empties the
	 * element list and repaints when something was selected.
	 */
	protected void clearSelectionElements(boolean repaint)
	{
		super.clearSelection();

		// clear reach stuff
		resetReachState();

		if(selectedElements.size() > 0)
		{
			selectedElements.clear();

			if(repaint)
			{
				_mapPanel.paintMap();
			}
		}
	}

	/**
	 * Clears both end flags and the target reach together, so no edit square can be drawn for a
	 * reach that is no longer selected.
	 */
	protected void resetReachState()
	{
		reachLinkPending = false;
		reachEndPending = false;
		selectedReach = null;
	}

	/**
	 * Drops both cached menus so the next right-click builds fresh ones.
	 */
	private void clearMenus()
	{
		elementPopup = null;
		elementMenu = null;
	}

	/**
	 * Handles a right-click. On empty space it shows the basin menu at the click point. On an
	 * element it makes that element the selection and shows the element menu. The click point is
	 * saved for paste in both cases, and the method always returns true.
	 */
	protected boolean showElementMenu(LocalPt localPt, int modifiers, Component component) 
	{
		// The screen point goes through world coordinates, so element hit-testing follows the same
		// display-mode rules as a left click.
		BasinComponent element = findElement(toWorldPt(localPt));
		if(element == null)
		{
			// create element popup menu
   			if(elementPopup == null)
     		{
    			elementPopup = new BasinPopupMenu(this);
    		}
    		
    		// Saved so a paste chosen from this menu lands where the user right-clicked.
    		popupPoint = localPt;

	  			elementPopup.createPopupMenu().show(component, localPt.x, localPt.y);					  			
	  			return true;
		}
		else
		{
			// check to see if element is already selected
			if(selectedElements.size() > 0 && !isSelectedElement(element))
			{
				// remove any other selections from list
				clearSelectionElements(false);

				// add to selection elements
				selectElement(element, modifiers);
			}
			else
			{
				// Both branches clear and then select, so a right-click always narrows the
				// selection to the clicked element before the menu opens.
				clearSelectionElements(false);
				selectElement(element, modifiers);
			}


		 	// create element popup menu
   			if(elementMenu == null)
     		{
    			// selectElement has just nulled elementMenu through clearMenus, so a new menu is
    			// built here for the clicked element.
    			elementMenu = new ElementPopupMenu(this, element);
    		}
    		
    		popupPoint = localPt;

    		JPopupMenu menu = null;
    		// The menu is built in its multiple-selection form when more than one element is
    		// selected.
    		if(selectedElements.size() > 1)
   	 			menu = elementMenu.createPopupMenu(true);
   	 		else
   	 			menu = elementMenu.createPopupMenu(false);
   	 			
			if(menu != null)
			{
	  			menu.show(component, localPt.x, localPt.y);					  			
			}

			return true;
		}
	}

	/**
	 * These display setters only act on a real change. Each then invalidates and revalidates the
	 * map panel before repainting, so bounds are recomputed for the new mode.
	 */
	public void setShowNames(int value)
	{
		if(value != showNames)
		{
			showNames = value;

			// recompute all bounds, then repaint
			_mapPanel.invalidate();
			_mapPanel.validate();
			_mapPanel.paintMap();
		}
	}

	public int getShowNames()
	{
		return showNames;
	}

	public void setShowIcons(boolean value)
	{
		if(value != showIcons)
		{
			showIcons = value;

			// recompute all bounds, then repaint
			_mapPanel.invalidate();
			_mapPanel.validate();
			_mapPanel.paintMap();
		}
	}

	public boolean getShowIcons()
	{
		return showIcons;
	}

	public void setShowMapObjects(boolean value)
	{
		if(value != showMapObjects)
		{
			showMapObjects = value;

			// recompute all bounds, then repaint
			_mapPanel.invalidate();
			_mapPanel.validate();
			_mapPanel.paintMap();
		}
	}

	public boolean getShowMapObjects()
	{
		return showMapObjects;
	}

	public void setShowFlowDirection(boolean value)
	{
		if(value != showFlowDirection)
		{
			showFlowDirection = value;

			// recompute all bounds, then repaint
			_mapPanel.invalidate();
			_mapPanel.validate();
			_mapPanel.paintMap();
		}
	}

	public boolean getShowFlowDirection()
	{
		return showFlowDirection;
	}

	protected void setReachLinkPending(boolean value)
	{
		reachEditing = value;
	}

	/**
	 * Dispatches popup and menu commands by their action command, compared without regard to case.
	 * Commands that need the clicked element read it from elementMenu and do nothing when it is
	 * null. Edit, clipboard and connection changes are run through EngineExecutors or dialogs
	 * rather than changing the basin here.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();

		ButtonGifStrings tmpGif;

		// panel drawn map point
		MapScale scale = _mapPanel.scale();
		scale.x2e(0);
		scale.y2n(0);

		// Opens one component editor per element in DataManager's selection, each placed at the
		// element's screen position, or at a reach's midpoint. Single and multiple selections
		// queue different follow-up tasks on the event thread.
		if(command.equalsIgnoreCase("edit"))
		{
            BasinComponent[] comps = DataManager.getBasinArray();

			if(comps != null && comps.length > 0)
			{
				String basinName = getBasin().name();
                
				// single
				if(comps.length == 1)
				{
                    BasinComponent tmpElement = comps[0];
					LocalPt lp = null;
					lp = null;
					// A reach is anchored at the pixel midpoint of its two ends, computed the same
					// way as in selectElementsIn.
					if(tmpElement.getComponentType().equals(ComponentType.REACH))
					{
						LocalPt llp = toLocalPt(new WorldPt(tmpElement.
							getPosition().getX(), tmpElement.getPosition().getY()));
						LocalPt flp = toLocalPt(new WorldPt(tmpElement.
							getPosition().getFromCanvasX(), tmpElement.getPosition().
								getFromCanvasY()));
						lp = new LocalPt((llp.x + flp.x)/2,(llp.y + flp.y)/2);
					}
					else
					{
						lp = toLocalPt(new WorldPt(tmpElement.getPosition().
							getX(), tmpElement.getPosition().getY()));
					}

					// need to convert to screen coordinates
					int tempX = lp.x;
					int tempY = lp.y;
					// The map-panel point is converted into the main frame's coordinates and then
					// shifted by the frame's position on screen, giving a screen location for the
					// editor.
					Point p = SwingUtilities.convertPoint(Hms.hmsFrame().
						getMapPanel(), tempX, tempY, Hms.hmsFrame());
					p.x += Hms.hmsFrame().getX();
					p.y += Hms.hmsFrame().getY();

					// The editor may be null, in which case no follow-up task is queued.
					ComponentEditor ce = 
                    Hms.hmsDialogManager().openComponentEditor(
                    basinName, tmpElement.getName(), p);
									  
                    if(ce != null)
					{
						SwingUtilities.invokeLater(new EditDialogTask(this,ce));
					}
				} // end of one item
				else // more then one item
				{
                    for(int i = 0; i < comps.length; ++i)
					{
                        BasinComponent tmpElement = comps[i];
						LocalPt lp = null;
						lp = null;
						if(tmpElement.getComponentType().equals(ComponentType.REACH))
						{
							LocalPt llp = toLocalPt(new WorldPt(tmpElement.
								getPosition().getX(), tmpElement.getPosition().getY()));
							LocalPt flp = toLocalPt(new WorldPt(tmpElement.
								getPosition().getFromCanvasX(), tmpElement.getPosition().
									getFromCanvasY()));
							lp = new LocalPt((llp.x + flp.x)/2,(llp.y + flp.y)/2);
						}
						else
						{
							lp = toLocalPt(new WorldPt(tmpElement.getPosition().
								getX(), tmpElement.getPosition().getY()));
						}
	
						// need to convert to screen coordinates
						int tempX = lp.x;
						int tempY = lp.y;
						Point p = SwingUtilities.convertPoint(Hms.hmsFrame().
							getMapPanel(), tempX, tempY, Hms.hmsFrame());
						p.x += Hms.hmsFrame().getX();
						p.y += Hms.hmsFrame().getY();
	
						ComponentEditor ce = 
                       		Hms.hmsDialogManager().openComponentEditor(
                       		basinName, tmpElement.getName(), p);
						if(ce != null)
						{
							// With several editors, each one gets its own EditDialogTask2 queued
							// on the event thread.
							SwingUtilities.invokeLater(new EditDialogTask2(this,ce));
						}
					}
				} // end of multiple items
			} // end of nothin selected
		}
		else if(command.equalsIgnoreCase("calibation_aids"))
		{
			// The calibration aids window is only scheduled here, not opened synchronously.
			Hms.hmsFrame().scheduleOpenCalibrationAids();
		}
		else if(command.equalsIgnoreCase("assign_to_zone"))
		{
			// The zone name comes from the menu item's text. The first name in DataManager's
			// selection is added to the matching zone and removed from every other zone in the
			// selected configuration, so it ends up in at most that one zone.
			JMenuItem item = (JMenuItem)e.getSource();
			String text = item.getText();
    	
    		String[] elements = DataManager.getBasinNames();
    		String tmpElement = elements[0];
    	
    		// With no selected zone configuration the command does nothing.
    		ZoneConfiguration z = basin.getSelectedConfiguration();
    		if(z != null)
    		{
    			Iterator it = z.getZones().iterator();
    			while(it.hasNext())
    			{
    				Zone tmpZone = (Zone)it.next();
    				if(DataUtil.getNameComparator().equals(text, tmpZone.getName()))
    				{
    					tmpZone.addElement(tmpElement);
    				}
    				else
    				{
    					tmpZone.removeElement(tmpElement);
    				}
    			}
    		}
		}
		else if(command.equalsIgnoreCase("select_all"))
		{
			// get all elements a select
			List elements = basin.getElementsOfType(ComponentType.UNSPECIFIED);
			// A copy of the element list is selected on the map and also sent to DataManager, so
			// both sides hold the whole basin.
			List tmpSelection = new ArrayList(elements);

            setSelectedElements(tmpSelection);
			DataManager.setBasins(tmpSelection, BasinMapGlyph.class);
		}
		else if(command.equalsIgnoreCase("clear_selection"))
		{
			// Only DataManager is told to clear; the map's own list is not emptied here.
			DataManager.setBasins((List)null, BasinMapGlyph.class);
		}
		else if(command.equalsIgnoreCase("cut_elements"))
		{
			// clip board stuff
			if(selectedElements.size()>0)
			{
				// check if any edit modes are on
				if(!DataManager.getModel().isDisplayWarningDeletingElement())
				{
					// Each branch gathers the selected components, copies them to the clipboard,
					// and only if the copy succeeded submits an AddNamesTask with their names.
					// When the element warning flag is set, the user must confirm first.
					Vector selected = new Vector();
    			
					if(selectedElements.size()>0)
					{
						for(int i = 0; i < selectedElements.size(); ++i)
						{
							SelectedElement se = (SelectedElement)
								selectedElements.get(i);

							selected.add((BasinComponent)se.element);
						}
						Project project = DataManager.getProject();
						CopyElementsTask task = new CopyElementsTask(
							basin, selected);
						task.setProject(project);
                    	    		
						// A failed copy stops the cut, so no names task is submitted for elements
						// that never reached the clipboard.
						if(!copyToClipboard(task))
						{
							return;
						}
					}
    				
					// The names task is submitted without waiting for its result.
					AddNamesTask nameTask = new AddNamesTask();
					for(int i = 0; i < selected.size(); ++i)
					{
						nameTask.addName(((BasinComponent)selected.get(i))
							.getName());
					}
    				
					// submit task for execution
					EngineExecutors.submitParallel(nameTask);
				}
				else
				{
					// request confirmation to clear editor modes
					int n = JOptionPane.showConfirmDialog(_mapPanel,
   	 				Messages.getString("PE1_CutMessage_Element"),
       		 			basin.name(), JOptionPane.YES_NO_OPTION,
           		 		JOptionPane.QUESTION_MESSAGE);
      
           			// Declining the dialog leaves the elements and the clipboard untouched.
           			if(n == JOptionPane.YES_OPTION)
           			{
						// clear editors and copy to clipboard
						Vector selected = new Vector();
    					
						if(selectedElements.size()>0)
						{
							for(int i = 0; i < selectedElements.size(); ++i)
							{
								SelectedElement se = (SelectedElement)
									selectedElements.get(i);

								selected.add((BasinComponent)se.element);
							}
							Project project = DataManager.getProject();
							CopyElementsTask task = new CopyElementsTask(
								basin, selected);
							task.setProject(project);
                    	    		
							if(!copyToClipboard(task))
							{
								return;
							}
						}
    					
						AddNamesTask nameTask = new AddNamesTask();
						for(int i = 0; i < selected.size(); ++i)
						{
							nameTask.addName(((BasinComponent)selected.get(i))
								.getName());
						}
    					
						// submit task for execution
						EngineExecutors.submitParallel(nameTask);
					}
				}

			}
		}
		else if(command.equalsIgnoreCase("copy_elements"))
		{
			// clip board stuff
			if(selectedElements.size()>0)
			{
				// Copy shares the clipboard path with cut but ignores whether the copy succeeded.
				Vector selected = new Vector();
    			
				for(int i = 0; i < selectedElements.size(); ++i)
				{
					SelectedElement se = (SelectedElement)
						selectedElements.get(i);

					selected.add((BasinComponent)se.element);
				}
				Project project = DataManager.getProject();
				CopyElementsTask task = new CopyElementsTask(
					basin, selected);
				task.setProject(project);
                    	    		
				copyToClipboard(task);
			}
		}
		else if(command.equalsIgnoreCase("paste_elements"))
		{
			// clip board stuff
			Project project = DataManager.getProject();
			// Pasting needs a non-empty clipboard and uses the last popup point, converted to
			// world coordinates, as the paste location.
			if(project.countElementClipboard() > 0)
			{
				double x = scale.x2e(popupPoint.x);
				double y = scale.y2n(popupPoint.y);

				PasteClipboardTask task = new PasteClipboardTask(basin, x, y);
				task.setProject(project);

				// submit task for execution
				Future f = EngineExecutors.submitParallel(task);

				try
				{
					// get new elements for selection lists
					Hashtable tmpTable = (Hashtable)f.get();

					// The task's Hashtable values are read as names of pasted elements. Each name
					// found in the basin is selected on the map and sent to DataManager; names not
					// found are skipped.
					if(tmpTable != null)
					{
						ArrayList selListLoad = new ArrayList();
						Enumeration en = tmpTable.elements();

						for(;en.hasMoreElements();)
						{
							String value = (String)en.nextElement();
							BasinComponent pastedElement =
								basin.findElement(value);

							if(pastedElement != null)
							{
								selListLoad.add(pastedElement);
							}
						}

						// The pasted elements replace the current map selection.
						this.setSelectedElements(selListLoad);

                        // notify managed cache
						DataManager.setBasins(selListLoad, BasinMapGlyph.class);
						_mapPanel.paintMap();
					}
				}
				catch(InterruptedException | ExecutionException ex){}

			}
		}
		else if(command.equalsIgnoreCase("delete_elements"))
		{
			// clip board stuff
			if(selectedElements.size()>0)
			{
				Vector selected = new Vector();
    			
				for(int i = 0; i < selectedElements.size(); ++i)
				{
					SelectedElement se = (SelectedElement)
						selectedElements.get(i);
	
					selected.add((BasinComponent)se.element);
				}
				// With the element warning flag on, a confirmation dialog worded for one or
				// several elements comes first; declining submits nothing. With the flag off, the
				// names task is submitted straight away.
				if(DataManager.getModel().isDisplayWarningDeletingElement())
				{
					String message;
					if(selected.size() > 1)
					{
						message = Messages.getString("PE1_DeleteMessage_MultipleElementSelection");
					}
					else
					{
						message = Messages.getString("PE1_DeleteMessage_SingleElementSelection");
					}
		
					int n = JOptionPane.showConfirmDialog(_mapPanel,
   	 					message, basin.name(), JOptionPane.YES_NO_OPTION,
       		 				JOptionPane.QUESTION_MESSAGE);
		
           			if(n == JOptionPane.YES_OPTION)
           			{
						AddNamesTask nameTask = new AddNamesTask();
						for(int i = 0; i < selected.size(); ++i)
						{
							nameTask.addName(((BasinComponent)selected.get(i))
								.getName());
						}
    					
						// submit task for execution
						EngineExecutors.submitParallel(nameTask);
					}
				}
				else
				{
					AddNamesTask nameTask = new AddNamesTask();
					for(int i = 0; i < selected.size(); ++i)
					{
						nameTask.addName(((BasinComponent)selected.get(i))
							.getName());
					}
    					
					// submit task for execution
					EngineExecutors.submitParallel(nameTask);
				}
			}
		}
		else if(command.equalsIgnoreCase("view_graph"))
  		{
  			// The graph, summary and time-series commands share one pattern. They need a current
  			// compute run and a non-empty selection of names, then pass the run's type and name, a
  			// forecast name and an alternative name to the dialog manager.
  			ComputeRun rs = DataManager.getCurrentProjectSettings();

  			if(rs == null)
   			{
   				return;
   			}
   
   			String[] sel = DataManager.getBasinNames();
     		// check for selection
      		if((sel == null) || (sel.length < 1))
        	{
        		return;
        	}
        	
        	List selList = Arrays.asList(sel);
    	
    		String foreName = "";
    		// The forecast name is filled only for FORECAST runs and the alternative name only for
    		// DEPTH_AREA runs; otherwise each stays an empty string.
    		if(rs.getComputeType().equals(ComputeType.FORECAST))
    		{
    			String sel2 = DataManager.getProjectName();
    			if(sel2 != null)
    			{
    				foreName = sel2;
    			}
    		}
    		
    		String alName = "";
    		if(rs.getComputeType().equals(ComputeType.DEPTH_AREA))
    		{
    			String sel2 = DataManager.getAlternativeName();
    			if(sel2 != null)
    			{
    				alName = sel2;
    			}
    		}
    	
       		// The selection is passed as a fixed-size list view of the name array.
       		Hms.hmsDialogManager().showGraph(
          		rs.getComputeType(), rs.getName(), 
              	foreName, alName, selList);
   		}
   		else if(command.equalsIgnoreCase("view_summary"))
   		{
   			ComputeRun rs = DataManager.getCurrentProjectSettings();

   			if(rs == null)
   			{
   				return;
   			}
   
   			String[] sel = DataManager.getBasinNames();
     		// check for selection
      		if((sel == null) || (sel.length < 1))
        	{
        		return;
        	}
        	
        	List selList = Arrays.asList(sel);
    	
    		String foreName = "";
    		if(rs.getComputeType().equals(ComputeType.FORECAST))
    		{
    			String sel2 = 
    				DataManager.getProjectName();
    			if(sel2 != null)
    			{
    				foreName = sel2;
    			}
    		}
    		
    		String alName = "";
    		if(rs.getComputeType().equals(ComputeType.DEPTH_AREA))
    		{
    			String sel2 = 
    				DataManager.getAlternativeName();
    			if(sel2 != null)
    			{
    				alName = sel2;
    			}
    		}
    	
       		Hms.hmsDialogManager().showSummary(
          			rs.getComputeType(), rs.getName(), 
              	foreName, alName, selList);
   		}
		else if(command.equalsIgnoreCase("view_timeseries"))
  		{
  			// Same lookups as view_graph, ending in the time-series dialog.
  			ComputeRun rs = DataManager.getCurrentProjectSettings();

  			if(rs == null)
   			{
   				return;
   			}
   
   			String[] sel = DataManager.getBasinNames();
     		// check for selection
      		if((sel == null) || (sel.length < 1))
        	{
        		return;
        	}
        	
        	List selList = Arrays.asList(sel);
    	
    		String foreName = "";
    		if(rs.getComputeType().equals(ComputeType.FORECAST))
    		{
    			String sel2 = 
    				DataManager.getProjectName();
    			if(sel2 != null)
    			{
    				foreName = sel2;
    			}
    		}
    		
    		String alName = "";
    		if(rs.getComputeType().equals(ComputeType.DEPTH_AREA))
    		{
    			String sel2 = 
    				DataManager.getAlternativeName();
    			if(sel2 != null)
    			{
    				alName = sel2;
    			}
    		}
    	
       		Hms.hmsDialogManager().showTimeSeries(
          			rs.getComputeType(), rs.getName(), 
              	foreName, alName, selList);
   		} 		
		else if(command.equalsIgnoreCase("connect_downstream"))
		{
			if(elementMenu != null)
			{
				BasinComponent element = elementMenu.getElement();

				// Switches the map panel to a connection mouse adapter and hands it the element
				// from the menu, so the next map click picks that element's downstream target.
				tmpGif = DownstreamConnectionMouseAdapter.createButtonStrings();
				_mapPanel.setMouseAdapter(tmpGif.adapter);
				((DownstreamConnectionMouseAdapter)_mapPanel.
					getMapMouseAdapter()).setElement(element);
			}
		}
		else if(command.equalsIgnoreCase("delete_connection"))
		{
			if(elementMenu != null)
			{
				BasinComponent element = elementMenu.getElement();

				// delete the connection, but not downstream element
				BasinEditTask task = new BasinEditTask(element.getName());
				// The edit task is marked to clear the element's parent link. paintMap runs
				// straight after submitting and does not wait for the task to finish.
				task.markClearParent();
				EngineExecutors.submitParallel(task);

				_mapPanel.paintMap();
			}
		}
		else if(command.equalsIgnoreCase("remove_diverted"))
		{
			if(elementMenu != null)
			{
				Diversion diver = (Diversion)elementMenu.getElement();

				// remove the diversion connection
				BasinEditTask task = new BasinEditTask(diver.getName());
				// Clears the diversion's other connection through an edit task; the element from
				// the menu is cast to Diversion, so this command is only meaningful for
				// diversions.
				task.markClearOthers();
				EngineExecutors.submitParallel(task);

				_mapPanel.paintMap();
			}
		}
		else if(command.equalsIgnoreCase("diverted_to"))
		{
			// let the user pick the diversion target on the map
			if(elementMenu != null)
			{
				BasinComponent element = elementMenu.getElement();

				// Like connect_downstream, but the adapter is told about the diversion so the next
				// click sets its divert-to target.
				tmpGif = DiversionConnectionMouseAdapter.createButtonStrings();
				_mapPanel.setMouseAdapter(tmpGif.adapter);
				((DiversionConnectionMouseAdapter)_mapPanel.getMapMouseAdapter()).
					setDiversionConnection((Diversion)element);
			}
		}
		else if(command.equalsIgnoreCase("remove_auxillary"))
		{
			if(elementMenu != null)
			{
				ReservoirElement res = (ReservoirElement)elementMenu.getElement();

				// remove auxillary connection
				BasinEditTask task = new BasinEditTask(res.getName());
				// The reservoir's auxiliary link is cleared with the same markClearOthers task
				// used for diversions.
				task.markClearOthers();
				EngineExecutors.submitParallel(task);

				_mapPanel.paintMap();
			}
		}
		else if(command.equalsIgnoreCase("auxillary_to"))
		{
			// let the user pick the auxiliary target on the map
			if(elementMenu != null)
			{
				BasinComponent element = elementMenu.getElement();

				tmpGif = AuxillaryConnectionMouseAdapter.createButtonStrings();
				// Swaps in the auxiliary connection adapter and hands it the reservoir, so the
				// next map click sets its auxiliary target.
				_mapPanel.setMouseAdapter(tmpGif.adapter);
				((AuxillaryConnectionMouseAdapter)_mapPanel.getMapMouseAdapter()).
					setAuxiliaryConnection((ReservoirElement)element);
			}
		}
		else if(command.equalsIgnoreCase("unselect_comp_pt"))
		{
			// clear the computation point flag
			if(elementMenu != null)
			{
				BasinComponent element = elementMenu.getElement();
				// The flag is changed directly on the element, with no edit task and no repaint
				// here.
				element.setComputationPoint(false);
			}
		}	
		else if(command.equalsIgnoreCase("select_comp_pt"))
		{
			// set the computation point flag
			if(elementMenu != null)
			{
				BasinComponent element = elementMenu.getElement();
				element.setComputationPoint(true);
			}
		}	
		else if(command.equalsIgnoreCase("view_extents"))
		{
			// Both dialogs assume the map panel is a MapPanel2.
			MapPanel2 panel2 = (MapPanel2)_mapPanel;
			ExtentDialog dialog = new ExtentDialog(panel2);
			dialog.initialize();
		}
		else if(command.equalsIgnoreCase("background_layers"))
		{
			new MapListDialog((MapPanel2)_mapPanel).refreshLater();
		}
	}

	protected boolean isReachEditing()
	{
		return reachLinkPending;
	}

	protected boolean isReachLinkPending()
	{
		return reachEndPending;
	}

	public Reach getSelectedReach()
	{
		return selectedReach;
	}
	
	/**
	 * Maps an element type, iconSize and computation-point flag to a named icon. Sizes 10 and 8
	 * share the full-size images, 6 uses the medium set, 4 the small set, and 2 a tiny image with
	 * no separate computation-point version. Reaches and any other size get null.
	 */
	private ImageIcon lookupIcon(BasinComponent element, float iconSize)
	{
	    ImageIcon icon = null;
	    if(element.getComponentType().equals(ComponentType.DIVERSION))
		{
	    	// iconSize is a float compared with exact whole numbers; this works because draw only
	    	// ever assigns 10, 8, 6, 4 or 2.
	    	if(iconSize == 10)  
	    	{
	    		if(element.isComputationPoint())
					icon = DialogStrings.getIcon("MAP_Elem_DiversionCP");
				else
					icon = DialogStrings.getIcon("MAP_Elem_Diversion");
			}
			else if(iconSize == 8)
			{	
	    		if(element.isComputationPoint())
					icon = DialogStrings.getIcon("MAP_Elem_DiversionCP");
				else
					icon = DialogStrings.getIcon("MAP_Elem_Diversion");
			}
			else if(iconSize == 6)
			{	
	    		if(element.isComputationPoint())
					icon = DialogStrings.getIcon("MAP_ElemMedium_DiversionCP");
				else
					icon = DialogStrings.getIcon("MAP_ElemMedium_Diversion");
			}
			else if(iconSize == 4)
			{	
	    		if(element.isComputationPoint())
					icon = DialogStrings.getIcon("MAP_ElemSmall_DiversionCP");
				else
					icon = DialogStrings.getIcon("MAP_ElemSmall_Diversion");
			}
			else if(iconSize == 2)
			{	
				// At the tiniest size diversions share one icon whether or not they are
				// computation points.
				icon = DialogStrings.getIcon("MAP_ElemTiny_Diversion");
			}
		}
	    else if(element.getComponentType().equals(ComponentType.SUB_BASIN))
		{
	    	if(iconSize == 10)  
	    	{
	    		if(element.isComputationPoint())
					icon = DialogStrings.getIcon("MAP_Elem_SubbasinCP");
				else
					icon = DialogStrings.getIcon("MAP_Elem_Subbasin");
			}
			else if(iconSize == 8)
			{	
	    		if(element.isComputationPoint())
					icon = DialogStrings.getIcon("MAP_Elem_SubbasinCP");
				else
					icon = DialogStrings.getIcon("MAP_Elem_Subbasin");
			}
			else if(iconSize == 6)
			{	
	    		if(element.isComputationPoint())
					icon = DialogStrings.getIcon("MAP_ElemMedium_SubbasinCP");
				else
					icon = DialogStrings.getIcon("MAP_ElemMedium_Subbasin");
			}
			else if(iconSize == 4)
			{	
	    		if(element.isComputationPoint())
					icon = DialogStrings.getIcon("MAP_ElemSmall_SubbasinCP");
				else
					icon = DialogStrings.getIcon("MAP_ElemSmall_Subbasin");
			}
			else if(iconSize == 2)
			{	
				icon = DialogStrings.getIcon("MAP_ElemTiny_Subbasin");
			}
		}
		else if(element.getComponentType().equals(ComponentType.JUNCTION))
		{
			if(iconSize == 10)  
	    	{
	    		if(element.isComputationPoint())
					icon = DialogStrings.getIcon("MAP_Elem_JunctionCP");
				else
					icon = DialogStrings.getIcon("MAP_Elem_Junction");
			}
			else if(iconSize == 8)
			{	
	    		if(element.isComputationPoint())
					icon = DialogStrings.getIcon("MAP_Elem_JunctionCP");
				else
					icon = DialogStrings.getIcon("MAP_Elem_Junction");
			}
			else if(iconSize == 6)
			{	
	    		if(element.isComputationPoint())
					icon = DialogStrings.getIcon("MAP_ElemMedium_JunctionCP");
				else
					icon = DialogStrings.getIcon("MAP_ElemMedium_Junction");
			}
			else if(iconSize == 4)
			{	
	    		if(element.isComputationPoint())
					icon = DialogStrings.getIcon("MAP_ElemSmall_JunctionCP");
				else
					icon = DialogStrings.getIcon("MAP_ElemSmall_Junction");
			}
			else if(iconSize == 2)
			{	
				icon = DialogStrings.getIcon("MAP_ElemTiny_Junction");
			}
		}
		else if(element.getComponentType().equals(ComponentType.RESERVOIR))
		{
		    if(iconSize == 10)  
	    	{
	    		if(element.isComputationPoint())
					icon = DialogStrings.getIcon("MAP_Elem_ReservoirCP");
				else
					icon = DialogStrings.getIcon("MAP_Elem_Reservoir");
			}
			else if(iconSize == 8)
			{	
	    		if(element.isComputationPoint())
					icon = DialogStrings.getIcon("MAP_Elem_ReservoirCP");
				else
					icon = DialogStrings.getIcon("MAP_Elem_Reservoir");
			}
			else if(iconSize == 6)
			{	
	    		if(element.isComputationPoint())
					icon = DialogStrings.getIcon("MAP_ElemMedium_ReservoirCP");
				else
					icon = DialogStrings.getIcon("MAP_ElemMedium_Reservoir");
			}
			else if(iconSize == 4)
			{	
	    		if(element.isComputationPoint())
					icon = DialogStrings.getIcon("MAP_ElemSmall_ReservoirCP");
				else
					icon = DialogStrings.getIcon("MAP_ElemSmall_Reservoir");
			}
			else if(iconSize == 2)
			{	
				icon = DialogStrings.getIcon("MAP_ElemTiny_Reservoir");
			}
		}
		else if(element.getComponentType().equals(ComponentType.SINK))
		{
		    if(iconSize == 10)  
	    	{
	    		if(element.isComputationPoint())
					icon = DialogStrings.getIcon("MAP_Elem_SinkCP");
				else
					icon = DialogStrings.getIcon("MAP_Elem_Sink");
			}
			else if(iconSize == 8)
			{	
	    		if(element.isComputationPoint())
					icon = DialogStrings.getIcon("MAP_Elem_SinkCP");
				else
					icon = DialogStrings.getIcon("MAP_Elem_Sink");
			}
			else if(iconSize == 6)
			{	
	    		if(element.isComputationPoint())
					icon = DialogStrings.getIcon("MAP_ElemMedium_SinkCP");
				else
					icon = DialogStrings.getIcon("MAP_ElemMedium_Sink");
			}
			else if(iconSize == 4)
			{	
	    		if(element.isComputationPoint())
					icon = DialogStrings.getIcon("MAP_ElemSmall_SinkCP");
				else
					icon = DialogStrings.getIcon("MAP_ElemSmall_Sink");
			}
			else if(iconSize == 2)
			{	
				icon = DialogStrings.getIcon("MAP_ElemTiny_Sink");
			}
		}
		else if(element.getComponentType().equals(ComponentType.SOURCE))
		{
			if(iconSize == 10)  
	    	{
	    		if(element.isComputationPoint())
					icon = DialogStrings.getIcon("MAP_Elem_SourceCP");
				else
					icon = DialogStrings.getIcon("MAP_Elem_Source");
			}
			else if(iconSize == 8)
			{	
	    		if(element.isComputationPoint())
					icon = DialogStrings.getIcon("MAP_Elem_SourceCP");
				else
					icon = DialogStrings.getIcon("MAP_Elem_Source");
			}
			else if(iconSize == 6)
			{	
	    		if(element.isComputationPoint())
					icon = DialogStrings.getIcon("MAP_ElemMedium_SourceCP");
				else
					icon = DialogStrings.getIcon("MAP_ElemMedium_Source");
			}
			else if(iconSize == 4)
			{	
	    		if(element.isComputationPoint())
					icon = DialogStrings.getIcon("MAP_ElemSmall_SourceCP");
				else
					icon = DialogStrings.getIcon("MAP_ElemSmall_Source");
			}
			else if(iconSize == 2)
			{	
				icon = DialogStrings.getIcon("MAP_ElemTiny_Source");
			}
		}
    
	    return icon;
	}
}
