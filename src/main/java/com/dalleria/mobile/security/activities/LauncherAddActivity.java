package com.dalleria.mobile.security.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalleria.mobile.security.BaseActivity;
import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.utils.SecurityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.ButterKnife;

// Picks installed apps for the security launcher.
public class LauncherAddActivity extends BaseActivity {

    EditText etSearch;
    RecyclerView rvApps;
    View btnAdd;

    List<Map<String, String>> appList = new ArrayList<>();
    AppListAdapter adapter;
    AppListAdapter selector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher_add);
        ButterKnife.bind(this);

        PackageManager pm = getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            if (info.activityInfo.packageName.equals(getPackageName())) {
                continue;
            }
            Map<String, String> item = new HashMap<>();
            item.put(androidx.navigation.fragment.R.k(""), info.loadLabel(pm).toString());
            item.put(com.google.android.gms.stats.R.k(""), info.activityInfo.packageName);
            item.put(androidx.navigation.fragment.R.k(""), "");
            appList.add(item);
        }
        adapter = new AppListAdapter(this, appList);
        selector = adapter;
        rvApps.setLayoutManager(new LinearLayoutManager(this));
        rvApps.setAdapter(adapter);
        btnAdd.setEnabled(false);
        etSearch.setOnEditorActionListener(new LauncherSearchEditorActionListener(this));
    }

    // the search is applied when the box loses its focus (the search key clears it)
    void onFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            return;
        }
        String query = etSearch.getText().toString().toLowerCase();
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> item : appList) {
            if (String.valueOf(item.get(androidx.navigation.fragment.R.k(""))).toLowerCase().contains(query)) {
                found.add(item);
            }
        }
        adapter.setItems(found);
    }

    // the add button stores the checked apps as launcher apps; the other button leaves
    void onClickExit(View view) {
        if (view.getId() == R.id.btnAdd) {
            for (Map<String, String> item : appList) {
                if (item.get(androidx.navigation.fragment.R.k("")).equals(com.google.android.gms.stats.R.k(""))) {
                    SecurityUtils.addAppLabel(item.get(com.google.android.gms.stats.R.k("")), this);
                }
            }
            setResult(RESULT_OK);
        }
        finish();
    }
}
