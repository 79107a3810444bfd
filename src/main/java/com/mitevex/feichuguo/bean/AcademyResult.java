/*
 * Middle wrapper holding one AcademyMap; toString embeds the map's text, or null when the map is
 * unset.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

public class AcademyResult implements Serializable {
	private AcademyMap map;

	public AcademyMap getMap() {
		return map;
	}

	public void setMap(AcademyMap map) {
		this.map = map;
	}

	@Override
	public String toString() {
		return "AcademyResult [map=" + map + "]";
	}

	
}
