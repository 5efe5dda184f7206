/*
 * Builds the content page for one "More" entry. prepareView must run before getView. It picks a
 * content handler by menu id, takes that handler's LinearLayout root as this page's view, and
 * installs back handling on both the header back control and MoreActivity's hardware back hook.
 * The normal listener decides from MoreActivity.backViewStack's size whether leaving the page also
 * clears the activity's hook. The feedback page swaps in a listener that asks for confirmation
 * before discarding unsent text.
 */
package cn.dranobex.boc.iforex.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import cn.dranobex.boc.iforex.AndroidGlobalParams;
import cn.dranobex.boc.iforex.BaseViewHandler;
import cn.dranobex.boc.iforex.BocApplication;
import cn.dranobex.boc.iforex.IViewHandler;
import cn.dranobex.boc.iforex.R;
import cn.dranobex.boc.iforex.component.Menu;
import cn.dranobex.boc.iforex.more.morecontenthandler.MoreAboutContentHandler;
import cn.dranobex.boc.iforex.more.morecontenthandler.MoreDisclaimerContentHandler;
import cn.dranobex.boc.iforex.more.morecontenthandler.MoreFeedBackContentHandler;
import cn.dranobex.boc.iforex.more.morecontenthandler.MoreHelpContentHandler;
import cn.dranobex.boc.iforex.more.morecontenthandler.MoreMsgCenterContentHandler;
import cn.dranobex.boc.iforex.more.morecontenthandler.MoreMsgConfigContentHandler;
import cn.dranobex.boc.iforex.more.morecontenthandler.personalinfocontenthandler.PersonalInfoLocalDataManager;
import cn.dranobex.boc.iforex.more.morecontenthandler.personalinfocontenthandler.PersonalInfoLogedInViewHandler;
import cn.dranobex.boc.iforex.more.morecontenthandler.personalinfocontenthandler.PersonalInfoNotLogedInViewHandler;

import com.baidu.mobstat.StatService;

public class MoreContentViewHandler extends BaseViewHandler {

    private static final String TAG = "MoreContentViewHandler";
    private LinearLayout view;
    /**
     * Holds the handler for the page currently shown. It is dropped when backing out from the
     * first content level.
     */
    private IViewHandler contentHandler;

    private View.OnClickListener normalHardwareBackClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // With more than two views, a deeper page is on top, so only the header back action
            // runs. With exactly two, the page sits directly over the list: the activity hook is
            // cleared and the handler dropped before going back. With one view or none, nothing
            // happens.
            if(MoreActivity.backViewStack.size() > 2) {
                headerTitleBackWrap.performClick();
            } else if (MoreActivity.backViewStack.size() == 2) {
                ((MoreActivity)context).setBackButtonClickListener(null);
                System.out.println("set contentHandler null in MoreActivity to free memory");
                contentHandler = null;
                headerTitleBackWrap.performClick();
            }
        }
    };

    /**
     * This only works while contentHandler is a MoreFeedBackContentHandler, which is how
     * prepareView's feedback case installs it.
     */
    private View.OnClickListener feedBackSpecializedOnClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // With an empty box, the header's usual backMenuOnClick is restored and triggered at
            // once.
            if(((MoreFeedBackContentHandler) contentHandler).getEditBox().getText().toString().equals("")){
                headerTitleBackWrap.setOnClickListener(backMenuOnClick);
                headerTitleBackWrap.performClick();
            }else{
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(context.getText(R.string.app_name));
                builder.setMessage(context.getText(R.string.msg_feedback_unsubmitted));
                // Confirming restores the usual header action, removes the activity's back hook
                // and leaves the page. Cancel keeps the user on the page with the specialized
                // listeners still in place.
                builder.setPositiveButton(context.getText(R.string.button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        headerTitleBackWrap.setOnClickListener(backMenuOnClick);
                        ((MoreActivity)context).setBackButtonClickListener(null);
                        headerTitleBackWrap.performClick();
                    }
                });
                builder.setNegativeButton(context.getText(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();

            }
        }
    };

    public MoreContentViewHandler(Activity context) {
        super(context);
    }

    public void setView(View view) {

        // The view must be a LinearLayout or the cast throws.
        this.view = (LinearLayout)view;
    }

    public LinearLayout getView() {
        return view;
    }

    /**
     * The normal back listener is set first so that each case may replace it. The feedback case
     * does so.
     */
    public void prepareView(View parent, Menu menu) {

        ((MoreActivity)context).setBackButtonClickListener(normalHardwareBackClickListener);
        // Every content handler's getView must return a LinearLayout for these casts to succeed.
        switch(menu.getId()) {
            case AndroidGlobalParams.COLUMN_ID_MORE_ABOUT:
                contentHandler = new MoreAboutContentHandler(context);
                this.view = (LinearLayout)contentHandler.getView();
                break;
            case AndroidGlobalParams.COLUMN_ID_MORE_HELP:
                contentHandler = new MoreHelpContentHandler(context);
                this.view = (LinearLayout)contentHandler.getView();
                break;
            case AndroidGlobalParams.COLUMN_ID_MORE_FEEDBACK:
                contentHandler = new MoreFeedBackContentHandler(context);
                this.view = (LinearLayout)contentHandler.getView();
                // Feedback overrides both the header back control and the hardware back key, so
                // unsent text is guarded either way.
                headerTitleBackWrap.setOnClickListener(feedBackSpecializedOnClickListener);
                ((MoreActivity)context).setBackButtonClickListener(feedBackSpecializedOnClickListener);

                // BaiDuTongJi start

                if(BocApplication.BaiDuTongJi_Flag){
                    StatService.onEvent(context, "AccountManage", "feedback_catalog_click");
                }

                // BaiDuTongJi end
                break;
            case AndroidGlobalParams.COLUMN_ID_MORE_DISCLAIMER:
                contentHandler = new MoreDisclaimerContentHandler(context);
                this.view = (LinearLayout)contentHandler.getView();
                break;
            // Ids 2034 and 2037 are matched as bare numbers rather than named constants.
            case 2034:
                contentHandler = new MoreMsgConfigContentHandler(context);
                this.view = (LinearLayout)contentHandler.getView();
                break;
            case 2037:
                contentHandler = new MoreMsgCenterContentHandler(context);
                this.view = (LinearLayout)contentHandler.getView();
                // The message center page puts the header's usual backMenuOnClick back in place.
                // The hardware key still uses the normal listener.
                headerTitleBackWrap.setOnClickListener(backMenuOnClick);
                break;
            case AndroidGlobalParams.COLUMN_ID_MORE_PERSONAL_INFO:
                // The login state is read when the page is built, so logging in or out takes
                // effect on the next visit.
                if(PersonalInfoLocalDataManager.isLogedIn(context)){
                    contentHandler = new PersonalInfoLogedInViewHandler(context);
                }else{
                    contentHandler = new PersonalInfoNotLogedInViewHandler(context);
                }
                this.view = (LinearLayout)contentHandler.getView();
                break;
            default:
                // No content handler is made. The view keeps its previous value, which is null on
                // a new instance.
                Log.d(TAG, "No handler found!");
                break;
        }
    }

}
