/*
 * Loads the url held in Common.privacyPolicyUrl into the layout's WebView when the screen is
 * created.
 */
package ultron.editor.video.videotoaudio.converter.videotomp3.splashexit.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import ultron.editor.video.videotoaudio.converter.videotomp3.R;

import unnamed.Common;

/**
 * Shows the privacy policy page read from the app's server data.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        WebView webView = (WebView) findViewById(R.id.privacyWebView);
        // Read once in onCreate, so a later change to the field does not reload the page.
        webView.loadUrl(Common.privacyPolicyUrl);
    }
}
