package lhg.app.callrecorderpastmaster;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 登录对话框：网页里打开快盘的授权页。打开的每个网址交给 AlertListener，网页的 alert 交给 PageListener。
 */
final class LoginDialog extends Dialog {
	final WebView webView;

	LoginDialog(Context context, String url, final AlertListener alertListener, final PageListener pageListener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.webView = new WebView(context);
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.setWebViewClient(new WebViewClient() {
			public void onPageStarted(WebView view, String strUrl, Bitmap favicon) {
				alertListener.onAlert(strUrl);
			}
		});
		this.webView.setWebChromeClient(new WebChromeClient() {
			public boolean onJsAlert(WebView view, String strUrl, String message, JsResult result) {
				pageListener.onPageLoaded(message);
				result.confirm();
				return true;
			}
		});
		setContentView(this.webView);
		this.webView.loadUrl(url);
	}
}
