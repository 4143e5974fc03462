package com.dalleria.mobile.security.activities;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.dalleria.mobile.security.R;
import com.dalleria.mobile.security.lockscreen.LockscreenHelper;
import com.dalleria.mobile.security.utils.SecurityUtils;
import com.dalleria.mobile.security.utils.TextDecoder;
import com.dalleria.mobile.security.views.MessageDialog;

class AgreeClickListener implements View.OnClickListener {
    final AgreeActivity.AgreeFragment fragment;

    AgreeClickListener(AgreeActivity.AgreeFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnShowTerms:
                /*! 이용약관 보기 */
                Intent intent = new Intent(this.fragment.getActivity(), AppInfoActivity.class);
                intent.putExtra("", 0);
                this.fragment.startActivity(intent);
                break;
            case R.id.btnStart:
                v.setClickable(false);
                if (!((AgreeActivity) this.fragment.getActivity()).agreed) {
                    MessageDialog.showResourceMessage(this.fragment.getActivity(), R.string.msg_agree_please_agree);
                } else {
                    String[] permission;

                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    {
                        permission = new String[2];
                        permission[0] = TextDecoder.decodeText("");
                        permission[1] = LockscreenHelper.decodeString("");
                    }
                    else
                    {
                        permission = new String[2];
                        permission[0] = TextDecoder.decodeText("");
                        permission[1] = LockscreenHelper.decodeString("");
                    }

                    int REQUIRED_CODE = 114;
                    if (SecurityUtils.requestPermissions(this.fragment.getActivity(), permission, REQUIRED_CODE, null)) {
                        this.fragment.startMainActivity();
                    }
                }
                break;
        }
    }
}
