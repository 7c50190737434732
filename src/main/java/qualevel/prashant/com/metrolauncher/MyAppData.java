/*
 * Captures the display's width and height in pixels once, at construction, and returns them
 * through getters; later size changes are not reflected.
 */
package qualevel.prashant.com.metrolauncher;

import android.content.Context;
import android.util.DisplayMetrics;

public class MyAppData {

    Context context ;
    DisplayMetrics metrics;
    int x,y;
    public MyAppData(Context context){
        this.context=context;
        metrics=context.getResources().getDisplayMetrics();
        x=metrics.widthPixels;
        y=metrics.heightPixels;
    }
    public int getScreenX(){
        return x;
    }
    public int getScreenY(){
        return y;
    }
}
