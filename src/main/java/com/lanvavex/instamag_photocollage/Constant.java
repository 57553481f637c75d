/*
 * Three fixed integer request codes, shared as public static constants.
 */
package com.lanvavex.instamag_photocollage;

public class Constant {

	public static final int CAMERA_REQUEST = 1888;
	public static final int FILE_REQUEST = 2000;
	public static final int CROP_REQUEST = 2001;
}
