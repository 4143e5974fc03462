package com.dalleria.mobile.security.activities;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalleria.mobile.security.event.SecureWalletEvent;
import com.dalleria.mobile.security.event.SecureWalletEventHolder;
import com.dalleria.mobile.security.fragments.SecureImageViewerFragment;
import com.dalleria.mobile.security.models.SelectableFile;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SecureImageViewerPagerAdapter extends FragmentStatePagerAdapter {
  final SecureImageViewerActivity activity;
  private SparseArray<SecureImageViewerFragment> fragments = new SparseArray<>();
  private ArrayList<SelectableFile> files;

  SecureImageViewerPagerAdapter(SecureImageViewerActivity secureImageViewerActivity, FragmentManager fragmentManager, ArrayList<SelectableFile> arrayList) {
    super(fragmentManager);
    this.activity = secureImageViewerActivity;
    this.files = arrayList;
  }

  @Override
  public Fragment getItem(int i) {
    SecureImageViewerFragment fragment = SecureImageViewerFragment.newInstance(this.files.get(i).getPath());
    fragment.setFile(this.files.get(i));
    this.fragments.put(i, fragment);
    return fragment;
  }

  @Override
  public int getCount() {
    return this.files.size();
  }

  // POSITION_NONE: pages are rebuilt whenever the data set changes
  @Override
  public int getItemPosition(Object obj) {
    return -2;
  }

  public void removeItem(int i) {
    this.files.remove(i);
    EventBus.getDefault().post(new SecureWalletEventHolder(SecureWalletEvent.IMAGE_DELETED, i));
    notifyDataSetChanged();
  }

  @Override
  public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
    super.destroyItem(viewGroup, i, obj);
    this.fragments.remove(i);
  }

  public SecureImageViewerFragment getFragment(int i) {
    return this.fragments.get(i);
  }
}
