/*
 * Turns names into pinyin for sorting contacts. One shared instance holds a pinyin4j format set to
 * lowercase without tones, and getSelling builds its result one character at a time.
 */
package com.lanlevio.im_UIdemo.contact;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/** Spells names in pinyin for sorting the address book. */
public final class CharacterParser {
	/**
	 * Created eagerly, so getInstance never returns null.
	 */
	private static final CharacterParser instance = new CharacterParser();
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public static CharacterParser getInstance() {
		return instance;
	}

	/** Chinese characters become their first pinyin reading, others stay: "张三" gives "zhangsan". */
	public String getSelling(String text) {
		StringBuilder spelling = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] readings = null;
			try {
				// pinyin4j returns null for characters that are not Chinese, which then fall
				// through unchanged.
				readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			// A character with several readings uses only its first. A null or empty result keeps
			// the character itself.
			spelling.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c));
		}
		return spelling.toString();
	}
}
