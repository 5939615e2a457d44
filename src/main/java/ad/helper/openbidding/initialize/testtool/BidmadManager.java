/*
 * Shows a draggable floating button over an Activity or a given container; tapping it fans out up
 * to three menu entries, and each entry opens a test-tool screen in a new task. The static auth
 * data must be set with setAuthData before construction. The constructor then inflates the layout
 * and wires the listeners, and one of the addFloatingView methods attaches it. Tapping the button
 * alternates between spreadButton and resetButton through isMenuSpread, and dragging it collapses
 * the menu. Both methods animate every menuList entry along the axis stored in fabSpreadDirection,
 * and removeLayout detaches the view and drops it for good.
 */
package ad.helper.openbidding.initialize.testtool;

import ad.helper.openbidding.OBHLog;
import ad.helper.openbidding.R;
import ad.helper.openbidding.initialize.AuthData;
import ad.helper.openbidding.initialize.testtool.view.MovableFloatingButton;
import ad.helper.openbidding.initialize.testtool.view.arpm.ArpmAreaActivity;
import ad.helper.openbidding.initialize.testtool.view.mediation.MediationActivity;
import ad.helper.openbidding.initialize.testtool.view.network.AdNetworkActivity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class BidmadManager {

    /**
     * Copied from authData in initUI: isTestTool enables the network and mediation entries, and
     * isArpm enables the ARPM entry.
     */
    private boolean isTestTool;
    private boolean isArpm;
    private String mSiteId;

    /**
     * Entries that spread and collapse, in this order: ARPM first when enabled, then network and
     * mediation. The list index sets an entry's distance from the button. Stays null when authData
     * was unset at construction.
     */
    private List<FrameLayout> menuList;
    private FrameLayout fl_menu_network, fl_menu_mediation, fl_menu_arpm;
    private boolean isMenuSpread = false;
    /**
     * Property name animated by both spreadButton and resetButton, set by the last spread;
     * resetButton reuses it so entries collapse along the axis they opened on.
     */
    private String fabSpreadDirection = null;
    private final String SPREAD_DIRECTION_X = "translationX";
    private final String SPREAD_DIRECTION_Y = "translationY";
    private Context mContext;
    private MovableFloatingButton mfb_dev;
    private View floatingButtonView = null;

    private Activity mActivity;

    /**
     * Shared by all instances and read only in the constructor, so instances created before
     * setAuthData get no UI at all.
     */
    private static AuthData authData;

    public BidmadManager(Context context) {
        this.mContext = context;
        // Only an Activity context lets the no-argument addFloatingView attach the view itself;
        // other contexts need a container passed in.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }

        if (authData != null) {
            initUI();
        }
    }

    /**
     * Inflates the floating layout without a parent, puts the entries allowed by authData into
     * menuList and wires the clicks; nothing is attached to a window here.
     */
    private void initUI() {
        isTestTool = authData.isTools();
        isArpm = authData.isArpm();
        mSiteId = authData.getSiteId();

        LayoutInflater inflater = LayoutInflater.from(mContext);
        floatingButtonView = inflater.inflate(R.layout.floating_button_layout, null);
        mfb_dev = floatingButtonView.findViewById(R.id.fab_dev);
        fl_menu_network = floatingButtonView.findViewById(R.id.fl_support_network);
        fl_menu_mediation = floatingButtonView.findViewById(R.id.fl_support_mediation);
        fl_menu_arpm = floatingButtonView.findViewById(R.id.fl_arpm);

        mfb_dev.setVisibility(View.VISIBLE);
        fl_menu_mediation.setVisibility(View.GONE);

        menuList = new ArrayList<>();

        if (isArpm) {
            menuList.add(fl_menu_arpm);
            fl_menu_arpm.setVisibility(View.VISIBLE);
        } else {
            fl_menu_arpm.setVisibility(View.GONE);
        }

        if (isTestTool) {
            menuList.add(fl_menu_network);
            menuList.add(fl_menu_mediation);
            fl_menu_network.setVisibility(View.VISIBLE);
            fl_menu_mediation.setVisibility(View.VISIBLE);

        } else {
            fl_menu_network.setVisibility(View.GONE);
            fl_menu_mediation.setVisibility(View.GONE);
        }

        // All three entries are passed here, including the ones hidden above.
        mfb_dev.setAnchorView(this.fl_menu_network, this.fl_menu_mediation, this.fl_menu_arpm);

        // A move of the button collapses an open menu, because spread entries sit at positions
        // computed from the button's translation at spread time.
        mfb_dev.setOnMoveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetButton();
            }
        });

        mfb_dev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFab();
            }
        });

        fl_menu_network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSupportNetwork();
            }
        });

        fl_menu_mediation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startMediationTest();
            }
        });

        fl_menu_arpm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startArpmArea();
            }
        });
    }

    /**
     * Animates each entry back to the button's current translation on the stored axis. The
     * listener hides an entry as soon as its animation starts, so the entry vanishes instead of
     * visibly sliding back.
     */
    private void resetButton() {
        isMenuSpread = false;

        for (int i = 0; i < menuList.size(); i++) {
            float currentButton = SPREAD_DIRECTION_X.equals(fabSpreadDirection) ? mfb_dev.getTranslationX() : mfb_dev.getTranslationY();
            ObjectAnimator anim = ObjectAnimator.ofFloat(menuList.get(i), fabSpreadDirection, currentButton);
            anim.addListener(initAnimatorListener(anim, View.GONE, i));
            anim.start();
        }
        mfb_dev.setImageResource(R.drawable.adop);
    }

    /**
     * Chooses the axis and direction from where the button sits in the floating layout, then moves
     * entry i to 200 + 160·i pixels from the button, so entries land at offsets 200, 360 and 520.
     */
    private void spreadButton() {
        isMenuSpread = true;
        fabSpreadDirection = null;

        int targetWidth = floatingButtonView.getWidth();
        int targetHeight = floatingButtonView.getHeight();

        float currentButton;
        boolean isSpreadPositive = false;

        // Spreads vertically only when the layout is more than 200 px taller than the button: for
        // a 150 px button, a 400 px tall layout spreads on Y and a 300 px one spreads on X.
        if (targetHeight > mfb_dev.getHeight() + 200f) {
            currentButton = mfb_dev.getTranslationY();
            fabSpreadDirection = SPREAD_DIRECTION_Y;

            // On the vertical axis, isSpreadPositive means the button sits in the upper half, so
            // entries move in positive Y.
            if (mfb_dev.getY() < targetHeight / 2) {
                isSpreadPositive = true;
            }
        } else {
            currentButton = mfb_dev.getTranslationX();
            fabSpreadDirection = SPREAD_DIRECTION_X;

            // A button left of the middle spreads entries to the right, in positive X; otherwise
            // they go left, toward the wider side.
            if (mfb_dev.getX() < targetWidth / 2) {
                isSpreadPositive = true;
            }
        }

        for (int i = 0; i < menuList.size(); i++) {
            // Example: with the button at translationY 100 in the upper half, the entries animate
            // to 300, 460 and 620.
            float buttonOffset = 200f + (160f * i);

            float newPos;

            if (isSpreadPositive) {
                newPos = currentButton + buttonOffset;
            } else {
                newPos = currentButton - buttonOffset;
            }

            // Targets are absolute translation values, so each entry starts from wherever its last
            // animation left it.
            ObjectAnimator anim = ObjectAnimator.ofFloat(menuList.get(i), fabSpreadDirection, newPos);

            anim.addListener(initAnimatorListener(anim, View.VISIBLE, i));
            anim.start();
        }
        mfb_dev.setImageResource(R.drawable.ic_baseline_close_24);
    }

    /**
     * Passes the site id from authData under the key sid. FLAG_ACTIVITY_NEW_TASK is set in these
     * launchers because mContext may not be an Activity.
     */
    private void startArpmArea() {
        Intent intent = new Intent(mContext, ArpmAreaActivity.class);
        intent.putExtra("sid", mSiteId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    private void startMediationTest() {
        Intent intent = new Intent(mContext, MediationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    private void startSupportNetwork() {
        Intent intent = new Intent(mContext, AdNetworkActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    private void toggleFab(){
        if(this.isMenuSpread){
            resetButton();
        }else{
            spreadButton();
        }
    }

    public void addFloatingView() {
      try {
          // An empty list means neither flag was set or authData was missing. A null view means
          // removeLayout already ran or initUI never did. An attached view must not be added
          // twice.
          if(menuList == null || menuList.size() == 0){
              return;
          }

        if(floatingButtonView == null || floatingButtonView.isAttachedToWindow()){
            return;
        }

        if(mActivity != null) {
            // Any view with id fl_testtool already in the Activity's hierarchy stops the add.
            if(mActivity.findViewById(R.id.fl_testtool) == null){
                // The add is posted to the UI thread, where changes to the view hierarchy belong,
                // so callers may be on any thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A second call made before this runs finds the view already added.
                        if(floatingButtonView.getParent() == null){
                            // Fills the content area, which is the size spreadButton later
                            // measures when it picks an axis.
                            mActivity.addContentView(floatingButtonView, new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT));
                        }
                    }
                });
            }
        }
      } catch (Exception e) {
          e.printStackTrace();
      }
    }

    /**
     * Detaches the floating layout and clears the reference. After this, every addFloatingView
     * call on this instance returns early, and a new BidmadManager is needed to show the tool
     * again.
     */
    public void removeLayout() {
        if (floatingButtonView != null) {
            ViewGroup layout = (ViewGroup) floatingButtonView.getParent();
            if (layout != null) {
                layout.removeView(floatingButtonView);
            }
            floatingButtonView = null;
        }
    }

    public void addFloatingView(View decorView) {
        addFloatingView(decorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * For an Activity context, the container and sizes are ignored and the no-argument path runs.
     * Otherwise the layout is added straight to decorView on the calling thread; decorView must be
     * a ViewGroup, and any exception is only logged.
     */
    public void addFloatingView(View decorView, int width, int height) {
        try {
            if (mActivity != null) {
                addFloatingView();
                return;
            }

            if(menuList == null || menuList.size() == 0){
                return;
            }

            if(floatingButtonView == null || floatingButtonView.isAttachedToWindow()){
                return;
            }

            ViewGroup contentView = ((ViewGroup)decorView);

            ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            floatingButtonView.setLayoutParams(layoutParams);
            // Raises the layout above its siblings so the button draws over the container's other
            // children.
            floatingButtonView.setTranslationZ(1000);
            contentView.addView(floatingButtonView);
        } catch (Exception e) {
            e.printStackTrace();
            OBHLog.write("", "An error occurred while attaching the view");
        }
    }

    /**
     * The parameter visibility is the one to apply, VISIBLE or GONE, to menuList entry i when the
     * animation starts.
     */
    private Animator.AnimatorListener initAnimatorListener(ObjectAnimator anim, int visibility, int i) {
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility changes at animation start: entries appear as they begin to spread
                // and disappear as soon as they begin to collapse.
                menuList.get(i).setVisibility(visibility);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Releases the listener once the run ends; every spread or reset builds fresh
                // animators anyway.
                anim.removeListener(this);
            }
        };
    }

    /**
     * Must be called before constructing BidmadManager; a later call affects only instances
     * created afterwards.
     */
    public static void setAuthData(AuthData data) {
        authData = data;
    }
}
