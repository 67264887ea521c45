package hms.model.data;

/**
 * Identifies paired data in a DataCollection.
 *
 */
public class PairedDataReference {

    public String name;
    public DataObject type;
    /** The referenced data object, under the name the command handlers read it by. */
    public final DataObject source;
    final DataCollection owner;

    public PairedDataReference(DataCollection parent, String label, DataObject data) {
        this.owner = parent;
        this.name = label;
        this.type = data;
        this.source = data;
    }

    /**
     * equals - Compares the names with the application collator and
     * the types.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        try {
            PairedDataReference ref = (PairedDataReference) o;
            // A non-reference argument gives false through the caught cast failure.
            if (AppConfig.getNameComparator().equals(this.name, ref.name) && this.type.equals(ref.type)) {
                result = true;
            }
        }
        catch(ClassCastException e) {
        }
        return result;
    }

    /**
     * hashCode - Built from the type only, since names that the collator
     * treats as equal may differ in their characters.
     */
    @Override
    public int hashCode() {
        return type == null ? 0 : type.hashCode();
    }

    public String getName() {
        return name;
    }

    public DataObject getType() {
        return type;
    }
}
