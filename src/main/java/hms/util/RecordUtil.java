package hms.util;

/**
 * Record helpers under the name some readers use.
 */
public class RecordUtil {

	private RecordUtil() {
	}

	/** The same as KeywordUtil.isMethodKeyword: the key ends the block being read. */
	public static boolean isEndKey(String key) {
		return KeywordUtil.isMethodKeyword(key);
	}
}
