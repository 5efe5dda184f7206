/*
 * Builds the web page screen used by AdsActivity: it inflates a container holding a WebView and
 * shows only the shared header's back control, titled with the ads string. The caller loads an
 * address through loadUrl and then places getView's layout on screen. Tapping the header back
 * control sends the activity back as if the hardware key were pressed.
 */
package cn.dranobex.boc.iforex.misc;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.dranobex.boc.iforex.BaseViewHandler;
import cn.dranobex.boc.iforex.IViewHandler;
import cn.dranobex.boc.iforex.R;

public class AdsWebViewHandler extends BaseViewHandler implements IViewHandler {

    private static final String TAG = "AdsWebViewHandler";
    private LinearLayout view = null;
    private WebView adsWebView = null;

    public AdsWebViewHandler(Activity activity) {
        super(activity);
        Log.d(TAG, "Hi, I'm here!");
        view = (LinearLayout) inflater.inflate(R.layout.ads_webview_container, null);
        // The tag lets code that holds only the view, such as MoreActivity.onResume, get this
        // handler back and call refreshView.
        view.setTag(R.integer.tag_abstract_view_handler, this);
        adsWebView = (WebView) view.findViewById(R.id.ads_container);
        headerTitleBackWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back control reuses the activity's own back handling, so it behaves like the
                // hardware back key.
                context.onBackPressed();
            }
        });
        refreshView();
    }

    public void loadUrl(String url) {
        adsWebView.loadUrl(url);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void refreshView() {
        // Of the shared header and footer views, only the back control is listed as visible.
        View[] viewToShow = { headerTitleBackWrap };
        setViews(viewToShow);
        headerTitleText.setText(context.getString(R.string.ads));
    }

}
