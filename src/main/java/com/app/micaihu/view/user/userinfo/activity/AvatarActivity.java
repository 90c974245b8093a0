/*
 * Lets a logged-in user pick a preset avatar from a grid and save it as their profile picture.
 * initViews wires the clicks and starts loadAvatars, which fills the grid adapter and switches the
 * load view between its loading, content and error pages. Tapping a cell toggles it as the single
 * selection, and the title-bar action calls submitAvatar, which sends the chosen head id and, on
 * success, stores the new picture URL in the local user info before leaving.
 */
package com.app.micaihu.view.user.userinfo.activity;

import com.google.gson.reflect.TypeToken;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.BaseOldActivity;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.AvatarBean;
import com.app.micaihu.bean.infor.UserInfor;
import com.app.micaihu.http.params.RequestParams;
import com.app.micaihu.network.RequestCallback;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.utils.LoadingDialog2;
import com.app.micaihu.utils.HttpUtils;
import com.app.micaihu.view.user.userinfo.adapter.AvatarAdapter;
import com.app.utils.common.ToastUtils;
import com.app.widget.LoadView;

import com.android.volley.VolleyError;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 老虎头像
 */
public class AvatarActivity extends BaseOldActivity implements View.OnClickListener {
/**
 * The current choice; it becomes null again when the selected cell is tapped a second time.
 */
private AvatarBean selectedAvatar;
/**
 * Remembers the previous tap so its selected flag can be cleared when a different cell is chosen.
 */
private AvatarBean lastSelected;
/**
 * The check-mark view of the previous tap, hidden when another cell is picked so at most one mark
 * is shown.
 */
private ImageView selectedIcon;
private LoadView loadView;
private GridView avatarGrid;
private AvatarAdapter avatarAdapter;
		@Override
		public void onClick(View v) {
			final int id = v.getId();
        	// Tapping the error page retries the list request; the title-bar action submits only
        	// when an avatar is chosen.
        	if (id == R.id.error_page) {
				this.loadAvatars();
			} else if (id == R.id.page_head_function_text) {
				if(selectedAvatar != null) {
					this.submitAvatar();
				}else {
					ToastUtils.show("请选择头像");
				}			
			} 
		}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentLayout(R.layout.activity_huge_avater);
		initViews();
	}
	
	
	private void submitAvatar() {
		// Needs both a login and a selection; otherwise nothing is sent and any loading dialog is
		// closed.
		if (UserManager.getInstance().isLogin() && selectedAvatar != null) {
			final RequestParams params = new RequestParams();
			params.put("uid", UserManager.getInstance().getUserInfo().getUid());
			params.put("headId", selectedAvatar.headId);
			// Adds the shared request parameters on top of uid and headId.
			HttpUtils.addCommonParams(params);
			RequestCallback<DataBean<AvatarBean>> listener = new RequestCallback<DataBean<AvatarBean>>(){
				@Override
				public void onError(VolleyError anError) {
					LoadingDialog2.getInstance().dismiss();
					ToastUtils.show("修改失败！");
				}
				@Override
				public void onStart() {
					LoadingDialog2.getInstance().show(AvatarActivity.this, "正在修改");
				}
				@Override
				public void onSuccess(DataBean<AvatarBean> feedDataBean) {
					LoadingDialog2.getInstance().dismiss();
					boolean isError = feedDataBean.noError();
					// Despite its name, isError holds the success result; the local update only
					// happens if the screen is still open.
					if (isError && !isFinishing()) {
						ToastUtils.show("修改成功！");
						UserInfor infor = UserManager.getInstance().getUserInfo();
						if(infor != null){
							// Only the cached user info is changed, using the chosen avatar's url,
							// and it is saved before the screen closes so other screens read the
							// new picture.
							infor.setHeadPic(selectedAvatar.url);
							UserManager.getInstance().saveUserInfo(infor);
							onBackPressed();
						}				
					}else {
						ToastUtils.show("修改失败！");
					}
				}
			};
			String url = "http://api.service.example/user/changeHead";
			Type _Type = new TypeToken<DataBean<AvatarBean>>() {}.getType();
			sendRequest(url, _Type, params,listener);
		}else {
			LoadingDialog2.getInstance().dismiss();
		}
	}

	private void loadAvatars() {
		Map<String, String> params = new HashMap<>();
		RequestCallback<DataBean<List<AvatarBean>>> listener = new RequestCallback<DataBean<List<AvatarBean>>>(){
			@Override
			public void onError(VolleyError anError) {
					if (loadView != null) {
						loadView.showErrorPage(AppApplication.getInstance().getString(R.string.neterror_click));
				}		
			}
			@Override
			public void onStart() {
				if (loadView != null) {
					loadView.showLoadingPage("");
				}					
			}
			@Override
			public void onSuccess(DataBean<List<AvatarBean>> avatarList) {
				// noErrorData is used for the list; a failure shows the server's message on the
				// error page, where a tap retries.
				boolean isSuccess = avatarList.noErrorData();
				if (isSuccess && !isFinishing()) {
					if (avatarAdapter == null) {
						// The adapter is created on the first success; later reloads replace its
						// data instead of building a new adapter.
						avatarAdapter = new AvatarAdapter(avatarList.getData(), activity);
						avatarGrid.setAdapter(avatarAdapter);
					} else {
						avatarAdapter.setData(avatarList.getData());
						avatarAdapter.notifyDataSetChanged();
					}
					// Makes the grid visible if it was hidden, before the load view shows its
					// content page.
					if (avatarGrid.getVisibility() == View.GONE) {
						avatarGrid.setVisibility(View.VISIBLE);
					}
					loadView.showContentPage();
				} else {
					loadView.showErrorPage(avatarList.getNnderstoodMsg());
				}
			}
		};
		String url = "http://api.service.example/user/defaultHeadList";
		Type _Type = new TypeToken<DataBean<List<AvatarBean>>>() {}.getType();
		sendRequest(url, _Type, params,listener);
	}

	protected void initViews() {
		setPageTitle("虎哥头像");
		setHeadFunctionText("完成").setOnClickListener(this);
		avatarGrid = findViewById(R.id.mier_avatar_gridview);
		loadView = findViewById(R.id.mier_avatar_loadview);
		loadView.setErrorPageClickListener(this);
		avatarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The bean at the tapped position becomes the selection; a null item leaves the
				// state alone.
				selectedAvatar = (AvatarBean)parent.getItemAtPosition(position);
				if(selectedAvatar == null) return;

				ImageView item_select = view.findViewById(R.id.mieravatar_item_select);
				if ((lastSelected != null) && !selectedAvatar.equals(lastSelected)) {
					lastSelected.selected = false;
				}
				// The cell's check mark decides the toggle: tapping A selects it, tapping B then
				// clears A's flag and hides A's mark, and tapping B again hides B's mark and
				// clears selectedAvatar, so lastSelected also becomes null.
				if (item_select.getVisibility() == View.VISIBLE) {
					item_select.setVisibility(View.GONE);
					selectedAvatar.selected = false;
					selectedAvatar = null;
				}else {
					item_select.setVisibility(View.VISIBLE);
					selectedAvatar.selected = true;
				}
				if ((selectedIcon != null) && !selectedIcon.equals(item_select)) {
					selectedIcon.setVisibility(View.GONE);
				}	
				selectedIcon = item_select;
				lastSelected = selectedAvatar;
				if (avatarAdapter != null) {
					// Redraws the grid so every cell's check mark matches its bean's selected
					// flag.
					avatarAdapter.notifyDataSetChanged();
				}	
			}
			
		});
		// The first request starts only after the grid and load view are wired, so its callbacks
		// can use them.
		loadAvatars();
	}

}
