/*
 * Shows the activity_temp layout when created and adds no behaviour beyond what AppCompatActivity
 * provides.
 */
package my.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import ultron.editor.video.videotoaudio.converter.videotomp3.R;

public class TempAct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp);
    }
}
