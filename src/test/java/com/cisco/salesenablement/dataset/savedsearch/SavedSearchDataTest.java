package com.cisco.salesenablement.dataset.savedsearch;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SavedSearchDataTest {

	/** The edit dialogs change a clone's keywords; the saved search itself must keep its own. */
	@Test
	public void editingACloneLeavesTheKeywordsOfTheOriginal() throws Exception {
		SavedSearchKeywords keywords = new SavedSearchKeywords();
		keywords.setSearchterm("switches");
		SavedSearchData saved = new SavedSearchData();
		saved.setTitle("Data center");
		saved.setKeywords(keywords);

		SavedSearchData copy = (SavedSearchData) saved.clone();
		copy.getKeywords().setSearchterm("routers");
		copy.setTitle("Campus");

		assertEquals("switches", saved.getKeywords().getSearchterm());
		assertEquals("Data center", saved.getTitle());
		assertEquals("routers", copy.getKeywords().getSearchterm());
	}
}
