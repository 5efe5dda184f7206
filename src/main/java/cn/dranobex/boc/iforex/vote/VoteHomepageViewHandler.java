/*
 * Builds and drives the vote page. On construction it fetches the vote list through BocWsClient,
 * takes the first vote and its options, and assembles one vertical frame holding a result panel,
 * an option panel and the vote list. A vote's status picks the panel: true shows results, false
 * shows selectable options. Clicking a vote stores its id and calls refreshMainFrame, which
 * refetches and rebuilds the adapters. Clicking an option records its id. Submitting sends both
 * ids if the user is logged in; otherwise a dialog offers to swap the frame for the login view and
 * push it on the back stack.
 */
package cn.dranobex.boc.iforex.vote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dranobex.boc.iforex.BaseViewHandler;
import cn.dranobex.boc.iforex.BocApplication;
import cn.dranobex.boc.iforex.IViewHandler;
import cn.dranobex.boc.iforex.R;
import cn.dranobex.boc.iforex.more.morecontenthandler.personalinfocontenthandler.PersonalInfoLocalDataManager;
import cn.dranobex.boc.iforex.more.morecontenthandler.personalinfocontenthandler.PersonalInfoNotLogedInViewHandler;
import cn.dranobex.boc.iforex.more.morecontenthandler.personalinfocontenthandler.PersonalInfoVIPServicesViewHandler;
import cn.dranobex.boc.iforex.wsclient.BocWsClient;
import cn.dranobex.boc.iforex.wsclient.ClientAdaptor;
import cn.dranobex.boc.iforex.wsclient.OperationDataAdaptor;

import com.baidu.mobstat.StatService;
import com.dranobex.boc.pojo.data.Option;
import com.dranobex.boc.pojo.data.VoteReturn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VoteHomepageViewHandler extends BaseViewHandler implements
		IViewHandler {
	private static final String TAG = "VoteHomepageViewHandler";

	private LinearLayout mainFrame;

	private LinearLayout vreLayout;
	private ListView vrelistView;
	private TextView vreTitleView;

	private LinearLayout vopLayout;
	private ListView voplistView;
	private ListView vlistView;
	private TextView vopTitleView;
	private ImageView vopSubmitButtonView;

	/**
	 * The three adapters are replaced rather than updated whenever refreshMainFrame reloads data.
	 */
	private VoteColumnListAdapter columnListAdapter = null;
	private VoteOptionListAdapter optionListAdapter = null;
	private VoteReturnListAdapter returnListAdapter = null;

	// 用户id
	private String currentUserId;
	// 当前票据
	private List<VoteReturn> voteColumnList;
	// 选择当前票据id
	private long curClickVoteId;
	// 当前问卷调查
	private List<Option> voteOptionList;
	// 选择当前投票选项
	private int curClickVoteOptionId;

	// 问卷列表
	private AdapterView.OnItemClickListener votelistItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Log.d(TAG, "Clicked vote column(ID="
					+ voteColumnList.get(position).getId() + ", Name="
					+ voteColumnList.get(position).getName() + ",Status="
					+ voteColumnList.get(position).getStatus() + ")");
			// Read before refreshMainFrame reloads voteColumnList, so position indexes the list
			// the user actually saw.
			curClickVoteId = voteColumnList.get(position).getId();
			// This reloads voteOptionList for the clicked vote, and the next statement then makes
			// its first option the default; the vote must have at least one option.
			refreshMainFrame();
			// 设置默认选择调查第一项
			curClickVoteOptionId = voteOptionList.get(0).getId();
			if (BocApplication.BaiDuTongJi_Flag) {
				StatService.onEvent(context, "VoteItem", "vote_item_click");
			}
		}
	};

	// 投票选项列表
	private AdapterView.OnItemClickListener voplistItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Log.d(TAG, "Clicked option column(ID="
					+ voteOptionList.get(position).getId() + ", Value="
					+ voteOptionList.get(position).getValue() + ")");
			// 设置选择当前投票选项
			curClickVoteOptionId = voteOptionList.get(position).getId();

			// Every shown row's icon is reset so that only the clicked row shows the red icon.
			for (int i = 0; i < parent.getChildCount(); i++) {
				View v = parent.getChildAt(i);
				ImageView option_icon = (ImageView) v
						.findViewById(R.id.option_icon);
				// Rows are matched by identity with the clicked view, because a child index
				// differs from the adapter position once the list has scrolled.
				if (v == view) {
					// 选中时候切换图标
					option_icon.setImageResource(R.drawable.vote_red_icon);
				} else {
					// 非选中时候切换图标
					option_icon.setImageResource(R.drawable.vote_huise_icon);
				}
			}
			if (BocApplication.BaiDuTongJi_Flag) {
				StatService.onEvent(context, "VoteOption", "vote_option_click");
			}
		}
	};

	// 提交按钮
	private View.OnClickListener vopSubmitButtonClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (PersonalInfoLocalDataManager.isLogedIn(context)) {
				// sendSubmitVote sends currentUserId, which only getVoteList sets, so it holds the
				// user seen at the last list load.
				boolean sendflg = sendSubmitVote();
				if (sendflg) {
					Toast.makeText(context,
							context.getText(R.string.vote_submit_success),
							Toast.LENGTH_SHORT).show();
					// Refetching after a successful vote lets the frame switch panels if the
					// service now reports a different status for this vote.
					refreshMainFrame();
				} else {
					// A false result covers both a rejected vote and any exception inside
					// sendSubmitVote, so both show the network error.
					Toast.makeText(context,
							context.getText(R.string.network_error),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(context.getText(R.string.reminding));
				builder.setMessage(context
						.getText(R.string.vote_submit_not_login));
				builder.setPositiveButton(context.getText(R.string.button_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								forwardToLogin();
							}
						});
				builder.setNegativeButton(
						context.getText(R.string.button_cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});
				builder.show();
			}
		}
	};

	public VoteHomepageViewHandler(Activity activity) {
		super(activity);
		initPageView();
	}

	private void initPageView() {
		View[] viewToShow = { headerTitleShadow, footerMenu };
		setViews(viewToShow);
		headerTitleText.setText(context.getString(R.string.vote));
		// 初始化内容视图
		voteColumnList = getVoteList();
		// With no votes nothing is built: mainFrame stays null, getView returns null and no
		// listeners are attached.
		if (voteColumnList != null && voteColumnList.size() > 0) {
			voteOptionList = getCurrentVoteOptionByIndex(0);
			curClickVoteId = voteColumnList.get(0).getId();
			// Requires the first vote to have at least one option.
			curClickVoteOptionId = voteOptionList.get(0).getId();

			addMainFrame(voteColumnList.get(0).getStatus(), voteColumnList
					.get(0).getName(), curClickVoteId);
		}
	}

	private void addMainFrame(boolean status, String voteName, long voteId) {
		// A new frame is made on each call; only initPageView calls this, so each handler builds
		// it once.
		mainFrame = new LinearLayout(context);
		mainFrame.setOrientation(LinearLayout.VERTICAL);
		// 调用添加投票视图
		addVoteView(status, voteName, voteId);
	}

	private void addVoteView(boolean status, String voteName, long voteId) {
		// add vote result view
		vreLayout = (LinearLayout) inflater.inflate(R.layout.vote_return_layout,
				null);
		vreTitleView = (TextView) vreLayout.findViewById(R.id.vote_ret_title_text);
		vreTitleView.setText(voteName);
		vrelistView = (ListView) vreLayout.findViewById(R.id.vote_ret_list_view);
		// The result and option adapters are given the same voteOptionList.
		returnListAdapter = new VoteReturnListAdapter(context, voteOptionList);
		vrelistView.setAdapter(returnListAdapter);
		mainFrame.addView(vreLayout);
		//add vote options view
		vopLayout = (LinearLayout) inflater.inflate(R.layout.vote_option_layout,
				null);
		vopTitleView = (TextView) vopLayout.findViewById(R.id.vote_title_text);
		vopTitleView.setText(voteName);
		voplistView = (ListView) vopLayout.findViewById(R.id.option_list_view);
		optionListAdapter = new VoteOptionListAdapter(context, voteOptionList);
		voplistView.setAdapter(optionListAdapter);
		vopSubmitButtonView = (ImageView) vopLayout
				.findViewById(R.id.vote_submit_button);
		mainFrame.addView(vopLayout);
		//判断显示什么初始视图
		if (status) {
			// status true shows the result panel and hides the option panel, false does the
			// reverse; GONE also frees the hidden panel's space.
			vreLayout.setVisibility(View.VISIBLE);
			vopLayout.setVisibility(View.GONE);
		} else {
			vreLayout.setVisibility(View.GONE);
			vopLayout.setVisibility(View.VISIBLE);
		}
		// add vote columns view
		vlistView = (ListView) inflater.inflate(R.layout.common_list_view, null);
		// The id of the displayed vote is passed so that its row is highlighted.
		columnListAdapter = new VoteColumnListAdapter(context, voteColumnList,
				voteId);
		vlistView.setAdapter(columnListAdapter);
		// Added last, so the vote list sits below both panels in the vertical frame.
		mainFrame.addView(vlistView);
		// 添加点击事件响应
		vlistView.setOnItemClickListener(votelistItemClick);
		voplistView.setOnItemClickListener(voplistItemClick);
		vopSubmitButtonView.setOnClickListener(vopSubmitButtonClick);
	}

	public void refreshMainFrame() {
		// 刷新投票列表
		voteColumnList = getVoteList();
		// Each refresh fetches the list again from the service, so every vote click and every
		// successful submit makes a network call.
		if (voteColumnList != null && voteColumnList.size() > 0) {
			// 刷新票据列表
			columnListAdapter = new VoteColumnListAdapter(context,
					voteColumnList, curClickVoteId);
			// A new adapter carries the current curClickVoteId, since VoteColumnListAdapter fixes
			// the selected id at construction.
			vlistView.setAdapter(columnListAdapter);
			vlistView.setVisibility(View.VISIBLE);
			//刷新问调查结果
			// 刷新投票选项列表
			voteOptionList = getCurrentVoteOptionByVoteId(curClickVoteId);
			// If curClickVoteId is not in the reloaded list, this yields a new empty VoteReturn,
			// and voteOptionList was left empty just above.
			VoteReturn vote = getCurrentVoteReturn(curClickVoteId);
			if (vote.getStatus()) {
				vreTitleView.setText(vote.getName());
				returnListAdapter = new VoteReturnListAdapter(context,
						voteOptionList);
				vrelistView.setAdapter(returnListAdapter);
				vreLayout.setVisibility(View.VISIBLE);
				vopLayout.setVisibility(View.GONE);
			} else {
				vopTitleView.setText(vote.getName());
				optionListAdapter = new VoteOptionListAdapter(context,
						voteOptionList);
				voplistView.setAdapter(optionListAdapter);
				vreLayout.setVisibility(View.GONE);
				vopLayout.setVisibility(View.VISIBLE);
			}
		} else {
			// After an empty reload all three parts are hidden, while the frame and its old
			// adapters stay in place.
			vlistView.setVisibility(View.GONE);
			vreLayout.setVisibility(View.GONE);
			vopLayout.setVisibility(View.GONE);
		}
	}

	// 发送投票
	private boolean sendSubmitVote() {
		// Stays false if building the request or the service call throws.
		boolean submitVote = false;
		try {
			ClientAdaptor client = new ClientAdaptor();
			// currentUserId is null until getVoteList has seen a non-empty user id.
			client.setUserId(currentUserId);

			OperationDataAdaptor data = new OperationDataAdaptor();
			// The vote id and option id travel in the two reserved long fields; the int option id
			// widens to long.
			data.setRsvdLong1(curClickVoteId);
			data.setRsvdLong2(curClickVoteOptionId);

			submitVote = BocWsClient.submitVote(client, data);
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return submitVote;
	}

	private List<VoteReturn> getVoteList() {
		// Starts empty, so a null or empty response, or an exception, returns an empty list rather
		// than null.
		List<VoteReturn> voteColumnList = new ArrayList<VoteReturn>();
		try {
			// get the logged in user
			String userId = PersonalInfoLocalDataManager.GetUserId(context);
			VoteReturn[] voteArray = null;
			// For an empty stored user id the request carries no user id; otherwise the id is also
			// kept in currentUserId for submitting.
			if ("".equals(userId)) {
				voteArray = BocWsClient.getVoteList(new ClientAdaptor(),
						new OperationDataAdaptor());
			} else {
				currentUserId = userId;
				ClientAdaptor client = new ClientAdaptor();
				client.setUserId(userId);
				voteArray = BocWsClient.getVoteList(client,
						new OperationDataAdaptor());
			}

			if (voteArray != null && voteArray.length > 0) {
				// Arrays.asList gives a fixed-size list backed by the response array.
				voteColumnList = Arrays.asList(voteArray);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context,
					context.getText(R.string.data_loading_fail_popup_msg),
					Toast.LENGTH_LONG).show();
		}		
		return voteColumnList;
	}

	// 根据序号获取当前投票选项
	private List<Option> getCurrentVoteOptionByIndex(int index) {
		List<Option> voteOptionList = new ArrayList<Option>();
		// Only emptiness is checked, so index must be in range; initPageView passes 0 after
		// confirming the list is non-empty.
		if (voteColumnList.size() > 0) {
			voteOptionList = Arrays.asList(voteColumnList.get(index)
					.getOptions().getOption());
		}
		return voteOptionList;
	}

	// 根据投票id获取当前投票选项
	private List<Option> getCurrentVoteOptionByVoteId(long voteId) {
		List<Option> voteOptionList = new ArrayList<Option>();
		if (voteColumnList.size() > 0) {
			// A vote id of 0 selects the first vote; an id not found leaves the returned list
			// empty.
			if (voteId != 0) {
				for (int i = 0; i < voteColumnList.size(); i++) {
					if (voteId == voteColumnList.get(i).getId()) {
						voteOptionList = Arrays.asList(voteColumnList.get(i)
								.getOptions().getOption());
						break;
					}
				}
			} else {
				voteOptionList = Arrays.asList(voteColumnList.get(0)
						.getOptions().getOption());
			}
		}
		return voteOptionList;
	}

	private VoteReturn getCurrentVoteReturn(long voteId) {
		// Falls back to a new VoteReturn when the list is empty or the id is not found, and to the
		// first vote for id 0.
		VoteReturn voteRet = new VoteReturn();
		if (voteColumnList.size() > 0) {
			if (voteId != 0) {
				for (int i = 0; i < voteColumnList.size(); i++) {
					if (voteId == voteColumnList.get(i).getId()) {
						voteRet = voteColumnList.get(i);
						break;
					}
				}
			} else {
				voteRet = voteColumnList.get(0);
			}
		}
		return voteRet;
	}

	@Override
	public void forwardToLogin() {
		// detach current view
		mainFrame.setTag(R.integer.tag_abstract_view_handler, this);
		// The tag set just above lets VoteActivity.onResume find this handler and call refreshView
		// when the frame is again on top of the back stack; the frame's parent must be a
		// LinearLayout or this cast throws.
		LinearLayout parent = (LinearLayout) mainFrame.getParent();
		parent.removeView(mainFrame);
		// attach the new sub-content view
		IViewHandler handler = new PersonalInfoNotLogedInViewHandler(context);
		View loginView = handler.getView();
		parent.addView(loginView);
		// push to stack
		pushToBackViewStack(context, loginView, handler,
				TAG);
	}

	public void forwardToPurchase() {
		// Same tag, detach, attach and push sequence as forwardToLogin, showing the VIP services
		// view instead.
		mainFrame.setTag(R.integer.tag_abstract_view_handler, this);
		LinearLayout parent = (LinearLayout) mainFrame.getParent();
		// 删除之前layout中的元素
		parent.removeView(mainFrame);
		// 添加新元素
		IViewHandler handler = new PersonalInfoVIPServicesViewHandler(context);
		View purchaseView = handler.getView();
		parent.addView(purchaseView);
		// push to stack
		pushToBackViewStack(context, purchaseView, handler,
				TAG);
	}

	public View getView() {
		// Null when the initial vote list was empty.
		return mainFrame;
	}

	@Override
	public void refreshView() {
		Log.d(TAG, menuSelected.getName());
		// Restores the header and footer setup from initPageView before reloading the frame.
		View[] viewToShow = { headerTitleShadow, footerMenu };
		setViews(viewToShow);
		headerTitleText.setText(context.getString(R.string.vote));
		refreshMainFrame();
	}
}
