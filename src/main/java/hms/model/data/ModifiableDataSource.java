/*
 * Keeps a list of named ModelVariant objects and tracks three of them: the default variant
 * (resolved lazily from the variants' default flags), an alternate variant, and the selected one,
 * which save and load switch between. The source path and name always come from the selected
 * variant. Variants are read from property records grouped between Variant and EndVariant keys,
 * and only default-flagged variants are written back. Adds and selection changes are reported to
 * the owner and to VariantListener2 listeners. A loading flag makes the owner count as enabled
 * while records are read.
 */
package hms.model.data;

import hec.heclib.dss.DSSPathname;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelException2;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ModifiableDataSource extends DataSource2 {
	private List variants;			// the variants associated with the data source
	private ModelVariant activeVariant;			// the default variant
	private ModelVariant selectedVariant;		// the currently selected variant
	private ModelVariant alternateVariant;		// the alternate variant
	private boolean dirty;						// any modifications to the variant list
	private boolean loading;					// set while reading variants


/**
 * The default variant gets a generated name ("Variant-1" on the empty list), and the alternate
 * also ends up in the list because createVariant adds it, so the list holds two entries. Selection
 * starts on the default.
 */
public ModifiableDataSource(boolean enable, DataSourceOwner anOwner) {
	super(enable, anOwner);
	variants = new ArrayList();
	activeVariant = createDefaultVariant();
	activeVariant.setDefaultVariant(true);
	variants.add(activeVariant);
	selectedVariant = activeVariant;
	alternateVariant = createVariant("<Alternate>");
	alternateVariant.setDefaultVariant(false);
	dirty = false;
	loading = false;
}

/**
 * Creates the data source with a single default variant built from the definition of the given source
 * @param source the data source to copy
 * @param anOwner the associated data source owner
 */
public ModifiableDataSource(DataSource3 source, DataSourceOwner anOwner) {
	super(source.isEnabled(), anOwner);
	variants = new ArrayList();
	activeVariant = new ModelVariant(source.getDefinition(), this);
	activeVariant.setDefaultVariant(true);
	variants.add(activeVariant);
	// Left null so the first getFirstVariant call selects the default lazily.
	selectedVariant = null;
	alternateVariant = createVariant("<Alternate>");
	alternateVariant.setDefaultVariant(false);
	dirty = true;
	loading = false;
}

/**
 * Copy constructor
 * @param mds the original file data source
 * @param anOwner the data source owner
 */
public ModifiableDataSource(ModifiableDataSource mds, DataSourceOwner anOwner) {
	super(mds.isEnabled(), anOwner);
	// Variants are rebuilt with this source as their parent; the default is found later from their
	// copied flags because activeVariant is null.
	variants = copyVariants(mds.getVariants());
	activeVariant = null;
	selectedVariant = null;
	// Built directly rather than through createVariant, so this alternate is not added to the
	// list.
	alternateVariant = new ModelVariant(mds.getCurrentVariant(), this);
	dirty = true;
	loading = false;
}

private List copyVariants(List vlist) {
	List vlist2 = new ArrayList();
	// Order is kept, so the fallback default in getLastVariant (index 0) matches the source's
	// first variant.
	for(Iterator ite = vlist.iterator(); ite.hasNext(); ) {
		ModelVariant mv = (ModelVariant) ite.next();
		ModelVariant mv2 = new ModelVariant(mv, this);
		vlist2.add(mv2);
	}
	return vlist2;
}

/**
 * Close child listeners
 */
@Override
public void closeListeners() {
	List vlist = getVariants();
	for(Iterator ite = vlist.iterator(); ite.hasNext(); ) {
		ModelVariant mv = (ModelVariant) ite.next();
		// Each variant's time windows are cleared before the list is emptied and the parent
		// cleanup runs.
		mv.clearTimeWindows();
	}
	vlist.clear();
	super.closeListeners();
}

@Override
public DataSourceType getType() {
	return DataSourceType.MODIFIABLE_DSS;
}

@Override
public boolean isValid() {
	return false;
}

@Override
public boolean isLinked() {
	return true;
}

/**
 * Returns the source filename for the selected variant
 * @return the DSS file name
 */
@Override
public String getSourcePath() {
	// Going through getFirstVariant means the first call with nothing selected fixes the selection
	// to the default variant.
	return getFirstVariant().getDssFileName();
}

/**
 * Return the Dss pathname for the selected variant
 * @return the DssPathname
 */
@Override
public String getSourceName() {
	return getFirstVariant().getDssPathnameString();
}

public synchronized List getVariants() {
	return variants;
}

/**
 * Find the default variant; if none is flagged, the first variant becomes the default.
 * @return the default variant
 */
@Override
public ModelVariant getLastVariant() {
	// Resolved once and cached until addVariant or removeVariant resets it. The first
	// default-flagged variant wins; if none is flagged, index 0 is promoted, the rest are
	// unflagged and a note is reported when the owner is inactive (15153 for a ParameterGrid
	// owner, else 15152). Example: flags false, false, false make element 0 the default. An empty
	// list throws ModelException2.
	if(activeVariant == null) {
		boolean flag = false;
		List vlist = getVariants();
		for(Iterator ite = vlist.iterator(); ite.hasNext(); ) {
			ModelVariant mv = (ModelVariant) ite.next();
			if(mv.isDefaultVariant()) {
				activeVariant = mv;
				flag = true;
				break;
			}
		}
		if(!flag) {
			if(vlist.size() == 0) {
				throw new ModelException2("Data source variant list is empty");
			}
			ModelVariant mv = (ModelVariant) vlist.get(0);
			mv.setDefaultVariant(true);
			activeVariant = mv;
			if(!getOwner().isActive()) {
				Object[] params = new Object[2];
				params[0] = activeVariant.getName();
				params[1] = getOwner().getName2();
				int errorCode = 15152;
				if(getOwner() instanceof ParameterGrid)
					errorCode = 15153;
				ErrorProcessor.notifyError(errorCode, params, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
			}
			for(int i = 1; i < vlist.size(); i += 1) {
				ModelVariant mv2 = (ModelVariant) vlist.get(i);
				mv2.setDefaultVariant(false);
			}
		}
	}
	return activeVariant;
}

@Override
public void removeVariant(ModelVariant mv) {
	// Leaves the list unchanged: makes mv the cached default and clears the default flag on every
	// other entry; mv's own flag is not touched.
	activeVariant = mv;
	List vlist = getVariants();
	for(Iterator ite = vlist.iterator(); ite.hasNext(); ) {
		ModelVariant mv2 = (ModelVariant) ite.next();
		if(mv2.equals(mv)) {
			continue;
		}
		if(mv2.isDefaultVariant()) {
			mv2.setDefaultVariant(false);
		}
	}
}

@Override
public synchronized ModelVariant getCurrentVariant() {
	// Returns the alternate, not the selection; setAlternateName and setAlternatePath write into
	// it.
	return alternateVariant;
}

public synchronized void setAlternateName(String fileName) {
	getCurrentVariant().setDssFileName(fileName);
}

public synchronized void setAlternatePath(String dssName) {
	getCurrentVariant().setDssPathname(dssName);
}

@Override
public synchronized void save() {
	// Switches the selection to the default and fires only on an actual change, so repeated calls
	// stay silent.
	if(selectedVariant != getLastVariant()) {
		selectedVariant = getLastVariant();
		fireVariantChanged(selectedVariant);
	}
}

@Override
public synchronized void load() {
	// Switches the selection to the alternate, again firing only on a change.
	if(selectedVariant != getCurrentVariant()) {
		selectedVariant = getCurrentVariant();
		fireVariantChanged(selectedVariant);
	}
}

@Override
public boolean isReadOnly() {
	// Read-only exactly when the default variant is selected; the check may resolve the default
	// lazily.
	if(selectedVariant == getLastVariant()) {
    	return true;
    }
    else {
    	return false;
    	}
}

@Override
public ModelVariant getVariant(String name) {
	ModelVariant result = null;
	// A null or empty name yields the default variant; otherwise names are compared with the
	// application collator and null is returned when nothing matches.
	if(name == null || name.length() == 0) {
		result = getLastVariant();		// return last variant
	}
	else {
		List vlist = getVariants();	// find variant by name
		for(Iterator ite = vlist.iterator(); ite.hasNext(); ) {
			ModelVariant mv = (ModelVariant) ite.next();
			if(AppConfig.getNameComparator().equals(name, mv.getName())) {
				result = mv;
				break;
			}
		}
	}
	return result;
}

@Override
public synchronized ModelVariant getFirstVariant() {
	// Lazy selection of the default here does not notify listeners.
	if(selectedVariant == null) {
		selectedVariant = getLastVariant();
	}
	return selectedVariant;
}

private void clearSelected() {
	if(selectedVariant != null) {
		selectedVariant = null;
		// Listeners receive null here, so they must handle a null variant.
		fireVariantChanged(selectedVariant);
	}
}

private ModelVariant createDefaultVariant() {
	ModelVariant mv = new ModelVariant(isEnabled(), this);
	mv.setName(generateVariantName());
	return mv;
}

public synchronized ModelVariant createVariant(String name) {
	String name2 = name;
	// A taken name is replaced by a generated one, e.g. with three variants a clash gives
	// "Variant-4" unless that is taken too.
	if(!isNameAvailable(name)) {
		name2 = generateVariantName();
	}
	ModelVariant mv = new ModelVariant(isEnabled(), this);
	mv.setName(name2);
	addVariant(mv);
	return mv;
}

public ModelVariant setVariant(String variantName, String fileName, String dssPathname) {
	ModelVariant mv = null;
	if(hasVariant(variantName)) {
		// An existing variant is reused; a new one is copied from the default variant and has its
		// default flag cleared.
		mv = getVariant(variantName);
	}
	else {
		mv = new ModelVariant(getLastVariant(), this);
		mv.setDefaultVariant(false);
		mv.setName(variantName);
		addVariant(mv);
	}
	mv.setDssFileName(fileName);
	// The file name is always set, but the pathname only when it is a valid DSS pathname;
	// otherwise the existing or copied pathname stays.
	if(DSSPathname.isValidPathname(dssPathname)) {
		mv.setDssPathname(dssPathname);
	}
	return mv;
}

private String generateVariantName() {
	final String prefix = "Variant-";
	// Starts at size plus one and counts up until free; with "Variant-1" and "Variant-3" in the
	// list it tries "Variant-3", then returns "Variant-4".
	int index = getVariants().size();
	String name;
	do {
		index += 1;
		name = "";
		name = name.concat(prefix + index);
	} while(getVariant(name) != null);
	return name;
}

private boolean isNameAvailable(String name) {
	boolean result = true;
	if(getVariant(name) != null) {
		result = false;
	}
	return result;
}

public synchronized boolean addVariant(ModelVariant mv) {
	boolean option1 = true;
	List vlist = getVariants();
	// When the owner is enabled (or loading), a lone variant whose name matches ignoring case is
	// replaced: it is removed, the selection is cleared and the cached default reset for later
	// re-resolution.
	if(vlist.size() == 1) {
		ModelVariant mv2 = (ModelVariant) vlist.get(0);
		if(isOwnerEnabled()) {
			if(mv2.getName().equalsIgnoreCase(mv.getName())) {
				// a single variant with the same name is replaced by the new one
				vlist.remove(0);
				clearSelected();
				activeVariant = null;
			}
		}
	}
	boolean success = false;
	if(option1) {
		// Only the first variant added while the owner is disabled is flagged default
		// automatically.
		if(vlist.size() == 0 && !isOwnerEnabled()) {
			mv.setDefaultVariant(true);
		}
		success = vlist.add(mv);
		// Fires after the add, so listeners already see the new variant in the list.
		fireVariantAdded(mv);
	}
	return success;
}

public boolean hasVariant(String variantName) {
	boolean found = false;
	List vlist = getVariants();
	for(Iterator ite = vlist.iterator(); ite.hasNext(); ) {
		ModelVariant mv = (ModelVariant) ite.next();
	    if(AppConfig.getNameComparator().equals(variantName, mv.getName())) {
	       	found = true;
	       	break;
	    }
	}
	return found;
}

/**
 * Reads the variants from the given list of parameter records
 * @param paramRecords
 */
@Override
public void readVariants(List paramRecords, DataSourceRecord sourceRecord) {
	// Loading makes isOwnerEnabled true, which lets addVariant replace a lone same-named variant
	// and keeps ensureModified from marking the source dirty.
	setLoading(true);
	ModelVariant variant = null;
	List vlist = new ArrayList();
	for(Iterator ite = paramRecords.iterator(); ite.hasNext(); ) {
		PropertyRecord pr = (PropertyRecord) ite.next();
		// Records already consumed elsewhere are skipped.
		if(pr.used) {
			continue;
		}
		if(pr.key.equalsIgnoreCase("Variant")) {
			// A Variant record starts a new block: records buffered before it are dropped, and the
			// named variant is looked up or created.
			vlist.clear();
			variant = getVariant(pr.value);
			if(variant == null) {
				variant = new ModelVariant(isEnabled(), this);
				variant.setName(pr.value);
				addVariant(variant);
			}
		}
		else if(pr.key.equalsIgnoreCase("EndVariant")) {
			// The buffered block, starting at the Variant record, is handed to the variant; an
			// EndVariant with no open variant is ignored.
			vlist.add(pr);
			if(variant != null) {
				variant.readVariant(vlist, sourceRecord);
				variant = null;
			}
		}
		vlist.add(pr);
	}
	setLoading(false);
	// A freshly read source counts as unmodified.
	setDirty(false);
}

/**
 * Writes the default variant's parameter records to the given writer
 * @param pw
 */
@Override
public void writeVariants(PrintWriter pw) {
	pw.println("     Data Source Type: " + getType().toString());
	List vlist = getVariants();
	for(Iterator ite = vlist.iterator(); ite.hasNext(); ) {
		ModelVariant mv = (ModelVariant) ite.next();
		// Only default-flagged variants are written, so the alternate and any other variants are
		// left out.
		if(mv.isDefaultVariant()) {
			mv.writeVariant(pw);
		}
	}
	setDirty(false);
}

/**
 * Returns true while loading or when the owner is enabled
 * @return true is modifiable
 */
@Override
protected boolean isOwnerEnabled() {
	if(loading) return true;	// always enabled during load
	return super.isOwnerEnabled();
}

private void setLoading(boolean b) {
	loading = b;
}

/**
 * Sets the dirty flag if the owner is disabled
 */
private void ensureModified() {
	// Marks dirty only when the owner is disabled and no load is in progress.
	if(!isOwnerEnabled()) {
		setDirty(true);
	}
}

private void setDirty(boolean flag) {
	dirty = flag;
}

private void notifyVariantsReset() {
	// Every add and selection-change notification passes through here, so listeners get
	// onVariantsReset before the specific callback.
	ensureModified();
	List vlist = getListeners();
	for(Iterator ite = vlist.iterator(); ite.hasNext(); ) {
		DataSourceListener dsl = (DataSourceListener) ite.next();
		if(dsl instanceof VariantListener2) {
			VariantListener2 vl2 = (VariantListener2) dsl;
			vl2.onVariantsReset();
		}
	}
}

private void fireVariantAdded(ModelVariant mv) {
	notifyVariantsReset();
	// The owner is told by name before any listener is notified.
	getOwner().onVariantAdded(mv.getName());
	List vlist = getListeners();
	for(Iterator ite = vlist.iterator(); ite.hasNext(); ) {
		DataSourceListener dsl = (DataSourceListener) ite.next();
		if(dsl instanceof VariantListener2) {
			VariantListener2 vl2 = (VariantListener2) dsl;
			vl2.onVariantAdded(mv);
		}
	}
}

private void fireVariantChanged(ModelVariant mv) {
	notifyVariantsReset();
	List vlist = getListeners();
	for(Iterator ite = vlist.iterator(); ite.hasNext(); ) {
		DataSourceListener dsl = (DataSourceListener) ite.next();
		if(dsl instanceof VariantListener2) {
			VariantListener2 vl2 = (VariantListener2) dsl;
			vl2.onVariantChanged(mv);
		}
	}
}


	/** The same as getLastVariant. */
	public ModelVariant getActiveVariant() {
		return getLastVariant();
	}
}
