package unnamed;

import java.util.ArrayList;

/**
 * One search request's settings, filled in by the screen and the search code and read when the
 * request body is built. Several names are the decompile's and hold other things: the comments say
 * what each holds. Made when the search starts; its time is the request's query id.
 */
public class SearchState {

    private final long lastSearchTime = System.currentTimeMillis();
    /** Sorts by score when set; nothing sets it yet. */
    private String title;
    /** The search text, as the request sends it. */
    private String industry;
    /** How the text is searched: 1 titles only, 2 the plain text as typed, else titles, descriptions and tags. */
    private int count;
    /** The user's access level ("Employee", "Partner", "Guest", or a certified partner's). */
    private String region;
    /** The user id, sent as the security principal. */
    private String sector;
    /** The locales the results may be in. */
    private String category;
    /** The user's country. */
    private String country;
    /** How many results one page holds. */
    private long pageSize;
    /** Where the next page starts. */
    private int offset;
    /** The page (6 asks for the carousel). */
    private int pageNumber;
    /** The Document Type filter. */
    private String type;
    /** The File Type filter. */
    private String language;
    /** The Content Category filter. */
    private String sortField;
    /** The Audience filter. */
    private String keyword;
    /** The Location filter. */
    private String locale;
    /** The Source filter. */
    private String query;
    /** The browsed category's hierarchy path. */
    private String startDate;
    /** The sort order. */
    private String endDate;
    /** Content trace ids to fetch. */
    private ArrayList<String> selectedTags;
    /** Technologies the results should share. */
    private ArrayList<String> facetValues;
    /** Sort by access level weight. */
    private boolean active;

    private String contentHierarchy;

    private String sortType;

    public long getLastSearchTime() {
        return lastSearchTime;
    }

    public String getTitle() {
        return title;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getSector() {
        return sector;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public long getPageSize() {
        return pageSize;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getSortField() {
        return sortField;
    }

    public void setSortField(String sortField) {
        this.sortField = sortField;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public ArrayList<String> getSelectedTags() {
        return selectedTags;
    }

    public void setSelectedTags(ArrayList<String> selectedTags) {
        this.selectedTags = selectedTags;
    }

    public ArrayList<String> getFacetValues() {
        return facetValues;
    }

    public void setFacetValues(ArrayList<String> facetValues) {
        this.facetValues = facetValues;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getContentHierarchy() {
        return contentHierarchy;
    }

    public void setContentHierarchy(String contentHierarchy) {
        this.contentHierarchy = contentHierarchy;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }
}
