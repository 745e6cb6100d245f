/*
 * Orders people by their initial letter, with anything that is not a single capital letter placed
 * last.
 */
package cn.telvobex.feep.location.util;

import cn.telvobex.feep.location.model.LocusPersonLists;

import java.util.Comparator;

/**
 * 按姓名拼音首字母排序, 字母以外的排在最后
 */
public class LocusPersonComparator implements Comparator<LocusPersonLists> {

    @Override
    public int compare(LocusPersonLists a, LocusPersonLists b) {
        return key(a).compareTo(key(b));
    }

    private static String key(LocusPersonLists person) {
        String c = person.getIsChar() == null ? "" : person.getIsChar();
        // A null value becomes ""; a single A-Z sorts as itself, anything else gets a "~" prefix,
        // which is above 'Z', so "B" sorts before "~#".
        return c.matches("[A-Z]") ? c : "~" + c;
    }
}
