/*
 * Hosts the "More" section. It places a MoreColumnListViewHandler list in the main view and
 * records navigation in a static stack of views. The list is always at the bottom of the stack,
 * and content pages pushed by the list handler sit above it. The hardware back key goes to the
 * listener that content handlers install, when one is set. On resume, the handler tagged on the
 * top view is refreshed.
 */
package cn.dranobex.boc.iforex.more;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;

import cn.dranobex.boc.iforex.AndroidGlobalParams;
import cn.dranobex.boc.iforex.BaseActivity;
import cn.dranobex.boc.iforex.BaseViewHandler;
import cn.dranobex.boc.iforex.IViewHandler;
import cn.dranobex.boc.iforex.R;

import java.util.Stack;

public class MoreActivity extends BaseActivity {

    private static final String TAG = "MoreActivity";
    /**
     * Shared by the list and content handlers. Its size tells MoreContentViewHandler how deep the
     * user is: 1 means the list, 2 means one content page.
     */
    public static Stack<View> backViewStack = new Stack<View>();
    public static MoreColumnListViewHandler handler = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setMenuClicked(AndroidGlobalParams.COLUMN_ID_MORE);
        Log.d(TAG, "SelectedMenu(ID=" + BaseViewHandler.menuSelected.getId() + ", Name=" + BaseViewHandler.menuSelected.getName() + ")");
        handler = new MoreColumnListViewHandler(this);
        AnimationUtils.loadAnimation(this, R.anim.translateinfromtop);
        handler.getView();
        mainView.addView(handler.getView());
        // The stack is reset on each creation so stale views from an earlier instance never stay
        // under the new list.
        backViewStack.clear();
        backViewStack.push(handler.getView());
        BaseViewHandler.debugPrintBackViewStack(this, TAG);
    }

    @Override
    public void onBackPressed() {
        // Content pages install a listener here to take over the back key. Without one, the
        // activity finishes as usual.
        if(backButtonClickListener != null){
            backButtonClickListener.onClick(mainView);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (backViewStack != null && backViewStack.size() > 0) {
            View v = backViewStack.peek();
            // Only views tagged with their handler can be refreshed. Untagged views are left
            // alone.
            if(v.getTag(R.integer.tag_abstract_view_handler) != null) {
                IViewHandler viewHandler = (IViewHandler) v.getTag(R.integer.tag_abstract_view_handler);
                viewHandler.refreshView();
            }
        }
    }
}
