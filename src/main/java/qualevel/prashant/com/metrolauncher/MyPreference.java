/*
 * Lets the user pick the drawer background color with four seek bars for red, green, blue and
 * alpha, and previews it on a button and as an eight-digit hex string. onCreate loads the saved
 * values into the bars through setColors before any listener is attached. Each listener then
 * refreshes all four color fields from the bars and repaints through showIndicator. savePref
 * writes the bar positions and the checkbox state to the "metrolauncher" preferences that
 * AppDrawer reads, then leaves the screen. cancelPref stores only a "changed" flag of false and
 * leaves.
 */
package qualevel.prashant.com.metrolauncher;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

public class MyPreference extends AppCompatActivity {

    TextView txt;
    SeekBar seek1,seek2,seek3,seek4;
    Button indicator;
    int alpha,blue,green,red;
    CheckBox check;
    SharedPreferences sp;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_preference);
        sp=getSharedPreferences("metrolauncher", Context.MODE_PRIVATE);
        check=findViewById(R.id.checkBox);
        // isChecked defaults to true when nothing has been saved.
        check.setChecked(sp.getBoolean("isChecked", true));
        // These starting values are placeholders: each listener overwrites all four before
        // showIndicator reads them.
        blue=green= red=0;
        alpha=0xFF;
        indicator=findViewById(R.id.bt_indicator);
        seek1=findViewById(R.id.seekBar2);
        seek2=findViewById(R.id.seekBar3);
        seek3=findViewById(R.id.seekBar4);
        seek4=findViewById(R.id.seekBar5);
        txt=findViewById(R.id.textView3);

        // This runs before the listeners are attached, so its setProgress calls trigger no
        // listener, and it paints the preview itself.
        setColors();

        seek1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Reading the other three bars here keeps all four fields matched to the bars,
                // whichever bar moves first.
                red=progress;
                green=seek2.getProgress();
                blue=seek3.getProgress();
                alpha=seek4.getProgress();
                showIndicator();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seek2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                green=progress;
                red=seek1.getProgress();
                blue=seek3.getProgress();
                alpha=seek4.getProgress();
                showIndicator();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seek3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                blue=progress;
                green=seek2.getProgress();
                red=seek1.getProgress();
                alpha=seek4.getProgress();
                showIndicator();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seek4.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                alpha=progress;
                green=seek2.getProgress();
                blue=seek3.getProgress();
                red=seek1.getProgress();
                showIndicator();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void setColors(){
        // These locals shadow the fields, so loading the saved values leaves the fields alpha,
        // red, green and blue unchanged.
        int alpha=sp.getInt("alpha",200);
        int red=sp.getInt("red",0x0E);
        int green=sp.getInt("green",0x24);
        int blue=sp.getInt("blue",0x3C);
        seek1.setProgress(red);
        seek2.setProgress(green);
        seek3.setProgress(blue);
        seek4.setProgress(alpha);

        indicator.setBackgroundColor(Color.argb(alpha,red,green,blue));
        // Two hex digits each. The defaults 200, 0x0E, 0x24 and 0x3C give "c80e243c".
        txt.setText(String.format("%02x%02x%02x%02x",alpha,red,green,blue));
    }

    public void showIndicator(){
        // Color.argb packs the four components into one int. The hex text uses the same order,
        // alpha first, for example ff0e243c.
        indicator.setBackgroundColor(Color.argb(alpha,red,green,blue));
        txt.setText(String.format("%02x%02x%02x%02x",alpha,red,green,blue));
    }

    public void savePref(View v){
        editor=sp.edit();
        editor.putBoolean("isChecked", check.isChecked());
        // The values are read straight from the bars, not from the fields, so they match what is
        // shown even if no bar has been moved.
        editor.putInt("alpha",seek4.getProgress());
        editor.putInt("red",seek1.getProgress());
        editor.putInt("green",seek2.getProgress());
        editor.putInt("blue",seek3.getProgress());
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
        onBackPressed();
        Toast.makeText(this,"Saved..",Toast.LENGTH_LONG).show();
    }
    public void cancelPref(View v){
        editor=sp.edit();
        // Only the "changed" key is written; the saved color and the checkbox state stay as they
        // were.
        editor.putBoolean("changed",false);
        editor.apply();
        onBackPressed();
        Toast.makeText(this,"Action Canceled",Toast.LENGTH_LONG).show();
    }

}
