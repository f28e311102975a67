/*
 * Base activity that fills binding from the createBinding hook during onCreate and reports every
 * resume and pause to MobclickAgent.
 */
package com.veldadex.kixmixtv.basic;

import android.app.Activity;
import android.os.Bundle;

import com.veldadex.kixmixtv.binding.VideoBridge;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends Activity {

    protected VideoBridge binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = createBinding();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Returns null unless a subclass overrides it, which leaves binding null.
     */
    protected VideoBridge createBinding() {
        return null;
    }
}
