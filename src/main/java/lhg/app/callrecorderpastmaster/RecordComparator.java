/*
 * Orders record maps for Collections.sort using fields parsed from each "fname" by RecordParser.
 * The fields are compared with a collator for the China locale. The sort type picks the main field
 * and the tie-breakers. The time sort puts the latest first by comparing the ctime strings in
 * swapped order.
 */
package lhg.app.callrecorderpastmaster;

import java.text.RuleBasedCollator;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class RecordComparator implements Comparator<Object> {
	int sortType = SORT_TYPE_TIME;
	boolean reverseOrder = true;
	RuleBasedCollator collator = null;
	
	/**
	 * These values match the indexes of the fragment's sortOptions and the stored sort preference,
	 * 0 to 2.
	 */
	public final static int SORT_TYPE_NAME = 0;
	public final static int SORT_TYPE_PHONE = 1;
	public final static int SORT_TYPE_TIME = 2;
	
	/**
	 * @param sortType 0-名字，1-号码，2-时间
	 */
	public RecordComparator(int sortType) {
		super();
		this.sortType = sortType;
		this.collator = (java.text.RuleBasedCollator)
			java.text.Collator.getInstance(java.util.Locale.CHINA);
	}
	
	/**
	 * Both arguments must be maps holding a String "fname", and the first parsed entry must carry
	 * String name, phone and ctime values. Each call parses both names again, so one sort reparses
	 * every file name many times.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public final int compare(Object leftSide, Object rightSide) {
		
		String lfn = (String)((Map<String,Object>)leftSide).get("fname");
		String rfn = (String)((Map<String,Object>)rightSide).get("fname");
		List<Map<String,Object>> newLeftSide = RecordParser.parse(lfn);
		List<Map<String,Object>> newRightSide = RecordParser.parse(rfn);
		int result = 0;
		
		// Name order compares names by collation, then ctime ascending, then phone. For example,
		// two calls with the same name come out earliest first.
		if (this.sortType==SORT_TYPE_NAME) {
			java.text.CollationKey collKey1 = 
				this.collator.getCollationKey((String)newLeftSide.get(0).get("name"));
			java.text.CollationKey collKey2 = 
				this.collator.getCollationKey((String)newRightSide.get(0).get("name"));
			// Only the source strings are compared, so the collation keys serve just as holders of
			// the text.
			result = this.collator.compare(collKey1.getSourceString(), collKey2.getSourceString());
			if (result==0) {
				collKey1 = this.collator.getCollationKey((String)newLeftSide.get(0).get("ctime"));
				collKey2 = this.collator.getCollationKey((String)newRightSide.get(0).get("ctime"));
				result = this.collator.compare(collKey1.getSourceString(), collKey2.getSourceString());
			}
			if (result==0) {
				collKey1 = this.collator.getCollationKey((String)newLeftSide.get(0).get("phone"));
				collKey2 = this.collator.getCollationKey((String)newRightSide.get(0).get("phone"));
				result = this.collator.compare(collKey1.getSourceString(), collKey2.getSourceString());
			}
		}
		else if (this.sortType==SORT_TYPE_PHONE) {
			java.text.CollationKey collKey1 = 
				this.collator.getCollationKey((String)newLeftSide.get(0).get("phone"));
			java.text.CollationKey collKey2 = 
				this.collator.getCollationKey((String)newRightSide.get(0).get("phone"));
			result = this.collator.compare(collKey1.getSourceString(), collKey2.getSourceString());
			if (result==0) {
				collKey1 = this.collator.getCollationKey((String)newLeftSide.get(0).get("ctime"));
				collKey2 = this.collator.getCollationKey((String)newRightSide.get(0).get("ctime"));
				result = this.collator.compare(collKey1.getSourceString(), collKey2.getSourceString());
			}
			if (result==0) {
				collKey1 = this.collator.getCollationKey((String)newLeftSide.get(0).get("name"));
				collKey2 = this.collator.getCollationKey((String)newRightSide.get(0).get("name"));
				result = this.collator.compare(collKey1.getSourceString(), collKey2.getSourceString());
			}
		}
		else {
			// Any other sort type, including out-of-range values, falls back to time order.
			// Swapping the arguments makes a later ctime sort first.
			java.text.CollationKey collKey1 = 
				this.collator.getCollationKey((String)newLeftSide.get(0).get("ctime"));
			java.text.CollationKey collKey2 = 
				this.collator.getCollationKey((String)newRightSide.get(0).get("ctime"));
			result = this.collator.compare(collKey2.getSourceString(), collKey1.getSourceString());
		}
		return result;
	}

}
