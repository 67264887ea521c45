/*
 * Swing editor for a reach that puts route, channel-loss and optional sediment and water-quality
 * method combo boxes below the shared element rows of ElementEditorPanel. Each combo is loaded
 * from the reach by an update*Method call, either at once or posted to the event thread. It sets
 * both the selected and the saved item, so the combo starts unmodified for validate. applyChanges
 * saves the base element, then each resolve*Model maps the shown name back to a method and, if it
 * differs from the reach's, may confirm and switch the reach's model. dispose detaches the
 * listeners and sets closed, which stops the resolve methods and queued handlers.
 */
package hms.gui.basin;

import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.basin.Reach;
import hms.model.basin.RouteMethod;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.basin.waterquality.WaterQualityMethod;
import hms.model.data.DataManager;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.TableLayout;
import hms.Messages;
import hms.ChangeFlags;

import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * This class is a panel that is capable of editing the attributes of a reach.
 */

public class RoutePanel extends ElementEditorPanel {
    /**
     * Creates a panel capable of editing the reach.
     *
     * @param el     The <code>Reach</code>.
     * @param bmodel The parent <code>BasinModel</code>.
     */

    public RoutePanel(BasinComponent el, BasinModel bmodel) {
        // super must set element and network first; the instance initializer then runs before
        // buildFields and creates the listeners from them.
        super(el, bmodel);
        buildFields();
    }

    @Override
    public boolean validate(ChangeFlags flags) {
        // Without the ELEMENT_CHANGED flag the panel reports nothing, even if a combo was edited.
        if (!flags.contains(ChangeFlags.ELEMENT_CHANGED)) {
            return false;
        }
        // A modified combo short-circuits the chain, so super.validate runs only when none of the
        // four combos reports a change.
        return channelLossCombo.isModified() || qualityCombo.isModified() ||
                routeCombo.isModified() || sedimentCombo.isModified() ||
                super.validate(flags);
    }

    @Override
    public void dispose() {
        super.dispose();

        if (routeListener != null) {
            routeListener.detach();
            routeListener = null;
        }

        if (lossListener != null) {
            lossListener.detach();
            lossListener = null;
        }

        // Set after the listeners are detached; the resolve methods and the posted handlers check
        // this flag and return early.
        closed = true;

    }

    @Override
    public BasinModel getNetwork() {
        return network;
    }

    @Override
    public void buildFields() {
        // The base call creates the shared basin, name, description and downstream controls that
        // are added below in fixed order.
        super.buildFields(false);

        JLabel routeLabel = new JLabel(Messages.get("ElementReach_Method_L"));
        routeLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        routeLabel.setToolTipText(Messages.get("ElementReach_Method_TT"));

        // The entries passed here are not what the user sees; the model set next supplies the
        // route method display strings.
        routeCombo = new ChoiceBox(DataTypes.MethodCatalog.getEntries());
        Vector routeChoices = RouteMethod.getDisplayStrings();
        routeCombo.setModel(new DefaultComboBoxModel(routeChoices));
        // Loaded before addActionListener, so setting the initial item does not raise a "route"
        // action on this panel.
        updateRouteMethod(true);
        routeCombo.setActionCommand("route");
        routeCombo.addActionListener(this);

        // Hidden placeholder that fills the third column of the route row, keeping three
        // components per row.
        JButton routeButton = new JButton();
        routeButton.setVisible(false);

        JLabel channelLossLabel = new JLabel(Messages.get("ElementReach_ChannelMethod_L"));
        channelLossLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        channelLossLabel.setToolTipText(Messages.get("ElementReach_ChannelMethod_TT"));

        channelLossCombo = new ChoiceBox(DataTypes.MethodCatalog.getEntries());
        Vector channelLossChoices = ChannelLossMethod.getDisplayStrings();
        channelLossCombo.setModel(new DefaultComboBoxModel(channelLossChoices));
        updateChannelLossMethod(true);
        channelLossCombo.setActionCommand("loss");
        channelLossCombo.addActionListener(this);

        JButton channelLossButton = new JButton();
        channelLossButton.setVisible(false);

        sedimentLabel = new JLabel(Messages.get("ElementReach_Sediment_L"));
        sedimentLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        sedimentLabel.setToolTipText(Messages.get("ElementReach_Sediment_TT"));

        sedimentCombo = new ChoiceBox(DataTypes.MethodCatalog.getEntries());
        Vector sedimentChoices = new Vector();
        sedimentChoices.add(Messages.get("HFD_Name"));
        sedimentChoices.add(Messages.get("HLR_Name"));
        sedimentChoices.add(Messages.get("HVR_Name"));
        sedimentChoices.add(Messages.get("HUE_Name"));
        // Only the real methods are sorted; the unspecified entry is inserted afterwards at index
        // 0 so it stays first.
        Collections.sort(sedimentChoices, DataUtil.getNameComparator());
        sedimentChoices.add(0, Messages.get("HSN_Name"));
        sedimentCombo.setModel(new DefaultComboBoxModel(sedimentChoices));
        updateSedimentMethod(true);
        sedimentCombo.setActionCommand("sediment");
        sedimentCombo.addActionListener(this);

        sedimentButton = new JButton();
        sedimentButton.setVisible(false);

        qualityLabel = new JLabel(Messages.get("ElementReach_Quality_L"));
        qualityLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        qualityLabel.setToolTipText(Messages.get("ElementReach_Quality_TT"));

        qualityCombo = new ChoiceBox(DataTypes.MethodCatalog.getEntries());
        Vector qualityChoices = new Vector();
        qualityChoices.add(Messages.get("HQQ_Name"));
        Collections.sort(qualityChoices, DataUtil.getNameComparator());
        // As for sediment, the "no method" entry is placed first after sorting the named methods.
        qualityChoices.add(0, Messages.get("HQN_Name"));
        qualityCombo.setModel(new DefaultComboBoxModel(qualityChoices));
        updateQualityMethod(true);
        qualityCombo.setActionCommand("quality");
        qualityCombo.addActionListener(this);

        qualityButton = new JButton();
        qualityButton.setVisible(false);

        // Eight rows of three columns: the six fixed rows plus room for the optional sediment and
        // quality rows.
        TableLayout layout = new TableLayout(8, 3,
                TableLayout.FILL, TableLayout.CENTER, 3, 0);
        layout.setRowWeight(0, 0.75);
        layout.setRowWeight(1, 0.5);
        layout.setRowWeight(2, 1.0);
        layout.setColumnAlignment(0, TableLayout.LEFT);
        layout.setColumnAlignment(1, TableLayout.RIGHT);
        layout.setColumnAlignment(2, TableLayout.FILL);

        layout.setRowAlign(0, TableLayout.CENTER);
        layout.setRowAlign(1, TableLayout.CENTER);
        layout.setRowAlign(2, TableLayout.CENTER);
        layout.setRowAlign(3, TableLayout.CENTER);
        layout.setRowAlign(4, TableLayout.CENTER);
        layout.setRowAlign(5, TableLayout.CENTER);
        layout.setRowAlign(6, TableLayout.CENTER);
        layout.setRowAlign(7, TableLayout.CENTER);

        layout.setRowWeight(0, 0.5);
        layout.setRowWeight(1, 1.0);
        layout.setRowWeight(2, 0.5);

        layout.setMargins(12, 4, 4, 4);
        layout.setVerticalGap(2);
        layout.setHorizontalGap(4);
        layout.setCellAlignment(0, 0, TableLayout.PREFERRED);
        layout.setCellAlignment(1, 0, TableLayout.PREFERRED);
        layout.setCellAlignment(2, 0, TableLayout.PREFERRED);
        layout.setCellAlignment(3, 0, TableLayout.PREFERRED);
        layout.setCellAlignment(4, 0, TableLayout.PREFERRED);
        layout.setCellAlignment(5, 0, TableLayout.PREFERRED);
        layout.setCellAlignment(6, 0, TableLayout.PREFERRED);
        layout.setCellAlignment(7, 0, TableLayout.PREFERRED);
        layout.setCellAlignment(0, 0, TableLayout.PREFERRED);
        layout.setCellVerticalAlignment(0, 0, TableLayout.PREFERRED);
        layout.setColumnWeight(0, 0.0);
        layout.setColumnWeight(1, 1.0);
        layout.setColumnWeight(2, 0.0);

        setLayout(layout);

        // Exactly 18 components, six rows of label, control and button; setOptionalRowsVisible
        // relies on this count.
        add(basinNameLabel);
        add(basinNameValueLabel);
        add(basinNameButton);
        add(elementNameTitle);
        add(elementNameLabel);
        add(elementNameButton);
        add(descriptionLabel);
        add(descriptionField);
        add(descriptionButton);
        add(downstreamLabel);
        add(downstreamComboBox);
        add(downstreamButton);
        add(routeLabel);
        add(routeCombo);
        add(routeButton);
        add(channelLossLabel);
        add(channelLossCombo);
        add(channelLossButton);

        // Appends the sediment and quality rows as the basin model allows.
        setOptionalRowsVisible(true);

        updateControlsEnabled(true);

    } // end build fields method

    /**
     * With add true, rebuilds the optional rows now; with add false, the work is posted to the
     * event thread through a ComponentRefresher.
     */
    final void setOptionalRowsVisible(boolean add) {

        if (add) {

            if (closed) {
                return;
            }

            // the first 18 components are the six fixed rows; anything
            // after them is an optional sediment or quality row
            int count = getComponentCount();

            // Removing index 18 repeatedly strips every optional component, since each removal
            // shifts the rest down; e.g. count 24 runs r from 24 to 19, six removals, leaving 18.
            if (count > 18) {
                for (int r = count; r > 18; r--) {
                    remove(18);
                }
            }

            // Sediment is added before quality, so when both are enabled they fill rows 7 and 8 in
            // that order.
            if (network.isSedimentEnabled()) {
                add(sedimentLabel);
                add(sedimentCombo);
                add(sedimentButton);
            }

            if (network.isWaterQualityEnabled()) {
                add(qualityLabel);
                add(qualityCombo);
                add(qualityButton);
            }

            // The component list changed, so the layout is invalidated and the panel repainted.
            invalidate();
            repaint();

        } else {

            SwingUtilities.invokeLater(new ComponentRefresher(this));

        }

    }

    /**
     * With state true, the four method combos are enabled only when the basin model permits
     * saving; otherwise they are disabled.
     */
    @Override
    public void updateControlsEnabled(boolean state) {

        super.updateControlsEnabled(state);

        // Read now, on the calling thread, even on the deferred branch, which passes the value to
        // PanelEnabler.
        boolean permitted = network.savePermitted();

        if (state) {

            if (permitted) {

                routeCombo.setEnabled(true);
                channelLossCombo.setEnabled(true);
                sedimentCombo.setEnabled(true);
                qualityCombo.setEnabled(true);

            } else {

                routeCombo.setEnabled(false);
                channelLossCombo.setEnabled(false);
                sedimentCombo.setEnabled(false);
                qualityCombo.setEnabled(false);

            }

        } else {

            // Deferred branch: the enabling is posted to the event thread with the permission
            // captured above.
            SwingUtilities.invokeLater(new PanelEnabler(this, permitted));

        }

    }

    /**
     * Maps the reach's route method to its display name; the reach is read at call time in both
     * branches, and nowait false posts the combo update through RouteMethodUpdater.
     */
    final void updateRouteMethod(boolean nowait) {

        if (nowait) {

            RouteMethod method =
                    ((Reach)element).getRouteMethod();

            if (method.equals(RouteMethod.KINEMATIC_WAVE_ROUTE)) {
                routeCombo.setSelectedItem(Messages.get("HKW_Name"));
                routeCombo.setSavedItem(Messages.get("HKW_Name"));
            } else if (method.equals(RouteMethod.LAG)) {
                routeCombo.setSelectedItem(Messages.get("HLG_Name"));
                routeCombo.setSavedItem(Messages.get("HLG_Name"));
            } else if (method.equals(RouteMethod.MODIFIED_PULS)) {
                routeCombo.setSelectedItem(Messages.get("HMP_Name"));
                routeCombo.setSavedItem(Messages.get("HMP_Name"));
            } else if (method.equals(RouteMethod.MUSKINGUM)) {
                routeCombo.setSelectedItem(Messages.get("HMU_Name"));
                routeCombo.setSavedItem(Messages.get("HMU_Name"));
            } else if (method.equals(RouteMethod.STRADDLE_STAGGER)) {
                routeCombo.setSelectedItem(Messages.get("HSS_Name"));
                routeCombo.setSavedItem(Messages.get("HSS_Name"));
            } else if (method.equals(RouteMethod.MUSKINGUM_CUNGE)) {
                routeCombo.setSelectedItem(Messages.get("HMC_Name"));
                routeCombo.setSavedItem(Messages.get("HMC_Name"));
            } else {
                // Any method not listed above, including no method, shows as the HNN_Name entry.
                routeCombo.setSelectedItem(Messages.get("HNN_Name"));
                routeCombo.setSavedItem(Messages.get("HNN_Name"));
            }

        } else {

            RouteMethod method =
                    ((Reach)element).getRouteMethod();

            SwingUtilities.invokeLater(new RouteMethodUpdater(this, method));

        }

    }

    /**
     * Same pattern as updateRouteMethod: constant and percolation have their own names, and any
     * other method shows as HCN_Name.
     */
    final void updateChannelLossMethod(boolean nowait) {

        if (nowait) {

            ChannelLossMethod method =
                    ((Reach)element).getChannelLossMethod();

            if (method.equals(ChannelLossMethod.CONSTANT)) {
                channelLossCombo.setSelectedItem(Messages.get("HCC_Name"));
                channelLossCombo.setSavedItem(Messages.get("HCC_Name"));
            } else if (method.equals(ChannelLossMethod.PERCOLATION)) {
                channelLossCombo.setSelectedItem(Messages.get("HPL_Name"));
                channelLossCombo.setSavedItem(Messages.get("HPL_Name"));
            } else {
                channelLossCombo.setSelectedItem(Messages.get("HCN_Name"));
                channelLossCombo.setSavedItem(Messages.get("HCN_Name"));
            }

        } else {

            ChannelLossMethod method =
                    ((Reach)element).getChannelLossMethod();

            SwingUtilities.invokeLater
                    (new ChannelLossMethodUpdater(this, method));

        }

    }

    /**
     * Puts the sediment combo back on the unspecified entry and marks that as its saved state, now
     * or on the event thread.
     */
    final void resetSedimentMethod(boolean nowait) {

        if (nowait) {

            sedimentCombo.setSelectedItem(Messages.get("HSN_Name"));
            sedimentCombo.setSavedItem(Messages.get("HSN_Name"));

        } else {

            SwingUtilities.invokeLater(new RouteSedimentDefaultTask(this));

        }

    }

    /**
     * Shows the reach's sediment route method; if the reach has no sediment data or no sediment
     * route, the NullPointerException leads to UNSPECIFIED and the HSN_Name entry.
     */
    final void updateSedimentMethod(boolean nowait) {

        if (nowait) {

            SedimentRouteMethod selection = SedimentRouteMethod.UNSPECIFIED;

            SedimentRouteMethod method;

            try {
                method = ((Reach)element).getSediment().getSedimentRoute
                        ().getMethod();
            } catch (NullPointerException err) {
                method = SedimentRouteMethod.UNSPECIFIED;
            }

            if (method.equals(SedimentRouteMethod.UNSPECIFIED)) {
                sedimentCombo.setSelectedItem(Messages.get("HSN_Name"));
                sedimentCombo.setSavedItem(Messages.get("HSN_Name"));
            } else if (method.equals(SedimentRouteMethod.FISCHER)) {
                sedimentCombo.setSelectedItem(Messages.get("HFD_Name"));
                sedimentCombo.setSavedItem(Messages.get("HFD_Name"));
            } else if (method.equals(SedimentRouteMethod.LINEAR_RESERVOIR)) {
                sedimentCombo.setSelectedItem(Messages.get("HLR_Name"));
                sedimentCombo.setSavedItem(Messages.get("HLR_Name"));
            } else if (method.equals(SedimentRouteMethod.SWAT)) {
                sedimentCombo.setSelectedItem(Messages.get("HVR_Name"));
                sedimentCombo.setSavedItem(Messages.get("HVR_Name"));
            } else if (method.equals(SedimentRouteMethod.NONE)) {
                sedimentCombo.setSelectedItem(Messages.get("HUE_Name"));
                sedimentCombo.setSavedItem(Messages.get("HUE_Name"));
            } else {
                sedimentCombo.setSelectedItem(Messages.get("HSN_Name"));
                sedimentCombo.setSavedItem(Messages.get("HSN_Name"));
            }

        } else {

            SedimentRouteMethod selection = SedimentRouteMethod.UNSPECIFIED;

            SedimentRouteMethod method;

            try {
                method = ((Reach)element).getSediment().getSedimentRoute
                        ().getMethod();
            } catch (NullPointerException err) {
                method = SedimentRouteMethod.UNSPECIFIED;
            }

            SwingUtilities.invokeLater(new RouteSedimentTask(this, method));

        }

    }

    /**
     * Only NSM has its own entry; every other water-quality method shows as HQN_Name.
     */
    private void updateQualityMethod(boolean nowait) {

        if (nowait) {

            WaterQualityMethod method = ((Reach)element).
                    getWaterQualityMethod();

            if (method.equals(WaterQualityMethod.NSM)) {
                qualityCombo.setSelectedItem(Messages.get("HQQ_Name"));
                qualityCombo.setSavedItem(Messages.get("HQQ_Name"));
            } else {
                qualityCombo.setSelectedItem(Messages.get("HQN_Name"));
                qualityCombo.setSavedItem(Messages.get("HQN_Name"));
            }

        } else {

            WaterQualityMethod method = ((Reach)element).
                    getWaterQualityMethod();

            SwingUtilities.invokeLater(new QualityMethodUpdater(this, method));

        }

    }

    /**
     * Maps the selected name back to a RouteMethod and returns the reach's router. If the choice
     * differs from the reach's current method, it may ask to confirm and then switch the router.
     * It returns null when the panel is closed.
     */
    final Object resolveRouteModel() {

        if (closed) {
            return null;
        }

        Object result = null;

        String selection = (String)routeCombo.getSelectedItem();
        RouteMethod method = RouteMethod.ROUTE_NONE;
        RouteMethod current = ((Reach)element).getRouteMethod();

        // An unmatched name, including the HNN_Name entry, leaves the method as ROUTE_NONE.
        if (selection.compareTo(Messages.get("HKW_Name")) == 0) {
            method = RouteMethod.KINEMATIC_WAVE_ROUTE;
        } else if (selection.compareTo(Messages.get("HLG_Name")) == 0) {
            method = RouteMethod.LAG;
        } else if (selection.compareTo(Messages.get("HMP_Name")) == 0) {
            method = RouteMethod.MODIFIED_PULS;
        } else if (selection.compareTo(Messages.get("HMU_Name")) == 0) {
            method = RouteMethod.MUSKINGUM;
        } else if (selection.compareTo(Messages.get("HSS_Name")) == 0) {
            method = RouteMethod.STRADDLE_STAGGER;
        } else if (selection.compareTo(Messages.get("HMC_Name")) == 0) {
            method = RouteMethod.MUSKINGUM_CUNGE;
        }

        // Example: the reach uses LAG and the user picks HMU_Name, giving MUSKINGUM; the two
        // differ, so with warnings on a yes/no dialog decides whether selectRouter runs.
        if (!method.equals(current)) {
            if (DataManager.getModel().isDisplayWarningChangingMethods()) {
                if (JOptionPane.showConfirmDialog(this,
                        Messages.get("ElementReach_ChangeRoutingMethods"),
                        element.getName(), JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE) ==
                        JOptionPane.YES_OPTION) {
                    result = ((Reach)element).selectRouter(method);
                } else {
                    // On "no" the combo is reset to the reach's current method, on the event
                    // thread, and the existing router is returned unchanged.
                    updateRouteMethod(false);
                    result = ((Reach)element).getRouter();
                }
            } else {
                result = ((Reach)element).selectRouter(method);
            }
        } else {
            result = ((Reach)element).getRouter();
        }

        return result;

    }

    /**
     * Same flow as resolveRouteModel for channel loss: unmatched names mean NONE, and the current
     * loss model is kept unless a differing choice is confirmed or warnings are off.
     */
    final Object resolveChannelLossModel() {

        if (closed) {
            return null;
        }

        Object result = null;

        String selection = (String)channelLossCombo.getSelectedItem();
        ChannelLossMethod method = ChannelLossMethod.NONE;
        ChannelLossMethod current = ((Reach)element).getChannelLossMethod();

        if (selection.compareTo(Messages.get("HCC_Name")) == 0) {
            method = ChannelLossMethod.CONSTANT;
        } else if (selection.compareTo(Messages.get("HPL_Name")) == 0) {
            method = ChannelLossMethod.PERCOLATION;
        }

        if (!method.equals(current)) {
            if (DataManager.getModel().isDisplayWarningChangingMethods()) {
                if (JOptionPane.showConfirmDialog(this,
                        Messages.get("ElementReach_ChangeChannelLossMethods"),
                        element.getName(), JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE) ==
                        JOptionPane.YES_OPTION) {
                    result = ((Reach)element).selectChannelLoss(method);
                } else {
                    updateChannelLossMethod(false);
                    result = ((Reach)element).getChannelLoss();
                }
            } else {
                result = ((Reach)element).selectChannelLoss(method);
            }
        } else {
            result = ((Reach)element).getChannelLoss();
        }

        return result;

    }

    /**
     * Sediment routing is switched by method: UNSPECIFIED turns routing off on the reach and
     * returns null; any other method turns routing on, sets the method and returns the sediment
     * route.
     */
    final Object resolveSedimentModel() {

        if (closed) {
            return null;
        }

        Object result = null;

        String selection = (String)sedimentCombo.getSelectedItem();
        SedimentRouteMethod method = SedimentRouteMethod.UNSPECIFIED;
        SedimentRouteMethod current = SedimentRouteMethod.UNSPECIFIED;

        // If the reach has no sediment data, current stays UNSPECIFIED, so choosing the
        // unspecified entry counts as no change.
        try {
            current = ((Reach)element).getSediment().getSedimentRoute
                    ().getMethod();
        } catch (NullPointerException err) {
            // not needed ...
        }

        if (selection.compareTo(Messages.get("HFD_Name")) == 0) {
            method = SedimentRouteMethod.FISCHER;
        } else if (selection.compareTo(Messages.get("HLR_Name")) == 0) {
            method = SedimentRouteMethod.LINEAR_RESERVOIR;
        } else if (selection.compareTo(Messages.get("HVR_Name")) == 0) {
            method = SedimentRouteMethod.SWAT;
        } else if (selection.compareTo(Messages.get("HUE_Name")) == 0) {
            method = SedimentRouteMethod.NONE;
        } else if (selection.compareTo(Messages.get("HSN_Name")) == 0) {
            method = SedimentRouteMethod.UNSPECIFIED;
        }

        if (!method.equals(current)) {
            if (DataManager.getModel().isDisplayWarningChangingMethods()) {
                if (JOptionPane.showConfirmDialog(this,
                        Messages.get("ElementReach_ChangeSedimentMethods"),
                        element.getName(), JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE) ==
                        JOptionPane.YES_OPTION) {
                    // The unspecified entry disables routing, and result stays null on this
                    // branch.
                    if (method.equals(SedimentRouteMethod.UNSPECIFIED)) {
                        ((Reach)element).setRouteSediment(false);
                    } else {
                        ((Reach)element).setRouteSediment(true);
                        ((Reach)element).getSediment().setSedimentRouteMethod(method);
                        result = ((Reach)element).getSediment().
                                getSedimentRoute();
                    }
                } else {
                    // Declined: the combo is restored to the reach's method and the existing
                    // route, or null if there is none, is returned.
                    updateSedimentMethod(false);
                    try {
                        result = ((Reach)element).getSediment().
                                getSedimentRoute();
                    } catch (NullPointerException err) {
                        result = null;
                    }
                }
            } else {
                if (method.equals(SedimentRouteMethod.UNSPECIFIED)) {
                    ((Reach)element).setRouteSediment(false);
                } else {
                    ((Reach)element).setRouteSediment(true);
                    ((Reach)element).getSediment().setSedimentRouteMethod(method);
                    result = ((Reach)element).getSediment().
                            getSedimentRoute();
                }
            }
        } else {
            // No change: return the existing sediment route; a reach without sediment data gives
            // null.
            try {
                result = ((Reach)element).getSediment().getSedimentRoute();
            } catch (NullPointerException err) {
                result = null;
            }
        }

        return result;

    }

    /**
     * Only HQQ_Name maps to NSM; every other name means ZERO. Unless the panel is closed, the
     * result is always the reach's water-quality model after any switch.
     */
    final Object resolveQualityModel() {

        if (closed) {
            return null;
        }

        Object result = null;

        String selection = (String)qualityCombo.getSelectedItem();
        WaterQualityMethod method = WaterQualityMethod.ZERO;
        WaterQualityMethod current = WaterQualityMethod.ZERO;

        try {
            current = ((Reach)element).getWaterQualityMethod();
        } catch (NullPointerException err) {
            // not needed ...
        }

        // current also defaults to ZERO, so choosing HQN_Name on a reach reporting ZERO is no
        // change.
        if (selection.compareTo(Messages.get("HQQ_Name")) == 0) {
            method = WaterQualityMethod.NSM;
        }

        if (!method.equals(current)) {
            if (DataManager.getModel().isDisplayWarningChangingMethods()) {
                if (JOptionPane.showConfirmDialog(this,
                        Messages.get("ElementReach_ChangeQualityMethods"),
                        element.getName(), JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE) ==
                        JOptionPane.YES_OPTION) {
                    ((Reach)element).selectWaterQuality(method);
                    result = ((Reach)element).getWaterQualityModel();
                } else {
                    updateQualityMethod(false);
                    result = ((Reach)element).getWaterQualityModel();
                }
            } else {
                ((Reach)element).selectWaterQuality(method);
                result = ((Reach)element).getWaterQualityModel();
            }
        } else {
            result = ((Reach)element).getWaterQualityModel();
        }

        return result;

    }

    /**
     * Reloads the four method combos from the reach after the base refresh; each reload is posted
     * to the event thread.
     */
    @Override
    public void refresh() {
        super.refresh();
        updateRouteMethod(false);
        updateChannelLossMethod(false);
        updateSedimentMethod(false);
        updateQualityMethod(false);
    }

    /**
     * Saves the base element, then resolves route and channel loss, and sediment and quality only
     * when the basin model enables them. The route listener is detached for this work and a new
     * one is attached at the end.
     */
    @Override
    public boolean applyChanges() {

        if (routeListener != null) {
            routeListener.detach();
            routeListener = null;
        }

        boolean refresh = false;

        // false is passed through to the base save; its result counts toward the returned refresh
        // flag.
        boolean saved = super.saveElement(false);

        Object droute = null;
        Object params = null;
        Object lparams = null;

        droute = resolveRouteModel();
        lparams = resolveChannelLossModel();

        // Both optional resolutions write to params, which does not enter the returned flag.
        if (network.isSedimentEnabled()) {
            params = resolveSedimentModel();
        }

        if (network.isWaterQualityEnabled()) {
            params = resolveQualityModel();
        }

        // A fresh listener on the same reach, replacing the one detached at the start.
        routeListener = new RouteListener(this, this, (Reach)element);

        // The result is true when the base save reports true or either the route or loss model is
        // non-null; with the panel closed both resolves return null, so the result equals saved.
        if (saved || droute != null || lparams != null) {
            refresh = true;
        }

        return refresh;

    }

    /**
     * Base commands are handled first; the four combo commands each post a handler to the event
     * thread, so it runs after the current event finishes.
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        super.actionPerformed(evt);
        if (evt.getActionCommand().compareTo("route") == 0) {
            SwingUtilities.invokeLater(new RouteChoiceHandler(this));
        } else if (evt.getActionCommand().compareTo("loss") == 0) {
            SwingUtilities.invokeLater(new LossChoiceHandler(this));
        } else if (evt.getActionCommand().compareTo("sediment") == 0) {
            SwingUtilities.invokeLater(new SectionOneUpdater(this));
        } else if (evt.getActionCommand().compareTo("quality") == 0) {
            SwingUtilities.invokeLater(new SectionTwoUpdater(this));
        }
    }

    /**
     * A combo box for choosing the routing method.
     */

    protected ChoiceBox routeCombo;

    /**
     * A combo box for choosing the method for channel loss modeling.
     */

    protected ChoiceBox channelLossCombo;

    /**
     * The sediment and quality row components are built in buildFields but are in the panel only
     * while setOptionalRowsVisible adds them.
     */
    protected JLabel sedimentLabel;

    protected ChoiceBox sedimentCombo;
    protected JButton sedimentButton;

    protected JLabel qualityLabel;

    protected ChoiceBox qualityCombo;
    protected JButton qualityButton;

    /**
     * Created in the instance initializer, replaced in applyChanges and detached in dispose.
     */
    private RouteListener routeListener;
    private LossListener lossListener;

    {

        // Instance initializers run after super(el, bmodel) returns and before the constructor
        // body, so element and network are already set here.
        routeListener = new RouteListener(this, this, (Reach)element);
        lossListener = new LossListener(this, this, network);

    }


	/**
	 * Posted when the route combo changes; it resolves the choice, which may switch the reach's
	 * router, and discards the returned object.
	 */
	static class RouteChoiceHandler implements Runnable {
		private final RoutePanel owner;

		RouteChoiceHandler(RoutePanel owner) {
			this.owner = owner;
		}

		public void run() {
			if (owner.closed) {
				return;
			}
			owner.resolveRouteModel();
		}
	}

	/**
	 * Channel-loss counterpart of RouteChoiceHandler, also skipped once the panel is closed.
	 */
	static class LossChoiceHandler implements Runnable {
		private final RoutePanel owner;

		LossChoiceHandler(RoutePanel owner) {
			this.owner = owner;
		}

		public void run() {
			if (owner.closed) {
				return;
			}
			owner.resolveChannelLossModel();
		}
	}
}
