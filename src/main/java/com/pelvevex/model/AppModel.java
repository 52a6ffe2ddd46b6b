/*
 * Plain data holder for one listed file, folder or app, filled field by field.
 */
package com.pelvevex.model;

public class AppModel {
	public String mAppName;
	public boolean mIsService, mIsCheck;
	public String mPagekageName;
	public String mPath;
	public String mSize;
	public long  mSizeLong;
	public int mImageId;
	public String mImageString;
	public String mType;

}
