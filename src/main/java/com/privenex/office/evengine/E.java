package com.privenex.office.evengine;

/**
 * The engine's constant groups. The decompiled callers have the values written out in place,
 * so the groups hold no constants; classes still implement them to mark which groups they use.
 */
public interface E
{
	public interface EDVA_PAGE_INFO_TYPE {}
	public interface EV_CHAR_INPUT {}
	public interface EV_DOCEXTENSION_TYPE {}
	public interface EV_DOCTYPE {}
	public interface EV_EDIT_OBJECT_POINT_TYPE {}
	public interface EV_EDIT_OBJECT_TYPE {}
	public interface EV_GUI_EVENT {}
	public interface EV_HID_ACTION {}
	public interface EV_KEY_TYPE {}
	public interface EV_SCROLL_COMMAND_TYPE {}
	public interface EV_SCROLL_FACTOR_TYPE {}
	public interface EV_SHAPE_3DFORMAT_BEVELTYPE_PRESET {}
	public interface EV_SHAPE_3DROTATION_PRESET {}
	public interface EV_SHAPE_FORMAT_SELECTOR {}
	public interface EV_SHAPE_SHADOW_PRESET {}
	public interface EV_VKEYS {}
	public interface EV_ZOOM_TYPE {}
}
