package lhg.app.callrecorderpastmaster;

/**
 * 录音列表页的选择监听。
 */
public interface ActivityCallback {
}
