/*
 * Lets an implementer be told which Fragment_BackHandled is currently selected.
 */
package com.mitevex.feichuguo.overweioer;

import com.mitevex.feichuguo.fragment.Fragment_BackHandled;

public interface BackHandled {
	public abstract void setSelectedFragment(
			Fragment_BackHandled selectedFragment);
}
