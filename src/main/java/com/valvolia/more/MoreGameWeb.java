package com.valvolia.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the web page whose address it is given in EXTRA_TEXT (more games, rank list).
 */
public class MoreGameWeb extends Activity {
	private static Activity context;

	public static void setContext(Activity activity) {
		context = activity;
	}

	public static void show(String url) {
		context.startActivity(new Intent(context, MoreGameWeb.class).putExtra(Intent.EXTRA_TEXT, url));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView web = new WebView(this);
		setContentView(web);
		web.loadUrl(getIntent().getStringExtra(Intent.EXTRA_TEXT));
	}
}
