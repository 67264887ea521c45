/*
 * Panel for viewing and editing a monthly constant baseflow, with one value field for each month
 * at rate indexes 0 (January) through 11 (December). The constructor reads the baseflow from the
 * element and builds the fields from its current rates. After that, refresh and the
 * MonthCalculator listener read rates from the model and queue one Runnable per month on the Swing
 * event thread to show the new text. commitValues writes the field text back into the model and
 * reports whether every month was accepted. release tears down both listeners and sets disposed,
 * and every queued value and name updater checks that flag before touching the fields.
 */
package hms.gui.basin;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import hms.ChangeFlags;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinModel;
import hms.model.basin.BasinElement2;
import hms.model.data.DataTypes;

public class BaseflowPanel2 extends BasePanel
{
    /**
     * Model whose twelve monthly rates are shown and edited, indexed 0 for January to 11 for
     * December; it is set to null by release.
     */
    protected hms.model.basin.baseflow.MonthlyConstantBaseflow baseflow;
    /**
     * Shows the element name in bold; after construction it is changed only through
     * ElementNameUpdater4 on the Swing thread.
     */
    protected JLabel
            elementNameLabel;
    /**
     * One field per month, each package-visible so that the per-month updater tasks and
     * InputsEnabler can reach it; accept and commitValues read all twelve.
     */
    protected hms.gui.widgets.ValueField
            janValue,
            febValue,
            marValue,
            aprValue,
            mayValue,
            junValue,
            julValue,
            augValue,
            sepValue,
            octValue,
            novValue,
            decValue;
    /**
     * Listener created on the element in the constructor; release disposes it and sets it to null.
     */
    private ModelListener2 valueEditor;

    /**
     * Listener that forwards month changes on baseflow to the matching refresh method;
     * commitValues replaces it around its writes, and release detaches it and sets it to null.
     */
    private MonthCalculator monthCalculator;

    
    /**
     * Constructs an hms.gui.basin.BaseflowPanel2 object, loading all panel components onto the panel.
     */
    public BaseflowPanel2(BasinModel basinModel, BasinElement2 elementModel)
    {
        super(elementModel, basinModel);
        // The cast requires the element's baseflow to be a MonthlyConstantBaseflow; any other kind
        // throws ClassCastException here.
        baseflow = (hms.model.basin.baseflow.MonthlyConstantBaseflow)element.getBaseflow();
        valueEditor = new ModelListener2(this,this,element);
        // baseflow must be assigned before this line and before createComponents, because both the
        // listener and the field setup read it.
        monthCalculator = new MonthCalculator(this,this,baseflow);
        createComponents();
    }


    @Override
    public boolean accept(ChangeFlags flags)
    {
        // Returns true only when the flags include DATA and at least one month field reports a
        // modification; for example, DATA with no edited field gives false, and so do edited
        // fields without DATA.
        if (flags.has(ChangeFlags.DATA))
            if (janValue.isModified() ||
                febValue.isModified() ||
                marValue.isModified() ||
                aprValue.isModified() ||
                mayValue.isModified() ||
                junValue.isModified() ||
                julValue.isModified() ||
                augValue.isModified() ||
                sepValue.isModified() ||
                octValue.isModified() ||
                novValue.isModified() ||
                decValue.isModified())
                return true;

        return false;
    } //accept


    @Override
    public void release()
    {
        // Base-class cleanup runs first, then the two listeners are released; their null checks
        // let a repeated call skip that teardown.
        super.release();
        if (valueEditor != null)
        {
            valueEditor.dispose();
            valueEditor = null;
        }
        if (monthCalculator != null)
        {
            monthCalculator.detach();
            monthCalculator = null;
        }
        baseflow = null;
        // Set last, so that any updater task still queued on the Swing thread sees the flag and
        // returns without touching a field.
        disposed = true;
    }


    @Override
    public void createComponents()
    {
        super.createComponents();

        //create a new font, which is the default font except BOLD
        Font font = getFont();
        // Same family and size as the panel's current font, only bold, and shared by both name
        // labels.
        Font boldFont = new Font(font.getName(), Font.BOLD, font.getSize());

        //create the components
        JLabel noNameLabel = new JLabel(hms.Messages.getString("Element_Name_L"));
        noNameLabel.setHorizontalTextPosition(JLabel.RIGHT);
        noNameLabel.setToolTipText(hms.Messages.getString("Element_Name_TT"));
        noNameLabel.setFont(boldFont);
        elementNameLabel = new JLabel(element.getName());
        elementNameLabel.setHorizontalAlignment(JLabel.LEADING);
        elementNameLabel.setFont(boldFont);

        //JANUARY
        String janTxt = hms.Messages.getString("BCM_Jan_L") + " (" + baseflow.getMonthlyRate(0).getUnits() + ")";
        // The label reads the localized month name followed by the rate's units in parentheses,
        // taken from rate index 0.
        FieldLabel janLabel = new FieldLabel(janTxt, true);
        janLabel.setToolTipText(hms.Messages.getString("BCM_Jan_TT"));
        // An undefined rate starts as an empty field instead of the rate's string form; every
        // month field uses the BLOCK_14 format.
        if (baseflow.getMonthlyRate(0).isDefined())
            janValue = new ValueField(baseflow.getMonthlyRate(0).toString(), DataTypes.BLOCK_14.getFormat());
        else
            janValue = new ValueField("", DataTypes.BLOCK_14.getFormat());

        //FEBRUARY
        String febTxt = hms.Messages.getString("BCM_Feb_L") + " (" + baseflow.getMonthlyRate(1).getUnits() + ")";
        FieldLabel febLabel = new FieldLabel(febTxt, true);
        febLabel.setToolTipText(hms.Messages.getString("BCM_Feb_TT"));
        // Same pattern for rate index 1; each following block uses the next index, ending with 11
        // for December.
        if (baseflow.getMonthlyRate(1).isDefined())
            febValue = new ValueField(baseflow.getMonthlyRate(1).toString(), DataTypes.BLOCK_14.getFormat());
        else
            febValue = new ValueField("", DataTypes.BLOCK_14.getFormat());

        //MARCH
        String marTxt = hms.Messages.getString("BCM_Mar_L") + " (" + baseflow.getMonthlyRate(2).getUnits() + ")";
        FieldLabel marLabel = new FieldLabel(marTxt, true);
        marLabel.setToolTipText(hms.Messages.getString("BCM_Mar_TT"));
        if (baseflow.getMonthlyRate(2).isDefined())
            marValue = new ValueField(baseflow.getMonthlyRate(2).toString(), DataTypes.BLOCK_14.getFormat());
        else
            marValue = new ValueField("", DataTypes.BLOCK_14.getFormat());

        //APRIL
        String aprTxt = hms.Messages.getString("BCM_Apr_L") + " (" + baseflow.getMonthlyRate(3).getUnits() + ")";
        FieldLabel aprLabel = new FieldLabel(aprTxt, true);
        aprLabel.setToolTipText(hms.Messages.getString("BCM_Apr_TT"));
        if (baseflow.getMonthlyRate(3).isDefined())
            aprValue = new ValueField(baseflow.getMonthlyRate(3).toString(), DataTypes.BLOCK_14.getFormat());
        else
            aprValue = new ValueField("", DataTypes.BLOCK_14.getFormat());

        //MAY
        String mayTxt = hms.Messages.getString("BCM_May_L") + " (" + baseflow.getMonthlyRate(4).getUnits() + ")";
        FieldLabel mayLabel = new FieldLabel(mayTxt, true);
        mayLabel.setToolTipText(hms.Messages.getString("BCM_May_TT"));
        if (baseflow.getMonthlyRate(4).isDefined())
            mayValue = new ValueField(baseflow.getMonthlyRate(4).toString(), DataTypes.BLOCK_14.getFormat());
        else
            mayValue = new ValueField("", DataTypes.BLOCK_14.getFormat());

        //JUNE
        String junTxt = hms.Messages.getString("BCM_Jun_L") + " (" + baseflow.getMonthlyRate(5).getUnits() + ")";
        FieldLabel junLabel = new FieldLabel(junTxt, true);
        junLabel.setToolTipText(hms.Messages.getString("BCM_Jun_TT"));
        if (baseflow.getMonthlyRate(5).isDefined())
            junValue = new ValueField(baseflow.getMonthlyRate(5).toString(), DataTypes.BLOCK_14.getFormat());
        else
            junValue = new ValueField("", DataTypes.BLOCK_14.getFormat());

        //JULY
        String julTxt = hms.Messages.getString("BCM_Jul_L") + " (" + baseflow.getMonthlyRate(6).getUnits() + ")";
        FieldLabel julLabel = new FieldLabel(julTxt, true);
        julLabel.setToolTipText(hms.Messages.getString("BCM_Jul_TT"));
        if (baseflow.getMonthlyRate(6).isDefined())
            julValue = new ValueField(baseflow.getMonthlyRate(6).toString(), DataTypes.BLOCK_14.getFormat());
        else
            julValue = new ValueField("", DataTypes.BLOCK_14.getFormat());

        //AUGUST
        String augTxt = hms.Messages.getString("BCM_Aug_L") + " (" + baseflow.getMonthlyRate(7).getUnits() + ")";
        FieldLabel augLabel = new FieldLabel(augTxt, true);
        augLabel.setToolTipText(hms.Messages.getString("BCM_Aug_TT"));
        if (baseflow.getMonthlyRate(7).isDefined())
            augValue = new ValueField(baseflow.getMonthlyRate(7).toString(), DataTypes.BLOCK_14.getFormat());
        else
            augValue = new ValueField("", DataTypes.BLOCK_14.getFormat());

        //SEPTEMBER
        String sepTxt = hms.Messages.getString("BCM_Sep_L") + " (" + baseflow.getMonthlyRate(8).getUnits() + ")";
        FieldLabel sepLabel = new FieldLabel(sepTxt, true);
        sepLabel.setToolTipText(hms.Messages.getString("BCM_Sep_TT"));
        if (baseflow.getMonthlyRate(8).isDefined())
            sepValue = new ValueField(baseflow.getMonthlyRate(8).toString(), DataTypes.BLOCK_14.getFormat());
        else
            sepValue = new ValueField("", DataTypes.BLOCK_14.getFormat());

        //OCTOBER
        String octTxt = hms.Messages.getString("BCM_Oct_L") + " (" + baseflow.getMonthlyRate(9).getUnits() + ")";
        FieldLabel octLabel = new FieldLabel(octTxt, true);
        octLabel.setToolTipText(hms.Messages.getString("BCM_Oct_TT"));
        if (baseflow.getMonthlyRate(9).isDefined())
            octValue = new ValueField(baseflow.getMonthlyRate(9).toString(), DataTypes.BLOCK_14.getFormat());
        else
            octValue = new ValueField("", DataTypes.BLOCK_14.getFormat());

        //NOVEMBER
        String novTxt = hms.Messages.getString("BCM_Nov_L") + " (" + baseflow.getMonthlyRate(10).getUnits() + ")";
        FieldLabel novLabel = new FieldLabel(novTxt, true);
        novLabel.setToolTipText(hms.Messages.getString("BCM_Nov_TT"));
        if (baseflow.getMonthlyRate(10).isDefined())
            novValue = new ValueField(baseflow.getMonthlyRate(10).toString(), DataTypes.BLOCK_14.getFormat());
        else
            novValue = new ValueField("", DataTypes.BLOCK_14.getFormat());

        //DECEMBER
        String decTxt = hms.Messages.getString("BCM_Dec_L") + " (" + baseflow.getMonthlyRate(11).getUnits() + ")";
        FieldLabel decLabel = new FieldLabel(decTxt, true);
        decLabel.setToolTipText(hms.Messages.getString("BCM_Dec_TT"));
        // December is rate index 11, the last of the twelve indexes used throughout the panel.
        if (baseflow.getMonthlyRate(11).isDefined())
            decValue = new ValueField(baseflow.getMonthlyRate(11).toString(), DataTypes.BLOCK_14.getFormat());
        else
            decValue = new ValueField("", DataTypes.BLOCK_14.getFormat());

        //create the layout
        TableLayout layout = new TableLayout(14, 2,
                TableLayout.DEFAULT, TableLayout.DEFAULT,
                3, 0);
        //set the column proportions
        layout.setColumnWidth(0, 0.75);
        layout.setColumnWidth(1, 0.50);
        //set column alignments
        layout.setColumnAlignment(0, TableLayout.LEFT);
        layout.setColumnAlignment(1, TableLayout.FILL);
        //set row packings
        layout.setRowHeight(0, TableLayout.DEFAULT);
        layout.setRowHeight(1, TableLayout.DEFAULT);
        layout.setRowHeight(2, TableLayout.DEFAULT);
        layout.setRowHeight(3, TableLayout.DEFAULT);
        layout.setRowHeight(4, TableLayout.DEFAULT);
        layout.setRowHeight(5, TableLayout.DEFAULT);
        layout.setRowHeight(6, TableLayout.DEFAULT);
        layout.setRowHeight(7, TableLayout.DEFAULT);
        layout.setRowHeight(8, TableLayout.DEFAULT);
        layout.setRowHeight(9, TableLayout.DEFAULT);
        layout.setRowHeight(10, TableLayout.DEFAULT);
        layout.setRowHeight(11, TableLayout.DEFAULT);
        layout.setRowHeight(12, TableLayout.DEFAULT);
        layout.setRowHeight(13, TableLayout.DEFAULT);
        layout.setMargins(12, 4, 4, 4);
        layout.setHorizontalGap(2);
        layout.setVerticalGap(4);
        //set cell fills
        layout.setCellFill(0, 0, TableLayout.FILL);
        layout.setCellFill(1, 0, TableLayout.FILL);
        layout.setCellFill(2, 0, TableLayout.FILL);
        layout.setCellFill(3, 0, TableLayout.FILL);
        layout.setCellFill(4, 0, TableLayout.FILL);
        layout.setCellFill(5, 0, TableLayout.FILL);
        layout.setCellFill(6, 0, TableLayout.FILL);
        layout.setCellFill(7, 0, TableLayout.FILL);
        layout.setCellFill(8, 0, TableLayout.FILL);
        layout.setCellFill(9, 0, TableLayout.FILL);
        layout.setCellFill(10, 0, TableLayout.FILL);
        layout.setCellFill(11, 0, TableLayout.FILL);
        layout.setCellFill(12, 0, TableLayout.FILL);
        layout.setCellFill(13, 0, TableLayout.FILL);
        //set cell anchors
        layout.setCellAlignment(0, 0, TableLayout.FILL);
        layout.setCellAlignment(0, 0, TableLayout.FILL);
        //set cell weights
        layout.setColumnWeight(0, 0.0);
        layout.setColumnWeight(1, 1.0);

        //add components to panel
        setLayout(layout);
        // Components are added as label and value pairs: basin name first, then element name, then
        // January through December, which gives 28 components for the layout's 14 rows and 2
        // columns.
        add(basinNameLabel);
        add(basinNameValue);
        add(noNameLabel);
        add(elementNameLabel);
        //January
        add(janLabel);
        add(janValue);
        //February
        add(febLabel);
        add(febValue);
        //March
        add(marLabel);
        add(marValue);
        //April
        add(aprLabel);
        add(aprValue);
        //May
        add(mayLabel);
        add(mayValue);
        //June
        add(junLabel);
        add(junValue);
        //July
        add(julLabel);
        add(julValue);
        //August
        add(augLabel);
        add(augValue);
        //September
        add(sepLabel);
        add(sepValue);
        //October
        add(octLabel);
        add(octValue);
        //November
        add(novLabel);
        add(novValue);
        //December
        add(decLabel);
        add(decValue);

        //enable/disable inputs based on basin's savePermitted() return value
        setInputsEnabled(true);
    } //createComponents


    public void setInputsEnabled(boolean b)
    {
        //if the param is false, the change is queued on the Swing event thread
        boolean saveAllowed = basin.savePermitted();
        // The parameter chooses the thread, not the state: with true the fields change at once on
        // the calling thread, and with false the same change is queued on the Swing event thread
        // through InputsEnabler. In both cases the fields end up enabled only when the basin
        // permits saving. For example, a false argument with saving permitted still enables all
        // twelve fields, only later.
        if (b)
        {
            // Only the twelve value fields are switched; the labels keep their state.
            if (saveAllowed) //enable
            {
                //labels are always enabled
                janValue.setEnabled(true);
                febValue.setEnabled(true);
                marValue.setEnabled(true);
                aprValue.setEnabled(true);
                mayValue.setEnabled(true);
                junValue.setEnabled(true);
                julValue.setEnabled(true);
                augValue.setEnabled(true);
                sepValue.setEnabled(true);
                octValue.setEnabled(true);
                novValue.setEnabled(true);
                decValue.setEnabled(true);
            } else //disabled
            {
                //labels are always enabled
                janValue.setEnabled(false);
                febValue.setEnabled(false);
                marValue.setEnabled(false);
                aprValue.setEnabled(false);
                mayValue.setEnabled(false);
                junValue.setEnabled(false);
                julValue.setEnabled(false);
                augValue.setEnabled(false);
                sepValue.setEnabled(false);
                octValue.setEnabled(false);
                novValue.setEnabled(false);
                decValue.setEnabled(false);
            }
        } else //param false
            SwingUtilities.invokeLater(new InputsEnabler(this, saveAllowed));
    } //setInputsEnabled


    @Override
    public void setElementName(String elementName)
    {
        // The label change is queued on the Swing event thread, and the task skips it if the panel
        // has been released before it runs.
        SwingUtilities.invokeLater(new ElementNameUpdater4(this,elementName));
    }


    @Override
    public void refresh()
    {
        // Each call reads its rate now and queues its own task, so the twelve field updates run
        // later on the Swing thread in January to December order.
        refreshJan();
        refreshFeb();
        refreshMar();
        refreshApr();
        refreshMay();
        refreshJun();
        refreshJul();
        refreshAug();
        refreshSep();
        refreshOct();
        refreshNov();
        refreshDec();
    } //refresh


    final void refreshJan()
    {
        // The rate is read on the calling thread; an undefined rate becomes the empty string, as
        // in createComponents. Both refresh and MonthCalculator, for month 0, call this method.
        final String txt = baseflow.getMonthlyRate(0).isDefined() ? baseflow.getMonthlyRate(0).toString() : "";
        SwingUtilities.invokeLater(new JanValueUpdater(this,txt));
    }


    final void refreshFeb()
    {
        // Rate index 1; MonthCalculator calls this method when month 1 changes.
        final String txt = baseflow.getMonthlyRate(1).isDefined() ? baseflow.getMonthlyRate(1).toString() : "";
        SwingUtilities.invokeLater(new FebValueUpdater(this,txt));
    }


    final void refreshMar()
    {
        // Rate index 2; an undefined rate shows as an empty field.
        final String txt = baseflow.getMonthlyRate(2).isDefined() ? baseflow.getMonthlyRate(2).toString() : "";
        SwingUtilities.invokeLater(new MarValueUpdater(this,txt));
    }


    final void refreshApr()
    {
        // Rate index 3, applied by AprValueUpdater.
        final String txt = baseflow.getMonthlyRate(3).isDefined() ? baseflow.getMonthlyRate(3).toString() : "";
        SwingUtilities.invokeLater(new AprValueUpdater(this,txt));
    }


    final void refreshMay()
    {
        // Rate index 4, applied by MayValueUpdater.
        final String txt = baseflow.getMonthlyRate(4).isDefined() ? baseflow.getMonthlyRate(4).toString() : "";
        SwingUtilities.invokeLater(new MayValueUpdater(this,txt));
    }


    final void refreshJun()
    {
        // Rate index 5, applied by JunValueUpdater.
        final String txt = baseflow.getMonthlyRate(5).isDefined() ? baseflow.getMonthlyRate(5).toString() : "";
        SwingUtilities.invokeLater(new JunValueUpdater(this,txt));
    }


    final void refreshJul()
    {
        // Rate index 6, applied by JulValueUpdater.
        final String txt = baseflow.getMonthlyRate(6).isDefined() ? baseflow.getMonthlyRate(6).toString() : "";
        SwingUtilities.invokeLater(new JulValueUpdater(this,txt));
    }


    final void refreshAug()
    {
        // Rate index 7, applied by AugValueUpdater.
        final String txt = baseflow.getMonthlyRate(7).isDefined() ? baseflow.getMonthlyRate(7).toString() : "";
        SwingUtilities.invokeLater(new AugValueUpdater(this,txt));
    }


    final void refreshSep()
    {
        // Rate index 8, applied by SepValueUpdater.
        final String txt = baseflow.getMonthlyRate(8).isDefined() ? baseflow.getMonthlyRate(8).toString() : "";
        SwingUtilities.invokeLater(new SepValueUpdater(this,txt));
    }


    final void refreshOct()
    {
        // Rate index 9, applied by OctValueUpdater.
        final String txt = baseflow.getMonthlyRate(9).isDefined() ? baseflow.getMonthlyRate(9).toString() : "";
        SwingUtilities.invokeLater(new OctValueUpdater(this,txt));
    }


    final void refreshNov()
    {
        // Rate index 10, applied by NovValueUpdater.
        final String txt = baseflow.getMonthlyRate(10).isDefined() ? baseflow.getMonthlyRate(10).toString() : "";
        SwingUtilities.invokeLater(new NovValueUpdater(this,txt));
    }


    final void refreshDec()
    {
        // Rate index 11, the last month; it is applied by DecValueUpdater.
        final String txt = baseflow.getMonthlyRate(11).isDefined() ? baseflow.getMonthlyRate(11).toString() : "";
        SwingUtilities.invokeLater(new DecValueUpdater(this,txt));
    }


    @Override
    public boolean commitValues()
    {
        // The month listener is detached before the writes and a new one is created after them, so
        // any change notifications raised while the twelve months are written are not forwarded to
        // the panel as refreshes.
        if (monthCalculator != null)
        {
            monthCalculator.detach();
            monthCalculator = null;
        }
        boolean valid = true;
        int jan,feb,mar,apr,may,jun,jul,aug,sep,oct,nov,dec;
        // Every month is written, even after an earlier one returns a nonzero code, because all
        // twelve codes are collected before any of them is checked.
        jan = baseflow.setMonthFromString(0, janValue.getText());
        feb = baseflow.setMonthFromString(1, febValue.getText());
        mar = baseflow.setMonthFromString(2, marValue.getText());
        apr = baseflow.setMonthFromString(3, aprValue.getText());
        may = baseflow.setMonthFromString(4, mayValue.getText());
        jun = baseflow.setMonthFromString(5, junValue.getText());
        jul = baseflow.setMonthFromString(6, julValue.getText());
        aug = baseflow.setMonthFromString(7, augValue.getText());
        sep = baseflow.setMonthFromString(8, sepValue.getText());
        oct = baseflow.setMonthFromString(9, octValue.getText());
        nov = baseflow.setMonthFromString(10, novValue.getText());
        dec = baseflow.setMonthFromString(11, decValue.getText());
        // A new listener resumes forwarding later model changes to the refresh methods.
        monthCalculator = new MonthCalculator(this,this,baseflow);
        // Any nonzero code makes the whole commit report false. For example, if only March returns
        // a nonzero code, the other eleven months are still written and the method returns false.
        if ((jan != 0) ||
            (feb != 0) ||
            (mar != 0) ||
            (apr != 0) ||
            (may != 0) ||
            (jun != 0) ||
            (jul != 0) ||
            (aug != 0) ||
            (sep != 0) ||
            (oct != 0) ||
            (nov != 0) ||
            (dec != 0))
            valid = false;

        return valid;
    } //commitValues


} //class BaseflowPanel2
