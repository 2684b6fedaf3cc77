/*
 * Callback fired after a row's action dialog opens; the fragment uses it to update its bottom bar.
 */
package lhg.app.callrecorderpastmaster;

public interface OnListActionListener {
	public void onListAction();
}
