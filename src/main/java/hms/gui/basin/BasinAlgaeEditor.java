/*
 * Edits the algae parameters of a basin's water-quality settings in a two-column Swing form of
 * captions and text fields. The constructor takes the aquatic properties from the basin's compute
 * settings, attaches a basin listener and a watcher on those properties, and builds one captioned
 * field per parameter. A field is left empty when its value is not defined. Refresh methods read
 * each model value on the calling thread and pass the resulting string to a task queued with
 * SwingUtilities.invokeLater, so field text changes on the event thread. commitEdits writes every
 * field back through the model setters while the watcher is detached, and release drops the
 * listeners and model references and marks the panel closed.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinModel;
import hms.model.basin.waterquality.AquaticProperties;
import hms.model.data.DataTypes;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Panel with a name row and sixteen parameter rows. The widgets are protected, which in Java also
 * gives access to other classes in this package, such as the tasks that are handed this editor.
 */
public class BasinAlgaeEditor extends ElementPanel {

    /**
     * Set in the constructor and nulled by release, together with waterQuality. The build,
     * refresh, update and commit methods all read these references, so they are only meant to be
     * called before release.
     */
    protected BasinModel basin = null;
    /**
     * Aquatic properties taken from the basin's compute settings. Every field is filled from this
     * object and written back to it.
     */
    protected AquaticProperties waterQuality = null;

    /**
     * Listener built with this editor and the basin. It is released once by release, which then
     * nulls it so that a second call skips it.
     */
    private BasinChangeListener listener = null;

    /**
     * Holds the basin name as read in buildComponents. None of the update methods below change it.
     */
    protected JLabel nameLabel;
    /**
     * One text field per parameter. accept checks all sixteen for edits, setFieldsEnabled switches
     * them together, and commitEdits reads each one back.
     */
    protected ValueField alpha0Field, alpha1Field, alpha2Field, growthField, growthCorrectField;
    protected ValueField respirationField, respirationCorrectField, settlingField, settlingCorrectField;
    protected ValueField lightSaturationField, nitrogenSaturationField, phosphorusSaturationField, ammoniaPreferenceField;
    protected ValueField selfShadeField, linearField, nonlinearField;

    /**
     * These five captions are kept as fields. The other captions stay local to buildComponents and
     * cannot be reached after it returns.
     */
    protected FieldLabel  settlingLabel, lightSaturationLabel, selfShadeLabel;
    protected FieldLabel linearLabel, nonlinearLabel;

    /**
     * Watcher on waterQuality. commitEdits detaches it and then creates a new one, while release
     * detaches it for good and leaves it null.
     */
    private BasinEventAdapter watcher = null;

    /**
     * The order of steps matters. basin must be stored before the listener is built and the
     * compute settings are read, and waterQuality must be set before buildComponents runs, because
     * that method reads both the basin name and every parameter value.
     */
    public BasinAlgaeEditor(BasinModel myModel) {
        super();
        basin = myModel;
        listener = new BasinChangeListener(this, basin, this);
        waterQuality = basin.getComputeSettings().getAquaticProperties();
        watcher = new BasinEventAdapter(this, waterQuality, this);

        buildComponents();
    }

    /**
     * Returns true only when flags contains SAVE and at least one of the sixteen fields reports a
     * modification. Any other flags, or a SAVE with no edits, give false. For example, a SAVE
     * after editing only the ammonia preference field returns true, and the same edit with flags
     * lacking SAVE returns false.
     */
    @Override
    public boolean accept(ChangeFlags flags) {
        if (flags.contains(ChangeFlags.SAVE)) {
            if (alpha0Field.isModified()
                    || alpha1Field.isModified()
                    || alpha2Field.isModified()
                    || growthField.isModified()
                    || growthCorrectField.isModified()
                    || respirationField.isModified()
                    || respirationCorrectField.isModified()
                    || settlingField.isModified()
                    || settlingCorrectField.isModified()
                    || lightSaturationField.isModified()
                    || nitrogenSaturationField.isModified()
                    || phosphorusSaturationField.isModified()
                    || ammoniaPreferenceField.isModified()
                    || selfShadeField.isModified()
                    || linearField.isModified()
                    || nonlinearField.isModified()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Undoes what the constructor attached: it releases the basin listener and detaches the
     * watcher, then drops both model references and sets the inherited closed flag. Each listener
     * is nulled after it is released, so calling release twice does not release it again. Tasks
     * queued with invokeLater can still run after this point, which is why the shown tasks of this
     * package check their panel's closed flag before touching any widget.
     */
    @Override
    public void release() {
        if (listener != null) {
            listener.release();
            listener = null;
        }
        if (watcher != null) {
            watcher.detach();
            watcher = null;
        }

        basin = null;
        waterQuality = null;

        closed = true;
    }

    /**
     * Does not set the title here. It queues a TitleUpdate carrying this editor and the title, and
     * invokeLater may be called from any thread.
     */
    public void setTitle(String title) {
        SwingUtilities.invokeLater(new TitleUpdate(this, title));
    }

    /**
     * Builds every caption and field from the current model values, sets a 17-row by 2-column
     * layout and adds the components in caption, field pairs. It needs basin and waterQuality to
     * be set, and each call adds a new set of components to the panel.
     */
    public void buildComponents() {
        JLabel nameCap = new JLabel(Messages.getString("Basin_Name_L"));
        nameCap.setHorizontalTextPosition(SwingConstants.RIGHT);
        nameCap.setToolTipText(Messages.getString("Basin_Name_TT"));

        // Derives a bold font with the panel's own font name and size, and uses it for both parts
        // of the name row.
        Font baseFont = getFont();
        Font boldFont = new Font(baseFont.getName(), Font.BOLD, baseFont.getSize());
        nameCap.setFont(boldFont);

        nameLabel =
                new JLabel(basin.name());
        nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
        nameLabel.setFont(boldFont);

        // Every parameter row below follows one pattern. The caption is the localized label plus
        // the model units in parentheses, so label L with units U reads "L (U)". The field starts
        // with the value's toString only when the value is defined and is otherwise empty.
        String alpha0CapS = Messages.getString("BasinAlgae_Alpha0_L")
                + " (" + waterQuality.getAlpha0().getUnits() + ")";
        FieldLabel alpha0Cap = new FieldLabel(alpha0CapS, true);
        alpha0Cap.setToolTipText(Messages.getString("BasinAlgae_Alpha0_TT"));
        // An empty string stands for an undefined value here and in the update methods.
        // commitEdits later passes whatever text the field holds, empty or not, to the matching
        // setter.
        String alpha0Value = "";
        if (waterQuality.getAlpha0().isDefined()) {
            alpha0Value = waterQuality.getAlpha0().toString();
        }
        // Every field is given the same BLOCK_14 size argument, so a new parameter field should
        // use it too if it is to match.
        alpha0Field =
                new ValueField(alpha0Value, DataTypes.BLOCK_14.getSize());

        String alpha1CapS = Messages.getString("BasinAlgae_Alpha1_L")
                + " (" + waterQuality.getAlpha1().getUnits() + ")";
        FieldLabel alpha1Cap = new FieldLabel(alpha1CapS, true);
        alpha1Cap.setToolTipText(Messages.getString("BasinAlgae_Alpha1_TT"));
        String alpha1Value = "";
        if (waterQuality.getAlpha1().isDefined()) {
            alpha1Value = waterQuality.getAlpha1().toString();
        }
        alpha1Field =
                new ValueField(alpha1Value, DataTypes.BLOCK_14.getSize());

        String alpha2CapS = Messages.getString("BasinAlgae_Alpha2_L")
                + " (" + waterQuality.getAlpha2().getUnits() + ")";
        FieldLabel alpha2Cap = new FieldLabel(alpha2CapS, true);
        alpha2Cap.setToolTipText(Messages.getString("BasinAlgae_Alpha2_TT"));
        String alpha2Value = "";
        if (waterQuality.getAlpha2().isDefined()) {
            alpha2Value = waterQuality.getAlpha2().toString();
        }
        alpha2Field =
                new ValueField(alpha2Value, DataTypes.BLOCK_14.getSize());

        String growthCapS = Messages.getString("BasinAlgae_AlgaeGrowth_L")
                + " (" + waterQuality.getAlgaeMu().getUnits() + ")";
        FieldLabel growthCap = new FieldLabel(growthCapS, true);
        growthCap.setToolTipText(Messages.getString("BasinAlgae_AlgaeGrowth_TT"));
        String growthValue = "";
        if (waterQuality.getAlgaeMu().isDefined()) {
            growthValue = waterQuality.getAlgaeMu().toString();
        }
        growthField =
                new ValueField(growthValue, DataTypes.BLOCK_14.getSize());

        // The three temperature-correction captions and the ammonia preference caption take no
        // units suffix, unlike the other captions.
        FieldLabel growthCorrectCap =
                new FieldLabel(Messages.getString("BasinAlgae_AlgaeGrowthCorrect_L"), true);
        growthCorrectCap.setToolTipText(Messages.getString("BasinAlgae_AlgaeGrowthCorrect_TT"));
        String growthCorrectValue = "";
        if (waterQuality.getAlgaeMuTemperatureCorrect().isDefined()) {
            growthCorrectValue = waterQuality.getAlgaeMuTemperatureCorrect().toString();
        }
        growthCorrectField =
                new ValueField(growthCorrectValue, DataTypes.BLOCK_14.getSize());

        String respirationCapS = Messages.getString("BasinAlgae_AlgaeRespiration_L")
                + " (" + waterQuality.getAlgaeRho().getUnits() + ")";
        FieldLabel respirationCap =
                new FieldLabel(respirationCapS, true);
        respirationCap.setToolTipText(Messages.getString("BasinAlgae_AlgaeRespiration_TT"));
        String rhoValue = "";
        if (waterQuality.getAlgaeRho().isDefined()) {
            rhoValue = waterQuality.getAlgaeRho().toString();
        }
        respirationField =
                new ValueField(rhoValue, DataTypes.BLOCK_14.getSize());

        FieldLabel respirationCorrectCap =
                new FieldLabel(Messages.getString("BasinAlgae_AlgaeRespirationCorrect_L"), true);
        respirationCorrectCap.setToolTipText(Messages.getString("BasinAlgae_AlgaeRespirationCorrect_TT"));
        String respirationCorrectValue = "";
        if (waterQuality.getAlgaeRhoTemperatureCorrect().isDefined()) {
            respirationCorrectValue = waterQuality.getAlgaeRhoTemperatureCorrect().toString();
        }
        respirationCorrectField =
                new ValueField(respirationCorrectValue, DataTypes.BLOCK_14.getSize());

        String settlingCapS = Messages.getString("BasinAlgae_AlgaeSettling_L")
                + " (" + waterQuality.getSigma1().getUnits() + ")";
        settlingLabel = new FieldLabel(settlingCapS, true);
        settlingLabel.setToolTipText(Messages.getString("BasinAlgae_AlgaeSettling_TT"));
        String sigmaValue = "";
        if (waterQuality.getSigma1().isDefined()) {
            sigmaValue = waterQuality.getSigma1().toString();
        }
        settlingField =
                new ValueField(sigmaValue, DataTypes.BLOCK_14.getSize());

        FieldLabel settlingCorrectCap =
                new FieldLabel(Messages.getString("BasinAlgae_AlgaeSettlingCorrect_L"), true);
        settlingCorrectCap.setToolTipText(Messages.getString("BasinAlgae_AlgaeSettlingCorrect_TT"));
        String settlingCorrectValue = "";
        if (waterQuality.getSigmaTemperatureCorrect1().isDefined()) {
            settlingCorrectValue = waterQuality.getSigmaTemperatureCorrect1().toString();
        }
        settlingCorrectField =
                new ValueField(settlingCorrectValue, DataTypes.BLOCK_14.getSize());

        String lightSaturationCapS = Messages.getString("BasinAlgae_LightSaturation_L")
                + " (" + waterQuality.getMichaelisMentonLight().getUnits() + ")";
        lightSaturationLabel = new FieldLabel(lightSaturationCapS, true);
        lightSaturationLabel.setToolTipText(Messages.getString("BasinAlgae_LightSaturation_TT"));
        String michaelisMentonLightValue = "";
        if (waterQuality.getMichaelisMentonLight().isDefined()) {
            michaelisMentonLightValue = waterQuality.getMichaelisMentonLight().toString();
        }
        lightSaturationField =
                new ValueField(michaelisMentonLightValue, DataTypes.BLOCK_14.getSize());

        String nitrogenSaturationCapS = Messages.getString("BasinAlgae_NitrogenSaturation_L")
                + " (" + waterQuality.getMichaelisMentonNitrogen().getUnits() + ")";
        FieldLabel nitrogenSaturationCap = new FieldLabel(nitrogenSaturationCapS, true);
        nitrogenSaturationCap.setToolTipText(Messages.getString("BasinAlgae_NitrogenSaturation_TT"));
        String michaelisMentonNitrogenValue = "";
        if (waterQuality.getMichaelisMentonNitrogen().isDefined()) {
            michaelisMentonNitrogenValue = waterQuality.getMichaelisMentonNitrogen().toString();
        }
        nitrogenSaturationField =
                new ValueField(michaelisMentonNitrogenValue, DataTypes.BLOCK_14.getSize());

        String phosphorusSaturationCapS = Messages.getString("BasinAlgae_PhosphorusSaturation_L")
                + " (" + waterQuality.getMichaelisMentonPhosphorus().getUnits() + ")";
        FieldLabel phosphorusSaturationCap = new FieldLabel(phosphorusSaturationCapS, true);
        phosphorusSaturationCap.setToolTipText(Messages.getString("BasinAlgae_PhosphorusSaturation_TT"));
        String michaelisMentonPhosphorusValue = "";
        if (waterQuality.getMichaelisMentonPhosphorus().isDefined()) {
            michaelisMentonPhosphorusValue = waterQuality.getMichaelisMentonPhosphorus().toString();
        }
        phosphorusSaturationField =
                new ValueField(michaelisMentonPhosphorusValue, DataTypes.BLOCK_14.getSize());

        FieldLabel ammoniaPreferenceCap =
                new FieldLabel(Messages.getString("BasinAlgae_AmmoniaPreference_L"), true);
        ammoniaPreferenceCap.setToolTipText(Messages.getString("BasinAlgae_AmmoniaPreference_TT"));
        String ammoniaPreferenceValue = "";
        if (waterQuality.getAmmoniaPreference().isDefined()) {
            ammoniaPreferenceValue = waterQuality.getAmmoniaPreference().toString();
        }
        ammoniaPreferenceField =
                new ValueField(ammoniaPreferenceValue, DataTypes.BLOCK_14.getSize());

        String selfShadeCapS = Messages.getString("BasinAlgae_AlgaeSelfShade_L")
                + " (" + waterQuality.getAlgalSelfShade().getUnits() + ")";
        selfShadeLabel = new FieldLabel(selfShadeCapS, true);
        selfShadeLabel.setToolTipText(Messages.getString("BasinAlgae_AlgaeSelfShade_TT"));
        String algaeSelfShadeValue = "";
        if (waterQuality.getAlgalSelfShade().isDefined()) {
            algaeSelfShadeValue = waterQuality.getAlgalSelfShade().toString();
        }
        selfShadeField =
                new ValueField(algaeSelfShadeValue, DataTypes.BLOCK_14.getSize());

        String algaeLinearCapS = Messages.getString("BasinAlgae_AlgaeLinear_L")
                + " (" + waterQuality.getAlgalLinearSelfShade().getUnits() + ")";
        linearLabel = new FieldLabel(algaeLinearCapS, true);
        linearLabel.setToolTipText(Messages.getString("BasinAlgae_AlgaeLinear_TT"));
        String algaeLinearSelfShadeValue = "";
        if (waterQuality.getAlgalLinearSelfShade().isDefined()) {
            algaeLinearSelfShadeValue = waterQuality.getAlgalLinearSelfShade().toString();
        }
        linearField =
                new ValueField(algaeLinearSelfShadeValue, DataTypes.BLOCK_14.getSize());

        String algaeNonlinearCapS = Messages.getString("BasinAlgae_AlgaeNonlinear_L")
                + " (" + waterQuality.getAlgalNonlinearSelfShade().getUnits() + ")";
        nonlinearLabel = new FieldLabel(algaeNonlinearCapS, true);
        nonlinearLabel.setToolTipText(Messages.getString("BasinAlgae_AlgaeNonlinear_TT"));
        String algalNonLinearSelfShadeValue = "";
        if (waterQuality.getAlgalNonlinearSelfShade().isDefined()) {
            algalNonLinearSelfShadeValue = waterQuality.getAlgalNonlinearSelfShade().toString();
        }
        nonlinearField =
                new ValueField(algalNonLinearSelfShadeValue, DataTypes.BLOCK_14.getSize());

        // Seventeen rows: one for the name and one for each of the sixteen parameters. Column 0
        // holds the caption and column 1 the field.
        int rows = 17;
        int cols = 2;
        TableLayout layout =
                new TableLayout(rows, cols, TableLayout.DEFAULT, TableLayout.CENTER, 3, 0);

        layout.setColumnStretch(0, 0.75);
        layout.setColumnStretch(1, 0.5);
        layout.setColumnAlignment(0, TableLayout.LEFT);
        layout.setColumnAlignment(1, TableLayout.FILL);
        // The row indexes 0 to 16 match the 17 rows passed to the constructor. Adding a parameter
        // means raising rows and adding the matching row and cell alignment calls.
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
        layout.setRowAlignment(11, TableLayout.CENTER);
        layout.setRowAlignment(12, TableLayout.CENTER);
        layout.setRowAlignment(13, TableLayout.CENTER);
        layout.setRowAlignment(14, TableLayout.CENTER);
        layout.setRowAlignment(15, TableLayout.CENTER);
        layout.setRowAlignment(16, TableLayout.CENTER);
        layout.setMargins(12, 4, 4, 4);
        layout.setHorizontalGap(2);
        layout.setVerticalGap(4);
        // These calls cover column 0, the caption column, of every one of the 17 rows.
        layout.setCellAlignment(0, 0, TableLayout.LEFT);
        layout.setCellAlignment(1, 0, TableLayout.LEFT);
        layout.setCellAlignment(2, 0, TableLayout.LEFT);
        layout.setCellAlignment(3, 0, TableLayout.LEFT);
        layout.setCellAlignment(4, 0, TableLayout.LEFT);
        layout.setCellAlignment(5, 0, TableLayout.LEFT);
        layout.setCellAlignment(6, 0, TableLayout.LEFT);
        layout.setCellAlignment(7, 0, TableLayout.LEFT);
        layout.setCellAlignment(8, 0, TableLayout.LEFT);
        layout.setCellAlignment(9, 0, TableLayout.LEFT);
        layout.setCellAlignment(10, 0, TableLayout.LEFT);
        layout.setCellAlignment(11, 0, TableLayout.LEFT);
        layout.setCellAlignment(12, 0, TableLayout.LEFT);
        layout.setCellAlignment(13, 0, TableLayout.LEFT);
        layout.setCellAlignment(14, 0, TableLayout.LEFT);
        layout.setCellAlignment(15, 0, TableLayout.LEFT);
        layout.setCellAlignment(16, 0, TableLayout.LEFT);
        layout.setCellVerticalAlignment(0, 0, TableLayout.LEFT);
        layout.setCellHorizontalAlignment(0, 0, TableLayout.LEFT);
        layout.setColumnWeight(0, 0.0);
        layout.setColumnWeight(1, 1.0);
        setLayout(layout);

        // Adds 34 components, made up of 17 caption-field pairs, to match the 17 by 2 layout. The
        // name pair comes first and the parameters follow in the order their rows were configured,
        // so each caption must stay directly before its field.
        add(nameCap);
        add(nameLabel);
        add(alpha0Cap);
        add(alpha0Field);
        add(alpha1Cap);
        add(alpha1Field);
        add(alpha2Cap);
        add(alpha2Field);
        add(growthCap);
        add(growthField);
        add(growthCorrectCap);
        add(growthCorrectField);
        add(respirationCap);
        add(respirationField);
        add(respirationCorrectCap);
        add(respirationCorrectField);
        add(settlingLabel);
        add(settlingField);
        add(settlingCorrectCap);
        add(settlingCorrectField);
        add(lightSaturationLabel);
        add(lightSaturationField);
        add(nitrogenSaturationCap);
        add(nitrogenSaturationField);
        add(phosphorusSaturationCap);
        add(phosphorusSaturationField);
        add(ammoniaPreferenceCap);
        add(ammoniaPreferenceField);
        add(selfShadeLabel);
        add(selfShadeField);
        add(linearLabel);
        add(linearField);
        add(nonlinearLabel);
        add(nonlinearField);

        // Applies the save-permission check as soon as the fields exist, so a basin that may not
        // be saved opens with all sixteen parameter fields disabled.
        setFieldsEnabled(true);
    }

    /**
     * savePermitted is read once, before the branch. With enabled true, the sixteen fields are
     * enabled only if the basin permits saving and are disabled otherwise, so passing true never
     * unlocks a basin that may not be saved. The captions are not touched in either case.
     */
    public void setFieldsEnabled(boolean enabled) {
        boolean savePermitted = basin.savePermitted();
        if (enabled) {
            if (savePermitted) {
                alpha0Field.setEnabled(true);
                alpha1Field.setEnabled(true);
                alpha2Field.setEnabled(true);
                growthField.setEnabled(true);
                respirationField.setEnabled(true);
                settlingField.setEnabled(true);
                lightSaturationField.setEnabled(true);
                nitrogenSaturationField.setEnabled(true);
                phosphorusSaturationField.setEnabled(true);
                ammoniaPreferenceField.setEnabled(true);
                selfShadeField.setEnabled(true);
                linearField.setEnabled(true);
                nonlinearField.setEnabled(true);
                growthCorrectField.setEnabled(true);
                respirationCorrectField.setEnabled(true);
                settlingCorrectField.setEnabled(true);
            } else {
                alpha0Field.setEnabled(false);
                alpha1Field.setEnabled(false);
                alpha2Field.setEnabled(false);
                growthField.setEnabled(false);
                respirationField.setEnabled(false);
                settlingField.setEnabled(false);
                lightSaturationField.setEnabled(false);
                nitrogenSaturationField.setEnabled(false);
                phosphorusSaturationField.setEnabled(false);
                ammoniaPreferenceField.setEnabled(false);
                selfShadeField.setEnabled(false);
                linearField.setEnabled(false);
                nonlinearField.setEnabled(false);
                growthCorrectField.setEnabled(false);
                respirationCorrectField.setEnabled(false);
                settlingCorrectField.setEnabled(false);
            }
        } else {
            // With enabled false, no field is changed in this method. Instead, a
            // FieldsEnabledUpdate carrying this editor and the save permission is queued on the
            // event thread.
            SwingUtilities.invokeLater(new FieldsEnabledUpdate(this, savePermitted));
        }
    }

    /**
     * Re-reads all sixteen parameters and queues one event-thread task per field. The name label
     * is not refreshed, and the call order only sets the order in which the tasks are queued.
     */
    @Override
    public void refresh() {
        updateAlpha0Text();
        updateAlpha1Text();
        updateAlpha2Text();
        updateGrowthText();
        updateGrowthCorrectText();
        updateRespirationText();
        updateRespirationCorrectText();
        updateSettlingText();
        updateSettlingCorrectText();
        updateLightSaturationText();
        updateNitrogenSaturationText();
        updatePhosphorusSaturationText();
        updateAmmoniaPreferenceText();
        updateSelfShadeText();
        updateLinearText();
        updateNonlinearText();
    }

    /**
     * Converts the model value to text on the calling thread, using an empty string when the value
     * is not defined, and hands that snapshot to a task queued with invokeLater. A later model
     * change needs another call. The other update methods below repeat this pattern, each with its
     * own parameter and task class.
     */
    final void updateAlpha0Text() {
        String alpha0 = "";
        if (waterQuality.getAlpha0().isDefined()) {
            alpha0 = waterQuality.getAlpha0().toString();
        }
        SwingUtilities.invokeLater(new Alpha0TextUpdate(this, alpha0));
    }

    final void updateAlpha1Text() {
        String alpha1 = "";
        if (waterQuality.getAlpha1().isDefined()) {
            alpha1 = waterQuality.getAlpha1().toString();
        }
        SwingUtilities.invokeLater(new Alpha1TextUpdate(this, alpha1));
    }

    final void updateAlpha2Text() {
        String alpha2 = "";
        if (waterQuality.getAlpha2().isDefined()) {
            alpha2 = waterQuality.getAlpha2().toString();
        }
        SwingUtilities.invokeLater(new UpdateFieldFTextTask(this, alpha2));
    }

    final void updateGrowthText() {
        String mu = "";
        if (waterQuality.getAlgaeMu().isDefined()) {
            mu = waterQuality.getAlgaeMu().toString();
        }
        SwingUtilities.invokeLater(new ItemSelectTask(this, mu));
    }

    final void updateGrowthCorrectText() {
        String muCorrect = "";
        if (waterQuality.getAlgaeMuTemperatureCorrect().isDefined()) {
            muCorrect = waterQuality.getAlgaeMuTemperatureCorrect().toString();
        }
        SwingUtilities.invokeLater(new OutlineTextTask(this, muCorrect));
    }

    final void updateRespirationText() {
        String rho = "";
        if (waterQuality.getAlgaeRho().isDefined()) {
            rho = waterQuality.getAlgaeRho().toString();
        }
        SwingUtilities.invokeLater(new RespirationTextUpdate(this, rho));
    }

    final void updateRespirationCorrectText() {
        String rhoCorrect = "";
        if (waterQuality.getAlgaeRhoTemperatureCorrect().isDefined()) {
            rhoCorrect = waterQuality.getAlgaeRhoTemperatureCorrect().toString();
        }
        SwingUtilities.invokeLater(new RespirationCorrectTextUpdate(this, rhoCorrect));
    }

    final void updateSettlingText() {
        String settling = "";
        if (waterQuality.getSigma1().isDefined()) {
            settling = waterQuality.getSigma1().toString();
        }
        SwingUtilities.invokeLater(new WindowMessageTask(this, settling));
    }

    final void updateSettlingCorrectText() {
        String settlingCorrect = "";
        if (waterQuality.getSigmaTemperatureCorrect1().isDefined()) {
            settlingCorrect = waterQuality.getSigmaTemperatureCorrect1().toString();
        }
        SwingUtilities.invokeLater(new SettlingCorrectTextUpdate(this, settlingCorrect));
    }

    final void updateLightSaturationText() {
        String lightSaturation = "";
        if (waterQuality.getMichaelisMentonLight().isDefined()) {
            lightSaturation = waterQuality.getMichaelisMentonLight().toString();
        }
        SwingUtilities.invokeLater(new DeferredMessage(this, lightSaturation));

    }

    final void updateNitrogenSaturationText() {
        String nitrogenSaturation = "";
        if (waterQuality.getMichaelisMentonNitrogen().isDefined()) {
            nitrogenSaturation = waterQuality.getMichaelisMentonNitrogen().toString();
        }
        SwingUtilities.invokeLater(new PanelTextUpdater(this, nitrogenSaturation));

    }

    final void updatePhosphorusSaturationText() {
        String phosphorusSaturation = "";
        if (waterQuality.getMichaelisMentonPhosphorus().isDefined()) {
            phosphorusSaturation = waterQuality.getMichaelisMentonPhosphorus().toString();
        }
        SwingUtilities.invokeLater(new SetStatusTask(this, phosphorusSaturation));

    }

    final void updateAmmoniaPreferenceText() {
        String ammoniaPreference = "";
        if (waterQuality.getAmmoniaPreference().isDefined()) {
            ammoniaPreference = waterQuality.getAmmoniaPreference().toString();
        }
        SwingUtilities.invokeLater(new AmmoniaPreferenceTextUpdate(this, ammoniaPreference));
    }

    final void updateSelfShadeText() {
        String selfShade = "";
        if (waterQuality.getAlgalSelfShade().isDefined()) {
            selfShade = waterQuality.getAlgalSelfShade().toString();
        }
        SwingUtilities.invokeLater(new SelfShadeTextUpdate(this, selfShade));
    }

    final void updateLinearText() {
        String linearSelfShade = "";
        if (waterQuality.getAlgalLinearSelfShade().isDefined()) {
            linearSelfShade = waterQuality.getAlgalLinearSelfShade().toString();
        }
        SwingUtilities.invokeLater(new LinearTextUpdate(this, linearSelfShade));
    }

    final void updateNonlinearText() {
        String nonlinearSelfShade = "";
        if (waterQuality.getAlgalNonlinearSelfShade().isDefined()) {
            nonlinearSelfShade = waterQuality.getAlgalNonlinearSelfShade().toString();
        }
        SwingUtilities.invokeLater(new NonlinearTextUpdate(this, nonlinearSelfShade));
    }

    /**
     * Queues a BasinAlgaeLabelsTask for this editor. Unlike the text updates, it passes no value
     * read from the model.
     */
    final void refreshGrids() {
        SwingUtilities.invokeLater(new BasinAlgaeLabelsTask(this));
    }

    /**
     * Writes the text of all sixteen fields into waterQuality and returns true only if every
     * setter returned 0. Every setter is called even after an earlier one returns nonzero. For
     * example, if only setAlpha2 fails, the other fifteen texts are still passed to their setters
     * and the result is false. A new watcher is attached at the end whether or not one existed
     * before the call.
     */
    @Override
    public boolean commitEdits() {

        // Stop listening while the edited values are written back to the model.
        if (watcher != null) {
            watcher.detach();
            watcher = null;
        }
        boolean ok = true;
        // The setters run in this order, which differs from the display order. Their statuses are
        // only examined after all sixteen have run.
        int settlingStatus = waterQuality.setSigma1(settlingField.getText());
        int settlingCorrectStatus = waterQuality.setSigmaTemperatureCorrect1(settlingCorrectField.getText());
        int growthStatus = waterQuality.setAlgaeMu(growthField.getText());
        int growthCorrectStatus = waterQuality.setAlgaeMuTemperatureCorrect(growthCorrectField.getText());
        int respirationStatus = waterQuality.setAlgaeRho(respirationField.getText());
        int respirationCorrectStatus = waterQuality.setAlgaeRhoTemperatureCorrect(respirationCorrectField.getText());
        int lightStatus = waterQuality.setMichaelisMentonLight(lightSaturationField.getText());
        int nitrogenStatus = waterQuality.setMichaelisMentonNitrogen(nitrogenSaturationField.getText());
        int phosphorusStatus = waterQuality.setMichaelisMentonPhosphorus(phosphorusSaturationField.getText());
        int ammoniaStatus = waterQuality.setAmmoniaPreference(ammoniaPreferenceField.getText());
        int selfShadeStatus = waterQuality.setAlgalSelfShade(selfShadeField.getText());
        int linearStatus = waterQuality.setAlgalLinearSelfShade(linearField.getText());
        int nonlinearStatus = waterQuality.setAlgalNonlinearSelfShade(nonlinearField.getText());
        int alpha0Status = waterQuality.setAlpha0(alpha0Field.getText());
        int alpha1Status = waterQuality.setAlpha1(alpha1Field.getText());
        int alpha2Status = waterQuality.setAlpha2(alpha2Field.getText());
        // Taken together, these four checks make ok false if any of the sixteen statuses is
        // nonzero. The grouping into fours has no other effect.
        if (settlingStatus != 0 || settlingCorrectStatus != 0 || growthStatus != 0 || growthCorrectStatus != 0) {
            ok = false;
        }
        if (respirationStatus != 0 || respirationCorrectStatus != 0 || lightStatus != 0 || nitrogenStatus != 0) {
            ok = false;
        }
        if (phosphorusStatus != 0 || ammoniaStatus != 0 || selfShadeStatus != 0 || linearStatus != 0) {
            ok = false;
        }
        if (nonlinearStatus != 0 || alpha0Status != 0 || alpha1Status != 0 || alpha2Status != 0) {
            ok = false;
        }
        // The watcher is attached only after all sixteen writes, so those writes happen while no
        // watcher is attached, and model changes made after this point are watched again.
        watcher = new BasinEventAdapter(this, waterQuality, this);
        return ok;

    }

}
