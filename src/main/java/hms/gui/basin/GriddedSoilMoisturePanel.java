/*
 * Edits a gridded soil-moisture loss rate for one basin element. It shows three initial-storage
 * text fields and ten combo boxes, each paired with a chooser button. Each combo lists parameter
 * grids of one type, sorted by name, with a "no grid" entry at index 0. The constructor attaches
 * listeners to the basin, the loss rate and the parameter-grid data set, then builds the widgets:
 * each list is filled, the name stored in account is selected, and everything is laid out in a
 * 15-by-3 table. refresh() and the refresh methods push updates onto the Swing event thread
 * through small Runnable tasks, which skip their work once the panel is closed. applyChanges
 * writes the text and selections back to account, and accept reports whether any of the thirteen
 * editors differ from their saved values.
 */
package hms.gui.basin;

import hms.Hms;
import hms.gui.widgets.TableLayout;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.data.DataManager;
import hms.model.data.DataSet;
import hms.model.data.ParameterGridType;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class GriddedSoilMoisturePanel extends AbstractBasinPanel implements ActionListener {

    // instance variables
    protected hms.model.basin.lossrate.GriddedSoilMoistureLossRate account = (hms.model.basin.lossrate.GriddedSoilMoistureLossRate) basin.getLossRate();
    /**
     * Shows the basin element name in bold; the text is read once from basin in initComponents and
     * is not updated by refresh().
     */
    protected JLabel elementNameLabel;
    // initial soil moisture
    protected hms.gui.widgets.ValueField initialSoilField;
    // gw1
    protected hms.gui.widgets.ValueField gw1Field;
    // gw2
    protected hms.gui.widgets.ValueField gw2Field;
    // soil storage capacity grid
    protected hms.gui.widgets.ChoiceBox maxSoilGrid;
    /**
     * Chooser button for maxSoilGrid; its action command "soil_store_grid" is what actionPerformed
     * matches to open the dialog for that combo.
     */
    protected JButton maxSoilButton;
    // tension storage capacity grid
    protected hms.gui.widgets.ChoiceBox tensionGrid;
    /**
     * Chooser button for tensionGrid, routed through the "tension_store_grid" action command.
     */
    protected JButton tensionButton;
    // soil infiltration grid
    protected hms.gui.widgets.ChoiceBox infilGrid;
    /**
     * Chooser button for infilGrid, routed through the "infil_rate_grid" action command; like
     * every chooser button it is sized square to its combo's height.
     */
    protected JButton infilButton;
    // soil percolation parameter grid
    protected hms.gui.widgets.ChoiceBox soilPercGrid;
    /**
     * Chooser button for soilPercGrid, routed through the "soil_perc_grid" action command.
     */
    protected JButton soilPercButton;
    // gw1 storage capacity grid
    protected hms.gui.widgets.ChoiceBox gw1StoreGrid;
    /**
     * Chooser button for gw1StoreGrid, routed through the "gw1_store_grid" action command.
     */
    protected JButton gw1StoreButton;
    // gw1 percolation parameter grid
    protected hms.gui.widgets.ChoiceBox gw1PercGrid;
    /**
     * Chooser button for gw1PercGrid, routed through the "gw1_perc_grid" action command.
     */
    protected JButton gw1PercButton;
    // gw1 storage coefficient grid
    protected hms.gui.widgets.ChoiceBox gw1CoefGrid;
    /**
     * Chooser button for gw1CoefGrid, routed through the "gw1_coef_grid" action command.
     */
    protected JButton gw1CoefButton;
    // gw2 storage capacity grid
    protected hms.gui.widgets.ChoiceBox gw2StoreGrid;
    /**
     * Chooser button for gw2StoreGrid, routed through the "gw2_store_grid" action command.
     */
    protected JButton gw2StoreButton;
    // gw2 percolation parameter grid
    protected hms.gui.widgets.ChoiceBox gw2PercGrid;
    /**
     * Chooser button for gw2PercGrid, routed through the "gw2_perc_grid" action command.
     */
    protected JButton gw2PercButton;
    // gw2 storage coefficient grid
    protected hms.gui.widgets.ChoiceBox gw2CoefGrid;
    /**
     * Chooser button for gw2CoefGrid, routed through the "gw2_coef_grid" action command.
     */
    protected JButton gw2CoefButton;
    // listen to model
    private BasinPanelListener modelListener;
    // listen to data
    private DataUpdater dataListener;
    // listen to loss rate
    private LossRateUpdater2 lossRateListener;

    /**
     * Creates the panel for a basin element.
     *
     * @param p the basin element
     * @param model the basin model
     */
    public GriddedSoilMoisturePanel(hms.model.basin.BasinElement2 p,
                                    hms.model.basin.BasinModel model) {
        // Field initializers, including the cast that fills account from basin.getLossRate(), run
        // right after this call returns, so basin must already be set by the superclass
        // constructor and its loss rate must be a GriddedSoilMoistureLossRate for the cast to
        // succeed.
        super(p, model);

        // The panel is passed twice, once as the owner and once as the second argument, together
        // with the basin element whose changes are watched.
        modelListener = new BasinPanelListener(this, this, basin);

        // With no loss rate, no loss-rate listener is created here, and lossRateListener stays
        // null until applyChanges creates one.
        if (account != null) {
            lossRateListener = new LossRateUpdater2(this, this, account);
        }

        // The data listener is attached to the parameter-grid data set, which holds the grids the
        // combo boxes are filled from.
        DataSet myData = DataManager.getParameterGridManager();
        dataListener = new DataUpdater(this, this, myData);

        // Widgets are built only after all listeners exist. Until initComponents finishes, the
        // widget fields are partly null, and the NullPointerException guards in updateGridEnabled
        // and the populate methods absorb calls made while they are still null.
        initComponents();
    }

    /**
     * Returns true only when the flags include CHECK_MODIFIED and at least one of the thirteen
     * editors (three value fields and ten grid combos) reports a change. Any other flag set
     * returns false without checking the widgets. For example, a changed gw2Field with
     * CHECK_MODIFIED gives true, but the same edit with other flags gives false.
     */
    @Override
    public boolean accept(hms.ChangeFlags f) {

        // Starts false, so a flag set without CHECK_MODIFIED falls through and returns false.
        boolean s = false;

        if (f.contains(hms.ChangeFlags.CHECK_MODIFIED)) {

            if (gw1CoefGrid.isModified() || gw1Field.isModified() ||
                gw1StoreGrid.isModified() || gw2CoefGrid.isModified() ||
                gw2Field.isModified() || gw2StoreGrid.isModified() ||
                infilGrid.isModified() || initialSoilField.isModified() ||
                maxSoilGrid.isModified() || tensionGrid.isModified() ||
                soilPercGrid.isModified() || gw1PercGrid.isModified() ||
                gw2PercGrid.isModified()) {

                s = true;
            } else {

                s = false;
            }
        }

        return s;
    }

    /**
     * Tears the panel down: the superclass release runs first, then the three listeners are
     * detached and nulled, the loss rate reference is dropped and the released flag is raised.
     */
    @Override
    public void release() {

        super.release();

        // Each listener is nulled after detaching, so a second release call skips the detach
        // instead of detaching again.
        if (modelListener != null) {
            modelListener.detach();
            modelListener = null;
        }

        // lossRateListener may already be null if there was no loss rate at construction, so it is
        // checked like the others.
        if (lossRateListener != null) {
            lossRateListener.detach();
            lossRateListener = null;
        }

        if (dataListener != null) {
            dataListener.detach();
            dataListener = null;
        }

        // After this the panel no longer holds the loss rate. Methods that read account, such as
        // refresh() or applyChanges, are not meant to run after release.
        account = null;
        released = true;
    }

    /**
     * Dummy method to set the basin element.  This panel
     * doesn't use this method, and this method does nothing.
     */
    @Override
    protected void setBasin(hms.model.basin.BasinElement2 b) {
    }

    /**
     * Returns the loss rate method edited by this panel.
     */
    @Override
    public LossRateMethod getLossRateMethod() {
        // The result is a constant and does not depend on account, so it holds even after release.
        return LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT;
    }

    /**
     * Builds and lays out the components of this panel.
     */
    @Override
    public void initComponents() {

        super.initComponents();
        // The bold font below copies the panel's default font name and size and changes only the
        // style.
        Font df = getFont();

        Font boldFont = new Font(df.getName(), Font.BOLD, df.getSize());

        JLabel nameTitle = new JLabel(hms.Messages.getString("Element_Name_L"));
        nameTitle.setHorizontalTextPosition(SwingConstants.RIGHT);
        nameTitle.setToolTipText(hms.Messages.getString("Element_Name_TT"));
        nameTitle.setFont(boldFont);
        // The name is taken once from the basin element at build time.
        elementNameLabel = new JLabel(basin.getName());
        elementNameLabel.setHorizontalAlignment(SwingConstants.LEADING);
        elementNameLabel.setFont(boldFont);
        // Invisible button that fills the third cell of the element-name row, so every row adds
        // exactly three components in the layout order below.
        JButton j = new JButton();
        j.setVisible(false);

        // initial soil moisture
        String x = hms.Messages.getString("LGM_Soil_L").concat(" (" +
                               account.getSoilStorageValue().getUnits() + ")");
        hms.gui.widgets.FieldLabel gl = new hms.gui.widgets.FieldLabel(x, true);
        gl.setToolTipText(hms.Messages.getString("LGM_Soil_TT"));

        // An undefined storage value shows as an empty field rather than as its string form;
        // refreshInitialSoilText applies the same rule later.
        if (account.getSoilStorageValue().isDefined()) {
            initialSoilField = new hms.gui.widgets.ValueField(account.getSoilStorageValue().
                    toString(), hms.model.data.DataTypes.NUMBER.getFormat());
        } else {
            initialSoilField = new hms.gui.widgets.ValueField("",
                    hms.model.data.DataTypes.NUMBER.getFormat());
        }
        // Invisible filler for the third column of the initial soil row, which has no chooser
        // button.
        JButton b = new JButton();

        b.setVisible(false);

        // gw1
        x = hms.Messages.getString("LGM_GW1_L").concat(" (" +
                                               account.getGw1StorageValue().getUnits() + ")");
        hms.gui.widgets.FieldLabel g1l = new hms.gui.widgets.FieldLabel(x, true);
        g1l.setToolTipText(hms.Messages.getString("LGM_GW1_TT"));

        // Same defined-or-blank rule as the soil field, applied to the first groundwater storage.
        if (account.getGw1StorageValue().isDefined()) {
            gw1Field = new hms.gui.widgets.ValueField(account.getGw1StorageValue().toString(),
                    hms.model.data.DataTypes.NUMBER.getFormat());
        } else {
            gw1Field = new hms.gui.widgets.ValueField("",
                    hms.model.data.DataTypes.NUMBER.getFormat());
        }
        // Invisible filler for the third column of the gw1 initial storage row.
        JButton b1 = new JButton();
        b1.setVisible(false);

        // gw2
        x = hms.Messages.getString("LGM_GW2_L").concat(" (" +
                                               account.getGw2StorageValue().getUnits() + ")");
        hms.gui.widgets.FieldLabel g2l = new hms.gui.widgets.FieldLabel(x, true);
        g2l.setToolTipText(hms.Messages.getString("LGM_GW2_TT"));

        // Same defined-or-blank rule, applied to the second groundwater storage.
        if (account.getGw2StorageValue().isDefined()) {
            gw2Field = new hms.gui.widgets.ValueField(account.getGw2StorageValue().toString(),
                    hms.model.data.DataTypes.NUMBER.getFormat());
        } else {
            gw2Field = new hms.gui.widgets.ValueField("",
                    hms.model.data.DataTypes.NUMBER.getFormat());
        }
        // Invisible filler for the third column of the gw2 initial storage row.
        JButton b2 = new JButton();
        b2.setVisible(false);

        // maximum infiltration grid
        hms.gui.widgets.FieldLabel iing = new hms.gui.widgets.FieldLabel(hms.
                Messages.getString("LGM_MaxInfil_L"), true);
        iing.setToolTipText(hms.Messages.getString("LGM_MaxInfil_TT"));

        // The combo uses the NAME format because its entries are grid names, not numbers.
        infilGrid = new hms.gui.widgets.ChoiceBox(
                hms.model.data.DataTypes.NAME.getFormat());
        infilButton = new JButton(hms.DialogStrings.getString("DIALOG_GridChooser"));

        // The button is made square from the combo's heights. If the combo's preferred height is
        // 24, the preferred size becomes 24x24; the maximum and minimum sizes are built the same
        // way from the combo's maximum and minimum heights.
        int mH = (int) infilGrid.getMaximumSize().getHeight();
        int mH2 = (int) infilGrid.getMinimumSize().getHeight();
        int mH3 = (int) infilGrid.getPreferredSize().getHeight();

        infilButton.setMaximumSize(new Dimension(mH, mH));
        infilButton.setMinimumSize(new Dimension(mH2, mH2));
        infilButton.setPreferredSize(new Dimension(mH3, mH3));
        // A newly built combo has not been laid out yet, so its current size is 0x0 and this
        // setSize gives the button zero size until the layout sizes it.
        mH = (int) infilGrid.getSize().getHeight();
        infilButton.setSize(mH, mH);
        infilButton.setToolTipText(hms.Messages.getString("LGM_MaxInfil_Chooser_TT"));
        // This string must match the comparison in actionPerformed exactly, or clicks on this
        // button open no dialog.
        infilButton.setActionCommand("infil_rate_grid");
        infilButton.addActionListener(this);
        // Populate runs before select, so the stored grid name is matched against a freshly filled
        // list. The null check inside the select method handles a selection that ends up empty.
        populateMaxInfilGrids();
        selectInfilGrid(true);

        // maximum soil storage grid
        hms.gui.widgets.FieldLabel sll = new hms.gui.widgets.FieldLabel(hms.
                Messages.getString("LGM_MaxSoil_L"), true);
        sll.setToolTipText(hms.Messages.getString("LGM_MaxSoil_TT"));

        // Maximum soil storage combo; populateMaxSoilGrids fills it with storage-capacity grids.
        maxSoilGrid = new hms.gui.widgets.ChoiceBox(
                hms.model.data.DataTypes.NAME.getFormat());
        maxSoilButton = new JButton(hms.DialogStrings.getString("DIALOG_GridChooser"));

        mH = (int) maxSoilGrid.getMaximumSize().getHeight();
        mH2 = (int) maxSoilGrid.getMinimumSize().getHeight();
        mH3 = (int) maxSoilGrid.getPreferredSize().getHeight();

        maxSoilButton.setMaximumSize(new Dimension(mH, mH));
        maxSoilButton.setMinimumSize(new Dimension(mH2, mH2));
        maxSoilButton.setPreferredSize(new Dimension(mH3, mH3));
        mH = (int) maxSoilGrid.getSize().getHeight();
        maxSoilButton.setSize(mH, mH);
        maxSoilButton.setToolTipText(hms.Messages.getString("LGM_MaxSoil_Chooser_TT"));
        maxSoilButton.setActionCommand("soil_store_grid");
        maxSoilButton.addActionListener(this);
        // Same fill-then-select order as the infiltration combo.
        populateMaxSoilGrids();
        selectMaxSoilGrid(true);

        // tension storage grid
        hms.gui.widgets.FieldLabel tl = new hms.gui.widgets.FieldLabel(hms.
                Messages.getString("LGM_Tension_L"), true);
        tl.setToolTipText(hms.Messages.getString("LGM_Tension_TT"));

        // Tension combo; populateTensionGrids fills it from the same storage-capacity grid type as
        // maxSoilGrid and the two groundwater storage combos.
        tensionGrid = new hms.gui.widgets.ChoiceBox(
                hms.model.data.DataTypes.NAME.getFormat());
        tensionButton = new JButton(hms.DialogStrings.getString("DIALOG_GridChooser"));

        mH = (int) tensionGrid.getMaximumSize().getHeight();
        mH2 = (int) tensionGrid.getMinimumSize().getHeight();
        mH3 = (int) tensionGrid.getPreferredSize().getHeight();

        tensionButton.setMaximumSize(new Dimension(mH, mH));
        tensionButton.setMinimumSize(new Dimension(mH2, mH2));
        tensionButton.setPreferredSize(new Dimension(mH3, mH3));
        mH = (int) tensionGrid.getSize().getHeight();
        tensionButton.setSize(mH, mH);
        tensionButton.setToolTipText(hms.Messages.getString("LGM_Tension_Chooser_TT"));
        tensionButton.setActionCommand("tension_store_grid");
        tensionButton.addActionListener(this);
        // Fill then select, matching the other combos.
        populateTensionGrids();
        selectTensionGrid(true);

        // soil percolation grid
        hms.gui.widgets.FieldLabel spl = new hms.gui.widgets.FieldLabel(hms.
                Messages.getString("LGM_SoilPerc_L"), true);
        spl.setToolTipText(hms.Messages.getString("LGM_SoilPerc_TT"));

        // Soil percolation combo; populateSoilPercGrids fills it with percolation-rate grids.
        soilPercGrid = new hms.gui.widgets.ChoiceBox(
                hms.model.data.DataTypes.NAME.getFormat());
        soilPercButton = new JButton(hms.DialogStrings.getString("DIALOG_GridChooser"));

        mH = (int) soilPercGrid.getMaximumSize().getHeight();
        mH2 = (int) soilPercGrid.getMinimumSize().getHeight();
        mH3 = (int) soilPercGrid.getPreferredSize().getHeight();

        soilPercButton.setMaximumSize(new Dimension(mH, mH));
        soilPercButton.setMinimumSize(new Dimension(mH2, mH2));
        soilPercButton.setPreferredSize(new Dimension(mH3, mH3));
        mH = (int) soilPercGrid.getSize().getHeight();
        soilPercButton.setSize(mH, mH);
        soilPercButton.setToolTipText(hms.Messages.getString(
                "LGM_SoilPerc_Chooser_TT"));
        soilPercButton.setActionCommand("soil_perc_grid");
        soilPercButton.addActionListener(this);
        // Fill then select.
        populateSoilPercGrids();
        selectSoilPercGrid(true);

        // gw1 storage capacity grid
        hms.gui.widgets.FieldLabel s1l = new hms.gui.widgets.FieldLabel(hms.
                Messages.getString("LGM_MaxGW1_L"), true);
        s1l.setToolTipText(hms.Messages.getString("LGM_MaxGW1_TT"));

        // First groundwater storage combo, filled by populateStoreGrids(1); the argument 1 picks
        // gw1StoreGrid.
        gw1StoreGrid = new hms.gui.widgets.ChoiceBox(
                hms.model.data.DataTypes.NAME.getFormat());
        gw1StoreButton = new JButton(hms.DialogStrings.getString("DIALOG_GridChooser"));

        mH = (int) gw1StoreGrid.getMaximumSize().getHeight();
        mH2 = (int) gw1StoreGrid.getMinimumSize().getHeight();
        mH3 = (int) gw1StoreGrid.getPreferredSize().getHeight();

        gw1StoreButton.setMaximumSize(new Dimension(mH, mH));
        gw1StoreButton.setMinimumSize(new Dimension(mH2, mH2));
        gw1StoreButton.setPreferredSize(new Dimension(mH3, mH3));
        mH = (int) gw1StoreGrid.getSize().getHeight();
        gw1StoreButton.setSize(mH, mH);
        gw1StoreButton.setToolTipText(hms.Messages.getString("LGM_MaxGW1_Chooser_TT"));
        gw1StoreButton.setActionCommand("gw1_store_grid");
        gw1StoreButton.addActionListener(this);
        // Layer number 1 selects the gw1 branch in both calls; any value other than 1 or 2 would
        // leave the combo empty and unselected.
        populateStoreGrids(1);
        selectStoreGrid(1, true);

        // gw1 percolation grid
        hms.gui.widgets.FieldLabel p1l = new hms.gui.widgets.FieldLabel(hms.
                Messages.getString("LGM_PercGW1_L"), true);
        p1l.setToolTipText(hms.Messages.getString("LGM_PercGW1_TT"));

        // First groundwater percolation combo, filled by populatePercGrids(1).
        gw1PercGrid = new hms.gui.widgets.ChoiceBox(
                hms.model.data.DataTypes.NAME.getFormat());
        gw1PercButton = new JButton(hms.DialogStrings.getString("DIALOG_GridChooser"));

        mH = (int) gw1PercGrid.getMaximumSize().getHeight();
        mH2 = (int) gw1PercGrid.getMinimumSize().getHeight();
        mH3 = (int) gw1PercGrid.getPreferredSize().getHeight();

        gw1PercButton.setMaximumSize(new Dimension(mH, mH));
        gw1PercButton.setMinimumSize(new Dimension(mH2, mH2));
        gw1PercButton.setPreferredSize(new Dimension(mH3, mH3));
        mH = (int) gw1PercGrid.getSize().getHeight();
        gw1PercButton.setSize(mH, mH);
        gw1PercButton.setToolTipText(hms.Messages.getString("LGM_PercGW1_Chooser_TT"));
        gw1PercButton.setActionCommand("gw1_perc_grid");
        gw1PercButton.addActionListener(this);
        // Fill and select the gw1 percolation combo through its layer-1 branches.
        populatePercGrids(1);
        selectPercGrid(1, true);

        // gw1 storage coefficient grid
        hms.gui.widgets.FieldLabel r1l = new hms.gui.widgets.FieldLabel(hms.
                Messages.getString("LGM_ResGW1_L"), true);
        r1l.setToolTipText(hms.Messages.getString("LGM_ResGW1_TT"));

        // First groundwater storage coefficient combo, filled by populateCoefGrids(1) with
        // storage-coefficient grids.
        gw1CoefGrid = new hms.gui.widgets.ChoiceBox(
                hms.model.data.DataTypes.NAME.getFormat());
        gw1CoefButton = new JButton(hms.DialogStrings.getString("DIALOG_GridChooser"));

        mH = (int) gw1CoefGrid.getMaximumSize().getHeight();
        mH2 = (int) gw1CoefGrid.getMinimumSize().getHeight();
        mH3 = (int) gw1CoefGrid.getPreferredSize().getHeight();

        gw1CoefButton.setMaximumSize(new Dimension(mH, mH));
        gw1CoefButton.setMinimumSize(new Dimension(mH2, mH2));
        gw1CoefButton.setPreferredSize(new Dimension(mH3, mH3));
        mH = (int) gw1CoefGrid.getSize().getHeight();
        gw1CoefButton.setSize(mH, mH);
        gw1CoefButton.setToolTipText(hms.Messages.getString("LGM_ResGW1_Chooser_TT"));
        gw1CoefButton.setActionCommand("gw1_coef_grid");
        gw1CoefButton.addActionListener(this);
        // Fill and select the gw1 coefficient combo through its layer-1 branches.
        populateCoefGrids(1);
        selectCoefGrid(1, true);

        // gw2 storage capacity grid
        hms.gui.widgets.FieldLabel s2l = new hms.gui.widgets.FieldLabel(hms.
                Messages.getString("LGM_MaxGW2_L"), true);
        s2l.setToolTipText(hms.Messages.getString("LGM_MaxGW2_TT"));

        // Second groundwater storage combo, filled by populateStoreGrids(2).
        gw2StoreGrid = new hms.gui.widgets.ChoiceBox(
                hms.model.data.DataTypes.NAME.getFormat());
        gw2StoreButton = new JButton(hms.DialogStrings.getString("DIALOG_GridChooser"));

        mH = (int) gw2StoreGrid.getMaximumSize().getHeight();
        mH2 = (int) gw2StoreGrid.getMinimumSize().getHeight();
        mH3 = (int) gw2StoreGrid.getPreferredSize().getHeight();

        gw2StoreButton.setMaximumSize(new Dimension(mH, mH));
        gw2StoreButton.setMinimumSize(new Dimension(mH2, mH2));
        gw2StoreButton.setPreferredSize(new Dimension(mH3, mH3));
        mH = (int) gw2StoreGrid.getSize().getHeight();
        gw2StoreButton.setSize(mH, mH);
        gw2StoreButton.setToolTipText(hms.Messages.getString("LGM_MaxGW2_Chooser_TT"));
        gw2StoreButton.setActionCommand("gw2_store_grid");
        gw2StoreButton.addActionListener(this);
        // Layer number 2 routes both calls to the gw2 branches.
        populateStoreGrids(2);
        selectStoreGrid(2, true);

        // gw2 percolation grid
        hms.gui.widgets.FieldLabel p2l = new hms.gui.widgets.FieldLabel(hms.
                Messages.getString("LGM_PercGW2_L"), true);
        p2l.setToolTipText(hms.Messages.getString("LGM_PercGW2_TT"));

        // Second groundwater percolation combo, filled by populatePercGrids(2).
        gw2PercGrid = new hms.gui.widgets.ChoiceBox(
                hms.model.data.DataTypes.NAME.getFormat());
        gw2PercButton = new JButton(hms.DialogStrings.getString("DIALOG_GridChooser"));

        mH = (int) gw2PercGrid.getMaximumSize().getHeight();
        mH2 = (int) gw2PercGrid.getMinimumSize().getHeight();
        mH3 = (int) gw2PercGrid.getPreferredSize().getHeight();

        gw2PercButton.setMaximumSize(new Dimension(mH, mH));
        gw2PercButton.setMinimumSize(new Dimension(mH2, mH2));
        gw2PercButton.setPreferredSize(new Dimension(mH3, mH3));
        mH = (int) gw2PercGrid.getSize().getHeight();
        gw2PercButton.setSize(mH, mH);
        gw2PercButton.setToolTipText(hms.Messages.getString("LGM_PercGW2_Chooser_TT"));
        gw2PercButton.setActionCommand("gw2_perc_grid");
        gw2PercButton.addActionListener(this);
        // Fill and select the gw2 percolation combo through its layer-2 branches.
        populatePercGrids(2);
        selectPercGrid(2, true);

        // gw2 storage coefficient grid
        hms.gui.widgets.FieldLabel r2l = new hms.gui.widgets.FieldLabel(hms.
                Messages.getString("LGM_ResGW2_L"), true);
        r2l.setToolTipText(hms.Messages.getString("LGM_ResGW2_TT"));

        // Second groundwater storage coefficient combo, filled by populateCoefGrids(2).
        gw2CoefGrid = new hms.gui.widgets.ChoiceBox(
                hms.model.data.DataTypes.NAME.getFormat());
        gw2CoefButton = new JButton(hms.DialogStrings.getString("DIALOG_GridChooser"));

        mH = (int) gw2CoefGrid.getMaximumSize().getHeight();
        mH2 = (int) gw2CoefGrid.getMinimumSize().getHeight();
        mH3 = (int) gw2CoefGrid.getPreferredSize().getHeight();

        gw2CoefButton.setMaximumSize(new Dimension(mH, mH));
        gw2CoefButton.setMinimumSize(new Dimension(mH2, mH2));
        gw2CoefButton.setPreferredSize(new Dimension(mH3, mH3));
        mH = (int) gw2CoefGrid.getSize().getHeight();
        gw2CoefButton.setSize(mH, mH);
        gw2CoefButton.setToolTipText(hms.Messages.getString("LGM_ResGW2_Chooser_TT"));
        gw2CoefButton.setActionCommand("gw2_coef_grid");
        gw2CoefButton.addActionListener(this);
        // This is the last fill-then-select pair; after it every combo and field exists.
        populateCoefGrids(2);
        selectCoefGrid(2, true);

        // do layout
        TableLayout t = new TableLayout(15, 3, TableLayout.DEFAULT,
                                        TableLayout.CENTER, 3, 0);
        t.setColumnWidth(0, 0.75);
        t.setColumnWidth(1, 0.5);
        t.setColumnWidth(2, 1.0);
        t.setColumnAlignment(0, TableLayout.LEFT);
        // The middle column holds the combos and text fields and uses FILL alignment.
        t.setColumnAlignment(1, TableLayout.FILL);
        t.setColumnAlignment(2, TableLayout.DEFAULT);
        t.setRowAlignment(0, TableLayout.CENTER);
        t.setRowAlignment(1, TableLayout.CENTER);
        t.setRowAlignment(2, TableLayout.CENTER);
        t.setRowAlignment(3, TableLayout.CENTER);
        t.setRowAlignment(4, TableLayout.CENTER);
        t.setRowAlignment(5, TableLayout.CENTER);
        t.setRowAlignment(6, TableLayout.CENTER);
        t.setRowAlignment(7, TableLayout.CENTER);
        t.setRowAlignment(8, TableLayout.CENTER);
        t.setRowAlignment(9, TableLayout.CENTER);
        t.setRowAlignment(10, TableLayout.CENTER);
        t.setRowAlignment(11, TableLayout.CENTER);
        t.setRowAlignment(12, TableLayout.CENTER);
        t.setRowAlignment(13, TableLayout.CENTER);
        t.setRowAlignment(14, TableLayout.CENTER);
        t.setMargins(12, 4, 4, 4);

        t.setHorizontalGap(2);
        t.setVerticalGap(4);
        // Column 0 holds the labels. Each of the 15 label cells, rows 0 through 14, is set to
        // RIGHT here, on top of the column-wide LEFT set above.
        t.setCellAlignment(0, 0, TableLayout.RIGHT);
        t.setCellAlignment(1, 0, TableLayout.RIGHT);
        t.setCellAlignment(2, 0, TableLayout.RIGHT);
        t.setCellAlignment(3, 0, TableLayout.RIGHT);
        t.setCellAlignment(4, 0, TableLayout.RIGHT);
        t.setCellAlignment(5, 0, TableLayout.RIGHT);
        t.setCellAlignment(6, 0, TableLayout.RIGHT);
        t.setCellAlignment(7, 0, TableLayout.RIGHT);
        t.setCellAlignment(8, 0, TableLayout.RIGHT);
        t.setCellAlignment(9, 0, TableLayout.RIGHT);
        t.setCellAlignment(10, 0, TableLayout.RIGHT);
        t.setCellAlignment(11, 0, TableLayout.RIGHT);
        t.setCellAlignment(12, 0, TableLayout.RIGHT);
        t.setCellAlignment(13, 0, TableLayout.RIGHT);
        t.setCellAlignment(14, 0, TableLayout.RIGHT);
        t.setCellHorizontalAlignment(0, 0, TableLayout.RIGHT);
        t.setCellVerticalAlignment(0, 0, TableLayout.RIGHT);
        // Only the middle column gets a nonzero weight; the label and button columns get 0.0.
        t.setColumnWeight(0, 0.0);
        t.setColumnWeight(1, 1.0);
        t.setColumnWeight(2, 0.0);
        setLayout(t);

        // nameTitleLabel, nameLabel and hiddenButton are not declared in this class; they are
        // added first so they form the top row.
        this.add(nameTitleLabel);
        this.add(nameLabel);
        this.add(hiddenButton);
        // Components are added in row order, three per row. Inserting or removing one without its
        // filler shifts every later row by one cell.
        this.add(nameTitle);
        this.add(elementNameLabel);
        this.add(j);

        // The infiltration row comes before the initial soil field in the layout, although it was
        // built after it.
        this.add(iing);
        this.add(infilGrid);
        this.add(infilButton);

        this.add(gl);
        this.add(initialSoilField);
        this.add(b);

        this.add(sll);
        this.add(maxSoilGrid);
        this.add(maxSoilButton);

        this.add(tl);
        this.add(tensionGrid);
        this.add(tensionButton);

        this.add(spl);
        this.add(soilPercGrid);
        this.add(soilPercButton);

        this.add(g1l);
        this.add(gw1Field);
        this.add(b1);

        this.add(s1l);
        this.add(gw1StoreGrid);
        this.add(gw1StoreButton);

        this.add(p1l);
        this.add(gw1PercGrid);
        this.add(gw1PercButton);

        this.add(r1l);
        this.add(gw1CoefGrid);
        this.add(gw1CoefButton);

        this.add(g2l);
        this.add(gw2Field);
        this.add(b2);

        this.add(s2l);
        this.add(gw2StoreGrid);
        this.add(gw2StoreButton);

        this.add(p2l);
        this.add(gw2PercGrid);
        this.add(gw2PercButton);

        this.add(r2l);
        this.add(gw2CoefGrid);
        this.add(gw2CoefButton);

        // This is the first enabling pass in which every widget exists, so no step is skipped and
        // each combo's state follows its final list.
        updateGridEnabled(true);
    }

    /**
     * Sets which editors can be used. With b true the work is done now on the calling thread; with
     * b false it is queued on the event thread through LinkedGridsEnabler. When the model does not
     * permit saving, every field, combo and chooser button is disabled.
     */
    public void updateGridEnabled(boolean b) {

        // Read once here, so the deferred branch acts on the permission as it was when this call
        // was made, not when the task runs.
        boolean savePermitted = model.savePermitted();

        if (b) {

            // Copies savePermitted; only this value decides between the per-list branch and the
            // disable-all branch.
            boolean addNone = savePermitted;

            if (addNone) {

                // Each widget is handled in its own try block, so a widget that is still null
                // during initComponents skips only its own step. For example, the first call from
                // populateMaxInfilGrids finds maxSoilGrid still null, catches that exception and
                // still sets the later widgets that exist.
                try {

                    // A size above 1 means at least one real grid besides the "no grid" entry at
                    // index 0. A list holding only that entry has size 1, so the combo and its
                    // button are both disabled because there is nothing to choose.
                    if (infilGrid.getModel().getSize() > 1) {
                        infilGrid.setEnabled(true);
                        infilButton.setEnabled(true);
                    } else {
                        infilGrid.setEnabled(false);
                        infilButton.setEnabled(false);
                    }
                } catch (NullPointerException npe) {
                }

                try {
                    // Text fields are enabled whenever saving is permitted; no list size is
                    // involved.
                    initialSoilField.setEnabled(true);
                } catch (NullPointerException npe) {
                }

                try {

                    // Same rule as the infiltration combo: enabled only with at least one real
                    // storage-capacity grid in the list.
                    if (maxSoilGrid.getModel().getSize() > 1) {
                        maxSoilGrid.setEnabled(true);
                        maxSoilButton.setEnabled(true);
                    } else {
                        maxSoilGrid.setEnabled(false);
                        maxSoilButton.setEnabled(false);
                    }
                } catch (NullPointerException npe) {
                }

                try {

                    // The tension list draws on the same grid type as maxSoilGrid, so the two
                    // combos are enabled or disabled together when both lists are current.
                    if (tensionGrid.getModel().getSize() > 1) {
                        tensionGrid.setEnabled(true);
                        tensionButton.setEnabled(true);
                    } else {
                        tensionGrid.setEnabled(false);
                        tensionButton.setEnabled(false);
                    }
                } catch (NullPointerException npe) {
                }

                try {

                    // Soil percolation combo and button follow the size-above-one rule.
                    if (soilPercGrid.getModel().getSize() > 1) {
                        soilPercGrid.setEnabled(true);
                        soilPercButton.setEnabled(true);
                    } else {
                        soilPercGrid.setEnabled(false);
                        soilPercButton.setEnabled(false);
                    }
                } catch (NullPointerException npe) {
                }

                try {
                    // The gw1 storage text field, like the other two value fields, has no list and
                    // is simply enabled.
                    gw1Field.setEnabled(true);
                } catch (NullPointerException npe) {
                }

                try {

                    // The gw1 storage combo follows the size-above-one rule.
                    if (gw1StoreGrid.getModel().getSize() > 1) {
                        gw1StoreGrid.setEnabled(true);
                        gw1StoreButton.setEnabled(true);
                    } else {
                        gw1StoreGrid.setEnabled(false);
                        gw1StoreButton.setEnabled(false);
                    }
                } catch (NullPointerException npe) {
                }

                try {

                    // The gw1 percolation combo follows the size-above-one rule.
                    if (gw1PercGrid.getModel().getSize() > 1) {
                        gw1PercGrid.setEnabled(true);
                        gw1PercButton.setEnabled(true);
                    } else {
                        gw1PercGrid.setEnabled(false);
                        gw1PercButton.setEnabled(false);
                    }
                } catch (NullPointerException npe) {
                }

                try {

                    // The gw1 coefficient combo follows the size-above-one rule.
                    if (gw1CoefGrid.getModel().getSize() > 1) {
                        gw1CoefGrid.setEnabled(true);
                        gw1CoefButton.setEnabled(true);
                    } else {
                        gw1CoefGrid.setEnabled(false);
                        gw1CoefButton.setEnabled(false);
                    }
                } catch (NullPointerException npe) {
                }

                try {
                    // The gw2 storage text field is enabled unconditionally in this branch.
                    gw2Field.setEnabled(true);
                } catch (NullPointerException npe) {
                }

                try {

                    // The gw2 storage combo follows the size-above-one rule.
                    if (gw2StoreGrid.getModel().getSize() > 1) {
                        gw2StoreGrid.setEnabled(true);
                        gw2StoreButton.setEnabled(true);
                    } else {
                        gw2StoreGrid.setEnabled(false);
                        gw2StoreButton.setEnabled(false);
                    }
                } catch (NullPointerException npe) {
                }

                try {

                    // The gw2 percolation combo follows the size-above-one rule.
                    if (gw2PercGrid.getModel().getSize() > 1) {
                        gw2PercGrid.setEnabled(true);
                        gw2PercButton.setEnabled(true);
                    } else {
                        gw2PercGrid.setEnabled(false);
                        gw2PercButton.setEnabled(false);
                    }
                } catch (NullPointerException npe) {
                }

                try {

                    // The gw2 coefficient combo follows the size-above-one rule, the last of the
                    // ten combos.
                    if (gw2CoefGrid.getModel().getSize() > 1) {
                        gw2CoefGrid.setEnabled(true);
                        gw2CoefButton.setEnabled(true);
                    } else {
                        gw2CoefGrid.setEnabled(false);
                        gw2CoefButton.setEnabled(false);
                    }
                } catch (NullPointerException npe) {
                }

            } else {

                // Saving is not permitted: every editor and chooser button is disabled, whatever
                // its list holds.
                try {
                    infilGrid.setEnabled(false);
                    infilButton.setEnabled(false);
                } catch (NullPointerException npe) {
                }

                try {
                    initialSoilField.setEnabled(false);
                } catch (NullPointerException npe) {
                }

                try {
                    maxSoilGrid.setEnabled(false);
                    maxSoilButton.setEnabled(false);
                } catch (NullPointerException npe) {
                }

                try {
                    tensionGrid.setEnabled(false);
                    tensionButton.setEnabled(false);
                } catch (NullPointerException npe) {
                }

                try {
                    soilPercGrid.setEnabled(false);
                    soilPercButton.setEnabled(false);
                } catch (NullPointerException npe) {
                }

                try {
                    gw1Field.setEnabled(false);
                } catch (NullPointerException npe) {
                }

                try {
                    gw1StoreGrid.setEnabled(false);
                    gw1StoreButton.setEnabled(false);
                } catch (NullPointerException npe) {
                }

                try {
                    gw1PercGrid.setEnabled(false);
                    gw1PercButton.setEnabled(false);
                } catch (NullPointerException npe) {
                }

                try {
                    gw1CoefGrid.setEnabled(false);
                    gw1CoefButton.setEnabled(false);
                } catch (NullPointerException npe) {
                }

                try {
                    gw2Field.setEnabled(false);
                } catch (NullPointerException npe) {
                }

                try {
                    gw2StoreGrid.setEnabled(false);
                    gw2StoreButton.setEnabled(false);
                } catch (NullPointerException npe) {
                }

                try {
                    gw2PercGrid.setEnabled(false);
                    gw2PercButton.setEnabled(false);
                } catch (NullPointerException npe) {
                }

                try {
                    gw2CoefGrid.setEnabled(false);
                    gw2CoefButton.setEnabled(false);
                } catch (NullPointerException npe) {
                }
            }

        } else {

            // The deferred branch hands the already-read permission to the task, which runs after
            // events already queued on the event thread.
            SwingUtilities.invokeLater(new LinkedGridsEnabler(this,
                    savePermitted));
        }
    }

    /**
     * Fills infilGrid with the names of all percolation-rate grids, not a separate infiltration
     * type, sorted by the data name comparator, with the "no grid" entry inserted at index 0 after
     * sorting so it always stays first. Replacing the model drops the previous selection, so
     * callers select afterwards.
     */
    protected void populateMaxInfilGrids() {

        // If a NullPointerException is thrown before setModel, the combo keeps its previous list
        // and the call returns quietly.
        try {

            List grids = DataManager.findParameterGrids(ParameterGridType.PERCOLATION_RATE);
            Vector grids2 = new Vector();

            for (int i = 0; i < grids.size(); i++) {
                grids2.add(((hms.model.data.ParameterGrid) grids.get(i)).getName());
            }

            // Sorting runs before the "no grid" entry is inserted, so the comparator never sees
            // that label and cannot move it.
            Collections.sort(grids2, hms.model.data.DataUtil.getNameComparator());
            // Index 0 is reserved for this entry. The size-above-one test in updateGridEnabled and
            // the loops starting at 1 in actionPerformed both rely on it.
            grids2.add(0, hms.Messages.getString("LGM_NoGrid"));
            // A new model replaces the old one rather than editing it in place, so any earlier
            // selection is lost here.
            infilGrid.setModel(new DefaultComboBoxModel(grids2));
            // The enabled state is recomputed because the list size, the input to that test, has
            // just changed.
            updateGridEnabled(true);

        } catch (NullPointerException npe) {
        }
    }

    /**
     * Fills maxSoilGrid with sorted storage-capacity grid names, the "no grid" entry first, then
     * recomputes enabling.
     */
    protected void populateMaxSoilGrids() {

        try {

            List grids = DataManager.findParameterGrids(ParameterGridType.STORAGE_CAPACITY);
            Vector grids2 = new Vector();

            for (int i = 0; i < grids.size(); i++) {
                grids2.add(((hms.model.data.ParameterGrid) grids.get(i)).getName());
            }

            Collections.sort(grids2, hms.model.data.DataUtil.getNameComparator());
            grids2.add(0, hms.Messages.getString("LGM_NoGrid"));
            maxSoilGrid.setModel(new DefaultComboBoxModel(grids2));
            updateGridEnabled(true);

        } catch (NullPointerException npe) {
        }
    }

    /**
     * Fills tensionGrid from the storage-capacity grid type, the same type used for maxSoilGrid
     * and both groundwater storage combos.
     */
    protected void populateTensionGrids() {

        try {

            List grids = DataManager.findParameterGrids(ParameterGridType.STORAGE_CAPACITY);
            Vector grids2 = new Vector();

            for (int i = 0; i < grids.size(); i++) {
                grids2.add(((hms.model.data.ParameterGrid) grids.get(i)).getName());
            }

            Collections.sort(grids2, hms.model.data.DataUtil.getNameComparator());
            grids2.add(0, hms.Messages.getString("LGM_NoGrid"));
            tensionGrid.setModel(new DefaultComboBoxModel(grids2));
            updateGridEnabled(true);

        } catch (NullPointerException npe) {
        }
    }

    /**
     * Fills soilPercGrid with sorted percolation-rate grid names; the query type is the same as
     * for infilGrid and both groundwater percolation combos.
     */
    protected void populateSoilPercGrids() {

        try {

            List grids = DataManager.findParameterGrids(ParameterGridType.PERCOLATION_RATE);
            Vector grids2 = new Vector();

            for (int i = 0; i < grids.size(); i++) {
                grids2.add(((hms.model.data.ParameterGrid) grids.get(i)).getName());
            }

            Collections.sort(grids2, hms.model.data.DataUtil.getNameComparator());
            grids2.add(0, hms.Messages.getString("LGM_NoGrid"));
            soilPercGrid.setModel(new DefaultComboBoxModel(grids2));
            updateGridEnabled(true);

        } catch (NullPointerException npe) {
        }
    }

    /**
     * Fills one groundwater storage combo with storage-capacity grid names: 1 targets
     * gw1StoreGrid, 2 targets gw2StoreGrid, and any other number changes nothing and skips the
     * enabling pass.
     */
    protected void populateStoreGrids(int groundType) {

        try {

            // Both branches build the same sorted list and differ only in the combo that receives
            // it.
            if (groundType == 1) {

                List grids = DataManager.findParameterGrids(ParameterGridType.STORAGE_CAPACITY);
                Vector grids2 = new Vector();

                for (int i = 0; i < grids.size(); i++) {
                    grids2.add(((hms.model.data.ParameterGrid) grids.get(i)).
                               getName());
                }

                Collections.sort(grids2, hms.model.data.DataUtil.getNameComparator());
                grids2.add(0, hms.Messages.getString("LGM_NoGrid"));
                gw1StoreGrid.setModel(new DefaultComboBoxModel(grids2));
                updateGridEnabled(true);

            } else if (groundType == 2) {

                List grids = DataManager.findParameterGrids(ParameterGridType.STORAGE_CAPACITY);
                Vector grids2 = new Vector();

                for (int i = 0; i < grids.size(); i++) {
                    grids2.add(((hms.model.data.ParameterGrid) grids.get(i)).
                               getName());
                }

                Collections.sort(grids2, hms.model.data.DataUtil.getNameComparator());
                grids2.add(0, hms.Messages.getString("LGM_NoGrid"));
                gw2StoreGrid.setModel(new DefaultComboBoxModel(grids2));
                updateGridEnabled(true);
            }

        } catch (NullPointerException npe) {
        }
    }

    /**
     * Fills one groundwater percolation combo with percolation-rate grid names; 1 targets
     * gw1PercGrid, 2 targets gw2PercGrid, and other values do nothing.
     */
    protected void populatePercGrids(int groundType) {

        try {

            if (groundType == 1) {

                List grids = DataManager.findParameterGrids(ParameterGridType.PERCOLATION_RATE);
                Vector grids2 = new Vector();

                for (int i = 0; i < grids.size(); i++) {
                    grids2.add(((hms.model.data.ParameterGrid) grids.get(i)).
                               getName());
                }

                Collections.sort(grids2, hms.model.data.DataUtil.getNameComparator());
                grids2.add(0, hms.Messages.getString("LGM_NoGrid"));
                gw1PercGrid.setModel(new DefaultComboBoxModel(grids2));
                updateGridEnabled(true);

            } else if (groundType == 2) {

                List grids = DataManager.findParameterGrids(ParameterGridType.PERCOLATION_RATE);
                Vector grids2 = new Vector();

                for (int i = 0; i < grids.size(); i++) {
                    grids2.add(((hms.model.data.ParameterGrid) grids.get(i)).
                               getName());
                }

                Collections.sort(grids2, hms.model.data.DataUtil.getNameComparator());
                grids2.add(0, hms.Messages.getString("LGM_NoGrid"));
                gw2PercGrid.setModel(new DefaultComboBoxModel(grids2));
                updateGridEnabled(true);
            }

        } catch (NullPointerException npe) {
        }
    }

    /**
     * Fills one groundwater coefficient combo with storage-coefficient grid names; 1 targets
     * gw1CoefGrid, 2 targets gw2CoefGrid, and other values do nothing.
     */
    protected void populateCoefGrids(int groundType) {

        try {

            if (groundType == 1) {

                List grids = DataManager.findParameterGrids(ParameterGridType.STORAGE_COEFFICIENT);
                Vector grids2 = new Vector();

                for (int i = 0; i < grids.size(); i++) {
                    grids2.add(((hms.model.data.ParameterGrid) grids.get(i)).
                               getName());
                }

                Collections.sort(grids2, hms.model.data.DataUtil.getNameComparator());
                grids2.add(0, hms.Messages.getString("LGM_NoGrid"));
                gw1CoefGrid.setModel(new DefaultComboBoxModel(grids2));
                updateGridEnabled(true);

            } else if (groundType == 2) {

                List grids = DataManager.findParameterGrids(ParameterGridType.STORAGE_COEFFICIENT);
                Vector grids2 = new Vector();

                for (int i = 0; i < grids.size(); i++) {
                    grids2.add(((hms.model.data.ParameterGrid) grids.get(i)).
                               getName());
                }

                Collections.sort(grids2, hms.model.data.DataUtil.getNameComparator());
                grids2.add(0, hms.Messages.getString("LGM_NoGrid"));
                gw2CoefGrid.setModel(new DefaultComboBoxModel(grids2));
                updateGridEnabled(true);
            }

        } catch (NullPointerException npe) {
        }
    }

    /**
     * Selects the stored coefficient grid for layer 1 or 2. With b true it works now; with b false
     * it reads the name now and queues a task on the event thread. A non-empty name is selected
     * and also recorded as the saved item. A null or empty name, or a name that leaves no
     * selection, falls back to the "no grid" entry, so an empty string stored by applyChanges
     * reads back as that entry.
     */
    protected void selectCoefGrid(int groundType, boolean b) {

        if (b) {

            if (groundType == 1) {

                String gridName = account.getGw1StorageCoefficientGrid();

                // Both null and "" mean no grid, matching the empty string applyChanges stores
                // when "no grid" is selected.
                if (gridName != null && gridName.length() > 0) {

                    gw1CoefGrid.setSelectedItem(gridName);
                    // The selection and the saved item are set to the same value, so the two start
                    // equal.
                    gw1CoefGrid.setSavedItem(gridName);

                    // A null selection after the attempt means the name did not take; both values
                    // then fall back to the "no grid" entry.
                    if (gw1CoefGrid.getSelectedItem() == null) {
                        gw1CoefGrid.setSelectedItem(hms.Messages.getString(
                                "LGM_NoGrid"));
                        gw1CoefGrid.setSavedItem(hms.Messages.getString("LGM_NoGrid"));
                    }

                } else {
                    gw1CoefGrid.setSelectedItem(hms.Messages.getString("LGM_NoGrid"));
                    gw1CoefGrid.setSavedItem(hms.Messages.getString("LGM_NoGrid"));
                }
            }

            if (groundType == 2) {

                String gridName = account.getGw2StorageCoefficientGrid();

                if (gridName != null && gridName.length() > 0) {

                    gw2CoefGrid.setSelectedItem(gridName);
                    gw2CoefGrid.setSavedItem(gridName);

                    if (gw2CoefGrid.getSelectedItem() == null) {
                        gw2CoefGrid.setSelectedItem(hms.Messages.getString(
                                "LGM_NoGrid"));
                        gw2CoefGrid.setSavedItem(hms.Messages.getString("LGM_NoGrid"));
                    }

                } else {
                    gw2CoefGrid.setSelectedItem(hms.Messages.getString("LGM_NoGrid"));
                    gw2CoefGrid.setSavedItem(hms.Messages.getString("LGM_NoGrid"));
                }
            }

        } else {

            // The name is read from account now; the queued task applies it later, after events
            // already on the queue.
            if (groundType == 1) {
                String gridName = account.getGw1StorageCoefficientGrid();
                SwingUtilities.invokeLater(new CoefSelectTask(this, gridName));
            }

            if (groundType == 2) {
                String gridName = account.getGw2StorageCoefficientGrid();
                SwingUtilities.invokeLater(new CoefSelectTask2(this, gridName));
            }
        }
    }

    /**
     * Selects the stored percolation-rate grid for layer 1 or 2, immediately when b is true and
     * through a queued task when false. It uses the same null, empty and fallback rules as
     * selectCoefGrid.
     */
    protected void selectPercGrid(int groundType, boolean b) {

        if (b) {

            if (groundType == 1) {

                String gridName = account.getGw1PercolationRateGrid();

                if (gridName != null && gridName.length() > 0) {

                    // A non-empty stored name is tried first, then checked for a null result
                    // below.
                    gw1PercGrid.setSelectedItem(gridName);
                    gw1PercGrid.setSavedItem(gridName);

                    if (gw1PercGrid.getSelectedItem() == null) {
                        gw1PercGrid.setSelectedItem(hms.Messages.getString(
                                "LGM_NoGrid"));
                        gw1PercGrid.setSavedItem(hms.Messages.getString("LGM_NoGrid"));
                    }

                } else {
                    gw1PercGrid.setSelectedItem(hms.Messages.getString("LGM_NoGrid"));
                    gw1PercGrid.setSavedItem(hms.Messages.getString("LGM_NoGrid"));
                }
            }

            if (groundType == 2) {

                String gridName = account.getGw2PercolationRateGrid();

                if (gridName != null && gridName.length() > 0) {

                    gw2PercGrid.setSelectedItem(gridName);
                    gw2PercGrid.setSavedItem(gridName);

                    if (gw2PercGrid.getSelectedItem() == null) {
                        gw2PercGrid.setSelectedItem(hms.Messages.getString(
                                "LGM_NoGrid"));
                        gw2PercGrid.setSavedItem(hms.Messages.getString("LGM_NoGrid"));
                    }

                } else {
                    gw2PercGrid.setSelectedItem(hms.Messages.getString("LGM_NoGrid"));
                    gw2PercGrid.setSavedItem(hms.Messages.getString("LGM_NoGrid"));
                }
            }

        } else {

            // Each deferred branch has its own task class per layer; the name is captured before
            // queuing.
            if (groundType == 1) {
                String gridName = account.getGw1PercolationRateGrid();
                SwingUtilities.invokeLater(new PercSelectTask1(this, gridName));
            }

            if (groundType == 2) {
                String gridName = account.getGw2PercolationRateGrid();
                SwingUtilities.invokeLater(new PercSelectTask2(this, gridName));
            }
        }
    }

    /**
     * Selects the stored groundwater capacity grid for layer 1 or 2, with the same immediate and
     * deferred paths and the same "no grid" fallback as the other select methods.
     */
    protected void selectStoreGrid(int groundType, boolean b) {

        if (b) {

            if (groundType == 1) {
                // Layer 1 reads the gw1 capacity grid name; layer 2 below reads the gw2 one.
                String gridName = account.getGw1CapacityGrid();

                if (gridName != null && gridName.length() > 0) {
                    gw1StoreGrid.setSelectedItem(gridName);
                    gw1StoreGrid.setSavedItem(gridName);

                    if (gw1StoreGrid.getSelectedItem() == null) {
                        gw1StoreGrid.setSelectedItem(hms.Messages.getString(
                                "LGM_NoGrid"));
                        gw1StoreGrid.setSavedItem(hms.Messages.getString("LGM_NoGrid"));
                    }

                } else {
                    gw1StoreGrid.setSelectedItem(hms.Messages.getString("LGM_NoGrid"));
                    gw1StoreGrid.setSavedItem(hms.Messages.getString("LGM_NoGrid"));
                }
            }

            if (groundType == 2) {
                String gridName = account.getGw2CapacityGrid();

                if (gridName != null && gridName.length() > 0) {
                    gw2StoreGrid.setSelectedItem(gridName);
                    gw2StoreGrid.setSavedItem(gridName);

                    if (gw2StoreGrid.getSelectedItem() == null) {
                        gw2StoreGrid.setSelectedItem(hms.Messages.getString(
                                "LGM_NoGrid"));
                        gw2StoreGrid.setSavedItem(hms.Messages.getString("LGM_NoGrid"));
                    }

                } else {
                    gw2StoreGrid.setSelectedItem(hms.Messages.getString("LGM_NoGrid"));
                    gw2StoreGrid.setSavedItem(hms.Messages.getString("LGM_NoGrid"));
                }
            }

        } else {

            // Deferred path for layer 1: the name is read now and applied by StoreSelectTask1 on
            // the event thread.
            if (groundType == 1) {
                String gridName = account.getGw1CapacityGrid();
                SwingUtilities.invokeLater(new StoreSelectTask1(this, gridName));
            }

            if (groundType == 2) {
                String gridName = account.getGw2CapacityGrid();
                SwingUtilities.invokeLater(new StoreSelectTask2(this, gridName));
            }
        }
    }

    /**
     * Selects the stored infiltration-rate grid name in infilGrid, now or through InfilSelectTask.
     * An empty or unknown name ends on the "no grid" entry.
     */
    protected void selectInfilGrid(boolean b) {

        if (b) {
            String gridName = account.getInfiltrationRateGrid();

            if (gridName != null && gridName.length() > 0) {
                infilGrid.setSelectedItem(gridName);
                infilGrid.setSavedItem(gridName);

                // If the stored name is not in the percolation-rate list, the selection can come
                // back null; both the selection and the saved item then become "no grid".
                if (infilGrid.getSelectedItem() == null) {
                    infilGrid.setSelectedItem(hms.Messages.getString("LGM_NoGrid"));
                    infilGrid.setSavedItem(hms.Messages.getString("LGM_NoGrid"));
                }

            } else {
                infilGrid.setSelectedItem(hms.Messages.getString("LGM_NoGrid"));
                infilGrid.setSavedItem(hms.Messages.getString("LGM_NoGrid"));
            }

        } else {
            // The name is captured here, so a later change to account before the task runs is not
            // reflected in this selection.
            String gridName = account.getInfiltrationRateGrid();
            SwingUtilities.invokeLater(new InfilSelectTask(this, gridName));
        }
    }

    /**
     * Selects the stored soil percolation grid name in soilPercGrid, now or through
     * SoilPercSelectTask, with the "no grid" fallback.
     */
    protected void selectSoilPercGrid(boolean b) {

        if (b) {
            String gridName = account.getPercolationRateGrid();

            if (gridName != null && gridName.length() > 0) {
                soilPercGrid.setSelectedItem(gridName);
                soilPercGrid.setSavedItem(gridName);

                if (soilPercGrid.getSelectedItem() == null) {
                    soilPercGrid.setSelectedItem(hms.Messages.getString("LGM_NoGrid"));
                    soilPercGrid.setSavedItem(hms.Messages.getString("LGM_NoGrid"));
                }

            } else {
                soilPercGrid.setSelectedItem(hms.Messages.getString("LGM_NoGrid"));
                soilPercGrid.setSavedItem(hms.Messages.getString("LGM_NoGrid"));
            }

        } else {
            String gridName = account.getPercolationRateGrid();
            SwingUtilities.invokeLater(new SoilPercSelectTask(this, gridName));
        }
    }

    /**
     * Selects the stored soil capacity grid name in maxSoilGrid, now or through LgmGridSelector,
     * with the same fallback rules.
     */
    protected void selectMaxSoilGrid(boolean b) {

        if (b) {
            String gridName = account.getSoilCapacityGrid();

            if (gridName != null && gridName.length() > 0) {
                maxSoilGrid.setSelectedItem(gridName);
                maxSoilGrid.setSavedItem(gridName);

                if (maxSoilGrid.getSelectedItem() == null) {
                    maxSoilGrid.setSelectedItem(hms.Messages.getString("LGM_NoGrid"));
                    maxSoilGrid.setSavedItem(hms.Messages.getString("LGM_NoGrid"));
                }

            } else {
                maxSoilGrid.setSelectedItem(hms.Messages.getString("LGM_NoGrid"));
                maxSoilGrid.setSavedItem(hms.Messages.getString("LGM_NoGrid"));
            }

        } else {
            String gridName = account.getSoilCapacityGrid();
            SwingUtilities.invokeLater(new LgmGridSelector(this, gridName));
        }
    }

    /**
     * Selects the stored tension-zone capacity grid name in tensionGrid, now or through
     * LgmHeightGridSelector.
     */
    protected void selectTensionGrid(boolean b) {

        if (b) {
            String gridName = account.getTensionZoneCapacityGrid();

            if (gridName != null && gridName.length() > 0) {
                tensionGrid.setSelectedItem(gridName);
                tensionGrid.setSavedItem(gridName);

                if (tensionGrid.getSelectedItem() == null) {
                    tensionGrid.setSelectedItem(hms.Messages.getString("LGM_NoGrid"));
                    tensionGrid.setSavedItem(hms.Messages.getString("LGM_NoGrid"));
                }

            } else {
                tensionGrid.setSelectedItem(hms.Messages.getString("LGM_NoGrid"));
                tensionGrid.setSavedItem(hms.Messages.getString("LGM_NoGrid"));
            }

        } else {
            String gridName = account.getTensionZoneCapacityGrid();
            SwingUtilities.invokeLater(new LgmHeightGridSelector(this,
                    gridName));
        }
    }

    /**
     * Queues a coefficient-list task for layer 1 or 2 on the event thread; other numbers queue
     * nothing. CoefStateTask and CoefStateTask2 below reload the list and restore the selection.
     */
    protected void refreshCoefState(int groundType) {

        if (groundType == 1) {
            SwingUtilities.invokeLater(new CoefStateTask(this));
        }

        if (groundType == 2) {
            SwingUtilities.invokeLater(new CoefStateTask2(this));
        }
    }

    /**
     * Queues the percolation-list task for layer 1 or 2; PercStateTask and PercStateTask2 below
     * keep the current selection across the reload.
     */
    protected void refreshPercState(int groundType) {

        if (groundType == 1) {
            SwingUtilities.invokeLater(new PercStateTask(this));
        }

        if (groundType == 2) {
            SwingUtilities.invokeLater(new PercStateTask2(this));
        }
    }

    /**
     * Queues the storage-capacity refresh for layer 1 or 2, through CoefficientGridListRefresher
     * or LgmGridListRefresher respectively; other numbers queue nothing.
     */
    protected void refreshStoreState(int groundType) {

        if (groundType == 1) {
            SwingUtilities.invokeLater(new CoefficientGridListRefresher(this));
        }

        if (groundType == 2) {
            SwingUtilities.invokeLater(new LgmGridListRefresher(this));
        }
    }

    /**
     * Queues InfilRefreshTask, which reloads infilGrid and keeps its selection when that grid is
     * still listed.
     */
    protected void refreshInfilGrid() {
        SwingUtilities.invokeLater(new InfilRefreshTask(this));
    }

    /**
     * Queues TensionRefreshTask, which reloads tensionGrid the same way.
     */
    protected void refreshTensionGrid() {
        SwingUtilities.invokeLater(new TensionRefreshTask(this));
    }

    /**
     * Queues SoilPercRefreshTask on the event thread.
     */
    protected void refreshSoilPercGrid() {
        SwingUtilities.invokeLater(new SoilPercRefreshTask(this));
    }

    /**
     * Queues Gw2RefreshTask on the event thread.
     */
    protected void refreshGw2Grids() {
        SwingUtilities.invokeLater(new Gw2RefreshTask(this));
    }

    @Override
    public void showMessage(String s) {
        // The message is handed to a task so the widget update happens on the event thread,
        // whichever thread calls this.
        SwingUtilities.invokeLater(new MessageTask(this, s));
    }

    /**
     * Do a refresh GUI of this panel.
     */
    @Override
    public void refresh() {

        // Every step reads account on the calling thread and queues its update. invokeLater runs
        // tasks in the order queued, so the three text updates are applied before the ten combo
        // selections.
        refreshInitialSoilText();
        refreshGw1Text();
        refreshGw2Text();
        // Passing false sends every selection through a queued task instead of changing the combos
        // on this thread.
        selectCoefGrid(1, false);
        selectPercGrid(1, false);
        selectStoreGrid(1, false);
        selectCoefGrid(2, false);
        selectPercGrid(2, false);
        selectStoreGrid(2, false);
        selectInfilGrid(false);
        selectSoilPercGrid(false);
        selectMaxSoilGrid(false);
        selectTensionGrid(false);
    }

    /**
     * Reads the initial soil storage now and queues it for the field. An undefined value becomes
     * an empty string, the same rule initComponents uses.
     */
    final void refreshInitialSoilText() {

        String z = "";

        if (account.getSoilStorageValue().isDefined()) {
            z = account.getSoilStorageValue().toString();
        }

        SwingUtilities.invokeLater(new InitialSoilTextTask(this, z));
    }

    /**
     * Same defined-or-empty rule for the gw1 storage value, applied through Gw1TextTask.
     */
    final void refreshGw1Text() {

        String z = "";

        if (account.getGw1StorageValue().isDefined()) {
            z = account.getGw1StorageValue().toString();
        }

        SwingUtilities.invokeLater(new Gw1TextTask(this, z));
    }

    /**
     * Same defined-or-empty rule for the gw2 storage value, applied through Gw2TextTask.
     */
    final void refreshGw2Text() {

        String z = "";

        if (account.getGw2StorageValue().isDefined()) {
            z = account.getGw2StorageValue().toString();
        }

        SwingUtilities.invokeLater(new Gw2TextTask(this, z));
    }

    /**
     * Stores the entered values in the loss rate and returns whether
     * all of them were accepted.
     */
    @Override
    public boolean applyChanges() {

        // stop listening to the loss rate while it is updated
        if (lossRateListener != null) {
            lossRateListener.detach();
            lossRateListener = null;
        }

        // Counts failed groups rather than fields. Any number of nonzero setter results adds only
        // one, so this ends at either 0 or 1.
        int invalid_inputs = 0;

        int ret1 = 0;
        int ret2 = 0;
        int ret3 = 0;

        if (account != null) {
            // The three setters each return an int; a nonzero value is treated below as a rejected
            // entry. All three run even if an earlier one fails.
            ret1 = account.setSoilInitialStorage(initialSoilField.getText());
            ret2 = account.setGw1InitialStorage(gw1Field.getText());
            ret3 = account.setGw2InitialStorage(gw2Field.getText());

            // update comboboxes
            String s = (String) infilGrid.getSelectedItem();

            // The "no grid" label is compared with the localized string and stored as "". The
            // select methods later map "" back to the "no grid" entry, so the round trip is
            // stable.
            if (s.compareTo(hms.Messages.getString("LGM_NoGrid")) == 0) {
                account.setInfiltrationRateGrid("");
            } else {
                account.setInfiltrationRateGrid(s);
            }

            // Each remaining combo follows the same pattern: the "no grid" entry becomes "",
            // anything else is stored as the grid name.
            s = (String) maxSoilGrid.getSelectedItem();

            if (s.compareTo(hms.Messages.getString("LGM_NoGrid")) == 0) {
                account.setSoilCapacityGrid("");
            } else {
                account.setSoilCapacityGrid(s);
            }

            s = (String) tensionGrid.getSelectedItem();

            if (s.compareTo(hms.Messages.getString("LGM_NoGrid")) == 0) {
                account.setTensionZoneCapacityGrid("");
            } else {
                account.setTensionZoneCapacityGrid(s);
            }

            s = (String) soilPercGrid.getSelectedItem();

            if (s.compareTo(hms.Messages.getString("LGM_NoGrid")) == 0) {
                account.setPercolationRateGrid("");
            } else {
                account.setPercolationRateGrid(s);
            }

            // The gw1 storage combo writes through setGw1CapacityGrid, the setter whose stored
            // name selectStoreGrid(1) later reads back.
            s = (String) gw1StoreGrid.getSelectedItem();

            if (s.compareTo(hms.Messages.getString("LGM_NoGrid")) == 0) {
                account.setGw1CapacityGrid("");
            } else {
                account.setGw1CapacityGrid(s);
            }

            s = (String) gw1PercGrid.getSelectedItem();

            if (s.compareTo(hms.Messages.getString("LGM_NoGrid")) == 0) {
                account.setGw1PercolationRateGrid("");
            } else {
                account.setGw1PercolationRateGrid(s);
            }

            s = (String) gw1CoefGrid.getSelectedItem();

            if (s.compareTo(hms.Messages.getString("LGM_NoGrid")) == 0) {
                account.setGw1StorageCoefficientGrid("");
            } else {
                account.setGw1StorageCoefficientGrid(s);
            }

            s = (String) gw2StoreGrid.getSelectedItem();

            if (s.compareTo(hms.Messages.getString("LGM_NoGrid")) == 0) {
                account.setGw2CapacityGrid("");
            } else {
                account.setGw2CapacityGrid(s);
            }

            s = (String) gw2PercGrid.getSelectedItem();

            if (s.compareTo(hms.Messages.getString("LGM_NoGrid")) == 0) {
                account.setGw2PercolationRateGrid("");
            } else {
                account.setGw2PercolationRateGrid(s);
            }

            // The gw2 coefficient combo is the last combo written back to account.
            s = (String) gw2CoefGrid.getSelectedItem();

            if (s.compareTo(hms.Messages.getString("LGM_NoGrid")) == 0) {
                account.setGw2StorageCoefficientGrid("");
            } else {
                account.setGw2StorageCoefficientGrid(s);
            }
        }

        // finally reinstate loss rate listener
        lossRateListener = new LossRateUpdater2(this, this, account);

        // For example, ret1 = 0, ret2 = 3 and ret3 = 0 give invalid_inputs = 1, so the method
        // returns false even though every grid selection was stored.
        if (ret1 != 0 || ret2 != 0 || ret3 != 0) {
            invalid_inputs += 1;
        }

        if (invalid_inputs > 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Opens the grid chooser for the grid box whose button was pressed.
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        // Only one command is handled per event: each matching branch ends with return, and an
        // unrecognized command does nothing.
        String label = e.getActionCommand();

        // handle button events
        if (label.compareTo("infil_rate_grid") == 0) {

            // Builds a name-to-description map of the listed grids, sorted by the data name
            // comparator, and passes it to the dialog.
            TreeMap lij = new TreeMap(hms.model.data.DataUtil.getNameComparator());

            // The loop starts at 1 to skip the "no grid" entry at index 0; each name is looked up
            // with the same grid type that populateMaxInfilGrids listed.
            for (int i = 1; i < infilGrid.getModel().getSize(); i++) {
                hms.model.data.ParameterGrid p = DataManager.findParameterGrid((String) infilGrid.
                        getModel().getElementAt(i),
                        ParameterGridType.
                        PERCOLATION_RATE);

                lij.put(p.getName(), p.getDescription());
            }

            hms.gui.GridChooserDialog gridDialog = null;
            // Walks up four containers from the panel: the first getParent plus three more gives
            // the fourth ancestor. Its type picks the dialog owner.
            Container c = this.getParent();
            c = c.getParent();
            c = c.getParent();
            c = c.getParent();

            // Under an explorer panel the dialog is owned by the application's main frame.
            if (c instanceof hms.gui.explorer.ExplorerPanel) {

                gridDialog = new hms.gui.GridChooserDialog(Hms.hmsFrame(),
                        hms.gui.GridChooserDialog.SELECT_GRID, infilGrid, lij);
            } else {

                // Otherwise, when that fourth ancestor is a JPanel, three more steps up (the
                // seventh ancestor) are cast to Frame and used as the owner. Any other container
                // type leaves gridDialog null and no dialog is shown.
                if (c instanceof JPanel) {

                    Container cc = c.getParent();
                    cc = cc.getParent();
                    cc = cc.getParent();

                    // The combo itself is passed to the dialog along with the map.
                    gridDialog = new hms.gui.GridChooserDialog((Frame) cc,
                            hms.gui.GridChooserDialog.SELECT_GRID, infilGrid, lij);
                }
            }

            if (gridDialog != null) {
                gridDialog.showDialog();
            }

            return;
        }

        if (label.compareTo("soil_store_grid") == 0) {

            // Same map-building pattern for maxSoilGrid, looking names up as storage-capacity
            // grids.
            TreeMap lij = new TreeMap(hms.model.data.DataUtil.getNameComparator());

            for (int i = 1; i < maxSoilGrid.getModel().getSize(); i++) {
                hms.model.data.ParameterGrid p = DataManager.findParameterGrid((String) maxSoilGrid.
                        getModel().getElementAt(i),
                        ParameterGridType.
                        STORAGE_CAPACITY);

                lij.put(p.getName(), p.getDescription());
            }

            hms.gui.GridChooserDialog gridDialog = null;
            // Same four-step walk and owner choice as the infiltration branch.
            Container c = this.getParent();
            c = c.getParent();
            c = c.getParent();
            c = c.getParent();

            if (c instanceof hms.gui.explorer.ExplorerPanel) {

                gridDialog = new hms.gui.GridChooserDialog(Hms.hmsFrame(),
                        hms.gui.GridChooserDialog.SELECT_GRID, maxSoilGrid, lij);
            } else {

                if (c instanceof JPanel) {

                    Container cc = c.getParent();
                    cc = cc.getParent();
                    cc = cc.getParent();

                    gridDialog = new hms.gui.GridChooserDialog((Frame) cc,
                            hms.gui.GridChooserDialog.SELECT_GRID, maxSoilGrid, lij);
                }
            }

            if (gridDialog != null) {
                gridDialog.showDialog();
            }

            return;
        }

        if (label.compareTo("tension_store_grid") == 0) {

            // The tension list is looked up as storage-capacity grids, the type
            // populateTensionGrids used.
            TreeMap lij = new TreeMap(hms.model.data.DataUtil.getNameComparator());

            for (int i = 1; i < tensionGrid.getModel().getSize(); i++) {
                hms.model.data.ParameterGrid p = DataManager.findParameterGrid((String) tensionGrid.
                        getModel().getElementAt(i),
                        ParameterGridType.
                        STORAGE_CAPACITY);

                lij.put(p.getName(), p.getDescription());
            }

            hms.gui.GridChooserDialog gridDialog = null;
            Container c = this.getParent();
            c = c.getParent();
            c = c.getParent();
            c = c.getParent();

            if (c instanceof hms.gui.explorer.ExplorerPanel) {

                gridDialog = new hms.gui.GridChooserDialog(Hms.hmsFrame(),
                        hms.gui.GridChooserDialog.SELECT_GRID, tensionGrid, lij);
            } else {

                if (c instanceof JPanel) {

                    Container cc = c.getParent();
                    cc = cc.getParent();
                    cc = cc.getParent();

                    gridDialog = new hms.gui.GridChooserDialog((Frame) cc,
                            hms.gui.GridChooserDialog.SELECT_GRID, tensionGrid, lij);
                }
            }

            if (gridDialog != null) {
                gridDialog.showDialog();
            }

            return;
        }

        if (label.compareTo("soil_perc_grid") == 0) {

            // Soil percolation entries are looked up as percolation-rate grids.
            TreeMap lij = new TreeMap(hms.model.data.DataUtil.getNameComparator());

            for (int i = 1; i < soilPercGrid.getModel().getSize(); i++) {
                hms.model.data.ParameterGrid p = DataManager.findParameterGrid((String) soilPercGrid.
                        getModel().getElementAt(i),
                        ParameterGridType.
                        PERCOLATION_RATE);

                lij.put(p.getName(), p.getDescription());
            }

            hms.gui.GridChooserDialog gridDialog = null;
            Container c = this.getParent();
            c = c.getParent();
            c = c.getParent();
            c = c.getParent();

            if (c instanceof hms.gui.explorer.ExplorerPanel) {

                gridDialog = new hms.gui.GridChooserDialog(Hms.hmsFrame(),
                        hms.gui.GridChooserDialog.SELECT_GRID, soilPercGrid, lij);
            } else {

                if (c instanceof JPanel) {

                    Container cc = c.getParent();
                    cc = cc.getParent();
                    cc = cc.getParent();

                    gridDialog = new hms.gui.GridChooserDialog((Frame) cc,
                            hms.gui.GridChooserDialog.SELECT_GRID, soilPercGrid, lij);
                }
            }

            if (gridDialog != null) {
                gridDialog.showDialog();
            }

            return;
        }

        if (label.compareTo("gw1_store_grid") == 0) {

            // gw1 storage entries are looked up as storage-capacity grids, matching
            // populateStoreGrids(1).
            TreeMap lij = new TreeMap(hms.model.data.DataUtil.getNameComparator());

            for (int i = 1; i < gw1StoreGrid.getModel().getSize(); i++) {
                hms.model.data.ParameterGrid p = DataManager.findParameterGrid((String) gw1StoreGrid.
                        getModel().getElementAt(i),
                        ParameterGridType.
                        STORAGE_CAPACITY);

                lij.put(p.getName(), p.getDescription());
            }

            hms.gui.GridChooserDialog gridDialog = null;
            Container c = this.getParent();
            c = c.getParent();
            c = c.getParent();
            c = c.getParent();

            if (c instanceof hms.gui.explorer.ExplorerPanel) {

                gridDialog = new hms.gui.GridChooserDialog(Hms.hmsFrame(),
                        hms.gui.GridChooserDialog.SELECT_GRID, gw1StoreGrid, lij);
            } else {

                if (c instanceof JPanel) {

                    Container cc = c.getParent();
                    cc = cc.getParent();
                    cc = cc.getParent();

                    gridDialog = new hms.gui.GridChooserDialog((Frame) cc,
                            hms.gui.GridChooserDialog.SELECT_GRID, gw1StoreGrid, lij);
                }
            }

            if (gridDialog != null) {
                gridDialog.showDialog();
            }

            return;
        }

        if (label.compareTo("gw1_perc_grid") == 0) {

            // gw1 percolation entries are looked up as percolation-rate grids, matching
            // populatePercGrids(1).
            TreeMap lij = new TreeMap(hms.model.data.DataUtil.getNameComparator());

            for (int i = 1; i < gw1PercGrid.getModel().getSize(); i++) {
                hms.model.data.ParameterGrid p = DataManager.findParameterGrid((String) gw1PercGrid.
                        getModel().getElementAt(i),
                        ParameterGridType.
                        PERCOLATION_RATE);

                lij.put(p.getName(), p.getDescription());
            }

            hms.gui.GridChooserDialog gridDialog = null;
            Container c = this.getParent();
            c = c.getParent();
            c = c.getParent();
            c = c.getParent();

            if (c instanceof hms.gui.explorer.ExplorerPanel) {

                gridDialog = new hms.gui.GridChooserDialog(Hms.hmsFrame(),
                        hms.gui.GridChooserDialog.SELECT_GRID, gw1PercGrid, lij);
            } else {

                if (c instanceof JPanel) {

                    Container cc = c.getParent();
                    cc = cc.getParent();
                    cc = cc.getParent();

                    gridDialog = new hms.gui.GridChooserDialog((Frame) cc,
                            hms.gui.GridChooserDialog.SELECT_GRID, gw1PercGrid, lij);
                }
            }

            if (gridDialog != null) {
                gridDialog.showDialog();
            }

            return;
        }

        if (label.compareTo("gw1_coef_grid") == 0) {

            // gw1 coefficient entries are looked up as storage-coefficient grids, matching
            // populateCoefGrids(1).
            TreeMap lij = new TreeMap(hms.model.data.DataUtil.getNameComparator());

            for (int i = 1; i < gw1CoefGrid.getModel().getSize(); i++) {
                hms.model.data.ParameterGrid p = DataManager.findParameterGrid((String) gw1CoefGrid.
                        getModel().getElementAt(i),
                        ParameterGridType.
                        STORAGE_COEFFICIENT);

                lij.put(p.getName(), p.getDescription());
            }

            hms.gui.GridChooserDialog gridDialog = null;
            Container c = this.getParent();
            c = c.getParent();
            c = c.getParent();
            c = c.getParent();

            if (c instanceof hms.gui.explorer.ExplorerPanel) {

                gridDialog = new hms.gui.GridChooserDialog(Hms.hmsFrame(),
                        hms.gui.GridChooserDialog.SELECT_GRID, gw1CoefGrid, lij);
            } else {

                if (c instanceof JPanel) {

                    Container cc = c.getParent();
                    cc = cc.getParent();
                    cc = cc.getParent();

                    gridDialog = new hms.gui.GridChooserDialog((Frame) cc,
                            hms.gui.GridChooserDialog.SELECT_GRID, gw1CoefGrid, lij);
                }
            }

            if (gridDialog != null) {
                gridDialog.showDialog();
            }

            return;
        }

        if (label.compareTo("gw2_store_grid") == 0) {

            // gw2 storage entries are looked up as storage-capacity grids.
            TreeMap lij = new TreeMap(hms.model.data.DataUtil.getNameComparator());

            for (int i = 1; i < gw2StoreGrid.getModel().getSize(); i++) {
                hms.model.data.ParameterGrid p = DataManager.findParameterGrid((String) gw2StoreGrid.
                        getModel().getElementAt(i),
                        ParameterGridType.
                        STORAGE_CAPACITY);

                lij.put(p.getName(), p.getDescription());
            }

            hms.gui.GridChooserDialog gridDialog = null;
            Container c = this.getParent();
            c = c.getParent();
            c = c.getParent();
            c = c.getParent();

            if (c instanceof hms.gui.explorer.ExplorerPanel) {

                gridDialog = new hms.gui.GridChooserDialog(Hms.hmsFrame(),
                        hms.gui.GridChooserDialog.SELECT_GRID, gw2StoreGrid, lij);
            } else {

                if (c instanceof JPanel) {

                    Container cc = c.getParent();
                    cc = cc.getParent();
                    cc = cc.getParent();

                    gridDialog = new hms.gui.GridChooserDialog((Frame) cc,
                            hms.gui.GridChooserDialog.SELECT_GRID, gw2StoreGrid, lij);
                }
            }

            if (gridDialog != null) {
                gridDialog.showDialog();
            }

            return;
        }

        if (label.compareTo("gw2_perc_grid") == 0) {

            // gw2 percolation entries are looked up as percolation-rate grids.
            TreeMap lij = new TreeMap(hms.model.data.DataUtil.getNameComparator());

            for (int i = 1; i < gw2PercGrid.getModel().getSize(); i++) {
                hms.model.data.ParameterGrid p = DataManager.findParameterGrid((String) gw2PercGrid.
                        getModel().getElementAt(i),
                        ParameterGridType.
                        PERCOLATION_RATE);

                lij.put(p.getName(), p.getDescription());
            }

            hms.gui.GridChooserDialog gridDialog = null;
            Container c = this.getParent();
            c = c.getParent();
            c = c.getParent();
            c = c.getParent();

            if (c instanceof hms.gui.explorer.ExplorerPanel) {

                gridDialog = new hms.gui.GridChooserDialog(Hms.hmsFrame(),
                        hms.gui.GridChooserDialog.SELECT_GRID, gw2PercGrid, lij);
            } else {

                if (c instanceof JPanel) {

                    Container cc = c.getParent();
                    cc = cc.getParent();
                    cc = cc.getParent();

                    gridDialog = new hms.gui.GridChooserDialog((Frame) cc,
                            hms.gui.GridChooserDialog.SELECT_GRID, gw2PercGrid, lij);
                }
            }

            if (gridDialog != null) {
                gridDialog.showDialog();
            }

            return;
        }

        if (label.compareTo("gw2_coef_grid") == 0) {

            // gw2 coefficient entries are looked up as storage-coefficient grids, the last of the
            // ten chooser branches.
            TreeMap lij = new TreeMap(hms.model.data.DataUtil.getNameComparator());

            for (int i = 1; i < gw2CoefGrid.getModel().getSize(); i++) {
                hms.model.data.ParameterGrid p = DataManager.findParameterGrid((String) gw2CoefGrid.
                        getModel().getElementAt(i),
                        ParameterGridType.
                        STORAGE_COEFFICIENT);

                lij.put(p.getName(), p.getDescription());
            }

            hms.gui.GridChooserDialog gridDialog = null;
            Container c = this.getParent();
            c = c.getParent();
            c = c.getParent();
            c = c.getParent();

            if (c instanceof hms.gui.explorer.ExplorerPanel) {

                gridDialog = new hms.gui.GridChooserDialog(Hms.hmsFrame(),
                        hms.gui.GridChooserDialog.SELECT_GRID, gw2CoefGrid, lij);
            } else {

                if (c instanceof JPanel) {

                    Container cc = c.getParent();
                    cc = cc.getParent();
                    cc = cc.getParent();

                    gridDialog = new hms.gui.GridChooserDialog((Frame) cc,
                            hms.gui.GridChooserDialog.SELECT_GRID, gw2CoefGrid, lij);
                }
            }

            if (gridDialog != null) {
                gridDialog.showDialog();
            }

            return;
        }
    }

    /** Selects the groundwater layer 2 coefficient grid on the event thread. */
    static class CoefSelectTask2 implements Runnable {
        /**
         * Held only to reach the panel's closed flag and its gw2 coefficient combo when the task
         * runs.
         */
        private final GriddedSoilMoisturePanel owner;
        /**
         * Captured when the task is queued, so the task applies the name account held at that
         * moment.
         */
        private final String gridName;

        CoefSelectTask2(GriddedSoilMoisturePanel owner, String gridName) {
            this.owner = owner;
            this.gridName = gridName;
        }

        public void run() {
            // A task queued before the panel closed still runs; this check makes it leave the
            // widgets untouched.
            if (owner.closed) {
                return;
            }
            String none = hms.Messages.getString("LGM_NoGrid");
            // Null and "" both map to the "no grid" entry, like the immediate path in
            // selectCoefGrid.
            owner.gw2CoefGrid.setSelectedItem(gridName != null && gridName.length() > 0 ? gridName : none);
            // A name the list does not hold can leave no selection; the "no grid" entry is then
            // selected instead.
            if (owner.gw2CoefGrid.getSelectedItem() == null) {
                owner.gw2CoefGrid.setSelectedItem(none);
            }
            // The saved item is taken from the final selection, so after a fallback it is the "no
            // grid" entry, not the stored name.
            owner.gw2CoefGrid.setSavedItem((String) owner.gw2CoefGrid.getSelectedItem());
        }
    }

    /**
     * Reloads one grid list on the event thread and keeps its selection when the grid still
     * exists; otherwise the "no grid" entry is selected.
     */
    abstract static class GridListTask implements Runnable {
        /**
         * The panel whose widgets the task changes; subclasses reach their combo and populate
         * method through it.
         */
        final GriddedSoilMoisturePanel owner;

        GridListTask(GriddedSoilMoisturePanel owner) {
            this.owner = owner;
        }

        /**
         * The combo this task reloads and reselects.
         */
        abstract hms.gui.widgets.ChoiceBox box();

        /**
         * Refills box() through one of the panel's populate methods, which replaces its model.
         */
        abstract void reload();

        public void run() {
            // A closed panel is left unchanged, even though the task was queued while it was open.
            if (owner.closed) {
                return;
            }
            // The selection is read before the reload because the populate methods install a new
            // model and the old selection is lost.
            Object selected = box().getSelectedItem();
            reload();
            // The previous item is selected again; a null previous selection is replaced by the
            // "no grid" entry.
            box().setSelectedItem(selected != null ? selected : hms.Messages.getString("LGM_NoGrid"));
            // If the previous grid is no longer listed, the selection can come back null, and the
            // "no grid" entry is selected instead.
            if (box().getSelectedItem() == null) {
                box().setSelectedItem(hms.Messages.getString("LGM_NoGrid"));
            }
            // Enabling is recomputed after the selection is restored, on the event thread where
            // the task already runs.
            owner.updateGridEnabled(true);
        }
    }

    /**
     * Reloads gw1CoefGrid through populateCoefGrids(1) and keeps its selection; queued by
     * refreshCoefState(1).
     */
    static class CoefStateTask extends GridListTask {
        CoefStateTask(GriddedSoilMoisturePanel owner) {
            super(owner);
        }

        hms.gui.widgets.ChoiceBox box() {
            return owner.gw1CoefGrid;
        }

        void reload() {
            owner.populateCoefGrids(1);
        }
    }

    /**
     * Reloads gw2CoefGrid through populateCoefGrids(2); queued by refreshCoefState(2).
     */
    static class CoefStateTask2 extends GridListTask {
        CoefStateTask2(GriddedSoilMoisturePanel owner) {
            super(owner);
        }

        hms.gui.widgets.ChoiceBox box() {
            return owner.gw2CoefGrid;
        }

        void reload() {
            owner.populateCoefGrids(2);
        }
    }

    /**
     * Reloads gw1PercGrid through populatePercGrids(1); queued by refreshPercState(1).
     */
    static class PercStateTask extends GridListTask {
        PercStateTask(GriddedSoilMoisturePanel owner) {
            super(owner);
        }

        hms.gui.widgets.ChoiceBox box() {
            return owner.gw1PercGrid;
        }

        void reload() {
            owner.populatePercGrids(1);
        }
    }

    /**
     * Reloads gw2PercGrid through populatePercGrids(2); queued by refreshPercState(2).
     */
    static class PercStateTask2 extends GridListTask {
        PercStateTask2(GriddedSoilMoisturePanel owner) {
            super(owner);
        }

        hms.gui.widgets.ChoiceBox box() {
            return owner.gw2PercGrid;
        }

        void reload() {
            owner.populatePercGrids(2);
        }
    }

    /**
     * Reloads infilGrid through populateMaxInfilGrids, which lists percolation-rate grids; queued
     * by refreshInfilGrid.
     */
    static class InfilRefreshTask extends GridListTask {
        InfilRefreshTask(GriddedSoilMoisturePanel owner) {
            super(owner);
        }

        hms.gui.widgets.ChoiceBox box() {
            return owner.infilGrid;
        }

        void reload() {
            owner.populateMaxInfilGrids();
        }
    }

    /**
     * Reloads tensionGrid through populateTensionGrids; queued by refreshTensionGrid.
     */
    static class TensionRefreshTask extends GridListTask {
        TensionRefreshTask(GriddedSoilMoisturePanel owner) {
            super(owner);
        }

        hms.gui.widgets.ChoiceBox box() {
            return owner.tensionGrid;
        }

        void reload() {
            owner.populateTensionGrids();
        }
    }
}
