package com.dalleria.mobile.security.activities;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.views.MActionbar;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    private View navLauncher;
    private View navSecure;
    private View navLockScreen;
    private View navLoss;
    private View navSetting;
    private View navFaq;
    private View btnTerms;
    private View btnAppInfo;
    private View btnPopupExit;
    private View btnPopupCancel;
    private View toggleAutoUpdate;
    private View toggleOnlyWifi;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;
        target.mActionbar = Utils.findRequiredViewAsType(source, R.id.mActionbar, "field 'mActionbar'", MActionbar.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
        target.mainPager = Utils.findRequiredViewAsType(source, R.id.mainPager, "field 'mainPager'", ViewPager.class);
        target.closePopupLayout = Utils.findRequiredView(source, R.id.closePopupLayout, "field 'closePopupLayout'");
        target.closePopupIv = Utils.findRequiredViewAsType(source, R.id.closePopupIv, "field 'closePopupIv'", ImageView.class);
        target.tabs = Utils.arrayFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.tabMalware, "field 'tabs'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tabMemory, "field 'tabs'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tabCpu, "field 'tabs'", TextView.class));

        View view = Utils.findRequiredView(source, R.id.navLauncher, "method 'onNavigationItemClick'");
        this.navLauncher = view;
        view.setOnClickListener(new NavigationClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.navSecure, "method 'onNavigationItemClick'");
        this.navSecure = view;
        view.setOnClickListener(new MainNavClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.navLockScreen, "method 'onNavigationItemClick'");
        this.navLockScreen = view;
        view.setOnClickListener(new MainNavigationClickListener2(this, target));
        view = Utils.findRequiredView(source, R.id.navLoss, "method 'onNavigationItemClick'");
        this.navLoss = view;
        view.setOnClickListener(new MainNavigationClickListener22(this, target));
        view = Utils.findRequiredView(source, R.id.navSetting, "method 'onNavigationItemClick'");
        this.navSetting = view;
        view.setOnClickListener(new MainNavigationClickListener3(this, target));
        view = Utils.findRequiredView(source, R.id.navFaq, "method 'onNavigationItemClick'");
        this.navFaq = view;
        view.setOnClickListener(new MainNavigationClickListener4(this, target));

        view = Utils.findRequiredView(source, R.id.btnTerms, "method 'onBottomButtonClicked'");
        this.btnTerms = view;
        view.setOnClickListener(new MainBottomButtonClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.btnAppInfo, "method 'onBottomButtonClicked'");
        this.btnAppInfo = view;
        view.setOnClickListener(new MainBottomClickListener2(this, target));

        view = Utils.findRequiredView(source, R.id.btnPopupExit, "method 'onClosePopupClicked'");
        this.btnPopupExit = view;
        view.setOnClickListener(new MainClosePopupClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.btnPopupCancel, "method 'onClosePopupClicked'");
        this.btnPopupCancel = view;
        view.setOnClickListener(new MainPopupCloseClickListener(this, target));

        view = Utils.findRequiredView(source, R.id.toggleAutoUpdate, "field 'toggleAutoUpdate' and method 'onToggleChanged'");
        target.toggleAutoUpdate = Utils.castView(view, R.id.toggleAutoUpdate, "field 'toggleAutoUpdate'", ToggleButton.class);
        this.toggleAutoUpdate = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new MainToggleCheckListener(this, target));
        view = Utils.findRequiredView(source, R.id.toggleOnlyWifi, "field 'toggleOnlyWifi' and method 'onToggleChanged'");
        target.toggleOnlyWifi = Utils.castView(view, R.id.toggleOnlyWifi, "field 'toggleOnlyWifi'", ToggleButton.class);
        this.toggleOnlyWifi = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new MainToggleListener(this, target));
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mActionbar = null;
        target.drawerLayout = null;
        target.mainPager = null;
        target.closePopupLayout = null;
        target.closePopupIv = null;
        target.tabs = null;
        target.toggleAutoUpdate = null;
        target.toggleOnlyWifi = null;

        this.navLauncher.setOnClickListener(null);
        this.navLauncher = null;
        this.navSecure.setOnClickListener(null);
        this.navSecure = null;
        this.navLockScreen.setOnClickListener(null);
        this.navLockScreen = null;
        this.navLoss.setOnClickListener(null);
        this.navLoss = null;
        this.navSetting.setOnClickListener(null);
        this.navSetting = null;
        this.navFaq.setOnClickListener(null);
        this.navFaq = null;
        this.btnTerms.setOnClickListener(null);
        this.btnTerms = null;
        this.btnAppInfo.setOnClickListener(null);
        this.btnAppInfo = null;
        this.btnPopupExit.setOnClickListener(null);
        this.btnPopupExit = null;
        this.btnPopupCancel.setOnClickListener(null);
        this.btnPopupCancel = null;
        ((CompoundButton) this.toggleAutoUpdate).setOnCheckedChangeListener(null);
        this.toggleAutoUpdate = null;
        ((CompoundButton) this.toggleOnlyWifi).setOnCheckedChangeListener(null);
        this.toggleOnlyWifi = null;
    }
}
