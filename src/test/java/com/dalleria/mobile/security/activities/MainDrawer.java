package com.dalleria.mobile.security.activities;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.robolectric.Robolectric;

// MainActivity's creation stops at its action bar's hidden service name (StartFlowTest), so a drawer entry is
// called on the attached screen, with a drawer to close; returns what the entry started
final class MainDrawer {
    private MainDrawer() {
    }

    static Intent open(int navId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        main.drawerLayout = new DrawerLayout(main);
        main.drawerLayout.addView(new View(main), new DrawerLayout.LayoutParams(1, 1, GravityCompat.START));
        View item = new View(main);
        item.setId(navId);
        main.onNavigationItemClick(item);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }
}
