/*
 * A plain data holder with no logic; PhoneHelper.getCompany fills one per directory line, copying
 * the five fields in order.
 */
package com.caldavel.android.corp.model;

/**
 * One entry of the company directory. Type "b" and "s" pick the card kind; icon is the name of an
 * image beside the directory, empty when there is none.
 */
public class Company {
	public String number;
	public String name;
	public String info;
	public String icon;
	public String type;
}
