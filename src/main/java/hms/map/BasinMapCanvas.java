/*
 * Shows a basin map whose tooltip names or describes the element under the mouse, and can draw a
 * coordinate grid over it. The constructor picks the first tooltip provider from program settings.
 * It also attaches a CanvasSettingsListener so later style changes call setRenderer, and registers
 * with Swing's tooltip manager so getToolTipText is called on hover. getToolTipText finds the
 * enclosing MapPanel2, takes its first basin glyph, looks up the element at the mouse point and
 * hands it to the current provider. Both methods are synchronized, so a provider is not swapped
 * out in the middle of a lookup.
 */
package hms.map;

import hec.map.LocalPt;
import hec.map.MapCanvas;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldRect;

import hms.Hms;
import hms.map.tooltip.BaseflowTooltip;
import hms.map.tooltip.DescriptionTooltip;
import hms.map.tooltip.DischargeTooltip;
import hms.map.tooltip.ExcessTooltip;
import hms.map.tooltip.LossTooltip;
import hms.map.tooltip.NameTooltip;
import hms.map.tooltip.NullTooltip;
import hms.map.tooltip.PeakFlowTooltip;
import hms.map.tooltip.PrecipTooltip;
import hms.map.tooltip.RunoffTooltip;
import hms.map.tooltip.TooltipProvider;
import hms.map.tooltip.VolumeTooltip;
import hms.model.ProgramSettings;
import hms.model.basin.BasinComponent;
import hms.model.data.DataManager;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.ToolTipManager;

public class BasinMapCanvas extends MapCanvas {
	
	/**
	 * Number of grid cells across the world width; the same spacing is reused for the horizontal
	 * lines.
	 */
	private int gridDivisions = 10;
	
	/**
	 * Current tooltip provider; setRenderer releases the old one before replacing it, and
	 * releaseResources releases it and leaves the field null.
	 */
	private TooltipProvider renderer;
	
	private CanvasSettingsListener settingsListener;
	
	public BasinMapCanvas(MapPanel mapPanel) {
		super(mapPanel);
		
		// setup listener for settings changes
		ProgramSettings settings = Hms.hmsEngine().programSettings();
		// The canvas is passed as both owner and target; the listener forwards style ids to
		// setRenderer on the target.
		settingsListener = new CanvasSettingsListener(this, this, settings);
		setRenderer(settings.getMapDisplayTooltip());
		
		// Without this registration Swing never asks this component for tooltip text.
		ToolTipManager.sharedInstance().registerComponent(this);
	}
	
	/**
	 * A second call does nothing because both fields are nulled; afterwards getToolTipText hits a
	 * null provider, catches the NullPointerException and returns null.
	 */
	public void releaseResources() {
		if (settingsListener != null) {
			settingsListener.detach();
			settingsListener = null;
		}
		if (renderer != null) {
			renderer.release();
			renderer = null;
		}
	}
	
	/**
	 * Maps style ids 0 to 10 to providers, for example 8 to DischargeTooltip; any other id,
	 * including negative ones, gets a NullTooltip.
	 */
	final synchronized void setRenderer(int id) {
		if (renderer != null) {
			renderer.release();
			renderer = null;
		}
		if (id == 0)
			renderer = new NullTooltip();
		else if (id == 1)
			renderer = new NameTooltip();
		else if (id == 2)
			renderer = new DescriptionTooltip();
		else if (id == 3)
			renderer = new PrecipTooltip();
		else if (id == 4)
			renderer = new LossTooltip();
		else if (id == 5)
			renderer = new ExcessTooltip();
		else if (id == 6)
			renderer = new BaseflowTooltip();
		else if (id == 7)
			renderer = new RunoffTooltip();
		else if (id == 8)
			renderer = new DischargeTooltip();
		else if (id == 9)
			renderer = new VolumeTooltip();
		else if (id == 10)
			renderer = new PeakFlowTooltip();
		else {
			// safe default
			renderer = new NullTooltip();
		}
	}

	public synchronized String getToolTipText(MouseEvent event) {
		Point pt = event.getPoint();
		BasinMapGlyph map = null;
		Iterator iterator = null;
		MapPanel2 panel = null;
		try {
			JPanel parent = (JPanel)getParent();
			// The canvas may sit directly in a MapPanel2 or one container deeper; any other parent
			// type ends in the ClassCastException path and no tooltip.
			if ((Object)parent instanceof MapPanel2)
				panel = (MapPanel2)(Object)parent;
			else
				panel = (MapPanel2)(Object)parent.getParent();
		} catch (ClassCastException e1) {
			// map is being cleared, ignore
			return null;
		}
		iterator = panel.managerGlyphList().iterator();
    	
    	BasinComponent bc = null;
    	String toolTipText = null;
    	
    	// Keeps the first element that casts to BasinMapGlyph and skips the rest; if none does,
    	// map stays null and the lookup below falls into the NullPointerException branch.
    	while (iterator.hasNext()) {
    		try {
    			map = (BasinMapGlyph)iterator.next();
    			break;
    		} catch (ClassCastException cce) {
    			// not a basin glyph, skip
    		}
    	}
    	try {
			// Also throws NullPointerException if the provider was already released, which
			// likewise yields no tooltip.
			bc = map.findElement(new LocalPt(pt.x, pt.y));
			toolTipText = renderer.getTooltip(bc);
    	} catch (NullPointerException ex) {
    		// map is being cleared, ignore
    		toolTipText = null;
    	}
	    return toolTipText;		
	}
	
	/**
	 * Spacing comes from the world width only, so for a rectangle 1000 wide and 500 high it is
	 * 100: eleven vertical lines and six horizontal ones. Because the loops add the spacing
	 * repeatedly, the line at the east or north edge is drawn only if the running sum does not
	 * pass that edge.
	 */
	public void paintCoordinateGrid(Graphics g, MapScale scale) {
		WorldRect rect = scale.getWorldRect();
		
		// 10 global coordinate divisions
		double spacing = rect.width() / (double)gridDivisions;

		g.setColor(DataManager.getModel().getMapGridlineColor());
		// All vertical lines span the same north-to-south screen range, so it is converted once
		// outside the loop.
		int y1 = scale.n2y(rect.n);
		int y2 = scale.n2y(rect.s);
		for (double xE = rect.w; xE <= rect.e; xE += spacing) {
			int x = scale.e2x(xE);
			g.drawLine(x, y1, x, y2);
		}
		int x1 = scale.e2x(rect.w);
		int x2 = scale.e2x(rect.e);
		for (double yN = rect.s; yN <= rect.n; yN += spacing) {
			int y = scale.n2y(yN);
			g.drawLine(x1, y, x2, y);
		}
	}	
}
