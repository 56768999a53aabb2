/*
 * Public-field data holder for one barrage entry, with no behaviour.
 */
package com.fenneLin.entity;

public class Barrage {
	public String headimg;
	public String phone;
	public String timeDesc;
	public int amount;
}
