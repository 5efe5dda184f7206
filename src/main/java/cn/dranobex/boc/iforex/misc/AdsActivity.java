/*
 * Opens a full-screen page without a title bar that shows a web page. The address comes from the
 * "url" extra of the launching intent and is loaded into an AdsWebViewHandler whose view fills the
 * page.
 */
package cn.dranobex.boc.iforex.misc;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import cn.dranobex.boc.iforex.R;

public class AdsActivity extends Activity {

    private LinearLayout mainView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.main_frame);
        mainView = (LinearLayout) findViewById(R.id.main);
        // The launching intent must carry an extras bundle. Its "url" string is passed to the web
        // view unchanged.
        String url = this.getIntent().getExtras().getString("url");
        AdsWebViewHandler handler = new AdsWebViewHandler(this);
        handler.loadUrl(url);
        mainView.addView(handler.getView());
    }

}
