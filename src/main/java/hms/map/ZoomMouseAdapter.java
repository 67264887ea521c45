/*
 * Mouse tool that zooms a map. A button 1 press, drag and release rubber-bands a rectangle drawn
 * in XOR mode and zooms the panel to it, while button 3 zooms out around the current view.
 * mousePressed arms dragging and resets the previous outline, and mouseDragged erases the old
 * outline and draws the new one. mouseReleased either erases a too-small outline or converts the
 * screen corners to world points for the zoom. Both zoom routes cast the panel to MapPanel2.
 */
package hms.map;

import hec.map.ButtonGifStrings;
import hec.map.MapCanvas;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.map.WorldRect;

import hms.DialogStrings;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.ImageIcon;

public class ZoomMouseAdapter extends MapMouseAdapter
        implements MouseListener, MouseMotionListener {

    /**
     * Set only by a button 1 press; it gates both drag drawing and release handling.
     */
    protected boolean dragging = false;
    protected Point startPoint = new Point();
    protected Point endPoint = new Point();
    protected Rectangle dragRect = new Rectangle();
    /**
     * Last outline drawn on screen, which drawing again in XOR mode erases; a zero size means
     * nothing is drawn.
     */
    protected Rectangle prevRect = new Rectangle();

    protected Cursor zoomCursor;

    public ZoomMouseAdapter(MapPanel mp, MapCanvas mapCanvas) {
        super(mp, mapCanvas);

        ImageIcon icon = DialogStrings.getIcon("MAP_Cursor_Zoom");
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        // The hotspot (5,5) is the pixel within the icon image that marks the pointer position.
        Point p = new Point(5, 5);
        zoomCursor = toolkit.createCustomCursor(icon.getImage(), p, "ZoomIn Cursor");
    }

    /**
     * Complete the zoom.
     */
    public void mouseReleased(MouseEvent e) {

        // A release without a preceding button 1 press does nothing.
        if (!dragging)
            return;

        endPoint = e.getPoint();
        // Starting from a zero-size rectangle at the start point and adding the end point keeps
        // width and height non-negative whatever the drag direction.
        dragRect.setLocation(startPoint);
        dragRect.setSize(0, 0);
        dragRect.add(endPoint);
        // Under 3 pixels on either axis counts as a click: the last outline is erased and no zoom
        // happens.
        if ((dragRect.getWidth() < 3) || (dragRect.getHeight() < 3)) {
            Graphics g = _mapCanvas.getGraphics();
            g.setXORMode(new Color(255, 255, 255));
            if ((prevRect.getHeight() != 0) && (prevRect.getWidth() != 0)) {
                g.drawRect((int) prevRect.getX(), (int) prevRect.getY(),
                        (int) prevRect.getWidth(), (int) prevRect.getHeight());
            }
            g.setPaintMode();
            g.dispose();

        } else {
            if (_mapPanel != null) {

                WorldPt pt1 = getWorldPt(startPoint);
                WorldPt pt2 = getWorldPt(endPoint);
                WorldRect wr = new WorldRect();
                // init then grow spans both corners whichever one was pressed first.
                wr.init(pt1);
                wr.grow(pt2);

                /**
                 * Get the newly selected bounding rectangle and apply the specified zoom
                 **/
                MapPanel2 mapPanel2 = (MapPanel2)_mapPanel;
                mapPanel2.zoomToRect(wr);
            }
        }


        dragging = false;
    }

    /**
     * Button 1 starts dragging a zoom rectangle; button 3 zooms out.
     */
    public void mousePressed(MouseEvent e) {

        if (pressedButton1(e)) {
            startPoint = e.getPoint();
            prevRect.setLocation(startPoint);
            prevRect.setSize(0, 0);
            dragging = true;
        } else if (pressedButton3(e)) {
            if (_mapPanel != null) {

                WorldRect rect = new WorldRect(_mapPanel.scale().getWorldRect());

                // Zoom out doubles the view on each axis around the same centre: a view 100 units
                // wide gains 50 on each side and becomes 200.
                double widthRect = Math.abs(rect.w - rect.e);
                double height = Math.abs(rect.n - rect.s);

                rect.n += (.5 * height);
                rect.s -= (.5 * height);
                rect.w -= (.5 * widthRect);
                rect.e += (.5 * widthRect);

                WorldRect maxRect = _mapPanel.getMaxExtents();
                // Clipping to the maximum extents keeps the zoomed-out view within the map's full
                // extent.
                WorldRect visibleRect = maxRect.getIntersection(rect);

                MapPanel2 mapPanel2 = (MapPanel2)_mapPanel;
                mapPanel2.zoomToRect(visibleRect);
            }
        }
    }//end mousePressed(MouseEvent e)

    public void mouseDragged(MouseEvent e) {
        if ((_mapCanvas == null) || (!dragging)) {
            return;
        }

        Graphics g = _mapCanvas.getGraphics();
        g.setXORMode(new Color(255, 255, 255));

        endPoint = e.getPoint();
        dragRect.setLocation(startPoint);
        dragRect.setSize(0, 0);
        dragRect.add(endPoint);
        // With white XOR, redrawing prevRect removes the old outline before the new one is drawn;
        // zero-width or zero-height rectangles are never drawn, so they are never erased either.
        if ((prevRect.getHeight() != 0) && (prevRect.getWidth() != 0)) {
            g.drawRect((int) prevRect.getX(), (int) prevRect.getY(),
                    (int) prevRect.getWidth(), (int) prevRect.getHeight());
        }
        if ((dragRect.getHeight() != 0) && (dragRect.getWidth() != 0)) {
            g.drawRect((int) dragRect.getX(), (int) dragRect.getY(),
                    (int) dragRect.getWidth(), (int) dragRect.getHeight());
        }
        g.setPaintMode();
        g.dispose();
        // Remember what is now on screen so the next drag or release can erase it.
        prevRect.setBounds(dragRect);
    }

    //This is my custom Cursor
    public Cursor getCursor() {
        // Falls back to the inherited cursor when no custom cursor was created.
        if (zoomCursor == null) {
            return super.getCursor();
        }
        return zoomCursor;
    }

    public static ButtonGifStrings createZoomButtonStrings() {
        ButtonGifStrings zoomButton = new ButtonGifStrings();
        zoomButton = new ButtonGifStrings();
        zoomButton.up = "Images/ZoomUp.gif";
        zoomButton.down = "Images/ZoomDown.gif";
        zoomButton.over = "Images/ZoomUp.gif";
        zoomButton.on = "Images/ZoomDown.gif";
        zoomButton.toolTipText = "Zoom Tool";
        zoomButton.borderPainted = true;
        // The adapter field carries this class's fully qualified name rather than an instance.
        zoomButton.adapter = ZoomMouseAdapter.class.getName();
        return zoomButton;
    }
}
