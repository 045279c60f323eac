/*
 * Holds one theme's catalog fields as public strings plus a list of thumbnail URLs. It is
 * Serializable, so instances can be written by Java serialization, and toString reports only the
 * package name, summary and author.
 */
package com.zenrinor.store.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ThemeBean implements Serializable
{
	public String img;
	public String title;
	public String logo;
	public String pkgName;
	public String summary;
	public String author;
	public ArrayList<String> thumbnails;
	public String thumbnailLocalPath;
	public String downloadNum;
	public String size;
	public String zipUrl;
	public String gpUrl; //google play url

	@Override
	public String toString()
	{
		return "Theme [pkgName:" + pkgName + " summary:" + summary + " author:"
				+ author + "]";
	}
}
