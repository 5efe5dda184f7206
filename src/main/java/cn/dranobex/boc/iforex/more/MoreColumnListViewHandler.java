/*
 * Builds the "More" menu: a ListView of five fixed entries, which are personal info, help, about,
 * disclaimer and feedback. A row click builds a MoreContentViewHandler for that entry, replaces
 * the list in its parent with the content view and pushes that view on MoreActivity.backViewStack.
 * refreshView shows the footer menu and renders the personal info row as HTML with the current
 * login state. It also shows or hides the message-center badge from the application's flag, which
 * GetPushMsgNotificationRunnable raises.
 */
package cn.dranobex.boc.iforex.more;

import android.app.Activity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.dranobex.boc.iforex.AndroidGlobalParams;
import cn.dranobex.boc.iforex.BaseViewHandler;
import cn.dranobex.boc.iforex.BocApplication;
import cn.dranobex.boc.iforex.IViewHandler;
import cn.dranobex.boc.iforex.R;
import cn.dranobex.boc.iforex.component.Menu;
import cn.dranobex.boc.iforex.more.morecontenthandler.personalinfocontenthandler.PersonalInfoLocalDataManager;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

public class MoreColumnListViewHandler extends BaseViewHandler implements IViewHandler {
    public static final String TAG = "MoreColumnListViewHandler";
    private ListView view;
    public static MoreContentViewHandler handler = null;
    private List<Menu> columnList = new ArrayList<Menu>();
    MoreColumnListAdapter columnListAdapter = null;
    /**
     * Kept as a field so each refresh can rename this entry with the current login state.
     */
    private Menu personalInfoMenu = null;

    private AdapterView.OnItemClickListener listItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                long id) {
            // Position indexes columnList directly, since the same list was handed to the adapter
            // in the same order.
            Log.d(TAG, "Clicked COLUMN(ID=" + columnList.get(position).getId() + ", Name=" + columnList.get(position).getName() + ")");
            int clickedMenuId = columnList.get(position).getId();
            menuSelected = BaseViewHandler.getMenuById(clickedMenuId);
            handler = new MoreContentViewHandler(context);
            // The list's parent must be a LinearLayout. The content view takes the list's place in
            // that same parent.
            LinearLayout parent = (LinearLayout)view.getParent();
            handler.prepareView(parent, columnList.get(position));
            AnimationUtils.loadAnimation(context, R.anim.translateouttoleft);
            AnimationUtils.loadAnimation(context, R.anim.translateinfromright);
            parent.removeView(view);
            handler.getView();
            parent.addView(handler.getView());
            // Pushing the content view makes the stack size 2, which MoreContentViewHandler reads
            // as being one level below the list.
            MoreActivity.backViewStack.push(handler.getView());
            debugPrintBackViewStack(context, TAG);

            // BaiDuTongJi start

            if(BocApplication.BaiDuTongJi_Flag){
                // A statistics event is sent only for the personal info entry, and only when the
                // BaiDuTongJi flag is on.
                if(columnList.get(position).getId()==AndroidGlobalParams.COLUMN_ID_MORE_PERSONAL_INFO){
                    StatService.onEvent(context, "AccountManage", "account_catalog_click");
                }
            }

            // BaiDuTongJi end
        }

    };

    public MoreColumnListViewHandler(Activity activity) {
        super(activity);
        {
            // This entry gets no name here. setPersonalInfoMenuState fills it on each refreshView,
            // with the constructor's own call as the first.
            personalInfoMenu  = new Menu();
            personalInfoMenu.setId(AndroidGlobalParams.COLUMN_ID_MORE_PERSONAL_INFO);
            columnList.add(personalInfoMenu);

            Menu menu = new Menu();
            menu.setId(AndroidGlobalParams.COLUMN_ID_MORE_HELP);
            menu.setName(context.getString(R.string.help));
            columnList.add(menu);

            menu = new Menu();
            menu.setId(AndroidGlobalParams.COLUMN_ID_MORE_ABOUT);
            menu.setName(context.getString(R.string.about));
            columnList.add(menu);

            menu = new Menu();
            menu.setId(AndroidGlobalParams.COLUMN_ID_MORE_DISCLAIMER);
            menu.setName(context.getString(R.string.disclaimer));
            columnList.add(menu);

            menu = new Menu();
            menu.setId(AndroidGlobalParams.COLUMN_ID_MORE_FEEDBACK);
            menu.setName(context.getString(R.string.feedback));
            columnList.add(menu);
        }

        if(columnListAdapter == null) {
            columnListAdapter = new MoreColumnListAdapter(this.context);
        }

        // The adapter keeps the same list object, so later name changes on personalInfoMenu are
        // seen by it.
        columnListAdapter.setmData(columnList);
        this.view = (ListView) inflater.inflate(R.layout.common_list_view, null);
        view.setFocusable(false);
        view.setAdapter(columnListAdapter);
        view.setOnItemClickListener(listItemClick);
        // Tagged so MoreActivity.onResume can find this handler and refresh it when the list is on
        // top.
        view.setTag(R.integer.tag_abstract_view_handler, this);
        refreshView();
    }

    private void setPersonalInfoMenuState(){
        // The HTML template has three placeholders. &lt; and &gt; make the status show inside
        // angle brackets. When logged in, the result is the personal info name, a gap, and the
        // logged-in text in green; otherwise it is the not-logged-in text in red.
        String menuText="<table><tr><td>{MENU_NAME}</td><td>&nbsp;&nbsp;</td><td><font color=\"{LOGIN_COLOR}\">&lt;{LOGIN_STATUS}&gt;</font></td></tr></table>";
        menuText = menuText.replace("{MENU_NAME}",context.getString(R.string.personal_info));
        if(PersonalInfoLocalDataManager.isLogedIn(context)){
            menuText = menuText.replace("{LOGIN_STATUS}",context.getString(R.string.loged_in)).replace("{LOGIN_COLOR}","green");
        }else{
            menuText = menuText.replace("{LOGIN_STATUS}",context.getString(R.string.not_loged_in)).replace("{LOGIN_COLOR}","red");
        }
        personalInfoMenu.setName(menuText);
    }

    @Override
    public ListView getView() {
        return view;
    }

    @Override
    public void refreshView() {
        View[] viewToShow = {footerMenu};
        setViews(viewToShow);
        headerTitleText.setText(context.getString(R.string.more));
        setPersonalInfoMenuState();
        // The row is looked up by a view id equal to the menu id. If no such row is currently
        // built, the update is skipped.
        View v=view.findViewById(AndroidGlobalParams.COLUMN_ID_MORE_PERSONAL_INFO);
        if(v!=null){
            TextView personalInfo=(TextView)v;
            // Html.fromHtml turns the template into styled text for the row.
            personalInfo.setText(Html.fromHtml(personalInfoMenu.getName()));
        }

        // 2037 is the id MoreContentViewHandler routes to MoreMsgCenterContentHandler. When a view
        // with that id exists, the badge inside the list's fifth child, at index 4, follows the
        // flag: visible when set, gone otherwise.
        View pushView=view.findViewById(2037);
        boolean msgCenterIndicator= BocApplication.isMsgCenterIndicator();
        if(pushView!=null&&msgCenterIndicator)
            view.getChildAt(4).findViewById(R.id.more_msgcenter_new).setVisibility(View.VISIBLE);
        else if(pushView!=null&&!msgCenterIndicator)
            view.getChildAt(4).findViewById(R.id.more_msgcenter_new).setVisibility(View.GONE);

    }

}
