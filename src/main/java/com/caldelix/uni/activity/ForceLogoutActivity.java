/*
 * Asks the user to log in again after a forced logout, then returns to the activity class passed
 * in the "cls" extra. Confirm sends flag_force_close false and cancel sends true, and both use
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.caldelix.uni.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.caldelix.uni.R;

public class ForceLogoutActivity extends FatherActivity implements View.OnClickListener{
    private Class<?> cls;
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_force_logout);
        cls = (Class<?>)getIntent().getSerializableExtra("cls");
        findViewById(R.id.dialog_confirm).setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks that getEnable rejects for this view's hash code are ignored.
        if(!getEnable(v.hashCode()))
            return;
        switch(v.getId()){
            case R.id.dialog_confirm: // 重新登录
                Intent intent = new Intent(ForceLogoutActivity.this, cls);
                // CLEAR_TOP brings an existing instance of cls back and finishes the activities
                // above it in the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("flag_force_close",false);
                startActivity(intent);
                finish();
                break;
            case R.id.dialog_cancel:
                Intent intent1 = new Intent(ForceLogoutActivity.this, cls);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent1.putExtra("flag_force_close",true);
                startActivity(intent1);
                finish();
                break;
        }

    }
}
