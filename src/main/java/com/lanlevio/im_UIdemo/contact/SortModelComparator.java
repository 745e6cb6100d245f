/*
 * Sorts SortModel entries by sort letters, with "@" first, "#" last, and all other letters in
 * plain string order.
 */
package com.lanlevio.im_UIdemo.contact;

import com.lanlevio.model.SortModel;

import java.util.Comparator;

public final class SortModelComparator implements Comparator<Object>{

	@Override
	public int compare(Object lhs, Object rhs) {
		SortModel selfModel = (SortModel)lhs;
		SortModel anotherModel = (SortModel)rhs;
		// Equality is checked first, so two "@" entries compare as 0. Examples: "@" against "A"
		// gives -1, and "#" against "B" gives 1.
		if (selfModel.getSortLetters().equals(anotherModel.getSortLetters())) {
			return 0;
		} else if (selfModel.getSortLetters().equals("@")
				|| anotherModel.getSortLetters().equals("#")) {
			return -1;
		} else if (selfModel.getSortLetters().equals("#")
				|| anotherModel.getSortLetters().equals("@")) {
			return 1;
		} else {
			return selfModel.getSortLetters().compareTo(
					anotherModel.getSortLetters());
		}
	}
}
