/*
 * Loads per-user settings from an IOHandler at construction and writes them back as four
 * newline-separated lines: games played, leave-alone flag, last-bugged time and dash-joined
 * attribute names.
 */
package com.zenvinex;

import java.util.ArrayList;

class UserSettings {
	IOHandler ioh;
	int gamesPlayed;
	long lastTimeBugged;
	boolean leaveAlone = false;
	ArrayList<String> selectedAtts;
	
	public UserSettings(IOHandler ioh){
		this.ioh = ioh;
		readIn();
	}
	
	public void readIn(){
		// The -1 limit keeps empty trailing fields, so an empty attribute line still yields index
		// 3.
		String[] sary = ioh.readSettings().split("\n", -1);
		gamesPlayed = Integer.valueOf(sary[0].trim());
		// Any value starting with "tr" counts as true; otherwise the default false stays.
		if(sary[1].trim().startsWith("tr")) leaveAlone = true;
		lastTimeBugged = Long.valueOf(sary[2].trim());
		
		selectedAtts = new ArrayList<String>();
		String[] sa = sary[3].split("-");
		for(int i = 0; i < sa.length; i++){
			selectedAtts.add(sa[i]);
		}
	}
	
	public void writeOut(){
		ioh.writeSettings(toString());
	}
	
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append(gamesPlayed+"\n");
		if(leaveAlone) sb.append("true\n"); else sb.append("false\n");
		sb.append(lastTimeBugged+"\n");
		
		String s = "";
		for(int i = 0; i < selectedAtts.size(); i++){
			String att = selectedAtts.get(i);
			// No dash follows the last name, so [a, b] writes "a-b", which readIn splits back into
			// two names.
			if(i == selectedAtts.size()-1) s += att;
			else s+= att+"-";
		}
		sb.append(s+"\n");
		
		return sb.toString();
	}
}
