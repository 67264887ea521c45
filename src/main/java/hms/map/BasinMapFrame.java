package hms.map;

import hec.map.MapGlyphFactory;
import hec.map.MapGlyph;
import hec.map.MapObject;
import hec.map.WorldRect;
import hec.map.appInterface.MapWorkspace;

import hms.DialogStrings;
import hms.Hms;
import hms.Messages;
import hms.gui.MainFrame;
import hms.model.basin.Basin2;
import hms.model.basin.BasinMapData;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

/**
 * Internal frame that shows one basin's map, with its own project, basin, color and change
 * listeners; releaseReferences must be called to detach them.
 */
public class BasinMapFrame extends JInternalFrame {
    protected MapPanel2 mapPanel;
    protected BasinMapGlyph basinMapGlyph;
    protected MainFrame mainFrame;
    protected JDesktopPane desktop;
    protected Basin2 basin;
    protected BasinModel basinModel;
    private ProjectListener projectListener;
    private BasinMapAdapter basinMapAdapter;
    private ColorChangeAdapter colorChangeAdapter;
    private ProjectChangeAdapter projectChangeAdapter;
        
    /**
     * this runnable is instantiated once and then scheduled for execution
     * when someone calls #scheduleRefresh()
     */
    private Runnable refreshTask = new RefreshTask(this);

    static {        
        // Registers the glyph class used to draw each map class; this runs once, when the class
        // loads, before any frame builds its map panel.
        MapGlyphFactory.addMapping("hms.map.BasinMap", "hms.map.BasinMapGlyph");
        MapGlyphFactory.addMapping("hms.map.MapGeoMap", "hms.map.MapGeoGlyph");
    }
    
    /**
     * Listeners are created before the map panel, and layoutFrame runs last because it needs the
     * panel and the desktop size.
     */
    public BasinMapFrame(JDesktopPane dp, Basin2 b) {
        this.desktop = dp;
        this.basin = b;
        this.basinModel = b.getModel();
        
        //setup the properties of the frame
        setIconifiable(true);
        setClosable(true);
        setMaximizable(true);
        setResizable(true);
        setFrameIcon(DialogStrings.get("EX_Basin"));
        addInternalFrameListener(new FrameListener(this));
        
        addComponentListener(new BoundsListener(this));
        addPropertyChangeListener(JInternalFrame.IS_MAXIMUM_PROPERTY,
                new MaximizeListener(this));
        
        //create the project and basin listeners
        projectListener = new ProjectListener(this, this,
                DataManager.getProject());
        basinMapAdapter = new BasinMapAdapter(this,
                basinModel.getMapData());

        colorChangeAdapter = new ColorChangeAdapter(this, DataManager.getModel());
        projectChangeAdapter = new ProjectChangeAdapter(this);
        
        // Closing is left to the frame listeners so that references can be released before
        // disposal.
        setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
        addInternalFrameListener(Hms.hmsFrame());

        mainFrame = Hms.hmsFrame();

        //use Gridbag layout as the layout manager
        GridBagLayout gridBagLayout = new GridBagLayout();
        getContentPane().setLayout(gridBagLayout);
        GridBagConstraints gridConstraints = new GridBagConstraints();

        //add the map components to the content pane
        gridConstraints.gridx = 0;
        gridConstraints.gridy = 0;
        gridConstraints.weightx = 1;
        gridConstraints.weighty = 1;
        gridConstraints.fill = GridBagConstraints.BOTH;
        gridConstraints.insets = new Insets(2, 2, 2, 2);
        mapPanel = new MapPanel2(basinModel);
        //remove the map panel's border.
        mapPanel.setBorder(null);
        getContentPane().add(mapPanel, gridConstraints);

        updateTitle();

        //initialize the frame with the desktop
        layoutFrame();
    }

    /**
     * Each listener is released and then nulled, so a second call does nothing for them; basin is
     * dereferenced without a check, so a second call throws NullPointerException.
     */
    public void releaseReferences() {
        if (projectListener != null) {
            projectListener.dispose();
            projectListener = null;
        }
        if (basinMapAdapter != null) {
            basinMapAdapter.detach();
            basinMapAdapter = null;
        }
        if (colorChangeAdapter != null) {
            colorChangeAdapter.detach();
            colorChangeAdapter = null;
        }
        if (projectChangeAdapter != null) {
            projectChangeAdapter.unregister();
            projectChangeAdapter = null;
        }
        if (mapPanel != null) {
            mapPanel.releaseReferences();
            mapPanel = null;
        }
        mainFrame = null;
        desktop = null;
        basinModel = null;
        // Releases the model reference taken in the constructor before the reference is dropped.
        basin.release();
        basin = null;
        basinMapGlyph = null;
    }

    /**
     * One shared RefreshTask instance is queued; several calls before it runs queue it several
     * times.
     */
    public void scheduleRefresh() {
        SwingUtilities.invokeLater(refreshTask);
    }
    
    /**
     * Set the initial size of the BasinMap
     */
    private void layoutFrame() {
        //load the maps and plot them
        initMap();
        
        //set some sizing stuff
        setSize((int)(0.75 * desktop.getWidth()), (int)(0.9 * desktop.getHeight()));
        setLocation(5, 5);        
    }
    
    /**
     * add multiple map objects to the map panel
     */
    void addMaps(List maps) {
        // Copies the list so later changes by the caller don't affect the queued task.
        final List mapList = new ArrayList(maps);
        SwingUtilities.invokeLater(new MapsTask(this, mapList));
    }

    void setMapShown(MapObject map, boolean shown){
        SwingUtilities.invokeLater(new MapVisibleTask(this, map, shown));
    }

    /**
     * set a map object's minimum scale; the basin map data's minimum scale notice comes here
     */
    void insertMap(MapObject map, int position) {
        SwingUtilities.invokeLater(new MapSelectTask(this, map, position));
    }

    /**
     * set a map object's maximum scale; the basin map data's maximum scale notice comes here
     */
    final void moveMap(MapObject map, int position) {
        SwingUtilities.invokeLater(new MapMoveTask(this, map, position));
    }

    /**
     * load any map data into the frame
     */
    private void initMap() {
        // add maps
        BasinMapData basinMapData = basinModel.getMapData();
        // A map whose panel add fails is reported and removed from the basin data, so it is not
        // retried on the next open.
        java.util.List mapList = basinMapData.getMapObjects(true);
        int mapSize = mapList.size();
        for (int i = 0; i < mapSize; i++) {
            MapObject map = (MapObject)mapList.get(i);
            
            try {
                // now add the local geo map
                map.setFileOpener(Hms.getHmsWorkspace());
                try {
                    mapPanel.addMap(map);
                } catch (Exception e) {
                    basinMapData.reportMapError(map);
                    basinMapData.removeMapFile(map.getMapIdentifier().getPath());
                }
            } catch (ClassCastException e) {
            }
        }

        // The basin map goes on top of the loaded maps, and its glyph is looked up afterwards; a
        // missing glyph would throw here.
        BasinMap bm = new  BasinMap(basinModel);
        mapPanel.addManagerMap(bm);
        basinMapGlyph = (BasinMapGlyph)mapPanel.findGlyphOfClass(hms.map.BasinMapGlyph.class.getName());
        basinMapGlyph.setDesktop(this.desktop);
        
        //add the map extents
        MapWorkspace ws = null;
        try {
            ws = Hms.getHmsWorkspace();
        } catch (ClassCastException e) {
            // Fall through
        }
        
        // The extent comes from, in order: the saved extents, the full extents, the union of all
        // map extents, and finally a fixed square 10000 units wide centered on the origin. A null
        // workspace is absorbed by the catch.
        try {
            ws.setGrowToExtents(false);
            if (basinMapData.getLastView().isValid()) {
                ws.setExtents(basinMapData.getLastView());
            } else if (basinMapData.isViewValid()) {
                ws.setExtents(basinMapData.getMaximumView());
            } else if (basinMapData.getMapObjects(true).size() > 0) {
                //use the union of the extents of all maps
                List<MapObject> mapObjects = basinMapData.getMapObjects(true);
                WorldRect finalRect = new WorldRect();
                for (int i = 0; i < mapObjects.size(); i++) {
                    MapObject map = mapObjects.get(i);
                    // The first extent seeds the rectangle and the later ones only grow it, so the
                    // empty initial WorldRect never takes part in the union.
                    if (i == 0) {
                        finalRect.init(map.getExtent());
                    } else {
                        finalRect.grow(map.getExtent());
                    }
                }
                ws.setExtents(finalRect);
            } else {
                //fall back to a fixed default extent.
                ws.setExtents(new WorldRect(-5000.0, 5000.0, 5000.0, -5000.0));
            }
        } catch (NullPointerException e) {
            //if we can't load the extents, carry on...
        }
        
        // update the map panel
        mapPanel.updateExtents();
            
        //ensure the basinMapGlyph knows what to show
        this.basinMapGlyph.setShowIcons(basinMapData.isDrawIcons());
        this.basinMapGlyph.setShowMapObjects(basinMapData.isDrawMapObjects());
        this.basinMapGlyph.setShowNames(basinMapData.getIconLabels());
        this.basinMapGlyph.setShowFlowDirection(basinMapData.isDrawFlowDirection());
        mapPanel.setDisplayOption(basinMapData.getExtentMethod());

        // Painting is enabled only after the extents and display options are set, so the first
        // paint already uses them.
        mapPanel.setPaintEnabled(true);
        mapPanel.setVisible(true);
        mapPanel.paintMap();
    }

    /**
     * set the extent of the workspace.
     */
    void setExtent(WorldRect extent) {
        SwingUtilities.invokeLater(new ExtentsTask(this, extent));
    }
    
    final void zoomToExtent(WorldRect extent){
        SwingUtilities.invokeLater(new ZoomTask(this, extent));
    }
    
    /**
     * show / hide the background maps, the maps under the basin map
     */
    void setBackgroundShown(final boolean flag) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    List list = mapPanel.glyphList();
                    for (int i = 0; i < list.size(); ++i) {
                        MapGlyph glyph = (MapGlyph) list.get(i);
                        if (!(glyph instanceof BasinMapGlyph))
                            glyph.setShown(flag);
                    }
                    mapPanel.paintMap();
                } catch (NullPointerException npe) {
                }
            }
        });
    }

    /**
     * show / hide the basin map frame
     */
    private void setShown(boolean flag) {
        SwingUtilities.invokeLater(new ShownTask(this, flag));
    }
    
    /**
     * The size the map viewport may take: the frame's content area.
     */
    Dimension getViewportSize() {
        return getContentPane().getSize();
    }

    /**
     * Fits the map viewport to the frame again, after the frame was maximized or restored.
     */
    final void fitMap() {
        try {
            mapPanel.viewport().setSize(getViewportSize());
            mapPanel.resetScrollbars();
            mapPanel.paintMap();
        } catch (NullPointerException npe) {
        }
    }

    public MapPanel2 getMapPanel() {
        return mapPanel;
    }

    public String getBasinName() {
        return basin.getName();
    }

    public Basin2 getBasin() {
        return this.basin;
    }

    /**
     * update the title of the frame
     */
    public void updateTitle() {
        // The run label is added only when the current run belongs to this basin, compared with
        // the collator; other compute types get no suffix.
        String title = Messages.get("BasinMap_Title_Basin") 
            + " [" + basin.getName() + "]";

        final String finalTitle;

        ComputeRun crt = DataManager.getCurrentProjectSettings();
        if (crt != null && DataUtil.getNameComparator().equals(basin.getName(), crt.getBasinName())) {
            // we're only concerned if there's a current run for THIS basin...
            if (crt.getComputeType().equals(ComputeType.RUN)) {
                title = title.concat(" " + Messages.get("BasinMap_Title_Run"));
                title = title.concat(" [" + crt.getName() + "]");
            } else if (crt.getComputeType().equals(ComputeType.TRIAL)) {
                title = title.concat(" " + Messages.get("BasinMap_Title_Opt"));
                title = title.concat(" [" + crt.getName() + "]");
            }  else if (crt.getComputeType().equals(ComputeType.DEPTH_AREA)) {
                title = title.concat(" " + Messages.get("BasinMap_Title_DepthArea"));
                title = title.concat(" [" + crt.getName() + "]");
            } else if (crt.getComputeType().equals(ComputeType.FORECAST)) {
                title = title.concat(" " + Messages.get("BasinMap_Title_ForecastAlt"));
                title = title.concat(" [" + crt.getName() + "]");
            } else if (crt.getComputeType().equals(ComputeType.MONTE_CARLO)) {
                title = title.concat(" " + Messages.get("BasinMap_Title_MonteCarlo"));
                title = title.concat(" [" + crt.getName() + "]");
            }
        }
        finalTitle = title;

        // The title is built on the calling thread, but it is set on the Swing event thread.
        SwingUtilities.invokeLater(new TitleTask(this, finalTitle));
    }

    /**
     * This is a convience method to get the actual size of the map canvas, net of the
     * scroll bars and the map tool panel
     */
     final Dimension getMapSize() {
         Dimension size = getContentPane().getSize();

         //subtract the width of any visible scroll bars
         size.width -= mapPanel.getVerticalScrollBarWidth();
         size.height -= mapPanel.getHorizontalScrollBarHeight();

         //subtract the width of the tool panel
         if (mapPanel.getMapToolPanel() != null) {
             size.width -= mapPanel.getMapToolPanel().getWidth();
         }

         //subtract the extra borders around the map panels
         size.width -= 5;
         size.height -= 5;

         return size;
     }
}
