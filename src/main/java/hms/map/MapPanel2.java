package hms.map;

import hec.gfx2d.Margin;
import hec.gfx2d.PrintProperties;
import hec.map.LocalRect;
import hec.map.MapCanvas;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.MapToolPanel;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.appInterface.MapWorkspace;

import hms.DialogStrings;
import hms.Hms;
import hms.Messages;
import hms.model.CanvasPosition;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement;
import hms.model.basin.BasinMapData;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;
import hms.model.project.ComponentType;
import hms.util.EngineExecutors;
import hms.util.task.AddNamesTask;
import hms.util.task.SetElementRangesTask;

import java.awt.AWTEvent;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Stroke;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.ImageObserver;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/** Extend the HEC Map Panel.
 */
public class MapPanel2 extends MapPanel implements
        ImageObserver, Pageable, Printable {

    private BasinModel basin;
    protected ElementViewWatcher viewWatcher;
    protected PageFormat pageFormat;
    protected PrintProperties printProperties;

    /**
     * Scrollbars are always on, since init ignores its flag. The grid setting is copied once from
     * the basin map data, and later changes go through setGridVisible.
     */
    public MapPanel2(BasinModel basin) {
        super(false);
        printProperties = new PrintProperties();
        // Key events are enabled so that processKeyEvent receives Delete, Escape and arrow keys
        // without a registered listener.
        enableEvents(AWTEvent.KEY_EVENT_MASK);
        this.basin = basin;
        _viewport.setDrawGrids(this.basin.getMapData().isDrawGridlines());
        // The panel acts as both owner and panel of its own watcher, and dispose unregisters it.
        viewWatcher = new ElementViewWatcher(this, this);
    }

    /** Override the processKeyEvent to map keyboard keys to delete, cancel and pan actions.*/
    protected void processKeyEvent(KeyEvent e) {
        // Actions fire only on key release, so holding a key down does not repeat the move or the
        // delete.
        if (e.getID() == KeyEvent.KEY_RELEASED) {
            if (e.getKeyCode() == KeyEvent.VK_DELETE) {
                deleteSelected();
            } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                Hms.hmsFrame().selectDefaultView();
            } else if (e.getKeyCode() == KeyEvent.VK_UP) {
                // Arrow keys move the selected elements, not the view. Each step is 1/50 of the
                // visible world height, or 1/250 with Ctrl. For example, a view 10,000 units tall
                // moves 200 per press, or 40 with Ctrl.
                double grid = 50.0;
                if ((e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) == InputEvent.CTRL_DOWN_MASK)
                    grid *= 5;
                double northing = (_scale.getWorldRect().n - _scale.getWorldRect().s) / grid;
                panBy(0.0, northing);
            } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                double grid = 50.0;
                if ((e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) == InputEvent.CTRL_DOWN_MASK)
                    grid *= 5;
                double northing = -(_scale.getWorldRect().n - _scale.getWorldRect().s) / grid;
                panBy(0.0, northing);
            } else if (e.getKeyCode() == KeyEvent.VK_LEFT) {
                double grid = 50.0;
                if ((e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) == InputEvent.CTRL_DOWN_MASK)
                    grid *= 5;
                // This is w minus e, so the step is negative when e is greater than w, and Left
                // moves toward w.
                double easting = (_scale.getWorldRect().w - _scale.getWorldRect().e) / grid;
                panBy(easting, 0.0);
            } else if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
                double grid = 50.0;
                if ((e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) == InputEvent.CTRL_DOWN_MASK)
                    grid *= 5;
                double easting = -(_scale.getWorldRect().w - _scale.getWorldRect().e) / grid;
                panBy(easting, 0.0);
            }
        }
        // The event is always passed on, so other key listeners still see the keys handled above.
        super.processKeyEvent(e);
    }

    /**
     * Only the first BasinMapGlyph among the managers is used. With no such glyph, or nothing
     * selected, this does nothing.
     */
    private void panBy(double easting, double northing) {
        //see if the manager for selected items is the Basin glyph
        List glyphs = managerGlyphList();
        BasinMapGlyph basinGlyph = null;
        //search for a manager that is a BasinMapGlyph
        for (int ii = 0; ii < glyphs.size(); ++ii) {
            MapGlyph mapGlyph = (MapGlyph) glyphs.get(ii);
            if (mapGlyph instanceof BasinMapGlyph) {
                basinGlyph = (BasinMapGlyph) mapGlyph;
                break;
            }
        }
        //check for selected items 
        if (basinGlyph == null || basinGlyph.getSelectedElements().size() <= 0)
            return;
        //offset selected items
        for (Iterator iter = basinGlyph.getSelectedElements().iterator(); iter
                .hasNext();) {
            SelectedElement se = (SelectedElement) iter.next();
            BasinComponent bc = (BasinComponent) se.element;
            // A reach has two ends, its position (A) and its from point (B). An end held by a link
            // or a downstream component stays put, and a reach held at both ends is not moved.
            if (bc.getComponentType().equals(ComponentType.REACH)) {
                CanvasPosition pos = bc.getPosition();
                double aX = pos.getX();
                double aY = pos.getY();
                double bX = pos.getFromCanvasX();
                double bY = pos.getFromCanvasY();
                List links = bc.getLinks();
                //find out if either end is free
                boolean aFree = true;
                boolean bFree = true;
                for (int ii=0; ii<links.size(); ++ii){
                    // A is held if any link's downstream element is a junction, diversion or
                    // reservoir.
                    BasinComponent downStream = ((BasinElement)links.get(ii)).getUpstream();
                    if (downStream.getComponentType().equals(ComponentType.JUNCTION) ||
                        downStream.getComponentType().equals(ComponentType.DIVERSION) ||
                        downStream.getComponentType().equals(ComponentType.RESERVOIR)){
                        aFree = false;
                        break;
                    }
                }
                if (bc.getDownstreamComponent() != null ) 
                    bFree = false;
                // Each element is moved by its own serial task, so several moves apply in
                // submission order.
                if (aFree && bFree){
                    //move both ends
                    SetElementRangesTask task = new SetElementRangesTask(bc.getName());
                    task.setRangeA(aX+easting, aY+northing);
                    task.setRangeB(bX+easting, bY+northing);
                    EngineExecutors.submitSerial(task);
                } else if (aFree) {
                    //move one end
                    SetElementRangesTask task = new SetElementRangesTask(bc.getName());
                    task.setRangeB(bX+easting, bY+northing);
                    EngineExecutors.submitSerial(task);
                } else if (bFree) {
                    //move one end
                    SetElementRangesTask task = new SetElementRangesTask(bc.getName());
                    task.setRangeA(aX+easting, aY+northing);
                    EngineExecutors.submitSerial(task);
                }
            } else {
                // Any other element moves by its single position, which is range A.
                CanvasPosition pos = bc.getPosition();
                double eastingcur = pos.getX();
                double northingcur = pos.getY();
                SetElementRangesTask task = new SetElementRangesTask(bc.getName());
                task.setRangeA(eastingcur + easting, northingcur + northing);
                EngineExecutors.submitSerial(task);
            }

        }
    }

    /**
     * To be called before this object is no longer needed.
     */
    public void dispose() {
        // Once the basin is null, getBasinName returns "" and getBasinSettings returns null.
        basin = null;
        pageFormat = null;
        printProperties = null;
        if (viewWatcher != null){
            viewWatcher.unregister();
            viewWatcher = null;
        }
        //release data handles in BasinMapCanvas
        if (_viewport != null && _viewport instanceof BasinMapCanvas){
            ((BasinMapCanvas)_viewport).releaseResources();
        }
        //release data handles in the glyphs
        List glyphs = managerGlyphList();
        // Managers that are not LockableGlyph are skipped by catching the cast failure.
        for (int ii = 0, size = glyphs.size(); ii<size; ++ii){
            try{
                ((LockableGlyph)glyphs.get(ii)).releaseReferences();
            }catch (ClassCastException e){
            }
        }
        // Maps are removed last, after the glyphs have released their data handles.
        removeAllMaps();
        return;
    }

    /**
     * Get the width of the vertical scrollbar. Use this in other GUI
     * layout calculations.
     */
    public int getVerticalScrollBarWidth() {
        if (_vertScrollbar != null && _vertScrollbar.isVisible()) {
            return _vertScrollbar.getWidth();
        }
        return 0;
    }

    /**
     * Get the height of the horizontal scrollbar. Use this in other GUI
     * layout calculations.
     */
    public int getHorizontalScrollBarHeight() {
        if (_horizScrollbar != null && _horizScrollbar.isVisible()) {
            return _horizScrollbar.getHeight();
        }
        return 0;

    }

    /**
     * Map tools are not used; does nothing.
     */
    public void setMapTools(MapToolPanel mtp) {
    }

    protected void init(boolean includeScrollbars) {
        // Scrollbars are forced on regardless of the argument.
        super.init(true);
        //remove any map tools panels
        if (_currentToolsPanel != null) {
            this.remove(_currentToolsPanel);
            _currentToolsPanel = null;
        }
        if (_defaultToolsPanel != null) {
            this.remove(_defaultToolsPanel);
            _defaultToolsPanel = null;
        }
        _viewport.setBackgroundColor(Color.white);
        Border b = new LineBorder(Color.darkGray);
        _viewport.setBorder(b);
        _scale.showAll();
        // Clicks go to the selection mouse adapter.
        setMouseAdapter(SelectionMouseAdapter.createButtonStrings().adapter);
        //request focus to this component
        this.requestFocusInWindow();
    }

    /** Clear the current glyphs, add in the contents of the passed in list.
      * Progress is never displayed. */
    public void setGlyphList(List glyphs) {
        // Progress display is always forced off.
        super.setGlyphList(glyphs, false);
    }

    /**
     * Removes all previous glyphs, add in the contents of the passed in list.
     * The displayProgress flag is ignored; progress is never displayed.
     */
    public void setGlyphList(List glyphs, boolean displayProgress) {
        super.setGlyphList(glyphs, false);
    }

    public void setManagerOrder(List glyphs) {
        //progress is never displayed
        super.setManagerOrder(glyphs,false);
    }

    public void setManagerOrder(List glyphs, boolean displayProgress) {
        //progress is never displayed
        super.setManagerOrder(glyphs,false);
    }

    /**
     * Create the class that handles the viewing pane.
     */
    public MapCanvas createViewport() {
        return new BasinMapCanvas(this);
    }

    /** return the name of the basin. Returns
      *"" if the basin could not be found. */
    public String getBasinName() {
        String s = "";
        try {
            s = basin.name();
        } catch (NullPointerException e) {
        }
        return s;
    }

    protected BasinModel getBasin() {
        return basin;
    }

    /** return the settings for this basin.
      * <P>Returns null if 
      * the basin could not be found.*/
    public BasinMapData getBasinSettings() {
        BasinMapData x = null;
        try {
            x = basin.getMapData();
        } catch (NullPointerException e) {
        }
        return x;
    }

    /**
     * The region extents bound the area in the workspace.
     */
    public void setExtents(WorldRect extents) {
        // _extents is updated even when the workspace does not exist yet. In that case only the
        // repaint is skipped.
        _extents.set(extents);
        //change the extents in the workspace.
        //catch NPEs, as the workspace might not exist yet.
        //catch ClassCastExceptions
        try {
            Object placeholder = null;
            MapWorkspace ws = Hms.getHmsWorkspace();
            try {
                ws.setExtents(extents);
                paintMap();
            } catch (NullPointerException e) {
            }
        } catch (ClassCastException e) {
        }
    }

    public void setMaxExtents(WorldRect maxExtents) {
        _scale.setRegionExtents(maxExtents);
        _maxExtents.set(maxExtents);
        paintMap();
    }

    /** Always returns false. */
    public boolean getGrowToExtents() {
        return false;
    }

    /**
     * Update the viewport to the maximum region extents of the workspace.
     */
    public void updateExtents() {
        // With no workspace the catch leaves the scale and extents unchanged. showAll runs before
        // the region extents are read back.
        try {
            Object placeholder = null;
            MapWorkspace ws = Hms.getHmsWorkspace();
            try {
                _scale.setRegionExtents(ws.getExtents());
                showAll();
                _maxExtents = _scale.getRegionExtents();
                _extents = _scale.getRegionExtents();
            } catch (NullPointerException e) {
            }
        } catch (ClassCastException e) {
        }
    }

    /** Not implemented, always returns false. */
    public boolean imageUpdate(Image img, int infoflags, int x, int y,
            int width, int height) {
        return false;
    }

    /** give this method an array of points, and it will center on the center
      * of the min and max. If there is one point, it centers on that one.  */
    public void centerOnPoints(WorldPt pts[]) {
        // A null or empty array leaves the view unchanged.
        if (pts == null || pts.length < 1) {
            return;
        }
        double mine = pts[0].e;
        double maxe = pts[0].e;
        double minn = pts[0].n;
        double maxn = pts[0].n;
        for (int c = 1; c < pts.length; c++) {
            if (pts[c].e > maxe) {
                maxe = pts[c].e;
            }
            if (pts[c].e < mine) {
                mine = pts[c].e;
            }
            if (pts[c].n > maxn) {
                maxn = pts[c].n;
            }
            if (pts[c].n < minn) {
                minn = pts[c].n;
            }
        }
        // The zoom is kept and only the origin moves. For example, points (0,0), (10,4) and (2,8)
        // give the center (5,4).
        WorldPt center = new WorldPt(0.5 * (mine + maxe), 0.5 * (minn + maxn));
        setCenter(center);
    }

    /** Return the scale. */
    public double getMapScale() {
        return viewport().computeMapScale();
    }

    /** Center the map on the given point. */
    public void setCenter(WorldPt center) {
        _scale.setOrigin(center, true);
    }

    /** Center on the given point, zoom at maximum level. */
    public void zoomToPoint(WorldPt center) {
        // The origin is set with false here, unlike setCenter, and is followed by an explicit zoom
        // and repaint.
        _scale.setOrigin(center, false);
        _scale.setZoom(0.1);
        paintMap();
    }

    /** Zoom to a rectangle. */
    public void zoomToRect(WorldRect rec) {
        //convert from a world rect to a local rect
        zoomIn(_scale.wr2lr(rec));
    }

    /** Zoom about the centre of the view: a factor above one zooms in, below one zooms out. */
    public void zoomByFactor(double factor) {
        LocalRect view = _scale.getViewRect();
        int cx = (view.l + view.r) / 2;
        int cy = (view.t + view.b) / 2;
        int halfWidth = (int) Math.round((view.r - view.l) / (2.0 * factor));
        int halfHeight = (int) Math.round((view.b - view.t) / (2.0 * factor));
        zoomIn(new LocalRect(cx - halfWidth, cy - halfHeight, cx + halfWidth, cy + halfHeight));
    }

    /** Turn the grid on or off. */
    public void setGridVisible(boolean tf) {
        _viewport.setDrawGrids(tf);
        paintMap();
    }

    /** Call dialog, check confirmations, call task if appropriate. */
    public void deleteSelected() {
        // A null result does nothing, and so does an empty array, which matches neither branch.
        String [] deleteList = DataManager.getBasinNames();
        String label = Hms.hmsFrame().getTitle();
        if (deleteList == null){
            return;
        }
        // Several names get one plural confirmation and one task. The dialog shows only when the
        // model's confirm-delete setting is on.
        if (deleteList.length > 1) {
            //double check
            if (DataManager.getModel().isDisplayWarningDeletingElement()) {
                if (JOptionPane.showConfirmDialog(this,
                        Messages.getString("PE1_DeleteMessage_Elements"),
                        label,
                        JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION){
                    return;
                }
            }
            AddNamesTask nameTask = new AddNamesTask();
            nameTask.addNameArray(deleteList);
            
            // Deletion runs on the pool, not the serial executor.
            EngineExecutors.submitParallel(nameTask);
            
        } else if (deleteList.length == 1) {
            //double check
            String name = deleteList[0];
            if (DataManager.getModel().isDisplayWarningDeletingElement()) {
                if (JOptionPane.showConfirmDialog(this,
                        MessageFormat.format(Messages.getString("PE1_DeleteMessage_Element"),
                                new Object[] { name }),
                        label,
                        JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION) {
                    return;
                }
            }
            AddNamesTask nameTask = new AddNamesTask();
            nameTask.addName(name);
            
            EngineExecutors.submitParallel(nameTask);
        }
    }

    /** print the map */
    public void printMap() {
        try {
            PrinterJob pj = PrinterJob.getPrinterJob();
            //register this panel as the pageable print routine
            pj.setPageable(this);        
            // Cancelling the dialog prints nothing.
            if (!pj.printDialog()) return;
            pageFormat = pj.defaultPage();
            pj.print();
        }catch (PrinterException pe){
            // Printer failures are logged and not rethrown.
            pe.printStackTrace();
            System.err.println("Printing error: "+pe.toString());
        }
    }
    
    /** print method used by printDialog/job 
      * draws a header and the map on the page.*/
    public int print(Graphics g, PageFormat pf, int pageIndex)
    throws PrinterException{
        // All view-rect changes below go to undoScale, so the live _scale is not resized by
        // printing.
        MapScale undoScale = new MapScale(_scale);
        LocalRect lr = undoScale.getViewRect();
        double tx = pf.getImageableX();
        double ty = pf.getImageableY();
        Graphics2D graph2 = (Graphics2D) g;
        //set the origin to the imagable
        graph2.translate(tx,ty);
        Stroke theStroke = graph2.getStroke();
        Stroke theBorderStroke = new BasicStroke(2.0f,BasicStroke.CAP_SQUARE,BasicStroke.JOIN_MITER);
        graph2.setStroke(theBorderStroke);
        // The header box takes the top ninth of the imageable height. For example, 648 points
        // gives a 72-point box.
        graph2.drawRect(0,0,(int)pf.getImageableWidth(),
            (int)pf.getImageableHeight()/9);
        // The header is inset by 8 points, and this is undone before the map is placed.
        graph2.translate(8,8);
        //undo the border stroke
        graph2.setStroke(theStroke);
        //draw the logo
        ImageIcon lIcon = DialogStrings.getIcon("PROG_48");
        int width = lIcon.getIconWidth();
        int xLoc = 0;
        // The logo is centred in a 72-point square. For example, a 48-wide icon gets x = 12.
        if (width < 72){
            xLoc = (72-width)/2;
        }
        int height = lIcon.getIconHeight();
        Font theFont = graph2.getFont();
        Rectangle2D bounds = theFont.getStringBounds("HEC-HMS",
            graph2.getFontRenderContext());
        int size = height + (int)bounds.getHeight() + 12;
        int yLoc = 0;
        if (size < 72){
            yLoc = (72-size)/2;
        }
        graph2.drawImage(lIcon.getImage(),xLoc,yLoc,this);
        Color tempCol = graph2.getColor();
        graph2.setColor(Color.RED);
        int width2 = (int)bounds.getWidth();
        int xLoc2 = 0;
        if (width2 < 72){
            xLoc2 = (72-width2)/2;
        }
        graph2.drawString("HEC-HMS",xLoc2,yLoc+height+12);
        graph2.setColor(tempCol);
        //create page text
        String name = theFont.getName();
        int style = theFont.getStyle();
        int fontSize = theFont.getSize();
        Font boldFont = new Font(name,Font.BOLD,fontSize+4);
        // Header lines are centred in a 388-point column starting at x = 80. For example, a
        // 200-wide string is drawn at x = 174.
        String projectString = Messages.getString("BasinMap_PrintProject") + " : " +
            DataManager.getProject().name();
        Rectangle2D stringBounds = boldFont.getStringBounds(projectString,
            graph2.getFontRenderContext());
        int projW = 80;
        if (stringBounds.getWidth() < 388){
            projW += (388.0 - stringBounds.getWidth())/2.0;
        }
        int projH = 16;
        graph2.setFont(boldFont);
        graph2.drawString(projectString,projW,projH);
        int basinH = projH + (int)stringBounds.getHeight();
        String basinString = Messages.getString("BasinMap_PrintBasin") + " : " +
            basin.name();
        Font basinFont = new Font(name,style,fontSize+2);
        Rectangle2D basinBounds = basinFont.getStringBounds(basinString,
            graph2.getFontRenderContext());
        int basinW = 80;
        if (basinBounds.getWidth() < 388){
            basinW += (388.0 - basinBounds.getWidth())/2.0;
        }
        graph2.setFont(basinFont);
        graph2.drawString(basinString,basinW,basinH);
        int dateH = basinH + (int)basinBounds.getHeight();
        // substring(4) drops the leading day-of-week name and its space from the Date.toString
        // format.
        String dateString = new Date().toString().substring(4);
        Rectangle2D dateBounds = theFont.getStringBounds(dateString,
            graph2.getFontRenderContext());
        int dateW = 80;
        if (dateBounds.getWidth() < 388){
            dateW += (388.0 - dateBounds.getWidth())/2.0;
        }
        graph2.setFont(theFont);
        graph2.drawString(dateString,dateW,dateH);
        //undo the logo translate and scale,order is important here
        graph2.translate(-8,-8);
        //translate and for the text
        int translateOffset = (int)pf.getImageableHeight()/9;
        translateOffset += 8;
        //translate in y to the logo region
        graph2.translate(0,translateOffset);
        double maxW = pf.getImageableWidth();
        double maxH = pf.getImageableHeight();
        double scaleFactor = 1.00;
        LocalRect b = new LocalRect(lr);
        // Only one dimension is ever clipped to the page. Height is checked first, and width only
        // when the height fits.
        if (lr.height() > maxH) {
            double yScl = (maxH / (double) lr.height());
            double vHeight = yScl * lr.height();
            // Since yScl times the height equals maxH, the bottom is set so the height is the
            // imageable height.
            b.b = b.t + (int) vHeight;
            undoScale.setViewRect(b);
        } else if (lr.width() > maxW){
            double xScl = (maxW / (double) lr.width());
            double vWidth = xScl * lr.width();
            b.r = b.l + (int) vWidth;
            undoScale.setViewRect(b);
        }
        // Paint the background.
        BasinMapData settings = basin.getMapData();
        if (settings.isDrawGridlines()){
            // The coordinate grid is drawn only when the basin's map settings enable grids.
            viewport().paintCoordinateGrid(g, undoScale);
        }
        ArrayList glyphs = (ArrayList)glyphList();
        //x = null debugging
        Object x = null;
        for (int i = 0; i < glyphs.size(); i++) {
            MapGlyph g2 = (MapGlyph) glyphs.get(i);
            g2.draw(g, undoScale);
        }
        ArrayList managers = (ArrayList)managerGlyphList();
        // Draw the basin glyph.
        BasinMapGlyph bmg = null;
        for (int i=0; i<managers.size(); ++i) {
            MapGlyph glyph = (MapGlyph) managers.get(i);
            if (glyph instanceof BasinMapGlyph) {
                bmg = (BasinMapGlyph) glyph;
                break;
            }
        }
        if (bmg != null) {
            // The basin glyph is drawn after the other glyphs, so it paints over them.
            bmg.draw(g, undoScale);
        }
        //put in a border around the area with data
        graph2.setStroke(theBorderStroke);
        Color oldColor = graph2.getColor();
        graph2.setColor(Color.BLACK);
        g.drawRect(b.l,b.t,b.width(),b.height());
        graph2.setStroke(theStroke);
        graph2.setColor(oldColor);
        //translate object back to origin
        graph2.translate(0,-translateOffset);
        graph2.translate(-tx,-ty);        
        // pageIndex is ignored. getNumberOfPages returns 1, so only page 0 is requested.
        return Printable.PAGE_EXISTS;
    }
    
    /** Returns this panel as the printable. */
    public Printable getPrintable(int pageIndex)
    throws IndexOutOfBoundsException{
        return this;
    }
    
    public PageFormat getPageFormat(int pageIndex)
    throws IndexOutOfBoundsException{
        // The same PageFormat is reused. Each call resets its orientation and replaces its paper.
        if (pageFormat == null){
            pageFormat = new PageFormat();
        }
        pageFormat.setOrientation(printProperties.getLayout());
        // Margins are in inches, at 72 points each. For example, 1-inch margins on the default
        // 612x792 paper give an imageable area of 72, 72, 468, 648.
        Margin margins = printProperties.getMargins();
        //create a new paper object
        Paper theHMSPaper = new Paper();
        //set the imagable area in the paper
        theHMSPaper.setImageableArea(
            margins.getLeftMargin()*72.0,
            margins.getTopMargin()*72.0,
            theHMSPaper.getWidth() - (margins.getLeftMargin() + margins.getRightMargin())*72.0,
            theHMSPaper.getHeight() - (margins.getTopMargin() + margins.getBottomMargin())*72.0);
        //set this paper on the page format
        pageFormat.setPaper(theHMSPaper);
        return pageFormat;
    }
    
    /** get the number of pages, always 1*/
    public int getNumberOfPages() {
        return 1;
    }

}
