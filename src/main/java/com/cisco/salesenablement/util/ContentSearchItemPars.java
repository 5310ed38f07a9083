/*
 * Makes a ContentSearchItem passable through a Parcel by writing its fields in a fixed order and
 * reading them back in the same order. writeToParcel delegates to writeFields, and CREATOR builds
 * new instances through the Parcel constructor, which delegates to readFields. The two field
 * methods form one contract: every write must be matched by a read of the same type at the same
 * position, or each later field is read from the wrong bytes.
 */
package com.cisco.salesenablement.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.cisco.salesenablement.dataset.content.ContentSearchItem;

import java.util.ArrayList;

public class ContentSearchItemPars extends ContentSearchItem implements Parcelable  {

	private static final long serialVersionUID = 1L;

	public int describeContents() {
		// Zero declares that the parcel carries no file descriptors.
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		// Write out current values of instance's data member to the packet.
		writeFields(out);
	}

	/**
	 * The system finds this static field by name to rebuild instances, and newArray supplies typed
	 * arrays for parcelled arrays.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public ContentSearchItemPars createFromParcel(Parcel in) {
			return new ContentSearchItemPars(in);
		}

		public ContentSearchItemPars[] newArray(int size) {
			return new ContentSearchItemPars[size];
		}
	};

	/**
	 * The parcel must have been written by writeFields, since fields are read purely by position.
	 */
	public ContentSearchItemPars(final Parcel in) {
		// Read in values for instance's data members from the packet.
		readFields(in);
	}

	/**
	 * Layout: the id as a long, two ints, the paused flag as a byte, the list position as an int,
	 * then 28 values as Serializable, 9 strings starting with the file name, and two longs at the
	 * end.
	 */
	private void writeFields(final Parcel out) {
	
		out.writeLong(get_id());
		out.writeInt(getDummyGraphicTag());
		out.writeInt(getiDownloadProgress());
		// The boolean is written as a byte, 1 for true and 0 for false; readFields treats any
		// nonzero byte as true.
		out.writeByte((byte)(isDownloadPaused() ? 1 : 0));

		out.writeInt(getiListPosition());
		
		out.writeSerializable(getCdcdescription());
		out.writeSerializable(getCdcdoctype());
		out.writeSerializable(getContentdocversion());
		out.writeSerializable(getConcept());
		out.writeSerializable(getContentsubcategory());
		out.writeSerializable(getContenthierarchy());
		out.writeSerializable(getCertified());
		out.writeSerializable(getMachineconcepts());
		out.writeSerializable(getDate());
		out.writeSerializable(getUri());
		out.writeSerializable(getScore());
		out.writeSerializable(getSize());
		out.writeSerializable(getAuthor());
		out.writeSerializable(getTitle());
		out.writeSerializable(getSetags());
		out.writeSerializable(getAccesslevel());
		out.writeSerializable(getContenttraceid());
		out.writeSerializable(getCdclanguage());
		out.writeSerializable(getFiletype());
		out.writeSerializable(getDoctype());
		out.writeSerializable(getAudience());
		out.writeSerializable(getTargettheater());

		out.writeSerializable(getAvgrating());
		out.writeSerializable(getNumberofratings());
		out.writeSerializable(getViewscnt());
		out.writeSerializable(getSharescnt());
		out.writeSerializable(getDownloadscnt());
		out.writeSerializable(getCommentscnt());
		out.writeString(getFileName());

		out.writeString(getCdcfilepath());
		out.writeString(getUserId());
		out.writeString(getCreatedBy());
		out.writeString(getCreatedOn());
		out.writeString(getUpdatedBy());
		out.writeString(getUpdatedOn());
		out.writeString(getAttribut1());
		out.writeString(getAttribut2());
		out.writeLong(getAttribut3());
		out.writeLong(getAttribut4());
	}

	/**
	 * Each Serializable is cast back to a raw ArrayList, so a value written with any other
	 * Serializable type fails here with a ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	private void readFields(final Parcel in) {
		
		set_id(in.readLong());
		setDummyGraphicTag(in.readInt());
		setiDownloadProgress(in.readInt());
		setDownloadPaused(in.readByte() != 0);
		setiListPosition(in.readInt());
	
		setCdcdescription((ArrayList) in.readSerializable());
		setCdcdoctype((ArrayList) in.readSerializable());
		setContentdocversion((ArrayList) in.readSerializable());
		setConcept((ArrayList) in.readSerializable());
		setContentsubcategory((ArrayList) in.readSerializable());
		setContenthierarchy((ArrayList) in.readSerializable());
		setCertified((ArrayList) in.readSerializable());
		setMachineconcepts((ArrayList) in.readSerializable());
		setDate((ArrayList) in.readSerializable());
		setUri((ArrayList) in.readSerializable());
		setScore((ArrayList) in.readSerializable());
		setSize((ArrayList) in.readSerializable());
		setAuthor((ArrayList) in.readSerializable());
		setTitle((ArrayList) in.readSerializable());
		setSetags((ArrayList) in.readSerializable());
		setAccesslevel((ArrayList) in.readSerializable());
		setContenttraceid((ArrayList) in.readSerializable());
		setCdclanguage((ArrayList) in.readSerializable());
		setFiletype((ArrayList) in.readSerializable());
		setDoctype((ArrayList) in.readSerializable());
		setAudience((ArrayList) in.readSerializable());
		setTargettheater((ArrayList) in.readSerializable());

		setAvgrating((ArrayList) in.readSerializable());
		setNumberofratings((ArrayList) in.readSerializable());
		setViewscnt((ArrayList) in.readSerializable());
		setSharescnt((ArrayList) in.readSerializable());
		setDownloadscnt((ArrayList) in.readSerializable());
		setCommentscnt((ArrayList) in.readSerializable());
		setFileName((String) in.readString());

		setCdcfilepath(in.readString());
		setUserId(in.readString());
		setCreatedBy(in.readString());
		setCreatedOn(in.readString());
		setUpdatedBy(in.readString());
		setUpdatedOn(in.readString());
		setAttribut1(in.readString());
		setAttribut2(in.readString());
		// The two longs close the layout; a new field has to be added at the same point in both
		// methods.
		setAttribut3(in.readLong());
		setAttribut4(in.readLong());
	}
}
