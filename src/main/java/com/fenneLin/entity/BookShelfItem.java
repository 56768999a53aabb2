/*
 * Public-field data holder for one bookshelf entry, with no behaviour.
 */
package com.fenneLin.entity;

public class BookShelfItem {
	public String iName;
	public String iCoverPath;
	public String iPath;
	public int iCurrentCharpter;
	public boolean iFromLinkToApp;
	public long iLastReadTime;
}
