/*
 * Builds the right-click menu for a basin map element, or for the current selection when several
 * elements are selected. The menu has a bold Edit entry and a calibration aids entry, then a view
 * results submenu. That submenu is enabled and titled only when the current compute run belongs to
 * this glyph's basin and its results manager holds results for the element. A single element also
 * gets connection, diversion, auxiliary-flow, zone and computation-point items, and every menu
 * ends with cut, copy, paste and delete. All items forward their action commands to the glyph.
 * addViewResultItems fills the results submenu, and only after createPopupMenu has enabled it.
 */
package hms.map;

import hms.Messages;
import hms.model.basin.Diversion;
import hms.model.basin.ReservoirElement;
import hms.model.basin.Zone;
import hms.model.basin.ZoneComparator;
import hms.model.basin.ZoneConfiguration;
import hms.model.basin.BasinComponent;
import hms.model.basin.reservoir.ReservoirRouteMethod;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.forecast.Forecast;
import hms.model.project.ComponentType;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;
import hms.model.project.Run;
import hms.model.project.analysis.DepthAreaAnalysis;
import hms.model.project.analysis.DepthAreaElement;
import hms.model.project.optimizer.OptimizerTrial;

import java.awt.Font;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ElementPopupMenu {

    /**
     * Supplies the basin and zone configuration and receives every item's action.
     */
    protected BasinMapGlyph glyph;
    /**
     * createPopupMenu calls methods on this element in the single-element section and in the
     * result lookups, so those paths need it non-null.
     */
    protected BasinComponent element;

    /**
     * Constructs an instance of this class.
     */
    public ElementPopupMenu(BasinMapGlyph g, BasinComponent e) {
        glyph = g;
        element = e;
    }

    /**
     * Returns the element.
     * 
     * @return the element or null if none is associated with this menu
     */
    public BasinComponent getElement() {
        return element;
    }

    /**
     * Creates a context-sensitive popup menu for an element.
     * 
     * @param multiple true if there are multiple elements selected, otherwise false
     * @return the context-sensitive popup menu
     */
    public JPopupMenu createPopupMenu(boolean multiple) {
        JPopupMenu menu = new JPopupMenu();

        JMenuItem item;

        // edit
        item = new JMenuItem(Messages.getString("BasinMap_PopupElement_Edit"));
        // The Edit item uses a bold copy of the menu's own font, keeping its name and size.
        Font f = menu.getFont();
        f = new Font(f.getName(), Font.BOLD, f.getSize());
        item.setFont(f);
        item.setActionCommand("edit");
        item.addActionListener(glyph);
        menu.add(item);
        
        

        // calibration aids
        // enable only if a run compute is selected, only a single element
        // is selected and the element is a computation point
        item = new JMenuItem(Messages.getString("BasinMap_PopupCalibration"));
        // May be null; each later use of run checks for null first.
        ComputeRun run = DataManager.getCurrentProjectSettings();
        // For example, a RUN-type compute, a single selection and a computation point give an
        // enabled item; a TRIAL run or a multiple selection disables it.
        if (run != null && run.getComputeType().equals(ComputeType.RUN) && !multiple 
                         && element.isComputationPoint())
            item.setEnabled(true);
        else
            item.setEnabled(false);
        item.setActionCommand("calibation_aids");
        item.addActionListener(glyph);
        menu.add(item);

        // view results menu
        JMenu viewMenu = new JMenu(Messages.getString("BasinMap_PopupElement_ViewResults"));
        // submenu items, make sure that compute run exists for this basin
        if (run != null && DataUtil.getNameComparator().equals(glyph.getBasin().name(), run.getBasinName())) {
            // check to see if the compute run's result manager element exists
            if (run.getComputeType().equals(ComputeType.RUN)) {
                // Reached only when the run's basin name equals this glyph's basin name under
                // DataUtil's name comparator; otherwise the final else disables the submenu. A
                // null from findElement for the run and element names means no stored results, so
                // the submenu stays disabled.
                Run r = (Run)run;
                if (DataManager.getRunManager().findElement(r.getName(), element.getName(), true) == null) {
                	viewMenu.setEnabled(false);
                } else {
                    // add run name to view results menu
                	viewMenu.setText(Messages.getString("BasinMap_PopupElement_ViewResults").concat(" ["+r.getName()+"]"));
                	// For a run named "Run 1" the submenu text becomes the localized label
                	// followed by " [Run 1]".
                	viewMenu.setEnabled(true);
                }
            } else if (run.getComputeType().equals(ComputeType.TRIAL)) {
                // A trial needs two checks: its simulation from getSimulation(true) must contain
                // the element by name, and the trial results manager must then hold results for
                // it.
                OptimizerTrial ot = (OptimizerTrial)run;
                if (!ot.getSimulation(true).hasComponent(element.getName())) {
                    viewMenu.setEnabled(false);
                } else if (DataManager.getTrialResultsManager().findElement(ot.getName(),
                  element.getName(), true) == null) {
                	viewMenu.setEnabled(false);
                } else {
                    // add optimizer trial name to view results menu
                	viewMenu.setText(Messages.getString("BasinMap_PopupElement_ViewResults").concat(" ["+ot.getName()+"]"));
                	viewMenu.setEnabled(true);
                }
            } else if (run.getComputeType().equals(ComputeType.FORECAST)) {
                // Forecast results are looked up by forecast name, DataManager.getProjectName()
                // and element name; a null project name disables the submenu without a lookup.
                Forecast forecast = (Forecast)run;
                String selectedName = DataManager.getProjectName();
                if (selectedName == null) {
                	viewMenu.setEnabled(false);
                } else if (DataManager.getForecastRunner().findElement(forecast.getName(),
                  selectedName, element.getName(), true) == null) {
                	viewMenu.setEnabled(false);
                } else {
                    // add forecast name to view results menu
                	viewMenu.setText(Messages.getString("BasinMap_PopupElement_ViewResults").concat(" ["+forecast.getName()+"]"));
                	viewMenu.setEnabled(true);
                }
            } else if (run.getComputeType().equals(ComputeType.DEPTH_AREA)) {
                // A depth-area analysis needs a non-empty alternative name, a DepthAreaElement of
                // that name that contains this element, and stored results from the project data
                // provider.
                DepthAreaAnalysis analysis = (DepthAreaAnalysis)run;
                String selectedName = DataManager.getAlternativeName();
                boolean render;
                if (selectedName == null || selectedName.length() < 1) {
                	viewMenu.setEnabled(false);
                } else {
                    // A null item leaves render false, just as a missing component does, and no
                    // results lookup is made.
                    DepthAreaElement dae = (DepthAreaElement)analysis.getItemByName(selectedName);
                    if (dae == null)
                        render = false;
                    else if (!dae.hasComponent(element.getName()))
                        render = false;
                    else
                        render = true;
                    if (!render) {
                    	viewMenu.setEnabled(false);
                    } else if (DataManager.getProjectDataProvider().findElement(analysis.getName(),
                      selectedName, element.getName(), true) == null) {
                    	viewMenu.setEnabled(false);
                    } else {
                        // add depth-area analysis name to view results menu
                    	viewMenu.setText(Messages.getString("BasinMap_PopupElement_ViewResults").concat(" ["+analysis.getName()+"]"));
                    	viewMenu.setEnabled(true);
                    }
                }
            }
        } else
        	viewMenu.setEnabled(false);
        // A disabled submenu is added empty; an enabled one gets the graph, summary and
        // time-series items for the run's compute type.
        if (viewMenu.isEnabled()) {
            addViewResultItems(viewMenu, run);
        }

        menu.add(viewMenu);

        // With several elements selected, the connection, diversion, auxiliary, zone and
        // computation-point items are all left out.
        if (!multiple) {

        	// separator
        	menu.addSeparator();

        	// connect downstream
        	if (element.getDownstreamComponent() == null) {
        		// The downstream item toggles: no downstream component offers a connect, an
        		// existing one offers a delete.
        		item = new JMenuItem(Messages.getString("BasinMap_PopupElement_ConnectDown"));
        		item.setActionCommand("connect_downstream");
        		item.setEnabled(true);
        		item.addActionListener(glyph);
        		menu.add(item);
        	} else {
        		item = new JMenuItem(Messages.getString("BasinMap_PopupElement_DeleteConnect"));
        		item.setActionCommand("delete_connection");
        		item.setEnabled(true);
        		item.addActionListener(glyph);
        		menu.add(item);
        	}

        	// connect to diverted
        	if (element.getComponentType().equals(ComponentType.DIVERSION)) {
        		// The cast is safe because the component type was checked as DIVERSION just above;
        		// a null divert target offers a connect, otherwise a removal.
        		if (((Diversion)element).getDivertTo() == null) {
        			item = new JMenuItem(Messages.getString("BasinMap_PopupElement_ConnectDivert"));
        			item.setActionCommand("diverted_to");
        			item.setEnabled(true);
        			item.addActionListener(glyph);
        			menu.add(item);
        		} else {
        			item = new JMenuItem(Messages.getString("BasinMap_PopupElement_DeleteDivert"));
        			item.setActionCommand("remove_diverted");
        			item.setEnabled(true);
        			item.addActionListener(glyph);
        			menu.add(item);
        		}
        	}

        	// add auxillary flow station to reservoir
        	if (element.getComponentType().equals(ComponentType.RESERVOIR) &&
        	  ((ReservoirElement)element).getRouteMethod().equals(
        	  ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
        		// Only reservoirs that use the controlled outflow route method reach here; a null
        		// diversion component offers the auxiliary connect, otherwise its removal.
        		if (((ReservoirElement)element).getDiversionComponent() == null) {
        			item = new JMenuItem(Messages.getString("BasinMap_PopupElement_ConnectAux"));
        			item.setActionCommand("auxillary_to");
        			item.setEnabled(true);
        			item.addActionListener(glyph);
        			menu.add(item);
        		} else {
        			item = new JMenuItem(Messages.getString("BasinMap_PopupElement_DeleteAux"));
        			item.setActionCommand("remove_auxillary");
        			item.setEnabled(true);
        			item.addActionListener(glyph);
        			menu.add(item);
        		}
        	}

        	// add assign to a zone submenu if there are any zones of this element type
        	ZoneConfiguration zoneConfig = glyph.getBasin().getZoneConfiguration();
        	// The assign-to-zone submenu appears in all three branches. It has items and is
        	// enabled only when a zone configuration exists, holds at least one zone and its
        	// element type equals this element's type; otherwise it is added empty and disabled.
        	if (zoneConfig != null && zoneConfig.getZones().size() > 0) {
        		if (zoneConfig.getElementType().equals(element.getComponentType())) {
        			JMenu assignMenu = new JMenu(Messages.getString("BasinMap_PopupElement_AssignZone"));
        			List zones = zoneConfig.getZones();
    				// Sorting with ZoneComparator orders the items; it sorts the list object
    				// returned by getZones.
    				Collections.sort(zones, new ZoneComparator());
        			ListIterator iter = zones.listIterator();
        			Zone zone;
        			while (iter.hasNext()) {
        				zone = (Zone)iter.next();
        				// Every zone item shares the command assign_to_zone and differs only in
        				// its text, the zone name.
        				item = new JMenuItem(zone.getName());
        				item.setActionCommand("assign_to_zone");
        				item.setEnabled(true);
        				item.addActionListener(glyph);
        				assignMenu.add(item);
        			}
        			assignMenu.setEnabled(true);
        			menu.add(assignMenu);
        		} else {
        			JMenu assignMenu = new JMenu(Messages.getString("BasinMap_PopupElement_AssignZone"));
        			assignMenu.setEnabled(false);
        			menu.add(assignMenu);
        		}
            } else {
                JMenu assignMenu = new JMenu(Messages.getString("BasinMap_PopupElement_AssignZone"));
                assignMenu.setEnabled(false);
                menu.add(assignMenu);
            }

        	// add select or unselect computation point menu items
        	if (element.isComputationPoint()) {
        		// The computation-point item toggles on the element's current state, offering
        		// unselect for a computation point and select otherwise.
        		item = new JMenuItem(Messages.getString("BasinMap_PopupElement_UnselectCompPt"));
        		item.setActionCommand("unselect_comp_pt");
        		item.setEnabled(true);
        		item.addActionListener(glyph);
        		menu.add(item);
        	} else {
        		item = new JMenuItem(Messages.getString("BasinMap_PopupElement_SelectCompPt"));
        		item.setActionCommand("select_comp_pt");
        		item.setEnabled(true);
        		item.addActionListener(glyph);
        		menu.add(item);
        	}
        }

        // separator
        menu.addSeparator();

        // cut
        if (multiple)
            item = new JMenuItem(Messages.getString("BasinMap_PopupElement_CutMultiple"));
        else
            item = new JMenuItem(Messages.getString("BasinMap_PopupElement_CutSingle"));
        // Unlike the canvas menu, cut, copy and delete here have no enabling condition.
        item.setActionCommand("cut_elements");
        item.addActionListener(glyph);
        menu.add(item);

        // copy
        if (multiple)
            item = new JMenuItem(Messages.getString("BasinMap_PopupElement_CopyMultiple"));
        else
            item = new JMenuItem(Messages.getString("BasinMap_PopupElement_CopySingle"));
        item.setActionCommand("copy_elements");
        item.addActionListener(glyph);
        menu.add(item);

        // paste
        if (multiple)
            item = new JMenuItem(Messages.getString("BasinMap_PopupElement_PasteMultiple"));
        else
            item = new JMenuItem(Messages.getString("BasinMap_PopupElement_PasteSingle"));
        item.setActionCommand("paste_elements");
        // Paste is added to this menu but always disabled.
        item.setEnabled(false);
        item.addActionListener(glyph);
        menu.add(item);

        // separator
        menu.addSeparator();

        // delete
        if (multiple)
            item = new JMenuItem(Messages.getString("BasinMap_PopupElement_DeleteMultiple"));
        else
            item = new JMenuItem(Messages.getString("BasinMap_PopupElement_DeleteSingle"));
        // Delete uses the plural label when several elements are selected, like cut, copy and
        // paste.
        item.setActionCommand("delete_elements");
        item.addActionListener(glyph);
        menu.add(item);

        // Sections appear in a fixed order: edit and results, then the single-element items, then
        // clipboard actions and delete.
        return menu;
    }

    /**
     * This method adds view result items to the view results menu on 
     * the element popup menu used by the basin map.
     */
    private void addViewResultItems(JMenu viewMenu, ComputeRun run) {
        
        // make sure that we have a run to look for
        if ( run == null ) {
            // createPopupMenu disables the submenu whenever run is null and only calls this for an
            // enabled submenu, so this return is a guard against null.
            return;
        }
        
        // determine the compute type so the matching result items are shown
        if (run.getComputeType().equals(ComputeType.RUN)) {
            // graph item
            JMenuItem item = new JMenuItem(Messages.getString(
                    "BasinMap_PopupElement_RunGraph"));
            // Each compute type adds the same three commands, view_graph, view_summary and
            // view_timeseries; only the message keys for the labels differ.
            item.setActionCommand("view_graph");
            item.addActionListener(glyph);
            viewMenu.add(item);

            // summary item
            item = new JMenuItem(Messages.getString(
                    "BasinMap_PopupElement_RunSummary"));
            item.setActionCommand("view_summary");
            item.addActionListener(glyph);
            viewMenu.add(item);

            // timeseries item
            item = new JMenuItem(Messages.getString(
                    "BasinMap_PopupElement_RunTS"));
            item.setActionCommand("view_timeseries");
            item.addActionListener(glyph);
            viewMenu.add(item);
        } else if (run.getComputeType().equals(ComputeType.TRIAL)) {
            // graph item
            JMenuItem item = new JMenuItem(Messages.getString(
                    "BasinMap_PopupElement_TrialGraph"));
            // Trial items reuse the run commands with trial label keys.
            item.setActionCommand("view_graph");
            item.addActionListener(glyph);
            viewMenu.add(item);
            
            // summary item
            item = new JMenuItem(Messages.getString(
                    "BasinMap_PopupElement_TrialSummary"));
            item.setActionCommand("view_summary");
            item.addActionListener(glyph);
            viewMenu.add(item);
            
            // timeseries item
            item = new JMenuItem(Messages.getString(
                "BasinMap_PopupElement_TrialTS"));
            
            item.setActionCommand("view_timeseries");
            item.addActionListener(glyph);
            viewMenu.add(item);
        }else if (run.getComputeType().equals(ComputeType.FORECAST)) {
            // graph item
            JMenuItem item = new JMenuItem(Messages.getString(
                "BasinMap_PopupElement_ForecastGraph"));
            // Forecast items reuse the same commands with forecast label keys.
            item.setActionCommand("view_graph");
            item.addActionListener(glyph);
            viewMenu.add(item);
            
            // summary item
            item = new JMenuItem(Messages.getString(
                "BasinMap_PopupElement_ForecastSummary"));
            item.setActionCommand("view_summary");
            item.addActionListener(glyph);
            viewMenu.add(item);
            
            // timeseries item
            item = new JMenuItem(Messages.getString(
                "BasinMap_PopupElement_ForecastTS"));
            item.setActionCommand("view_timeseries");
            item.addActionListener(glyph);
            viewMenu.add(item);
        }else if (run.getComputeType().equals(ComputeType.DEPTH_AREA)) {
            // graph item
            JMenuItem item = new JMenuItem(Messages.getString(
                "BasinMap_PopupElement_DepthAreaGraph"));
            // Depth-area items reuse the same commands with depth-area label keys; a compute type
            // outside these four adds nothing.
            item.setActionCommand("view_graph");
            item.addActionListener(glyph);
            viewMenu.add(item);
            
            // summary item
            item = new JMenuItem(Messages.getString(
                "BasinMap_PopupElement_DepthAreaSummary"));
            item.setActionCommand("view_summary");
            item.addActionListener(glyph);
            viewMenu.add(item);
            
            // timeseries item
            item = new JMenuItem(Messages.getString(
                "BasinMap_PopupElement_DepthAreaTS"));
            item.setActionCommand("view_timeseries");
            item.addActionListener(glyph);
            viewMenu.add(item);
        }
    }
}
