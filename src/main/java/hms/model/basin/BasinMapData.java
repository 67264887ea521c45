/*
 * Holds the display settings of a basin schematic (two view rectangles, an extent method and
 * buffer, drawing flags, the list of imported map objects, and shape maps loaded per element type)
 * and tells registered MapBasinView listeners about each change. Setters return early on an
 * unchanged value; otherwise they store it and call a matching notify method, which copies the
 * listener list under its monitor and calls each listener outside it. The maximum view is
 * recomputed from element canvas positions, map extents or both, as the extent method selects, and
 * is then padded by a buffer percentage. Shape files named after the host are opened, matched to
 * elements by a Name field and attached to each element's canvas under a reentrant lock.
 * readProperties and writeProperties exchange the settings and the map list as key/value text.
 */
package hms.model.basin;

import hec.io.FilePath;
import hec.io.HecFileImpl;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.aishape.AiShapeMap;
import hec.map.aishape.AiShapeObject;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Hms;
import hms.map.MapFactory;
import hms.model.CanvasPosition;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.project.ComponentType;
import hms.util.HmsFile;
import hms.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import hms.util.PropertyRecord;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Settings object owned by one BasinModel host; most methods dereference host, so they are not
 * meant to run after dispose has cleared it.
 */
public class BasinMapData {

	protected BasinModel host;		// host
	protected WorldRect maxView;	// maximum view
	protected WorldRect lastView;	// view stored for later
	protected int buffer;			// % of max view for buffer for extent method of elements
	protected int extentMethod;		// determines method for use of maximum view
	protected boolean drawIcons;	// draw icons for basin elements
	protected boolean drawMapObjects;	// draw imported map objects
	protected boolean drawFlowDirection;// draw basin flow direction
	protected boolean drawGridlines;	// draw gridlines
	protected boolean fixElementLocations;	// fix basin elements in their current coordinates
	protected boolean fixHydrologicOrder;	// keep basin elements as reassigned/re-ordered 	
	protected int iconLabels;				// index of label type (0 none, 1 name)
	/**
	 * Order matters: readProperties and the copy constructor treat the last element as the map
	 * most recently added by addMapObjectByClass.
	 */
	protected ArrayList mapObjects;	// List of HecMap imported objects
	/**
	 * Guarded by its own monitor in addListener, removeListener, dispose and every notify method.
	 */
	protected List listeners;

	// shape files info		
    private HashMap shapeMaps;
	/**
	 * Checked by writeProperties to decide whether loaded shape maps are written back;
	 * unloadShapeMaps and saveShapeMaps reset it.
	 */
	protected boolean modified;
    /**
     * Guards the shapeMaps lookups and the attaching or clearing of shapes on element canvases;
     * being reentrant, hasShapeFile and hasShapeFileLoad can call hasShapeMap while already
     * holding it.
     */
    private ReentrantLock lock = new ReentrantLock();

	/**
	 * Constructor
	 */
	public BasinMapData(BasinModel host) {
		// Both views start as a 10000 by 10000 square centred on the origin, and the extent
		// follows the elements (method 1) until told otherwise.
		super();
		this.host = host;
		maxView = new WorldRect(-5000, 5000, 5000, -5000);
		lastView = new WorldRect(-5000, 5000, 5000, -5000);
		extentMethod = 1;		// Computed via Elements	
		buffer = 0;
		drawIcons = true;		// icons are drawn by default
		iconLabels = 1; 		// index to label type
		drawMapObjects = false;	// background are not drawn by default
		drawFlowDirection = false;
		drawGridlines = false;
		fixElementLocations = false;
		fixHydrologicOrder = false;
		mapObjects = new ArrayList();
		listeners = new ArrayList();
		shapeMaps = new HashMap();
		modified = false;
	}
	
	/**
	 * Copies the settings of another instance for a new host. Map objects are rebuilt from their
	 * class name and path rather than shared, while listeners and loaded shape maps are not
	 * carried over.
	 */
	public BasinMapData(BasinModel host, BasinMapData other) {
		super();
		this.host = host;
		// A fresh rectangle is copied into, so later edits to this view never touch the other
		// instance's rectangle.
		maxView = new WorldRect();
		if (other.maxView != null) {
			maxView.copy(other.maxView);
		}
		lastView = new WorldRect();
		if (other.lastView != null) {
			lastView.copy(other.lastView);
		}
		extentMethod = other.extentMethod;
		buffer = other.buffer;
		drawIcons = other.drawIcons;
		iconLabels = other.iconLabels;
		drawMapObjects = other.drawMapObjects;
		drawFlowDirection = other.drawFlowDirection;
		drawGridlines = other.drawGridlines;
		fixElementLocations = other.fixElementLocations;
		fixHydrologicOrder = other.fixHydrologicOrder;
		listeners = new ArrayList();
		mapObjects = new ArrayList();
		if (other.mapObjects != null && other.mapObjects.size() > 0) {
			for (int i=0; i<other.mapObjects.size(); i++) {
				MapObject mapObject  = (MapObject)other.mapObjects.get(i);
				String className = mapObject.getClass().getName();
				String fileName = mapObject.getMapIdentifier().getPath();
				
				// Maps whose class cannot be built are skipped silently; only status 0 means a new
				// map was appended.
				int status = this.addMapObjectByClass(className, fileName);
				if (status == 0) {
					// On success the new map is the last list element, so its identifier receives
					// the source map's scale range and shown flag.
					MapIdentifier mapId = 
						((MapObject)mapObjects.get(mapObjects.size()-1)).getMapIdentifier();
					mapId.setMinimumScale(mapObject.getMapIdentifier().getMinimumScale());
					mapId.setMaximumScale(mapObject.getMapIdentifier().getMaximumScale());
					mapId.setMapShown(mapObject.getMapIdentifier().getMapShown());
				}
			}
		}
		shapeMaps = new HashMap();
		modified = false;
	}
	
	/**
	 * Shape maps are unloaded first because detachShapes still needs host to find the elements
	 * whose canvases hold shapes.
	 */
	public void dispose() {
		unloadShapeMaps();
		shapeMaps = null;
		host = null;
		maxView = null;
		lastView = null;
		mapObjects.clear();
		mapObjects = null;
		if (listeners != null && listeners.size() > 0) {
			// Each listener is detached from a copy of the list, so the loop does not depend on
			// any change to listeners made while detaching; the list is emptied afterwards.
			synchronized (listeners) {		
			// make a temporary shallow copy first
				List myListeners = new ArrayList(listeners);
				MapBasinView listener;
				Iterator it = myListeners.iterator();
				while (it.hasNext()) {
					listener = (MapBasinView)it.next();
					listener.detach();
				}
				listeners.clear();
				myListeners = null;
			}
		}
	}
	
	/**
	 * Resets the remembered view to the maximum view, and notifies listeners only when the two
	 * differ.
	 */
	public void applyMaxView() {
		if (lastView.equals(maxView)) 
			return;
		lastView.copy(maxView);
		this.notifyLastViewChanged();
	}
	/**
	 * Dispatches on the extent method: 1 elements, 2 maps, 3 both. Method 0 (manual) and any other
	 * value leave maxView as it is.
	 */
	public void updateExtent() {
		if (this.getExtentMethod() == 1) 
			this.extentFromElements();
		else if (this.getExtentMethod() == 3) 
			this.extentFromElementsAndMaps();
		else if (this.getExtentMethod() == 2) 
			this.extentFromMapObjects();
	}
	/**
	 * Unions the extents of all map objects. With no maps nothing changes, and a new extent is
	 * applied only if valid and different, which also switches the method to 2.
	 */
	public void extentFromMapObjects() {
		WorldRect temp = new WorldRect();
		if (mapObjects != null && mapObjects.size() > 0) {
			for (int i=0; i<mapObjects.size(); i++) {
				MapObject imported  = (MapObject)mapObjects.get(i);
				temp.grow(imported.getExtent());
			}
			// maxView is replaced with the new rectangle, not copied into, so listeners receive a
			// new object in notifyMaxViewChanged.
			if (temp.isValid()
				&& !maxView.equals(temp)) {
				maxView = temp;
				this.notifyMaxViewChanged();
				setExtentMethod(2);
			}
		}
	}
	/**
	 * Builds the extent from each element's canvas point only. Unlike computeExtent, a reach's
	 * from-point is not included.
	 */
	public void extentFromElements() {
		WorldRect temp = new WorldRect();
		if (host != null) {
			List elements = host.getElementsOfType(ComponentType.UNSPECIFIED);
			int count = elements.size();
			// One point object is reused for every element; grow is given its current coordinates
			// on each pass.
			WorldPt wp1 = new WorldPt();
			for (int i = 0; i < count; i++) {
				BasinComponent bc = (BasinComponent)elements.get(i);
				wp1.n = bc.getCanvas().getY();
				wp1.e = bc.getCanvas().getX();
				temp.grow(wp1);
			}
			
			 // extend the edges of the rect; if just 1 element
			if (count == 1) {
				// A single element gives a zero-size rectangle, so each edge is pushed out 25
				// units, making a 50 by 50 box around it.
				temp.n += 25.0; 
				temp.s -= 25.0;
				temp.w -= 25.0; 
				temp.e += 25.0;
			}
			// buffer
			if (buffer > 0) {
				// The buffer is a percentage split between both sides, e.g. buffer 10 with width
				// 200 gives delta 0.5*0.10*200 = 10, so w moves out 10 and e moves out 10 for a
				// width of 220. Dividing by 100. keeps this in floating point.
				double delta = 0.5 * (buffer / 100.) * temp.width();
				temp.w -= delta;
				temp.e += delta;
				// Height is padded the same way, using the height measured before this step; the
				// width change above does not affect it.
				delta = 0.5 * (buffer / 100.) * temp.height();
				temp.n += delta;
				temp.s -= delta;
			}
			
			if (temp.isValid()
				&& !maxView.equals(temp)) {
				maxView = temp;
				this.notifyMaxViewChanged();
				setExtentMethod(1);
			}
		}
	}
	/**
	 * Unions map extents and element points into one rectangle. No 25-unit padding is applied for
	 * a single element here, and a valid, changed result sets the method to 3.
	 */
	public void extentFromElementsAndMaps() {
		WorldRect temp = new WorldRect();
		if (mapObjects != null && mapObjects.size() > 0) {
			for (int i=0; i<mapObjects.size(); i++) {
				MapObject imported  = (MapObject)mapObjects.get(i);
				temp.grow(imported.getExtent());
			}
		}
		// With a null host only the map extents are used and no buffer is added.
		if (host != null) {
			List elements = host.getElementsOfType(ComponentType.UNSPECIFIED);
			int count = elements.size();
			WorldPt wp1 = new WorldPt();
			for (int i = 0; i < count; i++) {
				BasinComponent bc = (BasinComponent)elements.get(i);
				wp1.n = bc.getCanvas().getY();
				wp1.e = bc.getCanvas().getX();
				temp.grow(wp1);
			}
			// buffer
			if (buffer > 0) {
				double delta = 0.5 * (buffer / 100.) * temp.width();
				temp.w -= delta;
				temp.e += delta;
				delta = 0.5 * (buffer / 100.) * temp.height();
				temp.n += delta;
				temp.s -= delta;
			}
		}
		if (temp.isValid()
				&& !maxView.equals(temp)) {
					maxView = temp;
					this.notifyMaxViewChanged();
					setExtentMethod(3);
		}
	}
	/**
	 * Stores the percentage without recomputing maxView; callers must run updateExtent for the new
	 * buffer to take effect.
	 */
	public void setBuffer(int val) {
		if (this.buffer == val) 
			return;
		buffer = val;
		this.notifyBufferChanged();
	}

	/**
	 * Builds a map object reflectively through the class's public constructor taking a
	 * MapIdentifier, marks it shown, appends it and notifies listeners. Returns 0 on success, -1
	 * if the class is unknown, -2 if no such constructor exists, and -5, -6 or -7 if construction
	 * throws, is not accessible or the class cannot be instantiated.
	 */
	public int addMapObjectByClass(String className, String fileName) {
		Class mapClass;
		try {
			mapClass = Class.forName(className);
		} catch (ClassNotFoundException e) {
			return -1;
		}
		Class[] parameterTypes  = { MapIdentifier.class };
		Constructor constructor;
		try {
			constructor = mapClass.getConstructor(parameterTypes);
		} catch (NoSuchMethodException e) {
			return -2;
		}
 		if (constructor != null) {
 			HmsFile hmsFile = new HmsFile(fileName);
			// The identifier carries both the path and an HmsFile for it; the map's own
			// constructor decides what to do with them.
			MapIdentifier mapIdentifier = new MapIdentifier(fileName ,hmsFile);	
		
			mapIdentifier.setMapShown(true);
			Object[] initargs = {mapIdentifier};
			try {
 				MapObject mapObject = (MapObject)constructor.newInstance(initargs);	
 				File file = new File(mapObject.getMapIdentifier().getPath());
 				mapObjects.add(mapObject);
 				notifyMapObjectsChanged();
 				return 0;
			} catch (InvocationTargetException e) {
				return -5;	
			} catch (IllegalAccessException e) {
				return -6;
			} catch (InstantiationException e) {
				return -7;	
			}
 		}		
 		return -3;		
	}
	/**
	 * Reports a warning naming the host basin and the map's path to the display list.
	 */
	public void reportMapError(MapObject mapObject) {
		Object[] arguments = new Object[2];
		arguments[0] = host.name();
		arguments[1] = mapObject.getMapIdentifier().getPath();
		ErrorProcessor.notifyError(42720, arguments, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
	}
	/**
	 * Opens a map file through MapFactory, loads it and appends it as shown. A file that
	 * MapFactory cannot open or that fails to load is dropped without a message and the list is
	 * left unchanged.
	 */
	public void addMapFile(String fileName) {
		File file = new File(fileName);
		// The file's parent folder is recorded as the model's last directory before any attempt to
		// open it, so this holds even if opening fails.
		DataManager.getModel().setLastDirectory(file.getParent());
		fileName = file.getPath();
		
		MapObject mapObject = null;
		MapIdentifier mapId = new MapIdentifier(fileName);
		FilePath filePath = new FilePath(fileName);
		HecFileImpl hecFile = new HecFileImpl(filePath);
		mapId.setFile(hecFile);
		try {
			mapObject = MapFactory.openMap(Hms.getHmsWorkspace(), mapId);
		} catch (ClassCastException e) {
			// ignored; the map object stays null
		}
	
		if (mapObject != null) {
			try {
				mapObject.load();
			} catch (java.io.IOException e) {
				return;
			}
						
			mapObject.getMapIdentifier().setMapShown(true);
			
			mapObjects.add(mapObject);
			notifyMapObjectsChanged();
		}	
	}
	/**
	 * Removes only the first map whose path matches, ignoring case, and notifies once.
	 */
	public void removeMapFile(String fileName) {
		MapObject temp;
		for (int i=0; i<mapObjects.size(); i++) {
			temp = (MapObject)mapObjects.get(i);
			if (temp.getMapIdentifier().getPath().equalsIgnoreCase(fileName)) {
				mapObjects.remove(i);
				notifyMapObjectsChanged();				
				break;
			}
		}	
		// Once no maps remain, an extent method that depends on maps falls back to elements; the
		// method only becomes 1 if extentFromElements actually changes maxView.
		if (mapObjects.size() < 1
				&& (getExtentMethod() == 3
						|| getExtentMethod() == 2)) {
			extentFromElements();
		}		
	}
	
	@Override
	public boolean equals(Object arg0) {
		if (arg0 == null) 
			return false;
		try {
			BasinMapData other = (BasinMapData)arg0;
		
			boolean ret = true;
			if (!host.equals(other.host)) {
				ret = false;
			}
			else if (drawIcons != other.drawIcons) {
				ret = false;
			}
			else if (iconLabels != other.iconLabels) {
				ret = false;
			}
			else if (drawMapObjects != other.drawMapObjects) {
				ret = false;
			}
			else if (drawFlowDirection != other.drawFlowDirection) {
				ret = false;
			}
			else if (drawGridlines != other.drawGridlines) {
				ret = false;
			}
			else if (fixElementLocations != other.fixElementLocations) {
				ret = false;
			}
			else if (fixHydrologicOrder != other.fixHydrologicOrder) {
				ret = false;
			}
			else if (maxView.toString().compareToIgnoreCase(other.maxView.toString()) != 0) {
				ret = false;
			}
			else if (lastView.toString().compareToIgnoreCase(other.lastView.toString()) != 0) {
				ret = false;
			}
			else if (buffer != other.buffer) {
				ret = false;
			}
			else if (other.mapObjects.size() != mapObjects.size()) {			
				ret = false;
			} 
			else {		
				for (int i=0; i<mapObjects.size(); i++) {
					MapObject mapObject1 = (MapObject)other.mapObjects.get(i);
					MapObject mapObject2 = (MapObject)mapObjects.get(i);
					
					if (mapObject1.getClass().getName().compareTo(mapObject2.getClass().getName()) != 0) {
						// A mismatching map returns at once; ret stays true only if every pair
						// matches.
						return false;
					}
					else if (mapObject1.getName().compareTo(mapObject2.getName()) != 0) {
						return false;
					}
				}				
			}
			
			return ret;
		}
		catch (ClassCastException cce) {
			// Any argument that is not a BasinMapData falls back to Object identity.
			return super.equals(arg0);
		}
	
	}
	public void addListener(MapBasinView listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}
	public void removeListener(MapBasinView listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}
	/**
	 * Accepts only 0 manual, 1 elements, 2 maps or 3 elements and maps; any other value is ignored
	 * without notice.
	 */
	protected void setExtentMethod(int val) {
		if (extentMethod == val) return;

		// valid methods: 0 manual, 1 elements, 2 maps, 3 elements and maps
		if (val < 0 || val > 3)
			return;
		extentMethod = val;
		this.notifyExtentMethodChanged();
	}
	public int getExtentMethod() {
		return extentMethod;
	}
	public int getBuffer() {
		return buffer;
	}
	/**
	 * Ignores an invalid rectangle or one within 1e-8 of the current view on every edge. Otherwise
	 * it copies the values in place and switches the extent method to manual (0), since the view
	 * was set directly.
	 */
	public void setMaximumView(WorldRect max) {
		if (!max.isValid()) 
			return;
		if (maxView.isValid()
				&& Math.abs(maxView.n - max.n) < 1e-8
				&& Math.abs(maxView.s - max.s) < 1e-8
				&& Math.abs(maxView.w - max.w) < 1e-8
				&& Math.abs(maxView.e - max.e) < 1e-8)
			return;
		
		maxView.copy(max);
		this.notifyMaxViewChanged();		
		setExtentMethod(0);
	}
	/**
	 * Returns the live rectangle, not a copy; edits by the caller change the stored view without
	 * notifying listeners.
	 */
	public WorldRect getMaximumView() {
		return maxView;
	}
	/**
	 * True only when all four edges are finite; one NaN or infinite edge makes it false.
	 */
	public boolean isViewValid() {
		boolean ret = true;
		Double e = new Double(maxView.e);
		if (e.isInfinite() || e.isNaN())
			ret = false;
		Double n = new Double(maxView.n);
		if (n.isInfinite() || n.isNaN())
			ret = false;
		Double s = new Double(maxView.s);
		if (s.isInfinite() || s.isNaN())
			ret = false;
		Double w = new Double(maxView.w);
		if (w.isInfinite() || w.isNaN())
			ret = false;

		return ret;
	}
	/**
	 * Same 1e-8 edge tolerance as setMaximumView, but the extent method is left untouched.
	 */
	public void setLastView(WorldRect max) {
		if (!max.isValid()) 
			return;
		if (lastView.isValid()
				&& Math.abs(lastView.n - max.n) < 1e-8
				&& Math.abs(lastView.s - max.s) < 1e-8
				&& Math.abs(lastView.w - max.w) < 1e-8
				&& Math.abs(lastView.e - max.e) < 1e-8)
			return;
		
		lastView.copy(max);
		this.notifyLastViewChanged();
	}
	public WorldRect getLastView() {
		return lastView;
	}
	/**
	 * Computes an element-based extent without storing it or notifying anyone. An empty element
	 * list returns a new, empty WorldRect.
	 */
	public WorldRect computeExtent() {
		double delta  = 0;
		WorldRect result = new WorldRect();	
		BasinComponent bc;
		List components = host.getElementsOfType(ComponentType.UNSPECIFIED);
		if (components == null || components.size() == 0) 
			return result;
		
		int count;
		
		bc = (BasinComponent)components.get(0);
		CanvasPosition cp = bc.getCanvas();
		result.grow(new WorldPt(cp.getX(), cp.getY()));
		// A reach also contributes its from-point, so the box covers both ends of the reach line.
		if (bc.getComponentType().equals(ComponentType.REACH))
			result.grow(new WorldPt(cp.getFromCanvasX(), cp.getFromCanvasY()));
		count = components.size();
		// A single element is padded 25 units per side; with one reach the box already spans both
		// its ends, and the padding is still added.
		if (count == 1) {
			result.n += 25.0; result.s -= 25.0;
			result.w -= 25.0; result.e += 25.0;
		}
		else {
			for (int i=1; i<count; i++) {
				bc = (BasinComponent)components.get(i);
				cp = bc.getCanvas();
				result.grow(new WorldPt(cp.getX(), cp.getY()));
				if (bc.getComponentType().equals(ComponentType.REACH))
					result.grow(new WorldPt(cp.getFromCanvasX(), cp.getFromCanvasY()));
			}
		}
		
		// buffer
		if (buffer > 0) {
			delta = .5 * (buffer / 100.) * result.width();
			result.w -= delta;
			result.e += delta;
			delta = .5 * (buffer / 100.) * result.height();
			result.n += delta;
			result.s -= delta;
		}
			
		return result;
	}
    
	public boolean hasElements() {
		if (host == null) return false;
		if (host.getElementsOfType(ComponentType.UNSPECIFIED).size() > 0) {
			return true;
		}
		return false;
	}
	
	// icons are drawn by default
	public void setDrawIcons(boolean val) {
		if (drawIcons == val) 
			return;
		drawIcons = val;
		this.notifyIconsChanged();		
	}
	public boolean isDrawIcons() {
		return drawIcons;
	}	
	/**
	 * Only 0 (none) and 1 (name) are written by writeProperties; other values are stored but
	 * produce no label line.
	 */
	public void setIconLabels(int val) {
		if (iconLabels == val) return;
		iconLabels = val;
		this.notifyIconLabelsChanged();		
	}
	public int getIconLabels() {
		return iconLabels;
	}
	
	public void setDrawMapObjects(boolean val) {
		if (drawMapObjects == val) 
			return;
		drawMapObjects = val;
		this.notifyMapObjectsShownChanged();		
	}
	public boolean isDrawMapObjects() {
		return drawMapObjects;
	}
	public void setDrawGridlines(boolean val) {
		if (drawGridlines == val) 
			return;
		drawGridlines = val;
		this.notifyGridlinesChanged();		
	}
	public boolean isDrawGridlines() {
		return drawGridlines;
	}	
	public void setFixElementLocations(boolean val) {
		if (fixElementLocations == val) 
			return;
		fixElementLocations = val;
		this.notifyElementLocationsChanged();		
	}
	public boolean isFixElementLocations() {
		return fixElementLocations;
	}	
	/**
	 * Besides storing the flag, this stops or resumes sorting of the host's element list, so the
	 * flag and the list's sort state change together.
	 */
	public void setFixHydrologicOrder(boolean val) {
		if (fixHydrologicOrder == val) 
			return;
		fixHydrologicOrder = val;
		if (fixHydrologicOrder) 
			host.getElements().disableSort();
		else host.getElements().enableSort();
		this.notifyHydrologicOrderChanged();		
	}
	public boolean isFixHydrologicOrder() {
		return fixHydrologicOrder;
	}	
	public void setDrawFlowDirection(boolean val) {
		if (drawFlowDirection == val) 
			return;
		drawFlowDirection = val;
		this.notifyFlowDirectionChanged();		
	}
	public boolean isDrawFlowDirection() {
		return drawFlowDirection;
	}	
	
	/**
	 * Sets the maximum scale on every map whose file path matches the source's path, ignoring
	 * case, so duplicate entries for one file stay in step; listeners hear only about maps that
	 * actually changed.
	 */
	public void propagateMaxScale(MapObject source, int scale) {
		MapObject mapObject; 
		for (int i=0; i<mapObjects.size(); i++) {
			mapObject = (MapObject)mapObjects.get(i);
			if (mapObject.getMapIdentifier().getFile().getPath().equalsIgnoreCase(source.getMapIdentifier().getFile().getPath())) {
				// this map object indeed references the same file as the source; 
				// propagate scale changes
				if (mapObject.getMapIdentifier().getMaximumScale() != scale) {
					mapObject.getMapIdentifier().setMaximumScale(scale);
					this.notifyMaxScaleChanged(mapObject, scale);
				}
			}
		}
	}
	/**
	 * Same matching as propagateMaxScale, applied to the minimum scale.
	 */
	public void propagateMinScale(MapObject source, int scale) {
		MapObject mapObject; 
		for (int i=0; i<mapObjects.size(); i++) {
			mapObject = (MapObject)mapObjects.get(i);
			if (mapObject.getMapIdentifier().getFile().getPath().equalsIgnoreCase(source.getMapIdentifier().getFile().getPath())) {
				// this map object indeed references the same file as the source; 
				// propagate scale changes
				if (mapObject.getMapIdentifier().getMinimumScale() != scale) {
					mapObject.getMapIdentifier().setMinimumScale(scale);
					this.notifyMinScaleChanged(mapObject, scale);
				}
			}
		}
	}
	/**
	 * Unlike the scale methods, this stops at the first map whose file path matches, so later
	 * entries for the same file keep their shown flag.
	 */
	public void setMapShown2(String path, boolean val) {
		MapObject mapObject; 
		for (int i=0; i<mapObjects.size(); i++) {
			mapObject = (MapObject)mapObjects.get(i);
			if (mapObject.getMapIdentifier().getFile().getPath().equalsIgnoreCase(path)) {
				// this map object indeed references the same file as the path; 
				// propagate changes
				if (mapObject.getMapIdentifier().getMapShown() != val) {
					mapObject.getMapIdentifier().setMapShown(val);
					this.notifyMapShownChanged(mapObject, val);
				}
				break;
			}
		}
	}
	/**
	 * Skips the update when both lists have the same length and, pair by pair in order, the same
	 * file path (ignoring case) and shown flag. Otherwise the stored list's contents are replaced,
	 * keeping the same list instance.
	 */
	public void setMapObjects(List list) {
		boolean equal = true;
		if (mapObjects.size() == list.size()) {
			MapObject mapObject1;
			MapObject mapObject2;
			for (int i=0; i<list.size(); i++) {	
				mapObject1 = (MapObject)mapObjects.get(i);
				mapObject2 = (MapObject)list.get(i);
				if (!mapObject1.getMapIdentifier().getFile().getPath().equalsIgnoreCase((mapObject2.getMapIdentifier().getFile().getPath()))) {
					equal = false;
					break;
				}
				if (mapObject1.getMapIdentifier().getMapShown() != mapObject2.getMapIdentifier().getMapShown()) {
					equal = false;
					break;
				}
			}
		}
		else equal = false;
		if (equal) 
			return;
		mapObjects.clear();
		mapObjects.addAll(list);
		this.notifyMapObjectsChanged();	
		// Same fallback as removeMapFile when the new list is empty and the extent depends on
		// maps.
		if (mapObjects.size() < 1
				&& (getExtentMethod() == 3
						|| getExtentMethod() == 2)) {
			extentFromElements();
		}	
	}
	/**
	 * Returns a new list, so the caller may change it freely; with checkFile only maps whose path
	 * exists on disk are included.
	 */
	public List getMapObjects(boolean checkFile) {
		List list = new ArrayList();		
		for (Iterator it = mapObjects.iterator(); it.hasNext();) {
			MapObject mo = (MapObject)it.next();
			if (checkFile) {
				String fileName = mo.getMapIdentifier().getPath();
				File file = new File(fileName);
				if (file.exists())
					list.add(mo);				
			}
			else list.add(mo);
		}
		return list;
	}
	/**
	 * Brings settings to a usable state and always returns 0. A maps-based extent with no maps
	 * falls back to elements, and when neither icons nor maps would be drawn icons are switched
	 * on.
	 */
	protected int activate() {
		int code = 0;
		if ((extentMethod == 3
					|| extentMethod == 2)
				&& mapObjects.size() < 1) {
			this.setExtentMethod(1);
		}
		
		if (!this.isDrawMapObjects()
				&& !this.isDrawIcons()) {
			this.setDrawIcons(true);
		}
		return code;
	}
	
	/**
	 * Tries sub-basin, reach and reservoir shape files in that order and stops at the first
	 * negative status. Missing files count as success (0).
	 */
	public int loadShapeFiles() {
		int status = 0;
		status = hasShapeFileLoad(ComponentType.SUB_BASIN);
		if (status < 0)
			return status;
		status = hasShapeFileLoad(ComponentType.REACH);
		if (status < 0)
			return status;
		status = hasShapeFileLoad(ComponentType.RESERVOIR);
		if (status < 0)
			return status;
		return status;
	}
	
	public boolean isModified() {
		return modified;
	}
	private void clearModified() {
	    modified = false;
	}
	/**
	 * Reports whether a shape map is already stored for the type, taking the lock itself so it can
	 * also be called from outside a locked block.
	 */
	private boolean hasShapeMap(ComponentType type) {
	    boolean ret = false;
		lock.lock();
		try {
			if (shapeMaps.containsKey(type)) {
				ret = true;
			}
		}
		finally {
			lock.unlock();
		}	
	    return (ret);
	}
	
	/**
	 * True if a shape map for the type is loaded, or if the matching file exists in the project
	 * directory; only sub-basin, reach and reservoir types have a file suffix, any other type
	 * gives false.
	 */
	public boolean hasShapeFile(ComponentType type) {
		lock.lock();
		try {
		    // already has supposedly matching shape file loaded?
		    if (hasShapeMap(type)) 
		    	return true;
	
			String end = "";
			if (type.equals(ComponentType.SUB_BASIN)) {
				end =  "_Subbasin.shp";
			}
			else if (type.equals(ComponentType.REACH)) { 
				end = "_Reach.shp"; 
			}
			else if (type.equals(ComponentType.RESERVOIR)) { 
				end = "_Reservoir.shp"; 
			}
			if (end.length() == 0)
				return false;
			
			// does file exist?
			String fname = StringUtil.buildSafeFileName(host.name(), "");
			// The file name is the host's name made safe for files, followed by a per-type suffix
			// such as _Reach.shp, inside the project directory.
			String fullPath = StringUtil.resolvePath(DataManager.getProject().projectDirectory(), fname+end);
			File temp = new File(fullPath);
			if (!temp.exists())
				return false;
		}
		finally {
			lock.unlock();
		}	
	    
	    return true;
	}
	/**
	 * Loads the type's shape file and attaches matching shapes to elements. It returns 0 when
	 * already loaded, when the type has no suffix, when the file is missing or when it holds no
	 * shapes, and -1 after reporting an error if the file is not a shape map, lacks a Name field
	 * or fails to read.
	 */
	private int hasShapeFileLoad(ComponentType type) {
		lock.lock();
		try {
		    // already has supposedly matching shape file loaded?
		    if (hasShapeMap(type)) 
		    	return 0;
	
			String end = "";
			if (type.equals(ComponentType.SUB_BASIN)) {
				end =  "_Subbasin.shp";
			}
			else if (type.equals(ComponentType.REACH)) { 
				end = "_Reach.shp"; 
			}
			else if (type.equals(ComponentType.RESERVOIR)) { 
				end = "_Reservoir.shp"; 
			}
			if (end.length() == 0)
				return 0;
			
			// does file exist?
			String fname = StringUtil.buildSafeFileName(host.name(), "");
			String fullPath = StringUtil.resolvePath(DataManager.getProject().projectDirectory(), fname+end);
			File temp = new File(fullPath);
			if (!temp.exists())
				return 0;
			
			AiShapeMap aiShapeMap = null;
			MapObject mapObject = null;
			MapIdentifier mapId = new MapIdentifier(fullPath);
			FilePath filePath = new FilePath(fullPath);
			HecFileImpl hecFile = new HecFileImpl(filePath);
			mapId.setFile(hecFile);
			try {
				mapObject = MapFactory.openMap(Hms.getHmsWorkspace(), mapId);
			} catch (ClassCastException e) {
				// ignored; the map object stays null
			}
			
			// Covers both a failed open (null) and a map of another kind; either way error 42721
			// is reported for the path.
			if (!(mapObject instanceof AiShapeMap)) {
				Object[] arguments = new Object[1];
				arguments[0] =  fullPath;
				ErrorProcessor.notifyError(42721, arguments, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return -1;
			}
			aiShapeMap = (AiShapeMap)mapObject;
		    try {
				aiShapeMap.load();
				List shapes = aiShapeMap.getShapes();
				int shapesCount = shapes.size();
				if (shapesCount == 0)	
					return 0;
				List fieldDescriptors = aiShapeMap.getFieldDescriptors();
				
				List components = host.getElementsOfType(type);
				
				// find the "Name" column
				int index = -1;
				String colName;
				for (int i = 0; i < fieldDescriptors.size(); i++) {
					colName = fieldDescriptors.get(i).toString();
					if (colName.equalsIgnoreCase("Name")) {
						index = i;
						break;
					}
				}
				if (index < 0) {
					Object[] arguments = new Object[1];
					arguments[0] =  fullPath;
					ErrorProcessor.notifyError(42722, arguments, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					return -1;
				}
	
				// Each element takes the first shape whose Name value matches by the shared name
				// comparator and is then skipped; elements without a match keep whatever canvas
				// shape they had.
				outer:	
				for (Iterator iter2 = components.iterator(); iter2.hasNext();) {
					BasinComponent component = (BasinComponent) iter2.next();
					String cName = component.getName();
					for (Iterator iter3 = shapes.iterator(); iter3.hasNext();) {
						AiShapeObject shape = (AiShapeObject) iter3.next() ;			
						String sName = (String)shape.getFields()[index].getValue();
						if (DataUtil.getNameComparator().equals(sName, cName)) {
							component.getCanvas().setShapeObject(shape);
							component.getCanvas().setShapeMap(aiShapeMap);
							continue outer;
						}
					}
				}
				
				// The map is stored only after matching finishes, so a later call finds it through
				// hasShapeMap and returns without reloading.
				shapeMaps.put(type, aiShapeMap);
		    } catch (IOException e) {
				Object[] arguments = new Object[1];
				arguments[0] =  fullPath;
				ErrorProcessor.notifyError(42721, arguments, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return -1;
		    }
		}
		finally {
			lock.unlock();
		}	
		// Reached only on a full load; the lock is released before listeners are refreshed, and
		// the early returns above skip this refresh.
		notifyShapesChanged();
	    return 0;
	}

	/**
	 * Clears shape references from the elements of each loaded type before dropping its map, then
	 * resets the modified flag without writing anything.
	 */
	public void unloadShapeMaps() {
		if (shapeMaps.containsKey(ComponentType.SUB_BASIN)) {
			detachShapes(ComponentType.SUB_BASIN);
			shapeMaps.remove(ComponentType.SUB_BASIN);
		}
		if (shapeMaps.containsKey(ComponentType.REACH)) {
			detachShapes(ComponentType.REACH);
			shapeMaps.remove(ComponentType.REACH);
		}
		if (shapeMaps.containsKey(ComponentType.RESERVOIR)) {
			detachShapes(ComponentType.RESERVOIR);
			shapeMaps.remove(ComponentType.RESERVOIR);
		}
	    clearModified();
	}
	
	/**
	 * Clears the shape object and shape map on every canvas of that type under the lock, then
	 * refreshes listeners once the lock is released.
	 */
	private void detachShapes(ComponentType compType) {
		lock.lock();
		try {
	 		List list = host.getElementsOfType(compType);	
			for (Iterator it = list.iterator(); it.hasNext();) {
				BasinComponent bc = (BasinComponent)it.next();
				bc.getCanvas().setShapeObject(null);
				bc.getCanvas().setShapeMap(null);
			}
		}
		finally {
			lock.unlock();
		}		
		notifyShapesChanged();
	}
	
	/**
	 * Writes back each loaded shape map whose file is writable; others are skipped, and the
	 * modified flag is cleared either way.
	 */
	public void saveShapeMaps() {
   
		Collection shapes = shapeMaps.values();
		Iterator it = shapes.iterator();
		AiShapeMap aiShapeMap;
		while (it.hasNext()) {
			aiShapeMap = (AiShapeMap)it.next();
		    if (aiShapeMap.getMapIdentifier().getFile().canWrite()) {
				aiShapeMap.writeFile(aiShapeMap.getMapIdentifier());
			}
		}
		
		clearModified();
	}
	
	/**
	 * Every notify method copies the listener list while holding its monitor and calls listeners
	 * after releasing it, so a listener that adds or removes listeners cannot disturb the loop.
	 * This one alone does not set the host loading flag first.
	 */
	protected void notifyShapesChanged() {
		MapBasinView listener;
		List list;
		synchronized (listeners) {
			list = new ArrayList(listeners);
		}
		Iterator it = list.iterator();
		while (it.hasNext()) {
			listener = (MapBasinView)it.next();
			listener.refresh();
		}
	}
	/**
	 * Passes the buffer percentage to each listener's setStyle; every notify method from here on
	 * first calls host.setLoading(true).
	 */
	protected void notifyBufferChanged() {
		MapBasinView listener;
		host.setLoading(true);
		List list;
		synchronized (listeners) {
			list = new ArrayList(listeners);
		}
		Iterator it = list.iterator();
		while (it.hasNext()) {
			listener = (MapBasinView)it.next();
			listener.setStyle(buffer);
		}
	}
	protected void notifyMapShownChanged(MapObject mapObject, boolean val) {
		MapBasinView listener;
		host.setLoading(true);
		List list;
		synchronized (listeners) {
			list = new ArrayList(listeners);
		}
		Iterator it = list.iterator();
		while (it.hasNext()) {
			listener = (MapBasinView)it.next();
			listener.setMapObjectVisible(mapObject, val);
		}
	}
	/**
	 * Sends the new minimum scale through each listener's setMapObjectIndex.
	 */
	protected void notifyMinScaleChanged(MapObject mapObject, int val) {
		MapBasinView listener;
		host.setLoading(true);
		List list;
		synchronized (listeners) {
			list = new ArrayList(listeners);
		}
		Iterator it = list.iterator();
		while (it.hasNext()) {
			listener = (MapBasinView)it.next();
			listener.setMapObjectIndex(mapObject, val);
		}
	}
	/**
	 * Sends the new maximum scale through each listener's moveMapObject.
	 */
	protected void notifyMaxScaleChanged(MapObject mapObject, int val) {
		MapBasinView listener;
		host.setLoading(true);
		List list;
		synchronized (listeners) {
			list = new ArrayList(listeners);
		}
		Iterator it = list.iterator();
		while (it.hasNext()) {
			listener = (MapBasinView)it.next();
			listener.moveMapObject(mapObject, val);
		}
	}
	/**
	 * Listeners receive the live mapObjects list rather than a copy.
	 */
	protected void notifyMapObjectsChanged() {
		MapBasinView listener;
		host.setLoading(true);
		List list;
		synchronized (listeners) {
			list = new ArrayList(listeners);
		}
		Iterator it = list.iterator();
		while (it.hasNext()) {
			listener = (MapBasinView)it.next();
			listener.setItems(mapObjects);
		}
	}
	protected void notifyFlowDirectionChanged() {
		MapBasinView listener;
		host.setLoading(true);
		List list;
		synchronized (listeners) {
			list = new ArrayList(listeners);
		}
		Iterator it = list.iterator();
		while (it.hasNext()) {
			listener = (MapBasinView)it.next();
			listener.setVisibleFlag(drawFlowDirection);
		}
	}
	protected void notifyIconsChanged() {
		MapBasinView listener;
		host.setLoading(true);
		List list;
		synchronized (listeners) {
			list = new ArrayList(listeners);
		}
		Iterator it = list.iterator();
		while (it.hasNext()) {
			listener = (MapBasinView)it.next();
			listener.setSelectable(drawIcons);
		}
	}
	protected void notifyIconLabelsChanged() {
		MapBasinView listener;
		host.setLoading(true);
		List list;
		synchronized (listeners) {
			list = new ArrayList(listeners);
		}
		Iterator it = list.iterator();
		while (it.hasNext()) {
			listener = (MapBasinView)it.next();
			listener.setIndex(iconLabels);
		}
	}
	protected void notifyMapObjectsShownChanged() {
		MapBasinView listener;
		host.setLoading(true);
		List list;
		synchronized (listeners) {
			list = new ArrayList(listeners);
		}
		Iterator it = list.iterator();
		while (it.hasNext()) {
			listener = (MapBasinView)it.next();
			listener.setHighlighted(drawMapObjects);
		}
	}
	protected void notifyGridlinesChanged() {
		MapBasinView listener;
		host.setLoading(true);
		List list;
		synchronized (listeners) {
			list = new ArrayList(listeners);
		}
		Iterator it = list.iterator();
		while (it.hasNext()) {
			listener = (MapBasinView)it.next();
			listener.setDraggable(drawGridlines);
		}
	}
	protected void notifyElementLocationsChanged() {
		MapBasinView listener;
		host.setLoading(true);
		List list;
		synchronized (listeners) {
			list = new ArrayList(listeners);
		}
		Iterator it = list.iterator();
		while (it.hasNext()) {
			listener = (MapBasinView)it.next();
			listener.setEditable(fixElementLocations);
		}
	}
	protected void notifyHydrologicOrderChanged() {
		MapBasinView listener;
		host.setLoading(true);
		List list;
		synchronized (listeners) {
			list = new ArrayList(listeners);
		}
		Iterator it = list.iterator();
		while (it.hasNext()) {
			listener = (MapBasinView)it.next();
			listener.setLocked(fixHydrologicOrder);
		}
	}
	
	/**
	 * Passes the extent method number to each listener's setZOrder.
	 */
	protected void notifyExtentMethodChanged() {
		MapBasinView listener;
		host.setLoading(true);
		List list;
		synchronized (listeners) {
			list = new ArrayList(listeners);
		}
		Iterator it = list.iterator();
		while (it.hasNext()) {
			listener = (MapBasinView)it.next();
			listener.setZOrder(extentMethod);
		}
	}
	protected void notifyLastViewChanged() {
		MapBasinView listener;
		host.setLoading(true);
		List list;
		synchronized (listeners) {
			list = new ArrayList(listeners);
		}
		Iterator it = list.iterator();
		while (it.hasNext()) {
			listener = (MapBasinView)it.next();
			listener.setViewExtent(lastView);
		}
	}
	/**
	 * Sends maxView itself, which the extent methods may have just replaced with a new rectangle.
	 */
	protected void notifyMaxViewChanged() {
		MapBasinView listener;
		host.setLoading(true);
		List list;
		synchronized (listeners) {
			list = new ArrayList(listeners);
		}
		Iterator it = list.iterator();
		while (it.hasNext()) {
			listener = (MapBasinView)it.next();
			listener.setExtent(maxView);
		}
	}
	/**
	 * Reads the schematic properties block that writeProperties writes. Map file names are resolved
	 * against root.
	 */
	public void readProperties(List records, String root) {
		// Class name from the most recent Map record; the following MapFileName and scale records
		// apply to the map it produces.
		String mapClass = null;
		for (Iterator it = records.iterator(); it.hasNext(); ) {
			PropertyRecord record = (PropertyRecord) it.next();
			// Records already taken by another reader, or without a key, are left alone.
			if (record.used || record.key == null) {
				continue;
			}
			String key = record.key;
			String value = record.value == null ? "" : record.value.trim();
			boolean yes = value.equalsIgnoreCase("Yes");
			// Marked used up front; the last branch and the parse failure handler hand
			// unrecognised or malformed records back by clearing the flag.
			record.used = true;
			try {
				// Fields are assigned directly, so no listener is notified, and a Fix Hydrologic
				// Order value does not switch the host's sorting as setFixHydrologicOrder would.
				if (key.equalsIgnoreCase("LastViewN")) {
					lastView.n = Double.parseDouble(value);
				} else if (key.equalsIgnoreCase("LastViewS")) {
					lastView.s = Double.parseDouble(value);
				} else if (key.equalsIgnoreCase("LastViewW")) {
					lastView.w = Double.parseDouble(value);
				} else if (key.equalsIgnoreCase("LastViewE")) {
					lastView.e = Double.parseDouble(value);
				} else if (key.equalsIgnoreCase("MaximumViewN")) {
					maxView.n = Double.parseDouble(value);
				} else if (key.equalsIgnoreCase("MaximumViewS")) {
					maxView.s = Double.parseDouble(value);
				} else if (key.equalsIgnoreCase("MaximumViewW")) {
					maxView.w = Double.parseDouble(value);
				} else if (key.equalsIgnoreCase("MaximumViewE")) {
					maxView.e = Double.parseDouble(value);
				} else if (key.equalsIgnoreCase("ExtentMethod")) {
					// An unknown extent method name keeps the current method but still marks the
					// record used.
					if (value.equalsIgnoreCase("Manual")) {
						extentMethod = 0;
					} else if (value.equalsIgnoreCase("Elements")) {
						extentMethod = 1;
					} else if (value.equalsIgnoreCase("Maps")) {
						extentMethod = 2;
					} else if (value.equalsIgnoreCase("Elements Maps")) {
						extentMethod = 3;
					}
				} else if (key.equalsIgnoreCase("Buffer")) {
					buffer = Integer.parseInt(value);
				} else if (key.equalsIgnoreCase("DrawIcons")) {
					drawIcons = yes;
				} else if (key.equalsIgnoreCase("DrawIconLabels")) {
					// Any label value other than Name gives 0 (none).
					iconLabels = value.equalsIgnoreCase("Name") ? 1 : 0;
				} else if (key.equalsIgnoreCase("DrawMapObjects")) {
					drawMapObjects = yes;
				} else if (key.equalsIgnoreCase("DrawGridlines")) {
					drawGridlines = yes;
				} else if (key.equalsIgnoreCase("DrawFlowDirection")) {
					drawFlowDirection = yes;
				} else if (key.equalsIgnoreCase("FixElementLocations")) {
					fixElementLocations = yes;
				} else if (key.equalsIgnoreCase("FixHydrologicOrder")) {
					fixHydrologicOrder = yes;
				} else if (key.equalsIgnoreCase("Map")) {
					mapClass = value;
				} else if (key.equalsIgnoreCase("MapFileName") && mapClass != null) {
					// A relative map file name is resolved against root; on failure mapClass is
					// cleared so the scale and shown records that follow cannot alter a previously
					// added map.
					if (addMapObjectByClass(mapClass, StringUtil.resolvePath(root, value)) < 0) {
						mapClass = null;
					}
				} else if (key.equalsIgnoreCase("MinimumScale") && mapClass != null && mapObjects.size() > 0) {
					((MapObject)mapObjects.get(mapObjects.size()-1)).getMapIdentifier().setMinimumScale(Integer.parseInt(value));
				} else if (key.equalsIgnoreCase("MaximumScale") && mapClass != null && mapObjects.size() > 0) {
					((MapObject)mapObjects.get(mapObjects.size()-1)).getMapIdentifier().setMaximumScale(Integer.parseInt(value));
				} else if (key.equalsIgnoreCase("MapShown") && mapClass != null && mapObjects.size() > 0) {
					((MapObject)mapObjects.get(mapObjects.size()-1)).getMapIdentifier().setMapShown(yes);
				} else if (!key.equalsIgnoreCase("MinimumScale") && !key.equalsIgnoreCase("MaximumScale")
						&& !key.equalsIgnoreCase("MapShown") && !key.equalsIgnoreCase("End")
						&& !key.equalsIgnoreCase("BasinSchematicProperties")) {
					record.used = false;
				}
			} catch (NumberFormatException e) {
				record.used = false;
			}
		}
	}

	/**
	 * Writes a block that opens with a Basin Schematic Properties heading and closes with End, one
	 * setting per line. An extent method outside 0 to 3, or a label index other than 0 or 1,
	 * writes no line for that setting.
	 */
	public void writeProperties(PrintWriter w) {
		w.println("Basin Schematic Properties:");
		
		w.println("     Last View N: " + Double.toString(lastView.n));
		w.println("     Last View S: " + Double.toString(lastView.s));
		w.println("     Last View W: " + Double.toString(lastView.w));
		w.println("     Last View E: " + Double.toString(lastView.e));
		
		w.println("     Maximum View N: " + Double.toString(maxView.n));
		w.println("     Maximum View S: " + Double.toString(maxView.s));
		w.println("     Maximum View W: " + Double.toString(maxView.w));
		w.println("     Maximum View E: " + Double.toString(maxView.e));
		
		if (extentMethod == 0) {
			w.println("     Extent Method: Manual");
		}
		else if (extentMethod == 1) {
			w.println("     Extent Method: Elements");
		}
		else if (extentMethod == 2) {
			w.println("     Extent Method: Maps");
		}
		else if (extentMethod == 3) {
			w.println("     Extent Method: Elements Maps");
		}
		w.println("     Buffer: " + Integer.toString(buffer));
		
		if (drawIcons) w.println("     Draw Icons: Yes");
		else w.println("     Draw Icons: No");
		
		if (iconLabels == 0) {
			w.println("     Draw Icon Labels: None");
		}
		else if (iconLabels == 1) {
			w.println("     Draw Icon Labels: Name");
		}
		
		if (drawMapObjects) w.println("     Draw Map Objects: Yes");
		else w.println("     Draw Map Objects: No");
		
		if (drawGridlines) w.println("     Draw Gridlines: Yes");
		else w.println("     Draw Gridlines: No");
		
		if (drawFlowDirection) w.println("     Draw Flow Direction: Yes");
		else w.println("     Draw Flow Direction: No");
		
		if (fixElementLocations) w.println("     Fix Element Locations: Yes");
		else w.println("     Fix Element Locations: No");
		
		if (fixHydrologicOrder) w.println("     Fix Hydrologic Order: Yes");
		else w.println("     Fix Hydrologic Order: No");
		
		if (mapObjects != null && mapObjects.size() > 0) {
			for (int i=0; i<mapObjects.size(); i++) {
				MapObject mapObject  = (MapObject)mapObjects.get(i);
				String className = mapObject.getClass().getName();
				w.println("     Map: " + className);

				String path = mapObject.getMapIdentifier().getPath();
				// Map paths are written relative to the project directory, so readProperties must
				// be given a root that resolves them back.
				w.println("     Map File Name: " + StringUtil.relativePath(DataUtil.getProjectDirectory(), path));
				w.println("     Minimum Scale: " + mapObject.getMapIdentifier().getMinimumScale());
				w.println("     Maximum Scale: " + mapObject.getMapIdentifier().getMaximumScale());
				if (mapObject.getMapIdentifier().getMapShown()) w.println("     Map Shown: Yes");
				else w.println("     Map Shown: No");
			}
		}
		
		w.println("End:");
		
		// Loaded shape maps are saved as a side effect of writing properties, but only while the
		// modified flag is set.
		if (isModified()) 
			saveShapeMaps();	
	}
}
