package hms.model.data;

/**
 * How a paired data table keeps its values; tables start in the default mode. (Classes of this
 * package that observe models import hms.model.ModelObserver by name.)
 */
public enum ModelObserver {
	DEFAULT
}
