/*
 * Shows each activity that answers the launcher intent as one row of an alphabetical list, on a
 * background tinted by the color saved in the "metrolauncher" preferences. onCreate queries those
 * activities, sorts their labels, pairs each sorted label back to a ResolveInfo, and then fills
 * the adapter rows and the parallel pkg array, so a row position is also a pkg index. Tapping a
 * row launches that package. A long press records the row in longPos and opens a context menu that
 * offers app details or the uninstaller. A package broadcast receiver recreates the activity so
 * that the list is rebuilt.
 */
package qualevel.prashant.com.metrolauncher;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppDrawer extends AppCompatActivity{

    ListView listV;
    TextView lbl;
    List<ResolveInfo> list;
    PackageManager  manager;
    Intent intent;
    ProgressDialog progress;
    MyAdapter adapter;
    ArrayList<User> arrayList;
    ResolveInfo [] infos ;
    String[] sort;
    String[] pkg;
    /**
     * longPos holds the row that was last long-pressed; -1 means no row, and both context-menu
     * actions return at once in that case.
     */
    int alpha,blue,green,red,longPos;
    SharedPreferences sp;
    RelativeLayout rel;
    BroadcastReceiver receiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_drawer);
        longPos=-1;
        sp=getSharedPreferences("metrolauncher", Context.MODE_PRIVATE);
        // These defaults apply only when nothing has been saved yet; MyPreference's savePref
        // writes these four keys.
        alpha=sp.getInt("alpha",0xFF);
        red=sp.getInt("red", 0xEC);
        green=sp.getInt("green", 0x08);
        blue=sp.getInt("blue", 0x00);

        rel=findViewById(R.id.rel);
        rel.setBackgroundColor(Color.argb(alpha,red,green,blue));

        //Setting up progress Bar
        progress=new ProgressDialog(this);
        progress.setMessage("Loading...");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();

        //Defining our custom adapter
        arrayList=new ArrayList<>();
        adapter=new MyAdapter(this,arrayList);
        listV=findViewById(R.id.listView);
        listV.setAdapter(adapter);

        lbl=findViewById(R.id.id_label);

        //Creating Package Manager
        manager=getPackageManager();
        intent=new Intent(Intent.ACTION_MAIN,null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        //Query to desigate apps with launcher Icons
        list=manager.queryIntentActivities(intent, 0);

        //Converting List to Array for sorting the installed apps
        infos = new ResolveInfo[list.size()];
        // infos, sort and pkg all take the query's length, and once mapping is done index i of
        // each describes the same row.
        sort=new String[infos.length];
        pkg=new String[infos.length];
        for(int i=0;i<infos.length;i++){
            // Arrays.sort below orders these labels with String.compareTo, which is
            // case-sensitive, so "Zoom" sorts before "clock".
            sort[i]=list.get(i).loadLabel(manager).toString();
        }
        //Sorting array of installed applications
        Arrays.sort(sort);
        //Mapping sorted labels to ResolveInfo to get proper Icons
        boolean[] used=new boolean[sort.length];
        // For the query labels [Maps, Clock, Maps] the sorted array is [Clock, Maps, Maps]. Slot 0
        // takes entry 1, slot 1 takes entry 0, and slot 2 skips the used entry 0 and takes entry
        // 2. The inner loop reloads each label, so the work grows with the square of the app
        // count.
        for(int i=0;i<sort.length;i++){
            // Each slot takes the first entry with the same label that no earlier slot took, so
            // apps that share a label get a row each.
            for(int v=0;v<sort.length;v++){
                if(!used[v] && sort[i].equals(list.get(v).loadLabel(manager).toString())){
                    infos[i]=list.get(v);
                    used[v]=true;
                    break;
                }
            }
        }
        // The adapter wraps arrayList, so this empties the backing list before the rows are added
        // in sorted order.
        adapter.clear();
        for(int i=0;i<infos.length;i++){
            Drawable temp_icon=infos[i].loadIcon(manager);
            String temp_label=infos[i].loadLabel(manager).toString();
            // pkg is filled in the same order as the adapter rows, which lets the click and menu
            // handlers find a package from a list position.
            pkg[i]=infos[i].activityInfo.packageName;
            User user=new User(temp_icon,temp_label);
            adapter.add(user);
            adapter.notifyDataSetChanged();
        }

        //Setting on Item CLick Listener for launching applications
        listV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try{
                    PackageManager pm = getPackageManager();
                    // Any exception while resolving or starting the package's launch intent ends
                    // in the toast below, so it does not crash the drawer.
                    Intent intent = pm.getLaunchIntentForPackage(pkg[position]);
                    startActivity(intent);
                }catch(Exception e){
                    Toast.makeText(getApplicationContext(),"Error opening file "+e.toString(),Toast.LENGTH_LONG).show();
                }
            }
        });
        //Set the on ItemLong Click Listener
        listV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is saved here because the context-menu callbacks do not receive the
                // list position.
                longPos=position;
                openContextMenu(listV);
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
        registerForContextMenu(listV);
        //Registering broadcast reciever
        receiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // recreate reruns onCreate, which queries, sorts and refills the list from scratch
                // and registers a new receiver.
                AppDrawer.this.recreate();
                Toast.makeText(getApplicationContext(),"Package changed",Toast.LENGTH_LONG).show();
            }
        };
        //registering filter to listen to broadcast receiver
        IntentFilter filter=new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, and a filter with these actions but no
        // data scheme would not match them.
        filter.addDataScheme("package");
        //registering broadcast
        registerReceiver(receiver,filter);

    }
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Both menu items act on longPos, which the long-click listener sets before it calls
        // openContextMenu.
        getMenuInflater().inflate(R.menu.popup,menu);
    }
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if(item.getItemId()==R.id.app_info)
            appInfo(longPos);
        else if(item.getItemId()==R.id.uninstall)
            uninstallApp(longPos);
        return super.onContextItemSelected(item);
    }

    public void appInfo(int pos){
        if(pos==-1)
            return;
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // pos must be a current row index. The settings screen finds the app from the package:
            // URI.
            intent.setData(Uri.parse("package:" + pkg[pos]));
            startActivity(intent);
            Toast.makeText(getApplicationContext(),"Opening App Info ",Toast.LENGTH_LONG).show();
        }catch (Exception e){
            Toast.makeText(getApplicationContext(),"Error opning App Info "+e.toString(),Toast.LENGTH_LONG).show();
        }
    }
    //Custom uninstallApp method to uninstall selected packages and get result back from uninstaller activity
    public void uninstallApp(int pos){
        if(pos==-1)
            return;
        // Request code 1 must match the check in onActivityResult.
        int code=1;
        try {
            Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
            intent.setData(Uri.parse("package:" + pkg[pos]));
            // This asks the uninstaller to report its outcome, which comes back through
            // onActivityResult.
            intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
            startActivityForResult(intent, code);
        }catch(Exception e) {
            Toast.makeText(getApplicationContext(), "Error opening uninstall activity.", Toast.LENGTH_LONG).show();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==1){
            // Only RESULT_OK, RESULT_CANCELED and RESULT_FIRST_USER produce a toast; any other
            // result code is ignored.
            if(resultCode==RESULT_OK)
                Toast.makeText(getApplicationContext(), "Uninstall Finished", Toast.LENGTH_LONG).show();
            else if(resultCode==RESULT_CANCELED)
                Toast.makeText(getApplicationContext(),"Action Cancelled",Toast.LENGTH_LONG).show();
            else if(resultCode==RESULT_FIRST_USER)
                Toast.makeText(getApplicationContext(),"Fail to uninstall app",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate does all its loading on the main thread before it returns, so the dialog has
        // done its job by onStart and can be closed.
        if(progress.isShowing())
            progress.dismiss();

    }

    @Override
    protected void onDestroy() {
        // Registered in onCreate, which each recreate reruns.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

}
