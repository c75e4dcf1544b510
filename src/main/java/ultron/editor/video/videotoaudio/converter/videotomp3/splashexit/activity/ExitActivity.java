/*
 * Shows a four-column grid of Common.secondaryAppList above Yes and No buttons. Both buttons
 * finish the activity, but only Yes sets RESULT_OK first, so the caller can tell the two apart by
 * the result code.
 */
package ultron.editor.video.videotoaudio.converter.videotomp3.splashexit.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ultron.editor.video.videotoaudio.converter.videotomp3.R;

import unnamed.Common;
import unnamed.NewAppListAdapter;

/**
 * Asks whether to leave the app, under the secondary promoted apps. Yes returns RESULT_OK, so
 * the start screen closes too; No just returns to it.
 */
public class ExitActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        RecyclerView appListView = (RecyclerView) findViewById(R.id.exitAppList);
        appListView.setLayoutManager(new GridLayoutManager(this, 4));
        appListView.setAdapter(new NewAppListAdapter(this, Common.secondaryAppList, false));
        findViewById(R.id.btnYes).setOnClickListener(this);
        findViewById(R.id.btnNo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnYes) {
            setResult(RESULT_OK);
        }
        // Any other view, including No, leaves the result at its default, RESULT_CANCELED.
        finish();
    }
}
