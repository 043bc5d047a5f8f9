/*
 * Pairs a machine name with a human-readable name.
 */
package com.zenvinex;

class Attribute  {
	String machineName;
	String humanName;
	
	public Attribute(String mn, String hn) {
		machineName = mn;
		humanName = hn;
	}
}
