/*
 * Stand-in for the Cocos2d-x engine's game activity, which is not rebuilt here. EgameSplash starts
 * it by name; it shows a plain game surface in place of the engine's renderer.
 */
package org.cocos2dx.hellolua;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

public class HelloLua extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout surface = new FrameLayout(this);
        surface.setBackgroundColor(Color.rgb(20, 40, 70));
        setContentView(surface);
    }
}
