/*
 * Holds the names, version numbers and CREATE TABLE statements for a local SQLite store. The
 * static constants give the database, table and column names. The CREATE strings are built by
 * joining those constants. Because the CREATE strings are instance fields, not static ones, a
 * caller must create a SQLiteConstant object to read them. Several column constants (COL_ID,
 * COL_TITLE, COL_USER_ID, the CREATED and UPDATED pairs) appear in more than one table, so
 * renaming one changes every table that uses it.
 */
package com.cisco.salesenablement.database;

/**
 * 
 * This contains the SQLite tables/columns and their data-types.
 * 
 *
 */
public class SQLiteConstant {

	public static final String DATABASE_NAME = "Sales_Enablement";
	/**
	 * A second database name, kept apart from DATABASE_NAME, so the two names give two separate
	 * SQLite files.
	 */
	public static final String DATABASE_NAME_ACTIVITY_LOGGER = "Sales_Enablement_activity";
	
	/**
	 * The CREATE strings below do not read this value or the two versions after it, so changing a
	 * version number does not change any schema text.
	 */
	public static final int DATABASE_VERSION = 6;
	public static final int ALTER_DATABASE_VERSION = 4;
	public static final int PREVIOUS_DATABASE_VERSION =2;
	
	public static final String TAB_SE_CONTENT = "SE_CONTENT";
	public static final String COL_ALFRESCO_VERSION_ID = "ALFRESCO_VERSION_ID";
	public static final String COL_TITLE = "TITLE";
	public static final String COL_DESCRIPTION = "DESCRIPTION";
	public static final String COL_FILE_URL = "FILE_URL";
	public static final String COL_FILE_TYPE = "FILE_TYPE";
	public static final String COL_DOC_DATE = "DOC_DATE";
	public static final String COL_DOCUMENT_TYPE = "DOCUMENT_TYPE";
	public static final String COL_ALFRESCO_ID = "ALFRESCO_ID";
	public static final String COL_CONCEPT = "CONCEPT";
	public static final String COL_CONTENT_HIERARCHY = "CONTENT_HIERARCHY";
	public static final String COL_MACHINE_CONCEPT = "MACHINE_CONCEPT";
	public static final String COL_SE_TAGS = "SE_TAGS";
	public static final String COL_FILE_SIZE ="FILE_SIZE";
	public static final String COL_CERTIFIED ="CERTIFIED";
	public static final String COL_AUTHOR ="AUTHOR";
	public static final String COL_LANGUAGE ="LANGUAGE";
	public static final String COL_AUDIENCE ="AUDIENCE";
	public static final String COL_TARGET_THEATER ="TARGET_THEATER";
	public static final String COL_EMPLOYEE_TYPE ="EMPLOYEE_TYPE";
	public static final String COL_AVG_RATING ="AVG_RATING";
	public static final String COL_NUM_RATING ="NUM_RATING";
	public static final String COL_VIEWS_CNT ="VIEWS_CNT";
	public static final String COL_SHARE_CNT ="SHARE_CNT";
	public static final String COL_DOWNLOAD_CNT ="DOWNLOAD_CNT";
	public static final String COL_COMMENTS_CNT ="COMMENTS_CNT";
	public static final String COL_SCORE ="SCORE";
	public static final String COL_THUMBNAIL = "THUMBNAIL";
	public static final String COL_USER_ID ="USER_ID";
	public static final String COL_CREATED_BY ="CREATED_BY";
	public static final String COL_CREATED_ON ="CREATED_ON";
	public static final String COL_UPDATED_BY  ="UPDATED_BY";
	public static final String COL_UPDATED_ON ="UPDATED_ON";
	/**
	 * These four columns use an underscore before the digit and belong to SE_CONTENT; the
	 * ATTRIBUTE1 to ATTRIBUTE4 constants further down have no underscore and belong to
	 * SE_ACCESS_HISTORY, so mixing the two sets names a column the table does not have.
	 */
	public static final String COL_ATTRIBUTE_1 ="ATTRIBUTE_1";
	public static final String COL_ATTRIBUTE_2 ="ATTRIBUTE_2";
	public static final String COL_ATTRIBUTE_3 ="ATTRIBUTE_3";
	public static final String COL_ATTRIBUTE_4 ="ATTRIBUTE_4";
	public static final String COL_CONTENT_JSON = "CONTENT_JSON";
	/**
	 * Unlike most columns, the stored name of this column and the next includes the COL_ prefix,
	 * so raw SQL must write COL_SOURCE and COL_LOCALE exactly.
	 */
	public static final String COL_SOURCE = "COL_SOURCE";
	public static final String COL_LOCALE = "COL_LOCALE";
	public static final String COL_FILE_NAME = "FILE_NAME";
	public static final String COL_FILE_PATH = "FILE_PATH";
	/**
	 * Declared INTEGER in SE_PRODUCTS_CATEGORY but VARCHAR in SE_RECOMMENDATION, so the same name
	 * holds values with different SQLite type affinity in the two tables.
	 */
	public static final String COL_CATEGORY_ID ="CATEGORY_ID";
	public static final String COL_FIREWALL ="FIREWALL";
	
	public static final String TAB_BROWSE_BY_CATEGORY = "SE_PRODUCTS_CATEGORY";
	public static final String COL_CATEGORY_TITLE ="CATEGORY_TITLE";
	public static final String COL_PARENT_CATEGORY_ID ="PARENT_CATEGORY_ID";
	
	
	public static final String TAB_SALESKIT_CONTENT_MAPPING = "SALESKIT_CONTENT_MAPPING";
	/**
	 * The shared key column for every table here except SE_ACCESS_HISTORY; the activity tracker
	 * table writes "_id" as a literal instead of using this constant.
	 */
	public static final String COL_ID = "_id";
	public static final String COL_CONTENT_ID ="CONTENT_ID";
	public static final String COL_SALES_KIT_ID ="SALES_KIT_ID";
	
	public static final String TAB_SE_MY_DOWNLOAD = "SE_MY_DOWNLOAD";
	public static final String COL_IS_DOWNLOADED ="IS_DOWNLOADED";
	
	public static final String TAB_SE_SALES_KIT = "SE_SALES_KIT";
	
	public static final String TAB_SE_RECOMMENDATION = "SE_RECOMMENDATION";
	public static final String COL_LAST_UPDATED ="LAST_UPDATED";
	public static final String COL_IS_PARITY_UI ="IS_PARITY_UI";
	
	public static final String TAB_SE_ACCESS_HISTORY = "SE_ACCESS_HISTORY";
	public static final String COL_CONTENT_SRC ="CONTENT_SRC";
	public static final String COL_LAST_VIEWED_DATE ="LAST_VIEWED_DATE";
	public static final String COL_LAST_DOWNLOADED_DATE ="LAST_DOWNLOADED_DATE";
	public static final String COL_LAST_SHARED_DATE ="LAST_SHARED_DATE";
	/**
	 * The stored column name has exactly this spelling, so queries must use the constant or match
	 * it letter for letter.
	 */
	public static final String COL_IN_MY_BRIEFACSE ="IN_MY_BRIEFACSE";
	/**
	 * Together with CONTENT_ID, this column forms the composite primary key of SE_ACCESS_HISTORY.
	 */
	public static final String COL_CECID ="CEC_ID";
	public static final String COL_IS_EXPIRED ="IS_EXPIRED";
	public static final String COL_ATTRIBUTE1 ="ATTRIBUTE1";
	public static final String COL_ATTRIBUTE2 ="ATTRIBUTE2";
	public static final String COL_ATTRIBUTE3 ="ATTRIBUTE3";
	public static final String COL_ATTRIBUTE4 ="ATTRIBUTE4";
	
	public static final String TAB_TECH_HIERARCHY = "TECH_HIERARCHY";
	public static final String COL_CONCEPT_ID ="CONCEPT_ID";
	public static final String COL_PARENT_CONCEPT_ID ="PARENT_CONCEPT_ID";
	public static final String COL_TYPE ="TYPE";
	public static final String COL_PSN ="PSN";
	public static final String COL_IMAGE_URL ="IMAGE_URL";
	public static final String COL_CREATED  ="CREATED";
	public static final String COL_OUTER_IMAGE_URL ="OUTER_IMAGE_URL";
	
	/**
	 * This is a table name, although it has no TAB_ prefix; CREATE_TAB_SE_ACTIVITY_TRACKER uses
	 * it.
	 */
	public static final String SE_ACTIVITY_TRACKER = "SE_ACTIVITY_TRACKER";
	public static final String COL_CONTENT_TITLE ="CONTENT_TITLE";
	public static final String COL_ACTIVITY_TYPE ="ACTIVITY_TYPE";
	public static final String COL_ACTIVITY_STATUS ="ACTIVITY_STATUS";
	/**
	 * Stored as VARCHAR, so ORDER BY on this column sorts as text, not as time.
	 */
	public static final String COL_TIMESTAMP ="TIMESTAMP";
	public static final String COL_COUNT ="COUNT";
	public static final String COL_RATING  ="RATING";
	public static final String COL_COMMENT ="COMMENT";
	
	/**
	 * AUTOINCREMENT on an INTEGER PRIMARY KEY makes SQLite hand out ids that rise and are never
	 * reused, even after rows are deleted. Each column fragment ends in a comma except the last
	 * one, so a column added at the end needs the comma moved. ATTRIBUTE_3 and ATTRIBUTE_4 are
	 * INTEGER, while ATTRIBUTE_1 and ATTRIBUTE_2 are VARCHAR.
	 */
	public final String CREATE_TAB_SE_CONTENT = "CREATE TABLE " + TAB_SE_CONTENT
			+ "("
			+ COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ COL_TITLE + " VARCHAR,"
			+ COL_DESCRIPTION + " VARCHAR,"
			+ COL_FILE_URL + " VARCHAR,"
			+ COL_FILE_TYPE + " VARCHAR,"
			+ COL_DOC_DATE + " VARCHAR,"
			+ COL_DOCUMENT_TYPE + " VARCHAR," 
			+ COL_ALFRESCO_ID + " VARCHAR,"
			+ COL_ALFRESCO_VERSION_ID + " VARCHAR,"
			+ COL_CONCEPT + " VARCHAR,"
			+ COL_CONTENT_HIERARCHY + " VARCHAR," 
			+ COL_MACHINE_CONCEPT + " VARCHAR,"
			+ COL_SE_TAGS + " VARCHAR,"
			+ COL_FILE_SIZE + " INTEGER,"
			+ COL_CERTIFIED + " INTEGER,"
			+ COL_AUTHOR + " VARCHAR,"
			+ COL_LANGUAGE + " VARCHAR," 
			+ COL_AUDIENCE + " VARCHAR,"
			+ COL_TARGET_THEATER + " VARCHAR,"
			+ COL_EMPLOYEE_TYPE + " VARCHAR,"
			+ COL_AVG_RATING + " INTEGER,"
			+ COL_NUM_RATING + " INTEGER," 
			+ COL_VIEWS_CNT + " INTEGER,"
			+ COL_SHARE_CNT + " INTEGER,"
			+ COL_DOWNLOAD_CNT + " INTEGER,"
			+ COL_COMMENTS_CNT + " INTEGER,"
			+ COL_SCORE + " INTEGER,"
			+ COL_THUMBNAIL + " VARCHAR,"
			+ COL_USER_ID + " VARCHAR,"
			+ COL_CREATED_BY + " VARCHAR,"
			+ COL_CREATED_ON + " VARCHAR,"
			+ COL_UPDATED_BY +" VARCHAR,"
			+ COL_UPDATED_ON + " VARCHAR,"
			+ COL_ATTRIBUTE_1 + " VARCHAR,"
			+ COL_ATTRIBUTE_2 + " VARCHAR,"
			+ COL_ATTRIBUTE_3 + " INTEGER,"
			+ COL_ATTRIBUTE_4 + " INTEGER,"
			+ COL_SOURCE + " VARCHAR,"
			+ COL_LOCALE + " VARCHAR,"
			+ COL_FILE_NAME + " VARCHAR,"
			+ COL_FIREWALL + " VARCHAR"
			+ ")";
	
	/**
	 * A sales kit row holds only a title, a description and audit fields; the content it groups is
	 * stored in SALESKIT_CONTENT_MAPPING.
	 */
	public final String CREATE_TAB_SE_SALES_KIT = "CREATE TABLE " + TAB_SE_SALES_KIT
			+ "("
			+ COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ COL_TITLE + " VARCHAR,"
			+ COL_DESCRIPTION + " VARCHAR,"
			+ COL_USER_ID + " VARCHAR,"
			+ COL_CREATED_BY + " VARCHAR,"
			+ COL_CREATED_ON + " VARCHAR,"
			+ COL_UPDATED_BY + " VARCHAR,"
			+ COL_UPDATED_ON + " VARCHAR"
			+ ")";
	
	/**
	 * This table links a kit to a content item through the plain INTEGER columns SALES_KIT_ID and
	 * CONTENT_ID. There is no FOREIGN KEY clause, so deleting a kit or a content row leaves its
	 * mapping rows in place.
	 */
	public final String CREATE_TAB_SALESKIT_CONTENT_MAPPING = "CREATE TABLE " + TAB_SALESKIT_CONTENT_MAPPING
			+ "("
			+ COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ COL_SALES_KIT_ID + " INTEGER,"
			+ COL_CONTENT_ID + " INTEGER,"
			+COL_USER_ID + " VARCHAR,"
			+ COL_CREATED_BY + " VARCHAR,"
			+ COL_CREATED_ON + " VARCHAR,"
			+ COL_UPDATED_BY + " VARCHAR,"
			+ COL_UPDATED_ON + " VARCHAR"
			+ ")";
	
	/**
	 * SQLite has no real boolean type, so the BOOL column gets NUMERIC affinity; true and false
	 * are normally stored as 1 and 0.
	 */
	public final String CREATE_TAB_SE_MY_DOWNLOAD = "CREATE TABLE " + TAB_SE_MY_DOWNLOAD
			+ "("
			+ COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ COL_CONTENT_ID + " INTEGER,"
			+ COL_FILE_PATH + " VARCHAR,"
			+ COL_IS_DOWNLOADED + " BOOL,"
			+ COL_USER_ID + " VARCHAR,"
			+ COL_CREATED_BY + " VARCHAR,"
			+ COL_CREATED_ON + " VARCHAR,"
			+ COL_UPDATED_BY + " VARCHAR,"
			+ COL_UPDATED_ON + " VARCHAR"
			+ ")";
	
	/**
	 * PARENT_CATEGORY_ID is VARCHAR while CATEGORY_ID is INTEGER, so matching a child to its
	 * parent compares values of different types.
	 */
	public final String CREATE_TAB_BROWSE_BY_CATEGORY = "CREATE TABLE " + TAB_BROWSE_BY_CATEGORY
			+ "("
			+ COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ COL_CATEGORY_TITLE + " VARCHAR,"
			+ COL_PARENT_CATEGORY_ID + " VARCHAR,"
			+ COL_CATEGORY_ID + " INTEGER"
			+ ")";
	
	/**
	 * Holds one JSON text per category in CONTENT_JSON, with LAST_UPDATED kept as text beside it.
	 */
	public final String CREATE_TAB_SE_RECOMMENDATION = "CREATE TABLE " + TAB_SE_RECOMMENDATION
			+ "("
			+ COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ COL_CATEGORY_ID + " VARCHAR,"
			+ COL_LAST_UPDATED + " VARCHAR,"
			+COL_CONTENT_JSON + " VARCHAR"
			+ ")";
	
	/**
	 * This table has no _id column. The table constraint at the end makes (CONTENT_ID, CEC_ID)
	 * unique, so a plain INSERT of a pair that already exists fails; callers need an update or a
	 * conflict clause instead. The key names are written as literals, so renaming COL_CONTENT_ID
	 * or COL_CECID does not update them.
	 */
	public final String CREATE_TAB_SE_ACCESS_HISTORY = "CREATE TABLE " + TAB_SE_ACCESS_HISTORY
			+ "("
			+ COL_CONTENT_ID + " VARCHAR,"
			+ COL_CONTENT_SRC + " VARCHAR,"
			+ COL_LAST_VIEWED_DATE + " VARCHAR,"
			+ COL_LAST_DOWNLOADED_DATE + " VARCHAR,"
			+ COL_LAST_SHARED_DATE + " VARCHAR,"
			+ COL_IN_MY_BRIEFACSE + " VARCHAR,"
			+ COL_CECID + " VARCHAR,"
			+ COL_IS_EXPIRED + " VARCHAR,"
			+ COL_ATTRIBUTE1 + " VARCHAR,"
			+ COL_ATTRIBUTE2 + " VARCHAR,"
			+ COL_ATTRIBUTE3 + " VARCHAR,"
			+ COL_ATTRIBUTE4 + " VARCHAR,"
			+"PRIMARY KEY (CONTENT_ID,CEC_ID)"
			+ ")";
	
	/**
	 * CONCEPT_ID and PARENT_CONCEPT_ID are both INTEGER, so rows can be joined to their parent
	 * row. IS_PARITY_UI is declared BOOLEAN, which SQLite stores with NUMERIC affinity.
	 */
	public final String CREATE_TAB_TECH_HIERARCHY = "CREATE TABLE " + TAB_TECH_HIERARCHY
			+ "("
			+ COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ COL_CONCEPT_ID + " INTEGER,"
			+ COL_PARENT_CONCEPT_ID + " INTEGER,"
			+ COL_TYPE + " VARCHAR,"
			+ COL_TITLE + " VARCHAR,"
			+ COL_PSN + " VARCHAR,"
			+ COL_IMAGE_URL + " VARCHAR,"
			+ COL_DESCRIPTION + " VARCHAR,"
			+ COL_CREATED + " VARCHAR,"
			+ COL_OUTER_IMAGE_URL + " VARCHAR,"
			+ COL_IS_PARITY_UI + " BOOLEAN,"
			+ COL_UPDATED_ON + " VARCHAR"
			+ ")";

	/**
	 * _id here is an INTEGER PRIMARY KEY without AUTOINCREMENT, unlike the other tables. An INSERT
	 * that leaves out COUNT or RATING stores 0, and one that leaves out TIMESTAMP or COMMENT
	 * stores null, because of the DEFAULT clauses.
	 */
	public final String CREATE_TAB_SE_ACTIVITY_TRACKER = "CREATE TABLE " + SE_ACTIVITY_TRACKER
			+ " ("
			+" _id INTEGER PRIMARY KEY  NOT NULL  DEFAULT (1) ,"
			+ COL_CONTENT_ID + " VARCHAR,"
			+ COL_CONTENT_TITLE + " VARCHAR,"
			+ COL_DESCRIPTION + " VARCHAR,"
			+ COL_USER_ID + " VARCHAR,"
			+ COL_ACTIVITY_TYPE + " VARCHAR,"
			+ COL_ACTIVITY_STATUS + " VARCHAR,"
			+ COL_TIMESTAMP + " VARCHAR DEFAULT (null) ,"
			+ COL_COUNT + " INTEGER DEFAULT (0) ,"
			+ COL_DOCUMENT_TYPE + " VARCHAR,"
			+ COL_RATING + " INTEGER DEFAULT (0) ,"
			+ COL_COMMENT + " VARCHAR DEFAULT (null) "
			+ ")";

}
