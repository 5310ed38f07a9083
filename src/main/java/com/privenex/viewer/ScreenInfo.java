/*
 * Plain holder for a page's on-screen position and size; every field starts at zero.
 */
package com.privenex.viewer;

public class ScreenInfo
{
	public int			pageX;					/* Display position x */
	public int			pageY;					/* Display position y */
	public int			pageWidth;				/* Width of page */
	public int			pageHeight;				/* Height of Page */
}
