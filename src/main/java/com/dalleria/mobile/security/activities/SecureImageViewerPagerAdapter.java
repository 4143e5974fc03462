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
  public Fragment getItem(int position) {
    SecureImageViewerFragment fragment = SecureImageViewerFragment.newInstance(this.files.get(position).getPath());
    fragment.setFile(this.files.get(position));
    this.fragments.put(position, fragment);
    return fragment;
  }

  @Override
  public int getCount() {
    return this.files.size();
  }

  // pages are rebuilt whenever the data set changes
  @Override
  public int getItemPosition(Object obj) {
    return POSITION_NONE;
  }

  public void removeItem(int position) {
    this.files.remove(position);
    EventBus.getDefault().post(new SecureWalletEventHolder(SecureWalletEvent.IMAGE_DELETED, position));
    notifyDataSetChanged();
  }

  @Override
  public void destroyItem(ViewGroup viewGroup, int position, Object object) {
    super.destroyItem(viewGroup, position, object);
    this.fragments.remove(position);
  }

  public SecureImageViewerFragment getFragment(int position) {
    return this.fragments.get(position);
  }
}
