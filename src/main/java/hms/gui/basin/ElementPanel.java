package hms.gui.basin;

import hms.ChangeFlags;
import hms.Messages;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;

import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Base of every tab in the component editor. The editor asks each tab whether it holds edits
 * (accept), saves it (checkValues), reloads it (refresh) and lets it go (release). The panels
 * name these steps in several ways; the base methods run whichever of those forms a panel
 * overrides, so every panel answers the editor the same way.
 */
public abstract class ElementPanel<E extends BasinComponent> extends JPanel implements StringCallback {

	/** The element and basin model the panel edits; null for panels built without them. */
	protected E element;
	protected BasinModel model;

	/** Set when the panel is released; queued updaters then leave the fields alone. */
	protected boolean closed = false;

	/** The same flag under the names some panels use; release sets all three. */
	protected boolean released = false;
	protected boolean disposed = false;

	/**
	 * The header row built by the build methods. headerLabel is headerLeft, headerComponent,
	 * headerSpacer and headerField are headerCenter: panels name them either way.
	 */
	protected JLabel headerLeft;
	protected JLabel headerCenter;
	protected JButton headerRight;
	protected JLabel headerLabel;
	protected JLabel headerComponent;
	protected JLabel headerSpacer;
	protected JLabel headerField;

	public ElementPanel() {
		super();
	}

	public ElementPanel(E element, BasinModel model) {
		super();
		this.element = element;
		this.model = model;
	}

	/** Whether the panel holds changes of the given kinds. */
	public boolean accept(ChangeFlags flags) {
		return isModified(flags) || hasUnsavedChanges(flags) || hasChanges(flags) || isDirty(flags)
				|| isChanged(flags) || canSave(flags) || validate(flags);
	}

	public boolean isModified(ChangeFlags flags) {
		return false;
	}

	public boolean hasUnsavedChanges(ChangeFlags flags) {
		return false;
	}

	public boolean hasChanges(ChangeFlags flags) {
		return false;
	}

	public boolean isDirty(ChangeFlags flags) {
		return false;
	}

	public boolean isChanged(ChangeFlags flags) {
		return false;
	}

	public boolean canSave(ChangeFlags flags) {
		return false;
	}

	public boolean validate(ChangeFlags flags) {
		return false;
	}

	/**
	 * Checks the fields and stores their values in the model. The panels name this step in many
	 * ways, several of them like a check (validateFields, isDataValid, isEmpty...), but each of
	 * those writes the fields into the model; all of them run here and each reports success.
	 */
	public boolean checkValues() {
		boolean ok = applyChanges();
		ok &= commitEdits();
		ok &= commitChanges();
		ok &= saveChanges();
		ok &= updateModel();
		ok &= saveParameters();
		ok &= apply();
		ok &= commitFields();
		ok &= commitValues();
		ok &= applyValues();
		ok &= applyEdits();
		ok &= applyInputs();
		ok &= applyToModel();
		ok &= applySelections();
		ok &= applyGrades();
		ok &= storeData();
		ok &= commitData();
		ok &= commitInput();
		ok &= saveValues();
		ok &= save();
		ok &= isInputValid();
		ok &= validateData();
		ok &= validatePanel();
		ok &= validateEntries();
		ok &= isEditorValid();
		ok &= validateMonthlyValues();
		ok &= validateFields();
		ok &= validateSettings();
		ok &= isPageValid();
		ok &= validateEditor();
		ok &= isDataValid();
		ok &= isEmpty();
		ok &= hasNoValues();
		ok &= isDefault();
		return ok;
	}

	/** The depth-area editor's name for checkValues. */
	public boolean validateInput() {
		return checkValues();
	}

	/** The run editor's name for checkValues. */
	public boolean commit() {
		return checkValues();
	}

	/** The run editor's name for accept. */
	public boolean hasFlag(ChangeFlags flags) {
		return accept(flags);
	}

	public boolean applyChanges() {
		return true;
	}

	public boolean commitEdits() {
		return true;
	}

	public boolean commitChanges() {
		return true;
	}

	public boolean saveChanges() {
		return true;
	}

	public boolean updateModel() {
		return true;
	}

	public boolean saveParameters() {
		return true;
	}

	public boolean apply() {
		return true;
	}

	public boolean commitFields() {
		return true;
	}

	public boolean commitValues() {
		return true;
	}

	public boolean applyValues() {
		return true;
	}

	public boolean applyEdits() {
		return true;
	}

	public boolean applyInputs() {
		return true;
	}

	public boolean applyToModel() {
		return true;
	}

	public boolean applySelections() {
		return true;
	}

	public boolean applyGrades() {
		return true;
	}

	public boolean storeData() {
		return true;
	}

	public boolean commitData() {
		return true;
	}

	public boolean commitInput() {
		return true;
	}

	public boolean saveValues() {
		return true;
	}

	public boolean save() {
		return true;
	}

	public boolean isInputValid() {
		return true;
	}

	public boolean validateData() {
		return true;
	}

	public boolean validatePanel() {
		return true;
	}

	public boolean validateEntries() {
		return true;
	}

	public boolean isEditorValid() {
		return true;
	}

	public boolean validateMonthlyValues() {
		return true;
	}

	public boolean validateFields() {
		return true;
	}

	public boolean validateSettings() {
		return true;
	}

	public boolean isPageValid() {
		return true;
	}

	public boolean validateEditor() {
		return true;
	}

	public boolean isDataValid() {
		return true;
	}

	/** Reloads the fields from the model. */
	public void refresh() {
		reload();
		reloadValues();
		refreshAll();
		refreshFromModel();
		updateAll();
		loadData();
		refreshFields();
		refreshSelections();
		reset();
	}

	public void reload() {
	}

	public void reloadValues() {
	}

	public void refreshAll() {
	}

	public void refreshFromModel() {
	}

	public void updateAll() {
	}

	public void loadData() {
	}

	protected void refreshFields() {
	}

	public void refreshSelections() {
	}

	public void reset() {
	}

	/** Drops the panel's listeners and model references when the editor closes. */
	public void release() {
		dispose();
		close();
		detach();
		closed = released = disposed = true;
	}

	public void detach() {
	}

	public void close() {
	}

	public void dispose() {
	}

	/**
	 * Builds the header row: the basin caption, the basin name and a hidden button. The panels
	 * call one of the build methods below first and add the three header components before their
	 * own fields.
	 */
	private void buildHeader() {
		Font font = getFont();
		Font bold = new Font(font.getName(), Font.BOLD, font.getSize());
		headerLeft = new JLabel(Messages.getString("Element_BasinName_L"));
		headerLeft.setHorizontalTextPosition(SwingConstants.RIGHT);
		headerLeft.setToolTipText(Messages.getString("Element_BasinName_TT"));
		headerLeft.setFont(bold);
		headerCenter = new JLabel(model == null ? "" : model.name());
		headerCenter.setHorizontalAlignment(SwingConstants.LEADING);
		headerCenter.setFont(bold);
		headerRight = new JButton();
		headerRight.setVisible(false);
		headerLabel = headerLeft;
		headerComponent = headerCenter;
		headerSpacer = headerCenter;
		headerField = headerCenter;
	}

	public void createComponents() {
		buildHeader();
	}

	public void buildComponents() {
		buildHeader();
	}

	public void buildFields() {
		buildHeader();
	}

	public void buildUI() {
		buildHeader();
	}

	public void buildUi() {
		buildHeader();
	}

	public void buildLayout() {
		buildHeader();
	}

	public void layoutComponents() {
		buildHeader();
	}

	public void initComponents() {
		buildHeader();
	}

	public void initGui() {
		buildHeader();
	}

	public void onUpdate() {
	}

	/** Takes a new name passed up by a model listener; panels that show it override this. */
	public void accept(String name) {
	}

	/** Takes the new name of the element; panels that show it override one of these. */
	public void setElementName(String name) {
	}

	public void onNameChanged(String name) {
	}

	/** Shows a status message; panels without a status line ignore it. */
	public void setStatus(String message) {
	}

	public void showStatus(String message) {
	}

	public void setLabelText(String text) {
	}

	/**
	 * Name, message and status texts that model listeners pass to the panels; panels that show
	 * one override the form they use.
	 */
	public void setMessage(String text) {
	}

	public void setInitMessage(String text) {
	}

	public void setValueText(String text) {
	}

	public void setTitle(String text) {
	}

	public void updateName(String text) {
	}

	protected void setElementNameText(String text) {
	}

	protected void setNameLabelText(String text) {
	}

	protected void setNameText(String text) {
	}

	public void setValue(String text) {
	}

	public void setText(String text) {
	}

	public void setGageName(String text) {
	}

	public void showMessage(String text) {
	}

	public void showError(String text) {
	}

	public void setStatusText(String text) {
	}

	public void onBasinName(String text) {
	}

	public void updateFromText(String text) {
	}

	public void onXsectChanged(String text) {
	}

	public void onValueChanged(String text) {
	}

	public void updateControlsEnabled(boolean enabled) {
	}

	public boolean isEmpty() {
		return true;
	}

	public boolean hasNoValues() {
		return true;
	}

	public boolean isDefault() {
		return true;
	}

	public BasinModel getNetwork() {
		return model;
	}
}
