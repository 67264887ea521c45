/*
 * Panel of options for the meteorology's precipitation method, kept as two parallel vectors in
 * which labels[i] captions components[i]. Row 0 always shows the meteorology name. createControls
 * rebuilds rows 1 and up for the current method, layoutControls places them, and precipMethod
 * records which method those rows belong to. refresh reloads the values and first rebuilds the
 * rows if the method has changed, while saveChanges writes them back only while the method still
 * matches.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.SpinnerField;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.data.DataTypes;
import hms.model.met.Meteorology;
import hms.model.met.precip.AbstractPrecip;
import hms.model.met.precip.PrecipInverseDistance;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.SpecifiedAverage;
import hms.model.met.precip.WeightedGagesPrecip;

import java.awt.Component;
import java.awt.Font;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class PrecipOptionsPanel extends ElementPanel {
    private Meteorology metModel;
    /**
     * The method the current rows were built for; it is compared with the model's method to detect
     * a switch.
     */
    protected PrecipMethod precipMethod;
    protected JLabel nameLabel;
    /**
     * labels and components always have the same length, one entry per layout row; refresh and
     * saveChanges reach the method controls at index 1 and 2 by position.
     */
    protected Vector labels;
    protected Vector components;
    /**
     * searchLabel and basinField are non-null only while inverse distance rows exist; basinField
     * also sits in components at index 2.
     */
    protected JLabel searchLabel;
    protected ValueField basinField;
    /**
     * Created in the constructor with this panel and detached at most once, in release.
     */
    private DischargeUpdater listener;

    public PrecipOptionsPanel(Meteorology mmo) {
        super();
        metModel = mmo;
        listener = new DischargeUpdater(this, this, metModel);
        initialize();
    }

    @Override
    public boolean accept(ChangeFlags flag) {
        if(flag.contains(ChangeFlags.MODIFIED)) {
            // the search distance field only exists for the inverse distance method
            if(((basinField != null && basinField.isModified()) || isAnyModified()))
                return true;
            return false;
        }
        return false;
    }

    /**
     * Returns true at the first ChoiceBox, ValueField or SpinnerField that reports itself
     * modified; other components, such as the name label in row 0, are skipped, and if none is
     * modified the result is false.
     */
    private boolean isAnyModified() {
        boolean flag = false;
        int num = components.size();
        for(int i = 0; i < num; i++) {
            JComponent jc = (JComponent) components.get(i);
            if(jc instanceof ChoiceBox) {
                if((((ChoiceBox)jc).isModified()))
                    return true;
            }
            else if(jc instanceof ValueField) {
                if((((ValueField)jc).isModified()))
                    return true;
            }
            else {
               if (jc instanceof SpinnerField) {
               if(((SpinnerField)jc).isModified())
                    return true;
               }
            }
        }
        return flag;
    }
    @Override
    public void release() {
        metModel = null;
        precipMethod = null;
        if (listener != null) {
            listener.detach();
            listener = null;
        }
        closed = true;
    }

    public Meteorology getMetModel() {
        return metModel;
    }

    public void initialize() {
        // Order matters: row 0 is added before createControls, which keeps only index 0, and
        // precipMethod is recorded before the rows are built so refresh can spot a later method
        // switch.
        labels = new Vector();
        components = new Vector();
        Font font = getFont();
        Font font1 = new Font(font.getName(), 1, font.getSize());
        JLabel labelm = new JLabel(Messages.getString("Met_Name_L"));
        labelm.setHorizontalTextPosition(4);
        labelm.setToolTipText(Messages.getString("Met_Name_TT"));
        labelm.setFont(font1);
        labels.add(labelm);
        nameLabel = new JLabel(metModel.name());
        nameLabel.setHorizontalAlignment(10);
        nameLabel.setFont(font1);
        components.add(nameLabel);
        precipMethod = metModel.getPrecipMethod();
        createControls();
        layoutControls();
        updateEnabled();
    }

    public void updateEnabled() {
        // Every component, the name label included, is enabled only when the meteorology permits
        // saving and disabled otherwise.
        if(metModel.savePermitted()) {
            for(int i = 0; i < components.size(); i++) {
                ((JComponent)components.get(i)).setEnabled(true);
            }
            
        } else
        for(int i = 0; i < components.size(); i++) {
            ((JComponent)components.get(i)).setEnabled(false);
        }

    }

    @Override
    public void refresh() {
        ChoiceBox choicebox;
        try {
            AbstractPrecip abstractprecip = metModel.getPrecip();
            if (!metModel.getPrecipMethod().equals(precipMethod)) {
                createControls();
                layoutControls();
                updateEnabled();
                precipMethod = metModel.getPrecipMethod();
            }
            // Each branch casts index 1 and 2 the way createControls built them for that class:
            // for example, inverse distance has its indexing choice at 1 and its search distance
            // field at 2, which is left empty when the distance is undefined.
            if(abstractprecip instanceof SpecifiedAverage) {
                SpecifiedAverage specifiedaverage = (SpecifiedAverage)abstractprecip;
                choicebox = (ChoiceBox)components.get(1);
                if(specifiedaverage.isAllowDepthOverride()) {
                    choicebox.setSelectedIndex(0);
                    choicebox.setSavedItem(Messages.getString("MetOptions_Yes"));
                } else {
                    choicebox.setSelectedIndex(1);
                    choicebox.setSavedItem(Messages.getString("MetOptions_No"));
                }
            } else if(abstractprecip instanceof WeightedGagesPrecip) {
                WeightedGagesPrecip weightedgagesprecip = (WeightedGagesPrecip)abstractprecip;
                choicebox = (ChoiceBox)components.get(1);
                if(weightedgagesprecip.isUseIndexing()) {
                    choicebox.setSelectedIndex(0);
                    choicebox.setSavedItem(Messages.getString("MetOptions_Yes"));
                } else {
                    choicebox.setSelectedIndex(1);
                    choicebox.setSavedItem(Messages.getString("MetOptions_No"));
                }
                ChoiceBox choicebox1 = (ChoiceBox)components.get(2);
                if(weightedgagesprecip.isAllowDepthOverride()) {
                    choicebox1.setSelectedIndex(0);
                    choicebox1.setSavedItem(Messages.getString("MetOptions_Yes"));
                } else {
                    choicebox1.setSelectedIndex(1);
                    choicebox1.setSavedItem(Messages.getString("MetOptions_No"));
                }
            } else if(abstractprecip instanceof PrecipInverseDistance) {
                PrecipInverseDistance precipinversedistance = (PrecipInverseDistance)abstractprecip;
                choicebox = (ChoiceBox)components.get(1);
                if(precipinversedistance.getUseIndexing()) {
                    choicebox.setSelectedIndex(0);
                    choicebox.setSavedItem(Messages.getString("MetOptions_Yes"));
                } else {
                    choicebox.setSelectedIndex(1);
                    choicebox.setSavedItem(Messages.getString("MetOptions_No"));
                }
                ValueField valuefield = (ValueField)components.get(2);
                if(precipinversedistance.getSearchDistance().isDefined()) {
                    valuefield.setInitialText(precipinversedistance.getSearchDistance().toString());
                } else
                    valuefield.setInitialText("");
            }
        }
        catch(NullPointerException nullpointerexception) { }
    }

    private void layoutControls() {
        // Clears the panel and lays out one row per label in two columns; the layout calls set
        // column 0 to MINIMUM with weight 0 and column 1 to FILL with weight 1.
        removeAll();
        int i = labels.size();
        TableLayout tablelayout = new TableLayout(i, 2, TableLayout.FIXED, TableLayout.PREFERRED, 3, 0);
        tablelayout.setColumnWidth(0, 0.75D);
        tablelayout.setColumnWidth(1, 0.5D);
        tablelayout.setColumnWidth(0, TableLayout.MINIMUM);
        tablelayout.setColumnWidth(1, TableLayout.FILL);
        for(int j = 0; j < i; j++)
            tablelayout.setRowHeight(j, TableLayout.PREFERRED);

        tablelayout.setMargins(12, 4, 4, 4);
        tablelayout.setHorizontalGap(2);
        tablelayout.setVerticalGap(4);
        for(int k = 0; k < i; k++)
            tablelayout.setCellAlignment(k, 0, TableLayout.LEFT);

        tablelayout.setCellFill(0, 0, TableLayout.LEFT);
        tablelayout.setCellVerticalAlignment(0, 0, TableLayout.LEFT);
        tablelayout.setColumnWeight(0, 0.0D);
        tablelayout.setColumnWeight(1, 1.0D);
        setLayout(tablelayout);
        // Each label is added followed by its own control; components must hold at least as many
        // entries as labels, or get(l) fails.
        for(int l = 0; l < i; l++) {
            add((JLabel)labels.get(l));
            add((Component)components.get(l));
        }

    }

    /**
     * Acts only while inverse distance rows exist and the model still uses inverse distance. The
     * label becomes the search caption followed by the distance units in parentheses, and the
     * field is reset to the distance, or emptied when it is undefined.
     */
    final void updateInverseSearchLabel() {
        if (searchLabel != null) {
            AbstractPrecip abstractprecip = metModel.getPrecip();
            if (abstractprecip.getMethod().equals(PrecipMethod.INVERSE_DISTANCE)) {
                PrecipInverseDistance precipinversedistance = (PrecipInverseDistance) abstractprecip;
                String s = Messages.getString("MetOptions_Inverse_Search_L");
                s = s.concat(" (" + precipinversedistance.getSearchDistance().getUnits() + ")");
                searchLabel.setText(s);
                if (precipinversedistance.getSearchDistance().isDefined())
                    basinField.setInitialText(precipinversedistance.getSearchDistance().toString());
                else
                    basinField.setInitialText("");
            }
        }
    }

    private void createControls() {
        // keep only the name row, then add the rows of the current method
        int i = labels.size();
        // Removing index 1 once for each row after the first leaves only row 0; with 3 rows it
        // removes twice.
        for(int j = 1; j < i; j++) {
            labels.remove(1);
            components.remove(1);
        }
        // Cleared so they stay null unless the inverse distance branch below creates them again.
        searchLabel = null;
        basinField = null;
        // Rows are chosen by getMethod(); any method other than the three handled here leaves only
        // the name row. Each Yes/No choice lists Yes first, so index 0 selects Yes and index 1 No.
        AbstractPrecip abstractprecip = metModel.getPrecip();
        if(abstractprecip.getMethod().equals(PrecipMethod.SPECIFIED_AVERAGE)) {
            // Specified average gets one row at index 1, the depth override choice.
            SpecifiedAverage specifiedaverage = (SpecifiedAverage)abstractprecip;
            JLabel labelm = new JLabel(Messages.getString("MetOptions_SpecAvg_Total_L"));
            labelm.setHorizontalTextPosition(4);
            labelm.setToolTipText(Messages.getString("MetOptions_SpecAvg_Total_TT"));
            labels.add(labelm);
            Vector vector = new Vector(2);
            vector.add(Messages.getString("MetOptions_Yes"));
            vector.add(Messages.getString("MetOptions_No"));
            ChoiceBox choicebox = new ChoiceBox(DataTypes.CHOICE.getSize());
            choicebox.setModel(new DefaultComboBoxModel(vector));
            if(specifiedaverage.isAllowDepthOverride()) {
                choicebox.setSelectedIndex(0);
                choicebox.setSavedItem(Messages.getString("MetOptions_Yes"));
            } else {
                choicebox.setSelectedIndex(1);
                choicebox.setSavedItem(Messages.getString("MetOptions_No"));
            }
            components.add(choicebox);
        } else if(abstractprecip.getMethod().equals(PrecipMethod.WEIGHTED_GAGES)) {
            // Weighted gages gets the indexing choice at index 1 and the depth override choice at
            // index 2.
            WeightedGagesPrecip weightedgagesprecip = (WeightedGagesPrecip)abstractprecip;
            JLabel labelm1 = new JLabel(Messages.getString("MetOptions_Weights_Index_L"));
            labelm1.setHorizontalTextPosition(4);
            labelm1.setToolTipText(Messages.getString("MetOptions_Weights_Index_TT"));
            labels.add(labelm1);
            Vector vector1 = new Vector(2);
            vector1.add(Messages.getString("MetOptions_Yes"));
            vector1.add(Messages.getString("MetOptions_No"));
            ChoiceBox choicebox1 = new ChoiceBox(DataTypes.CHOICE.getSize());
            choicebox1.setModel(new DefaultComboBoxModel(vector1));
            if(weightedgagesprecip.isUseIndexing()) {
                choicebox1.setSelectedIndex(0);
                choicebox1.setSavedItem(Messages.getString("MetOptions_Yes"));
            } else {
                choicebox1.setSelectedIndex(1);
                choicebox1.setSavedItem(Messages.getString("MetOptions_No"));
            }
            components.add(choicebox1);
            JLabel labelm2 = new JLabel(Messages.getString("MetOptions_Weights_Total_L"));
            labelm2.setHorizontalTextPosition(4);
            labelm2.setToolTipText(Messages.getString("MetOptions_Weights_Total_TT"));
            labels.add(labelm2);
            Vector vector2 = new Vector(2);
            vector2.add(Messages.getString("MetOptions_Yes"));
            vector2.add(Messages.getString("MetOptions_No"));
            ChoiceBox choicebox2 = new ChoiceBox(DataTypes.CHOICE.getSize());
            choicebox2.setModel(new DefaultComboBoxModel(vector2));
            if(weightedgagesprecip.isAllowDepthOverride()) {
                choicebox2.setSelectedIndex(0);
                choicebox2.setSavedItem(Messages.getString("MetOptions_Yes"));
            } else {
                choicebox2.setSelectedIndex(1);
                choicebox2.setSavedItem(Messages.getString("MetOptions_No"));
            }
            components.add(choicebox2);
        } else if(abstractprecip.getMethod().equals(PrecipMethod.INVERSE_DISTANCE)) {
            // Inverse distance gets the indexing choice at index 1 and the search distance field
            // at index 2; its caption carries the distance units in parentheses.
            PrecipInverseDistance precipinversedistance = (PrecipInverseDistance)abstractprecip;
            JLabel labelm3 = new JLabel(Messages.getString("MetOptions_Inverse_Index_L"));
            labelm3.setHorizontalTextPosition(4);
            labelm3.setToolTipText(Messages.getString("MetOptions_Inverse_Index_TT"));
            labels.add(labelm3);
            Vector vector3 = new Vector(2);
            vector3.add(Messages.getString("MetOptions_Yes"));
            vector3.add(Messages.getString("MetOptions_No"));
            ChoiceBox choicebox3 = new ChoiceBox(DataTypes.CHOICE.getSize());
            choicebox3.setModel(new DefaultComboBoxModel(vector3));
            if(precipinversedistance.getUseIndexing()) {
                choicebox3.setSelectedIndex(0);
                choicebox3.setSavedItem(Messages.getString("MetOptions_Yes"));
            } else {
                choicebox3.setSelectedIndex(1);
                choicebox3.setSavedItem(Messages.getString("MetOptions_No"));
            }
            components.add(choicebox3);
            String s = Messages.getString("MetOptions_Inverse_Search_L");
            s = s.concat(" (" + precipinversedistance.getSearchDistance().getUnits() + ")");
            searchLabel = new JLabel(s);
            searchLabel.setHorizontalTextPosition(4);
            searchLabel.setToolTipText(Messages.getString("MetOptions_Inverse_Search_TT"));
            labels.add(searchLabel);
            basinField = null;
            // An undefined search distance starts the field empty rather than with the distance's
            // text.
            if(precipinversedistance.getSearchDistance().isDefined())
                basinField = new ValueField(precipinversedistance.getSearchDistance().toString(), DataTypes.BLOCK_14.getSize());
            else
                basinField = new ValueField("", DataTypes.BLOCK_14.getSize());
            components.add(basinField);
        }
    }

    @Override
    public boolean saveChanges() {
        if (!metModel.getPrecipMethod().equals(precipMethod))
            return true;
        AbstractPrecip abstractprecip = metModel.getPrecip();
        if(abstractprecip instanceof SpecifiedAverage) {
            SpecifiedAverage specifiedaverage = (SpecifiedAverage)abstractprecip;
            if(((ChoiceBox)components.get(1)).getSelectedIndex() == 0)
                specifiedaverage.setAllowDepthOverride(true);
            else
                specifiedaverage.setAllowDepthOverride(false);
        } else if(abstractprecip instanceof WeightedGagesPrecip) {
            WeightedGagesPrecip weightedgagesprecip = (WeightedGagesPrecip)abstractprecip;
            if(((ChoiceBox)components.get(1)).getSelectedIndex() == 0)
                weightedgagesprecip.setUseIndexing(true);
            else
                weightedgagesprecip.setUseIndexing(false);
            if(((ChoiceBox)components.get(2)).getSelectedIndex() == 0)
                weightedgagesprecip.setAllowDepthOverride(true);
            else
                weightedgagesprecip.setAllowDepthOverride(false);
        } else if(abstractprecip instanceof PrecipInverseDistance) {
            PrecipInverseDistance precipinversedistance = (PrecipInverseDistance)abstractprecip;
            if(((ChoiceBox)components.get(1)).getSelectedIndex() == 0)
                precipinversedistance.setUseIndexing(true);
            else
                precipinversedistance.setUseIndexing(false);
            precipinversedistance.setSearchDistanceText(((ValueField)components.get(2)).getText());
        }
        return true;
    }
}
