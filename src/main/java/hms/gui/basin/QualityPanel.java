/*
 * Swing panel that shows and edits the nine constituent values of a basin element's uniform water
 * quality, one labelled row per value under the basin and element names. The constructor casts the
 * element's water quality, attaches two listeners and builds the fields. refresh re-reads the
 * model and posts each value to its field through a small updater runnable on the event thread,
 * and those updaters return early once release has set closed. applyChanges and isDataValid write
 * the typed text back through the model's setters and report failure when any setter returns a
 * nonzero code.
 */
package hms.gui.basin;

import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.waterquality.UniformWaterQuality2;
import hms.model.data.DataTypes;

/**
 * Panel for editing the water quality values of a basin element.
 */
public class QualityPanel extends BasinElementPanel6 {

    /**
     * Model edited by this panel. buildFields and the update methods read it, applyChanges and
     * isDataValid write it, and release sets it to null.
     */
    protected UniformWaterQuality2 waterQuality;
    /**
     * Shows the element name in the header row; setElementNameText replaces its text on the event
     * thread.
     */
    protected JLabel elementValueLabel;
    /**
     * The nine value fields. Each starts with the model value, or empty text when the value is
     * undefined. FieldEnabler, the text updaters and setFieldsEnabled reach them directly.
     */
    protected ValueField nitriteField;
    protected ValueField nitrateField;
    protected ValueField ammoniaField;
    protected ValueField organicNitrogenField;
    protected ValueField organicPhosField;
    protected ValueField inorganicPhosField;
    protected ValueField dissolvedOxyField;
    protected ValueField carbonBodField;
    protected ValueField chlorophyllField;


    /** Listens for changes to the basin element model.
     @associates BasinPanelListener4*/
    private BasinPanelListener4 binder;

    /** Listens for changes to the quality model.
     @associates QualityEventListener*/
    private QualityEventListener validator;


    //------------------------------------------------------------------------
    // QualityPanel - constructor
    //------------------------------------------------------------------------
    /**
     *	Constructs the quality panel.
     * @param be the basin element
     * @param bm the basin model
     */
    public QualityPanel(BasinElement2 be, BasinModel bm) {
        super(be, bm);
        // The element's water quality must be a UniformWaterQuality2, or this cast throws
        // ClassCastException. It is assigned before buildFields because every field and label is
        // built from it.
        waterQuality = (UniformWaterQuality2) be.getWaterQuality();
        // Both listeners are attached before the fields exist; release detaches them.
        binder = new BasinPanelListener4(this, this, element);
        validator = new QualityEventListener(this, this, waterQuality);
        // The fields are built last, once the model and both listeners are in place.
        buildFields();
    }

    //------------------------------------------------------------------------
    // QualityPanel - accept
    //------------------------------------------------------------------------

    /** Accepts a quality data change only while a field holds an unsaved edit. */
    @Override
    public boolean accept(ChangeFlags flags) {
        // Flags without QUALITY_DATA are never accepted. Example: QUALITY_DATA with only the
        // nitrate field edited returns true, and QUALITY_DATA with no field edited returns false.
        if (flags.contains(ChangeFlags.QUALITY_DATA)) {
            // The short-circuit || stops checking at the first field that reports a modification.
            return (ammoniaField.isModified()
                    || carbonBodField.isModified()
                    || chlorophyllField.isModified()
                    || dissolvedOxyField.isModified()
                    || inorganicPhosField.isModified()
                    || nitriteField.isModified()
                    || nitrateField.isModified()
                    || organicNitrogenField.isModified()
                    || organicPhosField.isModified());
        }
        return false;

    }

    //------------------------------------------------------------------------
    // QualityPanel -  release
    //------------------------------------------------------------------------
    /** Destroys references for garbage collection.  */
    @Override
    public void release() {
        // Superclass cleanup runs first. Each listener is detached only if it is still present, so
        // a second release call skips them.
        super.release();
        if (binder != null) {
            binder.detach();
            binder = null;
        }
        if (validator != null) {
            validator.detach();
            validator = null;
        }
        // From here on waterQuality is null, so refresh, applyChanges and isDataValid need a panel
        // that has not been released.
        waterQuality = null;
        // Setting closed last makes every text and name updater that is already queued on the
        // event thread return without touching the fields.
        closed = true;
    }


    //------------------------------------------------------------------------
    // QualityPanel - buildFields
    //------------------------------------------------------------------------
    /** Initializes gui fields with water quality data.  <BR> Called by constructor.  */
    @Override
    public void buildFields() {
        super.buildFields();

        Font f = this.getFont();
        // Both header labels use a bold copy of the panel font with the same name and size.
        Font headerFont = new Font(f.getName(), Font.BOLD, f.getSize());
        JLabel nameL = new JLabel(Messages.getString("Element_Name_L"));
        nameL.setHorizontalTextPosition(SwingConstants.RIGHT);
        nameL.setToolTipText(Messages.getString("Element_Name_TT"));
        nameL.setFont(headerFont);
        // Shows the name held at construction; later renames arrive through setElementNameText.
        elementValueLabel = new JLabel(element.getName());
        elementValueLabel.setHorizontalAlignment(SwingConstants.LEADING);
        elementValueLabel.setFont(headerFont);

        // Invisible buttons occupy the third column of the name row and of each value row, so
        // every row of the three-column table gets exactly three components.
        JButton filler = new JButton();
        filler.setVisible(false);
        // The label is the localized text followed by the model's units in parentheses: for units
        // U it ends in " (U)". The other eight labels are built the same way.
        String nit = Messages.getString("QCC_Nitrite_L").concat(" (" + waterQuality.getNitrite().getUnits() + ")");
        FieldLabel nitriteL = new FieldLabel(nit, true);
        nitriteL.setToolTipText(Messages.getString("QCC_Nitrite_TT"));
        // An undefined value starts as an empty field instead of the value's toString text. The
        // same rule repeats for each of the nine fields and in the update methods.
        if (waterQuality.getNitrite().isDefined()) {
            nitriteField = new ValueField(waterQuality.getNitrite().toString(),
                    DataTypes.BLOCK_14.getSize());
        } else {
            nitriteField = new ValueField("",
                    DataTypes.BLOCK_14.getSize());
        }
        JButton filler2 = new JButton();
        filler2.setVisible(false);

        String ntrt = Messages.getString("QCC_Nitrate_L").concat(" (" + waterQuality.getNitrate().getUnits() + ")");
        FieldLabel nitrateL = new FieldLabel(ntrt, true);
        nitrateL.setToolTipText(Messages.getString("QCC_Nitrate_TT"));
        if (waterQuality.getNitrate().isDefined()) {
            nitrateField = new ValueField(waterQuality.getNitrate().toString(),
                    DataTypes.BLOCK_14.getSize());
        } else {
            nitrateField = new ValueField("",
                    DataTypes.BLOCK_14.getSize());
        }

        JButton filler3 = new JButton();
        filler3.setVisible(false);
        String ammo = Messages.getString("QCC_Ammonia_L").concat(" (" + waterQuality.getAmmonia().getUnits() + ")");
        FieldLabel ammoniaL = new FieldLabel(ammo, true);
        ammoniaL.setToolTipText(Messages.getString("QCC_Ammonia_TT"));
        if (waterQuality.getAmmonia().isDefined()) {
            ammoniaField = new ValueField(waterQuality.getAmmonia().toString(),
                    DataTypes.BLOCK_14.getSize());
        } else {
            ammoniaField = new ValueField("",
                    DataTypes.BLOCK_14.getSize());
        }


        JButton filler4 = new JButton();
        filler4.setVisible(false);
        String organicL = Messages.getString("QCC_OrganicNitrogen_L").concat(" (" + waterQuality.getOrganicNitrogen().getUnits() + ")");
        FieldLabel ONitrogenL = new FieldLabel(organicL, true);
        ONitrogenL.setToolTipText(Messages.getString("QCC_OrganicNitrogen_TT"));
        if (waterQuality.getOrganicNitrogen().isDefined()) {
            organicNitrogenField = new ValueField(waterQuality.getOrganicNitrogen().toString(),
                    DataTypes.BLOCK_14.getSize());
        } else {
            organicNitrogenField = new ValueField("",
                    DataTypes.BLOCK_14.getSize());
        }

        JButton filler5 = new JButton();
        filler5.setVisible(false);
        String oPhos = Messages.getString("QCC_OrganicPhos_L").concat(" (" + waterQuality.getOrganicPhosphorus().getUnits() + ")");
        FieldLabel oPhosphorusL = new FieldLabel(oPhos, true);
        oPhosphorusL.setToolTipText(Messages.getString("QCC_OrganicPhos_TT"));
        if (waterQuality.getOrganicPhosphorus().isDefined()) {
            organicPhosField = new ValueField(waterQuality.getOrganicPhosphorus().toString(),
                    DataTypes.BLOCK_14.getSize());
        } else {
            organicPhosField = new ValueField("",
                    DataTypes.BLOCK_14.getSize());
        }

        JButton filler6 = new JButton();
        filler6.setVisible(false);
        String inOrganic = Messages.getString("QCC_InorganicPhos_L").concat(" (" + waterQuality.getInorganicPhosphorus().getUnits() + ")");
        FieldLabel iPhosphorusL = new FieldLabel(inOrganic, true);
        iPhosphorusL.setToolTipText(Messages.getString("QCC_InorganicPhos_TT"));
        if (waterQuality.getInorganicPhosphorus().isDefined()) {
            inorganicPhosField = new ValueField(waterQuality.getInorganicPhosphorus().toString(),
                    DataTypes.BLOCK_14.getSize());
        } else {
            inorganicPhosField = new ValueField("",
                    DataTypes.BLOCK_14.getSize());
        }

        JButton filler7 = new JButton();
        filler7.setVisible(false);
        String diOxy = Messages.getString("QCC_DissolvedOxy_L").concat(" (" + waterQuality.getDissolvedOxygen().getUnits() + ")");
        FieldLabel dissolvedOxyL = new FieldLabel(diOxy, true);
        dissolvedOxyL.setToolTipText(Messages.getString("QCC_DissolvedOxy_TT"));
        if (waterQuality.getDissolvedOxygen().isDefined()) {
            dissolvedOxyField = new ValueField(waterQuality.getDissolvedOxygen().toString(),
                    DataTypes.BLOCK_14.getSize());
        } else {
            dissolvedOxyField = new ValueField("",
                    DataTypes.BLOCK_14.getSize());
        }


        JButton filler8 = new JButton();
        filler8.setVisible(false);
        String carbon = Messages.getString("QCC_CarbonBOD_L").concat(" (" + waterQuality.getCarbonBod().getUnits() + ")");
        FieldLabel cbodL = new FieldLabel(carbon, true);
        cbodL.setToolTipText(Messages.getString("QCC_CarbonBOD_TT"));
        if (waterQuality.getCarbonBod().isDefined()) {
            carbonBodField = new ValueField(waterQuality.getCarbonBod().toString(),
                    DataTypes.BLOCK_14.getSize());
        } else {
            carbonBodField = new ValueField("",
                    DataTypes.BLOCK_14.getSize());
        }

        JButton filler9 = new JButton();
        filler9.setVisible(false);
        String chloro = Messages.getString("QCC_Chlorophyll_L").concat(" (" + waterQuality.getChlorophyllA().getUnits() + ")");
        FieldLabel chlorophyllAL = new FieldLabel(chloro, true);
        chlorophyllAL.setToolTipText(Messages.getString("QCC_Chlorophyll_TT"));
        if (waterQuality.getChlorophyllA().isDefined()) {
            chlorophyllField = new ValueField(waterQuality.getChlorophyllA().toString(),
                    DataTypes.BLOCK_14.getSize());
        } else {
            chlorophyllField = new ValueField("",
                    DataTypes.BLOCK_14.getSize());
        }

        JButton filler10 = new JButton();
        filler10.setVisible(false);

        // Table of 11 rows by 3 columns. Row 0 holds the basin title, row 1 the element name, and
        // rows 2 to 10 the nine value rows, filled in the order of the add calls below.
        TableLayout layout = new TableLayout(11, 3,
                TableLayout.FILL, TableLayout.CENTER, 3, 0);

        /** define minimum width (per cent) for each column */
        layout.setColumnWidth(0, .75);
        layout.setColumnWidth(1, .5);
        layout.setColumnWidth(2, 1.0);

        /** define horizontal alignment for all components in each column */
        layout.setColumnAlignment(0, TableLayout.LEFT);
        // Labels sit at the left of column 0, value fields are aligned right in column 1, and the
        // hidden fillers fill column 2.
        layout.setColumnAlignment(1, TableLayout.RIGHT);
        layout.setColumnAlignment(2, TableLayout.FILL);

        /** define vertical alignment for all components in each row */
        layout.setRowAlignment(0, TableLayout.CENTER);
        layout.setRowAlignment(1, TableLayout.CENTER);
        layout.setRowAlignment(2, TableLayout.CENTER);
        layout.setRowAlignment(3, TableLayout.CENTER);
        layout.setRowAlignment(4, TableLayout.CENTER);
        layout.setRowAlignment(5, TableLayout.CENTER);
        layout.setRowAlignment(6, TableLayout.CENTER);
        layout.setRowAlignment(7, TableLayout.CENTER);
        layout.setRowAlignment(8, TableLayout.CENTER);
        layout.setRowAlignment(9, TableLayout.CENTER);
        layout.setRowAlignment(10, TableLayout.CENTER);

        // These calls set the widths of columns 0 to 2 again after the earlier setColumnWidth
        // calls, so 0.5, 1.0 and 0.5 are the values set last.
        layout.setColumnWidth(0, .5);
        layout.setColumnWidth(1, 1.0);
        layout.setColumnWidth(2, .5);

        /** define horizontal/vertical padding around cells */
        layout.setMargins(12, 4, 4, 4);

        /** turn off borders */
        layout.setHorizontalGap(2);
        layout.setVerticalGap(4);


        layout.setCellHorizontalAlignment(0, 0, TableLayout.DEFAULT);
        layout.setCellHorizontalAlignment(1, 0, TableLayout.DEFAULT);
        layout.setCellHorizontalAlignment(2, 0, TableLayout.DEFAULT);
        layout.setCellHorizontalAlignment(3, 0, TableLayout.DEFAULT);
        layout.setCellHorizontalAlignment(4, 0, TableLayout.DEFAULT);
        layout.setCellHorizontalAlignment(5, 0, TableLayout.DEFAULT);
        layout.setCellHorizontalAlignment(6, 0, TableLayout.DEFAULT);
        layout.setCellHorizontalAlignment(7, 0, TableLayout.DEFAULT);
        layout.setCellHorizontalAlignment(8, 0, TableLayout.DEFAULT);
        layout.setCellHorizontalAlignment(9, 0, TableLayout.DEFAULT);
        layout.setCellHorizontalAlignment(10, 0, TableLayout.DEFAULT);

        layout.setCellHorizontalAlignment(0, 0, TableLayout.DEFAULT);

        layout.setCellVerticalAlignment(0, 0, TableLayout.DEFAULT);
        // Only column 1, which holds the value fields, gets a nonzero weight.
        layout.setColumnWeight(0, 0.0);
        layout.setColumnWeight(1, 1.0);
        layout.setColumnWeight(2, 0.0);

        setLayout(layout);

        // Components fill the table row by row, three at a time: 33 adds for 11 rows. Inserting or
        // removing one shifts every later cell.
        add(basinNameTitle);
        add(basinNameLabel);
        add(spacer);
        add(nameL);
        add(elementValueLabel);
        add(filler);
        // The rows appear in this add order, with organic nitrogen first, not in the order the
        // fields were created above.
        add(ONitrogenL);
        add(organicNitrogenField);
        add(filler5);
        add(ammoniaL);
        add(ammoniaField);
        add(filler4);
        add(nitriteL);
        add(nitriteField);
        add(filler2);
        add(nitrateL);
        add(nitrateField);
        add(filler3);
        add(oPhosphorusL);
        add(organicPhosField);
        add(filler6);
        add(iPhosphorusL);
        add(inorganicPhosField);
        add(filler7);
        add(dissolvedOxyL);
        add(dissolvedOxyField);
        add(filler8);
        add(cbodL);
        add(carbonBodField);
        add(filler9);
        add(chlorophyllAL);
        add(chlorophyllField);
        add(filler10);
        // With true the state is applied directly instead of being queued, so the fields leave
        // buildFields already enabled or disabled according to the basin's save permission.
        setFieldsEnabled(true);
    }

    //------------------------------------------------------------------------
    // QualityPanel - setFieldsEnabled
    //------------------------------------------------------------------------
    /**
     *	Enables the quality panel fields when the basin may be saved, disables them otherwise.
     * @param enabled  true to apply at once, false to apply later on the event thread.
     */
    public void setFieldsEnabled(boolean enabled) {
        // Save permission is read on the calling thread in both branches, and the argument only
        // decides whether it is applied now or later. Example: enabled false while saving is
        // permitted queues a FieldEnabler that enables all nine fields.
        boolean isBasinSavePermitted = basin.savePermitted();
        if (enabled == true) {
            if (isBasinSavePermitted) {
                nitriteField.setEnabled(true);
                nitrateField.setEnabled(true);
                organicNitrogenField.setEnabled(true);
                ammoniaField.setEnabled(true);
                inorganicPhosField.setEnabled(true);
                organicPhosField.setEnabled(true);
                dissolvedOxyField.setEnabled(true);
                carbonBodField.setEnabled(true);
                chlorophyllField.setEnabled(true);

            } else {
                nitriteField.setEnabled(false);
                nitrateField.setEnabled(false);
                organicNitrogenField.setEnabled(false);
                ammoniaField.setEnabled(false);
                inorganicPhosField.setEnabled(false);
                organicPhosField.setEnabled(false);
                dissolvedOxyField.setEnabled(false);
                carbonBodField.setEnabled(false);
                chlorophyllField.setEnabled(false);
            }
        } else {
            // The captured permission, not the argument, becomes the FieldEnabler's state, so this
            // queued task does not see a later change of permission.
            SwingUtilities.invokeLater(new FieldEnabler(this,
                    isBasinSavePermitted));
        }
    }

    //------------------------------------------------------------------------
    // QualityPanel - setElementNameText
    //------------------------------------------------------------------------
    /**
     *	Sets the name text for the quality.
     * @param text	 the name text
     */
    @Override
    public void setElementNameText(String text) {
        // The label changes only on the event thread, and the queued updater skips it if the panel
        // has been closed by then.
        SwingUtilities.invokeLater(new ElementNameUpdater2(this, text));
    }

    //------------------------------------------------------------------------
    // refresh - QualityPanel
    //------------------------------------------------------------------------
    /** Commands refresh of quality data.  */
    @Override
    public void refresh() {
        // Each update reads its value now and queues one event-thread task, so one refresh posts
        // nine separate tasks in this order.
        updateNitrite();
        updateNitrate();
        updateAmmonia();
        updateOrganicNitrogen();
        updateOrganicPhos();
        updateInorganicPhos();
        updateDissolvedOxy();
        updateCarbonBod();
        updateChlorophyll();
    }


    /** Stores the typed values in the subbasin's water quality; false when a value is rejected. */
    @Override
    public boolean applyChanges() {
        // The single | instead of || makes all nine setters run even after one returns nonzero,
        // and the codes combine bitwise. Example: codes 0, 2 and 0 give 2.
        int code = waterQuality.setNitrite(nitriteField.getText()) | waterQuality.setNitrate(nitrateField.getText())
                | waterQuality.setAmmonia(ammoniaField.getText()) | waterQuality.setOrganicNitrogen(organicNitrogenField.getText())
                | waterQuality.setOrganicPhosphorus(organicPhosField.getText())
                | waterQuality.setInorganicPhosphorus(inorganicPhosField.getText())
                | waterQuality.setDissolvedOxygen(dissolvedOxyField.getText()) | waterQuality.setCarbonBod(carbonBodField.getText())
                | waterQuality.setChlorophyllA(chlorophyllField.getText());
        // The fields are reloaded from the model after the writes, whatever the result.
        refresh();
        // True only when every setter returned 0.
        return code == 0;
    }

    //------------------------------------------------------------------------
    // QualityPanel - updateNitrite
    //------------------------------------------------------------------------
    /** Commands update of nitrite data.  */
    final void updateNitrite() {
        // An undefined value goes out as empty text, matching how buildFields fills the field.
        String nitr = "";
        if (waterQuality.getNitrite().isDefined()) {
            nitr = waterQuality.getNitrite().toString();
        }
        // The queued NitriteTextUpdater sets the field's initial text on the event thread and does
        // nothing once closed is true.
        SwingUtilities.invokeLater(new NitriteTextUpdater(this, nitr));
    }


    //------------------------------------------------------------------------
    // QualityPanel - updateNitrate
    //------------------------------------------------------------------------
    /** Commands update of nitrate data.  */
    final void updateNitrate() {
        String ntrt = "";
        if (waterQuality.getNitrate().isDefined()) {
            ntrt = waterQuality.getNitrate().toString();
        }
        SwingUtilities.invokeLater(new NitrateTextUpdater(this, ntrt));
    }

    //------------------------------------------------------------------------
    // QualityPanel - updateAmmonia
    //------------------------------------------------------------------------
    /** Commands update of ammonia data.  */
    final void updateAmmonia() {
        String amm = "";
        if (waterQuality.getAmmonia().isDefined()) {
            amm = waterQuality.getAmmonia().toString();
        }
        SwingUtilities.invokeLater(new AmmoniaTextUpdater(this, amm));
    }

    //------------------------------------------------------------------------
    // QualityPanel - updateOrganicNitrogen
    //------------------------------------------------------------------------
    /** Commands update of organic nitrogen data.  */
    final void updateOrganicNitrogen() {
        String amm = "";
        if (waterQuality.getOrganicNitrogen().isDefined()) {
            amm = waterQuality.getOrganicNitrogen().toString();
        }
        SwingUtilities.invokeLater(new OrganicNitrogenTextUpdater(this, amm));
    }

    //------------------------------------------------------------------------
    // QualityPanel - updateOrganicPhos
    //------------------------------------------------------------------------
    /** Commands update of organic phosphorus data.  */
    final void updateOrganicPhos() {
        String ophos = "";
        if (waterQuality.getOrganicPhosphorus().isDefined()) {
            ophos = waterQuality.getOrganicPhosphorus().toString();
        }
        SwingUtilities.invokeLater(new OrganicPhosTextUpdater(this, ophos));
    }

    //------------------------------------------------------------------------
    // QualityPanel - updateInorganicPhos
    //------------------------------------------------------------------------
    /** Commands update of inorganic phosphorus data.  */
    final void updateInorganicPhos() {
        String ophos = "";
        if (waterQuality.getInorganicPhosphorus().isDefined()) {
            ophos = waterQuality.getInorganicPhosphorus().toString();
        }
        SwingUtilities.invokeLater(new InorganicPhosTextUpdater(this, ophos));
    }

    //------------------------------------------------------------------------
    // QualityPanel - updateDissolvedOxy
    //------------------------------------------------------------------------
    /** Commands update of dissolved oxygen data.  */
    final void updateDissolvedOxy() {
        String ap = "";
        if (waterQuality.getDissolvedOxygen().isDefined()) {
            ap = waterQuality.getDissolvedOxygen().toString();
        }
        SwingUtilities.invokeLater(new ComboTextUpdater(this, ap));
    }

    //------------------------------------------------------------------------
    // QualityPanel - updateCarbonBod
    //------------------------------------------------------------------------
    /** Commands update of carbon BOD data.  */
    final void updateCarbonBod() {
        String ap = "";
        if (waterQuality.getCarbonBod().isDefined()) {
            ap = waterQuality.getCarbonBod().toString();
        }
        SwingUtilities.invokeLater(new CarbonBodTextUpdater(this, ap));
    }

    //------------------------------------------------------------------------
    // QualityPanel - updateChlorophyll
    //------------------------------------------------------------------------
    /** Commands update of chlorophyll A data.  */
    final void updateChlorophyll() {
        String zoo = "";
        if (waterQuality.getChlorophyllA().isDefined()) {
            zoo = waterQuality.getChlorophyllA().toString();
        }
        SwingUtilities.invokeLater(new ChlorophyllTextUpdater(this, zoo));
    }

    //------------------------------------------------------------------------
    // isDataValid - QualityPanel
    //------------------------------------------------------------------------
    /**
     * Writes the field values to the quality model and checks their validity.
     * @return boolean flag for valid data
     */
    @Override
    public boolean isDataValid() {
        // The listener is detached and set to null here, so the nine writes below run with no
        // QualityEventListener attached. A new one is attached once they are done.
        if (validator != null) {
            validator.detach();
            validator = null;
        }
        // Starts true and can only be switched to false below.
        boolean isValid = true;

        // Every setter runs even if an earlier one fails, so all nine values are written before
        // any result is checked.
        int status1 = waterQuality.setNitrite(nitriteField.getText());
        int status2 = waterQuality.setNitrate(nitrateField.getText());
        int status3 = waterQuality.setAmmonia(ammoniaField.getText());
        int status4 = waterQuality.setOrganicNitrogen(organicNitrogenField.getText());
        int status5 = waterQuality.setOrganicPhosphorus(organicPhosField.getText());
        int status6 = waterQuality.setInorganicPhosphorus(inorganicPhosField.getText());
        int status7 = waterQuality.setDissolvedOxygen(dissolvedOxyField.getText());
        int status8 = waterQuality.setCarbonBod(carbonBodField.getText());
        int status9 = waterQuality.setChlorophyllA(chlorophyllField.getText());

        validator = new QualityEventListener(this, this, waterQuality);
        // Any nonzero status makes the result false. Example: statuses 0, 0, 3 and then zeros
        // return false, while nine zeros return true.
        if (status1 != 0) {
            isValid = false;
        }
        if (status2 != 0) {
            isValid = false;
        }
        if (status3 != 0) {
            isValid = false;
        }
        if (status4 != 0) {
            isValid = false;
        }
        if (status5 != 0) {
            isValid = false;
        }
        if (status6 != 0) {
            isValid = false;
        }
        if (status7 != 0) {
            isValid = false;
        }
        if (status8 != 0) {
            isValid = false;
        }
        if (status9 != 0) {
            isValid = false;
        }
        return isValid;
    }
}
