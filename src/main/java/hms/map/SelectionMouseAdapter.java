/*
 * Implements the map's pointer tool: a left click selects basin elements or their labels, a left
 * drag on empty space draws an XOR rubber-band rectangle and selects what it encloses, a left drag
 * on an element or label moves it, and a double click opens that element's editor. The press, drag
 * and release handlers share the fields pressPoint, pressedElement, rubberBanding, dragging,
 * previousRect and selectionRect, so the calls must arrive in press, drag, release order. During a
 * move, pressPoint is advanced to the latest drag point, so each drag event applies only the
 * distance moved since the previous one. Position changes are never written directly; each becomes
 * a SetElementRangesTask passed to dispatchTask.
 */
package hms.map;

import hec.map.ButtonGifStrings;
import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.MapCanvas;
import hec.map.MapGlyph;
import hec.map.MapLabelItem;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;

import hms.DialogStrings;
import hms.Hms;
import hms.gui.ComponentEditor;
import hms.model.CanvasPosition;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.basin.Reach;
import hms.model.data.DataManager;
import hms.model.project.ComponentType;
import hms.util.EngineExecutors;
import hms.util.task.SetElementRangesTask;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * Every handler looks up the basin glyph again on each event and does nothing glyph-specific when
 * the panel holds none.
 */
public class SelectionMouseAdapter extends MapMouseAdapter implements MouseListener, MouseMotionListener {

    /**
     * Custom pointer cursor built once in the constructor and returned unchanged by getCursor.
     */
    protected java.awt.Cursor cursor;
    /**
     * Set only after a move-drag event has been handled, so mouseReleased can tell a finished move
     * from a plain click.
     */
    protected boolean dragging = false;
    /**
     * True from a left press on empty space until the matching release; while it is true, drag
     * events draw the rectangle and move nothing.
     */
    protected boolean rubberBanding = false;
    /**
     * Set on press only when it is null, advanced to each move-drag point, held fixed during a
     * rubber band, and cleared to null on release.
     */
    protected LocalPt pressPoint = null;

    /**
     * Element hit at press time; move-drags use it instead of hit-testing again, so the element
     * keeps moving even after the pointer runs ahead of its drawn position.
     */
    protected BasinComponent pressedElement = null;
    /**
     * Rectangle for the current drag, spanning from pressPoint to the pointer.
     */
    protected LocalRect selectionRect = new LocalRect();
    /**
     * Last rectangle drawn in XOR mode; drawing it again in the same mode restores the pixels
     * beneath, which is how the old outline is erased.
     */
    protected LocalRect previousRect = new LocalRect();

    /**
     * Counts blocked reach-drag events so the error beep is throttled: counting from zero, events
     * one to ten only increment, the eleventh beeps and resets, so at most one beep per eleven
     * blocked events.
     */
    private int dragTicks = 0;

    /**
     * Constructor
     *
     * @param mapPanel
     * @param mapCanvas
     */

    public SelectionMouseAdapter(MapPanel mapPanel, MapCanvas mapCanvas) {

        super(mapPanel, mapCanvas);

        // The hotspot (11, 5) is the pixel inside the icon image that marks where a click lands.
        ImageIcon imageIcon = DialogStrings.getIcon("MAP_Cursor_Pointer");
        cursor = Toolkit.getDefaultToolkit().createCustomCursor(imageIcon.getImage(), new java.awt.Point(11, 5),
            "Pointer Cursor");
    }

    /**
     * Returns the first BasinMapGlyph in the panel's glyph list, or null when none is present; the
     * list is scanned again on every call.
     */
    private BasinMapGlyph getBasinGlyph() {
        List list = _mapPanel.managerGlyphList();
        BasinMapGlyph glyph = null;
        for (int i = 0; i < list.size(); i++) {
            MapGlyph temp = (MapGlyph) list.get(i);
            if (temp instanceof BasinMapGlyph) {
                glyph = (BasinMapGlyph) temp;
                break;
            }
        }

        return glyph;
    }

    /**
     * Clears the reach link pending flag so a half-done reach move does not carry over once this
     * tool is dropped.
     */
    public void abort() {

        BasinMapGlyph basinMapGlyph = getBasinGlyph();
        if (basinMapGlyph != null) {
            basinMapGlyph.setReachLinkPending(false);
        }
    }

    public void mousePressed(java.awt.event.MouseEvent e) {
        BasinMapGlyph bmg = getBasinGlyph();

        // A second press before any release, for example with another button, keeps the original
        // anchor and the element found with it.
        if (pressPoint == null) {
            pressPoint = new LocalPt(e.getX(), e.getY());
            // The hit test uses the world point converted from pressPoint, and stays null when
            // there is no glyph.
            pressedElement = (bmg != null) ? bmg.findElement(_mapPanel.scale().lp2wp(pressPoint)) : null;
        }

        LocalPt lp = new LocalPt(e.getX(), e.getY());
        // The menu is shown without returning, so a popup trigger that also counts as button 1
        // goes on into the selection logic below.
        if ((pressedButton3(e) || e.isPopupTrigger()) && bmg != null) {
            bmg.showElementMenu(lp, e.getModifiers(), e.getComponent()); // pop up menu for element
        }

        // Only the left button changes the selection or starts a rubber band; other buttons just
        // leave the press state set.
        if (pressedButton1(e)) {

            int modifiersEx = e.getModifiersEx();
            BasinComponent be = null;
            boolean isLabel = false;

            // If there is no glyph, then just jet out.
            if (bmg == null) {
                return;
            }

            // Elements are hit-tested first; only when none is hit is a label tried, and its text
            // is then used as the element name to look up.
            be = bmg.findElement(getWorldPt(e.getPoint()));
            if (be == null) {
                MapLabelItem label = bmg.findLabel(getWorldPt(e.getPoint()));
                if (label != null) {
                    be = bmg.getBasin().findElement(label.getText());
                    isLabel = true;
                }
            }

            // Example: a plain click on an unselected element clears everything else and selects
            // it; a plain click on one of several selected elements collapses the selection to it;
            // with shift or ctrl held, the earlier selection is kept.
            if (be != null) {
                //
                // If we get to this point be is not null.
                //
                // if it is a text label, select it.
                if (isLabel) {
                    // A label click always clears the previous selection first, even with shift or
                    // ctrl held.
                    bmg.clearSelectionElements(false);
                    bmg.selectElement(be, modifiersEx);
                }
                // Else if the element is not selected yet...
                else if (!bmg.isSelectedElementName(be.getName())) {
                    // If neither the shift nor the ctrl keys are held, clear all the previously selected stuff.
                    if (((modifiersEx & InputEvent.SHIFT_DOWN_MASK) != InputEvent.SHIFT_DOWN_MASK) &&
                        ((modifiersEx & InputEvent.CTRL_DOWN_MASK) != InputEvent.CTRL_DOWN_MASK)) {
                        bmg.clearSelectionElements(false);
                    }
                    // And then select this element.
                    bmg.selectElement(be, modifiersEx);
                }
                // If shift key is held down...
                else if ((modifiersEx & InputEvent.SHIFT_DOWN_MASK) == InputEvent.SHIFT_DOWN_MASK) {
                    bmg.selectElement(be, modifiersEx);
                }
                // Else if ctrl key is held down...
                else if ((modifiersEx & InputEvent.CTRL_DOWN_MASK) == InputEvent.CTRL_DOWN_MASK) {
                    bmg.selectElement(be, modifiersEx);
                }
                // If the element is selected, but other elements are as well...
                else if (bmg.getSelectedElements().size() > 1) {
                    bmg.clearSelectionElements(false);
                    bmg.selectElement(be, modifiersEx);
                }
                // Else if the element is the only one currently selected,
                // but neither shift or control is held,
                else {
                    bmg.selectElement(be, modifiersEx);
                }
            }
            // Else if be is null, we are rubber band selecting.
            else {
                // Null is passed so the glyph can handle a click on empty space, and the rubber
                // band starts from here.
                bmg.selectElement(null, modifiersEx);
                rubberBanding = true;
                pressedElement = null;

                // The rectangle collapses to the press point, so it has zero width and height and
                // the first drag has nothing to erase.
                previousRect.initToPoint(pressPoint);
            }

            dragging = false;
            // Each left press starts with the reach link pending flag off; the move-drag handler
            // turns it on again.
            bmg.setReachLinkPending(false);
        }
    }

    public void mouseReleased(java.awt.event.MouseEvent e) {

        if (pressedButton1(e)) {

            // Despite its name, this is just the release point in panel pixels.
            final LocalPt menuPopupPoint = new LocalPt(e.getX(), e.getY());
            // For rubber band selection.
            if (rubberBanding) {
                final BasinMapGlyph bmg = getBasinGlyph();
                if (bmg != null) {
                    // This local rectangle shadows the field; the glyph selects elements inside
                    // the span from the fixed press point to the release point.
                    final LocalRect selectionRect = new LocalRect(pressPoint, menuPopupPoint);
                    bmg.selectElementsIn(selectionRect);

                    this.selectionRect.init(pressPoint, menuPopupPoint);

                    if (_mapCanvas != null) {

                        Graphics g = _mapCanvas.getGraphics();

                        g.setXORMode(new Color(255, 255, 255));

                        // erase the last rectangle if it exists
                        if ((previousRect.l != previousRect.r) && (previousRect.t != previousRect.b)) {
                            g.drawRect(previousRect.l, previousRect.t, previousRect.width(), previousRect.height());
                        }

                        g.setPaintMode();
                        g.dispose();
                    }

                    pressPoint = null;
                    pressedElement = null;
                    rubberBanding = false;
                    dragging = false;
                    bmg.setReachLinkPending(false);
                }
                // Returns early because its own reset has already run, skipping the shared reset
                // at the end.
                return;
            }
            else if (dragging) { // For dragging the map elements.

                final BasinMapGlyph bmg = getBasinGlyph();
                final BasinModel basin = bmg.getBasin();

                // When element locations are fixed, nothing moves and the only feedback is a beep,
                // if sounds for errors are enabled.
                if ((basin != null) && !basin.getMapData().isFixElementLocations()) {

                    boolean hasBeenModified = false;
                    if (bmg != null) {

                        // The element under the release point decides what the final step updates.
                        final BasinComponent e2 = bmg.findElement(getWorldPt(e.getPoint()));
                        if (e2 == null) {
                            pressPoint = null;
                            pressedElement = null;
                            return;
                        }

                        final CanvasPosition pos = e2.getCanvas();
                        final MapScale mapScale = _mapPanel.scale();
                        Reach pr = bmg.getSelectedReach();
                        if ((pr != null) && pr.equals(e2)) {
                            // Both flags set: both reach ends shift by the world distance from the
                            // last drag point to the release point; for example, a last drag at
                            // (100, 200) and a release at (103, 198) move each end by (3, -2).
                            if (bmg.isReachEditing() && bmg.isReachLinkPending()) {
                                WorldPt wp = mapScale.lp2wp(menuPopupPoint);
                                WorldPt pressPt = mapScale.lp2wp(pressPoint);

                                double newDltX = wp.e - pressPt.e;
                                double newDltY = wp.n - pressPt.n;

                                double xa = pos.getX();
                                double ya = pos.getY();
                                double xb = pos.getFromCanvasX();
                                double yb = pos.getFromCanvasY();

                                SetElementRangesTask t = new SetElementRangesTask(e2.getName());
                                t.setRangeA(xa + newDltX, ya + newDltY);
                                t.setRangeB(xb + newDltX, yb + newDltY);
                                dispatchTask(t);
                                hasBeenModified = true;
                            }
                            else if (bmg.isReachEditing()) {
                                double x = mapScale.x2e(e.getX());
                                double y = mapScale.y2n(e.getY());
                                SetElementRangesTask t = new SetElementRangesTask(pr.getName());
                                t.setRangeA(x, y);
                                dispatchTask(t);
                                hasBeenModified = true;
                            }
                            else if (bmg.isReachLinkPending()) {
                                double x = mapScale.x2e(e.getX());
                                double y = mapScale.y2n(e.getY());
                                SetElementRangesTask t = new SetElementRangesTask(pr.getName());
                                t.setRangeB(x, y);
                                dispatchTask(t);
                                hasBeenModified = true;
                            }
                        }
                        else {
                            // Any element other than the selected reach gets its position (range
                            // A) set to the release point in world coordinates.
                            double x = mapScale.x2e(e.getX());
                            double y = mapScale.y2n(e.getY());
                            SetElementRangesTask t = new SetElementRangesTask(e2.getName());
                            t.setRangeA(x, y);
                            dispatchTask(t);
                            hasBeenModified = true;
                        }
                    }

                    // The panel is laid out and repainted only when a task was dispatched.
                    if (hasBeenModified) {
                        _mapPanel.invalidate();
                        _mapPanel.validate();
                        _mapPanel.paintMap();
                    }
                }
                else if (DataManager.getModel().isUseSoundForError()) {
                    Toolkit.getDefaultToolkit().beep();
                }

            }
        }

        // Shared reset for every release that is not a finished rubber band, including presses of
        // other buttons.
        dragging = false;
        BasinMapGlyph bmg = getBasinGlyph();
        if (bmg != null) {
            bmg.setReachLinkPending(false);
        }

        pressPoint = null;
        pressedElement = null;
    }

    public void mouseDragged(java.awt.event.MouseEvent e) {

        if (pressedButton1(e)) {
            final LocalPt menuPopupPoint = new LocalPt();
            menuPopupPoint.init(e.getX(), e.getY());

            // XOR drawing removes the old outline and draws the new one, then remembers it so the
            // next event can erase it in turn.
            if (rubberBanding) {
                if (_mapCanvas != null) {

                    Graphics g = _mapCanvas.getGraphics();

                    g.setXORMode(new Color(255, 255, 255));

                    // pressPoint is not advanced during a rubber band, so it stays the fixed
                    // corner.
                    selectionRect.init(pressPoint, menuPopupPoint);

                    // remove previous one if rectangle exist
                    if ((previousRect.t != previousRect.b) && (previousRect.l != previousRect.r)) {

                        g.drawRect(previousRect.l, previousRect.t, previousRect.width(), previousRect.height());
                    }

                    if ((selectionRect.t != selectionRect.b) && (selectionRect.l != selectionRect.r)) {
                        g.drawRect(selectionRect.l, selectionRect.t, selectionRect.width(),
                            selectionRect.height());
                    }
                    g.dispose();

                    previousRect.init(selectionRect);
                }
            }
            else { // MOVING

                final BasinMapGlyph bmg = getBasinGlyph();

                if (bmg != null) {
                    final BasinModel basin = bmg.getBasin();

                    if (((basin != null) && !basin.getMapData().isFixElementLocations())) {

                        final MapScale mapScale = _mapPanel.scale();

                        // The world distance from pressPoint to the pointer; because pressPoint is
                        // advanced below, pressing at pixel (50, 50) and then dragging to (52, 50)
                        // and (55, 51) makes the second event apply only the step from (52, 50) to
                        // (55, 51).
                        final WorldPt pPt = mapScale.lp2wp(menuPopupPoint);
                        final WorldPt pressPt = mapScale.lp2wp(pressPoint);

                        double dlx = pPt.e - pressPt.e;
                        double dly = pPt.n - pressPt.n;

                        BasinComponent e2 = null;
                        MapLabelItem mli = null;

                        // A label is looked up only when nothing was hit at press time; labels are
                        // tested at the last drag point.
                        if (pressedElement != null) {
                            e2 = pressedElement;
                        }
                        else {
                            e2 = bmg.findElement(pressPt);
                            mli = bmg.findLabel(pressPt);
                        }

                        // With several elements selected, all of them move by the same distance,
                        // and this takes priority over single label or element moves: reaches
                        // shift both ends, any other element only range A.
                        if (bmg.getSelectedElements().size() > 1) {
                            Iterator it = bmg.getSelectedElements().iterator();
                            while (it.hasNext()) {
                                SelectedElement selected = (SelectedElement) it.next();
                                BasinComponent elem = (BasinComponent) selected.element;
                                if (elem.getComponentType().equals(ComponentType.REACH)) {
                                    final CanvasPosition pos = elem.getCanvas();
                                    double xa = pos.getX();
                                    double ya = pos.getY();
                                    double xb = pos.getFromCanvasX();
                                    double yb = pos.getFromCanvasY();

                                    SetElementRangesTask t = new SetElementRangesTask(elem.getName());
                                    t.setRangeA(xa + dlx, ya + dly);
                                    t.setRangeB(xb + dlx, yb + dly);
                                    dispatchTask(t);
                                }
                                else {
                                    final CanvasPosition pos = elem.getCanvas();
                                    double xa = pos.getX();
                                    double ya = pos.getY();

                                    SetElementRangesTask t = new SetElementRangesTask(elem.getName());
                                    t.setRangeA(xa + dlx, ya + dly);
                                    dispatchTask(t);
                                }
                            }
                        }
                        // This should only be invoked if there is one selected element.
                        else if (mli != null) {

                            final BasinComponent elem = basin.findElement(mli.getText());
                            final CanvasPosition posCanvas = elem.getCanvas();

                            // dlx/dly should always be delta canvas coordinates here.
                            dlx = (menuPopupPoint.x - pressPoint.x);
                            dly = -(menuPopupPoint.y - pressPoint.y);
                            // A visible label is offset from its stored position; otherwise the
                            // pixel distance itself becomes the label position.
                            if (posCanvas.isLabelVisible()) { // Position has been set...
                                double xc = posCanvas.getLabelX();
                                double yc = posCanvas.getLabelY();

                                SetElementRangesTask t = new SetElementRangesTask(elem.getName());
                                t.setRangeC(xc + dlx, yc + dly);
                                dispatchTask(t);
                            }
                            else { // Position can't be trusted yet.

                                SetElementRangesTask t = new SetElementRangesTask(elem.getName());
                                t.setRangeC(dlx, dly);
                                dispatchTask(t);
                            }
                        }
                        else if (e2 != null) {
                            final CanvasPosition pos = e2.getCanvas();

                            if (e2.getComponentType().equals(ComponentType.REACH)) {
                                double xa = pos.getX();
                                double ya = pos.getY();
                                double xb = pos.getFromCanvasX();
                                double yb = pos.getFromCanvasY();

                                // World width of 12 pixels at the current scale, used as the size
                                // of the square hit zone around each reach end.
                                double temp = _mapPanel.scale().x2e(12) - _mapPanel.scale().x2e(0);

                                // Check to see if press pt near start pt
                                boolean nearStart = false;
                                final WorldPt wpCheckPtA = new WorldPt(xa, ya);
                                final WorldRect wpStart = new WorldRect(wpCheckPtA, temp);
                                // Both end tests use pressPoint, which after the first drag event
                                // is the previous drag point rather than the original press.
                                if (wpStart.contains(mapScale.lp2wp(pressPoint))) {
                                    nearStart = true;
                                }

                                // Check to see if press pt near end pt
                                boolean nearEnd = false;
                                final WorldPt wpCheckPtB = new WorldPt(xb, yb);
                                final WorldRect wpEnd = new WorldRect(wpCheckPtB, temp);
                                if (wpEnd.contains(mapScale.lp2wp(pressPoint))) {
                                    nearEnd = true;
                                }

                                // If both selected, cannot tell which we want to move.
                                if (bmg.isReachLinkPending() && bmg.isReachEditing() && !nearEnd && !nearStart) {
                                    SetElementRangesTask t = new SetElementRangesTask(e2.getName());
                                    t.setRangeA(xa + dlx, ya + dly);
                                    t.setRangeB(xb + dlx, yb + dly);
                                    dispatchTask(t);
                                }
                                // Else if end selected and press pt near end, then set end of the element
                                else if (bmg.isReachLinkPending() && nearEnd) {
                                    SetElementRangesTask t = new SetElementRangesTask(e2.getName());
                                    t.setRangeB(xb + dlx, yb + dly);
                                    dispatchTask(t);
                                }
                                // Else if start selected and press pt near start, then set start of the element
                                else if (bmg.isReachEditing() && nearStart) {
                                    SetElementRangesTask t = new SetElementRangesTask(e2.getName());
                                    t.setRangeA(xa + dlx, ya + dly);
                                    dispatchTask(t);
                                }
                                // Warn that cannot move - show beep.
                                else {
                                    if (dragTicks == 10) {
                                        if (DataManager.getModel().isUseSoundForError()) {
                                            Toolkit.getDefaultToolkit().beep();
                                        }
                                        dragTicks = 0;
                                    }
                                    else {
                                        ++dragTicks;
                                    }
                                }
                            }
                            else {
                                // Any element that is not a reach moves its single position (range
                                // A) by the drag distance.
                                double xa = pos.getX();
                                double ya = pos.getY();

                                SetElementRangesTask t = new SetElementRangesTask(e2.getName());
                                t.setRangeA(xa + dlx, ya + dly);
                                dispatchTask(t);
                            }
                        }
                    }

                    // Layout and repaint run on every move event, even when locations are fixed
                    // and nothing was dispatched.
                    _mapPanel.invalidate();
                    _mapPanel.validate();
                    _mapPanel.paintMap();

                    if (bmg != null) {
                        // Advancing the anchor is what makes the distances incremental;
                        // mouseReleased then sees dragging set and the link pending flag on.
                        pressPoint = menuPopupPoint;
                        dragging = true;
                        bmg.setReachLinkPending(true);
                    }
                }
            }
            // The parent handler only sees left-button drags.
            super.mouseDragged(e);
        }

    }

    // ***********************************************************************
    // Private methods
    // ***********************************************************************

    /**
     * Runs the task on the Event Dispatch Thread when fewer than two processors are available, otherwise
     * submits it to the engine executors.
     */
    private void dispatchTask(Object task) {
        // The task is cast to Runnable on one path and to Callable on the other, so any object
        // passed in must implement both interfaces or the cast throws ClassCastException.
        if (Runtime.getRuntime().availableProcessors() < 2) {
            SwingUtilities.invokeLater((Runnable) task);
        }
        else {
            EngineExecutors.submitSerial((Callable) task);
        }
    }

    // for MouseClicked events
    public void mouseClicked(MouseEvent mouseEvent) {
        // Only a double click on an element opens an editor; the presses and releases of that
        // click have already run the selection logic.
        if (mouseEvent.getClickCount() == 2) {
            BasinMapGlyph basinMapGlyph = getBasinGlyph();
            if (basinMapGlyph != null) {
                BasinComponent basinComponent = basinMapGlyph.findElement(getWorldPt(mouseEvent.getPoint()));
                if (basinComponent != null) {
                    String basinFullName = basinMapGlyph.getBasin().name();
                    String componentName = basinComponent.getName();
                    Point point = new Point(mouseEvent.getXOnScreen(), mouseEvent.getYOnScreen());
                    // The editor is looked up by basin name and element name, placed at the
                    // pointer's screen position; a null result means nothing opens.
                    ComponentEditor cd =
                            Hms.hmsDialogManager().getComponentEditor(basinFullName, componentName, point);

                    if (cd != null) {
                        // open the editor later on the event dispatch thread
                        SwingUtilities.invokeLater(new DialogOpenTask(this, cd));
                    }
                }
            }
        }
    }

    /**
     * Gets the cursor.
     *
     * @return java.awt.Cursor
     */
    public java.awt.Cursor getCursor() {
        return cursor;
    }

    /**
     * Creates a button configuration for this map tool.
     *
     * @return A HEC Toolkit object to create the tool button.
     */
    public static ButtonGifStrings createButtonStrings() {
        // All four button states use the same image, and adapter records this class's fully
        // qualified name.
        ButtonGifStrings gifs = new ButtonGifStrings();
        gifs.up = "Images/Point.gif";
        gifs.down = "Images/Point.gif";
        gifs.over = "Images/Point.gif";
        gifs.on = "Images/Point.gif";
        gifs.borderPainted = true;
        gifs.adapter = SelectionMouseAdapter.class.getName();
        gifs.toolTipText = "Selection Tool";
        return gifs;
    }

}
