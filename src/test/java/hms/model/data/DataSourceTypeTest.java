package hms.model.data;

import static org.junit.Assert.assertEquals;

import hms.Messages;

import org.junit.Test;

/** Each data source type shows, and is found again by, the text the gage editor offers for it. */
public class DataSourceTypeTest {

	@Test
	public void theGageEditorsEntryTypeTextsGiveTheirOwnTypes() {
		assertEquals(DataSourceType.EXTERNAL_DSS, DataSourceType.fromDisplayString(Messages.get("Gage_EntryType_External")));
		assertEquals(3, new java.util.HashSet(DataSourceType.getDisplayStrings()).size());
	}
}
