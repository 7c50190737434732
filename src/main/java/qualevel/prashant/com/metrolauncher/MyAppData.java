package qualevel.prashant.com.metrolauncher;

import android.content.Context;
import android.util.DisplayMetrics;

public class MyAppData {

    Context context ;
    DisplayMetrics matrics;
    int x,y;
    /**
     * Width and height are read once here; the getters return these stored values.
     */
    public MyAppData(Context context){
        this.context=context;
        matrics=context.getResources().getDisplayMetrics();
        x=matrics.widthPixels;
        y=matrics.heightPixels;
    }
    public int getScreenX(){
        return x;
    }
    public int getScreenY(){
        return y;
    }
}
