/*
 * Holds one drawer row's icon and label, which AppDrawer builds for MyAdapter.
 */
package qualevel.prashant.com.metrolauncher;

import android.graphics.drawable.Drawable;

public class User {

    public Drawable icon;
    public String label;

    public User(Drawable icon,String label){
        this.icon=icon;
        this.label=label;
    }

}
