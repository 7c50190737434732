package qualevel.prashant.com.metrolauncher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter for the drawer rows; each row shows one User's icon and label.
 */
public class MyAdapter extends ArrayAdapter<User >{

    public MyAdapter(Context context, ArrayList<User> user) {
        // Resource 0 is never used, because getView inflates list_layout itself.
        super(context, 0, user);
    }
    @Override
    public View getView(int pos, View convert, ViewGroup group) {


        // Get the data item for this position
        User user = getItem(pos);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder mHolder;
        // A recycled row already carries its ViewHolder as its tag, so findViewById runs only once
        // per inflated row.
        if (convert == null) {
            convert = LayoutInflater.from(getContext()).inflate(R.layout.list_layout, group, false);
            mHolder=new ViewHolder();
            mHolder.icon = convert.findViewById(R.id.img_icon);
            mHolder.lbl = convert.findViewById(R.id.txt_label);
            convert.setTag(mHolder);
        }else{
            mHolder=(ViewHolder) convert.getTag();
        }

        // Populate the data into the template view using the data object
        mHolder.icon.setImageDrawable(user.icon);
        mHolder.lbl.setText(user.label);
        // Return the completed view to render on screen
        return convert;
    }
    private class ViewHolder{
        private ImageView icon;
        private TextView lbl;

    }

}
