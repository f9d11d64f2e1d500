/*
 * Stand-in for the ad network's banner view: a plain coloured strip that keeps the request it
 * was given. It fetches and shows no ads.
 */
package ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdBanner extends TextView
{
    private AdRequest request;

    public AdBanner(Context context)
    {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0x6A, 0x1B, 0x9A));
        setHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }

    public void loadAd(AdRequest adRequest)
    {
        request = adRequest;
        setText("Ad requested");
    }

    public AdRequest getRequest()
    {
        return request;
    }
}
