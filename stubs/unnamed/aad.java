/*
 * Stand-in for the ad SDK's native ad: one plain test ad.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class aad {

    public interface a {
        void a(aad ad);
    }

    public static class Image {
        public Drawable a() {
            return new ColorDrawable(Color.rgb(0x19, 0x76, 0xD2));
        }
    }

    public String a() {
        return "Test ad";
    }

    public String c() {
        return "This is a test ad.";
    }

    public Image d() {
        return new Image();
    }

    public String e() {
        return "Install";
    }

    public String f() {
        return "Test advertiser";
    }

    public Double g() {
        return 4.0;
    }

    public zn j() {
        return new zn();
    }
}
