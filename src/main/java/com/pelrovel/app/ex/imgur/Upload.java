/*
 * A plain data holder for one upload: the image file, title, description and album id.
 */
package com.pelrovel.app.ex.imgur;

import java.io.File;

public class Upload {
	public File image;
	public String title;
	public String description;
	public String albumId;
}
