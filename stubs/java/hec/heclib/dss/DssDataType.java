// Stand-in for an outside data library: the kind of values a time-series or grid record holds.
package hec.heclib.dss;

public enum DssDataType
{
	PER_AVER(0, "PER-AVER"), PER_CUM(1, "PER-CUM"), INST_VAL(2, "INST-VAL"), INST_CUM(3, "INST-CUM"), INVAL(-1, "INVAL");

	private final int _value;
	private final String _name;

	DssDataType(int value, String name) {
		_value = value;
		_name = name;
	}

	public int value() {
		return _value;
	}

	public String toString() {
		return _name;
	}

	/** Reads INST-VAL, INST_VAL and the like; INVAL if unknown. */
	public static DssDataType fromString(String s) {
		if (s != null) {
			String n = s.trim().replace('_', '-');
			for (DssDataType t : values())
				if (t._name.equalsIgnoreCase(n))
					return t;
		}
		return INVAL;
	}

	public static DssDataType fromInt(int v) {
		for (DssDataType t : values())
			if (t._value == v)
				return t;
		return INVAL;
	}
}
