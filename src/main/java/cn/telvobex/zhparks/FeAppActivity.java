/*
 * Shows the yq_fe_app_activity layout once on creation and adds no other behaviour.
 */
package cn.telvobex.zhparks;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.telvobex.feep.R;

public class FeAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yq_fe_app_activity);
    }

}
