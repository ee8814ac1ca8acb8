/*
 * Renders the full role card from the roleData JSON: a header drawn by RoleCardRenderer, the level
 * and team line, privilege slots, team and couple tags, an equipment carousel and the role
 * picture. fillData does nothing unless both a role and roleData are present, and it creates the
 * renderer lazily. Horizontal swipes on the card flip the carousel through onTouch, using the
 * equipmentView that loadEquipment rebuilds on each fill. Link areas share roleData wrapped under
 * a "data" key through ShareHelper.
 */
package com.tencent.gamehelper.ui.rolecard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.gamehelper.qhyx.R;
import com.tencent.gamehelper.ui.personhomepage.model.RoleDetail;
import com.tencent.gamehelper.utils.ShareHelper;
import com.tencent.skin.SkinManager;
import com.tencent.skin.SkinSupportType;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeedRoleCardFullView extends BaseRoleCardView implements View.OnTouchListener {
    /**
     * Five parallel tables of six entries each: off and on icons, and the layout, image and name
     * view ids. Privilege slot i uses entry i of every table.
     */
    private static final int[] privilegeIcons = new int[] {
            R.drawable.speed_privilege0, R.drawable.speed_privilege1, R.drawable.speed_privilege2, R.drawable.speed_privilege3, R.drawable.speed_privilege4, R.drawable.speed_privilege5
    };

    private static final int[] privilegeIconsOn = new int[] {
            R.drawable.speed_privilege_on0, R.drawable.speed_privilege_on1, R.drawable.speed_privilege_on2, R.drawable.speed_privilege_on3, R.drawable.speed_privilege_on4, R.drawable.speed_privilege_on5
    };

    private static final int[] privilegeLayouts = new int[] {
            R.id.privilege_layout0, R.id.privilege_layout1, R.id.privilege_layout2, R.id.privilege_layout3, R.id.privilege_layout4, R.id.privilege_layout5
    };

    private static final int[] privilegeImages = new int[] {
            R.id.privilege_img0, R.id.privilege_img1, R.id.privilege_img2, R.id.privilege_img3, R.id.privilege_img4, R.id.privilege_img5
    };

    private static final int[] privilegeNames = new int[] {
            R.id.privilege_name0, R.id.privilege_name1, R.id.privilege_name2, R.id.privilege_name3, R.id.privilege_name4, R.id.privilege_name5
    };

    /**
     * downX is the start point of the current swipe and is moved to the touch point after each
     * flip.
     */
    int downX;
    int downY;
    int moveX;
    int moveY;
    /**
     * Rebuilt by loadEquipment on every fill; onTouch ignores touches while it is null.
     */
    EquipmentCarousel equipmentView;
    LinearLayout carListLayout;
    /**
     * Used for the role picture. An empty URI or a failed load falls back to the no-picture image,
     * and loaded images are cached in memory and on disk.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.speed_role_card_no_bg)
            .showImageOnFail(R.drawable.speed_role_card_no_bg)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .build();

    public SpeedRoleCardFullView(Context context, int position) {
        super(context, position, 10013);
        // The card takes every touch on itself so horizontal swipes can reach the carousel.
        setOnTouchListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_speed_role_card_full;
    }

    @Override
    protected void applySkin() {
        // Skin registration needs the inflated layout, so nothing is registered before rootView
        // exists.
        if (rootView != null) {
            View background = rootView.findViewById(R.id.role_card_background);
            SkinManager.getInstance().addSkinView(background, new int[]{
                    156
            }, SkinSupportType.Background);
        }
    }

    @Override
    protected void fillData() {
        if (renderer == null) {
            renderer = new RoleCardRenderer(context, owner);
        }
        if (super.getRole() != null && roleData != null) {
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.tgt_myrole_card_view);
            TextView roleInfo = (TextView) findViewById(R.id.tv_role_desc);
            ImageView roleIcon = (ImageView) findViewById(R.id.imgRoleIcon);
            View roleJobArrow = findViewById(R.id.rolejob_touch_layout);
            View bottomArrow = findViewById(R.id.weapon_touch_layout);
            final TextView roleNoTips = (TextView) findViewById(R.id.role_card_no_tips);

            View viewArrowLeft = findViewById(R.id.viewArrowLeft);
            //左箭头水平翻转显示
            viewArrowLeft.setRotationY(-180);
            View viewArrowRight = findViewById(R.id.viewArrowRight);
            // Both arrow backgrounds must be AnimationDrawables, or the casts throw. Starting them
            // makes the arrows animate.
            AnimationDrawable leftArrowAnim = (AnimationDrawable)viewArrowLeft.getBackground();
            leftArrowAnim.start();
            AnimationDrawable rightArrowAnim = (AnimationDrawable)viewArrowRight.getBackground();
            rightArrowAnim.start();


            final TextView areaName = (TextView) findViewById(R.id.areaNameTv);

            renderer.setStatusIcons(R.drawable.smoba_online, R.drawable.smoba_offline);
            renderer.render(rootView, roleData);
            // When showTopMargin is false, the card's top margin is set to zero.
            if (!showTopMargin) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
                if (marginParams != null) {
                    marginParams.topMargin = 0;
                    layout.setLayoutParams(marginParams);
                }
            }
            // 权限
            bindPrivileges();
            // 车队与亲密度
            bindBottomTags();
            // 设备
            loadEquipment();

            String rolePic = roleData.optString("rolePic", "");
            String roleTeamName = roleData.optString("teamName", "");
            String roleLv = roleData.optString("level", "");
            String areaNameText = roleData.optString("areaName", "");


            // Level "12" with team "Alpha" gives "Lv.12 | Alpha"; an empty level leaves just the
            // team name.
            if (!TextUtils.isEmpty(roleLv)) {
                roleLv = "Lv." + roleLv + " | ";
            }
            roleInfo.setText(roleLv + roleTeamName);

            // The no-picture tip and default image are set first. Only a completed load hides the
            // tip, so a failure keeps both.
            roleNoTips.setVisibility(View.VISIBLE);
            roleIcon.setImageResource(R.drawable.speed_role_card_no_bg);
            if (!TextUtils.isEmpty(rolePic)) {
                RoleImageLoader.getLoader().displayImage(rolePic, roleIcon, displayOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        roleNoTips.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }

            // Both arrow areas open a page through openUrl, which also carries the current
            // roleData.
            roleJobArrow.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) {
                    openUrl("http://portal.example/act/a20171020speed/index.html");

                }
            });
            bottomArrow.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) {
                    openUrl("http://portal.example/app/speed/card");
                }
            });

            areaName.setText(areaNameText);
            // Tapping the area name asks the host fragment to open the role detail.
            areaName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hostFragment.openRoleDetail();
                }
            });
        }
    }

    /**
     * Wraps roleData under "data". On the viewer's own page it shares along with the owner;
     * otherwise it shares without one. A JSONException is printed and nothing opens.
     */
    private void openUrl(String url) {
        RoleDetail roleDetail = hostFragment.getRoleDetail();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("data", roleData);

            if (roleDetail.userId == roleDetail.currentUserId) {
                ShareHelper.shareWithUser(owner, jsonObject, url);
            } else {
                ShareHelper.share(jsonObject, url);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Ignored while the host fragment is not visible to the user. Returning true on every
        // event keeps MOVE events coming after DOWN. Example: down at x=100, then a move to x=160
        // is 60px to the right, so showPrevious runs and downX becomes 160; a move back to x=100
        // then calls showNext.
        if (hostFragment.getUserVisibleHint()) {
            if (equipmentView != null) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = (int) event.getX();
                    downY = (int) event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    moveX = (int) event.getX();
                    moveY = (int) event.getY();

                    // Moving 50px or more from the start point flips the carousel: right goes to
                    // the previous item, left to the next. A flip moves the start point to here,
                    // so the next flip needs another 50px.
                    if (moveX - downX >= 50) {
                        equipmentView.showPrevious();
                        downX = moveX;
                    }
                    if (downX - moveX >= 50) {
                        equipmentView.showNext();
                        downX = moveX;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Clears the previous carousel's views before building a new one. Each image URL is equUrl,
     * then the item id, then ".png", so base "B" and id "42" give "B42.png". With no equUrl or no
     * equList, the carousel gets an empty array.
     */
    private void loadEquipment() {
        carListLayout = (LinearLayout) findViewById(R.id.carListLayout);
        carListLayout.removeAllViews();
        equipmentView = null;

        String equUrl = roleData.optString("equUrl");
        Vector<String> list = new Vector<>();
        if (!TextUtils.isEmpty(equUrl)) {
            JSONArray equList = roleData.optJSONArray("equList");
            if (equList != null) {
                int count = equList.length();
                for (int i = 0; i < count; i++) {
                    JSONObject itemObj = equList.optJSONObject(i);
                    String equipmentId = itemObj.optString("id");
                    String url = equUrl + equipmentId + ".png";
                    list.add(url);
                }
            }
        }
        String[] imgArr = list.toArray(new String[list.size()]);
        equipmentView = new EquipmentCarousel(carListLayout, context, imgArr, 3);
    }

    /**
     * Team and couple are updated only when their object is present, so a missing object leaves
     * its views as they were. An empty name shows the no-info text and hides the description line.
     * Team duty "captain" with score "300" gives the duty, a bar, then the score after a points
     * label.
     */
    private void bindBottomTags() {
        if (roleData != null) {
            JSONObject bottomTag = roleData.optJSONObject("bottomTag");
            if (bottomTag != null) {
                JSONObject teamJson = bottomTag.optJSONObject("team");
                if (teamJson != null) {
                    String teamName = teamJson.optString("name", "");
                    String teamMemberType = teamJson.optString("duty", "");
                    String teamMemberScore = teamJson.optString("score", "");

                    TextView teamNameView = (TextView) findViewById(R.id.teamName);
                    TextView teamNameDesc = (TextView) findViewById(R.id.teamNameDesc);
                    if (TextUtils.isEmpty(teamName)) {
                        teamNameView.setText("暂无信息");
                        teamNameDesc.setVisibility(View.GONE);
                    } else {
                        teamNameView.setText(teamName);
                        teamNameDesc.setText(String.format("%s|积分%s", teamMemberType, teamMemberScore));
                        teamNameDesc.setVisibility(View.VISIBLE);
                    }
                }

                JSONObject coupleJson = bottomTag.optJSONObject("couple");
                if (coupleJson != null) {
                    String coupleName = coupleJson.optString("name", "");
                    String points = coupleJson.optString("points", "");

                    TextView coupleNameView = (TextView) findViewById(R.id.coupleName);
                    TextView coupleNameDesc = (TextView) findViewById(R.id.coupleNameDesc);
                    if (TextUtils.isEmpty(coupleName)) {
                        coupleNameView.setText("暂无信息");
                        coupleNameDesc.setVisibility(View.GONE);
                    } else {
                        coupleNameView.setText(coupleName);
                        coupleNameDesc.setText(String.format("亲密度 %s", points));
                        coupleNameDesc.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * The slot count is the smaller of the image and layout tables, which is 6, and the loop also
     * stops at the end of the JSON array. A level above 0 picks the "on" icon. With 4 privileges,
     * slots 0 to 3 are filled and slots 4 and 5 go INVISIBLE. A missing array hides all six slots.
     */
    private void bindPrivileges() {
        if (roleData != null) {
            JSONArray privileges = roleData.optJSONArray("privilege");
            if (privilegeImages != null && privileges != null) {
                int privilegeCount = privilegeImages.length;
                int len = (privilegeCount > privilegeLayouts.length ? privilegeLayouts.length : privilegeCount);
                int index = 0;
                for (int i = 0; i < len && i < privilegeLayouts.length && i < privileges.length(); i++) {
                    View layout = findViewById(privilegeLayouts[index]);
                    layout.setVisibility(View.VISIBLE);
                    JSONObject item = privileges.optJSONObject(i);
                    String iconName = item.optString("name", "");
                    int iconStatus = item.optInt("level", 0);

                    TextView nameTxt = (TextView) findViewById(privilegeNames[index]);
                    ImageView img = (ImageView) findViewById(privilegeImages[index]);
                    if (iconStatus > 0) {
                        img.setImageResource(privilegeIconsOn[index]);
                    } else {
                        img.setImageResource(privilegeIcons[index]);
                    }

                    nameTxt.setText(iconName);
                    index++;
                }

                // index equals the number of slots filled, so only the slots after it are hidden.
                for (int i = index; i < privilegeLayouts.length; i++) {
                    findViewById(privilegeLayouts[i]).setVisibility(View.INVISIBLE);
                }
            } else {
                for (int privilegeLayout : privilegeLayouts) {
                    findViewById(privilegeLayout).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    protected void onReset() {

    }
}
