/*
 * Outermost layer of the nesting AcademyData, AcademyResult, AcademyMap, where each wraps the next
 * and toString prints the whole chain.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

public class AcademyData implements Serializable {
	private AcademyResult result;

	public AcademyResult getResult() {
		return result;
	}

	public void setResult(AcademyResult result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "AcademyData [result=" + result + "]";
	}

	
	
}
