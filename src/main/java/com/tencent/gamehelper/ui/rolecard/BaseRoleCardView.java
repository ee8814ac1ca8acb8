package com.tencent.gamehelper.ui.rolecard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.personhomepage.RoleCardListFragment;

import org.json.JSONObject;

/**
 * A role card: the list binds a role and its card data, then fillData shows them.
 */
public abstract class BaseRoleCardView extends FrameLayout {

    /**
     * Tells each card a list puts aside for reuse.
     */
    public static final AbsListView.RecyclerListener RECYCLER = new AbsListView.RecyclerListener() {
        @Override
        public void onMovedToScrapHeap(View view) {
            ((BaseRoleCardView) view).onRecycle();
        }
    };

    protected Context context;
    protected View rootView;
    protected RoleCardRenderer renderer;
    /** The cards are the viewer's own. */
    protected boolean owner;
    protected JSONObject roleData;
    protected boolean showTopMargin;
    protected RoleCardListFragment hostFragment;
    protected int cardType;
    protected int itemId;
    private Role role;

    public BaseRoleCardView(Context context, int cardType, int itemId) {
        super(context);
        this.context = context;
        this.cardType = cardType;
        this.itemId = itemId;
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), this, false);
        addView(rootView);
        applySkin();
    }

    protected abstract int getLayoutId();

    protected abstract void fillData();

    protected void applySkin() {
    }

    /** The list reuses this card for another role. */
    protected void onReset() {
    }

    /** The list has put this card aside for reuse. */
    protected void onRecycle() {
    }

    /** The list is gone. */
    public void onDetach() {
    }

    public Role getRole() {
        return role;
    }

    /**
     * A card bound before is being reused: it is reset first.
     */
    public void bind(RoleCardListFragment hostFragment, Role role, JSONObject roleData, boolean showTopMargin, boolean owner) {
        if (this.hostFragment != null) {
            onReset();
        }
        this.hostFragment = hostFragment;
        this.role = role;
        this.roleData = roleData;
        this.showTopMargin = showTopMargin;
        this.owner = owner;
        fillData();
    }
}
