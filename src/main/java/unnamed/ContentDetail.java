package unnamed;

/**
 * Class for content detail.
 * 
 *
 */
public class ContentDetail {

	private String title;
	private String subtitle;
	private String author;
	private String date;
	private String size;
	private String language;
	private String url;
	private String thumbnail;
	private String description;
	private String status;
	private String region;
	private String owner;
	private String version;
	private String category;
	private String tags;
	private String duration;
	private String format;
	private String source;
	private String license;
	private String priority;
	private String keywords;
	private String notes;
	private String summary;
	private String extra;
	private String id;
	private String code;
	private String type;
	
	/**
	 * Sets Title of the content
	 * 
	 * @param title
	 */
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * Sets Subtitle of the content
	 * 
	 * @param subtitle
	 */
	
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	
	/**
	 * Sets Author's name of the content
	 * 
	 * @param author
	 */
	
	public void setAuthor(String author) {
		this.author = author;
	}
	
	/**
	 * Sets date of the content
	 * 
	 * @param date
	 */
	
	public void setDate(String date) {
		this.date = date;
	}
	
	/**
	 * Sets Size of the file
	 * 
	 * @param size
	 */
	
	public void setSize(String size) {
		this.size = size;
	}
	
	/**
	 * Sets language of the content
	 * 
	 * @param language
	 */
	
	public void setLanguage(String language) {
		this.language = language;
	}
	
	/**
	 * Sets url of the content
	 * 
	 * @param url
	 */
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	/**
	 * Sets thumbnail of the content
	 * 
	 * @param thumbnail
	 */
	
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	/**
	 * Sets description of the content
	 * 
	 * @param description
	 */
	
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns the status of the content
	 * 
	 * @return status
	 */
	
	public String getStatus() {
		return status;
	}

	/**
	 * Sets the status of the content
	 * 
	 * @param status
	 */
	
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Sets the region of the content
	 * 
	 * @param region
	 */
	
	public void setRegion(String region) {
		this.region = region;
	}

	/**
	 * Sets the owner of the content
	 * 
	 * @param owner
	 */
	
	public void setOwner(String owner) {
		this.owner = owner;
	}

	/**
	 * Sets the version of the content
	 * 
	 * @param version
	 */
	
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Sets the category of the content
	 * 
	 * @param category
	 */
	
	public void setCategory(String category) {
		this.category = category;
	}

	
	/**
	 * Sets the tag of the content
	 * 
	 * @param tags
	 */
	
	public void setTags(String tags) {
		this.tags = tags;
	}

	/**
	 * Sets the duration of the content
	 * 
	 * @param duration
	 */
	
	public void setDuration(String duration) {
		this.duration = duration;
	}

	/**
	 * Sets the format of the content
	 * 
	 * @param format
	 */
	
	public void setFormat(String format) {
		this.format = format;
	}

	/**
	 * Sets the source of the content
	 * 
	 * @param source
	 */
	
	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * Sets the license of the content
	 * 
	 * @param license
	 */
	
	public void setLicense(String license) {
		this.license = license;
	}

	/**
	 * Sets the priority of the content
	 * 
	 * @param priority
	 */
	
	public void setPriority(String priority) {
		this.priority = priority;
	}

	/**
	 * Sets the keyword of the content
	 * 
	 * @param keywords
	 */
	
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	/**
	 * Sets the note of the content
	 * 
	 * @param notes
	 */
	
	public void setNotes(String notes) {
		this.notes = notes;
	}

	/**
	 * Sets the summary of the content
	 * 
	 * @param summary
	 */
	
	public void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * Sets the extra info of the content
	 * 
	 * @param extra
	 */
	
	public void setExtra(String extra) {
		this.extra = extra;
	}

	/**
	 * Sets the id of the content
	 * 
	 * @param id
	 */
	
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Sets the code of the content
	 * 
	 * @param code
	 */
	
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Sets the type of the content
	 * 
	 * @param type
	 */
	
	public void setType(String type) {
		this.type = type;
	}

	

}
