package lhg.app.callrecorderpastmaster;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;

/**
 * 名单按名字排序（中文排序规则，与 RecordComparator 相同）。
 */
public final class ContactComparator implements Comparator<Object> {
	private Collator collator = Collator.getInstance(Locale.CHINA);

	@SuppressWarnings("unchecked")
	@Override
	public final int compare(Object leftSide, Object rightSide) {
		return this.collator.compare((String) ((Map<String, Object>) leftSide).get("name"),
			(String) ((Map<String, Object>) rightSide).get("name"));
	}
}
