/*
 * Orders deal list documents for a sortable list by picking one field by number and comparing its
 * first value in either direction. compare casts both arguments and passes them to
 * compareDocuments, which sends them to compareLegacy or compareCurrent depending on legacyOrder.
 * The two schemes share the numbers -1 to 2 and differ after that, because the current scheme puts
 * stage at 3 and moves every later field up by one. Text fields are uppercased and compared with
 * compareTexts, numeric fields are parsed to Double and compared with compareNumbers, and dates
 * are reparsed through dateFormat. Missing documents, missing fields and any failure all end in
 * -1.
 */
package unnamed;

import com.cisco.salesenablement.dataset.deallist.DealListDocuments;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * Raw Comparator, so an element that is not a DealListDocuments fails the cast in compare with a
 * ClassCastException instead of returning -1, because the cast happens before any try block.
 */
public class DealListComparator implements Comparator{


	private int sortField = -1;                                 //which field should comparator "sort by"
	/**
	 * Only the value 1 sorts ascending; every comparison branch swaps its operands for any other
	 * value, such as -1 or 0.
	 */
	private int sortDirection = 1;                              //sort up or sort down
	/**
	 * true selects compareLegacy's numbering, where 3 is creation date; false selects
	 * compareCurrent's, where 3 is stage and the two dates move to 4 and 5.
	 */
	private boolean legacyOrder = false;                        //old or new rank order

	/**
	 * Must match the pattern that SalesUtils.formatDisplayDate produces, or parsing throws and the pair
	 * compares as -1.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");

	public int compare(Object arg0, Object arg1) {
		return compareDocuments ((DealListDocuments) arg0,(DealListDocuments) arg1);
	}




	/**
	 * The arguments are stored unchecked; a sortField outside the range the chosen scheme handles
	 * makes every comparison fall through to -1.
	 */
	public DealListComparator (int sortDirection, int sortField, boolean legacyOrder) {
		this.sortDirection = sortDirection;
		this.sortField = sortField;
		this.legacyOrder = legacyOrder;
	}

	/**
	 * Both schemes apply the same null and failure handling, so only the field numbering depends
	 * on legacyOrder.
	 */
	public int compareDocuments (DealListDocuments first, DealListDocuments second) {

		if (legacyOrder) {
			return compareLegacy(first, second);
		}else {
			return compareCurrent(first, second);
		}

	}

	/**
	 * Legacy numbering: -1 name, 0 product value, 1 service value, 2 status, 3 created date, 4
	 * updated date, 5 end customer, 6 tech mix, 7 service program mix, 8 competitor.
	 */
	public int compareLegacy(DealListDocuments first, DealListDocuments second) {

		//handle passed in nulls
		if ((first == null) || (second == null)) {
			// A null on either side returns -1, whichever argument is null.
			return -1;
		}

		//docs are valid

		try {

			// Documents with no fields, or with no deal name list, skip every branch and reach the
			// final -1, even when sorting by some other field.
			if ((first.getFields() != null && second.getFields() != null)) {

				//check required fields for null values

				if (
						first.getFields().getDealname() != null && second.getFields().getDealname() != null
						) {


					if (sortField == -1) {
					   //sort by deal name

						StringBuilder firstTitle = new StringBuilder();
						StringBuilder secondTitle = new StringBuilder();

						// A missing list, an empty list or a null entry throws here and is
						// swallowed, which leaves the builder empty, so that document sorts before
						// any named one when ascending.
						try{
							firstTitle.append(first.getFields().getDealname().get(0).toUpperCase());
						} catch(Exception e){

						}

						try{
							secondTitle.append(second.getFields().getDealname().get(0).toUpperCase());
						} catch(Exception e){

						}

						return(compareTexts(firstTitle,secondTitle,sortDirection));

					} else if (sortField == 0) {
						//sort by product value

						Double firstProdValue = 0.0;
						Double secondProdValue = 0.0;

						try{
							firstProdValue = Double.valueOf(first.getFields().getExpectedproductvalue().get(0));
						} catch(Exception e){

						}

						try{
							secondProdValue = Double.valueOf(second.getFields().getExpectedproductvalue().get(0));
						} catch(Exception e){

						}

						return(compareNumbers(firstProdValue,secondProdValue,sortDirection));

					} else if (sortField == 1) {
						//sort by service value

						Double firstServiceValue = 0.0;
						Double secondServiceValue = 0.0;

						try{
							firstServiceValue = Double.valueOf(first.getFields().getExpectedservicevalue().get(0));
						} catch(Exception e){

						}

						try{
							secondServiceValue = Double.valueOf(second.getFields().getExpectedservicevalue().get(0));
						} catch(Exception e){

						}

						return(compareNumbers(firstServiceValue,secondServiceValue,sortDirection));

					} else if (sortField == 2) {
						//sort by deal status

						StringBuilder firstText = new StringBuilder();
						StringBuilder secondText = new StringBuilder();

						try{
							firstText.append(first.getFields().getDealstatus().get(0).toUpperCase());
						} catch(Exception e){

						}

						try{
							secondText.append(second.getFields().getDealstatus().get(0).toUpperCase());
						} catch(Exception e){

						}

						return(compareTexts(firstText,secondText,sortDirection));

					} else if (sortField == 3) {
						// Reformatting and then reparsing with dateFormat drops any time of day,
						// so two deals created on the same day compare as 0. A parse failure or a
						// missing date is caught below and yields -1.
						Date d1 = dateFormat.parse(SalesUtils.formatDisplayDate(first.getFields().getDealcreatedon().get(0)));
						Date d2 = dateFormat.parse(SalesUtils.formatDisplayDate(second.getFields().getDealcreatedon().get(0)));
						// Date.compareTo gives -1, 0 or 1, and swapping the operands reverses the
						// order for descending.
						return (1 == sortDirection) ? d1.compareTo(d2) : d2.compareTo(d1);

					} else if (sortField == 4) {
						Date d1 = dateFormat.parse(SalesUtils.formatDisplayDate(first.getFields().getDealupdatedon().get(0)));
						Date d2 = dateFormat.parse(SalesUtils.formatDisplayDate(second.getFields().getDealupdatedon().get(0)));
						return (1 == sortDirection) ? d1.compareTo(d2) : d2.compareTo(d1);
					} else if (sortField == 5) {

						StringBuilder firstText = new StringBuilder();
						StringBuilder secondText = new StringBuilder();

						try{
							firstText.append(first.getFields().getEndcustomer().get(0).toUpperCase());
						} catch(Exception e){

						}

						try{
							secondText.append(second.getFields().getEndcustomer().get(0).toUpperCase());
						} catch(Exception e){

						}

						return(compareTexts(firstText,secondText,sortDirection));

					} else if (sortField == 6) {

						StringBuilder firstText = new StringBuilder();
						StringBuilder secondText = new StringBuilder();

						try{
							firstText.append(first.getFields().getExpectedtechmix().get(0).toUpperCase());
						} catch(Exception e){

						}

						try{
							secondText.append(second.getFields().getExpectedtechmix().get(0).toUpperCase());
						} catch(Exception e){

						}

						return(compareTexts(firstText,secondText,sortDirection));

					} else if (sortField == 7) {

						StringBuilder firstText = new StringBuilder();
						StringBuilder secondText = new StringBuilder();

						try{
							firstText.append(first.getFields().getServiceprogrammix().get(0).toUpperCase());
						} catch(Exception e){

						}

						try{
							secondText.append(second.getFields().getServiceprogrammix().get(0).toUpperCase());
						} catch(Exception e){

						}

						return(compareTexts(firstText,secondText,sortDirection));

					} else if (sortField == 8) {

						StringBuilder firstText = new StringBuilder();
						StringBuilder secondText = new StringBuilder();

						try{
							firstText.append(first.getFields().getCompetitorname().get(0).toUpperCase());
						} catch(Exception e){

						}

						try{
							secondText.append(second.getFields().getCompetitorname().get(0).toUpperCase());
						} catch(Exception e){

						}

						return(compareTexts(firstText,secondText,sortDirection));
					}


				}


			}

		}catch (Exception e) {

			// Any exception returns -1, including a ParseException from the date branches or a
			// NullPointerException from a missing date list.
			return(-1);
		} catch (Throwable t) {

			// Errors that are not exceptions are also turned into -1, so a comparison never throws
			// out of this method.
			return(-1);
		}

		//unexpected case
		return(-1);

	}





	/**
	 * Current numbering: -1 name, 0 product value, 1 service value, 2 status, 3 stage, 4 created
	 * date, 5 updated date, 6 end customer, 7 tech mix, 8 service program mix, 9 competitor. Apart
	 * from the numbering, the body repeats compareLegacy.
	 */
	public int compareCurrent(DealListDocuments first, DealListDocuments second){

		//handle passed in nulls
		if ((first == null) || (second == null)) {
			return -1;
		}
		//docs are valid
		try {


			// This uses the same gate as the legacy path: without fields or a deal name list, no
			// field is compared.
			if ((first.getFields() != null && second.getFields() != null)) {

				//check required fields for null values

				if (
						first.getFields().getDealname() != null && second.getFields().getDealname() != null
						) {


					if (sortField == -1) {

						//sort by deal name

						StringBuilder firstTitle = new StringBuilder();
						StringBuilder secondTitle = new StringBuilder();

						try{
							firstTitle.append(first.getFields().getDealname().get(0).toUpperCase());
						} catch(Exception e){

						}

						try{
							secondTitle.append(second.getFields().getDealname().get(0).toUpperCase());
						} catch(Exception e){

						}

						return(compareTexts(firstTitle,secondTitle,sortDirection));

					} else if(sortField == 0){

						//sort by product value

						Double firstProdValue = 0.0;
						Double secondProdValue = 0.0;

						try{
							firstProdValue = Double.valueOf(first.getFields().getExpectedproductvalue().get(0));
						} catch(Exception e){

						}

						try{
							secondProdValue = Double.valueOf(second.getFields().getExpectedproductvalue().get(0));
						} catch(Exception e){

						}

						return(compareNumbers(firstProdValue,secondProdValue,sortDirection));

					} else if(sortField == 1){

						//sort by service value

						Double firstServiceValue = 0.0;
						Double secondServiceValue = 0.0;

						try{
							firstServiceValue = Double.valueOf(first.getFields().getExpectedservicevalue().get(0));
						} catch(Exception e){

						}

						try{
							secondServiceValue = Double.valueOf(second.getFields().getExpectedservicevalue().get(0));
						} catch(Exception e){

						}

						return(compareNumbers(firstServiceValue,secondServiceValue,sortDirection));

					} else if(sortField == 2){

						//sort by deal status

						StringBuilder firstText = new StringBuilder();
						StringBuilder secondText = new StringBuilder();

						try{
							firstText.append(first.getFields().getDealstatus().get(0).toUpperCase());
						} catch(Exception e){

						}

						try{
							secondText.append(second.getFields().getDealstatus().get(0).toUpperCase());
						} catch(Exception e){

						}

						return(compareTexts(firstText,secondText,sortDirection));

					} else if(sortField == 3){

						//sort by stage

						StringBuilder firstText = new StringBuilder();
						// Stage exists only in this scheme; a missing or empty stage becomes an
						// empty string and sorts first when ascending.
						StringBuilder secondText = new StringBuilder();

						try{
							firstText.append(first.getFields().getStagename().get(0).toUpperCase());
						} catch(Exception e){

						}

						try{
							secondText.append(second.getFields().getStagename().get(0).toUpperCase());
						} catch(Exception e){

						}

						return(compareTexts(firstText,secondText,sortDirection));

					} else if (sortField == 4) {
						// The dates sit one number higher here than in the legacy scheme, but they
						// are parsed and compared the same way.
						Date d1 = dateFormat.parse(SalesUtils.formatDisplayDate(first.getFields().getDealcreatedon().get(0)));
						Date d2 = dateFormat.parse(SalesUtils.formatDisplayDate(second.getFields().getDealcreatedon().get(0)));
						return (1 == sortDirection) ? d1.compareTo(d2) : d2.compareTo(d1);

					} else if (sortField == 5) {
						Date d1 = dateFormat.parse(SalesUtils.formatDisplayDate(first.getFields().getDealupdatedon().get(0)));
						Date d2 = dateFormat.parse(SalesUtils.formatDisplayDate(second.getFields().getDealupdatedon().get(0)));
						return 	(1 == sortDirection) ? d1.compareTo(d2) : d2.compareTo(d1);


					} else if(sortField == 6){

						StringBuilder firstText = new StringBuilder();
						StringBuilder secondText = new StringBuilder();

						try{
							firstText.append(first.getFields().getEndcustomer().get(0).toUpperCase());
						} catch(Exception e){

						}

						try{
							secondText.append(second.getFields().getEndcustomer().get(0).toUpperCase());
						} catch(Exception e){

						}

						return(compareTexts(firstText,secondText,sortDirection));

					}  else if(sortField == 7){

						StringBuilder firstText = new StringBuilder();
						StringBuilder secondText = new StringBuilder();

						try{
							firstText.append(first.getFields().getExpectedtechmix().get(0).toUpperCase());
						} catch(Exception e){

						}

						try{
							secondText.append(second.getFields().getExpectedtechmix().get(0).toUpperCase());
						} catch(Exception e){

						}

						return(compareTexts(firstText,secondText,sortDirection));

					}  else if(sortField == 8) {

						StringBuilder firstText = new StringBuilder();
						StringBuilder secondText = new StringBuilder();

						try {
							firstText.append(first.getFields().getServiceprogrammix().get(0).toUpperCase());
						} catch (Exception e) {

						}

						try {
							secondText.append(second.getFields().getServiceprogrammix().get(0).toUpperCase());
						} catch (Exception e) {

						}

						return (compareTexts(firstText, secondText, sortDirection));

					} else if (sortField == 9) {

						StringBuilder firstText = new StringBuilder();
						StringBuilder secondText = new StringBuilder();

						try {
							firstText.append(first.getFields().getCompetitorname().get(0).toUpperCase());
						} catch (Exception e) {

						}

						try {
							secondText.append(second.getFields().getCompetitorname().get(0).toUpperCase());
						} catch (Exception e) {

						}

						return (compareTexts(firstText, secondText, sortDirection));

					}
				}

			}
		}catch (Exception e) {

			return(-1);
		} catch (Throwable t) {

			return(-1);
		}

		//unexpected case
		return(-1);
	}


	/**
	 * Uses Double.compareTo, so 2.5 against 10.0 gives -1 when direction is 1 and 1 otherwise.
	 * Both callers in this class always pass non-null values that start at 0.0.
	 */
	public int compareNumbers(Double first, Double second, int direction){
		return (1 == direction) ? first.compareTo(second) : second.compareTo(first);
	}

	/**
	 * Compares the built strings by UTF-16 code unit, not by locale collation. Because callers
	 * uppercase first, "apple" and "Banana" become "APPLE" and "BANANA", which gives a negative
	 * result when direction is 1.
	 */
	public int compareTexts(StringBuilder first, StringBuilder second, int direction){
		return (1 == direction) ?
				first.toString().compareTo(second.toString()) : second.toString().compareTo(first.toString());
	}

}
