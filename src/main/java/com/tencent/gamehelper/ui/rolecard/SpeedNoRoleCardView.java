/*
 * Placeholder card shown when there is no role. On the viewer's own page it shows a bind button
 * that opens account management for the game; on a friend's page it shows a note instead. The
 * height comes from the host fragment.
 */
package com.tencent.gamehelper.ui.rolecard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamehelper.qhyx.R;
import com.tencent.gamehelper.ui.account.AccountManageActivity2;
import com.tencent.gamehelper.ui.personhomepage.model.RoleDetail;

public class SpeedNoRoleCardView extends BaseRoleCardView {

	public SpeedNoRoleCardView(Context context, int itemId) {
		super(context, 7, itemId);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.specify_item_no_role_speed;
	}

	@Override
	public void onDetach() {
	}

	@Override
	protected void fillData() {
		if (renderer == null) {
			renderer = new RoleCardRenderer(context, owner);
		}
		// Only cardType 7 fills the view; any other value leaves the layout as inflated.
		switch (cardType) {
			case 7:
				final RoleDetail roleDetail = hostFragment.getRoleDetail();
				TextView tipText = (TextView) rootView.findViewById(R.id.no_role_msg);
				View bindBtn = rootView.findViewById(R.id.bind_role_btn);
				int height = 0;
				// The page is the viewer's own when the detail's userId equals currentUserId, so
				// only then can a role be bound.
				if (roleDetail.userId == roleDetail.currentUserId) {
					height = hostFragment.getBindHeight();
					bindBtn.setVisibility(View.VISIBLE);
					bindBtn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							AccountManageActivity2.start(context, roleDetail.gameId);
						}
					});
					tipText.setText("你还没有绑定角色信息，快去绑定查看吧！");
				} else {
					height = hostFragment.getFriendHeight();
					bindBtn.setVisibility(View.GONE);
					tipText.setText("您的好友没有添加游戏角色");
				}
				// A height of zero or less from the host leaves the inflated layout height
				// unchanged.
				if (height > 0) {
					ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
					layoutParams.height = height;
					rootView.setLayoutParams(layoutParams);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onReset() {

	}

	@Override
	protected void onRecycle() {

	}

}
